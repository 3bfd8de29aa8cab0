/*
 * Supplies the device id from ShumeiRcProvider when that integration is present, which hasEnv
 * reports. onInitialize reads the id on the SDK executor and dispatches it as BOX_ID only when
 * Utils.isBoxId accepts it.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.risk.internal.ShumeiRcProvider;

public class BoxIdProvider extends AbsProvider<String> {

    private String mBoxId;

    @Override
    public boolean hasEnv() {
        return ShumeiRcProvider.INSTANCE.getIntegrate();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        SdkExecutors.getDefaultExecutorService().execute(() -> {
            mBoxId = ShumeiRcProvider.INSTANCE.getDeviceId();
            if (Utils.isBoxId(mBoxId)) {
                ProviderManager.getInstance().dispatchId(IdType.BOX_ID, mBoxId);
            }
        });
    }

    @Override
    public String getValue() {
        // mBoxId only marks that the background read has run; before that null is returned, and
        // afterwards the id is read again from ShumeiRcProvider on each call.
        if (mBoxId == null) {
            return null;
        }
        String value = ShumeiRcProvider.INSTANCE.getDeviceId();
        return Utils.isBoxId(value) ? value : "null";
    }
}
