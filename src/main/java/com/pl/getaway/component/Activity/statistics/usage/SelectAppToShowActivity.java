/*
 * Lets the user tick apps and then opens UsageStatisticsOfAPPActivity for the ticked package
 * names. launch packs a preselected package list, the show-length flag and a data source code into
 * the Intent; onCreate reads the list back, and getWhiteListPackages hands it to the base screen.
 * Ticks update the base class's selectedApps, and non-members are limited to one app. Confirming
 * turns the selection into package names, closes this screen and forwards the show-length flag and
 * data source unchanged.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.usage.BaseSelectAppActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;

import java.util.ArrayList;
import java.util.List;

// 选app去查看统计信息的
public class SelectAppToShowActivity extends BaseSelectAppActivity {
    /**
     * Starts as the preselected list from the Intent and may be null; collectSelectedPackages
     * replaces it with the ticked packages when the user confirms.
     */
    public ArrayList<String> selectedPackageNames;

    /**
     * The extra keys here must match those read in onCreate and confirmSelection; a null
     * selectedAppList is read back as a null list.
     */
    public static void launch(Context context, boolean isShowLength, int dataSource, ArrayList<String> selectedAppList) {
        Intent intent = new Intent(context, SelectAppToShowActivity.class);
        intent.putStringArrayListExtra("extra_selected_app_list", selectedAppList);
        intent.putExtra("isShowLength", isShowLength);
        intent.putExtra("extra_use_system_data_source", dataSource);
        context.startActivity(intent);
    }

    @Override
    public int getMenuResId() {
        return R.menu.select_app_to_show_activity_menu;
    }

    @Override
    public String getSearchKeyword() {
        return "statistics";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_select_app_to_show);
        // 从Intent获取已选择的应用列表
        selectedPackageNames = getIntent().getStringArrayListExtra("extra_selected_app_list");

    }

    @Override
    public void onAppsLoaded() {
        super.onAppsLoaded();
        // The confirm button is made visible only here, once the app list has loaded.
        completeNowButton.setVisibility(View.VISIBLE);
    }

    @Override
    public AppListAdapter createAdapter() {
        AppListAdapter adapter = new AppListAdapter(this);
        adapter.setLayoutResId(R.layout.item_select_app_list);
        adapter.setItems(displayedApps);
        adapter.setItemListener(new AppListAdapter.OnItemActionListener() {
            @Override
            public void onItemCheckChanged(View v, int position, boolean checked) {
                // Positions outside the current list are ignored, so a callback for a stale row
                // changes nothing.
                if (position < 0 || position >= displayedApps.size()) {
                    return;
                }
                AppListAdapter.AppItem item = displayedApps.get(position);
                if (checked) {
                    // Non-members may hold one app. With one app already selected, ticking a
                    // different one opens the purchase prompt, leaves selectedApps and
                    // item.checked untouched, and redraws all rows. Ticking the first app, or
                    // re-ticking one already in the list, passes.
                    if (!selectedApps.contains(item) && selectedApps.size() > 0 && !WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase(SelectAppToShowActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_select_multi_apps);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    selectedApps.add(item);
                } else {
                    selectedApps.remove(item);
                }
                // The flag is set only after the selection list has accepted the change, so a
                // refused tick never marks the item.
                item.checked = checked;
                updateCountText();
            }

            @Override
            public void onItemLongClick(View v, AppListAdapter.AppItem item, int position) {
                // Only entries whose package name is a category name react to a long press, with a
                // bubble anchored on the pressed row.
                if (AppCategoryHelper.isCategoryName(item.appInfo.packageName)) {
                    AppCategoryHelper.showCategoryBubble(SelectAppToShowActivity.this, item.appInfo.packageName, v, v.getRootView());
                }
            }
        });
        return adapter;
    }

    @Override
    public List<String> getWhiteListPackages() {
        return selectedPackageNames != null ? selectedPackageNames : null;
    }

    @Override
    public void initViews() {
        super.initViews();
        completeNowButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View v) {
        confirmSelection();
    }

    /**
     * 确认选择，用选中的应用打开统计页面
     */
    public final boolean confirmSelection() {
        // The selection must be collected first, so the statistics screen receives the current
        // ticks rather than the preselected list.
        collectSelectedPackages();

        finish();
        // If the extras are missing, this falls back to showing length and to data source 3.
        UsageStatisticsOfAPPActivity.launchActivity(this, getIntent().getBooleanExtra("isShowLength", true), getIntent().getIntExtra("extra_use_system_data_source", 3),selectedPackageNames, null, -1);
        return true;
    }

    public void collectSelectedPackages() {
        // When selectedApps is null, the preselected list is passed on unchanged. Otherwise the
        // names follow selection order: ticking B and then A gives [B, A].
        if (selectedApps != null) {
            selectedPackageNames = new ArrayList<>(selectedApps.size());
            for (int i = 0; i < selectedApps.size(); i++) {
                AppListAdapter.AppItem item = selectedApps.get(i);
                String pkg = item.appInfo.packageName;
                selectedPackageNames.add(pkg);
            }
        }

    }
}
