/*
 * Shows a card that compares yesterday's and today's app usage as two linked pie charts, with a
 * seven-day chart and totals for one app that set last week against this week. The card switches
 * between usage time and launch count. updateData stores copies of the day lists, sorted by time
 * and by count, along with the week data. It then calls showUsageTime or showUsageCount according
 * to showLength. Each of those sets usesTime, builds both pies with buildPieData and runs
 * updateAppComparison for today's top app; double-tapping a slice reruns updateAppComparison for
 * that slice's app. setYesterdayDate and setTodayDate supply the date labels and minute totals
 * that the summary text uses, so call them before updateData.
 */
package app.shared

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.pl.getaway.component.Activity.statistics.daily.DailyCompareCard.PurchaseSectionProvider
import com.pl.getaway.component.Activity.statistics.daily.DailyStatistics
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayFragment
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.AppListHelper
import com.pl.getaway.util.StringUtil
import com.pl.getaway.view.UsageFrequencyLayout.UsageItem
import com.razerdp.widget.animatedpieview.AnimatedPieView
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.IPieInfo
import com.razerdp.widget.animatedpieview.data.SimplePieInfo
import java.util.Collections
import kotlin.math.min

/**
 * showLength picks the starting mode (true for time, false for count) and the mode buttons update
 * it. listener receives changes of the category switch. The card builds itself in the init block
 * at the bottom of the class.
 */
class DailyCompareCard(context: Context, val useAppCategory: Boolean, var showLength: Boolean, val listener: DailyStatistics.CardListener) :
    AbsFrameLayoutCard(context) {
    /**
     * Inflates the layout into this card, wires the mode buttons, then binds the category switch
     * so that toggling it only forwards the new state to listener. The card does not reload its
     * own data, so new lists must come back through updateData.
     */
    fun initLayout(context: Context) {
        this.cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_weekly_compare_percent, this)
        initViews()
        UsageStatisticsOfDayFragment.bindCategorySwitch(this, useAppCategory) { isChecked ->
            if (isChecked) {
                listener.onUseAppCategoryChanged(true)
            } else {
                listener.onUseAppCategoryChanged(false)
            }
        }
        refresh()
    }

    /**
     * Finds the mode labels and icons and paints the active mode. The selected icon gets a filled
     * accent background with a white glyph; the others get a transparent background with an accent
     * glyph. The first choice follows showLength. After that, each label and its icon both route
     * to the same click handler.
     */
    fun initViews() {
        val frequencyLengthTv = findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.frequency_length)
        val frequencyTimesTv = findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.frequency_times)
        val frequencyLengthIv = findViewById<AppCompatImageView>(com.pl.getaway.getaway.fast.R.id.frequency_length_iv)
        val frequencyTimesIv = findViewById<AppCompatImageView>(com.pl.getaway.getaway.fast.R.id.frequency_times_iv)
        val unlockTimesTv = findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.unlock_times)
        val unlockTimesIv = findViewById<AppCompatImageView>(com.pl.getaway.getaway.fast.R.id.unlock_times_iv)

        if (showLength) {
            frequencyLengthIv.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
            frequencyLengthIv.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
            frequencyTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            frequencyTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
            unlockTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            unlockTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        } else {
            frequencyTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
            frequencyTimesIv.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
            frequencyLengthIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            frequencyLengthIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
            unlockTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            unlockTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        }

        frequencyLengthTv.setOnClickListener {
            onFrequencyLengthClick(frequencyLengthIv, frequencyTimesIv, unlockTimesIv, it)
        }

        frequencyLengthIv.setOnClickListener {
            onFrequencyLengthClick(frequencyLengthIv, frequencyTimesIv, unlockTimesIv, it)
        }

        frequencyTimesTv.setOnClickListener {
            onFrequencyTimesClick(frequencyTimesIv, frequencyLengthIv, unlockTimesIv, it)
        }

        frequencyTimesIv.setOnClickListener {
            onFrequencyTimesClick(frequencyTimesIv, frequencyLengthIv, unlockTimesIv, it)
        }

       // The unlock-count option is hidden, so only the time and count modes can be chosen. The
       // handlers still repaint its icon.
       unlockTimesTv.visibility = GONE
        unlockTimesIv.visibility = GONE

        // Fixes the usage content area at 82dp. This runs during construction, before the first
        // layout pass.
        findViewById<View>(com.pl.getaway.getaway.fast.R.id.usage_content_layout).layoutParams.width = ScreenUtil.dp2px(82f).toInt()
    }

    /**
     * Switches to usage-time mode. It repaints the three icons and records the choice in
     * showLength, so later updateData calls keep this mode, then redraws through showUsageTime.
     * Before updateData has run, buildPieData returns at once on the null lists and nothing else
     * is drawn.
     */
    fun onFrequencyLengthClick(frequencyLengthIv: AppCompatImageView, frequencyTimesIv: AppCompatImageView, unlockTimesIv: AppCompatImageView, view: View) {
        frequencyLengthIv.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        frequencyLengthIv.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        frequencyTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        frequencyTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        unlockTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        unlockTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        showLength = true
        showUsageTime()
    }

    /**
     * Count-mode counterpart of onFrequencyLengthClick. It clears showLength so that later
     * updateData calls redraw by launch count.
     */
    fun onFrequencyTimesClick(frequencyTimesIv: AppCompatImageView, frequencyLengthIv: AppCompatImageView, unlockTimesIv: AppCompatImageView, view: View) {
        frequencyTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        frequencyTimesIv.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        frequencyLengthIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        frequencyLengthIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        unlockTimesIv.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        unlockTimesIv.supportImageTintList = ColorStateList.valueOf(Color.parseColor("#FF795E"))
        showLength = false
        showUsageCount()
    }

    /**
     * Left empty: the card draws only when updateData pushes data in, so the call from initLayout
     * draws nothing.
     */
    override fun refresh() {
    }

    /**
     * Takes the seven weekday labels, the two days' item lists and the two week lists (one inner
     * list per day), stores them and redraws the current mode. If either day list is empty it
     * returns without touching any stored state, so the card keeps showing the previous data.
     */
    fun updateData( weekdays:List<String>, yestodayData:List<UsageItem>, todayData: List<UsageItem>, lastWeekDatas:List<List<UsageItem>>, thisWeekDatas: List<List<UsageItem>>){
        if(CollectionUtil.isEmpty(yestodayData) || CollectionUtil.isEmpty(todayData))return

        weekDays = weekdays
        // Each day list is copied twice so that the time-ordered and count-ordered lists can be
        // sorted separately without reordering the caller's list. The UsageItem objects themselves
        // are shared between the copies.
        yesterdayTimeList = mutableListOf<UsageItem>().apply {
            yestodayData.forEach { add(it)}
        }
        yesterdayCountList = mutableListOf<UsageItem>().apply {
            yestodayData.forEach { add(it)}
        }
        todayTimeList = mutableListOf<UsageItem>().apply {
            todayData.forEach { add(it)}
        }
        todayCountList = mutableListOf<UsageItem>().apply {
            todayData.forEach { add(it)}
        }
        // The week lists are kept by reference. updateAppComparison reads indexes 0 through 6 of
        // each, so each list needs at least seven inner lists, and weekDays needs seven labels.
        this.lastWeekDatas = lastWeekDatas
        this.thisWeekDatas = thisWeekDatas

        //排序
        Collections.sort(yesterdayTimeList) { d1, d2 -> compareYesterdayTime(d1, d2) }
        // Together with the line above, this sorts in descending order, so index 0 is the top app.
        // buildPieData turns the first four entries of each list into slices.
        Collections.sort(todayTimeList) { d1, d2 -> compareTodayTime(d1, d2) }
        Collections.sort(yesterdayCountList) { d1, d2 -> compareYesterdayCount(d1, d2) }
        Collections.sort(todayCountList) { d1, d2 -> compareTodayCount(d1, d2) }

        // showLength picks the mode, so data that arrives later stays in the mode the user last
        // chose.
        if(showLength){
            showUsageTime()
        } else {
            showUsageCount()
        }
    }

    /**
     * Lazy lookups: each view is found on first access, which must come after initLayout has
     * inflated the layout.
     */
    val daily_compare_app_current_chart: AnimatedPieView by lazy { findViewById<AnimatedPieView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_current_chart) }
    val daily_compare_app_prev_chart: AnimatedPieView by lazy { findViewById<AnimatedPieView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_prev_chart) }
    val chart_card: RelativeLayout by lazy { findViewById<RelativeLayout>(com.pl.getaway.getaway.fast.R.id.chart_card) }
    // 昨日APP时长列表
    private var yesterdayTimeList : List<UsageItem>? = null
    // 昨日APP频次列表
    private var yesterdayCountList : List<UsageItem>? = null
    // 今日APP时长列表
    private var todayTimeList:List<UsageItem>? = null
    // 今日APP频次列表
    private var todayCountList:List<UsageItem>? = null
    // 前七天使用情况
    private var lastWeekDatas :List<List<UsageItem>>? = null
    // 后七天使用情况
   private  var thisWeekDatas : List<List<UsageItem>>? = null
    // 周日期
    private var weekDays: List<String>? = null
    // 今日有色块的PieInfos
    private var todayPieInfos : List<IPieInfo>? = null
    // 昨日有色块的PieInfos
    private var yesterdayPieInfos: List<IPieInfo>? = null

    /**
     * Day totals in minutes, as passed to setYesterdayDate and setTodayDate. Only the usage-time
     * summary in buildPieData reads them; the count summary uses totals it works out itself.
     */
    private var yesterdayTotal = 0 /* minutes */
    private var todayTotal = 0 /* minutes */

    /**
     * Current mode, set by showUsageTime and showUsageCount before they draw. buildPieData and
     * updateAppComparison, including later double-taps, read it to choose usageTime or
     * launchCount.
     */
    private var usesTime: Boolean = true

    /**
     * Views for the per-app weekly comparison and the summary. The prev views show last week's
     * figures and the current views show this week's.
     */
    val daily_compare_app_prev_usetime_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_prev_usetime_txtview)}
    val daily_compare_app_current_usetime_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_current_usetime_txtview)}
    val daily_compare_app_prev_percent_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_prev_percent_txtview)}
    val daily_compare_app_count_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_count_txtview)}
    val daily_compare_app_prev_app_ico: ImageView by lazy{findViewById<ImageView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_prev_app_ico)}
    val daily_compare_app_inequality: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_inequality)}
    val daily_compare_app_time_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_time_txtview)}
    val daily_compare_app_yesterday: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_yesterday)}
    val daily_compare_app_today: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_compare_app_today)}
    val daily_average_compare_app_prev_usetime_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_average_compare_app_prev_usetime_txtview)}
    val daily_average_compare_app_current_usetime_txtview: TextView by lazy{findViewById<TextView>(com.pl.getaway.getaway.fast.R.id.daily_average_compare_app_current_usetime_txtview)}

    /**
     * Sets the label that names the first day in the summary and stores that day's minute total.
     * Both are read while drawing, so this should be called before updateData.
     */
    fun setYesterdayDate(date:String, total_time:Int) {
        daily_compare_app_yesterday.text = date
        yesterdayTotal = total_time
    }

    /**
     * Counterpart for today, with the same ordering need as setYesterdayDate.
     */
    fun setTodayDate(date:String, total_time:Int) {
        daily_compare_app_today.text = date
        todayTotal = total_time
    }

    /**
     * Draws the seven-day chart and totals for one package, comparing last week with this week.
     * For each day index 0 to 6 it pairs the package's item from lastWeekData[i] and
     * thisWeekData[i] under weekDays[i], using a zero item when the package is absent. It then
     * sums the pairs in the unit of the current mode. timeUnit "分钟" gets duration formatting; any
     * other unit is printed after the raw number.
     */
    fun updateAppComparison(
        lastWeekData: List<List<UsageItem>>,
        thisWeekData: List<List<UsageItem>>,
        packageName: String,
        timeUnit: String
    ) {
         // LinkedHashMap keeps the weekdays in insertion order, which the chart relies on. If a
         // weekday label repeats, the pair built for its first index is kept and the later day's
         // lists are never read, so fewer than seven entries are drawn.
         val weekRecords: MutableMap<String, MutableList<UsageItem>> = LinkedHashMap()
        for (i in 0..6) {
            var oneDayData = weekRecords[weekDays!![i]]
            if (oneDayData == null) {
                oneDayData = ArrayList()
                var added = false

                // Only the first item whose package matches is taken. Index 0 of the pair always
                // holds last week's value and index 1 holds this week's.
                for (data in lastWeekData[i]) {
                    if (TextUtils.equals(data.packageName, packageName)) {
                        oneDayData.add(data)
                        added = true
                        break
                    }
                }

                if (!added) {
                    val data = UsageItem().apply {
                        this.packageName = packageName
                        this.launchCount = 0
                        this.usageTime = 0
                    }
                    oneDayData.add(data)
                }

                added = false

                for (data in thisWeekData[i]) {
                    if (TextUtils.equals(data.packageName, packageName)) {
                        oneDayData.add(data)
                        added = true
                        break
                    }
                }

                if (!added) {
                    val data = UsageItem().apply {
                        this.packageName = packageName
                        this.launchCount = 0
                        this.usageTime = 0
                    }
                    oneDayData.add(data)
                }
            }
            weekRecords[weekDays!![i]] = oneDayData
        }

        // xy gets the weekday labels. Last week's values are stored negated and this week's stay
        // positive, so the two series carry opposite signs in the chart data.
        val xy: MutableList<String> = ArrayList()
        var yes_total = 0L
        var day2_total = 0L
        val yesterdayDuration: MutableList<Float> = ArrayList()
        val todayDuration: MutableList<Float> = ArrayList()

        for (entry in weekRecords.entries) {
            xy.add(entry.key)
            if(usesTime){
                // Milliseconds become whole minutes by integer division: 150000 ms gives 2
                // minutes, and anything under 60000 ms counts as 0.
                val usetime1 = entry.value[0].usageTime / (60 * 1000)
                val usetime2 = entry.value[1].usageTime / (60 * 1000)
                yesterdayDuration.add(-(entry.value[0].usageTime / (60 * 1000)).toFloat())
                todayDuration.add((entry.value[1].usageTime / (60 * 1000)).toFloat())
                yes_total += usetime1.toLong()
                day2_total += usetime2.toLong()
            }else{
                val usetime1 = entry.value[0].launchCount
                val usetime2 = entry.value[1].launchCount
                yesterdayDuration.add(-entry.value[0].launchCount.toFloat())
                todayDuration.add(entry.value[1].launchCount.toFloat())
                yes_total += usetime1.toLong()
                day2_total += usetime2.toLong()
            }
        }
        // All three lists are reversed together so that labels and values stay aligned; the last
        // weekday ends up first.
        Collections.reverse(xy)
        Collections.reverse(yesterdayDuration)
        Collections.reverse(todayDuration)

        // The chart data is two float arrays, last week first and then this week, each aligned
        // with the labels in xy.
        PurchaseSectionProvider(chart_card, com.pl.getaway.getaway.fast.R.id.daily_compare_app_count_chart, xy.toTypedArray(), arrayOf(yesterdayDuration.toFloatArray(), todayDuration.toFloatArray()), timeUnit).show()

        // 此处生成的摘要文本未被使用
        val summary = StringBuilder().append(daily_compare_app_yesterday.text)
        StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, yesterdayCountList!![0].packageName))
        StringUtil.highlightBlue(yesterdayCountList!![0].launchCount.toString() + "次")
        summary.append(daily_compare_app_today.text)
        StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, todayCountList!![0].packageName))
        StringUtil.highlightBlue(todayCountList!![0].launchCount.toString() + "次")
        daily_compare_app_count_txtview.text = "②"
        // The header shows the icon and label of the package being compared.
        daily_compare_app_prev_app_ico.setImageDrawable(AppListHelper.getAppIcon(cardContext, packageName))
        daily_compare_app_prev_percent_txtview.text = AppListHelper.getAppLabel(cardContext, packageName)
        // In minute mode the totals go through the duration formatters. The averages divide the
        // seven-day total by 7 with integer division, so 100 minutes gives 14 per day. In count
        // mode the numbers are printed raw with the unit, for example 23次 and an average of 3次.
        if(TextUtils.equals("分钟", timeUnit)){
            daily_compare_app_prev_usetime_txtview.text = Html.fromHtml(TimeUtil.formatDurationHtml(yes_total.toInt()))
            daily_average_compare_app_prev_usetime_txtview.text = "平均每天 "+TimeUtil.formatHoursMinutes(yes_total.toInt() / 7)
            daily_compare_app_current_usetime_txtview.text = Html.fromHtml(TimeUtil.formatDurationHtml(day2_total.toInt()))
            daily_average_compare_app_current_usetime_txtview.text = "平均每天 "+TimeUtil.formatHoursMinutes(day2_total.toInt() / 7)
        }else{
            daily_compare_app_prev_usetime_txtview.text = "${yes_total}$timeUnit"
            daily_average_compare_app_prev_usetime_txtview.text = "平均每天 ${yes_total.toInt() / 7}$timeUnit"

            daily_compare_app_current_usetime_txtview.text = "${day2_total}$timeUnit"
            daily_average_compare_app_current_usetime_txtview.text = "平均每天 ${day2_total.toInt() / 7}$timeUnit"
        }

        val drawable: Drawable
        // The drawable points toward the larger total: right when this week is higher, left when
        // last week is higher, and the equal drawable when the totals match, including when both
        // are zero.
        if (yes_total < day2_total) {
            drawable = cardContext.resources.getDrawable(com.pl.getaway.getaway.fast.R.drawable.daily_img_compare_right)
        } else if (yes_total > day2_total) {
            drawable = cardContext.resources.getDrawable(com.pl.getaway.getaway.fast.R.drawable.daily_img_compare_left)
        } else {
            drawable = cardContext.resources.getDrawable(com.pl.getaway.getaway.fast.R.drawable.daily_img_compare_equal)
        }
        // setCompoundDrawables draws a drawable at the bounds already set on it, so the bounds are
        // set here to 25dp by 24dp. The drawable sits below the text.
        drawable.setBounds(
            0,
            0,
            ScreenUtil.dp2px(25f).toInt(),
            ScreenUtil.dp2px(24f).toInt()
        )
        daily_compare_app_inequality.setCompoundDrawables(null, null, null, drawable)

        // The caption names the metric of the current mode.
        if(usesTime){
            daily_compare_app_inequality.text = "总使用时长"
        }else{
            daily_compare_app_inequality.text = "总使用频次"
        }
    }

    /*
    建立饼状图数据
     */
    fun buildPieData(yestodayData: List<UsageItem>?, todayData: List<UsageItem>?) {
        // Builds and starts both pie charts and writes the summary text; it returns at once if
        // either list is null, as happens before updateData has run. Each list arrives sorted in
        // descending order. It gives up to four slices labelled with the app name and icon, and
        // the rest may be summed into a "其他" slice. Selecting a slice in either chart selects the
        // same app in the other chart.
        if(yestodayData == null|| todayData == null) return

        // Each chart is capped at four slices: with 2 items both become slices, and with 10 items
        // only the first four do.
        var yesterdayDataSize = min(4, yestodayData.size)
        var todayDataSize = min(4, todayData.size)
        var yesterdayTotalTime = 0L
        var todayTotalTime = 0L
        val todays_pieinfo = mutableListOf<SimplePieInfo>()
        val yesterdays_pieinfo = mutableListOf<SimplePieInfo>()
        // The two slice maps are keyed by app name so that a tap in one chart can select the same
        // app in the other. packageName_colors is keyed by package so that an app present on both
        // days keeps yesterday's color in today's chart.
        val yesterdayPieInfoMap: MutableMap<String, SimplePieInfo?> = HashMap()
        val pieInfoMap: MutableMap<String, SimplePieInfo> = HashMap()
        val packageName_colors: MutableMap<String, Int> = HashMap()

        // 根据packageName建立颜色的映射，这样对于同样的应用，在两张饼状图中的颜色是一致的
        UsageStatisticsHelper.resetColorIndex()

        if(usesTime){
            if (yesterdayDataSize > 0) {
                for (i in 0 until yesterdayDataSize) {
                    val usetime = yestodayData[i].usageTime.toFloat()
                    val packaged = yestodayData[i].packageName
                    // In time mode an item without a package is skipped. It gets no slice and adds
                    // nothing to yesterdayTotalTime, but it still uses up one of the four slots.
                    if (packaged == null) {
                        continue
                    }
                    val app_name = UsageStatisticsHelper.getAppName(cardContext, packaged)
                    val color_value = UsageStatisticsHelper.getAppColor(context, packaged)
                    yesterdayTotalTime += yestodayData[i].usageTime
                    val pieInfoItm =
                        SimplePieInfo(usetime.toDouble(), color_value, app_name)
                    pieInfoItm.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, packaged)))
                    .setIconWidth(ScreenUtil.dp2px(12f))
                    .setIconHeight(ScreenUtil.dp2px(12f))
                    yesterdays_pieinfo.add(pieInfoItm)
                    yesterdayPieInfoMap[app_name] = pieInfoItm
                    packageName_colors[packaged] = color_value
                }
            }
            // The "其他" slice is added only when at least two items remain past the shown ones.
            // With 6 items, 4 < 5 holds, so items 5 and 6 are summed into it and added to the
            // total.
            if (yesterdayDataSize < yestodayData.size - 1) {
                val todayAdd = UsageItem()
                for (i in yesterdayDataSize until yestodayData.size) {
                    todayAdd.usageTime += yestodayData[i].usageTime
                    yesterdayTotalTime += yestodayData[i].usageTime
                }
                // The "其他" color is stored under the key "其他" so that today's "其他" slice can reuse
                // it.
                var color_value = UsageStatisticsHelper.getAppColor(context, "其他")
                val pieInfoItm: SimplePieInfo = SimplePieInfo(
                    todayAdd.usageTime.toDouble(),
                    color_value, "其他"
                )
                yesterdays_pieinfo.add(pieInfoItm)
                packageName_colors["其他"] = color_value
            }

            if (todayDataSize > 0) {
                for (i in 0 until todayDataSize) {
                    val usetime = todayData[i].usageTime.toFloat()
                    val app_name = AppListHelper.getAppLabel(cardContext, todayData[i].packageName)
                    // A today slice reuses the color already chosen for the same package in
                    // yesterday's slices; only packages without one ask
                    // UsageStatisticsHelper.getAppColor.
                    var color_value: Number? = packageName_colors[todayData[i].packageName]
                    if (color_value == null) {
                        color_value =
                            UsageStatisticsHelper.getAppColor(context, todayData[i].packageName)
                    }
                    val pieInfoItm =
                        SimplePieInfo(usetime.toDouble(), color_value.toInt(), app_name)
                    pieInfoItm.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, todayData[i].packageName)))
                    .setIconWidth(ScreenUtil.dp2px(12f))
                    .setIconHeight(ScreenUtil.dp2px(12f))
                    todays_pieinfo.add(pieInfoItm)
                    pieInfoMap[app_name] = pieInfoItm
                    todayTotalTime += todayData[i].usageTime
                }
            }
            // Same rule as for yesterday's remainder. The scratch UsageItem only carries the
            // running sum in usageTime.
            if (todayDataSize < todayData.size - 1) {
                val yesterdayAdd = UsageItem()
                for (i in todayDataSize until todayData.size) {
                    yesterdayAdd.usageTime += todayData[i].usageTime
                    todayTotalTime += todayData[i].usageTime
                }
                var color_value = packageName_colors["其他"]
                if (color_value == null) {
                    color_value = UsageStatisticsHelper.getAppColor(context, "其他")
                }
                todays_pieinfo.add(
                    SimplePieInfo(
                        yesterdayAdd.usageTime.toDouble(),
                        color_value,
                        "其他"
                    )
                )
            }
        }else{
            // 按照使用频次来显示饼图局部与总数
            if (yesterdayDataSize > 0) {
                // Count mode mirrors the time branch. launchCount is the slice value, and the
                // totals count launches instead of milliseconds.
                for (i in 0 until yesterdayDataSize) {
                    yesterdayTotalTime += yestodayData[i].launchCount
                    val usetime = yestodayData[i].launchCount.toFloat()
                    val app_name = AppListHelper.getAppLabel(cardContext, yestodayData[i].packageName)
                    val color_value = UsageStatisticsHelper.getAppColor(context, yestodayData[i].packageName)
                    val pieInfoItm =
                        SimplePieInfo(usetime.toDouble(), color_value, app_name)
                    pieInfoItm.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, yestodayData[i].packageName)))
                    .setIconWidth(ScreenUtil.dp2px(12f))
                    .setIconHeight(ScreenUtil.dp2px(12f))
                    yesterdays_pieinfo.add(pieInfoItm)
                    yesterdayPieInfoMap[app_name] = pieInfoItm
                    packageName_colors[yestodayData[i].packageName] = color_value
                }
            }
            if (yesterdayDataSize < yestodayData.size - 1) {
                //不显示的时候归为“其他类型”
                val todayAdd: UsageItem = UsageItem()
                for (i in yesterdayDataSize until yestodayData.size) {
                    todayAdd.launchCount += yestodayData[i].launchCount
                    yesterdayTotalTime += yestodayData[i].launchCount
                }
                var color_value = UsageStatisticsHelper.getAppColor(context, "其他")
                val pieInfoItm:SimplePieInfo =
                    SimplePieInfo(
                        todayAdd.launchCount.toDouble(), color_value,
                        "其他"
                    )
                yesterdays_pieinfo.add(pieInfoItm)
                packageName_colors["其他"] = color_value
            }

            if (todayDataSize > 0) {
                for (i in 0 until todayDataSize) {
                    todayTotalTime += todayData[i].launchCount
                    val usetime = todayData[i].launchCount.toFloat()
                    val app_name = AppListHelper.getAppLabel(cardContext, todayData[i].packageName)
                    // As in time mode, a color from yesterday's slices is reused before asking for
                    // a new one.
                    var color_value = packageName_colors[todayData[i].packageName]
                    if (color_value == null) {
                        color_value =
                            UsageStatisticsHelper.getAppColor(context, todayData[i].packageName)
                    }
                    val pieInfoItm =
                        SimplePieInfo(usetime.toDouble(), color_value, app_name)
                    pieInfoItm.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, todayData[i].packageName)))
                    .setIconWidth(ScreenUtil.dp2px(12f))
                    .setIconHeight(ScreenUtil.dp2px(12f))
                    todays_pieinfo.add(pieInfoItm)
                    pieInfoMap[app_name] = pieInfoItm
                }
            }
            if (todayDataSize < todayData.size - 1) {
                val yesterdayAdd: UsageItem = UsageItem()
                for (i in todayDataSize until todayData.size) {
                    yesterdayAdd.launchCount += todayData[i].launchCount
                    todayTotalTime += todayData[i].launchCount
                }
                //不显示的时候归为“其他类型”
                var color_value = packageName_colors["其他"]
                if (color_value == null) {
                    color_value = UsageStatisticsHelper.getAppColor(context, "其他")
                }
                todays_pieinfo.add(
                    SimplePieInfo(
                        yesterdayAdd.launchCount.toDouble(),
                        color_value,
                        "其他"
                    )
                )
            }
        }

        // Stored in fields so the config calls below can take them. Every build replaces them.
        todayPieInfos = todays_pieinfo
        yesterdayPieInfos = yesterdays_pieinfo
        // 进行Config的配置
        val pieCfg: AnimatedPieViewConfig = AnimatedPieViewConfig()
        // Shared styling for both charts. The radius is half of (half the screen width minus
        // 25dp), so each pie fits in half the screen. On a 1080px screen where 25dp is 75px, that
        // is (540 - 75) / 2 = 232.5px.
        pieCfg.animatePie(true)
            .canTouch(true)
            .drawText(true)
            .autoSize(true)
            .animOnTouch(true)
            .strokeMode(false)
            .duration(500L)
            .startAngle(0f)
            .textSize(ScreenUtil.dp2px(10f))
            .guideLineWidth(ScreenUtil.dp2px(1f).toInt())
            .guidePointRadius(ScreenUtil.dp2px(1f))
            .interpolator(DecelerateInterpolator())
            .drawGuideLine(false)
            .pieRadius( (DensityUtil.getScreenWidth(ScreenUtil.getActivity(context))/2 - ScreenUtil.dp2px(25f))/2f)
            .floatUpDuration(300L)
            .floatDownDuration(300L)
            .floatShadow(true)
            .textGravity(17)
            .focusAlpha(150)
            .textMargin(ScreenUtil.dp2px(2f))
            .guideLineMarginStart(ScreenUtil.dp2px(2f))
        // pieCfg2 is copied from pieCfg before any data or listener is added, so it takes only the
        // styling. Each chart then gets its own data and listener.
        val pieCfg2 = AnimatedPieViewConfig(pieCfg)
        // Today chart: tapping a slice selects the slice with the same app name in the yesterday
        // chart, or passes null when that app has no slice there. A double tap redraws the weekly
        // comparison for the tapped app. The index lines up with todayTimeList or todayCountList
        // because the slices were built from the first entries in that order. The "其他" slice
        // returns before any indexing.
        pieCfg.addDatas(todayPieInfos!!)
            .selectListener{ pieInfo, index, isDoubleTapped ->
            if (TextUtils.equals(pieInfo.desc, "其他")) return@selectListener
            if (isDoubleTapped){
                if(usesTime){
                    updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, todayTimeList!![index].packageName, "分钟")
                }else{
                    updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, todayCountList!![index].packageName, "次")
                }
            }
            daily_compare_app_prev_chart.setSelected(yesterdayPieInfoMap[pieInfo.desc],false)
        }
        // Yesterday chart: the mirror image. It selects in the today chart through pieInfoMap and
        // indexes yesterday's lists on a double tap.
        pieCfg2.addDatas(yesterdayPieInfos!!)
            .drawGuideLine(false)
            .pieRadius( (DensityUtil.getScreenWidth(ScreenUtil.getActivity(context))/2 - ScreenUtil.dp2px(25f))/2f)
            .selectListener{pieInfo, index, isDoubleTapped ->
            if (TextUtils.equals(pieInfo.desc, "其他")) return@selectListener
            if (isDoubleTapped){
                if(usesTime){
                    updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, yesterdayTimeList!![index].packageName, "分钟")
                }else{
                    updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, yesterdayCountList!![index].packageName, "次")
                }
            }
            daily_compare_app_current_chart.setSelected(pieInfoMap[pieInfo.desc],false)
        } // callback when item be selected

        daily_compare_app_current_chart.applyConfig(pieCfg)
        daily_compare_app_current_chart.start()
        daily_compare_app_prev_chart.applyConfig(pieCfg2)
        daily_compare_app_prev_chart.start()

        // Share of each chart's total taken by its top app, truncated: 30 minutes out of 120 gives
        // 25. The divisor is the total built above, which covers the shown slices plus any "其他"
        // remainder.
        var yesterdayAppPercent:Int
        var todayAppPercent:Int
        if(usesTime){
            yesterdayAppPercent = ((yestodayData[0].usageTime+0.0) / yesterdayTotalTime*100f).toInt()
            todayAppPercent = ((todayData[0].usageTime+0.0) / todayTotalTime*100f).toInt()
        }else{
            yesterdayAppPercent = ((yestodayData[0].launchCount+0.0) / yesterdayTotalTime*100f).toInt()
            todayAppPercent = ((todayData[0].launchCount+0.0) / todayTotalTime*100f).toInt()
        }

        // %2d pads the number to two characters, so 5 becomes " 5%".
        val yesterdayAppPercentStr = String.format("%2d%%", yesterdayAppPercent)
        val todayAppPercentStr = String.format("%2d%%", todayAppPercent)
        val sb: StringBuilder = StringBuilder()

        // In time mode the day totals come from setYesterdayDate and setTodayDate rather than from
        // the slices, formatted by TimeUtil.formatHoursMinutes. Count mode prints the launch
        // totals summed above. Html.fromHtml parses the string, so the <br/> puts the two days on
        // separate lines.
        if(usesTime){
            sb.append(daily_compare_app_yesterday.text).append("总共使用").append(StringUtil.highlightBlue("" + TimeUtil.formatHoursMinutes(yesterdayTotal)))
            sb.append("，其中").append(StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, yestodayData[0].packageName)))
            sb.append("占" + StringUtil.highlightBlue(yesterdayAppPercentStr))
            sb.append("<br/>而").append(daily_compare_app_today.text).append("总共使用").append(StringUtil.highlightBlue("" + TimeUtil.formatHoursMinutes(todayTotal)))
            sb.append("，其中").append(StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, todayData[0].packageName)))
            sb.append("占" + StringUtil.highlightBlue(todayAppPercentStr))
        }else{
            sb.append(daily_compare_app_yesterday.text).append("总共使用APP").append(StringUtil.highlightBlue("" + yesterdayTotalTime)).append("次，其中").append(StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, yestodayData[0].packageName)))
            sb.append("占" + StringUtil.highlightBlue(yesterdayAppPercentStr))
            sb.append("<br/>而").append(daily_compare_app_today.text).append("总共使用APP").append(StringUtil.highlightBlue("" + todayTotalTime)).append("次，其中").append(StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, todayData[0].packageName)))
            sb.append("占" + StringUtil.highlightBlue(todayAppPercentStr))
        }
        daily_compare_app_time_txtview.text = Html.fromHtml(sb.toString())
    }

    /**
     * Sets usesTime before building so that buildPieData and updateAppComparison read usage time
     * instead of launch count, then compares today's top app by time. lastWeekDatas is read with
     * !!. That holds whenever todayTimeList is non-null, because updateData assigns both in the
     * same call.
     */
    public fun showUsageTime(){
        usesTime = true
        buildPieData(yesterdayTimeList, todayTimeList)
        if(todayTimeList == null)return

        if(todayTimeList!!.size > 0){
            val packageName = todayTimeList!![0].packageName
            updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, packageName, "分钟")
        }
    }

    /**
     * Count-mode counterpart of showUsageTime: it compares today's most-launched app with the unit
     * "次".
     */
    public fun showUsageCount(){
        usesTime = false
        buildPieData(yesterdayCountList, todayCountList)
        if(todayCountList == null)return

        if(todayCountList!!.size > 0){
            val packageName = todayCountList!![0].packageName
            updateAppComparison(lastWeekDatas!!, thisWeekDatas!!, packageName, "次")
        }
    }

    /**
     * This init block sits after every property declaration. That way their initializers,
     * including usesTime and the lazy view delegates, have run before initLayout executes.
     */
    init {
        initLayout(context)
    }

    /**
     * Comparators for the descending sorts in updateData. Negating d1 - d2 puts the larger value
     * first: 5 against 3 gives -2, so 5 sorts ahead. The time pair converts the Long difference to
     * Int. The two time functions have identical bodies, and so do the two count functions.
     */
    companion object {


        // 使用时长降序排列
        fun compareYesterdayTime(d1: UsageItem, d2: UsageItem): Int {
            return (-(d1!!.usageTime - d2!!.usageTime)).toInt()
        }
        fun compareTodayTime(d1: UsageItem, d2: UsageItem): Int {
            return (-(d1!!.usageTime - d2!!.usageTime)).toInt()
        }
        // 使用频次降序排列
       fun compareYesterdayCount(d1: UsageItem, d2: UsageItem): Int {
            return -(d1!!.launchCount - d2!!.launchCount)
        }
            fun compareTodayCount(d1: UsageItem, d2: UsageItem): Int {
                return -(d1!!.launchCount - d2!!.launchCount)
            }
    }
}
