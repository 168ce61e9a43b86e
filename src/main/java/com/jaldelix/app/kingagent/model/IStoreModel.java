package com.jaldelix.app.kingagent.model;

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
import com.jaldelix.library.base.BaseResponse;

import io.reactivex.Observable;

/**
 * Every call takes the session token first. Numbers, coordinates and flags such as collect travel
 * as Strings.
 */
public interface IStoreModel {

    Observable<BaseResponse<PhotoListBean>> queryPictures(String token, String projectId);

    /**
     * clockIn and clockValidate share one signature, and both send the location as one lnglat
     * string.
     */
    Observable<BaseResponse<ClockInBean>> clockIn(String token, String companyId, String lnglat, String clockType);

    Observable<BaseResponse<ClockInBean>> clockValidate(String token, String companyId, String lnglat, String clockType);

    /**
     * Paging comes last here, pageNumber before pageSize, as in queryProjectList and
     * queryCanSignStore.
     */
    Observable<BaseResponse<PageBean<ClockInBean>>> clockRecord(String token, String companyId, String clockDate, String pageNumber, String pageSize);

    Observable<BaseResponse<CitysBean>> queryCitys(String token);

    Observable<BaseResponse<CitysBean>> queryProjectCitys(String token);


    /**
     * 报名查询
     */
    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectList(String token, String cityId, String areaId, String name, String current, String size);


    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectCanSign(String token, String distributionCompanyId);

    /**
     * 报名
     */
    Observable<BaseResponse<String>> sign(String token, SignInfoBean signInfo);

    /**
     * 查看投放详情
     */
    Observable<BaseResponse<DistributionBean>> querySign(String token, String projectId);

    Observable<BaseResponse<StoreDetailBean>> queryStoreDetail(String token, String storeId);

    Observable<BaseResponse<HouseDetailResultBean>> getHouseDetail(String token, String houseId);

    /**
     * current also comes before size here, and the cityId, areaId, name, collect and location
     * filters are plain Strings.
     */
    Observable<BaseResponse<PageBean<StoreBean>>> queryStoreList(String token, String cityId, String areaId, String name, String collect, String current, String size, String location);

    /**
     * 查看已报名的商店(签约)
     */
    Observable<BaseResponse<PageBean<StoreBean>>> querySignedStores(String token, String id);

    /**
     * This takes the same AddStoreBean as updateStore, but insert answers with a HouseBean and
     * update with a plain String.
     */
    Observable<BaseResponse<HouseBean>> insertStore(String token, AddStoreBean addStoreBean);

    Observable<BaseResponse<String>> updateStore(String token, AddStoreBean addStoreBean);

    Observable<BaseResponse<FollowBean>> queryFollowInfo(String token, String distributionCompanyId);

    /**
     * distributionCompanyId matches queryFollowInfo, and pageNumber precedes pageSize here.
     */
    Observable<BaseResponse<PageBean<FollowRecordsBean>>> followRecords(String token, String distributionCompanyId, String followTime, String pageNumber, String pageSize);

    Observable<BaseResponse<String>> addRecord(String token, String distributionCompanyId, String content);

    Observable<BaseResponse<String>> editStore(String token, EditStoreBean bean);

    Observable<BaseResponse<PageBean<TodayOrderBean>>> queryTodayOrder(String token, String left, String right, String size,String current);

    /**
     * Paging comes last, after projectId and the cityId, areaId and name filters, with current
     * first.
     */
    Observable<BaseResponse<PageBean<StoreBean>>> queryCanSignStore(String token, String projectId, String cityId, String areaId, String name, String current, String size);

    Observable<BaseResponse<String>> collect(String token, String storeId);

    Observable<BaseResponse<ShareTaskBean>> getShareContent(String token, String houseId);

    /**
     * All five arguments are Strings, so transposing content, followTime or followType still
     * compiles.
     */
    Observable<BaseResponse<String>> createFollow(String token, String distributionCompanyId, String content, String followTime, String followType);

}
