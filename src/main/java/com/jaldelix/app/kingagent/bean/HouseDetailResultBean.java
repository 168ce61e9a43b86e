/*
 * Read-only detail record for one project. It holds text fields, a pictureNum count, a tage list
 * of Strings, grouped media in pcad (PictureWarpBean) and layouts in projectPictures
 * (PictureUrlBean). Nothing in the class assigns a field, so lists read null rather than empty
 * when absent, and pictureNum reads 0.
 */
package com.jaldelix.app.kingagent.bean;

import java.util.List;

/**
 * 楼盘详情
 */
public class HouseDetailResultBean {

    private String id;
    private String name;
    private String sginStatus;
    /**
     * An int, unlike pcdNum in PictureWarpBean, which is text, so this one reads 0 when unset.
     */
    private int pictureNum;
    private String lnglat;
    private String address;
    private String collect;
    /**
     * tage, pcad and projectPictures may each be null, so guard each before iterating.
     */
    private List<String> tage;
    private List<PictureWarpBean> pcad;
    /**
     * Prices and commission are Strings, shown as given. Parse them before arithmetic, e.g.
     * "1200.5" with Double.parseDouble.
     */
    private String totalPrice;
    private String averagePrice;
    /**
     * commissionFag is a separate text field, and nothing here links its value to commission.
     */
    private String commissionFag;
    private String commission;
    private String dynamic;
    private String outlining;
    private String companyName;
    private String developer;
    private String settlement;
    private String commissionRule;
    private String reportDescribe;
    private String boardingDescribe;
    private String dealDescribe;
    private List<PictureUrlBean> projectPictures;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSginStatus() {
        return sginStatus;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public String getLnglat() {
        return lnglat;
    }

    public String getAddress() {
        return address;
    }

    public String getCollect() {
        return collect;
    }

    public List<String> getTage() {
        return tage;
    }

    public List<PictureWarpBean> getPcad() {
        return pcad;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getCommissionFag() {
        return commissionFag;
    }

    public String getCommission() {
        return commission;
    }

    public String getDynamic() {
        return dynamic;
    }

    public String getOutlining() {
        return outlining;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getSettlement() {
        return settlement;
    }

    public String getCommissionRule() {
        return commissionRule;
    }

    public String getReportDescribe() {
        return reportDescribe;
    }

    public String getBoardingDescribe() {
        return boardingDescribe;
    }

    public String getDealDescribe() {
        return dealDescribe;
    }

    public List<PictureUrlBean> getProjectPictures() {
        return projectPictures;
    }

}
