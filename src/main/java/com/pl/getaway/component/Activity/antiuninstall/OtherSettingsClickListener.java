/*
 * Click action of the special-settings card. It only opens OtherSettingsConfirmDialog, which
 * decides whether the settings screen opens.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.util.DialogUtil;

public class OtherSettingsClickListener implements View.OnClickListener {
    public final Activity activity;

    public OtherSettingsClickListener(AntiUninstallGuideActivity antiUninstallGuideActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.showCallbackDialog((AppCompatActivity) activity, new OtherSettingsConfirmDialog(this));
    }
}
