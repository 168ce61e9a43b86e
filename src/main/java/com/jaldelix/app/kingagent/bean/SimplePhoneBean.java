/*
 * Write-only contact entry filled through setters, and AddOrderBean carries a list of these. Any
 * of the four missContact fields left unset stays null.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 客户联系人
 */
public class SimplePhoneBean {

    private String name;
    /**
     * The four missContact fields are independent, so setting one never fills another.
     */
    private String missContacto;
    private String missContacttw;
    private String missContactth;
    private String missContactf;

    public void setName(String name) {
        this.name = name;
    }

    public void setMissContacto(String missContacto) {
        this.missContacto = missContacto;
    }

    public void setMissContacttw(String missContacttw) {
        this.missContacttw = missContacttw;
    }

    public void setMissContactth(String missContactth) {
        this.missContactth = missContactth;
    }

    public void setMissContactf(String missContactf) {
        this.missContactf = missContactf;
    }

}
