package com.dalmeto.sdk.bff;

public final class R {
    private R() {
    }

    public static final class string {
        public static int pppc_bff_network_error = 2131821147;
        public static int pppc_bff_network_timeout = 2131821148;

        private string() {
        }
    }
}
