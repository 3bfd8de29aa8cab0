/*
 * Runs an MTR route trace over ICMP to the sub-item's dest and logs the result content;
 * DiagnosisFactory pairs it with PingNetworkDiagnosis for PING sub-items.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class MtrNetworkDiagnosis extends AbstractNetworkDiagnosis {
    public MtrNetworkDiagnosis(String userReportId, NetSub subClass) {
        super(userReportId, subClass);
    }

    @Override
    public void start() {
        // Both halves of the factory's ping pair test the same dest, so an empty dest skips both.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }
        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest request =
                new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest();
        request.domain = mNetSub.dest;
        // ICMP is fixed here whatever the sub-item's port or other fields hold.
        request.protocol =
                com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest.Protocol.ICMP;
        request.context = mUserReportId;
        request.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance()
                .mtr(
                        request,
                        response ->
                                PGLog.d(
                                        String.format("mtr result: %s", response.content)));
    }
}
