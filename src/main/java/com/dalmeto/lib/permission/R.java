package com.dalmeto.lib.permission;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int enableHttp = 2130772437;
        public static int radius = 2130772982;
        public static int radius_leftBottom = 2130772983;
        public static int radius_leftTop = 2130772984;
        public static int radius_rightBottom = 2130772985;
        public static int radius_rightTop = 2130772986;

        private attr() {
        }
    }

    public static final class color {
        public static int base_black_alpha_7 = 2131099681;
        public static int base_gold = 2131099682;
        public static int base_gray_666666 = 2131099683;
        public static int base_white = 2131099684;

        private color() {
        }
    }

    public static final class drawable {
        public static int base_shape_black_alpha_7_stroke_radius_6 = 2131230859;
        public static int base_shape_gold_radius_6 = 2131230860;
        public static int base_shape_white_radius_12 = 2131230861;
        public static int dalremex_rationale_bg = 2131231161;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_confirm_dialog_cancel = 2131296410;
        public static int btn_confirm_dialog_confirm = 2131296411;
        public static int dalremex_logcat_float = 2131296938;
        public static int dalremex_permission_rationale = 2131296939;
        public static int dalremex_webview = 2131296940;
        public static int rationale_content = 2131297063;
        public static int rationale_title = 2131297064;
        public static int tv_confirm_dialog_content = 2131297294;
        public static int tv_confirm_dialog_title = 2131297295;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_rationale_tow_line = 2131492998;
        public static int permission_confirm_dialog = 2131493081;

        private layout() {
        }
    }

    public static final class string {
        public static int permission_agree_permission = 2131821136;
        public static int permission_camera_content = 2131821137;
        public static int permission_camera_title = 2131821138;
        public static int permission_default_content = 2131821139;
        public static int permission_default_title = 2131821140;
        public static int permission_deny_permission = 2131821141;
        public static int permission_notification_content = 2131821142;
        public static int permission_notification_title = 2131821143;
        public static int permission_storage_content = 2131821144;
        public static int permission_storage_title = 2131821145;

        private string() {
        }
    }

    public static final class style {
        public static int base_dialog = 2131887291;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] HttpsGameWebView = new int[]{2130772437};
        public static int HttpsGameWebView_enableHttp = 0;
        public static int[] RoundCorner = new int[]{2130772982, 2130772983, 2130772984, 2130772985, 2130772986, 2130773024, 2130773025, 2130773026, 2130773027, 2130773028};
        public static int RoundCorner_radius = 0;
        public static int RoundCorner_radius_leftBottom = 1;
        public static int RoundCorner_radius_leftTop = 2;
        public static int RoundCorner_radius_rightBottom = 3;
        public static int RoundCorner_radius_rightTop = 4;
        public static int RoundCorner_round_radius = 5;
        public static int RoundCorner_round_radius_leftBottom = 6;
        public static int RoundCorner_round_radius_leftTop = 7;
        public static int RoundCorner_round_radius_rightBottom = 8;
        public static int RoundCorner_round_radius_rightTop = 9;

        private styleable() {
        }
    }
}
