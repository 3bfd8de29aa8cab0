// Stand-in for the queue internals (qkgp) of the WeLink queue SDK, which is not served by Maven Central.
package qkgp;

import com.obrevo.queue.api.WLCGResultCallback;

/**
 * Passes the answer of a queue request to the caller's callback.
 */
public class qhqb_2 {
    private final WLCGResultCallback callback;

    public qhqb_2(WLCGResultCallback callback) {
        this.callback = callback;
    }

    void onSuccess(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
