/*
 * Request body pairing one order with its contact list, built only through the two setters.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 新增订单请求体
 */
public class AddOrderBean {

    private List<SimplePhoneBean> list;
    private SimpleOrderBean order;

    public void setList(List<SimplePhoneBean> list) {
        this.list = list;
    }

    public void setOrder(SimpleOrderBean order) {
        this.order = order;
    }

}
