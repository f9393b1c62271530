/*
 * Handles picks in the launcher-activity chooser. A tap closes the punish view and starts the
 * chosen activity for the builder's app at index 0. Long presses are ignored.
 */
package com.pl.getaway.view;

import android.content.pm.ResolveInfo;

import com.pl.getaway.component.Activity.punish.SelectedListAdcanceSettingAdapterInPunish;

public class ResolveItemListener implements SelectedListAdcanceSettingAdapterInPunish.OnResolveItemListener {

    public final PunishView.ResolveChooserDialogBuilder builder;

    public ResolveItemListener(PunishView.ResolveChooserDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onItemClick(int position, ResolveInfo info) {
        builder.punishView.onClosed();
        PunishView.startChosenApp(builder.punishView, builder.appInfo, info, 0, false);
    }

    @Override
    public void onItemLongClick(int position, ResolveInfo info) {

    }
}
