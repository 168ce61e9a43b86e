/*
 * Write-only project id and name for the order part of AddOrderBean. Both stay null unless their
 * setters run.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 订单
 */
public class SimpleOrderBean {

    private String projectId;
    private String projectName;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
