/*
 * Holds 854 public static final int ID constants, read by other classes as R$layout.name. Their
 * values run without gaps from 0x7f0c0000 to 0x7f0c0355, rising by one down the list as the names
 * go in sorted order, so each name maps to its own number. No state is shared and no call order is
 * needed. Each constant is a compile-time constant, so its number is copied into every class that
 * refers to it when that class is compiled.
 */
package com.pl.getaway;

/**
 * The class is final and has only static members, so it works as a namespace: callers read
 * R$layout.name and never hold an instance. Each field is a static final int set from a literal,
 * which makes it a constant variable under Java rules. javac therefore copies the number into any
 * class that names it, and changing a value here reaches those callers only once they are
 * recompiled. The dollar sign is a legal identifier character. A nested class layout inside a
 * class R of this package would have the same binary name R$layout, so the two could not coexist.
 */
public final class R$layout {
  /**
   * This is the first and lowest value. 0x7f0c0000 is 2131492864 in decimal, below 2^31
   * (2147483648), so it fits in a positive int. Each later value adds its position, so the
   * constant k places down the list equals 2131492864 + k. Names with a leading underscore come
   * first because the underscore code (0x5F) sorts ahead of every lowercase letter. This
   * underscore run holds 11 constants, from 0x7f0c0000 to 0x7f0c000a.
   */
  public static final int _notification_box_trans=0x7f0c0000;

  /**
   * The four _notification_ names take 0x7f0c0000 to 0x7f0c0003. Each _text_only name sits right
   * after its shorter partner, because a name sorts ahead of any longer name that starts with it.
   * So _box_trans is 0, _box_trans_text_only is 1, _trans is 2 and _trans_text_only is 3 above the
   * base.
   */
  public static final int _notification_box_trans_text_only=0x7f0c0001;

  public static final int _notification_trans=0x7f0c0002;

  public static final int _notification_trans_text_only=0x7f0c0003;

  /**
   * The seven _widget_ names run from 0x7f0c0004 to 0x7f0c000a. They are separate from the seven
   * widget_ names without the underscore near the end of the list (0x7f0c034d to 0x7f0c0353). The
   * leading underscore is part of the identifier, so the two sets are different constants even
   * where the words after it match.
   */
  public static final int _widget_lock_screen=0x7f0c0004;

  public static final int _widget_motto_layout=0x7f0c0005;

  public static final int _widget_pomodoro_layout=0x7f0c0006;

  public static final int _widget_start_getaway=0x7f0c0007;

  public static final int _widget_target_layout=0x7f0c0008;

  public static final int _widget_usage_app_list_layout=0x7f0c0009;

  /**
   * This ends the underscore run at 0x7f0c000a (offset 10). The next constant goes on at
   * 0x7f0c000b with no gap, so any constant's offset from 0x7f0c0000 equals the number of
   * constants declared above it.
   */
  public static final int _widget_usage_summary_layout=0x7f0c000a;

  /**
   * This starts a run of 28 abc_ constants, 0x7f0c000b to 0x7f0c0026 (offsets 11 to 38). Check: 38
   * − 11 + 1 = 28, which matches the 28 declarations down to abc_tooltip.
   */
  public static final int abc_action_bar_title_item=0x7f0c000b;

  public static final int abc_action_bar_up_container=0x7f0c000c;

  public static final int abc_action_menu_item_layout=0x7f0c000d;

  public static final int abc_action_menu_layout=0x7f0c000e;

  public static final int abc_action_mode_bar=0x7f0c000f;

  public static final int abc_action_mode_close_item_material=0x7f0c0010;

  public static final int abc_activity_chooser_view=0x7f0c0011;

  public static final int abc_activity_chooser_view_list_item=0x7f0c0012;

  public static final int abc_alert_dialog_button_bar_material=0x7f0c0013;

  public static final int abc_alert_dialog_material=0x7f0c0014;

  public static final int abc_alert_dialog_title_material=0x7f0c0015;

  public static final int abc_cascading_menu_item_layout=0x7f0c0016;

  public static final int abc_dialog_title_material=0x7f0c0017;

  public static final int abc_expanded_menu_layout=0x7f0c0018;

  public static final int abc_list_menu_item_checkbox=0x7f0c0019;

  public static final int abc_list_menu_item_icon=0x7f0c001a;

  public static final int abc_list_menu_item_layout=0x7f0c001b;

  public static final int abc_list_menu_item_radio=0x7f0c001c;

  public static final int abc_popup_menu_header_item_layout=0x7f0c001d;

  public static final int abc_popup_menu_item_layout=0x7f0c001e;

  public static final int abc_screen_content_include=0x7f0c001f;

  public static final int abc_screen_simple=0x7f0c0020;

  public static final int abc_screen_simple_overlay_action_mode=0x7f0c0021;

  public static final int abc_screen_toolbar=0x7f0c0022;

  public static final int abc_search_dropdown_item_icons_2line=0x7f0c0023;

  public static final int abc_search_view=0x7f0c0024;

  public static final int abc_select_dialog_material=0x7f0c0025;

  public static final int abc_tooltip=0x7f0c0026;

  /**
   * This opens the activity_ run: 121 constants from 0x7f0c0027 (offset 39) to 0x7f0c009f (offset
   * 159), since 159 − 39 + 1 = 121. These IDs are compile-time constants, so code can use them
   * directly as switch case labels. If two fields shared a value, a switch listing both would fail
   * to compile with a duplicate label.
   */
  public static final int activity_ad_click_member=0x7f0c0027;

  public static final int activity_anti_uninstall_guide=0x7f0c0028;

  public static final int activity_app_category_edit=0x7f0c0029;

  public static final int activity_base_add_activity=0x7f0c002a;

  public static final int activity_break_deal_intro=0x7f0c002b;

  public static final int activity_check_job=0x7f0c002c;

  public static final int activity_check_permission=0x7f0c002d;

  public static final int activity_clock_in=0x7f0c002e;

  public static final int activity_common_problem_web=0x7f0c002f;

  public static final int activity_config_function=0x7f0c0030;

  public static final int activity_container=0x7f0c0031;

  public static final int activity_coupon=0x7f0c0032;

  public static final int activity_coupon_intro=0x7f0c0033;

  public static final int activity_create_room=0x7f0c0034;

  public static final int activity_create_share_setting=0x7f0c0035;

  public static final int activity_daily_report=0x7f0c0036;

  public static final int activity_deal_intro=0x7f0c0037;

  public static final int activity_deal_make=0x7f0c0038;

  public static final int activity_deal_payment=0x7f0c0039;

  public static final int activity_deal_to_refund=0x7f0c003a;

  public static final int activity_diy_uninstall_list=0x7f0c003b;

  public static final int activity_donate=0x7f0c003c;

  public static final int activity_empty_for_fragment=0x7f0c003d;

  public static final int activity_endisable_service=0x7f0c003e;

  public static final int activity_fast_setting=0x7f0c003f;

  public static final int activity_feedback=0x7f0c0040;

  public static final int activity_forget_email_password=0x7f0c0041;

  public static final int activity_forget_phone_password=0x7f0c0042;

  public static final int activity_free_member_history=0x7f0c0043;

  public static final int activity_free_mode_intro=0x7f0c0044;

  public static final int activity_gallery=0x7f0c0045;

  public static final int activity_guide=0x7f0c0046;

  public static final int activity_introduction=0x7f0c0047;

  public static final int activity_join_room=0x7f0c0048;

  public static final int activity_learn_to_use=0x7f0c0049;

  public static final int activity_lock=0x7f0c004a;

  public static final int activity_lock_recent_task=0x7f0c004b;

  public static final int activity_login=0x7f0c004c;

  /**
   * activity_main is 0x7f0c004d, offset 77, so exactly 77 constants come before it.
   * activity_main_new_ui follows at 0x7f0c004e, because a name that is a prefix of another sorts
   * first. The two numbers are related only by being adjacent, and they are not interchangeable.
   */
  public static final int activity_main=0x7f0c004d;

  public static final int activity_main_new_ui=0x7f0c004e;

  public static final int activity_make_deal_intro=0x7f0c004f;

  public static final int activity_make_deal_intro_detail=0x7f0c0050;

  public static final int activity_make_deal_intro_price=0x7f0c0051;

  public static final int activity_member_renew=0x7f0c0052;

  public static final int activity_members_intro=0x7f0c0053;

  public static final int activity_monitor_black_list=0x7f0c0054;

  public static final int activity_motto=0x7f0c0055;

  public static final int activity_motto_edit=0x7f0c0056;

  public static final int activity_payment=0x7f0c0057;

  public static final int activity_point_history=0x7f0c0058;

  /**
   * activity_pomo_manually_start (0x7f0c0059) comes before activity_pomodoro (0x7f0c005a). Where
   * the names first differ, the underscore after pomo sorts ahead of the letter d.
   */
  public static final int activity_pomo_manually_start=0x7f0c0059;

  public static final int activity_pomodoro=0x7f0c005a;

  public static final int activity_pre_select_diy_uninstall_page=0x7f0c005b;

  public static final int activity_pre_select_white_list=0x7f0c005c;

  public static final int activity_present_member=0x7f0c005d;

  public static final int activity_present_member_help_me_write=0x7f0c005e;

  public static final int activity_presents_to_get_submit=0x7f0c005f;

  public static final int activity_preview_line_chart=0x7f0c0060;

  public static final int activity_preview_paper=0x7f0c0061;

  public static final int activity_preview_punish=0x7f0c0062;

  public static final int activity_preview_punish_horizontal=0x7f0c0063;

  public static final int activity_punish=0x7f0c0064;

  public static final int activity_punish_result=0x7f0c0065;

  public static final int activity_punish_result_new=0x7f0c0066;

  public static final int activity_punish_white_list=0x7f0c0067;

  public static final int activity_punish_white_list_group=0x7f0c0068;

  public static final int activity_push_to_use_setting=0x7f0c0069;

  public static final int activity_qiao_mu_yu=0x7f0c006a;

  public static final int activity_reserve_setting_record=0x7f0c006b;

  public static final int activity_restore_data=0x7f0c006c;

  public static final int activity_restore_usage_data=0x7f0c006d;

  public static final int activity_select_to_share=0x7f0c006e;

  public static final int activity_self_discipline_challenge=0x7f0c006f;

  public static final int activity_set_email=0x7f0c0070;

  public static final int activity_set_nick_name=0x7f0c0071;

  public static final int activity_set_password_acrivity=0x7f0c0072;

  public static final int activity_set_phone=0x7f0c0073;

  public static final int activity_setting_daily_report=0x7f0c0074;

  public static final int activity_setting_floatview=0x7f0c0075;

  public static final int activity_setting_floatview_expand_function=0x7f0c0076;

  public static final int activity_setting_floatview_in_expand_ui=0x7f0c0077;

  public static final int activity_setting_floatview_in_hide_ui=0x7f0c0078;

  public static final int activity_setting_notify=0x7f0c0079;

  public static final int activity_share_bitmap=0x7f0c007a;

  public static final int activity_share_clock_in=0x7f0c007b;

  public static final int activity_share_member=0x7f0c007c;

  public static final int activity_share_setting_history=0x7f0c007d;

  public static final int activity_share_steps=0x7f0c007e;

  public static final int activity_sign_up_email=0x7f0c007f;

  public static final int activity_sign_up_phone=0x7f0c0080;

  public static final int activity_simple_mode_container=0x7f0c0081;

  public static final int activity_sleep_manually_start=0x7f0c0082;

  public static final int activity_splash=0x7f0c0083;

  public static final int activity_support_author=0x7f0c0084;

  public static final int activity_system_setting_guide=0x7f0c0085;

  /**
   * A run of 12 activity_system_setting_guide_include_ constants, 0x7f0c0086 to 0x7f0c0091, sits
   * between activity_system_setting_guide (0x7f0c0085) and activity_system_setting_guide_with_stub
   * (0x7f0c0092). The bare name leads because it is a prefix of the rest. The include block comes
   * before with_stub because i sorts before w.
   */
  public static final int activity_system_setting_guide_include_access=0x7f0c0086;

  public static final int activity_system_setting_guide_include_background_permission=0x7f0c0087;

  public static final int activity_system_setting_guide_include_filter_notice_channel=0x7f0c0088;

  public static final int activity_system_setting_guide_include_honor_market=0x7f0c0089;

  public static final int activity_system_setting_guide_include_huawei_start=0x7f0c008a;

  public static final int activity_system_setting_guide_include_oppo_power=0x7f0c008b;

  public static final int activity_system_setting_guide_include_oppo_start=0x7f0c008c;

  public static final int activity_system_setting_guide_include_reopen_notice_lisener=0x7f0c008d;

  public static final int activity_system_setting_guide_include_switch=0x7f0c008e;

  public static final int activity_system_setting_guide_include_vivo_power=0x7f0c008f;

  public static final int activity_system_setting_guide_include_vivo_start=0x7f0c0090;

  public static final int activity_system_setting_guide_include_xiaomi_power=0x7f0c0091;

  public static final int activity_system_setting_guide_with_stub=0x7f0c0092;

  public static final int activity_target=0x7f0c0093;

  public static final int activity_target_edit=0x7f0c0094;

  public static final int activity_test_jump_super_strick=0x7f0c0095;

  public static final int activity_time_line=0x7f0c0096;

  public static final int activity_usage_statistics_of_app=0x7f0c0097;

  public static final int activity_usage_statistics_of_day=0x7f0c0098;

  public static final int activity_usage_white_list=0x7f0c0099;

  public static final int activity_user_info=0x7f0c009a;

  public static final int activity_user_info_detail=0x7f0c009b;

  public static final int activity_vpn_black_list=0x7f0c009c;

  public static final int activity_web=0x7f0c009d;

  public static final int activity_white_noise_list=0x7f0c009e;

  public static final int activity_white_noise_list_play=0x7f0c009f;

  /**
   * This is the first of five constants sharing one prefix, 0x7f0c00a0 to 0x7f0c00a4 (offsets 160
   * to 164). They keep the numbering unbroken between the last activity_ constant and the arc_
   * constants.
   */
  public static final int adsuyi_gdt_dialog_inner_notice_style=0x7f0c00a0;

  public static final int adsuyi_gdt_download_apk_layout=0x7f0c00a1;

  public static final int adsuyi_gdt_download_confirm_dialog=0x7f0c00a2;

  public static final int adsuyi_gdt_native_draw_ad=0x7f0c00a3;

  public static final int adsuyi_gdt_native_draw_ad_info=0x7f0c00a4;

  /**
   * The three arc_ constants take 0x7f0c00a5 to 0x7f0c00a7. arc_float_icon comes before arc_menu
   * because f sorts before m.
   */
  public static final int arc_float_icon=0x7f0c00a5;

  public static final int arc_menu=0x7f0c00a6;

  public static final int arc_view_float=0x7f0c00a7;

  /**
   * Eleven bottom_ constants follow, from 0x7f0c00a8 to 0x7f0c00b2 (offsets 168 to 178): 178 − 168
   * + 1 = 11.
   */
  public static final int bottom_advance_setting_wrapper=0x7f0c00a8;

  public static final int bottom_anti_uninstall_guide=0x7f0c00a9;

  public static final int bottom_app_monitor_individual_select_app=0x7f0c00aa;

  public static final int bottom_cycle_period_setting=0x7f0c00ab;

  public static final int bottom_dialog_pomo_rest_type=0x7f0c00ac;

  public static final int bottom_dialog_pomo_run_type=0x7f0c00ad;

  public static final int bottom_dialog_punish_situation_type=0x7f0c00ae;

  public static final int bottom_edit_more_function=0x7f0c00af;

  public static final int bottom_pomo_start_latter_setting=0x7f0c00b0;

  public static final int bottom_pomodoro_add_drag_sub_tast=0x7f0c00b1;

  public static final int bottom_pomodoro_fast_start=0x7f0c00b2;

  /**
   * This begins the card_ run, the largest block in the list. It has 167 constants from 0x7f0c00b3
   * (offset 179) to 0x7f0c0159 (offset 345), since 345 − 179 + 1 = 167.
   */
  public static final int card_about_privacy=0x7f0c00b3;

  public static final int card_about_version=0x7f0c00b4;

  public static final int card_app_category_list=0x7f0c00b5;

  public static final int card_app_monitor_effect=0x7f0c00b6;

  public static final int card_auto_refund_deal=0x7f0c00b7;

  public static final int card_background_setting=0x7f0c00b8;

  public static final int card_background_status=0x7f0c00b9;

  public static final int card_background_status_short=0x7f0c00ba;

  public static final int card_background_video_card=0x7f0c00bb;

  public static final int card_check_update=0x7f0c00bc;

  public static final int card_clock_in_cycle_notice_setting=0x7f0c00bd;

  public static final int card_clock_in_notice_setting=0x7f0c00be;

  public static final int card_clock_in_ring_setting=0x7f0c00bf;

  public static final int card_clock_in_setting=0x7f0c00c0;

  public static final int card_common_problem=0x7f0c00c1;

  public static final int card_daily_report=0x7f0c00c2;

  public static final int card_daily_report_setting=0x7f0c00c3;

  public static final int card_deal=0x7f0c00c4;

  public static final int card_deal_setting=0x7f0c00c5;

  /**
   * card_divider (0x7f0c00c6) and card_diviver on the next line (0x7f0c00c7) are two separate
   * constants one apart. Code that names one gets only that number, so swapping the spellings
   * changes which ID is used.
   */
  public static final int card_divider=0x7f0c00c6;

  public static final int card_diviver=0x7f0c00c7;

  public static final int card_donate=0x7f0c00c8;

  public static final int card_double_app_setting=0x7f0c00c9;

  public static final int card_double_app_switch=0x7f0c00ca;

  public static final int card_filter_notice_global_setting=0x7f0c00cb;

  public static final int card_filter_notice_job_config_setting=0x7f0c00cc;

  public static final int card_filter_notice_job_setting=0x7f0c00cd;

  public static final int card_filter_notice_switch=0x7f0c00ce;

  public static final int card_first_buy_to_use=0x7f0c00cf;

  public static final int card_first_guide=0x7f0c00d0;

  public static final int card_float_view_setting=0x7f0c00d1;

  public static final int card_force_dark_mode_setting=0x7f0c00d2;

  public static final int card_funtion_relate_setting=0x7f0c00d3;

  public static final int card_hide_adtivity_task_setting=0x7f0c00d4;

  public static final int card_how_to_use=0x7f0c00d5;

  public static final int card_item_statistics=0x7f0c00d6;

  public static final int card_item_time_table_statistics=0x7f0c00d7;

  public static final int card_labs_common=0x7f0c00d8;

  public static final int card_learn_to_use=0x7f0c00d9;

  public static final int card_member=0x7f0c00da;

  public static final int card_member_simple_mode=0x7f0c00db;

  public static final int card_more_function_simple_mode=0x7f0c00dc;

  public static final int card_mu_yu_in_punish_setting=0x7f0c00dd;

  public static final int card_mu_yu_mode_setting=0x7f0c00de;

  public static final int card_mu_yu_shortcuts_setting=0x7f0c00df;

  public static final int card_mu_yu_text_setting=0x7f0c00e0;

  public static final int card_mu_yu_voice_setting=0x7f0c00e1;

  public static final int card_normal_setting=0x7f0c00e2;

  public static final int card_notice_setting=0x7f0c00e3;

  public static final int card_one_switch_setting_template=0x7f0c00e4;

  public static final int card_open_switch_hint=0x7f0c00e5;

  public static final int card_other_our_apps=0x7f0c00e6;

  /**
   * Nine card_other_uninstall_setting_ constants run from 0x7f0c00e7 to 0x7f0c00ef. They are
   * ordered by the word after the shared prefix: force, from, in, locked, multy_detect,
   * multy_user, protect, with_access, with_uninstall.
   */
  public static final int card_other_uninstall_setting_force_open_permission=0x7f0c00e7;

  public static final int card_other_uninstall_setting_from_getaway=0x7f0c00e8;

  public static final int card_other_uninstall_setting_in_punish=0x7f0c00e9;

  public static final int card_other_uninstall_setting_locked_boot=0x7f0c00ea;

  public static final int card_other_uninstall_setting_multy_detect=0x7f0c00eb;

  public static final int card_other_uninstall_setting_multy_user=0x7f0c00ec;

  public static final int card_other_uninstall_setting_protect_access=0x7f0c00ed;

  public static final int card_other_uninstall_setting_with_access=0x7f0c00ee;

  public static final int card_other_uninstall_setting_with_uninstall_open=0x7f0c00ef;

  public static final int card_page_uninstall_global_setting=0x7f0c00f0;

  public static final int card_page_uninstall_job_setting=0x7f0c00f1;

  public static final int card_permission_setting=0x7f0c00f2;

  public static final int card_play_doctor_app_setting=0x7f0c00f3;

  public static final int card_play_doctor_fragment_setting=0x7f0c00f4;

  public static final int card_play_doctor_sleep_setting=0x7f0c00f5;

  public static final int card_play_doctor_too_long_setting=0x7f0c00f6;

  public static final int card_play_doctor_wake_up_setting=0x7f0c00f7;

  public static final int card_points=0x7f0c00f8;

  public static final int card_pomo_job=0x7f0c00f9;

  public static final int card_pomodoro_auto_start_setting=0x7f0c00fa;

  public static final int card_pomodoro_fast_start=0x7f0c00fb;

  public static final int card_pomodoro_fast_start_setting=0x7f0c00fc;

  public static final int card_pomodoro_in_notice_setting=0x7f0c00fd;

  public static final int card_pomodoro_keep_screen_on_setting=0x7f0c00fe;

  public static final int card_pomodoro_result_setting=0x7f0c00ff;

  public static final int card_pomodoro_simple_mode_fast_start=0x7f0c0100;

  public static final int card_pomodoro_voice_and_vibrate_setting=0x7f0c0101;

  /**
   * The card_punish_ names form one unbroken block of 31 constants, 0x7f0c0102 to 0x7f0c0120
   * (offsets 258 to 288), ending at card_punish_white_setting_enhance.
   */
  public static final int card_punish_app_monitor_individual=0x7f0c0102;

  public static final int card_punish_app_monitor_list_default_setting=0x7f0c0103;

  public static final int card_punish_app_monitor_list_edit_setting_advance=0x7f0c0104;

  public static final int card_punish_app_monitor_list_punish_setting=0x7f0c0105;

  public static final int card_punish_app_monitor_list_punish_setting_entrance=0x7f0c0106;

  public static final int card_punish_app_monitor_list_setting=0x7f0c0107;

  public static final int card_punish_app_monitor_reset_time=0x7f0c0108;

  public static final int card_punish_app_monitor_search=0x7f0c0109;

  public static final int card_punish_audio_silent_setting=0x7f0c010a;

  public static final int card_punish_notice_setting=0x7f0c010b;

  public static final int card_punish_pause_setting=0x7f0c010c;

  public static final int card_punish_point_setting=0x7f0c010d;

  public static final int card_punish_preview_setting=0x7f0c010e;

  public static final int card_punish_result_setting=0x7f0c010f;

  public static final int card_punish_setting=0x7f0c0110;

  public static final int card_punish_setting_all_day=0x7f0c0111;

  public static final int card_punish_setting_all_day_effect=0x7f0c0112;

  public static final int card_punish_strick_effect_setting=0x7f0c0113;

  public static final int card_punish_strick_filte_notice_in_punish_setting=0x7f0c0114;

  public static final int card_punish_strick_more_setting=0x7f0c0115;

  public static final int card_punish_strick_pause_in_super_strick_setting=0x7f0c0116;

  public static final int card_punish_strick_reset_filter_notice_setting=0x7f0c0117;

  public static final int card_punish_strick_setting=0x7f0c0118;

  public static final int card_punish_strick_show_filter_notice_setting=0x7f0c0119;

  public static final int card_punish_strick_super_strick_setting=0x7f0c011a;

  public static final int card_punish_view_target_and_motto_setting=0x7f0c011b;

  public static final int card_punish_view_with_screen_on=0x7f0c011c;

  public static final int card_punish_white_effect_setting=0x7f0c011d;

  public static final int card_punish_white_list_default_setting=0x7f0c011e;

  public static final int card_punish_white_setting=0x7f0c011f;

  public static final int card_punish_white_setting_enhance=0x7f0c0120;

  public static final int card_recover_punish_state=0x7f0c0121;

  public static final int card_screen_state_setting=0x7f0c0122;

  public static final int card_self_control_delay_punish_setting=0x7f0c0123;

  public static final int card_self_control_network_time_setting=0x7f0c0124;

  public static final int card_self_control_password_setting=0x7f0c0125;

  public static final int card_self_control_reverse_setting=0x7f0c0126;

  public static final int card_self_control_setting=0x7f0c0127;

  /**
   * Four card_self_control_situation_strick_compare_ constants take 0x7f0c0128 to 0x7f0c012b. The
   * _desc entry leads because d sorts before p and s, then come pomo, punish_white_list and sleep.
   */
  public static final int card_self_control_situation_strick_compare_desc=0x7f0c0128;

  public static final int card_self_control_situation_strick_compare_pomo_setting=0x7f0c0129;

  public static final int card_self_control_situation_strick_compare_punish_white_list_setting=0x7f0c012a;

  public static final int card_self_control_situation_strick_compare_sleep_setting=0x7f0c012b;

  public static final int card_self_control_uninstall_setting=0x7f0c012c;

  public static final int card_self_discipline_challenge_check_setting=0x7f0c012d;

  public static final int card_self_discipline_challenge_float_setting=0x7f0c012e;

  public static final int card_self_discipline_challenge_notice_setting=0x7f0c012f;

  public static final int card_share=0x7f0c0130;

  public static final int card_share_to_friend=0x7f0c0131;

  public static final int card_sign_in_notice_setting=0x7f0c0132;

  public static final int card_simple_mode_help=0x7f0c0133;

  public static final int card_simple_mode_pre_preview_punish_view_setting=0x7f0c0134;

  public static final int card_simple_mode_punish_strick_easy_setting=0x7f0c0135;

  public static final int card_simple_mode_punish_white_more_setting=0x7f0c0136;

  public static final int card_simple_mode_punish_white_setting=0x7f0c0137;

  /**
   * card_situation_setting (0x7f0c0138) is followed by its _empty_stub (0x7f0c0139) and _header
   * (0x7f0c013a) variants. The bare name leads as a prefix, and e sorts before h.
   */
  public static final int card_situation_setting=0x7f0c0138;

  public static final int card_situation_setting_empty_stub=0x7f0c0139;

  public static final int card_situation_setting_header=0x7f0c013a;

  public static final int card_sl_setting=0x7f0c013b;

  public static final int card_sleep_notice_setting=0x7f0c013c;

  public static final int card_sleep_result_setting=0x7f0c013d;

  public static final int card_statics=0x7f0c013e;

  public static final int card_statistics_clear_history_setting=0x7f0c013f;

  public static final int card_statistics_cloud_history_setting=0x7f0c0140;

  public static final int card_statistics_frequency_setting=0x7f0c0141;

  public static final int card_statistics_history_setting=0x7f0c0142;

  public static final int card_statistics_notice_setting=0x7f0c0143;

  public static final int card_statistics_white_list_setting=0x7f0c0144;

  public static final int card_target_display_setting=0x7f0c0145;

  public static final int card_tips=0x7f0c0146;

  public static final int card_toolbar=0x7f0c0147;

  public static final int card_toolbar_grey=0x7f0c0148;

  public static final int card_toolbar_grey_with_hint=0x7f0c0149;

  public static final int card_trend_statistics=0x7f0c014a;

  public static final int card_two_switch_setting_template=0x7f0c014b;

  public static final int card_usage_compare=0x7f0c014c;

  public static final int card_usage_compare_enter=0x7f0c014d;

  public static final int card_usage_data_source_setting=0x7f0c014e;

  public static final int card_usage_ranking_setting=0x7f0c014f;

  public static final int card_usage_statics=0x7f0c0150;

  public static final int card_usage_time_line=0x7f0c0151;

  public static final int card_user=0x7f0c0152;

  public static final int card_user_simple_mode=0x7f0c0153;

  public static final int card_vpn_global_setting=0x7f0c0154;

  public static final int card_vpn_job_config_setting=0x7f0c0155;

  public static final int card_vpn_job_setting=0x7f0c0156;

  /**
   * card_white_noise_list (0x7f0c0157) and card_white_noise_setting (0x7f0c0158) are followed by
   * card_white_nooise_situation_setting_empty_stub at 0x7f0c0159. That is a separate name, and it
   * sorts after them because o follows i where the names first differ. It closes the card_ block
   * at offset 345.
   */
  public static final int card_white_noise_list=0x7f0c0157;

  public static final int card_white_noise_setting=0x7f0c0158;

  public static final int card_white_nooise_situation_setting_empty_stub=0x7f0c0159;

  /**
   * The three color_ constants take 0x7f0c015a to 0x7f0c015c. After them come one-off names and
   * small groups (common_, crop_, custom_, cv_) up to 0x7f0c0164, each one above the last.
   */
  public static final int color_preview=0x7f0c015a;

  public static final int color_selector=0x7f0c015b;

  public static final int color_widget=0x7f0c015c;

  public static final int common_permission_push_bubble=0x7f0c015d;

  public static final int crop_image_activity=0x7f0c015e;

  public static final int crop_image_view=0x7f0c015f;

  public static final int custom_dialog=0x7f0c0160;

  public static final int cv_layout_calendar_view=0x7f0c0161;

  public static final int cv_layout_vertical_calendar_view=0x7f0c0162;

  public static final int cv_layout_vertical_month_view=0x7f0c0163;

  public static final int cv_week_bar=0x7f0c0164;

  /**
   * Fifteen design_ constants follow, from 0x7f0c0165 to 0x7f0c0173 (offsets 357 to 371).
   */
  public static final int design_bottom_navigation_item=0x7f0c0165;

  public static final int design_bottom_sheet_dialog=0x7f0c0166;

  public static final int design_layout_snackbar=0x7f0c0167;

  public static final int design_layout_snackbar_include=0x7f0c0168;

  public static final int design_layout_tab_icon=0x7f0c0169;

  public static final int design_layout_tab_text=0x7f0c016a;

  public static final int design_menu_item_action_area=0x7f0c016b;

  public static final int design_navigation_item=0x7f0c016c;

  public static final int design_navigation_item_header=0x7f0c016d;

  public static final int design_navigation_item_separator=0x7f0c016e;

  public static final int design_navigation_item_subheader=0x7f0c016f;

  public static final int design_navigation_menu=0x7f0c0170;

  public static final int design_navigation_menu_item=0x7f0c0171;

  public static final int design_text_input_end_icon=0x7f0c0172;

  public static final int design_text_input_start_icon=0x7f0c0173;

  /**
   * This opens the dialog_ run: 98 constants from 0x7f0c0174 (offset 372) to 0x7f0c01d5 (offset
   * 469), since 469 − 372 + 1 = 98.
   */
  public static final int dialog_add_pomo_bean=0x7f0c0174;

  public static final int dialog_app_belonging_white_list=0x7f0c0175;

  public static final int dialog_app_monitor_pause_wheel_view=0x7f0c0176;

  public static final int dialog_auto_lock_points=0x7f0c0177;

  public static final int dialog_buy_product_success=0x7f0c0178;

  public static final int dialog_check_background_running_state_bottomsheet=0x7f0c0179;

  public static final int dialog_check_job_done=0x7f0c017a;

  public static final int dialog_check_job_monitor=0x7f0c017b;

  public static final int dialog_check_job_todo=0x7f0c017c;

  public static final int dialog_check_self_discipline_challenge_result=0x7f0c017d;

  public static final int dialog_choosed_pic=0x7f0c017e;

  public static final int dialog_coupon_going_to_expire=0x7f0c017f;

  public static final int dialog_cycle_period_selector=0x7f0c0180;

  public static final int dialog_cycle_period_selector_fast=0x7f0c0181;

  public static final int dialog_daily_range_detail=0x7f0c0182;

  public static final int dialog_daily_report_start_time_picker=0x7f0c0183;

  public static final int dialog_daily_usage_range_upload=0x7f0c0184;

  /**
   * Three date picker names sit in a row, 0x7f0c0185 to 0x7f0c0187. dialog_date_picker comes first
   * because p sorts before r (range) and t (time) at the point where the names split.
   */
  public static final int dialog_date_picker=0x7f0c0185;

  public static final int dialog_date_range_picker=0x7f0c0186;

  public static final int dialog_date_time_picker=0x7f0c0187;

  public static final int dialog_day_hour_min_time_picker=0x7f0c0188;

  public static final int dialog_delay_in_punish_setting=0x7f0c0189;

  public static final int dialog_delay_punish=0x7f0c018a;

  public static final int dialog_delay_setting_time_picker=0x7f0c018b;

  public static final int dialog_delete_white_list=0x7f0c018c;

  public static final int dialog_diy_uninstall_check_type_setting=0x7f0c018d;

  public static final int dialog_double_date_picker=0x7f0c018e;

  public static final int dialog_edit_tag=0x7f0c018f;

  public static final int dialog_effected_handler=0x7f0c0190;

  public static final int dialog_enter_free_mode=0x7f0c0191;

  public static final int dialog_fast_pomo_job_order_start_end_time_picker=0x7f0c0192;

  public static final int dialog_fast_pomo_job_order_time_picker=0x7f0c0193;

  public static final int dialog_fast_pomo_job_picker=0x7f0c0194;

  public static final int dialog_fast_pomo_job_picker_with_end_time=0x7f0c0195;

  public static final int dialog_fast_setting_punish=0x7f0c0196;

  public static final int dialog_fast_setting_sleep=0x7f0c0197;

  public static final int dialog_filtered_notice_filter=0x7f0c0198;

  public static final int dialog_forbidden_connect_status=0x7f0c0199;

  public static final int dialog_force_open_access=0x7f0c019a;

  public static final int dialog_from_to_time_picker=0x7f0c019b;

  public static final int dialog_hour_min_time_picker=0x7f0c019c;

  public static final int dialog_input_unlock_code=0x7f0c019d;

  public static final int dialog_loading=0x7f0c019e;

  public static final int dialog_lock=0x7f0c019f;

  public static final int dialog_lock_range=0x7f0c01a0;

  public static final int dialog_make_deal_now_config=0x7f0c01a1;

  public static final int dialog_manual_close_detail=0x7f0c01a2;

  public static final int dialog_member_buy_hint=0x7f0c01a3;

  public static final int dialog_monitor_black_advance_setting=0x7f0c01a4;

  public static final int dialog_monitor_black_list_advance_setting_individual=0x7f0c01a5;

  public static final int dialog_monitor_black_status=0x7f0c01a6;

  public static final int dialog_month_picker=0x7f0c01a7;

  public static final int dialog_only_use_app_monitor_bottomsheet=0x7f0c01a8;

  public static final int dialog_other_our_app_diff=0x7f0c01a9;

  public static final int dialog_pay_and_break_deal_now=0x7f0c01aa;

  public static final int dialog_pomo_in_punish_view=0x7f0c01ab;

  public static final int dialog_pomo_manually_start_white=0x7f0c01ac;

  public static final int dialog_privacy_policy_content=0x7f0c01ad;

  public static final int dialog_products_purchase=0x7f0c01ae;

  public static final int dialog_progress_bar=0x7f0c01af;

  public static final int dialog_punish_punish_time_picker=0x7f0c01b0;

  public static final int dialog_punish_strick_easy_setting=0x7f0c01b1;

  public static final int dialog_rating=0x7f0c01b2;

  public static final int dialog_reserve_disable_settiing=0x7f0c01b3;

  public static final int dialog_reserve_setting_select_reserve_time_part=0x7f0c01b4;

  public static final int dialog_reserve_setting_time_picker=0x7f0c01b5;

  public static final int dialog_reverse_enable_setting_bottomsheet=0x7f0c01b6;

  public static final int dialog_reward_point_success=0x7f0c01b7;

  public static final int dialog_select_coupon_to_create=0x7f0c01b8;

  public static final int dialog_select_job_tag=0x7f0c01b9;

  public static final int dialog_select_point_and_refund_deal_now=0x7f0c01ba;

  public static final int dialog_select_simple_mode=0x7f0c01bb;

  public static final int dialog_setting_daily_usage_range_upload=0x7f0c01bc;

  public static final int dialog_share=0x7f0c01bd;

  public static final int dialog_share_setting_history_bottomsheet=0x7f0c01be;

  public static final int dialog_sign_in_notice_time_picker=0x7f0c01bf;

  public static final int dialog_sign_up_free_member=0x7f0c01c0;

  public static final int dialog_sign_up_hint=0x7f0c01c1;

  public static final int dialog_sign_up_reward=0x7f0c01c2;

  public static final int dialog_situation_add_activity_white_list=0x7f0c01c3;

  public static final int dialog_situation_overlap_confirm=0x7f0c01c4;

  public static final int dialog_situation_overlap_confirm_item=0x7f0c01c5;

  public static final int dialog_situation_select_punish_type=0x7f0c01c6;

  public static final int dialog_skip_punish=0x7f0c01c7;

  public static final int dialog_slider=0x7f0c01c8;

  public static final int dialog_unbind_third_party_bottomsheet=0x7f0c01c9;

  public static final int dialog_usage_range_room_bottomsheet=0x7f0c01ca;

  public static final int dialog_user_invalid_to_signin=0x7f0c01cb;

  public static final int dialog_view_pager=0x7f0c01cc;

  public static final int dialog_vip_alert_done=0x7f0c01cd;

  public static final int dialog_vip_desc=0x7f0c01ce;

  public static final int dialog_vip_desc_with_btn=0x7f0c01cf;

  public static final int dialog_vip_purchase=0x7f0c01d0;

  public static final int dialog_wheel_view=0x7f0c01d1;

  public static final int dialog_white_list=0x7f0c01d2;

  public static final int dialog_white_list_group_edit_name=0x7f0c01d3;

  public static final int dialog_white_noise_edit_name=0x7f0c01d4;

  public static final int dialog_year_month_picker=0x7f0c01d5;

  /**
   * After dialog_ come one-off names and small groups from 0x7f0c01d6 to 0x7f0c01dd. Among them
   * are two first_ constants (0x7f0c01d8, 0x7f0c01d9) and four float_ constants (0x7f0c01da to
   * 0x7f0c01dd).
   */
  public static final int empty_framelayout=0x7f0c01d6;

  public static final int expanded_view_float=0x7f0c01d7;

  public static final int first_buy_to_use_viewstub=0x7f0c01d8;

  public static final int first_guide_card_viewstub=0x7f0c01d9;

  public static final int float_diy_uninstall_page=0x7f0c01da;

  public static final int float_diy_unistall_controller=0x7f0c01db;

  public static final int float_preview_punish_view_diy_board=0x7f0c01dc;

  public static final int float_white_list_board=0x7f0c01dd;

  /**
   * The 13 frag_ constants (0x7f0c01de to 0x7f0c01ea) come before the fragment_ constants because
   * the underscore after frag sorts ahead of m. The two are separate sets, so a frag_ name and a
   * fragment_ name with the same ending are different numbers.
   */
  public static final int frag_advice_app=0x7f0c01de;

  public static final int frag_advice_main=0x7f0c01df;

  public static final int frag_advice_solution=0x7f0c01e0;

  public static final int frag_advice_time=0x7f0c01e1;

  public static final int frag_deal_break_directly=0x7f0c01e2;

  public static final int frag_play_doctor=0x7f0c01e3;

  public static final int frag_products=0x7f0c01e4;

  public static final int frag_products_history=0x7f0c01e5;

  public static final int frag_products_intro=0x7f0c01e6;

  public static final int frag_self_discipline_challenge=0x7f0c01e7;

  public static final int frag_self_discipline_challenge_stat=0x7f0c01e8;

  public static final int frag_self_discipline_challenge_target=0x7f0c01e9;

  public static final int frag_vip_desc=0x7f0c01ea;

  /**
   * The 25 fragment_ constants run from 0x7f0c01eb to 0x7f0c0203 (offsets 491 to 515).
   */
  public static final int fragment_antiuninstall_guide=0x7f0c01eb;

  public static final int fragment_app_category_list=0x7f0c01ec;

  public static final int fragment_check_job=0x7f0c01ed;

  public static final int fragment_common=0x7f0c01ee;

  public static final int fragment_common_job=0x7f0c01ef;

  public static final int fragment_common_job_simple_mode_new_ui=0x7f0c01f0;

  public static final int fragment_common_setting=0x7f0c01f1;

  public static final int fragment_common_setting_simple_mode=0x7f0c01f2;

  public static final int fragment_common_setting_with_guide=0x7f0c01f3;

  public static final int fragment_common_setting_with_guide_simple_mode=0x7f0c01f4;

  public static final int fragment_common_simple_mode_new_ui=0x7f0c01f5;

  public static final int fragment_daily_usage_range=0x7f0c01f6;

  public static final int fragment_daily_usage_range_in_type=0x7f0c01f7;

  public static final int fragment_filtered_notices=0x7f0c01f8;

  public static final int fragment_main_new_ui=0x7f0c01f9;

  /**
   * fragment_pomodoro (0x7f0c01fa) leads its two longer forms. Of those, _simple_mode_new_ui
   * (0x7f0c01fb) comes before _statistics (0x7f0c01fc) because i sorts before t after the shared
   * s.
   */
  public static final int fragment_pomodoro=0x7f0c01fa;

  public static final int fragment_pomodoro_simple_mode_new_ui=0x7f0c01fb;

  public static final int fragment_pomodoro_statistics=0x7f0c01fc;

  public static final int fragment_preview_column_chart=0x7f0c01fd;

  public static final int fragment_tab_indicator=0x7f0c01fe;

  public static final int fragment_table=0x7f0c01ff;

  public static final int fragment_table_new_ui=0x7f0c0200;

  public static final int fragment_time=0x7f0c0201;

  public static final int fragment_usage_range=0x7f0c0202;

  public static final int fragment_white_noise_play=0x7f0c0203;

  /**
   * Three guide_ constants (0x7f0c0204 to 0x7f0c0206) are followed by three one-off names up to
   * 0x7f0c0209, just before the include_ block.
   */
  public static final int guide_arrow_bottom_up_layout=0x7f0c0204;

  public static final int guide_layout=0x7f0c0205;

  public static final int guide_layout_with_up_arrow=0x7f0c0206;

  public static final int handy=0x7f0c0207;

  public static final int hint_text_view_layout=0x7f0c0208;

  public static final int hms_download_progress=0x7f0c0209;

  /**
   * This starts 40 include_ constants, from 0x7f0c020a (offset 522) to 0x7f0c0231 (offset 561):
   * 561 − 522 + 1 = 40.
   */
  public static final int include_activity_splash_anim_layout=0x7f0c020a;

  /**
   * include_app_monitor_add_situaion_advance_setting (0x7f0c020b) sorts before
   * include_app_monitor_add_situation_normal_setting (0x7f0c020c) because i comes before t where
   * the two names first differ. Callers must use each identifier exactly as written.
   */
  public static final int include_app_monitor_add_situaion_advance_setting=0x7f0c020b;

  public static final int include_app_monitor_add_situation_normal_setting=0x7f0c020c;

  public static final int include_banner_ad_container=0x7f0c020d;

  public static final int include_bottom_dialog_confirm_btn_layout=0x7f0c020e;

  public static final int include_coupon_normal=0x7f0c020f;

  public static final int include_daily_compare_under_line=0x7f0c0210;

  public static final int include_dialog_monitor_black_advance_setting_filter_notice=0x7f0c0211;

  public static final int include_dialog_monitor_black_advance_setting_vpn=0x7f0c0212;

  public static final int include_diy_auto_close_time=0x7f0c0213;

  public static final int include_diy_filter_notice_switch=0x7f0c0214;

  public static final int include_diy_page_uninstall_list=0x7f0c0215;

  public static final int include_diy_punish_type=0x7f0c0216;

  public static final int include_diy_punish_white_list=0x7f0c0217;

  public static final int include_diy_situation_cycle_period=0x7f0c0218;

  public static final int include_diy_situation_time_setting=0x7f0c0219;

  public static final int include_diy_vpn_switch=0x7f0c021a;

  public static final int include_half_modal_app_monitor_status_presenter=0x7f0c021b;

  public static final int include_half_modal_filter_notice_status_presenter=0x7f0c021c;

  public static final int include_half_modal_forbidden_connect_status_presenter=0x7f0c021d;

  public static final int include_half_modal_presenter=0x7f0c021e;

  public static final int include_pomo_add_situation_advance_setting=0x7f0c021f;

  public static final int include_pomo_add_situation_normal_settiing=0x7f0c0220;

  public static final int include_pomo_fast_rest_type=0x7f0c0221;

  public static final int include_pomodoro_simple_mode_fast_start=0x7f0c0222;

  public static final int include_presents_activities=0x7f0c0223;

  public static final int include_presents_reward=0x7f0c0224;

  public static final int include_punish_add_situation_advance_setting=0x7f0c0225;

  public static final int include_punish_add_situation_normal_setting=0x7f0c0226;

  public static final int include_save_job_or_advance_setting_in_add_activity=0x7f0c0227;

  public static final int include_self_discipline_challenge_history=0x7f0c0228;

  public static final int include_self_discipline_challenge_stat=0x7f0c0229;

  public static final int include_self_discipline_challenge_yesterday=0x7f0c022a;

  public static final int include_situation_job_name=0x7f0c022b;

  public static final int include_sleep_add_situaion_advance_setting=0x7f0c022c;

  public static final int include_sleep_add_situation_normal_setting=0x7f0c022d;

  public static final int include_text_input_layout=0x7f0c022e;

  public static final int include_usage_app_category_switch=0x7f0c022f;

  public static final int include_usage_content_switch=0x7f0c0230;

  public static final int include_volume_in_white_noise_controller=0x7f0c0231;

  public static final int intro_card_viewstub=0x7f0c0232;

  /**
   * This begins the item_ run: 123 constants from 0x7f0c0233 (offset 563) to 0x7f0c02ad (offset
   * 685), since 685 − 563 + 1 = 123.
   */
  public static final int item_app_category_list=0x7f0c0233;

  public static final int item_app_list=0x7f0c0234;

  public static final int item_app_monitor_situation_list_normal=0x7f0c0235;

  public static final int item_app_monitor_situation_list_normal_sort_type_app=0x7f0c0236;

  public static final int item_app_monitor_status=0x7f0c0237;

  public static final int item_check_job_empty=0x7f0c0238;

  public static final int item_check_job_monitor=0x7f0c0239;

  public static final int item_check_job_title=0x7f0c023a;

  public static final int item_check_permission=0x7f0c023b;

  public static final int item_clock_in_bottom=0x7f0c023c;

  public static final int item_clock_in_record_detail=0x7f0c023d;

  public static final int item_clock_in_record_detail_empty=0x7f0c023e;

  public static final int item_clock_in_share_type=0x7f0c023f;

  public static final int item_column_trend_selection=0x7f0c0240;

  public static final int item_config_option=0x7f0c0241;

  public static final int item_coupon=0x7f0c0242;

  public static final int item_coupon_bottom=0x7f0c0243;

  public static final int item_coupon_create=0x7f0c0244;

  public static final int item_coupon_reward=0x7f0c0245;

  public static final int item_coupon_select_to_create=0x7f0c0246;

  public static final int item_daily_range_detail=0x7f0c0247;

  public static final int item_deal_make_usage_limit=0x7f0c0248;

  public static final int item_deal_payment_history=0x7f0c0249;

  public static final int item_dialog_checkbox=0x7f0c024a;

  public static final int item_dialog_radio_button=0x7f0c024b;

  public static final int item_diy_uninstal_spinner=0x7f0c024c;

  public static final int item_diy_uninstall=0x7f0c024d;

  public static final int item_diy_uninstall_divider=0x7f0c024e;

  public static final int item_effected_handler=0x7f0c024f;

  public static final int item_filtered_notice=0x7f0c0250;

  public static final int item_free_member_empty=0x7f0c0251;

  public static final int item_free_member_history=0x7f0c0252;

  public static final int item_gallery_card=0x7f0c0253;

  public static final int item_gallery_list_card=0x7f0c0254;

  public static final int item_gallery_menu=0x7f0c0255;

  public static final int item_get_more_point_clock_in_every_day=0x7f0c0256;

  public static final int item_get_more_point_clock_in_every_week=0x7f0c0257;

  public static final int item_get_more_point_learn_to_use=0x7f0c0258;

  public static final int item_group_add_hint=0x7f0c0259;

  public static final int item_group_app_monitor=0x7f0c025a;

  public static final int item_group_empty=0x7f0c025b;

  public static final int item_group_indicator=0x7f0c025c;

  public static final int item_group_normal=0x7f0c025d;

  public static final int item_group_normal_white_noise=0x7f0c025e;

  public static final int item_group_normal_with_detail=0x7f0c025f;

  public static final int item_input_unlock_code=0x7f0c0260;

  public static final int item_introduction_vp=0x7f0c0261;

  public static final int item_learn_to_use=0x7f0c0262;

  public static final int item_learn_to_use_divider=0x7f0c0263;

  public static final int item_manual_close_detail=0x7f0c0264;

  public static final int item_me_more_fuction=0x7f0c0265;

  public static final int item_monitor_black_app_list=0x7f0c0266;

  public static final int item_monitor_black_app_list_in_group_detail=0x7f0c0267;

  public static final int item_month_picker_tv=0x7f0c0268;

  public static final int item_motto=0x7f0c0269;

  public static final int item_nav_slide_left_option=0x7f0c026a;

  public static final int item_nav_slide_left_switch=0x7f0c026b;

  public static final int item_old_usage_detail=0x7f0c026c;

  public static final int item_other_our_apps=0x7f0c026d;

  public static final int item_other_our_apps_diff_detail=0x7f0c026e;

  public static final int item_other_our_apps_diff_title=0x7f0c026f;

  public static final int item_page_other_our_apps=0x7f0c0270;

  public static final int item_payment_display=0x7f0c0271;

  public static final int item_payment_history=0x7f0c0272;

  public static final int item_permission_request=0x7f0c0273;

  public static final int item_play_doctor_app_analysis=0x7f0c0274;

  public static final int item_play_doctor_app_analysis_item=0x7f0c0275;

  public static final int item_play_doctor_time_line=0x7f0c0276;

  public static final int item_point_history=0x7f0c0277;

  public static final int item_pomo_add=0x7f0c0278;

  public static final int item_pomodoro_situation_list_normal=0x7f0c0279;

  public static final int item_pop_menu_situation=0x7f0c027a;

  public static final int item_present_attach_pic=0x7f0c027b;

  public static final int item_problem_empty=0x7f0c027c;

  public static final int item_problem_indicator=0x7f0c027d;

  public static final int item_problem_normal=0x7f0c027e;

  public static final int item_product_payment_history=0x7f0c027f;

  public static final int item_products_bundle=0x7f0c0280;

  public static final int item_products_section=0x7f0c0281;

  public static final int item_punish_result_tag=0x7f0c0282;

  public static final int item_punish_result_time_line=0x7f0c0283;

  public static final int item_punish_situation_list_normal=0x7f0c0284;

  public static final int item_punish_type=0x7f0c0285;

  public static final int item_push_to_use=0x7f0c0286;

  public static final int item_reserve_setting_record=0x7f0c0287;

  /**
   * item_select_app_list (0x7f0c0288) and item_select_to_share_card sort ahead of every
   * item_selected_ name. Where they first differ, the underscore (0x5F) is below e (0x65).
   */
  public static final int item_select_app_list=0x7f0c0288;

  public static final int item_select_to_share_card=0x7f0c0289;

  public static final int item_select_to_share_divider=0x7f0c028a;

  public static final int item_selected_app_advance_setting_list_in_punish=0x7f0c028b;

  /**
   * Nine item_selected_app_list constants take 0x7f0c028c to 0x7f0c0294: the bare name plus eight
   * suffixed variants. The bare name leads because it is a prefix of the others, and _small comes
   * last because s sorts after h and i.
   */
  public static final int item_selected_app_list=0x7f0c028c;

  public static final int item_selected_app_list_horizontal=0x7f0c028d;

  public static final int item_selected_app_list_in_app_category=0x7f0c028e;

  public static final int item_selected_app_list_in_fast_setting=0x7f0c028f;

  public static final int item_selected_app_list_in_monitor_black=0x7f0c0290;

  public static final int item_selected_app_list_in_picker_view_board=0x7f0c0291;

  public static final int item_selected_app_list_in_punish=0x7f0c0292;

  public static final int item_selected_app_list_in_punish_small=0x7f0c0293;

  public static final int item_selected_app_list_small=0x7f0c0294;

  public static final int item_self_discipline_challenge_history=0x7f0c0295;

  public static final int item_share_setting=0x7f0c0296;

  public static final int item_share_url_select=0x7f0c0297;

  public static final int item_sign_in_success=0x7f0c0298;

  public static final int item_situation_list_normal=0x7f0c0299;

  public static final int item_sleep_situation_list_normal=0x7f0c029a;

  public static final int item_target=0x7f0c029b;

  public static final int item_target_title=0x7f0c029c;

  public static final int item_time_line_app_list_small=0x7f0c029d;

  /**
   * Eight item_usage_range_ constants take 0x7f0c029e to 0x7f0c02a5, ordered empty, error, first,
   * head, last, loading, more, normal.
   */
  public static final int item_usage_range_empty=0x7f0c029e;

  public static final int item_usage_range_error=0x7f0c029f;

  public static final int item_usage_range_first=0x7f0c02a0;

  public static final int item_usage_range_head=0x7f0c02a1;

  public static final int item_usage_range_last=0x7f0c02a2;

  public static final int item_usage_range_loading=0x7f0c02a3;

  public static final int item_usage_range_more=0x7f0c02a4;

  public static final int item_usage_range_normal=0x7f0c02a5;

  public static final int item_usage_ranking_room=0x7f0c02a6;

  public static final int item_usage_statistics_frequency=0x7f0c02a7;

  public static final int item_usage_statistics_of_app_column=0x7f0c02a8;

  public static final int item_usage_statistics_of_day_column=0x7f0c02a9;

  public static final int item_usage_statistics_time_line=0x7f0c02aa;

  public static final int item_weekly_report_trend_menu=0x7f0c02ab;

  public static final int item_white_noise_edit_list=0x7f0c02ac;

  public static final int item_white_noise_list_normal=0x7f0c02ad;

  /**
   * layout_ad_injecter_container (0x7f0c02ae) and the same name with a trailing 2 (0x7f0c02af) are
   * separate constants. The shorter name comes first as a prefix of the longer. The five layout_
   * entries end at 0x7f0c02b2.
   */
  public static final int layout_ad_injecter_container=0x7f0c02ae;

  public static final int layout_ad_injecter_container2=0x7f0c02af;

  public static final int layout_delete_item=0x7f0c02b0;

  public static final int layout_number_item=0x7f0c02b1;

  public static final int layout_ok_item=0x7f0c02b2;

  public static final int linechart_three_tooltip=0x7f0c02b3;

  public static final int live_init_progress_dialog=0x7f0c02b4;

  public static final int main_menu_left_drawer=0x7f0c02b5;

  /**
   * Three md_ constants take 0x7f0c02b6 to 0x7f0c02b8. The _multichoice variant comes before
   * _singlechoice because m sorts before s.
   */
  public static final int md_listitem=0x7f0c02b6;

  public static final int md_listitem_multichoice=0x7f0c02b7;

  public static final int md_listitem_singlechoice=0x7f0c02b8;

  public static final int min_time_picker=0x7f0c02b9;

  /**
   * This starts 28 mtrl_ constants, from 0x7f0c02ba (offset 698) to 0x7f0c02d5 (offset 725): 725 −
   * 698 + 1 = 28.
   */
  public static final int mtrl_alert_dialog=0x7f0c02ba;

  public static final int mtrl_alert_dialog_actions=0x7f0c02bb;

  public static final int mtrl_alert_dialog_title=0x7f0c02bc;

  public static final int mtrl_alert_select_dialog_item=0x7f0c02bd;

  public static final int mtrl_alert_select_dialog_multichoice=0x7f0c02be;

  public static final int mtrl_alert_select_dialog_singlechoice=0x7f0c02bf;

  public static final int mtrl_calendar_day=0x7f0c02c0;

  public static final int mtrl_calendar_day_of_week=0x7f0c02c1;

  public static final int mtrl_calendar_days_of_week=0x7f0c02c2;

  public static final int mtrl_calendar_horizontal=0x7f0c02c3;

  public static final int mtrl_calendar_month=0x7f0c02c4;

  public static final int mtrl_calendar_month_labeled=0x7f0c02c5;

  public static final int mtrl_calendar_month_navigation=0x7f0c02c6;

  public static final int mtrl_calendar_months=0x7f0c02c7;

  public static final int mtrl_calendar_vertical=0x7f0c02c8;

  public static final int mtrl_calendar_year=0x7f0c02c9;

  public static final int mtrl_layout_snackbar=0x7f0c02ca;

  public static final int mtrl_layout_snackbar_include=0x7f0c02cb;

  public static final int mtrl_picker_actions=0x7f0c02cc;

  public static final int mtrl_picker_dialog=0x7f0c02cd;

  public static final int mtrl_picker_fullscreen=0x7f0c02ce;

  public static final int mtrl_picker_header_dialog=0x7f0c02cf;

  public static final int mtrl_picker_header_fullscreen=0x7f0c02d0;

  public static final int mtrl_picker_header_selection_text=0x7f0c02d1;

  public static final int mtrl_picker_header_title_text=0x7f0c02d2;

  public static final int mtrl_picker_header_toggle=0x7f0c02d3;

  public static final int mtrl_picker_text_input_date=0x7f0c02d4;

  public static final int mtrl_picker_text_input_date_range=0x7f0c02d5;

  public static final int new_punish_float_view=0x7f0c02d6;

  /**
   * The 15 notification_ constants (0x7f0c02d7 to 0x7f0c02e5) are unrelated to the four
   * _notification_ constants at the top. The leading underscore makes those different identifiers,
   * with values 0x7f0c0000 to 0x7f0c0003.
   */
  public static final int notification_action=0x7f0c02d7;

  public static final int notification_action_tombstone=0x7f0c02d8;

  public static final int notification_media_action=0x7f0c02d9;

  public static final int notification_media_cancel_action=0x7f0c02da;

  public static final int notification_template_big_media=0x7f0c02db;

  public static final int notification_template_big_media_custom=0x7f0c02dc;

  public static final int notification_template_big_media_narrow=0x7f0c02dd;

  public static final int notification_template_big_media_narrow_custom=0x7f0c02de;

  public static final int notification_template_custom_big=0x7f0c02df;

  public static final int notification_template_icon_group=0x7f0c02e0;

  public static final int notification_template_lines_media=0x7f0c02e1;

  public static final int notification_template_media=0x7f0c02e2;

  public static final int notification_template_media_custom=0x7f0c02e3;

  public static final int notification_template_part_chronometer=0x7f0c02e4;

  public static final int notification_template_part_time=0x7f0c02e5;

  public static final int one_msg_intro_card_viewstub=0x7f0c02e6;

  public static final int open_ad_card_viewstub=0x7f0c02e7;

  public static final int picker_edit=0x7f0c02e8;

  /**
   * Three push_ constants take 0x7f0c02e9 to 0x7f0c02eb. Two remote_view_ constants follow at
   * 0x7f0c02ec and 0x7f0c02ed, where the _small variant sits after the bare name.
   */
  public static final int push_expandable_big_image_notification=0x7f0c02e9;

  public static final int push_expandable_big_text_notification=0x7f0c02ea;

  public static final int push_pure_pic_notification=0x7f0c02eb;

  public static final int remote_view_music_player=0x7f0c02ec;

  public static final int remote_view_music_player_small=0x7f0c02ed;

  public static final int resume_punish_viewstub=0x7f0c02ee;

  public static final int reward_again_dialog=0x7f0c02ef;

  /**
   * Three select_dialog_ constants take 0x7f0c02f0 to 0x7f0c02f2. The six one-off names after them
   * carry the numbering to 0x7f0c02f8 before the test_ block.
   */
  public static final int select_dialog_item_material=0x7f0c02f0;

  public static final int select_dialog_multichoice_material=0x7f0c02f1;

  public static final int select_dialog_singlechoice_material=0x7f0c02f2;

  public static final int share_card_viewstub=0x7f0c02f3;

  public static final int showcase_button=0x7f0c02f4;

  public static final int situation_list_overlap_item=0x7f0c02f5;

  public static final int socialize_share_menu_item=0x7f0c02f6;

  public static final int support_card_viewstub=0x7f0c02f7;

  public static final int support_simple_spinner_dropdown_item=0x7f0c02f8;

  /**
   * Seven test_ constants take 0x7f0c02f9 to 0x7f0c02ff. Like every field here they are public, so
   * any code that can see this class can read them.
   */
  public static final int test_action_chip=0x7f0c02f9;

  public static final int test_design_checkbox=0x7f0c02fa;

  public static final int test_reflow_chipgroup=0x7f0c02fb;

  public static final int test_toolbar=0x7f0c02fc;

  public static final int test_toolbar_custom_background=0x7f0c02fd;

  public static final int test_toolbar_elevation=0x7f0c02fe;

  public static final int test_toolbar_surface=0x7f0c02ff;

  /**
   * Five text_view_ constants follow, from 0x7f0c0300 to 0x7f0c0304. They come after test_ because
   * s sorts before x at the third letter.
   */
  public static final int text_view_with_line_height_from_appearance=0x7f0c0300;

  public static final int text_view_with_line_height_from_layout=0x7f0c0301;

  public static final int text_view_with_line_height_from_style=0x7f0c0302;

  public static final int text_view_with_theme_line_height=0x7f0c0303;

  public static final int text_view_without_line_height=0x7f0c0304;

  public static final int time_pick_date=0x7f0c0305;

  /**
   * Six constants from 0x7f0c0306 to 0x7f0c030b share a two-letter start. The one with an
   * underscore after those letters sorts before the five where a letter follows, again because the
   * underscore code is lower than any lowercase letter.
   */
  public static final int tt_appdownloader_notification_layout=0x7f0c0306;

  public static final int ttdownloader_activity_app_detail_info=0x7f0c0307;

  public static final int ttdownloader_activity_app_privacy_policy=0x7f0c0308;

  public static final int ttdownloader_dialog_appinfo=0x7f0c0309;

  public static final int ttdownloader_dialog_select_operation=0x7f0c030a;

  public static final int ttdownloader_item_permission=0x7f0c030b;

  public static final int umeng_socialize_oauth_dialog=0x7f0c030c;

  public static final int umeng_socialize_share=0x7f0c030d;

  public static final int upsdk_app_dl_progress_dialog=0x7f0c030e;

  public static final int upsdk_ota_update_view=0x7f0c030f;

  /**
   * This starts 61 view_ constants, from 0x7f0c0310 (offset 784) to 0x7f0c034c (offset 844): 844 −
   * 784 + 1 = 61.
   */
  public static final int view_advanced_setting_bottomsheet=0x7f0c0310;

  public static final int view_advice_solution_app=0x7f0c0311;

  public static final int view_advice_solution_job=0x7f0c0312;

  public static final int view_advice_solution_punish_strick=0x7f0c0313;

  public static final int view_advice_solution_punish_white=0x7f0c0314;

  public static final int view_app_monitor_punish=0x7f0c0315;

  public static final int view_app_monitor_status=0x7f0c0316;

  public static final int view_asiss_status_bar=0x7f0c0317;

  public static final int view_booting=0x7f0c0318;

  public static final int view_bubble=0x7f0c0319;

  public static final int view_column_trend_chart=0x7f0c031a;

  public static final int view_cycle_period_selector=0x7f0c031b;

  public static final int view_daily_compare_percent=0x7f0c031c;

  public static final int view_daily_compare_pomo_time=0x7f0c031d;

  public static final int view_daily_compare_scr_on=0x7f0c031e;

  public static final int view_daily_compare_sleep_time=0x7f0c031f;

  public static final int view_daily_compare_time=0x7f0c0320;

  public static final int view_daily_compare_time_table=0x7f0c0321;

  public static final int view_day_hour_min_picker=0x7f0c0322;

  public static final int view_fast_pomo_job_picker=0x7f0c0323;

  public static final int view_fast_setting_white_list_bottomsheet=0x7f0c0324;

  public static final int view_float=0x7f0c0325;

  public static final int view_follow_us=0x7f0c0326;

  public static final int view_free_mode_board=0x7f0c0327;

  public static final int view_from_to_time_picker=0x7f0c0328;

  public static final int view_gallery_layout=0x7f0c0329;

  public static final int view_gallery_menu=0x7f0c032a;

  /**
   * view_hour_min_time_picker (0x7f0c032b) and its _small variant (0x7f0c032c) are adjacent but
   * separate IDs. Picking the wrong one changes the value a caller receives.
   */
  public static final int view_hour_min_time_picker=0x7f0c032b;

  public static final int view_hour_min_time_picker_small=0x7f0c032c;

  public static final int view_icon_text_view=0x7f0c032d;

  public static final int view_lock_wrapper=0x7f0c032e;

  public static final int view_muyu=0x7f0c032f;

  public static final int view_new_ui_switch_text_view=0x7f0c0330;

  public static final int view_normal_setting_bottomsheet=0x7f0c0331;

  public static final int view_old_usage_detail=0x7f0c0332;

  public static final int view_pomo_add=0x7f0c0333;

  public static final int view_report_end=0x7f0c0334;

  public static final int view_report_evaluation=0x7f0c0335;

  public static final int view_show_case_view_custom_button=0x7f0c0336;

  public static final int view_sign_in_success_unit=0x7f0c0337;

  public static final int view_switch_text_view=0x7f0c0338;

  public static final int view_tab_view_with_hint_icon=0x7f0c0339;

  public static final int view_time_line_setting_pop_win=0x7f0c033a;

  public static final int view_toast_float=0x7f0c033b;

  public static final int view_usage_frequency=0x7f0c033c;

  public static final int view_usage_time_line=0x7f0c033d;

  public static final int view_vip_alert_dialog_page=0x7f0c033e;

  public static final int view_vip_component_coupon=0x7f0c033f;

  public static final int view_vip_component_payment=0x7f0c0340;

  public static final int view_vip_component_privilege=0x7f0c0341;

  public static final int view_vip_component_showcase=0x7f0c0342;

  public static final int view_vip_desc_list_item=0x7f0c0343;

  public static final int view_vip_desc_page=0x7f0c0344;

  public static final int view_vip_global_purchase_section=0x7f0c0345;

  /**
   * Five view_weekly_compare_ constants take 0x7f0c0346 to 0x7f0c034a. The daily set above
   * (0x7f0c031c to 0x7f0c0321) has six names, including time_table. This weekly set has five and
   * no time_table constant.
   */
  public static final int view_weekly_compare_percent=0x7f0c0346;

  public static final int view_weekly_compare_pomo_time=0x7f0c0347;

  public static final int view_weekly_compare_scr_on=0x7f0c0348;

  public static final int view_weekly_compare_sleep_time=0x7f0c0349;

  public static final int view_weekly_compare_time=0x7f0c034a;

  public static final int view_weekly_report_trend_chart=0x7f0c034b;

  public static final int view_year_monty_picker=0x7f0c034c;

  /**
   * Seven widget_ constants take 0x7f0c034d to 0x7f0c0353, one below the two final names.
   */
  public static final int widget_circle_pie_legends=0x7f0c034d;

  public static final int widget_default_pie_legends=0x7f0c034e;

  public static final int widget_item_pomodoro=0x7f0c034f;

  public static final int widget_item_usage_app_list=0x7f0c0350;

  public static final int widget_pomodoro_fast_layout=0x7f0c0351;

  public static final int widget_pomodoro_fast_order_layout=0x7f0c0352;

  public static final int widget_pomodoro_start_layout=0x7f0c0353;

  public static final int william_card_statics=0x7f0c0354;

  /**
   * This is the last constant, at offset 853, or 2131493717 in decimal (2131492864 + 853). The
   * first sits at offset 0, so the list declares 853 + 1 = 854 constants in one unbroken range.
   * Within this class, 0x7f0c0356 is the first value no constant uses.
   */
  public static final int yanzhenjie_item_default=0x7f0c0355;

  /**
   * This private constructor can be called only from inside this class, and nothing here calls it,
   * so the class creates no instance. Declaring it also stops Java from adding a public default
   * constructor, which keeps other classes from writing new R$layout().
   */
  private R$layout() {}

}
