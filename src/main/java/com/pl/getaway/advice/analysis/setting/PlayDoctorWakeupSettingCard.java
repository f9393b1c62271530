/*
 * Shows and edits a single time of day, stored in PrefUtil as milliseconds after midnight with a
 * default of noon. refresh formats the offset with TimeUtil.formatTime. The picker is preset from
 * that same formatted string, and it saves the chosen hour and minute only for members before
 * calling refresh. Unlike the sleep card, no range is checked here.
 */
package com.pl.getaway.advice.analysis.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPlayDoctorWakeUpSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PrefUtil;
import app.shared.TimeUtil;

public class PlayDoctorWakeupSettingCard extends AbsSettingCard {
    public CardPlayDoctorWakeUpSettingBinding binding;

    public PlayDoctorWakeupSettingCard(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {
        // The picker and the purchase screen cast this context to BaseActivity, so it must be an
        // activity.
        this.context = context;
        binding = CardPlayDoctorWakeUpSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.wakeUpMillisOfOneDay.setOnClickListener(this::showWakeupTimePicker);
        refresh();
    }

    @Override
    public void refresh() {
        // The default 12 × 3,600,000 = 43,200,000 ms is 12:00; it must match the default in
        // showWakeupTimePicker.
        long wakeupMillisOfOneDay = PrefUtil.getLong("wake_up_millis_of_one_day", 12 * 60 * 60 * 1000L);
        binding.wakeUpMillisOfOneDayTime.setText(TimeUtil.formatTime(wakeupMillisOfOneDay));
    }

    private void showWakeupTimePicker(View view) {
        long oneDayMillis = PrefUtil.getLong("wake_up_millis_of_one_day",  12 * 60 * 60 * 1000L);
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        // The dialog is preset from the formatted time string, not from the split hour and minute
        // values.
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) context, context.getString(R.string.wake_up_millis_of_one_day),
                TimeUtil.formatTime(oneDayMillis), new HourMinTimePicker.HourMinResultListener(){
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onResult(int hour, int minute) {
                        // Non-members get the purchase screen and the stored time is kept.
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        // For example 7:45 gives 7 × 3,600,000 + 45 × 60,000 = 27,900,000 ms.
                        PrefUtil.putLong("wake_up_millis_of_one_day", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }
}
