/*
 * Pings the sub-item's dest with the report ID as context and the shared extension fields, and
 * logs only the response content.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class PingNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public PingNetworkDiagnosis(String userReportId, NetSub subClass) {
        super(userReportId, subClass);
    }

    @Override
    public void start() {
        // No ping is sent for an empty dest; the paired MTR makes the same check on its own.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }
        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.PingRequest request =
                new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.PingRequest();
        request.domain = mNetSub.dest;
        request.context = mUserReportId;
        // The extension is rebuilt per request, so it carries this call's timestamp.
        request.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance()
                .ping(
                        request,
                        response ->
                                PGLog.d(
                                        String.format("ping result: %s", response.content)));
    }
}
