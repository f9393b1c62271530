/*
 * A card that compares two periods of usage time side by side, showing each total, its share in a
 * progress bar, a per-day average and a chart of each day's minutes. Each constructor calls
 * initView, which inflates the layout, wires the two clickable date labels to dateClickListener
 * and schedules a one-time showcase guide. The caller then pushes data through updateReport and
 * sets the date labels with the four setters. Views are looked up lazily, so they resolve against
 * the inflated layout on first read.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.amlcurran.showcaseview.ShowcaseView
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R

import app.shared.BackPressListener
import com.github.amlcurran.showcaseview.targets.ViewTarget
import app.shared.PrefUtil
import com.pl.getaway.component.Activity.statistics.daily.DailyCompareCard.PurchaseSectionProvider
import app.shared.TimeUtil
import app.shared.UsageStat

class WeeklyReportUseTimeCard : AbsFrameLayoutCard {

    /**
     * Kept as a field so the guide's own click handler can reach it and hide it.
     */
    private var showcaseView: ShowcaseView? = null
    /**
     * Each lazy lookup runs findViewById once, on first access. It works only because initView has
     * already inflated the layout before any getter is read.
     */
    private val chartCard = lazy { findViewById<RelativeLayout>(R.id.chart_card) }
    val chart_card: RelativeLayout get() = chartCard.value
    private val compareTimeTitleLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_title) }
    private val compareTimeStandardLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_standard) }
    private val compareTimeCurrentTimeLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_current_time) }
    private val compareTimePrevTimeLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_prev_time) }
    private val averageComparePrevTimeLazy = lazy { findViewById<TextView>(R.id.daily_average_compare_time_txtview_prev_time) }
    private val averageCompareCurrentTimeLazy = lazy { findViewById<TextView>(R.id.daily_average_compare_time_txtview_current_time) }
    private val compareTimeSummaryLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_summary) }
    private val compareTimePrevLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_prev) }
    private val compareTimeCurrentLazy = lazy { findViewById<TextView>(R.id.daily_compare_time_txtview_current) }
    private val prevCountProgressLazy = lazy { findViewById<ProgressBar>(R.id.daily_prev_count_progress) }
    val daily_average_compare_time_txtview_current_time: TextView get() = averageCompareCurrentTimeLazy.value
    val daily_average_compare_time_txtview_prev_time: TextView get() = averageComparePrevTimeLazy.value
    val daily_compare_time_summary: TextView get() = compareTimeSummaryLazy.value
    val daily_compare_time_txtview_current: TextView get() = compareTimeCurrentLazy.value
    val daily_compare_time_txtview_current_time: TextView get() = compareTimeCurrentTimeLazy.value
    val daily_compare_time_txtview_prev: TextView get() = compareTimePrevLazy.value
    val daily_compare_time_txtview_prev_time: TextView get() = compareTimePrevTimeLazy.value
    val daily_compare_time_txtview_standard: TextView get() = compareTimeStandardLazy.value
    val daily_compare_time_txtview_title: TextView get() = compareTimeTitleLazy.value
    val daily_prev_count_progress: ProgressBar get() = prevCountProgressLazy.value

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun showGuide() {
        // The guide shows at most once, because this flag is only written to true when the guide's
        // button is clicked.
        if (PrefUtil.getBoolean("guide_tag_new_statistics_daily", false)) return
        // This listener is registered on the BaseActivity only for the life of the guide and is
        // removed in the button handler, using the same instance.
        val backPressListener = BackPressListener {
            true
        }
        ((mContext as BaseActivity).addBackPressListener(backPressListener))
        showcaseView = ShowcaseView.Builder(mContext as BaseActivity)
            .setTarget(ViewTarget(daily_compare_time_txtview_title))
            .setContentText("点击可选择日期！")
            .blockAllTouches()
            .useDecorViewAsParent()
            .setStyle(R.style.CustomShowcaseTheme)
            .replaceEndButton(R.layout.view_show_case_view_custom_button)
            .setOnClickListener {
                showcaseView?.hide()
                PrefUtil.put("guide_tag_new_statistics_daily", true)
                (mContext as BaseActivity).removeBackPressListener(backPressListener)
            }
            .build()
    }

    fun initView(context: Context) {
        mContext = context
        // Inflating with this as the root attaches the layout's views directly under the card.
        LayoutInflater.from(context).inflate(R.layout.view_weekly_compare_time, this)
        // The title label holds the text from setYestodayDateDuration, so tapping it asks the
        // listener for the previous date. The standard label does the same for the current date.
        daily_compare_time_txtview_title.setOnClickListener {
            dateClickListener?.onPrevDateClick()
        }
        daily_compare_time_txtview_standard.setOnClickListener {
            dateClickListener?.onCurrentDateClick()
        }
        refresh()
        // The guide is deferred by 100 ms through the view's handler, so it runs after
        // construction has finished.
        postDelayed({
            showGuide()
        }, 100)
    }

    /**
     * The two lists must have the same length as weekdays, because the chart indexes them with
     * weekdays.size. Each totalTime is in milliseconds.
     */
    fun updateReport(weekdays: List<String>,
                     yestodayMin: List<UsageStat>,
                     todayMin: List<UsageStat>) {
        val sum1 = yestodayMin.sumOf { it.totalTime }
        // Integer division truncates, so 9,000,000 ms gives 150 minutes.
        val minutes1 = sum1 / 60000L
        daily_compare_time_txtview_prev_time.text = Html.fromHtml(TimeUtil.formatDurationHtml(minutes1.toInt()))

        val sum2 = todayMin.sumOf { it.totalTime }
        val minutes2 = sum2 / 60000L
        daily_compare_time_txtview_current_time.text = Html.fromHtml(TimeUtil.formatDurationHtml(minutes2.toInt()))

        // The bar shows the first period's share of the combined total. With 150 and 90 minutes,
        // max is 240 and progress is 150.
        daily_prev_count_progress.max = (minutes1 + minutes2).toInt()
        daily_prev_count_progress.progress = minutes1.toInt()

        // Both the labels and the series are reversed, so the last element plots first. The first
        // series is negated, so 3,600,000 ms plots as -60 while the second stays positive.
        PurchaseSectionProvider(chart_card, R.id.daily_compare_app_count_chart,
            Array(weekdays.size) { weekdays[weekdays.size - 1 - it] },  // X轴
            arrayOf(
                FloatArray(yestodayMin.size) { (-yestodayMin[weekdays.size - 1 - it].totalTime / 60000L).toFloat() },
                FloatArray(todayMin.size) { (todayMin[weekdays.size - 1 - it].totalTime / 60000L).toFloat() }
            ),
            "分钟"
        )
            .show()
        StringBuilder().append(daily_compare_time_txtview_standard.text)
        // The average always divides by 7 with integer division, so 150 minutes becomes 21 per
        // day.
        daily_average_compare_time_txtview_prev_time.text = "平均每天 ${TimeUtil.formatHoursMinutes((minutes1 / 7).toInt())}"
        daily_average_compare_time_txtview_current_time.text = "平均每天 ${TimeUtil.formatHoursMinutes((minutes2 / 7).toInt())}"
        daily_compare_time_summary.text = "\u2460"
    }

    /**
     * This field is nullable, so taps on either label do nothing until a listener is set.
     */
    var dateClickListener: DateClickListener? = null

    override fun refresh() {
    }

    fun setTodayDate(date: String) {
        daily_compare_time_txtview_current.text = date
    }

    /**
     * This text sits on the view that triggers onCurrentDateClick.
     */
    fun setTodayDateDuration(date: String) {
        daily_compare_time_txtview_standard.text = date
    }

    fun setYestodayDate(date: String) {
        daily_compare_time_txtview_prev.text = date
    }

    /**
     * This text sits on the title view, which is also the guide's target and triggers
     * onPrevDateClick.
     */
    fun setYestodayDateDuration(date: String) {
        daily_compare_time_txtview_title.text = date
    }

    /**
     * Implemented by the host to react to taps on the two date labels.
     */
    interface DateClickListener {
        fun onPrevDateClick()
        fun onCurrentDateClick()
    }
}
