/*
 * Shows one row with the stored screen lock strength level and its description. A tap is refused
 * during a punish; otherwise a dialog picks a level, which is stored, applied to the preferences
 * and to SettingsSaver, saved in the background, and then announced to other cards by an event.
 * Static helpers read the pause length per job type and ask for confirmation before a strictness
 * switch is turned on.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.CardRefreshEvent;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import de.greenrobot.event.EventBus;

/**
 * The screen lock strength setting. The easy level (0 custom, 1 normal ... 5 brick) is stored under
 * "both_tag_punish_strick_esay_setting_level"; applying a level writes the strict modes, the skip
 * mask and the pause length of each job type that the level stands for.
 */
public class PunishStrickSettingCard extends AbsSettingCard {
    public static final String KEY_LEVEL = "both_tag_punish_strick_esay_setting_level";
    /**
     * The global pause length in minutes, one key per job type bit: 1 pomodoro, 2 phone
     * monitoring, 4 sleep. 0 means no pause.
     */
    public static final String KEY_PAUSE_MIN_PREFIX = "both_tag_punish_pause_min_";

    /**
     * Indexed by level, so level 3 maps to "强力"; any index outside 0 to 5 is treated as custom by
     * getLevelName.
     */
    public static final String[] levelNames = {"自定义", "普通", "中等", "强力", "超强", "地狱级"};
    /**
     * Pause minutes per level: level 1 gives 30, 2 gives 10, 3 gives 5, and 4 and 5 give 0 (no
     * pause). The -1 for custom is never written, because applyEasySettingLevel returns early for
     * level 0.
     */
    public static final int[] levelPauseMinutes = {-1, 30, 10, 5, 0, 0};

    public SwitchTextView levelSwitch;

    public PunishStrickSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        levelSwitch = new SwitchTextView(context);
        levelSwitch.setSwitchVisible(false);
        levelSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No strength change is allowed while a punish is running; the toast replaces the
                // dialog.
                if (PunishState.isPunishing()) {
                    ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                    return;
                }
                // The dialog preselects the stored level. The level is stored before refresh runs,
                // because refresh reads KEY_LEVEL to build the title and description; the event
                // then lets other cards reload settings this level has rewritten.
                DialogUtil.showEasySettingDialog((BaseActivity) context, PreferenceHelper.getInt(KEY_LEVEL, 0), level -> {
                    PreferenceHelper.putInt(KEY_LEVEL, level);
                    saveStrickLevel(level);
                    refresh();
                    EventBus.getDefault().post(new CardRefreshEvent());
                });
            }
        });
        layout.addView(levelSwitch);
        addView(layout);
        refresh();
    }

    @Override
    public void refresh() {
        int level = PreferenceHelper.getInt(KEY_LEVEL, 0);
        levelSwitch.showTitleAndDesc(getStrickTitle(level), getEasySettingLevelDesc(level));
    }

    /**
     * Out-of-range input falls back to the custom name, so 7 or -1 both give "自定义".
     */
    public static String getLevelName(int level) {
        if (level < 0 || level >= levelNames.length) {
            return levelNames[0];
        }
        return levelNames[level];
    }

    public static String getStrickTitle(int level) {
        return "屏保强度 - " + getLevelName(level);
    }

    /**
     * The default branch covers level 0 and any out-of-range value.
     */
    public static String getEasySettingLevelDesc(int level) {
        switch (level) {
            case 1:
                return "普通屏保：可以回到桌面\n可以使用屏保白名单APP\n可以跳过屏保\n可以暂停屏保30分钟";
            case 2:
                return "强力屏保：不可以回到桌面\n可以使用屏保白名单APP\n可以跳过屏保\n可以暂停屏保10分钟";
            case 3:
                return "强力屏保：不可以回到桌面\n可以使用屏保白名单APP\n不可以跳过屏保\n可以暂停屏保5分钟";
            case 4:
                return "强力屏保：不可以回到桌面\n可以使用屏保白名单APP\n不可以跳过屏保\n不可以暂停屏保";
            case 5:
                return "变砖屏保：自动关闭屏幕，手机几乎【变砖】\n不可以使用屏保白名单APP\n不可以跳过屏保\n不可以暂停屏保";
            default:
                return "屏保类型 - 自定义\n屏保白名单APP - 自定义\n跳过屏保 - 自定义\n暂停屏保 - 自定义";
        }
    }

    /**
     * Writes the settings of a fixed level. Level 0 (custom) keeps every setting as it is.
     */
    public static void applyEasySettingLevel(int level) {
        // Level 0 and invalid levels return before any write, which keeps custom settings intact.
        if (level < 1 || level >= levelNames.length) {
            return;
        }
        // Strict mode is on for levels 2 to 4 and super strict mode only for 5, so the two are
        // never on together; level 1 turns both off.
        PreferenceHelper.putBoolean("both_tag_is_strick_mode", level >= 2 && level <= 4);
        PreferenceHelper.putBoolean("both_tag_is_super_strick_mode", level == 5);
        // Levels 1 and 2 set all three job type bits (1, 2, 4) in the skip mask; levels 3 and up
        // clear it, so no punish can be skipped.
        PreferenceHelper.putInt("both_tag_is_use_skip_punish", level <= 2 ? 0b111 : 0);
        // Writes the same pause length for every job type; for example, level 2 stores 10 under
        // both_tag_punish_pause_min_1, _2 and _4.
        for (int type : new int[]{1, 2, 4}) {
            PreferenceHelper.putInt(KEY_PAUSE_MIN_PREFIX + type, levelPauseMinutes[level]);
        }
        // The same strict, super strict and skip values are mirrored into SettingsSaver, which is
        // refreshed after them; this method does not save it.
        SettingsSaver saver = SettingsSaver.getInstance();
        saver.setStrickMode(level >= 2 && level <= 4);
        saver.setSuperStrickMode(level == 5);
        saver.setJumpPunish(level <= 2 ? 0b111 : 0);
        saver.refreshOtherSettingSaverJson();
    }

    /**
     * Saving is a separate step from applying: a caller that only wants the values written can
     * call applyEasySettingLevel on its own.
     */
    public static void saveStrickLevel(int level) {
        applyEasySettingLevel(level);
        SettingsSaver.getInstance().saveInBackgroundNew();
    }

    /**
     * The global pause length in minutes for a job type bit; 0 when pausing is not allowed.
     */
    public static int getPauseMinByType(int type) {
        // A key that was never written reads as 0, which means pausing is not allowed.
        return PreferenceHelper.getInt(KEY_PAUSE_MIN_PREFIX + type, 0);
    }

    public static int getPauseMinutes(int punishType) {
        return getPauseMinByType(punishType);
    }

    /**
     * Turning a strictness switch off is immediate; turning it on asks first, because it cannot be
     * undone while a job is running.
     */
    public static void showStrictSetting(AppCompatActivity activity, SwitchTextView switchView) {
        // An already checked switch is turned off at once, with no confirmation.
        if (switchView.isSwitchChecked()) {
            switchView.setChecked(false);
            return;
        }
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "开启严格设置";
            }

            @Override
            public CharSequence getMessage() {
                return "开启【" + switchView.getText() + "】后，屏保和监督期间不能关闭，确定开启吗？";
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // The switch is turned on only on the positive button; cancelling leaves it off.
                switchView.setChecked(true);
            }
        });
    }

    public static void openPunishSetting(AppCompatActivity activity, SwitchTextView switchView) {
        showStrictSetting(activity, switchView);
    }
}
