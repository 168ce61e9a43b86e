/*
 * Read-only share data with url, shareUrl, name and outlining. url and shareUrl are separate
 * fields, and neither is derived from the other.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 分享内容
 */
public class ShareTaskBean {

    private String url;
    private String shareUrl;
    private String name;
    private String outlining;

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getName() {
        return name;
    }

    public String getOutlining() {
        return outlining;
    }

}
