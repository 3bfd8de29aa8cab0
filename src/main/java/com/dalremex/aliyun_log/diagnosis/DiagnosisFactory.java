/*
 * Chooses a diagnosis from a server sub-item's monitor type. PING gives a ping followed by an MTR
 * trace to the same target, CDN gives an HTTP check and TELNET gives a TCP ping. Any other type
 * yields null, which AliyunLogSDK skips.
 */
package com.dalremex.aliyun_log.diagnosis;

import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.result.NetSub;

public class DiagnosisFactory {

    public static INetworkDiagnosis newInstance(
            final String userReportId, final NetSub subClass) {
        // ping与mtr合并
        if (subClass.monitorType == NetworkMonitor.MonitorType.PING.value) {
            return new CombineNetworkDiagnosis()
                    .add(new PingNetworkDiagnosis(userReportId, subClass))
                    .add(new MtrNetworkDiagnosis(userReportId, subClass));
        } else if (subClass.monitorType == NetworkMonitor.MonitorType.CDN.value) {
            return new HttpNetworkDiagnosis(userReportId, subClass);
        } else if (subClass.monitorType == NetworkMonitor.MonitorType.TELNET.value) {
            return new TcpNetworkDiagnosis(userReportId, subClass);
        }
        return null;
    }
}
