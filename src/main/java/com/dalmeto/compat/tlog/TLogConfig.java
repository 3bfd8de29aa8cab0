package com.dalmeto.compat.tlog;

/**
 * The legacy name of {@link com.dalmeto.tlog.TLogConfig}; its constants are inherited.
 */
public class TLogConfig extends com.dalmeto.tlog.TLogConfig {
}
