/*
 * Read-only order detail with flat text fields, a nested UserBean of four Strings and a timeList
 * of TimeBean entries. Nothing in the class assigns a field, so each reads null until set by
 * reflection.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    private String id;
    private String projectName;
    private String clientName;
    private String missContacto;
    private String type;
    private String createTime;
    private String boardingPlane;
    /**
     * This UserBean is a separate class from CustomerBean.UserBean and TodayOrderBean.UserBean and
     * adds companyName and storeName, so the types are not interchangeable.
     */
    private UserBean user;
    /**
     * partPersonNum and lunchNum are counts kept as text, e.g. "2", so parse them before any
     * arithmetic.
     */
    private String partPersonNum;
    private String lunchNum;
    private String departureCity;
    private String partWay;
    private String boardingEnd;
    /**
     * Nothing here sorts the TimeBean entries, so their order is whatever the list holds.
     */
    private List<TimeBean> timeList;

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMissContacto() {
        return missContacto;
    }

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBoardingPlane() {
        return boardingPlane;
    }

    public UserBean getUser() {
        return user;
    }

    public String getPartPersonNum() {
        return partPersonNum;
    }

    public String getLunchNum() {
        return lunchNum;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getPartWay() {
        return partWay;
    }

    public String getBoardingEnd() {
        return boardingEnd;
    }

    public List<TimeBean> getTimeList() {
        return timeList;
    }

    /**
     * 经纪人
     */
    public static class UserBean {

        private String realname;
        private String phone;
        private String companyName;
        private String storeName;

        public String getRealname() {
            return realname;
        }

        public String getPhone() {
            return phone;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getStoreName() {
            return storeName;
        }
    }

}
