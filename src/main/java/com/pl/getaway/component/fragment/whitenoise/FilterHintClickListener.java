/*
 * Opens a dialog built by FilterHintDialogConfig when the tiny-sleep filter hint is clicked. The
 * activity is kept so that the dialog config can read strings from it.
 */
package com.pl.getaway.component.fragment.whitenoise;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.util.DialogUtil;

public class FilterHintClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;

    public FilterHintClickListener(WhiteNoiseListPresenter ref, AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showCallbackDialog(activity, new FilterHintDialogConfig(this));
    }
}
