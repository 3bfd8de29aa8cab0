// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrevo.utils.prototol.GameSchemeEnum;
import com.obrevo.utils.prototol.GameStateProtocol;
import com.obrevo.utils.prototol.IGameLife;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.welinkpaas.bridge.entity.StartGameEntity;
import com.welinkpaas.bridge.listener.ResultCallBackListener;
import com.welinkpaas.bridge.listener.WLCGListener;
import com.welinkpaas.gamesdk.entity.WLPluginInstallResult;
import com.welinkpaas.gamesdk.listener.WLPluginInstallListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The streaming host: it has no video, but it keeps the session, hands out its nodes, tells the
 * game life to the registered IGameLife/GameStateProtocol, and passes data between app and game
 * (see RemoteGame).
 */
public class WLCGConfig {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String NODE_LIST = "{\"nodeResult\":[{\"nodeId\":\"1001000\",\"nodeName\":\"默认节点\",\"nodeAlias\":\"默认节点\",\"pingResult\":20}]}";

    static volatile WLCGListener sListener;
    private static Application sApplication;
    private static final Set<String> sCancelled = new HashSet<>();
    static int sBitrateMin;
    static int sBitrateMax;

    public static void init(String url, Application application, String tenantKey, String parameters, WLPluginInstallListener listener) {
        sApplication = application;
        CloudGameService.getInstance().hostUrl = url;
        CloudGameService.getInstance().mTenantKey = tenantKey;
        WLPluginInstallResult result = new WLPluginInstallResult();
        result.installResultCode = 110;
        if (listener != null) {
            listener.installPluginResult(result);
        }
    }

    public static void setGameScreenAdaptation(boolean adaptation) {
    }

    public static void openAutoReconnectServer(boolean open) {
    }

    public static void setReceiveDateTime(int time) {
    }

    public static String getBizData() {
        return "";
    }

    public static int getMediaCodecType() {
        return 0;
    }

    public static String getGamePluginSDKVersion() {
        return "stand-in";
    }

    public static void getNodeList(ResultCallBackListener listener) {
        MAIN.post(() -> listener.success(NODE_LIST));
    }

    public static void startGame(Activity activity, FrameLayout gameView, StartGameEntity entity, WLCGListener listener) {
        sListener = listener;
        View stream = new View(activity);
        stream.setBackgroundColor(Color.BLACK);
        gameView.addView(stream, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        IGameLife gameLife = WLCGProtocolService.getService(IGameLife.class);
        if (gameLife != null) {
            gameLife.onGameStart(GameSchemeEnum.NORMAL);
        }
        MAIN.post(() -> {
            if (sListener != listener) {
                return;
            }
            GameStateProtocol state = WLCGProtocolService.getService(GameStateProtocol.class);
            if (state != null) {
                state.connectSuccess(true);
            }
            listener.startGameScreen();
            IGameLife life = WLCGProtocolService.getService(IGameLife.class);
            if (life != null) {
                life.onStartGameScreen();
            }
        });
    }

    public static void exitGame() {
        if (sListener == null) {
            return;
        }
        sListener = null;
        GameStateProtocol state = WLCGProtocolService.getService(GameStateProtocol.class);
        if (state != null) {
            state.disConnect();
        }
        IGameLife gameLife = WLCGProtocolService.getService(IGameLife.class);
        if (gameLife != null) {
            gameLife.onGameExit(false);
        }
    }

    public static void onPause() {
        onPause(false);
    }

    public static void onPause(boolean keepVoice) {
        IGameLife gameLife = WLCGProtocolService.getService(IGameLife.class);
        if (sListener != null && gameLife != null) {
            gameLife.onGamePause();
        }
    }

    public static void onResume() {
        IGameLife gameLife = WLCGProtocolService.getService(IGameLife.class);
        if (sListener != null && gameLife != null) {
            gameLife.onGameResume();
        }
    }

    public static void defaultOnKeyDown(int keyCode, KeyEvent event) {
    }

    public static void defaultOnKeyUp(int keyCode, KeyEvent event) {
    }

    public static void defaultOnGenericMotionEvent(MotionEvent event) {
    }

    public static void setBitrateRange(int min, int max) {
        sBitrateMin = min;
        sBitrateMax = max;
    }

    public static void setGameResolution(int width, int height) {
    }

    public static void sendDataToGameWithKey(String key, byte[] data, int length) {
        RemoteGame.receive(key, data, length, false);
    }

    public static void sendHighFqDataToGame(String key, byte[] data, int length) {
        RemoteGame.receive(key, data, length, true);
    }

    public static void sendAudioPCMDataToGame(short[] samples) {
        RemoteGame.receiveAudio(samples);
    }

    public static void switchAudioChannel(boolean open, int sampleRate, int channel) {
    }

    /**
     * json is {"paths":{"id":batch,"list":[cloud paths]}}; each file is copied from the game's
     * storage into the app's cache and reported through info 6078.
     */
    public static void downloadFile(String json) {
        try {
            JSONObject paths = new JSONObject(json).getJSONObject("paths");
            String id = paths.getString("id");
            JSONArray list = paths.getJSONArray("list");
            synchronized (sCancelled) {
                sCancelled.remove(id);
            }
            for (int i = 0; i < list.length(); i++) {
                String path = list.getString(i);
                JSONObject response = new JSONObject();
                response.put("filePath", new JSONObject().put("path", path).put("id", id).toString());
                byte[] data = RemoteGame.file(path);
                if (data == null) {
                    response.put("errorCode", 404);
                } else {
                    File file = new File(new File(sApplication.getCacheDir(), "wl_download"), new File(path).getName());
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    response.put("errorCode", 0);
                    response.put("currentSize", data.length);
                    response.put("cachePath", file.getAbsolutePath());
                }
                MAIN.post(() -> {
                    synchronized (sCancelled) {
                        if (sCancelled.contains(id)) {
                            return;
                        }
                    }
                    WLCGListener listener = sListener;
                    if (listener != null) {
                        listener.startGameInfo(6078, response.toString());
                    }
                });
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    public static void cancelDownloadFile(String id) {
        synchronized (sCancelled) {
            sCancelled.add(id);
        }
    }

    /**
     * Copies the local file into the game's storage under dir; progress is info 6248, the end 6247.
     */
    public static void uploadFile(String dir, String localPath, String remoteName) {
        File file = new File(localPath);
        String remotePath = dir + "/" + (remoteName != null ? remoteName : file.getName());
        synchronized (sCancelled) {
            sCancelled.remove(localPath);
        }
        JSONObject progress = new JSONObject();
        JSONObject end = new JSONObject();
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            RemoteGame.putFile(remotePath, data);
            progress.put("currentUpload", data.length);
            end.put("status", 1);
            end.put("remotePath", remotePath);
        } catch (IOException | JSONException e) {
            try {
                end.put("status", 0);
                end.put("error", -1);
            } catch (JSONException ignored) {
            }
        }
        MAIN.post(() -> {
            synchronized (sCancelled) {
                if (sCancelled.contains(localPath)) {
                    return;
                }
            }
            WLCGListener listener = sListener;
            if (listener != null) {
                if (progress.length() > 0) {
                    listener.startGameInfo(6248, progress.toString());
                }
                listener.startGameInfo(6247, end.toString());
            }
        });
    }

    public static void cancelUploadFile(String localPath) {
        synchronized (sCancelled) {
            sCancelled.add(localPath);
        }
    }
}
