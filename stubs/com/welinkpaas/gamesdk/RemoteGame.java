// Stand-in for the WeLink cloud-game SDK (com.welinkpaas): the remote game's side of the stand-in host.
package com.welinkpaas.gamesdk;

import android.os.Handler;
import android.os.Looper;

import com.welinkpaas.bridge.listener.WLCGListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game running on the host: it sends keyed messages and SDK events to the app, keeps what the
 * app sends back, and holds the files of its cloud storage.
 */
public class RemoteGame {

    public static final class Message {
        public final String key;
        public final String data;

        Message(String key, String data) {
            this.key = key;
            this.data = data;
        }

        @Override
        public String toString() {
            return key + " " + data;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Message> sReceived = new CopyOnWriteArrayList<>();
    private static final List<Message> sReceivedHighFq = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();
    private static volatile long sAudioSamples;

    /**
     * The game sends a message under a key; the app gets it through onGameDataWithKey.
     */
    public static void send(String key, String json) {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        deliver(listener -> listener.onGameDataWithKey(key, bytes));
    }

    /**
     * The SDK reports an event (6077 input, 6078 download, 6087 weak network, ...).
     */
    public static void info(int code, String message) {
        deliver(listener -> listener.startGameInfo(code, message));
    }

    public static void statistics(String json) {
        deliver(listener -> listener.showGameStatisticsData(json));
    }

    public static void error(int code, String message, String extra) {
        deliver(listener -> listener.startGameError(code, message, extra));
    }

    private interface Delivery {
        void to(WLCGListener listener);
    }

    private static void deliver(Delivery delivery) {
        MAIN.post(() -> {
            WLCGListener listener = WLCGConfig.sListener;
            if (listener != null) {
                delivery.to(listener);
            }
        });
    }

    /**
     * Everything the app sent to the game with sendDataToGameWithKey, oldest first.
     */
    public static List<Message> received() {
        return new ArrayList<>(sReceived);
    }

    public static List<Message> receivedHighFq() {
        return new ArrayList<>(sReceivedHighFq);
    }

    /**
     * The latest message the app sent under key, or null.
     */
    public static Message lastReceived(String key) {
        for (int i = sReceived.size() - 1; i >= 0; i--) {
            if (sReceived.get(i).key.equals(key)) {
                return sReceived.get(i);
            }
        }
        return null;
    }

    public static long audioSamples() {
        return sAudioSamples;
    }

    public static boolean isRunning() {
        return WLCGConfig.sListener != null;
    }

    public static void putFile(String path, byte[] data) {
        sFiles.put(path, data);
    }

    public static byte[] file(String path) {
        return sFiles.get(path);
    }

    public static void clear() {
        sReceived.clear();
        sReceivedHighFq.clear();
        sFiles.clear();
        sAudioSamples = 0;
    }

    static void receive(String key, byte[] data, int length, boolean highFq) {
        Message message = new Message(key, new String(data, 0, length, StandardCharsets.UTF_8));
        (highFq ? sReceivedHighFq : sReceived).add(message);
    }

    static void receiveAudio(short[] samples) {
        sAudioSamples += samples.length;
    }
}
