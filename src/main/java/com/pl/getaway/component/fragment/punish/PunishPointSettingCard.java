/*
 * Holds one switch controlling whether the punishment point dialog is shown, stored under a
 * preference that defaults to true. Tapping the row flips the switch. The checked-change listener
 * writes every change to preferences but forwards it to SettingsSaver only after a click has set
 * userChanged.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishPointSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;

public class PunishPointSettingCard extends AbsSettingCard {
    public CardPunishPointSettingBinding binding;

    public PunishPointSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPunishPointSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.showPunishPointDialog.setOnClickListener(clickListener);
        refresh();

        // Attached after refresh, so showing the stored value at construction is not written back.
        binding.showPunishPointDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putBoolean("both_tag_show_punish_point_dialog", isChecked);
                if (userChanged) {
                    SettingsSaver.getInstance().setShowPunishPointDialog(isChecked);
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
                // The switch row is the only view given this listener, so the switch needs just
                // this one case.
                int id = view.getId();
                switch (id) {
                    case R.id.show_punish_point_dialog:
                        binding.showPunishPointDialog.setChecked(!binding.showPunishPointDialog.isSwitchChecked());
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
        boolean showDialog = PreferenceHelper.getBoolean("both_tag_show_punish_point_dialog", true);
        binding.showPunishPointDialog.setChecked(showDialog);
    }
}
