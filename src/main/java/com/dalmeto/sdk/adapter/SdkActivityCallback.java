package com.dalmeto.sdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

/**
 * 当PCSDK当前没有可用的Activity时，将新创建的Activity设置给PCSDK。
 */
public class SdkActivityCallback extends SimpleActivityCallback {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // A live existing activity is kept. The new one is set only when there is none, or when
        // the previous one is finishing or destroyed.
        Activity prev = DALREMEX.getInstance().getActivity();
        if (prev != null) {
            if (!prev.isFinishing() && !prev.isDestroyed()) {
                return;
            }
        }
        DALREMEX.getInstance().setActivity(activity);
    }
}
