/*
 * Read-only layout record with room, living, toilet, area and price as text, plus a list of
 * picture Strings.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 主力户型
 */
public class PictureUrlBean {

    private String room;
    private String living;
    private String toilet;
    private String area;
    private String price;
    /**
     * Null when unset rather than empty, so check it before taking the first picture.
     */
    private List<String> pictures;

    public String getRoom() {
        return room;
    }

    public String getLiving() {
        return living;
    }

    public String getToilet() {
        return toilet;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getPictures() {
        return pictures;
    }

}
