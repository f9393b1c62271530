/*
 * Handles taps in the punish dialog's app grid the same way AdvancedAppListener does for the
 * advanced one. Category entries open their bubble on a tap or a long press. A tap on the slot
 * just past the last selected app opens the app picker, and PunishAppPickedCallback turns the
 * chosen app into a new punish dialog. Other taps are ignored.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.view.Dialog;

public class PunishAppListener implements SelectedListAdapter.ItemClickListener {

    public final ApplicationInfoWrap.PunishSettingBuilder parent;
    public final Dialog dialog;

    public PunishAppListener(ApplicationInfoWrap.PunishSettingBuilder parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position, ApplicationInfo itemData) {
        if (itemData != null && AppCategoryHelper.isCategoryName(itemData.packageName)) {
            AppCategoryHelper.showCategoryBubble(parent.activity, itemData.packageName, view, parent.appsRecyclerView.getRootView());
        } else if (position == parent.selectedItems.size()) {
            AppCategoryHelper.showSetCategoryDialog(parent.activity, new PunishAppPickedCallback(this));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, ApplicationInfo itemData) {
        if (itemData != null && AppCategoryHelper.isCategoryName(itemData.packageName)) {
            AppCategoryHelper.showCategoryBubble(parent.activity, itemData.packageName, view, parent.appsRecyclerView.getRootView());
        }
    }
}
