/*
 * Server configuration extended with log, tracking, token-renewal and reporting switches, each
 * mapped to a JSON key through fastjson annotations. Every field starts with a default, so a key
 * missing from the server payload keeps the value set here. Jwt, for instance, falls back to a
 * fresh instance and its 360-hour countdown when no cached config exists.
 */
package com.beltador.compat.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.adapter.Bool2IntSerializer;
import com.beltador.gamelib.model.adapter.Int2BoolDeSerializer;
import com.beltador.gamelib.model.bean.ServerConfig;

public class ServerConfigCompat extends ServerConfig {

    /**
     * Bit flags combined in aliLogCheckPoint; the default 0x01 | 0x02 = 3 enables both
     * checkpoints.
     */
    private static final int ALIYUN_CHECK_POINT_2 = 0x01;
    private static final int ALIYUN_CHECK_POINT_3 = 0x02;

    /**
     * The JSON value is converted to and from the boolean through the two adapter classes named
     * here, not by fastjson's default handling.
     */
    @JSONField(name = "ali_log_switch", serializeUsing = Bool2IntSerializer.class, deserializeUsing = Int2BoolDeSerializer.class)
    private boolean aliLogOpen;


    @JSONField(name = "trackingio_switch")
    private TrackingConfig[] trackingConfigs;

    @JSONField(name = "refreshTokenCountdown")
    private long refreshTokenCountdown = 360;

    /** 阿里云日志检查点（位标记） */
    @JSONField(name = "ali_log_checkpoint")
    private int aliLogCheckPoint = ALIYUN_CHECK_POINT_2 | ALIYUN_CHECK_POINT_3;

    /** 是否开启请求日志上报 */
    @JSONField(name = "enableReportRequest")
    private int enableReportRequest = 1;

    /** 是否开启取消操作上报 */
    @JSONField(name = "enableReportCancel")
    private int enableReportCancel = 1;

    /** App Log 购买过滤字段 */
    @JSONField(name = "appLogPurchaseFilter")
    private String appLogPurchaseFilter = "cloudgameshop";

    /**
     * Overridden so that reads and writes use this class's field, which carries the annotation and
     * the default.
     */
    @Override
    public long getRefreshTokenCountdown() {
        return refreshTokenCountdown;
    }

    @Override
    public void setRefreshTokenCountdown(long refreshTokenCountdown) {
        this.refreshTokenCountdown = refreshTokenCountdown;
    }

    public boolean isAliLogOpen() {
        return aliLogOpen;
    }

    public void setAliLogOpen(boolean aliLogOpen) {
        this.aliLogOpen = aliLogOpen;
    }

    public TrackingConfig[] getTrackingConfigs() {
        return trackingConfigs;
    }

    public void setTrackingConfigs(TrackingConfig[] trackingConfigs) {
        this.trackingConfigs = trackingConfigs;
    }

    public int getAliLogCheckPoint() {
        return aliLogCheckPoint;
    }

    public void setAliLogCheckPoint(int aliLogCheckPoint) {
        this.aliLogCheckPoint = aliLogCheckPoint;
    }

    /**
     * Tests bit 0x01: a server value of 2 makes this false while isEnableCheckPoint3 returns true.
     */
    public boolean isEnableCheckPoint2() {
        return (aliLogCheckPoint & ALIYUN_CHECK_POINT_2) != 0;
    }

    public boolean isEnableCheckPoint3() {
        return (aliLogCheckPoint & ALIYUN_CHECK_POINT_3) != 0;
    }

    public int getEnableReportRequest() {
        return enableReportRequest;
    }

    public void setEnableReportRequest(int enableReportRequest) {
        this.enableReportRequest = enableReportRequest;
    }

    public int getEnableReportCancel() {
        return enableReportCancel;
    }

    public void setEnableReportCancel(int enableReportCancel) {
        this.enableReportCancel = enableReportCancel;
    }

    public String getAppLogPurchaseFilter() {
        return appLogPurchaseFilter;
    }

    public void setAppLogPurchaseFilter(String appLogPurchaseFilter) {
        this.appLogPurchaseFilter = appLogPurchaseFilter;
    }
}
