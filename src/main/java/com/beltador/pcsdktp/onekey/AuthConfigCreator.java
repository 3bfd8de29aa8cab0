/*
 * Supplies two ready-made ways to build an AuthDialogConfig. CHANNEL_PORTRAIT always builds the
 * type 3 channel portrait config. AUTO_ORIENTATION picks portrait or landscape from the activity's
 * display rotation at the moment create is called.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public interface AuthConfigCreator {

    AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper);


    AuthConfigCreator CHANNEL_PORTRAIT = new AuthConfigCreator() {
        @Override
        public AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper) {
            return AuthDialogConfig.create(3, activity, authHelper);
        }
    };

    AuthConfigCreator AUTO_ORIENTATION = new AuthConfigCreator() {
        @Override
        public AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper) {
            return AuthDialogConfig.matchActivityOrientation(activity, authHelper);
        }
    };


}
