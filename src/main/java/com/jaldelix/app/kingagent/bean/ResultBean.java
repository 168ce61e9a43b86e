package com.jaldelix.app.kingagent.bean;

/**
 * 新增订单结果
 */
public class ResultBean {

}
