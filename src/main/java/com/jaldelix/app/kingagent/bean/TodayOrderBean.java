/*
 * Read-only order list item close to CustomerBean, with layoutType and updateDate in place of
 * itemType and createDate. Every other field matches by name.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 今日订单
 */
public class TodayOrderBean {

    /**
     * An int that reads 0 when unset, unlike the String fields, which read null.
     */
    private int layoutType;
    private String id;
    private String dealStatus;
    private String verify;
    private String source;
    /**
     * Its own nested UserBean, a distinct type from CustomerBean.UserBean despite identical
     * fields, so neither can be assigned to the other.
     */
    private UserBean user;
    private String projectName;
    private String updateDate;
    private String clientName;
    private String missContacto;

    public int getLayoutType() {
        return layoutType;
    }

    public String getId() {
        return id;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getVerify() {
        return verify;
    }

    public String getSource() {
        return source;
    }

    public UserBean getUser() {
        return user;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMissContacto() {
        return missContacto;
    }

    /**
     * 经纪人
     */
    public static class UserBean {

        private String realname;
        private String phone;

        public String getRealname() {
            return realname;
        }

        public String getPhone() {
            return phone;
        }
    }

}
