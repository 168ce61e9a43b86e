/*
 * Generic page with rows of T plus total as text, e.g. "42", which needs parsing.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 分页
 */
public class PageBean<T> {

    private List<T> rows;
    private String total;

    public List<T> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }

}
