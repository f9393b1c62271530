/*
 * Confirmation dialog callback shown before local settings overwrite the cloud copy. Its neutral
 * button does the same work as the local branch of RestoreDataActivity's start button: it swaps
 * the choice layout for the progress layout and uploads on a background thread, reporting to the
 * SyncCallback that the start click created just before showing this dialog.
 */
package com.pl.getaway.component.Activity.user

import android.view.View
import app.shared.Analytics
import app.shared.BackgroundExecutor
import app.shared.CloudSync
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil

class LocalSettingsDialog(private val activity: RestoreDataActivity) :
    DialogUtil.DefaultDialogCallback() {
    override fun onNeutralClick() {
        activity.recoverChooseLayout.visibility = View.GONE
        activity.recoverProcessLayout.visibility = View.VISIBLE
        activity.completeGiveUpLayout.visibility = View.GONE
        BackgroundExecutor.execute {
            CloudSync.syncFromLocalToCloud(
                activity.syncCallback!!,
                true,
                activity.startSaveFromLocalToCloud
            )
        }
        Analytics.logValue("value_restore_from", "local")
        // Cleared so that later start clicks, such as the retry button, upload straight away
        // without asking again.
        activity.needLocalOverwriteConfirm = false
    }

    override fun getNeutralText(): String? {
        return "继续"
    }

    override fun getTitle(): String {
        return "注意！"
    }

    override fun getMessage(): String {
        return "用本地设置覆盖云端设置，将会删除所有云端的设置\n" +
                "\n" +
                "会员、保证金、积分等信息除外\n" +
                "\n" +
                "确认继续吗？"
    }

    override fun getPositiveText(): String {
        return activity.getString(R.string.cancel)
    }

}
