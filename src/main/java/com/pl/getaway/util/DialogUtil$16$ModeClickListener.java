package com.pl.getaway.util;

import android.view.View;

import com.pl.getaway.getaway.fast.R;

/**
 * Handles every option row in the strictness dialog; each row sets the config value and checks the
 * matching box.
 */
public class DialogUtil$16$ModeClickListener implements View.OnClickListener {
    public final DialogUtil$16 owner;

    public DialogUtil$16$ModeClickListener(DialogUtil$16 owner) {
        this.owner = owner;
    }

    /**
     * Applies the chosen level, clears the editing flag, and then redraws the dialog to reflect
     * the new config.
     */
    private void onStrictnessChosen(Integer i) {
        DialogUtil$16.applyLevel(owner, DialogUtil$16.getConfig(owner), i);
        owner.userEditingPause = false;
        DialogUtil$16.refreshViews(owner, DialogUtil$16.getDialog(owner));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set before any branch runs; only the strictness-picker callback clears it again.
        owner.userEditingPause = true;
        switch (id) {
            case R.id.icon_hint:
                DialogUtil.showCallbackDialogForActivity(owner.activity, new DialogUtil$16$ModeClickListener$VideoHelpItem(this));
                break;
            case R.id.follow_global_layout:
                owner.followGlobalCb.setChecked(true);
                break;
            case R.id.easy_punish_strick_setting:
                DialogUtil.showEasySettingDialog(owner.activity, DialogUtil$16.getLevel(owner), DialogUtil$16$ModeClickListener.this::onStrictnessChosen);
                break;
            case R.id.normal_mode_layout:
                // Config field d records the mode: 0 is normal, 1 is strict, 2 is super strict.
                DialogUtil$16.getConfig(owner).d = 0;
                owner.normalModeCb.setChecked(true);
                break;
            case R.id.strick_mode_layout:
                DialogUtil$16.getConfig(owner).d = 1;
                owner.strickModeCb.setChecked(true);
                break;
            case R.id.super_strick_mode_layout:
                DialogUtil$16.getConfig(owner).d = 2;
                owner.superStrickModeCb.setChecked(true);
                break;
            case R.id.pause_layout:
                // Pause and skip rows toggle their boxes, while the mode rows always check their
                // own box.
                owner.pauseCb.setChecked(!owner.pauseCb.isChecked());
                break;
            case R.id.skip_layout:
                owner.skipCb.setChecked(!owner.skipCb.isChecked());
                break;
        }
    }
}
