// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.bridge.listener;

public interface ResultCallBackListener {
    void success(String data);

    void error(int code, String msg);
}
