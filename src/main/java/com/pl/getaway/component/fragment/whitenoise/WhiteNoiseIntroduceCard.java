/*
 * Introductory card for the white-noise feature: it gives the base introduce card a title string,
 * an array of content lines, a hint string and a help query word, and calls
 * setForceHideMode(true).
 */
package com.pl.getaway.component.fragment.whitenoise;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

public class WhiteNoiseIntroduceCard extends BaseIntroduceCard {
    public WhiteNoiseIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.white_noise_intro_title;
        contentsResId = R.array.white_noise_introduces;
        hintResId = R.string.white_noise_intro_hint;
        helpResId = R.string.query_word_white_noise;

        setForceHideMode(true);
    }
}
