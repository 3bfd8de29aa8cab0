/*
 * Builds one log record for the router event class and checks its serialised form: the table name
 * leads, the named parameters fill their columns, and the parameter named extra ends the line, all
 * joined by |.
 */
package com.dalmeto.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmeto.ad.analytics.paper.tlog.SDKRouterEventCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TLogBuilderTest {

    @Test
    public void parametersFillTheColumnsOfTheTable() {
        TLog tlog = TLog.builder(SDKRouterEventCustom.NAME)
                .setClazz(SDKRouterEventCustom.class)
                .setParameter("VopenID", "nid1")
                .setParameter("EventStatus", "2")
                .setParameter("extra", "x")
                .create();

        assertEquals("SDKRouterEventCustom", tlog.getTableName());
        String log = tlog.getLog();
        assertTrue(log, log.startsWith("SDKRouterEventCustom|"));
        // "|nid1|2|" means the VopenID and EventStatus values sit in neighbouring columns.
        assertTrue(log, log.contains("|nid1|2|"));
        assertTrue(log, log.endsWith("|x"));
    }
}
