/*
 * Feedback service reached as an XService: showNetworkDiagnosis runs a check set up by
 * NetCheckConfig and reports errors to the DiagnosisCallback.
 */
package com.dalmeto.sdk.feedback.api;

import com.beltador.feedbackv2.NetCheckConfig;
import com.dalmeto.sdk.core.service.XService;

public interface IFeedback extends XService {
    void showNetworkDiagnosis(NetCheckConfig config, DiagnosisCallback callback);
}
