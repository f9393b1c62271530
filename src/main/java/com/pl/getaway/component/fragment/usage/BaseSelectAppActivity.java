/*
 * An abstract screen that loads the installed apps off the main thread, checks the ones a subclass
 * reports as selected, and shows them in a checkable, searchable list with a count summary. Each
 * onStart runs loadAppsInBackground. On a worker thread, loadInstalledApps fills allApps and
 * openableApps, then loadSelectedApps marks and adds the selected entries. onAppsLoaded is then
 * posted back through the handler to build the adapter. The same AppItem objects are shared by
 * allApps, openableApps, displayedApps and selectedApps, so a checked flag set through one list
 * shows in all of them. Subclasses supply the selected package names and the optional keyword that
 * adds category items.
 */
package com.pl.getaway.component.fragment.usage;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.PinyinConverter;
import app.shared.PrefUtil;
import app.shared.ForegroundAppWatcher;
import app.shared.StatusBarUtil;
import app.shared.ContextHelper;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSelectAppActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TextView summaryText;
    public View completeNowButton;
    public Toolbar toolbar;
    /**
     * Stays null until the first onAppsLoaded, which is why filterApps checks it before pushing
     * new items.
     */
    public AppListAdapter adapter;
    // 最终支持打开的APP列表
    public List<AppListAdapter.AppItem> openableApps;
    // 包括所有APP的列表
    public List<AppListAdapter.AppItem> allApps;
    // 展示的APP列表
    public List<AppListAdapter.AppItem> displayedApps;
    // 被选中的APP
    public List<AppListAdapter.AppItem> selectedApps;
    // 加载完成时被选中APP的副本
    public List<AppListAdapter.AppItem> selectedSnapshot;
    /**
     * Created in initViews on the main thread, so runnables posted to it from the loader thread
     * run on the main looper, where views may be touched.
     */
    public Handler handler;
    public ContentLoadingProgressBar loadingProgressBar;

    /**
     * Passed as the flag to AppListHelper.queryInstalledApps; subclasses override it to change
     * that query.
     */
    public boolean shouldIncludeSystemApps() { return true; }

    /**
     * 获取白名单/选中的包列表
     */
    public abstract List<String> getWhiteListPackages();

    /**
     * 非空时在列表中加入分类项
     */
    @Nullable
    public abstract String getSearchKeyword();


    /**
     * Runs on the main thread after both loads finish; each load creates a new adapter instead of
     * updating the old one.
     */
    public void onAppsLoaded() {
        // 隐藏加载进度条，显示列表内容
        loadingProgressBar.hide();
        setupAdapter();
        summaryText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 创建列表适配器
     */
    public AppListAdapter createAdapter() {
        // The adapter receives the current displayedApps list; later filtering hands it a new list
        // through setItems.
        AppListAdapter adapter = new AppListAdapter(this);
        adapter.setItems(displayedApps);
        adapter.setItemListener(new AppListAdapter.OnItemActionListener() {
            @Override
            public void onItemCheckChanged(View view, int position, boolean isChecked) {
                // The position indexes displayedApps, which may be a filtered subset, so positions
                // outside its current size are ignored.
                if (position < 0 || position >= displayedApps.size()) return;
                AppListAdapter.AppItem item = displayedApps.get(position);
                // The flag is set on the shared AppItem, so the check survives filtering and a
                // later re-sort.
                item.checked = isChecked;
                if (isChecked) {
                    selectedApps.add(item);
                } else {
                    selectedApps.remove(item);
                }
                updateCountText();
            }
            @Override
            public void onItemLongClick(View view, AppListAdapter.AppItem item, int position) {
            }
        });
        return adapter;
    }

    /**
     * 处理搜索Intent
     */
    public void handleSearchIntent(Intent intent) {
        String action = intent.getAction();
        // Only ACTION_SEARCH intents filter the list; any other action is ignored.
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            filterApps(query);
        }
    }

    /**
     * 设置适配器
     */
    public void setupAdapter() {
        // Needs openableApps and selectedApps to be non-null, which holds once both loads have
        // run.
        updateCountText();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        loadingProgressBar = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.app_list);
        summaryText = findViewById(R.id.toselectApp_tv);
        completeNowButton = findViewById(R.id.complete_now);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        handler = new Handler();
    }

    /**
     * 在后台线程中加载APP信息
     */
    public final void loadAppsInBackground() {
        // 显示加载进度条
        loadingProgressBar.show();
        // The two loads run in order on one worker thread because loadSelectedApps walks allApps
        // and appends to openableApps, both of which loadInstalledApps assigns.
        new Thread(new Runnable() {
            public void run() {
                // 加载APP信息
                loadInstalledApps();
                // 加载选中的APP信息
                loadSelectedApps();
                // Views may only be changed on the main thread, so the UI update is handed to the
                // handler.
                handler.post(new Runnable() {
                    public void run() {
                        onAppsLoaded();
                    }
                });
            }
        }).start();
    }

    public final void loadInstalledApps() {
        final PackageManager pm = getPackageManager();
        // 获取所有已安装的应用
        final List<ApplicationInfo> packages = AppListHelper.queryInstalledApps(shouldIncludeSystemApps());
        AppListHelper.preloadAppNamesAndIconsAsync(packages);
        final List<AppListAdapter.AppItem> appList = new ArrayList<>();
        final List<AppListAdapter.AppItem> openableList = new ArrayList<>();
        Set<String> runnableApps = new HashSet<>();
        // With the show-all preference on, every queried package counts as openable; otherwise
        // only packages that have a launcher activity do.
        if (PrefUtil.getBoolean("usage_white_list_show_all_apps", false))
            for (ApplicationInfo applicationInfo : packages)
                runnableApps.add(applicationInfo.packageName);
        else {
            List<ResolveInfo> availableActivities = new ArrayList<>();
            // If the launcher query throws, the list stays empty, so only the category items end
            // up openable and a toast asks the user to check permissions.
            try {
                availableActivities = AppListHelper.queryLauncherActivities();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil2.showText("获取APP列表失败了，请查看权限设置");
            }
            // 获取所有当前系统支持打开的应用
            for (ResolveInfo resolveInfo : availableActivities) {
                runnableApps.add(resolveInfo.activityInfo.packageName);
            }
        }
        // Category items are added only when the subclass returns a non-empty keyword, and they go
        // into both lists without the launcher check.
        if(!TextUtils.isEmpty(getSearchKeyword()))
            for (ApplicationInfo applicationInfo : AppCategoryHelper.getCategoryApps("statistics")) {
                AppListAdapter.AppItem appItem = new AppListAdapter.AppItem();
                appItem.appInfo = applicationInfo;
                appList.add(appItem);
                openableList.add(appItem);
            }
        for (ApplicationInfo packageInfo : packages) {
            AppListAdapter.AppItem appItem = new AppListAdapter.AppItem();
            appItem.appInfo = packageInfo;
            appList.add(appItem);
            // Membership is decided by package name alone, so an app with several launcher
            // activities is still added once.
            if (runnableApps.contains(packageInfo.packageName)) {
                openableList.add(appItem);
            }
        }

        // New list objects replace the old ones, so an adapter from an earlier load keeps the old
        // lists until onAppsLoaded creates a new adapter.
        allApps = appList;
        openableApps = openableList;
        // Nothing is checked yet at this point, so these sorts order only by category and label;
        // checked-first ordering comes from the sort at the end of loadSelectedApps.
        sortAppList(allApps);
        sortAppList(openableApps);
        // 更新显示的APP列表
        displayedApps = openableApps;
    }

    /**
     * Sorts in place with checked items first, then items whose packageName starts with the "分类："
     * prefix ordered among themselves by pinyin, then the rest by the pinyin of their label,
     * ignoring case. Only the sign of the large constants matters. For example, an unchecked
     * category item against an unchecked app gives -7000000, so the category item comes first.
     */
    public static void sortAppList(List<AppListAdapter.AppItem> appList) {
        try {
            Collections.sort(appList, new Comparator<AppListAdapter.AppItem>() {
                @Override
                public int compare(AppListAdapter.AppItem o1, AppListAdapter.AppItem o2) {
                    // 已选中的排在最前，其次是分类项
                    if (o1.checked) return -8000000;
                    if (o2.checked) return 8000000;
                    if (o1.appInfo.packageName.startsWith("分类：") && o2.appInfo.packageName.startsWith("分类："))
                        return PinyinConverter.getInstance().toPinyin(o1.appInfo.packageName).compareToIgnoreCase(PinyinConverter.getInstance().toPinyin(o2.appInfo.packageName));
                    if (o1.appInfo.packageName.startsWith("分类：")) return -7000000;
                    if (o2.appInfo.packageName.startsWith("分类：")) return 7000000;
                    // Labels are turned into pinyin so that Chinese and Latin names sort into one
                    // alphabetical order.
                    return PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o1.appInfo.packageName)).compareToIgnoreCase(
                            PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o2.appInfo.packageName))
                    );
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after loadInstalledApps, since it reads allApps and appends to openableApps.
     */
    public final void loadSelectedApps() {
        selectedApps = new ArrayList<>();
        Set<String> packageSet = new HashSet<>();
        // 获取白名单数据
        List<String> whiteListPackages = getWhiteListPackages();
        // A null list from the subclass is treated as no selection.
        if (whiteListPackages != null) {
            packageSet.addAll(whiteListPackages);
        }
        // 标记已选中的APP
        for (AppListAdapter.AppItem item : allApps) {
            final String packageName = item.appInfo.packageName;
            if (packageSet.contains(packageName)) {
                item.checked = true;
                selectedApps.add(item);
                // Matched names are removed, so packageSet ends up holding only the selected names
                // that have no installed entry. For example, a selection of {a, b, c} with a and c
                // installed leaves {b}.
                packageSet.remove(packageName);
            }
        }
        // 有被选中但不在已安装列表中的APP（可能是已经被卸载的）
        for (String packageName : packageSet) {
            // A placeholder ApplicationInfo that carries only the package name is added to both
            // lists, so the entry stays visible, counted and uncheckable.
            AppListAdapter.AppItem item = new AppListAdapter.AppItem();
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = packageName;
            item.appInfo = info;
            item.checked = true;
            openableApps.add(item);
            allApps.add(item);
            selectedApps.add(item);
        }
        //排序
        sortAppList(displayedApps);
        // A separate copy, so later check toggles, which change selectedApps, leave the load-time
        // selection intact.
        selectedSnapshot = new ArrayList<>(selectedApps);
    }

    /**
     * 过滤应用列表
     */
    public void filterApps(String query) {
        // Before the first load finishes there is nothing to filter, so the call does nothing.
        if (openableApps == null) return;
    
        List<AppListAdapter.AppItem> sourceList = PrefUtil.getBoolean("usage_white_list_show_all_apps", false) ?
                allApps : openableApps;
        
        if (TextUtils.isEmpty(query)) {
            displayedApps = sourceList;
        } else {
            displayedApps = new ArrayList<>();
            for (AppListAdapter.AppItem item : sourceList) {
                // Labels are loaded fresh for each item, and matching is a case-insensitive
                // substring test; for example, "ma" matches "Maps".
                String appName = item.appInfo.loadLabel(getPackageManager()).toString();
                if (appName.toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(item);
                }
            }
        }
        
        // Without an adapter, only displayedApps is replaced; the list on screen and the count are
        // left as they are.
        if (adapter != null) {
            adapter.setItems(displayedApps);
            adapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    public void updateCountText() {
        // With 120 openable apps and 3 selected, the summary ends in "(共120个,已选3个)".
        summaryText.setText(getString(R.string.select_list) + "(共" + openableApps.size() + "个,已选" + selectedApps.size() + "个)");
    }

    /**
     * Any menu returned here must contain the ab_search and show_all_apps items, because
     * onCreateOptionsMenu looks both up.
     */
    public int getMenuResId() {
        return R.menu.white_list_activity_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        // The layout must provide the ids that initViews looks up.
        setContentView(R.layout.activity_usage_white_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);

        if (Build.VERSION.SDK_INT >= 11) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            final SearchView searchView = (SearchView) searchItem.getActionView();

            // The SearchView's internal text and icon views are looked up by id so that they can
            // be recolored.
            SearchView.SearchAutoComplete editText = searchView.findViewById(cn.leancloud.R.id.search_src_text);
            editText.setTextColor(getResources().getColor(R.color.primary_text));

            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // The list is filtered on every keystroke from the query currently shown.
                    filterApps(searchView.getQuery().toString());
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submission to the SearchView's default handling.
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                public boolean onClose() {
                    // Closing the search brings back the whole source list.
                    filterApps("");
                    return false;
                }
            });

            //更改图标
            ImageView magImage = searchView.findViewById(cn.leancloud.R.id.search_mag_icon);
            tintIcon(this, magImage.getDrawable());
            ImageView closeButton = searchView.findViewById(cn.leancloud.R.id.search_close_btn);
            tintIcon(this, closeButton.getDrawable());
        }
        MenuItem menuItem = menu.findItem(R.id.show_all_apps);
        boolean showAll = PrefUtil.getBoolean("usage_white_list_show_all_apps", false);

        menuItem.setTitle(!showAll ? R.string.show_all_apps : R.string.show_can_open_apps);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // selectedApps is null until the first loadSelectedApps, so the toggle is refused
                // until loading has finished.
                if (selectedApps == null){
                    ToastUtil.showRes(toolbar, R.string.wait_until_loaded);
                    return true;
                }
                // Flips the preference. The menu is then rebuilt so its title matches, and the
                // apps are reloaded because the openable set depends on that preference.
                boolean toShowAll = !PrefUtil.getBoolean("usage_white_list_show_all_apps", false);
                item.setTitle(toShowAll ? R.string.show_all_apps : R.string.show_can_open_apps);
                
                PrefUtil.putBoolean("usage_white_list_show_all_apps", toShowAll);
                BaseSelectAppActivity.this.invalidateOptionsMenu();
                reloadAppsFor(BaseSelectAppActivity.this);
                ToastUtil.showText(toolbar, "正在加载~");
                PunishWhiteListActivity.showVivoTutorial(BaseSelectAppActivity.this, toShowAll);
                return true;
            }
        });
        tintToolbar(this, toolbar);
        return true;
    }

    /**
     * Static forwarders to instance methods and system services.
     */
    public static Object fetchUsageValue(BaseSelectAppActivity activity, String name) {
        return activity.getSystemService(name);
    }

    public static Object fetchUsageValueAlt(BaseSelectAppActivity act, String name) {
        return act.getSystemService(name);
    }

    public static void loadSelectedAppsFor(BaseSelectAppActivity activity) {
        activity.loadSelectedApps();
    }

    public static void loadInstalledAppsFor(BaseSelectAppActivity activity) {
        activity.loadInstalledApps();
    }

    public static void reloadAppsFor(BaseSelectAppActivity activity) {
        activity.loadAppsInBackground();
    }

    @Override
    public void onDestroy() {
        // Asks AppListHelper to release its cached data before the activity is torn down.
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A search started from this screen arrives here when the activity already exists.
        handleSearchIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        ForegroundAppWatcher runningTaskUtil = ForegroundAppWatcher.getInstance();
        boolean defectiveService = !MonitorTaskService.isAccessibilitySettingsOn(BaseSelectAppActivity.this);
        boolean lacksAppListPermission = DeviceUtil.needInstalledAppsPermission();
        // The dialog is shown if reading the app list needs a permission, or if usage stats are
        // empty while the accessibility service is off. The message names the missing app-list
        // permission first.
        if (lacksAppListPermission || (runningTaskUtil.isUsageStatsEmpty() && defectiveService))
            ContextHelper.showPermissionDialog(BaseSelectAppActivity.this, true, lacksAppListPermission ? "缺少读取应用列表权限，无法获取完整应用列表" : "缺少使用量权限，无法检测正在使用的应用")
                    .subscribe(RxUtils.createLoggingObserver());
        // Views are set up only while no apps have been loaded, so a restart after a successful
        // load reuses them; a reload still runs on every start.
        if (openableApps == null || openableApps.size() == 0)
            initViews();
        loadAppsInBackground();
    }

}
