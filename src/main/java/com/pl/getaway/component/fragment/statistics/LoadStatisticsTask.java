/*
 * Loads the pomodoro statistics page in the background. runInBackground picks the fragment's
 * pomodoro records that start or end within the selected days, sorts them, queries usage
 * statistics for the same range and sums the time of entries in state "pomo_white". onPostExecute
 * then adds cards to the fragment in a fixed order: the five summary cards, the white-list time
 * card, a spacer, the tag chart, the time table and another spacer. Both steps first check the
 * fragment's isDataNotReady.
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
import app.shared.TimelineStats;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadStatisticsTask extends BackgroundTask {
    public final PomoJobStatisticsFragment fragment;
    /**
     * Summed milliseconds of "pomo_white" usage; onPostExecute converts it to whole minutes in
     * place.
     */
    public long totalMillis = 0;
    /**
     * Every pomodoro record in range, sorted by date then time; shared by the tag chart, the time
     * table and DetailClickListener.
     */
    public List<PunishStatisticsSaver> allSavers = new ArrayList<>();
    public List<PunishStatisticsSaver> endInRangeSavers = new ArrayList<>();
    public List<PunishStatisticsSaver> startInRangeSavers = new ArrayList<>();

    public LoadStatisticsTask(PomoJobStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object runInBackground(Object[] params) {
        if (fragment.isDataNotReady()) return null;
        long begin = fragment.selectedDays.get(0).getDate().getTime();
        // End is 24 hours after the last selected day's date, so that whole day is included.
        long end = fragment.selectedDays.get(fragment.selectedDays.size() - 1).getDate().getTime() + 24 * 3600000L;
        Analytics.onEvent("value_usage_dates", fragment.selectedDays.get(0) + "____" +fragment.selectedDays.get(fragment.selectedDays.size() - 1));

        int punishSaverCount = fragment.punishSavers.size();
        for (int i = 0;i < punishSaverCount;i++) {
            PunishStatisticsSaver saver = fragment.punishSavers.get(i);
            long punishBeginTime = saver.getStartTimeMillis();
            // End time adds both the punish time and the rest punish time to the start.
            long punishEndTime = punishBeginTime + saver.getPunishTimeMillis() + saver.getRestPunishTimeMillis();
            if (saver.getType().equals("statistics_type_pomodoro")) {
                // A record starting in range goes to the start list; otherwise, one ending in
                // range goes to the end list, so no record is in both. Records with neither time
                // inside the range are left out.
                if (punishBeginTime >= begin && punishBeginTime <= end) {
                    allSavers.add(saver);
                    startInRangeSavers.add(saver);
                } else if (punishEndTime >= begin && punishEndTime <= end) {
                    allSavers.add(saver);
                    endInRangeSavers.add(saver);
                }
            }
        }
        // Ordered by getDate first, with getTime used only to break ties.
        Collections.sort(allSavers, new Comparator<PunishStatisticsSaver>() {
            @Override
            public int compare(PunishStatisticsSaver o1, PunishStatisticsSaver o2) {
                int compareState = o1.getDate().compareTo(o2.getDate());
                if (compareState == 0) {
                    return (int) (o1.getTime() - o2.getTime());
                }
                return compareState;
            }
        });

        fragment.statisticsSavers = StatisticsQuery.queryBetween(begin, end);
        // Placeholder entries so the time table still renders without usage data
        if (CollectionUtil.isEmpty(fragment.statisticsSavers)) {
            fragment.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.normalize(TimeUtil.current()), TimeUtil.normalize(TimeUtil.current()), 0L, fragment.getActivity().getPackageName(), false, "normal_use", false));
            fragment.statisticsSavers.add(new UsageStatistics(0L, TimeUtil.today(), TimeUtil.today(), 0L, fragment.getActivity().getPackageName(), false, "normal_use", false));
        }
        int statisticsCount = fragment.statisticsSavers.size();
        for (int i = 0; i < statisticsCount; i++) {
            UsageStatistics saver = fragment.statisticsSavers.get(i);
            // Only entries in state "pomo_white" count toward totalMillis.
            if (saver.getState().equals("pomo_white")) totalMillis += saver.getDuringTime();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // Checked again after the background step; when the data is not ready, no card is built.
        if (fragment.isDataNotReady()) return;
        // The listener must exist before buildCards, which attaches fragment.clickListener to each
        // summary card.
        fragment.clickListener = new DetailClickListener(this);
        fragment.buildCards(endInRangeSavers, startInRangeSavers);
        // Integer division runs before the round, so the value is truncated to whole minutes; e.g.
        // 150000 ms gives 2.
        totalMillis = Math.round(totalMillis / (60 * 1000));

        //白名单
        ItemStatisticsCard card1 = new ItemStatisticsCard(fragment.getActivity());
        card1.setTitle(fragment.whiteListPlayTimeLabel);
        card1.setValue(JobStatisticsFragment.formatDuration((int) totalMillis));
        card1.setCardBackgroundColor(fragment.getResources().getColor(R.color.usage_blue_bg));
        card1.setValueTextColor(fragment.getActivity().getResources().getColor(R.color.text_color_import));
        card1.setOnClickListener(fragment.clickListener);
        fragment.cardAdapter.addCard(card1);
        fragment.cardAdapter.addCard(new ItemStatisticsEmptyCard(fragment.getActivity()));

        //展示标签
        fragment.showJobTagTrend(allSavers);
        // Added after showJobTagTrend has filled the tag card from allSavers.
        fragment.cardAdapter.addCard(fragment.jobTagTrendCard);

        TimeTableStatisticsCard timeTableCard = new TimeTableStatisticsCard(fragment.getActivity());
        timeTableCard.setSampleColor(Color.parseColor("#FF5435"));

        timeTableCard.setTitle("番茄统计时间块");
        long begin = fragment.selectedDays.get(0).getDate().getTime();
        long end = fragment.selectedDays.get(fragment.selectedDays.size() - 1).getDate().getTime() + 24 * 3600000L;
        // Each mode splits the range into cells: mode 1 uses 24 by 12 cells of 5 minutes, 288
        // cells or one day; mode 2 uses 14 by 24 cells of 30 minutes, 336 cells or seven days;
        // mode 3 gives each selected day 24 hourly cells, titled with its day. Any other mode
        // leaves the table's size, titles and colours unset.
        if (fragment.dateMode == 1){
            timeTableCard.setSampleDesc("每一格代表5分钟，颜色越深，说明其中番茄占的比例越大");
            timeTableCard.setTableSize(24, 12);
            timeTableCard.setTextArray(fragment.getResources().getTextArray(R.array.time_table_title_dayly_24));
            timeTableCard.setTimeTableItemColor(TimelineStats.pomodoroColors(begin, end, 300000L, Color.parseColor("#FF5435"), fragment.getResources().getColor(R.color.divider), allSavers, fragment.statisticsSavers));
        }
        else if (fragment.dateMode == 2){
            timeTableCard.setSampleDesc("每一格代表30分钟，颜色越深，说明其中番茄占的比例越大");
            timeTableCard.setTableSize(14, 24);
            timeTableCard.setTextArray(fragment.getResources().getTextArray(R.array.time_table_title_weekly));
            timeTableCard.setTimeTableItemColor(TimelineStats.pomodoroColors(begin, end, 1800000L, Color.parseColor("#FF5435"), fragment.getResources().getColor(R.color.divider), allSavers, fragment.statisticsSavers));
        }
        else if (fragment.dateMode == 3){
            timeTableCard.setSampleDesc("每一格代表60分钟，颜色越深，说明其中番茄占的比例越大");
            timeTableCard.setTableSize(fragment.selectedDays.size(), 24);
            CharSequence[] title = new CharSequence[fragment.selectedDays.size()];
            for (int i = 0 ;i< fragment.selectedDays.size(); i++){
                title[i] = "" + fragment.selectedDays.get(i).getDay();
            }
            timeTableCard.setTextArray(title);
            timeTableCard.setTimeTableItemColor(TimelineStats.pomodoroColors(begin, end, 3600000L, Color.parseColor("#FF5435"), fragment.getResources().getColor(R.color.divider), allSavers, fragment.statisticsSavers));
        }
        timeTableCard.setSampleColor2(Color.TRANSPARENT);
        timeTableCard.setSampleDesc2("颜色越浅，说明没有番茄、或者使用白名单的比例越大");

        fragment.cardAdapter.addCard(timeTableCard);
        fragment.cardAdapter.addCard(new ItemStatisticsEmptyCard(fragment.getActivity()));
        fragment.spanSizeLookup.setHeaderCount(6);
        fragment.loadingBar.hide();
        fragment.showGuideIfNeeded();
    }
}
