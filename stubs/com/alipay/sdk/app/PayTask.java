// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served): it cannot reach Alipay, so no payment is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * Ignores the activity, which Alipay's PayTask uses to show its pages.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay does when it cannot be reached: 6002, a network error; the order stays
     * unpaid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "网络连接出错");
        return result;
    }
}
