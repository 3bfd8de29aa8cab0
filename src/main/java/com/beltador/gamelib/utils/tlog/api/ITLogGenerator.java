/*
 * Contract that turns a finished report into the text that gets sent.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.gamelib.utils.tlog.TLogReport;

/**
 * Formats a report into its log text.
 */
public interface ITLogGenerator {

    String create(TLogReport report);
}
