/*
 * Mutable bean with a getter and setter per field; both fields stay null until set, and nothing
 * here checks the format value.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

/**
 * Target of a joined TLog: the TLog app ("qos") and the format ("csv" or "json").
 */
public class QosJoinParams {

    private String app;
    private String format;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
