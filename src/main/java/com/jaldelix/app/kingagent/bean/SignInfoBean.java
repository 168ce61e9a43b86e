/*
 * Mutable holder for a signing submission. Every field has a getter and a setter, so callers can
 * fill it step by step and read it back. Unlike the String fields, url holds OkHttp
 * MultipartBody.Part objects despite its name, so it carries multipart form parts rather than
 * text.
 */
package com.jaldelix.app.kingagent.bean;

import okhttp3.MultipartBody;
import java.util.List;

/**
 * 签约提交信息
 */
public class SignInfoBean {

    private String projectId;
    private String projectName;
    /**
     * distributionCompanyId and distributionCompanyName are set independently, and nothing keeps
     * them consistent with each other.
     */
    private String distributionCompanyId;
    private String distributionCompanyName;
    /**
     * validityTimeStart and validityTimeEnd are plain text. The setters accept any value,
     * including null, without checking format or that the start comes before the end.
     */
    private String validityTimeStart;
    private String validityTimeEnd;
    private String companyName;
    private String dutyName;
    private String telphone;
    private List<MultipartBody.Part> url;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDistributionCompanyId() {
        return distributionCompanyId;
    }

    public void setDistributionCompanyId(String distributionCompanyId) {
        this.distributionCompanyId = distributionCompanyId;
    }

    public String getDistributionCompanyName() {
        return distributionCompanyName;
    }

    public void setDistributionCompanyName(String distributionCompanyName) {
        this.distributionCompanyName = distributionCompanyName;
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MultipartBody.Part> getUrl() {
        return url;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here. Passing null
     * leaves url null.
     */
    public void setUrl(List<MultipartBody.Part> url) {
        this.url = url;
    }

}
