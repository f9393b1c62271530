/*
 * A card that compares pomodoro focus minutes between two days and fills a summary title with the
 * result. The constructors inflate the layout into the card. Callers set the two date labels with
 * setTodayDate and setYestodayDate before calling updateComparison, because updateComparison
 * copies those label texts into the summary. updateComparison totals the minutes of the
 * pomodoro-type records for each day. It then fills both duration texts, splits a progress bar,
 * picks full or grey images, shows an under-marker for the larger day and writes HTML into the
 * title.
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

/**
 * 时间趋势对比
 */
class DailyReportPomoTimeCard : AbsFrameLayoutCard {
    /**
     * Each view is looked up on first access, which happens after initView has inflated the layout
     * into this card.
     */
    val daily_compare_scr_on_txtview_prev_times by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times) }
    val daily_compare_scr_on_txtview_current_times by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times) }
    val daily_compare_scr_on_title by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_title) }
    val daily_compare_scr_on_txtview_prev by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current by lazy { findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_scr_on_progress by lazy { findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress) }
    val daily_compare_scr_on_current by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_current) }
    val daily_compare_scr_on_prev by lazy { findViewById<ImageView>(R.id.daily_compare_scr_on_prev) }
    val daily_compare_prev_time_under by lazy { findViewById<View>(R.id.daily_compare_prev_time_under) }
    val daily_compare_current_time_under by lazy { findViewById<ImageView>(R.id.daily_compare_current_time_under) }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    override fun refresh() {

    }

    /**
     * The layout is inflated with this card as parent and attached to it. The refresh call that
     * follows has an empty body here.
     */
    fun initView(context: Context) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_pomo_time, this)
        refresh()
    }

    fun updateComparison(
        yestodayPomo: List<PunishStatisticsSaver>,
        todayPomo: List<PunishStatisticsSaver>
    ) {
        // Each record adds its time minus any skip time, divided by 60000 with integer division,
        // so remainders are dropped record by record. For example, 90000 ms with a 30000 ms skip
        // gives 1 minute, and 119999 ms also gives 1 minute.
        var prevTimes = 0L
        if (!CollectionUtil.isEmpty(yestodayPomo)) {
            for (punishStatisticsSaver in yestodayPomo) {
                if (punishStatisticsSaver.getType()
                        .equals("statistics_type_pomodoro")
                ) {
                    prevTimes += (punishStatisticsSaver.getPunishTimeMillis()
                            - (if (punishStatisticsSaver.getSkiped() && punishStatisticsSaver.getSkip_time() > 0L) punishStatisticsSaver.getSkip_time() else 0L)) / 60000L
                }
            }
        }
        var currentTimes = 0L
        // Only today's pomodoro records are counted; yesterday's count is not kept.
        var currentCounts = 0
        if (!CollectionUtil.isEmpty(todayPomo)) {
            for (punishStatisticsSaver in todayPomo) {
                if (punishStatisticsSaver.getType()
                        .equals("statistics_type_pomodoro")
                ) {
                    currentCounts++
                    currentTimes += (punishStatisticsSaver.getPunishTimeMillis()
                            - (if (punishStatisticsSaver.getSkiped() && punishStatisticsSaver.getSkip_time() > 0L) punishStatisticsSaver.getSkip_time() else 0L)) / 60000L
                }
            }
        }
        daily_compare_scr_on_txtview_prev_times.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(prevTimes.toInt()))
        daily_compare_scr_on_txtview_current_times.text =
            Html.fromHtml(TimeUtil.formatDurationHtml(currentTimes.toInt()))
        // The bar spans both days' totals, and the filled part is yesterday's share. For example,
        // 30 and 90 minutes give max 120 and progress 30. If both totals are 0, max is 0.
        daily_compare_scr_on_progress.max = (currentTimes + prevTimes).toInt()
        daily_compare_scr_on_progress.progress = prevTimes.toInt()
        // The summary starts with today's date label, so setTodayDate must run before this method.
        val html = StringBuilder(daily_compare_scr_on_txtview_current.text)
        //2、今日番茄钟总次数/时间
        html.append("使用番茄" + StringUtil.highlightBlue("" + currentCounts + "次"))
        html.append("总共" + StringUtil.highlightBlue(TimeUtil.formatHoursMinutes(currentTimes.toInt())))
        //3、同比以某某日期减少或增添
        daily_compare_prev_time_under.visibility = View.INVISIBLE
        daily_compare_current_time_under.visibility = View.INVISIBLE
        // The comparison sentence is built only when yesterday has minutes, which keeps the
        // percentage divisions below from dividing by zero. With 0 minutes yesterday, the images
        // are not changed by this call.
        if (prevTimes > 0) {
            html.append("<br/>")
            if (prevTimes > currentTimes) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo_grey)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo)
                html.append("比")
                html.append(daily_compare_scr_on_txtview_prev.text)
                // The decrease is relative to yesterday and truncated. For example, 50 minutes
                // then 20 gives (50-20)/50*100 = 60, shown as 减少了60%.
                val percent = String.format(
                    "减少了%d%%",
                    ((prevTimes + 0.0 - currentTimes.toDouble()) / prevTimes.toDouble() * 100).toInt()
                )
                html.append(StringUtil.highlightBlue(percent))
                html.append("\uFF0C")
                html.append("你有退步哦")
            } else if (currentTimes > prevTimes) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo_grey)
                html.append("比")
                html.append(daily_compare_scr_on_txtview_prev.text)
                // The increase is also relative to yesterday and can exceed 100. For example, 20
                // minutes then 50 gives 150%.
                val percent = String.format(
                    "增加了%d%%",
                    ((currentTimes + 0.0 - prevTimes.toDouble()) / prevTimes.toDouble() * 100).toInt()
                )
                html.append(StringUtil.highlightBlue(percent))
                html.append("\uFF0C")
                html.append("好样的")
            } else {
                // Equal totals show both images in full colour.
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_img_pomo)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_img_pomo)
                html.append("和")
                html.append(daily_compare_scr_on_txtview_prev.text)
                html.append("保持一致，请继续努力")
            }
        }
        // This runs outside the prevTimes check, so 0 minutes yesterday with some minutes today
        // still shows today's marker.
        if (prevTimes > currentTimes) {
            daily_compare_prev_time_under.visibility = View.VISIBLE
        } else if (currentTimes > prevTimes) {
            daily_compare_current_time_under.visibility = View.VISIBLE
        }
        // The builder is parsed as HTML, so the highlight markup and the line break render in the
        // title.
        daily_compare_scr_on_title.text = Html.fromHtml(html.toString())
    }

    /**
     * This label text is read back later as the start of the summary.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    /**
     * This label text is inserted into the comparison sentence.
     */
    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }
}
