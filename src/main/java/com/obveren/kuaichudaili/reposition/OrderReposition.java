/*
 * Retrofit endpoints for the agent's shop orders: listing them, viewing one in detail, agreeing to
 * a refund, and confirming that goods were shipped.
 */
package com.obveren.kuaichudaili.reposition;

import com.obveren.kuaichudaili.domain.params.AgreeRefundParams;
import com.obveren.kuaichudaili.domain.params.ConfirmSendGoodParams;
import com.obveren.kuaichudaili.domain.params.LookOrderParams;
import com.obveren.kuaichudaili.domain.params.OrderDetailsParams;
import com.obveren.kuaichudaili.domain.result.AgreeRefundresult;
import com.obveren.kuaichudaili.domain.result.ConfirmSendGoodResult;
import com.obveren.kuaichudaili.domain.result.LookOrderResult;
import com.obveren.kuaichudaili.domain.result.OrderDetailsResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method POSTs its params object as the body to a shopOrder path relative to the base URL.
 * The returned Call does nothing until it is executed or enqueued.
 */
public interface OrderReposition {
    //查看订单列表
    @POST("shopOrder/listGoodOrderByAgent")
    Call<LookOrderResult> lookOrder(@Body LookOrderParams params);

    //同意退款
    @POST("shopOrder/agreeRefund")
    Call<AgreeRefundresult> agreeRefund(@Body AgreeRefundParams params);

    //确认已寄货
    @POST("shopOrder/confirmSendGood")
    Call<ConfirmSendGoodResult> confirmSendGood(@Body ConfirmSendGoodParams params);

    //查看订单详情
    @POST("shopOrder/viewGoodOrder")
    Call<OrderDetailsResult> orderDetails(@Body OrderDetailsParams params);
}
