/*
 * Connects the plugin share interface to the Xiaohongshu share SDK. init registers the app key
 * with a FileProvider-backed global config and forwards the result to the stored callback. Both
 * share overloads build one note from the title, the text and up to nine images, then launch the
 * share from the current activity. Each share call installs a fresh SDK share callback that maps
 * SDK error codes to the plugin's errno values and clears itself after forwarding a result. init
 * must run first, because every share path uses mShareCallBack. The XShareData overload differs
 * only in checking that the app is installed before anything else.
 */
package com.dalremex.xhs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 小红书分享
 */
public class XHSShare extends AbstractPluginShare {

    /**
     * Set by init and used by every SDK callback and every share failure path. It stays null until
     * init runs, so share must not be called before init.
     */
    private IPluginShareCallBack mShareCallBack;

    @Override
    public void init(IPluginShareCallBack cb, ShareInitParams params) {
        mShareCallBack = cb;
        // The activity supplies only the package name for the FileProvider authority. Registration
        // itself is given the application context.
        Context activity = DALREMEX.getInstance().getActivity();
        // The authority must match the FileProvider declared as the package name plus
        // ".dalremex.provider", or the share app cannot read local image URIs.
        XhsShareGlobalConfig config = new XhsShareGlobalConfig()
                .setNeedRegisterReceiverWithOutsideActivity(true)
                .setEnableLog(true)
                .setClearCacheWhenShareComplete(true)
                .setFileProviderAuthority(activity.getPackageName() + ".dalremex.provider");
        // The registration result arrives through this callback. On error, the failure goes to
        // onInitFailed and is also reported under InitShare as a JSON object holding the SDK code
        // and message.
        XhsShareSdk.registerApp(DALREMEX.getInstance().getApplication(), params.getXHSAppKey(), config, new XhsShareRegisterCallback() {
            @Override
            public void onError(int i, String s, Exception e) {
                mShareCallBack.onInitFailed(i, s);
                JSONObject extInfo = new JSONObject();
                extInfo.put("errorCode", i);
                extInfo.put("errorMessage", s);
                mShareCallBack.onReport(27, "InitShare", "", "failed", extInfo.toJSONString(), "");
            }

            @Override
            public void onSuccess() {
                mShareCallBack.onInitSuccess();
            }
        });
    }

    @Override
    public void share(ShareData data) {
        // The callback is registered before the checks below, so each share call replaces whatever
        // callback an earlier call left. Every handler sets it back to null after forwarding one
        // result.
        XhsShareSdk.setShareCallback(new XhsShareCallback() {
            @Override
            public void onError(String shareId, int errorCode, String errorMsg, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + errorCode + " msg = " + errorMsg);

                // Mapped errno values are -4 for bad parameters, -3 for a missing or outdated app,
                // and -1 for other failures, codes not listed here included.
                int errno = 0;
                String errmsg = "";
                switch (errorCode) {
                    // 参数错误
                    case -10000004:
                        errno = -4;
                        errmsg = "参数错误";
                        break;
                    case -10000009:
                    case -10000003:
                        // 小红书未安装或版本过低
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -10000008:
                    case -10000007:
                    case -10000006:
                    case -10000005:
                    case -10000001:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                    // 调用过快
                    case -10000002:
                        errno = -1;
                        errmsg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                }

                mShareCallBack.onShareFailed(errno, errmsg);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onSuccess(String s) {
                // Success carries errno 0 and the SDK string, which is also attached to the
                // EndShare report.
                mShareCallBack.onShareSuccess(0, s);
                mShareCallBack.onReport(27, "EndShare", "papersdk://api/share", "success", "", s);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError2(String shareId, int errorCode, int subCode, String errorMessage, Throwable throwable) {
                // Maps the second family of SDK codes onto the same errno scheme as onError.
                // Parameter errors become -4, install or version problems become -3, and rate
                // limiting and every other code, unlisted ones included, become -1.
                PGLog.d("xhs share failed,code = " + errorCode + " msg = " + errorMessage);

                int errno = 0;
                String errmsg = "";
                switch (errorCode) {
                    case -20100004:
                    case -20100003:
                        // 参数错误
                        errno = -4;
                        errmsg = "参数错误";
                        break;
                    case -20100002:
                    case -20100001:
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100019:
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100007:
                        // 调用过快
                        errno = -1;
                        errmsg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                }

                mShareCallBack.onShareFailed(errno, errmsg);
                XhsShareSdk.setShareCallback(null);
            }
        });

        if (SdkVersion.lt("1.9.6.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.8")) {
            mShareCallBack.onShareFailed(-9, "not support");
            return;
        }

        // At least one image source is required: either a non-empty image list or a non-empty
        // picture path. A share with only a title and text fails here with -4.
        if ((data.getImageList() == null || data.getImageList().length == 0) && TextUtils.isEmpty(data.getPicturePath())) {
            mShareCallBack.onShareFailed(-4, "参数错误");
            return;
        }

        XhsNote share = new XhsNote();

        // An empty title or text is left unset on the note rather than set to an empty string.
        if (!TextUtils.isEmpty(data.getTitle())) {
            share.setTitle(data.getTitle());
        }

        if (!TextUtils.isEmpty(data.getText())) {
            share.setContent(data.getText());
        }
        // 设置要分享的图片列表 至多9张
        List<XhsImageResourceBean> imageList = new ArrayList<>();
        // A non-empty image list takes precedence, and picturePath is used only when the list is
        // null or empty.
        if (data.getImageList() != null && data.getImageList().length != 0) {
            int i = 0;
            for (String mediaSource : data.getImageList()) {

                // i counts entries examined, not images added, so the cap of nine holds even when
                // a file yields no URI. With 12 entries, indexes 0 through 8 are tried and the
                // loop stops at index 9.
                if (i > 8) {
                    break;
                }
                // A string matching the web URL pattern is added as a remote image. Anything else
                // is treated as a local file path and turned into a content URI, and a null URI
                // drops that entry without any failure report.
                if (isUrl(mediaSource)) {
                    imageList.add(XhsImageResourceBean.fromUrl(mediaSource));
                } else {
                    Uri uri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "", new File(mediaSource));
                    if (uri != null) {
                        imageList.add(new XhsImageResourceBean(uri));
                    }
                }

                i++;
            }
        } else {
            // The earlier check guarantees picturePath is non-empty on this branch, so isUrl
            // receives a real string.
            if (isUrl(data.getPicturePath())) {
                XhsImageResourceBean image = XhsImageResourceBean.fromUrl(data.getPicturePath());
                imageList.add(image);
            } else {
                Uri uri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "", new File(data.getPicturePath()));
                if (uri != null) {
                    XhsImageResourceBean image = new XhsImageResourceBean(uri);
                    imageList.add(image);
                }
            }
        }

        // The list can be empty when every local file failed to yield a URI, and it is still
        // passed to the note in that case.
        XhsImageInfo info = new XhsImageInfo(imageList);
        share.setImageInfo(info);

        // shareNote returns an id, which is reported with StartShare. The final outcome comes
        // through the callback set at the top of this method.
        String shareId = XhsShareSdk.shareNote(DALREMEX.getInstance().getActivity(), share);
        mShareCallBack.onReport(27, "StartShare", "papersdk://api/share", "success", "", shareId);
    }

    @Override
    public void share(XShareData data) {
        // This overload checks installation before anything else. It fails with -3 without
        // registering an SDK callback.
        if (!XhsShareSdkTools.isXhsInstalled(DALREMEX.getInstance().getApplication())) {
            PGLog.d("UNIShare 小红书没有安装");
            mShareCallBack.onShareFailed(-3, "xiaohongshu not installed");
            return;
        }

        // Installs the same handlers as the ShareData overload. onError and onError2 map SDK codes
        // to -4, -3 or -1 with the same messages, and each handler clears the callback after
        // forwarding its result.
        XhsShareSdk.setShareCallback(new XhsShareCallback() {
            @Override
            public void onError(String s, int i, String errMsg, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + i + " msg = " + errMsg);

                int errno = 0;
                String errmsg = "";
                switch (i) {
                    // 参数错误
                    case -10000004:
                        errno = -4;
                        errmsg = "参数错误";
                        break;
                    case -10000009:
                    case -10000003:
                        // 小红书未安装或版本过低
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -10000008:
                    case -10000007:
                    case -10000006:
                    case -10000005:
                    case -10000001:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                    // 调用过快
                    case -10000002:
                        errno = -1;
                        errmsg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                }

                mShareCallBack.onShareFailed(errno, errmsg);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onSuccess(String s) {
                mShareCallBack.onShareSuccess(0, s);
                mShareCallBack.onReport(27, "EndShare", "papersdk://api/share", "success", "", s);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError2(String s, int i, int i1, String errMsg, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + i + " msg = " + errMsg);

                int errno = 0;
                String errmsg = "";
                switch (i) {
                    case -20100004:
                    case -20100003:
                        // 参数错误
                        errno = -4;
                        errmsg = "参数错误";
                        break;
                    case -20100002:
                    case -20100001:
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100019:
                        errno = -3;
                        errmsg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100007:
                        // 调用过快
                        errno = -1;
                        errmsg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        errno = -1;
                        errmsg = "发布失败，请重试或联系客服";
                        break;
                }

                mShareCallBack.onShareFailed(errno, errmsg);
                XhsShareSdk.setShareCallback(null);
            }
        });

        // Same version gate as the other overload, applied here after the install check.
        if (SdkVersion.lt("1.9.6.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.8")) {
            mShareCallBack.onShareFailed(-9, "not support");
            return;
        }

        // Same requirement as the other overload: either a non-empty image list or a non-empty
        // picture path, otherwise -4.
        if ((data.getImageList() == null || data.getImageList().length == 0) && TextUtils.isEmpty(data.getPicturePath())) {
            mShareCallBack.onShareFailed(-4, "参数错误");
            return;
        }


        XhsNote share = new XhsNote();

        if (!TextUtils.isEmpty(data.getTitle())) {
            share.setTitle(data.getTitle());
        }

        if (!TextUtils.isEmpty(data.getText())) {
            share.setContent(data.getText());
        }
        // 设置要分享的图片列表 至多9张
        List<XhsImageResourceBean> imageList = new ArrayList<>();

        // Image selection matches the other overload. The list takes precedence, at most nine
        // entries are examined, URLs go in as remote images and local paths as content URIs, and
        // null URIs are skipped.
        if (data.getImageList() != null && data.getImageList().length != 0) {
            int i = 0;
            for (String mediaSource : data.getImageList()) {

                if (i > 8) {
                    break;
                }
                if (isUrl(mediaSource)) {
                    imageList.add(XhsImageResourceBean.fromUrl(mediaSource));
                } else {
                    Uri uri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(),
                            "", new File(mediaSource));
                    if (uri != null) {
                        imageList.add(new XhsImageResourceBean(uri));
                    }
                }

                i++;
            }
        } else {
            if (isUrl(data.getPicturePath())) {
                XhsImageResourceBean image = XhsImageResourceBean.fromUrl(data.getPicturePath());
                imageList.add(image);
            } else {
                Uri uri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(),
                        "", new File(data.getPicturePath()));
                if (uri != null) {
                    XhsImageResourceBean image = new XhsImageResourceBean(uri);
                    imageList.add(image);
                }
            }
        }

        XhsImageInfo info = new XhsImageInfo(imageList);
        share.setImageInfo(info);

        // The share is launched from the current activity, and StartShare is reported right after
        // with the returned share id.
        String shareId = XhsShareSdk.shareNote(DALREMEX.getInstance().getActivity(), share);
        mShareCallBack.onReport(27, "StartShare", "papersdk://api/share", "success", "", shareId);
    }

    /**
     * Matches the whole string against Android's WEB_URL pattern, so a URL embedded in other text
     * does not match and is treated as a local path.
     */
    private boolean isUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

}
