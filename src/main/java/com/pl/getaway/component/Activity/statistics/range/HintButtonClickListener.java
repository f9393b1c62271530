/*
 * Opens the usage rule dialog on the upload dialog's fragment activity when the hint button in
 * UploadRankDialogBuilder's layout is tapped.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.util.DialogUtil;

public class HintButtonClickListener implements View.OnClickListener {
    public final UploadRankDialogBuilder builder;

    public HintButtonClickListener(UploadRankDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.showUsageRuleDialog((BaseActivity) builder.fragment.getActivity());
    }
}
