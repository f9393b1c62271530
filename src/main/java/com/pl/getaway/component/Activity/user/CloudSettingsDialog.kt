/*
 * Dialog callback shown when the user picks restoring from the cloud but that is blocked. The
 * message depends on whether the screen saver is running. The negative button closes the restore
 * activity, and the positive one switches the choice to uploading local settings.
 */
package com.pl.getaway.component.Activity.user

import app.shared.PunishState
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil

class CloudSettingsDialog(private val activity: RestoreDataActivity) :
    DialogUtil.DefaultDialogCallback() {
    override fun getTitle(): String {
        return activity.getString(R.string.attention_title)
    }

    override fun getMessage(): String {
        val str =
            if (PunishState.isScreenSaverRunning()) {
                "屏保中，不能“用【云端设置】覆盖本机设置”"
            } else {
                "当前时间段不能修改设置，不能“用【云端设置】覆盖本机设置”"
            }
        return str + "\n\n" + "建议稍后再操作"
    }

    override fun getNegativeText(): String {
        return "暂时退出同步"
    }

    override fun onNegativeClick() {
        activity.finish()
    }

    override fun onPositiveClick() {
        activity.uploadLocal.isChecked = true
    }

    override fun getPositiveText(): String {
        return "选择“用【本机设置】覆盖云端设置”"
    }

}
