/*
 * Builds a device add-on record that pairs identifiers saved at first install with values read
 * now. The request, activity and session ids are fixed by field initializers when the object is
 * created. init runs the parent's init, copies six first-install values from persisted data, then
 * reads the current Android id, user agent, system language and a short user agent.
 * getLastLocalIndex is overridden to return a fixed value.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

public class SDKRouterEventDeviceAddOn extends TLogReport {

    /**
     * requestID2 comes from UuidProvider.newId when each object is created, so every record
     * carries its own value.
     */
    @FieldOrder(1)
    public String requestID2 = UuidProvider.newId();
    @FieldOrder(2)
    public String activityID = ActivityIdProvider.getId();
    /**
     * Whatever TLogLazy.getEventId returns at creation time is stored in its string form.
     */
    @FieldOrder(3)
    public String sessionID = String.valueOf(TLogLazy.getEventId());
    @FieldOrder(4)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceID2;
    @FieldOrder(5)
    @FieldProvider(PUIDProvider.class)
    public String paperDevice2;
    @FieldOrder(6)
    public String firstInsBoxID2;
    @FieldOrder(7)
    @FieldProvider(BoxIdProvider.class)
    public String dynamicBoxID;
    @FieldOrder(8)
    public String firstInsAFID;
    @FieldOrder(9)
    @FieldProvider(AFUidProvider.class)
    public String dynamicAFID;
    @FieldOrder(10)
    public String firstInsFirebaseID;
    @FieldOrder(11)
    @FieldProvider(FirebaseIdProvider.class)
    public String dynamicFirebaseID;
    @FieldOrder(12)
    public String firstInsIDFA;
    @FieldOrder(13)
    public String dynamicIDFA;
    @FieldOrder(14)
    public String firstInsIDFV;
    @FieldOrder(15)
    public String dynamicIDFV;
    @FieldOrder(16)
    public String firstInsAndroidID;
    @FieldOrder(17)
    public String dynamicAndroidID;
    @FieldOrder(18)
    public String firstInsGaid;
    @FieldOrder(19)
    @FieldProvider(GaidProvider.class)
    public String dynamicGaid;
    @FieldOrder(20)
    public String firstInsOaid;
    @FieldOrder(21)
    @FieldProvider(OaidProvider.class)
    public String dynamicOaid;
    @FieldOrder(22)
    public String firstInsCAID;
    @FieldOrder(23)
    public String dynamicCAID;
    @FieldOrder(24)
    public String userAgent;
    @FieldOrder(25)
    public String systemLang;

    @FieldOrder(26)
    public String eventValue200;
    @FieldOrder(27)
    public String eventValue201;
    @FieldOrder(28)
    public String eventValue202;
    @FieldOrder(29)
    public String eventValue203;
    @FieldOrder(30)
    public String eventValue204;
    @FieldOrder(31)
    public String eventValue205;
    @FieldOrder(32)
    public String eventValue206;
    @FieldOrder(33)
    public String eventValue207;
    @FieldOrder(34)
    public String eventValue208;
    @FieldOrder(35)
    public String eventValue209;


    protected SDKRouterEventDeviceAddOn() {
        super("SDKRouterEventDeviceAddOn");
    }

    @Override
    protected void init() {
        super.init();

        // One snapshot of persisted first-install data feeds the six firstIns fields below, so
        // they all reflect the same stored state.
        final TlogPersistentProvider.Data data = TlogPersistentProvider.getData();
        firstInsAndroidID = data.getFirstInsAndroidID();
        firstInsBoxID2 = data.getFirstInsBoxID2();
        firstInsAFID = data.getFirstInsAFID();

        firstInsOaid = data.getFirstInsOaid();
        firstInsFirebaseID = data.getFirstInsFirebaseID();
        firstInsGaid = data.getFirstInsGaid();

        // The live counterpart of firstInsAndroidID, read from the device on every init.
        dynamicAndroidID = TLogUtil.Device.androidId();
        userAgent = TLogUtil.Device.userAgent();
        systemLang = TLogUtil.Device.systemLang();

        // eventValue200 holds the short form of the user agent, while userAgent holds the full
        // one.
        eventValue200 = TLogLazy.shortUserAgent();

    }

    @Override
    public float getLastLocalIndex() {
        return Float.MAX_VALUE;
    }
}
