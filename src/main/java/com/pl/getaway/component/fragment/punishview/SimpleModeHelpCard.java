/*
 * Shows a card whose whole surface opens the help screen. A click starts
 * SimpleModeContainerActivity with the help-menu title and SimpleModeHelpFragment as its content.
 * initView fills in the card's title block through FastSettingActivity.bindCardTitle, and
 * refresh() has nothing to reload.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeHelpFragment;
import com.pl.getaway.getaway.fast.R;

public class SimpleModeHelpCard extends AbsFrameLayoutCard {

    public SimpleModeHelpCard(Context context) {
        super(context);
        initView(context);
    }

    private void openHelp(View v) {
        SimpleModeContainerActivity.start(mContext, mContext.getString(R.string.help_menu),  SimpleModeHelpFragment.class);
    }

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_simple_mode_help, this);

        // The listener is set on the card itself, so a tap anywhere on it opens help.
        setOnClickListener((v)-> openHelp(v));

        // The title and description come from string resources, with an icon and a background
        // color taken from resources.
        FastSettingActivity.bindCardTitle(findViewById(R.id.fast_setting_help_title), mContext.getString(R.string.me_menu_short), mContext.getString(R.string.fast_setting_help_desc),
                R.drawable.menu_help, getResources().getColor(R.color.vip_boost_bg_start));
        refresh();
    }

    @Override
    public void refresh() {

    }
}
