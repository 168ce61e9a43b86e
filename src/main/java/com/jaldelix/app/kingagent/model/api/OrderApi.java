package com.jaldelix.app.kingagent.model.api;

import com.jaldelix.app.kingagent.bean.AddOrderBean;
import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.app.kingagent.bean.CountBean;
import com.jaldelix.app.kingagent.bean.CustomerBean;
import com.jaldelix.app.kingagent.bean.DecodeResultBean;
import com.jaldelix.app.kingagent.bean.NoticeBean;
import com.jaldelix.app.kingagent.bean.OrderDetailBean;
import com.jaldelix.app.kingagent.bean.OrderNumBean;
import com.jaldelix.app.kingagent.bean.PageBean;
import com.jaldelix.app.kingagent.bean.ResultBean;
import com.jaldelix.app.kingagent.bean.SimpleHouseBean;
import com.jaldelix.library.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call sends the session token as a "uuid" header. Paged lists send the page index as
 * "current" and the page length as "size", both as strings, and the numbers reach the server
 * unchanged. Retrofit leaves out a query or form parameter whose value is null, so passing null
 * for dealStatus or the customer filter drops that parameter instead of sending it empty.
 * queryOrders sends its customerId argument under the key "name". userCome also sends a "name"
 * field that its Javadoc does not list. addOrder is the only call here that is not form-encoded or
 * query-based: the AddOrderBean goes as the whole request body through whatever converter the
 * Retrofit instance registers. readNotice and readAll mark messages read through GET requests that
 * carry only the token and, for readNotice, the message id. All list responses arrive wrapped in
 * BaseResponse<PageBean<...>>, so callers unwrap twice.
 */
public interface OrderApi {
    /**
     * 获取关于我的订单列表
     *
     * @param dealStatus {@link String}
     * @param pageNumber {@link String}
     * @param pageSize   {@link String}
     * @param customerId {@link String}
     * @return {@link Observable<BaseResponse<PageBean<CustomerBean>>>}
     */
    @GET("order/general/list")
    Observable<BaseResponse<PageBean<CustomerBean>>> queryOrders(@Header("uuid") String uuid,
                                                                 @Query("dealStatus") String dealStatus,
                                                                 @Query("current") String pageNumber,
                                                                 @Query("size") String pageSize,
                                                                 @Query("name") String customerId);

    /**
     * 订单数量
     *
     * @param uuid {@link String}
     * @return {@link Observable<BaseResponse<OrderNumBean>>}
     */
    @GET("sysUser/page")
    Observable<BaseResponse<OrderNumBean>> queryOrderNum(@Header("uuid") String uuid);

    /**
     * 接待订单
     * @param orderId {@link String}
     * @param fullContacto {@link String}
     * @param fullContacttw {@link String}
     * @param fullContactth {@link String}
     * @param fullContactf {@link String}
     * @param codeContent {@link String}
     * @return {@link Observable< BaseResponse< BaseResult>>}
     */
    @FormUrlEncoded
    @POST("order/boading")
    Observable<BaseResponse<BaseResult>> userCome(@Header("uuid") String uuid,
                                                  @Field("orderId") String orderId,
                                                  @Field("fullContacto") String fullContacto,
                                                  @Field("fullContacttw") String fullContacttw,
                                                  @Field("fullContactth") String fullContactth,
                                                  @Field("fullContactf") String fullContactf,
                                                  @Field("name") String name,
                                                  @Field("codeContent") String codeContent);

    /**
     * 订单详情
     *
     * @param uuid {@link String}
     * @param id   {@link String}
     * @return {@link Observable<BaseResponse<OrderDetailBean>>}
     */
    @GET("order/generalInfo")
    Observable<BaseResponse<OrderDetailBean>> queryOrderDetail(@Header("uuid") String uuid,
                                                               @Query("id") String id);

    /**
     * 拒绝推荐
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<BaseResponse<String>> refuse(@Header("uuid") String uuid,
                                            @Field("id") String id,
                                            @Field("remarks") String remarks);

    /**
     * 查询房源
     * @param uuid
     * @return
     */
    @GET("userProject/userProjectList")
    Observable<BaseResponse<PageBean<SimpleHouseBean>>> queryHouse(@Header("uuid") String uuid);

    /**
     * 添加订单
     * @param uuid
     * @return
     */
    @POST("order/fcOrder")
    Observable<BaseResponse<ResultBean>> addOrder(@Header("uuid") String uuid,
                                                  @Body AddOrderBean bean);

    /**
     * 获取消息列表
     * @param uuid
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("userMessage/signedMessage")
    Observable<BaseResponse<PageBean<NoticeBean>>> queryNotices(@Header("uuid") String uuid,
                                                                @Query("current") String pageNumber,
                                                                @Query("size") String pageSize);

    /**
     * 标记已读
     *
     * @param id
     * @return
     */
    @GET("userMessage/signedMessageRead")
    Observable<BaseResponse<BaseResult>> readNotice(@Header("uuid") String uuid,
                                                    @Query("id") String id);

    /**
     * 一键已读
     *
     * @return
     */
    @GET("userMessage/signedFullRead")
    Observable<BaseResponse<BaseResult>> readAll(@Header("uuid") String uuid);

    /**
     * 获取未读消息数量
     * @param uuid
     * @return
     */
    @GET("userMessage/signedNotReadCount")
    Observable<BaseResponse<CountBean>> queryNoticeNumber(@Header("uuid") String uuid);

    /**
     * 识别二维码
     * @param uuid
     * @param url
     * @return
     */
    @GET("order/decodeQrCode")
    Observable<BaseResponse<DecodeResultBean>> decodeQrCode(@Header("uuid") String uuid,
                                                            @Query("url") String url);
}
