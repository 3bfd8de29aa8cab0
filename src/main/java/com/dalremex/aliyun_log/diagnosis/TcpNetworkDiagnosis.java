/*
 * Sends a TCP ping to the sub-item's dest and port, which the factory uses for TELNET sub-items,
 * and logs only the response content.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class TcpNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public TcpNetworkDiagnosis(String userReportId, NetSub subClass) {
        super(userReportId, subClass);
    }

    @Override
    public void start() {
        // Unlike the other diagnoses this one also needs a port: a port of 0 stops it, and so does
        // an empty dest.
        if (TextUtils.isEmpty(mNetSub.dest) || mNetSub.port == 0) {
            return;
        }
        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.TcpPingRequest request =
                new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.TcpPingRequest();
        request.domain = mNetSub.dest;
        request.port = mNetSub.port;
        // The report ID goes in as the request context, the same as in the other diagnosis types.
        request.context = mUserReportId;
        request.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance()
                .tcpPing(
                        request,
                        response ->
                                PGLog.d(
                                        String.format(
                                                "tcp ping result: %s", response.content)));
    }
}
