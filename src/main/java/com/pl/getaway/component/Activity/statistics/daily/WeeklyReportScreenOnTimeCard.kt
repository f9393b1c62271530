/*
 * Shows a card comparing phone unlock counts between a previous and a current period, with
 * headline, totals, per-day averages, a split progress bar and a weekly bar chart. Every
 * constructor runs init, which inflates the layout into this view before any lazy view field is
 * read. Callers should set the two date labels before updateComparison, because it copies their
 * current text into the HTML headline. showWeeklyChart reverses the day labels and both count
 * series in step and gives them to PurchaseSectionProvider, which draws the chart inside
 * chart_card.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.StringUtil

import app.shared.UsageStat
import com.pl.getaway.component.Activity.statistics.daily.DailyCompareCard.PurchaseSectionProvider

class WeeklyReportScreenOnTimeCard: AbsFrameLayoutCard {
    /**
     * Each view lookup is lazy, so it runs on first access, after init has inflated the layout
     * that holds these ids.
     */
    val daily_compare_scr_on_title: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_title) }
    val daily_compare_scr_on_prev: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_prev) }
    val daily_compare_scr_on_current: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_current) }
    val chart_card: View by lazy { findViewById<View>(R.id.chart_card) }
    val chart_toolbar: View by lazy { findViewById<View>(R.id.chart_toolbar) }
    val daily_compare_app_count_chart: View by lazy { findViewById<View>(R.id.daily_compare_app_count_chart) }
    val daily_compare_scr_on_progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress) }
    val daily_compare_scr_on_txtview_prev: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times) }
    val daily_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times) }
    val daily_average_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_prev_times) }
    val daily_average_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_average_compare_scr_on_txtview_current_times) }
    val weekly_compare_src_on_time_summary: TextView by lazy { findViewById<TextView>(R.id.weekly_compare_src_on_time_summary) }


    override fun refresh() {

    }

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    fun init(context: Context) {
        this.cardContext = context
        // Passing this as the root attaches the inflated views as children of the card, which is
        // where the lazy findViewById calls look.
        LayoutInflater.from(context).inflate(R.layout.view_weekly_compare_scr_on, this)
        refresh()
    }

    @SuppressLint("SetTextI18n")
    fun updateComparison(prevCount: Int, currentCount: Int){
        daily_compare_scr_on_txtview_prev_times.text = "$prevCount"
        daily_compare_scr_on_txtview_current_times.text = "$currentCount"
        // Integer division by 7 drops the remainder, so 20 unlocks show as 2 per day.
        daily_average_compare_scr_on_txtview_prev_times.text = "平均每天 ${prevCount / 7}次"
        daily_average_compare_scr_on_txtview_current_times.text = "平均每天 ${currentCount / 7}次"
        // The filled part of the bar is the previous count's share of the total: previous 30 and
        // current 10 give max 40, progress 30, a 75% fill.
        daily_compare_scr_on_progress.max = prevCount + currentCount
        daily_compare_scr_on_progress.progress = prevCount

        val builder = StringBuilder()
        // Starts the headline with whatever text setTodayDate last put in the current-date label.
        builder.append(daily_compare_scr_on_txtview_current.text)
        builder.append("总共解锁" + StringUtil.highlightBrown("${currentCount}次"))
        // With no previous unlocks nothing is compared, which also keeps the percentages below
        // from dividing by zero; the icons then keep their earlier images.
        if (prevCount > 0) {
            builder.append("<br/>")
            if (prevCount>currentCount) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_small)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_big)
                builder.append("比" + daily_compare_scr_on_txtview_prev.text)
                // Adding 0.0 makes the division floating point and toInt truncates: previous 40
                // and current 30 give 10 / 40 * 100 = 25, shown as a 25% drop; %% prints a literal
                // percent sign.
                builder.append(StringUtil.highlightBrown(String.format("减少了%d%%", ((0.0 + prevCount - currentCount) / prevCount * 100).toInt())) + "，好样的")
            } else if(currentCount>prevCount){
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_big)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_small)
                builder.append("比" + daily_compare_scr_on_txtview_prev.text)
                // The rise is measured against the previous count, so it can pass 100%: previous
                // 20 and current 35 give 15 / 20 * 100 = 75.
                builder.append(StringUtil.highlightBrown(String.format("增加了%d%%", ((currentCount + 0.0 - prevCount) / prevCount * 100).toInt())) + "，还需加油哦")
            }else{
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_small)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_small)
                builder.append("和" + daily_compare_scr_on_txtview_prev.text)
                builder.append("保持一致，请继续努力")
            }
        }
        // Parsed as HTML so the highlight markup and the br break render as styling and a new
        // line.
        daily_compare_scr_on_title.text = Html.fromHtml(builder.toString())
    }


    /**
     * Both date setters only change label text, so they must run before updateComparison for the
     * headline to include them.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

    /**
     * Each usage list must be at least as long as weekdays, since index size - 1 - index reads
     * that far back from the end.
     */
    fun showWeeklyChart(weekdays: List<String>, yestodayMin: List<UsageStat>, todayMin: List<UsageStat>) {
        val reverseDateArr = arrayOfNulls<String>(weekdays.size)
        for (i in weekdays.indices) {
            reverseDateArr[i] = weekdays[weekdays.size - 1 - i]
        }
        // previous week's values are negated so they are drawn on the opposite side
        val values = arrayOfNulls<FloatArray?>(2)
        // Element i takes entry size - 1 - i, the same reversal as the labels, so each bar stays
        // under its own day.
        yestodayMin.mapIndexed { index, usageStat ->
            -yestodayMin[weekdays.size - 1 - index].unlockCount.toFloat()
        }.toFloatArray().apply {
            values[0] = this
        }
        todayMin.mapIndexed { index, usageStat ->
            todayMin[weekdays.size - 1 - index].unlockCount.toFloat()
        }.toFloatArray().apply {
            values[1] = this
        }
        // requireNoNulls succeeds because both series and every label slot were filled above.
        PurchaseSectionProvider(this.chart_card,
                R.id.daily_compare_app_count_chart,
                reverseDateArr.requireNoNulls(),
                values.requireNoNulls(),
                "次").show()
        weekly_compare_src_on_time_summary.text = "①"
    }
}
