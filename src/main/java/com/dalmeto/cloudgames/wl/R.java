package com.dalmeto.cloudgames.wl;

public final class R {
    private R() {
    }

    public static final class color {

        public static int server_status_busy = 2131100499;
        public static int server_status_full = 2131100500;
        public static int server_status_idle = 2131100501;

        private color() {
        }
    }

    public static final class drawable {

        public static int pppc_button_bg = 2131231177;
        public static int pppc_cloud_choose_time_close = 2131231182;
        public static int pppc_cloud_dialog_bg = 2131231185;
        public static int pppc_cloud_download_failed = 2131231186;
        public static int pppc_cloud_download_success = 2131231187;
        public static int pppc_cloud_loading = 2131231190;
        public static int pppc_cloud_loading_close = 2131231191;
        public static int pppc_cloud_pay_sucess = 2131231192;
        public static int pppc_cloud_queue_charge_bg = 2131231193;
        public static int pppc_cloud_queue_linear = 2131231194;
        public static int pppc_cloud_queue_loading = 2131231195;
        public static int pppc_cloud_queue_node = 2131231196;
        public static int pppc_cloud_quick_pay_tips = 2131231197;
        public static int pppc_cloud_shape_btn_bg = 2131231198;
        public static int pppc_cloud_shape_queue_num_bg = 2131231199;
        public static int pppc_cloud_shape_top_tips_bg = 2131231200;
        public static int pppc_dialog_choose_server_node_btn_bg = 2131231203;
        public static int pppc_dialog_choose_time = 2131231204;
        public static int pppc_dialog_choose_time_go = 2131231205;
        public static int pppc_game_starting_bg = 2131231206;
        public static int pppc_selector_server_node = 2131231255;
        public static int pppc_server_node_selected = 2131231256;
        public static int pppc_server_node_unselected = 2131231257;
        public static int pppc_shape_cancel_queue_btn = 2131231258;
        public static int pppc_shape_choose_time_bg = 2131231259;
        public static int pppc_shape_dialog_cloud_bg = 2131231260;
        public static int pppc_shape_download_bg = 2131231261;

        private drawable() {
        }
    }

    public static final class id {

        public static int btn_sure = 2131296414;
        public static int edittext_input = 2131296553;
        public static int gameView = 2131296606;
        public static int iv_radio = 2131296682;
        public static int pppc_confirm = 2131296964;
        public static int pppc_iv_bg = 2131296965;
        public static int pppc_iv_close = 2131296966;
        public static int pppc_iv_free_time = 2131296967;
        public static int pppc_iv_loading = 2131296968;
        public static int pppc_iv_pay_time = 2131296969;
        public static int pppc_ll_debug = 2131296970;
        public static int pppc_ll_free = 2131296971;
        public static int pppc_ll_pay = 2131296972;
        public static int pppc_recyclerView = 2131296980;
        public static int pppc_tv_ads = 2131297017;
        public static int pppc_tv_advice = 2131297018;
        public static int pppc_tv_bitrate = 2131297019;
        public static int pppc_tv_bitrate_set = 2131297020;
        public static int pppc_tv_btn = 2131297021;
        public static int pppc_tv_buy = 2131297022;
        public static int pppc_tv_cancel = 2131297023;
        public static int pppc_tv_change = 2131297024;
        public static int pppc_tv_free_time_title = 2131297027;
        public static int pppc_tv_free_time_value = 2131297028;
        public static int pppc_tv_num = 2131297029;
        public static int pppc_tv_pay_time_title = 2131297030;
        public static int pppc_tv_pay_time_value = 2131297031;
        public static int pppc_tv_text = 2131297032;
        public static int pppc_tv_unit = 2131297033;
        public static int pppc_tv_waiting_prefix = 2131297034;
        public static int tv_server_node_name = 2131297312;
        public static int tv_server_node_ping = 2131297313;
        public static int tv_server_node_status = 2131297314;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_game = 2131492892;
        public static int dialog_input = 2131492929;
        public static int pppc_cloud_bitrate_reminder = 2131493086;
        public static int pppc_cloud_download_failed = 2131493087;
        public static int pppc_cloud_download_loading = 2131493088;
        public static int pppc_cloud_download_success = 2131493089;
        public static int pppc_cloud_loading = 2131493090;
        public static int pppc_dialog_choose_server_node = 2131493091;
        public static int pppc_dialog_choose_time_type = 2131493092;
        public static int pppc_dialog_high_priority_queue = 2131493093;
        public static int pppc_dialog_queue = 2131493094;
        public static int pppc_dialog_queue_change_time_type = 2131493095;
        public static int pppc_item_choose_server_node = 2131493096;

        private layout() {
        }
    }

    public static final class string {

        public static int pppc_cloud_bitrate_change = 2131821149;
        public static int pppc_cloud_bitrate_weak_network1 = 2131821150;
        public static int pppc_cloud_bitrate_weak_network2 = 2131821151;
        public static int pppc_cloud_change_time_type_content = 2131821152;
        public static int pppc_cloud_change_time_type_main_btn = 2131821153;
        public static int pppc_cloud_change_time_type_minor_btn = 2131821154;
        public static int pppc_cloud_change_time_type_title = 2131821155;
        public static int pppc_cloud_download_file_cancel = 2131821156;
        public static int pppc_cloud_download_file_no_access_permission = 2131821157;
        public static int pppc_cloud_file_exception = 2131821158;
        public static int pppc_cloud_loading_game_recover = 2131821159;
        public static int pppc_cloud_loading_game_starting = 2131821160;
        public static int pppc_cloud_login_expired = 2131821161;
        public static int pppc_cloud_play_card_insufficient_duration = 2131821162;
        public static int pppc_cloud_play_card_insufficient_duration_buy = 2131821163;
        public static int pppc_cloud_share_download_file_failed = 2131821164;
        public static int pppc_cloud_upload_file_cancel = 2131821165;
        public static int pppc_cloud_upload_file_timeout = 2131821166;
        public static int pppc_cloud_uploading = 2131821167;
        public static int pppc_dialog_choose_server_node_btn = 2131821168;
        public static int pppc_dialog_choose_server_node_colum1 = 2131821169;
        public static int pppc_dialog_choose_server_node_colum2 = 2131821170;
        public static int pppc_dialog_choose_server_node_colum3 = 2131821171;
        public static int pppc_dialog_choose_server_node_status1 = 2131821172;
        public static int pppc_dialog_choose_server_node_status2 = 2131821173;
        public static int pppc_dialog_choose_server_node_status3 = 2131821174;
        public static int pppc_dialog_choose_server_node_tile = 2131821175;
        public static int pppc_dialog_choose_time_title = 2131821176;
        public static int pppc_dialog_high_priority_queue_content = 2131821177;
        public static int pppc_dialog_queue_ads_text1 = 2131821178;
        public static int pppc_dialog_queue_ads_text2 = 2131821179;
        public static int pppc_dialog_queue_ads_text3 = 2131821180;
        public static int pppc_dialog_queue_ads_text4 = 2131821181;
        public static int pppc_dialog_queue_advice_tips = 2131821182;
        public static int pppc_dialog_queue_buy = 2131821183;
        public static int pppc_dialog_queue_cancel = 2131821184;
        public static int pppc_dialog_queue_change = 2131821185;
        public static int pppc_dialog_queue_content = 2131821186;
        public static int pppc_dialog_queue_num_tips = 2131821187;
        public static int pppc_dialog_queue_num_unit = 2131821188;
        public static int pppc_dialog_queue_title = 2131821189;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_XWeiLinBaseDialog = 2131886772;

        private style() {
        }
    }
}
