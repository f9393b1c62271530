/*
 * Draws a card comparing today's usage with a self-discipline target and with usage from before
 * the challenge, using two rings and three HTML text blocks. bind stores the target and both usage
 * totals, and it starts the animation only when these and the config are all present.
 * startAnimation posts a ProgressAnimator, which sets up both rings once in its constructor. The
 * animator then reposts itself every 20 ms, counting the shown numbers up until each reaches its
 * final value. The running flag and the shared Handler keep at most one animator looping, and any
 * click on the card opens the daily usage statistics screen.
 */
package com.pl.getaway.advice.challenge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldoublem.ringPregressLibrary.RingProgress;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.CardUsageCompareBinding;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.DensityUtil;
import app.shared.DisplayUtil2;
import app.shared.UsageStat;
import com.ldoublem.ringPregressLibrary.OnSelectRing;
import com.ldoublem.ringPregressLibrary.Ring;

import java.util.ArrayList;
import java.util.List;

public class UsageCompareCard extends AbsFrameLayoutCard {
    /**
     * True from startAnimation until the animator finishes or reset runs; detaching clears pending
     * posts but leaves it set, so startAnimation returns early until reset is called.
     */
    private boolean running = false;
    private Handler handler = new Handler();
    private TextView primaryText;
    private TextView secondaryText;
    private TextView tertiaryText;
    private RingProgress primaryRing;
    private RingProgress secondaryRing;
    /**
     * Passed unchanged to the statistics screen opened on click.
     */
    private int tabIndex = 3;

    /**
     * Start and end color pairs for three bands used by percentToStartColor and percentToEndColor:
     * row 0 covers 0 up to 75, row 1 covers 75 up to 90, row 2 covers 90 up to 100.
     */
    private static String[][] gradientColors = new String[][]{
        {"#009688", "#009EFD"},
        {"#FDA085", "#F6D365"},
        {"#F83600", "#F9D423"},
    };
    private Context viewContext;
    private TargetSaver targetSaver;
    private UsageStat firstStats;
    private UsageStat secondStats;
    private CardUsageCompareBinding binding;

    public UsageCompareCard(Context context) {
        super(context);
        initViews(context);
        initListener();
    }

    public UsageCompareCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initListener();
    }

    public UsageCompareCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        initListener();
    }

    /**
     * As an inner class it reads the card's fields in its field initializers during construction,
     * so targetSaver, firstStats and secondStats must already be set, which bind does before
     * startAnimation; durations split into hours and leftover minutes, so 95 minutes gives 1 and
     * 35.
     */
    public class ProgressAnimator implements Runnable{
        private long selfHours = targetSaver.getSelfDisciplineMillis() / DateUtils.HOUR_IN_MILLIS;
        private long selfMinutes = (targetSaver.getSelfDisciplineMillis() - selfHours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        private long firstHours = firstStats.totalTime / DateUtils.HOUR_IN_MILLIS;
        private long firstMinutes = (firstStats.totalTime - firstHours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        private long secondHours = secondStats.totalTime / DateUtils.HOUR_IN_MILLIS;
        private long secondMinutes = (secondStats.totalTime - secondHours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        private double selfPercent;
        private double secondPercent;
        private double shownSelfPercent;
        private long shownSelfHoursFloat;
        private double shownSecondPercent;
        private long shownSecondHours;
        private long shownSelfMinutes;
        private long shownSelfHours;
        private long selfHourStep;
        private long secondHourStep;
        private double percentStep;
        private long minuteStep;
        private String selfRingEndColor;
        private String selfTextColor;
        private String selfTextColorCurrent;
        private String secondTextColor;
        private String secondRingEndColor;
        private boolean isOverTarget;
        public ProgressAnimator(){

            //今天使用时长是否超出自律目标
            isOverTarget = targetSaver.getSelfDisciplineMillis() < secondStats.totalTime;
            // selfPercent is the gap between today's usage and the target as a percent of the
            // target, and it is never negative: 90 minutes against 120 gives 30*100/120 = 25
            // remaining, and 150 against 120 gives 25 over.
            long bigger = isOverTarget ? secondStats.totalTime : targetSaver.getSelfDisciplineMillis();
            long smaller = isOverTarget ? targetSaver.getSelfDisciplineMillis() : secondStats.totalTime;
            selfPercent = (double) (bigger - smaller) * 100 / targetSaver.getSelfDisciplineMillis() ;
            // Today's usage relative to the pre-challenge total; a zero pre-challenge total makes
            // this double division infinite, which the color helpers treat as 100 or more, and it
            // becomes 999 only after the colors are picked.
            secondPercent = (double) secondStats.totalTime * 100 / firstStats.totalTime;
            // Per-frame increments for the whole-percent counters: 26 above 80 percent, 2 above
            // 40, else 1, so a value of 25 takes 25 frames and 999 takes 39.
            selfHourStep = (Math.abs(selfPercent) > 80) ? 26 : (Math.abs(selfPercent) > 40 ? 2 : 1);
            secondHourStep = (Math.abs(secondPercent) > 80) ? 26 : (Math.abs(secondPercent) > 40 ? 2 : 1);
            percentStep = 0.1;
            minuteStep = secondMinutes > 40 ? 2 : 1;
            //百分比折算百分比颜色
            selfRingEndColor = percentToStartColor(isOverTarget ? 100 : 100 - selfPercent);
            selfTextColor = percentToEndColor(isOverTarget ? 100 : 100 - selfPercent);
            selfTextColorCurrent = selfRingEndColor;
            secondTextColor = percentToStartColor(secondPercent);
            secondRingEndColor = percentToEndColor(secondPercent);

            //使用百分比环
            primaryRing.setSweepAngle(270);
            primaryRing
                .setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            primaryRing.setCorner(true);
            primaryRing.setOnSelectRing(new OnSelectRing() {
            });

            // The ring value is capped at 100 while the text still counts up to the full percent.
            Ring runningRing = new Ring((int) (selfPercent > 100 ? 100 : selfPercent), "", "", Color.parseColor(selfRingEndColor), Color.parseColor(selfTextColor));
            List<Ring> runningRingList = new ArrayList<>();
            runningRingList.add(runningRing);
            primaryRing.setData(runningRingList, 1000);

            //对比百分比环
            secondaryRing.setSweepAngle(270);
            secondaryRing
                .setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            secondaryRing.setCorner(true);
            secondaryRing.setOnSelectRing(new OnSelectRing() {
            });
            if (Double.isInfinite(secondPercent)){
                secondPercent = 999;
            }
            Ring compareRing = new Ring((int) (secondPercent > 100 ? 100 : secondPercent), "", "", Color.parseColor(secondTextColor), Color.parseColor(secondRingEndColor));
            List<Ring> compareRingList = new ArrayList<>();
            compareRingList.add(compareRing);
            secondaryRing.setData(compareRingList, 1000);
        }

        @Override
        public void run() {
            // Starts true, and any counter still below its final value clears it, so the loop
            // stops in the first frame where all six counters are clamped; the slowest counter
            // sets the length.
            boolean overTime = true;

            // Hours and minutes count up to today's usage, not to the target.
            shownSelfHours++;
            if (shownSelfHours > secondHours){
                shownSelfHours = secondHours;
            }else {
                overTime = false;
            }

            shownSelfMinutes += minuteStep;
            if (shownSelfMinutes > secondMinutes){
                shownSelfMinutes = secondMinutes;
            }else {
                overTime = false;
            }
            // The percent shows as an integer part counted here plus a fraction counted below in
            // 0.1 steps and printed as one digit, so 25.34 shows as 25.3.
            shownSelfHoursFloat += selfHourStep;
            if (shownSelfHoursFloat > selfPercent){
                shownSelfHoursFloat = (long) selfPercent;
            }else {
                overTime = false;
            }
            shownSelfPercent += percentStep;
            if (shownSelfPercent > selfPercent - (long) selfPercent){
                shownSelfPercent = selfPercent - (long) selfPercent;
            }else {
                overTime = false;
            }
            shownSecondHours += secondHourStep;
            if (shownSecondHours > secondPercent){
                shownSecondHours = (long) secondPercent;
            }else {
                overTime = false;
            }
            shownSecondPercent += percentStep;
            if (shownSecondPercent > secondPercent - (long) secondPercent){
                shownSecondPercent = secondPercent - (long) secondPercent;
            }else {
                overTime = false;
            }
            // The top text shows today's counted usage and leaves out the hour part while it is
            // zero.
            StringBuilder ringText = new StringBuilder("<font size=33 color=\"" + selfTextColorCurrent + "\">");
            ringText.append(shownSelfHours == 0 ? "" : "<b><big><big><big><big><big>" + shownSelfHours + "</big></big></big></big></big></b>时");
            ringText.append("<b><big><big><big><big><big>" + shownSelfMinutes + "</big></big></big></big></big></b>分").append("</font>");
            primaryText.setText(Html.fromHtml(ringText.toString()));
            binding.useTodayTitle.setText("已使用");
            StringBuilder primaryCenterText = new StringBuilder();
            // The middle text shows the gap to the target over the target duration, and its title
            // switches between over target and remaining.
            primaryCenterText.append("<br/>")
                .append("<font size=33 color=\"" + selfRingEndColor + "\"><b><big><big><big>")
                .append(shownSelfHoursFloat).append(".").append((int) (shownSelfPercent * 10)).append("</big></big></big></b>%</font>")
                .append("<br/>")
                .append("/").append(selfHours == 0 ? "" : selfHours + "时").append(selfMinutes).append("分");
            secondaryText.setText(Html.fromHtml(primaryCenterText.toString()));
            binding.usePercentTitle.setText(isOverTarget ? "超出目标" : "目标剩余");
            StringBuilder secondaryCenterText = new StringBuilder();
            // The bottom text shows today's usage as a percent of the pre-challenge total, over
            // that total.
            secondaryCenterText.append("<br/>")
                .append("<font size=33 color=\"" + secondTextColor + "\"><b><big><big><big>")

                .append(shownSecondHours).append(".").append((int) (shownSecondPercent * 10)).append("</big></big></big></b>%</font>")
                .append("<br/>")
                .append("/").append(firstHours == 0 ? "" : firstHours + "时").append(firstMinutes).append("分");
            tertiaryText.setText(Html.fromHtml(secondaryCenterText.toString()));
            binding.downPercentTitle.setText("对比挑战前");
            //跑完全程
            if (overTime){
                running = false;
            }else {
                handler.postDelayed(this, 20);
            }
        }
    }

    /**
     * Maps a percent to a ring start color: 100 and above gets one fixed color, lower bands take
     * the first entry of their gradientColors row, and negative values or NaN fall through to
     * black because NaN fails every comparison.
     */
    public static String percentToStartColor(double percent){
        if (percent >= 100){
            return "#E6421A";
        }
        if (percent >= 90){
            return gradientColors[2][0];
        }
        if (percent >= 75){
            return gradientColors[1][0];
        }
        if (percent >= 0){
            return gradientColors[0][0];
        }
        return "#000000";
    }

    /**
     * Uses the same bands as percentToStartColor but returns the second entry of each row.
     */
    public static String percentToEndColor(double percent){
        if (percent >= 100){
            return "#E6421A";
        }
        if (percent >= 90){
            return gradientColors[2][1];
        }
        if (percent >= 75){
            return gradientColors[1][1];
        }
        if (percent >= 0){
            return gradientColors[0][1];
        }
        return "#000000";
    }

    /**
     * Every click target set in initListener ends here.
     */
    private void onStatisticsClick(View v) {
        Analytics.onEvent("click_challenge_state_usage");
        UsageStatisticsOfDayActivity.launch(viewContext, true, tabIndex);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending animator posts so no frame runs against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refresh() {
    }

    // Nothing to release.
    public void release() {
    }

    /**
     * Removing older posts before the 200 ms post leaves only the new animator, whose constructor
     * updates the rings at once.
     */
    public void startAnimation() {
        if (running)
            return;
        running = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ProgressAnimator(), 200);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.statistics_title)).setText(title);
    }

    public void initViews(Context context) {
        viewContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this card; each view field below is read from this
        // binding.
        binding = CardUsageCompareBinding.inflate(inflater, this, true);
        primaryText = binding.useToday;
        secondaryText = binding.usePercent;
        primaryRing = binding.usePercentProcess;
        tertiaryText = binding.downPercent;
        secondaryRing = binding.oldPercentProcess;
        int screenWidth = DisplayUtil2.getScreenWidth(DensityUtil.getActivity(this));
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) binding.todayTitleLayout.getLayoutParams();
        // Pulls the title row up by a share of the screen width: 1080 px gives 1080*0.29/3/2 =
        // 52.2, which becomes -52.
        linearLayoutParams.topMargin = (int) -(screenWidth * 0.29 / 3 / 2);
    }

    /**
     * The constructors already inflate the card, so a later call keeps the views bound then.
     */
    public void initView() {
        if (binding == null) {
            initViews(getContext());
        }
    }

    /**
     * Every ring, every text and the card itself send clicks to onStatisticsClick, which logs an
     * event and opens the daily statistics screen.
     */
    public void initListener() {
        View.OnClickListener onClickListener = this::onStatisticsClick;
        binding.oldPercentProcess.setOnClickListener(onClickListener);
        binding.usePercentProcess.setOnClickListener(onClickListener);
        binding.usePercent.setOnClickListener(onClickListener);
        binding.downPercent.setOnClickListener(onClickListener);
        binding.useToday.setOnClickListener(onClickListener);
        this.setOnClickListener(onClickListener);
        this.setOnClickListener(onClickListener);
    }

    /**
     * Stops the loop and restores placeholder text; the rings keep their last data, and clearing
     * running lets the next bind animate again.
     */
    public void reset(){
        running = false;
        handler.removeCallbacksAndMessages(null);
        primaryText.setText(R.string.card_title_statistics);
        secondaryText.setText(R.string.card_title_statistics);
        tertiaryText.setText(R.string.card_title_statistics);
    }

    /**
     * The fields are stored even when some are null, but the animation starts only when all four
     * arguments are present; config is used only for that check.
     */
    public void bind(SelfDisciplineChallengeConfig config, TargetSaver targetSaver, UsageStat firstStats, UsageStat secondStats){
        this.targetSaver = targetSaver;
        this.firstStats = firstStats;
        this.secondStats = secondStats;
        if (config != null && targetSaver != null && firstStats != null && secondStats != null){
            startAnimation();
        }
    }
}
