/*
 * Loads a downloaded preset configuration of pages to block, lets the user search and pick
 * entries, and returns the picks as JSON to the calling activity. onCreate starts loadSortedSavers
 * through RxJava off the main thread; it fetches the JSON, flattens each app's pages and savers
 * into DiyUninstallSaver objects and sorts them. bindItems turns that list into rows with one
 * header per package, gives the side bar its letters and sets both items and filteredItems.
 * filterItems rebuilds filteredItems from items on every query change, and returnSelection reads
 * the adapter's selection once the user confirms the save dialog.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PresetPageUninstall;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.WaveSideBarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.DiyUninstallItem;
import app.shared.DownloadManager;
import app.shared.LoadingDialog;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPresetPageUninstallActivity extends BaseActivity {
    /**
     * Kept so onDestroy can dispose a load that is still running when the activity goes away.
     */
    public Disposable loadTask;
    public LoadingDialog loadingDialog;
    /**
     * Full row list with headers, built once by bindItems; filterItems always filters from this
     * list and never changes it.
     */
    public List<DiyUninstallItem> items;
    public Toolbar toolbar;
    public SwipeMenuRecyclerView recyclerView;
    public DiyUninstallAdapter adapter;
    public WaveSideBarView sideBar;
    /**
     * The list the adapter currently shows; the scroll listener and the side bar both index into
     * it, so it must be replaced whenever the adapter gets new items.
     */
    public List<DiyUninstallItem> filteredItems;
    public MenuItem selectAllItem;
    public MenuItem setSelectionItem;
    public MenuItem helpItem;
    public View completeNowButton;
    /**
     * All three callbacks are empty; the picks are held by the adapter and read only in
     * returnSelection.
     */
    public DiyUninstallAdapter.ItemActionListener itemListener = new DiyUninstallAdapter.ItemActionListener() {
        @Override
        public void onItemCountChanged(int visibleItemCount) {

        }

        @Override
        public void onItemClick(View clickedView, int position, DiyUninstallItem item) {

        }

        @Override
        public void onItemLongClick(View clickedView, int position, DiyUninstallItem item) {

        }
    };

    /**
     * Static forwarders let code outside this class reach the instance methods and the side bar.
     */
    public static void applyFilter(SelectPresetPageUninstallActivity activity, String query) {
        activity.filterItems(query);
    }

    public static void saveSelection(SelectPresetPageUninstallActivity activity) {
        activity.returnSelection();
    }

    public static WaveSideBarView getSideBar(SelectPresetPageUninstallActivity activity) {
        return activity.sideBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_diy_uninstall_list);
        initViews();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载数据中~");
        // In RxJava 2, fromCallable turns a null return into a NullPointerException, so a config
        // that parses to null ends in onLoadError, which shows a toast and closes the page. A list
        // goes to onItemsLoaded, and storeLoadTask keeps the Disposable.
        Observable.fromCallable(this::loadSortedSavers)
                  .compose(RxUtils.observableIoMainTransformer())
                  .subscribe(RxUtils.createWithErrorMessage(this::onItemsLoaded, this::onLoadError, this::storeLoadTask));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.monitor_black_activity_menu, menu);
        // Get the SearchView and set the searchable configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Assumes current activity is the searchable activity
            SearchManager searchManager = (SearchManager) SensorHookProxy.hookActivityGetSystemService(this, Context.SEARCH_SERVICE);
            MenuItem menuItem = menu.findItem(R.id.ab_search);
            SearchView searchView = (SearchView) menuItem
                    .getActionView();
            SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each change re-runs the filter on the full query text, so deleting
                    // characters widens the result again.
                    filterItems(searchView.getQuery()
                                 .toString());
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search restores the unfiltered list through the empty-query
                    // branch of filterItems.
                    filterItems("");
                    return false;
                }
            });
            ImageView searchImageViewIcon = searchView.findViewById(R.id.search_mag_icon);
            tintIcon(this, searchImageViewIcon.getDrawable());
            ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
            tintIcon(this, closeIcon.getDrawable());
        }
        else {
            menu.findItem(R.id.ab_search)
                .setVisible(false);
        }
        selectAllItem = menu.findItem(R.id.select_all);
        setSelectionItem = menu.findItem(R.id.setSelection);
        // Select-all and set-selection are hidden; picks are saved only through the complete
        // button or the back dialog.
        selectAllItem.setVisible(false);
        setSelectionItem.setVisible(false);
        helpItem = menu.findItem(R.id.action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                GuideUtil.showMessageWithTitle(SelectPresetPageUninstallActivity.this, "屏蔽常见页面", "本页添加了一些常见的屏蔽页面，随着应用的升级，可能有些页面会失去效果，如果您发现无法生效了，可以给我们反馈\n\n保存常见页面后，会保存到屏蔽页面的配置列表中，可以再编辑修改关键字\n\n注意：微信的一些页面无法添加关键字，只能屏蔽整个页面");
                return true;
            }
        });
        menu.findItem(R.id.show_all_apps)
            .setVisible(false);
        tintToolbar(this, toolbar);
        return super.onCreateOptionsMenu(menu);
    }

    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("添加屏蔽常见页面");
        // The complete button does not save at once; it opens the same confirm dialog as the back
        // key.
        completeNowButton = findViewById(R.id.complete_now);
        completeNowButton.setVisibility(View.VISIBLE);
        completeNowButton.setOnClickListener(this::onCompleteClick);
        sideBar = findViewById(R.id.side_bar);
        recyclerView = findViewById(R.id.punish_white_list_group);
        // leave room at the top and bottom of the list
        recyclerView.setPadding(0, (int) DensityUtil.dpToPx(16.0F), 0,
                (int) DensityUtil.dpToPx(120.0F));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // When the first visible row is a header, the side bar highlights that app's
                // letter. The bounds check covers -1, which the layout manager reports when no row
                // is visible, and positions past the end of filteredItems.
                int indexTop = layoutManager.findFirstVisibleItemPosition();
                if (CollectionUtil.size(filteredItems) > indexTop && indexTop >= 0) {
                    DiyUninstallItem top = filteredItems.get(indexTop);
                    if (top != null && top.isHeader) {
                        getSideBar(SelectPresetPageUninstallActivity.this).setCurrentLetter(top.letter);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter = new DiyUninstallAdapter(this);
        // Select mode lets rows be checked; hidden buttons remove per-row actions that do not
        // apply to presets.
        adapter.setSelectMode(true);
        adapter.setHideButtons(true);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        // The name field and group add button belong to the shared layout and are not used here.
        findViewById(R.id.name_layout).setVisibility(View.GONE);
        findViewById(R.id.group_add).setVisibility(View.GONE);
    }

    private void onCompleteClick(View view) {
        showExitConfirmDialog();
    }

    /**
     * Runs on the background thread from onCreate; a null from loadPresetSavers is passed on
     * unchanged, so it is not sorted.
     */
    private List loadSortedSavers() throws Exception {
        List<DiyUninstallSaver> items = loadPresetSavers();
        if (items == null) {
            return null;
        }
        DiyUninstallSaver.sort(items);
        return items;
    }

    private void onItemsLoaded(List content) {
        bindItems((List<DiyUninstallSaver>) content);
        loadingDialog.dismiss();
    }

    private void onLoadError(Throwable error) {
        loadingDialog.dismiss();
        ToastUtil.show("加载数据出错了，请重试");
        finish();
    }

    /**
     * The tag argument is ignored; only the Disposable is kept.
     */
    private void storeLoadTask(Disposable disposable, String tag) {
        loadTask = disposable;
    }

    @Override
    public boolean interceptBack() {
        showExitConfirmDialog();
        return true;
    }

    public final List<DiyUninstallSaver> loadPresetSavers() {
        // blockingFirst waits for the first emission, which is why this method must run off the
        // main thread, as the fromCallable in onCreate does.
        String content = (String) DownloadManager.getInstance()
                                             .fetch("diy_uninstall_preset_config.json", "https://cloud.example/files/diy_uninstall_preset_config.json", "diy_uninstall_preset_config.json", 0L, true, false)
                                             .blockingFirst();
        // Each config entry describes one app: its name, package and a list of pages, each with a
        // list of savers.
        List<PresetPageUninstall> configs = JSON.parseArray(content, PresetPageUninstall.class);
        if (configs == null) {
            return null;
        }
        // The capacity of three per config is only a sizing hint; the list grows past it as
        // needed.
        List<DiyUninstallSaver> list = new ArrayList<>(3 * configs.size());
        for (PresetPageUninstall pk : configs) {
            page:
            for (PresetPageUninstall.Page page : pk.getPages()) {
                if (page == null) {
                    continue page;
                }
                // The index restarts for every page and counts only non-null savers. Three savers
                // on page "Login" of app "A" are named "A-Login", "A-Login2" and "A-Login3".
                int index = 0;
                saver:
                for (PresetPageUninstall.Saver saver : page.getSaver()) {
                    if (saver == null) {
                        continue saver;
                    }
                    index++;
                    DiyUninstallSaver newSaver = new DiyUninstallSaver();
                    newSaver.setName(pk.getName() + "-" + page.getName() + (index > 1 ? "" + index : ""));
                    newSaver.setPackageName(pk.getPackageName());
                    newSaver.setRealClassName(saver.getRealClassName());
                    newSaver.setContentJson(saver.getContentJson());
                    // The marker replaces any content from the config; returnSelection turns it
                    // back into an empty string before the saver is returned.
                    if (saver.isMayNotGetContent()) {
                        newSaver.setContentJson("___mayNotGetContentFlag___");
                    }
                    list.add(newSaver);
                }
            }
        }
        return list;
    }

    public void bindItems(@NonNull List<DiyUninstallSaver> contentList) {
        // Each saver is cloned, so the changes returnSelection makes touch only these copies. A
        // header is added whenever the package differs from the one before, so the input must be
        // sorted with each package's savers next to each other; a package that shows up in two
        // separate runs would get two headers.
        items = new ArrayList<>();
        String currLabel = "";
        // 侧边栏的索引字母
        final List<Pair<String, String>> letters = new ArrayList<>();
        List<DiyUninstallItem> i = new ArrayList<>(contentList.size());
        // Numbering starts at 1 and counts only saver rows, not headers. For two packages with two
        // savers each, the rows run header, 1, 2, header, 3, 4.
        int currItemIndex = 1;
        for (DiyUninstallSaver s : contentList) {
            DiyUninstallSaver origin = s;
            s = s.clone();
            DiyUninstallItem item = new DiyUninstallItem(s, 0L);
            if (!TextUtils.equals(currLabel, origin.getPackageName())) {
                String label;
                // The special package name is not an installed app, so it gets a fixed label
                // instead of an app-label lookup.
                if (TextUtils.equals("___uninstall_text___", origin.getPackageName())) {
                    label = "全局屏蔽关键字";
                }
                else {
                    label = AppListHelper.getAppLabel(this, origin.getPackageName());
                }
                // The pair holds the uppercased first character and the full label. The side bar
                // jumps by the full label, so two apps that start with the same letter still map
                // to their own headers.
                Pair<String, String> letter = Pair.create(label.substring(0, 1)
                                                               .toUpperCase(), label);
                letters.add(letter);
                // if the package differs from the previous one, add a header item
                DiyUninstallItem header = new DiyUninstallItem();
                header.letter = letter;
                header.isHeader = true;
                i.add(header);
            }
            currLabel = origin.getPackageName();
            item.sortIndex = currItemIndex++;
            i.add(item);
        }
        // 没有item的时候隐藏排序sidebar
        if (CollectionUtil.isEmpty(letters)) {
            sideBar.setVisibility(View.GONE);
        }
        else {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetters(letters); //设置字母表排序
            sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.LetterChangeListener() {
                @Override
                public void onLetterChanged(Pair<String, String> letter) {
                    // 根据字母滚动到对应位置
                    int scrollPosition;
                    int i;
                    // 寻找与letter对应的首位item
                    for (i = 0; i < filteredItems.size(); i++) {
                        DiyUninstallItem item = filteredItems.get(i);
                        if (item.isHeader && TextUtils.equals(item.letter.second, letter.second)) {
                            break;
                        }
                    }
                    if (i == filteredItems.size()) {
                        scrollPosition = -1;
                    }
                    else {
                        scrollPosition = i;
                    }

                    if (scrollPosition != -1) {
                        recyclerView.scrollToPosition(scrollPosition);
                    }
                }
            });
        }
        items.addAll(i);
        // The adapter gets a copy, so replacing or filtering the visible list never changes items.
        ArrayList<DiyUninstallItem> visibleItems = new ArrayList<>(items);
        filteredItems = visibleItems;
        adapter.setItems(visibleItems);
        adapter.setSelectMode(true);
    }

    public final void filterItems(String query) {
        List<DiyUninstallItem> items = new ArrayList<>();
        // An empty or null query shows every row; the list is still copied below before it reaches
        // the adapter.
        if (TextUtils.isEmpty(query)) {
            items = this.items;
        }
        else {
            // The query is lowercased once, and each field is lowercased before comparing, so
            // matching ignores case. Fields are tried in order: app label, package name, saver
            // name, real class name, then the saver's list entries. The first hit adds the row and
            // moves on, so no row is added twice.
            query = query.toLowerCase();
            item:
            for (DiyUninstallItem item : this.items) {
                // header 都列出
                if (item.isHeader) {
                    // Headers are always kept, even when none of their app's rows match, so a
                    // filtered list can show headers with no rows under them.
                    items.add(item);
                    continue item;
                }
                DiyUninstallSaver s = item.saver;
                // The special package is skipped for the label and package-name checks but can
                // still match by name, class name or list entries.
                if (!TextUtils.equals("___uninstall_text___", s.getPackageName())) {
                    final String filterLabel = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), s.getPackageName());
                    if (filterLabel.toLowerCase().contains(query)) {
                        items.add(item);
                        continue item;
                    }
                    if (s.getPackageName().toLowerCase().contains(query)) {
                        items.add(item);
                        continue item;
                    }
                }
                if (!TextUtils.isEmpty(s.getName()) && s.getName().toLowerCase().contains(query)) {
                    items.add(item);
                    continue item;
                }
                if (!TextUtils.isEmpty(s.getRealClassName()) && s.getRealClassName().toLowerCase().contains(query)) {
                    items.add(item);
                    continue item;
                }
                List<String> searchList = s.convertToList();
                if (!CollectionUtil.isEmpty(searchList)) {
                    for (String text : searchList) {
                        if (text.toLowerCase().contains(query)) {
                            items.add(item);
                            continue item;
                        }
                    }
                }
            }
        }
        ArrayList<DiyUninstallItem> visibleItems = new ArrayList<>(items);
        filteredItems = visibleItems;
        adapter.setItems(visibleItems);
    }

    public final void returnSelection() {
        // Every selected saver is prepared for JSON use; a saver carrying the no-content marker
        // leaves with empty content. The list is serialized with fastjson under the result extra,
        // the result is set to RESULT_OK and the activity closes.
        List<DiyUninstallItem> diyUninstallItems = adapter.getSelectedItems();
        ArrayList<DiyUninstallSaver> uninstallSavers = new ArrayList<>(diyUninstallItems.size());
        for (DiyUninstallItem item : diyUninstallItems) {
            item.saver.setTotallyOverWriteAndPrepareToUseForJson();
            if (TextUtils.equals("___mayNotGetContentFlag___", item.saver.getContentJson())) {
                item.saver.setContentJson("");
            }
            item.saver.prepareDataToUse();
            uninstallSavers.add(item.saver);
        }
        Intent i = new Intent();
        i.putExtra("extra_selected_preset_page_uninstall_json", JSON.toJSONString(uninstallSavers));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposing stops a running load, so its callbacks cannot dismiss the dialog or touch
        // views after the activity is destroyed.
        if (loadTask != null && !loadTask.isDisposed()) {
            loadTask.dispose();
        }
        super.onDestroy();
    }


    public final void showExitConfirmDialog() {
        // Negative only closes the dialog and goes back to picking, positive saves through
        // returnSelection, and neutral leaves without setting a result.
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "是否保存当前选择？";
            }

            @Override
            public String getMessage() {
                return "保存后，会保存到屏蔽页面的配置列表中，可以再编辑修改关键字";
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.modified);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_save);
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                returnSelection();
            }

            @Override
            public String getNeutralText() {
                return getString(R.string.cancel_and_back);
            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                finish();
            }
        });
    }

    /**
     * Both static helpers send the call through the proxy's sensor gate instead of calling
     * getSystemService directly.
     */
    public static Object callContextGetSystemService(SelectPresetPageUninstallActivity activity, String name) {
        return SensorHookProxy.hookContextGetSystemService(activity, name);
    }

    public static Object callContextWrapperGetSystemService(SelectPresetPageUninstallActivity activity, String name) {
        return SensorHookProxy.hookContextWrapperGetSystemService(activity, name);
    }
}
