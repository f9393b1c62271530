/*
 * Configures the all-day punishment introduction card: initConfig assigns the resource ids of its
 * title, array of introduction lines, hint and help text.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

public class AllDayPunishIntroduceCard extends BaseIntroduceCard {

    public AllDayPunishIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.all_day_monitor_intro_title;
        contentsResId = R.array.punish_all_day_introduces;
        hintResId = R.string.all_day_monitor_intro_hint;
        // Same help string as PunishIntroduceCard.
        helpResId = R.string.query_word_monitor;
    }
}
