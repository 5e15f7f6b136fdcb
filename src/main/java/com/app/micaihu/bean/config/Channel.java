/*
 * Describes one home tab. The three-argument constructor builds a channel in code, leaving url and
 * csjColumn null. The no-argument one allows reflective filling.
 */
package com.app.micaihu.bean.config;

/**
 * 首页频道：type 为 ArmyConfig.ContentTypeFlags 之一；csjColumn 非空时是内容 SDK 的频道
 */
public class Channel {
    private String type;
    private String title;
    private String id;
    private String url;
    private String csjColumn;

    public Channel() {
    }

    public Channel(String type, String title, String id) {
        this.type = type;
        this.title = title;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * csjColumn has no setter, so neither constructor can set it; only reflective filling does.
     */
    public String getCsjColumn() {
        return csjColumn;
    }
}
