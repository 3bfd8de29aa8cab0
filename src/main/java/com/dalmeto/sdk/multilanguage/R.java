package com.dalmeto.sdk.multilanguage;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int permission_default_title = 2131821140;
        public static int permission_default_content = 2131821139;
        public static int permission_camera_title = 2131821138;
        public static int permission_camera_content = 2131821137;
        public static int permission_deny_permission = 2131821141;
        public static int permission_agree_permission = 2131821136;
    }
}
