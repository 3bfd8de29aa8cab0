/*
 * Answer of getPayWayConfig; payMsg is null when the answer lists none.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.List;

/**
 * The pay ways the cashier offers.
 */
public class PayConfig {
    private List<PayWayEntity> payMsg;

    public List<PayWayEntity> getPayMsg() {
        return payMsg;
    }
}
