/*
 * Lets a signed-in user either pull settings from the cloud onto the device or push local settings
 * to the cloud, then shows progress and a finish or retry screen. The start button builds a fresh
 * SyncCallback and hands it to CloudSync on a background thread, and that callback's onSuccess and
 * onError calls drive the progress display. The two dialog callbacks read and change this
 * activity's public views and flags. The start button is also clicked in code, from an intent
 * extra in onCreate and after a first-login check finds no cloud settings.
 */
package com.pl.getaway.component.Activity.user

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.shared.ActivityLauncher
import app.shared.Analytics
import app.shared.BackgroundExecutor
import app.shared.CloudSync
import app.shared.CollectionUtil
import app.shared.CrashReporter
import de.greenrobot.event.EventBus
import app.shared.AppDatabase
import app.shared.FeatureFlags
import app.shared.PreferenceHelper
import app.shared.PunishState
import app.shared.RefreshSettingEvent
import app.shared.ConfigRefresher
import app.shared.SaveCallback3
import cn.leancloud.AVException
import cn.leancloud.AVObject
import cn.leancloud.callback.FindCallback
import com.pl.getaway.component.Activity.BaseDialogActivity
import com.pl.getaway.db.PointsHistorySaver
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.db.setting.PointSaver
import com.pl.getaway.db.setting.SettingsSaver
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.handler.PointsManager
import com.pl.getaway.util.DelayTaskUtil
import com.pl.getaway.util.DialogUtil
import java.util.concurrent.atomic.AtomicInteger

class RestoreDataActivity : BaseDialogActivity() {

    private val startRestore by lazy { findViewById<View>(R.id.start_restore) }
    val recoverChooseLayout by lazy { findViewById<View>(R.id.recover_choose_ll) }
    val recoverProcessLayout by lazy { findViewById<View>(R.id.recover_process_ll) }
    val completeGiveUpLayout by lazy { findViewById<View>(R.id.complete_give_up_layout) }
    private val completeGiveUp by lazy { findViewById<View>(R.id.complete_give_up) }
    private val recoverCompleteHint by lazy { findViewById<TextView>(R.id.recover_complete_hint) }
    val recoverDescribe by lazy { findViewById<TextView>(R.id.recover_describe) }
    private val complete by lazy { findViewById<Button>(R.id.complete) }
    val uploadLocal by lazy { findViewById<RadioButton>(R.id.upload_local) }
    val progress by lazy { findViewById<ProgressBar>(R.id.progress) }
    private val recoverRadio by lazy { findViewById<RadioGroup>(R.id.recover_radio) }
    /**
     * Replaced on every start click, so counts from an earlier attempt never mix with a new one.
     * The dialogs and the background sync dereference it with !!, so it must be set before either
     * runs.
     */
    var syncCallback: SyncCallback? = null

    /**
     * True when the first-login check found no cloud settings for the user; it skips the overwrite
     * confirmation and, on success, grants the 100-point first-login reward.
     */
    var isSignUpRestore = false
    private var retryCount = 0
    var startSaveFromLocalToCloud: Boolean = false
    private var showSyncUsageAfter = false
    /**
     * When true, choosing local upload first shows LocalSettingsDialog; it turns false after that
     * dialog's continue button or when the intent asks for an immediate upload.
     */
    var needLocalOverwriteConfirm = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_data)
        setupViews()
        val saveFromLocalToCloud = intent.getBooleanExtra("startSaveFromLocalToCloud", false)
        showSyncUsageAfter = intent.getBooleanExtra("show_sync_usage_after", false)
        // An immediate upload is started by selecting the local option and clicking start in code,
        // with the confirmation already disabled so no dialog appears.
        if (saveFromLocalToCloud) {
            startSaveFromLocalToCloud = true
            needLocalOverwriteConfirm = false
            uploadLocal.isChecked = true
            startRestore.performClick()
        }
    }

    /**
     * Swallows the back key so the user cannot leave mid-sync; leaving goes through the finish()
     * calls in the dialogs and the result buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setupViews() {
        recoverChooseLayout.visibility = View.VISIBLE
        recoverProcessLayout.visibility = View.GONE
        startRestore.setOnClickListener {
            syncCallback = SyncCallback(CloudSync.maxRetryCount)
            if (recoverRadio.checkedRadioButtonId == R.id.recover_from_cloud) {
                // Pulling from the cloud is refused while the screen saver is running or delayed
                // tasks cannot run; the dialog then offers switching to local upload or leaving.
                if (PunishState.isScreenSaverRunning() || !DelayTaskUtil.canRunTask(null)) {
                    DialogUtil.showCallbackDialogForActivity(
                        this,
                        CloudSettingsDialog(this)
                    )
                    return@setOnClickListener
                }
                recoverChooseLayout.visibility = View.GONE
                recoverProcessLayout.visibility = View.VISIBLE
                completeGiveUpLayout.visibility = View.GONE
                BackgroundExecutor.execute {
                    CloudSync.syncFromCloudToLocal(syncCallback!!)
                }
                Analytics.logValue("value_restore_from", "cloud")
            } else {
                // Sign-up restores skip the confirmation, as the check below found no cloud
                // settings for this user.
                if (needLocalOverwriteConfirm && !isSignUpRestore) {
                    DialogUtil.showCallbackDialogForActivity(
                        this,
                        LocalSettingsDialog(this)
                    )
                } else {
                    recoverChooseLayout.visibility = View.GONE
                    recoverProcessLayout.visibility = View.VISIBLE
                    completeGiveUpLayout.visibility = View.GONE
                    BackgroundExecutor.execute {
                        CloudSync.syncFromLocalToCloud(
                            syncCallback!!,
                            true,
                            startSaveFromLocalToCloud
                        )
                    }
                    Analytics.logValue("value_restore_from", "local")
                }
            }
        }
        // 检查用户是否首次登录
        if (LeanCloudUser.getCurrentLoginUser() != null && TextUtils.isEmpty(LeanCloudUser.getCurrentLoginUser()?.settingsSaverId)) {
            // Runs only when a user is logged in and has no settingsSaverId; it queries
            // SettingsSaver records whose user field is that user.
            LeanCloudHelper.findAllInBackground(AVObject.getQuery(
                SettingsSaver::class.java
            ).whereEqualTo("user", LeanCloudUser.getCurrentLoginUser()), object: FindCallback<SettingsSaver>(){
                override fun done(list: MutableList<SettingsSaver>?, exception: AVException?) {
                    // Only an error-free, empty result counts as first login. Local settings are
                    // then uploaded at once with no dialog, since isSignUpRestore is set before
                    // the click.
                    if (exception == null && CollectionUtil.isEmpty(list)) {
                        isSignUpRestore = true
                        recoverRadio.check(R.id.upload_local)
                        startRestore.performClick()
                    }
                }
            })
        }
    }

    /**
     * Receives per-item results from CloudSync; total is CloudSync.maxRetryCount as read when the
     * start button was clicked.
     */
    inner class SyncCallback(private val total: Int) : SaveCallback3 {
        override fun onError(error: Exception) {
            var crash = ""
            try {
                val trace = Thread.currentThread().getStackTrace()
                for (traceElement in trace) {
                    System.err.println("\tat $traceElement")
                    crash += "\tat $traceElement"
                }
            } catch (ignored: Throwable) {
            }
            CrashReporter.saveCrashReport(Exception(crash), "")
            CrashReporter.saveCrashReport(error, "同步设置出错了")
            error.printStackTrace()
            // The counter update and the progress read happen under the callback's own lock, so a
            // success and an error arriving together each read consistent counts.
            synchronized(this) {
                failCount.andIncrement
                updateProgress()
            }
        }

        override fun onSuccess() {
            synchronized(this) {
                successCount.andIncrement
                updateProgress()
            }
        }

        private val successCount = AtomicInteger(0)
        private val failCount = AtomicInteger(0)
        private fun updateProgress() {
            val successC = successCount.get()
            val failC = failCount.get()
            recoverDescribe.post {
                recoverDescribe.text = "已完成 ${successC} / ${total}"
                // Integer percent: with total 10 and 3 successes this is 30.
                progress.progress = successC * 100 / total
                // The result screen appears once failures plus successes reach total minus one;
                // for total 10 that is after 9 reports.
                if (failC + successC >= total - 1) {
                    if (recoverRadio.checkedRadioButtonId == R.id.recover_from_cloud) { // 从云端数据恢复
                        recoverCompleteHint.visibility = View.VISIBLE
                        // When auto-start permission is missing, the hint lists features that are
                        // switched off after a cloud restore.
                        if (!FeatureFlags.isAutoStartGranted) {
                            recoverCompleteHint.text = "以防登录后立即进入屏保，以下设置已自动关闭，请手动开启：\n\n1、番茄任务\n2、监督任务\n3、独立APP监督\n4、睡眠任务"
                        }
                    }
                    // Any failure at all sends the user to the retry branch; only a fully clean
                    // run reloads settings and offers the finish button.
                    if (failC == 0) {
                        ConfigRefresher.reloadSettings(this@RestoreDataActivity)
                        recoverDescribe.text = "同步完成"
                        complete.text = "完成"
                        complete.visibility = View.VISIBLE
                        complete.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                EventBus.getDefault().post(RefreshSettingEvent())
                                DelayTaskUtil.clearDelayState()
                                // 设置完成标志为：非恢复中
                                PreferenceHelper.putBoolean("main_tag_restoring_flag", false)
                                // The sync-usage screen opens only for a normal restore requested
                                // with the show_sync_usage_after extra, while the screen saver is
                                // off and delayed tasks may run.
                                if (!isSignUpRestore && !PunishState.isScreenSaverRunning() && DelayTaskUtil.canRunTask(null) && showSyncUsageAfter) {
                                    ActivityLauncher.showSyncUsage(this@RestoreDataActivity, true, true)
                                }
                                // First-login reward: 100 points are added locally and recorded
                                // both as an increment and as a history entry, then the reward
                                // screen is launched before this activity finishes.
                                if (isSignUpRestore) {
                                    PointsManager.setPoints(PointsManager.getPoints() + 100)
                                    PointSaver.addPointIncrement(100)
                                    PointsHistorySaver.savePointHistory(100, 4, "首次登录奖励")
                                    UserSignUpRewardActivity.launch(this@RestoreDataActivity)
                                }
                                finish()
                            }
                        })
                    } else {
                        recoverDescribe.text = "同步完成，成功${successC} 个，失败${failC} 个，请重试"
                        complete.visibility = View.VISIBLE
                        complete.text = "再试一次"
                        // Retry re-runs the start button, so the same radio choice is used and a
                        // fresh SyncCallback is created. Local upload skips the confirmation if it
                        // was already accepted.
                        complete.setOnClickListener {
                            startRestore.performClick()
                            Analytics.onEvent("click_restore_retry")
                        }
                        // retryCount lives on the activity, not the callback, so it survives
                        // retries; from the second failed attempt on, the give-up row is shown.
                        retryCount++
                        if (retryCount > 1) {
                            completeGiveUpLayout.visibility = View.VISIBLE
                            completeGiveUp.setOnClickListener {
                                AppDatabase.clearSession()
                                ConfigRefresher.reloadSettings(this@RestoreDataActivity)
                                EventBus.getDefault().post(RefreshSettingEvent())
                                // 设置完成标志为：非恢复中
                                PreferenceHelper.putBoolean("main_tag_restoring_flag", false)
                                DelayTaskUtil.clearDelayState()
                                finish()
                                Toast.makeText(
                                    this@RestoreDataActivity,
                                    R.string.restore_data_give_up_hint,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }
        }

    }
}
