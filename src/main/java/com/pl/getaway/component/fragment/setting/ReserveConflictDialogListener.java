/*
 * Prompt shown when clearing the reserved-window setting is blocked by an active deal limit; its
 * neutral button swaps to the delay dialog instead.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.DialogFragment;

public class ReserveConflictDialogListener extends  DialogUtil.DefaultDialogCallback {
    public final ReserveSettingDialogBuilder outer;
    public final DialogFragment fragment;

    public ReserveConflictDialogListener(final ReserveSettingDialogBuilder builder, final DialogFragment fragment) {
        this.outer = builder;
        this.fragment = fragment;
    }

    @Override
    public void onNeutralClick(){
        this.fragment.dismiss();
        // Passing isModify true lets the delay dialog open despite the saved reserved window, and
        // makes its confirm remove the reserved-window keys.
        SelfControlSettingCard.showDelaySettingDialog(this.outer.activity, this.outer.callback, true, this.outer.timeCallback);
    }

    @Override
    public String getPositiveText(){
        return this.outer.activity.getString(R.string.confirm_known);
    }

    @Override
    public String getNeutralText(){
        return "改成预约修改";
    }

    @Override
    public String getTitle(){
        return "注意";
    }

    @Override
    public String getMessage(){
        // States the two allowed choices: a reserved window inside 01:00-06:00, or a delay of six
        // hours or more.
        return "【戒机保证金】生效中，定时修改必须在01:00-06:00之间\n\n或者\n\n预约修改时长6小时以上";
    }

}
