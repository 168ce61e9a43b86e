/*
 * Write-only request body for submitting a store. Callers fill it through setters and nothing in
 * the class reads the fields back, so any field left unset stays null.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 门店提交请求体
 */
public class AddStoreBean {

    private String id;
    private String name;
    private String companyName;
    private String dutyName;
    private String telphone;
    private String addr;
    /**
     * addr and address are distinct fields, and setting one never fills the other.
     */
    private String address;
    private String lnglat;
    private String adCode;
    /**
     * totalPeople is a String, so a head count is passed as text, e.g. "12", and is neither parsed
     * nor checked here.
     */
    private String totalPeople;
    private String storeType;
    private String remarks;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setTotalPeople(String totalPeople) {
        this.totalPeople = totalPeople;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
