/*
 * Checks each request method of the shared ApiClient end to end against a fresh BackendServer per
 * test, catching the answer in a Result and asserting on the parsed beans. Because the answer
 * arrives before the call returns, each test reads result.value on the next line. The session test
 * relies on call order: the password login sets the cookie that the later login and getOrderList
 * calls send.
 */
package com.valvotor.android.api;

import backend.BackendServer;
import com.valvotor.android.bean.AppVersionBean;
import com.valvotor.android.bean.BaseBean;
import com.valvotor.android.bean.HomeADBean;
import com.valvotor.android.bean.UserInfo;
import com.valvotor.android.view.cards.HomeOrderModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiClientRequestTest {

    private final ApiClient client = ApiClient.getInstance();
    private BackendServer server;

    // The stand-in HTTP client calls back before the request returns.
    private static class Result<T> implements ResultCallback<T> {
        /**
         * Both stay null until the matching callback runs, which is how the failure test tells
         * onFailure from onSuccess.
         */
        T value;
        Object error;

        public void onSuccess(T result) {
            value = result;
        }

        public void onFailure(Object error) {
            this.error = error;
        }
    }

    @BeforeEach
    void start() throws IOException {
        // A new server per test starts with no sessions, so a cookie kept from an earlier test
        // names no session here.
        server = new BackendServer(0);
        System.setProperty("api.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterEach
    void stop() {
        server.stop();
        // Clearing the property stops later tests from sending requests to this stopped port.
        System.clearProperty("api.server");
    }

    @Test
    void checkUsernameAndResetPasswordAnswerWhetherTheAccountExists() {
        Result<BaseBean<Boolean>> known = new Result<>();
        Result<BaseBean<Boolean>> unknown = new Result<>();
        client.checkUsername("lina", known);
        // No account has the username nobody, so its data is false rather than an error.
        client.checkUsername("nobody", unknown);
        assertTrue(known.value.getData());
        assertFalse(unknown.value.getData());
        Result<BaseBean<Boolean>> reset = new Result<>();
        Result<BaseBean<Boolean>> otherCompany = new Result<>();
        client.resetPassword("c100", "lina", reset);
        // The reset matches company and username together: lina belongs to c100, so c200 gives
        // false.
        client.resetPassword("c200", "lina", otherCompany);
        assertTrue(reset.value.getData());
        assertFalse(otherCompany.value.getData());
    }

    @Test
    void theSessionOfAPasswordLoginServesLoginAndTheOrderList() {
        Result<BaseBean<List<HomeOrderModel.HomeOrderItem>>> before = new Result<>();
        // Nothing has logged in on this server yet, so the order list comes back with code 1 and
        // no data.
        client.getOrderList(before);
        assertEquals(1, before.value.getCode());
        assertEquals("not logged in", before.value.getMsg());

        Result<BaseBean<UserInfo>> wrong = new Result<>();
        // A wrong password finds no account, so no session starts and data is null.
        client.loginWithPassword("c100", "lina", "travel2", wrong);
        assertEquals(1, wrong.value.getCode());
        assertEquals("wrong company, username or password", wrong.value.getMsg());
        assertNull(wrong.value.getData());

        Result<BaseBean<UserInfo>> password = new Result<>();
        client.loginWithPassword("c100", "lina", "travel1", password);
        assertEquals(0, password.value.getCode());
        assertEquals("c100", password.value.getData().getCompany_info().getCid());
        Result<BaseBean<UserInfo>> again = new Result<>();
        // login sends no fields, so the server answers from the cookie the password login set and
        // returns the same account.
        client.login(again);
        assertEquals("a7", again.value.getData().getUser_info().getAid());

        Result<BaseBean<List<HomeOrderModel.HomeOrderItem>>> orders = new Result<>();
        client.getOrderList(orders);
        // lina has three orders; the second is the hotel order H2002 with type code 2.
        assertEquals(3, orders.value.getData().size());
        assertEquals(2, orders.value.getData().get(1).type);
        assertEquals("H2002", orders.value.getData().get(1).order_no);
    }

    @Test
    void bindThirdPartyGivesTheCompanyAccount() {
        Result<BaseBean<UserInfo>> bound = new Result<>();
        // Passes null where the example passes an empty string; the account found is omar's at
        // c200.
        client.bindThirdParty("wechat", "c200", "omar", "travel2", "o-55", "Omar", null, bound);
        assertEquals("a8", bound.value.getData().getUser_info().getAid());
    }

    @Test
    void getAdsAndGetAppVersionParseTheirOwnAnswers() {
        Result<HomeADBean> ads = new Result<>();
        client.getAds(ads);
        // These two answers are not wrapped in BaseBean, so each callback gets the bean itself.
        assertEquals("https://m.corptravel.example/hotel/toQuery", ads.value.getAdverts().get(0).getLink());
        Result<AppVersionBean> version = new Result<>();
        client.getAppVersion(version);
        assertEquals("2.4.0", version.value.getVersion());
    }

    @Test
    void aServerThatDoesNotAnswerReachesOnFailure() {
        // With the server stopped the connection is refused, so onFailure runs and value stays
        // null.
        server.stop();
        Result<BaseBean<Boolean>> result = new Result<>();
        client.checkUsername("lina", result);
        assertNull(result.value);
        assertNotNull(result.error);
    }
}
