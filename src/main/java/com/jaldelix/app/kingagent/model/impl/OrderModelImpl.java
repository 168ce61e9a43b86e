/*
 * Sends order and notice requests for the client. Every method gets an OrderApi service from the
 * shared BaseHttp at one base address and calls the matching endpoint with the caller's arguments
 * in the same order. It returns the resulting Observable of BaseResponse. The class keeps no state
 * besides the BaseHttp and does no validation or conversion. Subscription and error handling stay
 * with the caller.
 */
package com.jaldelix.app.kingagent.model.impl;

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
import com.jaldelix.app.kingagent.model.IOrderModel;
import com.jaldelix.app.kingagent.model.api.OrderApi;
import com.jaldelix.library.base.BaseResponse;
import com.jaldelix.library.network.BaseHttp;

import io.reactivex.Observable;

public class OrderModelImpl implements IOrderModel {
    /**
     * The only state; set once by the constructor and used by every request below.
     */
    private BaseHttp mBaseHttp;

    public OrderModelImpl(BaseHttp baseHttp) {
        this.mBaseHttp = baseHttp;
    }

    @Override
    public Observable<BaseResponse<OrderNumBean>> queryOrderNum(String uuid) {
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryOrderNum(uuid);
    }

    @Override
    public Observable<BaseResponse<PageBean<CustomerBean>>> queryOrders(String uuid, String dealStatus, String current, String size, String name) {
        // Paging values arrive as Strings and reach the endpoint without parsing, so a first page
        // of ten is sent as current "1" and size "10"; formatting them is the caller's job.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryOrders(uuid, dealStatus, current, size, name);
    }

    @Override
    public Observable<BaseResponse<String>> refuse(String uuid, String id, String remarks) {
        // The refusal remarks are forwarded as given, with no check for null or empty text.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).refuse(uuid, id, remarks);
    }

    @Override
    public Observable<BaseResponse<OrderDetailBean>> queryOrderDetail(String uuid, String id) {
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryOrderDetail(uuid, id);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> userCome(String uuid, String orderId, String fullContacto, String fullContacttw, String fullContactth, String fullContactf, String name, String codeContent) {
        // All eight parameters are Strings passed by position, so the four fullContact values,
        // name and codeContent must stay in this order; a swapped pair is not caught by the
        // compiler.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).userCome(uuid, orderId, fullContacto, fullContacttw, fullContactth, fullContactf, name, codeContent);
    }

    @Override
    public Observable<BaseResponse<DecodeResultBean>> decodeQrCode(String uuid, String url) {
        // Decoding happens at the endpoint; this method only forwards the url with the uuid.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).decodeQrCode(uuid, url);
    }

    @Override
    public Observable<BaseResponse<ResultBean>> addOrder(String uuid, AddOrderBean bean) {
        // The AddOrderBean goes to the endpoint whole, unlike the other calls here, whose values
        // travel as separate Strings.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).addOrder(uuid, bean);
    }

    @Override
    public Observable<BaseResponse<PageBean<SimpleHouseBean>>> queryHouse(String uuid) {
        // Only the uuid is sent, yet a PageBean comes back, so page and size are chosen by the
        // endpoint.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryHouse(uuid);
    }

    @Override
    public Observable<BaseResponse<PageBean<NoticeBean>>> queryNotices(String uuid, String current, String size) {
        // Same String paging as queryOrders, with current before size.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryNotices(uuid, current, size);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> readAll(String uuid) {
        // Returns only a BaseResult, not the updated notices, so a list or count shown earlier has
        // to be queried again to change.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).readAll(uuid);
    }

    @Override
    public Observable<BaseResponse<BaseResult>> readNotice(String uuid, String id) {
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).readNotice(uuid, id);
    }

    @Override
    public Observable<BaseResponse<CountBean>> queryNoticeNumber(String uuid) {
        // The notice count arrives as a CountBean, apart from the paged notice list.
        return mBaseHttp.createService("https://api.agent-service.example/", OrderApi.class).queryNoticeNumber(uuid);
    }
}
