// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.bridge.listener;

public interface WLCGListener {
    void startGameError(int code, String message, String extra);

    void startGameInfo(int code, String message);

    void startGameScreen();

    void showGameStatisticsData(String data);

    void videoCodecError(String code);

    void showConfigView();

    void onServerMessage(String[] info);

    void onGameData(byte[] data);

    void onGameDataWithKey(String key, byte[] value);

    void OnGamePadVibration(int first, int second, int third);

    void onCursorData(String data);

    void onCursorPos(int x, int y);
}
