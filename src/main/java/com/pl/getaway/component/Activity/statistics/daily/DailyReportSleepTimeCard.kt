/*
 * Sums the sleep-type durations from two lists of statistics records, one for the previous day and
 * one for today, and shows both totals, a split progress bar and an HTML headline comparing them.
 * The layout is inflated in every constructor through initView, so the lazily bound views resolve
 * only after inflation. The headline reads the date labels' current text, so setTodayDate and
 * setYestodayDate should run before updateComparison. Icon scaling and the under-markers signal
 * which day had more sleep time.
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
import app.shared.CollectionUtil
import app.shared.TimeUtil

class DailyReportSleepTimeCard : AbsFrameLayoutCard {
    /**
     * Each view is looked up on first access, which works only once the layout has been inflated
     * into this card.
     */
    val daily_compare_scr_on_title: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_title) }
    val daily_compare_scr_on_prev: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_prev) }
    val daily_compare_scr_on_current: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_current) }
    val daily_compare_scr_on_progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress) }
    val daily_compare_scr_on_txtview_prev: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_scr_on_txtview_prev_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times) }
    val daily_compare_scr_on_txtview_current_times: TextView by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times) }
    val daily_compare_prev_time_under: View by lazy { findViewById<View>(R.id.daily_compare_prev_time_under) }
    val daily_compare_current_time_under: ImageView by lazy { findViewById<ImageView>(R.id.daily_compare_current_time_under) }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Stores the context in the inherited cardContext field and inflates the layout with this card
     * as its parent; the refresh call that follows does nothing here.
     */
    fun initView(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_sleep_time, this)

        refresh()
    }

    fun updateComparison(
        yestodaySleep: List<PunishStatisticsSaver>,
        todaySleep: List<PunishStatisticsSaver>,
    ) {
        // Each record is reduced to whole minutes on its own before summing: 150000 ms with 30000
        // ms skipped gives 120000 ms, which is 2 minutes, while 89999 ms gives 1. Records of any
        // other type are ignored.
        var prev = 0L
        if (!CollectionUtil.isEmpty(yestodaySleep)) {
            for (saver in yestodaySleep) {
                if (!saver.type.equals("statistics_type_sleep")) {
                    continue
                }
                prev += (saver.punishTimeMillis - if (saver.skiped && saver.skip_time > 0L) saver.skip_time else 0L) / 1000 / 60
            }
        }

        var current = 0L
        var currentCount = 0
        if (!CollectionUtil.isEmpty(todaySleep)) {
            for (saver in todaySleep) {
                if (!saver.type.equals("statistics_type_sleep")) {
                    continue
                }
                // Counts only today's sleep-type records, and this count appears in the headline.
                currentCount += 1
                current += (saver.punishTimeMillis - if (saver.skiped && saver.skip_time > 0L) saver.skip_time else 0L) / 1000 / 60
            }
        }

        // 进行比较
        daily_compare_scr_on_txtview_prev_times.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(prev.toInt()))
        daily_compare_scr_on_txtview_current_times.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(current.toInt()))
        // The bar shows the previous day's share of both totals: prev 120 and current 60 give max
        // 180 and progress 120, so the bar is two-thirds full.
        daily_compare_scr_on_progress.max = (current + prev).toInt()
        daily_compare_scr_on_progress.progress = prev.toInt()


        val stringBuilder = StringBuilder()
        // The headline opens with today's date label, so that label has to be set before this
        // runs.
        stringBuilder.append(daily_compare_scr_on_txtview_current.text)
        stringBuilder.append("使用睡眠" + StringUtil.highlightBrown("${currentCount}次"))
        stringBuilder.append("总共" + StringUtil.highlightBrown(TimeUtil.formatHoursMinutes(current.toInt())))

        // Both markers are hidden first, so equal totals leave neither one visible.
        daily_compare_prev_time_under.visibility = View.INVISIBLE
        daily_compare_current_time_under.visibility = View.INVISIBLE

        // The sentence comparing the two days is added only when the previous day has time,
        // because both percentages divide by prev.
        if (prev > 0) {
            stringBuilder.append("<br/>")
            // The percentage is truncated toward zero: prev 120 and current 90 give (30/120)*100 =
            // 25, so the text reads 减少了25%.
            if (prev > current) {
                // This method only ever shrinks an icon to 0.65 and never restores the scale, so a
                // later call keeps any shrink applied earlier.
                daily_compare_scr_on_current.scaleX = 0.65f
                daily_compare_scr_on_current.scaleY = 0.65f

                stringBuilder.append("比")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)

                stringBuilder.append(
                    StringUtil.highlightBrown(String.format("减少了%d%%", ((prev.toDouble() - current) / prev * 100).toInt()))
                )
                stringBuilder.append("，你有退步哦")
            } else if (current > prev) {
                // Example: prev 60 and current 90 give (30/60)*100, so the text reads 增加了50%.
                daily_compare_scr_on_prev.scaleX = 0.65f
                daily_compare_scr_on_prev.scaleY = 0.65f

                stringBuilder.append("比")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)

                stringBuilder.append(
                    StringUtil.highlightBrown(String.format("增加了%d%%", ((current.toDouble() - prev) / prev * 100).toInt()))
                )
                stringBuilder.append("，好样的")
            } else {
                stringBuilder.append("和")
                stringBuilder.append(daily_compare_scr_on_txtview_prev.text)
                stringBuilder.append("保持一致，请继续努力")
            }
        }

        // This check runs even when prev is 0, so today's marker still appears if only today has
        // sleep time.
        if (prev > current) {
            daily_compare_prev_time_under.visibility = View.VISIBLE
        } else if (current > prev) {
            daily_compare_current_time_under.visibility = View.VISIBLE
        }
        // The text is parsed as HTML so that the line break and the highlight markup added above
        // are rendered.
        daily_compare_scr_on_title.text = Html.fromHtml(stringBuilder.toString())
    }

    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

    override fun refresh() {

    }
}
