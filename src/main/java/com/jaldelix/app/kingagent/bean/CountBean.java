/*
 * count is text, e.g. "3", so callers parse it and handle null.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 未读消息数
 */
public class CountBean {

    private String count;

    public String getCount() {
        return count;
    }

}
