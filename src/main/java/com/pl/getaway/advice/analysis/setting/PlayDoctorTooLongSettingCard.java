/*
 * Shows and edits two duration thresholds in PrefUtil, with defaults of 10 minutes and 2 minutes.
 * Setup inflates the layout, wires each row to an hour/minute picker and calls refresh. Each
 * picker presets the wheels from the stored milliseconds and, on a result, writes the pref only
 * when the user is a member. Non-members are sent to the purchase screen. Each successful write is
 * followed by refresh so both labels re-read the prefs.
 */
package com.pl.getaway.advice.analysis.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPlayDoctorTooLongSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PrefUtil;
import app.shared.TimeUtil;

public class PlayDoctorTooLongSettingCard extends AbsSettingCard {
    public CardPlayDoctorTooLongSettingBinding binding;

    public PlayDoctorTooLongSettingCard(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {
        // The pickers cast this context to BaseActivity, so the card must be given an activity.
        this.context = context;
        binding = CardPlayDoctorTooLongSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tooLongMinimumMillis.setOnClickListener(this::showMinimumPicker);
        binding.continuePlayIntervalMillis.setOnClickListener(this::showIntervalPicker);
        refresh();
    }

    @Override
    public void refresh() {
        // These defaults must match the ones in showMinimumPicker and showIntervalPicker so the
        // label and the dialog preset agree.
        long tooLongMinimumMillis = PrefUtil.getLong("too_long_minimum_millis", 10 * 60 * 1000L);
        long continuePlayIntervalMillis = PrefUtil.getLong("continue_play_interval_millis", 2 * 60 * 1000L);
        binding.tooLongMinimumMillisTime.setText(TimeUtil.formatDurationSeconds((int) (tooLongMinimumMillis / 1000L)));
        binding.continuePlayIntervalMillisTime.setText(TimeUtil.formatDurationSeconds((int) (continuePlayIntervalMillis / 1000L)));
    }

    private void showMinimumPicker(View view) {
        long oneDayMillis = PrefUtil.getLong("too_long_minimum_millis", 10 * 60 * 1000L);
        // The default 600,000 ms splits into hour 0 and minute 10 for the wheels.
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) context, context.getString(R.string.fragment_during_millis),
                (int) oneDayHour, (int) oneDayMinute,
                new HourMinTimePicker.HourMinResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(int hour, int minute) {
                        // The stored value is left untouched for non-members; the purchase screen
                        // opens instead.
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        // For example 0 h 15 min gives 900,000 ms. Seconds cannot be chosen here,
                        // so any seconds in the old value are lost on save.
                        PrefUtil.putLong("too_long_minimum_millis", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }

    private void showIntervalPicker(View view) {
        long oneDayMillis = PrefUtil.getLong("continue_play_interval_millis", 2 * 60 * 1000L);
        // The default 120,000 ms splits into hour 0 and minute 2.
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) context, context.getString(R.string.fragment_during_millis),
                (int) oneDayHour, (int) oneDayMinute,
                new HourMinTimePicker.HourMinResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(int hour, int minute) {
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        // For example 1 h 0 min gives 3,600,000 ms; refresh then reformats it as
                        // 3600 s.
                        PrefUtil.putLong("continue_play_interval_millis", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }
}
