/*
 * Base class for a pay plugin. The shown code only declares its four hooks and enforces no order
 * between them.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;

/**
 * A legacy pay plugin: picks the charge type of a purchase, pays a created order, or shows its own
 * pay UI.
 */
public abstract class AbsPay {

    public abstract String getChargeType(PayData data);

    public abstract void pay(ChargeEntity entity);

    public abstract void createOrderFailed(int ret, String msg);

    public abstract void payUI(PayData data);
}
