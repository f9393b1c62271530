package com.pl.getaway;

/**
 * String resource identifiers.
 */
public final class R$string {
        /**
         * Each value follows the platform's resource id layout: the top byte is the package (0x7f
         * for the app's own resources), the next byte is the resource type, and the low 16 bits
         * are the entry index. For 0x7f110421 that gives type 0x11 and entry 0x0421, which is
         * 1057. Every constant in this class shares the 0x7f11 prefix, so only the low 16 bits
         * tell two entries apart.
         */
        public static final int motto_load_local = 0x7f110421;
        public static final int motto_loop = 0x7f110422;
        public static final int motto_random = 0x7f110423;
        public static final int motto_single = 0x7f110424;
        public static final int motto_title = 0x7f110425;
        public static final int move_edit_hint = 0x7f110426;
        /**
         * The sort is plain string order on the whole name, not grouping by any prefix. That is
         * why move_edit_hint at 0x426 is followed directly by the next name in this sequence at
         * 0x427.
         */
        public static final int mtrl_badge_numberless_content_description = 0x7f110427;
        public static final int mtrl_chip_close_icon_content_description = 0x7f110428;
        public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110429;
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
         * Each name here must match its string resource name exactly, character for character.
         * Renaming a field without renaming the resource breaks every lookup that uses it.
         */
        public static final int mu_yu_add_shortcuts = 0x7f110449;
        public static final int mu_yu_auto_mode_speed = 0x7f11044a;
        public static final int mu_yu_mode_type = 0x7f11044b;
        public static final int mu_yu_show_in_punish = 0x7f11044c;
        public static final int mu_yu_show_in_punish_hint = 0x7f11044d;
        /**
         * A base name and the same name with "_hint" appended always land next to each other,
         * because the suffix sorts right after the shorter name. For example, mu_yu_volume is
         * 0x44e and mu_yu_volume_hint is 0x44f. Code must not compute one id from the other by
         * adding 1, because a new resource whose name sorts between them would break that gap.
         */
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
        public static final int notify_ticker_min = 0x7f1104a5;
        public static final int notify_ticker_sec = 0x7f1104a6;
        public static final int notify_title = 0x7f1104a7;
        public static final int notify_unlock = 0x7f1104a8;
        /**
         * A short name gets no special slot. ok sits at entry 0x04a9 purely by its place in the
         * alphabetical order, between notify_unlock and the only_ names.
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
        public static final int pomodoro_tips = 0x7f110546;
        /**
         * Numeric suffixes sort as text, not as numbers. A future pomodoro_tips10 would come
         * before pomodoro_tips2 and renumber tips2 and tips3. Code that builds a list of these
         * tips should list the fields explicitly rather than assume the ids run in numeric suffix
         * order.
         */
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
        public static final int privacy_polocy_1 = 0x7f110577;
        public static final int privacy_polocy_2 = 0x7f110578;
        public static final int privacy_polocy_3 = 0x7f110579;
        public static final int privacy_polocy_4 = 0x7f11057a;
        public static final int privacy_polocy_5 = 0x7f11057b;
        public static final int privacy_statement = 0x7f11057c;
        public static final int privacy_statement_2_line = 0x7f11057d;
        /**
         * Letter case is kept in the field name, so this constant must be written with the capital
         * L exactly as shown. The digit in privacy_statement_2_line sorts before the letter i,
         * which places that entry one id earlier.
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
         * This is the last entry in this span. From 0x421 up to 0x597 the difference is 0x176,
         * which is 374, so the span holds 375 consecutive ids, one per field. Any id above
         * 0x7f110597 in this type belongs to a name that sorts after punish_float_problem.
         */
        public static final int punish_float_problem = 0x7f110597;
}
