/*
 * Shows a weekly comparison of pomodoro minutes between two periods on one card: a previous period
 * (the "yestoday" lists) and a current one. updateReport turns each day's pomodoro records into
 * whole minutes and totals them. It writes the totals and per-day averages into text views, sets
 * the progress bar to the previous period's share, and highlights the image for whichever side is
 * larger. It also builds an HTML summary line and passes reversed per-day minutes to a chart
 * helper as two stacked series. setTodayDate and setYestodayDate fill the date views that
 * updateReport copies into the summary, so they should be called before it.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.content.Context
import android.text.Html
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.db.chart.view.HorizontalStackBarChartView
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.StringUtil

import app.shared.CollectionUtil
import com.pl.getaway.component.Activity.statistics.daily.DailyCompareCard.PurchaseSectionProvider
import app.shared.TimeUtil

/**
 * Every child view is looked up lazily, so each lookup only works after inflateView has added the
 * layout to this card.
 */
class WeeklyReportPomoTimeCard : AbsFrameLayoutCard {
    val daily_compare_scr_on_title: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_title) }

    val daily_compare_scr_on_prev: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_prev) }
    val daily_compare_scr_on_current: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_current) }

    val chart_card: View by lazy { findViewById<View>(R.id.chart_card) }
    val chart_toolbar: View by lazy { findViewById<View>(R.id.chart_toolbar) }
    val pomo_length_chart: HorizontalStackBarChartView by lazy { findViewById<HorizontalStackBarChartView>(R.id.pomo_length_chart) }

    val daily_compare_scr_on_progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress) }

    val daily_compare_scr_on_txtview_prev: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times) }
    val daily_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times) }

    val daily_average_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_prev_times) }
    val daily_average_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_current_times) }

    /**
     * The body is empty, so the refresh call at the end of inflateView has no visible effect here.
     */
    override fun refresh() {
    }

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context)
    }

    /**
     * Each constructor calls this. It stores the context in cardContext and inflates the layout
     * straight into this card as its parent.
     */
    fun inflateView(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_weekly_compare_pomo_time, this)
        refresh()
    }

    /**
     * Each inner list holds one day's records, and weekdays gives one label per day in the same
     * order. An empty outer list leaves that period's total at 0 and its per-day list empty.
     */
    fun updateReport(
        weekdays: List<String>,
        yestodayPomo: List<List<PunishStatisticsSaver>>,
        todayPomo: List<List<PunishStatisticsSaver>>
    ) {
        var daysOfWeek = weekdays

        var yestodayTimeDuration = 0L
        val yestodayDaysPomoDuration = mutableListOf<Long>()
        yestodayPomo.let { yestodayStats ->
            if (CollectionUtil.isEmpty(yestodayStats) || yestodayStats.size < 1) {
            } else {
                yestodayStats.forEach {
                    var pomoDurationPerDay = 0L
                    it.forEach { statistic ->
                        if (statistic.type.equals("statistics_type_pomodoro")) {
                            // Only records of type statistics_type_pomodoro count. A skipped
                            // record with a positive skip_time loses that time, and the result is
                            // integer-divided by a minute. For example, 1,500,000 ms minus a
                            // 300,000 ms skip gives 20 minutes, and partial minutes are dropped
                            // per record before summing.
                            val statisticDuration = (statistic.punishTimeMillis - if (statistic.skiped && statistic.skip_time > 0) statistic.skip_time else 0L) / DateUtils.MINUTE_IN_MILLIS
                            pomoDurationPerDay += statisticDuration
                        }
                    }
                    yestodayTimeDuration += pomoDurationPerDay
                    yestodayDaysPomoDuration.add(pomoDurationPerDay)
                }
            }
        }

        var todayTimeDuration = 0L
        // Only the current period counts its pomodoro records, because that count appears in the
        // summary.
        var todayTimeNumOfPomoGot = 0
        val todayDaysPomoDuration = mutableListOf<Long>()
        todayPomo.let { todayStats ->
            if (CollectionUtil.isEmpty(todayStats) || todayStats.size < 1) {

            } else
            // 有统计信息记录，显示记录信息
                todayStats.forEach {
                    var pomoDurationPerDay = 0L
                    it.forEach { statistic ->
                        if (statistic.type.equals("statistics_type_pomodoro")) {
                            val statisticDuration = (statistic.punishTimeMillis - if (statistic.skiped && statistic.skip_time > 0) statistic.skip_time else 0L) / DateUtils.MINUTE_IN_MILLIS
                            pomoDurationPerDay += statisticDuration
                            todayTimeNumOfPomoGot++
                        }
                    }
                    todayTimeDuration += pomoDurationPerDay
                    todayDaysPomoDuration.add(pomoDurationPerDay)
                }
        }

        // TimeUtil returns HTML markup for the total, so it is parsed before being shown.
        daily_compare_scr_on_txtview_prev_times.text = Html.fromHtml(TimeUtil.formatDurationHtml(yestodayTimeDuration.toInt()))
        // The average always divides by 7 using integer division, whatever the number of days. For
        // example, 125 minutes shows as 17 per day.
        daily_average_compare_scr_on_txtview_prev_times.text = "平均每天 ${TimeUtil.formatHoursMinutes(yestodayTimeDuration.toInt() / 7)}";
        daily_compare_scr_on_txtview_current_times.text = Html.fromHtml(TimeUtil.formatDurationHtml(todayTimeDuration.toInt()))
        daily_average_compare_scr_on_txtview_current_times.text = "平均每天 ${TimeUtil.formatHoursMinutes(todayTimeDuration.toInt() / 7)}";
        // The bar shows the previous period's share of the combined total. With 120 previous and
        // 80 current minutes, it is 120 out of 200, or 60% filled.
        daily_compare_scr_on_progress.max = (todayTimeDuration + yestodayTimeDuration).toInt()
        daily_compare_scr_on_progress.progress = yestodayTimeDuration.toInt()
        val stringBuilder = StringBuilder()

        // The summary starts with the current date label set through setTodayDate, then adds the
        // count and total, both highlighted.
        stringBuilder.append(daily_compare_scr_on_txtview_current.text)
        stringBuilder.append("使用番茄" + StringUtil.highlightBlue("$todayTimeNumOfPomoGot" + "次"));
        stringBuilder.append("总共" + StringUtil.highlightBlue(TimeUtil.formatHoursMinutes(todayTimeDuration.toInt())));
        // The comparison is added only when the previous total is positive. This also keeps the
        // percentage divisions below from dividing by zero.
        if (yestodayTimeDuration > 0) {
            stringBuilder.append("<br/>");
            if (yestodayTimeDuration > todayTimeDuration) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo_grey)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo)
                stringBuilder.append("比")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)
                // The drop is measured against the previous total. For 200 previous and 150
                // current minutes, (200-150)/200*100 gives "减少了25%", where %% prints a literal
                // percent sign.
                stringBuilder.append(
                    StringUtil.highlightBlue(
                        String.format(
                            "减少了%d%%",
                            ((0.0 + yestodayTimeDuration - todayTimeDuration) / yestodayTimeDuration * 100).toInt()
                        )
                    )
                )
                stringBuilder.append("，你有退步哦");
            } else if (todayTimeDuration > yestodayTimeDuration) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo_grey)
                stringBuilder.append("比")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)
                // The rise is also measured against the previous total. For 120 previous and 150
                // current minutes, (150-120)/120*100 gives 25.
                stringBuilder.append(
                    StringUtil.highlightBlue(
                        String.format(
                            "增加了%d%%",
                            ((todayTimeDuration + 0.0 - yestodayTimeDuration) / yestodayTimeDuration * 100).toInt()
                        )
                    )
                )
                stringBuilder.append("，好样的");
            } else {
                // When the totals are equal, both sides get the highlighted image.
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo)
                stringBuilder.append("和")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)
                stringBuilder.append("保持一致，请继续努力");
            }
        }

        val resultStringBuilder = stringBuilder

        // 翻转日期和数据列表，以适应图表Card的排序
        val labels = Array(daysOfWeek.size) { "" }
        // The labels are reversed to match the chart's ordering, so a Mon..Sun list becomes
        // Sun..Mon.
        for (i in labels.indices) {
            labels[i] = daysOfWeek[daysOfWeek.size - 1 - i]
        }
        val durationArr = Array(2) { FloatArray(0) }
        // 设置为复数，在一根柱子上画两个堆叠柱状图
        durationArr[0] = FloatArray(yestodayDaysPomoDuration.size) { -yestodayDaysPomoDuration[daysOfWeek.size - 1 - it].toFloat() }
        durationArr[1] = FloatArray(yestodayDaysPomoDuration.size) { todayDaysPomoDuration[daysOfWeek.size - 1 - it].toFloat() }
        // 生产每周数据图表
        val chartHelper = PurchaseSectionProvider(chart_card, R.id.pomo_length_chart, labels, durationArr, "分钟")
        chartHelper.show()

        // The title is set last, once all parts have been appended. It is parsed as HTML so the
        // <br/> and the highlight markup render.
        daily_compare_scr_on_title.text = Html.fromHtml(resultStringBuilder.toString())
    }

    /**
     * This text is read into the summary by updateReport, so it must be set before that call.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    /**
     * updateReport appends this text after "比" or "和" in the comparison sentence.
     */
    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }
}
