/*
 * Memory backed by SystemUtils.Memory, read anew on each call, with the values passed through
 * unchanged.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Memory;

public class MemoryImpl implements Memory {
    @Override
    public long appMem() {
        return SystemUtils.Memory.appMemFormat();
    }

    @Override
    public long totalMem() {
        return SystemUtils.Memory.totalMemFormat();
    }
}
