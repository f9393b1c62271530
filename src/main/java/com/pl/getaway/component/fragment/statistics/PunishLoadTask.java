/*
 * Background loader for the supervision statistics screen. Its background step takes the selected
 * day range from the fragment, keeps the fragment's punish records that fall inside that range in
 * time order, queries usage entries for the range into the fragment, and sums the monitor totals
 * into this task's fields. Its post-execute step hands those results to the fragment to build the
 * summary cards, then adds its own card, a job-tag trend and a time table whose grid depends on
 * the date mode, and finally hides the loading bar.
 */
package com.pl.getaway.component.fragment.statistics;

import android.graphics.Color;

import com.pl.getaway.db.MonitorStatisticsSaver;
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

public class PunishLoadTask extends BackgroundTask {
    public final PunishJobStatisticsFragment fragment;
    /**
     * Totals in milliseconds, filled by runInBackground and read by onPostExecute; onPostExecute
     * converts punishWhiteListPlayTime to minutes in place.
     */
    public long monitorTime = 0L;
    public long playTime = 0L;
    public long monitorWhiteListPlayTime = 0L;
    public long punishWhiteListPlayTime = 0L;
    /**
     * Filtered and sorted punish records for the range; the card click listener passes this same
     * list to the fragment callback.
     */
    public List<PunishStatisticsSaver> punishSavers = new ArrayList<>();

    public PunishLoadTask(PunishJobStatisticsFragment punishJobStatisticsFragment) {
        fragment = punishJobStatisticsFragment;
    }

    @Override
    public Object runInBackground(Object[] objects) {
        // When the fragment's data is not ready nothing is loaded, and the fields keep their zero
        // values.
        if (fragment.isDataNotReady()) {
            return null;
        }
        final long beginDate = fragment.selectedDays.get(0).getDate().getTime();
        // The range runs from the first selected day's date to one day after the last one; both
        // ends are compared inclusively below, so a record that starts exactly at endDate is kept.
        final long endDate = fragment.selectedDays.get(fragment.selectedDays.size() - 1).getDate().getTime() + 24 * 60 * 60 * 1000L;
        Analytics.logEvent("value_usage_dates", String.valueOf(fragment.selectedDays.get(0))
                + "____" + fragment.selectedDays.get(fragment.selectedDays.size() - 1));

        int punishListTotal = fragment.punishSavers.size();
        for (int i = 0; i < punishListTotal; i++) {
            PunishStatisticsSaver statisticsSaver = fragment.punishSavers.get(i);
            final long startTimeMills = statisticsSaver.getStartTimeMillis();
            if (statisticsSaver.getType().equals("statistics_type_punish") && startTimeMills >= beginDate && startTimeMills <= endDate) {
                punishSavers.add(statisticsSaver);
            }
        }
        // Records order by date string first and then by time within the same date.
        Collections.sort(punishSavers, new Comparator<PunishStatisticsSaver>() {
            @Override
            public int compare(PunishStatisticsSaver o1, PunishStatisticsSaver o2) {
                String date1 = o1.getDate();
                String date2 = o2.getDate();
                int dateValue = date1.compareTo(date2);
                return dateValue == 0 ? (int) (o1.getTime() - o2.getTime()) : dateValue;
            }
        });
        fragment.statisticsSavers = StatisticsQuery.queryBetween(beginDate, endDate);
        // With no usage entries, two zero-duration placeholders are added, one from today's date
        // string and one at the current synced time, so the list later passed to the time table
        // holds two entries.
        if(CollectionUtil.isEmpty(fragment.statisticsSavers)){
            fragment.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()), TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()), 0L, fragment.getActivity().getPackageName(), false, "normal_use", false));
            fragment.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.getSyncedTimeMillis(), TimeUtil.getSyncedTimeMillis(), 0L, fragment.getActivity().getPackageName(), false, "normal_use", false));
        }
        final int size = fragment.statisticsSavers.size();
        long punishWhiteTmpTime = 0L;
        for (int i = 0; i < size; i++) {
            UsageStatistics usageEntity = fragment.statisticsSavers.get(i);
            // Only punish_white entries count toward this sum, which later replaces the
            // monitor-record total in punishWhiteListPlayTime.
            if (usageEntity.getState().equals("punish_white")) {
                punishWhiteTmpTime += usageEntity.getDuringTime();
            }
        }

        int monitorCounter = fragment.monitorSavers.size();
        for (int i = 0; i < monitorCounter; i++) {
            MonitorStatisticsSaver monitorSaver = fragment.monitorSavers.get(i);
            final long date = monitorSaver.getDate();
            // Monitor records are summed only when their date falls inside the same inclusive
            // range.
            if (date >= beginDate && date <= endDate) {
                monitorTime += monitorSaver.getMonitor_time();
                playTime += monitorSaver.getPlay_time();
                monitorWhiteListPlayTime += monitorSaver.getMonitor_white_list_play_time();
                punishWhiteListPlayTime += monitorSaver.getPunish_white_list_play_time();
            }
        }
        // length of the selected range in milliseconds, used as an upper bound
        final long validDays = (endDate - beginDate) * 24 * 60 * 60 * 1000 / (24 * 60 * 60 * 1000);
        // Monitor and play time are capped at the range length: a single selected day allows at
        // most 86,400,000 ms.
        if(monitorTime > validDays){
            monitorTime = validDays;
        }
        if (playTime > validDays){
            playTime = validDays;
        }
        // The usage-entry sum overwrites the value summed from monitor records above, so the card
        // shows the punish_white total.
        punishWhiteListPlayTime = punishWhiteTmpTime;
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // The readiness check is repeated on the result side; when the fragment is not ready no
        // cards are built and the loading bar is not hidden.
        if(fragment.isDataNotReady()){
            return;
        }
        // The listener must exist before addCards, because each of the eight cards built there
        // attaches fragment.clickListener.
        fragment.clickListener = new CardClickListener(this);

        PunishJobStatisticsFragment.addCards(fragment, punishSavers, monitorTime, playTime, monitorWhiteListPlayTime);
        // Converted in place to whole minutes with the same truncation as buildCards, so 90,000 ms
        // gives 1.
        punishWhiteListPlayTime = Math.round(punishWhiteListPlayTime / (60 * 1000));
        ItemStatisticsCard item;
        item = new ItemStatisticsCard(fragment.getActivity());
        item.setTitle(PunishJobStatisticsFragment.getPunishWhiteListPlayTimeTitle(fragment));
        item.setValue(JobStatisticsFragment.formatDuration((int) punishWhiteListPlayTime));
        item.setCardBackgroundColor(fragment.getResources().getColor(R.color.usage_blue_bg));
        item.setValueTextColor(fragment.getActivity().getResources().getColor(R.color.text_color_import));
        item.setOnClickListener(fragment.clickListener);
        fragment.cardAdapter.addCard(item);
        // empty
        fragment.cardAdapter.addCard(new ItemStatisticsEmptyCard(fragment.getActivity()));
        // Nine covers the eight cards from buildCards plus the punish white-list card above.
        fragment.spanSizeLookup.setHeaderCount(9);

        //jobs
        fragment.showJobTagTrend(punishSavers);
        fragment.cardAdapter.addCard(fragment.jobTagTrendCard);

        //time table
        final TimeTableStatisticsCard timeTableCard = new TimeTableStatisticsCard(fragment.getActivity());
        timeTableCard.setTitle("监督统计时间块");
        timeTableCard.setSampleColor(Color.parseColor("#80DCEDC8"));
        final long beginDate = fragment.selectedDays.get(0).getDate().getTime();
        final long endDate = fragment.selectedDays.get(fragment.selectedDays.size() - 1).getDate().getTime() + 24 * 60 * 60 * 1000L;
        if(fragment.dateMode == 1){ // single day
            timeTableCard.setSampleDesc("颜色表示正在监督任务中，每一格代表5分钟");
            // 24 rows of 12 five-minute cells give 288 cells, one full day.
            timeTableCard.setTableSize(24, 12);
            timeTableCard.setTextArray(fragment.getResources().getTextArray(R.array.time_table_title_dayly_24));
            final long unitDuration = 5 * 60 * 1000L;
            int[] colors = TimelineStats.punishColors(beginDate, endDate, unitDuration, Color.parseColor("#FF5435"),
                    Color.parseColor("#388E3C"), Color.parseColor("#10DCEDC8"), fragment.getResources().getColor(R.color.divider), punishSavers, fragment.statisticsSavers);
            timeTableCard.setTimeTableItemColor(colors);
        } else if(fragment.dateMode == 2){ // week
            timeTableCard.setSampleDesc("颜色表示正在监督任务中，每一格代表30分钟");
            // 14 rows of 24 half-hour cells give 336 cells, which is 48 per day over seven days.
            timeTableCard.setTableSize(14, 24);
            timeTableCard.setTextArray(fragment.getResources().getTextArray(R.array.time_table_title_weekly));
            final long unitDuration = 30 * 60 * 1000L;
            int[] colors = TimelineStats.punishColors(beginDate, endDate, unitDuration, Color.parseColor("#FF5435"),
                    Color.parseColor("#388E3C"), Color.parseColor("#10DCEDC8"), fragment.getResources().getColor(R.color.divider), punishSavers, fragment.statisticsSavers);
            timeTableCard.setTimeTableItemColor(colors);
        }else if(fragment.dateMode == 3){ // month
            timeTableCard.setSampleDesc("颜色表示正在监督任务中，每一格代表60分钟");
            // One row per selected day with 24 hourly cells each, labelled with the day numbers
            // built below.
            timeTableCard.setTableSize(fragment.selectedDays.size(), 24);
            CharSequence[] array = new CharSequence[fragment.selectedDays.size()];
            for (int i = 0; i < fragment.selectedDays.size(); i++) {
                array[i] = "" + fragment.selectedDays.get(i).getDay();
            }
            timeTableCard.setTextArray(array);
            final long unitDuration = 60 * 60 * 1000L;
            int[] colors = TimelineStats.punishColors(beginDate, endDate, unitDuration, Color.parseColor("#FF5435"),
                    Color.parseColor("#388E3C"), Color.parseColor("#10DCEDC8"), fragment.getResources().getColor(R.color.divider), punishSavers, fragment.statisticsSavers);
            timeTableCard.setTimeTableItemColor(colors);
        }
        // Any other dateMode gets no grid size, labels or colors, but the card is still added
        // below with these legend samples.
        timeTableCard.setSampleColor2(Color.parseColor("#388E3C"));
        timeTableCard.setSampleDesc2("颜色越深，说明其中玩机时间占的比例越大");
        timeTableCard.setSampleColor3(Color.parseColor("#FF5435"));
        timeTableCard.setSampleDesc3("颜色越深，说明其中监督屏保占的比例越大");
        timeTableCard.setSampleColor4(0);
        timeTableCard.setSampleDesc4("颜色越浅，说明没有监督、或者使用白名单的比例越大");
        fragment.cardAdapter.addCard(timeTableCard);
        fragment.cardAdapter.addCard(new ItemStatisticsEmptyCard(fragment.getActivity()));
        // The loading bar is hidden only after every card is in the adapter.
        fragment.loadingBar.hide();
        fragment.showGuideIfNeeded();
    }

    @Override
    public void onPreExecute() {}
}
