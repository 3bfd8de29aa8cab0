/*
 * Hosts one cloud-game streaming session: a static go() stores the launch message and starts the
 * activity, onCreate hands that message to WLCGConfig.startGame with this activity as the
 * listener, and the SDK then reports progress through the WLCGListener callbacks implemented here.
 * Numeric info codes from startGameInfo and keyed data from onGameDataWithKey are sent to
 * dedicated handler classes, to dialogs or to the clipboard. The static sIsStartGame flag goes
 * true on the first frame and false in onDestroy; it gates new launches, the forwarding of key and
 * motion events, and the debug bitrate labels. A two-finger swipe detected in dispatchTouchEvent
 * brings back the floating ball.
 */
package com.dalmeto.cloudgames.wl;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.api.callback.IGetBitrateQualityCallback;
import com.dalmeto.cloudgames.wl.audio.AudioDataEncoderHandler;
import com.dalmeto.cloudgames.wl.bean.RemoteServerOpenAudioRecordEntity;
import com.dalmeto.cloudgames.wl.handler.BitrateListener;
import com.dalmeto.cloudgames.wl.handler.DownloadFileHandler;
import com.dalmeto.cloudgames.wl.handler.ExitHandler;
import com.dalmeto.cloudgames.wl.handler.GameResolutionHandler;
import com.dalmeto.cloudgames.wl.handler.InputHandler;
import com.dalmeto.cloudgames.wl.handler.KeepVoiceHandler;
import com.dalmeto.cloudgames.wl.handler.LoginExpiredHandler;
import com.dalmeto.cloudgames.wl.handler.LoginHandler;
import com.dalmeto.cloudgames.wl.handler.OpenUrlHandler;
import com.dalmeto.cloudgames.wl.handler.PasteBoardHandler;
import com.dalmeto.cloudgames.wl.handler.ScreenOrientationHandler;
import com.dalmeto.cloudgames.wl.handler.SdkInitHandler;
import com.dalmeto.cloudgames.wl.handler.ShareHandler;
import com.dalmeto.cloudgames.wl.handler.UIConfigHandler;
import com.dalmeto.cloudgames.wl.handler.UpdateRestartHandler;
import com.dalmeto.cloudgames.wl.handler.UploadFileHandler;
import com.dalmeto.cloudgames.wl.handler.VibratorHandler;
import com.dalmeto.cloudgames.wl.handler.WLDownloadFileManager;
import com.dalmeto.cloudgames.wl.handler.WLErrorCodeHandler;
import com.dalmeto.cloudgames.wl.handler.XSensorHandler;
import com.dalmeto.cloudgames.wl.network.MobileNetworkMonitor;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.cloudgames.wl.tlog.TLogHelper;
import com.dalmeto.cloudgames.wl.utils.BrowserUtils;
import com.dalmeto.cloudgames.wl.utils.DialogUtils;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.dialog.DialogScope;
import com.dalmeto.sdk.cloud.dialog.InputDialog;
import com.dalmeto.sdk.cloud.floatball.FloatingBallManager;
import com.dalmeto.sdk.cloud.flow.GameFlow;
import com.dalmeto.sdk.cloud.flow.GameInfo;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.rncloudapi.IRNCloudService;
import com.dalmeto.sdk.util.ui.UnitKt;
import com.dalmeto.uikit.util.ResourceHelper;
import com.welinkpaas.bridge.entity.StartGameEntity;
import com.welinkpaas.bridge.listener.WLCGListener;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public class GameActivity extends BaseGameActivity implements WLCGListener {

    private static final String TAG = "GameActivity";

    /**
     * Intent extra key for the caller's request id, which is read back when startup success or
     * failure is logged.
     */
    private static final String REQUEST_ID = "REQUEST_ID";
    /**
     * Launch message handed from go() to onCreate through a static field rather than the intent;
     * startGame nulls it once it is used, so it is read only once.
     */
    private static String sWLMSG;

    private AudioDataEncoderHandler mAudioDataEncoderHandler;
    private MobileNetworkMonitor mobileNetworkMonitor;
    private boolean mIsInDebugMode;
    /**
     * True from the first rendered frame (startGameScreen) until onDestroy; volatile because go()
     * and the static accessors may read it outside this activity's callbacks.
     */
    private static volatile boolean sIsStartGame;
    /**
     * Weak reference so getInstance never keeps a destroyed activity alive; it is set in onCreate
     * and cleared in onDestroy.
     */
    private static WeakReference<Activity> sRefGameActivity;
    private TextView mTvBitrateRealtime;
    private TextView mTvBitrateSet;
    /**
     * Last latency from showGameStatisticsData, passed to the floating page; it stays 0 until the
     * first statistics callback.
     */
    private int mRealtimeLatency;
    // 触摸手势检测变量
    private float mFirstPointerStartX = 0f;
    private float mFirstPointerStartY = 0f;
    private float mSecondPointerStartX = 0f;
    private float mSecondPointerStartY = 0f;
    private boolean mIsTwoFingerGesture = false;
    /**
     * Initial pixel values only; onCreate replaces both thresholds with values computed by
     * UnitKt.dp.
     */
    private float MIN_SWIPE_DISTANCE = 200;   // 最小滑动距离，单位是像素
    private float MAX_HORIZONTAL_DISTANCE = 200;    // 双指起始位置允许的最大水平距离（宽容度）

    /**
     * @param sdkMsg: 游戏启动参数
     */
    public static void go(Context context, String sdkMsg, String requestId) {
        // Ignores the call while a session is already past its first frame, so a second launch
        // cannot replace a running game.
        if (sIsStartGame) {
            return;
        }
        DialogUtils.dismissAllShowingDialog(null);
        GameActivity.sWLMSG = sdkMsg;
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(REQUEST_ID, requestId);
        // NEW_TASK is set because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the launch check so getInstance can reach this activity during startup
        // as well.
        sRefGameActivity = new WeakReference<>(this);
        layoutFullscreen();
        setContentView(R.layout.activity_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An empty message means the activity was not started through go(), or it was re-created
        // after startGame had already used the message, so there is nothing to launch.
        if (TextUtils.isEmpty(sWLMSG)) {
            finish();
            return;
        }
        //启动游戏
        FrameLayout layout = findViewById(R.id.gameView);
        // Starts the stream before the other helpers are created; callbacks that use
        // mAudioDataEncoderHandler or the bitrate views are expected only after onCreate returns.
        startGame(layout);

        //录音类
        mAudioDataEncoderHandler = new AudioDataEncoderHandler();

        //游戏分辨率
        GameResolutionHandler.init(this);

        //设置过场loading
        LoadingUtils.showLoading(this,
                R.string.pppc_cloud_loading_game_starting,
                R.drawable.pppc_game_starting_bg);

        //debug模式开关
        getString(ResourceHelper.getString(this, "xsdk_bff_environment"));
        mIsInDebugMode = false;
        mTvBitrateRealtime = findViewById(R.id.pppc_tv_bitrate);
        mTvBitrateSet = findViewById(R.id.pppc_tv_bitrate_set);
        View llDebug = findViewById(R.id.pppc_ll_debug);
        if (mIsInDebugMode) {
            llDebug.setVisibility(View.VISIBLE);
        } else {
            llDebug.setVisibility(View.GONE);
        }

        // 网络监听类
        mobileNetworkMonitor = new MobileNetworkMonitor(this);

        // 手势滑动距离
        MIN_SWIPE_DISTANCE = UnitKt.dp(this, 100);
        // Both swipe thresholds, the one set above and this one, are converted here so the gesture
        // needs about the same physical movement on any screen density.
        MAX_HORIZONTAL_DISTANCE = UnitKt.dp(this, 200);
    }


    //隐藏虚拟按键和状态栏方法
    private void layoutFullscreen() {
        // Called from onCreate and again on every focus gain, because the fullscreen UI flags have
        // to be applied again after another window takes focus.
        View rootView = getWindow().getDecorView();
        // Display-cutout modes exist only from API 28; API 30+ uses ALWAYS and API 28–29 uses
        // SHORT_EDGES, so the game also draws into the notch area.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            rootView.setLayoutParams(lp);
        }
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 启动游戏
     */
    private void startGame(FrameLayout layout) {
        StartGameEntity entity = new StartGameEntity();
        entity.setSdkMsg(sWLMSG);
        // Launch options: this device is not the control client and channel encryption is turned
        // on.
        entity.setControlClient(false);
        entity.setOpenChannelEncrypt(true);
        WLCGConfig.startGame(this, layout, entity, this);
        // Cleared right after use so a later re-creation of the activity finishes instead of
        // launching the same message again.
        sWLMSG = null;
    }

    /**
     * 错误回调，@param code 错误码，@param message 错误信息
     *
     * @param code    错误码
     * @param message 错误信息
     * @param extra   详情
     */
    @Override
    public void startGameError(int code, String message, String extra) {
        // Callback used for any SDK error; it may come before or after the first frame.
        String content = code + " " + message + " " + extra;
        PGLog.e("startGameError: " + content);
        // Only errors before the first frame are logged as a failed startup; later errors still
        // hide the loading view and go to WLErrorCodeHandler.
        if (!sIsStartGame) {
            TLogHelper.startUpGame("fail", content, getIntent().getStringExtra(REQUEST_ID));
        }
        LoadingUtils.dismissLoading();
        WLErrorCodeHandler.handle(code, extra, this);
    }

    /**
     * 消息回调
     *
     * @param code    消息码
     * @param message 回调信息
     */
    @Override
    public void startGameInfo(int code, String message) {
        PGLog.d("startGameInfo: code = " + code + " message= " + message);
        // Dispatches on the SDK's numeric info codes; codes not listed here are only logged.
        if (code == 6077) {
            InputDialog.show(this, message, null, null, new Function2<DialogScope, CharSequence, Unit>() {
                @Override
                public Unit invoke(DialogScope dialogScope, CharSequence charSequence) {
                    // The text typed into the dialog is sent back to the game as JSON {"content":
                    // text} on channel 0 with type 1002.
                    Map<String, String> data = new HashMap<>(8);
                    data.put("content", charSequence.toString());
                    CloudBridge.pushToGame(0, 1002, GsonUtil.getGson().toJson(data));
                    dialogScope.dismiss();
                    return null;
                }
            });
        } else if (code == 6078) {
            WLDownloadFileManager.downloadCallback(message);
        } else if (code == 6079) {
            BrowserUtils.open(this, message);
        } else if (code == 6083) {
            // 横竖屏切换
            Log.d("TAG", "横竖屏切换=" + message
                    + "\nRequestedOrientation=" + getRequestedOrientation()
                    + "\nConfiguration.orientation=" + getResources().getConfiguration().orientation);
            // Only the exact string "landscape" selects landscape; any other message, including
            // null, selects portrait. The new orientation then reaches onConfigurationChanged.
            if (TextUtils.equals(message, "landscape")) {
                Log.d("TAG", "设置为横屏（sensor）");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                Log.d("TAG", "设置为竖屏（sensor）");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else if (code == 6085) {
            Map<String, String> data = new HashMap<>(8);
            data.put("permission", Manifest.permission.RECORD_AUDIO);
            // The microphone permission is requested through the SDK router; the callback counts
            // it as granted only when ret() is 0 and the "response" entry is 1, and every other
            // outcome shows a failure toast.
            XSdk.route(
                    "papersdk://api/permission/compliancerequest",
                    GsonUtil.getGson().toJson(data),
                    routerResponse -> {
                        if (routerResponse.ret() == 0) {
                            int response = (int) routerResponse.getDataMap().get("response");
                            if (response == 1) {
                                PGLog.d("获取录音读写权限成功");
                                RemoteServerOpenAudioRecordEntity entity = GsonUtil.getGson().fromJson(message, RemoteServerOpenAudioRecordEntity.class);
                                if (entity.isEnable()) {
                                    // A recording already running is stopped first and the restart
                                    // is delayed 500 ms; with nothing recording, the new
                                    // parameters start at once with delay 0.
                                    long delayMillis = 0;
                                    if (mAudioDataEncoderHandler.isRecording()) {
                                        mAudioDataEncoderHandler.stopAudioTest();
                                        delayMillis = 500;
                                    }
                                    MainThreadUtil.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAudioDataEncoderHandler.startAudioTest(
                                                    entity.getSampleRate(),
                                                    entity.getChannel(),
                                                    entity.getFormat());
                                        }
                                    }, delayMillis);
                                } else {
                                    mAudioDataEncoderHandler.stopAudioTest();
                                }
                            } else {
                                Toast.makeText(this, "获取录音权限失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "获取录音权限失败", Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    }
            );
        } else if (code == 6134) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // The plain-text clip has no label; nothing is copied if the clipboard service is
                // unavailable.
                ClipData clipData = ClipData.newPlainText(null, message);
                cmb.setPrimaryClip(clipData);
            }
        } else if (code == 6247) {
            UploadFileHandler.uploadCallback6247(message);
        } else if (code == 6248) {
            UploadFileHandler.uploadCallback6248(message);
        } else if (code == 6105) {
            // The recovery loading view is shown only if no loading view is visible; code 6107
            // hides it again.
            if (!LoadingUtils.isShowing()) {
                LoadingUtils.showLoading(this, R.string.pppc_cloud_loading_game_recover);
            }
        } else if (code == 6107) {
            LoadingUtils.dismissLoading();
        } else if (code == 6087) {
            BitrateListener.handle(message, this);
        } else if (code == 6089) {
            if (TextUtils.isEmpty(message)){
                return;
            }
            // The message is parsed as a JSON map; a "state" of "0" shows the recovery loading
            // view and any other state hides it.
            Map<?, ?> map = GsonUtil.getGson().fromJson(message, Map.class);
            if ("0".equals(map.get("state").toString())){
                // 断流了
                LoadingUtils.showLoading(this, R.string.pppc_cloud_loading_game_recover);
            } else {
                LoadingUtils.dismissLoading();
            }
        }
    }

    /**
     * 已出画面，开始游戏
     */
    @Override
    public void startGameScreen() {
        LoadingUtils.dismissLoading();
        // Set once the first frame arrives; from here on key and motion events are forwarded to
        // the stream and go() refuses new launches.
        sIsStartGame = true;
        //更新码率信息
        BitrateManager.getAllBitrates(new IGetBitrateQualityCallback() {
            @Override
            public void callback(List<BitrateData> all) {
                // An empty bitrate list falls back to a range of 8000–12000; otherwise only the
                // first entry's min and max are used.
                if (all.isEmpty()) {
                    // 兜底处理（默认码率）
                    BitrateManager.setBitrateRange(8000, 12000);
                } else {
                    BitrateData bitrateData = all.get(0);
                    BitrateManager.setBitrateRange(
                            bitrateData.getBitrateQuality().getMin(),
                            bitrateData.getBitrateQuality().getMax());
                }
            }
        });

        // The balance request is started with an empty coroutine context, and its result is not
        // used here.
        GameFlow.INSTANCE.getBalance(new Continuation<GameInfo>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {

            }
        });

        FloatingBallManager.INSTANCE.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IRNCloudService mCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
                if (mCloudService != null) {
                    mCloudService.startFloatingPage(GameActivity.this, getFloatingBundle());
                }
            }
        });

        // The guide page is opened only while "hasShownGuide" in "guide_prefs" is false, and only
        // if the cloud service is present.
        SharedPreferences preferences = getSharedPreferences("guide_prefs", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("hasShownGuide", false)) {
            Bundle bundle = getFloatingBundle();
            bundle.putBoolean("showGuide", true);
            IRNCloudService mCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
            if (mCloudService != null) {
                mCloudService.startFloatingPage(GameActivity.this, bundle);
                // The guide banner is posted through the bitrate view only so it can run 2000 ms
                // later on the UI thread, after the floating page has opened.
                mTvBitrateRealtime.postDelayed(FloatingBallManager.INSTANCE::showGuideBanner, 2000);
            }
        }
        // Monitoring also starts in onStart; this call starts it when the first frame arrives.
        if (mobileNetworkMonitor != null) {
            mobileNetworkMonitor.startMonitoring();
        }
        TLogHelper.startUpGame("success", null, getIntent().getStringExtra(REQUEST_ID));
    }

    private Bundle getFloatingBundle() {
        // Builds the extras for the floating page each time it opens, so it always gets the
        // current bitrate range and latency.
        Bundle bundle = new Bundle();
        BitrateData bitrateData = BitrateManager.getCurrentBitrate();
        // "bitrate" is added only when a current bitrate with a quality range exists, as JSON with
        // push_bitrate_min_kbps and push_bitrate_max_kbps, e.g.
        // {"push_bitrate_min_kbps":"8000","push_bitrate_max_kbps":"12000"}.
        if (bitrateData != null && bitrateData.getBitrateQuality() != null) {
            Log.d("BitrateTest", "getFloatingBundle: bitrateData = " + bitrateData.getBitrateQuality().getMin() + "-" + bitrateData.getBitrateQuality().getMax());
            Map<String, String> map = new HashMap<>();
            map.put("push_bitrate_min_kbps", String.valueOf(bitrateData.getBitrateQuality().getMin()));
            map.put("push_bitrate_max_kbps", String.valueOf(bitrateData.getBitrateQuality().getMax()));
            bundle.putString("bitrate", GsonUtil.getGson().toJson(map));
        } else {
            Log.d("BitrateTest", "getFloatingBundle: bitrateData fail!");
        }
        // Always added, so the page gets 0 if no statistics have arrived yet.
        bundle.putInt("latency", mRealtimeLatency);
        return bundle;
    }

    /**
     * 游戏统计信息回调
     *
     * @param data 码率/延迟
     */

    @Override
    public void showGameStatisticsData(String data) {
        // The statistics JSON must contain "bitrate" and "latency"; "bandWidth" is read only when
        // the debug labels are updated.
        JsonObject extraData = GsonUtil.getGson().fromJson(data, JsonObject.class);
        int configBitrate = extraData.get("bitrate").getAsInt();
        int realtimeLatency = extraData.get("latency").getAsInt();
        GameFlow.INSTANCE.updateStatisticsData(configBitrate, realtimeLatency);
        // Kept for getFloatingBundle so the floating page can show the latest latency.
        mRealtimeLatency = realtimeLatency;
        if (sIsStartGame && mIsInDebugMode) {
            int realtimeBitrate = extraData.get("bandWidth").getAsInt();
            // Integer division truncates, e.g. a bandWidth of 2,500,999 shows as "2500KB/s".
            mTvBitrateRealtime.setText("实时码率: " + realtimeBitrate / 1000 + "KB/s");
            mTvBitrateSet.setText("设置码率: " + configBitrate + "kbps");
        }
    }

    @Override
    public void videoCodecError(String code) {
        //视频解码错误回调
    }

    @Override
    public void showConfigView() {
        //显示配置界面
    }

    /**
     * 服务器消息回调
     */
    @Override
    public void onServerMessage(String[] info) {

    }


    /**
     * 游戏注入数据
     *
     * @param data
     */
    @Override
    public void onGameData(byte[] data) {
        try {
            // The payload is only decoded and logged here; nothing acts on it.
            String value = new String(data, "UTF-8");
            PGLog.w("onGameData: " + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏注入数据
     *
     * @param key   键
     * @param value 值
     */
    @Override
    public void onGameDataWithKey(String key, byte[] value) {
        String data;
        try {
            // Decoding failures skip the dispatch entirely, so no handler ever gets half-decoded
            // data.
            data = new String(value, StandardCharsets.UTF_8);
            PGLog.d("onGameDataWithKey: key=" + key + " value=" + data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each known route key goes to its own handler; unknown keys go to the general SDK router.
        switch (key) {
            case "papersdk://cloud/open_url":
                OpenUrlHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/open_ime":
                InputHandler.handle(key, data);
                break;
            case "papersdk://cloud/keep_voice_background":
                KeepVoiceHandler.handle(key, data);
                break;
            case "papersdk://api/share":
                ShareHandler.handle(key, data);
                break;
            case "papersdk://cloud/updateRestart":
                UpdateRestartHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/pasteboard":
                PasteBoardHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/sensor":
                XSensorHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/download_file":
                DownloadFileHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/upload_file":
                UploadFileHandler.handle(key, data, this);
                break;
            case "papersdk://cloud/screen":
                ScreenOrientationHandler.handle(key, data, this);
                // The floating ball is reset after an orientation change so it can be placed again
                // on the new layout.
                FloatingBallManager.INSTANCE.reset();
                break;
            case "papersdk://cloud/exit":
                ExitHandler.handle(key, data);
                break;
            case "papersdk://api/account/youth/login":
                LoginHandler.handle();
                break;
            case "papersdk://cloud/vibrator":
                VibratorHandler.handle(key, data, this);
                break;
            case "papersdk://api/game/init":
                SdkInitHandler.handle(key, data);
                break;
            case "papersdk://api/account/login/ui/config":
                UIConfigHandler.handle(key, data);
                break;
            case "papersdk://api/account/login/invalid":
                // This key is dropped on purpose: it reaches neither a handler nor the router.
                break;
            default:
                // Unknown keys are always routed first; the cloud login-invalid key is also sent
                // to LoginExpiredHandler after routing.
                XSdk.route(key, data);
                //处理登录失效
                if ("papersdk://cloud/login/invalid".equals(key)) {
                    LoginExpiredHandler.handle(key, data);
                }
                break;

        }
    }

    @Override
    public void OnGamePadVibration(int first, int second, int third) {
        //手柄震动
    }

    /**
     * 光标数据
     */
    @Override
    public void onCursorData(String data) {

    }

    /**
     * 光标位置 游戏注入
     */
    @Override
    public void onCursorPos(int x, int y) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so a later go() can launch again even if a cleanup step below throws.
        sIsStartGame = false;
        LoginExpiredHandler.setIsShowing(false);
        // Ends the streaming session that startGame began; the keep-screen-on flag set in onCreate
        // is removed right after.
        WLCGConfig.exitGame();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mAudioDataEncoderHandler != null) {
            mAudioDataEncoderHandler.onDestroy();
            mAudioDataEncoderHandler = null;
        }
        XSensorHandler.stop(this);
        FloatingBallManager.INSTANCE.hide();
        FloatingBallManager.INSTANCE.clear();
        // 通知悬浮窗容器生命周期
        IRNCloudService mCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
        if (mCloudService != null) {
            mCloudService.onHostDestroy(this);
        }
        // Drops the static reference so getInstance returns null once this activity is destroyed.
        if (sRefGameActivity != null) {
            sRefGameActivity = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // KeepVoiceHandler decides which pause overload is called: onPause(true) keeps game audio
        // going in the background, and the no-argument form is used otherwise.
        boolean keepVoice = KeepVoiceHandler.shouldKeepVoiceWhenBackground();
        if (keepVoice) {
            PGLog.d("onPause: keep voice when background");
            WLCGConfig.onPause(true);
        } else {
            PGLog.d("onPause: do not keep voice when background");
            WLCGConfig.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WLCGConfig.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always keep the system behaviour so the device volume can be changed during
        // play.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Other keys go to the stream and are consumed once the game has started; before that,
            // false is returned without calling super.
            if (sIsStartGame) {
                WLCGConfig.defaultOnKeyDown(keyCode, event);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule as onKeyDown, so down and up events for a key always take the same path.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        } else {
            if (sIsStartGame) {
                WLCGConfig.defaultOnKeyUp(keyCode, event);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // Joystick and mouse motion events are forwarded only after the first frame; before that
        // they are reported as not handled.
        if (sIsStartGame) {
            WLCGConfig.defaultOnGenericMotionEvent(ev);
            return true;
        } else {
            return false;
        }
    }

    static Activity getInstance() {
        // Returns null before onCreate, after onDestroy, or after the activity has been garbage
        // collected.
        if (sRefGameActivity != null) {
            return sRefGameActivity.get();
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resolution settings and the floating page's cache are refreshed after every
        // configuration change, including the orientation switch from info code 6083.
        GameResolutionHandler.start(this);
        IRNCloudService mCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
        if (mCloudService != null) {
            mCloudService.refreshRNCache();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only watches for a two-finger swipe; every event is still passed to super at the end, so
        // the game view gets all touches unchanged.
        int action = ev.getActionMasked();
        int pointerCount = ev.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A lift or cancel with two or fewer pointers ends any gesture in progress and
                // resets the start points; lifts while three or more fingers are down leave them
                // as they are.
                if (pointerCount <= 2) {
                    mIsTwoFingerGesture = false;
                    mFirstPointerStartX = 0;
                    mFirstPointerStartY = 0;
                    mSecondPointerStartX = 0;
                    mSecondPointerStartY = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
              // 双指按下，记录起始位置
                if (pointerCount == 2) {
                    // Start points are recorded only when the second finger lands; the gesture
                    // counts only if the fingers are no farther apart than MAX_HORIZONTAL_DISTANCE
                    // on both axes.
                    mFirstPointerStartX = ev.getX(0);
                    mFirstPointerStartY = ev.getY(0);
                    mSecondPointerStartX = ev.getX(1);
                    mSecondPointerStartY = ev.getY(1);
                    if (Math.abs(mFirstPointerStartX - mSecondPointerStartX) > MAX_HORIZONTAL_DISTANCE
                            || Math.abs(mFirstPointerStartY - mSecondPointerStartY) > MAX_HORIZONTAL_DISTANCE) {
                        mIsTwoFingerGesture = false;
                    } else {
                        mIsTwoFingerGesture = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
              // 双指滑动，计算最终位置和距离
                // 判断同方向
                if (mIsTwoFingerGesture && pointerCount == 2) {
                    // Each finger's movement is measured from its own start point, pointer index 0
                    // against the first start and index 1 against the second.
                    float firstPointerEndX = ev.getX(0);
                    float firstPointerEndY = ev.getY(0);
                    float secondPointerEndX = ev.getX(1);
                    float secondPointerEndY = ev.getY(1);
                    float deltaX1 = firstPointerEndX - mFirstPointerStartX;
                    float deltaY1 = firstPointerEndY - mFirstPointerStartY;
                    float deltaX2 = secondPointerEndX - mSecondPointerStartX;
                    float deltaY2 = secondPointerEndY - mSecondPointerStartY;
                    // Straight-line distance, e.g. a finger moving from (100,500) to (100,200)
                    // covers sqrt(0²+300²) = 300 px.
                    float distance1 = (float) Math.sqrt(deltaX1 * deltaX1 + deltaY1 * deltaY1);
                    float distance2 = (float) Math.sqrt(deltaX2 * deltaX2 + deltaY2 * deltaY2);

                    // Both fingers must exceed MIN_SWIPE_DISTANCE; if that threshold came out at
                    // 200 px, one finger moving 300 px and the other 150 px does not trigger.
                    if (distance1 > MIN_SWIPE_DISTANCE &&
                            distance2 > MIN_SWIPE_DISTANCE) {
                        // The dot product of the two movement vectors is positive only when the
                        // fingers move within 90° of each other, e.g. (0,-300)·(10,-290) = 87000
                        // triggers, while a pinch such as (0,-300)·(0,300) = -90000 does not.
                        float product = deltaX1 * deltaX2 + deltaY1 * deltaY2;
                        if (product > 0) {
                            // 同向滑动，触发操作
                            FloatingBallManager.INSTANCE.show(this, v -> {
                                IRNCloudService mCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
                                if (mCloudService != null) {
                                    mCloudService.startFloatingPage(GameActivity.this, getFloatingBundle());
                                }
                            });
                            // The flag is cleared so the ball is shown only once per swipe; a new
                            // second-finger press is needed to trigger it again.
                            mIsTwoFingerGesture = false;
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Never consumes the event itself, so the gesture check cannot block input to the game.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UploadFileHandler, which decides whether they belong to a file
        // pick it started.
        UploadFileHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied only on focus gain; losing focus leaves the UI flags as they are.
        if (hasFocus) {
            layoutFullscreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so network monitoring runs only while the activity is visible.
        if (mobileNetworkMonitor != null) {
            mobileNetworkMonitor.startMonitoring();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the monitoring started in onStart or startGameScreen.
        if (mobileNetworkMonitor != null) {
            mobileNetworkMonitor.stopMonitoring();
        }
    }

    public static boolean isGameStarted() {
        // Lets other code check whether a session is past its first frame.
        return sIsStartGame;
    }

    public static void setGameStarted(boolean startedValue) {
        // Lets other code change the started flag directly, which also changes whether go()
        // accepts a launch and whether input is forwarded.
        sIsStartGame = startedValue;
    }
}
