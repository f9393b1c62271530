/*
 * Builds a SimpleDialog that, as the dialog is created, first opens the system overlay permission
 * guide, passing in the settings activity's toolbar. Once built, the dialog is laid out full width
 * with content height, and a dismiss is routed to the builder's cancel handling.
 */
package com.pl.getaway.component.Activity.settingfloat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

/**
 * Dialog builder that opens the overlay permission guide when its dialog is created.
 */
class FloatViewBgDialogBuilder extends SimpleDialog.Builder {

    private SettingFloatViewInExpandUIActivity activity;

    @Override
    public Dialog createDialog(Context context) {
        SystemSettingGuides.openPermissionSetting(SettingFloatViewInExpandUIActivity.getToolbar(activity), SystemSettingGuides.getOverlayGuide());
        return super.createDialog(context);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // Sets the size before the parent's build step completes: match parent across, wrap
        // content down.
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onBuildDone(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
