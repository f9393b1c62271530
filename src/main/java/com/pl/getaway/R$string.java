package com.pl.getaway;

/**
 * Holds Android string resource identifiers, one public int per string name, for calls such as
 * Context.getString or Resources.getString that return the text for the current locale. Each value
 * follows the standard 0xPPTTEEEE layout of a package byte, a type byte and a 16-bit entry index,
 * so auto_add_phone_done = 0x7f110124 has package 0x7f, type 0x11 and entry 0x0124, which is 292.
 * Every field is a compile-time constant, so Java copies the number into each class that reads it,
 * and a class built against an older value keeps the old number until it is rebuilt. An id missing
 * from the packaged resource table makes getString throw Resources.NotFoundException instead of
 * returning null or an empty string.
 */
public final class R$string {
    /**
     * The ids rise by exactly one per line, from 0x7f110124 here to 0x7f11029a on the last field,
     * giving 375 distinct values with no gaps and no repeats, in plain character order of the
     * names. The numbers carry no grouping of related texts, so a string should be chosen by its
     * constant and never by adding an offset to another id.
     */
    public static final int auto_add_phone_done=0x7f110124;
    public static final int auto_add_white_list=0x7f110125;
    public static final int auto_check_permission_hint=0x7f110126;
    public static final int auto_check_permission_msg=0x7f110127;
    public static final int auto_clock_in_hint=0x7f110128;
    public static final int auto_clock_in_monitor=0x7f110129;
    public static final int auto_clock_in_pomo=0x7f11012a;
    public static final int auto_clock_in_sleep=0x7f11012b;
    public static final int auto_clock_in_wake_up=0x7f11012c;
    public static final int auto_close_time=0x7f11012d;
    public static final int auto_lock_points=0x7f11012e;
    public static final int auto_lock_points_dialog_hint=0x7f11012f;
    public static final int auto_lock_points_hint=0x7f110130;
    public static final int auto_lock_points_msg=0x7f110131;
    public static final int auto_lock_points_title=0x7f110132;
    public static final int auto_refund_when_point_enough=0x7f110133;
    public static final int auto_refund_when_point_enough_hint=0x7f110134;
    public static final int auto_start_pomo_job=0x7f110135;
    public static final int auto_start_pomo_msg_after_five=0x7f110136;
    public static final int auto_start_pomo_msg_broadcast=0x7f110137;
    public static final int auto_start_pomo_msg_in_five=0x7f110138;
    public static final int auto_start_pomo_msg_manually=0x7f110139;
    public static final int auto_start_pomo_title_after_five=0x7f11013a;
    public static final int auto_start_pomo_title_from_broadcast=0x7f11013b;
    public static final int auto_start_pomo_title_in_five=0x7f11013c;
    public static final int auto_start_pomo_title_manually=0x7f11013d;
    public static final int back=0x7f11013e;
    public static final int back_toast=0x7f11013f;
    public static final int back_toast_with_delay_setting=0x7f110140;
    /**
     * Plain character order puts "7_day" after "72" because the digit '2' sorts before '_'. The
     * 24-hour, 72-hour and seven-day texts are therefore 0x7f110141, 0x7f110142 and 0x7f110143 in
     * that order, and the unstable variants repeat that order from 0x7f110144.
     */
    public static final int background_close_detail_in_24=0x7f110141;
    public static final int background_close_detail_in_72=0x7f110142;
    public static final int background_close_detail_in_7_day=0x7f110143;
    public static final int background_close_unstable_detail_in_24=0x7f110144;
    public static final int background_close_unstable_detail_in_72=0x7f110145;
    public static final int background_close_unstable_detail_in_7_day=0x7f110146;
    public static final int backup_usage_history_stat_db_load_from_sdcard_hint=0x7f110147;
    public static final int backup_usage_history_stat_db_save_to_sdcard_hint=0x7f110148;
    public static final int backup_usage_history_stat_db_to_sdcard=0x7f110149;
    public static final int backup_usage_history_stat_db_to_sdcard_hint=0x7f11014a;
    public static final int banner_ad_loading=0x7f11014b;
    public static final int bing_pic=0x7f11014c;
    public static final int bing_pic_random=0x7f11014d;
    public static final int bottom_sheet_behavior=0x7f11014e;
    public static final int break_deal_directly=0x7f11014f;
    /**
     * The break_deal_intro answer ids at 0x7f110150 to 0x7f110152 and the question ids at
     * 0x7f110153 to 0x7f110155 are exactly three apart. That holds only while every answer name
     * has a question name with the same suffix.
     */
    public static final int break_deal_intro_a_2_5=0x7f110150;
    public static final int break_deal_intro_a_2_6=0x7f110151;
    public static final int break_deal_intro_a_2_8=0x7f110152;
    public static final int break_deal_intro_q_2_5=0x7f110153;
    public static final int break_deal_intro_q_2_6=0x7f110154;
    public static final int break_deal_intro_q_2_8=0x7f110155;
    public static final int break_deal_now=0x7f110156;
    public static final int but_ad_switch_is_off=0x7f110157;
    public static final int but_ad_switch_is_off_randon=0x7f110158;
    public static final int buy_deal=0x7f110159;
    public static final int buy_member=0x7f11015a;
    public static final int buy_more=0x7f11015b;
    public static final int calendar=0x7f11015c;
    public static final int can_not_add_to_black_list=0x7f11015d;
    public static final int can_not_check_in_punish=0x7f11015e;
    public static final int can_not_play_system_alarm=0x7f11015f;
    public static final int can_use_free_ocr_this_month=0x7f110160;
    public static final int cancel=0x7f110161;
    public static final int cancel_and_back=0x7f110162;
    public static final int cancel_delay_setting=0x7f110163;
    public static final int cancel_password=0x7f110164;
    public static final int cancel_reserve_setting=0x7f110165;
    /**
     * Each field name is the resource name used by callers, spelled exactly as it stands here.
     * Renaming cancle_close or any other entry changes the Java identifier, and every reference to
     * the old spelling stops compiling.
     */
    public static final int cancle_close=0x7f110166;
    public static final int cannot_edit_page_uninstall_in_punish=0x7f110167;
    public static final int card_title_statistics=0x7f110168;
    public static final int card_usage_statistics_go=0x7f110169;
    public static final int card_usage_statistics_self_discipline_title=0x7f11016a;
    public static final int card_usage_statistics_title=0x7f11016b;
    public static final int changing_mode_now=0x7f11016c;
    public static final int character_counter_content_description=0x7f11016d;
    public static final int character_counter_overflowed_content_description=0x7f11016e;
    public static final int character_counter_pattern=0x7f11016f;
    public static final int check=0x7f110170;
    public static final int check_activity_old_method_hint=0x7f110171;
    public static final int check_activity_old_method_msg=0x7f110172;
    /**
     * The stable checks at 0x7f110173 to 0x7f110175 and the unstable ones at 0x7f110176 to
     * 0x7f110178 keep the same 24, 72, seven-day order and sit exactly three apart. That spacing
     * holds only while each block has exactly these three names.
     */
    public static final int check_background_stable_state_24=0x7f110173;
    public static final int check_background_stable_state_72=0x7f110174;
    public static final int check_background_stable_state_7_day=0x7f110175;
    public static final int check_background_unstable_state_24=0x7f110176;
    public static final int check_background_unstable_state_72=0x7f110177;
    public static final int check_background_unstable_state_7_day=0x7f110178;
    public static final int check_clock_in=0x7f110179;
    public static final int check_coupons=0x7f11017a;
    public static final int check_crash_log=0x7f11017b;
    public static final int check_deal_now=0x7f11017c;
    public static final int check_deal_title=0x7f11017d;
    public static final int check_deals=0x7f11017e;
    public static final int check_double_app=0x7f11017f;
    public static final int check_double_app_hint=0x7f110180;
    public static final int check_filtered_notice=0x7f110181;
    public static final int check_jobs=0x7f110182;
    public static final int check_old_deal_title=0x7f110183;
    public static final int check_page_uninstall_setting_groups=0x7f110184;
    public static final int check_permission_now=0x7f110185;
    public static final int check_point_history=0x7f110186;
    public static final int check_pompodoro_statistics=0x7f110187;
    public static final int check_screen_state_hint=0x7f110188;
    public static final int check_screen_state_msg=0x7f110189;
    public static final int check_selection=0x7f11018a;
    public static final int check_share_settings=0x7f11018b;
    public static final int check_update=0x7f11018c;
    public static final int chip_text=0x7f11018d;
    public static final int choose_again=0x7f11018e;
    public static final int choose_data_source=0x7f11018f;
    public static final int choose_date=0x7f110190;
    public static final int choose_diy_uninstall_msg=0x7f110191;
    public static final int choose_diy_uninstall_msg_how_to_add=0x7f110192;
    public static final int choose_diy_uninstall_msg_how_to_add_title=0x7f110193;
    public static final int choose_diy_uninstall_msg_how_to_add_url=0x7f110194;
    public static final int choose_pic=0x7f110195;
    public static final int choose_pic_loading=0x7f110196;
    public static final int choose_pic_title=0x7f110197;
    public static final int choose_pick_mode_desc_title=0x7f110198;
    public static final int choose_pick_mode_msg=0x7f110199;
    public static final int choose_pick_mode_msg_how_to_add=0x7f11019a;
    public static final int choose_pick_mode_msg_how_to_add_title=0x7f11019b;
    public static final int choose_pick_mode_title=0x7f11019c;
    public static final int choose_video=0x7f11019d;
    public static final int choose_video_title=0x7f11019e;
    public static final int choosed_pic=0x7f11019f;
    public static final int clean_usage_history_stat_db_to_sdcard=0x7f1101a0;
    public static final int clean_usage_history_stat_db_to_sdcard_hint=0x7f1101a1;
    public static final int clear_crash_log=0x7f1101a2;
    public static final int clear_lock=0x7f1101a3;
    public static final int clear_pattern_lock_first=0x7f1101a4;
    public static final int clear_pin_lock_first=0x7f1101a5;
    public static final int clear_text_end_icon_content_description=0x7f1101a6;
    public static final int click_ad_slowly_please=0x7f1101a7;
    public static final int click_start=0x7f1101a8;
    public static final int click_time_needed_this_month=0x7f1101a9;
    public static final int click_time_needed_today=0x7f1101aa;
    public static final int click_to_check_daily_report_unfinished=0x7f1101ab;
    public static final int click_to_check_toady_daily_report=0x7f1101ac;
    public static final int click_to_check_weekly_report=0x7f1101ad;
    public static final int click_to_check_weekly_report_unfinished=0x7f1101ae;
    public static final int click_to_exit=0x7f1101af;
    public static final int click_to_login=0x7f1101b0;
    public static final int click_to_login_hint=0x7f1101b1;
    public static final int click_to_save_pomo=0x7f1101b2;
    public static final int click_to_save_qrcord=0x7f1101b3;
    public static final int click_to_select_auto_open_time=0x7f1101b4;
    public static final int click_to_select_close_time=0x7f1101b5;
    public static final int click_to_show_fast_pomo=0x7f1101b6;
    public static final int click_to_start_fast_pomo=0x7f1101b7;
    public static final int click_too_many_today=0x7f1101b8;
    public static final int clock_in_old_data=0x7f1101b9;
    public static final int clock_in_setting=0x7f1101ba;
    public static final int clock_in_situation=0x7f1101bb;
    public static final int clone_deal_now=0x7f1101bc;
    public static final int close_current_app_monitor=0x7f1101bd;
    public static final int close_current_punish_job=0x7f1101be;
    public static final int close_foreground_in_O_msg=0x7f1101bf;
    public static final int close_foreground_in_O_title=0x7f1101c0;
    public static final int close_foreground_msg=0x7f1101c1;
    public static final int close_foreground_title=0x7f1101c2;
    public static final int close_native_ad__msg=0x7f1101c3;
    public static final int close_pause_in_call_msg=0x7f1101c4;
    public static final int close_pause_in_call_title=0x7f1101c5;
    public static final int close_running_service=0x7f1101c6;
    public static final int close_screen_when_press_home=0x7f1101c7;
    public static final int close_screen_when_press_home_hint=0x7f1101c8;
    public static final int close_screen_when_press_long_back=0x7f1101c9;
    public static final int close_screen_when_press_long_back_hint=0x7f1101ca;
    public static final int close_screen_when_press_recent_task=0x7f1101cb;
    public static final int close_screen_when_press_recent_task_failed_toast=0x7f1101cc;
    public static final int close_screen_when_press_recent_task_hint=0x7f1101cd;
    public static final int close_service_msg=0x7f1101ce;
    public static final int close_service_title=0x7f1101cf;
    public static final int confirm=0x7f1101d0;
    public static final int confirm_close=0x7f1101d1;
    public static final int confirm_continue=0x7f1101d2;
    public static final int confirm_continue_setting=0x7f1101d3;
    public static final int confirm_delete=0x7f1101d4;
    public static final int confirm_known=0x7f1101d5;
    public static final int confirm_next=0x7f1101d6;
    public static final int confirm_password_hint=0x7f1101d7;
    public static final int confirm_pause=0x7f1101d8;
    public static final int confirm_pause_pomo_manual_rest=0x7f1101d9;
    public static final int confirm_quit=0x7f1101da;
    public static final int confirm_remain_close=0x7f1101db;
    public static final int confirm_remain_open=0x7f1101dc;
    public static final int confirm_save=0x7f1101dd;
    public static final int confirm_skip=0x7f1101de;
    public static final int continue_play_interval_millis=0x7f1101df;
    public static final int continue_play_interval_millis_hint=0x7f1101e0;
    public static final int could_not_share_now=0x7f1101e1;
    public static final int count_not_set_during_punish=0x7f1101e2;
    public static final int coupon_how_to_get=0x7f1101e3;
    public static final int coupon_how_to_get_1=0x7f1101e4;
    public static final int coupon_how_to_get_2=0x7f1101e5;
    public static final int coupon_how_to_get_3=0x7f1101e6;
    public static final int coupon_how_to_get_4=0x7f1101e7;
    public static final int coupon_how_to_get_5=0x7f1101e8;
    public static final int coupon_how_to_get_6=0x7f1101e9;
    public static final int coupon_how_to_get_7=0x7f1101ea;
    /**
     * coupon_how_to_use_1_5 sorts between _1 and _2, so coupon_how_to_use_1 plus one gives
     * 0x7f1101ed, the _1_5 entry, not _2 at 0x7f1101ee. The coupon_how_to_get_1 to _7 ids run
     * 0x7f1101e4 to 0x7f1101ea with nothing inserted between them, so the two numbered sets do not
     * follow the same pattern.
     */
    public static final int coupon_how_to_use=0x7f1101eb;
    public static final int coupon_how_to_use_1=0x7f1101ec;
    public static final int coupon_how_to_use_1_5=0x7f1101ed;
    public static final int coupon_how_to_use_2=0x7f1101ee;
    public static final int coupon_how_to_use_3=0x7f1101ef;
    public static final int coupon_how_to_use_4=0x7f1101f0;
    public static final int coupon_how_to_use_5=0x7f1101f1;
    public static final int coupon_how_to_use_6=0x7f1101f2;
    public static final int crash_log=0x7f1101f3;
    public static final int crop_image_menu_crop=0x7f1101f4;
    public static final int crop_image_menu_rotate_left=0x7f1101f5;
    public static final int crop_image_menu_rotate_right=0x7f1101f6;
    public static final int current_deal=0x7f1101f7;
    public static final int cv_app_name=0x7f1101f8;
    public static final int cycle_period_hint=0x7f1101f9;
    public static final int cycle_period_start_from_count_type=0x7f1101fa;
    public static final int cycle_period_title=0x7f1101fb;
    public static final int daily_compare_app_today=0x7f1101fc;
    public static final int daily_report_notice_msg=0x7f1101fd;
    public static final int daily_report_notice_msg_for_filter=0x7f1101fe;
    public static final int deal_break_directly_record=0x7f1101ff;
    /**
     * The deal_intro_a set has eleven names, including a_0_5, while deal_intro_q has ten and no
     * q_0_5. An answer and its question are therefore not a fixed distance apart: a_0 at
     * 0x7f110200 is 11 below q_0 at 0x7f11020b, but a_1_break at 0x7f110202 is only 10 below
     * q_1_break at 0x7f11020c.
     */
    public static final int deal_intro_a_0=0x7f110200;
    public static final int deal_intro_a_0_5=0x7f110201;
    public static final int deal_intro_a_1_break=0x7f110202;
    public static final int deal_intro_a_1_monitor=0x7f110203;
    public static final int deal_intro_a_2=0x7f110204;
    public static final int deal_intro_a_2_monitor=0x7f110205;
    public static final int deal_intro_a_3=0x7f110206;
    /**
     * "3_5_monitor" sorts ahead of "3_monitor" because '5' comes before 'm', so deal_intro_a_3
     * plus one is 0x7f110207, the 3_5 monitor entry. The same holds on the question side at
     * 0x7f110211.
     */
    public static final int deal_intro_a_3_5_monitor=0x7f110207;
    public static final int deal_intro_a_3_monitor=0x7f110208;
    public static final int deal_intro_a_4=0x7f110209;
    public static final int deal_intro_a_5=0x7f11020a;
    public static final int deal_intro_q_0=0x7f11020b;
    public static final int deal_intro_q_1_break=0x7f11020c;
    public static final int deal_intro_q_1_monitor=0x7f11020d;
    public static final int deal_intro_q_2=0x7f11020e;
    public static final int deal_intro_q_2_monitor=0x7f11020f;
    public static final int deal_intro_q_3=0x7f110210;
    public static final int deal_intro_q_3_5_monitor=0x7f110211;
    public static final int deal_intro_q_3_monitor=0x7f110212;
    public static final int deal_intro_q_4=0x7f110213;
    public static final int deal_intro_q_5=0x7f110214;
    public static final int deal_record=0x7f110215;
    public static final int deal_setting=0x7f110216;
    public static final int deal_uneffect_now=0x7f110217;
    public static final int deal_uneffect_now_title=0x7f110218;
    public static final int default_app_filter_notice_setting_hint=0x7f110219;
    public static final int default_app_filter_notice_setting_title=0x7f11021a;
    public static final int default_app_vpn_setting_hint=0x7f11021b;
    public static final int default_app_vpn_setting_title=0x7f11021c;
    public static final int default_manuly_rest_pomo_name=0x7f11021d;
    public static final int default_pic=0x7f11021e;
    public static final int default_pic_confirm_title=0x7f11021f;
    public static final int default_pic_nevigation=0x7f110220;
    public static final int default_rest_pomo_name=0x7f110221;
    public static final int default_setting=0x7f110222;
    public static final int default_setting_tips=0x7f110223;
    public static final int default_work_pomo_name=0x7f110224;
    public static final int del_floatview_hide_image=0x7f110225;
    public static final int delay_punish=0x7f110226;
    public static final int delay_punish_can_not_below_zero=0x7f110227;
    public static final int delay_punish_can_not_over_thirty=0x7f110228;
    public static final int delay_punish_hint=0x7f110229;
    public static final int delay_punish_in_monitor=0x7f11022a;
    public static final int delay_punish_in_pomo=0x7f11022b;
    public static final int delay_punish_in_positive_pomo=0x7f11022c;
    public static final int delay_punish_in_sleep=0x7f11022d;
    public static final int delay_punish_now=0x7f11022e;
    public static final int delay_punish_now_of_pomo_manual_rest=0x7f11022f;
    public static final int delay_punish_over_head_hint=0x7f110230;
    public static final int delay_punish_setting=0x7f110231;
    public static final int delay_punish_title=0x7f110232;
    public static final int delay_punish_title_fast=0x7f110233;
    public static final int delay_punish_title_fast_positive_pomo=0x7f110234;
    public static final int delay_punish_title_of_pomo_manual_rest=0x7f110235;
    public static final int delay_punish_title_of_positive_pomo=0x7f110236;
    public static final int delay_setting_already=0x7f110237;
    public static final int delay_setting_attach=0x7f110238;
    public static final int delay_setting_attach_day=0x7f110239;
    public static final int delay_setting_attach_hour=0x7f11023a;
    public static final int delay_setting_can_modify=0x7f11023b;
    public static final int delay_setting_cancel=0x7f11023c;
    public static final int delay_setting_click_to_start_modify_msg=0x7f11023d;
    public static final int delay_setting_hint=0x7f11023e;
    public static final int delay_setting_msg=0x7f11023f;
    public static final int delay_setting_now=0x7f110240;
    public static final int delay_setting_setted=0x7f110241;
    public static final int delay_setting_start=0x7f110242;
    public static final int delay_setting_start_only_can_strong=0x7f110243;
    public static final int delay_setting_start_to_modify_msg=0x7f110244;
    public static final int delay_setting_start_to_modify_need_to_restart=0x7f110245;
    public static final int delay_setting_start_to_modify_now=0x7f110246;
    public static final int delay_setting_zero=0x7f110247;
    public static final int delay_time=0x7f110248;
    public static final int delete_from_white_list=0x7f110249;
    public static final int delete_from_white_list_tips=0x7f11024a;
    public static final int delete_motto_local=0x7f11024b;
    public static final int delete_motto_msg=0x7f11024c;
    public static final int delete_page_uninstall_msg_in_use=0x7f11024d;
    public static final int delete_punish_white_list_msg=0x7f11024e;
    public static final int delete_punish_white_list_msg_in_use=0x7f11024f;
    public static final int delete_situation=0x7f110250;
    public static final int delete_white_noise_list_msg_in_use=0x7f110251;
    public static final int detail_colon=0x7f110252;
    public static final int detail_every=0x7f110253;
    public static final int detail_set_add_success=0x7f110254;
    public static final int detail_set_delete=0x7f110255;
    public static final int detail_set_delete_in_punish=0x7f110256;
    public static final int detail_set_delete_msg=0x7f110257;
    public static final int detail_set_delete_multy_set_msg=0x7f110258;
    public static final int detail_set_delete_title=0x7f110259;
    public static final int detail_set_dumplicate=0x7f11025a;
    public static final int detail_set_edit_in_punish=0x7f11025b;
    public static final int detail_set_edit_in_punish_not_allow_modify=0x7f11025c;
    public static final int detail_set_end=0x7f11025d;
    public static final int detail_set_handle_now_during_reverce_setting=0x7f11025e;
    public static final int detail_set_handle_now_msg=0x7f11025f;
    public static final int detail_set_handle_now_title=0x7f110260;
    public static final int detail_set_invalide=0x7f110261;
    public static final int detail_set_invalide_week=0x7f110262;
    public static final int detail_set_modify_success=0x7f110263;
    public static final int detail_set_pomo_handle_now_title=0x7f110264;
    public static final int detail_set_set_in_punish=0x7f110265;
    public static final int detail_set_set_in_punish_can_not_modify=0x7f110266;
    public static final int detail_set_set_not_allow_in_punish=0x7f110267;
    public static final int detail_set_start=0x7f110268;
    public static final int detail_set_weaker_in_punish=0x7f110269;
    public static final int detail_set_weaker_in_punish_explain_smart=0x7f11026a;
    public static final int detail_set_weaker_in_punish_only_explain_smart=0x7f11026b;
    public static final int detail_set_week=0x7f11026c;
    public static final int detail_setting=0x7f11026d;
    public static final int detail_to=0x7f11026e;
    public static final int dingding_key=0x7f11026f;
    public static final int direct_break_deal_price=0x7f110270;
    public static final int direct_break_deal_price_hint=0x7f110271;
    public static final int disable_deal=0x7f110272;
    public static final int disable_deal_hint=0x7f110273;
    public static final int disable_deal_now=0x7f110274;
    public static final int display_mode=0x7f110275;
    public static final int diy_anti_uninstall_effect_type=0x7f110276;
    public static final int diy_anti_uninstall_multy_selected_effect_type=0x7f110277;
    public static final int diy_anti_uninstall_multy_selected_punish_type=0x7f110278;
    public static final int diy_anti_uninstall_punish_type=0x7f110279;
    public static final int diy_content_text_color=0x7f11027a;
    public static final int diy_content_text_color_hint=0x7f11027b;
    public static final int diy_punish_type=0x7f11027c;
    public static final int diy_uninstall_text_maybe_edit=0x7f11027d;
    public static final int do_not_use_skip_delay_setting=0x7f11027e;
    public static final int donate=0x7f11027f;
    public static final int donate_now=0x7f110280;
    public static final int double_check_title=0x7f110281;
    public static final int down_load_getaway=0x7f110282;
    public static final int down_load_getaway_hint=0x7f110283;
    public static final int down_load_getaway_hint_detail=0x7f110284;
    public static final int download_shoujikong_path=0x7f110285;
    public static final int during_pomo=0x7f110286;
    public static final int edit_motto_title=0x7f110287;
    public static final int edit_page_uninstall_global_setting=0x7f110288;
    public static final int edit_situation=0x7f110289;
    public static final int edit_target_title=0x7f11028a;
    public static final int effect_after_reboot=0x7f11028b;
    public static final int effect_situation=0x7f11028c;
    public static final int empty=0x7f11028d;
    public static final int empty_list_group_item_content=0x7f11028e;
    public static final int empty_motto_content=0x7f11028f;
    public static final int enhance_permission=0x7f110290;
    public static final int enter_email_hint=0x7f110291;
    public static final int enter_image_verify_code=0x7f110292;
    public static final int enter_new_password_hint=0x7f110293;
    public static final int enter_old_password_hint=0x7f110294;
    public static final int enter_password_hint=0x7f110295;
    public static final int enter_phone_hint=0x7f110296;
    public static final int enter_verify_code=0x7f110297;
    public static final int enter_white_list_app=0x7f110298;
    public static final int error_icon_content_description=0x7f110299;
    public static final int error_please_restart=0x7f11029a;
}
