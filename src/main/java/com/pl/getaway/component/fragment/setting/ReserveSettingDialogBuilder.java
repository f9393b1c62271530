/*
 * Builds the reserved-window ("定时修改") dialog: a FromToTimePicker reports start and end clock times
 * and the day choice through ReverseTimePickerListener into this builder's mutable fields, which
 * also rebuilds the title summary. Confirming runs a chain of steps: the deal-limit window check,
 * a zero-length check, a scan for in-use sleep and auto-start pomodoro tasks that overlap the
 * window, an optional confirmation when the window is not open right now, and finally
 * saveReverseSetting. Clearing removes the stored keys unless a deal limit blocks it. The
 * auto-disable row is shared with the delay dialog through bindAutoDisableTime.
 */
package com.pl.getaway.component.fragment.setting;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.FromToTimePicker;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

class ReserveSettingDialogBuilder extends SimpleDialog.Builder {

    public TextView titleText;
    public FromToTimePicker fromToPicker;
    /**
     * These four clock fields are written only by ReverseTimePickerListener.onTimeRangeResult and
     * hold 0 until the picker reports.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /**
     * Holds the holiday argument; it is used only as the holiday value the picker is seeded with
     * in onBuildDone.
     */
    public final boolean isSaved;

    /**
     * The initial values seed the picker; the matching mutable fields below start equal to them
     * and are then overwritten by the picker listener.
     */
    public final boolean initialWorkday;

    public final boolean initialCycleStart;

    public final List initialDays;

    public final BaseActivity activity;

    public final Callback2 timeCallback;

    public final String startTime;

    public final String endTime;

    /**
     * Holds the isModify argument; when true, saving also zeroes the delay minutes so that the two
     * modes are not both set.
     */
    public final boolean isDealLimit;

    public final Callback callback;
    public boolean isHoliday;
    public boolean isWorkday;
    public boolean isCycleStart;
    public List<WeekDay> days;
    /**
     * Null means no auto-disable; it is set only through setAutoDisableTime.
     */
    public Long autoDisableTime;

    public ReserveSettingDialogBuilder(int styleRes, boolean holiday, boolean workday, boolean cycleStart, List list, BaseActivity activity, Callback2 timeCallback, String start, String end, boolean modify, Callback callback) {
        super(styleRes);
        this.isSaved = holiday;
        this.initialWorkday = workday;
        this.initialCycleStart = cycleStart;
        this.initialDays = list;
        this.activity = activity;
        this.timeCallback = timeCallback;
        this.startTime = start;
        this.endTime = end;
        this.isDealLimit = modify;
        this.callback = callback;
        this.isHoliday = holiday;
        this.isWorkday = workday;
        this.isCycleStart = cycleStart;
        this.days = list;
        this.autoDisableTime = null;
    }

    private void setAutoDisableTime(Callback2 callback2, Long time) {
        this.autoDisableTime = time;
        if (callback2 != null) {
            callback2.call(time);
        }
    }

    private void confirmReverseSetting(final BaseActivity activity, final DialogFragment fragment) {
        // getLimitMinutes checks the new window against today, the current weekday and the clock;
        // any result other than -1 brings up a warning that saving takes effect at once and the
        // settings can then no longer be changed, and saving waits for the user's confirm.
        if (ScheduleUtils.getLimitMinutes(this.isHoliday, this.isWorkday, this.isCycleStart, this.days, TimeUtil.formatClock(this.startHour, this.startMinute), TimeUtil.formatClock(this.endHour, this.endMinute), CalendarDay.today(), WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()], TimeUtil.getNowString()) != -1) {
            DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return activity.getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return activity.getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    fragment.dismiss();
                    saveReverseSetting();
                }

                @Override
                public String getTitle() {
                    return "注意！";
                }

                @Override
                public String getMessage() {
                    return "当前不在可修改设置期间，保存后会立即生效，无法继续修改设置\n确认要保存设置吗？";
                }
            });
            return;
        }
        // With -1 the setting is saved and the dialog dismissed without asking.
        saveReverseSetting();
        fragment.dismiss();
    }

    public static void runAction(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        // While a deal limit is active, the setting cannot be cleared; the conflict prompt offers
        // the delay dialog instead and dismisses this one only if the user takes that route.
        if (SelfControlSettingCard.isDealLimitActive()) {
            DialogUtil.showCallbackDialogForActivity(this.activity, new ReserveConflictDialogListener(this, dialogFragment));
            return;
        }
        super.onNeutralActionClicked(dialogFragment);
        // Removing the start key is what refresh and showDelaySettingDialog read as "no reserved
        // window".
        PreferenceHelper.remove("both_tag_reverse_setting_weekday");
        PreferenceHelper.remove("both_tag_reverse_setting_holiday");
        PreferenceHelper.remove("both_tag_reverse_setting_workday");
        PreferenceHelper.remove("both_tag_reverse_setting_start");
        PreferenceHelper.remove("both_tag_reverse_setting_end");
        SelfControlSettingCard.setLastSettingTime(TimeUtil.getSyncedTimeMillis());
        // Clearing also drops any scheduled auto-disable.
        ReserveSettingSaver.deleteScheduleSpReserveSetting("reserve_disable_delay_settings", false, false);
        this.callback.call();
    }

    @Override
    public void onPositiveActionClicked(final DialogFragment fragment) {
        if (SelfControlSettingCard.isDealLimitActive()) {
            String start = TimeUtil.formatClock(this.startHour, this.startMinute);
            String end = TimeUtil.formatClock(this.endHour, this.endMinute);
            // The three subtractTimes checks enforce the 01:00-06:00 rule quoted in the toast; on
            // failure nothing is saved and the dialog stays open.
            if (ScheduleUtils.subtractTimes(start, "01:00").nextDay || !ScheduleUtils.subtractTimes(start, end).nextDay || ScheduleUtils.subtractTimes("06:00", end).nextDay) {
                ToastUtil2.show("【戒机保证金】生效中，定时修改必须在01:00-06:00之间");
                return;
            }
        }
        List handlers = SleepSituationManager.getInstance().getHandlers();
        List<PomodoroSituationHandler> pomodoroHandlers = PomodoroSituationManager.getInstance().getHandlers();
        // A throwaway sleep handler built from the selection, used only to compare times; it is
        // given !isCycleStart as its cycle argument.
        BaseSituationHandler tempHandler = SleepSituationManager.getInstance().buildHandler("", this.isHoliday, this.isWorkday, !this.isCycleStart, this.days, TimeUtil.formatClock(this.startHour, this.startMinute), TimeUtil.formatClock(this.endHour, this.endMinute));
        // Equal start and end, for example 22:00 to 22:00, would leave zero modifiable time, so
        // the window is refused.
        if (tempHandler.getStart().equals(tempHandler.getEnd())) {
            ToastUtil2.show("开始时间和结束时间相同，可修改时间为0");
            return;
        }
        ArrayList allHandlers = new ArrayList(handlers);
        allHandlers.addAll(pomodoroHandlers);
        ArrayList conflictHandlers = new ArrayList();
        Iterator it = allHandlers.iterator();
        while (it.hasNext()) {
            BaseSituationHandler handler = (BaseSituationHandler) it.next();
            // A handler counts as a conflict when it is in use and overlaps the new window by
            // SituationConflicts.isOverlapping; pomodoro handlers count only if they start
            // automatically.
            if (handler.isIsusing() && !(handler instanceof PomodoroSituationHandler && !((PomodoroSituationHandler) handler).isAutoStart()) && SituationConflicts.isOverlapping(tempHandler, handler)) {
                conflictHandlers.add(handler);
            }
        }
        
        // Both branches end in confirmReverseSetting; with conflicts it runs only from the effect
        // dialog's action, after the warning that those tasks block settings during the window.
        final Runnable finalRunnable = () -> confirmReverseSetting(this.activity, fragment);
        if (!CollectionUtil.isEmpty(conflictHandlers)) {
            PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(this.activity, conflictHandlers, this.activity.getString(R.string.double_check_title), "这些任务会在定时修改其间执行，屏保中无法修改设置，请确保不会影响定时修改", null, () -> runAction(finalRunnable), null, null);
        } else {
            finalRunnable.run();
        }
    }

    public void saveReverseSetting() {
        // isDealLimit holds the isModify flag, so a save reached through the delay dialog's switch
        // zeroes the delay minutes.
        if (this.isDealLimit) {
            PreferenceHelper.putInt("both_tag_delay_setting_min", 0);
        }
        SelfControlSettingCard.setLastSettingTime(TimeUtil.getSyncedTimeMillis());
        PreferenceHelper.putString("both_tag_reverse_setting_start", TimeUtil.formatClock(this.startHour, this.startMinute));
        PreferenceHelper.putString("both_tag_reverse_setting_end", TimeUtil.formatClock(this.endHour, this.endMinute));
        // Days are stored as JSON, which showReserveSettingDialog parses back with
        // JSON.parseArray.
        PreferenceHelper.putString("both_tag_reverse_setting_weekday", JSON.toJSONString(this.days));
        PreferenceHelper.putBoolean("both_tag_reverse_setting_holiday", this.isHoliday);
        PreferenceHelper.putBoolean("both_tag_reverse_setting_workday", this.isWorkday);
        PreferenceHelper.putBoolean("both_tag_reverse_setting_cycle_from_start", this.isCycleStart);
        if (this.autoDisableTime == null) {
            ReserveSettingSaver.deleteScheduleSpReserveSetting("reserve_disable_delay_settings", false, false);
        } else {
            ReserveSettingSaver.deleteScheduleSpReserveSetting("reserve_disable_delay_settings", false, true);
            ReserveSettingSaver.scheduleSpReserveSetting("reserve_disable_delay_settings", false, this.autoDisableTime.longValue());
        }
        Analytics.onEvent("click_reverse_setting");
        GuideTaskRegistry.onTaskCompleted("learn_to_use_try_reverse_setting");
        // In the flows started from SelfControlSettingCard, callback refreshes the card.
        this.callback.call();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        Calendar instance = Calendar.getInstance();
        // Calendar MONTH: the default auto-disable time is one month ahead; the callback lands in
        // setAutoDisableTime, first with null.
        instance.add(2, 1);
        SelfControlSettingCard.bindAutoDisableTime(this.activity, dialog.findViewById(R.id.set_auto_disable_time_layout), instance, "之后可以随意修改", (Callback2<Long>) time -> setAutoDisableTime(this.timeCallback, (Long) time));
        
        this.titleText = (TextView) dialog.findViewById(cn.leancloud.R.id.title);
        this.fromToPicker = (FromToTimePicker) dialog.findViewById(R.id.timepicker);
        this.titleText.setText(R.string.reserve_setting_msg);
        this.fromToPicker.setShowCycleTypeOnce(false);
        this.fromToPicker.setOnResultListener(new ReverseTimePickerListener(this));
        // Seeds the picker with the saved or default values read in showReserveSettingDialog.
        this.fromToPicker.setData(this.isSaved, this.initialWorkday, this.initialCycleStart, this.initialDays, this.startTime, this.endTime);
        this.fromToPicker.setWeekVisibility(true);
    }
    
}
