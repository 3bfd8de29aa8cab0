/*
 * Service interface whose single method supplies a NetCheckConfig.
 */
package com.dalmeto.sdk.feedback.api;

import com.beltador.feedbackv2.NetCheckConfig;
import com.dalmeto.sdk.core.service.XService;

public interface INetCheckConfigService extends XService {
    NetCheckConfig getConfig();
}
