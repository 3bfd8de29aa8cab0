/*
 * Static logging front for the SDK. Each level method (v, d, i, w, e, wtf) fixes a priority and
 * forwards to println, which calls XLog.writeFile first and then the LogNode set with setLogNode.
 * No level filter is applied here, and LogUtil.shouldPrintLog is never consulted by these methods.
 * Log.TAG is the only other shared state, and the priority strategies read it.
 */
package com.dalmeto.sdk.log;

/**
 * Logging front: every call is handed to the current {@link LogNode}; with no node set nothing is printed.
 * Each call also goes to XLog's log file while it is set.
 */
public class Log {

    /**
     * The constants equal the platform values (VERBOSE 2 up to ASSERT 7), so priorities can be
     * compared numerically and passed to android.util.Log unchanged.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Public and writable: the priority strategies build their key as "log.tag." + TAG each time
     * they run, so changing TAG changes which property they read.
     */
    public static String TAG = "Log";

    /**
     * Volatile, so a node set on one thread is seen by logging calls on any other thread.
     */
    private static volatile LogNode sLogNode;

    public static LogNode getLogNode() {
        return sLogNode;
    }

    public static void setLogNode(LogNode node) {
        sLogNode = node;
    }

    public static void println(int priority, String tag, String msg, Throwable tr) {
        // Called first, whether or not a node is set.
        XLog.writeFile(priority, tag, msg, tr);
        // The volatile field is read once into a local, so a setLogNode(null) from another thread
        // between the check and the call cannot cause a NullPointerException.
        LogNode node = sLogNode;
        if (node != null) {
            node.println(priority, tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        println(VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        println(DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        println(INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        println(WARN, tag, msg, null);
    }

    /**
     * Passes a null message: every LogNode must accept msg == null here and in wtf(tag, tr), and
     * tr == null in the two-argument forms.
     */
    public static void w(String tag, Throwable tr) {
        println(WARN, tag, null, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        println(ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(ERROR, tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        println(ASSERT, tag, msg, null);
    }

    public static void wtf(String tag, Throwable tr) {
        println(ASSERT, tag, null, tr);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        println(ASSERT, tag, msg, tr);
    }
}
