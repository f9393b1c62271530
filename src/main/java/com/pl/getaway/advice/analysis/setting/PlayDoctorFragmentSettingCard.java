/*
 * Shows and edits two duration thresholds in PrefUtil, with defaults of 2 minutes and 10 seconds.
 * Setup inflates the layout, wires the two rows to pickers and calls refresh. Each picker presets
 * the dialog from the stored milliseconds. On a result it saves only for members and then calls
 * refresh so the labels re-read the prefs. The second value uses a three-wheel picker so that
 * sub-minute values such as its 10-second default can be chosen.
 */
package com.pl.getaway.advice.analysis.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPlayDoctorFragmentSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.ThreeWheelPicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.PrefUtil;
import app.shared.TimeUtil;

public class PlayDoctorFragmentSettingCard extends AbsSettingCard {
    public CardPlayDoctorFragmentSettingBinding binding;

    public PlayDoctorFragmentSettingCard(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {
        // The pickers cast this context to BaseActivity, so it must be an activity.
        this.context = context;
        binding = CardPlayDoctorFragmentSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.fragmentDuringMillis.setOnClickListener(this::showFragmentDurationPicker);
        binding.noEffectUnlockDuringMillis.setOnClickListener(this::showNoEffectUnlockPicker);
        refresh();
    }

    @Override
    public void refresh() {
        // These defaults must match the ones read in the two picker methods so the label and the
        // dialog preset agree.
        long fragmentDuringMillis = PrefUtil.getLong("fragment_during_millis", 2 * 60 * 1000L);
        long noEffectUnlockDuringMillis = PrefUtil.getLong("no_effect_unlock_during_millis", 10 * 1000L);
        // Millisecond values are divided down to whole seconds for display, so 120,000 ms is
        // formatted as 120 s.
        binding.fragmentDuringMillisTime.setText(TimeUtil.formatDurationSeconds((int) (fragmentDuringMillis / 1000L)));
        binding.noEffectUnlockDuringMillisTime.setText(TimeUtil.formatDurationSeconds((int) (noEffectUnlockDuringMillis / 1000L)));
    }

    private void showFragmentDurationPicker(View view) {
        long oneDayMillis = PrefUtil.getLong("fragment_during_millis", 2 * 60 * 1000L);
        // With the default 120,000 ms this gives hour 0 and minute 2, which preset the hour/minute
        // wheels.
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
                        PrefUtil.putLong("fragment_during_millis", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }

    private void showNoEffectUnlockPicker(View view) {
        long oneDayMillis = PrefUtil.getLong("no_effect_unlock_during_millis", 10 * 1000L);
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        // The seconds wheel is preset from what is left after removing hours and minutes. The
        // 10,000 ms default gives 0 h, 0 min and 10 s.
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        WheelViewDialogUtil.showThreeWheelPicker((BaseActivity) context, context.getString(R.string.no_effect_unlock_during_millis),
                context.getString(R.string.no_effect_unlock_during_millis_hint),
                (int) oneDayHour, (int) oneDayMinute, (int) oneDaySecond,
                new ThreeWheelPicker.OnResultListener() {
                    // Nothing is saved while the wheels move; only onResult writes the pref.
                    @Override
                    public void onValueChanged(int hour, int minute, int second) {
                    }

                    @Override
                    public void onResult(int hour, int minute, int second) {
                        // Non-members are sent to the purchase screen and the stored value is
                        // kept.
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        // Recombines all three wheels, for example 0 h 1 min 30 s gives 90,000 ms.
                        PrefUtil.putLong("no_effect_unlock_during_millis", hour * 60 * 60 * 1000L + minute * 60 * 1000L + second * 1000L);
                        refresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
