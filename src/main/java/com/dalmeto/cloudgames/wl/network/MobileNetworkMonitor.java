/*
 * Watches the default network and shows a timed top banner with a traffic warning when the device
 * moves onto cellular data while a game is running. The constructor records the current transport
 * type. The registered callback then compares each newly available default network against that
 * record, and only a change to mobile triggers the banner. startMonitoring and stopMonitoring
 * register and unregister a single callback instance. The banner text comes from the bitrate tier
 * currently selected in BitrateManager.
 */
package com.dalmeto.cloudgames.wl.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.view.Gravity;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.dialog.MobileDataTrafficBannerDialog;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.sdk.cloud.dialog.DialogManagerKt;
import com.dalmeto.sdk.util.Apps;

import kotlin.Unit;

public class MobileNetworkMonitor {
    private static final String TAG = "MobileNetworkMonitor";

    private final ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Holds one of the NetworkType codes. It is written only on a switch to mobile or on a loss,
     * so a later move to WIFI leaves it at MOBILE.
     */
    private int mLastNetworkType;

    /**
     * If there is no active network, the last type keeps its default of 0 (NONE), so a cellular
     * network that appears first will still show the banner.
     */
    public MobileNetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            mLastNetworkType = getNetworkTypeFromCapabilities(nc);
        }
    }

    /**
     * Calling this a second time does nothing until stopMonitoring clears the callback, which
     * prevents registering the same listener twice.
     */
    public void startMonitoring() {
        if (connectivityManager == null) return;
        if (networkCallback != null) return;

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                int networkType = getNetworkTypeFromCapabilities(networkCapabilities);
                PGLog.d(TAG + " onAvailable: " + networkType + " last: " + mLastNetworkType);

                // Example: starting on WIFI (1) and moving to MOBILE (2) shows the banner and
                // stores 2. A further onAvailable for cellular sees 2 == 2 and stays silent until
                // onLost resets the value to NONE.
                if (networkType == NetworkType.MOBILE && networkType != mLastNetworkType) {
                    mLastNetworkType = networkType;

                    // The text is read once here, so a bitrate change between now and when the
                    // banner is built is not reflected.
                    String currentTrafficAlertText = BitrateManager.getCurrentTrafficAlertText();
                    if (!TextUtils.isEmpty(currentTrafficAlertText)) {
                        DialogManagerKt.priorityDialog(popup -> {
                            popup.setGravity(Gravity.TOP);
                            // The builder runs later, when the dialog manager decides to show the
                            // popup. It yields null when the top activity is gone or destroyed, or
                            // when the game has not started.
                            popup.setBuilder(() -> {
                                final Activity topActivity = Apps.getTopActivity();
                                if (topActivity != null && !topActivity.isDestroyed() && GameActivity.isGameStarted()) {
                                    MobileDataTrafficBannerDialog dialog = new MobileDataTrafficBannerDialog(topActivity, currentTrafficAlertText);
                                    return dialog;
                                }
                                return null;
                            });

                            // 自动关闭
                            popup.setDuration(5000L);
                            return Unit.INSTANCE;
                        });
                    }

                }
            }

            @Override
            public void onLost(Network network) {
                PGLog.d(TAG + " onLost");

                // Resetting to NONE lets the next cellular onAvailable count as a change and show
                // the banner again.
                mLastNetworkType = NetworkType.NONE;
            }
        };

        // Tracks only the system default network, so a cellular link that stays in the background
        // behind WIFI never reaches onAvailable here.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }


    /**
     * Clearing the field lets startMonitoring register a fresh callback afterwards.
     */
    public void stopMonitoring() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * The transports are tested in a fixed order, so a network that reports several of them gets
     * the first match. For example, WIFI plus VPN yields WIFI (1). Null capabilities yield NONE.
     */
    public static int getNetworkTypeFromCapabilities(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities == null) {
            return NetworkType.NONE;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.MOBILE;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return NetworkType.VPN;
        } else {
            return NetworkType.OTHER;
        }
    }

    /**
     * These are the integer codes stored in mLastNetworkType and returned by
     * getNetworkTypeFromCapabilities.
     */
    private interface NetworkType {
        int NONE = 0;
        int WIFI = 1;
        int MOBILE = 2;
        int ETHERNET = 3;
        int VPN = 4;
        int OTHER = 5;
    }

    public interface MobileNetworkListener {
        void onMobileNetworkConnected(String networkType);
        void onMobileNetworkDisconnected();
        void onNetworkChanged(boolean isConnected, String networkType);
    }
}
