/*
 * Drives the single-choice dialog that sets which usage a deal limit counts: pomodoro, sleep,
 * monitor or one app. Checking the fourth item first opens an app picker, whose AppPickCallback
 * writes the package into the shared limit and relabels the items. Confirming maps the checked
 * index to a type string on the same limit and shows its description in the bound row. The
 * SimpleDialog reference is captured in onDialogCreated, which must run before any item is
 * checked.
 */
package com.pl.getaway.component.Activity.user.deal;

import com.pl.getaway.databinding.ItemDealMakeUsageLimitBinding;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.SelectAppHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

public class UsageTypeDialog extends DialogUtil.SingleChoiceCallback {
    public SelectAppHelper appHelper;
    public final DealMakeActivity activity;
    public final DealDesc.UsageLimit limit;
    public final ItemDealMakeUsageLimitBinding binding;
    /**
     * Set only in onDialogCreated; onItemChecked and AppPickCallback dereference it to relabel the
     * items.
     */
    public SimpleDialog dialog;
    /**
     * Set true on the first confirmation request and set false here only in the constructor, so
     * later requests on this instance show nothing.
     */
    public boolean submitting;

    public UsageTypeDialog(DealMakeActivity activity, DealDesc.UsageLimit limit, ItemDealMakeUsageLimitBinding binding) {
        this.activity = activity;
        this.limit = limit;
        this.binding = binding;
        appHelper = new SelectAppHelper(activity, "dealUsageLimit");
        submitting = false;
    }

    @Override
    public String getTitle() {
        return "选择使用量类型";
    }

    @Override
    public String getPositiveText() {
        return activity.getString(R.string.confirm);
    }

    @Override
    public String getNegativeText() {
        return activity.getString(R.string.cancel);
    }

    @Override
    public void onDialogCreated(com.pl.getaway.view.Dialog dialog) {
        super.onDialogCreated(dialog);
        this.dialog = (SimpleDialog) dialog;
    }

    @Override
    public CharSequence[] getItems() {
        return new CharSequence[]{
                DealDesc.UsageLimit.getUsageTypeDesc("type_pomo", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_sleep", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_monitor", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_app", null)};
    }

    @Override
    public int getSelectedIndex() {
        // The first item is checked on opening, whatever type the limit already holds.
        return 0;
    }

    @Override
    public void onItemChecked(int index, boolean b) {
        // Index 3 is the app type: the package is picked first
        if (index == 3 && b)
            appHelper.showSingleDialog(activity, new AppPickCallback(this, index));

        // Checking any other item rebuilds the list with no package in the app label and keeps
        // that index checked.
        if (index != 3 && b)
            dialog.items(new CharSequence[]{
                    DealDesc.UsageLimit.getUsageTypeDesc("type_pomo", null),
                    DealDesc.UsageLimit.getUsageTypeDesc("type_sleep", null),
                    DealDesc.UsageLimit.getUsageTypeDesc("type_monitor", null),
                    DealDesc.UsageLimit.getUsageTypeDesc("type_app", null)
            }, index);
    }

    @Override
    public boolean validateSelection(int i) {
        // Indices follow the order in getItems. Index 3 sets only the type, because
        // AppPickCallback stores the package when an app is picked. An index outside 0 to 3 leaves
        // the type unchanged.
        switch (i) {
            case 0:
                limit.limitUsageType = "type_pomo";
                break;
            case 1:
                limit.limitUsageType = "type_sleep";
                break;
            case 2:
                limit.limitUsageType = "type_monitor";
                break;
            case 3:
                limit.limitUsageType = "type_app";
                break;
        }
        binding.typeText.setText(limit.getUsageTypeDesc());
        return true;
    }

    public static void requestConfirm(UsageTypeDialog owner) {
        owner.showConfirmDialog();
    }

    public final void showConfirmDialog() {
        if (submitting)
            return;
        submitting = true;
        DialogUtil.showCallbackDialogForActivity(activity, new ConfirmDialogCallback(UsageTypeDialog.this));
    }
}
