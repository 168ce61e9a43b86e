/*
 * Declares the Retrofit endpoints for cities, distribution companies (stores), projects, follow-up
 * records, clock-ins, signing and today's orders. Every method takes the caller's "uuid" header
 * and returns an RxJava Observable of BaseResponse, so a request is sent only when it is
 * subscribed to. All parameters are Strings, so numbers such as page indexes are formatted by the
 * caller. Most lists page with current/size, but clockRecord and followRecords use
 * pageNumber/pageSize. Several methods share one server path with different payloads, so changing
 * a path affects each method that uses it.
 */
package com.jaldelix.app.kingagent.model.api;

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
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.bean.StoreDetailBean;
import com.jaldelix.app.kingagent.bean.TodayOrderBean;
import com.jaldelix.library.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface StoreApi {
    /**
     * Reads the server city list into CitysBean, the same model that queryProjectCitys fills from
     * its own path.
     */
    @GET("serverCity/cityList")
    Observable<BaseResponse<CitysBean>> queryCitys(@Header("uuid") String uuid);

    /**
     * Unlike queryProjectList, which sends its filters as query parameters, this list posts them
     * as form fields, including collect and location.
     */
    @FormUrlEncoded
    @POST("proDistributionCompany/serverCompany/list")
    Observable<BaseResponse<PageBean<StoreBean>>> queryStoreList(@Header("uuid") String uuid,
                                                                 @Field("cityId") String cityId,
                                                                 @Field("areaId") String areaId,
                                                                 @Field("name") String name,
                                                                 @Field("collect") String collect,
                                                                 @Field("current") String pageNumber,
                                                                 @Field("size") String pageSize,
                                                                 @Field("location")String location);

    /**
     * Takes the same filters as queryStoreList plus projectId, but without collect or location,
     * and posts them to a different path.
     */
    @FormUrlEncoded
    @POST("proDistributionCompany/proCompanyList")
    Observable<BaseResponse<PageBean<StoreBean>>> queryCanSignStore(@Header("uuid") String uuid,
                                                                    @Field("projectId") String projectId,
                                                                    @Field("cityId") String cityId,
                                                                    @Field("areaId") String areaId,
                                                                    @Field("name") String name,
                                                                    @Field("current") String pageNumber,
                                                                    @Field("size") String pageSize);

    /**
     * Looks up one record by the id query parameter and returns a StoreDetailBean.
     */
    @GET("proDistributionCompany/info")
    Observable<BaseResponse<StoreDetailBean>> queryStoreDetail(@Header("uuid") String uuid,
                                                               @Query("id") String id);

    /**
     * The AddStoreBean body is serialized by whichever converter the Retrofit instance registers,
     * and the reply is typed as HouseBean.
     */
    @POST("proDistributionCompany/create")
    Observable<BaseResponse<HouseBean>> insertStore(@Header("uuid") String uuid,
                                                    @Body AddStoreBean bean);

    /**
     * updateStore and editStore post to the same path and differ only in body type, AddStoreBean
     * or EditStoreBean, so the server receives whatever fields the chosen bean serializes to.
     */
    @POST("proDistributionCompany/updateInfo")
    Observable<BaseResponse<String>> updateStore(@Header("uuid") String uuid,
                                                 @Body AddStoreBean bean);

    /**
     * Uses the same endpoint as updateStore, and both read the reply as a raw String, so a change
     * to this path must be mirrored there.
     */
    @POST("proDistributionCompany/updateInfo")
    Observable<BaseResponse<String>> editStore(@Header("uuid") String uuid,
                                               @Body EditStoreBean bean);

    /**
     * Reads a different path from queryCitys but maps the reply into the same CitysBean.
     */
    @GET("projectCity/projectCity")
    Observable<BaseResponse<CitysBean>> queryProjectCitys(@Header("uuid") String uuid);

    /**
     * 获取项目列表
     *
     * @param uuid     {@link String}
     * @param cityId   {@link String}
     * @param areaId   {@link String}
     * @param name     {@link String}
     * @param pageNum  {@link String}
     * @param pageSize {@link String}
     * @return {@link Observable<BaseResponse<PageBean<ProjectBean>>>}
     */
    @GET("userProject/projectList")
    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectList(@Header("uuid") String uuid,
                                                                     @Query("cityId") String cityId,
                                                                     @Query("areaId") String areaId,
                                                                     @Query("name") String name,
                                                                     @Query("current") String pageNum,
                                                                     @Query("size") String pageSize);

    /**
     * 获取项目详情
     * @param uuid {@link String}
     * @param id {@link String}
     * @return {@link Observable<BaseResponse<HouseDetailResultBean>>}
     */
    @GET("proProject/projectInfo")
    Observable<BaseResponse<HouseDetailResultBean>> getHouseDetail(@Header("uuid") String uuid,
                                                                   @Query("id") String id);

    /**
     * 获取项目照片集合
     * @param uuid {@link String}
     * @param id {@link String}
     * @return {@link Observable <BaseResponse < PhotoListBean>>}
     */
    @GET("proProjectPicture/pictureList")
    Observable<BaseResponse<PhotoListBean>> queryPictures(@Header("uuid") String uuid,
                                                          @Query("id") String id);
    /**
     * Shares its path with followRecords, but sends only the company id and maps the reply to
     * FollowBean rather than to a page of FollowRecordsBean.
     */
    @GET("proDistributionCompanyFollow/infoList")
    Observable<BaseResponse<FollowBean>> queryFollowInfo(@Header("uuid") String uuid,
                                                         @Query("distributionCompanyId") String companyId);
    /**
     * Takes exactly the same fields as clockIn and differs only in path, so one set of companyId,
     * lnglat and clockType strings can be reused for both calls. Both reply with ClockInBean.
     */
    @FormUrlEncoded
    @POST("storeClock/clockValidate")
    Observable<BaseResponse<ClockInBean>> clockValidate(@Header("uuid") String uuid,
                                                        @Field("companyId") String companyId,
                                                        @Field("lnglat") String lnglat,
                                                        @Field("clockType") String clockType);
    /**
     * lnglat is sent as one string field, so its formatting is left entirely to the caller.
     */
    @FormUrlEncoded
    @POST("storeClock/clock")
    Observable<BaseResponse<ClockInBean>> clockIn(@Header("uuid") String uuid,
                                                  @Field("companyId") String companyId,
                                                  @Field("lnglat") String lnglat,
                                                  @Field("clockType") String clockType);

    /**
     * Pages with pageNumber and pageSize fields rather than the current and size names most other
     * lists use, and clockDate is passed as a plain string.
     */
    @FormUrlEncoded
    @POST("storeClock/read/list")
    Observable<BaseResponse<PageBean<ClockInBean>>> clockRecord(@Header("uuid") String uuid,
                                                           @Field("companyId") String companyId,
                                                           @Field("clockDate") String clockDate,
                                                           @Field("pageNumber") String pageNumber,
                                                           @Field("pageSize") String pageSize);

    /**
     * Issued as a GET with the company id in the query string, and the reply is read as a raw
     * String.
     */
    @GET("collectCompany/follow")
    Observable<BaseResponse<String>> collect(@Header("uuid") String uuid,
                                             @Query("distributionCompanyId")String companyId);

    /**
     * Lists the stores linked to one project and wraps them in a PageBean, although no page
     * parameters are sent.
     */
    @GET("projectCompany/companyList")
    Observable<BaseResponse<PageBean<StoreBean>>> querySignedStores(@Header("uuid") String uuid,
                                                                    @Query("projectId") String projectId);

    /**
     * The counterpart of querySignedStores: given a distributionCompanyId, it returns a PageBean
     * of ProjectBean, again without paging parameters.
     */
    @GET("projectCompany/signList")
    Observable<BaseResponse<PageBean<ProjectBean>>> queryProjectCanSign(@Header("uuid") String uuid,
                                                                        @Query("distributionCompanyId") String storeId);

    /**
     * Sends only projectId and returns a single DistributionBean rather than a list.
     */
    @GET("proDistributionCompany/userAbleSigndc")
    Observable<BaseResponse<DistributionBean>> querySign(@Header("uuid") String uuid,
                                                         @Query("projectId") String projectId);
    /**
     * Shares its path with queryFollowInfo but adds followTime, pageNumber and pageSize, and reads
     * the reply as a page of FollowRecordsBean.
     */
    @GET("proDistributionCompanyFollow/infoList")
    Observable<BaseResponse<PageBean<FollowRecordsBean>>> followRecords(@Header("uuid") String uuid,
                                                                        @Query("distributionCompanyId") String id,
                                                                        @Query("followTime") String time,
                                                                        @Query("pageNumber") String page,
                                                                        @Query("pageSize") String size);

    /**
     * Fetches by project id from the share variant of the project-info path, returning
     * ShareTaskBean instead of the HouseDetailResultBean that getHouseDetail reads.
     */
    @GET("proProject/projectInfoShare")
    Observable<BaseResponse<ShareTaskBean>> getShareContent(@Header("uuid") String uuid,
                                                            @Query("id") String id);

    /**
     * 获取今日订单列表
     *
     * @param uuid {@link String}
     * @return {@link Observable<BaseResponse<PageBean<TodayOrderBean>>>}
     */
    @GET("sysUser/page/orderList")
    Observable<BaseResponse<PageBean<TodayOrderBean>>> queryTodayOrder(@Header("uuid") String uuid,
                                                                       @Query("left") String left,
                                                                       @Query("right") String right,
                                                                       @Query("size") String size,
                                                                       @Query("current") String current);

    /**
     * Each named String becomes its own multipart part through the registered converter. images
     * carries no part name because each MultipartBody.Part already holds its own headers, and
     * Retrofit skips a null value or null list.
     */
    @Multipart
    @POST("projectCompany/sign/project")
    Observable<BaseResponse<String>> sign(@Header("uuid") String uuid,
                                          @Part("projectId") String projectId,
                                          @Part("projectName") String projectName,
                                          @Part("distributionCompanyId") String distributionCompanyId,
                                          @Part("distributionCompanyName") String distributionCompanyName,
                                          @Part("validityTimeStart") String start,
                                          @Part("validityTimeEnd") String end,
                                          @Part("companyName") String companyName,
                                          @Part("dutyName") String dutyName,
                                          @Part("telphone") String phone,
                                          @Part List<MultipartBody.Part> images);

    /**
     * Posts to the same path as createFollow but sends only the company id and content, leaving
     * followTime and followType out of the form.
     */
    @FormUrlEncoded
    @POST("proDistributionCompanyFollow/crateInfo")
    Observable<BaseResponse<String>> addRecord(@Header("uuid") String uuid,
                                               @Field("distributionCompanyId") String id,
                                               @Field("content") String record);

    /**
     * A fuller form of addRecord on the same path. It adds followTime and the type argument, which
     * goes out under the field name followType.
     */
    @FormUrlEncoded
    @POST("proDistributionCompanyFollow/crateInfo")
    Observable<BaseResponse<String>> createFollow(@Header("uuid") String uuid,
                                                  @Field("distributionCompanyId") String id,
                                                  @Field("content") String content,
                                                  @Field("followTime") String followTime,
                                                  @Field("followType") String type);
}
