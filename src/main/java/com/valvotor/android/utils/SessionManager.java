package com.valvotor.android.utils;

import com.valvotor.android.bean.UserInfo;

/**
 * Holds the login data in memory. One shared instance is reached through getInstance().
 */
public class SessionManager {

    // When true, the H5 page URLs point at the test server.
    public static boolean isTestServer;

    private UserInfo loginData;

    public static SessionManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final SessionManager instance = new SessionManager();
    }

    public boolean isLogin() {
        return loginData != null;
    }

    public UserInfo getLoginData() {
        return loginData;
    }

    // Called with the UserInfo of a successful login; null logs out.
    public void setLoginData(UserInfo loginData) {
        this.loginData = loginData;
    }
}
