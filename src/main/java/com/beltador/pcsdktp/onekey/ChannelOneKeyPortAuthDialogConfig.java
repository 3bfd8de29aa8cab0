/*
 * Builds the one-key phone login page that the gateway auth SDK shows as a dialog, along with the
 * privacy alert it raises when the protocol box is unchecked. The constructor sets default colors
 * and creates a custom "not agree" view for that alert. configAuthPage clears earlier
 * registrations, adds a scaled title layout and the cancel view, installs the event listener and
 * builds the AuthUIConfig. Taps on the custom views reach onClick, which closes the page and opens
 * another login dialog or reports a cancel. SDK events go to PaperClick for reporting, and
 * onResume restores the orientation that configAuthPage saved on API 26.
 */
package com.beltador.pcsdktp.onekey;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_START;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.UiUtil;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.util.ui.UiAdapt;

import java.util.List;

/**
 * Uses mActivity, mContext and mAuthHelper from AuthDialogConfig, and acts as the click listener
 * for the custom title layout views.
 */
public class ChannelOneKeyPortAuthDialogConfig extends AuthDialogConfig implements View.OnClickListener {
    /**
     * Shared UI settings that supply the colors, drawables and protocol list applied below.
     */
    private final UiConfig config = UiConfig.INSTANCE;
    /**
     * Local defaults that are passed to UiUtil.parseColor together with the server-side colors,
     * and used directly for the phone number size and color.
     */
    private OneKeyServerConfig conf;
    /**
     * Static because the static nested PaperClick can reach only static state, so every instance
     * shares one value, written from checkbox events.
     */
    private static boolean mAgree = false;
    /**
     * Created once in the constructor and registered into the privacy alert on every
     * configAuthPage call; fixButtonSize also resizes it.
     */
    private View mTvAlertCancel;

    /**
     * Serves as the dp height of both alert buttons in fixButtonSize and is subtracted from every
     * vertical offset passed to the builder.
     */
    private static final int MARGIN_TOP = 50;
    /**
     * Alert button size in dp, given both to the builder and to the cancel view's first layout
     * params so the two buttons start out the same size.
     */
    private static final int BUTTON_WIDTH_DP = 140;
    private static final int BUTTON_HEIGHT_DP = 50;

    /**
     * Written only on API 26 in configAuthPage and read back in onResume.
     */
    private int mOldScreenOrientation;

    public ChannelOneKeyPortAuthDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        conf = new OneKeyServerConfig();
        // Colors are hex strings without a leading "#".
        conf.privacyColor = "999999";
        conf.privacyLinkColor = "333333";
        conf.privacyTextSize = 12;
        conf.phoneNumberTextColor = "333333";
        conf.privacyBeforeText = "已同意";
        mTvAlertCancel = initPrivacyCancelButton();
        // Queues a first resize after the current message; if the view has no parent by then, the
        // call returns early and the visibility hook in initPrivacyCancelButton tries again.
        mTvAlertCancel.postDelayed(this::fixButtonSize, 0);
    }

    // Gives the privacy alert's agree and cancel buttons half the dialog width each
    private void fixButtonSize() {
        // Each guard makes the method a no-op until the SDK has attached the cancel view inside a
        // built alert.
        if (mTvAlertCancel == null) {
            return;
        }

        // The container the SDK put the cancel view into, searched to find the SDK's own agree
        // button.
        View rootView = (View) mTvAlertCancel.getParent();
        if (rootView == null) {
            return;
        }

        // The search matches the text exactly, so resizing happens only when the agree button's
        // label equals this string.
        TextView logView = findTextViewByText(rootView, "同意");

        if (logView == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) logView.getParent();

        // Each button gets half of the agree button's parent width; for example, an 840 px parent
        // gives 420 px each, so the two fill one row.
        int width = parent.getMeasuredWidth() / 2;
        // The height reuses MARGIN_TOP, so 50 dp at density 3 becomes 150 px after rounding.
        int height = dip2px(mContext, MARGIN_TOP);

        {
            // The cast holds because the agree button sits in a RelativeLayout; the cancel view's
            // params were set as RelativeLayout params in initPrivacyCancelButton.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            logView.setLayoutParams(lp);
            float size = logView.getTextSize();
        }

        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvAlertCancel.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mTvAlertCancel.setLayoutParams(lp);
            // Both labels get the same pixel size, 15 dp, for example 30 px at density 2, so the
            // buttons match whatever size each started with.
            float size = dip2px(mContext, 15);
            if (mTvAlertCancel instanceof TextView) {
                ((TextView) mTvAlertCancel).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            logView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the target,
     * or null if none does; a ViewGroup subclass that is also a TextView is checked before its
     * children.
     */
    private TextView findTextViewByText(View view, String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence content = textView.getText();
            if (content != null && text.contentEquals(content)) {
                return textView;
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView returnView = findTextViewByText(child, text);
                if (returnView != null) {
                    return returnView;
                }
            }
        }

        return null;
    }

    /**
     * Must run before the SDK shows the auth page, because every setting below is fixed once
     * setAuthUIConfig receives the built config.
     */
    @Override
    public void configAuthPage() {
        // Dropping earlier registrations keeps repeated calls from stacking duplicate title
        // layouts and custom views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int orientation = mActivity.getRequestedOrientation();
        // On API 26 only, the current request is saved for onResume and re-applied, and the auth
        // page is given SCREEN_ORIENTATION_BEHIND so it follows the activity beneath it.
        if (Build.VERSION.SDK_INT == 26) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(orientation);
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int widthPixels = Math.min(dm.heightPixels, dm.widthPixels);

        // The adapted context may report a different density from mContext; that difference drives
        // every size below.
        Context adapt = UiAdapt.adapt(mContext, 390);
        int dw = dp2px(adapt, 326);
        int dh = dp2px(adapt, 296);
        // Sizes are measured in the adapted density and turned back into dp of the real density,
        // for example adapted 2.5 and real 3 give 815 px and a dialogWidth of 271 dp.
        int dialogWidth = (int) (dw / mContext.getResources().getDisplayMetrics().density);
        int dialogHeight = (int) (dh / mContext.getResources().getDisplayMetrics().density);
        float d1 = 1.0f * mContext.getResources().getDisplayMetrics().density;
        float d2 = 1.0f * adapt.getResources().getDisplayMetrics().density;
        // Ratio of adapted to real density, 2.5 / 3 ≈ 0.833 in that example, applied to every dp
        // offset, margin and text size so the page follows the adapted sizing.
        float scale = d2 / d1;

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.dialog_onekey_title, new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                RelativeLayout root = (RelativeLayout) view.findViewById(R.id.onekey_root);

                {
                    // Only the root's direct children are scaled; margins and px text sizes from
                    // the inflated layout are multiplied by scale, and deeper views keep their
                    // sizes.
                    for (int i = 0; i < root.getChildCount(); i++) {
                        View child = root.getChildAt(i);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        scaleMargin(lp, scale);
                        child.setLayoutParams(lp);

                        if (child instanceof TextView) {
                            TextView textView = (TextView) child;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
                        }
                     }

                    view.requestLayout();
                }

                // The close icon goes through onClick, which cancels login; the back icon is
                // hidden because this page is the first step.
                findViewById(R.id.close_iv).setOnClickListener(ChannelOneKeyPortAuthDialogConfig.this);
                findViewById(R.id.return_iv).setVisibility(View.GONE);

                // Both text links share the click handler and the configured button color.
                int[] ids = {
                        R.id.other_account_tv,
                        R.id.password_login_tv
                };

                for (int id : ids) {
                    TextView textView = (TextView) findViewById(id);
                    textView.setOnClickListener(ChannelOneKeyPortAuthDialogConfig.this);
                    textView.setTextColor(config.getButtonColor());
                }

                ImageView largeLogo = (ImageView) findViewById(R.id.logo_large_iv);
                largeLogo.setImageDrawable(config.getLargeLogoIcon());

                ImageView exitView = (ImageView) findViewById(R.id.close_iv);
                exitView.setImageDrawable(config.getExitIcon());
            }
        }).build()
        );

        // cancel button inserted into the privacy alert dialog
        mAuthHelper.addPrivacyAuthRegistViewConfig("cancel_dialog",
                new AuthRegisterViewConfig.Builder().setView(mTvAlertCancel).setRootViewId(2)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context mContext) {
                                // Reports a rejection with a stay time of 0, then closes only the
                                // privacy alert, leaving the login page open.
                                LoginReport.event("automatic", "automatic_argeeProt_click", 1,
                                        0, "rejectProt", "");
                                mAuthHelper.quitPrivacyPage();
                            }
                        })
                        .build());

        // PaperClick receives the SDK's UI event codes and turns them into reports.
        mAuthHelper.setUIClickListener(new PaperClick());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        List<ProtocolInfo> infos = config.getProtocols();
        // The builder has only three app protocol slots, so extra protocols are dropped; an empty
        // list matches no case below and sets no app protocols.
        List<ProtocolInfo> protocols = infos.subList(0, Math.min(infos.size(), 3));
        PGLog.d("protocols: " + protocols);

        // The operator index and the connector array length both equal the protocol count; for
        // example, two protocols give index 2 and connectors "、" and "和".
        switch (protocols.size()) {
            case 1:
                builder.setAppPrivacyOne(protocols.get(0).getName(), protocols.get(0).getUrl());
                builder.setPrivacyOperatorIndex(1);
                builder.setPrivacyConectTexts(new String[]{"和"});
                break;
            case 2:
                builder.setAppPrivacyOne(protocols.get(0).getName(), protocols.get(0).getUrl());
                builder.setAppPrivacyTwo(protocols.get(1).getName(), protocols.get(1).getUrl());
                builder.setPrivacyOperatorIndex(2);
                builder.setPrivacyConectTexts(new String[]{"、", "和"});
                break;
            case 3:
                builder.setAppPrivacyOne(protocols.get(0).getName(), protocols.get(0).getUrl());
                builder.setAppPrivacyTwo(protocols.get(1).getName(), protocols.get(1).getUrl());
                builder.setAppPrivacyThree(protocols.get(2).getName(), protocols.get(2).getUrl());
                builder.setPrivacyOperatorIndex(3);
                builder.setPrivacyConectTexts(new String[]{"、", "、", "和"});
                break;
        }

        UiConfigEntity uiConfig = config.getConfig();
        // Vertical offsets are design values times scale minus MARGIN_TOP; at scale 0.833 the
        // privacy text lands at 169 - 50 = 119, the number at 91 - 50 = 41 and the login button at
        // 118 - 50 = 68.
        builder//协议
                //协议前的文本
                .setPrivacyBefore(conf.privacyBeforeText)
                .setPrivacyEnd("，未注册的手机号验证后自动创建叠纸账号")
                .setAppPrivacyColor(
                        UiUtil.parseColor(uiConfig.getProtocolCommonColor(), conf.privacyColor()),
                        UiUtil.parseColor(uiConfig.getProtocolColor(), conf.privacyLinkColor())
                )
                .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetY((int) (203 * scale) - MARGIN_TOP)
                .setPrivacyMargin((int) (24 * scale))
                .setPrivacyTextSizeDp(10)
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckboxHidden(false)
                .setPrivacyState(false)
                .setCheckedImgDrawable(config.getProtocolCheckDrawable())
                .setUncheckedImgDrawable(config.getProtocolCheckDrawable())
                .setCheckBoxHeight((int) (13 * scale))
                .setCheckBoxWidth((int) (13 * scale))

                // navigation bar 导航栏
                .setNavHidden(true) // 隐藏navigation bar 导航栏
                .setNavText(null) // 导航栏标题文字内容
                .setWebNavReturnImgPath(nameOf(R.drawable.channel_onekeylogin_port_webnav_back))

                .setWebNavColor(0XFFFFFFFF)
                .setWebNavTextColor(0XFF000000)

                //隐藏图片logo
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)

                .setNumberSizeDp(conf.phoneNumberTextSize)
                .setNumberColor(conf.phoneNumberTextColor())
                .setNumFieldOffsetY((int) (110 * scale) - MARGIN_TOP)

                //登录页面登录按钮Layout
                .setLogBtnOffsetY((int) (142 * scale) - MARGIN_TOP)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(UiUtil.parseColor(uiConfig.getLoginButtonColor(), 0XFFFFFFFF))
                .setLogBtnTextSizeDp(16)
                .setLogBtnWidth(-1)
                .setLogBtnHeight((int) (40 * scale))

                .setLogBtnMarginLeftAndRight((int) (24 * scale))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                //登录按钮的背景样式
                .setLogBtnBackgroundDrawable(config.getButtonBackground())

                //悬浮window
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(false)

                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(orientation)
                .setProtocolNameTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .protocolNameUseUnderLine(true)
                .setLogBtnToastHidden(true) // sdk默认对按钮添加shake动画并且吐司提示文字

                // 页面上弹出来的对话框也可以设置页面元素
                .setPrivacyAlertIsNeedShow(true)//是否显示协议弹窗
                .setPrivacyAlertAlignment(Gravity.CENTER) //设置窗口弹窗位置居中显示
                .setPrivacyAlertWidth(280) //设置窗口宽度为 dp
                .setPrivacyAlertHeight(188) //设置窗口高度为 dp
                .setPrivacyAlertCloseBtnShow(false) //设置是否显示关闭按钮
                .setPrivacyAlertBtnGrivaty(new int[]{ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT})  //设置确认按钮位于右下角
                .setPrivacyAlertBtnWidth(BUTTON_WIDTH_DP) //设置按钮宽度
                .setPrivacyAlertBtnHeigth(BUTTON_HEIGHT_DP) //设置按钮高度
                .setPrivacyAlertBtnTextColor(Color.parseColor("#f36864")) //设置按钮文字颜色
                .setPrivacyAlertBtnTextSize(13) //设置按钮文字大小
                .setPrivacyAlertTitleTextSize(16) //设置协议页面标题大小
                .setPrivacyAlertTitleColor(0xFF000000) //设置协议页面标题颜色
                .setPrivacyAlertBefore("") //协议弹窗协议内容前缀
                .setPrivacyAlertEnd("") //协议弹窗协议内容后缀
                .setPrivacyAlertMaskAlpha(0.6f)//设置协议窗口蒙版的透明度
                .setPrivacyAlertBtnContent(mContext.getString(R.string.pc_agree)) //设置确认按钮的文本
                .setTapPrivacyAlertMaskCloseAlert(false) // 设置是否可以点击蒙版关闭协议弹窗
                .setPrivacyAlertTitleAlignment(Gravity.BOTTOM) // 设置协议弹窗的标题在协议弹窗中的位置
                .setPrivacyAlertTitleOffsetY(30)//设置协议弹窗的标题在Y轴的偏移量
                .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyAlertContentAlignment(Gravity.LEFT) // 设置协议弹窗的协议内容在协议弹窗中的位置
                .setPrivacyAlertContentTextSize(11) //设置协议弹窗内容的文字大小
                .setPrivacyAlertContentVerticalMargin(10) //设置协议弹窗的垂直边距
                .setPrivacyAlertContentHorizontalMargin(16) //设置协议弹窗的水平边距
                .setPrivacyAlertContentBaseColor(UiUtil.parseColor(uiConfig.getProtocolCommonColor(), conf.privacyColor())) //设置协议普通文字的颜色
                .setPrivacyAlertContentColor(UiUtil.parseColor(uiConfig.getProtocolColor(), conf.privacyLinkColor())) // 设置协议可点击文字的颜色
                .setPrivacyAlertBtnBackgroundImgDrawable(mContext.getDrawable(R.drawable.border_left_top)) //协议弹窗的确定按钮的自定义背景
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10}) //设置协议弹窗的圆角半径
                .setPrivacyAlertIsNeedAutoLogin(true);//设置是否需要自动登录

        // Set outside the chain but still before create, so it becomes part of the config.
        builder.setPageBackgroundDrawable(config.getBackground());
        mAuthHelper.setAuthUIConfig(builder.create());

        // Applied to the helper directly, after the UI config is installed.
        mAuthHelper.setAuthPageUseDayLight(false);
        mAuthHelper.keepAllPageHideNavigationBar();
    }

    /**
     * Handles taps on the custom title layout views; the two switch branches report first and then
     * close the page, while the close branch closes first and then reports.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.password_login_tv) {
            LoginReport.event("automatic", "automatic_passLogin_click", 1,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            LoginReport.event("automatic", "automatic_unload", 4,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            mAuthHelper.quitLoginPage();
            // The follow-up dialog opens on the activity held by DALREMEX rather than mActivity,
            // after the SDK page has been told to quit.
            new PasswordLoginDialog(DALREMEX.getInstance().getActivity()).fromOneKey().show();
        } else if (v.getId() == R.id.other_account_tv) {
            LoginReport.event("automatic", "automatic_regloginPhone_click", 1,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            LoginReport.event("automatic", "automatic_unload", 4,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            mAuthHelper.quitLoginPage();
            new PhoneLoginDialog(DALREMEX.getInstance().getActivity()).fromOneKey().show();
        } else if (v.getId() == R.id.close_iv) {
            mAuthHelper.quitLoginPage();
            LoginReport.event("automatic", "automatic_exit_click", 1,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            LoginReport.event("automatic", "automatic_unload", 4,
                    BeltadorSDK.getStayTime(),
                    "success", "");
            // With no braces, only the next line depends on the version check; the CANCEL callback
            // to the router always runs.
            if (SdkVersion.gt("1.8.9"))
            PCAnalyse.getInstance().routerReport("Login","fail","cancel",1,3);
            PRouterCompat.callback("papersdk://api/account/youth/login",BeltadorSDK.CANCEL);
        }
    }

    /**
     * Static, so it holds no reference to the dialog config and can write only static state such
     * as mAgree.
     */
    public static class PaperClick implements AuthUIControlClickListener {
        @Override
        public void onClick(String code, Context context, String jsonObj) {
            // A null code is ignored before any parsing.
            if (code == null) {
                return;
            }

            try {
                // Parsing happens before the switch, so a malformed payload throws into the catch
                // and skips the report for every code, including 600001.
                JSONObject data = JSON.parseObject(jsonObj);
                switch (code) {
                    // auth page shown
                    case "600001":
                        LoginReport.event("automatic", "automatic_load", 3,
                                0, "success", "");
                        // Records when the page appeared, next to the load report.
                        BeltadorSDK.setCreateTime(System.currentTimeMillis());
                        break;
                    // auth page failed to show
                    case "600002":
                        // The failure report carries the raw SDK payload as its detail.
                        LoginReport.event("automatic", "automatic_load", 3,
                                0, "fail", "{\"msg\":\"" + jsonObj + "\"}");
                        break;
                    // login button clicked
                    case "700002":
                        LoginReport.event("automatic", "automatic_commit_click", 1,
                                BeltadorSDK.getStayTime(),
                                "success", "");
                        break;
                    // privacy checkbox clicked
                    case "700003":
                        // Reads the checkbox state from the payload; the same flag picks the
                        // "argee" or "rejectProt" label reported next.
                        mAgree = data.getBoolean("isChecked");
                        LoginReport.event("automatic", "automatic_argeeProt_click", 1,
                                BeltadorSDK.getStayTime(),
                                data.getBoolean("isChecked") ? "argee" : "rejectProt", "");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT == 26 && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

    /**
     * 通过创建 TextView来模拟关闭按钮
     */
    private View initPrivacyCancelButton() {
        // Overriding onVisibilityChanged reruns fixButtonSize, posted after the pending layout
        // pass, each time this view or an ancestor becomes visible, which is how resizing catches
        // the alert being shown.
        TextView definitionView = new TextView(mContext) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (visibility == View.VISIBLE) {
                    mTvAlertCancel.post(() -> fixButtonSize());
                }
            }
        };
        // Starting size matches the agree button's builder size of 140 by 50 dp, rounded to px;
        // fixButtonSize replaces it once the alert is laid out.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dip2px(mContext, BUTTON_WIDTH_DP), dip2px(mContext, BUTTON_HEIGHT_DP));
        // Bottom-start placement mirrors the agree button, which the builder puts at bottom-right.
        layoutParams.addRule(ALIGN_PARENT_START, RelativeLayout.TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        definitionView.setText(mContext.getString(R.string.pc_not_agree));
        definitionView.setGravity(Gravity.CENTER);
        definitionView.setBackgroundResource(R.drawable.border_top);
        //textview设置字体大小
        definitionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        //textview设置字体颜色
        definitionView.setTextColor(Color.BLACK);
        definitionView.setLayoutParams(layoutParams);
        return definitionView;
    }

    /**
     * 通过渲染Layout 来设置关闭按钮的样式
     */
    private View initPrivacyCancelButton2() {
        // With a null root, the root view of the inflated layout gets no layout params from the
        // XML.
        return LayoutInflater.from(mContext).inflate(R.layout.privacy_alert_cancel_layout, null, false);
    }

    /**
     * Rounds to the nearest pixel, so 13 dp at density 2.625 gives 34.125 + 0.5, which becomes 34
     * px.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding, so 326 dp at density 2.625 gives 855.75, which becomes 855
     * px; the dialog size uses this variant.
     */
    private static int dp2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Only margin-capable params are changed, and each margin is truncated, so 24 px at scale
     * 0.833 becomes 19 px.
     */
    private static void scaleMargin(ViewGroup.LayoutParams lp, float scale) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = (int) (mlp.leftMargin * scale);
            mlp.rightMargin = (int) (mlp.rightMargin * scale);
            mlp.bottomMargin = (int) (mlp.bottomMargin * scale);
            mlp.topMargin = (int) (mlp.topMargin * scale);
        }
    }
}
