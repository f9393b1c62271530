/*
 * A card that shows yesterday's and today's labels and animates five stamp views onto today's
 * side. startAnimation hides the stamps and places them right to left with random jitter. It then
 * fades each one in at double size with a 100 ms stagger, and all of them shrink back together.
 * The last stamp's animator listener clears alreadyStart so the sequence can be played again. The
 * date setters only fill the two text views.
 */
package com.pl.getaway.component.Activity.statistics

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import app.shared.CallableTask
import app.shared.DensityUtil
import app.shared.DisplayUtil2
import app.shared.Logger
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R
import kotlin.random.Random

class ReportEvaluationCard : AbsFrameLayoutCard {

    /**
     * Set to true by startAnimation so repeated calls do nothing, and set back to false only by
     * the last stamp's end or cancel callback.
     */
    var alreadyStart = false
    /**
     * The lookups are lazy so findViewById runs on first use, after initView has inflated the
     * layout.
     */
    val daily_compare_current_stamp_1: View by lazy { findViewById<View>(R.id.daily_compare_current_stamp1) }
    val daily_compare_current_stamp_2: View by lazy { findViewById<View>(R.id.daily_compare_current_stamp2) }
    val daily_compare_current_stamp_3: View by lazy { findViewById<View>(R.id.daily_compare_current_stamp3) }
    val daily_compare_current_stamp_4: View by lazy { findViewById<View>(R.id.daily_compare_current_stamp4) }
    val daily_compare_current_stamp_5: View by lazy { findViewById<View>(R.id.daily_compare_current_stamp5) }
    val daily_compare_prev: TextView by lazy { findViewById<TextView>(R.id.daily_compare_prev) }
    val daily_compare_current: TextView by lazy { findViewById<TextView>(R.id.daily_compare_current) }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    fun initView(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_report_evaluation, this, true)
        this.refresh()
    }

    /**
     * The view's parent must be a RelativeLayout, or the cast throws. The right and bottom margins
     * are reset to zero.
     */
    fun setViewMargins(view: View, leftMargin: Int, topMargin: Int) {
        val layoutParams =
            view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(leftMargin, topMargin, 0, 0)
    }

    fun startAnimation() {
        if (alreadyStart)
            return
        Logger.d("ReportEvaluationCard", "startAnim")
        alreadyStart = true
        // The stamps are hidden first, so none shows at its new position before its own fade-in
        // begins.
        daily_compare_current_stamp_1.visibility = View.GONE
        daily_compare_current_stamp_2.visibility = View.GONE
        daily_compare_current_stamp_3.visibility = View.GONE
        daily_compare_current_stamp_4.visibility = View.GONE
        daily_compare_current_stamp_5.visibility = View.GONE
        val stampList = listOf(
            daily_compare_current_stamp_1, daily_compare_current_stamp_2,
            daily_compare_current_stamp_3, daily_compare_current_stamp_4, daily_compare_current_stamp_5
        )
        val stampWidth = DensityUtil.dpToPx(48f).toInt()
        val stampHeight = DensityUtil.dpToPx(24f).toInt()
        // 根据屏幕宽度更改印章宽度列间距
        val screenWidth = DisplayUtil2.getScreenWidth(DensityUtil.getActivity(cardContext))
        val canUseWidth = screenWidth.toFloat() - DensityUtil.dpToPx(48f) //48dp的padding
        // For example, at a density of 3 and a 1080 px wide screen, stampWidth is 144 and
        // canUseWidth is 936, which is below 1440. That gives stampSpace = (144 - 93.6).toInt() =
        // 50. Wider screens get a fixed 20dp instead. Random.nextInt needs stampSpace to be above
        // zero.
        val stampSpace = if (canUseWidth < stampWidth * 10) {
            (stampWidth - (canUseWidth / 10)).toInt()
        } else DensityUtil.dpToPx(20f).toInt()
        val xMarginOffset = DensityUtil.dpToPx(36f).toInt()
        // 随机偏移印章位置
        var xMargin = screenWidth - xMarginOffset - Random.nextInt(stampSpace)
        // Each step moves left by stampWidth + stampSpace/5 minus a random value below stampSpace.
        // With the numbers above, a step is 105 to 154 px. stamp_1 ends up rightmost and stamp_5
        // leftmost, each with a random top offset below stampHeight.
        stampList.forEach {
            xMargin -= (stampWidth + stampSpace / 5 - Random.nextInt(stampSpace))
            setViewMargins(it, xMargin, topMargin = Random.nextInt(stampHeight))
        }
        // The animation runs from the leftmost stamp to the rightmost, 100 ms apart, and the last
        // one uses the variant with a listener.
        animateStamp(daily_compare_current_stamp_5, 0L)
        animateStamp(daily_compare_current_stamp_4, 100L)
        animateStamp(daily_compare_current_stamp_3, 200L)
        animateStamp(daily_compare_current_stamp_2, 300L)
        animateLastStamp(daily_compare_current_stamp_1, 400L)
    }

    /**
     * Each stamp starts at twice its size and fully transparent, fades in over 300 ms after its
     * delay, and then hands off to scaleStamp.
     */
    fun animateStamp(targetView: View, delay: Long) {
        targetView.visibility = View.VISIBLE
        targetView.scaleX = 2f
        targetView.scaleY = 2f
        targetView.alpha = 0f // 初始时完全透明

        targetView.animate()
            .alpha(1f)
            .setStartDelay(delay)
            .setDuration(300)
            .withEndAction {
                scaleStamp(targetView, delay)
            }
            .start()
    }

    /**
     * The 700 - delay start delay lines up every stamp. A fade ends at delay + 300, so every
     * shrink starts 1000 ms after startAnimation and ends at 1500 ms.
     */
    private fun scaleStamp(targetView: View, delay: Long) {
        targetView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(700 - delay)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(500)
            .start()
    }

    /**
     * Same fade-in as animateStamp, but it chains to finishLastStamp, which carries the listener
     * that ends the sequence.
     */
    fun animateLastStamp(targetView: View, delay: Long) {
        targetView.visibility = View.VISIBLE
        targetView.scaleX = 2f
        targetView.scaleY = 2f
        targetView.alpha = 0f // 初始时完全透明

        targetView.animate()
            .alpha(1f)
            .setStartDelay(delay)
            .setDuration(300)
            .withEndAction {
                finishLastStamp(targetView, delay)
            }
            .start()
    }

    /**
     * Uses the same 700 - delay timing, so this stamp shrinks together with the others. Its
     * listener resets alreadyStart on end or cancel.
     */
    private fun finishLastStamp(targetView: View, delay: Long) {
        targetView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(700 - delay)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d("ReportEvaluationCard", "onAnimationEnd")
                    alreadyStart = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    Logger.d("ReportEvaluationCard", "onAnimationCancel")
                    alreadyStart = false
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            .start()
    }

    /**
     * Any tap on the card runs func0.
     */
    fun setShareClickListener(func0: CallableTask<Void?>) {
        setOnClickListener { v -> func0.call() }
    }

    override fun refresh() {

    }

    /**
     * Fills the label for the current day.
     */
    fun setTodayDate(todayDate: String) {
        daily_compare_current.text = todayDate
    }

    /**
     * Fills the label for the previous day.
     */
    fun setYestodayDate(yesterdayDate: String) {
        daily_compare_prev.text = yesterdayDate
    }
}
