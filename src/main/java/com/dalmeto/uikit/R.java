package com.dalmeto.uikit;

public final class R {

    private R() {
    }

    public static final class id {
        public static int btn_confirm_dialog_cancel = 2131296410;
        public static int btn_confirm_dialog_confirm = 2131296411;
        public static int loading_iv = 2131296721;
        public static int pppc_btn_main = 2131296962;
        public static int pppc_btn_minor = 2131296963;
        public static int pppc_tv_confirm_dialog_content = 2131297025;
        public static int pppc_tv_confirm_dialog_title = 2131297026;
        public static int tv_confirm_dialog_content = 2131297294;
        public static int tv_confirm_dialog_title = 2131297295;

        private id() {
        }
    }

    public static final class color {
        public static int pppc_uikit_gray_666666 = 2131100480;
        public static int pppc_uikit_white = 2131100481;

        private color() {
        }
    }

    public static final class drawable {
        public static int pppc_uikit_loading_icon = 2131231283;
        public static int pppc_uikit_shape_black_alpha_7_stroke_radius_6 = 2131231284;
        public static int pppc_uikit_shape_gold_radius_6 = 2131231285;
        public static int pppc_uikit_shape_red_radius_6 = 2131231286;
        public static int pppc_uikit_shape_white_radius_12 = 2131231287;

        private drawable() {
        }
    }

    public static final class layout {
        public static int pppc_uikit_cancel_confirm_dialog = 2131493111;
        public static int pppc_uikit_confirm_dialog = 2131493112;
        public static int pppc_uikit_dialog_loading = 2131493113;
        public static int pppc_uikit_vertical_two_button_dialog = 2131493114;

        private layout() {
        }
    }

    public static final class style {
        public static int PPPCUIKitBaseDialogStyle = 2131886426;
        public static int PPPCUIKitFullscreenDialogStyle = 2131886427;
        public static int PPPCUIKitLoadingDialogStyle = 2131886428;

        private style() {
        }
    }
}
