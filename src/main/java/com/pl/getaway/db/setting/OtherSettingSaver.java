/*
 * Copies one group of app settings between the preference store and a JSON string, using fastjson
 * for both directions. loadAllLocalData starts a new instance, fills each public field from
 * PreferenceHelper and serializes the object. applyAllDataToLocal parses such a string back into
 * an instance and writes each field to the store under the same key. The two methods share nothing
 * but the preference store, so each key must be identical in the put and the get. A new setting
 * needs a field, a put in applyAllDataToLocal and a get in loadAllLocalData under the same key,
 * with a matching default.
 */
package com.pl.getaway.db.setting;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.user.deal.DealFragment;
import com.pl.getaway.component.fragment.punishview.SuperStrickPressAction;
import com.pl.getaway.util.DeviceUtil;

import app.shared.AppConfig;
import app.shared.PreferenceHelper;

/**
 * Keep stops code shrinking from removing or renaming these public fields. fastjson reads and
 * writes them by name through reflection, so renaming a field changes its JSON key and breaks
 * strings already produced. JSON keys are the Java field names, which often differ from the
 * preference keys.
 */
@Keep
public class OtherSettingSaver {
    /**
     * The JSON name is multiUserDetect, but the preference key is "multy_user_detect". That
     * spelling must be kept in both methods, or stored values are lost.
     */
    public boolean multiUserDetect = false;
    public boolean protectAccess = true;
    public boolean protectDeviceAdmin = true;
    public boolean protectRunningService = true;
    public boolean remindWhenAccessClosed = false;

    /**
     * The default is the same AppConfig.TIMEOUT_MS constant used as the fallback when loading. If
     * this initializer changes, that fallback must change too.
     */
    public long accessAutoAddToWhiteListMillis = AppConfig.TIMEOUT_MS;

    /**
     * Here 5 * 1000 is 5000 ms, or five seconds. applyAllDataToLocal never writes a zero for this
     * field or for the three other millisecond fields guarded the same way.
     */
    public long accessWaitBeforeGotoSetMillis = 5 * 1000;
    public boolean remindPauseWhenAccessCannotOpen = true;
    public boolean remindWhenVPNClosed = false;
    public long vpnAutoAddToWhiteListMillis = 5 * 1000;

    public long vpnWaitBeforeGotoSetMillis = 5 * 1000;
    public boolean remindPauseWhenVpnCannotOpen = true;
    /**
     * The strick_compare flags are stored under keys equal to their field names. Four of them
     * default to true and four to false, and loadAllLocalData uses the same defaults.
     */
    public boolean strick_compare_pomo_when_pomo = true;
    public boolean strick_compare_punish_when_pomo = false;
    public boolean strick_compare_app_monitor_when_pomo = false;
    public boolean strick_compare_sleep_when_pomo = true;
    public boolean strick_compare_punish_when_sleep = false;
    public boolean strick_compare_app_monitor_when_sleep = false;
    public boolean strick_compare_sleep_when_sleep = true;
    public boolean strick_compare_allow_add_punish_white_list = false;
    public boolean use_clear_notice_show_after_punish = true;
    public int mottoMode = 1;
    public int targetMode = 1;
    /**
     * Times are kept as plain "HH:mm" strings. Neither method parses or checks them, so a
     * malformed time in the JSON is stored as it is.
     */
    public String notice_sign_in_time = "07:00";
    public boolean notice_clock_ring = true;
    public boolean notice_clock_in_wake_up_when_satisfied = true;
    public boolean notice_clock_in_pomo_when_satisfied = true;
    public boolean notice_clock_in_monitor_when_satisfied = true;
    public String notice_clock_in_sleep_time_when_satisfied = "22:00";
    public boolean notice_clock_in_cycle_wake_up_when_satisfied = true;
    public boolean notice_clock_in_cycle_pomo_when_satisfied = true;
    public boolean notice_clock_in_cycle_monitor_when_satisfied = true;
    public boolean notice_clock_in_cycle_sleep_when_satisfied = true;
    public boolean vpn_switch = false;
    public boolean vpn_setting_in_job = false;
    /**
     * The three vpn forbidden modes are plain ints with default 0. They are stored under the field
     * name with a "both_tag_" prefix.
     */
    public int vpn_forbidden_global_mode = 0;
    public int vpn_forbidden_in_app_monitor_global_mode = 0;//监控模式下，需要强制开启vpn
    public int vpn_forbidden_white_in_punish_global_mode = 0;//有惩罚的白名单中，需要强制开启vpn
    /**
     * There is no initializer, so the field starts at 0. This matches the 0 fallback used when
     * loading.
     */
    public int filter_notice_with_control_ring;//全局 在需要控制铃声强度的组件下，以下条件下也需要 控制息屏通知
    public int filter_notice_with_dnd;//全局 在需要开启勿扰模式的组件下，以下条件下也需要 控制息屏通知
    public boolean filter_notice_switch = false;
    public boolean filter_notice_setting_in_job = false;
    public int filter_notice_global_mode = 0;
    public int filter_notice_in_app_monitor_global_mode = 0;//监控模式下，需要强制开启屏蔽息
    public int filter_notice_white_in_punish_global_mode = 0;//有惩罚的白名单中，需要强制开启屏蔽息
    /**
     * Defaults to 3, both here and in the fallback at load time. The value is stored under
     * "both_tag_default_usage_data_source".
     */
    public int default_usage_data_source = 3;
    public boolean close_reserve_disable_setting_only_when_can_not_modify = false;
    public boolean ignore_input_method_in_page_uninstall = true;
    public String notice_check_yesterday_self_discipline_challenge_time = "08:00";
    public boolean notice_show_self_discipline_challenge_target = true;
    public boolean float_show_self_discipline_challenge_target = true;
    public boolean white_list_use_show_toast = true;
    public boolean punish_white_vibrate_notice = true;
    public boolean show_punish_white_delete = true;
    public boolean page_uninstall_setting_in_job = false;
    public boolean check_double_apps = true;
    public boolean punish_view_full = true;
    public boolean speed_up_punish_view_recover = false;
    /**
     * The default depends on the running device: true on Android 10 (API level Q) or newer,
     * otherwise false. A value from a snapshot is written back unchanged, even when it was taken
     * on a device with a different API level.
     */
    public boolean multy_front_detect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public int punish_view_orientation = 0;
    public boolean push_to_use_pomo = true;
    public boolean push_to_use_punish_morning = true;
    public boolean push_to_use_punish_noon = true;
    public boolean push_to_use_sleep = true;
    public boolean push_to_use_weekly = true;
    public boolean use_dayly_report = true;
    public boolean auto_check_permission = true;
    public boolean back_to_punish = false;
    // 7 days
    public long refundDealInterval = 7 * 24 * 3600 * 1000L;
    public int directBreakDealPrice = 0;
    public boolean system_notify_style = false;
    /**
     * -1 is the value meaning no list is chosen; the load fallback is also -1L.
     */
    public long default_page_uninstall_list_id = -1;
    public boolean audio_silent_in_punish = false;
    public boolean audio_volume_down_in_punish = false;
    public boolean is_pause_in_we_chat_call = false;
    public boolean is_pause_in_qq_call = false;

    /**
     * Holds the name of a SuperStrickPressAction constant as a string, not the enum itself.
     * Neither method checks that the name matches an existing constant.
     */
    public String super_strick_press_btn_times_to_skip_action = SuperStrickPressAction.skipDirectly.name();
    /**
     * When this key has never been stored, loadAllLocalData derives the value from the older
     * boolean use_clear_notice_show_after_punish instead of using this initializer.
     */
    public int show_filtered_notice_after_punish = 1; // 0永不,  1开启专注后, 2不再坚持
    public int keep_filtered_notice_days = 3; // 保留天数

    /**
     * Fields missing from the JSON keep their initializer values after parsing, so those defaults
     * are written over whatever is stored. The writes are not atomic: if any step throws, keys
     * written before it stay changed and the rest are skipped. The exception is only printed, so
     * the caller gets no signal.
     */
    public static void applyAllDataToLocal(String content) {
        try {
            // If the content cannot be parsed, or parsing returns null, the method stops here or
            // at the first field access below. In either case nothing is written.
            OtherSettingSaver otherSetting = JSON.parseObject(content, OtherSettingSaver.class);
            PreferenceHelper.putBoolean("multy_user_detect", otherSetting.multiUserDetect);
            PreferenceHelper.putBoolean("protect_access", otherSetting.protectAccess);
            PreferenceHelper.putBoolean("protect_device_admin", otherSetting.protectDeviceAdmin);
            PreferenceHelper.putBoolean("protect_running_service", otherSetting.protectRunningService);
            PreferenceHelper.putBoolean("remind_when_access_closed", otherSetting.remindWhenAccessClosed);
            PreferenceHelper.putBoolean("remind_pause_when_access_cannot_open", otherSetting.remindPauseWhenAccessCannotOpen);
            // A zero here means "keep the stored value", so an incoming 0 leaves the preference
            // untouched. For example, accessAutoAddToWhiteListMillis: 0 in the JSON keeps whatever
            // was saved before. If the field is missing, the non-zero initializer is written
            // instead.
            if(otherSetting.accessAutoAddToWhiteListMillis != 0){
                PreferenceHelper.putLong("access_auto_add_to_white_list_millis", otherSetting.accessAutoAddToWhiteListMillis);
            }
            if(otherSetting.accessWaitBeforeGotoSetMillis != 0){
                PreferenceHelper.putLong("access_wait_before_goto_set_millis", otherSetting.accessWaitBeforeGotoSetMillis);
            }
            PreferenceHelper.putBoolean("remind_when_vpn_closed", otherSetting.remindWhenVPNClosed);
            PreferenceHelper.putBoolean("remind_pause_when_vpn_cannot_open", otherSetting.remindPauseWhenVpnCannotOpen);
            // The VPN timing fields use the same zero guard as the two access timings above. A
            // zero in the snapshot cannot clear a stored interval.
            if(otherSetting.vpnAutoAddToWhiteListMillis != 0){
                PreferenceHelper.putLong("vpn_auto_add_to_white_list_millis", otherSetting.vpnAutoAddToWhiteListMillis);
            }
            if(otherSetting.vpnWaitBeforeGotoSetMillis != 0){
                PreferenceHelper.putLong("vpn_wait_before_goto_set_millis", otherSetting.vpnWaitBeforeGotoSetMillis);
            }
            PreferenceHelper.putBoolean("strick_compare_pomo_when_pomo", otherSetting.strick_compare_pomo_when_pomo);
            PreferenceHelper.putBoolean("strick_compare_punish_when_pomo", otherSetting.strick_compare_punish_when_pomo);
            PreferenceHelper.putBoolean("strick_compare_app_monitor_when_pomo", otherSetting.strick_compare_app_monitor_when_pomo);
            PreferenceHelper.putBoolean("strick_compare_sleep_when_pomo", otherSetting.strick_compare_sleep_when_pomo);
            PreferenceHelper.putBoolean("strick_compare_punish_when_sleep", otherSetting.strick_compare_punish_when_sleep);
            PreferenceHelper.putBoolean("strick_compare_app_monitor_when_sleep", otherSetting.strick_compare_app_monitor_when_sleep);
            PreferenceHelper.putBoolean("strick_compare_sleep_when_sleep", otherSetting.strick_compare_sleep_when_sleep);
            PreferenceHelper.putBoolean("strick_compare_allow_add_punish_white_list", otherSetting.strick_compare_allow_add_punish_white_list);
            PreferenceHelper.putBoolean("use_clear_notice_show_after_punish", otherSetting.use_clear_notice_show_after_punish);
            // These keys use snake_case names (motto_mode, target_mode), while the JSON uses the
            // camelCase field names.
            PreferenceHelper.putInt("motto_mode", otherSetting.mottoMode);
            PreferenceHelper.putInt("target_mode", otherSetting.targetMode);
            PreferenceHelper.putString("notice_sign_in_time", otherSetting.notice_sign_in_time);
            PreferenceHelper.putBoolean("notice_clock_ring", otherSetting.notice_clock_ring);
            PreferenceHelper.putBoolean("notice_clock_in_wake_up_when_satisfied", otherSetting.notice_clock_in_wake_up_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_pomo_when_satisfied", otherSetting.notice_clock_in_pomo_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_monitor_when_satisfied", otherSetting.notice_clock_in_monitor_when_satisfied);
            PreferenceHelper.putString("notice_clock_in_sleep_time_when_satisfied", otherSetting.notice_clock_in_sleep_time_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_cycle_wake_up_when_satisfied", otherSetting.notice_clock_in_cycle_wake_up_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_cycle_pomo_when_satisfied", otherSetting.notice_clock_in_cycle_pomo_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_cycle_monitor_when_satisfied", otherSetting.notice_clock_in_cycle_monitor_when_satisfied);
            PreferenceHelper.putBoolean("notice_clock_in_cycle_sleep_when_satisfied", otherSetting.notice_clock_in_cycle_sleep_when_satisfied);
            // From here on, many keys carry a "both_tag_", "monitor_tag_" or "main_tag_" prefix
            // that the field name lacks. loadAllLocalData must read the same prefixed key.
            PreferenceHelper.putBoolean("both_tag_vpn_switch", otherSetting.vpn_switch);
            PreferenceHelper.putBoolean("both_tag_vpn_setting_in_job", otherSetting.vpn_setting_in_job);
            PreferenceHelper.putInt("both_tag_vpn_forbidden_global_mode", otherSetting.vpn_forbidden_global_mode);
            PreferenceHelper.putInt("both_tag_vpn_forbidden_in_app_monitor_global_mode", otherSetting.vpn_forbidden_in_app_monitor_global_mode);
            PreferenceHelper.putInt("both_tag_vpn_forbidden_white_in_punish_global_mode", otherSetting.vpn_forbidden_white_in_punish_global_mode);
            // These two filter keys have no prefix, unlike the filter_notice fields that follow.
            PreferenceHelper.putInt("filter_notice_with_control_ring", otherSetting.filter_notice_with_control_ring);
            PreferenceHelper.putInt("filter_notice_with_dnd", otherSetting.filter_notice_with_dnd);
            PreferenceHelper.putBoolean("both_tag_filter_notice_switch", otherSetting.filter_notice_switch);
            PreferenceHelper.putBoolean("both_tag_filter_notice_setting_in_job", otherSetting.filter_notice_setting_in_job);
            PreferenceHelper.putInt("both_tag_filter_notice_global_mode", otherSetting.filter_notice_global_mode);
            PreferenceHelper.putInt("both_tag_filter_notice_in_app_monitor_global_mode", otherSetting.filter_notice_in_app_monitor_global_mode);
            PreferenceHelper.putInt("both_tag_filter_notice_white_in_punish_global_mode", otherSetting.filter_notice_white_in_punish_global_mode);
            // This writes the int explicitly, so after an apply, the boolean fallback in
            // loadAllLocalData for this key no longer takes effect.
            PreferenceHelper.putInt("both_tag_show_filtered_notice_after_punish", otherSetting.show_filtered_notice_after_punish);
            PreferenceHelper.putInt("both_tag_keep_filtered_notice_days", otherSetting.keep_filtered_notice_days);
            PreferenceHelper.putInt("both_tag_default_usage_data_source", otherSetting.default_usage_data_source);
            PreferenceHelper.putBoolean("close_reserve_disable_setting_only_when_can_not_modify", otherSetting.close_reserve_disable_setting_only_when_can_not_modify);
            PreferenceHelper.putBoolean("both_tag_ignore_input_method_in_page_uninstall", otherSetting.ignore_input_method_in_page_uninstall);
            PreferenceHelper.putString("notice_check_yesterday_self_discipline_challenge_time", otherSetting.notice_check_yesterday_self_discipline_challenge_time);
            PreferenceHelper.putBoolean("notice_show_self_discipline_challenge_target", otherSetting.notice_show_self_discipline_challenge_target);
            PreferenceHelper.putBoolean("float_show_self_discipline_challenge_target", otherSetting.float_show_self_discipline_challenge_target);
            PreferenceHelper.putBoolean("both_tag_white_list_use_show_toast", otherSetting.white_list_use_show_toast);
            PreferenceHelper.putBoolean("both_tag_punish_white_vibrate_notice", otherSetting.punish_white_vibrate_notice);
            PreferenceHelper.putBoolean("both_tag_show_punish_white_delete", otherSetting.show_punish_white_delete);
            PreferenceHelper.putBoolean("both_tag_page_uninstall_setting_in_job", otherSetting.page_uninstall_setting_in_job);
            PreferenceHelper.putBoolean("both_tag_check_double_apps", otherSetting.check_double_apps);
            PreferenceHelper.putBoolean("punish_view_full", otherSetting.punish_view_full);
            PreferenceHelper.putBoolean("speed_up_punish_view_recover", otherSetting.speed_up_punish_view_recover);
            PreferenceHelper.putBoolean("multy_front_detect", otherSetting.multy_front_detect);
            PreferenceHelper.putInt("both_tag_punish_view_orientation", otherSetting.punish_view_orientation);
            // The push_to_use flags are stored under keys with a "monitor_tag_" prefix.
            PreferenceHelper.putBoolean("monitor_tag_push_to_use_pomo", otherSetting.push_to_use_pomo);
            PreferenceHelper.putBoolean("monitor_tag_push_to_use_punish_morning", otherSetting.push_to_use_punish_morning);
            PreferenceHelper.putBoolean("monitor_tag_push_to_use_punish_noon", otherSetting.push_to_use_punish_noon);
            PreferenceHelper.putBoolean("monitor_tag_push_to_use_sleep", otherSetting.push_to_use_sleep);
            PreferenceHelper.putBoolean("monitor_tag_push_to_use_weekly", otherSetting.push_to_use_weekly);
            PreferenceHelper.putBoolean("use_dayly_report", otherSetting.use_dayly_report);
            PreferenceHelper.putBoolean("auto_check_permission", otherSetting.auto_check_permission);
            PreferenceHelper.putBoolean("both_tag_back_to_punish", otherSetting.back_to_punish);
            // loadAllLocalData takes the refund interval from DealFragment.getRefundInterval
            // instead of reading this key itself.
            PreferenceHelper.putLong("both_tag_refund_deal_interval", otherSetting.refundDealInterval);
            PreferenceHelper.putInt("both_tag_direct_break_deal_price", otherSetting.directBreakDealPrice);
            // The system notify style is stored as enabled only when
            // DeviceUtil.isAndroid5Plus is also true. A snapshot from a device that
            // allowed it does not turn it on here. loadAllLocalData reads the stored value back
            // without this check.
            PreferenceHelper.putBoolean("main_tag_system_notify_style", otherSetting.system_notify_style && DeviceUtil.isAndroid5Plus);
            // -1 is written as it is, so a snapshot with no chosen list clears any stored list id.
            PreferenceHelper.putLong("both_tag_default_page_uninstall_list_id", otherSetting.default_page_uninstall_list_id);
            PreferenceHelper.putBoolean("both_tag_audio_silent_in_punish", otherSetting.audio_silent_in_punish);
            PreferenceHelper.putBoolean("both_tag_audio_volume_down_in_punish", otherSetting.audio_volume_down_in_punish);
            PreferenceHelper.putBoolean("both_tag_is_pause_in_we_chat_call", otherSetting.is_pause_in_we_chat_call);
            PreferenceHelper.putBoolean("both_tag_is_pause_in_qq_call", otherSetting.is_pause_in_qq_call);
            // TextUtils.isEmpty is true for both null and "". In either case the stored action is
            // left as it was, rather than being replaced with an empty value.
            if (!TextUtils.isEmpty(otherSetting.super_strick_press_btn_times_to_skip_action)) {
                PreferenceHelper.putString("both_tag_super_strick_press_btn_times_to_skip_action", otherSetting.super_strick_press_btn_times_to_skip_action);
            }
        } catch (Exception e) {
            // Any failure is only printed here and is not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Returns the current settings as a JSON string, or null if serialization fails. Each read
     * below uses a fallback that matches the field initializer, with three exceptions: the derived
     * fallback for show_filtered_notice_after_punish, the SDK-based multy_front_detect, and
     * refundDealInterval, which comes from DealFragment. The field initializers run on
     * construction, but every field is then overwritten.
     */
    public static String loadAllLocalData() {
        OtherSettingSaver otherSettingSaver = new OtherSettingSaver();

        // The key keeps the "multy" spelling used in applyAllDataToLocal.
        otherSettingSaver.multiUserDetect = PreferenceHelper.getBoolean("multy_user_detect", false);
        otherSettingSaver.protectAccess = PreferenceHelper.getBoolean("protect_access", true);
        otherSettingSaver.protectDeviceAdmin = PreferenceHelper.getBoolean("protect_device_admin", true);
        otherSettingSaver.protectRunningService = PreferenceHelper.getBoolean("protect_running_service", true);
        otherSettingSaver.remindWhenAccessClosed = PreferenceHelper.getBoolean("remind_when_access_closed", false);
        otherSettingSaver.remindPauseWhenAccessCannotOpen = PreferenceHelper.getBoolean("remind_pause_when_access_cannot_open", true);
        // The fallbacks here match the field initializers. A device that never stored these keys
        // therefore reports the same values a fresh instance would.
        otherSettingSaver.accessAutoAddToWhiteListMillis = PreferenceHelper.getLong("access_auto_add_to_white_list_millis", AppConfig.TIMEOUT_MS);
        otherSettingSaver.accessWaitBeforeGotoSetMillis = PreferenceHelper.getLong("access_wait_before_goto_set_millis", 5 * 1000L);
        otherSettingSaver.remindWhenVPNClosed = PreferenceHelper.getBoolean("remind_when_vpn_closed", false);
        otherSettingSaver.remindPauseWhenVpnCannotOpen = PreferenceHelper.getBoolean("remind_pause_when_vpn_cannot_open", true);
        otherSettingSaver.vpnAutoAddToWhiteListMillis = PreferenceHelper.getLong("vpn_auto_add_to_white_list_millis", 5 * 1000L);
        otherSettingSaver.vpnWaitBeforeGotoSetMillis = PreferenceHelper.getLong("vpn_wait_before_goto_set_millis", 5 * 1000L);
        otherSettingSaver.strick_compare_pomo_when_pomo = PreferenceHelper.getBoolean("strick_compare_pomo_when_pomo", true);
        otherSettingSaver.strick_compare_punish_when_pomo = PreferenceHelper.getBoolean("strick_compare_punish_when_pomo", false);
        otherSettingSaver.strick_compare_app_monitor_when_pomo = PreferenceHelper.getBoolean("strick_compare_app_monitor_when_pomo", false);
        otherSettingSaver.strick_compare_sleep_when_pomo = PreferenceHelper.getBoolean("strick_compare_sleep_when_pomo", true);
        otherSettingSaver.strick_compare_punish_when_sleep = PreferenceHelper.getBoolean("strick_compare_punish_when_sleep", false);
        otherSettingSaver.strick_compare_app_monitor_when_sleep = PreferenceHelper.getBoolean("strick_compare_app_monitor_when_sleep", false);
        otherSettingSaver.strick_compare_sleep_when_sleep = PreferenceHelper.getBoolean("strick_compare_sleep_when_sleep", true);
        otherSettingSaver.strick_compare_allow_add_punish_white_list = PreferenceHelper.getBoolean("strick_compare_allow_add_punish_white_list", false);
        otherSettingSaver.use_clear_notice_show_after_punish = PreferenceHelper.getBoolean("use_clear_notice_show_after_punish", true);
        otherSettingSaver.mottoMode = PreferenceHelper.getInt("motto_mode", 1);
        otherSettingSaver.targetMode = PreferenceHelper.getInt("target_mode", 1);
        otherSettingSaver.notice_sign_in_time = PreferenceHelper.getString("notice_sign_in_time", "07:00");
        otherSettingSaver.notice_clock_ring = PreferenceHelper.getBoolean("notice_clock_ring", true);
        otherSettingSaver.notice_clock_in_wake_up_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_wake_up_when_satisfied", true);
        otherSettingSaver.notice_clock_in_pomo_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_pomo_when_satisfied", true);
        otherSettingSaver.notice_clock_in_monitor_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_monitor_when_satisfied", true);
        otherSettingSaver.notice_clock_in_sleep_time_when_satisfied = PreferenceHelper.getString("notice_clock_in_sleep_time_when_satisfied", "22:00");
        otherSettingSaver.notice_clock_in_cycle_wake_up_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_cycle_wake_up_when_satisfied", true);
        otherSettingSaver.notice_clock_in_cycle_pomo_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_cycle_pomo_when_satisfied", true);
        otherSettingSaver.notice_clock_in_cycle_monitor_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_cycle_monitor_when_satisfied", true);
        otherSettingSaver.notice_clock_in_cycle_sleep_when_satisfied = PreferenceHelper.getBoolean("notice_clock_in_cycle_sleep_when_satisfied", true);
        otherSettingSaver.vpn_switch = PreferenceHelper.getBoolean("both_tag_vpn_switch", false);
        otherSettingSaver.vpn_setting_in_job = PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false);
        otherSettingSaver.vpn_forbidden_global_mode = PreferenceHelper.getInt("both_tag_vpn_forbidden_global_mode", 0);
        otherSettingSaver.vpn_forbidden_in_app_monitor_global_mode = PreferenceHelper.getInt("both_tag_vpn_forbidden_in_app_monitor_global_mode", 0);
        otherSettingSaver.vpn_forbidden_white_in_punish_global_mode = PreferenceHelper.getInt("both_tag_vpn_forbidden_white_in_punish_global_mode", 0);
        // These two keys have no prefix, matching the writes in applyAllDataToLocal.
        otherSettingSaver.filter_notice_with_control_ring = PreferenceHelper.getInt("filter_notice_with_control_ring", 0);
        otherSettingSaver.filter_notice_with_dnd = PreferenceHelper.getInt("filter_notice_with_dnd", 0);
        otherSettingSaver.filter_notice_switch = PreferenceHelper.getBoolean("both_tag_filter_notice_switch", false);
        otherSettingSaver.filter_notice_setting_in_job = PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false);
        otherSettingSaver.filter_notice_global_mode = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);
        otherSettingSaver.filter_notice_in_app_monitor_global_mode = PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0);
        otherSettingSaver.filter_notice_white_in_punish_global_mode = PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0);
        // When the int key was never stored, the value is derived from the older boolean: true
        // gives 1 and false gives 0. For example, a store holding only
        // use_clear_notice_show_after_punish = false yields 0. The boolean is read on every call,
        // even when the int key exists.
        otherSettingSaver.show_filtered_notice_after_punish = PreferenceHelper.getInt("both_tag_show_filtered_notice_after_punish", PreferenceHelper.getBoolean("use_clear_notice_show_after_punish", true) ? 1 : 0);
        otherSettingSaver.keep_filtered_notice_days = PreferenceHelper.getInt("both_tag_keep_filtered_notice_days", 3);
        otherSettingSaver.default_usage_data_source = PreferenceHelper.getInt("both_tag_default_usage_data_source", 3);
        otherSettingSaver.close_reserve_disable_setting_only_when_can_not_modify = PreferenceHelper.getBoolean("close_reserve_disable_setting_only_when_can_not_modify", false);
        otherSettingSaver.ignore_input_method_in_page_uninstall = PreferenceHelper.getBoolean("both_tag_ignore_input_method_in_page_uninstall", true);
        otherSettingSaver.notice_check_yesterday_self_discipline_challenge_time = PreferenceHelper.getString("notice_check_yesterday_self_discipline_challenge_time", "08:00");
        otherSettingSaver.notice_show_self_discipline_challenge_target = PreferenceHelper.getBoolean("notice_show_self_discipline_challenge_target", true);
        otherSettingSaver.float_show_self_discipline_challenge_target = PreferenceHelper.getBoolean("float_show_self_discipline_challenge_target", true);
        otherSettingSaver.white_list_use_show_toast = PreferenceHelper.getBoolean("both_tag_white_list_use_show_toast", true);
        otherSettingSaver.punish_white_vibrate_notice = PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true);
        otherSettingSaver.show_punish_white_delete = PreferenceHelper.getBoolean("both_tag_show_punish_white_delete", true);
        otherSettingSaver.page_uninstall_setting_in_job = PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false);
        otherSettingSaver.check_double_apps = PreferenceHelper.getBoolean("both_tag_check_double_apps", true);
        otherSettingSaver.punish_view_full = PreferenceHelper.getBoolean("punish_view_full", true);
        otherSettingSaver.speed_up_punish_view_recover = PreferenceHelper.getBoolean("speed_up_punish_view_recover", false);
        // The fallback uses the same SDK-level check as the field initializer.
        otherSettingSaver.multy_front_detect = PreferenceHelper.getBoolean("multy_front_detect", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        otherSettingSaver.punish_view_orientation = PreferenceHelper.getInt("both_tag_punish_view_orientation", 0);
        otherSettingSaver.push_to_use_pomo = PreferenceHelper.getBoolean("monitor_tag_push_to_use_pomo", true);
        otherSettingSaver.push_to_use_punish_morning = PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_morning", true);
        otherSettingSaver.push_to_use_punish_noon = PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_noon", true);
        otherSettingSaver.push_to_use_sleep = PreferenceHelper.getBoolean("monitor_tag_push_to_use_sleep", true);
        otherSettingSaver.push_to_use_weekly = PreferenceHelper.getBoolean("monitor_tag_push_to_use_weekly", true);
        otherSettingSaver.use_dayly_report = PreferenceHelper.getBoolean("use_dayly_report", true);
        otherSettingSaver.auto_check_permission = PreferenceHelper.getBoolean("auto_check_permission", true);
        otherSettingSaver.back_to_punish = PreferenceHelper.getBoolean("both_tag_back_to_punish", false);
        otherSettingSaver.directBreakDealPrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        // Unlike the other fields, this one is not read from a key in this method.
        // applyAllDataToLocal writes it to "both_tag_refund_deal_interval".
        otherSettingSaver.refundDealInterval = DealFragment.getRefundInterval();
        otherSettingSaver.system_notify_style = PreferenceHelper.getBoolean("main_tag_system_notify_style", false);
        otherSettingSaver.default_page_uninstall_list_id = PreferenceHelper.getLong("both_tag_default_page_uninstall_list_id", -1L);
        otherSettingSaver.audio_silent_in_punish = PreferenceHelper.getBoolean("both_tag_audio_silent_in_punish", false);
        otherSettingSaver.audio_volume_down_in_punish = PreferenceHelper.getBoolean("both_tag_audio_volume_down_in_punish", false);
        otherSettingSaver.is_pause_in_we_chat_call = PreferenceHelper.getBoolean("both_tag_is_pause_in_we_chat_call", false);
        otherSettingSaver.is_pause_in_qq_call = PreferenceHelper.getBoolean("both_tag_is_pause_in_qq_call", false);
        // The fallback is the enum constant's name, matching the field initializer.
        otherSettingSaver.super_strick_press_btn_times_to_skip_action = PreferenceHelper.getString("both_tag_super_strick_press_btn_times_to_skip_action", SuperStrickPressAction.skipDirectly.name());
        // This stays null if serialization below fails, and that null is what the method returns.
        String otherSettingSaverJsonStr = null;

        try {
            // fastjson writes the public fields under their Java names. applyAllDataToLocal relies
            // on those exact names when it parses the string back.
            otherSettingSaverJsonStr = JSON.toJSONString(otherSettingSaver);
        } catch (Throwable t) {
            // This catches Throwable, so errors as well as exceptions end in a printed trace and a
            // null result.
            t.printStackTrace();
        }
        // Callers must handle a null result, which means serialization failed.
        return otherSettingSaverJsonStr;
    }
}
