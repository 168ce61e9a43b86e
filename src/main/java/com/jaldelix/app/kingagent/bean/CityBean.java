/*
 * A city with its nested areas. Only check can be changed here.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 城市
 */
public class CityBean {

    private String cityId;
    private String cityName;
    /**
     * Reads null rather than empty if never assigned, so guard before iterating.
     */
    private List<AreaBean> areas;
    private boolean check;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<AreaBean> getAreas() {
        return areas;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
