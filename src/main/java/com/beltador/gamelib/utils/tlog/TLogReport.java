/*
 * Builds one log entry from a report object and routes it through the XSDK. A Builder copies its
 * settings into a new TLogReport, or into a subclass made by reflection. reportTLog then runs, on
 * its queue or executor, init to fill provider fields, getLog to join the name, the ordered field
 * values and any leftover parameters, the optional converter, the report policy and the callback.
 * Field order comes from FieldOrder values on public instance fields of the runtime class, read
 * again by reflection on every call.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.dalmeto.sdk.core.XSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;

/**
 * One TLog: the public {@link FieldOrder} fields of a subclass plus free parameters, written as a
 * '|'-separated line (or by a generator) and handed to the TLog routes of the XSDK.
 */
public class TLogReport {

    public static final String API_SEND = "papersdk://api/tlog/send";

    public enum CheckPolicy {
        /** parameters that match no field are appended to the line */
        NORMAL,
        /** parameters that match no field are an error */
        STRICT
    }

    public interface ReportCallback {

        void onReported(TLogReport report, String log);
    }

    /**
     * Where a formatted log goes.
     */
    public interface ReportPolicy {

        void report(TLogReport report, String log);
    }

    /**
     * Used when no policy is set: every setting of the report goes by name into one ordered JSON
     * body, headers included. A cache type whose router() is null falls back to API_SEND.
     */
    private static final ReportPolicy DEFAULT_POLICY = (report, log) -> {
        JSONObject body = new JSONObject(true);
        body.put("name", report.name);
        body.put("log", log);
        body.put("cache", report.cache);
        body.put("cacheType", report.cacheType.name());
        body.put("importance", report.importance.name());
        body.put("headers", report.headers);
        String router = report.cacheType.router();
        send(router != null ? router : API_SEND, body);
    };

    /**
     * Public and final; it starts every line and names the body in both policies.
     */
    public final String name;

    private String partEvent;
    private CheckPolicy checkPolicy = CheckPolicy.NORMAL;
    /**
     * Insertion-ordered, so extra parameters reach the line in the order they were first set.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private boolean cache;
    /**
     * Defaults to COMMON; the Builder replaces it only with a non-null type.
     */
    private TLogType cacheType = TLogGroup.COMMON;
    private Executor executor;
    private Importance importance = Importance.NORMAL;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Converter<String, String> logConverter;
    private ReportCallback reportCallback;
    private ReportPolicy reportPolicy = DEFAULT_POLICY;
    private ITLogGenerator generator;
    private IReportQueue reportQueue;

    /**
     * Builder.create calls a subclass's no-argument constructor, not this one with the builder's
     * name. Such a subclass must therefore pass its own name here.
     */
    public TLogReport(String name) {
        this.name = name;
    }

    /**
     * Fills the fields just before the log is made; the base fills null {@link FieldProvider}
     * fields from their providers.
     */
    protected void init() {
        // Only fields still null are filled, so a value set before the report runs wins over the
        // provider. Primitive fields never read as null, so providers apply only to object fields.
        // A failing provider is logged, its field stays null, and the loop goes on.
        for (Field field : orderedFields()) {
            FieldProvider provider = field.getAnnotation(FieldProvider.class);
            try {
                if (provider != null && field.get(this) == null) {
                    // A new provider instance is made for each field on every call. A provider
                    // class without a no-argument constructor fails here and is only logged.
                    Constructor<? extends FieldProvider.Provider> c = provider.value().getDeclaredConstructor();
                    c.setAccessible(true);
                    field.set(this, c.newInstance().get());
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                PGLog.w(e);
            }
        }
    }

    /**
     * The highest field position written to the line; later fields are left out.
     */
    public float getLastLocalIndex() {
        // The list is sorted ascending, so the last entry holds the largest position, and no
        // fields gives 0. A subclass returning a lower value cuts off the later columns in getLog.
        List<Field> fields = orderedFields();
        return fields.isEmpty() ? 0 : fields.get(fields.size() - 1).getAnnotation(FieldOrder.class).value();
    }

    private List<Field> orderedFields() {
        List<Field> fields = new ArrayList<>();
        // getFields sees public fields of the runtime class and its superclasses, so inherited
        // ordered fields join the line too. Private and protected fields never do.
        for (Field field : getClass().getFields()) {
            if (field.isAnnotationPresent(FieldOrder.class) && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        // The sort is stable, so two fields with the same position keep the order getFields
        // returned, and the JVM does not fix that order.
        Collections.sort(fields, Comparator.comparingInt(f -> f.getAnnotation(FieldOrder.class).value()));
        return fields;
    }

    /**
     * The fields in position order, name to value.
     */
    public Map<String, Object> getFieldValues() {
        // Reads current values, so calling this before init shows unfilled provider fields as
        // null. An unreadable field is logged and left out.
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : orderedFields()) {
            try {
                values.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                PGLog.w(e);
            }
        }
        return values;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public String getPartEvent() {
        return partEvent;
    }

    /**
     * name|field1|field2|...|extra parameters; a parameter named like a field fills that field's
     * column.
     */
    public String getLog() {
        // A generator replaces the whole line format, and with it the STRICT check below.
        if (generator != null) {
            return generator.create(this);
        }
        // A copy, so matched parameters can be removed without touching the report's own map.
        // Example: name login, fields a(1)=5 and b(2)=null, parameters {b=7, c=x} gives
        // "login|5|7|x". Under STRICT the leftover c throws instead.
        Map<String, Object> extra = new LinkedHashMap<>(parameters);
        StringBuilder line = new StringBuilder(name);
        float last = getLastLocalIndex();
        for (Field field : orderedFields()) {
            // Never true with the base getLastLocalIndex, since last is the largest position. The
            // break lets a lower value end the line early.
            if (field.getAnnotation(FieldOrder.class).value() > last) {
                break;
            }
            Object value;
            try {
                // A parameter named like the field wins even when its value is null, which writes
                // an empty column.
                value = extra.containsKey(field.getName()) ? extra.remove(field.getName()) : field.get(this);
            } catch (IllegalAccessException e) {
                value = null;
            }
            // null writes an empty column, so a field's column is never skipped.
            line.append('|').append(value == null ? "" : value);
        }
        // Thrown inside reportTLog's task, where the RuntimeException catch logs it and nothing is
        // sent.
        if (checkPolicy == CheckPolicy.STRICT && !extra.isEmpty()) {
            throw new IllegalArgumentException(name + " has no fields " + extra.keySet());
        }
        for (Object value : extra.values()) {
            line.append('|').append(value == null ? "" : value);
        }
        return line.toString();
    }

    /**
     * Makes the log on the report's executor (or queue) and hands it to the report policy.
     */
    public void reportTLog() {
        // All steps run inside the task, so they see the report as it stands when the task runs,
        // not when reportTLog was called.
        Runnable send = () -> {
            try {
                init();
                String log = getLog();
                // The converter sees the finished line, generator output included, and the policy
                // and the callback both get its result.
                if (logConverter != null) {
                    log = logConverter.convert(log);
                }
                reportPolicy.report(this, log);
                if (reportCallback != null) {
                    reportCallback.onReported(this, log);
                }
            } catch (RuntimeException e) {
                // A runtime failure in any step is logged and skips the steps after it. The
                // callback therefore fires only after the policy returned normally.
                PGLog.w(e);
            }
        };
        // A queue takes priority over the executor. With neither, the SDK's shared background
        // executor is used, and reportTLog returns before the log is made.
        if (reportQueue != null) {
            reportQueue.enqueue(send);
        } else {
            (executor != null ? executor : SDKExecutorSupplier.getInstance().forBackgroundTasks()).execute(send);
        }
    }

    /**
     * Routes a log to the XSDK; the answer is only logged, it does not go to the game.
     */
    static void send(String api, JSONObject body) {
        // Only a non-zero ret is logged. The lambda returns Unit.INSTANCE because the callback is
        // a Kotlin function type.
        XSdk.route(api, body.toJSONString(), response -> {
            if (response.ret() != 0) {
                PGLog.d("tlog " + api + " ret=" + response.ret() + " " + response.msg());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Collects settings that create copies into a new report. The parameter and header maps are
     * copied, so a builder can be reused, but the converter, callback, policy, generator and queue
     * objects are shared.
     */
    public static class Builder {

        private final String name;
        private String partEvent;
        private CheckPolicy checkPolicy = CheckPolicy.NORMAL;
        private final Map<String, Object> parameters = new LinkedHashMap<>();
        private boolean cache;
        /**
         * Left null unless set, as is reportPolicy, so create keeps the report's own defaults for
         * both.
         */
        private TLogType cacheType;
        private Executor executor;
        private Importance importance = Importance.NORMAL;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Converter<String, String> logConverter;
        private ReportCallback reportCallback;
        private ReportPolicy reportPolicy;
        private ITLogGenerator generator;
        private IReportQueue reportQueue;
        private Class<? extends TLogReport> clazz;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setPartEvent(String partEvent) {
            this.partEvent = partEvent;
            return this;
        }

        public Builder setFieldCheckPolicy(CheckPolicy checkPolicy) {
            this.checkPolicy = checkPolicy;
            return this;
        }

        /**
         * Merges into the existing parameters. A repeated key replaces its value but keeps its
         * first position.
         */
        public Builder setParameter(Map<String, ?> parameters) {
            if (parameters != null) {
                this.parameters.putAll(parameters);
            }
            return this;
        }

        public Builder setParameter(String key, Object value) {
            parameters.put(key, value);
            return this;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setCacheType(TLogType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setImportance(Importance importance) {
            this.importance = importance;
            return this;
        }

        /**
         * The report class whose fields make the line; it needs a constructor without arguments.
         */
        public Builder setClazz(Class<? extends TLogReport> clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * String.valueOf turns a null header into the text "null".
         */
        public Builder addHeader(String key, Object header) {
            headers.put(key, String.valueOf(header));
            return this;
        }

        /**
         * Unlike the single-key form, values are taken as given, null included.
         */
        public Builder addHeader(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder setLogConverter(Converter<String, String> converter) {
            this.logConverter = converter;
            return this;
        }

        public Builder setReportCallback(ReportCallback callback) {
            this.reportCallback = callback;
            return this;
        }

        public Builder setReportPolicy(ReportPolicy policy) {
            this.reportPolicy = policy;
            return this;
        }

        public Builder setTlogGenerator(ITLogGenerator generator) {
            this.generator = generator;
            return this;
        }

        public Builder setReportQueue(IReportQueue queue) {
            this.reportQueue = queue;
            return this;
        }

        public TLogReport create() {
            TLogReport report;
            if (clazz == null) {
                report = new TLogReport(name);
            } else {
                try {
                    Constructor<? extends TLogReport> c = clazz.getDeclaredConstructor();
                    // setAccessible lets a private no-argument constructor be used.
                    c.setAccessible(true);
                    report = c.newInstance();
                } catch (ReflectiveOperationException e) {
                    // Any reflection failure, including a constructor that throws, surfaces from
                    // create rather than from reportTLog.
                    throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
                }
            }
            // These writes reach the new report's private fields because Builder is nested in
            // TLogReport.
            report.partEvent = partEvent;
            report.checkPolicy = checkPolicy;
            // putAll adds to whatever the subclass constructor already put in parameters, so
            // builder values overwrite keys of the same name.
            report.parameters.putAll(parameters);
            report.cache = cache;
            if (cacheType != null) {
                report.cacheType = cacheType;
            }
            report.executor = executor;
            report.importance = importance;
            report.headers.putAll(headers);
            report.logConverter = logConverter;
            report.reportCallback = reportCallback;
            if (reportPolicy != null) {
                report.reportPolicy = reportPolicy;
            }
            report.generator = generator;
            report.reportQueue = reportQueue;
            return report;
        }
    }
}
