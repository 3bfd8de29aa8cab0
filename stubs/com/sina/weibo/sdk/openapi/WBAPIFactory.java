// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

/**
 * An API that hands shares and authorization to the Weibo app by intent; without the app,
 * authorization ends in onError.
 */
public class WBAPIFactory {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final int AUTH_REQUEST_CODE = 32973;

    public static IWBAPI createWBAPI(Context context) {
        return new Api(context);
    }

    private static class Api implements IWBAPI {
        private final Context context;
        private AuthInfo authInfo;
        private WbAuthListener authListener;

        Api(Context context) {
            this.context = context;
        }

        /**
         * Only keeps authInfo so that later intents can carry its app key; the context argument is
         * ignored.
         */
        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public boolean isWBAppInstalled() {
            return context != null && context.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE) != null;
        }

        /**
         * A plain system share intent aimed at the Weibo app replaces the SDK's own share flow:
         * clientOnly is ignored, and only the text, the multi-image URIs and the super group name
         * go into the extras.
         */
        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType(message.imageObject != null || message.multiImageObject != null ? "image/*" : "text/plain");
            if (message.textObject != null) intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
            if (message.multiImageObject != null && message.multiImageObject.imageList != null) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, message.multiImageObject.imageList);
            }
            if (message.superGroupObject != null) intent.putExtra("super_group", message.superGroupObject.sgName);
            if (authInfo != null) intent.putExtra("app_key", authInfo.getAppKey());
            activity.startActivity(intent);
        }

        @Override
        public void authorizeClient(Activity activity, WbAuthListener listener) {
            if (!isWBAppInstalled()) {
                listener.onError(new UiError(-1, "weibo is not installed", null));
                return;
            }
            authListener = listener;
            Intent intent = new Intent("com.sina.weibo.action.AUTHORIZE");
            intent.setPackage(WEIBO_PACKAGE);
            if (authInfo != null) intent.putExtra("app_key", authInfo.getAppKey());
            activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
        }

        /**
         * Only an error string and screen_name are read from the result, so the token given to
         * onComplete carries nothing else.
         */
        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            WbAuthListener listener = authListener;
            if (requestCode != AUTH_REQUEST_CODE || listener == null) return;
            authListener = null;
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onCancel();
            } else if (data.getStringExtra("error") != null) {
                listener.onError(new UiError(-1, data.getStringExtra("error"), null));
            } else {
                listener.onComplete(new Oauth2AccessToken(data.getStringExtra("screen_name")));
            }
        }
    }
}
