/*
 * Wraps the city list in rows, which reads null until assigned.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 城市列表
 */
public class CitysBean {

    private List<CityBean> rows;

    public List<CityBean> getRows() {
        return rows;
    }

}
