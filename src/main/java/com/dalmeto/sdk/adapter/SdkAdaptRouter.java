/*
 * Passes router requests on to PCRouter and brings the answers back. accept stores the request and
 * callback under the API string, makes this router DALREMEX's InteractiveListener by reflection,
 * and hands the API and JSON to PCRouter. onResult then parses the reply, separates ret and msg
 * from the remaining data, and answers the stored callback. When no entry is stored it sends the
 * response to the game through XSdk.pushGame.
 */
package com.dalmeto.sdk.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.InteractiveListener;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkAdaptRouter implements IRouter, InteractiveListener {

    /**
     * The TypeReference subclass keeps the Map<String, Object> type argument at runtime, so
     * fastjson can parse content into a map; the Type is computed once.
     */
    private static class MapReference extends TypeReference<Map<String, Object>> {
        final static Type TYPE = new MapReference().getType();
    }

    private static class LegacyRouterInfo {
        RouterRequest request;
        Callback callback;
        public LegacyRouterInfo(RouterRequest request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * Static, so it is shared by all instances. Only the latest pending request per API is kept: a
     * second accept for the same API before its result replaces the first entry.
     */
    private static final Map<String, LegacyRouterInfo> infoMap = new ConcurrentHashMap<>();

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        // An API that PCRouter is passing back to XSdk right now was already offered here: no router serves it.
        if (PCRouter.isForwarding(request.getApi())) {
            return false;
        }
        // The listener is reinstalled on every request, because something else may have set
        // DALREMEX's listener since the last one.
        setLegacyRouterResultListener(this);
        // The entry is stored before PCRouter.router is called, so a result delivered during that
        // call still finds it.
        infoMap.put(request.getApi(), new LegacyRouterInfo(request, callback));
        PCRouter.router(request.getApi(), request.getJson());
        // True for every other API it is offered.
        return true;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }

    @Override
    public void onResult(String json) {
        // The reply must be a JSON object whose "url" is the API string used as the key and whose
        // "content" is a JSON object string; a reply missing either is dropped.
        JSONObject jsonObject = JSON.parseObject(json);
        String url = (String) jsonObject.get("url");
        String content = (String) jsonObject.get("content");
        if (url == null || content == null) {
            return;
        }
        Map<String, Object> map = JSON.parseObject(content, MapReference.TYPE);
        // ret must be present as an integer, or the unboxing cast throws. After both removals the
        // map holds only the remaining keys. For example, content {"ret":0,"msg":"ok","token":"x"}
        // gives ret 0, msg "ok" and data {"token":"x"}.
        int ret = (int) map.remove("ret");
        String msg = (String) map.remove("msg");

        // Removing the entry answers each stored callback at most once.
        LegacyRouterInfo info = infoMap.remove(url);
        RouterResponse response;
        if (info != null) {
            response = new RouterResponse.Builder()
                    .ret(ret)
                    .msg(msg)
                    .data(map)
                    .request(info.request)
                    .build();
            info.callback.onResponse(response);

        } else {
            // For a result nobody asked for, a request holding only the url as its API is built so
            // the pushed response still names its API.
            RouterRequest request = new RouterRequest.Builder()
                    .api(url)
                    .build();
            response = new RouterResponse.Builder()
                    .ret(ret)
                    .msg(msg)
                    .data(map)
                    .request(request)
                    .build();
            XSdk.pushGame(response);
        }
    }

    /**
     * Caches the DALREMEX field declared as InteractiveListener. Two threads may both scan, but
     * they find the same field.
     */
    private static volatile Field listenerFieldCache = null;

    private static void setLegacyRouterResultListener(InteractiveListener l) {
        Field field = listenerFieldCache;
        if (field == null) {
            // Takes the first declared field whose type is exactly InteractiveListener; when there
            // is none, the method returns and no listener is set.
            for (Field f : DALREMEX.class.getDeclaredFields()) {
                if (f.getType() == InteractiveListener.class) {
                    field = f;
                    listenerFieldCache = field;
                    break;
                }
            }
        }
        if (field == null) {
            return;
        }
        try {
            // Locking on the DALREMEX instance makes the read-then-set a single step for other code
            // that locks on it.
            synchronized (DALREMEX.getInstance()) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                InteractiveListener current = (InteractiveListener)field.get(DALREMEX.getInstance());
                // The check is on the exact class, so any SdkAdaptRouter instance already
                // installed counts, while a subclass would be replaced.
                if (current != null && current.getClass() == SdkAdaptRouter.class) {
                    // 不需要再次设置
                    return;
                }
                DALREMEX.getInstance().setListener(l);
            }
        } catch (IllegalAccessException e) {
            // A reflective access failure is rethrown unchecked and propagates out of accept
            // before the request is stored.
            throw new RuntimeException(e);
        }
    }
}
