package com.dalmeto.pay.cn;

public final class R {
  private R() {}

  public static final class drawable {
    public static int x_pay_dialog_shape = 2131231351;

    public static int x_pay_loading_shape = 2131231352;

    private drawable() {}
  }

  public static final class id {
    public static int back_game_cons = 2131296385;

    public static int base_cons = 2131296391;

    public static int close_iv = 2131296454;

    public static int close_rl = 2131296456;

    public static int loading_iv = 2131296721;

    public static int pay_commit_cons = 2131296927;

    public static int pay_fail_cause_tv = 2131296928;

    public static int pay_fail_title_tv = 2131296929;

    public static int pay_type_rv = 2131296930;

    public static int pay_way_icon = 2131296931;

    public static int pay_way_name = 2131296932;

    public static int pay_way_recommend = 2131296933;

    public static int pay_way_select = 2131296934;

    public static int product_name_tv = 2131297047;

    public static int product_price_tv = 2131297048;

    public static int retry_cons = 2131297080;

    public static int retry_tv = 2131297083;

    public static int root = 2131297107;

    public static int split_v = 2131297184;

    private id() {}
  }

  public static final class layout {
    public static int dialog_pay_choose = 2131492939;

    public static int dialog_pay_failed = 2131492940;

    public static int dialog_pay_loading = 2131492941;

    public static int dialog_pay_success = 2131492943;

    public static int item_pay_way = 2131492990;

    private layout() {}
  }

  public static final class mipmap {
    public static int pay_ali = 2131624128;

    public static int pay_button_dark = 2131624129;

    public static int pay_button_light = 2131624130;

    public static int pay_close = 2131624131;

    public static int pay_fail = 2131624132;

    public static int pay_hb = 2131624133;

    public static int pay_loading = 2131624134;

    public static int pay_recommend = 2131624135;

    public static int pay_select = 2131624136;

    public static int pay_success = 2131624137;

    public static int pay_unselect = 2131624138;

    public static int pay_wx = 2131624139;

    private mipmap() {}
  }

  public static final class string {
    public static int pay_back_game = 2131820981;

    public static int pay_cancel = 2131820982;

    public static int pay_checking = 2131820983;

    public static int pay_commit = 2131820984;

    public static int pay_failed = 2131820985;

    public static int pay_net_error = 2131820986;

    public static int pay_net_error_content = 2131820987;

    public static int pay_recommend = 2131820988;

    public static int pay_retry = 2131820989;

    public static int pay_retry_error_content = 2131820990;

    public static int pay_success = 2131820991;

    public static int pay_timeout = 2131820992;

    public static int pay_timeout_content = 2131820993;

    public static int pay_user_cancel = 2131820994;

    private string() {}
  }

  public static final class style {
    public static int XSDKPayCustomDialog = 2131887284;

    public static int XSDKPayTransparentDialog = 2131887285;

    private style() {}
  }
}
