/*
 * The id and url of one picture. It is Serializable, so any added field must be serializable too.
 */
package com.jaldelix.app.kingagent.bean;

import java.io.Serializable;

/**
 * 单张图片
 */
public class PictureStoreBean implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

}
