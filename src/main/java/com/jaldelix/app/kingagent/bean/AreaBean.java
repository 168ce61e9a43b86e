/*
 * One area under a city. Only check can be changed, and it starts false.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 区域
 */
public class AreaBean {

    private String areaId;
    private String areaName;
    private boolean check;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
