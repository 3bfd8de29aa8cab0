/*
 * Remote push service reached as an XService; getExtraInfo exposes the vendor and the device id.
 */
package com.dalmeto.sdk.push.api.remote;

import com.dalmeto.sdk.core.service.XService;

/**
 * Remote (vendor) push.
 */
public interface IRemotePush extends XService {

    ExtraInfo getExtraInfo();
}
