/*
 * Builds a card that compares two days of app usage from one pair of UsageItem lists. updateData
 * copies each day's list twice, sorts one copy by usage time and one by launch count, then calls
 * updateDurationViews and updateCountViews. updateDurationViews draws two linked pie charts of
 * each day's top apps by time. updateCountViews draws a mirrored stacked bar chart of launch
 * counts. Both also fill a summary text and a top-app comparison. The summaries read the day
 * labels and duration totals stored by setYesterdayLabel and setTodayLabel, so those setters must
 * run before updateData.
 */
package com.pl.getaway.component.Activity.statistics.daily

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.shared.BitmapUtils
import app.shared.ChartCardBase
import app.shared.CollectionUtil
import app.shared.DisplayUtil2
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo
import com.razerdp.widget.animatedpieview.data.IPieInfo
import app.shared.PixelUtil
import app.shared.ScreenUtil
import app.shared.TimeUtil
import app.shared.UsageStat
import app.shared.ToastUtil
import com.db.chart.model.BarSet
import com.db.chart.view.ChartView
import com.db.chart.view.HorizontalStackBarChartView
import com.db.chart.view.animation.Animation
import com.db.chart.view.animation.easing.BounceEase
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayFragment
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.AppListHelper
import com.pl.getaway.util.StringUtil
import com.pl.getaway.view.UsageFrequencyLayout.UsageItem
import com.razerdp.widget.animatedpieview.AnimatedPieView
import java.text.DecimalFormat
import java.text.FieldPosition
import java.util.Collections

/**
 * The init block at the end of the body calls initView. By then the plain fields above already
 * hold their null and zero defaults, and the lazy views can be resolved because the layout has
 * just been inflated.
 */
class DailyCompareCard(context: Context, val useAppCategory: Boolean, val listener: CardListener) : AbsFrameLayoutCard(context) {
    /**
     * Each view is looked up on first access and then cached, so no view may be read before
     * initView has inflated the layout into this card.
     */
    val chart_card: View by lazy {
        findViewById<View>(R.id.chart_card)
    }
    val daily_compare_app_count_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_count_txtview)
    }
    val daily_compare_app_current_app_ico: ImageView by lazy {
        findViewById<ImageView>(R.id.daily_compare_app_current_app_ico)
    }
    val daily_compare_app_current_chart: AnimatedPieView by lazy {
        findViewById<AnimatedPieView>(R.id.daily_compare_app_current_chart)
    }
    val daily_compare_app_current_percent_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_current_percent_txtview)
    }
    val daily_compare_app_current_usetime_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_current_usetime_txtview)
    }
    val daily_compare_app_inequality: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_inequality)
    }
    val daily_compare_app_prev_app_ico: ImageView by lazy {
        findViewById<ImageView>(R.id.daily_compare_app_prev_app_ico)
    }
    val daily_compare_app_prev_chart: AnimatedPieView by lazy {
        findViewById<AnimatedPieView>(R.id.daily_compare_app_prev_chart)
    }
    val daily_compare_app_prev_percent_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_prev_percent_txtview)
    }
    val daily_compare_app_prev_usetime_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_prev_usetime_txtview)
    }
    val daily_compare_app_time_txtview: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_time_txtview)
    }
    val daily_compare_app_today: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_today)
    }
    val daily_compare_app_yesterday: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_app_yesterday)
    }
    val daily_compare_count_current_app_ico: ImageView by lazy {
        findViewById<ImageView>(R.id.daily_compare_count_current_app_ico)
    }
    val daily_compare_count_current_cnt: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_count_current_cnt)
    }
    val daily_compare_count_inequality: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_count_inequality)
    }
    val daily_compare_count_prev_app_ico: ImageView by lazy {
        findViewById<ImageView>(R.id.daily_compare_count_prev_app_ico)
    }
    val daily_compare_count_prev_cnt: TextView by lazy {
        findViewById<TextView>(R.id.daily_compare_count_prev_cnt)
    }
    val imageView1: View by lazy {
        findViewById<View>(R.id.imageView1)
    }
    val imageView2: View by lazy {
        findViewById<View>(R.id.imageView2)
    }
    /**
     * The four list fields hold the same UsageItem objects as updateData's input, in separate
     * lists. The Durations lists are sorted by usageTime and the Counts lists by launchCount, both
     * descending, so index 0 is that day's top app.
     */
    @JvmField
    var yesterdayDurations: List<UsageItem>? = null
    @JvmField
    var yesterdayCounts: List<UsageItem>? = null
    @JvmField
    var todayDurations: List<UsageItem>? = null
    @JvmField
    var todayCounts: List<UsageItem>? = null
    /**
     * These hold the slice lists last built by updateDurationViews. Today's pie uses todayPieItems
     * and yesterday's pie uses yesterdayPieItems.
     */
    @JvmField
    var todayPieItems: List<IPieInfo>? = null
    @JvmField
    var yesterdayPieItems: List<IPieInfo>? = null
    /**
     * These totals come from setTodayLabel and setYesterdayLabel. Only the duration summary text
     * reads them, through TimeUtil.formatDuration. The percentages use their own sums instead.
     */
    @JvmField
    var todayTotal = 0
    @JvmField
    var yesterdayTotal = 0

    /**
     * These are stored by setLockStats.
     */
    @JvmField
    var todayLockStats: UsageStat? = null

    @JvmField
    var yesterdayLockStats: UsageStat? = null

    /**
     * Receives the category switch state forwarded by onCategorySwitched.
     */
    interface CardListener {
        fun onStateChanged(state: Boolean)
    }

    /**
     * Draws a two-sided horizontal stacked bar chart. values[0] is the first bar set and is
     * expected to hold negated numbers so its bars extend left. values[1] is the second set and
     * extends right. Both arrays must line up index by index with labels. unite is appended to
     * every axis label.
     */
    class PurchaseSectionProvider(card: View, chartId: Int, private val labels: Array<String>, private val values: Array<FloatArray>, private val unite: String) : ChartCardBase(card) {
        private val chart: HorizontalStackBarChartView

        /**
         * Adds both bar sets with fixed colors, then sizes a symmetric axis from the largest
         * magnitude on either side. Example: if the largest magnitude is 23, step grows from 5 to
         * 10, and the axis runs from -40 to 40 in steps of 10. action is passed as the end action
         * of the show animation.
         */
        override fun animate(action: Runnable) {
            super.animate(action)
            val set = BarSet(labels, values[0])
            set.setColor(Color.parseColor("#90ee7e"))
            chart.addData(set)
            val set_2 = BarSet(labels, values[1])
            set_2.setColor(Color.parseColor("#2b908f"))
            chart.addData(set_2)
            val paint = Paint()
            paint.setColor(Color.parseColor("#e7e7e7"))
            paint.setStyle(Paint.Style.STROKE)
            paint.setAntiAlias(true)
            paint.setStrokeWidth(PixelUtil.dp2px(0.7f))
            var max = 0f
            // The left set holds negated values, so -value gives its magnitude. For example, -12
            // counts as 12.
            for (value in values[0]) { // negative values
                if (max < -value) {
                    max = -value
                }
            }

            for (value in values[1]) {
                if (max < value) {
                    max = value
                }
            }

            // The axis always spans four steps on each side, and step is always a multiple of 5.
            var step = 5f

            // The comparison is strict, so a maximum of exactly 20 keeps step at 5. All zeros also
            // give step 5 and an axis from -20 to 20.
            while (max > step * 4) {
                step += 5f
            }

            // AbsoluteDecimalFormat prints the left side's negative ticks as positive numbers. The
            // unit is quoted in the pattern so DecimalFormat treats it as literal text.
            chart.setAxisBorderValues((-step * 4).toInt(), (step * 4).toInt(), step.toInt())
                    .setGrid(ChartView.GridType.FULL, 0, 8, paint)
                .setLabelsFormat(AbsoluteDecimalFormat("##'" + unite + "'"))
                    .show(Animation().setDuration(1500).setEasing(BounceEase()).setEndAction(action))
        }

        /**
         * The base class's side views are hidden, so only the chart shows in this section.
         */
        init {
            chart = card.findViewById<View>(chartId) as HorizontalStackBarChartView
            leftView.visibility = View.GONE
            rightView.visibility = View.GONE
        }
    }

    /**
     * Builds one chart row per package from the top five of each day's launch-count list. Rows are
     * kept in insertion order in a LinkedHashMap. Each row holds [yesterday item, today item], and
     * an empty UsageItem stands in for the day on which the app is missing. yesterdayCounts and
     * todayCounts must be non-null and non-empty, because index 0 is read later. updateData
     * guarantees both.
     */
    fun updateCountViews() {
        var totalUse1 = 0
        var totalUse2 = 0
        val usageMap: MutableMap<String?, MutableList<UsageItem>> = LinkedHashMap()
        // Only each day's first five entries, by launch count, become rows.
        val minSize1 = Math.min(5, yesterdayCounts!!.size)
        val minSize2 = Math.min(5, todayCounts!!.size)
        if (minSize1 > 0) {
            for (i in 0 until minSize1) {
                // If the package is already in the map, the existing row is stored again unchanged
                // and totalUse1 is not increased for it.
                var usageItems = usageMap[yesterdayCounts!![i].packageName]
                if (usageItems == null) {
                    usageItems = ArrayList()
                    usageItems.add(yesterdayCounts!![i])
                    totalUse1 += yesterdayCounts!![i].launchCount
                    var hasFound = false
                    // The search covers the whole of today's list, not just its top five. So an
                    // app ranked sixth today still shows today's real count next to yesterday's.
                    if (todayCounts!!.size > 0) {
                        var j = 0
                        val len = todayCounts!!.size
                        while (j < len) {
                            if (TextUtils.equals(yesterdayCounts!![i].packageName, todayCounts!![j].packageName)) {
                                usageItems.add(todayCounts!![j])
                                hasFound = true
                                break
                            }
                            j++
                        }
                    }
                    // The placeholder keeps the row at two items so that value[1] below still
                    // means today.
                    if (!hasFound) {
                        val usageItem = UsageItem()
                        usageItems.add(usageItem)
                    }
                }
                usageMap[yesterdayCounts!![i].packageName] = usageItems
            }
        }
        // Launches of the entries after the top five are added to totalUse1 for the summary text.
        if (minSize1 < yesterdayCounts!!.size - 1) {
            val usageItem = UsageItem()
            run {
                var j = minSize1
                val len = yesterdayCounts!!.size
                while (j < len) {
                    usageItem.launchCount += yesterdayCounts!![j].launchCount
                    totalUse1 += yesterdayCounts!![j].launchCount
                    j++
                }
            }
            val usageItemList: MutableList<UsageItem> = ArrayList()
        }
        // Unlike the loop above, totalUse2 is increased before the map check. If the package
        // already has a row from yesterday, that row is kept as it is.
        if (minSize2 > 0) {
            for (i in 0 until minSize2) {
                var usageItems = usageMap[todayCounts!![i].packageName]
                totalUse2 += todayCounts!![i].launchCount
                if (usageItems == null) {
                    usageItems = ArrayList()
                    var hasFound = false
                    // For an app new to the map, yesterday's whole list is searched, so its row
                    // gets yesterday's real count even if it ranked below yesterday's top five.
                    if (yesterdayCounts!!.size > 0) {
                        var j = 0
                        val len = yesterdayCounts!!.size
                        while (j < len) {
                            if (TextUtils.equals(yesterdayCounts!![j].packageName, todayCounts!![i].packageName)) {
                                usageItems.add(yesterdayCounts!![j])
                                hasFound = true
                                break
                            }
                            j++
                        }
                    }
                    if (!hasFound) {
                        val usageItem = UsageItem()
                        usageItems.add(usageItem)
                    }
                    // Today's item is added last, so that row also reads [yesterday, today].
                    usageItems.add(todayCounts!![i])
                }
                usageMap[todayCounts!![i].packageName] = usageItems
            }
        }
        // Launches after today's top five are added to totalUse2.
        if (minSize2 < todayCounts!!.size - 1) {
            val usageItem = UsageItem()
            var j = minSize2
            val len = todayCounts!!.size
            while (j < len) {
                usageItem.launchCount += todayCounts!![j].launchCount
                totalUse2 += todayCounts!![j].launchCount
                j++
            }
            val usageItemList = usageMap["其他"]
            if (usageItemList == null) {
                val otherItems: MutableList<UsageItem> = ArrayList()
                otherItems.add(UsageItem())
            }
        }
        // labels, values1 and values2 are parallel lists built from the map in insertion order,
        // one entry per row.
        val labels = ArrayList<String>()
        val values1 = ArrayList<Float>()
        val values2 = ArrayList<Float>()
        for ((key, value) in usageMap) {
            // The "其他" key is shown as is. Any other key is turned into an app label, and key!!
            // throws if a package name was null.
            if (TextUtils.equals(key, "其他")) {
                labels.add("其他")
            } else {
                labels.add(AppListHelper.getAppLabel(cardContext, key!!))
            }
            // Yesterday's count is negated so it grows to the left. Example: a row with 12
            // launches yesterday and 7 today gives -12 in values1 and 7 in values2.
            values1.add(-value[0].launchCount.toFloat())
            values2.add(value[1].launchCount.toFloat())
        }
        // All three lists are reversed together, so each index still pairs a label with its two
        // values.
        Collections.reverse(labels)
        Collections.reverse(values1)
        Collections.reverse(values2)
        // The section uses the "次" suffix as its axis unit.
        val provider1 = PurchaseSectionProvider(chart_card, R.id.daily_compare_app_count_chart, labels.toTypedArray(), arrayOf(values1.toFloatArray(), values2.toFloatArray()), "次")
        provider1.show()
        // After the descending sort in updateData, index 0 is each day's most-launched app.
        val prevTop = yesterdayCounts!![0]
        val currentTop = todayCounts!![0]
        // The text is assembled as HTML. The day names are read from the label views filled by
        // setYesterdayLabel and setTodayLabel, and the totals are the launch sums computed above.
        daily_compare_app_count_txtview.text = Html.fromHtml(
            daily_compare_app_yesterday.text
                .toString() + "总共启动APP" + StringUtil.highlightBlue("${totalUse1}次") + "，其中" +
                    StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, prevTop.packageName)) +
                    StringUtil.highlightBlue("${prevTop.launchCount}次") + "<br/>而" +
                    daily_compare_app_today.text
                        .toString() + "总共启动APP" + StringUtil.highlightBlue("${totalUse2}次") + "，其中" +
                    StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, currentTop.packageName)) +
                    StringUtil.highlightBlue("${currentTop.launchCount}次")
        )
        val prevIcon = daily_compare_count_prev_app_ico
        prevIcon.setImageDrawable(AppListHelper.getAppIcon(cardContext, prevTop.packageName))
        daily_compare_count_prev_cnt.text = "${prevTop.launchCount}"
        val currentIcon = daily_compare_count_current_app_ico
        currentIcon.setImageDrawable(AppListHelper.getAppIcon(cardContext, currentTop.packageName))
        daily_compare_count_current_cnt.text = "${currentTop.launchCount}"
        val drawable: Drawable
        // The arrow drawable points toward the day whose top app launched more often, and that
        // side's image is scaled to 1.35. A tie uses the equal drawable and scales neither side.
        if (prevTop.launchCount < currentTop.launchCount) {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_right)
            imageView2.scaleX = 1.35f
            imageView2.scaleY = 1.35f
        } else if (prevTop.launchCount > currentTop.launchCount) {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_left)
            imageView1.scaleX = 1.35f
            imageView1.scaleY = 1.35f
        } else {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_equal)
        }
        drawable.setBounds(
            0,
            0,
            ScreenUtil.dp2px(25f).toInt(),
            ScreenUtil.dp2px(24f).toInt()
        ) //必须设置图片大小，否则不显示
        daily_compare_count_inequality.setCompoundDrawables(null, null, null, drawable)
    }

    /**
     * Turns each day's top four apps by usage time into pie slices, plus one "其他" slice for the
     * rest. Today's slices reuse the colors given to the same packages on yesterday's pie, so an
     * app shows in one color on both charts. The desc-keyed maps let a selection on one pie
     * highlight the slice with the same name on the other. yesterdayDurations and todayDurations
     * must be non-null and non-empty.
     */
    fun updateDurationViews() {
        var totalUse1: Long = 0
        var totalUse2: Long = 0
        // Four named slices per day; everything below them goes into "其他".
        val minSize1 = Math.min(4, yesterdayDurations!!.size)
        val minSize2 = Math.min(4, todayDurations!!.size)
        val pieItems: MutableList<SimplePieInfo> = ArrayList()
        val pieItems2: MutableList<SimplePieInfo> = ArrayList()
        val pieInfoMap: HashMap<String, SimplePieInfo> = HashMap()
        val pieInfoMap2: HashMap<String, SimplePieInfo> = HashMap()//颜色一致，饼图上方便改
        val colorMap = HashMap<String, Int>()//简单的颜色对应
        // Resets the helper's color index before this pass assigns any colors.
        UsageStatisticsHelper.resetColorIndex()
        if (minSize1 > 0) {
            for (i in 0 until minSize1) {
                // Time is added to totalUse1 before the null check, so an entry with no package
                // name still counts toward the percentage but gets no slice.
                totalUse1 += yesterdayDurations!![i].usageTime
                val value = yesterdayDurations!![i].usageTime.toFloat()
                val packageName =
                    yesterdayDurations!![i].packageName
                packageName?.let {
                    val desc = UsageStatisticsHelper.getAppName(context, it)
                    val color = UsageStatisticsHelper.getAppColor(context, it)
                    val pieItem = SimplePieInfo(
                        value.toDouble(),
                        color,
                        desc
                    )
                    pieItem.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, packageName)))
                        .setIconWidth(ScreenUtil.dp2px(12f)).setIconHeight(ScreenUtil.dp2px(12f))
                    pieItems2.add(pieItem)
                    // Keyed by the display name. If two packages share a name, the later one
                    // replaces the earlier. Today's pie listener reads this map to select the
                    // match on yesterday's pie.
                    pieInfoMap2[desc] = pieItem
                    // Records each yesterday color by package so today's loop can reuse it.
                    colorMap[packageName] = color
                }
            }
        }
        // Sums the entries after the top four into one slice. Example: with seven entries, items 4
        // to 6 form the "其他" slice.
        if (minSize1 < yesterdayDurations!!.size - 1) {
            val otherItem = UsageItem()
            run {
                var i = minSize1
                val len = yesterdayDurations!!.size
                while (i < len) {
                    otherItem.usageTime += yesterdayDurations!![i].usageTime
                    totalUse1 += yesterdayDurations!![i].usageTime
                    i++
                }
            }
            val color =
                UsageStatisticsHelper.getAppColor(context, "其他")
            pieItems2.add(
                SimplePieInfo(
                    otherItem.usageTime.toDouble(),
                    color, "其他"
                )
            )
            // Stored so today's "其他" slice gets the same color.
            colorMap["其他"] = color
        }
        if (minSize2 > 0) {
            for (i in 0 until minSize2) {
                totalUse2 += todayDurations!![i].usageTime
                val value = todayDurations!![i].usageTime.toFloat()
                // Today's entries are not null-checked. packageName is passed straight to the
                // helpers.
                val name = UsageStatisticsHelper.getAppName(context, todayDurations!![i].packageName)
                // A package also on yesterday's pie keeps that color. Otherwise a color is taken
                // from the helper.
                var color = colorMap[todayDurations!![i].packageName]
                if (color == null) {
                    color = UsageStatisticsHelper.getAppColor(context, todayDurations!![i].packageName)
                }
                val pieItem = SimplePieInfo(value.toDouble(), color, name)
                pieItem.setIcon(
                    BitmapUtils.drawableToBitmap(
                        AppListHelper.getAppIcon(
                            context,
                            todayDurations!![i].packageName
                        )
                    )
                )
                    .setIconWidth(ScreenUtil.dp2px(12f))
                    .setIconHeight(ScreenUtil.dp2px(12f))
                pieItems.add(pieItem)
                // Yesterday's pie listener reads this map to select the matching slice on today's
                // pie.
                pieInfoMap[name] = pieItem
            }
        }
        if (minSize2 < todayDurations!!.size - 1) {
            val otherItem = UsageItem()
            run {
                var i = minSize2
                val len = todayDurations!!.size
                while (i < len) {
                    otherItem.usageTime += todayDurations!![i].usageTime
                    totalUse2 += todayDurations!![i].usageTime
                    i++
                }
            }
            // Reuses yesterday's "其他" color when yesterday had that slice.
            var color = colorMap["其他"]
            if (color == null) {
                color = UsageStatisticsHelper.getAppColor(context, "其他")
            }
            pieItems.add(
                SimplePieInfo(
                    otherItem.usageTime.toDouble(),
                    color, "其他"
                )
            )
        }
        todayPieItems = pieItems
        yesterdayPieItems = pieItems2
        // config1 configures today's pie. The radius is half the screen width minus 25dp, halved
        // again. Example: on a 1080px screen where 25dp is 75px, this gives (540 - 75) / 2 =
        // 232.5px.
        val config1 = AnimatedPieViewConfig()
        config1
            .animatePie(true)
            .canTouch(true)
            .drawText(true)
            .strokeMode(true)
            .autoSize(true)
            .animateTouch(false)
            .duration(500)
            .startAngle(0f)
            .textSize(ScreenUtil.dp2px(10f))
            .strokeWidth(ScreenUtil.dp2px(1f).toInt())
            .guideLineWidth(ScreenUtil.dp2px(1f))
            .interpolator(DecelerateInterpolator())
            .floatShadow(false)
            .pieRadius(
                (DisplayUtil2.getScreenWidth(ScreenUtil.getActivity(this)) / 2 -
                        ScreenUtil.dp2px(25f)) / 2
            )
            .floatUpDuration(300)
            .floatDownDuration(300)
            .floatExpand(true)
            .textGravity(Gravity.CENTER)
            .focusAlpha(150)
            .guidePointRadius(ScreenUtil.dp2px(2f))
            .guideLineMarginStart(ScreenUtil.dp2px(2f))
        // config2 is built from config1 and then gets yesterday's slices, the same radius and its
        // own listener. The later calls on config1 only set today's data and listener.
        val config2 = AnimatedPieViewConfig(config1)
        // selecting a slice on one chart highlights the same app on the other chart
        config1.setData(todayPieItems!!).selectListener { pieInfo: IPieInfo?, i: Int, b: Boolean ->
            onYesterdayPieClick(
                pieInfoMap2,
                pieInfo as IPieInfo,
                i,
                b
            )
        }
        // Yesterday's pie calls onTodayPieClick, which selects the matching slice on today's chart
        // through pieInfoMap.
        config2.setData(yesterdayPieItems!!)
            .floatShadow(false)
            .pieRadius(
                (DisplayUtil2.getScreenWidth(ScreenUtil.getActivity(this)) / 2 -
                        ScreenUtil.dp2px(25f)) / 2
            )
            .selectListener { pieInfo: IPieInfo?, i: Int, b: Boolean ->
                onTodayPieClick(
                    pieInfoMap,
                    pieInfo as IPieInfo,
                    i,
                    b
                )
            }
        // Each chart gets its config before start is called.
        daily_compare_app_current_chart.applyConfig(config1)
        daily_compare_app_current_chart.start()
        daily_compare_app_prev_chart.applyConfig(config2)
        daily_compare_app_prev_chart.start()
        // Index 0 of each duration list is that day's longest-used app, after the descending sort.
        val prevTop = yesterdayDurations!![0]
        val currentTop = todayDurations!![0]
        // The share is taken of totalUse1, which includes the "其他" time, and cut down to a whole
        // percent. Example: 30 of 120 minutes gives "25%". %2d pads one digit to two places, so 5
        // becomes " 5%". A zero total gives NaN, and toInt turns NaN into 0.
        val prevPercent =
            String.format("%2d%%", ((prevTop.usageTime.toDouble() + 0.0) / totalUse1.toDouble() * 100).toInt())
        val currentPercent = String.format(
            "%2d%%",
            ((currentTop.usageTime.toDouble() + 0.0) / totalUse2.toDouble() * 100).toInt()
        )
        // Unlike the percentages, this text uses yesterdayTotal and todayTotal as given to the
        // label setters.
        daily_compare_app_time_txtview.text = Html.fromHtml(
            daily_compare_app_yesterday.text
                .toString() + "总共使用" + StringUtil.highlightBlue(TimeUtil.formatDuration(yesterdayTotal)) + "，其中" +
                    StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, prevTop.packageName)) +
                    "占" + StringUtil.highlightBlue(prevPercent) + "<br/>而" +
                    daily_compare_app_today.text
                        .toString() + "总共使用" + StringUtil.highlightBlue(TimeUtil.formatDuration(todayTotal)) + "，其中" +
                    StringUtil.highlightBlue(AppListHelper.getAppLabel(cardContext, currentTop.packageName)) +
                    "占" + StringUtil.highlightBlue(currentPercent)
        )
        val prevIcon = daily_compare_app_prev_app_ico
        prevIcon.setImageDrawable(AppListHelper.getAppIcon(cardContext, prevTop.packageName))
        // The view named usetime gets the percentage and the view named percent gets the minutes.
        // Integer division turns usageTime into whole minutes: 150000 gives 2.
        daily_compare_app_prev_usetime_txtview.text = prevPercent
        daily_compare_app_prev_percent_txtview.text = Html.fromHtml(
            TimeUtil.formatMinutesHtml((prevTop.usageTime / 1000 / 60).toInt())
        )
        val currentIcon = daily_compare_app_current_app_ico
        currentIcon.setImageDrawable(AppListHelper.getAppIcon(cardContext, currentTop.packageName))
        daily_compare_app_current_usetime_txtview.text = currentPercent
        daily_compare_app_current_percent_txtview.text = Html.fromHtml(
            TimeUtil.formatMinutesHtml((currentTop.usageTime / 1000 / 60).toInt())
        )
        val drawable: Drawable
        // Same direction choice as the count section, but no image is scaled here.
        if (prevTop.usageTime < currentTop.usageTime) {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_right)
        } else if (prevTop.usageTime > currentTop.usageTime) {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_left)
        } else {
            drawable = cardContext.resources.getDrawable(R.drawable.daily_img_compare_equal)
        }
        drawable.setBounds(
            0,
            0,
            ScreenUtil.dp2px(25f).toInt(),
            ScreenUtil.dp2px(24f).toInt()
        ) //必须设置图片大小，否则不显示
        daily_compare_app_inequality.setCompoundDrawables(null, null, null, drawable)
    }

    /**
     * Sets cardContext and inflates the layout into this card before anything else. Every lazy
     * view depends on that inflation. Then the category switch is bound with useAppCategory as its
     * starting state.
     */
    fun initView(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_percent, this)
        UsageStatisticsOfDayFragment.bindCategorySwitch(
            this,
            useAppCategory
        ) { b: Boolean -> this.onCategorySwitched(b) }
        refresh()
    }

    /**
     * Passes the switch state through to the listener unchanged.
     */
    private fun onCategorySwitched(time: Boolean) {
        if (time) {
            listener.onStateChanged(true)
        } else {
            listener.onStateChanged(false)
        }
    }

    /**
     * The label becomes the day name in both summary texts. totalCard becomes todayTotal, which
     * only the duration text reads.
     */
    fun setTodayLabel(label: String, totalCard: Int) {
        daily_compare_app_today.text = label
        todayTotal = totalCard
    }

    /**
     * Same as setTodayLabel, for the yesterday side.
     */
    fun setYesterdayLabel(label: String, totalCard: Int) {
        daily_compare_app_yesterday.text = label
        yesterdayTotal = totalCard
    }

    /**
     * Keeps the two days' lock-time summaries that the report hands over with the labels.
     */
    fun setLockStats(today: UsageStat?, yesterday: UsageStat?) {
        todayLockStats = today
        yesterdayLockStats = yesterday
    }

    /**
     * Does nothing here. Drawing happens only through updateData.
     */
    override fun refresh() {}
    /**
     * Returns early if either day's list is empty, leaving the earlier lists and views untouched.
     * Otherwise it copies each input into two new lists so the time order and count order can be
     * sorted separately. The lists are new, but the UsageItem objects inside them are shared with
     * the caller.
     */
    fun updateData(
        yestodayData: List<UsageItem>,
        todayData: List<UsageItem>
    ) {
        if (CollectionUtil.isEmpty(yestodayData) || CollectionUtil.isEmpty(todayData)) return
        yesterdayDurations = ArrayList<UsageItem>(yestodayData.size)
        for (i in yestodayData.indices) {
            (yesterdayDurations as ArrayList<UsageItem>).add(
                yestodayData[i]
            )
        }
        yesterdayCounts = ArrayList<UsageItem>(yestodayData.size)
        for (i in yestodayData.indices) {
            (yesterdayCounts as ArrayList<UsageItem>).add(
                yestodayData[i]
            )
        }
        todayDurations = ArrayList<UsageItem>(todayData.size)
        for (i in todayData.indices) {
            (todayDurations as ArrayList<UsageItem>).add(
                todayData[i]
            )
        }
        todayCounts = ArrayList<UsageItem>(todayData.size)
        for (i in todayData.indices) {
            (todayCounts as ArrayList<UsageItem>).add(
                todayData[i]
            )
        }
        // All four sorts are descending, so index 0 is always the day's top entry by that measure.
        Collections.sort( yesterdayDurations
        ) { usageItem1: UsageItem, usageItem2: UsageItem ->
            compareYesterdayDurations(
                usageItem1,
                usageItem2
            )
        }
        Collections.sort( todayDurations
        ) { usageItem1: UsageItem, usageItem2: UsageItem -> compareTodayDurations(usageItem1, usageItem2) }
        Collections.sort( yesterdayCounts
        ) { usageItem1: UsageItem, usageItem2: UsageItem -> compareYesterdayCounts(usageItem1, usageItem2) }
        Collections.sort( todayCounts
        ) { usageItem1: UsageItem, usageItem2: UsageItem -> compareTodayCounts(usageItem1, usageItem2) }
        // Both update methods read the sorted lists, so they must run after the sorts.
        updateDurationViews()
        updateCountViews()
    }

    /**
     * Attached to today's pie through config1. When a slice becomes selected, a toast shows its
     * name and its value turned into whole minutes by dividing by 60000. Then the slice with the
     * same desc is selected on yesterday's chart.
     */
    private fun onYesterdayPieClick(pieInfoMap: HashMap<String, SimplePieInfo>, pieInfo: IPieInfo, i: Int, b: Boolean) {
        if (b) {
            ToastUtil.show(
                pieInfo.desc + "使用" + TimeUtil.formatMinutes(
                                (pieInfo.value / 60000L).toInt()
                        )
            )
        }
        daily_compare_app_prev_chart.setSelected(pieInfoMap[pieInfo.desc], false)
    }

    /**
     * Attached to yesterday's pie through config2. It mirrors onYesterdayPieClick but selects on
     * today's chart, using today's map.
     */
    private fun onTodayPieClick(pieInfoMap: HashMap<String, SimplePieInfo>, pieInfo: IPieInfo, i: Int, b: Boolean) {
        if (b) {
            ToastUtil.show(
                pieInfo.desc + "使用" + TimeUtil.formatMinutes(
                        (pieInfo.value / 60000L).toInt()
                )
            )
        }
        daily_compare_app_current_chart.setSelected(pieInfoMap[pieInfo.desc], false)
    }

    /**
     * Negating the difference sorts in descending order. Example: counts 3 and 8 give -(3 - 8) =
     * 5, so the item with 8 comes first.
     */
    private fun compareYesterdayCounts(usageItem1: UsageItem, usageItem2: UsageItem): Int {
        return -(usageItem1.launchCount - usageItem2.launchCount)
    }

    private fun compareTodayCounts(usageItem1: UsageItem, usageItem2: UsageItem): Int {
        return -(usageItem1.launchCount - usageItem2.launchCount)
    }

    /**
     * Descending by usageTime. The Long difference is negated and then converted to Int.
     */
    private fun compareYesterdayDurations(usageItem1: UsageItem, usageItem2: UsageItem): Int {
        return (-(usageItem1.usageTime - usageItem2.usageTime)).toInt()
    }

    private fun compareTodayDurations(usageItem1: UsageItem, usageItem2: UsageItem): Int {
        return (-(usageItem1.usageTime - usageItem2.usageTime)).toInt()
    }

    /**
     * Formats the absolute value, so the left half of the mirrored axis reads like the right.
     * Example: -15 with the pattern "##'次'" prints as "15次".
     */
    class AbsoluteDecimalFormat(pattern: String) : DecimalFormat(pattern) {
        override fun format(number: Double, result: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
            return if (number >= 0) {
                super.format(number, result, fieldPosition)
            } else {
                super.format(-number, result, fieldPosition)
            }
        }

        /**
         * The same handling for whole-number values.
         */
        override fun format(number: Long, result: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
            return if (number >= 0) {
                super.format(number, result, fieldPosition)
            } else {
                super.format(-number, result, fieldPosition)
            }
        }
    }

    /**
     * Runs after all the field initializers above, so initView sees the default values.
     */
    init {
        initView(context)
    }
}
