/*
 * Lays a full-screen web container over an Activity's decor view, loads a URL into its WebView and
 * acts as the IWebContainer that the JS bridge drives. start() builds the layout, sizes it around
 * the system bars, slides it in and routes the window's focus, touch and key callbacks through a
 * per-window hook. Construction runs init(), which inflates the views, applies JSON extra params
 * and then URL query options, loads the URL and registers keyboard and network listeners that
 * report changes to the page as native events through CallJSKt. Closing goes through
 * finishWithAnim(), guarded by the finishing flag; it slides the view out and removes it at
 * animation end. That removal triggers onDetachedFromWindow(), which undoes the listeners and
 * window flags and destroys the WebView.
 */
package com.dalmeto.webcontainer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.CallJSKt;
import com.dalmeto.webcontainer.bridge.IWebContainer;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.depend.ISendToGame;
import com.dalmeto.webcontainer.depend.IShareCallback;
import com.dalmeto.webcontainer.depend.IShareUtil;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.dalmeto.webcontainer.filechoose.FileChooseManager;
import com.dalmeto.webcontainer.handler.ImageHandler;
import com.dalmeto.webcontainer.model.OpenWebParams;
import com.dalmeto.webcontainer.utils.ConfigCallback;
import com.dalmeto.webcontainer.utils.EncoderKt;
import com.dalmeto.webcontainer.utils.NetworkConnectionBroadcast;
import com.dalmeto.webcontainer.utils.NetworkUtilsKt;
import com.dalmeto.webcontainer.utils.UIUtilsKt;
import com.dalmeto.webcontainer.utils.WebViewUtilsKt;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackDispatchKeyEvent;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackDispatchTouchEvent;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackHook;
import com.dalmeto.webcontainer.windowhook.WindowCallbackWrapper;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Most IWebContainer methods that change views post their work with post(), so calls from the
 * bridge take effect on the UI thread.
 */
public class WebViewLayout extends FrameLayout implements IWebContainer {

    /**
     * Event name sent to the page instead of closing when the back key is pressed while
     * disableBackKey is true.
     */
    public static final String JS_COMMAND_PAGE_BACK = "onPageBack";
    private WebView webView;
    private View rootContainerView;
    private View netErrorView;
    private View netErrorRefreshView;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private LinearLayout leftNavContainer;
    private LinearLayout rightNavContainer;
    private View leftIcon;
    private View refreshIcon;
    private View rightIcon;

    private View navBar;


    /**
     * Picks the slide axis for both the enter animation in start() and the exit animation in
     * finishWithAnim(); only start() sets it, so a layout built any other way slides vertically.
     */
    boolean openFromRight = false;
    String url = null;
    /**
     * Raw JSON launch options; the URL constructor parses them into openWebParams, and
     * getExtraParams and getLaunchExtraParams return them as given.
     */
    String extraParams;
    private BroadcastReceiver networkReceiver;
    /**
     * Set by hideStatusBar() when the window was not already full screen, so
     * onDetachedFromWindow() shows the status bar again only in that case.
     */
    private boolean needResumeStatusBar;
    private int originOrientation;
    private String orientation;
    /**
     * Becomes true on the first finishWithAnim() call and is never reset, so repeated back presses
     * or close requests start only one exit animation.
     */
    private boolean finishing = false;
    private OpenWebParams openWebParams;

    /**
     * Toggled by the page through setDisablePageBack; decides whether dispatchKeyEvent closes the
     * view or forwards the back press to the page.
     */
    private boolean disableBackKey = false;

    /**
     * Obscured height in px from the previous layout pass; listenKeyboard compares each new
     * measurement against it to choose between show, change and hide events.
     */
    private int keyboardHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private ImageHandler imageHandler;

    /**
     * Last network type sent to the page; starting at unknown means the first broadcast whose type
     * differs from unknown is reported.
     */
    private int networkType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();

    /**
     * Assigned by windowHook(); the exit animation's end handler uses it to remove the hook from
     * the Activity window.
     */
    WebWindowCallbackHook hook;

    /**
     * Handles <input type=file> requests from onShowFileChooser and the matching activity results
     * passed through onAcceptActivityResult.
     */
    private FileChooseManager fileChooseManager = new FileChooseManager();

    /**
     * Adds the layout straight onto the decor view with MATCH_PARENT size, so it covers the
     * Activity's content without opening a new screen. It then sets margins, starts the slide-in
     * and installs the window hooks.
     */
    public static void start(Activity activity, String url, String extraParams) {
        Uri uri = Uri.parse(url);
        Window window = activity.getWindow();
        WebViewLayout v = new WebViewLayout(activity, url, extraParams);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        String statusBarUri = uri.getQueryParameter("showStatusBar");
        decorView.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        String openStyle = uri.getQueryParameter("openFrom");
        String navBarUri = uri.getQueryParameter("showNavigationBar");
        OpenWebParams openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        // A bar counts as visible unless the query gives "0" or the parsed params turn it off;
        // missing or null extra params count as visible. For example, ?showStatusBar=0 makes
        // statusBarVisible false, whatever the params say.
        boolean navBarVisible = !"0".equals(navBarUri) && (openWebParams == null || openWebParams.isShowNavigationBar());
        boolean statusBarVisible = !"0".equals(statusBarUri) && (openWebParams == null || openWebParams.isShowStatusBar());
        int realViewTop = 0;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        // The status-bar-height top margin applies only when both bars are shown, which keeps the
        // nav bar below the status bar. realViewTop carries the same offset to the touch and key
        // hooks, and stays 0 otherwise.
        if (navBarVisible && statusBarVisible) {
            layoutParams.topMargin = UIUtilsKt.getStatusBarHeightPx();
            realViewTop = UIUtilsKt.getStatusBarHeightPx();
        }
        // The bottom margin always reserves the system navigation bar height, even when the web
        // nav bar is hidden.
        layoutParams.bottomMargin = UIUtilsKt.getNavigationBarHeight(activity);
        v.setLayoutParams(layoutParams);
        // "2" in either the openFrom query parameter or the params' pushStyle selects a horizontal
        // slide; any other value, or none, gives a vertical one.
        v.openFromRight = "2".equals(openStyle) || (openWebParams != null && "2".equals(openWebParams.getPushStyle()));
        if (!v.openFromRight) {
            // Starts one full screen height below (the second entry of getScreenSize) and moves to
            // 0 over 500 ms; the horizontal branch uses the first entry the same way.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", UIUtilsKt.getScreenSize(activity)[1], 0);
            objectAnimator
                    .setDuration(500)
                    .start();
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", UIUtilsKt.getScreenSize(activity)[0], 0);
            objectAnimator
                    .setDuration(500)
                    .start();
        }
        windowHook(window, v, realViewTop);
    }

    private static boolean isPortrait(Activity activity) {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Forces an immersive full-screen window while the layout is attached and puts back the saved
     * window state on detach. It re-applies immersive mode whenever the window regains focus. It
     * holds only weak references, so it never keeps the window or view alive.
     */
    private static class WebViewOnAttachStateChangeListener implements View.OnAttachStateChangeListener, View.OnApplyWindowInsetsListener, WindowCallbackWrapper.OnWindowFocusChanged {
        private final WeakReference<Window> windowRef;
        private final WeakReference<View> viewRef;
        /**
         * The four fields below hold values captured in onViewAttachedToWindow, which
         * onViewDetachedFromWindow writes back.
         */
        private boolean fitsSystemWindows;
        private int flag;
        private int layoutInDisplayCutoutMode;
        private int systemUiVisibility;

        public WebViewOnAttachStateChangeListener(Window window, View view) {
            windowRef = new WeakReference<>(window);
            viewRef = new WeakReference<>(view);
            // With a listener set, the view calls it instead of its own onApplyWindowInsets. Since
            // the listener returns the insets untouched, the layout applies no system-window
            // padding.
            view.setOnApplyWindowInsetsListener(this);

        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Saves the view's fitsSystemWindows before clearing it, so detach can restore the
            // earlier value.
            fitsSystemWindows = v.getFitsSystemWindows();
            v.setFitsSystemWindows(false);
            Window window = windowRef.get();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            flag = attributes.flags;
            // On API 28 and above, lets content extend into display-cutout areas on the short
            // edges, after saving the earlier mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = attributes.layoutInDisplayCutoutMode;
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Saves the decor's system UI flags before replacing them with sticky immersive flags
            // that hide both the status and navigation bars.
            systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removes itself first, so re-adding the same view later does not run this saved state
            // again.
            v.removeOnAttachStateChangeListener(this);
            v.setFitsSystemWindows(fitsSystemWindows);
            v.setOnApplyWindowInsetsListener(null);
            Window window = windowRef.get();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Writes back the saved window flags and cutout mode in one setAttributes call, then
            // the saved system UI flags.
            attributes.flags = flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
            }
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            return insets;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Focus loss is ignored; each regain of focus re-applies the same immersive flags set
            // at attach time.
            if (!hasFocus) {
                return;
            }
            Window window = windowRef.get();
            if (window == null) {
                return;
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private static void windowHook(Window window, WebViewLayout webViewLayout, int realViewTop) {
        WebViewOnAttachStateChangeListener attachStateChangeListener = new WebViewOnAttachStateChangeListener(window, webViewLayout);
        // The layout is on the window already, so the full-screen setup runs now; detaching
        // restores it.
        webViewLayout.addOnAttachStateChangeListener(attachStateChangeListener);
        if (webViewLayout.isAttachedToWindow()) {
            attachStateChangeListener.onViewAttachedToWindow(webViewLayout);
        }
        // Each callback dispatcher gets realViewTop, the top margin start() applied, along with
        // the layout it serves.
        WebWindowCallbackHook hook = WebWindowCallbackHook.getInstance(window);
        hook.setOnWindowFocusChanged(attachStateChangeListener);
        hook.setDispatchTouchEvent(new WebWindowCallbackDispatchTouchEvent(webViewLayout, realViewTop));
        hook.setDispatchKeyEvent(new WebWindowCallbackDispatchKeyEvent(webViewLayout, realViewTop));
        // Saved so the exit animation can remove the hook from the window when the layout goes
        // away.
        webViewLayout.hook = hook;
    }

    /**
     * XML-inflated layouts leave url, extraParams and openWebParams null, so
     * configViewWithRouteParams and configViewWithUrlParams change nothing.
     */
    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The params are parsed and url is stored before init(), because init's configuration steps
     * read both openWebParams and url.
     */
    public WebViewLayout(Context context, String url, String extraParams) {
        super(context);
        this.extraParams = extraParams;
        openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        this.url = url;
        this.init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back key events are always consumed, so they never reach the Activity; finishWithAnim's
        // finishing guard turns repeated back events into one exit animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (disableBackKey) {
                CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_PAGE_BACK, ""), null);
            } else {
                finishWithAnim();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Undoes, in turn, what init and the route params set up: network receiver, keyboard listener,
     * global container holder, hidden status bar and keep-screen-on. It then notifies the game
     * side and destroys the WebView last.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(networkReceiver);
        if (keyboardListener != null) {
            ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        // Clears the global holder that init() set to this layout.
        WebDepend.INSTANCE.setContainerHolder(null);
        if (needResumeStatusBar) {
            showStatusBar();
        }
        if (openWebParams != null && openWebParams.isStayAwake()) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        // Sends a closed notice to the game-side sender registered in WebDepend; nothing is sent
        // when none is registered.
        ISendToGame iSendToGame = WebDepend.INSTANCE.getSendToGame();
        if (iSendToGame != null) {
            iSendToGame.send("papersdk://view/webview/closed", "");
        }
        if (webView != null) {
            // Removes the WebView's child views before destroy().
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Plays the enter animation in reverse along the same axis, over 500 ms, and removes the
     * layout only once the animation ends. Until then the layout stays attached and its WebView
     * keeps working.
     */
    private void finishWithAnim() {
        if (finishing) {
            return;
        }
        // Clears tags on the custom nav item views before the exit animation starts.
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);
        finishing = true;
        float translationX = UIUtilsKt.getScreenSize(getContext())[0];
        float translationY = UIUtilsKt.getScreenSize(getContext())[1];
        ObjectAnimator objectAnimator;
        if (!openFromRight) {
            objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, translationY).setDuration(500);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, translationX).setDuration(500);
        }
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the layout from its parent triggers onDetachedFromWindow cleanup and
                // the attach listener's window-state restore; the window hook is then removed.
                WebWindowCallbackHook.detachFromParent(WebViewLayout.this);
                Context context = getContext();
                if (context instanceof Activity) {
                    hook.removeHook(((Activity) context).getWindow());
                    if (!TextUtils.isEmpty(orientation)) {
                        ((Activity) context).setRequestedOrientation(originOrientation);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Order matters: inflate before initViews looks views up, and initViews configures the WebView
     * before initData loads the URL. The global holder is set only after setup finishes.
     */
    private void init() {
        inflate(getContext(), R.layout.view_web, this);
        initViews();
        initData();
        listenKeyboard();
        listenNetworkState();
        WebDepend.INSTANCE.setContainerHolder(new WeakReference<>(this));
    }

    private void listenNetworkState() {
        // On each connectivity broadcast the type is recomputed: kind 0 maps to mobile, 1 to wifi,
        // any other kind to unknown, and no available network to unreachable.
        networkReceiver = new NetworkConnectionBroadcast(status -> {
            int type;
            if (NetworkUtilsKt.isNetworkAvailable(getContext())) {
                int networkKind = NetworkUtilsKt.getNetworkType(getContext());
                if (networkKind == 0) {
                    type = NetworkUtilsKt.getNET_TYPE_MOBILE();
                } else if (networkKind == 1) {
                    type = NetworkUtilsKt.getNET_TYPE_WIFI();
                } else {
                    type = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
                }
            } else {
                type = NetworkUtilsKt.getNET_TYPE_UNREACHABLE();
            }

            // Only a change is reported. Wifi to wifi sends nothing, while wifi to no network
            // sends {"network": <unreachable value>} as onNetworkStatusChange.
            if (networkType != type) {
                networkType = type;

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("network", networkType);
                String params = new Gson().toJson(jsonObject);
                CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onNetworkStatusChange", params), null);
            }
        });
        // Registered for the connectivity-change action on the view's context;
        // onDetachedFromWindow unregisters it.
        getContext().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Treats the decor height not covered by the visible frame, minus the status bar, as keyboard
     * height, and counts the keyboard as open above 15% of the decor height. Example: decor 2000
     * px, visible frame 1200 px, status bar 80 px gives 720 px, which is above the 300 px
     * threshold. If the previous height was 0, onKeyboardWillShow is sent; if it was 600,
     * onKeyboardHeightChange.
     */
    private void listenKeyboard() {
        Context context = getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(keyboardListener = () -> {
                                Rect r = new Rect();
                                View contentView = activity.getWindow().getDecorView();
                                contentView.getWindowVisibleDisplayFrame(r);
                                int contentViewHeight = r.bottom - r.top;
                                int rootViewHeight = contentView.getHeight();
                                int height = rootViewHeight - contentViewHeight - UIUtilsKt.getStatusBarHeightPx();
                                if (height > rootViewHeight * 0.15) {
                                    JsonObject jsonObject = new JsonObject();
                                    // The height is converted to dp and sent to the page as a
                                    // string.
                                    jsonObject.addProperty("height", String.valueOf(UIUtilsKt.pxToDp(height, getContext())));
                                    String params = new Gson().toJson(jsonObject);
                                    if (keyboardHeight > rootViewHeight * 0.15 && keyboardHeight != height) {
                                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onKeyboardHeightChange", params), null);
                                    } else {
                                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onKeyboardWillShow", params), null);
                                    }
                                } else {
                                    // A hide event is sent only when the previous measurement was
                                    // above the threshold, so small layout changes while the
                                    // keyboard is closed stay silent.
                                    if (keyboardHeight > rootViewHeight * 0.15 && keyboardHeight != height) {
                                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onKeyboardWillHide", ""), null);
                                    }
                                }
                                // Saved after each pass, whether or not an event was sent, so the
                                // next pass compares against the latest measurement.
                                keyboardHeight = height;
                            }
                    );
        }

    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        rootContainerView = findViewById(R.id.web_root);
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
        // finishWithAnim only starts the exit animation, so the WebView still exists when the
        // NavExit event is sent right after.
        rightIcon.setOnClickListener(v -> {
            finishWithAnim();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key", "NavExit");
            String params = new Gson().toJson(jsonObject);
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onNavBarClick", params), null);
        });
        // The WebView is configured before the URL and route options are applied, and ImageHandler
        // is built last with the configured WebView.
        initWebView();

        netErrorRefreshView.setOnClickListener(v -> refresh());
        // Route params are applied before URL params. Both can only hide bars, so a "0" from
        // either source hides the bar.
        configViewWithRouteParams();
        configViewWithUrlParams();
        imageHandler = new ImageHandler(webView);
    }


    private void configViewWithRouteParams() {
        if (openWebParams != null) {
            if (!openWebParams.isShowNavigationBar()) {
                navBar.setVisibility(GONE);
            }
            if (!openWebParams.isShowStatusBar()) {
                hideStatusBar();
            }
            // Keeps the screen on while this layout is shown; onDetachedFromWindow clears the flag
            // when the same param is set.
            if (openWebParams.isStayAwake()) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public void hide() {
        // Hides only the inner root container; the layout itself stays attached and keeps handling
        // window callbacks.
        rootContainerView.setVisibility(GONE);
    }

    @Override
    public void show() {
        rootContainerView.setVisibility(VISIBLE);
    }

    /**
     * Reads display options from the URL query. For example, ?bgColor=#000000 with no navBgColor
     * makes the root black and both the nav bar and the WebView transparent, so the root color
     * shows through.
     */
    private void configViewWithUrlParams() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String navBarUri = uri.getQueryParameter("showNavigationBar");
        if ("0".equals(navBarUri)) {
            navBar.setVisibility(GONE);
        }
        String fontColorParam = uri.getQueryParameter("navTitleColor");
        if (!TextUtils.isEmpty(fontColorParam)) {
            tvTitle.setTextColor(UIUtilsKt.safeParseColor(fontColorParam));
        }
        // Stays empty unless navBgColor is given; the bgColor step below checks it to decide
        // whether to make the nav bar transparent.
        String navBgColor = "";
        String navBgColorParam = uri.getQueryParameter("navBgColor");
        if (!TextUtils.isEmpty(navBgColorParam)) {
            navBgColor = navBgColorParam;
            navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navBgColor));
        } else {
            navBar.setBackgroundColor(UIUtilsKt.safeParseColor("#ffffff"));
        }
        // The progress bar is shown only when showProgress is exactly "1"; otherwise its
        // visibility is left as the layout defines it.
        if ("1".equals(uri.getQueryParameter("showProgress"))) {
            progressBar.setVisibility(VISIBLE);
        }
        String progressColorParam = uri.getQueryParameter("progressColor");
        if (!TextUtils.isEmpty(progressColorParam)) {
            Drawable progressDrawable = progressBar.getProgressDrawable();
            // Only a LayerDrawable progress drawable is tinted: its progress layer gets an SRC_IN
            // color filter, and any other drawable is left as is.
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable mProgressDrawable = (LayerDrawable) progressDrawable;
                Drawable progressDrawable1 = mProgressDrawable.findDrawableByLayerId(android.R.id.progress);
                progressDrawable1.setColorFilter(new PorterDuffColorFilter(UIUtilsKt.safeParseColor(progressColorParam), PorterDuff.Mode.SRC_IN));
                progressBar.setProgressDrawable(mProgressDrawable);
            }

        }
        String statusBarUri = uri.getQueryParameter("showStatusBar");
        if ("0".equals(statusBarUri)) {
            hideStatusBar();
        }
        String bgColorParam = uri.getQueryParameter("bgColor");
        if (!TextUtils.isEmpty(bgColorParam)) {
            rootContainerView.setBackgroundColor(UIUtilsKt.safeParseColor(bgColorParam));
            if (TextUtils.isEmpty(navBgColor)) {
                navBar.setBackgroundColor(UIUtilsKt.safeParseColor("00000000"));
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * needResumeStatusBar records whether FLAG_FULLSCREEN was absent before this call. If the
     * window was not full screen it is set to true, and detach shows the status bar again.
     */
    private void hideStatusBar() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            needResumeStatusBar = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

            WindowManager.LayoutParams attributes = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * Clears FLAG_FULLSCREEN and sets the decor's system UI flags to LAYOUT_STABLE alone, rather
     * than to any saved earlier value.
     */
    private void showStatusBar() {
        Context context = getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void initData() {
        tryLoadUrl(url);
    }

    /**
     * For a URL that isHttp accepts, shows a toast and closes the layout; any other URL is loaded.
     */
    private void tryLoadUrl(String targetUrl) {

        if (WebViewUtilsKt.isHttp(targetUrl)) {
            Toast.makeText(getContext(), getContext().getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show();
            finishWithAnim();
        } else {
            webView.loadUrl(targetUrl);
        }
    }

    private void initWebView() {
        // onError shows the network error view, which refresh() hides again. onPageFinished runs
        // after every page load, so it resets the title and click listeners each time.
        WebViewUtilsKt.configWebView(webView, new ConfigCallback() {
            @Override
            public void onError() {
                netErrorView.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished() {
                String title = webView.getTitle();
                tvTitle.setText(title);
                // The default refresh and back icons are shown only while the right and left nav
                // containers have no custom items.
                if (rightNavContainer.getChildCount() <= 0) {
                    refreshIcon.setVisibility(VISIBLE);
                }

                refreshIcon.setOnClickListener(v -> {
                    refresh();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavRefresh");
                    String params = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onNavBarClick", params), null);
                });
                if (leftNavContainer.getChildCount() <= 0) {
                    leftIcon.setVisibility(VISIBLE);
                }

                leftIcon.setOnClickListener(v -> {
                    // Steps back through WebView history first and closes the layout only when
                    // there is none, then tells the page which nav button was tapped.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishWithAnim();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavBack");
                    String params = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onNavBarClick", params), null);
                });
            }
        });
        // Exposes the bridge to page scripts under the name androidBridge; the bridge gets this
        // layout as its container and the WebView.
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "androidBridge");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is drawn only while the bar is visible, and the bar is hidden once
                // progress reaches 100; refresh() resets progress to 0 but does not show the bar
                // again.
                if (progressBar.getVisibility() == VISIBLE) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the first accept type is checked: a non-empty one opens a FileChooseManager
                // session, while an empty one falls back to the default WebChromeClient, which
                // returns false.
                String acceptType = fileChooserParams.getAcceptTypes()[0];
                if (!TextUtils.isEmpty(acceptType)) {
                    fileChooseManager.openSession(acceptType);
                    return fileChooseManager.chooseFile(webView, fileChooserParams, filePathCallback);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            /**
             * Uses a transparent 1x1 bitmap as the default video poster.
             */
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });
    }

    @Override
    public void close() {
        // Removes custom nav items before the exit animation starts.
        post(() -> {
            leftNavContainer.removeAllViews();
            rightNavContainer.removeAllViews();
            finishWithAnim();
        });
    }

    @Override
    public int getOrientation() {
        // Returns 1 for portrait and 2 for landscape, judged from the current rotation, and 0 when
        // the context is not an Activity.
        Context context = getContext();
        if (context instanceof Activity) {
            boolean screenPortraitFromRotation = UIUtilsKt.isScreenPortraitFromRotation((Activity) context);
            return screenPortraitFromRotation ? 1 : 2;
        }
        return 0;
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public int getStatusBarHeight() {
        // The status bar height is converted from px to dp and cut to an int.
        return (int) UIUtilsKt.pxToDp(UIUtilsKt.getStatusBarHeightPx(), getContext());
    }

    @Override
    public int getNavBarHeight() {
        // Returns a fixed value whether or not the nav bar is visible.
        return 45;
    }

    @Override
    public String getExtraParams() {
        return extraParams;
    }

    @Override
    public void setCanPullDown(boolean isCanPullDown) {
    }

    @Override
    public void showNavBar(boolean isShow) {
        post(() -> {
            if (isShow) {
                navBar.setVisibility(VISIBLE);
            } else {
                navBar.setVisibility(GONE);
            }
        });
    }

    @Override
    public void setNavBar(String title, String titleColor, String navColor) {
        post(() -> {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(titleColor)) {
                tvTitle.setTextColor(UIUtilsKt.safeParseColor(titleColor));
            }
            if (!TextUtils.isEmpty(navColor)) {
                navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navColor));
            }
        });
    }

    @Override
    public JsonObject getNavBarConfig() {
        // Colors come back as #RRGGBB with alpha dropped; a text color of 0xFF336699 gives
        // "#336699". bgColor is included only when the nav bar background is a plain
        // ColorDrawable.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", (String) tvTitle.getText());
        jsonObject.addProperty("titleColor", String.format("#%06X", 0xFFFFFF & tvTitle.getCurrentTextColor()));
        Drawable background = navBar.getBackground();
        if (background instanceof ColorDrawable) {
            jsonObject.addProperty("bgColor", String.format("#%06X", 0xFFFFFF & ((ColorDrawable) background).getColor()));
        }
        return jsonObject;
    }

    @Override
    public void setDisablePageBack(boolean disable) {
        disableBackKey = disable;

    }

    @Override
    public void setLeftNavOption(JsonArray jsonArray) {
        post(() -> {
            // The default back and refresh icons are swapped for custom ones only when the
            // filtered array has items; an empty result leaves the nav bar as it is.
            if (!UIUtilsKt.filterNavArray(jsonArray).isEmpty()) {
                leftIcon.setVisibility(GONE);
                refreshIcon.setVisibility(GONE);

                UIUtilsKt.configNavIcons(leftNavContainer, jsonArray, webView, true);
            }
        });

    }

    @Override
    public void setRightNavOption(JsonArray jsonArray) {
        post(() -> {
            // Same rule as the left side: the default exit icon is hidden only when custom right
            // items exist.
            if (!UIUtilsKt.filterNavArray(jsonArray).isEmpty()) {
                rightIcon.setVisibility(GONE);
                UIUtilsKt.configNavIcons(rightNavContainer, jsonArray, webView, false);
            }
        });
    }


    @Override
    public void share(String handlerId, String config) {
        // Share results go back to the page tagged with handlerId as a success or failure message;
        // with no share util registered, nothing is sent back.
        IShareUtil shareUtil = WebDepend.INSTANCE.getShareUtil();
        if (shareUtil != null) {
            shareUtil.share(handlerId, config, new IShareCallback() {
                @Override
                public void onSuccess(String data) {
                    CallJSKt.callJs(webView, CallJSKt.buildOnSuccessMessage(data, handlerId), null);
                }

                @Override
                public void onFailed(String message) {
                    CallJSKt.callJs(webView, CallJSKt.buildEmptyFailedMessage(handlerId, message), null);
                }
            });
        }

    }

    @Override
    public String getLaunchExtraParams() {
        // Returns an empty string instead of null when no extra params were given.
        if (extraParams != null) {
            return extraParams;
        }
        return "";
    }

    @Override
    public void sendToWeb(String msg) {
        // The message is passed through EncoderKt.encode before it is sent as the gameActivity
        // event.
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent("gameActivity", EncoderKt.encode(msg)), null);
    }


    @Override
    public void back() {
        // Same history-first rule as the nav back icon, but no onNavBarClick event is sent to the
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithAnim();
        }
    }

    @Override
    public void refresh() {
        // Hides the error view and resets progress before reloading, so a failed page can be
        // retried from the error screen.
        netErrorView.setVisibility(GONE);
        progressBar.setProgress(0);
        webView.reload();
    }


    @Override
    public void onAcceptActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getContext();
        if (context instanceof Activity) {
            // Request code 950 with RESULT_OK goes to the media path below; codes 960 and 999 go
            // to the file chooser. A non-Activity context ignores all results.
            if (requestCode == 950 && resultCode == Activity.RESULT_OK) {
                String singleUri = data.getDataString();
                ClipData clipData = data.getClipData();
                Uri[] uris = null;
                // URIs come from ClipData first, so multi-select results are kept; the single data
                // string is used only when ClipData is missing or empty.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        uris[i] = uri;
                    }
                }
                if (uris == null || uris.length == 0) {
                    if (!TextUtils.isEmpty(singleUri)) {
                        uris = new Uri[]{Uri.parse(singleUri)};
                    }
                }
                // Work starts only when at least one URI exists and MediaResourceHandler has a
                // handler id; only the first URI is read.
                if (uris != null && uris.length > 0 && !TextUtils.isEmpty(MediaResourceHandler.Companion.getMediaHandlerId())) {
                    Uri[] finalUris = uris;
                    // Encode the first picked file off the main thread and hand it to the image handler
                    new Thread(() -> {
                        try {
                            // The file is read and base64-compressed on the worker thread, then
                            // sent to imageHandler as message 2333 holding a Pair of the URI
                            // string and the base64 data.
                            InputStream inputStream = context.getContentResolver().openInputStream(finalUris[0]);
                            if (inputStream != null) {
                                String base64 = EncoderKt.base64Compress(inputStream);
                                Message message = new Message();
                                message.what = 2333;
                                message.obj = new Pair<>(finalUris[0].toString(), base64);
                                imageHandler.sendMessage(message);
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            } else if (requestCode == 960 || requestCode == 999) {
                fileChooseManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
