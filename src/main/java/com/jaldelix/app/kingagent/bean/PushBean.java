/*
 * Read-only param and additional Strings. Nothing here parses either one, and both read null if
 * unset.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 推送附加参数
 */
public class PushBean {

    private String param;
    private String additional;

    public String getParam() {
        return param;
    }

    public String getAdditional() {
        return additional;
    }

}
