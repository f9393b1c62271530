/*
 * Holds one switch choosing whether a result is shown when monitoring finishes, read from a
 * preference defaulting to false. Tapping the row flips it. Each checked change stores the value
 * and marks it as set; SettingsSaver receives it only after a click has set userChanged.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishResultSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;

public class PunishResultSettingCard extends AbsSettingCard {
    public CardPunishResultSettingBinding binding;

    public PunishResultSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPunishResultSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.showResultWhenFinishMonitor.setOnClickListener(clickListener);
        refresh();

        // Attached after refresh, so showing the stored value at construction neither saves it nor
        // sets the marker.
        binding.showResultWhenFinishMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putBoolean("both_tag_show_result_when_finish_monitor", isChecked);
                // Marks that the value has been set at least once, whatever it now is; this key is
                // written true on every change and nothing here clears it.
                PreferenceHelper.putBoolean("has_set_show_punish_when_finish_monitor", Boolean.TRUE);
                if (userChanged) {
                    SettingsSaver.getInstance().setShowPunishWhenFinishMonitor(isChecked);
                }
            }
        });
    }

    /**
     * Set on the first click and never cleared.
     */
    public boolean userChanged = false;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                userChanged = true;
                int id = view.getId();
                switch (id) {
                    case R.id.show_result_when_finish_monitor:
                        binding.showResultWhenFinishMonitor.setChecked(!binding.showResultWhenFinishMonitor.isSwitchChecked());
                        break;
                }
            } catch (Throwable e) {
                // Errors while toggling are logged and the click has no further effect.
                e.printStackTrace();
            }


        }
    };

    @Override
    public void refresh() {
        boolean showResult = PreferenceHelper.getBoolean("both_tag_show_result_when_finish_monitor", false);
        binding.showResultWhenFinishMonitor.setChecked(showResult);
    }
}
