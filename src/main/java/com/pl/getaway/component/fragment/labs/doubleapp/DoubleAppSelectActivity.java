/*
 * Lets the user choose which installed non-system apps count as double apps, on top of the list
 * and selection state kept by BaseSelectAppActivity (allApps, displayedApps, openableApps,
 * selectedApps, selectedSnapshot). Its getWhiteListPackages override returns the locally saved
 * packages, plus the default set while the list preference has never been written. Checking an
 * item updates selectedApps and the count text, and the menu's reset item reselects exactly the
 * default set. Once the lists have loaded, Back opens a save dialog whose positive button passes
 * the punishment, delay and membership checks before saveSelectedApps stores the package names and
 * broadcasts a settings refresh.
 */
package com.pl.getaway.component.fragment.labs.doubleapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.usage.BaseSelectAppActivity;
import com.pl.getaway.db.setting.DoubleAppListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoubleAppSelectActivity extends BaseSelectAppActivity {

    @Override
    public AppListAdapter createAdapter() {
        // The adapter is given displayedApps itself, so the index in each callback is a position
        // in that list.
        AppListAdapter adapter = new AppListAdapter(this);
        adapter.setLayoutResId(R.layout.item_select_app_list);
        adapter.setItems(displayedApps);
        adapter.setItemListener(new AppListAdapter.OnItemActionListener() {
            @Override
            public void onItemCheckChanged(View itemView, int index, boolean checked) {
                // An out-of-range index is ignored rather than letting displayedApps.get throw.
                if (index < 0 || index >= displayedApps.size()) {
                    return;
                }
                AppListAdapter.AppItem item = displayedApps.get(index);
                if (checked) {
                    selectedApps.add(item);
                } else {
                    selectedApps.remove(item);
                }
                // The flag is kept on the item as well as in selectedApps, so both views of the
                // selection agree.
                item.checked = checked;
                updateCountText();
            }

            @Override
            public void onItemLongClick(View itemView, AppListAdapter.AppItem item, int index) {
            }
        });
        return adapter;
    }

    @Override
    public List<String> getWhiteListPackages() {
        Set<String> localDoubleAppList = DoubleAppListSaver.getLocalDoubleAppList();
        // While the key has never been written, the defaults are merged in, so first use starts
        // from the default packages even though nothing was saved.
        if (!PreferenceHelper.contains("both_tag_double_app_list")){
            localDoubleAppList.addAll(DoubleAppListSaver.getDefaultDoubleAppList());
        }
        return new ArrayList<>(localDoubleAppList);
    }

    @Override
    public void initViews() {
        super.initViews();
        GuideUtil.showMessage(this, getString(R.string.set_double_app_hint));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.set_double_app);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The help item comes from the parent menu and is hidden on this screen.
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.set_to_default).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A null selectedApps means the app list has not finished loading, so the reset
                // waits.
                if (selectedApps == null) {
                    ToastUtil.show(toolbar, R.string.wait_until_loaded);
                    return true;
                }
                Set<String> defaultDoubleAppList = DoubleAppListSaver.getDefaultDoubleAppList();
                // The loop walks allApps rather than displayedApps, so apps outside the visible
                // list are reset too. For example, with defaults {A, B} and selection {B, C}, A
                // and B end up checked and selected and C is removed.
                for (AppListAdapter.AppItem appItem : allApps) {
                    if (defaultDoubleAppList.contains(appItem.appInfo.packageName)) {
                        appItem.checked = true;
                        if (!selectedApps.contains(appItem)) {
                            selectedApps.add(appItem);
                        }
                    } else {
                        appItem.checked = false;
                        if (selectedApps.contains(appItem)) {
                            selectedApps.remove(appItem);
                        }
                    }
                }

                // Both backing lists are sorted again with sortAppList after the checked flags
                // change, before the adapter redraws.
                BaseSelectAppActivity.sortAppList(allApps);
                BaseSelectAppActivity.sortAppList(openableApps);
                adapter.notifyDataSetChanged();
                updateCountText();
                ToastUtil.show(toolbar, R.string.reset_done);
                return true;
            }
        });
        return true;
    }

    public void saveSelectedApps() {
        if (selectedApps != null) {
            // Package names go into a set, so duplicate entries in selectedApps collapse into one
            // saved name.
            Set<String> defaultDoubleAppSet = new HashSet<>(selectedApps.size());
            // 保存
            for (int i = 0; i < selectedApps.size(); i++) {
                defaultDoubleAppSet.add(selectedApps.get(i).appInfo.packageName);
            }
            DoubleAppListSaver.saveDoubleAppList(defaultDoubleAppSet);
            // The broadcast tells listeners to reload the punishment settings after the new list
            // is stored.
            sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));
        }
    }

    public final void showSaveDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                // Cancel discards the selection and closes the screen without saving.
                finish();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // An edit lock blocks every save, and returning early keeps the dialog open.
                if (PunishState.isEditLockedInPunish()) {
                    ToastUtil.show(toolbar, R.string.detail_set_edit_in_punish_not_allow_modify);
                    return;
                }
                // The stricter checks run only when an app from selectedSnapshot was unchecked.
                // For example, snapshot {A, B} and selection {A, B, C} skip them, while selection
                // {A} must pass the set lock and DelayTaskUtil.canRunTask.
                if (!selectedApps.containsAll(selectedSnapshot)) {
                    if (PunishState.isSetLockedInPunish()) {
                        ToastUtil.show(toolbar, R.string.detail_set_set_in_punish_can_not_modify);
                        return;
                    }
                    if (!DelayTaskUtil.canRunTask(toolbar))
                        return;
                }
                // The guide task is marked complete before the membership check, so non-members
                // complete it too.
                GuideTaskRegistry.onTaskCompleted("learn_to_use_set_double_app");
                // Non-members get the purchase screen instead, and nothing is saved or closed.
                if (!WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(DoubleAppSelectActivity.this), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_double_app_setting);
                    return;
                }
                super.onPositiveActionClicked(fragment);
                saveSelectedApps();
                finish();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // The dialog is stretched to full width and sized to its content in height.
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        builder.message("是否保存已选的双开应用！");
        builder.positiveAction("保存并退出").negativeAction(getString(R.string.cancel_and_back)).title(getString(R.string.modified));

        androidx.fragment.app.DialogFragment dialog = DialogFragment.newInstance(builder);
        // Any failure while showing is only printed, which leaves the activity open with no
        // dialog.
        try {
            dialog.show(getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Nullable
    @Override
    public String getSearchKeyword() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Once loading is done, Back always goes through the save dialog, even if nothing changed.
        if (selectedApps == null)
            super.onBackPressed();
        else
            showSaveDialog();
    }

    @Override
    public void onDestroy() {
        AppListHelper.gcAsync();
        super.onDestroy();
    }


    @Override
    public boolean shouldIncludeSystemApps() {
        return false;
    }

    public static void start3(Context context) {
        Intent intent = new Intent(context, DoubleAppSelectActivity.class);
        context.startActivity(intent);
    }
}
