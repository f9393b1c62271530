/*
 * Runs a page-blocking setup screen. It walks the user through a chain of showcase overlays, then
 * hands off to a floating picker that FloatUninstallPage drives with the running
 * MonitorTaskService. onStart gates everything on overlay permission and binds the two buttons
 * only once that permission is granted. The start button checks three things in turn: that the
 * tutorial has reached its second stage, that overlay permission is still held, and that the user
 * confirms; after that, checkAccessibilityAndStart decides between opening settings, warning about
 * a stalled service, or launching. The tutorial swaps the pre-select guide for preview copies of
 * the controller and selection panel, then restores them at the end.
 */
package com.pl.getaway.component.fragment.labs.page

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.shared.AppStateChecker
import app.shared.BackPressListener
import app.shared.StatusBarUtil
import app.shared.ToastUtil2
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.github.amlcurran.showcaseview.ShowcaseView
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.component.MonitorTaskService
import com.pl.getaway.databinding.ActivityPreSelectDiyUninstallPageBinding
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.DialogUtil.DefaultDialogCallback
import com.pl.getaway.util.SystemSettingGuides
import com.pl.getaway.view.Dialog
import com.pl.getaway.view.DialogFragment
import com.pl.getaway.view.SimpleDialog

class DiyUninstallPageActivity : BaseActivity() {
    lateinit var binding: ActivityPreSelectDiyUninstallPageBinding
    /**
     * Becomes true as soon as the second tutorial stage starts and is never cleared in this
     * instance. Until then, tapping closeToSet opens the unchecked-guide dialog instead of
     * proceeding.
     */
    private var guideShown = false
    /**
     * Listener whose callback always returns true. It is handed to addBackPressListener when the
     * tutorial starts and again when the last stage is dismissed.
     */
    private var pendingCheck: BackPressListener? = null
    /**
     * Read once from the launching intent and passed unchanged into FloatUninstallPage; it is null
     * when the extra is absent.
     */
    private var backIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar)

        backIntent = intent.getParcelableExtra("extra_back_intent")
        binding = ActivityPreSelectDiyUninstallPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Opens an external help page and finishes. If starting the activity throws, for example
        // because no app can handle the view intent, the error is only printed and this screen
        // stays open.
        binding.checkHowToAddUrl.setOnClickListener {
            try {
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.zhihu.com/question/20747512/answer/750158156"))
                // NEW_TASK is set so the viewer runs in its own task, which lets this activity
                // finish right after launching it.
                viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(viewIntent)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets only view visibility to the initial guide state, undoing the tutorial preview;
     * backIntent keeps the value read in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        binding.preSelectGuide.visibility = View.VISIBLE
        binding.controllerBinding.root.visibility = View.GONE
        binding.selectedBinding.root.visibility = View.GONE
    }

    /**
     * Runs on every return to the foreground, so the permission dialog reappears each time until
     * overlay permission is granted. When the user comes back from settings with permission on,
     * the buttons get bound.
     */
    override fun onStart() {
        super.onStart()
        if (DeviceUtil.needOverlayPermission(this)) {
            DialogUtil.showCallbackDialogForActivity(this, object : DefaultDialogCallback() {
                override fun getMessage(): String {
                    return "屏蔽页面功能需要“悬浮窗权限”，请先开启权限"
                }

                override fun getPositiveText(): String {
                    return "开启权限"
                }

                override fun getNegativeText(): String {
                    return getString(R.string.cancel)
                }

                // Cancelling closes the screen, because nothing here can work without the overlay
                // permission.
                override fun onNegativeClick() {
                    super.onNegativeClick()
                    finish()
                }

                override fun onPositiveClick() {
                    super.onPositiveClick()
                    SystemSettingGuides.openPermissionSetting(
                        null,
                        SystemSettingGuides.getOverlayGuide()
                    )
                }
            })
            // Returning here leaves the buttons without listeners unless an earlier onStart
            // already bound them.
            return
        }
        bindClickListeners()
    }

    /**
     * 绑定点击操作
     */
    private fun bindClickListeners() {
        // Checks run in a fixed order: tutorial seen, then overlay permission, then a confirmation
        // dialog. Only the confirmation's positive action reaches checkAccessibilityAndStart.
        binding.closeToSet.setOnClickListener {
            if (!guideShown) {
                showUncheckedGuideDialog()
                return@setOnClickListener
            }

            // Checked again because the permission can be revoked after onStart bound this
            // listener.
            if (DeviceUtil.needOverlayPermission(this)) {
                showPermissionDialog()
                return@setOnClickListener
            }

            DialogUtil.showCallbackDialogForActivity(this, object : DefaultDialogCallback() {
                override fun getTitle(): String {
                    return getString(R.string.attention_title)
                }

                override fun getMessage(): String {
                    return "即将启动悬浮窗添加功能，未保存的屏蔽页面设置将会丢失。是否现在启动？"
                }

                override fun getPositiveText(): String {
                    return getString(R.string.float_picer_go_on_confirm)
                }

                override fun getNegativeText(): String {
                    return getString(R.string.cancel)
                }

                override fun onPositiveClick() {
                    checkAccessibilityAndStart()
                }
            })
        }

        binding.howToSet.setOnClickListener {
            startGuideShowcase()
        }
    }

    /**
     * 尚未查看使用引导时的提示
     */
    private fun showUncheckedGuideDialog() {
        // Gives three choices. Positive skips the tutorial, starts right away and shows a reminder
        // toast. Neutral opens the tutorial. Negative only uses the builder's default handling.
        val builder: SimpleDialog.Builder = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onNeutralActionClicked(dialog: DialogFragment) {
                super.onNeutralActionClicked(dialog)
                // The tutorial is posted with a 100 ms delay so the overlay is built after the
                // dialog action has been handled.
                binding.howToSet.postDelayed({
                    startGuideShowcase()
                }, 100)
            }

            override fun onBuildDone(dialogFragment: Dialog) {
                // Stretches the dialog to full width with height fitted to its content.
                dialogFragment.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                super.onBuildDone(dialogFragment)
            }

            override fun onDismiss(dialog: DialogInterface) {
                super.onCancel(dialog)
            }

            override fun onPositiveActionClicked(dialog: DialogFragment) {
                super.onPositiveActionClicked(dialog)
                checkAccessibilityAndStart()
                ToastUtil2.showToast(getString(R.string.float_picker_check_how_to_use_later))
            }
        }

        builder
            .message(getString(R.string.float_picker_uncheck_how_to_use) +
                "\n\nPS：启动悬浮窗添加功能后，未保存的屏蔽页面设置将会丢失。是否现在启动？")
            .title(getString(R.string.attention_title))
            .positiveAction(getString(R.string.float_picer_go_on_confirm))
            .neutralAction(getString(R.string.float_picker_see_how_to_use))
            .negativeAction(getString(R.string.cancel))

        val dialog = DialogFragment.newInstance(builder)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * 提示开启悬浮窗权限
     */
    private fun showPermissionDialog() {
        val builder: SimpleDialog.Builder = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onBuildDone(dialogFragment: Dialog) {
                dialogFragment.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                super.onBuildDone(dialogFragment)
            }

            override fun onDismiss(dialog: DialogInterface) {
                super.onCancel(dialog)
            }

            override fun onPositiveActionClicked(dialog: DialogFragment) {
                // Opens overlay settings anchored on howToSet before the default positive handling
                // runs.
                SystemSettingGuides.openPermissionSetting(binding.howToSet, SystemSettingGuides.getOverlayGuide())
                super.onPositiveActionClicked(dialog)
            }
        }
        builder
            .message(getString(R.string.float_pick_mode_permission))
            .positiveAction(getString(R.string.strick_mode_action))
            .negativeAction(getString(R.string.cancel))
        val dialog = DialogFragment.newInstance(builder)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Finishes first and then goes to the home launcher, so the floating control view is shown
     * over other apps rather than over this screen.
     */
    private fun launchMonitorAndFinish(pageProvider: FloatUninstallPage) {
        finish()
        DeviceUtil.startLauncher(this)
        pageProvider.showControlView()
    }

    /**
     * Shown when the accessibility setting reports on but no MonitorTaskService instance exists.
     * If opening the accessibility settings fails, a toast is shown instead.
     */
    class AccessibilityDialogCallback(private val activity: BaseActivity) : DefaultDialogCallback() {
        override fun onPositiveClick() {
            val result = SystemSettingGuides.openPermissionSetting(activity.window.decorView, SystemSettingGuides.getAccessibilityGuide())
            if (!result) {
                ToastUtil2.showToast(R.string.open_setting_failed_diy)
            }
        }

        override fun getMessage(): CharSequence {
            // The last appended sentence is passed again as the text to link within summary, so
            // both copies must stay identical.
            val summary = StringBuilder().apply {
                append("检测到您的【辅助服务权限】工作不正常，可能需要【关闭权限再重新打开】，或者重启手机。")
                append("\n\n")
                append("辅助服务常见问题？点击查看")
            }.toString()
            return AppStateChecker.buildLinkText(
                activity,
                activity.resources.getColor(R.color.common_origin_01),
                summary,
                "辅助服务常见问题？点击查看",
                "https://help.example/faq/accessibility"
            )
        }

        override fun onDialogCreated(dialog: Dialog) {
            val messageView = (dialog as SimpleDialog).messageView
            // Without LinkMovementMethod, clickable spans in the message view would not respond to
            // taps.
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun getPositiveText(): String {
            return "继续设置"
        }

        override fun getNegativeText(): String {
            return "暂不设置"
        }
    }

    /**
     * Named companion, so other activities can show the same accessibility warning through it.
     */
    companion object AccessibilityHelper {
        fun showAccessibilityDialog(baseActivity: BaseActivity) {
            DialogUtil.showCallbackDialogForActivity(baseActivity, AccessibilityDialogCallback(baseActivity))
        }
    }

    /**
     * Three outcomes. If the setting is off, accessibility settings open. If it is on but no
     * service instance exists, the warning dialog appears. Otherwise the picker launches with the
     * live instance.
     */
    private fun checkAccessibilityAndStart() {
        if (!MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance())) {
            SystemSettingGuides.openPermissionSetting(null, SystemSettingGuides.getAccessibilityGuide())
            return
        }

        if (MonitorTaskService.getInstance() == null) {
            showAccessibilityDialog(this)
            return
        }
        launchMonitorAndFinish(
            FloatUninstallPage(
                MonitorTaskService.getInstance(),
                backIntent
            )
        )
    }

    /**
     * 第一阶段引导：点击按钮显示
     */
    private fun startGuideShowcase() {
        // Registered before the first overlay is built, so the listener is in place for the whole
        // tutorial.
        pendingCheck = BackPressListener { true }
        addBackPressListener(pendingCheck)

        var ref: ShowcaseView? = null
        // ref is declared before it is assigned so the click lambda can hide the very view being
        // built; the same pattern is used for refY and refZ.
        ref = ShowcaseView.Builder(this)
            .setTarget(ViewTarget(binding.closeToSet))
            .setContentText("1、点击按钮启动悬浮窗")
            .withHoloShowcase()
            .blockAllTouches()
            .setStyle(R.style.CustomShowcaseTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener {
                ref?.hide()
                // Hides the guide and shows preview copies of the controller and selection panel,
                // so later stages have real views to point at.
                binding.preSelectGuide.visibility = View.GONE
                binding.controllerBinding.root.visibility = View.VISIBLE
                binding.selectedBinding.root.visibility = View.VISIBLE
                binding.selectedBinding.root.setBackgroundResource(R.drawable.button_white_stroke_green)
                // Posted so the newly visible views are laid out before the next showcase measures
                // its target.
                binding.selectedBinding.root.post {
                    showToggleShowcase()
                }
            }
            .build()

        // A value of -2 is WRAP_CONTENT, so the end button keeps its own size and is centred in
        // the overlay.
        val lps = RelativeLayout.LayoutParams(-2, -2).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        ref!!.setButtonPosition(lps)
    }

    /**
     * 第二阶段引导：悬浮窗控制开关，随后依次展示菜单与配置引导
     */
    private fun showToggleShowcase() {
        // Set at the start of this stage, so reaching stage two counts as having seen the tutorial
        // even if the user never finishes it.
        guideShown = true

        var ref: ShowcaseView? = null
        ref = ShowcaseView.Builder(this)
            .setTarget(ViewTarget(binding.controllerBinding.root))
            .setContentText("2、点击悬浮窗控制开关\n\n按住可以拖动位置")
            .blockAllTouches()
            .setStyle(R.style.CustomShowcaseTheme)
            .withHoloShowcase()
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener {
                ref?.hide()
                // Stage three points at the same controller view, using the small theme to fit the
                // longer multi-step text.
                binding.controllerBinding.root.post {
                    var refY: ShowcaseView? = null
                    refY = ShowcaseView.Builder(this)
                        .setTarget(ViewTarget(binding.controllerBinding.root))
                        .setContentText("3、操作悬浮窗菜单，可以添加页面、结束选择\n\n" +
                                "\t\t\t\t3.1、进入需要添加防卸载的应用页面\n" +
                                "\t\t\t\t3.2、选择“加号”将当前页面添加到防卸载\n" +
                                "\t\t\t\t3.3、操作面板，完成屏蔽配置\n" +
                                "\t\t\t\t3.4、添加完成后，选择“对勾”退出悬浮窗选择")
                        .blockAllTouches()
                        .setStyle(R.style.CustomShowcaseSmallTheme)
                        .withHoloShowcase()
                        .replaceEndButton(R.layout.view_show_case_view_custom_button)
                        .setOnClickListener {
                            refY?.hide()
                            var refZ: ShowcaseView? = null
                            // Stage four moves the target to the content text inside the selection
                            // panel.
                            refZ = ShowcaseView.Builder(this)
                                .setTarget(ViewTarget(binding.selectedBinding.diyContentText))
                                .setContentText("4.编辑防卸载配置\n\n按住可拖动位置\n" +
                                        "操作方式点击“问号”查看")
                                .blockAllTouches()
                                .withHoloShowcase()
                                .setStyle(R.style.CustomShowcaseTheme)
                                .replaceEndButton(R.layout.view_show_case_view_custom_button)
                                .setOnClickListener {
                                    refZ?.hide()
                                    // Restores the same initial layout that onNewIntent sets,
                                    // ending the tutorial.
                                    binding.preSelectGuide.visibility = View.VISIBLE
                                    binding.controllerBinding.root.visibility = View.GONE
                                    binding.selectedBinding.root.visibility = View.GONE
                                    addBackPressListener(pendingCheck)
                                }
                                .build()
                        }
                        .build()
                }
            }
            .build()
    }
}
