/*
 * Static entry point for a cloud game session. init configures WLCGConfig and the demo API host,
 * installs the game callback and a foreground/background listener, and keeps the URL, key,
 * parameters and secret in static fields for later requests. Both start methods refuse to run
 * until the plugin install listener has marked init as succeeded, then either start the queue
 * service or send a signed dispatch request whose response opens GameActivity. All state is
 * process-wide statics shared by every caller, so init has to run before either start call; exit
 * finishes the current GameActivity and clears its started flag.
 */
package com.dalmeto.cloudgames.wl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.cloudgames.wl.bean.ItemServerNode;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.cloudgames.wl.wl.SignUtils;
import com.dalmeto.cloudgames.wl.xsdk.WLGameCallback;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener;
import com.obrevo.demoapi.DemoApiCallback;
import com.obrevo.demoapi.WLCGDemoApiFactory;
import com.welinkpaas.gamesdk.WLCGConfig;
import com.welinkpaas.gamesdk.entity.WLPluginInstallResult;
import com.welinkpaas.gamesdk.listener.WLPluginInstallListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WLXSdk {
    /**
     * Set to true only inside the install listener in init and reset nowhere in this class;
     * volatile so a write from the listener's thread is seen by threads calling the start methods.
     */
    private static volatile boolean sWLInitSuccess = false;
    private static String WL_URL;
    private static String WL_KEY;
    private static String WL_PARAMETERS;
    /**
     * Stays null when the four-argument init is used; startGameDispatch signs its request with it.
     */
    private static String WL_SECRET;
    /**
     * Overwritten by each start call, even one that is then refused because init has not finished.
     */
    public static String WL_GAME_ID;
    private static ItemServerNode sSelectedServerNode;
    private static OnStageChangedListener sStageChangedListener;

    public static void init(Application application, String wlUrl, String appKey, String parameters) {
        init(application, wlUrl, appKey, parameters, null);
    }

    /**
     * A repeated call overwrites the stored values and runs WLCGConfig.init again, but the stage
     * listener below is registered only by the first call.
     */
    public static void init(Application application, String wlUrl, String appKey, String parameters, String secret) {
        WL_URL = wlUrl;
        WL_KEY = appKey;
        WL_PARAMETERS = parameters;
        WL_SECRET = secret;
        WLCGConfig.init(wlUrl, application, appKey, parameters, new WLPluginInstallListener() {
            @Override
            public void installPluginResult(WLPluginInstallResult wlPluginInstallResult) {
                // Only install result code 110 counts as success; a null result or any other code
                // leaves the flag false, so both start methods keep showing the "wl is initiating"
                // toast.
                if (wlPluginInstallResult != null && wlPluginInstallResult.installResultCode == 110) {
                    sWLInitSuccess = true;
                    WLCGConfig.setGameScreenAdaptation(true);
                }
            }
        });
        WLCGConfig.openAutoReconnectServer(true);
        WLCGConfig.setReceiveDateTime(1);
        // The demo API host is set to the same URL given to WLCGConfig, which the dispatch request
        // in startGameDispatch depends on.
        WLCGDemoApiFactory.getInstance().getWLCGDemoAPI().initHostUrl(WL_URL);
        XSdk.setGameCallback(new WLGameCallback());
        // On every foreground or background switch, the game gets event 1004 with data {"focus":1}
        // or {"focus":0} on the default notification key. Registered once, however often init runs.
        if (sStageChangedListener != null) return;
        Apps.registerOnStageChangedListener(sStageChangedListener = new OnStageChangedListener() {
            @Override
            public void onStageChanged(boolean isForeground) {
                final Map<String, Object> map = new HashMap<>(8);
                map.put("focus", isForeground ? 1 : 0);
                CloudBridge.pushToGame(0, 1004, GsonUtil.getGson().toJson(map));
            }
        });
    }

    public static void startGame(Context context, String gameId) {
        WL_GAME_ID = gameId;
        // WL 初始化未完成不允许启动游戏
        if (!sWLInitSuccess) {
            Toasts.toast(context, "wl is initiating");
            return;
        }
        QueueInternalService.start(context);
    }

    public static void startGameDispatch(Activity activity, String gameId, String AssignJsonUrl) {
        WL_GAME_ID = gameId;
        // WL 初始化未完成不允许启动游戏
        if (!sWLInitSuccess) {
            Toasts.toast(activity, "wl is initiating");
            return;
        }
        Log.e("TAG", "startGame_dispath: "+WLCGConfig.getMediaCodecType());
        Map<String, String> parames = new HashMap<>();
        String nid = PCUser.getInstance().getNid();
        // TextUtils.isEmpty covers both null and empty, so the fallback id is used whenever no nid
        // is available.
        parames.put("userId", TextUtils.isEmpty(nid) ? "wltestid_android" : nid);
        parames.put("tenantKey",WL_KEY);
        parames.put("gameId",gameId);
        parames.put("node",AssignJsonUrl);
        // Built from the current display size, for example width 1080 and height 2340 give
        // "1080x2340".
        parames.put("resolution", SystemUtils.Display.width() + "x" + SystemUtils.Display.height()); // 设置推流的分辨率
        parames.put("codecType", String.valueOf(WLCGConfig.getMediaCodecType())); //设置与本地一致的推流编解码类型
        parames.put("bitRate", "12000"); // 设置推流的码率
        parames.put("fps", "30"); //设置推流的帧率
        parames.put("bizData", WLCGConfig.getBizData());
        parames.put("version", "v1.0");
        parames.put("clientIp","127.0.0.1");
        parames.put("userLevel", "1");
        parames.put("signMethod", "md5");
        // Put before signing, so the request time is one of the signed fields.
        parames.put("requestTime", "" + System.currentTimeMillis()); // 请求时间 单位毫秒
        // The sign covers the map as it stands here, which holds requestTime but not cmdLine.
        try {
            // 增加 sign 字段
            parames.put("sign", SignUtils.signRequest(parames, WL_SECRET, "md5"));
        } catch (IOException e) {
            // On IOException no "sign" entry is added and the request below is still sent.
            e.printStackTrace();
        }
        // 组装云游个性化传参
        String cmdLine = String.format(Locale.CHINA,
            "-doid=%s -deviceID=%s -platid=%s -sdkChannel=%s -osPlatform=%d -deviceEnv=%s -XSDKWidth=%d -XSDKHeight=%d -SafeArea=%s",
            DoidProvider.getId(),
            DeviceIdProvider.getId(),
            DALREMEX.getInstance().getChannel(),
            DALREMEX.getInstance().getChannel(),
            2,
            "mobile",
            SystemUtils.Display.width(),
            SystemUtils.Display.height(),
            QueueInternalService.getSafeArea());
        // Added after signing, so it is not part of the signed fields. The format puts the
        // DALREMEX channel into both -platid and -sdkChannel and fixes -osPlatform to 2 and
        // -deviceEnv to mobile; Locale.CHINA fixes how the %d values are formatted whatever the
        // device locale.
        parames.put("cmdLine",cmdLine);
        Log.e("TAG", "startGame_dispath: "+parames.toString());
        WLCGDemoApiFactory.getInstance().getWLCGDemoAPI().startGameForParames(parames, new DemoApiCallback() {
            @Override
            public void success(String s) {
                // The response must be JSON with a string "sdkMsg", which is passed to
                // GameActivity.go; bad JSON or a missing key is only printed, so no game opens and
                // no toast is shown.
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String sdkMsg = jsonObj.getString("sdkMsg");
                    GameActivity.go(activity, sdkMsg, "test");
                    Log.e("TAG", "onSuccess: " + sdkMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int i, String s) {
                Log.e("TAG", "error: " + i + s);
                // Shows the code and message joined by "--", for example code 500 and message
                // "busy" give "500--busy".
                Toast.makeText(activity, i + "--" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取主动选择的节点
     */
    public static ItemServerNode getSelectedServerNode() {
        // Static and shared by all callers; neither exit nor init clears it.
        return sSelectedServerNode;
    }

    /**
     * 设置主动选择的节点
     */
    public static void setSelectedServerNode(ItemServerNode serverNode) {
        sSelectedServerNode = serverNode;
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        // Only an existing GameActivity that is not already finishing is finished, while the
        // started flag is cleared in every case.
        final Activity gameActivity = GameActivity.getInstance();
        if (gameActivity != null) {
            if (!gameActivity.isFinishing()) {
                gameActivity.finish();
            }
        }
        GameActivity.setGameStarted(false);
    }

    public static boolean isWLInitSuccess() {
        return sWLInitSuccess;
    }
}
