/*
 * Builds a card that draws two colour-coded timetables side by side, an earlier span of days in
 * the "prev" table and a later span in the "current" table, each cell standing for 30 minutes.
 * Construction inflates the layout and then calls refresh, so the lazily looked-up views exist
 * before anything touches them. Callers set the two date labels and pass both spans to
 * showComparison. showComparison builds sleep, pomodoro and punish colour arrays through
 * TimelineStats, layers them into one array per table, and hands that array to the TimeTableView.
 */
package com.pl.getaway.component.Activity.statistics.week

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.db.statistics.UsageStatistics
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.view.TimeTableView
import com.prolificinteractive.materialcalendarview.CalendarDay
import app.shared.CollectionUtil
import app.shared.DensityUtil
import app.shared.TimelineStats
import java.util.Calendar

/**
 * Card that compares two spans of days in the same 24-column by 14-row timetable layout, with a
 * legend of sample swatches below.
 */
class WeeklyReportTimeTableCard : AbsFrameLayoutCard {

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    /**
     * Every constructor ends here. The inflate must come before refresh, because refresh reaches
     * the lazy TimeTableView properties, and those can only resolve once the layout is attached to
     * this view.
     */
    fun inflateLayout(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_time_table, this)
        refresh()
    }

    /**
     * Each view is looked up on first access and then cached. Reading any of these before
     * inflateLayout has run would search an empty view tree.
     */
    val daily_compare_scr_on_title: TextView by lazy { findViewById(R.id.daily_compare_scr_on_title) }
    val daily_compare_scr_on_txtview_prev: TextView by lazy { findViewById(R.id.daily_compare_scr_on_txtview_prev) }
    val daily_compare_scr_on_txtview_current: TextView by lazy { findViewById(R.id.daily_compare_scr_on_txtview_current) }
    val daily_compare_time_table_prev: TimeTableView by lazy { findViewById(R.id.daily_compare_time_table_prev) }
    val daily_compare_time_table_current: TimeTableView by lazy { findViewById(R.id.daily_compare_time_table_current) }
    val sample: View by lazy { findViewById(R.id.sample) }
    val sample_desc: TextView by lazy { findViewById(R.id.sample_desc) }
    val sample2: View by lazy { findViewById(R.id.sample2) }
    val sample_desc2: TextView by lazy { findViewById(R.id.sample_desc2) }
    val sample3: View by lazy { findViewById(R.id.sample3) }
    val sample_desc3: TextView by lazy { findViewById(R.id.sample_desc3) }
    val sample4: View by lazy { findViewById(R.id.sample4) }
    val sample_desc4: TextView by lazy { findViewById(R.id.sample_desc4) }
    val sample5: View by lazy { findViewById(R.id.sample5) }
    val sample_desc5: TextView by lazy { findViewById(R.id.sample_desc5) }
    val sample6: View by lazy { findViewById(R.id.sample6) }
    val sample_desc6: TextView by lazy { findViewById(R.id.sample_desc6) }
    val weekly_compare_time_table_summary: TextView by lazy { findViewById(R.id.weekly_compare_time_table_summary) }

    /**
     * Calls finishAnimation on both tables, so each one settles on whatever colours it currently
     * holds.
     */
    override fun refresh() {
        daily_compare_time_table_prev.finishAnimation()
        daily_compare_time_table_current.finishAnimation()
    }

    /**
     * Writes the label above the current table, the later span.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    /**
     * Writes the label above the prev table, the earlier span.
     */
    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

    /**
     * The "yestoday" arguments fill the prev table and the "today" arguments fill the current
     * table. Both day lists must be non-empty, because their first and last elements are read
     * without a check.
     */
    fun showComparison(
        yestoday: List<CalendarDay>,
        yestodayPunishList: List<PunishStatisticsSaver>,
        yestodayUsageList: List<UsageStatistics>,
        today: List<CalendarDay>,
        todayPunishList: List<PunishStatisticsSaver>,
        todayUsageList: List<UsageStatistics>
    ) {
        // The window starts at the first day's date and runs until the end of the last day.
        val YESTODAY_START_TIME = yestoday[0].date.time
        // One day is added to the last day's start so that the last day is fully covered. For
        // example, 7 days give 7 × 86,400,000 ms, which is 336 periods of 30 minutes.
        val YESTODAY_END_TIME = yestoday[yestoday.size - 1].date.time + 24 * 60 * 60 * 1000L
        val TODAY_START_TIME = today[0].date.time
        val TODAY_END_TIME = today[today.size - 1].date.time + 24 * 60 * 60 * 1000L
        // 每格30分钟
        val TIME_PERIOD = 30 * 60 * 1000L
        // This colour means "nothing recorded". The layering loops compare each cell against it to
        // decide whether a sleep or pomodoro cell should replace the punish colour.
        val NONE_COLOR = resources.getColor(R.color.divider)
        val PUNISH_COLOR = Color.parseColor("#303F9F")
        val SLEEP_COLOR = Color.parseColor("#7B1FA2")
        val POMODORO_COLOR = Color.parseColor("#FF5435")
        val NO_PUNISH_COLOR = Color.parseColor("#388E3C")
        val SCR_ON_NO_IN_PUNISH_COLOR = Color.parseColor("#10DCEDC8")
        // 示例
        sample.setBackgroundColor(NONE_COLOR)
        // The legend swatches use the same colour constants as the tables, so the two stay in step
        // when a colour changes.
        sample_desc.text = "每一格代表30分钟，默认颜色，表示没有执行任务也没有监督"
        sample2.setBackgroundColor(NO_PUNISH_COLOR)
        sample_desc2.text = "监督任务，颜色越深，表示其中玩机时间比例越大"
        sample3.setBackgroundColor(PUNISH_COLOR)
        sample_desc3.text = "监督任务的屏保，颜色越深，表示屏保比例越大"
        sample4.setBackgroundColor(POMODORO_COLOR)
        sample_desc4.text = "番茄任务，颜色越深，表示番茄任务比例越大"
        sample5.setBackgroundColor(SLEEP_COLOR)
        sample_desc5.text = "睡眠任务，颜色越深，表示睡眠任务比例越大"
        sample6.setBackgroundColor(Color.TRANSPARENT)
        sample_desc6.text = "颜色越浅，表明没有执行任务、或者使用白名单应用的比例越大"

        // Two rows stand for one day, as the title comment says. At 30 minutes per cell, 24
        // columns cover 12 hours, so each pair of rows covers 24 hours and 14 rows cover 7 days.
        daily_compare_time_table_prev.setColumnNum(24)
        daily_compare_time_table_prev.setRowNum(14)
        daily_compare_time_table_current.setColumnNum(24)
        daily_compare_time_table_current.setRowNum(14)

        // 获取标题数组，每天占两行
        var weekTitleArr = resources.getTextArray(R.array.time_table_title_weekly)
        // The labels follow the days of the earlier span in order, with two entries per day, and
        // the same labels are used for the current table.
        val shortWeekTitleArr = mutableListOf<CharSequence>()
        for (yestDay in yestoday) {
            // DAY_OF_WEEK runs from 1 to 7, so Sunday (1) maps to indexes 0 and 1, and Saturday
            // (7) maps to indexes 12 and 13. The resource array therefore needs at least 14
            // entries.
            val weekIdx = (yestDay.calendar.get(Calendar.DAY_OF_WEEK) - 1) * 2
            shortWeekTitleArr.add(weekTitleArr[weekIdx])
            shortWeekTitleArr.add(weekTitleArr[weekIdx + 1])
        }

        // Only the current table receives row titles here, and they are taken from the earlier
        // span's weekdays.
        daily_compare_time_table_current.setTextArray(shortWeekTitleArr.toTypedArray())

        // A full colour build runs if either the punish list or the usage list has data. Otherwise
        // the table is filled with the empty colour.
        if (!CollectionUtil.isEmpty(yestodayPunishList) || !CollectionUtil.isEmpty(yestodayUsageList)) {
            // This array holds one colour per 30-minute period in the window, with NONE_COLOR
            // wherever no pomodoro colour applies.
            val pomodoros =
                TimelineStats.pomodoroColors(
                    YESTODAY_START_TIME,
                    YESTODAY_END_TIME,
                    TIME_PERIOD,
                    POMODORO_COLOR,
                    NONE_COLOR,
                    yestodayPunishList,
                    yestodayUsageList
                )


            // This array is sized to match the pomodoro colours and is passed to
            // accumulatePomodoro, which receives the same start time and period length.
            val pomodoroAccumulate = LongArray(pomodoros.size)
            TimelineStats.accumulatePomodoro(
                YESTODAY_START_TIME,
                TIME_PERIOD,
                yestodayPunishList,
                yestodayUsageList,
                pomodoroAccumulate
            )
            val sleeps2 =
                TimelineStats.sleepColors(
                    YESTODAY_START_TIME,
                    YESTODAY_END_TIME,
                    TIME_PERIOD,
                    SLEEP_COLOR,
                    NONE_COLOR,
                    yestodayPunishList,
                    yestodayUsageList
                )


            val period2accumulate = LongArray(sleeps2.size)
            TimelineStats.accumulateSleep(
                YESTODAY_START_TIME,
                TIME_PERIOD,
                yestodayPunishList,
                yestodayUsageList,
                period2accumulate
            )
            // The punish colours form the base layer. The sleep and pomodoro colours are laid over
            // them afterwards.
            val colors =
                TimelineStats.punishColors(
                    YESTODAY_START_TIME,
                    YESTODAY_END_TIME,
                    TIME_PERIOD,
                    PUNISH_COLOR,
                    NO_PUNISH_COLOR,
                    SCR_ON_NO_IN_PUNISH_COLOR,
                    NONE_COLOR,
                    yestodayPunishList,
                    yestodayUsageList
                )


            // These three arrays are sized to the punish colour array and are all passed to
            // accumulatePunish in a single call.
            val pomodoroAccumulate2 = LongArray(colors.size)
            val sleepAccumulate2 = LongArray(colors.size)
            val punishAccumulate2 = LongArray(colors.size)
            TimelineStats.accumulatePunish(
                YESTODAY_START_TIME,
                TIME_PERIOD,
                yestodayPunishList,
                yestodayUsageList,
                pomodoroAccumulate2,
                sleepAccumulate2,
                punishAccumulate2
            )
            // 把番茄的颜色覆盖过去
            if (pomodoros.isNotEmpty()) {
                // Sleep overwrites punish, and pomodoro overwrites both, so a cell that has both
                // sleep and pomodoro ends up with the pomodoro colour. The loop indexes sleeps2
                // and colors by the pomodoro indices, which relies on all three arrays having the
                // same length.
                for (i in pomodoros.indices) {
                    if (sleeps2[i] != NONE_COLOR) {
                        colors[i] = sleeps2[i]
                    }
                    if (pomodoros[i] != NONE_COLOR) {
                        colors[i] = pomodoros[i]
                    }
                }
            }
            daily_compare_time_table_prev.setItemColors(colors)

        } else {
            // With no data, 168 cells are filled with the empty colour, so the table shows the
            // default grey in place of stale colours.
            val colors = TimelineStats.newFilledArray(
                168,
                NONE_COLOR
            )
            daily_compare_time_table_prev.setItemColors(colors)
        }

        // Called after setItemColors so that the prev table settles on the colours just set.
        daily_compare_time_table_prev.finishAnimation()

        // This is the mirror of the earlier check: the current table is left empty only when both
        // of its lists are empty.
        if (CollectionUtil.isEmpty(todayPunishList) && CollectionUtil.isEmpty(todayUsageList)) {
            val colors = TimelineStats.newFilledArray(
                168,
                NONE_COLOR
            )
            daily_compare_time_table_current.setItemColors(colors)
        } else {
            // This repeats the earlier colour build for the later span, using that span's own
            // start and end times.
            val pomodoros =
                TimelineStats.pomodoroColors(
                    TODAY_START_TIME,
                    TODAY_END_TIME,
                    TIME_PERIOD,
                    POMODORO_COLOR,
                    NONE_COLOR,
                    todayPunishList,
                    todayUsageList
                )


            val pomodoroAccumulate = LongArray(pomodoros.size)
            TimelineStats.accumulatePomodoro(
                TODAY_START_TIME,
                TIME_PERIOD,
                todayPunishList,
                todayUsageList,
                pomodoroAccumulate
            )
            val sleeps2 =
                TimelineStats.sleepColors(
                    TODAY_START_TIME,
                    TODAY_END_TIME,
                    TIME_PERIOD,
                    SLEEP_COLOR,
                    NONE_COLOR,
                    todayPunishList,
                    todayUsageList
                )


            val period2accumulate = LongArray(sleeps2.size)
            TimelineStats.accumulateSleep(
                TODAY_START_TIME,
                TIME_PERIOD,
                todayPunishList,
                todayUsageList,
                period2accumulate
            )
            val colors =
                TimelineStats.punishColors(
                    TODAY_START_TIME,
                    TODAY_END_TIME,
                    TIME_PERIOD,
                    PUNISH_COLOR,
                    NO_PUNISH_COLOR,
                    SCR_ON_NO_IN_PUNISH_COLOR,
                    NONE_COLOR,
                    todayPunishList,
                    todayUsageList
                )


            val pomodoroAccumulate2 = LongArray(colors.size)
            val sleepAccumulate2 = LongArray(colors.size)
            val punishAccumulate2 = LongArray(colors.size)
            TimelineStats.accumulatePunish(
                TODAY_START_TIME,
                TIME_PERIOD,
                todayPunishList,
                todayUsageList,
                pomodoroAccumulate2,
                sleepAccumulate2,
                punishAccumulate2
            )
            // 把番茄的颜色覆盖过去
            if (pomodoros.isNotEmpty()) {
                // The override order is the same as for the prev table: sleep first, then
                // pomodoro, so pomodoro has the final say.
                for (i in pomodoros.indices) {
                    if (sleeps2[i] != NONE_COLOR) {
                        colors[i] = sleeps2[i]
                    }
                    if (pomodoros[i] != NONE_COLOR) {
                        colors[i] = pomodoros[i]
                    }
                }
            }
            daily_compare_time_table_current.setItemColors(colors)
        }

        // This applies the new colours to the current table, the same way as for the prev table
        // above.
        daily_compare_time_table_current.finishAnimation()

        // 调整当前TimeTableView的宽度
        val layoutParams = daily_compare_time_table_current.layoutParams
        // The current table's width is set to 28 dp, converted to pixels, after its colours are
        // set. Changing the layout params makes the view lay out again.
        layoutParams.width = DensityUtil.dpToPx(28f).toInt()
        daily_compare_time_table_current.layoutParams = layoutParams

        // The title and the summary marker are written at the end of every call, so repeated calls
        // leave them the same.
        daily_compare_scr_on_title.text = "使用时间分布对比"
        weekly_compare_time_table_summary.text = "①"
    }
}
