/*
 * An asynchronous API surface: every call except initHostUrl reports through a DemoApiCallback
 * rather than returning a value. The game-start calls take free-form string maps, so their keys
 * are not checked by the types.
 */
package com.obrevo.demoapi;

import java.util.Map;

public interface WLCGDemoAPIProtocol {
    void initHostUrl(String hostUrl);

    void getLastVersion(String packName, DemoApiCallback listener);

    void getGamePadLayout(String gameId, DemoApiCallback listener);

    void activationForCode(String activationCode, String deviceId, String mac, String type, DemoApiCallback listener);

    void getInstantAndNodes(DemoApiCallback listener);

    void getDefaultConfig(DemoApiCallback listener);

    void getGameListForNodeId(String instanceId, String nodeId, DemoApiCallback listener);

    void startGameForParames(Map<String, String> paramsMap, DemoApiCallback listener);

    void startGameForParames_onLine(Map<String, String> paramsMap, DemoApiCallback listener);

    void startGameForPaasDemo(Map<String, String> paramsMap, DemoApiCallback listener);

    void newStartGameForParams(Map<String, String> paramsMap, DemoApiCallback listener);
}
