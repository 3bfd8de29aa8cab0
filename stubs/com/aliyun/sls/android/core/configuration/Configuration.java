// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public boolean enableNetworkDiagnosis;
}
