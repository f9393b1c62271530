/*
 * Shows the statistics of one job type, chosen by the type extra, as a trend chart of minutes per
 * day, week or month above a pager of per-period detail fragments. onCreate loads the savers once
 * in loadData behind a loading dialog, builds dateCountMap through fillDateCounts and
 * buildDateCounts, then draws the chart and creates the pager. The chart, the pager, the adapter
 * and the picker dialog share the fields viewType, selectedDates, weekStartMillis and
 * dateCountMap. A mode switch (setPeriod) and a picker confirmation (RefreshRunnable) run
 * refreshTrend, then fillDateCounts, then updateTrendCard. A chart tap only runs refreshTrend, and
 * a page swipe only moves the chart's highlighted point.
 */
package com.pl.getaway.component.Activity.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.statistics.JobStatisticsFragment;
import com.pl.getaway.component.fragment.statistics.JobTrendStatisticsCardOnTop;
import com.pl.getaway.component.fragment.statistics.PomoJobStatisticsFragment;
import com.pl.getaway.component.fragment.statistics.PunishJobStatisticsFragment;
import com.pl.getaway.component.fragment.statistics.SleepJobStatisticsFragment;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.AppDatabase;
import app.shared.DateUtils;
import app.shared.LoadingDialog;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class JobStaticticsActivityWithType extends BaseActivity {
    /**
     * Period mode: 1 means one day per page and per chart point, 2 a week, 3 a month. Other values
     * match none of the branches that read it.
     */
    public int viewType = 1;
    /**
     * First day of week page 0, in epoch milliseconds; page n starts n * 7 days later. Only
     * refreshTrend sets it, in week mode, so it stays 0 until week mode is first chosen.
     */
    public long weekStartMillis = 0;

    /**
     * Opens the screen on today's date, as formatted by DateUtils.getTodayDateString.
     */
    public static void start(Activity activity, String type) {
        String date = DateUtils.getTodayDateString();
        startWithDate(activity, type, date);
    }

    /**
     * The date string is read back with DateUtils.parseDateMillis, so it must be in a format that
     * method parses; an empty string makes onCreate select today.
     */
    public static void startWithDate(Activity activity, String type, String date) {
        Intent intent = new Intent(activity, JobStaticticsActivityWithType.class);
        intent.putExtra("com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType.type", type);
        intent.putExtra("com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType.date", date);
        activity.startActivity(intent);
    }

    public JobTrendStatisticsCardOnTop trendCard;
    public Toolbar toolbar;
    public ViewPager viewPager;
    /**
     * Created in onNext after loading, so it is null until the first load has finished.
     */
    public StatisticsAdapter adapter;

    public boolean dataReady;
    public boolean trendReady;
    // Hints of the hosted statistics fragments, shown at most once per screen.
    public boolean cardGuideShown;
    public boolean shareGuideShown;

    public boolean isCardGuideShown() {
        return cardGuideShown;
    }

    public void setCardGuideShown(boolean shown) {
        cardGuideShown = shown;
    }

    public boolean isShareGuideShown() {
        return shareGuideShown;
    }

    public void setShareGuideShown(boolean shown) {
        shareGuideShown = shown;
    }

    /**
     * Shown for the whole initial load and dismissed in onNext.
     */
    public LoadingDialog progressDialog;
    /**
     * Subscription of the initial load, kept so onDestroy can cancel it if the screen closes
     * first.
     */
    public Disposable disposable;

    /**
     * Earliest of the install date and the first recorded usage (see computeStartMillis). The
     * trend series starts on its day, and a selected period before it is highlighted as index -1.
     */
    public long startMillis;
    /**
     * minDay and maxDay bound the pager. Page 0 is minDay in day mode and minDay's month in month
     * mode.
     */
    public CalendarDay minDay;
    public CalendarDay maxDay;
    /**
     * Page count for the current mode, counted in days, weeks or months; set in onCreate and by
     * refreshTrend, and returned by the adapter's getCount.
     */
    public int totalDays;

    public String statisticsType;

    /**
     * Localized year suffix. The picker appends it to each year entry and strips it again when
     * parsing the chosen year.
     */
    public String yearUnit;

    /**
     * Days of the currently selected period. The code reads its first and last elements as range
     * bounds and as the page anchor, so it must never be empty.
     */
    public List<CalendarDay> selectedDates;

    /**
     * Trend series mapping period id to minutes, filled in chronological order, so a key's
     * iteration position equals its point index on the chart.
     */
    public LinkedHashMap<String, Integer> dateCountMap;
    /**
     * Loaded once in loadData and handed to every page fragment.
     */
    public List<PunishStatisticsSaver> punishStats;
    public List<MonitorStatisticsSaver> monitorStats;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_line_chart);
        toolbar = this.findViewById(R.id.toolbar);
        statisticsType = getIntent().getStringExtra("com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType.type");
        // Fixed pager range; dates outside it have no page.
        maxDay = CalendarDay.from(2100, 1, 1); // year, month, date
        minDay = CalendarDay.from(1978, 1, 1);
        // Whole days between minDay and maxDay, which is the page count in day mode; integer
        // division drops any partial day.
        totalDays = (int) ((maxDay.getDate().getTime() - minDay.getDate().getTime()) / (24 * 60 * 60 * 1000));
        setSupportActionBar(toolbar); // Use it as action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppBarLayout appBarLayout = this.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        trendCard = this.findViewById(R.id.trend_card);
        viewPager = findViewById(R.id.job_viewpager);

        yearUnit = this.getString(R.string.unit_year);
        this.getString(R.string.unit_month);
        this.getString(R.string.unit_date);

        // Initial selection is the day given by the date extra, or today when the extra is missing
        // or empty. It is a single day because the screen opens in day mode.
        selectedDates = new ArrayList<>();
        String date = getIntent().getStringExtra("com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType.date");
        if (TextUtils.isEmpty(date))
            selectedDates.add(CalendarDay.today());
        else
            selectedDates.add(CalendarDay.from(new Date(DateUtils.parseDateMillis(date))));

        // Prepares the database before loadData queries the statistics savers.
        AppDatabase.ensureInit();

        // An unknown type keeps the layout's default titles.
        if (TextUtils.equals(statisticsType, "statistics_type_pomodoro")) {
            trendCard.setTitle("番茄任务趋势");
            getSupportActionBar().setTitle("番茄任务统计");
        } else if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
            trendCard.setTitle("监督时长趋势");
            getSupportActionBar().setTitle("监督任务统计");
        } else if (TextUtils.equals(statisticsType, "statistics_type_sleep")) {
            trendCard.setTitle("睡眠任务趋势");
            getSupportActionBar().setTitle("睡眠任务统计");
        }

        progressDialog = new LoadingDialog(this);
        // zip emits once both the load result and the timer have arrived. passThrough keeps only
        // the load result, which is the chart index returned by fillDateCounts.
        progressDialog.show();

        // 数据加载至少持续 500ms 后再显示
        Observable.zip(Observable.fromCallable(this::loadData), Observable.timer(500, TimeUnit.MILLISECONDS), (integer, aLong) -> passThrough(integer, aLong))
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so onDestroy can dispose the load.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer done) {
                        progressDialog.dismiss();
                        // The chart is filled before the pager is wired because the page listener
                        // added below reads dateCountMap as soon as a page is selected.
                        updateTrendCard(done);
                        // Keeps one page on each side of the current one created.
                        viewPager.setOffscreenPageLimit(1);
                        adapter = new StatisticsAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                // 选中部分也需要刷新一遍
                                List<CalendarDay> days = new ArrayList<>();
                                // Local copy of the field. Each branch maps the page position to
                                // the same days that the adapter's getItem gave that page.
                                CalendarDay minDay = JobStaticticsActivityWithType.this.minDay;
                                String id;
                                if (viewType == 1) {
                                    // Day mode: page n is minDay plus n days, so position 3 is the
                                    // third day after minDay. The 24L keeps the product in long
                                    // arithmetic.
                                    CalendarDay selectedDay = CalendarDay.from(new Date(minDay.getDate().getTime() + position * 24L * 60 * 60 * 1000));
                                    days.add(selectedDay);
                                    id = DateUtils.formatDate(selectedDay.getDate().getTime());
                                } else if (viewType == 2) {
                                    // Week mode: page n starts n weeks after weekStartMillis.
                                    days.addAll(DateUtils.getWeekDays(CalendarDay.from(new Date(weekStartMillis + position * 24L * 60 * 60 * 1000 * 7))));
                                    id = DateUtils.formatWeekRange(days.get(0), days.get(days.size() - 1));
                                } else if (viewType == 3) {
                                    // Month mode: page n is the nth month after minDay's. Working
                                    // on the clone leaves minDay itself unchanged.
                                    Calendar calendar = (Calendar) minDay.getCalendar().clone();
                                    calendar.add(Calendar.MONTH, position);
                                    days.addAll(DateUtils.getMonthDays(CalendarDay.from(calendar)));
                                    id = DateUtils.formatMonthRange(days.get(0), days.get(days.size() - 1));
                                } else
                                    id = null;
                                // Swiping replaces the selection with the new page's period, so
                                // the highlight and later refreshTrend calls use it.
                                JobStaticticsActivityWithType.this.selectedDates = days;
                                // Finds the page's period in the series and highlights its point
                                // by iteration position.
                                if (dateCountMap.containsKey(id)) {
                                    int i = 0;
                                    for (String id2 : dateCountMap.keySet()) {
                                        if (TextUtils.equals(id2, id)) {
                                            trendCard.setCurrentDate(i);
                                            break;
                                        }
                                        i++;
                                    }
                                } else {
                                    // The period is not in the series. One before startMillis is
                                    // highlighted as -1, and anything later as size(), one past
                                    // the last point. For example, with 10 points a future page
                                    // gets index 10.
                                    if (days.get(0).getDate().getTime() < startMillis)
                                        trendCard.setCurrentDate(-1);
                                    else
                                        trendCard.setCurrentDate(dateCountMap.size());
                                }
                            }
                        });
                        // Converts the selected day into a day-mode page index (viewType starts at
                        // 1), counted in whole days from minDay.
                        int currentPagePosition = (int) ((selectedDates.get(0).getDate().getTime() - minDay.getDate().getTime()) / (24 * 60 * 60 * 1000));
                        viewPager.setCurrentItem(currentPagePosition);
                        // Deferred by 50 ms. The current page is only found if the adapter has
                        // created it by then; if it has not, no guide is shown.
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JobStatisticsFragment job = adapter.fragments.get(viewPager.getCurrentItem());
                                if (job != null) {
                                    job.showGuide();
                                }
                            }
                        }, 50);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        Analytics.onEvent("click_punish_statistics");
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so its onNext does not run against a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Takes the smallest of the first install time, the earliest usage-statistics start (when
     * there is one), the first punish record and the first monitor record. For example, an install
     * at T with a first punish record one day earlier gives T minus one day.
     */
    public static long computeStartMillis() {
        Long installDateMillis;
        long startMillis = ScheduleUtils.getFirstInstallDateMillis();
        Long earliestLong = UsageStatistics.queryEarliestStart();
        if (earliestLong != null) {
            installDateMillis = Math.min(startMillis, earliestLong);
        } else
            installDateMillis = startMillis;
        long dateMillis = Math.min(installDateMillis, PunishStatisticsSaver.getFirstUsageMillis());
        return Math.min(dateMillis, MonitorStatisticsSaver.getFirstUsageMillis());
    }

    /**
     * Runs inside Observable.fromCallable. startMillis must be set before fillDateCounts counts
     * days from it, and both saver lists must be set before buildDateCounts reads them.
     */
    private Integer loadData() throws Exception {
        startMillis = computeStartMillis();
        punishStats = PunishStatisticsSaver.getTotalDataSinceInstalled();
        monitorStats = MonitorStatisticsSaver.getTimeFromMonitorTableSinceInstalled();
        return fillDateCounts();
    }

    /**
     * @return 当前选中周期在趋势数据中的下标，找不到时为 -1
     */
    public final int fillDateCounts() {
        // Number of calendar days covered, including the start day. For example, startMillis 2.5
        // days ago gives 2 + 1 = 3 days.
        long daysInstalled = ((DateUtils.getNowMillis() - startMillis) / (24 * 60 * 60 * 1000)) + 1;
        // Minutes per period id for the current mode; periods without data are filled with 0
        // below.
        HashMap<String, Integer> counts = buildDateCounts(viewType);
        dateCountMap = new LinkedHashMap<>(counts.size());
        int i = 0;
        int resultIndex = -1;
        Set<String> idsExist = new HashSet<>();
        final String selectedId;
        // Id of the selected period, built from the first selected day in day mode and from the
        // first and last selected days otherwise.
        if (viewType == 1)
            selectedId = DateUtils.formatDate(selectedDates.get(0).getDate().getTime());
        else if (viewType == 2)
            selectedId = DateUtils.formatWeekRange(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1));
        else if (viewType == 3)
            selectedId = DateUtils.formatWeekRange(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1));
        else
            selectedId = null;
        for (int daysAgo = 0; daysAgo < daysInstalled; daysAgo++) {
            String id;
            List<CalendarDay> days;
            // daysAgo 0 is the oldest day (today minus daysInstalled - 1 days) and the last pass
            // is today, so ids are added oldest first. Because daysInstalled is a long, the
            // millisecond product stays in long arithmetic.
            if (viewType == 1)
                id = DateUtils.formatDate(DateUtils.getTodayMillis() - (daysInstalled - daysAgo - 1) * 24 * 60 * 60 * 1000);
            else if (viewType == 2) {
                days = DateUtils.getWeekDays(CalendarDay.from(new Date(DateUtils.getTodayMillis() - (daysInstalled - daysAgo - 1) * 24 * 60 * 60 * 1000)));
                id = DateUtils.formatWeekRange(days.get(0), days.get(days.size() - 1));
            } else if (viewType == 3) {
                days = DateUtils.getMonthDays(CalendarDay.from(new Date(DateUtils.getTodayMillis() - (daysInstalled - daysAgo - 1) * 24 * 60 * 60 * 1000)));
                id = DateUtils.formatMonthRange(days.get(0), days.get(days.size() - 1));
            } else
                id = null;
            // In week and month modes consecutive days share an id, so only the first day of each
            // period adds a point. For example, seven days starting midweek add two week points.
            if (idsExist.contains(id))
                continue;
            // 选中周份，与当前选中picker的日期一致
            if (TextUtils.equals(id, selectedId))
                resultIndex = i;
            idsExist.add(id);
            i++;
            // A period with no record still gets a point with count 0, so the chart has no gaps
            // from the start day to today.
            Integer count = counts.get(id) != null ? counts.get(id) : 0;
            dateCountMap.put(id, count);
        }
        // Returns -1 when the selected period is not in the series, for example when it lies
        // before startMillis or after today; updateTrendCard then chooses the highlight itself.
        return resultIndex;
    }

    /**
     * 獲取趨勢計數
     */
    public HashMap<String, Integer> buildDateCounts(int viewType) {
        // Typed as HashMap but built as a LinkedHashMap. fillDateCounts only looks values up by
        // id, so the order here does not matter.
        HashMap<String, Integer> dateCounts = new LinkedHashMap<>();
        List<PunishStatisticsSaver> savers = punishStats;
        List<MonitorStatisticsSaver> monitorSavers = monitorStats;
        List<CalendarDay> days;
        if (viewType == 1) {
            // The punish type is charted from monitor records; all other types use punish records
            // filtered by their type.
            if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
                // A later monitor record with the same date replaces the earlier value instead of
                // adding to it. Monitor time is in milliseconds and is divided down to whole
                // minutes.
                for (MonitorStatisticsSaver monitorSaver : monitorSavers)
                    dateCounts.put(DateUtils.formatDate(monitorSaver.getDate()), (int) (monitorSaver.getMonitor_time() / (60 * 1000)));
            } else {
                for (PunishStatisticsSaver saver : savers) {
                    if (!saver.getType().equals(statisticsType))
                        continue;
                    // Running total for the record's own date, read before the split.
                    Integer count = dateCounts.get(saver.getDate());
                    if (TextUtils.equals(statisticsType, "statistics_type_punish"))
                        dateCounts.put(saver.getDate(), (count == null ? 0 : count) + 1);
                    else {
                        // 若用时时长统计为15+60 = 75, 此时依旧按照前一天15,后一天为60计算
                        long startMillis = saver.getStartTimeMillis();
                        // Midnight that starts the day after the record's start day. The record is
                        // cut there so that time past midnight counts toward the next day.
                        CalendarDay day = DateUtils.getNextDay(CalendarDay.from(new Date(startMillis)));
                        // Either half may be null and is then skipped. The first half is added to
                        // its own date and the second half to the next day's id.
                        Pair<PunishStatisticsSaver, PunishStatisticsSaver> splits = PunishStatisticsSaver.splitWithTime(saver, day.getDate().getTime());
                        // 先算已统计日期
                        String id = DateUtils.formatDay(day);
                        Integer count2 = dateCounts.get(id);
                        if (splits.first != null) {
                            // Despite the name this holds milliseconds; it is turned into minutes
                            // only after the skip time is deducted.
                            long minute = splits.first.getPunishTimeMillis();
                            long skipMinutes = 0;
                            // Skip time is deducted only when the record is flagged as skipped and
                            // the skip time is positive.
                            if (splits.first.getSkiped())
                                skipMinutes = splits.first.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            // For example, 30 min of punish time (1,800,000 ms) with 10 min
                            // skipped adds (1,800,000 - 600,000) / 60,000 = 20 minutes; integer
                            // division drops leftover seconds.
                            dateCounts.put(splits.first.getDate(), (int) ((count == null ? 0 : count) + (minute - skipMinutes) / (60 * 1000)));
                        }
                        if (splits.second != null) {
                            long minute = splits.second.getPunishTimeMillis();
                            long skipMinutes = 0;
                            if (splits.second.getSkiped())
                                skipMinutes = splits.second.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            dateCounts.put(id, (int) ((count2 == null ? 0 : count2) + (minute - skipMinutes) / (60 * 1000)));
                        }
                    }
                }
            }
        } else if (viewType == 2) {
            // Week mode: monitor minutes are summed per week id, unlike day mode, where records
            // replace each other.
            if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
                for (MonitorStatisticsSaver monitorSaver : monitorSavers) {
                    String id = DateUtils.formatDate(monitorSaver.getDate());
                    // Formatting and reparsing the date cuts it to its day before the week
                    // containing that day is looked up.
                    List<CalendarDay> daysInWeek = DateUtils.getWeekDays(CalendarDay.from(new Date(DateUtils.parseDateMillis(id))));
                    String newId = DateUtils.formatWeekRange(daysInWeek.get(0), daysInWeek.get(daysInWeek.size() - 1));
                    Integer count = dateCounts.get(newId);
                    int per = (int) (monitorSaver.getMonitor_time() / (60 * 1000));
                    dateCounts.put(newId, (count == null ? 0 : count) + per);
                }
            } else {
                for (PunishStatisticsSaver saver : savers) {
                    if (!saver.getType().equals(statisticsType))
                        continue;
                    // Week containing the record's stored date.
                    List<CalendarDay> daysInWeek = DateUtils.getWeekDays(CalendarDay.from(new Date(DateUtils.parseDateMillis(saver.getDate()))));
                    String newId = DateUtils.formatWeekRange(daysInWeek.get(0), daysInWeek.get(daysInWeek.size() - 1));
                    Integer count = dateCounts.get(newId);
                    if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
                        dateCounts.put(newId, (count == null ? 0 : count) + 1);
                    } else {
                        // 若用时时长统计为15+60 = 75, 此时依旧按照前一天15,后一天为60计算
                        CalendarDay day = DateUtils.getNextDay(daysInWeek.get(daysInWeek.size() - 1));
                        // The record is cut at the start of the day after its week ends, so time
                        // running into the next week counts there.
                        Pair<PunishStatisticsSaver, PunishStatisticsSaver> splits = PunishStatisticsSaver.splitWithTime(saver, day.getDate().getTime());
                        // 先算已统计日期
                        daysInWeek = DateUtils.getWeekDays(day);
                        // Id of the following week, which receives the second half.
                        String newId2 = DateUtils.formatWeekRange(daysInWeek.get(0), daysInWeek.get(daysInWeek.size() - 1));
                        Integer count2 = dateCounts.get(newId2);
                        if (splits.first != null) {
                            long minute = splits.first.getPunishTimeMillis();
                            long skipMinutes = 0;
                            if (splits.first.getSkiped())
                                skipMinutes = splits.first.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            dateCounts.put(newId, (int) ((count == null ? 0 : count) + (minute - skipMinutes) / (60 * 1000)));
                        }
                        if (splits.second != null) {
                            long minute = splits.second.getPunishTimeMillis();
                            long skipMinutes = 0;
                            if (splits.second.getSkiped())
                                skipMinutes = splits.second.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            dateCounts.put(newId2, (int) ((count2 == null ? 0 : count2) + (minute - skipMinutes) / (60 * 1000)));
                        }
                    }

                }
            }
        } else if (viewType == 3) {
            // Month mode follows the same steps as week mode, using month ids.
            if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
                for (MonitorStatisticsSaver monitorSaver : monitorSavers) {
                    String id = DateUtils.formatDate(monitorSaver.getDate());
                    days = DateUtils.getMonthDays(CalendarDay.from(new Date(DateUtils.parseDateMillis(id))));
                    String newId = DateUtils.formatMonthRange(days.get(0), days.get(days.size() - 1));
                    Integer count = dateCounts.get(newId);
                    int per = (int) (monitorSaver.getMonitor_time() / (60 * 1000));
                    dateCounts.put(newId, (count == null ? 0 : count) + per);
                }
            } else
                for (PunishStatisticsSaver saver : savers) {
                    if (!saver.getType().equals(statisticsType))
                        continue;
                    days = DateUtils.getMonthDays(CalendarDay.from(new Date(DateUtils.parseDateMillis(saver.getDate()))));
                    String id = DateUtils.formatMonthRange(days.get(0), days.get(days.size() - 1));
                    Integer count = dateCounts.get(id);
                    if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
                        dateCounts.put(id, (count == null ? 0 : count) + 1);
                    } else {
                        // 若用时时长统计为15+60 = 75, 此时依旧按照前一天15,后一天为60计算
                        CalendarDay day = DateUtils.getNextDay(days.get(days.size() - 1));
                        // Cut at the start of the day after the month's last day; the second half
                        // goes to the following month's id.
                        Pair<PunishStatisticsSaver, PunishStatisticsSaver> splits = PunishStatisticsSaver.splitWithTime(saver, day.getDate().getTime());
                        // 先算已统计日期
                        days = DateUtils.getMonthDays(day);
                        String newId2 = DateUtils.formatMonthRange(days.get(0), days.get(days.size() - 1));
                        Integer count2 = dateCounts.get(newId2);
                        if (splits.first != null) {
                            long minute = splits.first.getPunishTimeMillis();
                            long skipMinutes = 0;
                            if (splits.first.getSkiped())
                                skipMinutes = splits.first.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            dateCounts.put(id, (int) ((count == null ? 0 : count) + (minute - skipMinutes) / (60 * 1000)));
                        }
                        if (splits.second != null) {
                            long minute = splits.second.getPunishTimeMillis();
                            long skipMinutes = 0;
                            if (splits.second.getSkiped())
                                skipMinutes = splits.second.getSkip_time();
                            if (skipMinutes <= 0)
                                skipMinutes = 0;
                            dateCounts.put(newId2, (int) ((count2 == null ? 0 : count2) + (minute - skipMinutes) / (60 * 1000)));
                        }
                    }
                }
        }
        return dateCounts;
    }

    /**
     * Applies the chart layout, axis label and data for the current mode and type. done is the
     * index from fillDateCounts, and only -1 makes this method set a highlight.
     */
    public final void updateTrendCard(int done) {
        if (viewType == 1) {
            trendCard.setViewPortWidth(9);
            trendCard.setLabelSize(8);
        } else if (viewType == 2) {
            trendCard.setViewPortWidth(5);
            trendCard.setLabelSize(5);
        } else if (viewType == 3) {
            trendCard.setViewPortWidth(3);
            trendCard.setLabelSize(8);
        }
        // Any type other than punish and pomodoro is labelled as sleep minutes.
        if (TextUtils.equals(statisticsType, "statistics_type_punish")) {
            trendCard.setyLableName("监督总时长/Min");
        } else if (TextUtils.equals(statisticsType, "statistics_type_pomodoro")) {
            trendCard.setyLableName("番茄工作时长/Min");
        } else {
            trendCard.setyLableName("睡眠时长/Min");
        }
        trendCard.setDate(dateCountMap);
        trendCard.refreshChart();
        // The selected period is not a point in the series. The highlight goes before the first
        // point (-1) if the period precedes startMillis, and one past the last point otherwise.
        if (done == -1) {
            if (selectedDates.get(0).getDate().getTime() < startMillis)
                trendCard.setCurrentDate(-1);
            else
                trendCard.setCurrentDate(dateCountMap.size());
        }
        // Tapping a point selects its period; the tapped index is matched by iteration position
        // over dateCountMap.
        trendCard.setTrendSelectCallback(new JobTrendStatisticsCardOnTop.TrendSelectListener() {
            @Override
            public void onSelected(int index) {
                int i = 0;
                for (String id : dateCountMap.keySet()) {
                    if (i == index) {
                        // Range ids are cut at "----" and their first day is parsed. A day id has
                        // no separator, so split returns it whole.
                        String[] splits = id.split("----");
                        String oringinDate = splits[0].trim();
                        // 更新显示
                        CalendarDay day = CalendarDay.from(new Date(DateUtils.parseDateMillis(oringinDate)));
                        List<CalendarDay> days = new ArrayList<>();
                        // Month and week selections are rebuilt from that first day with
                        // DateUtils; day mode keeps the single day.
                        if (viewType == 3)
                            days.addAll(DateUtils.getMonthDays(day));
                        else if (viewType == 1)
                            days.add(day);
                        else if (viewType == 2)
                            days.addAll(DateUtils.getWeekDays(day));
                        selectedDates = days;
                        // Only the pager is moved; the chart series is not rebuilt here.
                        refreshTrend();
                        break;
                    }
                    i++;
                }
            }
        });
    }

    public boolean isTrendReady() {
        return trendReady;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setTrendReady(boolean trendReady) {
        this.trendReady = trendReady;
    }

    /**
     * Recomputes the page count (totalDays) and the page of the first selected day for the current
     * mode. It then drops all cached pages and jumps there without animation.
     */
    public void refreshTrend() {
        int position = viewPager.getCurrentItem();
        if (viewType == 1) {
            totalDays = (int) ((maxDay.getDate().getTime() - minDay.getDate().getTime()) / (24 * 60 * 60 * 1000));
            position = (int) ((selectedDates.get(0).getDate().getTime() - minDay.getDate().getTime()) / (24 * 60 * 60 * 1000));
        } else if (viewType == 2) {
            Calendar minCalendar = minDay.getCalendar();
            Calendar selectedCalendar = selectedDates.get(0).getCalendar();
            // Week pages are aligned to the selected day's weekday by shifting minDay by the
            // weekday difference. For example, a selected DAY_OF_WEEK of 2 against minDay's 4
            // shifts it back two days.
            weekStartMillis = minDay.getDate().getTime() + ((selectedCalendar.get(Calendar.DAY_OF_WEEK) - minCalendar.get(Calendar.DAY_OF_WEEK)) * 24 * 60 * 60 * 1000);
            totalDays = (int) ((double) ((maxDay.getDate().getTime() - weekStartMillis) / (24 * 60 * 60 * 1000)) / 7);
            // Whole weeks from weekStartMillis to the selected day. For example, 20 days gives 20
            // / 7 = 2.85, which is truncated to page 2.
            position = (int) ((double) ((selectedDates.get(0).getDate().getTime() - weekStartMillis) / (24 * 60 * 60 * 1000)) / 7);
        } else if (viewType == 3) {
            // Month pages: 12 per year between minDay and maxDay. The position is the month
            // difference, so two years and three months after minDay's month gives 24 + 3 = 27.
            totalDays = (maxDay.getYear() - minDay.getYear()) * 12;
            position = (selectedDates.get(0).getYear() - minDay.getYear()) * 12 + selectedDates.get(0).getMonth() - minDay.getMonth();
        }
        // 移除所有得
        if (adapter != null)
            adapter.fragments.clear();
        // Clearing the cache and notifying makes the pager request its pages again. Because
        // getItemId depends on viewType, a new mode gets new fragments.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Builds one JobStatisticsFragment per page and gives it the days of that page's period.
     */
    public class StatisticsAdapter extends FragmentPagerAdapter {
        /**
         * Cache mapping position to fragment. getItem reuses an entry but always resets its days,
         * and refreshTrend clears the cache.
         */
        public HashMap<Integer, JobStatisticsFragment> fragments = new HashMap<>();

        public StatisticsAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            // Follows totalDays, which refreshTrend updates on every mode change.
            return getDayCount(JobStaticticsActivityWithType.this);
        }

        @Override
        public Fragment getItem(int position) {
            CalendarDay minDay = getMinDay(JobStaticticsActivityWithType.this);
            JobStatisticsFragment instance;
            if (fragments.containsKey(position)) {
                instance = fragments.get(position);
            } else {
                // The fragment class follows the type; an unknown type falls back to the pomodoro
                // fragment.
                if (TextUtils.equals(getStatisticsType(JobStaticticsActivityWithType.this), "statistics_type_pomodoro"))
                    instance = new PomoJobStatisticsFragment();
                else if (TextUtils.equals(getStatisticsType(JobStaticticsActivityWithType.this), "statistics_type_punish"))
                    instance = new PunishJobStatisticsFragment();
                else if (TextUtils.equals(getStatisticsType(JobStaticticsActivityWithType.this), "statistics_type_sleep"))
                    instance = new SleepJobStatisticsFragment();
                else
                    instance = new PomoJobStatisticsFragment();
                // New fragments share the activity's saver lists and callback.
                instance.setPunishSavers(getPunishStats(JobStaticticsActivityWithType.this));
                instance.setMonitorSavers(getMonitorStats(JobStaticticsActivityWithType.this));
                instance.setCallback(getTrendCallback(JobStaticticsActivityWithType.this));
            }
            // Uses the same position-to-period mapping as onPageSelected, so a page and the chart
            // agree on its days.
            List<CalendarDay> days = new ArrayList<>();
            if (viewType == 1) {
                CalendarDay day = CalendarDay.from(new Date(minDay.getDate().getTime() + position * 24L * 60 * 60 * 1000));
                days.add(day);
            } else if (viewType == 2) {
                CalendarDay day = CalendarDay.from(new Date(weekStartMillis + position * 24L * 60 * 60 * 1000 * 7));
                days.addAll(DateUtils.getWeekDays(day));
            } else if (viewType == 3) {
                Calendar calendar = (Calendar) minDay.getCalendar().clone();
                calendar.add(Calendar.MONTH, position);
                days.addAll(DateUtils.getMonthDays(CalendarDay.from(calendar)));
            }
            instance.setSelectedDays(days);
            fragments.put(position, instance);
            return instance;
        }

        @Override
        public long getItemId(int position) {
            // The id is distinct per mode and position. FragmentPagerAdapter tags its fragments by
            // this id, so after a mode switch it does not reattach a fragment made for another
            // mode. For example, week page 5 has id 2,000,000,000,005.
            return viewType * 1000000000000L + position;
        }
    }

    /**
     * Combiner for zip: drops the timer value and keeps loadData's result.
     */
    public static Integer passThrough(Integer integer, Long aLong) throws Exception {
        return integer;
    }


    /**
     * Callback shared by all page fragments, letting them open the picker, open record details and
     * switch the period mode.
     */
    public JobStatisticsFragment.StatisticsCallback trendCallback = new JobStatisticsFragment.StatisticsCallback() {
        @Override
        public void showDatePicker() {
            openPicker(JobStaticticsActivityWithType.this);
        }

        @Override
        public void onDataChanged(String type, List<CalendarDay> days, List<PunishStatisticsSaver> savers) {
            // Marks the guide task as completed even when no records are found.
            GuideTaskRegistry.onTaskCompleted("learn_to_use_check_statistics_of_job");
            // With no records for the period, a toast is shown instead of the detail screen.
            if (savers.size() < 1) {
                ToastUtil2.showToast(R.string.no_usage_now);
                return;
            }
            // Opens the detail list covering the period's first to last day.
            CheckJobInStatsticsActivity.start(JobStaticticsActivityWithType.this, type, days.get(0), days.get(days.size() - 1), savers);
        }

        @Override
        public void onItemSelected2() {
        }

        @Override
        public void setPeriod(int n) {
            viewType = n;
            // 改变类型之后，选中时间退回为对应周期的选中
            if (viewType == 3) {
                // Month mode widens the selection to the month of the first selected day; the
                // other two branches both take its week.
                selectedDates = DateUtils.getMonthDays(selectedDates.get(0));
            } else if (viewType == 1)
                selectedDates = DateUtils.getWeekDays(selectedDates.get(0));
            else if (viewType == 2)
                selectedDates = DateUtils.getWeekDays(selectedDates.get(0));
            // refreshTrend moves the pager for the new mode, fillDateCounts then rebuilds
            // dateCountMap with ids in the new format, and updateTrendCard redraws the chart.
            refreshTrend();
            int done = computeTrendIndex(JobStaticticsActivityWithType.this);
            updateTrend(JobStaticticsActivityWithType.this, done);
        }
    };

    public static void openPicker(JobStaticticsActivityWithType activity) {
        activity.showPickerDialog();
    }

    public final void showPickerDialog() {
        // A new builder is made each time, so no picker state carries over. Month mode gets
        // spinners; day and week modes get a calendar.
        Dialog.Builder dialog = new PeriodPickerDialogBuilder(this, R.style.SimpleDialogLight);
        dialog.positiveAction(getString(R.string.confirm)).negativeAction(getString(R.string.cancel));
        if (viewType == 3)
            dialog.contentView(R.layout.dialog_month_picker);
        else
            dialog.contentView(R.layout.dialog_date_picker);
        DialogFragment fragment = DialogFragment.newInstance(dialog);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Rebuilds dateCountMap and returns the selected period's index, or -1 if it is absent.
     */
    public static int computeTrendIndex(JobStaticticsActivityWithType activity) {
        return activity.fillDateCounts();
    }

    public static void updateTrend(JobStaticticsActivityWithType activity, int done) {
        activity.updateTrendCard(done);
    }

    /**
     * Static accessors over the fields above; each setter returns the value it stores.
     */
    public static LoadingDialog getProgressDialog(JobStaticticsActivityWithType activity) {
        return activity.progressDialog;
    }

    public static Toolbar getToolbar(JobStaticticsActivityWithType activity) {
        return activity.toolbar;
    }

    public static JobTrendStatisticsCardOnTop getTrendCard(JobStaticticsActivityWithType activity) {
        return activity.trendCard;
    }

    public static int getDayCount(JobStaticticsActivityWithType activity) {
        return activity.totalDays;
    }

    public static StatisticsAdapter getAdapter(JobStaticticsActivityWithType activity) {
        return activity.adapter;
    }

    public static StatisticsAdapter setAdapter(JobStaticticsActivityWithType activity, StatisticsAdapter statisticsAdapter) {
        activity.adapter = statisticsAdapter;
        return statisticsAdapter;
    }

    public static LinkedHashMap getDateCountMap(JobStaticticsActivityWithType activity) {
        return activity.dateCountMap;
    }

    public static long getStartMillis(JobStaticticsActivityWithType activity) {
        return activity.startMillis;
    }

    public static CalendarDay getMinDay(JobStaticticsActivityWithType activity) {
        return activity.minDay;
    }

    public static String getStatisticsType(JobStaticticsActivityWithType activity) {
        return activity.statisticsType;
    }

    public static JobStatisticsFragment.StatisticsCallback getTrendCallback(JobStaticticsActivityWithType activity) {
        return activity.trendCallback;
    }

    public static List getPunishStats(JobStaticticsActivityWithType activity) {
        return activity.punishStats;
    }

    public static List getMonitorStats(JobStaticticsActivityWithType activity) {
        return activity.monitorStats;
    }

    public static Disposable setDisposable(JobStaticticsActivityWithType activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    public static List getSelectedDates(JobStaticticsActivityWithType activity) {
        return activity.selectedDates;
    }

    public static List setSelectedDates(JobStaticticsActivityWithType activity, List dates) {
        activity.selectedDates = dates;
        return dates;
    }
}
