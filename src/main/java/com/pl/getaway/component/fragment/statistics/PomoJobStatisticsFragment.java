/*
 * Pomodoro variant of the job statistics page. loadData runs a LoadStatisticsTask, which calls
 * back into buildCards with the records that end in, and the records that start in, the selected
 * range. buildCards turns the totals for that range into five summary cards in order: pomodoro
 * count, focused time, interrupt count, interrupt time and delay time. All five cards share
 * clickListener, which the task sets before calling buildCards.
 */
package com.pl.getaway.component.fragment.statistics;

import android.os.AsyncTask;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.StatisticsData;

import java.util.List;

public class PomoJobStatisticsFragment extends JobStatisticsFragment {

    public String pomodoroLabel;
    public String workTimeLabel;
    public AsyncTask task;

    @Override
    public void initStrings() {
        super.initStrings();
        pomodoroLabel = getString(R.string.pomodoro_count);
        workTimeLabel = getString(R.string.pomodoro_work_time);
        getString(R.string.pomodoro_job_list);
        getString(R.string.empty);
    }

    @Override
    public void loadData() {
        // cancel(true) asks the earlier task to stop, interrupting it if needed, before a new load
        // starts.
        if (task != null) {
            task.cancel(true);
        }
        task = new LoadStatisticsTask(this);
        task.execute();
    }

    public final void buildCards(List<PunishStatisticsSaver> endList, List<PunishStatisticsSaver> startList) {
        // Same range as the task: from the first selected day's start to 24 hours after the last
        // selected day.
        long begin = selectedDays.get(0).getDate().getTime();
        long end = selectedDays.get(selectedDays.size() - 1).getDate().getTime() + 24 * 3600000L;

        // 计算统计数据
        StatisticsData stats = PunishStatisticsSaver.calculateStatisticsData("statistics_type_pomodoro", begin, end, endList, startList);
        int popomodoroCount = stats.count;
        int interruptCount = stats.interruptCount;
        long workTime = stats.workTime;
        long interruptTime = stats.interruptTime;
        int delayTime = stats.delayTime;

        // Integer division runs before the round, so e.g. 90000 ms gives 1 minute.
        long interruptMinutes = Math.round(interruptTime / 60000L);

        ItemStatisticsCard card0 = new ItemStatisticsCard(getActivity());
        card0.setTitle(pomodoroLabel);
        card0.setValue(popomodoroCount + getCountUnit());
        card0.setCardBackgroundColor(getResources().getColor(R.color.usage_green_bg));
        card0.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
        card0.setOnClickListener(clickListener);
        cardAdapter.addCard(card0);


        // Focused time is work time less any positive interrupt time; e.g. 3000000 ms of work with
        // 600000 ms interrupted gives 2400000 ms, shown as 40 minutes.
        long pomodoroTime = workTime - (interruptTime > 0 ? interruptTime : 0);

        ItemStatisticsCard card1 = new ItemStatisticsCard(getActivity());
        card1.setTitle(workTimeLabel);
        card1.setValue(formatDuration((int) (pomodoroTime / 60000)));
        card1.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
        card1.setOnClickListener(clickListener);
        cardAdapter.addCard(card1);

        // 打断次数
        ItemStatisticsCard card2 = new ItemStatisticsCard(getActivity());
        card2.setTitle(interruptCountLabel);
        card2.setValue(interruptCount + getCountUnit());
        card2.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        card2.setOnClickListener(clickListener);
        cardAdapter.addCard(card2);

        //打断时间
        ItemStatisticsCard card3 = new ItemStatisticsCard(getActivity());
        card3.setTitle(interruptTimeLabel);
        card3.setValue(formatDuration((int) interruptMinutes));
        card3.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        card3.setOnClickListener(clickListener);
        cardAdapter.addCard(card3);

        //延迟时间
        ItemStatisticsCard card4 = new ItemStatisticsCard(getActivity());
        card4.setTitle(delayTimeLabel);
        // delayTime is passed on as the statistics data gives it, with no conversion here.
        card4.setValue(formatDuration(delayTime));
        card4.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        card4.setOnClickListener(clickListener);
        cardAdapter.addCard(card4);
    }

    @Override
    public String getShareTitle() {
        return "强力番茄，专注专注再专注";
    }
}
