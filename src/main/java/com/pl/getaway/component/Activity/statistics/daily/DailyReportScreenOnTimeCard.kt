/*
 * Shows a card that compares unlock counts for two dates, with labels, two phone icons, a
 * proportional progress bar and an HTML summary line. All three constructors inflate the layout
 * through initView, and the views are then reached through lazy lookups. The date setters should
 * run before showComparison, because showComparison copies the text already in both date labels
 * into its summary.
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
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.StringUtil

/**
 * 日报卡片
 */

class DailyReportScreenOnTimeCard : AbsFrameLayoutCard {
    /**
     * Each view is looked up on first access and then cached, so the first access must come after
     * initView has inflated the layout.
     */
    val daily_compare_prev_time_under by lazy {
        findViewById<View>(R.id.daily_compare_prev_time_under)
    }
    val daily_compare_current_time_under by lazy {
        findViewById<ImageView>(R.id.daily_compare_current_time_under)
    }
    val daily_compare_scr_on_prev by lazy {
        findViewById<ImageView>(R.id.daily_compare_scr_on_prev)
    }
    val daily_compare_scr_on_current by lazy {
        findViewById<ImageView>(R.id.daily_compare_scr_on_current)
    }
    val daily_compare_scr_on_progress by lazy {
        findViewById<ProgressBar>(R.id.daily_compare_scr_on_progress)
    }
    val daily_compare_scr_on_title by lazy {
        findViewById<TextView>(R.id.daily_compare_scr_on_title)
    }
    val daily_compare_scr_on_txtview_current by lazy {
        findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current)
    }
    val daily_compare_scr_on_txtview_current_times by lazy {
        findViewById<TextView>(R.id.daily_compare_scr_on_txtview_current_times)
    }
    val daily_compare_scr_on_txtview_prev by lazy {
        findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev)
    }
    val daily_compare_scr_on_txtview_prev_times by lazy {
        findViewById<TextView>(R.id.daily_compare_scr_on_txtview_prev_times)
    }

    fun setTodayDate(date: String) {
        daily_compare_scr_on_txtview_current.text = date
    }

    fun setYestodayDate(date: String) {
        daily_compare_scr_on_txtview_prev.text = date
    }

    /**
     * 展示和昨天的比较，具体到解锁次数
     */
    fun showComparison(prevTime: Int, curTime: Int) {
        daily_compare_scr_on_txtview_prev_times.text = prevTime.toString()
        daily_compare_scr_on_txtview_current_times.text = curTime.toString()

        // The bar splits the sum of both counts, filled to the earlier count's share: prev 30 and
        // cur 10 give max 40 and progress 30. With both counts at zero, the max is 0.
        daily_compare_scr_on_progress.max = prevTime + curTime
        daily_compare_scr_on_progress.progress = prevTime

        val sb = StringBuilder()
        // The summary opens with whatever the current date label holds, so setTodayDate has to be
        // called first.
        sb.append(daily_compare_scr_on_txtview_current.text)
        sb.append("总共解锁" + StringUtil.highlightBrown("${curTime}次"))

        // Both markers are hidden first, so a repeated call leaves visible only the marker chosen
        // further down.
        daily_compare_prev_time_under.visibility = View.INVISIBLE
        daily_compare_current_time_under.visibility = View.INVISIBLE
        // The comparison sentence is added only when prevTime is positive, which also keeps the
        // percentage divisions below from dividing by zero.
        if (prevTime > 0) {
            sb.append("<br/>")
            if (prevTime > curTime) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_small)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_big)
                sb.append("比")
                sb.append(daily_compare_scr_on_txtview_prev.text)
                // The percentage is truncated toward zero: prev 30 and cur 20 give 10/30*100 =
                // 33.3, shown as 33%. The "%%" prints a literal percent sign.
                sb.append(StringUtil.highlightBrown(String.format("减少了%d%%", ((0.0 + prevTime - curTime) / prevTime * 100).toInt())))
                sb.append("，好样的")
            } else if (curTime > prevTime) {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_big)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_small)
                sb.append("比")
                sb.append(daily_compare_scr_on_txtview_prev.text)
                // An increase can go past 100: prev 10 and cur 25 give 150%.
                sb.append(StringUtil.highlightBrown(String.format("增加了%d%%", ((curTime + 0.0 - prevTime) / prevTime * 100).toInt())))
                sb.append("，还需加油哦")
            } else {
                daily_compare_scr_on_current.setImageResource(R.drawable.daily_phone_small)
                daily_compare_scr_on_prev.setImageResource(R.drawable.daily_phone_small)
                sb.append("和")
                sb.append(daily_compare_scr_on_txtview_prev.text)
                sb.append("保持一致，请继续努力")
            }
        }

        // The marker is picked separately from the prevTime > 0 check. Prev 0 and cur 5 still show
        // the earlier day's marker, even though no comparison sentence was written.
        if (prevTime > curTime) {
            daily_compare_current_time_under.visibility = View.VISIBLE
        } else if (curTime > prevTime) {
            daily_compare_prev_time_under.visibility = View.VISIBLE
        }
        // Html.fromHtml parses the built string, so the <br/> break renders as a line break.
        daily_compare_scr_on_title.text =
            Html.fromHtml(sb.toString())
    }

    /**
     * Every constructor runs initView after super, so the layout exists once construction ends.
     */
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
     * Stores the context in mContext, inflates the layout with this card as its parent, then calls
     * refresh.
     */
    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.view_daily_compare_scr_on, this)
        refresh()
    }

    /**
     * refresh does nothing here, so after inflation the views keep their layout defaults until the
     * setters run.
     */
    override fun refresh() {
    }
}
