// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.gamesdk;

/**
 * Holds the host and tenant given to WLCGConfig.init; the queue reads them by reflection.
 */
public class CloudGameService {
    private static final CloudGameService INSTANCE = new CloudGameService();

    String hostUrl;
    String mTenantKey;

    public static CloudGameService getInstance() {
        return INSTANCE;
    }
}
