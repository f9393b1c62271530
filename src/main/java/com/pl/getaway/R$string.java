/*
 * Binds 750 names to fixed int values and does nothing else: there are no methods, no mutable
 * state and no call order to follow, so other code only reads these fields by name. The values
 * form two runs of 375 fields each. Within each run the value rises by exactly one per line, and
 * every value in the second run is above every value in the first, so no two fields share a
 * number. Every field is a static final int set from a literal, which makes it a compile-time
 * constant that Java copies into each class reading it when that class is compiled. A number
 * changed here therefore reaches other classes only after they are rebuilt as well.
 */
package com.pl.getaway;

/**
 * The class is final, so nothing can extend it. With no constructor written, Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static and is read
 * as R$string.name. It holds only constants, so no call can change what any later read returns.
 */
public final class R$string {
    /**
     * The first run starts at 0x7f110124, which is 2131820836 in decimal. Logs and debuggers that
     * print an int in base ten show that form, so a decimal number taken from a log can be matched
     * here after converting it to hex. Each later field in this run is 0x7f110124 plus the number
     * of fields above it.
     */
    public static final int auto_add_phone_done=0x7f110124;
    /**
     * This value is one more than the field above: 0x7f110125, or 2131820837. Because the run is
     * consecutive, keeping it consecutive after a field is inserted between two neighbours means
     * shifting every number below that point by one.
     */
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
    /**
     * Names that extend auto_lock_points sit right after it, ordered by the character that follows
     * the shared prefix. auto_lock_points is 0x7f11012e, this _dialog_hint field is 0x7f11012f,
     * _hint is 0x7f110130, _msg is 0x7f110131 and _title is 0x7f110132 ('d' before 'h' before 'm'
     * before 't'). So the step from a name to its _hint here is two, not one.
     */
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
    /**
     * A _title field cannot be reached from its _msg partner by a fixed step.
     * auto_start_pomo_msg_after_five is 0x7f110136 and this field is 0x7f11013a, four higher,
     * because the broadcast, in_five and manually _msg fields come between them. Each name has to
     * be read directly rather than computed by adding an offset.
     */
    public static final int auto_start_pomo_title_after_five=0x7f11013a;
    public static final int auto_start_pomo_title_from_broadcast=0x7f11013b;
    public static final int auto_start_pomo_title_in_five=0x7f11013c;
    public static final int auto_start_pomo_title_manually=0x7f11013d;
    /**
     * back is 0x7f11013e (2131820862), 26 fields below the first one. back_toast follows at
     * 0x7f11013f: here a name that is a prefix of the next name comes first.
     */
    public static final int back=0x7f11013e;
    public static final int back_toast=0x7f11013f;
    public static final int back_toast_with_delay_setting=0x7f110140;
    public static final int background_close_detail_in_24=0x7f110141;
    /**
     * Digits in names are ordered as characters, not as numbers. background_close_detail_in_24 is
     * 0x7f110141, this in_72 field is 0x7f110142 and in_7_day is 0x7f110143, because '2' (0x32)
     * comes before '_' (0x5F). The 72 is only part of the name; the value 0x7f110142 carries no
     * count of hours.
     */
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
     * The six break_deal_intro fields run a_2_5, a_2_6, a_2_8 and then q_2_5, q_2_6, q_2_8, from
     * 0x7f110150 to 0x7f110155. All a fields come before all q fields. The digit groups such as
     * 2_5 are characters of the name and play no part in the value.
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
    /**
     * cancel is 0x7f110161, or 2131820897 in decimal. It lies 61 fields below the first field, and
     * 61 is 0x3d, so 0x7f110124 + 0x3d = 0x7f110161. The same sum gives any field's value in this
     * run from its place in the list.
     */
    public static final int cancel=0x7f110161;
    public static final int cancel_and_back=0x7f110162;
    public static final int cancel_delay_setting=0x7f110163;
    public static final int cancel_password=0x7f110164;
    public static final int cancel_reserve_setting=0x7f110165;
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
     * The stable and unstable check_background fields form two runs of three: 0x7f110173 to
     * 0x7f110175, and 0x7f110176 to 0x7f110178. Each run goes 24, 72, 7_day. Adding three moves
     * from a stable field to its unstable twin only because the two runs happen to have the same
     * length.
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
    /**
     * Fields that share a tail but start with a different word land far apart.
     * backup_usage_history_stat_db_to_sdcard is 0x7f110149 and this clean_ field is 0x7f1101a0, 87
     * apart, because the whole name, from its first character, decides the position.
     */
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
    /**
     * Java names are case-sensitive, so the capital O is part of this identifier; a reference
     * spelled with a lower-case o would not compile against this class. The value 0x7f1101bf is
     * one below close_foreground_in_O_title. The pair comes ahead of close_foreground_msg
     * (0x7f1101c1) because 'i' precedes 'm'.
     */
    public static final int close_foreground_in_O_msg=0x7f1101bf;
    public static final int close_foreground_in_O_title=0x7f1101c0;
    public static final int close_foreground_msg=0x7f1101c1;
    public static final int close_foreground_title=0x7f1101c2;
    /**
     * The double underscore belongs to the identifier, and every reference must spell it the same
     * way. The value is 0x7f1101c3. Renaming a field changes the name at its references but not
     * its number; the number moves only when fields above it in the run are added or removed.
     */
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
    /**
     * confirm and every other field here are constant expressions, so they can serve as case
     * labels in a switch over an int. No two values are equal, so any mix of them can share one
     * switch without a duplicate-label error. confirm itself is 0x7f1101d0, or 2131821008.
     */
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
    /**
     * Despite millis in its name, this field holds the identifier 0x7f1101df (2131821023), not a
     * duration. Read as milliseconds, that number would be about 24.7 days.
     */
    public static final int continue_play_interval_millis=0x7f1101df;
    public static final int continue_play_interval_millis_hint=0x7f1101e0;
    public static final int could_not_share_now=0x7f1101e1;
    public static final int count_not_set_during_punish=0x7f1101e2;
    public static final int coupon_how_to_get=0x7f1101e3;
    /**
     * coupon_how_to_get_1 through _7 take 0x7f1101e4 to 0x7f1101ea with no other field between
     * them, so here _1 plus 6 gives _7. That holds only while no new name falls between them in
     * the order.
     */
    public static final int coupon_how_to_get_1=0x7f1101e4;
    public static final int coupon_how_to_get_2=0x7f1101e5;
    public static final int coupon_how_to_get_3=0x7f1101e6;
    public static final int coupon_how_to_get_4=0x7f1101e7;
    public static final int coupon_how_to_get_5=0x7f1101e8;
    public static final int coupon_how_to_get_6=0x7f1101e9;
    public static final int coupon_how_to_get_7=0x7f1101ea;
    public static final int coupon_how_to_use=0x7f1101eb;
    public static final int coupon_how_to_use_1=0x7f1101ec;
    /**
     * This field breaks the one-step pattern of the use series. coupon_how_to_use_1 is 0x7f1101ec,
     * this _1_5 field is 0x7f1101ed and _2 is 0x7f1101ee, so _use_1 + 1 lands here rather than on
     * _2.
     */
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
     * The a series has eleven fields, 0x7f110200 to 0x7f11020a, and the q series has ten,
     * 0x7f11020b to 0x7f110214, because deal_intro_a_0_5 has no q_0_5 counterpart. Pairing an a
     * field with the q field at the same position therefore drifts by one after a_0.
     */
    public static final int deal_intro_a_0=0x7f110200;
    public static final int deal_intro_a_0_5=0x7f110201;
    public static final int deal_intro_a_1_break=0x7f110202;
    public static final int deal_intro_a_1_monitor=0x7f110203;
    public static final int deal_intro_a_2=0x7f110204;
    public static final int deal_intro_a_2_monitor=0x7f110205;
    public static final int deal_intro_a_3=0x7f110206;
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
    /**
     * Neither this field nor delay_punish_can_not_over_thirty holds a bound. They are the
     * identifiers 0x7f110227 and 0x7f110228, and nothing in this class compares any value with 0
     * or 30.
     */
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
    /**
     * This field holds 0x7f110247 (2131821127), not zero. A test such as x == delay_setting_zero
     * matches only that identifier. A zero int never equals any field here, since the smallest
     * value in the class is 0x7f110124.
     */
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
    /**
     * The field named empty is the nonzero int 0x7f11028d, or 2131821197; its name says nothing
     * about its value.
     */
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
    /**
     * The first run ends at 0x7f11029a (2131821210). From 0x7f110124 that is 0x176 = 374 steps, so
     * the run holds 375 fields, one per line.
     */
    public static final int error_please_restart=0x7f11029a;

        /**
         * The second run opens at 0x7f110421 (2131821601) and climbs by one per line like the
         * first. Any field added to either run has to keep clear of the other run's range, or two
         * names would share a number.
         */
        public static final int motto_load_local = 0x7f110421;
        public static final int motto_loop = 0x7f110422;
        public static final int motto_random = 0x7f110423;
        public static final int motto_single = 0x7f110424;
        public static final int motto_title = 0x7f110425;
        public static final int move_edit_hint = 0x7f110426;
        public static final int mtrl_badge_numberless_content_description = 0x7f110427;
        public static final int mtrl_chip_close_icon_content_description = 0x7f110428;
        public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110429;
        /**
         * The fields sharing the mtrl_picker prefix form one unbroken block of 31, from 0x7f11042a
         * to 0x7f110448, because no other name falls between them in the order.
         */
        public static final int mtrl_picker_a11y_next_month = 0x7f11042a;
        public static final int mtrl_picker_a11y_prev_month = 0x7f11042b;
        public static final int mtrl_picker_announce_current_selection = 0x7f11042c;
        public static final int mtrl_picker_cancel = 0x7f11042d;
        public static final int mtrl_picker_confirm = 0x7f11042e;
        public static final int mtrl_picker_date_header_selected = 0x7f11042f;
        public static final int mtrl_picker_date_header_title = 0x7f110430;
        public static final int mtrl_picker_date_header_unselected = 0x7f110431;
        public static final int mtrl_picker_day_of_week_column_header = 0x7f110432;
        public static final int mtrl_picker_invalid_format = 0x7f110433;
        public static final int mtrl_picker_invalid_format_example = 0x7f110434;
        public static final int mtrl_picker_invalid_format_use = 0x7f110435;
        public static final int mtrl_picker_invalid_range = 0x7f110436;
        public static final int mtrl_picker_navigate_to_year_description = 0x7f110437;
        public static final int mtrl_picker_out_of_range = 0x7f110438;
        public static final int mtrl_picker_range_header_only_end_selected = 0x7f110439;
        public static final int mtrl_picker_range_header_only_start_selected = 0x7f11043a;
        public static final int mtrl_picker_range_header_selected = 0x7f11043b;
        public static final int mtrl_picker_range_header_title = 0x7f11043c;
        public static final int mtrl_picker_range_header_unselected = 0x7f11043d;
        public static final int mtrl_picker_save = 0x7f11043e;
        public static final int mtrl_picker_text_input_date_hint = 0x7f11043f;
        public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110440;
        public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110441;
        public static final int mtrl_picker_text_input_day_abbr = 0x7f110442;
        public static final int mtrl_picker_text_input_month_abbr = 0x7f110443;
        public static final int mtrl_picker_text_input_year_abbr = 0x7f110444;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110445;
        public static final int mtrl_picker_toggle_to_day_selection = 0x7f110446;
        public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110447;
        public static final int mtrl_picker_toggle_to_year_selection = 0x7f110448;
        /**
         * The prefix is used as it stands. The seven mu_yu fields run from 0x7f110449 to
         * 0x7f11044f, and each is only an identifier; for example, mu_yu_volume is 0x7f11044e, not
         * a volume level.
         */
        public static final int mu_yu_add_shortcuts = 0x7f110449;
        public static final int mu_yu_auto_mode_speed = 0x7f11044a;
        public static final int mu_yu_mode_type = 0x7f11044b;
        public static final int mu_yu_show_in_punish = 0x7f11044c;
        public static final int mu_yu_show_in_punish_hint = 0x7f11044d;
        public static final int mu_yu_volume = 0x7f11044e;
        public static final int mu_yu_volume_hint = 0x7f11044f;
        public static final int multy_front_detect = 0x7f110450;
        public static final int multy_front_detect_hint = 0x7f110451;
        public static final int multy_user_detect = 0x7f110452;
        public static final int multy_user_detect_hint = 0x7f110453;
        public static final int my_created_coupon = 0x7f110454;
        public static final int my_deal = 0x7f110455;
        public static final int my_member = 0x7f110456;
        public static final int my_member_history = 0x7f110457;
        public static final int my_privilege = 0x7f110458;
        public static final int my_weixin = 0x7f110459;
        public static final int my_zhifubao = 0x7f11045a;
        public static final int navigation_back = 0x7f11045b;
        public static final int need_background_permission_content = 0x7f11045c;
        public static final int need_background_permission_title = 0x7f11045d;
        public static final int need_permission_notice = 0x7f11045e;
        public static final int need_permission_title = 0x7f11045f;
        public static final int need_to_force_use_deal_title = 0x7f110460;
        public static final int need_user_permission = 0x7f110461;
        public static final int new_ui_my_member = 0x7f110462;
        public static final int new_way_in_android10 = 0x7f110463;
        public static final int new_way_in_android10_hint = 0x7f110464;
        /**
         * next is 0x7f110465, or 2131821669 in decimal, 68 fields below the start of this run: 68
         * is 0x44, and 0x7f110421 + 0x44 = 0x7f110465. previous, at 0x7f110576, cannot be reached
         * from next by any rule other than its own place in the list.
         */
        public static final int next = 0x7f110465;
        public static final int next_default_pic_confirm = 0x7f110466;
        public static final int next_pic = 0x7f110467;
        public static final int next_pic_confirm = 0x7f110468;
        public static final int next_pic_tip = 0x7f110469;
        public static final int next_tips = 0x7f11046a;
        public static final int nice_pic = 0x7f11046b;
        public static final int nice_pic_confirm_msg = 0x7f11046c;
        public static final int nice_pic_confirm_title = 0x7f11046d;
        public static final int nice_pic_nevigation = 0x7f11046e;
        public static final int nice_pic_positive = 0x7f11046f;
        /**
         * This is another millis name that holds an identifier: 0x7f110470, or 2131821680, not a
         * time span. Its _hint partner follows directly at 0x7f110471.
         */
        public static final int no_effect_unlock_during_millis = 0x7f110470;
        public static final int no_effect_unlock_during_millis_hint = 0x7f110471;
        public static final int no_enough_points = 0x7f110472;
        public static final int no_free_members_this_month = 0x7f110473;
        public static final int no_market_detected = 0x7f110474;
        public static final int no_more_show = 0x7f110475;
        public static final int no_more_white_list_hint = 0x7f110476;
        public static final int no_name_job = 0x7f110477;
        public static final int no_name_white_noise = 0x7f110478;
        public static final int no_permission_to_use_white_list = 0x7f110479;
        public static final int no_save = 0x7f11047a;
        public static final int no_usage_now = 0x7f11047b;
        public static final int nofity_sleep = 0x7f11047c;
        public static final int nofity_sleep_hint = 0x7f11047d;
        public static final int nofity_sleep_to_start = 0x7f11047e;
        public static final int nofity_sleep_to_start_hint = 0x7f11047f;
        public static final int non_mointor_app_desc = 0x7f110480;
        public static final int non_mointor_app_desc_hint = 0x7f110481;
        public static final int normal_notify_title = 0x7f110482;
        public static final int not_foud_qq = 0x7f110483;
        public static final int not_use_punish = 0x7f110484;
        public static final int notice_check_self_discipline_challenge = 0x7f110485;
        public static final int notice_check_self_discipline_challenge_hint = 0x7f110486;
        public static final int notice_clock_in_cycle_hint = 0x7f110487;
        public static final int notice_clock_in_cycle_monitor = 0x7f110488;
        public static final int notice_clock_in_cycle_pomo = 0x7f110489;
        public static final int notice_clock_in_cycle_sleep = 0x7f11048a;
        public static final int notice_clock_in_cycle_wake_up = 0x7f11048b;
        public static final int notice_clock_in_monitor = 0x7f11048c;
        public static final int notice_clock_in_monitor_hint = 0x7f11048d;
        public static final int notice_clock_in_pomo = 0x7f11048e;
        public static final int notice_clock_in_pomo_hint = 0x7f11048f;
        public static final int notice_clock_in_ring = 0x7f110490;
        public static final int notice_clock_in_ring_hint = 0x7f110491;
        public static final int notice_clock_in_sleep = 0x7f110492;
        public static final int notice_clock_in_sleep_hint = 0x7f110493;
        public static final int notice_clock_in_wake_up = 0x7f110494;
        public static final int notice_clock_in_wake_up_hint = 0x7f110495;
        public static final int notice_show_self_discipline_challenge = 0x7f110496;
        public static final int notice_show_self_discipline_challenge_hint = 0x7f110497;
        public static final int notice_sign_in = 0x7f110498;
        public static final int notice_sign_in_hint = 0x7f110499;
        public static final int notification_channel = 0x7f11049a;
        public static final int notification_channel_description = 0x7f11049b;
        public static final int notification_channel_name_filter_notice = 0x7f11049c;
        public static final int notify_disabled_msg = 0x7f11049d;
        public static final int notify_disabled_title = 0x7f11049e;
        public static final int notify_locked = 0x7f11049f;
        public static final int notify_msg = 0x7f1104a0;
        public static final int notify_pomo_min = 0x7f1104a1;
        public static final int notify_sleep_min = 0x7f1104a2;
        public static final int notify_sleep_min_to_start = 0x7f1104a3;
        public static final int notify_sleep_min_with_name = 0x7f1104a4;
        /**
         * notify_ticker_min and notify_ticker_sec are 0x7f1104a5 and 0x7f1104a6. The one-step gap
         * comes from their places in the list, not from any ratio between minutes and seconds, so
         * scaling one value by 60 does not give the other.
         */
        public static final int notify_ticker_min = 0x7f1104a5;
        public static final int notify_ticker_sec = 0x7f1104a6;
        public static final int notify_title = 0x7f1104a7;
        public static final int notify_unlock = 0x7f1104a8;
        /**
         * ok is 0x7f1104a9 (2131821737). It lies 136 fields below the start of this run, and 136
         * is 0x88, so 0x7f110421 + 0x88 = 0x7f1104a9.
         */
        public static final int ok = 0x7f1104a9;
        public static final int only_members_can_check_old_weekly_report = 0x7f1104aa;
        public static final int only_once_display = 0x7f1104ab;
        public static final int only_use_app_monitor_in_time = 0x7f1104ac;
        public static final int only_use_app_monitor_outside_time = 0x7f1104ad;
        public static final int open = 0x7f1104ae;
        public static final int open_ad_request_force_open_splash_msg = 0x7f1104af;
        public static final int open_ad_request_force_open_splash_title = 0x7f1104b0;
        public static final int open_ad_request_msg = 0x7f1104b1;
        public static final int open_ad_request_reward_vedio_need_one_day_msg = 0x7f1104b2;
        public static final int open_ad_request_reward_vedio_need_one_day_title = 0x7f1104b3;
        public static final int open_ad_request_title = 0x7f1104b4;
        public static final int open_ad_when_reward_video_request_msg = 0x7f1104b5;
        public static final int open_ad_when_reward_video_request_msg_admob = 0x7f1104b6;
        public static final int open_ad_when_reward_video_request_title = 0x7f1104b7;
        /**
         * This field holds 0x7f1104b8, not 3 or 180; no field in this class holds a duration.
         */
        public static final int open_for_three_min = 0x7f1104b8;
        public static final int open_in_browser = 0x7f1104b9;
        public static final int open_one_add_to_get_reawrd_msg = 0x7f1104ba;
        public static final int open_selected = 0x7f1104bb;
        public static final int open_service_first = 0x7f1104bc;
        public static final int open_setting_failed = 0x7f1104bd;
        public static final int open_setting_failed_diy = 0x7f1104be;
        public static final int open_sleep_later = 0x7f1104bf;
        public static final int open_sleep_now = 0x7f1104c0;
        public static final int open_white_list = 0x7f1104c1;
        public static final int open_white_list_hint = 0x7f1104c2;
        public static final int oppo_push_app_key = 0x7f1104c3;
        public static final int oppo_push_app_secret = 0x7f1104c4;
        public static final int other_our_apps = 0x7f1104c5;
        public static final int other_privileges = 0x7f1104c6;
        public static final int page_uninstall_global_setting = 0x7f1104c7;
        public static final int page_uninstall_global_setting_hint = 0x7f1104c8;
        public static final int page_uninstall_only_member_can_use = 0x7f1104c9;
        public static final int page_uninstall_setting_groups = 0x7f1104ca;
        public static final int page_uninstall_setting_in_jobs = 0x7f1104cb;
        public static final int page_uninstall_setting_in_jobs_hint = 0x7f1104cc;
        public static final int page_uninstall_title = 0x7f1104cd;
        public static final int parent_directory = 0x7f1104ce;
        public static final int password_cleaned = 0x7f1104cf;
        public static final int password_toggle_content_description = 0x7f1104d0;
        public static final int path_password_eye = 0x7f1104d1;
        public static final int path_password_eye_mask_strike_through = 0x7f1104d2;
        public static final int path_password_eye_mask_visible = 0x7f1104d3;
        public static final int path_password_strike_through = 0x7f1104d4;
        public static final int pause_app_monitor_now = 0x7f1104d5;
        public static final int pause_app_monitor_over_head_hint = 0x7f1104d6;
        public static final int pause_app_monitor_title = 0x7f1104d7;
        public static final int pause_app_monitor_title_fast = 0x7f1104d8;
        public static final int pause_deal_now = 0x7f1104d9;
        public static final int pause_in_alarm = 0x7f1104da;
        public static final int pause_in_alarm_hint = 0x7f1104db;
        public static final int pause_in_call = 0x7f1104dc;
        public static final int pause_in_call_hint = 0x7f1104dd;
        public static final int pause_in_qq_call = 0x7f1104de;
        public static final int pause_in_qq_call_hint = 0x7f1104df;
        public static final int pause_in_we_chat_call = 0x7f1104e0;
        public static final int pause_in_we_chat_call_hint = 0x7f1104e1;
        public static final int pause_when_can_not_open = 0x7f1104e2;
        public static final int pause_when_can_not_open_hint = 0x7f1104e3;
        public static final int pay_failed = 0x7f1104e4;
        public static final int pay_success = 0x7f1104e5;
        public static final int payment_activity_status = 0x7f1104e6;
        public static final int payment_display = 0x7f1104e7;
        public static final int payment_display_money = 0x7f1104e8;
        public static final int payment_record = 0x7f1104e9;
        public static final int payment_trade_no = 0x7f1104ea;
        public static final int perm_tip = 0x7f1104eb;
        public static final int permission_exact_alarm_hint = 0x7f1104ec;
        public static final int permission_exact_alarm_lint_hint = 0x7f1104ed;
        public static final int permission_list = 0x7f1104ee;
        public static final int permission_sd_card_hint = 0x7f1104ef;
        /**
         * The three permission_type fields share a prefix, so they sit together at 0x7f1104f0,
         * 0x7f1104f1 and 0x7f1104f2. As distinct ints they can stand as separate cases in one
         * switch.
         */
        public static final int permission_type_advance = 0x7f1104f0;
        public static final int permission_type_background = 0x7f1104f1;
        public static final int permission_type_function = 0x7f1104f2;
        public static final int pick_image_intent_chooser_title = 0x7f1104f3;
        public static final int picture_saved = 0x7f1104f4;
        public static final int play_doctor_app_analyse_hint = 0x7f1104f5;
        public static final int play_doctor_fragment_analyse_hint = 0x7f1104f6;
        public static final int play_doctor_setting_title = 0x7f1104f7;
        public static final int play_doctor_sleep_analyse_hint = 0x7f1104f8;
        public static final int play_doctor_title = 0x7f1104f9;
        public static final int play_doctor_too_long_analyse_hint = 0x7f1104fa;
        public static final int play_doctor_wake_up_analyse_hint = 0x7f1104fb;
        public static final int play_white_noise = 0x7f1104fc;
        public static final int please_check_deal_status_msg = 0x7f1104fd;
        public static final int please_check_deal_status_title = 0x7f1104fe;
        public static final int please_login_first = 0x7f1104ff;
        public static final int please_refund_deal_last = 0x7f110500;
        public static final int please_refund_deal_soon = 0x7f110501;
        public static final int please_select = 0x7f110502;
        public static final int please_setting_after_job_finish = 0x7f110503;
        /**
         * point_ruler is 0x7f110504, and its five _msg fields follow at 0x7f110505 to 0x7f110509
         * in the order cost, monitor, pomo, sign, sleep. points comes next at 0x7f11050a because
         * '_' (0x5F) precedes 's' (0x73).
         */
        public static final int point_ruler = 0x7f110504;
        public static final int point_ruler_cost_msg = 0x7f110505;
        public static final int point_ruler_monitor_msg = 0x7f110506;
        public static final int point_ruler_pomo_msg = 0x7f110507;
        public static final int point_ruler_sign_msg = 0x7f110508;
        public static final int point_ruler_sleep_msg = 0x7f110509;
        public static final int points = 0x7f11050a;
        public static final int points_exchange_history = 0x7f11050b;
        public static final int points_hint = 0x7f11050c;
        public static final int points_market = 0x7f11050d;
        public static final int points_market_intro = 0x7f11050e;
        public static final int pomo_add_hint = 0x7f11050f;
        public static final int pomo_add_view_name_quit_hint = 0x7f110510;
        public static final int pomo_add_view_quit_hint = 0x7f110511;
        public static final int pomo_auto_run_time = 0x7f110512;
        public static final int pomo_auto_start_desc = 0x7f110513;
        public static final int pomo_auto_start_limit = 0x7f110514;
        public static final int pomo_auto_start_name = 0x7f110515;
        public static final int pomo_auto_start_notify = 0x7f110516;
        public static final int pomo_auto_start_notify_hint = 0x7f110517;
        public static final int pomo_auto_start_time = 0x7f110518;
        public static final int pomo_auto_start_week = 0x7f110519;
        public static final int pomo_end_in_setted_time = 0x7f11051a;
        public static final int pomo_end_time = 0x7f11051b;
        public static final int pomo_fast_start_positive = 0x7f11051c;
        public static final int pomo_handler_to_string = 0x7f11051d;
        public static final int pomo_intro_hint = 0x7f11051e;
        /**
         * The value is 0x7f11051f; all_zero in the name does not make the field zero, and like
         * every field here it is far above zero.
         */
        public static final int pomo_job_rest_all_zero_hint = 0x7f11051f;
        public static final int pomo_manual_start_name = 0x7f110520;
        public static final int pomo_rest_type = 0x7f110521;
        public static final int pomo_rest_type_hint = 0x7f110522;
        public static final int pomo_run_type = 0x7f110523;
        public static final int pomo_run_type_hint = 0x7f110524;
        public static final int pomo_running_hint = 0x7f110525;
        public static final int pomo_situation_compare_rule_job = 0x7f110526;
        public static final int pomo_situation_compare_rule_job_hint = 0x7f110527;
        public static final int pomo_to_start_pomo = 0x7f110528;
        public static final int pomo_to_start_rest = 0x7f110529;
        public static final int pomodoro_count = 0x7f11052a;
        public static final int pomodoro_fast_widget = 0x7f11052b;
        public static final int pomodoro_intro_title = 0x7f11052c;
        public static final int pomodoro_job_list = 0x7f11052d;
        public static final int pomodoro_job_mode = 0x7f11052e;
        /**
         * The 5 in this name, and in pomodoro_strat_in_5_sec further down (0x7f110544), is part of
         * the identifier; this field is 0x7f11052f and holds no count of seconds.
         */
        public static final int pomodoro_job_strat_in_5_sec = 0x7f11052f;
        public static final int pomodoro_mode = 0x7f110530;
        public static final int pomodoro_mode_menu = 0x7f110531;
        public static final int pomodoro_mode_menu_short = 0x7f110532;
        public static final int pomodoro_notify_end = 0x7f110533;
        public static final int pomodoro_notify_when_end = 0x7f110534;
        public static final int pomodoro_notify_when_end_hint = 0x7f110535;
        public static final int pomodoro_quick_default_name = 0x7f110536;
        public static final int pomodoro_quick_order_default_name = 0x7f110537;
        public static final int pomodoro_quick_start = 0x7f110538;
        public static final int pomodoro_quick_toast = 0x7f110539;
        public static final int pomodoro_remain = 0x7f11053a;
        public static final int pomodoro_rest_mode = 0x7f11053b;
        public static final int pomodoro_ring_rest_when_end = 0x7f11053c;
        public static final int pomodoro_ring_rest_when_end_hint = 0x7f11053d;
        public static final int pomodoro_ring_when_end = 0x7f11053e;
        public static final int pomodoro_ring_when_end_hint = 0x7f11053f;
        public static final int pomodoro_screen_on = 0x7f110540;
        public static final int pomodoro_screen_on_hint = 0x7f110541;
        public static final int pomodoro_show_notify = 0x7f110542;
        public static final int pomodoro_start = 0x7f110543;
        public static final int pomodoro_strat_in_5_sec = 0x7f110544;
        public static final int pomodoro_strat_inpunish_now = 0x7f110545;
        /**
         * pomodoro_tips and its followers tips1, tips2 and tips3 take 0x7f110546 to 0x7f110549.
         * The name without a digit comes first and each digit adds one, so tipsN equals
         * pomodoro_tips + N for N from 1 to 3, as long as no name falls between them.
         */
        public static final int pomodoro_tips = 0x7f110546;
        public static final int pomodoro_tips1 = 0x7f110547;
        public static final int pomodoro_tips2 = 0x7f110548;
        public static final int pomodoro_tips3 = 0x7f110549;
        public static final int pomodoro_vibrator_length = 0x7f11054a;
        public static final int pomodoro_vibrator_length_hint = 0x7f11054b;
        public static final int pomodoro_widget = 0x7f11054c;
        public static final int pomodoro_work_time = 0x7f11054d;
        public static final int pomoing_please_wait = 0x7f11054e;
        public static final int positive_pomo_mode = 0x7f11054f;
        public static final int positive_pomo_name = 0x7f110550;
        public static final int positive_pomo_with_time = 0x7f110551;
        public static final int positive_pomo_with_time_in_rest = 0x7f110552;
        public static final int pre_tips = 0x7f110553;
        public static final int pref_default_display_name = 0x7f110554;
        public static final int pref_description_social_recommendations = 0x7f110555;
        public static final int pref_header_data_sync = 0x7f110556;
        public static final int pref_header_general = 0x7f110557;
        public static final int pref_header_notifications = 0x7f110558;
        public static final int pref_ringtone_silent = 0x7f110559;
        public static final int pref_title_add_friends_to_messages = 0x7f11055a;
        public static final int pref_title_display_name = 0x7f11055b;
        public static final int pref_title_new_message_notifications = 0x7f11055c;
        public static final int pref_title_ringtone = 0x7f11055d;
        public static final int pref_title_social_recommendations = 0x7f11055e;
        public static final int pref_title_sync_frequency = 0x7f11055f;
        public static final int pref_title_system_sync_settings = 0x7f110560;
        public static final int pref_title_vibrate = 0x7f110561;
        /**
         * The eight present_member fields take 0x7f110562 to 0x7f110569, ordered by the next word:
         * action, attention, how, object, request, rewards, time, title.
         * present_to_get_member_title follows at 0x7f11056a.
         */
        public static final int present_member_action_title = 0x7f110562;
        public static final int present_member_attention_title = 0x7f110563;
        public static final int present_member_how_to_get_title = 0x7f110564;
        public static final int present_member_object_title = 0x7f110565;
        public static final int present_member_request_title = 0x7f110566;
        public static final int present_member_rewards_title = 0x7f110567;
        public static final int present_member_time_title = 0x7f110568;
        public static final int present_member_title = 0x7f110569;
        public static final int present_to_get_member_title = 0x7f11056a;
        public static final int preview_paper_title = 0x7f11056b;
        public static final int preview_punish_fixed = 0x7f11056c;
        public static final int preview_punish_hide_circle_layout = 0x7f11056d;
        public static final int preview_punish_hide_job = 0x7f11056e;
        public static final int preview_punish_motto = 0x7f11056f;
        public static final int preview_punish_pomp = 0x7f110570;
        public static final int preview_punish_remain_time = 0x7f110571;
        public static final int preview_punish_show_circle_layout = 0x7f110572;
        public static final int preview_punish_show_job = 0x7f110573;
        public static final int preview_punish_target = 0x7f110574;
        public static final int preview_punish_title = 0x7f110575;
        public static final int previous = 0x7f110576;
        /**
         * privacy_polocy_1 to _5 run from 0x7f110577 to 0x7f11057b, so the five can be read as
         * this value plus 0 to 4, with the privacy_statement fields following them.
         */
        public static final int privacy_polocy_1 = 0x7f110577;
        public static final int privacy_polocy_2 = 0x7f110578;
        public static final int privacy_polocy_3 = 0x7f110579;
        public static final int privacy_polocy_4 = 0x7f11057a;
        public static final int privacy_polocy_5 = 0x7f11057b;
        public static final int privacy_statement = 0x7f11057c;
        public static final int privacy_statement_2_line = 0x7f11057d;
        /**
         * Case matters in Java names, so the capital L is part of this one. The field comes after
         * privacy_statement_2_line (0x7f11057d) because '2' precedes 'i' at the first differing
         * character; its own value is 0x7f11057e.
         */
        public static final int privacy_statement_in_Login = 0x7f11057e;
        public static final int products_filter = 0x7f11057f;
        public static final int products_why_to_buy = 0x7f110580;
        public static final int protect_access = 0x7f110581;
        public static final int protect_access_hint = 0x7f110582;
        public static final int protect_device_admin = 0x7f110583;
        public static final int protect_device_admin_hint = 0x7f110584;
        public static final int protect_running_service = 0x7f110585;
        public static final int protect_running_service_hint = 0x7f110586;
        public static final int punish_add_hint = 0x7f110587;
        /**
         * The punish_all_day fields come in pairs of a name and its _hint (interval, length,
         * punish, start) from 0x7f110588 to 0x7f11058f. Here each _hint is exactly one above its
         * partner, unlike auto_lock_points, whose _hint is two above because _dialog_hint comes
         * between them.
         */
        public static final int punish_all_day_interval = 0x7f110588;
        public static final int punish_all_day_interval_hint = 0x7f110589;
        public static final int punish_all_day_length = 0x7f11058a;
        public static final int punish_all_day_length_hint = 0x7f11058b;
        public static final int punish_all_day_punish = 0x7f11058c;
        public static final int punish_all_day_punish_hint = 0x7f11058d;
        public static final int punish_all_day_start = 0x7f11058e;
        public static final int punish_all_day_start_hint = 0x7f11058f;
        public static final int punish_audio_silent = 0x7f110590;
        public static final int punish_audio_silent_hint = 0x7f110591;
        public static final int punish_audio_volume = 0x7f110592;
        public static final int punish_audio_volume_hint = 0x7f110593;
        public static final int punish_float = 0x7f110594;
        public static final int punish_float_action = 0x7f110595;
        public static final int punish_float_hint = 0x7f110596;
        /**
         * This is the last and largest value in the class, 0x7f110597 or 2131821975, ending the
         * second run after 374 steps from 0x7f110421. It is well under Integer.MAX_VALUE
         * (2147483647), and the top byte 0x7f leaves the sign bit clear, so no field here reads as
         * a negative int.
         */
        public static final int punish_float_problem = 0x7f110597;
}
