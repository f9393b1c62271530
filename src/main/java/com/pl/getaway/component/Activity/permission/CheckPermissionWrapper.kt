/*
 * Holds the results of one permission scan as nineteen boolean flags, carries them between
 * components as a Parcelable, and answers whether the user must be sent to set permissions. The
 * full check combines the flags with the user's skip preferences, rewrites guide_to_permission_*
 * preferences, then tests conditions in a fixed order. The quick check ignores skips and reads
 * some system states directly. Both checks report their outcome through PermissionSubjectHolder
 * before returning. writeToParcel and the parcel constructor must keep the same index for each
 * flag.
 */
package com.pl.getaway.component.Activity.permission

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.shared.FeatureFlags
import app.shared.PreferenceHelper
import app.shared.TimeUtil
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.component.GetAwayNotificationListenerService
import com.pl.getaway.component.paper.GetawayPaperService
import com.pl.getaway.floatguide.GuideTaskRegistry
import com.pl.getaway.util.DeviceUtil

class CheckPermissionWrapper() : Parcelable {
    /**
     * Length of the boolean array written to and read from the parcel; it must equal the number of
     * flags packed, currently 19.
     */
    val size = 19
    /**
     * Each need* flag marks a permission found missing, and a true value in the checks below sends
     * the user back to the permission guide.
     */
    var needUsage = false
    var needFloat = false
    /**
     * needSetting is parceled and printed but is not read by either check or by the
     * missing-permission summaries.
     */
    var needSetting = false
    var needAccessibility = false
    var needAdmin = false
    var needNotice = false
    var needNoticeListener = false
    var needExactAlarm = false
    var needBattery = false
    var needPaper = false
    /**
     * monitorWhiteOpen, monitorBlackOpen, punishWhiteOpen, strickMode, monitorFloat and
     * isAutoCheck are not read by any check in this class; they only travel through the parcel and
     * toString.
     */
    var monitorWhiteOpen = false
    var monitorBlackOpen = false
    var punishWhiteOpen = false
    var strickMode = false
    /**
     * Together with closeScreen, this makes a missing device admin permission enough to require
     * the guide.
     */
    var superStrickMode = false
    var monitorFloat = false
    var isAutoCheck = false
    /**
     * When set, a missing accessibility or device admin permission requires the guide.
     */
    var antiUninstall = false
    var closeScreen = false

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel; the companion also hosts
     * getSystemService.
     */
    companion object CREATOR : Parcelable.Creator<CheckPermissionWrapper> {
        override fun createFromParcel(parcel: Parcel): CheckPermissionWrapper {
            return CheckPermissionWrapper(parcel)
        }

        override fun newArray(size: Int): Array<CheckPermissionWrapper?> {
            return arrayOfNulls(size)
        }

        /**
         * Gets a system service through ApplicationServiceHooks; both checks use it to obtain the
         * NotificationManager.
         */
        @JvmStatic
        fun getSystemService(application: GetAwayApplication?, serviceName: String?): Any? {
            return ApplicationServiceHooks.getSystemServiceForApplication(application, serviceName)
        }
    }

    constructor(parcel: Parcel) : this() {
        val booleans = BooleanArray(size)
        // Reads into an array of the expected size. Parcel.readBooleanArray throws when the stored
        // length differs, and the catch then leaves every flag false. A parcel written with a
        // different layout therefore yields an instance whose need* flags are all false.
        try {
            parcel.readBooleanArray(booleans)
            needUsage = booleans[0]
            needFloat = booleans[1]
            needSetting = booleans[2]
            needAccessibility = booleans[3]
            needAdmin = booleans[4]
            needNotice = booleans[5]
            needNoticeListener = booleans[6]
            needExactAlarm = booleans[7]
            needBattery = booleans[8]
            needPaper = booleans[9]
            monitorWhiteOpen = booleans[10]
            monitorBlackOpen = booleans[11]
            punishWhiteOpen = booleans[12]
            strickMode = booleans[13]
            superStrickMode = booleans[14]
            monitorFloat = booleans[15]
            isAutoCheck = booleans[16]
            antiUninstall = booleans[17]
            closeScreen = booleans[18]
        } catch (ignored: Throwable) {
        }
    }

    /**
     * 检测权限并设置guide_to_permission_开头的引导标志
     */
    fun isPermissionGuideNeeded(): Boolean {
        //跳过这个权限，不提醒也不去设置
        val userSkipAccessibility = PreferenceHelper.getBoolean("skip_accessibility_permission", false)
        // All skip preferences default to false, so a permission is excused only after the user
        // has chosen to skip it.
        val userSkipExactAlarm = PreferenceHelper.getBoolean("skip_exact_alarm", false)
        val userSkipAdmin = PreferenceHelper.getBoolean("skip_admin_permission", false)
        val userSkipWallPaper = PreferenceHelper.getBoolean("skip_wall_paper", false)
        val userSkipBatteryOpt = PreferenceHelper.getBoolean("skip_battery_opt", false)
        val userSkipNotice = PreferenceHelper.getBoolean("skip_notification", false)
        val userSkipNoticeListener = PreferenceHelper.getBoolean("skip_notification_listener", false)

        // Within this method the float and usage guide flags are only ever set to true, whatever
        // the skip state.
        if (needFloat) PreferenceHelper.put("guide_to_permission_float", true)

        if (needUsage) PreferenceHelper.put("guide_to_permission_usage", true)

        //禁用值与用户跳过值反过来
        if (userSkipExactAlarm) PreferenceHelper.put("guide_to_permission_alarm", false)
        if (userSkipAccessibility) PreferenceHelper.put("guide_to_permission_access", false)
        if (userSkipAdmin) PreferenceHelper.put("guide_to_permission_admin", false)
        if (userSkipNotice) PreferenceHelper.put("guide_to_permission_notify", false)
        if (userSkipNoticeListener) PreferenceHelper.put("guide_to_permission_notify_admin", false)

        // The battery and wallpaper guide flags are rewritten on every call; for example,
        // needBattery=true with the battery skip set stores false.
        PreferenceHelper.put("guide_to_permission_battery", needBattery && !userSkipBatteryOpt)
        PreferenceHelper.put("guide_to_permission_wall_paper", needPaper && !userSkipWallPaper)

        //这里只要返回是否需要设置就可以
        if (needFloat) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (needUsage) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (needExactAlarm) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        // Example: antiUninstall=true, needAdmin=true, needAccessibility=false and the admin skip
        // set makes this test pass, and the method moves on to the next one.
        if (antiUninstall) {
            if ((needAccessibility && !userSkipAccessibility)
                || (needAdmin && !userSkipAdmin)
            ) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        if (needNotice && !userSkipNotice) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (needExactAlarm && !userSkipExactAlarm) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        //超强模式一定需要设备管理员权限
        if (closeScreen || superStrickMode) {
            if (needAdmin && !userSkipAdmin) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        if (!userSkipWallPaper && needPaper) {
            PreferenceHelper.put("guide_to_permission_wall_paper", true)
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (!userSkipBatteryOpt && needBattery) {
            PreferenceHelper.put("guide_to_permission_battery", true)
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        //notificationListener依赖
        if (FeatureFlags.notificationCheckEnabled && !userSkipNoticeListener) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val enable = GetAwayNotificationListenerService.isEnabled(GetAwayApplication.getInstance())
                if (!enable) {
                    PermissionSubjectHolder.notifyNeedToSet()
                    return true
                }
            }
        }
        // On API 23 and later, Do Not Disturb policy access must also be granted, unless the
        // listener skip is set.
        if (FeatureFlags.notificationCheckEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !userSkipNoticeListener) {
            val notificationManager = CheckPermissionWrapper.getSystemService(
                GetAwayApplication.getInstance(),
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            val notificationPolicyAccessGranted =
                notificationManager.isNotificationPolicyAccessGranted
            if (!notificationPolicyAccessGranted) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        // Reached only when every test has passed: reports that nothing needs setting and marks
        // the check-permission learning task as done.
        PermissionSubjectHolder.notifyNoNeedToSet()
        GuideTaskRegistry.onTaskCompleted("learn_to_use_check_permission")
        return false
    }

    /**
     * 快速检测，只要返回为true，就说明需要重新自动设置一遍了
     */
    fun isPermissionGuideNeededQuick(): Boolean {
        // Ignores all skip preferences and writes no preferences, so it can return true where the
        // full check would return false.
        if (needFloat) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }

        if (needUsage) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (antiUninstall) {
            if (needAccessibility || needAdmin) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        //超强模式一定需要设备管理员权限
        if (closeScreen || superStrickMode) {
            if (needAdmin) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        if (needExactAlarm) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        // Wallpaper and battery state are read from the system here, not from needPaper and
        // needBattery.
        if (!GetawayPaperService.isLiveWallpaperActive(GetAwayApplication.getInstance())) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        if (!DeviceUtil.isIgnoringBatteryOptimizations(GetAwayApplication.getInstance())) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        // Any unstable level other than 1 counts as needing setup; for example, 0 and 2 both
        // return true.
        if (DealBreakChecker.getUnstableLevel() != 1) {
            PermissionSubjectHolder.notifyNeedToSet()
            return true
        }
        //notificationListener依赖
        if (FeatureFlags.notificationCheckEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val enable = GetAwayNotificationListenerService.isEnabled(GetAwayApplication.getInstance())
                if (!enable) {
                    PermissionSubjectHolder.notifyNeedToSet()
                    return true
                }
            }
        }
        if (FeatureFlags.notificationCheckEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManager = CheckPermissionWrapper.getSystemService(
                GetAwayApplication.getInstance(),
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            val notificationPolicyAccessGranted =
                notificationManager.isNotificationPolicyAccessGranted
            if (!notificationPolicyAccessGranted) {
                PermissionSubjectHolder.notifyNeedToSet()
                return true
            }
        }
        // Unlike the full check, passing here does not mark the guide task as completed.
        PermissionSubjectHolder.notifyNoNeedToSet()
        return false
    }

    /**
     * The key permissions (overlay, usage access) that the check screen marks as 关键权限.
     */
    fun hasMissingRequired(): Boolean {
        // Returns true if either key permission is missing. Together with hasMissingOptional, this
        // covers every need* flag except needSetting.
        return needFloat || needUsage
    }

    /**
     * Any other permission the check screen lists as missing.
     */
    fun hasMissingOptional(): Boolean {
        return needAccessibility || needAdmin || needNotice || needNoticeListener
                || needExactAlarm || needBattery || needPaper
    }

    fun isRecheckDue(): Boolean {
        val lastCheckPermissionTime = PreferenceHelper.getLong(
            "last_check_permission_millis",
            0L
        )
        val now = TimeUtil.getSyncedTimeMillis()
        // Due once more than 5 hours (18,000,000 ms) have passed since
        // last_check_permission_millis. With no stored time, the default of 0 makes a check due at
        // once. A stored time ahead of the synced clock gives a negative gap and is not due.
        return now - lastCheckPermissionTime > 5 * 60 * 60 * 1000 // check once every 5 hours
    }

    /**
     * Lists size and all nineteen flags in field order.
     */
    override fun toString(): String {
        return "CheckPermissionWrapper(" +
                "size=$size, " +
                "needUsage=$needUsage, " +
                "needFloat=$needFloat, " +
                "needSetting=$needSetting, " +
                "needAccessibility=$needAccessibility, " +
                "needAdmin=$needAdmin, " +
                "needNotice=$needNotice, " +
                "needNoticeListener=$needNoticeListener, " +
                "needExactAlarm=$needExactAlarm, " +
                "needBattery=$needBattery, " +
                "needPaper=$needPaper, " +
                "monitorWhiteOpen=$monitorWhiteOpen, " +
                "monitorBlackOpen=$monitorBlackOpen, " +
                "punishWhiteOpen=$punishWhiteOpen, " +
                "strickMode=$strickMode, " +
                "superStrickMode=$superStrickMode, " +
                "monitorFloat=$monitorFloat, " +
                "isAutoCheck=$isAutoCheck, " +
                "antiUninstall=$antiUninstall, " +
                "closeScreen=$closeScreen" +
                ')'
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Packs the flags in the same index order the parcel constructor unpacks them. Adding a flag
     * means updating size, both index lists and toString together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val booleans = BooleanArray(size)
        booleans[0] = needUsage
        booleans[1] = needFloat
        booleans[2] = needSetting
        booleans[3] = needAccessibility
        booleans[4] = needAdmin
        booleans[5] = needNotice
        booleans[6] = needNoticeListener
        booleans[7] = needExactAlarm
        booleans[8] = needBattery
        booleans[9] = needPaper
        booleans[10] = monitorWhiteOpen
        booleans[11] = monitorBlackOpen
        booleans[12] = punishWhiteOpen
        booleans[13] = strickMode
        booleans[14] = superStrickMode
        booleans[15] = monitorFloat
        booleans[16] = isAutoCheck
        booleans[17] = antiUninstall
        booleans[18] = closeScreen
        dest.writeBooleanArray(booleans)
    }
}
