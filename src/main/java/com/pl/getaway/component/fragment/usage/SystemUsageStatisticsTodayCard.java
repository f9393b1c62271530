/*
 * Shows today's usage figures on a card, counting up from zero to hours and minutes of use, app
 * launches and unlocks, with 2 passed as the source argument to every query, refresh request and
 * launched screen, and a title naming system data. refresh, run on attach and after the update
 * button, loads a UsageStat on an io thread, adds the punish count and returns to the main thread.
 * onUsageStatLoaded stores the result and startAnimation starts a CountingRunnable that redraws
 * the texts every 20 ms until they match. The animating flag links both halves: no load passes
 * while counting runs, and detaching resets it.
 */
package com.pl.getaway.component.fragment.usage;

import java.util.concurrent.TimeUnit;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.usage.SelectAppToShowActivity;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.Analytics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.RxInit;
import io.reactivex.Observable;
import app.shared.StatisticsQuery;
import app.shared.StatsRefresher;
import app.shared.UsageStat;

public class SystemUsageStatisticsTodayCard extends AbsFrameLayoutCard {
    public Context context;

    public TextView useTodayText;
    public TextView punishTodayText;
    public TextView unlockTodayText;
    public ImageButton updateButton;
    /**
     * Set by startAnimation and cleared by the last counting tick or by detaching; while set,
     * loads are filtered out and startAnimation does nothing.
     */
    public boolean animating = false;
    public UsageStat usageStat;
    /**
     * Subscriptions from loadStatistics, cleared on detach so that no result arrives for a removed
     * view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Runs the counting ticks on the looper of the thread that created the view, where its
     * TextViews may be updated.
     */
    public Handler handler = new Handler();

    /**
     * Ignores its Boolean, which is only the animating value carried through the chain.
     */
    private UsageStat queryUsageStat(Boolean aBoolean) throws Exception {
        return StatisticsQuery.queryToday(UsageWhiteListSaver.getLocalUsageWhiteListWithMember(), 2);
    }

    /**
     * Mutates and returns the same UsageStat, adding today's punish count.
     */
    public static UsageStat fillPunishCount(UsageStat usageStat) throws Exception {
        usageStat.punishCount = PunishStatisticsSaver.getTodayPunishCount();
        return usageStat;
    }

    private void onUsageStatLoaded(UsageStat usageStat) {
        this.usageStat = usageStat;
        startAnimation();
    }

    /**
     * Passes the value only when animating was false.
     */
    public static boolean isFalse(Boolean aBoolean) throws Exception {
        return !aBoolean;
    }

    public void loadStatistics() {
        StatsRefresher.refresh();
        // The animating value is captured when just() runs, not when the filter runs; a load that
        // slips in just before counting starts still delivers, and startAnimation then drops it.
        // The query runs on an io thread, the result is observed on the main thread, and the
        // disposable given to the second callback is added to disposables.
        Observable.just(animating).filter(SystemUsageStatisticsTodayCard::isFalse).subscribeOn(Schedulers.io()).map(this::queryUsageStat).map(SystemUsageStatisticsTodayCard::fillPunishCount).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.createWithMessage(this::onUsageStatLoaded,
                (disposable, message) -> disposables.add(disposable)
        ));
    }

    private void onCardClick(View view) {
        UsageStatisticsOfDayActivity.launch(context, true, 2);
    }

    private void onCheckDayClick(View view) {
        UsageStatisticsOfDayActivity.launch(context, true, 2);
    }

    private void onCheckAppClick(View view) {
        SelectAppToShowActivity.launch(context, true, 2, null);
    }

    public SystemUsageStatisticsTodayCard(Context context) {
        super(context);
        initView(context);
    }

    public SystemUsageStatisticsTodayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SystemUsageStatisticsTodayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads on every attach.
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops an in-flight load from reaching onUsageStatLoaded after detach.
        disposables.clear();
        // The runnable removed below can no longer clear this flag itself, so without this reset
        // the card would refuse every later load.
        animating = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refresh() {
        loadStatistics();
    }

    public void startAnimation() {
        if (animating)
            return;
        animating = true;
        // Discards queued ticks; counting begins 200 ms after the data arrives.
        handler.removeCallbacksAndMessages(null);
        // usageStat must already be set, because CountingRunnable reads it in its field
        // initialisers.
        handler.postDelayed(new CountingRunnable(), 200);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_usage_statics, this);
        ((TextView) findViewById(R.id.statistics_title)).setText("今日统计（系统数据）");
        useTodayText = (TextView) findViewById(R.id.statistics_use_today);
        punishTodayText = (TextView) findViewById(R.id.statistics_punish_today);
        unlockTodayText = (TextView) findViewById(R.id.statistics_unlock_today);
        updateButton = (ImageButton) findViewById(R.id.update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waits for the first item from RxInit.source plus one second before reloading,
                // while requestRefresh below runs immediately; the analytics event fires only with
                // the reload.
                RxInit.source.delay(1L, TimeUnit.SECONDS).take(1L).subscribe(value -> {
                    loadStatistics();
                    Analytics.onEvent("click_statistic_card_update");
                });
                StatisticsQuery.requestRefresh(2);
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts context to BaseActivity, so building this card with any other context
                // makes the help click throw ClassCastException.
                GuideUtil.showMessageWithOptions((BaseActivity) context, "使用统计", "这里的使用时间，是全天所有使用手机的时间，" +
                        "包括了监督任务的玩机时间和屏保中的时间，比监督统计中的时间更长\n" +
                        "由于需要兼顾耗电和准确度，统计可能存在误差，结果仅供参考。\n" +
                        "使用时间的统计排除掉了一部分干扰数据，可能跟全天监督的总时间有一些出入。\n" +
                        "如果结果误差很大，请检测系统设置，保证手机控能在后台运行", context.getString(R.string.query_word_usage));
            }
        });
        setOnClickListener(this::onCardClick);
        findViewById(R.id.check_usage_of_day).setOnClickListener(this::onCheckDayClick);
        findViewById(R.id.check_usage_of_app).setOnClickListener(this::onCheckAppClick);
    }

    // Counts the shown values up step by step until they reach today's totals.
    public class CountingRunnable implements Runnable {
        private long shownHours = 0;
        private long shownMinutes = 0;
        private long shownApps = 0;
        private long shownUnlocks = 0;
        /**
         * Splits totalTime, taken as milliseconds, into whole hours and leftover minutes:
         * 10,200,000 ms gives 2 hours and (10,200,000 − 7,200,000) / 60,000 = 50 minutes.
         */
        private long totalHours = usageStat.totalTime / (1000 * 60 * 60);
        private long remainderMinutes = (usageStat.totalTime - totalHours * 1000 * 60 * 60) / (1000 * 60);
        /**
         * 50 unlocks step by 2 and finish on tick 25; above 60, the step becomes 3.
         */
        private long unlockStep = usageStat.unlockCount > 60 ? 3 : 2;
        /**
         * With 50 leftover minutes the step is 2, so minutes finish on tick 25.
         */
        private long minuteStep = remainderMinutes <= 40 ? 1 : 2;
        /**
         * 35 launches give 35 / 40 = 0, so the step falls back to 1 and the count takes 35 ticks.
         */
        private long appStep = usageStat.launchCount / 40 > 0 ? (usageStat.launchCount / 40) : 1;
        /**
         * Picks the first colour below 2 hours, 100 launches or 100 unlocks and the second colour
         * otherwise; 10,200,000 ms takes the second colour, and 35 launches take the first.
         */
        private String usageColor = usageStat.totalTime < 2 * 60 * 60 * 1000 ? "#009688" : "#ff5435";
        private String appColor = usageStat.launchCount < 100 ? "#009688" : "#ff5435";
        private String unlockColor = usageStat.unlockCount < 100 ? "#009688" : "#ff5435";

        @Override
        public void run() {
            // Every counter steps up and is capped at its total, so it stops exactly on that
            // total; a zero total is bumped and capped straight back to zero.
            if (++shownHours > totalHours)
                shownHours = totalHours;
            if ((shownMinutes += minuteStep) > remainderMinutes)
                shownMinutes = remainderMinutes;
            if ((shownApps += appStep) > usageStat.launchCount)
                shownApps = usageStat.launchCount;
            if ((shownUnlocks += unlockStep) > usageStat.unlockCount)
                shownUnlocks = usageStat.unlockCount;
            useTodayText.setText(Html.fromHtml("使用手机<br/><font size=33 color=\"" + (usageColor) + "\"><b><big><big><big><big>" + shownHours + "</big></big></big></big></b>小时" +
                    "<b>" +
                    "<big><big><big><big>" + shownMinutes + "</big></big></big></big></b>分" +
                    "</font>"));
            punishTodayText.setText(Html.fromHtml("使用应用<br/><font size=33 color=\"" + (appColor) + "\"><b><big><big><big><big>" + shownApps + "</big></big></big></big></b>次" + "</font>"));
            unlockTodayText.setText(Html.fromHtml("解锁手机<br/><font size=33 color=\"" + (unlockColor) + "\"><b><big><big><big><big>" + shownUnlocks + "</big></big></big></big></b>次" + "</font>"));
            // Repeats every 20 ms until all four counters match; with the figures above, the 35
            // launches need the most ticks, so counting ends on tick 35.
            if (shownHours == totalHours && shownMinutes == remainderMinutes && shownApps == usageStat.launchCount && shownUnlocks == usageStat.unlockCount) {
                animating = false;
            } else
                handler.postDelayed(this, 20);
        }
    }
}
