/*
 * Shows how much a chosen set of apps was used, as stacked column charts paged either by week (one
 * column per day) or by day (one column per hour), with an app list, a pie and a timeline for the
 * selected period. Usage records are fetched on a private HandlerThread and split at midnight into
 * per-day lists for all apps and for the chosen apps. These are summarised into per-day and
 * per-hour stats, and each day's list is published through a BehaviorSubject keyed by CalendarDay.
 * Chart pages and the detail views read those maps and subscribe to the subjects, so data loaded
 * later (first 30 days, then 90 and 180 days back) reaches pages already on screen.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.patrykandpatrick.vico.views.chart.ChartView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.PunishView;
import com.pl.getaway.util.CommonUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.UsageFrequencyLayout;
import com.pl.getaway.view.bubble.BubbleManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.patrykandpatrick.vico.core.axis.AxisItemPlacer;
import com.patrykandpatrick.vico.core.axis.AxisLabelCount;
import com.patrykandpatrick.vico.core.axis.AxisValueType;
import com.patrykandpatrick.vico.core.axis.BottomAxis;
import app.shared.Callback;
import app.shared.Callback2;
import io.reactivex.disposables.CompositeDisposable;
import com.patrykandpatrick.vico.core.marker.ChartClickListener;
import com.patrykandpatrick.vico.core.chart.ChartContext;
import com.patrykandpatrick.vico.core.entry.ChartEntry;
import app.shared.ChartMarkerHelper;
import com.patrykandpatrick.vico.core.marker.ChartMarker;
import com.patrykandpatrick.vico.core.entry.ChartDataSet;
import com.patrykandpatrick.vico.core.chart.ChartRange;
import com.patrykandpatrick.vico.core.scroll.ChartScrollMode;
import com.patrykandpatrick.vico.core.scroll.ChartScrollSpec;
import com.patrykandpatrick.vico.core.marker.ChartSelection;
import com.patrykandpatrick.vico.core.chart.CartesianChart;
import app.shared.CollectionUtil;
import io.reactivex.disposables.Disposable;
import app.shared.DensityUtil;
import com.patrykandpatrick.vico.core.entry.EntryProducer;
import de.greenrobot.event.EventBus;
import com.patrykandpatrick.vico.core.entry.FloatEntry;
import com.patrykandpatrick.vico.core.chart.HorizontalLayout;
import app.shared.HintPopup;
import com.patrykandpatrick.vico.core.marker.MarkerAdapter;
import app.shared.Maybe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.PreferenceHelper;
import app.shared.RefreshEvent3;
import com.patrykandpatrick.vico.core.scroll.ScrollBounds;
import com.patrykandpatrick.vico.core.axis.StartAxis;
import app.shared.StatisticsQuery;
import app.shared.BackgroundExecutor;
import io.reactivex.functions.Function;
import app.shared.ThreadUtil;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;
import app.shared.UsageStat;
import com.patrykandpatrick.vico.core.axis.ValueFormatter;
import kotlin.jvm.functions.Function2;
import app.shared.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.BiConsumer;
import app.shared.StatusBarUtil;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * All view and data state lives in public fields of the activity, and the inner adapter and column
 * views read and write them directly. selectedPageIndex, selectedColumnIndex, selectedDay,
 * selectedHour, isShowInDay and isShowLength together describe what is on screen. When one of them
 * changes, the others and the pager adapter have to be brought in step, which is why most handlers
 * below set several of them together.
 */
public class UsageStatisticsOfAPPActivity extends BaseActivity {

    public TextView showUsageInDayText;
    public TextView showUsageInHourText;
    public AppCompatImageView showUsageInDayIcon;
    public AppCompatImageView showUsageInHourIcon;
    /**
     * Collects the subscriptions of the background range loads started by loadUsageBefore so that
     * onDestroy can dispose them all at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public ContentLoadingProgressBar loadingProgressBar;
    /**
     * Every StatisticsQuery call and every run of generateChartData is scheduled on this thread's
     * looper. Loads queued by queryUsageAsync and loadUsageBefore therefore run one after another
     * in the order they were queued and never interleave while they rebuild the shared maps.
     */
    public HandlerThread queryThread;
    public Handler queryHandler;
    /**
     * Lower edge of the loaded range: generateChartData sets it to the last record's end minus the
     * number of days it covered. Long.MAX_VALUE means nothing has been loaded yet. It is volatile
     * because the query thread writes it and the main thread reads it.
     */
    public volatile long earliestLoadedTime = Long.MAX_VALUE;
    /**
     * initTimeRange fills this with the earliest time the data source reports, or with now when
     * the source reports none. While earliestLoadedTime is still greater than this value, older
     * data remains to be fetched, and isDayDataReady and getDayDataSubject test exactly that
     * before they ask for more.
     */
    public volatile long latestLoadedTime = Long.MAX_VALUE;
    //今天的时间锚点
    public CalendarDay today = CalendarDay.today();
    /**
     * today, todayStartMillis, nowMillis and queryStartMillis are all set once, when the activity
     * object is constructed, and stay fixed for its lifetime. todayStartMillis is today's midnight
     * and is compared with a page's start in updateSummary to decide whether the back-to-today
     * button is shown.
     */
    public long todayStartMillis = today.getDate().getTime();
    //当前时间点
    public long nowMillis = TimeUtil.now();
    //已经查询数据的起始时间
    public long queryStartMillis = nowMillis;
    /**
     * Subscription of the initial or reload query from queryUsageAsync, kept so that onDestroy can
     * cancel a load still running on the query thread.
     */
    public Disposable queryDisposable;
    public ViewPager weekColumnViewPager;
    /**
     * Subscription of the latest showStatistics calculation. It is disposed before each new
     * calculation starts, so a slower combination for an earlier selection cannot overwrite the
     * views after a newer selection.
     */
    public Disposable calcDisposable;
    public View statisticsContainer;
    /**
     * Maps an hour's start in millis to that hour's records, clipped to the hour, for all apps.
     * buildHourlyData fills it one day at a time, and showStatistics reads the selected hour from
     * it for the pie.
     */
    public Map<Long, List<UsageStatistics>> hourlyUsageMap = new HashMap<>();
    //每天，每小时的数据
    public HashMap<CalendarDay, BehaviorSubject<Maybe<List<UsageStatistics>>>> dayLoadSubjects = new HashMap<>();
    /**
     * Per-day lists holding the chosen apps' records plus boot, power, process and screen-lock
     * events, as sorted out by generateChartData. A day has no entry when it has no such records.
     * showStatistics pairs this list with the all-app list that the day's subject emits.
     */
    public HashMap<CalendarDay, List<UsageStatistics>> dayUsageMap = new HashMap<>();
    //每天，每小时的白名单数据
    public List<UsageStatistics> usageRecords;
    /**
     * Same hour keys as hourlyUsageMap, but holding only records of packages in
     * selectedAppPackageSet. The hour-mode app list and timeline read from it.
     */
    public Map<Long, List<UsageStatistics>> hourlyWhiteListUsageMap = new HashMap<>();
    public View displayTypeLayout;
    /**
     * Constructed with the no-argument Handler constructor while the activity is built on the main
     * thread, so its posts run on the main looper. The date picker uses it to delay navigation.
     */
    public Handler mainHandler = new Handler();
    /**
     * Hour of the day, 0 to 23, whose records the detail views show in hour mode.
     * highlightSelected also stores -1 here through showDayAt when the chart selection is cleared
     * in day paging.
     */
    public long selectedHour = 0L;
    public View backTodayLayout;
    public View showWeekLayout;
    public TextView showWeekText;
    public String dateLabel;
    public View arrowLeft;
    public View arrowRight;
    public RecyclerView selectedAppRecyclerView;
    public DividerCard detailTitle;
    public UsageOfAppSelectedListAdapter selectedAppAdapter;
    public UsageFrequencyLayout usageFrequencyLayout;
    public UsageFrequencyLayout usagePieLayout;
    public View timeLineContainer;
    public UsageTimeLineLayout usageTimeLineLayout;
    public TextView timeTitle;
    public TextView usageTitle;
    public TextView usageAverage;
    public CalendarDay selectedDay;
    /**
     * Per-day and per-hour UsageStat summaries, for the chosen apps (the white-list maps) and for
     * all apps. generateChartData clears all four and refills only the day maps. The hour maps are
     * filled day by day by buildHourlyData, which skips a day whose hour entries already exist.
     */
    public Map<CalendarDay, UsageStat> dayWhiteListStats = new HashMap<>();
    public Map<Long, UsageStat> hourWhiteListStats = new HashMap<>();
    public Map<CalendarDay, UsageStat> dayAllStats = new HashMap<>();
    public Map<Long, UsageStat> hourAllStats = new HashMap<>();

    /**
     * True draws minutes on the charts and in the summaries; false draws launch counts.
     */
    public boolean isShowLength = true;
    public boolean skipDetailLayout = false;
    public static final String TAG = "UsageStatisticsOfAPPActivity";

    public Toolbar toolbar;

    /**
     * Index of the tapped column on the current page: a day within the week in week paging, or an
     * hour in day paging. -1 means no column is tapped and the whole page, week or day, is
     * summarised.
     */
    public int selectedColumnIndex = -1;
    public UsageWeekColumnAdapter weekColumnAdapter;
    /**
     * True pages by week with one column per day; false pages by day with one column per hour. The
     * adapter's page count and its mapping from position to date both depend on this flag, so
     * every handler that flips it also installs a new UsageWeekColumnAdapter.
     */
    public boolean isShowInDay = true;
    public List<ApplicationInfoWrap> selectedAppWrappers = new ArrayList<>();
    public boolean isWhiteListMode;
    /**
     * ViewPager position of the current page. It is a week number counted from the epoch in week
     * paging and a day number counted from the epoch in day paging, which is why switching modes
     * recomputes it.
     */
    public int selectedPageIndex;
    /**
     * Data source passed to every StatisticsQuery call. It defaults to 3 when the intent carries
     * none, and the data-source dialog replaces it.
     */
    public int dataSourceType = 3;
    public boolean isSystemDataSource;

    public ArrayList<String> selectedAppPackages;
    /**
     * The chosen packages, extended by getSelectedDayAndRefresh with every member of any chosen
     * category. generateChartData, buildHourlyData and the pie summaries decide whether a record
     * belongs to the chosen apps by testing its package against this set.
     */
    public Set<String> selectedAppPackageSet;
    /**
     * Days that the detail views summarise when week paging has no column selected, for example
     * the seven days of the shown week.
     */
    public List<CalendarDay> selectedDays;
    public int currentDayIndex;
    public TextView frequencyLengthText;
    public TextView frequencyTimesText;

    /**
     * Packs the chart mode, the chosen packages, the data source, the days to show and the
     * selected column into the extras that onCreate and onNewIntent read back.
     * FLAG_ACTIVITY_NEW_TASK is added for callers that are not activities, because Android
     * requires a new task when an activity is started from any other context.
     */
    public static void launchActivity(Context context, boolean isShowLength, int pageSourceIndex, ArrayList<String> appPkgList, ArrayList<CalendarDay> calendarDays, int selectedColumnIndex) {
        Intent intent = new Intent(context, UsageStatisticsOfAPPActivity.class);
        intent.putExtra("isShowLength", isShowLength);
        intent.putExtra("extra_selected_app_list", appPkgList);
        intent.putExtra("extra_use_system_data_source", pageSourceIndex);
        intent.putParcelableArrayListExtra("extra_show_calender_day", calendarDays);
        intent.putExtra("extra_show_select_index", selectedColumnIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @NonNull
    public static String formatDate(long timestamp) {
        return TimeUtil.format(timestamp, "yyyy/MM/dd");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The thread has to be started before getLooper is called; only then can queryHandler post
        // to it.
        queryThread = new HandlerThread("queryHandler");
        queryThread.start();
        queryHandler = new Handler(queryThread.getLooper());

        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_usage_statistics_of_app);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_usage_statistics_of_app);
        //是否显示时长 否者显示频率
        isShowLength = getIntent().getBooleanExtra("isShowLength", true);
        dataSourceType = getIntent().getIntExtra("extra_use_system_data_source", 3);
        selectedAppPackages = getIntent().getStringArrayListExtra("extra_selected_app_list");
        if (CollectionUtil.isEmpty(selectedAppPackages)) {
            ToastUtil2.show("参数错误");
            finish();
            return;
        }
        selectedAppPackageSet = new HashSet<>(selectedAppPackages);

        String yearUnitName = getString(R.string.unit_year);
        String monthUnitName = getString(R.string.unit_month);
        String dateUnitName = getString(R.string.unit_date);
        selectedDays = new ArrayList<>();
        selectedColumnIndex = getIntent().getIntExtra("extra_show_select_index", -1);
        ArrayList<CalendarDay> showCalendarDays = getIntent().getParcelableArrayListExtra("extra_show_calender_day");
        // Four cases. One day with selected index -1 pages by day on that day. One day with an
        // index pages by week around that day with the column kept. Several days page by week over
        // exactly those days, leaving selectedDay null. No days at all shows today's week with
        // today selected.
        if (!CollectionUtil.isEmpty(showCalendarDays)) {
            if (showCalendarDays.size() == 1) {
                if (selectedColumnIndex == -1){
                    isShowInDay = false;
                    selectedDay = showCalendarDays.get(0);
                    selectedDays = showCalendarDays;
                } else {
                    isShowInDay = true;
                    selectedDay = showCalendarDays.get(0);
                    selectedDays = TimeUtil.getWeekDays(selectedDay);
                }
            } else {
                isShowInDay = true;
                selectedDays = showCalendarDays;
            }
        } else {
            selectedDays.addAll(TimeUtil.getWeekDays(today));
            selectedDay = today;
        }
        usageFrequencyLayout = findViewById(R.id.usage_frequency);
        usagePieLayout = findViewById(R.id.usage_pie_layout);
        timeLineContainer = findViewById(R.id.usage_time_line_layout);
        usageTimeLineLayout = findViewById(R.id.usage_time_line);
        weekColumnViewPager = findViewById(R.id.usage_week_column_viewpager);
        statisticsContainer = findViewById(R.id.statistics_container);
        displayTypeLayout = findViewById(R.id.select_display_type_layout);
        loadingProgressBar = findViewById(R.id.loading);
        timeTitle = findViewById(R.id.time_title);
        usageTitle = findViewById(R.id.usage_title);
        usageAverage = findViewById(R.id.usage_ave);
        showUsageInDayText = findViewById(R.id.show_usage_in_day);
        showUsageInHourText = findViewById(R.id.show_usage_in_hour);
        showUsageInDayIcon = findViewById(R.id.show_usage_in_day_iv);
        showUsageInHourIcon = findViewById(R.id.show_usage_in_hour_iv);
        detailTitle = findViewById(R.id.detail_title);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowRight = findViewById(R.id.arrow_right);
        arrowLeft.setOnClickListener(this::onPrevPageClick);
        arrowRight.setOnClickListener(this::onNextPageClick);
        showWeekText = findViewById(R.id.show_week_text);
        showWeekLayout = findViewById(R.id.show_week_layout);
        showWeekLayout.setOnClickListener(this::onShowWeekClick);
        backTodayLayout = findViewById(R.id.back_today_layout);
        backTodayLayout.setOnClickListener(this::onBackTodayClick);

        View.OnClickListener dayClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching from day paging to week paging turns the page index from a day number
                // into a week number. The day that lies selectedPageIndex days after the epoch is
                // expanded to its week, and that week's last midnight divided by seven days gives
                // the week page. The weekday of selectedDay then becomes the selected column, so
                // the chart lands on the column of the day that was showing.
                boolean neddChange = !isShowInDay;
                isShowInDay = true;
                highlightDayButton();
                if (neddChange) {
                    weekColumnAdapter =  new UsageWeekColumnAdapter();
                    weekColumnViewPager.setAdapter(weekColumnAdapter);
                    long startTime = selectedPageIndex * (24 * 3600 * 1000L);
                    CalendarDay day = CalendarDay.from(new Date(startTime));
                    List<CalendarDay> days = TimeUtil.getWeekDays(day);
                    selectedPageIndex = (int) Math.floor(days.get(days.size() - 1).getDate().getTime() / 7.0 / (24 * 3600 * 1000.0));
                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                    selectedColumnIndex = TimeUtil.getDayIndexInWeek(selectedDay.getDate().getTime());
                }
                refreshData();
            }
        };
        showUsageInDayText.setOnClickListener(dayClick);
        showUsageInDayIcon.setOnClickListener(dayClick);

        View.OnClickListener hourClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching from week paging to day paging picks the day to open: the selected
                // column's day in the week at selectedPageIndex, else today if that week contains
                // it, else the week's first day. That day's midnight divided by one day and
                // rounded up is its day page, the same rule getCount uses. The column is then
                // cleared, so the whole day is summarised.
                boolean needChange = isShowInDay;
                isShowInDay = false;
                highlightHourButton();
                if (needChange) {
                    weekColumnAdapter =  new UsageWeekColumnAdapter();
                    weekColumnViewPager.setAdapter(weekColumnAdapter);
                    List<CalendarDay> dayList = TimeUtil.getWeekDays(new CalendarDay(new Date(selectedPageIndex * 7 * (24 * 3600 * 1000L))));
                    if (selectedColumnIndex != -1 && selectedColumnIndex < dayList.size()){
                        selectedPageIndex = (int) Math.ceil(dayList.get(selectedColumnIndex).getDate().getTime() * 1.0 / (24 * 3600 * 1000.0));
                    } else {
                        if (dayList.contains(today)){
                            selectedPageIndex = (int) Math.ceil(today.getDate().getTime() * 1.0 / (24 * 3600 * 1000.0));
                        } else {
                            selectedPageIndex = (int) Math.ceil(dayList.get(0).getDate().getTime() * 1.0 / (24 * 3600 * 1000.0));
                        }
                    }
                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                    selectedColumnIndex = -1;
                }
                refreshData();
            }
        };
        showUsageInHourText.setOnClickListener(hourClick);
        showUsageInHourIcon.setOnClickListener(hourClick);

        initChartViews();
        // Keeps one neighbouring page on each side alive. pageCache holds only instantiated pages,
        // so every lookup into it below may return null.
        weekColumnViewPager.setOffscreenPageLimit(1);
        weekColumnViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Any non-idle scroll state sets scrollStop. On the idle state that follows, the
            // current page is highlighted again 100 ms later. This restores the chart selection
            // after a drag that settles back on the same page, a case in which ViewPager does not
            // call onPageSelected.
            public boolean scrollStop = false;
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && scrollStop) {
                    scrollStop = false;
                    weekColumnViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UsageColumnView currentView = weekColumnAdapter.pageCache.get(selectedPageIndex);
                            if (currentView != null) {
                                currentView.highlightSelected(selectedColumnIndex);
                            }
                        }
                    }, 100);
                } else {
                    scrollStop = true;
                }
            }

            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);

                selectedPageIndex = pos;
                scrollStop = false;
                weekColumnViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UsageColumnView currentView = weekColumnAdapter.pageCache.get(pos);
                        if (currentView != null) {
                            if (!isShowInDay && selectedDay != null) {
                                long time = pos * (24 * 3600 * 1000L);
                                CalendarDay selectedDay =  CalendarDay.from(new Date(time));
                                UsageStatisticsOfAPPActivity.this.selectedDay = selectedDay;
                            }
                            currentView.highlightSelected(selectedColumnIndex);
                        }
                    }
                }, 100);
            }
        });
        // The spinner stays visible and the statistics stay hidden until the first query reaches
        // onNext. That onNext also replaces this adapter and moves to the page for the requested
        // days; until then the pager starts on its last page, the current week or today.
        loadingProgressBar.show();
        statisticsContainer.setVisibility(View.GONE);
        weekColumnAdapter = new UsageWeekColumnAdapter();
        weekColumnViewPager.setAdapter(weekColumnAdapter);
        selectedPageIndex = weekColumnAdapter.getCount() - 1;
        weekColumnViewPager.setCurrentItem(selectedPageIndex);
        // A tap on a row opens a bubble only when the row's package name is an app category rather
        // than an app; a long press does nothing.
        usageFrequencyLayout.setClickListener(new UsageFrequencyLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, UsageFrequencyLayout.UsageItem item) {
                if (AppCategoryHelper.isCategoryName(item.packageName)){
                    AppCategoryHelper.showCategoryBubble(UsageStatisticsOfAPPActivity.this, item.packageName, view, view.getRootView());
                }
            }

            @Override
            public void onItemLongClick(View view, int postition, UsageFrequencyLayout.UsageItem item) {

            }
        });
        initSelectedAppList();
        // The app list is created empty here. queryUsageAsync fills selectedAppWrappers on the
        // query thread and notifies the adapter in onNext.
        queryUsageAsync(this::refreshAfterCreate);
    }

    private void refreshAfterCreate() {
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.usage_statistics, menu);
        BaseActivity.tintToolbar(this, toolbar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the initial or reload query, the pending detail calculation and all range loads,
        // so none of their callbacks touch views after destruction.
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
        }
        if (calcDisposable != null && !calcDisposable.isDisposed()) {
            calcDisposable.dispose();
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        // Registering in onResume and unregistering in onPause means RefreshEvent3 is received
        // only while the activity is in the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ThreadUtil.postDelayed(this::showShareHint, 300L);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Any refresh event drops all loaded data, including the per-day subjects that pages may have
     * subscribed to, and marks the range as unloaded. It then reruns the whole query. onNext
     * installs a new adapter, so every page subscribes again to the fresh subjects that
     * generateChartData creates.
     */
    public void onEventMainThread(RefreshEvent3 refreshEvent) {
        if (refreshEvent != null) {
            earliestLoadedTime = Long.MAX_VALUE;
            latestLoadedTime = Long.MAX_VALUE;
            queryStartMillis = todayStartMillis;
            usageRecords.clear();
            dayUsageMap.clear();
            dayLoadSubjects.clear();
            hourlyWhiteListUsageMap.clear();
            hourlyUsageMap.clear();
            queryUsageAsync(this::refreshAfterEventChange);
        }
    }

    private void refreshAfterEventChange() {
        refreshData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isShowLength = getIntent().getBooleanExtra("isShowLength", true);
        dataSourceType = getIntent().getIntExtra("extra_use_system_data_source", 3);
        selectedAppPackages = getIntent().getStringArrayListExtra("extra_selected_app_list");
        if (CollectionUtil.isEmpty(selectedAppPackages)) {
            ToastUtil2.show("参数错误");
            finish();
            return;
        }
        selectedAppPackageSet = new HashSet<>(selectedAppPackages);
        selectedDays = new ArrayList<>();
        selectedColumnIndex = getIntent().getIntExtra("extra_show_select_index", -1);
        ArrayList<CalendarDay> showCalendarDays = getIntent().getParcelableArrayListExtra("extra_show_calender_day");
        if (!CollectionUtil.isEmpty(showCalendarDays)) {
            if (showCalendarDays.size() == 1) {
                if (selectedColumnIndex == -1){
                    isShowInDay = false;
                    selectedDay = showCalendarDays.get(0);
                    selectedDays = showCalendarDays;
                } else {
                    isShowInDay = true;
                    selectedDay = showCalendarDays.get(0);
                    selectedDays = TimeUtil.getWeekDays(selectedDay);
                }
            } else {
                isShowInDay = true;
                selectedDays = showCalendarDays;
            }
        } else {
            selectedDays.addAll(TimeUtil.getWeekDays(today));
            selectedDay = today;
        }
        if (CollectionUtil.isEmpty(selectedAppPackageSet)) {
            ToastUtil2.show("参数错误");
            finish();
        } else {
            queryUsageAsync(this::refreshAfterIntent);
        }
    }

    private void refreshAfterIntent() {
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (loadingProgressBar.isShown()) {
            ToastUtil2.show("数据加载中，请稍后操作~");
            return true;
        }

        if (id == R.id.choose_date) {
            showDatePicker();
        } else if (id == R.id.share_usage){
            shareUsage();
        } else if (id == R.id.choose_data_source) {
            StatisticsQuery.showDataSourceDialog(
                    this,
                    dataSourceType,
                    true,
                    this::onDataSourceChanged
            );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Anchors a hint popup to the share menu item. onPrepareOptionsMenu posts this 300 ms after
     * the menu is prepared.
     */
    private void showShareHint() {
        HintPopup.show(UsageStatisticsOfAPPActivity.this, findViewById(R.id.share_usage), getString(R.string.share_to_show_off));
    }

    /**
     * Page 0 is the first week or day of the epoch range, so this shows a toast only there. Moving
     * to a page goes through showPage so that the column selection is applied to it.
     */
    private void onPrevPageClick(View v) {
        if (weekColumnViewPager.getCurrentItem() > 0) {
            showPage(weekColumnViewPager.getCurrentItem() - 1);
        } else {
            ToastUtil2.show("没有更早的数据了~");
        }
    }

    /**
     * Moves the pager and, when the target page already exists in pageCache, reapplies
     * selectedColumnIndex to it. highlightSelected then recomputes the detail views after 150 ms.
     */
    public final void showPage(int i) {
        weekColumnViewPager.setCurrentItem(i);
        UsageColumnView currentView = weekColumnAdapter.pageCache.get(i);
        if (currentView != null) {
            currentView.highlightSelected(selectedColumnIndex);
        }
    }

    /**
     * getCount() - 1 is the current week or today, and no later page exists.
     */
    private void onNextPageClick(View v) {
        if (weekColumnViewPager.getCurrentItem() < weekColumnAdapter.getCount() - 1) {
            showPage(weekColumnViewPager.getCurrentItem() + 1);
        } else {
            ToastUtil2.show("没有更多数据了~");
        }
    }

    /**
     * Clears the column selection. highlightSelected(-1) hides the chart marker and, after its
     * delay, summarises the whole week or day of the current page.
     */
    private void onShowWeekClick(View v) {
        UsageColumnView currentView = weekColumnAdapter.pageCache.get(weekColumnViewPager.getCurrentItem());
        selectedColumnIndex = -1;
        if (currentView != null) {
            currentView.highlightSelected(-1);
        }
    }

    /**
     * The last page is the current week in week paging and today in day paging. In week paging,
     * today's weekday index is also selected, so the view lands on today's column. In day paging
     * the column is left unchanged.
     */
    private void onBackTodayClick(View v) {
        int todayIndex = weekColumnAdapter.getCount() - 1;
        if (isShowInDay) {
            selectedColumnIndex = TimeUtil.getTodayIndexInWeek();
        }
        showPage(todayIndex);
    }

    /**
     * Starts from an empty record list and clears the per-day lists and all summaries, but keeps
     * dayLoadSubjects. Pages already subscribed to a day's subject receive the new source's
     * records when generateChartData emits to that subject.
     */
    private void onDataSourceChanged(Integer index){
        dataSourceType = index;
        usageRecords = new ArrayList<>();
        dayUsageMap.clear();
        hourlyWhiteListUsageMap.clear();
        dayWhiteListStats.clear();
        hourWhiteListStats.clear();
        queryUsageAsync(this::refreshAfterDataSourceChange);
    }

    private void refreshAfterDataSourceChange() {
        refreshData();
    }

    /**
     * On the query thread it prepares the data source, builds the chosen-app list and loads the
     * last 30 days. Back on the main thread, the map step starts the 90-day load, which chains to
     * the 180-day load. onNext then rebuilds the pager for the requested days and finally runs the
     * callback, which draws the detail views. On error only a toast is shown, and the spinner
     * stays visible.
     */
    public final void queryUsageAsync(Callback callback) {
        Observable.fromCallable(
                        new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                StatisticsQuery.prepareQuery(dataSourceType);
                                getSelectedDayAndRefresh();
                                initTimeRange();
                                return "";
                            }
                        }
                )
                .subscribeOn(AndroidSchedulers.from(queryHandler.getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::loadQuarterAndPass)
                .subscribe(RxUtils.createFromSubscriber(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        queryDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The activity may have been finished while the query ran on the
                        // background thread; in that case no view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        loadingProgressBar.hide();
                        statisticsContainer.setVisibility(View.VISIBLE);
                        // The click only applies the button tints for the current mode. The
                        // listener rebuilds the adapter only when the mode changes, and here it
                        // already matches. The launch-count listener also calls refreshData.
                        if (isShowLength) {
                            frequencyLengthText.performClick();
                        } else {
                            frequencyTimesText.performClick();
                        }
                        if (isShowInDay){
                            highlightDayButton();
                        } else {
                            highlightHourButton();
                        }
                        // With one chosen app the list is laid out horizontally; with several apps
                        // it is laid out vertically.
                        if (selectedAppWrappers.size() > 1) {
                            selectedAppAdapter.setHorizontal(false);
                        } else {
                            selectedAppAdapter.setHorizontal(true);
                        }
                        weekColumnAdapter = new UsageWeekColumnAdapter();
                        weekColumnViewPager.setAdapter(weekColumnAdapter);
                        // Example: a week whose last midnight is at 1,700,000,000,000 ms gives
                        // 1,700,000,000,000 / 7 / 86,400,000 ≈ 2810.85, which rounds up to 2811;
                        // minus 1 this is page 2810, the same as getCount() - 1 for the current
                        // week. In day paging, the selected day's midnight divided by one day and
                        // rounded up is the page, which matches the positions getCount counts.
                        if (isShowInDay) {
                            List<CalendarDay> days = TimeUtil.getWeekDays(selectedDays.get(0));
                            long endDateMill = days.get(days.size() - 1).getDate().getTime();
                            selectedPageIndex = (int) Math.ceil(endDateMill / 7.0 / (24 * 3600 * 1000.0)) - 1;
                        } else {
                            selectedPageIndex = (int) Math.ceil(selectedDay.getDate().getTime() / 1.0 / (24 * 3600 * 1000.0));
                        }
                        weekColumnViewPager.setCurrentItem(selectedPageIndex);
                        // The count includes one extra trailing entry beyond the apps. A tap on
                        // that entry opens the app selector, as handled in initSelectedAppList.
                        selectedAppAdapter.setLayoutRes(selectedAppWrappers.size() + 1);
                        selectedAppAdapter.notifyDataSetChanged();
                        callback.call();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        ToastUtil2.show("加载数据出错了，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Dates after today are refused with a toast. Otherwise the pager moves 300 ms later, on
     * mainHandler. Week paging finds the week page and the column of the chosen date, and moves
     * the column only if a column was already selected. Day paging jumps to the date's day page,
     * unless that single day is already shown, in which case it is only re-highlighted.
     */
    public final void showDatePicker() {
        DialogUtil.showDatePicker(this, today, new DialogUtil.DateListener() {
            @Override
            public void onDateSelected(CalendarDay date) {
                List<CalendarDay> days = new ArrayList<>();
                days.add(date);
                if (date.getDate().getTime() > today.getDate().getTime()) {
                    ToastUtil2.show("不能选择未来的日期");
                } else {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowInDay) {
                                List<CalendarDay> showDays = TimeUtil.getWeekDays(date);
                                long endDate = showDays.get(showDays.size() - 1).getDate().getTime();
                                // Same week-number rule as in queryUsageAsync's onNext: the week's
                                // last midnight over seven days, rounded up, minus one. If the
                                // page is unchanged, the existing page is re-highlighted;
                                // otherwise onPageSelected highlights the new page once the pager
                                // reaches it.
                                int pageIndex = (int) Math.ceil(endDate / 7.0 / (24 * 3600 * 1000.0)) - 1;
                                int columnIndex = showDays.indexOf(date);
                                if (selectedColumnIndex != -1){
                                    selectedColumnIndex = columnIndex;
                                }
                                if (pageIndex == selectedPageIndex) {
                                    UsageColumnView currentView = weekColumnAdapter.pageCache.get(pageIndex);
                                    if (currentView != null) {
                                        currentView.highlightSelected(selectedColumnIndex);
                                    }
                                } else {
                                    selectedPageIndex = pageIndex;
                                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                                }
                                // The whole week is summarised right away, even when a column is
                                // selected. The delayed callback of highlightSelected then
                                // replaces that summary with the selected day's.
                                showDays(showDays);
                            } else {
                                if (CollectionUtil.size(selectedDays) == 1 && date.equals(selectedDays.get(0))){
                                    UsageColumnView currentView = weekColumnAdapter.pageCache.get(selectedPageIndex);
                                    if (currentView != null) {
                                        currentView.highlightSelected(selectedColumnIndex);
                                    }
                                } else {
                                    // The date's midnight divided by one day and rounded up is its
                                    // day page. onPageSelected then sets selectedDay from that
                                    // page and highlights it.
                                    selectedPageIndex = (int) Math.ceil(date.getDate().getTime() / 1.0 / (24 * 3600 * 1000.0));
                                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                                }
                            }
                        }
                    }, 300L);
                }
            }
        });
    }

    /**
     * Runs on the query thread. It rebuilds selectedAppWrappers from the chosen packages and the
     * installed apps, and extends selectedAppPackageSet with the members of any chosen category.
     * The list is cleared at the start, so repeated loads do not add duplicate entries.
     */
    public final void getSelectedDayAndRefresh() {
        PackageManager packageManager = this.getApplication().getPackageManager();
        List<ApplicationInfo> applicationInfos = AppListHelper.queryInstalledApps(true);
        PunishView.sortAppInfos(applicationInfos);
        List<ApplicationInfoWrap> wrappedApplicationInfos = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //拿到所有的app
        selectedAppWrappers.clear();
        boolean hasParentAppShow = false;
        Map<String, Set<String>> appCategoryMap = AppCategorySaver.queryAppCategory("statistics");
        // A chosen category becomes an entry whose ApplicationInfo carries only the category name
        // as its package name. The list's click handlers recognise such an entry with
        // AppCategoryHelper.isCategoryName. The category's member packages are added to the set so
        // that their records count as chosen.
        for (String selectedAppPackage : selectedAppPackages) {
            if (appCategoryMap.containsKey(selectedAppPackage)) {
                ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                ApplicationInfo applicationInfo = new ApplicationInfo();
                applicationInfoWrap.appInfo = applicationInfo;
                applicationInfo.packageName = selectedAppPackage;
                selectedAppWrappers.add(applicationInfoWrap);
                selectedAppPackageSet.addAll(appCategoryMap.get(selectedAppPackage));
                hasParentAppShow = true;
            }
        }
        // Only installed apps whose package is in the set, including category members, get an
        // entry. Records of a package that is in the set but not installed still count in the
        // summaries, because records are filtered by the set and not by this list.
        for (ApplicationInfo applicationInfo : applicationInfos) {
            String pkg = applicationInfo.packageName;
            if (selectedAppPackageSet.contains(pkg)) {
                ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                applicationInfoWrap.appInfo = applicationInfo;
                selectedAppWrappers.add(applicationInfoWrap);
            }
        }
        if (hasParentAppShow){
            ToastUtil2.show("已自动添加分类中的APP");
        }

        MonitorBlackListActivity.sortApplications(selectedAppWrappers);
    }

    /**
     * Passes the query's result through unchanged. It exists so that the map step can start the
     * 90-day load on the main thread before onNext runs.
     */
    private Object loadQuarterAndPass(Object result) throws Exception {
        loadQuarterBefore();
        return result;
    }

    /**
     * 3 × 30 days is 90 days back from nowMillis; when that load completes, the 180-day load
     * starts. If queryStartMillis is already at or before 90 days back, loadUsageBefore returns
     * without loading and without calling the callback, so the 180-day load is skipped as well.
     */
    public final void loadQuarterBefore() {
        loadUsageBefore(3 * 30 * 24 * 3600 * 1000L, this::loadHalfYearBefore);
    }

    private void loadHalfYearBefore() {
        loadUsageBefore(6 * 30 * 24 * 3600 * 1000L, UsageStatisticsOfAPPActivity::doNothing);
    }

    public static void doNothing() {

    }

    /**
     * The adapter receives selectedAppWrappers itself, and the query later fills that list. A tap
     * on the position equal to the list's size, the trailing extra entry, opens
     * SelectAppToShowActivity with the current mode, data source and packages. A long press on a
     * category entry shows its bubble.
     */
    public final void initSelectedAppList() {
        selectedAppRecyclerView = findViewById(R.id.selectedApp);
        selectedAppRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAppAdapter = new UsageOfAppSelectedListAdapter(this);
        selectedAppAdapter.setLayoutRes(selectedAppWrappers.size() + 1);
        selectedAppAdapter.setAppList(selectedAppWrappers);
        selectedAppAdapter.setListener(new UsageOfAppSelectedListAdapter.OnAppActionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfoWrap wrap) {
                if (position == selectedAppWrappers.size()){
                    SelectAppToShowActivity.launch(UsageStatisticsOfAPPActivity.this, isShowLength, dataSourceType, selectedAppPackages);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, ApplicationInfoWrap wrap) {
                if (AppCategoryHelper.isCategoryName(wrap.appInfo.packageName)){
                    AppCategoryHelper.showCategoryBubble(UsageStatisticsOfAPPActivity.this, wrap.appInfo.packageName, view, view.getRootView());
                }
            }

            @Override
            public void onCountChanged(int size) {

            }
        });
        selectedAppRecyclerView.setAdapter(selectedAppAdapter);
    }

    /**
     * Fills the app list, the pie and the timeline for the given days from the per-day subjects.
     * It combines the subjects of all the days when several are given, and reads one subject
     * otherwise. The subscriber then picks a week, whole-day or single-hour layout. An empty list
     * of days only shows an error toast.
     */
    public final void showStatistics(final List<CalendarDay> days) {
        if (days.size() > 0) {
            // Three cases follow from the number of days and two flags. Several days in week
            // paging give a week summary. One day in week paging, or one day in day paging with no
            // column selected, gives a whole-day summary. One day in day paging with an hour
            // column selected gives an hour summary. The local isShowInDay shadows the field and
            // means the whole-day case.
            boolean isShowInWeek = UsageStatisticsOfAPPActivity.this.isShowInDay && CollectionUtil.size(days) > 1;
            boolean isShowInDay = CollectionUtil.size(days) == 1 && (UsageStatisticsOfAPPActivity.this.isShowInDay || selectedColumnIndex == -1);
            boolean isShowInHour = !isShowInWeek && !isShowInDay;
            Logger.log("rawShowStatisticsOfDate days=" + days);
            Logger.log("rawShowStatisticsOfDate isShowInDay=" + UsageStatisticsOfAPPActivity.this.isShowInDay);
            Logger.log("rawShowStatisticsOfDate length=" + CollectionUtil.size(days));
            Logger.log("rawShowStatisticsOfDate selectIndex=" + selectedColumnIndex);
            Logger.log("rawShowStatisticsOfDate ================================================");
            // Only single-day layouts put the date into the detail title: the today string for
            // today, otherwise the date in yyyy/MM/dd form.
            if (isShowInDay || isShowInHour) {
                if (today.equals(days.get(0)) ){
                    dateLabel = getString(R.string.today);
                } else {
                    dateLabel = formatDate(days.get(0).getDate().getTime());
                }
            }
            if (calcDisposable != null && !calcDisposable.isDisposed()) {
                calcDisposable.dispose();
            }
            Observable<Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>> observable;
            // combineLatest emits only after every day's subject has a value. A day still loading
            // holds the result back until its load emits, and take(1) below keeps only the first
            // complete combination. A day whose subject emitted an absent list becomes Maybe.empty
            // and is skipped in the merge.
            if (isShowInWeek) {
                List<Observable<Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>>> dayObservables = new ArrayList<>();
                for (CalendarDay day : days) {
                    Observable<Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>> map = getDayDataSubject(day)
                            .map(new Function<Maybe<List<UsageStatistics>>, Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>>() {
                                @Override
                                public Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>> apply(Maybe<List<UsageStatistics>> listMaybe) throws Exception {
                                    if (listMaybe.isPresent()) {
                                        return Maybe.of(Pair.create(listMaybe.get(), dayUsageMap.get(day)));
                                    }
                                    return Maybe.empty();
                                }
                            });
                    dayObservables.add(map);
                }
                observable = Observable.combineLatest(dayObservables, new Function<Object[], Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>>() {
                    @Override
                    public Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>> apply(Object[] objects) throws Exception {
                        // Both lists are sized from the summed day sizes before copying. The
                        // chosen-app list of a day may be null, taken from dayUsageMap for a day
                        // without such records, and is then left out.
                        List<List<UsageStatistics>> allLists = new ArrayList<>(objects.length);
                        List<List<UsageStatistics>> whiteLists = new ArrayList<>(objects.length);
                        int allSize = 0;
                        int whiteSize = 0;
                        for (Object obj : objects) {
                            Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>> maybe = (Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>) obj;
                            Pair<List<UsageStatistics>, List<UsageStatistics>> data = maybe.orElseGet(() -> null);
                            if (data != null) {
                                if (data.first != null) {
                                    allLists.add(data.first);
                                    allSize += data.first.size();
                                }
                                if (data.second != null) {
                                    whiteLists.add(data.second);
                                    whiteSize += data.second.size();
                                }
                            }
                        }
                        final List<UsageStatistics> mergedAll = new ArrayList<>(allSize);
                        final List<UsageStatistics> mergedWhite = new ArrayList<>(whiteSize);
                        CollectionUtil.forEach(whiteLists, new Callback2<List<UsageStatistics>>() {
                            @Override
                            public void call(List<UsageStatistics> list) {
                                mergedWhite.addAll(list);
                            }
                        });
                        CollectionUtil.forEach(allLists, new Callback2<List<UsageStatistics>>() {
                            @Override
                            public void call(List<UsageStatistics> list) {
                                mergedAll.addAll(list);
                            }
                        });
                        return Maybe.of(Pair.create(mergedAll, mergedWhite));
                    }
                });
            } else {
                // When the subject holds an absent list, the pair of two nulls still reaches the
                // subscriber, which treats both as empty lists and falls back to placeholders.
                observable = getDayDataSubject(days.get(0))
                        .map(new Function<Maybe<List<UsageStatistics>>, Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>>>() {
                            @Override
                            public Maybe<Pair<List<UsageStatistics>, List<UsageStatistics>>> apply(Maybe<List<UsageStatistics>> listMaybe) throws Exception {
                                if (listMaybe.isPresent()) {
                                    return Maybe.of(Pair.create(listMaybe.get(), dayUsageMap.get(days.get(0))));
                                }
                                return Maybe.of(new Pair<>(null, null));
                            }
                        });
            }

            // take(1) ends the subscription after the first result, so a subject emitting again
            // later, for example after a longer range load, does not redraw this selection.
            // Redrawing is left to the next refreshData.
            observable.compose(RxUtils.observableIoMainTransformer()).take(1L).subscribe(RxUtils.createWithMessage(
                    pair -> {
                        Pair<List<UsageStatistics>, List<UsageStatistics>> dataPair = pair.orElse(new Pair<>(null, null));
                        List<UsageStatistics> usages = dataPair.second == null ? new ArrayList<>() : dataPair.second;
                        List<UsageStatistics> mergedUsages = dataPair.first == null ? new ArrayList<>() : dataPair.first;
                        // When the day has no records at all, this is two zero-length records at
                        // the first day's midnight and at the next midnight, so the pie and the
                        // timeline still receive a non-empty list covering the day.
                        final List<UsageStatistics> placeholderUsage = getUsageOrPlaceholder(days, mergedUsages);

                        if (!isShowInWeek && !isShowInDay) {
                            // buildHourlyData returns immediately when this day's hour entries
                            // already exist. Otherwise it slices the day's records into 24 hour
                            // buckets keyed by hour start. Example: hour 14 reads the key at
                            // midnight + 14 × 3,600,000 = midnight + 50,400,000 ms.
                            buildHourlyData(days, placeholderUsage);
                            List<UsageStatistics> hourWhiteRecords = hourlyWhiteListUsageMap.get(days.get(0).getDate().getTime() + selectedHour * 60 * 60 * 1000L);
                            UsageStatisticsHelper.UsageSummary hourSummary = UsageStatisticsHelper.summarizeWithCategories(hourWhiteRecords, isWhiteListMode, isSystemDataSource);
                            UsageStatisticsHelper.UsageSummary pieSummary = UsageStatisticsHelper.summarizeUsage(hourlyUsageMap.get(days.get(0).getDate().getTime() + selectedHour * 60 * 60 * 1000L), selectedAppPackageSet);
                            // In the hour layout the app list is shown only when more than one app
                            // has usage in that hour. The pie is built from all apps' records in
                            // the hour, together with the chosen set.
                            if (hourSummary.appUsage.size() > 1) {
                                usageFrequencyLayout.setVisibility(View.VISIBLE);
                                usageFrequencyLayout.setUsageData(isShowLength, skipDetailLayout, hourSummary);
                            } else {
                                usageFrequencyLayout.setVisibility(View.GONE);
                            }
                            usagePieLayout.setUsageData(isShowLength, true, pieSummary);
                            timeLineContainer.setVisibility(View.VISIBLE);
                            // The timeline covers only the selected hour. Its start and end are
                            // the hour's offset from midnight and that offset plus one hour, each
                            // formatted by TimeUtil, and it is drawn from the chosen apps' records
                            // in that hour.
                            usageTimeLineLayout.bindCustomRange(
                                    days.get(0),
                                    TimeUtil.formatTime(selectedHour * 60 * 60 * 1000L),
                                    TimeUtil.formatTime(selectedHour * 60 * 60 * 1000L + 60 * 60 * 1000L),
                                    hourWhiteRecords,
                                    1L,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false
                            );
                        } else {
                            // The week and whole-day layouts use the chosen apps' records, or
                            // placeholders when there are none. The app list is shown whenever
                            // more than one app is chosen, with the day count set to 7 for a week
                            // and 1 for a single day, and the pie again uses all apps' records.
                            final List<UsageStatistics> finalUsageRecords = getUsageOrPlaceholder(days, usages);
                            UsageStatisticsHelper.UsageSummary summary = UsageStatisticsHelper.summarizeWithCategories(finalUsageRecords, isWhiteListMode, isSystemDataSource);
                            if (selectedAppWrappers.size() > 1) {
                                usageFrequencyLayout.setVisibility(View.VISIBLE);
                                usageFrequencyLayout.setUsageDataWithDays(isShowLength, skipDetailLayout, summary, isShowInWeek ? 7 : 1);
                            } else {
                                usageFrequencyLayout.setVisibility(View.GONE);
                            }
                            // Locks the same monitor as isDayDataReady, getDayDataSubject and the
                            // creation of subjects in generateChartData.
                            synchronized (UsageStatisticsOfAPPActivity.this) {
                                UsageStatisticsHelper.UsageSummary pieSummary = UsageStatisticsHelper.summarizeUsage(placeholderUsage, selectedAppPackageSet);
                                usagePieLayout.setUsageData(isShowLength, true, pieSummary);
                                if (isShowInDay) {
                                    timeLineContainer.setVisibility(View.VISIBLE);
                                    usageTimeLineLayout.bindCustomRange(
                                            days.get(0),
                                            "00:00",
                                            "24:00",
                                            finalUsageRecords,
                                            1L,
                                            false,
                                            false,
                                            true,
                                            false,
                                            false,
                                            false
                                    );
                                } else {
                                    timeLineContainer.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The week layout shows the plain title. A day adds dateLabel, and an hour
                        // adds dateLabel and the selected hour.
                        if (isShowInWeek) {
                            detailTitle.setText("统计详情");
                        } else if (isShowInDay) {
                            detailTitle.setText("统计详情：" + dateLabel);
                        } else {
                            detailTitle.setText("统计详情：" + dateLabel + " - " + selectedHour + "点");
                        }

                        // The summary texts and average line come from the totals of the page
                        // currently visible in the pager. That page may be a different one from
                        // the page the calculation was started for.
                        UsageColumnView cachedView = weekColumnAdapter.pageCache.get(weekColumnViewPager.getCurrentItem());
                        if (cachedView != null) {
                            cachedView.updateSummary();
                        }
                    }, new BiConsumer<Disposable, String>() {
                        @Override
                        public void call(Disposable disposable, String s) {
                            calcDisposable = disposable;
                        }
                    }
            ));
        } else {
            ToastUtil2.showRes(R.string.error_please_restart);
        }
    }

    /**
     * Week paging with no column selected summarises selectedDays. Every other case summarises one
     * day: selectedDay, or the first of selectedDays when several days were passed in and
     * selectedDay is still null, together with selectedHour.
     */
    public final void refreshData() {
        if (isShowInDay && selectedColumnIndex == -1){
            showDays(selectedDays);
        } else {
            if (selectedDay == null){
                showDayAt(selectedDays.get(0), selectedHour);
            } else {
                showDayAt(selectedDay, selectedHour);
            }
        }
    }

    /**
     * Records the day and the hour as the current selection before summarising, so later refreshes
     * repeat this selection.
     */
    public final void showDayAt(CalendarDay day, long selectHour){
        selectedDay = day;
        selectedHour = selectHour;
        showStatistics(CollectionUtil.listOf(day));
    }

    /**
     * Records the days as the current multi-day selection before summarising them.
     */
    public final void showDays(List<CalendarDay> days){
        selectedDays = days;
        showStatistics(days);
    }

    /**
     * Takes the app list shown at this moment and hands CheckJobFragment two callbacks. One hides
     * the mode buttons, dismisses the share hint and limits the list to 20 measured rows; the
     * other restores the buttons and the full list. A captured bitmap is passed to the share
     * screen, and an error makes the mode buttons visible again.
     */
    public final void shareUsage() {
        List<UsageFrequencyLayout.UsageItem> wrappers = usageFrequencyLayout.getCurrentUsageWrappers();
        CheckJobFragment.captureBitmap(statisticsContainer, () -> onShareConfirmed(wrappers), () -> showDetailList(wrappers))
                .subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Records that sharing was used before the share screen opens.
                        PreferenceHelper.put("had_click_share_job", Boolean.TRUE);
                        ShareBitmapActivity.shareBitmap(UsageStatisticsOfAPPActivity.this, bitmap, "了解自己，是为了战胜自己", getString(R.string.share_bitmap_default_qr), "usage_of_day");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        displayTypeLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void onShareConfirmed(List<UsageFrequencyLayout.UsageItem> usageWrappers) {
        displayTypeLayout.setVisibility(View.GONE);
        BubbleManager.getInstance().dismissBubble(getString(R.string.share_to_show_off), false);
        measureDetailList(usageWrappers);
    }

    /**
     * Returns at once when skipDetailLayout is set. A list of more than 20 rows is replaced by the
     * first 20 entries of usageWrappers. Each row up to 20 then gets a fresh view holder, bound
     * and measured at the list's exact width with unbounded height.
     */
    public final void measureDetailList(List<UsageFrequencyLayout.UsageItem> usageWrappers) {
        if (skipDetailLayout) {
            return;
        }
        RecyclerView detailList = usageFrequencyLayout.findViewById(R.id.detail_list);
        RecyclerView.Adapter adapter = detailList.getAdapter();
        if (adapter != null) {
            if (adapter.getItemCount() > 20){
                List<UsageFrequencyLayout.UsageItem> shorList = new ArrayList<>(20);
                for (int i = 0;i < 20;++i){
                    shorList.add(usageWrappers.get(i));
                }
                usageFrequencyLayout.setCurrentUsageWrappers(shorList);
            }
            int count = Math.min(adapter.getItemCount(), 20);
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(detailList, adapter.getItemViewType(i));
                adapter.onBindViewHolder(viewHolder, i);
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(detailList.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
        }
    }


    /**
     * Makes the mode buttons visible again and puts back the full app list saved before the
     * capture.
     */
    private void showDetailList(List<UsageFrequencyLayout.UsageItem> item) {
        displayTypeLayout.setVisibility(View.VISIBLE);
        usageFrequencyLayout.setCurrentUsageWrappers(item);
    }

    /**
     * Marks the day-columns (week paging) button as active and the hour-columns button as inactive
     * by swapping background and icon tints. highlightHourButton does the reverse.
     */
    public final void highlightDayButton() {
        showUsageInDayIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
        showUsageInDayIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
        showUsageInHourIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        showUsageInHourIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
    }

    public final void highlightHourButton() {
        showUsageInHourIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
        showUsageInHourIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
        showUsageInDayIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        showUsageInDayIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
    }

    @NonNull
    public final List<UsageStatistics> getUsageOrPlaceholder(List<CalendarDay> days, List<UsageStatistics> usages) {
        if (CollectionUtil.isEmpty(usages)) {
            usages = new ArrayList<>();
            usages.add(new UsageStatistics(0L, days.get(0).getDate().getTime(), days.get(0).getDate().getTime(), 0L, getPackageName(), false, "normal_use", false));
            usages.add(new UsageStatistics(0L, days.get(0).getDate().getTime() + 24 * 3600 * 1000L, days.get(0).getDate().getTime() + 24 * 3600 * 1000L, 0L, getPackageName(), false, "normal_use", false));
        }
        return usages;
    }

    /**
     * The first load covers only the 30 days before nowMillis and moves queryStartMillis to that
     * start. loadUsageBefore later fetches only the older part of a longer span. Example: the
     * 90-day load queries from 90 days back to 30 days back.
     */
    public final void initTimeRange() {
        Long latest = StatisticsQuery.getEarliestMillis(dataSourceType);
        latestLoadedTime = latest == null ? TimeUtil.now() : latest;
        long end = nowMillis;
        long start = end - 30 * 24 * 60 * 60 * 1000L;
        queryStartMillis = start;
        generateChartData(start, end);
    }

    /**
     * Fetches the records between the two times, prepends them to usageRecords, and then rebuilds
     * every day's maps from the whole accumulated list. For each covered day it stores the
     * summaries and the chosen-app list and emits the all-app list to that day's subject. Records
     * are split at midnight so that each piece counts for its own day.
     */
    public final void generateChartData(long startMillis, long endMillis) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "generateChartDataInDay queryUsageWithWhiteList start :startMillis=" + startMillis + ", endMillis=" + endMillis);
        }
        long cost = System.currentTimeMillis();
        List<UsageStatistics> fetched = StatisticsQuery.queryUsages(startMillis, endMillis, dataSourceType);
        if (usageRecords == null) {
            usageRecords = new ArrayList<>(fetched);
        } else {
            // Older ranges are fetched later, so inserting them at the front keeps usageRecords
            // ordered from oldest batch to newest.
            usageRecords.addAll(0, fetched);
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "generateChartDataInDay queryUsageWithWhiteList cost1:" + (System.currentTimeMillis() - cost));
        }
        // With no records at all, two zero-length records are added, at today's start and at
        // nowMillis, so the range below spans today and today gets a subject with a value.
        if (CollectionUtil.isEmpty(usageRecords)) {
            usageRecords.add(new UsageStatistics(0L, TimeUtil.startOfDay(TimeUtil.currentDay()), TimeUtil.startOfDay(TimeUtil.currentDay()), 0L, getPackageName(), false, "normal_use", false));
            usageRecords.add(new UsageStatistics(0L, nowMillis, nowMillis, 0L, getPackageName(), false, "normal_use", false));
        }
        long rangeEnd = Long.MIN_VALUE;
        long rangeStart = Long.MAX_VALUE;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "generateChartDataInDay queryUsageWithWhiteList cost2:" + (System.currentTimeMillis() - cost));
        }
        Map<CalendarDay, List<UsageStatistics>> whiteListUsageMap = new HashMap<>();
        Map<CalendarDay, List<UsageStatistics>> allUsageMap = new HashMap<>();
        // rangeStart and rangeEnd end up as the earliest start and the latest end over all
        // accumulated records, not only over the batch just fetched.
        for (UsageStatistics usage : usageRecords) {
            long tmpStart = usage.getStartTime();
            long tmpEnd = usage.getEndTime();
            if (tmpEnd > rangeEnd) {
                rangeEnd = tmpEnd;
            }
            if (tmpStart < rangeStart) {
                rangeStart = tmpStart;
            }
            CalendarDay startDate = CalendarDay.from(new Date(tmpStart));
            CalendarDay endDate = CalendarDay.from(new Date(tmpEnd));
            boolean isWhiteAPP = selectedAppPackageSet.contains(usage.getPackageName2());
            // A record goes into the chosen-app map when its package is in the set, or when its
            // state is boot, power off, process start or stop, screen lock or screen unlock. Every
            // record also goes into the all-app map.
            boolean isSystemEvent = isWhiteAPP || TextUtils.equals(usage.getState(), "boot_up") || TextUtils.equals(usage.getState(), "power_off")
                    || TextUtils.equals(usage.getState(), "process_start") || TextUtils.equals(usage.getState(), "process_stop") || TextUtils.equals(usage.getState(), "lock_screen") || TextUtils.equals(usage.getState(), "unlock_screen");
            if (startDate.equals(endDate)) {
                if (isSystemEvent) {
                    List<UsageStatistics> whiteListUsageList = whiteListUsageMap.get(startDate);
                    if (whiteListUsageList == null) {
                        whiteListUsageList = new ArrayList<>();
                        whiteListUsageMap.put(startDate, whiteListUsageList);
                    }
                    whiteListUsageList.add(usage);
                }
                List<UsageStatistics> allUsageList = allUsageMap.get(startDate);
                if (allUsageList == null) {
                    allUsageList = new ArrayList<>();
                    allUsageMap.put(startDate, allUsageList);
                }
                allUsageList.add(usage);
            } else {
                // split a record crossing midnight into the part before and the part after
                UsageStatistics startUsage = usage.clone();
                UsageStatistics endUsage = usage.clone();
                // Example: a 20-minute record from 23:50 to 00:10. The first piece ends at
                // 23:59:59.999 with a duration of 20 min − (10 min + 1 ms); the second starts at
                // 00:00 with a duration of 10 min. Each piece is filed under its own day.
                startUsage.setEndTime(endDate.getDate().getTime() - 1L);
                startUsage.setDuringTime(usage.getDuringTime() - (tmpEnd - (endDate.getDate().getTime() - 1L)));
                if (isSystemEvent) {
                    List<UsageStatistics> whiteListUsageList = whiteListUsageMap.get(startDate);
                    if (whiteListUsageList == null) {
                        whiteListUsageList = new ArrayList<>();
                        whiteListUsageMap.put(startDate, whiteListUsageList);
                    }
                    whiteListUsageList.add(startUsage);
                }
                List<UsageStatistics> allUsageList = allUsageMap.get(startDate);
                if (allUsageList == null) {
                    allUsageList = new ArrayList<>();
                    allUsageMap.put(startDate, allUsageList);
                }
                allUsageList.add(startUsage);
                endUsage.setStartTime(endDate.getDate().getTime());
                endUsage.setDuringTime(tmpEnd - endDate.getDate().getTime());
                if (isSystemEvent) {
                    List<UsageStatistics> whiteListUsageList = whiteListUsageMap.get(endDate);
                    if (whiteListUsageList == null) {
                        whiteListUsageList = new ArrayList<>();
                        whiteListUsageMap.put(endDate, whiteListUsageList);
                    }
                    whiteListUsageList.add(endUsage);
                }
                List<UsageStatistics> allUsageList2 = allUsageMap.get(endDate);
                if (allUsageList2 == null) {
                    allUsageList2 = new ArrayList<>();
                    allUsageMap.put(endDate, allUsageList2);
                }
                allUsageList2.add(endUsage);
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "generateChartDataInDay queryUsageWithWhiteList cost3:" + (System.currentTimeMillis() - cost));
        }
        CommonUtil.getCurrentDayIndex();
        //清空缓存
        dayWhiteListStats.clear();
        dayAllStats.clear();
        hourWhiteListStats.clear();
        hourAllStats.clear();

        // Example: records from three days ago up to now give a day count of 3 plus 1, so four
        // days are rebuilt: today and the three days before it.
        int dayDiff = (int) TimeUtil.dayCountBetween(rangeStart, rangeEnd) + 1;

        for (int i = 0; i < dayDiff; i++) {
            // Days are counted back from nowMillis, not forward from rangeStart: i = dayDiff − 1
            // is today, and i = 0 is the oldest day.
            CalendarDay tmpDay = CalendarDay.from(new Date(nowMillis - (dayDiff - i - 1) * (24 * 3600 * 1000L)));
            UsageStat tmpWhiteListUsage = UsageStatistics.summarizeUsages(whiteListUsageMap.get(tmpDay));
            dayWhiteListStats.put(tmpDay, tmpWhiteListUsage);
            UsageStat tmpAllUsage = UsageStatistics.summarizeUsages(allUsageMap.get(tmpDay));
            dayAllStats.put(tmpDay, tmpAllUsage);
            // The check is repeated under the activity's lock, which getDayDataSubject also holds,
            // so a page asking for the same day on the main thread gets the same subject that is
            // emitted to here.
            BehaviorSubject<Maybe<List<UsageStatistics>>> subject = dayLoadSubjects.get(tmpDay);
            if (subject == null) {
                synchronized (UsageStatisticsOfAPPActivity.this) {
                    subject = dayLoadSubjects.get(tmpDay);
                    if (subject == null) {
                        subject = BehaviorSubject.create();
                    }
                    dayLoadSubjects.put(tmpDay, subject);
                }
            }
            dayUsageMap.put(tmpDay, whiteListUsageMap.get(tmpDay));
            // Emitted for each rebuilt day, including days without records, which get an absent
            // list. A BehaviorSubject keeps the last value, so pages that subscribe later receive
            // it immediately.
            subject.onNext(Maybe.ofNullable(allUsageMap.get(tmpDay)));
        }
        // Uses rangeEnd rather than nowMillis. Example: with rangeEnd equal to now and four days
        // covered, the lower edge is set four days before now.
        earliestLoadedTime = rangeEnd - dayDiff * (24 * 3600 * 1000L);
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "generateChartDataInDay queryUsageWithWhiteList cost4:" + (System.currentTimeMillis() - cost));
        }
    }

    /**
     * Adapter with a return value so that generateChartData can run inside
     * Observable.fromCallable.
     */
    private Integer loadUsageRange(long rangeStart, long rangeEnd) throws Exception {
        generateChartData(rangeStart, rangeEnd);
        return 0;
    }

    /**
     * Loads back to daysAgoMillis before nowMillis. If queryStartMillis is already at or before
     * that point it returns without loading and without calling the callback. Otherwise it claims
     * the new start at once, so that an overlapping request for the same span returns early, and
     * fetches only [start, old start) on the query thread. The callback runs on the main thread
     * after that load.
     */
    public final void loadUsageBefore(long daysAgoMillis, final Callback callback) {
        long start = nowMillis - daysAgoMillis;
        final long oldStart = queryStartMillis;
        if (oldStart <= start) {
            return;
        }
        queryStartMillis = start;
        Observable.fromCallable(() -> loadUsageRange(start, oldStart))
                .subscribeOn(AndroidSchedulers.from(queryHandler.getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createFromSubscriber(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer o) {
                        callback.call();
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        ToastUtil2.showError("加载更多数据出错啦\n", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Finds the minutes and launch-count buttons and gives each a listener that sets isShowLength
     * and swaps the tints. When the mode actually changes, a new adapter is installed on the same
     * page so the charts are drawn in the new unit. The unlock-count button is hidden, and the
     * content column is given a fixed width of 82 dp.
     */
    public final void initChartViews() {
        frequencyLengthText = findViewById(R.id.frequency_length);
        frequencyTimesText = findViewById(R.id.frequency_times);
        AppCompatImageView frequencyLength = findViewById(R.id.frequency_length_iv);
        AppCompatImageView frequencyTimes = findViewById(R.id.frequency_times_iv);
        TextView unlockTitle = findViewById(R.id.unlock_times);
        ImageView unlockIcon = findViewById(R.id.unlock_times_iv);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needChange = !isShowLength;
                isShowLength = true;
                frequencyLength.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                frequencyLength.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                frequencyTimes.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                frequencyTimes.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                if (needChange) {
                    // rebuild the pages so the charts are drawn in the new mode
                    weekColumnAdapter =  new UsageWeekColumnAdapter();
                    weekColumnViewPager.setAdapter(weekColumnAdapter);
                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                }
            }
        };
        frequencyLengthText.setOnClickListener(l);
        frequencyLength.setOnClickListener(l);
        View.OnClickListener l2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needChange = isShowLength;
                isShowLength = false;
                frequencyTimes.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                frequencyTimes.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                frequencyLength.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                frequencyLength.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                if (needChange) {
                    // rebuild the pages so the charts are drawn in the new mode
                    weekColumnAdapter =  new UsageWeekColumnAdapter();
                    weekColumnViewPager.setAdapter(weekColumnAdapter);
                    weekColumnViewPager.setCurrentItem(selectedPageIndex);
                }
                // Also redraws the detail views. The minutes listener above does not call
                // refreshData; queryUsageAsync's onNext calls its callback after the click in
                // either mode.
                refreshData();
            }
        };
        frequencyTimesText.setOnClickListener(l2);
        frequencyTimes.setOnClickListener(l2);
        unlockTitle.setVisibility(View.GONE);
        unlockIcon.setVisibility(View.GONE);
        findViewById(R.id.usage_content_layout).getLayoutParams().width = (int) DensityUtil.dp2px(82.0F);
    }

    /**
     * Tells a page whether it must subscribe and wait (true) or can read the day's subject right
     * away (false). With no subject yet it returns true when nothing has been loaded at all, or
     * when older data still remains, in which case it also requests the range reaching 30 days
     * past that day. It returns false when all history is loaded and the day never appeared. With
     * a subject, it returns true while that subject has no value.
     */
    public final synchronized boolean isDayDataReady(CalendarDay day) {
        if (dayLoadSubjects.get(day) == null) {
            if (earliestLoadedTime == Long.MAX_VALUE) {
                return true;
            }
            if (earliestLoadedTime > latestLoadedTime) {
                // Example: a day 100 days before today asks for 130 days back. loadUsageBefore
                // ignores the request when that far back is already loaded.
                loadUsageBefore(
                        (TimeUtil.daysBetween(day, today) + 30L) * (24 * 3600 * 1000L),
                        UsageStatisticsOfAPPActivity::noOp
                );
                return true;
            }
            return false;
        } else {
            return !dayLoadSubjects.get(day).hasValue();
        }
    }

    /**
     * Returns the day's registered subject when there is one. Otherwise it registers a new, empty
     * one when nothing is loaded yet, or when older data remains and the day is not after
     * nowMillis, so that a later generateChartData emits to it. In every other case it returns an
     * unregistered subject already holding an empty list, so a waiting reader gets an answer at
     * once.
     */
    public final synchronized BehaviorSubject<Maybe<List<UsageStatistics>>> getDayDataSubject(CalendarDay day) {
        if (dayLoadSubjects.get(day) == null) {
            if (earliestLoadedTime == Long.MAX_VALUE) {
                BehaviorSubject<Maybe<List<UsageStatistics>>> subject = BehaviorSubject.create();
                dayLoadSubjects.put(day, subject);
                return subject;
            }
            if (earliestLoadedTime > latestLoadedTime && day.getDate().getTime() <= nowMillis) {
                BehaviorSubject<Maybe<List<UsageStatistics>>> subject = BehaviorSubject.create();
                dayLoadSubjects.put(day, subject);
                return subject;
            }
            return BehaviorSubject.createDefault(Maybe.ofNullable(Collections.EMPTY_LIST));
        } else {
            return dayLoadSubjects.get(day);
        }
    }

    public static void noOp() {

    }

    /**
     * Slices one day's records into 24 hour buckets and stores the clipped records and their
     * summaries under each hour's start millis. Records are cloned before clipping, so the day
     * lists and the subjects' lists are not changed.
     */
    public final void buildHourlyData(List<CalendarDay> days, List<UsageStatistics> usages) {
        long hourStart = days.get(0).getDate().getTime() + 1 * 60 * 60 * 1000L;
        days.get(0).getDate().getTime();
        // A day counts as done when both summary maps hold its 01:00 key, midnight plus one hour.
        // generateChartData clears these maps, so a day is sliced again after each load.
        if (hourWhiteListStats.get(hourStart) != null && hourAllStats.get(hourStart) != null){
            return;
        }

        for (int i = 0; i < 24; i++) {
            long startTime = days.get(0).getDate().getTime() + i * 60 * 60 * 1000L;
            long endTime = days.get(0).getDate().getTime() + i * 60 * 60 * 1000L + 60 * 60 * 1000L;
            List<UsageStatistics> hourlyRecords = new ArrayList<>();
            List<UsageStatistics> hourlyWhiteListRecords = new ArrayList<>();
            if (usages != null) {
                for (UsageStatistics usage : usages) {
                    boolean isWhiteAPP = selectedAppPackageSet.contains(usage.getPackageName2());
                    // Four overlap cases, with hour 9 meaning 09:00 to 10:00. A record strictly
                    // inside is kept whole. A record covering the hour is cut to it. A record that
                    // starts at or before 09:00 and ends within the hour has its start moved to
                    // 09:00. A record that starts in the hour and runs past 10:00 has its end
                    // moved to 10:00. Example: 09:40–10:20 gives 20 minutes to hour 9 and 20
                    // minutes to hour 10.
                    if (usage.getStartTime() > startTime && usage.getEndTime() < endTime) {
                        hourlyRecords.add(usage.clone());
                        if (isWhiteAPP) {
                            hourlyWhiteListRecords.add(usage.clone());
                        }
                    } else if (usage.getStartTime() <= startTime && usage.getEndTime() > endTime) {
                        UsageStatistics clone = usage.clone();
                        clone.setStartTime(startTime);
                        clone.setEndTime(endTime);
                        clone.setDuringTime(clone.getEndTime() - clone.getStartTime());
                        hourlyRecords.add(clone);
                        if (isWhiteAPP) {
                            hourlyWhiteListRecords.add(clone);
                        }
                    } else if (usage.getStartTime() <= startTime && usage.getEndTime() >= startTime && usage.getEndTime() <= endTime) {
                        UsageStatistics clone = usage.clone();
                        clone.setStartTime(startTime);
                        clone.setDuringTime(clone.getEndTime() - clone.getStartTime());
                        hourlyRecords.add(clone);
                        if (isWhiteAPP) {
                            hourlyWhiteListRecords.add(clone);
                        }
                    } else if (usage.getStartTime() <= endTime && usage.getEndTime() > endTime) {
                        UsageStatistics clone = usage.clone();
                        clone.setEndTime(endTime);
                        clone.setDuringTime(clone.getEndTime() - clone.getStartTime());
                        hourlyRecords.add(clone);
                        if (isWhiteAPP) {
                            hourlyWhiteListRecords.add(clone);
                        }
                    }
                }
            }
            // Every hour gets an entry, possibly empty lists with their summaries, so later
            // lookups by hour key do not return null for a processed day.
            hourlyUsageMap.put(startTime, hourlyRecords);
            hourlyWhiteListUsageMap.put(startTime, hourlyWhiteListRecords);
            UsageStat whiteListStat = UsageStatistics.summarizeUsages(hourlyWhiteListRecords);
            hourWhiteListStats.put(startTime, whiteListStat);
            UsageStat allStat = UsageStatistics.summarizeUsages(hourlyRecords);
            hourAllStats.put(startTime, allStat);
        }
    }

    /**
     * Creates one UsageColumnView per pager position. A position is a week number in week paging
     * and a day number in day paging, both counted from the epoch. pageCache tracks the pages that
     * are alive, so the activity can re-highlight or update a page that exists.
     */
    public class UsageWeekColumnAdapter extends PagerAdapter {

        public HashMap<Integer, UsageColumnView> pageCache = new HashMap<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            UsageColumnView cacheView = (UsageColumnView) object;
            pageCache.remove(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (isShowInDay) {
                List<CalendarDay> days = TimeUtil.getWeekDays(today);
                long endDateMill = days.get(days.size() - 1).getDate().getTime();
                return (int) Math.ceil(endDateMill / 7.0 / (24 * 3600 * 1000.0));
            } else {
                return (int) Math.ceil(today.getDate().getTime() * 1.0 / (24 * 3600 * 1000.0)) + 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UsageColumnView view;
            if (isShowInDay) {
                long startTime = position * 7 * (24 * 3600 * 1000L);
                List<CalendarDay> days = TimeUtil.getWeekDays(new CalendarDay(new Date(startTime)));
                long rangeStart = days.get(0).getDate().getTime();
                long rangeEnd = days.get(days.size() - 1).getDate().getTime() + 24 * 3600 * 1000L;
                view = new UsageColumnView(
                        UsageStatisticsOfAPPActivity.this,
                        rangeStart,
                        rangeEnd,
                        position
                );
                view.loadForDay();
                if (selectedPageIndex == position) {
                    view.highlightSelected(selectedColumnIndex);
                }
            } else {
                long startTime = position * (24 * 3600 * 1000L);
                CalendarDay day = new CalendarDay(new Date(startTime));
                long rangeStart = day.getDate().getTime();
                view = new UsageColumnView(
                        UsageStatisticsOfAPPActivity.this,
                        rangeStart,
                        rangeStart + 24 * 3600 * 1000L,
                        position
                );
                view.loadForDay();
                if (selectedPageIndex == position) {
                    view.highlightSelected(selectedColumnIndex);
                }
            }
            container.addView(view);
            pageCache.put(position, view);
            return view;
        }
    }

    /**
     * One chart page. It holds the two stacked series, the totals for its whole range used by the
     * summary texts, and the largest column value used to size the value axis.
     */
    public class UsageColumnView extends LinearLayout {
        public ChartView chartView;
        public List<ChartEntry> primaryEntries;
        public List<ChartEntry> secondaryEntries;
        public long totalDuration;
        public long totalOpenCount;
        public long totalUnlockCount;
        /**
         * maxValue, maxCount and maxExtra are only ever raised by the entry builders, never reset,
         * so each keeps the largest value this view has computed across all rebinds.
         */
        public int maxValue;
        public int maxCount;
        public int maxExtra;
        public int todayIndex;
        /**
         * Bottom-axis labels in week paging: the column x-value picks a weekday name, wrapping by
         * the array's length.
         */
        public ValueFormatter<AxisValueType.Horizontal.Item> labelFormatter = (value, context) -> {
            String[] names = UsageStatisticsOfDayActivity.weekDayNames;
            return names[(int) value % names.length];
        };
        public long startMillis;
        public long endMillis;
        public int pageIndex;

        public UsageColumnView(Context context, long startMillis, long endMillis, int pageIndex) {
            super(context);
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            this.pageIndex = pageIndex;
            initView();
        }

        public final void initView() {
            LayoutInflater.from(UsageStatisticsOfAPPActivity.this).inflate(R.layout.item_usage_statistics_of_app_column, this, true);
            chartView = findViewById(R.id.chart_view);
        }

        /**
         * The readiness check uses only the day at the page's start, which is the week's first day
         * in week paging. A page that must wait first draws zero columns, then subscribes and
         * redraws on every emission of that day's subject. Otherwise it draws once from the
         * subject's current value.
         */
        public final void loadForDay() {
            CalendarDay day = CalendarDay.from(new Date(startMillis));

            if (isDayDataReady(day)) {
                bindData(Maybe.ofNullable(Collections.EMPTY_LIST), true);
                getDayDataSubject(day)
                        .compose(RxUtils.observableIoMainTransformer())
                        .subscribe(RxUtils.createOnNext(dayMaybe -> {
                            bindData(dayMaybe, false);
                            renderChart();
                        }));
            } else {
                Maybe<List<UsageStatistics>> maybe = getDayDataSubject(day).getValue();
                bindData(maybe, false);
            }
            renderChart();
        }

        /**
         * Week paging ignores the emitted list and reads the day summaries that generateChartData
         * stores. Day paging slices the emitted list into hours. isEmpty forces every column to
         * zero.
         */
        public final void bindData(Maybe<List<UsageStatistics>> maybe, boolean isEmpty) {
            if (isShowInDay) {
                buildDayEntries(isEmpty);
            } else {
                List<UsageStatistics> usages = maybe.orElseGet(ArrayList::new);
                buildHourEntries(usages, isEmpty);
            }
        }

        /**
         * For each day on the page, the first series holds the chosen apps' minutes or launches.
         * The second holds all apps' value minus that, floored at 0, so the stacked column reaches
         * the all-app total. Example: 45 chosen minutes out of 120 in total gives 45 and 75, a
         * column of height 120.
         */
        public final void buildDayEntries(boolean isEmpty) {
            List<ChartEntry> leftEntries = new ArrayList<>();
            List<ChartEntry> rightEntries = new ArrayList<>();
            List<ChartEntry> topEntries = new ArrayList<>();
            List<ChartEntry> bottomEntries = new ArrayList<>();
            totalDuration = 0L;
            totalOpenCount = 0L;
            totalUnlockCount = 0L;
            currentDayIndex = (int) CommonUtil.getCurrentDayIndex();
            // Seven for a full week page; a day missing from the summaries counts as zero.
            long dateDiff = (endMillis - startMillis) / (24 * 3600 * 1000L);
            for (int i = 0; i < dateDiff; i++) {
                CalendarDay tmpDay = CalendarDay.from(new Date(startMillis + i * (24 * 3600 * 1000L)));
                // isEmpty uses a fresh UsageStat instead of the stored summary, so the placeholder
                // drawing shows zero columns.
                UsageStat whiteCheckStat = isEmpty ? new UsageStat() : dayWhiteListStats.get(tmpDay);
                int tmpDuration = 0;
                if (whiteCheckStat != null) {
                    if (isShowLength) {
                        tmpDuration = (int) (whiteCheckStat.totalTime / (1000L * 60));
                    } else {
                        tmpDuration = whiteCheckStat.launchCount;
                    }
                }
                long totalDurationInDay = whiteCheckStat == null ? 0L : whiteCheckStat.totalTime;
                int totalOpenCountInDay = whiteCheckStat == null ? 0 : whiteCheckStat.launchCount;
                int totalUnlockCountInDay = whiteCheckStat == null ? 0 : whiteCheckStat.unlockCount;
                if (maxValue < tmpDuration) {
                    maxValue = tmpDuration;
                }
                if (maxCount < totalOpenCountInDay) {
                    maxCount = totalOpenCountInDay;
                }
                if (maxExtra < totalUnlockCountInDay) {
                    maxExtra = totalUnlockCountInDay;
                }
                totalDuration += totalDurationInDay;
                totalOpenCount += totalOpenCountInDay;
                totalUnlockCount += totalUnlockCountInDay;
                leftEntries.add(new FloatEntry(i, tmpDuration));
                UsageStat allCheckStat = isEmpty ? new UsageStat() : dayAllStats.get(tmpDay);
                int tmpDurationAll = 0;
                if (allCheckStat != null) {
                    if (isShowLength) {
                        tmpDurationAll = (int) (allCheckStat.totalTime / (1000L * 60));
                    } else {
                        tmpDurationAll = allCheckStat.launchCount;
                    }
                }
                if (maxValue < tmpDurationAll) {
                    maxValue = tmpDurationAll;
                }
                tmpDurationAll -= tmpDuration;
                if (tmpDurationAll < 0) {
                    tmpDurationAll = 0;
                }
                rightEntries.add(new FloatEntry(i, tmpDurationAll));
                topEntries.add(new FloatEntry(i, totalOpenCountInDay));
                bottomEntries.add(new FloatEntry(i, totalUnlockCountInDay));
            }
            List<Float> bottomMarks = new ArrayList<>();
            List<CharSequence> bottomLabels = new ArrayList<>();
            if (isShowLength) {
                for (int i = 0; i < maxValue + 30; i = i + 30) {
                    bottomMarks.add((float) i);
                    bottomLabels.add(String.format("%.1f时", i / 60f));
                }
            } else {
                for (int i = 0; i < maxValue + 5; i = i + 5) {
                    bottomMarks.add((float) i);
                    bottomLabels.add(i + "次");
                }
            }
            primaryEntries = leftEntries;
            secondaryEntries = rightEntries;
        }

        /**
         * Builds the text of the tap marker from the selected entry's y-value. The given label is
         * prefixed only when today is on this page, the value index is 0 and the entry's x is
         * today's column. A null or empty label becomes an empty prefix.
         */
        public class ChartLabelFormatter implements Function2<ChartSelection.EntryModel, Integer, String> {

            public String label;
            public boolean isToday;
            public int todayIndex;

            public ChartLabelFormatter(String label, boolean isToday, int todayIndex) {
                if (TextUtils.isEmpty(label)){
                    this.label = "";
                } else {
                    this.label = label;
                }
                this.isToday = isToday;
                this.todayIndex = todayIndex;
            }

            @Override
            public String invoke(ChartSelection.EntryModel p1, Integer value) {
                float valueFloat =  p1.getEntry().getY();
                String todayLabel = "";
                if (isToday && value == 0 && p1.getEntry().getX() == todayIndex){
                    todayLabel = label;
                }
                if (isShowLength) {
                    if (isShowInDay) {
                        int hour = (int) (valueFloat / 60f);
                        return todayLabel + String.format("%d时%d分", hour, (int) (valueFloat - hour * 60));
                    }
                    return todayLabel + String.format("%.0f分钟", valueFloat);
                } else {
                    return todayLabel + String.format("%.0f次", valueFloat);
                }
            }
        }

        /**
         * Slices the day's records with buildHourlyData unless isEmpty, then reads each hour's
         * summaries by its start millis. The same two stacked series as in the day entries are
         * built, one column per hour. The loop variable startMillis shadows the field and is the
         * hour's start.
         */
        public final void buildHourEntries(List<UsageStatistics> usages, boolean isEmpty) {
            List<ChartEntry> leftEntries = new ArrayList<>();
            List<ChartEntry> rightEntries = new ArrayList<>();
            currentDayIndex = (int) CommonUtil.getCurrentDayIndex();
            totalDuration = 0L;
            totalOpenCount = 0L;
            totalUnlockCount = 0L;
            CalendarDay day = CalendarDay.from(new Date(startMillis));
            if (!isEmpty){
                buildHourlyData(Collections.singletonList(day), usages);
            }
            // 24 for a page that spans one day from midnight.
            long hourDiff = (endMillis - startMillis) / (60 * 60 * 1000L);
            for (int i = 0; i < hourDiff; i++) {
                long startMillis = this.startMillis + i * 60 * 60 * 1000L;
                UsageStat whiteCheckStat = isEmpty ? new UsageStat() : hourWhiteListStats.get(startMillis);
                int tmpDuration = 0;
                if (whiteCheckStat != null) {
                    if (isShowLength) {
                        tmpDuration = (int) (whiteCheckStat.totalTime / (1000L * 60));
                    } else {
                        tmpDuration = whiteCheckStat.launchCount;
                    }
                }
                long totalDurationInDay = whiteCheckStat == null ? 0L : whiteCheckStat.totalTime;
                int totalOpenCountInDay = whiteCheckStat == null ? 0 : whiteCheckStat.launchCount;
                int totalUnlockCountInDay = whiteCheckStat == null ? 0 : whiteCheckStat.unlockCount;
                if (maxValue < tmpDuration) {
                    maxValue = tmpDuration;
                }
                if (maxCount < totalOpenCountInDay) {
                    maxCount = totalOpenCountInDay;
                }
                if (maxExtra < totalUnlockCountInDay) {
                    maxExtra = totalUnlockCountInDay;
                }
                totalDuration += totalDurationInDay;
                totalOpenCount += totalOpenCountInDay;
                totalUnlockCount += totalUnlockCountInDay;
                leftEntries.add(new FloatEntry(i, tmpDuration));

                UsageStat allCheckStat = isEmpty ? new UsageStat() : hourAllStats.get(startMillis);
                int tmpDurationAll = 0;
                if (allCheckStat != null) {
                    if (isShowLength) {
                        tmpDurationAll = (int) (allCheckStat.totalTime / (1000L * 60));
                    } else {
                        tmpDurationAll = allCheckStat.launchCount;
                    }
                }
                if (maxValue < tmpDurationAll) {
                    maxValue = tmpDurationAll;
                }
                tmpDurationAll -= tmpDuration;
                if (tmpDurationAll < 0) {
                    tmpDurationAll = 0;
                }
                rightEntries.add(new FloatEntry(i,  tmpDurationAll));
            }
            // A zero entry at x = 24 in both series extends the horizontal range to the end of the
            // day.
            leftEntries.add(new FloatEntry(24.0F, 0.0F));
            rightEntries.add(new FloatEntry(24.0F, 0.0F));
            List<Float> bottomMarks = new ArrayList<>();
            List<CharSequence> bottomLabels = new ArrayList<>();
            if (isShowLength) {
                for (int i = 0; i < maxValue + 5; i = i + 5) {
                    bottomMarks.add((float) i);
                    bottomLabels.add(i + "分");
                }
            } else {
                for (int i = 0; i < maxValue + 5; i = i + 5) {
                    bottomMarks.add((float) i);
                    bottomLabels.add(i + "次");
                }
            }
            primaryEntries = leftEntries;
            secondaryEntries = rightEntries;
        }

        /**
         * Binds the two series to the chart and stacks them. Zoom is switched off and scrolling
         * starts at the beginning. It sets up the bottom axis for weekday or hour columns and a
         * fixed value range, adds the tap marker with today's label, and installs a tap handler
         * that changes the selection only on the selected page.
         */
        public final void renderChart() {
            List[] entryLists = new List[2];
            boolean showToday = false;
            entryLists[0] = primaryEntries;
            entryLists[1] = secondaryEntries;
            ArrayList entries = CollectionUtil.asArrayList(entryLists);
            ExecutorService executorService = BackgroundExecutor.getExecutor();
            ChartDataSet diffProcessor = new ChartDataSet();
            EntryProducer producer = new EntryProducer(entries, executorService, diffProcessor);
            chartView.setEntryProducer(producer);
            chartView.setZoomEnabled(false);
            ((CartesianChart) chartView.getChart()).setMergeMode(CartesianChart.MergeMode.Stack);
            chartView.setChartScrollSpec(new ChartScrollSpec<>(false, ChartScrollMode.Start, ScrollBounds.Companion.never(), new AccelerateDecelerateInterpolator(), 500L));
            if (isShowInDay) {
                ((BottomAxis) chartView.getBottomAxis()).setGuideline(null);
                ((BottomAxis) chartView.getBottomAxis()).setItemPlacer(AxisLabelCount.Companion.create(1, 0, false));
                ((BottomAxis) chartView.getBottomAxis()).setValueFormatter(labelFormatter);
                // Week paging shows one labelled column per weekday in segmented layout. Day
                // paging uses full-width layout with 24 dp padding at both ends and hour labels on
                // the bottom axis.
                chartView.setHorizontalLayout(HorizontalLayout.Segmented.INSTANCE);
            } else {
                ((BottomAxis) chartView.getBottomAxis()).setGuideline(null);
                ((BottomAxis) chartView.getBottomAxis()).setItemPlacer(AxisLabelCount.Companion.create(4, 0, false));
                ((BottomAxis) chartView.getBottomAxis()).setValueFormatter(new ValueFormatter() {
                    @NonNull
                    @Override
                    public CharSequence format(float v, @NonNull ChartContext chartContext) {
                        return String.format("%.0f点", v);
                    }
                });
                chartView.setHorizontalLayout(
                        new HorizontalLayout.FullWidth(DensityUtil.dp2px(24.0F),
                                DensityUtil.dp2px(24.0F))
                );
            }

            // Top of the minutes axis in week paging, by the largest column. Above 900 minutes it
            // rounds up to 180-minute steps; from 721 to 900 to 120; from 361 to 720 to 90; from 5
            // to 360 to 60; at most 4 to 30. Example: 500 minutes gives ceil(500 / 90) = 6 labels
            // and a top of 540. Minutes per hour column stay at a top of 60 with six labels.
            int maxEndValue = 60;
            int labelCount;
            if (isShowLength) {
                if (isShowInDay) {
                    if (maxValue > 15 * 60) {
                        // The integer division by 3 happens before the float division. Example:
                        // 1000 gives 333 / 60 ≈ 5.55, rounded up to 6 labels and a top of 6 × 180
                        // = 1080.
                        labelCount = (int) Math.ceil(maxValue / 3 / 60f);
                        maxEndValue = labelCount * 3 * 60;
                    } else if (maxValue <= 12 * 60) {
                        if (maxValue > 6 * 60) {
                            labelCount = (int) Math.ceil(maxValue / 90f);
                            maxEndValue = labelCount * 90;
                        } else if (maxValue > 4) {
                            labelCount = (int) Math.ceil(maxValue / 60f);
                            maxEndValue = labelCount * 60;
                        } else {
                            labelCount = (int) Math.ceil(maxValue / 30f);
                            maxEndValue = labelCount * 30;
                        }
                    } else {
                        labelCount = (int) Math.ceil(maxValue / 2 / 60f);
                        maxEndValue = labelCount * 2 * 60;
                    }
                } else {
                    labelCount = 6;
                }
                chartView.getChart().setAxisValuesOverrider(ChartRange.Companion.fixed(null, null, 0f, maxEndValue * 1.0F));
            } else {
                // Launch counts round up to steps of 50 above 250, of 30 above 150, of 20 above
                // 100, of 15 above 60, and of 10 otherwise. Example: 73 launches gives ceil(73 /
                // 15) = 5 labels and a top of 75.
                int endValue;
                if (maxValue > 250) {
                    labelCount = (int) Math.ceil(maxValue / 50f);
                    endValue = labelCount * 50;
                } else if (maxValue > 150) {
                    labelCount = (int) Math.ceil(maxValue / 30f);
                    endValue = labelCount * 30;
                } else if (maxValue > 100) {
                    labelCount = (int) Math.ceil(maxValue / 20f);
                    endValue = labelCount * 20;
                } else if (maxValue > 60) {
                    labelCount = (int) Math.ceil(maxValue / 15f);
                    endValue = labelCount * 15;
                } else {
                    labelCount = (int) Math.ceil(maxValue / 10f);
                    endValue = labelCount * 10;
                }
                chartView.getChart().setAxisValuesOverrider(ChartRange.Companion.fixed(null, null, 0f, endValue * 1.0F));
            }
            ((StartAxis) chartView.getStartAxis()).setGuideline(null);
            ((StartAxis) chartView.getStartAxis())
                    .setItemPlacer(AxisItemPlacer.Companion.create(labelCount + 1, labelCount, false));
            ((StartAxis) chartView.getStartAxis()).setValueFormatter(new ValueFormatter() {
                @NonNull
                @Override
                public CharSequence format(float v, @NonNull ChartContext chartContext) {
                    if (isShowLength) {
                        if (isShowInDay) {
                            return String.format("%.1f时", v / 60f);
                        } else {
                            return String.format("%.0f分", v);
                        }
                    } else {
                        return String.format("%.0f次", v);
                    }
                }
            });

            ChartMarker marker = ChartMarkerHelper.createMarker();
            chartView.setMarker(marker);
            //设置点击选中，而不是展开
            chartView.setSelectMarkOnlyOnTap(true);
            // Only week paging marks today, and only when now falls inside the page's range.
            // Today's column is the number of whole days from the page start to now.
            long todayMillis = TimeUtil.now();
            if (isShowInDay && todayMillis <= endMillis && todayMillis >= startMillis) {
                showToday = true;
            }
            if (showToday){
                todayIndex = (int) ((todayMillis - startMillis) / (24 * 3600 * 1000L));
            } else {
                todayIndex = -1;
            }
            ChartLabelFormatter markerLabelFormatter = new ChartLabelFormatter("今天", showToday, todayIndex);
            marker.setLabelFormatter(new MarkerAdapter(markerLabelFormatter));
            // Taps on a page other than the selected one are ignored. A tap on an entry selects
            // that entry's x, the weekday or hour column; a tap beside the entries selects -1, the
            // whole page. Either way the selection is stored and the detail views are redrawn
            // through highlightSelected.
            chartView.setChartClickListener(new ChartClickListener() {
                @Override
                public void onChartClick(@Nullable ChartSelection chartSelection, @Nullable List<ChartSelection.EntryModel> list) {
                    if (pageIndex != selectedPageIndex){
                        return;
                    }
                    int selectedIndex;
                    if (CollectionUtil.isEmpty(list)){
                        selectedIndex = -1;
                    } else {
                        selectedIndex = (int) list.get(0).getEntry().getX();
                    }
                    selectedColumnIndex = selectedIndex;
                    highlightSelected(selectedIndex);
                }
            });
        }

        /**
         * Writes this page's totals into the shared title texts. Week paging shows the total, a
         * daily average and a week date range, and draws a threshold line at the average when it
         * is above 0. Day paging hides the average, clears decorations and shows the day. It then
         * shows or hides the whole-week or whole-day button and the back-to-today button.
         */
        public final void updateSummary() {
            if (isShowInDay) {
                usageAverage.setVisibility(View.VISIBLE);
                int dayAverage;
                if (isShowLength) {
                    if (totalDuration < 60 * 1000L) {
                        usageTitle.setText("小于1分钟");
                        usageAverage.setText("日均小于1分钟");
                        dayAverage = 0;
                    } else {
                        // The average always divides by 7. Example: 630 minutes in total gives a
                        // daily average of 90 minutes.
                        dayAverage = (int) (totalDuration / 60000L / 7L);
                        usageTitle.setText(TimeUtil.formatMinutes((int) (totalDuration / 60000L)));
                        usageAverage.setText("日均使用 " + TimeUtil.formatMinutes(dayAverage));
                    }
                } else {
                    dayAverage = (int) (totalOpenCount / 7L);
                    usageTitle.setText(totalOpenCount + "次");
                    usageAverage.setText("日均启动 " + dayAverage + "次");
                }
                // endMillis is the midnight after the last day, so one millisecond is taken off to
                // name the last day itself.
                timeTitle.setText(formatDate(startMillis) + " - " + formatDate(endMillis - 1L));
                if (dayAverage > 0) {
                    chartView.getChart().addDecoration(ChartMarkerHelper.createThresholdLine(dayAverage));
                    chartView.postInvalidate();
                } else {
                    chartView.getChart().clearDecorations();
                    chartView.postInvalidate();
                }
            } else {
                usageAverage.setVisibility(View.INVISIBLE);
                chartView.getChart().clearDecorations();
                if (isShowLength) {
                    if (totalDuration < 60 * 1000L) {
                        usageTitle.setText("小于1分钟");
                    } else {
                        usageTitle.setText(TimeUtil.formatMinutes((int) (totalDuration / 60000L)));
                    }
                } else {
                    usageTitle.setText("启动 " + totalOpenCount + "次");
                }
                timeTitle.setText(formatDate(startMillis));
            }
            if (isShowInDay) {
                showWeekText.setText("整周");
                if (selectedColumnIndex != -1) {
                    showWeekLayout.setVisibility(View.VISIBLE);
                    // In week paging, back-to-today is hidden only when today's column is the
                    // selected one, and it stays visible whenever no column is selected.
                    if (todayIndex == -1 || todayIndex != selectedColumnIndex) {
                        backTodayLayout.setVisibility(View.VISIBLE);
                    } else {
                        backTodayLayout.setVisibility(View.GONE);
                    }
                } else {
                    showWeekLayout.setVisibility(View.GONE);
                    backTodayLayout.setVisibility(View.VISIBLE);
                }
            } else {
                showWeekText.setText("整天");
                if (selectedColumnIndex != -1) {
                    showWeekLayout.setVisibility(View.VISIBLE);
                } else {
                    showWeekLayout.setVisibility(View.GONE);
                }
                // In day paging, back-to-today is hidden only on today's page.
                if (todayStartMillis != startMillis) {
                    backTodayLayout.setVisibility(View.VISIBLE);
                } else {
                    backTodayLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sets or clears the chart's selected column. After 150 ms it redraws the detail views for
         * the selection. Week paging: -1 summarises the page's week, and any other index
         * summarises that weekday. Day paging: the index is passed as the hour for selectedDay,
         * which falls back to the page's day when it is null.
         */
        public final void highlightSelected(int index) {
            ChartView chart = chartView;
            if (index != -1) {
                chart.setSelectedX(index * 1.0F);
            } else {
                // Clearing removes the visible marker as well as the selected x, so the chart
                // shows no column selection.
                chart.hideMarker();
                chart.setSelectedX(null);
                chart.setSelectedX(null);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowInDay) {
                        if (index == -1) {
                            CalendarDay day = CalendarDay.from(new Date(startMillis));
                            showDays(TimeUtil.getWeekDays(day));
                        } else {
                            CalendarDay day = CalendarDay.from(new Date(startMillis + index * (24 * 3600 * 1000L)));
                            showDayAt(day, selectedHour);
                        }
                    } else {
                        if (selectedDay == null) {
                            selectedDay = CalendarDay.from(new Date(startMillis));
                        }
                        showDayAt(selectedDay, index);
                    }
                }
            }, 150L);
        }

    }
}
