/*
 * Loads the device's installed apps on a background thread and presents them in bottom-sheet
 * pickers: one dialog for selecting many apps and one for picking a single app. The constructor
 * starts the first load, then reloads when the category broadcast arrives or when missing
 * permissions turn out to be granted on a later start. Each load replaces allApps, openableApps
 * and appWrapMap with fresh lists and resets displayedApps. The dialogs share displayedApps and
 * baseApps with applyFilter and with each other, so the list choice and search state of one dialog
 * carry into the next. A dialog opened before the first load finishes waits on refreshSubject and
 * reopens itself.
 */
package com.pl.getaway.situation.appmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingAppListAdapter;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ContextHelper;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import app.shared.Predicate;
import app.shared.ForegroundAppWatcher;
import io.reactivex.subjects.PublishSubject;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectAppHelper {
    /**
     * Emits "loaded" on the main thread after each reload finishes, and an empty value when a
     * permission problem clears. Dialogs waiting for data ignore the empty value, so they only
     * open after a real load.
     */
    public PublishSubject<String> refreshSubject = PublishSubject.create();
    /**
     * Every wrapped installed app plus any category entries, sorted; after a load it is never a
     * filtered copy.
     */
    public List<ApplicationInfoWrap> allApps;
    /**
     * Package name to wrap lookup, used to turn package lists passed to showMultiDialog into list
     * entries.
     */
    public Map<String, ApplicationInfoWrap> appWrapMap;
    /**
     * Subset of allApps whose package has a launcher activity, plus category entries in category
     * mode.
     */
    public List<ApplicationInfoWrap> openableApps;
    /**
     * List the adapter shows. Code compares it by identity against allApps and openableApps to
     * tell which list is active, so it is either one of those two instances or a filtered copy
     * made by applyFilter.
     */
    public List<ApplicationInfoWrap> displayedApps;
    /**
     * List that search filters over and that an empty query restores; each dialog sets it before
     * search can run.
     */
    public List<ApplicationInfoWrap> baseApps;
    public Context context;
    /**
     * True while one of this helper's dialogs is open; the onStart recovery path reads it to
     * decide whether to show a toast.
     */
    public boolean dialogShowing;

    /**
     * Category mode adds the named category's apps to the lists on every reload.
     */
    public boolean categoryMode = false;
    public String categoryName;

    public SelectAppHelper(BaseActivity activity, String categoryName) {
        context = activity;

        // A null or empty name leaves categoryName unset and turns category mode off.
        if (TextUtils.isEmpty(categoryName)) {
            categoryMode = false;
        } else {
            categoryMode = true;
            this.categoryName = categoryName;
        }
        // Shared load routine used by the first load, the broadcast and permission recovery.
        // reloadApps runs through the IO/main transformer and "loaded" is published after it
        // returns.
        Callback loadTask = new Callback() {

            private String loadApps() throws Exception {
                reloadApps();
                return "loaded";
            }

            private void publish(String ignore) {
                refreshSubject.onNext(ignore);
            }

            @Override
            public void call() {
                Observable.fromCallable(this::loadApps)
                        .compose(RxUtils.observableIoMainTransformer())
                        .subscribe(RxUtils.createOnNext(this::publish));
            }
        };
        // Starts the first load at once. displayedApps stays null until it finishes, which is what
        // makes the dialogs wait.
        loadTask.call();
        // Any broadcast with the category action starts a full reload; the receiver is tied to the
        // activity and removed in onDestroy.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadTask.call();
            }
        };
        activity.registerReceiver(br, new IntentFilter("fastedit_app_category_broadcast"));
        activity.addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
            // Whether the previous onStart found a permission problem. It starts false, so the
            // first start can show the dialog but never takes the recovery reload branch.
            public boolean hadIssue = false;

            @Override
            public void onDestroy() {
                // Unregisters the receiver and detaches this listener so neither outlives the
                // activity.
                activity.unregisterReceiver(br);
                activity.removeLifecycleListener(this);
            }

            @Override
            public void onStart() {
                // With autoRefresh off, onStart does nothing, and hadIssue keeps its last value
                // until auto refresh is turned back on.
                if (!autoRefresh)
                    return;
                ForegroundAppWatcher runningTaskUtil = ForegroundAppWatcher.getInstance();
                boolean noAccessibility = !MonitorTaskService.isAccessibilitySettingsOn(activity);
                boolean noPermission = DeviceUtil.needInstalledAppsPermission();
                // Missing installed-apps permission is a problem by itself. Empty usage stats are
                // a problem only when accessibility is also off. Example: permission present,
                // usage stats empty, accessibility on gives false.
                boolean hasIssue = (noPermission || (runningTaskUtil.isUsageStatsEmpty() && noAccessibility));
                if (hasIssue) {
                    // The message names the installed-apps permission when that is missing,
                    // otherwise the usage permission.
                    ContextHelper.showPermissionDialog(activity, true, noPermission ? "缺少读取应用列表权限，无法获取完整应用列表" : "缺少使用量权限，无法检测正在使用的应用")
                            .subscribe(RxUtils.createLoggingObserver());
                }
                // Reload the app list once the missing permissions have been granted
                if (hadIssue && !hasIssue) {
                    // An open dialog is not rebuilt by the reload, so the user is told to reopen
                    // it.
                    if (dialogShowing)
                        ToastUtil2.show("请重新打开对话框以刷新应用列表");
                    // The empty value is filtered out by waiting dialogs, so they keep waiting for
                    // the "loaded" value that loadTask sends.
                    refreshSubject.onNext("");
                    loadTask.call();
                }
                // Remembers the result so recovery is detected only on the transition from a
                // problem to no problem.
                hadIssue = hasIssue;
            }
        });
    }

    /**
     * Builds new local lists and assigns the fields only at the end, so readers never see a
     * half-filled list. Called from loadTask on the IO thread.
     */
    public final void reloadApps() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> ais = AppListHelper.queryInstalledApps(true);
        // Starts loading names and icons early so labels used by search and the grid are ready
        // sooner.
        AppListHelper.preloadAppNamesAndIconsAsync(ais);
        final List<ApplicationInfoWrap> openAbleApps = new ArrayList<>();
        final List<ApplicationInfoWrap> allApps = new ArrayList<>();
        final Map<String, ApplicationInfoWrap> appWrapMap = new HashMap<>();
        List<ResolveInfo> homeApps;
        Set<String> fastOpenPkgs = new HashSet<>();
        // If the launcher query throws, the failure is printed and the set stays empty. Then no
        // installed app counts as openable and only category entries land in openableApps.
        try {
            homeApps = AppListHelper.queryLauncherActivities();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            homeApps = new ArrayList<>();
        }

        // Collects packages that own a launcher activity; a package with several launcher
        // activities is added once by the set.
        for (ResolveInfo resolveInfo : homeApps) {
            fastOpenPkgs.add(resolveInfo.activityInfo.packageName);
        }
        // Each installed app gets exactly one wrap, shared by allApps, the map and, if launchable,
        // openableApps, so identity checks agree across lists.
        for (ApplicationInfo ai : ais) {
            ApplicationInfoWrap aiw = new ApplicationInfoWrap();
            aiw.appInfo = ai;
            allApps.add(aiw);
            appWrapMap.put(ai.packageName, aiw);
            if (fastOpenPkgs.contains(ai.packageName)) {
                openAbleApps.add(aiw);
            }
        }

        // Category entries go into all three structures and are always treated as openable. A map
        // entry with the same package name is replaced by the category wrap.
        if (categoryMode) {
            List<ApplicationInfo> categoryApps = AppCategoryHelper.getCategoryApps(categoryName);
            for (ApplicationInfo applicationInfo : categoryApps) {
                ApplicationInfoWrap aiw = new ApplicationInfoWrap();
                aiw.appInfo = applicationInfo;
                allApps.add(aiw);
                appWrapMap.put(applicationInfo.packageName, aiw);
                openAbleApps.add(aiw);
            }
        }

        this.allApps = allApps;
        this.appWrapMap = appWrapMap;
        this.openableApps = openAbleApps;
        // Both lists are sorted with the same ordering, which the multi dialog later uses to order
        // its result.
        MonitorBlackListActivity.sortApplications(this.openableApps);
        MonitorBlackListActivity.sortApplications(this.allApps);

        // Every reload resets the active list to openable apps, so an earlier choice to show every
        // app is dropped.
        displayedApps = openableApps;
    }

    /**
     * Does nothing before the first load. An empty query restores baseApps itself, not a copy. Any
     * other query builds a new list of baseApps entries whose label contains the query, ignoring
     * case.
     */
    public final void applyFilter(String query, FastSettingAppListAdapter adapter) {
        if (openableApps == null)
            return;
        if (TextUtils.isEmpty(query)) {
            displayedApps = baseApps;
        } else {
            displayedApps = new ArrayList<>();
            for (ApplicationInfoWrap appInfo : baseApps) {
                // Labels are looked up by package name for every entry on each keystroke. Example:
                // query "Ma" and label "Maps" lower to "ma" and "maps", so it matches.
                String label = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), appInfo.appInfo.packageName).toLowerCase();
                if (label.contains(query.toLowerCase())) {
                    displayedApps.add(appInfo);
                }
            }
        }
        // With a null adapter only displayedApps changes; nothing is redrawn.
        if (adapter != null) {
            adapter.setItems(displayedApps);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by the onStart handler; when false, permission checks and recovery reloads are skipped.
     */
    public boolean autoRefresh = true;

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Set only through the settings dialog of showMultiDialog. As a field, it stays in effect for
     * later dialogs from this helper.
     */
    public boolean markCategorized;
    /**
     * Mirrors whether the multi dialog is showing allApps; it is recomputed each time that dialog
     * opens.
     */
    public boolean showUnlaunchable;

    /**
     * initialPkgs are preselected, categorizedPackages may be blocked from selection,
     * excludedProvider names the category holding an app, and callback receives the selection when
     * the save button is pressed.
     */
    public void showMultiDialog(
            BaseActivity activity,
            @Nullable final List<String> initialPkgs,
            @Nullable final List<String> categorizedPackages,
            final Predicate<ApplicationInfoWrap, String> excludedProvider,
            boolean allowMarkCategorized,
            final Callback2<List<ApplicationInfoWrap>> callback) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        // Before the first load, subscribes for the first non-empty refresh and then calls itself
        // again with the same arguments; take(1) makes the retry happen once.
        if (displayedApps == null) {
            loadingDialog.setMessage("应用列表加载中~");
            refreshSubject.filter(s -> !TextUtils.isEmpty(s)).take(1)
                    .subscribe(RxUtils.createOnNext(s -> {
                        loadingDialog.dismiss();
                        showMultiDialog(activity, initialPkgs, categorizedPackages, excludedProvider, allowMarkCategorized, callback);
                    }));
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        final View contentView2 = LayoutInflater.from(context).inflate(R.layout.bottom_app_monitor_individual_select_app, null, false);
        final RecyclerView recyclerView = (RecyclerView) contentView2.findViewById(R.id.all_app_list);
        // Grid of five columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        final List<ApplicationInfoWrap> selected;
        // Preselected packages missing from the map get a placeholder wrap holding only the
        // package name. The placeholder is added to the map, allApps and openableApps so it can be
        // shown and deselected, and it stays until the next reload. It is appended unsorted at the
        // end of both lists.
        if (initialPkgs == null) {
            selected = new ArrayList<>();
        } else {
            selected = new ArrayList<>(initialPkgs.size());
            for (String excludePkg : initialPkgs) {
                ApplicationInfoWrap applicationInfoWrap = appWrapMap.get(excludePkg);
                if (applicationInfoWrap != null)
                    selected.add(applicationInfoWrap);
                else {
                    applicationInfoWrap = new ApplicationInfoWrap();
                    ApplicationInfo applicationInfo = new ApplicationInfo();
                    applicationInfo.packageName = excludePkg;
                    applicationInfoWrap.appInfo = applicationInfo;
                    selected.add(applicationInfoWrap);

                    {
                        appWrapMap.put(excludePkg, applicationInfoWrap);
                        allApps.add(applicationInfoWrap);
                        openableApps.add(applicationInfoWrap);
                    }

                }
            }
        }
        final List<ApplicationInfoWrap> categorized;
        if (categorizedPackages == null) {
            categorized = new ArrayList<>();
        } else {
            // Unlike preselected packages, categorized packages that are unknown to the map are
            // dropped silently.
            categorized = new ArrayList<>(categorizedPackages.size());
            for (String excludePkg : categorizedPackages) {
                ApplicationInfoWrap applicationInfoWrap = appWrapMap.get(excludePkg);
                if (applicationInfoWrap != null)
                    categorized.add(applicationInfoWrap);
            }
        }

        final FastSettingAppListAdapter adapter = new FastSettingAppListAdapter(context);
        adapter.setItems(displayedApps);

        final View settingView = contentView2.findViewById(R.id.select_app_setting);
        final View menuView = contentView2.findViewById(R.id.select_app_menu);
        final TextView title = (TextView) contentView2.findViewById(R.id.select_app_title);
        // The multi dialog shows the settings button and hides the menu text; the single dialog
        // does the reverse.
        menuView.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
        final View searchButton = contentView2.findViewById(R.id.search_app);
        final View closeButton = contentView2.findViewById(R.id.search_app_close);
        final SearchView searchView = (SearchView) contentView2.findViewById(R.id.search_view);
        //基础控件设定
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Reads the SearchView's current query rather than the callback argument; both
                // hold the new text.
                applyFilter(searchView.getQuery().toString(), adapter);
                return true;
            }
        });
        // Reaches into the SearchView's own layout by its ids to recolor the text field and tint
        // the two icons.
        final SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(cn.leancloud.R.id.search_src_text);
        searchEdit.setTextColor(activity.getResources().getColor(R.color.primary_text));
        searchView.setQueryHint("Search");
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                applyFilter("", adapter);
                return true;
            }
        });
        ImageView closeBtn = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_mag_icon);
        BaseActivity.tintIcon(activity, closeBtn.getDrawable());
        ImageView searchBtn = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_close_btn);
        BaseActivity.tintIcon(activity, searchBtn.getDrawable());

        //搜索事件设定
        View.OnClickListener searchApp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseApps = (displayedApps == allApps) ? allApps : openableApps;
                searchEdit.setText("");
                applyFilter("", adapter);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView2.getParent());
                recyclerView.setMinimumHeight(DensityUtil.getScreenHeight(activity));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                searchView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                DelayedRunner.postDelayed(() -> {
                    searchEdit.requestFocus();
                    DensityUtil.showKeyboard(searchEdit);
                }, 600);
            }
        };
        searchButton.setOnClickListener(searchApp);
        // Leaving search restores baseApps and drops the forced minimum height so the sheet can
        // shrink again.
        closeButton.setOnClickListener(v -> {
            applyFilter("", adapter);
            recyclerView.setMinimumHeight(0);
            searchView.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            DensityUtil.hideKeyboard(searchEdit);
        });
        // The checkbox state follows which list is active when the dialog opens; baseApps starts
        // as that same list.
        showUnlaunchable = (displayedApps == allApps);
        baseApps = displayedApps;
        settingView.setOnClickListener(v -> {
            final CharSequence[] items;
            // The mark option appears only when allowMarkCategorized is true, so index 1 exists
            // only then.
            if (allowMarkCategorized) {
                items = new CharSequence[]{"显示无法启动的APP", "标记已分类的APP"};
            } else {
                items = new CharSequence[]{"显示无法启动的APP"};
            }
            DialogUtil.showMultiChoiceDialog(activity, new DialogUtil.MultiChoiceCallback() {
                @Override
                public String getPositiveText() {
                    return activity.getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return activity.getString(R.string.cancel);
                }

                @Override
                public int[] getSelectedIndices() {
                    // Builds the pre-checked indices from the two flags. Example: showing all apps
                    // without marking gives [0].
                    List<Integer> result = new ArrayList<>();
                    if (showUnlaunchable)
                        result.add(0);
                    if (SelectAppHelper.this.markCategorized)
                        result.add(1);
                    int[] imp = new int[result.size()];
                    for (int i = 0; i < result.size(); i++) {
                        imp[i] = result.get(i);
                    }
                    return imp;
                }

                @Override
                public boolean validateSelection(int[] selected) {
                    // Both flags are cleared and then set from the checked indices. Example: [0,
                    // 1] shows all apps and turns marking on, while [] returns to openable apps
                    // with marking off.
                    SelectAppHelper.this.markCategorized = false;
                    showUnlaunchable = false;
                    for (int i = 0; i < selected.length; i++) {
                        switch (selected[i]) {
                            case 0:
                                showUnlaunchable = true;
                                break;
                            case 1:
                                SelectAppHelper.this.markCategorized = true;
                                break;
                        }
                    }
                    // Switching lists also resets baseApps and redraws the full list, so any
                    // active search text no longer filters the grid.
                    if (showUnlaunchable) {
                        SelectAppHelper.this.displayedApps = allApps;
                        PunishWhiteListActivity.showVivoTutorial(activity, true);
                    } else
                        SelectAppHelper.this.displayedApps = SelectAppHelper.this.openableApps;
                    baseApps = SelectAppHelper.this.displayedApps;
                    adapter.setItems(SelectAppHelper.this.displayedApps);
                    adapter.notifyDataSetChanged();
                    // Returning true accepts the choice and lets the dialog close.
                    return true;
                }

                @Override
                public CharSequence[] getItems() {
                    return items;
                }

                @Override
                public String getTitle() {
                    return "应用列表设置";
                }

                @Override
                public void onItemChecked(int i, boolean checked) {

                }
            });
        });

        adapter.setListener(new FastSettingAppListAdapter.OnAppActionListener() {
            // Blocking applies when marking is not offered at all, or when it is offered and
            // switched on. With the option offered but off, categorized apps can be selected like
            // any other app.
            public final boolean canToggle() {
                return !allowMarkCategorized || SelectAppHelper.this.markCategorized;
            }

            @Override
            public void onItemClick(int position, ApplicationInfoWrap app) {
                boolean canToggle = canToggle();
                // Taps on blocked apps only show a toast, naming the holding category when
                // excludedProvider returns a name and adding a hint about the mark option when it
                // exists.
                if (categorized.contains(app) && canToggle) {
                    String name = excludedProvider.call(app);
                    String extra = allowMarkCategorized ? "\n或关闭【标记已分类的APP】" : "";
                    if (TextUtils.isEmpty(name))
                        ToastUtil2.show("请先在原有分类中取消选中再切换分类" + extra);
                    else
                        ToastUtil2.show("请先在【" + name + "】中取消选中再切换分类" + extra);

                    return;
                }
                // Tapping toggles membership in the selection, then the whole grid is redrawn to
                // update highlights.
                if (selected.contains(app)) {
                    selected.remove(app);
                } else {
                    selected.add(app);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean isSelected(int position, ApplicationInfoWrap appInfo) {
                return selected.contains(appInfo);
            }

            @Override
            public boolean isExcluded(int position, ApplicationInfoWrap appInfo) {
                // Excluded styling follows the same rule as the tap check, so what looks blocked
                // is blocked.
                return canToggle() && categorized.contains(appInfo);
            }

            @Override
            public String getExcludeMessage(int position, ApplicationInfoWrap appInfo) {
                // A null excludedProvider yields no message here.
                return canToggle() && excludedProvider != null ? excludedProvider.call(appInfo) : null;
            }
        });
        recyclerView.setAdapter(adapter);

        final View ok = contentView2.findViewById(R.id.save_edit);
        // Orders the selection by each entry's position in allApps before the callback. Example:
        // allApps [A, B, C] and selected [C, A] give [A, C]. An entry not in allApps has index -1
        // and sorts first.
        ok.setOnClickListener(view -> {
            dialogShowing = false;
            dialog.dismiss();
            Collections.sort(selected, new Comparator<ApplicationInfoWrap>() {
                @Override
                public int compare(ApplicationInfoWrap ai1, ApplicationInfoWrap ai2) {
                    return allApps.indexOf(ai1) - allApps.indexOf(ai2);
                }
            });
            callback.call(selected);
        });

        dialog.setContentView(contentView2);
        // The content view has a parent only after setContentView, so the behavior must be looked
        // up after that call. This sheet opens fully expanded.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView2.getParent());
        dialog.setOnShowListener(dialogInterface -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED));

        // Any way of closing, including back or swipe, clears the showing flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });
        dialog.show();
        // Set after show(); the save and item handlers clear it again before dismissing.
        dialogShowing = true;
    }

    /**
     * Single pick: the callback gets the tapped app's ApplicationInfo, and closing without a tap
     * calls nothing.
     */
    public void showSingleDialog(BaseActivity activity, final Callback2<ApplicationInfo> callback) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        if (displayedApps == null) {
            loadingDialog.setMessage("应用列表加载中~");
            refreshSubject.filter(s -> !TextUtils.isEmpty(s)).take(1)
                    .subscribe(RxUtils.createOnNext(s -> {
                        loadingDialog.dismiss();
                        showSingleDialog(activity, callback);
                    }));
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        final View contentView2 = LayoutInflater.from(context).inflate(R.layout.bottom_app_monitor_individual_select_app, null, false);
        final RecyclerView recyclerView = (RecyclerView) contentView2.findViewById(R.id.all_app_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        final FastSettingAppListAdapter adapter = new FastSettingAppListAdapter(context);
        adapter.setItems(displayedApps);
        final TextView menuView = (TextView) contentView2.findViewById(R.id.select_app_menu);
        final View settingView = contentView2.findViewById(R.id.select_app_setting);
        final TextView title = (TextView) contentView2.findViewById(R.id.select_app_title);
        settingView.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        final View searchButton = contentView2.findViewById(R.id.search_app);
        final View closeButton = contentView2.findViewById(R.id.search_app_close);
        final SearchView searchView = (SearchView) contentView2.findViewById(R.id.search_view);
        //基础控件设定
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                applyFilter(searchView.getQuery().toString(), adapter);
                return true;
            }
        });
        final SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(cn.leancloud.R.id.search_src_text);
        searchEdit.setTextColor(activity.getResources().getColor(R.color.primary_text));
        searchView.setQueryHint("Search");
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                applyFilter("", adapter);
                return true;
            }
        });
        ImageView closeBtn = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_mag_icon);
        BaseActivity.tintIcon(activity, closeBtn.getDrawable());
        ImageView searchBtn = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_close_btn);
        BaseActivity.tintIcon(activity, searchBtn.getDrawable());

        //搜索事件设定
        View.OnClickListener searchApp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseApps = (displayedApps == allApps) ? allApps : openableApps;
                searchEdit.setText("");
                applyFilter("", adapter);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView2.getParent());
                recyclerView.setMinimumHeight(DensityUtil.getScreenHeight(activity));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                searchView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                DelayedRunner.postDelayed(() -> {
                    searchEdit.requestFocus();
                    DensityUtil.showKeyboard(searchEdit);
                }, 600);
            }
        };
        searchButton.setOnClickListener(searchApp);
        closeButton.setOnClickListener(v -> {
            applyFilter("", adapter);
            recyclerView.setMinimumHeight(0);
            searchView.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            DensityUtil.hideKeyboard(searchEdit);
        });
        // The menu label states which list is active when the dialog opens.
        if (displayedApps == allApps)
            menuView.setText(R.string.show_all_apps);
        else
            menuView.setText(R.string.show_can_open_apps);
        baseApps = displayedApps;
        menuView.setOnClickListener(v -> {
            // Checking baseApps as well catches the case where displayedApps is a filtered copy of
            // allApps. Example: searching inside all apps, then tapping the menu, switches to
            // openable apps.
            if (displayedApps == allApps || baseApps == allApps) {
                displayedApps = openableApps;
                menuView.setText(R.string.show_can_open_apps);
            } else {
                displayedApps = allApps;
                menuView.setText(R.string.show_all_apps);
                PunishWhiteListActivity.showVivoTutorial(activity, true);
            }
            baseApps = displayedApps;
            adapter.setItems(displayedApps);
            adapter.notifyDataSetChanged();
        });

        adapter.setListener(new FastSettingAppListAdapter.OnAppActionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfoWrap app) {
                // Clearing the filter first resets displayedApps to baseApps, so the next dialog
                // does not open on search results.
                applyFilter("", adapter);
                dialogShowing = false;
                dialog.dismiss();
                callback.call(app.appInfo);
            }

            @Override
            public void onItemLongClick(View view, int position, ApplicationInfoWrap app) {
                String name = app.appInfo.packageName;
                // Long press does something only for entries whose package name is a category
                // name, and shows that category's bubble anchored at the pressed cell.
                if (!AppCategoryHelper.isCategoryName(name))
                    return;
                AppCategoryHelper.showCategoryBubble(context, name, view, null);
            }

            @Override
            public boolean isSelected(int position, ApplicationInfoWrap appInfo) {
                // Nothing is ever highlighted, since a tap picks an app and closes the dialog at
                // once.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        final View ok = contentView2.findViewById(R.id.save_edit);
        // The save button here only closes the sheet; the callback is not called.
        ok.setOnClickListener(view -> {
            dialogShowing = false;
            dialog.dismiss();
        });

        dialog.setContentView(contentView2);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView2.getParent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });
        // This sheet opens half expanded, unlike the multi dialog which opens fully expanded.
        dialog.setOnShowListener(dialogInterface -> behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED));
        dialog.show();
        dialogShowing = true;
    }
}
