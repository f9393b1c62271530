/*
 * Settings screen for the float view, built around three groups of preferences: the show mode
 * stored under KEY_EFFECT_TYPE as a MonitorMode name, four on/off switches, and a set of
 * long-press flags. Every listener writes the same value both to PreferenceHelper and to
 * FloatViewSaver, then asks TipViewController to reload so the running float view follows at once.
 * refresh reads the preferences back into the switches and labels, and onDestroy saves
 * FloatViewSaver in the background.
 */
package com.pl.getaway.component.Activity.settingfloat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.databinding.ActivitySettingFloatviewBinding;
import com.pl.getaway.db.MonitorMode;
import com.pl.getaway.db.setting.FloatViewSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.TipViewController;

import app.shared.PreferenceHelper;

import java.io.File;

/**
 * The float view's settings: when it shows, how it behaves, what a long press does, and the
 * entries to the settings of its expanded and its hidden look. Every change goes to the
 * preferences and to FloatViewSaver, which is saved when the screen closes.
 */
public class SettingFloatViewActivity extends BaseActivity {
    /**
     * Key shared by the preference and FloatViewSaver; the value is a MonitorMode constant name,
     * read back through getEffectType.
     */
    public static final String KEY_EFFECT_TYPE = "both_tag_float_view_show_effect_type";

    /** The backgrounds of the hidden float view, chosen by floatview_bg_position (2 by default). */
    public static int[] floatViewIcons = {
            R.drawable.bg_circle_white_solid,
            R.drawable.float_guild_control_shrinked,
            R.drawable.float_guild_control_expended,
    };

    /** The user's own picture for the hidden float view. */
    public static String hideImagePath = new File(GetAwayApplication.getInstance() == null ? new File(".")
            : GetAwayApplication.getInstance().getFilesDir(), "float_view_hide_image.png").getAbsolutePath();

    /** One name for each MonitorMode, in the order of its constants. */
    public static String[] showModeNames = {"不显示", "仅惩罚时显示", "仅监督时显示", "监督和惩罚时显示", "一直显示"};

    /**
     * Parallel to LONG_CLICK_NAMES: index i of one matches index i of the other, and index 1, lock
     * screen, is the one the lock-screen switch toggles.
     */
    private static final String[] LONG_CLICK_KEYS = {
            "floatview_long_click_open_float_setting",
            "floatview_long_click_lock_screen",
            "floatview_long_click_open_pomo",
            "floatview_long_click_start_positive_pomo",
            "floatview_long_click_open_setting",
    };
    private static final String[] LONG_CLICK_NAMES = {"打开悬浮窗设置", "锁屏", "打开番茄钟", "开始正向番茄钟", "打开设置"};

    private ActivitySettingFloatviewBinding binding;
    private Toolbar toolbar;

    /**
     * Maps a mode to its row in showModeNames and in the choice dialog by ordinal; a null mode
     * counts as inMonitorAndPunish.
     */
    public static int effectTypeToIndex(MonitorMode mode) {
        return mode == null ? MonitorMode.inMonitorAndPunish.ordinal() : mode.ordinal();
    }

    public static MonitorMode getEffectType() {
        // An absent preference yields inMonitorAndPunish as the default; a stored name that
        // matches no constant makes valueOf throw, and the catch falls back to the same default.
        try {
            return MonitorMode.valueOf(PreferenceHelper.getString(KEY_EFFECT_TYPE, MonitorMode.inMonitorAndPunish.name()));
        } catch (IllegalArgumentException e) {
            return MonitorMode.inMonitorAndPunish;
        }
    }

    /** Whether the float view shows at all. */
    public static boolean hasEffectType() {
        return getEffectType() != MonitorMode.none;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingFloatviewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("悬浮窗设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The plain switch knows only on and off: turning it on picks inMonitorAndPunish, whatever
        // finer mode was chosen before.
        binding.showFloatView.setOnCheckedChangeListener((buttonView, isChecked) ->
                setEffectType(isChecked ? MonitorMode.inMonitorAndPunish : MonitorMode.none));
        binding.showFloatViewTv.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("悬浮窗显示时机")
                .setSingleChoiceItems(showModeNames, effectTypeToIndex(getEffectType()), (dialog, which) -> {
                    // which is the dialog row, and the rows follow showModeNames, so
                    // values()[which] picks the mode at that ordinal.
                    setEffectType(MonitorMode.values()[which]);
                    dialog.dismiss();
                })
                .show());
        // The last argument says whether the switch shows the opposite of the stored flag; for
        // example floatview_is_touchable = false shows the isUntouchable switch as on.
        bindSwitch(binding.isStickView, "floatview_is_stick", false, false);
        bindSwitch(binding.isUntouchable, "floatview_is_touchable", false, true);
        bindSwitch(binding.isAutoHide, "float_is_remain_expanded", false, true);
        bindSwitch(binding.showWhenNearlyPunish, "float_is_show_when_nearly_punish", false, false);
        // Checked means action 1, lock screen; unchecked falls back to action 0, opening the float
        // settings, so some action stays chosen.
        binding.longClickToLockScreen.setOnCheckedChangeListener((buttonView, isChecked) ->
                setLongClickAction(isChecked ? 1 : 0));
        binding.longClickAction.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("长按悬浮窗")
                .setSingleChoiceItems(LONG_CLICK_NAMES, getLongClickAction(), (dialog, which) -> {
                    setLongClickAction(which);
                    dialog.dismiss();
                })
                .show());
        binding.setFloatViewInExpand.setOnClickListener(v -> startActivity(new Intent(this, SettingFloatViewInExpandUIActivity.class)));
        binding.setFloatViewInExpandUi.setOnClickListener(v -> startActivity(new Intent(this, SettingFloatViewInExpandUIActivity.class)));
        binding.setFloatViewInHideUi.setOnClickListener(v -> startActivity(new Intent(this, SettingFloatViewInHideActivity.class)));
        // Restores the defaults of both look screens and reloads the float view; the show mode,
        // switches and long-press choice on this screen keep their values.
        binding.setToDefault.setOnClickListener(v -> {
            SettingFloatViewInExpandUIActivity.resetToDefaults();
            SettingFloatViewInHideActivity.clearFloatViewPrefs();
            TipViewController.getInstance().reloadSettings();
        });
        refresh();
    }

    private void bindSwitch(com.pl.getaway.view.SwitchTextView view, String key, boolean def, boolean inverted) {
        // The shown state is the stored flag XOR inverted, and the listener applies the same XOR
        // back, so a round trip keeps the stored meaning.
        view.setSwitchChecked(PreferenceHelper.getBoolean(key, def) != inverted, true);
        view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean value = isChecked != inverted;
            PreferenceHelper.putBoolean(key, value);
            FloatViewSaver.getInstance().setValue(key, value);
            TipViewController.getInstance().reloadSettings();
        });
    }

    private void setEffectType(MonitorMode mode) {
        // The permission guide opens only for a visible mode, but the mode is saved either way.
        if (mode != MonitorMode.none && DeviceUtil.needOverlayPermission(this)) {
            SystemSettingGuides.openPermissionSetting(toolbar, SystemSettingGuides.getOverlayGuide());
        }
        PreferenceHelper.putString(KEY_EFFECT_TYPE, mode.name());
        FloatViewSaver.getInstance().setValue(KEY_EFFECT_TYPE, mode.name());
        TipViewController.getInstance().reloadSettings();
        refresh();
    }

    /**
     * Scans from index 1 and returns the first set flag; index 0 is never tested, so it is also
     * the result when no flag is set. Example: only floatview_long_click_open_pomo set returns 2.
     */
    private static int getLongClickAction() {
        for (int i = 1; i < LONG_CLICK_KEYS.length; i++) {
            if (PreferenceHelper.getBoolean(LONG_CLICK_KEYS[i], false)) {
                return i;
            }
        }
        return 0;
    }

    /** Long-press actions exclude one another: the chosen one is set and the others cleared. */
    private void setLongClickAction(int index) {
        // Every key is written, not just the chosen one, so any flag set before is cleared and
        // getLongClickAction afterwards finds the chosen index.
        for (int i = 0; i < LONG_CLICK_KEYS.length; i++) {
            PreferenceHelper.putBoolean(LONG_CLICK_KEYS[i], i == index);
            FloatViewSaver.getInstance().setValue(LONG_CLICK_KEYS[i], i == index);
        }
        TipViewController.getInstance().reloadSettings();
        refresh();
    }

    /**
     * Reads the stored values back rather than trusting the last click, so switches and labels
     * show what was actually saved.
     */
    private void refresh() {
        MonitorMode mode = getEffectType();
        binding.showFloatView.setSwitchChecked(mode != MonitorMode.none, true);
        binding.showFloatViewTv.setText(showModeNames[effectTypeToIndex(mode)]);
        int action = getLongClickAction();
        binding.longClickAction.setText("长按悬浮窗：" + LONG_CLICK_NAMES[action]);
        binding.longClickToLockScreen.setSwitchChecked(action == 1, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One background save persists all values set through setValue while this screen was open.
        FloatViewSaver.getInstance().saveInBackgroundNew();
    }
}
