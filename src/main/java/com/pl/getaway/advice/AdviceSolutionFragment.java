/*
 * Builds a self-discipline plan at one of five strictness levels picked on a seek bar, previews
 * it, and on save writes it into white lists, app categories, scheduled tasks and the monitor
 * black list. Moving the seek bar runs applyLevel, which fills the level fields and calls
 * applySettings to rebuild the preview and the situationHandlers list. saveSettings later reads
 * those same fields and handlers, so it saves what the last applyLevel produced. Saving passes
 * through checkLevelAdvice, confirmSave and saveSettings in that order, and each can stop on a
 * dialog. Stored items are matched by their "自律--" name prefix, so a new save reuses or deletes
 * the previous plan's items instead of adding duplicates.
 */
package com.pl.getaway.advice;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.FragAdviceSolutionBinding;
import com.pl.getaway.databinding.ViewAdviceSolutionAppBinding;
import com.pl.getaway.databinding.ViewAdviceSolutionJobBinding;
import com.pl.getaway.databinding.ViewAdviceSolutionPunishStrickBinding;
import com.pl.getaway.databinding.ViewAdviceSolutionPunishWhiteBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.freemode.FreeModeIntroActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;

import app.shared.AdvancedMonitorManager;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.ConfigRefresher;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.SelfDisciplineGuideEvent;
import app.shared.ModeChangedEvent;
import app.shared.PomodoroSituationManager;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.ListProvider;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.TimeRangeProvider;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdviceSolutionFragment extends BaseFragment {

    /**
     * Created once in onCreateView and kept for the fragment's life, so the chosen level and
     * preview survive the view being recreated.
     */
    public FragAdviceSolutionBinding binding;
    /**
     * Supplies the contact, life, work, study, fun and game package lists that saveSettings turns
     * into white lists, categories and limits. It is read without a null check, so it must be set
     * before saving.
     */
    public ListProvider punishSettings;
    /**
     * Supplies the wake-up, work, noon-nap and sleep time strings. applySettings reads it on every
     * level change, and that can already happen from onCreateView, so it must be set before the
     * view is created.
     */
    public TimeRangeProvider timeSettings;

    /**
     * Plan shape flags written by applyLevel and read back by saveSettings; until the first
     * applyLevel they hold the level-one defaults.
     */
    public boolean singleWhiteList = true;
    public boolean pomodoroEnabled = false;
    public boolean monitorEnabled = false;
    public boolean sleepNoonEnabled = false;

    /**
     * Handlers the preview currently shows. Every applySettings clears and refills it and
     * saveSettings consumes it, so it only ever holds the tasks of the level last applied.
     */
    public List<BaseSituationHandler> situationHandlers = new ArrayList<>();
    /**
     * Set in saveSettings when the free mode switch differs from the stored preference, and read
     * in the result dialog's onDismiss, which runs after saveSettings has returned.
     */
    public boolean freeModeChanged;

    // 进阶设置
    public int easyLevel = 1;
    /**
     * Limits in minutes, where -1 means off: fillAdvancedSettings only emits an entry for a value
     * above zero. The plain ones apply to each fun app, the fun ones to the fun category as a
     * whole, and the game ones to each game app or to the whole game category.
     */
    public int continuousMinutes = -1;
    public int restMinutes = -1;
    public int dailyMinutes = -1;
    public int funContinuousMinutes = -1;
    public int funRestMinutes = -1;
    public int funDailyMinutes = -1;
    public int gameAppDailyMinutes = -1;
    public int gameCategoryDailyMinutes = -1;

    /**
     * Filled by saveSettings; in single-list mode all four point to one saver. workWhiteList is
     * only read for pomodoro handlers and monitorWhiteList only for the punish handler, and those
     * handlers are only kept when their level flag was on, which is also when the matching list
     * gets rebuilt.
     */
    public PunishWhiteListSaver oneWhiteList;
    public PunishWhiteListSaver workWhiteList;
    public PunishWhiteListSaver sleepWhiteList;
    public PunishWhiteListSaver monitorWhiteList;

    /**
     * Loaded once in onCreateView. challengeTarget stays null when there is no current challenge
     * or it is finished, and getCurrentChallengeLevel then returns 0.
     */
    public SelfDisciplineChallengeConfig challengeConfig;
    public TargetSaver challengeTarget;

    /**
     * Loads the current challenge and, only when it exists and is unfinished, its current target.
     * It returns true in every case, so onCreateView always goes on to initSeekBar.
     */
    public final boolean loadChallengeConfig() {
        challengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        if (challengeConfig != null && !challengeConfig.isFinish()) {
            challengeTarget = TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig);
        }
        return true;
    }

    public final void initSeekBar(){
        // The listener is attached before setProgress below so that moving to the computed level
        // renders it through applyLevel. Every later drag also logs the new position and
        // re-renders the preview.
        binding.strickSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Analytics.logEvent("value_advice_change_progress",""+i);
                applyLevel(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Seek bar positions 0 to 4 are shown to the user as levels 1 to 5, hence the +1 in the
        // toast text.
        int level = getCurrentChallengeLevel();
        binding.strickSeekBar.setProgress(level);
        // The stored next-advice time defaults to Long.MAX_VALUE, so the auto-selection toast only
        // appears once saveNextAdviceTime has stored a time and the synced clock has reached it.
        long nextAdviceMillis = PreferenceHelper.getLong("self_discipline_challenge_next_advice_millis", Long.MAX_VALUE);
        if(TimeUtil.getSyncedTimeMillis() >= nextAdviceMillis){
            ToastUtil2.showToast("已自动帮您选择了 " + (level+1)+ " 级");
        }
        Analytics.logEvent("value_advice_enter_progress",""+level);
    }

    /**
     * Turns how far the current target has come down from the first challenge's reference usage
     * into a level: each full hour of reduction is one level, truncated, then clamped to 0..4.
     * Example: a reference of 18,000,000 ms (5 h) and a target of 9,000,000 ms give 9,000,000 /
     * 3,600,000 = 2, position 2, shown as level 3. A target above the reference gives 0, a 6 h
     * reduction gives 4, and a missing target or missing first config gives 0.
     */
    public final int getCurrentChallengeLevel(){
        SelfDisciplineChallengeConfig totalDesc = SelfDisciplineChallengeConfig.getFirstSelfDisciplineChallengeConfig();
        long pas = 0;
        if(challengeTarget != null && totalDesc != null)
            pas = totalDesc.referenceUsageMillis - challengeTarget.getSelfDisciplineMillis();
        if(pas < 0)
            pas = 0;
        int level = (int) (pas / 3600000L);
        if(level < 0)
            level = 0;
        else if(level > 4)
            level = 4;

        return level;
    }

    /**
     * 检查是否需要会员，返回true代表需要
     */
    public final boolean checkMemberRequired(){
        // Positions 3 and 4 (levels 4 and 5) use category-wide limits, and, unless the device is
        // special, separate white lists. For a non-member this shows the member dialog and returns
        // true, so confirmSave stops before anything is written.
        if(binding.strickSeekBar.getProgress() >= 3 && !WePayManager.getInstance().isMember()){
            // The callbacks below run later on user action; by then this method has already
            // returned true.
            DialogUtil.showCallbackDialogForActivity((BaseActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    String msg = "以下属于高级会员功能：\n● 在APP监督中使用【APP分类】";
                    // The white-list combination line is only listed when the applied level uses
                    // separate lists, which never happens on a special device.
                    msg += singleWhiteList ? "": "\n● 高级屏保白名单组合";
                    return msg;
                }

                @Override
                public String getTitle() {
                    return "需要高级会员";
                }

                @Override
                public String getPositiveText() {
                    return "获取会员";
                }

                @Override
                public String getNeutralText() {
                    return "查看会员特权";
                }

                @Override
                public void onNeutralClick() {
                    getActivity().startActivity(VipAct.createIntent(getActivity()));
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    // The purchase flow is opened for the app-category item, the feature listed
                    // first in the message.
                    VipDescHelper.showPurchase((BaseActivity) getActivity(), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_app_category);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the preview from the current seek bar position without moving it, so changed time
     * strings from timeSettings are picked up.
     */
    public void refreshLevel(){
        applyLevel(binding.strickSeekBar.getProgress());
    }

    /**
     * Turns a seek bar position into a full plan. It resets every field to level-one values,
     * overwrites them in the switch, forces a single white list on special devices, and hands the
     * texts and task parameters to applySettings. The fields stay set after it returns, and that
     * is how saveSettings later knows the chosen plan.
     */
    public final void applyLevel(int i){
        singleWhiteList = true;
        pomodoroEnabled = false;
        monitorEnabled = false;
        sleepNoonEnabled = false;
        easyLevel = 1;
        // At every level the contact, life, work and study categories are described as unmonitored
        // apps.
        String workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

        continuousMinutes = 5;
        restMinutes = 3;
        dailyMinutes = 30;
        funContinuousMinutes = -1;
        funRestMinutes = -1;
        funDailyMinutes = -1;
        gameAppDailyMinutes = 40;
        gameCategoryDailyMinutes = -1;

        String title;
        String time;
        String punishStrick;
        String continuousDesc;
        String totalDesc;
        int pomodoroWorkMin;
        int pomodoroRestMin;
        // The monitor task allows 10 minutes of use at every level; only its rest time changes
        // with the level.
        int monitorLimitMin = 10;
        int monitorRestMin;

        // Positions 0 to 2 limit each fun app on its own through continuous, rest and daily
        // minutes. Positions 3 and 4 set those to -1 and limit the fun and game categories as
        // wholes instead. Later positions add tasks and tighten limits; for example, game apps get
        // 40, 35, 30, 30 and 30 daily minutes.
        switch (i){
            case 0:
                // Position 0 turns on only the monitor task, with no noon nap, no pomodoro and a
                // monitor rest of 0 minutes.
                singleWhiteList = true;
                pomodoroEnabled = false;
                monitorEnabled = true;
                sleepNoonEnabled = false;

                easyLevel = 1;
                workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

                continuousMinutes = 5;
                restMinutes = 3;
                dailyMinutes = 30;
                funContinuousMinutes = -1;
                funRestMinutes = -1;
                funDailyMinutes = -1;
                gameAppDailyMinutes = 40;
                gameCategoryDailyMinutes = -1;

                totalDesc = "● 每个APP最多累计使用40分钟\n● 不消耗监督任务的玩机时间";
                continuousDesc = "● 每个APP连续使用5分钟，需休息3分钟，累计使用30分钟";
                time = "1小时";
                title = "自律强度 - 1级";
                punishStrick = "● 普通屏保：可以回到桌面\n● 可以使用屏保白名单APP\n● 可以跳过屏保\n● 可以暂停屏保30分钟";
                pomodoroWorkMin = 5;
                pomodoroRestMin = 1;
                monitorRestMin = 0;
                break;
            case 1:
                // Position 1 adds the noon nap and a 2 minute monitor rest; each fun app gets 5
                // minutes on, 5 off and 25 a day.
                pomodoroEnabled = false;
                singleWhiteList = true;
                monitorEnabled = true;
                sleepNoonEnabled = true;

                easyLevel = 1;
                workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

                continuousMinutes = 5;
                restMinutes = 5;
                dailyMinutes = 25;
                funContinuousMinutes = -1;
                funRestMinutes = -1;
                funDailyMinutes = -1;
                gameAppDailyMinutes = 35;
                gameCategoryDailyMinutes = -1;

                title = "自律强度 - 2级";
                time = "2小时";
                continuousDesc = "● 每个APP最多连续使用5分钟，需休息5分钟，累计使用25分钟";
                totalDesc = "● 每个APP最多累计使用35分钟\n● 不消耗监督任务的玩机时间";
                punishStrick = "● 普通屏保：可以回到桌面\n● 可以使用屏保白名单APP\n● 可以跳过屏保\n● 可以暂停屏保30分钟";
                pomodoroWorkMin = 5;
                pomodoroRestMin = 1;
                monitorRestMin = 2;
                break;
            case 2:
                // Position 2 adds the morning and afternoon pomodoro tasks at 5 minutes work and 1
                // minute rest, and raises easyLevel to 2.
                pomodoroEnabled = true;
                singleWhiteList = true;
                monitorEnabled = true;
                sleepNoonEnabled = true;

                easyLevel = 2;
                workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

                continuousMinutes = 3;
                restMinutes = 3;
                dailyMinutes = 20;
                funContinuousMinutes = -1;
                funRestMinutes = -1;
                funDailyMinutes = -1;
                gameAppDailyMinutes = 30;
                gameCategoryDailyMinutes = -1;

                title = "自律强度 - 3级";
                time = "3小时";
                continuousDesc = "● 每个APP最多连续使用3分钟，需休息3分钟，累计使用20分钟";
                totalDesc = "● 每个APP最多累计使用30分钟\n● 不消耗监督任务的玩机时间";
                punishStrick = "● 强力屏保：不可以回到桌面\n● 可以使用屏保白名单APP\n● 可以跳过屏保\n● 可以暂停屏保10分钟";
                pomodoroWorkMin = 5;
                pomodoroRestMin = 1;
                monitorRestMin = 4;
                break;
            case 3:
                // Position 3 is the first with separate white lists and category-wide limits: all
                // fun apps together get 5 on, 5 off and 20 a day, and all games together 60 a day
                // on top of 30 per game app. Pomodoro becomes 15 minutes work and 3 rest.
                pomodoroEnabled = true;
                singleWhiteList = false;
                monitorEnabled = true;
                sleepNoonEnabled = true;

                easyLevel = 2;
                workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

                continuousMinutes = -1;
                restMinutes = -1;
                dailyMinutes = -1;
                funContinuousMinutes = 5;
                funRestMinutes = 5;
                funDailyMinutes = 20;
                gameAppDailyMinutes = 30;
                gameCategoryDailyMinutes = 60;

                title = "自律强度 - 4级";
                time = "4小时";
                continuousDesc = "● 本类中所有APP连续使用5分钟，需休息5分钟，累计使用20分钟";
                totalDesc = "● 每个APP最多累计使用30分钟\n● 本类中所有APP合计累计使用60分钟\n● 不消耗监督任务的玩机时间";
                punishStrick = "● 强力屏保：不可以回到桌面\n● 可以使用屏保白名单APP\n● 可以跳过屏保\n● 可以暂停屏保10分钟";
                pomodoroWorkMin = 15;
                pomodoroRestMin = 3;
                monitorRestMin = 6;
                break;
            case 4:
                // Position 4 is the strictest: fun category 3 on, 5 off and 15 a day, game
                // category 40 a day, pomodoro 25 and 5, easyLevel 3 and a monitor rest of 10.
                pomodoroEnabled = true;
                singleWhiteList = false;
                monitorEnabled = true;
                sleepNoonEnabled = true;

                easyLevel = 3;
                workApp = getString(R.string.advice_app_contact)+"，"+getString(R.string.advice_app_life)+"，"+getString(R.string.advice_app_work)+"，"+getString(R.string.advice_app_study);

                continuousMinutes = -1;
                restMinutes = -1;
                dailyMinutes = -1;
                funContinuousMinutes = 3;
                funRestMinutes = 5;
                funDailyMinutes = 15;
                gameAppDailyMinutes = 30;
                gameCategoryDailyMinutes = 40;

                title = "自律强度 - 5级";
                time = "5小时";
                punishStrick = "● 强力屏保：不可以回到桌面\n● 可以使用屏保白名单APP\n● 不可以跳过屏保\n● 可以暂停屏保5分钟";
                continuousDesc = "● 本类中所有APP连续使用3分钟，需休息5分钟，累计使用15分钟";
                totalDesc = "● 每个APP最多累计使用30分钟\n● 本类中所有APP合计累计使用40分钟\n● 不消耗监督任务的玩机时间";
                pomodoroWorkMin = 25;
                pomodoroRestMin = 5;
                monitorRestMin = 10;
                break;
            default:
                // Any other position keeps the reset values and the level-one texts. It differs
                // from position 0 in a 3 minute monitor rest and in leaving monitorEnabled false.
                totalDesc = "● 每个APP最多累计使用40分钟\n● 不消耗监督任务的玩机时间";
                continuousDesc = "● 每个APP连续使用5分钟，需休息3分钟，累计使用30分钟";
                time = "1小时";
                title = "自律强度 - 1级";
                punishStrick = "● 普通屏保：可以回到桌面\n● 可以使用屏保白名单APP\n● 可以跳过屏保\n● 可以暂停屏保30分钟";
                pomodoroWorkMin = 5;
                pomodoroRestMin = 1;
                monitorRestMin = 3;
                break;
        }
        // Special devices always get one white list whatever the level. This also switches the
        // preview to the single list card and drops the list-combination line from the member
        // dialog.
        if(DeviceCheck.isSpecialDevice())
            singleWhiteList = true;

        applySettings(title, time, singleWhiteList, pomodoroEnabled, monitorEnabled,
                sleepNoonEnabled, easyLevel, punishStrick, workApp,
                continuousDesc, totalDesc, pomodoroWorkMin, pomodoroRestMin, monitorLimitMin, monitorRestMin);
    }

    /**
     * Rebuilds the whole preview and the situationHandlers list from the given values. Every
     * container is emptied first, so repeated calls while dragging replace the preview rather than
     * add to it. Handlers are created fresh on each call, and only the ones shown are kept for
     * saving.
     */
    public final void applySettings(String title, String time, boolean mSingleWhiteList, boolean mPomodoroEnabled, boolean mMonitorEnabled,
                               boolean mSleepNoonEnabled, int easyLevel, String punishStrick, String workApp,
                               String continuousDesc, String totalDesc, int pomodoroWorkMin, int pomodoroRestMin, int monitorLimitMin, int monitorRestMin) {
        situationHandlers.clear();

        binding.strickTv.setText(title);
        binding.strickReduceTime.setText(time);

        binding.punishStrickLayout.removeAllViews();
        binding.punishWhiteListLayout.removeAllViews();
        binding.pomoListLayout.removeAllViews();
        binding.sleepListLayout.removeAllViews();
        binding.monitorListLayout.removeAllViews();
        binding.appMonitorListLayout.removeAllViews();

        // All times arrive as strings from timeSettings; when either end of a pair is empty, that
        // task is simply left out.
        String wakeUpTime = timeSettings.getWakeUpTime();
        String morningWorkStart = timeSettings.getMorningStart();
        String morningWorkEnd = timeSettings.getMorningEnd();
        String noonSleepStart = timeSettings.getNoonStart();
        String noonSleepEnd = timeSettings.getNoonEnd();
        String afterNoonWorkStart = timeSettings.getAfternoonStart();
        String afterNoonWorkEnd = timeSettings.getAfternoonEnd();
        String sleepTime = timeSettings.getSleepStart();

        addStrickView(binding.punishStrickLayout, PunishStrickSettingCard.getStrickTitle(easyLevel),punishStrick);
        // Separate lists show one card per list: the sleep card always, and the pomodoro and
        // monitor cards only when those tasks are on. With a single list, passing all three flags
        // false makes addWhiteListView show one combined card.
        if(!mSingleWhiteList)
            addWhiteListView(binding.punishWhiteListLayout, mPomodoroEnabled, true, mMonitorEnabled);
        else
            addWhiteListView(binding.punishWhiteListLayout, false, false, false);

        PomodoroSituationHandler morningWorkSituation = null;
        PomodoroSituationHandler afternoonWorkSituation = null;
        // A pomodoro task needs both ends of its work window. The second argument is the window
        // length from ScheduleUtils.getMinutesBetween, passed as text, and the name carries the
        // prefix that saveSettings matches later.
        if(!TextUtils.isEmpty(morningWorkStart) && !TextUtils.isEmpty(morningWorkEnd)){
            int minutesBetween = ScheduleUtils.getMinutesBetween(morningWorkStart, morningWorkEnd);
            morningWorkSituation = PomodoroSituationManager.getInstance().createHandler("自律--上午工作","" + minutesBetween);
            morningWorkSituation.setStart(morningWorkStart);
            morningWorkSituation.setEnd(morningWorkEnd);
            morningWorkSituation.setIsUsing(true);
            // The task starts by itself at the window's start and end times on workdays, begins
            // with a work period, and uses the level's work and rest minutes; syncContentWithBean
            // comes after all the setters.
            morningWorkSituation.setAutoStart(true);
            morningWorkSituation.setAutoStartInFive(true);
            morningWorkSituation.setAutoStartWithStartEndTime(true);
            morningWorkSituation.setWorkday(true);
            morningWorkSituation.setWorkTime(pomodoroWorkMin);
            morningWorkSituation.setRestTime(pomodoroRestMin);
            morningWorkSituation.setRestType(PomodoroRestType.WORK_FIRST);
            morningWorkSituation.syncContentWithBean();
        }
        // The afternoon window gets the same setup as the morning one.
        if(!TextUtils.isEmpty(afterNoonWorkStart) && !TextUtils.isEmpty(afterNoonWorkEnd)){
            int minutesBetween = ScheduleUtils.getMinutesBetween(afterNoonWorkStart, afterNoonWorkEnd);
            afternoonWorkSituation = PomodoroSituationManager.getInstance().createHandler("自律--下午工作","" + minutesBetween);
            afternoonWorkSituation.setStart(afterNoonWorkStart);
            afternoonWorkSituation.setEnd(afterNoonWorkEnd);
            afternoonWorkSituation.setIsUsing(true);
            afternoonWorkSituation.setAutoStart(true);
            afternoonWorkSituation.setAutoStartInFive(true);
            afternoonWorkSituation.setAutoStartWithStartEndTime(true);
            afternoonWorkSituation.setWorkday(true);
            afternoonWorkSituation.setWorkTime(pomodoroWorkMin);
            afternoonWorkSituation.setRestTime(pomodoroRestMin);
            afternoonWorkSituation.setRestType(PomodoroRestType.WORK_FIRST);
            afternoonWorkSituation.syncContentWithBean();
        }

        // Pomodoro handlers are built even when the level has them off. They are only listed and
        // kept when the level has them on and at least one window exists.
        if(mPomodoroEnabled && (morningWorkSituation != null || afternoonWorkSituation != null)){
            binding.pomoTitle.setVisibility(View.VISIBLE);
            if(morningWorkSituation != null){
                addPomodoroJob(binding.pomoListLayout, morningWorkSituation);
                situationHandlers.add(morningWorkSituation);
            }
            if(afternoonWorkSituation != null){
                addPomodoroJob(binding.pomoListLayout, afternoonWorkSituation);
                situationHandlers.add(afternoonWorkSituation);
            }
        }else {
            binding.pomoTitle.setVisibility(View.GONE);
        }

        SleepSituationHandler noonSleep = null;
        SleepSituationHandler nightSleep = null;

        // The noon nap uses its own time pair. Night sleep runs from sleepTime to wakeUpTime on
        // every weekday.
        if(!TextUtils.isEmpty(noonSleepStart) && !TextUtils.isEmpty(noonSleepEnd)){
            noonSleep = SleepSituationManager.getInstance().createHandler("自律--睡午觉", false, true, false,null, noonSleepStart, noonSleepEnd);
            noonSleep.setIsUsing(true);
        }
        if(!TextUtils.isEmpty(sleepTime) && !TextUtils.isEmpty(wakeUpTime)){
            nightSleep = SleepSituationManager.getInstance().createHandler("自律--晚上早点睡", false, false, true,
                    Arrays.asList(WeekDay.getWeekDays()), sleepTime, wakeUpTime);
            nightSleep.setIsUsing(true);
        }

        // Night sleep is shown at every level when its times exist, while the noon nap also needs
        // the level flag. The title is hidden only when neither of them was added.
        if(mSleepNoonEnabled &&  noonSleep != null){
            binding.sleepTitle.setVisibility(View.VISIBLE);
            addSleepJob(binding.sleepListLayout, noonSleep);
            situationHandlers.add(noonSleep);
        }
        if(nightSleep != null){
            binding.sleepTitle.setVisibility(View.VISIBLE);
            addSleepJob(binding.sleepListLayout, nightSleep);
            situationHandlers.add(nightSleep);
        }
        if(!(mSleepNoonEnabled &&  noonSleep != null) && nightSleep == null){
            binding.sleepTitle.setVisibility(View.GONE);
        }

        // The monitor task covers the whole day, 00:00 to 23:59, on every weekday, with the fixed
        // limit and the level's rest minutes passed as text. It is created every time but only
        // kept when monitoring is on, which positions 0 to 4 all set.
        PunishSituationHandler monitorPunishSituation = PunishSituationManager.getInstance()
                .createHandler("自律--少玩手机", false, false, false, Arrays.asList(WeekDay.getWeekDays()),
                        "00:00", "23:59", "" + monitorLimitMin, "" + monitorRestMin);
        monitorPunishSituation.setIsUsing(true);
        if(mMonitorEnabled) {
            addPunishJob(binding.monitorListLayout, monitorPunishSituation);
            binding.monitorTitle.setVisibility(View.VISIBLE);
            situationHandlers.add(monitorPunishSituation);
        }else {
            binding.monitorTitle.setVisibility(View.GONE);
        }
        // The app section is filled with the four unmonitored categories, the fun category with
        // the level's continuous-use text, and the game category with the total-use text.
        addAppSection(binding.appMonitorListLayout, workApp, getString(R.string.advice_app_fun), continuousDesc, getString(R.string.advice_app_game), totalDesc);

        // The switch starts checked when free mode is already stored as on, or when the next
        // advice time is strictly earlier than now. With the Long.MAX_VALUE default, only the
        // stored flag counts.
        long nextAdviceMillis = PreferenceHelper.getLong("self_discipline_challenge_next_advice_millis", Long.MAX_VALUE);
        if(!PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false) && nextAdviceMillis >= TimeUtil.getSyncedTimeMillis()){
            binding.freeMode.setChecked(false);
        }else{
            binding.freeMode.setChecked(true);
        }
        // A click opens the free mode intro instead of toggling here. saveSettings later compares
        // the switch state with the stored flag to detect a change.
        binding.freeMode.getSwitchView().setClickable(true);
        binding.freeMode.setOnClickListener(this::onFreeModeClick);
    }

    private void onFreeModeClick(View view){
        FreeModeIntroActivity.launch(getActivity(), false);
    }

    /**
     * Stores, as the next advice time, the start date of the first target of the current challenge
     * whose level differs from the current one. The level uses the same hour-per-level rule as
     * getCurrentChallengeLevel. initSeekBar and applySettings compare the clock against this
     * value. If every target has the current level, nothing is written and the old value stays.
     */
    public final void saveNextAdviceTime(){
        int level = getCurrentChallengeLevel();
        if(challengeConfig == null)
            return;
        SelfDisciplineChallengeConfig totalDesc = SelfDisciplineChallengeConfig.getFirstSelfDisciplineChallengeConfig();
        List<TargetSaver> allSelfDisciplineTargets = TargetSaver.getAllSelfDisciplineTargets(challengeConfig);
        for (TargetSaver saver : allSelfDisciplineTargets){
            // Example: a reference of 5 h and a target of 3.5 h leave a 1.5 h reduction, truncated
            // to level 1. If the current level is 2, this target's start date becomes the stored
            // time and the loop ends.
            long pas = totalDesc.referenceUsageMillis - saver.getSelfDisciplineMillis();
            if(pas < 0)
                pas = 0;
            int iteLevel = (int) (pas / 3600000L);
            if(iteLevel < 0)
                iteLevel = 0;
            else if(iteLevel > 4)
                iteLevel = 4;
            if(iteLevel != level){
                long time = TimeUtil.parseDateMillis(saver.getStartDate());
                PreferenceHelper.putLong("self_discipline_challenge_next_advice_millis", time);
                return;
            }
        }
    }

    /**
     * Before saving, compares the chosen position with the recommended one. If the user picked
     * something stronger than their stage allows, it offers to drop to the recommendation;
     * otherwise it may warn that positions 3 and 4 go beyond novice mode. With no message it goes
     * straight to confirmSave.
     */
    public void checkLevelAdvice(){
        int level = binding.strickSeekBar.getProgress();
        int recommendLevel = getCurrentChallengeLevel();
        String msg = "";
        // -1 means there is no level to switch to
        int adviceLevel = 2;
        // Example: recommendation 0 with position 2 chosen gives adviceLevel 0, a dialog
        // suggesting level 1, and a positive button that moves the seek bar to 0. The
        // recommendation-2 branch keeps the initial adviceLevel of 2, so its button offers level
        // 3.
        if(recommendLevel == 0 && level >= 1){
            adviceLevel = 0;
            msg = "目前建议您使用：【"+ 1 +"级】，督促早睡、减少使用娱乐/游戏APP\n\n" +
                    "建议使用3天以上，习惯后再加强设置\n\n" +
                    "培养好习惯需要循序渐进，不急不躁~";
        }else if(recommendLevel == 1 && level >= 2){
            msg = "目前建议您使用：【"+ 2 +"级】，增加了连续玩机的监督，避免长时间沉迷\n\n" +
                    "建议使用3天以上，习惯后再加强设置\n\n" +
                    "培养好习惯需要循序渐进，不急不躁~";
            adviceLevel = 1;
        }else if(recommendLevel == 2 && level >= 3){
            msg = "目前建议您使用：【"+ 3 +"级】，增加了番茄工作任务，避免工作/学习时分心玩手机\n\n" +
                    "建议使用3天以上，习惯后再加强设置\n\n" +
                    "培养好习惯需要循序渐进，不急不躁~";
        }else {
            // Reached when no lower level is advised. Positions 3 and 4 still get a notice, while
            // lower positions leave msg empty and skip the dialog. adviceLevel -1 leaves the
            // positive button text empty and drops the level from the neutral text.
            if (level >= 3) {
                msg = "当前的【APP分类";
                msg += singleWhiteList ? "" : "\n、高级屏保白名单组合";
                msg += "】设置已经超出了【新手模式】的设置范围\n\n" +
                        "保存后可以正常使用，但若需要编辑请先退出新手模式";
            }
            adviceLevel = -1;
        }
        if(!TextUtils.isEmpty(msg)) {
            String finalMsg = msg;
            int finalAdviceLevel = adviceLevel;
            DialogUtil.showCallbackDialogForActivity((BaseActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    return finalMsg;
                }

                @Override
                public String getTitle() {
                    return "新手请注意！";
                }

                @Override
                public String getPositiveText() {
                    return finalAdviceLevel != -1 ? "设置为 " + (finalAdviceLevel + 1) + "级" : "";
                }

                @Override
                public String getNeutralText() {
                    return finalAdviceLevel != -1 ? "继续保存"+(level+1)+"级设置" : "继续保存";
                }

                @Override
                public void onNeutralClick() {
                    // The neutral button keeps the chosen level and continues into the normal save
                    // checks.
                    confirmSave();
                }


                @Override
                public void onPositiveClick() {
                    // Moving the seek bar re-applies that level through its listener without
                    // saving; the user has to start the save again.
                    binding.strickSeekBar.setProgress(finalAdviceLevel);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }
            });
        }else {
            confirmSave();
        }
    }

    /**
     * Last gate before writing. It stops for the member dialog, while a punishment is running
     * (with a toast), or when DelayTaskUtil refuses, and otherwise shows the overwrite warning.
     */
    public final void confirmSave(){
        if(checkMemberRequired())
            return;
        if (PunishState.isPunishing()) {
            ToastUtil.showToast(binding.getRoot(), R.string.detail_set_set_in_punish);
            return;
        }

        if(!DelayTaskUtil.canRunTask(binding.getRoot()))
            return;

        Analytics.logEvent("value_advice_save_dialog_progress",""+binding.strickSeekBar.getProgress());
        DialogUtil.showCallbackDialogForActivity((BaseActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return getString(R.string.attention_title) + getString(R.string.attention_title)+ getString(R.string.attention_title);
            }

            @Override
            public String getMessage() {
                return "因为原有设置可能与新设置冲突，接下来将会清空原有的以【自律--】开头的设置项，替换成新设置项，包括：\n" +
                        "● 番茄任务\n" +
                        "● 睡眠任务\n" +
                        "● 监督任务\n" +
                        "● 基础屏保白名单组合\n" +
                        "● 基础APP监督组合\n" +
                        "\n" +
                        "还会将下面的全局设置项完全覆盖，包括：\n" +
                        "● 全局屏保强度\n" +
                        "● APP分类\n" +
                        "\n" +
                        "除此之外的其他设置将会被保留";
            }

            @Override
            public String getPositiveText() {
                return "替换成新设置项";
            }

            @Override
            public void onPositiveClick() {
                // Both the positive and the negative button lead to saveSettings; they differ only
                // in the argument.
                saveSettings(true);
            }

            @Override
            public void onNegativeClick() {
                saveSettings(false);
            }

            @Override
            public void onNeutralClick() {

            }

            @Override
            public String getNeutralText() {
                return getString(R.string.modified);
            }

            @Override
            public void onDialogCreated(Dialog dialog) {
                // The replace button is colored red in the dialog.
                dialog.positiveActionTextColor(Color.RED);
            }
        });
    }

    /**
     * Writes the plan from the fields set by the last applyLevel and the handlers built by the
     * last applySettings. The order is: strictness level, white lists, app categories, tasks,
     * monitor black list, optional cleanup of example tasks, the result dialog, then preferences.
     * White lists come before tasks because each task is given its list's createId.
     */
    public final void saveSettings(boolean removeSelfDisciplineSetting) {
        PreferenceHelper.putInt("both_tag_punish_strick_esay_setting_level", easyLevel);
        PunishStrickSettingCard.saveStrickLevel(easyLevel);

        List<String> contactPackages = punishSettings.getContactList();
        List<String> lifePackages = punishSettings.getLifeList();
        List<String> workPackages = punishSettings.getWorkList();
        List<String> studyPackages = punishSettings.getStudyList();
        List<String> funPackages = punishSettings.getFunList();
        List<String> gamePackages = punishSettings.getGameList();

        // Dialer, SMS and other intent-handler packages are gathered into a set, so duplicates
        // collapse. An exception is only printed, and whatever was collected up to that point is
        // still used.
        List<String> systemAppNotDesktopList = new ArrayList<>();
        HashSet<String> homeLauncher = new HashSet<>();
        try {
            AppListHelper.queryDialerActivities(getActivity(), homeLauncher);
            AppListHelper.querySmsActivities(getActivity(), homeLauncher);
            AppListHelper.collectIntentHandlers(getActivity(), homeLauncher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemAppNotDesktopList.addAll(homeLauncher);
        // 保存屏保白名单
        List<PunishWhiteListSaver> allPunishWhiteListSavers = PunishWhiteListSaver.getAllPunishWhiteListSavers();
        Map<String, PunishWhiteListSaver> exist = new HashMap<>();
        if(!CollectionUtil.isEmpty(allPunishWhiteListSavers)){
            for (PunishWhiteListSaver saver : allPunishWhiteListSavers){
                String name = saver.getName();
                if(TextUtils.isEmpty(name))
                    continue;
                if(name.startsWith("自律--")){
                    exist.put(name, saver);
                }
            }
        }

        // One list for every task: system handlers plus contact, life and work apps, without study
        // apps, each also recorded as an advanced entry flagged whiteList. If no prefixed list of
        // that name exists, the list with id 1 is loaded and renamed to take its place.
        if(singleWhiteList){
            List<String> whiteList = new ArrayList<>(systemAppNotDesktopList.size() + contactPackages.size() + lifePackages.size() + workPackages.size());
            whiteList.addAll(systemAppNotDesktopList);
            whiteList.addAll(contactPackages);
            whiteList.addAll(lifePackages);
            whiteList.addAll(workPackages);
            List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList = new ArrayList( whiteList.size() );
            for (String white : whiteList){
                MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                advancedBlackSetting.whiteList = true;
                advancedBlackSetting.packageName = white;

                advancedSettingList.add(advancedBlackSetting);
            }

            PunishWhiteListSaver saver;
            if(exist.get(getString(R.string.advice_solution_one_punish_white_list_name)) != null)
                saver =  exist.remove(getString(R.string.advice_solution_one_punish_white_list_name));
            else {
                saver = PunishWhiteListSaver.loadPunishWhiteList(1L);
                saver.setName(getString(R.string.advice_solution_one_punish_white_list_name));
            }
            saver.setPunishWhiteList(whiteList);
            saver.setAdvancedSettingList(advancedSettingList);
            saver.saveToDbAndCloud();

            oneWhiteList = saver;

            // In single-list mode the pomodoro, sleep and monitor tasks all receive this list's
            // createId.
            workWhiteList = saver;
            sleepWhiteList = saver;
            monitorWhiteList = saver;
        }else{
            // With separate lists, the work list is built only with pomodoro and holds system,
            // contact, life and work apps. The monitor list is built only with monitoring and adds
            // study apps. The sleep list is always built and holds system, contact and work apps.
            // Lists made here from scratch get a freshly generated createId.
            if(pomodoroEnabled){
                List<String> workApp = new ArrayList<>(systemAppNotDesktopList.size() + contactPackages.size() + lifePackages.size() + workPackages.size());
                workApp.addAll(systemAppNotDesktopList);
                workApp.addAll(contactPackages);
                workApp.addAll(lifePackages);
                workApp.addAll(workPackages);
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList = new ArrayList( workApp.size() );
                for (String work : workApp){
                    MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    advancedBlackSetting.packageName = work;

                    advancedSettingList.add(advancedBlackSetting);
                }
                PunishWhiteListSaver workWhiteSaver;
                if(exist.get(getString(R.string.advice_solution_white_list_work)) != null)
                    workWhiteSaver =  exist.remove(getString(R.string.advice_solution_white_list_work));
                else {
                    workWhiteSaver = new PunishWhiteListSaver();
                    workWhiteSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
                    workWhiteSaver.setName(getString(R.string.advice_solution_white_list_work));
                }
                workWhiteSaver.setPunishWhiteList(workApp);
                workWhiteSaver.setAdvancedSettingList(advancedSettingList);
                workWhiteSaver.saveToDbAndCloud();
                workWhiteList = workWhiteSaver;
            }
            if(monitorEnabled){
                List<String> allApp = new ArrayList<>(contactPackages.size() + systemAppNotDesktopList.size() + lifePackages.size() + workPackages.size() + studyPackages.size());
                allApp.addAll(systemAppNotDesktopList);
                allApp.addAll(contactPackages);
                allApp.addAll(lifePackages);
                allApp.addAll(workPackages);
                allApp.addAll(studyPackages);
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList = new ArrayList( allApp.size() );
                for (String work : allApp){
                    MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    advancedBlackSetting.packageName = work;

                    advancedSettingList.add(advancedBlackSetting);
                }
                PunishWhiteListSaver monitorWhiteSaver;
                if(exist.get(getString(R.string.advice_solution_white_list_monitor)) != null)
                    monitorWhiteSaver =  exist.remove(getString(R.string.advice_solution_white_list_monitor));
                else {
                    monitorWhiteSaver = new PunishWhiteListSaver();
                    monitorWhiteSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
                    monitorWhiteSaver.setName(getString(R.string.advice_solution_white_list_monitor));
                }
                monitorWhiteSaver.setPunishWhiteList(allApp);
                monitorWhiteSaver.setAdvancedSettingList(advancedSettingList);
                monitorWhiteSaver.saveToDbAndCloud();
                monitorWhiteList = monitorWhiteSaver;
            }
            List<String> sleepApp =new ArrayList<>(systemAppNotDesktopList.size() + contactPackages.size() + workPackages.size());
            sleepApp.addAll(systemAppNotDesktopList);
            sleepApp.addAll(contactPackages);
            sleepApp.addAll(workPackages);
            List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList = new ArrayList( sleepApp.size() );
            for (String work : sleepApp){
                MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                advancedBlackSetting.packageName = work;

                advancedSettingList.add(advancedBlackSetting);
            }
            PunishWhiteListSaver sleepWhiteSaver;
            if(exist.get(getString(R.string.advice_solution_white_list_sleep)) != null)
                sleepWhiteSaver =  exist.remove(getString(R.string.advice_solution_white_list_sleep));
            else {
                sleepWhiteSaver = new PunishWhiteListSaver();
                sleepWhiteSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
                sleepWhiteSaver.setName(getString(R.string.advice_solution_white_list_sleep));
            }
            sleepWhiteSaver.setPunishWhiteList(sleepApp);
            sleepWhiteSaver.setAdvancedSettingList(advancedSettingList);
            sleepWhiteSaver.saveToDbAndCloud();
            sleepWhiteList = sleepWhiteSaver;
        }

        // Any prefixed list that was not reused above is deleted from both database and cloud.
        if(exist.size() > 0){
            for (String key : exist.keySet()){
                exist.get(key).deleteFromDbAndCloud();
            }
        }

        // 保存APP分类
        Map<String, Pair<AppCategorySaver, Set<String>>> appCategoryMap = new HashMap<>();
        // Existing categories are indexed by name, so each of the six fixed categories below
        // overwrites its earlier saver instead of adding a second one. If two queried categories
        // share a name, the later one wins in the map.
        List<Pair<AppCategorySaver, Set<String>>> allApp = AppCategorySaver.queryAllAppCategory();
        if(!CollectionUtil.isEmpty(allApp)) {
            for (Pair<AppCategorySaver, Set<String>> pair : allApp) {
                appCategoryMap.put(pair.first.getName(), pair);
            }
        }
        // Every saved category gets the full AppCategorySaver.ALL_TYPES, copied into a new list
        // for each saver.
        List<String> asList = Arrays.asList(AppCategorySaver.ALL_TYPES);
        AppCategorySaver contactSaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_contact))){
            contactSaver = appCategoryMap.get(getString(R.string.advice_app_contact)).first;
        }else {
            contactSaver = new AppCategorySaver();
        }
        // Each category gets a newly generated createId even when an existing saver is reused. It
        // is also marked as not manual, and its package list is replaced.
        contactSaver.setCreateId(AppCategorySaver.generateProperCreateId());
        contactSaver.setName(getString(R.string.advice_app_contact));
        contactSaver.setPackages(contactPackages);
        contactSaver.setIsManually(false);
        contactSaver.setType(new ArrayList<>(asList));
        contactSaver.saveToDbAndCloud();

        AppCategorySaver lifeSaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_life))){
            lifeSaver = appCategoryMap.get(getString(R.string.advice_app_life)).first;
        }else {
            lifeSaver = new AppCategorySaver();
        }
        lifeSaver.setCreateId(AppCategorySaver.generateProperCreateId());
        lifeSaver.setName(getString(R.string.advice_app_life));
        lifeSaver.setPackages(lifePackages);
        lifeSaver.setIsManually(false);
        lifeSaver.setType(new ArrayList<>(asList));
        lifeSaver.saveToDbAndCloud();

        AppCategorySaver workAppSaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_work))){
            workAppSaver = appCategoryMap.get(getString(R.string.advice_app_work)).first;
        }else {
            workAppSaver = new AppCategorySaver();
        }
        workAppSaver.setCreateId(AppCategorySaver.generateProperCreateId());
        workAppSaver.setName(getString(R.string.advice_app_work));
        workAppSaver.setPackages(workPackages);
        workAppSaver.setIsManually(false);
        workAppSaver.setType(new ArrayList<>(asList));
        workAppSaver.saveToDbAndCloud();

        AppCategorySaver studySaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_study))){
            studySaver = appCategoryMap.get(getString(R.string.advice_app_study)).first;
        }else {
            studySaver = new AppCategorySaver();
        }
        studySaver.setCreateId(AppCategorySaver.generateProperCreateId());
        studySaver.setName(getString(R.string.advice_app_study));
        studySaver.setPackages(studyPackages);
        studySaver.setIsManually(false);
        studySaver.setType(new ArrayList<>(asList));
        studySaver.saveToDbAndCloud();

        // The fun and game category names are the same strings that fillAdvancedSettings puts
        // behind its category prefix for the category-wide limits.
        AppCategorySaver funSaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_fun))){
            funSaver = appCategoryMap.get(getString(R.string.advice_app_fun)).first;
        }else {
            funSaver = new AppCategorySaver();
        }
        funSaver.setCreateId(AppCategorySaver.generateProperCreateId());
        funSaver.setName(getString(R.string.advice_app_fun));
        funSaver.setPackages(funPackages);
        funSaver.setIsManually(false);
        funSaver.setType(new ArrayList<>(asList));
        funSaver.saveToDbAndCloud();

        AppCategorySaver gameSaver;
        if(appCategoryMap.containsKey(getString(R.string.advice_app_game))){
            gameSaver = appCategoryMap.get(getString(R.string.advice_app_game)).first;
        }else {
            gameSaver = new AppCategorySaver();
        }
        gameSaver.setCreateId(AppCategorySaver.generateProperCreateId());
        gameSaver.setName(getString(R.string.advice_app_game));
        gameSaver.setPackages(gamePackages);
        gameSaver.setIsManually(false);
        gameSaver.setType(new ArrayList<>(asList));
        gameSaver.saveToDbAndCloud();

        // 保存监督任务、睡眠任务、番茄任务
        Map<String, BaseSituationHandler> situationExist = new HashMap<>();
        // Existing prefixed tasks of all three kinds go into one map keyed by name, using describe
        // for pomodoro tasks. A new task with the same name takes over the old one's saver, and
        // old ones left unmatched are deleted afterwards.
        for (PomodoroSituationHandler hand : PomodoroSituationManager.getInstance().getAllHandlers()){
            if(hand.getDescribe() != null && hand.getDescribe().startsWith("自律--"))
                situationExist.put(hand.getDescribe(), hand);
        }

        for (PunishSituationHandler hand : PunishSituationManager.getInstance().getAllHandlers()){
            if(hand.getName() != null && hand.getName().startsWith("自律--"))
                situationExist.put(hand.getName(), hand);
        }

        for (SleepSituationHandler hand : SleepSituationManager.getInstance().getAllHandlers()){
            if(hand.getName() != null && hand.getName().startsWith("自律--"))
                situationExist.put(hand.getName(), hand);
        }
        // Set when a pomodoro or sleep task would be active right now. Such tasks are saved
        // switched off, and the result dialog tells the user to switch them on by hand.
        boolean canHandlerSituationNow = false;
        for (BaseSituationHandler handler : situationHandlers){
            if(handler instanceof PomodoroSituationHandler){
                handler.setPunishWhiteId(workWhiteList.getCreateId());
                if(handler.canHandleNow()){
                    handler.setIsUsing(false);
                    canHandlerSituationNow = true;
                }

                PomodoroSituationHandler pomodoro = (PomodoroSituationHandler) handler;
                BaseSituationHandler existHandler = situationExist.remove(pomodoro.getDescribe());
                // A task without a predecessor is inserted and then updated. One with a
                // predecessor takes over its saver, so the update rewrites the stored task instead
                // of adding another.
                if(existHandler == null){
                    PomodoroSituationManager.getInstance().insertHandler(pomodoro);
                    PomodoroSituationManager.getInstance().updateHandler(pomodoro);
                }else {
                    handler.setHandlerSaver(existHandler.getHandlerSaver());
                    PomodoroSituationManager.getInstance().updateHandler(pomodoro);
                }
            }else if(handler instanceof PunishSituationHandler){
                // The monitor task gets the monitor list and is not switched off here, even when
                // it covers the current time.
                handler.setPunishWhiteId(monitorWhiteList.getCreateId());
                PunishSituationHandler punish = (PunishSituationHandler) handler;
                BaseSituationHandler existHandler = situationExist.remove(punish.getName());
                if(existHandler == null){
                    PunishSituationManager.getInstance().insertHandler(punish);
                    PunishSituationManager.getInstance().updateHandler(punish);
                }else {
                    handler.setHandlerSaver(existHandler.getHandlerSaver());
                    PunishSituationManager.getInstance().updateHandler(punish);
                }
            }else if(handler instanceof SleepSituationHandler){
                if(handler.canHandleNow()){
                    handler.setIsUsing(false);
                    canHandlerSituationNow = true;
                }
                handler.setPunishWhiteId(sleepWhiteList.getCreateId());
                SleepSituationHandler sleep = (SleepSituationHandler) handler;
                BaseSituationHandler existHandler = situationExist.remove(sleep.getName());
                if(existHandler == null){
                    SleepSituationManager.getInstance().insertHandler(sleep);
                    SleepSituationManager.getInstance().updateHandler(sleep);
                }else {
                    handler.setHandlerSaver(existHandler.getHandlerSaver());
                    SleepSituationManager.getInstance().updateHandler(sleep);
                }
            }
        }
        // Old prefixed tasks with no counterpart in this plan, such as pomodoro tasks when the new
        // level has none, are deleted through the manager of their kind.
        if(situationExist.size() > 0){
            for (String key : situationExist.keySet()){
                BaseSituationHandler handler = situationExist.get(key);
                if(handler instanceof PomodoroSituationHandler){
                    PomodoroSituationManager.getInstance().deleteHandler((PomodoroSituationHandler) handler);
                }else if(handler instanceof PunishSituationHandler){
                    PunishSituationManager.getInstance().deleteHandler((PunishSituationHandler) handler);
                }else if(handler instanceof SleepSituationHandler){
                    SleepSituationManager.getInstance().deleteHandler((SleepSituationHandler) handler);
                }
            }
        }

        // 保存基础APP管控
        List<MonitorBlackListSaver> monitorBlackListSavers = MonitorBlackListSaver.getAllMonitorBlackListSavers();
        // Like the single white list, the black list reuses the prefixed saver of that name or
        // else loads the saver with id 1. Other prefixed black lists are left as they are.
        MonitorBlackListSaver blackSaver;
        Map<String, MonitorBlackListSaver> monitorBlackListSaverMap = new HashMap<>();
        if(!CollectionUtil.isEmpty(monitorBlackListSavers)){
            for (MonitorBlackListSaver monitor : monitorBlackListSavers){
                String name = monitor.getName();
                if(TextUtils.isEmpty(name))
                    continue;
                if(name.startsWith("自律--")){
                    monitorBlackListSaverMap.put(name, monitor);
                }
            }
        }
        if(monitorBlackListSaverMap.get(getString(R.string.advice_solution_monitor_black_list_name)) != null)
            blackSaver =  monitorBlackListSaverMap.get(getString(R.string.advice_solution_monitor_black_list_name));
        else
            blackSaver = MonitorBlackListSaver.loadMonitorBlackList(1L);
        blackSaver.setName(getString(R.string.advice_solution_monitor_black_list_name));

        // The package list and advanced settings are replaced entirely from the current level
        // fields before the save.
        fillAdvancedSettings(blackSaver, funPackages, gamePackages);
        blackSaver.saveToDbAndCloud();

        // 如果都没有用户的设置数据，则先删除所有的示例任务
        boolean notContainUserSetting = true;
        List<PunishStatisticsSaver> totalDataSinceInstalled = PunishStatisticsSaver.getTotalDataSinceInstalled();
        if(!CollectionUtil.isEmpty(totalDataSinceInstalled)){
            // The user counts as having their own records unless every statistics record is a
            // default quick-pomodoro record, as decided by isCustomRecord; no records at all also
            // counts as none.
            List<PunishStatisticsSaver> filter = CollectionUtil.filter(totalDataSinceInstalled, (it)-> isCustomRecord(it));
            if(!CollectionUtil.isEmpty(filter)){
                notContainUserSetting = false;
            }
        }
        if(notContainUserSetting){
            // With no records of the user's own, the handlers of each kind whose name starts with
            // the example prefix are collected and passed to that manager's replaceAll.
            List<PomodoroSituationHandler> pomodoros = PomodoroSituationManager.getInstance().getAllHandlers();
            List<PomodoroSituationHandler> filterPomo = new ArrayList<>(CollectionUtil.sizeOf(pomodoros));
            for (PomodoroSituationHandler pomo : pomodoros){
                if(pomo.getDescribe() != null && pomo.getDescribe().startsWith("示例 "))
                    filterPomo.add(pomo);
            }
            PomodoroSituationManager.getInstance().replaceAll(filterPomo);

            List<PunishSituationHandler> pundishs = PunishSituationManager.getInstance().getAllHandlers();
            List<PunishSituationHandler> filterPunish = new ArrayList<>(CollectionUtil.sizeOf(pundishs));
            for (PunishSituationHandler ph : pundishs){
                if(ph.getName() != null && ph.getName().startsWith("示例 "))
                    filterPunish.add(ph);
            }
            PunishSituationManager.getInstance().replaceAll(filterPunish);

            List<SleepSituationHandler> sleeps = SleepSituationManager.getInstance().getAllHandlers();
            List<SleepSituationHandler> filterSleep = new ArrayList<>(CollectionUtil.sizeOf(sleeps));
            for (SleepSituationHandler sh : sleeps){
                if(sh.getName() != null && sh.getName().startsWith("示例 "))
                    filterSleep.add(sh);
            }
            SleepSituationManager.getInstance().replaceAll(filterSleep);

            List<AppMonitorSituation> allSituations = AdvancedMonitorManager.getInstance().getAllSituations();
            for (AppMonitorSituation situation : allSituations){
                // Only an all-day (00:00 to 23:59) situation that targets this app's own package
                // and is switched off is removed, and the loop stops after the first match.
                if(situation.getAdvancedBlackSetting() != null && TextUtils.equals(situation.getAdvancedBlackSetting().packageName, GetAwayApplication.getInstance().getPackageName())
                && TextUtils.equals(situation.getStart(), "00:00") && TextUtils.equals(situation.getEnd(), "23:59")){
                    if(!situation.isIsusing()){
                        AdvancedMonitorManager.getInstance().removeSituation(situation);
                        break;
                    }
                }
            }
        }

        boolean finalCanHandlerSituationNow = canHandlerSituationNow;
        DialogUtil.showCallbackDialogForActivity((BaseActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "设置已保存成功";
            }

            @Override
            public String getMessage() {
                // Positions below 3 add the advice to stay at this level for 3 days.
                String msg = binding.strickSeekBar.getProgress() < 3 ? "建议至少使用3天再尝试更严格的设置哦~\n\n" : "";
                msg += "可以单独编辑任务进行调整\n\n注意：建议不要修改任务名的前缀：【自律--】";
                msg += finalCanHandlerSituationNow ? "\n\n注意：已自动关闭正在屏保时间段的任务，请确认无误后手动开启开关" : "";
                return msg;
            }

            @Override
            public void onDismiss() {
                // Runs when the dialog closes, after saveSettings has returned, so freeModeChanged
                // already reflects the preference check further down. The activity is finished
                // first, and events are only posted while it still exists.
                if(getActivity() != null) {
                    getActivity().finish();
                    if (freeModeChanged) {
                        EventBus.getDefault().post(new ModeChangedEvent());
                        ToastUtil2.showToast(R.string.changing_mode_now);
                    }
                    // Special devices that have not yet shown the job table guide get a mode
                    // change plus a sticky guide event; being sticky, the event still reaches a
                    // subscriber that registers later.
                    if (!PrefUtil.getBoolean("guide_tag_already_show_job_table_frag", false) && DeviceCheck.isSpecialDevice()) {
                        EventBus.getDefault().post(new ModeChangedEvent());
                        EventBus.getDefault().postSticky(new SelfDisciplineGuideEvent());
                    }
                }
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_known);
            }
        });
        Analytics.logEvent("value_advice_save_progress",""+ binding.strickSeekBar.getProgress());
        ConfigRefresher.refresh(getActivity());

        // The time strings this plan was built from are stored in preferences.
        PreferenceHelper.putString("advice_setting_time_wake_up", timeSettings.getWakeUpTime());
        PreferenceHelper.putString("advice_setting_time_work_morning_start_time", timeSettings.getMorningStart());
        PreferenceHelper.putString("advice_setting_time_work_morning_end_time", timeSettings.getMorningEnd());
        PreferenceHelper.putString("advice_setting_time_sleep_noon_start_time", timeSettings.getNoonStart());
        PreferenceHelper.putString("advice_setting_time_sleep_noon_end_time", timeSettings.getNoonEnd());
        PreferenceHelper.putString("advice_setting_time_work_after_noon_start_time", timeSettings.getAfternoonStart());
        PreferenceHelper.putString("advice_setting_time_work_after_noon_end_time", timeSettings.getAfternoonEnd());
        PreferenceHelper.putString("advice_setting_time_sleep_time", timeSettings.getSleepStart());

        // Free mode is written only when the switch differs from the stored flag, and the flag set
        // here is what onDismiss reads.
        if(PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false) != binding.freeMode.isSwitchChecked()){
            freeModeChanged = true;
            PreferenceHelper.putBoolean("main_tag_is_in_free_mode", binding.freeMode.isSwitchChecked());
            GuideTaskRegistry.onTaskCompleted("learn_to_use_free_mode");
        }
        // Runs last, using the challenge loaded when the view was first created.
        saveNextAdviceTime();
    }

    /**
     * Rebuilds the black list's entries from the level fields. Per-app fun limits are added only
     * when continuous and daily minutes are both set (positions 0 to 2). One whole-fun-category
     * entry is added when the fun limit is set (positions 3 and 4). Per-app game limits are added
     * whenever gameAppDailyMinutes is set, and one whole-game-category entry when that limit is
     * set. Both lists gain one item per entry, in the same order.
     */
    public final void fillAdvancedSettings(MonitorBlackListSaver blackSaver, List<String> funPackages, List<String> gamePackages) {
        List<String> blackList = new ArrayList<>();
        List<MonitorBlackListSaver.AdvancedBlackSetting> advance = new ArrayList<>();

        if(continuousMinutes > 0 && dailyMinutes > 0) {
            for (String pkg : funPackages) {
                MonitorBlackListSaver.AdvancedBlackSetting set = new MonitorBlackListSaver.AdvancedBlackSetting();
                set.packageName = pkg;
                if (continuousMinutes > 0) {
                    // Minutes become seconds here: position 1 gives 5 on and 5 off as 300 and 300
                    // seconds, with 25 daily minutes.
                    set.secondsInARow = continuousMinutes * 60;
                    set.secondsRestInARow = restMinutes * 60;
                }

                if (dailyMinutes > 0) {
                    set.allDayUsageMin = dailyMinutes;
                }

                blackList.add(pkg);
                advance.add(set);
            }
        }
        if(funContinuousMinutes > 0){
            MonitorBlackListSaver.AdvancedBlackSetting set = new MonitorBlackListSaver.AdvancedBlackSetting();
            // A category-wide entry puts the category name behind a fixed prefix in place of a
            // package name. Position 3 gives 300 s on, 300 s off and 20 minutes a day.
            String packageName = "分类：" + getString(R.string.advice_app_fun);
            set.packageName = packageName;
            set.secondsInARow = funContinuousMinutes * 60;
            set.secondsRestInARow = funRestMinutes * 60;
            set.allDayUsageMin = funDailyMinutes;
            blackList.add(packageName);
            advance.add(set);
        }
        if(gameAppDailyMinutes > 0) {
            for (String pkg : gamePackages) {
                MonitorBlackListSaver.AdvancedBlackSetting set = new MonitorBlackListSaver.AdvancedBlackSetting();
                set.packageName = pkg;
                set.allDayUsageMin = gameAppDailyMinutes;
                blackList.add(pkg);
                advance.add(set);
            }
        }
        // Position 3 sets 60 and position 4 sets 40 minutes for all game apps together; lower
        // positions keep -1 and add nothing here.
        if(gameCategoryDailyMinutes > 0){
            MonitorBlackListSaver.AdvancedBlackSetting set = new MonitorBlackListSaver.AdvancedBlackSetting();
            String packageName = "分类：" + getString(R.string.advice_app_game);
            set.packageName = packageName;
            set.allDayUsageMin = gameCategoryDailyMinutes;
            blackList.add(packageName);
            advance.add(set);
        }
        blackSaver.setMonitorBlackList(blackList);
        blackSaver.setAdvancedSettingList(advance);
    }

    /**
     * A statistics record counts as the user's own unless it is a pomodoro record whose detail
     * contains one of the three default quick-pomodoro names. A pomodoro record with a null detail
     * therefore counts as the user's own.
     */
    public static Boolean isCustomRecord(PunishStatisticsSaver it) {
        return !(TextUtils.equals(it.getType(), "statistics_type_pomodoro") && it.getTask_detail() != null
                && (it.getTask_detail().contains(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name))
                || it.getTask_detail().contains(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_order_default_name))
                || it.getTask_detail().contains(GetAwayApplication.getInstance().getString(R.string.positive_pomo_name))));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only on this first creation are the challenge loaded and the seek bar set up; after that
        // the kept binding is reused as is.
        if(binding == null) {
            binding = FragAdviceSolutionBinding.inflate(inflater, container, false);
            if(loadChallengeConfig())
                initSeekBar();
        }
        // A kept root may still be attached to its previous container. It is detached first,
        // because Android refuses to add a view that already has a parent.
        if ((ViewGroup) binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    /**
     * Must be called before saving, since saveSettings reads the lists from it directly.
     */
    public void setPunishSettings(ListProvider bean) {
        punishSettings = bean;
    }

    public void setTimeSettings(TimeRangeProvider bean) {
        timeSettings = bean;
    }

    /**
     * The three resources are format strings that take the category names and the level's
     * description texts as arguments.
     */
    public final void addAppSection(ViewGroup layout, String workApp, String funApp, String continuousDesc, String gameApp, String totalDesc) {
        ViewAdviceSolutionAppBinding appBinding = ViewAdviceSolutionAppBinding.inflate(getLayoutInflater());
        appBinding.nonMonitorAppDesc.setText(getString(R.string.non_mointor_app_desc_hint, workApp));
        appBinding.limitContinuousAppDesc.setText(getString(R.string.limit_continuous_app_desc_hint, funApp, continuousDesc));
        appBinding.limitTotalAppDesc.setText(getString(R.string.limit_total_app_desc_hint, gameApp, totalDesc));
        layout.addView(appBinding.getRoot());
    }

    /**
     * Each job is an item layout inflated without a parent, bound by CheckJobFragment's shared
     * binder, and wrapped in the job card before it is added.
     */
    public final void addPomodoroJob(ViewGroup layout, PomodoroSituationHandler handler) {
        ViewAdviceSolutionJobBinding binding = ViewAdviceSolutionJobBinding.inflate(getLayoutInflater());
        View child = getLayoutInflater().inflate( R.layout.item_pomodoro_situation_list_normal, null);
        CheckJobFragment.bindPomodoroView(getActivity(), child, handler);
        binding.jobContainer.addView(child);
        layout.addView(binding.getRoot());
    }

    public final void addSleepJob(ViewGroup layout, SleepSituationHandler handler) {
        ViewAdviceSolutionJobBinding binding = ViewAdviceSolutionJobBinding.inflate(getLayoutInflater());
        View child = getLayoutInflater().inflate( R.layout.item_sleep_situation_list_normal, null);
        CheckJobFragment.bindSleepView(child, handler);
        binding.jobContainer.addView(child);
        layout.addView(binding.getRoot());
    }

    public final void addPunishJob(ViewGroup layout, PunishSituationHandler handler) {
        ViewAdviceSolutionJobBinding binding = ViewAdviceSolutionJobBinding.inflate(getLayoutInflater());
        View child = getLayoutInflater().inflate( R.layout.item_punish_situation_list_normal, null);
        CheckJobFragment.bindPunishView(getActivity(), child, handler);
        binding.jobContainer.addView(child);
        layout.addView(binding.getRoot());
    }

    public final void addStrickView(ViewGroup layout, String title, String desc){
        ViewAdviceSolutionPunishStrickBinding strickBinding = ViewAdviceSolutionPunishStrickBinding.inflate(getLayoutInflater());
        strickBinding.punishStrickTitle.setText(title);
        strickBinding.punishStrickTitleDesc.setText(desc);
        layout.addView(strickBinding.getRoot());
    }

    /**
     * Shows one card for each list type that is on. When all three are off, the sleep card is
     * reused and retitled as the single combined list, which is how the single-list preview
     * appears.
     */
    public final void addWhiteListView(ViewGroup layout, boolean pomoWhite, boolean sleepWhite, boolean monitorWhite){
        ViewAdviceSolutionPunishWhiteBinding whiteBinding = ViewAdviceSolutionPunishWhiteBinding.inflate(getLayoutInflater());
        whiteBinding.pomoWhiteLayout.setVisibility(pomoWhite ? View.VISIBLE : View.GONE);
        whiteBinding.sleepWhiteLayout.setVisibility(sleepWhite ? View.VISIBLE : View.GONE);
        whiteBinding.punishWhiteLayout.setVisibility(monitorWhite ? View.VISIBLE : View.GONE);
        if(!pomoWhite && !sleepWhite && !monitorWhite){
            whiteBinding.sleepWhiteLayout.setVisibility(View.VISIBLE);
            whiteBinding.sleepWhiteTitle.setText(R.string.advice_solution_one_punish_white_list_name);
            whiteBinding.sleepWhiteDesc.setText(R.string.advice_solution_one_punish_white_list_hint);
        }
        layout.addView(whiteBinding.getRoot());
    }
}
