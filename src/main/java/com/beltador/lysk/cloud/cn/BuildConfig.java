package com.beltador.lysk.cloud.cn;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.beltador.lysk.cloud.cn";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 264;
    public static final String VERSION_NAME = "1.0.3";

    public static final boolean WL_REMOTE_CONFIG = Boolean.parseBoolean("false");

    public static final BffConfig BFF_CONFIG = BffConfig.DEFAULT;
    public static final Config CLOUD_CONFIG = Config.DEFAULT;
    public static final CloudGos GOS_CONFIG = CloudGos.DEFAULT;
    public static final String[] ZONE_IDS = "1".split(",");
}
