package com.dalmeto.sdk.risk;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pppc_risk_input_cursor = 2131231228;
        public static int pppc_risk_input_normal = 2131231230;
        public static int pppc_risk_input_focus = 2131231229;
        public static int pppc_risk_logo = 2131231231;
        public static int pppc_risk_back = 2131231217;
        public static int pppc_risk_close = 2131231219;
        public static int pppc_risk_no_permission = 2131231233;
        public static int pppc_risk_protocol = 2131231236;
        public static int pppc_risk_face_timeout = 2131231225;
        public static int pppc_risk_face_fail = 2131231222;
        public static int pppc_risk_face_success = 2131231224;
        public static int pppc_risk_face_very_icon = 2131231226;
        public static int pppc_risk_infold = 2131231227;
        public static int pppc_risk_mark = 2131231232;
        public static int pppc_risk_progress = 2131231234;
        public static int pppc_risk_progress_color = 2131231235;
        public static int pppc_risk_face_result_indicate = 2131231223;


        public static int pppc_risk_radio_left = 2131231239;
        public static int pppc_risk_radio_right_unselected = 2131231243;
        public static int pppc_risk_radio_left_unselected = 2131231241;
        public static int pppc_risk_radio_right_selected = 2131231242;
        public static int pppc_risk_radio_left_selected = 2131231240;
        public static int pppc_risk_protocol_unchecked = 2131231238;
        public static int pppc_risk_protocol_checked = 2131231237;
        public static int pppc_risk_dialog_bg = 2131231220;
        public static int pppc_risk_dialog_protocol_bg = 2131231221;
        public static int pppc_risk_btn_bg = 2131231218;

    }

    public static final class layout {
        private layout() {
        }

        public static int pppc_risk_second_verify = 2131493104;
        public static int pppc_risk_permission_denied = 2131493103;
        public static int pppc_risk_face_protocol = 2131493100;
        public static int pppc_risk_face_result = 2131493101;
        public static int pppc_risk_face_main = 2131493099;
        public static int pppc_risk_security_verify = 2131493105;
        public static int pppc_risk_deny_verify = 2131493098;
        public static int pppc_risk_face_very = 2131493102;

    }

    public static final class raw {
        private raw() {
        }

        public static int pppc_risk_face_exit = 2131755010;
        public static int pppc_risk_face_half_body = 2131755011;

    }

    public static final class dimen {
        private dimen() {
        }

        public static int pppc_risk_padding = 2131166019;
    }

    public static final class id {
        private id() {
        }

        public static int pppc_risk_account_layout = 2131296984;
        public static int pppc_risk_id = 2131296995;
        public static int pppc_risk_name = 2131296998;

        public static int pppc_risk_face_very = 2131296992;
        public static int pppc_risk_logo = 2131296997;
        public static int pppc_risk_tips = 2131297012;
        public static int pppc_risk_next = 2131296999;
        public static int pppc_risk_protocol = 2131297002;
        public static int pppc_risk_checkbox = 2131296988;
        public static int pppc_risk_get_code = 2131296993;
        public static int pppc_risk_result = 2131297005;

        public static int pppc_risk_retry = 2131297006;
        public static int pppc_risk_subtitle = 2131297009;
        public static int pppc_risk_text1 = 2131297010;
        public static int pppc_risk_text2 = 2131297011;
        public static int pppc_risk_ok = 2131297000;
        public static int pppc_risk_loading = 2131296996;
        public static int pppc_risk_title = 2131297013;
        public static int pppc_risk_back = 2131296986;
        public static int pppc_risk_icon = 2131296994;
        public static int pppc_risk_close = 2131296989;
        public static int pppc_risk_prompt = 2131297001;
        public static int pppc_risk_radios = 2131297003;
        public static int pppc_risk_safe_email = 2131297007;
        public static int pppc_risk_safe_phone = 2131297008;
        public static int pppc_risk_action = 2131296985;
        public static int pppc_risk_cancel = 2131296987;
        public static int pppc_risk_rational = 2131297004;
        public static int pppc_risk_acc_pre = 2131296983;
        public static int pppc_risk_acc_mid = 2131296981;
        public static int pppc_risk_acc_post = 2131296982;
        public static int pppc_risk_code = 2131296990;
        public static int pppc_risk_code_layout = 2131296991;
        public static int pppc_risk_title_layout = 2131297014;

    }

    public static final class style {
        private style() {
        }

        public static int Pppc_Risk_ProgressBar = 2131886448;
        public static int Pppc_Risk_Theme_Verify = 2131886449;

    }

    public static final class string {
        private string() {
        }

        public static int pppc_risk_verify_security = 2131821220;
        public static int pppc_risk_verify_begin = 2131821205;
        public static int pppc_risk_verify_prompt_phone = 2131821216;
        public static int pppc_risk_verify_prompt_code = 2131821215;
        public static int pppc_risk_verify_hint_phone = 2131821213;
        public static int pppc_risk_verify_hint_code = 2131821212;
        public static int pppc_risk_verify_get_code = 2131821211;
        public static int pppc_risk_verify_redo = 2131821217;
        public static int pppc_risk_verify_next = 2131821214;
        public static int pppc_risk_verify_denied = 2131821206;
        public static int pppc_risk_verify_exit = 2131821207;
        public static int pppc_risk_verify_exit_ornot = 2131821208;
        public static int pppc_risk_verify_secure_phone = 2131821219;
        public static int pppc_risk_verify_secure_email = 2131821218;
        public static int pppc_risk_verify_face_title = 2131821210;
        public static int pppc_risk_verify_face_prompt = 2131821209;
        public static int pppc_risk_verify_security_info = 2131821221;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099685;
        public static int white = 2131100522;
        public static int pppc_risk_type_radio = 2131100479;
        public static int pppc_risk_get_code_color = 2131100478;

    }


}
