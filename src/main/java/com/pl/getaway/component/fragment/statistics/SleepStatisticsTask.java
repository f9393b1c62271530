/*
 * Loads sleep statistics in two phases that share the task's fields. runInBackground picks the
 * owner's sleep records that start or end inside the selected range, sorts them, stores the usage
 * statistics for the range on the owner and sums the time spent in whitelisted apps. onPostExecute
 * then adds cards in a fixed order: it sets the click listener, adds the fragment's five summary
 * cards, then a whitelist card, a spacer, the trend card, a time-table card and a second spacer,
 * and finally hides the loading bar. Both phases return early when the owner reports that its data
 * is not ready.
 */
package com.pl.getaway.component.fragment.statistics;

import android.graphics.Color;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.BackgroundTask;
import app.shared.CollectionUtil;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.TimelineStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 睡眠统计
 */
public class SleepStatisticsTask extends BackgroundTask {

    public final SleepJobStatisticsFragment owner;

    public SleepStatisticsTask(SleepJobStatisticsFragment owner){
        this.owner = owner;
    }

    /**
     * Holds milliseconds summed in the background; onPostExecute overwrites it with the value in
     * minutes.
     */
    public long totalSleepMillis = 0;
    /**
     * Every sleep record that touches the range, sorted; the click listener and the trend and
     * time-table views read it.
     */
    public List<PunishStatisticsSaver> allRecords = new ArrayList<>();
    /**
     * Records that began before the range but end inside it.
     */
    public List<PunishStatisticsSaver> endingRecords = new ArrayList<>();
    /**
     * Records that begin inside the range, whatever their end time.
     */
    public List<PunishStatisticsSaver> startingRecords = new ArrayList<>();

    @Override
    public void onPreExecute() {}

    @Override
    public Object runInBackground(Object[] objects) {
        if(owner.isDataNotReady())
            return null;

        long startTimeMillis = owner.selectedDays.get(0).getDate().getTime();
        long endTimeMillis = owner.selectedDays.get(owner.selectedDays.size() - 1).getDate().getTime() + 86400000L;
        // Logs the first and last selected day as an analytics event.
        Analytics.logEvent("value_usage_dates",String.valueOf(owner.selectedDays.get(0)) + "____" +    owner.selectedDays.get(owner.selectedDays.size() - 1));
        int size = owner.punishSavers.size();
        for (int i = 0; i < size; i++) {
            PunishStatisticsSaver punishSaver = owner.punishSavers.get(i);
            if (!punishSaver.getType().equals("statistics_type_sleep"))
                continue;// 只统计sleep
            long punishStartTime = punishSaver.getStartTimeMillis();
            long punishEndTime = punishStartTime + punishSaver.getPunishTimeMillis();
            // Both bounds are inclusive, and the start test runs first, so a record that lies
            // wholly inside the range goes only to startingRecords. A record that starts before
            // the range and ends after it goes to neither list.
            if (punishStartTime >= startTimeMillis && punishStartTime <= endTimeMillis) {
                allRecords.add(punishSaver);
                startingRecords.add(punishSaver);
            } else if (punishEndTime >= startTimeMillis && punishEndTime <= endTimeMillis) {
                allRecords.add(punishSaver);
                endingRecords.add(punishSaver);
            }
        }

        // Orders the records by date and breaks ties by time.
        Collections.sort(allRecords, new Comparator<PunishStatisticsSaver>() {
            @Override
            public int compare(PunishStatisticsSaver o1, PunishStatisticsSaver o2) {
                int compare = o1.getDate().compareTo(o2.getDate());
                return compare == 0 ? (int)(o1.getTime() - o2.getTime()) : compare;
            }
        });

        // Stored on the owner so the time-table colouring in onPostExecute can use the same usage
        // records.
        owner.statisticsSavers = StatisticsQuery.queryBetween(startTimeMillis, endTimeMillis);
        // When no usage is found, two zero-duration normal_use entries are added: one at the start
        // of today's date and one at the current synced time.
        if (CollectionUtil.isEmpty(owner.statisticsSavers)) {
            //在后面加入一个0的记录
            owner.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()),
                    TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()),
                    0, owner.getActivity().getPackageName(), false, "normal_use", false));
            //在后面加入一个0的记录
            owner.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.getSyncedTimeMillis(),
                    TimeUtil.getSyncedTimeMillis(), 0, owner.getActivity().getPackageName(),
                    false, "normal_use", false));
        }

        int size1 = owner.statisticsSavers.size();
        for (int i = 0; i < size1; i++) {// 统计白名单使用时间
            UsageStatistics usageStatistics = owner.statisticsSavers.get(i);
            String state = usageStatistics.getState();
            // Only entries in the sleep_white state count toward whitelisted use during sleep.
            if (state.equals("sleep_white")) {		// 使用白名单
                long durTime = usageStatistics.getDuringTime();
                totalSleepMillis += durTime;
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        if(owner.isDataNotReady())
            return;

        // Must be assigned before addCards, because buildStatisticCards attaches
        // owner.clickListener to each card it creates.
        owner.clickListener = new SleepStatisticsClickListener(this);
        // for sleep list

        SleepJobStatisticsFragment.addCards(owner, endingRecords, startingRecords);

        // for white list app usage

        totalSleepMillis = Math.round(totalSleepMillis / 60000);

        // Shows whitelisted usage in minutes and uses the blue background, which sets it apart
        // from the green sleep count card.
        ItemStatisticsCard itemStatisticsCard = new ItemStatisticsCard(owner.getActivity());
        itemStatisticsCard.setTitle(owner.whiteListPlayTimeLabel);
        itemStatisticsCard.setValue(JobStatisticsFragment.formatDuration((int) totalSleepMillis));
        itemStatisticsCard.setCardBackgroundColor(owner.getResources().getColor(R.color.usage_blue_bg));
        itemStatisticsCard.setValueTextColor(owner.getActivity().getResources().getColor(R.color.text_color_import));
        itemStatisticsCard.setOnClickListener(owner.clickListener);
        owner.cardAdapter.addCard(itemStatisticsCard);

        // 空格行
        owner.cardAdapter.addCard(new ItemStatisticsEmptyCard(owner.getActivity()));
        // The trend comes from the same sorted records that the click listener passes on.
        owner.showJobTagTrend(allRecords);
        owner.cardAdapter.addCard(owner.jobTagTrendCard);

        // timetable

        TimeTableStatisticsCard sleepTimeTableStatisticsCard = new TimeTableStatisticsCard(owner.getActivity());
        sleepTimeTableStatisticsCard.setSampleColor(Color.parseColor("#7B1FA2"));
        sleepTimeTableStatisticsCard.setTitle("睡眠统计时间块");

        // Same range as in runInBackground: from the first selected day to 24 hours after the
        // last.
        long startMillis = owner.selectedDays.get(0).getDate().getTime();
        long endMillis = owner.selectedDays.get(owner.selectedDays.size() - 1).getDate().getTime() + 86400000L;
        // Each mode sizes the grid so its cells cover the range. Mode 1 has 24 rows of 12
        // five-minute cells, which is 288 cells or one day. Mode 2 has 14 rows of 24 thirty-minute
        // cells, which is 336 cells or seven days. Any other mode leaves the grid without a size
        // or colours.
        if (owner.dateMode == 1) {
            sleepTimeTableStatisticsCard.setSampleDesc("每一格代表5分钟，颜色越深，说明其中睡眠占的比例越大");
            sleepTimeTableStatisticsCard.setTableSize(24, 12);
            sleepTimeTableStatisticsCard.setTextArray(owner.getResources().getTextArray(R.array.time_table_title_dayly_24));
            sleepTimeTableStatisticsCard.setTimeTableItemColor(TimelineStats.sleepColors(startMillis, endMillis, 5 * 60 * 1000,
                    Color.parseColor("#7B1FA2"),
                    owner.getResources().getColor(R.color.divider), allRecords, owner.statisticsSavers));
        } else if (owner.dateMode == 2) {
            sleepTimeTableStatisticsCard.setSampleDesc("每一格代表30分钟，颜色越深，说明其中睡眠占的比例越大");
            sleepTimeTableStatisticsCard.setTableSize(14, 24);
            sleepTimeTableStatisticsCard.setTextArray(owner.getResources().getTextArray(R.array.time_table_title_weekly));
            sleepTimeTableStatisticsCard.setTimeTableItemColor(TimelineStats.sleepColors(startMillis, endMillis, 30 * 60 * 1000,
                    Color.parseColor("#7B1FA2"),
                    owner.getResources().getColor(R.color.divider), allRecords, owner.statisticsSavers));
        } else if (owner.dateMode == 3) {
            sleepTimeTableStatisticsCard.setSampleDesc("每一格代表60分钟，颜色越深，说明其中睡眠占的比例越大");
            // Mode 3 uses one row per selected day with 24 hourly cells, and each row is labelled
            // with that day's getDay value.
            sleepTimeTableStatisticsCard.setTableSize(owner.selectedDays.size(), 24);
            CharSequence[] textArray = new CharSequence[owner.selectedDays.size()];
            for (int i = 0; i < owner.selectedDays.size(); i++) {
                textArray[i] = owner.selectedDays.get(i).getDay() + "";
            }
            sleepTimeTableStatisticsCard.setTextArray(textArray);
            sleepTimeTableStatisticsCard.setTimeTableItemColor(TimelineStats.sleepColors(startMillis, endMillis, 3600000,
                    Color.parseColor("#7B1FA2"),
                    owner.getResources().getColor(R.color.divider), allRecords, owner.statisticsSavers));
        }
        // The second legend entry is transparent and stands for slots with little or no sleep, or
        // with mostly whitelisted use.
        sleepTimeTableStatisticsCard.setSampleColor2(Color.TRANSPARENT);
        sleepTimeTableStatisticsCard.setSampleDesc2("颜色越浅，说明没有睡眠、或者使用白名单的比例越大");
        owner.cardAdapter.addCard(sleepTimeTableStatisticsCard);

        owner.cardAdapter.addCard(new ItemStatisticsEmptyCard(owner.getActivity()));
        // 设置header数目
        owner.spanSizeLookup.setHeaderCount(7);

        // Hidden only after every card has been added.
        owner.loadingBar.hide();
        owner.showGuideIfNeeded();
    }
}
