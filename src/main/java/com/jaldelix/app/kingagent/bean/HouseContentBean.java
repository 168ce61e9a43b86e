/*
 * Read-only id and name pair for one project, both Strings.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 可签约楼盘
 */
public class HouseContentBean {

    private String projectId;
    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

}
