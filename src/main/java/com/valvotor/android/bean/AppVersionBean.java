package com.valvotor.android.bean;

/**
 * The newest app version of a platform, its download URL and its notes.
 */
public class AppVersionBean {

    private String version;
    private String url;
    private String notes;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getNotes() {
        return notes;
    }
}
