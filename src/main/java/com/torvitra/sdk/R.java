package com.torvitra.sdk;

public final class R {

    public static final class anim {
        public static int yll_game_dialog_animation_enter = 2130772019;
        public static int yll_game_dialog_animation_exit = 2130772020;
        public static int yll_game_ucrop_anim_fade_in = 2130772021;
        public static int yll_game_ucrop_close = 2130772022;

        private anim() {
        }
    }

    public static final class array {
        public static int en_countries_region = 2130903040;
        public static int yg_adjust_event = 2130903041;
        public static int yll_game_report_list = 2130903042;

        private array() {
        }
    }

    public static final class attr {
        public static int yll_game_ucrop_artv_ratio_title = 2130969586;
        public static int yll_game_ucrop_artv_ratio_x = 2130969587;
        public static int yll_game_ucrop_artv_ratio_y = 2130969588;
        public static int yll_game_ucrop_aspect_ratio_x = 2130969589;
        public static int yll_game_ucrop_aspect_ratio_y = 2130969590;
        public static int yll_game_ucrop_circle_dimmed_layer = 2130969591;
        public static int yll_game_ucrop_dimmed_color = 2130969592;
        public static int yll_game_ucrop_frame_color = 2130969593;
        public static int yll_game_ucrop_frame_stroke_size = 2130969594;
        public static int yll_game_ucrop_grid_color = 2130969595;
        public static int yll_game_ucrop_grid_column_count = 2130969596;
        public static int yll_game_ucrop_grid_row_count = 2130969597;
        public static int yll_game_ucrop_grid_stroke_size = 2130969598;
        public static int yll_game_ucrop_show_frame = 2130969599;
        public static int yll_game_ucrop_show_grid = 2130969600;
        public static int yll_game_ucrop_show_oval_crop_frame = 2130969601;

        private attr() {
        }
    }

    public static final class color {
        public static int torviTraColor14000000 = 2131099927;
        public static int torviTraColor323232 = 2131099928;
        public static int torviTraColor4A90E2 = 2131099929;
        public static int torviTraColor6F = 2131099930;
        public static int torviTraColorBD717E = 2131099931;
        public static int torviTraColorBackground = 2131099932;
        public static int torviTraColorBlack0 = 2131099933;
        public static int torviTraColorBlack3 = 2131099934;
        public static int torviTraColorBlack70 = 2131099935;
        public static int torviTraColorBlackOF = 2131099936;
        public static int torviTraColorBlue = 2131099937;
        public static int torviTraColorCE0E2D = 2131099938;
        public static int torviTraColorDCDCDC = 2131099939;
        public static int torviTraColorEA = 2131099940;
        public static int torviTraColorEFEFEF = 2131099941;
        public static int torviTraColorFFA2B8F0 = 2131099942;
        public static int torviTraColorFFF5DC95 = 2131099943;
        public static int torviTraColorGray40 = 2131099944;
        public static int torviTraColorGray4A = 2131099945;
        public static int torviTraColorGray9B = 2131099946;
        public static int torviTraColorGrayD8 = 2131099947;
        public static int torviTraColorGrayF3 = 2131099948;
        public static int torviTraColorRed = 2131099949;
        public static int torviTraColorTr = 2131099950;
        public static int torviTraColorTr38 = 2131099951;
        public static int torviTraColorTr50 = 2131099952;
        public static int torviTraColorWhite = 2131099953;
        public static int torviTraColorWhiteF9 = 2131099954;
        public static int torviTraColorYellow = 2131099955;
        public static int yll_game_ucrop_color_active_aspect_ratio = 2131099956;
        public static int yll_game_ucrop_color_active_controls_color = 2131099957;
        public static int yll_game_ucrop_color_ba3 = 2131099958;
        public static int yll_game_ucrop_color_black = 2131099959;
        public static int yll_game_ucrop_color_blaze_orange = 2131099960;
        public static int yll_game_ucrop_color_crop_background = 2131099961;
        public static int yll_game_ucrop_color_default_crop_frame = 2131099962;
        public static int yll_game_ucrop_color_default_crop_grid = 2131099963;
        public static int yll_game_ucrop_color_default_dimmed = 2131099964;
        public static int yll_game_ucrop_color_default_logo = 2131099965;
        public static int yll_game_ucrop_color_ebony_clay = 2131099966;
        public static int yll_game_ucrop_color_ec = 2131099967;
        public static int yll_game_ucrop_color_heather = 2131099968;
        public static int yll_game_ucrop_color_inactive_aspect_ratio = 2131099969;
        public static int yll_game_ucrop_color_inactive_controls_color = 2131099970;
        public static int yll_game_ucrop_color_progress_wheel_line = 2131099971;
        public static int yll_game_ucrop_color_toolbar = 2131099972;
        public static int yll_game_ucrop_color_toolbar_widget = 2131099973;
        public static int yll_game_ucrop_color_white = 2131099974;
        public static int yll_game_ucrop_color_widget = 2131099975;
        public static int yll_game_ucrop_color_widget_active = 2131099976;
        public static int yll_game_ucrop_color_widget_background = 2131099977;
        public static int yll_game_ucrop_color_widget_rotate_angle = 2131099978;
        public static int yll_game_ucrop_color_widget_rotate_mid_line = 2131099979;
        public static int yll_game_ucrop_color_widget_text = 2131099980;
        public static int yll_game_ucrop_scale_text_view_selector = 2131099981;

        private color() {
        }
    }

    public static final class dimen {
        public static int yll_game_text_size_10 = 2131165621;
        public static int yll_game_text_size_12 = 2131165622;
        public static int yll_game_text_size_14 = 2131165623;
        public static int yll_game_text_size_16 = 2131165624;
        public static int yll_game_text_size_18 = 2131165625;
        public static int yll_game_text_size_20 = 2131165626;
        public static int yll_game_text_size_22 = 2131165627;
        public static int yll_game_text_size_24 = 2131165628;
        public static int yll_game_text_size_30 = 2131165629;
        public static int yll_game_text_size_6 = 2131165630;
        public static int yll_game_text_size_8 = 2131165631;
        public static int yll_game_ucrop_default_crop_frame_stoke_width = 2131165632;
        public static int yll_game_ucrop_default_crop_grid_stoke_width = 2131165633;
        public static int yll_game_ucrop_default_crop_logo_size = 2131165634;
        public static int yll_game_ucrop_default_crop_rect_corner_touch_area_line_length = 2131165635;
        public static int yll_game_ucrop_default_crop_rect_corner_touch_threshold = 2131165636;
        public static int yll_game_ucrop_default_crop_rect_min_size = 2131165637;
        public static int yll_game_ucrop_height_crop_aspect_ratio_text = 2131165638;
        public static int yll_game_ucrop_height_horizontal_wheel_progress_line = 2131165639;
        public static int yll_game_ucrop_height_wrapper_controls = 2131165640;
        public static int yll_game_ucrop_height_wrapper_states = 2131165641;
        public static int yll_game_ucrop_margin_horizontal_wheel_progress_line = 2131165642;
        public static int yll_game_ucrop_margin_top_controls_text = 2131165643;
        public static int yll_game_ucrop_margin_top_widget_text = 2131165644;
        public static int yll_game_ucrop_padding_crop_frame = 2131165645;
        public static int yll_game_ucrop_size_dot_scale_text_view = 2131165646;
        public static int yll_game_ucrop_size_wrapper_rotate_button = 2131165647;
        public static int yll_game_ucrop_text_size_controls_text = 2131165648;
        public static int yll_game_ucrop_text_size_widget_text = 2131165649;
        public static int yll_game_ucrop_width_horizontal_wheel_progress_line = 2131165650;
        public static int yll_game_ucrop_width_middle_wheel_progress_line = 2131165651;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int yll_game_anim_loading = 2131231033;
        public static int yll_game_anim_loading_progressbar_style = 2131231034;
        public static int yll_game_color_snackbar = 2131231035;
        public static int yll_game_ic_about_chat = 2131231036;
        public static int yll_game_ic_about_game = 2131231037;
        public static int yll_game_ic_account_manager = 2131231038;
        public static int yll_game_ic_animation_1 = 2131231039;
        public static int yll_game_ic_animation_10 = 2131231040;
        public static int yll_game_ic_animation_11 = 2131231041;
        public static int yll_game_ic_animation_12 = 2131231042;
        public static int yll_game_ic_animation_13 = 2131231043;
        public static int yll_game_ic_animation_14 = 2131231044;
        public static int yll_game_ic_animation_15 = 2131231045;
        public static int yll_game_ic_animation_16 = 2131231046;
        public static int yll_game_ic_animation_17 = 2131231047;
        public static int yll_game_ic_animation_18 = 2131231048;
        public static int yll_game_ic_animation_19 = 2131231049;
        public static int yll_game_ic_animation_2 = 2131231050;
        public static int yll_game_ic_animation_20 = 2131231051;
        public static int yll_game_ic_animation_21 = 2131231052;
        public static int yll_game_ic_animation_22 = 2131231053;
        public static int yll_game_ic_animation_23 = 2131231054;
        public static int yll_game_ic_animation_24 = 2131231055;
        public static int yll_game_ic_animation_25 = 2131231056;
        public static int yll_game_ic_animation_26 = 2131231057;
        public static int yll_game_ic_animation_27 = 2131231058;
        public static int yll_game_ic_animation_28 = 2131231059;
        public static int yll_game_ic_animation_29 = 2131231060;
        public static int yll_game_ic_animation_3 = 2131231061;
        public static int yll_game_ic_animation_30 = 2131231062;
        public static int yll_game_ic_animation_31 = 2131231063;
        public static int yll_game_ic_animation_4 = 2131231064;
        public static int yll_game_ic_animation_5 = 2131231065;
        public static int yll_game_ic_animation_6 = 2131231066;
        public static int yll_game_ic_animation_7 = 2131231067;
        public static int yll_game_ic_animation_8 = 2131231068;
        public static int yll_game_ic_animation_9 = 2131231069;
        public static int yll_game_ic_arrow = 2131231070;
        public static int yll_game_ic_back = 2131231071;
        public static int yll_game_ic_black_cancel = 2131231072;
        public static int yll_game_ic_cancel = 2131231073;
        public static int yll_game_ic_contact = 2131231074;
        public static int yll_game_ic_customer = 2131231075;
        public static int yll_game_ic_edit_username = 2131231076;
        public static int yll_game_ic_facebook = 2131231077;
        public static int yll_game_ic_faq = 2131231078;
        public static int yll_game_ic_google = 2131231079;
        public static int yll_game_ic_huawei = 2131231080;
        public static int yll_game_ic_icon = 2131231081;
        public static int yll_game_ic_image_preview_cancel = 2131231082;
        public static int yll_game_ic_image_preview_ok = 2131231083;
        public static int yll_game_ic_link = 2131231084;
        public static int yll_game_ic_loading = 2131231085;

        public static int yll_game_ic_logo_land = 2131231087;
        public static int yll_game_ic_net_diagnosis_compete = 2131231088;
        public static int yll_game_ic_phone = 2131231089;
        public static int yll_game_ic_recent_login = 2131231090;
        public static int yll_game_ic_select_picture_crop_done = 2131231091;
        public static int yll_game_ic_service = 2131231092;
        public static int yll_game_icon_back_x = 2131231093;
        public static int yll_game_icon_gif_angle = 2131231094;
        public static int yll_game_icon_return = 2131231095;
        public static int yll_game_icon_right_ = 2131231096;
        public static int yll_game_icon_select_gray = 2131231097;
        public static int yll_game_icon_select_green = 2131231098;
        public static int yll_game_icon_select_image_video_play = 2131231099;
        public static int yll_game_icon_triangle_bottom = 2131231100;
        public static int yll_game_icon_triangle_top = 2131231101;
        public static int yll_game_select_blue_50_corners = 2131231102;
        public static int yll_game_select_phone_login = 2131231103;
        public static int yll_game_select_send_code = 2131231104;
        public static int yll_game_shape_a2b8f0_50_corners = 2131231105;
        public static int yll_game_shape_bd717e_50_corners = 2131231106;
        public static int yll_game_shape_black_50_corners = 2131231107;
        public static int yll_game_shape_blue_50_corners = 2131231108;
        public static int yll_game_shape_blue_select_50_corners = 2131231109;
        public static int yll_game_shape_ce0e2d_50_corners = 2131231110;
        public static int yll_game_shape_f5dc95_50_corners = 2131231111;
        public static int yll_game_shape_grayd8_27_corners = 2131231112;
        public static int yll_game_shape_grayd8_50_corners = 2131231113;
        public static int yll_game_shape_grayd8_8_corners = 2131231114;
        public static int yll_game_shape_grayef_4_corners = 2131231115;
        public static int yll_game_shape_grayf3_8_corners = 2131231116;
        public static int yll_game_shape_green_27_corners = 2131231117;
        public static int yll_game_shape_green_50_corners = 2131231118;
        public static int yll_game_shape_green_8_corners = 2131231119;
        public static int yll_game_shape_ic_back = 2131231120;
        public static int yll_game_shape_progressbar_color = 2131231121;
        public static int yll_game_shape_stork_gray_50_corners = 2131231122;
        public static int yll_game_shape_tr38_8_corners = 2131231123;
        public static int yll_game_shape_tr50_6_corners = 2131231124;
        public static int yll_game_shape_white_50_corners = 2131231125;
        public static int yll_game_shape_white_6_corners = 2131231126;
        public static int yll_game_shape_white_top_20_corners = 2131231127;
        public static int yll_game_shape_yellow_50_corners = 2131231128;
        public static int yll_game_ucrop_crop = 2131231129;
        public static int yll_game_ucrop_gif_bg = 2131231130;
        public static int yll_game_ucrop_ic_angle = 2131231131;
        public static int yll_game_ucrop_ic_crop = 2131231132;
        public static int yll_game_ucrop_ic_crop_unselected = 2131231133;
        public static int yll_game_ucrop_ic_default_video = 2131231134;
        public static int yll_game_ucrop_ic_reset = 2131231135;
        public static int yll_game_ucrop_ic_rotate = 2131231136;
        public static int yll_game_ucrop_ic_rotate_unselected = 2131231137;
        public static int yll_game_ucrop_ic_scale = 2131231138;
        public static int yll_game_ucrop_ic_scale_unselected = 2131231139;
        public static int yll_game_ucrop_oval_true = 2131231140;
        public static int yll_game_ucrop_rotate = 2131231141;
        public static int yll_game_ucrop_scale = 2131231142;
        public static int yll_game_ucrop_shadow_upside = 2131231143;
        public static int yll_game_ucrop_vector_ic_crop = 2131231144;
        public static int yll_game_ucrop_wrapper_controls_shape = 2131231145;

        private drawable() {
        }
    }

    public static final class id {
        public static int common_toolBar_image_right = 2131362152;
        public static int common_toolBar_text_right = 2131362153;
        public static int common_toolBar_title = 2131362154;
        public static int common_toolbar = 2131362155;
        public static int controls_shadow = 2131362162;
        public static int controls_wrapper = 2131362163;
        public static int id_recycler = 2131362239;
        public static int image_view_crop = 2131362244;
        public static int image_view_logo = 2131362245;
        public static int image_view_state_aspect_ratio = 2131362246;
        public static int image_view_state_rotate = 2131362247;
        public static int image_view_state_scale = 2131362248;
        public static int iv_dot = 2131362255;
        public static int iv_loading = 2131362256;
        public static int iv_photo = 2131362257;
        public static int iv_video = 2131362258;
        public static int layout_aspect_ratio = 2131362266;
        public static int layout_rotate_wheel = 2131362267;
        public static int layout_scale_wheel = 2131362268;
        public static int recycleView = 2131362373;
        public static int rl_root = 2131362379;
        public static int rotate_scroll_wheel = 2131362380;
        public static int scale_scroll_wheel = 2131362388;
        public static int state_aspect_ratio = 2131362436;
        public static int state_rotate = 2131362437;
        public static int state_scale = 2131362438;
        public static int text_view_crop = 2131362474;
        public static int text_view_rotate = 2131362475;
        public static int text_view_scale = 2131362476;
        public static int tv_gif = 2131362507;
        public static int tv_loading_content = 2131362508;
        public static int tv_toast = 2131362509;
        public static int ucrop = 2131362510;
        public static int ucrop_frame = 2131362511;
        public static int ucrop_photobox = 2131362512;
        public static int view_overlay = 2131362521;
        public static int wrapper_controls = 2131362533;
        public static int wrapper_reset_rotate = 2131362534;
        public static int wrapper_rotate_by_angle = 2131362535;
        public static int wrapper_states = 2131362536;
        public static int yll_game_account_bind_empty = 2131362537;
        public static int yll_game_account_bind_facebook = 2131362538;
        public static int yll_game_account_bind_google = 2131362539;
        public static int yll_game_account_bind_hint = 2131362540;
        public static int yll_game_account_bind_hint1 = 2131362541;
        public static int yll_game_account_bind_huawei = 2131362542;
        public static int yll_game_account_bind_phone = 2131362543;
        public static int yll_game_account_delete = 2131362544;
        public static int yll_game_account_manager_hint = 2131362545;
        public static int yll_game_account_manager_link = 2131362546;
        public static int yll_game_account_manager_link_hint = 2131362547;
        public static int yll_game_account_manager_link_view = 2131362548;
        public static int yll_game_account_manager_switch = 2131362549;
        public static int yll_game_account_manager_switch_hint = 2131362550;
        public static int yll_game_account_switch_facebook = 2131362551;
        public static int yll_game_account_switch_google = 2131362552;
        public static int yll_game_account_switch_hint = 2131362553;
        public static int yll_game_code = 2131362554;
        public static int yll_game_common_toolbar = 2131362555;
        public static int yll_game_country_code = 2131362556;
        public static int yll_game_country_name = 2131362557;
        public static int yll_game_cs_about_chat = 2131362558;
        public static int yll_game_cs_about_chat_iv = 2131362559;
        public static int yll_game_cs_about_chat_tv = 2131362560;
        public static int yll_game_cs_about_game = 2131362561;
        public static int yll_game_cs_about_game_iv = 2131362562;
        public static int yll_game_cs_about_game_tv = 2131362563;
        public static int yll_game_cs_faq = 2131362564;
        public static int yll_game_cs_faq_iv = 2131362565;
        public static int yll_game_cs_faq_tv = 2131362566;
        public static int yll_game_cs_title = 2131362567;
        public static int yll_game_dialog_account_delete_content = 2131362568;
        public static int yll_game_dialog_account_delete_ed = 2131362569;
        public static int yll_game_dialog_account_delete_edit_title = 2131362570;
        public static int yll_game_dialog_account_delete_policy = 2131362571;
        public static int yll_game_dialog_account_delete_title = 2131362572;
        public static int yll_game_dialog_block_refund_cancel = 2131362573;
        public static int yll_game_dialog_block_refund_contact = 2131362574;
        public static int yll_game_dialog_block_refund_rv = 2131362575;
        public static int yll_game_dialog_block_refund_title = 2131362576;
        public static int yll_game_dialog_block_refund_tv = 2131362577;
        public static int yll_game_dialog_content = 2131362578;
        public static int yll_game_dialog_login_cancel = 2131362580;
        public static int yll_game_dialog_login_customer = 2131362581;
        public static int yll_game_dialog_login_facebook = 2131362582;
        public static int yll_game_dialog_login_google = 2131362583;
        public static int yll_game_dialog_login_guest = 2131362584;
        public static int yll_game_dialog_login_hint = 2131362585;
        public static int yll_game_dialog_login_huawei = 2131362586;
        public static int yll_game_dialog_login_left = 2131362587;
        public static int yll_game_dialog_login_phone = 2131362589;
        public static int yll_game_dialog_login_right = 2131362590;
        public static int yll_game_dialog_login_view = 2131362591;
        public static int yll_game_dialog_negative = 2131362592;
        public static int yll_game_dialog_net_diagnosis_complete_again = 2131362593;
        public static int yll_game_dialog_net_diagnosis_complete_hint = 2131362594;
        public static int yll_game_dialog_net_diagnosis_complete_result = 2131362595;
        public static int yll_game_dialog_net_diagnosis_result = 2131362596;
        public static int yll_game_dialog_net_diagnosis_result_copy = 2131362597;
        public static int yll_game_dialog_net_diagnosis_start_hint = 2131362598;
        public static int yll_game_dialog_net_diagnosis_start_test = 2131362599;
        public static int yll_game_dialog_net_diagnosis_testing = 2131362600;
        public static int yll_game_dialog_net_diagnosis_testing_hint = 2131362601;
        public static int yll_game_dialog_net_diagnosis_testing_progress = 2131362602;
        public static int yll_game_dialog_net_diagnosis_testing_progress_text = 2131362603;
        public static int yll_game_dialog_net_diagnosis_title = 2131362604;
        public static int yll_game_dialog_positive = 2131362605;
        public static int yll_game_dialog_report_rv = 2131362606;
        public static int yll_game_dialog_report_submit = 2131362607;
        public static int yll_game_dialog_report_title = 2131362608;
        public static int yll_game_dialog_snackbar_positive = 2131362609;
        public static int yll_game_dialog_snackbar_title = 2131362610;
        public static int yll_game_dialog_title = 2131362611;
        public static int yll_game_dialog_update_account_hint = 2131362612;
        public static int yll_game_dialog_update_account_link = 2131362613;
        public static int yll_game_dialog_update_account_title = 2131362614;
        public static int yll_game_dialog_update_agreement_accept = 2131362615;
        public static int yll_game_dialog_update_agreement_content = 2131362616;
        public static int yll_game_dialog_web = 2131362617;
        public static int yll_game_dialog_web_close = 2131362618;
        public static int yll_game_dialog_web_cv = 2131362619;
        public static int yll_game_dialog_web_progress = 2131362620;
        public static int yll_game_ic_back = 2131362621;
        public static int yll_game_ic_cancel = 2131362622;
        public static int yll_game_ic_logo_land = 2131362623;
        public static int yll_game_image_preimage_ziv = 2131362624;
        public static int yll_game_image_preview_cancel = 2131362625;
        public static int yll_game_image_preview_ok = 2131362626;
        public static int yll_game_item_channel = 2131362627;
        public static int yll_game_item_country_code = 2131362628;
        public static int yll_game_item_country_name = 2131362629;
        public static int yll_game_item_price = 2131362630;
        public static int yll_game_item_recharge = 2131362631;
        public static int yll_game_item_report = 2131362632;
        public static int yll_game_item_rootView = 2131362633;
        public static int yll_game_item_title = 2131362634;
        public static int yll_game_item_view = 2131362635;
        public static int yll_game_login_ok = 2131362636;
        public static int yll_game_login_phone_title = 2131362637;
        public static int yll_game_phone = 2131362638;
        public static int yll_game_rl_country = 2131362639;
        public static int yll_game_send_code = 2131362640;
        public static int yll_game_setting_account_management = 2131362641;
        public static int yll_game_setting_account_management_iv = 2131362642;
        public static int yll_game_setting_account_management_tv = 2131362643;
        public static int yll_game_setting_back = 2131362644;
        public static int yll_game_setting_change_name = 2131362645;
        public static int yll_game_setting_change_name_iv = 2131362646;
        public static int yll_game_setting_change_name_tv = 2131362647;
        public static int yll_game_setting_menu = 2131362648;
        public static int yll_game_setting_switch = 2131362649;
        public static int yll_game_setting_title = 2131362650;
        public static int yll_game_update_username = 2131362651;
        public static int yll_game_update_username_hint = 2131362652;
        public static int yll_game_update_username_hint1 = 2131362653;
        public static int yll_game_update_username_ok = 2131362654;
        public static int yll_game_update_username_title = 2131362655;
        public static int yll_game_view_net_diagnosis_complete = 2131362656;
        public static int yll_game_view_net_diagnosis_result = 2131362657;
        public static int yll_game_view_net_diagnosis_start = 2131362658;
        public static int yll_game_view_net_diagnosis_testing = 2131362659;
        public static int yll_game_web = 2131362660;
        public static int yll_game_web_dialog = 2131362661;

        private id() {
        }
    }

    public static final class layout {
        public static int yll_game_activity_account_bind = 2131558647;
        public static int yll_game_activity_account_manager = 2131558648;
        public static int yll_game_activity_account_switch = 2131558649;
        public static int yll_game_activity_image_preview = 2131558650;
        public static int yll_game_activity_web = 2131558651;
        public static int yll_game_common_toolbar = 2131558652;
        public static int yll_game_dialog_account_delete = 2131558653;
        public static int yll_game_dialog_account_delete_edit = 2131558654;
        public static int yll_game_dialog_bind_hint = 2131558655;
        public static int yll_game_dialog_block_refund = 2131558656;
        public static int yll_game_dialog_confirm = 2131558657;
        public static int yll_game_dialog_country_select = 2131558658;
        public static int yll_game_dialog_customer_service = 2131558659;
        public static int yll_game_dialog_loading = 2131558660;
        public static int yll_game_dialog_login = 2131558661;
        public static int yll_game_dialog_net_diagnosis = 2131558662;
        public static int yll_game_dialog_phone_login = 2131558663;
        public static int yll_game_dialog_report = 2131558664;
        public static int yll_game_dialog_risk = 2131558665;
        public static int yll_game_dialog_setting = 2131558666;
        public static int yll_game_dialog_snackbar = 2131558667;
        public static int yll_game_dialog_update_agreement = 2131558668;
        public static int yll_game_dialog_update_username = 2131558669;
        public static int yll_game_dialog_web = 2131558670;
        public static int yll_game_dialog_yes = 2131558671;
        public static int yll_game_dialog_yes_no = 2131558672;
        public static int yll_game_item_block_refund = 2131558673;
        public static int yll_game_item_country_select = 2131558674;
        public static int yll_game_item_report = 2131558675;
        public static int yll_game_toast = 2131558676;
        public static int yll_game_ucrop_activity_photobox = 2131558677;
        public static int yll_game_ucrop_aspect_ratio = 2131558678;
        public static int yll_game_ucrop_controls = 2131558679;
        public static int yll_game_ucrop_layout_rotate_wheel = 2131558680;
        public static int yll_game_ucrop_layout_scale_wheel = 2131558681;
        public static int yll_game_ucrop_picture_gf_adapter_edit_list = 2131558682;
        public static int yll_game_ucrop_view = 2131558683;
        public static int yll_game_view_net_diagnosis_complete = 2131558684;
        public static int yll_game_view_net_diagnosis_result = 2131558685;
        public static int yll_game_view_net_diagnosis_start = 2131558686;
        public static int yll_game_view_net_diagnosis_testing = 2131558687;

        private layout() {
        }
    }

    public static final class string {
        public static int yll_game_about_faq = 2131886402;
        public static int yll_game_about_game = 2131886403;
        public static int yll_game_about_voice_chat_room = 2131886404;
        public static int yll_game_account_bind_dialog_cancel = 2131886405;
        public static int yll_game_account_bind_dialog_link_content = 2131886406;
        public static int yll_game_account_bind_dialog_no = 2131886407;
        public static int yll_game_account_bind_dialog_sure = 2131886408;
        public static int yll_game_account_bind_dialog_unlink_content = 2131886409;
        public static int yll_game_account_bind_dialog_yes = 2131886410;
        public static int yll_game_account_bind_facebook = 2131886411;
        public static int yll_game_account_bind_google = 2131886412;
        public static int yll_game_account_bind_link = 2131886413;
        public static int yll_game_account_bind_phone = 2131886414;
        public static int yll_game_account_bind_title = 2131886415;
        public static int yll_game_account_delete = 2131886416;
        public static int yll_game_account_delete_edit_hint = 2131886417;
        public static int yll_game_account_delete_edit_match = 2131886418;
        public static int yll_game_account_delete_hint_content = 2131886419;
        public static int yll_game_account_delete_hint_policy = 2131886420;
        public static int yll_game_account_delete_hint_policy_span = 2131886421;
        public static int yll_game_account_delete_hint_title = 2131886422;
        public static int yll_game_account_delete_success_tips = 2131886423;
        public static int yll_game_account_expired = 2131886424;
        public static int yll_game_account_manager_hint = 2131886425;
        public static int yll_game_account_manager_hint1 = 2131886426;
        public static int yll_game_account_manager_link = 2131886427;
        public static int yll_game_account_manager_switch = 2131886428;
        public static int yll_game_account_manager_switch_hint = 2131886429;
        public static int yll_game_account_manager_title = 2131886430;
        public static int yll_game_account_unbind_toast = 2131886431;
        public static int yll_game_agree = 2131886432;
        public static int yll_game_block_refund_hint = 2131886433;
        public static int yll_game_block_refund_list = 2131886434;
        public static int yll_game_block_refund_recharge = 2131886435;
        public static int yll_game_block_refund_recharge_hint = 2131886436;
        public static int yll_game_block_refund_unban = 2131886437;
        public static int yll_game_check_user = 2131886438;
        public static int yll_game_dialog_ok = 2131886439;
        public static int yll_game_dialog_update_account_go = 2131886440;
        public static int yll_game_dialog_update_account_hint = 2131886441;
        public static int yll_game_geetest_cancel_toast = 2131886442;
        public static int yll_game_geetest_fail_toast = 2131886443;
        public static int yll_game_google_service_not = 2131886444;
        public static int yll_game_http_hint = 2131886445;
        public static int yll_game_huawei_id = 2131886446;
        public static int yll_game_huawei_sign = 2131886447;
        public static int yll_game_location_content = 2131886448;
        public static int yll_game_location_title = 2131886449;
        public static int yll_game_login_code_hint = 2131886450;
        public static int yll_game_login_country = 2131886451;
        public static int yll_game_login_guest = 2131886452;
        public static int yll_game_login_phone_hint = 2131886453;
        public static int yll_game_login_phone_send = 2131886454;
        public static int yll_game_login_phone_title = 2131886455;
        public static int yll_game_login_terms_hint = 2131886456;
        public static int yll_game_login_terms_policy = 2131886457;
        public static int yll_game_login_terms_service = 2131886458;
        public static int yll_game_network_error_toast = 2131886459;
        public static int yll_game_network_test = 2131886460;
        public static int yll_game_network_test_again = 2131886461;
        public static int yll_game_network_test_completed_hint = 2131886462;
        public static int yll_game_network_test_copied_successfully = 2131886463;
        public static int yll_game_network_test_copy_results = 2131886464;
        public static int yll_game_network_test_hint = 2131886465;
        public static int yll_game_network_test_results = 2131886466;
        public static int yll_game_network_test_title = 2131886467;
        public static int yll_game_network_testing = 2131886468;
        public static int yll_game_network_testing_hint = 2131886469;
        public static int yll_game_no_gms_toast = 2131886470;
        public static int yll_game_only_phone_toast = 2131886471;
        public static int yll_game_pay_hint = 2131886472;
        public static int yll_game_pay_hint_fill_order = 2131886473;
        public static int yll_game_post_notification_content = 2131886474;
        public static int yll_game_post_notification_title = 2131886475;
        public static int yll_game_recent_login_type = 2131886476;
        public static int yll_game_report_fraud = 2131886477;
        public static int yll_game_report_illegal = 2131886478;
        public static int yll_game_report_message = 2131886479;
        public static int yll_game_report_others = 2131886480;
        public static int yll_game_report_plagiarism = 2131886481;
        public static int yll_game_report_porn = 2131886482;
        public static int yll_game_report_spam = 2131886483;
        public static int yll_game_report_toast = 2131886484;
        public static int yll_game_report_violence = 2131886485;
        public static int yll_game_risk_btn = 2131886486;
        public static int yll_game_setting = 2131886487;
        public static int yll_game_setting_account_management = 2131886488;
        public static int yll_game_setting_change_name = 2131886489;
        public static int yll_game_setting_customer_service = 2131886490;
        public static int yll_game_setting_customer_service_title = 2131886491;
        public static int yll_game_setting_event_notification = 2131886492;
        public static int yll_game_share_cancel = 2131886493;
        public static int yll_game_share_fail = 2131886494;
        public static int yll_game_share_success = 2131886495;
        public static int yll_game_submit = 2131886496;
        public static int yll_game_ucrop_crop = 2131886497;
        public static int yll_game_ucrop_error_input_data_is_absent = 2131886498;
        public static int yll_game_ucrop_gif_tag = 2131886499;
        public static int yll_game_ucrop_label_edit_photo = 2131886500;
        public static int yll_game_ucrop_label_original = 2131886501;
        public static int yll_game_ucrop_rotate = 2131886502;
        public static int yll_game_ucrop_scale = 2131886503;
        public static int yll_game_unblock_refund_success = 2131886504;
        public static int yll_game_update_agreement_accept = 2131886505;
        public static int yll_game_update_username = 2131886506;
        public static int yll_game_update_username_change_successfully_toast = 2131886507;
        public static int yll_game_update_username_hint = 2131886508;
        public static int yll_game_update_username_ok = 2131886509;
        public static int yll_game_update_username_title = 2131886510;
        public static int yll_game_upload_file_fail = 2131886511;
        public static int yll_game_upload_image_max_size = 2131886512;
        public static int yll_game_uploading_file = 2131886513;
        public static int yll_game_webView_check_net_cancel = 2131886514;
        public static int yll_game_webView_check_net_refresh = 2131886515;

        private string() {
        }
    }

    public static final class style {
        public static int MyDialogTheme = 2131951872;
        public static int SwitchCompatStyle = 2131951925;
        public static int SwitchNStyle = 2131951926;
        public static int SwitchStyle = 2131951927;
        public static int TorviTraSdkActivityTheme = 2131952360;
        public static int TorviTraSdkActivityTranslucentTheme = 2131952361;
        public static int TorviTraSdkLastLoginViewCustomizeStyle = 2131952362;
        public static int dialog_anim_bottom = 2131952384;
        public static int dialog_soft_input = 2131952385;
        public static int yll_game_ucrop_ImageViewWidgetIcon = 2131952394;
        public static int yll_game_ucrop_TextViewCropAspectRatio = 2131952395;
        public static int yll_game_ucrop_TextViewWidget = 2131952396;
        public static int yll_game_ucrop_TextViewWidgetText = 2131952397;
        public static int yll_game_ucrop_ToolbarThemeWhite = 2131952398;
        public static int yll_game_ucrop_WrapperIconState = 2131952399;
        public static int yll_game_ucrop_WrapperRotateButton = 2131952400;

        private style() {
        }
    }

    public static final class styleable {
        public static int yll_game_ucrop_AspectRatioTextView_yll_game_ucrop_artv_ratio_title;
        public static int yll_game_ucrop_AspectRatioTextView_yll_game_ucrop_artv_ratio_x = 1;
        public static int yll_game_ucrop_AspectRatioTextView_yll_game_ucrop_artv_ratio_y = 2;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_aspect_ratio_x;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_aspect_ratio_y = 1;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_circle_dimmed_layer = 2;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_dimmed_color = 3;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_frame_color = 4;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_frame_stroke_size = 5;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_grid_color = 6;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_grid_column_count = 7;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_grid_row_count = 8;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_grid_stroke_size = 9;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_show_frame = 10;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_show_grid = 11;
        public static int yll_game_ucrop_UCropView_yll_game_ucrop_show_oval_crop_frame = 12;
        public static int[] yll_game_ucrop_AspectRatioTextView = {R.attr.yll_game_ucrop_artv_ratio_title, R.attr.yll_game_ucrop_artv_ratio_x, R.attr.yll_game_ucrop_artv_ratio_y};
        public static int[] yll_game_ucrop_UCropView = {R.attr.yll_game_ucrop_aspect_ratio_x, R.attr.yll_game_ucrop_aspect_ratio_y, R.attr.yll_game_ucrop_circle_dimmed_layer, R.attr.yll_game_ucrop_dimmed_color, R.attr.yll_game_ucrop_frame_color, R.attr.yll_game_ucrop_frame_stroke_size, R.attr.yll_game_ucrop_grid_color, R.attr.yll_game_ucrop_grid_column_count, R.attr.yll_game_ucrop_grid_row_count, R.attr.yll_game_ucrop_grid_stroke_size, R.attr.yll_game_ucrop_show_frame, R.attr.yll_game_ucrop_show_grid, R.attr.yll_game_ucrop_show_oval_crop_frame};

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082690;
        public static int provider_paths = 2132082691;

        private xml() {
        }
    }

    private R() {
    }
}
