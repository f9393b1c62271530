/*
 * Runs the setup screen that precedes picking whitelist apps through a floating board. onCreate
 * reads the picking parameters from the launching Intent, and onNewIntent refreshes them; invalid
 * parameters close the screen. onStart checks permissions and wires the two buttons. The start
 * button leads to tryStartMonitor, which attaches the shared WhiteListPickerViewBoard to the
 * running MonitorTaskService, configures it and shows it over the launcher. The guide button
 * starts a four-step ShowcaseView tour, chained through companion helpers; the second step sets
 * pendingCheck, and the last step restores the guide views.
 */
package com.pl.getaway.component.Activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.github.amlcurran.showcaseview.ShowcaseView
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.component.MonitorTaskService
import com.pl.getaway.component.fragment.labs.page.DiyUninstallPageActivity
import com.pl.getaway.databinding.ActivityPreSelectWhiteListBinding
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.RxUtils
import com.pl.getaway.util.SystemSettingGuides
import com.pl.getaway.util.WhiteListPickerViewBoard
import com.pl.getaway.view.Dialog
import com.pl.getaway.view.DialogFragment
import com.pl.getaway.view.SimpleDialog

import app.shared.BackPressListener
import app.shared.ContextHelper
import app.shared.ForegroundAppWatcher
import app.shared.StatusBarUtil
import app.shared.ToastUtil2
import com.github.amlcurran.showcaseview.targets.ViewTarget

class PreSelectWhiteListActivity : BaseActivity() {
    /**
     * Stays null when onCreate finishes early on bad parameters; every later access uses !!, so
     * those paths assume onCreate got past both checks.
     */
    var binding: ActivityPreSelectWhiteListBinding? = null
        private set

    /**
     * Passed unchanged to WhiteListPickerViewBoard.configure; -1 when the launcher supplied no
     * value.
     */
    var type: Int = -1
        private set

    /**
     * -1 is the "not supplied" marker that makes onCreate close the screen.
     */
    var createId:Long = -1L
        private set

    var saveCreateId: Boolean = false
        private set

    // set once the usage guide showcase has been walked through
    var pendingCheck = false
        private set

    /**
     * Built from a Class passed as a Serializable extra and handed to the board as part of its
     * configuration.
     */
    var afterSelectIntent: Intent? = null
        private set

    /**
     * Held in a field so onSelectedShowcaseNext can remove the exact instance showStartShowcase
     * registered.
     */
    var backPressListener: BackPressListener? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar)
        type = intent.getIntExtra("white_list_choose_type", -1)
        createId = intent.getLongExtra("punish_white_list_create_id", -1L)
        saveCreateId = intent.getBooleanExtra("punish_white_list_save_create_id", false)

        // A missing extra or one that is not a Class makes the cast throw; any Throwable shows an
        // error toast and finishes before a layout is inflated.
        try {
            @Suppress("UNCHECKED_CAST")
            afterSelectIntent = Intent(this, intent.getSerializableExtra("intent_after_select_done") as Class<*>)
        } catch (ignore: Throwable) {
            ToastUtil2.show("参数错误！")
            finish()
            return
        }
        // This check runs after the Intent is built, so a bad class extra is reported first.
        if (createId == -1L) {
            ToastUtil2.show("参数错误！")
            finish()
            return
        }
        binding = ActivityPreSelectWhiteListBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val toolbar = binding!!.toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Re-reads the same four extras, then puts the guide views back in the state the tour ends in:
     * guide shown, controller and selected images hidden, controller shrunk.
     */
    override fun onNewIntent (intent : Intent? ) {
        super.onNewIntent(intent)
        intent?.let {
            type = it.getIntExtra("white_list_choose_type", -1)
            createId = it.getLongExtra("punish_white_list_create_id", -1L)
            saveCreateId = it.getBooleanExtra("punish_white_list_save_create_id", false)
            @Suppress("UNCHECKED_CAST")
            afterSelectIntent = Intent(this, it.getSerializableExtra("intent_after_select_done") as Class<*>)
        }
        binding!!.preSelectGuide.visibility = View.VISIBLE
        binding!!.controllerImage.visibility = View.GONE
        binding!!.selectedImage.visibility = View.GONE
        binding!!.controllerImage.setImageResource(R.drawable.float_guild_control_shrinked)
    }

    override fun onStart() {
        super.onStart()
        // Usage-stats access is checked before overlay permission, so only one prompt appears per
        // start. The buttons are rebound on every start, whichever branch ran.
        if (ForegroundAppWatcher.getInstance().isUsageStatsEmpty) {
            ContextHelper.showPermissionDialog(this, true, null).subscribe(RxUtils.createLoggingObserver())
        } else if (DeviceUtil.needOverlayPermission(this)) {
            DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                override fun getMessage(): String {
                    return "屏蔽页面功能需要【悬浮窗权限】，请先开启权限"
                }

                override fun getPositiveText(): String {
                    return "开启权限"
                }
                override fun onPositiveClick() {
                    super.onPositiveClick()
                    SystemSettingGuides.openPermissionSetting(null, SystemSettingGuides.getOverlayGuide())
                }

                override fun getNegativeText(): String {
                    return getString(R.string.cancel)
                }

                override fun onNegativeClick() {
                    super.onNegativeClick()
                    // Declining the overlay permission closes the screen rather than leaving a
                    // board that cannot be drawn.
                    finish()
                }
            })
        }
        bindClickListeners()
    }

    fun bindClickListeners() {
        binding!!.closeToSet.setOnClickListener {
            onStartButtonClick()
        }
        binding!!.howToSet.setOnClickListener {
            onGuideButtonClick()
        }
    }

    /**
     * Checks run in order. A user who has not reached step 2 of the tour is asked about it first.
     * Missing overlay permission is prompted next. Only then is the monitor started.
     */
    private fun onStartButtonClick() {
        if (!pendingCheck) {
            showUncheckedGuideDialog()
            return
        }
        if (DeviceUtil.needOverlayPermission(this)) {
            showPermissionDialog()
            return
        }
        tryStartMonitor()
    }

    private fun onGuideButtonClick() {
        showStartShowcase()
    }

    fun showUncheckedGuideDialog() {
        DialogFragment.newInstance(object: SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                super.onPositiveActionClicked(fragment)
                // Continuing without the tour still starts monitoring; the toast only points to
                // the guide for later.
                tryStartMonitor()
                ToastUtil2.show(getString(R.string.float_picker_check_how_to_use_later))
            }

            override fun onNegativeActionClicked(fragment: DialogFragment?) {
                super.onNegativeActionClicked(fragment)
                // The tour starts 100 ms later through the view's queue, not inside the dialog's
                // click callback.
                binding!!.howToSet.postDelayed({ showStartShowcase() }, 100)
            }

            override fun onBuildDone(dialog: Dialog) {
                dialog.layoutParams(-1, -2)
                super.onBuildDone(dialog)
            }

            override fun onDismiss(dialog: DialogInterface) {
                super.onCancel(dialog)
            }
        }.apply {
            message(getString(R.string.float_picker_uncheck_how_to_use))
            positiveAction(getString(R.string.float_picer_go_on_confirm))
            negativeAction(getString(R.string.float_picker_see_how_to_use))
        }).show(supportFragmentManager, null)
    }

    fun showPermissionDialog() {
        DialogFragment.newInstance(object: SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                SystemSettingGuides.openPermissionSetting(binding!!.howToSet, SystemSettingGuides.getOverlayGuide())
                super.onPositiveActionClicked(fragment)
            }

            override fun onBuildDone(dialog: Dialog) {
                dialog.layoutParams(-1, -2)
                super.onBuildDone(dialog)
            }

            override fun onDismiss(dialog: DialogInterface) {
                super.onCancel(dialog)
            }
        }.apply {
            message(getString(R.string.float_pick_mode_permission))
            positiveAction(getString(R.string.strick_mode_action))
            negativeAction(getString(R.string.cancel))
        }).show(supportFragmentManager, null)
    }

    /**
     * Needs the accessibility setting on and a live service instance. Setting off opens the
     * settings guide. Setting on but no instance opens a separate dialog. Only after both pass is
     * the board attached to the service context.
     */
    fun tryStartMonitor() {
        if (!MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance())) {
            SystemSettingGuides.openPermissionSetting(null, SystemSettingGuides.getAccessibilityGuide())
            return
        }
        if (MonitorTaskService.getInstance() == null) {
            DiyUninstallPageActivity.showAccessibilityDialog(this)
            return
        }
        val board = WhiteListPickerViewBoard.getInstance()
        WhiteListPickerViewBoard.getInstance().attachContext(MonitorTaskService.getInstance())
        // configure returning false routes to the unsaved-changes dialog instead of showing the
        // board.
        val result = board.configure(type, createId, saveCreateId, afterSelectIntent)
        if (!result) {
            showUnsavedDialog()
        } else {
            launchBoard(board)
        }
    }

    fun launchBoard(board: WhiteListPickerViewBoard) {
        // Sends this task behind the home screen before showing the board, so picking happens over
        // other apps.
        moveTaskToBack(false)
        DeviceUtil.startLauncher(this)
        board.show()
    }

    fun showUnsavedDialog() {
        DialogFragment.newInstance(object: SimpleDialog.Builder(R.style.SimpleDialogLight) {
            // Discard: the current board is dismissed and reconfigured with this screen's
            // parameters; it is launched only if that configure succeeds.
            override fun onNeutralActionClicked(fragment: DialogFragment) {
                super.onNeutralActionClicked(fragment)
                // 丢弃
                WhiteListPickerViewBoard.getInstance().apply {
                    dismissBoard()
                    if (configure(this@PreSelectWhiteListActivity.type, this@PreSelectWhiteListActivity.createId,
                            this@PreSelectWhiteListActivity.saveCreateId, this@PreSelectWhiteListActivity.afterSelectIntent)) {
                        launchBoard(this)
                    }
                }
            }

            override fun onNegativeActionClicked(fragment: DialogFragment) {
                super.onNegativeActionClicked(fragment)
                // cancel
            }

            // Save: if saveChanges reports failure, the board is left as is and nothing is
            // relaunched.
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                super.onPositiveActionClicked(fragment)
                // 保存
                WhiteListPickerViewBoard.getInstance().apply {
                    if (!this.saveChanges()) {
                        return
                    }
                    dismissBoard()
                    if (configure(this@PreSelectWhiteListActivity.type, this@PreSelectWhiteListActivity.createId,
                            this@PreSelectWhiteListActivity.saveCreateId, this@PreSelectWhiteListActivity.afterSelectIntent)) {
                        launchBoard(this)
                    }
                }
            }

            override fun onBuildDone(dialog: Dialog) {
                dialog.layoutParams(-1, -2)
            }
        }.apply {
            message(getString(R.string.unsaved_pick_msg))
            title(getString(R.string.unsaved_pick_title))
            positiveAction(getString(R.string.unsaved_confirm))
            negativeAction(getString(R.string.unsaved_cancel))
            neutralAction(getString(R.string.unsaved_ignore))
        }).show(supportFragmentManager, null)
    }

    fun showStartShowcase() {
        // Registered for the whole tour and removed only in onSelectedShowcaseNext at step 4; it
        // returns true for every back press it receives.
        backPressListener = BackPressListener { true }
        addBackPressListener(backPressListener)
        // Declared before building so the click lambda can reach the built view; the lambda reads
        // the variable only when clicked, after build has assigned it.
        var showcaseView: ShowcaseView? = null
        showcaseView = ShowcaseView.Builder(this)
            .setTarget(ViewTarget(binding!!.closeToSet))
            .setContentText("1.点击按钮启动悬浮窗")
            .blockAllTouches()
            .withHoloShowcase()
            .setStyle(R.style.CustomShowcaseTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener { v ->
                onStartShowcaseNext(showcaseView, this, v)
            }
            .build()
        // Centres the replaced end button in the showcase overlay.
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        showcaseView!!.setButtonPosition(lp)

    }

    fun showToggleShowcase() {
        // Set on entering step 2, so reaching this step is enough for onStartButtonClick to skip
        // the "haven't seen the guide" dialog.
        pendingCheck = true
        var showcaseView: ShowcaseView? = null
        showcaseView = ShowcaseView.Builder(this)
            .setTarget(ViewTarget(binding!!.controllerImage))
            .setContentText("2.点击悬浮窗控制开关\n\n按住可以拖动位置\n单击显示菜单\n长按打开“${getString(R.string.app_name)}”主界面")
            .blockAllTouches()
            .withHoloShowcase()
            .setStyle(R.style.CustomShowcaseTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener { v ->
                onStatusShowcaseNext(showcaseView, this, v)
            }
            .build()
    }

    /**
     * Step 3: explains adding, removing and finishing through the floating menu. It targets the
     * controller image, which onStatusShowcaseNext has just switched to its expanded picture.
     */
    private fun showMenuShowcase() {
        var showcaseView: ShowcaseView? = null
        showcaseView = ShowcaseView.Builder(this)
            .setTarget(ViewTarget(binding!!.controllerImage))
            .setContentText("3.操作悬浮窗菜单，可以添加、删除、结束选择\n\n" +
                "3.1、进入需要添加/删除白名单的应用界面\n" +
                "3.2、点击悬浮窗菜单，选择“加号”将当前应用添加到白名单，“减号”从白名单删除\n" +
                "3.3、操作完成后，点击悬浮窗菜单，选择“对勾”保存或退出悬浮窗")
            .blockAllTouches()
            .withHoloShowcase()
            .setStyle(R.style.CustomShowcaseSmallTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener { v ->
                onMenuShowcaseNext(showcaseView, this, v)
            }
            .build()
    }

    /**
     * Static helpers take the activity as a parameter and advance the tour. Each hides the current
     * showcase before changing views or building the next one.
     */
    companion object {
        private fun onStartShowcaseNext(
            showcaseView: ShowcaseView?,
            act: PreSelectWhiteListActivity,
            v: View?
        ) {
            showcaseView?.hide()
            act.binding!!.preSelectGuide.visibility = View.GONE
            act.binding!!.controllerImage.visibility = View.VISIBLE
            act.binding!!.selectedImage.visibility = View.VISIBLE
            // Each later step is built from a posted call, so its ViewTarget is measured after the
            // newly visible views have been laid out.
            act.binding!!.selectedImage.post { showToggleShowcaseDeferred(act) }
        }

        private fun showToggleShowcaseDeferred(act: PreSelectWhiteListActivity) {
            act.showToggleShowcase()
        }

        private fun onStatusShowcaseNext(
            showcaseView: ShowcaseView?,
            act: PreSelectWhiteListActivity,
            v: View?
        ) {
            showcaseView?.hide()
            // Swaps in the expanded controller picture so step 3 points at the opened menu.
            act.binding!!.controllerImage.setImageResource(R.drawable.float_guild_control_expended)
            act.binding!!.controllerImage.post { showMenuShowcase(act) }
        }

        private fun showMenuShowcase(act: PreSelectWhiteListActivity) {
            act.showMenuShowcase()
        }

        private fun onMenuShowcaseNext(
            showcaseView: ShowcaseView?,
            act: PreSelectWhiteListActivity,
            v: View?
        ) {
            showcaseView?.hide()
            // Step 4 is built inline here with the same capture pattern, targeting the
            // selected-apps image.
            var selectedShowcaseView: ShowcaseView? = null
            selectedShowcaseView = ShowcaseView.Builder(act)
                .setTarget(ViewTarget(act.binding!!.selectedImage))
                .setContentText("4.查看已选中应用\n\n按住可拖动位置\n长按选中项弹出菜单")
                .blockAllTouches()
                .withHoloShowcase()
                .setStyle(R.style.CustomShowcaseTheme)
                .replaceEndButton(R.layout.view_show_case_view_custom_button)
                .setOnClickListener { v2 ->
                    onSelectedShowcaseNext(selectedShowcaseView, act, v2)
                }
                .build()
        }

        private fun onSelectedShowcaseNext(
            showcaseView: ShowcaseView?,
            act: PreSelectWhiteListActivity,
            v: View?
        ) {
            // Ends the tour by restoring the same view state as onNewIntent and unregistering the
            // back-press listener added at step 1.
            showcaseView?.hide()
            act.binding!!.preSelectGuide.visibility = View.VISIBLE
            act.binding!!.controllerImage.visibility = View.GONE
            act.binding!!.selectedImage.visibility = View.GONE
            act.binding!!.controllerImage.setImageResource(R.drawable.float_guild_control_shrinked)
            act.removeBackPressListener(act.backPressListener)
        }
    }

}
