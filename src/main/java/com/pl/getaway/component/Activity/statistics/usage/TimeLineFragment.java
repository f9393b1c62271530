/*
 * Shows one day of app usage and punishment records on a UsageTimeLineLayout. Every load goes
 * through updateSelectedDays: opening the view selects today, and the date picker, the data-source
 * dialog and RefreshEvent3 events call it again with the chosen or current day. It builds the day
 * label and runs loadDayData in an Rx chain that leaves its results in the usageRecords and
 * punishRecords fields; onDataLoaded then binds those fields to the layout. A new load disposes
 * the previous subscription, and refresh events are received only between onResume and onPause.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.databinding.ActivityTimeLineBinding;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.disposables.Disposable;
import de.greenrobot.event.EventBus;
import app.shared.LoadingDialog;
import app.shared.AppDatabase;
import app.shared.BiConsumer;
import app.shared.CollectionUtil;
import io.reactivex.Observable;
import app.shared.RefreshEvent3;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class TimeLineFragment extends BaseSimpleModeFragment {

    public ActivityTimeLineBinding binding;

    /**
     * Loading works on exactly one day; any other size only shows an error toast.
     */
    public List<CalendarDay> selectedDays;
    public List<UsageStatistics> usageRecords;
    public List<PunishStatisticsSaver> punishRecords;
    public Handler uiHandler = new Handler();
    /**
     * Subscription of the load in progress, saved through the third callback given to
     * createWithErrorMessage. It is disposed before the next load starts, so an older result
     * cannot bind over a newer one.
     */
    public Disposable disposable4;
    public LoadingDialog loadingDialog;
    /**
     * Data source code passed to StatisticsQuery for every query; it starts at 3 and changes only
     * through the data-source dialog.
     */
    public int dataSource = 3;
    public UsageTimeLineLayout timeLineLayout;

    /**
     * Holds the today string, or the year, month and day joined with the three unit strings below,
     * which onCreateView fills before the first load.
     */
    public String dateLabel;
    public String yearUnit;
    public String monthUnit;
    public String dateUnit;

    @Override
    public String getTitle() {
        return getString(R.string.usage_time_line);
    }

    @Override
    public void setupMenu(Toolbar toolBar) {
        toolBar.inflateMenu(R.menu.usage_time_linestatistics);
        BaseActivity.tintToolbar(getActivity(), toolBar);
    }

    /**
     * 显示日历, 让用户选择某一天去显示统计
     */
    public final void showDatePicker() {
        // The picker opens on today. The chosen day is wrapped in a one-element list and loaded
        // 300 ms later through uiHandler, not inside the callback itself.
        DialogUtil.showDatePicker(((BaseActivity) getActivity()), CalendarDay.today(), new DialogUtil.DateListener() {
            @Override
            public void onDateSelected(CalendarDay date) {
                List<CalendarDay> days = new ArrayList<>();
                days.add(date);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSelectedDays(days);
                    }
                }, 300);
            }
        });
    }

    /**
     * days must be non-null. It becomes selectedDays, so later refreshes and data-source changes
     * reload the same day.
     */
    public final void updateSelectedDays(List<CalendarDay> days) {
        selectedDays = days;

        // 如果不是选择了一天, 不支持这样的分析
        if (days.size() == 1) {
            // 更新选择的标签
            if (CalendarDay.today().equals(days.get(0))) {
                dateLabel = getString(R.string.today);
            } else {
                // The +1 turns CalendarDay's month index into the shown month number: year Y,
                // month index 2 and day 5 give Y, year unit, 3, month unit, 5, date unit.
                dateLabel = days.get(0).getYear() + yearUnit
                        +
                        (days.get(0).getMonth() + 1) + monthUnit
                        +
                        days.get(0).getDay() + dateUnit;
            }

            // Prepared on the calling thread, before the query below uses the same data source.
            StatisticsQuery.prepareQuery(dataSource);

            // Created once and reused across loads; onDataLoaded and onDataLoadError both dismiss
            // it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setMessage("加载数据中~");


            if (disposable4 != null && !disposable4.isDisposed()) {
                disposable4.dispose();
            }
            // The callable's empty string only signals completion. Its real results are the fields
            // it sets, which onDataLoaded then reads, and a thrown exception goes to
            // onDataLoadError.
            Observable.fromCallable(() -> loadDayData(days))
                    .compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createWithErrorMessage(
                            s -> onDataLoaded(days, s),
                            this::onDataLoadError,
                            new BiConsumer<Disposable, String>() {
                                @Override
                                public void call(Disposable disposable, String s) {
                                    TimeLineFragment.this.disposable4 = disposable;
                                }
                            }
                    ));


        } else {
            ToastUtil2.showToast(R.string.error_please_restart);
        }
    }


    /**
     * Returns today's records plus those of yesterday that are still running at toDayStart. A
     * record ends at its start plus punish time plus rest punish time, minus skip_time when it was
     * skipped. A record starting 60 min before toDayStart with 30 min punish and 60 min rest ends
     * 30 min into today and is kept. With skipped set and 45 min skip_time, it ends 15 min before
     * today and is dropped. When lastDayRecords is empty, todayRecords itself is returned;
     * otherwise todayRecords must be non-null.
     */
    public static List<PunishStatisticsSaver> mergeRecords(long toDayStart, List<PunishStatisticsSaver> todayRecords, List<PunishStatisticsSaver> lastDayRecords) {
        if (CollectionUtil.isEmpty(lastDayRecords))
            return todayRecords;
        // The extra capacity is only a sizing hint for the list.
        List<PunishStatisticsSaver> result = new ArrayList<>(todayRecords.size() + 3 /* don't care */);
        // 昨天没跨到今天的先忽略
        for (int i = 0; i < lastDayRecords.size(); i++) {
            PunishStatisticsSaver statisticsSaver = lastDayRecords.get(i);
            long endTime = statisticsSaver.getStartTimeMillis();
            if (statisticsSaver.getSkiped())
                endTime += statisticsSaver.getPunishTimeMillis() + statisticsSaver.getRestPunishTimeMillis() - statisticsSaver.getSkip_time();
            else
                endTime += statisticsSaver.getPunishTimeMillis() + statisticsSaver.getRestPunishTimeMillis();
            // A record ending exactly at toDayStart still counts as reaching today.
            if (endTime >= toDayStart) {
                result.add(statisticsSaver);
            }
        }
        // 处理今天自己的
        result.addAll(todayRecords);
        return result;
    }


    /**
     * Stores the dialog's choice and reloads the current day from the new source.
     */
    private void onDataSourceChanged(Integer dataSource) {
        this.dataSource = dataSource;
        updateSelectedDays(selectedDays);
    }

    /**
     * The chosen day's Date in millis is the day start. The previous day is found by subtracting a
     * fixed 86,400,000 ms, and usage is queried over the 24 h that follow the start.
     */
    private String loadDayData(List<CalendarDay> days) throws Exception {
        // 查询有无惩罚数据
        String dayStartTime = TimeUtil.formatDate(days.get(0).getDate().getTime());
        List<PunishStatisticsSaver> todayRecord = PunishStatisticsSaver.getDataOfADay(dayStartTime);
        String lastDayTime = TimeUtil.formatDate(days.get(0).getDate().getTime() - 24 * 60 * 60 * 1000);
        List<PunishStatisticsSaver> lastDayRecord = PunishStatisticsSaver.getDataOfADay(lastDayTime);
        punishRecords = mergeRecords(days.get(0).getDate().getTime(), todayRecord, lastDayRecord);
        // 查询有无使用记录
        usageRecords = StatisticsQuery.queryUsages(days.get(0).getDate().getTime(), days.get(0).getDate().getTime() + 24 * 60 * 60 * 1000, dataSource);
        // When there is no usage, two zero-length records under this app's own package name are
        // added, one at the day start and one at start plus 24 h, so the layout still receives
        // entries at both ends of the day.
        if (CollectionUtil.isEmpty(usageRecords)) {
            usageRecords = new ArrayList<>();
            usageRecords.add(
                    new UsageStatistics(0L, days.get(0).getDate().getTime(), days.get(0).getDate().getTime()
                            , 0L
                            , GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
            usageRecords.add(new UsageStatistics(0L, days.get(0).getDate().getTime() + 24 * 60 * 60 * 1000, days.get(0).getDate().getTime() + 24 * 60 * 60 * 1000
                    , 0L
                    , GetAwayApplication.getInstance().getPackageName(), false, "normal_use", false));
        }

        return "";
    }

    /**
     * Runs after each successful load and calls onTaskCompleted every time, not only on the first
     * load.
     */
    private void onDataLoaded(List<CalendarDay> days, String s) {
        timeLineLayout = binding.usageTimeLine;
        timeLineLayout.bindDay(days.get(0), dateLabel, usageRecords, punishRecords, dataSource);
        loadingDialog.dismiss();
        GuideTaskRegistry.onTaskCompleted("learn_to_use_check_time_line");
    }

    private void onDataLoadError(Throwable e) {
        ToastUtil2.showToast(R.string.error_please_restart);
        loadingDialog.dismiss();
    }

    /**
     * The binding is inflated once and kept across view recreations. Its root is removed from any
     * old parent before being returned, because a view can have only one parent.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showMainMenu = false;
        showBackButton = true;
        if (binding == null) {
            binding = ActivityTimeLineBinding.inflate(inflater, container, false);
            timeLineLayout = binding.usageTimeLine;
            setupToolbar(binding.getRoot());
        }
        if ((ViewGroup) binding.getRoot().getParent() != null)
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        AppDatabase.ensureInit();
        // Init Common String
        yearUnit = getString(R.string.unit_year);
        monthUnit = getString(R.string.unit_month);
        dateUnit = getString(R.string.unit_date);
        getString(R.string.today);
        // Init Date Options
        selectedDays = new ArrayList<>();
        selectedDays.add(CalendarDay.today());
        //打开今天
        updateSelectedDays(selectedDays);
        return binding.getRoot();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; a non-null
     * event reloads the current selection.
     */
    public void onEventMainThread(RefreshEvent3 refreshEvent) {
        if (refreshEvent == null)
            return;
        updateSelectedDays(selectedDays);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.choose_date) {
            showDatePicker();
        } else if (itemId == R.id.export) {
            timeLineLayout.exportTimeLine();
        } else if (itemId == R.id.choose_data_source) {
            StatisticsQuery.showDataSourceDialog(((BaseActivity) getActivity()), dataSource, true, this::onDataSourceChanged);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Registration follows the resumed state: onResume registers and onPause unregisters, so
     * events arrive only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
