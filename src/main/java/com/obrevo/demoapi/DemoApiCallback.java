/*
 * A callback with two outcomes: a data string on success, or a code and message on error.
 */
package com.obrevo.demoapi;

public interface DemoApiCallback {
    void success(String data);

    void error(int code, String msg);
}
