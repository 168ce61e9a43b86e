/*
 * Read-only holder of an enames String list, jobType, and two counts named left and right kept as
 * text. Every field reads null until set.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 首页权限与今日数量
 */
public class OrderNumBean {

    private List<String> enames;
    private String jobType;
    private String left;
    private String right;

    public List<String> getEnames() {
        return enames;
    }

    public String getJobType() {
        return jobType;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

}
