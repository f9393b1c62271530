/*
 * Lists installed apps together with the rule groups of type T that contain each of them, and lets
 * the user look at those groups or change several groups for one app at once. onStart binds the
 * views once and calls reloadAppsInBackground. That runs the subclass's loadItems and then
 * loadAppData on a worker thread, and afterwards posts back to the UI thread to build the list
 * adapter. loadAppData fills allApps, openableApps and appToItems, and filterApps narrows
 * displayedApps to match a search query. Tapping an app opens a GroupSetBuilder dialog in one of
 * two modes: a browse mode that shows the groups containing the app, or a select mode that
 * collects chosen groups and passes them to saveItemSettings. Subclasses supply the group data and
 * do the saving through the abstract methods.
 */
package com.pl.getaway.component.Activity.listgroup;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.Dialog;

import app.shared.ComparableWhiteList;
import app.shared.ContextHelper;
import app.shared.CollectionUtil;
import app.shared.PinyinConverter;
import app.shared.PrefUtil;
import app.shared.PunishState;
import app.shared.ForegroundAppWatcher;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import com.pl.getaway.component.Activity.listgroup.item.GroupEmptyItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWithDetailItem;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import app.shared.ListItem;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import app.shared.Callback;
import app.shared.GetAwayRequest;
import android.widget.CompoundButton;

/**
 * 为组添加应用，可以选择全部显示和只显示可打开的app
 */
public abstract class SelectAppToSetBaseActivity<T extends ComparableWhiteList> extends BaseActivity {
    /**
     * Label spliced into dialog titles, messages and hints below and passed to the list adapter;
     * it is public, so a subclass can replace it.
     */
    public String groupName = "屏保白名单";
    public Toolbar toolbar;
    public ContentLoadingProgressBar loadingBar;
    public RecyclerView appListView;
    public TextView selectCountText;
    /**
     * Stays null until setupAdapter first runs; filterApps checks this before pushing results into
     * it.
     */
    public AppToSetListAdapter appListAdapter;
    /**
     * Created in initViews on the main thread, so runnables posted from the loading thread run
     * where views may be touched.
     */
    public Handler uiHandler;

    // 数据
    public List<AppListAdapter.AppItem> allApps;
    /**
     * Stays null until the first load finishes; the menu toggle and filterApps treat null as "not
     * loaded yet".
     */
    public List<AppListAdapter.AppItem> openableApps; //可以打开的app
    /**
     * What the adapter shows: either openableApps itself or a filtered copy of it. Click positions
     * from the adapter index into this list.
     */
    public List<AppListAdapter.AppItem> displayedApps;
    /**
     * Keyed by the AppItem objects created in loadAppData. Only apps that were also added to
     * openableApps get an entry, so lookups for other apps return null.
     */
    public HashMap<AppListAdapter.AppItem, List<T>> appToItems;
    /**
     * Only read here, by select-mode dialogs and the select-all box, and buildItems sorts it in
     * place.
     */
    public List<T> allItems;

    /**
     * Passed to AppCategoryHelper.getCategoryApps; the entries that come back are placed at the
     * head of both app lists.
     */
    public abstract String getGroupKey();
    /**
     * Called on the background thread just before loadAppData, so it must not touch views.
     */
    public abstract void loadItems();
    /**
     * Appends to out the groups that contain appInfo. The size of out becomes the app's group
     * count, which drives both the click behaviour and the sort order.
     */
    public abstract void fillItemsForApp(ApplicationInfo appInfo, List<T> out);
    /**
     * Supplies the task handlers listed in the usage dialog opened from a group row in browse
     * mode.
     */
    public abstract List<BaseSituationHandler> getUsageSituations(T item);
    /**
     * Run by the usage dialog's second action, after which the group dialog is dismissed.
     */
    public abstract void deleteItem(T item);
    /**
     * Text appended to the confirmation message in showModifyDialog.
     */
    public abstract String getSettingSummary(ApplicationInfoWrap applicationInfoWrap);
    /**
     * Receives the groups picked in select mode and a setting that carries at least the app's
     * package name.
     */
    public abstract void saveItemSettings(List<T> items, ApplicationInfoWrap applicationInfoWrap, MonitorBlackListSaver.AdvancedBlackSetting setting);

    /**
     * Search intents delivered through onNewIntent end up here; intents with any other action are
     * ignored.
     */
    public void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            filterApps(intent.getStringExtra(SearchManager.QUERY));
        }
    }


    /**
     * Must run on the UI thread after loadAppData has finished, because updateCountText
     * dereferences openableApps.
     */
    public void setupAdapter() {
        updateCountText();

        // A new adapter is built on every reload and replaces the previous one on the
        // RecyclerView.
        appListAdapter = new AppToSetListAdapter(this, groupName);
        appListAdapter.setItems(displayedApps);
        appListAdapter.setListener(new AppToSetListAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // position indexes displayedApps, which has to be the same list the adapter was
                // given.
                AppListAdapter.AppItem clickApp = displayedApps.get(position);
                // 弹出DialogFragment，显示列表
                if (countGroupsOf(clickApp) > 0) {
                    showSetDialog(clickApp, false);
                } else {
                    DialogUtil.DefaultDialogCallback dialogCallback = new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getMessage() {
                            return "【" + AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, clickApp.appInfo.packageName) + "】目前不属于任何" + groupName + "组合";
                        }

                        @Override
                        public String getNeutralText() {
                            return "一键修改";
                        }

                        @Override
                        public void onNeutralClick() {
                            // Edits are blocked while a punishment is running; the same check
                            // guards the dialog's neutral button.
                            if (PunishState.isPunishing()) {
                                ToastUtil2.showToast(R.string.detail_set_set_in_punish);
                                return;
                            }
                            // If DelayTaskUtil.canRunTask refuses, nothing opens.
                            if (!DelayTaskUtil.canRunTask(toolbar)) {
                                return;
                            }
                            // Passing true opens the dialog in select mode, which lists all groups
                            // rather than only the groups holding this app.
                            showSetDialog(clickApp, true);
                        }

                        @Override
                        public String getPositiveText() {
                            return getString(R.string.confirm_known);
                        }
                    };
                    DialogUtil.showCallbackDialogForActivity(SelectAppToSetBaseActivity.this, dialogCallback);
                }
            }

            @Override
            public int countGroupsOf(AppListAdapter.AppItem app) {
                // Before the first load finishes there is no map, so every app counts as being in
                // zero groups.
                if (appToItems == null) {
                    return 0;
                }
                // Apps without a map entry (those not admitted as openable) yield null here; the
                // count relies on CollectionUtil.size to handle that case.
                return CollectionUtil.size(appToItems.get(app));
            }
        });
        appListView.setAdapter(appListAdapter);
    }

    /**
     * Both static helpers route a getSystemService lookup through SystemServiceHooker with this
     * activity as the context; they differ only in which hook method they call.
     */
    public static Object findService(SelectAppToSetBaseActivity activity, String name) {
        return SystemServiceHooker.hookActivityGetSystemService(activity, name);
    }

    public static Object findServiceOrNull(SelectAppToSetBaseActivity activity, String name) {
        return SystemServiceHooker.hookContextWrapperGetSystemService(activity, name);
    }

    /**
     * Called from onStart only while no app data is loaded, and must run before
     * reloadAppsInBackground, which uses loadingBar.
     */
    public void initViews() {
        loadingBar = findViewById(R.id.loading);
        appListView = findViewById(R.id.app_list);
        selectCountText = findViewById(R.id.toselectApp_tv);

        appListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        appListView.addItemDecoration(dividerItemDecoration);

        // A Handler built with no arguments binds to the current thread's looper, which here is
        // the main thread.
        uiHandler = new Handler();
    }

    /**
     * Each call starts its own thread and does not cancel earlier ones; each thread ends by
     * posting a fresh setupAdapter.
     */
    public void reloadAppsInBackground() {
        loadingBar.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadItems runs first, so the group data it loads is in place when loadAppData
                // calls fillItemsForApp for each app.
                loadItems();
                loadAppData();
                // The progress bar, adapter and visibility changes are applied only back on the UI
                // thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.hide();
                        setupAdapter();
                        selectCountText.setVisibility(View.VISIBLE);
                        appListView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds everything in local lists and a local map, and publishes them to the fields only at
     * the end.
     */
    public void loadAppData() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> allAppsList = AppListHelper.queryInstalledApps(true);
        AppListHelper.preloadAppNamesAndIconsAsync(allAppsList);
        List<AppListAdapter.AppItem> allApps = new ArrayList<>();
        List<AppListAdapter.AppItem> openableApps = new ArrayList<>();
        // 常规使用这个界面，只显示可打开app列表
        Set<String> appCategorySet = new HashSet<>();
        final HashMap<AppListAdapter.AppItem, List<T>> appToItems = new HashMap<>();
        // 根据开关，有选择性的加载app
        boolean isShowAllApps = PrefUtil.getBoolean("select_app_to_show_all_apps", false);
        // 选择性显示所有APP，则加载所有app
        if (isShowAllApps) {
            for (ApplicationInfo item : allAppsList) {
                appCategorySet.add(item.packageName);
            }
        } else {
            // If the launcher query throws, this list stays empty, so only the category entries
            // become openable.
            List<ResolveInfo> resolveInfoList = new ArrayList<>();
            try {
                resolveInfoList = AppListHelper.queryLauncherActivities();
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtil2.showErrorToast("获取APP列表失败了，请查看权限设置");
            }
            for (ResolveInfo pinfo : resolveInfoList) {
                appCategorySet.add(pinfo.activityInfo.packageName);
            }
        }

        // Category entries are added to both lists without any filter and each gets its group
        // list, so they are present in every mode.
        for(ApplicationInfo appInfo: AppCategoryHelper.getCategoryApps(getGroupKey())){
            AppListAdapter.AppItem item = new AppListAdapter.AppItem();
            item.appInfo = appInfo;
            allApps.add(item);
            openableApps.add(item);
            ArrayList<T> sList = new ArrayList<>();
            fillItemsForApp(appInfo, sList);
            appToItems.put(item, sList);
        }

        // Every installed app goes into allApps. Only those whose package is in appCategorySet
        // also become openable and get a group list.
        for (ApplicationInfo appInfo : allAppsList) {
            AppListAdapter.AppItem item = new AppListAdapter.AppItem();
            item.appInfo = appInfo;
            allApps.add(item);
            // Skipped apps get no appToItems entry, so they show a group count of zero.
            if (!appCategorySet.contains(appInfo.packageName)) {
                continue;
            }
            openableApps.add(item);
            ArrayList<T> sList = new ArrayList<>();
            fillItemsForApp(appInfo, sList);
            appToItems.put(item, sList);
        }
        // An exception from the comparator is only logged, and openableApps keeps whatever order
        // the sort had reached.
        try {
            // Score = -countDiff*1,000,000 + categoryBias + name comparison, so more groups wins
            // first, then category entries, then the pinyin label. For example, o1 in 2 groups
            // against o2 in 0 gives -2,000,000 and o1 comes first, whatever the ±100,000 category
            // bias says.
            Collections.sort(openableApps, new Comparator<AppListAdapter.AppItem>() {
                @Override
                public int compare(AppListAdapter.AppItem o1, AppListAdapter.AppItem o2) {
                    // i > 0 means o1 is in more groups; it is negated below so that apps with more
                    // groups sort earlier.
                    int i = CollectionUtil.size(appToItems.get(o1)) - CollectionUtil.size(appToItems.get(o2));
                    // 分类APP优先展示在前面
                    boolean isOneCategoryApp = AppCategoryHelper.isCategoryName(o1.appInfo.packageName);
                    boolean isTwoCategoryApp = AppCategoryHelper.isCategoryName(o2.appInfo.packageName);
                    int j = 0;
                    // Only applies when exactly one side is a category entry; when both or neither
                    // are, j stays 0 and the name decides.
                    if (isOneCategoryApp && !isTwoCategoryApp) {
                        j = -100 * 1000;
                    } else if (!isOneCategoryApp && isTwoCategoryApp) {
                        j = 100 * 1000;
                    }
                    // 合并名称排序
                    String pinyin1 = PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, o1.appInfo.packageName));
                    String pinyin2 = PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, o2.appInfo.packageName));
                    // 中文排序
                    return -i * 1000 * 1000 + j + pinyin1.compareToIgnoreCase(pinyin2);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.allApps = allApps;
        this.openableApps = openableApps;
        // The unfiltered list is shown after each reload, so search text typed earlier is not
        // applied again until the query changes.
        this.displayedApps = openableApps;
        this.appToItems = appToItems;
    }

    /**
     * Does nothing until the first load has set openableApps.
     */
    public void filterApps(String query) {
        if (openableApps == null) {
            return;
        }

        // With the show-all flag on, the search covers allApps; otherwise it covers openableApps.
        List<AppListAdapter.AppItem> sourceApps = PrefUtil.getBoolean("select_app_to_show_all_apps", false) ? allApps : openableApps;
        // TextUtils.isEmpty is also true for null, so a cleared or missing query shows the source
        // list itself, not a copy.
        if (TextUtils.isEmpty(query)) {
            displayedApps = sourceApps;
        } else {
            PackageManager pm = getPackageManager();
            displayedApps = new ArrayList<>();
            for (AppListAdapter.AppItem app : sourceApps) {
                // Case-insensitive substring test on the PackageManager label: the query "ma"
                // matches "Camera". The pinyin form is not searched.
                String appName = app.appInfo.loadLabel(pm).toString();
                if (appName.toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(app);
                }
            }
        }

        // Before the adapter exists, only displayedApps is updated.
        if (appListAdapter != null) {
            appListAdapter.setItems(displayedApps);
            appListAdapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    public void updateCountText() {
        // The number is openableApps.size(), so it does not change with the search filter.
        selectCountText.setText(getString(R.string.select_list) + "（" + "共" + openableApps.size() + "个APP）");
    }

    /**
     * Browse mode (selectMode false) shows this app's groups with an acknowledge button and a
     * one-click modify neutral button. Select mode shows all groups with next and cancel.
     */
    public void showSetDialog(AppListAdapter.AppItem clickApp, boolean selectMode) {
        // Only the dialog settings are set here; the group rows are filled in
        // GroupSetBuilder.onBuildDone.
        Dialog.Builder builder = new GroupSetBuilder(this, R.style.SimpleDialogLight, selectMode, clickApp);
        String positive = "";
        String nagtive = "";
        String neutral = "";
        String title;
        if (selectMode) {
            title = "选择要修改的" + groupName;
            positive = getString(R.string.confirm_next);
            nagtive = getString(R.string.cancel);
            neutral = "";
        } else {
            title = "【" + AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, clickApp.appInfo.packageName) + "】所属" + groupName + "组合";
            positive = getString(R.string.confirm_known);
            nagtive = "";
            neutral = "一键修改";
        }
        builder.title(title)
                .contentView(R.layout.dialog_app_belonging_white_list)
                .positiveAction(positive)
                .negativeAction(nagtive)
                .neutralAction(neutral);
        DialogUtil.showBuilderDialog(SelectAppToSetBaseActivity.this, builder);
    }

    /**
     * Asks for confirmation, then removes the app from the selected groups and reloads so the
     * counts and order are updated.
     */
    public void showDeleteDialog(List<T> selectedItems, ApplicationInfoWrap applicationInfoWrap) {
        DialogUtil.DefaultDialogCallback dialogCallback = new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "从" + groupName + "组合中删除APP？";
            }

            @Override
            public String getMessage() {
                return "确认从这" + selectedItems.size() + "个" + groupName + "组合中删除【" + AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, applicationInfoWrap.appInfo.packageName) + "】吗？";
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                removeItemsFromGroup(selectedItems, applicationInfoWrap);
                reloadAppsInBackground();
            }
        };
        DialogUtil.showCallbackDialogForActivity(SelectAppToSetBaseActivity.this, dialogCallback);
    }

    public abstract void removeItemsFromGroup(List<T> selectedItems, ApplicationInfoWrap applicationInfoWrap);

    /**
     * Only the layout and toolbar are set up here; the list views are bound later, in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        StatusBarUtil.setStatusBarColor(this, decorView, true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_usage_white_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_select_app_to_show);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu, search box and show-all toggle are built only on API 11 or later; the toolbar
        // is tinted in every case.
        if (Build.VERSION.SDK_INT >= 11) {
            getMenuInflater().inflate(R.menu.select_app_to_show_activity_menu, menu);
            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) SystemServiceHooker.hookActivityGetSystemService(this, Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            final SearchView searchView = (SearchView) searchItem.getActionView();
            // The search field's id comes from another library's generated resource class.
            TextView textView = (TextView) searchView.findViewById(cn.leancloud.R.id.search_src_text);
            //设置输入框文字颜色
            textView.setTextColor(getResources().getColor(R.color.primary_text));
            //设置提示文字
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            // Registers this activity's searchable configuration, so a submitted query comes back
            // as an ACTION_SEARCH intent that handleIntent processes.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets SearchView do its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters again on every text change, so results update as the user types.
                    filterApps(searchView.getQuery().toString());
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Clearing the filter on close restores the full source list; returning false
                    // keeps the default close behaviour.
                    filterApps("");
                    return false;
                }
            });

            MenuItem showAll = menu.findItem(R.id.show_all_apps);
            // The item's title names the other mode, the one the user would switch to.
            showAll.setTitle(PrefUtil.getBoolean("select_app_to_show_all_apps", false) ? R.string.show_can_open_apps : R.string.show_all_apps);
            showAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Toggling before the first load completes is refused, because the reload
                    // would race the load already running.
                    if (openableApps == null) {
                        //未加载完成不能点击查询
                        ToastUtil.showSnackbar(toolbar, R.string.wait_until_loaded);
                        return true;
                    }
                    // isShowAll is the value before the click; the stored flag is flipped and a
                    // reload follows, because loadAppData reads the flag to decide which apps are
                    // openable.
                    boolean isShowAll = PrefUtil.getBoolean("select_app_to_show_all_apps", false);
                    showAll.setTitle(isShowAll ? R.string.show_can_open_apps : R.string.show_all_apps);
                    invalidateOptionsMenu();
                    // 保存设置
                    PrefUtil.putBoolean("select_app_to_show_all_apps", !isShowAll);
                    reloadAppsInBackground();
                    ToastUtil.showInfo(toolbar, "正在加载~");
                    // Passes the new flag value to a tutorial helper from PunishWhiteListActivity.
                    PunishWhiteListActivity.showVivoTutorial(SelectAppToSetBaseActivity.this, !isShowAll);
                    return true;
                }
            });
            // modify search plate color.
            {

                // The magnifier icon and, in the next block, the close button are tinted to match
                // the toolbar.
                ImageView searchViewButton = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_mag_icon);
                Drawable drawable=searchViewButton.getDrawable();
                tintIcon(this, drawable);
            }
            {

                ImageView searchViewButton = (ImageView) searchView.findViewById(cn.leancloud.R.id.search_close_btn);
                Drawable drawable=searchViewButton.getDrawable();
                tintIcon(this, drawable);
            }
        }

        tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public void onDestroy() {
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        ForegroundAppWatcher rt = ForegroundAppWatcher.getInstance();
        boolean noAccessibility = !MonitorTaskService.isAccessibilitySettingsOn(this);
        boolean noAppListPermission = DeviceUtil.needInstalledAppsPermission();
        // && binds tighter than ||, so the dialog shows when the app-list permission is missing,
        // or when usage stats are empty and accessibility is off. The message names the app-list
        // permission first.
        if (noAppListPermission || rt.isUsageStatsEmpty() && noAccessibility) {
            ContextHelper.showPermissionDialog(this, true, noAppListPermission ? "缺少读取应用列表权限，无法获取完整应用列表" : "缺少使用量权限，无法检测正在使用的应用")
                    .subscribe(RxUtils.createLoggingObserver());
        }
        // Views are bound only while no apps are loaded, that is on the first start or after a
        // load that produced no openable apps.
        if (openableApps == null || openableApps.size() == 0) {
            initViews();
        }
        reloadAppsInBackground();
    }

    /**
     * Shows the proposed settings from getSettingSummary and, on confirm, applies them to the
     * selected groups and reloads.
     */
    public void showModifyDialog(List<T> selectedItems, ApplicationInfoWrap applicationInfoWrap) {
        DialogUtil.DefaultDialogCallback dialogCallback = new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "修改" + groupName + "组合中的设置？";
            }

            @Override
            public String getMessage() {
                String message = "确认将这" + selectedItems.size() + "个" + groupName + "组合中的【" + AppListHelper.getAppLabel(SelectAppToSetBaseActivity.this, applicationInfoWrap.appInfo.packageName) + "】修改成以下设置吗？\n";
                message += getSettingSummary(applicationInfoWrap);
                return message;
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                applyItemSettings(selectedItems, applicationInfoWrap);
                reloadAppsInBackground();
            }
        };
        DialogUtil.showCallbackDialogForActivity(SelectAppToSetBaseActivity.this, dialogCallback);
    }

    public abstract void applyItemSettings(List<T> selectedItems, ApplicationInfoWrap applicationInfoWrap);

    /**
     * Builds and drives the group dialog for one app. onBuildDone creates the adapter and calls
     * buildItems, which sorts the source groups and turns them into rows with a basic section and
     * a member section. In select mode the rows and the select-all box edit selectedItems, and
     * each change rebuilds the rows; the positive button then hands the selection to the
     * activity's saveItemSettings. In browse mode, tapping a row opens a usage dialog instead.
     */
    static class GroupSetBuilder extends SimpleDialog.Builder {
        /**
         * While false, the select-all listener's unchecked branch does nothing. GroupItemListener
         * lowers it around setChecked(false) so that deselecting one row only unticks the box
         * instead of clearing every row.
         */
        public boolean selectAllFlag = true;
        /**
         * Groups ticked in select mode; createItem also reads it to show each row's selected
         * state.
         */
        public List<ComparableWhiteList> selectedItems = new ArrayList<>();
        public Dialog dialog;
        public SwipeMenuRecyclerView groupRecyclerView;
        public BaseListGroupAdapter groupAdapter;
        public CheckBox selectAllBox;
        public List<ListItem> groupItems;
        /**
         * Created during field initialisation with this builder as its parent, so rows built later
         * all share one listener.
         */
        public GroupNormalWithDetailItem.ItemActionListener itemListener = new GroupSetBuilder.GroupItemListener(this);
        public final SelectAppToSetBaseActivity owner;
        public final boolean selectMode;
        public final AppListAdapter.AppItem appItem;

        public GroupSetBuilder(SelectAppToSetBaseActivity activity, int id, boolean selectMode, AppListAdapter.AppItem appItem) {
            super(id);
            this.owner = activity;
            this.selectMode = selectMode;
            this.appItem = appItem;
        }

        /**
         * These static accessors give the nested listener classes access to the builder's state.
         */
        public static Dialog getDialog(GroupSetBuilder builder) {
            return builder.dialog;
        }

        public static List<ComparableWhiteList> getSelectedItems(GroupSetBuilder builder) {
            return builder.selectedItems;
        }

        public static void refreshItems(GroupSetBuilder builder) {
            builder.buildItems();
        }

        public static BaseListGroupAdapter getGroupAdapter(GroupSetBuilder builder) {
            return builder.groupAdapter;
        }

        /**
         * Looks up the app's setting inside one group: first an advanced setting whose package
         * name matches, otherwise, if the group's plain package list contains the app, a new
         * setting marked as whitelisted; if neither matches it passes null.
         */
        @NonNull
        public GroupNormalWithDetailItem createItem(ComparableWhiteList punishWhiteList) {
            List<MonitorBlackListSaver.AdvancedBlackSetting> settingList = punishWhiteList.convertToAdvancedSetting();
            MonitorBlackListSaver.AdvancedBlackSetting setting = null;
            if (!CollectionUtil.isEmpty(settingList)) {
                for (MonitorBlackListSaver.AdvancedBlackSetting s : settingList) {
                    if (s != null && TextUtils.equals(s.packageName, appItem.appInfo.packageName)) {
                        setting = s;
                        break;
                    }
                }
            }
            List<String> pnames = punishWhiteList.convertToList();
            if (setting == null && !CollectionUtil.isEmpty(pnames)) {
                for (String pn : pnames) {
                    if (TextUtils.equals(pn, appItem.appInfo.packageName)) {
                        setting = new MonitorBlackListSaver.AdvancedBlackSetting();
                        setting.packageName = pn;
                        setting.whiteList = true;
                        break;
                    }
                }
            }
            return new GroupNormalWithDetailItem<>(owner, punishWhiteList, appItem.appInfo, setting, !selectMode, true, selectedItems.contains(punishWhiteList), itemListener);
        }

        /**
         * Rebuilds all rows from scratch and sorts the source list in place, which is
         * owner.allItems in select mode and this app's group list otherwise. It is called again
         * after every selection change.
         */
        public final void buildItems() {
            String ruleTypeName = owner.groupName;
            groupItems = new ArrayList<>();
            List<ComparableWhiteList> punishWhiteLists = selectMode ? owner.allItems : (List<ComparableWhiteList>) owner.appToItems.get(appItem);
            // Named groups are ordered by pinyin, and named groups come before unnamed ones. Named
            // "ab" against an empty name gives -"ab".compareTo("") = -2, so the named one comes
            // first; two unnamed groups compare equal.
            Collections.sort(punishWhiteLists, new Comparator<ComparableWhiteList>() {
                @Override
                public int compare(ComparableWhiteList o1, ComparableWhiteList o2) {
                    String n1 = o1.getName();
                    String n2 = o2.getName();
                    if (!TextUtils.isEmpty(n1)) {
                        if (!TextUtils.isEmpty(n2)) {
                            return PinyinConverter.getInstance().toPinyin(n1).compareTo(PinyinConverter.getInstance().toPinyin(n2));
                        } else {
                            return -PinyinConverter.getInstance().toPinyin(n1).compareTo("");
                        }
                    } else {
                        if (!TextUtils.isEmpty(n2)) {
                            return -"".compareTo(PinyinConverter.getInstance().toPinyin(n2));
                        } else {
                            return 0;
                        }
                    }
                }
            });
            // An empty source yields a single placeholder row.
            if (CollectionUtil.isEmpty(punishWhiteLists)) {
                groupItems.add(new GroupEmptyItem(owner));
            } else {
                // Index 0 records whether the basic header has been added, index 1 whether the
                // member header has.
                boolean vipIndicatorAdded[] = new boolean[2];
                for (int i = 0; i < punishWhiteLists.size(); i++) {
                    ComparableWhiteList punishWhiteList = punishWhiteLists.get(i);
                    // A create id of 1 marks a basic group; any other id is a member-only group.
                    if (punishWhiteList.getCreateId().longValue() == 1L) {
                        if (!vipIndicatorAdded[0]) {
                            vipIndicatorAdded[0] = true;
                            // The basic header goes to index 0 and basic rows to index 1, so the
                            // basic section stays above the member section whatever the sort
                            // order. Sorted [V1, B1, B2] gives [basic header, B2, B1, member
                            // header, V1], with basic rows in reverse order.
                            groupItems.add(0, new GroupIndicatorItem(owner, "基础" + ruleTypeName, "基础的" + ruleTypeName + "，本条设置不能被删除(其中的内容可以被删除和修改)，普通会员会员默认使用这条设置！"));
                        }
                        groupItems.add(1, createItem(punishWhiteList));
                    } else {
                        if (!vipIndicatorAdded[1]) {
                            vipIndicatorAdded[1] = true;
                            groupItems.add(new GroupIndicatorItem(owner, "高级会员" + ruleTypeName, "高级会员可以创建多个" + ruleTypeName + "列表，如果高级会员到期了，这些设置将失效，会自动切换成使用基础的" + ruleTypeName + "！"));
                        }
                        groupItems.add(createItem(punishWhiteList));
                    }
                }
            }

            // groupAdapter must already exist, so this method works only after onBuildDone has
            // created it.
            groupAdapter.setItems(groupItems);
        }

        @Override
        public void onNeutralActionClicked(DialogFragment fragment) {
            super.onNeutralActionClicked(fragment);
            if (PunishState.isPunishing()) {
                ToastUtil2.showToast(R.string.detail_set_set_in_punish);
                return;
            }
            if (!DelayTaskUtil.canRunTask(owner.toolbar)) {
                return;
            }
            owner.showSetDialog(appItem, true);
        }

        @Override
        public void onNegativeActionClicked(DialogFragment fragment) {
            super.onNegativeActionClicked(fragment);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
            // Browse mode only closes the dialog; validation and saving happen only in select
            // mode.
            if (!selectMode) {
                super.onPositiveActionClicked(fragment);
                return;
            }
            // 多选模式，选择的白名单
            if (CollectionUtil.isEmpty(selectedItems)) {
                ToastUtil2.showErrorToast("至少选择一条" + owner.groupName + "组合");
                return;
            }
            // 多个白名单，还不是会员，则会提示需要会员！
            if (!WePayManager.getInstance().isMember()) {
                for (ComparableWhiteList pw : selectedItems) {
                    if (pw.getCreateId().longValue() != 1L) {
                        VipDescHelper.showPurchase(
                                owner,
                                VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                                pw instanceof PunishWhiteListSaver ? VipDescHelper.VipItemType.punish_view_white_list_unlimite : VipDescHelper.VipItemType.punish_app_monitor_unlimite);
                        return;
                    }
                }
            }
            super.onPositiveActionClicked(fragment);
            // If the fresh wrap carries no advanced setting, a new one holding only the app's
            // package name is passed to saveItemSettings.
            ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
            applicationInfoWrap.appInfo = appItem.appInfo;
            MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = applicationInfoWrap.advancedSetting;
            if (advancedBlackSetting == null) {
                advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                advancedBlackSetting.packageName = applicationInfoWrap.appInfo.packageName;
            }
            owner.saveItemSettings(selectedItems, applicationInfoWrap, advancedBlackSetting);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            this.dialog = dialog;
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.contentMargin(0);
            groupRecyclerView = dialog.findViewById(R.id.punish_white_list);
            groupRecyclerView.setLayoutManager(new LinearLayoutManager(owner));
            groupAdapter = new BaseListGroupAdapter();

            // Must come after groupAdapter is created, because buildItems ends by calling
            // groupAdapter.setItems.
            buildItems();

            // Swipe menus, swipe gestures and drag reordering are turned off, so rows react only
            // to clicks.
            groupRecyclerView.setSwipeMenuCreator(null);
            groupRecyclerView.setItemViewSwipeEnabled(false);
            groupRecyclerView.setLongPressDragEnabled(false);
            groupRecyclerView.setSwipeMenuItemClickListener(null);
            groupRecyclerView.setAdapter(groupAdapter);
            groupRecyclerView.setNestedScrollingEnabled(true);

            TextView hintTv = dialog.findViewById(R.id.hint_tv);
            hintTv.setText("点击每一条查看使用这条" + owner.groupName + "的任务");
            selectAllBox = dialog.findViewById(R.id.select_all);
            // 选择模式
            if (selectMode) {
                hintTv.setVisibility(View.GONE);
                selectAllBox.setVisibility(View.VISIBLE);
                selectAllBox.setOnCheckedChangeListener(new GroupSetBuilder.SelectAllListener(this));
                return;
            }
            hintTv.setVisibility(View.VISIBLE);
            selectAllBox.setVisibility(View.GONE);

        }

        /**
         * Handles taps on group rows. In select mode a tap toggles the selection; in browse mode
         * it opens the usage dialog; and for a locked group it shows the membership prompt.
         */
        static class GroupItemListener implements GroupNormalWithDetailItem.ItemActionListener<ComparableWhiteList> {
            public final GroupSetBuilder parentBuilder;

            public GroupItemListener(GroupSetBuilder parentBuilder) {
                this.parentBuilder = parentBuilder;
            }

            @Override
            public void onItemClick(ComparableWhiteList item) {
                // Basic groups are open to everyone, while other groups need membership; otherwise
                // the membership dialog below is shown.
                if (item.getCreateId().longValue() == 1L || WePayManager.getInstance().isMember()) {
                    if (parentBuilder.selectMode) {
                        if (GroupSetBuilder.getSelectedItems(this.parentBuilder).contains(item)) {
                            GroupSetBuilder.getSelectedItems(this.parentBuilder).remove(item);
                            // selectAllFlag is lowered while the box is unticked, so the listener
                            // does not treat it as "clear all", and raised again right after.
                            this.parentBuilder.selectAllFlag = false;
                            this.parentBuilder.selectAllBox.setChecked(false);
                            this.parentBuilder.selectAllFlag = true;
                        } else {
                            GroupSetBuilder.getSelectedItems(this.parentBuilder).add(item);
                        }
                        // Rows are rebuilt because createItem reads their selected state from
                        // selectedItems.
                        GroupSetBuilder.refreshItems(this.parentBuilder);
                        GroupSetBuilder.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                        return;
                    }

                    List<BaseSituationHandler> handlers = this.parentBuilder.owner.getUsageSituations(item);
                    String title = "";
                    // Unnamed groups get a generic title instead of an empty name.
                    if (TextUtils.isEmpty(item.getName())) {
                        title = "【未命名" + parentBuilder.owner.groupName + "】使用情况";
                    } else {
                        title = parentBuilder.owner.groupName + "-" + "【" + item.getName() + "】使用情况";
                    }
                    String message = "";
                    if (CollectionUtil.isEmpty(handlers)) {
                        message = "目前没有任务任务使用这条" + parentBuilder.owner.groupName;
                    } else {
                        message = "以下任务正在在使用这条" + parentBuilder.owner.groupName;
                    }
                    // The first action does nothing; the second, labelled with the edit text, runs
                    // removeAndDismiss.
                    PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(
                            parentBuilder.owner,
                            handlers,
                            title,
                            message,
                            null,
                            () -> doNothing(),
                            "编辑" + parentBuilder.owner.groupName,
                            () -> removeAndDismiss(item));
                    return;
                }
                // 非会员编辑非基础组合时，提示开通会员
                VipDescHelper.showDescDialogWithButton(
                        this.parentBuilder.owner,
                        VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                        VipDescHelper.VipItemType.punish_view_white_list_bind_job,
                        true,
                        "编辑【基础" + parentBuilder.owner.groupName + "】",
                        new GroupSetBuilder.GroupItemListener.OpenGetAwayCallback(this)
                );
            }

            /**
             * Hands the group to the activity's deleteItem and closes the group dialog; it returns
             * TRUE to the dialog's action callback.
             */
            private Boolean removeAndDismiss(ComparableWhiteList item) {
                this.parentBuilder.owner.deleteItem(item);
                GroupSetBuilder.getDialog(this.parentBuilder).dismiss();
                return Boolean.TRUE;
            }

            public static void doNothing() {
            }

            @Override
            public void onItemLongClick(ComparableWhiteList punishWhiteList, int position) {
            }

            /**
             * Used as the membership dialog's button callback: it opens GetAwayActivity with an
             * empty request and finishes the owning activity.
             */
            static class OpenGetAwayCallback implements Callback {
                public final GroupSetBuilder.GroupItemListener itemListener;

                public OpenGetAwayCallback(GroupSetBuilder.GroupItemListener itemListener) {
                    this.itemListener = itemListener;
                }

                @Override
                public void call() {
                    GetAwayActivity.start(this.itemListener.parentBuilder.owner, new GetAwayRequest());
                    this.itemListener.parentBuilder.owner.finish();
                }
            }
        }

        /**
         * Drives the select-all box against the same source list that buildItems shows.
         */
        static class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
            public final GroupSetBuilder parentBuilder;

            public SelectAllListener(GroupSetBuilder parentBuilder) {
                this.parentBuilder = parentBuilder;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same source as buildItems: all groups in select mode, otherwise only this app's
                // groups.
                List<ComparableWhiteList> punishWhiteLists = parentBuilder.selectMode ? parentBuilder.owner.allItems : (List<ComparableWhiteList>) parentBuilder.owner.appToItems.get(this.parentBuilder.appItem);

                // Unticking is ignored while selectAllFlag is false, which happens when
                // GroupItemListener unticks the box itself.
                if (!isChecked) {
                    if (this.parentBuilder.selectAllFlag) {
                        boolean allSelected = true;
                        for (ComparableWhiteList p : punishWhiteLists) {
                            if (!GroupSetBuilder.getSelectedItems(this.parentBuilder).contains(p)) {
                                allSelected = false;
                                break;
                            }
                        }
                        // If the user unticks while some rows are still unselected, it acts as
                        // select-all and ticks the box again. That call re-enters this method with
                        // isChecked true, which adds nothing new and refreshes the rows.
                        if (!allSelected) {
                            for (ComparableWhiteList p : punishWhiteLists) {
                                if (!GroupSetBuilder.getSelectedItems(this.parentBuilder).contains(p)) {
                                    GroupSetBuilder.getSelectedItems(this.parentBuilder).add(p);
                                }
                            }
                            this.parentBuilder.selectAllBox.setChecked(true);
                            GroupSetBuilder.refreshItems(this.parentBuilder);
                            GroupSetBuilder.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                            return;
                        }
                        // Otherwise every row was selected, so unticking clears the selection for
                        // all of them.
                        for (ComparableWhiteList pw : punishWhiteLists) {
                            GroupSetBuilder.getSelectedItems(this.parentBuilder).remove(pw);
                        }
                        GroupSetBuilder.refreshItems(this.parentBuilder);
                        GroupSetBuilder.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                    }
                } else {
                    // Ticking adds each missing group, skipping ones already selected so
                    // selectedItems holds no duplicates.
                    for (ComparableWhiteList pw : punishWhiteLists) {
                        if (!GroupSetBuilder.getSelectedItems(this.parentBuilder).contains(pw)) {
                            GroupSetBuilder.getSelectedItems(this.parentBuilder).add(pw);
                        }
                    }
                    GroupSetBuilder.refreshItems(this.parentBuilder);
                    GroupSetBuilder.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                }
            }
        }
    }
}
