/*
 * Declares order and notice calls, each returning an RxJava Observable of BaseResponse, with the
 * session token first. Orders are listed, counted, added, detailed, refused and marked for
 * userCome. Notices are counted, paged and marked read one at a time or all at once.
 */
package com.jaldelix.app.kingagent.model;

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

public interface IOrderModel {

    /**
     * current comes before size here, as in IStoreModel.queryStoreList.
     */
    Observable<BaseResponse<PageBean<CustomerBean>>> queryOrders(String token, String dealStatus, String current, String size, String name);

    Observable<BaseResponse<PageBean<SimpleHouseBean>>> queryHouse(String token);

    Observable<BaseResponse<OrderNumBean>> queryOrderNum(String token);

    Observable<BaseResponse<CountBean>> queryNoticeNumber(String token);

    /**
     * Paging here is pageNum then pageSize, the same order as current then size in queryOrders.
     */
    Observable<BaseResponse<PageBean<NoticeBean>>> queryNotices(String token, String pageNum, String pageSize);

    Observable<BaseResponse<BaseResult>> readAll(String token);

    Observable<BaseResponse<BaseResult>> readNotice(String token,String noticeId);

    /**
     * The order goes as one AddOrderBean, and its reply is a ResultBean rather than the BaseResult
     * that userCome returns.
     */
    Observable<BaseResponse<ResultBean>> addOrder(String token, AddOrderBean addOrderBean);

    /**
     * All eight parameters are Strings, so the compiler cannot catch reordered fullContact
     * arguments, name or codeContent.
     */
    Observable<BaseResponse<BaseResult>> userCome(String token,String orderId,String fullContacto,String fullContacttw,String fullContactth,String fullContactf,String name,String codeContent);

    Observable<BaseResponse<DecodeResultBean>> decodeQrCode(String token, String url);

    Observable<BaseResponse<OrderDetailBean>> queryOrderDetail(String token, String reservationId);

    /**
     * The reply body is a plain String, not a BaseResult as in readNotice, and message goes after
     * reservationId.
     */
    Observable<BaseResponse<String>> refuse(String token, String reservationId, String message);
}
