/*
 * Handles taps in the advanced monitor dialog's app grid. A category entry opens that category's
 * bubble on a tap or a long press. A tap on the slot just past the last listed app opens the app
 * picker, and AdvancedAppPickedCallback turns the picked app into a new dialog. Taps on ordinary
 * apps do nothing here.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.view.Dialog;

public class AdvancedAppListener implements SelectedListAdapter.ItemClickListener {

    public final ApplicationInfoWrap.AdvancedSettingBuilder parent;
    public final Dialog dialog;

    public AdvancedAppListener(ApplicationInfoWrap.AdvancedSettingBuilder parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position, ApplicationInfo itemData) {
        // The category test runs first, so a category entry is never taken for the add slot even
        // when its position matches.
        if (itemData != null && AppCategoryHelper.isCategoryName(itemData.packageName)) {
            AppCategoryHelper.showCategoryBubble(parent.activity, itemData.packageName, view, parent.appList.getRootView());
        } else if (position == parent.items.size()) {
            AppCategoryHelper.showSetCategoryDialog(parent.activity, new AdvancedAppPickedCallback(this));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, ApplicationInfo itemData) {
        if (itemData != null && AppCategoryHelper.isCategoryName(itemData.packageName)) {
            AppCategoryHelper.showCategoryBubble(parent.activity, itemData.packageName, view, parent.appList.getRootView());
        }
    }
}
