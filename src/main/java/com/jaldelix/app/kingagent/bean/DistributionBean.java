/*
 * Read-only details of one distribution company. It implements Serializable, so any field added
 * must be serializable too, or writing an instance throws NotSerializableException.
 */
package com.jaldelix.app.kingagent.bean;

import java.io.Serializable;

/**
 * 可签约分销信息
 */
public class DistributionBean implements Serializable {

    private String dcId;
    private String dcName;
    private String companyName;
    private String dutyName;
    private String telphone;

    public String getDcId() {
        return dcId;
    }

    public String getDcName() {
        return dcName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getTelphone() {
        return telphone;
    }

}
