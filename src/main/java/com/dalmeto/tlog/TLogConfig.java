/*
 * Gathers constants, Class objects and static helpers from the tlog library in one class, so
 * callers can reach them through com.dalmeto.tlog alone. The constants are the values that
 * TLog.Builder's Object-typed setters cast to. The helpers forward directly to TlogEncrypt or
 * build a QoS cache type from JSON.
 */
package com.dalmeto.tlog;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.secure.EnDecrypt;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.util.Map;

/**
 * TLog配置类
 */
public class TLogConfig {

    /**
     * 常量封装
     */
    public static final TLogReport.CheckPolicy CheckPolicy_NORMAL = TLogReport.CheckPolicy.NORMAL;
    public static final TLogReport.CheckPolicy CheckPolicy_STRICT = TLogReport.CheckPolicy.STRICT;

    public static final TLogType TLogType_SdkRouterEvent = TLogType.SdkRouterEvent;
    public static final TLogType TLogType_QosLogin = TLogType.QosLogin;
    public static final TLogType TLogType_Ping = TLogType.Ping;
    public static final TLogType TLogType_PackageUpdate = TLogType.PackageUpdate;

    /**
     * These TLogGroup values are declared as TLogType, so they can be passed to
     * TLog.Builder.setCacheType just like the TLogType constants above.
     */
    public static final TLogType TLogGroup_COMMON = TLogGroup.COMMON;
    public static final TLogType TLogGroup_QOS = TLogGroup.QOS;
    public static final TLogType TLogGroup_HighImportance = TLogGroup.HighImportance;

    public static final Importance Importance_NORMAL = Importance.NORMAL;
    public static final Importance Importance_HIGH = Importance.HIGH;

    /**
     * 各种class封装
     */
    public static final Class<TLogReport> _class_TLogReport = TLogReport.class;
    /**
     * Field names put a dollar sign where the nested type's binary class name has one, e.g.
     * TLogReport$Builder for TLogReport.Builder.
     */
    public static final Class<TLogReport.Builder> _class_TLogReport$Builder = TLogReport.Builder.class;
    public static final Class<TLogReport.CheckPolicy> _class_CheckPolicy = TLogReport.CheckPolicy.class;
    public static final Class<TLogType> _class_TLogType = TLogType.class;
    public static final Class<Importance> _class_Importance = Importance.class;
    public static final Class<TLog> _class_TLog = TLog.class;
    public static final Class<TLog.Builder> _class_TLog$Builder = TLog.Builder.class;
    public static final Class<Converter> _class_Converter = Converter.class;
    public static final Class<TLogReport.ReportCallback> _class_ReportCallback = TLogReport.ReportCallback.class;
    public static final Class<TLogReport.ReportPolicy> _class_ReportPolicy = TLogReport.ReportPolicy.class;

    /**
     * 各种方法封装
     */
    public static Converter<String, String> getLogConverter() {
        // Each of these three helpers returns what TlogEncrypt yields, with no caching in this
        // class.
        return TlogEncrypt.getLogConverter();
    }

    public static Map<String, String> getRequestHeader() {
        return TlogEncrypt.getRequestHeader();
    }

    public static EnDecrypt getEnDecrypt() {
        return TlogEncrypt.getEnDecrypt();
    }

    /**
     * Parses jsonString with fastjson into QosJoinParams, then pairs it with accountId in a
     * TlogQosCacheType. The result is returned as a TLogType, so it can serve as a cache type in
     * TLog.Builder.setCacheType.
     */
    public static TLogType newTlogQosJsonCacheType(String jsonString,String accountId){
        return new TLogJson.TlogQosCacheType(JSON.parseObject(jsonString, QosJoinParams.class),accountId);
    }


}
