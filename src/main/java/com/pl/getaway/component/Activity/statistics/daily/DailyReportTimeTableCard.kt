/*
 * Draws a card that compares yesterday and today as two grids, one row per hour and twelve
 * 5-minute cells per row, coloured by the kind of task recorded in each cell. Each constructor
 * calls init, which inflates the layout and calls refresh. A caller then passes both days' time
 * bounds and record lists to bindReport and sets the header dates with setYestodayDate and
 * setTodayDate. Both grids take their row count from yesterday's window, so their rows line up
 * hour for hour. Each row of colours is built from three TimelineStats arrays merged by priority.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.shared.CollectionUtil
import app.shared.TimeUtil
import app.shared.TimelineStats
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.db.PunishStatisticsSaver
import com.pl.getaway.db.statistics.UsageStatistics
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.view.TimeTableView
import kotlin.math.ceil
import kotlin.math.floor

class DailyReportTimeTableCard : AbsFrameLayoutCard {

    /**
     * Views are looked up lazily on first access, so none may be read before init has inflated the
     * layout into this card.
     */
    val daily_compare_scr_on_title: TextView by lazy {
        findViewById(R.id.daily_compare_scr_on_title)
    }
    val daily_compare_scr_on_txtview_prev: TextView by lazy {
        findViewById(R.id.daily_compare_scr_on_txtview_prev)
    }
    val daily_compare_scr_on_txtview_current: TextView by lazy {
        findViewById(R.id.daily_compare_scr_on_txtview_current)
    }

    val daily_compare_time_table_prev: TimeTableView by lazy {
        findViewById(R.id.daily_compare_time_table_prev)
    }
    val daily_compare_time_table_current: TimeTableView by lazy {
        findViewById(R.id.daily_compare_time_table_current)
    }

    /**
     * The sample and sample_desc pairs form the colour legend, which bindReport fills in.
     */
    val sample: View by lazy {
        findViewById(R.id.sample)
    }
    val sample_desc: TextView by lazy {
        findViewById(R.id.sample_desc)
    }
    val sample2: View by lazy {
        findViewById(R.id.sample2)
    }
    val sample_desc2: TextView by lazy {
        findViewById(R.id.sample_desc2)
    }
    val sample3: View by lazy {
        findViewById(R.id.sample3)
    }
    val sample_desc3: TextView by lazy {
        findViewById(R.id.sample_desc3)
    }
    val sample4: View by lazy {
        findViewById(R.id.sample4)
    }
    val sample_desc4: TextView by lazy {
        findViewById(R.id.sample_desc4)
    }
    val sample5: View by lazy {
        findViewById(R.id.sample5)
    }
    val sample_desc5: TextView by lazy {
        findViewById(R.id.sample_desc5)
    }
    val sample6: View by lazy {
        findViewById(R.id.sample6)
    }
    val sample_desc6: TextView by lazy {
        findViewById(R.id.sample_desc6)
    }
    val weekly_compare_time_table_summary: TextView by lazy {
        findViewById(R.id.weekly_compare_time_table_summary)
    }

    constructor(
        context: Context,
    ) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Inflation must come before refresh, because refresh is the first code to read the lazily
     * bound time tables.
     */
    fun init(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_time_table, this)
        refresh()
    }


    /**
     * Both days are rounded out to whole hours and drawn with 5-minute cells. Empty input gives a
     * grid of the unknown colour, otherwise the merged task colours are shown.
     */
    @SuppressLint("SetTextI18n")
    fun bindReport(
        yestodayStart: Long,
        yestodayEnd: Long,
        yestodayPunishList: List<PunishStatisticsSaver>,
        yestodayUsageList: List<UsageStatistics>,
        todayStart: Long,
        todayEnd: Long,
        todayPunishList: List<PunishStatisticsSaver>,
        todayUsageList: List<UsageStatistics>
    ) {
        //列举所有时间段内的统计项目
        val graphUnit = 3600 * 1000L
        // Local hour of day at which yesterday starts: the zone offset is added, the result is
        // reduced modulo one day, and the quotient is taken in whole hours.
        val yestodayStartUnRoundedHour = (TimeUtil.getZoneOffset() + yestodayStart) % 86400000L / graphUnit
        // Row count is the local end hour minus the start hour. For 22:00 to 07:30, 7 − 22 = −15.
        // The next steps adjust this value.
        var yestodayTotalUnit = (TimeUtil.getZoneOffset() + yestodayEnd) % 86400000L / graphUnit - yestodayStartUnRoundedHour
        // A partial last hour gets its own row: −15 becomes −14 in the example. This check uses
        // the raw epoch value, not the local time.
        if (yestodayEnd % graphUnit != 0L) yestodayTotalUnit += 1
        // A window that wraps past midnight gives a non-positive count, so 24 is added: −14
        // becomes 10 rows, covering hours 22 through 7. A 09:00–17:00 window gives 8 rows with no
        // adjustment.
        if (yestodayTotalUnit <= 0L) yestodayTotalUnit += 24
        // Bounds are widened to whole hours so each cell at the 5-minute step falls inside a full
        // row.
        val yestodayStartHourRounded = floor(yestodayStart / graphUnit.toDouble())
            .toLong() * graphUnit
        val yestodayEndHourRounded = ceil(yestodayEnd / graphUnit.toDouble()).toLong() * graphUnit
        val todayStartHourRounded = floor(todayStart / graphUnit.toDouble()).toLong() * graphUnit
        // Today's end is derived from yesterday's hour count, not from todayEnd, so both colour
        // arrays have the same length.
        val todayEndHourRounded = todayStartHourRounded + yestodayTotalUnit * graphUnit

        // This divider colour also marks "no data" in the TimelineStats results and in the
        // priority merge below.
        val unknownColor = resources.getColor(R.color.divider)
        sample.setBackgroundColor(unknownColor)
        sample_desc.text = "每一格代表5分钟，默认颜色，表示没有执行任务也没有监督"
        sample2.setBackgroundColor(Color.parseColor("#388E3C"))
        sample_desc2.text = "监督任务，颜色越深，表示其中玩机时间比例越大"
        sample3.setBackgroundColor(Color.parseColor("#303F9F"))
        sample_desc3.text = "监督任务的屏保，颜色越深，表示屏保比例越大"
        sample4.setBackgroundColor(Color.parseColor("#FF5435"))
        sample_desc4.text = "番茄任务，颜色越深，表示番茄任务比例越大"
        sample5.setBackgroundColor(Color.parseColor("#7B1FA2"))
        sample_desc5.text = "睡眠任务，颜色越深，表示睡眠任务比例越大"
        sample6.setBackgroundColor(Color.TRANSPARENT)
        sample_desc6.text = "颜色越浅，表明没有执行任务、或者使用白名单应用的比例越大"

        // Twelve columns match the 5-minute step, giving one row per hour.
        daily_compare_time_table_prev.columnNum = 12
        daily_compare_time_table_prev.rowNum = yestodayTotalUnit.toInt()
        daily_compare_time_table_current.columnNum = 12
        daily_compare_time_table_current.rowNum = yestodayTotalUnit.toInt()
        val date = resources.getTextArray(R.array.time_table_title_dayly_24)
        // Row labels are placed only on the current table. Each row's local hour of day comes from
        // yesterday's rounded start, so the index stays in 0 to 23.
        daily_compare_time_table_current.textArray = (0 until yestodayTotalUnit).map { index ->
            val hour = ((TimeUtil.getZoneOffset() + yestodayStartHourRounded + index * graphUnit) % 86400000L) / (60 * 60 * 1000)
            date[hour.toInt()]
        }.toTypedArray()

        //昨天
        if (CollectionUtil.isEmpty(yestodayPunishList) && CollectionUtil.isEmpty(yestodayUsageList)) {
            // With no records, rows × 12 cells are filled with the unknown colour so the grid
            // still shows its full size.
            val sampleData = TimelineStats.newFilledArray(yestodayTotalUnit.toInt() * 12, unknownColor)
            daily_compare_time_table_prev.itemColors = sampleData
        } else {
            // The step must equal a twelfth of graphUnit so the number of cells matches rowNum ×
            // columnNum.
            val step = 5 * 60 * 1000L
            // Each TimelineStats call returns one colour per step over the same rounded range,
            // using unknownColor for cells it does not cover.
            val pomodoroColors = TimelineStats.pomodoroColors(yestodayStartHourRounded, yestodayEndHourRounded, step, Color.parseColor("#FF5435"), unknownColor, yestodayPunishList, yestodayUsageList)
            val sleepColors = TimelineStats.sleepColors(yestodayStartHourRounded, yestodayEndHourRounded, step, Color.parseColor("#7B1FA2"), unknownColor, yestodayPunishList, yestodayUsageList)
            val screenOnOffColors = TimelineStats.punishColors(yestodayStartHourRounded, yestodayEndHourRounded, step, Color.parseColor("#303F9F"), Color.parseColor("#388E3C"),  Color.parseColor("#10DCEDC8"), unknownColor, yestodayPunishList, yestodayUsageList)
            //番茄 > 睡眠 > 屏幕
            (pomodoroColors.indices).forEach {
                // Screen colours are the base. Sleep overwrites them, then pomodoro overwrites
                // both. This relies on all three arrays having matching lengths.
                if (sleepColors[it] != unknownColor) screenOnOffColors[it] = sleepColors[it]
                if (pomodoroColors[it] != unknownColor) screenOnOffColors[it] = pomodoroColors[it]
            }
            daily_compare_time_table_prev!!.itemColors = screenOnOffColors
        }
        // finishAnimation is called after itemColors is assigned, so the table shows the new
        // colours.
        daily_compare_time_table_prev.finishAnimation()
        //今天
        if (CollectionUtil.isEmpty(todayPunishList) && CollectionUtil.isEmpty(todayUsageList)) {
            // The size comes from yesterday's hour count, matching the row count set above.
            val sampleData = TimelineStats.newFilledArray(yestodayTotalUnit.toInt() * 12, unknownColor)
            daily_compare_time_table_current.itemColors = sampleData
        } else {
            val step = 5 * 60 * 1000L
            // Same merge as for yesterday, run over today's range, which was given yesterday's
            // length.
            val pomodoroColors = TimelineStats.pomodoroColors(todayStartHourRounded, todayEndHourRounded, step, Color.parseColor("#FF5435"), unknownColor, todayPunishList, todayUsageList)
            val sleepColors = TimelineStats.sleepColors(todayStartHourRounded, todayEndHourRounded, step, Color.parseColor("#7B1FA2"), unknownColor, todayPunishList, todayUsageList)
            val screenOnOffColors = TimelineStats.punishColors(todayStartHourRounded, todayEndHourRounded, step, Color.parseColor("#303F9F"), Color.parseColor("#388E3C"),  Color.parseColor("#10DCEDC8"), unknownColor, todayPunishList, todayUsageList)
            //番茄 > 睡眠 > 屏幕
            (pomodoroColors.indices).forEach {
                if (sleepColors[it] != unknownColor) screenOnOffColors[it] = sleepColors[it]
                if (pomodoroColors[it] != unknownColor) screenOnOffColors[it] = pomodoroColors[it]
            }
            daily_compare_time_table_current!!.itemColors = screenOnOffColors
        }
        daily_compare_time_table_current!!.finishAnimation()
        // The title is set on every bind, after both grids are filled.
        daily_compare_scr_on_title.text = "使用时间分布"
    }

    /**
     * Called from init, and again whenever the base card refreshes. It redraws both tables without
     * changing their data.
     */
    override fun refresh() {
        daily_compare_time_table_prev.finishAnimation()
        daily_compare_time_table_current.finishAnimation()
    }

    /**
     * Header text for the today grid. It is independent of bindReport, so it can be set in either
     * order.
     */
    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    /**
     * Header text for the yesterday grid.
     */
    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

}
