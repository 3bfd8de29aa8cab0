package com.dalmeto.sdk.scanlogin;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int pppc_scanlogin_auth_back = 0x7f08020c;
    public static int pppc_scanlogin_auth_bg = 0x7f08020d;
    public static int pppc_scanlogin_auth_service = 0x7f08020e;
    public static int pppc_scanlogin_camera = 0x7f08020f;
    public static int pppc_scanlogin_cancel_bg = 0x7f080210;
    public static int pppc_scanlogin_dot = 0x7f080211;
    public static int pppc_scanlogin_gallery = 0x7f080212;
    public static int pppc_scanlogin_gallery_bg = 0x7f080213;
    public static int pppc_scanlogin_scrollbar_thumb = 0x7f080214;
    public static int pppc_scanlogin_shadow = 0x7f080215;
    public static int pppc_scanlogin_tip_divider = 0x7f080216;
  }

  public static final class id {
    private id() {}

    public static int auth_info = 0x7f090064;
    public static int back = 0x7f090080;
    public static int cancel = 0x7f0900a5;
    public static int check = 0x7f0900b5;
    public static int gallery = 0x7f09015d;
    public static int guide_line = 0x7f09016e;
    public static int icon = 0x7f09017b;
    public static int info = 0x7f090191;
    public static int login = 0x7f0901e2;
    public static int nopermission = 0x7f09023d;
    public static int pop = 0x7f0902be;
    public static int pppc_scanlogin_scan = 0x7f0902f7;
    public static int pppc_scanlogin_title_bar = 0x7f0902f8;
    public static int protocol = 0x7f090320;
    public static int protocols_layout = 0x7f090324;
    public static int service = 0x7f09037e;
    public static int tips = 0x7f0903e5;
  }

  public static final class layout {
    private layout() {}

    public static int pppc_scanlogin_auth = 0x7f0c00f2;
    public static int pppc_scanlogin_gallery = 0x7f0c00f3;
    public static int pppc_scanlogin_nopermission = 0x7f0c00f4;
    public static int pppc_scanlogin_qr = 0x7f0c00f5;
    public static int pppc_scanlogin_tip_item = 0x7f0c00f6;
  }

  public static final class dimen {
    private dimen() {}

    public static int pppc_scanlogin_gallery_margin_bottom = 0x7f070344;
  }

  public static final class string {
    private string() {}

    public static int pppc_scanlogin_authcancel = 0x7f1102a6;
    public static int pppc_scanlogin_authlogin = 0x7f1102a7;
    public static int pppc_scanlogin_authsuccess = 0x7f1102a8;
    public static int pppc_scanlogin_authtips = 0x7f1102a9;
    public static int pppc_scanlogin_gallery = 0x7f1102aa;
    public static int pppc_scanlogin_gallery_disable = 0x7f1102ab;
    public static int pppc_scanlogin_info = 0x7f1102ac;
    public static int pppc_scanlogin_neterror = 0x7f1102ad;
    public static int pppc_scanlogin_no_camera_permission = 0x7f1102ae;
    public static int pppc_scanlogin_no_gallery_permission = 0x7f1102af;
    public static int pppc_scanlogin_nologin = 0x7f1102b0;
    public static int pppc_scanlogin_scan = 0x7f1102b1;
    public static int pppc_scanlogin_unknown_qrcode = 0x7f1102b2;
  }
}
