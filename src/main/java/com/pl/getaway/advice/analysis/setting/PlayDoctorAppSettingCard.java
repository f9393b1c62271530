/*
 * Shows and edits three per-day usage thresholds kept in PrefUtil: a daily total duration, a daily
 * count and a single-session duration. The constructor inflates the layout, wires each row to its
 * picker and calls refresh once. Each picker reads the stored value, opens a dialog preset to it
 * and, on a result, writes the pref only for members. Non-members get the purchase screen instead.
 * After a write, refresh re-reads all three prefs so the labels show the new value. Durations are
 * stored in milliseconds and the count as a plain number.
 */
package com.pl.getaway.advice.analysis.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPlayDoctorAppSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.IntRangeProvider;
import app.shared.PrefUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayDoctorAppSettingCard extends AbsSettingCard {
    /**
     * Inflated views for this card; assigned in setupView, so it is null until the constructor's
     * call to setupView returns.
     */
    public CardPlayDoctorAppSettingBinding binding;

    public PlayDoctorAppSettingCard(Context context) {
        super(context);
        setupView(context);
    }

    public final void setupView(Context context) {
        // Stores the context in the inherited field. Every picker and purchase call casts it to
        // BaseActivity, so the card must be built with an activity context or a click throws
        // ClassCastException.
        this.context = context;
        // Passing true attaches the inflated layout as a child of this card view.
        binding = CardPlayDoctorAppSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tooLongADay.setOnClickListener(this::showTooLongDayPicker);
        binding.tooManyTimesADay.setOnClickListener(this::showTooManyTimesPicker);
        binding.tooLongOneTime.setOnClickListener(this::showTooLongOneTimePicker);
        // Fills the labels on first display, showing either the stored values or the defaults.
        refresh();
    }

    @Override
    public void refresh() {
        // These defaults (1 hour, 50, 10 minutes) must match the ones used in the picker methods,
        // or the dialog would preset a different value from the one the label shows.
        long tooLongADay = PrefUtil.getLong("threshold_of_too_long_aday", 60 * 60 * 1000L);
        long tooManyTimesADay = PrefUtil.getLong("threshold_of_too_many_times_aday", 50L);
        long tooLongOneTime = PrefUtil.getLong("threshold_of_too_long_one_time", 10 * 60 * 1000L);
        // Converts milliseconds to whole seconds before formatting; for example the default
        // 3,600,000 ms becomes 3600 s.
        binding.tooLongADayTime.setText(TimeUtil.formatDurationSeconds((int) (tooLongADay / 1000L)));
        binding.tooManyTimesADayTime.setText(tooManyTimesADay + "次");
        binding.tooLongOneTimeTime.setText(TimeUtil.formatDurationSeconds((int) (tooLongOneTime / 1000L)));
    }

    private void showTooLongDayPicker(View view) {
        long oneDayMillis = PrefUtil.getLong("threshold_of_too_long_aday", 60 * 60 * 1000L);
        // Splits the stored milliseconds into hours and the remaining minutes to preset the
        // wheels. For example 5,400,000 ms gives hour 1 and minute 30; the picker has no seconds
        // wheel.
        long oneDayHour = oneDayMillis / (60 * 60 * 1000L);
        long oneDayMinute = (oneDayMillis -  oneDayHour * 60 * 60 * 1000L) / (60 * 1000L);
        long oneDaySecond = (oneDayMillis - oneDayMinute * 60 * 1000L - oneDayHour * 60 * 60 * 1000L) / 1000L;
        WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) context, context.getString(R.string.too_long_a_day),
                (int) oneDayHour, (int) oneDayMinute,
                new HourMinTimePicker.HourMinResultListener() {
                    // Cancelling leaves both the pref and the label unchanged.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(int hour, int minute) {
                        // Membership is checked only after the user has picked, so a non-member
                        // sees the purchase screen and the stored value stays as it was.
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        // Recombines the wheels into milliseconds, for example 1 h 30 min gives
                        // 5,400,000. Any seconds from the old value are dropped.
                        PrefUtil.putLong("threshold_of_too_long_aday", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }

    private void showTooManyTimesPicker(View view) {
        // Builds the labels "1" to "1000"; wheel position i stands for count i + 1.
        ArrayList<String> times = new ArrayList<>(1000);
        for(int i=0; i<1000; i++){
            times.add((i + 1)+ "");
        }
        // The default 50 must match refresh; subtracting 1 below turns the count into a wheel
        // index, so 50 presets position 49.
        int defaultTime = (int) PrefUtil.getLong("threshold_of_too_many_times_aday", 50L);
        WheelViewDialogUtil.showWheelPickerWithInput((BaseActivity) context,
                times,
                defaultTime - 1,
                context.getString(R.string.too_many_times_a_day),
                IntRangeProvider.create(1, 1000, integer -> integer - 1),
                new WheelViewDialogUtil.WheelPickerListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onItemSelected(int position, String item) {

                    }

                    // The count is saved from this scroll callback; onItemSelected and
                    // onItemChanged do nothing. Position 49 is stored as 50.
                    @Override
                    public void onItemScrolled(int position, String item) {
                        if(!WePayManager.getInstance().isMember()){
                            VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_play_doctor_select);
                            return;
                        }
                        PrefUtil.putLong("threshold_of_too_many_times_aday", position + 1);
                        refresh();
                    }

                    @Override
                    public void onItemChanged(int position, String item) {

                    }
                });
    }

    private void showTooLongOneTimePicker(View view) {
        // With the default 600,000 ms the split gives hour 0 and minute 10.
        long tooLongOneTimeMillis = PrefUtil.getLong("threshold_of_too_long_one_time", 10 * 60 * 1000L);
        long tooLongOneTimeHour = tooLongOneTimeMillis / (60 * 60 * 1000L);
        long tooLongOneTimeMinute = (tooLongOneTimeMillis -  tooLongOneTimeHour * 60 * 60 * 1000L) / (60 * 1000L);
        WheelViewDialogUtil.showDayHourMinPicker((BaseActivity) context, context.getString(R.string.too_long_one_time),
                (int) tooLongOneTimeHour, (int) tooLongOneTimeMinute,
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
                        PrefUtil.putLong("threshold_of_too_long_one_time", hour * 60 * 60 * 1000L + minute * 60 * 1000L);
                        refresh();
                    }
                });
    }
}
