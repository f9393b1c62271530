package com.pl.getaway.component.fragment.punish;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * Introduce card for the all-day punish settings; it only fills in the resource ids that the base
 * card renders.
 */
public class AllDayPunishIntroduceCard extends BaseIntroduceCard {

    public AllDayPunishIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void setupIntroduce() {
        titleRes = R.string.all_day_monitor_intro_title;
        introducesRes = R.array.punish_all_day_introduces;
        hintRes = R.string.all_day_monitor_intro_hint;
        queryWordRes = R.string.query_word_monitor;
    }
}
