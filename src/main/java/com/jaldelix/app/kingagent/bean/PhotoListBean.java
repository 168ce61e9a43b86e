/*
 * Wraps the PhotoBean groups in list, which reads null until set.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 项目图片集合
 */
public class PhotoListBean {

    private List<PhotoBean> list;

    public List<PhotoBean> getList() {
        return list;
    }

}
