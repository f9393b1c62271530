/*
 * Runs a dialog-style screen that restores usage statistics from a cloud backup, syncs them with
 * phone storage, or both, and shows progress, completion or error states in one layout. Two intent
 * extras set the mode in onCreate, and checkbox listeners update syncToSdChecked and
 * syncFromCloudChecked, which performSyncToSd later passes to
 * UsageHistorySettingCard.syncUsageWithStorage. In cloud mode, startRestore runs the cloud restore
 * first, and its finish callback may chain into performSyncToSd, with hasCloudStats carrying the
 * cloud outcome forward. Callbacks update the UI through binding.progress.post, and failures from
 * either path end in onRestoreFailed.
 */
package com.pl.getaway.component.Activity.user

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import app.shared.AppDatabase
import app.shared.Analytics
import app.shared.CloudUsageSync
import app.shared.CrashReporter
import app.shared.DelayedRunner
import app.shared.FeatureFlags
import app.shared.Logger
import app.shared.StatsRefresher
import app.shared.ToastUtil2
import com.pl.getaway.component.Activity.BaseDialogActivity
import com.pl.getaway.component.fragment.usage.UsageHistorySettingCard
import com.pl.getaway.databinding.ActivityRestoreUsageDataBinding
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.StringUtil

class RestoreUsageDataActivity : BaseDialogActivity() {
    lateinit var binding: ActivityRestoreUsageDataBinding
    /**
     * Read once from the intent extra of the same name; when true, clicking start runs the cloud
     * restore before any storage sync.
     */
    var withSyncToCloud = false
        private set
    /**
     * Also read from the intent; it decides whether the cloud restore chains into performSyncToSd,
     * or, with cloud mode off, whether startRestore goes straight to it.
     */
    var withSyncToSD = false
        private set
    /**
     * Set by the loadFromLocal checkbox and passed as the second argument of syncUsageWithStorage;
     * onCreate seeds it true only in cloud mode.
     */
    var syncToSdChecked = false
    /**
     * Set by the saveToLocal checkbox; while it is true, the first start click shows the save hint
     * dialog instead of starting.
     */
    var syncFromCloudChecked = false
    /**
     * Becomes true only after a cloud restore reported at least one step, so the storage-sync
     * completion screen offers clearing cloud data instead of a plain done button.
     */
    var hasCloudStats = false
    /**
     * Set by showSaveHintDialog and never reset, so the start button's detour through the hint
     * dialog happens at most once per activity.
     */
    var dialogShown = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRestoreUsageDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        withSyncToCloud = intent.getBooleanExtra("withSyncToCloud", false)
        withSyncToSD = intent.getBooleanExtra("withSyncToSD", false)

        // Cloud mode starts with the storage option ticked and shows the login hint. Manual mode
        // starts with the other option ticked, shows the manual hint and changes the dialog title.
        if (withSyncToCloud) {
            syncToSdChecked = true
            syncFromCloudChecked = false
            binding.loginSyncHint.visibility = View.VISIBLE
            binding.manualSyncHint.visibility = View.GONE
            // Cloud-only mode replaces both hint lines with text saying that only an import from
            // the cloud takes place, and it points the user to the storage sync feature.
            if (!withSyncToSD) {
                binding.run {
                    hint1.text = "注：\n\t\t1、本功能仅会从云端导入备份的使用统计，不会上传新的备份文件"
                    hint2.text = "\t\t2、请改用【同步使用统计到手机存储】功能"
                }
            }
        } else {
            syncToSdChecked = false
            syncFromCloudChecked = true
            binding.manualSyncHint.visibility = View.VISIBLE
            binding.loginSyncHint.visibility = View.GONE
            binding.title.text = "请选择同步操作："
        }

        // This check runs after the views are set up; cloud mode without cloud support closes at
        // once and never binds the listeners.
        if (withSyncToCloud && !FeatureFlags.SUPPORT_CLOUD) {
            finish()
            return
        }

        bindListeners()
    }

    /**
     * Consuming the back key means the dialog can only be left through its own buttons, so a
     * running sync is not dropped by a stray back press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    /**
     * Shared failure screen for both the cloud and storage paths; it rebinds complete and
     * completeGiveUp, replacing any handlers set by earlier states.
     */
    private fun onRestoreFailed() {
        binding.run {
            recoverDescribe.text = "数据同步出错了！"
            recoverHint.visibility = View.GONE
            complete.visibility = View.VISIBLE
            complete.text = "重新同步数据"
            // Retry reuses startRestore's click handler, so the whole flow runs again from the
            // same flags, including the cloud step when withSyncToCloud is set.
            complete.setOnClickListener {
                startRestore.performClick()
                Analytics.onEvent("click_restore_retry")
            }
            completeGiveUpLayout.visibility = View.VISIBLE
            completeGiveUp.text = "取消同步"
            // Cancelling after a failure refreshes the stats and clears the database session
            // before closing, as the normal completion buttons do.
            completeGiveUp.setOnClickListener {
                StatsRefresher.refresh()
                AppDatabase.clearSession()
                finish()
                ToastUtil2.showWithDuration("已取消同步", 0)
            }
        }
    }

    private fun bindListeners() {
        binding.run {
            // The screen starts in the choice layout; the process layout is shown only once a sync
            // begins.
            recoverChooseLayout.visibility = View.VISIBLE
            recoverProcessLayout.visibility = View.GONE

            cancelRestore.setOnClickListener { finish() }

            // Ticking this option only shows an information dialog with the backup folder path;
            // unticking it shows nothing.
            loadFromLocal.setOnCheckedChangeListener { _, isChecked ->
                syncToSdChecked = isChecked
                if (syncToSdChecked) {
                    DialogUtil.showCallbackDialogForActivity(this@RestoreUsageDataActivity, object : DialogUtil.DefaultDialogCallback() {
                        override fun getPositiveText(): String {
                            return getString(R.string.confirm_known)
                        }

                        override fun getTitle(): String {
                            return getString(R.string.attention_titlex3)
                        }

                        override fun getMessage(): String {
                            return getString(R.string.backup_usage_history_stat_db_load_from_sdcard_hint) + "\n\n备份文件保存在：" + UsageHistorySettingCard.backupDir.absolutePath
                        }
                    })
                }
            }

            saveToLocal.setOnCheckedChangeListener { _, isChecked ->
                syncFromCloudChecked = isChecked
                if (syncFromCloudChecked) {
                    showSaveHintDialog()
                }
            }

            // With the save option ticked, the first click only shows the hint and returns; the
            // next click goes ahead because dialogShown is now true.
            startRestore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (syncFromCloudChecked && !dialogShown) {
                        showSaveHintDialog()
                        return
                    }

                    binding.run {
                        // The process view replaces the choice layout before any work starts, so
                        // later progress callbacks update a visible bar.
                        recoverHint.visibility = View.VISIBLE
                        recoverChooseLayout.visibility = View.GONE
                        recoverProcessLayout.visibility = View.VISIBLE
                        completeGiveUpLayout.visibility = View.VISIBLE
                        completeGiveUp.text = "取消同步"
                        completeGiveUp.setOnClickListener {
                            AppDatabase.clearSession()
                            finish()
                        }
                    }

                    // Cloud mode takes precedence over storage mode. If neither intent extra was
                    // true, the final else throws IllegalArgumentException.
                    if (withSyncToCloud) {
                        CloudUsageSync.restoreFromCloud(object : CloudUsageSync.RestoreCallback {
                            // Holds the last total reported by onStep; if it stays 0, onStep never
                            // ran, and onFinish uses this to choose its branch.
                            var step = 0

                            override fun onStep(cur: Int, total: Int) {
                                step = total
                                binding.progress.post {
                                    binding.run {
                                        // Max is total + 1, leaving one slot for onFinish. With
                                        // total 3 and cur 2 the text reads 2/4, and finishing
                                        // later fills the bar to 4/4.
                                        progress.max = total + 1
                                        progress.progress = cur
                                        recoverDescribe.text = "正在从云端同步数据！$cur/${total + 1}"
                                    }
                                }
                            }

                            override fun onError(throwable: Throwable?) {
                                throwable?.printStackTrace()
                                CrashReporter.saveCrashReport(throwable, "从云端同步数据到本地出错了")
                                // The failure screen is deferred through DelayedRunner instead of
                                // being updated directly here.
                                DelayedRunner.post {
                                    onRestoreFailed()
                                }
                            }

                            override fun onFinish() {
                                // When storage sync is also requested, a restore that reported no
                                // steps goes straight to performSyncToSd. Otherwise the user sees
                                // the cloud result and starts the storage sync from
                                // completeGiveUp.
                                if (withSyncToSD) {
                                    if (step == 0) {
                                        performSyncToSd()
                                        return
                                    }
                                    binding.progress.post {
                                        binding.run {
                                            recoverHint.visibility = View.VISIBLE
                                            progress.max = step + 1
                                            progress.progress = step + 1
                                            complete.visibility = View.VISIBLE
                                            recoverDescribe.text = "从云端同步数据完成！${step + 1}/${step + 1}"
                                            recoverHint.gravity = Gravity.LEFT
                                            recoverHint.text = StringUtil.applyWordSpan(
                                                "注意！注意！注意！：\n" + getString(R.string.stastics_sync_to_cloud_deprecated_hint),
                                                "注意！注意！注意！",
                                                resources.getColor(R.color.text_color_import),
                                                Typeface.DEFAULT
                                            )

                                            // Records that cloud data exists, so the later storage
                                            // completion screen still offers the clear-cloud
                                            // button.
                                            hasCloudStats = true
                                            complete.text = "清除云端使用统计数据"
                                            complete.setOnClickListener { CloudUsageSync.clearCloudData(this@RestoreUsageDataActivity) }
                                            completeGiveUpLayout.visibility = View.VISIBLE
                                            completeGiveUp.text = "同步使用统计到手机存储"
                                            completeGiveUp.setOnClickListener {
                                                AppDatabase.clearSession()
                                                performSyncToSd()
                                            }
                                        }
                                    }
                                } else {
                                    binding.progress.post {
                                        binding.run {
                                            recoverHint.visibility = View.VISIBLE
                                            progress.max = step + 1
                                            progress.progress = step + 1
                                            complete.visibility = View.VISIBLE
                                            // In cloud-only mode, a step count above zero means
                                            // data was imported, so a clear-cloud button is
                                            // offered; zero shows the no-backup message with a
                                            // single done button.
                                            if (step > 0) {
                                                recoverDescribe.text = "从云端同步数据完成！${step + 1}/${step + 1}"
                                                recoverHint.text = "\n\n注意：【同步使用记录到云端】功能已下线，建议【清除云端使用统计数据】"
                                                hasCloudStats = true
                                                complete.text = "清除云端使用统计数据"
                                                complete.setOnClickListener { CloudUsageSync.clearCloudData(this@RestoreUsageDataActivity) }
                                                completeGiveUpLayout.visibility = View.VISIBLE
                                                completeGiveUp.text = "关闭"
                                                completeGiveUp.setOnClickListener {
                                                    AppDatabase.clearSession()
                                                    finish()
                                                }
                                            } else {
                                                completeGiveUpLayout.visibility = View.GONE
                                                recoverDescribe.text = "云端不存在备份数据，无需再同步！"
                                                complete.text = "完成"
                                                complete.setOnClickListener {
                                                    AppDatabase.clearSession()
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    } else if (withSyncToSD) {
                        performSyncToSd()
                    } else throw IllegalArgumentException()
                }
            })
        }
    }

    /**
     * Marks the hint as seen before showing it, so the start button's guard lets the next click
     * through; the message includes the backup folder path.
     */
    private fun showSaveHintDialog() {
        dialogShown = true
        DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
            override fun getPositiveText(): String {
                return getString(R.string.confirm_known)
            }

            override fun getTitle(): String {
                return getString(R.string.attention_titlex3)
            }

            override fun getMessage(): String {
                return getString(R.string.backup_usage_history_stat_db_save_to_sdcard_hint) + "\n\n备份文件保存在：" + UsageHistorySettingCard.backupDir.absolutePath
            }
        })
    }

    /**
     * 执行同步到手机存储
     */
    private fun performSyncToSd() {
        // Every callback below captures syncOk. Once onError sets it false, later progress and
        // completion calls return without touching the UI, which leaves the failure screen in
        // place.
        var syncOk = true
        // Remembers the cur value from the latest onProgress call, which onComplete uses to size
        // the finished bar as step + 1.
        var step = 0
        UsageHistorySettingCard.syncUsageWithStorage(
            this,
            syncToSdChecked,
            syncFromCloudChecked,
            object : UsageHistorySettingCard.ProgressCallback {
                override fun onStart() {
                    Logger.log("syncUsageToSD", "onRestoreStart")
                    binding.progress.post {
                        binding.run {
                            recoverHint.visibility = View.GONE
                            recoverChooseLayout.visibility = View.GONE
                            recoverProcessLayout.visibility = View.VISIBLE
                            completeGiveUpLayout.visibility = View.VISIBLE
                            completeGiveUp.text = "取消同步"
                            completeGiveUp.setOnClickListener {
                                AppDatabase.clearSession()
                                finish()
                            }
                            recoverDescribe.text = "开始同步"
                        }
                    }
                }

                // The bar's max comes from cur + 1 and its position from total; the label shows
                // the step name followed by total over cur + 1.
                override fun onProgress(cur: Int, total: Int, stepName: String) {
                    Logger.log("syncUsageToSD", "restoreStep count=$total")
                    step = cur
                    if (!syncOk) return
                    binding.progress.post {
                        binding.run {
                            progress.max = cur + 1
                            progress.progress = total
                            recoverDescribe.text = "同步中：${stepName}${total}/${cur + 1}"
                        }
                    }
                }

                // Completion fills the bar to step + 1 out of step + 1; with no onProgress calls
                // that is 1/1.
                override fun onComplete() {
                    Logger.log("syncUsageToSD", "onRestoreFinish")
                    if (!syncOk) return
                    binding.progress.post {
                        binding.run {
                            recoverHint.visibility = View.VISIBLE
                            progress.max = step + 1
                            progress.progress = step + 1
                            complete.visibility = View.VISIBLE
                            recoverDescribe.text = "同步到手机存储完成！${step + 1}/${step + 1}"

                            // hasCloudStats is set only by an earlier cloud restore in this
                            // activity. It decides between the clear-cloud and close pair and a
                            // single done button, and both closing paths refresh the stats and
                            // clear the session.
                            if (hasCloudStats) {
                                complete.text = "清除云端使用统计数据"
                                complete.setOnClickListener { CloudUsageSync.clearCloudData(this@RestoreUsageDataActivity) }
                                completeGiveUpLayout.visibility = View.VISIBLE
                                completeGiveUp.text = "关闭"
                                completeGiveUp.setOnClickListener {
                                    StatsRefresher.refresh()
                                    AppDatabase.clearSession()
                                    finish()
                                }
                            } else {
                                completeGiveUpLayout.visibility = View.GONE
                                complete.text = "完成"
                                complete.setOnClickListener {
                                    StatsRefresher.refresh()
                                    AppDatabase.clearSession()
                                    finish()
                                }
                            }
                        }
                    }
                }

                // The flag is set before the failure screen is posted, so any progress or
                // completion callback that arrives afterwards is ignored.
                override fun onError(throwable: Throwable?) {
                    syncOk = false
                    Logger.log("syncUsageToSD", "onRestoreError")
                    throwable?.printStackTrace()
                    CrashReporter.saveCrashReport(throwable, "同步到手机存储出错了")
                    DelayedRunner.post { onRestoreFailed() }
                }
            })
    }
}
