/*
 * Builds the sleep statistics cards for the selected days. loadData starts a SleepStatisticsTask.
 * After that task has sorted the sleep records it calls addCards, which hands off to
 * buildStatisticCards. buildStatisticCards asks PunishStatisticsSaver.calculateStatisticsData for
 * totals over the selected range and appends five cards to cardAdapter: sleep count, net sleep
 * length, interrupt count, interrupt time and delay time. The titles come from initStrings, so it
 * must run before any card is built.
 */
package com.pl.getaway.component.fragment.statistics;

import android.os.AsyncTask;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.StatisticsData;

import java.util.List;

public class SleepJobStatisticsFragment extends JobStatisticsFragment {
    public String countTitle;
    public String lengthTitle;

    /**
     * Static entry point that SleepStatisticsTask.onPostExecute calls once it has split the
     * records into those ending in the range and those starting in it.
     */
    public static void addCards(SleepJobStatisticsFragment context, List<PunishStatisticsSaver> endingRecords, List<PunishStatisticsSaver> startingRecords) {
        context.buildStatisticCards(endingRecords, startingRecords);
    }
    public AsyncTask loadTask;

    @Override
    public void initStrings() {
        super.initStrings();
        countTitle = getString(R.string.sleep_count);
        lengthTitle = getString(R.string.sleep_length);
    }

    @Override
    public void loadData() {
        // Cancels a previous load that is still referenced before starting a new one, so that only
        // the latest task is meant to deliver cards.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new SleepStatisticsTask(this).execute();
    }



    public final void buildStatisticCards(List<PunishStatisticsSaver> endingRecords, List<PunishStatisticsSaver> startingRecords) {
        // selectedDays must not be empty, because get(0) and get(size - 1) are read without a
        // check.
        long startTimeMillis = selectedDays.get(0).getDate().getTime();
        // 86400000 ms is 24 hours, so the range ends one day after the last selected day's date;
        // with a single day selected it spans exactly 24 hours.
        long endTimeMillis = selectedDays.get(selectedDays.size() - 1).getDate().getTime() + 86400000L;
        StatisticsData result = PunishStatisticsSaver.calculateStatisticsData("statistics_type_sleep", startTimeMillis, endTimeMillis, endingRecords, startingRecords);
        int sleepTimes = result.count;
        int interruptTimes = result.interruptCount;
        long totalTimeMillis = result.workTime;
        long interruptTimeMillis = result.interruptTime;
        int delayTime = result.delayTime;

        // The division is integer division, so minutes are truncated before Math.round sees them;
        // 179999 ms gives 2 minutes.
        long interruptTime = Math.round(interruptTimeMillis / 60000);

        // Only this first card gets a background colour; the other cards keep the card's default.
        ItemStatisticsCard itemStatisticsCard = new ItemStatisticsCard(getActivity());
        itemStatisticsCard.setTitle(countTitle);
        itemStatisticsCard.setValue(sleepTimes + getCountUnit());
        itemStatisticsCard.setCardBackgroundColor(getResources().getColor(R.color.usage_green_bg));
        itemStatisticsCard.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
        // Every card shares clickListener, which the task assigns before it calls addCards.
        itemStatisticsCard.setOnClickListener(clickListener);
        cardAdapter.addCard(itemStatisticsCard);

        itemStatisticsCard = new ItemStatisticsCard(getActivity());
        itemStatisticsCard.setTitle(lengthTitle);
        // Net length is total work time minus interrupt time, and a non-positive interrupt counts
        // as zero; 480 minutes of sleep with 30 minutes of interrupts shows 450 minutes.
        itemStatisticsCard.setValue(formatDuration(((int) ((totalTimeMillis - (interruptTimeMillis <= 0 ? 0 : interruptTimeMillis)) / 60000))));
        itemStatisticsCard.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
        itemStatisticsCard.setOnClickListener(clickListener);
        cardAdapter.addCard(itemStatisticsCard);

        itemStatisticsCard = new ItemStatisticsCard(getActivity());
        itemStatisticsCard.setTitle(interruptCountLabel);
        itemStatisticsCard.setValue(interruptTimes + getCountUnit());
        itemStatisticsCard.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        itemStatisticsCard.setOnClickListener(clickListener);
        cardAdapter.addCard(itemStatisticsCard);

        itemStatisticsCard = new ItemStatisticsCard(getActivity());
        itemStatisticsCard.setTitle(interruptTimeLabel);
        itemStatisticsCard.setValue(formatDuration((int) interruptTime));
        itemStatisticsCard.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        itemStatisticsCard.setOnClickListener(clickListener);
        cardAdapter.addCard(itemStatisticsCard);

        itemStatisticsCard = new ItemStatisticsCard(getActivity());
        itemStatisticsCard.setTitle(delayTimeLabel);
        // delayTime goes to formatDuration as it is, without the millisecond-to-minute division
        // used for the other durations.
        itemStatisticsCard.setValue(formatDuration(delayTime));
        itemStatisticsCard.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
        itemStatisticsCard.setOnClickListener(clickListener);
        cardAdapter.addCard(itemStatisticsCard);
    }

    @Override
    public String getShareTitle() {
        return "早睡早起精神好";
    }
}
