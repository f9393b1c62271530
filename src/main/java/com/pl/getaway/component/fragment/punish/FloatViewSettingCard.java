/*
 * Shows on a settings card which mode the floating view uses, and opens the floating-view settings
 * screen when its switch row is tapped. The label is read from preferences only in refresh, so a
 * mode changed on that screen appears here only once refresh runs again.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardFloatViewSettingBinding;
import com.pl.getaway.db.MonitorMode;

import app.shared.PreferenceHelper;

public class FloatViewSettingCard extends AbsSettingCard{
    public CardFloatViewSettingBinding binding;

    public FloatViewSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardFloatViewSettingBinding.inflate(LayoutInflater.from(context), this, true);
        refresh();
        binding.punishFloatSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatViewSettingCard.this.context, SettingFloatViewActivity.class);
                FloatViewSettingCard.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public void refresh(){
        // The stored string must be a MonitorMode constant name, because valueOf throws otherwise;
        // with nothing stored it defaults to inMonitorAndPunish.
        String typeValue = PreferenceHelper.getString("both_tag_float_view_show_effect_type", MonitorMode.inMonitorAndPunish.name());
        binding.punishFloatText.setText(SettingFloatViewActivity.showModeNames[SettingFloatViewActivity.effectTypeToIndex(MonitorMode.valueOf(typeValue))]);
    }
}
