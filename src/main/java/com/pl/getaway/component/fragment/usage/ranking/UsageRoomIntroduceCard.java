/*
 * Gives the base introduction card the usage-room title, introduction list, hint and help text;
 * the three constructors only pass their arguments on.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import android.content.Context;
import android.util.AttributeSet;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

/**
 * Introduction card for usage rooms; its content comes only from the resource ids set in
 * initConfig.
 */
public class UsageRoomIntroduceCard extends BaseIntroduceCard {
    public UsageRoomIntroduceCard(Context context) {
        super(context);
    }

    public UsageRoomIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsageRoomIntroduceCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initConfig() {
        titleResId = R.string.usage_room_intro_title;
        // Unlike the other three fields, which are single string resources, contentsResId points
        // to a string array.
        contentsResId =  R.array.usage_room_introduces;
        hintResId = R.string.usage_room_intro_hint;
        helpResId = R.string.query_word_usage;
    }
}
