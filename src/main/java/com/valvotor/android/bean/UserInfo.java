/*
 * Holds the login answer's company and user, both filled by Gson from the JSON.
 */
package com.valvotor.android.bean;

/**
 * The login data: the user's company and the user.
 */
public class UserInfo {

    /**
     * The underscored names match the JSON keys company_info and user_info, which Gson maps by
     * field name.
     */
    private CompanyInfo company_info;
    private User user_info;

    public CompanyInfo getCompany_info() {
        return company_info;
    }

    public User getUser_info() {
        return user_info;
    }

    public static class CompanyInfo {

        private String cid;

        public String getCid() {
            return cid;
        }
    }

    public static class User {

        private String aid;

        public String getAid() {
            return aid;
        }
    }
}
