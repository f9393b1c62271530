/*
 * GuideStep of the hide-icon card. It builds one shortcut to a splash activity that is not a
 * launcher entry. The guide sheet uses it to offer adding that shortcut, to label the button by
 * whether the shortcut exists, and to show a hide or show hint that follows the hide_launcher
 * preference.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.welcome.SplashActivityNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistorNotLauncher;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.ShortcutUtil;

public class ShortcutItemActions implements AntiUninstallGuideAdapter.GuideStep {
    public ShortcutUtil.Builder shortcutBuilder;
    public final Activity activity;

    public ShortcutItemActions(AntiUninstallGuideActivity antiUninstallGuideActivity, Activity activity) {
        this.activity = activity;
        // The target depends on preferences. With both_tag_hide_activity_task on (its default
        // comes from DeviceUtil) and a delay of 0, the no-history splash is used; with a delay of
        // 5, or with the option off, the plain splash is used.
        shortcutBuilder = new ShortcutUtil.Builder().setTarget(activity, activity.getPackageName(),
                PreferenceHelper.getBoolean("both_tag_hide_activity_task", DeviceUtil.defaultHideActivityTask()) &&
                        PreferenceHelper.getInt("both_tag_hide_activity_task_delay", 0) == 0 ?
                        SplashActivityWithNoHistorNotLauncher.class : SplashActivityNotLauncher.class);
        // A fixed id, so every isShortcutAdded check and the add call use the same shortcut
        // identity.
        shortcutBuilder.id = "getaway_launcher";
    }

    @Override
    public boolean isPermissionGranted(Context context) {
        // Always pending, so the row never shows the already-set marker, and a tap follows
        // shouldShowUpdate.
        return true;
    }

    @Override
    public void onUpdateClick(View view) {
        DialogUtil.showCallbackDialog((AppCompatActivity) DensityUtil.getActivity(view), new ShortcutAddConfirmDialog(this));
    }

    @Override
    public boolean shouldShowUpdate(Context context) {
        // The add button is offered only when the builder has a package, a class name and an icon.
        return !TextUtils.isEmpty(shortcutBuilder.packageName) && !TextUtils.isEmpty(shortcutBuilder.className) && shortcutBuilder.icon != null;
    }

    @Override
    public String getUploadText() {
        return ShortcutUtil.isShortcutAdded(activity, shortcutBuilder) ? "已添加桌面快捷方式" : "添加桌面快捷方式";
    }

    @Override
    public boolean shouldShowIcon() {
        return false;
    }

    @Override
    public String getGotoSettingHint(Context context) {
        // The hint flips with hide_launcher, so after a hide or show the rebuilt cards offer the
        // opposite action.
        return !PreferenceHelper.getBoolean("hide_launcher", false) ? "隐藏桌面图标" : "显示桌面图标";
    }
}
