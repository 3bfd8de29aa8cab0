/*
 * Plugs Weibo sharing and authorization into the plugin share framework. init must run first: it
 * stores the callback and configuration, binds an IWBAPI to the activity DALREMEX currently
 * returns, and forwards activity results to that API. Both share overloads run the same checks and
 * then build a WeiboMultiMessage for text (type 6) or text plus picture (type 7), or hand a video
 * (type 23) to the Weibo app through a chooser. Failures go to the callback stored in init with a
 * negative code. wbAuth rebuilds the API binding when the current activity has changed, then
 * reports the authorization outcome through sendCB2Unity.
 */
package com.dalremex.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.content.FileProvider;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds one IWBAPI at a time in mIWBAPI; wbAuth may swap it out, and every later share or activity
 * result uses the replacement.
 */
public class WeiBoShare extends AbstractPluginShare {
    /**
     * Set only in init from ShareInitParams; stays null until then.
     */
    private String WBShare_APP_ID;
    /**
     * Also used as the actionUrl of every TextObject built by getTextObj.
     */
    private String WBShare_Redirect_URL;
    /**
     * Stored in init and dereferenced in share without a null check, so share must not run before
     * init.
     */
    private           IPluginShareCallBack mShareCallBack;
    private           IWBAPI               mIWBAPI;
    /**
     * Suffix added to the host package name to form the FileProvider authority for video shares.
     */
    private           String               PROVIDER_AUTH;
    /**
     * Local class name of the activity the current IWBAPI was registered with. It starts as ""
     * rather than null, so the equals check in wbAuth is safe even before init.
     */
    private           String               mCurrentRegActivity = "";

    public WeiBoShare() {

    }

    @Override
    public void init(IPluginShareCallBack shareCallBack, ShareInitParams shareInitParams) {
        mShareCallBack = shareCallBack;
        WBShare_Redirect_URL = shareInitParams.getWBRedirectUrl();
        PROVIDER_AUTH = shareInitParams.getProviderAuth();
        WBShare_APP_ID = shareInitParams.getWBAppId();
        // Recorded so wbAuth can tell whether the foreground activity has changed since
        // registration.
        mCurrentRegActivity = DALREMEX.getInstance().getActivity().getLocalClassName();
        AuthInfo authInfo = new AuthInfo(DALREMEX.getInstance().getActivity(), WBShare_APP_ID, WBShare_Redirect_URL, "all");
        mIWBAPI = WBAPIFactory.createWBAPI(DALREMEX.getInstance().getActivity());
        mIWBAPI.registerApp(DALREMEX.getInstance().getActivity(), authInfo);
        // Authorization results arrive through onActivityResult, so the SDK only sees them if they
        // are forwarded here. The listener reads the mIWBAPI field when the callback fires, not a
        // copy taken at init, so results reach whichever API instance wbAuth installed last.
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (mIWBAPI != null) {
                    mIWBAPI.authorizeCallback(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public void share(ShareData shareData) {
        Activity activity = DALREMEX.getInstance().getActivity();
        // Only logs the app's signing certificates. A missing package is printed and the share
        // still goes ahead.
        try {
            PackageInfo info = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(DALREMEX
                    .getInstance().getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; i++) {
                byte[] certificateBytes = info.signatures[i].toByteArray();
                if (certificateBytes != null) {
                    PGLog.d("unishare sign = " + certificateBytes);
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Error codes: -1 when there is no API instance and -3 when the Weibo app is not
        // installed. Further down, -4 means an empty picture path and -1 means no image object
        // could be built.
        if (mIWBAPI == null) {

            PGLog.d("weibo api init error");
            mShareCallBack.onShareFailed(-1, "weibo api init error");
            return;
        } else if (!mIWBAPI.isWBAppInstalled()) {

            PGLog.d("UNIShare 微博没有安装");
            mShareCallBack.onShareFailed(-3, "weibo uninstall");
            return;
        }

        if (shareData.getType() == 6) {
            PGLog.d("UNIShare 调用微博文本,参数");
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            // A super topic is attached only when SdkVersion reports at least 1.7.6 and a topic is
            // given. The section name is optional inside it.
            if (SdkVersion.ge("1.7.6") && !TextUtils.isEmpty(shareData.getSuperTopic())) {
                SuperGroupObject superGroupObject = new SuperGroupObject();
                superGroupObject.sgName = shareData.getSuperTopic();
                if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                    superGroupObject.secName = shareData.getSuperSection();
                }
                weiboMessage.superGroupObject = superGroupObject;
            }
            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 7) {
            PGLog.d("UNIShare 调用微博文本+图片");
            // Checked before building anything, so an empty path fails with -4 and never reaches
            // the URL test or the file system.
            if (TextUtils.isEmpty(shareData.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "picture path is null");
                return;
            }

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            // A local path goes through FileProvider as a MultiImageObject. A URL is downloaded
            // into a Bitmap for an ImageObject. Only one of the two fields is ever set.
            if (!ToolUtil.isUrl(shareData.getPicturePath())) {
                weiboMessage.multiImageObject = createWeiboMultiImageObject(shareData.getPicturePath());
            } else {
                weiboMessage.imageObject = createWeiboImageObject(shareData.getPicturePath());
            }
            // A local path outside the accepted directories, or a download that fails, leaves both
            // fields null and gives a -1 failure.
            if (weiboMessage.multiImageObject == null && weiboMessage.imageObject == null) {
                mShareCallBack.onShareFailed(-1, "get picture error");
                return;
            }
            if (SdkVersion.ge("1.7.6") && !TextUtils.isEmpty(shareData.getSuperTopic())) {
                SuperGroupObject superGroupObject = new SuperGroupObject();
                superGroupObject.sgName = shareData.getSuperTopic();
                if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                    superGroupObject.secName = shareData.getSuperSection();
                }
                weiboMessage.superGroupObject = superGroupObject;
            }
            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 23) {
            // The video goes straight to the Weibo package through an ACTION_SEND chooser, not
            // through IWBAPI. The authority is package name plus PROVIDER_AUTH: with package
            // com.example.game and a suffix of .provider, it would be com.example.game.provider.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX
                    .getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath())));
            intent.setPackage("com.sina.weibo");
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    @Override
    public void share(XShareData shareData) {
        Activity activity = DALREMEX.getInstance().getActivity();
        try {
            PackageInfo info = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(DALREMEX
                    .getInstance().getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; i++) {
                byte[] certificateBytes = info.signatures[i].toByteArray();
                if (certificateBytes != null) {
                    PGLog.d("unishare sign = " + certificateBytes);
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (mIWBAPI == null) {

            PGLog.d("weibo api init error");
            mShareCallBack.onShareFailed(-1, "weibo api init error");
            return;
        } else if (!mIWBAPI.isWBAppInstalled()) {

            PGLog.d("UNIShare 微博没有安装");
            mShareCallBack.onShareFailed(-3, "weibo uninstall");
            return;
        }

        if (shareData.getType() == 6) {
            PGLog.d("UNIShare 调用微博文本,参数");
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            if (SdkVersion.ge("1.7.6") && !TextUtils.isEmpty(shareData.getSuperTopic())) {
                SuperGroupObject superGroupObject = new SuperGroupObject();
                superGroupObject.sgName = shareData.getSuperTopic();
                if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                    superGroupObject.secName = shareData.getSuperSection();
                }
                weiboMessage.superGroupObject = superGroupObject;
            }
            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 7) {
            PGLog.d("UNIShare 调用微博文本+图片");
            if (TextUtils.isEmpty(shareData.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "picture path is null");
                return;
            }

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            if (!ToolUtil.isUrl(shareData.getPicturePath())) {
                weiboMessage.multiImageObject = createWeiboMultiImageObject(shareData.getPicturePath());
            } else {
                weiboMessage.imageObject = createWeiboImageObject(shareData.getPicturePath());
            }
            if (weiboMessage.multiImageObject == null && weiboMessage.imageObject == null) {
                mShareCallBack.onShareFailed(-1, "get picture error");
                return;
            }
            if (SdkVersion.ge("1.7.6") && !TextUtils.isEmpty(shareData.getSuperTopic())) {
                SuperGroupObject superGroupObject = new SuperGroupObject();
                superGroupObject.sgName = shareData.getSuperTopic();
                if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                    superGroupObject.secName = shareData.getSuperSection();
                }
                weiboMessage.superGroupObject = superGroupObject;
            }
            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 23) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX
                    .getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath())));
            intent.setPackage("com.sina.weibo");
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    /**
     * Has no callback parameter. Every outcome goes to sendCB2Unity under the same route string:
     * ret 0 with nickname on success, -1 on init or SDK error, -2 on cancel.
     */
    public void wbAuth() {

        Activity activity = DALREMEX.getInstance().getActivity();
        //切换activity时，重新注册微博
        if (!mCurrentRegActivity.equals(DALREMEX.getInstance().getActivity().getLocalClassName())) {
            // Re-registers with the stored app ID and redirect URL, then records the new activity
            // name so the next call skips this step while the same activity stays in front.
            AuthInfo authInfo = new AuthInfo(DALREMEX.getInstance().getActivity(), WBShare_APP_ID, WBShare_Redirect_URL, "all");
            mIWBAPI = WBAPIFactory.createWBAPI(DALREMEX.getInstance().getActivity());
            mIWBAPI.registerApp(DALREMEX.getInstance().getActivity(), authInfo);
            mCurrentRegActivity = DALREMEX.getInstance().getActivity().getLocalClassName();
        }
        // Sends a BaseResult with -1 and returns without trying to authorize.
        if (mIWBAPI == null) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, "init error"));
            return;
        }
        mIWBAPI.authorizeClient(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                JSONObject resultJson = new JSONObject();
                // The success payload is a fastjson object sent as a JSON string, for example
                // {"ret":0,"nickname":"..."}, whereas the error paths send BaseResult objects.
                resultJson.put("ret", 0);
                resultJson.put("nickname", oauth2AccessToken.getScreenName());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", resultJson.toJSONString());
            }

            @Override
            public void onError(UiError uiError) {
                // Joins the SDK error code and message with two spaces, so code 10 with message
                // "denied" becomes "10  denied".
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, uiError.errorCode + "  " + uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-2, "cancel"));
            }
        });
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj(ShareData data) {
        TextObject textObject = new TextObject();
        textObject.text = data.getText();
        // The title is left empty, and the link is always the configured redirect URL, whatever
        // the share data holds.
        textObject.title = "";
        textObject.actionUrl = WBShare_Redirect_URL;
        return textObject;
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj(XShareData data) {
        TextObject textObject = new TextObject();
        textObject.text = data.getText();
        textObject.title = "";
        textObject.actionUrl = WBShare_Redirect_URL;
        return textObject;
    }


    /**
     * Returns null when no bitmap can be produced, which share treats as a picture failure.
     */
    private ImageObject createWeiboImageObject(String mNetPicturePath) {
        PGLog.d("weibo share picture with bitmap");
        Bitmap bitmap = setShareBitmap(mNetPicturePath);
        if (bitmap == null) {
            return null;
        }

        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);
        return imageObject;

    }

    /**
     * Decodes a local path from disk, or fetches a URL through ToolUtil.getBitmap. Either branch
     * can return null.
     */
    private Bitmap setShareBitmap(String mNetPicturePath) {
        if (!ToolUtil.isUrl(mNetPicturePath)) {
            File file = new File(mNetPicturePath);

            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return ToolUtil.getBitmap(mNetPicturePath);
        }
    }

    /**
     * Takes its context from the application, not the activity. It returns null for URLs, a
     * missing context, a path outside the supported directories, or a null URI.
     */
    private static MultiImageObject createWeiboMultiImageObject(String imagePath) {
        Context context = DALREMEX.getInstance().getApplication();
        if (!ToolUtil.isUrl(imagePath) && context != null && isSupportedPathForWeibo(context, imagePath)) {
            PGLog.d("weibo share picture with fileprovider");
            // 将共享的文件转成转成文件uri
            File file = new File(imagePath);
            // The authority here is fixed as package name plus ".fileprovider", unlike the video
            // path, which uses PROVIDER_AUTH. For com.example.game the authority is
            // com.example.game.fileprovider.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".fileprovider", file);
            if (uri == null) {
                return null;
            }
            // 临时添加进去文件权限
            context.grantUriPermission("com.sina.weibo", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Wraps the single URI in a one-element list, because MultiImageObject only accepts a
            // list.
            MultiImageObject multiImageObject = new MultiImageObject();
            ArrayList<Uri> list = new ArrayList<Uri>();
            list.add(uri);
            multiImageObject.imageList = list;
            PGLog.d("weibo uri: " + uri.toString());
            return multiImageObject;
        } else {
            return null;
        }
    }


    /**
     * Accepts only paths under the app's external files or cache directory. These are plain prefix
     * tests, so any path that starts with one of these strings passes.
     */
    private static boolean isSupportedPathForWeibo(Context context, String path) {
        // These literal /sdcard forms catch paths written that way, which the getPath checks below
        // would miss when those directories resolve under another prefix. For package
        // com.example.game, the path /sdcard/Android/data/com.example.game/cache/shot.jpg fails
        // the two directory checks if those resolve elsewhere, fails the files pattern, and passes
        // the cache pattern.
        String PROVIDER_PATH_EXTERNAL_FILES = String.format("/sdcard/Android/data/%s/files", context.getPackageName());
        String PROVIDER_PATH_EXTERNAL_CACHE = String.format("/sdcard/Android/data/%s/cache", context.getPackageName());
        // Either directory may be null, for example when external storage is unavailable. The null
        // checks skip that test and fall through to the literal patterns.
        if (context.getExternalFilesDir(null) != null && path.startsWith(context.getExternalFilesDir(null).getPath())) {
            return true;
        }
        if (context.getExternalCacheDir() != null && path.startsWith(context.getExternalCacheDir().getPath())) {
            return true;
        }
        if (path.startsWith(PROVIDER_PATH_EXTERNAL_FILES)) {
            return true;
        }
        if (path.startsWith(PROVIDER_PATH_EXTERNAL_CACHE)) {
            return true;
        }
        return false;
    }

}
