/*
 * Shows the clock-in notice switches for wake-up, pomo and monitor, plus a sleep-reminder row,
 * each backed by a PreferenceHelper key. A tap goes through cardClickListener, which sets
 * userChanged and flips the switch. The resulting check-change callback writes the preference,
 * refreshes the SettingsSaver JSON, calls ReserveSettingSaver.deleteScheduleSpReserveSetting for
 * that key and redraws with refresh(). The sleep row instead opens a SleepTimeDialogBuilder
 * dialog, whose TimePickedListener saves the time and calls refresh() on this card. refresh()
 * reloads every switch and the sleep time text from preferences and tags rows that have a
 * scheduled reserve.
 */
package com.pl.getaway.component.Activity.clockin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardClockInNoticeSettingBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

public class ClockInNoticeSettingCard extends AbsSettingCard {
    public CardClockInNoticeSettingBinding binding;
    public ClockInNoticeSettingCard(Context context){
        super(context);
        initView(context);
    }

    /**
     * Stays false until the first tap on a switch row, so the setChecked calls that refresh()
     * makes during initView write nothing; this class never resets it.
     */
    public boolean userChanged = false;

    /**
     * Static access to the card's mContext, used by SleepTimeDialogBuilder to load the
     * sleep-notice title string.
     */
    public static Context contextOf(ClockInNoticeSettingCard card) {
        return card.mContext;
    }

    public final void initView(Context context){
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        binding = CardClockInNoticeSettingBinding.inflate(mInflater, this, true);
        
        binding.noticeClockInWakeUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("notice_clock_in_wake_up_when_satisfied", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                // refresh() passes the same key to applyReserveStatus, so the row's reserve text
                // is redrawn right after this call.
                ReserveSettingSaver.deleteScheduleSpReserveSetting("notice_clock_in_wake_up_when_satisfied", isChecked, false);
                refresh();
            }
        });
        binding.noticeClockInPomo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("notice_clock_in_pomo_when_satisfied", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                ReserveSettingSaver.deleteScheduleSpReserveSetting("notice_clock_in_pomo_when_satisfied", isChecked, false);
                refresh();
            }
        });
        binding.noticeClockInMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("notice_clock_in_monitor_when_satisfied", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                ReserveSettingSaver.deleteScheduleSpReserveSetting("notice_clock_in_monitor_when_satisfied", isChecked, false);
                refresh();
            }
        });
        // A user edit is marked by the click, not by the check change; the click listener then
        // toggles the switch itself.
        binding.noticeClockInWakeUp.setOnClickListener(cardClickListener);
        binding.noticeClockInPomo.setOnClickListener(cardClickListener);
        binding.noticeClockInMonitor.setOnClickListener(cardClickListener);
        binding.noticeClockInSleep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSleepTimePicker();
            }
        });
        // Runs last, once every listener is attached; because userChanged is still false, the
        // initial setChecked calls persist nothing.
        refresh();
    }


    /**
     * Flipping with setChecked(!isSwitchChecked()) is what fires the check-change listeners above;
     * a view that is not a SwitchTextView only sets the flag.
     */
    public OnClickListener cardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            userChanged = true;
            if(v instanceof SwitchTextView){
                SwitchTextView sv = (SwitchTextView) v;
                sv.setChecked(!sv.isSwitchChecked());
            }
        }
    };

    /**
     * Shows a description only when a scheduled reserve exists whose millis differ from -1. A null
     * reserve leaves scheduleTime at -1 and takes the else branch, which clears the description
     * and shows only originTitle.
     */
    public void applyReserveStatus(@NonNull SwitchTextView switchTextView, @NonNull String originTitle, String key){
        ReserveSettingSaver reserve = ReserveSettingSaver.loadScheduledSpReserveSetting(key, true);

        String message = null;
        long scheduleTime = -1L;
        if (reserve != null)
            scheduleTime = reserve.getMillis();
        if (scheduleTime != -1) {
            message = "已预约【" + TimeUtil.formatDate(scheduleTime) + " " + TimeUtil.formatTimeInZone(scheduleTime) + "】自动开启";
            switchTextView.showTitleAndDesc(originTitle, message);
        }
        if (!TextUtils.isEmpty(message)) {
            switchTextView.showTitleAndDesc(originTitle, message);
        } else {
            switchTextView.showEmptyState();
            switchTextView.setText(originTitle);
        }
    }

    /**
     * When the not-use sentinel is stored, the reminder counts as off: the dialog checkbox starts
     * unchecked and the wheels start at the 22:00 default.
     */
    public final void showSleepTimePicker() {
        String currentTime = PreferenceHelper.getString("notice_clock_in_sleep_time_when_satisfied", "22:00");
        boolean notUsed = false;
        if(TextUtils.equals(currentTime, "notice_sign_in_time_not_use")){
            notUsed = true;
            currentTime = "22:00";
        }
        final SleepTimeDialogBuilder builder = new SleepTimeDialogBuilder(this, R.style.SimpleDialogLight, notUsed, currentTime);
        builder.title("早睡打卡提醒时间")
                .positiveAction(mContext.getString(R.string.confirm))
                .negativeAction(mContext.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_sign_in_notice_time_picker);

        // mContext must be an AppCompatActivity here, otherwise the cast throws
        // ClassCastException.
        DialogUtil.showBuilderDialog((AppCompatActivity) mContext, builder);
    }

    @Override
    public void refresh() {
        binding.noticeClockInWakeUp.setChecked(PreferenceHelper.getBoolean("notice_clock_in_wake_up_when_satisfied", true));
        binding.noticeClockInPomo.setChecked(PreferenceHelper.getBoolean("notice_clock_in_pomo_when_satisfied", true));
        binding.noticeClockInMonitor.setChecked(PreferenceHelper.getBoolean("notice_clock_in_monitor_when_satisfied", true));

        // The label 不提醒 is shown when the sentinel is stored or the sleep notice flag is false;
        // otherwise the stored string, for example 22:00, is shown as it is.
        String currentTime = PreferenceHelper.getString("notice_clock_in_sleep_time_when_satisfied", "22:00");
        if(TextUtils.equals(currentTime, "notice_sign_in_time_not_use")
                || !PreferenceHelper.getBoolean("notice_clock_in_sleep_when_satisfied", true)){
            currentTime = "不提醒";
        }
        binding.noticeClockInSleepTime.setText(currentTime);

        applyReserveStatus(binding.noticeClockInWakeUp, mContext.getString(R.string.notice_clock_in_wake_up), "notice_clock_in_wake_up_when_satisfied");
        applyReserveStatus(binding.noticeClockInPomo, mContext.getString(R.string.notice_clock_in_pomo), "notice_clock_in_pomo_when_satisfied");
        applyReserveStatus(binding.noticeClockInMonitor, mContext.getString(R.string.notice_clock_in_monitor), "notice_clock_in_monitor_when_satisfied");
        // The sleep row's reserve is looked up under the boolean flag key, not the time key.
        applyReserveStatus(binding.noticeClockInSleep, mContext.getString(R.string.notice_clock_in_sleep), "notice_clock_in_sleep_when_satisfied");
    }
}
