package com.jaldelix.app.kingagent.bean;

/**
 * 编辑门店请求体
 */
public class EditStoreBean {

}
