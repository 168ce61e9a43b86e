/*
 * Read-only label and desc Strings, both null until set.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 地点
 */
public class PlaceBean {

    private String label;
    private String desc;

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

}
