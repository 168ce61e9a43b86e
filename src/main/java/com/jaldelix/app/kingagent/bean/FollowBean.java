/*
 * Store header fields plus a list of FollowContentBean entries. It has getters only, so every
 * field reads null until set by reflection.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 门店跟进信息
 */
public class FollowBean {

    private String name;
    private String addr;
    private String dutyName;
    private String telphone;
    /**
     * May be null instead of empty, so guard before iterating.
     */
    private List<FollowContentBean> distributioncompanyfollow;

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getTelphone() {
        return telphone;
    }

    public List<FollowContentBean> getDistributioncompanyfollow() {
        return distributioncompanyfollow;
    }

}
