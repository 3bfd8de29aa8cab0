/*
 * Static front end for SDK logging: each level method forwards to Log with the shared Log.TAG, so
 * setTAG changes the tag for every later call. init installs a chain of priority strategies and a
 * DeveloperNode, which asks shouldPrintLog before printing to logcat. A folder set by setLogFile
 * makes writeFile append formatted lines to a daily file there.
 */
package com.dalmeto.sdk.log;

import com.dalmeto.sdk.log.priority.LogPriorityGetpropReflectStrategy;
import com.dalmeto.sdk.log.priority.LogPrioritySettingsStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XLog {

    static {
        // Runs at class load, so "DALREMEX" is the default tag before init() or setTAG().
        Log.TAG = "DALREMEX";
    }

    public static void init() {
        // The settings strategy heads the chain, with the getprop reflect strategy linked as its
        // next, and the chain is installed before the developer node.
        LogPrioritySettingsStrategy first = new LogPrioritySettingsStrategy();
        first.setNext(new LogPriorityGetpropReflectStrategy());
        setLogPriorityStrategy(first);
        setLogNode(new DeveloperNode());
    }

    public static void setTAG(String tag) {
        Log.TAG = tag;
    }

    public static String getTAG() {
        return Log.TAG;
    }

    public static void i(String msg) {
        Log.i(Log.TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(Log.TAG, msg, tr);
    }

    /**
     * The Throwable-only overloads of i, d and e pass the stack trace as message text, while w and
     * wtf pass the throwable itself.
     */
    public static void i(Throwable tr) {
        Log.i(Log.TAG, android.util.Log.getStackTraceString(tr));
    }

    public static void d(Throwable tr) {
        Log.d(Log.TAG, android.util.Log.getStackTraceString(tr));
    }

    public static void d(String msg) {
        Log.d(Log.TAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(Log.TAG, msg, tr);
    }

    public static void w(String msg) {
        Log.w(Log.TAG, msg);
    }

    public static void w(Throwable tr) {
        Log.w(Log.TAG, tr);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(Log.TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(Log.TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(Log.TAG, msg, tr);
    }

    public static void e(Throwable tr) {
        Log.e(Log.TAG, android.util.Log.getStackTraceString(tr));
    }

    public static void wtf(String msg) {
        Log.wtf(Log.TAG, msg);
    }

    public static void wtf(Throwable tr) {
        Log.wtf(Log.TAG, tr);
    }

    public static void wtf(String msg, Throwable tr) {
        Log.wtf(Log.TAG, msg, tr);
    }

    private static volatile File logDir;
    private static volatile String logProcess;

    /**
     * With a folder, every message of the SDK log is also appended to the day's file there,
     * Log_<process>_<yyyyMMdd>.log; null stops the file.
     */
    public static void setLogFile(File dir, String process) {
        // The process is written before the folder, so a thread that sees the new volatile folder
        // also sees the matching process name.
        logProcess = process;
        logDir = dir;
    }

    static void writeFile(int level, String tag, String msg, Throwable tr) {
        // The folder is read once into a local, so a concurrent setLogFile(null) cannot change it
        // partway through.
        File dir = logDir;
        if (dir == null) return;
        Date now = new Date();
        File file = new File(dir, "Log_" + logProcess + "_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".log");
        // level & 7 picks the letter: Android priorities 2 to 7 give V, D, I, W, E, A, e.g. 4
        // gives I, while 0, 1 and 9 (9 & 7 = 1) give '?'.
        StringBuilder line = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now))
                .append(' ').append("??VDIWEA".charAt(level & 7)).append('/').append(tag).append(": ").append(msg == null ? "" : msg).append('\n');
        if (tr != null) line.append(android.util.Log.getStackTraceString(tr)).append('\n');
        // The lock keeps lines from different threads from interleaving, and the file is reopened
        // in append mode for each line.
        synchronized (XLog.class) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(line.toString());
            } catch (IOException e) {
                // The failure goes straight to android.util.Log, and the line is dropped.
                android.util.Log.w(Log.TAG, e);
            }
        }
    }

    public static LogPriorityStrategy getLogPriorityStrategy() {
        return LogUtil.getLogPriorityStrategy();
    }

    public static void setLogPriorityStrategy(LogPriorityStrategy logPriorityStrategy) {
        // The level reset runs only after the new strategy is installed.
        LogUtil.setLogPriorityStrategy(logPriorityStrategy);
        LogUtil.resetLogLevel();
    }

    public static boolean shouldPrintLog(int level) {
        return LogUtil.shouldPrintLog(level);
    }

    public static LogNode getLogNode() {
        return Log.getLogNode();
    }

    public static void setLogNode(LogNode logNode) {
        Log.setLogNode(logNode);
    }

    public static class DeveloperNode implements LogNode {

        @Override
        public void println(int level, String tag, String msg, Throwable tr) {
            if (!XLog.shouldPrintLog(level)) return;
            // The message and the stack trace go out as separate logcat entries at the same level,
            // and a null message prints only the trace.
            if (msg != null) {
                android.util.Log.println(level, tag, msg);
            }
            if (tr != null) {
                String stackTraceString = android.util.Log.getStackTraceString(tr);
                android.util.Log.println(level, tag, stackTraceString);
            }
        }
    }

}
