/*
 * Read-only result holding four contact fields, the order id, the raw codeContent and two names.
 * Every field is a String that reads null if unset.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 二维码解码结果
 */
public class DecodeResultBean {

    /**
     * The four fullContact fields are separate values, and none is derived from another here.
     */
    private String fullContacto;
    private String fullContacttw;
    private String fullContactth;
    private String fullContactf;
    private String orderId;
    private String codeContent;
    private String name;
    private String projectName;

    public String getFullContacto() {
        return fullContacto;
    }

    public String getFullContacttw() {
        return fullContacttw;
    }

    public String getFullContactth() {
        return fullContactth;
    }

    public String getFullContactf() {
        return fullContactf;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCodeContent() {
        return codeContent;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

}
