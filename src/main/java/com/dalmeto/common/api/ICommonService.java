/*
 * An SDK service that hands out the last IP location it cached, from which the country code is
 * read.
 */
package com.dalmeto.common.api;

import com.dalmeto.sdk.core.service.XService;

/**
 * Common data of the SDK; the login protocols read the country of the device's IP from it.
 */
public interface ICommonService extends XService {

    IPLocation getCachedIPLocation();

    interface IPLocation {
        String getCountryIsoCode();
    }
}
