/*
 * Declares the customer-service calls an SDK service exposes: initialising support, opening it,
 * setting its language and checking initialisation.
 */
package com.dalmeto.sdk.aihelpapi;

import com.dalmeto.sdk.core.service.XService;

public interface IAIHelpService extends XService {
    /**
     * 客服咨询
     */
    void customerService();
    /**
     * 客服初始化
     */
    void customerServiceInit(); //客服初始化

    /**
     * 设置语言
     */
    void setLanguage(int lang);

    /**
     * 客服是否初始化
     */
    boolean isInit();
}
