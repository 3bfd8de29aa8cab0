package com.dalmeto.sdk.feedback.config;

public final class R {
    private R() {
    }


    public static final class drawable {
        public static int paper_basic_bg_icon = 0x7f080186;
        public static int paper_basic_close_icon = 0x7f080187;
        public static int paper_basic_progress_icon = 0x7f080188;
        public static int paper_check_button_icon = 0x7f08018d;
        public static int paper_checking_copy_icon = 0x7f08018e;
        public static int paper_checking_head_tip_icon = 0x7f08018f;
        public static int paper_checking_loading_icon = 0x7f080190;
        public static int paper_checking_state_check_icon = 0x7f080191;
        public static int paper_checking_state_done_icon = 0x7f080192;
        public static int paper_checking_state_wrong_icon = 0x7f080193;
        public static int paper_diagnosis_head_icon = 0x7f080195;

        private drawable() {
        }
    }

}
