/*
 * Enables the auto-reopen controls only while "close main switch" is checked. Their checked state
 * is not changed, so a disabled box can still be saved as on. It is installed when the scope panel
 * opens.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.widget.CompoundButton;

public class ScopeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DealDialogHelper.DealMakeBuilder owner;

    public ScopeCheckListener(DealDialogHelper.DealMakeBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.autoOpenServiceCheck.setEnabled(isChecked);
        owner.autoOpenLayout.setEnabled(isChecked);
    }
}
