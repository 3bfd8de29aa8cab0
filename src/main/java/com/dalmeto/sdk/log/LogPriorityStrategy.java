/*
 * Chain of responsibility for the minimum log priority. Each subclass answers getPriority from one
 * source, links are joined with setNext, and getLogPriority walks from this link onward until one
 * answers. parsePriority turns the names that both shipped strategies read into priority numbers.
 * LogUtil holds the head of the chain and caches its answer.
 */
package com.dalmeto.sdk.log;

/**
 * One link of a chain that decides the lowest priority to print; a link that has no answer asks the next.
 */
public abstract class LogPriorityStrategy {

    private LogPriorityStrategy next;

    public LogPriorityStrategy getNext() {
        return next;
    }

    public void setNext(LogPriorityStrategy next) {
        this.next = next;
    }

    /**
     * @return the priority this link decides, or -1 when it has none
     */
    protected abstract int getPriority();

    /**
     * @return the first priority the chain decides, or -1 when no link has one
     */
    public final int getLogPriority() {
        // Any value of 0 or more counts as an answer: a settings link giving -1 followed by a
        // getprop link giving DEBUG makes the head return 3.
        int priority = getPriority();
        if (priority >= 0) return priority;
        // The recursion ends at the first answer or at a link whose next is null, so the chain
        // must not loop back on itself or this never returns.
        return next != null ? next.getLogPriority() : -1;
    }

    /**
     * Maps the names used by {@code setprop log.tag.<TAG>} (VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS)
     * to a priority; anything else gives -1.
     */
    protected static int parsePriority(String value) {
        if (value == null) return -1;
        // The value is trimmed and upper-cased with Locale.ROOT, so " debug " and "d" both give
        // DEBUG whatever the device language; an empty string falls to the default.
        switch (value.trim().toUpperCase(java.util.Locale.ROOT)) {
            case "VERBOSE": case "V": return Log.VERBOSE;
            case "DEBUG": case "D": return Log.DEBUG;
            case "INFO": case "I": return Log.INFO;
            case "WARN": case "W": return Log.WARN;
            case "ERROR": case "E": return Log.ERROR;
            case "ASSERT": case "A": return Log.ASSERT;
            // This is one above ASSERT, giving 8. In LogUtil.shouldPrintLog even ASSERT fails (7
            // >= 8 is false), so SUPPRESS silences everything.
            case "SUPPRESS": case "S": return Log.ASSERT + 1;
            default: return -1;
        }
    }
}
