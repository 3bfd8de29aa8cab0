/*
 * Sends payment-flow tracking events named ClientPayEvent for the cashier page and for order
 * completion. Each public helper fills a PayActionEvent.Builder with page id "pay", a page name, a
 * component, an action name and a result code. It then passes the event to report, which merges it
 * with the role level, optional product data from PayData, the pay method and two receipt ids into
 * a JSONObject sent through EchoTracker. The Fail/Failed helpers wrap a code and message into a
 * JSON string used as extra, while success helpers pass result 1.
 */
package com.dalmeto.pay.cn.tlog;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayEventReporter {
  /**
   * 事件ID： ClientPayEvent
   * 事件说明： 支付日志埋点
   * event内参：
   * 参数名称 			说明
   * attachment		订单详情
   * pageid 		 	模块(pay)
   * pagename 	   	页面
   * componentid 		控件
   * actionname 		动作
   * actionresult 		动作返回码
   * actionparam 		动作参数
   * extra 			非成功返回：错误码错误信息(json格式)
   * level 			角色等级
   * productid 		商品id
   * price 			  商品原价(标价)
   * pricecurrency   	币种(标价货币)
   * area 			    区域
   * paymethod 	     	支付方式
   * receiptid	    	pp主单号
   * PtReceiptID	   	pt主单号
   */

  public static void openCashierSuccess(PayData payData, List<PayWayEntity> payWayEntities) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_page")
            .actionName("open")
            .actionResult(1);

    //params
    Map<String, List<PayWayEntity>> m = new HashMap<>(4);
    // The full offered pay-way list, selected or not, goes into actionParam as JSON under the key
    // paymethodlist.
    m.put("paymethodlist", payWayEntities);
    builder.actionParam(Gsons.getJson(m));


    // The loop does not stop at the first match, so when several entries are selected the last
    // one's charge type wins. With none selected, or a null or empty list, payMethod stays null
    // and report leaves paymethod out.
    String payMethod = null;
    if (payWayEntities != null && payWayEntities.size() > 0) {
      for (PayWayEntity w : payWayEntities) {
        if (w.isSelect()) {
          payMethod = w.getChargeType();
        }
      }
    }

    // Both receipt ids are passed as null, so neither key appears in the properties.
    report(payData, builder.build(), payMethod,null,null);
  }

  public static void openCashierServerError(PayData payData, int code, String extra) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_page")
            .actionName("open")
            .actionResult(code)
            .extra(extra);
    report(payData, builder.build(), null,null,null);
  }


  /**
   * Turns code and info into a JSON object string used as extra. For example, code 500 with info
   * "busy" gives extra holding code 500 and info busy, and actionResult 500.
   */
  public static void openCashierFail(PayData payData, int code, String info) {
    Map<String, Object> m = new HashMap<>(4);
    m.put("code", code);
    m.put("info", info);
    openCashierServerError(payData, code, Gsons.getJson(m));
  }

  public static void createOrder(PayData payData, int result, String params, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_ordercreate")
            .actionName("router")
            .actionResult(result)
            .actionParam(params)
            .extra(extra);
    report(payData, builder.build(), payMethod,receiptID,ptReceiptID);
  }

  public static void choosePay(PayData payData, int result, String params, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_paymethod_button")
            .actionName("click")
            .actionResult(result)
            .actionParam(params)
            .extra(extra);
    report(payData, builder.build(), payMethod,receiptID,ptReceiptID);
  }


  public static void confirmPay(PayData payData, int result, String params, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_pay_button")
            .actionName("click")
            .actionResult(result)
            .actionParam(params)
            .extra(extra);
    report(payData, builder.build(), payMethod,receiptID,ptReceiptID);
  }


  /**
   * chargeEntity is dereferenced here, outside report's try block. The receipt ids come from its
   * order info when present and otherwise stay null. PayData and the pay method also come from the
   * entity.
   */
  public static void cancelPayEvent(ChargeEntity chargeEntity) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_cancel_button")
            .actionName("click")
            .actionResult(1);
    String receiptID = null;
    String ptReceiptID = null;
    if (chargeEntity.getOrderInfo() != null){
      receiptID = chargeEntity.getOrderInfo().getOrderId();
      ptReceiptID = chargeEntity.getOrderInfo().getChannelOrderId();
    }
    report(chargeEntity.getPaydata(), builder.build(), chargeEntity.getChargeType(),receiptID,ptReceiptID);
  }




  /**
   * Same wrapping as openCashierFail, with actionParam left null and the raw code reused as
   * actionResult.
   */
  public static void jumpToThirdPayFailed(PayData payData, int result, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    Map<String, Object> m = new HashMap<>(4);
    m.put("code", result);
    m.put("info", extra);
    jumpToThirdPay(payData, result, null, Gsons.getJson(m), payMethod,receiptID,ptReceiptID);
  }

  /**
   * Success is result 1 with neither params nor extra.
   */
  public static void jumpToThirdPaySuccess(PayData payData, String payMethod,String receiptID,String ptReceiptID) {
    jumpToThirdPay(payData, 1, null, null, payMethod,receiptID,ptReceiptID);
  }

  public static void jumpToThirdPay(PayData payData, int result, String params, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_3rd_request")
            .actionName("open")
            .actionResult(result)
            .actionParam(params)
            .extra(extra);
    report(payData, builder.build(), payMethod,receiptID,ptReceiptID);
  }


  public static void thirdPayFailed(PayData payData, int result, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    Map<String, Object> m = new HashMap<>(4);
    m.put("code", result);
    m.put("info", extra);
    thirdPayResult(payData, result, null, Gsons.getJson(m), payMethod,receiptID,ptReceiptID);
  }

  /**
   * Unlike the jump success path, this keeps the caller's params as actionParam.
   */
  public static void thirdPaySuccess(PayData payData, String params
          , String payMethod,String receiptID,String ptReceiptID) {
    thirdPayResult(payData, 1, params, null, payMethod,receiptID,ptReceiptID);
  }

  public static void thirdPayResult(PayData payData, int result, String params, String extra
          , String payMethod,String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_3rdresult_response")
            .actionName("router")
            .actionResult(result)
            .actionParam(params)
            .extra(extra);
    report(payData, builder.build(), payMethod,receiptID,ptReceiptID);
  }

  /**
   * Uses page receiptgoods and null PayData, so only the event fields, the level and the two
   * receipt ids are sent. No product or price keys are included.
   */
  public static void orderComplete(String receiptID,String ptReceiptID) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "receiptgoods");
    builder.componentId("receiptgoods_api")
            .actionName("router")
            .actionResult(1);
    report(null, builder.build(), null,receiptID,ptReceiptID);

  }


  /**
   * putOpt skips null values, so a null argument or getter result leaves its key out rather than
   * writing JSON null. actionresult is an int and is always written.
   */
  public static void report(PayData payData, PayActionEvent payActionEvent, String payMethod,String receiptID,String ptReceiptID) {
    try {

      JSONObject jsonObject = new JSONObject();
      jsonObject.putOpt("pageid", payActionEvent.getPageId());
      jsonObject.putOpt("pagename", payActionEvent.getPageName());
      jsonObject.putOpt("componentid", payActionEvent.getComponentId());
      jsonObject.putOpt("actionname", payActionEvent.getActionName());
      jsonObject.putOpt("actionresult", payActionEvent.getActionResult());
      jsonObject.putOpt("actionparam", payActionEvent.getActionParam());
      jsonObject.putOpt("extra", payActionEvent.getExtra());

      // Level is added only when the user-info service is registered and returns role info.
      IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
      if (service != null && service.getRoleInfo() != null)
        jsonObject.putOpt("level", service.getRoleInfo().getRoleLevel());

      // Without PayData every product and price key is skipped. With it, money and currency are
      // written twice, once as OriginalPrice/CurrencyType and once as price/pricecurrency, and
      // area is fixed to CN.
      if (payData != null) {
        jsonObject.putOpt("productid", payData.getProductId());
        jsonObject.putOpt("PtProductID", payData.getChannelProductId());
        jsonObject.putOpt("shopcode", payData.getShelfId());
        jsonObject.putOpt("OriginalPrice", payData.getMoney());
        jsonObject.putOpt("CurrencyType", payData.getCurrency());
        jsonObject.putOpt("area", "CN");
        jsonObject.putOpt("price", payData.getMoney());
        jsonObject.putOpt("pricecurrency", payData.getCurrency());
        jsonObject.putOpt("attachment", payData.getAttachment());
      }
      jsonObject.putOpt("paymethod", payMethod);
      jsonObject.putOpt("receiptid", receiptID);
      jsonObject.putOpt("PtReceiptID", ptReceiptID);

      TrackParams.Builder builder = new TrackParams.Builder().setProperties(jsonObject);

      // Any exception while building or sending is printed and swallowed, so a tracking failure
      // inside report never reaches the caller.
      EchoTracker.getInstance().track("ClientPayEvent", builder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
