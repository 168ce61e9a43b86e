/*
 * A titled group of PictureVideoBean entries. pcdNum is a separate text count, not computed from
 * the size of the pcd list.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 图片分组(详情页)
 */
public class PictureWarpBean {

    private String title;
    private List<PictureVideoBean> pcd;
    private String pcdNum;

    public String getTitle() {
        return title;
    }

    public List<PictureVideoBean> getPcd() {
        return pcd;
    }

    public String getPcdNum() {
        return pcdNum;
    }

}
