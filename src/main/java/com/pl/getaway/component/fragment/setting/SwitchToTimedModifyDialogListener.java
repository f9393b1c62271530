/*
 * Prompt shown when a delay under six hours is confirmed during an active deal limit; its neutral
 * button swaps to the reserved-window dialog.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.DialogFragment;

public class SwitchToTimedModifyDialogListener extends DialogUtil.DefaultDialogCallback {
    public final DelaySettingDialogBuilder outer;
    public final DialogFragment fragment;

    public SwitchToTimedModifyDialogListener(DelaySettingDialogBuilder builder, DialogFragment fragment) {
        this.outer = builder;
        this.fragment = fragment;
    }

    @Override
    public void onNeutralClick() {
        this.fragment.dismiss();
        // Passing isModify true skips the check for a saved delay, and makes saving the window
        // zero the delay minutes.
        SelfControlSettingCard.showReserveSettingDialog(this.outer.activity, this.outer.callback, true, this.outer.timeCallback);
    }

    @Override
    public String getPositiveText() {
        return this.outer.activity.getString(R.string.confirm_known);
    }

    @Override
    public String getNeutralText() {
        return "改成定时修改";
    }

    @Override
    public String getTitle() {
        return "注意";
    }

    @Override
    public String getMessage() {
        return "【戒机保证金】生效中，预约时长不可少于6小时\n\n或者\n\n定时修改必须在01:00-05:00之间";
    }
}
