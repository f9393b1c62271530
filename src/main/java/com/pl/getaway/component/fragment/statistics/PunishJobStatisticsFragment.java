/*
 * Statistics screen for supervision jobs: it reads its card titles from string resources, starts a
 * background load that replaces any load still running, and turns the loaded punish records and
 * monitor totals into a fixed sequence of eight summary cards. PunishLoadTask drives this by
 * calling addCards from its post-execute step after it sets the shared click listener, and then
 * appends more cards itself. getPunishWhiteListPlayTimeTitle lets the task read the title for its
 * own card.
 */
package com.pl.getaway.component.fragment.statistics;

import android.os.AsyncTask;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;

import java.util.List;

public class PunishJobStatisticsFragment extends JobStatisticsFragment {
    /**
     * Card titles are set in initStrings and stay null until it runs, so buildCards must not run
     * before it.
     */
    public String monitorTimeTitle;
    public String punishWhiteListPlayTimeTitle;
    public String monitorCountTitle;
    public String monitorPlayTimeTitle;
    public String monitorWhiteListPlayTimeTitle;
    public String monitorPunishTimeTitle;
    public String interruptCountTitle;
    public String interruptTimeTitle;
    public String delayTimeTitle;

    public AsyncTask loadTask;

/**
 * Static entry point used by the load task; it goes straight to buildCards, which appends to
 * cardAdapter and does not clear it.
 */
public static void addCards(PunishJobStatisticsFragment fragment, List<PunishStatisticsSaver> statisticsSavers, long monitorTime, long playTime, long monitorWhiteListPlayTime) {
    fragment.buildCards(statisticsSavers, monitorTime, playTime, monitorWhiteListPlayTime);
}

public static String getPunishWhiteListPlayTimeTitle(PunishJobStatisticsFragment fragment) {
    return fragment.punishWhiteListPlayTimeTitle;
}

@Override
public void initStrings() {
    super.initStrings();
    monitorTimeTitle = getString(R.string.monitor_time);
    punishWhiteListPlayTimeTitle = getString(R.string.punish_white_list_play_time);
    monitorCountTitle = getString(R.string.monitor_count);
    monitorPlayTimeTitle = getString(R.string.monitor_play_time);
    monitorWhiteListPlayTimeTitle = getString(R.string.monitor_white_list_play_time);
    monitorPunishTimeTitle = getString(R.string.monitor_punish_time);
    interruptCountTitle = getString(R.string.interrupt_count);
    interruptTimeTitle = getString(R.string.interrupt_time);
    delayTimeTitle = getString(R.string.delay_time);
    getString(R.string.reward_monitor_points);

    getString(R.string.today);
}

@Override
public void loadData() {
    // A null field means no load has started yet; an earlier task is cancelled with interruption
    // before the new one takes its place in the field.
    if(loadTask != null){
        loadTask.cancel(true);
    }
    loadTask = new PunishLoadTask(this).execute();
}

@Override
public String getShareTitle() {
    return "监督玩手机，彻底防沉迷";
}

/**
 * Only records typed statistics_type_punish are counted; each adds to the count and to the punish,
 * skip and delay totals, and adds to the interrupt count when its skip flag is set.
 */
public final void buildCards(List<PunishStatisticsSaver> statisticsSavers, long monitorTime, long playTime, long monitorWhiteListPlayTime) {
    int punishCount = 0;
    long punishTime = 0;
    long skipTime = 0;
    int skipCount = 0;
    int delayMinutes = 0;
    int size = statisticsSavers.size();
    for (int i = 0; i < size; i++) {
        PunishStatisticsSaver statisticsSaver = statisticsSavers.get(i);
        if (statisticsSaver.getType().equals("statistics_type_punish")) {
            punishCount++;
            if(statisticsSaver.getSkiped()){
                skipCount++;
            }
            punishTime += statisticsSaver.getPunishTimeMillis();
            skipTime += statisticsSaver.getSkip_time();
            delayMinutes += statisticsSaver.getDelay_minutes();
        }
    }
    // Integer division truncates before rounding, so 150,000 ms becomes 2 minutes and anything
    // under 60,000 ms becomes 0.
    long monitorTimeMinutes = Math.round(monitorTime / (60 * 1000));
    long playTimeMinutes = Math.round(playTime / (60 * 1000));
    long monitorWhiteListPlayTimeMinutes = Math.round(monitorWhiteListPlayTime / (60 * 1000));
    long skipTimeMinutes = Math.round(skipTime / (60 * 1000));
    ItemStatisticsCard item;

    // Cards are added in a fixed order, and the load task then appends a ninth card and sets a
    // header count of nine, so adding or removing a card here must be matched there.
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(monitorCountTitle);
    item.setValue(punishCount + getCountUnit());
    item.setCardBackgroundColor(getResources().getColor(R.color.usage_green_bg));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(monitorTimeTitle);
    item.setValue(formatDuration((int) monitorTimeMinutes));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.usage_green));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(monitorPlayTimeTitle);
    item.setValue(formatDuration((int) playTimeMinutes));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(monitorWhiteListPlayTimeTitle);
    item.setValue(formatDuration((int) monitorWhiteListPlayTimeMinutes));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(monitorPunishTimeTitle);
    // Shown punish time is punish time minus skip time, with a non-positive skip total taken as
    // zero: 600,000 ms punished and 120,000 ms skipped gives 8 minutes.
    item.setValue(formatDuration((int)(((punishTime - (skipTime <= 0 ? 0: skipTime)) / (60 * 1000)))));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(interruptCountTitle);
    item.setValue(skipCount + getCountUnit());
    item.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(interruptTimeTitle);
    item.setValue(formatDuration((int) skipTimeMinutes));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
    item = new ItemStatisticsCard(getActivity());
    item.setTitle(delayTimeTitle);
    // Delay totals are already in minutes, so no conversion is applied.
    item.setValue(formatDuration(delayMinutes));
    item.setValueTextColor(getActivity().getResources().getColor(R.color.text_color_import));
    item.setOnClickListener(clickListener);
    cardAdapter.addCard(item);
}

}
