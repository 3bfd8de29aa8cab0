/*
 * Wraps a TLogReport behind a deprecated facade. TLog.Builder forwards every setter to an inner
 * TLogReport.Builder made from the table name, and Builder.create() asks that inner builder for a
 * report, which the new TLog then holds. Setters taking Object cast their argument to the library
 * type they forward to, so a wrong value fails with ClassCastException at the setter call, not at
 * create(). TLogConfig exposes constants of those types for such callers. Once built, reportTLog,
 * getLog and getTableName all work through the same held reporter.
 */
package com.dalmeto.tlog;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import java.util.Map;
import java.util.concurrent.Executor;

@Deprecated
public class TLog {
    /**
     * Set once in the constructor and never replaced, so every call on this TLog reaches the same
     * report.
     */
    private final TLogReport reporter;

    public TLog(TLogReport reporter) {//最终创建的Tlog会持有一个TLogReport对象
        this.reporter = reporter;
    }

    public TLogReport getReporter() {
        return reporter;
    }

    /**
     * Only reached from Builder.create(). It reads the builder's inner TLogReport.Builder, so each
     * call makes a fresh TLogReport from whatever settings were forwarded up to then.
     */
    private static TLog create(TLog.Builder builder){
        TLogReport report = builder.builder.create();
        return new TLog(report);
    }
    public static class Builder {
        private final TLogReport.Builder builder;

        /**
         * The table name goes straight to the inner builder, and nothing here checks it for null
         * or empty.
         */
        public Builder(String tableName) {
            builder = new TLogReport.Builder(tableName);
        }
        public Builder setPartEvent(String partEvent) {
            builder.setPartEvent(partEvent);
            return this;
        }

        /**
         * The cast throws ClassCastException unless the value is a TLogReport.CheckPolicy, for
         * example TLogConfig.CheckPolicy_STRICT.
         */
        public Builder setFieldCheckPolicy(Object fieldCheckPolicy) {
            builder.setFieldCheckPolicy((TLogReport.CheckPolicy) fieldCheckPolicy);
            return this;
        }

        public Builder setParameter(Map<String, ?> para) {
            builder.setParameter(para);
            return this;
        }

        public Builder setParameter(String key, Object value) {
            builder.setParameter(key, value);
            return this;
        }

        public Builder cache(boolean cache) {
            builder.cache(cache);
            return this;
        }

        public Builder setCacheType(Object cacheType) {
            builder.setCacheType((TLogType) cacheType);
            return this;
        }

        public Builder setExecutor(Executor executor) {
            builder.setExecutor(executor);
            return this;
        }

        public Builder setImportance(Object importance) {
            builder.setImportance((Importance) importance);
            return this;
        }

        public Builder setClazz(Class<?> clazz) {
            // A raw cast, so the wildcard Class<?> fits the inner builder's parameter type.
            builder.setClazz((Class) clazz);
            return this;
        }

        public Builder addHeader(String key, Object header) {
            builder.addHeader(key,header);
            return this;
        }

        public Builder addHeader(Map<String, String> headers){
            builder.addHeader(headers);
            return this;
        }

        public Builder setLogConverter(Converter<String, String> converter){
            builder.setLogConverter(converter);
            return this;
        }

        public Builder setReportCallback(Object callback){
            builder.setReportCallback((TLogReport.ReportCallback) callback);
            return this;
        }

        public Builder setReportPolicy(Object policy) {
            builder.setReportPolicy((TLogReport.ReportPolicy) policy);
            return this;
        }

        public Builder setTlogGenerator(Object generator) {
            builder.setTlogGenerator((ITLogGenerator) generator);
            return this;
        }

        public Builder setReportQueue(Object queue) {
            builder.setReportQueue((IReportQueue) queue);
            return this;
        }

        public TLog create(){
            return TLog.create(this);//生成TLog对象
        }
    }

    //TLog公共封装方法
    public void reportTLog() {
        reporter.reportTLog();
    }

    public String getLog() {
        return reporter.getLog();
    }

    /**
     * Reads the public name field of the held report, not a getter.
     */
    public String getTableName() {
        return reporter.name;
    }

    /**
     * Same as builder(tableName); each call returns a new, independent Builder.
     */
    public static Builder newBuilder(String tableName) {
        return builder(tableName);
    }

    public static Builder builder(String tableName) {
        return new Builder(tableName);
    }


}
