/*
 * Decides whether a daily notice is due and, if so, sets today's flag through DailyClickSaver and
 * starts this activity with the kind, clock-in type and points as extras. The two try methods
 * check preferences, today's clock-in record and this week's counts before launching; the
 * challenge and sign-in launchers set their flag and launch without any check. onCreate reads the
 * extras back and builds one RoundDialog whose title, text, icon and positive action depend on the
 * kind, and closing that dialog ends the activity.
 */
package com.pl.getaway.component.Activity.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeActivity;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.dialog.RoundDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.util.List;

/**
 * A window over whatever is on screen that tells the user a clock-in can be made, a weekly
 * clock-in reward can be claimed, yesterday's challenge has a result, or today's sign-in is due.
 * Each notice is shown at most once a day; the day's flag is set when it is launched.
 */
public class NoticeClockInSatisfiedActivity extends BaseActivity {
    /**
     * Keys written by launch and read in onCreate; if one side changes alone, onCreate falls back
     * to its defaults of clock-in kind, type 2 and zero points.
     */
    public static final String EXTRA_KIND = "extra_notice_kind";
    public static final String EXTRA_TYPE = "extra_clock_in_type";
    public static final String EXTRA_POINTS = "extra_points";

    /**
     * Notice kinds carried in EXTRA_KIND; onCreate treats any unknown value as KIND_CLOCK_IN.
     */
    public static final int KIND_CLOCK_IN = 1;
    public static final int KIND_CYCLE_REWARD = 2;
    public static final int KIND_CHALLENGE_RESULT = 3;
    public static final int KIND_SIGN_IN = 4;

    /** Weekly targets, as the task center sets them: five clock-ins and one share. */
    public static final int WEEK_CLOCK_IN_TARGET = 5;
    public static final int WEEK_SHARE_TARGET = 1;

    /**
     * Launches the notice when today's clock-in of the type is switched on, not made yet, and its
     * rule is met; for early sleep, when the chosen reminder time has come.
     */
    public static boolean tryLaunchClockInNotice(Context context, int type) {
        // Each type's notice is on by default; enabledKey maps type 2 and any unknown type to the
        // wake-up key.
        if (!PreferenceHelper.getBoolean(enabledKey(type), true)) {
            return false;
        }
        if (ClockInActivity.getTodayRecord(type).clockedIn) {
            return false;
        }
        // Type 1 does not use isSatisfiedToday but waits for a time of day, and the "not use"
        // value turns its notice off.
        if (type == 1) {
            String time = PreferenceHelper.getString("notice_clock_in_sleep_time_when_satisfied", "22:00");
            if (TextUtils.equals(time, "notice_sign_in_time_not_use")) {
                return false;
            }
            // Example: "22:30" gives the start of today plus 22 × 3,600,000 + 30 × 60,000 =
            // 81,000,000 ms; the long literals keep the product in long arithmetic.
            long notifyTime = TimeUtil.getTodayDateMillis() + ScheduleUtils.parseValidHour(time) * 60L * 60 * 1000
                    + ScheduleUtils.parseValidMinute(time) * 60L * 1000;
            // Before that moment nothing launches; from then on this check passes for the rest of
            // the day.
            if (TimeUtil.getSystemTimeMillis() < notifyTime) {
                return false;
            }
        } else if (!ClockInActivity.isSatisfiedToday(type)) {
            return false;
        }
        // The flag is written before the activity starts; a type outside 1–4 sets no flag but
        // still launches.
        DailyClickSaver.updateToday(dailyClick -> {
            switch (type) {
                case 1:
                    dailyClick.noticeClockInSatisfiedSleep = true;
                    break;
                case 2:
                    dailyClick.noticeClockInSatisfiedWakeUp = true;
                    break;
                case 3:
                    dailyClick.noticeClockInSatisfiedPomo = true;
                    break;
                case 4:
                    dailyClick.noticeClockInSatisfiedMonitor = true;
                    break;
            }
        });
        launch(context, KIND_CLOCK_IN, type, 0);
        return true;
    }

    /**
     * Launches the notice when this week's clock-ins and shares of the type reach the weekly
     * targets and the week's reward is not claimed yet.
     */
    public static boolean tryLaunchClockInReward(Context context, int type) {
        // start is midnight of the first listed day, and end adds 86,400,000 ms (one day) to the
        // last day so that the whole last day falls inside the range.
        List<CalendarDay> days = TimeUtil.getWeekFrom(CalendarDay.today(), 2);
        long start = days.get(0).getDate().getTime();
        long end = days.get(days.size() - 1).getDate().getTime() + 86400000L;
        // Three conditions block the launch: fewer than five clock-ins on the week's days, a
        // countClockInDuring result for the same range below WEEK_SHARE_TARGET, or a reward
        // history entry already present in the range, which means the reward has been claimed.
        if (CollectionUtil.size(ClockInSaver.getClockInOfType(days, type)) < WEEK_CLOCK_IN_TARGET
                || ClockInActivity.countClockInDuring(type, start, end) < WEEK_SHARE_TARGET
                || !CollectionUtil.isEmpty(PointsHistorySaver.searchHistoryDuring(weekRewardHistoryType(type), start, end, true))) {
            return false;
        }
        // Same per-type pattern as the daily clock-in notice, but with the cycle flags.
        DailyClickSaver.updateToday(dailyClick -> {
            switch (type) {
                case 1:
                    dailyClick.noticeClockInCycleSatisfiedSleep = true;
                    break;
                case 2:
                    dailyClick.noticeClockInCycleSatisfiedWakeUp = true;
                    break;
                case 3:
                    dailyClick.noticeClockInCycleSatisfiedPomo = true;
                    break;
                case 4:
                    dailyClick.noticeClockInCycleSatisfiedMonitor = true;
                    break;
            }
        });
        launch(context, KIND_CYCLE_REWARD, type, 0);
        return true;
    }

    /**
     * No condition is checked here; the caller decides when the result notice is due.
     */
    public static void launchChallengeResultNotice(Context context) {
        DailyClickSaver.updateToday(dailyClick -> dailyClick.noticeCheckSelfDisciplineChallengeResult = true);
        launch(context, KIND_CHALLENGE_RESULT, 0, 0);
    }

    /**
     * points is used only in the dialog text.
     */
    public static void launchSignInPointsNotice(Context context, int points) {
        DailyClickSaver.updateToday(dailyClick -> dailyClick.noticeSignIn = true);
        launch(context, KIND_SIGN_IN, 0, points);
    }

    /** The weekly reward history types of the task center: sleep 23, wake-up 24, pomo 25, monitor 26. */
    public static int weekRewardHistoryType(int type) {
        // Types outside 1–4 give numbers outside 23–26.
        return 22 + type;
    }

    private static String enabledKey(int type) {
        switch (type) {
            case 1:
                return "notice_clock_in_sleep_when_satisfied";
            case 3:
                return "notice_clock_in_pomo_when_satisfied";
            case 4:
                return "notice_clock_in_monitor_when_satisfied";
            case 2:
            default:
                return "notice_clock_in_wake_up_when_satisfied";
        }
    }

    private static void launch(Context context, int kind, int type, int points) {
        Intent intent = new Intent(context, NoticeClockInSatisfiedActivity.class);
        // Android requires this flag when context is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_POINTS, points);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int kind = getIntent().getIntExtra(EXTRA_KIND, KIND_CLOCK_IN);
        // The type default of 2 matches the wake-up fallback in enabledKey.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 2);
        int points = getIntent().getIntExtra(EXTRA_POINTS, 0);
        // The dismiss listener finishes the activity, so the activity ends once the dialog goes
        // away.
        RoundDialog.Builder builder = new RoundDialog.Builder(this)
                .setNegativeText("取消")
                .setOnDismissListener2(dialog -> finish());
        switch (kind) {
            case KIND_CYCLE_REWARD:
                // The positive action opens the task center at this type's "week" page, where the
                // reward is claimed.
                builder.setTitle2("本周" + ClockInActivity.getClockInTypeName(type) + "已达标")
                        .setContent("本周已完成" + WEEK_CLOCK_IN_TARGET + "次" + ClockInActivity.getClockInTypeName(type) + "，快去领取奖励吧~")
                        .setIconRes(ClockInActivity.getIconRes(type))
                        .setPositiveText("去领取", () -> TaskCenterActivity.start(this, type, "week", false));
                break;
            case KIND_CHALLENGE_RESULT:
                builder.setTitle2("自律挑战")
                        .setContent("昨日的自律挑战结果已出，快去看看吧~")
                        .setIconRes(R.drawable.ic_points)
                        .setPositiveText("查看", () -> SelfDisciplineChallengeActivity.start(this));
                break;
            case KIND_SIGN_IN:
                builder.setTitle2("今日尚未签到")
                        .setContent("签到可获得" + points + "积分~")
                        .setIconRes(R.drawable.ic_points)
                        .setPositiveText("去签到", () -> TaskCenterActivity.start(this, 0, null, false));
                break;
            case KIND_CLOCK_IN:
            default:
                // Type 1 was launched because its time had come, so it gets a time-based text; the
                // other types were launched because their rule was met.
                builder.setTitle2(ClockInActivity.getClockInTypeName(type))
                        .setContent(type == 1 ? "到时间了，早点休息，记得早睡打卡哦~" : "今天已达到" + ClockInActivity.getClockInTypeName(type) + "的要求，快去打卡吧~")
                        .setIconRes(ClockInActivity.getIconRes(type))
                        .setPositiveText("去打卡", () -> ClockInActivity.startClockIn(this, type));
                break;
        }
        builder.showDialog();
    }
}
