/*
 * Reopens the advanced monitor dialog for one picked app, carrying over whatever the current form
 * holds so unsaved edits are not lost.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.pm.ApplicationInfo;
import android.util.Pair;

import com.pl.getaway.db.setting.MonitorBlackListSaver;

import app.shared.Callback2;
import app.shared.CollectionUtil;

public class AdvancedAppPickedCallback implements Callback2<ApplicationInfo> {

    public final AdvancedAppListener listener;

    public AdvancedAppPickedCallback(AdvancedAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(ApplicationInfo applicationInfo) {
        // A null pick leaves the current dialog untouched.
        if (applicationInfo != null) {
            listener.dialog.dismiss();
            final Pair settingPair = listener.parent.collectSetting();
            final ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
            // collectSetting returns null after showing its own toast when a ticked field cannot
            // be parsed; in that case the setting the current dialog was opened with is used
            // instead.
            applicationInfoWrap.advancedSetting = settingPair == null ? listener.parent.setting : (MonitorBlackListSaver.AdvancedBlackSetting) settingPair.first;
            applicationInfoWrap.appInfo = applicationInfo;
            // Passing false hides the add slot in the new dialog, and the same callback receives
            // its confirm and dismiss.
            ApplicationInfoWrap.showAdvancedSettingDialog(listener.parent.activity, applicationInfoWrap.advancedSetting, false, CollectionUtil.listOf(applicationInfoWrap), listener.parent.callback);
        }
    }
}
