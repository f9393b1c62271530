/*
 * Switch card for whether the float view shows the self-discipline challenge target, kept in a
 * boolean preference. refresh copies the stored value into the switch. A click sets fromUserClick
 * and flips the switch, and the checked-change listener then saves the value, refreshes the
 * settings JSON, broadcasts to the float view and posts a RefreshEvent.
 */
package com.pl.getaway.advice.challenge.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.RefreshEvent;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfDisciplineChallengeFloatSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;

public class SelfDisciplineChallengeFloatSettingCard extends AbsSettingCard {
    public CardSelfDisciplineChallengeFloatSettingBinding binding;

    public SelfDisciplineChallengeFloatSettingCard(Context context) {
        super(context);
        init(context);
    }

    public SelfDisciplineChallengeFloatSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static Context getCardContext(SelfDisciplineChallengeFloatSettingCard card) {
        return card.context;
    }


    /**
     * Stays false through the setChecked calls that refresh makes during init, so they save
     * nothing. It is never reset, so once the user clicks, every later checked change that fires
     * the listener goes through the save path.
     */
    public boolean fromUserClick = false;
    private void toggleSwitch(View view) {
        fromUserClick = true;
        // Flips from the switch's current state rather than the stored preference; the
        // checked-change event this causes does the saving.
        binding.floatShowSelfDisciplineChallenge.setChecked(!binding.floatShowSelfDisciplineChallenge.isSwitchChecked());
    }

    public final void init(Context context) {
        this.context = context;
        binding = CardSelfDisciplineChallengeFloatSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.floatShowSelfDisciplineChallenge.setOnClickListener(this::toggleSwitch);
        binding.floatShowSelfDisciplineChallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 初始化不触发，只有用户触发后才在开始之后的每次操作触发
                if (!fromUserClick) {
                    return;
                }
                // save preference
                PreferenceHelper.putBoolean("float_show_self_discipline_challenge_target", b);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                getCardContext(SelfDisciplineChallengeFloatSettingCard.this).sendBroadcast(new Intent("fastrefresh_monitor_float_view_broadcast"));
                EventBus.getDefault().post(new RefreshEvent());
                // Re-syncs the switch with what was just stored.
                refresh();
            }
        });
        refresh();
    }


    @Override
    public void refresh() {
        // A preference never set counts as on.
        binding.floatShowSelfDisciplineChallenge.setChecked(PreferenceHelper.getBoolean("float_show_self_discipline_challenge_target", true));
    }
}
