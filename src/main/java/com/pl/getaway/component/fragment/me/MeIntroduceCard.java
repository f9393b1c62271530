/*
 * Supplies the title, content list, hint and help query resource ids that the base introduce card
 * renders for the me page.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * 我的页面介绍卡片
 */

public class MeIntroduceCard extends BaseIntroduceCard {
    public MeIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.me_intro_title;
        contentsResId = R.array.me_introduces;
        hintResId =
                R.string.me_intro_hint;
        helpResId = R.string.query_word_me;
    }

}
