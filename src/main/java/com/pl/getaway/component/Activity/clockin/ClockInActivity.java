/*
 * Runs the clock-in page of one type and holds the static rules other screens use for that type.
 * onCreate reads the type, adds the bottom page under the toolbar and subscribes to
 * ClockInUpdatedEvent; bindPage then fills the counts, streaks, buttons, reward labels and
 * calendar from the ClockInSaver records. Pressing clock-in checks today's record and the day's
 * rule, saves a record, pays the daily reward once and posts the event that re-binds every
 * subscribed page. It then opens sharing. Rewards are kept to once a day by looking up
 * PointsHistorySaver entries under the type's history codes.
 */
package com.pl.getaway.component.Activity.clockin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.databinding.ActivityClockInBinding;
import com.pl.getaway.databinding.ItemClockInBottomBinding;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;
import app.shared.ClockInStats;
import app.shared.ClockInUpdatedEvent;
import app.shared.CollectionUtil;
import app.shared.PointsToast;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.List;

/**
 * The clock-in screen of one type: 1 early sleep, 2 early wake-up, 3 pomodoro, 4 monitor. It shows
 * the streaks and the records of the type and clocks in today once the day's rule is met.
 */
public class ClockInActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "com.pl.getaway.component.Activity.clock_in.type";
    /** Points for the first share of a day's clock-in. */
    public static final int SHARE_POINTS = 2;

    private ActivityClockInBinding binding;
    private ItemClockInBottomBinding page;
    private int type;

    /** Today's state of one clock-in type. */
    public static class TodayRecord {
        /**
         * True when a ClockInSaver of this type carries today's date string; saver is then that
         * record, else null.
         */
        public boolean clockedIn;
        public ClockInSaver saver;
    }

    /**
     * Opens the wake-up type, 2.
     */
    public static void start(Activity activity, View anchor) {
        startClockIn(activity, 2);
    }

    public static void startClockIn(Activity activity, int clockInType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ClockInActivity.class);
        intent.putExtra(EXTRA_TYPE, clockInType);
        activity.startActivity(intent);
    }

    /**
     * Unknown types fall back to the generic name, so an unexpected extra still gives a title.
     */
    public static String getClockInTypeName(int type) {
        switch (type) {
            case 1:
                return "早睡打卡";
            case 2:
                return "早起打卡";
            case 3:
                return "番茄打卡";
            case 4:
                return "监督打卡";
            default:
                return "打卡";
        }
    }

    public static String getClockInName(int type) {
        return getTypeName(type);
    }

    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "早睡";
            case 2:
                return "早起";
            case 3:
                return "番茄";
            case 4:
                return "监督";
            default:
                return "";
        }
    }

    @DrawableRes
    public static int getIconRes(int type) {
        // Type 2 shares the default branch, so any unknown type shows the wake-up icon.
        switch (type) {
            case 1:
                return R.drawable.ic_clock_in_sleep;
            case 3:
                return R.drawable.ic_clock_in_pomo;
            case 4:
                return R.drawable.ic_clock_in_monitor;
            case 2:
            default:
                return R.drawable.ic_clock_in_wake_up;
        }
    }

    /** The undone and the done image of a type. */
    public static Pair<Integer, Integer> getClockInImages(int type) {
        return new Pair<>(getIconRes(type), R.drawable.clock_in_done);
    }

    /** The light and the dark colour of a type, for the top and the bottom of a gradient. */
    public static Pair<Integer, Integer> getGradientColors(int type) {
        int colorRes;
        switch (type) {
            case 1:
                colorRes = R.color.clock_in_sleep_dark;
                break;
            case 3:
                colorRes = R.color.clock_in_pomo_dark;
                break;
            case 4:
                colorRes = R.color.clock_in_monitor_dark;
                break;
            case 2:
            default:
                colorRes = R.color.clock_in_wake_up_dark;
                break;
        }
        // The colour is read through the application instance, so static callers work without an
        // activity.
        int dark = ContextCompat.getColor(GetAwayApplication.getInstance(), colorRes);
        // The light colour is the dark one moved 40% toward white: each channel becomes dark + 0.4
        // × (255 − dark), so a channel of 100 becomes 162.
        return new Pair<>(ColorUtils.blendARGB(dark, Color.WHITE, 0.4f), dark);
    }

    /** The points-history type of a share of this clock-in: sleep 19, wake-up 20, pomo 21, monitor 22. */
    public static int getPointsOfType(int type) {
        return 18 + type;
    }

    public static int getPointsType(int type) {
        return getPointsOfType(type);
    }

    /** The points-history type of the daily clock-in reward: sleep 15, wake-up 16, pomo 17, monitor 18. */
    public static int getRewardHistoryType(int type) {
        return 14 + type;
    }

    /** Points a share earns now: none before today's clock-in, and none after the first share of the day. */
    public static int getSharePoints(int type) {
        if (!getTodayRecord(type).clockedIn) {
            return 0;
        }
        // The window runs from today's CalendarDay date to 86,400,000 ms (24 hours) later. Any
        // share record inside it means the day's share points were already paid.
        long today = CalendarDay.today().getDate().getTime();
        List<PointsHistorySaver> shared = PointsHistorySaver.searchHistoryDuring(getPointsOfType(type), today, today + 86400000L, true);
        return CollectionUtil.size(shared) > 0 ? 0 : SHARE_POINTS;
    }

    /** Days on which a clock-in of this type was shared, in [start, end). */
    public static int countClockInDuring(int type, long start, long end) {
        return CollectionUtil.size(PointsHistorySaver.searchHistoryDuring(getPointsOfType(type), start, end, true));
    }

    @NonNull
    public static TodayRecord getTodayRecord(int type) {
        // Scans every record of the type; if several carry today's date, the last one scanned is
        // kept. With no match, clockedIn stays false and saver stays null.
        TodayRecord record = new TodayRecord();
        String today = TimeUtil.getTodayDateString();
        for (ClockInSaver saver : ClockInSaver.getAllClockInOfType(type)) {
            if (TextUtils.equals(today, saver.getDate())) {
                record.clockedIn = true;
                record.saver = saver;
            }
        }
        return record;
    }

    /**
     * Today's rule of each type, the same rules the make-up of past days uses (ClockInMakeup):
     * sleep started at 20:00 or later, phone first used between 05:00 and 09:00, pomodoros of an
     * hour in all, more than six hours supervised.
     */
    public static boolean isSatisfiedToday(int type) {
        String today = TimeUtil.getTodayDateString();
        switch (type) {
            case 1: {
                List<PunishStatisticsSaver> savers = PunishStatisticsSaver.getPunishSaverByDate(today, "statistics_type_sleep");
                if (savers != null) {
                    for (PunishStatisticsSaver saver : savers) {
                        if (saver.getTime() >= 72000000L) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 2:
                return !CollectionUtil.isEmpty(ClockInMakeup.buildAppUsageClockIns(0, true));
            case 3: {
                List<PunishStatisticsSaver> savers = PunishStatisticsSaver.getPunishSaverByDate(today, "statistics_type_pomodoro");
                long total = 0;
                if (savers != null) {
                    for (PunishStatisticsSaver saver : savers) {
                        // Sums the punishtime of every pomodoro record of today, so several short
                        // sessions can reach the total together; a null list counts as zero.
                        total += saver.getPunishtime();
                    }
                }
                return total >= 60L;
            }
            case 4: {
                MonitorStatisticsSaver saver = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getTodayDateMillis());
                // 6 × 60 × 60 × 1000 = 21,600,000 ms. The test is strict, so exactly six hours
                // does not count, and a missing record for today fails.
                return saver != null && saver.getMonitor_time() > 6 * 60 * 60 * 1000L;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the page falls back to type 2, wake-up.
        type = getIntent().getIntExtra(EXTRA_TYPE, 2);
        binding = ActivityClockInBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(getClockInTypeName(type));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        tintToolbar(this, binding.toolbar);
        binding.closeButton.setOnClickListener(v -> binding.whyClockInEffects.setVisibility(View.GONE));

        // The bottom page is added in code to the toolbar's parent, after the views the layout
        // already places there.
        ViewGroup content = (ViewGroup) binding.toolbar.getParent();
        page = ItemClockInBottomBinding.bind(LayoutInflater.from(this).inflate(R.layout.item_clock_in_bottom, content, false));
        content.addView(page.getRoot(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.clockInStart.setOnClickListener(v -> clockIn());
        page.clockInShare.setOnClickListener(v -> share());
        // The page registers before the first bind and unregisters in onDestroy. Each
        // ClockInUpdatedEvent, including the one this page posts itself, therefore re-binds it on
        // the main thread while it exists.
        EventBus.getDefault().register(this);
        bindPage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ClockInUpdatedEvent event) {
        bindPage();
    }

    private ClockInStats stats() {
        return ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(type), CalendarDay.today());
    }

    private void bindPage() {
        TodayRecord record = getTodayRecord(type);
        ClockInStats stats = stats();
        page.clockInTotal.setText(String.valueOf(stats.totalCount));
        page.clockInContinuous.setText(String.valueOf(stats.firstStreak));
        page.clockInContinuousMax.setText(String.valueOf(stats.maxStreak));
        Pair<Integer, Integer> images = getClockInImages(type);
        page.clockInImage.setImageResource(images.first);
        page.clockInImageDone.setImageResource(images.second);
        // The done image, the already-done label and the share button show only after today's
        // clock-in, and the start button only before it.
        page.clockInImageDone.setVisibility(record.clockedIn ? View.VISIBLE : View.GONE);
        page.clockInStart.setVisibility(record.clockedIn ? View.GONE : View.VISIBLE);
        page.clockInAlready.setVisibility(record.clockedIn ? View.VISIBLE : View.GONE);
        page.clockInShare.setVisibility(record.clockedIn ? View.VISIBLE : View.GONE);
        page.rewardPoints.setText("+" + TaskCenterActivity.getStreakReward(type));
        // The share reward row is hidden before clocking in and after the day's first share,
        // because getSharePoints then returns 0.
        int sharePoints = getSharePoints(type);
        page.shareRewardLayout.setVisibility(sharePoints > 0 ? View.VISIBLE : View.GONE);
        page.shareRewardPoints.setText("+" + sharePoints);
        // Clearing first makes dates whose records were removed drop off the calendar; every
        // stored date string is then selected again.
        page.calendarView.clearSelection();
        for (ClockInSaver saver : ClockInSaver.getAllClockInOfType(type)) {
            page.calendarView.setDateSelected(CalendarDay.from(new java.util.Date(TimeUtil.getDateLong(saver.getDate()))), true);
        }
    }

    private void clockIn() {
        // A press after today's clock-in only refreshes the page, so no second record is saved.
        if (getTodayRecord(type).clockedIn) {
            bindPage();
            return;
        }
        if (!isSatisfiedToday(type)) {
            ToastUtil2.show("今天还未达到" + getClockInTypeName(type) + "的要求哦~");
            return;
        }
        int reward = TaskCenterActivity.getStreakReward(type);
        ClockInSaver.clockInNow(type, TimeUtil.getSyncedTimeMillis(), true);
        // The reward is paid only when no history entry under the type's reward code exists for
        // today, so it is paid once a day even if a record is saved again. The points, the
        // increment counter and the history entry are written together.
        if (CollectionUtil.isEmpty(PointsHistorySaver.searchHistoryToday(getRewardHistoryType(type)))) {
            PointsManager.setPoints(PointsManager.getPoints() + reward);
            PointSaver.addPointIncrement(reward);
            PointsHistorySaver.savePointHistoryOnceADay(reward, getRewardHistoryType(type), getClockInTypeName(type));
            PointsToast.showPointsReward(this, reward);
        }
        // Posting the event re-binds this page through onEventMainThread; share then opens the
        // share screen straight away.
        EventBus.getDefault().post(new ClockInUpdatedEvent());
        share();
    }

    private void share() {
        ClockInStats stats = stats();
        // With no records there is nothing to share, so the share screen is not opened.
        if (stats.totalCount == 0) {
            return;
        }
        // The streak passed on is at least 1, so a firstStreak of 0 is shown as 1.
        ClockInShareActivity.launch(this, type, CalendarDay.today(), stats.totalCount, Math.max(1, stats.firstStreak));
    }
}
