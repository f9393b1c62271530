/*
 * Holds four switches for automatic clock-in at day end: wake-up, pomo, monitor and sleep. A click
 * sets userChanged and flips the switch, and its check-change listener stores the matching
 * PreferenceHelper boolean and passes the same value to the matching SettingsSaver setter.
 * refresh() reloads all four switches from preferences, each defaulting to true. onEventMainThread
 * resets userChanged before reloading, so switch states set from outside are not written back.
 */
package com.pl.getaway.component.Activity.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardClockInSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.view.SwitchTextView;

import app.shared.CardRefreshEvent;
import app.shared.PreferenceHelper;

public class ClockInSettingCard extends AbsSettingCard {
    public CardClockInSettingBinding binding;
    public ClockInSettingCard(Context context){
        super(context);
        initView(context);
    }

    /**
     * While false, check changes caused by refresh() are ignored; the flag is set by
     * cardClickListener and cleared on a CardRefreshEvent.
     */
    public boolean userChanged = false;

    public final void initView(Context context){
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        binding = CardClockInSettingBinding.inflate(mInflater, this, true);
        
        binding.autoClockInWakeUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("auto_clock_in_wake_up_when_day_end", isChecked);
                // Each switch both writes its preference key and calls its own SettingsSaver
                // setter, so the two stay in step.
                SettingsSaver.getInstance().setAutoClockInWakeUp(isChecked);
            }
        });
        binding.autoClockInPomo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("auto_clock_in_pomo_when_day_end", isChecked);
                SettingsSaver.getInstance().setAutoClockInPomo(isChecked);
            }
        });
        binding.autoClockInMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("auto_clock_in_monitor_when_day_end", isChecked);
                SettingsSaver.getInstance().setAutoClockInMonitor(isChecked);
            }
        });
        binding.autoClockInSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("auto_clock_in_sleep_when_day_end", isChecked);
                SettingsSaver.getInstance().setAutoClockInSleep(isChecked);
            }
        });
        // All four rows share one click listener, which marks the change as user-made before
        // toggling.
        binding.autoClockInWakeUp.setOnClickListener(cardClickListener);
        binding.autoClockInPomo.setOnClickListener(cardClickListener);
        binding.autoClockInMonitor.setOnClickListener(cardClickListener);
        binding.autoClockInSleep.setOnClickListener(cardClickListener);
        refresh();
    }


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
     * Clearing userChanged first means the setChecked calls in refresh() leave preferences and
     * SettingsSaver untouched.
     */
    public void onEventMainThread(CardRefreshEvent event){
        userChanged = false;
        refresh();
    }

    @Override
    public void refresh() {
        // Each key defaults to true, so an unset preference shows the switch as on.
        binding.autoClockInWakeUp.setChecked(PreferenceHelper.getBoolean("auto_clock_in_wake_up_when_day_end", true));
        binding.autoClockInPomo.setChecked(PreferenceHelper.getBoolean("auto_clock_in_pomo_when_day_end", true));
        binding.autoClockInMonitor.setChecked(PreferenceHelper.getBoolean("auto_clock_in_monitor_when_day_end", true));
        binding.autoClockInSleep.setChecked(PreferenceHelper.getBoolean("auto_clock_in_sleep_when_day_end", true));
    }
}
