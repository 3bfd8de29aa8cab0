// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;

public class SLSAndroid {

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    static int logLevel;
    static String utdid;
    static Credentials credentials;
    static Configuration configuration;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setUtdid(Context context, String id) {
        utdid = id;
    }

    /**
     * Only stores the credentials and options; the Aliyun SDK also starts its log and diagnosis
     * services here.
     */
    public static void initialize(Context context, Credentials credentials, OptionConfiguration option) {
        Configuration configuration = new Configuration();
        if (option != null) {
            option.onConfiguration(configuration);
        }
        SLSAndroid.credentials = credentials;
        SLSAndroid.configuration = configuration;
    }

    /** Whether initialize ran with network diagnosis turned on. */
    public static boolean isNetworkDiagnosisEnabled() {
        return configuration != null && configuration.enableNetworkDiagnosis;
    }
}
