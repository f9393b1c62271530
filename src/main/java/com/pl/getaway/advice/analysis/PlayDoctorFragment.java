/*
 * Builds a report on phone-use habits over a range of days. It loads the installed apps and sorts
 * packages into categories. It then cuts the stored usage records into one window per day, shifted
 * by a night offset, and reduces them to long sessions, first-use and bedtime figures, fragment
 * and unlock ratios, and per-app summaries. One RxJava chain runs loadAnalysisData,
 * buildCategoryStats, processAnalysis, loadDailyRecords and computeStatistics in that order and
 * leaves its results in fragment fields; refreshReport reads only those fields to fill every
 * section. processAnalysis must set statistics and systemPackages before loadDailyRecords runs,
 * because each DayUsageSummary.analyzeUsage call uses both.
 */
package com.pl.getaway.advice.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.advice.AdviceMainFragment;
import com.pl.getaway.advice.AppCategoryAdvice;
import com.pl.getaway.advice.analysis.setting.PlayDoctorSettingFragment;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayFragment;
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineBuilder;
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineLayout;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.FragPlayDoctorBinding;
import com.pl.getaway.databinding.ItemPlayDoctorAppAnalysisBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.statistics.DailyUsageStatistics;
import com.pl.getaway.db.statistics.SystemUsageStatistics;
import com.pl.getaway.db.statistics.UsageOfApps;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.datepicker.DatePickerDialog;
import com.pl.getaway.view.ReplaceNameTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.BackgroundExecutor;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.AppDatabase;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.ContextHelper;
import app.shared.PomodoroSituationManager;
import app.shared.PrefUtil;
import app.shared.Predicate;
import app.shared.PunishSituationManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.SleepSituationManager;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.TimelineStats;
import app.shared.ToastUtil2;
import app.shared.ForegroundAppWatcher;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the computed report state and the views together. Most public fields are filled in stages
 * during loading, so they mean something only after computeStatistics has finished.
 */
public class PlayDoctorFragment extends BaseSimpleModeFragment {

    /**
     * Argument keys written by startWithRange and read back in onCreateView; both values are epoch
     * milliseconds.
     */
    private static final String EXTRA_START_MILLIS = "extra_start_millis";
    private static final String EXTRA_END_MILLIS = "extra_end_millis";

    /**
     * Opens the report in the simple-mode container for a given range. onCreateView turns each
     * millisecond value into a CalendarDay, so the time of day inside either value does not
     * matter.
     */
    public static void startWithRange(Activity activity, long startMillis, long endMillis) {
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_START_MILLIS, startMillis);
        arguments.putLong(EXTRA_END_MILLIS, endMillis);
        SimpleModeContainerActivity.startWithArguments(
                activity,
                activity.getString(R.string.play_doctor_title),
                PlayDoctorFragment.class,
                arguments
        );
    }

    /**
     * When the foreground watcher reports no usage statistics, shows the permission dialog and
     * stops, because there would be nothing to analyse. Otherwise it opens the report with no
     * arguments, and onCreateView then falls back to its default range of recent days.
     */
    public static void startIfPermitted(Context context) {
        if (ForegroundAppWatcher.getInstance().isUsageStatsEmpty()) {
            ContextHelper.showPermissionDialog(context, true, "缺少使用量权限，无法读取使用记录")
                    .subscribe(RxUtils.createLoggingObserver());
            return;
        }
        SimpleModeContainerActivity.start(context, context.getString(R.string.play_doctor_title),
                PlayDoctorFragment.class);
    }

    /**
     * Every day window is exactly this many milliseconds long; loadDailyRecords steps through the
     * range with fixed millisecond offsets, not with calendar arithmetic.
     */
    private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Per-day working set. The constructor stores the raw inputs, analyzeUsage turns them into the
     * derived lists and first/last markers, and computeStatistics merges every day's results into
     * the fragment totals.
     */
    public class DayUsageSummary {
        public CalendarDay                   day;
        public List<UsageStatistics>         records;
        public DailyUsageStatistics          dailyStats;
        /**
         * Timeline segments for the day; analyzeUsage replaces this list with a merged copy in
         * which short lock gaps are folded into the session before them.
         */
        public List<UsageTimeLineLayout.UsageSegment>              periods;
        /**
         * Five-minute usage slots for the day, rotated in loadDailyRecords so that index 0 is
         * midnight.
         */
        public UsageTimeLineLayout.UsageSegment[]                   timeSlots;
        /**
         * The first and last segments that are not lock, unlock or boundary events; either stays
         * null on a day with no such segment.
         */
        public UsageTimeLineLayout.UsageSegment      firstActivePeriod;
        public UsageTimeLineLayout.UsageSegment      lastActivePeriod;
        /**
         * Segments lasting at least longTotalMinimumMillis; computeStatistics collects these from
         * all days into allLongSessions.
         */
        public List<UsageTimeLineLayout.UsageSegment> longSessions         = new ArrayList<>();
        /**
         * Each short segment paired with the share of its time spent in contact, work or study
         * apps.
         */
        public List<Pair<UsageTimeLineLayout.UsageSegment, Double>> effectiveRatioPairs = new ArrayList<>();
        /**
         * Unlock segments paired with the segment right after them, kept only when that segment is
         * too short or uses only packages from the system set.
         */
        public List<Pair<UsageTimeLineLayout.UsageSegment, UsageTimeLineLayout.UsageSegment>> unlockPairs = new ArrayList<>();

        public DayUsageSummary(CalendarDay day, List<UsageStatistics> records, DailyUsageStatistics dailyStats,
                        List<UsageTimeLineLayout.UsageSegment> periods, UsageTimeLineLayout.UsageSegment[] timeSlots) {
            this.day = day;
            this.records = records;
            this.dailyStats = dailyStats;
            this.periods = periods;
            this.timeSlots = timeSlots;
        }

        /**
         * Reads the fragment's thresholds directly, so they must already be loaded. The second
         * pass depends on the merged list that the first pass produces. stats must already hold
         * its category maps, because the fragment-ratio check looks packages up in them.
         */
        public final void analyzeUsage(Set<String> systemPackages, AppUsageAnalyzer stats) {
            // Hands every app summary of the day to stats.recordUsage, except those in the system
            // package set.
            List<UsageOfApps> topApps = dailyStats.getUsageOfApps();
            for (UsageOfApps summary : topApps) {
                if (systemPackages.contains(summary.getP())) continue;
                stats.recordUsage(summary, day);
            }
            // Short lock-screen gaps are merged into the previous session
            List<UsageTimeLineLayout.UsageSegment> filtered = new ArrayList<>(periods.size());
            // pendingScreen marks a short lock that is being absorbed; lastKept is the session
            // that absorbed segments are added to. Both must be non-null for merging to happen.
            UsageTimeLineLayout.UsageSegment pendingScreen = null;
            UsageTimeLineLayout.UsageSegment lastKept      = null;
            for (UsageTimeLineLayout.UsageSegment period : periods) {
                // Boot, power and process events are always kept and clear both markers, so a
                // session is never merged across one of them.
                if (TextUtils.equals(period.descText, "boot_up")
                        || TextUtils.equals(period.descText, "power_off")
                        || TextUtils.equals(period.descText, "process_start")
                        || TextUtils.equals(period.descText, "process_stop")) {
                    filtered.add(period);
                    pendingScreen = null;
                    lastKept      = null;
                    continue;
                }
                if (TextUtils.equals(period.descText, "lock_screen")) {
                    // A lock no longer than continuePlayIntervalMillis is dropped from the list
                    // and only remembered. With the default of 120000 ms, a 60 s lock after a
                    // session is held, and a 3 min lock is kept and ends the merge.
                    if (period.duration <= continuePlayIntervalMillis && lastKept != null) {
                        pendingScreen = period;
                    } else {
                        filtered.add(period);
                        pendingScreen = null;
                        lastKept      = null;
                    }
                } else if (pendingScreen != null && lastKept != null) {
                    // pendingScreen is left set, so every segment after a short lock (including
                    // the unlock segment) is merged into lastKept until a long lock or a boundary
                    // event. The lock's own duration is not added. Example: a 5 min session, a 60
                    // s lock, a 2 s unlock and a 3 min session become one 8 min 2 s segment.
                    lastKept.duration += period.duration;
                    lastKept.appPackages.addAll(period.appPackages);
                    lastKept.usageRecords.addAll(period.usageRecords);
                } else {
                    // A normal segment with nothing pending starts a new session. An unlock
                    // segment can become lastKept this way too.
                    filtered.add(period);
                    pendingScreen = null;
                    lastKept      = period;
                }
            }
            // Later readers see only the merged list. pendingScreen is then reused as the most
            // recent unlock for the second pass.
            periods = filtered;
            pendingScreen = null;
            for (UsageTimeLineLayout.UsageSegment period : periods) {
                if (TextUtils.equals(period.descText, "lock_screen")) {
                    pendingScreen = null;
                    continue;
                }
                // An unlock is remembered only until the next segment. The reset at the end of the
                // loop means it pairs with the segment directly after it and no other.
                if (TextUtils.equals(period.descText, "unlock_screen")) {
                    pendingScreen = period;
                    continue;
                }
                if (!TextUtils.equals(period.descText, "boot_up")
                        && !TextUtils.equals(period.descText, "power_off")
                        && !TextUtils.equals(period.descText, "process_start")
                        && !TextUtils.equals(period.descText, "process_stop")) {
                    // Only real usage segments reach this point; boundary events fall through to
                    // the reset at the end of the loop.
                    if (firstActivePeriod == null) {
                        firstActivePeriod = period;
                    }
                    lastActivePeriod = period;
                    // Counts the unlock as wasted when the following segment lasts less than
                    // noEffectUnlockMillis (10000 ms by default) or touches only system packages.
                    // containsAll is true for an empty package set, so a segment with no apps also
                    // counts.
                    if (pendingScreen != null && (period.duration < noEffectUnlockMillis || systemPackages.containsAll(period.appPackages))) {
                        unlockPairs.add(Pair.create(pendingScreen, period));
                    }
                    // Segments longer than zero and shorter than fragmentMillis count as
                    // fragmented time. The zero check also keeps the ratio below from dividing by
                    // zero.
                    if (period.duration > 0L && period.duration < fragmentMillis) {
                        long effectiveUsageMs = 0L;
                        for (UsageStatistics record : period.usageRecords) {
                            String pkg = record.getPackageName2();
                            if (stats.contactMap.containsKey(pkg)
                                    || stats.workMap.containsKey(pkg)
                                    || stats.studyMap.containsKey(pkg)
                                    ) {
                                effectiveUsageMs += record.getDuringTime();
                            }
                        }
                        // Example: a 90 s fragment with 30 s in a work app gives 30000 / 90000 =
                        // 0.33. Overlapping records could push the ratio above 1, because nothing
                        // caps it.
                        double effectiveRatio = effectiveUsageMs * 1.0 / period.duration;
                        effectiveRatioPairs.add(Pair.create(period, effectiveRatio));
                    }
                    // Checked separately from the fragment test, so a segment can be both a
                    // fragment and a long session only if fragmentMillis is above
                    // longTotalMinimumMillis.
                    if (period.duration >= longTotalMinimumMillis) {
                        longSessions.add(period);
                    }
                    if (!CollectionUtil.isEmpty(period.usageRecords)) {
                        for (UsageStatistics usage : period.usageRecords) {
                            String pkg = usage.getPackageName2();
                            if (systemPackages.contains(pkg)) continue;
                            long totalMillis    = 0L;
                            long screenMillis   = 0L;
                            long normalMillis   = 0L;
                            // Sorts each record's duration into one of three buckets by its state
                            // string: plain use goes to C, states under app monitoring go to B,
                            // and the pomodoro, punish and sleep states go to A. A record with any
                            // other state adds nothing to the three buckets.
                            if (TextUtils.equals(usage.getState(), "normal_use")
                                    || TextUtils.equals(usage.getState(), "normal_use_conbine")
                                    || TextUtils.equals(usage.getState(), "during_call")
                                    || TextUtils.equals(usage.getState(), "use_when_app_down")) {
                                normalMillis = usage.getDuringTime();
                            } else if (TextUtils.equals(usage.getState(), "use_under_monitor")
                                    || TextUtils.equals(usage.getState(), "app_monitor_pause")
                                    || TextUtils.equals(usage.getState(), "monitor_white")
                                    || TextUtils.equals(usage.getState(), "monitor_black")
                                    || TextUtils.equals(usage.getState(), "monitor_grey")) {
                                screenMillis = usage.getDuringTime();
                            } else if (TextUtils.equals(usage.getState(), "pomo")
                                    || TextUtils.equals(usage.getState(), "punish")
                                    || TextUtils.equals(usage.getState(), "sleep")
                                    || TextUtils.equals(usage.getState(), "pomo_white")
                                    || TextUtils.equals(usage.getState(), "punish_white")
                                    || TextUtils.equals(usage.getState(), "sleep_white")
                                    || TextUtils.equals(usage.getState(), "pomo_pause")
                                    || TextUtils.equals(usage.getState(), "punish_pause")
                                    || TextUtils.equals(usage.getState(), "sleep_pause")
                            ) {
                                totalMillis = usage.getDuringTime();
                            }
                            // These counters add up across calls, so a segment shared by several
                            // summaries (merged or reused) keeps adding to the same fields.
                            period.reserveMillisC += normalMillis;
                            period.reserveMillisB += screenMillis;
                            period.reserveMillisA += totalMillis;
                            // The event is passed on when the single record reaches
                            // longSessionLimitMillis, whichever bucket it fell into.
                            if (usage.getDuringTime() >= longSessionLimitMillis) {
                                stats.recordEvent(usage, day, totalMillis, screenMillis, normalMillis);
                            }
                        }
                    }
                }
                // Clears the unlock marker after every non-lock, non-unlock segment, boundary
                // events included.
                pendingScreen = null;
            }
        }
    }

    /**
     * Set in loadDailyRecords to true only when the range holds exactly one day; the render
     * methods then drop the "per day" wording and show a single date.
     */
    public boolean multiDay = false;
    /**
     * Calendar days of the loaded range in order, rebuilt on every load and passed to statistics
     * for its summaries.
     */
    public List<CalendarDay> days = new ArrayList<>();
    /**
     * Packages returned by AppListHelper.getHomePackages. They are left out of app summaries and
     * events and make an unlock count as wasted.
     */
    public Set<String>         systemPackages;
    public Disposable shareDisposable;
    /**
     * Bucket sums (A, B, C as filled in analyzeUsage) over first-use and bedtime sessions. They
     * are reset at the start of every computeStatistics and then summed across the counted days.
     */
    public long                 firstSessionAppTime    = 0L;
    public long                 firstSessionScreenTime = 0L;
    public long                 firstSessionOtherTime  = 0L;
    public long                 bedtimeAppTime         = 0L;
    public long                 bedtimeScreenTime      = 0L;
    public long                 bedtimeOtherTime       = 0L;

    /**
     * Adds the three fragment and unlock figures and decides whether to show the pomodoro advice.
     * Must run after computeStatistics, because it reads the ratios that computeStatistics stores.
     */
    public final void fillFragmentationSection() {
        // The ratio is multiplied by 100 and formatted with at most one decimal; for example
        // 0.1234 becomes 12.3%.
        binding.fragmentAnalyseList.addView(createBoldTextView(
                "碎片时间比例：" + numberFormat.format(fragmentedTimeRatio * 100) + "%", R.color.usage_yellow));

        binding.fragmentAnalyseList.addView(createBoldTextView(
                "碎片时间有效利用率：" + numberFormat.format(effectiveUseRatio * 100) + "%", R.color.usage_green));
        binding.fragmentAnalyseList.addView(createBoldTextView((multiDay ? "" : "平均每天") + "无效解锁次数：" + numberFormat.format(invalidUnlockPerDay), R.color.usage_red));
        // Lists the pomodoro handlers that are currently in use; an empty list alone is enough to
        // trigger the advice.
        List<PomodoroSituationHandler> pomodoroList = CollectionUtil.filter(PomodoroSituationManager.getInstance().getHandlers(), (pomodoroTaskData) -> pomodoroTaskData.isIsusing());
        // Advice appears when fragments exceed 5% of screen time, when less than half of fragment
        // time is effective, when there are more than five wasted unlocks, or when no pomodoro
        // task is active. In simple mode the advice layout stays hidden in every case.
        if (fragmentedTimeRatio > 0.05 || effectiveUseRatio < 0.5 || invalidUnlockPerDay > 5 || CollectionUtil.isEmpty(pomodoroList)) {
            if(!FeatureFlags.SIMPLE_MODE){
                binding.fragmentSuggestLayout.setVisibility(View.VISIBLE);
                binding.fragmentSuggest.setText("诊断建议：设置番茄任务，屏蔽打扰，保持专注");
            }else {
                binding.fragmentSuggestLayout.setVisibility(View.GONE);
            }
        } else
            binding.fragmentSuggestLayout.setVisibility(View.GONE);
    }

    /**
     * Start and end of the loaded window in epoch millis, each equal to a day's midnight plus
     * nightOffsetMillis; see loadDailyRecords.
     */
    public long              periodStart;
    public long              periodEnd;
    /**
     * How far each day window is shifted past midnight. onCreateView sets it from
     * startMillisOfDay, and it falls to 0 when that setting is 12 hours or more.
     */
    public long nightOffsetMillis = 10800000L;
    /**
     * Shared formatter for ratios and counts; onCreateView limits it to one fraction digit.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Chooses which of the analyzer's summary lists refreshReport renders; the category switch
     * flips it without reloading data.
     */
    public boolean showByApp = false;

    /**
     * A first session that starts less than this long after midnight counts as early use; the
     * default 43200000 ms is 12 hours.
     */
    public long wakeUpMillisOfDay       = 43200000L;
    /**
     * Preference source for nightOffsetMillis; the default 10800000 ms is 3 hours.
     */
    public long startMillisOfDay        = 10800000L;
    /**
     * Defaults for the report thresholds. onCreateView replaces all of them with stored
     * preferences, but only when the binding is first inflated.
     */
    public long totalLimitMillis        = 3600000L;
    public long countLimit              = 50L;
    public long longSessionLimitMillis  = 600000L;
    public long longTotalMinimumMillis  = 600000L;
    public long noEffectUnlockMillis    = 10000L;
    public long fragmentMillis          = 120000L;
    public long continuePlayIntervalMillis = 120000L;

    /**
     * Number of whole day windows in the loaded range, always at least 1 because onCreateView
     * clamps endDay. Several per-day averages divide by it.
     */
    public int dayCount;

    public CalendarDay startDay;
    public CalendarDay endDay;

    /**
     * Inflated once and kept across view re-creation, so the computed report survives;
     * onCreateView detaches its root from any old parent before returning it.
     */
    public FragPlayDoctorBinding binding;
    public LoadingDialog loadingDialog;
    /**
     * Subscription of the current load; onDestroy disposes it so a pending result does not touch
     * released views.
     */
    public Disposable taskDisposable;
    /**
     * Number of days whose first session started before wakeUpMillisOfDay, and number of days
     * whose last session ended after 20:00.
     */
    public int firstUsageCount;
    public int bedtimeUsageCount;
    /**
     * These hold sums during the computeStatistics loop and are divided in place afterwards, so
     * once loading finishes they hold per-day averages.
     */
    public long firstUsageOffsetSum;
    public long firstSessionTotal;
    public long longestFirstSession;
    public long bedtimeOffsetSum;
    public long bedtimeTotal;
    public long latestBedtimeEnd;
    /**
     * Longest last-session duration among the bedtime days; longestNightPeriod is the segment that
     * produced it.
     */
    public long maxNightUsageMillis;
    /**
     * Long sessions from every day, sorted longest first, so fillSessionSection shows the top
     * entries in order.
     */
    public List<UsageTimeLineLayout.UsageSegment> allLongSessions;
    public UsageTimeLineLayout.UsageSegment longestFirstPeriod;
    public UsageTimeLineLayout.UsageSegment earliestFirstPeriod;
    public UsageTimeLineLayout.UsageSegment longestNightPeriod;
    public UsageTimeLineLayout.UsageSegment latestBedtimePeriod;
    /**
     * The analyzer built by buildCategoryStats. processAnalysis stores it here so that
     * analyzeUsage and refreshReport can reach it.
     */
    public AppUsageAnalyzer statistics;
    /**
     * Smallest first-session offset from midnight; it starts at MS_PER_DAY so the first qualifying
     * day always replaces it.
     */
    public long earliestFirstUsage;
    /**
     * Results of computeStatistics: fragment time over screen time, the duration-weighted
     * effective share of fragment time, and wasted unlocks per day.
     */
    public double             fragmentedTimeRatio;
    public double             effectiveUseRatio;
    public double             invalidUnlockPerDay;
    /**
     * One colour per time-table cell; setupTimeTable fills it with grey placeholders and
     * computeStatistics replaces it with the real shading.
     */
    public int                timeTableColors[];

    /**
     * Builds the view only when no binding exists yet: it reads the thresholds, picks the date
     * range and starts the load. Later calls reuse the same view tree as it is.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called on every view creation; setting the same digit limit again has no other effect.
        numberFormat.setMaximumFractionDigits(1);
        showMainMenu = false;
        showBackButton = true;
        if (binding == null) {
            binding = FragPlayDoctorBinding.inflate(inflater, container, false);
            // Inside the main activity the category switch is hidden and the main menu replaces
            // the back button.
            if (getActivity() instanceof GetAwayActivity) {
                binding.getRoot().findViewById(R.id.app_category_switch_layout).setVisibility(View.GONE);
                showMainMenu = true;
                showBackButton = false;
            }
            setupToolbar(binding.getRoot());
            setupTimeTable();
            bindListeners();
            // Must run before loadAnalysisData, because the load reads every one of these values
            // for the windows and thresholds.
            wakeUpMillisOfDay = PrefUtil.getLong("wake_up_millis_of_one_day", 43200000L);
            startMillisOfDay = PrefUtil.getLong("start_millis_of_one_day", 10800000L);
            // A start time of 3 h (10800000) gives a 3 h shift, so each day runs 03:00 to 03:00; a
            // start time of 13 h gives no shift, because anything from 12 hours on is treated as
            // 0.
            nightOffsetMillis = startMillisOfDay >= (24L * 60L * 60L * 1000L / 2L) ? 0L : startMillisOfDay;
            totalLimitMillis = PrefUtil.getLong("threshold_of_too_long_aday", 3600000L);
            countLimit = PrefUtil.getLong("threshold_of_too_many_times_aday", 50L);
            longSessionLimitMillis = PrefUtil.getLong("threshold_of_too_long_one_time", 600000L);
            longTotalMinimumMillis = PrefUtil.getLong("too_long_minimum_millis", 600000L);
            noEffectUnlockMillis = PrefUtil.getLong("no_effect_unlock_during_millis", 10000L);
            fragmentMillis = PrefUtil.getLong("fragment_during_millis", 120000L);
            continuePlayIntervalMillis = PrefUtil.getLong("continue_play_interval_millis", 120000L);
            Bundle arguments = getArguments();
            // With no arguments the range is the seven days before today through yesterday, pulled
            // later to the earliest day that has records.
            if (arguments == null) {
                startDay = TimeUtil.addDays(CalendarDay.today(), -7);
                // Records before the day this returns do not exist, so startDay is moved forward
                // to it when the default week starts earlier.
                Long dateFromCalendar = StatisticsQuery.getEarliestMillis(3);
                if (dateFromCalendar != null){
                    CalendarDay selected = CalendarDay.from(new Date(dateFromCalendar.longValue()));
                    if (startDay.isBefore(selected)){
                        startDay = selected;
                    }
                }
                endDay = TimeUtil.addDays(CalendarDay.today(), -1);
            } else {
                // Missing keys read as 0, which is the epoch day.
                long startMillis = arguments.getLong(EXTRA_START_MILLIS);
                long endMillis = arguments.getLong(EXTRA_END_MILLIS);
                startDay = CalendarDay.from(new Date(startMillis));
                endDay = CalendarDay.from(new Date(endMillis));
            }
            // Keeps the range at least one day long, so dayCount never becomes 0 in the averages.
            if (endDay.isBefore(startDay)) {
                endDay = startDay;
            }
            loadAnalysisData();
        }
        // A reused root may still be attached to the container of an earlier view; it is removed
        // first, because a view can have only one parent.
        if (binding.getRoot().getParent() != null)
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Disposes the load and share subscriptions so neither delivers to views of a fragment that is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shows a loading dialog, hides the report and runs the whole analysis again for the current
     * startDay and endDay. Calling it again creates a new dialog and replaces taskDisposable.
     */
    public final void loadAnalysisData() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showMessage("生成中~");
        // The report stays invisible until onNext; shareUsageImage relies on this to refuse
        // sharing while data is loading.
        binding.scrollLayout.setVisibility(View.INVISIBLE);
        // Installed apps are fed into category setup, then into the day analysis; take(1) ends the
        // stream after the single result so that onComplete runs.
        Observable.fromCallable(PlayDoctorFragment::loadInstalledApps)
                .map(this::buildCategoryStats)
                .map(this::processAnalysis)
                .compose(RxUtils.observableIoMainTransformer())
                .take(1L)
                .subscribe(RxUtils.createFromSubscriber(new Observer<AppUsageAnalyzer>() {
                    // processAnalysis has already stored every result in fields, so the emitted
                    // analyzer itself is not needed here.
                    @Override
                    public void onNext(@Nullable AppUsageAnalyzer appUsageAnalyzer) {
                        binding.scrollLayout.setVisibility(View.VISIBLE);
                        refreshReport();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        taskDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }

                    // Reports the failure as a toast and leaves the report invisible.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtil2.showError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Static callable for fromCallable; the true flag is passed to queryInstalledApps unchanged.
     */
    private static List<ApplicationInfo> loadInstalledApps() throws Exception {
        return AppListHelper.queryInstalledApps(true);
    }

    /**
     * Fills the six category maps of a new analyzer. For each category, a user-saved category set
     * is used as it is when one exists; otherwise the built-in advice list is used, filtered to
     * installed packages. Finally the installed set is passed to assignUnknownApps.
     */
    private AppUsageAnalyzer buildCategoryStats(List<ApplicationInfo> apps) throws Exception {
        Set<String> installedPkgs = new HashSet<>(apps.size());
        for (ApplicationInfo app : apps) {
            installedPkgs.add(app.packageName);
        }
        Map<String, Set<String>> catMap   = AppCategorySaver.queryAllAppCategoryMap();
        AppCategoryAdvice advice   = AppCategoryAdvice.parseSettingConfig();
        AppUsageAnalyzer  stats    = new AppUsageAnalyzer();
        // Saved categories are keyed by a fixed prefix plus the localised category label, so these
        // keys follow the app language.
        String catKey   = "分类：" + getString(R.string.advice_app_contact);
        String workKey  = "分类：" + getString(R.string.advice_app_work);
        String studyKey = "分类：" + getString(R.string.advice_app_study);
        String funKey   = "分类：" + getString(R.string.advice_app_fun);
        String gameKey  = "分类：" + getString(R.string.advice_app_game);
        String lifeKey  = "分类：" + getString(R.string.advice_app_life);
        // Saved sets are added without checking whether the apps are installed; only the built-in
        // fallback lists are filtered.
        if (catMap.containsKey(catKey)) {
            AppUsageAnalyzer.addCategories(stats.contactMap, catMap.get(catKey));
        } else {
            for (String contact : advice.getContactAppList()) {
                if (installedPkgs.contains(contact))
                    AppUsageAnalyzer.addCategory(stats.contactMap, contact);
            }
        }
        if (catMap.containsKey(lifeKey)) {
            AppUsageAnalyzer.addCategories(stats.lifeMap, catMap.get(lifeKey));
        } else {
            for (String life : advice.getLifeAppList()) {
                if (installedPkgs.contains(life))
                    AppUsageAnalyzer.addCategory(stats.lifeMap, life);
            }
        }
        if (catMap.containsKey(workKey)) {
            AppUsageAnalyzer.addCategories(stats.workMap, catMap.get(workKey));
        } else {
            for (String work : advice.getWorkAppList()) {
                if (installedPkgs.contains(work))
                    AppUsageAnalyzer.addCategory(stats.workMap, work);
            }
            // Without a saved work set, the work map combines both built-in lists.
            for (String work : advice.getWorkAppToStudentList()) {
                if (installedPkgs.contains(work))
                    AppUsageAnalyzer.addCategory(stats.workMap, work);
            }
        }
        if (catMap.containsKey(studyKey)) {
            AppUsageAnalyzer.addCategories(stats.studyMap, catMap.get(studyKey));
        } else {
            for (String study : advice.getStudyAppList()) {
                if (installedPkgs.contains(study))
                    AppUsageAnalyzer.addCategory(stats.studyMap, study);
            }
        }
        if (catMap.containsKey(funKey)) {
            AppUsageAnalyzer.addCategories(stats.funMap, catMap.get(funKey));
        } else {
            for (String fun : advice.getFunAppList()) {
                if (installedPkgs.contains(fun))
                    AppUsageAnalyzer.addCategory(stats.funMap, fun);
            }
        }
        if (catMap.containsKey(gameKey)) {
            AppUsageAnalyzer.addCategories(stats.gameMap, catMap.get(gameKey));
        } else {
            for (String game : advice.getGameAppList()) {
                if (installedPkgs.contains(game))
                    AppUsageAnalyzer.addCategory(stats.gameMap, game);
            }
        }
        stats.assignUnknownApps(installedPkgs);
        return stats;
    }

    /**
     * Stores the analyzer and the system package set before loading days, because analyzeUsage
     * reads both for every day; it then computes the totals and passes the analyzer on.
     */
    private AppUsageAnalyzer processAnalysis(AppUsageAnalyzer stats) throws Exception {
        statistics = stats;
        systemPackages = AppListHelper.getHomePackages(GetAwayApplication.getInstance());
        computeStatistics(loadDailyRecords());
        return stats;
    }

    /**
     * Merges all per-day summaries into the report fields: early-use and bedtime figures, long
     * sessions, the shaded time table and the three ratios; it ends by letting the analyzer build
     * its summaries. Days without daily statistics are skipped entirely.
     */
    public final void computeStatistics(List<DayUsageSummary> dayList) {
        allLongSessions = new ArrayList<>(dayCount * 10);
        List<Pair<UsageTimeLineLayout.UsageSegment, Double>> ratioPairs  = new ArrayList<>();
        List<UsageTimeLineLayout.UsageSegment> firstSessions    = new ArrayList<>();
        List<UsageTimeLineLayout.UsageSegment> bedtimeSessions  = new ArrayList<>();
        List<Pair<UsageTimeLineLayout.UsageSegment, UsageTimeLineLayout.UsageSegment>> allUnlockPairs = new ArrayList<>();
        long screenTimeMs        = 0;
        // All accumulators are reset, so a reload with a new range does not add to the previous
        // results.
        firstUsageOffsetSum = 0L; firstSessionTotal = 0L;
        earliestFirstUsage = MS_PER_DAY; longestFirstSession = 0L;
        bedtimeOffsetSum  = 0L; bedtimeTotal = 0L;
        latestBedtimeEnd  = 0L; maxNightUsageMillis = 0L;
        firstUsageCount = 0; bedtimeUsageCount = 0;
        firstSessionAppTime = firstSessionScreenTime = firstSessionOtherTime = 0;
        bedtimeAppTime      = bedtimeScreenTime      = bedtimeOtherTime      = 0;
        UsageTimeLineLayout.UsageSegment[] aggregatedTable = null;
        for (DayUsageSummary summary : dayList) {
            // A day with no stored daily statistics adds nothing, not even its time slots,
            // although dayCount still includes it in the averages.
            if (summary.dailyStats == null) continue;
            screenTimeMs += summary.dailyStats.getTotalMillis();
            summary.dailyStats.getUseAppTimes();
            summary.dailyStats.getUnlockTimes();
            UsageTimeLineLayout.UsageSegment firstPeriod = summary.firstActivePeriod;
            if (firstPeriod != null) {
                // Offset from the day's midnight. Example: with wakeUpMillisOfDay at 12 hours, a
                // first session at 07:15 gives 26100000 ms and counts; one at 13:00 does not.
                long offsetMs = firstPeriod.startTime - summary.day.getDate().getTime();
                if (offsetMs < wakeUpMillisOfDay) {
                    firstSessionAppTime    += summary.firstActivePeriod.reserveMillisA;
                    firstSessionScreenTime += summary.firstActivePeriod.reserveMillisB;
                    firstSessionOtherTime  += summary.firstActivePeriod.reserveMillisC;
                    firstUsageCount++;
                    firstSessions.add(summary.firstActivePeriod);
                    firstUsageOffsetSum += offsetMs;
                    firstSessionTotal   += summary.firstActivePeriod.duration;
                    if (summary.firstActivePeriod.duration > longestFirstSession) {
                        longestFirstSession = summary.firstActivePeriod.duration;
                        longestFirstPeriod  = summary.firstActivePeriod;
                    }
                    if (offsetMs < earliestFirstUsage) {
                        earliestFirstUsage  = offsetMs;
                        earliestFirstPeriod = summary.firstActivePeriod;
                    }
                }
            }
            UsageTimeLineLayout.UsageSegment lastPeriod = summary.lastActivePeriod;
            if (lastPeriod != null) {
                // The night offset is added on both sides, so the test amounts to "ended more than
                // 20 hours after midnight". Example with a 3 h offset: a session ending at 23:30
                // gives 26.5 h, above 23 h, and counts; one ending at 19:00 gives 22 h and does
                // not.
                long offsetMs = lastPeriod.startTime + lastPeriod.duration - summary.day.getDate().getTime() + nightOffsetMillis;
                if (offsetMs > nightOffsetMillis + 20L * 60L * 60L * 1000L) {
                    bedtimeAppTime    += summary.lastActivePeriod.reserveMillisA;
                    bedtimeScreenTime += summary.lastActivePeriod.reserveMillisB;
                    bedtimeOtherTime  += summary.lastActivePeriod.reserveMillisC;
                    bedtimeUsageCount++;
                    bedtimeSessions.add(summary.lastActivePeriod);
                    bedtimeOffsetSum += offsetMs;
                    bedtimeTotal     += summary.lastActivePeriod.duration;
                    if (summary.lastActivePeriod.duration > maxNightUsageMillis) {
                        maxNightUsageMillis = summary.lastActivePeriod.duration;
                        longestNightPeriod  = summary.lastActivePeriod;
                    }
                    // latestBedtimeEnd keeps the offset added; the render code subtracts
                    // nightOffsetMillis again before showing it.
                    if (offsetMs > latestBedtimeEnd) {
                        latestBedtimeEnd   = offsetMs;
                        latestBedtimePeriod = summary.lastActivePeriod;
                    }
                }
            }
            ratioPairs.addAll(summary.effectiveRatioPairs);
            allUnlockPairs.addAll(summary.unlockPairs);
            allLongSessions.addAll(summary.longSessions);
            // The table is sized from the first counted day's slot array, and every later day is
            // assumed to have the same length.
            if (aggregatedTable == null)
                aggregatedTable = new UsageTimeLineLayout.UsageSegment[summary.timeSlots.length];
            for (int i = 0; i < aggregatedTable.length; i++) {
                if (aggregatedTable[i] == null)
                    aggregatedTable[i] = new UsageTimeLineLayout.UsageSegment();
                // Slot durations and package sets are summed across days cell by cell.
                aggregatedTable[i].duration += summary.timeSlots[i].duration;
                aggregatedTable[i].appPackages.addAll(summary.timeSlots[i].appPackages);
            }
        }
        // Longest first, so the first five entries are the ones fillSessionSection displays.
        Collections.sort(allLongSessions, (o1, o2) -> (int) (o2.duration - o1.duration));
        // Integer division turns the sums into per-counted-day averages, truncated to whole
        // milliseconds; the guards keep a count of zero from dividing.
        if (firstUsageCount != 0) {
            firstUsageOffsetSum /= firstUsageCount;
            firstSessionTotal   /= firstUsageCount;
        }
        if (bedtimeUsageCount != 0) {
            bedtimeOffsetSum  /= bedtimeUsageCount;
            bedtimeTotal      /= bedtimeUsageCount;
        }
        int greenColor = getResources().getColor(R.color.usage_green);
        int greyColor  = GetAwayApplication.getInstance().getResources().getColor(R.color.new_ui_divider);
        timeTableColors = new int[aggregatedTable.length];
        TimelineStats.fill(timeTableColors, greyColor);
        for (int i = 0; i < timeTableColors.length; i++) {
            // Share of the five-minute cell used on an average day. Example: 300000 ms summed over
            // 2 days gives 300000 / 300000 / 2 = 0.5, shaded at 0.5 × 0.9 + 0.1 = 0.55 of full
            // green; an unused cell stays grey.
            double normalRatio = aggregatedTable[i].duration * 1.0 / (5 * 60 * 1000) / dayCount;
            if (normalRatio > 0)
                timeTableColors[i] = TimelineStats.toColor(greenColor, normalRatio * 0.9 + 0.1);
        }
        double activeScreenMs    = 0;
        double effectiveWeighted = 0;
        for (Pair<UsageTimeLineLayout.UsageSegment, Double> pair : ratioPairs) {
            activeScreenMs    += pair.first.duration;
            effectiveWeighted += pair.first.duration * pair.second;
        }
        // Share of total screen time spent in fragments. Both values are doubles, so a zero total
        // gives NaN or infinity, not an exception.
        fragmentedTimeRatio = (1.0 * activeScreenMs) / (1.0 * screenTimeMs);
        // With no fragments the effective share is reported as 1 (100%); otherwise it is the
        // average of the fragment ratios weighted by fragment length.
        if (activeScreenMs == 0)  effectiveUseRatio = 1;
        else                       effectiveUseRatio = (effectiveWeighted * 1.0) / activeScreenMs;
        // Wasted unlocks averaged over every day in the range, including days skipped above.
        invalidUnlockPerDay = (1.0 * allUnlockPairs.size()) / dayCount;
        // Finishes the analyzer's summaries once all days have been recorded; the three calls run
        // in this order.
        statistics.removeEmptyUnknown();
        statistics.collectSummaries(days);
        statistics.summarizeAll(days);
    }

    /**
     * Sets the day windows, loads the system usage records for the whole range once, and builds
     * one DayUsageSummary per window, analysing each as it is created. Needs systemPackages and
     * statistics to be set first.
     */
    public final List<DayUsageSummary> loadDailyRecords() {
        AppDatabase.ensureInit();
        days.clear();
        long dayMillis = MS_PER_DAY;
        // Example: startDay and endDay both on the 1st with a 3 h offset give a window from 03:00
        // on the 1st to 03:00 on the 2nd, so dayCount is 1.
        periodStart = startDay.getDate().getTime() + nightOffsetMillis;
        periodEnd = endDay.getDate().getTime() + dayMillis + nightOffsetMillis;
        // Daily statistics are filled synchronously from one day before the window so that
        // getSaverByDate below finds rows for every day; the call with no arguments then runs in
        // the background.
        DailyUsageStatistics.fillDailyUsageStatistics(periodStart - dayMillis, periodEnd);
        BackgroundExecutor.execute(() -> DailyUsageStatistics.fillDailyUsageStatistics());
        List<UsageStatistics> allUsages = SystemUsageStatistics.querySystemUsage(periodStart, periodEnd);
        // The window always spans whole days, so the division is exact.
        dayCount = (int) ((periodEnd - periodStart) / dayMillis);
        List<DayUsageSummary> dayList = new ArrayList<>(dayCount);
        for (long dayStart = periodStart; dayStart < periodEnd; dayStart += dayMillis) {
            long dayEnd = dayStart + dayMillis;
            CalendarDay calendarDay = CalendarDay.from(new Date(dayStart));
            days.add(calendarDay);
            // Each day receives only the records that fall inside its own 24-hour window, cut from
            // the single range query.
            List<UsageStatistics> dayUsages = UsageStatistics.splitUsages(dayStart, dayEnd, allUsages, null, null);
            // Daily statistics are looked up by the day's midnight, the window start minus the
            // offset.
            DailyUsageStatistics dailyStats = DailyUsageStatistics.getSaverByDate(dayStart - nightOffsetMillis);
            List<UsageTimeLineLayout.UsageSegment> periods = UsageTimeLineBuilder.buildTimeLine(
                    dayStart, dayEnd, dayMillis,
                    true, true, true, true, true,
                    true, false, false, dayUsages, null);
            // Five-minute slots counted from the window start, so index 0 is midnight plus the
            // offset until the rotation below.
            UsageTimeLineLayout.UsageSegment[] timeTable = TimelineStats.buildTimeLines(dayStart, dayEnd, dayUsages, 5 * 60 * 1000L);
            // Rotate the slots so the table starts at midnight rather than at the day's start offset
            if (nightOffsetMillis != 0L) {
                UsageTimeLineLayout.UsageSegment[] shifted = new UsageTimeLineLayout.UsageSegment[timeTable.length];
                // With a 3 h offset and 288 slots, the first 252 slots (03:00 to midnight) move to
                // indices 36 through 287, and the last 36 (midnight to 03:00 of the next morning)
                // move to indices 0 through 35.
                System.arraycopy(timeTable, 0, shifted, (int) (nightOffsetMillis / (5 * 60 * 1000)), (int) ((dayMillis - nightOffsetMillis) / (5 * 60 * 1000)));
                System.arraycopy(timeTable, (int) ((dayMillis - nightOffsetMillis) / (5 * 60 * 1000)), shifted, 0, (int) (nightOffsetMillis / (5 * 60 * 1000)));
                timeTable = shifted;
            }
            DayUsageSummary summary = new DayUsageSummary(calendarDay, dayUsages, dailyStats, periods, timeTable);
            dayList.add(summary);
            // Analysed right away, so recordUsage and recordEvent receive the days in date order.
            summary.analyzeUsage(systemPackages, statistics);
        }
        // True only for a one-day range; the render methods use it to pick the single-day wording.
        multiDay = CollectionUtil.size(days) == 1;
        return dayList;
    }

    /**
     * Rebuilds every section from the stored results without loading again, so both the load and
     * the category switch can call it; each list is cleared first, because the fill methods only
     * append.
     */
    public final void refreshReport() {
        // multiDay is true for a one-day range, so this branch shows one date and the other shows
        // the range with its day count.
        if(multiDay){
            binding.time.setText("诊断时间：" + TimeUtil.formatCalendarDay(startDay));
        }else
            binding.time.setText("诊断周期："
                    + TimeUtil.formatCalendarDay(startDay)
                    + " 到 "
                    + TimeUtil.formatCalendarDay(endDay)
                    + "，共" + dayCount + "天");
        binding.usageTimeTable.setTimeTableItemColor(timeTableColors);
        binding.tooLongAnalyseList.removeAllViews();
        binding.fragmentAnalyseList.removeAllViews();
        binding.wakeupHabitAnalyseList.removeAllViews();
        binding.sleepHabitAnalyseList.removeAllViews();
        binding.appAnalyseList.removeAllViews();
        fillSessionSection();
        fillFirstUsageSection();
        fillBedtimeSection();
        fillFragmentationSection();
        // When showByApp is set, the summary lists are labelled as categories; otherwise the
        // category-usage lists are labelled as apps. The three sections are added in a fixed
        // order.
        if (showByApp) {
            addTotalUsageSection (statistics.allSummaries, statistics.workAndStudySummaries, "APP分类");
            addOpenCountSection (statistics.allSummaries, statistics.workAndStudySummaries, "APP分类");
            addLongSessionSection(statistics.allSummaries, statistics.workAndStudySummaries, "APP分类");
        } else {
            addTotalUsageSection (statistics.allCategoryUsages, statistics.primaryUsages, "APP");
            addOpenCountSection (statistics.allCategoryUsages, statistics.primaryUsages, "APP");
            addLongSessionSection(statistics.allCategoryUsages, statistics.primaryUsages,"APP");
        }
    }

    /**
     * Shows up to five of the longest sessions, three summary lines and two advice lines built
     * from the A, B and C bucket totals of all long sessions.
     */
    public final void fillSessionSection() {
        binding.tooLongAnalyseTitle.setText("连续用机超过" + TimeUtil.formatDurationSeconds((int) (longTotalMinimumMillis / 1000)));
        // With no long sessions only a praise line appears and both advice layouts are hidden.
        if (allLongSessions.size() == 0) {
            binding.tooLongAnalyseList.addView(createTextView(
                    "每次连续使用都没有超过" + TimeUtil.formatDurationSeconds((int) (longTotalMinimumMillis / 1000)) + "，很棒", false, R.color.usage_green));
            binding.tooLongSuggestLayout.setVisibility(View.GONE);
            binding.tooLongSuggestLayout2.setVisibility(View.GONE);
            return;
        }
        int sessionCount      = allLongSessions.size();
        int displayCount = Math.min(sessionCount, 5);
        // The header notes "the longest N" only when some sessions are left out.
        binding.tooLongAnalyseList.addView(createBoldTextView("使用记录：" + (displayCount == sessionCount ? "" : "最长的" + displayCount + "次"), R.color.usage_yellow));
        long longestDuration = 0L;
        long totalDuration   = 0L;
        long punishTotal     = 0L;
        long sleepTotal      = 0L;
        long pomoTotal       = 0L;
        // Every session adds to the totals, even those beyond the five that are displayed.
        for (int i = 0; i < sessionCount; i++) {
            UsageTimeLineLayout.UsageSegment period = allLongSessions.get(i);
            longestDuration = Math.max(longestDuration, period.duration);
            totalDuration   += period.duration;
            pomoTotal       += period.reserveMillisA;
            punishTotal     += period.reserveMillisB;
            sleepTotal      += period.reserveMillisC;
            if (i < displayCount) {
                RecyclerView.ViewHolder viewHolder = createTimeLineHolder(period);
                binding.tooLongAnalyseList.addView(viewHolder.itemView);
            }
        }
        long avgSessionMs = totalDuration / sessionCount;
        // Inserted at indices 0, 1 and 2, so the count, average and longest lines end up above the
        // header that was added first.
        binding.tooLongAnalyseList.addView(
                createBoldTextView((multiDay ? "总共使用：" : "平均每天使用：") + numberFormat.format(sessionCount * 1.0 / dayCount) + "次", R.color.usage_yellow),
                0);
        binding.tooLongAnalyseList.addView(
                createBoldTextView("平均每次时长：" + TimeUtil.formatDurationSeconds((int) (avgSessionMs / 1000)), R.color.usage_yellow),
                1);
        binding.tooLongAnalyseList.addView(
                createBoldTextView("最长一次时长：" + TimeUtil.formatDurationSeconds((int) (longestDuration / 1000)), R.color.usage_yellow),
                2);
        // Only punish handlers that are in use and have interval punish time enabled count as an
        // existing task.
        List<PunishSituationHandler> punishTasks  = CollectionUtil.filter(PunishSituationManager.getInstance().getHandlers(), (punishTaskData) -> punishTaskData.isIsusing() && punishTaskData.isUseIntervalPunishTime());
        List<PomodoroSituationHandler> pomodoroTasks = CollectionUtil.filter(PomodoroSituationManager.getInstance().getHandlers(), (pomodoroTaskData) -> pomodoroTaskData.isIsusing());
        // Example: an average long session of 15 min over 7 days sets the first threshold at 0.1 ×
        // 15 × 7 = 10.5 min of B-bucket time. Below it, the advice is hidden only when such a
        // punish task exists and the C-bucket total stays within 30%.
        if (punishTotal > avgSessionMs * dayCount * 0.1) {
            binding.tooLongSuggestLayout.setVisibility(View.VISIBLE);
            binding.tooLongSuggest.setText("诊断建议：扩大监督任务范围，或减少连续玩机时长");
        } else if (!CollectionUtil.isEmpty(punishTasks) && !(sleepTotal > avgSessionMs * dayCount * 0.3)) {
            binding.tooLongSuggestLayout.setVisibility(View.GONE);
        } else {
            binding.tooLongSuggestLayout.setVisibility(View.VISIBLE);
            binding.tooLongSuggest.setText("诊断建议：设置监督任务，监督连续玩机时长");
        }
        // The second advice line checks the A-bucket total against 30%. In simple mode, an active
        // pomodoro task alone is enough to hide it.
        if (pomoTotal > avgSessionMs * dayCount * 0.3) {
            binding.tooLongSuggestLayout2.setVisibility(View.VISIBLE);
            binding.tooLongSuggest2.setText("诊断建议：调整屏保白名单，减少非必要APP，或限制使用量");
        } else if (!CollectionUtil.isEmpty(pomodoroTasks) && (!(sleepTotal > avgSessionMs * dayCount * 0.3) || FeatureFlags.SIMPLE_MODE)) {
            binding.tooLongSuggestLayout2.setVisibility(View.GONE);
        } else {
            binding.tooLongSuggestLayout2.setVisibility(View.VISIBLE);
            binding.tooLongSuggest2.setText("诊断建议：设置番茄任务，制定计划，定时锁机");
        }
    }

    /**
     * Reports first sessions that started before wakeUpMillisOfDay. Its advice compares the A, B
     * and C bucket sums with the average first-session length multiplied by dayCount.
     */
    public final void fillFirstUsageSection() {
        // The count line is shown only when some days had no early first session.
        if (firstUsageCount < dayCount) {
            binding.wakeupHabitAnalyseList.addView(createTextView(
                    StringUtil.applyWordSpan("首次开始玩机时间早于" + TimeUtil.formatTime(wakeUpMillisOfDay) + " ：" + firstUsageCount + " 次",
                            firstUsageCount + " 次", getResources().getColor(R.color.usage_yellow), Typeface.DEFAULT_BOLD), false, R.color.usage_yellow));
        }
        if (firstUsageCount == 0) {
            binding.wakeupHabitSuggestLayout.setVisibility(View.GONE);
            return;
        }
        // The one-day view shows the average time and the earliest session only; longer ranges
        // also show average and longest durations with the longest session's row.
        if(multiDay){
            binding.wakeupHabitAnalyseList.addView(
                    createBoldTextView("首次开始玩机时间：" + TimeUtil.formatTime(firstUsageOffsetSum), R.color.usage_yellow));
            RecyclerView.ViewHolder viewHolder = createTimeLineHolder(earliestFirstPeriod);
            binding.wakeupHabitAnalyseList.addView(viewHolder.itemView);
        }else{
            binding.wakeupHabitAnalyseList.addView(
                    createBoldTextView("首次开始玩机时间--平均每天：" + TimeUtil.formatTime(firstUsageOffsetSum), R.color.usage_yellow));
            binding.wakeupHabitAnalyseList.addView(
                    createBoldTextView("首次开始玩机时间--最早一次：" + TimeUtil.formatTime(earliestFirstUsage), R.color.usage_yellow));
            RecyclerView.ViewHolder viewHolder = createTimeLineHolder(earliestFirstPeriod);
            binding.wakeupHabitAnalyseList.addView(viewHolder.itemView);
            binding.wakeupHabitAnalyseList.addView(
                    createBoldTextView("首次玩机时长--平均时长：" + TimeUtil.formatDurationSeconds((int) (firstSessionTotal / 1000)), R.color.usage_yellow));
            binding.wakeupHabitAnalyseList.addView(
                    createBoldTextView("首次玩机时长--最长时长：" + TimeUtil.formatDurationSeconds((int) (longestFirstSession / 1000)), R.color.usage_yellow));
            viewHolder = createTimeLineHolder(longestFirstPeriod);
            binding.wakeupHabitAnalyseList.addView(viewHolder.itemView);
        }
        List<PunishSituationHandler> punishTasks = CollectionUtil.filter(PunishSituationManager.getInstance().getHandlers(), (handler) -> handler.isIsusing() && handler.isUseIntervalPunishTime());
        // firstSessionTotal already holds an average, so dayCount × average stands in for the
        // total. Example: a 30 min average over 7 days sets the B threshold at 105 min; past it,
        // the advice appears only if the average or the longest first session reaches 20 minutes.
        if (firstSessionScreenTime > dayCount * firstSessionTotal * 0.5) {
            if (!(firstSessionTotal >= 20 * 60 * 1000 || longestFirstSession >= 20 * 60 * 1000)) {
                binding.wakeupHabitSuggestLayout.setVisibility(View.GONE);
            } else {
                binding.wakeupHabitSuggestLayout.setVisibility(View.VISIBLE);
                binding.wakeupHabitSuggest.setText("诊断建议：调整监督任务，缩短玩机时长");
            }
        } else if (!CollectionUtil.isEmpty(punishTasks) && !(firstSessionOtherTime > dayCount * firstSessionTotal * 0.5)) {
            if (firstSessionAppTime > firstSessionTotal * dayCount * 0.3) {
                binding.wakeupHabitSuggestLayout.setVisibility(View.VISIBLE);
                binding.wakeupHabitSuggest.setText("诊断建议：调整屏保白名单，减少非必要APP，或限制使用量");
            } else
                binding.wakeupHabitSuggestLayout.setVisibility(View.GONE);
        } else {
            binding.wakeupHabitSuggestLayout.setVisibility(View.VISIBLE);
            binding.wakeupHabitSuggest.setText("诊断建议：设置监督任务，监督早起时段累计玩机时长");
        }
    }

    /**
     * Same layout as the first-use section, for last sessions that ended after 20:00. Its advice
     * first checks whether the average end is before 22:00.
     */
    public final void fillBedtimeSection() {
        if (bedtimeUsageCount < dayCount)
            binding.sleepHabitAnalyseList.addView(createTextView(
                    StringUtil.applyWordSpan("睡前结束玩机时间晚于20点：" + bedtimeUsageCount + " 次",
                            bedtimeUsageCount + " 次", getResources().getColor(R.color.usage_yellow), Typeface.DEFAULT_BOLD), false, R.color.usage_yellow));
        if (bedtimeUsageCount == 0) {
            binding.sleepHabitSuggestLayout.setVisibility(View.GONE);
            return;
        }
        if(multiDay){
            binding.sleepHabitAnalyseList.addView(
                    createBoldTextView("睡前结束玩机时间：" + TimeUtil.formatTime(latestBedtimeEnd - nightOffsetMillis), R.color.usage_yellow));
            RecyclerView.ViewHolder viewHolder = createTimeLineHolder(latestBedtimePeriod);
            binding.sleepHabitAnalyseList.addView(viewHolder.itemView);
        }else{
            binding.sleepHabitAnalyseList.addView(
                    createBoldTextView("睡前结束玩机时间--平均每天：" + TimeUtil.formatTime(bedtimeOffsetSum - nightOffsetMillis), R.color.usage_yellow));
            binding.sleepHabitAnalyseList.addView(
                    createBoldTextView("睡前结束玩机时间--最晚一次：" + TimeUtil.formatTime(latestBedtimeEnd - nightOffsetMillis), R.color.usage_yellow));
            RecyclerView.ViewHolder viewHolder = createTimeLineHolder(latestBedtimePeriod);
            binding.sleepHabitAnalyseList.addView(viewHolder.itemView);
            binding.sleepHabitAnalyseList.addView(
                    createBoldTextView("睡前玩机时长--平均时长：" + TimeUtil.formatDurationSeconds((int) (bedtimeTotal / 1000)), R.color.usage_yellow));
            binding.sleepHabitAnalyseList.addView(
                    createBoldTextView("睡前玩机时长--最长时长：" + TimeUtil.formatDurationSeconds((int) (maxNightUsageMillis / 1000)), R.color.usage_yellow));
            viewHolder = createTimeLineHolder(longestNightPeriod);
            binding.sleepHabitAnalyseList.addView(viewHolder.itemView);
        }
        List<SleepSituationHandler> sleepTasks = CollectionUtil.filter(SleepSituationManager.getInstance().getHandlers(), (handler)-> handler.isIsusing());
        // An average end earlier than the millis parsed from 22:00 hides the advice at once,
        // without looking at the bucket sums.
        if (bedtimeOffsetSum - nightOffsetMillis < ScheduleUtils.parseTimeOfDayMillis("22:00"))
            binding.sleepHabitSuggestLayout.setVisibility(View.GONE);
        else if (bedtimeAppTime > dayCount * bedtimeTotal * 0.5) {
            if (bedtimeTotal < 5 * 60 * 1000)
                binding.sleepHabitSuggestLayout.setVisibility(View.GONE);
            else {
                binding.sleepHabitSuggestLayout.setVisibility(View.VISIBLE);
                binding.sleepHabitSuggest.setText("诊断建议：调整屏保白名单，减少非必要APP，或限制使用量");
            }
        } else if (!CollectionUtil.isEmpty(sleepTasks) && !(bedtimeOtherTime > bedtimeTotal * dayCount * 0.3)) {
            binding.sleepHabitSuggestLayout.setVisibility(View.GONE);
        } else {
            binding.sleepHabitSuggestLayout.setVisibility(View.VISIBLE);
            binding.sleepHabitSuggest.setText("诊断建议：设置睡眠任务，定时早睡");
        }
    }

    /**
     * Adds one card listing the items that pass filter, with a title made from their count. The
     * card's advice shows when any listed item is missing from allowedItems. A section with no
     * matching items adds nothing.
     */
    public final void addAppSection(List<AppUsageAnalyzer.UsageSummary> items, List<AppUsageAnalyzer.UsageSummary> allowedItems,
                               Predicate<AppUsageAnalyzer.UsageSummary, String> subtitleProvider,
                               Predicate<AppUsageAnalyzer.UsageSummary, Boolean> filter,
                               Predicate<Long, String> titleProvider) {
        // Inflated with the list as parent only for layout parameters; the card is attached at the
        // end, and only when it has items.
        ItemPlayDoctorAppAnalysisBinding sectionBinding = ItemPlayDoctorAppAnalysisBinding.inflate(
                LayoutInflater.from(getActivity()), binding.appAnalyseList, false);
        List<AppUsageAnalyzer.UsageSummary> filtered = new ArrayList<>();
        for (AppUsageAnalyzer.UsageSummary summary : items) {
            if (filter.call(summary)) filtered.add(summary);
        }
        int count = filtered.size();
        // The card inflated above is dropped when nothing matches.
        if (count == 0) return;
        sectionBinding.appName.setText(StringUtil.applyNumberSpans(titleProvider.call((long) count),
                getActivity().getResources().getColor(R.color.usage_red), Typeface.DEFAULT_BOLD));
        sectionBinding.appAnalyseList.setLayoutManager(
                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        APPListAdapter adapter = new APPListAdapter(getActivity());
        adapter.setSubtitleProvider(subtitleProvider);
        adapter.setItems(filtered);
        adapter.setClickListener(summary -> showAppDetailDialog(summary));
        sectionBinding.appAnalyseList.setAdapter(adapter);
        // contains compares with equals; the advice stays hidden only when every listed item is
        // also in allowedItems.
        if (CollectionUtil.isEmpty(CollectionUtil.filter(filtered,
                (summary) -> !allowedItems.contains(summary))))
            sectionBinding.appSuggestLayout.setVisibility(View.GONE);
        else{
            sectionBinding.appSuggestLayout.setVisibility(View.VISIBLE);
            sectionBinding.appSuggest.setText("诊断建议：设置APP监督，限制使用量，避免沉迷");
        }
        binding.appAnalyseList.addView(sectionBinding.getRoot());
    }

    /**
     * Builds the dialog text when the dialog asks for it, listing each event of the summary with
     * its date, start time and duration. The total shown is the sum of those event durations, not
     * the summary's stored usage.
     */
    private void showAppDetailDialog(AppUsageAnalyzer.UsageSummary summary) {
        Activity activity = getActivity();
        DialogUtil.showCallbackDialog((AppCompatActivity) activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                long totalMillis = 0L;
                // In showByApp mode each line also names the app of its event, and the heading
                // uses the category-name label.
                if (showByApp) {
                    StringBuilder details = new StringBuilder();
                    if (!CollectionUtil.isEmpty(summary.events)) {
                        for (UsageStatistics event : summary.events) {
                            details.append(TimeUtil.formatDate(event.getStartTime()));
                            details.append(" ");
                            details.append(TimeUtil.formatClockTime(event.getStartTime()));
                            details.append(" ");
                            details.append(AppListHelper.getAppLabel(activity, event.getPackageName2()));
                            details.append("：");
                            details.append(TimeUtil.formatDurationSeconds((int) (event.getDuringTime() / 1000L)));
                            details.append("\n");
                            totalMillis += event.getDuringTime();
                        }
                    }
                    return "● 分类名：" + AppListHelper.getAppLabel(activity, summary.usage.getP())
                            + "\n\n● 使用量：" + TimeUtil.formatDurationSeconds((int) (totalMillis / 1000L))
                            + "\n● 使用详情：\n" + details;
                }
                StringBuilder details = new StringBuilder();
                if (!CollectionUtil.isEmpty(summary.events)) {
                    for (UsageStatistics event : summary.events) {
                        details.append(TimeUtil.formatDate(event.getStartTime()));
                        details.append(" ");
                        details.append(TimeUtil.formatClockTime(event.getStartTime()));
                        details.append("：");
                        details.append(TimeUtil.formatDurationSeconds((int) (event.getDuringTime() / 1000L)));
                        details.append("\n");
                        totalMillis += event.getDuringTime();
                    }
                }
                return "● 应用名：" + AppListHelper.getAppLabel(activity, summary.usage.getP())
                        + "\n\n● 使用量：" + TimeUtil.formatDurationSeconds((int) (totalMillis / 1000L))
                        + "\n● 使用详情：\n" + details;
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }
        });
    }

    /**
     * Shorthand for a bold line coloured through colorRes.
     */
    public final TextView createBoldTextView(CharSequence text, @ColorRes int colorRes) {
        return createTextView(text, true, colorRes);
    }

    /**
     * Makes a 40dp-high row with 14dp secondary-coloured text and 8dp padding. colorRes is used
     * only when bold is set, through applyNumberSpans with a bold typeface.
     */
    public final TextView createTextView(CharSequence text, boolean bold, @ColorRes int colorRes) {
        TextView tv = new ReplaceNameTextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(getResources().getColor(R.color.secondary_text));
        if (bold)
            tv.setText(StringUtil.applyNumberSpans(text.toString(),
                    getResources().getColor(colorRes), Typeface.DEFAULT_BOLD));
        else
            tv.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(40.0F));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding((int) DensityUtil.dpToPx(8.0F), (int) DensityUtil.dpToPx(8.0F), (int) DensityUtil.dpToPx(8.0F), (int) DensityUtil.dpToPx(8.0F));
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Captures the report as a bitmap and passes it to the share screen. It is refused while
     * loading, because the layout is invisible until the load finishes.
     */
    public final void shareUsageImage() {
        if (!binding.scrollLayout.isShown()) {
            ToastUtil2.show("加载中，请稍后~");
            return;
        }
        // Both padding helpers are passed to captureBitmap; the subscription is kept in
        // shareDisposable so onDestroy can dispose it.
        CheckJobFragment.captureBitmap(binding.scrollLayout, this::resetListPadding, this::applyListPadding)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                    @Override public void onNext(Bitmap bitmap) {
                        ShareBitmapActivity.shareBitmap(
                                (BaseActivity) getActivity(),
                                bitmap,
                                "一步一个脚印，进步看得见",
                                getString(R.string.share_bitmap_default_qr),
                                "playDoctor"
                        );
                    }
                    @Override public void onSubscribe(Disposable d) { shareDisposable = d; }
                    @Override public void onError(Throwable e) { e.printStackTrace(); }
                    @Override public void onComplete() {}
                }));
    }

    /**
     * Removes all padding and sets an opaque grey background on the scroll layout.
     */
    private void resetListPadding() {
        binding.scrollLayout.setPadding(0, 0, 0, 0);
        binding.scrollLayout.setBackgroundResource(R.color.new_ui_setting_background_grey);
    }

    /**
     * Restores the 60dp bottom padding and the transparent background.
     */
    private void applyListPadding() {
        binding.scrollLayout.setPadding(0, 0, 0, (int) DensityUtil.dpToPx(60.0F));
        binding.scrollLayout.setBackgroundResource(R.color.trans);
    }

    /**
     * Sets up a 24 × 12 grid, 288 cells of five minutes each covering one day. The cells start all
     * grey until computeStatistics supplies real colours.
     */
    public void setupTimeTable() {
        binding.usageTimeTable.setTitle("使用统计时间块总览");
        binding.usageTimeTable.setSampleColor2(getResources().getColor(R.color.usage_green));
        binding.usageTimeTable.setSampleDesc2("颜色越深，说明其中玩机占的比例越大");
        binding.usageTimeTable.setSampleDesc("每一格代表5分钟，聚合了周期内每天的数据");
        binding.usageTimeTable.setTableSize(24, 12);
        binding.usageTimeTable.setTextArray(getResources().getTextArray(R.array.time_table_title_dayly_24));
        int greyColor = GetAwayApplication.getInstance().getResources().getColor(R.color.new_ui_divider);
        timeTableColors = new int[288];
        TimelineStats.fill(timeTableColors, greyColor);
        binding.usageTimeTable.setTimeTableItemColor(timeTableColors);
    }

    /**
     * Inflates a timeline row for one segment and hides its state and monitor icons. The first
     * list is used as parent only for layout parameters, which is why rows for other lists work
     * too.
     */
    public final UsageTimeLineLayout.MyViewHolder createTimeLineHolder(UsageTimeLineLayout.UsageSegment period) {
        UsageTimeLineLayout.MyViewHolder holder = new UsageTimeLineLayout.MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_play_doctor_time_line, binding.tooLongAnalyseList, false));
        // A null segment, such as a day without a longest session, gives an empty row instead of a
        // crash.
        if (period != null) {
            holder.bind(period, true);
            holder.timeText.setText(TimeUtil.formatMonthDayTime(period.startTime).replaceAll(" ", "\n"));
            holder.duringText.setTextColor(getResources().getColor(R.color.primary_text));
            holder.stateIconLayout.setVisibility(View.GONE);
            holder.monitorIconLayout.setVisibility(View.GONE);
        }
        return holder;
    }

    /**
     * Connects the date range picker and the app/category switch. The switch only sets showByApp
     * and re-renders from the stored analyzer, so it never reloads data.
     */
    public final void bindListeners() {
        binding.timeLayout.setOnClickListener(v -> showDatePicker(v));
        UsageStatisticsOfDayFragment.bindCategorySwitch(binding.getRoot(),
                showByApp,
                new Callback2<Boolean>() {
                    @Override public void call(Boolean byApp) {
                        if (byApp) { showByApp = true;  refreshReport(); }
                        else        { showByApp = false; refreshReport(); }
                    }
                });
        // The advice settings entry is shown only in simple mode.
        if(FeatureFlags.SIMPLE_MODE){
            binding.settingAdvice.setVisibility(View.VISIBLE);
            binding.settingAdvice.setOnClickListener(v -> openAdvice(v));
        }else
            binding.settingAdvice.setVisibility(View.GONE);
    }

    private void openAdvice(View v) {
        SimpleModeContainerActivity.start(getActivity(), getString(R.string.setting_advice_title),
                AdviceMainFragment.class);
    }

    /**
     * Opens the range picker with the current range selected and yesterday as the latest day
     * allowed; members reload with the chosen range, and other users are sent to the purchase
     * screen.
     */
    private void showDatePicker(View v) {
        Long fromCalendar = StatisticsQuery.getEarliestMillis(3);
        CalendarDay today = CalendarDay.from(new Date(ScheduleUtils.getSyncedTimeMillis()));

        // current becomes the earliest record day only when that day is after today; otherwise it
        // stays today.
        CalendarDay current = today;
        if (fromCalendar != null) {
            current = CalendarDay.from(new Date(fromCalendar.longValue()));
            if (!today.isBefore(current)){
                current = today;
            }
        }

        DatePickerDialog.show((BaseActivity) getActivity(), startDay, endDay, current, TimeUtil.previousDay(CalendarDay.today()),
                new DatePickerDialog.RangeSelectListener() {
                    @Override
                    public void onRangeSelected(CalendarDay start, CalendarDay end) {
                        // A null end means a single day was picked, so the range becomes that one
                        // day.
                        if (WePayManager.getInstance().isMember()) {
                            startDay = start;
                            endDay = end != null ? end : start;
                            loadAnalysisData();
                        } else {
                            VipDescHelper.showPurchase(
                                    (BaseActivity) getActivity(),
                                    VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                                    VipDescHelper.VipItemType.usage_play_doctor_select
                            );
                        }
                    }
                });
    }

    /**
     * Adds help, share and settings items only outside the main activity, which supplies its own
     * menu.
     */
    @Override
    public void setupMenu(Toolbar toolbar) {
        if (!(getActivity() instanceof GetAwayActivity)) {
            toolbar.inflateMenu(R.menu.play_doctor_menu);
            BaseActivity.tintToolbar(getActivity(), toolbar);
            toolbar.getMenu().findItem(R.id.action_help).setOnMenuItemClickListener(this::onHelpClicked);
            toolbar.getMenu().findItem(R.id.share_usage).setOnMenuItemClickListener(this::onShareClicked);
            toolbar.getMenu().findItem(R.id.action_setting).setOnMenuItemClickListener(this::onSettingClicked);
        }
    }

    private boolean onShareClicked(MenuItem menuItem) {
        shareUsageImage();
        return true;
    }

    private boolean onHelpClicked(MenuItem menuItem) {
        GuideUtil.showMessageWithTitle((BaseActivity) getActivity(), getString(R.string.play_doctor_title),
                "根据使用记录分析使用手机的情况，找出不良用机习惯，帮助你更了解自己，提供更加适合你的定制化设置");
        return true;
    }

    /**
     * Opens the report settings and finishes this host. Thresholds are read only when the binding
     * is first inflated, so changed settings take effect in a newly opened report.
     */
    private boolean onSettingClicked(MenuItem menuItem) {
        SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.play_doctor_setting_title), PlayDoctorSettingFragment.class);
        getActivity().finish();
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.play_doctor_title);
    }

    /**
     * In simple mode, puts the report title back on the action bar whenever the fragment is shown,
     * and hides the fragment's own toolbar on every visibility change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(FeatureFlags.SIMPLE_MODE){
            if (!hidden) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(getResources().getString(R.string.play_doctor_title));
                }
            }
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Two-column grid of app summaries. The list is stored as given, and the subtitle and click
     * behaviour come from the callbacks the owning section sets.
     */
    public static class APPListAdapter extends RecyclerView.Adapter {
        public List<AppUsageAnalyzer.UsageSummary> items;
        public Callback2<AppUsageAnalyzer.UsageSummary> clickListener;
        public Predicate<AppUsageAnalyzer.UsageSummary, String> subtitleProvider;
        public Context context;

        public APPListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<AppUsageAnalyzer.UsageSummary> items) {
            this.items = items;
        }

        public void setClickListener(Callback2<AppUsageAnalyzer.UsageSummary> clickListener) {
            this.clickListener = clickListener;
        }

        public void setSubtitleProvider(Predicate<AppUsageAnalyzer.UsageSummary, String> subtitleProvider) {
            this.subtitleProvider = subtitleProvider;
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }

        /**
         * Ids are positions; nothing here enables stable ids.
         */
        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Sets a new click listener on every bind, so a recycled row always reports its current
         * summary; clicks are ignored when no listener is set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            APPListAdapter.AppViewHolder appHolder = (APPListAdapter.AppViewHolder) holder;
            AppUsageAnalyzer.UsageSummary summary = this.items.get(position);
            appHolder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, summary.usage.getP()));
            appHolder.nameView.setText(AppListHelper.getAppLabel(context, summary.usage.getP()));
            appHolder.timeView.setText(subtitleProvider.call(summary));
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(APPListAdapter.this.clickListener != null) {
                        APPListAdapter.this.clickListener.call(summary);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_play_doctor_app_analysis_item, parent, false);
            APPListAdapter.AppViewHolder viewHolder = new APPListAdapter.AppViewHolder(view);
            return viewHolder;
        }

        public static class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView timeView;

            public AppViewHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView)itemView.findViewById(R.id.app_icon);
                this.nameView = (TextView)itemView.findViewById(R.id.app_name);
                this.timeView = (TextView)itemView.findViewById(R.id.app_time);
            }
        }
    }

    /**
     * Sorts the shared list in place by getT, highest first, then lists the items with an event at
     * or above longSessionLimitMillis. The subtitle reads the first event's duration, so every
     * item passing the filter needs at least one event.
     */
    public final void addLongSessionSection(List<AppUsageAnalyzer.UsageSummary> items, List<AppUsageAnalyzer.UsageSummary> allowedItems, String largeCategoryName) {
        Collections.sort(items, (o1, o2)-> (int) (o2.usage.getT() - o1.usage.getT()));
        addAppSection(items, allowedItems,
                summary-> "最长" + TimeUtil.formatDurationSeconds((int) (summary.events.get(0).getDuringTime() / 1000)),
                summary-> isLongSession(summary),
                count-> "连续使用时长超" + TimeUtil.formatDurationSeconds((int) (longSessionLimitMillis / 1000)) + "的" + largeCategoryName + "：" + count + "个");
    }

    /**
     * Sorts the shared list in place by getU, highest first, then lists the items whose usage
     * reaches totalLimitMillis, with that usage as the subtitle.
     */
    public final void addTotalUsageSection(List<AppUsageAnalyzer.UsageSummary> items, List<AppUsageAnalyzer.UsageSummary> allowedItems, String largeCategoryName) {
        Collections.sort(items, (o1, o2)-> (int) (o2.usage.getU() - o1.usage.getU()));
        addAppSection(items, allowedItems,
                summary-> TimeUtil.formatDurationSeconds((int) (summary.usage.getU() / 1000)),
                summary-> isOverTotalLimit(summary),
                count-> describeOverTotalLimit(largeCategoryName, count));
    }

    /**
     * The "per day" prefix is added only when multiDay is false, meaning the range spans more than
     * one day.
     */
    private String describeOverTotalLimit(String largeCategoryName, Long count){
        return (multiDay ? "" : "平均每天") + "使用量超" + TimeUtil.formatDurationSeconds((int) (totalLimitMillis / 1000)) + "的" + largeCategoryName + "：" + count + "个";
    }

    /**
     * Sorts by getT and lists the items whose count reaches countLimit, showing the count as the
     * subtitle.
     */
    public final void addOpenCountSection(List<AppUsageAnalyzer.UsageSummary> items, List<AppUsageAnalyzer.UsageSummary> allowedItems, String largeCategoryName) {
        Collections.sort(items, (o1, o2)-> (int) (o2.usage.getT() - o1.usage.getT()));
        addAppSection(items, allowedItems,
                summary-> summary.usage.getT() + "次",
                summary->  isOverCountLimit(summary),
                count-> describeOverCount(largeCategoryName, count));
    }

    private String describeOverCount(String largeCategoryName, Long count){
        return (multiDay ? "" : "平均每天") + "使用次数超" + countLimit + "次的" + largeCategoryName + "：" + count + "个";
    }

    /**
     * Filter predicates for the three sections; each compares a summary with the threshold loaded
     * from preferences.
     */
    private Boolean isLongSession(AppUsageAnalyzer.UsageSummary summary){
        return summary.hasEventAtLeast(longSessionLimitMillis);
    }

    private Boolean isOverTotalLimit(AppUsageAnalyzer.UsageSummary summary){
        return summary.hasUsageAtLeast(totalLimitMillis);
    }

    private Boolean isOverCountLimit(AppUsageAnalyzer.UsageSummary summary){
        return summary.hasTotalAtLeast(countLimit);
    }
}
