/*
 * Handles the main reminder switch in the force-open dialog. When the card's userChanging flag is
 * set, it stores the new state under the dialog's switch key, sends the uninstall sync broadcast
 * and refreshes the other-settings JSON. In every case it then shows or hides the three dependent
 * option rows to match the switch.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.SettingsSaver;

import app.shared.PreferenceHelper;

public class AccessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ForceOpenDialogBuilder dialogBuilder;

    public AccessSwitchListener(ForceOpenDialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes happen only after the card's click listener has set userChanging; otherwise the
        // change only affects the layout.
        if(dialogBuilder.card.userChanging) {
            PreferenceHelper.putBoolean(dialogBuilder.switchKey, isChecked);
            DiyUninstallSaver.sendSyncUninstallBroadcast();
            SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        }
        // Visibility follows the switch whether or not the change was saved.
        if (isChecked) {
            dialogBuilder.binding.silentMillis.setVisibility(View.VISIBLE);
            dialogBuilder.binding.autoAddWhiteMillis.setVisibility(View.VISIBLE);
            dialogBuilder.binding.pauseWhenCanNotOpen.setVisibility(View.VISIBLE);
        } else {
            dialogBuilder.binding.silentMillis.setVisibility(View.GONE);
            dialogBuilder.binding.autoAddWhiteMillis.setVisibility(View.GONE);
            dialogBuilder.binding.pauseWhenCanNotOpen.setVisibility(View.GONE);
        }
    }
}
