/*
 * Converts between compat-layer types and the legacy gamelib core. The two add methods wrap a
 * caller's delegate or listener in the adapter the core accepts, and register the wrapper with
 * DALREMEX or FetchSdkConfig. getServerConfig reads the stored client config string back into a
 * compat object. Nothing is cached here, so every call re-reads and re-parses the preference.
 */
package com.beltador.compat;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.entities.ConfigResultCompat;
import com.beltador.compat.entities.ServerConfigCompat;
import com.beltador.compat.inters.OnFetchConfigListener;
import com.beltador.compat.inters.adapter.OnFetchConfigAdapter;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.compat.lifecycle.ActivityLifecycleImplV164;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.utils.FetchSdkConfig;

public class DALREMEXCompat {

    public static void addActivityLifeCycleListener(ActivityLifecycleDelegate delegate) {
        DALREMEX.getInstance().addActivityLifeCycleListener(new ActivityLifecycleImplV164(delegate));
    }

    public static void addOnFetchConfigListener(OnFetchConfigListener listener) {
        FetchSdkConfig.addListener(new OnFetchConfigAdapter(listener));
    }

    /**
     * The client config last fetched (PCPrefer CLIENT_CONFIG); defaults when there is none.
     */
    public static ServerConfigCompat getServerConfig() {
        ServerConfigCompat serverConfig = null;
        // With no stored config the default is an empty string, which fastjson parses to null
        // instead of throwing, so a missing config goes to the default below.
        ConfigResultCompat result = JSON.parseObject(PCPrefer.getString(PCPrefer.CLIENT_CONFIG, ""), ConfigResultCompat.class);
        if (result != null) {
            serverConfig = result.getConfig();
        }
        // Callers always get a non-null object: either the parsed config or a freshly built
        // default.
        return serverConfig != null ? serverConfig : new ServerConfigCompat();
    }
}
