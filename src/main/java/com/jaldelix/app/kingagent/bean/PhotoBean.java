/*
 * One picture group with id, type, name and its PictureStoreBean list. picCollect may be null, not
 * empty, when unset.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 图片分组
 */
public class PhotoBean {

    private String id;
    private String type;
    private String name;
    private List<PictureStoreBean> picCollect;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<PictureStoreBean> getPicCollect() {
        return picCollect;
    }

}
