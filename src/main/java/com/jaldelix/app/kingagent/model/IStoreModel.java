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
 * Every call takes the session token first. Numbers, coordinates and flags such as isTicket travel
 * as Strings.
 */
public interface IStoreModel {

    Observable<BaseResponse<PhotoListBean>> queryPictures(String token, String works);

    /**
     * clockIn and clockValidate share one signature, and latitude comes before longitude in both.
     */
    Observable<BaseResponse<ClockInBean>> clockIn(String token, String latitude, String longitude, String address);

    Observable<BaseResponse<ClockInBean>> clockValidate(String token, String latitude, String longitude, String address);

    /**
     * pageSize precedes pageNum here, the reverse of queryProjectList and queryCanSignStore.
     */
    Observable<BaseResponse<PageBean<ClockInBean>>> clockRecord(String token, String pageSize, String pageNum, String month, String year);

    Observable<BaseResponse<CitysBean>> queryCitys(String token);

    Observable<BaseResponse<CitysBean>> queryProjectCitys(String token);


    /**
     * 报名查询
     */
    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectList(String token, String houseId, String keyword, String pageNum, String pageSize, String cityCode);


    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectCanSign(String token, String projectId);

    /**
     * 报名
     */
    Observable<BaseResponse<String>> sign(String token, SignInfoBean signInfo);

    /**
     * 查看投放详情
     */
    Observable<BaseResponse<DistributionBean>> querySign(String token, String ids);

    Observable<BaseResponse<StoreDetailBean>> queryStoreDetail(String token, String storeId);

    Observable<BaseResponse<HouseDetailResultBean>> getHouseDetail(String token, String houseId);

    /**
     * pageSize also comes before pageNum here, and cityCode, isTicket and isOnline follow as plain
     * Strings.
     */
    Observable<BaseResponse<PageBean<StoreBean>>> queryStoreList(String token, String houseId, String keyword, String pageSize, String pageNum, String cityCode, String isTicket, String isOnline);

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

    Observable<BaseResponse<FollowBean>> queryFollowInfo(String token, String signId);

    /**
     * signId matches queryFollowInfo, and pageNum precedes pageSize here.
     */
    Observable<BaseResponse<PageBean<FollowRecordsBean>>> followRecords(String token, String signId, String pageNum, String pageSize, String userId);

    Observable<BaseResponse<String>> addRecord(String token, String id, String mRecordSign);

    Observable<BaseResponse<String>> editStore(String token, EditStoreBean bean);

    Observable<BaseResponse<PageBean<TodayOrderBean>>> queryTodayOrder(String token, String houseId, String ticketStatus, String ticketCode,String reserveClient);

    /**
     * Paging sits between houseId and cityCode, with pageNum first.
     */
    Observable<BaseResponse<PageBean<StoreBean>>> queryCanSignStore(String token, String houseId, String pageNum, String pageSize, String cityCode, String storeName, String address);

    Observable<BaseResponse<String>> collect(String token, String storeId);

    Observable<BaseResponse<ShareTaskBean>> getShareContent(String token, String ticketId);

    /**
     * All five ids are Strings, so transposing houseId, shopId, actId or followerId still
     * compiles.
     */
    Observable<BaseResponse<String>> createFollow(String token, String houseId, String shopId, String actId, String followerId);

}
