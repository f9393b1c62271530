/*
 * GuideStep of the default-launcher card. The step stays pending until the helper reports that the
 * launcher is default. Once the launcher is installed, the sheet offers an update check whose
 * result goes to LauncherUpdateObserver.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.AppUpdateHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;

public class DefaultLauncherItemActions implements AntiUninstallGuideAdapter.GuideStep {
    public final SetDefaultLauncherHelper helper;
    public final Activity activity;

    public DefaultLauncherItemActions(AntiUninstallGuideActivity antiUninstallGuideActivity, SetDefaultLauncherHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public boolean isPermissionGranted(Context context) {
        return !helper.isDefaultLauncher();
    }

    @Override
    public void onUpdateClick(View view) {
        // The stored last-check time is zeroed before AppUpdateHelper is asked to check.
        PreferenceHelper.putLong("main_tag_last_check_launcher_update", 0L);
        AppUpdateHelper.checkAntiUninstallGuide((BaseActivity) (DensityUtil.getActivity(view)))
                .subscribe(RxUtils.createFromSubscriber(new LauncherUpdateObserver(this, view)));
    }

    @Override
    public boolean shouldShowUpdate(Context context) {
        // Offered only when the launcher package is installed and AppUpdateHelper has not hidden
        // the launcher update.
        return DeviceUtil.isAppInstalled("com.pl.antiuninstall.launcher") && !AppUpdateHelper.isLauncherUpdateHidden();
    }

    @Override
    public String getUploadText() {
        return activity.getString(R.string.check_update);
    }

    @Override
    public String getGotoSettingHint(Context context) {
        return null;
    }

    @Override
    public boolean shouldShowIcon() {
        return true;
    }
}
