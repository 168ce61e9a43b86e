/*
 * Sends distribution-store, project, signing, follow-up, clock-in and sharing requests to the
 * server. Each method gets a StoreApi service from the shared BaseHttp at one base address and
 * returns the endpoint's Observable of BaseResponse. Arguments go through in their declared order,
 * except in sign(), which unpacks a SignInfoBean into separate values. Paging arrives as Strings
 * under two naming schemes, current/size and pageNumber/pageSize, which follow each StoreApi
 * method's parameters. Nothing is cached or checked here, and the caller subscribes and reads the
 * response.
 */
package com.jaldelix.app.kingagent.model.impl;

import com.jaldelix.app.kingagent.bean.AddStoreBean;
import com.jaldelix.app.kingagent.bean.CitysBean;
import com.jaldelix.app.kingagent.bean.ClockInBean;
import com.jaldelix.app.kingagent.bean.DistributionBean;
import com.jaldelix.app.kingagent.bean.EditStoreBean;
import com.jaldelix.app.kingagent.bean.FollowBean;
import com.jaldelix.app.kingagent.bean.FollowRecordsBean;
import com.jaldelix.app.kingagent.bean.HouseBean;
import com.jaldelix.app.kingagent.bean.HouseDetailResultBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.PhotoListBean;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.bean.ShareTaskBean;
import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.bean.StoreDetailBean;
import com.jaldelix.app.kingagent.bean.TodayOrderBean;
import com.jaldelix.app.kingagent.model.IStoreModel;
import com.jaldelix.app.kingagent.model.api.StoreApi;
import com.jaldelix.library.base.BaseResponse;
import com.jaldelix.library.network.BaseHttp;

import io.reactivex.Observable;

public class StoreModelImpl implements IStoreModel {
    /**
     * Set once by the constructor; every method below builds its request through it.
     */
    private BaseHttp mBaseHttp;

    public StoreModelImpl(BaseHttp baseHttp) {
        this.mBaseHttp = baseHttp;
    }

    @Override
    public Observable<BaseResponse<PageBean<StoreBean>>> queryStoreList(String uuid, String cityId, String areaId, String name, String collect, String current, String size, String location) {
        // All eight parameters are Strings, so callers must keep the order uuid, cityId, areaId,
        // name, collect, current, size, location; a swapped pair still compiles. Here collect is
        // only a filter value, unlike the collect() call below.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryStoreList(uuid, cityId, areaId, name, collect, current, size, location);
    }

    @Override
    public Observable<BaseResponse<CitysBean>> queryCitys(String uuid) {
        // The store city list; queryProjectCitys below returns the same CitysBean type from a
        // separate endpoint for projects.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryCitys(uuid);
    }

    @Override
    public Observable<BaseResponse<StoreDetailBean>> queryStoreDetail(String uuid, String id) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryStoreDetail(uuid, id);
    }

    @Override
    public Observable<BaseResponse<HouseBean>> insertStore(String uuid, AddStoreBean addStoreBean) {
        // Creation yields a HouseBean, while editStore and updateStore yield only a String.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).insertStore(uuid, addStoreBean);
    }

    @Override
    public Observable<BaseResponse<String>> editStore(String uuid, EditStoreBean editStoreBean) {
        // Takes an EditStoreBean, whereas updateStore below takes the AddStoreBean used for
        // creation.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).editStore(uuid, editStoreBean);
    }

    @Override
    public Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectCanSign(String uuid, String distributionCompanyId) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryProjectCanSign(uuid, distributionCompanyId);
    }

    @Override
    public Observable<BaseResponse<String>> sign(String uuid, SignInfoBean signInfoBean) {
        // The getters run while the arguments are evaluated, after createService, so a null
        // signInfoBean throws NullPointerException before the endpoint method is called. The
        // eleven values go out as uuid, project id and name, company id and name, validity start
        // and end, company name, duty name, telephone and url, and that order must match
        // StoreApi.sign.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).sign(uuid
                , signInfoBean.getProjectId(), signInfoBean.getProjectName(), signInfoBean.getDistributionCompanyId(), signInfoBean.getDistributionCompanyName(), signInfoBean.getValidityTimeStart(), signInfoBean.getValidityTimeEnd(),
                signInfoBean.getCompanyName(), signInfoBean.getDutyName(), signInfoBean.getTelphone(), signInfoBean.getUrl());
    }

    @Override
    public Observable<BaseResponse<FollowBean>> queryFollowInfo(String uuid, String id) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryFollowInfo(uuid, id);
    }

    @Override
    public Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectList(String uuid, String cityId, String areaId, String name, String current, String size) {
        // Same String paging as the store list, with current before size.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryProjectList(uuid, cityId, areaId, name, current, size);
    }

    @Override
    public Observable<BaseResponse<PageBean<StoreBean>>> queryCanSignStore(String uuid, String projectId, String cityId, String areaId, String name, String current, String size) {
        // Filters stores for one projectId with paging, while querySignedStores takes only the
        // projectId and sends no page values.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryCanSignStore(uuid, projectId, cityId, areaId, name, current, size);
    }

    @Override
    public Observable<BaseResponse<PageBean<StoreBean>>> querySignedStores(String uuid, String projectId) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).querySignedStores(uuid, projectId);
    }

    @Override
    public Observable<BaseResponse<String>> createFollow(String uuid, String distributionCompanyId, String content, String followTime, String followType) {
        // Sends a follow time and type with the content; addRecord below sends the content alone.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).createFollow(uuid, distributionCompanyId, content, followTime, followType);
    }

    @Override
    public Observable<BaseResponse<String>> collect(String uuid, String distributionCompanyId) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).collect(uuid, distributionCompanyId);
    }

    @Override
    public Observable<BaseResponse<String>> updateStore(String uuid, AddStoreBean addStoreBean) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).updateStore(uuid, addStoreBean);
    }

    @Override
    public Observable<BaseResponse<CitysBean>> queryProjectCitys(String uuid) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryProjectCitys(uuid);
    }

    @Override
    public Observable<BaseResponse<ClockInBean>> clockIn(String uuid, String companyId, String lnglat, String clockType) {
        // lnglat travels as one String, so any joining of longitude and latitude happens before
        // this call.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).clockIn(uuid, companyId, lnglat, clockType);
    }

    @Override
    public Observable<BaseResponse<ClockInBean>> clockValidate(String uuid, String companyId, String lnglat, String clockType) {
        // Same signature and result type as clockIn, so the two differ only in endpoint; a call
        // with the same values reaches a different server operation.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).clockValidate(uuid, companyId, lnglat, clockType);
    }

    @Override
    public Observable<BaseResponse<PageBean<ClockInBean>>> clockRecord(String uuid, String companyId, String clockDate, String pageNumber, String pageSize) {
        // Uses pageNumber/pageSize naming, unlike the current/size pair of the store and project
        // lists.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).clockRecord(uuid, companyId, clockDate, pageNumber, pageSize);
    }

    @Override
    public Observable<BaseResponse<PageBean<FollowRecordsBean>>> followRecords(String uuid, String distributionCompanyId, String followTime, String pageNumber, String pageSize) {
        // Paged by pageNumber/pageSize and filtered by followTime as given.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).followRecords(uuid, distributionCompanyId, followTime, pageNumber, pageSize);
    }

    @Override
    public Observable<BaseResponse<String>> addRecord(String uuid, String distributionCompanyId, String content) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).addRecord(uuid, distributionCompanyId, content);
    }

    @Override
    public Observable<BaseResponse<HouseDetailResultBean>> getHouseDetail(String uuid, String projectId) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).getHouseDetail(uuid, projectId);
    }

    @Override
    public Observable<BaseResponse<PageBean<TodayOrderBean>>> queryTodayOrder(String uuid, String left, String right, String size, String current) {
        // Here size comes before current, the reverse of queryStoreList and queryProjectList, so
        // passing values in the usual order swaps the page number and page size.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryTodayOrder(uuid, left, right, size, current);
    }

    @Override
    public Observable<BaseResponse<PhotoListBean>> queryPictures(String uuid, String projectId) {
        // The project's pictures come back as one PhotoListBean, with no paging values sent.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).queryPictures(uuid, projectId);
    }

    @Override
    public Observable<BaseResponse<ShareTaskBean>> getShareContent(String uuid, String id) {
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).getShareContent(uuid, id);
    }

    @Override
    public Observable<BaseResponse<DistributionBean>> querySign(String uuid, String projectId) {
        // Returns a single DistributionBean for one project, unlike querySignedStores, which
        // returns a page of stores.
        return mBaseHttp.createService("https://api.agent-service.example/", StoreApi.class).querySign(uuid, projectId);
    }
}
