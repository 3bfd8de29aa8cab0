/*
 * Builds the portrait one-key login dialog. The constructor loads style and protocol settings from
 * the asset onekey_login_port.json, and configAuthPage turns them into a custom close view and a
 * UI config on the shared auth helper. Width comes from the screen's short side and height follows
 * the design's aspect ratio. Every offset and size scales fixed design numbers by the resulting
 * ratios. On API 26 configAuthPage changes the host activity's requested orientation and onResume
 * asks for the old one again, so the stored value only means something after configAuthPage has
 * run.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

import java.io.IOException;
import java.util.List;

public class OneKeyPortAuthDialogConfig extends AuthDialogConfig {
    /**
     * Loaded once in the constructor and read by configAuthPage for colors, text sizes, the text
     * before the protocols and the protocol list.
     */
    private OneKeyServerConfig conf;

    /**
     * Activity orientation request saved by configAuthPage, on API 26 only; it holds 0 until then.
     */
    private int mOldScreenOrientation;

    public OneKeyPortAuthDialogConfig(Activity act, PhoneNumberAuthHelper mAuthHelper) {
        super(act, mAuthHelper);
        try {
            // Only IOException is caught, so a missing or unreadable asset falls back to the
            // defaults declared in OneKeyServerConfig, while a JSON parse error is not handled
            // here.
            conf = JSON.parseObject(act.getAssets().open("onekey_login_port.json"), OneKeyServerConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            conf = new OneKeyServerConfig();
        }
    }

    @Override
    public void configAuthPage() {
        // Drops XML and view registrations from an earlier call, so that after repeated calls the
        // close button added below is the only registered view.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrien;
        if (Build.VERSION.SDK_INT != 26) {
            screenOrien = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else {
            // On API 26 the activity orientation is fixed here and restored in onResume
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // The auth page follows the orientation of the activity beneath it, which the line
            // above has just set to sensor portrait.
            screenOrien = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Dialog size in dp, scaled from a 334.33 x 256.33 design
        int windowWidth = (int) (Math.min(dm.heightPixels, dm.widthPixels) / dm.density * 0.8915466666666666);
        // Example: 1080 x 2340 px at density 3 gives a 360 dp short side, width (int)(360 *
        // 0.89155) = 320 and height (int)(320 * 256.33 / 334.33) = 245.
        int windowHeight = (int) (windowWidth * 256.33 / 334.33);
        // Factors from design units to dp. With the example above rateWidth is about 0.9571 and
        // rateHeight about 0.9558, and each size or offset below multiplies a design number by one
        // of them.
        double rateWidth = windowWidth / 334.33;
        double rateHeight = windowHeight / 256.33;

        // Tapping the close button quits the login page, logs a UI-close event and sends CANCEL to
        // the router callback. When SdkVersion.gt("1.8.9") holds, it also reports a cancelled
        // login to analytics.
        AuthRegisterViewConfig configClose = new AuthRegisterViewConfig.Builder()
                .setView(initBackBtn(rateWidth, rateHeight, dm.density))
                .setRootViewId(1)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                        Report.event(6, null);
                        PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login", BeltadorSDK.CANCEL);
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 1, 3);
                        }
                    }
                })
                .build();
        mAuthHelper.addAuthRegistViewConfig("close_btn", configClose);
        mAuthHelper.setUIClickListener(new UiClick());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // getProtocols falls back to the SDK-wide list when the JSON has none, so the null and
        // empty check covers that list too.
        List<Protocol> protocols = conf.getProtocols();
        if (protocols != null && protocols.size() > 0) {
            int protocolCount = 0;
            String[] privacyConectTextsString = {};
            // Keeps at most three protocols and skips entries lacking a name or a URL. A fourth
            // valid entry is never looked at because the count check runs before each entry. The
            // connector array is replaced so its length equals the count kept.
            for (Protocol protocol : protocols) {
                if (protocolCount > 2) {
                    break;
                }
                if (!TextUtils.isEmpty(protocol.getName()) && !TextUtils.isEmpty(protocol.getUrl())) {
                    protocolCount++;
                    if (protocolCount == 1){
                        builder.setAppPrivacyOne(protocol.getName(), protocol.getUrl());
                        privacyConectTextsString = new String[]{"和"};
                    }
                    else if(protocolCount == 2){
                        builder.setAppPrivacyTwo(protocol.getName(), protocol.getUrl());
                        privacyConectTextsString = new String[]{"、", "和"};
                    }
                    else{
                        builder.setAppPrivacyThree(protocol.getName(), protocol.getUrl());
                        privacyConectTextsString = new String[]{"、", "、", "和"};
                    }
                }
            }
            // Set to the number of protocols kept, e.g. 3 when three entries had both fields. If
            // none qualified, it is 0 and the connector array stays empty.
            builder.setPrivacyOperatorIndex(protocolCount);
            builder.setPrivacyConectTexts(privacyConectTextsString);
        }
        // Vertical offsets are design positions scaled by rateHeight minus a fixed 50. With
        // rateHeight 0.9558 the privacy offset is (int)(202.67 * 0.9558) - 50 = 143. Here the
        // login button and the checkbox both scale by rateWidth. The checkbox starts unticked.
        builder.setPrivacyBefore(conf.privacyBeforeText)
                .setAppPrivacyColor(conf.privacyColor(), conf.privacyLinkColor())
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOffsetY((int) (202.67 * rateHeight) - 50)
                .setPrivacyTextSizeDp(conf.privacyTextSize)
                .setPrivacyState(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckboxHidden(false)
                .setCheckedImgPath(nameOf(R.drawable.onekeylogin_port_checked))
                .setUncheckedImgPath(nameOf(R.drawable.onekeylogin_port_unchecked))
                .setCheckBoxHeight((int) (16 * rateWidth))
                .setCheckBoxWidth((int) (16 * rateWidth))
                .setNavReturnHidden(true)
                .setNavText(null)
                .setWebNavReturnImgPath(nameOf(R.drawable.onekeylogin_port_webnav_back))
                .setWebNavColor(0xffffffff)
                .setWebNavTextColor(0xff000000)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSizeDp(conf.phoneNumberTextSize)
                .setNumberColor(conf.phoneNumberTextColor())
                .setNumFieldOffsetY((int) (92.67 * rateHeight) - 50)
                .setPageBackgroundPath(nameOf(R.drawable.onekeylogin_port_bg))
                .setLogBtnOffsetY((int) (126.0 * rateHeight) - 50)
                .setLogBtnText("     ")
                .setLogBtnWidth((int) (220.33 * rateWidth))
                .setLogBtnHeight((int) (43.33 * rateWidth))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnBackgroundPath(nameOf(R.drawable.onekeylogin_port_loginbtn))
                .setDialogWidth(windowWidth)
                .setDialogHeight(windowHeight)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(screenOrien);
        AuthUIConfig config = builder.create();
        mAuthHelper.setAuthUIConfig(config);
    }

    /**
     * Runs the base resume handling first, then reverts the API 26 orientation change made by
     * configAuthPage.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On API 26, where it was stored, requests the stored orientation only when it differs
        // from the current request.
        if (Build.VERSION.SDK_INT == 26 && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }

    }

    /**
     * Returns the close button sized in pixels, since RelativeLayout params take px: design
     * numbers are scaled by rateWidth and then by density. With rateWidth 0.9571 and density 3 it
     * is a 58 px square, 47 px below the top and 63 px from the right edge.
     */
    private ImageView initBackBtn(double rateWidth, double rateHeight, double density) {
        ImageView switchBtn = new ImageView(mContext);
        switchBtn.setImageResource(R.drawable.onekeylogin_port_close);
        switchBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        int buttonSize = (int) (20.33 * rateWidth * density);

        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(
                buttonSize, buttonSize);
        layoutParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // Top-right corner of the dialog
        layoutParamsSwitch.setMargins(0, (int) (16.67 * rateWidth * density), (int) (22.0 * rateWidth * density), 0);
        switchBtn.setLayoutParams(layoutParamsSwitch);
        return switchBtn;
    }
}
