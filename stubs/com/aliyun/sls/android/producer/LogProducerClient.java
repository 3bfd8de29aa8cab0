// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

/** Keeps the logs it is given; there is no log service to send them to. */
public class LogProducerClient {

    private final LogProducerConfig config;
    /**
     * Never called here, since nothing is sent; the real client reports each send's result through
     * this callback.
     */
    private final LogProducerCallback callback;
    final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
    }

    public synchronized LogProducerResult addLog(Log log) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        logs.add(log);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
