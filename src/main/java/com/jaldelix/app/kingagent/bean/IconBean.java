/*
 * Immutable pair of an int icon and a name, both set once in the constructor.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 首页九宫格图标
 */
public class IconBean {

    private int icon;
    private String name;

    public IconBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

}
