/*
 * Implements IBffPay by turning each call's arguments into a request map or argument list,
 * building the API through NetworkModule, and enqueuing the call so the result arrives
 * asynchronously through CallbackProcessor. Every response body goes to the caller's callback
 * unchanged, including one with a non-zero code, and every transport failure becomes an error
 * result. init is the only method with effects beyond its request: on a code-0 response with data,
 * it caches the InitResult and may switch NetworkModule to its non-encrypting client. Later calls
 * pick that client up because each method resolves the API at call time.
 */
package com.dalmeto.bffpay.imp;

import android.text.TextUtils;

import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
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

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BffPayService implements IBffPay{

    @Override
    public void init(final ICallback<BaseResult<InitResult>> callback){
        // Built without a DoID through createWithoutDoid, unlike every other request in this
        // class, which uses create.
        Call<BaseResult<InitResult>> call = NetworkModule.createWithoutDoid(IPayNetworkApi.class).init();
        call.enqueue(new Callback<BaseResult<InitResult>>(){
            @Override
            public void onResponse(Call<BaseResult<InitResult>> call, Response<BaseResult<InitResult>> response){
                BaseResult<InitResult> baseResult = response.body();
                // Caching requires code 0 and non-null data. Any other body, or a null body,
                // leaves BffPayCache and the client unchanged but is still passed on below.
                if(baseResult != null && baseResult.getCode() == 0 && baseResult.getData() != null){
                    InitResult initResult = baseResult.getData();
                    // Stored before the callback is posted, so BffPayCache.getInitResult already
                    // returns it inside the caller's callback.
                    BffPayCache.setInitResult(initResult);

                    // 按初始化结果切换为不加密的BffClient
                    if(initResult.isCcr()){
                        // Runs before the result is handed to the caller, so requests started from
                        // within the callback already go through the non-encrypting client.
                        NetworkModule.setBffClient4NotEncryption();
                    }
                }

                // Called whatever the body's code, so a caller of init sees server errors as well
                // as successes. BffPayManager.init passes a null callback, so nothing is delivered
                // on that path.
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<InitResult>> call, Throwable t){
                // A transport failure leaves BffPayCache empty and keeps NetworkModule on its
                // current client.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getPayWayConfig(String shelfId, String area, String currency, String money,
                                final ICallback<BaseResult<PayConfig>> callback){
        // Only non-empty filters go into the map, and TextUtils.isEmpty treats null and "" alike.
        // For example, shelfId "S1" with area "" and currency and money null sends just
        // shelf_id=S1.
        Map<String, Object> params = new HashMap<>(8);
        if(!TextUtils.isEmpty(shelfId)){
            params.put("shelf_id", shelfId);
        }
        if(!TextUtils.isEmpty(area)){
            params.put("area", area);
        }
        if(!TextUtils.isEmpty(currency)){
            params.put("currency", currency);
        }
        if(!TextUtils.isEmpty(money)){
            params.put("money", money);
        }

        // The API comes from NetworkModule.create at call time. This uses Bff's global client
        // before init has switched clients, and the non-encrypting client after.
        Call<BaseResult<PayConfig>> call = NetworkModule.create(IPayNetworkApi.class).getPayWayConfig(params);
        // Retrofit routes any HTTP response to onResponse, with a null body for non-2xx statuses.
        // Only transport or parsing failures reach onFailure.
        call.enqueue(new Callback<BaseResult<PayConfig>>(){
            @Override
            public void onResponse(Call<BaseResult<PayConfig>> call, Response<BaseResult<PayConfig>> response){
                BaseResult<PayConfig> baseResult = response.body();
                // A null body becomes a code -1 result inside doCallback, so the callback never
                // receives null.
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<PayConfig>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void checkCharge(CheckChargeParams checkChargeParams, final ICallback<BaseResult<CheckChargeResult>> callback){
        Map<String, Object> params = new HashMap<>(8);
        // These five keys are always put, even when a getter returns null, since HashMap accepts
        // null values. checkChargeParams itself must be non-null because its getters are called
        // directly.
        params.put("nid", checkChargeParams.getNid());
        params.put("token", checkChargeParams.getToken());
        params.put("zone_id", checkChargeParams.getZoneId());
        params.put("role_id", checkChargeParams.getRoleId());
        params.put("pre_money", checkChargeParams.getPreMoney());

        // Optional fields are added only when non-empty, so an empty age leaves the key out of the
        // request entirely rather than sending an empty value.
        if(!TextUtils.isEmpty(checkChargeParams.getSpecifiedAge())){
            params.put("specified_age", checkChargeParams.getSpecifiedAge());
        }
        if(!TextUtils.isEmpty(checkChargeParams.getAge())){
            params.put("age", checkChargeParams.getAge());
        }
        if(!TextUtils.isEmpty(checkChargeParams.getCurrency())){
            params.put("currency", checkChargeParams.getCurrency());
        }

        Call<BaseResult<CheckChargeResult>> call = NetworkModule.create(IPayNetworkApi.class).checkCharge(params);
        call.enqueue(new Callback<BaseResult<CheckChargeResult>>(){
            @Override
            public void onResponse(Call<BaseResult<CheckChargeResult>> call,
                                   Response<BaseResult<CheckChargeResult>> response){
                BaseResult<CheckChargeResult> baseResult = response.body();
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckChargeResult>> call, Throwable t){
                // Retrofit calls exactly one of onResponse and onFailure per call, so the callback
                // gets either the body result or this error result, never both.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void reportCharge(ReportChargeParams reportChargeParams,
                             final ICallback<BaseResult<CheckChargeResult>> callback){
        Map<String, Object> params = new HashMap<>(8);
        // Same shape as checkCharge, except the amount goes under money instead of pre_money. The
        // response is parsed into the same CheckChargeResult type.
        params.put("nid", reportChargeParams.getNid());
        params.put("token", reportChargeParams.getToken());
        params.put("zone_id", reportChargeParams.getZoneId());
        params.put("role_id", reportChargeParams.getRoleId());
        params.put("money", reportChargeParams.getMoney());

        if(!TextUtils.isEmpty(reportChargeParams.getSpecifiedAge())){
            params.put("specified_age", reportChargeParams.getSpecifiedAge());
        }
        if(!TextUtils.isEmpty(reportChargeParams.getAge())){
            params.put("age", reportChargeParams.getAge());
        }
        if(!TextUtils.isEmpty(reportChargeParams.getCurrency())){
            params.put("currency", reportChargeParams.getCurrency());
        }

        Call<BaseResult<CheckChargeResult>> call = NetworkModule.create(IPayNetworkApi.class).reportCharge(params);
        call.enqueue(new Callback<BaseResult<CheckChargeResult>>(){
            @Override
            public void onResponse(Call<BaseResult<CheckChargeResult>> call,
                                   Response<BaseResult<CheckChargeResult>> response){
                BaseResult<CheckChargeResult> baseResult = response.body();
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckChargeResult>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void createOrder(PayParams payParams, final ICallback<BaseResult<CreateOrderResult>> callback){
        // Capacity 8 is only the initial size. With up to twenty named keys plus the extra map,
        // the HashMap grows as needed.
        Map<String, Object> params = new HashMap<>(8);

        //Nid
        params.put("nid", payParams.getNid());

        //Token
        params.put("token", payParams.getToken());

        //角色ID
        if(!TextUtils.isEmpty(payParams.getRoleId())){
            // nid, token and charge_type are always sent, even when null. Every other string field
            // from here on is sent only when non-empty.
            params.put("role_id", payParams.getRoleId());
        }

        //支付渠道
        params.put("charge_type", payParams.getChargeType());

        //服务器ZoneID
        if(!TextUtils.isEmpty(payParams.getZoneId())){
            params.put("zone_id", payParams.getZoneId());
        }

        //服务器ServerID
        if(!TextUtils.isEmpty(payParams.getServerId())){
            params.put("server_id", payParams.getServerId());
        }

        //商品id
        if(!TextUtils.isEmpty(payParams.getProductId())){
            params.put("product_id", payParams.getProductId());
        }

        //充值金额
        if(!TextUtils.isEmpty(payParams.getMoney())){
            params.put("money", payParams.getMoney());
        }

        //商品在支付渠道的id
        if(!TextUtils.isEmpty(payParams.getChannelProductId())){
            params.put("channel_product_id", payParams.getChannelProductId());
        }

        //商品名称
        if(!TextUtils.isEmpty(payParams.getProductName())){
            params.put("product_name", payParams.getProductName());
        }

        //币种
        if(!TextUtils.isEmpty(payParams.getCurrency())){
            params.put("currency", payParams.getCurrency());
        }

        //业务扩展信息
        if(!TextUtils.isEmpty(payParams.getExtDetail())){
            params.put("ext_detail", payParams.getExtDetail());
        }

        //额外参数
        if(!TextUtils.isEmpty(payParams.getExtra())){
            params.put("extra", payParams.getExtra());
        }

        //渠道参数
        if(!TextUtils.isEmpty(payParams.getChannelParam())){
            params.put("channel_param", payParams.getChannelParam());
        }

        //支付货架
        if(!TextUtils.isEmpty(payParams.getShelfId())){
            params.put("shelf_id", payParams.getShelfId());
        }

        //所在地区
        if(!TextUtils.isEmpty(payParams.getArea())){
            params.put("area", payParams.getArea());
        }

        //附加参数
        if(!TextUtils.isEmpty(payParams.getAttachment())){
            params.put("attachment", payParams.getAttachment());
        }

        //游戏额外信息
        if(!TextUtils.isEmpty(payParams.getGameExtra())){
            params.put("game_extra", payParams.getGameExtra());
        }

        //应用商店区域
        if(!TextUtils.isEmpty(payParams.getStoreArea())){
            params.put("store_area", payParams.getStoreArea());
        }

        //数量
        if(payParams.getNum() > 0){
            // num is sent only when positive, so a count of 0 or below leaves the key out.
            params.put("num", payParams.getNum());
        }

        // Merged last, so any key in the extra map overrides a field set above. With getMoney "6"
        // and {"money":"9"} in the map, the request carries money=9.
        if(payParams.getExtraParamsMap() != null && !payParams.getExtraParamsMap().isEmpty()){
            params.putAll(payParams.getExtraParamsMap());
        }

        Call<BaseResult<CreateOrderResult>> call = NetworkModule.create(IPayNetworkApi.class).createOrder(params);
        call.enqueue(new Callback<BaseResult<CreateOrderResult>>(){
            @Override
            public void onResponse(Call<BaseResult<CreateOrderResult>> call,
                                   Response<BaseResult<CreateOrderResult>> response){
                BaseResult<CreateOrderResult> baseResult = response.body();
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<CreateOrderResult>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getTradeStatus(String nid, String token, String orderId,
                               final ICallback<BaseResult<OrderStatus>> callback){
        // nid, token and orderId go straight to the API method with no emptiness check, unlike the
        // map-based methods.
        Call<BaseResult<OrderStatus>> call = NetworkModule.create(IPayNetworkApi.class).getTradeStatus(nid, token,
                orderId);
        call.enqueue(new Callback<BaseResult<OrderStatus>>(){
            @Override
            public void onResponse(Call<BaseResult<OrderStatus>> call, Response<BaseResult<OrderStatus>> response){
                BaseResult<OrderStatus> baseResult = response.body();
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<OrderStatus>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void notifyDelivery(DeliveryParams deliveryParams, final ICallback<BaseResult<Object>> callback){
        Map<String, Object> params = new HashMap<>(8);
        // Every field here is optional and sent only when non-empty, including nid and token. An
        // all-empty DeliveryParams sends an empty map plus whatever getMap holds.
        if(!TextUtils.isEmpty(deliveryParams.getOrderId())){
            params.put("order_id", deliveryParams.getOrderId());
        }
        if(!TextUtils.isEmpty(deliveryParams.getChargeType())){
            params.put("charge_type", deliveryParams.getChargeType());
        }
        if(!TextUtils.isEmpty(deliveryParams.getExtDetail())){
            params.put("ext_detail", deliveryParams.getExtDetail());
        }
        if(!TextUtils.isEmpty(deliveryParams.getNid())){
            params.put("nid", deliveryParams.getNid());
        }
        if(!TextUtils.isEmpty(deliveryParams.getToken())){
            params.put("token", deliveryParams.getToken());
        }
        if(!TextUtils.isEmpty(deliveryParams.getRoleId())){
            params.put("role_id", deliveryParams.getRoleId());
        }
        if(!TextUtils.isEmpty(deliveryParams.getZoneId())){
            params.put("zone_id", deliveryParams.getZoneId());
        }
        if(!TextUtils.isEmpty(deliveryParams.getServerId())){
            params.put("server_id", deliveryParams.getServerId());
        }

        // As with createOrder's extra map, this merge comes last and overrides same-named keys set
        // above.
        if(deliveryParams.getMap() != null && deliveryParams.getMap().size() > 0){
            params.putAll(deliveryParams.getMap());
        }

        Call<BaseResult<Object>> call = NetworkModule.create(IPayNetworkApi.class).notifyDelivery(params);
        call.enqueue(new Callback<BaseResult<Object>>(){
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response){
                BaseResult<Object> baseResult = response.body();
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void getProducts(Map<String, Object> params, final ICallback<BaseResult<Map>> callback){
        // The caller's map is sent as is, with no filtering and no added keys.
        Call<BaseResult<Map>> call = NetworkModule.create(IPayNetworkApi.class).getProducts(params);
        call.enqueue(new Callback<BaseResult<Map>>(){
            @Override
            public void onResponse(Call<BaseResult<Map>> call, Response<BaseResult<Map>> response){
                BaseResult<Map> baseResult = response.body();
                // The body's data is parsed as a raw Map, so the caller receives it untyped.
                CallbackProcessor.doCallback(callback, baseResult);
            }

            @Override
            public void onFailure(Call<BaseResult<Map>> call, Throwable t){
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

}
