/*
 * Sets up the log service client and starts network diagnoses for a user report. initSdk must run
 * first. It loads credentials from resource config, attaches the device and session fields from
 * getExtensionMap plus IP and carrier fields, and sets the shared sIsInitialized flag that
 * startDiagnosis checks first. startDiagnosis then walks the server-provided check list and passes
 * each eligible sub-item to DiagnosisFactory, whose diagnoses reuse getExtensionMap for their own
 * per-request fields.
 */
package com.dalremex.aliyun_log;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.LogUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalremex.aliyun_log.diagnosis.DiagnosisFactory;
import com.dalremex.aliyun_log.diagnosis.INetworkDiagnosis;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** 阿里云日志服务 */
public class AliyunLogSDK {

    /**
     * Supplies the session ID, IPv4, IPv6 and carrier name to the extension builders; it is built
     * with the background-task executor.
     */
    private static final TLogApi api =
            TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    /**
     * Lets only the first initSdk caller initialize, and lets startDiagnosis refuse work before
     * that.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);

    private static final String KEY_DEVICE_ID = "DeviceID";
    private static final String KEY_GAME_APP_ID = "vGameAppid";
    private static final String KEY_CLIENT_VERSION = "ClientVersion";
    private static final String KEY_SDK_VERSION = "SDKVersion";
    private static final String KEY_SESSION_ID = "SessionID";

    private static final String KEY_EVENT_TIME_STAMP = "EventTimeStamp";

    private static final String KEY_IP = "IP";
    private static final String KEY_IPV6 = "IPv6";
    private static final String KEY_TELECOM_OPER = "TelecomOper";

    public static void initSdk() {
        // The flag is set before setup runs, so concurrent or later calls return at once and
        // startDiagnosis treats the SDK as ready from this point.
        if (sIsInitialized.compareAndSet(false, true)) {
            Credentials iCredentials = new Credentials();
            Credentials.NetworkDiagnosisCredentials networkDiagnosisCredentials =
                    iCredentials.getNetworkDiagnosisCredentials();
            Application application = DALREMEX.getInstance().getApplication();
            networkDiagnosisCredentials.secretKey =
                    ResUtils.getStringConfig(application, "ALIYUN_LOG_SECRET_KEY");
            networkDiagnosisCredentials.endpoint =
                    ResUtils.getStringConfig(application, "ALIYUN_LOG_ENDPOINT");
            networkDiagnosisCredentials.project =
                    ResUtils.getStringConfig(application, "ALIYUN_LOG_PROJECT");
            networkDiagnosisCredentials.accessKeyId =
                    ResUtils.getStringConfig(application, "ALIYUN_LOG_ACCESS_KEY_ID");
            networkDiagnosisCredentials.accessKeySecret =
                    ResUtils.getStringConfig(application, "ALIYUN_LOG_ACCESS_KEY_SECRET");

            // The same map feeds the credentials and the device ID below, so the UTDID is
            // "unknown" when no device ID is stored.
            Map<String, String> initializeExtension = getInitializeExtension();
            networkDiagnosisCredentials.extension.putAll(initializeExtension);

            SLSAndroid.setLogLevel(LogUtil.logLevel());
            String deviceId = initializeExtension.get(KEY_DEVICE_ID);
            SLSAndroid.setUtdid(DALREMEX.getInstance().getActivity(), deviceId);
            SLSAndroid.initialize(DALREMEX.getInstance().getActivity(), iCredentials, new SLSAndroid.OptionConfiguration() {
                @Override
                public void onConfiguration(Configuration configuration) {
                    // Turns on the diagnosis module that the diagnosis classes reach through
                    // NetworkDiagnosis.getInstance(); a failure to serialize the config for
                    // logging is swallowed so it cannot stop initialization.
                    configuration.enableNetworkDiagnosis = true;
                    try {
                        PGLog.d(JSON.toJSONString(configuration));
                    } catch (Exception e) {
                        // ignore.
                    }
                }
            });
        }
    }

    /**
     * Builds a new map on every call, so getInitializeExtension and getDiagnosisExtension can add
     * their own keys without affecting each other; EventTimeStamp is the wall-clock time of this
     * call.
     */
    public static Map<String, String> getExtensionMap() {
        Map<String, String> extension = new HashMap<String, String>();
        String deviceId = PCPrefer.getString(PCPrefer.TLOG_DEVICEID, "");
        // A missing or empty stored ID is sent as "unknown" rather than blank.
        extension.put(KEY_DEVICE_ID, TextUtils.isEmpty(deviceId) ? "unknown" : deviceId);
        extension.put(KEY_GAME_APP_ID, String.valueOf(DALREMEX.getInstance().getAppId()));
        extension.put(KEY_CLIENT_VERSION, AppUtil.getVersionName());
        extension.put(KEY_SDK_VERSION, DALREMEX.version());
        extension.put(KEY_EVENT_TIME_STAMP, String.valueOf(System.currentTimeMillis()));

        // tlog 2.0.5添加, 标识同一次启动app的session id
        if (SdkVersion.ge("2.0.5")) {
            extension.put(KEY_SESSION_ID, api.sessionId());
        }

        return extension;
    }

    /**
     * Adds fields captured only once, at initialization: the current IPv4, IPv6 and the carrier
     * code from simOperator.
     */
    private static Map<String, String> getInitializeExtension() {
        Map<String, String> extension = getExtensionMap();
        extension.put(KEY_IP, api.getIpv4());
        extension.put(KEY_IPV6, api.getIpv6());
        extension.put(KEY_TELECOM_OPER, simOperator());
        PGLog.d("ALiYunLogSDK initialize extension:" + extension);
        return extension;
    }

    /**
     * Uses the check list from the current server config.
     */
    public static void startDiagnosis(String userReportId) {
        startDiagnosis(userReportId, DALREMEXCompat.getServerConfig().getData());
    }

    /**
     * Nothing starts unless the SDK is initialized, the report ID is non-empty, the server's
     * check-point-2 switch is on and the list has entries; a failed guard only logs.
     */
    public static void startDiagnosis(String userReportId, List<NetCheck> netDiagnosisList) {
        if (!sIsInitialized.get()) {
            PGLog.e("ALiYunLogSDK is not initialize");
            return;
        }
        if (TextUtils.isEmpty(userReportId)) {
            PGLog.e("userReportId is empty");
            return;
        }
        if (!DALREMEXCompat.getServerConfig().isEnableCheckPoint2()) {
            PGLog.d("isEnableCheckPoint2 = false");
            return;
        }
        if (netDiagnosisList == null || netDiagnosisList.isEmpty()) {
            PGLog.d("netDiagnosisList is empty");
            return;
        }
        for (final NetCheck netCheck : netDiagnosisList) {
            // Only sub-items with subtype 3 through 8 go on, and the factory filters them again by
            // monitor type, so one NetCheck can start several diagnoses.
            for (NetSub subclass : netCheck.parentclass.subclass) {
                switch (subclass.subtype) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        startDiagnosisInternal(userReportId, subclass);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void startDiagnosisInternal(
            final String userReportId, final NetSub subClass) {
        // The factory returns null for monitor types it does not handle, and these are skipped
        // without logging.
        INetworkDiagnosis diagnosis = DiagnosisFactory.newInstance(userReportId, subClass);
        if (diagnosis == null) {
            return;
        }
        diagnosis.start();
    }

    /** sim operator: 电信 -> 0, 移动 -> 1, 联通 -> 2 */
    private static String simOperator() {
        // Null and "N/A" become an empty string. Carrier names are tested in the order shown, and
        // any other text is returned unchanged.
        String value = api.simOperator();
        if (value == null) {
            return "";
        }
        if (value.equals("N/A")) {
            return "";
        }
        if (value.contains("电信")) {
            return "0";
        }
        if (value.contains("移动")) {
            return "1";
        }
        if (value.contains("联通")) {
            return "2";
        }
        return value;
    }
}
