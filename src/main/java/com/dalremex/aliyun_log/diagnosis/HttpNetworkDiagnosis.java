/*
 * Runs an HTTP check against the sub-item's dest and only logs the returned content.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class HttpNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public HttpNetworkDiagnosis(String userReportId, NetSub subClass) {
        super(userReportId, subClass);
    }

    @Override
    public void start() {
        // An empty dest leaves nothing to probe, so no request is sent.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }
        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.HttpRequest request =
                new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.HttpRequest();
        // The report ID is sent as the request context and also appears in the extension map under
        // userReportID.
        request.context = mUserReportId;
        // Only headers are requested, and downloads are capped at 1024 bytes.
        request.headerOnly = true;
        request.downloadBytesLimit = 1024;
        request.domain = mNetSub.dest;
        request.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance()
                .http(
                        request,
                        response ->
                                PGLog.d(
                                        String.format(
                                                "http result: %s", response.content)));
    }
}
