// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.gamesdk.listener;

import com.welinkpaas.gamesdk.entity.WLPluginInstallResult;

public interface WLPluginInstallListener {
    void installPluginResult(WLPluginInstallResult result);
}
