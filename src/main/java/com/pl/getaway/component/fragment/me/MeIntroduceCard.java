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
    public void initIntroduce() {
        titleRes = R.string.me_intro_title;
        introducesRes = R.array.me_introduces;
        hintRes =
                R.string.me_intro_hint;
        queryWordRes = R.string.query_word_me;
    }

}
