/*
 * Describes one TLog row: each public field is a column placed by its FieldOrder number, and
 * fields carrying a FieldProvider take their value from that provider class. The constructor
 * passes the fixed row name to TLogReport, and init fills the app id before the base init runs.
 */
package com.dalmeto.ad.analytics.paper.tlog;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.dalmeto.sdk.base.utils.AppUtil;

/**
 * Columns of the custom (login) event; a report parameter with a field's name fills that column.
 */
public class SDKRouterEventCustom extends TLogReport {

    public static final String NAME = "SDKRouterEventCustom";

    @FieldOrder(1)
    @FieldProvider(RequestId.class)
    public String requestid;
    @FieldOrder(2)
    public String vgameappid;
    @FieldOrder(3)
    public String eventtime = TLogUtil.currentTime();
    @FieldOrder(4)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceid;
    @FieldOrder(5)
    public String VopenID;
    @FieldOrder(6)
    public String EventStatus;
    @FieldOrder(7)
    public String EventType;
    @FieldOrder(8)
    public String EventValue;
    @FieldOrder(9)
    public String eventValue6;
    @FieldOrder(10)
    public String eventValue7;
    @FieldOrder(11)
    public String CustomData;
    @FieldOrder(12)
    public String cloudappversion;
    @FieldOrder(13)
    public String cloudrnversion;

    public SDKRouterEventCustom() {
        super(NAME);
    }

    @Override
    protected void init() {
        // valueOf turns the app id into text for the column.
        vgameappid = String.valueOf(AppUtil.getAppId());
        super.init();
    }
}
