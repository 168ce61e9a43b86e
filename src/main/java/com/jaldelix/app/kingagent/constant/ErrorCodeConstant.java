/*
 * Shared response codes and a failure message; 200 exists both as an int and as a String, so
 * compare against the one matching the field's type.
 */
package com.jaldelix.app.kingagent.constant;

public class ErrorCodeConstant {
    public static final int HTTTP_SUCCESS = 200;
    public static final String SUCCESS = "200";
    public static final String NO_LOGIN = "401";
    public static final String OK = "1";
    public static final String NO = "0";
    public static final String HTTTP_FAIL_MSG = "网络请求失败";
}
