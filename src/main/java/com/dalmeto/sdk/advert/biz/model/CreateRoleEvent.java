/*
 * Records a role-creation event. Each instance gathers a fresh id, timestamps, app and channel
 * ids, device identifiers, locale, network, CPU, screen and memory details when constructed. Its
 * public fields become the JSON keys that AdvertFacade reports. Field initializers and the
 * instance block run in textual order before the constructor body, so mTLogApi is ready for both.
 * Role, server and zone fields are left for the caller to fill.
 */
package com.dalmeto.sdk.advert.biz.model;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.RomUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.advert.biz.util.AdvertBizUtils;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.LanguageUtilsKt;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.user.api.IUserInfoService;

import java.io.Serializable;
import java.util.UUID;

public class CreateRoleEvent implements Serializable {

    /**
     * Field names are the reported keys, so renaming one changes the output.
     */
    public String uuid;
    public String vopenid;
    public String vgameappid;
    public String vroleid;
    public String gamesvrid;
    public String eventtime;
    public String dteventtime;
    public String clientversion;
    public String systemsoftware;
    public String telecomoper;
    public String network;
    public String ip;
    public String ipv6;
    public String timezone;
    /*介绍：事件发生时的时间戳*/
    public long timestamp;
    /*介绍：当前游戏语言*/
    public String clientlanguage;
    public int level;
    public String deviceid;
    public String androidid;
    public String oaid;
    public String firebaseid;
    public String activityid;
    public String systemtype;
    public String systemdevicetype;
    public String osversion;
    public String packagename;
    public String sdkversion;
    public String useragent;
    public String systemmachine;
    public String cpumodel;
    /*介绍：CPU内核数*/
    public long cpucore;
    /*介绍：CPU频率*/
    public long cpufreq;
    public String cpuhardware;
    public String gaid;
    public String afid;
    public int screenwidth;
    public int screenheight;
    public int density;
    public long appmemory;
    public long allmemory;
    public int izoneareaid;
    /*介绍：渠道编号*/
    public int platid;
    /*介绍：子渠道号*/
    public int subplatid;
    /*介绍：广告渠道编号*/
    public String adplatid;
    /*介绍：广告子渠道编号*/
    public String adsubchannelid;
    public String sessionid;

    /**
     * Runs after the instance block, so ids and times are set before device, network and hardware
     * details are read.
     */
    public CreateRoleEvent() {
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        // vopenid stays null when no user service is registered or there is no login info.
        if (service != null && service.getLoginInfo() != null) {
            vopenid = service.getLoginInfo().getNid();
        }
        clientversion = AppUtils.getVersionName(Apps.getApplication());
        systemsoftware = SystemUtils.Device.systemVersion();
        telecomoper = AdvertBizUtils.simOperator();
        network = SystemUtils.Net.networkType();
        ip = SystemUtils.Net.getIpv4();
        ipv6 = SystemUtils.Net.getIpv6();
        // The offset is stored as decimal text.
        timezone = String.valueOf(SystemUtils.getTimeZoneOffset());
        clientlanguage = LanguageUtilsKt.getLocale().getLanguage();
        systemtype = SystemUtils.Device.os();
        systemdevicetype = SystemUtils.Device.brand() + " " + SystemUtils.Device.model();
        osversion = RomUtils.getRom().version;
        packagename = AppUtil.getPackageName();
        sdkversion = BuildConfig.SDK_VERSION;
        useragent = SystemUtils.Device.userAgent();
        // mTLogApi is already assigned here, because its initializer runs before any constructor
        // body.
        systemmachine = mTLogApi.serialId();
        cpumodel = SystemUtils.Cpu.getCpuFamilyName();
        cpucore = SystemUtils.Cpu.getCpuCount();
        cpufreq = SystemUtils.Cpu.getCpuFreq();
        cpuhardware = SystemUtils.Cpu.cpuHardware();
        adsubchannelid = AdvertBizUtils.getAdSubChannelId();
        screenwidth = SystemUtils.Display.width();
        screenheight = SystemUtils.Display.height();
        density = SystemUtils.Display.densityDpi();
        appmemory = SystemUtils.Memory.appMemFormat();
        allmemory = SystemUtils.Memory.totalMemFormat();
    }

    /**
     * This declaration must stay above the instance block. If it were moved below, mTLogApi would
     * still be null when the block calls subPlatId, and construction would fail with a
     * NullPointerException.
     */
    private TLogApi mTLogApi = TLogCompat.getApi();

    {
        // level is always 1, and uuid differs on each instance.
        level = 1;
        uuid = UUID.randomUUID().toString();
        // One clock read feeds both eventtime and dteventtime, so the two always match.
        dteventtime = eventtime = SystemUtils.currentTime();
        timestamp = SystemUtils.getUtcTimeMillis();
        // The numeric app id is sent as decimal text.
        vgameappid = String.valueOf(DALREMEX.getInstance().getAppId());
        platid = DALREMEX.getInstance().getChannelInt();
        subplatid = mTLogApi.subPlatId();
        adplatid = mTLogApi.channelId();
        deviceid = mTLogApi.deviceId2();
        androidid = SystemUtils.Device.androidId();
        oaid = mTLogApi.oaid();
        gaid = mTLogApi.gaid();
        afid = mTLogApi.afid();
        firebaseid = FirebaseIdProvider.getUid();
        activityid = ActivityIdProvider.getId();
        sessionid = mTLogApi.sessionId();
    }
}
