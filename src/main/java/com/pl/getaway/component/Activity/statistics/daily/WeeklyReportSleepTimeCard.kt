/*
 * Shows a card that compares sleep time between a previous and a current run of days, built from
 * lists of PunishStatisticsSaver records. Every constructor inflates the layout, and the view
 * fields look themselves up on first use. The two date setters fill the date labels, which
 * showSleepComparison later reads back into its summary, so they should be called before it.
 * showSleepComparison sums each side's sleep minutes per day and writes totals, daily averages and
 * a progress bar. It then shrinks the icon of the smaller side, builds an HTML title with the
 * percentage change and passes the per-day minutes to a chart.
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
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.StringUtil
import com.pl.getaway.component.Activity.statistics.daily.DailyCompareCard.PurchaseSectionProvider
import app.shared.CollectionUtil
import app.shared.TimeUtil

class WeeklyReportSleepTimeCard : AbsFrameLayoutCard {
    /**
     * Each view is found by id on first access, so none may be read before init has inflated the
     * layout into this card.
     */
    val daily_compare_scr_on_title: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_title) }
    val daily_compare_scr_on_prev: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_prev) }
    val daily_compare_scr_on_current: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_current) }
    val chart_card: View by lazy { findViewById<View>(R.id.chart_card) }
    val chart_toolbar: View by lazy { findViewById<View>(R.id.chart_toolbar) }
    val daily_compare_scr_on_progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress) }
    val daily_compare_scr_on_txtview_prev: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times) }
    val daily_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times) }
    val daily_average_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_prev_times) }
    val daily_average_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_current_times) }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Inflates the layout with this card as parent, so the lazy view lookups above resolve against
     * it.
     */
    fun init(context: Context) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.view_weekly_compare_sleep_time, this)
        refresh()
    }

    override fun refresh() {
    }

    /**
     * Only sets the label, but showSleepComparison copies this label's text into the title, so
     * this must run first for the date to appear there.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    /**
     * The prev label's text is also appended to the comparison sentence of the title, so set it
     * before showSleepComparison.
     */
    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

    fun showSleepComparison(
        weekdays: List<String>,
        yesterdaySleep: List<List<PunishStatisticsSaver>>,
        todaySleep: List<List<PunishStatisticsSaver>>
    ) {
        // Holds one minute total per inner list, in input order; the chart below indexes it by
        // weekdays.size, so each input list is expected to hold one entry per weekday.
        val yestodayPerMinutesList = mutableListOf<Long>()
        var yestodayTimes = 0L
        if (!CollectionUtil.isEmpty(yesterdaySleep)) {
            var size = yesterdaySleep.size
            val lastIndex = size - 1
            if (size > 0) {
                for (i in 0..lastIndex) {
                    var perDayTimes = 0L
                    yesterdaySleep[i].forEach {
                        if (it.type.equals("statistics_type_sleep")) {
                            // Each sleep record counts its punish duration less any positive skip
                            // time, truncated to whole minutes per record: 5,400,000 ms with
                            // 1,800,000 skipped gives 60. Other record types are ignored, and an
                            // empty day adds 0.
                            perDayTimes += (it.punishTimeMillis - (if (it.skiped && it.skip_time > 0L) it.skip_time else 0L)) / 60000
                        }
                    }
                    yestodayTimes += perDayTimes
                    yestodayPerMinutesList.add(perDayTimes)
                }
            }
        }

        val todayPerMinutesList = mutableListOf<Long>()
        var todayTimes = 0L
        var todayUseSleepTimes = 0
        if (!CollectionUtil.isEmpty(todaySleep)) {
            var size = todaySleep.size
            val lastIndex = size - 1
            if (size > 0) {
                for (i in 0..lastIndex) {
                    var perDayTimes = 0L
                    todaySleep[i].forEach {
                        if (it.type.equals("statistics_type_sleep")) {
                            // Counts sleep records, not days, for the usage count shown in the
                            // title.
                            todayUseSleepTimes++
                            perDayTimes += (it.punishTimeMillis - (if (it.skiped && it.skip_time > 0L) it.skip_time else 0L)) / 60000
                        }
                    }
                    todayTimes += perDayTimes
                    todayPerMinutesList.add(perDayTimes)
                }
            }
        }

        daily_compare_scr_on_txtview_prev_times.text = Html.fromHtml(TimeUtil.formatDurationHtml(yestodayTimes.toInt()))
        // Both averages divide by 7 with integer division, whatever the number of days: 600
        // minutes gives 85.
        daily_average_compare_scr_on_txtview_prev_times.text =
            "平均每天 " + TimeUtil.formatHoursMinutes(yestodayTimes.toInt() / 7)
        daily_compare_scr_on_txtview_current_times.text = Html.fromHtml(TimeUtil.formatDurationHtml(todayTimes.toInt()))
        daily_average_compare_scr_on_txtview_current_times.text =
            "平均每天 " + TimeUtil.formatHoursMinutes(todayTimes.toInt() / 7)
        // With the sum of both totals as max, the fill shows the previous side's share: 600 and
        // 450 gives 600 out of 1050.
        daily_compare_scr_on_progress.max = (todayTimes + yestodayTimes).toInt()
        daily_compare_scr_on_progress.progress = yestodayTimes.toInt()

        // Builds the title as HTML so that the highlighted spans and the line break render once
        // Html.fromHtml parses it.
        StringBuilder().apply {
            append(daily_compare_scr_on_txtview_current.text)
            append("使用睡眠${StringUtil.highlightBrown("${todayUseSleepTimes}次")}")
            append("总共${StringUtil.highlightBrown(TimeUtil.formatHoursMinutes(todayTimes.toInt()))}")
            // When the previous total is 0, the comparison line is left out, which also keeps the
            // percentages below from dividing by zero.
            if (yestodayTimes > 0L) {
                append("<br/>")
                if (yestodayTimes > todayTimes) {
                    //减少了
                    daily_compare_scr_on_current.scaleX = 0.65f
                    daily_compare_scr_on_current.scaleY = 0.65f
                    append("比")
                    append(daily_compare_scr_on_txtview_prev.text)
                    // The change is relative to the previous total and truncated. Adding 0.0
                    // forces floating division: 600 to 450 gives 25.
                    append(StringUtil.highlightBrown(String.format(
                        "减少了%d%%",
                        (((yestodayTimes + 0.0 - todayTimes) / yestodayTimes) * 100).toInt()
                    )))
                    append("，你有退步哦")
                } else if (todayTimes > yestodayTimes) {
                    //增加了
                    daily_compare_scr_on_prev.scaleX = 0.65f
                    daily_compare_scr_on_prev.scaleY = 0.65f
                    append("比")
                    append(daily_compare_scr_on_txtview_prev.text)
                    // Also relative to the previous total: 400 to 500 gives 25, and anything above
                    // a doubling exceeds 100.
                    append(StringUtil.highlightBrown(String.format(
                        "增加了%d%%",
                        (((todayTimes + 0.0 - yestodayTimes) / yestodayTimes) * 100).toInt()
                    )))
                    append("，好样的")
                } else {
                    //持平
                    append("和")
                    append(daily_compare_scr_on_txtview_prev.text)
                    append("保持一致，请继续努力")
                }
            }
            //表格显示
            PurchaseSectionProvider(chart_card, R.id.sleep_length_chart, weekdays.reversed().toTypedArray(), arrayOf(
                FloatArray(yestodayPerMinutesList.size) { (-yestodayPerMinutesList[weekdays.size - 1 - it]).toFloat() },
                FloatArray(yestodayPerMinutesList.size) { todayPerMinutesList[weekdays.size - 1 - it].toFloat() }
            ), "分钟").show()
            // toString here is the StringBuilder's own, giving the assembled HTML.
            daily_compare_scr_on_title.text = Html.fromHtml(toString())
        }
    }

}
