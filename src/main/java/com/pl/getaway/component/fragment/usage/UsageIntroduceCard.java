/*
 * Introduction card for the usage screen: initConfig supplies BaseIntroduceCard with title,
 * content-array, hint and help-query resources, and turns on force-hide mode.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

public class UsageIntroduceCard extends BaseIntroduceCard {
    public UsageIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig(){
        titleResId = R.string.usage_intro_title;
        contentsResId = R.array.usage_introduces;
        hintResId = R.string.usage_intro_hint;
        helpResId = R.string.query_word_usage;
        setForceHideMode(true);
    }
}
