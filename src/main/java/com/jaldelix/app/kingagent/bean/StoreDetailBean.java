/*
 * Read-only store detail that has every AddStoreBean field except id, plus storeCreator,
 * storeCode, collect and a projectList of ProjectBean rows. Each shared value read here has a
 * matching AddStoreBean setter.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 门店详情
 */
public class StoreDetailBean {

    private String name;
    private String companyName;
    private String address;
    private String addr;
    /**
     * Kept as text, like the AddStoreBean field of the same name.
     */
    private String totalPeople;
    private String dutyName;
    private String telphone;
    private String storeCreator;
    private String storeCode;
    private String remarks;
    private String storeType;
    /**
     * collect is text, not a boolean, and nothing here interprets its value.
     */
    private String collect;
    private String lnglat;
    private String adCode;
    /**
     * May be null when unset, and each ProjectBean inside may also carry a null sdc.
     */
    private List<ProjectBean> projectList;

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getAddr() {
        return addr;
    }

    public String getTotalPeople() {
        return totalPeople;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getStoreCreator() {
        return storeCreator;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getCollect() {
        return collect;
    }

    public String getLnglat() {
        return lnglat;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<ProjectBean> getProjectList() {
        return projectList;
    }

}
