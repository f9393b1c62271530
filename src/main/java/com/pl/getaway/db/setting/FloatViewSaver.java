/*
 * Copies floating-view and notification display settings between local preferences and a
 * cloud-synced key/value object. loadAllLocalData reads each preference with a default and stores
 * it through setValue, which marks the object changed so that saveInBackgroundNew only uploads
 * after something was loaded or set. applyAllDataToLocal goes the other way: it makes this object
 * the shared instance, then writes each value back to PreferenceHelper, replacing zero or
 * too-small numbers with fallbacks. The cloud object's id is read from and written to the
 * LeanCloudUser through getSaverIdFromUser and setIdToUser.
 */
package com.pl.getaway.db.setting;

import android.graphics.Color;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MonitorMode;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;

import app.shared.AbsPreferenceSaver;
import app.shared.PreferenceHelper;

@AVClassName("FloatViewSaver")
@Keep
public class FloatViewSaver extends AbsPreferenceSaver {

    public static final String FLOAT_VIEW_SAVER = "FloatViewSaver";

    /**
     * Set by setValue and cleared once saveInBackgroundNew has passed the object to the parent
     * save; values stored with put directly, bypassing setValue, do not set it.
     */
    private boolean hasChanged = false;

    /**
     * Returns whatever SingletonHolder currently holds, which starts as a fresh saver and becomes
     * the last saver that was applied to local preferences.
     */
    public static FloatViewSaver getInstance() {
        return SingletonHolder.getInstance();
    }

    // Holds the shared instance; applyAllDataToLocal() replaces it with the applied saver
    public static class SingletonHolder {
        public static FloatViewSaver instance = new FloatViewSaver();

        public static FloatViewSaver getInstance() {
            return instance;
        }

        /**
         * Returns its argument so the call can be chained; there is no locking, so the last caller
         * wins.
         */
        public static FloatViewSaver setInstance(FloatViewSaver floatViewSaver) {
            instance = floatViewSaver;
            return floatViewSaver;
        }
    }

    @Override
    public void applyAllDataToLocal() {
        // Registered first so that getInstance() afterwards returns the saver whose values are
        // being applied rather than the previous one.
        SingletonHolder.setInstance(this);
        MonitorMode mode;
        // valueOf throws for a null or unrecognised name, so any stored mode that is not a
        // MonitorMode constant falls back to inMonitorAndPunish, and the normalised name is what
        // gets written back.
        try {
            mode = MonitorMode.valueOf(getString("both_tag_float_view_show_effect_type"));
        }catch (Throwable e){
            mode = MonitorMode.inMonitorAndPunish;
        }
        PreferenceHelper.putString("both_tag_float_view_show_effect_type", mode.name());

        // Numeric values are read once and then normalised below, where 0 is treated as unset.
        int floatview_text_size = getInt("floatview_text_size_");
        int floatview_text_alpha = getInt("floatview_text_alpha");
        int floatview_alpha = getInt("floatview_alpha");
        int floatview_hide_alpha = getInt("floatview_hide_alpha");
        int floatview_diy_bg_color = getInt("floatview_diy_bg_color");
        float floatview_hide_size = (float) getDouble("floatview_hide_size");

        // A zero falls back to a fixed value, 14 for text size and 20 for the alphas; for example
        // a stored text size of 0 becomes 14 while 18 is kept. The alpha fallback of 20 is not the
        // 70 that loadAllLocalData uses as its preference default.
        PreferenceHelper.putInt("floatview_text_size_", floatview_text_size == 0 ? 14 : floatview_text_size);
        PreferenceHelper.putInt("floatview_text_alpha", floatview_text_alpha == 0 ? 20 : floatview_text_alpha);
        PreferenceHelper.putInt("floatview_alpha", floatview_alpha == 0 ? 20 : floatview_alpha);
        // The hide size is clamped from below, not only defaulted: 0 or 30 both become 50, while
        // 150 is kept.
        PreferenceHelper.putFloat("floatview_hide_size", floatview_hide_size < 50 ? 50 : floatview_hide_size);
        PreferenceHelper.putInt("floatview_hide_alpha", floatview_hide_alpha == 0 ? 20 : floatview_hide_alpha);
        // A stored color of 0, fully transparent black, cannot survive this step because it is
        // replaced by opaque white.
        PreferenceHelper.putInt("floatview_diy_bg_color", floatview_diy_bg_color == 0 ? Color.parseColor("#ffffffff") : floatview_diy_bg_color);
        // The text color is copied as is with no fallback, so 0 is written through unchanged.
        PreferenceHelper.putInt("floatview_text_color", getInt("floatview_text_color"));

        // Position uses a presence check instead of a zero check, so a stored 0 is kept and only
        // an absent key falls back to 2.
        PreferenceHelper.putInt("floatview_bg_position", has("floatview_bg_position") ? getInt("floatview_bg_position") : 2);

        // Boolean flags are copied unchanged, with no default of their own.
        PreferenceHelper.putBoolean("floatview_is_touchable", getBoolean("floatview_is_touchable"));
        PreferenceHelper.putBoolean("floatview_is_stick", getBoolean("floatview_is_stick"));
        PreferenceHelper.putBoolean("floatview_long_click_lock_screen", getBoolean("floatview_long_click_lock_screen"));
        PreferenceHelper.putBoolean("floatview_long_click_open_pomo", getBoolean("floatview_long_click_open_pomo"));
        PreferenceHelper.putBoolean("floatview_long_click_start_positive_pomo", getBoolean("floatview_long_click_start_positive_pomo"));
        PreferenceHelper.putBoolean("floatview_long_click_open_setting", getBoolean("floatview_long_click_open_setting"));

        // Unlike the other flags this one defaults to true: it is written false only when the key
        // is present and holds false, which matches the true default used in loadAllLocalData.
        PreferenceHelper.putBoolean("floatview_long_click_open_float_setting",!containsKey("floatview_long_click_open_float_setting") || getBoolean("floatview_long_click_open_float_setting"));
        PreferenceHelper.putBoolean("float_is_remain_expanded", getBoolean("float_is_remain_expanded"));
        PreferenceHelper.putBoolean("float_is_show_when_nearly_punish", getBoolean("float_is_show_when_nearly_punish"));

        PreferenceHelper.putBoolean("float_show_app_usage_today", getBoolean("float_show_app_usage_today"));
        PreferenceHelper.putBoolean("float_show_punish_current_white_app_left_time", getBoolean("float_show_punish_current_white_app_left_time"));
        PreferenceHelper.putBoolean("float_show_punish_current_white_app_all_day_left_time", getBoolean("float_show_punish_current_white_app_all_day_left_time"));
        PreferenceHelper.putBoolean("float_show_punish_current_app_left_time", getBoolean("float_show_punish_current_app_left_time"));
        PreferenceHelper.putBoolean("float_show_punish_current_app_all_day_left_time", getBoolean("float_show_punish_current_app_all_day_left_time"));
        PreferenceHelper.putBoolean("float_show_punish_info", getBoolean("float_show_punish_info"));
        PreferenceHelper.putBoolean("float_show_punish_left_time", getBoolean("float_show_punish_left_time"));
        PreferenceHelper.putBoolean("float_show_punish_allday_left_time", getBoolean("float_show_punish_allday_left_time"));
        PreferenceHelper.putBoolean("float_show_usage_today", getBoolean("float_show_usage_today"));

        // Notification text settings follow the same rules: the color is copied as is, and an
        // alpha of 0 is replaced by 20.
        int textAlpha = getInt("notice_text_alpha");
        PreferenceHelper.putInt("notice_text_color", getInt("notice_text_color"));
        PreferenceHelper.putInt("notice_text_alpha", textAlpha == 0 ? 20 : textAlpha);
    }

    @Override
    public String getSaverIdFromUser(LeanCloudUser leanCloudUser) {
        // Reads the id of the cloud object that holds these settings from the user record;
        // setIdToUser writes the current id back.
        return leanCloudUser.getFloatViewSaverId();
    }

    @Override
    public void loadAllLocalData() {
        // Each preference is read with its default and passed through setValue, so the object is
        // marked changed even when every value equals what the cloud already holds, and the next
        // saveInBackgroundNew uploads.
        setValue("both_tag_float_view_show_effect_type", PreferenceHelper.getString("both_tag_float_view_show_effect_type", MonitorMode.inMonitorAndPunish.name()));
        setValue("floatview_text_size_", PreferenceHelper.getInt("floatview_text_size_", 14));
        setValue("floatview_text_alpha", PreferenceHelper.getInt("floatview_text_alpha", 70));
        setValue("floatview_alpha", PreferenceHelper.getInt("floatview_alpha", 70));
        setValue("floatview_hide_size", PreferenceHelper.getFloat("floatview_hide_size", 150));
        setValue("floatview_hide_alpha", PreferenceHelper.getInt("floatview_hide_alpha", 70));
        setValue("floatview_diy_bg_color", PreferenceHelper.getInt("floatview_diy_bg_color", Color.parseColor("#ffffffff")));
        setValue("floatview_text_color", PreferenceHelper.getInt("floatview_text_color", Color.parseColor("#000000")));
        setValue("floatview_bg_position", PreferenceHelper.getInt("floatview_bg_position", 2));

        setValue("floatview_is_touchable", PreferenceHelper.getBoolean("floatview_is_touchable", false));
        setValue("floatview_is_stick", PreferenceHelper.getBoolean("floatview_is_stick", false));
        setValue("floatview_long_click_lock_screen", PreferenceHelper.getBoolean("floatview_long_click_lock_screen", false));
        setValue("floatview_long_click_open_pomo", PreferenceHelper.getBoolean("floatview_long_click_open_pomo", false));
        setValue("floatview_long_click_start_positive_pomo", PreferenceHelper.getBoolean("floatview_long_click_start_positive_pomo", false));
        setValue("floatview_long_click_open_setting", PreferenceHelper.getBoolean("floatview_long_click_open_setting", false));
        setValue("floatview_long_click_open_float_setting", PreferenceHelper.getBoolean("floatview_long_click_open_float_setting", true));
        setValue("float_is_remain_expanded", PreferenceHelper.getBoolean("float_is_remain_expanded", false));
        setValue("float_is_show_when_nearly_punish", PreferenceHelper.getBoolean("float_is_show_when_nearly_punish", false));

        setValue("float_show_app_usage_today", PreferenceHelper.getBoolean("float_show_app_usage_today", true));
        setValue("float_show_punish_current_white_app_left_time", PreferenceHelper.getBoolean("float_show_punish_current_white_app_left_time", true));
        setValue("float_show_punish_current_white_app_all_day_left_time", PreferenceHelper.getBoolean("float_show_punish_current_white_app_all_day_left_time", true));
        setValue("float_show_punish_current_app_left_time", PreferenceHelper.getBoolean("float_show_punish_current_app_left_time", true));
        setValue("float_show_punish_current_app_all_day_left_time", PreferenceHelper.getBoolean("float_show_punish_current_app_all_day_left_time", true));
        setValue("float_show_punish_info", PreferenceHelper.getBoolean("float_show_punish_info", true));
        setValue("float_show_punish_left_time", PreferenceHelper.getBoolean("float_show_punish_left_time", true));
        setValue("float_show_punish_allday_left_time", PreferenceHelper.getBoolean("float_show_punish_allday_left_time", false));
        setValue("float_show_usage_today", PreferenceHelper.getBoolean("float_show_usage_today", true));

        //通知栏设置
        setValue("notice_text_color", PreferenceHelper.getInt("notice_text_color", GetAwayApplication.getInstance().getResources().getColor(R.color.secondary_text)));
        setValue("notice_text_alpha", PreferenceHelper.getInt("notice_text_alpha", 70));
    }

    /**
     * Every load goes through here so that hasChanged tracks whether there is anything to upload.
     */
    public void setValue(String key, Object value) {
        put(key, value);
        hasChanged = true;
    }

    @Override
    public void saveInBackgroundNew() {
        // Skips the upload entirely when nothing has been set since the last save; the flag is
        // cleared only after the parent save call returns, so an exception thrown there leaves it
        // set.
        if (!hasChanged) {
            return;
        }
        super.saveInBackgroundNew();
        hasChanged = false;
    }

    @Override
    public void setIdToUser(LeanCloudUser leanCloudUser) {
        leanCloudUser.setFloatViewSaverId(getObjectId());
    }

}
