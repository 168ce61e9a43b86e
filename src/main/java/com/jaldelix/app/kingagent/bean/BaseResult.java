/*
 * Holds code, msg and result as Strings. Nothing here assigns them, so any unset one reads null.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 通用结果
 */
public class BaseResult {

    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

}
