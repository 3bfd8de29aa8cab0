package com.dalremex.share.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.Log;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.echotracker.DataTracker;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalremex.share.core.api.ResourceApi;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.base.ShareTypeParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.MediaControlData;
import com.dalremex.share.core.model.MediaControlResponse;
import com.dalremex.share.core.model.SocialMediaContent;
import com.dalremex.share.core.model.StrategyContent;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.service.ShareAdapter;
import com.dalremex.share.core.util.ShareTypeUtils;
import com.dalremex.share.core.util.ToolUtil;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.psdksharemanager.R;
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.i18n.I18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Used as a process-wide single instance, and also as the callback handed to each plugin at init,
 * so plugin results arrive in onShareSuccess, onShareFailed and onReport here.
 */
public class UniShareSDK implements IPluginShareCallBack {

    /**
     * Messages sent with follow errors for types 3 and 4 in followWithType: the uid and launch
     * messages go with -4, the install message with -3.
     */
    private static final String ERROR_LAUNCH = "launch page error";
    private static final String ERROR_UID_EMPTY = "uid is empty";
    private static final String ERROR_APP_NOT_INSTALLED = "app not installed";
    private static final String DY_PROFILE_URL = "snssdk1128://user/profile/";
    private static final String XHS_PROFILE_URL = "xhsdiscover://user/";
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static UniShareSDK instance;
    /**
     * Filled by setShareMap and keyed by platform group, so several numeric share types use one
     * plugin. It holds only the groups whose plugin class loaded, and because it is static it is
     * shared by every caller.
     */
    public static final Map<ShareTypeParams, IPluginShare> shareMap = new HashMap<>();
    /**
     * The share in flight. getType and webShare set it before dispatch. shareCallback reads it and
     * clears it so each share reports once. While it is null, a callback goes to XUniShareSDK or
     * is dropped.
     */
    private ShareData mShareData;
    /**
     * Listener for webShare results. handleWebShare calls it once and then clears it.
     */
    private PCShare.ShareListener mShareListener;
    /**
     * Set when a follow launch starts. The next shareCallback, normally from a resume, sends the
     * follow-back result and resets it.
     */
    private boolean following = false;
    /**
     * True from scene dispatch until a plugin result, a resume-time report or a null response body
     * clears it. While it is true, the resume hook sends at most one scene report.
     */
    private boolean isSharingWithScene = false;
    private XRouterCompat routerCompat = new SimpleXRouterCompat();
    /**
     * Guards attachXSDKRouter so the adapter is attached only once.
     */
    private boolean isXSDKAttached = false;

    // 以下内容为上报数据使用
    private int entryStrategyId;
    /**
     * Reporting fields. shareWithScene fills them from the first strategy entry. sendShareLog
     * sends them and then resets them to 0 and empty strings, so they start as null only before
     * the first report.
     */
    private String entryCode;
    private String aCode;
    private String targetUrl;
    private String mediaChannel;
    private String sceneCode;


    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static UniShareSDK getInstance() {
        if (null == instance) {
            instance = new UniShareSDK();
        }
        return instance;
    }

    /**
     * Must run before any share. Plugins are initialised with the keys read here, and the resume
     * hook registered at the end drives the results for platforms that do not report themselves.
     */
    public void initSDK() {
        Log.d("Share", "UniShareSDK initSDK");
        // Each key is read from the activity's string config and passed to the builder as
        // returned, so a platform without a key still receives its init call.
        String qQAPPKey = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "QQ_APP_KEY");
        String wbAPPKey = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_APP_ID");
        String wxAppId = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WXShare_APP_ID");
        String wbRedirectUrl = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_Redirect_URL");
        String xhsAppKey = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "XHSShare_APP_KEY");
        String auth = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "provider_auth");
        // Falls back to ".provider" when no provider authority is configured. For example, an
        // empty config value becomes ".provider".
        if (TextUtils.isEmpty(auth)) {
            auth = ".provider";
        }
        ShareInitParams params = new ShareInitParams.Builder()
                .setQQAppKey(qQAPPKey)
                .setWBAppId(wbAPPKey)
                .setWXAppId(wxAppId)
                .setWBRedirectUrl(wbRedirectUrl)
                .setXHSAppKey(xhsAppKey)
                .setProviderAuth(auth)
                .build();

        /**
         * @reason 初始化Share
         */
        setShareMap();
        /**
         * @reason 初始化ImageLoader
         */
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(DALREMEX.getInstance().getContext()));
        // setShareMap has already created the plugins at this point. A plugin whose init throws is
        // only logged; it stays in shareMap and can still be chosen for shares.
        for (IPluginShare share : shareMap.values()) {
            try {
                // Passing this makes UniShareSDK the result callback for every plugin.
                share.init(this, params);
            } catch (Throwable e) {
                Log.d("Share", shareMap.values() + "init fail" + e);
            }

        }

        /**
         * @reason 这里通过registerActivityLifecycleCallbacks的方式进行第三方回调的处理
         */
        DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(new ShareActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // On a resume after a scene share whose type is not listed in isPlatformCallback,
                // this resume is the only report and is logged as result 1. Listed types report
                // through onShareSuccess or onShareFailed instead.
                if (isSharingWithScene && mShareData != null && !isPlatformCallback(mShareData.getType())) {
                    sendShareLog(1);
                    isSharingWithScene = false;
                }
                // Runs on every activity resume, even with no share in progress. It delivers only
                // if mShareData, XUniShareSDK's data or a pending follow exists. So a type without
                // its own callback reports 0 "share back" when the user returns.
                UniShareSDK.this.shareCallback(0, "share back");
            }
        });
    }

    /**
     * Attaches a ShareAdapter to the router on the first call; later calls do nothing.
     */
    public void attachXSDKRouter() {
        if (!isXSDKAttached) {
            routerCompat.attach(new ShareAdapter());
            isXSDKAttached = true;
        }
    }

    /**
     * 分享入口: 带有 mediaChannel 和 sceneCode 时走场景分享,否则直接分发到对应平台
     */
    public void share(ShareData share) {
        // The reflective lookup checks that ShareData has a public mediaChannel field. If it does
        // not, NoSuchFieldException sends the share straight to its platform, and the scene fields
        // are never read.
        try {
            ShareData.class.getField("mediaChannel");
            if (TextUtils.isEmpty(share.mediaChannel) || TextUtils.isEmpty(share.sceneCode)) {
                shareOnPlatform(share);
            } else {
                // Set before the request starts. It is not cleared by onFailure or by the
                // missing-configuration branches, so a later resume can still take the
                // resume-report path.
                isSharingWithScene = true;
                injectType(share);
                shareWithScene(share);
            }
        } catch (NoSuchFieldException e) {
            shareOnPlatform(share);
        }
    }

    /**
     * 根据 mediaChannel 设置分享类型
     */
    private void injectType(ShareData shareData) {
        // The whole mediaChannel string is the TYPE_MAP key.
        String mediaChannel = shareData.mediaChannel;
        if (TextUtils.isEmpty(mediaChannel)) {
            return;
        }
        // A key missing from the map leaves the caller's type unchanged, and the share then goes
        // to that type's plugin.
        Integer mappedType = ShareTypeUtils.TYPE_MAP.get(mediaChannel);
        if (mappedType != null) {
            shareData.setType(mappedType);
        }
    }

    /**
     * Reads the type from XUniShareSDK's share data, not from mShareData. It returns an empty
     * string when that data is null or the type has no case, for example 32. Several types map to
     * one name: 0–5 and 22 all give the pppc_share_wechat string. Resource strings are resolved
     * through the given locale context.
     */
    private String getPlatformName(Context context) {
        XShareData shareData = XUniShareSDK.INSTANCE.getMShareData();
        if (shareData == null) {
            return "";
        }
        String platformStr = "";
        switch (shareData.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 22:
                platformStr = context.getString(R.string.pppc_share_wechat);
                break;
            case 6:
            case 7:
            case 23:
                platformStr = context.getString(R.string.pppc_share_weibo);
                break;
            case 8:
            case 9:
            case 10:
            case 20:
            case 21:
                platformStr = context.getString(R.string.pppc_share_qq);
                break;
            case 11:
            case 12:
            case 17:
                platformStr = "Facebook";
                break;
            case 13:
            case 14:
            case 18:
                platformStr = "Instagram";
                break;
            case 15:
            case 16:
            case 19:
                platformStr = "Line";
                break;
            case 24:
            case 25:
            case 26:
                platformStr = "Twitter";
                break;
            case 27:
                platformStr = context.getString(R.string.pppc_share_xhs);
                break;
            case 28:
                platformStr = context.getString(R.string.pppc_share_douyin);
                break;
            case 29:
            case 99:
                platformStr = "TikTok";
                break;
            case 30:
                platformStr = "Bilibili";
                break;
            case 31:
                platformStr = "TapTap";
                break;
            case 33:
                platformStr = "Discord";
                break;
        }
        return platformStr;
    }

    /**
     * Runs the lookup and the plugin call on a new thread, so plugins are called off the caller's
     * thread and results arrive asynchronously.
     */
    private void shareOnPlatform(ShareData share) {
        new Thread(() -> {
            ShareTypeParams type = getType(share);
            // getType has already stored the share in mShareData. For an unsupported type, the -9
            // callback therefore still carries that share's id and type.
            IPluginShare iPluginShare = shareMap.get(type);
            if (iPluginShare != null) {
                mShareData = share;
                iPluginShare.share(share);
            } else {
                shareCallback(-9, "not support");
            }
        }).start();

    }

    /**
     * Asks the resource service for the scene's strategy, using the user's nid and, when game data
     * exists, zone and role. Any of these is null when unknown. The false and 2 match the
     * only_effect and os_platform values that followWithScene sends by name.
     */
    private void shareWithScene(ShareData shareData) {
        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        String openId = authLoginResult != null ? authLoginResult.getNid() : null;
        String roleId = null;
        String zoneId = null;
        GameData gameData = GameUtil.getInstance().getGameData();
        if (null != gameData) {
            zoneId = gameData.getZoneId();
            roleId = gameData.getRoleId();
        }
        RetrofitClient.create(ResourceApi.class)
                .resourceEntry(shareData.sceneCode, false, openId, zoneId, roleId, 2)
                .enqueue(new Callback<MediaControlResponse>() {
                    @Override
                    public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
                        if (response.body() != null) {
                            if (response.body().list != null && !response.body().list.isEmpty()) {
                                // Only the first list entry is used. Its strategy_content is a
                                // JSON string parsed into StrategyContent.
                                MediaControlData mediaControlData = response.body().list.get(0);
                                String content = mediaControlData.strategy_content;
                                Gson gson = new Gson();
                                StrategyContent strategyContent = gson.fromJson(content, StrategyContent.class);
                                SocialMediaContent socialMediaContent = null;
                                // The compared key is mediaChannel, interactionType and
                                // interactionParamType joined by underscores, so the caller's
                                // mediaChannel must have that form. For example, channel "A", type
                                // 1 and param 2 match "A_1_2". If several entries match, the last
                                // one wins.
                                for (SocialMediaContent media : strategyContent.socialMediaContent) {
                                    if (TextUtils.equals(media.mediaChannel + "_" + media.interactionType + "_" + media.interactionParamType, shareData.mediaChannel)) {
                                        socialMediaContent = media;
                                    }
                                }
                                //是否有该平台的配置
                                if (socialMediaContent != null) {
                                    //是否有a_code参数
                                    if (!TextUtils.isEmpty(mediaControlData.aCode) && !TextUtils.isEmpty(shareData.getWebUrl())) {
                                        //是否有其他参数
                                        if (shareData.getWebUrl().contains("?")) {
                                            Uri uri = Uri.parse(shareData.getWebUrl());
                                            String url = shareData.getWebUrl().split("\\?")[0];
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(url);
                                            builder.append("?");
                                            for (String key : uri.getQueryParameterNames()) {
                                                if ("a_code".equals(key)) {
                                                    continue;
                                                }
                                                builder.append(Uri.encode(key));
                                                builder.append("=");
                                                builder.append(Uri.encode(uri.getQueryParameter(key)));
                                                builder.append("&");
                                            }
                                            builder.append("a_code=");
                                            builder.append(mediaControlData.aCode);
                                            shareData.setWebUrl(builder.toString());
                                            targetUrl = shareData.getWebUrl();
                                        } else {
                                            shareData.setWebUrl(shareData.getWebUrl() + "?a_code=" + mediaControlData.aCode);
                                            targetUrl = shareData.getWebUrl();
                                        }
                                    }
                                    // targetUrl takes the final URL whether or not a_code was
                                    // added. With no web URL, it keeps its previous value.
                                    if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                                        targetUrl = shareData.getWebUrl();
                                    }
                                    // Saved for sendShareLog, which runs on plugin success or
                                    // failure, or from the resume hook.
                                    entryStrategyId = response.body().list.get(0).entry_strategy_id;
                                    entryCode = response.body().list.get(0).entry_code;
                                    aCode = response.body().list.get(0).aCode;
                                    mediaChannel = shareData.mediaChannel;
                                    sceneCode = shareData.sceneCode;
                                    // Dispatch starts another thread, so the plugin is not called
                                    // on the network callback thread.
                                    shareOnPlatform(shareData);
                                } else {
                                    // A missing channel entry gives -9 and an empty or null list
                                    // gives -1. Both skip the plugin and leave isSharingWithScene
                                    // as it was.
                                    routerCompat.callback("papersdk://api/share", new BaseResult(-9, "Missing platform scene channel configuration"));
                                }
                            } else {
                                routerCompat.callback("papersdk://api/share", new BaseResult(-1, "Missing platform scene channel configuration"));
                            }
                        } else {
                            // Only this branch resets the scene flag before reporting a server
                            // error.
                            isSharingWithScene = false;
                            routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
                        }
                    }

                    @Override
                    public void onFailure(Call<MediaControlResponse> call, Throwable t) {
                        // A network failure reports -1 without touching mShareData or the scene
                        // flag.
                        routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
                    }
                });
    }

    /**
     * Marks the share as a web share, so shareCallback sends its result to this listener with the
     * handle id instead of the router. Each call replaces any earlier listener.
     */
    public void webShare(ShareData share, PCShare.ShareListener shareListener) {
        mShareData = share;
        mShareData.setWebShare(true);
        mShareListener = shareListener;
        shareOnPlatform(share);
    }

    /**
     * Maps the numeric type to a plugin group and also stores the share in mShareData. The groups
     * differ from getPlatformName's names: 13–16, 18 and 19 all go to Social, and 32 goes to the
     * same group as 8–10, 20 and 21.
     */
    private ShareTypeParams getType(ShareData share) {
        PGLog.d(String.format("ShareTypeParams type: %s webShare: %s", share.getType(), share.isWebShare()));
        mShareData = share;
        switch (share.getType()) {

            //返回微信端
            case 3:
            case 4:
            case 5:
            case 0:
            case 1:
            case 2:
            case 22:
                return ShareTypeParams.WX;

            //返回Qq端
            case 8:
            case 9:
            case 10:
            case 20:
            case 21:
            case 32:
                return ShareTypeParams.QQ;

            //返回微博端
            case 6:
            case 7:
            case 23:
                return ShareTypeParams.WB;

            case 19:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                return ShareTypeParams.Social;
            case 11:
            case 12:
            case 17:
                return ShareTypeParams.Facebook;
            case 24:
            case 25:
            case 26:
                return ShareTypeParams.Twitter;
            case 27:
                return ShareTypeParams.XHS;

            case 28:
                return ShareTypeParams.Douyin;
            case 29:
                return ShareTypeParams.TIKTOK;
            case 30:
                return ShareTypeParams.BiliBili;
            case 31:
                return ShareTypeParams.TAPTAP;
        }
        // Types with no case, such as 33 and 99, return null. HashMap.get(null) then finds no
        // plugin and the share fails with -9 "not support".
        return null;
    }

    /**
     * 通过反射加载各平台的分享实现
     */
    private void setShareMap() {
        // Creates each enum constant's invokeName class through its no-argument constructor. A
        // class that is absent or fails to construct is logged and skipped, so shareMap can hold
        // fewer entries than the enum.
        for (ShareTypeParams t : ShareTypeParams.values()) {
            try {
                IPluginShare pluginShare = (IPluginShare) Class.forName(t.invokeName).newInstance();
                UniShareSDK.shareMap.put(t, pluginShare);
            } catch (Throwable e) {
                PGLog.w("share class not found : " + t.invokeName);
            }
        }

    }


    /**
     * Delivers at most one share result. It uses mShareData if set, otherwise delegates to
     * XUniShareSDK when that holds a share, and otherwise sends nothing. The follow result is
     * handled separately, so a resume after a follow launch reports it even when no share is
     * pending.
     */
    private void shareCallback(int ret, String msg) {
        PGLog.d(String.format("shareCallback ret:%s msg:%s", ret, msg));
        if (mShareData != null) {
            ShareResult result = new ShareResult();
            result.setRet(ret);
            result.setMsg(msg);
            result.setShareId(mShareData.getShareId());
            result.setType(mShareData.getType());
            // A web share goes to handleWebShare, with originalType also set, only while its
            // listener is present. Once the listener is cleared, its results fall through to the
            // router.
            if (mShareData.isWebShare() && mShareListener != null) {
                result.setOriginalType(mShareData.getType());
                handleWebShare(mShareData.getHandleId(), result);
            } else {
                routerCompat.callback("papersdk://api/share", result);
            }
            // Clearing here means a later resume or a repeated plugin callback finds nothing left
            // to report for this share.
            mShareData = null;
        } else if (XUniShareSDK.INSTANCE.getMShareData() != null) {

            XUniShareSDK.INSTANCE.shareCallback(ret, msg);
        }
        // Sent after any share result, so one resume can produce both a share callback and a
        // follow callback.
        if (following) {
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(0, "follow back"));
            following = false;
        }
    }

    /**
     * 以下是IPluginShareCallBack的回调
     */

    @Override
    public void onInitSuccess() {

    }

    /**
     * Init outcomes are ignored, and a failed plugin remains in shareMap.
     */
    @Override
    public void onInitFailed(int ret, String msg) {

    }

    /**
     * Clears the scene flag before logging, so the resume that usually follows a share does not
     * log it a second time.
     */
    @Override
    public void onShareSuccess(int ret, String msg) {
        isSharingWithScene = false;
        sendShareLog(1);
        shareCallback(0, msg);
    }

    @Override
    public void onShareFailed(int ret, String msg) {
        // Code -3 shows a toast only when XUniShareSDK holds a share, because getPlatformName
        // reads its name from there. The toast uses pppc_share_not_install and is posted to the UI
        // thread because this callback may run on the worker thread started by shareOnPlatform.
        if (ret == -3 && XUniShareSDK.INSTANCE.getMShareData() != null) {

            Activity activity = Apps.getActivity();
            if (activity != null) {
                // Builds a locale-specific context so both the toast text and the platform name
                // follow the I18n locale.
                Context context = I18n.createLocaleContext(activity);
                final String platformName = getPlatformName(context);
                activity.runOnUiThread(() -> {
                    Toasts.toast(context, context.getString(R.string.pppc_share_not_install, platformName));
                });
            }
        }
        isSharingWithScene = false;
        // Logs result 0 even when no scene share is active. The report then carries whatever the
        // reporting fields currently hold.
        sendShareLog(0);
        shareCallback(ret, msg);
    }


    @Override
    public void onReport(int eventValue3, String eventValue7, String routerName, String eventResult, String extra, String eventValue9) {
        // Forwards the plugin's router event fields unchanged into an SDKRouterEvent log, with
        // caching on and the router-event cache type.
        TLogCompat.newBuilder("SDKRouterEvent")
                .setParameter("eventValue3", eventValue3)
                .setParameter("eventValue7", eventValue7)
                .setParameter("routerName", routerName)
                .setParameter("eventResult", eventResult)
                .setParameter("extra", extra)
                .setParameter("eventValue9", eventValue9)
                .cache(true)
                .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
                .create()
                .reportTLog();
    }

    /**
     * Calls the listener at most once per webShare. Clearing it keeps a later result from reaching
     * an earlier caller.
     */
    public void handleWebShare(String handle, ShareResult result) {
        if (mShareListener != null) {
            mShareListener.result(handle, result);
            mShareListener = null;
        }
    }


    /**
     * This overload always takes the type-based follow path.
     */
    public void follow(int type, String wbPage, String BiliId, String wbUid, String uid) {
        PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ",
                type, wbPage, BiliId, wbUid, uid));

        followWithType(type, wbPage, BiliId, wbUid, uid);
    }

    /**
     * The scene path runs only when both mediaCode and sceneCode are non-empty. wbPage, BiliId and
     * uid are then unused.
     */
    public void follow(int type, String wbPage, String BiliId, String wbUid, String uid, String mediaCode, String sceneCode) {
        PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ",
                type, wbPage, BiliId, wbUid, uid));
        if (!TextUtils.isEmpty(mediaCode) && !TextUtils.isEmpty(sceneCode)) {
            followWithScene(mediaCode, sceneCode, wbUid);
        } else {
            followWithType(type, wbPage, BiliId, wbUid, uid);
        }
    }

    /**
     * Fetches the scene strategy and passes its list to processResultAndShare. Unlike
     * shareWithScene, openId, token, zone and role default to empty strings rather than null, and
     * the token is sent.
     */
    private void followWithScene(final String mediaCode, final String sceneCode, final String wbUid) {
        String openId = "";
        String accessToken = "";
        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        if (authLoginResult != null) {
            openId = authLoginResult.getNid();
            accessToken = authLoginResult.getToken();
        }
        String roleId = "";
        String zoneId = "";
        GameData gameData = GameUtil.getInstance().getGameData();
        if (null != gameData) {
            zoneId = gameData.getZoneId();
            roleId = gameData.getRoleId();
        }
        // From version 3.0.0 on, the request goes through the operations service with a named
        // parameter map. Older versions call the resource API directly with the same values except
        // the token.
        if (SdkVersion.ge("3.0.0")) {
            IOperationsService serviceOrNull = XServiceManager.getServiceOrNull(IOperationsService.class);
            if (serviceOrNull == null) {
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "OperationsService missing"));
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("entry_scene_code", sceneCode);
            params.put("only_effect", false);
            params.put("openid", openId);
            params.put("zone_id", zoneId);
            params.put("roleid", roleId);
            params.put("token", accessToken);
            params.put("os_platform", 2);

            // The result data is converted to JSON and back into MediaControlResponse. A syntax
            // error counts as a server error and reports -1.
            serviceOrNull.resourceEntryV2(params, result -> {
                Gson gson = new Gson();
                MediaControlResponse body;
                try {
                     body = gson.fromJson(gson.toJson(result.getData()), MediaControlResponse.class);
                } catch (JsonSyntaxException e) {
                    body= null;
                }
                if (body != null) {
                    processResultAndShare(body.list, mediaCode, sceneCode, wbUid);
                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                }
            });
        } else {
            // Gives the same outcomes as the service path: a body goes to processResultAndShare,
            // and a missing body or a network failure reports -1.
            RetrofitClient.create(ResourceApi.class)
                    .resourceEntry(sceneCode, false, openId, zoneId, roleId, 2)
                    .enqueue(new Callback<MediaControlResponse>() {
                        @Override
                        public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
                            if (response.body() != null) {
                                processResultAndShare(response.body().list, mediaCode, sceneCode, wbUid);
                            } else {
                                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                            }
                        }

                        @Override
                        public void onFailure(Call<MediaControlResponse> call, Throwable t) {
                            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                        }
                    });
        }

    }

    /**
     * Uses only the first strategy entry and picks the last channel entry whose mediaChannel
     * equals mediaCode. For codes starting with "Weibo", the entry must also contain wbUid in its
     * schema URL or deep link, as a substring. For example, wbUid "42" matches a deep link ending
     * in "/u/42".
     */
    private void processResultAndShare(List<MediaControlData> mediaControlData, String mediaCode, String sceneCode, String wbUid) {
        if (mediaControlData != null && !mediaControlData.isEmpty()) {
            String content = mediaControlData.get(0).strategy_content;
            Gson gson = new Gson();
            StrategyContent strategyContent = gson.fromJson(content, StrategyContent.class);
            SocialMediaContent socialMediaContent = null;
            for (SocialMediaContent media : strategyContent.socialMediaContent) {
                // A non-Weibo code skips the uid check. An entry without interactionParams or
                // activeUrl is still picked here if its channel matches.
                if (mediaCode.startsWith("Weibo") && media.interactionParams != null && media.interactionParams.activeUrl != null) {
                    boolean uidMatch = false;
                    String uriStr = media.interactionParams.activeUrl.activeSchemaUrl;
                    String uriStr2 = media.interactionParams.activeUrl.activeDeepLink;
                    if (uriStr != null && uriStr.contains(wbUid)) {
                        uidMatch = true;
                    } else if ((uriStr2 != null && uriStr2.contains(wbUid))) {
                        uidMatch = true;
                    }
                    if (!TextUtils.equals(media.mediaChannel, mediaCode) || !uidMatch) {
                        continue;
                    }
                } else if (!TextUtils.equals(media.mediaChannel, mediaCode)) {
                    continue;
                }
                socialMediaContent = media;
            }

            //是否有该平台的配置
            if (socialMediaContent != null) {
                // Set before launching, so the next resume reports the follow whether or not the
                // launch succeeds.
                following = true;
                String scheme = socialMediaContent.interactionParams.activeUrl.activeSchemaUrl;
                String link = socialMediaContent.interactionParams.activeUrl.activeDeepLink;
                String targetUrl;
                // Channels starting with "Weibo" always open the deep link through launchWeibo.
                // Other channels use the schema URL when an activity resolves it, and otherwise
                // fall back to the deep link.
                if (socialMediaContent.mediaChannel.startsWith("Weibo")) {
                    launchWeibo(link);
                    targetUrl = link;
                } else if (!TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    // The resolve check lets a scheme without a handler fall back to the deep link
                    // instead of failing in startActivity.
                    if (intent.resolveActivity(DALREMEX.getInstance().getActivity().getPackageManager()) != null) {
                        DALREMEX.getInstance().getActivity().startActivity(intent);
                        targetUrl = scheme;
                    } else {
                        launchWithUrl(link);
                        targetUrl = link;
                    }
                } else {
                    launchWithUrl(link);
                    targetUrl = link;
                }
                // The log records the URL that was actually launched, along with the strategy id,
                // entry code and aCode of the first list entry.
                sendFollowLog(mediaCode, sceneCode, mediaControlData.get(0).entry_strategy_id, mediaControlData.get(0).entry_code, mediaControlData.get(0).aCode, targetUrl);
            } else {
                // A missing channel gives -9 and an empty or null list gives -1, the same codes as
                // the share path.
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-9, "Missing platform scene channel configuration"));
            }
        } else {
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "Missing platform scene channel configuration"));
        }
    }

    /**
     * With the app installed, the uid is the text after the last '/' in the link, so ".../u/42"
     * gives "42". Otherwise the link opens as a view intent, and an empty link reports -4.
     */
    private void launchWeibo(String link) {
        if (ToolUtil.isAPPInstalled("com.sina.weibo")) {
            String[] split = link.split("/");
            String uid = split[split.length - 1];
            activeWeibo(uid);
        } else {
            if (!TextUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                DALREMEX.getInstance().getActivity().startActivity(intent);
            } else {
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
            }

        }
    }

    /**
     * Builds the same ClientUIEvent shape as sendShareLog, with eventresult fixed at 1. It uses a
     * default Gson, which escapes HTML characters such as '=' and '&' in direct_url.
     */
    private void sendFollowLog(final String mediaCode, final String sceneCode, int entry_strategy_id, String entry_code, String a_code, String targetUrl) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entry_strategy_id", entry_strategy_id);
        jsonObject.addProperty("entry_code", entry_code);
        jsonObject.addProperty("a_code", a_code);
        jsonObject.addProperty("direct_url", targetUrl);
        Gson gson = new Gson();
        String extra = gson.toJson(jsonObject);
        Map<String, Object> map = new HashMap<>();
        map.put("modelname", "social_media");
        map.put("pagename", sceneCode);
        map.put("actiontype", "request");
        map.put("elementname", mediaCode);
        map.put("timeOnpages", 0);
        map.put("eventresult", 1);
        map.put("extra", extra);
        DataTracker.track("ClientUIEvent", map);
    }

    /**
     * eventresult is 1 for success or a resume report and 0 for failure. With HTML escaping off, a
     * URL such as ...?x=1&a_code=N is stored as written.
     */
    private void sendShareLog(int eventResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entry_strategy_id", entryStrategyId);
        jsonObject.addProperty("entry_code", entryCode);
        jsonObject.addProperty("a_code", aCode);
        jsonObject.addProperty("direct_url", targetUrl);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String extra = gson.toJson(jsonObject);
        Map<String, Object> map = new HashMap<>();
        map.put("modelname", "social_media");
        map.put("pagename", sceneCode);
        map.put("actiontype", "request");
        map.put("elementname", mediaChannel);
        map.put("timeOnpages", 0);
        map.put("eventresult", eventResult);
        map.put("extra", extra);
        DataTracker.track("ClientUIEvent", map);
        // Resetting after tracking means only the first report after a scene dispatch carries its
        // data. Later reports send 0 and empty strings.
        entryStrategyId = 0;
        entryCode = "";
        aCode = "";
        targetUrl = "";
        mediaChannel = "";
        sceneCode = "";
    }

    /**
     * An empty URL does nothing and sends no callback. A failed start reports -1 on the wakeup
     * URI, even when the call comes from a follow.
     */
    private void launchWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            DALREMEX.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
        }
    }

    /**
     * Types 1 and 2 start the installed package's launch intent, and type 3 opens a fixed URI with
     * the key appended. Each branch reports once on the wakeup URI: 0 on success, -3 when the
     * package is absent, -4 for an empty key or an unknown type.
     */
    public void openApp(int type, String qqKey) {
        PGLog.d("openApp type = " + type + "  key = " + qqKey);
        switch (type) {
            case 1:
                //微信
                if (ToolUtil.isAPPInstalled("com.tencent.mm")) {
                    Intent launchIntent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    DALREMEX.getInstance().getActivity().startActivity(launchIntent);
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                } else {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装微信"));
                }
                break;
            case 2:
                if (ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
                    Intent launchIntent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    DALREMEX.getInstance().getActivity().startActivity(launchIntent);
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                } else {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                }
                break;
            case 3:
                // Type 3 checks the same package as type 2. Only this branch catches start errors,
                // which it reports as -1.
                if (ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
                    if (!TextUtils.isEmpty(qqKey)) {
                        Intent intent = new Intent();
                        Uri data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey);
                        intent.setData(data);
                        try {
                            DALREMEX.getInstance().getActivity().startActivity(intent);
                            routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                        } catch (Exception e) {
                            routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
                        }
                    } else {
                        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "qqKey is null"));
                    }

                } else {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                }
                break;
            default:
                routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "type error"));
                break;
        }
    }

    /**
     * Maps the type to one package name. This numbering differs from openApp's: the package
     * checked for type 0 here is the one openApp starts for type 1.
     */
    public void appInstall(final int type) {
        PGLog.d("appInstall  type= " + type);
        String packageName = "";
        switch (type) {
            case 0:
                packageName = "com.tencent.mm";
                break;
            case 1:
                packageName = "com.sina.weibo";
                break;
            case 2:
            case 3:
                packageName = "com.tencent.mobileqq";
                break;
            case 4:
                packageName = "com.facebook.katana";
                break;
            case 5:
                packageName = "com.instagram.android";
                break;
            case 6:
                packageName = "jp.naver.line.android";
                break;
            case 7:
                packageName = "com.twitter.android";
                break;
            case 8:
                packageName = "com.xingin.xhs";
                break;
            case 9:
                packageName = "com.ss.android.ugc.aweme";
                break;
            case 10:
                packageName = "tv.danmaku.bili";
                break;
            default:
                break;
        }
        // An unmapped type, for example 11, leaves packageName empty and reports -4.
        if (TextUtils.isEmpty(packageName)) {
            routerCompat.callback("papersdk://api/share/install", new BaseResult(-4, "type error"));
            return;
        }
        boolean installed = ToolUtil.isAPPInstalled(packageName);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", 0);
        jsonObject.put("response", installed ? 1 : 0);
        String result = jsonObject.toJSONString();
        // Unlike the other callbacks, this one sends a JSON string rather than a BaseResult. The
        // string holds ret 0 and response 1 when the package is installed, or 0 when it is not.
        routerCompat.callback("papersdk://api/share/install", result);
    }

    /**
     * Each branch either launches a page and sets following, leaving the result to the next
     * shareCallback, or reports an error at once on the follow URI.
     */
    private void followWithType(int type, String wbPage, String biliId, String wbUid, String uid) {
        switch (type) {
            case 1:
                // Opens the profile for wbUid when the package is installed. Otherwise it opens
                // wbPage as a view intent, or reports -4 when wbPage is empty.
                if (ToolUtil.isAPPInstalled("com.sina.weibo")) {
                    following = true;
                    activeWeibo(wbUid);
                } else {
                    if (!TextUtils.isEmpty(wbPage)) {
                        following = true;
                        Uri uri = Uri.parse(wbPage);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DALREMEX.getInstance().getActivity().startActivity(intent);
                    } else {
                        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
                    }
                }
                break;
            case 2:
                // Uses the app scheme when the package is installed and the web page otherwise.
                // following is set before startActivity, so it stays set even after a start
                // failure has reported -1.
                if (!TextUtils.isEmpty(biliId)) {
                    try {
                        following = true;
                        String url = "https://space.bilibili.com/" + biliId;
                        if (ToolUtil.isAPPInstalled("tv.danmaku.bili")) {
                            url = "bilibili://space/" + biliId;
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DALREMEX.getInstance().getActivity().startActivity(intent);
                    } catch (Exception e) {
                        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, e.getMessage()));
                    }

                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "BiliId is empty"));
                }
                break;
            case 3:
                if (TextUtils.isEmpty(uid)) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }

                if (!ToolUtil.isAPPInstalled("com.ss.android.ugc.aweme")) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }

                // Types 3 and 4 check the uid, then installation, then launch success, returning
                // early with -4, -3 or -4. following is set only after a launch succeeds.
                if (ToolUtil.launchPageByUrl(DY_PROFILE_URL + uid)) {
                    following = true;
                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }

                break;
            case 4:
                if (TextUtils.isEmpty(uid)) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }

                if (!ToolUtil.isAPPInstalled("com.xingin.xhs")) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }
                if (ToolUtil.launchPageByUrl(XHS_PROFILE_URL + uid)) {
                    following = true;
                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }

                break;
            default:
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "type error"));
                break;
        }
    }

    /**
     * Starts an explicit profile component with the uid as an extra, in a new task.
     */
    private void activeWeibo(String uid) {
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.sina.weibo",
                    "com.sina.weibo.page.ProfileInfoActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            String sUid = uid;
            intent.putExtra("uid", sUid);
            DALREMEX.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            // If the explicit start throws, the uid goes into a userinfo scheme URI instead. An
            // error from this second start is not caught here.
            String schema = "sinaweibo://userinfo?uid=" + uid;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DALREMEX.getInstance().getActivity().startActivity(intent);
        }
    }

    // 这些平台会自行回调分享结果,不依赖页面恢复时的上报
    private boolean isPlatformCallback(int type) {
        // The listed types cover whole getType groups: 11, 12 and 17; 24–26; 27; 29; and 31. Type
        // 99 is not listed and has no plugin, so it takes the resume-time path.
        return type == 27 ||
                type == 24 ||
                type == 25 ||
                type == 26 ||
                type == 11 ||
                type == 12 ||
                type == 17 ||
                type == 31 ||
                type == 29;
    }

}
