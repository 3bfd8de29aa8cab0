package com.beltador.feedbackv2;

public final class R {
    private R() {

    }

    public static final class color {
        private color() {
        }

        public static int pc_color_check = 2131100473;
        public static int pc_color_wait = 2131100474;

    }

    public static final class drawable {
        private drawable() {
        }

        public static int check_content_bg = 2131230881;
        public static int dialog_net_check_shape = 2131230895;
        public static int line_horizontal = 2131231006;
        public static int line_vertical = 2131231007;
        public static int parent_checking_shape = 2131231144;
        public static int pc_nc_no_wifi_bg = 2131231151;

    }

    public static final class id {
        private id() {
        }

        public static int base_cons = 2131296391;
        public static int check_cons = 2131296438;
        public static int check_hint = 2131296439;
        public static int check_rv = 2131296441;
        public static int checking_iv = 2131296444;
        public static int checking_tv = 2131296445;
        public static int close_cons = 2131296453;
        public static int close_iv = 2131296454;
        public static int copy_button = 2131296484;
        public static int copy_button_2 = 2131296485;
        public static int error_cons_1 = 2131296561;
        public static int error_split = 2131296562;
        public static int error_tv = 2131296563;
        public static int error_tv_1 = 2131296564;
        public static int error_tv_2 = 2131296565;
        public static int error_tv_3 = 2131296566;
        public static int error_tv_4 = 2131296567;
        public static int error_tv_5 = 2131296568;
        public static int guide = 2131296620;
        public static int guide2 = 2131296621;
        public static int hint_guide = 2131296628;
        public static int left_guide = 2131296701;
        public static int line = 2131296705;
        public static int name_tv = 2131296810;
        public static int net_error_sc = 2131296820;
        public static int number_tv = 2131296835;
        public static int return_cons = 2131297084;
        public static int return_iv = 2131297085;
        public static int right_guide = 2131297091;
        public static int service_button = 2131297151;
        public static int service_button_2 = 2131297152;
        public static int start_check_button = 2131297197;
        public static int status_iv = 2131297202;
        public static int title_split = 2131297263;
        public static int title_tv = 2131297265;

    }

    public static final class layout {
        private layout() {
        }

        public static int dialog_net_check_land = 2131492935;
        public static int dialog_net_check_port = 2131492936;
        public static int item_child = 2131492986;
        public static int item_child_land = 2131492987;
        public static int item_parent = 2131492988;
        public static int item_parent_land = 2131492989;

    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int pc_nc_bg_land = 2131624141;
        public static int pc_nc_bg_port = 2131624142;
        public static int pc_net_check_button = 2131624143;
        public static int pc_net_check_close = 2131624144;
        public static int pc_net_check_dark = 2131624145;
        public static int pc_net_check_error = 2131624146;
        public static int pc_net_check_light = 2131624147;
        public static int pc_net_check_over = 2131624148;
        public static int pc_net_check_pic = 2131624149;
        public static int pc_net_check_return = 2131624150;
        public static int pc_net_check_split = 2131624151;
        public static int pc_net_check_split_land = 2131624152;
        public static int pc_net_check_wait = 2131624153;
        public static int pc_net_checking = 2131624154;

    }

    public static final class string {
        private string() {
        }

        public static int pc_nc_account_server = 2131821004;
        public static int pc_nc_account_system = 2131821005;
        public static int pc_nc_account_system_error = 2131821006;
        public static int pc_nc_cdn_download = 2131821007;
        public static int pc_nc_cdn_download_error = 2131821008;
        public static int pc_nc_cdn_link = 2131821009;
        public static int pc_nc_cdn_link_error = 2131821010;
        public static int pc_nc_check_hint = 2131821011;
        public static int pc_nc_checking = 2131821012;
        public static int pc_nc_copy = 2131821013;
        public static int pc_nc_copy_success = 2131821014;
        public static int pc_nc_customer_servicr = 2131821015;
        public static int pc_nc_dns = 2131821016;
        public static int pc_nc_dns_error = 2131821017;
        public static int pc_nc_dns_method = 2131821018;
        public static int pc_nc_game_gate_check = 2131821019;
        public static int pc_nc_game_gate_check_error = 2131821020;
        public static int pc_nc_game_gate_delay = 2131821021;
        public static int pc_nc_game_gate_delay_error = 2131821022;
        public static int pc_nc_game_server = 2131821023;
        public static int pc_nc_has_proxy = 2131821024;
        public static int pc_nc_linked = 2131821025;
        public static int pc_nc_linked_tips = 2131821026;
        public static int pc_nc_local = 2131821027;
        public static int pc_nc_local_low = 2131821028;
        public static int pc_nc_local_method = 2131821029;
        public static int pc_nc_net_check = 2131821030;
        public static int pc_nc_no_wifi = 2131821031;
        public static int pc_nc_proxy = 2131821032;
        public static int pc_nc_proxy_method = 2131821033;
        public static int pc_nc_public_method = 2131821034;
        public static int pc_nc_public_net = 2131821035;
        public static int pc_nc_public_net_error = 2131821036;
        public static int pc_nc_service_email = 2131821037;
        public static int pc_nc_service_tips = 2131821038;
        public static int pc_nc_set_net = 2131821039;
        public static int pc_nc_set_tips = 2131821040;
        public static int pc_nc_signal = 2131821041;
        public static int pc_nc_start_check = 2131821042;

    }

    public static final class style {
        private style() {
        }

        public static int FeedbackLoadingDialog = 2131886402;
        public static int PcNcDialog = 2131886429;

    }
}
