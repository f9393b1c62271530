/*
 * Reopens the punish dialog for one picked app, sharing the current dialog's callback.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.pm.ApplicationInfo;

import app.shared.Callback2;
import app.shared.CollectionUtil;

public class PunishAppPickedCallback implements Callback2<ApplicationInfo> {

    public final PunishAppListener listener;
    public PunishAppPickedCallback(PunishAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            listener.dialog.dismiss();
            final ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
            // Unlike the advanced path, the new dialog is seeded from the setting the current one
            // was opened with, so edits still unsaved in the current form are not carried over.
            applicationInfoWrap.advancedSetting = listener.parent.initialSetting;
            applicationInfoWrap.appInfo = applicationInfo;
            // Passing false hides the add slot in the new dialog.
            ApplicationInfoWrap.showPunishSettingDialog(listener.parent.activity, applicationInfoWrap.advancedSetting, false, CollectionUtil.listOf(applicationInfoWrap), listener.parent.callback);
        }
    }
}
