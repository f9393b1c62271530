/*
 * Builds and shows a points task center: a two-column list of task cards for daily sign-in,
 * learning the app, daily clock-ins and weekly, monthly and yearly clock-in goals, each showing
 * its reward and whether it has been claimed. Each onResume calls loadData, which rebuilds the
 * whole TaskItem list from stored sign-in, clock-in, share and points-history records and swaps it
 * into the adapter. MyAdapter and ShareSpanSizeLookup both read the shared items list by position,
 * and the view holders turn each TaskItem into a card. Taps lead to sign-in, reward dialogs or the
 * clock-in screens, and every claim path ends by calling loadData again. When the launching intent
 * names a clock-in type and cycle, the list scrolls to that card after loading.
 */
package com.pl.getaway.component.Activity.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.component.Activity.vip.MemberRenewActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.ActivityLearnToUseBinding;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.databinding.ItemGetMorePointClockInEveryWeekBinding;
import com.pl.getaway.databinding.ItemGetMorePointLearnToUseBinding;
import com.pl.getaway.databinding.ItemSignInSuccessBinding;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.setting.LearnToUseSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.SignInSuccessUnitView;
import com.pl.getaway.view.dialog.RoundDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.Picasso;

import app.shared.AdGate;
import app.shared.Analytics;
import app.shared.ClockInRewardDialog;
import app.shared.ClockInStats;
import app.shared.GuideFlags;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DisplayUtil2;
import de.greenrobot.event.EventBus;
import app.shared.HintPopup;
import app.shared.LoadingDialog;
import app.shared.PreferenceHelper;
import app.shared.RefreshEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Observable;
import app.shared.SaveCallback3;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Screen that lists the point-earning tasks; the intent extras read in onCreate decide whether the
 * first load scrolls to a clock-in card or may show an interstitial ad.
 */
public class TaskCenterActivity extends BaseActivity {
    /**
     * Root binding of the screen layout; the toolbar and the selectList RecyclerView are reached
     * through it.
     */
    public ActivityLearnToUseBinding binding;
    /**
     * Current task list, replaced as a whole on each successful load; it is null until the first
     * onNext, and the adapter and span lookup index into it by position.
     */
    public List<TaskItem> items;
    /**
     * Kept so the grid can ask it for span sizes; it reads items, so it must not be queried before
     * a list is loaded.
     */
    public ShareSpanSizeLookup spanSizeLookup;
    public MyAdapter adapter;
    /**
     * Subscription from the most recent loadData call; each load overwrites it, and onDestroy
     * disposes whichever one is stored.
     */
    public Disposable disposable;
    /**
     * Created lazily by the first loadData and reused by the sign-in flow, which therefore relies
     * on loadData having run before a sign-in tap.
     */
    public LoadingDialog loadingDialog;
    /**
     * Half the screen width in pixels, the width of one daily clock-in card in the two-column
     * grid.
     */
    public int itemWidth;
    /**
     * Card height derived as itemWidth / 2 * 3 with integer division, so a 541 px itemWidth gives
     * 270 * 3 = 810 px.
     */
    public int itemHeight;
    /**
     * Clock-in type from the launching intent, -1 when absent; any other value makes the first
     * load scroll to a matching card instead of staying at the top.
     */
    public int clockInType;
    /**
     * Cycle label from the intent (never null after onCreate); it must equal one of the cycle
     * strings passed to addClockInItems for the scroll to reach a weekly, monthly or yearly card.
     */
    public String clockInCycle;
    /**
     * True when opened through start with signedInEnter set; cleared on first use so the
     * interstitial is offered at most once per screen instance even though every resume reloads.
     */
    public boolean signedInEnter;

    /**
     * Section titles used both as divider text and, for sign-in, as the sign-in card's title.
     */
    private static final String SIGN_IN_TITLE = "签到";
    private static final String DAILY_TITLE = "每日 - 挑战自我";
    private static final String CLOCK_IN_EVERY_WEEK_TITLE = "每周 - 点滴进步";
    private static final String CLOCK_IN_EVERY_MONTH_TITLE = "每月 - 收获习惯";
    private static final String CLOCK_IN_EVERY_YEAR_TITLE = "每年 - 改变人生";

    /**
     * View types stored on each TaskItem; the adapter, the span lookup and the view holders all
     * branch on these values, so a new type needs handling in every one of them.
     */
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_SIGN_IN = 2;
    private static final int TYPE_CLOCK_IN_EVERYDAY = 3;
    private static final int TYPE_CLOCK_IN_EVERYWEEK = 4;
    private static final int TYPE_LEARN_TO_USE = 5;

    public List<String> clockInKeys = new ArrayList<>();

    /**
     * Assembles the list in a fixed order: sign-in, learn-to-use, then the daily, weekly, monthly
     * and yearly sections, each section skipped when its configured reward is zero or less. The
     * scroll formula in loadData counts positions in this order, so reordering or adding sections
     * changes which card it lands on. Runs inside the Rx map in loadData, and any exception it
     * throws reaches that subscriber's onError.
     */
    private List<TaskItem> buildItems(PointsHistorySaver.SignInWrapper wrapper) throws Exception {
        List<TaskItem> items = new ArrayList<>(4);

        // 签到
        addSignInItem(items);

        // 学习产品
        addLearnItems(items);

        // Configured reward amounts are read once here and gate every optional section below.
        SettingConfig settingConfig = SettingConfig.parseSettingConfig();
        // 日常
        {
            if (settingConfig.getRewardPointsWhenClockInEveryDay() > 0)
                addDailyItems(items);
        }

        // 周打卡
        {
            // The weekly section passes getSignInReward as the shown reward rather than the weekly
            // setting directly; with isMemberFree returning true the two are equal.
            if (settingConfig.getRewardPointsWhenClockInEveryWeek() > 0) {
                List<CalendarDay> days = new ArrayList<>();
                // Days of the current week as computed by TimeUtil; addClockInItems reads the
                // first and last of them, so the list must not be empty.
                days.addAll(TimeUtil.getWeekFrom(CalendarDay.today(), 2));
                // Weekly goals: one share and five clock-ins per type; the last four numbers are
                // the points-history types checked for a claim, in wake-up, pomodoro, monitor,
                // sleep order.
                addClockInItems(items, CLOCK_IN_EVERY_WEEK_TITLE, days,
                        "本周", 1, 5,
                        getSignInReward(settingConfig), 24, 25, 26, 23);
            }
        }
        // 月打卡
        {
            if (settingConfig.getRewardPointsWhenClockInEveryMonth() > 0) {
                List<CalendarDay> days = new ArrayList<>();
                days.addAll(TimeUtil.getDaysOfMonth(CalendarDay.today()));
                // Monthly goals: two shares and 21 clock-ins per type within the days of the
                // current month.
                addClockInItems(items, CLOCK_IN_EVERY_MONTH_TITLE, days,
                        "本月", 2, 21,
                        settingConfig.getRewardPointsWhenClockInEveryMonth(), 28, 29, 30, 27);
            }
        }
        // 年打卡
        {
            if (settingConfig.getRewardPointsWhenClockInEveryYear() > 0) {
                List<CalendarDay> days = new ArrayList<>();
                days.addAll(TimeUtil.getDaysOfYear(CalendarDay.today()));
                // Yearly goals: five shares and 240 clock-ins per type over every day of the
                // current year.
                addClockInItems(items, CLOCK_IN_EVERY_YEAR_TITLE, days,
                        "今年", 5, 240,
                        settingConfig.getRewardPointsWhenClockInEveryYear(), 32, 33, 34, 31);
            }
        }
        return items;
    }

    /**
     * Click target bound by onEventMainThread onto the learn-to-use card.
     */
    private void openLearnToUse(View view) {
        LearnToUseActivity.start(this);
    }

    /**
     * Adds the sign-in divider and card. The card needs three values: whether today is already
     * signed, the points for the next sign-in and a day count for the progress strip. It blocks on
     * the first emission of hadSignedInToday, which is acceptable only because loadData calls it
     * off the main thread path through its Rx chain.
     */
    public final void addSignInItem(List<TaskItem> items) {
        items.add(new TaskItem(SIGN_IN_TITLE, TaskCenterActivity.TYPE_DIVIDER));
        // 签到
        {
            PointsHistorySaver.SignInWrapper wrapper = PointsHistorySaver.hadSignedInToday().blockingFirst();
            // Despite its name, continuousDay holds the sign-in reward in points returned by
            // PointsManager, which is told whether the streak is still alive (signed today or
            // yesterday).
            int continuousDay = PointsManager.getSignInReward(wrapper.hadSignedToday || wrapper.hadSignedYestoday);
            TaskItem taskItem = new TaskItem(SIGN_IN_TITLE, TaskCenterActivity.TYPE_SIGN_IN);
            // Day count for the strip: below 25 points it is derived from the reward, e.g. 15
            // points gives 15 / 5 - 1 = 2 and 5 points gives 0; from 25 points up the stored
            // continuous sign-in count is used instead.
            taskItem.continuousDays = continuousDay >= 25 ? PointsHistorySaver.continuousSignInCount(1) : continuousDay / 5 - 1;
            taskItem.signedInToday = wrapper.hadSignedToday;
            taskItem.signInPoints = continuousDay;
            items.add(taskItem);
        }
    }

    /**
     * Adds the learn-to-use divider and one card whose reward is the total of guide tasks not yet
     * completed.
     */
    public final void addLearnItems(List<TaskItem> items) {
        items.add(new TaskItem(getString(R.string.learn_to_use_title), TaskCenterActivity.TYPE_DIVIDER));
        // 学习产品
        {
            TaskItem taskItem = new TaskItem("成为使用" + getString(R.string.app_name_short) + "的高手", TaskCenterActivity.TYPE_LEARN_TO_USE);
            int rewardPoints = getFloatGuideScore();
            taskItem.rewardPoints = rewardPoints;
            items.add(taskItem);
        }
    }

    /**
     * Sums points of every registered guide task whose key is not yet ready; for example three
     * tasks of 5 points with one finished give 10. With no registered tasks the result is 0.
     */
    public final int getFloatGuideScore() {
        int rewardPoints = 0;
        for (Map.Entry<String, GuideTaskRegistry.GuideTask> entry : GuideTaskRegistry.taskMap.entrySet()) {
            boolean completed = GuideTaskRegistry.isTaskReady(entry.getValue().taskKey);
            if (!completed)
                rewardPoints += entry.getValue().points;
        }
        return rewardPoints;
    }

    /**
     * Adds the daily divider and exactly four cards in wake-up, pomodoro, monitor, sleep order,
     * the order the scroll formula assumes. Each card is decided in three ways: if its GuideFlags
     * check reports noRecord and no points-history entry of its type exists today, it becomes a
     * make-up card; if such an entry exists, it offers share points or is marked claimed;
     * otherwise the title shows the streak reward.
     */
    public final void addDailyItems(List<TaskItem> items) {
        items.add(new TaskItem(DAILY_TITLE, TaskCenterActivity.TYPE_DIVIDER));
        {
            // 每日 - wakeup - 完成一次打卡 + 分享打卡结果
            TaskItem taskItem = new TaskItem("早起打卡", TYPE_CLOCK_IN_EVERYDAY);
            taskItem.imageUrl = "http://files.example/pw9qfkGcJYaXlNqHofEeOds4VIuWuxOt/wakeup.png";
            // clockInKey is what the click handler switches on; it must match one of the four keys
            // there or a tap on the card does nothing.
            taskItem.clockInKey = "clock_in_wake_up";
            if (GuideFlags.checkEarlyRiseTime().noRecord) {
                // Points-history type 16 is the one onItemClick later passes for the wake-up
                // make-up dialog, so a claim recorded through that dialog flips this card out of
                // the make-up state.
                List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryToday(16);
                if (CollectionUtil.size(pointHistoryList) == 0) {
                    // 可补签
                    taskItem.canMakeUp = true;
                    // Make-up reward is one point below the live streak reward and capped at 10: a
                    // first streak of 3 gives min(10, 3 + 2 - 1) = 4, while getStreakReward gives
                    // 5; a streak of 9 or more gives 10 in both.
                    taskItem.rewardPoints = Math.min(10, ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(2), CalendarDay.today()).firstStreak + 2 - 1);
                } else {
                    // A positive share bonus keeps the card open with a share title; zero means
                    // nothing is left, so the card is drawn claimed with the done mask.
                    int points = ClockInActivity.getSharePoints(2);
                    if (points > 0)
                        taskItem.title = "分享早起打卡 +" + points + "积分";
                    else {
                        taskItem.title = "早起打卡 已领取";
                        taskItem.claimed = true;
                    }
                }
            } else
                taskItem.title = "早起打卡 +" + getStreakReward(2) + "积分";
            items.add(taskItem);
        }
        {
            // 每日 - pomo - 完成一次打卡 + 分享打卡结果
            TaskItem taskItem = new TaskItem("番茄打卡", TYPE_CLOCK_IN_EVERYDAY);
            taskItem.imageUrl = "http://files.example/3yP6aP2XAGaAuhX9lqTllWUPQ0CJk7jR/pomo.png";
            taskItem.clockInKey = "clock_in_pomo";
            // Same three-way decision as the wake-up card, using pomodoro clock-in type 3 and
            // points-history type 17.
            if (GuideFlags.checkPomodoroTime().noRecord) {
                List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryToday(17);
                if (CollectionUtil.size(pointHistoryList) == 0) {
                    // 可补签
                    taskItem.canMakeUp = true;
                    taskItem.rewardPoints = Math.min(10, ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(3), CalendarDay.today()).firstStreak + 2 - 1);
                } else {
                    int points = ClockInActivity.getSharePoints(3);
                    if (points > 0)
                        taskItem.title = "分享番茄打卡 +" + points + "积分";
                    else {
                        taskItem.title = "番茄打卡 已领取";
                        taskItem.claimed = true;
                    }
                }
            } else
                taskItem.title = "番茄打卡 +" + getStreakReward(3) + "积分";
            items.add(taskItem);
        }
        {
            // 每日 - monitor - 完成一次打卡 + 分享打卡结果
            TaskItem taskItem = new TaskItem("监督打卡", TYPE_CLOCK_IN_EVERYDAY);
            taskItem.imageUrl = "http://files.example/eath4wrdJIoRjSNy9SN8Ijj7lseQCSss/monitor.png";
            taskItem.clockInKey = "clock_in_monitor";
            // Same three-way decision, using monitor clock-in type 4 and points-history type 18.
            if (GuideFlags.checkMonitorTime().noRecord) {
                List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryToday(18);
                if (CollectionUtil.size(pointHistoryList) == 0) {
                    // 可补签
                    taskItem.canMakeUp = true;
                    taskItem.rewardPoints = Math.min(10, ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(4), CalendarDay.today()).firstStreak + 2 - 1);
                } else {
                    int points = ClockInActivity.getSharePoints(4);
                    if (points > 0)
                        taskItem.title = "分享监督打卡 +" + points + "积分";
                    else {
                        taskItem.title = "监督打卡 已领取";
                        taskItem.claimed = true;
                    }
                }
            } else
                taskItem.title = "监督打卡 +" + getStreakReward(4) + "积分";
            items.add(taskItem);
        }
        {
            // 每日 - sleep - 完成一次打卡 + 分享打卡结果
            TaskItem taskItem = new TaskItem("早睡打卡", TYPE_CLOCK_IN_EVERYDAY);
            taskItem.imageUrl = "http://files.example/0I2TJXYbwNTcC3PhYDUPTuBC5936ccsd/sleep.png";
            taskItem.clockInKey = "clock_in_sleep";
            // Same three-way decision, using sleep clock-in type 1 and points-history type 15.
            if (GuideFlags.checkSleepTime().noRecord) {
                List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryToday(15);
                if (CollectionUtil.size(pointHistoryList) == 0) {
                    // 可补签
                    taskItem.canMakeUp = true;
                    taskItem.rewardPoints = Math.min(10, ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(1), CalendarDay.today()).firstStreak + 2 - 1);
                } else {
                    int points = ClockInActivity.getSharePoints(1);
                    if (points > 0)
                        taskItem.title = "分享早睡打卡 +" + points + "积分";
                    else {
                        taskItem.title = "早睡打卡 已领取";
                        taskItem.claimed = true;
                    }
                }
            } else
                taskItem.title = "早睡打卡 +" + getStreakReward(1) + "积分";
            items.add(taskItem);
        }
    }

    /**
     * Reward for the next normal clock-in: the first streak from ClockInStats over all records of
     * the type, plus 2, capped at 10; a streak of 0 gives 2, a streak of 8 or more gives 10.
     */
    public static int getStreakReward(int clockInType) {
        return Math.min(10, ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(clockInType), CalendarDay.today()).firstStreak + 2);
    }

    /**
     * Weekly reward, plus three and a half days of share reward (integer: a share reward of 3 adds
     * 3 * 7 / 2 = 10) when isMemberFree is false; since isMemberFree returns true, the result is
     * the weekly setting as is.
     */
    public static int getSignInReward(SettingConfig settingConfig) {
        int rew = settingConfig.getRewardPointsWhenClockInEveryWeek();
        if (!isMemberFree())
            rew += settingConfig.getRewardPointsWhenSharedClockIn() * 7 / 2;
        return rew;
    }

    /**
     * Always returns true, which turns off the share bonus in getSignInReward.
     */
    public static boolean isMemberFree() {
        return true;
    }

    /**
     * Adds one divider and four goal cards for a period, in wake-up, pomodoro, monitor, sleep
     * order. For each type it counts clock-ins inside days and shares inside the same time range,
     * and looks up points-history entries of the given history type there. Reward points are
     * granted on the item only when the clock-in target is met; claimed is true as soon as any
     * history entry exists in the range. days must hold at least one day or the first/last lookups
     * throw.
     */
    public final void addClockInItems(List<TaskItem> items, String title, List<CalendarDay> days, String cycleDes, int shareTarget,
                                      int clockInTarget, int rewardPoints, int wakeupHistoryType,
                                      int pomoHistoryType, int monitoringHistoryType, int sleepHistoryType) {
        // 周期性 - 完成xxx + 完成xxx + 分享打卡结果
        items.add(new TaskItem(title, TaskCenterActivity.TYPE_DIVIDER));
        {
            // wakeup - 完成xx + 分享xx
            List<ClockInSaver> clockInWakeDurations = ClockInSaver.getClockInOfType(days, 2);
            // The range runs from the first day's date to one day (86,400,000 ms) past the last
            // day's date, so records made during the last day are included.
            int sharedClockInCount = ClockInActivity.countClockInDuring(2,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L);
            List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryDuring(wakeupHistoryType,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L, true);
            TaskItem taskItem = new TaskItem("+" + rewardPoints + "积分", TYPE_CLOCK_IN_EVERYWEEK);
            // Share and clock-in targets are checked separately; onSignClick requires both before
            // opening the reward dialog.
            taskItem.reachedShareTarget = sharedClockInCount >= shareTarget;
            taskItem.shareText = "分享早起打卡" + shareTarget + "次";
            taskItem.targetText = cycleDes + "早起打卡" + clockInTarget + "次";
            // clockInType on goal cards holds the points-history type, not the 1 to 4 clock-in
            // type; onSignClick passes it on to ClockInRewardDialog in the same slot the daily
            // path fills with its history type.
            taskItem.clockInType = wakeupHistoryType;
            taskItem.shortName = cycleDes + "早起";
            // The drawable is wrapped and mutated before tinting so the tint stays on this copy
            // and does not recolor other users of the same resource.
            Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_clock_in_wake_up)).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.clock_in_wake_up_dark));
            taskItem.icon = icon;
            // Example: a weekly target of 5 with 4 wake-up clock-ins leaves rewardPoints at 0 and
            // reachedTarget false, and the card later shows "还差1次".
            if (CollectionUtil.size(clockInWakeDurations) >= clockInTarget) {
                taskItem.rewardPoints = rewardPoints;
                taskItem.reachedTarget = true;
            } else {
                taskItem.rewardPoints = 0;
                taskItem.reachedTarget = false;
            }
            taskItem.targetCount = clockInTarget;
            taskItem.clockedCount = CollectionUtil.size(clockInWakeDurations);
            taskItem.shareTargetCount = shareTarget;
            taskItem.sharedCount = sharedClockInCount;
            // A claim anywhere in the period marks the card claimed, so each card can be claimed
            // once per period.
            taskItem.claimed = CollectionUtil.size(pointHistoryList) > 0;
            taskItem.clockInKey = "clock_in_wake_up";
            items.add(taskItem);
        }
        {
            // pomo - 完成xx + 分享xx
            List<ClockInSaver> clockInWakeDurations = ClockInSaver.getClockInOfType(days, 3);
            int sharedClockInCount = ClockInActivity.countClockInDuring(3,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L);
            List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryDuring(pomoHistoryType,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L, true);
            TaskItem taskItem = new TaskItem("+" + rewardPoints + "积分", TYPE_CLOCK_IN_EVERYWEEK);
            taskItem.reachedShareTarget = sharedClockInCount >= shareTarget;
            taskItem.shareText = "分享番茄打卡" + shareTarget + "次";
            taskItem.targetText = cycleDes + "番茄打卡" + clockInTarget + "次";
            taskItem.clockInType = pomoHistoryType;
            taskItem.shortName = cycleDes + "番茄";
            Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_clock_in_pomo)).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.clock_in_pomo_dark));
            taskItem.icon = icon;
            if (CollectionUtil.size(clockInWakeDurations) >= clockInTarget) {
                taskItem.rewardPoints = rewardPoints;
                taskItem.reachedTarget = true;
            } else {
                taskItem.rewardPoints = 0;
                taskItem.reachedTarget = false;
            }
            taskItem.targetCount = clockInTarget;
            taskItem.clockedCount = CollectionUtil.size(clockInWakeDurations);
            taskItem.shareTargetCount = shareTarget;
            taskItem.sharedCount = sharedClockInCount;
            taskItem.claimed = CollectionUtil.size(pointHistoryList) > 0;
            taskItem.clockInKey = "clock_in_pomo";
            items.add(taskItem);
        }
        {
            // monitor - 完成xx + 分享xx
            List<ClockInSaver> clockInWakeDurations = ClockInSaver.getClockInOfType(days, 4);
            int sharedClockInCount = ClockInActivity.countClockInDuring(4,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L);
            List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryDuring(monitoringHistoryType,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L, true);
            TaskItem taskItem = new TaskItem("+" + rewardPoints + "积分", TYPE_CLOCK_IN_EVERYWEEK);
            taskItem.reachedShareTarget = sharedClockInCount >= shareTarget;
            taskItem.shareText = "分享监督打卡" + shareTarget + "次";
            taskItem.targetText = cycleDes + "监督打卡" + clockInTarget + "次";
            taskItem.clockInType = monitoringHistoryType;
            taskItem.shortName = cycleDes + "监督";
            Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_clock_in_monitor)).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.clock_in_monitor_dark));
            taskItem.icon = icon;
            if (CollectionUtil.size(clockInWakeDurations) >= clockInTarget) {
                taskItem.rewardPoints = rewardPoints;
                taskItem.reachedTarget = true;
            } else {
                taskItem.rewardPoints = 0;
                taskItem.reachedTarget = false;
            }
            taskItem.targetCount = clockInTarget;
            taskItem.clockedCount = CollectionUtil.size(clockInWakeDurations);
            taskItem.shareTargetCount = shareTarget;
            taskItem.sharedCount = sharedClockInCount;
            taskItem.claimed = CollectionUtil.size(pointHistoryList) > 0;
            taskItem.clockInKey = "clock_in_monitor";
            items.add(taskItem);
        }
        {
            // sleep - 完成xx + 分享xx
            List<ClockInSaver> clockInWakeDurations = ClockInSaver.getClockInOfType(days, 1);
            int sharedClockInCount = ClockInActivity.countClockInDuring(1,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L);
            List<PointsHistorySaver> pointHistoryList = PointsHistorySaver.searchHistoryDuring(sleepHistoryType,
                    days.get(0).getDate().getTime(),
                    days.get(days.size() - 1).getDate().getTime() + 86400000L, true);
            TaskItem taskItem = new TaskItem("+" + rewardPoints + "积分", TYPE_CLOCK_IN_EVERYWEEK);
            taskItem.reachedShareTarget = sharedClockInCount >= shareTarget;
            taskItem.shareText = "分享早睡打卡" + shareTarget + "次";
            taskItem.targetText = cycleDes + "早睡打卡" + clockInTarget + "次";
            taskItem.clockInType = sleepHistoryType;
            taskItem.shortName = cycleDes + "睡眠";
            Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_clock_in_sleep)).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.clock_in_sleep_dark));
            taskItem.icon = icon;
            if (CollectionUtil.size(clockInWakeDurations) >= clockInTarget) {
                taskItem.rewardPoints = rewardPoints;
                taskItem.reachedTarget = true;
            } else {
                taskItem.rewardPoints = 0;
                taskItem.reachedTarget = false;
            }
            taskItem.targetCount = clockInTarget;
            taskItem.clockedCount = CollectionUtil.size(clockInWakeDurations);
            taskItem.shareTargetCount = shareTarget;
            taskItem.sharedCount = sharedClockInCount;
            taskItem.claimed = CollectionUtil.size(pointHistoryList) > 0;
            taskItem.clockInKey = "clock_in_sleep";
            items.add(taskItem);
        }
    }


    /**
     * Opens the screen; signedInEnter lets the first load show an interstitial when no clock-in
     * type is targeted.
     */
    public static void start(Context context, int clockInType, String clockInCycle, boolean signedInEnter) {
        Intent intent = createIntent(context, clockInType, clockInCycle);
        intent.putExtra("extra_signed_in_enter", signedInEnter);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android rejects
     * startActivity from such a context without it. Pass clockInType -1 to open without scrolling
     * to a goal card.
     */
    public static Intent createIntent(Context context, int clockInType, String clockInCycle) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_clock_in_type", clockInType);
        intent.putExtra("extra_clock_in_cycle", clockInCycle);
        return intent;
    }

    /**
     * Appends "1" to an analytics event name; both events sent from this screen go through it.
     */
    public static final String withSuffix(String eventName) {
        return eventName + "1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);

        binding = ActivityLearnToUseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        clockInType = getIntent().getIntExtra("extra_clock_in_type", -1);
        clockInCycle = getIntent().getStringExtra("extra_clock_in_cycle");
        // Normalized to an empty string so the switch on clockInCycle in loadData cannot throw on
        // a missing extra.
        if (clockInCycle == null) clockInCycle = "";
        signedInEnter = getIntent().getBooleanExtra("extra_signed_in_enter", false);

        clockInKeys.add("clock_in_wake_up");
        clockInKeys.add("clock_in_pomo");
        clockInKeys.add("clock_in_sleep");
        clockInKeys.add("clock_in_monitor");

        adapter = new MyAdapter();

        // Cards are sized before initRecyclerView so the first bind already has nonzero width and
        // height.
        itemWidth = DisplayUtil2.getScreenWidth(TaskCenterActivity.this) / 2;
        itemHeight = itemWidth / 2 * 3;
        initRecyclerView();

        Analytics.onEvent(withSuffix("value_sign_in_enter_"));
        MemberRenewActivity.checkMemberRenew(this, true);
        // Syncs learn-to-use settings from the cloud to local storage; both callbacks are empty,
        // so the outcome does not change this screen.
        new LearnToUseSaver().saveSettingFromCloudToLocal(new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_center_activity_menu, menu);
        tintToolbar(this, binding.toolbar);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Handles a RefreshEvent: removes the sticky copy so it is handled once, then binds
     * openLearnToUse to the list child at index 3. getChildAt counts attached children, which line
     * up with adapter positions (position 3 is the learn-to-use card) only while the list is at
     * its top.
     */
    public void onEventMainThread(RefreshEvent event) {
        EventBus.getDefault().removeStickyEvent(RefreshEvent.class);

        DensityUtil.bindClick(binding.selectList.getChildAt(3), this::openLearnToUse);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.task_center_setting)
            SimpleModeContainerActivity.start(this, getString(R.string.task_center_setting), TaskCenterSettingFragment.class);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Two-column grid in which the span lookup makes every card except daily clock-ins span both
     * columns.
     */
    public final void initRecyclerView() {
        adapter = new MyAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        spanSizeLookup = new ShareSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        binding.selectList.setLayoutManager(gridLayoutManager);
        binding.selectList.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog, then zips a 500 ms timer with the list build so the result arrives
     * no sooner than 500 ms after subscribing; take(1) finishes the stream after one list. On
     * success, a pending sticky RefreshEvent takes priority over any scrolling.
     */
    public final void loadData() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.showMessage("加载中~");
        // buildItems runs inside map, so its blocking database reads happen on whichever scheduler
        // the transformer subscribes on.
        Observable.zip(Observable.timer(500L, TimeUnit.MILLISECONDS), PointsHistorySaver.hadSignedInToday()
                        .map(s -> buildItems(s)),
                (aLong, list) -> list).take(1L).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createFromSubscriber(new Observer<List<TaskItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull List<TaskItem> foundEntities) {
                // The list is replaced whole and the adapter fully refreshed, so no item-level
                // change tracking is needed.
                items = foundEntities;
                adapter.notifyDataSetChanged();
                RefreshEvent event = EventBus.getDefault().getStickyEvent(RefreshEvent.class);
                if (event != null) {
                    // The 300 ms delay leaves time for the new list to be laid out before the
                    // event binds a click on one of its children.
                    DelayedRunner.postDelayed(() -> dispatchRefreshEvent(event), 300);
                } else {
                    int scrollToPosition = 0;
                    // Finds the goal card for the requested type and cycle; an unknown cycle maps
                    // to index 0 (the daily section), and an unknown type maps to index 0
                    // (wake-up).
                    if (clockInType != -1) {
                        int clockInCycleIndex;
                        switch (clockInCycle) {
                            case "今年":
                                clockInCycleIndex = 3;
                                break;
                            case "本周":
                                clockInCycleIndex = 1;
                                break;
                            case "本月":
                                clockInCycleIndex = 2;
                                break;
                            default:
                                clockInCycleIndex = 0;
                                break;
                        }

                        int clockInTypeIndex;
                        switch (clockInType) {
                            case 1:
                                clockInTypeIndex = 3;
                                break;
                            case 2:
                                clockInTypeIndex = 0;
                                break;
                            case 3:
                                clockInTypeIndex = 1;
                                break;
                            case 4:
                                clockInTypeIndex = 2;
                                break;
                            default:
                                clockInTypeIndex = 0;
                                break;
                        }

                        // 每个分组占 5 个位置：1 个分隔 + 4 个打卡项
                        scrollToPosition = clockInCycleIndex * 5 + 5 + clockInTypeIndex;
                    } else {
                        if (signedInEnter) {
                            // Cleared before the ad check so later reloads from onResume do not
                            // offer the interstitial again.
                            signedInEnter = false;
                            if (AdManager.isGetPointsPopAdEnabled()) {
                                AdGate.setPending(true);
                                AdManager.showInterstitialAd(TaskCenterActivity.this, null);
                            }
                        }
                    }
                    // SNAP_TO_START brings the target position to the top of the list rather than
                    // to the nearest edge.
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(TaskCenterActivity.this) {
                        @Override
                        public int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
                    int targetPosition = scrollToPosition;
                    DelayedRunner.postDelayed(() -> scrollToPosition(targetPosition, smoothScroller), 300);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only the dialog is dismissed on failure; items keeps the previous list, or stays
                // null on a first load.
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }

            // Positions below 5 (including the default 0) are not scrolled. Otherwise the scroll
            // aims two positions earlier, so for 10 position 8 snaps to the top and the requested
            // card appears just below it.
            private void scrollToPosition(int scrollToPosition, RecyclerView.SmoothScroller smoothScroller) {
                if (scrollToPosition >= 5) {
                    smoothScroller.setTargetPosition(scrollToPosition - 2);
                    binding.selectList.getLayoutManager().startSmoothScroll(smoothScroller);
                    // 700 ms later, after the smooth scroll, the requested card's view is looked
                    // up by position and passed with null to DensityUtil.bindClick.
                    DelayedRunner.postDelayed(() -> clearItemClick(scrollToPosition), 700);
                }
            }

            // findViewByPosition returns null if the card is not laid out at that moment, and that
            // null is what bindClick then receives.
            private void clearItemClick(int scrollToPosition) {
                DensityUtil.bindClick(binding.selectList.getLayoutManager().findViewByPosition(scrollToPosition), null);
            }

            private void dispatchRefreshEvent(RefreshEvent event) {
                onEventMainThread(event);
            }
        }));
    }

    /**
     * Adapter over the activity's items list; onNext replaces that list and calls
     * notifyDataSetChanged, and the adapter never edits it.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the TaskItem, so each item's viewType must be one
            // of the five constants handled in onCreateViewHolder.
            return items.get(position).viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_DIVIDER) {
                View itemView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_select_to_share_divider, parent, false);
                return new DividerViewHolder(itemView);
            } else if (viewType == TYPE_SIGN_IN) {
                View itemView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_sign_in_success, parent, false);
                return new SignInSuccessVH(itemView);
            } else if (viewType == TYPE_CLOCK_IN_EVERYDAY) {
                View itemView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_get_more_point_clock_in_every_day, parent, false);
                return new ClockInEverydayVH(itemView);
            } else if (viewType == TYPE_CLOCK_IN_EVERYWEEK) {
                View itemView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_get_more_point_clock_in_every_week, parent, false);
                return new ClockInEveryWeekVH(itemView);
            } else if (viewType == TYPE_LEARN_TO_USE) {
                View itemView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_get_more_point_learn_to_use, parent, false);
                return new LearnToUseVH(itemView);
            }
            // Any other view type is a programming error and fails fast.
            throw new RuntimeException("wrong type");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TaskItem taskItem = items.get(position);
            if (holder instanceof ClockInEverydayVH) {
                ((ClockInEverydayVH) holder).bind(taskItem);
            } else if (holder instanceof ClockInEveryWeekVH) {
                ((ClockInEveryWeekVH) holder).bind(taskItem);
            } else if (holder instanceof SignInSuccessVH) {
                ((SignInSuccessVH) holder).bind(taskItem.signedInToday, taskItem.signInPoints, taskItem.continuousDays);
            } else if (holder instanceof LearnToUseVH) {
                ((LearnToUseVH) holder).bind(taskItem);
            } else if (holder instanceof DividerViewHolder) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Divider rows get a fixed 44 dp height and full width, creating layout params if
                // the view has none yet.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(44));
                }
                layoutParams.height = (int) DensityUtil.dpToPx(44);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(layoutParams);
                ((DividerViewHolder) holder).setTitle(taskItem.title);
            }
        }

        @Override
        public int getItemCount() {
            // items is null until the first onNext, and the count is read through
            // CollectionUtil.size.
            return CollectionUtil.size(items);
        }

    }

    /**
     * Dividers, sign-in, goal cards and learn-to-use span both columns; only daily clock-ins take
     * one, so the four daily cards form two rows of two.
     */
    public class ShareSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return items.get(position).viewType == TYPE_DIVIDER ||
                    items.get(position).viewType == TYPE_SIGN_IN ||
                    items.get(position).viewType == TYPE_CLOCK_IN_EVERYWEEK ||
                    items.get(position).viewType == TYPE_LEARN_TO_USE
                    ? 2 : 1;
        }
    }

    /**
     * Plain mutable record behind one list row; which fields matter depends on viewType, and
     * unused fields keep their defaults.
     */
    public static class TaskItem {
        public int viewType;
        /**
         * For daily cards the title is rewritten by addDailyItems into the status line (streak
         * reward, share offer or claimed); for goal cards it is the "+N积分" button text.
         */
        public String title;
        public String imageUrl;
        /**
         * On daily make-up cards this is the make-up reward; on goal cards it is the period
         * reward, or 0 while the clock-in target is unmet; on the learn-to-use card it is the
         * outstanding guide points.
         */
        public int rewardPoints;
        public String clockInKey;

        // sign in
        public int continuousDays;
        public boolean signedInToday;
        public int signInPoints;

        public String targetText;
        public String shareText;
        public boolean reachedTarget;
        public boolean reachedShareTarget;
        public int targetCount;
        public int sharedCount;
        public int shareTargetCount;
        public int clockedCount;
        /**
         * On goal cards this is the points-history type handed to ClockInRewardDialog, not the 1
         * to 4 clock-in type.
         */
        public int clockInType;
        public String shortName;
        /**
         * Pre-tinted icon built in addClockInItems; only goal cards set it.
         */
        public Drawable icon;

        public boolean claimed;// 本天/周/月/年是否已经领取点数；

        public boolean canMakeUp; // 表示需要补签，如果不需要补签就走旧逻辑

        public TaskItem(String title, int viewType) {
            this.title = title;
            this.viewType = viewType;
        }

    }

    /**
     * Sign-in card holder: shows today's or tomorrow's sign-in reward and a seven-unit streak
     * strip, and starts the sign-in request when tapped.
     */
    public class SignInSuccessVH extends RecyclerView.ViewHolder {
        public ItemSignInSuccessBinding binding;

        public SignInSuccessVH(@NonNull View itemView) {
            super(itemView);
            binding = ItemSignInSuccessBinding.bind(itemView);
        }

        /**
         * Already signed today: the tap area is hidden and disabled and the next-day line shown;
         * otherwise the tap area is enabled, wired to onSignInClick, and a hint popup points at
         * it.
         */
        public void bind(boolean signedInToday, int signInPoints, int continuousDays) {
            if (signedInToday) {
                binding.signInPointNextDayPrefix.setText("明日签到可获得");
                binding.signInLayout.setEnabled(false);
                binding.signInLayout.setVisibility(View.GONE);
                binding.signInNextDayLayout.setVisibility(View.VISIBLE);
                binding.signInLayout.setOnClickListener(null);
            } else {
                binding.signInPointNextDayPrefix.setText("今日签到可获得");
                binding.signInLayout.setEnabled(true);
                binding.signInLayout.setVisibility(View.VISIBLE);
                binding.signInNextDayLayout.setVisibility(View.GONE);
                binding.signInText.setText("点击签到");
                binding.signInText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_import));
                binding.signInLayout.setOnClickListener(this::onSignInClick);
                HintPopup.show(TaskCenterActivity.this, binding.signInText, "签到领积分");
            }


            binding.signInContinuous.setText(continuousDays + "天");
            binding.signInPointNextDay.setText(signInPoints + "积分");

            // count is the index of the last unit to check; 0 or fewer days gives a negative
            // count, so no unit is checked and none is labeled "今天".
            int count = continuousDays - 1;

            List<SignInSuccessUnitView> unitViews = new ArrayList<>();
            List<String> dates = new ArrayList<>();
            unitViews.add(binding.unit1);
            unitViews.add(binding.unit2);
            unitViews.add(binding.unit3);
            unitViews.add(binding.unit4);
            unitViews.add(binding.unit5);
            unitViews.add(binding.unit6);
            unitViews.add(binding.unitN);

            dates.add("第1天");
            dates.add("第2天");
            dates.add("第3天");
            dates.add("第4天");
            // Labels for the seven units change with the streak: up to five days show days 1 to 5
            // then "……" and "第n天"; from seven days the fifth label becomes "……" and count is
            // clamped to 5 so at most six units are checked.
            if (count <= 4) {
                dates.add("第5天");
                dates.add("……");
                dates.add("第n天");
            } else if (count == 5) {
                dates.add("第5天");
                dates.add("第6天");
                dates.add("……");
            } else if (count >= 6) {
                dates.add("……");
                dates.add("第6天");
                dates.add("……");
                count = 5;
            }
            // Every unit is relabeled and recolored first, because the holder is reused and may
            // still show a longer streak from an earlier bind.
            for (int i = 0; i < unitViews.size(); i++) {
                unitViews.get(i).setDateText(dates.get(i));
                unitViews.get(i).setSelectDateColor(getResources().getColor(R.color.primary_text));
            }
            SignInSuccessUnitView lastUnit = null;
            // Units 0 to count are checked; each newly checked unit colors the right line of the
            // previous one, so the checked run reads as one connected bar. Example: 3 days gives
            // count 2, checking units 0, 1 and 2.
            for (int i = 0; i <= count; i++) {
                if (lastUnit != null)
                    lastUnit.setRightLineColor(getResources().getColor(R.color.new_ui_accent_color));
                lastUnit = unitViews.get(i);
                lastUnit.setLeftLineColor(getResources().getColor(R.color.new_ui_accent_color));
                lastUnit.setChecked(true);
            }
            // The last checked unit is relabeled "今天" and drawn in the accent color.
            if (lastUnit != null) {
                lastUnit.setDateText("今天");
                lastUnit.setSelectDateColor(getResources().getColor(R.color.new_ui_accent_color));
            }

        }

        /**
         * Disables the tap area and text first so a second tap cannot start another sign-in while
         * this one runs.
         */
        private void onSignInClick(View view) {
            binding.signInLayout.setEnabled(false);
            binding.signInLayout.setOnClickListener(null);
            binding.signInText.setEnabled(false);
            binding.signInText.setText("正在签到");
            binding.signInText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_grey));

            loadingDialog.showMessage("正在签到...");
            PointsManager.signIn(TaskCenterActivity.this, binding.signInLayout, new PointsManager.SignInCallback() {
                @Override
                public void onSignInSuccess(int points) {
                    loadingDialog.dismiss();

                    // Both outcomes reload, so the card shows the stored sign-in state rather than
                    // the optimistic "正在签到" text.
                    loadData();

                    // The settings tip is shown once, after the first successful sign-in; the
                    // preference flag is set before the dialog opens.
                    if (!PreferenceHelper.getBoolean("had_show_notice_sign_in_guide", false)) {
                        PreferenceHelper.put("had_show_notice_sign_in_guide", Boolean.TRUE);
                        showSettingTip();
                    }

                    if (AdManager.isGetPointsPopAdEnabled()) {
                        AdGate.setPending(true);
                        AdManager.showInterstitialAd(TaskCenterActivity.this, null);
                    }
                }

                @Override
                public void onSignInFailed() {
                    loadingDialog.dismiss();
                    loadData();
                }
            });
        }
    }

    /**
     * Daily clock-in card holder: a half-width image card whose tap opens the make-up reward
     * dialog or the clock-in screen.
     */
    public class ClockInEverydayVH extends RecyclerView.ViewHolder {
        public ImageView shareImage;
        public View doneMask;
        public TextView shareTitle;
        public ImageView shareIcon;

        public ClockInEverydayVH(@NonNull View itemView) {
            super(itemView);
            shareImage = itemView.findViewById(R.id.share_img);
            shareTitle = itemView.findViewById(R.id.share_title);
            shareIcon = itemView.findViewById(R.id.share_ic);
            doneMask = itemView.findViewById(R.id.done_mask);
        }

        /**
         * Forces the card to itemWidth x itemHeight on every bind so recycled views keep the grid
         * size.
         */
        public final void bind(TaskItem taskItem) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            }
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            // An item with viewType 0 stays invisible yet keeps its cell, since INVISIBLE still
            // takes up layout space.
            if (taskItem.viewType == 0) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            } else
                itemView.setVisibility(View.VISIBLE);
            // 2. 内容区
            String url = taskItem.imageUrl;
            // Maps several alternative file-host names onto one host before Picasso loads the
            // image; a URL containing none of them passes through unchanged. imageUrl must be
            // non-null here, and every daily item built in addDailyItems sets it.
            url = url.replace("ac-APP_ID_1.clouddn.com", "files.example");
            url = url.replace("ac-APP_ID_2.clouddn.com", "files.example");
            url = url.replace("lc-app_id_2.cn-n1.lcfile.com", "files.example");
            url = url.replace("lc-APP_ID_2.cn-n1.lcfile.com", "files.example");
            Picasso.get().load(url).placeholder(R.drawable.gallery_layout_loading).centerCrop()
                    .resize(itemWidth, itemHeight).error(R.drawable.gallery_layout_load_failed).into(shareImage);
            shareTitle.setText(StringUtil.applyNumberSpans(taskItem.title, getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
            // 2.2 按钮区
            if (taskItem.claimed) {
                Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.clock_in_done)).mutate();
                DrawableCompat.setTint(icon, ContextCompat.getColor(TaskCenterActivity.this, R.color.colorAccent));
                shareIcon.setImageDrawable(icon);
                int padding = (int) DensityUtil.dpToPx(3);
                shareIcon.setPadding(padding, padding, padding, padding);
                shareIcon.setVisibility(View.VISIBLE);
                doneMask.setVisibility(View.VISIBLE);
            } else {
                doneMask.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                shareIcon.setImageResource(R.drawable.ic_points);
                int padding = 0;
                shareIcon.setPadding(padding, padding, padding, padding);
            }
            // Maps the card key to a points-history type and clock-in type (monitor 18/4, sleep
            // 15/1, pomodoro 17/3, wake-up 16/2), the same pairs addDailyItems uses; an unknown
            // key does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taskItem.viewType == TYPE_CLOCK_IN_EVERYDAY) {
                        switch (taskItem.clockInKey) {
                            case "clock_in_monitor":
                                onItemClick(taskItem, 18, 4);
                                break;
                            case "clock_in_sleep":
                                onItemClick(taskItem, 15, 1);
                                break;
                            case "clock_in_pomo":
                                onItemClick(taskItem, 17, 3);
                                break;
                            case "clock_in_wake_up":
                                onItemClick(taskItem, 16, 2);
                                break;
                        }
                    }
                }
            });
        }

        /**
         * A make-up card opens ClockInRewardDialog with its reward and half of it in integer
         * division (7 gives 3) and reloads when that dialog calls back; any other card, including
         * claimed ones, opens the clock-in screen for the type.
         */
        public final void onItemClick(TaskItem taskItem, int historyType, int clockInType) {
            if (taskItem.canMakeUp) {
                new ClockInRewardDialog(TaskCenterActivity.this, historyType, "完成每日" + ClockInActivity.getClockInName(clockInType) + "打卡任务",
                        false, taskItem.rewardPoints, taskItem.rewardPoints / 2, () -> refresh()).show();
            } else {
                ClockInActivity.startClockIn(TaskCenterActivity.this, clockInType);
            }
        }

        private void refresh() {
            loadData();
        }

    }

    /**
     * Goal card holder for the weekly, monthly and yearly sections: shows the progress of both
     * targets and offers the claim.
     */
    public class ClockInEveryWeekVH extends RecyclerView.ViewHolder {
        public ItemGetMorePointClockInEveryWeekBinding binding;

        public ClockInEveryWeekVH(@NonNull View itemView) {
            super(itemView);
            binding = ItemGetMorePointClockInEveryWeekBinding.bind(itemView);
        }

        /**
         * Each target shows a tinted done icon when met, or a cross with "还差N次", where N is target
         * minus count; a weekly target of 5 with 3 clock-ins shows "还差2次".
         */
        public final void bind(TaskItem taskItem) {
            // 1. 完成状态
            if (taskItem.reachedShareTarget) {
                binding.shareIc.setImageResource(R.drawable.clock_in_done);
                binding.shareIc.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                binding.diffShareTitle.setVisibility(View.INVISIBLE);
            } else {
                binding.shareIc.setImageResource(R.drawable.ic_punish_result_close);
                binding.shareIc.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.new_ui_accent_color)));
                binding.diffShareTitle.setVisibility(View.VISIBLE);
                binding.diffShareTitle.setText("还差" + (taskItem.shareTargetCount - taskItem.sharedCount) + "次");
            }
            if (taskItem.reachedTarget) {
                binding.clockInIc.setImageResource(R.drawable.clock_in_done);
                binding.clockInIc.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                binding.diffClockInTitle.setVisibility(View.INVISIBLE);
            } else {
                binding.clockInIc.setImageResource(R.drawable.ic_punish_result_close);
                binding.clockInIc.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.new_ui_accent_color)));
                binding.diffClockInTitle.setVisibility(View.VISIBLE);
                binding.diffClockInTitle.setText("还差" + (taskItem.targetCount - taskItem.clockedCount) + "次");
            }
            // 2.1 内容区 - client
            binding.shareImg.setImageDrawable(taskItem.icon);
            binding.clockInTitle.setText(taskItem.targetText);
            // 2.1 内容区 - share
            binding.shareTitle.setText(taskItem.shareText);
            // 3. 按钮区
            if (taskItem.claimed) {
                binding.doneMask.setVisibility(View.VISIBLE);
                binding.getPointsText.setText("已领取");
                binding.getPointsText.setTextColor(getResources().getColor(R.color.common_grey_04));
                binding.getPointsLayout.setVisibility(View.GONE);
                binding.getPointsLayout.setOnClickListener(null);
                binding.getPointsLayout.setEnabled(false);
                itemView.setOnClickListener(this::onClaimedClick);
            } else {
                binding.doneMask.setVisibility(View.GONE);
                binding.getPointsText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_primary_text));
                binding.getPointsText.setText(StringUtil.applyNumberSpans(taskItem.title, getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
                binding.getPointsLayout.setEnabled(true);
                binding.getPointsLayout.setVisibility(View.VISIBLE);
                binding.getPointsLayout.setOnClickListener(view -> onSignClick(taskItem, view));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rules text is assembled from the same targetText and shareText shown on
                        // the card, so the dialog always names the card's own counts.
                        String des = "领取条件：\n" +
                                "\t\t1、" + taskItem.targetText + "，包括补打卡\n" +
                                "\t\t2、" + taskItem.shareText + "，包括分享打卡记录，但每天多次分享打卡仅计算为一次\n\n" +
                                "请注意：在完成分享后，请按返回键回到当前的页面，否则可能无法被视为分享成功。\n";
                        new RoundDialog.Builder(TaskCenterActivity.this)
                                .setPositiveText("前往打卡", () -> openClockIn(taskItem))
                                .setNegativeText("取消")
                                .setTitle2("奖励规则")
                                .setTypeface(Typeface.DEFAULT_BOLD)
                                .setContentTopMargin(0)
                                .setContent(des)
                                .setIconRes(R.drawable.ic_points)
                                .setIconTopMargin(0)
                                .setIconWidth((int) DensityUtil.dpToPx(80))
                                .setContentGravity(Gravity.LEFT)
                                .showDialog();
                    }
                });
            }
        }

        /**
         * Opens the clock-in screen for the card's type; the key to type mapping matches the one
         * in ClockInEverydayVH, and an unknown key does nothing.
         */
        private void openClockIn(TaskItem taskItem) {
            switch (taskItem.clockInKey) {
                case "clock_in_monitor":
                    ClockInActivity.startClockIn(TaskCenterActivity.this, 4);
                    break;
                case "clock_in_sleep":
                    ClockInActivity.startClockIn(TaskCenterActivity.this, 1);
                    break;
                case "clock_in_pomo":
                    ClockInActivity.startClockIn(TaskCenterActivity.this, 3);
                    break;
                case "clock_in_wake_up":
                    ClockInActivity.startClockIn(TaskCenterActivity.this, 2);
                    break;
            }
        }

        private void onClaimedClick(View view) {
            ToastUtil2.show("已领取奖励，再接再厉哦~");
        }

        /**
         * Checks in order: clock-in target, share target, then a nonzero reward, showing a toast
         * and stopping at the first that fails. Only then does it open ClockInRewardDialog with
         * the history type, the reward and half the reward (integer division), reloading the list
         * when the dialog calls back.
         */
        private void onSignClick(TaskItem taskItem, View view) {
            Analytics.onEvent(withSuffix("value_sign_in_item_clicked_"));
            if (!taskItem.reachedTarget) {
                ToastUtil2.show("打卡次数不足哦~ 继续努力吧");
                return;
            }
            if (!taskItem.reachedShareTarget) {
                ToastUtil2.show("分享打卡次数不足哦~ 快去分享吧");
                return;
            }
            if (taskItem.rewardPoints == 0) {
                ToastUtil2.show("尚不满足领取条件");
                return;
            }
            new ClockInRewardDialog(TaskCenterActivity.this, taskItem.clockInType, "保持" + taskItem.shortName + "好习惯，领取积分",
                    true, taskItem.rewardPoints, taskItem.rewardPoints / 2, () -> refresh()).show();
        }

        private void refresh() {
            loadData();
        }
    }

    /**
     * Learn-to-use card holder: shows the outstanding guide reward and opens LearnToUseActivity on
     * tap.
     */
    public class LearnToUseVH extends RecyclerView.ViewHolder {

        public ItemGetMorePointLearnToUseBinding binding;

        public LearnToUseVH(@NonNull View itemView) {
            super(itemView);
            binding = ItemGetMorePointLearnToUseBinding.bind(itemView);
        }

        public final void bind(TaskItem taskItem) {
            binding.image.setImageResource(R.drawable.learn_to_use_icon);
            binding.title.setText(taskItem.title);
            // The "+N积分" text is rebuilt from rewardPoints, so a reward of 0 shows "+0积分".
            binding.getPointsText.setText(StringUtil.applyNumberSpans("+" + taskItem.rewardPoints + "积分",
                    getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearnToUseActivity.start(TaskCenterActivity.this);
                }
            });
        }
    }

    /**
     * Full-width section header; binds the included divider layout, hides its hint icon and sets
     * 16 dp title text once when the holder is created.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public CardDividerBinding binding;

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = CardDividerBinding.bind(itemView.findViewById(R.id.divider_layout));
            binding.hintIcon.setVisibility(View.GONE);
            binding.dividerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        public void setTitle(String title) {
            binding.dividerTitle.setText(title);
        }
    }

    /**
     * Tip dialog that cannot be dismissed by cancel; its positive button opens the task center
     * settings, the same screen as the toolbar menu item.
     */
    public void showSettingTip() {
        RoundDialog.Builder builder = new RoundDialog.Builder(this);
        builder.setTitle2("设置任务提醒")
                .setSubtitle("不要错过领取积分哦~")
                .setNotice("从页面右上角可以进入设置", null)
                .setIconRes(R.drawable.check_background_dialog_icon)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setCancelable2(false)
                .setPositiveText("前往设置", new Runnable() {
                    @Override
                    public void run() {
                        SimpleModeContainerActivity.start(TaskCenterActivity.this, getString(R.string.task_center_setting), TaskCenterSettingFragment.class);
                    }
                })
                .setNegativeText("使用默认设置");
        builder.showDialog();
    }
}
