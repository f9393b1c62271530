/*
 * Introduction card for the float settings screen that only supplies text resources to
 * BaseIntroduceCard.
 */
package com.pl.getaway.component.Activity.settingfloat;

import android.content.Context;
import android.util.AttributeSet;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

public class FloatIntroduceCard extends BaseIntroduceCard {

    public FloatIntroduceCard(Context context) {
        super(context);
    }

    public FloatIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatIntroduceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each value is a resource id rather than text. contentsResId names a string array rather than
     * a single string, and helpResId names a string used as the help query.
     */
    @Override
    public void initConfig() {
        titleResId = R.string.float_intro_title;
        contentsResId = R.array.float_introduces;
        hintResId = R.string.float_intro_hint;
        helpResId = R.string.query_word_monitor_float;
    }
}
