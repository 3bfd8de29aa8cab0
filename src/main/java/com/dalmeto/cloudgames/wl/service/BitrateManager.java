/*
 * Keeps a process-wide, static cache of bitrate tiers fetched from the remote game-config service,
 * along with the index of the selected tier. getAllBitrates fills the cache once from the network,
 * sorts it by priority, and hands it to callers. setBitrateRange applies a min/max range to the
 * streaming SDK and moves the index to the matching tier. The current tier, or a default range
 * when the cache is empty, supplies the range reported to the single change listener and the
 * localized traffic and switch texts.
 */
package com.dalmeto.cloudgames.wl.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.api.bean.BitrateQuality;
import com.dalmeto.cloudgames.wl.api.callback.IBitrateChangedListener;
import com.dalmeto.cloudgames.wl.api.callback.IGetBitrateQualityCallback;
import com.dalmeto.cloudgames.wl.bean.BitrateQualityResponse;
import com.dalmeto.cloudgames.wl.bean.LanguageText;
import com.dalmeto.cloudgames.wl.network.CloudApi;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XServiceManager;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BitrateManager {
    /**
     * 码率范围默认最小值
     */
    public static final int DEFAULT_BITRATE_MIN = 8000;
    /**
     * 码率范围默认最大值
     */
    public static final int DEFAULT_BITRATE_MAX = 12000;

    /**
     * 码率切换监听
     */
    private static IBitrateChangedListener sBitrateChangedListener;
    /**
     * This list is filled once and never cleared here, and it is handed out directly to callers
     * and callbacks.
     */
    private static List<BitrateData> sBitratesList = new ArrayList<>(8);
    /**
     * Index into sBitratesList; it is meaningful only while the list is non-empty.
     */
    private static int sCurrentIndex = 0;

    /**
     * Every path ends by calling the callback with the cache, which may be empty after a missing
     * service, a failed request or an empty response.
     */
    public static void getAllBitrates(IGetBitrateQualityCallback callback) {
        if (callback == null) return;

        if (!sBitratesList.isEmpty()) {
            PGLog.d("sBitratesList is not empty");
            callback.callback(sBitratesList);
            return;
        }
        // Without the config service there is no BFF client, so the callback gets the list as it
        // currently stands.
        IAppConfigService appConfigService = XServiceManager.getServiceOrNull(IAppConfigService.class);
        if (appConfigService == null) {
            PGLog.w("appConfigService = null");
            callback.callback(sBitratesList);
            return;
        }

        // The codes field is sent as a JSON array string, here ["Cloud_Game_Bitrate"].
        List<String> ids = new ArrayList<>();
        //将配置id方法集合里
        ids.add("Cloud_Game_Bitrate");
        Map<String, Object> data = new HashMap<>(8);
        data.put("codes", GsonUtil.getGson().toJson(ids));

        data.put("platId", DALREMEX.getInstance().getChannel());
        data.put("zoneId", 0);
        data.put("onlyEffect", true);

        CloudApi api = appConfigService.getBffClient().create(CloudApi.class);
        Call<BaseResult<BitrateQualityResponse>> call = api.getAllBitrates(data);
        call.enqueue(new Callback<BaseResult<BitrateQualityResponse>>() {
            @Override
            public void onResponse(Call<BaseResult<BitrateQualityResponse>> call, Response<BaseResult<BitrateQualityResponse>> response) {
                BaseResult<BitrateQualityResponse> baseResult = response.body();
                if (baseResult != null && baseResult.getCode() == 0 && baseResult.getData() != null) {
                    List<BitrateData> bitrateDataList = baseResult.getData().getBitrateDataList();
                    // Checking isEmpty again stops a second overlapping request from appending a
                    // duplicate set of tiers when both responses arrive.
                    if (bitrateDataList != null && !bitrateDataList.isEmpty() && sBitratesList.isEmpty()) {
                        sBitratesList.addAll(bitrateDataList);

                        // 数值大的优先级高排在前面
                        sBitratesList.sort(new Comparator<BitrateData>() {
                            @Override
                            public int compare(BitrateData o1, BitrateData o2) {
                                // Sorts in descending order. For example, orders 1, 3, 2 become 3,
                                // 2, 1, so index 0 holds the highest-priority tier.
                                return o2.getOrder() - o1.getOrder();
                            }
                        });
                    }
                }

                // This runs on a non-success code or a null body too, so callers cannot tell a
                // failed fetch from an empty configuration.
                callback.callback(sBitratesList);
            }

            @Override
            public void onFailure(Call<BaseResult<BitrateQualityResponse>> call, Throwable t) {
                PGLog.w(t);
                callback.callback(sBitratesList);
            }
        });
    }

    /**
     * Unlike the callback overload, this returns the cache at once, with no fetch, even when it is
     * empty.
     */
    public static List<BitrateData> getAllBitrates() {
        return sBitratesList;
    }

    /**
     * 设置码率范围
     *
     * @param min 所要设置码率范围的最小值
     * @param max 所要设置码率范围的最大值
     * @see BitrateManager#DEFAULT_BITRATE_MIN
     * @see BitrateManager#DEFAULT_BITRATE_MAX
     */
    public static void setBitrateRange(int min, int max) {
        PGLog.d("setBitrateRange: " + min + " " + max);

        // 查找与该范围匹配的下标
        for (int i = 0; i < sBitratesList.size(); i++) {
            BitrateData data = sBitratesList.get(i);
            if (min == data.getBitrateQuality().getMin() && max == data.getBitrateQuality().getMax()) {
                sCurrentIndex = i;
                break;
            }
        }
        // The requested min and max are always passed to the SDK, whether or not they matched a
        // cached tier.
        WLCGConfig.setBitrateRange(min, max);

        if (sBitrateChangedListener != null) {
            sBitrateChangedListener.onChanged(min, max);
        }
    }

    /**
     * 设置码率切换监听
     *
     * @param listener 码率切换监听
     */
    public static void setBitrateChangedListener(IBitrateChangedListener listener) {
        // A newly set listener is called at once with the current tier's range, or with 8000–12000
        // before any tiers are loaded.
        sBitrateChangedListener = listener;
        if (listener != null) {
            if (!sBitratesList.isEmpty()) {
                BitrateData data = sBitratesList.get(sCurrentIndex);
                sBitrateChangedListener.onChanged(data.getBitrateQuality().getMin(), data.getBitrateQuality().getMax());
            } else {
                sBitrateChangedListener.onChanged(DEFAULT_BITRATE_MIN, DEFAULT_BITRATE_MAX);
            }
        }
    }

    public static List<BitrateData> getBitratesList() {
        return sBitratesList;
    }

    /**
     * Before the tiers load, this returns a new BitrateData with only the 8000–12000 range set, so
     * it carries no alert or toast texts.
     */
    public static BitrateData getCurrentBitrate() {
        if (!sBitratesList.isEmpty()) {
            return sBitratesList.get(sCurrentIndex);
        } else {
            BitrateData data = new BitrateData();
            BitrateQuality quality = new BitrateQuality();
            quality.setMin(DEFAULT_BITRATE_MIN);
            quality.setMax(DEFAULT_BITRATE_MAX);
            data.setBitrateQuality(quality);
            return data;
        }
    }

    /**
     * The stored text is a JSON array of LanguageText objects. It is parsed on every call and
     * reduced to one entry by getCurrentLanguageText.
     */
    public static String getCurrentTrafficAlertText() {
        BitrateData currentBitrate = getCurrentBitrate();
        if (currentBitrate != null && currentBitrate.getBitrateQuality() != null && !TextUtils.isEmpty(currentBitrate.getBitrateQuality().getTrafficAlertText())) {
            String jsonTrafficAlertText = currentBitrate.getBitrateQuality().getTrafficAlertText();
            List<LanguageText> list = GsonUtil.getGson().fromJson(jsonTrafficAlertText, new TypeToken<List<LanguageText>>() {
            }.getType());
            LanguageText currentLanguageText = getCurrentLanguageText(list);
            if (currentLanguageText != null) {
                return currentLanguageText.getText();
            }
        }
        return null;
    }

    /**
     * Works the same way as getCurrentTrafficAlertText, but reads the switch-toast JSON of the
     * current tier.
     */
    public static String getCurrentSwitchToastText() {
        BitrateData currentBitrate = getCurrentBitrate();
        if (currentBitrate != null && currentBitrate.getBitrateQuality() != null && !TextUtils.isEmpty(currentBitrate.getBitrateQuality().getSwitchToastText())) {
            String jsonSwitchToastText = currentBitrate.getBitrateQuality().getSwitchToastText();
            List<LanguageText> list = GsonUtil.getGson().fromJson(jsonSwitchToastText, new TypeToken<List<LanguageText>>() {
            }.getType());
            LanguageText currentLanguageText = getCurrentLanguageText(list);
            if (currentLanguageText != null) {
                return currentLanguageText.getText();
            }
        }
        return null;
    }

    /**
     * A single entry is returned whatever its language. With several entries, the first whose lang
     * is "zh-cn" wins, and if none has that lang the result is null. An empty or null list also
     * gives null.
     */
    private static LanguageText getCurrentLanguageText(List<LanguageText> list) {
        LanguageText currentLanguageText = null;
        if (list != null) {
            if (list.size() == 1) {
                currentLanguageText = list.get(0);
            } else {
                for (LanguageText languageText : list) {
                    if ("zh-cn".equals(languageText.getLang())) {
                        currentLanguageText = languageText;
                        break;
                    }
                }
            }
        }
        return currentLanguageText;
    }
}
