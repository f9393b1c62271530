/*
 * Introduction card for the punish view settings. It draws nothing itself: initConfig only assigns
 * the title, hint, contents array and help resource ids that the base introduce card reads.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.util.AttributeSet;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * Introduction card of the punish view settings; it only supplies the resource ids.
 */
public class PunishViewIntroduceCard extends BaseIntroduceCard {

    public PunishViewIntroduceCard(Context context) {
        super(context);
    }

    public PunishViewIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.punish_view_intro_title;
        hintResId = R.string.punish_view_intro_hint;
        contentsResId = R.array.punish_view_introduces;
        helpResId = R.string.query_word_punish_white;
    }
}
