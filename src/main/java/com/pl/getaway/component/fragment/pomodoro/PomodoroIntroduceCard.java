/*
 * Introduction card for the pomodoro screens. BaseIntroduceCard does the display, and initConfig
 * only fills in its title, hint, contents and help-word resource ids.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.util.AttributeSet;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * Introduction card of the pomodoro screens; it only supplies the resource ids.
 */
public class PomodoroIntroduceCard extends BaseIntroduceCard {

    public PomodoroIntroduceCard(Context context) {
        super(context);
    }

    public PomodoroIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.pomodoro_intro_title;
        hintResId = R.string.pomo_intro_hint;
        // contentsResId points to a string-array resource, not a single string.
        contentsResId = R.array.pomodoro_introduces;
        helpResId = R.string.query_word_pomo;
    }
}
