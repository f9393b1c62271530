/*
 * Shows the summary dialog after a pomodoro, sleep or other punish session ends, or only the
 * notifications filtered during a session. onCreate passes the intent extras to showResult, which
 * picks one of three layouts: a notice-only list, a live pomodoro plan for a handler parsed from
 * JSON, or a finished-job summary whose binding is handed to the nested ResultPresenter.
 * ResultPresenter reads a PunishStatisticsSaver and fills in the time, points, skip, delay and job
 * tag views and a usage timeline. When the user confirms with the done button, it writes the
 * edited tags back to the saver and saves it. The tag pickers set needSave through markNeedSave,
 * so onStop persists the shared jobTagBean; finish resumes monitoring only when PunishResultHelper
 * holds no pending result, and onNewIntent adds later intents to that queue.
 */
package com.pl.getaway.component.Activity.punish

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import app.shared.AppState
import app.shared.Callback
import app.shared.CollectionUtil
import io.reactivex.disposables.Disposable
import app.shared.DensityUtil
import app.shared.Analytics
import app.shared.BackPressListener
import app.shared.FilteredNoticeSaver
import app.shared.HintPopup
import app.shared.CloudJobTagRecord
import io.reactivex.Observable
import io.reactivex.Observer
import app.shared.PomodoroMonitor
import app.shared.PrefUtil
import app.shared.PreferenceHelper
import app.shared.PunishResultHelper
import app.shared.ScreenState
import app.shared.StatisticsQuery
import app.shared.TimeTextLog
import app.shared.TimeUtil
import app.shared.ToastUtil
import com.pl.getaway.ads.AdManager
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.BaseDialogActivity
import com.pl.getaway.component.Activity.getaway.GetAwayActivity
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean
import com.pl.getaway.component.Activity.statistics.CheckJobFragment
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineBuilder
import com.pl.getaway.component.baseCard.DividerItemDecoration
import com.pl.getaway.component.fragment.help.ShareToFriendCard
import com.pl.getaway.component.fragment.labs.filternotice.FilteredNoticeHistoryAdapter
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.db.dailyClick.DailyClickSaver
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.monitor.MonitorHandler
import com.pl.getaway.network.bean.JobTagBean
import com.pl.getaway.situation.BaseSituationHandler
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler
import com.pl.getaway.situation.punish.PunishSituationHandler
import com.pl.getaway.situation.sleep.SleepSituationHandler
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.RxUtils
import com.pl.getaway.util.ScheduleUtils
import com.pl.getaway.view.Dialog
import com.pl.getaway.view.DialogFragment
import com.pl.getaway.view.PomoDisplayView
import com.pl.getaway.view.SimpleDialog
import com.pl.getaway.view.bubble.BubbleManager
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.math.ceil

class PunishResultActivity : BaseDialogActivity() {

    /**
     * Plan view used on the pomodoro-JSON path. getDialogHeight also reads its visibility to
     * choose the landscape height ratio.
     */
    private var pomoDisplayView: PomoDisplayView? = null
    /**
     * Parsed from the pomo_result_json extra in showResult; it stays null on the statistics and
     * notice-only paths.
     */
    private var pomodoroHandler: PomodoroSituationHandler? = null
    /**
     * Handed to pomoDisplayView.bindPomoPlan together with pomodoroHandler on the pomodoro-JSON
     * path.
     */
    private var pomoAddBean: PomoAddBean? = null
    /**
     * Loaded by statistics id in showResult. The finished-job path needs it to be non-null,
     * because ResultPresenter reads its times and tags and later saves it.
     */
    private var punishSaver: PunishStatisticsSaver? = null
    /**
     * Set through markNeedSave from the tag pickers. onStop reads it to decide whether jobTagBean
     * is saved.
     */
    private var needSave = false
    /**
     * Derived from punishSaver.type in showResult before ResultPresenter is built, and passed to
     * it unchanged.
     */
    private var isPomodoro = false
    private var isSleep = false

    /**
     * Shared tag catalogue, loaded when the activity is constructed. Each picker offers its
     * delayTag, jobTag or skipTag list, and onStop saves the catalogue when needSave is set.
     */
    val jobTagBean: JobTagBean = JobTagBean.getJobTagBean()

    /**
     * These lazy lookups resolve on first access, so none of them may be read before
     * setContentView in onCreate; earlier, findViewById would give null and the first member
     * access on it would throw.
     */
    val punishResultJobTitle by lazy { findViewById<View>(R.id.punish_result_job_title) }
    val doneButton by lazy { findViewById<View>(R.id.done_btn) }
    val filteredNoticeLayout by lazy { findViewById<View>(R.id.filtered_notice_layout) }
    val filteredNoticeList by lazy { findViewById<RecyclerView>(R.id.filtered_notice_list) }

    val hintButton by lazy { findViewById<View>(R.id.hint_button) }
    val jobDetailLayout by lazy { findViewById<View>(R.id.job_detail_layout) }
    val jobDoneLayout by lazy { findViewById<View>(R.id.job_done_layout) }
    /**
     * Searched inside jobDoneLayout rather than the whole window. pomoDisplayView also holds a
     * view with the ad_container id, and showResult looks that one up separately.
     */
    val adContainer by lazy { jobDoneLayout.findViewById<View>(R.id.ad_container) }
    val jobIcon by lazy { findViewById<View>(R.id.job_icon) }
    val jobTitle by lazy { findViewById<TextView>(R.id.job_title) }
    val needDelayTag by lazy { findViewById<View>(R.id.need_delay_tag) }
    val needJobTag by lazy { findViewById<View>(R.id.need_job_tag) }
    val needSkipTag by lazy { findViewById<View>(R.id.need_skip_tag) }
    val selectTypeLayout by lazy { findViewById<View>(R.id.select_type_layout) }
    val shareButton by lazy { findViewById<View>(R.id.share_button) }
    val showFilteredNotice by lazy { findViewById<View>(R.id.show_filtered_notice) }
    val showTimeLine by lazy { findViewById<View>(R.id.show_time_line) }
    val timeLine by lazy { findViewById<RecyclerView>(R.id.time_line) }
    /**
     * In portrait this defers to the base class. In landscape the height is a share of the screen
     * height: 0.7 by default, 0.8 when the plan view is GONE, and 0.9 only for a stored pomodoro
     * record with more than two pomos. While pomoDisplayView is still null, the safe call compares
     * null with GONE and the ratio stays 0.7. For example, a 1080 px tall screen with the plan
     * hidden and three pomos gives 1080 * 0.9 = 972 px.
     */
    override fun getDialogHeight(localDisplayMetrics: DisplayMetrics): Int {
        if (!DensityUtil.isLandscape(windowManager.defaultDisplay)) {
            return super.getDialogHeight(localDisplayMetrics)
        }
        var ratio = 0.7
        if (pomoDisplayView?.visibility == View.GONE) {
            // 如果没有打开番茄，但是番茄记录很长
            ratio = if (punishSaver != null && TextUtils.equals("statistics_type_pomodoro", punishSaver!!.type)) {
                // Re-parses the stored task JSON only to count its pomos. The safe calls pass null
                // to CollectionUtil.sizeOf when parsing fails or there is no pomo list.
                val handler = PomodoroSituationHandler.creatFromJson(punishSaver!!.task_detail)
                if (CollectionUtil.sizeOf(handler?.pomoAddBean?.pomos) > 2) 0.9
                else if (CollectionUtil.sizeOf(handler?.pomoAddBean?.pomos) > 1) 0.8
                else 0.8
            } else {
                0.8
            }
        }
        // toInt truncates the product. For example, 1601 px * 0.7 = 1120.7 becomes 1120.
        var d = localDisplayMetrics.heightPixels.toDouble()
        d *= ratio
        return d.toInt()
    }

    /**
     * The three tag pickers are the only callers here, each passing true, and no code in this
     * class sets the flag back to false.
     */
    fun markNeedSave(needSave: Boolean) {
        this.needSave = needSave
    }

    /**
     * super.finish runs first. The follow-up runs only when PunishResultHelper has no queued
     * result. During first-use guiding it opens GetAwayActivity, un-suspends the monitor, records
     * that the guide step was shown and logs step 11; otherwise it resumes the monitor. While
     * results are pending, the monitor is not touched here.
     */
    override fun finish() {
        super.finish()
        if (!PunishResultHelper.hasPendingResult()) {
            if (PunishResultHelper.isFirstGuiding()) {
                GetAwayActivity.start(this)
                MonitorHandler.getInstance().setSuspended(false)
                PreferenceHelper.putValue("main_tag_first_guide_had_shown_punish_result_guide", true)
                Analytics.onEvent("value_show_first_use_guide_step", "11")
            } else {
                MonitorHandler.getInstance().resume()
            }
        }
    }

    /**
     * When AppState.finishRequested is set, the activity closes before any layout is inflated.
     * Outside taps do not close the dialog, and a back-press listener returning true is
     * registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppState.finishRequested) {
            finish()
            return
        }
        setContentView(R.layout.activity_punish_result)
        setFinishOnTouchOutside(false)
        pomoDisplayView = findViewById(R.id.punish_result_pomo_view)
        addBackPressListener(BackPressListener { true })
        // Missing extras default to null, -1, -1 and false, which are the sentinel values
        // showResult checks.
        showResult(intent.getStringExtra("pomo_result_json"),
                intent.getIntExtra("pomo_result_index", -1),
                intent.getLongExtra("punish_statistics_id", -1),
                intent.getBooleanExtra("only_show_notice", false),
                intent.getStringArrayListExtra("filter_notice_app_list"))
    }

    /**
     * Records the guide step as shown whenever guiding is active at destroy, including when the
     * activity is destroyed without going through finish.
     */
    override fun onDestroy() {
        if (PunishResultHelper.isFirstGuiding()) {
            PreferenceHelper.putValue("main_tag_first_guide_had_shown_punish_result_guide", true)
        }
        super.onDestroy()
    }

    /**
     * An intent that arrives while the dialog is open is not rendered now. It is appended to
     * PunishResultHelper's pending queue, which also makes finish skip resuming the monitor. A
     * null intent closes the dialog.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            PunishResultHelper.pendingIntents().add(intent)
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fills the finished-job summary into the activity's views for a single saver. requestId is
     * the statistics id and only feeds notificationId, while noticeStart, noticeEnd and appList
     * bound the filtered-notice query. bindViews must run first, because it fills the nullable
     * view fields that refreshTagViews and the pickers dereference with !!.
     */
    class ResultPresenter(val activity: PunishResultActivity, val saver: PunishStatisticsSaver,
                          val situationHandler: BaseSituationHandler, val isPomodoro: Boolean, val isSleep: Boolean,
                          private val requestId: Long, private val noticeStart: Long, private val noticeEnd: Long,
                          private val appList: List<String>?) {

        /**
         * Working copies of the saver's tags. The pickers replace them and the done button writes
         * them back. Each picker copies its list with ArrayList(x!!), so the lists must be
         * non-null once bindViews has read them from the saver.
         */
        var delayTags: List<String>? = null
        var jobTags: List<String>? = null
        var skipTags: List<String>? = null

        /**
         * Built per session type in bindViews; it is assigned in every branch of the when, so the
         * later += and fromHtml calls see text.
         */
        private var infoText: String? = null
        /**
         * Subscription of the latest share capture. A destroy callback registered on each share
         * tap disposes it.
         */
        private var disposable: Disposable? = null

        /**
         * Stays -1 until bindViews sets it to a base for the session type plus requestId,
         * converted to Int. For example, requestId 5 in the sleep branch gives 3333335. The done
         * button cancels this notification when the value is not -1.
         */
        var notificationId = -1
            private set


        /**
         * Session window computed from the saver at the start of bindViews. When the saver is
         * marked skipped, skip_time is taken off endTime.
         */
        private var startTime: Long = 0
        private var endTime: Long = 0
        /**
         * Fixed at true. It switches the time text to the HTML form with the date and adds the
         * points and skip-cost suffixes.
         */
        private val withPoints = true

        private var icon: ImageView? = null
        private var titleView: TextView? = null
        private var timeView: TextView? = null
        private var pointsView: TextView? = null
        private var skipLayout: View? = null
        private var skipedView: TextView? = null
        private var skipTagView: TextView? = null
        private var delayLayout: View? = null
        private var delayView: TextView? = null
        private var delayTagView: TextView? = null
        private var addTagView: TextView? = null
        var realJobDetail: TextView? = null
            private set
        private var skipTags2: TagContainerLayout? = null
        private var delayTagLayout: TagContainerLayout? = null
        private var jobTagLayout: TagContainerLayout? = null

        /**
         * Runs once, after setContentView. The order of work is: compute the window, find the
         * views, wire the hint and share buttons, then fill the type-specific title, icon and info
         * text. After that come the time text, the tags, the done-button tint, the notice/timeline
         * tabs, the async timeline and finally the done click.
         */
        fun bindViews() {
            saver.also {
                startTime = it.startTimeMillis
                // Example: a start at 10:00 with 25 min of punish time, 5 min of rest and 10 min
                // skipped gives an end at 10:20.
                endTime = if (it.skiped) {
                    startTime + (it.punishTimeMillis + it.restPunishTimeMillis) - it.skip_time
                } else {
                    startTime + (it.punishTimeMillis + it.restPunishTimeMillis)
                }
            }
            val timeStampStart = TimeUtil.formatTime(startTime)
            val timeStampEnd = TimeUtil.formatTime(endTime)
            icon = activity.findViewById(R.id.job_icon)
            titleView = activity.findViewById(R.id.job_title)
            timeView = activity.findViewById(cn.leancloud.R.id.time)
            realJobDetail = activity.findViewById(R.id.real_job_detail)
            pointsView = activity.findViewById(R.id.punish_time)
            skipLayout = activity.findViewById(R.id.skiped_layout)
            skipedView = activity.findViewById(R.id.skiped)
            skipTagView = activity.findViewById(R.id.skip_tag)
            delayLayout = activity.findViewById(R.id.delay_layout)
            delayView = activity.findViewById(R.id.delay)
            delayTagView = activity.findViewById(R.id.delay_tag)
            addTagView = activity.findViewById(R.id.add_tag)

            skipTags2 = activity.findViewById(R.id.skip_tag_layout)
            delayTagLayout = activity.findViewById(R.id.delay_tag_layout)
            jobTagLayout = activity.findViewById(R.id.job_tag_layout)

            // Opens an explanatory dialog about job tags with a single confirm button.
            activity.hintButton.setOnClickListener {
                DialogUtil.showCallbackDialogForActivity(activity, object : DialogUtil.DefaultDialogCallback() {
                    override fun getMessage(): String {
                        return "对已经完成的任务可以添加标签、记录任务内容，默认会把任务名当成任务标签\n\n在任务统计时可以按标签展示"
                    }

                    override fun getPositiveText(): String {
                        return activity.getString(R.string.confirm_known)
                    }
                })
            }
            // 如果是点击了分享的并且和没有点击分享的
            val hadClickShareJob = PreferenceHelper.getBoolean("had_click_share_job", false)
            // && binds tighter than ||, so the timed hint fires in two cases. Either the user
            // never tapped share and 259200000 ms (72 h) have passed since the last hint, or the
            // user has tapped share and 86400000 ms (24 h) have passed. Each firing stores the
            // current time. With the stored default of 0, the first check passes.
            activity.shareButton.apply {
                if (!hadClickShareJob
                        && TimeUtil.currentTimeMillis() - PreferenceHelper.getLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", 0L) >= 259200000L ||
                        hadClickShareJob
                        && TimeUtil.currentTimeMillis() - PreferenceHelper.getLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", 0L) >= 86400000L) {
                    PreferenceHelper.putLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", TimeUtil.currentTimeMillis())
                    HintPopup.show(activity, this, activity.getString(R.string.share_to_show_off))
                }
                HintPopup.show(activity, this, activity.getString(R.string.share_to_show_off))
                setOnClickListener {
                    // captureBitmap receives jobDoneLayout and two lambdas. The first dismisses
                    // the share bubble and hides the share, hint, detail and done controls; the
                    // second makes them visible again. A successful bitmap opens
                    // ShareBitmapActivity, and an error only logs and shows a toast.
                    CheckJobFragment.captureBitmap(activity.jobDoneLayout, {
                        BubbleManager.getInstance()
                                .dismissBubble(activity.getString(R.string.share_to_show_off), false)
                        activity.shareButton.visibility = View.GONE
                        activity.hintButton.visibility = View.GONE
                        realJobDetail?.visibility = View.GONE
                        activity.doneButton.visibility = View.GONE
                    }, {
                        activity.hintButton.visibility = View.VISIBLE
                        activity.shareButton.visibility = View.VISIBLE
                        realJobDetail?.visibility = View.VISIBLE
                        activity.doneButton.visibility = View.VISIBLE
                    }).subscribe(object : Observer<Bitmap> {
                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }

                        override fun onNext(bitmap: Bitmap) {
                            // Once set, the share hint switches to the 24 h interval in the check
                            // above.
                            PreferenceHelper.putValue("had_click_share_job", true)
                            ShareBitmapActivity.startShareActivity(activity, bitmap,
                                    activity.getString(R.string.share_bitmap_default_title),
                                    activity.getString(R.string.share_bitmap_default_qr),
                                    "punish_result", -1, true)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            ToastUtil.show("出错啦，请重试")
                        }

                        override fun onComplete() {

                        }
                    })
                    // Adds a new destroy listener on every share tap. Each listener disposes
                    // whichever subscription is current and then removes itself.
                    activity.addLifecycleListener(object : BaseActivity.ActivityDestroyCallback() {
                        override fun onDestroy() {
                            disposable?.dispose()
                            activity.removeLifecycleListener(this)
                        }
                    })
                }
            }
            when {
                // The when order matters: isPomodoro is tested before isSleep, and any other type
                // falls through to the punish branch. Each branch casts situationHandler to the
                // type that showResult parsed for the same flag, so the casts match.
                isPomodoro -> {
                    notificationId = (1111110 + requestId).toInt()
                    val pomoName = (situationHandler as PomodoroSituationHandler).describe
                    titleView!!.text = "番茄任务完成\n" + if (TextUtils.isEmpty(pomoName)) "" else pomoName
                    realJobDetail!!.run {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            activity.showPomodoroJobDialog("原番茄任务计划", situationHandler as PomodoroSituationHandler)
                        }
                    }
                    icon!!.setImageDrawable(DrawableCompat.wrap(activity.resources.getDrawable(R.drawable.menu_pomodoro)).apply {
                        DrawableCompat.setTint(this, activity.resources.getColor(R.color.usage_oringe))
                    })
                    // pomoTime is the work minutes after removing skipped time, and restTime is
                    // whatever is left of the window, both floored by integer division. Example:
                    // 25 min of punish, 5 min of rest and 10 min skipped give a 20 min window,
                    // pomoTime 15 and restTime (20 - 15) = 5. A zero or negative count uses the
                    // fallback text instead of the number.
                    val points = saver.let {
                        val skip = if (it.skiped && it.skip_time > 0) it.skip_time else 0L
                        val pomoTime = (it.punishTimeMillis - skip) / 60000L
                        val restTime = ((endTime - startTime - pomoTime * 60000L) / 60000L)
                        val pomoTimeString = if (pomoTime > 0) {
                            """工作<font size=33 color="#009688"><b>${pomoTime}</b></font>分钟"""
                        } else {
                            "无工作"
                        }
                        val restTimeString = if (restTime > 0) {
                            """休息<font size=33 color="#FF5435"><b>${restTime}</b></font>分钟"""
                        } else {
                            "无休息"
                        }
                        // The two parts are joined with a full-width comma; a fallback string is
                        // used for a part whose count is not positive.
                        if (pomoTimeString.isNotEmpty() && restTimeString.isNotEmpty()) {
                            "$pomoTimeString，$restTimeString"
                        } else {
                            if (pomoTimeString.isNotEmpty()) pomoTimeString else restTimeString
                        }
                    }
                    infoText = points

                }
                // Sleep sessions report only the slept minutes, computed like the work minutes
                // above, with no rest part.
                isSleep -> {
                    val sleepName = (situationHandler as SleepSituationHandler).name
                    notificationId = (3333330 + requestId).toInt()
                    titleView!!.text = "睡眠任务完成\n" + if (TextUtils.isEmpty(sleepName)) "" else sleepName
                    realJobDetail!!.run {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            activity.showSleepJobDialog("原睡眠任务计划", situationHandler as SleepSituationHandler)
                        }
                    }
                    icon!!.setImageDrawable(DrawableCompat.wrap(activity.resources.getDrawable(R.drawable.menu_sleep)).apply {
                        DrawableCompat.setTint(this, activity.resources.getColor(R.color.usage_purple))
                    })
                    val points = saver.let {
                        val skip = if (it.skiped && it.skip_time > 0) it.skip_time else 0L
                        val pomoTime = (it.punishTimeMillis - skip) / 60000L
                        val pomoTimeString = """睡眠<font size=33 color="#009688"><b>${pomoTime}</b></font>分钟"""
                        pomoTimeString
                    }
                    infoText = points
                }
                else -> {
                    // Punish sessions have no plan dialog, so the detail button is hidden and the
                    // info text shows only the minutes after skipping.
                    val otherName = (situationHandler as PunishSituationHandler).name
                    notificationId = (2222220 + requestId).toInt()
                    titleView!!.text = "监督屏保结束\n" + if (TextUtils.isEmpty(otherName)) "" else otherName
                    realJobDetail!!.visibility = View.GONE
                    icon!!.setImageDrawable(DrawableCompat.wrap(activity.resources.getDrawable(R.drawable.menu_punish)).apply {
                        DrawableCompat.setTint(this, activity.resources.getColor(R.color.usage_green))
                    })
                    val points = saver.let {
                        val skip = if (it.skiped && it.skip_time > 0) it.skip_time else 0L
                        val pomoTime = (it.punishTimeMillis - skip) / 60000L
                        val pomoTimeString = """屏保<font size=33 color="#FF5435"><b>${pomoTime}</b></font>分钟"""
                        pomoTimeString
                    }
                    infoText = points
                }
            }

            // The nextDay flag from ScheduleUtils.subtractTimes puts a next-day prefix before the
            // end time when the window crosses midnight. With withPoints set, the saver's date is
            // shown small above the range.
            val timeTimes = ScheduleUtils.subtractTimes(timeStampEnd, timeStampStart)
            if (withPoints) {
                timeView!!.text = Html.fromHtml("<font><small><small>${saver.date}</small></small></font><br/>  $timeStampStart - ${if (timeTimes.nextDay) "次日" else ""}$timeStampEnd")
            } else {
                timeView!!.text = "$timeStampStart - ${if (timeTimes.nextDay) "次日" else ""}$timeStampEnd"
            }
            TimeTextLog.record(timeStampStart)
            TimeTextLog.record(timeStampEnd)
            // Earned points are appended only for pomodoro and sleep sessions; the punish text
            // keeps just the minutes.
            if ((isPomodoro || isSleep) && withPoints)
                infoText += """，获得<font size=33 color="#009688"><b>${saver.earned_points}</b></font>积分"""
            pointsView!!.text =
                    Html.fromHtml(infoText)
            // Takes the saver's tags as the starting working copies. refreshTagViews and the
            // pickers dereference them with !!.
            skipTags = saver.skipTag
            delayTags = saver.delayTag
            jobTags = saver.jobTag
            refreshTagViews()

            skipTagView!!.setOnClickListener { showSkipTagPicker() }
            delayTagView!!.setOnClickListener { showDelayTagPicker() }
            addTagView!!.setOnClickListener { showJobTagPicker() }

            // The done button is tinted with the same colour family as the icon for the session
            // type, except that pomodoro uses the yellow tint rather than orange.
            activity.doneButton.apply {
                visibility = View.VISIBLE
                when {
                    isPomodoro -> {
                        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(activity.resources.getColor(R.color.usage_yellow)))
                    }
                    isSleep -> {
                        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(activity.resources.getColor(R.color.usage_purple)))
                    }
                    else -> {
                        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(activity.resources.getColor(R.color.usage_green)))
                    }
                }
            }

            // The two tab buttons toggle between the notice list and the timeline. The chosen tab
            // gets the solid green background, and setBackgroundResource(0) clears the other tab's
            // background.
            activity.showFilteredNotice.setOnClickListener {
                activity.filteredNoticeList.visibility = View.VISIBLE
                activity.timeLine.visibility = View.GONE
                activity.showFilteredNotice.setBackgroundResource(R.drawable.button_green_solid_n)
                activity.showTimeLine.setBackgroundResource(0)
            }

            activity.showTimeLine.setOnClickListener {
                activity.timeLine.visibility = View.VISIBLE
                activity.filteredNoticeList.visibility = View.GONE
                activity.showTimeLine.setBackgroundResource(R.drawable.button_green_solid_n)
                activity.showFilteredNotice.setBackgroundResource(0)
            }

            // On API 18 and above the saver is queried for notices in noticeStart..noticeEnd from
            // appList. A non-empty result fills the list and opens its tab. An empty result, or an
            // older API, opens the timeline and hides the notice tab.
            activity.filteredNoticeLayout.visibility = View.VISIBLE
            var showFilterNoticeListFirst = false
            // 尝试设置FilteredNoticeHistory记录
            if (Build.VERSION.SDK_INT >= 18) {
                val filteredNoticeHistoryBeen = FilteredNoticeSaver.query(noticeStart, noticeEnd, appList, true)
                if (filteredNoticeHistoryBeen.size > 0) {
                    activity.filteredNoticeList.layoutManager = LinearLayoutManager(activity)
                    activity.filteredNoticeList.addItemDecoration(DividerItemDecoration(activity,
                            0, DensityUtil.dp2px(1.0f).toInt()))
                    activity.filteredNoticeList.adapter = FilteredNoticeHistoryAdapter(activity, filteredNoticeHistoryBeen)
                    // performClick runs the tab listener above, so the visibility and backgrounds
                    // are set the same way as for a user tap.
                    activity.showFilteredNotice.performClick()
                    showFilterNoticeListFirst = true
                } else {
                    activity.showTimeLine.performClick()
                    activity.showFilteredNotice.visibility = View.GONE
                }
            } else {
                activity.showTimeLine.performClick()
                activity.showFilteredNotice.visibility = View.GONE
            }

            // The timeline is built off the main thread. The observableIoMainTransformer compose
            // step delivers the result to the main thread, where it replaces the adapter items.
            // Until then the adapter is empty.
            activity.timeLine.layoutManager = LinearLayoutManager(activity)
            val adapter = PunishResultTimeLineAdapter(activity)
            activity.timeLine.adapter = adapter
            Observable.fromCallable(Callable {
                val start = saver.startTimeMillis
                TimeUtil.nowMillis()
                // Recomputes the same end as bindViews: endTime is reduced by skip_time only when
                // the saver is marked skipped.
                val end = if (saver.skiped) saver.punishTimeMillis + saver.restPunishTimeMillis + start - saver.skip_time
                else saver.punishTimeMillis + saver.restPunishTimeMillis + start
                // Adds a 180000 ms (3 min) margin on both sides of the window. For example, a
                // 10:00–10:30 session queries usage from 09:57 to 10:33. The saver itself is
                // passed as the only session record.
                val apps = StatisticsQuery.queryBetween(start - 180000L, 180000L + end)
                UsageTimeLineBuilder.buildTimeLine(start, end, 86400000L, false,
                        false, true,
                        true, true,
                        true, true,
                        true,
                        apps, listOf(saver))
            })
                    .compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createOnNext { timeLine ->
                        adapter.setItems(timeLine)
                        adapter.notifyDataSetChanged()
                    })
            // Selects the timeline tab unless the notice list was opened first. On the paths where
            // the notice list is empty, this repeats the earlier click.
            if (!showFilterNoticeListFirst) activity.showTimeLine.performClick()
            // When ShareToFriendCard takes over the tap (returns true), nothing is saved or
            // closed, and a later tap proceeds. Otherwise the working tags are written to the
            // saver before saveToDbAndCloud so the edits are included. Then the dialog finishes,
            // the session's notification is cancelled, and the clock-in notice is tried with a
            // per-type code unless DailyClickSaver says it was already shown.
            activity.doneButton.setOnClickListener {
                if (ShareToFriendCard.tryShowShareDialog(activity, "punish_result", "屏保功能",
                                "main_tag_punish_result_show_times_10020080", 1, 5, 10)) {
                    return@setOnClickListener
                }
                saver.delayTag = delayTags
                saver.skipTag = skipTags
                saver.jobTag = jobTags
                saver.saveToDbAndCloud()
                activity.finish()
                if (notificationId != -1)
                    NotificationManagerCompat.from(activity)
                            .cancel(notificationId)
                // 打卡次数尝试
                if (isPomodoro) {
                    if (!DailyClickSaver.hadNoticeClockInSatisfied(3))
                        NoticeClockInSatisfiedActivity
                                .tryLaunchClockInNotice(activity, 3)
                } else if (isSleep) {
                    if (!DailyClickSaver.hadNoticeClockInSatisfied(2))
                        NoticeClockInSatisfiedActivity
                                .tryLaunchClockInNotice(activity, 2)
                } else {
                    if (!DailyClickSaver.hadNoticeClockInSatisfied(4))
                        NoticeClockInSatisfiedActivity
                                .tryLaunchClockInNotice(activity, 4)
                }
            }
        }

        /**
         * Each picker passes a copy of the current tags and the catalogue list for its kind. The
         * first callback marks needSave, and the second receives the chosen list, replaces the
         * working copy and redraws all tag views.
         */
        private fun showDelayTagPicker() {
            CheckJobFragment.showTagSelectDialog(activity, "暂停屏保", ArrayList(delayTags!!), activity.jobTagBean.delayTag, 1,
                    { activity.markNeedSave(true) }, { strings ->
                delayTags = strings
                refreshTagViews()
            })
        }

        /**
         * Same flow as showDelayTagPicker, applied to the job tags and the catalogue's jobTag
         * list.
         */
        private fun showJobTagPicker() {
            CheckJobFragment.showTagSelectDialog(activity, "任务", ArrayList(jobTags!!), activity.jobTagBean.jobTag, 1,
                    { activity.markNeedSave(true) }, { strings ->
                jobTags = strings
                refreshTagViews()
            })
        }

        /**
         * Same flow as showDelayTagPicker, applied to the skip tags and the catalogue's skipTag
         * list.
         */
        private fun showSkipTagPicker() {
            CheckJobFragment.showTagSelectDialog(activity, "跳过屏保", ArrayList(skipTags!!), activity.jobTagBean.skipTag, 1,
                    { activity.markNeedSave(true) }, { strings ->
                skipTags = strings
                refreshTagViews()
            })
        }

        /**
         * Redraws three sections from the working tag lists. The skip section shows only when the
         * saver is marked skipped, and the delay section only when delay_minutes is positive; the
         * job section always shows. In each shown section, a non-empty list shows the tag
         * container and hides the add text and the need-tag marker, while an empty list does the
         * reverse.
         */
        private fun refreshTagViews() {
            // 跳过
            if (saver.skiped) {
                skipedView!!.run {
                    text = Html.fromHtml(
                            "跳过<font size=33 color=\"#FF5435\"><b>" +
                                    ceil(saver.skip_time.toDouble() * 1.0 / 60000.0).toInt() +
                                    "</b></font>分钟" + if (withPoints) "消耗${saver.skip_cost}积分" else "")
                }
                skipLayout!!.visibility = View.VISIBLE
                if (skipTags!!.size > 0) {
                    skipTags2!!.visibility = View.VISIBLE
                    skipTagView!!.visibility = View.GONE
                    activity.needSkipTag.visibility = View.GONE
                    skipTags2!!.tags = skipTags
                    // Listeners are set again on every refresh, replacing the earlier ones. A tap
                    // or long tap on a tag reopens the picker, a cross tap does nothing, and a tap
                    // on the container also reopens it.
                    skipTags2!!.setOnTagClickListener(object : TagView.OnTagClickListener {
                        override fun onTagClick(position: Int, text: String) {
                            showSkipTagPicker()
                        }

                        override fun onTagLongClick(position: Int, text: String) {
                            showSkipTagPicker()
                        }

                        override fun onTagCrossClick(position: Int) {

                        }
                    })
                    skipTags2!!.setOnClickListener { showSkipTagPicker() }
                } else {
                    skipTags2!!.visibility = View.GONE
                    skipTagView!!.visibility = View.VISIBLE
                    activity.needSkipTag.visibility = View.VISIBLE
                }
            } else {
                skipLayout!!.visibility = View.GONE
            }
            // 暂停
            if (saver.delay_minutes > 0) {
                delayView!!.text = Html.fromHtml("暂停<font size=33 color=\"#FF5435\"><b>" + saver.delay_minutes + "</b></font>分钟")
                delayLayout!!.visibility = View.VISIBLE
                if (delayTags!!.size > 0) {
                    delayTagLayout!!.visibility = View.VISIBLE
                    delayTagView!!.visibility = View.GONE
                    activity.needDelayTag.visibility = View.GONE
                    delayTagLayout!!.setTags(delayTags)
                    // Same listener wiring as the skip tags, reopening the delay picker.
                    delayTagLayout!!.setOnTagClickListener(object : TagView.OnTagClickListener {
                        override fun onTagClick(position: Int, text: String) {
                            showDelayTagPicker()
                        }

                        override fun onTagLongClick(position: Int, text: String) {
                            showDelayTagPicker()
                        }

                        override fun onTagCrossClick(position: Int) {

                        }
                    })
                    delayTagLayout!!.setOnClickListener { showDelayTagPicker() }
                } else {
                    delayTagLayout!!.visibility = View.GONE
                    delayTagView!!.visibility = View.VISIBLE
                    activity.needDelayTag.visibility = View.VISIBLE
                }
            } else {
                delayLayout!!.visibility = View.GONE
            }
            // 任务
            if (jobTags!!.size > 0) {
                jobTagLayout!!.visibility = View.VISIBLE
                addTagView!!.visibility = View.GONE
                activity.needJobTag.visibility = View.GONE
                jobTagLayout!!.setTags(jobTags)
                // Same listener wiring, reopening the job picker.
                jobTagLayout!!.setOnTagClickListener(object : TagView.OnTagClickListener {
                    override fun onTagClick(position: Int, text: String) {
                        showJobTagPicker()
                    }

                    override fun onTagLongClick(position: Int, text: String) {
                        showJobTagPicker()
                    }

                    override fun onTagCrossClick(position: Int) {

                    }
                })
                jobTagLayout!!.setOnClickListener { showJobTagPicker() }
            } else {
                jobTagLayout!!.visibility = View.GONE
                addTagView!!.visibility = View.VISIBLE
                activity.needJobTag.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Closes unless at least one source is given: a pomodoro JSON with an index, a statistics id,
     * or notice-only mode. startTime and endTime bound the notice query and are passed to
     * ResultPresenter. When a JSON is present it takes precedence over the statistics id, and the
     * notice-only branch runs ahead of both layouts.
     */
    private fun showResult(pomoResultJson: String?, pomoResultIndex: Int, statisticsId: Long, onlyShowNotice: Boolean
                           , filterNoticeAppList: List<String>?) {
        if ((TextUtils.isEmpty(pomoResultJson) || pomoResultIndex == -1) && statisticsId == -1L && !onlyShowNotice) {
            finish()
            return
        }
        var startTime: Long = 0
        var endTime: Long = 0
        if (!TextUtils.isEmpty(pomoResultJson)) {
            pomodoroHandler = PomodoroSituationHandler.creatFromJson(pomoResultJson)
            if (pomodoroHandler == null) {
                finish()
                return
            }
            // The start is today's midnight plus the handler's start time of day. The end adds the
            // minutes of the pomos before the index. Example: pomos of 25, 5 and 25 min with index
            // 2 give 30 min, so end = start + 1800000 ms. An index of 0 or below adds 0, an index
            // at or past the count adds totalPomoLengthMin, and a null pomo list adds 0.
            startTime = TimeUtil.todayStartMillis() + ScheduleUtils.parseTimeOfDayMillis(pomodoroHandler!!.start)
            endTime = startTime + 60000L * (pomodoroHandler!!.pomoAddBean?.pomos?.let { pomos ->
                if (pomos.size <= pomoResultIndex)
                    pomodoroHandler!!.totalPomoLengthMin
                else if (pomoResultIndex > 0)
                    (0 until pomoResultIndex).sumBy {
                        pomos[it].timeMin
                    }
                else
                    0
            } ?: 0)
        } else if (statisticsId != -1L) {
            // A missing record closes the dialog. Here the end subtracts skip_time without
            // checking the saver's skipped flag.
            punishSaver = PunishStatisticsSaver.queryPunishStatisticsSaver(statisticsId)
            if (punishSaver == null) {
                finish()
                return
            }
            val punishSaver = punishSaver!!
            startTime = punishSaver.startTimeMillis
            endTime = (startTime + punishSaver.punishTimeMillis + punishSaver.restPunishTimeMillis
                    - punishSaver.skip_time)
        }
        // Notice-only mode hides the plan, the job detail, the share and hint buttons and the tab
        // row, and shows a fixed title. On API 18 and above an empty query result closes the
        // dialog at once; in every case the done button simply finishes.
        if (onlyShowNotice) {
            pomoDisplayView!!.visibility = View.GONE
            punishResultJobTitle.visibility = View.GONE
            jobDoneLayout.visibility = View.VISIBLE
            jobDetailLayout.visibility = View.GONE
            jobTitle.run {
                visibility = View.VISIBLE
                text = "被过滤的通知消息"
            }
            jobIcon.visibility = View.GONE
            shareButton.visibility = View.GONE
            hintButton.visibility = View.GONE
            selectTypeLayout.visibility = View.GONE
            doneButton.visibility = View.VISIBLE
            // 尝试设置FilteredNoticeHistory记录
            if (Build.VERSION.SDK_INT >= 18) {
                val filteredNoticeHistoryBeen = FilteredNoticeSaver.query(startTime, endTime, filterNoticeAppList, true)
                if (filteredNoticeHistoryBeen.size > 0) {
                    filteredNoticeLayout.visibility = View.VISIBLE
                    filteredNoticeList.layoutManager = LinearLayoutManager(this)
                    filteredNoticeList.addItemDecoration(DividerItemDecoration(this,
                            0, DensityUtil.dp2px(1.0f).toInt()))
                    filteredNoticeList.adapter = FilteredNoticeHistoryAdapter(this, filteredNoticeHistoryBeen)
                } else {
                    finish()
                }
            }
            doneButton.setOnClickListener { finish() }
            return
        }
        // Makes the shared job header row visible before the branch below adjusts the layouts for
        // its own mode.
        showJobTitleRow()
        // Pomodoro-JSON mode shows the live plan instead of the summary. A banner ad is added
        // inside the plan view only when ads are enabled and the punish-pop preference is on.
        if (!TextUtils.isEmpty(pomoResultJson)) {
            pomoDisplayView!!.visibility = View.VISIBLE
            punishResultJobTitle.visibility = View.VISIBLE
            jobDoneLayout.visibility = View.GONE
            pomoDisplayView!!.bindPomoPlan(this, false, "点击关闭", pomoAddBean, pomodoroHandler)
            pomoDisplayView!!.findViewById<View>(R.id.hint).visibility = View.GONE
            if (AdManager.isAdEnabled() && PrefUtil.getBoolean("ad_sp_punish_pop_ad", false)) {
                pomoDisplayView!!.findViewById<View>(R.id.ad_container).also {
                    it.visibility = View.VISIBLE
                    AdManager.openBannerAd(this, it)
                }
            }
            // Starting from the plan stops the alarm sound and closes the dialog. If a statistics
            // id was given and both_tag_show_punish_when_finish is true (the default), the summary
            // for that id is started next. The has_set flag is stored before asking, so the
            // question about sub-task prompts appears at most once. On a locked screen the
            // question is skipped and the finish action runs directly.
            pomoDisplayView!!.setCallbackListener(object : PomoDisplayView.PomoActionListener {
                override fun onStartClick(view: View, handler: PomodoroSituationHandler, index: Int) {
                    PomodoroMonitor.getInstance().stopSound()
                    val finishAction = Callback {
                        val activity = this@PunishResultActivity
                        if (statisticsId != -1L && PreferenceHelper.getBoolean("both_tag_show_punish_when_finish", true)) {
                            activity.finish()
                            PunishResultHelper.start(activity, null, -1, statisticsId)
                        } else {
                            activity.finish()
                        }
                    }
                    if (!PreferenceHelper.getBoolean("has_set_show_punish_when_finish_sub", false)) {
                        PreferenceHelper.putValue("has_set_show_punish_when_finish_sub", true)
                        if (ScreenState.isLocked()) {
                            finishAction.call()
                            finish()
                            return
                        }
                        DialogUtil.showCallbackDialogForActivity(this@PunishResultActivity, object :
                                DialogUtil.DefaultDialogCallback() {

                            override fun onPositiveClick() {
                                finishAction.call()
                            }

                            // The negative choice stores false under the _sub key and then still
                            // runs the finish action.
                            override fun onNegativeClick() {
                                PreferenceHelper.putValue("both_tag_show_punish_when_finish_sub", false)
                                finishAction.call()
                            }

                            override fun getPositiveText() = "弹窗提示"

                            override fun getNegativeText() = "不提示"
                            override fun getTitle() = "番茄子任务结束提示"
                            override fun getMessage() = "是否在每个番茄子任务结束时，弹窗提示，方便查看进度，关闭铃声\n\n也可以在【番茄】->【番茄功能设置】里修改"
                        })
                    } else {
                        finishAction.call()
                    }
                }

                override fun onStartLongClick(view: View, handler: PomodoroSituationHandler, index: Int) {

                }

                // Moving on to the next pomo closes this dialog.
                override fun onNextPomo(handler: PomodoroSituationHandler, index: Int) {
                    finish()
                }

                override fun onHintClick(view: View) {

                }

                override fun onPomoFinished() {

                }
            })
            pomoDisplayView!!.startTimer()
        } else {
            // Summary mode: the type string sets isPomodoro and isSleep, and the matching handler
            // is parsed from task_detail. If parsing fails, the dialog closes. statisticsId is
            // passed as requestId, and the computed window bounds the notice query.
            pomoDisplayView!!.visibility = View.GONE
            punishResultJobTitle.visibility = View.GONE
            jobDoneLayout.visibility = View.VISIBLE
            jobDetailLayout.visibility = View.VISIBLE
            jobTitle.visibility = View.VISIBLE
            jobIcon.visibility = View.VISIBLE
            hintButton.visibility = View.VISIBLE

            if (AdManager.isAdEnabled() && PrefUtil.getBoolean("ad_sp_punish_pop_ad", false)) {
                adContainer.visibility = View.VISIBLE
                AdManager.openBannerAd(this, adContainer)
            }

            val type = punishSaver!!.type
            isPomodoro = TextUtils.equals(type, "statistics_type_pomodoro")
            isSleep = TextUtils.equals(type, "statistics_type_sleep")
            val situationHandler = when {
                isPomodoro -> PomodoroSituationHandler.creatFromJson(punishSaver!!.task_detail)
                isSleep -> SleepSituationHandler.creatFromJson(punishSaver!!.task_detail)
                else -> PunishSituationHandler.creatFromJson(punishSaver!!.task_detail)
            }
            if (situationHandler == null) {
                finish()
                return
            }
            ResultPresenter(this, punishSaver!!, situationHandler, isPomodoro, isSleep, statisticsId, startTime, endTime, filterNoticeAppList).bindViews()
            // During first-use guiding the monitor is un-suspended here and step 10 is logged;
            // finish logs step 11 later.
            if (PunishResultHelper.isFirstGuiding()) {
                MonitorHandler.getInstance().setSuspended(false)
                Analytics.onEvent("value_show_first_use_guide_step", "10")
            }
        }
    }

    /**
     * Shows the job header, title, icon, share and hint buttons and the tab row, and sets the
     * filtered-notice title text. The pomodoro-JSON branch then hides jobDoneLayout, and the
     * summary branch sets its own visibilities.
     */
    private fun showJobTitleRow() {
        jobDetailLayout.visibility = View.VISIBLE
        jobTitle.visibility = View.VISIBLE
        jobTitle.text = "被过滤的通知消息"
        jobIcon.visibility = View.VISIBLE
        shareButton.visibility = View.VISIBLE
        hintButton.visibility = View.VISIBLE
        selectTypeLayout.visibility = View.VISIBLE
    }

    /**
     * When any picker has flagged a change, the catalogue is saved locally and sent to the cloud
     * in the background. needSave is not cleared, so every later onStop saves again.
     */
    override fun onStop() {
        super.onStop()
        if (needSave) {
            JobTagBean.saveJobTagBean(jobTagBean)
            val cloudBean = CloudJobTagRecord()
            cloudBean.setJobTagBean(jobTagBean)
            cloudBean.saveInBackgroundNew()
        }
    }

    /**
     * Builds a read-only SimpleDialog. Its content inflates the sleep list item into a ViewStub
     * and fills it from the handler: the start–end range, a status line, the name (hidden when
     * empty) and the weekday text. The status reads skipped when DailyClickSaver.isSleepSkiped is
     * true, otherwise the distance text, or not enabled when the handler is not in use. The switch
     * is hidden. The lateinit views are assigned in onBuildDone before they are read. The title
     * falls back to a default when name is empty.
     */
    private fun showSleepJobDialog(name: String?, handler: SleepSituationHandler?) {
        val builder1 = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onBuildDone(dialog: Dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.contentMargin(0, DensityUtil.dp2px(16.0f).toInt(), 0, 0)
                val jobStub: ViewStub = dialog.findViewById(R.id.job_stub)
                jobStub.layoutResource = R.layout.item_sleep_situation_list_normal
                jobStub.inflate()
                situationCheck = dialog.findViewById(R.id.situation_check)
                situationInfoWeek = dialog.findViewById(R.id.situation_info_week)
                situationInfoTime = dialog.findViewById(R.id.situation_info_time)
                situationInfoName = dialog.findViewById(R.id.situation_info_name)
                situationInfoDistance = dialog.findViewById(R.id.situation_info_distance)
                situationInfoTime.text = "${handler?.start}-${handler?.end}"
                when {
                    handler?.isIsusing == true -> {
                        if (DailyClickSaver.isSleepSkiped(handler)) {
                            situationInfoDistance.text = "已跳过睡眠屏保"
                        } else {
                            situationInfoDistance.text = SleepSituationHandler.countDistanceDesc(handler)
                        }
                    }
                    else -> {
                        situationInfoDistance.text = "未开启"
                    }
                }
                situationInfoName.text = handler?.name
                if (TextUtils.isEmpty(handler?.name)) situationInfoName.visibility = View.GONE else situationInfoName.visibility = View.VISIBLE
                situationInfoWeek.text = handler?.weekdayDescribe
                situationCheck.visibility = View.GONE
            }

            override fun onDismiss(dialog: DialogInterface) {
                super.onDismiss(dialog)
            }

            private lateinit var situationCheck: SwitchCompat
            private lateinit var situationInfoWeek: TextView
            private lateinit var situationInfoTime: TextView
            private lateinit var situationInfoName: TextView
            private lateinit var situationInfoDistance: TextView
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                super.onPositiveActionClicked(fragment)
            }
        }
        builder1.title(if (TextUtils.isEmpty(name)) "待执行-睡眠任务" else name).positiveAction(getString(R.string.confirm_known))
        builder1.contentView(R.layout.dialog_check_job_todo)
        DialogFragment.newInstance(builder1).show(supportFragmentManager, null)
    }

    /**
     * Delegates to CheckJobFragment.createPomodoroDialog with false as its last argument, and
     * shows the returned builder through DialogUtil.
     */
    private fun showPomodoroJobDialog(name: String?, handler: PomodoroSituationHandler?) {
        CheckJobFragment.createPomodoroDialog(this, name, handler, false).also {
            DialogUtil.showBuilderDialog(this, it)
        }
    }
}
