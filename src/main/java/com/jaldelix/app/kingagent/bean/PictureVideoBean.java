/*
 * One media entry with id, type and url. type is text, and nothing here interprets it.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 图片/视频
 */
public class PictureVideoBean {

    private String id;
    private String type;
    private String url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

}
