/*
 * Holds the integer IDs for the string resources this package can look up, one public static final
 * int per string, in a class that is never instantiated. Code elsewhere reads a field by name and
 * passes the int to an Android lookup such as Resources.getString(int), so the field name is the
 * stable handle and the number is only a key. Every field except one is set inline to a constant,
 * and the static initializer sets that last one when the class loads. No two fields share a value,
 * and the values rise in the same order as the field names sort.
 */
package com.bytedance.gromore;

/**
 * The class is final with only a private constructor and static fields, so there are no instances
 * or mutable state. Reading any field is the only supported use. Because the inline-initialized
 * fields are compile-time constants, javac copies their numbers into each caller's class file. If
 * a number here changes and callers are not recompiled, those callers keep the old number.
 */
public final class R$string {
    /**
     * The 27 abc_ fields run from 0x7f110030 to 0x7f11004a with a step of exactly one. For
     * example, abc_action_bar_home_description is 0x7f110030, and the 27th field is 0x30 + 26 =
     * 0x4a. Inserting or removing a name inside this run without renumbering would break that
     * one-to-one sequence.
     */
    public static final int abc_action_bar_home_description = 0x7f110030;
    public static final int abc_action_bar_up_description = 0x7f110031;
    public static final int abc_action_menu_overflow_description = 0x7f110032;
    public static final int abc_action_mode_done = 0x7f110033;
    public static final int abc_activity_chooser_view_see_all = 0x7f110034;
    public static final int abc_activitychooserview_choose_application = 0x7f110035;
    public static final int abc_capital_off = 0x7f110036;
    public static final int abc_capital_on = 0x7f110037;
    public static final int abc_menu_alt_shortcut_label = 0x7f110038;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110039;
    public static final int abc_menu_delete_shortcut_label = 0x7f11003a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11003b;
    public static final int abc_menu_function_shortcut_label = 0x7f11003c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11003d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11003e;
    public static final int abc_menu_space_shortcut_label = 0x7f11003f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110040;
    public static final int abc_prepend_shortcut_label = 0x7f110041;
    public static final int abc_search_hint = 0x7f110042;
    public static final int abc_searchview_description_clear = 0x7f110043;
    public static final int abc_searchview_description_query = 0x7f110044;
    public static final int abc_searchview_description_search = 0x7f110045;
    public static final int abc_searchview_description_submit = 0x7f110046;
    public static final int abc_searchview_description_voice = 0x7f110047;
    public static final int abc_shareactionprovider_share_with = 0x7f110048;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110049;
    public static final int abc_toolbar_collapse_description = 0x7f11004a;
    /**
     * From here to status_bar_notification_info_overflow, the IDs jump between unrelated blocks:
     * 0x7f110117, then 0x7f1103ba, then 0x7f11065c, then 0x7f1107aa. A gap between neighbouring
     * fields is therefore not evidence of a missing field in this class.
     */
    public static final int app_name = 0x7f110117;
    /**
     * This value is one below the value that the static initializer gives live_in_loading_failed,
     * 0x7f1103bb. That keeps the two live_in_loading IDs adjacent, like the other same-prefix
     * runs.
     */
    public static final int live_in_loading = 0x7f1103ba;
    /**
     * This is a blank final with no initializer, so it is not a compile-time constant and is not
     * inlined into callers. Every read goes through this class at run time and triggers its static
     * initializer first. As a non-constant, it also cannot appear as a case label in a switch,
     * while every other field here can.
     */
    public static final int live_in_loading_failed;
    /**
     * This field and the next keep the ascending order: 0x7f11065c sorts after
     * live_in_loading_failed's 0x7f1103bb and before 0x7f1107aa.
     */
    public static final int search_menu_title = 0x7f11065c;
    public static final int status_bar_notification_info_overflow = 0x7f1107aa;
    /**
     * The tt_ fields form one unbroken run of 171 IDs from 0x7f110859 to 0x7f110903, each exactly
     * one above the field before it. To find a field's value from its position, add its offset
     * from this first entry. For example, tt_appdownloader_wifi_recommended_title is 52 fields
     * later, and 0x859 + 0x34 = 0x88d.
     */
    public static final int tt_00_00 = 0x7f110859;
    public static final int tt_ad = 0x7f11085a;
    public static final int tt_ad_logo_txt = 0x7f11085b;
    public static final int tt_agg_page_close = 0x7f11085c;
    public static final int tt_app_name = 0x7f11085d;
    public static final int tt_app_privacy_dialog_title = 0x7f11085e;
    /**
     * The tt_appdownloader_ fields are consecutive inside the larger tt_ run, from 0x7f11085f to
     * 0x7f11088f, which is 49 IDs. Their order follows the alphabetical order of their full names,
     * not grouping by meaning.
     */
    public static final int tt_appdownloader_button_cancel_download = 0x7f11085f;
    public static final int tt_appdownloader_button_queue_for_wifi = 0x7f110860;
    public static final int tt_appdownloader_button_start_now = 0x7f110861;
    public static final int tt_appdownloader_download_percent = 0x7f110862;
    public static final int tt_appdownloader_download_remaining = 0x7f110863;
    public static final int tt_appdownloader_download_unknown_title = 0x7f110864;
    public static final int tt_appdownloader_duration_hours = 0x7f110865;
    public static final int tt_appdownloader_duration_minutes = 0x7f110866;
    public static final int tt_appdownloader_duration_seconds = 0x7f110867;
    public static final int tt_appdownloader_jump_unknown_source = 0x7f110868;
    public static final int tt_appdownloader_label_cancel = 0x7f110869;
    public static final int tt_appdownloader_label_cancel_directly = 0x7f11086a;
    public static final int tt_appdownloader_label_ok = 0x7f11086b;
    public static final int tt_appdownloader_label_reserve_wifi = 0x7f11086c;
    public static final int tt_appdownloader_notification_download = 0x7f11086d;
    public static final int tt_appdownloader_notification_download_complete_open = 0x7f11086e;
    public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f11086f;
    public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f110870;
    public static final int tt_appdownloader_notification_download_continue = 0x7f110871;
    public static final int tt_appdownloader_notification_download_delete = 0x7f110872;
    public static final int tt_appdownloader_notification_download_failed = 0x7f110873;
    public static final int tt_appdownloader_notification_download_install = 0x7f110874;
    public static final int tt_appdownloader_notification_download_open = 0x7f110875;
    public static final int tt_appdownloader_notification_download_pause = 0x7f110876;
    public static final int tt_appdownloader_notification_download_restart = 0x7f110877;
    public static final int tt_appdownloader_notification_download_resume = 0x7f110878;
    public static final int tt_appdownloader_notification_download_space_failed = 0x7f110879;
    public static final int tt_appdownloader_notification_download_waiting_net = 0x7f11087a;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f11087b;
    public static final int tt_appdownloader_notification_downloading = 0x7f11087c;
    public static final int tt_appdownloader_notification_install_finished_open = 0x7f11087d;
    public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f11087e;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f11087f;
    public static final int tt_appdownloader_notification_no_internet_error = 0x7f110880;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f110881;
    public static final int tt_appdownloader_notification_paused_in_background = 0x7f110882;
    public static final int tt_appdownloader_notification_pausing = 0x7f110883;
    public static final int tt_appdownloader_notification_prepare = 0x7f110884;
    public static final int tt_appdownloader_notification_request_btn_no = 0x7f110885;
    public static final int tt_appdownloader_notification_request_btn_yes = 0x7f110886;
    public static final int tt_appdownloader_notification_request_message = 0x7f110887;
    public static final int tt_appdownloader_notification_request_title = 0x7f110888;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f110889;
    public static final int tt_appdownloader_resume_in_wifi = 0x7f11088a;
    public static final int tt_appdownloader_tip = 0x7f11088b;
    public static final int tt_appdownloader_wifi_recommended_body = 0x7f11088c;
    public static final int tt_appdownloader_wifi_recommended_title = 0x7f11088d;
    public static final int tt_appdownloader_wifi_required_body = 0x7f11088e;
    public static final int tt_appdownloader_wifi_required_title = 0x7f11088f;
    public static final int tt_application_detail = 0x7f110890;
    public static final int tt_auto_play_cancel_text = 0x7f110891;
    public static final int tt_cancel = 0x7f110892;
    public static final int tt_change_other = 0x7f110893;
    public static final int tt_click_replay = 0x7f110894;
    public static final int tt_comment_num = 0x7f110895;
    public static final int tt_comment_num_backup = 0x7f110896;
    public static final int tt_comment_score = 0x7f110897;
    public static final int tt_common_download_app_detail = 0x7f110898;
    public static final int tt_common_download_app_privacy = 0x7f110899;
    public static final int tt_common_download_cancel = 0x7f11089a;
    public static final int tt_confirm_download = 0x7f11089b;
    public static final int tt_confirm_download_have_app_name = 0x7f11089c;
    public static final int tt_dislike_comment_hint = 0x7f11089d;
    public static final int tt_dislike_feedback_repeat = 0x7f11089e;
    public static final int tt_dislike_feedback_success = 0x7f11089f;
    public static final int tt_dislike_header_tv_back = 0x7f1108a0;
    public static final int tt_dislike_header_tv_title = 0x7f1108a1;
    public static final int tt_dislike_other_suggest = 0x7f1108a2;
    public static final int tt_dislike_other_suggest_out = 0x7f1108a3;
    public static final int tt_dislike_submit = 0x7f1108a4;
    public static final int tt_download = 0x7f1108a5;
    public static final int tt_download_finish = 0x7f1108a6;
    public static final int tt_ecomm_page_reward_acquire = 0x7f1108a7;
    public static final int tt_ecomm_page_reward_slide_tip = 0x7f1108a8;
    public static final int tt_ecomm_page_reward_tip = 0x7f1108a9;
    public static final int tt_ensure_exit = 0x7f1108aa;
    public static final int tt_feedback = 0x7f1108ab;
    public static final int tt_full_screen_skip_tx = 0x7f1108ac;
    public static final int tt_image_download_apk = 0x7f1108ad;
    public static final int tt_install = 0x7f1108ae;
    public static final int tt_label_cancel = 0x7f1108af;
    public static final int tt_label_ok = 0x7f1108b0;
    public static final int tt_live_back_btn = 0x7f1108b1;
    public static final int tt_live_fans_text = 0x7f1108b2;
    public static final int tt_live_feed_btn = 0x7f1108b3;
    public static final int tt_live_feed_logo = 0x7f1108b4;
    public static final int tt_live_finish = 0x7f1108b5;
    public static final int tt_live_full_reward_btn = 0x7f1108b6;
    public static final int tt_live_loading_btn = 0x7f1108b7;
    public static final int tt_live_loading_text = 0x7f1108b8;
    public static final int tt_live_watch_text = 0x7f1108b9;
    public static final int tt_logo_cn = 0x7f1108ba;
    public static final int tt_logo_en = 0x7f1108bb;
    /**
     * The tt_mediation_ names also sort contiguously, 0x7f1108bc through 0x7f1108c7. Names that
     * differ only after a shared prefix, such as the three request_permission_descript_ entries
     * here and the matching three under tt_request_permission_descript_ further down, are distinct
     * IDs. Picking the wrong one in a caller still compiles but resolves a different string.
     */
    public static final int tt_mediation_format_adapter_name = 0x7f1108bc;
    public static final int tt_mediation_format_error_msg = 0x7f1108bd;
    public static final int tt_mediation_format_no_ad_error_msg = 0x7f1108be;
    public static final int tt_mediation_format_setting_error_msg = 0x7f1108bf;
    public static final int tt_mediation_format_show_success_msg = 0x7f1108c0;
    public static final int tt_mediation_format_success_msg = 0x7f1108c1;
    public static final int tt_mediation_label_cancel = 0x7f1108c2;
    public static final int tt_mediation_label_ok = 0x7f1108c3;
    public static final int tt_mediation_permission_denied = 0x7f1108c4;
    public static final int tt_mediation_request_permission_descript_external_storage = 0x7f1108c5;
    public static final int tt_mediation_request_permission_descript_location = 0x7f1108c6;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f1108c7;
    public static final int tt_no_network = 0x7f1108c8;
    public static final int tt_open_app_detail_developer = 0x7f1108c9;
    public static final int tt_open_app_detail_privacy = 0x7f1108ca;
    public static final int tt_open_app_detail_privacy_list = 0x7f1108cb;
    public static final int tt_open_app_name = 0x7f1108cc;
    public static final int tt_open_app_version = 0x7f1108cd;
    public static final int tt_open_landing_page_app_name = 0x7f1108ce;
    public static final int tt_permission_denied = 0x7f1108cf;
    public static final int tt_permission_list = 0x7f1108d0;
    public static final int tt_privacy_back = 0x7f1108d1;
    public static final int tt_privacy_policy = 0x7f1108d2;
    public static final int tt_privacy_start_download = 0x7f1108d3;
    public static final int tt_quit = 0x7f1108d4;
    public static final int tt_request_permission_descript_external_storage = 0x7f1108d5;
    public static final int tt_request_permission_descript_location = 0x7f1108d6;
    public static final int tt_request_permission_descript_read_phone_state = 0x7f1108d7;
    public static final int tt_retain_tips_message = 0x7f1108d8;
    public static final int tt_reward_auto_jump_live = 0x7f1108d9;
    public static final int tt_reward_empty = 0x7f1108da;
    public static final int tt_reward_feedback = 0x7f1108db;
    public static final int tt_reward_full_skip_count_down = 0x7f1108dc;
    public static final int tt_reward_live_dialog_btn_text = 0x7f1108dd;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 0x7f1108de;
    public static final int tt_reward_live_dialog_cancel_text = 0x7f1108df;
    public static final int tt_reward_live_grant = 0x7f1108e0;
    public static final int tt_reward_screen_skip_tx = 0x7f1108e1;
    public static final int tt_reward_slip_up_lp_tip = 0x7f1108e2;
    public static final int tt_reward_slip_up_tip = 0x7f1108e3;
    public static final int tt_reward_slip_up_tip2 = 0x7f1108e4;
    public static final int tt_slide_up_3d = 0x7f1108e5;
    public static final int tt_splash_backup_ad_btn = 0x7f1108e6;
    public static final int tt_splash_backup_ad_title = 0x7f1108e7;
    public static final int tt_splash_brush_mask_hint = 0x7f1108e8;
    public static final int tt_splash_brush_mask_title = 0x7f1108e9;
    public static final int tt_splash_click_bar_text = 0x7f1108ea;
    public static final int tt_splash_default_click_shake = 0x7f1108eb;
    public static final int tt_splash_rock_desc = 0x7f1108ec;
    public static final int tt_splash_rock_text = 0x7f1108ed;
    public static final int tt_splash_rock_top = 0x7f1108ee;
    public static final int tt_splash_rock_top_text = 0x7f1108ef;
    public static final int tt_splash_skip_tv_text = 0x7f1108f0;
    public static final int tt_splash_wriggle_text = 0x7f1108f1;
    public static final int tt_splash_wriggle_top_text = 0x7f1108f2;
    public static final int tt_splash_wriggle_top_text_style_17 = 0x7f1108f3;
    public static final int tt_text_privacy_app_version = 0x7f1108f4;
    public static final int tt_text_privacy_development = 0x7f1108f5;
    public static final int tt_tip = 0x7f1108f6;
    public static final int tt_unlike = 0x7f1108f7;
    /**
     * This field and the next two differ only by the suffixes _M and _MB. Java identifiers are
     * case sensitive, so each is a separate field with its own ID, 0x7f1108f8, 0x7f1108f9 and
     * 0x7f1108fa.
     */
    public static final int tt_video_bytesize = 0x7f1108f8;
    public static final int tt_video_bytesize_M = 0x7f1108f9;
    public static final int tt_video_bytesize_MB = 0x7f1108fa;
    public static final int tt_video_continue_play = 0x7f1108fb;
    public static final int tt_video_dial_phone = 0x7f1108fc;
    public static final int tt_video_dial_replay = 0x7f1108fd;
    public static final int tt_video_download_apk = 0x7f1108fe;
    public static final int tt_video_mobile_go_detail = 0x7f1108ff;
    public static final int tt_video_retry_des_txt = 0x7f110900;
    public static final int tt_video_without_wifi_tips = 0x7f110901;
    public static final int tt_web_title_default = 0x7f110902;
    /**
     * This is the last and highest ID in the class, 0x7f110903, which closes the tt_ run at 170
     * steps past 0x7f110859.
     */
    public static final int tt_will_play = 0x7f110903;

    static {
        live_in_loading_failed = 0x7f1103bb;
    }

    /**
     * Being private and empty, this constructor keeps outside code from creating instances.
     * Together with the final modifier, it also rules out subclasses. Nothing in the class needs
     * an instance, because every member is static.
     */
    private R$string() {
    }
}
