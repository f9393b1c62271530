/*
 * Maps drawable resource names to the int identifiers that Android's resource lookups accept, with
 * one public static final field per drawable. Other code passes a field such as tt_close_btn to
 * calls like Context.getDrawable or View.setBackgroundResource, and the platform resolves that int
 * against the resource table packaged with the app. Nothing here changes at run time: every member
 * is a compile-time constant and the class cannot be instantiated. Because javac copies constant
 * int values into each class that reads them, a changed value reaches a caller only after that
 * caller is recompiled.
 */
package com.bytedance.gromore;

/**
 * Declared final, with only static constants and a private constructor, so it works purely as a
 * namespace of identifiers. No subclass can add entries or shadow these names, and every reference
 * is written as R$drawable.name.
 */
public final class R$drawable {
    /**
     * Each value is a key into the packaged resource table, not data in its own right. A number
     * only means something if the table built into the same app assigns it to the same name. If
     * one number here is edited by hand, the lookup returns a different drawable, or Resources
     * throws Resources.NotFoundException when no entry has that identifier. From this line to the
     * end of the class, every value is larger than the one above it, so no two names share an
     * identifier.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;
    public static final int abc_action_bar_item_background_material = 2131230738;
    public static final int abc_btn_borderless_material = 2131230739;
    public static final int abc_btn_check_material = 2131230740;
    /**
     * The numbering has holes. 2131230741 lies between abc_btn_check_material (2131230740) and
     * this field (2131230742), but no field here holds it. Arithmetic such as "neighbour plus one"
     * can therefore reach a value that this class does not name, and only the named fields are
     * backed by this listing.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;
    public static final int abc_btn_colored_material = 2131230744;
    public static final int abc_btn_default_mtrl_shape = 2131230745;
    public static final int abc_btn_radio_material = 2131230746;
    /**
     * This is another hole: 2131230747 is skipped between abc_btn_radio_material (2131230746) and
     * this field (2131230748). The _000 and _015 suffixes on the check and radio fields are just
     * parts of their names, and the two numbers in each pair are consecutive only by position in
     * the table.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;
    public static final int abc_cab_background_internal_bg = 2131230752;
    public static final int abc_cab_background_top_material = 2131230753;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230754;
    public static final int abc_control_background_material = 2131230755;
    public static final int abc_dialog_material_background = 2131230756;
    /**
     * Three values, 2131230757 through 2131230759, are skipped between
     * abc_dialog_material_background (2131230756) and this field (2131230760). From here to
     * abc_vector_test the run is unbroken: 65 fields cover 2131230760 to 2131230825, so each field
     * in that stretch is its predecessor plus one.
     */
    public static final int abc_edit_text_material = 2131230760;
    public static final int abc_ic_ab_back_material = 2131230761;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
    public static final int abc_ic_clear_material = 2131230763;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
    public static final int abc_ic_go_search_api_material = 2131230765;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
    public static final int abc_ic_menu_overflow_material = 2131230768;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
    public static final int abc_ic_search_api_material = 2131230772;
    public static final int abc_ic_star_black_16dp = 2131230773;
    public static final int abc_ic_star_black_36dp = 2131230774;
    public static final int abc_ic_star_black_48dp = 2131230775;
    public static final int abc_ic_star_half_black_16dp = 2131230776;
    public static final int abc_ic_star_half_black_36dp = 2131230777;
    public static final int abc_ic_star_half_black_48dp = 2131230778;
    public static final int abc_ic_voice_search_api_material = 2131230779;
    public static final int abc_item_background_holo_dark = 2131230780;
    public static final int abc_item_background_holo_light = 2131230781;
    public static final int abc_list_divider_material = 2131230782;
    public static final int abc_list_divider_mtrl_alpha = 2131230783;
    public static final int abc_list_focused_holo = 2131230784;
    public static final int abc_list_longpressed_holo = 2131230785;
    public static final int abc_list_pressed_holo_dark = 2131230786;
    public static final int abc_list_pressed_holo_light = 2131230787;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
    public static final int abc_list_selector_background_transition_holo_light = 2131230789;
    public static final int abc_list_selector_disabled_holo_dark = 2131230790;
    public static final int abc_list_selector_disabled_holo_light = 2131230791;
    public static final int abc_list_selector_holo_dark = 2131230792;
    public static final int abc_list_selector_holo_light = 2131230793;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
    public static final int abc_popup_background_mtrl_mult = 2131230795;
    public static final int abc_ratingbar_indicator_material = 2131230796;
    public static final int abc_ratingbar_material = 2131230797;
    public static final int abc_ratingbar_small_material = 2131230798;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
    public static final int abc_seekbar_thumb_material = 2131230804;
    public static final int abc_seekbar_tick_mark_material = 2131230805;
    public static final int abc_seekbar_track_material = 2131230806;
    public static final int abc_spinner_mtrl_am_alpha = 2131230807;
    public static final int abc_spinner_textfield_background_material = 2131230808;
    public static final int abc_switch_thumb_material = 2131230809;
    public static final int abc_switch_track_mtrl_alpha = 2131230810;
    public static final int abc_tab_indicator_material = 2131230811;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material = 2131230813;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
    public static final int abc_textfield_default_mtrl_alpha = 2131230821;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_material = 2131230824;
    public static final int abc_vector_test = 2131230825;
    /**
     * Sixty-one values go unnamed between abc_vector_test (2131230825) and this field
     * (2131230887), since 887 minus 825 is 62. bg_round_white then sits at 2131230890, which
     * leaves 2131230888 and 2131230889 unnamed too. Code that lists drawables should iterate these
     * fields and not scan a numeric range.
     */
    public static final int bg_round_blue = 2131230887;
    public static final int bg_round_white = 2131230890;
    /**
     * The two live_loading_ fields are adjacent, at 2131231233 and 2131231234. Both are separate
     * entries, and a caller that needs both must load each one by its own field.
     */
    public static final int live_loading_anim = 2131231233;
    public static final int live_loading_background = 2131231234;
    /**
     * The twelve notification_ and notify_ fields form one unbroken run, from 2131231309 here to
     * 2131231320 at notify_panel_notification_icon_bg. That is 1320 minus 1309 plus one, which
     * gives twelve values.
     */
    public static final int notification_action_background = 2131231309;
    public static final int notification_bg = 2131231310;
    public static final int notification_bg_low = 2131231311;
    public static final int notification_bg_low_normal = 2131231312;
    public static final int notification_bg_low_pressed = 2131231313;
    public static final int notification_bg_normal = 2131231314;
    public static final int notification_bg_normal_pressed = 2131231315;
    public static final int notification_icon_background = 2131231316;
    public static final int notification_template_icon_bg = 2131231317;
    public static final int notification_template_icon_low_bg = 2131231318;
    public static final int notification_tile_bg = 2131231319;
    public static final int notify_panel_notification_icon_bg = 2131231320;
    /**
     * The two tooltip_frame_ fields are consecutive, at 2131231436 and 2131231437. The tt_ group
     * that follows starts at 2131231439, so 2131231438 has no field here.
     */
    public static final int tooltip_frame_dark = 2131231436;
    public static final int tooltip_frame_light = 2131231437;
    /**
     * From this field down to tt_forward_video (2131231479) the values are contiguous: 41 fields
     * cover 2131231439 to 2131231479. Every value is far below Integer.MAX_VALUE (2147483647), so
     * each fits the plain int parameter that the resource lookup methods take.
     */
    public static final int tt_ad_download_progress_bar_horizontal = 2131231439;
    public static final int tt_ad_logo = 2131231440;
    public static final int tt_ad_logo_backup = 2131231441;
    public static final int tt_ad_logo_new = 2131231442;
    public static final int tt_ad_logo_small = 2131231443;
    public static final int tt_ad_skip_btn_bg = 2131231444;
    /**
     * The three tt_adapter_ logo fields are adjacent (2131231445 to 2131231447). Code that chooses
     * among them should pick by field name, because their order here carries no meaning beyond
     * name order.
     */
    public static final int tt_adapter_baidu_logo = 2131231445;
    public static final int tt_adapter_gdt_logo = 2131231446;
    public static final int tt_adapter_ks_logo = 2131231447;
    public static final int tt_app_detail_back_btn = 2131231448;
    public static final int tt_app_detail_black = 2131231449;
    public static final int tt_app_detail_info = 2131231450;
    public static final int tt_appdownloader_action_bg = 2131231451;
    public static final int tt_appdownloader_action_new_bg = 2131231452;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131231453;
    public static final int tt_appdownloader_detail_download_success_bg = 2131231454;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131231455;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131231456;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131231457;
    public static final int tt_arrow_down = 2131231458;
    public static final int tt_arrow_left = 2131231459;
    public static final int tt_arrow_right = 2131231460;
    public static final int tt_arrow_up = 2131231461;
    public static final int tt_back_video = 2131231462;
    public static final int tt_blue_hand = 2131231463;
    public static final int tt_browser_progress_style = 2131231464;
    public static final int tt_close_btn = 2131231465;
    public static final int tt_close_move_details_normal = 2131231466;
    public static final int tt_copy_privacy_url_btn = 2131231467;
    public static final int tt_coupon_bg = 2131231468;
    public static final int tt_dislike_icon = 2131231469;
    public static final int tt_dislike_icon2 = 2131231470;
    public static final int tt_dislike_icon_inter_night = 2131231471;
    public static final int tt_dislike_icon_night = 2131231472;
    public static final int tt_download_btn_bg = 2131231473;
    public static final int tt_download_dialog_btn_bg = 2131231474;
    public static final int tt_ecomm_page_backup_img = 2131231475;
    public static final int tt_ecomm_page_btn_bg = 2131231476;
    public static final int tt_ecomm_page_line = 2131231477;
    public static final int tt_enlarge_video = 2131231478;
    public static final int tt_forward_video = 2131231479;
    /**
     * This is the last hole in the listing: 2131231480 is skipped after tt_forward_video. From
     * this field down to ttdownloader_icon_yes the run is unbroken, with 111 fields covering
     * 2131231481 to 2131231591. So within that stretch, the distance between two fields' values
     * equals the distance between their positions in the listing.
     */
    public static final int tt_ic_back_light = 2131231481;
    public static final int tt_ic_top_again_bg = 2131231482;
    public static final int tt_ic_top_arrow_right = 2131231483;
    public static final int tt_icon_live_video = 2131231484;
    public static final int tt_im_fs_handle = 2131231485;
    public static final int tt_im_fs_tip = 2131231486;
    public static final int tt_live_ad_loading_btn_status = 2131231487;
    public static final int tt_live_ad_status_icon = 2131231488;
    public static final int tt_live_avatar_bg = 2131231489;
    public static final int tt_live_feed_status_icon = 2131231490;
    public static final int tt_live_icon_red = 2131231491;
    public static final int tt_live_loading = 2131231492;
    public static final int tt_live_video_loading_progress = 2131231493;
    public static final int tt_lu_backup_img = 2131231494;
    public static final int tt_mute = 2131231495;
    public static final int tt_new_pause_video = 2131231496;
    public static final int tt_new_play_video = 2131231497;
    public static final int tt_normalscreen_loading = 2131231498;
    public static final int tt_open_app_detail_download_btn_bg = 2131231499;
    public static final int tt_open_app_detail_list_item = 2131231500;
    public static final int tt_play_movebar_textpage = 2131231501;
    public static final int tt_playable_btn_bk = 2131231502;
    public static final int tt_playable_game_icon = 2131231503;
    /**
     * tt_ratingbar_empty_star2 and tt_ratingbar_full_star2 are separate identifiers, 2131231504
     * and 2131231505. Code that switches between the two states must pass whichever field it
     * needs. No arithmetic on one gives the other in a way the platform guarantees.
     */
    public static final int tt_ratingbar_empty_star2 = 2131231504;
    public static final int tt_ratingbar_full_star2 = 2131231505;
    public static final int tt_refreshing_video_textpage = 2131231506;
    public static final int tt_refreshing_video_textpage_normal = 2131231507;
    public static final int tt_refreshing_video_textpage_pressed = 2131231508;
    public static final int tt_retain_gift = 2131231509;
    public static final int tt_reward_again_gift = 2131231510;
    public static final int tt_reward_auth_gold_icon = 2131231511;
    public static final int tt_reward_box_time_bg = 2131231512;
    public static final int tt_reward_browse_multi_icon = 2131231513;
    public static final int tt_reward_chest_box = 2131231514;
    public static final int tt_reward_chest_btn_bg = 2131231515;
    public static final int tt_reward_chest_gift2 = 2131231516;
    public static final int tt_reward_chest_gift_open2 = 2131231517;
    public static final int tt_reward_chest_tip = 2131231518;
    public static final int tt_reward_coin = 2131231519;
    public static final int tt_reward_dislike_icon = 2131231520;
    public static final int tt_reward_full_feedback = 2131231521;
    public static final int tt_reward_full_mute = 2131231522;
    public static final int tt_reward_full_unmute = 2131231523;
    public static final int tt_right_arrow = 2131231524;
    public static final int tt_saas_close = 2131231525;
    public static final int tt_shadow_fullscreen_top = 2131231526;
    public static final int tt_shop_page_red_bag = 2131231527;
    public static final int tt_shop_page_return = 2131231528;
    public static final int tt_shrink_fullscreen = 2131231529;
    public static final int tt_shrink_video = 2131231530;
    public static final int tt_skip_btn = 2131231531;
    /**
     * The tt_splash_ fields run without a break from 2131231532 here to tt_splash_unmute at
     * 2131231558, which is 27 consecutive values for the 27 names in the group.
     */
    public static final int tt_splash_ad_backup_bg = 2131231532;
    public static final int tt_splash_ad_backup_btn_bg = 2131231533;
    public static final int tt_splash_arrow = 2131231534;
    public static final int tt_splash_card_btn_bg = 2131231535;
    public static final int tt_splash_card_close = 2131231536;
    public static final int tt_splash_card_feedback_bg = 2131231537;
    public static final int tt_splash_card_shake = 2131231538;
    public static final int tt_splash_click_bar_go = 2131231539;
    public static final int tt_splash_hand = 2131231540;
    public static final int tt_splash_hand2 = 2131231541;
    public static final int tt_splash_hand3 = 2131231542;
    public static final int tt_splash_mute = 2131231543;
    public static final int tt_splash_rock = 2131231544;
    public static final int tt_splash_shake_hand = 2131231545;
    public static final int tt_splash_slide_right_bg = 2131231546;
    public static final int tt_splash_slide_right_circle = 2131231547;
    public static final int tt_splash_slide_up_10 = 2131231548;
    public static final int tt_splash_slide_up_arrow = 2131231549;
    public static final int tt_splash_slide_up_bg = 2131231550;
    public static final int tt_splash_slide_up_circle = 2131231551;
    public static final int tt_splash_slide_up_finger = 2131231552;
    public static final int tt_splash_twist = 2131231553;
    public static final int tt_splash_unlock_btn_bg = 2131231554;
    public static final int tt_splash_unlock_icon_empty = 2131231555;
    public static final int tt_splash_unlock_image_arrow = 2131231556;
    public static final int tt_splash_unlock_image_go = 2131231557;
    public static final int tt_splash_unmute = 2131231558;
    /**
     * tt_star, tt_star_empty_bg, tt_star_full_bg and tt_star_thick take four consecutive values,
     * 2131231559 to 2131231562. Each one resolves on its own through the resource table.
     */
    public static final int tt_star = 2131231559;
    public static final int tt_star_empty_bg = 2131231560;
    public static final int tt_star_full_bg = 2131231561;
    public static final int tt_star_thick = 2131231562;
    public static final int tt_stop_movebar_textpage = 2131231563;
    public static final int tt_suggestion_logo = 2131231564;
    public static final int tt_tooltip_people = 2131231565;
    public static final int tt_ugen_back = 2131231566;
    public static final int tt_ugen_close = 2131231567;
    public static final int tt_ugen_logo = 2131231568;
    public static final int tt_ugen_muted = 2131231569;
    public static final int tt_ugen_rating_star = 2131231570;
    public static final int tt_ugen_unmuted = 2131231571;
    public static final int tt_unmute = 2131231572;
    public static final int tt_user = 2131231573;
    public static final int tt_video_close_drawable = 2131231574;
    public static final int tt_video_loading_progress_bar = 2131231575;
    public static final int tt_white_hand = 2131231576;
    public static final int tt_white_righterbackicon_titlebar = 2131231577;
    public static final int tt_white_slide_up = 2131231578;
    public static final int tt_wriggle_union = 2131231579;
    public static final int tt_wriggle_union_white = 2131231580;
    /**
     * The eleven ttdownloader_ fields end the listing, from 2131231581 to 2131231591. Because each
     * value is distinct, a number read back at run time can be mapped to its name with
     * Resources.getResourceEntryName, for example when logging which drawable failed to load.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131231581;
    public static final int ttdownloader_bg_appinfo_dialog = 2131231582;
    public static final int ttdownloader_bg_button_blue_corner = 2131231583;
    public static final int ttdownloader_bg_kllk_btn1 = 2131231584;
    public static final int ttdownloader_bg_kllk_btn2 = 2131231585;
    public static final int ttdownloader_bg_transparent = 2131231586;
    public static final int ttdownloader_bg_white_corner = 2131231587;
    public static final int ttdownloader_dash_line = 2131231588;
    public static final int ttdownloader_icon_back_arrow = 2131231589;
    public static final int ttdownloader_icon_download = 2131231590;
    public static final int ttdownloader_icon_yes = 2131231591;

    /**
     * The private constructor blocks instantiation. An instance would carry no state anyway, since
     * every field is static, so callers read the constants through the class name.
     */
    private R$drawable() {
    }
}
