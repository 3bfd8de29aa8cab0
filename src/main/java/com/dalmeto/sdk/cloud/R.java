package com.dalmeto.sdk.cloud;

public final class R {
    private R() {
    }

    public static final class color {
        public static int cloud_brand_brown = 2131099703;
        public static int cloud_function_highlight = 2131099704;
        public static int cloud_gold_2 = 2131099705;
        public static int cloud_grey_line_1 = 2131099706;
        public static int cloud_grey_purple = 2131099707;
        public static int cloud_grey_purple_1 = 2131099708;
        public static int cloud_grey_purple_2 = 2131099709;
        public static int cloud_grey_purple_3 = 2131099710;
        public static int cloud_line_separate = 2131099711;
        public static int cloud_line_separate_gold = 2131099712;
        public static int cloud_text_gold = 2131099713;
        public static int cloud_text_main_time = 2131099714;
        public static int cloud_text_play_card_gold = 2131099715;
        public static int cloud_white_alpha_03 = 2131099716;
        public static int purple_200 = 2131100490;
        public static int purple_500 = 2131100491;
        public static int purple_700 = 2131100492;
        public static int teal_200 = 2131100512;
        public static int teal_700 = 2131100513;

        private color() {
        }
    }

    public static final class drawable {
        public static int arrow_down12 = 2131230842;
        public static int arrow_up12 = 2131230843;

        public static int dialog_classic_btn_left = 2131230890;
        public static int dialog_classic_btn_right = 2131230891;
        public static int dialog_default_bg = 2131230892;
        public static int dialog_input_bg = 2131230893;
        public static int dialog_input_cursor = 2131230894;
        public static int dialog_send_bg = 2131230896;
        public static int dismiss_area_icon = 2131230898;

        public static int floating_ball_panel = 2131230919;
        public static int floating_ball_panel_hide = 2131230920;
        public static int floating_window_bg = 2131230921;
        public static int get_award = 2131230922;
        public static int get_award_boll = 2131230923;
        public static int get_award_free_duration = 2131230924;
        public static int get_award_light_blur_boll = 2131230925;
        public static int guide_banner = 2131230926;
        public static int home_button = 2131230927;
        public static int home_play_card_bg = 2131230928;
        public static int ic_attention_dark = 2131230930;
        public static int ic_clock = 2131230938;
        public static int ic_cross_black = 2131230940;
        public static int ic_lightning = 2131230945;
        public static int ic_recall_ball_toast = 2131230953;
        public static int ic_shopping_card = 2131230955;

        public static int main_button = 2131231023;
        public static int main_icons_divider = 2131231024;
        public static int main_info_ad = 2131231025;
        public static int main_info_collapse_extend = 2131231026;
        public static int main_info_divider = 2131231027;

        public static int main_info_handle_round = 2131231028;
        public static int main_info_inner = 2131231029;
        public static int main_info_outer = 2131231030;

        public static int paper_app_icon = 2131231108;
        public static int paper_app_icon_round = 2131231109;
        public static int paper_button_gold = 2131231113;
        public static int paper_button_gold_long = 2131231114;
        public static int paper_button_gray = 2131231115;
        public static int paper_button_gray_long = 2131231116;
        public static int paper_ic_launcher_background = 2131231128;
        public static int paper_ic_launcher_foreground = 2131231129;
        public static int paper_logo_lysk_main = 2131231130;
        public static int paper_main_announcement = 2131231131;
        public static int paper_main_customer = 2131231132;

        public static int paper_main_download = 2131231133;
        public static int paper_main_instruction = 2131231134;
        public static int paper_main_login = 2131231135;

        public static int paper_main_logout = 2131231136;
        public static int paper_main_mall = 2131231137;

        public static int paper_main_notify = 2131231138;
        public static int paper_main_scancode = 2131231139;
        public static int paper_main_wifi = 2131231140;

        public static int paper_product_label = 2131231141;

        public static int pppc_close = 2131231178;
        public static int pppc_cloud_bg = 2131231179;
        public static int pppc_cloud_button_gold = 2131231180;
        public static int pppc_cloud_button_gray = 2131231181;
        public static int pppc_cloud_co_logo = 2131231183;

        public static int pppc_cloud_common_dialog_bg = 2131231184;
        public static int pppc_cloud_enter_game = 2131231188;
        public static int pppc_cloud_game_logo = 2131231189;
        public static int pppc_cloud_splash_bg = 2131231201;
        public static int pppc_cloud_vertical_line = 2131231202;
        public static int pppc_ic_time = 2131231208;
        public static int pppc_info = 2131231209;

        public static int round_20dp = 2131231300;

        public static int shape_bg_black_radius_12 = 2131231308;
        public static int shape_bg_dismiss_area = 2131231310;
        public static int shape_bg_dismiss_area_border = 2131231311;
        public static int shape_bg_game_main_button_radius_20 = 2131231312;
        public static int shape_bg_game_time_radius_2 = 2131231313;

        public static int shape_bg_white_alpha_8_radius_4 = 2131231314;
        public static int shape_card_center_bg = 2131231315;
        public static int shape_image_scroll_bg = 2131231316;

        private drawable() {
        }
    }

    public static final class id {
        public static int bg = 2131296399;

        public static int button1 = 2131296416;
        public static int button2 = 2131296417;

        public static int charge = 2131296435;
        public static int charge_layout = 2131296436;
        public static int close = 2131296452;

        public static int content = 2131296477;
        public static int content_layout = 2131296479;

        public static int dismiss_area_border = 2131296521;
        public static int dismiss_area_container = 2131296522;

        public static int free = 2131296600;
        public static int free_duration_info = 2131296601;

        public static int ic_dismiss_area = 2131296634;
        public static int icon_play_card = 2131296637;
        public static int icons = 2131296639;
        public static int info_layout = 2131296658;
        public static int input = 2131296659;
        public static int iv_image_carousel_card = 2131296675;

        public static int ll_notice_free_time = 2131296715;

        public static int ll_notice_no_free_time = 2131296716;
        public static int log_level = 2131296730;
        public static int log_msg = 2131296732;
        public static int log_tag = 2131296733;

        public static int message = 2131296772;
        public static int message_layout = 2131296775;

        public static int open_mall = 2131296884;
        public static int pape_logo = 2131296905;
        public static int play_card_info = 2131296948;
        public static int playcard_layout = 2131296949;
        public static int product = 2131297043;
        public static int productName = 2131297044;
        public static int product_icon = 2131297045;
        public static int product_label = 2131297046;
        public static int progress = 2131297049;

        public static int recall_ball_toast = 2131297073;
        public static int scroll_image = 2131297121;
        public static int send = 2131297137;
        public static int splash_bg = 2131297180;
        public static int start_game = 2131297199;

        public static int text_play_card = 2131297242;
        public static int time_info_center = 2131297250;
        public static int time_info_center_empty = 2131297251;
        public static int title = 2131297256;
        public static int tv_card_time = 2131297293;
        public static int tv_dismiss_area = 2131297300;
        public static int tv_notice_no_free_time = 2131297303;
        public static int tv_pay_card = 2131297304;
        public static int tv_role_id = 2131297308;

        public static int version = 2131297350;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main_function = 2131492894;

        public static int cdialog_alert = 2131492902;
        public static int cdialog_alert_classic = 2131492903;
        public static int cdialog_input = 2131492904;
        public static int cdialog_list = 2131492905;

        public static int dialog_charge_duration_success = 2131492923;
        public static int dialog_pay_succcess = 2131492942;
        public static int dialog_receive_duration = 2131492948;
        public static int dialog_sdk_log = 2131492950;
        public static int dialog_short_duration = 2131492951;
        public static int dialog_splash = 2131492952;
        public static int dialog_update = 2131492954;
        public static int layout_ball_dismiss_area = 2131492991;
        public static int layout_ball_dismiss_recall = 2131492992;
        public static int layout_image_carouse_card = 2131492994;

        private layout() {
        }
    }

    public static final class string {
        public static int app_beian = 2131820588;
        public static int app_name = 2131820589;
        public static int cloud_download = 2131820640;
        public static int cloud_download_app_tips = 2131820641;
        public static int shenpi = 2131821257;
        public static int shenpi_version = 2131821258;

        private string() {
        }
    }

    public static final class style {
        public static int Cloud = 2131886377;

        public static int CouldDialog = 2131886378;

        public static int CouldDialog_Button = 2131886379;
        public static int CouldDialog_Button_AlertMajor = 2131886380;
        public static int CouldDialog_Button_AlertMinor = 2131886381;
        public static int CouldDialog_Button_ListMajor = 2131886382;
        public static int CouldDialog_Button_ListMinor = 2131886383;

        public static int CouldDialog_Content = 2131886384;
        public static int CouldDialog_Title = 2131886385;

        public static int Theme_BaseDialog = 2131886679;

        private style() {
        }
    }
}
