/*
 * Decides whether a priority is printed. The strategy chain set with setLogPriorityStrategy is
 * asked once, and its answer, or INFO when it gives none, is cached in sLevel. shouldPrintLog
 * compares against that cache until resetLogLevel clears it.
 */
package com.dalmeto.sdk.log;

/**
 * Holds the priority chain and the level it last decided.
 */
public class LogUtil {

    /**
     * The level used when no strategy decides one, the same default as android.util.Log.isLoggable.
     */
    private static final int DEFAULT_LEVEL = Log.INFO;

    private static volatile LogPriorityStrategy sStrategy;
    /**
     * -1 means not yet decided; any other value is the lowest priority that passes.
     */
    private static volatile int sLevel = -1;

    public static LogPriorityStrategy getLogPriorityStrategy() {
        return sStrategy;
    }

    public static void setLogPriorityStrategy(LogPriorityStrategy strategy) {
        // Setting a strategy does not clear the cached level; call resetLogLevel afterwards so the
        // new chain is consulted.
        sStrategy = strategy;
    }

    /**
     * Drops the cached level, so the next check asks the chain again.
     */
    public static void resetLogLevel() {
        sLevel = -1;
    }

    public static boolean shouldPrintLog(int level) {
        int current = sLevel;
        if (current < 0) {
            LogPriorityStrategy strategy = sStrategy;
            current = strategy != null ? strategy.getLogPriority() : -1;
            // Example: a chain answering WARN (5) makes shouldPrintLog(INFO=4) false and
            // shouldPrintLog(ERROR=6) true. With no chain or no answer the level is INFO, so DEBUG
            // is dropped.
            if (current < 0) current = DEFAULT_LEVEL;
            sLevel = current;
        }
        return level >= current;
    }
}
