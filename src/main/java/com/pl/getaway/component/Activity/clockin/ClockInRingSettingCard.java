/*
 * A one-switch card for the clock-in ring setting. A tap sets userChanged and flips the switch,
 * and the check-change listener then stores notice_clock_ring and refreshes the SettingsSaver
 * JSON. refresh() reloads the switch from preferences, with true as the default.
 */
package com.pl.getaway.component.Activity.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardClockInRingSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;

public class ClockInRingSettingCard extends AbsSettingCard {
    public CardClockInRingSettingBinding binding;
    public ClockInRingSettingCard(Context context){
        super(context);
        initView(context);
    }

    /**
     * Guards the listener so the setChecked made by refresh() during initView does not write the
     * preference; only a click sets it.
     */
    public boolean userChanged = false;

    public final void initView(Context context){
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        binding = CardClockInRingSettingBinding.inflate(mInflater, this, true);
        
        binding.noticeClockInRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(userChanged == false)
                    return;
                PreferenceHelper.putBoolean("notice_clock_ring", isChecked);
                // Unlike the notice card, no reserve entry is touched and refresh() is not called
                // after saving.
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        binding.noticeClockInRing.setOnClickListener(cardClickListener);
        // Called after both listeners are attached, while userChanged is still false.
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

    @Override
    public void refresh() {
        binding.noticeClockInRing.setChecked(PreferenceHelper.getBoolean("notice_clock_ring", true));
    }
}
