/*
 * Builds a fresh snapshot of first-install identifiers for tlog fields. getData() queries
 * DeviceManager's device info once per first-install ID type and copies each result into a new
 * Data object. Data is a fastjson-serializable holder whose JSON keys match its field names and
 * whose setters return this for chaining. getData() fills six of the seven fields; firstInsCAID
 * stays null unless a caller sets it. Data also offers a shared instance through getInstance(),
 * which getData() does not use.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class TlogPersistentProvider extends FieldProvider.Provider<TlogPersistentProvider.Data> {

    /**
     * Empty; calling it registers nothing and has no effect on getData().
     */
    public static void registeridDispatcher() {
    }

    @Override
    public Data get() {
        return getData();
    }

    /**
     * Builds a new Data on every call instead of filling the shared DATA instance, so setter calls
     * on one result never change another. The IDs are not cached, so each call repeats all six
     * lookups.
     */
    public static Data getData() {
        Data data = new Data();
        IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        data.firstInsBoxID2 = deviceInfo.getIdByType(IdType.FIRST_INS_BOX_ID);
        data.firstInsAFID = deviceInfo.getIdByType(IdType.FIRST_INS_APPSFLYER_ID);
        data.firstInsAndroidID = deviceInfo.getIdByType(IdType.FIRST_INS_ANDROID_ID);
        data.firstInsGaid = deviceInfo.getIdByType(IdType.FIRST_INS_GAID);
        data.firstInsOaid = deviceInfo.getIdByType(IdType.FIRST_INS_OAID);
        data.firstInsFirebaseID = deviceInfo.getIdByType(IdType.FIRST_INS_FIREBASE_ID);
        return data;
    }

    public static class Data {
        /**
         * Shared instance returned by getInstance(). It starts with every field null and changes
         * only through setters called on it.
         */
        private static final Data DATA = new Data();
        @JSONField(name = "firstInsBoxID2") private String firstInsBoxID2;
        @JSONField(name = "firstInsFirebaseID") private String firstInsFirebaseID;
        @JSONField(name = "firstInsAndroidID") private String firstInsAndroidID;
        @JSONField(name = "firstInsGaid") private String firstInsGaid;
        @JSONField(name = "firstInsOaid") private String firstInsOaid;
        @JSONField(name = "firstInsCAID") private String firstInsCAID;
        @JSONField(name = "firstInsAFID") private String firstInsAFID;

        public static Data getInstance() {
            return DATA;
        }

        public String getFirstInsBoxID2() {
            return firstInsBoxID2;
        }

        /**
         * Each setter returns this so calls can be chained, e.g. new
         * Data().setFirstInsGaid(g).setFirstInsOaid(o).
         */
        public Data setFirstInsBoxID2(String firstInsBoxID2) {
            this.firstInsBoxID2 = firstInsBoxID2;
            return this;
        }

        public String getFirstInsFirebaseID() {
            return firstInsFirebaseID;
        }

        public Data setFirstInsFirebaseID(String firstInsFirebaseID) {
            this.firstInsFirebaseID = firstInsFirebaseID;
            return this;
        }

        public String getFirstInsAndroidID() {
            return firstInsAndroidID;
        }

        public Data setFirstInsAndroidID(String firstInsAndroidID) {
            this.firstInsAndroidID = firstInsAndroidID;
            return this;
        }

        public String getFirstInsGaid() {
            return firstInsGaid;
        }

        public Data setFirstInsGaid(String firstInsGaid) {
            this.firstInsGaid = firstInsGaid;
            return this;
        }

        public String getFirstInsOaid() {
            return firstInsOaid;
        }

        public Data setFirstInsOaid(String firstInsOaid) {
            this.firstInsOaid = firstInsOaid;
            return this;
        }

        public String getFirstInsCAID() {
            return firstInsCAID;
        }

        public Data setFirstInsCAID(String firstInsCAID) {
            this.firstInsCAID = firstInsCAID;
            return this;
        }

        public String getFirstInsAFID() {
            return firstInsAFID;
        }

        public Data setFirstInsAFID(String firstInsAFID) {
            this.firstInsAFID = firstInsAFID;
            return this;
        }
    }
}
