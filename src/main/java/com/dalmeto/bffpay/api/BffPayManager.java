/*
 * Lazily creates one shared BffPayService and configures it. init stores the server domain in
 * NetworkModule, then fires the service's init request with no callback, so the outcome reaches
 * other code only through BffPayCache.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.imp.BffPayService;
import com.dalmeto.bffpay.imp.NetworkModule;

public class BffPayManager{
    private static volatile IBffPay s_bffPay;

    /**
     * 获取Bff支付服务，若未创建则首先创建
     *
     * @return 获取Bff支付服务
     */
    public static IBffPay getBffPayService(){
        if(s_bffPay == null){
            synchronized(BffPayManager.class){
                // 雙重檢測
                if(s_bffPay == null){
                    s_bffPay = new BffPayService();
                }
            }
        }
        return s_bffPay;
    }

    /**
     * 对支付模块进行配置和初始化
     *
     * @param urlDomain BFF服务器域名
     */
    public static void init(String urlDomain){
        // Set before the service's init runs, so the init request is built against this domain.
        NetworkModule.STATIC_URL_DOMAIN = urlDomain;
        IBffPay bffPay = getBffPayService();
        bffPay.init(null);
    }

}
