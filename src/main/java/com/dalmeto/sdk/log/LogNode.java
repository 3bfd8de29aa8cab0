/*
 * Output target of Log: installed with Log.setLogNode, then called with each message's priority,
 * tag, text and throwable, where either of the last two may be null.
 */
package com.dalmeto.sdk.log;

/**
 * Receives every message logged through {@link Log}.
 */
public interface LogNode {
    void println(int priority, String tag, String msg, Throwable tr);
}
