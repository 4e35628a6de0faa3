package com.synoria.endlesssea.gp;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int yg_adjust_event = 0x7f030001;
  }

  public static final class color {
    private color() {}

    public static int torviTraColor323232 = 0x7f060118;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_login_background_lb = 0x7f0800ee;
    public static int ic_top_logo_lb = 0x7f0800f6;
    public static int login_guest = 0x7f0800f7;
    public static int login_logo = 0x7f0800f8;
    public static int yll_game_ic_customer = 0x7f080163;
    public static int yll_game_ic_facebook = 0x7f080165;
    public static int yll_game_ic_google = 0x7f080167;
    public static int yll_game_ic_logo = 0x7f08016e;
    public static int yll_game_ic_phone = 0x7f080171;
    public static int yll_game_ic_recent_login = 0x7f080172;
  }

  public static final class font {
    private font() {}

    public static int lb = 0x7f090000;
    public static int lb_ar = 0x7f090001;
  }

  public static final class id {
    private id() {}

    public static int yll_game_dialog_login_bg = 0x7f0a0313;
    public static int yll_game_dialog_login_cancel = 0x7f0a0314;
    public static int yll_game_dialog_login_customer = 0x7f0a0315;
    public static int yll_game_dialog_login_facebook = 0x7f0a0316;
    public static int yll_game_dialog_login_google = 0x7f0a0317;
    public static int yll_game_dialog_login_guest = 0x7f0a0318;
    public static int yll_game_dialog_login_hint = 0x7f0a0319;
    public static int yll_game_dialog_login_huawei = 0x7f0a031a;
    public static int yll_game_dialog_login_left = 0x7f0a031b;
    public static int yll_game_dialog_login_logo = 0x7f0a031c;
    public static int yll_game_dialog_login_phone = 0x7f0a031d;
    public static int yll_game_dialog_login_right = 0x7f0a031e;
    public static int yll_game_dialog_login_view = 0x7f0a031f;
  }

  public static final class layout {
    private layout() {}

    public static int yll_game_dialog_login = 0x7f0d0105;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int app_icon = 0x7f0f0000;
    public static int app_icon_round = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static int adjust_app_token = 0x7f120020;
    public static int adjust_tracker_link_token = 0x7f120021;
    public static int app_deeplink_host = 0x7f120094;
    public static int app_deeplink_path_open = 0x7f120095;
    public static int app_deeplink_scheme = 0x7f120096;
    public static int app_name = 0x7f120097;
    public static int game_view_content_description = 0x7f1200e2;
  }

  public static final class style {
    private style() {}

    public static int BaseUnityTheme = 0x7f1300e2;
    public static int LoginDiyText = 0x7f1300e7;
    public static int TorviTraSdkLastLoginViewCustomizeStyle = 0x7f1302ea;
  }
}
