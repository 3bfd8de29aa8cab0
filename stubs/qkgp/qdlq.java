// Stand-in for the queue internals (qkgp) of the WeLink queue SDK, which is not served by Maven Central.
package qkgp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.queue.api.WLCGGameQueueResult;
import com.obrevo.utils.WLCGGsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Queue poller: asks the host for the queue state of the token (what 0 every 2 s, what 48 after
 * 30 s) and reports the seat, or the dispatch message once the queue is over.
 */
public class qdlq {
    /** Running. */
    public volatile boolean qqcx = true;
    public Handler qkgp;

    public qdlq(String name) {
        qkgp = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 is the 2 s status poll, which keeps itself going; what 48 is a single
                // check after 30 s
                if (qqcx && (msg.what == 0 || msg.what == 48)) {
                    poll(msg.what == 0);
                }
            }
        };
    }

    /** Stops polling. */
    public void quka() {
        qqcx = false;
        qkgp.removeCallbacksAndMessages(null);
    }

    private void poll(boolean again) {
        Map<String, String> params = new HashMap<>();
        params.put("token", qcrk.qnwm);
        params.put("tenantKey", qcrk.quka);
        post(qcrk.qkgp_3 + "/sdk/api/queue_status", params, new qhqb_2(null) {
            @Override
            void onSuccess(String data) {
                if (!qqcx) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    WLCGGameQueueResult result = new WLCGGameQueueResult();
                    if ("queuing".equals(json.optString("identiType"))) {
                        qcrk.qcoq = json.optLong("seatNo");
                        result.setSeatNo(qcrk.qcoq);
                        result.setQueueSize(json.optLong("queuingSize"));
                        qcrk.qhqb.onSuccess(WLCGGsonUtils.toJSONString(result));
                        if (again) {
                            qkgp.sendMessageDelayed(qkgp.obtainMessage(0, qcrk.qexd), 2000);
                        }
                    } else {
                        quka();
                        result.setSdkMsg(data);
                        qcrk.qhqb.onSuccess(WLCGGsonUtils.toJSONString(result));
                    }
                } catch (JSONException e) {
                    onFailed(500, "response解析错误");
                }
            }

            @Override
            void onFailed(int code, String msg) {
                if (!qqcx) {
                    return;
                }
                quka();
                if (qcrk.qhqb.quka != null) {
                    qcrk.qhqb.quka.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Posts a form to the host; an answer {"code":200,"data":{...}} gives the data text.
     */
    static void post(String url, Map<String, String> params, qhqb_2 callback) {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().postParams(url, form, new ResponseSuccessFulCallback() {
            @Override
            protected void onCallbackSuccess(Call call, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 200) {
                        callback.onSuccess(json.has("data") ? json.getString("data") : "{}");
                    } else {
                        callback.onFailed(json.optInt("code"), json.optString("msg"));
                    }
                } catch (JSONException e) {
                    callback.onFailed(500, "response解析错误");
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
