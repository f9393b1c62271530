/*
 * Shows and edits a single time of day, stored in PrefUtil as milliseconds after midnight with a
 * default of 03:00. refresh formats that offset with TimeUtil.formatTime. The picker presets from
 * the same formatted string, and on a result it saves only for members. A time at or after noon is
 * still saved, but the user first gets a notice.
 */
package com.pl.getaway.advice.analysis.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPlayDoctorSleepSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PrefUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

public class PlayDoctorSleepSettingCard extends AbsSettingCard {
    public CardPlayDoctorSleepSettingBinding binding;

    public PlayDoctorSleepSettingCard(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {
        this.context = context;
        binding = CardPlayDoctorSleepSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.startMillisOfOneDay.setOnClickListener(this::showStartTimePicker);
        refresh();
    }

    @Override
    public void refresh() {
        // The value is an offset from midnight, not a duration; the default 3 × 3,600,000 =
        // 10,800,000 ms is 03:00.
        long startMillisOfOneDay = PrefUtil.getLong("start_millis_of_one_day", 3 * 60 * 60 * 1000L);
        binding.startMillisOfOneDayTime.setText(TimeUtil.formatTime(startMillisOfOneDay));
    }

    private void showStartTimePicker(View view) {
        long oneDayMillis = PrefUtil.getLong("start_millis_of_one_day",  3 * 60 * 60 * 1000L);
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        // This picker is preset from a formatted time string rather than from separate hour and
        // minute numbers.
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) context, context.getString(R.string.start_millis_of_one_day),
                TimeUtil.formatTime(oneDayMillis), new HourMinTimePicker.HourMinResultListener(){
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onResult(int hour, int minute) {
                        // Computed before the membership check so the noon test below can use it.
                        // For example 23:30 gives 84,600,000 ms.
                        long newMillis = hour * 60 * 60 * 1000L + minute * 60 * 1000L;
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        else if(newMillis >= 12 * 60 * 60 * 1000L){
                            ToastUtil2.show("设置晚于中午12点，将【0点】作为睡前最晚时间");
                        }
                        PrefUtil.putLong("start_millis_of_one_day", newMillis);
                        refresh();
                    }
                });
    }
}
