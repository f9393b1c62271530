/*
 * Saves the dialog's pause switch under its pause key and refreshes the other-settings JSON, but
 * only once the card's userChanging flag is set. Unlike AccessSwitchListener, it sends no
 * uninstall sync broadcast and changes no row visibility.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.widget.CompoundButton;

import com.pl.getaway.db.setting.SettingsSaver;

import app.shared.PreferenceHelper;

public class VpnSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ForceOpenDialogBuilder dialogBuilder;

    public VpnSwitchListener(ForceOpenDialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(dialogBuilder.card.userChanging) {
            PreferenceHelper.putBoolean(dialogBuilder.pauseKey, isChecked);
            SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        }
    }
}
