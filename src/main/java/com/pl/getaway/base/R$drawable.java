/*
 * Holds a flat table of int identifiers, one public static final field per drawable name, with no
 * behavior beyond storing them. Most fields get their value as a literal at the declaration, so
 * they are compile-time constants. The two fields ic_arrow_right and ic_hint_icon are declared
 * blank and get their values in the static initializer at the end, which runs once when the class
 * is initialized. The values rise strictly in the order the fields are declared, which is also
 * name order. They are not contiguous, and the gaps mark numbers in the sequence that no field
 * here holds.
 */
package com.pl.getaway.base;

/**
 * Declared final so no subclass can extend the table. Every member is static, so the class is only
 * ever used through its name.
 */
public final class R$drawable {

  /**
   * The only constructor is private, so no instance can be created outside the class and all
   * access goes through the static fields.
   */
  private R$drawable() { }

  /**
   * Each literal-initialized field like this one is a constant variable. Referencing classes have
   * the number copied in when they are compiled, so a changed value only reaches them once they
   * are recompiled as well. This value, 2131230737, is the lowest in the table.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;
  public static final int abc_action_bar_item_background_material = 2131230738;
  public static final int abc_btn_borderless_material = 2131230739;
  public static final int abc_btn_check_material = 2131230740;
  public static final int abc_btn_check_material_anim = 2131230741;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;
  public static final int abc_btn_colored_material = 2131230744;
  public static final int abc_btn_default_mtrl_shape = 2131230745;
  public static final int abc_btn_radio_material = 2131230746;
  public static final int abc_btn_radio_material_anim = 2131230747;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;
  public static final int abc_cab_background_internal_bg = 2131230752;
  public static final int abc_cab_background_top_material = 2131230753;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230754;
  public static final int abc_control_background_material = 2131230755;
  public static final int abc_dialog_material_background = 2131230756;
  public static final int abc_dialog_material_background_roundedbig = 2131230757;
  public static final int abc_dialog_material_background_roundedbig_revealinner = 2131230758;
  public static final int abc_dialog_material_background_roundedbig_reveaoutter = 2131230759;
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
   * The numbering jumps here. 2131230845 minus 2131230825 is 20, so nineteen values between this
   * field and abc_vector_test belong to no field in this class. An ID therefore cannot be derived
   * from a neighbour by adding an offset.
   */
  public static final int arraw_back_black = 2131230845;
  public static final int avd_hide_password = 2131230848;
  public static final int avd_show_password = 2131230849;
  /**
   * Another gap: 2131230922 minus 2131230849 (avd_show_password) is 73. The btn_ group also skips
   * from 2131230925 to 2131230928, so even fields with related names are not guaranteed to be
   * consecutive.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230922;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230923;
  public static final int btn_checkbox_unchecked_mtrl = 2131230924;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230925;
  public static final int btn_radio_off_mtrl = 2131230928;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230929;
  public static final int btn_radio_on_mtrl = 2131230930;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230931;
  public static final int card_list_divider = 2131230969;
  /**
   * The gap after card_list_divider is 2131231058 minus 2131230969, or 89 unused values. Within
   * the design_ group that follows, the numbers are consecutive again up to 2131231063.
   */
  public static final int design_bottom_navigation_item_background = 2131231058;
  public static final int design_fab_background = 2131231059;
  public static final int design_ic_visibility = 2131231060;
  public static final int design_ic_visibility_off = 2131231061;
  public static final int design_password_eye = 2131231062;
  public static final int design_snackbar_background = 2131231063;
  public static final int dot_red_circle_solid = 2131231066;
  /**
   * Declared blank, so this is not a constant expression. Its value is read from this class at run
   * time rather than copied into callers, and it cannot be used as a switch case label. The static
   * block must assign it exactly once or the class does not compile.
   */
  public static final int ic_arrow_right;
  public static final int ic_back_toolbar = 2131231107;
  public static final int ic_calendar_black_24dp = 2131231112;
  public static final int ic_clear_black_24dp = 2131231117;
  public static final int ic_edit_black_24dp = 2131231145;
  public static final int ic_float_add = 2131231151;
  /**
   * Blank like ic_arrow_right and filled in by the static block. Its value there still falls
   * between ic_float_add (2131231151) and ic_keyboard_arrow_left_black_24dp (2131231159), so the
   * ascending order holds across all fields.
   */
  public static final int ic_hint_icon;
  public static final int ic_keyboard_arrow_left_black_24dp = 2131231159;
  public static final int ic_keyboard_arrow_right_black_24dp = 2131231160;
  public static final int ic_menu_arrow_down_black_24dp = 2131231161;
  public static final int ic_menu_arrow_up_black_24dp = 2131231162;
  public static final int ic_mtrl_checked_circle = 2131231165;
  public static final int ic_mtrl_chip_checked_black = 2131231166;
  public static final int ic_mtrl_chip_checked_circle = 2131231167;
  public static final int ic_mtrl_chip_close_circle = 2131231168;
  public static final int ic_selection_add = 2131231197;
  public static final int mcv_action_next = 2131231241;
  public static final int mcv_action_previous = 2131231242;
  public static final int member_logo_large = 2131231244;
  public static final int mtrl_dialog_background = 2131231271;
  public static final int mtrl_dropdown_arrow = 2131231272;
  public static final int mtrl_ic_arrow_drop_down = 2131231273;
  public static final int mtrl_ic_arrow_drop_up = 2131231274;
  public static final int mtrl_ic_cancel = 2131231275;
  public static final int mtrl_ic_error = 2131231276;
  public static final int mtrl_popupmenu_background = 2131231277;
  public static final int mtrl_popupmenu_background_dark = 2131231278;
  public static final int mtrl_tabs_default_indicator = 2131231279;
  public static final int navigation_empty_icon = 2131231281;
  public static final int new_ui_go_icon = 2131231283;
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
   * Jumps from 2131231320 (notify_panel_notification_icon_bg) to 2131231410, a gap of 90. The
   * tf_rect_ fields after it run consecutively from 2131231411 to 2131231425.
   */
  public static final int test_custom_background = 2131231410;
  public static final int tf_rect_light = 2131231411;
  public static final int tf_rect_mask = 2131231412;
  public static final int tf_rect_rounded_dark_dark_shape = 2131231413;
  public static final int tf_rect_rounded_dark_shape = 2131231414;
  public static final int tf_rect_rounded_light = 2131231415;
  public static final int tf_rect_rounded_light_new_ui = 2131231416;
  public static final int tf_rect_rounded_light_shape = 2131231417;
  public static final int tf_rect_rounded_light_shape_new_ui = 2131231418;
  public static final int tf_rect_rounded_mask = 2131231419;
  public static final int tf_rect_rounded_padding_dark = 2131231420;
  public static final int tf_rect_rounded_padding_light = 2131231421;
  public static final int tf_rect_rounded_padding_light_shape = 2131231422;
  public static final int tf_rect_rounded_padding_mask = 2131231423;
  public static final int tf_rect_rounded_white = 2131231424;
  public static final int tf_rect_rounded_white_shape = 2131231425;
  public static final int tooltip_frame_dark = 2131231436;
  /**
   * The last and highest value. 2131231437 minus the first value 2131230737 is 700, far more than
   * the number of fields declared, because of the gaps between groups.
   */
  public static final int tooltip_frame_light = 2131231437;

  static {
    // Runs once during class initialization, so other classes reading this field see 2131231104
    // rather than the default 0. That value sits between dot_red_circle_solid (2131231066) and
    // ic_back_toolbar (2131231107), matching the field's place in the declaration order.
    ic_arrow_right = 2131231104;
    // 2131231158 is one below ic_keyboard_arrow_left_black_24dp. Neither assignment in this block
    // reads the other field, so their order here does not change either result.
    ic_hint_icon = 2131231158;
  }
}
