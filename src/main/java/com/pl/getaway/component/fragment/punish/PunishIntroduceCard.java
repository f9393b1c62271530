/*
 * Configures the punishment introduction card by assigning resource ids for its title,
 * introduction lines, hint and help text in initConfig.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.DeviceCheck;

public class PunishIntroduceCard extends BaseIntroduceCard {

    public PunishIntroduceCard(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.punish_intro_title;
        // Simple mode swaps in a separate array of introduction lines.
        contentsResId = DeviceCheck.isSimpleMode() ? R.array.punish_simple_introduces : R.array.punish_introduces;
        hintResId = R.string.punish_intro_hint;
        helpResId = R.string.query_word_monitor;
    }
}
