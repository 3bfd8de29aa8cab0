/*
 * Bridges FetchSdkConfig status events to an OnFetchConfigListener, turning each payload into a
 * JSON string or a Throwable. Statuses outside the six cases below are ignored.
 */
package com.beltador.compat.inters.adapter;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.inters.OnFetchConfigListener;
import com.beltador.gamelib.utils.FetchSdkConfig;

public class OnFetchConfigAdapter implements FetchSdkConfig.OnFetchListener {
    private final OnFetchConfigListener listener;

    public OnFetchConfigAdapter(OnFetchConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object o) {
        switch (status) {
            case FETCH: // 开始获取
                listener.onStart();
                break;
            case CD: // 待重试
                if (o instanceof Throwable) {
                    listener.onRetry(null, (Throwable) o);
                }
                else {
                    String data = null;
                    // The listener call sits inside the try, so if onRetry itself throws, onRetry
                    // is called a second time with the serialized data and that exception.
                    try {
                        data = JSON.toJSONString(o);
                        listener.onRetry(data, null);
                    } catch (Throwable e) {
                        listener.onRetry(data, e);
                    }
                }
                break;
            case SUCCESS: // 成功
                // Likewise, an exception from onSuccess leads to a second call, onSuccess(null).
                try {
                    String success = JSON.toJSONString(o);
                    listener.onSuccess(success);
                } catch (Throwable e) {
                    listener.onSuccess(null);
                }
                break;
            case FAILED: // 失败
                // Expects o to be a Throwable or null; any other payload fails the cast.
                listener.onFailed((Throwable) o);
                break;
            case FINISH: // 结束
                if (o instanceof Throwable){
                    listener.onFinish(null, (Throwable) o);
                }
                else {
                    String data = null;
                    Throwable throwable = null;
                    // Only serialization is guarded here, so an exception from onFinish propagates
                    // to the caller.
                    try {
                        data = JSON.toJSONString(o);
                    } catch (Throwable e) {
                        throwable = e;
                    }
                    listener.onFinish(data, throwable);
                }
                break;
            case ORIGIN: // 原始数据
                // Expects a two-element array with the raw string at index 0 and a Boolean cache
                // flag at index 1; a null flag fails on unboxing.
                Object[] cache = (Object[]) o;
                listener.onFetched((String) cache[0], (Boolean) cache[1]);
                break;
        }
    }
}
