/*
 * Read-only id, name, address and realTelFlag Strings. realTelFlag is text, and nothing here
 * interprets its value.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 案场楼盘
 */
public class SimpleHouseBean {

    private String id;
    private String name;
    private String address;
    private String realTelFlag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRealTelFlag() {
        return realTelFlag;
    }

}
