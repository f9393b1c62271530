/*
 * A settings card whose two buttons open the motto editor and the target editor, logging an
 * analytics event for each click.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.motto.MottoActivity;
import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;

public class PunishViewTargetAndMottoSettingCard extends AbsSettingCard {
    public PunishViewTargetAndMottoSettingCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the context before the listeners are wired, because both click handlers start their
     * activity from this field.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_punish_view_target_and_motto_setting, this);

        findViewById(R.id.edit_motto).setOnClickListener(this::onMottoClick);
        findViewById(R.id.edit_target).setOnClickListener(this::onTargetClick);
        refresh();
    }

    /**
     * Starts MottoActivity from the stored context, then records the "click_motto" event.
     */
    private void onMottoClick(View view) {
        Context context = this.context;
        context.startActivity(new Intent(context, MottoActivity.class));
        Analytics.onEvent("click_motto");
    }

    private void onTargetClick(View view) {
        Context context = this.context;
        context.startActivity(new Intent(context, TargetActivity.class));
        Analytics.onEvent("click_target");
    }


    /**
     * Left empty: the card shows only buttons, so there is no state to reload.
     */
    @Override
    public void refresh() {

    }
}
