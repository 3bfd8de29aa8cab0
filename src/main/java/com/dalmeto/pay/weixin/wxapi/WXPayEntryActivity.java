/*
 * Receives WeChat's answer after a payment, forwards the result code to WXPaySubMode's static
 * reporters, then closes itself. onCreate builds an API with the app id read from resources. It
 * lets that API parse the launching intent, which calls onResp.
 */
package com.dalmeto.pay.weixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.pay.weixin.WXPaySubMode;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ResUtils.getStringConfig(this, "WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is only stored here. It is not passed to handleIntent.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        //非支付情况无需
    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-pay responses are ignored but still finish the activity. Error code -2 maps to
        // cancel and 0 to success. Any other code goes to payFailed as a string, so -1 is passed
        // as "-1" with errStr as the message.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == -2) {
                WXPaySubMode.payCancel();
            } else if (resp.errCode == 0) {
                WXPaySubMode.paySuccess();
            } else {
                WXPaySubMode.payFailed(resp.errCode + "", resp.errStr);
            }
        }
        finish();
    }
}
