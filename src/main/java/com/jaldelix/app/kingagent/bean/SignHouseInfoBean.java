/*
 * Read-only type and name pair, both text. type is not interpreted here.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 门店已签楼盘
 */
public class SignHouseInfoBean {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

}
