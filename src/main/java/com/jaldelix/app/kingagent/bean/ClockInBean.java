/*
 * Read-only record of one clock-in. clockDateStr holds the time as text, and nothing here parses
 * or validates it.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 打卡记录
 */
public class ClockInBean {

    private String clockType;
    private String addr;
    private String clockDateStr;

    public String getClockType() {
        return clockType;
    }

    public String getAddr() {
        return addr;
    }

    public String getClockDateStr() {
        return clockDateStr;
    }

}
