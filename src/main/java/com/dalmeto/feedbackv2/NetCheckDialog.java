/*
 * Runs a network diagnosis inside a dialog. It reads a stored client config and picks a list of
 * check groups from it. Each check then runs one after another on a background HandlerThread,
 * while the main-thread Handler refreshes a RecyclerView and scrolls it to the item being checked.
 * A single mode field (initial, checking, over, net error) drives which views setMode shows, and a
 * ConnectivityManager callback registered in show moves the dialog into and out of the net-error
 * mode. Each check writes its status and error text into its NetSub item and appends lines to a
 * shared text log, which the copy buttons put on the clipboard. setConfig must come before show,
 * and dismiss stops the worker thread and the network callback.
 */
package com.dalmeto.feedbackv2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.PGLog;
import com.beltador.feedbackv2.CheckListAdapter;
import com.beltador.feedbackv2.ConfigChangeCons;
import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.feedbackv2.R;
import com.beltador.feedbackv2.ResourceHelper;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.gamelib.utils.netdiagnosis.Cdn;
import com.beltador.trace.PingResult;
import com.beltador.trace.Trace;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.aihelpapi.IAIHelpService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener;
import com.dalmeto.sdk.webapi.IWebService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

public class NetCheckDialog extends Dialog {

    /**
     * The four screens of the dialog. mCurrentMode holds one of them and setMode maps it to view
     * visibility: INITIAL shows the hint and start button, CHECKING the list and spinner, OVER the
     * list with the copy and service buttons, and NET_ERROR the error scroll view and return
     * button.
     */
    @IntDef({Mode.INITIAL, Mode.CHECKING, Mode.OVER, Mode.NET_ERROR})
    private @interface Mode {
        int INITIAL = 0;

        int CHECKING = 1;

        int OVER = 2;

        int NET_ERROR = 3;
    }

    private ConstraintLayout mReturnCons;
    private ConstraintLayout mCheckCons;
    private TextView mHintTV;
    private RecyclerView mCheckRV;
    private TextView mStartTV;
    private ImageView mCheckingIV;
    private TextView mCheckingTV;
    private TextView mCopyTV;
    private TextView mServiceTV;

    private TextView mNoUrlCopyTV;
    private TextView mNoUrlServiceTV;

    /**
     * Styling and text values passed to setConfig. The field is null until then, and both show and
     * setMode allow for that.
     */
    private NetCheckConfig mCheckConfig;

    private CheckListAdapter adapter;

    /**
     * Text log of every check, built by print on the worker thread and copied to the clipboard as
     * it is. It is only ever appended to, so a second run in the same dialog adds its lines after
     * the first run's.
     */
    private String mLog = "";

    /**
     * Written on the main thread and also read on the network callback thread in onAvailable.
     * Every change to it is followed by setMode, so the views match the mode.
     */
    private int mCurrentMode = Mode.INITIAL;

    /**
     * Receives BaseResult codes: -2 for cancel, close or a config change, and -1 for a missing
     * config or an absent service.
     */
    private FeedbackSDK.Callback mCallback;

    private Context mContext;

    /**
     * Toast text for a successful copy, resolved once in the constructor.
     */
    private String mCopyText;

    /**
     * Created lazily by initHandlerThread on the first check and torn down by quitHandlerThread in
     * dismiss. mBackgroundHandler stays null until that first check.
     */
    private HandlerThread mHandlerThread;

    private Handler mBackgroundHandler;

    /**
     * Main-thread handler. Background checks and network callbacks post through it, because views
     * and the adapter may only be touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Re-applies the app language whenever the app reports a configuration change. It is
     * registered in the constructor and unregistered by the dismiss listener set there.
     */
    private OnConfigurationChangedListener mOnConfigurationChangedListener = new OnConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(@Nullable Configuration newConfig, int level) {
            LanguageUtils.setLanguage(mContext, false);
        }
    };

    /**
     * Source of the device ids, the proxy and network status, and the report uuid used below. It
     * is built with the shared background executor.
     */
    TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    /**
     * Field initializers run after the super constructor, so this holds the dialog's own context,
     * built from the adapted context, rather than the raw mContext. getDialogWidth measures the
     * display metrics of this context.
     */
    private Context mAdapterContext = getContext();

    private ScrollView mNetErrorSC;

    public NetCheckDialog(Context context) {
        // The layout is chosen once, from the orientation at construction time. A later
        // configuration change is handled by show's listener, which dismisses the dialog rather
        // than swapping layouts.
        super(AdaptUtilKt.adapt(context), R.style.PcNcDialog);
        this.mContext = context;
        LanguageUtils.setLanguage(mContext, false);
        mCopyText = mContext.getString(ResourceHelper.getString(context, "pc_nc_copy_success"));
        Apps.registerOnConfigurationChangedListener(mOnConfigurationChangedListener);
        int layoutRes;
        layoutRes = ResourceHelper.getLayout(context, isLandscape() ? "dialog_net_check_land" : "dialog_net_check_port");
        setOnDismissListener(dialog -> {
            Apps.unregisterOnConfigurationChangedListener(mOnConfigurationChangedListener);
        });
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);
        // Runs on back press or an outside touch and reports -2 "cancel". A plain dismiss does not
        // trigger this listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "cancel"));
                }
            }
        });

        // Because dismiss alone does not run the cancel listener, the close button sends the same
        // -2 "cancel" result itself after dismissing.
        findViewById(ResourceHelper.getId(mContext, "close_cons")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "cancel"));
                }

            }
        });
        mReturnCons = findViewById(ResourceHelper.getId(mContext, "return_cons"));
        mCheckCons = findViewById(ResourceHelper.getId(mContext, "check_cons"));
        mHintTV = findViewById(ResourceHelper.getId(mContext, "check_hint"));
        mCheckRV = findViewById(ResourceHelper.getId(mContext, "check_rv"));
        mStartTV = findViewById(ResourceHelper.getId(mContext, "start_check_button"));
        mCheckingIV = findViewById(ResourceHelper.getId(mContext, "checking_iv"));
        mCheckingTV = findViewById(ResourceHelper.getId(mContext, "checking_tv"));
        mCopyTV = findViewById(ResourceHelper.getId(mContext, "copy_button"));
        mServiceTV = findViewById(ResourceHelper.getId(mContext, "service_button"));

        mNetErrorSC = findViewById(ResourceHelper.getId(mContext, "net_error_sc"));

        mNoUrlCopyTV = findViewById(ResourceHelper.getId(mContext, "copy_button_2"));

        mNoUrlServiceTV = findViewById(ResourceHelper.getId(mContext, "service_button_2"));

        // The return button is only visible in NET_ERROR. It goes back to the initial screen
        // without rechecking the connection.
        mReturnCons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentMode = Mode.INITIAL;
                setMode();
            }
        });

        // Start flow: with no active network it jumps to NET_ERROR; otherwise it switches to
        // CHECKING and then loads the config. A missing or rejected config closes the dialog with
        // -1 "not init", and an empty or unreadable check list falls back to NET_ERROR. Only a
        // non-empty list creates the worker thread, fills the adapter and queues the checks.
        mStartTV.setOnClickListener(v -> {
            if (!isNetConnection()) {
                mCurrentMode = Mode.NET_ERROR;
                setMode();
            } else {
                mCurrentMode = Mode.CHECKING;
                setMode();
                JSONObject jsonObject = getConfigJSONObject();
                if (jsonObject == null) {
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onMessage(new BaseResult(-1, "not init"));
                    }
                    return;
                }
                List<NetCheck> checks = getNetworkDiagnosisData(jsonObject);
                if (checks != null && !checks.isEmpty()) {
                    initHandlerThread();
                    // startCheck walks the adapter's list, so setData must come before it.
                    adapter.setData(checks);
                    startCheck();
                } else {
                    mCurrentMode = Mode.NET_ERROR;
                    setMode();
                }
            }
        });

        // This button is shown only in OVER, which only a finished run sets, so mBackgroundHandler
        // exists by then. The log upload is posted to that worker thread and queues behind any
        // work still on it.
        mCopyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("diagnosis_result", mLog));
                ToastUtils.dzCenterToast(mContext, mCopyText);

                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // UploadLogFile.start receives the constructor's context plus four device
                        // ids from api, all read on the worker thread.
                        UploadLogFile.start(context
                                , api.deviceId2()
                                , api.oaid()
                                , api.androidId()
                                , api.gaid()
                        );
                    }
                });

            }
        });

        // The same clipboard copy as the button above, without the log upload. This pair appears
        // when there is no service link and the help service is not initialized.
        mNoUrlCopyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("diagnosis_result", mLog));
                ToastUtils.dzCenterToast(mContext, mCopyText);
            }
        });

        // With no service link, this opens the help service's customer service, or reports -1 "not
        // support" through onAiHelpError when that service is absent. With a link, it opens the
        // web service on that URL and passes a JSON extra holding the url and portrait
        // orientation.
        mServiceTV.setOnClickListener(view -> {
            if(TextUtils.isEmpty(serviceLink)){
                IAIHelpService service = XServiceManager.getServiceOrNull(IAIHelpService.class);
                if (service != null) {
                    service.customerService();
                } else {
                    mCallback.onAiHelpError(new BaseResult(-1, "not support"));
                }
                return;
            }

            IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
            JSONObject object = new JSONObject();
            object.put("url", serviceLink);
            object.put("orientation", Configuration.ORIENTATION_PORTRAIT);
            if (webService != null) {
                webService.goWeb(mContext, serviceLink, JSON.toJSONString(object));
            } else {
                mCallback.onMessage(new BaseResult(-1, "web not support"));
            }
        });

        // The adapter takes the orientation at creation, matching the layout picked above. The
        // closing setMode puts the views into the INITIAL state before the dialog is first shown.
        mCheckRV.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CheckListAdapter(isLandscape(), mContext);
        mCheckRV.setAdapter(adapter);
        setMode();
    }

    public void setCallback(FeedbackSDK.Callback callback) {
        mCallback = callback;
    }

    /**
     * Reads the client config saved in PCPrefer as a JSON string and returns its "config" object
     * only when the top-level "ret" is 0. An empty string, a non-zero ret or a parse failure
     * (which is logged) all give null, which the start button treats as not initialized.
     */
    private JSONObject getConfigJSONObject() {
        try {
            String json = PCPrefer.getString(PCPrefer.CLIENT_CONFIG, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(json);
            // getIntValue yields 0 for an absent key, so a stored object with no "ret" is treated
            // the same as ret 0.
            int ret = jsonObject.getIntValue(KEY_RET);
            if (ret == 0) {
                return jsonObject.getJSONObject(KEY_CONFIG);
            }
        } catch (Exception e) {
            PGLog.e("getConfigJSONObject", e);
        }
        return null;
    }

    private static final String KEY_RET = "ret";

    private static final String KEY_CONFIG = "config";

    private static final String KEY_NET_DIAGNOSIS = "netDiagnosis";

    private static final String KEY_NET_DIAGNOSIS_2 = "netDiagnosis2";

    private static final String KEY_NET_DIAGNOSIS_3 = "netDiagnosis3";

    private static final String KEY_ZONE_ID = "zoneId";

    /**
     * Picks the check list by priority: netDiagnosis3 first, then netDiagnosis2. Inside
     * netDiagnosis3, the entry whose zoneId equals the current game zone wins, and the first entry
     * is the fallback when no zone matches or there is no game data. For example, with game zone
     * "12" and entries for zones 7 and 12, the second entry's netDiagnosis array is parsed into
     * NetCheck objects. Any exception is logged and gives null.
     */
    private List<NetCheck> getNetworkDiagnosisData(JSONObject jsonObject) {
        try {
            if (Utils.isMapEmpty(jsonObject)) {
                return null;
            }
            // getJSONArray returns null for an absent key, and the null check covers that case.
            JSONArray netDiagnosis3 = jsonObject.getJSONArray(KEY_NET_DIAGNOSIS_3);
            if (netDiagnosis3 != null && !netDiagnosis3.isEmpty()) {
                GameData gameData = GameUtil.getInstance().getGameData();
                if (gameData != null) {
                    String zoneId = gameData.getZoneId();
                    for (int i = 0; i < netDiagnosis3.size(); i++) {
                        JSONObject netDiagnosis3JSONObject = netDiagnosis3.getJSONObject(i);
                        if (Utils.isMapEmpty(netDiagnosis3JSONObject)) {
                            continue;
                        }

                        // The entry's integer zoneId is turned into its decimal string and
                        // compared with the game's zone id. An entry without zoneId reads as 0, so
                        // it only matches a zone of "0".
                        if (zoneId.equalsIgnoreCase(String.valueOf(netDiagnosis3JSONObject.getIntValue(KEY_ZONE_ID)))) {
                            return JSON.parseArray(netDiagnosis3JSONObject.getJSONArray(KEY_NET_DIAGNOSIS).toJSONString(), NetCheck.class);
                        }
                    }
                }
                // Reached when no entry matched the zone or there was no game data: the first
                // netDiagnosis3 entry is used.
                JSONObject netDiagnosis3JSONObject = netDiagnosis3.getJSONObject(0);
                return JSON.parseArray(netDiagnosis3JSONObject.getJSONArray(KEY_NET_DIAGNOSIS).toJSONString(), NetCheck.class);
            } else if (jsonObject.containsKey(KEY_NET_DIAGNOSIS_2)) {
                // netDiagnosis2 is used only when its key exists. With neither key, the method
                // returns null and the start button shows NET_ERROR.
                return JSON.parseArray(jsonObject.getJSONArray(KEY_NET_DIAGNOSIS_2).toJSONString(), NetCheck.class);
            }
        } catch (Exception e) {
            PGLog.e("getNetworkDiagnosisDate", e);
        }
        return null;
    }

    /**
     * Creates the worker thread only once. Later runs in the same dialog reuse it, so their checks
     * queue behind anything still pending.
     */
    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("NetworkDiagnosis");
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * Pending Runnables are removed before the looper quits, so queued checks and the queued
     * Completion never run after dismiss. A check that is already running is not interrupted by
     * quit.
     */
    private void quitHandlerThread() {
        if (mHandlerThread != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    public void show() {
        // When the base layout reports a configuration change, the dialog dismisses itself and
        // reports -2 "config change" instead of laying itself out again.
        ConfigChangeCons cons = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        cons.setListener(new ConfigChangeCons.OnConfigChange() {
            @Override
            public void change() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "config change"));
                }
            }
        });
        // The content view and the window get the same width from getDialogWidth, with
        // wrap-content height and centered gravity.
        ViewGroup.LayoutParams layoutParams = cons.getLayoutParams();
        layoutParams.width = getDialogWidth();
        cons.setLayoutParams(layoutParams);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.width = layoutParams.width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.CENTER;
            window.setAttributes(wmlp);
        }

        // Without a service link, the help service is required. If it is absent, the callback gets
        // onAiHelpError and show returns before super.show, so nothing appears. If it is present
        // but not initialized, its initialization starts here, and setMode later reads isInit to
        // choose the button pair.
        if(TextUtils.isEmpty(serviceLink)){
            IAIHelpService service = XServiceManager.getServiceOrNull(IAIHelpService.class);
            if(service == null){
                if (mCallback != null) {
                    mCallback.onAiHelpError(new BaseResult(-1, "缺少aihelp配置，请联系平台"));
                }
                return;
            }

            if(!service.isInit()){
                service.customerServiceInit();
            }
        }

        // Without a config set through setConfig, show stops here, so the dialog is never
        // displayed and the network callback is never registered.
        if (mCheckConfig == null) {
            return;
        }
        if(adapter != null){
            adapter.setConfig(mCheckConfig);
        }

        // Each styling block below applies only when its config value is non-empty and the view
        // exists. Color values go through Color.parseColor, which throws IllegalArgumentException
        // on a string it cannot parse.
        if (!TextUtils.isEmpty(mCheckConfig.getBasicBgIcon())) {
            cons.setBackground(Utils.getDrawable(mContext, mCheckConfig.getBasicBgIcon()));
        }

        ImageView closeIv = findViewById(ResourceHelper.getId(mContext, "close_iv"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicCloseIcon()) && closeIv != null) {
            closeIv.setImageDrawable(Utils.getDrawable(mContext, mCheckConfig.getBasicCloseIcon()));
        }

        ImageView returnIv = findViewById(ResourceHelper.getId(mContext, "return_iv"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicBackIcon()) && returnIv != null) {
            returnIv.setImageDrawable(Utils.getDrawable(mContext, mCheckConfig.getBasicBackIcon()));
        }

        ImageView titleSplitIV = findViewById(ResourceHelper.getId(mContext, "title_split"));
        if(!TextUtils.isEmpty(mCheckConfig.getBasicProgressIcon()) && titleSplitIV != null){
            titleSplitIV.setImageDrawable(Utils.getDrawable(mContext, mCheckConfig.getBasicProgressIcon()));
        }

        TextView titleTV = findViewById(ResourceHelper.getId(mContext, "title_tv"));
        if(!TextUtils.isEmpty(mCheckConfig.getBasicTitleColor()) && titleTV != null){
            titleTV.setTextColor(Color.parseColor(mCheckConfig.getBasicTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckTipTitleColor()) && mHintTV != null){
            mHintTV.setTextColor(Color.parseColor(mCheckConfig.getCheckTipTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckButtonIcon()) && mStartTV != null){
            mStartTV.setBackground(Utils.getDrawable(mContext, mCheckConfig.getCheckButtonIcon()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckButtonTitleColor()) && mStartTV != null){
            mStartTV.setTextColor(Color.parseColor(mCheckConfig.getCheckButtonTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingCopyIcon()) && mCopyTV != null){
            mCopyTV.setBackground(Utils.getDrawable(mContext, mCheckConfig.getCheckingCopyIcon()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingCopyTitleColor()) && mCopyTV != null){
            mCopyTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingCopyTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingCopyIcon()) && mNoUrlCopyTV != null){
            mNoUrlCopyTV.setBackground(Utils.getDrawable(mContext, mCheckConfig.getCheckingCopyIcon()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingCopyTitleColor()) && mNoUrlCopyTV != null){
            mNoUrlCopyTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingCopyTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingServiceColor()) && mServiceTV != null){
            mServiceTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingServiceColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingServiceColor()) && mNoUrlServiceTV != null){
            mNoUrlServiceTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingServiceColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingLoadingIcon()) && mCheckingIV != null){
            mCheckingIV.setImageDrawable(Utils.getDrawable(mContext, mCheckConfig.getCheckingLoadingIcon()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getCheckingLoadingTipColor()) && mCheckingTV != null){
            mCheckingTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingLoadingTipColor()));
        }

        TextView networkErrorTitle1 = findViewById(ResourceHelper.getId(mContext,"error_tv_1"));
        if(!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadTitleColor()) && networkErrorTitle1 != null){
            networkErrorTitle1.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisHeadTitleColor()));
        }

        if(!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadIcon()) && networkErrorTitle1 != null){
            networkErrorTitle1.setCompoundDrawablesWithIntrinsicBounds(
                    Utils.getDrawable(mContext, mCheckConfig.getDiagnosisHeadIcon()),
                    null,null,null
            );
        }

        if(!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadBgColor()) && networkErrorTitle1 != null){
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(Color.parseColor(mCheckConfig.getDiagnosisHeadBgColor()));
            // The corner radius is 13dp rounded to pixels. With density 2.75: 13 × 2.75 = 35.75,
            // plus 0.5 gives 36.25, and the int cast leaves 36 px.
            gd.setCornerRadius((int) (0.5f + 13 * mContext.getResources().getDisplayMetrics().density));
            networkErrorTitle1.setBackground(gd);
        }

        TextView networkErrorTitle2 = findViewById(ResourceHelper.getId(mContext,"error_tv_2"));

        TextView networkErrorContent1 = findViewById(ResourceHelper.getId(mContext,"error_tv_3"));

        TextView networkErrorTitle3 = findViewById(ResourceHelper.getId(mContext,"error_tv_4"));

        TextView networkErrorContent2 = findViewById(ResourceHelper.getId(mContext,"error_tv_5"));

        if(!TextUtils.isEmpty(mCheckConfig.getDiagnosisTitleColor())){
            if(networkErrorTitle2 != null){
                networkErrorTitle2.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisTitleColor()));
            }

            if(networkErrorTitle3 != null){
                networkErrorTitle3.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisTitleColor()));
            }
        }

        if(!TextUtils.isEmpty(mCheckConfig.getDiagnosisContentColor())){
            if(networkErrorContent1 != null){
                networkErrorContent1.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisContentColor()));
            }

            if(networkErrorContent2 != null){
                networkErrorContent2.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisContentColor()));
            }
        }

        // The connectivity callback is registered at most once per showing. dismiss unregisters
        // and clears it, so showing the dialog again registers a fresh one.
        if (mNetworkCallback == null) {
            startNetWorkChecking();
        }
        // super.show comes last, so the width and all styling are set before the window appears.
        super.show();
    }

    /**
     * Width is based on the shorter screen side: portrait uses 0.8933 of it, and landscape uses
     * 1.4213 of it, capped at the longer side. Both bounds are pixel counts from DisplayMetrics.
     * On a 1080 × 2400 display, portrait gives (int)(1080 × 0.8933) = 964 px and landscape gives
     * min(1535, 2400) = 1535 px.
     */
    private int getDialogWidth() {
        DisplayMetrics dm = mAdapterContext.getResources().getDisplayMetrics();
        int widthDP = Math.min(dm.heightPixels, dm.widthPixels);
        int heightDP = Math.max(dm.heightPixels, dm.widthPixels);

        if (isLandscape()) {
            return Math.min((int) (widthDP * 1.4213333333333333), heightDP);
        }
        return (int) (widthDP * 0.8933333333333333);
    }

    /**
     * super.dismiss runs first, then the worker thread is stopped and the network callback
     * unregistered. The callback field is nulled so show can register a new one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        quitHandlerThread();
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
    }

    /**
     * Uses the active network's NetworkInfo. No context or no active network counts as
     * disconnected; otherwise isAvailable decides.
     */
    public boolean isNetConnection() {
        if (this.mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                return false;
            } else {
                return mNetworkInfo.isAvailable();
            }
        } else {
            return false;
        }
    }

    /**
     * Above API level 24, the dialog follows the system default network; at 24 and below, it
     * listens with an empty NetworkRequest. In both cases the callbacks arrive off the main
     * thread, so mode changes are posted to mHandler.
     */
    private void startNetWorkChecking() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT > 24) {
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                // A lost network moves the dialog to NET_ERROR, even in the middle of a run.
                // Queued checks keep going, but Completion then leaves the error screen in place.
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentMode = Mode.NET_ERROR;
                            setMode();
                        }
                    });
                }

                // The dialog leaves the error screen only when it is showing. The mode is read on
                // the callback thread before the post, and the dialog returns to INITIAL rather
                // than resuming a run.
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (mCurrentMode == Mode.NET_ERROR) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentMode = Mode.INITIAL;
                                setMode();
                            }
                        });
                    }
                }
            });
        } else {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentMode = Mode.NET_ERROR;
                            setMode();
                        }
                    });
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (mCurrentMode == Mode.NET_ERROR) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentMode = Mode.INITIAL;
                                setMode();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Check for subtype 1, run on the worker thread. It fails when api.proxy() returns 1; any
     * other value passes. The value written to the log comes from a second api.proxy() call.
     */
    private class Proxy implements Runnable {

        private NetSub sub;

        public Proxy(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start proxy check");
            if (api.proxy() == 1) {
                // errorMsg joins two string resources, the cause text followed by the method text.
                // The other checks build their errors the same way.
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_has_proxy")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_proxy_method"));
            } else {
                sub.opStatus = NetSub.OpState.SUCCESS;
            }
            print(true, "proxy status = " + api.proxy() + " end\n\n");
        }
    }

    /**
     * Check for subtype 0. A networkStatus of 0 from api marks the item failed with the
     * pc_nc_local_low and pc_nc_local_method texts; any other value passes.
     */
    private class Signal implements Runnable {

        private NetSub sub;

        public Signal(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start signal check");
            if (api.networkStatus() == 0) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_low")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
            } else {
                sub.opStatus = NetSub.OpState.SUCCESS;
            }
            print(true, "net status = " + api.networkStatus() + " end\n\n");
        }
    }

    /**
     * Resolves sub.dest with InetAddress.getByName. An empty dest counts as passed and is logged
     * as skipped, and any exception, including an unknown host, marks the item failed.
     */
    private class DnsCheck implements Runnable {
        private NetSub sub;

        public DnsCheck(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "dns config error, skip\n\n");
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            // This line only appends to the log. The CHECKING status reaches the list at the next
            // print that refreshes the adapter.
            print("start dns check");
            try {
                InetAddress address = InetAddress.getByName(sub.dest);
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "dns ip" + address + " end\n\n");
            } catch (Exception e) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_dns_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_dns_method"));
                print(true, "dns error = " + e.getMessage() + " end\n\n");
            }

        }
    }

    /**
     * Queued last by startCheck on the same single worker thread, so it runs only after every
     * check before it has returned. It then hops to the main thread to show OVER and call
     * handleALiYunNetworkDiagnosis, unless the mode is NET_ERROR by then.
     */
    private class Completion implements Runnable {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentMode == Mode.NET_ERROR) {
                        return;
                    }
                    mCurrentMode = Mode.OVER;

                    setMode();
                    handleALiYunNetworkDiagnosis();
                }
            });
        }
    }

    /**
     * Walks every NetCheck's subclass list in adapter order and posts one Runnable per recognized
     * subtype to the worker handler, where one thread runs them in that order. Subtypes outside 0
     * to 8 get no Runnable and keep whatever status they already had.
     */
    private void startCheck() {
        List<NetCheck> dataList = adapter.getData();
        for (NetCheck netCheck : dataList) {
            List<NetSub> netSubs = netCheck.parentclass.subclass;
            for (NetSub netSub : netSubs) {
                Runnable runnable = null;
                // subtype: 0 signal, 1 proxy, 2 dns, 3-8 monitored targets
                switch (netSub.subtype) {
                    case 0:
                        runnable = new Signal(netSub);
                        break;
                    case 1:
                        runnable = new Proxy(netSub);
                        break;
                    case 2:
                        runnable = new DnsCheck(netSub);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // For subtypes 3 to 8, the monitor type, not the subtype, picks the probe:
                        // TELNET opens a TCP socket, CDN makes an HTTP request, and any other
                        // value pings.
                        if (netSub.monitorType == NetworkMonitor.MonitorType.TELNET.value) {
                            runnable = new Telnet(netSub);
                        } else if (netSub.monitorType == NetworkMonitor.MonitorType.CDN.value) {
                            runnable = new HttpRequest(netSub);
                        } else {
                            runnable = new Ping(netSub);
                        }
                        break;
                }
                if (runnable != null) {
                    mBackgroundHandler.post(runnable);
                }

            }
        }
        mBackgroundHandler.post(new Completion());
    }

    /**
     * Customer-service URL. When it is empty, the help service is used instead, and both show and
     * setMode check for that.
     */
    private String serviceLink;

    /**
     * Returns this for chaining. setConfig also writes this field, so whichever of setLink and
     * setConfig runs last decides the link.
     */
    public NetCheckDialog setLink(String serviceLink) {
        this.serviceLink = serviceLink;
        return this;
    }

    /**
     * Must be called before show, which returns early without a config. The argument must not be
     * null, since its link is read here.
     */
    public NetCheckDialog setConfig(NetCheckConfig config) {
        this.mCheckConfig = config;
        this.serviceLink = config.getCustomerServiceLink();
        return this;
    }

    /**
     * Sets every view's visibility from mCurrentMode alone, so it can be called again at any time.
     * In OVER, the first copy/service pair needs a service link or an initialized help service,
     * and the second pair shows when neither is present. For example, in OVER with an empty link
     * and a help service not yet initialized, only copy_button_2 and service_button_2 appear.
     */
    private void setMode() {
        IAIHelpService serviceOrNull = XServiceManager.getServiceOrNull(IAIHelpService.class);
        boolean isInit = false;
        if (serviceOrNull != null) {
            isInit = serviceOrNull.isInit();
        }

        mReturnCons.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.VISIBLE : View.GONE);
        mCheckCons.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.GONE : View.VISIBLE);

        mHintTV.setVisibility(mCurrentMode == Mode.INITIAL ? View.VISIBLE : View.GONE);
        mCheckRV.setVisibility((mCurrentMode == Mode.CHECKING || mCurrentMode == Mode.OVER) ? View.VISIBLE : View.GONE);
        mStartTV.setVisibility(mCurrentMode == Mode.INITIAL ? View.VISIBLE : View.GONE);
        mCheckingIV.setVisibility(mCurrentMode == Mode.CHECKING ? View.VISIBLE : View.GONE);
        mCheckingTV.setVisibility(mCurrentMode == Mode.CHECKING ? View.VISIBLE : View.GONE);
        mCopyTV.setVisibility(mCurrentMode == Mode.OVER && (!TextUtils.isEmpty(serviceLink) || isInit) ? View.VISIBLE : View.GONE);
        mServiceTV.setVisibility(mCurrentMode == Mode.OVER && (!TextUtils.isEmpty(serviceLink) || isInit) ? View.VISIBLE : View.GONE);

        mNoUrlCopyTV.setVisibility(mCurrentMode == Mode.OVER && TextUtils.isEmpty(serviceLink) && !isInit ? View.VISIBLE : View.GONE);
        mNoUrlServiceTV.setVisibility(mCurrentMode == Mode.OVER && TextUtils.isEmpty(serviceLink) && !isInit ? View.VISIBLE : View.GONE);

        // The service tip is formatted with the config's customer-service email. It falls back to
        // the pc_nc_service_email string when there is no config or that email is empty.
        String content = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_service_tips"), mCheckConfig == null || TextUtils.isEmpty(mCheckConfig.getCustomerServiceEmail()) ? mContext.getString(ResourceHelper.getString(mContext,"pc_nc_service_email")) :mCheckConfig.getCustomerServiceEmail());

        mNetErrorSC.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.VISIBLE : View.GONE);
        mNoUrlServiceTV.setText(content);

        // In NET_ERROR, error_tv_4 and error_split are hidden when the pc_nc_linked string is
        // empty and shown otherwise.
        if (mCurrentMode == Mode.NET_ERROR) {
            String errorLinkStatusText = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_linked"));
            boolean isOnline = TextUtils.isEmpty(errorLinkStatusText);

            TextView errorLinkStatusTV = findViewById(
                    ResourceHelper.getId(
                            mContext,
                            "error_tv_4"
                    )
            );
            errorLinkStatusTV.setVisibility(isOnline ? View.GONE: View.VISIBLE);
            View splitView = findViewById(ResourceHelper.getId(mContext, "error_split"));
            if(splitView != null){
                splitView.setVisibility(isOnline ? View.GONE: View.VISIBLE);
            }
        }

        // Spinner that turns from 0 to 360 degrees around its center every 1500 ms, repeating
        // without end at a linear rate. Any other mode stops it.
        if (mCurrentMode == Mode.CHECKING) {
            RotateAnimation ra = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(1500);
            ra.setRepeatCount(-1);
            ra.setInterpolator(new LinearInterpolator());
            mCheckingIV.startAnimation(ra);
        } else {
            mCheckingIV.clearAnimation();
        }
    }

    /**
     * Log-only overload: appends a line without asking the adapter to redraw.
     */
    private void print(String format, Object... args) {
        print(false, format, args);
    }

    /**
     * Each call adds a newline and the String.format result to mLog. With updateAdapter, it also
     * posts notifyDataSetChanged to the main thread, which is how status changes made on the
     * worker thread reach the list. For example, print(true, "success %dms\n\n", 120L) appends
     * "\nsuccess 120ms" and two newlines, then refreshes the list.
     */
    private void print(boolean updateAdapter, String format, Object... args) {
        mLog += "\n" + String.format(format, args);
        if (updateAdapter) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * TCP connect to dest:port with a 30-second timeout. A connection that takes over 800 ms still
     * counts as failed: a connect in 950 ms logs "success 950ms" but marks the item failed. An
     * empty dest or port 0 counts as passed and is logged as skipped, and the socket is closed on
     * every path after it is created.
     */
    private class Telnet implements Runnable {

        private NetSub sub;

        public Telnet(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            if (TextUtils.isEmpty(sub.dest) || sub.port == 0) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "game gate check config error, skip\n\n");
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            Socket s = new Socket();
            InetSocketAddress address = new InetSocketAddress(sub.dest, sub.port);
            print(true, "%d  telnet %s %d", sub.type, sub.dest, sub.port);
            try {
                long start = System.currentTimeMillis();
                // Blocks the worker thread for up to 30 seconds, which delays every later check
                // and Completion.
                s.connect(address, 30 * 1000);
                long duration = System.currentTimeMillis() - start;
                boolean timeError = duration > 800;
                if (timeError) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_delay_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                } else {
                    sub.opStatus = NetSub.OpState.SUCCESS;
                }
                print(true, "success %dms\n\n", duration);
            } catch (Exception e) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_delay_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                print(true, "game gate check failed %s   end\n\n", e);
            } finally {
                IOUtils.close(s);
            }
        }
    }

    /**
     * Pings dest with four packets through Trace.ping, and onReceived logs each reply. The item
     * passes only with no loss and an average of at most 800 ms: an average of 120 ms with 0 loss
     * passes, while any loss or an average of 900 ms fails.
     */
    private class Ping implements Runnable, Trace.OnRecvIcmp {

        private NetSub sub;

        public Ping(NetSub sub) {
            this.sub = sub;
        }

        /**
         * Called by Trace for each ICMP reply. It only logs and does not refresh the adapter.
         */
        @Override
        public void onReceived(int size, String ip, int seq, int ttl, double timeMs) {
            print("%d bytes from (%s): icmp_seq=%d ttl=%d time=%.2f ms", size, ip, seq, ttl, timeMs);
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "%d ping config error, skip\n\n", sub.subtype);
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start %d ping check ping %s -c 4", sub.subtype, sub.dest);
            PingResult result = Trace.ping(sub.dest, this, 4);
            print("--- %s ping statistics ---", result.getHost());
            print("%s(%s) avg=%.2fms, min=%.2fms, max=%.2fms, loss=%d%%\n"
                    , sub.dest
                    , result.getIp()
                    , result.getTime()
                    , result.getMin()
                    , result.getMax()
                    , result.getLost()
            );

            if (result.getLost() <= 0 && !(result.getTime() > 800.0)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
            } else {
                sub.opStatus = NetSub.OpState.FAILED;
                // The error text depends on the subtype. Subtypes without a case here are marked
                // failed with errorMsg left as it was.
                switch (sub.subtype) {
                    case 3:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_public_net_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_public_method"));
                        break;
                    case 4:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_account_system_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                    case 5:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_link_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                    case 7:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_check_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                }
            }

            print(true, "ping check end\n\n");
        }
    }

    /**
     * The checks call this from the worker thread, so the scroll is posted to the main thread. The
     * position comes from adapter.getChildPos for the item being checked.
     */
    private void smoothScrollToPosition(int pos) {
        mHandler.post(() -> mCheckRV.smoothScrollToPosition(pos));
    }

    /**
     * Fetches dest over HttpURLConnection and times the whole exchange, including the body read
     * and header logging. A non-200 code or more than 800 ms fails the item. For example,
     * 950,000,000 ns elapsed / 1000 / 1000 = 950 ms, which fails even with a 200 response.
     */
    private class HttpRequest implements Runnable {

        private NetSub sub;

        public HttpRequest(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(this.sub));
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "cdn download config error, skip\n\n");
                return;
            }

            try {
                // HttpUrl.parse returns null for a string that is not an http or https URL. In
                // that case the method returns without changing the item's status or logging a
                // line.
                HttpUrl url = HttpUrl.parse(sub.dest);
                if (url == null) {
                    return;
                }
                // method: 1 GET, 2 POST
                if (sub.method == 1 && sub.params != null) {
                    // For GET, each param is added as an already-encoded query parameter, after
                    // any query the URL already carries.
                    HttpUrl.Builder builder = url.newBuilder();
                    for (String key : sub.params.keySet()) {
                        builder.addEncodedQueryParameter(key, sub.params.get(key));
                    }
                    url = builder.build();
                }
                sub.opStatus = NetSub.OpState.CHECKING;
                print(true, "%d  %d %s http request start", sub.type, sub.method, url.url());
                long duration = System.nanoTime();
                // openConnection does not connect yet. The request goes out when the output stream
                // or the response code is first requested.
                HttpURLConnection connection = (HttpURLConnection) url.url().openConnection();
                if (connection == null) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                    print(true, "connection error  end.");
                    return;
                }
                // Any method value other than 1 sends POST, but only method 2 writes a body.
                connection.setRequestMethod(sub.method == 1 ? "GET" : "POST");

                // POST params are encoded by Cdn.urlParamsFormat with UTF-8 and written as the
                // body. The stream is closed before the response code is read.
                if (sub.method == 2) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    OutputStream httpUrlConnectionOutputStream = connection.getOutputStream();
                    String postParams = Cdn.urlParamsFormat(sub.params, "UTF-8");
                    print("%s", postParams);
                    httpUrlConnectionOutputStream.write(postParams.getBytes());
                    IOUtils.close(httpUrlConnectionOutputStream);
                }
                print("");
                // The body is read to the end and thrown away, only to count its bytes and include
                // the download in the timing. The count is logged beside the content-length
                // header, and a missing or non-numeric header is caught so the check goes on.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] tempBytes = new byte[1024 * 8];
                    long readTotal = 0;
                    long cur;
                    while ((cur = inputStream.read(tempBytes)) != -1) {
                        readTotal += cur;
                    }
                    try {
                        long totalLength = Long.parseLong(connection.getHeaderField("content-length"));
                        print("content-length=%d, read-length=%d", totalLength, readTotal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IOUtils.close(inputStream);
                }
                /*------------- header--------------------*/
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                // HttpURLConnection lists the status line under a null key, so that entry is
                // logged without a name prefix. Keys with exactly one value print that value
                // alone; the others print the whole list.
                Set<String> keySet = headerFields.keySet();
                for (String key : keySet) {
                    String s = key == null ? "" : key + ": ";
                    List<String> values = headerFields.get(key);
                    if (values != null && values.size() == 1) {
                        print("%s%s", s, values.get(0));
                    } else {
                        print("%s%s", s, values);
                    }
                }

                // Elapsed time runs from just before openConnection to here, so header logging is
                // included.
                duration = System.nanoTime() - duration;
                float durationMs = (float) duration / 1000 / 1000;
                boolean timeError = durationMs > 800;
                // This second getResponseCode call returns the code of the same response read
                // above.
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK || timeError) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                } else {
                    sub.opStatus = NetSub.OpState.SUCCESS;
                }
                print(true, "duration: %.2fms  end\n\n", durationMs);
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error")) + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                print(true, "http exception: %s  end\n\n", e.getMessage());
            }

        }
    }

    /**
     * After a run, passes a report id from api.uuid() and the checked list to a static
     * startDiagnosis(String, List) method. The method is found by reflection on a class loaded by
     * name, and this happens only when SdkVersion.ge accepts "2.0.5". Any failure, including the
     * class being absent, is caught and printed, so the OVER screen is unaffected. The ids are
     * also written to mLog without an adapter refresh.
     */
    private void handleALiYunNetworkDiagnosis() {
        List<NetCheck> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }

        try {
            if (SdkVersion.ge("2.0.5")) {
                String className = "com.dalremex.aliyun_log.AliyunLogSDK";
                String methodName = "startDiagnosis";

                Class<?> clazz = Class.forName(className);
                Class params[] = new Class[2];
                params[0] = String.class;
                params[1] = List.class;
                Method method = clazz.getMethod(methodName, params);

                String reportId = api.uuid();
                String deviceID = api.deviceId2();
                print(false, "userReportId:%s, deviceID:%s", reportId, deviceID);

                // The list passed is the same one the adapter shows, with the statuses and error
                // texts the checks just filled in.
                method.invoke(null, reportId, adapter.getData());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Compares the display's real pixel size. On API 30 and up it uses the context's display,
     * falling back to the default display. With no WindowManager, or on any exception, it falls
     * back to the configuration's orientation.
     */
    private boolean isLandscape() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        try {
            Display display;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = mContext.getDisplay();
                if (display == null) {
                    display = wm.getDefaultDisplay();
                }
            } else {
                display = wm.getDefaultDisplay();
            }
            Point point = new Point();
            display.getRealSize(point);
            // The real size follows the current rotation, so it decides at every rotation.
            return point.x > point.y;
        } catch (Exception e) {
            return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }


    }
}
