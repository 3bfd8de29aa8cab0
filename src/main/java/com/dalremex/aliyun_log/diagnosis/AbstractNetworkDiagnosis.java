/*
 * Base class for the concrete diagnoses. The constructor stores the report ID and the server
 * sub-item whose dest and port the subclasses read in start. getDiagnosisExtension builds the
 * fields each request carries: it starts from AliyunLogSDK.getExtensionMap and adds user, package,
 * channel and report ID, plus time zone and request ID when the SDK version check passes.
 */
package com.dalremex.aliyun_log.diagnosis;

import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalremex.aliyun_log.AliyunLogSDK;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.Map;

public abstract class AbstractNetworkDiagnosis implements INetworkDiagnosis {

    private static final String KEY_OPEN_ID = "OpenID";
    private static final String KEY_PACKAGE_NAME = "PackageName";
    private static final String KEY_PLAT_ID = "PlatID";

    private static final String KEY_USER_REPORT_ID = "userReportID";

    private static final String KEY_TIME_ZONE = "TimeZone";

    private static final String KEY_REQUEST_ID = "requestID";

    private TLogApi mApi =
            TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    protected NetSub mNetSub;

    protected String mUserReportId;

    public AbstractNetworkDiagnosis(String userReportId, NetSub netSub) {
        mNetSub = netSub;
        mUserReportId = userReportId;
    }

    /**
     * Called once per start, so each request gets a new map whose EventTimeStamp is the time the
     * request was built.
     */
    protected Map<String, String> getDiagnosisExtension() {
        Map<String, String> extension = AliyunLogSDK.getExtensionMap();
        extension.put(KEY_OPEN_ID, PCUser.getInstance().getNid());
        extension.put(KEY_PACKAGE_NAME, AppUtil.getPackageName());
        extension.put(KEY_PLAT_ID, DALREMEX.getInstance().getChannel());
        extension.put(KEY_USER_REPORT_ID, mUserReportId);

        if (SdkVersion.ge("2.0.5")) {
            extension.put(KEY_TIME_ZONE, String.valueOf(mApi.getUtcTimeZone()));
            extension.put(KEY_REQUEST_ID, mApi.firstActiveEventRequestId());
        }
        return extension;
    }
}
