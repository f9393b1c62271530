/*
 * Holds a fixed table of int constants, one per color name, with no methods and no mutable state,
 * so other code just reads a field by name. Every value begins with 0x7f06, and the values climb
 * in the same order as the fields, which is also the plain character order of their names. The
 * climb has holes, so no identifier may be worked out from another by adding or subtracting; read
 * the field instead.
 */
package com.pl.getaway.base;

/**
 * Because the class is final and its only constructor is private, it can be neither subclassed nor
 * instantiated, and every use goes through the static fields. Each field is a static final int set
 * from a literal, so it is a compile-time constant that javac copies into any class reading it. A
 * changed value here therefore reaches those readers only after they are recompiled too.
 */
public final class R$color {
  /**
   * The values strictly increase from this first field to the last, so no two fields share a
   * value. Any of them can serve as a case label in a switch without a duplicate-label error. For
   * example, this field is 0x7f060002 and the next one is 0x7f060003.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

  public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

  public static final int abc_btn_colored_text_material = 0x7f060005;

  public static final int abc_color_highlight_material = 0x7f060006;

  public static final int abc_hint_foreground_material_dark = 0x7f060007;

  public static final int abc_hint_foreground_material_light = 0x7f060008;

  public static final int abc_input_method_navigation_guard = 0x7f060009;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f06000a;

  public static final int abc_primary_text_disable_only_material_light = 0x7f06000b;

  public static final int abc_primary_text_material_dark = 0x7f06000c;

  public static final int abc_primary_text_material_light = 0x7f06000d;

  public static final int abc_search_url_text = 0x7f06000e;

  public static final int abc_search_url_text_normal = 0x7f06000f;

  public static final int abc_search_url_text_pressed = 0x7f060010;

  public static final int abc_search_url_text_selected = 0x7f060011;

  public static final int abc_secondary_text_material_dark = 0x7f060012;

  public static final int abc_secondary_text_material_light = 0x7f060013;

  public static final int abc_tint_btn_checkable = 0x7f060014;

  public static final int abc_tint_default = 0x7f060015;

  public static final int abc_tint_edittext = 0x7f060016;

  public static final int abc_tint_seek_thumb = 0x7f060017;

  public static final int abc_tint_spinner = 0x7f060018;

  /**
   * This field is 0x7f060019 and the next is 0x7f06001b, so 0x7f06001a is skipped. This is the
   * first of several holes. A loop that steps from one identifier to the next by adding one would
   * reach a value that no field here names.
   */
  public static final int abc_tint_switch_track = 0x7f060019;

  /**
   * The names ending in _dark and _light share a stem, and dark sorts first because d comes before
   * l. Here 0x7f06001b is followed by 0x7f06001c, and the same one-apart pattern shows for the
   * clock_in_ and switch_thumb_ pairs. That is an effect of ordering, not a rule to compute with.
   */
  public static final int accent_material_dark = 0x7f06001b;

  public static final int accent_material_light = 0x7f06001c;

  /**
   * back_blue starts at 0x7f060020, four above accent_material_light at 0x7f06001c. The block of
   * back_ names therefore cannot be located from the fields before it.
   */
  public static final int back_blue = 0x7f060020;

  public static final int back_bluegreen = 0x7f060021;

  public static final int back_brown = 0x7f060022;

  public static final int back_cyan = 0x7f060023;

  public static final int back_default = 0x7f060024;

  public static final int back_green = 0x7f060025;

  public static final int back_grey = 0x7f060026;

  public static final int back_ingo = 0x7f060027;

  public static final int back_oringe = 0x7f060028;

  public static final int back_pink = 0x7f060029;

  public static final int back_purple = 0x7f06002a;

  public static final int background_floating_material_dark = 0x7f06002b;

  public static final int background_floating_material_light = 0x7f06002c;

  public static final int background_material_dark = 0x7f06002d;

  public static final int background_material_light = 0x7f06002e;

  /**
   * black is 0x7f06002f while the next field is 0x7f060031, and no field here holds 0x7f060030.
   */
  public static final int black = 0x7f06002f;

  public static final int bright_foreground_disabled_material_dark = 0x7f060031;

  public static final int bright_foreground_disabled_material_light = 0x7f060032;

  public static final int bright_foreground_inverse_material_dark = 0x7f060033;

  public static final int bright_foreground_inverse_material_light = 0x7f060034;

  public static final int bright_foreground_material_dark = 0x7f060035;

  public static final int bright_foreground_material_light = 0x7f060036;

  public static final int bubble_background = 0x7f060037;

  public static final int bubble_window_bg = 0x7f060038;

  public static final int button_material_dark = 0x7f060039;

  public static final int button_material_light = 0x7f06003a;

  public static final int cardview_dark_background = 0x7f06003b;

  public static final int cardview_light_background = 0x7f06003c;

  public static final int cardview_shadow_end_color = 0x7f06003d;

  public static final int cardview_shadow_start_color = 0x7f06003e;

  public static final int checkbox_themeable_attribute_color = 0x7f06003f;

  public static final int clock_in_monitor_dark = 0x7f060040;

  public static final int clock_in_monitor_light = 0x7f060041;

  public static final int clock_in_pomo_dark = 0x7f060042;

  public static final int clock_in_pomo_light = 0x7f060043;

  public static final int clock_in_sleep_dark = 0x7f060044;

  public static final int clock_in_sleep_light = 0x7f060045;

  public static final int clock_in_wake_up_dark = 0x7f060046;

  public static final int clock_in_wake_up_light = 0x7f060047;

  /**
   * Mixed case follows the same character order. colorAccent is a prefix of colorAccentHalf, so it
   * sorts and numbers first (0x7f060048, then 0x7f060049). colorSwitchThumbNormal at 0x7f060058
   * comes before common_grey_01 because l precedes m.
   */
  public static final int colorAccent = 0x7f060048;

  public static final int colorAccentHalf = 0x7f060049;

  public static final int colorAccentPressed = 0x7f06004a;

  public static final int colorAccentQuarter = 0x7f06004b;

  public static final int colorControlActivated = 0x7f06004c;

  public static final int colorControlActivatedHalf = 0x7f06004d;

  public static final int colorControlNormal = 0x7f06004e;

  public static final int colorControlNormalHalf = 0x7f06004f;

  /**
   * Where the variant word trails the name, the order flips from the snake_case pairs.
   * colorHumanProgressBg is 0x7f060051 and colorHumanProgressBgDark is 0x7f060052, so the dark
   * form here is the higher value.
   */
  public static final int colorHumanProgress = 0x7f060050;

  public static final int colorHumanProgressBg = 0x7f060051;

  public static final int colorHumanProgressBgDark = 0x7f060052;

  public static final int colorHumanProgressDark = 0x7f060053;

  public static final int colorPrimary = 0x7f060054;

  public static final int colorPrimaryDark = 0x7f060055;

  public static final int colorPrimaryHalf = 0x7f060056;

  public static final int colorPrimaryQuarter = 0x7f060057;

  public static final int colorSwitchThumbNormal = 0x7f060058;

  /**
   * There is a gap of four from colorSwitchThumbNormal at 0x7f060058 up to this 0x7f06005c. Also,
   * common_grey_02 is 0x7f06005d and common_grey_04 is 0x7f06005e. The digits in a name skip where
   * the values do not, so a name's number tells nothing about its identifier.
   */
  public static final int common_grey_01 = 0x7f06005c;

  public static final int common_grey_02 = 0x7f06005d;

  public static final int common_grey_04 = 0x7f06005e;

  public static final int common_origin_00 = 0x7f06005f;

  public static final int common_origin_01 = 0x7f060060;

  public static final int common_origin_01_light = 0x7f060061;

  public static final int common_origin_01_tiny_light = 0x7f060062;

  public static final int common_white_01 = 0x7f060063;

  public static final int countdown_base = 0x7f060064;

  public static final int coupon_discount_color = 0x7f060065;

  public static final int daily_bg = 0x7f060066;

  public static final int daily_chart_back = 0x7f060067;

  public static final int daily_chart_compare_usetime = 0x7f060068;

  public static final int daily_current = 0x7f060069;

  public static final int daily_prev = 0x7f06006a;

  public static final int daily_report_bg_blue = 0x7f06006b;

  public static final int daily_usage_range_status_bar = 0x7f06006c;

  public static final int design_bottom_navigation_shadow_color = 0x7f06006d;

  public static final int design_box_stroke_color = 0x7f06006e;

  /**
   * design_dark_default_ sorts before design_default_ because a precedes e after "design_d". The
   * whole dark block runs from 0x7f06006f to 0x7f06007b before the default block begins at
   * 0x7f06007c, rather than the two being interleaved.
   */
  public static final int design_dark_default_color_background = 0x7f06006f;

  public static final int design_dark_default_color_error = 0x7f060070;

  public static final int design_dark_default_color_on_background = 0x7f060071;

  public static final int design_dark_default_color_on_error = 0x7f060072;

  public static final int design_dark_default_color_on_primary = 0x7f060073;

  public static final int design_dark_default_color_on_secondary = 0x7f060074;

  public static final int design_dark_default_color_on_surface = 0x7f060075;

  public static final int design_dark_default_color_primary = 0x7f060076;

  public static final int design_dark_default_color_primary_dark = 0x7f060077;

  public static final int design_dark_default_color_primary_variant = 0x7f060078;

  public static final int design_dark_default_color_secondary = 0x7f060079;

  public static final int design_dark_default_color_secondary_variant = 0x7f06007a;

  public static final int design_dark_default_color_surface = 0x7f06007b;

  public static final int design_default_color_background = 0x7f06007c;

  public static final int design_default_color_error = 0x7f06007d;

  public static final int design_default_color_on_background = 0x7f06007e;

  public static final int design_default_color_on_error = 0x7f06007f;

  public static final int design_default_color_on_primary = 0x7f060080;

  public static final int design_default_color_on_secondary = 0x7f060081;

  public static final int design_default_color_on_surface = 0x7f060082;

  public static final int design_default_color_primary = 0x7f060083;

  public static final int design_default_color_primary_dark = 0x7f060084;

  public static final int design_default_color_primary_variant = 0x7f060085;

  public static final int design_default_color_secondary = 0x7f060086;

  public static final int design_default_color_secondary_variant = 0x7f060087;

  public static final int design_default_color_surface = 0x7f060088;

  /**
   * design_error at 0x7f060089 follows design_default_color_surface at 0x7f060088. The
   * underscore-joined prefix decides the order, not the word after it.
   */
  public static final int design_error = 0x7f060089;

  public static final int design_fab_shadow_end_color = 0x7f06008a;

  public static final int design_fab_shadow_mid_color = 0x7f06008b;

  public static final int design_fab_shadow_start_color = 0x7f06008c;

  public static final int design_fab_stroke_end_inner_color = 0x7f06008d;

  public static final int design_fab_stroke_end_outer_color = 0x7f06008e;

  public static final int design_fab_stroke_top_inner_color = 0x7f06008f;

  public static final int design_fab_stroke_top_outer_color = 0x7f060090;

  public static final int design_icon_tint = 0x7f060091;

  public static final int design_snackbar_background_color = 0x7f060092;

  public static final int dim_foreground_disabled_material_dark = 0x7f060093;

  public static final int dim_foreground_disabled_material_light = 0x7f060094;

  public static final int dim_foreground_material_dark = 0x7f060095;

  public static final int dim_foreground_material_light = 0x7f060096;

  public static final int divider = 0x7f060097;

  /**
   * divider is 0x7f060097 and this field is 0x7f06009c, a jump of five with four unused values
   * between them.
   */
  public static final int error_color_material_dark = 0x7f06009c;

  public static final int error_color_material_light = 0x7f06009d;

  public static final int et_divider_disable = 0x7f06009e;

  public static final int et_divider_focused = 0x7f06009f;

  public static final int et_divider_not_focused = 0x7f0600a0;

  public static final int foreground_material_dark = 0x7f0600a1;

  public static final int foreground_material_light = 0x7f0600a2;

  /**
   * full_black at 0x7f0600a3 is followed by 0x7f0600a7 and then 0x7f0600a9. That is two holes
   * across three adjacent fields.
   */
  public static final int full_black = 0x7f0600a3;

  public static final int grey_status_bar = 0x7f0600a7;

  /**
   * half_colorPrimary sorts among the h names even though it contains colorPrimary. Its value
   * 0x7f0600a9 is far from colorPrimary at 0x7f060054, so related names cannot be found by
   * nearness of value.
   */
  public static final int half_colorPrimary = 0x7f0600a9;

  public static final int half_trans = 0x7f0600aa;

  public static final int highlighted_text_material_dark = 0x7f0600ab;

  public static final int highlighted_text_material_light = 0x7f0600ac;

  public static final int lightPrimaryColor = 0x7f0600ad;

  public static final int material_blue_grey_800 = 0x7f0600ae;

  public static final int material_blue_grey_900 = 0x7f0600af;

  public static final int material_blue_grey_950 = 0x7f0600b0;

  public static final int material_deep_teal_200 = 0x7f0600b1;

  public static final int material_deep_teal_500 = 0x7f0600b2;

  public static final int material_grey_100 = 0x7f0600b3;

  public static final int material_grey_300 = 0x7f0600b4;

  public static final int material_grey_50 = 0x7f0600b5;

  public static final int material_grey_600 = 0x7f0600b6;

  public static final int material_grey_800 = 0x7f0600b7;

  public static final int material_grey_850 = 0x7f0600b8;

  public static final int material_grey_900 = 0x7f0600b9;

  public static final int material_on_background_disabled = 0x7f0600ba;

  public static final int material_on_background_emphasis_high_type = 0x7f0600bb;

  public static final int material_on_background_emphasis_medium = 0x7f0600bc;

  public static final int material_on_primary_disabled = 0x7f0600bd;

  public static final int material_on_primary_emphasis_high_type = 0x7f0600be;

  public static final int material_on_primary_emphasis_medium = 0x7f0600bf;

  public static final int material_on_surface_disabled = 0x7f0600c0;

  public static final int material_on_surface_emphasis_high_type = 0x7f0600c1;

  public static final int material_on_surface_emphasis_medium = 0x7f0600c2;

  public static final int mcv_text_date_dark = 0x7f0600c3;

  public static final int mcv_text_date_light = 0x7f0600c4;

  public static final int md_divider_black = 0x7f0600c5;

  public static final int md_divider_white = 0x7f0600c6;

  /**
   * molandi_1 to molandi_8 run from 0x7f0600c8 to 0x7f0600cf without a hole, so each equals
   * 0x7f0600c7 plus its digit. That holds only because these eight happen to be consecutive; the
   * step from 0x7f0600c6 to 0x7f0600c8 just before them shows that neighbours are not guaranteed.
   */
  public static final int molandi_1 = 0x7f0600c8;

  public static final int molandi_2 = 0x7f0600c9;

  public static final int molandi_3 = 0x7f0600ca;

  public static final int molandi_4 = 0x7f0600cb;

  public static final int molandi_5 = 0x7f0600cc;

  public static final int molandi_6 = 0x7f0600cd;

  public static final int molandi_7 = 0x7f0600ce;

  public static final int molandi_8 = 0x7f0600cf;

  public static final int moments_profile_blur_color = 0x7f0600d0;

  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600d1;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600d2;

  public static final int mtrl_bottom_nav_item_tint = 0x7f0600d3;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f0600d4;

  public static final int mtrl_btn_bg_color_selector = 0x7f0600d5;

  public static final int mtrl_btn_ripple_color = 0x7f0600d6;

  public static final int mtrl_btn_stroke_color_selector = 0x7f0600d7;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600d8;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600d9;

  public static final int mtrl_btn_text_color_disabled = 0x7f0600da;

  public static final int mtrl_btn_text_color_selector = 0x7f0600db;

  public static final int mtrl_btn_transparent_bg_color = 0x7f0600dc;

  public static final int mtrl_calendar_item_stroke_color = 0x7f0600dd;

  public static final int mtrl_calendar_selected_range = 0x7f0600de;

  public static final int mtrl_card_view_foreground = 0x7f0600df;

  public static final int mtrl_card_view_ripple = 0x7f0600e0;

  public static final int mtrl_chip_background_color = 0x7f0600e1;

  public static final int mtrl_chip_close_icon_tint = 0x7f0600e2;

  public static final int mtrl_chip_ripple_color = 0x7f0600e3;

  public static final int mtrl_chip_surface_color = 0x7f0600e4;

  public static final int mtrl_chip_text_color = 0x7f0600e5;

  public static final int mtrl_choice_chip_background_color = 0x7f0600e6;

  public static final int mtrl_choice_chip_ripple_color = 0x7f0600e7;

  public static final int mtrl_choice_chip_text_color = 0x7f0600e8;

  public static final int mtrl_error = 0x7f0600e9;

  public static final int mtrl_extended_fab_bg_color_selector = 0x7f0600ea;

  public static final int mtrl_extended_fab_ripple_color = 0x7f0600eb;

  public static final int mtrl_extended_fab_text_color_selector = 0x7f0600ec;

  public static final int mtrl_fab_ripple_color = 0x7f0600ed;

  public static final int mtrl_filled_background_color = 0x7f0600ee;

  public static final int mtrl_filled_icon_tint = 0x7f0600ef;

  public static final int mtrl_filled_stroke_color = 0x7f0600f0;

  public static final int mtrl_indicator_text_color = 0x7f0600f1;

  public static final int mtrl_navigation_item_background_color = 0x7f0600f2;

  public static final int mtrl_navigation_item_icon_tint = 0x7f0600f3;

  public static final int mtrl_navigation_item_text_color = 0x7f0600f4;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0600f5;

  public static final int mtrl_outlined_icon_tint = 0x7f0600f6;

  public static final int mtrl_outlined_stroke_color = 0x7f0600f7;

  public static final int mtrl_popupmenu_overlay_color = 0x7f0600f8;

  public static final int mtrl_scrim_color = 0x7f0600f9;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f0600fa;

  public static final int mtrl_tabs_icon_color_selector = 0x7f0600fb;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600fc;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600fd;

  public static final int mtrl_tabs_ripple_color = 0x7f0600fe;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0600ff;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f060100;

  public static final int mtrl_textinput_disabled_color = 0x7f060101;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060102;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060103;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060104;

  /**
   * The new_ui_ run is unbroken from 0x7f060105 to 0x7f060116, and the notification_ fields
   * continue straight on to 0x7f060119.
   */
  public static final int new_ui_accent_color = 0x7f060105;

  public static final int new_ui_accent_color_half = 0x7f060106;

  public static final int new_ui_accent_color_pressed = 0x7f060107;

  public static final int new_ui_accent_color_stroke = 0x7f060108;

  public static final int new_ui_divider = 0x7f060109;

  public static final int new_ui_divider_light = 0x7f06010a;

  public static final int new_ui_guide_view_mask = 0x7f06010b;

  public static final int new_ui_setting_background_grey = 0x7f06010c;

  public static final int new_ui_setting_text_black_text = 0x7f06010d;

  public static final int new_ui_setting_text_grey = 0x7f06010e;

  public static final int new_ui_setting_text_import = 0x7f06010f;

  public static final int new_ui_setting_text_light_grey = 0x7f060110;

  public static final int new_ui_setting_text_primary_text = 0x7f060111;

  public static final int new_ui_setting_text_second_text = 0x7f060112;

  public static final int new_ui_status_bar = 0x7f060113;

  public static final int new_ui_theme_color = 0x7f060114;

  public static final int new_ui_theme_color_light = 0x7f060115;

  public static final int new_ui_white_pressed = 0x7f060116;

  public static final int notification_action_color_filter = 0x7f060117;

  public static final int notification_icon_bg_color = 0x7f060118;

  public static final int notification_material_background_media_default_color = 0x7f060119;

  /**
   * The last notification_ field is 0x7f060119 and this one is 0x7f06011b, skipping 0x7f06011a.
   */
  public static final int pomo_order_blue = 0x7f06011b;

  public static final int pomo_start_green = 0x7f06011c;

  public static final int pomo_start_red = 0x7f06011d;

  public static final int pomo_start_yellow = 0x7f06011e;

  public static final int pomodoro_yellow = 0x7f06011f;

  public static final int pomodoro_yellow_p = 0x7f060120;

  public static final int pressed_color = 0x7f060121;

  /**
   * primary is a prefix of primary_dark, which is in turn a prefix of primary_dark_material_dark.
   * They number 0x7f060122, 0x7f060123 and 0x7f060124 in that order, as shorter prefixes sort
   * first.
   */
  public static final int primary = 0x7f060122;

  public static final int primary_dark = 0x7f060123;

  public static final int primary_dark_material_dark = 0x7f060124;

  public static final int primary_dark_material_light = 0x7f060125;

  public static final int primary_material_dark = 0x7f060126;

  public static final int primary_material_light = 0x7f060127;

  public static final int primary_text = 0x7f060128;

  public static final int primary_text_default_material_dark = 0x7f060129;

  public static final int primary_text_default_material_light = 0x7f06012a;

  public static final int primary_text_disabled_material_dark = 0x7f06012b;

  public static final int primary_text_disabled_material_light = 0x7f06012c;

  public static final int punish_add_bg = 0x7f06012d;

  public static final int punish_add_n = 0x7f06012e;

  public static final int punish_add_p = 0x7f06012f;

  public static final int quarter_transparent = 0x7f060130;

  public static final int ripple_color = 0x7f060131;

  public static final int ripple_material_dark = 0x7f060132;

  public static final int ripple_material_light = 0x7f060133;

  public static final int secondary_text = 0x7f060134;

  public static final int secondary_text_default_material_dark = 0x7f060135;

  public static final int secondary_text_default_material_light = 0x7f060136;

  public static final int secondary_text_disabled_material_dark = 0x7f060137;

  public static final int secondary_text_disabled_material_light = 0x7f060138;

  public static final int shadow = 0x7f060139;

  public static final int show_case_bg = 0x7f06013a;

  public static final int show_case_white_bg = 0x7f06013b;

  public static final int sign_in_success_light_color = 0x7f06013c;

  public static final int sign_in_success_light_color_2 = 0x7f06013d;

  public static final int sleep_add_bg = 0x7f06013e;

  public static final int sleep_add_n = 0x7f06013f;

  public static final int sleep_add_p = 0x7f060140;

  public static final int splash_text_color = 0x7f060141;

  public static final int statistics_green = 0x7f060142;

  public static final int statistics_grey = 0x7f060143;

  public static final int statistics_red = 0x7f060144;

  public static final int statistics_yellow = 0x7f060145;

  public static final int status_bar_color = 0x7f060146;

  public static final int switch_thumb_disabled_material_dark = 0x7f060147;

  public static final int switch_thumb_disabled_material_light = 0x7f060148;

  public static final int switch_thumb_material_dark = 0x7f060149;

  public static final int switch_thumb_material_light = 0x7f06014a;

  public static final int switch_thumb_normal_material_dark = 0x7f06014b;

  public static final int switch_thumb_normal_material_light = 0x7f06014c;

  public static final int switch_thumb_true = 0x7f06014d;

  public static final int switch_track_true = 0x7f06014e;

  public static final int test_mtrl_calendar_day = 0x7f06014f;

  public static final int test_mtrl_calendar_day_selected = 0x7f060150;

  public static final int text_color = 0x7f060151;

  public static final int text_color_blue = 0x7f060152;

  public static final int text_color_grey = 0x7f060153;

  public static final int text_color_grey2 = 0x7f060154;

  public static final int text_color_half_trans = 0x7f060155;

  public static final int text_color_import = 0x7f060156;

  public static final int text_color_member = 0x7f060157;

  public static final int text_color_punish_secondary = 0x7f060158;

  /**
   * text_color_punish_secondary is 0x7f060158 and this field is 0x7f06015a, leaving 0x7f060159
   * unnamed.
   */
  public static final int tf_ripple_dark = 0x7f06015a;

  public static final int tf_ripple_light = 0x7f06015b;

  public static final int tf_trans_light = 0x7f06015c;

  public static final int time_line_lock = 0x7f06015d;

  public static final int time_line_normal_color = 0x7f06015e;

  public static final int time_line_unlock = 0x7f06015f;

  /**
   * time_line_unlock at 0x7f06015f and this 0x7f060161 leave 0x7f060160 unnamed. This is the last
   * small hole before the large one further down.
   */
  public static final int tooltip_background_dark = 0x7f060161;

  public static final int tooltip_background_light = 0x7f060162;

  public static final int tpi_checked = 0x7f060163;

  public static final int tpi_unchecked = 0x7f060164;

  public static final int trans = 0x7f060165;

  public static final int transparent = 0x7f060166;

  /**
   * This field jumps from transparent at 0x7f060166 to 0x7f0601b4, a gap of 0x4e, or 78 values,
   * the largest here. Capitals sort before lowercase, so usage_Brown, usage_Indigo and usage_Teal
   * come ahead of usage_blue at 0x7f0601b7.
   */
  public static final int usage_Brown = 0x7f0601b4;

  public static final int usage_Indigo = 0x7f0601b5;

  public static final int usage_Teal = 0x7f0601b6;

  public static final int usage_blue = 0x7f0601b7;

  public static final int usage_blue_bg = 0x7f0601b8;

  public static final int usage_deep_orange = 0x7f0601b9;

  public static final int usage_green = 0x7f0601ba;

  public static final int usage_green_bg = 0x7f0601bb;

  public static final int usage_grey = 0x7f0601bc;

  public static final int usage_oringe = 0x7f0601bd;

  public static final int usage_pink = 0x7f0601be;

  public static final int usage_purple = 0x7f0601bf;

  public static final int usage_purple_bg = 0x7f0601c0;

  public static final int usage_range_golden = 0x7f0601c1;

  public static final int usage_red = 0x7f0601c2;

  public static final int usage_red_bg = 0x7f0601c3;

  public static final int usage_statistics_blue = 0x7f0601c4;

  /**
   * Digits in names sort as characters, not numbers. The order is therefore color_0 (0x7f0601c5),
   * color_100 (0x7f0601c6), color_30 (0x7f0601c7), then color_80 (0x7f0601c8). A loop that expects
   * these ids to rise with their percentages would get 100 out of place.
   */
  public static final int usage_statistics_color_0 = 0x7f0601c5;

  public static final int usage_statistics_color_100 = 0x7f0601c6;

  public static final int usage_statistics_color_30 = 0x7f0601c7;

  public static final int usage_statistics_color_80 = 0x7f0601c8;

  public static final int usage_statistics_green = 0x7f0601c9;

  public static final int usage_statistics_other = 0x7f0601ca;

  public static final int usage_statistics_purple = 0x7f0601cb;

  public static final int usage_statistics_red = 0x7f0601cc;

  public static final int usage_statistics_yellow = 0x7f0601cd;

  public static final int usage_yellow = 0x7f0601ce;

  public static final int usage_yellow_bg = 0x7f0601cf;

  public static final int vip_alert_center_price_highlight = 0x7f0601d0;

  public static final int vip_alert_price_highlight = 0x7f0601d1;

  /**
   * Each vip_ pair ends in _end and _start. Since e precedes s, every _end field is one below its
   * _start partner, for example 0x7f0601d2 and 0x7f0601d3 here. The names do not make start the
   * lower value.
   */
  public static final int vip_badge_bg_end = 0x7f0601d2;

  public static final int vip_badge_bg_start = 0x7f0601d3;

  public static final int vip_boost_bg_end = 0x7f0601d4;

  public static final int vip_boost_bg_start = 0x7f0601d5;

  public static final int vip_location_bg_end = 0x7f0601d6;

  public static final int vip_location_bg_start = 0x7f0601d7;

  public static final int vip_super_like_bg_end = 0x7f0601d8;

  public static final int vip_super_like_bg_start = 0x7f0601d9;

  public static final int vip_undo_bg_end = 0x7f0601da;

  public static final int vip_undo_bg_start = 0x7f0601db;

  public static final int vip_unlimited_likes_bg_end = 0x7f0601dc;

  public static final int vip_unlimited_likes_bg_start = 0x7f0601dd;

  /**
   * white holds the largest value, 0x7f0601de, so the fields span 0x7f060002 to 0x7f0601de. An int
   * outside that range, or inside it but in a hole, matches no field in this class.
   */
  public static final int white = 0x7f0601de;

  /**
   * This is the only constructor, and its empty body does nothing. Being private, it stops any
   * code outside this class from creating an instance.
   */
  private R$color() {}
}
