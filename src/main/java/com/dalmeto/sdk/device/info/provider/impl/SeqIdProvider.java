/*
 * Counts reads in a static AtomicInteger, so one sequence is shared by all instances and threads.
 * After 2147483647 reads the count wraps to negative values.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence number of the reports of this process: 1, 2, 3 ... one per read.
 */
@LazyLoad
public class SeqIdProvider extends AbsProvider<Integer> {

    private static final AtomicInteger sSeq = new AtomicInteger();

    @Override
    public Integer getValue() {
        return sSeq.incrementAndGet();
    }
}
