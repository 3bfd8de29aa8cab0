/*
 * Starts a cloud-game session and puts the user in the queue for it, in three asynchronous steps.
 * start reads the user's balances, records telemetry and picks a cost type. It then either calls
 * start2 or hands off to a chooser dialog. start2 fetches measured server nodes and turns them
 * into Node entries. createSession then posts the login data, a device command line and JSON
 * extras to the backend. On success it shows a queuing dialog. Every path ends by reporting a code
 * and message through IQueueCallback, and start uses that to dismiss its loading indicator.
 */
package com.dalmeto.cloudgames.wl.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.bean.CreateSessionResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.bean.ItemServerNode;
import com.dalmeto.cloudgames.wl.bean.WLNodeList;
import com.dalmeto.cloudgames.wl.dialog.ChooseTimeTypeDialog;
import com.dalmeto.cloudgames.wl.dialog.HighPriorityQueuingDialog;
import com.dalmeto.cloudgames.wl.dialog.QueuingDialog;
import com.dalmeto.cloudgames.wl.network.CloudApi;
import com.dalmeto.cloudgames.wl.tlog.TLogHelper;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.user.api.IUserInfoService;
import com.welinkpaas.bridge.listener.ResultCallBackListener;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueueInternalService {

    /**
     * Receives 0 with null info when the session is created, -1 for local, parsing or transport
     * failures, and otherwise the backend's own code and info.
     */
    public interface IQueueCallback {
        void callback(int code, String info);
    }

    /**
     * Gson serializes these entries into the node_info list under the keys latency and node.
     */
    public static class Node {
        @SerializedName("latency")
        private int latency;
        @SerializedName("node")
        private String node;

        public int getLatency() {
            return latency;
        }

        public void setLatency(int latency) {
            this.latency = latency;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }
    }

    /**
     * 排队
     */
    public static void start(Context activity){
        // Each branch below must dismiss this loading indicator, either directly or through the
        // callback passed to start2.
        LoadingUtils.showLoading(activity);

        GetBalanceService.get(result ->{
            // A null result takes the else branch, which toasts "result is null" and logs code -1.
            if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getBalanceList() != null){

                String resultRecord = "success";
                String reason = "";
                // Success is reported once the balance list arrives, before any node lookup or
                // session request.
                TLogHelper.startGame(resultRecord, reason);

                GetBalanceResult.Balance timeCard = null;
                GetBalanceResult.Balance fixedTimeCard = null;
                GetBalanceResult.Balance gameCoin = null;
                // If two entries share a type, the later one wins; types other than 1, 2 and 3 are
                // ignored.
                for (GetBalanceResult.Balance balance : result.getData().getBalanceList()) {
                    switch (balance.getType()) {
                        case 1:
                            timeCard = balance;
                            break;
                        case 2:
                            gameCoin = balance;
                            break;
                        case 3:
                            fixedTimeCard = balance;
                            break;
                    }
                }

                // The order here is: a positive type 3 balance first; then the user chooses when
                // both type 1 and type 2 are positive; then type 2 alone; otherwise cost type 1.
                // Cost type 1 is used even when its balance is zero or absent. Example: type 1
                // amount 0 and type 2 amount 5 give start2 cost type 2.
                if (fixedTimeCard != null && fixedTimeCard.getAmount() > 0) {
                    start2(activity, 3, (code, info) -> LoadingUtils.dismissLoading());
                } else if (timeCard != null && timeCard.getAmount() > 0 && gameCoin != null && gameCoin.getAmount() > 0) {
                    // Loading is dismissed here because this path passes no callback, and the
                    // dialog takes over from this point.
                    LoadingUtils.dismissLoading();
                    new ChooseTimeTypeDialog(activity, timeCard, gameCoin).show();
                } else if (gameCoin != null && gameCoin.getAmount() > 0) {
                    start2(activity, 2, (code, info) -> LoadingUtils.dismissLoading());
                } else {
                    start2(activity, 1, (code, info) -> LoadingUtils.dismissLoading());
                }
            }else {
                LoadingUtils.dismissLoading();
                String info = result != null ? result.getInfo() : "result is null";
                Toasts.toast(activity, info);

                String resultRecord = "fail";
                // Example: a null result gives the reason "getBalance:-1 result is null".
                String reason = "getBalance:" + (result != null ? result.getCode() : -1) + " " + info;
                PGLog.d(reason);
                TLogHelper.startGame(resultRecord, reason);
            }
        });
    }

    public static void start2(Context activity, int costType, IQueueCallback callback){

        // Both listener methods end by calling the callback exactly once (success does so through
        // createSession), so the caller's loading always ends.
        WLCGConfig.getNodeList(new ResultCallBackListener() {
            @Override
            public void error(int i, String s) {
                // Example: error(6017, "timeout") gives "【6017】timeout", which is used for both
                // the callback and the speed-test report.
                String msg = String.format(Locale.CHINA, "【%d】%s", i, s);
                // Network-related codes get a friendlier toast; callback and report keep the raw message
                String toastMsg = msg;
                if (i == 6017 || i == 6114 || i == 6116){
                    toastMsg = "当前网络情况异常，获取节点失败";
                }
                Toasts.toast(activity, toastMsg);
                if (callback != null) callback.callback(-1, msg);

                String resultRecord = "fail";
                TLogHelper.reportSpeedTest(resultRecord, msg);
            }

            @Override
            public void success(String s) {
                PGLog.d(s);
                String resultRecord = "success";
                String reason = s;
                TLogHelper.reportSpeedTest(resultRecord, reason);

                // An unparsable, empty or node-less response is treated as a failure, with the
                // same text sent to the toast and the callback.
                WLNodeList nodelist = GsonUtil.getGson().fromJson(s, WLNodeList.class);
                if (nodelist == null || nodelist.getNodeResult() == null || nodelist.getNodeResult().isEmpty()) {
                    Toasts.toast(activity, "解析测速结果失败");
                    if (callback != null) callback.callback(-1, "解析测速结果失败");
                    return;
                }

                List<ItemServerNode> nodeResult = nodelist.getNodeResult();
                // 8 is only the initial capacity; the list grows for longer node results.
                List<Node> nodeinfo = new ArrayList<>(8);
                for (ItemServerNode node : nodeResult) {
                    Node item = new Node();
                    item.setNode(node.getNodeId());
                    item.setLatency(node.getPingResult());
                    nodeinfo.add(item);
                }

                createSession(activity, costType, nodeinfo, callback);
            }
        });

    }

    private static void createSession(Context activity, int costType, List<Node> node, IQueueCallback callback) {
        // A null result means no user service is registered, so no request is sent.
        IUserInfoService iUserInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (iUserInfoService == null) {
            Toasts.toast(activity, "User module is not integrated.");
            if (callback != null) callback.callback(-1, "User module is not integrated.");
            return;
        }

        LoginResult loginResult = iUserInfoService.getLoginInfo();
        if (loginResult == null) {
            Toasts.toast(activity, "not login");
            if (callback != null) callback.callback(-1, "not login");
            return;
        }

        // nid and token come from the current login, and cost_type is the 1, 2 or 3 chosen by
        // start or by the caller.
        Map<String, Object> params = new HashMap<>(8);
        params.put("nid", loginResult.getNid());
        params.put("token", loginResult.getToken());
        params.put("game_id", WLXSdk.WL_GAME_ID);
        params.put("cost_type", costType);

        // Example: "1080x2340". The same string is reused as the bitrate field in every session
        // report below.
        String resolution = SystemUtils.Display.width() + "x" + SystemUtils.Display.height();
        // The channel fills both platid and sdkChannel, and osPlatform is fixed at 2. SafeArea is
        // empty when there is no top activity.
        String cmdLine = String.format(Locale.CHINA, "-doid=%s -deviceID=%s -platid=%s -sdkChannel=%s -osPlatform=%d -deviceEnv=%s -XSDKWidth=%d -XSDKHeight=%d -SafeArea=%s",
                DoidProvider.getId(), DeviceIdProvider.getId(), DALREMEX.getInstance().getChannel(), DALREMEX.getInstance().getChannel(), 2, "mobile",
                SystemUtils.Display.width(), SystemUtils.Display.height(), getSafeArea());
        params.put("cmd_line", cmdLine);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("biz_data", WLCGConfig.getBizData());
        extraInfo.put("resolution", resolution);
        if (node != null) extraInfo.put("node_info", node);
        extraInfo.put("codec_type", WLCGConfig.getMediaCodecType());
        extraInfo.put("bit_rate", 12000);
        extraInfo.put("fps", 30);
        // extra is sent as a nested JSON string rather than a map. node_info is left out when node
        // is null, and bit_rate and fps are fixed.
        params.put("extra", GsonUtil.getGson().toJson(extraInfo));

        iUserInfoService.getBffClient().create(CloudApi.class).createSession(params).enqueue(new Callback<BaseResult<CreateSessionResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CreateSessionResult>> call, Response<BaseResult<CreateSessionResult>> response) {
                BaseResult<CreateSessionResult> result = response.body();
                // Success needs code 0, data and vendor extra all present; a body missing any of
                // these goes to the failure branch.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getVendorExtra() != null) {
                    // The callback fires before the dialog is built, so the caller's loading is
                    // dismissed even if the dialog fails.
                    if (callback != null) callback.callback(0, null);
                    CreateSessionResult data = result.getData();

                    // The identity field is "0" only when identiType is "queuing", and only that
                    // case starts queue telemetry for this request id.
                    boolean succ = "queuing".equals(data.getVendorExtra().getIdentiType());

                    String resultRecord = "success";
                    String reason = null;
                    String identity = succ ? "0" : "1";
                    int type = costType;
                    String device = "mobile";
                    String bitrate = resolution;
                    String session = result.getRequestId();
                    TLogHelper.reportCreateSession(resultRecord, reason, identity, type, device, bitrate, session);

                    if (succ) TLogHelper.startQueue(session);
                    // Exceptions from building or showing the dialog are logged here so they do
                    // not escape the network callback.
                    try {
                        // Cost type 2 gets the plain queuing dialog; any other value gets the
                        // high-priority dialog, which also receives the cost type.
                        if (costType == 2){
                            new QueuingDialog(activity,
                                    data.getVendorExtra().getSdkMsg(),
                                    data.getVendorExtra().getEstimatedWaitSec(),
                                    result.getRequestId()
                            ).show();
                        }else {
                            new HighPriorityQueuingDialog(activity, costType,
                                    data.getVendorExtra().getSdkMsg(),
                                    data.getVendorExtra().getEstimatedWaitSec(),
                                    result.getRequestId()
                            ).show();
                        }
                    } catch (Exception e) {
                        PGLog.w(e);
                    }
                } else {
                    int code = result != null ? result.getCode() : -1;
                    String info = result != null ? result.getInfo() : "result is null";
                    // For codes 1012 and 1013 the toast is skipped, but the code still reaches the
                    // callback and telemetry.
                    if (code != 1012 && code != 1013){
                        Toasts.toast(activity, info);
                    }
                    if (callback != null) callback.callback(code, info);

                    String session = result != null ? result.getRequestId() : null;
                    String resultRecord = "fail";
                    // The whole response body, or Gson's form of null, becomes the failure reason.
                    String reason = GsonUtil.getGson().toJson(result);
                    String identity = null;
                    int type = costType;
                    String device = "mobile";
                    String bitrate = resolution;
                    TLogHelper.reportCreateSession(resultRecord, reason, identity, type, device, bitrate, session);
                }
            }

            @Override
            public void onFailure(Call<BaseResult<CreateSessionResult>> call, Throwable t) {
                // Transport failures report -1 with the throwable's message, which may be null.
                if (callback != null) callback.callback(-1, t.getMessage());
                t.printStackTrace();
                Toasts.toast(activity, t.getMessage());

                // No response exists, so no request id is available for the session field.
                String session = null;
                String resultRecord = "fail";
                String reason = t.getMessage();
                String identity = null;
                int type = costType;
                String device = "mobile";
                String bitrate = resolution;
                TLogHelper.reportCreateSession(resultRecord, reason, identity, type, device, bitrate, session);
            }
        });
    }

    /**
     * Returns "left|top|right|bottom" of the top activity's visible display frame, e.g.
     * "0|80|1080|2340", or an empty string when there is no top activity.
     */
    public static String getSafeArea() {
        String safeArea = "";
        Activity currentActivity = Apps.getTopActivity();
        if (currentActivity != null) {
            Rect r = new Rect();
            currentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            safeArea = r.left + "|" + r.top + "|" + r.right + "|" + r.bottom;
        }
        return safeArea;
    }

}
