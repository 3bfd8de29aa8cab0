package com.dalmeto.sdk.device.info.api;

import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @hide
 */
public class DefaultDeviceInfoImpl implements IDeviceInfo {

    @Override
    public void initialize() {

    }

    @Override
    public <T> T getIdByType(IdType type) {
        // The cast is unchecked, so the caller's target type must match the IdType's return type.
        // If it does not, the assignment at the call site throws ClassCastException.
        return (T) getProviderByType(type).getValue();
    }

    @Override
    public IProvider<?> getProviderByType(final IdType type) {
        // A new anonymous provider is built on each call, so two calls for the same type return
        // distinct objects. Its setValue discards the value, and hasEnv reports false.
        return new IProvider<Object>() {
            @Override
            public void initialize() {
            }

            @Override
            public Object getValue() {
                return defaultValue(type);
            }

            @Override
            public void setValue(Object value) {
                // Do nothing
            }

            @Override
            public boolean hasEnv() {
                return false;
            }
        };
    }

    /**
     * The default is chosen from the declared return type: String gives "", Long gives 0L and
     * Integer gives 0. For example, SEQ_ID yields 0 and PACK_TIME yields 0L. Every current IdType
     * constant declares one of these three classes, so the final branch is reached only by a
     * constant with some other return type.
     */
    private static Object defaultValue(IdType type) {
        if (type.getReturnType() == String.class) {
            return "";
        } else if (type.getReturnType() == Long.class) {
            return 0L;
        } else if (type.getReturnType() == Integer.class) {
            return 0;
        } else {
            return new Object();
        }
    }

    @Override
    public void register(IdType type, IdAcquirer acquirer) {

    }

    @Override
    public void unregister(IdType type, IdAcquirer acquirer) {

    }

    @Override
    public IBasicInfo getBasicInfo() {
        return null;
    }
}
