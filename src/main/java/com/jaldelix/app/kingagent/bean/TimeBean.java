/*
 * One named step with its time as text. Neither field is parsed.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 订单时间节点
 */
public class TimeBean {

    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

}
