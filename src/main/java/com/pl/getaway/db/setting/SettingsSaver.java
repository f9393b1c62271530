/*
 * Mirrors the app's local preferences into one key-value object that can be uploaded and restored.
 * Each setter puts a value under one of the key constants and caches it in a field, and each
 * getter reads the key back, often falling back to a constant or to the current local preference
 * when the key is absent. getInstance fills the shared instance from PreferenceHelper once through
 * loadAllLocalData and keeps a copy of the recorded operations as a baseline. saveInBackgroundNew
 * compares that baseline with the current operations and uploads only when some value differs,
 * first swapping in a fresh instance. applyAllDataToLocal goes the other way, writing the getters'
 * results back into PreferenceHelper and installing this object as the shared instance.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;
import cn.leancloud.ops.ObjectFieldOperation;

import app.shared.AbsPreferenceSaver;
import app.shared.CloudSync;
import app.shared.Logger;
import app.shared.ObjectEquals;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;

import com.pl.getaway.component.fragment.punish.PunishNoticeSettingCard;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.DeviceUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@AVClassName("SettingsSaver")
@Keep
public class SettingsSaver extends AbsPreferenceSaver {
    /**
     * Key names inside the stored object. The local preference keys are separate string literals
     * in applyAllDataToLocal and loadAllLocalData. Changing a constant's value renames the stored
     * field without touching local preferences, and objects saved under the old name then look to
     * the getters as if the key were absent.
     */
    public static final String SETTINGS_SAVER = "SettingsSaver";
    public static final String RESERVE_ENABLE_SETTING = "hideActivityTask";
    public static final String IS_SERVICE_RUN = "isServiceRun";
    public static final String POMO_VERB = "pomoVerb";

    public static final String POMO_AUTO_START = "pomoAutoStart";
    public static final String POMO_RING_TYPE = "pomoRingType";
    public static final String POMO_RING_REST_TYPE = "pomoRingRestType";
    public static final String VIBRATOR_LENGTH = "vibratorLength";
    public static final String POMO_NOTIFY = "pomoNotify";
    public static final String POMO_SCREEN_ON = "pomoScreenOn";
    public static final String POMO_AUTO_START_NOTIFY = "pomoAutoStartNotify";

    public static final String PUNISH_NOTICE_AFTER_PUNISH = "punishNoticeAfterPunish";
    public static final String IS_FOREGROUND = "isForeground";
    public static final String HIDE_STATUS_ICON = "hideStatusIcon";

    public static final String PUNISH_TIME = "punishTime";
    public static final String INTERVAL_TIME = "intervalTime";

    public static final String HIDE_ACTIVITY_TASK = "hideActivityTask";
    public static final String BLOCK_VIVO_MIUI_RECENT = "blockVivoMiuiRecent";
    public static final String WAKE_SCREEN_AFTER_PUNISH = "wakeScreenAfterScreen";
    public static final String DELAY_PUNISH_IN_POMO = "delayPunishInPomo";
    public static final String DELAY_PUNISH_IN_MONITOR = "delayPunishInMonitor";
    public static final String DELAY_PUNISH_IN_SLEEP = "delayPunishInSleep";
    public static final String USE_SERVER_TIME = "useServerTime";
    public static final String CLOSE_RESERVE_DISABLE_SETTING = "closeReserveDisableSetting";
    public static final String PAUSE_IN_CALL = "pauseInCall";
    public static final String PAUSE_IN_ALARM = "pauseInAlarm";
    public static final String ANTI_LONG_BACK = "antiLongBack";
    public static final String CLOSE_SCREEN_IN_HOME = "closeScreenInHome";
    public static final String CLOSE_SCREEN_IN_RECENT = "closeScreenInRecent";
    public static final String SUPER_STRICK_MODE = "superStrickMode";
    public static final String SUPER_STRICK_PRESSED_TO_SKIP = "superStrickPressedTimesToSkip";
    public static final String STRICK_MODE = "strickMode";
    public static final String ADD_APP_LOCKER_TO_WHITE_LIST = "addAppLockerToWhiteList";
    public static final String DEFAULT_WHITE_LIST_ID = "defaultWhiteListId";
    public static final String JUMP_PUNISH = "jumpPunish";

    public static final String DELAY_PUNISH = "delayPunish";
    public static final String DELAY_SETTING = "delaySetting";
    public static final String CLEAR_NOTICE = "clearNotice";
    public static final String CLEAR_NOTICE_OPEN_RING = "clearNoticeOpenRing";
    public static final String CLEAR_NOTICE_OPEN_CONTROL = "clearNoticeOpenControl";
    public static final String CLEAR_NOTICE_WITH_DND = "clearNoticeWithDnd";

    public static final String ANTI_XIAO_AI_IN_PUNISH = "antiXiaoAiInPunish";
    public static final String ANTI_SYSTEM_UI_IN_PUNISH = "antiSystemUiInPunish";
    /**
     * The three *_STATE keys hold a number 0, 1 or 2. applyAllDataToLocal expands it into two
     * local booleans, and loadAllLocalData folds those two booleans back into one number.
     */
    public static final String ANTI_XIAO_AI_STATE = "antiXiaoAiState";
    public static final String ANTI_SYSTEM_UI_STATE = "antiSystemUiState";
    public static final String ANTI_HUA_WEI_SUPER_SAVE_POWER = "antiHuaWeiSuperSavePower";
    public static final String ANTI_HUA_WEI_SUPER_SAVE_STATE = "antiHuaWeiSuperSavePowerState";
    public static final String FORBIDDEN_WASTE_TIME_IN_GETAWAY = "forbiddenWasteTimeInGetaway";
    public static final String CHECK_SCREEN_STATE = "checkScreenState";

    public static final String APP_PUNISH_VIEW_BACKGROUND_ALPHA = "appPunishViewBackgroundAlpha";

    public static final String APP_MONITOR_PUNISH_TIME = "appMonitorPunishTime";
    public static final String APP_MONITOR_PUNISH_NOTICE = "appMonitorPunishNotice";
    public static final String APP_MONITOR_PUNISH_TOAST = "appMonitorPunishToast";
    public static final String APP_MONITOR_EFFECT_IN_PAUSE = "appPunishEffectInPause";

    public static final String MONITOR_ALL_DAY_LENGTH = "monitorAllDayLength";
    public static final String MONITOR_ALL_DAY_INTERVAL = "monitorAllDayInterval";
    public static final String MONITOR_ALL_DAY_PUNISH = "monitorAllDayPunish";
    public static final String MONITOR_ALL_DAY_START = "monitorAllDayStart";

    public static final String AUTO_CHECK_PERMISSION = "autoCheckPermission";

    public static final String SHOW_PUNISH_WHEN_FINISH = "showPunishWhenFinish";
    public static final String PUNISH_RUN = "punishRun";
    public static final String DEFAULT_MONITOR_APP_LIST_ID = "defaultMonitorAppListId";
    public static final String PUNISH_ALL_DAY = "punishAllDay";
    public static final String MONITOR_WHITE_LIST = "monitorWhiteList";
    public static final String DISABLE_DEAL = "disableDeal";
    public static final String DISABLE_REFUND_DEAL = "disableRefundDeal";
    public static final String AUTO_REFUND_DEAL_WHEN_ENOUGH_POINT = "autoRefundDealWhenEnoughPoint";
    public static final String SHOW_PUNISH_POINT_DIALOG = "showPunishPointDialog";

    public static final String SLEEP_RUN = "sleepRun";
    public static final String SLEEP_NOTIFY = "sleepNotify";
    public static final String SLEEP_NOTIFY_TO_START = "sleepNotifyToStart";
    public static final String SHOW_PUNISH_WHEN_FINISH_SHEEP = "showPunishWhenFinishSleep";
    public static final String SHOW_PUNISH_WHEN_FINISH_SUB = "showPunishWhenFinishSub";
    public static final String SHOW_PUNISH_WHEN_FINISH_MONITOR = "showPunishWhenFinishMonitor";
    public static final String PUNISH_NOTICE_TIME = "punishNoticeTime";
    /**
     * Holds the string returned by OtherSettingSaver.loadAllLocalData. It is later handed to
     * OtherSettingSaver.applyAllDataToLocal, so a second group of settings travels inside this
     * object as a single value.
     */
    public static final String OTHER_SETTINGS_JSON = "other_settings_json";

    public static final String AUTO_CLOCK_IN_WAKE_UP = "autoClockInWakeUp";
    public static final String AUTO_CLOCK_IN_POMO = "autoClockInPomo";
    public static final String AUTO_CLOCK_IN_MONITOR = "autoClockInMonitor";
    public static final String AUTO_CLOCK_IN_SLEEP = "autoClockInSleep";

    public static final String TIME_ZONE = "timeZone";
    public static final String MORE_FUNCTION_JSON = "moreFunctionJson";
    public static final String SHOW_USAGE_IN_NOTICE = "showUsageInNotice";
    public static final String SHOW_WHITE_NOISE_IN_NOTICE = "showWhiteNoiseInNotice";
    public static final String SHOW_LOGO_IN_NOTICE = "showLogoInNotice";
    public static final String DIY_NOTICE_CONTENT_TEXT_COLOR = "diyNoticeContentTextColor";
    /**
     * Field caches like this one are assigned by their setter and by each call to their getter.
     * Nothing in this class reads them to fill the stored object.
     */
    private long vibratorLength;

    private boolean pomoVerb, isServiceRun, isForeground, pomoNotify, pomoScreenOn, pomoAutoStartNotify;
    private long monitorAllDayStart, defaultMonitorAppListId, defaultWhiteListId;
    private int defaultPictureIndex, defaultPictureIndexH;

    /**
     * Returns the stored id, or 1 when the key has never been put. loadAllLocalData uses 1 as its
     * local default too, so an empty object and a device with no saved preference give the same
     * id.
     */
    public long getDefaultMonitorAppListId() {
        if (has(DEFAULT_MONITOR_APP_LIST_ID)) {
            defaultMonitorAppListId = getLong(DEFAULT_MONITOR_APP_LIST_ID);
        } else {
            defaultMonitorAppListId = 1L;
        }
        return defaultMonitorAppListId;
    }

    /**
     * Falls back to 10 presses when the key is absent, the same default loadAllLocalData uses when
     * reading both_tag_super_strick_press_btn_times_to_skip.
     */
    public int getSuperStrickPressedTimesToSkip() {
        if (has(SUPER_STRICK_PRESSED_TO_SKIP)) {
            superStrickPressedTimesToSkip = getInt(SUPER_STRICK_PRESSED_TO_SKIP);
        } else {
            superStrickPressedTimesToSkip = 10;
        }
        return superStrickPressedTimesToSkip;
    }

    /**
     * The setter pattern used throughout: put records the value under the key, then the field
     * cache is updated. The put, not the field, is what the stored object holds and what the
     * change test in saveInBackgroundNew sees.
     */
    public void setSuperStrickPressedTimesToSkip(int superStrickPressedTimesToSkip) {
        put(SUPER_STRICK_PRESSED_TO_SKIP, superStrickPressedTimesToSkip);
        this.superStrickPressedTimesToSkip = superStrickPressedTimesToSkip;
    }

    public void setDefaultMonitorAppListId(long defaultMonitorAppListId) {
        put(DEFAULT_MONITOR_APP_LIST_ID, defaultMonitorAppListId);
        this.defaultMonitorAppListId = defaultMonitorAppListId;
    }

    /**
     * Same fallback of 1 as the monitor app list id, matching the default loadAllLocalData reads
     * from both_tag_default_white_list_id.
     */
    public long getDefaultWhiteListId() {
        if (has(DEFAULT_WHITE_LIST_ID)) {
            defaultWhiteListId = getLong(DEFAULT_WHITE_LIST_ID);
        } else {
            defaultWhiteListId = 1L;
        }
        return defaultWhiteListId;
    }

    /**
     * loadAllLocalData does not call this setter, so DISABLE_REFUND_DEAL gets a value only when
     * some other caller sets it.
     */
    public void setDisableRefundDeal(boolean disableRefundDeal) {
        put(DISABLE_REFUND_DEAL, disableRefundDeal);
        this.disableRefundDeal = disableRefundDeal;
    }

    public void setDefaultWhiteListId(long defaultWhiteListId) {
        put(DEFAULT_WHITE_LIST_ID, defaultWhiteListId);
        this.defaultWhiteListId = defaultWhiteListId;
    }

    /**
     * Has no presence check, so for an absent key the result is whatever the inherited getBoolean
     * yields. loadAllLocalData fills the key from both_tag_anti_hua_wei_super_save_power with a
     * default of false.
     */
    public boolean getAntiHuaWeiSuperSavePower() {
        antiHuaWeiSuperSavePower = getBoolean(ANTI_HUA_WEI_SUPER_SAVE_POWER);
        return antiHuaWeiSuperSavePower;
    }

    public void setAntiHuaWeiSuperSavePower(boolean antiHuaWeiSuperSavePower) {
        put(ANTI_HUA_WEI_SUPER_SAVE_POWER, antiHuaWeiSuperSavePower);
        this.antiHuaWeiSuperSavePower = antiHuaWeiSuperSavePower;
    }

    /**
     * Holds the 0/1/2 state that applyAllDataToLocal expands into both_tag_anti_hw_super_save and
     * both_tag_anti_hw_super_save_only_in_monitor. Any value other than 1 or 2 clears both of
     * those flags.
     */
    public int getAntiHuaWeiSuperSavePowerState() {
        antiHuaWeiSuperSavePowerState = getInt(ANTI_HUA_WEI_SUPER_SAVE_STATE);
        return antiHuaWeiSuperSavePowerState;
    }

    public void setAntiHuaWeiSuperSavePowerState(int antiHuaWeiSuperSavePowerState) {
        put(ANTI_HUA_WEI_SUPER_SAVE_STATE, antiHuaWeiSuperSavePowerState);
        this.antiHuaWeiSuperSavePowerState = antiHuaWeiSuperSavePowerState;
    }

    private long refundDealInterval;

    /**
     * When the key is absent, this reads the device's current preference (default 20) instead of
     * using a constant, so applyAllDataToLocal then writes the same value back. Example: key
     * absent and local preference 35, so this returns 35 and
     * both_tag_app_monitor_punish_view_bacground_alpha is stored as 35 again.
     */
    public int getAppPunishViewBackgroundAlpha() {
        if (has(APP_PUNISH_VIEW_BACKGROUND_ALPHA)) {
            appPunishViewBackgroundAlpha = getInt(APP_PUNISH_VIEW_BACKGROUND_ALPHA);
        } else {
            appPunishViewBackgroundAlpha = PreferenceHelper.getInt("both_tag_app_monitor_punish_view_bacground_alpha", 20);
        }
        return appPunishViewBackgroundAlpha;
    }

    private String pictureType;

    /**
     * Private, so only loadAllLocalData and refreshOtherSettingSaverJson write this key, each time
     * with a fresh snapshot from OtherSettingSaver.
     */
    private void setOtherSettingSaverJson(String otherSettingSaverJson) {
        put(OTHER_SETTINGS_JSON, otherSettingSaverJson);
        this.otherSettingSaverJson = otherSettingSaverJson;

    }

    /**
     * Returns the empty string when the key is absent. applyAllDataToLocal passes the result
     * straight to OtherSettingSaver.applyAllDataToLocal.
     */
    private String getOtherSettingSaverJson() {
        if (has(OTHER_SETTINGS_JSON)) {
            otherSettingSaverJson = getString(OTHER_SETTINGS_JSON);
        } else {
            otherSettingSaverJson = "";
        }

        return otherSettingSaverJson;
    }

    private String otherSettingSaverJson, pictureTypeH;

    /**
     * An absent key falls back to both_tag_pomodoro_vibtrator_length with a default of 500, the
     * same key and default loadAllLocalData reads. An object without this key therefore rewrites
     * the current local value unchanged when applied.
     */
    public long getVibratorLength() {
        if (has(VIBRATOR_LENGTH))
            vibratorLength = getLong(VIBRATOR_LENGTH);
        else
            vibratorLength = PreferenceHelper.getLong("both_tag_pomodoro_vibtrator_length", 500L);
        return vibratorLength;
    }

    public void setVibratorLength(long vibratorLength) {
        put(VIBRATOR_LENGTH, vibratorLength);
        this.vibratorLength = vibratorLength;
    }

    /**
     * Int caches for the numeric getters. As with every cache here, each getter call overwrites
     * its field, so a value set on one instance is never seen through another instance's field.
     */
    private int pomoRingType, timeZone, delaySetting, pomoRingRestType, monitorAllDayLength, monitorAllDayInterval,
            monitorAllDayPunish, intervalTime, punishNoticeTime, appPunishViewBackgroundAlpha,
            antiHuaWeiSuperSavePowerState, delayPunishInPomo, delayPunishInMonitor, delayPunishInSleep, punishTime;

    private String moreFunctionJson;

    /**
     * Returns the empty string when the key is absent. applyAllDataToLocal writes the result to
     * main_tag_more_function_list, while loadAllLocalData does not fill this key.
     */
    public String getMoreFunctionJson() {
        if (has(MORE_FUNCTION_JSON)) {
            moreFunctionJson = getString(MORE_FUNCTION_JSON);
        } else {
            moreFunctionJson = "";
        }
        return moreFunctionJson;
    }

    public void setMoreFunctionJson(String moreFunctionJson) {
        put(MORE_FUNCTION_JSON, moreFunctionJson);
        this.moreFunctionJson = moreFunctionJson;
    }

    /**
     * No presence check. loadAllLocalData fills the key from both_tag_is_use_skip_punish with a
     * default of 7, and applyAllDataToLocal writes it back to that same preference.
     */
    public int getJumpPunish() {
        jumpPunish = getInt(JUMP_PUNISH);
        return jumpPunish;
    }

    public void setJumpPunish(int jumpPunish) {
        put(JUMP_PUNISH, jumpPunish);
        this.jumpPunish = jumpPunish;
    }

    /**
     * Stored locally under both_tag_time_zone_index. loadAllLocalData reads it with a default of 0
     * and applyAllDataToLocal writes it back there.
     */
    public int getTimeZone() {
        timeZone = getInt(TIME_ZONE);
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        put(TIME_ZONE, timeZone);
        this.timeZone = timeZone;
    }

    /**
     * Tests presence with containsKey and returns 2 * 60 = 120 when the key is absent.
     * loadAllLocalData fills it from PunishNoticeSettingCard.getPunishNoticeTimeSecond rather than
     * from a raw preference, while applyAllDataToLocal writes it to both_tag_punish_notice_time.
     */
    public int getPunishNoticeTime() {
        if (containsKey(PUNISH_NOTICE_TIME)) {
            punishNoticeTime = getInt(PUNISH_NOTICE_TIME);
        } else {
            punishNoticeTime = 2 * 60;
        }
        return punishNoticeTime;
    }

    public void setPunishNoticeTime(int punishNoticeTime) {
        put(PUNISH_NOTICE_TIME, punishNoticeTime);
        this.punishNoticeTime = punishNoticeTime;
    }

    /**
     * Returns 30 when the key is absent. loadAllLocalData fills none of the three delay-in-mode
     * keys, so on an object built from local data they read 30 until a setter runs, and
     * applyAllDataToLocal then writes 30 to both_tag_delay_punish_in_pomo.
     */
    public int getDelayPunishInPomo() {
        if (has(DELAY_PUNISH_IN_POMO))
            delayPunishInPomo = getInt(DELAY_PUNISH_IN_POMO);
        else
            delayPunishInPomo = 30;
        return delayPunishInPomo;
    }

    public void setDelayPunishInPomo(int delayPunishInPomo) {
        put(DELAY_PUNISH_IN_POMO, delayPunishInPomo);
        this.delayPunishInPomo = delayPunishInPomo;
    }

    /**
     * Same pattern as the pomo delay: 30 when absent, written to both_tag_delay_punish_in_monitor
     * by applyAllDataToLocal.
     */
    public int getDelayPunishInMonitor() {
        if (has(DELAY_PUNISH_IN_MONITOR))
            delayPunishInMonitor = getInt(DELAY_PUNISH_IN_MONITOR);
        else
            delayPunishInMonitor = 30;
        return delayPunishInMonitor;
    }

    public void setDelayPunishInMonitor(int delayPunishInMonitor) {
        put(DELAY_PUNISH_IN_MONITOR, delayPunishInMonitor);
        this.delayPunishInMonitor = delayPunishInMonitor;
    }

    /**
     * Same pattern again: 30 when absent, written to both_tag_delay_punish_in_sleep by
     * applyAllDataToLocal.
     */
    public int getDelayPunishInSleep() {
        if (has(DELAY_PUNISH_IN_SLEEP))
            delayPunishInSleep = getInt(DELAY_PUNISH_IN_SLEEP);
        else
            delayPunishInSleep = 30;
        return delayPunishInSleep;
    }

    public void setDelayPunishInSleep(int delayPunishInSleep) {
        put(DELAY_PUNISH_IN_SLEEP, delayPunishInSleep);
        this.delayPunishInSleep = delayPunishInSleep;
    }

    /**
     * No presence check. loadAllLocalData fills it from both_tag_pomodoro_ring_rest_type with a
     * default of 0.
     */
    public int getPomoRingRestType() {
        pomoRingRestType = getInt(POMO_RING_REST_TYPE);
        return pomoRingRestType;
    }

    public void setPomoRingRestType(int pomoRingRestType) {
        put(POMO_RING_REST_TYPE, pomoRingRestType);
        this.pomoRingRestType = pomoRingRestType;
    }

    /**
     * Neither loadAllLocalData nor applyAllDataToLocal touches INTERVAL_TIME, so it moves only
     * through this getter and its setter.
     */
    public int getIntervalTime() {
        intervalTime = getInt(INTERVAL_TIME);
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        put(INTERVAL_TIME, intervalTime);
        this.intervalTime = intervalTime;
    }

    /**
     * Like INTERVAL_TIME, PUNISH_TIME is outside both bulk methods and changes only through this
     * getter and setter.
     */
    public int getPunishTime() {
        punishTime = getInt(PUNISH_TIME);
        return punishTime;
    }

    public void setPunishTime(int punishTime) {
        put(PUNISH_TIME, punishTime);
        this.punishTime = punishTime;
    }

    /**
     * A long read without a presence check. loadAllLocalData fills it from
     * both_tag_punish_monitor_all_day_start with a default of 0, and applyAllDataToLocal writes it
     * back there.
     */
    public long getMonitorAllDayStart() {
        monitorAllDayStart = getLong(MONITOR_ALL_DAY_START);
        return monitorAllDayStart;
    }

    /**
     * Assigning the cache before the put changes nothing, because the getter rereads the key on
     * every call.
     */
    public void setMonitorAllDayStart(long monitorAllDayStart) {
        this.monitorAllDayStart = monitorAllDayStart;
        put(MONITOR_ALL_DAY_START, monitorAllDayStart);
    }

    /**
     * When the key is absent, this falls back to the local both_tag_punish_monitor_all_day_punish
     * preference with a default of 180, matching loadAllLocalData's default.
     */
    public int getMonitorAllDayPunish() {
        if (has(MONITOR_ALL_DAY_PUNISH))
            monitorAllDayPunish = getInt(MONITOR_ALL_DAY_PUNISH);
        else
            monitorAllDayPunish = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180);
        return monitorAllDayPunish;
    }

    public void setMonitorAllDayPunish(int monitorAllDayPunish) {
        this.monitorAllDayPunish = monitorAllDayPunish;
        put(MONITOR_ALL_DAY_PUNISH, monitorAllDayPunish);
    }

    /**
     * When the key is absent, this falls back to the local
     * both_tag_punish_monitor_all_day_interval preference with a default of 60.
     */
    public int getMonitorAllDayInterval() {
        if (has(MONITOR_ALL_DAY_INTERVAL))
            monitorAllDayInterval = getInt(MONITOR_ALL_DAY_INTERVAL);
        else
            monitorAllDayInterval = PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60);
        return monitorAllDayInterval;
    }

    public void setMonitorAllDayInterval(int monitorAllDayInterval) {
        this.monitorAllDayInterval = monitorAllDayInterval;
        put(MONITOR_ALL_DAY_INTERVAL, monitorAllDayInterval);
    }

    /**
     * No presence check here, unlike the interval and punish getters above. loadAllLocalData fills
     * it with a default of 180.
     */
    public int getMonitorAllDayLength() {
        monitorAllDayLength = getInt(MONITOR_ALL_DAY_LENGTH);
        return monitorAllDayLength;
    }

    public void setMonitorAllDayLength(int monitorAllDayLength) {
        put(MONITOR_ALL_DAY_LENGTH, monitorAllDayLength);
        this.monitorAllDayLength = monitorAllDayLength;
    }

    private boolean pomoAutoStart, punishRun;

    /**
     * The fallback branch returns the local preference (default true) without storing it in the
     * field, so when the key is absent the cache keeps whatever it held before.
     */
    public boolean isPomoAutoStart() {
        if (has(POMO_AUTO_START))
            return pomoAutoStart = getBoolean(POMO_AUTO_START);
        return PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true);
    }


    public void setPomoAutoStart(boolean pomoAutoStart) {
        put(POMO_AUTO_START, pomoAutoStart);
        this.pomoAutoStart = pomoAutoStart;
    }

    /**
     * No presence check. loadAllLocalData fills it from both_tag_is_run_service with a default of
     * true.
     */
    public boolean isServiceRun() {
        isServiceRun = getBoolean(IS_SERVICE_RUN);
        return isServiceRun;
    }

    public void setServiceRun(boolean isServiceRun) {
        put(IS_SERVICE_RUN, isServiceRun);
        this.isServiceRun = isServiceRun;
    }

    /**
     * Filled by loadAllLocalData from both_tag_is_foreground with a default of true, and written
     * back there by applyAllDataToLocal.
     */
    public boolean isForeground() {
        isForeground = getBoolean(IS_FOREGROUND);
        return isForeground;
    }

    public void setForeground(boolean isForeground) {
        put(IS_FOREGROUND, isForeground);
        this.isForeground = isForeground;
    }


    public int getPomoRingType() {
        pomoRingType = getInt(POMO_RING_TYPE);
        return pomoRingType;
    }

    public void setPomoRingType(int pomoRingType) {
        put(POMO_RING_TYPE, pomoRingType);
        this.pomoRingType = pomoRingType;
    }

    /**
     * Falls back to the both_tag_pomodoro_notify preference, which is also where
     * applyAllDataToLocal writes this value. POMO_NOTIFY is a different key and maps to
     * both_tag_pomodoro_show_notify.
     */
    public boolean isPomoVerb() {
        if (has(POMO_VERB))
            pomoVerb = getBoolean(POMO_VERB);
        else
            pomoVerb = PreferenceHelper.getBoolean("both_tag_pomodoro_notify", true);
        return pomoVerb;
    }

    public void setPomoVerb(boolean pomoVerb) {
        put(POMO_VERB, pomoVerb);
        this.pomoVerb = pomoVerb;
    }

    /**
     * No presence check. It is loaded from both_tag_pomodoro_show_notify with a default of true.
     */
    public boolean isPomoNotify() {
        pomoNotify = getBoolean(POMO_NOTIFY);
        return pomoNotify;
    }

    public void setPomoNotify(boolean pomoNotify) {
        put(POMO_NOTIFY, pomoNotify);
        this.pomoNotify = pomoNotify;
    }

    /**
     * Loaded from both_tag_pomodoro_screen_on with a default of false.
     */
    public boolean isPomoScreenOn() {
        pomoScreenOn = getBoolean(POMO_SCREEN_ON);
        return pomoScreenOn;
    }

    public void setPomoScreenOn(boolean pomoScreenOn) {
        put(POMO_SCREEN_ON, pomoScreenOn);
        this.pomoScreenOn = pomoScreenOn;
    }

    public boolean isPomoAutoStartNotify() {
        pomoAutoStartNotify = getBoolean(POMO_AUTO_START_NOTIFY);
        return pomoAutoStartNotify;
    }

    public void setPomoAutoStartNotify(boolean pomoAutoStartNotify) {
        put(POMO_AUTO_START_NOTIFY, pomoAutoStartNotify);
        this.pomoAutoStartNotify = pomoAutoStartNotify;
    }

    /**
     * Returns true when the key is absent, matching the default loadAllLocalData reads from
     * both_tag_show_punish_when_finish_sub.
     */
    public boolean isShowPunishWhenFinishSub() {
        if (has(SHOW_PUNISH_WHEN_FINISH_SUB))
            showPunishWhenFinishSub = getBoolean(SHOW_PUNISH_WHEN_FINISH_SUB);
        else
            showPunishWhenFinishSub = true;
        return showPunishWhenFinishSub;
    }

    public void setShowPunishWhenFinishSub(boolean showPunishWhenFinishSub) {
        put(SHOW_PUNISH_WHEN_FINISH_SUB, showPunishWhenFinishSub);
        this.showPunishWhenFinishSub = showPunishWhenFinishSub;
    }

    /**
     * Loaded from both_tag_punish_notice_after_punish with a default of false.
     */
    public boolean isPunishNoticeAfterPunish() {
        punishNoticeAfterPunish = getBoolean(PUNISH_NOTICE_AFTER_PUNISH);
        return punishNoticeAfterPunish;
    }

    public void setPunishNoticeAfterPunish(boolean punishNoticeAfterPunish) {
        put(PUNISH_NOTICE_AFTER_PUNISH, punishNoticeAfterPunish);
        this.punishNoticeAfterPunish = punishNoticeAfterPunish;
    }

    /**
     * loadAllLocalData does not fill SHOW_LOGO_IN_NOTICE, and applyAllDataToLocal does not write
     * it, so it moves only through this getter and its setter.
     */
    public boolean isShowLogoInNotice() {
        showLogoInNotice = getBoolean(SHOW_LOGO_IN_NOTICE);
        return showLogoInNotice;
    }

    public void setShowLogoInNotice(boolean showLogoInNotice) {
        put(SHOW_LOGO_IN_NOTICE, showLogoInNotice);
        this.showLogoInNotice = showLogoInNotice;
    }

    /**
     * Loaded from and applied to both_tag_diy_notice_content_text_color, with a default of false
     * when loading.
     */
    public boolean isDiyNoticeContentTextColor() {
        diyNoticeContentTextColor = getBoolean(DIY_NOTICE_CONTENT_TEXT_COLOR);
        return diyNoticeContentTextColor;
    }

    public void setDiyNoticeContentTextColor(boolean diyNoticeContentTextColor) {
        put(DIY_NOTICE_CONTENT_TEXT_COLOR, diyNoticeContentTextColor);
        this.diyNoticeContentTextColor = diyNoticeContentTextColor;
    }

    /**
     * Returns true when the key is absent. Its local counterpart is main_tag_show_usage_in_notice.
     */
    public boolean isShowUsageInNotice() {
        if (has(SHOW_USAGE_IN_NOTICE))
            showUsageInNotice = getBoolean(SHOW_USAGE_IN_NOTICE);
        else
            showUsageInNotice = true;
        return showUsageInNotice;
    }

    public void setShowUsageInNotice(boolean showUsageInNotice) {
        put(SHOW_USAGE_IN_NOTICE, showUsageInNotice);
        this.showUsageInNotice = showUsageInNotice;
    }

    /**
     * Returns true when the key is absent. Its local counterpart is
     * main_tag_show_white_noise_in_notice.
     */
    public boolean isShowWhiteNoiseInNotice() {
        if (has(SHOW_WHITE_NOISE_IN_NOTICE))
            showWhiteNoiseInNotice = getBoolean(SHOW_WHITE_NOISE_IN_NOTICE);
        else
            showWhiteNoiseInNotice = true;
        return showWhiteNoiseInNotice;
    }

    public void setShowWhiteNoiseInNotice(boolean showWhiteNoiseInNotice) {
        put(SHOW_WHITE_NOISE_IN_NOTICE, showWhiteNoiseInNotice);
        this.showWhiteNoiseInNotice = showWhiteNoiseInNotice;
    }

    /**
     * Returns true when the key is absent, matching loadAllLocalData's default for
     * both_tag_show_punish_when_finish.
     */
    public boolean isShowPunishWhenFinish() {
        if (has(SHOW_PUNISH_WHEN_FINISH))
            showPunishWhenFinish = getBoolean(SHOW_PUNISH_WHEN_FINISH);
        else
            showPunishWhenFinish = true;

        return showPunishWhenFinish;
    }

    public void setShowPunishWhenFinish(boolean showPunishWhenFinish) {
        put(SHOW_PUNISH_WHEN_FINISH, showPunishWhenFinish);
        this.showPunishWhenFinish = showPunishWhenFinish;
    }

    /**
     * No presence check. loadAllLocalData fills it from both_tag_is_punish_monitor_run with a
     * default of true.
     */
    public boolean isPunishRun() {
        punishRun = getBoolean(PUNISH_RUN);
        return punishRun;
    }

    public void setPunishRun(boolean punishRun) {
        put(PUNISH_RUN, punishRun);
        this.punishRun = punishRun;
    }

    /**
     * Loaded from and applied to both_tag_punish_monitor_all_day, with a default of false when
     * loading.
     */
    public boolean isPunishAllDay() {
        punishAllDay = getBoolean(PUNISH_ALL_DAY);
        return punishAllDay;
    }

    public void setPunishAllDay(boolean punishAllDay) {
        put(PUNISH_ALL_DAY, punishAllDay);
        this.punishAllDay = punishAllDay;
    }

    /**
     * Reads WAKE_SCREEN_AFTER_PUNISH, whose local counterpart is both_tag_punish_over_wake_screen.
     */
    public boolean isWakeScreenAfterScreen() {
        wakeScreenAfterScreen = getBoolean(WAKE_SCREEN_AFTER_PUNISH);
        return wakeScreenAfterScreen;
    }

    public void setWakeScreenAfterScreen(boolean wakeScreenAfterScreen) {
        put(WAKE_SCREEN_AFTER_PUNISH, wakeScreenAfterScreen);
        this.wakeScreenAfterScreen = wakeScreenAfterScreen;
    }


    private boolean antiHuaWeiSuperSavePower, wakeScreenAfterScreen, punishAllDay;


    private boolean strickMode;

    /**
     * The condition is inverted compared with the other getters: when the key is absent it reads
     * both_tag_is_strick_mode (default false) locally, otherwise it returns the stored value.
     */
    public boolean isStrickMode() {
        if (!has(STRICK_MODE))
            strickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
        else
            strickMode = getBoolean(STRICK_MODE);
        return strickMode;
    }

    public void setStrickMode(boolean strickMode) {
        put(STRICK_MODE, strickMode);
        this.strickMode = strickMode;
    }

    private boolean superStrickMode;

    /**
     * No local fallback. loadAllLocalData fills it from both_tag_is_super_strick_mode with a
     * default of false.
     */
    public boolean isSuperStrickMode() {
        superStrickMode = getBoolean(SUPER_STRICK_MODE);
        return superStrickMode;
    }

    public void setSuperStrickMode(boolean superStrickMode) {
        put(SUPER_STRICK_MODE, superStrickMode);
        this.superStrickMode = superStrickMode;
    }

    private boolean closeScreenInRecent;

    /**
     * Local counterpart is both_tag_close_screen_in_recent_tase, with a default of false when
     * loading.
     */
    public boolean isCloseScreenInRecent() {
        closeScreenInRecent = getBoolean(CLOSE_SCREEN_IN_RECENT);
        return closeScreenInRecent;
    }

    public void setCloseScreenInRecent(boolean closeScreenInRecent) {
        put(CLOSE_SCREEN_IN_RECENT, closeScreenInRecent);
        this.closeScreenInRecent = closeScreenInRecent;
    }

    private boolean closeScreenInHome;

    /**
     * Local counterpart is both_tag_close_screen_in_home, with a default of false when loading.
     */
    public boolean isCloseScreenInHome() {
        closeScreenInHome = getBoolean(CLOSE_SCREEN_IN_HOME);
        return closeScreenInHome;
    }

    public void setCloseScreenInHome(boolean closeScreenInHome) {
        put(CLOSE_SCREEN_IN_HOME, closeScreenInHome);
        this.closeScreenInHome = closeScreenInHome;
    }

    private boolean antiLongBack;

    public boolean isAntiLongBack() {
        antiLongBack = getBoolean(ANTI_LONG_BACK);
        return antiLongBack;
    }

    public void setAntiLongBack(boolean antiLongBack) {
        put(ANTI_LONG_BACK, antiLongBack);
        this.antiLongBack = antiLongBack;
    }

    private boolean pauseInCall;

    /**
     * Local counterpart is both_tag_is_pause_in_call, with a default of false when loading.
     */
    public boolean isPauseInCall() {
        pauseInCall = getBoolean(PAUSE_IN_CALL);
        return pauseInCall;
    }

    public void setPauseInCall(boolean pauseInCall) {
        put(PAUSE_IN_CALL, pauseInCall);
        this.pauseInCall = pauseInCall;
    }

    private boolean pauseInAlarm;

    public boolean isPauseInAlarm() {
        pauseInAlarm = getBoolean(PAUSE_IN_ALARM);
        return pauseInAlarm;
    }

    public void setPauseInAlarm(boolean pauseInAlarm) {
        put(PAUSE_IN_ALARM, pauseInAlarm);
        this.pauseInAlarm = pauseInAlarm;
    }

    private boolean reserveEnableSetting;

    /**
     * Returns true when the key is absent, matching the default loadAllLocalData reads from
     * use_reserve_enable_setting.
     */
    public boolean isReserveEnableSetting() {
        if (has(RESERVE_ENABLE_SETTING))
            reserveEnableSetting = getBoolean(RESERVE_ENABLE_SETTING);
        else
            reserveEnableSetting = true;
        return reserveEnableSetting;
    }

    public void setReserveEnableSetting(boolean reserveEnableSetting) {
        put(RESERVE_ENABLE_SETTING, reserveEnableSetting);
        this.reserveEnableSetting = reserveEnableSetting;
    }

    private boolean closeReserveDisableSetting;

    public boolean isCloseReserveDisableSetting() {
        closeReserveDisableSetting = getBoolean(CLOSE_RESERVE_DISABLE_SETTING);
        return closeReserveDisableSetting;
    }

    public void setCloseReserveDisableSetting(boolean closeReserveDisableSetting) {
        put(CLOSE_RESERVE_DISABLE_SETTING, closeReserveDisableSetting);
        this.closeReserveDisableSetting = closeReserveDisableSetting;
    }

    private boolean useServerTime;

    /**
     * Local counterpart is both_tag_use_server_time, with a default of false when loading.
     */
    public boolean isUseServerTime() {
        useServerTime = getBoolean(USE_SERVER_TIME);
        return useServerTime;
    }

    public void setUseServerTime(boolean useServerTime) {
        put(USE_SERVER_TIME, useServerTime);
        this.useServerTime = useServerTime;
    }

    private boolean hideActivityTask;

    /**
     * The getter falls back to false, while loadAllLocalData takes its default from
     * DeviceUtil.defaultHideActivityTask(). An empty object and a device without the preference
     * can therefore disagree.
     */
    public boolean isHideActivityTask() {
        if (has(HIDE_ACTIVITY_TASK))
            hideActivityTask = getBoolean(HIDE_ACTIVITY_TASK);
        else
            hideActivityTask = false;
        return hideActivityTask;
    }

    public void setHideActivityTask(boolean hideActivityTask) {
        put(HIDE_ACTIVITY_TASK, hideActivityTask);
        this.hideActivityTask = hideActivityTask;
    }

    private boolean blockVivoMiuiRecent;

    /**
     * Returns false when the key is absent, the same default loadAllLocalData uses for
     * both_tag_block_vivo_miui_recent.
     */
    public boolean isBlockVivoMiuiRecent() {
        if (has(BLOCK_VIVO_MIUI_RECENT))
            blockVivoMiuiRecent = getBoolean(BLOCK_VIVO_MIUI_RECENT);
        else
            blockVivoMiuiRecent = false;
        return blockVivoMiuiRecent;
    }

    public void setBlockVivoMiuiRecent(boolean blockVivoMiuiRecent) {
        put(BLOCK_VIVO_MIUI_RECENT, blockVivoMiuiRecent);
        this.blockVivoMiuiRecent = blockVivoMiuiRecent;
    }

    public void setShowPunishWhenFinishSleep(boolean showPunishWhenFinishSleep) {
        put(SHOW_PUNISH_WHEN_FINISH_SHEEP, showPunishWhenFinishSleep);
        this.showPunishWhenFinishSleep = showPunishWhenFinishSleep;
    }

    /**
     * Uses the key SHOW_PUNISH_WHEN_FINISH_SHEEP and returns true when it is absent. Locally it
     * maps to both_tag_show_result_when_finish_sleep.
     */
    public boolean isShowPunishWhenFinishSleep() {
        if (has(SHOW_PUNISH_WHEN_FINISH_SHEEP))
            showPunishWhenFinishSleep = getBoolean(SHOW_PUNISH_WHEN_FINISH_SHEEP);
        else
            showPunishWhenFinishSleep = true;
        return showPunishWhenFinishSleep;
    }

    /**
     * Returns true when the key is absent. Locally it maps to both_tag_is_sleep_nofity.
     */
    public boolean isSleepNotify() {
        if (has(SLEEP_NOTIFY))
            sleepNotify = getBoolean(SLEEP_NOTIFY);
        else
            sleepNotify = true;
        return sleepNotify;
    }

    public void setSleepNotify(boolean sleepNotify) {
        put(SLEEP_NOTIFY, sleepNotify);
        this.sleepNotify = sleepNotify;
    }

    public boolean isSleepNotifyToStart() {
        if (has(SLEEP_NOTIFY_TO_START))
            sleepNotifyToStart = getBoolean(SLEEP_NOTIFY_TO_START);
        else
            sleepNotifyToStart = true;
        return sleepNotifyToStart;
    }

    public void setSleepNotifyToStart(boolean sleepNotifyToStart) {
        put(SLEEP_NOTIFY_TO_START, sleepNotifyToStart);
        this.sleepNotifyToStart = sleepNotifyToStart;
    }

    /**
     * Returns true when the key is absent. Locally it maps to both_tag_is_sleep_monitor_run.
     */
    public boolean isSleepRun() {
        if (has(SLEEP_RUN))
            sleepRun = getBoolean(SLEEP_RUN);
        else
            sleepRun = true;
        return sleepRun;
    }

    public void setSleepRun(boolean sleepRun) {
        put(SLEEP_RUN, sleepRun);
        this.sleepRun = sleepRun;
    }


    /**
     * Boolean caches for the getters declared above and below. Like the other caches, none of them
     * is read back into the stored object.
     */
    private boolean showPunishWhenFinishSleep, showWhiteNoiseInNotice, showUsageInNotice, sleepNotify, sleepNotifyToStart, diyNoticeContentTextColor, showLogoInNotice,
            sleepRun, disableDeal, disableRefundDeal, autoRefundDealWhenEnoughPoint, hideStatusIcon, forbiddenWasteTimeInGetaway, checkScreenState, antiSystemUiInPunish, antiXiaoAiInPunish;

    /**
     * No presence check. loadAllLocalData fills it from both_tag_monitor_white_list_open with a
     * default of false.
     */
    public boolean isMonitorWhiteList() {
        monitorWhiteList = getBoolean(MONITOR_WHITE_LIST);
        return monitorWhiteList;
    }

    public void setMonitorWhiteList(boolean monitorWhiteList) {
        put(MONITOR_WHITE_LIST, monitorWhiteList);
        this.monitorWhiteList = monitorWhiteList;
    }

    private boolean monitorWhiteList;

    public boolean isDisableDeal() {
        disableDeal = getBoolean(DISABLE_DEAL);
        return disableDeal;
    }

    public void setDisableDeal(boolean disableDeal) {
        put(DISABLE_DEAL, disableDeal);
        this.disableDeal = disableDeal;
    }

    public boolean isDisableRefundDeal() {
        disableRefundDeal = getBoolean(DISABLE_REFUND_DEAL);
        return disableRefundDeal;
    }

    /**
     * Loaded from and applied to main_tag_auto_refund_deal_when_enough_point, with a default of
     * false when loading.
     */
    public boolean isAutoRefundDealWhenEnoughPoint() {
        autoRefundDealWhenEnoughPoint = getBoolean(AUTO_REFUND_DEAL_WHEN_ENOUGH_POINT);
        return autoRefundDealWhenEnoughPoint;
    }

    public void setAutoRefundDealWhenEnoughPoint(boolean autoRefundDealWhenEnoughPoint) {
        put(AUTO_REFUND_DEAL_WHEN_ENOUGH_POINT, autoRefundDealWhenEnoughPoint);
        this.autoRefundDealWhenEnoughPoint = autoRefundDealWhenEnoughPoint;
    }

    /**
     * The presence test uses the literal "showPunishPointDialog", which equals
     * SHOW_PUNISH_POINT_DIALOG's value, so both branches refer to one key. The result is true when
     * that key is absent.
     */
    public boolean isShowPunishPointDialog() {
        if (has("showPunishPointDialog")) {
            showPunishPointDialog = getBoolean(SHOW_PUNISH_POINT_DIALOG);
        } else {
            showPunishPointDialog = true;
        }
        return showPunishPointDialog;
    }

    public void setShowPunishPointDialog(boolean showPunishPointDialog) {
        put(SHOW_PUNISH_POINT_DIALOG, showPunishPointDialog);
        this.showPunishPointDialog = showPunishPointDialog;
    }

    /**
     * Stores the 0/1/2 state under ANTI_XIAO_AI_STATE. loadAllLocalData computes 2 if
     * both_tag_anti_xiao_ai is true, else 1 if both_tag_anti_xiao_ai_only_in_monitor is true, else
     * 0.
     */
    public void setAntiXiaoAi(int antiXiaoAi) {
        put(ANTI_XIAO_AI_STATE, antiXiaoAi);
        this.antiXiaoAi = antiXiaoAi;

    }

    /**
     * Same 0/1/2 encoding under ANTI_SYSTEM_UI_STATE, built from both_tag_anti_system_ui and
     * both_tag_anti_system_ui_only_in_monitor.
     */
    public void setAntiSystemUi(int antiSystemUi) {
        put(ANTI_SYSTEM_UI_STATE, antiSystemUi);
        this.antiSystemUi = antiSystemUi;
    }


    /**
     * Returns true when the key is absent. loadAllLocalData fills none of the four auto clock-in
     * keys, so an object built from local data applies true to each auto_clock_in_*_when_day_end
     * preference until a setter changes it.
     */
    public boolean isAutoClockInWakeUp() {
        if (has(AUTO_CLOCK_IN_WAKE_UP)) {
            autoClockInWakeUp = getBoolean(AUTO_CLOCK_IN_WAKE_UP);
        } else {
            autoClockInWakeUp = true;
        }
        return autoClockInWakeUp;
    }

    public void setAutoClockInWakeUp(boolean autoClockInWakeUp) {
        put(AUTO_CLOCK_IN_WAKE_UP, autoClockInWakeUp);
        this.autoClockInWakeUp = autoClockInWakeUp;
    }

    public boolean isAutoClockInSleep() {
        if (has(AUTO_CLOCK_IN_SLEEP)) {
            autoClockInSleep = getBoolean(AUTO_CLOCK_IN_SLEEP);
        } else {
            autoClockInSleep = true;
        }
        return autoClockInSleep;
    }

    public void setAutoClockInSleep(boolean autoClockInSleep) {
        put(AUTO_CLOCK_IN_SLEEP, autoClockInSleep);
        this.autoClockInSleep = autoClockInSleep;
    }

    public boolean isAutoClockInPomo() {
        if (has(AUTO_CLOCK_IN_POMO)) {
            autoClockInPomo = getBoolean(AUTO_CLOCK_IN_POMO);
        } else {
            autoClockInPomo = true;
        }
        return autoClockInPomo;
    }

    public void setAutoClockInPomo(boolean autoClockInPomo) {
        put(AUTO_CLOCK_IN_POMO, autoClockInPomo);
        this.autoClockInPomo = autoClockInPomo;
    }

    public boolean isAutoClockInMonitor() {
        if (has(AUTO_CLOCK_IN_MONITOR)) {
            autoClockInMonitor = getBoolean(AUTO_CLOCK_IN_MONITOR);
        } else {
            autoClockInMonitor = true;
        }
        return autoClockInMonitor;
    }

    public void setAutoClockInMonitor(boolean autoClockInMonitor) {
        put(AUTO_CLOCK_IN_MONITOR, autoClockInMonitor);
        this.autoClockInMonitor = autoClockInMonitor;
    }

    /**
     * No presence check, so an absent key yields whatever the inherited getInt gives.
     * applyAllDataToLocal then treats any value other than 1 or 2 as off.
     */
    public int getAntiXiaoAi() {
        antiXiaoAi = getInt(ANTI_XIAO_AI_STATE);
        return antiXiaoAi;

    }

    public int getAntiSystemUi() {
        antiSystemUi = getInt(ANTI_SYSTEM_UI_STATE);
        return antiSystemUi;
    }

    public void setAntiXiaoAiInPunish(boolean antiXiaoAiInPunish) {
        put(ANTI_XIAO_AI_IN_PUNISH, antiXiaoAiInPunish);
        this.antiXiaoAiInPunish = antiXiaoAiInPunish;
    }

    public void setAntiSystemUiInPunish(boolean antiSystemUiInPunish) {
        put(ANTI_SYSTEM_UI_IN_PUNISH, antiSystemUiInPunish);
        this.antiSystemUiInPunish = antiSystemUiInPunish;
    }

    /**
     * Local counterpart is both_tag_anti_xiao_ai_only_in_punish, a separate flag from the 0/1/2
     * state.
     */
    public boolean isAntiXiaoAiInPunish() {
        antiXiaoAiInPunish = getBoolean(ANTI_XIAO_AI_IN_PUNISH);
        return antiXiaoAiInPunish;
    }

    /**
     * Local counterpart is both_tag_anti_system_ui_only_in_punish, a separate flag from the 0/1/2
     * state.
     */
    public boolean getAntiSystemUiInPunish() {
        antiSystemUiInPunish = getBoolean(ANTI_SYSTEM_UI_IN_PUNISH);
        return antiSystemUiInPunish;
    }

    /**
     * Loaded from and applied to forbidden_waste_time_in_getaway, with a default of false when
     * loading.
     */
    public boolean isForbiddenWasteTimeInGetaway() {
        forbiddenWasteTimeInGetaway = getBoolean(FORBIDDEN_WASTE_TIME_IN_GETAWAY);
        return forbiddenWasteTimeInGetaway;
    }

    public void setForbiddenWasteTimeInGetaway(boolean forbiddenWasteTimeInGetaway) {
        put(FORBIDDEN_WASTE_TIME_IN_GETAWAY, forbiddenWasteTimeInGetaway);
        this.forbiddenWasteTimeInGetaway = forbiddenWasteTimeInGetaway;
    }

    /**
     * Loaded from and applied to check_screen_state, with a default of false when loading.
     */
    public boolean isCheckScreenState() {
        checkScreenState = getBoolean(CHECK_SCREEN_STATE);
        return checkScreenState;
    }

    public void setCheckScreenState(boolean checkScreenState) {
        put(CHECK_SCREEN_STATE, checkScreenState);
        this.checkScreenState = checkScreenState;
    }

    private boolean showPunishPointDialog;
    private int antiSystemUi, antiXiaoAi, superStrickPressedTimesToSkip;

    public void setHideStatusIcon(boolean hideStatusIcon) {
        put(HIDE_STATUS_ICON, hideStatusIcon);
        this.hideStatusIcon = hideStatusIcon;
    }

    /**
     * Local counterpart is both_tag_is_hide_status, with a default of false when loading.
     */
    public boolean isHideStatusIcon() {
        hideStatusIcon = getBoolean(HIDE_STATUS_ICON);
        return hideStatusIcon;
    }

    /**
     * Stored under AUTO_CHECK_PERMISSION. loadAllLocalData fills it from auto_check_permission
     * with a default of true, while applyAllDataToLocal does not write it back.
     */
    public boolean isAutoCheck() {
        autoCheck = getBoolean(AUTO_CHECK_PERMISSION);
        return autoCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        put(AUTO_CHECK_PERMISSION, autoCheck);
        this.autoCheck = autoCheck;
    }

    /**
     * More boolean caches. The auto clock-in and show-punish fields are assigned on every getter
     * call, including the default branches.
     */
    private boolean autoCheck, autoClockInWakeUp, autoClockInSleep, autoClockInPomo, autoClockInMonitor, showPunishWhenFinish, showPunishWhenFinishSub, showPunishWhenFinishMonitor;

    /**
     * No presence check, unlike the sleep and sub variants. loadAllLocalData fills it from
     * both_tag_show_result_when_finish_monitor with a default of false.
     */
    public boolean isShowPunishWhenFinishMonitor() {
        showPunishWhenFinishMonitor = getBoolean(SHOW_PUNISH_WHEN_FINISH_MONITOR);
        return showPunishWhenFinishMonitor;
    }

    public void setShowPunishWhenFinishMonitor(boolean showPunishWhenFinishMonitor) {
        put(SHOW_PUNISH_WHEN_FINISH_MONITOR, showPunishWhenFinishMonitor);
        this.showPunishWhenFinishMonitor = showPunishWhenFinishMonitor;
    }

    private boolean punishNoticeAfterPunish;

    /**
     * Loaded from both_tag_app_monitor_punish_notice with a default of true.
     */
    public boolean isAppMonitorPunishNotice() {
        appMonitorPunishNotice = getBoolean(APP_MONITOR_PUNISH_NOTICE);
        return appMonitorPunishNotice;
    }

    public void setAppMonitorPunishNotice(boolean appMonitorPunishNotice) {
        put(APP_MONITOR_PUNISH_NOTICE, appMonitorPunishNotice);
        this.appMonitorPunishNotice = appMonitorPunishNotice;
    }

    /**
     * Returns true when the key is absent, matching loadAllLocalData's default for
     * both_tag_app_monitor_punish_toast.
     */
    public boolean isAppMonitorPunishToast() {
        if (has(APP_MONITOR_PUNISH_TOAST))
            appMonitorPunishToast = getBoolean(APP_MONITOR_PUNISH_TOAST);
        else
            appMonitorPunishToast = true;
        return appMonitorPunishToast;
    }

    public void setAppMonitorPunishToast(boolean appMonitorPunishToast) {
        put(APP_MONITOR_PUNISH_TOAST, appMonitorPunishToast);
        this.appMonitorPunishToast = appMonitorPunishToast;
    }

    /**
     * Stored under APP_MONITOR_EFFECT_IN_PAUSE, whose value is "appPunishEffectInPause". Locally
     * it maps to both_tag_app_monitor_effect_in_pause.
     */
    public boolean isAppPunishEffectInPause() {
        appPunishEffectInPause = getBoolean(APP_MONITOR_EFFECT_IN_PAUSE);
        return appPunishEffectInPause;
    }

    public void setAppPunishEffectInPause(boolean appPunishEffectInPause) {
        put(APP_MONITOR_EFFECT_IN_PAUSE, appPunishEffectInPause);
        this.appPunishEffectInPause = appPunishEffectInPause;
    }

    private int appMonitorPunishTime;

    /**
     * When the key is absent, this falls back to the local both_tag_app_monitor_punish_time
     * preference with a default of 1. An object lacking the key therefore applies the device's
     * current value unchanged.
     */
    public int getAppMonitorPunishTime() {
        if (has(APP_MONITOR_PUNISH_TIME))
            appMonitorPunishTime = getInt(APP_MONITOR_PUNISH_TIME);
        else
            appMonitorPunishTime = PreferenceHelper.getInt("both_tag_app_monitor_punish_time", 1);
        return appMonitorPunishTime;
    }

    public void setAppMonitorPunishTime(int appMonitorPunishTime) {
        put(APP_MONITOR_PUNISH_TIME, appMonitorPunishTime);
        this.appMonitorPunishTime = appMonitorPunishTime;
    }

    public void setAppPunishViewBackgroundAlpha(int appPunishViewBackgroundAlpha) {
        this.appPunishViewBackgroundAlpha = appPunishViewBackgroundAlpha;
        put(APP_PUNISH_VIEW_BACKGROUND_ALPHA, appPunishViewBackgroundAlpha);
        this.appPunishViewBackgroundAlpha = appPunishViewBackgroundAlpha;
    }

    private boolean appMonitorPunishNotice, appMonitorPunishToast, appPunishEffectInPause;

    /**
     * Holds the process-wide instance in a public static field that other code can replace.
     * getInstance3 returns it as is, without the lazy loading done in SettingsSaver.getInstance,
     * and setInstance swaps it and returns its argument.
     */
    public static class InstanceHolder {
        public static SettingsSaver getInstance3() {
            return instance;
        }

        public static SettingsSaver setInstance(SettingsSaver setInstance) {
            instance = setInstance;
            return setInstance;
        }

        /**
         * Created when the holder class is first used. Its load flag starts false, so the first
         * SettingsSaver.getInstance call fills it from local preferences.
         */
        public static SettingsSaver instance = new SettingsSaver();
    }

    /**
     * Baseline copy of operations, taken once in getInstance right after the first
     * loadAllLocalData. Until then it is empty, so on an instance that never went through
     * getInstance every recorded operation counts as a change in saveInBackgroundNew.
     */
    private ConcurrentMap<String, ObjectFieldOperation> copiedOperations = new ConcurrentHashMap<>();

    /**
     * Double-checked lazy fill: the volatile flag is read once without the lock and again inside
     * it, so loadAllLocalData runs at most once per instance that is reached this way. After
     * loading, the flag is set and operations is copied, so later setter calls show up as
     * differences from the baseline. Later calls skip the lock and return the same object until
     * setInstance replaces it.
     */
    public static SettingsSaver getInstance() {
        if (!InstanceHolder.getInstance3().hadCallLoadAllLocalData) {
            synchronized (SettingsSaver.class) {
                if (!InstanceHolder.getInstance3().hadCallLoadAllLocalData) {
                    InstanceHolder.getInstance3().loadAllLocalData();
                    InstanceHolder.getInstance3().hadCallLoadAllLocalData = true;
                    InstanceHolder.getInstance3().copiedOperations = new ConcurrentHashMap<>(InstanceHolder.getInstance3().operations);
                }
            }
        }
        return InstanceHolder.getInstance3();
    }

    /**
     * Volatile so that the unlocked read in getInstance sees a true written by another thread
     * inside the lock.
     */
    private volatile boolean hadCallLoadAllLocalData = false;

    /**
     * Tells the inherited saving logic which id on the user record points at this saver.
     * setIdToUser writes that same field.
     */
    @Override
    public String getSaverIdFromUser(LeanCloudUser user) {
        return user.getSettingsSaverId();
    }

    /**
     * Re-embeds OtherSettingSaver's current local data as JSON under OTHER_SETTINGS_JSON, so a
     * following save carries it.
     */
    public void refreshOtherSettingSaverJson() {
        setOtherSettingSaverJson(OtherSettingSaver.loadAllLocalData());
    }

    /**
     * Change test first, upload second. The loop walks the union of baseline and current keys,
     * compares each key's operation value, uses null for a side that lacks the key, and stops at
     * the first pair ObjectEquals.areEqual reports as unequal. Example: a baseline pomoRingType of
     * 0 and a current value of 2 count as a change. If every key matches, the method logs and
     * returns without uploading.
     */
    @Override
    public void saveInBackgroundNew() {
        boolean isChanged = false;
        Set<String> keys = new HashSet<>();
        keys.addAll(copiedOperations.keySet());
        keys.addAll(operations.keySet());
        for (String key : keys) {
            ObjectFieldOperation objectFieldOperation1 = copiedOperations.get(key);
            ObjectFieldOperation objectFieldOperation2 = operations.get(key);
            Object objectFieldOperation1V = objectFieldOperation1 != null ? objectFieldOperation1.getValue() : null;
            Object objectFieldOperation2V = objectFieldOperation2 != null ? objectFieldOperation2.getValue() : null;
            if (!ObjectEquals.areEqual(objectFieldOperation1V, objectFieldOperation2V)) {
                isChanged = true;
                break;
            }
        }
        if (!isChanged) {
            Logger.debug("SettingsSaver not Changed");
            return;
        }
        // Replaces the shared instance under the same lock getInstance uses. The next getInstance
        // call then gets a new object whose flag is false, so it reloads from local preferences
        // and takes a fresh baseline, while the upload below still runs on this old object.
        synchronized (SettingsSaver.class) {
            InstanceHolder.setInstance(new SettingsSaver());
        }
        super.saveInBackground(new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markSettingUploaded(SettingsSaver.this);
            }
        });

    }

    /**
     * Writes this object's settings into PreferenceHelper. It reads through the getters, so absent
     * keys get the getters' constants or current local values. Where loadAllLocalData and this
     * method pair the same stored key with the same preference key, a value loaded from a device
     * is written back to the same preference after a restore.
     */
    @Override
    public void applyAllDataToLocal() {
        PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start", isPomoAutoStart());
        PreferenceHelper.putInt("both_tag_pomodoro_ring_type", getPomoRingType());
        PreferenceHelper.putInt("both_tag_pomodoro_ring_rest_type", getPomoRingRestType());
        PreferenceHelper.putBoolean("both_tag_pomodoro_notify", isPomoVerb());
        PreferenceHelper.putLong("both_tag_pomodoro_vibtrator_length", getVibratorLength());
        PreferenceHelper.putBoolean("both_tag_pomodoro_show_notify", isPomoNotify());
        PreferenceHelper.putBoolean("both_tag_pomodoro_screen_on", isPomoScreenOn());
        PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start_notify", isPomoAutoStartNotify());
        PreferenceHelper.putBoolean("both_tag_show_punish_when_finish_sub", isShowPunishWhenFinishSub());
        PreferenceHelper.putBoolean("both_tag_show_punish_when_finish", isShowPunishWhenFinish());
        PreferenceHelper.putBoolean("both_tag_is_punish_monitor_run", isPunishRun());
        PreferenceHelper.putInt("both_tag_punish_notice_time", getPunishNoticeTime());
        PreferenceHelper.putBoolean("both_tag_punish_notice_after_punish", isPunishNoticeAfterPunish());
        PreferenceHelper.putBoolean("both_tag_punish_monitor_all_day", isPunishAllDay());
        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_length", getMonitorAllDayLength());
        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_interval", getMonitorAllDayInterval());
        PreferenceHelper.putInt("both_tag_punish_monitor_all_day_punish", getMonitorAllDayPunish());
        PreferenceHelper.putLong("both_tag_punish_monitor_all_day_start", getMonitorAllDayStart());
        PreferenceHelper.putInt("both_tag_app_monitor_punish_view_bacground_alpha", getAppPunishViewBackgroundAlpha());
        PreferenceHelper.putBoolean("both_tag_monitor_white_list_open", isMonitorWhiteList());
        PreferenceHelper.putInt("both_tag_app_monitor_punish_time", getAppMonitorPunishTime());
        PreferenceHelper.putBoolean("both_tag_app_monitor_punish_notice", isAppMonitorPunishNotice());
        PreferenceHelper.putBoolean("both_tag_app_monitor_punish_toast", isAppMonitorPunishToast());
        PreferenceHelper.putBoolean("both_tag_app_monitor_effect_in_pause", isAppPunishEffectInPause());
        PreferenceHelper.putLong("both_tag_default_monitor_app_list_id", getDefaultMonitorAppListId());
        PreferenceHelper.putBoolean("both_tag_is_sleep_monitor_run", isSleepRun());
        PreferenceHelper.putBoolean("both_tag_is_sleep_nofity", isSleepNotify());
        PreferenceHelper.putBoolean("both_tag_is_sleep_nofity_to_start", isSleepNotifyToStart());
        PreferenceHelper.putBoolean("both_tag_show_result_when_finish_sleep", isShowPunishWhenFinishSleep());
        PreferenceHelper.putBoolean("both_tag_show_result_when_finish_monitor", isShowPunishWhenFinishMonitor());
        PreferenceHelper.putBoolean("both_tag_show_punish_point_dialog", isShowPunishPointDialog());
        PreferenceHelper.putBoolean("both_tag_disable_deal", isDisableDeal());
        PreferenceHelper.putBoolean("both_tag_is_run_service", isServiceRun());
        PreferenceHelper.putBoolean("both_tag_is_foreground", isForeground());
        PreferenceHelper.putBoolean("both_tag_is_hide_status", isHideStatusIcon());
        PreferenceHelper.putBoolean("check_screen_state", isCheckScreenState());
        // Expands the stored 0/1/2 state into two booleans: 1 sets only_in_monitor true and the
        // plain flag false, 2 does the reverse, and any other number, including 0, sets both
        // false. If both local flags were true, loadAllLocalData records 2, and this writes
        // only_in_monitor back as false.
        int antiXiaoAi = getAntiXiaoAi();
        if (antiXiaoAi == 1) {
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai_only_in_monitor", true);
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai", false);
        } else if (antiXiaoAi == 2) {
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai", true);
        } else {
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_xiao_ai", false);
        }
        // Same 0/1/2 expansion as above, applied to the anti system UI pair.
        int antiSystemUi = getAntiSystemUi();
        if (antiSystemUi == 1) {
            PreferenceHelper.putBoolean("both_tag_anti_system_ui_only_in_monitor", true);
            PreferenceHelper.putBoolean("both_tag_anti_system_ui", false);
        } else if (antiSystemUi == 2) {
            PreferenceHelper.putBoolean("both_tag_anti_system_ui_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_system_ui", true);
        } else {
            PreferenceHelper.putBoolean("both_tag_anti_system_ui_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_system_ui", false);
        }
        // Same 0/1/2 expansion again, applied to the anti_hw_super_save pair.
        int antiHuaWeiSuperSavePowerState = getAntiHuaWeiSuperSavePowerState();
        if (antiHuaWeiSuperSavePowerState == 1) {
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save_only_in_monitor", true);
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save", false);
        } else if (antiHuaWeiSuperSavePowerState == 2) {
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save", true);
        } else {
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save_only_in_monitor", false);
            PreferenceHelper.putBoolean("both_tag_anti_hw_super_save", false);
        }
        // A separate boolean with its own preference key, independent of the 0/1/2 state just
        // applied.
        PreferenceHelper.putBoolean("both_tag_anti_hua_wei_super_save_power", getAntiHuaWeiSuperSavePower());
        PreferenceHelper.putBoolean("both_tag_anti_system_ui_only_in_punish", getAntiSystemUiInPunish());
        PreferenceHelper.putBoolean("both_tag_anti_xiao_ai_only_in_punish", isAntiXiaoAiInPunish());
        PreferenceHelper.putBoolean("forbidden_waste_time_in_getaway", isForbiddenWasteTimeInGetaway());
        PreferenceHelper.putBoolean("both_tag_hide_activity_task", isHideActivityTask());
        PreferenceHelper.putBoolean("both_tag_block_vivo_miui_recent", isBlockVivoMiuiRecent());
        PreferenceHelper.putBoolean("both_tag_punish_over_wake_screen", isWakeScreenAfterScreen());
        PreferenceHelper.putInt("both_tag_delay_punish_in_pomo", getDelayPunishInPomo());
        PreferenceHelper.putInt("both_tag_delay_punish_in_monitor", getDelayPunishInMonitor());
        PreferenceHelper.putInt("both_tag_delay_punish_in_sleep", getDelayPunishInSleep());
        // getClearNotice has no presence check. loadAllLocalData fills it from
        // use_clear_notice_in_punish with a default of 0.
        PreferenceHelper.putInt("use_clear_notice_in_punish", getClearNotice());
        PreferenceHelper.putBoolean("use_clear_notice_in_punish_open_ring", isClearNoticeOpenRing());
        PreferenceHelper.putInt("both_tag_is_use_skip_punish", getJumpPunish());
        PreferenceHelper.putLong("both_tag_default_white_list_id", getDefaultWhiteListId());
        PreferenceHelper.putBoolean("add_app_locker_to_white_list", isAddAppLockerToWhiteList());
        PreferenceHelper.putBoolean("both_tag_is_strick_mode", isStrickMode());
        PreferenceHelper.putBoolean("both_tag_is_super_strick_mode", isSuperStrickMode());
        PreferenceHelper.putInt("both_tag_super_strick_press_btn_times_to_skip", getSuperStrickPressedTimesToSkip());
        PreferenceHelper.putBoolean("both_tag_close_screen_in_recent_tase", isCloseScreenInRecent());
        PreferenceHelper.putBoolean("both_tag_close_screen_in_home", isCloseScreenInHome());
        PreferenceHelper.putBoolean("both_tag_anti_long_back", isAntiLongBack());
        PreferenceHelper.putBoolean("both_tag_is_pause_in_call", isPauseInCall());
        PreferenceHelper.putBoolean("both_tag_is_pause_in_alarm", isPauseInAlarm());
        PreferenceHelper.putBoolean("both_tag_use_server_time", isUseServerTime());
        PreferenceHelper.putBoolean("use_reserve_enable_setting", isReserveEnableSetting());
        PreferenceHelper.putBoolean("close_reserve_disable_setting", isCloseReserveDisableSetting());
        PreferenceHelper.putInt("both_tag_time_zone_index", getTimeZone());
        PreferenceHelper.putBoolean("main_tag_show_usage_in_notice", isShowUsageInNotice());
        PreferenceHelper.putBoolean("main_tag_show_white_noise_in_notice", isShowWhiteNoiseInNotice());
        PreferenceHelper.putBoolean("both_tag_diy_notice_content_text_color", isDiyNoticeContentTextColor());
        PreferenceHelper.putBoolean("auto_clock_in_wake_up_when_day_end", isAutoClockInWakeUp());
        PreferenceHelper.putBoolean("auto_clock_in_pomo_when_day_end", isAutoClockInPomo());
        PreferenceHelper.putBoolean("auto_clock_in_monitor_when_day_end", isAutoClockInMonitor());
        PreferenceHelper.putBoolean("auto_clock_in_sleep_when_day_end", isAutoClockInSleep());
        PreferenceHelper.putBoolean("main_tag_auto_refund_deal_when_enough_point", isAutoRefundDealWhenEnoughPoint());
        PreferenceHelper.putString("main_tag_more_function_list", getMoreFunctionJson());
        // Hands the embedded JSON, or the empty string when the key is absent, to
        // OtherSettingSaver so it can write its own settings locally.
        OtherSettingSaver.applyAllDataToLocal(getOtherSettingSaverJson());
        // Makes this object the shared instance, so later getInstance calls return it. If its load
        // flag is still false, the next getInstance call runs loadAllLocalData on it, which
        // rereads the preferences just written and takes the baseline from them.
        InstanceHolder.setInstance(this);
    }

    /**
     * Fills this object from local preferences, one setter per setting, each reading a
     * PreferenceHelper key with its own default. The order between setters does not matter because
     * each writes its own key. In getInstance this runs under the class lock, and the puts it
     * makes are copied into copiedOperations right afterwards as the baseline.
     */
    @Override
    public void loadAllLocalData() {
        setPomoAutoStart(PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true));
        setPomoRingType(PreferenceHelper.getInt("both_tag_pomodoro_ring_type", 0));
        setPomoRingRestType(PreferenceHelper.getInt("both_tag_pomodoro_ring_rest_type", 0));
        setPomoVerb(PreferenceHelper.getBoolean("both_tag_pomodoro_notify", true));
        setVibratorLength(PreferenceHelper.getLong("both_tag_pomodoro_vibtrator_length", 500L));
        setPomoNotify(PreferenceHelper.getBoolean("both_tag_pomodoro_show_notify", true));
        setPomoScreenOn(PreferenceHelper.getBoolean("both_tag_pomodoro_screen_on", false));
        setPomoAutoStartNotify(PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start_notify", true));
        setShowPunishWhenFinishSub(PreferenceHelper.getBoolean("both_tag_show_punish_when_finish_sub", true));
        setShowPunishWhenFinish(PreferenceHelper.getBoolean("both_tag_show_punish_when_finish", true));
        setPunishRun(PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true));
        // Takes the notice time from PunishNoticeSettingCard rather than from a raw preference
        // key.
        setPunishNoticeTime(PunishNoticeSettingCard.getPunishNoticeTimeSecond());
        setPunishNoticeAfterPunish(PreferenceHelper.getBoolean("both_tag_punish_notice_after_punish", false));
        setPunishAllDay(PreferenceHelper.getBoolean("both_tag_punish_monitor_all_day", false));
        setMonitorAllDayLength(PreferenceHelper.getInt("both_tag_punish_monitor_all_day_length", 180));
        setMonitorAllDayInterval(PreferenceHelper.getInt("both_tag_punish_monitor_all_day_interval", 60));
        setMonitorAllDayPunish(PreferenceHelper.getInt("both_tag_punish_monitor_all_day_punish", 180));
        setMonitorAllDayStart(PreferenceHelper.getLong("both_tag_punish_monitor_all_day_start", 0L));
        setAppPunishViewBackgroundAlpha(PreferenceHelper.getInt("both_tag_app_monitor_punish_view_bacground_alpha", 20));
        setMonitorWhiteList(PreferenceHelper.getBoolean("both_tag_monitor_white_list_open", false));
        setAppMonitorPunishTime(PreferenceHelper.getInt("both_tag_app_monitor_punish_time", 1));
        setAppMonitorPunishNotice(PreferenceHelper.getBoolean("both_tag_app_monitor_punish_notice", true));
        setAppMonitorPunishToast(PreferenceHelper.getBoolean("both_tag_app_monitor_punish_toast", true));
        setAppPunishEffectInPause(PreferenceHelper.getBoolean("both_tag_app_monitor_effect_in_pause", false));
        setDefaultMonitorAppListId(PreferenceHelper.getLong("both_tag_default_monitor_app_list_id", 1L));
        setSleepRun(PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true));
        setSleepNotify(PreferenceHelper.getBoolean("both_tag_is_sleep_nofity", true));
        setSleepNotifyToStart(PreferenceHelper.getBoolean("both_tag_is_sleep_nofity_to_start", true));
        setShowPunishWhenFinishSleep(PreferenceHelper.getBoolean("both_tag_show_result_when_finish_sleep", true));
        setShowPunishWhenFinishMonitor(PreferenceHelper.getBoolean("both_tag_show_result_when_finish_monitor", false));
        setShowPunishPointDialog(PreferenceHelper.getBoolean("both_tag_show_punish_point_dialog", true));
        setDisableDeal(PreferenceHelper.getBoolean("both_tag_disable_deal", false));
        setAutoRefundDealWhenEnoughPoint(PreferenceHelper.getBoolean("main_tag_auto_refund_deal_when_enough_point", false));
        setServiceRun(PreferenceHelper.getBoolean("both_tag_is_run_service", true));
        setForeground(PreferenceHelper.getBoolean("both_tag_is_foreground", true));
        setHideStatusIcon(PreferenceHelper.getBoolean("both_tag_is_hide_status", false));
        setAutoCheck(PreferenceHelper.getBoolean("auto_check_permission", true));
        setCheckScreenState(PreferenceHelper.getBoolean("check_screen_state", false));
        setAntiHuaWeiSuperSavePower(PreferenceHelper.getBoolean("both_tag_anti_hua_wei_super_save_power", false));
        setAntiSystemUiInPunish(PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_punish", false));
        setAntiXiaoAiInPunish(PreferenceHelper.getBoolean("both_tag_anti_xiao_ai_only_in_punish", false));
        setForbiddenWasteTimeInGetaway(PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false));
        // The plain flag wins: true gives 2; otherwise a true only_in_monitor gives 1; otherwise
        // 0. Example: plain false and only_in_monitor true give 1, which applyAllDataToLocal turns
        // back into the same two values.
        setAntiXiaoAi(PreferenceHelper.getBoolean("both_tag_anti_xiao_ai", false) ? 2 : PreferenceHelper.getBoolean("both_tag_anti_xiao_ai_only_in_monitor", false) ? 1 : 0);
        setAntiSystemUi(PreferenceHelper.getBoolean("both_tag_anti_system_ui", false) ? 2 : PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_monitor", false) ? 1 : 0);
        setAntiHuaWeiSuperSavePowerState(PreferenceHelper.getBoolean("both_tag_anti_hw_super_save", false) ? 2 : PreferenceHelper.getBoolean("both_tag_anti_hw_super_save_only_in_monitor", false) ? 1 : 0);
        // The default comes from DeviceUtil.defaultHideActivityTask(), not from a constant, so a
        // device without this preference stores whatever that call returns.
        setHideActivityTask(PreferenceHelper.getBoolean("both_tag_hide_activity_task", DeviceUtil.defaultHideActivityTask()));
        setBlockVivoMiuiRecent(PreferenceHelper.getBoolean("both_tag_block_vivo_miui_recent", false));
        setWakeScreenAfterScreen(PreferenceHelper.getBoolean("both_tag_punish_over_wake_screen", false));
        // Reads both_tag_is_use_delay_punish with a default of 7.
        setDelayPunish(PreferenceHelper.getInt("both_tag_is_use_delay_punish", 7));
        setJumpPunish(PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7));
        setClearNotice(PreferenceHelper.getInt("use_clear_notice_in_punish", 0));
        setClearNoticeOpenRing(PreferenceHelper.getBoolean("use_clear_notice_in_punish_open_ring", true));
        setDefaultWhiteListId(PreferenceHelper.getLong("both_tag_default_white_list_id", 1L));
        setAddAppLockerToWhiteList(PreferenceHelper.getBoolean("add_app_locker_to_white_list", true));
        setStrickMode(PreferenceHelper.getBoolean("both_tag_is_strick_mode", false));
        setSuperStrickMode(PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false));
        setSuperStrickPressedTimesToSkip(PreferenceHelper.getInt("both_tag_super_strick_press_btn_times_to_skip", 10));
        setCloseScreenInRecent(PreferenceHelper.getBoolean("both_tag_close_screen_in_recent_tase", false));
        setCloseScreenInHome(PreferenceHelper.getBoolean("both_tag_close_screen_in_home", false));
        setAntiLongBack(PreferenceHelper.getBoolean("both_tag_anti_long_back", false));
        setPauseInCall(PreferenceHelper.getBoolean("both_tag_is_pause_in_call", false));
        setPauseInAlarm(PreferenceHelper.getBoolean("both_tag_is_pause_in_alarm", false));
        setReserveEnableSetting(PreferenceHelper.getBoolean("use_reserve_enable_setting", true));
        setCloseReserveDisableSetting(PreferenceHelper.getBoolean("close_reserve_disable_setting", false));
        setUseServerTime(PreferenceHelper.getBoolean("both_tag_use_server_time", false));
        setTimeZone(PreferenceHelper.getInt("both_tag_time_zone_index", 0));
        setShowUsageInNotice(PreferenceHelper.getBoolean("main_tag_show_usage_in_notice", true));
        setShowWhiteNoiseInNotice(PreferenceHelper.getBoolean("main_tag_show_white_noise_in_notice", true));
        setDiyNoticeContentTextColor(PreferenceHelper.getBoolean("both_tag_diy_notice_content_text_color", false));
        // Runs last, embedding OtherSettingSaver's snapshot so that it becomes part of the
        // baseline taken in getInstance.
        setOtherSettingSaverJson(OtherSettingSaver.loadAllLocalData());
    }

    /**
     * No presence check. The value is the int that loadAllLocalData took from
     * use_clear_notice_in_punish, with a default of 0.
     */
    public int getClearNotice() {
        clearNotice = getInt(CLEAR_NOTICE);
        return clearNotice;
    }

    private boolean clearNoticeOpenRing, clearNoticeOpenControl, clearNoticeWithDnd;

    /**
     * Returns true when the key is absent, matching loadAllLocalData's default for
     * use_clear_notice_in_punish_open_ring.
     */
    public boolean isClearNoticeOpenRing() {
        if (has(CLEAR_NOTICE_OPEN_RING)) {
            clearNoticeOpenRing = getBoolean(CLEAR_NOTICE_OPEN_RING);
        } else {
            clearNoticeOpenRing = true;
        }
        return clearNoticeOpenRing;
    }

    /**
     * Returns true when the key is absent. Neither bulk method touches CLEAR_NOTICE_WITH_DND.
     */
    public boolean isClearNoticeWithDnd() {
        if (has(CLEAR_NOTICE_WITH_DND)) {
            clearNoticeWithDnd = getBoolean(CLEAR_NOTICE_WITH_DND);
        } else {
            clearNoticeWithDnd = true;
        }
        return clearNoticeWithDnd;
    }

    /**
     * Returns false when the key is absent. Neither bulk method touches CLEAR_NOTICE_OPEN_CONTROL.
     */
    public boolean isClearNoticeOpenControl() {
        if (has(CLEAR_NOTICE_OPEN_CONTROL)) {
            clearNoticeOpenControl = getBoolean(CLEAR_NOTICE_OPEN_CONTROL);
        } else {
            clearNoticeOpenControl = false;
        }
        return clearNoticeOpenControl;
    }

    public int getDelayPunish() {
        delayPunish = getInt(DELAY_PUNISH);
        return delayPunish;
    }

    public void setDelayPunish(int delayPunish) {
        put(DELAY_PUNISH, delayPunish);
        this.delayPunish = delayPunish;
    }

    public void setClearNotice(int clearNotice) {
        put(CLEAR_NOTICE, clearNotice);
        this.clearNotice = clearNotice;
    }

    public void setClearNoticeOpenRing(boolean clearNoticeOpenRing) {
        put(CLEAR_NOTICE_OPEN_RING, clearNoticeOpenRing);
        this.clearNoticeOpenRing = clearNoticeOpenRing;
    }

    public void setClearNoticeOpenControl(boolean clearNoticeOpenControl) {
        put(CLEAR_NOTICE_OPEN_CONTROL, clearNoticeOpenControl);
        this.clearNoticeOpenControl = clearNoticeOpenControl;
    }

    public void setClearNoticeWithDnd(boolean clearNoticeWithDnd) {
        put(CLEAR_NOTICE_WITH_DND, clearNoticeWithDnd);
        this.clearNoticeWithDnd = clearNoticeWithDnd;
    }

    private int clearNotice, delayPunish, jumpPunish;
    private boolean addAppLockerToWhiteList;

    public void setAddAppLockerToWhiteList(boolean addAppLockerToWhiteList) {
        put(ADD_APP_LOCKER_TO_WHITE_LIST, addAppLockerToWhiteList);
        this.addAppLockerToWhiteList = addAppLockerToWhiteList;
    }

    /**
     * When the key is absent, this falls back to the local add_app_locker_to_white_list preference
     * with a default of true, the same key and default loadAllLocalData uses.
     */
    public boolean isAddAppLockerToWhiteList() {
        if (!has(ADD_APP_LOCKER_TO_WHITE_LIST)) {
            addAppLockerToWhiteList = PreferenceHelper.getBoolean("add_app_locker_to_white_list", true);
        } else {
            addAppLockerToWhiteList = getBoolean(ADD_APP_LOCKER_TO_WHITE_LIST);
        }
        return addAppLockerToWhiteList;
    }

    /**
     * Writes this object's id into the user record's settings saver field, the field
     * getSaverIdFromUser reads, linking the user to this saved object.
     */
    @Override
    public void setIdToUser(LeanCloudUser user) {
        user.setSettingsSaverId(getObjectId());
    }

}
