/*
 * Reads the cached pay init result to decide whether the debug payment environment is active, and
 * reads the matching charge-type string config.
 */
package com.dalmeto.pay.cn.util;

import android.content.Context;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.bean.InitResult;

public class PayHelper {
  public final static String PAY_DEBUG = "debug";
  public final static String PAY_RELEASE = "release";

  /**
   * A missing init result or env value counts as non-debug. The comparison ignores case, so DEBUG
   * also counts.
   */
  public static boolean isDebugPayEnv() {
    InitResult it = BffPayCache.getInitResult();
    if (it == null) return false;

    String cfg = it.getPayEnv();
    if (cfg == null) return false;

    return PAY_DEBUG.equalsIgnoreCase(cfg);
  }

  public static String getChargeType() {
    boolean isDebug = isDebugPayEnv();
    // Debug reads sandBoxChargeType and anything else reads chargeType, from the application
    // context's string config.
    String key = isDebug ? "sandBoxChargeType" : "chargeType";
    Context context = DALREMEX.getInstance().getApplication();
    return ResUtils.getStringConfig(context, key);
  }


}
