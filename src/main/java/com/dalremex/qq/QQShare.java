/*
 * Sends share requests to QQ and Qzone. init stores the callback, builds one static Tencent
 * instance, and keeps the redirect URL and provider authority suffix. Both share overloads first
 * check that instance and that QQ is installed. They then pick a branch from the numeric share
 * type and either fill a Bundle for the Tencent SDK or start an explicit ACTION_SEND intent aimed
 * at QQ. The ShareData and XShareData overloads run the same branch logic on their own data type,
 * so a change to one branch usually needs the same change in the other.
 */
package com.dalremex.qq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.dalmeto.sdk.util.Apps;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQShare extends AbstractPluginShare {
    /**
     * Set in init and used by both share overloads, so init must run before any share call.
     */
    private IPluginShareCallBack mShareCallBack;
    /**
     * Fallback targetUrl for the link branches (types 8 and 10) when the share data has an empty
     * web URL.
     */
    private String   WBShare_Redirect_URL;
    /**
     * Suffix appended to the package name to form the FileProvider authority used by the video
     * branch.
     */
    private String   PROVIDER_AUTH  ;
    /**
     * Static, so it is shared by every QQShare instance and replaced each time init runs; the
     * share methods treat null as an init failure.
     */
    private static Tencent mTencent;
    @Override
    public void init(IPluginShareCallBack shareCallBack, ShareInitParams sdkInitParams) {
        mShareCallBack = shareCallBack;
        // Tells the Tencent SDK that permission is granted, and is set before the instance below
        // is created.
        Tencent.setIsPermissionGranted(true);
        // The instance is built from the QQ app key, the application context rather than an
        // activity, and a FileProvider authority derived from the package name and the configured
        // provider auth.
        mTencent = Tencent.createInstance(sdkInitParams.getQQAppKey(), DALREMEX.getInstance().getApplication(), FileProviderUtil.getAuthority(DALREMEX.getInstance().getApplication().getPackageName(), sdkInitParams.getProviderAuth()));
        this.WBShare_Redirect_URL = sdkInitParams.getWBRedirectUrl();
        this.PROVIDER_AUTH = sdkInitParams.getProviderAuth();
    }


    @Override
    public void share(ShareData shareData) {
        // Code -1 here means init left no Tencent instance, and -3 below means QQ is not
        // installed; both return before any Bundle is built.
        if (null == mTencent) {
            PGLog.d("qq api init error");
            mShareCallBack.onShareFailed(-1,"qq api init error");
            return;
        }
        if (!mTencent.isQQInstalled(DALREMEX.getInstance().getActivity())) {
            PGLog.d("UNIShare QQ没有安装");
            mShareCallBack.onShareFailed(-3,"qq uninstall");
            return;
        }
        // Only onError forwards to the callback, with code -1 and the SDK code and message joined
        // by a space; completion, cancel and warning are only logged.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                PGLog.d("UNIShare QQ share complete");
            }

            @Override
            public void onError(UiError uiError) {
                mShareCallBack.onShareFailed(-1,uiError.errorCode +" "+uiError.errorMessage);
                PGLog.d("UNIShare QQ share fail,code  = " + uiError.errorCode  +" " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                PGLog.d("UNIShare QQ share cancel");
            }

            @Override
            public void onWarning(int i) {
                PGLog.d("UNIShare QQ share onWarning " +i);
            }
        };
        // One Bundle serves the SDK branches, while the intent branches (20 and 21) leave it
        // untouched. A type that matches no branch does nothing and reports nothing.
        Bundle params = new Bundle();
        // Link share to QQ, where imageUrl is the raw picture path. For example, if getWebUrl() is
        // empty, targetUrl becomes the redirect URL stored in init.
        if (shareData.getType() == 8) {
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            params.putString("imageUrl", shareData.getPicturePath());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 9) {
            // Image-only share needs a local file path; an empty result from getLocalPath ends the
            // method before any request or callback.
            String localPath = ToolUtil.getLocalPath(shareData.getPicturePath());
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            params.putString("imageLocalUrl", localPath);
            params.putInt("req_type", 5);
            params.putString("summary", shareData.getDescription());
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 10) {
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(shareData.getPicturePath());
            params.putStringArrayList("imageUrl", urls);
            mTencent.shareToQzone(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 21) {
            // Video share bypasses the Tencent SDK. The picture path is treated as the video file
            // and exposed through a FileProvider URI under packageName + PROVIDER_AUTH.
            Activity activity = DALREMEX.getInstance().getActivity();

            Uri fileUri = FileProviderUtil.getUriForFile(activity, activity.getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath()));
            // A null URI skips the share without any callback. The intent names QQ's JumpActivity
            // explicitly and is wrapped in a chooser.
            if (fileUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                activity.startActivity(Intent.createChooser(shareIntent, "分享至"));
            }
        } else if (shareData.getType() == 20) {
            // Plain text goes to the same explicit QQ activity through ACTION_SEND, carrying
            // getText() rather than the title or description.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getText());
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 32) {
            params.putInt("req_type", 3);
            params.putString("summary", shareData.getDescription());
            ArrayList<String> imageList = new ArrayList<String>();
            if (shareData.getImageList() != null && shareData.getImageList().length > 0) {
                for (String url : shareData.getImageList()) {
                    imageList.add(ToolUtil.getLocalPath(url));
                }
            } else if (!TextUtils.isEmpty(shareData.getPicturePath())) {
                imageList.add(ToolUtil.getLocalPath(shareData.getPicturePath()));
            }
            params.putStringArrayList("imageUrl", imageList);
            // This branch takes its activity from Apps.getActivity(), while the other branches use
            // DALREMEX.getInstance().getActivity().
            mTencent.publishToQzone(Apps.getActivity(), params, listener);
        }
    }

    /**
     * Same checks, error codes and branches as share(ShareData), reading the same getters from
     * XShareData.
     */
    @Override
    public void share(XShareData shareData) {
        if (null == mTencent) {
            PGLog.d("qq api init error");
            mShareCallBack.onShareFailed(-1,"qq api init error");
            return;
        }
        if (!mTencent.isQQInstalled(DALREMEX.getInstance().getActivity())) {
            PGLog.d("UNIShare QQ没有安装");
            mShareCallBack.onShareFailed(-3,"qq uninstall");
            return;
        }
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                PGLog.d("UNIShare QQ share complete");
            }

            @Override
            public void onError(UiError uiError) {
                mShareCallBack.onShareFailed(-1,uiError.errorCode +" "+uiError.errorMessage);
                PGLog.d("UNIShare QQ share fail,code  = " + uiError.errorCode  +" " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                PGLog.d("UNIShare QQ share cancel");
            }

            @Override
            public void onWarning(int i) {
                PGLog.d("UNIShare QQ share onWarning " +i);
            }
        };
        Bundle params = new Bundle();
        if (shareData.getType() == 8) {
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            params.putString("imageUrl", shareData.getPicturePath());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 9) {
            String localPath = ToolUtil.getLocalPath(shareData.getPicturePath());
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            params.putString("imageLocalUrl", localPath);
            params.putInt("req_type", 5);
            params.putString("summary", shareData.getDescription());
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 10) {
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(shareData.getPicturePath());
            params.putStringArrayList("imageUrl", urls);
            mTencent.shareToQzone(DALREMEX.getInstance().getActivity(), params, listener);
        } else if (shareData.getType() == 21) {
            Activity activity = DALREMEX.getInstance().getActivity();

            Uri fileUri = FileProviderUtil.getUriForFile(activity, activity.getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath()));
            if (fileUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                activity.startActivity(Intent.createChooser(shareIntent, "分享至"));
            }
        } else if (shareData.getType() == 20) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getText());
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 32) {
            params.putInt("req_type", 3);
            params.putString("summary", shareData.getDescription());
            ArrayList<String> imageList = new ArrayList<String>();
            if (shareData.getImageList() != null && shareData.getImageList().length > 0) {
                for (String url : shareData.getImageList()) {
                    imageList.add(ToolUtil.getLocalPath(url));
                }
            } else if (!TextUtils.isEmpty(shareData.getPicturePath())) {
                imageList.add(ToolUtil.getLocalPath(shareData.getPicturePath()));
            }
            params.putStringArrayList("imageUrl", imageList);
            mTencent.publishToQzone(Apps.getActivity(), params, listener);
        }
    }
}
