/*
 * Builds the one-key login page configuration for a PhoneNumberAuthHelper, chosen either by
 * numeric type or by the activity's display rotation. Each config holds the activity, a context
 * derived from it and the helper, and subclasses implement configAuthPage. UiClick parses click
 * event data from the auth UI as JSON and turns known events into Report events.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.beltador.gamelib.DALREMEX;

public abstract class AuthDialogConfig {

    /**
     * Type 1 gives landscape, 2 portrait and 3 channel portrait. Any other value returns null, so
     * callers passing a computed type must check the result.
     */
    public static AuthDialogConfig create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 1:
                return new OneKeyLandAuthDialogConfig(activity, authHelper);
            case 2:
                return new OneKeyPortAuthDialogConfig(activity, authHelper);
            case 3:
                return new ChannelOneKeyPortAuthDialogConfig(activity, authHelper);
            default:
                return null;
        }
    }

    public static AuthDialogConfig matchActivityOrientation(Activity activity, PhoneNumberAuthHelper authHelper) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotation 0 or 180 is treated as portrait, 90 or 270 as landscape. Any unexpected value
        // falls back to landscape instead of null.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return new OneKeyPortAuthDialogConfig(activity, authHelper);
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return new OneKeyLandAuthDialogConfig(activity, authHelper);
            default:
                return new OneKeyLandAuthDialogConfig(activity, authHelper);
        }
    }

    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    public AuthDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // mContext is whatever OneKeyLoginContext.newInstance builds from the activity, not the
        // activity itself; code that needs the activity should use mActivity.
        mContext = OneKeyLoginContext.newInstance(activity);
        mAuthHelper = authHelper;
    }

    /**
     * Gives the bare entry name, e.g. R.id.account_tv gives "account_tv". The id must resolve in
     * the DALREMEX context's resources.
     */
    public static String nameOf(int resId) {
        return DALREMEX.getInstance().getContext().getResources().getResourceEntryName(resId);
    }

    public abstract void configAuthPage();

    /**
     * Empty by default; subclasses override it when they need work on resume.
     */
    public void onResume() {

    }

    public static class UiClick implements AuthUIControlClickListener {
        @Override
        public void onClick(String eventName, Context context, String eventData) {
            // Returns early because a switch on a null String would throw a NullPointerException.
            if (eventName == null) {
                return;
            }
            // A failed parse, or a null object when eventData is null, throws inside the try; the
            // exception is only printed, so a bad event never escapes the click handler.
            try {
                JSONObject jsonObject = JSON.parseObject(eventData);
                switch (eventName) {
                    case "700002": {
                        // Boolean.TRUE.equals counts a missing or null isChecked as false, so an
                        // event without the field reports "NO".
                        boolean checked = Boolean.TRUE.equals(jsonObject.getBoolean("isChecked"));
                        Report.event(5, checked ? "YES" : "NO");
                        break;
                    }
                    case "700003": {
                        boolean checked = Boolean.TRUE.equals(jsonObject.getBoolean("isChecked"));
                        // Unlike the previous case, this event reports the checked state as 1 or
                        // 0.
                        Report.event(2, checked ? 1 : 0);
                        break;
                    }
                    case "700004": {
                        String protocolName = jsonObject.getString("name");
                        if (protocolName != null) {
                            // Strips the book-title brackets and folds the three carrier terms
                            // names into one label: for example, 《联通统一认证服务条款》 is reported as
                            // 运营商协议. Other names are reported without brackets, and a missing name
                            // is reported as null.
                            protocolName = protocolName.replace("《", "").replace("》", "");
                            if (protocolName.equals("中国移动认证服务条款") || protocolName.equals("天翼账号认证服务条款") || protocolName.equals("联通统一认证服务条款")) {
                                protocolName = "运营商协议";
                            }
                        }
                        Report.event(3, protocolName);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
