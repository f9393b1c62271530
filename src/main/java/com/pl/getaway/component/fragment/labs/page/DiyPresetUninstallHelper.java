/*
 * Holds the dialog builder for picking a preset page-uninstall list. Checking an item either opens
 * the feedback page or hands the saver at the same position to the callback, and the dialog then
 * closes. onBuildDone must run before any selection so the dialog field is set.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Intent;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FeedbackActivity;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback2;

import java.util.List;

/**
 * Helpers for picking a preset page-uninstall list.
 */
public class DiyPresetUninstallHelper {

    static class PresetPickerBuilder extends SimpleDialog.Builder {
        public Dialog dialog;
        public List savers;
        public BaseActivity activity;
        public CharSequence[] items;
        public Callback2 callback;

        @Override
        public void onSelectionChanged(int which, boolean isChecked) {
            if (isChecked) {
                // The last item has no saver behind it, so items and savers line up index by
                // index. With three items, 0 and 1 pick savers and 2 opens feedback.
                if(which == items.length - 1){
                    Intent intent = new Intent();
                    intent.setClass(activity, FeedbackActivity.class);
                    activity.startActivity(intent);
                }
                else {
                    DiyUninstallSaver unSaver = (DiyUninstallSaver)savers.get(which);
                    callback.call(unSaver);
                }
                dialog.dismiss();
            }
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            super.onBuildDone(dialog);
            // Kept so onSelectionChanged can dismiss it; -1 and -2 make the dialog full width with
            // its height wrapping its content.
            this.dialog = dialog;
            dialog.layoutParams(-1, -2);
        }
    }
}
