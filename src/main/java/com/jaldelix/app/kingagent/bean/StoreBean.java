/*
 * Plain data holder for one store record. Every value is kept as a String except two:
 * ableSignProject, a nested HouseContentBean, and signProsDtos, a list of SignHouseInfoBean. There
 * is no logic, validation or conversion, and every field is null until its setter runs. Each
 * getter returns exactly the reference last passed to its setter. Numeric-looking values such as
 * distance, and the various times, stay as text, so any parsing or formatting is left to callers.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 门店信息
 */
public class StoreBean {

    private String id;
    private String updateDate;
    private String name;
    private String address;
    private String distance;
    /**
     * Kept separately from address; nothing in this class links the two, so setting one leaves the
     * other unchanged.
     */
    private String addr;
    private String type;
    /**
     * Stored exactly as given, with no date format checked or normalized; the same holds for every
     * time field in this class.
     */
    private String defaultSignStartTime;

    /**
     * Held as text, not a boolean; callers compare its string value themselves.
     */
    private String selfFlag;

    private String serverId;
    private String serverName;

    private String validityTimeStart;
    private String validityTimeEnd;

    public String getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(String selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getValidityTimeStart() {
        return validityTimeStart;
    }

    public void setValidityTimeStart(String validityTimeStart) {
        this.validityTimeStart = validityTimeStart;
    }

    public String getValidityTimeEnd() {
        return validityTimeEnd;
    }

    public void setValidityTimeEnd(String validityTimeEnd) {
        this.validityTimeEnd = validityTimeEnd;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public HouseContentBean getAbleSignProject() {
        return ableSignProject;
    }

    public void setAbleSignProject(HouseContentBean ableSignProject) {
        this.ableSignProject = ableSignProject;
    }

    /**
     * Declared among the accessors rather than with the other fields, which has no effect on
     * behaviour; it stays null until setAbleSignProject is called.
     */
    private HouseContentBean ableSignProject;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    private String signEndTime;
    private String signStatus;




    private String protectType;
    private String storeCreatorName;
    /**
     * Null until set, and null is distinct from an empty list for any caller that checks it before
     * iterating.
     */
    private List<SignHouseInfoBean> signProsDtos;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProtectType() {
        return protectType;
    }

    public void setProtectType(String protectType) {
        this.protectType = protectType;
    }

    public String getStoreCreatorName() {
        return storeCreatorName;
    }

    public void setStoreCreatorName(String storeCreatorName) {
        this.storeCreatorName = storeCreatorName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * what this bean holds.
     */
    public List<SignHouseInfoBean> getSignProsDtos() {
        return signProsDtos;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getSignProsDtos.
     */
    public void setSignProsDtos(List<SignHouseInfoBean> signProsDtos) {
        this.signProsDtos = signProsDtos;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDefaultSignStartTime() {
        return defaultSignStartTime;
    }

    public void setDefaultSignStartTime(String defaultSignStartTime) {
        this.defaultSignStartTime = defaultSignStartTime;
    }




    private String companyName;
    private String dutyName;
    private String telphone;
    /**
     * Held as text with no conversion; callers interpret its value themselves.
     */
    private String collect;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

}
