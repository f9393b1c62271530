/*
 * A card that compares usage time between two days. It inflates its layout, sends taps on the
 * title and standard labels to a listener, and draws a bar split by the two durations, with a
 * marker under the smaller nonzero one. Every constructor runs initView, which inflates the layout
 * before any lazy view is read. A one-time guide is then posted; it blocks the back key until its
 * button is pressed.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.github.amlcurran.showcaseview.ShowcaseView
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R

import app.shared.BackPressListener
import app.shared.PrefUtil
import app.shared.TimeUtil
import com.github.amlcurran.showcaseview.targets.ViewTarget

class DailyReportUseTimeCard : AbsFrameLayoutCard {
    /**
     * Callbacks for taps on the title and standard labels, which are wired in initView.
     */
    interface DateClickListener {
        fun onTitleClick()
        fun onStandardClick()
    }

    /**
     * When this is null, taps on either label do nothing.
     */
    var dateClickListener: DateClickListener? = null
    /**
     * Each lazy view is looked up on first access, so it must not be read before the inflate in
     * initView.
     */
    val daily_compare_time_txtview_hint by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_hint) }
    val daily_compare_time_txtview_title by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_title) }
    val daily_compare_time_txtview_standard by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_standard) }
    val daily_prev_count_progress by lazy { findViewById<ProgressBar>(R.id.daily_prev_count_progress) }
    val daily_compare_time_txtview_prev by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_prev) }
    val daily_compare_time_txtview_current by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_current) }
    val daily_compare_time_txtview_prev_time by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_prev_time) }
    val daily_compare_time_txtview_current_time by lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_current_time) }
    val daily_compare_prev_time_under by lazy { findViewById<View>(R.id.daily_compare_prev_time_under) }
    val daily_compare_current_time_under by lazy { findViewById<ImageView>(R.id.daily_compare_current_time_under) }
    /**
     * Kept in a field so the guide's own button handler can hide it.
     */
    private var showcaseView: ShowcaseView? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    public override fun refresh() {}

    fun initView(context: Context) {
        // The guide step casts this context to BaseActivity, so the card expects to be created
        // inside such an activity.
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_time, this)
        daily_compare_time_txtview_title.setOnClickListener { dateClickListener?.onTitleClick() }
        daily_compare_time_txtview_standard.setOnClickListener { dateClickListener?.onStandardClick() }
        refresh()
        // The guide check runs 100 ms later from the view's message queue instead of during
        // construction.
        postDelayed({ showGuideIfNeeded() }, 100)
    }

    fun setTimeCompare(yestodayTimeInMis: Int, todayTimeInMis: Int) {
        daily_compare_time_txtview_prev_time.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(yestodayTimeInMis))
        daily_compare_time_txtview_current_time.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(todayTimeInMis))
        // The bar holds the first duration out of the sum; for 30 and 90 the max is 120 and the
        // progress is 30, so a quarter is filled. When both are 0 the max is 0.
        daily_prev_count_progress.max = yestodayTimeInMis + todayTimeInMis
        daily_prev_count_progress.progress = yestodayTimeInMis
        // Both markers are reset first, so a value set earlier cannot leave a stale marker
        // showing.
        daily_compare_prev_time_under.visibility = INVISIBLE
        daily_compare_current_time_under.visibility = INVISIBLE
        // The marker goes under the smaller nonzero duration, and under the current one on a tie:
        // 30 and 90 mark the previous value, 60 and 60 mark the current one, and 0 and 90 mark
        // neither.
        if (yestodayTimeInMis < todayTimeInMis) {
            if (yestodayTimeInMis > 0) {
                daily_compare_prev_time_under.visibility = VISIBLE
            }
        } else {
            if (todayTimeInMis > 0) {
                daily_compare_current_time_under.visibility = VISIBLE
            }
        }
    }

    fun setDateHintShow(isShow: Boolean) {
        daily_compare_time_txtview_hint.visibility = if (isShow) VISIBLE else GONE
    }

    fun setYestodayDate(date: String) {
        daily_compare_time_txtview_prev.text = date
    }

    fun setTodayDate(date: String) {
        daily_compare_time_txtview_current.text = date
    }

    /**
     * This writes into the clickable title label, whose taps reach onTitleClick.
     */
    fun setYestodayDateDuration(date: String) {
        daily_compare_time_txtview_title.text = date
    }

    /**
     * This writes into the clickable standard label, whose taps reach onStandardClick.
     */
    fun setTodayDateDuration(date: String) {
        daily_compare_time_txtview_standard.text = date
    }

    /**
     * 显示引导
     */
    private fun showGuideIfNeeded() {
        // The flag defaults to false, so the guide shows until the button handler stores true.
        if (PrefUtil.getBoolean(
                "guide_tag_new_statistics_daily",
                false
            )
        ) {
            return
        }
        // This listener returns true to consume back presses. The same instance is removed in the
        // button handler.
        val onBackPressListener = BackPressListener { true }
        // 设置返回键不可用
        (cardContext as BaseActivity).addBackPressListener(onBackPressListener)
        showcaseView = ShowcaseView.Builder(cardContext as BaseActivity)
            .setTarget(ViewTarget(daily_compare_time_txtview_title))
            .setContentText("点击可选择日期！")
            .blockAllTouches()
            .useDecorViewAsParent()
            .setStyle(R.style.CustomShowcaseTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener { v ->
                showcaseView?.hide()
                // The flag is stored only when the guide's button is clicked, so until then the
                // guide appears again each time a card is built.
                PrefUtil.putValue(
                    "guide_tag_new_statistics_daily",
                    true
                )
                // 重置返回键可用
                (cardContext as BaseActivity).removeBackPressListener(onBackPressListener)
            }
            .build()
    }
}
