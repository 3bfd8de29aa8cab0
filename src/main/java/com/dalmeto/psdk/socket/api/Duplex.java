/*
 * Keeps one process-wide table of subscribers keyed by SubscribeParams, so subscribers registered
 * with equal params share one set. subscribe creates that set on first use, and unsubscribe drops
 * it once it is empty.
 */
package com.dalmeto.psdk.socket.api;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The long-connection engine's subscription table: which subscribers listen on which channel. No
 * connect address is configured anywhere in the app, so no socket is opened and nothing is pushed.
 */
public class Duplex {

    private static final Duplex ENGINE = new Duplex();

    private final Map<SubscribeParams, Set<DuplexSubscriber>> mSubscriptions = new ConcurrentHashMap<>();

    public static Duplex getEngine() {
        return ENGINE;
    }

    public void subscribe(SubscribeParams params, DuplexSubscriber subscriber) {
        // computeIfAbsent creates the set atomically, so two threads subscribing with equal params
        // get the same set. The set ignores a subscriber that is already in it.
        mSubscriptions.computeIfAbsent(params, p -> new CopyOnWriteArraySet<>()).add(subscriber);
    }

    public void unsubscribe(SubscribeParams params, DuplexSubscriber subscriber) {
        Set<DuplexSubscriber> subscribers = mSubscriptions.get(params);
        if (subscribers != null) {
            subscribers.remove(subscriber);
            // Dropping the emptied set keeps the map free of keys with no subscribers.
            if (subscribers.isEmpty()) {
                mSubscriptions.remove(params);
            }
        }
    }
}
