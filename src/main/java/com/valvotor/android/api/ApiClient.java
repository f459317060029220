/*
 * Builds web-page addresses for the app's booking, approval and expense screens, and sends the
 * account, order-list, advert and version requests to the server. The three URL builders pick a
 * production or test host from SessionManager.isTestServer, then append a path chosen by an order
 * type, a push type or an approval flag. The order and hotel paths also need the logged-in user's
 * aid and company cid from SessionManager. Each request method fills a string map, gives
 * HttpManager a TypeToken for the reply type and wraps the caller's ResultCallback with
 * CallbackAdapter. The request methods always use the production host.
 */
package com.valvotor.android.api;

import com.valvotor.android.bean.AppVersionBean;
import com.valvotor.android.bean.BaseBean;
import com.valvotor.android.bean.HomeADBean;
import com.valvotor.android.bean.PushBean;
import com.valvotor.android.bean.UserInfo;
import com.valvotor.android.utils.SessionManager;
import com.valvotor.android.view.cards.HomeOrderModel;
import com.google.gson.reflect.TypeToken;
import com.net.http.callback.HttpCallback;
import com.net.http.request.HttpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

    /**
     * The holder class is initialized only on the first call here, and the JVM runs that
     * initialization once, so every caller gets the same ApiClient.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ApiClient instance = new ApiClient();
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing ApiClient; the request methods
     * below create it from their own instance. It holds no state beyond the callback it adapts.
     */
    public class CallbackAdapter<T> {

        /**
         * Returns an HttpCallback that forwards each outcome to the given ResultCallback.
         * ResultCallback has only two methods, so the three HttpCallback outcomes collapse into
         * two.
         */
        public HttpCallback<T> adapt(final ResultCallback<T> callback) {
            return new HttpCallback<T>() {
                @Override
                public void onSuccess(T o) {
                    callback.onSuccess(o);
                }

                @Override
                public void onError(Object error) {
                    // HttpManager's error and failure cases both reach onFailure, so the caller
                    // cannot tell them apart; the error object is passed through unchanged.
                    callback.onFailure(error);
                }

                @Override
                public void onFailure(Object error) {
                    callback.onFailure(error);
                }
            };
        }

    }

    /**
     * 获得h5的path
     *
     * @param order 0、5机票 1差旅 2审批 3报销 4订单列表 6酒店 7火车 8用车
     */
    public String getPath(int order) {
        // Production host by default. The test flag replaces it before any path is appended, so
        // every path below works on either host.
        String url = "https://m.corptravel.example";
        if (SessionManager.isTestServer) {
            url = "http://192.168.102.18:9999";
        }
        // Example: getPath(7) with the flag off yields the production host plus /train/toQuery.
        // Values 0 and 5 share the flight query page. Any number not listed falls to the default
        // and gives the host root with a trailing slash.
        switch (order) {
            case 7:
                url += "/train/toQuery";
                break;
            case 6:
                url += "/hotel/toQuery";
                break;
            case 0:
            case 5:
                url += "/domair/airbook/toQuery";
                break;
            case 1:
                url += "/travel/order/input";
                break;
            case 2:
                url += "/approvement/approval/toQuery";
                break;
            case 3:
                url += "/expense/expenseBook/input";
                break;
            case 8:
                url += "/car/order/getmylist";
                break;
            case 4:
                url += "/orderList/common";
                break;

            default:
                url += "/";
                break;
        }
        return url;
    }

    /**
     * Returns an empty string when no user is logged in or the push type is unknown, so callers
     * must check for that before loading the page. For each known type, isIsapprove() picks either
     * the pending-approval page or the user's own order page. The order number is appended last,
     * except on the hotel detail page.
     */
    public String getPushUrl(PushBean pushBean) {
        if (!SessionManager.getInstance().isLogin()) {
            return "";
        }
        String baseUrl = "https://m.corptravel.example";
        if (SessionManager.isTestServer) {
            baseUrl = "http://192.168.102.18:9999";
        }
        String url = baseUrl;
        // Switching on a String calls its hashCode, so a null getType() throws
        // NullPointerException rather than reaching the default.
        switch (pushBean.getType()) {
            case "train":
                if (pushBean.isIsapprove()) {
                    String train = baseUrl + "/approvement/approval/toPendingAuditOfTrainOrder" +
                            "?trainOrderId=";
                    url = train + pushBean.getOrderNo();
                } else {
                    String trainOrder = baseUrl + "/train/order/mylist/";
                    url = trainOrder + pushBean.getOrderNo();
                }
                break;
            case "hotel":
                if (pushBean.isIsapprove()) {
                    String hotel = baseUrl + "/approvement/approval/toPendingAuditOfHotelOrder" +
                            "?hotelOrderId=";
                    // The hotel approval page also needs the company cid and the user aid as query
                    // parameters, read from SessionManager's login data at call time.
                    url = hotel + pushBean.getOrderNo() + "&hotelcid=" + SessionManager
                            .getInstance()
                            .getLoginData().getCompany_info().getCid() + "&hotelsid=" + SessionManager
                            .getInstance().getLoginData().getUser_info().getAid();
                } else {
                    String hotelOrder = baseUrl + "/hotel/order/orderInfo/";
                    // The hotel detail path runs aid, then cid, then the order number, then a
                    // fixed segment 1; getOrderUrl builds the same path for type 2.
                    url = hotelOrder + SessionManager.getInstance().getLoginData()
                            .getUser_info().getAid() + "/" + SessionManager.getInstance()
                            .getLoginData().getCompany_info().getCid() + "/"
                            + pushBean.getOrderNo() + "/1";
                }
                break;
            case "airplan":
                if (pushBean.isIsapprove()) {
                    String air = baseUrl + "/approvement/approval/toPendingAuditOfAirOrder" +
                            "?airorderid=";
                    url = air + pushBean.getOrderNo();
                } else {
                    String airOrder = baseUrl + "/air/order/mylist/";
                    url = airOrder + pushBean.getOrderNo();
                }
                break;
            case "travel":
                if (pushBean.isIsapprove()) {
                    String trip = baseUrl + "/approvement/approval/toPendingAuditOfTravelOrder" +
                            "?travelorderno=";
                    url = trip + pushBean.getOrderNo();
                } else {
                    String tripOrder = baseUrl + "/travel/order/mylist/";
                    url = tripOrder + pushBean.getOrderNo();
                }
                break;
            case "car":
                if (pushBean.isIsapprove()) {
                    // For car orders both branches use the same page. Only the non-approval branch
                    // adds isapprove=false, so the approval case carries no flag at all.
                    String carOrder = baseUrl + "/car/order/page/";
                    url = carOrder + pushBean.getOrderNo();
                } else {
                    url = baseUrl + "/car/order/page/" + pushBean.getOrderNo() + "?" +
                            "isapprove=false";
                }
                break;
            case "expenses":
                if (pushBean.isIsapprove()) {
                    // Expense orders use one detail page for both cases and pass the approval
                    // state as fromApprov true or false before orderNo.
                    String business = baseUrl + "/expenses/expenseOrder/detail?fromApprov=true" +
                            "&orderNo=";
                    url = business + pushBean.getOrderNo();
                } else {
                    String businessOrder = baseUrl + "/expenses/expenseOrder/detail?fromApprov=false" +
                            "&orderNo=";
                    url = businessOrder + pushBean.getOrderNo();
                }
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Maps a home-screen order item to its detail page. Type codes: 1 air, 2 hotel, 3 train, 4
     * travel, 5 expenses, 6 car; any other code gives an empty string. Unlike getPushUrl, a
     * logged-out caller gets the production root, even when the test flag is on, and no approval
     * pages are produced here.
     */
    public String getOrderUrl(HomeOrderModel.HomeOrderItem orderItem) {
        if (!SessionManager.getInstance().isLogin()) {
            return "https://m.corptravel.example";
        }
        String baseUrl = "https://m.corptravel.example";
        if (SessionManager.isTestServer) {
            baseUrl = "http://192.168.102.18:9999";
        }
        // This initial value is overwritten by every branch of the switch, including default.
        String url = baseUrl;
        switch (orderItem.type) {
            case 1:
                String airOrder = baseUrl + "/air/order/mylist/";
                url = airOrder + orderItem.order_no;
                break;
            case 2:
                String hotelOrder = baseUrl + "/hotel/order/orderInfo/";
                url = hotelOrder + SessionManager.getInstance().getLoginData().getUser_info()
                        .getAid() + "/" + SessionManager.getInstance().getLoginData()
                        .getCompany_info()
                        .getCid() + "/" + orderItem.order_no + "/1";
                break;
            case 3:
                String trainOrder = baseUrl + "/train/order/mylist/";
                url = trainOrder + orderItem.order_no;
                break;
            case 4:
                String tripOrder = baseUrl + "/travel/order/mylist/";
                url = tripOrder + orderItem.order_no;
                break;
            // Car orders open the page without the isapprove query that getPushUrl adds for
            // non-approval pushes.
            case 6:
                String carOrder = baseUrl + "/car/order/page/";
                url = carOrder + orderItem.order_no;
                break;
            case 5:
                String businessOrder = baseUrl + "/expenses/expenseOrder/detail?fromApprov=false" +
                        "&orderNo=";
                url = businessOrder + orderItem.order_no;
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * 登录（不带参数）
     */
    public void login(ResultCallback<BaseBean<UserInfo>> callback) {
        // Same endpoint as loginWithPassword but with a null map, so this method itself sends no
        // user fields.
        String url = "https://m.corptravel.example/app/login";
        // The anonymous TypeToken subclass keeps the full generic type BaseBean<UserInfo> at
        // runtime, which a plain class literal loses to erasure, so the reply can be parsed into
        // it.
        HttpManager.getInstance().request(url, null, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<UserInfo>>().adapt(callback));
    }

    /**
     * 验证是否注册
     */
    public void checkUsername(String username, ResultCallback<BaseBean<Boolean>> callback) {
        String url = "https://m.corptravel.example/app/checkUsername";
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        // Only the username is sent; the reply carries a Boolean inside BaseBean.
        HttpManager.getInstance().request(url, map, false, new TypeToken<BaseBean<Boolean>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<Boolean>>().adapt(callback));
    }

    /**
     * 重置密码
     *
     * @param cid      企业id
     * @param username 用户名
     */
    public void resetPassword(String cid, String username, ResultCallback<BaseBean<Boolean>>
            callback) {
        // Both the company id and the username are sent. The method takes cid first but puts
        // username into the map first, which has no effect because HashMap keeps no order.
        String url = "https://m.corptravel.example/app/reSetPass";
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("cid", cid);
        HttpManager.getInstance().request(url, map, false, new TypeToken<BaseBean<Boolean>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<Boolean>>().adapt(callback));
    }

    /**
     * 用账号密码登录
     */
    public void loginWithPassword(String cid, String username, String password, ResultCallback<BaseBean<UserInfo>> callback) {
        String url = "https://m.corptravel.example/app/login";
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("username", username);
        map.put("password", password);
        // Replies in the same BaseBean<UserInfo> shape as login(), so one ResultCallback type
        // serves both.
        HttpManager.getInstance().request(url, map, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<UserInfo>>().adapt(callback));
    }

    /**
     * 第三方账号绑定
     */
    public void bindThirdParty(String type, String cid, String username, String password, String
            openid, String bindname, String usericon, ResultCallback<BaseBean<UserInfo>> callback) {
        String url = "https://m.corptravel.example/app/binding";
        // All seven strings are put as given. HashMap accepts null values, so a null argument
        // still becomes an entry in the map.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("cid", cid);
        map.put("username", username);
        map.put("password", password);
        map.put("openid", openid);
        map.put("bindname", bindname);
        map.put("usericon", usericon);

        HttpManager.getInstance().request(url, map, false, new TypeToken<BaseBean<UserInfo>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<UserInfo>>().adapt(callback));
    }

    /**
     * 获得我的行程(订单)
     */
    public void getOrderList(ResultCallback<BaseBean<List<HomeOrderModel.HomeOrderItem>>> callback) {
        String url = "https://m.corptravel.example/app/getOrderList";
        // The TypeToken keeps the List element type, so each entry parses as a HomeOrderItem, the
        // type that getOrderUrl later takes.
        HttpManager.getInstance().request(url, null, false, new TypeToken<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
        }.getType(), null,
                new CallbackAdapter<BaseBean<List<HomeOrderModel.HomeOrderItem>>>().adapt(callback));
    }

    /**
     * 获得广告信息
     */
    public void getAds(ResultCallback<HomeADBean> callback) {
        String url = "https://m.corptravel.example/app/getAdvertiseList";
        // HomeADBean is parsed directly, not wrapped in BaseBean as the account replies are.
        HttpManager.getInstance().request(url, null, false, new TypeToken<HomeADBean>() {
                }.getType(), null,
                new CallbackAdapter<HomeADBean>().adapt(callback));
    }

    /**
     * 获得最新版本
     */
    public void getAppVersion(ResultCallback<AppVersionBean> callback) {
        String url = "https://m.corptravel.example/app/getVersion";
        Map<String, String> map = new HashMap<>();

        // The platform is fixed to android and is the only parameter sent.
        map.put("type", "android");
        HttpManager.getInstance().request(url, map, false, new TypeToken<AppVersionBean>() {
        }.getType(), null,
                new CallbackAdapter<AppVersionBean>().adapt(callback));
    }

}
