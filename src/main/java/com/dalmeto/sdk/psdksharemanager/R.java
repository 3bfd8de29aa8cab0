package com.dalmeto.sdk.psdksharemanager;

/**
 * 资源id管理
 */
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int share_white_alpha_20 = 2131100504;
        public static int share_white = 2131100503;
        public static int share_black_alpha_40 = 2131100502;
        public static int share_white_name = 2131100505;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pppc_share_ic_line = 2131231271;
        public static int pppc_share_ic_tiktok = 2131231275;
        public static int pppc_share_copy_clipboard = 2131231266;
        public static int pppc_share_ic_taptap = 2131231274;
        public static int pppc_share_ic_qq = 2131231273;
        public static int pppc_share_ic_bilibili = 2131231267;
        public static int pppc_share_ic_wechat = 2131231276;
        public static int pppc_share_checkbox_selector = 2131231265;
        public static int pppc_share_ic_moment = 2131231272;
        public static int pppc_share_save_pic = 2131231280;
        public static int pppc_share_toast_bg = 2131231282;
        public static int pppc_share_check_box_on = 2131231264;
        public static int pppc_share_ic_xiaohongshu = 2131231279;
        public static int pppc_share_ic_discord = 2131231268;
        public static int pppc_share_ic_facebook = 2131231269;
        public static int pppc_share_ic_ins = 2131231270;
        public static int pppc_share_ic_x = 2131231278;
        public static int pppc_share_check_box_off = 2131231263;
        public static int pppc_share_ic_weibo = 2131231277;
        public static int pppc_panel_close = 2131231216;
        public static int pppc_gradient_background = 2131231207;
        public static int pppc_share_stroke_share_panel = 2131231281;
        public static int pppc_share_avatar_background = 2131231262;
    }

    public static final class layout {
        private layout() {
        }

        public static int layout_share_pic_2 = 2131493007;


        public static int layout_share_pic_3 = 2131493008;

        public static int layout_share_pic = 2131493006;
        public static int layout_share_panel_pad = 2131493005;
        public static int layout_share_panel_2 = 2131493001;
        public static int layout_share_panel_3_pad = 2131493004;
        public static int my_toast = 2131493061;
        public static int layout_share_panel = 2131493000;
        public static int layout_share_panel_3 = 2131493003;
        public static int layout_share_panel_2_pad = 2131493002;
    }

    public static final class id {
        private id() {
        }

        public static int bg_share_panel_avatar = 2131296400;
        public static int share_panel_avatar = 2131297155;
        public static int share_icon_container = 2131297154;
        public static int user_info_text_container_out = 2131297346;
        public static int iv_panel_background = 2131296679;
        public static int player_info_container = 2131296950;
        public static int user_info_shadow_bg_out = 2131297345;
        public static int iv_share_background_out = 2131296687;
        public static int iv_qr_code_out = 2131296681;
        public static int iv_gif_background = 2131296674;
        public static int iv_share_background = 2131296685;
        public static int tv_role_name_out = 2131297311;
        public static int v_avatar_background = 2131297348;
        public static int iv_avatar_out = 2131296666;
        public static int share_panel_avatar_container = 2131297156;
        public static int bg_share_panel_avatar_out = 2131296401;
        public static int share_panel_avatar_out = 2131297158;
        public static int tv_role_id_out = 2131297309;
        public static int tv_player_info = 2131297305;
        public static int iv_qr_code_container_out = 2131296680;
        public static int share_panel_root = 2131297159;
        public static int user_info_container = 2131297343;
        public static int iv_logo = 2131296676;
        public static int tv_role_name = 2131297310;
        public static int share_container = 2131297153;
        public static int share_panel_avatar_container_out = 2131297157;
        public static int tv_role_id = 2131297308;
        public static int iv_logo_out = 2131296677;
        public static int cb_share_panel = 2131296425;
        public static int iv_close = 2131296671;
        public static int user_info_shadow_bg = 2131297344;
        public static int logo_container = 2131296742;
        public static int iv_share_background_border = 2131296686;
        public static int iv_avatar = 2131296665;
        public static int tv_toast = 2131297316;
    }

    public static final class string {
        private string() {
        }

        public static int pppc_share_douyin = 2131821235;
        public static int pppc_share_toast_save_pic = 2131821239;

        public static int pppc_share_wechat = 2131821240;
        public static int pppc_share_toast_copy_clipboard = 2131821238;
        public static int pppc_share_weibo = 2131821241;
        public static int share_player_info = 2131821256;

        public static int pppc_share_qq = 2131821237;
        public static int pppc_share_xhs = 2131821242;
        public static int pppc_share_not_install = 2131821236;
    }

    public static final class xml {
        private xml() {
        }

        public static int share_provider_paths = 2132017158;
    }

    public static final class style {
        private style() {
        }

        public static int FullScreenDialogStyle = 2131886403;
    }
}
