/*
 * Adapts the library's AbsPay hooks to BeltadorSDK. Library beans are converted to network beans
 * with BeanConverter before each pay call.
 */
package com.dalmeto.pay.cn;

import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;

/**
 * 捆绑sdk支付共享接口的核心实现
 */
public class BeltadorPay extends AbsPay {

    /**
     * Every new instance runs BeltadorSDK.initFromPaperSDK.
     */
    public BeltadorPay() {
        BeltadorSDK.initFromPaperSDK();
    }

    @Override
    public String getChargeType(PayData data) {
        return BeltadorSDK.getChargeType(data);
    }

    @Override
    public void pay(ChargeEntity entity) {
        BeltadorSDK.pay(BeanConverter.convert(entity));
    }

    @Override
    public void createOrderFailed(int ret, String msg) {
        // The int code is sent as its decimal string, so -1 becomes "-1".
        BeltadorSDK.payFailed(String.valueOf(ret), msg);
    }

    @Override
    public void payUI(PayData data) {
        BeltadorSDK.payUI(BeanConverter.convert(data));
    }
}
