package com.jaldelix.app.kingagent.bean;

/**
 * 校验密码结果
 */
public class PasswordResultBean {

}
