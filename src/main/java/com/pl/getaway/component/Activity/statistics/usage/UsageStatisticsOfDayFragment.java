/*
 * Shows app-usage statistics as a swipeable pager of bar charts above a per-app breakdown list. In
 * week view each page is a week and each bar a day; in day view each page is a day and each bar an
 * hour. generateChartData runs on a dedicated HandlerThread, splits records by calendar day,
 * summarizes them into dayStatistics and publishes each day's records through a BehaviorSubject in
 * dayLoadSubjects. Pages and the detail list subscribe through getDayRecords, so they draw zeros
 * first and redraw when their day arrives. Tapping a bar calls highlightSelected, which drives
 * showDays and showStatistics, and older history is fetched lazily as earlier pages are shown.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.patrykandpatrick.vico.views.chart.ChartView;
import com.pl.getaway.advice.AdviceMainFragment;
import com.pl.getaway.advice.analysis.PlayDoctorFragment;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeActivity;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeRecyclerFragment;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.ActivityUsageStatisticsOfDayBinding;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.UsageFrequencyLayout;
import com.pl.getaway.view.bubble.BubbleManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.patrykandpatrick.vico.core.scroll.ScrollBounds;
import com.patrykandpatrick.vico.core.axis.ValueFormatter;
import com.patrykandpatrick.vico.core.axis.AxisItemPlacer;
import com.patrykandpatrick.vico.core.axis.AxisValueType;
import app.shared.BackgroundExecutor;
import com.patrykandpatrick.vico.core.axis.BottomAxis;
import app.shared.Callback;
import app.shared.Callback2;
import io.reactivex.disposables.Disposable;
import com.patrykandpatrick.vico.core.marker.ChartClickListener;
import com.patrykandpatrick.vico.core.marker.ChartSelection;
import com.patrykandpatrick.vico.core.chart.HorizontalLayout;
import com.patrykandpatrick.vico.core.chart.ChartContext;
import com.patrykandpatrick.vico.core.entry.ChartEntry;
import com.patrykandpatrick.vico.core.chart.ChartRange;
import com.patrykandpatrick.vico.core.marker.ChartMarker;
import app.shared.ChartMarkerHelper;
import com.patrykandpatrick.vico.core.entry.EntryProducer;
import com.patrykandpatrick.vico.core.entry.FloatEntry;
import com.patrykandpatrick.vico.core.scroll.ChartScrollMode;
import app.shared.CollectionUtil;
import com.patrykandpatrick.vico.core.entry.ChartDataSet;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import io.reactivex.disposables.CompositeDisposable;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.ForegroundAppWatcher;
import app.shared.DialogConfig;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.HintPopup;
import com.patrykandpatrick.vico.core.axis.AxisLabelCount;
import app.shared.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.patrykandpatrick.vico.core.marker.MarkerAdapter;
import app.shared.OptionalValue;
import app.shared.BiConsumer;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.RefreshEvent3;
import app.shared.RxInit;
import io.reactivex.Observable;
import com.patrykandpatrick.vico.core.scroll.ChartScrollSpec;
import com.patrykandpatrick.vico.core.axis.StartAxis;
import app.shared.StatisticsQuery;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import kotlin.jvm.functions.Function2;
import app.shared.UsageStat;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Fragment whose fields are shared between the main thread and queryThread: generateChartData
 * writes usageRecords, dayStatistics, hourStatistics and dayLoadSubjects from queryThread, and the
 * views read them on the main thread.
 */
public class UsageStatisticsOfDayFragment extends BaseSimpleModeRecyclerFragment {
    public static final String TAG = UsageStatisticsOfDayFragment.class.getSimpleName();
    public ActivityUsageStatisticsOfDayBinding binding;
    public ContentLoadingProgressBar loadingBar;
    public View statisticsContainer, typeSwitchLayout, detailLayout, showWeekLayout, backTodayLayout, arrowLeft, arrowRight;
    public TextView dayToggleText, usageTitle, usageAverage, timeTitle, hourToggleText, columnTypeText, pieTypeText, showWeekText;
    public AppCompatImageView dayToggleIcon, columnTypeIcon, pieTypeIcon, hourToggleIcon;
    public UsageFrequencyLayout usageFrequencyLayout;
    public ViewPager weekPager;
    public DividerCard detailTitle;
    public List<CalendarDay> selectedDays;
    public String dateText;
    /**
     * Created in onCreateView and quit in onDestroy; loadDataAsync and generateChartDataAsync both
     * run their queries on its Looper through queryHandler.
     */
    public HandlerThread queryThread;//数据加载线程
    public Disposable queryDisposable, chartDisposable;
    public UsageWeekColumnAdapter weekAdapter;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Start of the span already summarized into dayStatistics, set by a merging (clear) call of
     * generateChartData. Long.MAX_VALUE means no load has finished yet, which isDayLoading and
     * getDayRecords both treat as still loading.
     */
    public volatile long earliestLoadedMillis = Long.MAX_VALUE;
    /**
     * Earliest record time the data source reports, set by queryInitialUsage. While
     * earliestLoadedMillis is still later than this value, older days can be fetched on demand.
     */
    public volatile long oldestQueryMillis = Long.MAX_VALUE;//最早一次查询记录的时间
    public CalendarDay todayDay = CalendarDay.today(), selectedDay;
    /**
     * todayStartMillis is the start of today. nowMillis is fixed when the fragment is created and
     * ends every merging range. chartStartMillis is the lower bound of the contiguous merged range
     * and moves back as older data is merged.
     */
    public long todayStartMillis = todayDay.getDate().getTime(), nowMillis = TimeUtil.getSyncedTimeMillis(), chartStartMillis = nowMillis;
    /**
     * One subject per calendar day. A subject without a value marks a day whose query is pending,
     * and generateChartData emits that day's records, or an empty OptionalValue, into it.
     * getDayRecords and isDayLoading read and insert entries while holding the fragment's lock.
     */
    public HashMap<CalendarDay, BehaviorSubject<OptionalValue<List<UsageStatistics>>>> dayLoadSubjects = new HashMap<>();//按日加载的使用数据
    /**
     * Clipped records of the day last passed to fillHourlyRecords, keyed by hour start millis;
     * showStatistics reads one entry when a single hour is selected.
     */
    public Map<Long, List<UsageStatistics>> hourlyRecords = new HashMap<>();
    public Handler mainHandler = new Handler(), queryHandler;
    /**
     * Selected hour of the day for the detail list in day view. It is combined with the day start
     * as dayStart + hourOffset * 3600000 to find the matching hourlyRecords key.
     */
    public long hourOffset = 0;
    /**
     * All records merged so far by clearing calls of generateChartData. Each older range is
     * inserted at index 0, so the list stays roughly oldest first.
     */
    public List<UsageStatistics> usageRecords;
    public Map<CalendarDay, UsageStat> dayStatistics = new HashMap<>();
    public Map<Long, UsageStat> hourStatistics = new HashMap<>();
    /**
     * isShowInDay true means week pages with day bars; false means day pages with hour bars. The
     * metric is unlocks when isShowUnlocks is set, otherwise minutes when isShowDuration is set,
     * otherwise launch counts; every check below tests isShowUnlocks first.
     */
    public boolean isShowInDay = true, isShowDuration = true, isShowUnlocks = false, isPieChart = false, categoryMode, showAllApps;
    /**
     * weekIndex is the current pager position: a week number in week view but a day number in day
     * view, both counted from the epoch. selectedIndex is the tapped bar on the current page, with
     * -1 meaning the whole week or the whole day. dataSource is handed to StatisticsQuery.
     */
    public int weekIndex, selectedIndex = -1, dataSource = 3;

    /**
     * Starts the query thread before anything can call loadDataAsync, then binds views and
     * listeners. The loading bar stays visible and the statistics stay hidden until the first load
     * reaches onNext.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        queryThread = new HandlerThread("queryHandler");
        queryThread.start();
        queryHandler = new Handler(queryThread.getLooper());
        binding = ActivityUsageStatisticsOfDayBinding.inflate(LayoutInflater.from(getActivity()));

        // Inside GetAwayActivity the toolbar shows the main menu; anywhere else it shows a back
        // button.
        if (getActivity() instanceof GetAwayActivity) {
            showMainMenu = true;
            showBackButton = false;
        } else {
            showBackButton = true;
            showMainMenu = false;
        }

        setupToolbar(binding.getRoot());


        // Arguments may preset the metric and the data source; a missing key keeps duration mode
        // and source 3.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowDuration = bundle.getBoolean("isShowLength", true);
            dataSource = bundle.getInt("extra_use_system_data_source", 3);
        }

        String yearUnit = getString(R.string.unit_year);
        String monthUnit = getString(R.string.unit_month);
        String dayUnit = getString(R.string.unit_date);
        selectedDays = new ArrayList<>();
        selectedDays.add(todayDay);

        usageFrequencyLayout = binding.getRoot().findViewById(R.id.usage_frequency);
        weekPager = binding.getRoot().findViewById(R.id.usage_week_column_viewpager);
        statisticsContainer = binding.getRoot().findViewById(R.id.statistics_container);
        typeSwitchLayout = binding.getRoot().findViewById(R.id.select_display_type_layout);
        loadingBar = binding.getRoot().findViewById(R.id.loading);
        timeTitle = binding.getRoot().findViewById(R.id.time_title);
        usageTitle = binding.getRoot().findViewById(R.id.usage_title);
        usageAverage = binding.getRoot().findViewById(R.id.usage_ave);
        dayToggleText = binding.getRoot().findViewById(R.id.show_usage_in_day);
        hourToggleText = binding.getRoot().findViewById(R.id.show_usage_in_hour);
        dayToggleIcon = binding.getRoot().findViewById(R.id.show_usage_in_day_iv);
        hourToggleIcon = binding.getRoot().findViewById(R.id.show_usage_in_hour_iv);
        columnTypeText = binding.getRoot().findViewById(R.id.show_type_column);
        pieTypeText = binding.getRoot().findViewById(R.id.show_type_pie);
        columnTypeIcon = binding.getRoot().findViewById(R.id.show_type_column_iv);
        pieTypeIcon = binding.getRoot().findViewById(R.id.show_type_pie_iv);
        detailLayout = binding.getRoot().findViewById(R.id.detail_layout);
        detailTitle = binding.getRoot().findViewById(R.id.detail_title);
        arrowLeft = binding.getRoot().findViewById(R.id.arrow_left);
        arrowRight = binding.getRoot().findViewById(R.id.arrow_right);

        arrowLeft.setOnClickListener(this::onPrevWeekClick);
        arrowRight.setOnClickListener(this::onNextWeekClick);

        showWeekText = binding.getRoot().findViewById(R.id.show_week_text);
        showWeekLayout = binding.getRoot().findViewById(R.id.show_week_layout);
        showWeekLayout.setOnClickListener(this::onShowWeekClick);
        backTodayLayout = binding.getRoot().findViewById(R.id.back_today_layout);
        backTodayLayout.setOnClickListener(this::onBackTodayClick);

        // A tap opens the per-app screen for the days currently shown: every selected day in week
        // view, or only selectedDay in day view. A long press shows a details dialog, or a bubble
        // when the row is an app category.
        usageFrequencyLayout.setClickListener(new UsageFrequencyLayout.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, UsageFrequencyLayout.UsageItem usageItem) {
                GuideTaskRegistry.onTaskCompleted("learn_to_use_check_statistics_of_day");
                boolean isDuration = isShowDuration;
                int dataSource = UsageStatisticsOfDayFragment.this.dataSource;
                ArrayList<String> packages = CollectionUtil.arrayListOf(new String[]{usageItem.packageName});
                ArrayList<CalendarDay> days = isShowInDay ? new ArrayList<>(selectedDays) : CollectionUtil.listOf(selectedDay);
                UsageStatisticsOfAPPActivity.launchActivity(getActivity(), isDuration, dataSource, packages, days, selectedIndex);
            }

            @Override
            public void onItemLongClick(View v, int position, UsageFrequencyLayout.UsageItem usageItem) {
                Activity activity = DensityUtil.getActivity(v);
                if (activity == null)
                    return;

                if (AppCategoryHelper.isCategoryName(usageItem.packageName)) {
                    AppCategoryHelper.showCategoryBubble(getActivity(), usageItem.packageName, v, v.getRootView());
                    return;
                }

                DialogUtil.showCallbackDialog((AppCompatActivity) activity, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getMessage() {
                        // usageTime is in milliseconds. Anything under one minute is shown as
                        // "<1分钟" instead of a zero duration.
                        long minutes = usageItem.usageTime / 60000L;
                        return "应用名：" + UsageStatisticsHelper.getAppName(activity, usageItem.packageName) +
                                "\n包名：" + usageItem.packageName +
                                "\n使用时长：" + (minutes < 1L ? "<1分钟" : TimeUtil.formatDurationChinese((int) minutes)) +
                                "\n使用次数：" + usageItem.launchCount + "次";
                    }

                    @Override
                    public String getNeutralText() {
                        return "不再统计本应用";
                    }

                    @Override
                    public String getPositiveText() {
                        return activity.getString(R.string.confirm);
                    }

                    @Override
                    public void onNeutralClick() {
                        // Excluding an app is a member feature; non-members get the purchase
                        // screen instead. The white list is saved only when the package is new.
                        if (WePayManager.getInstance().isMember()) {
                            Set<String> whiteList = UsageWhiteListSaver.getLocalUsageWhiteList();
                            if (!whiteList.contains(usageItem.packageName)) {
                                whiteList.add(usageItem.packageName);
                                UsageWhiteListSaver.saveUsageWhiteList(whiteList);
                                // The broadcast notifies other listeners of the changed white
                                // list. RefreshEvent3 reaches onEventMainThread here, which drops
                                // all caches and reloads.
                                activity.sendBroadcast(new Intent("fastusage_white_list_update"));
                                EventBus.getDefault().post(new RefreshEvent3());
                            }
                            ToastUtil2.show("已将本应用设置成不统计，取消设置请前往 使用统计->统计功能设置->不统计的应用");
                        } else {
                            VipDescHelper.showPurchase((BaseActivity) activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_exclude_app);
                        }
                    }
                });
            }
        });

        // Switches to week view. Only when the view actually changes is the adapter rebuilt and
        // the day page converted to the week page that contains it.
        View.OnClickListener showInDayClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChanged = !isShowInDay;
                isShowInDay = true;
                dayToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
                dayToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                hourToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                hourToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
                if (isChanged) {
                    weekAdapter = new UsageWeekColumnAdapter();
                    weekPager.setAdapter(weekAdapter);
                    // The day page number times one day gives that day's millis. The end of its
                    // week divided by a week gives the week page, e.g. a week ending near day
                    // 19002 gives floor(19002 / 7) = 2714.
                    long dayMillis = weekIndex * 86400000L;
                    List<CalendarDay> weekDays = TimeUtil.getWeekOf(CalendarDay.from(new Date(dayMillis)));
                    weekIndex = (int) Math.floor(weekDays.get(weekDays.size() - 1).getDate().getTime() / 7.0 / 8.64E07);
                    weekPager.setCurrentItem(weekIndex);
                    // Keeps the same day highlighted by turning selectedDay into its weekday index
                    // within the new week page.
                    selectedIndex = TimeUtil.getWeekDayIndex(selectedDay.getDate().getTime());
                }
                refreshView();
            }
        };
        dayToggleText.setOnClickListener(showInDayClick);
        dayToggleIcon.setOnClickListener(showInDayClick);

        // Switches to day view. The week page is converted to one day page: the selected weekday
        // if there is one, else today if it falls in that week, else the week's first day.
        View.OnClickListener showInHourClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChanged = isShowInDay;
                isShowInDay = false;
                hourToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
                hourToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                dayToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                dayToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FFC212")));
                if (isChanged) {
                    weekAdapter = new UsageWeekColumnAdapter();
                    weekPager.setAdapter(weekAdapter);
                    List<CalendarDay> weekDays = TimeUtil.getWeekOf(new CalendarDay(new Date(weekIndex * 7 * 86400000L)));
                    // The page number is ceil(dayMillis / 86400000), the same numbering the
                    // adapter uses for day pages. selectedIndex is then cleared because no hour is
                    // chosen yet.
                    if (selectedIndex != -1 && selectedIndex < weekDays.size()) {
                        weekIndex = (int) Math.ceil(weekDays.get(selectedIndex).getDate().getTime() * 1.0 / 8.64E07);
                    } else if (weekDays.contains(todayDay)) {
                        weekIndex = (int) Math.ceil(todayDay.getDate().getTime() * 1.0 / 8.64E07);
                    } else {
                        weekIndex = (int) Math.ceil(weekDays.get(0).getDate().getTime() * 1.0 / 8.64E07);
                    }
                    weekPager.setCurrentItem(weekIndex);
                    selectedIndex = -1;
                }
                refreshView();
            }
        };
        hourToggleText.setOnClickListener(showInHourClick);
        hourToggleIcon.setOnClickListener(showInHourClick);

        bindFrequencyToggles();

        // Column and pie only change how the detail list draws its summary. The pager is left as
        // it is, and refreshView redraws the list.
        View.OnClickListener showColumnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                columnTypeIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#5FB7FE")));
                columnTypeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                pieTypeIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                pieTypeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#5FB7FE")));
                isPieChart = false;
                refreshView();
            }
        };
        columnTypeText.setOnClickListener(showColumnClick);
        columnTypeIcon.setOnClickListener(showColumnClick);

        View.OnClickListener showPieClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pieTypeIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#5FB7FE")));
                pieTypeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                columnTypeIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                columnTypeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#5FB7FE")));
                isPieChart = true;
                refreshView();
            }
        };
        pieTypeText.setOnClickListener(showPieClick);
        pieTypeIcon.setOnClickListener(showPieClick);

        bindCategoryToggle();

        // Each highlight waits 100 ms after a swipe settles or a page is selected. columnViews
        // returns null for a page that is not instantiated, so every lookup is null-checked.
        weekPager.setOffscreenPageLimit(1);
        weekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public boolean wasScrolling = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any non-idle state sets wasScrolling. An idle state that follows one
                // re-highlights the current page with the current selection.
                if (state == ViewPager.SCROLL_STATE_IDLE && wasScrolling) {
                    wasScrolling = false;
                    weekPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UsageColumnView columnView = weekAdapter.columnViews.get(weekIndex);
                            if (columnView != null) {
                                columnView.highlightSelected(selectedIndex);
                            }
                        }
                    }, 100);
                } else {
                    wasScrolling = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // weekIndex tracks the visible page, whichever of the two numberings is active.
                weekIndex = position;
                wasScrolling = false;

                weekPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UsageColumnView columnView = weekAdapter.columnViews.get(position);
                        if (columnView != null) {
                            // In day view the position is a day number, so selectedDay follows the
                            // page. Position 19000 maps to the calendar day containing 19000 *
                            // 86400000 ms.
                            if (!isShowInDay && selectedDay != null) {
                                CalendarDay calendarDay = CalendarDay.from(new Date(position * 86400000L));
                                selectedDay = calendarDay;
                            }
                            columnView.highlightSelected(selectedIndex);
                        }
                    }
                }, 100);
            }
        });

        // The statistics stay hidden behind the loading bar until loadDataAsync's onNext shows
        // them.
        loadingBar.show();
        statisticsContainer.setVisibility(View.GONE);

        // Starting adapter on the newest page. Its pages draw placeholder zeros until
        // loadDataAsync completes and replaces the adapter.
        weekAdapter = new UsageWeekColumnAdapter();
        weekPager.setAdapter(weekAdapter);
        weekIndex = weekAdapter.getCount() - 1;
        weekPager.setCurrentItem(weekIndex);
        binding.settingAdvice.setVisibility(View.GONE);
        // The play-doctor button is hidden inside GetAwayActivity. Elsewhere it appears only when
        // the feature flag is on, sized to its content and pushed right in its LinearLayout.
        if (getActivity() instanceof GetAwayActivity) {
            binding.playDoctor.setVisibility(View.GONE);
        } else if (FeatureFlags.playDoctorEnabled) {
            binding.playDoctor.setVisibility(View.VISIBLE);
            binding.playDoctor.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams) binding.playDoctor.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) binding.playDoctor.getLayoutParams()).gravity = Gravity.RIGHT;
        }
        // The challenge button is shown only inside GetAwayActivity with its feature flag on;
        // showChallengeGuide later points at this view.
        if (getActivity() instanceof GetAwayActivity && FeatureFlags.challengeEnabled) {
            binding.challenge.setVisibility(View.VISIBLE);
            binding.challenge.setText(R.string.self_discipline_challenge_title_full);
            binding.challenge.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams) binding.challenge.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) binding.challenge.getLayoutParams()).gravity = Gravity.RIGHT;
        } else {
            binding.challenge.setVisibility(View.GONE);
        }
        binding.settingAdvice.setOnClickListener(this::onAdviceClick);
        binding.playDoctor.setOnClickListener(this::onPlayDoctorClick);
        binding.challenge.setOnClickListener(this::onDisciplineClick);

        // A View can have only one parent, so the root is detached from any existing parent before
        // it is returned to the container.
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null)
            parent.removeView(binding.getRoot());
        return binding.getRoot();
    }

    private void onAdviceClick(View view) {
        SimpleModeContainerActivity.start(getActivity(), getString(R.string.setting_advice_title), AdviceMainFragment.class);
    }

    /**
     * The advice range covers the whole selected week when week view has no bar selected;
     * otherwise it is the single selected day, with start equal to end.
     */
    private void onPlayDoctorClick(View view) {
        long start, end;
        if (isShowInDay) {
            if (selectedIndex == -1) {
                start = selectedDays.get(0).getDate().getTime();
                end = selectedDays.get(selectedDays.size() - 1).getDate().getTime();
            } else {
                start = selectedDay.getDate().getTime();
                end = selectedDay.getDate().getTime();
            }
        } else {
            start = selectedDay.getDate().getTime();
            end = selectedDay.getDate().getTime();
        }
        PlayDoctorFragment.startWithRange(getActivity(), start, end);
    }

    private void onDisciplineClick(View view) {
        SelfDisciplineChallengeActivity.start(getActivity());
    }

    /**
     * Disposing the subscriptions stops late callbacks from touching views after destruction.
     * Quitting queryThread ends its Looper, and HandlerThread.quit discards any queries still
     * queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryDisposable != null && !queryDisposable.isDisposed()) queryDisposable.dispose();
        if (chartDisposable != null && !chartDisposable.isDisposed()) chartDisposable.dispose();
        if (disposables != null && !disposables.isDisposed()) disposables.dispose();
        if (queryThread != null)
            queryThread.quit();
    }

    /**
     * EventBus calls this on the main thread only while the fragment is registered, between
     * onResume and onPause. It resets the loaded-range markers and the caches so every day is
     * fetched again, then reloads and refreshes the current selection.
     */
    public void onEventMainThread(RefreshEvent3 refreshEvent3) {
        if (refreshEvent3 != null) {
            //重置缓存时间
            earliestLoadedMillis = Long.MAX_VALUE;
            oldestQueryMillis = Long.MAX_VALUE;
            chartStartMillis = todayStartMillis;
            usageRecords.clear();
            dayLoadSubjects.clear();
            hourlyRecords.clear();

            loadDataAsync(() -> refreshOnEvent());
        }
    }

    @Override
    public String getTitle() {
        if (DeviceCheck.isMainUi()) {
            return getActivity().getString(R.string.usage_main_ui_usage_menu);
        } else {
            return getActivity().getString(R.string.usage_menu);
        }
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.usage_statistics);
        BaseActivity.tintToolbar(getActivity(), toolbar);
    }

    /**
     * Runs queryInitialUsage synchronously on queryThread, which merges the last 30 days. It then
     * calls loadOlderData on the main thread, which queues a further query on the same thread.
     * onNext installs a fresh adapter so every page re-reads the new statistics, jumps to the
     * newest page and runs callback.
     */
    public final void loadDataAsync(Callback callback) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // RxInit.init and StatisticsQuery.prepareQuery are called on the query thread
                // before the first query of each load.
                RxInit.init();
                StatisticsQuery.prepareQuery(dataSource);
                queryInitialUsage();
                return "";
            }
        }).subscribeOn(AndroidSchedulers.from(queryHandler.getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::loadOlderDataAsync)
                .subscribe(RxUtils.createFromSubscriber(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        queryDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The query may finish after the fragment is detached or while its
                        // activity is finishing; in that case no view is touched and callback does
                        // not run.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;

                        loadingBar.hide();
                        statisticsContainer.setVisibility(View.VISIBLE);
                        weekAdapter = new UsageWeekColumnAdapter();
                        weekPager.setAdapter(weekAdapter);
                        weekPager.setCurrentItem(weekAdapter.getCount() - 1);
                        callback.call();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure in the initial query ends here with a retry toast, and the
                        // loading bar stays visible.
                        ToastUtil2.show("加载数据出错了，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private static void onEmptyClick(View view) {

    }

    private void onChallengeClick(View view) {
        binding.challenge.performClick();
    }

    /**
     * Wraps generateChartData so it can run inside Observable.fromCallable; the returned 0 only
     * signals completion.
     */
    private Integer queryUsageInRange(long startDayMillis, long endDayMillis, boolean clear) throws Exception {
        generateChartData(startDayMillis, endDayMillis, clear);
        return 0;
    }

    /**
     * Runs as a map step on the main thread. loadOlderData only schedules work on queryThread, so
     * this returns at once and passes the value through unchanged.
     */
    private Object loadOlderDataAsync(Object integer) throws Exception {
        loadOlderData();
        return integer;
    }

    private static void doNothing() {

    }

    /**
     * Each arrow moves one page and keeps selectedIndex highlighted on the new page; at either end
     * a toast is shown instead.
     */
    private void onPrevWeekClick(View view) {
        if (weekPager.getCurrentItem() > 0) {
            showWeekAt(weekPager.getCurrentItem() - 1);
        } else {
            ToastUtil2.show("没有更早的数据了~");
        }
    }

    private void onNextWeekClick(View view) {
        if (weekPager.getCurrentItem() < weekAdapter.getCount() - 1) {
            showWeekAt(weekPager.getCurrentItem() + 1);
        } else {
            ToastUtil2.show("没有更多数据了~");
        }
    }

    /**
     * The whole-period button clears the selection. highlightSelected(-1) then refreshes the list
     * for the full week or the full day.
     */
    private void onShowWeekClick(View view) {
        UsageColumnView columnView = weekAdapter.columnViews.get(weekPager.getCurrentItem());
        selectedIndex = -1;
        if (columnView != null) {
            columnView.highlightSelected(-1);
        }
    }

    /**
     * Jumps to the last page, which holds the current week or today. In week view today's weekday
     * also becomes the selection.
     */
    private void onBackTodayClick(View view) {
        int index = weekAdapter.getCount() - 1;
        if (isShowInDay) {
            selectedIndex = TimeUtil.getCurrentWeekDayIndex();
        }
        showWeekAt(index);
    }

    /**
     * Future dates are rejected with a toast. After 300 ms, week view moves to the picked day's
     * week page and shows that week's list; day view moves to the picked day's page unless that
     * day is already the only one shown.
     */
    public final void showDatePicker() {
        DialogUtil.showDatePicker((BaseActivity) getActivity(), todayDay, new DialogUtil.DateListener() {
            @Override
            public void onDateSelected(CalendarDay calendarDay) {
                List<CalendarDay> dateList = new ArrayList<>();
                dateList.add(calendarDay);
                final CalendarDay selectedDate = calendarDay;
                if (calendarDay.getDate().getTime() > todayDay.getDate().getTime()) {
                    ToastUtil2.show("不能选择未来的日期");
                    return;
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowInDay) {
                            List<CalendarDay> weekDays = TimeUtil.getWeekOf(selectedDate);
                            // The week page is the week's last day in millis divided by one week,
                            // rounded up, minus one. A week ending near day 19002 gives
                            // ceil(2714.57) - 1 = 2714.
                            int selectWeekIndex = (int) Math.ceil(weekDays.get(weekDays.size() - 1).getDate().getTime() / 7.0 / 8.64E07) - 1;
                            int selectedDayIndex = weekDays.indexOf(selectedDate);
                            // The picked weekday becomes the selection only when a single day was
                            // already selected; otherwise the whole week stays selected.
                            if (selectedIndex != -1) {
                                selectedIndex = selectedDayIndex;
                            }

                            if (selectWeekIndex == weekIndex) {
                                UsageColumnView columnView = weekAdapter.columnViews.get(selectWeekIndex);
                                if (columnView != null) {
                                    columnView.highlightSelected(selectedIndex);
                                }
                            } else {
                                weekIndex = selectWeekIndex;
                                weekPager.setCurrentItem(weekIndex);
                            }
                            showDaysList(weekDays);
                        } else {
                            // If the picked day is already the only day shown, it is just
                            // re-highlighted. Otherwise the pager jumps to day page ceil(dayMillis
                            // / 86400000), and onPageSelected updates selectedDay.
                            if (CollectionUtil.size(selectedDays) == 1 && selectedDate.equals(selectedDays.get(0))) {
                                UsageColumnView columnView = weekAdapter.columnViews.get(weekIndex);
                                if (columnView != null) {
                                    columnView.highlightSelected(selectedIndex);
                                }
                            } else {
                                weekIndex = (int) Math.ceil(selectedDate.getDate().getTime() / 1.0 / 8.64E07);
                                weekPager.setCurrentItem(weekIndex);
                            }
                        }
                    }
                }, 300);

            }
        });
    }

    /**
     * With usage data present, the permission card is hidden. Inside GetAwayActivity, with the
     * guide flag on and the advice screen never visited, the challenge guide is also scheduled.
     * Without data the card is shown, and tapping it opens the usage-access setting guide.
     */
    public final void updatePermissionCard() {
        if (!ForegroundAppWatcher.getInstance().isUsageStatsEmpty()) {
            binding.permissionLayout.setVisibility(View.GONE);
            if (FeatureFlags.guideEnabled && getActivity() instanceof GetAwayActivity
                    && !PrefUtil.getBoolean("guide_tag_already_enter_advice_frag", false)) {
                scheduleGuide();
            }
        } else {
            binding.permissionLayout.setVisibility(View.VISIBLE);
            // The empty listener makes the surrounding layout clickable, so taps outside the card
            // do nothing.
            binding.permissionLayout.setOnClickListener(UsageStatisticsOfDayFragment::onEmptyClick);
            binding.permissionCard.actionText.setText("授予权限");
            binding.permissionCard.getRoot().setOnClickListener(this::onPermissionCardClick);
        }
    }

    public final void scheduleGuide() {
        binding.getRoot().postDelayed(this::showChallengeGuide, 100);
    }

    /**
     * The guide highlights the challenge button at three fifths of the screen width and shifted 56
     * dp. Its action button calls onChallengeClick, which clicks the challenge button. It returns
     * early when the fragment has no activity.
     */
    private void showChallengeGuide() {
        Callback2<View> onGuideClick = this::onChallengeClick;
        if (getActivity() == null) {
            return;
        }
        DialogConfig.GuideHighlightParams params = GuideHelper.createDefaultArrowParams();
        params.gravity = 48;
        params.width = DensityUtil.getScreenWidth(getActivity()) * 3 / 5;
        params.offsetY = (int) DensityUtil.dp2px(56.0F);
        GuideHelper.showGuide(getActivity(), binding.challenge, GuideShape.GuideShapeType.ROUND_RECTANGLE,
                "参加自律挑战\n\n一起来挑战每天拯救2小时", "开始挑战", 128, 48, params, onGuideClick);
    }

    private void onPermissionCardClick(View view) {
        SystemSettingGuides.openPermissionSetting(binding.permissionLayout, SystemSettingGuides.getUsageAccessGuide());
    }

    private void showShareTip() {
        HintPopup.show(getActivity(),
                binding.getRoot().findViewById(R.id.share_usage), getString(R.string.share_to_show_off));
    }

    /**
     * Picks the refresh from the selection state. Week view with no bar selected shows the whole
     * selectedDays list. Otherwise it shows one day: selectedDay, or the first of selectedDays
     * before any day was chosen, with the current hourOffset.
     */
    public final void refreshView() {
        if (isShowInDay && selectedIndex == -1) {
            showDaysList(selectedDays);
        } else if (selectedDay == null) {
            showDaysOfDay(selectedDays.get(0), hourOffset);
        } else {
            showDaysOfDay(selectedDay, hourOffset);
        }
    }

    /**
     * Stores the day and hour, so later refreshView calls and app taps reuse them.
     */
    public final void showDaysOfDay(CalendarDay day, long hourOffset) {
        selectedDay = day;
        this.hourOffset = hourOffset;
        showDays(CollectionUtil.listOf(day));
    }

    /**
     * Highlights the target page directly when it is already instantiated; otherwise it relies on
     * the page-change listener's delayed highlight.
     */
    public final void showWeekAt(int position) {
        weekPager.setCurrentItem(position);
        UsageColumnView columnView = weekAdapter.columnViews.get(position);
        if (columnView != null) {
            columnView.highlightSelected(selectedIndex);
        }
    }

    /**
     * Stores the list as the current multi-day selection, which refreshView and the app-tap
     * handler read later.
     */
    public final void showDaysList(List<CalendarDay> days) {
        selectedDays = days;
        showDays(days);
    }

    /**
     * Builds the record source for the detail list. A multi-day week selection zips every day's
     * subject and concatenates their lists in day order; anything else uses the single day's
     * subject.
     */
    public final void showDays(List<CalendarDay> days) {
        if (days.size() > 0) {
            // isSelectDayArea means several days in week view. isSelectHourOfDay means one whole
            // day: a tapped day in week view, or a day page with no hour chosen. When neither is
            // set, a single hour of a day is shown.
            boolean isSelectDayArea = isShowInDay && CollectionUtil.size(days) > 1;
            boolean isSelectHourOfDay = CollectionUtil.size(days) == 1 && (isShowInDay || selectedIndex == -1);
            if (Logger.isEnabled()) {
                Logger.log("rawShowStatisticsOfDate days=" + days);
                Logger.log("rawShowStatisticsOfDate isShowInDay=" + isShowInDay);
                Logger.log("rawShowStatisticsOfDate length=" + CollectionUtil.size(days));
                Logger.log("rawShowStatisticsOfDate selectIndex=" + selectedIndex);
                Logger.log("rawShowStatisticsOfDate ================================================");
            }
            // dateText is needed only for single-day titles, so a multi-day selection keeps the
            // previous value.
            if (isSelectHourOfDay || !isSelectDayArea) {
                if (todayDay.equals(days.get(0))) {
                    dateText = getString(R.string.today);
                } else {
                    dateText = formatDate(days.get(0).getDate().getTime());
                }
            }
            //先停止其他加载
            if (chartDisposable != null && !chartDisposable.isDisposed())
                chartDisposable.dispose();
            Observable<OptionalValue<List<UsageStatistics>>> recordObserver;
            // zip emits only after every day's subject holds a value, so the list waits for the
            // slowest pending day.
            if (isSelectDayArea) {
                List<Observable<OptionalValue<List<UsageStatistics>>>> observables = new ArrayList<>();
                for (final CalendarDay selectedDate : days) {
                    observables.add(getDayRecords(selectedDate));
                }
                recordObserver = Observable.zip(
                        observables,
                        new Function<Object[], OptionalValue<List<UsageStatistics>>>() {
                            @Override
                            public OptionalValue<List<UsageStatistics>> apply(Object[] objects) throws Exception {
                                List<List<UsageStatistics>> dayList = new ArrayList<>(objects.length);
                                int totalSize = 0;
                                for (Object object : objects) {
                                    OptionalValue<List<UsageStatistics>> usage = (OptionalValue<List<UsageStatistics>>) object;
                                    // A day whose subject carries no records contributes an empty
                                    // list.
                                    List<UsageStatistics> dayData = usage.orElseGet(UsageStatisticsOfDayFragment::newList);
                                    dayList.add(dayData);
                                    totalSize += dayData.size();
                                }
                                final List<UsageStatistics> totalList = new ArrayList<>(totalSize);
                                CollectionUtil.forEach(dayList, new Callback2<List<UsageStatistics>>() {
                                    @Override
                                    public void call(List<UsageStatistics> usageStatistics) {
                                        totalList.addAll(usageStatistics);
                                    }
                                });
                                return OptionalValue.of(totalList);
                            }
                        });
            } else {
                recordObserver = getDayRecords(days.get(0));
            }
            final boolean isSelectDayAreaFactor = isSelectDayArea;
            final boolean isSelectHourOfDayFactor = isSelectHourOfDay;
            // The previous chart subscription is disposed first, so a slower earlier selection
            // cannot overwrite the newer one. take(1) renders the first complete value only.
            recordObserver.compose(RxUtils.observableIoMainTransformer())
                    .take(1L)
                    .subscribe(RxUtils.createWithMessage(o -> {
                        showStatistics(days, isSelectDayAreaFactor, isSelectHourOfDayFactor, o);
                    }, new BiConsumer<Disposable, String>() {
                        @Override
                        public void call(Disposable disposable, String s) {
                            chartDisposable = disposable;
                        }
                    }));

        } else {
            // A call with an empty days list only shows an error toast asking for a restart.
            ToastUtil2.showRes(R.string.error_please_restart);
        }

    }

    private static List newList() {
        return new ArrayList();
    }

    /**
     * Fills the detail list and titles for a selection, using the flags computed in showDays.
     * Unlock mode hides the list entirely. Hour mode splits the day into hours and summarizes the
     * selected hour. Day and week modes summarize every record.
     */
    private void showStatistics(List<CalendarDay> days, boolean isSelectDayArea, boolean isSelectHourOfDay, OptionalValue<List<UsageStatistics>> usageO) {
        List<UsageStatistics> usage = usageO.orElseGet(UsageStatisticsOfDayFragment::emptyRecordList);
        if (Logger.isEnabled()) {
            Logger.log("rawShowStatisticsOfDate days=" + days);
            Logger.log("rawShowStatisticsOfDate usage length=" + CollectionUtil.isEmpty(usage));
            Logger.log("rawShowStatisticsOfDate ================================================");
        }
        if (CollectionUtil.isEmpty(usage)) {
            // 空数据时补充占位记录
            usage = new ArrayList<>();
            // An empty result is replaced by two zero-length records at the day's start and the
            // next day's start, so the summary code always receives a non-empty list.
            usage.add(new UsageStatistics(0L, days.get(0).getDate().getTime(), days.get(0).getDate().getTime(), 0L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
            usage.add(new UsageStatistics(0L, days.get(0).getDate().getTime() + 86400000L, days.get(0).getDate().getTime() + 86400000L, 0L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
        }

        if (isShowUnlocks) {
            usageFrequencyLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        } else if (!isSelectDayArea && !isSelectHourOfDay) {
            usageFrequencyLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            fillHourlyRecords(days, usage);
            // With hourOffset 14 the key is dayStart + 14 * 3600000, which is the startTime key
            // fillHourlyRecords stored for hour 14.
            UsageStatisticsHelper.UsageSummary summary = UsageStatisticsHelper.summarizeWithCategories(hourlyRecords.get(days.get(0).getDate().getTime() + hourOffset * 3600000L), categoryMode, showAllApps);
            usageFrequencyLayout.setUsageData(isShowDuration, isPieChart, summary);
        } else {
            usageFrequencyLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            UsageStatisticsHelper.UsageSummary summary = UsageStatisticsHelper.summarizeWithCategories(usage, categoryMode, showAllApps);
            // The last argument is the number of days in the selection: 7 for a week range, 1 for
            // a single day.
            usageFrequencyLayout.setUsageDataWithDays(isShowDuration, isPieChart, summary, isSelectDayArea ? 7 : 1);
        }
        if (isSelectDayArea) {
            detailTitle.setText("统计详情");
        } else if (isSelectHourOfDay) {
            detailTitle.setText("统计详情：" + dateText);
        } else {
            detailTitle.setText("统计详情：" + dateText + " - " + hourOffset + "点");
        }

        // After the list changes, the current page also refreshes its headline totals and its week
        // and today buttons.
        UsageColumnView columnView = weekAdapter.columnViews.get(weekPager.getCurrentItem());
        if (columnView != null) {
            columnView.updateSummaryText();
        }
    }

    private static List<UsageStatistics> emptyRecordList() {
        return new ArrayList<>();
    }

    private static void doNothingOnLoad() {

    }

    /**
     * Renders millis in the yyyy/MM/dd pattern; it is used for the day titles and the week range.
     */
    @NonNull
    public static String formatDate(long millis) {
        return TimeUtil.formatWithPattern(millis, "yyyy/MM/dd");
    }

    /**
     * Any long press on the category controls opens the app-category screen and reports the event
     * as handled.
     */
    private static boolean onLongClickConsume(View v, View view) {
        MoreFunctionCardSimpleMode.openAppCategory(v.getContext());
        return true;
    }

    /**
     * Three mutually exclusive metric buttons: duration, launch count and unlocks. Each recolors
     * all three icons. Only when the metric actually changes does it install a new adapter at the
     * same page, so every chart is rebuilt with new values and axes.
     */
    public final void bindFrequencyToggles() {
        TextView lengthToggleText = binding.getRoot().findViewById(R.id.frequency_length);
        TextView countToggleText = binding.getRoot().findViewById(R.id.frequency_times);
        AppCompatImageView lengthToggleIcon = binding.getRoot().findViewById(R.id.frequency_length_iv);
        AppCompatImageView countToggleIcon = binding.getRoot().findViewById(R.id.frequency_times_iv);
        TextView unlockToggleText = binding.getRoot().findViewById(R.id.unlock_times);
        AppCompatImageView unlockToggleIcon = binding.getRoot().findViewById(R.id.unlock_times_iv);
        View.OnClickListener showTimeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duration is already active only when isShowDuration is true and isShowUnlocks is
                // false. Coming from unlock mode with isShowDuration still true therefore counts
                // as a change.
                boolean isChanged = !(isShowDuration && !isShowUnlocks);
                isShowUnlocks = false;
                isShowDuration = true;
                lengthToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                lengthToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                countToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                countToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                unlockToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                unlockToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                if (isChanged) {
                    weekAdapter = new UsageWeekColumnAdapter();
                    weekPager.setAdapter(weekAdapter);
                    weekPager.setCurrentItem(weekIndex);
                }
            }
        };
        lengthToggleText.setOnClickListener(showTimeClick);
        lengthToggleIcon.setOnClickListener(showTimeClick);

        View.OnClickListener showCountClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count mode is active only when both flags are false, so any set flag means a
                // change.
                boolean isChanged = isShowDuration || isShowUnlocks;
                isShowUnlocks = false;
                isShowDuration = false;
                countToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                countToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                lengthToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                lengthToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                unlockToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                unlockToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                if (isChanged) {
                    weekAdapter = new UsageWeekColumnAdapter();
                    weekPager.setAdapter(weekAdapter);
                    weekPager.setCurrentItem(weekIndex);
                }
                refreshView();
            }
        };
        countToggleText.setOnClickListener(showCountClick);
        countToggleIcon.setOnClickListener(showCountClick);

        View.OnClickListener showUnlockClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock mode leaves isShowDuration as it was. Because every check tests
                // isShowUnlocks first, the old duration flag has no effect while unlocks are
                // shown.
                boolean isChanged = !isShowUnlocks;
                isShowUnlocks = true;
                unlockToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                unlockToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                countToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                countToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));
                lengthToggleIcon.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                lengthToggleIcon.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#FF795E")));

                if (isChanged) {
                    weekAdapter = new UsageWeekColumnAdapter();
                    weekPager.setAdapter(weekAdapter);
                    weekPager.setCurrentItem(weekIndex);
                }
                refreshView();
            }
        };
        unlockToggleText.setOnClickListener(showUnlockClick);
        unlockToggleIcon.setOnClickListener(showUnlockClick);
    }

    /**
     * Called with the source picked in the data-source dialog. Every cache is dropped and all data
     * is reloaded from the new source.
     */
    private void onDataSourceChanged(Integer source) {
        dataSource = source;
        reloadData();
    }

    /**
     * A new usageRecords list means the next merging query starts from nothing. Every per-day and
     * per-hour cache is emptied, then data is reloaded and the current week is shown.
     */
    public void reloadData() {
        usageRecords = new ArrayList<>();
        dayLoadSubjects.clear();
        hourlyRecords.clear();
        dayStatistics.clear();
        hourStatistics.clear();
        loadDataAsync(() -> reloadDay());
    }

    private void reloadDay() {
        reloadToday();
    }

    /**
     * Shows the full list for the week that contains today.
     */
    public final void reloadToday() {
        showDaysList(TimeUtil.getWeekOf(todayDay));
    }

    private void refreshOnEvent() {
        refreshView();
    }

    /**
     * Runs before the capture: hides the type switch, dismisses the share tip bubble and trims the
     * list. showShareList undoes both after the capture.
     */
    private void onShareListReady(List<UsageFrequencyLayout.UsageItem> usageItems) {
        typeSwitchLayout.setVisibility(View.GONE);
        BubbleManager.getInstance().dismissBubble(getString(R.string.share_to_show_off), false);
        prepareShareList(usageItems);
    }

    private void showShareList(List<UsageFrequencyLayout.UsageItem> usageItems) {
        typeSwitchLayout.setVisibility(View.VISIBLE);
        usageFrequencyLayout.setCurrentUsageWrappers(usageItems);
    }

    /**
     * Captures statisticsContainer with the before and after steps and sends the bitmap to the
     * share screen, recording the share in preferences. On error the type switch becomes visible
     * again.
     */
    public final void shareUsage() {
        List<UsageFrequencyLayout.UsageItem> usageItems = usageFrequencyLayout.getCurrentUsageWrappers();
        CheckJobFragment.captureBitmap(
                statisticsContainer,
                () -> onShareListReady(usageItems),
                () -> showShareList(usageItems)
        ).subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                PreferenceHelper.put("had_click_share_job", Boolean.TRUE);
                ShareBitmapActivity.shareBitmap((BaseActivity) getActivity(), bitmap, "了解自己，是为了战胜自己", getString(R.string.share_bitmap_default_qr), "usage_of_day");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                typeSwitchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * Does nothing for pie charts or when the list has no adapter. A list longer than 20 rows is
     * cut to its first 20 items, which expects usageItems to hold at least 20 entries.
     */
    public final void prepareShareList(List<UsageFrequencyLayout.UsageItem> usageItems) {
        if (isPieChart) {
            return;
        }
        RecyclerView recyclerView = usageFrequencyLayout.findViewById(R.id.detail_list);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null)
            return;


        if (adapter.getItemCount() > 20) {
            List<UsageFrequencyLayout.UsageItem> usageItemList = new ArrayList<>(20);
            for (int i = 0; i < 20; i++) {
                usageItemList.add(usageItems.get(i));
            }
            usageFrequencyLayout.setCurrentUsageWrappers(usageItemList);
        }

        int count = Math.min(adapter.getItemCount(), 20);
        // Week view needs more than 3 rows. Otherwise a toast is shown and a RuntimeException is
        // thrown out of the pre-capture step to abort the share.
        if (isShowInDay && count <= 3) {
            ToastUtil2.show("使用记录太少了，再多用会儿再分享吧~");
            throw new RuntimeException();
        }
        // Each remaining row is created, bound and measured at the list's exact width with
        // unbounded height.
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(viewHolder, i);
            viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * Both choices reset showAllApps, then refresh the list with category grouping on or off.
     */
    public final void bindCategoryToggle() {
        bindCategorySwitch(detailLayout, categoryMode, new Callback2<Boolean>() {
            @Override
            public void call(Boolean isChecked) {
                if (isChecked) {
                    categoryMode = true;
                    showAllApps = false;
                    refreshView();
                } else {
                    categoryMode = false;
                    showAllApps = false;
                    refreshView();
                }
            }
        });
    }

    /**
     * Works on any root that contains the category switch views. The starting tint follows
     * isCheckCategory, and each click retints both icons and reports true for grouped or false for
     * per-app.
     */
    public static void bindCategorySwitch(View root, boolean isCheckCategory, Callback2<Boolean> callback) {
        View.OnLongClickListener longClickConsumer = v -> onLongClickConsume(root, v);
        root.findViewById(R.id.app_category_switch_layout).setOnLongClickListener(longClickConsumer);
        TextView categoryText = (TextView) root.findViewById(R.id.app_category_tv);
        TextView noCategoryText = (TextView) root.findViewById(R.id.app_no_category_tv);
        AppCompatImageView categoryImage = (AppCompatImageView) root.findViewById(R.id.app_category_iv);
        AppCompatImageView noCategoryImage = (AppCompatImageView) root.findViewById(R.id.app_no_category_iv);
        String safeColor = "#0EBD11";

        if (isCheckCategory) {
            categoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
            categoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
            noCategoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            noCategoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
        } else {
            noCategoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
            noCategoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
            categoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            categoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
        }

        View.OnClickListener selectCategory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
                categoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                noCategoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                noCategoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
                callback.call(true);
            }
        };
        categoryText.setOnClickListener(selectCategory);
        categoryImage.setOnClickListener(selectCategory);
        categoryImage.setOnLongClickListener(longClickConsumer);
        categoryText.setOnLongClickListener(longClickConsumer);

        View.OnClickListener unSelectCategory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noCategoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
                noCategoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
                categoryImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                categoryImage.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor(safeColor)));
                callback.call(false);
            }
        };
        noCategoryText.setOnClickListener(unSelectCategory);
        noCategoryImage.setOnClickListener(unSelectCategory);
        noCategoryText.setOnLongClickListener(longClickConsumer);
        noCategoryImage.setOnLongClickListener(longClickConsumer);
    }

    /**
     * While the loading bar is visible, every menu action is consumed with a wait toast and not
     * performed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (loadingBar.isShown()) {
            ToastUtil2.show("数据加载中，请稍后操作~");
            return true;
        }
        if (itemId == R.id.choose_date) {
            showDatePicker();
        } else if (itemId == R.id.share_usage) {
            shareUsage();
        } else if (itemId == R.id.choose_data_source) {
            // The dialog's choice goes to onDataSourceChanged, which triggers a full reload.
            StatisticsQuery.showDataSourceDialog((BaseActivity) getActivity(), dataSource, true, source -> onDataSourceChanged(source));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The EventBus registration lasts only between onResume and onPause, so refresh events are not
     * handled while the fragment is paused.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The share tip appears 300 ms after the menu is prepared, anchored to the share item.
        DelayedRunner.postDelayed(() -> showShareTip(), 300L);
    }

    /**
     * Each resume rechecks the usage permission and reloads all data, so returning from settings
     * shows current numbers.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        updatePermissionCard();
        reloadData();
    }

    /**
     * Splits one day's records into 24 hour buckets. Clipped copies go into hourlyRecords and
     * their summaries into hourStatistics, both keyed by hour start. The work is skipped while
     * hourStatistics already holds hour 1 of this day (dayStart + 3600000).
     */
    public final void fillHourlyRecords(List<CalendarDay> days, List<UsageStatistics> usageStatistics) {
        long firstHourOfDay = days.get(0).getDate().getTime() + 3600000L;
        long dayStart = days.get(0).getDate().getTime();
        if (hourStatistics.get(firstHourOfDay) == null) {
            for (int i = 0; i < 24; i++) {
                long startTime = days.get(0).getDate().getTime() + i * 3600000L;
                long endTime = days.get(0).getDate().getTime() + i * 3600000L + 3600000L;
                List<UsageStatistics> usageRecords = new ArrayList<>();
                if (usageStatistics != null) {
                    for (UsageStatistics usageStatistic : usageStatistics) {
                        // Four overlap cases per hour, each working on a clone: the record lies
                        // inside the hour, covers the whole hour, ends within the hour, or starts
                        // within it and runs past its end.
                        if (usageStatistic.getStartTime() > startTime && usageStatistic.getEndTime() < endTime) {
                            usageRecords.add(usageStatistic.clone());
                        } else if (usageStatistic.getStartTime() <= startTime && usageStatistic.getEndTime() > endTime) {
                            UsageStatistics hourRecord = usageStatistic.clone();
                            hourRecord.setStartTime(startTime);
                            hourRecord.setEndTime(endTime);
                            hourRecord.setDuringTime(hourRecord.getEndTime() - hourRecord.getStartTime());
                            usageRecords.add(hourRecord);
                        } else if (usageStatistic.getStartTime() <= startTime && usageStatistic.getEndTime() >= startTime && usageStatistic.getEndTime() <= endTime) {
                            UsageStatistics hourRecord = usageStatistic.clone();
                            hourRecord.setStartTime(startTime);
                            hourRecord.setDuringTime(hourRecord.getEndTime() - hourRecord.getStartTime());
                            usageRecords.add(hourRecord);
                        } else if (usageStatistic.getStartTime() <= endTime && usageStatistic.getEndTime() > endTime) {
                            UsageStatistics hourRecord = usageStatistic.clone();
                            hourRecord.setEndTime(endTime);
                            hourRecord.setDuringTime(hourRecord.getEndTime() - hourRecord.getStartTime());
                            usageRecords.add(hourRecord);
                        }
                    }
                }

                // An hour with no overlapping records still gets an empty list and its summary, so
                // later lookups for that hour find an entry.
                hourlyRecords.put(startTime, usageRecords);
                UsageStat usageStat = UsageStatistics.summarizeUsages(usageRecords);
                hourStatistics.put(startTime, usageStat);
            }
        }
    }

    /**
     * The first load queries only the last 30 days (2592000000 ms) and merges them into
     * usageRecords. oldestQueryMillis records how far back data exists, falling back to the
     * current time when the source reports nothing.
     */
    public final void queryInitialUsage() {
        //第一次加载只加载最近30天的数据
        Long earliestMillis = StatisticsQuery.getEarliestMillis(dataSource);
        if (earliestMillis == null) {
            earliestMillis = TimeUtil.getSyncedTimeMillis();
        }
        oldestQueryMillis = earliestMillis;
        chartStartMillis = nowMillis - 2592000000L;
        generateChartData(chartStartMillis, nowMillis, true);
    }


    /**
     * Queries records between the two times. With clear, the results are merged in front of
     * usageRecords and the whole accumulated list is processed; without it, only the queried range
     * is. Every covered day is then summarized into dayStatistics and pushed into its subject,
     * waking any page or list waiting on that day.
     */
    public final void generateChartData(long startDayMillis, long endDayMillis, boolean clear) {
        if (Logger.isEnabled())
            Logger.logTag(TAG, "generateChartDataInDay queryUsageWithWhiteList start :startMillis=" + startDayMillis +
                    ", endMillis=" + endDayMillis +
                    ", insertToTotal=" + clear);

        long queryStartTime = System.currentTimeMillis();
        List<UsageStatistics> usageList = StatisticsQuery.queryUsageWithWhiteList(startDayMillis, endDayMillis, dataSource);
        // The merged list becomes usageList, so the steps below rebuild statistics for every
        // loaded day and not just the new range.
        if (clear) {
            if (usageRecords == null) {
                usageRecords = new ArrayList<>(usageList);
            } else {
                usageRecords.addAll(0, usageList);
            }
            usageList = usageRecords;
        }
        if (Logger.isEnabled())
            Logger.logTag(TAG, "generateChartDataInDay queryUsageWithWhiteList cost1:" + (System.currentTimeMillis() - queryStartTime));

        // An empty result gets two zero-length records at today's start and at nowMillis, so the
        // day range below is still defined.
        if (CollectionUtil.isEmpty(usageList)) {
            // 空数据时补充占位记录
            usageList.add(new UsageStatistics(0L, TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()), TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()), 0L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
            usageList.add(new UsageStatistics(0L, nowMillis, nowMillis, 0L, GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
        }

        long maxEndTime = Long.MIN_VALUE;
        long minStartTime = Long.MAX_VALUE;
        if (Logger.isEnabled())
            Logger.logTag(TAG, "generateChartDataInDay queryUsageWithWhiteList cost2:" + (System.currentTimeMillis() - queryStartTime));

        //先按天分隔
        Map<CalendarDay, List<UsageStatistics>> tmpMapUsage = new HashMap<>();
        // minStartTime and maxEndTime track the span the records cover, which sets how many days
        // are published.
        for (UsageStatistics usage : usageList) {
            long start = usage.getStartTime(), end = usage.getEndTime();
            if (end > maxEndTime)
                maxEndTime = end;
            if (start < minStartTime)
                minStartTime = start;
            CalendarDay calendarDateStart = CalendarDay.from(new Date(start));
            CalendarDay calendarDateEnd = CalendarDay.from(new Date(end));
            if (calendarDateStart.equals(calendarDateEnd)) {
                List<UsageStatistics> dayUsageList = tmpMapUsage.get(calendarDateStart);
                if (dayUsageList == null) {
                    dayUsageList = new ArrayList<>();
                }
                dayUsageList.add(usage);
                tmpMapUsage.put(calendarDateStart, dayUsageList);
            } else {
                // A record crossing midnight becomes two clones, one per day. For 23:50–00:10
                // lasting 20 minutes, the first piece ends at midnight minus 1 ms with 20 min −
                // (10 min + 1 ms), about 10 minutes, and the second starts at midnight with 10
                // minutes. Only the start and end days receive a piece.
                UsageStatistics clone1 = usage.clone();
                UsageStatistics clone2 = usage.clone();
                clone1.setEndTime(calendarDateEnd.getDate().getTime() - 1);
                clone1.setDuringTime((usage.getDuringTime() - (end - (calendarDateEnd.getDate().getTime() - 1))));
                List<UsageStatistics> dayUsageList1 = tmpMapUsage.get(calendarDateStart);
                if (dayUsageList1 == null) {
                    dayUsageList1 = new ArrayList<>();
                    tmpMapUsage.put(calendarDateStart, dayUsageList1);
                }
                dayUsageList1.add(clone1);

                clone2.setStartTime(calendarDateEnd.getDate().getTime());
                clone2.setDuringTime((end - calendarDateEnd.getDate().getTime()));
                List<UsageStatistics> dayUsageList2 = tmpMapUsage.get(calendarDateEnd);
                if (dayUsageList2 == null) {
                    dayUsageList2 = new ArrayList<>();
                    tmpMapUsage.put(calendarDateEnd, dayUsageList2);
                }
                dayUsageList2.add(clone2);
            }
        }

        if (Logger.isEnabled())
            Logger.logTag(TAG, "generateChartDataInDay queryUsageWithWhiteList cost3:" + (System.currentTimeMillis() - queryStartTime));

        //填充有数据的队列
        long currentStartTime;
        // A merging call clears and rebuilds every statistic, counting days back from nowMillis. A
        // non-merging call counts back from the latest record end in its own range. Clearing
        // hourStatistics makes day pages split their hours again.
        if (clear) {
            dayStatistics.clear();
            hourStatistics.clear();
            currentStartTime = nowMillis;
        } else {
            currentStartTime = maxEndTime;
        }

        // If daysBetweenMillis returns 3, four days are published, oldest first and ending on the
        // day of currentStartTime.
        int dayOffset = (int) TimeUtil.daysBetweenMillis(minStartTime, maxEndTime) + 1;
        for (int i = 0; i < dayOffset; i++) {
            CalendarDay selectedDate = CalendarDay.from(new Date(currentStartTime - (dayOffset - i - 1) * 86400000L));
            UsageStat dayUsage = UsageStatistics.summarizeUsages(tmpMapUsage.get(selectedDate));
            dayStatistics.put(selectedDate, dayUsage);
            // Double-checked creation under the fragment's lock, since getDayRecords and
            // isDayLoading may insert the same day's subject from the main thread. A subject
            // already handed to a page is reused, so that page receives this value.
            BehaviorSubject<OptionalValue<List<UsageStatistics>>> usageSubject = dayLoadSubjects.get(selectedDate);
            if (usageSubject == null) {
                synchronized (UsageStatisticsOfDayFragment.this) {
                    usageSubject = dayLoadSubjects.get(selectedDate);
                    if (usageSubject == null) {
                        usageSubject = BehaviorSubject.create();
                    }
                    dayLoadSubjects.put(selectedDate, usageSubject);
                }
            }
            // A day with no records emits an empty OptionalValue. The subject then has a value,
            // and the day counts as loaded.
            usageSubject.onNext(OptionalValue.ofNullable(tmpMapUsage.get(selectedDate)));
        }
        if (clear) {
            // Marks the start of the loaded span. maxEndTime at now with dayOffset 31 puts it 31
            // days back.
            earliestLoadedMillis = maxEndTime - dayOffset * 86400000L;
        }

        if (Logger.isEnabled())
            Logger.logTag(TAG, "generateChartDataInDay queryUsageWithWhiteList cost4:" + (System.currentTimeMillis() - queryStartTime));

    }

    /**
     * The target start is nowMillis minus distanceToNow. Nothing happens when the merged range
     * already reaches it, or when the target would be negative.
     */
    public final void generateChartDataAsync(long distanceToNow, Callback callback) {
        long startDayMillis = nowMillis - distanceToNow;
        if (chartStartMillis <= startDayMillis) {
            return;
        }

        if (startDayMillis < 0) {
            new RuntimeException("generateChartDataInDayAsync error startMillis=" + startDayMillis).printStackTrace();
            return;
        }

        boolean clear;
        long endDayMillis;
        // A target within 60 days (5184000000 ms) of chartStartMillis is merged by querying only
        // the gap and moving chartStartMillis back. A farther target gets a separate 30-day window
        // that is not merged. With chartStartMillis at now − 30 days and a 60-day distance, the
        // range [now − 60 d, now − 30 d] is merged.
        if (Math.abs(startDayMillis - chartStartMillis) > 5184000000L) {
            clear = false;
            endDayMillis = startDayMillis + 2592000000L;
        } else {
            clear = true;
            endDayMillis = chartStartMillis;
            chartStartMillis = startDayMillis;
        }

        // The query runs on queryThread and callback runs on the main thread. Subscriptions are
        // collected in disposables so onDestroy can cancel them.
        Observable.fromCallable(() -> queryUsageInRange(startDayMillis, endDayMillis, clear))
                .subscribeOn(AndroidSchedulers.from(queryHandler.getLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createFromSubscriber(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        callback.call();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil2.showError("加载更多数据出错啦\n", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Requests 60 days of history, which reaches 30 days past the initial 30-day load.
     */
    public final void loadOlderData() {
        generateChartDataAsync(5184000000L, UsageStatisticsOfDayFragment::doNothingOnLoad);
    }


    // 返回true表示该日的数据仍需等待加载
    public final synchronized boolean isDayLoading(CalendarDay day) {
        BehaviorSubject<OptionalValue<List<UsageStatistics>>> subject = dayLoadSubjects.get(day);
        if (subject == null) {
            if (earliestLoadedMillis == Long.MAX_VALUE) {
                return true;
            }
            if (earliestLoadedMillis > oldestQueryMillis) {
                generateChartDataAsync((TimeUtil.daysBetweenDays(day, todayDay) + 30L) * 86400000L, UsageStatisticsOfDayFragment::doNothing);
                return true;
            } else {
                return false;
            }
        } else {
            return !subject.hasValue();
        }
    }


    /**
     * Returns the stored subject if there is one. Otherwise it registers an empty pending subject
     * for generateChartData to fill when a load is still expected: no load has finished yet, or
     * older data exists and the day is not in the future.
     */
    public final synchronized BehaviorSubject<OptionalValue<List<UsageStatistics>>> getDayRecords(CalendarDay day) {
        BehaviorSubject<OptionalValue<List<UsageStatistics>>> subject = dayLoadSubjects.get(day);
        if (subject == null) {

            if (earliestLoadedMillis == Long.MAX_VALUE) {
                subject = BehaviorSubject.create();
                dayLoadSubjects.put(day, subject);
                return subject;
            }

            if (earliestLoadedMillis > oldestQueryMillis && day.getDate().getTime() <= nowMillis) {
                subject = BehaviorSubject.create();
                dayLoadSubjects.put(day, subject);
                return subject;
            }

            // No load can cover this day, so a fresh subject already holding an empty list is
            // returned. It is not stored, so each call builds a new one.
            return BehaviorSubject.createDefault(OptionalValue.ofNullable(Collections.EMPTY_LIST));
        } else {
            return subject;
        }
    }

    /**
     * One pager page: a chart over [startMillis, endMillis) with 7 day bars in week view or 24
     * hour bars in day view, plus the totals shown in the headline. columnIndex is the page
     * position, compared with weekIndex so that only the current page accepts taps.
     */
    public class UsageColumnView extends LinearLayout {

        public ChartView chartView;
        public List<ChartEntry> points;
        /**
         * Largest bar and per-metric maxima found by fill calls; only the fill loops raise them.
         * maxValue sets the vertical axis ceiling in bindChart.
         */
        public int maxValue;
        public long maxDuration;
        public int maxCount;
        public int maxUnlocks;
        public int todayIndex;
        /**
         * Totals and the number of days with data for this page, plus the same figures for the
         * week before; updateSummaryText divides them to get averages.
         */
        public long totalDuration, totalCount, totalUnlocks, dayCount;
        public long previousDuration, previousCount, previousUnlocks, previousDayCount;
        public long startMillis;
        public long endMillis;
        public int columnIndex;
        public ValueFormatter<AxisValueType.Horizontal.Bottom> axisFormatter = (f, nf) -> formatAxisLabel(f, nf);

        public UsageColumnView(Context context, long startMillis, long endMillis, int columnIndex) {
            super(context);
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            this.columnIndex = columnIndex;
            inflateView();
        }

        /**
         * A bar's x value is its day index within the week, mapped to a weekday name and wrapped
         * with the modulo.
         */
        public static CharSequence formatAxisLabel(float f, ChartContext nf) {
            String[] weekDayNames = UsageStatisticsOfDayActivity.weekDayNames;
            return weekDayNames[(int) f % weekDayNames.length];
        }

        /**
         * Runs when a pending day's subject emits; real values replace the placeholder zeros and
         * the chart is rebuilt.
         */
        private void onDataReady(OptionalValue<List<UsageStatistics>> usageO) {
            fillData(usageO, false);
            bindChart();
        }

        /**
         * Week view reads dayStatistics and ignores usageO. Day view splits usageO's records into
         * hours. With isSimple every bar is zero.
         */
        public final void fillData(OptionalValue<List<UsageStatistics>> usageO, boolean isSimple) {
            if (isShowInDay) {
                fillDayData(isSimple);
            } else {
                List<UsageStatistics> usage = usageO.orElseGet(UsageColumnView::emptyList);
                fillHourData(usage, isSimple);
            }
        }

        /**
         * One bar per day, (endMillis − startMillis) / 86400000 bars, which is 7 for a week page.
         * Bar height is unlocks, minutes (totalTime / 60000) or launches. Days missing from
         * dayStatistics count as 0 and do not raise dayCount.
         */
        public final void fillDayData(boolean isSimple) {
            List<ChartEntry> data = new ArrayList<>();
            List<ChartEntry> countData = new ArrayList<>(), unlockData = new ArrayList<>();
            totalDuration = 0;
            totalCount = 0;
            totalUnlocks = 0;
            dayCount = 0;
            previousDuration = 0;
            previousCount = 0;
            previousUnlocks = 0;
            previousDayCount = 0;
            for (int i = 0; i < (endMillis - startMillis) / 86400000L; i++) {
                CalendarDay day = CalendarDay.from(new Date(startMillis + i * 86400000L));
                UsageStat dayData;
                if (isSimple) {
                    dayData = new UsageStat();
                } else {
                    dayData = dayStatistics.get(day);
                }
                int time = dayData == null ? 0 : isShowUnlocks ? dayData.unlockCount : isShowDuration ? (int) (dayData.totalTime / 60000L) : dayData.launchCount;
                long totalTime = dayData == null ? 0 : dayData.totalTime;
                int totalActivate = dayData == null ? 0 : dayData.launchCount;
                int totalUnlock = dayData == null ? 0 : dayData.unlockCount;

                if (maxValue < time) {
                    maxValue = time;
                }
                if (maxDuration < totalTime) {
                    maxDuration = totalTime;
                }
                if (maxCount < totalActivate) {
                    maxCount = totalActivate;
                }
                if (maxUnlocks < totalUnlock) {
                    maxUnlocks = totalUnlock;
                }
                totalDuration += totalTime;
                totalCount += totalActivate;
                totalUnlocks += totalUnlock;
                if (dayData != null)
                    dayCount++;

                data.add(new FloatEntry(i, time));
                countData.add(new FloatEntry(i, totalActivate));
                unlockData.add(new FloatEntry(i, totalUnlock));
            }
            // Second pass over the same weekdays 604800000 ms (7 days) earlier, giving last week's
            // totals and its number of days with data.
            for (int i = 0; i < (endMillis - startMillis) / 86400000L; i++) {
                long lastWeekMillis = startMillis + i * 86400000L - 604800000L;
                CalendarDay lastWeekDay = CalendarDay.from(new Date(lastWeekMillis));
                UsageStat previousWeekDay;
                if (isSimple) {
                    previousWeekDay = new UsageStat(); // dummy data, 假数据
                } else {
                    previousWeekDay = dayStatistics.get(lastWeekDay);
                }
                long previousDuration = previousWeekDay == null ? 0 : previousWeekDay.totalTime;
                int previousCount = previousWeekDay == null ? 0 : previousWeekDay.launchCount;
                int previousUnlock = previousWeekDay == null ? 0 : previousWeekDay.unlockCount;
                UsageColumnView.this.previousDuration += previousDuration;
                UsageColumnView.this.previousCount += previousCount;
                UsageColumnView.this.previousUnlocks += previousUnlock;
                if (previousWeekDay != null)
                    previousDayCount++;

            }

            // Only the selected metric becomes the chart points; countData and unlockData are
            // built alongside it.
            this.points = data;
        }

        /**
         * Builds 24 bars from hourStatistics, keyed by hour start, after fillHourlyRecords splits
         * the day. The split is skipped for placeholder zeros. dayCount and the previous-week
         * totals are left as they are.
         */
        public final void fillHourData(List<UsageStatistics> usage, boolean isSimple) {
            List<ChartEntry> hourData = new ArrayList<>();
            totalDuration = 0;
            totalCount = 0;
            totalUnlocks = 0;

            CalendarDay day = CalendarDay.from(new Date(startMillis));
            if (!isSimple) {
                fillHourlyRecords(Collections.singletonList(day), usage);
            }
            for (int i = 0; i < (endMillis - startMillis) / 3600000L; i++) {
                long hourStart = startMillis + i * 3600000L;
                UsageStat hourStat;
                if (isSimple) {
                    hourStat = new UsageStat();
                } else {
                    hourStat = hourStatistics.get(hourStart);
                }

                int time = hourStat == null ? 0 : isShowUnlocks ? hourStat.unlockCount : isShowDuration ? (int) (hourStat.totalTime / 60000L) : hourStat.launchCount;
                long totalTime = hourStat == null ? 0 : hourStat.totalTime;
                int totalActivate = hourStat == null ? 0 : hourStat.launchCount;
                int totalUnlock = hourStat == null ? 0 : hourStat.unlockCount;

                if (maxValue < time) {
                    maxValue = time;
                }
                if (maxDuration < totalTime) {
                    maxDuration = totalTime;
                }
                if (maxCount < totalActivate) {
                    maxCount = totalActivate;
                }
                if (maxUnlocks < totalUnlock) {
                    maxUnlocks = totalUnlock;
                }
                totalDuration += totalTime;
                totalCount += totalActivate;
                totalUnlocks += totalUnlock;
                hourData.add(new FloatEntry(i, time));
            }
            // 末尾补一个24点的空数据
            hourData.add(new FloatEntry(24.0F, 0.0F));

            this.points = hourData;
        }

        public final void inflateView() {
            LayoutInflater.from(getActivity()).inflate(R.layout.item_usage_statistics_of_day_column, this, true);
            chartView = findViewById(R.id.chart_view);
        }

        /**
         * A pending day draws zero bars at once and redraws through onDataReady when its subject
         * emits; a loaded day is filled directly. bindChart runs in both cases, so the page always
         * has a chart.
         */
        public final void loadData() {
            CalendarDay day = CalendarDay.from(new Date(startMillis));
            if (isDayLoading(day)) {
                fillData(OptionalValue.ofNullable(Collections.EMPTY_LIST), true);
                UsageColumnView thisView = UsageColumnView.this;
                getDayRecords(day)
                        .compose(RxUtils.observableIoMainTransformer())
                        .subscribe(RxUtils.createOnNext(o -> thisView.onDataReady(o)));
            } else {
                OptionalValue<List<UsageStatistics>> usageO = getDayRecords(day).getValue();
                fillData(usageO, false);
            }
            bindChart();
        }

        public static List emptyList() {
            return new ArrayList<>();
        }

        /**
         * Builds the label shown when a bar is tapped. The unit text is prefixed only for series 0
         * at today's x. Counts print as "N次". In week view minutes print as hours and minutes, so
         * 135 gives "2时15分"; in day view they print as plain minutes.
         */
        public class MarkerFormatter implements Function2<ChartSelection.EntryModel, Integer, String> {
            public String unit;
            public boolean hasToday;
            public int today;

            public MarkerFormatter(String unit, boolean hasToday, int today) {
                if (TextUtils.isEmpty(unit)) {
                    unit = "";
                }
                this.unit = unit;
                this.hasToday = hasToday;
                this.today = today;
            }

            @Override
            public String invoke(ChartSelection.EntryModel point, Integer seriesIndex) {
                float value = point.getEntry().getY();
                String markerText = hasToday && seriesIndex.intValue() == 0 && point.getEntry().getX() == today ? unit : "";
                if (isShowUnlocks || !isShowDuration) {
                    markerText += String.format("%.0f次", value);
                } else {
                    if (isShowInDay) {
                        int hour = (int) (value / 60.0F);
                        markerText += String.format("%d时%d分", hour, (int) ((value - hour * 60)));
                    } else {
                        markerText += String.format("%.0f分钟", value);
                    }
                }
                return markerText;
            }
        }

        /**
         * Installs the points with zoom and scrolling switched off. Week view uses segmented day
         * slots with weekday labels; day view spreads the hours across the full width with 24 dp
         * padding on each side and labels them "N点".
         */
        public final void bindChart() {
            EntryProducer chartModelProducer = new EntryProducer(CollectionUtil.arrayListOf(new List[]{points}), BackgroundExecutor.get(), new ChartDataSet());
            chartView.setEntryProducer(chartModelProducer);
            chartView.setZoomEnabled(false);
            chartView.setChartScrollSpec(new ChartScrollSpec<>(false
                    , ChartScrollMode.Start
                    , ScrollBounds.Companion.never()
                    , new AccelerateDecelerateInterpolator(), 500L));

            if (isShowInDay) {
                ((BottomAxis) chartView.getBottomAxis()).setGuideline(null);
                ((BottomAxis) chartView.getBottomAxis()).setItemPlacer(
                        AxisLabelCount.Companion.create(1, 0, false)
                );
                ((BottomAxis) chartView.getBottomAxis()).setValueFormatter(axisFormatter);
                chartView.setHorizontalLayout(HorizontalLayout.Segmented.INSTANCE);
            } else {
                ((BottomAxis) chartView.getBottomAxis()).setGuideline(null);
                ((BottomAxis) chartView.getBottomAxis()).setItemPlacer(
                        AxisLabelCount.Companion.create(4, 0, false)
                );
                ((BottomAxis) chartView.getBottomAxis()).setValueFormatter(new ValueFormatter() {
                    @NonNull
                    @Override
                    public CharSequence format(float v, @NonNull ChartContext nf) {
                        return String.format("%.0f点", v);
                    }
                });
                chartView.setHorizontalLayout(new HorizontalLayout.FullWidth(DensityUtil.dp2px(24.0F), DensityUtil.dp2px(24.0F)));
            }

            //修改图标边界
            int labelCount;
            // The duration ceiling is in minutes. In week view, above 900 it rounds up in 3-hour
            // steps: 1000 → 333 / 60 = 5.55 → 6 steps → 1080. 721–900 uses 2-hour steps (800 → 7
            // steps → 840), 361–720 uses 90 minutes (500 → 6 → 540), 5–360 uses 60 (200 → 4 →
            // 240), and up to 4 uses 30. Day view fixes 60 minutes with 6 labels.
            if (!isShowUnlocks && isShowDuration) {
                int maxAxisValue = 60;
                if (isShowInDay) {
                    if (maxValue > 900) {
                        labelCount = (int) Math.ceil(maxValue / 3 / 60.0F);
                        maxAxisValue = labelCount * 3 * 60;
                    } else if (maxValue <= 720) {
                        if (maxValue > 360) {
                            labelCount = (int) Math.ceil(maxValue / 90.0F);
                            maxAxisValue = labelCount * 90;
                        } else if (maxValue > 4) {
                            labelCount = (int) Math.ceil(maxValue / 60.0F);
                            maxAxisValue = labelCount * 60;
                        } else {
                            labelCount = (int) Math.ceil(maxValue / 30.0F);
                            maxAxisValue = labelCount * 30;
                        }
                    } else {
                        labelCount = (int) Math.ceil(maxValue / 2 / 60.0F);
                        maxAxisValue = labelCount * 2 * 60;
                    }
                } else {
                    labelCount = 6;
                }
                chartView.getChart().setAxisValuesOverrider(ChartRange.Companion.fixed(null,
                        null,
                        0.0F,
                        maxAxisValue * 1.0F));
            } else {
                // Counts round up in steps of 50, 30, 20, 15 or 10 depending on size. 180 launches
                // gives 6 steps of 30 and a ceiling of 180, and 0 gives a ceiling of 0.
                int maxAxisValue;
                if (maxValue > 250) {
                    labelCount = (int) Math.ceil(maxValue / 50.0F);
                    maxAxisValue = labelCount * 50;
                } else if (maxValue > 150) {
                    labelCount = (int) Math.ceil(maxValue / 30.0F);
                    maxAxisValue = labelCount * 30;
                } else if (maxValue > 100) {
                    labelCount = (int) Math.ceil(maxValue / 20.0F);
                    maxAxisValue = labelCount * 20;
                } else if (maxValue > 60) {
                    labelCount = (int) Math.ceil(maxValue / 15.0F);
                    maxAxisValue = labelCount * 15;
                } else {
                    labelCount = (int) Math.ceil(maxValue / 10.0F);
                    maxAxisValue = labelCount * 10;
                }
                chartView.getChart().setAxisValuesOverrider(ChartRange.Companion.fixed(null,
                        null,
                        0.0F,
                        maxAxisValue * 1.0F));
            }
            ((StartAxis) chartView.getStartAxis()).setGuideline(null);
            ((StartAxis) chartView.getStartAxis()).setItemPlacer(AxisItemPlacer.Companion.create(labelCount + 1, labelCount, false));
            ((StartAxis) chartView.getStartAxis()).setValueFormatter(new ValueFormatter() {
                @NonNull
                @Override
                public CharSequence format(float v, @NonNull ChartContext nf) {
                    // Axis labels follow the metric: counts as "N次", week-view minutes as hours
                    // with one decimal (90 → "1.5时"), day-view minutes as "N分".
                    if (isShowUnlocks || !isShowDuration)
                        return String.format("%.0f次", v);
                    if (isShowInDay) {
                        return String.format("%.1f时", v / 60.0F);
                    } else {
                        return String.format("%.0f分", v);
                    }
                }
            });

            ChartMarker marker = ChartMarkerHelper.createMarker();
            chartView.setMarker(marker);
            chartView.setSelectMarkOnlyOnTap(true);
            // todayIndex is today's bar in week view; now 2.5 days after startMillis gives 2. It
            // is -1 otherwise, which includes every day page.
            boolean hasToday = isShowInDay && nowMillis <= endMillis && nowMillis >= startMillis;
            if (hasToday) {
                todayIndex = (int) ((nowMillis - startMillis) / 86400000L);
            } else {
                todayIndex = -1;
            }
            marker.setLabelFormatter(new MarkerAdapter(
                    new MarkerFormatter("今天", hasToday, todayIndex)));

            // Taps on any page other than the current one are ignored. An empty selection sets
            // selectedIndex to -1, which shows the whole period.
            chartView.setChartClickListener(new ChartClickListener() {
                @Override
                public void onChartClick(@Nullable ChartSelection highlight, @Nullable List<ChartSelection.EntryModel> list) {
                    if (columnIndex != weekIndex) {
                        return;
                    }

                    int index = CollectionUtil.isEmpty(list) ? -1 : (int) (list.get(0).getEntry().getX());
                    selectedIndex = index;
                    highlightSelected(index);
                }
            });
        }

        /**
         * Week view shows the total, the daily average over days with data and last week's
         * average, and draws a threshold line at the average when it is above 0. For example, 1260
         * minutes over 7 days gives 180 a day. A total below one unit per day is shown as "less
         * than 1".
         */
        public final void updateSummaryText() {
            if (isShowInDay) {
                usageAverage.setVisibility(View.VISIBLE);
                int dayAverage;
                if (isShowUnlocks) {
                    dayAverage = (int) (totalUnlocks / dayCount);
                    int previousDayAverage = (int) (previousUnlocks / previousDayCount);
                    usageTitle.setText(totalUnlocks + "次");
                    String tip = totalUnlocks < dayCount ? "日均解锁不足1次" : "日均解锁 " + dayAverage + "次";
                    tip += previousUnlocks < previousDayCount ? "，上周日均解锁不足1次" : "，上周日均解锁 " + previousDayAverage + "次";
                    usageAverage.setText(tip);
                } else if (isShowDuration) {
                    String tip;
                    if (totalDuration < 60000L) {
                        usageTitle.setText("小于1分钟");
                        tip = "日均小于1分钟";
                        dayAverage = 0;
                    } else {
                        dayAverage = (int) (totalDuration / 60000L / dayCount);
                        usageTitle.setText(TimeUtil.formatDurationChinese((int) (totalDuration / 60000L)));
                        tip = "日均使用 " + TimeUtil.formatDurationChinese(dayAverage);
                    }
                    // The previous-week average uses previousDayCount, the number of last week's
                    // days that had statistics.
                    tip += previousDuration < 60000L ?
                            "，上周日均小于1分钟" :
                            ("，上周日均使用 " + TimeUtil.formatDurationChinese((int) (previousDuration / 60000L / previousDayCount)));
                    usageAverage.setText(tip);
                } else {
                    dayAverage = (int) (totalCount / dayCount);
                    int previousDayAverage = (int) (previousCount / previousDayCount);
                    usageTitle.setText(totalCount + "次");
                    String tip = totalCount < dayCount ? "日均启动APP不足1次" : "日均启动APP " + dayAverage + "次";
                    tip += previousCount < previousDayCount ? "，上周日均启动APP不足1次" : "，上周日均启动APP " + previousDayAverage + "次";
                    usageAverage.setText(tip);
                }
                timeTitle.setText(formatDate(startMillis) + " - " + formatDate(endMillis - 1L));

                if (dayAverage > 0) {
                    chartView.getChart().addDecoration(ChartMarkerHelper.createThresholdLine(dayAverage));
                    chartView.postInvalidate();
                } else {
                    chartView.getChart().clearDecorations();
                    chartView.postInvalidate();
                }
            } else {
                // Day view shows only the day's total; the average text is hidden but keeps its
                // space, and any threshold line is removed.
                usageAverage.setVisibility(View.INVISIBLE);
                chartView.getChart().clearDecorations();
                if (isShowUnlocks) {
                    usageTitle.setText("解锁 " + totalUnlocks + "次");
                } else if (isShowDuration) {
                    if (totalDuration < 60000L) {
                        usageTitle.setText("小于1分钟");
                    } else {
                        usageTitle.setText(TimeUtil.formatDurationChinese((int) (totalDuration / 60000L)));
                    }
                } else {
                    usageTitle.setText("启动APP " + totalCount + "次");
                }
                timeTitle.setText(formatDate(startMillis));
            }

            // In week view the whole-week button appears only while a day is selected, and
            // back-to-today is hidden only when today itself is the selected day. In day view
            // back-to-today appears on every page except today's.
            if (isShowInDay) {
                showWeekText.setText("整周");
                if (selectedIndex != -1) {
                    showWeekLayout.setVisibility(View.VISIBLE);
                    if (todayIndex == -1 || todayIndex != selectedIndex) {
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
                if (selectedIndex != -1) {
                    showWeekLayout.setVisibility(View.VISIBLE);
                } else {
                    showWeekLayout.setVisibility(View.GONE);
                }
                if (todayStartMillis != startMillis) {
                    backTodayLayout.setVisibility(View.VISIBLE);
                } else {
                    backTodayLayout.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Moves the marker to bar index, or clears it for -1. After 150 ms it refreshes the detail
         * list: the whole week or the chosen day in week view, or the chosen hour of selectedDay
         * in day view.
         */
        public final void highlightSelected(int index) {

            //设置高亮index
            if (index != -1) {
                chartView.setSelectedX(Float.valueOf(index * 1.0f));
            } else {
                chartView.hideMarker();
                chartView.setSelectedX(null);
                chartView.setSelectedX(null);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowInDay) {
                        if (index == -1) {
                            CalendarDay day = CalendarDay.from(new Date(startMillis));
                            showDaysList(TimeUtil.getWeekOf(day));
                        } else {
                            CalendarDay day = CalendarDay.from(new Date(startMillis + index * 86400000L));
                            showDaysOfDay(day, hourOffset);
                        }
                    } else {
                        // selectedDay defaults to this page's day, and the bar index is passed as
                        // hourOffset.
                        if (selectedDay == null) {
                            selectedDay = CalendarDay.from(new Date(startMillis));
                        }
                        showDaysOfDay(selectedDay, index);
                    }
                }
            }, 150);
        }
    }

    /**
     * Pages are numbered from the epoch: weeks in week view and days in day view. A position
     * therefore converts to time by multiplication, and the page count reaches the current week or
     * today. columnViews holds only the pages that are currently instantiated.
     */
    public class UsageWeekColumnAdapter extends PagerAdapter {
        public HashMap<Integer, UsageColumnView> columnViews = new HashMap<>();

        @Override
        public int getCount() {
            if (isShowInDay) {
                List<CalendarDay> days = TimeUtil.getWeekOf(todayDay);
                // A current week ending near day 19002 gives ceil(2714.57) = 2715 pages, with 2714
                // as the last index.
                return (int) Math.ceil(days.get(days.size() - 1).getDate().getTime() / 7.0 / 8.64E07);
            } else {
                // ceil(todayMillis / 86400000) plus one extra page for today.
                return (int) Math.ceil(todayDay.getDate().getTime() * 1.0 / 8.64E07) + 1;//当前日期占一天
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            UsageColumnView columnView;
            if (isShowInDay) {
                //周视图
                List<CalendarDay> days = TimeUtil.getWeekOf(new CalendarDay(new Date(position * 7 * 86400000L)));
                long startMillis = days.get(0).getDate().getTime();
                long endMillis = days.get(days.size() - 1).getDate().getTime() + 86400000L;
                columnView = new UsageColumnView(getActivity(), startMillis, endMillis, position);
                columnView.loadData();
                // The current page is highlighted as it is built, so the selection carries over
                // when the adapter is swapped.
                if (weekIndex == position) {
                    columnView.highlightSelected(selectedIndex);
                }
            } else {
                //日视图
                long dayStartMillis = new CalendarDay(new Date(position * 86400000L)).getDate().getTime();
                columnView = new UsageColumnView(getActivity(), dayStartMillis, dayStartMillis + 86400000L, position);
                columnView.loadData();
                if (weekIndex == position) {
                    columnView.highlightSelected(selectedIndex);
                }
            }
            container.addView(columnView);
            columnViews.put(position, columnView);
            return columnView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the entry makes lookups by position return null for destroyed pages, which
            // every caller checks.
            columnViews.remove(position);
            container.removeView((View) object);
        }
    }
}
