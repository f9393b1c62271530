/*
 * Screen where the user picks apps to leave out of usage statistics, built on
 * BaseSelectAppActivity's list state (selectedApps, allApps, openableApps, adapter). The first
 * selection is the saved set, plus the built-in defaults while a preference key is absent. A menu
 * item resets the checks to the defaults. Leaving asks whether to save. Saving is allowed only for
 * new installs or members, and a running self-discipline challenge adds a warning. Saving stores
 * the package names and broadcasts "fastusage_white_list_update" so the statistics side reloads.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsageWhiteListActivity extends BaseSelectAppActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, UsageWhiteListActivity.class));
    }
    @Override
    public List<String> getWhiteListPackages() {
        // Saved and default sets are merged as a Set, so a package in both appears once, and the
        // result is returned as a new list.
        Set<String> localUsageWhiteList = UsageWhiteListSaver.getLocalUsageWhiteList();
        // Defaults are added only while the preference key "both_tag_usage_white_list" is missing.
        // Once it exists, only the locally saved set is shown.
        if (!PreferenceHelper.contains("both_tag_usage_white_list")){
            localUsageWhiteList.addAll(UsageWhiteListSaver.getDefaultUsageWhiteList());
        }
        return new ArrayList<>(localUsageWhiteList);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The appended line tells the user that a closed-eye icon marks an app that is not
        // counted.
        GuideUtil.showMessage(this, getString(R.string.usage_white_list_hint)+"\n\n闭眼的图案表示不统计");
    }

    @Override
    public void onBackPressed() {
        // selectedApps is null until the list has loaded, and then back leaves at once because
        // there is nothing to save.
        if (selectedApps == null)
            super.onBackPressed();
        else
            showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.stastics_white_list);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.set_to_default).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The reset handler needs the loaded list. Before that it shows a wait toast and
                // consumes the click.
                if (selectedApps == null) {
                    ToastUtil.show(toolbar, R.string.wait_until_loaded);
                    return true;
                }
                Set<String> defaultUsageWhiteListSet = UsageWhiteListSaver.getDefaultUsageWhiteList();
                // Each app's checked flag is made to match the defaults. For example, a default
                // app that was unchecked becomes checked and is appended to selectedApps, and a
                // checked non-default app is unchecked and removed. The contains checks keep
                // selectedApps free of duplicates.
                for (AppListAdapter.AppItem allApp : allApps) {
                    if (defaultUsageWhiteListSet.contains(allApp.appInfo.packageName)) {
                        allApp.checked = true;
                        if (!selectedApps.contains(allApp))
                            selectedApps.add(allApp);
                    } else {
                        allApp.checked = false;
                        if (selectedApps.contains(allApp))
                            selectedApps.remove(allApp);
                    }
                }
                // Both lists are re-sorted after the flags change, before the adapter and the
                // count label are refreshed.
                sortAppList(allApps);
                sortAppList(openableApps);
                adapter.notifyDataSetChanged();
                updateCountText();
                ToastUtil.show(toolbar, R.string.reset_done);
                return true;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // Asks AppListHelper to release its app-list data in the background before the activity is
        // torn down.
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    /**
     * Does nothing before the list loads. Otherwise it turns the selected items into a
     * package-name set, so duplicate packages collapse, and stores it.
     */
    public void saveWhiteList() {
        if (selectedApps != null) {
            Set<String> whiteListSet = new HashSet<>(selectedApps.size());
            for (int i = 0; i < selectedApps.size(); i++) {
                whiteListSet.add(selectedApps.get(i).appInfo.packageName);
            }
            UsageWhiteListSaver.saveUsageWhiteList(whiteListSet);
            //通知fastusage更新白名单
            sendBroadcast(new Intent("fastusage_white_list_update"));
        }
    }

    /**
     * The dialog has three actions: positive tries to save and exit, negative ("cancel and back")
     * finishes without saving, and the neutral action has no override here.
     */
    public final void showExitDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                finish();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                // Saving is gated: a new install or a member may save, and anyone else is sent to
                // the purchase screen without saving.
                boolean isNewInstall = ScheduleUtils.isNewInstall();
                boolean member = WePayManager.getInstance().isMember();
                if (isNewInstall || member) {
                    SelfDisciplineChallengeConfig currentSelfDisciplineChallengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
                    // With no challenge, or a finished one, the list is saved and the screen
                    // closes at once. A running challenge first needs a second confirmation.
                    if (currentSelfDisciplineChallengeConfig == null || currentSelfDisciplineChallengeConfig.isFinish()) {
                        saveWhiteList();
                        finish();
                        if (isNewInstall && !member)//新用户 三天内免费修改白名单
                            ToastUtil2.show("新安装3天内免费修改，超过后需要高级会员才能修改");
                    } else {
                        // The warning dialog saves and finishes only on its positive button. Its
                        // negative button, labelled "modified", has no handler here.
                        DialogUtil.showCallbackDialog(UsageWhiteListActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getMessage() {
                                return "自律挑战进行中，修改不统计的应用会导致后续统计数据跟使用统计数据不一致，可能影响挑战效果，建议完成挑战后再修改";
                            }

                            @Override
                            public String getPositiveText() {
                                return "继续保存并退出";
                            }

                            @Override
                            public String getTitle() {
                                return getString(R.string.attention_title);
                            }

                            @Override
                            public String getNegativeText() {
                                return getString(R.string.modified);
                            }

                            @Override
                            public void onPositiveClick() {
                                saveWhiteList();
                                if (isNewInstall && !member)//新用户 三天内免费修改白名单
                                    ToastUtil2.show("新安装3天内免费修改，超过后需要高级会员才能修改");
                                finish();
                            }
                        });
                    }
                } else {
                    // A non-member outside the new-install window sees the purchase prompt for the
                    // usage_exclude_app item, and the activity stays open with nothing saved.
                    VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(UsageWhiteListActivity.this), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_exclude_app);
                }
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // Stretches the dialog to full width and lets its height wrap its content.
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        builder.message("是否保存已选的不统计应用！");
        builder.positiveAction("保存并退出").negativeAction(getString(R.string.cancel_and_back)).neutralAction(getString(R.string.modified));
        androidx.fragment.app.DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        // Any Throwable from show is printed and swallowed, and then no dialog appears for that
        // back press.
        try{
            dialogFragment.show(getSupportFragmentManager(),null);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Nullable
    @Override
    public String getSearchKeyword() {
        return null;
    }
}
