/*
 * Checks the H5 page URLs that ApiClient builds without any server: getPath per menu code,
 * getPushUrl per push type and approval flag, and getOrderUrl per order type. The URLs depend on
 * the shared SessionManager, so tests log in through logIn(), and the @AfterEach resets both the
 * login and isTestServer. The last test covers ParamsHelper.createParams.
 */
package com.valvotor.android.api;

import com.google.gson.Gson;
import com.valvotor.android.api.params.ParamsHelper;
import com.valvotor.android.bean.PushBean;
import com.valvotor.android.bean.UserInfo;
import com.valvotor.android.utils.SessionManager;
import com.valvotor.android.view.cards.HomeOrderModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiClientUrlTest {

    /**
     * The production origin the page URLs use while isTestServer is false.
     */
    private static final String BASE = "https://m.corptravel.example";
    private final ApiClient client = ApiClient.getInstance();
    private final Gson gson = new Gson();

    @AfterEach
    void logOut() {
        // SessionManager is a shared instance and isTestServer is static, so without this reset a
        // test's login or server choice would carry into the next test.
        SessionManager.isTestServer = false;
        SessionManager.getInstance().setLoginData(null);
    }

    private void logIn() {
        // Logs in as aid a1 of company c2, the values the expected URLs contain.
        SessionManager.getInstance().setLoginData(gson.fromJson(
                "{\"company_info\":{\"cid\":\"c2\"},\"user_info\":{\"aid\":\"a1\"}}", UserInfo.class));
    }

    private String push(String type, boolean isapprove) {
        return client.getPushUrl(gson.fromJson("{\"type\":\"" + type + "\",\"orderNo\":\"H9\",\"isapprove\":"
                + isapprove + "}", PushBean.class));
    }

    private String order(int type) {
        HomeOrderModel.HomeOrderItem item = new HomeOrderModel.HomeOrderItem();
        item.type = type;
        item.order_no = "H9";
        return client.getOrderUrl(item);
    }

    @Test
    void getPathGivesThePageOfEachMenuCodeOnTheChosenServer() {
        // Indexed by menu code 0 to 9; codes 0 and 5 give the same air booking page.
        String[] pages = {"/domair/airbook/toQuery", "/travel/order/input", "/approvement/approval/toQuery",
                "/expense/expenseBook/input", "/orderList/common", "/domair/airbook/toQuery", "/hotel/toQuery",
                "/train/toQuery", "/car/order/getmylist", "/"};
        for (int order = 0; order < pages.length; order++) {
            assertEquals(BASE + pages[order], client.getPath(order));
        }
        SessionManager.isTestServer = true;
        // With the flag on, the same code 6 page is built on the test server's origin instead.
        assertEquals("http://192.168.102.18:9999/hotel/toQuery", client.getPath(6));
    }

    @Test
    void getPushUrlNeedsALoginAndAKnownType() {
        // Logged out, a push gives an empty string even for a known type.
        assertEquals("", push("train", true));
        logIn();
        assertEquals(BASE + "/approvement/approval/toPendingAuditOfTrainOrder?trainOrderId=H9", push("train", true));
        assertEquals(BASE + "/car/order/page/H9?isapprove=false", push("car", false));
        // A hotel push not awaiting approval opens the order page, built as aid/cid/orderNo
        // followed by 1.
        assertEquals(BASE + "/hotel/order/orderInfo/a1/c2/H9/1", push("hotel", false));
        assertEquals(BASE + "/approvement/approval/toPendingAuditOfHotelOrder?hotelOrderId=H9&hotelcid=c2"
                + "&hotelsid=a1", push("hotel", true));
        // An unknown type gives an empty string even when logged in.
        assertEquals("", push("boat", false));
    }

    @Test
    void getOrderUrlGivesTheHomeUrlLoggedOutAndThePageOfTheOrderType() {
        // Logged out, an order gives the bare origin rather than an empty string.
        assertEquals(BASE, order(2));
        logIn();
        assertEquals(BASE + "/hotel/order/orderInfo/a1/c2/H9/1", order(2));
        assertEquals(BASE + "/expenses/expenseOrder/detail?fromApprov=false&orderNo=H9", order(5));
        // Type 7 lies outside the codes 1 to 6, so the URL is empty.
        assertEquals("", order(7));
    }

    @Test
    void createParamsGivesANewEmptyMap() {
        // createParams ignores the map it is given and returns a new empty map on each call, even
        // for null.
        Map<String, String> params = ParamsHelper.getInstance().createParams(Collections.singletonMap("a", "b"));
        assertTrue(params.isEmpty());
        assertNotSame(params, ParamsHelper.getInstance().createParams(null));
    }
}
