/*
 * Click action of the default-launcher card. It only shows a toast until the launcher package is
 * installed; after that it asks the helper to make the launcher the default, behind a warning
 * dialog on Android 10 and later.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

public class DefaultLauncherClickListener implements View.OnClickListener {
    public final Activity activity;
    public final SetDefaultLauncherHelper helper;

    public DefaultLauncherClickListener(AntiUninstallGuideActivity antiUninstallGuideActivity, Activity activity, SetDefaultLauncherHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtil.isAppInstalled("com.pl.antiuninstall.launcher")) {
            ToastUtil2.show("防卸载桌面尚未安装~");
            return;
        }

        // On Android 10 and later, the user is first warned that the change may not be allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DialogUtil.showCallbackDialog((AppCompatActivity) activity, new DefaultLauncherConfirmDialog(this));
        } else {
            helper.setAsDefaultLauncher();
        }
    }
}
