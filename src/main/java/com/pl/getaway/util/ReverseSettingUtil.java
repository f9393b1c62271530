/*
 * Builds the dialogs that reserve a switch or task to be opened or closed automatically at a later
 * time, and stores close reservations through ReserveSettingSaver. An open reservation starts from
 * a bottom sheet offering a fixed time on a day, a preset duration from now, or a custom date and
 * time. A close reservation starts from a long click on the switch and goes through a date/time
 * picker and a confirm dialog. Picked times pass checkConflict, which compares them with the
 * timed-modify window or the delay-modify length, and then the caller's predicate before the epoch
 * millis reach the caller's callback. The preset durations are loaded once into shared static
 * state, edited in place, and written back to a cache file.
 */
package com.pl.getaway.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.WheelViewDialogUtil;
import com.pl.sweepselect.SweepSelect;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.DownloadManager;
import app.shared.Predicate;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialogs and helpers for reserving a setting to be switched on or off automatically at a later time.
 */
public class ReverseSettingUtil {

    // Preset durations offered in the sweep selector, stored like "30Min"
    public static File autoOpenFile = DownloadManager.getCacheFile("auto_open_time.json");
    /**
     * Preset durations as minute counts followed by "Min", for example "30Min". Every sweep
     * selector shares this list, and the selectors' item indices match its indices. It holds at
     * most eight entries, because the static block trims it and later code only replaces entries.
     */
    public static List<String> presetDurations;

    static {
        try {
            // Blocks the loading thread until the fetch emits its first value. On any failure the
            // cached file is deleted and the list starts empty, so selectors then show no items.
            String json = (String) DownloadManager.getInstance().fetch("auto_open_time.json", "", "auto_open_time.json", Long.MAX_VALUE, true, false).blockingFirst();
            presetDurations = JSON.parseArray(json, String.class);
        } catch (Exception e) {
            autoOpenFile.delete();
            presetDurations = new ArrayList<>();
        }
        // Keeps only the first eight entries. subList returns a view backed by the parsed list, so
        // the later set calls still work on it.
        if (presetDurations.size() > 8) {
            presetDurations = presetDurations.subList(0, 8);
        }
    }

    /**
     * Show date/time picker dialog for selecting a reserve time that is not in preset durations.
     */
    public static void showDatePicker(BaseActivity baseActivity, String settingType, Predicate predicate, Callback2 callback) {
        // A custom pick opens on tomorrow's date with the current time preset.
        showTomorrowDatePicker(baseActivity, settingType, predicate, callback);
    }

    /**
     * Show duration picker dialog for editing a preset duration value.
     */
    public static void editPreset(SweepSelect view, int index, Callback callback) {
        showDurationPicker(view, index, callback);
    }

    /**
     * Check whether the given time leaves room for the timed or delayed modify settings.
     * Shows a dialog and returns false on conflict.
     */
    public static boolean checkConflict(BaseActivity activity, String settingType, String actionName, Long targetTime, Callback2<Long> callback, Callback retry) {
        // Settings of type "db" are called a task in the dialog text, and every other type a
        // switch.
        String targetName = TextUtils.equals(settingType, "db") ? "任务" : "开关";
        List<WeekDay> weekDays = null;
        // When DelayTaskUtil.canRunTask(null) is true nothing is checked, and the method returns
        // true for any time.
        if (!DelayTaskUtil.canRunTask(null)) {
            String start = PreferenceHelper.getString("both_tag_reverse_setting_start", "");
            String end = PreferenceHelper.getString("both_tag_reverse_setting_end", "");
            // The timed-modify rule applies only when both stored times parse as valid. Otherwise
            // the delay-modify length is checked instead.
            if (ScheduleUtils.parseTimeOfDay(start).valid && ScheduleUtils.parseTimeOfDay(end).valid) {
                String weekdayJson = PreferenceHelper.getString("both_tag_reverse_setting_weekday", "");
                boolean holiday = PreferenceHelper.getBoolean("both_tag_reverse_setting_holiday", false);
                boolean workday = PreferenceHelper.getBoolean("both_tag_reverse_setting_workday", false);
                boolean cycleFromStart = PreferenceHelper.getBoolean("both_tag_reverse_setting_cycle_from_start", true);
                if (!TextUtils.isEmpty(weekdayJson)) {
                    try {
                        weekDays = JSON.parseArray(weekdayJson, WeekDay.class);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // A missing, unparsable or empty weekday list means all seven days.
                if (CollectionUtil.isEmpty(weekDays)) {
                    weekDays = new ArrayList<>();
                    weekDays.add(WeekDay.Sun);
                    weekDays.add(WeekDay.Mon);
                    weekDays.add(WeekDay.Tues);
                    weekDays.add(WeekDay.Wed);
                    weekDays.add(WeekDay.Thur);
                    weekDays.add(WeekDay.Fri);
                    weekDays.add(WeekDay.Sat);
                }
                // It is a conflict when the minutes until the next modifiable period, converted to
                // millis, exceed the time from now to the target. Example: the next period is 120
                // minutes away and the target is 60 minutes away, so 7,200,000 > 3,600,000 and the
                // dialog is shown. The cycle flag is passed to findNextModifiablePeriod inverted.
                if (ScheduleUtils.getRemainingMinutes(SleepSituationManager.getInstance().findNextModifiablePeriod("", holiday, workday, !cycleFromStart, weekDays, start, end)) * 60000L > targetTime - TimeUtil.getSyncedTimeMillis()) {
                    // The dialog's positive button runs retry, which lets the caller restart its
                    // picker.
                    showConfirmDialog(activity, "与【定时修改】冲突",
                            "当天直到【" + actionName + targetName
                            + "的时间】的中间，必须包含【定时修改】的可修改时间！\n\n相当于可以在最近一次可修改时修改设置"
                            + targetName, retry);
                    return false;
                }
            } else if (PreferenceHelper.getInt("both_tag_delay_setting_min", 0) * 60000L > targetTime - TimeUtil.getSyncedTimeMillis()) {
                showConfirmDialog(activity, "与【预约修改】冲突",
                        "【距离" + actionName + targetName
                        + "的时间】必须比【预约修改】的时间长！\n\n相当于现在立即开始【预约修改】，然后在可以修改时修改设置"
                        + targetName, retry);
                return false;
            }
        }
        return true;
    }

    /**
     * Default time validator; accepts every time.
     */
    public static Boolean isAllowed(Long targetTimeMillis) {
        // Used through a method reference by showEnableSheet, so that sheet accepts any picked
        // time.
        return true;
    }

    /**
     * Handles a preset duration chosen in the bottom sheet. Non-members get the purchase screen.
     * For members the offset is turned into an absolute time; if predicate accepts it, the sheet
     * is dismissed and a confirm dialog passes that time to callback on its positive button.
     */
    public static void confirmAutoOpen(boolean isMember, final BaseActivity activity, Predicate<Long, Boolean> predicate, BottomSheetDialog dialog, Callback2<Long> callback, Long offsetFromNow) {
        if (!isMember) {
            VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
            return;
        }
        // Fixed once here, so the time shown and the time delivered are the same however long the
        // confirm dialog stays open. Example: an offset of 1,800,000 gives a time 30 minutes after
        // the synced now.
        final long autoOpenTime = TimeUtil.getSyncedTimeMillis() + offsetFromNow;
        // A rejected time returns without dismissing the sheet, so the user can choose again.
        if (!predicate.call(autoOpenTime).booleanValue()) {
            return;
        }
        dialog.dismiss();
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return "将在【" + TimeUtil.formatDate(autoOpenTime) + "  " + TimeUtil.formatTimeInZone(autoOpenTime) + "】自动开启本项设置，是否确认？\n\n" + "若在此之前手动打开本设置项，则会重置本定时开关";
            }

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
                callback.call(autoOpenTime);
            }
        });
    }

    /**
     * Builds the selector labels from presetDurations in order. When suffix is non-empty it is
     * appended to each entry; for example "30Min" with suffix "后" gives "30Min后". Each label's
     * index is the index bindSweepSelect later reads back from the list.
     */
    public static CharSequence[] buildItemStrings(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return presetDurations.toArray(new CharSequence[0]);
        } else {
            CharSequence[] items = new CharSequence[presetDurations.size()];
            for (int i = 0; i < presetDurations.size(); i++) {
                items[i] = presetDurations.get(i) + suffix;
            }
            return items;
        }
    }

    /**
     * Show the close-reserve dialog (date/time picker then confirm).
     */
    public static void showReserveCloseDialog(BaseActivity activity, String settingType, CalendarDay day, String time, boolean skipConflictCheck, Callback2<Long> callback) {
        String targetName = TextUtils.equals(settingType, "db") ? "任务" : "开关";
        DialogUtil.DateTimeListener dateTimeListener = new DialogUtil.DateTimeListener() {
            // Restarts the whole close flow at the original day and time. It is used as the retry
            // of a conflict dialog.
            public static void restartReserveDialog(BaseActivity activity, String settingType, CalendarDay day, String time, boolean skipConflictCheck, Callback2 callback) {
                ReverseSettingUtil.showReserveCloseDialog(activity, settingType, day, time, skipConflictCheck, callback);
            }

            @Override
            public void onDateTimeSelected(CalendarDay calendarDay, String selectedTime) {
                ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(selectedTime, TimeUtil.getCurrentTimeString());
                // Same future-time rule as DayPickHandler: a later day, or today with
                // subtractTimes not setting nextDay.
                if (calendarDay.isAfter(CalendarDay.today()) || (calendarDay.equals(CalendarDay.today()) && !timeOfDay.nextDay)) {
                    long timeMillisOnDay = ScheduleUtils.getTimeMillisOnDay(calendarDay, selectedTime);
                    // skipConflictCheck lets the caller bypass checkConflict. On a conflict this
                    // returns, and the conflict dialog can restart at the original day and time,
                    // not the picked ones.
                    if (!skipConflictCheck) {
                        if (!checkConflict(activity, settingType, "预约关闭", Long.valueOf(timeMillisOnDay), callback, () -> restartReserveDialog(activity, settingType, day, time, skipConflictCheck, callback))) {
                            return;
                        }
                    }
                    // Captured so that the choose-again button can reopen the picker with this
                    // same listener and its validation.
                    DialogUtil.DateTimeListener listener = this;
                    final BaseActivity baseActivity = activity;
                    Callback2<Long> closeCallback = callback;
                    DialogUtil.showCallbackDialogForActivity(baseActivity, new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public void onNeutralClick() {
                            DialogUtil.showDateTimePicker(baseActivity, calendarDay, null, null, selectedTime, listener);
                        }

                        @Override
                        public String getPositiveText() {
                            return baseActivity.getString(R.string.confirm);
                        }

                        @Override
                        public String getNeutralText() {
                            return baseActivity.getString(R.string.choose_again);
                        }

                        @Override
                        public String getNegativeText() {
                            return baseActivity.getString(R.string.cancel);
                        }

                        @Override
                        public void onPositiveClick() {
                            // timeMillisOnDay was computed before the dialog opened, so the
                            // delivered time is exactly the one the message shows.
                            closeCallback.call(Long.valueOf(timeMillisOnDay));
                        }

                        @Override
                        public String getMessage() {
                            return "将在【" + TimeUtil.formatDate(calendarDay.getDate().getTime()) + "  " + selectedTime + "】自动关闭本" + targetName + "，是否确认？\n\n" + "若在此之前手动关闭本" + targetName + "，则会重置本定时开关";
                        }
                    });
                    return;
                }
                ToastUtil2.showToast("预约关闭时间必须晚于当前时刻！");
                // A rejected pick reopens the picker at the original day and time, not at the
                // rejected choice.
                DialogUtil.showDateTimePicker(activity, day, null, null, time, this);
            }
        };
        DialogUtil.showDateTimePicker(activity, day, null, null, time, dateTimeListener);
    }

    /**
     * Show the tomorrow date/time picker for scheduling an auto-open.
     */
    public static void showTomorrowDatePicker(BaseActivity activity, String settingType, @NonNull Predicate<Long, Boolean> predicate, Callback2<Long> callback) {
        // Tomorrow is today's calendar advanced one day. The same calendar goes to DayPickHandler,
        // which reopens the picker on this day after a rejected pick.
        CalendarDay today = CalendarDay.today();
        Calendar calendar = today.getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        DialogUtil.showDateTimePicker(activity, CalendarDay.from(calendar), null, null, TimeUtil.getCurrentTimeString(), new DayPickHandler(activity, calendar, settingType, callback, predicate));
    }

    /**
     * Bind a SweepSelect view with result handling and preset editing.
     */
    public static void bindSweepSelect(SweepSelect view, final String suffix, @NonNull Callback2<Long> resultCallback) {
        // Labels and presetDurations share indices, so a selected index is read straight from the
        // list.
        view.setItemStrings(buildItemStrings(suffix));
        view.setOnSelectResultListener(new SweepSelect.SelectResultListener() {
            // Set by a long click, so that the next select result is swallowed once and an edit
            // does not also count as a choice.
            public boolean suppressCallback = false;

            public static void applyItemStrings(SweepSelect sweepSelect, String suffix) {
                sweepSelect.setItemStrings(buildItemStrings(suffix));
            }

            @Override
            public void onSelectResult(boolean[] selected) {
                if (suppressCallback) {
                    suppressCallback = false;
                } else if (selected == null) {
                } else {
                    int i = 0;
                    // Only the first selected index is used. Its preset with "Min" removed is
                    // parsed as minutes; for example "45Min" gives 45 * 60000 = 2,700,000 ms.
                    while (i < selected.length) {
                        if (!selected[i]) {
                            i++;
                        } else {
                            String number = presetDurations.get(i).replaceAll("Min", "");
                            try {
                                // The long literal makes the product a long, so large minute
                                // counts do not overflow int.
                                long millis = Integer.parseInt(number) * 60000L;
                                if (resultCallback != null) {
                                    resultCallback.call(Long.valueOf(millis));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // An unparsable preset shows a toast asking the user to long-press
                                // it and fix it.
                                ToastUtil2.showToast("数据错误，请长按修改");
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int index, boolean isSelected) {
                suppressCallback = true;
                // After the duration picker ends, by result or by cancel, the labels are rebuilt
                // from the updated list.
                editPreset(view, index, () -> applyItemStrings(view, suffix));
            }
        });
    }

    /**
     * Update the SwitchTextView title and description based on reserve state.
     */
    public static void updateSwitchText(@NonNull SwitchTextView view, @NonNull String title, boolean enableDesc, long reserveTime) {
        String description = "";
        // -1 means no reservation. Otherwise the description shows the reserved date and time,
        // worded as an open when enableDesc is true and as a close when it is false.
        if (reserveTime != -1) {
            description = "已预约【" + TimeUtil.formatDate(reserveTime) + " " + TimeUtil.formatTimeInZone(reserveTime) + "】" + (enableDesc ? "自动开启" : "自动关闭") + "，长按修改";
            view.showTitleAndDesc(title, description);
        } else if (enableDesc) {
            description = "长按【预约定时开启】";
        }
        if (!TextUtils.isEmpty(description)) {
            view.showTitleAndDesc(title, description);
        } else {
            view.showEmptyState();
            view.setText(title);
        }
    }

    /**
     * Set the long-click handler on a switch of setting type "sp".
     */
    public static void setSpReserveLongClick(@NonNull BaseActivity activity, @NonNull SwitchTextView switchText, @NonNull String tag, @Nullable Callback normalRun) {
        // Passes false for reverseCanUseCheck, so the stored value under tag decides whether an
        // open or a close is offered.
        setReserveLongClick(activity, switchText, "sp", tag, false, normalRun);
    }

    /**
     * Set the long-click handler that reserves an automatic open or close of the switch.
     */
    public static void setReserveLongClick(@NonNull BaseActivity activity, @NonNull SwitchTextView switchText, String settingType, @NonNull String tag, boolean reverseCanUseCheck, @Nullable Callback normalRun) {
        switchText.setOnLongClickListener(new View.OnLongClickListener() {
            public static void saveScheduledReserve(String tag, Callback callback, Long time) {
                // Deletes the stored reservation for tag before scheduling the new one at time,
                // then runs callback if one was given.
                ReserveSettingSaver.deleteScheduleSpReserveSetting(tag, true, true);
                ReserveSettingSaver.scheduleSpReserveSetting(tag, true, time.longValue());
                if (callback != null) {
                    callback.call();
                }
            }

            public static void invokeCallback(Callback callback) {
                callback.call();
            }

            @Override
            public boolean onLongClick(View view) {
                // When reverseCanUseCheck is false and the boolean under tag reads false (a
                // missing value counts as true), the long click offers an automatic open at
                // midnight tomorrow instead of a close.
                if (!(reverseCanUseCheck || PreferenceHelper.getBoolean(tag, true))) {
                    showMidnightEnableSheet(activity, settingType, false, l -> saveScheduledReserve(tag, normalRun, l));
                } else {
                    // Close reservations can be locked, either always or only while
                    // DelayTaskUtil.canRunTask(null) is false. When locked, a toast explains and
                    // the long click is consumed.
                    if (PreferenceHelper.getBoolean("close_reserve_disable_setting", false)) {
                        if (!PreferenceHelper.getBoolean("close_reserve_disable_setting_only_when_can_not_modify", false)) {
                            ToastUtil2.showToast(GetAwayApplication.getInstance().getString(R.string.already_set_can_not_set_auto_close));
                            return true;
                        } else if (!DelayTaskUtil.canRunTask(null)) {
                            ToastUtil2.showToast(GetAwayApplication.getInstance().getString(R.string.already_set_can_not_set_auto_close_when_can_not_modify));
                            return true;
                        }
                    }
                    // Loads the existing close reservation, if any. Below, it decides whether the
                    // user is asked first and what the reserve dialog shows.
                    final ReserveSettingSaver reserveSaver = ReserveSettingSaver.loadScheduledSpReserveSetting(tag, false);
                    Callback normalRunCallback = new Callback() {
                        @Override
                        public void call() {
                            // Checked when the callback runs, not when the long click happens, so
                            // a punishment that started meanwhile still blocks.
                            if (PunishState.isPunishing()) {
                                ToastUtil2.showToast("屏保中，不允许设置自动关闭开关");
                                return;
                            }
                            showReserveSettingDialog(activity, "sp", reserveSaver, false, new Callback2<Long>() {
                                @Override
                                public void call(Long l) {
                                    // A null time is the cancel signal from
                                    // showReserveSettingDialog. It deletes the loaded reservation
                                    // and sends the schedule notification.
                                    if (l == null) {
                                        ReserveSettingSaver.deleteReserveSetting(reserveSaver);
                                        ReserveSettingSaver.sendScheduleReserveSettingNotify();
                                    } else {
                                        // For the run-service switch with deals enabled, an
                                        // unbroken deal forbids any close before its real pay time
                                        // plus its effect days. For example, a deal paid on day 0
                                        // with 7 effect days rejects every time before day 7 with
                                        // a toast, and nothing is saved.
                                        if (TextUtils.equals(tag, "both_tag_is_run_service") && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
                                            DealPaymentSaver unbrokenDeal = DealBreakChecker.findUnbrokenDeal(false);
                                            if (unbrokenDeal != null) {
                                                int effect_days = unbrokenDeal.getEffect_days();
                                                Calendar instance = Calendar.getInstance();
                                                instance.setTimeInMillis(unbrokenDeal.getRealPayTimeStamp());
                                                instance.add(Calendar.DAY_OF_MONTH, effect_days);
                                                if (l < instance.getTimeInMillis()) {
                                                    ToastUtil2.showToast("【戒机保证金】生效中，定时关闭时间必须晚于保证金结束时间");
                                                    return;
                                                }
                                            }
                                        }
                                        // Replaces the stored close reservation for tag with the
                                        // new time.
                                        ReserveSettingSaver.deleteScheduleSpReserveSetting(tag, false, true);
                                        ReserveSettingSaver.scheduleSpReserveSetting(tag, false, l.longValue());
                                    }
                                    // normalRun runs after a cancel or a saved time. It does not
                                    // run after the deal rejection above, which returns early.
                                    if (normalRun != null) {
                                        normalRun.call();
                                    }
                                }
                            });
                        }
                    };
                    // With an existing reservation the confirm-with-message step runs at once.
                    // Without one, the user is first asked whether to set a timed close.
                    if (reserveSaver != null) {
                        DelayTaskUtil.confirmWithMessage(activity, "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。", "定时自动关闭", () -> invokeCallback(normalRunCallback));
                        return true;
                    } else {
                        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
                            public static void invokeCallback(Callback callback) {
                                callback.call();
                            }

                            @Override
                            public String getPositiveText() {
                                return activity.getString(R.string.delay_setting_start_to_modify_now);
                            }

                            @Override
                            public String getNegativeText() {
                                return activity.getString(R.string.cancel);
                            }

                            @Override
                            public void onPositiveClick() {
                                DelayTaskUtil.confirmWithMessage(activity, "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。", "定时自动关闭", () -> invokeCallback(normalRunCallback));
                            }

                            @Override
                            public String getMessage() {
                                return "要设置【定时自动关闭】本开关吗？";
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    /**
     * Show a confirmation dialog.
     */
    public static void showConfirmDialog(BaseActivity baseActivity, String title, String message, @NonNull Callback callback) {
        // Used for conflict dialogs: the positive button is labelled choose again and runs
        // callback.
        DialogUtil.showCallbackDialogForActivity(baseActivity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getPositiveText() {
                return baseActivity.getString(R.string.choose_again);
            }

            @Override
            public String getNegativeText() {
                return baseActivity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                callback.call();
            }
        });
    }

    /**
     * Show duration picker dialog.
     */
    public static void showDurationPicker(SweepSelect view, int index, Callback callback) {
        // An out-of-range index does nothing, and in that case callback is never called.
        if (index >= 0 && index < presetDurations.size()) {
            final String original = presetDurations.get(index);
            String number = original.replaceAll("Min", "");
            // Falls back to 5 minutes when the stored preset does not parse.
            int minutes = 5;
            try {
                minutes = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Splits minutes into hours and remaining minutes for the wheel; for example 90 gives
            // 1 hour and 30 minutes.
            WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) DensityUtil.getActivity(view), "选择时长", minutes / 60, minutes - ((minutes / 60) * 60), new HourMinTimePicker.HourMinResultListener() {
                @Override
                public void onResult(int hour, int minute) {
                    // Stored back as total minutes plus "Min", so 1 hour 30 minutes becomes
                    // "90Min". The list is changed before serialising, so the written JSON
                    // contains the new value.
                    presetDurations.set(index, (hour * 60) + minute + "Min");
                    String json = JSON.toJSONString(presetDurations);
                    try {
                        FileUtil.writeFileText(autoOpenFile, json);
                    } catch (IOException e) {
                        ToastUtil2.showToast("保存失败了，请重试！");
                        // A failed write restores the old entry in memory after the toast.
                        presetDurations.set(index, original);
                        e.printStackTrace();
                    }
                    // callback runs whether the write succeeded or failed, and on cancel too, so
                    // the selector labels are rebuilt in every outcome.
                    if (callback != null) {
                        callback.call();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.call();
                    }
                }
            });
        }
    }

    /**
     * Show reserve setting dialog (already has reserve: modify or cancel).
     */
    public static void showReserveSettingDialog(BaseActivity activity, String settingType, ReserveSettingSaver reserveSettingSaver, boolean skipConflictCheck, Callback2<Long> callback) {
        final String dayText;
        // Membership is read once here, and the modify button later uses this same value.
        final boolean isMember = WePayManager.getInstance().isMember();
        // Without a reservation, non-members get the purchase screen. Members go straight to the
        // close picker preset to tomorrow at the current time.
        if (reserveSettingSaver == null) {
            if (!isMember) {
                VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                return;
            } else {
                showReserveCloseDialog(activity, settingType, TimeUtil.nextDay(CalendarDay.today()), TimeUtil.getCurrentTimeString(), skipConflictCheck, callback);
                return;
            }
        }
        // The existing reservation's time feeds both the message and the starting point when
        // modifying.
        final long millis = reserveSettingSaver.getMillis();
        String date = TimeUtil.formatDate(millis);
        final String time = TimeUtil.formatTimeInZone(millis);
        if (date == null || date.equals(TimeUtil.nextDay(CalendarDay.today()))) {
            dayText = "明天";
        } else {
            dayText = date + WeekDay.values()[TimeUtil.getWeekDayIndex(millis)].getWeekDayCH() + " ";
        }
        final String message = "已预约 -【" + dayText + " " + time + "】自动关闭";
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public void onNeutralClick() {
                DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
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
                        // null tells the caller to delete the reservation, as handled in
                        // setReserveLongClick.
                        callback.call(null);
                    }

                    @Override
                    public String getMessage() {
                        return "确认取消预约关闭开关吗？";
                    }
                });
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNeutralText() {
                return activity.getString(R.string.cancel_reserve_setting);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.modify);
            }

            @Override
            public void onNegativeClick() {
                if (!isMember) {
                    VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                    return;
                }
                // Modifying reopens the close picker at the reserved day and time, with the same
                // skipConflictCheck and callback.
                ReverseSettingUtil.showReserveCloseDialog(activity, settingType, CalendarDay.from(new Date(millis)), time, skipConflictCheck, callback);
            }
        });
    }

    /**
     * Show the enable-with-validator bottom sheet dialog.
     */
    public static boolean showEnableSheetWithValidator(BaseActivity activity, String settingType, boolean manageMode, @Nullable CalendarDay dayPickerValue, @NonNull String time, @NonNull Predicate<Long, Boolean> timeValidator, Callback2<Long> callback) {
        String dayText;
        final BaseActivity baseActivity = activity;
        final boolean isMember = WePayManager.getInstance().isMember();
        // This is the only case that returns false: manage mode with the reserve-enable preference
        // turned off. Otherwise the sheet is shown and true is returned.
        if (manageMode && !PreferenceHelper.getBoolean("use_reserve_enable_setting", true)) {
            return false;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(baseActivity) {
            @Override
            public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
            }
        };
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_reverse_enable_setting_bottomsheet, null, false);
        TextView titleView = (TextView) view.findViewById(R.id.auto_open_title);
        TextView openTomorrowView = (TextView) view.findViewById(R.id.open_tomorrow);
        final View openDiyView = view.findViewById(R.id.open_diy);
        TextView justCloseView = (TextView) view.findViewById(R.id.just_close);
        SweepSelect sweepSelect = (SweepSelect) view.findViewById(R.id.pomo_fast_start);
        // A null day or tomorrow's date is labelled as tomorrow. Any other day shows its date
        // followed by its weekday.
        if (dayPickerValue == null || dayPickerValue.equals(TimeUtil.nextDay(CalendarDay.today()))) {
            dayText = "明天";
        } else {
            dayText = TimeUtil.formatDate(dayPickerValue.getDate().getTime()) + WeekDay.values()[TimeUtil.getWeekDayIndex(dayPickerValue.getDate().getTime())].getWeekDayCH() + " ";
        }
        // Manage mode words the option as closing once and reopening at the given time, and the
        // sweep labels get no suffix in that mode.
        if (!manageMode) {
            openTomorrowView.setText("预约 -【" + dayText + " " + time + "】自动开启");
            justCloseView.setText("暂不预约自动开启");
            titleView.setText(R.string.click_to_select_auto_open_time);
        } else {
            openTomorrowView.setText("仅关闭一次\n【" + dayText + " " + time + "】自动开启");
            titleView.setText(R.string.click_to_select_close_time);
        }
        // Each chosen preset reaches confirmAutoOpen as an offset in millis from now.
        bindSweepSelect(sweepSelect, manageMode ? "" : "后", new Callback2<Long>() {
            @Override
            public void call(Long l) {
                ReverseSettingUtil.confirmAutoOpen(isMember, baseActivity, timeValidator, dialog, callback, l);
            }
        });
        openTomorrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long millisOnDay;
                if (!isMember) {
                    VipDescHelper.showPurchase(baseActivity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                } else if (dayPickerValue == null || dayPickerValue.equals(TimeUtil.nextDay(CalendarDay.today()))) {
                    Calendar calendar = CalendarDay.today().getCalendar();
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    millisOnDay = ScheduleUtils.getTimeMillisOnDay(CalendarDay.from(calendar), time);
                    // A time rejected by timeValidator leaves the sheet open and calls nothing.
                    if (timeValidator.call(Long.valueOf(millisOnDay)).booleanValue()) {
                        dialog.dismiss();
                        callback.call(Long.valueOf(millisOnDay));
                    }
                } else {
                    millisOnDay = ScheduleUtils.getTimeMillisOnDay(dayPickerValue, time);
                    if (timeValidator.call(Long.valueOf(millisOnDay)).booleanValue()) {
                        dialog.dismiss();
                        callback.call(Long.valueOf(millisOnDay));
                    }
                }
            }
        });
        openDiyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMember) {
                    VipDescHelper.showPurchase(baseActivity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                    return;
                }
                dialog.dismiss();
                // The custom path dismisses the sheet before opening the tomorrow picker. Its
                // result is still checked by timeValidator before it reaches the same callback.
                showDatePicker(baseActivity, settingType, timeValidator, callback);
            }
        });
        justCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Runs after setContentView because the behavior is looked up from the view's parent, and
        // the inflated view has no parent until it is placed in the dialog.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Applied when the dialog shows, so the sheet opens in this state rather than in
                // its default.
                behavior.setState(3);
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Show the midnight enable bottom sheet dialog.
     */
    public static boolean showMidnightEnableSheet(BaseActivity baseActivity, String settingType, boolean manageMode, Callback2<Long> callback) {
        // A null day means tomorrow, so the sheet offers an open at midnight tomorrow.
        return showEnableSheet(baseActivity, settingType, manageMode, null, "00:00", callback);
    }

    /**
     * Show the enable bottom sheet dialog with the default validator.
     */
    public static boolean showEnableSheet(BaseActivity baseActivity, String settingType, boolean manageMode, @Nullable CalendarDay calendarDay, @NonNull String time, Callback2<Long> callback) {
        return showEnableSheetWithValidator(baseActivity, settingType, manageMode, calendarDay, time, ReverseSettingUtil::isAllowed, callback);
    }

    /**
     * Show reverse setting intro dialog explaining available windows.
     */
    public static void showReverseSettingIntro(View view, String str) {
        BaseActivity currentActivity;
        List<WeekDay> weekDays = null;
        // Takes the activity from view when one is given, or else the top activity if it is a
        // BaseActivity. With neither, nothing is shown.
        if (view != null) {
            currentActivity = (BaseActivity) DensityUtil.getActivity(view);
        } else if (BaseActivity.getTopActivity() instanceof BaseActivity) {
            currentActivity = (BaseActivity) BaseActivity.getTopActivity();
        } else {
            currentActivity = null;
        }
        if (currentActivity == null) {
            return;
        }
        final BaseActivity activity = currentActivity;
        // The guide task is marked done as soon as an activity is found, before the dialog shows.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_try_reverse_setting");
        String start = PreferenceHelper.getString("both_tag_reverse_setting_start", "");
        String end = PreferenceHelper.getString("both_tag_reverse_setting_end", "");
        String weekdayJson = PreferenceHelper.getString("both_tag_reverse_setting_weekday", "");
        boolean holiday = PreferenceHelper.getBoolean("both_tag_reverse_setting_holiday", false);
        boolean workday = PreferenceHelper.getBoolean("both_tag_reverse_setting_workday", false);
        if (!TextUtils.isEmpty(weekdayJson)) {
            try {
                weekDays = JSON.parseArray(weekdayJson, WeekDay.class);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // As in checkConflict, an empty or unparsable weekday list means all seven days.
        if (CollectionUtil.isEmpty(weekDays)) {
            weekDays = new ArrayList<>();
            weekDays.add(WeekDay.Sun);
            weekDays.add(WeekDay.Mon);
            weekDays.add(WeekDay.Tues);
            weekDays.add(WeekDay.Wed);
            weekDays.add(WeekDay.Thur);
            weekDays.add(WeekDay.Fri);
            weekDays.add(WeekDay.Sat);
        }
        // The holiday flag takes precedence over workday, and the chosen weekdays are described
        // only when neither is set. The start time follows on a new line.
        String period = (!holiday ? !workday ? "在" + (CollectionUtil.isEmpty(weekDays) ? "每天" : WeekDay.getWeekdayDescribe(weekDays)) + "\n" : "在" + activity.getString(R.string.workday_in_law) + "\n" : "在" + activity.getString(R.string.holiday_in_law) + "\n") + start + " - ";
        String msg = period + end + "期间";
        // A non-empty str is put in front of the window text. Otherwise a default ending is used.
        final String message = !TextUtils.isEmpty(str) ? str + "\n\n" + msg + "，才可以修改设置" : msg + "\n才可以修改设置，部分设置只允许改强";
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public void onNeutralClick() {
                DealDialogHelper.showDealDialogForActivity(activity);
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNeutralText() {
                // The neutral label is an empty string when deals are disabled.
                return PreferenceHelper.getBoolean("both_tag_disable_deal", false) ? "" : activity.getString(R.string.skip_delay_setting_with_break_deal);
            }
        });
    }

    /**
     * Trigger the delay setting modify dialog.
     */
    public static void showDelaySettingDialog(BaseActivity baseActivity) {
        // A null activity shows nothing.
        if (baseActivity == null) {
            return;
        }
        DialogUtil.showCallbackDialogForActivity(baseActivity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return baseActivity.getString(R.string.delay_setting_start_to_modify_now);
            }

            @Override
            public String getNegativeText() {
                return baseActivity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                GuideTaskRegistry.onTaskCompleted("learn_to_use_try_delay_setting");
                // Starting the delay modify is refused while punishing, with a toast instead.
                if (PunishState.isPunishing()) {
                    ToastUtil2.showToastRes(R.string.please_setting_after_job_finish);
                } else {
                    DelayTaskUtil.startDelayModify();
                }
            }

            @Override
            public String getNeutralText() {
                return baseActivity.getString(R.string.delay_setting_cancel);
            }

            @Override
            public String getMessage() {
                return baseActivity.getString(R.string.delay_setting_click_to_start_modify_msg);
            }

            @Override
            public void onNeutralClick() {
                // The neutral button clears the delay state and tells the user to reserve again.
                DelayTaskUtil.clearDelayState();
                ToastUtil2.showToast("如需设置，请重新预约！");
            }
        });
    }
}
