/*
 * Configures the shared introduction card by supplying resource ids for its title, its string
 * array of introduction lines and its hint text.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

public class SettingIntroduceCard extends BaseIntroduceCard {
    public SettingIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.work_title;
        contentsResId = R.array.setting_introduces;
        hintResId = R.string.setting_intro_hint;
    }
}
