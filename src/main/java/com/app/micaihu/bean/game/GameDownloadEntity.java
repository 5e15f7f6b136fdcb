/*
 * Holds one downloaded-game record, with a setter for each field so it can be built field by
 * field. Through IDownload, the engine reads id, app_url and name.
 */
package com.app.micaihu.bean.game;

/**
 * One row of the game_download table (my games).
 */
public class GameDownloadEntity implements IDownload {
    private String id;
    private String name;
    private String app_url;
    private String describe;
    private String logo;
    private String packageName;
    /**
     * path has no IDownload counterpart; only its own getter and setter reach it.
     */
    private String path;
    private String appSize;

    @Override
    public String getIGameId() {
        // Returns the same field as getId, so the record key and the engine's id are always the
        // same value.
        return id;
    }

    @Override
    public String getITag() {
        return app_url;
    }

    @Override
    public String getIName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }
}
