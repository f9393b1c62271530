/*
 * Decides, from the survey entries in the remote SettingConfig, whether to show a survey entrance
 * and whether to pop up a survey dialog, and records the user's answers in PreferenceHelper. Each
 * static check reloads the config through SettingConfig.parseSettingConfig, then drops entries
 * that lack url or recordSpName or whose endMillis has passed. The dialog path also reads three
 * kinds of preference key: a global never-show flag, one last-shown timestamp shared by all
 * entries, and a filled flag for each recordSpName. It writes these back when the dialog is shown
 * or answered.
 */
package com.pl.getaway.network.bean;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.util.List;

@Keep
public class WenjuanConfig {
    public String title;
    public String msg;
    public String url;
    public String recordSpName;
    public long endMillis;
    public long askAgainIntervalMillis;

    /**
     * 在安装满多久后才开始询问
     */
    public long afterInstallMillis;

    /**
     * Upper bound on how long ago the app was installed; a value of 0 or less turns this bound
     * off, just as it does for afterInstallMillis.
     */
    public long afterInstallMillisEnd;

    /**
     * Tries entries in list order and returns at the first one that shows, so each call shows at
     * most one dialog.
     */
    public static boolean checkShowWenjuanDialog(final BaseActivity mBaseActivity, boolean judgeByIntervalAndInstallTime) {
        List<WenjuanConfig> configs = SettingConfig.parseSettingConfig().getWenjuanConfig();
        if (configs == null) return false;
        for (WenjuanConfig config : configs) {
            if (checkShowWenjuanDialog(mBaseActivity, config, judgeByIntervalAndInstallTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any entry is complete and not expired; unlike the dialog path, it ignores
     * the preference flags and install age.
     */
    public static boolean checkShowWenjuanEntrance() {
        List<WenjuanConfig> configs = SettingConfig.parseSettingConfig().getWenjuanConfig();
        if (configs == null) return false;
        for (WenjuanConfig config : configs) {
            if (config == null || TextUtils.isEmpty(config.url) || TextUtils.isEmpty(config.recordSpName))
                continue;
            long nowDate = TimeUtil.getSyncedTimeMillis();
            if (nowDate > config.endMillis) {
                continue;
            }
            return true;
        }
        return false;
    }

    public static boolean checkShowWenjuanDialog(final BaseActivity mBaseActivity, WenjuanConfig config, boolean judgeByIntervalAndInstallTime) {
        if (config == null || TextUtils.isEmpty(config.url) || TextUtils.isEmpty(config.recordSpName))
            return false;
        long nowDate = TimeUtil.getSyncedTimeMillis();
        // An entry with endMillis left at 0 is excluded whenever the current time is positive.
        if (nowDate > config.endMillis) {
            return false;
        }
        // When the flag is true, every preference and install-age gate below is skipped, and any
        // complete, unexpired entry is shown.
        if (!judgeByIntervalAndInstallTime) {
            boolean neverShow = PreferenceHelper.get("main_tag_never_show_wenjuan_dialog_request", false);
            if (neverShow) {
                return false;
            }
            boolean already = PreferenceHelper.get("main_tag_already_fill_wenjuan_" + config.recordSpName, false);
            if (already) {
                return false;
            }
            long lastShow = PreferenceHelper.getLong("main_tag_last_show_wenjuan_dialog_millis", 0L);
            // The default lastShow of 0 lets the first prompt through. For example, with a
            // 86400000 ms interval and a prompt 10 hours ago, 36000000 < 86400000 returns false.
            if (nowDate - lastShow < config.askAgainIntervalMillis) {
                return false;
            }
            // Together with the check below, this builds an install-age window. With 3 days and 30
            // days, the dialog can appear only between day 3 and day 30 after the first install.
            if (config.afterInstallMillis > 0) {
                long dateInstall = ScheduleUtils.getFirstInstallDateMillis();
                if (nowDate - dateInstall < config.afterInstallMillis) {
                    return false;
                }
            }
            if (config.afterInstallMillisEnd > 0) {
                long dateInstall = ScheduleUtils.getFirstInstallDateMillis();
                if (nowDate - dateInstall > config.afterInstallMillisEnd) {
                    return false;
                }
            }
        }
        // Saved before the dialog is built, under one key shared by every entry, so showing any
        // survey delays all the others by their own interval.
        PreferenceHelper.putLong("main_tag_last_show_wenjuan_dialog_millis", nowDate);
        // The decline button appears only when the flag is false; it sets the global never-show
        // key, which blocks every entry on later calls made with the flag false. The neutral
        // button stores nothing, so only the interval holds off the next prompt.
        new RoundDialog.Builder(mBaseActivity)
                .setIconRes(R.drawable.wenjuan_icon)
                .setTitle2(config.title)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setContent(config.msg)
                .setContentColorRes(R.color.common_grey_02)
                .setContentTextSize(14)
                .setCancelable2(false)
                .setPositiveText("前往填写", () -> {
                    WebActivity.openUrl(mBaseActivity, config.url);
                    // The entry is marked filled as soon as the button is tapped, so later gated
                    // calls skip it.
                    PreferenceHelper.put("main_tag_already_fill_wenjuan_" + config.recordSpName, Boolean.TRUE);
                })
                .setNegativeText(judgeByIntervalAndInstallTime ? null : "不再提醒", judgeByIntervalAndInstallTime ? null : () -> {
                    //neverShowAgain
                    PreferenceHelper.put("main_tag_never_show_wenjuan_dialog_request", Boolean.TRUE);
                })
                .setNeutralText("下次再说", () -> {
                })
                .build()
                .show();

        return true;
    }
}
