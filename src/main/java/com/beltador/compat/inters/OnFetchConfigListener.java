/*
 * Callbacks for the stages of a client config fetch: start, retry with cached text, success or
 * failure, the fetched data with its source, and finish.
 */
package com.beltador.compat.inters;

public interface OnFetchConfigListener {

    void onStart();

    void onRetry(String cache, Throwable throwable);

    void onSuccess(String data);

    void onFailed(Throwable throwable);

    void onFetched(String data, boolean fromCache);

    void onFinish(String config, Throwable throwable);
}
