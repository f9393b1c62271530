/*
 * Builds the permission checklist screen. It probes each runtime permission, special access and
 * background setting the app relies on, and stores the results as need flags in a
 * CheckPermissionWrapper. From those flags it builds a vertical list of numbered rows and a
 * matching pager adapter, with one detail page per row. refreshPermissionStates runs on every
 * resume and when the service binding connects, and ends by calling rebuildPermissionList, which
 * clears and re-adds every row in a fixed order so that row number minus one equals the pager page
 * index. Tapping a row opens a system settings page or a runtime request, and most row taps set a
 * preference flag so that returning to the screen does not show the all-set toast. A first-install
 * guide, driven by GuideStepEvent over EventBus, highlights rows by child index through steps 2 to
 * 5 and posts each next step after the highlighted row is tapped.
 */
package com.pl.getaway.component.Activity.permission

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pl.getaway.aidl.GetAwayAidl
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.WebActivity
import com.pl.getaway.component.Activity.notify.NoticeScheduler
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.component.GetAwayNotificationListenerService
import com.pl.getaway.component.MonitorTaskService
import com.pl.getaway.component.baseCard.DividerCard
import com.pl.getaway.component.baseCard.OpenSwitchHintCard
import com.pl.getaway.component.fragment.BaseConnectServiceActivity
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeResetServiceCard
import com.pl.getaway.component.fragment.setting.BackgroundSettingCard
import com.pl.getaway.component.fragment.setting.BackgroundStatusCard
import com.pl.getaway.component.fragment.setting.BackgroundVideoGuideCard
import com.pl.getaway.component.paper.GetawayPaperService
import com.pl.getaway.component.paper.PreviewPaperActivity
import com.pl.getaway.databinding.BottomAntiUninstallGuideBinding
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.BottomDialogUtil
import com.pl.getaway.util.CloseFloatNoticeTipViewController
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.RxUtils
import com.pl.getaway.util.StringUtil
import com.pl.getaway.util.SystemSettingGuides
import com.pl.getaway.util.permission.EasyPermissions
import com.pl.getaway.util.permission.PermissionChecker
import com.rey.material.app.BottomSheetDialog
import com.pl.getaway.view.Dialog
import com.pl.getaway.view.FirstGuideCard
import com.pl.getaway.view.HintTextView
import com.pl.getaway.view.ReplaceNameTextView
import com.pl.getaway.view.SimpleDialog
import com.pl.getaway.view.SizePageTransformer
import com.pl.getaway.view.SwitchTextView
import app.shared.AccessibilityHelper
import app.shared.AppConfig
import de.greenrobot.event.EventBus
import app.shared.AppStateChecker
import app.shared.Analytics
import app.shared.BackgroundStatusProvider
import app.shared.Callback
import app.shared.Callback2
import app.shared.ContextHelper
import app.shared.DealCheckResult
import com.pl.getaway.component.Activity.user.deal.ServiceStatusLog
import app.shared.DelayedRunner
import app.shared.DensityUtil
import app.shared.FeatureFlags
import app.shared.GuideHelper
import app.shared.GuideShape
import app.shared.GuideStepEvent
import app.shared.Logger
import app.shared.NotificationAccessHelper
import app.shared.PermissionCallback
import app.shared.PermissionUtils
import app.shared.PomodoroSituationManager
import app.shared.PrefUtil
import app.shared.PreferenceHelper
import app.shared.PunishSituationManager
import app.shared.RecentTaskLockGuide
import app.shared.ForegroundAppWatcher
import app.shared.SleepSituationManager
import app.shared.StatusBarUtil
import app.shared.TimeUtil
import app.shared.ToastUtil2
import java.io.UnsupportedEncodingException

class CheckPermissionActivity : BaseConnectServiceActivity() {
    /**
     * Holds the need flags and the feature switches that decide which rows exist. It comes from
     * the launching intent or is built from preferences in onCreate, and refreshPermissionStates
     * then overwrites its need flags one by one. It is lateinit, so nothing may read it before
     * onCreate assigns it.
     */
    lateinit var wrapper: CheckPermissionWrapper
    /**
     * Detail pages for the bottom-sheet pager. Every rebuild replaces it with a new instance, and
     * its pages are added in the same order as the list rows, one page per row.
     */
    var adapter: PermissionRequestAdapter? = null
    /**
     * Page the bottom-sheet pager should show. A long-pressed row sets it to that row's number
     * minus one, page swipes overwrite it, and onResume applies it again to an open pager.
     */
    var pendingPage = 0
    /**
     * Non-null only while the bottom sheet is showing. onDismiss clears it, so onResume only
     * touches a pager that is still attached.
     */
    var pager: ViewPager? = null
    /**
     * Phone-state result from the previous rebuild in this activity instance. It stays null until
     * the first rebuild, so the granted broadcast is sent only when a later rebuild sees false
     * turn into true.
     */
    private var wasPhoneStateGranted: Boolean? = null
    /**
     * True while a guide overlay is on screen. While set, new guide events are ignored and
     * onBackPressed does not advance the stored guide step.
     */
    var guideActive = false
    /**
     * Lets only the first refresh after creation show the all-set toast.
     */
    private var firstCheck = true
    /**
     * The views are looked up lazily, so none of them may be touched before setContentView runs in
     * onCreate.
     */
    val openSwitchHintCard: OpenSwitchHintCard by lazy { findViewById(R.id.open_switch_hint_card) }
    val permissionFunctionTitle: TextView by lazy { findViewById(R.id.permission_function_title) }
    val permissionLayout: LinearLayout by lazy { findViewById(R.id.permission_layout) }
    val permissionScroll: ScrollView by lazy { findViewById(R.id.permission_scroll) }
    val privacyStatementInList: LinearLayout by lazy { findViewById(R.id.privacy_statement_in_list) }
    val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }

    // 引导中悬浮窗权限和使用量权限在列表中的位置，重建列表时更新
    private var floatGuideIndex = 2
    /**
     * Both indexes are child positions in permissionLayout. They equal row number minus one only
     * because no banner or section title is added ahead of these rows.
     */
    private var usageGuideIndex = 3

    /**
     * Appends a full-width coloured strip, 40dp high, with white text; color is a colour resource
     * id. It becomes a child of permissionLayout but takes no row number and no adapter page, so
     * every later child index moves up by one.
     */
    fun addNoticeBanner(s: String, color: Int) {
        val perm: TextView = ReplaceNameTextView(this)
        perm.text = s
        perm.setBackgroundColor(resources.getColor(color))
        perm.gravity = (Gravity.CENTER_VERTICAL)
        perm.setTextColor(resources.getColor(R.color.white))
        perm.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelOffset(R.dimen.text_size_tiny).toFloat()
        )
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(40f).toInt()
        )
        // Only a left padding of 8dp is set; the text is centred vertically by the gravity above.
        perm.setPadding(DensityUtil.dp(8f).toInt(), 0, 0, 0)
        permissionLayout.addView(perm, layoutParams)
    }

    /**
     * Inflates one numbered row and appends it at 64dp height through addItemView. When canMan is
     * false the state cannot be detected, so the undetectable icon replaces the number. When
     * canMan is true and needPermission is false, the done icon replaces the number; in every
     * other case the number stays. pointGuide shows the tap-hint arrow.
     */
    fun addPermissionItem(
        number: Int,
        permission: String,
        hint: String,
        needPermission: Boolean,
        listener: View.OnClickListener,
        canMan: Boolean = true,
        pointGuide: Boolean = false,
        copy: Boolean = true,
    ) {
        val view =
            layoutInflater.inflate(
                R.layout.item_check_permission,
                permissionLayout,
                false
            )
        val textView: TextView = view.findViewById(R.id.secquence)
        val secquenceLayout: View = view.findViewById(R.id.secquence_layout)
        val hadSetView: ImageView = view.findViewById(R.id.had_set)
        val undetectionView: ImageView = view.findViewById(R.id.undetectable)
        val clickGuide: ImageView = view.findViewById(R.id.click_guide)
        // For example, number 3 shows as "3.".
        textView.text = "$number."
        if (canMan) {
            if (!needPermission) {
                hadSetView.visibility = (View.VISIBLE)
                secquenceLayout.visibility = (View.GONE)
            }
        } else {
            undetectionView.visibility = (View.VISIBLE)
            secquenceLayout.visibility = (View.GONE)
        }
        if (pointGuide) {
            clickGuide.visibility = (View.VISIBLE)
        } else {
            clickGuide.visibility = (View.GONE)
        }

        view.findViewById<HintTextView>(R.id.check_permission_hint).apply {
            // With copy true, every match of the fixed phrase in both the message and the hint is
            // replaced by the app_name string before display. With copy false, both are shown as
            // passed in.
            if (copy) {
                setMsg(
                    Regex("不做手机控").replace(
                        permission, GetAwayApplication.getInstance().getString(
                            R.string.app_name
                        )
                    )
                )
                setHint(
                    Regex("不做手机控").replace(
                        hint, GetAwayApplication.getInstance().getString(
                            R.string.app_name
                        )
                    )
                )
            } else {
                setMsg(permission)
                setHint(hint)
            }
        }
        // The row is added before its listeners are attached. Its child index is whatever position
        // permissionLayout has reached at this point.
        addItemView(view)
        view.setOnClickListener(
            ForwardingClickListener(listener)
        )
        // A long press opens the bottom sheet at page number - 1. This works only because each row
        // is followed by exactly one adapter page, added in the same order. Returning true
        // consumes the long press, so the normal click does not also fire.
        view.setOnLongClickListener {
            pendingPage = number - 1
            showBottomDialog()
            true
        }
    }

    /**
     * Appends a bold section title with a 24dp blue bar drawable before it and the small grey hint
     * after it, set 16dp below the previous row. Like the banner, it takes a child slot but no row
     * number or adapter page.
     */
    fun addSectionTitle(largeTitle: String, smallHint: String) {
        val titleTextView: TextView = ReplaceNameTextView(this)
        val drawable = resources.getDrawable(R.drawable.vertical_line_blue)
        drawable.bounds = Rect(
            0, 0, DensityUtil.dp(24f).toInt(),
            DensityUtil.dp(24f).toInt()
        )
        titleTextView.setCompoundDrawables(drawable, null, null, null)
        // The title and hint are combined into one HTML string by StringUtil and rendered with
        // Html.fromHtml.
        titleTextView.text = Html.fromHtml(
            StringUtil.wrapWithColorSmall(largeTitle, smallHint, "#727272", 3)
        )
        titleTextView.gravity = Gravity.CENTER_VERTICAL
        titleTextView.typeface = Typeface.DEFAULT_BOLD
        titleTextView.setTextColor(resources.getColor(R.color.primary_text))
        titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelOffset(R.dimen.text_size_huge).toFloat()
        )
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelOffset(R.dimen.height_title)
        )
        titleTextView.setPadding(
            DensityUtil.dp(6f).toInt(),
            DensityUtil.dp(5f).toInt(),
            DensityUtil.dp(5f).toInt(),
            DensityUtil.dp(5f).toInt()
        )
        layoutParams.topMargin = DensityUtil.dp(16f).toInt()
        permissionLayout.addView(titleTextView, layoutParams)
    }

    /**
     * Re-probes every permission into wrapper, reports the overall result to
     * PermissionSubjectHolder, then rebuilds the list. It runs from onResume and again from
     * onAidlConnected, so the checks that depend on aidl only count once the service binding
     * exists.
     */
    private fun refreshPermissionStates() {
        //刷新数据
        ContextHelper.from(this).refresh()

        // 判断是否需要悬浮窗权限
        if (DeviceUtil.needOverlayPermission(this)) {
            wrapper.needFloat = true
        } else {
            wrapper.needFloat = false
        }
        // 判断是否需要设置使用量权限
        if (ForegroundAppWatcher.getInstance().isUsageStatsEmpty) {
            wrapper.needUsage = true
        } else {
            wrapper.needUsage = false
        }
        // 辅助功能
        if (!MonitorTaskService.isAccessibilitySettingsOn(this)) {
            wrapper.needAccessibility = true
        } else {
            wrapper.needAccessibility = false
        }

        // In auto-check mode, usage and accessibility stay flagged only when both are missing. For
        // example, needUsage true with needAccessibility false ends with both false. The admin
        // block below can still set needAccessibility back to true.
        if (wrapper.isAutoCheck && !(wrapper.needUsage && wrapper.needAccessibility)) {
            wrapper.needAccessibility = false
            wrapper.needUsage = false
        }
        // 判断是否需要精确闹钟
        wrapper.needExactAlarm = DeviceUtil.cannotScheduleExactAlarms()

        //判断是否需要设备管理权限
        if (wrapper.antiUninstall || wrapper.closeScreen || wrapper.superStrickMode) {
            if (!DeviceUtil.isAdminActive(this)) {
                wrapper.needAdmin = true
            } else {
                wrapper.needAdmin = false
            }
            if (!wrapper.needAccessibility) {
                // The `aidl != null &&` guard means a missing binding never flags the service as
                // unstable.
                if (!MonitorTaskService.isAccessibilitySettingsOn(this) || aidl != null && aidl?.isAccessibilityServiceWorkStable() == false) {
                    wrapper.needAccessibility = true
                }
            }
        }
        // 通知栏权限
        if (Build.VERSION.SDK_INT >= 26 && !NotificationAccessHelper.isEnabled(this)) {
            wrapper.needNotice = true
        } else {
            wrapper.needNotice = false
        }
        // 通知栏管理权限
        wrapper.needNoticeListener = false
        if (FeatureFlags.noticeEnabled) {
            if (Build.VERSION.SDK_INT >= 18) {
                if (!GetAwayNotificationListenerService.isEnabled(
                        GetAwayApplication.getInstance()
                    )
                    || aidl != null && aidl?.isNotificationListenerWorkStable() == false
                ) {
                    wrapper.needNoticeListener = true
                }
            }
        }
        if (FeatureFlags.noticeEnabled && Build.VERSION.SDK_INT >= 23) {
            // The notification manager is obtained through ActivityServiceHooks using the
            // application context rather than the activity.
            val mNotificationManager = ActivityServiceHooks.getWrapperServiceForApp(
                GetAwayApplication.getInstance(),
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            if (!mNotificationManager.isNotificationPolicyAccessGranted) {
                wrapper.needNoticeListener = true
            }
        }
        // 电池优化
        wrapper.needBattery = !DeviceUtil.isIgnoringBatteryOptimizations(GetAwayApplication.getInstance())
        // 判断是否需要桌面壁纸权限
        wrapper.needPaper = !GetawayPaperService.isLiveWallpaperActive(GetAwayApplication.getInstance())

        // 是否可以提示权限已设置好了
        if (!wrapper.needFloat &&
            !wrapper.needAdmin &&
            !wrapper.needUsage &&
            !wrapper.needAccessibility &&
            !wrapper.needBattery &&
            !wrapper.needPaper &&
            !wrapper.needNotice &&
            !wrapper.needExactAlarm &&
            !wrapper.needNoticeListener
        ) {
            // The all-set toast needs three things: auto-check mode, the first refresh of this
            // instance, and no flag from markSettingInProgress saying the user is returning from a
            // settings page.
            if (wrapper.isAutoCheck
                && firstCheck //第一次
                && !PreferenceHelper.getBoolean(
                    "guide_tag_during_setting_permission", false
                ) // 不是从权限设置页面出来的
            ) {
                ToastUtil2.show("权限已经设置好了")
            }
            // Subscribers are told the result before the rebuild below runs.
            PermissionSubjectHolder.notifyNoNeedToSet()
        } else {
            Logger.log("mCheckWrapper = $wrapper")
            PermissionSubjectHolder.notifyNeedToSet()
        }
        // needSetting is forced true here. After any refresh, rebuildPermissionList therefore
        // keeps the screen open with the manual rows, and its finish branch can only be taken by
        // the rebuild in onCreate, before any refresh.
        wrapper.needSetting = true
        rebuildPermissionList()
        // Cleared after the rebuild, so the toast check above sees true only during the first
        // call.
        firstCheck = false
    }

    /**
     * Counts accessibility setup attempts made less than 2 h (7,200,000 ms) after the last
     * recorded one. Example: the stored count is 0 and the last attempt was 1 h ago, so count
     * becomes 1, is saved, the timestamp moves to now and false is returned. A further attempt
     * within 2 h makes count 2, so the count resets to 0 and true is returned without moving the
     * timestamp. An attempt after more than 2 h leaves the count alone and only refreshes the
     * timestamp.
     */
    private fun checkFrequency(): Boolean {
        val now = TimeUtil.getSystemTimeMillis()
        val last = PrefUtil.getLong("last_set_access_permission_millis", 0)
        if (now - last < 2 * 60 * 60 * 1000) {
            val count = PrefUtil.getInt("check_permission_too_frequency_count", 0) + 1
            if (count >= 2) {
                PrefUtil.putInt("check_permission_too_frequency_count", 0)
                return true
            } else {
                PrefUtil.putInt(
                    "check_permission_too_frequency_count",
                    count
                )
            }
        }
        PrefUtil.putLong(
            "last_set_access_permission_millis",
            TimeUtil.getSystemTimeMillis()
        )
        return false
    }

    /**
     * Shown when the accessibility service is enabled but aidl reports it as unstable. The
     * positive button calls b.onClick with the toolbar as the view.
     */
    private fun showAccessibilityBrokenDialog(b: View.OnClickListener) {
        DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
            override fun getPositiveText(): String {
                return "继续设置"
            }

            override fun getNegativeText(): String {
                return "暂不设置"
            }

            override fun getMessage(): CharSequence {
                // buildLinkText turns the trailing FAQ phrase into a link span over the same
                // message text.
                return AppStateChecker.buildLinkText(
                    this@CheckPermissionActivity,
                    this@CheckPermissionActivity.resources.getColor(R.color.common_origin_01),
                    "检测到您的【辅助服务权限】工作不正常，可能需要关闭权限再重新打开，或者重启手机。" + "\n\n" + "辅助服务常见问题？点击查看",
                    "辅助服务常见问题？点击查看",
                    "https://docs.example/accessibility-faq"
                )
            }

            override fun onPositiveClick() {
                b.onClick(toolbar)
            }

            // LinkMovementMethod makes the link span respond to taps. The cast assumes DialogUtil
            // builds a SimpleDialog.
            override fun onDialogCreated(dialog: Dialog?) {
                (dialog as SimpleDialog).messageView.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        })
    }

    /**
     * Shows the detail pager in a bottom sheet. Phones get a fixed height and a half-expanded
     * start; tablet layout gets full height and a visible toolbar.
     */
    private fun showBottomDialog() {
        val binding = BottomAntiUninstallGuideBinding.inflate(LayoutInflater.from(this))
        // The inflated root may have no layout params yet, so a match-parent by wrap-content
        // default is used before the height is changed.
        val layoutParams = (binding.rootLayout.layoutParams
            ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )).apply {
            if (!FeatureFlags.tabletLayout) {
                // Phones use 4/5 of the screen height; for example, a 2000 px screen gives a 1600
                // px sheet.
                height = DensityUtil.getScreenHeight(this@CheckPermissionActivity) * 4 / 5
            }
        }
        binding.rootLayout.layoutParams = layoutParams
        BottomDialogUtil.show(binding.root, object : BottomDialogUtil.DialogOptions {
            override fun onContentSet(dialog: BottomSheetDialog, contentView: View) {
                pager = binding.introduction
                val indicator = binding.indicator
                // The pager takes whatever adapter the latest rebuild created. Opening it at
                // pendingPage lands on the long-pressed row's page or the last page viewed.
                pager!!.adapter = adapter
                indicator.setViewPager(pager)
                pager!!.pageMargin = 30
                // Keeps three pages on each side alive, so SizePageTransformer can scale the pages
                // beside the current one.
                pager!!.offscreenPageLimit = 3
                pager!!.setPageTransformer(true, SizePageTransformer())
                pager!!.currentItem = pendingPage
                pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Page swipes are written back so that onResume can reopen the same page after
                    // a trip to system settings.
                    override fun onPageSelected(position: Int) {
                        pendingPage = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                binding.completeImage.setOnClickListener {
                    dialog.dismiss()
                }
                if (FeatureFlags.tabletLayout) {
                    dialog.heightParam(ViewGroup.LayoutParams.MATCH_PARENT)
                    // On tablet layout the sheet carries its own toolbar; the navigation button
                    // finishes the activity.
                    val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar)
                    if (toolbar != null) {
                        toolbar.visibility = View.VISIBLE
                    }
                    toolbar?.setTitle(R.string.enhance_permission)
                    toolbar?.setNavigationOnClickListener {
                        finish()
                    }
                }
            }

            // Clearing pager stops onResume from setting an adapter on a detached pager. On tablet
            // layout the sheet is the whole UI, because onResume hides the root layout, so
            // dismissing it also backs out of the activity.
            override fun onDismiss() {
                pager = null
                if (FeatureFlags.tabletLayout) {
                    onBackPressed()
                }
            }

            // Tablet layout opens fully expanded; phones open half-expanded.
            override fun getBehaviorState(): Int {
                return if (FeatureFlags.tabletLayout) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }

            override fun getTitle(): String? {
                return null
            }

            override fun getPositiveText(): String? {
                return null
            }

            override fun getNegativeText(): String? {
                return null
            }
        })
    }

    /**
     * Runs a fresh check once the service binding is available, so the aidl stability checks in
     * refreshPermissionStates take effect.
     */
    override fun onAidlConnected() {
        refreshPermissionStates()
    }

    /**
     * Explains why the accessibility permission tends to get revoked; the accessibility row shows
     * it when checkFrequency returns true. The main text has a variant chosen by a DeviceUtil
     * device check combined with API below 28. The FAQ link phrase is appended in both cases. The
     * positive button calls b.onClick with the toolbar as the view.
     */
    private fun showAccessibilityRiskDialog(b: View.OnClickListener) {
        DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
            override fun getPositiveText(): String {
                return "继续设置"
            }

            override fun getNegativeText(): String {
                return "暂不设置"
            }

            override fun getMessage(): CharSequence {
                return AppStateChecker.buildLinkText(
                    this@CheckPermissionActivity,
                    this@CheckPermissionActivity.resources.getColor(R.color.common_origin_01),
                    if (DeviceUtil.isOppo && Build.VERSION.SDK_INT < 28) {
                        "OPPO手机由于系统限制，【辅助服务权限】和【设备管理器权限】无法长期保持开启" + "\n\n" +
                                "缺少这两个权限，将导致【防卸载】【检测双开应用】和【屏蔽页面】功能失效" + "\n\n" + "如果您发现这两个权限经常被关闭，可以选择【忽略这个权限】，将不再自动检测"
                    } else {
                        "当APP后台被清理的时候，系统会回收【辅助服务权限】" + "\n\n" + "缺少这个权限，将导致【防卸载】【检测双开应用】和【屏蔽页面】功能失效" + "\n\n" +
                                "请务必设置好【自启动】和【锁定最近任务列表】" + "\n\n" + "如果您发现这个权限经常被关闭，请检测【保持后台稳定】里的设置。或者如果您不需要这些功能，可以选择【忽略这个权限】，将不再自动检测"
                    } + "\n\n" + "辅助服务常见问题？点击查看",
                    "辅助服务常见问题？点击查看",
                    "https://docs.example/accessibility-faq"
                )
            }

            override fun onPositiveClick() {
                b.onClick(toolbar)
            }

            override fun onDialogCreated(dialog: Dialog?) {
                (dialog as SimpleDialog).messageView.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        })
    }

    /**
     * The adapter's skip switches call this with a preference key. Turning a switch on first shows
     * SkipHintDialog for that key. The new value is stored at once in both cases, before any
     * dialog answer.
     */
    fun onSwitchToggled(view: SwitchTextView, i: Int, key: String, checked: Boolean) {
        if (checked) {
            DialogUtil.showCallbackDialogForActivity(
                this,
                SkipHintDialog(
                    key,
                    this,
                    view
                )
            )
        }
        PreferenceHelper.putBoolean(key, checked)
    }

    /**
     * Clears the list, creates a new adapter, then adds rows in a fixed order. Function
     * permissions come first. Next come the background section title, battery and wallpaper. When
     * needSetting is true, a banner and the rows that cannot be checked automatically follow.
     * Every addPermissionItem is followed by exactly one adapter add, and number counts rows from
     * 1, which keeps long-press pages aligned. When needSetting is false it clears the in-progress
     * flag and finishes the activity.
     */
    private fun rebuildPermissionList() {
        permissionFunctionTitle.text = Html.fromHtml(
            StringUtil.wrapWithColorSmall(
                "功能型权限",
                "(缺少权限则无法使用相应的功能)",
                "#727272", 3
            )
        )
        // Removing all views also drops the banner and section title, so children and indexes
        // restart at 0 on every rebuild.
        permissionLayout.removeAllViews()
        adapter = PermissionRequestAdapter(this) { view, i, key, checked ->
            onSwitchToggled(
                view,
                i,
                key,
                checked
            )
        }
        // Passed with a post-increment, so each row gets the current value and the next row the
        // value after it.
        var number = 1

        // Phone state, storage and exact alarm are only considered on API 23+. Below that, the
        // float row becomes row 1.
        if (Build.VERSION.SDK_INT >= 23) {
            var canRegister = true
            // On API 31+ holding READ_PHONE_STATE is not treated as enough. The code also
            // registers a call-state listener and reads callState, and any throw from either sets
            // canRegister false. The finally block unregisters the listener with LISTEN_NONE on
            // both paths and ignores any throw from that.
            if (Build.VERSION.SDK_INT >= 31) {
                val telephonyManager =
                    ActivityServiceHooks.getWrapperServiceForApp(
                        GetAwayApplication.getInstance(),
                        Context.TELEPHONY_SERVICE
                    ) as TelephonyManager
                val state = CallStateListener()
                try {
                    telephonyManager.listen(state, PhoneStateListener.LISTEN_CALL_STATE)
                    telephonyManager.callState
                    canRegister = true
                } catch (e: Throwable) {
                    canRegister = false
                } finally {
                    try {
                        telephonyManager.listen(state, PhoneStateListener.LISTEN_NONE)
                    } catch (ignore: Throwable) {
                    }
                }
            }
            // Granted requires both the runtime permission and, on API 31+, a working listener
            // registration.
            val granted =
                EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE) && canRegister
            val onClickListener = View.OnClickListener {
                if (granted) {
                    ToastUtil2.show("已获得权限，无需再设置")
                    return@OnClickListener
                }
                // When the permission is held but registration failed, a warning is shown, and the
                // request below still runs.
                if (EasyPermissions.hasPermissions(
                        this@CheckPermissionActivity,
                        Manifest.permission.READ_PHONE_STATE
                    ) && !canRegister
                ) {
                    ToastUtil2.show("请仔细检查设置，否则可能导致屏保中错过电话")
                }
                try {
                    // Every runtime request on this screen uses request code 10. A throw from the
                    // request becomes a retry toast instead of crashing the click.
                    EasyPermissions.requestPermissions(
                        this@CheckPermissionActivity,
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        10
                    )
                } catch (e: Exception) {
                    ToastUtil2.show("申请权限失败，请重试")
                }
                markSettingInProgress()
            }
            // Sends the broadcast only on a false-to-true change between two rebuilds of this
            // instance. For example, denied on the first rebuild and granted after returning from
            // the system dialog.
            if (wasPhoneStateGranted != null && !wasPhoneStateGranted!! && granted) {
                sendBroadcast(Intent("fastalready_get_read_phone_state"))
            }
            wasPhoneStateGranted = granted
            addPermissionItem(
                number++,
                "授予【读取通话状态】权限",
                "否则无法在屏保中接听电话，屏蔽通知无法使用、变砖屏保时来电受影响",
                !granted,
                onClickListener
            )
            // The adapter page's button calls the same listener with the toolbar as the view, so
            // row taps and page buttons behave the same.
            adapter?.addSimpleItem(
                "读取通话状态",
                "1、无法在屏保中接听电话" + "\n" + "2、无法在屏蔽通知来电时补充响铃" + "\n" + "3、无法在变砖屏保中来电时暂停变砖",
                getString(R.string.permission_type_function),
                !granted,
                resources.getColor(R.color.molandi_1)
            ) { onClickListener.onClick(toolbar) }

            // The storage row exists only when DeviceUtil.isAndroid11Plus is false.
            if (!DeviceUtil.isAndroid11Plus) {
                val storageGranted =
                    EasyPermissions.hasPermissions(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                val storageHint = getString(R.string.permission_sd_card_hint)
                val storageListener = View.OnClickListener {
                    if (PermissionUtils.hasPermission(
                            this@CheckPermissionActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        ToastUtil2.show("已获得权限，无需再设置")
                        return@OnClickListener
                    }
                    try {
                        EasyPermissions.requestPermissions(
                            this@CheckPermissionActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            10
                        )
                    } catch (e: Exception) {
                        ToastUtil2.show("申请权限失败，请重试")
                    }
                    markSettingInProgress()
                    Analytics.onEvent("click_permission_float")
                }
                addPermissionItem(
                    number++,
                    "授予【读写手机存储】权限",
                    storageHint,
                    !storageGranted,
                    storageListener
                )
                adapter?.addSimpleItem(
                    "读写手机存储",
                    getString(R.string.permission_sd_card_hint),
                    getString(R.string.permission_type_function),
                    !storageGranted, resources.getColor(R.color.molandi_2)
                ) { storageListener.onClick(toolbar) }
            }
            // The exact-alarm row exists only when DeviceUtil.isAndroid12Plus is true. Its need
            // state comes from wrapper.needExactAlarm, but the click re-checks
            // canScheduleExactAlarms live.
            if (DeviceUtil.isAndroid12Plus) {
                val alarmManager =
                    ActivityServiceHooks.getActivityServiceForActivity(
                        this,
                        Context.ALARM_SERVICE
                    ) as AlarmManager
                val alarmListener = View.OnClickListener {
                    // Each listener clears its own guide_to_permission_* flag first, so the
                    // tap-hint arrow disappears on the next rebuild.
                    PreferenceHelper.putBoolean(
                        "guide_to_permission_alarm", false
                    )
                    if (!alarmManager.canScheduleExactAlarms()) {
                        if (!SystemSettingGuides.openPermissionSetting(
                                permissionLayout,
                                SystemSettingGuides.getExactAlarmGuide()
                            )
                        ) {
                            ToastUtil2.showRes(R.string.open_setting_failed_diy)
                        }
                        markSettingInProgress()
                        Analytics.onEvent("click_permission_float")
                    } else {
                        ToastUtil2.show("已获得权限，无需再设置")
                    }
                }
                addPermissionItem(
                    number++,
                    "授予【闹钟和提醒】权限",
                    getString(R.string.permission_exact_alarm_hint),
                    wrapper.needExactAlarm,
                    alarmListener,
                    true,
                    PreferenceHelper.getBoolean(
                        "guide_to_permission_alarm", false
                    )
                )
                // Unlike addSimpleItem, addItem also passes a skip preference key, here
                // skip_exact_alarm. Changes to that key reach onSwitchToggled through the adapter
                // lambda above.
                adapter?.addItem(
                    "【闹钟和提醒】权限",
                    getString(R.string.permission_exact_alarm_lint_hint),
                    getString(
                        R.string.permission_type_function
                    ),
                    wrapper.needExactAlarm, resources.getColor(R.color.molandi_2), true,
                    "skip_exact_alarm",
                    { alarmListener.onClick(toolbar) },
                    true
                )
            }
        }
        // Set to the number of rows already added. For example, with the phone-state and storage
        // rows before it, the float row is number 3 at child index 2. No banner or title has been
        // added yet, so the child index equals the row number minus one.
        floatGuideIndex = number - 1
        val floatListener = View.OnClickListener {
            PreferenceHelper.putBoolean(
                "guide_to_permission_float", false
            )
            // Below API 26 the row opens overlay settings even when needFloat is false.
            if (!wrapper.needFloat && Build.VERSION.SDK_INT >= 26) {
                ToastUtil2.show("已获得权限，无需再设置")
            } else {
                if (!SystemSettingGuides.openPermissionSetting(
                        permissionLayout,
                        SystemSettingGuides.getOverlayGuide()
                    )
                ) {
                    ToastUtil2.showRes(R.string.open_setting_failed_diy)
                }
                markSettingInProgress()
                Analytics.onEvent("click_permission_float")
            }
        }
        // The hint text depends only on the API level; API 29+ gets the stronger wording.
        addPermissionItem(
            number++,
            "授予【悬浮窗权限】（关键权限）",
            if (Build.VERSION.SDK_INT >= 29) {
                "否则无法启动屏保页面，无法使用悬浮窗；几乎完全失去控制力"
            } else {
                "否则无法使用APP监督屏保、强力屏保、悬浮窗；屏保强度会减弱"
            },
            wrapper.needFloat, floatListener, true,
            PreferenceHelper.getBoolean("guide_to_permission_float", false)
        )
        adapter?.addSimpleItem(
            "悬浮窗权限",
            "1、屏保可能无法显示" + "\n" + "2、无法使用APP监督屏保" + "\n" + "3、无法使用强力屏保" + "\n" + "4、无法显示监督悬浮窗提醒",
            getString(R.string.permission_type_function),
            wrapper.needFloat, resources.getColor(R.color.molandi_3)
        ) { floatListener.onClick(toolbar) }
        // Same derivation as floatGuideIndex; the usage row always comes right after the float
        // row, so this is floatGuideIndex + 1.
        usageGuideIndex = number - 1
        val usageListener = View.OnClickListener {
            PreferenceHelper.putBoolean(
                "guide_to_permission_usage", false
            )
            // Whether the row is already set is read from wrapper.needUsage, as last set by
            // refreshPermissionStates, not probed again on click.
            if (!wrapper.needUsage) {
                ToastUtil2.show("已获得权限，无需再设置")
            } else {
                if (!SystemSettingGuides.openPermissionSetting(
                        permissionLayout,
                        SystemSettingGuides.getUsageAccessGuide()
                    )
                ) {
                    ToastUtil2.showRes(R.string.open_setting_failed_diy)
                }
                markSettingInProgress()
                Analytics.onEvent("click_permission_usage")
            }
        }
        addPermissionItem(
            number++,
            "授予【使用量权限】（关键权限）",
            "否则无法检测正在使用的APP，无法使用APP监督，无法使用屏保白名单，无法记录使用历史，屏保可能工作不正常",
            wrapper.needUsage, usageListener, true,
            PreferenceHelper.getBoolean("guide_to_permission_usage", false)
        )
        adapter?.addSimpleItem(
            "使用量权限",
            "1、屏保工作不正常" + "\n" + "2、无法记录使用历史" + "\n" + "3、无法使用屏保白名单" + "\n" + "4、APP监督工作不正常",
            getString(R.string.permission_type_function),
            wrapper.needUsage, resources.getColor(R.color.molandi_4)
        ) { usageListener.onClick(toolbar) }
        // This row exists only on devices matched by this DeviceUtil vendor check. status() can
        // return null, and below API 19 the value is null anyway. Null makes the row and its page
        // show as undetectable, because canMan is false. False marks the row as needed, and true
        // marks it as done.
        if (DeviceUtil.isXiaomi) {
            val xiaomiListener = View.OnClickListener {
                PreferenceHelper.putBoolean(
                    "guide_to_permission_background",
                    false
                )
                // The result of openPermissionSetting is not checked here, so no failure toast is
                // shown for this row.
                SystemSettingGuides.openPermissionSetting(
                    permissionLayout,
                    SystemSettingGuides.createAppGuide(
                        R.string.system_setting_guide_app_xiaomi_title,
                        R.string.system_setting_guide_app_xiaomi_hint
                    )
                )
                markSettingInProgress()
            }
            val isXiaomiBackgroundEnabled = if (Build.VERSION.SDK_INT >= 19) {
                BackgroundStatusProvider.status()
            } else {
                null
            }
            addPermissionItem(
                number++,
                "授予【后台弹出页面】权限（关键权限）",
                "如果缺少此权限，可能无法启动屏保，无法弹出页面",
                isXiaomiBackgroundEnabled == false,
                xiaomiListener,
                isXiaomiBackgroundEnabled != null,
                PreferenceHelper.getBoolean("guide_to_permission_background", false)
            )
            adapter?.addSimpleItemDetailed(
                "允许【后台弹出页面】",
                "1、可能无法启动屏保界面" + "\n" + "1、可能无法启动屏保界面" + "\n" + "1、可能无法启动屏保界面！！！",
                getString(R.string.permission_type_background),
                isXiaomiBackgroundEnabled == false,
                resources.getColor(R.color.molandi_2),
                { xiaomiListener.onClick(toolbar) },
                isXiaomiBackgroundEnabled != null
            )
        }
        // ContextHelper's pending flag remembers whether the installed-apps permission was missing
        // at the last rebuild. A change from pending to granted sends the app-list broadcast. This
        // row always shows the tap-hint arrow, because pointGuide is passed as true.
        if (DeviceUtil.hasInstalledAppsPermissionControl()) {
            val needAppsPermission = DeviceUtil.needInstalledAppsPermission()
            if (ContextHelper.isPending() && !needAppsPermission) {
                sendBroadcast(Intent("fastalready_get_app_list_permission"))
            }
            ContextHelper.setPending(needAppsPermission)
            val appsListener = View.OnClickListener {
                if (!needAppsPermission) {
                    ToastUtil2.show("已获得权限，无需再设置")
                } else {
                    // Requests the custom installed-apps permission string through
                    // EasyPermissions, using the same request code 10.
                    EasyPermissions.requestPermissions(
                        this@CheckPermissionActivity,
                        arrayOf("com.android.permission.GET_INSTALLED_APPS"),
                        10
                    )
                }
            }
            addPermissionItem(
                number++,
                "授予【读取应用列表权限】（关键权限）",
                "否则无法设置屏保白名单，无法设置App监督，无法统计使用情况",
                needAppsPermission, appsListener, true, true
            )
            adapter?.addSimpleItem(
                "读取应用列表权限",
                "1、无法设置屏保白名单" + "\n" + "2、无法设置App监督" + "\n" + "3、无法统计使用情况",
                getString(R.string.permission_type_function),
                needAppsPermission, resources.getColor(R.color.molandi_6)
            ) { appsListener.onClick(toolbar) }
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val noticeListener = View.OnClickListener {
                PreferenceHelper.putBoolean(
                    "guide_to_permission_notify", false
                )
                if (!wrapper.needNotice) {
                    ToastUtil2.show("已获得权限，无需再设置")
                    return@OnClickListener
                }
                // On the API level matched by isAndroid13Plus, POST_NOTIFICATIONS is requested
                // first, and notification settings open only if it is granted. A denial does
                // nothing. markSettingInProgress below runs immediately in both cases, without
                // waiting for the callback.
                if (DeviceUtil.isAndroid13Plus) {
                    PermissionChecker.create().permission(Manifest.permission.POST_NOTIFICATIONS)
                        .callback(object : PermissionCallback {
                            override fun onGranted() {
                                if (!SystemSettingGuides.openPermissionSetting(
                                        permissionLayout,
                                        SystemSettingGuides.getNotificationGuide()
                                    )
                                ) {
                                    ToastUtil2.showRes(R.string.open_setting_failed_diy)
                                }
                            }

                            override fun onDenied(alreadyRefuse: Boolean) {
                            }
                        }).request(this@CheckPermissionActivity)
                } else if (!SystemSettingGuides.openPermissionSetting(
                        permissionLayout,
                        SystemSettingGuides.getNotificationGuide()
                    )
                ) {
                    ToastUtil2.showRes(R.string.open_setting_failed_diy)
                }
                markSettingInProgress()
                Analytics.onEvent("click_permission_notice")
            }

            addPermissionItem(
                number++,
                "授予【通知栏权限】",
                "否则无法显示任务状态通知，不利于保持后台运行，可能工作不正常",
                wrapper.needNotice, noticeListener, true,
                PreferenceHelper.getBoolean("guide_to_permission_notify", false)
            )
            adapter?.addItem(
                "通知栏权限",
                "1、无法及时查看任务状态通知" + "\n" + "2、不利于保持后台运行" + "\n" + "3、可能工作不正常",
                getString(R.string.permission_type_function),
                wrapper.needNotice, resources.getColor(R.color.molandi_5), true,
                "skip_notification", { noticeListener.onClick(toolbar) }, true
            )
        }
        // Written as an object expression rather than a lambda, so that this is the listener
        // itself and can be handed to both dialogs. The checks run in order: restricted-settings
        // dialog, then already granted, then enabled but unstable (broken dialog), then repeated
        // attempts (risk dialog), and only then the system settings page.
        val accessibilityListener: View.OnClickListener =
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    PreferenceHelper.putBoolean(
                        "guide_to_permission_access", false
                    )
                    // When access is restricted, only the restricted-settings dialog is shown, but
                    // markSettingInProgress and the analytics event below still run.
                    if (AccessibilityHelper.isAccessRestricted(this@CheckPermissionActivity)) {
                        DialogUtil.showRestrictedSettingDialog(this@CheckPermissionActivity)
                    } else {
                        if (!wrapper.needAccessibility) {
                            ToastUtil2.show("已获得权限，无需再设置")
                            return
                        }
                        // The unstable check needs both the service enabled in settings and a live
                        // aidl binding; with aidl null it is skipped.
                        if (MonitorTaskService.isAccessibilitySettingsOn(this@CheckPermissionActivity)) {
                            val service: GetAwayAidl? = aidl
                            if (service != null && !service.isAccessibilityServiceWorkStable()) {
                                showAccessibilityBrokenDialog(this)
                                return
                            }
                        }
                        // 短时间内反复设置时，先提示权限容易被回收的原因
                        if (wrapper.needAccessibility && checkFrequency()) {
                            showAccessibilityRiskDialog(this)
                            return
                        }
                        if (!SystemSettingGuides.openPermissionSetting(
                                permissionLayout,
                                SystemSettingGuides.getAccessibilityGuide()
                            )
                        ) {
                            ToastUtil2.showRes(R.string.open_setting_failed_diy)
                        }
                    }
                    markSettingInProgress()
                    Analytics.onEvent("click_permission_access")
                }
            }
        addPermissionItem(
            number++,
            "授予【辅助服务权限】",
            "可选检测双开应用，屏蔽下拉通知栏，加强防卸载，一键锁屏",
            wrapper.needAccessibility, accessibilityListener, true,
            PreferenceHelper.getBoolean("guide_to_permission_access", false)
        )
        // The page text depends on needUsage. Without usage access, the accessibility service
        // covers more features, so the longer list is shown. Both variants end with the FAQ phrase
        // that becomes the link.
        val accessibilityHint = (if (!wrapper.needUsage) {
            "1、无法使用防卸载功能" + "\n" + "2、无法屏蔽下拉通知栏" + "\n" + "3、屏保反应速度慢" + "\n" + "4、无法使用变砖屏保" + "\n" + "5、无法检测双开应用" + "\n\n" +
                    "请务必设置好【自启动】和【锁定最近任务列表】，防止后台被清理，权限被回收"
        } else {
            "1、屏保可能工作不正常" + "\n" + "2、可能无法记录使用历史" + "\n" + "3、可能无法使用屏保白名单" + "\n" + "4、APP监督可能工作不正常" + "\n" +
                    "5、屏保反应速度慢" + "\n" + "6、无法使用变砖屏保" + "\n" + "7、无法检测双开应用" + "\n" + "8、无法使用【屏蔽下拉通知栏】" + "\n" + "9、防卸载力度弱"
        }) + "\n\n" + "辅助服务常见问题？点击查看"
        val accessibilityHintSpan = AppStateChecker.buildLinkText(
            this,
            resources.getColor(R.color.common_origin_01),
            accessibilityHint,
            "辅助服务常见问题？点击查看",
            "https://docs.example/accessibility-faq"
        )
        adapter?.addItem(
            "辅助服务权限", accessibilityHintSpan,
            getString(R.string.permission_type_function),
            wrapper.needAccessibility, resources.getColor(R.color.molandi_6), true,
            "skip_accessibility_permission", { accessibilityListener.onClick(toolbar) }, true
        )
        // The checks run in order: already granted, unstable listener (error dialog), listener
        // service disabled (listener settings), then on API 23+ missing do-not-disturb policy
        // access (DND settings). markSettingInProgress runs only when none of these returns early.
        if (FeatureFlags.noticeEnabled) {
            val noticeListenerListener = View.OnClickListener { view ->
                PreferenceHelper.putBoolean("guide_to_permission_notify_admin", false)
                if (!wrapper.needNoticeListener) {
                    ToastUtil2.show("已获得权限，无需再设置")
                    return@OnClickListener
                }
                val service: GetAwayAidl? = aidl
                if (service != null && !service.isNotificationListenerWorkStable()) {
                    FilterNoticeResetServiceCard.showPermissionErrorDialog(this@CheckPermissionActivity)
                    return@OnClickListener
                }
                if (Build.VERSION.SDK_INT >= 18 && !GetAwayNotificationListenerService.isEnabled(this@CheckPermissionActivity)) {
                    // The clicked view is passed here, not permissionLayout; from a page button
                    // that view is the toolbar.
                    SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getNotificationListenerGuide())
                    return@OnClickListener
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    val mNotificationManager = ActivityServiceHooks.getActivityServiceForActivity(
                        this@CheckPermissionActivity,
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    if (!mNotificationManager.isNotificationPolicyAccessGranted) {
                        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getDndGuide())
                        return@OnClickListener
                    }
                }
                markSettingInProgress()
            }
            // Both the row and its page are added only on API 18+, so on older devices neither
            // exists and the row pairing still holds.
            if (Build.VERSION.SDK_INT >= 18) {
                addPermissionItem(
                    number++,
                    "授予【通知栏管理】权限",
                    "可以使用屏蔽通知功能，过滤不重要的通知",
                    wrapper.needNoticeListener, noticeListenerListener, true,
                    PreferenceHelper.getBoolean("guide_to_permission_notify_admin", false)
                )
                adapter?.addItem(
                    "通知栏管理权限",
                    "1、无法使用屏蔽通知功能",
                    getString(R.string.permission_type_function),
                    wrapper.needNoticeListener, resources.getColor(R.color.molandi_4), true,
                    "skip_notification_listener", { noticeListenerListener.onClick(toolbar) }, true
                )
            }
        }
        // Same feature condition as the admin probe in refreshPermissionStates, so needAdmin is
        // only read when it was actually computed.
        if (wrapper.closeScreen || wrapper.antiUninstall || wrapper.superStrickMode) {
            val adminListener = View.OnClickListener {
                PreferenceHelper.putBoolean(
                    "guide_to_permission_admin", false
                )
                if (!wrapper.needAdmin) {
                    ToastUtil2.show("已获得权限，无需再设置")
                } else {
                    if (!SystemSettingGuides.openPermissionSetting(
                            permissionLayout,
                            SystemSettingGuides.getManagerGuide()
                        )
                    ) {
                        ToastUtil2.showRes(R.string.open_setting_failed_diy)
                    }
                    markSettingInProgress()
                    Analytics.onEvent("click_permission_admin")
                }
            }
            addPermissionItem(
                number++, "授予【设备管理权限】", "可以在屏保中【按“最近任务键”锁屏】、防卸载、使用变砖屏保",
                wrapper.needAdmin, adminListener, true,
                PreferenceHelper.getBoolean("guide_to_permission_admin", false)
            )
            // The adapter page shows the feature list first and the repeated uninstall warning
            // after three line breaks.
            var hintStr = "1、无法使用变砖屏保(比辅助服务权限更稳定)" + "\n" + "2、无法使用防卸载功能" + "\n" + "3、无法自动锁屏" + "\n\n\n"
            hintStr += "注意：" + "\n" + "可能导致卸载失败，请关闭后再卸载" + "\n" + "可能导致卸载失败，请关闭后再卸载" +
                    "\n" + "可能导致卸载失败，请关闭后再卸载" + "\n\n" +
                    "关闭方法：" + getString(R.string.app_name) + "->实验室->防卸载，关闭顶部开关"
            adapter?.addItem(
                "设备管理权限", hintStr,
                getString(R.string.permission_type_function),
                wrapper.needAdmin, resources.getColor(R.color.molandi_7), true,
                "skip_admin_permission",
                { adminListener.onClick(toolbar) }, true
            )
        }

        // The section title takes a child slot. From here on, child index equals row number, not
        // row number minus one.
        addSectionTitle(getString(R.string.permission_type_background), "(防止定时任务失效，请尽量开启)")
        // Shared by the direct tap and the warning dialog's positive button, so both paths clear
        // the guide flag, request the exemption and mark setting in progress.
        val openBatterySetting = Callback {
            PreferenceHelper.putBoolean(
                "guide_to_permission_battery", false
            )
            DeviceUtil.requestIgnoreBatteryOptimizations(this@CheckPermissionActivity)
            markSettingInProgress()
            Analytics.onEvent("click_permission_battery")
        }
        val powerOptListener = View.OnClickListener {
            // A warning is shown first when DeviceUtil's OS check matches and the launcher icon is
            // hidden. The battery setting opens only from the dialog's confirm button.
            if (DeviceUtil.isHyperOs1Plus && PreferenceHelper.getBoolean("hide_launcher", false)) {
                DialogUtil.showCallbackDialogForActivity(
                    this,
                    object : DialogUtil.DefaultDialogCallback() {
                        override fun getPositiveText(): String {
                            return getString(R.string.confirm_continue)
                        }

                        override fun getTitle(): String {
                            return getString(R.string.attention_title)
                        }

                        override fun onPositiveClick() {
                            openBatterySetting.call()
                        }

                        override fun getMessage(): String {
                            return "在澎湃OS中【隐藏桌面图标】后会导致无法设置成【不限制】，或者重启后就会被重置，或者不显示设置项" + "\n\n" + "如果后台不稳定，建议不再隐藏桌面图标，改用其他防卸载"
                        }
                    })
            } else {
                openBatterySetting.call()
            }
        }
        // The need state is probed here directly, not read from wrapper.needBattery.
        addPermissionItem(
            number++, "设置【不优化电池电量】",
            "否则后台容易被清理，任务可能无法准时执行", !DeviceUtil.isIgnoringBatteryOptimizations(this),
            powerOptListener, true,
            PreferenceHelper.getBoolean("guide_to_permission_battery", false)
        )
        adapter?.addItem(
            "“不优化电池电量”权限", "1、任务无法准时执行" + "\n" + "2、在点亮屏幕时才有任务提示" + "\n" + "3、应用后台容易被清理" + "\n" + "4、使用统计不准确",
            getString(R.string.permission_type_background), !DeviceUtil.isIgnoringBatteryOptimizations(this), resources.getColor(R.color.molandi_8),
            true, "skip_battery_opt",
            { powerOptListener.onClick(toolbar) }, true
        )
        // Below the storage check's threshold and without write permission, it requests storage
        // and stops; the user must tap again after granting. Otherwise it opens the wallpaper
        // preview screen.
        val wallpaperListener = View.OnClickListener {
            PreferenceHelper.putBoolean(
                "guide_to_permission_wall_paper",
                false
            )
            if (!DeviceUtil.isAndroid11Plus && !PermissionUtils.hasPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                try {
                    EasyPermissions.requestPermissions(
                        this@CheckPermissionActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        10
                    )
                } catch (e: Exception) {
                    ToastUtil2.show("申请权限失败，请重试")
                }
                return@OnClickListener
            }
            startActivity(Intent(this, PreviewPaperActivity::class.java))
        }
        addPermissionItem(
            number++,
            "设置【壁纸守护】",
            "设置系统桌面壁纸，让APP后台运行更稳固，保护后台运行", !GetawayPaperService.isLiveWallpaperActive(this),
            wallpaperListener, true,
            PreferenceHelper.getBoolean("guide_to_permission_wall_paper", false)
        )
        adapter?.addItem(
            "设置【壁纸守护】", "1、APP后台容易被清理", getString(R.string.permission_type_background),
            !GetawayPaperService.isLiveWallpaperActive(this), resources.getColor(R.color.molandi_1), true,
            "skip_wall_paper", { wallpaperListener.onClick(toolbar) }, true
        )

        // Always true after any refresh, because refreshPermissionStates sets it. The banner and
        // the rows below it cannot be checked automatically.
        if (wrapper.needSetting) {
            addNoticeBanner(
                "以下无法自动检测是否已设置好，请自行确保",
                R.color.usage_red
            )
            val setSysSettingListener = View.OnClickListener { view ->
                if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)) {
                    ToastUtil2.show(
                        "请先关闭【我的-实验室-防卸载-特殊防卸载设置-防止从" + getString(R.string.app_name_short) + "绕过屏保】再设置"
                    )
                    return@OnClickListener
                }
                SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getAppGuide())
                markSettingInProgress()
            }
            // These rows pass needPermission true and canMan false, so they always show as
            // undetectable rather than done.
            addPermissionItem(
                number++,
                getString(R.string.set_sys_setting_permission),
                "在系统的应用管理中授予" + getString(R.string.app_name_short) + "所需的权限，可以让" + getString(
                    R.string.app_name_short
                ) + "更稳定的运行",
                true, setSysSettingListener, false
            )
            adapter?.addSimpleItemDetailed(
                getString(R.string.set_sys_setting_permission),
                "1、可能一些功能无法工作" + "\n" + "2、可能无法定时执行任务" + "\n" + "3、可能后台频繁被杀死！！！",
                getString(R.string.permission_type_background),
                true, resources.getColor(R.color.molandi_7),
                { setSysSettingListener.onClick(toolbar) }, false
            )
            val addRecentWhitelistListener = View.OnClickListener {
                RecentTaskLockGuide.show(
                    this@CheckPermissionActivity,
                    privacyStatementInList
                )
                markSettingInProgress()
            }
            addPermissionItem(
                number++,
                getString(R.string.add_to_recent_whitelist),
                "锁定本应用，防止后台被清理，导致监控失效", true,
                addRecentWhitelistListener, false
            )
            adapter?.addSimpleItemDetailed(
                getString(R.string.add_to_recent_whitelist),
                "1、后台容易被杀死，影响使用" + "\n" + "2、影响使用统计的精度" + "\n" + "3、可能被用于逃过屏保",
                getString(R.string.permission_type_background), true,
                resources.getColor(R.color.molandi_3), { addRecentWhitelistListener.onClick(toolbar) }, false
            )
            // When DealBreakChecker's stats are idle, they are loaded on an IO thread and the list
            // is rebuilt on the main thread when they arrive, so breakLevel below uses fresh data.
            // Errors are ignored. The rebuild enters this block again and loads again only if the
            // checker reports idle again.
            if (DealBreakChecker.isStatsIdle()) {
                DealBreakChecker.getStatsObservable(true)
                    .compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createOnNextError(
                        { _: DealCheckResult<ServiceStatusLog, ServiceStatusLog, ServiceStatusLog> -> rebuildPermissionList() },
                        { _: Throwable -> }
                    ))
            }
            val backgroundSettingListener = View.OnClickListener {
                PreferenceHelper.putBoolean("guide_to_permission_background", false)
                // The dialog body is built in onBuildDone: a padded grey ScrollView holding
                // status, video guide and settings cards separated by dividers.
                val builder: Dialog.Builder = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    override fun onBuildDone(dialog: Dialog) {
                        dialog.layoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val scrollView = ScrollView(this@CheckPermissionActivity)
                        scrollView.setPadding(0, 0, 0, DensityUtil.dp(16f).toInt())
                        scrollView.clipChildren = false
                        scrollView.clipToPadding = false
                        scrollView.setBackgroundColor(
                            this@CheckPermissionActivity.resources
                                .getColor(R.color.new_ui_setting_background_grey)
                        )
                        val backgroundContainer = LinearLayout(this@CheckPermissionActivity)
                        backgroundContainer.orientation = LinearLayout.VERTICAL
                        backgroundContainer.addView(DividerCard(this@CheckPermissionActivity))
                        backgroundContainer.addView(BackgroundStatusCard(this@CheckPermissionActivity))
                        backgroundContainer.addView(DividerCard(this@CheckPermissionActivity))
                        backgroundContainer.addView(BackgroundVideoGuideCard(this@CheckPermissionActivity))
                        backgroundContainer.addView(
                            DividerCard(this@CheckPermissionActivity, "保证后台稳定，请确保下面每一项都已设置好")
                        )
                        backgroundContainer.addView(BackgroundSettingCard(this@CheckPermissionActivity, true))
                        scrollView.addView(backgroundContainer)
                        dialog.contentView(scrollView)
                        dialog.contentMargin(0)
                    }
                }
                builder.title(getString(R.string.set_background_permission))
                builder.positiveAction(getString(R.string.confirm))
                val fragment = com.pl.getaway.view.DialogFragment.newInstance(builder)
                // A throw from show is only printed. markSettingInProgress still runs after it.
                try {
                    fragment.show(supportFragmentManager, null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                markSettingInProgress()
            }
            // -1 and 0 ask for a careful check, 0 adding that the app was installed less than a
            // day ago. 1 means stable, 2 unstable, 3 very unstable. Any other value gives an empty
            // hint. Only level 1 marks the row as done, because needPermission is breakLevel != 1.
            val breakLevel = DealBreakChecker.getUnstableLevel()
            val levelHint = when (breakLevel) {
                -1 -> "(请仔细检查)"
                0 -> "(安装不足一天，请仔细检查)"
                1 -> "（当前后台稳定）"
                2 -> "（当前后台不稳定）"
                3 -> "（当前非常不稳定）"
                else -> ""
            }
            // The plain-text title goes to the adapter page. The row gets the coloured version:
            // #009688 for level 1, #FF5435 for level 3, and #ff9e80 for every other level.
            val title = getString(R.string.set_background_permission) + levelHint
            val titleSpannable = StringUtil.wrapWithColorSmall(
                getString(R.string.set_background_permission), levelHint, when (breakLevel) {
                    1 -> "#009688"
                    2 -> "#ff9e80"
                    3 -> "#FF5435"
                    else -> "#ff9e80"
                }, 0
            )
            addPermissionItem(
                number++, titleSpannable,
                "保证任务准时执行，提高监控效果", breakLevel != 1, backgroundSettingListener, false,
                PreferenceHelper.getBoolean("guide_to_permission_background", false)
            )

            adapter?.addSimpleItemDetailed(
                title,
                "1、后台容易被杀死，影响使用" + "\n" + "2、影响使用统计的精度" + "\n" + "3、定时任务可能无法准时启动" + "\n" + "4、番茄任务结束的时候可能无法准时提醒" + "\n\n\n" + "设置好后，需要运行一段时间才能判断是否可以稳定运行，红点提示才会消失" + "\n\n" + "即使显示后台稳定，也可能出现上面的3、4问题，可能在系统关闭屏幕后被省电了，需要检查里面的设置或者省电设置",
                getString(R.string.permission_type_background), true,
                resources.getColor(R.color.molandi_4),
                { backgroundSettingListener.onClick(toolbar) }, false
            )
            // The float-notice row exists only on API 26+. When it is added it is the last child,
            // which step 5 of the guide relies on.
            if (Build.VERSION.SDK_INT >= 26) {
                val removeFloatNoticeListener = View.OnClickListener {
                    removeFloatNoticeTipView()
                }
                val floatNoticeTitle = getString(R.string.system_setting_guide_remove_float_notice_title)
                addPermissionItem(
                    number++,
                    floatNoticeTitle,
                    "防止通过通知栏关闭悬浮窗权限，从而绕过屏保",
                    true,
                    removeFloatNoticeListener, false
                )
                adapter?.addSimpleItemDetailed(
                    floatNoticeTitle,
                    "在8.0以上的手机，显示悬浮窗的时候，会在通知栏显示“【" + getString(R.string.app_name) + "】正在其他应用上层显示”，这会导致悬浮窗权限容易被关掉，从而绕过屏保。请：" + "\n"
                            + "1、点击【前往设置】" + "\n2、开启【" + getString(R.string.app_name) + "】的通知栏管理权限" + "\n\n如果还不行，可以点击【前往设置】查看",
                    getString(R.string.permission_type_background),
                    true,
                    resources.getColor(R.color.molandi_5),
                    { removeFloatNoticeListener.onClick(toolbar) }, false
                )
            }
            // Requests a new layout pass for the whole window after the list changes.
            window.decorView.requestLayout()
        } else {
            // Reached only when wrapper.needSetting is false. It clears the in-progress flag and
            // closes the screen after the rows were built.
            PreferenceHelper.putBoolean("guide_tag_during_setting_permission", false)
            finish()
        }
    }

    /**
     * Opens the remove-float-notice guide; removeFloatNoticeTipView calls it after a 100 ms delay.
     */
    private fun delayedOpenNotificationSettings() {
        SystemSettingGuides.openPermissionSetting(
            permissionLayout,
            SystemSettingGuides.getRemoveFloatNoticeGuide()
        )
    }

    /**
     * Shows the float tip view first. Without do-not-disturb policy access, it opens the
     * notification listener guide and returns before markSettingInProgress. On API 29+ it shows a
     * dialog with the guide's hint and starts the guide's intent on confirm. Below API 29 it opens
     * the guide after 100 ms.
     */
    private fun removeFloatNoticeTipView() {
        try {
            val closeFloatNoticeTipViewController =
                CloseFloatNoticeTipViewController(GetAwayApplication.getInstance())
            closeFloatNoticeTipViewController.showFloatView()
            val mNotificationManager = ActivityServiceHooks.getActivityServiceForActivity(
                this,
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            if (!mNotificationManager.isNotificationPolicyAccessGranted) {
                SystemSettingGuides.openPermissionSetting(
                    permissionScroll,
                    SystemSettingGuides.getNotificationListenerGuide()
                )
                return
            }
            if (Build.VERSION.SDK_INT >= 29) {
                val guide = SystemSettingGuides.getRemoveFloatNoticeGuide()
                DialogUtil.showCallbackDialogForActivity(
                    this,
                    object : DialogUtil.DefaultDialogCallback() {
                        override fun getMessage(): String {
                            return "注意：请先检测通知栏显示！\n\n" + guide.hint
                        }

                        override fun getPositiveText(): String {
                            return getString(R.string.go_to_set)
                        }

                        override fun getTitle(): String {
                            return getString(R.string.attention_titlex3)
                        }

                        override fun onPositiveClick() {
                            try {
                                // A throw from startActivity becomes a toast telling the user to
                                // open the setting by hand.
                                startActivity(guide.intent)
                            } catch (throwable: Throwable) {
                                ToastUtil2.show("无法跳转，请重试，或前往系统设置中开启")
                            }
                        }
                    })
            } else {
                DelayedRunner.runDelayed({ delayedOpenNotificationSettings() }, 100)
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        markSettingInProgress()
    }

    /**
     * Sets the flag that refreshPermissionStates reads to hold back the all-set toast after
     * returning from a settings page. onBackPressed and the finish branch of rebuildPermissionList
     * clear it.
     */
    fun markSettingInProgress() {
        PreferenceHelper.putBoolean("guide_tag_during_setting_permission", true)
    }

    /**
     * Clears the in-progress flag before leaving. If no overlay is showing, the first-install
     * guide is still pending and the guide is not segmented, the stored step jumps to 6, past this
     * screen's steps 2 to 5.
     */
    override fun onBackPressed() {
        PreferenceHelper.putBoolean("guide_tag_during_setting_permission", false)
        super.onBackPressed()
        if (!guideActive && AppConfig.isShowHintPending("main_tag_already_show_first_install_guide") && !FirstGuideCard.isSegmented()) {
            PreferenceHelper.putInt("guide_show_first_install_step", 6)
        }
    }

    /**
     * Sets up the status bar and layout, then takes the wrapper from the intent or builds it from
     * preferences. It wires the privacy link and does the first rebuild; the first refresh follows
     * in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setupStatusBar(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )
        setContentView(R.layout.activity_check_permission)
        openSwitchHintCard.setSwitchDatas(OpenSwitchHintCard.getCheckPermissionSwitch())
        // skip_admin_permission defaults to true only when the key is absent; an existing false is
        // kept.
        if (!PreferenceHelper.contains("skip_admin_permission")) //默认设置跳过管理员权限
            PreferenceHelper.putBoolean("skip_admin_permission", true)
        // Stores the synced time of this visit, while the frequency and notice timers elsewhere
        // use the system time.
        PreferenceHelper.putLong("last_check_permission_millis", TimeUtil.getSyncedTimeMillis())
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setTitle(R.string.enhance_permission)
        // A wrapper passed by the caller is used as is. Its need flags are overwritten on the
        // first refresh, but its feature switches stay.
        var result =
            intent.getParcelableExtra<CheckPermissionWrapper>("check_permission_result")
        if (result == null) {
            // With no extra, usage, float and manual-setting rows are treated as needed until the
            // first refresh re-probes them. The feature switches come from stored preferences.
            result = CheckPermissionWrapper().apply {
                needUsage = true
                needFloat = true
                needSetting = true
                monitorBlackOpen = PreferenceHelper.getInt("both_tag_monitor_black_list_count", 0) > 0
                monitorWhiteOpen = PreferenceHelper.getBoolean("both_tag_monitor_white_list_open", false)
                punishWhiteOpen = true
                strickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false)
                superStrickMode = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false)
                val pomodoroHandlers =
                    PomodoroSituationManager.getInstance().handlers
                val punishHandlers =
                    PunishSituationManager.getInstance().handlers
                val sleepHandlers = SleepSituationManager.getInstance().handlers
                // superStrickMode is also turned on when any pomodoro, punish or sleep handler has
                // punishType 2. Each loop stops at its first match.
                for (handler in pomodoroHandlers) {
                    if (handler.punishType == 2) {
                        superStrickMode = true
                        break
                    }
                }
                for (handler in punishHandlers) {
                    if (handler.punishType == 2) {
                        superStrickMode = true
                        break
                    }
                }
                for (handler in sleepHandlers) {
                    if (handler.punishType == 2) {
                        superStrickMode = true
                        break
                    }
                }
                monitorFloat = SettingFloatViewActivity.hasEffectType()
                // Anti-uninstall counts as on when any of the four stored switches is true.
                antiUninstall = (
                    PreferenceHelper.getBoolean(
                        "both_tag_is_anti_uninstall",
                        false
                    ) || PreferenceHelper.getBoolean("both_tag_anti_system_ui", false)
                            || PreferenceHelper.getBoolean(
                        "both_tag_anti_system_ui_only_in_punish",
                        false
                    ) || PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false)
                )
                // Screen-off counts as on when any of the four stored switches is true.
                closeScreen = (
                    PreferenceHelper.getBoolean("floatview_long_click_lock_screen", false)
                            || PreferenceHelper.getBoolean(
                        "both_tag_close_screen_in_home",
                        false
                    ) //主页面锁屏
                            || PreferenceHelper.getBoolean(
                        "both_tag_close_screen_in_recent_tase",
                        false
                    ) //任务键锁屏
                            || PreferenceHelper.getBoolean(
                        "monitor_tag_punish_show_lock",
                        false
                    ) //监督不能关闭，需要锁屏
                )
            }
        }
        wrapper = result
        // The privacy statement area opens the help page in WebActivity and logs an event.
        val onClickListener = View.OnClickListener {
            WebActivity.openUrl(this@CheckPermissionActivity, "https://docs.example/permission-help")
            Analytics.onEvent("click_privacy_statement_check_permission")
        }
        privacyStatementInList.setOnClickListener(onClickListener)
        adapter = PermissionRequestAdapter(this) { view, i, s, b ->
            onSwitchToggled(
                view,
                i,
                s,
                b
            )
        }
        // This first rebuild runs with unprobed flags. It is the only one that can finish the
        // activity, when an intent-supplied wrapper has needSetting false.
        rebuildPermissionList()
        Analytics.onEvent("click_permission_show")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_permission_menu, menu)
        // The toolbar is tinted after the menu is inflated, so the new menu icons get the tint
        // too.
        BaseActivity.tintToolbar(this, toolbar)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Pairs with the conditional register in onResume.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus delivers GuideStepEvent here on the main thread by method-name convention. Events
     * are ignored while an overlay is showing. Step 2 highlights the first row. Steps 3 and 4
     * scroll to the float or usage row and show its overlay 300 ms later. Step 5 targets the
     * second-to-last child, unless its pref shows it has already run.
     */
    fun onEventMainThread(guideStepEvent: GuideStepEvent) {
        if (guideActive) {
            return
        }
        val step = guideStepEvent.step
        if (step == 2) {
            val target: View = permissionLayout.getChildAt(0)
            // A tap on the overlay clears guideActive, removes the sticky event and performs the
            // row's own click. It then stores step 3 and posts GuideStepEvent(3) 200 ms later,
            // only if the activity is still alive.
            val onGuideClick = Callback2<View> {
                guideActive = false
                EventBus.getDefault().removeStickyEvent(guideStepEvent)
                target.performClick()
                PreferenceHelper.putInt("guide_show_first_install_step", 3)
                DelayedRunner.runDelayed({
                    if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
                        EventBus.getDefault().post(GuideStepEvent(3))
                    }
                }, 200)
            }
            // The isDestroyed check is guarded by SDK 17 because that method is only available
            // from API 17.
            if (isFinishing || Build.VERSION.SDK_INT >= 17 && isDestroyed) {
                return
            }
            val shape = GuideShape.GuideShapeType.ROUND_RECTANGLE
            val config = GuideHelper.createDefaultArrowParams()
            config.gravity = 80
            // The overlay text is at most 3/4 of the screen width; for example, 1080 px gives 810
            // px.
            config.maxWidth = DensityUtil.getScreenWidth(this) * 3 / 4
            guideActive = true
            GuideHelper.showGuideAtStep(
                this,
                target,
                shape,
                "点击每一项，开启权限，才能使用相关功能" + "\n\n" +
                        "若不开启权限，这些功能将无法工作" + "\n" +
                        "但其他功能仍然可以正常使用",
                "开始设置",
                64,
                5,
                config,
                2,
                onGuideClick
            )
        } else if (step == 3) {
            val target: View = permissionLayout.getChildAt(floatGuideIndex)
            target.postDelayed({
                // Rows are 64dp each, so row height times index gives the row's offset. For
                // example, index 2 with 192 px rows scrolls to 384 px. This step scrolls smoothly;
                // step 4 jumps.
                permissionScroll.smoothScrollTo(0, target.measuredHeight * floatGuideIndex)
            }, 30)
            // The overlay is delayed to 300 ms so that it measures the row after the 30 ms scroll
            // has been posted.
            target.postDelayed({ showFloatPermissionGuide(guideStepEvent) }, 300)
        } else if (step == 4) {
            val target: View = permissionLayout.getChildAt(usageGuideIndex)
            target.postDelayed({
                permissionScroll.scrollTo(0, target.measuredHeight * usageGuideIndex)
            }, 30)
            target.postDelayed({ showUsagePermissionGuide(guideStepEvent) }, 300)
        } else if (step == 5 && !PreferenceHelper.getBoolean(
                "main_tag_had_show_first_guide_backgoutnd_settiing",
                false
            )
        ) {
            // 后台设置项位于列表倒数第二个
            val count = 2
            // With needSetting true on API 26+, the float-notice row is last, so the
            // background-settings row is second to last.
            val target: View = permissionLayout.getChildAt(permissionLayout.childCount - count)
            target.postDelayed({
                permissionScroll.scrollTo(0, permissionScroll.height * (permissionLayout.childCount - count))
            }, 30)
            target.postDelayed({ showBackgroundGuide(count, guideStepEvent) }, 300)
        }
    }

    /**
     * Re-reads the child at floatGuideIndex when the overlay is shown, since the list may have
     * been rebuilt during the 300 ms delay. A tap performs the row click, stores step 4 and posts
     * step 4 500 ms later if the activity is still alive.
     */
    private fun showFloatPermissionGuide(guideStepEvent: GuideStepEvent) {
        val target = permissionLayout.getChildAt(floatGuideIndex)
        val onGuideClick = Callback2<View> {
            guideActive = false
            EventBus.getDefault().removeStickyEvent(guideStepEvent)
            target.performClick()
            PreferenceHelper.putInt("guide_show_first_install_step", 4)
            DelayedRunner.runDelayed({
                if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
                    EventBus.getDefault().post(GuideStepEvent(4))
                }
            }, 500)
        }
        if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
            val shape = GuideShape.GuideShapeType.ROUND_RECTANGLE
            val config = GuideHelper.createDefaultArrowParams()
            config.gravity = 80
            config.maxWidth = DensityUtil.getScreenWidth(this) * 3 / 4
            guideActive = true
            GuideHelper.showGuideAtStep(
                this,
                target,
                shape,
                "有些权限需要跳转到系统页面进行设置" + "\n\n" +
                        "请跟随说明进行设置",
                "开始设置",
                64,
                5,
                config,
                3,
                onGuideClick
            )
        }
    }

    /**
     * Same pattern as the float guide for the usage row. A tap stores step 5 and posts step 5 500
     * ms later if the activity is still alive.
     */
    private fun showUsagePermissionGuide(guideStepEvent: GuideStepEvent) {
        val target = permissionLayout.getChildAt(usageGuideIndex)
        val onGuideClick = Callback2<View> {
            guideActive = false
            EventBus.getDefault().removeStickyEvent(guideStepEvent)
            target.performClick()
            PreferenceHelper.putInt("guide_show_first_install_step", 5)
            DelayedRunner.runDelayed({
                if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
                    EventBus.getDefault().post(GuideStepEvent(5))
                }
            }, 500)
        }
        if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
            val shape = GuideShape.GuideShapeType.ROUND_RECTANGLE
            val config = GuideHelper.createDefaultArrowParams()
            config.gravity = 80
            config.maxWidth = DensityUtil.getScreenWidth(this) * 3 / 4
            guideActive = true
            GuideHelper.showGuideAtStep(
                this,
                target,
                shape,
                "使用量权限用于检测正在使用的APP" + "\n\n" +
                        "如果不设置，则无法使用屏保白名单，只能一直在屏保中",
                "开始设置",
                64,
                5,
                config,
                4,
                onGuideClick
            )
        }
    }

    /**
     * Last guide step on this screen. A tap stores step 6, or removes the step key when the guide
     * is segmented. It removes every sticky GuideStepEvent and sets the pref that stops step 5
     * from running again.
     */
    private fun showBackgroundGuide(count: Int, guideStepEvent: GuideStepEvent) {
        val target = permissionLayout.getChildAt(permissionLayout.childCount - count)
        val onGuideClick = Callback2<View> {
            guideActive = false
            EventBus.getDefault().removeStickyEvent(guideStepEvent)
            target.performClick()
            if (FirstGuideCard.isSegmented()) {
                PreferenceHelper.remove("guide_show_first_install_step")
            } else {
                PreferenceHelper.putInt("guide_show_first_install_step", 6)
            }
            EventBus.getDefault().removeStickyEvent(GuideStepEvent::class.java)
            PreferenceHelper.putBoolean("main_tag_had_show_first_guide_backgoutnd_settiing", true)
        }
        if (!isFinishing && (Build.VERSION.SDK_INT < 17 || !isDestroyed)) {
            val shape = GuideShape.GuideShapeType.ROUND_RECTANGLE
            val config = GuideHelper.createDefaultArrowParams()
            config.gravity = 48
            config.maxWidth = DensityUtil.getScreenWidth(this) * 3 / 4
            // This overlay uses a different gravity from the other steps and is pushed down 32dp.
            config.offsetY = DensityUtil.dp(32f).toInt()
            guideActive = true
            GuideHelper.showGuideAtStep(
                this,
                target,
                shape,
                "有些权限无法检查是否设置好" + "\n\n" +
                        "为了保证后台稳定运行，请仔细检查" + "\n\n" +
                        "如果任务不能准时执行，也可以查看这里",
                "查看设置",
                80,
                5,
                config,
                5,
                onGuideClick
            )
        }
    }

    /**
     * Help opens the same page as the privacy link; the list item opens the detail pager at
     * pendingPage.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_help) {
            WebActivity.openUrl(
                this@CheckPermissionActivity,
                "https://docs.example/permission-help"
            )
            return true
        }
        if (item.itemId == R.id.action_list) {
            showBottomDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-probes and rebuilds first, then gives the new adapter to an open pager and restores
     * pendingPage. Next, when the first-install guide is pending and no sticky event exists, it
     * posts the stored step, defaulting to 1, or -1 when segmented, and only if validSteps
     * contains it. It then registers for events. On tablet layout the root layout is hidden and
     * the bottom sheet is shown on every resume.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionStates()
        pager?.apply {
            adapter = this@CheckPermissionActivity.adapter
            currentItem = pendingPage
        }
        if (!guideActive && AppConfig.isShowHintPending("main_tag_already_show_first_install_guide")
            && EventBus.getDefault().getStickyEvent(GuideStepEvent::class.java) == null
        ) {
            val step = PreferenceHelper.getInt(
                "guide_show_first_install_step",
                if (FirstGuideCard.isSegmented()) -1 else 1
            )
            if (GuideStepEvent.validSteps.contains(step)) {
                EventBus.getDefault().post(GuideStepEvent(step))
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (FeatureFlags.tabletLayout) {
            findViewById<View>(R.id.root_layout).visibility = (View.GONE)
            showBottomDialog()
        }
    }

    /**
     * Schedules another permission check 20,000 ms (20 s) after the activity stops, on every stop.
     */
    override fun onStop() {
        super.onStop()
        NoticeScheduler.schedulePermissionCheck(TimeUtil.getSystemTimeMillis() + 20000L)
    }

    /**
     * Every row is added at a fixed 64dp height. The guide scrolling in onEventMainThread depends
     * on this when it multiplies row height by index.
     */
    fun addItemView(view: View) {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(64f).toInt()
        )
        permissionLayout.addView(view, layoutParams)
    }
}
