/*
 * Contract through which each report's send step is handed over as a Runnable.
 */
package com.beltador.gamelib.utils.tlog.api;

/**
 * Runs the sending of reports, one after another.
 */
public interface IReportQueue {

    void enqueue(Runnable send);
}
