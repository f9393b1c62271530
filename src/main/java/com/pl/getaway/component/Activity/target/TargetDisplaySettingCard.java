/*
 * Settings card with a radio group that picks how targets are shown. It reads the current choice
 * from TargetPicker and writes each change back with an analytics event. Every constructor
 * inflates the layout and wires the group through initView.
 */
package com.pl.getaway.component.Activity.target;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TargetPicker;

import app.shared.Analytics;

public class TargetDisplaySettingCard extends AbsSettingCard {
    public TargetDisplaySettingCard(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_target_display_setting, this);

        RadioGroup radioGroup = findViewById(R.id.mode);
        int targetModeViewId = TargetPicker.getTargetModeViewId();
        // The saved choice is checked before the listener is attached, so restoring it neither
        // writes it back nor logs an event.
        radioGroup.check(targetModeViewId);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked view id is passed as-is, and the logged value is the mode
                // TargetPicker reports after the change.
                TargetPicker.setTargetMode(checkedId);
                Analytics.logEvent("value_target_mode", TargetPicker.getTargetMode() + "");
            }
        });
    }

    public TargetDisplaySettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetDisplaySettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Nothing to refresh, since the choice is read once in initView.
     */
    @Override
    public void refresh() {

    }
}
