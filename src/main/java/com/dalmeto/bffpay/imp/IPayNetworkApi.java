/*
 * Retrofit declarations of the BFF pay endpoints behind IBffPay, one POST each. The form calls
 * send their map entries as url-encoded fields. init sends no fields and is marked ClearText, and
 * getTradeStatus names its three fields instead of taking a map.
 */
package com.dalmeto.bffpay.imp;

import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.sdk.bff.annotations.ClearText;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * BFF pay calls. init goes out in clear text: its answer tells whether later calls may too.
 */
public interface IPayNetworkApi {

    @ClearText
    @POST("/v1/payment/init")
    Call<BaseResult<InitResult>> init();

    /**
     * Retrofit rejects a FieldMap that holds a null key or value, so every map passed to these
     * calls must drop nulls first.
     */
    @FormUrlEncoded
    @POST("/v1/payment/payway")
    Call<BaseResult<PayConfig>> getPayWayConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/payment/youth/checkcharge")
    Call<BaseResult<CheckChargeResult>> checkCharge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/payment/youth/reportcharge")
    Call<BaseResult<CheckChargeResult>> reportCharge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/payment/order/create")
    Call<BaseResult<CreateOrderResult>> createOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/payment/trade/status")
    Call<BaseResult<OrderStatus>> getTradeStatus(@Field("nid") String nid, @Field("token") String token,
                                                 @Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("/v1/payment/delivery/notify")
    Call<BaseResult<Object>> notifyDelivery(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/payment/products")
    Call<BaseResult<Map>> getProducts(@FieldMap Map<String, Object> params);
}
