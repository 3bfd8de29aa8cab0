// Stands in for the Aliyun one-key login SDK's AuthUIConfig (com.mobile.auth.gatewayauth, not served): the auth page look, kept but never shown.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    /**
     * Every setter ignores its argument and create returns an empty AuthUIConfig, unlike the SDK's
     * builder, which keeps each setting for drawing its auth page.
     */
    public static class Builder {
        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyThree(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable v) {
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            return this;
        }

        public Builder setDialogHeight(int v) {
            return this;
        }

        public Builder setDialogWidth(int v) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable v) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnLayoutGravity(int v) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return this;
        }

        public Builder setLogBtnWidth(int v) {
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return this;
        }

        public Builder setNavReturnHidden(boolean v) {
            return this;
        }

        public Builder setNavText(String v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberColor(int v) {
            return this;
        }

        public Builder setNumberLayoutGravity(int v) {
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable v) {
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v) {
            return this;
        }

        public Builder setPrivacyAlertBefore(String v) {
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) {
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v) {
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v) {
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            return this;
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean v) {
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            return this;
        }

        public Builder setPrivacyAlertEnd(String v) {
            return this;
        }

        public Builder setPrivacyAlertHeight(int v) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float v) {
            return this;
        }

        public Builder setPrivacyAlertTitleAlignment(int v) {
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            return this;
        }

        public Builder setPrivacyAlertTitleOffsetY(int v) {
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            return this;
        }

        public Builder setPrivacyAlertTitleTypeface(Typeface v) {
            return this;
        }

        public Builder setPrivacyAlertWidth(int v) {
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] v) {
            return this;
        }

        public Builder setPrivacyEnd(String v) {
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            return this;
        }

        public Builder setPrivacyOffsetY(int v) {
            return this;
        }

        public Builder setPrivacyOperatorIndex(int v) {
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            return this;
        }

        public Builder setProtocolGravity(int v) {
            return this;
        }

        public Builder setProtocolNameTypeface(Typeface v) {
            return this;
        }

        public Builder setScreenOrientation(int v) {
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            return this;
        }

        public Builder setTapPrivacyAlertMaskCloseAlert(boolean v) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable v) {
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            return this;
        }

        public Builder setWebNavColor(int v) {
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            return this;
        }

        public Builder protocolNameUseUnderLine(boolean v) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
