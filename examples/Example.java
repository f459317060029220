/*
 * Runs the client's calls one after another against a local BackendServer on a free port, printing
 * each answer as JSON through Print or through a subclass that prints chosen fields instead. The
 * password login comes before login and getOrderList because the server ties those answers to the
 * session cookie the login sets. It also comes before getOrderUrl and getPushUrl, because
 * SessionManager must hold the login data for the page URLs. Each callback finishes before the
 * next line runs, so this order holds without waiting.
 */
import backend.BackendServer;
import com.google.gson.Gson;
import com.valvotor.android.api.ApiClient;
import com.valvotor.android.api.ResultCallback;
import com.valvotor.android.bean.AppVersionBean;
import com.valvotor.android.bean.BaseBean;
import com.valvotor.android.bean.HomeADBean;
import com.valvotor.android.bean.PushBean;
import com.valvotor.android.bean.UserInfo;
import com.valvotor.android.utils.SessionManager;
import com.valvotor.android.view.cards.HomeOrderModel;

import java.util.List;

/**
 * What the app does, against the stand-in back end on a free port: checks a username, logs in,
 * lists the orders with their pages, opens a push message, and shows the adverts and the version.
 */
public class Example {

    // Prints a job's answer, or what onFailure got.
    static class Print<T> implements ResultCallback<T> {
        private final String job;

        Print(String job) {
            this.job = job;
        }

        public void onSuccess(T result) {
            // Serialises the whole answer with Gson, so a BaseBean prints with its code, msg and
            // data.
            System.out.println(job + ": " + new Gson().toJson(result));
        }

        public void onFailure(Object error) {
            System.out.println(job + " failed: " + error);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(0);
        // Port 0 let the server choose its port, so the client is pointed at the port it actually
        // got.
        System.setProperty("api.server", "http://127.0.0.1:" + server.getPort());
        ApiClient client = ApiClient.getInstance();
        client.checkUsername("lina", new Print<BaseBean<Boolean>>("checkUsername"));
        client.resetPassword("c100", "lina", new Print<BaseBean<Boolean>>("resetPassword"));
        client.loginWithPassword("c100", "lina", "travel1", new Print<BaseBean<UserInfo>>("loginWithPassword") {
            public void onSuccess(BaseBean<UserInfo> result) {
                super.onSuccess(result);
                // Storing the account lets getOrderUrl and getPushUrl fill in its cid and aid;
                // logged out, getOrderUrl gives only the home URL and getPushUrl an empty string.
                SessionManager.getInstance().setLoginData(result.getData());
            }
        });
        client.login(new Print<BaseBean<UserInfo>>("login"));
        client.getOrderList(new Print<BaseBean<List<HomeOrderModel.HomeOrderItem>>>("getOrderList") {
            public void onSuccess(BaseBean<List<HomeOrderModel.HomeOrderItem>> result) {
                // This override does not call super, so the list itself is not printed; each order
                // becomes a page URL instead, e.g. the hotel order H2002 (type 2) gives
                // /hotel/order/orderInfo/a7/c100/H2002/1 on the H5 origin.
                for (HomeOrderModel.HomeOrderItem item : result.getData()) {
                    System.out.println("order " + item.order_no + ": " + client.getOrderUrl(item));
                }
            }
        });
        // A hotel push awaiting approval, so getPushUrl gives the approval page with
        // hotelOrderId=H2002, hotelcid=c100 and hotelsid=a7 from the login.
        PushBean push = new Gson().fromJson("{\"type\":\"hotel\",\"orderNo\":\"H2002\",\"isapprove\":true}",
                PushBean.class);
        System.out.println("push: " + client.getPushUrl(push));
        // The fields name omar at c200, whose account has aid a8; the server starts a new session
        // for it, but SessionManager keeps lina's data because only the plain Print runs.
        client.bindThirdParty("wechat", "c200", "omar", "travel2", "o-55", "Omar", "", new Print<BaseBean<UserInfo>>(
                "bindThirdParty"));
        client.getAds(new Print<HomeADBean>("getAds") {
            public void onSuccess(HomeADBean result) {
                for (HomeADBean.Advert advert : result.getAdverts()) {
                    System.out.println("advert " + advert.getImage() + " -> " + advert.getLink());
                }
            }
        });
        client.getAppVersion(new Print<AppVersionBean>("getAppVersion") {
            public void onSuccess(AppVersionBean result) {
                System.out.println("version " + result.getVersion() + " at " + result.getUrl() + ": "
                        + result.getNotes());
            }
        });
        server.stop();
    }
}
