/*
 * Base class for analytics back ends: startup stores the context and startup parameters, then
 * calls the subclass hook onAppStartup, so subclasses can read both through the getters from that
 * hook onward. By default init reports completion at once with no data, and getExtraMap returns an
 * immutable empty map.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.StartupParams;

import java.util.Collections;
import java.util.Map;

/**
 * 抽象统计实现类
 */
public abstract class AbstractAdAnalytics implements IAdAnalytics {

    private Context mContext;

    private StartupParams mStartupParams;

    @Override
    public final void startup(Context context, StartupParams startupParams) {
        mContext = context;
        mStartupParams = startupParams;
        onAppStartup();
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void init(InitCallback initCallback) {
        if (initCallback != null) {
            initCallback.onComplete(null);
        }
    }

    protected StartupParams getStartupParams() {
        return mStartupParams;
    }

    protected abstract void onAppStartup();


    @Override
    public Map<String, Object> getExtraMap() {
        return Collections.emptyMap();
    }
}
