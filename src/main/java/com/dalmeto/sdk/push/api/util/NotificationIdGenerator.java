/*
 * Hands out notification ids from one process-wide counter seeded with the launch time in seconds.
 */
package com.dalmeto.sdk.push.api.util;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIdGenerator {

    /**
     * Starts from the launch time so ids of a new process do not replace notifications still shown
     * from the last one.
     */
    private static final AtomicInteger sId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * incrementAndGet keeps ids unique across threads: a seed of 1000 gives 1001, then 1002 and so
     * on.
     */
    public static int generate() {
        return sId.incrementAndGet();
    }
}
