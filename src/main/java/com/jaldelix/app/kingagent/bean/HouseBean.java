/*
 * Read-only store result that nests a HouseContentBean under project. Every field reads null until
 * set by reflection.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 新增门店结果
 */
public class HouseBean {

    private String id;
    /**
     * Can be null, so check it before calling getProjectId or getProjectName.
     */
    private HouseContentBean project;
    private String companyName;
    private String telphone;
    private String dutyName;
    private String name;

    public String getId() {
        return id;
    }

    public HouseContentBean getProject() {
        return project;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getName() {
        return name;
    }

}
