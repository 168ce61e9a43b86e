/*
 * One follow-up entry with followTime and content, both text, neither parsed here.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 跟进内容
 */
public class FollowContentBean {

    private String followTime;
    private String content;

    public String getFollowTime() {
        return followTime;
    }

    public String getContent() {
        return content;
    }

}
