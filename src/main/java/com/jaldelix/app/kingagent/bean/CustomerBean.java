/*
 * Read-only list item for one customer order, with a nested UserBean. Nothing in the class assigns
 * a field, so each one reads null, or 0 for itemType, until set by reflection.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 我的客户(订单)
 */
public class CustomerBean {

    /**
     * An int rather than text, so an unset value reads 0, not null.
     */
    private int itemType;
    private String id;
    private String dealStatus;
    private String verify;
    private String source;
    /**
     * Can be null, so check it before calling getRealname or getPhone.
     */
    private UserBean user;
    private String projectName;
    private String createDate;
    private String clientName;
    private String missContacto;

    public int getItemType() {
        return itemType;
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

    public String getCreateDate() {
        return createDate;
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
