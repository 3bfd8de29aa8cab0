// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.gamesdk.entity;

public class WLPluginInstallResult {
    /**
     * 110 means the streaming plugin is installed and ready.
     */
    public int installResultCode;
}
