/*
 * Each callback names the SubscribeParams it concerns, so one subscriber can serve several
 * channels.
 */
package com.dalmeto.psdk.socket.api;

/**
 * Receives what the server pushes on a subscribed channel, or the error code of the subscription.
 */
public interface DuplexSubscriber {
    void onReceive(SubscribeParams params, String message);

    void onFailure(SubscribeParams params, String errorCode);
}
