/*
 * Shows a permission rationale as a popup at the top of the current activity. getRationale loads a
 * locale-specific JSON map of strings from assets/rationale and keeps it until the locale changes.
 * getFactory picks a view factory by looking at the text, and show builds the view after a 500 ms
 * delay, dismissing any popup still open. The most recent popup is kept behind a weak reference
 * shared by show and dismiss.
 */
package com.dalmeto.permission.rational;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.os.ConfigurationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.factory.HtmlRationaleFactory;
import com.dalmeto.permission.rational.factory.TwoLineTextRationaleFactory;
import com.dalmeto.permission.rational.factory.WebDataRationaleFactory;
import com.dalmeto.permission.rational.factory.WebRationaleFactory;
import com.dalmeto.permission.utils.AppUtilsKt;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.cloud.util.ui.AdaptKt;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rationale {
    /**
     * Replaced as a whole on each reload, never edited in place.
     */
    private static volatile HashMap<String, String> config;
    private static volatile Locale locale;
    private static final Object RATIONALE_TOKEN = new Object();
    /**
     * Matches a paired tag such as "<b>x</b>", using the back reference \1 so the closing name
     * must equal the opening one, or a self-closing tag such as "<br/>". Without DOTALL the match
     * must lie on one line; a lone "<br>" does not match.
     */
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<(\\w+).*?>.*?</\\1>|<\\w+.*?/>");
    private static final Pattern HTTP_URL_PREFIX_PATTERN = Pattern.compile("^https?://");

    private static volatile WeakReference<PopupWindow> popupWindowRef;

    /**
     * synchronized, so only one thread loads the map at a time. The locale check compares
     * references, and the stored locale comes from the system configuration, not from
     * Locale.getDefault().
     */
    public synchronized static String getRationale(Context context, String key) {
        if (locale != Locale.getDefault() || config == null) {
            config = null;
            AssetManager assets = context.getAssets();
            try {
                locale = getLocale();
                int code = AppUtil.getAppId();
                // Example: app id 12 with locale zh_CN tries "12-zh-CN.json", then "12-zh.json",
                // then "12.json", and opens the first name found in the asset list. If none is
                // found, fn2 keeps "12.json", and opening it fails.
                String[] list = assets.list("rationale/");
                String fn = String.format("%s-%s-%s.json", code, locale.getLanguage(), locale.getCountry());
                String fn1 = String.format("%s-%s.json", code, locale.getLanguage());
                String fn2 = String.format("%s.json", code);
                // 依次查找 appId-语言-国家、appId-语言、appId 对应的配置文件
                final String[] fns = new String[]{fn, fn1, fn2};
                if (list != null) {
                    for (String fnI : fns) {
                        boolean found = false;
                        for (String fni : list) {
                            if (fnI.equals(fni)) {
                                found = true;
                                fn2 = fni;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
                InputStream is = assets.open("rationale/" + fn2);
                config = JSON.parseObject(is, new TypeReference<HashMap<String, String>>() {
                }.getType());
            } catch (IOException ignored) {
            }
            // Any IOException, such as a missing directory or file, leaves an empty map, so every
            // key gives null until the locale changes.
            if (config == null) {
                config = new HashMap<>();
            }
        }
        return config.get(key);
    }

    private static Locale getLocale() {
        // Reads the first locale of the system resources, not of the app's own resources.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    /**
     * applyStyle wraps in reverse order, so the 6 dp side margin is the outermost style and the
     * background is applied inside it.
     */
    public static void show(String text) {
        RationaleViewFactory factory =
                getFactory(text)
                        .applyStyle(
                                RationaleStyle.margin(6, 0, 6, 0), RationaleStyle.backgroundResource(R.drawable.dalremex_rationale_bg)

                        );
        show(factory);
    }

    /**
     * Matches the "WebData:" prefix after optional leading whitespace; group 1 is the rest of the
     * first line only, since "." does not cross line breaks.
     */
    private static final Pattern WEB_DATA = Pattern.compile("^\\s*WebData:(.*)");

    public static RationaleViewFactory getFactory(String text) {
        Matcher matcher = WEB_DATA.matcher(text);
        if (matcher.find()) {
            String webData = matcher.group(1);
            return WebDataRationaleFactory.create(webData);
        } else if (HTTP_URL_PREFIX_PATTERN.matcher(text).find()) {
            return WebRationaleFactory.create(text);
        } else if (HTML_TAG_PATTERN.matcher(text).find()) {
            return HtmlRationaleFactory.create(text)
                    .applyStyle(
                            RationaleStyle.padding(6, 8, 6, 8)
                    );
        } else {
            return new TwoLineTextRationaleFactory(text)
                    .applyStyle(
                            RationaleStyle.padding(6, 8, 6, 8)
                    );
        }
    }

    /**
     * Does nothing when there is no current activity. The view is built inside the delayed
     * runnable, which checks isFinishing again when it runs, since the activity may be closing by
     * then.
     */
    public static void show(RationaleViewFactory factory) {
        Activity activity = AppUtilsKt.getActivity();
        if (activity == null) return;
        Runnable runnable = () -> {
            if (activity.isFinishing()) return;
            // The view is inflated with an adapted application context, not with the activity
            // itself.
            Context context = AdaptKt.adaptActivity(activity.getApplication());
            Window window = activity.getWindow();
            FrameLayout frameLayout = new FrameLayout(context);
            PopupWindow popupWindow;
            View create = factory.create(context);
            create.setId(R.id.dalremex_permission_rationale);
            // Needs the created view to carry FrameLayout.LayoutParams already; every
            // RationaleStyle wrapper ensures this through layoutParams().
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) create.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            frameLayout.addView(create);
            // Only one rationale shows at a time: the previous popup is dismissed before the new
            // one replaces the reference.
            if (popupWindowRef != null) {
                PopupWindow last = popupWindowRef.get();
                if (last != null) {
                    last.dismiss();
                }
            }
            popupWindow = new PopupWindow(frameLayout);

            popupWindowRef = new WeakReference<>(popupWindow);
            // Tapping the rationale closes it.
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        };
        AppUtilsKt.getActivity().getWindow().getDecorView().postDelayed(runnable, 500);
    }

    /**
     * Does nothing when no popup was shown or it has been garbage-collected; a show still waiting
     * on its delay is not cancelled.
     */
    public static void dismiss() {
        if (popupWindowRef != null) {
            PopupWindow popupWindow = popupWindowRef.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
