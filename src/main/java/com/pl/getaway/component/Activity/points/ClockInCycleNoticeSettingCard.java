/*
 * A settings card with four switches that turn clock-in cycle notices on or off for wake-up, pomo,
 * monitor and sleep, each saved as a boolean preference. The constructor inflates the layout,
 * wires the listeners and then loads saved values through refresh(). A switch's checked-change
 * listener writes its preference and calls SettingsSaver's refreshOtherSettingSaverJson() only
 * when userChanged is set. That flag is raised by the shared click listener.
 */
package com.pl.getaway.component.Activity.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardClockInCycleNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;

public class ClockInCycleNoticeSettingCard extends AbsSettingCard {

    /**
     * Created in initViews with this card as the parent, so it is null until the constructor has
     * run.
     */
    public CardClockInCycleNoticeSettingBinding binding;
    /**
     * Stays false while the constructor loads the initial state, so loading writes nothing back.
     * Once any switch is clicked it stays true for the card's life, and any later refresh() would
     * also write preferences.
     */
    public boolean userChanged = false;
    /**
     * Shared by all four switches. It raises userChanged before toggling, so the checked-change
     * write that follows is allowed.
     */
    public View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userChanged = true;
            // Any other view only raises the flag and is not toggled.
            if (v instanceof SwitchTextView) {
                SwitchTextView sv = (SwitchTextView) v;
                sv.setChecked(!sv.isSwitchChecked());
            }
        }
    };

    public ClockInCycleNoticeSettingCard(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Listeners must be attached before refresh() so the switches hold saved values, while
     * userChanged is still false.
     */
    public final void initViews(Context context) {
        this.context = context;
        binding = CardClockInCycleNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        // 初始化监听器
        binding.noticeClockInWakeUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips writes caused by refresh() setting the initial state.
                if (userChanged) {
                    PreferenceHelper.putBoolean("notice_clock_in_cycle_wake_up_when_satisfied", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                }
            }
        });
        binding.noticeClockInPomo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userChanged) {
                    PreferenceHelper.putBoolean("notice_clock_in_cycle_pomo_when_satisfied", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                }
            }
        });
        binding.noticeClockInMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userChanged) {
                    PreferenceHelper.putBoolean("notice_clock_in_cycle_monitor_when_satisfied", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                }
            }
        });
        binding.noticeClockInSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userChanged) {
                    PreferenceHelper.putBoolean("notice_clock_in_cycle_sleep_when_satisfied", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                }
            }
        });
        binding.noticeClockInWakeUp.setOnClickListener(switchClickListener);
        binding.noticeClockInPomo.setOnClickListener(switchClickListener);
        binding.noticeClockInMonitor.setOnClickListener(switchClickListener);
        binding.noticeClockInSleep.setOnClickListener(switchClickListener);
        refresh();
    }

    @Override
    public void refresh() {
        binding.noticeClockInWakeUp.setChecked(PreferenceHelper.getBoolean("notice_clock_in_cycle_wake_up_when_satisfied", true));
        binding.noticeClockInPomo.setChecked(PreferenceHelper.getBoolean("notice_clock_in_cycle_pomo_when_satisfied", true));
        binding.noticeClockInMonitor.setChecked(PreferenceHelper.getBoolean("notice_clock_in_cycle_monitor_when_satisfied", true));
        binding.noticeClockInSleep.setChecked(PreferenceHelper.getBoolean("notice_clock_in_cycle_sleep_when_satisfied", true));
    }
}
