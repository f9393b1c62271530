/*
 * Shows a static card about all-day step monitoring. Its guide button opens a message dialog with
 * the guide text and the monitoring query word, and refresh() does nothing because the card holds
 * no state.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishSettingAllDayEffectBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

public class PunishSettingAllDayEffectCard extends AbsSettingCard {

    public PunishSettingAllDayEffectCard(Context context) {
        super(context);
        initView(context);
    }

    public CardPunishSettingAllDayEffectBinding binding;

    public final void initView(Context context) {
        binding = CardPunishSettingAllDayEffectBinding.inflate(LayoutInflater.from(context), this, true);
        binding.allDayGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs the card's own context cast to BaseActivity, so the card must
                // be created from such an activity.
                Context cardContext = PunishSettingAllDayEffectCard.this.context;
                final String query_word = cardContext.getString(R.string.query_word_monitor);
                GuideUtil.showMessageWithOptions((BaseActivity) cardContext, "阶梯监督玩机", cardContext.getString(R.string.running_punish_all_day_guide), query_word);
            }
        });
        refresh();
    }


    @Override
    public void refresh() {

    }
}
