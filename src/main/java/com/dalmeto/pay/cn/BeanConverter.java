/*
 * Copies payment data field by field between the library's ChargeEntity, PayData and OrderInfo
 * beans and their counterparts in the cn.bean and bffpay packages. Each direction has three
 * overloads, chosen by argument type. The ChargeEntity overloads call the other two for their
 * nested pay data and order info. convertToOld returns null for null input at every level, while
 * the convert overloads need non-null input all the way down. Money is the only field whose type
 * changes: it is a String on the network side and a float on the library side.
 */
package com.dalmeto.pay.cn;

import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;

import java.util.Locale;

/**
 * 新旧bean之间的转换器
 */
public class BeanConverter {

    // 新转旧

    public static ChargeEntity convertToOld(com.dalmeto.pay.cn.bean.ChargeEntity netChargeEntity) {
        // Null stays null, and nested nulls come back as null from the inner overloads.
        if (netChargeEntity == null) {
            return null;
        }
        ChargeEntity chargeEntity = new ChargeEntity();
        // The declared types of the getters select the PayData and OrderInfo overloads below.
        chargeEntity.setPaydata(convertToOld(netChargeEntity.getPaydata()));
        chargeEntity.setOrderInfo(convertToOld(netChargeEntity.getOrderInfo()));
        chargeEntity.setChargeType(netChargeEntity.getChargeType());
        chargeEntity.setPlatform(netChargeEntity.getPlatform());
        chargeEntity.setChannelParams(netChargeEntity.getChannelParams());
        return chargeEntity;
    }

    public static PayData convertToOld(com.dalmeto.pay.cn.bean.PayData netPaydata) {
        if (netPaydata == null) {
            return null;
        }
        PayData payData = new PayData();
        payData.setOpenId(netPaydata.getOpenId());
        payData.setRoleId(netPaydata.getRoleId());
        payData.setZoneId(netPaydata.getZoneId());
        // parseFloat turns "12.50" into 12.5f. It throws NumberFormatException for non-numeric
        // text and NullPointerException for null.
        payData.setMoney(Float.parseFloat(netPaydata.getMoney()));
        payData.setProductId(netPaydata.getProductId());
        payData.setProductName(netPaydata.getProductName());
        payData.setProductDesc(netPaydata.getProductDesc());
        payData.setServerId(netPaydata.getServerId());
        payData.setRoleName(netPaydata.getRoleName());
        payData.setChannelProductId(netPaydata.getChannelProductId());
        payData.setCurrency(netPaydata.getCurrency());
        payData.setExtDetail(netPaydata.getExtDetail());
        payData.setAge(netPaydata.getAge());
        payData.setUseUI(netPaydata.isUseUI());
        payData.setPayMethod(netPaydata.getPayMethod());
        return payData;
    }

    public static OrderInfo convertToOld(com.dalmeto.bffpay.api.bean.OrderInfo netOrderInfo) {
        if (netOrderInfo == null) {
            return null;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(netOrderInfo.getOrderId());
        orderInfo.setSign(netOrderInfo.getSign());
        orderInfo.setAccntId(netOrderInfo.getAccntId());
        orderInfo.setOrderExtra(netOrderInfo.getOrderExtra());
        orderInfo.setPayNotifyUrl(netOrderInfo.getPayNotifyUrl());
        orderInfo.setChannelOrderId(netOrderInfo.getChannelOrderId());
        return orderInfo;
    }

    // 旧转新

    public static com.dalmeto.pay.cn.bean.ChargeEntity convert(ChargeEntity chargeEntity) {
        com.dalmeto.pay.cn.bean.ChargeEntity netChargeEntity = new com.dalmeto.pay.cn.bean.ChargeEntity();
        // A null pay data or order info throws inside the inner convert, unlike in convertToOld.
        netChargeEntity.setPaydata(convert(chargeEntity.getPaydata()));
        netChargeEntity.setOrderInfo(convert(chargeEntity.getOrderInfo()));
        netChargeEntity.setChargeType(chargeEntity.getChargeType());
        netChargeEntity.setPlatform(chargeEntity.getPlatform());
        netChargeEntity.setChannelParams(chargeEntity.getChannelParams());
        return netChargeEntity;
    }

    /**
     * Copies the same fifteen fields as the PayData convertToOld. A money value with at most two
     * decimals survives a round trip, while 1.239f comes back as 1.24f.
     */
    public static com.dalmeto.pay.cn.bean.PayData convert(PayData payData) {
        com.dalmeto.pay.cn.bean.PayData netPayData = new com.dalmeto.pay.cn.bean.PayData();
        netPayData.setOpenId(payData.getOpenId());
        netPayData.setRoleId(payData.getRoleId());
        netPayData.setZoneId(payData.getZoneId());
        // The value is widened to double and printed with two decimals under Locale.CHINA, which
        // uses a dot separator: 12.5f gives "12.50" and 3f gives "3.00".
        netPayData.setMoney(String.format(Locale.CHINA, "%.2f", (double) payData.getMoney()));
        netPayData.setProductId(payData.getProductId());
        netPayData.setProductName(payData.getProductName());
        netPayData.setProductDesc(payData.getProductDesc());
        netPayData.setServerId(payData.getServerId());
        netPayData.setRoleName(payData.getRoleName());
        netPayData.setChannelProductId(payData.getChannelProductId());
        netPayData.setCurrency(payData.getCurrency());
        netPayData.setExtDetail(payData.getExtDetail());
        netPayData.setAge(payData.getAge());
        netPayData.setUseUI(payData.isUseUI());
        netPayData.setPayMethod(payData.getPayMethod());
        return netPayData;
    }

    /**
     * Copies the same six fields as the OrderInfo convertToOld in reverse. A field added to either
     * bean must be added to both methods to survive a round trip.
     */
    public static com.dalmeto.bffpay.api.bean.OrderInfo convert(OrderInfo orderInfo) {
        com.dalmeto.bffpay.api.bean.OrderInfo netOrderInfo = new com.dalmeto.bffpay.api.bean.OrderInfo();
        netOrderInfo.setOrderId(orderInfo.getOrderId());
        netOrderInfo.setSign(orderInfo.getSign());
        netOrderInfo.setAccntId(orderInfo.getAccntId());
        netOrderInfo.setOrderExtra(orderInfo.getOrderExtra());
        netOrderInfo.setPayNotifyUrl(orderInfo.getPayNotifyUrl());
        netOrderInfo.setChannelOrderId(orderInfo.getChannelOrderId());
        return netOrderInfo;
    }
}
