/*
 * Sends share requests through the WeChat open SDK for the plugin share framework. init must run
 * first: it creates and registers the IWXAPI and stores the callback and the FileProvider
 * authority suffix that later calls read. Each share overload checks the API and the installation,
 * then maps the numeric type to a text, image or webpage message and to a chat or timeline scene,
 * and sends it. Type 22 instead hands a video file to the system chooser, limited to the WeChat
 * package. Image and thumbnail helpers leave the decoded bitmap in a static field that the caller
 * reads right after.
 */
package com.dalremex.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WXShare extends AbstractPluginShare {

    /**
     * Set in init. The share methods report failures through it with negative codes: -1 for init
     * or bitmap errors, -3 when the app is missing and -4 for an empty picture path.
     */
    private IPluginShareCallBack mShareCallBack;
    /**
     * Suffix appended to the app's package name to form the FileProvider authority, used for both
     * video and image content URIs.
     */
    private String PROVIDER_AUTH;

    /**
     * Static, so shared by every instance. setShareBitmapWx and getWXImageObject write it and the
     * caller reads it straight afterwards, so its value only means something right after one of
     * those calls.
     */
    private static volatile Bitmap mShareBitmap;

    /**
     * Null until init runs; both share overloads check it first and fail with -1 while it is null.
     */
    private IWXAPI api;

    /**
     * @param callback 分享回调
     * @param params   需要的参数如：在微信开放平台申请的ID等等
     */
    @Override
    public void init(IPluginShareCallBack callback, ShareInitParams params) {
        mShareCallBack = callback;
        // The same app id goes to createWXAPI and registerApp. The true argument asks the SDK to
        // check the app signature.
        api = WXAPIFactory.createWXAPI(DALREMEX.getInstance().getActivity(), params.getWXAppId(), true);
        api.registerApp(params.getWXAppId());
        PROVIDER_AUTH = params.getProviderAuth();
    }

    @Override
    public void share(ShareData data) {
        // The null check must come before isWXAppInstalled, which is called on api.
        if (api == null) {
            PGLog.d("wechat api init error");
            mShareCallBack.onShareFailed(-1, "wechat api init error");
            return;
        }
        if (!api.isWXAppInstalled()) {
            PGLog.d("UNIShare微信没有安装");
            mShareCallBack.onShareFailed(-3, "app uninstall");
            return;
        }
        int type = data.getType();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Default transaction is the share id as text. The text, image and webpage cases overwrite
        // it with a ToolUtil-built value, so only the default branch sends this one.
        req.transaction = data.getShareId() + "";

        // Types come in pairs: 0, 1 and 2 target the chat session, while 3, 4 and 5 target the
        // timeline. For example, type 4 enters the image case and, since it is not 1, picks
        // WXSceneTimeline. Type 22 goes to the system chooser, and any other type falls through
        // with an empty message.
        switch (type) {
            case 0://文本
            case 3: {
                PGLog.d("UNIShare调用微信文本");
                WXTextObject textObject = new WXTextObject();
                textObject.text = data.getText();
                mediaMessage.mediaObject = textObject;
                mediaMessage.description = data.getText();
                req.transaction = ToolUtil.buildTransaction("text");
                req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            case 1://图片
            case 4: {
                PGLog.d("UNIShare调用微信图片,参数:" + data.getPicturePath());
                // A null or empty path fails with -4 before any loading is tried.
                if (TextUtils.isEmpty(data.getPicturePath())) {
                    mShareCallBack.onShareFailed(-4, "picture path is null");
                    return;
                }
                WXImageObject imageObject = getWXImageObject(data.getPicturePath());
                if (imageObject == null) {
                    PGLog.d("unishare get image bitmap error");
                    mShareCallBack.onShareFailed(-1, "unishare get image bitmap error");
                    return;
                }
                mediaMessage.mediaObject = imageObject;
                req.transaction = ToolUtil.buildTransaction("image");
                req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            case 2://网页
            case 5: {
                PGLog.d("UNIShare调用微信web,参数");
                // Thumbnail source is the thumb URL when it is non-empty, otherwise the picture
                // path. setShareBitmapWx leaves mShareBitmap null when neither loads, which the
                // next check turns into -1.
                if (!TextUtils.isEmpty(data.getThumbImageUrl()))
                    setShareBitmapWx(data.getThumbImageUrl());
                else
                    setShareBitmapWx(data.getPicturePath());
                if (mShareBitmap == null) {
                    PGLog.d("unishare get image bitmap error");
                    mShareCallBack.onShareFailed(-1, "unishare get image bitmap error");
                    return;
                }
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = data.getWebUrl();
                mediaMessage.mediaObject = webpageObject;
                mediaMessage.title = data.getTitle();
                mediaMessage.description = data.getDescription();
                mediaMessage.thumbData = ToolUtil.bitmapBytes(mShareBitmap, 32);
                req.transaction = ToolUtil.buildTransaction("webpage");
                req.scene = type == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            case 22://视频，通过系统分享发给微信
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // The stream is a content URI for the file at getPicturePath, built with the same
                // authority scheme as getWechatFileUri.
                intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(data.getPicturePath())));
                intent.setPackage("com.tencent.mm");
                DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
                // Returns before sendReq because the chooser, not the SDK, carries this share; no
                // callback fires on this path.
                return;
            default:
                break;
        }

        // Reached by the text, image, webpage and default branches. Every failure above has
        // already returned.
        req.message = mediaMessage;
        api.sendReq(req);
    }

    /**
     * @param data 分享需要的参数，比如分享的类型（文字、图片、网页等等）
     */
    @Override
    public void share(XShareData data) {
        // Follows the ShareData overload step for step, reading the same getters from XShareData.
        // Keep the type mapping and error codes of both in step when changing either.
        if (api == null) {
            PGLog.d("wechat api init error");
            mShareCallBack.onShareFailed(-1, "wechat api init error");
            return;
        }
        if (!api.isWXAppInstalled()) {
            PGLog.d("UNIShare微信没有安装");
            mShareCallBack.onShareFailed(-3, "app uninstall");
            return;
        }
        int type = data.getType();
        WXMediaMessage mediaMessage = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = data.getShareId() + "";

        switch (type) {
            case 0://文本
            case 3: {
                PGLog.d("UNIShare调用微信文本");
                WXTextObject textObject = new WXTextObject();
                textObject.text = data.getText();
                mediaMessage.mediaObject = textObject;
                mediaMessage.description = data.getText();
                req.transaction = ToolUtil.buildTransaction("text");
                req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            // Same pairing as the other overload: 1 sends to the chat session and 4 to the
            // timeline.
            case 1://图片
            case 4: {
                PGLog.d("UNIShare调用微信图片,参数:" + data.getPicturePath());
                if (TextUtils.isEmpty(data.getPicturePath())) {
                    mShareCallBack.onShareFailed(-4, "picture path is null");
                    return;
                }
                WXImageObject imageObject = getWXImageObject(data.getPicturePath());
                if (imageObject == null) {
                    PGLog.d("unishare get image bitmap error");
                    mShareCallBack.onShareFailed(-1, "unishare get image bitmap error");
                    return;
                }
                mediaMessage.mediaObject = imageObject;
                req.transaction = ToolUtil.buildTransaction("image");
                req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            case 2://网页
            case 5: {
                PGLog.d("UNIShare调用微信web,参数");
                // Prefers a non-empty thumb URL and falls back to the picture path. A null bitmap
                // afterwards fails with -1.
                if (!TextUtils.isEmpty(data.getThumbImageUrl()))
                    setShareBitmapWx(data.getThumbImageUrl());
                else
                    setShareBitmapWx(data.getPicturePath());
                if (mShareBitmap == null) {
                    PGLog.d("unishare get image bitmap error");
                    mShareCallBack.onShareFailed(-1, "unishare get image bitmap error");
                    return;
                }
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = data.getWebUrl();
                mediaMessage.mediaObject = webpageObject;
                mediaMessage.title = data.getTitle();
                mediaMessage.description = data.getDescription();
                mediaMessage.thumbData = ToolUtil.bitmapBytes(mShareBitmap, 32);
                req.transaction = ToolUtil.buildTransaction("webpage");
                req.scene = type == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                break;
            }
            // The video path comes from getPicturePath, and the chooser title is the fixed string
            // shown.
            case 22://视频，通过系统分享发给微信
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(data.getPicturePath())));
                intent.setPackage("com.tencent.mm");
                DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
                return;
            default:
                break;
        }

        req.message = mediaMessage;
        api.sendReq(req);
    }

    /**
     * Tries three routes in order. A URL is downloaded into a bitmap. Otherwise, when the
     * installed app passes the support check, the local file is handed over as a path or content
     * URI string. Otherwise the file is decoded here. If the provider route yields no URI, it
     * falls through to decoding, and null tells the caller to report -1.
     */
    private WXImageObject getWXImageObject(String filePath) {
        if (ToolUtil.isUrl(filePath)) {
            mShareBitmap = ToolUtil.getBitmap(filePath);
            if (mShareBitmap == null) {
                return null;
            }
            return new WXImageObject(mShareBitmap);
        }
        if (isWechatFileProviderEnabled()) {
            String uri = null;
            // Paths that ToolUtil accepts as shareable become a granted content URI; other paths
            // go to the SDK as the raw string.
            if (ToolUtil.isSupportedSharedFilePath(filePath)) {
                uri = getWechatFileUri(filePath);
            } else {
                uri = filePath;
            }
            if (uri != null) {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = uri;
                return imageObject;
            }
        }
        //根据filePath判断图片存不存在
        File imageFile = new File(filePath);
        // A missing path or a directory returns null before decoding is attempted.
        if (!imageFile.exists() || !imageFile.isFile()) {
            PGLog.d("Image does not exists or is not a File.");
            return null;
        }
        // Also stored in the shared static field, overwriting any earlier bitmap.
        mShareBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (mShareBitmap == null) {
            return null;
        }
        return new WXImageObject(mShareBitmap);
    }

    // 微信版本支持通过FileProvider分享文件
    private boolean isWechatFileProviderEnabled() {
        // Compares the support level that the SDK reports for the installed app against a fixed
        // threshold.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    private String getWechatFileUri(String filePath) {
        // A null path returns null, so getWXImageObject falls back to its decode step.
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            PGLog.d("Image does not exists or is not a File.");
            return null;
        }
        Context context = DALREMEX.getInstance().getActivity();
        // The authority is the package name plus PROVIDER_AUTH. For example, package
        // com.example.game with suffix .fileprovider gives com.example.game.fileprovider. A null
        // URI ends this route.
        Uri uri = FileProviderUtil.getUriForFile(context, context.getPackageName() + PROVIDER_AUTH, file);
        if (uri == null) {
            return null;
        }
        try {
            String wechatPackageName = "com.tencent.mm";
            // The read grant lets the WeChat package open the content URI. If granting throws,
            // null sends the caller to its own file decode instead.
            context.grantUriPermission(wechatPackageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private void setShareBitmapWx(String filePath) {
        // Cleared first so that a skipped or failed load leaves null, not an earlier share's
        // bitmap; the webpage case relies on this to detect failure.
        mShareBitmap = null;
        if (filePath == null) {
            return;
        }
        //网络地址或本地路径
        if (ToolUtil.isUrl(filePath)) {
            mShareBitmap = ToolUtil.getBitmap(filePath);
        } else {
            mShareBitmap = BitmapFactory.decodeFile(new File(filePath).getAbsolutePath());
        }
    }
}
