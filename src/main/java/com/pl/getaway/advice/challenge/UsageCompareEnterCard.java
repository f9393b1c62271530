package com.pl.getaway.advice.challenge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ldoublem.ringPregressLibrary.RingProgress;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.usage.SelectAppToShowActivity;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.CardUsageCompareEnterBinding;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.statistics.DailyUsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.datepicker.DatePickerDialog;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.StatisticsQuery;
import io.reactivex.ObservableSource;
import app.shared.RxInit;
import io.reactivex.disposables.CompositeDisposable;
import com.ldoublem.ringPregressLibrary.OnSelectRing;
import app.shared.DelayedRunner;
import app.shared.ToastUtil;
import app.shared.PreferenceUtil;
import io.reactivex.Observer;
import app.shared.AppDatabase;
import app.shared.UsageStat;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.DisplayUtil2;
import app.shared.ForegroundAppWatcher;
import app.shared.Analytics;
import io.reactivex.disposables.Disposable;
import com.ldoublem.ringPregressLibrary.Ring;
import app.shared.CollectionUtil;
import io.reactivex.Observable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageCompareEnterCard extends AbsFrameLayoutCard {
    /**
     * Start/end gradient pairs for the green, amber and red bands; getStartColor and getEndColor
     * pick row 0, 1 or 2 by percentage, so reordering rows changes which band a value falls into.
     */
    public static String[][] GRADIENT_COLORS = {{"#009688", "#009EFD"}, {"#FDA085", "#F6D365"}, {"#F83600", "#F9D423"}};
    /**
     * Click handlers and dialogs cast this context to BaseActivity, so those paths need the card
     * to sit in a BaseActivity.
     */
    public Context context;
    public CardUsageCompareEnterBinding binding;
    /**
     * Shortcuts to binding views, assigned in initView; CountAnimator rewrites them on every
     * frame.
     */
    public TextView useTodayText;
    public TextView usePercentText;
    /**
     * Ring showing timePercent, the distance from the daily target.
     */
    public RingProgress useRing;
    public TextView downPercentText;
    /**
     * Ring showing usePercent, the shown time relative to the baseline total.
     */
    public RingProgress oldRing;

    /**
     * True from startCountAnimation until the last animation frame; refreshContent returns early
     * while it is set, so a refresh requested mid-animation is dropped, not queued.
     */
    public boolean loading = false;
    /**
     * Runs the animator frames; removeCallbacksAndMessages(null) on it cancels any pending frame.
     */
    public Handler handler = new Handler();
    /**
     * Mode value passed to both detail activities and to StatisticsQuery.clearCache by the update
     * button.
     */
    public int launchMode = 3;
    /**
     * Holds the refresh subscription so onDetachedFromWindow can dispose a load still in flight.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Formats the launch and unlock percentages; initView limits it to one fraction digit, so
     * 33.333 prints as 33.3.
     */
    public NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Set only by disableCard; it turns whole-card clicks into no-ops and makes buildStatsSource
     * emit an empty result without querying.
     */
    public boolean disabled;
    /**
     * Reset at the start of refreshContent and set only after the new result is bound, so
     * checkReadyAndAnimate cannot start an animation from stale fields in between.
     */
    public boolean dataReady = false;

    // 对比数据源
    public UsageStat averageStats;
    /**
     * Comparison stats the animator divides by; bindData fills it from referenceStats and fills
     * averageStats from displayStats, so averageStats holds the stats being shown, not the
     * baseline.
     */
    public UsageStat baselineStats;
    /**
     * Written by prepareStats or buildStatsSource while the chain runs, then copied into
     * averageStats by bindData.
     */
    public UsageStat displayStats;
    /**
     * Built by buildStatsSource from the numbers on the challenge config, or from the computed
     * averages when there is no config.
     */
    public UsageStat referenceStats;
    /**
     * Daily baseline averages from loadDailyStats; when any baseline record exists they are raised
     * to at least 1, keeping later percentage divisions off zero.
     */
    public long averageMillis;
    public int averageUnlockTimes;
    public int averageAppTimes;
    /**
     * Signed: days used above the average subtract from it, so it can go negative.
     */
    public long rescuedMillis; // 累计已拯救时间
    /**
     * Set in refreshContent; when true the card works as the entry point for granting usage access
     * instead of showing numbers.
     */
    public boolean noUsageAccess;

    // Current challenge data
    public SelfDisciplineChallengeConfig challengeConfig;
    /**
     * Daily time target the animator measures against; set in buildStatsSource and replaceable
     * through bindData.
     */
    public TargetSaver targetSaver;
    /**
     * Caption naming the baseline, chosen in refreshContent by whether a challenge config exists
     * and reused in the animated titles.
     */
    public String compareLabel;

    /**
     * Each constructor inflates the layout before wiring listeners, because initListener looks up
     * views inside the inflated binding.
     */
    public UsageCompareEnterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
    }

    public UsageCompareEnterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    public UsageCompareEnterCard(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    /**
     * Bands a percentage into a gradient end color: 100 or more is solid red, 90 up to 100 the
     * third row, 75 up to 90 the second, 0 up to 75 the first, below zero black. NaN fails every
     * comparison and also gets black. Example: 80 gives GRADIENT_COLORS[1][1].
     */
    public static String getEndColor(double percent) {
        if (percent >= 100) {
            return "#E6421A";
        } else if (percent >= 90) {
            return GRADIENT_COLORS[2][1];
        } else if (percent >= 75) {
            return GRADIENT_COLORS[1][1];
        } else if (percent >= 0) {
            return GRADIENT_COLORS[0][1];
        } else {
            return "#000000";
        }
    }

    /**
     * Same banding as getEndColor but returns the start color of each pair, so the two calls
     * together give one band's gradient.
     */
    public static String getStartColor(double percent) {
        if (percent >= 100) {
            return "#E6421A";
        } else if (percent >= 90) {
            return GRADIENT_COLORS[2][0];
        } else if (percent >= 75) {
            return GRADIENT_COLORS[1][0];
        } else if (percent >= 0) {
            return GRADIENT_COLORS[0][0];
        } else {
            return "#000000";
        }
    }

    /**
     * Builds the display text for a baseline type; with withRangeDate the two range types show the
     * stored start and end dates instead of a generic description. Unknown types fall back to an
     * error prompt, and since this switches on a String, a null type throws NullPointerException.
     */
    public static String getCalculateTypeLabel(String type, boolean withRangeDate) {
        switch (type) {
            case "type_from_last_week":
                if (withRangeDate)
                    return TimeUtil.formatDate(PreferenceUtil.getLong("main_tag_rescue_time_calculate_start", 0L))
                            + "到" + TimeUtil.formatDate(PreferenceUtil.getLong("main_tag_rescue_time_calculate_end", 0L))
                            + "（不含）平均每日使用时长";
                else
                    return "最近7天的平均每日使用时长";
            case "type_from_install":
                return "安装手机控前7天的平均每日使用时长";
            case "type_from_first_challenge_start":
                return "第一次自律挑战前1周的平均每日使用时长";
            case "type_from_challenge_start":
                return "最近一次自律挑战前1周的平均每日使用时长";
            case "type_from_select_day":
                if (withRangeDate)
                    return TimeUtil.formatDate(PreferenceUtil.getLong("main_tag_rescue_time_calculate_start", 0L))
                            + "到" + TimeUtil.formatDate(PreferenceUtil.getLong("main_tag_rescue_time_calculate_end", 0L))
                            + "（不含）平均每日使用时长";
                else
                    return "手动选择一段时间范围内平均每日使用时长";
        }
        return "数据错误，请重新设置";
    }

    /**
     * Opens the per-day usage screen with this card's launchMode.
     */
    private void onCheckUsageOfDayClick(View view) {
        UsageStatisticsOfDayActivity.launch(context, true, launchMode);
    }

    private void onCheckUsageOfAppClick(View view) {
        SelectAppToShowActivity.launch(context, true, launchMode, null);
    }

    /**
     * Whole-card click: ignored when disabled; without usage access it opens the permission
     * settings and registers a resume listener, otherwise it opens the challenge screen.
     */
    private void onCardClick(View view) {
        if (disabled) return;
        if (noUsageAccess) {
            ((BaseActivity) context).addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                @Override
                public void onResume() {
                    refreshContent();
                    ((BaseActivity) context).removeLifecycleListener(this);
                }
            });
            SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getUsageAccessGuide());
        } else {
            // Go to self-discipline challenge page
            SelfDisciplineChallengeActivity.start(context);
        }
    }

    /**
     * Clears loading first, because refreshContent returns immediately while it is set; used by
     * the delayed retry in loadDailyStats.
     */
    private void resetAndRefresh() {
        loading = false;
        refreshContent();
    }

    // app启动次数与使用时长
    private String loadDailyStats() throws Exception {
        // Computes the baseline averages and rescued time into fields, returning an empty string
        // only so the Rx chain has a value to pass on. It reads the baseline type from
        // preferences, averages DailyUsageStatistics in that range, then sums average minus actual
        // for each day from the range end up to today's start.
        RxInit.init();
        long fromMillis;
        // Default end is the start of the install day; the install type keeps it, and branches
        // that find another range overwrite it.
        long toMillis = TimeUtil.getDayStartMillis(ScheduleUtils.getFirstInstallMillis());    // 基准结束（不含）
        boolean filled = false;
        // filled records that the daily records were filled in this pass, which keeps the
        // empty-result retry below from filling a second time.
        if (!PreferenceUtil.getBoolean("main_tag_had_fill_daily_usage_statistics", false)) {
            DailyUsageStatistics.fillDailyUsageStatistics();
            filled = true;
        }
        // 获取平均值
        String type = PreferenceUtil.getString("main_tag_rescue_time_calculate_type",
                "type_from_install");
        switch (type) {
            case "type_from_select_day":
            case "type_from_last_week":
                // Both range types read the start and end stored by showCalculateTypeDialog.
                fromMillis = PreferenceUtil.getLong("main_tag_rescue_time_calculate_start", 0L);
                toMillis = PreferenceUtil.getLong("main_tag_rescue_time_calculate_end", 0L);
                break;
            case "type_from_challenge_start":
                SelfDisciplineChallengeConfig lastConfig = SelfDisciplineChallengeConfig.getLastSelfDisciplineChallengeConfig();
                if (lastConfig != null) {
                    // Baseline is the seven days before the day the challenge started: from is the
                    // start day minus 7, to is the start day itself.
                    fromMillis = TimeUtil.addDays(CalendarDay.from(new Date(lastConfig.startChallengeMillis)), -7).getDate().getTime();
                    toMillis = CalendarDay.from(new Date(lastConfig.startChallengeMillis)).getDate().getTime();
                } else {
                    // Without a challenge, from becomes 0 while to stays at the install day start,
                    // so the range covers everything before install, and the user is prompted to
                    // pick another baseline.
                    fromMillis = 0L;
                    ToastUtil.show("累计已拯救时间的计算基准有错误，请重新设置");
                }
                break;
            case "type_from_first_challenge_start":
                SelfDisciplineChallengeConfig firstConfig = SelfDisciplineChallengeConfig.getFirstSelfDisciplineChallengeConfig();
                if (firstConfig != null) {
                    fromMillis = TimeUtil.addDays(CalendarDay.from(new Date(firstConfig.startChallengeMillis)), -7).getDate().getTime();
                    toMillis = CalendarDay.from(new Date(firstConfig.startChallengeMillis)).getDate().getTime();
                } else {
                    fromMillis = 0L;
                    ToastUtil.show("累计已拯救时间的计算基准有错误，请重新设置");
                }
                break;
            case "type_from_install":
                // From 0 to the install day start: all records before installation.
                fromMillis = 0L;
                break;
            default:
                // An unknown type collapses the range to 0 at both ends.
                fromMillis = toMillis = 0L;
                break;
        }
        List<DailyUsageStatistics> referencesByDate = DailyUsageStatistics.getSaversByDate(fromMillis, toMillis);
        // Fields are reset before summing so a repeated refresh does not add onto the previous
        // result.
        rescuedMillis = 0;
        averageMillis = 0;
        averageAppTimes = 0;
        averageUnlockTimes = 0;
        boolean needRescheduleResult = false;
        // Sums every record but divides only by days with some activity, so idle days don't pull
        // the average down. Example: totals of 2 h, 0 h with no launches or unlocks, and 4 h give
        // count 2 and an average of 3 h.
        if (!CollectionUtil.isEmpty(referencesByDate)) {
            int count = 0;
            for (DailyUsageStatistics saver : referencesByDate) {
                long millis = saver.getTotalMillis();
                averageMillis += millis;
                long usageCount = saver.getUseAppTimes();
                averageAppTimes += usageCount;
                int unlockCount = saver.getUnlockTimes();
                averageUnlockTimes += unlockCount;
                if (millis > 0 || usageCount > 0 || unlockCount > 0) {
                    count++;
                }
            }
            if (count > 0) {
                averageMillis /= count;
                averageAppTimes /= count;
                averageUnlockTimes /= count;
            }
            // These floors keep the baseline nonzero whenever records exist, since the animator
            // divides by these values.
            if (averageMillis <= 0) averageMillis = 1;
            if (averageAppTimes == 0) averageAppTimes = 1;
            if (averageUnlockTimes == 0) averageUnlockTimes = 1;
        } else if (!filled) {
            // Records were empty and were not filled in this pass: fill them now and, if the range
            // then has data, schedule a full refresh after one second; this pass keeps the zero
            // averages.
            needRescheduleResult = true;
        }
        // 启动所有天的保存任务
        if (needRescheduleResult)
            DailyUsageStatistics.fillDailyUsageStatistics();
        // 尝试迭代出结果
        if (needRescheduleResult) {
            List<DailyUsageStatistics> referencesByDate2 = DailyUsageStatistics.getSaversByDate(fromMillis, toMillis);
            if (!CollectionUtil.isEmpty(referencesByDate2)) {
                DelayedRunner.postDelayed(() -> resetAndRefresh(), 1000L);
            }
        }
        // 获取累计已拯救时间
        List<DailyUsageStatistics> rescues = DailyUsageStatistics.getSaversByDate(toMillis, TimeUtil.getTodayStartMillis());
        if (!CollectionUtil.isEmpty(rescues)) {
            for (DailyUsageStatistics rescue : rescues) {
                // Each day adds average minus that day's total; with a 3 h average, days of 2 h
                // and 4 h add +1 h and -1 h, netting zero.
                long rescuedMillisOneDay = averageMillis - rescue.getTotalMillis();
                rescuedMillis += rescuedMillisOneDay;
            }
        }
        return "";
    }

    /**
     * Chooses the stats to display after ChallengeStatsLoader emits: a finished challenge shows
     * the day starting at its end time, a result without stats falls back to today so far,
     * otherwise the loaded stats are used. The result passes through unchanged; only displayStats
     * is set.
     */
    private ChallengeStatsLoader.StatsResult prepareStats(ChallengeStatsLoader.StatsResult statsResult) throws Exception {
        if (challengeConfig.isFinish()) {
            long start = challengeConfig.endChallengeMillis;
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day after the end timestamp.
            long end = start + 24 * 60 * 60 * 1000;
            displayStats = SelfDisciplineChallengeStateFragment.averageOf(StatisticsQuery.queryRange(start, end));
        } else if (statsResult.stats == null) {
            long start = CalendarDay.today().getDate().getTime();
            long end = TimeUtil.getSyncedTimeMillis();
            displayStats = SelfDisciplineChallengeStateFragment.averageOf(StatisticsQuery.queryRange(start, end));
        } else {
            displayStats = statsResult.stats;
        }
        return statsResult;
    }

    /**
     * Second stage of the refresh chain; the string argument is ignored. It sets referenceStats
     * and targetSaver, then returns either the challenge loader's stream or a single empty result
     * after querying today's stats directly.
     */
    private ObservableSource buildStatsSource(String s) throws Exception {
        // A disabled card still emits one empty result, so the observer binds whatever fields are
        // already set.
        if (disabled) return Observable.just(new ChallengeStatsLoader.StatsResult());
        if (challengeConfig != null) {
            // Prefers the stored target for this challenge, falling back to a new one holding the
            // config's target millis.
            targetSaver = TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig);
            if (targetSaver == null) {
                targetSaver = new TargetSaver();
                targetSaver.setSelfDisciplineMillis(challengeConfig.targetMillis);
            }
            // The reference comes from numbers stored on the challenge config, not from the
            // averages computed by loadDailyStats.
            referenceStats = new UsageStat();
            referenceStats.totalTime = challengeConfig.referenceUsageMillis;
            referenceStats.punishCount = challengeConfig.referencePunishTimes;
            referenceStats.launchCount = challengeConfig.referenceAppUsageTimes;
            referenceStats.unlockCount = challengeConfig.referenceUnlockTimes;
        } else {
            // 默认就是左环：基准均值
            referenceStats = new UsageStat();
            // These averages come from loadDailyStats, which runs earlier in the same chain, so
            // they are current here.
            referenceStats.totalTime = averageMillis;
            referenceStats.launchCount = averageAppTimes;
            referenceStats.unlockCount = averageUnlockTimes;
            // 无挑战配置时以均值作为目标
            targetSaver = new TargetSaver();
            targetSaver.setSelfDisciplineMillis(averageMillis);
        }

        if (challengeConfig != null && targetSaver != null) {
            // Loader results go through prepareStats, which sets displayStats; refreshContent's
            // take(1) keeps only the first emission.
            return new ChallengeStatsLoader().observeResult(challengeConfig, false).map(result -> prepareStats(result));
        } else {
            long start = CalendarDay.today().getDate().getTime();
            long end = TimeUtil.getSyncedTimeMillis();
            // displayStats is set synchronously before the empty result is emitted, because the
            // observer reads the field rather than the emitted value.
            displayStats = SelfDisciplineChallengeStateFragment.averageOf(StatisticsQuery.queryRange(start, end));
            return Observable.just(new ChallengeStatsLoader.StatsResult());
        }
    }

    /**
     * The loading check keeps a second animator from starting. The CountAnimator is built right
     * away, so its ring setup uses the fields as they are now, while its first frame runs 200 ms
     * later after any pending frames are removed.
     */
    public void startCountAnimation() {
        if (loading) return;
        loading = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CountAnimator(), 200);
    }

    public void checkReadyAndAnimate() {
        // Called from bindData and from onNext; the call inside bindData comes before onNext sets
        // dataReady, so the animation starts on the second call.
        if (targetSaver != null && baselineStats != null && averageStats != null && dataReady) {
            startCountAnimation();
        }
    }

    /**
     * Binds the layout into this card, attached to the card itself, and caches the views the
     * animator writes to.
     */
    public void initView(Context context) {
        percentFormat.setMaximumFractionDigits(1);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = CardUsageCompareEnterBinding.inflate(inflater, this, true);
        useTodayText = binding.useToday;
        usePercentText = binding.usePercent;
        useRing = binding.usePercentProcess;
        downPercentText = binding.downPercent;
        oldRing = binding.oldPercentProcess;
        // 通过手机分辨率计算比例
        int screenRadio = DisplayUtil2.getScreenWidth(DensityUtil.getActivity(this));
        // The negative top margin pulls the title up by a sixth of 29% of the screen width: at
        // 1080 px, 1080 × 0.29 / 3 / 2 = 52.2, truncated to 52, so topMargin is -52.
        int rxhight = (int) (screenRadio * 0.29 / 3d / 2);
        ((RelativeLayout.LayoutParams) binding.todayTitleLayout.getLayoutParams()).topMargin = -rxhight;
    }

    /**
     * The constructors already inflate the card, so a later call keeps the views bound then.
     */
    public void initView() {
        // Inflates only when no binding exists, since inflating again would attach a second copy
        // of the layout to the card.
        if (binding == null) {
            initView(getContext());
        }
    }

    /**
     * Wires the header buttons, the rescued-time dialog and the card-wide clicks, and needs the
     * binding from initView. cardClickListener is declared at the bottom, but as an instance field
     * initializer it is already assigned when the constructors reach this call.
     */
    public void initListener() {
        // update listener
        findViewById(R.id.update).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears StatisticsQuery's cache for launchMode before reloading; the reload
                // itself is skipped if an animation is still running.
                StatisticsQuery.clearCache(launchMode);
                refreshContent();
                Analytics.onEvent("click_statistic_card_update");
            }
        });
        // help
        findViewById(R.id.help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed explanation of what the usage time includes and why it may differ
                // from supervision totals.
                GuideUtil.showMessageWithOptions((BaseActivity) context,
                        "使用统计",
                        "这里的使用时间，是全天所有使用手机的时间，包括了监督任务的玩机时间和屏保中的时间，比监督统计中的时间更长\n" +
                                "由于需要兼顾耗电和准确度，统计可能存在误差，结果仅供参考。\n" +
                                "使用时间的统计排除掉了一部分干扰数据，可能跟全天监督的总时间有一些出入。\n" +
                                "如果结果误差很大，请检测系统设置，保证手机控能在后台运行",
                        context.getString(R.string.query_word_usage));
            }
        });
        // 累计已拯救
        findViewById(R.id.statistics_already_rescue_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is built when the dialog asks for it, so it reports the current
                // baseline label with its dates and the current averageMillis; the neutral button
                // opens the baseline chooser.
                DialogUtil.showCallbackDialogForActivity((BaseActivity) context, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return context.getString(R.string.confirm);
                    }

                    @Override
                    public String getTitle() {
                        return context.getString(R.string.already_rescue_time);
                    }

                    @Override
                    public String getMessage() {
                        // averageMillis / 1000 turns milliseconds into seconds for formatting,
                        // e.g. 10,800,000 ms becomes 10,800 s.
                        return "在【计算基准】时间以后累计减少的玩机时间。" +
                                "\n\n当前的计算基准是：" +
                                getCalculateTypeLabel(PreferenceUtil.getString("main_tag_rescue_time_calculate_type", "type_from_install"), true)
                                + "：" +
                                TimeUtil.formatDurationSeconds((int) (averageMillis / 1000)) +
                                "\n\n由于需要兼顾耗电和准确度，统计可能存在误差，结果仅供参考。" +
                                "\n\n如果结果误差很大，请检测系统设置，保证手机控能在后台运行。";
                    }

                    @Override
                    public String getNeutralText() {
                        return "修改计算基准";
                    }

                    @Override
                    public void onNeutralClick() {
                        showCalculateTypeDialog();
                    }
                });
            }
        });
        // Every ring and value text forwards to the same card click, so tapping any figure behaves
        // like tapping the card.
        binding.oldPercentProcess.setOnClickListener(cardClickListener);
        binding.usePercentProcess.setOnClickListener(cardClickListener);
        binding.usePercent.setOnClickListener(cardClickListener);
        binding.downPercent.setOnClickListener(cardClickListener);
        binding.useToday.setOnClickListener(cardClickListener);
        setOnClickListener(cardClickListener);
        setOnClickListener(cardClickListener);
        // The detail buttons have their own targets and never pass through onCardClick, so the
        // disabled flag does not block them.
        findViewById(R.id.check_usage_of_day).setOnClickListener(this::onCheckUsageOfDayClick);
        findViewById(R.id.check_usage_of_app).setOnClickListener(this::onCheckUsageOfAppClick);
    }

    /**
     * Starts a reload unless in layout preview or mid-animation. It switches the card between the
     * permission prompt and the statistics layout, caches the challenge config, shows
     * placeholders, and runs loadDailyStats then buildStatsSource, binding the first result.
     */
    public void refreshContent() {
        if (isInEditMode()) return;
        if (loading) return;
        dataReady = false;
        AppDatabase.ensureInit();
        // Usage access is judged by whether the foreground watcher's usage stats are empty.
        noUsageAccess = ForegroundAppWatcher.getInstance().isUsageStatsEmpty();
        if (noUsageAccess) {
            // 没有使用量权限时，卡片变成获取授权的入口
            binding.statisticsTitle.setText(R.string.card_usage_statistics_title);
            binding.usageTitleLayout.setVisibility(GONE);
            binding.todayLayout.setVisibility(GONE);
            binding.todayTitleLayout.setVisibility(GONE);
            binding.todaySecondLine.setVisibility(GONE);
            binding.todaySecondLineTitle.setVisibility(GONE);
            binding.alreadyRescue.setText("未授予【使用量权限】无法读取使用统计");
            binding.alreadyRescueTitle.setText("点击获取权限");
            // Returns before any loading, so the hidden sections keep their last values and a card
            // click goes to the permission settings.
            return;
        } else {
            binding.usageTitleLayout.setVisibility(VISIBLE);
            binding.todayLayout.setVisibility(VISIBLE);
            binding.todayTitleLayout.setVisibility(VISIBLE);
            binding.todaySecondLine.setVisibility(VISIBLE);
            binding.todaySecondLineTitle.setVisibility(VISIBLE);
        }
        // The config is fetched only while the field is null, so once found it stays on the card
        // across refreshes.
        if (challengeConfig == null) {
            challengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        }
        if (challengeConfig == null) {
            compareLabel = "对比安装前均值";
            binding.statisticsTitle.setText(R.string.card_usage_statistics_title);
        } else {
            compareLabel = "对比挑战前均值";
            binding.statisticsTitle.setText(R.string.card_usage_statistics_self_discipline_title);
        }
        // Placeholders stay until the animator's first frame overwrites them, or remain if the
        // chain fails.
        binding.alreadyRescue.setText("计算中……");
        binding.useToday.setText("计算中……");
        binding.unlockTimesPercent.setText("计算中……");
        binding.appTimesPercent.setText("计算中……");
        binding.usePercent.setText("计算中……");
        binding.downPercent.setText("计算中……");
        binding.alreadyRescueTitle.setText(R.string.already_rescue_time);
        binding.useTodayTitle.setText("今日已使用");
        binding.unlockTimesTitle.setText("解锁手机次数");
        binding.appTimesTitle.setText("APP使用次数");
        binding.usePercentTitle.setText("目标剩余");
        binding.downPercentTitle.setText(compareLabel);
        // 先算出基准均值，再加载对比数据
        Observable.fromCallable(() -> loadDailyStats())
                .flatMap(unused -> buildStatsSource(unused))
                .compose(RxUtils.observableIoMainTransformer())
                .take(1L)
                .subscribe(RxUtils.createFromSubscriber(new Observer<ChallengeStatsLoader.StatsResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered so onDetachedFromWindow can dispose a load still in flight.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(ChallengeStatsLoader.StatsResult result) {
                        // The emitted result is ignored; the fields set during the chain are bound
                        // instead.
                        bindData(challengeConfig, targetSaver, referenceStats, displayStats);
                        dataReady = true;
                        checkReadyAndAnimate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is shown and the placeholders remain; loading was
                        // never set, so another refresh can run.
                        ToastUtil.showError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Puts the value texts back to placeholders and stops any running animation, leaving loading
     * false so the next refreshContent proceeds; it starts no reload itself.
     */
    public void showCalculatingState() {
        loading = false;
        handler.removeCallbacksAndMessages(null);
        binding.alreadyRescue.setText("计算中……");
        binding.useToday.setText("计算中……");
        binding.unlockTimesPercent.setText("计算中……");
        binding.appTimesPercent.setText("计算中……");
        binding.usePercent.setText("计算中……");
        binding.downPercent.setText("计算中……");
    }

    /**
     * Hides the statisticsGo view and divider; the flag also makes whole-card clicks no-ops and
     * makes later refreshes skip the stats query.
     */
    public void disableCard() {
        this.disabled = true;
        binding.statisticsGo.setVisibility(GONE);
        binding.divider.setVisibility(GONE);
    }

    /**
     * Stores each non-null argument and tries to start the animation; null arguments keep the
     * previous values, so a caller can update one part without clearing the rest. referenceStats
     * lands in baselineStats and displayStats in averageStats.
     */
    public void bindData(SelfDisciplineChallengeConfig config, TargetSaver targetSaver, UsageStat referenceStats, UsageStat displayStats) {
        if (config != null) this.challengeConfig = config;
        if (targetSaver != null) this.targetSaver = targetSaver;
        if (referenceStats != null) this.baselineStats = referenceStats;
        if (displayStats != null) this.averageStats = displayStats;
        checkReadyAndAnimate();
    }

    /**
     * One animation run. The constructor computes final values, step sizes and colors and starts
     * the four rings; each run call advances every counter by its step, redraws the texts and
     * reposts itself every 20 ms until all counters have reached their finals.
     */
    public class CountAnimator implements Runnable {
        /**
         * Final values split into whole hours and leftover minutes for the target, baseline, shown
         * time and rescued time.
         */
        public final long targetHours;
        public final long targetMinutes;
        public final long referenceHours;
        public final long referenceMinutes;
        public final long averageHours;
        public final long averageMinutes;
        public final long rescuedHours;
        public final long rescuedMinutes;
        public final long unlockStep;
        public final long appTimesStep;
        /**
         * True when the shown time exceeds the target; it switches the title to over-target and
         * forces the red band.
         */
        public final boolean overTarget;
        /**
         * timePercent is the distance from the target relative to the target, usePercent the shown
         * time relative to the baseline, and the other two are count ratios against the baseline.
         */
        public double timePercent, appTimesPercent, unlockPercent, usePercent;
        /**
         * Per-frame increments for the integer parts, with tenths stepping 0.1 per frame.
         */
        public long timePercentStep, usePercentStep;
        public double timeFractionStep, useFractionStep;
        /**
         * Current animated values, all starting at zero and clamped to their finals.
         */
        public long animHours, animMinutes;
        public long animTimePercent;
        public double animTimeFraction;
        public long animUsePercent;
        public double animUseFraction;
        public long animatedAppTimes;
        public long animatedUnlocks;
        public long minuteStep;
        public long rescuedMinuteStep;
        public long animRescuedHours, animRescuedMinutes;
        public String timeStartColor, timeEndColor, timeTextColor;
        public String rescuedTextColor;
        public String useStartColor, useEndColor;
        public String appTimesStartColor, appTimesEndColor;
        public String unlockStartColor, unlockEndColor;

        public CountAnimator() {
            // Example: a 9,000,000 ms target gives 2 hours (7,200,000 ms) and 1,800,000 / 60,000 =
            // 30 minutes.
            targetHours = targetSaver.getSelfDisciplineMillis() / (60 * 60 * 1000);
            targetMinutes = (targetSaver.getSelfDisciplineMillis() - targetHours * (60 * 60 * 1000)) / (60 * 1000);
            referenceHours = baselineStats.totalTime / (60 * 60 * 1000);
            referenceMinutes = (baselineStats.totalTime - referenceHours * (60 * 60 * 1000)) / (60 * 1000);
            // The time counters animate toward averageStats, which holds the stats being
            // displayed.
            averageHours = averageStats.totalTime / (60 * 60 * 1000);
            averageMinutes = (averageStats.totalTime - averageHours * (60 * 60 * 1000)) / (60 * 1000);
            // Integer division truncates toward zero, so -5,400,000 ms gives -1 hour and -30
            // minutes, shown as both negative parts.
            rescuedHours = rescuedMillis / (60 * 60 * 1000);
            rescuedMinutes = (rescuedMillis - rescuedHours * (60 * 60 * 1000)) / (60 * 1000);
            // Larger counts move faster: unlocks step by 3 above 60, otherwise 2; app launches
            // step by a fortieth of the total, at least 1, so 130 launches step by 3.
            unlockStep = averageStats.unlockCount > 60 ? 3 : 2;
            appTimesStep = averageStats.launchCount / 40 > 0 ? averageStats.launchCount / 40 : 1;
            overTarget = targetSaver.getSelfDisciplineMillis() < averageStats.totalTime;
            // Distance from target as a percent of the target, capped at 999: target 2 h with 1.5
            // h used gives 25 remaining, 3 h used gives 50 over. A zero target with some use
            // divides to infinity and is capped to 999.
            timePercent = Math.min(999,
                    (overTarget ?
                            (averageStats.totalTime - targetSaver.getSelfDisciplineMillis())
                            : (targetSaver.getSelfDisciplineMillis() - averageStats.totalTime))
                            * 100d / targetSaver.getSelfDisciplineMillis()
            );
            // These ratios are uncapped here; a zero baseline with a nonzero count makes them
            // infinite, and they are replaced with 999 just before their rings are built.
            appTimesPercent = averageStats.launchCount * 100d / baselineStats.launchCount;
            unlockPercent = averageStats.unlockCount * 100d / baselineStats.unlockCount;
            // A zero baseline with nonzero use divides to infinity and is capped to 999 by
            // Math.min.
            usePercent = Math.min(999, averageStats.totalTime * 100d / baselineStats.totalTime);
            // Integer step of a fortieth plus one: 25 percent gives 1 per frame, 250 percent gives
            // 7.
            timePercentStep = (long) (Math.abs(timePercent) / 40d + 1);
            usePercentStep = (long) (Math.abs(usePercent) / 40d + 1);
            timeFractionStep = 0.1d;
            useFractionStep = 0.1d;
            // Minutes step by 2 only when the final exceeds 40, so a non-negative minute count
            // settles within 40 frames.
            minuteStep = averageMinutes > 40 ? 2 : 1;
            rescuedMinuteStep = rescuedMinutes > 40 ? 2 : 1;
            // Under target the color is banded by the share of target already used, 100 -
            // timePercent: 25 remaining gives 75 and the second band. Over target always maps to
            // red.
            timeStartColor = getStartColor(overTarget ? 100 : 100 - timePercent);
            timeTextColor = getStartColor(overTarget ? 100 : 100 - timePercent);
            timeEndColor = getEndColor(overTarget ? 100 : 100 - timePercent);
            // Rescued text is red when negative and the first band's end color otherwise.
            rescuedTextColor = getEndColor(rescuedMillis < 0 ? 100 : 0);
            useStartColor = getStartColor(usePercent);
            useEndColor = getEndColor(usePercent);
            appTimesStartColor = getStartColor(appTimesPercent);
            appTimesEndColor = getEndColor(appTimesPercent);
            unlockStartColor = getStartColor(unlockPercent);
            unlockEndColor = getEndColor(unlockPercent);

            // 左右环背景颜色保持一致
            useRing.setSweepAngle(270);
            // The four rings share a 270-degree sweep, rounded ends and the divider color as
            // background; each value is clamped to 100 or truncated to int before a 1000 ms fill.
            useRing.setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            useRing.setCorner(true);
            useRing.setOnSelectRing(new OnSelectRing() {
            });
            Ring item = new Ring(timePercent > 100 ? 100 : (int) timePercent, "", "", Color.parseColor(timeStartColor), Color.parseColor(timeEndColor));
            List<Ring> ringList = new ArrayList<>();
            ringList.add(item);
            useRing.setData(ringList, 1 * 1000);

            oldRing.setSweepAngle(270);
            oldRing.setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            oldRing.setCorner(true);
            oldRing.setOnSelectRing(new OnSelectRing() {
            });
            if (Double.isInfinite(usePercent))
                usePercent = 999;
            Ring item4 = new Ring(usePercent > 100 ? 100 : (int) usePercent, "", "", Color.parseColor(useStartColor), Color.parseColor(useEndColor));
            List<Ring> ringList4 = new ArrayList<>();
            ringList4.add(item4);
            oldRing.setData(ringList4, 1 * 1000);

            binding.appTimesPercentProcess.setSweepAngle(270);
            binding.appTimesPercentProcess.setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            binding.appTimesPercentProcess.setCorner(true);
            binding.appTimesPercentProcess.setOnSelectRing(new OnSelectRing() {
            });
            if (Double.isInfinite(appTimesPercent))
                appTimesPercent = 999;
            Ring itemAppTimes = new Ring(appTimesPercent > 100 ? 100 : (int) appTimesPercent, "", "", Color.parseColor(appTimesStartColor), Color.parseColor(appTimesEndColor));
            List<Ring> ringListAppTimes = new ArrayList<>();
            ringListAppTimes.add(itemAppTimes);
            binding.appTimesPercentProcess.setData(ringListAppTimes, 1 * 1000);

            binding.unlockTimesProcess.setSweepAngle(270);
            binding.unlockTimesProcess.setDrawBg(true, getResources().getColor(R.color.new_ui_divider));
            binding.unlockTimesProcess.setCorner(true);
            binding.unlockTimesProcess.setOnSelectRing(new OnSelectRing() {
            });
            if (Double.isInfinite(unlockPercent))
                unlockPercent = 999;
            Ring itemUnlockTimes = new Ring(unlockPercent > 100 ? 100 : (int) unlockPercent, "", "", Color.parseColor(unlockStartColor), Color.parseColor(unlockEndColor));
            List<Ring> ringListUnlockTimes = new ArrayList<>();
            ringListUnlockTimes.add(itemUnlockTimes);
            binding.unlockTimesProcess.setData(ringListUnlockTimes, 1 * 1000);
        }

        @Override
        public void run() {
            // animOver starts true and any counter that still moved this frame sets it false, so
            // only a frame in which every counter is clamped ends the loop.
            boolean animOver = true;

            // Hours advance by one per frame and clamp to the final; a negative final clamps on
            // the first frame.
            if (++animHours > averageHours) {
                animHours = averageHours;
            } else animOver = false;
            if ((animMinutes += minuteStep) > averageMinutes) {
                animMinutes = averageMinutes;
            } else animOver = false;
            if (++animRescuedHours > rescuedHours) {
                animRescuedHours = rescuedHours;
            } else animOver = false;
            if ((animRescuedMinutes += rescuedMinuteStep) > rescuedMinutes) {
                animRescuedMinutes = rescuedMinutes;
            } else animOver = false;
            // Without a challenge the target percentage stays 0.0 and does not hold back the end
            // of the animation.
            if (challengeConfig != null) {
                if ((animTimePercent += timePercentStep) > timePercent) {
                    animTimePercent = (long) timePercent;
                } else animOver = false;
                // Tenths run separately from the integer part and clamp to the fractional part:
                // for 37.46 the integer stops at 37 and the fraction at 0.46, shown as digit 4, so
                // the text reads 37.4.
                if ((animTimeFraction += timeFractionStep) > timePercent - (long) timePercent) {
                    animTimeFraction = timePercent - (long) timePercent;
                } else animOver = false;
            } else {
                animTimePercent = 0;
                animTimeFraction = 0;
            }
            if ((animUsePercent += usePercentStep) > usePercent) {
                animUsePercent = (long) usePercent;
            } else animOver = false;
            if ((animUseFraction += useFractionStep) > usePercent - (long) usePercent) {
                animUseFraction = usePercent - (long) usePercent;
            } else animOver = false;
            if ((animatedAppTimes += appTimesStep) > averageStats.launchCount) {
                animatedAppTimes = averageStats.launchCount;
            } else animOver = false;
            if ((animatedUnlocks += unlockStep) > averageStats.unlockCount) {
                animatedUnlocks = averageStats.unlockCount;
            } else animOver = false;

            // Hours are left out while zero, so early frames and sub-hour totals show only
            // minutes.
            useTodayText.setText(Html.fromHtml("<font size=33 color=\"" + timeTextColor + "\">" +
                    (animHours == 0 ? "" : "<b><big><big><big><big><big>" + animHours + "</big></big></big></big></big></b>时") +
                    "<b><big><big><big><big><big>" + animMinutes + "</big></big></big></big></big></b>分</font>"));
            binding.useTodayTitle.setText("今日已使用");
            // Beyond 1000 hours in either direction one fewer big tag is used, rendering the
            // longer number one size smaller.
            if (Math.abs(animRescuedHours) > 1000) {
                binding.alreadyRescue.setText(Html.fromHtml("<font size=33 color=\"" + rescuedTextColor + "\">" +
                        (animRescuedHours == 0 ? "" : "<b><big><big><big><big>" + animRescuedHours + "</big></big></big></big></b>时") +
                        "<b><big><big><big><big>" + animRescuedMinutes + "</big></big></big></big></b>分</font>"));
            } else {
                binding.alreadyRescue.setText(Html.fromHtml("<font size=33 color=\"" + rescuedTextColor + "\">" +
                        (animRescuedHours == 0 ? "" : "<b><big><big><big><big><big>" + animRescuedHours + "</big></big></big></big></big></b>时") +
                        "<b><big><big><big><big><big>" + animRescuedMinutes + "</big></big></big></big></big></b>分</font>"));
            }
            binding.alreadyRescueTitle.setText(R.string.already_rescue_time);

            if (challengeConfig != null) {
                // The percent is built from the integer counter and the tenths digit, followed by
                // the target as hours and minutes; the title reflects overTarget.
                usePercentText.setText(Html.fromHtml("<br/><font size=33 color=\"" + timeStartColor + "\"><b><big><big><big>"
                        + animTimePercent + "." + (int) (animTimeFraction * 10) + "</big></big></big></b>%</font><br/>/" +
                        ((targetHours == 0 ? "" : targetHours + "时") + targetMinutes + "分")));
                binding.usePercentTitle.setText(overTarget ? "超出目标" : "目标剩余");
            } else {
                // Without a challenge there is no target to show, so dashes replace the hours and
                // minutes.
                usePercentText.setText(Html.fromHtml("<br/><font size=33 color=\"" + timeStartColor + "\"><b><big><big><big>"
                        + animTimePercent + "." + (int) (animTimeFraction * 10) + "</big></big></big></b>%</font><br/>/-时-分"));
                binding.usePercentTitle.setText("尚未设置自律挑战");
            }
            // Usage against the baseline, followed by the baseline total taken from baselineStats.
            downPercentText.setText(Html.fromHtml("<br/><font size=33 color=\"" + useStartColor + "\"><b><big><big><big>"
                    + animUsePercent + "." + (int) (animUseFraction * 10) + "</big></big></big></b>%</font><br/>/" +
                    ((referenceHours == 0 ? "" : referenceHours + "时") + referenceMinutes + "分")));
            binding.downPercentTitle.setText(compareLabel);
            // Animated launch count with its share of the baseline; a zero baseline shows 0%
            // instead of dividing.
            binding.appTimesPercent.setText(Html.fromHtml("<br/><font size=33 color=\"" + appTimesStartColor + "\"><b><big><big><big>"
                    + animatedAppTimes + "</big></big></big></b>次</font><br/>/" + percentFormat.format(baselineStats.launchCount == 0 ? 0 : animatedAppTimes * 100d / baselineStats.launchCount) + "%"));
            binding.appTimesTitle.setText("APP使用次数\n" + compareLabel + baselineStats.launchCount + "次");
            binding.unlockTimesPercent.setText(Html.fromHtml("<br/><font size=33 color=\"" + unlockStartColor + "\"><b><big><big><big>"
                    + animatedUnlocks + "</big></big></big></b>次</font><br/>/" + percentFormat.format(baselineStats.unlockCount == 0 ? 0 : animatedUnlocks * 100d / baselineStats.unlockCount) + "%"));
            binding.unlockTimesTitle.setText("解锁手机次数\n" + compareLabel + baselineStats.unlockCount + "次");

            // Clearing loading here lets refreshContent run again once every counter has settled.
            if (animOver) {
                loading = false;
            } else {
                // Reposts the same instance, so the counters keep their state between frames.
                handler.postDelayed(this, 20);
            }
        }
    }

    /**
     * Lets the user pick the baseline type. Choices are stored in preferences and applied through
     * refresh, except the manual range, which is stored only once a range is picked in the date
     * dialog.
     */
    public void showCalculateTypeDialog() {
        // 显示计算基准的选择
        String[] itemValIds = new String[]{
                "type_from_install",
                "type_from_first_challenge_start",
                "type_from_challenge_start",
                "type_from_last_week",
                "type_from_select_day"
        };
        CharSequence[] items = new CharSequence[5];
        String typeCalculate = PreferenceUtil.getString("main_tag_rescue_time_calculate_type", "type_from_install");
        // Preselects the stored type; a stored value matching none of the five falls back to index
        // 0.
        int checked = 0;
        for (int i = 0; i < items.length; i++) {
            if (TextUtils.equals(typeCalculate, itemValIds[i]))
                checked = i;
            // Labels without dates, since dates only apply after a range is chosen.
            items[i] = getCalculateTypeLabel(itemValIds[i], false);
        }
        final int checkedIndex = checked;
        DialogUtil.showSingleChoiceDialog((AppCompatActivity) DensityUtil.getActivity(getContext()), new DialogUtil.SingleChoiceCallback() {
            @Override
            public void onItemChecked(int index, boolean isChecked) {

            }

            @Override
            public String getTitle() {
                return "修改计算基准";
            }

            @Override
            public CharSequence[] getItems() {
                return items;
            }

            @Override
            public String getPositiveText() {
                return context.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return context.getString(R.string.cancel);
            }

            @Override
            public boolean validateSelection(int which) {
                // Returns false to reject a challenge-based choice when no challenge exists; every
                // other case reaches return true, including the manual range before any date is
                // picked.
                switch (itemValIds[which]) {
                    case "type_from_last_week":
                        PreferenceUtil.putString("main_tag_rescue_time_calculate_type", itemValIds[which]);
                        // Last week is fixed when chosen, from today minus 7 days to today, so the
                        // range does not roll forward on later days.
                        PreferenceUtil.putLong("main_tag_rescue_time_calculate_start", TimeUtil.addDays(CalendarDay.today(), -7).getDate().getTime());
                        PreferenceUtil.putLong("main_tag_rescue_time_calculate_end", TimeUtil.addDays(CalendarDay.today(), 0).getDate().getTime());
                        refresh();
                        break;
                    case "type_from_select_day":
                        // The picker opens on the last 7 days and limits choices to install day
                        // through today.
                        DatePickerDialog.show((BaseActivity) DensityUtil.getActivity(getContext()), TimeUtil.addDays(CalendarDay.today(), -7), TimeUtil.addDays(CalendarDay.today(), 0),
                                CalendarDay.from(new Date(ScheduleUtils.getFirstInstallMillis())), TimeUtil.addDays(CalendarDay.today(), 0),
                                new DatePickerDialog.RangeSelectListener() {
                                    @Override
                                    public void onRangeSelected(CalendarDay start, CalendarDay end) {
                                        // A null start or end stores nothing; the prompt asks for
                                        // at least two days, the last of which is not counted.
                                        if (start == null || end == null) {
                                            ToastUtil.show("时间范围至少2天，其中最后1天不在计算范围内");
                                            return;
                                        }
                                        PreferenceUtil.putString("main_tag_rescue_time_calculate_type", itemValIds[which]);
                                        PreferenceUtil.putLong("main_tag_rescue_time_calculate_start", start.getDate().getTime());
                                        PreferenceUtil.putLong("main_tag_rescue_time_calculate_end", end.getDate().getTime());
                                        refresh();
                                    }
                                });
                        break;
                    case "type_from_first_challenge_start":
                        // Challenge types store only the type; loadDailyStats derives their dates
                        // from the challenge config on each refresh.
                        SelfDisciplineChallengeConfig firstConfig = SelfDisciplineChallengeConfig.getFirstSelfDisciplineChallengeConfig();
                        if (firstConfig == null) {
                            ToastUtil.show("还没有参加过自律挑战哦~");
                            return false;
                        }
                        PreferenceUtil.putString("main_tag_rescue_time_calculate_type", itemValIds[which]);
                        refresh();
                        break;
                    case "type_from_challenge_start":
                        SelfDisciplineChallengeConfig lastConfig = SelfDisciplineChallengeConfig.getLastSelfDisciplineChallengeConfig();
                        if (lastConfig == null) {
                            ToastUtil.show("还没有参加过自律挑战哦~");
                            return false;
                        }
                        PreferenceUtil.putString("main_tag_rescue_time_calculate_type", itemValIds[which]);
                        refresh();
                        break;
                    case "type_from_install":
                        PreferenceUtil.putString("main_tag_rescue_time_calculate_type", itemValIds[which]);
                        refresh();
                        break;
                }
                return true;
            }

            @Override
            public int getSelectedIndex() {
                return checkedIndex;
            }
        });
    }

    /**
     * Each attach reloads, so the card refreshes whenever it returns to the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposes the in-flight load and stops animation frames, then clears loading; without
        // that reset an interrupted animation would leave loading true and block every later
        // refresh.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        loading = false;
        super.onDetachedFromWindow();
    }

    /**
     * Overrides the base card's refresh and delegates to refreshContent, so it is skipped while an
     * animation runs.
     */
    @Override
    public void refresh() {
        refreshContent();
    }

    /**
     * refreshContent sets the title again, so a custom title lasts only until the next refresh.
     */
    public void setTitle(String title) {
        binding.statisticsTitle.setText(title);
    }

    /**
     * Field initializers run before the constructor bodies, so this is non-null when initListener
     * reads it.
     */
    public View.OnClickListener cardClickListener = this::onCardClick;
}
