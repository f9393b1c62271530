package com.pl.getaway.component.Activity.settingfloat;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

/**
 * Dialog builder that opens the overlay permission guide once its fragment is created.
 */
class FloatViewBgDialogBuilder extends SimpleDialog.Builder {

    private SettingFloatViewInExpandUIActivity activity;

    @Override
    public void onFragmentCreated(DialogFragment fragment) {
        // Uses the activity's toolbar as the anchor view for the guide.
        SystemSettingGuides.openPermissionSetting(SettingFloatViewInExpandUIActivity.getToolbar(activity), SystemSettingGuides.getOverlayGuide());
        super.onFragmentCreated(fragment);
    }

    @Override
    public void onDialogCreated(Dialog dialog) {
        // Stretches the dialog to full width and sizes its height to the content.
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onDialogCreated(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog is passed on to the parent class as a cancel.
        super.onCancel(dialog);
    }
}
