/*
 * Supplies the title, hint, content list and help query resources that the shared introduction
 * card shows for sleep plans.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.content.Context;
import android.util.AttributeSet;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * Introduction card of the sleep plan screens; it only supplies the resource ids.
 */
public class SleepIntroduceCard extends BaseIntroduceCard {

    public SleepIntroduceCard(Context context) {
        super(context);
    }

    public SleepIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each field takes a resource id; the contents field takes a string array rather than a single
     * string.
     */
    @Override
    public void initConfig() {
        titleResId = R.string.sleep_intro_title;
        hintResId = R.string.sleep_intro_hint;
        contentsResId = R.array.sleep_introduces;
        helpResId = R.string.query_word_sleep;
    }
}
