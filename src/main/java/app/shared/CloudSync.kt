/*
 * Coordinates cloud synchronization for many local data stores through their saver classes.
 * Pending uploads are tracked as boolean preference flags: mark methods set a flag when data
 * changes, uploadAllSettings pushes only flagged tables, and the matching clear method removes a
 * flag only from a success callback, so a failed upload is tried again on a later run.
 * syncFromCloudToLocal and syncFromLocalToCloud walk a fixed list of stores in order, sleeping
 * syncDelayMillis between steps and reporting each step on its own to one shared callback, so that
 * callback receives many onSuccess and onError calls. onLogout and onReLogin clear and refetch
 * account-bound data such as points and payments.
 */
package app.shared

import android.content.Intent
import android.text.TextUtils
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.db.AbsAvObjectSaver
import com.pl.getaway.db.AppCategorySaver
import com.pl.getaway.db.BreakDealHistorySaver
import com.pl.getaway.db.CouponSaver
import com.pl.getaway.db.DealPaymentSaver
import com.pl.getaway.db.MonitorStatisticsSaver
import com.pl.getaway.db.MottoSaver
import com.pl.getaway.db.PointsHistorySaver
import com.pl.getaway.db.PresentsSaver
import com.pl.getaway.db.PresentsToGetSaver
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.db.ShareSettingsSaver
import com.pl.getaway.db.TargetSaver
import com.pl.getaway.db.UsageRankingRoom
import com.pl.getaway.db.WePayPaymentSaver
import com.pl.getaway.db.WhiteNoiseData
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.db.setting.DiyUninstallSaver
import com.pl.getaway.db.setting.DoubleAppListSaver
import com.pl.getaway.db.setting.FloatViewSaver
import com.pl.getaway.db.setting.LearnToUseSaver
import com.pl.getaway.db.setting.MonitorBlackListSaver
import com.pl.getaway.db.setting.MonitorWhiteListSaver
import com.pl.getaway.db.setting.PageUninstallListSaver
import com.pl.getaway.db.setting.PointSaver
import com.pl.getaway.db.setting.PunishViewHSaver
import com.pl.getaway.db.setting.PunishViewSaver
import com.pl.getaway.db.setting.PunishWhiteListSaver
import com.pl.getaway.db.setting.SettingsSaver
import com.pl.getaway.db.setting.UsageWhiteListSaver
import com.pl.getaway.db.setting.WhiteNoiseListSaver
import com.pl.getaway.db.situation.AppMonitorHandlerSaver
import com.pl.getaway.db.situation.PomoHandlerSaver
import com.pl.getaway.db.situation.PunishHandlerSaver
import com.pl.getaway.db.situation.SleepHandlerSaver
import com.pl.getaway.handler.PointsManager
import com.pl.getaway.network.bean.SettingConfig
import com.pl.getaway.util.RxUtils
import com.pl.getaway.util.WePayManager
import io.reactivex.Observable
import de.greenrobot.event.EventBus

/**
 * Holds no mutable fields; the state it relies on lives in PreferenceHelper keys, namely the
 * upload flags and main_tag_last_full_sync_time.
 */
object CloudSync {
    val maxRetryCount = 34

    /**
     * 跨表数据同步的节流间隔
     */
    val syncDelayMillis = if (FeatureFlags.isTestMode) 0L else 200L

    /**
     * 按条件发起同步，智能检测是否需要全局同步
     */
    @JvmStatic
    fun startSyncIfNeeded() {
        // If the key has never been written, the default is the current synced time, so the
        // elapsed time below is about 0 and the first call takes the settings-only branch. The key
        // is written only at the end of syncFromLocalToCloud.
        val lastFullSyncTime = PreferenceHelper.getLong(
            "main_tag_last_full_sync_time",
            TimeUtil.getSyncedTimeMillis()
        )
        // Reads the setting config with a fixed argument; only its full-upload switch and its
        // interval are used below.
        val cloudSettingConfig = SettingConfig.parseSettingConfig(4320000000L)
        val useFullUpload = cloudSettingConfig.isUseFullUpload
        val fullSyncIntervalMillis = cloudSettingConfig.fullUploadIntervalMillis

        // All four conditions must hold for a full upload. Example: with an interval of 86400000
        // ms and a last full sync 90000000 ms ago, 90000000 >= 86400000 passes, so if the feature
        // flag, the config switch and MobileDataChecker also allow it, uploadFullSync runs instead
        // of the flag-driven upload.
        if (FeatureFlags.fullUploadEnabled &&
            useFullUpload &&
            TimeUtil.getSyncedTimeMillis() - lastFullSyncTime >= fullSyncIntervalMillis &&
            MobileDataChecker.isAllowed()
        ) {
            // Both paths call Thread.sleep between steps, so each one is started on a new thread
            // instead of the caller's, and this method returns before any upload finishes.
            Thread {
                uploadFullSync()
            }.start()
        } else {
            // Otherwise only the tables whose upload flag is set are pushed.
            Thread {
                uploadAllSettings()
            }.start()
        }
    }

    /**
     * 执行全量数据上传同步
     */
    @JvmStatic
    fun uploadFullSync() {
        // Passes isSyncWithPoint = false, so points are pushed from local to cloud and the
        // points-history and statistics steps are skipped; this callback ignores every result, so
        // nothing here retries a failed step.
        syncFromLocalToCloud(object : SaveCallback3 {
            override fun onSuccess() {}
            override fun onError(e: Exception?) {}
        }, false, false)
    }

    /**
     * 上传所有本地已修改的设置到云端
     * 使用 Preference 标签判断哪些表需要上传
     */
    @JvmStatic
    fun uploadAllSettings() {
        // Each branch below follows one pattern: it runs only if its flag is set, starts the
        // upload, clears the flag only in onSuccess, ignores onError so the flag stays for the
        // next run, then sleeps delayMillis. Branches whose flag is false do not sleep, so with
        // three flags set and a 200 ms delay the thread sleeps 600 ms in total.
        val delayMillis = syncDelayMillis
        if (PreferenceHelper.getBoolean("main_tag_upload_pomo", false)) {
            HandlerSaverUtil.pushPomoToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    // A new PomoHandlerSaver is created only so clearHandlerUploadTag can match
                    // its type and remove main_tag_upload_pomo.
                    clearHandlerUploadTag(PomoHandlerSaver())
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_punish", false)) {
            HandlerSaverUtil.pushPunishToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearHandlerUploadTag(PunishHandlerSaver())
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_app_monitor", false)) {
            HandlerSaverUtil.pushAppMonitorToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearHandlerUploadTag(AppMonitorHandlerSaver())
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_sleep", false)) {
            HandlerSaverUtil.pushSleepToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearHandlerUploadTag(SleepHandlerSaver())
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_punish_view", false)) {
            val punishViewSaver = PunishViewSaver()
            punishViewSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    // The instance that did the upload is passed to clearSettingUploadTag, which
                    // picks the preference key from its runtime type.
                    clearSettingUploadTag(punishViewSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_punish_view_h", false)) {
            val punishViewHSaver = PunishViewHSaver()
            punishViewHSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearSettingUploadTag(punishViewHSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)

        }
        if (PreferenceHelper.getBoolean("main_tag_upload_double_app_list", false)) {
            val doubleAppListSaver = DoubleAppListSaver()
            doubleAppListSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearSettingUploadTag(doubleAppListSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_float_view", false)) {
            val floatViewSaver = FloatViewSaver()
            floatViewSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearSettingUploadTag(floatViewSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_job_tag_bean", false)) {
            val jobTagSaver = CloudJobTagRecord()
            jobTagSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    // CloudJobTagRecord is cleared through clearSettingUploadTag, so its flag is
                    // removed by the preference-saver dispatch, not by clearUploadTag.
                    clearSettingUploadTag(jobTagSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_punish_white", false)) {
            val punishWhiteSaver = PunishWhiteListSaver()
            punishWhiteSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    // PunishWhiteListSaver and most of the stores after it are AbsAvObjectSaver
                    // types, so their flags are cleared through clearUploadTag rather than
                    // clearSettingUploadTag.
                    clearUploadTag(punishWhiteSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_app_category", false)) {
            val appCategorySaver = AppCategorySaver()
            appCategorySaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(appCategorySaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        // Either flag starts the same chain, with DiyUninstall uploaded first and its success
        // starting the PageUninstall upload. Example: if only main_tag_upload_page_uninstall is
        // true, DiyUninstall is still uploaded and its flag cleared before PageUninstall runs; if
        // DiyUninstall fails, neither flag is cleared.
        if (PreferenceHelper.getBoolean("both_tag_upload_diy_uninstall", false) ||
            PreferenceHelper.getBoolean("main_tag_upload_page_uninstall", false)
        ) {
            val diyUninstallSaver = DiyUninstallSaver()
            diyUninstallSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(diyUninstallSaver)
                    // PageUninstallUploadCallback clears main_tag_upload_page_uninstall only if
                    // this second upload succeeds; a failure is ignored and that flag stays set.
                    val pageUninstallSaver = PageUninstallListSaver()
                    pageUninstallSaver.saveSettingFromLocalToCloud(PageUninstallUploadCallback(pageUninstallSaver))
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_monitor_black", false)) {
            val monitorBlackSaver = MonitorBlackListSaver()
            monitorBlackSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(monitorBlackSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_white_noise", false)) {
            val whiteNoiseListSaver = WhiteNoiseListSaver()
            whiteNoiseListSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(whiteNoiseListSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_settings", false)) {
            val settingsSaver = SettingsSaver()
            settingsSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearSettingUploadTag(settingsSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }

        if (PreferenceHelper.getBoolean("main_tag_upload_picture", false)) {
            // The picture type comes from both_tag_pic_type, with AppConfig.defaultPicKey as the
            // fallback; the second argument is false here and true in the H block below, the same
            // false/true pair passed to downloadPictures.
            val defaultType = AppConfig.defaultPicKey
            PictureSyncUtil.uploadPictures(
                PreferenceHelper.getString("both_tag_pic_type", defaultType),
                false,
                false,
                object : SaveCallback3 {
                    override fun onSuccess() {
                        clearPictureUploadTag()
                    }

                    override fun onError(e: Exception?) {}
                })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_picture_h", false)) {
            val PIC_TYPE = AppConfig.defaultPicKey
            PictureSyncUtil.uploadPictures(
                PreferenceHelper.getString("both_tag_pic_type_h", PIC_TYPE),
                true,
                false,
                object : SaveCallback3 {
                    override fun onSuccess() {
                        clearPictureHUploadTag()
                    }

                    override fun onError(e: Exception?) {}
                })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_paper", false)) {
            // Paper pictures have their own flag and are cleared with clearPaperUploadTag, since
            // no saver type stands for them.
            PaperPictureSyncUtil.uploadPaperPictures(false, object : SaveCallback3 {
                override fun onSuccess() {
                    clearPaperUploadTag()
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_targets", false)) {
            val targetSaver = TargetSaver()
            targetSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(targetSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_mottos", false)) {
            val mottoSaver = MottoSaver()
            mottoSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(mottoSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)

        }
        // This key must stay identical to the strings in markUploaded and clearUploadTag, or a
        // successful upload would never clear the flag.
        if (PreferenceHelper.getBoolean("main_tag_upload_monitor_stastics", false)) {
            val monitorStatisticsSaver = MonitorStatisticsSaver()
            monitorStatisticsSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(monitorStatisticsSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
        if (PreferenceHelper.getBoolean("main_tag_upload_punish_stastics", false)) {
            val punishStatisticsSaver = PunishStatisticsSaver()
            punishStatisticsSaver.saveSettingFromLocalToCloud(object : SaveCallback3 {
                override fun onSuccess() {
                    clearUploadTag(punishStatisticsSaver)
                }

                override fun onError(e: Exception?) {}
            })
            Thread.sleep(delayMillis)
        }
    }

    /**
     * 清除所有上传标记
     */
    @JvmStatic
    fun clearUploadTags() {
        // Drops every listed flag at once, so the next uploadAllSettings run uploads none of those
        // tables until a mark method sets a flag again. Pending changes are not uploaded first,
        // and keys not named here keep their value.
        PreferenceHelper.remove("main_tag_upload_monitor_black")
        PreferenceHelper.remove("main_tag_upload_monitor_white")
        PreferenceHelper.remove("main_tag_upload_point")
        PreferenceHelper.remove("main_tag_upload_punish_view")
        PreferenceHelper.remove("main_tag_upload_punish_view_h")
        PreferenceHelper.remove("main_tag_upload_usage_white_list")
        PreferenceHelper.remove("main_tag_upload_punish_white")
        PreferenceHelper.remove("main_tag_upload_app_category")
        PreferenceHelper.remove("main_tag_upload_settings")
        PreferenceHelper.remove("main_tag_upload_pomo")
        PreferenceHelper.remove("main_tag_upload_punish")
        PreferenceHelper.remove("main_tag_upload_app_monitor")
        PreferenceHelper.remove("main_tag_upload_sleep")
        PreferenceHelper.remove("main_tag_upload_picture")
        PreferenceHelper.remove("main_tag_upload_picture_h")
        PreferenceHelper.remove("main_tag_upload_paper")
        PreferenceHelper.remove("main_tag_upload_targets")
        PreferenceHelper.remove("main_tag_upload_mottos")
        PreferenceHelper.remove("main_tag_upload_monitor_stastics")
        PreferenceHelper.remove("main_tag_upload_punish_stastics")
        PreferenceHelper.remove("main_tag_upload_white_noise")
        PreferenceHelper.remove("main_tag_upload_float_view")
        PreferenceHelper.remove("main_tag_upload_job_tag_bean")
        PreferenceHelper.remove("both_tag_upload_diy_uninstall")
        PreferenceHelper.remove("main_tag_upload_break_deal_history")
        PreferenceHelper.remove("main_tag_upload_point_history")
    }

    /**
     * Each of these three helpers removes one picture flag and pairs with the mark method that
     * sets the same key.
     */
    @JvmStatic
    fun clearPaperUploadTag() {
        PreferenceHelper.remove("main_tag_upload_paper")
    }

    @JvmStatic
    fun clearPictureUploadTag() {
        PreferenceHelper.remove("main_tag_upload_picture")
    }

    @JvmStatic
    fun clearPictureHUploadTag() {
        PreferenceHelper.remove("main_tag_upload_picture_h")
    }

    /**
     * 清除指定设置的上传标记
     * @param saver 设置保存器实例
     */
    @JvmStatic
    fun clearUploadTag(saver: AbsAvObjectSaver) {
        // Dispatches on the runtime type; the when has no else branch, so a saver of a type not
        // listed returns without changing any preference.
        when (saver) {
            is TargetSaver -> PreferenceHelper.remove("main_tag_upload_targets")
            is MottoSaver -> PreferenceHelper.remove("main_tag_upload_mottos")
            is MonitorStatisticsSaver -> PreferenceHelper.remove("main_tag_upload_monitor_stastics")
            is PunishStatisticsSaver -> PreferenceHelper.remove("main_tag_upload_punish_stastics")
            is PointsHistorySaver -> PreferenceHelper.remove("main_tag_upload_point_history")
            is BreakDealHistorySaver -> PreferenceHelper.remove("main_tag_upload_break_deal_history")
            is MonitorBlackListSaver -> PreferenceHelper.remove("main_tag_upload_monitor_black")
            is MonitorWhiteListSaver -> PreferenceHelper.remove("main_tag_upload_monitor_white")
            is WhiteNoiseListSaver -> PreferenceHelper.remove("main_tag_upload_white_noise")
            is PunishWhiteListSaver -> PreferenceHelper.remove("main_tag_upload_punish_white")
            is AppCategorySaver -> PreferenceHelper.remove("main_tag_upload_app_category")
            is DiyUninstallSaver -> PreferenceHelper.remove("both_tag_upload_diy_uninstall")
            is PageUninstallListSaver -> PreferenceHelper.remove("main_tag_upload_page_uninstall")
        }
    }

    /**
     * 清除设置部分的上传标记
     * @param saver 设置保存器实例
     */
    @JvmStatic
    fun clearSettingUploadTag(saver: AbsPreferenceSaver<*>) {
        // Same type dispatch for preference-backed savers; each key is the one markSettingUploaded
        // sets for that type, and types not listed are ignored.
        when (saver) {
            is PointSaver -> PreferenceHelper.remove("main_tag_upload_point")
            is PunishViewSaver -> PreferenceHelper.remove("main_tag_upload_punish_view")
            is PunishViewHSaver -> PreferenceHelper.remove("main_tag_upload_punish_view_h")
            is UsageWhiteListSaver -> PreferenceHelper.remove("main_tag_upload_usage_white_list")
            is DoubleAppListSaver -> PreferenceHelper.remove("main_tag_upload_double_app_list")
            is FloatViewSaver -> PreferenceHelper.remove("main_tag_upload_float_view")
            is CloudJobTagRecord -> PreferenceHelper.remove("main_tag_upload_job_tag_bean")
            is SettingsSaver -> PreferenceHelper.remove("main_tag_upload_settings")
        }
    }

    /**
     * 清除处理器部分的上传标记
     * @param saver 处理器保存器实例
     */
    @JvmStatic
    fun clearHandlerUploadTag(saver: HandlerSaver<*>) {
        // Handler savers map to the four handler flags checked at the top of uploadAllSettings;
        // any other HandlerSaver type is ignored.
        when (saver) {
            is PomoHandlerSaver -> PreferenceHelper.remove("main_tag_upload_pomo")
            is PunishHandlerSaver -> PreferenceHelper.remove("main_tag_upload_punish")
            is SleepHandlerSaver -> PreferenceHelper.remove("main_tag_upload_sleep")
            is AppMonitorHandlerSaver -> PreferenceHelper.remove("main_tag_upload_app_monitor")
        }
    }

    /**
     * 用户登出时清理本地数据
     * 清除积分数据、支付数据（微信支付、礼物、优惠券等）和使用排名
     */
    @JvmStatic
    fun onLogout() {
        // 清除积分
        PreferenceHelper.putInt("both_tag_points", 0)
        // Locked points are zeroed together with the balance in both_tag_points.
        PreferenceHelper.putInt("main_tag_locked_points", 0)
        // Records the reset as a points-history entry, with a first argument of 0 and a fixed
        // reason text.
        PointsHistorySaver.savePointHistory(
            0,
            12,
            "退出登录，清除本地积分"
        )
        // Both last-seen cloud point values are cleared too, so these keys hold nothing from the
        // previous account.
        PreferenceHelper.putInt("last_cloud_point", 0)
        PreferenceHelper.putInt("last_cloud_lock_point", 0)
        // The skip cost and the sign-in reward go back to the fixed values 50 and 5 rather than to
        // 0.
        PreferenceHelper.putInt("monitor_tag_skippointcost", 50)
        PreferenceHelper.putInt("main_tag_signin_reward", 5)
        // Posted after all preference writes, so subscribers that reload settings read the reset
        // values.
        EventBus.getDefault().post(RefreshSettingEvent())

        // 清除支付数据
        WePayPaymentSaver.deleteAll()
        // The remaining payment, present, coupon, ranking, share and break-deal stores are emptied
        // after the points reset, and member state is refreshed only after all of them.
        PresentsToGetSaver.deleteAll()
        PresentsSaver.deleteAll()
        DealPaymentSaver.deleteAll()
        CouponSaver.deleteAll()
        UsageRankingRoom.deleteAll()
        ShareSettingsSaver.deleteAll()
        BreakDealHistorySaver.deleteAll()

        // Called last, after every delete, so the refresh works on the emptied payment data.
        WePayManager.getInstance().notifyMemberRefresh(true)
    }

    /**
     * 云端数据拉取
     * 同步积分、礼物、优惠券、支付记录和使用排名
     */
    @JvmStatic
    fun onReLogin() {
        // 支付与礼物两次拉取都结束（成功或失败）后通知 WePayManager 刷新
        val syncTracker: SaveCallback3 = object : SaveCallback3 {
            // Counts finished fetches whatever their outcome. It is never reset, so it covers
            // exactly one round of the two fetches below.
            var finishedCount = 0

            fun notifyIfAllFinished() {
                // Only the second completion notifies. Example: payments succeed (count 1, no
                // call), then presents fail (count 2, notifyMemberRefresh(true) runs once); a
                // third call would make it 3 and notify nothing.
                if (finishedCount == 2) {
                    WePayManager.getInstance().notifyMemberRefresh(true)
                }
            }

            override fun onError(e: Exception?) {
                finishedCount++
                notifyIfAllFinished()
            }

            override fun onSuccess() {
                finishedCount++
                notifyIfAllFinished()
            }
        }

        // 拉取支付和礼物数据
        WePayPaymentSaver.refetchAllPayment(syncTracker)
        // Both fetches share syncTracker, which is what lets it count to 2.
        PresentsSaver.refetchAll(syncTracker)

        // 从云端获取积分
        PointSaver().saveSettingFromCloudToLocal(object : SaveCallback3 {
            // On success a points-history entry is written after the log; errors are only logged,
            // and nothing retries.
            override fun onSuccess() {
                Logger.debug("onReLogin", "PointSaver onSuccess")
                PointsHistorySaver.savePointHistory(
                    0,
                    12,
                    "同步积分到本地"
                )
            }

            override fun onError(e: Exception?) {
                Logger.debug("onReLogin", "PointSaver onError")
            }
        })

        // 拉取礼物和优惠券数据
        run {
            // One no-op callback serves both fetches below, so their results are not observed.
            val callback: SaveCallback3 = object : SaveCallback3 {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {

                }
            }
            PresentsToGetSaver.refetchAll(callback)
            CouponSaver.refetchAllCoupon(callback)
        }

        // 拉取交易数据
        DealPaymentSaver.getDeals(true).subscribe(RxUtils.createPlainObserver())
        // The ranking data is loaded on the IO scheduler and only logged by the observer; nothing
        // waits for it.
        run {
            Observable.fromCallable { UsageRankingRoom.getAllLocalData() }
                .compose(RxUtils.observableIoTransformer())
                .subscribe(RxUtils.createLoggingObserver())
            val callback: SaveCallback3 = object : SaveCallback3 {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {

                }
            }
            // Break-deal history is pulled last, with a callback that ignores the result.
            BreakDealHistorySaver().saveSettingFromCloudToLocal(callback)
        }

    }

    /**
     * 标记 paper 图片待上传
     */
    @JvmStatic
    fun markPaperUploaded() {
        // Sets the flag read by uploadAllSettings; clearPaperUploadTag removes it once an upload
        // succeeds.
        PreferenceHelper.putBoolean("main_tag_upload_paper", true)
    }

    /**
     * 标记主图片待上传
     */
    @JvmStatic
    fun markPictureUploaded() {
        // Pairs with clearPictureUploadTag; the upload reads the picture type from
        // both_tag_pic_type.
        PreferenceHelper.putBoolean("main_tag_upload_picture", true)
    }

    /**
     * 标记H模式图片待上传
     */
    @JvmStatic
    fun markPictureHUploaded() {
        // Pairs with clearPictureHUploadTag; the upload reads the picture type from
        // both_tag_pic_type_h.
        PreferenceHelper.putBoolean("main_tag_upload_picture_h", true)
    }

    /**
     * 标记指定保存器待上传
     */
    @JvmStatic
    fun markUploaded(saver: AbsAvObjectSaver) {
        // For each type, sets the same key that clearUploadTag removes for it; a saver of a type
        // without an is branch sets nothing.
        when (saver) {
            is TargetSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_targets",
                true
            )

            is MottoSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_mottos",
                true
            )

            is MonitorStatisticsSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_monitor_stastics",
                true
            )

            is PunishStatisticsSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_punish_stastics",
                true
            )

            is PointsHistorySaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_point_history",
                true
            )

            is BreakDealHistorySaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_break_deal_history",
                true
            )

            is MonitorBlackListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_monitor_black",
                true
            )

            is MonitorWhiteListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_monitor_white",
                true
            )

            is WhiteNoiseListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_white_noise",
                true
            )

            is PunishWhiteListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_punish_white",
                true
            )

            is AppCategorySaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_app_category",
                true
            )

            is DiyUninstallSaver -> PreferenceHelper.putBoolean(
                "both_tag_upload_diy_uninstall",
                true
            )

            is PageUninstallListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_page_uninstall",
                true
            )
        }
    }

    /**
     * 标记偏好设置保存器待上传
     */
    @JvmStatic
    fun markSettingUploaded(saver: AbsPreferenceSaver<*>) {
        // Preference-saver counterpart of markUploaded; a later successful upload in
        // uploadAllSettings passes the saver to clearSettingUploadTag, which removes this key.
        when (saver) {
            is PointSaver -> PreferenceHelper.putBoolean("main_tag_upload_point", true)
            is PunishViewSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_punish_view",
                true
            )

            is PunishViewHSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_punish_view_h",
                true
            )

            is UsageWhiteListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_usage_white_list",
                true
            )

            is DoubleAppListSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_double_app_list",
                true
            )

            is FloatViewSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_float_view",
                true
            )

            is CloudJobTagRecord -> PreferenceHelper.putBoolean("main_tag_upload_job_tag_bean", true)
            is SettingsSaver -> PreferenceHelper.putBoolean("main_tag_upload_settings", true)
        }
    }

    /**
     * 标记处理器保存器待上传
     */
    @JvmStatic
    fun markHandlerUploaded(saver: HandlerSaver<*>) {
        // Marks one of the four handler tables for the next uploadAllSettings run; other handler
        // types are ignored.
        when (saver) {
            is PomoHandlerSaver -> PreferenceHelper.putBoolean("main_tag_upload_pomo", true)
            is PunishHandlerSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_punish",
                true
            )

            is SleepHandlerSaver -> PreferenceHelper.putBoolean("main_tag_upload_sleep", true)
            is AppMonitorHandlerSaver -> PreferenceHelper.putBoolean(
                "main_tag_upload_app_monitor",
                true
            )
        }
    }

    /**
     * 将主要数据从云端下载到本地
     */
    fun syncFromCloudToLocal(syncCallback: SaveCallback3) {

        // 读取本地使用排名数据
        Observable.fromCallable { UsageRankingRoom.getAllLocalData() }
            .compose(RxUtils.observableIoTransformer())
            .subscribe(RxUtils.createLoggingObserver())
        // Every pull below reports to syncCallback through its own logging wrapper, so the caller
        // receives one result per step rather than one overall result. The calling thread sleeps
        // delayMillis before each of the 33 steps, about 6.6 s in total at 200 ms.
        val delayMillis = syncDelayMillis
        // 同步番茄历史
        Thread.sleep(delayMillis)
        // Pomo, punish, app-monitor and sleep histories go through HandlerSaverUtil; the other
        // stores are pulled through their own saver instances.
        HandlerSaverUtil.pullPomoFromCloud(
            PomoFromCloudCallback(
                syncCallback
            )
        )

        // 同步惩罚历史
        Thread.sleep(delayMillis)
        HandlerSaverUtil.pullPunishFromCloud(
            PunishFromCloudCallback(
                syncCallback
            )
        )

        // 同步应用监控历史
        Thread.sleep(delayMillis)
        HandlerSaverUtil.pullAppMonitorFromCloud(
            AppMonitorFromCloudCallback(
                syncCallback
            )
        )

        // 同步休眠历史
        Thread.sleep(delayMillis)
        HandlerSaverUtil.pullSleepFromCloud(
            SleepFromCloudCallback(syncCallback)
        )

        // 同步积分信息
        Thread.sleep(delayMillis)
        // PointFromCloudCallback also records a points-history entry after a successful pull.
        PointSaver().saveSettingFromCloudToLocal(
            PointFromCloudCallback(
                syncCallback
            )
        )

        // 同步惩罚视图设置
        Thread.sleep(delayMillis)
        PunishViewSaver().saveSettingFromCloudToLocal(
            PunishViewFromCloudCallback(syncCallback)
        )

        // 同步惩罚视图H模式设置
        Thread.sleep(delayMillis)
        PunishViewHSaver().saveSettingFromCloudToLocal(
            PunishViewHFromCloudCallback(syncCallback)
        )

        // 同步使用白名单
        Thread.sleep(delayMillis)
        UsageWhiteListSaver().saveSettingFromCloudToLocal(
            UsageWhiteListFromCloudCallback(syncCallback)
        )

        // 同步双应用列表
        Thread.sleep(delayMillis)
        DoubleAppListSaver().saveSettingFromCloudToLocal(
            DoubleAppListFromCloudCallback(syncCallback)
        )

        // 同步悬浮窗设置
        Thread.sleep(delayMillis)
        FloatViewSaver().saveSettingFromCloudToLocal(FloatViewFromCloudCallback(syncCallback))

        // 同步任务标签
        Thread.sleep(delayMillis)
        CloudJobTagRecord().saveSettingFromCloudToLocal(
            JobTagBeanFromCloudCallback(syncCallback)
        )

        // 同步通用设置
        Thread.sleep(delayMillis)
        SettingsSaver().saveSettingFromCloudToLocal(SettingsFromCloudCallback(syncCallback))

        // 同步图片
        Thread.sleep(delayMillis)
        // The main picture set passes false and the H set passes true; each has its own wrapper,
        // so their log lines differ.
        PictureSyncUtil.downloadPictures(
            PictureFromCloudCallback(syncCallback),
            false
        )

        // 同步H模式图片
        Thread.sleep(delayMillis)
        PictureSyncUtil.downloadPictures(
            PictureTrueFromCloudCallback(syncCallback),
            true
        )

        // 同步 paper 图片
        Thread.sleep(delayMillis)
        PaperPictureSyncUtil.downloadPaperPictures(
            PaperFromCloudCallback(syncCallback)
        )

        // 同步积分历史
        Thread.sleep(delayMillis)
        // Points history and the two statistics stores further down are started with fakeSaveCall
        // instead of saveSettingFromCloudToLocal.
        PointsHistorySaver().fakeSaveCall(
            PointsHistoryFromCloudCallback(syncCallback)
        )

        // 同步休息交易历史
        Thread.sleep(delayMillis)
        BreakDealHistorySaver().saveSettingFromCloudToLocal(
            BreakDealFromCloudCallback(syncCallback)
        )

        // 同步目标
        Thread.sleep(delayMillis)
        TargetSaver().saveSettingFromCloudToLocal(TargetFromCloudCallback(syncCallback))

        // 同步格言
        Thread.sleep(delayMillis)
        MottoSaver().saveSettingFromCloudToLocal(MottoFromCloudCallback(syncCallback))

        // 同步惩罚白名单
        Thread.sleep(delayMillis)
        PunishWhiteListSaver().saveSettingFromCloudToLocal(
            PunishWhiteFromCloudCallback(syncCallback)
        )

        // 同步应用分类
        Thread.sleep(delayMillis)
        AppCategorySaver().saveSettingFromCloudToLocal(
            AppCategoryFromCloudCallback(syncCallback)
        )

        // 同步自定义卸载
        Thread.sleep(delayMillis)
        // On success the wrapper itself starts the PageUninstall pull; on failure syncCallback
        // receives two onError calls, one for each store.
        DiyUninstallSaver().saveSettingFromCloudToLocal(
            DiyUninstallFromCloudCallback(syncCallback)
        )

        // 同步监控黑名单
        Thread.sleep(delayMillis)
        MonitorBlackListSaver().saveSettingFromCloudToLocal(
            MonitorBlackFromCloudCallback(syncCallback)
        )

        // 同步白噪音列表
        Thread.sleep(delayMillis)
        WhiteNoiseListSaver().saveSettingFromCloudToLocal(
            WhiteNoiseListFromCloudCallback(syncCallback)
        )

        // 同步白噪音数据
        Thread.sleep(delayMillis)
        WhiteNoiseData().saveSettingFromCloudToLocal(
            WhiteNoiseDataFromCloudCallback(syncCallback)
        )

        // 同步监控统计
        Thread.sleep(delayMillis)
        MonitorStatisticsSaver().fakeSaveCall(
            MonitorStatisticsFromCloudCallback(syncCallback)
        )

        // 同步惩罚统计
        Thread.sleep(delayMillis)
        PunishStatisticsSaver().fakeSaveCall(
            PunishStatisticsFromCloudCallback(syncCallback)
        )

        // 同步微信支付记录
        Thread.sleep(delayMillis)
        WePayPaymentSaver().saveSettingFromCloudToLocal(
            WePayPaymentFromCloudCallback(syncCallback)
        )

        // 同步礼物数据
        Thread.sleep(delayMillis)
        PresentsSaver().saveSettingFromCloudToLocal(
            PresentsFromCloudCallback(syncCallback)
        )

        // 同步交易支付数据
        Thread.sleep(delayMillis)
        DealPaymentSaver().saveSettingFromCloudToLocal(
            DealPaymentFromCloudCallback(syncCallback)
        )

        // 同步优惠券数据
        Thread.sleep(delayMillis)
        // Coupons use PassThroughCallback, so their result reaches syncCallback with no log line.
        CouponSaver.refetchAllCoupon(PassThroughCallback(syncCallback))


        Thread.sleep(delayMillis)
        LearnToUseSaver().saveSettingFromCloudToLocal(
            LearnToUseFromCloudCallback(syncCallback)
        )
        // 拉取待领取的礼物
        Thread.sleep(delayMillis)
        // These two refetches use no-op callbacks and do not report to syncCallback.
        PresentsToGetSaver.refetchAll(EmptyErrorCallback())
        // 刷新礼物列表
        PresentsSaver.refetchAll(EmptyErrorCallbackB())
    }

    /**
     * 将本地数据同步到云端（完整流程）
     */
    fun syncFromLocalToCloud(
        syncCallback: SaveCallback3,
        isSyncWithPoint: Boolean = true,
        noFirstSync: Boolean = false
    ) {
        // 检查用户是否已登录
        if (LeanCloudUser.getCurrentLoginUser() == null) return

        // Sends a broadcast with a fixed action through the application instance before the first
        // upload step.
        GetAwayApplication.getInstance()
            .sendBroadcast(Intent("fastalready_get_read_phone_state"))
        // The variable is reassigned at each step, but each save call keeps the wrapper instance
        // it was given, so reusing the variable does not affect earlier steps.
        var callback: SaveCallback3 = PomoToCloudCallback(syncCallback)
        // 同步番茄历史
        HandlerSaverUtil.pushPomoToCloud(callback)
        // delayMillis is read only after the first push has started, so the pomo step runs with no
        // sleep before it, unlike in syncFromCloudToLocal.
        val delayMillis = syncDelayMillis
        // 同步惩罚历史
        Thread.sleep(delayMillis)
        callback = PunishToCloudCallback(syncCallback)
        HandlerSaverUtil.pushPunishToCloud(callback)

        // 同步应用监控历史
        Thread.sleep(delayMillis)
        callback = AppMonitorToCloudCallback(syncCallback)
        HandlerSaverUtil.pushAppMonitorToCloud(callback)

        // 同步休眠历史
        Thread.sleep(delayMillis)
        var callbackSleep = SleepToCloudCallback(syncCallback)
        HandlerSaverUtil.pushSleepToCloud(callbackSleep)

        // 同步积分
        Thread.sleep(delayMillis)
        val pointSaver: AbsPreferenceSaver<*> = PointSaver()
        val pointCurrent = PointsManager.getPoints()
        val lockedPointCurrent = PointsManager.getLockedPoints()
        // Points are pulled only when the user already has a pointSaverId, isSyncWithPoint is true
        // and noFirstSync is false; otherwise local points are pushed. Example: uploadFullSync
        // passes (false, false) and so always pushes; a call with the defaults (true, false) from
        // a user with a stored id pulls.
        if (!TextUtils.isEmpty(LeanCloudUser.getCurrentLoginUser()
                .pointSaverId) && isSyncWithPoint && !noFirstSync
        ) {
            // 从云端同步积分到本地
            callback = PointToLocalCallback(syncCallback)
            // Both point wrappers forward the result first and then write a points-history entry,
            // each with its own reason text.
            pointSaver.saveSettingFromCloudToLocal(callback)
        } else {
            // 从本地同步积分到云端
            callback = PointSyncToCloudCallback(syncCallback)
            pointSaver.saveSettingFromLocalToCloud(callback)
        }

        // 同步惩罚视图设置
        Thread.sleep(delayMillis)
        callback = PunishViewToCloudCallback(syncCallback)
        PunishViewSaver().saveSettingFromLocalToCloud(callback)

        // 同步惩罚视图H模式设置
        Thread.sleep(delayMillis)
        callback = PunishViewHToCloudCallback(syncCallback)
        PunishViewHSaver().saveSettingFromLocalToCloud(callback)

        // 同步使用白名单
        Thread.sleep(delayMillis)
        callback = UsageWhiteListToCloudCallback(syncCallback)
        UsageWhiteListSaver().saveSettingFromLocalToCloud(callback)

        // 同步双应用列表
        Thread.sleep(delayMillis)
        callback = DoubleAppListToCloudCallback(syncCallback)
        DoubleAppListSaver().saveSettingFromLocalToCloud(callback)

        // 同步悬浮窗设置
        Thread.sleep(delayMillis)
        callback = FloatViewToCloudCallback(syncCallback)
        FloatViewSaver().saveSettingFromLocalToCloud(callback)

        // 同步任务标签
        Thread.sleep(delayMillis)
        val jobTagCallback = JobTagBeanToCloudCallback(syncCallback)
        CloudJobTagRecord().saveSettingFromLocalToCloud(jobTagCallback)

        // 同步通用设置
        Thread.sleep(delayMillis)
        callback = SettingsToCloudCallback(syncCallback)
        SettingsSaver().saveSettingFromLocalToCloud(callback)

        // 同步主图片
        Thread.sleep(delayMillis)
        callback = PictureToCloudCallback(syncCallback)
        val PIC_TYPE = AppConfig.defaultPicKey
        // Reads the same picture-type preferences and default as uploadAllSettings.
        PictureSyncUtil.uploadPictures(
            PreferenceHelper.getString("both_tag_pic_type", PIC_TYPE),
            false,
            false,
            callback
        )

        // 同步H模式图片
        Thread.sleep(delayMillis)
        val mottoCallback = PictureHToCloudCallback(syncCallback)
        PictureSyncUtil.uploadPictures(
            PreferenceHelper.getString("both_tag_pic_type_h", PIC_TYPE),
            true,
            false,
            mottoCallback
        )

        // 同步 paper 图片
        Thread.sleep(delayMillis)
        callback = PaperToCloudCallback(syncCallback)
        PaperPictureSyncUtil.uploadPaperPictures(false, callback)

        // 同步目标
        Thread.sleep(delayMillis)
        callback = TargetToCloudCallback(syncCallback)
        TargetSaver().saveSettingFromLocalToCloud(callback)

        // 同步格言
        Thread.sleep(delayMillis)
        callback = MottoToCloudCallback(syncCallback)
        MottoSaver().saveSettingFromLocalToCloud(callback)

        // 同步惩罚白名单
        Thread.sleep(delayMillis)
        callback = PunishWhiteToCloudCallback(syncCallback)
        PunishWhiteListSaver().saveSettingFromLocalToCloud(callback)

        // 同步应用分类
        Thread.sleep(delayMillis)
        callback = AppCategoryToCloudCallback(syncCallback)
        AppCategorySaver().saveSettingFromLocalToCloud(callback)

        // 同步自定义卸载
        Thread.sleep(delayMillis)
        val uninstallCallback = DiyUninstallToCloudCallback(syncCallback)
        // As in the pull path, DiyUninstallToCloudCallback starts the PageUninstall upload after
        // success and reports two errors on failure.
        DiyUninstallSaver().saveSettingFromLocalToCloud(uninstallCallback)

        // 同步监控黑名单
        Thread.sleep(delayMillis)
        callback = MonitorBlackToCloudCallback(syncCallback)
        MonitorBlackListSaver().saveSettingFromLocalToCloud(callback)

        // 同步休息交易历史
        Thread.sleep(delayMillis)
        callback = BreakDealToCloudCallback(syncCallback)
        // Break-deal history, white-noise data and the gated steps below are started with
        // fakeSaveCall, not saveSettingFromLocalToCloud.
        BreakDealHistorySaver().fakeSaveCall(callback)

        // 同步白噪音列表
        Thread.sleep(delayMillis)
        callback = WhiteNoiseListToCloudCallback(syncCallback)
        WhiteNoiseListSaver().saveSettingFromLocalToCloud(callback)

        // 同步白噪音数据
        Thread.sleep(delayMillis)
        callback = WhiteNoiseDataToCloudCallback(syncCallback)
        WhiteNoiseData().fakeSaveCall(callback)

        // 同步积分历史
        Thread.sleep(delayMillis)
        // The three blocks below run only when isSyncWithPoint is true, but their sleeps run
        // either way; with the false passed by uploadFullSync, 600 ms is slept and no call is
        // made.
        if (isSyncWithPoint) {
            callback = PointsHistoryToCloudCallback(syncCallback)
            PointsHistorySaver().fakeSaveCall(callback)
        }

        // 同步监控统计
        Thread.sleep(delayMillis)
        if (isSyncWithPoint) {
            callback = MonitorStatisticsToCloudCallback(syncCallback)
            MonitorStatisticsSaver().fakeSaveCall(callback)
        }

        // 同步惩罚统计
        Thread.sleep(delayMillis)
        if (isSyncWithPoint) {
            callback = PunishStatisticsToCloudCallback(syncCallback)
            PunishStatisticsSaver().fakeSaveCall(callback)
        }

        // 同步微信支付记录
        Thread.sleep(delayMillis)
        callback = WePayPaymentToCloudCallback(syncCallback)
        // From here the steps call saveSettingFromCloudToLocal or refetch methods, so they read
        // cloud data into local storage; their ToCloud wrappers set the log tag and, for
        // WePayPaymentSaver, an analytics event.
        WePayPaymentSaver().saveSettingFromCloudToLocal(callback)

        // 同步礼物数据
        Thread.sleep(delayMillis)
        callback = PresentsToCloudCallback(syncCallback)
        PresentsSaver().saveSettingFromCloudToLocal(callback)

        // 同步交易支付数据
        Thread.sleep(delayMillis)
        callback = DealPaymentToCloudCallback(syncCallback)
        DealPaymentSaver().saveSettingFromCloudToLocal(callback)

        // 同步优惠券数据
        Thread.sleep(delayMillis)
        val couponCallback = CouponToCloudCallback(syncCallback)
        // CouponToCloudCallback runs CouponSaver.checkCoupon after forwarding either outcome.
        CouponSaver.refetchAllCoupon(couponCallback)

        // 同步学习教程数据
        Thread.sleep(delayMillis)
        callback = LearnToUseToCloudCallback(syncCallback)
        LearnToUseSaver().saveSettingFromCloudToLocal(callback)

        // 拉取待领取的礼物
        Thread.sleep(delayMillis)
        PresentsToGetSaver.refetchAll(EmptyErrorCallbackC())
        // 刷新礼物列表
        PresentsSaver.refetchAll(EmptyErrorCallbackD())

        // Written once every step has been started, without looking at any result, so
        // startSyncIfNeeded measures the next full-sync interval from here even if some steps
        // failed. A logged-out user returns at the top and never reaches this line.
        PreferenceHelper.putLong("main_tag_last_full_sync_time", TimeUtil.getSyncedTimeMillis())
    }
}
