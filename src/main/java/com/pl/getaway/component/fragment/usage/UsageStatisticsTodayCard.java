/*
 * Displays a card with three counters for phone usage time, app launches and unlocks.
 * loadStatistics queries a UsageStat on an io thread using the usage white list and the day count,
 * adds today's punish count, and passes the result on the main thread to applyUsageWrapper.
 * setUsageWrapper lets a caller supply a UsageStat directly instead. Either way,
 * startCountAnimation posts a StatisticsAnimator on the shared Handler, which counts each figure
 * up to its target and colours it by its ratio to a threshold. The animating flag, disposables and
 * handler are shared state, and reset and onDetachedFromWindow clear them so a later load can
 * start again.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.graphics.Color;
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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import app.shared.Analytics;
import app.shared.AppDatabase;
import app.shared.StatisticsQuery;
import app.shared.UsageStat;

public class UsageStatisticsTodayCard extends AbsFrameLayoutCard {
    public Context context;
    public TextView usageTimeText;
    public TextView appUseText;
    public TextView unlockCountText;
    public ImageButton updateButton;
    public UsageStat usageWrapper;
    public boolean animating = false;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Handler handler = new Handler();
    /**
     * Day count passed to the usage query, to the cache clear and to every activity the card
     * launches.
     */
    public int days = 3;
    /**
     * Once disableUpdate sets this, loadStatistics returns at once, so figures can only arrive
     * through setUsageWrapper.
     */
    public boolean disabled;
    /**
     * Two hours in milliseconds (7,200,000); usage time at or above it gets the top colour.
     */
    public long timeThreshold = 2 * 60 * 60 * 1000;
    /**
     * Evaluates to 100; launchCount is coloured as a percentage of this.
     */
    public int appThreshold = 2 * 100 / 2;
    public int unlockThreshold = 2 * 100 / 2;

    public UsageStatisticsTodayCard(Context context) {
        super(context);
        initView(context);
    }

    public UsageStatisticsTodayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UsageStatisticsTodayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void openUsageOfDay(View view) {
        UsageStatisticsOfDayActivity.launch(context, true, days);
    }

    private void openUsageOfDayDetail(View view) {
        UsageStatisticsOfDayActivity.launch(context, true, days);
    }

    private void openAppUsage(View view) {
        SelectAppToShowActivity.launch(context, true, days, null);
    }

    /**
     * Nothing loads in the layout editor or after disableUpdate. The filter reads animating once,
     * at call time, so a call made during an animation emits nothing and runs no query.
     */
    public void loadStatistics() {
        if (disabled) {
            return;
        }
        if (isInEditMode()) {
            return;
        }
        AppDatabase.ensureInit();
        // Skip loading while the count animation is still running
        Observable.just(animating)
                .filter(aBoolean -> !aBoolean)
                .subscribeOn(Schedulers.io())
                .map(this::loadUsageWrapper)
                .map(UsageStatisticsTodayCard::fillPunishCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createWithMessage(this::applyUsageWrapper, (subscription, s) -> disposables.add(subscription)));
    }

    /**
     * The Boolean is the filtered animating flag and is ignored; the result depends only on the
     * white list and days.
     */
    private UsageStat loadUsageWrapper(Boolean statisticsThisPermission) throws Exception {
        return StatisticsQuery.queryUsage(UsageWhiteListSaver.getLocalUsageWhiteListWithMember(), days);
    }

    /**
     * Static so the pipeline can use it as a method reference; it writes today's punish count into
     * the given wrapper and returns that same object.
     */
    public static UsageStat fillPunishCount(UsageStat wrapper) throws Exception {
        wrapper.punishCount = PunishStatisticsSaver.getTodayPunishCount();
        return wrapper;
    }

    private void applyUsageWrapper(UsageStat wrapper) {
        usageWrapper = wrapper;
        startCountAnimation();
    }

    /**
     * Cancels pending loads and animation frames, then puts the title string back into all three
     * counters; clearing animating lets the next startCountAnimation run.
     */
    public void reset() {
        animating = false;
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        usageTimeText.setText(R.string.card_title_statistics);
        appUseText.setText(R.string.card_title_statistics);
        unlockCountText.setText(R.string.card_title_statistics);
    }

    public void disableUpdate() {
        disabled = true;
        updateButton.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing animating here matters: otherwise a frame cancelled mid-count would leave the
        // flag true, and after reattaching, startCountAnimation would refuse to run.
        super.onDetachedFromWindow();
        disposables.clear();
        animating = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refresh() {
        loadStatistics();
    }

    public void setAppThreshold(int appThreshold) {
        this.appThreshold = appThreshold;
    }

    public void setTimeThreshold(long timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    /**
     * Launch and unlock thresholds become 50 per hour of time threshold; for example, 7,200,000 ms
     * gives 7,200,000*100/2/3,600,000 = 100.
     */
    public void setTimeThresholds(long timeThreshold) {
        this.timeThreshold = timeThreshold;
        this.unlockThreshold = this.appThreshold = (int) (timeThreshold * 100 / 2 / (60 * 60 * 1000));
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.statistics_title)).setText(title);
    }

    public void setTotalHeight(int height) {
        findViewById(R.id.container_layout).getLayoutParams().height = height;
    }

    public void setUnlockThreshold(int unlockThreshold) {
        this.unlockThreshold = unlockThreshold;
    }

    public void setUsageWrapper(UsageStat usageWrapper) {
        this.usageWrapper = usageWrapper;
        startCountAnimation();
    }

    /**
     * A call while animating returns at once. The animator built here reads usageWrapper when it
     * is constructed, so usageWrapper must be non-null. The first frame comes after 200 ms and
     * later frames every 20 ms.
     */
    public void startCountAnimation() {
        if (animating) return;
        animating = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new StatisticsAnimator(), 200);
    }

    public void hideGoButton() {
        findViewById(R.id.statistics_go).setVisibility(GONE);
    }

    /**
     * Hides the entry that opens the usage of a chosen day.
     */
    public void hideTimeSelector() {
        findViewById(R.id.check_usage_of_day).setVisibility(GONE);
    }

    /**
     * Hides the help entry that explains what the figures mean.
     */
    public void hideLegend() {
        findViewById(R.id.help).setVisibility(GONE);
    }

    /**
     * Every view field comes from this inflated layout, so this must run before any other method
     * touches them.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_usage_statics, this);
        usageTimeText = findViewById(R.id.statistics_use_today);
        appUseText = findViewById(R.id.statistics_punish_today);
        unlockCountText = findViewById(R.id.statistics_unlock_today);
        updateButton = findViewById(R.id.update);
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache for days is cleared before reloading, and the reload goes through
                // loadStatistics, so a click does nothing while the card is disabled or animating.
                StatisticsQuery.clearCache(days);
                loadStatistics();
                Analytics.onEvent("click_statistic_card_update");
            }
        });
        findViewById(R.id.help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the card's context to BaseActivity, so the card must be hosted by one.
                GuideUtil.showMessageWithOptions((BaseActivity) UsageStatisticsTodayCard.this.context, "使用统计", "这里的使用时间，是全天所有使用手机的时间，包括了监督任务的玩机时间和屏保中的时间，比监督统计中的时间更长\n由于需要兼顾耗电和准确度，统计可能存在误差，结果仅供参考。\n使用时间的统计排除掉了一部分干扰数据，可能跟全天监督的总时间有一些出入。\n如果结果误差很大，请检测系统设置，保证手机控能在后台运行", UsageStatisticsTodayCard.this.context.getString(R.string.query_word_usage));
            }
        });
        setOnClickListener((view) -> openUsageOfDay(view));
        findViewById(R.id.check_usage_of_day).setOnClickListener((view) -> openUsageOfDayDetail(view));
        findViewById(R.id.check_usage_of_app).setOnClickListener((view) -> openAppUsage(view));
    }

    /**
     * Maps a percentage to a hex colour: 80 gives "#ffb544", 95 gives "#E96827" and 120 gives
     * "#E6421A". Negative values, and NaN because every comparison fails, fall through to black.
     */
    public static String colorForPercent(double p) {
        if (p >= 100) return "#E6421A";
        if (p >= 90) return "#E96827";
        if (p >= 75) return "#ffb544";
        if (p >= 0) return "#009688";
        return "#000000";
    }

    public static int parseUsageColor(double percentile) {
        return Color.parseColor(colorForPercent(percentile));
    }

    /**
     * One instance runs as repeated frames on handler, counting the shown values up from zero to
     * the targets in usageWrapper.
     */
    public class StatisticsAnimator implements Runnable {

        /**
         * For example, totalTime 5,400,000 ms gives targetHours 1 and targetMinutes (5,400,000 −
         * 3,600,000) / 60,000 = 30.
         */
        long targetHours = usageWrapper.totalTime / (3600 * 1000);
        long targetMinutes = (usageWrapper.totalTime - targetHours * 3600 * 1000) / (60 * 1000);
        long shownHours;
        long shownMinutes;
        long shownAppUses;
        long shownUnlocks;

        /**
         * Larger totals use larger steps so the count ends sooner. 200 launches give appUseStep 5,
         * about 40 frames; appUseStep is at least 1, and minuteStep is 2 only above 40 minutes.
         */
        long unlockStep = usageWrapper.unlockCount > 60 ? 3 : 2;
        long minuteStep = targetMinutes <= 40 ? 1 : 2;
        long appUseStep = usageWrapper.launchCount / 40 > 0 ? usageWrapper.launchCount / 40 : 1;

        String usageColor;
        String appUseColor;
        String unlockColor;

        {
            // Colours are fixed once, at construction. For example, 90 launches against
            // appThreshold 100 is 90% and gives "#E96827".
            this.usageColor = colorForPercent(usageWrapper.totalTime * 100d / timeThreshold);
            this.appUseColor = colorForPercent(usageWrapper.launchCount * 100d / appThreshold);
            this.unlockColor = colorForPercent(usageWrapper.unlockCount * 100d / unlockThreshold);
        }

        @Override
        public void run() {
            // Each figure advances by its step and is clamped at its target, so a step of 2, 3 or
            // more still ends exactly on the target.
            shownHours += 1;
            if (shownHours > targetHours) shownHours = targetHours;
            shownMinutes += minuteStep;
            if (shownMinutes > targetMinutes) shownMinutes = targetMinutes;
            shownAppUses += appUseStep;
            if (shownAppUses > usageWrapper.launchCount) shownAppUses = usageWrapper.launchCount;
            shownUnlocks += unlockStep;
            if (shownUnlocks > usageWrapper.unlockCount) shownUnlocks = usageWrapper.unlockCount;
            // Built as HTML so the digits show bold, enlarged and in the chosen colour.
            usageTimeText.setText(Html.fromHtml("使用手机<br/><font size=33 color=\"" + usageColor + "\"><b><big><big><big><big>" + shownHours + "</big></big></big></big></b>时<b><big><big><big><big>" + shownMinutes + "</big></big></big></big></b>分</font>"));
            appUseText.setText(Html.fromHtml("使用应用<br/><font size=33 color=\"" + appUseColor + "\"><b><big><big><big><big>" + shownAppUses + "</big></big></big></big></b>次</font>"));
            unlockCountText.setText(Html.fromHtml("解锁手机<br/><font size=33 color=\"" + unlockColor + "\"><b><big><big><big><big>" + shownUnlocks + "</big></big></big></big></b>次</font>"));
            // When all four match, clearing animating lets a later startCountAnimation run;
            // otherwise the next frame is posted 20 ms later on the same handler, which reset and
            // detach clear.
            if (shownHours == targetHours && shownMinutes == targetMinutes && shownAppUses == usageWrapper.launchCount && shownUnlocks == usageWrapper.unlockCount) {
                animating = false;
                return;
            }
            handler.postDelayed(this, 20);
        }
    }

}
