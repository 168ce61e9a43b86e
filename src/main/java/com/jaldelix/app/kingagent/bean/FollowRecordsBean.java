/*
 * Three read-only Strings per record. followTime stays text, so sorting by it compares characters,
 * not dates.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 跟进记录
 */
public class FollowRecordsBean {

    private String followBy;
    private String followTime;
    private String content;

    public String getFollowBy() {
        return followBy;
    }

    public String getFollowTime() {
        return followTime;
    }

    public String getContent() {
        return content;
    }

}
