/*
 * Service for scheduling local notifications: register takes a JSON description and reports
 * through NotificationCallback, and cancel takes its ids as one string.
 */
package com.dalmeto.sdk.push.api.local;

import com.dalmeto.sdk.core.service.XService;

/**
 * Local (alarm based) notifications.
 */
public interface ILocalNotification extends XService {

    void register(String json, NotificationCallback callback);

    void cancel(String ids);

    void cancelAll();
}
