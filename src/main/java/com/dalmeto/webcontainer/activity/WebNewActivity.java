/*
 * Hosts a web page in a WebView and exposes it to page script and to the game side through the
 * IWebContainer methods. The static start method packs the URL, the extra JSON and the current
 * orientation into an Intent. onCreate then runs initArguments, initViews and initData in that
 * order: view setup reads the openWebParams and URL that initArguments fills, and initData loads
 * the URL only once the WebView is configured. Native events such as orientation, network type,
 * keyboard height and nav-bar clicks reach the page as JSON through CallJSKt.onNativeEvent. The
 * activity registers itself in WebDepend as a weak container holder while alive and uses the
 * helpers injected there for lifecycle, sharing, saving and game messages.
 */
package com.dalmeto.webcontainer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.beltador.gamelib.utils.LanguageUtils;
import com.dalmeto.permission.IPermissionGrantCallback;
import com.dalmeto.permission.TransferStation;
import com.dalmeto.sdk.util.persis.XPref;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.CallJSKt;
import com.dalmeto.webcontainer.bridge.IWebContainer;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.depend.IFileUtil;
import com.dalmeto.webcontainer.depend.ISaveImageCallback;
import com.dalmeto.webcontainer.depend.ISendToGame;
import com.dalmeto.webcontainer.depend.IShareCallback;
import com.dalmeto.webcontainer.depend.IShareUtil;
import com.dalmeto.webcontainer.depend.IWebLifeCycle;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.dalmeto.webcontainer.filechoose.FileChooseManager;
import com.dalmeto.webcontainer.handler.ImageHandler;
import com.dalmeto.webcontainer.model.OpenWebParams;
import com.dalmeto.webcontainer.model.ShareObject;
import com.dalmeto.webcontainer.utils.CommonUtilsKt;
import com.dalmeto.webcontainer.utils.ConfigCallback;
import com.dalmeto.webcontainer.utils.EncoderKt;
import com.dalmeto.webcontainer.utils.GsonUtilsKt;
import com.dalmeto.webcontainer.utils.NetworkConnectionBroadcast;
import com.dalmeto.webcontainer.utils.NetworkUtilsKt;
import com.dalmeto.webcontainer.utils.UIUtilsKt;
import com.dalmeto.webcontainer.utils.WebViewUtilsKt;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Methods that change views wrap their work in runOnUiThread because they may be called off the
 * main thread; the getters read view state directly.
 */
public class WebNewActivity extends Activity implements IWebContainer {
    /**
     * Launch URL from the PARAM_URL extra; its query string is read twice, once into openWebParams
     * by injectOpenWebParams and once directly by configViewWithUrlParams.
     */
    protected String url;

    private String extraParams;
    private View navBar;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private View refreshIcon;
    private boolean openFromRight;
    private LinearLayout leftNavContainer;
    private LinearLayout rightNavContainer;
    /**
     * When true, the system back key only notifies the page with onPageBack instead of closing the
     * activity.
     */
    private boolean disablePageBack = false;
    /**
     * Last measured keyboard height in pixels; each layout pass compares against it to choose
     * between show, height-change and hide events.
     */
    private int keyboardHeight = 0;
    /**
     * Last network type sent to the page; an event fires only when a broadcast yields a type
     * different from this value.
     */
    private int networkType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
    private BroadcastReceiver networkReceiver;
    private FileChooseManager fileChooseManager = new FileChooseManager();
    /**
     * Id and parsed payload of the most recent share request, both recorded by share.
     */
    private String shareHandleId = "";
    private ShareObject shareObject = null;
    /**
     * Icons keep their key here rather than in the view tag, which Glide's into() uses for its own
     * request bookkeeping; buttons are not loaded by Glide, so they use setTag instead.
     */
    private Map<View, String> navIconTagMap = new HashMap<>();
    protected OpenWebParams openWebParams;
    protected View rootView;
    /**
     * Intent extra keys written by start and read back in initArguments and initViews.
     */
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_EXTRA = "param_extra";
    public static final String PARAM_ORIENTATION = "orientation";
    /**
     * Event names passed to CallJSKt.onNativeEvent when native state changes are pushed to the
     * page.
     */
    public static final String JS_ORIENTATION_CHANGE = "onOrientationChange";
    public static final String JS_NETWORK_CHANGE = "onNetworkStatusChange";
    public static final String JS_COMMAND_KEYBOARD_HEIGHT_CHANGE = "onKeyboardHeightChange";
    public static final String JS_COMMAND_KEYBOARD_SHOW = "onKeyboardWillShow";
    public static final String JS_COMMAND_KEYBOARD_HIDE = "onKeyboardWillHide";
    public static final String JS_COMMAND_NAV_CLICK = "onNavBarClick";
    public static final String JS_GAME_ACTIVITY = "gameActivity";

    private WebView webView;
    private View webContainer;
    /**
     * Full-screen view handed over by onShowCustomView; while it is non-null a second request is
     * refused, and onHideCustomView resets it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View netErrorRefreshView;
    private View netErrorView;
    private View leftIcon;
    private View rightIcon;

    /**
     * Picks TranslucentWebActivity when the URL carries bgColor and this class otherwise. The page
     * counts as transparent when openFrom=2 is in the URL or pushStyle is "2" in the extra JSON,
     * and that boolean travels as the "openFrom" extra. Example: ...?bgColor=000000&openFrom=2
     * starts TranslucentWebActivity with bgColor "#000000" and openFrom true, and skips the
     * slide-in animation.
     */
    public static void start(Context context, String url, String extraParams) {
        Uri uri = Uri.parse(url);
        String openFrom = uri.getQueryParameter("openFrom");
        String bgColor = uri.getQueryParameter("bgColor");
        Intent intent;
        if (TextUtils.isEmpty(bgColor)) {
            intent = new Intent(context, WebNewActivity.class);
        } else {
            intent = new Intent(context, TranslucentWebActivity.class);
        }
        intent.putExtra(PARAM_URL, url);
        // A non-Activity context has no task to join, so Android requires NEW_TASK when starting
        // an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean isTransparent = false;
        // Gson returns null for null or empty JSON; the else branch then decides from the URL's
        // openFrom alone.
        OpenWebParams openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        if (openWebParams != null) {
            isTransparent = "2".equals(openFrom) || "2".equals(openWebParams.getPushStyle());
        } else if ("2".equals(openFrom)) {
            isTransparent = true;
        }
        intent.putExtra("openFrom", isTransparent);
        if (!TextUtils.isEmpty(bgColor)) {
            intent.putExtra("bgColor", "#" + bgColor);
        }
        intent.putExtra(PARAM_EXTRA, extraParams);
        intent.putExtra(PARAM_ORIENTATION, UIUtilsKt.getCurrentOrientation(context));
        context.startActivity(intent);
        // Non-transparent pages slide in from the bottom; finish plays the matching slide-out
        // under the same condition.
        if (!isTransparent && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.web_slide_bottom_in, R.anim.web_silent);
        }
    }

    /**
     * The order of steps matters: checkDepend must run before anything reads WebDepend, the layout
     * must be set before initViews looks up views, and initArguments must run before initViews
     * because the view setup reads openWebParams and url.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkDepend();
        setContentView(R.layout.activity_web);
        // Immersive sticky mode with a hidden navigation bar is the default; hideStatusBar may
        // later overwrite these flags with its own set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        initArguments();
        initViews();
        initData();
        listenKeyboard();
        // Held weakly so the global holder does not keep a finished activity alive; onDestroy sets
        // it back to null.
        WebDepend.INSTANCE.setContainerHolder(new WeakReference<>(this));

        LanguageUtils.setLanguage(this, XPref.getLanguageType());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens here rather than in onCreate; onDestroy unregisters the receiver
        // and tolerates the IllegalArgumentException thrown if it was never registered.
        listenNetworkState();
    }

    /**
     * Injects the WebDepend helpers once; the injected flag on the shared INSTANCE stops later
     * activity instances from injecting again.
     */
    private void checkDepend() {
        if (!WebDepend.INSTANCE.isInjected()) {
            WebDepend.INSTANCE.injectWebDepend();
            WebDepend.INSTANCE.setInjected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Tells the game side the web view has closed before the WebView itself is torn down.
        ISendToGame sendToGame = WebDepend.INSTANCE.getSendToGame();
        if (sendToGame != null) {
            sendToGame.send("papersdk://view/webview/closed", "");
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        WebDepend.INSTANCE.setContainerHolder(null);
    }

    /**
     * Every result goes to the injected lifecycle, but only request code 1121 resolves the
     * TransferStation callback. It receives -2 when the permissions array is empty, 0 when the
     * first permission is granted, and -1 otherwise. Example: permissions of length 1 with
     * grantResults[0] == PERMISSION_GRANTED yields 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode != 1121) {
            return;
        }
        IPermissionGrantCallback permissionCallback = TransferStation.INSTANCE.getPermissionCallback();
        if (permissionCallback != null) {
            if (permissions.length <= 0) {
                permissionCallback.result(-2);
            } else {
                permissionCallback.result(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 0 : -1);
            }
        }
        // Cleared after use so the same callback never fires twice; results for other request
        // codes return early and leave it in place.
        TransferStation.INSTANCE.setPermissionCallback(null);
    }

    /**
     * Child tags of both nav containers are cleared, then the new Configuration.orientation (1
     * portrait, 2 landscape) is sent to the page as {"orientation": n}. The language is applied
     * again on each change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);
        super.onConfigurationChanged(newConfig);
        JsonObject data = new JsonObject();
        data.addProperty(PARAM_ORIENTATION, newConfig.orientation);
        String arg = new Gson().toJson(data);
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_ORIENTATION_CHANGE, arg), null);

        LanguageUtils.setLanguage(this, XPref.getLanguageType());
    }

    /**
     * openFromRight holds the transparent flag computed in start; when it is false, the slide-out
     * here pairs with the slide-in used at launch.
     */
    @Override
    public void finish() {
        super.finish();
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);
        if (!openFromRight) {
            overridePendingTransition(R.anim.web_silent, R.anim.web_slide_bottom_out);
        }
    }

    /**
     * Maps each connectivity broadcast to a NetworkUtilsKt type. No available network gives
     * unreachable, ConnectivityManager mobile or wifi give the matching type, and any other
     * available type gives unknown. Example: switching from wifi to mobile sends {"network":
     * <mobile value>} once, and a repeat broadcast with the same state sends nothing.
     */
    private void listenNetworkState() {
        networkReceiver = new NetworkConnectionBroadcast(info -> {
            int netType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
            if (NetworkUtilsKt.isNetworkAvailable(WebNewActivity.this)) {
                int type = NetworkUtilsKt.getNetworkType(WebNewActivity.this);
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    netType = NetworkUtilsKt.getNET_TYPE_MOBILE();
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    netType = NetworkUtilsKt.getNET_TYPE_WIFI();
                }
            } else {
                netType = NetworkUtilsKt.getNET_TYPE_UNREACHABLE();
            }
            // The JavaScript call is posted to the WebView so it runs on the UI thread, whatever
            // thread delivers the broadcast.
            if (WebNewActivity.this.networkType != netType) {
                WebNewActivity.this.networkType = netType;
                JsonObject object = new JsonObject();
                object.addProperty("network", WebNewActivity.this.networkType);
                final String arg = new Gson().toJson(object);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_NETWORK_CHANGE, arg), null);
                    }
                });
            }
        });
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * openFromRight comes from the "openFrom" extra, which start sets to the transparent flag.
     */
    private void initArguments() {
        Intent intent = getIntent();
        openFromRight = intent.getBooleanExtra("openFrom", false);
        url = intent.getStringExtra(PARAM_URL);
        extraParams = intent.getStringExtra(PARAM_EXTRA);
        // openWebParams stays null when no extra JSON was given, which makes both
        // injectOpenWebParams and configViewWithRouteParams return at once.
        openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        injectOpenWebParams();
    }

    /**
     * URL query parameters override the route params. showStatusBar and showNavigationBar can
     * switch either way, stayAwake can only turn the flag off, and isLogin is copied as is, even
     * when absent.
     */
    private void injectOpenWebParams() {
        if (openWebParams == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            openWebParams.setIsLogin(uri.getQueryParameter("isLogin"));
            String showStatusBar = uri.getQueryParameter("showStatusBar");
            if (!TextUtils.isEmpty(showStatusBar)) {
                if (CommonUtilsKt.isFalse(showStatusBar)) {
                    openWebParams.setShowStatusBar(false);
                } else if (CommonUtilsKt.isTrue(showStatusBar)) {
                    openWebParams.setShowStatusBar(true);
                }
            }
            String stayAwake = uri.getQueryParameter("stayAwake");
            if (!TextUtils.isEmpty(stayAwake)) {
                if (CommonUtilsKt.isFalse(stayAwake)) {
                    openWebParams.setStayAwake(false);
                }
            }
            String showNavigationBar = uri.getQueryParameter("showNavigationBar");
            if (!TextUtils.isEmpty(showNavigationBar)) {
                if (CommonUtilsKt.isFalse(showNavigationBar)) {
                    openWebParams.setShowNavigationBar(false);
                } else if (CommonUtilsKt.isTrue(showNavigationBar)) {
                    openWebParams.setShowNavigationBar(true);
                }
            }
            // Any non-empty value other than exactly "1" becomes 2 (landscape). Example:
            // ?orientation=portrait yields 2.
            String orientation = uri.getQueryParameter("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                if ("1".equals(orientation)) {
                    openWebParams.orientation = 1;
                } else {
                    openWebParams.orientation = 2;
                }
            }
        }
    }

    /**
     * Never returns null, unlike getExtraParams, which returns the raw extra.
     */
    @Override
    public String getLaunchExtraParams() {
        return extraParams == null ? "" : extraParams;
    }

    /**
     * The message passes through EncoderKt.encode before it is wrapped as a gameActivity event for
     * the page.
     */
    @Override
    public void sendToWeb(String message) {
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_GAME_ACTIVITY, EncoderKt.encode(message)), null);
    }

    /**
     * Looks up every view, then wires the exit button, the optional background colour and the
     * error-page refresh button before the WebView and route/URL configuration run.
     */
    private void initViews() {
        webView = findViewById(R.id.web_view);
        rootView = findViewById(R.id.web_root);
        netErrorView = findViewById(R.id.paper_layout_network_error);
        netErrorRefreshView = findViewById(R.id.paper_btn_refresh);
        tvTitle = findViewById(R.id.web_nav_title);
        progressBar = findViewById(R.id.web_progress_bar);
        leftNavContainer = findViewById(R.id.web_nav_left_container);
        rightNavContainer = findViewById(R.id.web_nav_right_container);
        leftIcon = findViewById(R.id.paper_back);
        refreshIcon = findViewById(R.id.web_refresh);
        rightIcon = findViewById(R.id.paper_exit);
        navBar = findViewById(R.id.web_nav_bar);
        webContainer = findViewById(R.id.web_container);
        // Exit finishes the activity first and then reports NavExit; finish only schedules
        // destruction, so the WebView is still alive for the call.
        rightIcon.setOnClickListener((view -> {
            finish();
            JsonObject object = new JsonObject();
            object.addProperty("key", "NavExit");
            String arg = new Gson().toJson(object);
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
        }));
        // This extra is set by start as "#" plus the query value; the root takes the colour and
        // the WebView turns transparent so the colour shows through.
        String bgColor = getIntent().getStringExtra("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
            rootView.setBackgroundColor(UIUtilsKt.safeParseColor(bgColor));
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        netErrorRefreshView.setOnClickListener((view -> {
            refresh();
        }));

        // Both config steps can touch the status bar, the nav bar and orientation; the URL step
        // runs second, so its calls are applied last.
        initWebView();
        configViewWithRouteParams();
        configViewWithUrlParams();

        // imageHandler must exist before onActivityResult posts decoded images to it.
        imageHandler = new ImageHandler(webView);
    }

    /**
     * Sets up page callbacks, the JavaScript bridge, chrome-client behaviour and the long-press
     * image save. onError shows the network error overlay, which refresh hides again.
     */
    private void initWebView() {
        WebViewUtilsKt.configWebView(webView, new ConfigCallback() {
            @Override
            public void onPageFinished() {
                String title = webView.getTitle();
                tvTitle.setText(title);
                // The default back and refresh icons appear only when no custom left items were
                // installed by setLeftNavOption.
                if (leftNavContainer.getChildCount() <= 0) {
                    leftIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                }
                // The listeners are bound again on every page finish; back walks WebView history
                // when it can and closes otherwise, then reports NavBack.
                leftIcon.setOnClickListener(((view) -> {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    JsonObject object = new JsonObject();
                    object.addProperty("key", "NavBack");
                    String arg = new Gson().toJson(object);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                }));
                refreshIcon.setOnClickListener(((view) -> {
                    refresh();
                    JsonObject object = new JsonObject();
                    object.addProperty("key", "NavRefresh");
                    String arg = new Gson().toJson(object);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                }));
            }

            @Override
            public void onError() {
                netErrorView.setVisibility(View.VISIBLE);
            }
        });
        // Page script reaches WebViewJsBridge under the global name androidBridge.
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "androidBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress is written only while the bar is visible (showProgress=1), and the bar is
            // set to GONE when progress reaches 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Only the first accept type decides the route. A non-empty type opens a
            // FileChooseManager session, whose result later arrives through onActivityResult. An
            // empty type falls back to the default WebChromeClient behaviour, which returns false.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String acceptType = acceptTypes[0];
                if (!TextUtils.isEmpty(acceptType)) {
                    fileChooseManager.openSession(acceptType);
                    return fileChooseManager.chooseFile(webView, fileChooserParams, filePathCallback);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            // A 1x1 ARGB bitmap starts fully transparent, so no placeholder image is drawn before
            // a video plays.
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            // The custom view is laid over the whole decor view with -1 (MATCH_PARENT) width and
            // height. If one is already showing, the new callback is told right away that its view
            // is hidden.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(-1, -1));
                getWindow().setFlags(1024, 1024);
            }

            // A null customView means nothing is showing, so the call is ignored; otherwise the
            // view is detached and its stored callback notified.
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                customView = null;
                customViewCallback.onCustomViewHidden();
                getWindow().clearFlags(1024);
            }
        });
        // Only long presses on images, plain or inside a link, open a one-item save dialog and
        // consume the event; other targets return false so default handling goes on. The save
        // callbacks are empty, so no feedback is shown either way.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                AlertDialog dialog = new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.lib_web_save)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String imageUrl = result.getExtra();
                        if (TextUtils.isEmpty(imageUrl)) {
                            return;
                        }
                        IFileUtil fileUtil = WebDepend.INSTANCE.getFileUtil();
                        if (fileUtil != null) {
                            fileUtil.saveImage(WebNewActivity.this, imageUrl, new ISaveImageCallback() {
                                @Override
                                public void onSuccess(String path) {

                                }

                                @Override
                                public void onFailed(Throwable e) {

                                }
                            });
                        }
                    }
                }).create();
                dialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Applies openWebParams: keep-screen-on, hidden status bar or edge-to-edge padding, hidden nav
     * bar, and orientation when it is non-zero (0 leaves the orientation unchanged).
     */
    private void configViewWithRouteParams() {
        if (openWebParams == null) {
            return;
        }
        if (openWebParams.isStayAwake()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!openWebParams.isShowStatusBar()) {
            hideStatusBar();
        } else {
            setEdgeToEdgeTopPadding();
        }
        if (!openWebParams.isShowNavigationBar()) {
            navBar.setVisibility(View.GONE);
        }
        if (openWebParams.orientation != 0) {
            setOrientation(openWebParams.orientation);
        }
    }

    /**
     * On each inset dispatch, webContainer is padded by the system-bar insets, so content sits
     * below the status bar and above the navigation bar. Light status-bar appearance asks for dark
     * status-bar icons.
     */
    private void setEdgeToEdgeTopPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(webContainer, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            }
        });
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
    }

    /**
     * Like the top variant but uses navigation-bar insets only, so the top padding comes out 0
     * when only the navigation bar reports insets.
     */
    private void setEdgeToEdgeBottomPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(webContainer, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            }
        });
    }

    /**
     * Combines the FLAG_FULLSCREEN window flag with system UI flags that hide both bars and lay
     * content out behind them. On API 28 and later, content may also extend into short-edge
     * display cutouts.
     */
    private void hideStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Reads presentation options straight from the URL: status bar, nav bar, orientation, title
     * and nav background colours, progress bar visibility and progress colour. Colours go through
     * safeParseColor.
     */
    private void configViewWithUrlParams() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showStatusBar = uri.getQueryParameter("showStatusBar");
        if (CommonUtilsKt.isFalse(showStatusBar)) {
            hideStatusBar();
        } else {
            setEdgeToEdgeTopPadding();
        }
        String showNavigationBar = uri.getQueryParameter("showNavigationBar");
        if (CommonUtilsKt.isFalse(showNavigationBar)) {
            navBar.setVisibility(View.GONE);
        }
        // Only 1 or 2 are applied here. Example: ?orientation=3 parses but is ignored, while
        // injectOpenWebParams would have turned it into 2. A missing or non-numeric value throws
        // NumberFormatException and is skipped.
        String orientation = uri.getQueryParameter("orientation");
        try {
            int intOrientation = Integer.parseInt(orientation);
            if (intOrientation == 1 || intOrientation == 2) {
                setOrientation(intOrientation);
            }
        } catch (NumberFormatException e) {
            // missing or non-numeric orientation is ignored
        }

        String navTitleColor = uri.getQueryParameter("navTitleColor");
        if (!TextUtils.isEmpty(navTitleColor)) {
            tvTitle.setTextColor(UIUtilsKt.safeParseColor(navTitleColor));
        }
        String navBgColor = uri.getQueryParameter("navBgColor");
        if (!TextUtils.isEmpty(navBgColor)) {
            navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navBgColor));
        }
        // Only the exact value "1" shows the bar; any other value leaves its layout visibility
        // unchanged.
        String showProgress = uri.getQueryParameter("showProgress");
        if ("1".equals(showProgress)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String progressColor = uri.getQueryParameter("progressColor");
        if (!TextUtils.isEmpty(progressColor)) {
            // Recolours only the progress layer of a LayerDrawable with SRC_IN, leaving the track
            // layer as it is; other drawable types are not touched.
            Drawable progressDrawable = progressBar.getProgressDrawable();
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                progress.setColorFilter(new PorterDuffColorFilter(UIUtilsKt.safeParseColor(progressColor), PorterDuff.Mode.SRC_IN));
                progressBar.setProgressDrawable(layerDrawable);
            }
        }
    }

    private void initData() {
        tryLoadUrl(url);
    }

    /**
     * For http(s) URLs, a background thread reads the location header to follow redirects by hand.
     * With no redirect, plain http is refused with a toast and the activity closes, while https
     * loads in the WebView. An intent redirect goes to openIntent and any other redirect recurses,
     * so a chain from http to https loads the final https URL. Other schemes load directly on the
     * UI thread.
     */
    private void tryLoadUrl(String url) {
        if (WebViewUtilsKt.isHttp(url) || WebViewUtilsKt.isHttps(url)) {
            // The weak reference lets the worker thread check that the activity still exists and
            // is not finishing before it touches the WebView.
            final WeakReference<WebNewActivity> ref = new WeakReference<>(this);
            // resolve a "location" redirect by hand before handing the URL to the WebView
            new Thread(() -> {
                try {
                    URL url1 = new URL(url);
                    URLConnection conn = url1.openConnection();
                    String redirect = conn.getHeaderField("location");
                    if (redirect == null && ref.get() != null) {
                        webView.post(() -> {
                            if (ref.get() != null && !ref.get().isFinishing()) {
                                if (WebViewUtilsKt.isHttp(url)) {
                                    Toast.makeText(this, getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    webView.loadUrl(url);
                                }
                            }
                        });
                    } else if (WebViewUtilsKt.isIntent(redirect)) {
                        WebViewUtilsKt.openIntent(this, redirect);
                    } else {
                        tryLoadUrl(redirect);
                    }
                } catch (Exception e) {
                    // Connection or malformed-URL errors are only printed, and in that case
                    // nothing is loaded.
                    e.printStackTrace();
                }
            }).start();
        } else {
            runOnUiThread(() -> {
                webView.loadUrl(url);
            });
        }

    }

    /**
     * On every layout pass, keyboard height is the decor height minus the visible frame height
     * minus the status bar height. Heights above 15% of the decor height count as an open
     * keyboard. Example: with a decor height of 2000px, a visible frame of 1100px and an 80px
     * status bar, the height is 820px, above 300px, so onKeyboardWillShow is sent with the height
     * converted to dp.
     */
    private void listenKeyboard() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int fullHeight = view.getMeasuredHeight();
            int keyboardHeight = fullHeight - visibleHeight - UIUtilsKt.getStatusBarHeightPx();
            if (keyboardHeight > fullHeight * 0.15) {
                JsonObject object = new JsonObject();
                object.addProperty("height", String.valueOf(UIUtilsKt.pxToDp(keyboardHeight, this)));
                String arg = new Gson().toJson(object);
                // A height change is reported only when the previous height was also above the
                // threshold and differs; a first open, or a repeat pass at the same open height,
                // takes the show branch.
                if (this.keyboardHeight > fullHeight * 0.15 && this.keyboardHeight != keyboardHeight) {
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HEIGHT_CHANGE, arg), null);
                } else {
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_SHOW, arg), null);
                }
            } else if (this.keyboardHeight > 0 && this.keyboardHeight != keyboardHeight) {
                CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HIDE, ""), null);
            }
            // Stored on every pass, including values below the threshold, so the next pass
            // compares against the latest measurement.
            this.keyboardHeight = keyboardHeight;
        });
    }

    /**
     * Clears the custom nav items and finishes on the UI thread.
     */
    @Override
    public void close() {
        runOnUiThread(() -> {
            leftNavContainer.removeAllViews();
            rightNavContainer.removeAllViews();
            finish();
        });
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Returns 1 for portrait and 2 for landscape, the same values setOrientation accepts.
     */
    @Override
    public int getOrientation() {
        return UIUtilsKt.isScreenPortraitFromRotation(this) ? 1 : 2;
    }

    /**
     * Status bar height converted from pixels to dp and truncated to an int.
     */
    @Override
    public int getStatusBarHeight() {
        return (int) UIUtilsKt.pxToDp(UIUtilsKt.getStatusBarHeightPx(), this);
    }

    @Override
    public String getExtraParams() {
        return extraParams;
    }

    /**
     * Values other than 1 and 2 are ignored, leaving the requested orientation unchanged.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {

    }

    @Override
    public void showNavBar(boolean show) {
        runOnUiThread(() -> {
            if (show) {
                navBar.setVisibility(View.VISIBLE);
            } else {
                navBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Empty arguments leave the matching attribute untouched, so callers can change the title or a
     * single colour alone.
     */
    @Override
    public void setNavBar(String title, String titleColor, String bgColor) {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(titleColor)) {
                tvTitle.setTextColor(UIUtilsKt.safeParseColor(titleColor));
            }
            if (!TextUtils.isEmpty(bgColor)) {
                navBar.setBackgroundColor(UIUtilsKt.safeParseColor(bgColor));
            }
        });

    }

    /**
     * Colours are reported as #RRGGBB with alpha dropped by the 0xFFFFFF mask; for example, text
     * colour 0xFF336699 becomes "#336699". bgColor is present only when the nav background is a
     * plain ColorDrawable.
     */
    @Override
    public JsonObject getNavBarConfig() {
        JsonObject object = new JsonObject();
        object.addProperty("title", (String) this.tvTitle.getText());
        object.addProperty("titleColor", String.format("#%06X", 0xFFFFFF & this.tvTitle.getCurrentTextColor()));
        Drawable background = navBar.getBackground();
        if (background instanceof ColorDrawable) {
            object.addProperty("bgColor", String.format("#%06X", 0xFFFFFF & ((ColorDrawable) background).getColor()));
        }
        return object;
    }

    /**
     * A fixed value, not measured from the nav bar view.
     */
    @Override
    public int getNavBarHeight() {
        return 45;
    }

    @Override
    public void setDisablePageBack(boolean disablePageBack) {
        this.disablePageBack = disablePageBack;
    }

    /**
     * Custom left items replace the default back and refresh icons; onPageFinished will not show
     * those again while the container has children.
     */
    @Override
    public void setLeftNavOption(JsonArray jsonArray) {
        runOnUiThread(() -> {
            leftIcon.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            configNavIcons(leftNavContainer, jsonArray, webView, true);
        });
    }

    /**
     * Custom right items replace the default exit icon.
     */
    @Override
    public void setRightNavOption(JsonArray jsonArray) {
        runOnUiThread(() -> {
            rightIcon.setVisibility(View.GONE);
            configNavIcons(rightNavContainer, jsonArray, webView, false);
        });
    }

    /**
     * Rebuilds the container from a JSON array. Entries that are not objects, or whose type is
     * neither "button" nor "icon", are skipped. Buttons are 16dp text views and icons are 30dp
     * Glide-loaded images; both send onNavBarClick with their key, e.g. {"key":"share"}. A 10dp
     * margin goes on the outer side: left in the left container, right in the right one.
     */
    private void configNavIcons(ViewGroup viewGroup, JsonArray jsonArray, WebView webView, boolean leftAligned) {
        viewGroup.removeAllViews();
        for (JsonElement jsonElement : jsonArray) {
            JsonObject item = GsonUtilsKt.safeAsJsonObject(jsonElement);
            if (item == null) {
                continue;
            }
            String type = GsonUtilsKt.safeAsString(item.get("type"));
            String key = GsonUtilsKt.safeAsString(item.get("key"));
            String content = GsonUtilsKt.safeAsString(item.get("content"));
            String icon = GsonUtilsKt.safeAsString(item.get("icon"));
            String color = GsonUtilsKt.safeAsString(item.get("color"));
            if ("button".equals(type)) {
                TextView tv = new TextView(WebNewActivity.this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setText(content);
                if (!TextUtils.isEmpty(color)) {
                    tv.setTextColor(UIUtilsKt.safeParseColor(color));
                }
                tv.setTag(key);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject object = new JsonObject();
                        object.addProperty("key", (String) tv.getTag());
                        String arg = new Gson().toJson(object);
                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                    }
                });
                viewGroup.addView(tv);
                // addView has already given the TextView default LinearLayout params from its
                // container, so the cast and margin edit act on those.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                if (leftAligned) {
                    layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                } else {
                    layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                }
                tv.setLayoutParams(layoutParams);
            } else if ("icon".equals(type)) {
                ImageView iv = new ImageView(WebNewActivity.this);
                int size = UIUtilsKt.dpInt(30, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                if (leftAligned) {
                    layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                } else {
                    layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                }
                iv.setLayoutParams(layoutParams);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject object = new JsonObject();
                        object.addProperty("key", navIconTagMap.get(iv));
                        String arg = new Gson().toJson(object);
                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                    }
                });
                Glide.with(WebNewActivity.this).asBitmap().load(icon).into(iv);
                // The key is stored here, not as a tag, and the click listener reads it back from
                // this map.
                navIconTagMap.put(iv, key);
                viewGroup.addView(iv);
            }
        }
    }

    /**
     * Records the request id and parsed ShareObject, then lets the injected share util report
     * success or failure to the page, tagged with the same id. With no share util injected,
     * nothing is sent back to the page.
     */
    @Override
    public void share(String id, String params) {
        IShareUtil webShareUtil = WebDepend.INSTANCE.getShareUtil();
        ShareObject shareObject = new Gson().fromJson(params, ShareObject.class);
        this.shareHandleId = id;
        this.shareObject = shareObject;
        if (webShareUtil != null) {
            webShareUtil.share(id, params, new IShareCallback() {
                @Override
                public void onSuccess(String result) {
                    CallJSKt.callJs(webView, CallJSKt.buildOnSuccessMessage(result, id), null);
                }

                @Override
                public void onFailed(String errorMsg) {
                    CallJSKt.callJs(webView, CallJSKt.buildEmptyFailedMessage(id, errorMsg), null);
                }
            });
        }
    }

    @Override
    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Hides the error overlay that onError showed and resets the progress value before reloading.
     */
    @Override
    public void refresh() {
        netErrorView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        webView.reload();
    }

    private ImageHandler imageHandler;

    /**
     * For request 950, multi-select results come from ClipData, and a single pick falls back to
     * the data string. Only the first URI is read, and only when MediaResourceHandler holds a
     * non-empty handler id. Decoding runs on a worker thread and the result reaches imageHandler
     * as message 2333 carrying the URI string and the base64 text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // picked media is read, compressed to base64 and handed to the image handler
        if (requestCode == 950) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The data string is read first because it is the fallback when ClipData is
                // missing or has no items.
                String dataString = data.getDataString();
                Uri[] uris = null;
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        uris[i] = uri;
                    }
                }
                if (uris == null || uris.length == 0) {
                    if (!TextUtils.isEmpty(dataString)) {
                        uris = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (uris != null && uris.length > 0) {
                    if (!TextUtils.isEmpty(MediaResourceHandler.Companion.getMediaHandlerId())) {
                        Uri[] finalUris = uris;
                        new Thread(() -> {
                            try {
                                InputStream inputStream = getContentResolver().openInputStream(finalUris[0]);
                                if (inputStream == null) {
                                    return;
                                }
                                String base64 = EncoderKt.base64Compress(inputStream);
                                Message message = new Message();
                                message.what = 2333;
                                message.obj = new Pair<>(finalUris[0].toString(), base64);
                                imageHandler.sendMessage(message);
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).start();
                    }
                }
            }
        } else if (requestCode == 960 || requestCode == 999) {
            // These request codes belong to the file chooser flow and go back to
            // fileChooseManager, which holds the pending WebView callback.
            fileChooseManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAcceptActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * When the page has disabled back, the key only sends onPageBack; the activity neither goes
     * back in history nor closes.
     */
    @Override
    public void onBackPressed() {
        if (disablePageBack) {
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onPageBack", ""), null);
        } else {
            super.onBackPressed();
        }
    }
}
