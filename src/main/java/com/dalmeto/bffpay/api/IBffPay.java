/*
 * Declares the pay calls a client makes to the BFF backend: set up, look up pay ways, check and
 * report youth charges, create an order, then poll its status and report delivery. Each call
 * returns nothing and hands its BaseResult to the given callback, so the result arrives later
 * rather than as a return value.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.DeliveryParams;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.bffpay.api.bean.ReportChargeParams;

import java.util.Map;

/**
 * The BFF pay calls. Every answer reaches its callback on the main thread.
 */
public interface IBffPay {

    void init(ICallback<BaseResult<InitResult>> callback);

    /**
     * Takes the same shelf, area, currency and money values that PayParams carries for the order.
     */
    void getPayWayConfig(String shelfId, String area, String currency, String money,
                         ICallback<BaseResult<PayConfig>> callback);

    void checkCharge(CheckChargeParams checkChargeParams, ICallback<BaseResult<CheckChargeResult>> callback);

    void reportCharge(ReportChargeParams reportChargeParams, ICallback<BaseResult<CheckChargeResult>> callback);

    void createOrder(PayParams payParams, ICallback<BaseResult<CreateOrderResult>> callback);

    void getTradeStatus(String nid, String token, String orderId, ICallback<BaseResult<OrderStatus>> callback);

    void notifyDelivery(DeliveryParams deliveryParams, ICallback<BaseResult<Object>> callback);

    void getProducts(Map<String, Object> params, ICallback<BaseResult<Map>> callback);
}
