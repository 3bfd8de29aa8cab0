/*
 * Builds the activation event record, holding app, account, device, network and install data.
 * Field initializers stamp the event time and millisecond timestamp when the object is created.
 * init runs the parent's init, then fills most other fields from the SDK singletons, device
 * utilities and persisted install data. FieldOrder values start at 2 and skip 34, 45 and 54. init
 * also changes shared state by clearing the install flag in preferences, so its step order
 * matters.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.android.echotracker.util.RomUtils;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.UUID;

public class SDKRouterEventActive extends TLogReport {

    /**
     * Passed to the parent constructor as the report name.
     */
    public static final String NAME = "SDKRouterEventActive";

    public static final String KEY_DEEPLINK_TYPE = "deeplinktype";
    public static final String KEY_IS_DEEPLINK = "isdeeplink";
    public static final String KEY_IS_FROM_CLIP_BOARD = "isfrompasteboard";

    @FieldOrder(2)
    public String requestid;
    @FieldOrder(3)
    public String vgameappid;
    @FieldOrder(4)
    public int platid;
    /**
     * Both time fields come from field initializers, so they hold the object's creation time, not
     * the moment init runs.
     */
    @FieldOrder(5)
    public String eventtime = TLogUtil.currentTime();
    @FieldOrder(6)
    public long eventtimestamp = System.currentTimeMillis();
    @FieldOrder(7)
    public int subplatid;
    @FieldOrder(8)
    public String idfa;
    @FieldOrder(9)
    public String idfv;
    @FieldOrder(10)
    public String androidid;
    @FieldOrder(11)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceid;
    @FieldOrder(12)
    @FieldProvider(GaidProvider.class)
    public String gaid;
    @FieldOrder(13)
    @FieldProvider(OaidProvider.class)
    public String oaid;
    @FieldOrder(14)
    public String clientversion;
    @FieldOrder(15)
    public int izoneareaid;
    @FieldOrder(16)
    public String vopenid;
    @FieldOrder(17)
    public String vroleid;
    @FieldOrder(18)
    public String timezone;
    @FieldOrder(19)
    public String imei;
    @FieldOrder(20)
    public String caid;
    @FieldOrder(21)
    public String mac;
    @FieldOrder(22)
    public String sdkversion;
    @FieldOrder(23)
    public String systemtype;
    @FieldOrder(24)
    public String systemsoftware;
    @FieldOrder(25)
    public String systemdevicetype;
    @FieldOrder(26)
    public String systemmachine;
    @FieldOrder(27)
    public String telecomoper;
    @FieldOrder(28)
    public String network;
    @FieldOrder(29)
    public int screenwidth;
    @FieldOrder(30)
    public int screenhight;
    @FieldOrder(31)
    public int density;
    @FieldOrder(32)
    public String cpuhardware;
    @FieldOrder(33)
    public long memory;
    @FieldOrder(35)
    public String ip;
    @FieldOrder(36)
    public String ipv6;
    @FieldOrder(37)
    public String osversion;
    @FieldOrder(38)
    public String packagename;
    @FieldOrder(39)
    @FieldProvider(ChannelIdProvider.class)
    public String eventvalue1;
    @FieldOrder(40)
    public String eventvalue2;
    @FieldOrder(41)
    @FieldProvider(PUIDProvider.class)
    public String eventvalue3;
    @FieldOrder(42)
    @FieldProvider(AFUidProvider.class)
    public String eventvalue4;
    @FieldOrder(43)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventvalue5;
    @FieldOrder(44)
    @FieldProvider(BoxIdProvider.class)
    public String boxid;
    //46.是否首次安装 0 否 1 是
    @FieldOrder(46)
    public int isfirstins;
    //47.首次安装的DeviceID
    @FieldOrder(47)
    public String firstinsdeviceid;
    //48.首次安装的BoxID
    @FieldOrder(48)
    public String firstinsboxid;
    @FieldOrder(49)
    public String useragent;
    //50.是否首次安装 0 否 1 是
    @FieldOrder(50)
    public int isinstall;
    @FieldOrder(51)
    @FieldProvider(CampIdProvider.class)
    public String campid;
    @FieldOrder(52)
    @FieldProvider(DoidProvider.class)
    public String doid;
    //53.游戏appid
    @FieldOrder(53)
    @FieldProvider(BffAppIdProvider.class)
    public String appid;
    //55.包时间
    @FieldOrder(55)
    public String packtime;


    protected SDKRouterEventActive(String name) {
        super(NAME);
    }

    @Override
    protected void init() {
        // The parent's init runs before any assignment below. requestid gets a fresh random UUID
        // each time init runs.
        super.init();
        requestid = UUID.randomUUID().toString();

        GameData gameData = GameUtil.getInstance().getGameData();
        // A missing game data object is replaced by an empty GameData, so the zone and role reads
        // below need no null checks; those values then come from the empty object.
        if (gameData == null) {
            gameData = new GameData();
        }
        vgameappid = String.valueOf(DALREMEX.getInstance().getAppId());
        platid = DALREMEX.getInstance().getChannelInt();
        subplatid = DALREMEX.getInstance().getSubPlatId2();
        androidid = TLogUtil.Device.deviceId();
        clientversion = AppUtil.getVersionName();
        izoneareaid = gameData.getZoneIdInt();
        vopenid = PCUser.getInstance().getNid();
        vroleid = gameData.getRoleId();
        timezone = String.valueOf(TLogUtil.getTimeZoneOffset());
        imei = TLogUtil.Device.imei();
        mac = TLogUtil.Net.getMacAddress();
        sdkversion = BuildConfig.SDK_VERSION;
        systemtype = TLogUtil.Device.os();
        systemsoftware = TLogUtil.Device.systemVersion();
        String brand = TLogUtil.Device.brand();
        String model = TLogUtil.Device.model();
        // Brand and model are joined by one space: brand "A" and model "B" give "A B", and a null
        // part shows as "null".
        systemdevicetype = brand + " " + model;
        systemmachine = TLogUtil.Device.serialId();
        telecomoper = simOperator();
        network = TLogUtil.Net.networkType();
        screenwidth = TLogUtil.Display.width();
        screenhight = TLogUtil.Display.height();
        density = TLogUtil.Display.densityDpi();
        cpuhardware = TLogUtil.Cpu.cpuHardware();
        memory = TLogUtil.Memory.appMemFormat();
        ip = TLogUtil.Net.getIpv4();
        ipv6 = TLogUtil.Net.getIpv6();
        osversion = RomUtils.getRom().version;
        packagename = AppUtil.getPackageName();

        // One persisted snapshot supplies the three first-install fields, so they reflect the same
        // stored state.
        final TlogPersistent.Data data = TlogPersistent.getData();
        isfirstins = data.isFirstIns;
        firstinsdeviceid = data.firstInsDeviceID;
        firstinsboxid = data.firstInsBoxID;
        useragent = TLogUtil.Device.userAgent();
        // Reads the install flag with a default of 1, then stores 0 two lines below. The first
        // init after the preference is absent reports 1, and later inits report 0 while the
        // preference persists. The write must stay after the read, or every event would report 0.
        isinstall = PCPrefer.getInt(PCPrefer.IS_INSTALL, 1);
        // The cast makes String.valueOf(Object) the chosen overload, so a null id becomes the text
        // "null".
        packtime = String.valueOf((Object) DeviceManager.getDeviceInfo().getIdByType(IdType.PACK_TIME));
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);
    }

    /**
     * Maps the SIM operator text to a code. Null or "N/A" become an empty string. Text containing
     * 电信, 移动 or 联通 becomes "0", "1" or "2", tested in that order, so text holding both 移动 and 联通
     * gives "1". Any other text passes through unchanged.
     */
    private static String simOperator() {
        final String simOperator = TLogUtil.Net.simOperator();
        if (simOperator == null) {
            return "";
        }
        if (simOperator.equals("N/A")) {
            return "";
        }
        if (simOperator.contains("电信")) {
            return "0";
        }
        if (simOperator.contains("移动")) {
            return "1";
        }
        if (simOperator.contains("联通")) {
            return "2";
        }
        return simOperator;
    }
}
