package com.valvotor.android.bean;

/**
 * A push message: the order type, the order number and whether it waits for the user's approval.
 */
public class PushBean {

    private String type;
    private String orderNo;
    private boolean isapprove;

    public String getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isIsapprove() {
        return isapprove;
    }
}
