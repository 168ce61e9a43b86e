/*
 * Read-only message record except readFlag, the only field with a setter, so its read state can be
 * changed in memory.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 消息
 */
public class NoticeBean {

    private String id;
    private String readFlag;
    private String param;
    private String additional;
    /**
     * pictureIds is a single String, not a list, and nothing here splits it.
     */
    private String pictureIds;
    private String title;
    private String releaseDate;
    private String content;

    public String getId() {
        return id;
    }

    public String getReadFlag() {
        return readFlag;
    }

    /**
     * Changes only this object, and nothing here stores or sends the new flag.
     */
    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getParam() {
        return param;
    }

    public String getAdditional() {
        return additional;
    }

    public String getPictureIds() {
        return pictureIds;
    }

    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getContent() {
        return content;
    }

}
