package com.dalmeto.sdk.util;

public final class R {
    private R() {}

    public static final class anim {
        public static int pppc_util_slide_in_bottom = 0x7f040039;
        public static int pppc_util_slide_in_left = 0x7f04003a;

        public static int pppc_util_slide_out_bottom = 0x7f04003b;
        public static int pppc_util_slide_out_left = 0x7f04003c;

        private anim() {}
    }

    public static final class attr {
        public static int clearTextDrawable = 0x7f0100e2;

        public static int clearTextEnable = 0x7f0100e3;
        public static int floatClearEnable = 0x7f010210;
        public static int floatImOrientation = 0x7f010211;
        public static int floatNextActionId = 0x7f010212;
        public static int floatPasswordSwitchEnable = 0x7f010213;
        public static int round_radius = 0x7f010420;
        public static int round_radius_leftBottom = 0x7f010421;
        public static int round_radius_leftTop = 0x7f010422;
        public static int round_radius_rightBottom = 0x7f010423;
        public static int round_radius_rightTop = 0x7f010424;
        public static int showHidePasswordDrawable = 0x7f010449;
        public static int showHidePasswordEnable = 0x7f01044a;

        private attr() {}
    }

    public static final class drawable {
        public static int pppc_util_clear = 0x7f080238;
        public static int pppc_util_h1_bg = 0x7f080239;
        public static int pppc_util_input_bg = 0x7f08023a;
        public static int pppc_util_loading = 0x7f08023b;
        public static int pppc_util_loading_gif = 0x7f08023c;
        public static int pppc_util_pwd_active = 0x7f08023d;
        public static int pppc_util_pwd_dots = 0x7f08023e;
        public static int pppc_util_pwd_visible = 0x7f08023f;

        private drawable() {}
    }

    public static final class id {
        public static int all = 0x7f090059;
        public static int landscape = 0x7f0901b9;
        public static int none = 0x7f09023c;
        public static int portrait = 0x7f0902bf;

        public static int pppc_util_clear = 0x7f09030b;
        public static int pppc_util_floating_action = 0x7f09030c;
        public static int pppc_util_floating_input = 0x7f09030d;
        public static int pppc_util_input = 0x7f09030e;
        public static int pppc_util_pwd_switch = 0x7f09030f;
        public static int pppc_util_view_scope = 0x7f090310;

        private id() {}
    }

    public static final class layout {
        public static int pppc_util_float_input = 0x7f0c00fb;
        public static int pppc_util_xeditlayout = 0x7f0c00fc;

        private layout() {}
    }

    public static final class string {
        public static int pppc_util_float_input_next = 0x7f1102bb;

        private string() {}
    }

    public static final class style {
        public static int EventActivity = 0x7f120141;

        public static int PppcUtilBottomSheetAnimation = 0x7f120172;
        public static int PppcUtilBottomSheetDialog = 0x7f120173;
        public static int PppcUtilLeftSheetAnimation = 0x7f120174;
        public static int PppcUtilLeftSheetDialog = 0x7f120175;
        public static int XEditLayout_defaultEditText = 0x7f1204b3;

        private style() {}
    }

    public static final class styleable {
        public static int FloatEditText_floatClearEnable = 0;
        public static int FloatEditText_floatImOrientation = 1;
        public static int FloatEditText_floatNextActionId = 2;
        public static int FloatEditText_floatPasswordSwitchEnable = 3;
        public static int[] FloatEditText = {
                0x7f010210, 0x7f010211, 0x7f010212, 0x7f010213
        };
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
        public static int[] RoundCorner = {
                0x7f0103f6, 0x7f0103f7, 0x7f0103f8, 0x7f0103f9, 0x7f0103fa,
                0x7f010420, 0x7f010421, 0x7f010422, 0x7f010423, 0x7f010424
        };
        public static int XEditLayout_android_hint = 5;

        public static int XEditLayout_android_inputType = 7;
        public static int XEditLayout_android_maxLines = 6;
        public static int XEditLayout_android_text = 4;

        public static int XEditLayout_android_textAppearance = 0;
        public static int XEditLayout_android_textColor = 2;

        public static int XEditLayout_android_textColorHint = 3;
        public static int XEditLayout_android_textSize = 1;
        public static int XEditLayout_clearTextDrawable = 8;
        public static int XEditLayout_clearTextEnable = 9;

        public static int XEditLayout_showHidePasswordDrawable = 10;
        public static int XEditLayout_showHidePasswordEnable = 11;
        public static int[] XEditLayout = {
                0x01010034, 0x01010095, 0x01010098, 0x0101009a,
                0x0101014f, 0x01010150, 0x01010153, 0x01010220,
                0x7f0100e2, 0x7f0100e3, 0x7f010449, 0x7f01044a
        };

        private styleable() {}
    }
}
