/*
 * Builds the delay-setting ("预约修改") dialog: a three-wheel picker of days, hours and minutes keeps
 * selectedMinutes current, and confirming stores it under both_tag_delay_setting_min along with an
 * optional scheduled auto-disable time. The auto-disable row is wired through
 * SelfControlSettingCard.bindAutoDisableTime, whose callbacks land in setAutoDisableTime and are
 * forwarded to the card. While a deal limit is active, values below 360 minutes are refused and
 * SwitchToTimedModifyDialogListener offers the reserved-window dialog instead.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.ThreeWheelPicker;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.IntRangeProvider;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;

class DelaySettingDialogBuilder extends SimpleDialog.Builder {

    public ThreeWheelPicker timePicker;

    /**
     * Minutes the dialog opened with; used to place the wheels and for the long-delay warning
     * shown on confirm.
     */
    public final int dayTime;

    public final BaseActivity activity;

    public final Callback2 timeCallback;

    public final Callback callback;

    /**
     * True when opened from the reserved-window dialog's conflict prompt; confirming then removes
     * the reserved-window keys so that only one mode stays saved.
     */
    public final boolean isModify;

    public int selectedMinutes;

    /**
     * Null means no auto-disable; it is set from the checkbox row and forced to null when the
     * delay is confirmed as zero.
     */
    public Long autoDisableTime;

    public DelaySettingDialogBuilder(int styleRes, final int minutes, BaseActivity activity, Callback2 timeCallback, Callback callback, boolean isModify) {
        super(styleRes);
        this.dayTime = minutes;
        this.activity = activity;
        this.timeCallback = timeCallback;
        this.callback = callback;
        this.isModify = isModify;
        this.selectedMinutes = minutes;
        this.autoDisableTime = null;
    }

    private void setAutoDisableTime(Callback2 callback2, Long time) {
        this.autoDisableTime = time;
        if (callback2 != null) {
            callback2.call(time);
        }
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        // The clear button zeroes the minutes and then takes the normal confirm path, so the
        // deal-limit check applies to clearing too, since 0 is below 360.
        this.selectedMinutes = 0;
        onPositiveActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(final DialogFragment dialogFragment) {
        // 360 minutes is six hours, the minimum named in the conflict prompt.
        if (SelfControlSettingCard.isDealLimitActive() && this.selectedMinutes < 360) {
            DialogUtil.showCallbackDialogForActivity(this.activity, new SwitchToTimedModifyDialogListener(this, dialogFragment));
            return;
        }
        if (this.isModify) {
            PreferenceHelper.remove("both_tag_reverse_setting_weekday");
            PreferenceHelper.remove("both_tag_reverse_setting_holiday");
            PreferenceHelper.remove("both_tag_reverse_setting_workday");
            PreferenceHelper.remove("both_tag_reverse_setting_start");
            PreferenceHelper.remove("both_tag_reverse_setting_end");
        }
        if (this.selectedMinutes == 0) {
            PreferenceHelper.putInt("both_tag_delay_setting_min", 0);
            this.autoDisableTime = null;
        } else {
            PreferenceHelper.putInt("both_tag_delay_setting_min", this.selectedMinutes);
            if (dayTime > 1440) {
                ToastUtil2.show("预约修改时间过长，容易耽误紧急事务，后果自负！");
            }
            Analytics.onEvent("click_delay_setting");
        }
        SelfControlSettingCard.setLastSettingTime(TimeUtil.getSyncedTimeMillis());
        if (this.autoDisableTime == null) {
            ReserveSettingSaver.deleteScheduleSpReserveSetting("reserve_disable_delay_settings", false, false);
        } else {
            ReserveSettingSaver.deleteScheduleSpReserveSetting("reserve_disable_delay_settings", false, true);
            ReserveSettingSaver.scheduleSpReserveSetting("reserve_disable_delay_settings", false, this.autoDisableTime.longValue());
        }
        super.onPositiveActionClicked(dialogFragment);
        this.callback.call();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        this.timePicker = (ThreeWheelPicker) dialog.findViewById(R.id.timepicker);
        dialog.findViewById(cn.leancloud.R.id.title).setVisibility(8);
        Calendar instance = Calendar.getInstance();
        // Calendar field 2 is MONTH, so the default auto-disable time is one month from now.
        instance.add(2, 1);
        // bindAutoDisableTime calls back with null at once, so autoDisableTime starts as null
        // until the box is checked.
        SelfControlSettingCard.bindAutoDisableTime(this.activity, dialog.findViewById(R.id.set_auto_disable_time_layout), instance, "之后可以随意修改", (Callback2<Long>) time -> setAutoDisableTime(this.timeCallback, (Long) time));
        ArrayList dayList = new ArrayList(90);
        for (int i = 0; i <= 90; i++) {
            dayList.add("" + i);
        }
        ArrayList hourList = new ArrayList(24);
        for (int i = 0; i <= 23; i++) {
            hourList.add("" + i);
        }
        ArrayList minuteList = new ArrayList(60);
        for (int i = 0; i <= 59; i++) {
            minuteList.add("" + i);
        }
        // Splits the stored total into wheel positions; for 1530 minutes, 1530/24/60 gives 1 day,
        // and the remaining 1530-1440 = 90 minutes give 1 hour and 30 minutes.
        int days = this.dayTime / 24 / 60;
        int dayMinutes = days * 24 * 60;
        int hours = (this.dayTime - dayMinutes) / 60;
        int minutes = (this.dayTime - dayMinutes) - (hours * 60);
        this.timePicker.setData(dayList, hourList, minuteList, days, hours, minutes, IntRangeProvider.mapRange(0, 90, num -> num), IntRangeProvider.formatHour(), IntRangeProvider.formatMinute());
        this.timePicker.setOnResultListener(new ThreeWheelPicker.OnResultListener() {
            @Override
            public void onResult(int day, int hour, int minute) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onValueChanged(int day, int hour, int minute) {
                // Recombines the wheels on every change, so 1 day, 1 hour and 30 minutes gives
                // back 1530; onResult is not used.
                selectedMinutes = (day * 24 * 60) + (hour * 60) + minute;
            }
        });
    }
    
}
