/*
 * A process-wide registry of id providers and of the listeners waiting for ids. Providers live in
 * a pool keyed by the IdType string. initialize runs once and creates and initializes every
 * registered provider class not marked LazyLoad. getProviderByType creates any other provider on
 * first use. register hands a listener the current value at once, and dispatchId pushes new values
 * to all listeners of a type.
 */
package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @hide
 */
public class ProviderManager {

    /**
     * This flag is set at the start of initialize, not at its end. ComplianceHandler and
     * getProviderByType therefore see true while initialization is still running.
     */
    private AtomicBoolean sInitialized = new AtomicBoolean(false);

    /**
     * The pool holds one provider instance per type key. Entries are never removed.
     */
    private final Map<String, IProvider<?>> mProviderPool = new ConcurrentHashMap<>();
    /**
     * Maps each type key to the listeners registered for it. A set whose listeners have all been
     * removed stays in the map as an empty set.
     */
    private final Map<String, Set<IdAcquirer>> mIdAcquirerMapping = Collections.synchronizedMap(new HashMap<String, Set<IdAcquirer>>());

    private ProviderManager() {
    }

    public static ProviderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * compareAndSet makes the body run at most once; later calls return without doing anything.
     */
    public synchronized void initialize() {
        if (sInitialized.compareAndSet(false, true)) {
            // Providers already pooled here were created by getProviderByType before
            // initialization, which left them uninitialized. They are initialized now regardless
            // of any LazyLoad annotation.
            if (!mProviderPool.isEmpty()) {
                for (IProvider<?> provider : mProviderPool.values()) {
                    provider.initialize();
                }
            }

            for (Map.Entry<String, Class<? extends IProvider>> entry : ProviderRegistry.getProviderMap().entrySet()) {
                String type = entry.getKey();
                if (mProviderPool.containsKey(type)) {
                    DLog.i(type + ": already in the cache pool");
                } else {
                    Class<? extends IProvider> providerClazz = entry.getValue();
                    try {
                        // A class marked LazyLoad is skipped here, even when autoInit is true. It
                        // is created only on its first getProviderByType call.
                        LazyLoad annotation = providerClazz.getAnnotation(LazyLoad.class);
                        if (annotation == null) {
                            IProvider provider = providerClazz.newInstance();
                            DLog.d("initialize():" + type + " instance");

                            // The provider is pooled only after its initialize returns. A failed
                            // newInstance is logged and that type is skipped; it is tried again
                            // later by getProviderByType.
                            provider.initialize();
                            mProviderPool.put(type, provider);
                        }
                    } catch (IllegalAccessException e) {
                        DLog.printStackTrace(e);
                    } catch (InstantiationException e) {
                        DLog.printStackTrace(e);
                    }
                }
            }

        }
    }

    public synchronized <T> T getIdByType(IdType type) {
        return (T) getProviderByType(type).getValue();
    }

    public synchronized IProvider<?> getProviderByType(IdType type) {
        String key = type.getType();
        // A pooled provider is returned as is, whatever its initialization state.
        if (mProviderPool.containsKey(key)) {
            return mProviderPool.get(key);
        }

        // This throws IllegalStateException for a type absent from the registry. That exception is
        // not caught below.
        Class<? extends IProvider> providerClazz = ProviderRegistry.getProviderClass(type);
        try {
            IProvider provider = providerClazz.newInstance();
            DLog.d("getProviderByType():" + key + " instance");

            // Before initialization the provider is pooled uninitialized; initialize picks it up
            // later. Afterwards it is initialized now unless it is marked LazyLoad with autoInit
            // false.
            if (isInitialized()) {
                LazyLoad annotation = providerClazz.getAnnotation(LazyLoad.class);
                if (annotation == null || annotation.autoInit()) {
                    provider.initialize();
                }
            }
            mProviderPool.put(key, provider);
            return provider;
        } catch (IllegalAccessException | InstantiationException e) {
            // Here a reflection failure is rethrown, unlike in initialize, which only logs it.
            throw new RuntimeException(e);
        }
    }

    public synchronized void register(IdType type, IdAcquirer idAcquirer) {
        String key = type.getType();

        // The current value is delivered at once, but only when a provider is already pooled and
        // its value is non-null. Registering therefore does not create a provider.
        if (mProviderPool.containsKey(key)) {
            Object id = Objects.requireNonNull(mProviderPool.get(key)).getValue();
            if (id != null) {
                DLog.i("register() dispatchId sticky:" + key + " = " + id);
                idAcquirer.onReceived(id);
            }
        }

        // The set is a HashSet, so registering an equal listener twice keeps one entry.
        if (mIdAcquirerMapping.containsKey(key)) {
            Set<IdAcquirer> acquirers = Objects.requireNonNull(mIdAcquirerMapping.get(key));
            acquirers.add(idAcquirer);
        } else {
            Set<IdAcquirer> acquirers = new HashSet<>();
            acquirers.add(idAcquirer);
            mIdAcquirerMapping.put(key, acquirers);
        }
    }

    public synchronized void unregister(IdType type, IdAcquirer idAcquirer) {
        String key = type.getType();

        if (mIdAcquirerMapping.containsKey(key)) {
            Set<IdAcquirer> acquirers = mIdAcquirerMapping.get(key);
            if (!Utils.isEmpty(acquirers)) {
                Iterator<IdAcquirer> iterator = acquirers.iterator();
                while (iterator.hasNext()) {
                    // A listener is removed by identity, while register adds it by equals. An
                    // equal but distinct listener object is therefore not removed.
                    if (iterator.next() == idAcquirer) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The id goes only to the listeners registered now. The pooled provider's value is not
     * updated, so a later register delivers the provider's own value, not this id.
     */
    public synchronized void dispatchId(IdType type, Object id) {
        String key = type.getType();
        DLog.i("dispatchId start:" + key + " = " + id);

        if (mIdAcquirerMapping.containsKey(key)) {
            Set<IdAcquirer> acquirers = mIdAcquirerMapping.get(key);
            if (!Utils.isEmpty(acquirers)) {
                // The set is iterated directly. A listener that registers or unregisters for the
                // same type from inside onReceived changes the set during iteration.
                for (IdAcquirer acquirer : acquirers) {
                    DLog.i("dispatchId success:" + key + " = " + id);
                    acquirer.onReceived(id);
                }
            }
        }
    }

    public boolean isInitialized() {
        return sInitialized.get();
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call. The JVM's class initialization makes that creation happen once across threads.
     */
    private static class Holder {
        private static ProviderManager INSTANCE = new ProviderManager();
    }
}
