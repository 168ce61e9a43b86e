/*
 * Read-only project row with signing, pricing and location text, plus a nested DistributionBean in
 * sdc. Every field is a String or reference that reads null until set by reflection.
 */
package com.jaldelix.app.kingagent.bean;

/**
 * 项目
 */
public class ProjectBean {

    private String id;
    private String name;
    private String address;
    private String signStatus;
    private String type;
    private String serverName;
    /**
     * defaultSignStartTime and signEndTime are text. Nothing here parses them or checks that the
     * start comes before the end.
     */
    private String defaultSignStartTime;
    private String signEndTime;
    private String protectType;
    private String storeCreatorName;
    /**
     * Prices and commission are text, so comparing them as Strings puts "900" after "1200". Parse
     * them before numeric use.
     */
    private String averagePrice;
    private String totalPrice;
    private String url;
    private String cityName;
    private String commission;
    /**
     * sdc may be null, so read getDcId only after a null check.
     */
    private DistributionBean sdc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getType() {
        return type;
    }

    public String getServerName() {
        return serverName;
    }

    public String getDefaultSignStartTime() {
        return defaultSignStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public String getProtectType() {
        return protectType;
    }

    public String getStoreCreatorName() {
        return storeCreatorName;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUrl() {
        return url;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommission() {
        return commission;
    }

    public DistributionBean getSdc() {
        return sdc;
    }

}
