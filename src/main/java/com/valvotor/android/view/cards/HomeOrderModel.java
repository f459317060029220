package com.valvotor.android.view.cards;

/**
 * The orders on the home screen.
 */
public class HomeOrderModel {

    // One order: its type code (1 air, 2 hotel, 3 train, 4 travel, 5 expense, 6 car) and number.
    public static class HomeOrderItem {
        public int type;
        public String order_no;
    }
}
