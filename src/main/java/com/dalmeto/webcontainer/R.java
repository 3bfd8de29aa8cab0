package com.dalmeto.webcontainer;

public final class R {
	private R() {
	}

	public static final class anim {
		public static int web_silent = 2130968641;
		public static int web_slide_bottom_in = 2130968642;
		public static int web_slide_bottom_out = 2130968643;

		private anim() {
		}
	}

	public static final class color {
		public static int web_blue = 2131100520;
		public static int web_white = 2131100521;

		private color() {
		}
	}

	public static final class drawable {
		public static int lib_web_back = 2131231000;
		public static int lib_web_exit = 2131231001;
		public static int lib_web_network_error = 2131231002;
		public static int lib_web_progress = 2131231003;
		public static int lib_web_refresh = 2131231004;
		public static int lib_web_refresh_btn = 2131231005;

		private drawable() {
		}
	}

	public static final class id {
		public static int paper_back = 2131296906;
		public static int paper_btn_refresh = 2131296907;
		public static int paper_exit = 2131296908;
		public static int paper_layout_network_error = 2131296909;
		public static int paper_tv_error_tips = 2131296913;
		public static int web_container = 2131297370;
		public static int web_nav_bar = 2131297371;
		public static int web_nav_left_container = 2131297372;
		public static int web_nav_right_container = 2131297373;
		public static int web_nav_title = 2131297374;
		public static int web_progress_bar = 2131297375;
		public static int web_refresh = 2131297376;
		public static int web_root = 2131297377;
		public static int web_view = 2131297378;

		private id() {
		}
	}

	public static final class layout {
		public static int activity_web = 2131492897;
		public static int paper_web_network_error_layout = 2131493070;
		public static int view_web = 2131493127;
		public static int web_nav_bar_layout = 2131493128;

		private layout() {
		}
	}

	public static final class string {
		public static int lib_web_cancel = 2131820852;
		public static int lib_web_continue = 2131820853;
		public static int lib_web_httpurl = 2131820854;
		public static int lib_web_refresh_text = 2131820855;
		public static int lib_web_save = 2131820856;
		public static int lib_web_select_picture = 2131820857;
		public static int lib_web_select_take_photo = 2131820858;
		public static int lib_web_ssl_error = 2131820859;

		private string() {
		}
	}

	public static final class style {
		public static int WebTheme = 2131886891;

		private style() {
		}
	}
}
