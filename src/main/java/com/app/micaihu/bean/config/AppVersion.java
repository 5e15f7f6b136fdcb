/*
 * Read-only: with no setters or constructor arguments, its four fields are filled reflectively, as
 * by a JSON parser.
 */
package com.app.micaihu.bean.config;

/**
 * 最新版本：版本号、版本名、更新说明与安装包地址
 */
public class AppVersion {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
