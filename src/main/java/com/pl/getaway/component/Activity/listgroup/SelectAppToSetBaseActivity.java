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

/**
 * 为组添加应用，可以选择全部显示和只显示可打开的app
 */
public abstract class SelectAppToSetBaseActivity<T extends ComparableWhiteList> extends BaseActivity {
    public String groupName = "屏保白名单";
    public Toolbar toolbar;
    public ContentLoadingProgressBar loadingBar;
    public RecyclerView appListView;
    public TextView selectCountText;
    public AppToSetListAdapter appListAdapter;
    public Handler uiHandler;

    // 数据
    public List<AppListAdapter.AppItem> allApps;
    public List<AppListAdapter.AppItem> openableApps; //可以打开的app
    public List<AppListAdapter.AppItem> displayedApps;
    /**
     * Maps each listed app to the groups that contain it. Apps skipped by the openable filter get
     * no entry, so a lookup for them yields null.
     */
    public HashMap<AppListAdapter.AppItem, List<T>> appToItems;
    /**
     * Every group the subclass loaded. Used in select mode, where the user picks among all groups
     * rather than only those holding the app.
     */
    public List<T> allItems;

    public abstract String getGroupKey();
    public abstract void loadItems();
    public abstract void fillItemsForApp(ApplicationInfo appInfo, List<T> out);
    public abstract List<BaseSituationHandler> getUsageSituations(T item);
    public abstract void deleteItem(T item);
    public abstract String getSettingSummary(ApplicationInfoWrap applicationInfoWrap);
    public abstract void saveItemSettings(List<T> items, ApplicationInfoWrap applicationInfoWrap, MonitorBlackListSaver.AdvancedBlackSetting setting);

    public void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            filterApps(intent.getStringExtra(SearchManager.QUERY));
        }
    }


    public void setupAdapter() {
        updateCountText();

        appListAdapter = new AppToSetListAdapter(this, groupName);
        appListAdapter.setItems(displayedApps);
        appListAdapter.setListener(new AppToSetListAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Position indexes displayedApps, which must be the same list last passed to the
                // adapter, or the click resolves to the wrong app.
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
                            if (PunishState.isPunishing()) {
                                ToastUtil2.showToast(R.string.detail_set_set_in_punish);
                                return;
                            }
                            if (!DelayTaskUtil.canRunTask(toolbar)) {
                                return;
                            }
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
                // The map is null until the first background load finishes, so a click before then
                // reports zero groups.
                if (appToItems == null) {
                    return 0;
                }
                return CollectionUtil.size(appToItems.get(app));
            }
        });
        appListView.setAdapter(appListAdapter);
    }

    public static Object findService(SelectAppToSetBaseActivity activity, String name) {
        return SystemServiceHooker.hookActivityGetSystemService(activity, name);
    }

    public static Object findServiceOrNull(SelectAppToSetBaseActivity activity, String name) {
        return SystemServiceHooker.hookContextWrapperGetSystemService(activity, name);
    }

    public void initViews() {
        loadingBar = findViewById(R.id.loading);
        appListView = findViewById(R.id.app_list);
        selectCountText = findViewById(R.id.toselectApp_tv);

        appListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        appListView.addItemDecoration(dividerItemDecoration);

        uiHandler = new Handler();
    }

    /**
     * Loads on a worker thread and then builds the adapter on the UI thread. Each call creates a
     * fresh adapter, which is why callers simply reload after a change.
     */
    public void reloadAppsInBackground() {
        loadingBar.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Items must be loaded before loadAppData, because fillItemsForApp assigns those
                // items to each app.
                loadItems();
                loadAppData();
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

    public void loadAppData() {
        PackageManager pm = getPackageManager();
        // queryInstalledApps may lack entries when app-list permission is missing. onStart warns
        // about that case.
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
            List<ResolveInfo> resolveInfoList = new ArrayList<>();
            try {
                resolveInfoList = AppListHelper.queryLauncherActivities();
            } catch (Throwable e) {
                e.printStackTrace();
                // If the launcher query fails, the set stays empty, and only category entries end
                // up in openableApps.
                ToastUtil2.showErrorToast("获取APP列表失败了，请查看权限设置");
            }
            for (ResolveInfo pinfo : resolveInfoList) {
                appCategorySet.add(pinfo.activityInfo.packageName);
            }
        }

        // Category entries are added before real apps and always count as openable, whatever the
        // switch says.
        for(ApplicationInfo appInfo: AppCategoryHelper.getCategoryApps(getGroupKey())){
            AppListAdapter.AppItem item = new AppListAdapter.AppItem();
            item.appInfo = appInfo;
            allApps.add(item);
            openableApps.add(item);
            ArrayList<T> sList = new ArrayList<>();
            fillItemsForApp(appInfo, sList);
            appToItems.put(item, sList);
        }

        for (ApplicationInfo appInfo : allAppsList) {
            AppListAdapter.AppItem item = new AppListAdapter.AppItem();
            item.appInfo = appInfo;
            // allApps keeps every installed app, but only openable ones get a group list. When
            // allApps is the shown source, the others show zero groups.
            allApps.add(item);
            if (!appCategorySet.contains(appInfo.packageName)) {
                continue;
            }
            openableApps.add(item);
            ArrayList<T> sList = new ArrayList<>();
            fillItemsForApp(appInfo, sList);
            appToItems.put(item, sList);
        }
        try {
            // The ordering is built from weighted terms. The group count is worth 1,000,000 per
            // group, category status ±100,000, and the pinyin comparison is the tiebreaker. For
            // example, with 2 groups against 1, the score is −1,000,000 plus the pinyin term, so
            // apps with more groups come first. This holds only while a pinyin difference stays
            // under 100,000 in size.
            Collections.sort(openableApps, new Comparator<AppListAdapter.AppItem>() {
                @Override
                public int compare(AppListAdapter.AppItem o1, AppListAdapter.AppItem o2) {
                    int i = CollectionUtil.size(appToItems.get(o1)) - CollectionUtil.size(appToItems.get(o2));
                    // 分类APP优先展示在前面
                    boolean isOneCategoryApp = AppCategoryHelper.isCategoryName(o1.appInfo.packageName);
                    boolean isTwoCategoryApp = AppCategoryHelper.isCategoryName(o2.appInfo.packageName);
                    int j = 0;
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
        // Fields are assigned only after the work is done, on the worker thread. UI code treats a
        // null openableApps as meaning the list has not loaded yet.
        this.allApps = allApps;
        this.openableApps = openableApps;
        this.displayedApps = openableApps;
        this.appToItems = appToItems;
    }

    public void filterApps(String query) {
        if (openableApps == null) {
            return;
        }

        // The source follows the saved switch, not the lists themselves. With the switch on, the
        // search also covers apps that have no group entry.
        List<AppListAdapter.AppItem> sourceApps = PrefUtil.getBoolean("select_app_to_show_all_apps", false) ? allApps : openableApps;
        if (TextUtils.isEmpty(query)) {
            displayedApps = sourceApps;
        } else {
            PackageManager pm = getPackageManager();
            displayedApps = new ArrayList<>();
            for (AppListAdapter.AppItem app : sourceApps) {
                // Matching is a case-insensitive substring check on the live label. An empty query
                // restores the whole source list.
                String appName = app.appInfo.loadLabel(pm).toString();
                if (appName.toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(app);
                }
            }
        }

        if (appListAdapter != null) {
            appListAdapter.setItems(displayedApps);
            appListAdapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    public void updateCountText() {
        // The count always shows openableApps, even while the view is filtered.
        selectCountText.setText(getString(R.string.select_list) + "（" + "共" + openableApps.size() + "个APP）");
    }

    public void showSetDialog(AppListAdapter.AppItem clickApp, boolean selectMode) {
        // In select mode the dialog picks groups to change. Otherwise it lists the groups the app
        // already belongs to, with a one-tap edit button.
        Dialog.Builder builder = new SelectAppToSetBaseActivity$6(this, R.style.SimpleDialogLight, selectMode, clickApp);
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
     * Confirms removal of the app from the selected groups, then reloads so that counts and
     * sorting reflect the change.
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
        if (Build.VERSION.SDK_INT >= 11) {
            getMenuInflater().inflate(R.menu.select_app_to_show_activity_menu, menu);
            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) SystemServiceHooker.hookGetSystemService(this, Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            final SearchView searchView = (SearchView) searchItem.getActionView();
            TextView textView = (TextView) searchView.findViewById(cn.leancloud.R.id.search_src_text);
            //设置输入框文字颜色
            textView.setTextColor(getResources().getColor(R.color.primary_text));
            //设置提示文字
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // The query is read from the view, not from newText. Every keystroke
                    // re-filters the list.
                    filterApps(searchView.getQuery().toString());
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    filterApps("");
                    return false;
                }
            });

            MenuItem showAll = menu.findItem(R.id.show_all_apps);
            showAll.setTitle(PrefUtil.getBoolean("select_app_to_show_all_apps", false) ? R.string.show_can_open_apps : R.string.show_all_apps);
            showAll.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Toggling before the first load would reload with no views ready, so the
                    // toggle is refused until data exists.
                    if (openableApps == null) {
                        //未加载完成不能点击查询
                        ToastUtil.showSnackbar(toolbar, R.string.wait_until_loaded);
                        return true;
                    }
                    boolean isShowAll = PrefUtil.getBoolean("select_app_to_show_all_apps", false);
                    // The title is set from the old value and the preference is flipped
                    // afterwards. invalidateOptionsMenu then rebuilds the menu using the new
                    // stored value.
                    showAll.setTitle(isShowAll ? R.string.show_can_open_apps : R.string.show_all_apps);
                    invalidateOptionsMenu();
                    // 保存设置
                    PrefUtil.putBoolean("select_app_to_show_all_apps", !isShowAll);
                    reloadAppsInBackground();
                    ToastUtil.showInfo(toolbar, "正在加载~");
                    PunishWhiteListActivity.showVivoTutorial(SelectAppToSetBaseActivity.this, !isShowAll);
                    return true;
                }
            });
            // modify search plate color.
            {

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
        boolean noAppListPermission = DeviceUtil.lacksAppListPermission();
        // The prompt appears when the app list is unreadable, or when both usage stats and
        // accessibility are unavailable.
        if (noAppListPermission || rt.isUsageStatsEmpty() && noAccessibility) {
            ContextHelper.showPermissionDialog(this, true, noAppListPermission ? "缺少读取应用列表权限，无法获取完整应用列表" : "缺少使用量权限，无法检测正在使用的应用")
                    .setCallback(RxUtils.createLoggingObserver());
        }
        // Views are initialised only while no data is loaded yet, so returning to a loaded screen
        // keeps its views. A reload still happens on every start.
        if (openableApps == null || openableApps.size() == 0) {
            initViews();
        }
        reloadAppsInBackground();
    }

    /**
     * Confirms applying the shown setting summary to the app in each selected group, then reloads.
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


}
