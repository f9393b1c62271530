/*
 * Lets the user pick installed apps and app-category entries for an app-monitoring list, attach an
 * advanced setting to each one, and save the result. onCreate decides which saver supplies the
 * starting data and which saver receives the save. onStart sets up the views once and starts
 * loadAppsAsync, which fills allApps and openableApps on a worker thread, merges in settings from
 * storage or from memory, and posts back to show the list. Taps, long-press multi-select and the
 * menu all change the shared wrap objects and settingApps. Pressing back runs confirmAndSave,
 * which refuses weaker settings and applies membership limits before saveBlackList writes
 * editingSaver.
 */
package com.pl.getaway.component.Activity.monitorlist;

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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.Logger;
import app.shared.ContextHelper;
import app.shared.PinyinConverter;
import app.shared.Predicate;
import app.shared.PrefUtil;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;
import app.shared.ForegroundAppWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitorBlackListActivity extends BaseActivity {
    /**
     * Id read from the launching intent; -1 means the extra was missing and onCreate closes the
     * screen, while -2001 starts a brand new list instead of loading one.
     */
    public long                createId          = -1;
    /**
     * When true for an existing id, edits go to a new saver with a fresh id while originalSaver
     * stays as loaded; confirmAndSave also uses it to decide whether to count the lists already
     * saved.
     */
    public boolean             saveCreateId      = false;
    /**
     * Baseline settings: the first load in loadAppsAsync reads from it, and confirmAndSave
     * compares against it to check that the edit only gets stricter.
     */
    public MonitorBlackListSaver originalSaver   = null;
    /**
     * The saver that saveBlackList writes; it is the same object as originalSaver unless
     * saveCreateId is set for an existing id.
     */
    public MonitorBlackListSaver editingSaver    = null;
    /**
     * Every installed app, plus category entries and placeholders for saved packages that were not
     * found; its wraps are shared with openableApps, so a setting put on one wrap shows in both
     * lists.
     */
    public List<ApplicationInfoWrap> allApps;
    /**
     * Apps with a launcher activity (or every installed app when show-all is on), plus category
     * entries and placeholders; it is the default list shown and the total in the count text.
     */
    public List<ApplicationInfoWrap> openableApps;
    /**
     * Whatever the adapter currently shows: openableApps, allApps, or a filtered copy built by
     * filterApps.
     */
    public List<ApplicationInfoWrap> displayedApps;
    public ContentLoadingProgressBar loadingBar;
    public MonitorBlackAppListAdapter appAdapter;
    public RecyclerView        appList;
    public TextView            selectListText;
    public TextView            helpText;
    public Handler             handler;
    /**
     * Wraps that carry a setting; stays null until the first load finishes, and several handlers
     * check for that null to refuse work or to skip saving.
     */
    public List<ApplicationInfoWrap> settingApps;
    public MenuItem            helpItem;
    public MenuItem            showAllItem;
    public Toolbar             toolbar;
    public MenuItem            setSelectionItem;
    public MenuItem            selectAllItem;
    /**
     * Wraps chosen in multi-select; handed to the adapter along with displayedApps so rows can
     * draw their checked state.
     */
    public List<ApplicationInfoWrap> selectedApps     = new ArrayList<>();
    public boolean             selectMode        = false;
    /**
     * Set once the self-forbidden warning has been shown, so that the next back press moves on to
     * saving.
     */
    public boolean             selfForbidden     = false;

    /**
     * Starts this screen; onCreate reads the two extras back under the same keys.
     */
    public static void launch(Context context, long createId, boolean saveCreateId){
        Intent intent = new Intent(context, MonitorBlackListActivity.class);
        intent.putExtra("punish_white_list_create_id", createId);
        intent.putExtra("punish_white_list_save_create_id", saveCreateId);
        context.startActivity(intent);
    }

    /**
     * 检测是否VIP可无限制的添加APP监督白名单
     * @return true - 弹出了会员转换提示框，可以结束流程
     */
    public final boolean checkVipUnlimited(){
        if(!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_app_monitor_item_unlimite);
            return true;
        }
        return false;
    }

    /**
     * Returns true only the first time it finds this app's own package in settingApps with
     * forbiden set, because the flag makes every later call return false. Example: on the first
     * back press with the app forbidden it returns true and a warning shows; on the second press
     * it returns false, so onBackPressed goes on to confirmAndSave. settingApps must be non-null.
     */
    public final boolean isSelfForbidden(){
        if(selfForbidden)return false;//已经弹出过了，不再弹出警告
        // Stops at the first wrap with this app's package, whether or not that wrap is forbidden.
        for(ApplicationInfoWrap wrap : settingApps){
            if(TextUtils.equals(wrap.appInfo.packageName, GetAwayApplication.getInstance().getPackageName())){
                if(wrap.advancedSetting != null && wrap.advancedSetting.forbiden){
                    selfForbidden = true;
                }
                break;
            }
        }
        return selfForbidden;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) this.getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_monitor_black_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
        getSupportActionBar().setTitle(R.string.title_monitor_black_list);

        // The -1 default catches a launch that did not include the extra.
        createId = this.getIntent().getLongExtra("punish_white_list_create_id", -1);
        saveCreateId = this.getIntent().getBooleanExtra("punish_white_list_save_create_id", false);
        if (createId == -1) {
            ToastUtil2.showToast("参数错误！");
            this.finish();
            return;
        }
        // A createId of -2001 never loads anything from storage; the new saver gets its id from
        // generateProperCreateId and is edited directly.
        if(createId == -2001L) {
            originalSaver = new MonitorBlackListSaver();
            originalSaver.setCreateId(MonitorBlackListSaver.generateProperCreateId());
        }else {
            originalSaver = MonitorBlackListSaver.loadMonitorBlackList(createId);
        }
        // When the list is not being saved under a new id, edits go into the loaded saver itself.
        // Otherwise a separate saver with a fresh id receives them, and originalSaver stays
        // untouched as the baseline for comparison.
        if(createId == -2001L || !saveCreateId){
            editingSaver = originalSaver;
        }
        else {
            editingSaver = new MonitorBlackListSaver();
            editingSaver.setCreateId(MonitorBlackListSaver.generateProperCreateId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ForegroundAppWatcher usageStatsHelper = ForegroundAppWatcher.getInstance();
        boolean accessibilityOff = !MonitorTaskService.isAccessibilitySettingsOn(this);
        boolean lacksAppListPermission = DeviceUtil.needInstalledAppsPermission();
        // && binds tighter than ||, so the prompt appears when the installed-app permission is
        // missing, or when usage stats are empty and accessibility is also off. The message names
        // the app-list permission when that check is the one that failed.
        if (lacksAppListPermission || usageStatsHelper.isUsageStatsEmpty() && accessibilityOff) {
            ContextHelper.showPermissionDialog(this, true,
                    lacksAppListPermission
                            ? "缺少读取应用列表权限，无法获取完整应用列表"
                            : "缺少使用量权限，无法检测正在使用的应用")
                    .subscribe(RxUtils.createLoggingObserver());
        }
        // Views are found and wired only while no list has been loaded, so coming back to the
        // screen does not add a second divider decoration or handler.
        if (openableApps == null || openableApps.size() == 0) {
            initViews();
        }
        // Runs on every start, so the list is rebuilt after returning to the screen; once
        // settingApps exists, the edits held in memory are carried over instead of being reloaded
        // from originalSaver.
        loadAppsAsync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.monitor_black_activity_menu, menu);
        // The search view is only wired on API 11 and later; below that the search item is hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            SearchManager searchManager = (SearchManager)getSystemService("search");
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            final SearchView searchView = (SearchView)searchItem.getActionView();
            SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
            // The select-all and set-as items are looked up inside this branch, and
            // updateMenuForSelectMode relies on them being set.
            selectAllItem = menu.findItem(R.id.select_all);
            setSelectionItem = menu.findItem(R.id.setSelection);
            theTextArea.setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each text change refilters using the view's full current query; returning
                    // false on submit leaves the default handling in place.
                    filterApps(searchView.getQuery().toString());
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search restores the unfiltered list.
                    filterApps("");
                    return false;
                }
            });
            BaseActivity.tintIcon(this, ((ImageView) searchView
                    .findViewById(R.id.search_mag_icon)).getDrawable());
            BaseActivity.tintIcon(this,((ImageView)
                    searchView.findViewById(R.id.search_close_btn)).getDrawable());
        } else {
            menu.findItem(R.id.ab_search).setVisible(false);
        }
        setSelectionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySettingToSelectedApps();
                return true;
            }
        });
        // Clears the value stored under the guide tag, the same key that showSelectModeGuide
        // passes to showSequence, before showing the guide again.
        helpItem = menu.findItem(R.id.action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PrefUtil.remove("guide_tag_monitor_black_guide");
                showSelectModeGuide();
                return true;
            }
        });

        showAllItem = menu.findItem(R.id.show_all_apps);
        boolean showAll = PrefUtil.getBoolean("monitor_black_list_show_all_apps", false);
        showAllItem.setTitle(showAll ? R.string.show_can_open_apps : R.string.show_all_apps);
        showAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ignored until the first load has filled settingApps.
                if(settingApps == null){
                    ToastUtil.showSnackbarRes(toolbar,R.string.wait_until_loaded);
                    return true;
                }
                boolean showAll = PrefUtil.getBoolean("monitor_black_list_show_all_apps", false);
                menuItem.setTitle(showAll ? R.string.show_can_open_apps : R.string.show_all_apps);
                MonitorBlackListActivity.this.invalidateOptionsMenu();
                // Flips the show-all preference, which loadAppList reads to choose between every
                // installed app and launcher apps only.
                PrefUtil.putBoolean("monitor_black_list_show_all_apps", !showAll);

                // The selection holds wraps from the lists about to be replaced, so it is cleared
                // and select mode is left before reloading.
                if(selectedApps != null) {
                    selectedApps.clear();
                }
                selectMode = false;
                updateMenuForSelectMode(false);
                //重新加载列表
                loadAppsAsync();
                ToastUtil.showSnackbar(toolbar,"正在加载~");
                PunishWhiteListActivity.showVivoTutorial(MonitorBlackListActivity.this, !showAll);
                return true;
            }
        });
        updateMenuForSelectMode(false);
        BaseActivity.tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select and keeps the screen open.
        if(selectMode){//退出编辑模式，而不是整个Activity
            selectMode = false;
            selectedApps.clear();
            updateMenuForSelectMode(selectMode);
            appAdapter.setSelectMode(selectMode);
            return;
        }
        // Still loading, so there is nothing to save and the screen closes without the save
        // dialog.
        if(settingApps == null){
            super.onBackPressed();
            return;
        }
        // Shows the warning once when this app is in the list as forbidden; the next back press
        // goes on to saving.
        if(isSelfForbidden()){
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback(){
                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm_known);
                }

                @Override
                public String getMessage() {
                    return "将【"+getString(R.string.app_name)+"】设置成禁止使用容易引起一些问题。\n\n如果您是希望防止自己随意修改设置，可以前往【我的-实验室-自控力-预约/定时修改设置】看看哦~~";
                }
            });
            return;
        }
        confirmAndSave();
    }

    /**
     * Fills the two caller lists from the settingApps field, which the parameter of the same name
     * hides. Every package name goes into the first list and each non-null setting into the
     * second. Returns how many settings need membership: any numeric limit of 0 or more, or
     * forbiden, effect_in_vpn or effect_in_filter_notice set. Example: three apps, two with
     * secondsInARow 60 and one with no setting, give 3 names, 2 settings and a count of 2.
     */
    public final int collectSettings(List<String> settingApps, List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSetting){
        int vipItemCount = 0;
        for (int i = 0; i < this.settingApps.size(); i++) {
            String packageName = this.settingApps.get(i).appInfo.packageName;
            if (this.settingApps.get(i).advancedSetting != null) {
                advancedSetting.add(this.settingApps.get(i).advancedSetting);
                if (this.settingApps.get(i).advancedSetting.secondsInARow >= 0 || //有需要VIP的设置
                        this.settingApps.get(i).advancedSetting.thisMonitorUsageMin >= 0 ||
                        this.settingApps.get(i).advancedSetting.thisMonitorStartTimes >= 0 ||
                        this.settingApps.get(i).advancedSetting.todayStartTimes >= 0 ||
                        this.settingApps.get(i).advancedSetting.allDayUsageMin >= 0 ||
                        this.settingApps.get(i).advancedSetting.forbiden ||
                        this.settingApps.get(i).advancedSetting.effect_in_vpn ||
                        this.settingApps.get(i).advancedSetting.effect_in_filter_notice)
                    vipItemCount++;
            }
            settingApps.add(packageName);
        }
        return vipItemCount;
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    public final void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents carry a query under SearchManager.QUERY; all other intents
        // are ignored.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            filterApps(query);
        }
    }

    /**
     * Builds a fresh adapter after every load; settingApps and openableApps must already be
     * filled, because updateCountText reads both.
     */
    public final void setupAdapter(){
        updateCountText();
        appAdapter = new MonitorBlackAppListAdapter(MonitorBlackListActivity.this);
        appAdapter.setData(displayedApps, selectedApps);
        appAdapter.setListener(new MonitorBlackAppListAdapter.ItemActionListener() {
            @Override
            public void onItemLongClick(int pos, ApplicationInfoWrap wrap) {
                // A long press adds the row to the selection and switches to multi-select; if
                // multi-select is already on, only a redraw is needed.
                if(!selectedApps.contains(wrap)){
                    selectedApps.add(wrap);
                }
                if(!selectMode) {
                    selectMode = true;
                    appAdapter.setSelectMode(selectMode);
                } else {
                    appAdapter.notifyDataSetChanged();
                }
                //长按以后标题也需要改变
                updateMenuForSelectMode(selectMode);
            }

            @Override
            public void onItemClick(int pos, ApplicationInfoWrap wrap) {
                // Ignores positions outside the current displayedApps, which can happen after the
                // list has been replaced.
                if(pos < 0 || pos >= displayedApps.size()) return;
                // In multi-select a tap toggles the row in selectedApps; otherwise the tap opens
                // the single-app editor.
                if(selectMode) {
                    if (!selectedApps.contains(wrap)){
                        selectedApps.add(wrap);
                    } else {
                        selectedApps.remove(wrap);
                    }
                    //提示已选择数目改变了
                    appAdapter.notifyDataSetChanged();
                } else {
                    if(displayedApps.get(pos).appInfo.packageName.equals(getPackageName())){
                        ToastUtil2.showToastRes(R.string.can_not_add_to_black_list);
                    }
                    editAppSettingItem(wrap);
                }
            }
        });
        appList.setAdapter(appAdapter);
    }

    public final void showSelectModeGuide(){
        // Both guide steps point at the first row's icon, or at null if the list has no rows yet;
        // this is why loadAppsAsync waits before calling here.
        List<View> clickViews = new ArrayList<>(4);
        clickViews.add(appList == null ? null : (appList.getChildCount() == 0 ? null : appList.getChildAt(0).findViewById(R.id.app_icon)));
        clickViews.add(appList == null ? null : (appList.getChildCount() == 0 ? null : appList.getChildAt(0).findViewById(R.id.app_icon)));
        List<String> descTexts = new ArrayList<>(4);
        descTexts.add("点击编辑单个设置");
        descTexts.add("长按进入多选模式");
        GuideHelper.showSequence(this, clickViews, descTexts, "guide_tag_monitor_black_guide", new GuideSequence.GuideClickListener() {
            @Override
            public void onGuideClick(View view, int index) {
                // After the second step the screen switches to multi-select so the toolbar shows
                // the selection items. The follow-up help is posted to a later UI pass, after the
                // menu has updated.
                if(index == 1){
                    if(appAdapter == null)return;
                    //先切换到多选模式改变了图标，再多一个提示
                    selectMode = true;
                    appAdapter.setSelectMode(true);
                    updateMenuForSelectMode(true);
                    toolbar.post(this::showHelpAfterGuide);
                }
            }

            private void showHelpAfterGuide(){
                // Clears the tag value again because the follow-up sequence reuses the same tag.
                PrefUtil.remove("guide_tag_monitor_black_guide");
                showSelectModeHelp();
            }
        }, false);
    }
    /**
     * The first step points at the set-as toolbar item and the second has no target; vivo devices
     * get a third untargeted step about loading apps. Clicking the step at index 1 returns to
     * normal mode, undoing the switch that showSelectModeGuide made.
     */
    public final void showSelectModeHelp() {
        List<View> clickViews = new ArrayList<>(4);
        clickViews.add(toolbar.findViewById(R.id.setSelection));
        clickViews.add(null);
        List<String> descTexts = new ArrayList<>(4);
        descTexts.add("多选完成后，点击“设置为”进行编辑");
        descTexts.add("APP监督比较复杂，请先熟悉手机控的功能，看懂说明以后再设置，可以查看帮助，和“" + getString(R.string.introduction)+"”");
        if(DeviceUtil.isVivo) {
            clickViews.add(null);
            descTexts.add(getString(R.string.show_case_punish_white_load_app_in_vivo));
        }
        GuideHelper.showSequence(this, clickViews, descTexts, "guide_tag_monitor_black_guide", new GuideSequence.GuideClickListener() {
            @Override
            public void onGuideClick(View view, int index) {
                if(index == 1){
                    //最后一个引导完成以后，切换到正常模式
                    selectMode = false;
                    appAdapter.setSelectMode(false);
                    updateMenuForSelectMode(false);
                }
            }
        }, false);
    }

    /**
     * Must run before loadAppsAsync, which uses loadingBar, the list views and the handler created
     * here.
     */
    public final void initViews() {
        //定义组件
        loadingBar = (ContentLoadingProgressBar) findViewById(R.id.loading);
        appList = (RecyclerView) findViewById(R.id.app_list);
        selectListText = (TextView) findViewById(R.id.toselectApp_tv);
        helpText = (TextView) findViewById(R.id.click_to_help);

        appList.setLayoutManager(new LinearLayoutManager(
                MonitorBlackListActivity.this, LinearLayoutManager.VERTICAL, false));
        // Adds a divider between rows using the situation_divider drawable.
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        divider.setDrawable(this.getResources().getDrawable(R.drawable.situation_divider));
        appList.addItemDecoration(divider);

        // Created on the main thread, so runnables the loader thread posts to it run on the main
        // thread.
        handler = new Handler();

        //给help_text设置onclick事件
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideUtil.showMessageWithOptions(
                        MonitorBlackListActivity.this,
                        "“APP监督”说明",
                        getString(R.string.running_punish_black_list_activity_hint), getString(R.string.query_word_monitor_app));
            }
        });
    }
    /**
     * Loads off the main thread, then posts the UI update back through handler.
     */
    public final void loadAppsAsync(){
        loadingBar.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // do load app list
                loadAppList();
                List<String> settingApps;
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettings;
                // On a reload, the current settings are passed on so unsaved edits survive the
                // rebuilt lists; wraps without a setting contribute only their package name.
                if(MonitorBlackListActivity.this.settingApps != null){//重新加载App列表
                    settingApps = new ArrayList<>();
                    advancedSettings = new ArrayList<>();
                    for (int i = 0; i < MonitorBlackListActivity.this.settingApps.size(); i++) {
                        settingApps.add(MonitorBlackListActivity.this.settingApps.get(i).appInfo.packageName);
                        if(MonitorBlackListActivity.this.settingApps.get(i).advancedSetting != null) {
                            advancedSettings.add(MonitorBlackListActivity.this.settingApps.get(i).advancedSetting);
                        }
                    }
                } else{
                    // The first load takes names and settings from originalSaver.
                    settingApps = originalSaver.convertToList();
                    advancedSettings = originalSaver.convertToAdvancedSetting();
                }
                applyLoadedSettings(settingApps, advancedSettings);
                //完成以后，告知主线程结果
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread: the lists are complete, so the adapter and
                        // count text can be built and the list shown.
                        loadingBar.hide();
                        setupAdapter();
                        selectListText.setVisibility(View.VISIBLE);
                        helpText.setVisibility(View.VISIBLE);
                        appList.setVisibility(View.VISIBLE);
                        //加载完毕，显示安装列表之后，再展示蒙版
                        appList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSelectModeGuide();
                            }
                        }, 100);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the loader thread and replaces openableApps and allApps with new lists of new wraps,
     * so applyLoadedSettings must reapply the settings afterwards.
     */
    public final void loadAppList(){
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packageInfoList = AppListHelper.queryInstalledApps(true);
        //预加载app名称和图标
        AppListHelper.preloadAppNamesAndIconsAsync(packageInfoList);
        //获取所有带有启动项的APP列表
        List<ApplicationInfoWrap> users = new ArrayList<>();
        List<ApplicationInfoWrap> all = new ArrayList<>();
        Set<String> packages  = new HashSet<>();
        // With show-all on, every installed package counts as openable, so openableApps ends up
        // holding every installed app as well.
        boolean showAllApps = PrefUtil.getBoolean("monitor_black_list_show_all_apps", false);
        if(showAllApps){
            for (ApplicationInfo packageInfo : packageInfoList) {
                packages.add(packageInfo.packageName);
            }
        }
        else{
            List<ResolveInfo> resolveInfoList;
            // If the launcher query throws, the list falls back to empty and the user is told to
            // check permissions.
            try {
                resolveInfoList = AppListHelper.queryLauncherActivities();
            }
            catch (Throwable e){
                e.printStackTrace();
                resolveInfoList = new ArrayList<>();
                ToastUtil2.showToast("获取APP列表失败了，请查看权限设置");
            }
            for (ResolveInfo resolveInfo : resolveInfoList) {
                packages.add(resolveInfo.activityInfo.packageName);
            }
        }
        // The same wrap object goes into both lists, so a later change to its setting appears in
        // each.
        for (ApplicationInfo packageInfo : packageInfoList) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = packageInfo;
            all.add(wrap);
            if (packages.contains(packageInfo.packageName))
                users.add(wrap);
        }
        // Category entries go into both lists whether or not show-all is on.
        List<ApplicationInfo> categoryAppList = AppCategoryHelper.getCategoryApps("appMonitor");
        //添加分类
        for (int i = 0; i < categoryAppList.size(); i++) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = categoryAppList.get(i);
            all.add(wrap);
            users.add(wrap);
        }
        //保存APP列表
        openableApps = users;
        allApps = all;
    }

    /**
     * Rebuilds settingApps by matching the saved package names against allApps. Duplicate names
     * collapse in the set, and when two settings share a package name, the later one wins in the
     * map. Ends by sorting both lists and showing openableApps.
     */
    public final void applyLoadedSettings(List<String> settingApps, List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettings){
        this.settingApps = new ArrayList<>();
        //进一步组合APP信息，并将在白名单的APP分离出来放在settingApps中
        Set<String> settingAppsSet = new HashSet<>();
        settingAppsSet.addAll(settingApps);
        Map<String, MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingMap = new HashMap<>();
        if(!CollectionUtil.isEmpty(advancedSettings)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting setting : advancedSettings) {
                advancedSettingMap.put(setting.packageName, setting);
            }
        }
        //all列表不包含自带的那些
        for (ApplicationInfoWrap wrap : allApps) {
            String packageName = wrap.appInfo.packageName;
            if (settingAppsSet.contains(packageName)){
                wrap.advancedSetting = advancedSettingMap.get(packageName);
                this.settingApps.add(wrap);
                // Removing each match leaves only the names that no loaded app has. Example: saved
                // names [a, b, x] with only a and b loaded leave {x}.
                settingAppsSet.remove(packageName);
            }
        }
        //配置的列表可能存在自带的那部分，那部分是没有图标和名字的
        if(!CollectionUtil.isEmpty(settingAppsSet)) {
            for (String packageName : settingAppsSet) {
                ApplicationInfoWrap wrap = new ApplicationInfoWrap();
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = packageName;
                wrap.appInfo = info;
                wrap.advancedSetting = advancedSettingMap.get(packageName);
                openableApps.add(wrap);
                allApps.add(wrap);
                this.settingApps.add(wrap);
            }
        }
        sortApplications(openableApps);
        sortApplications(allApps);
        displayedApps = openableApps;
    }
    /**
     * Puts entries that have a setting first, then orders by the pinyin of their labels. Each side
     * with a setting shifts the result by 8000000, so the shifts cancel when both or neither have
     * one. Example: lhs has a setting, rhs does not, and their labels compare as 3, giving
     * -8000000 + 3 = -7999997, so lhs sorts first. Any exception from sorting is only printed, so
     * loading continues.
     */
    public static void sortApplications(List<ApplicationInfoWrap> appList){
        //进入排序：已设置监督的在最前面，其余按名称排序
        Logger.log("sortApplicationInfo start");
        try {
            Collections.sort(appList, new Comparator<ApplicationInfoWrap>() {
                @Override
                public int compare(ApplicationInfoWrap lhs, ApplicationInfoWrap rhs) {
                    int compared = 0;
                    if (lhs.advancedSetting != null)
                        compared -= 8000000;
                    if (rhs.advancedSetting != null)
                        compared += 8000000;
                    return compareByCategoryAndLabel(compared, lhs.appInfo.packageName, rhs.appInfo.packageName);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
        Logger.log("sortApplicationInfo end");
    }
    /**
     * Adds to the given offset: category-prefixed names add pinyin comparison terms scaled by
     * 1000, and then the pinyin comparison of both app labels is added unscaled. Example: two
     * category names whose pinyin compares as 2 add 2000 through the first term alone.
     */
    public static int compareByCategoryAndLabel(int compared, String p1, String p2){
        if (p1.startsWith("分类：") && p2.startsWith("分类："))
            compared += PinyinConverter.getInstance().toPinyin(p1).compareToIgnoreCase(PinyinConverter.getInstance().toPinyin(p2)) * 1000;
        if (p1.startsWith("分类："))
            compared -= PinyinConverter.getInstance().toPinyin(p1).compareToIgnoreCase(PinyinConverter.getInstance().toPinyin("")) * 1000;
        if (p2.startsWith("分类："))
            compared -= PinyinConverter.getInstance().toPinyin("").compareToIgnoreCase(PinyinConverter.getInstance().toPinyin(p2)) * 1000;
        compared += PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), p1))
                .compareToIgnoreCase(PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), p2)));
        return compared;
    }
    @Override
    public void onDestroy() {
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    /**
     * Keeps entries whose label contains the query, ignoring case; a null or empty query shows the
     * whole source list itself. The source is allApps when show-all is on and openableApps
     * otherwise. Does nothing before the first load.
     */
    public final void filterApps(String query) {
        if(openableApps == null)return;
        //根据标题进行过滤信息列表
        List<ApplicationInfoWrap> originApps;

        boolean showAllApps = PrefUtil.getBoolean("monitor_black_list_show_all_apps", false);
        if(showAllApps){
            originApps = allApps;
        }else {
            originApps = openableApps;
        }
        if (TextUtils.isEmpty(query)){
            displayedApps = originApps;
        } else {
            displayedApps = new ArrayList<>();
            for (ApplicationInfoWrap wrap : originApps) {
                String label = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), wrap.appInfo.packageName);
                if (label.toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(wrap);
                }
            }
        }
        // Before setupAdapter has run, only displayedApps changes; the adapter built later picks
        // it up.
        if(appAdapter != null) {
            appAdapter.setData(displayedApps, selectedApps);
            appAdapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    /**
     * Switches the toolbar between the normal and multi-select menus, giving the reused select-all
     * item a new icon, title and click listener each time. The menu items from onCreateOptionsMenu
     * must already be set.
     */
    public final void updateMenuForSelectMode(boolean flag){
        if(selectedApps == null)return;
        if (flag) {
            helpItem.setVisible(false);
            showAllItem.setVisible(false);
            selectAllItem.setVisible(true);
            setSelectionItem.setVisible(true);
            selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            setSelectionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            selectAllItem.setIcon(R.drawable.select_all);
            selectAllItem.setTitle(R.string.select_all);
            selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if(displayedApps == null)return false;

                    // Compares counts only: when the selected count equals the shown count, every
                    // shown row is deselected; otherwise the missing rows are added. Example: with
                    // 10 shown and 3 selected, a press adds the other 7; a second press clears all
                    // 10.
                    boolean selectAll = selectedApps.size() == displayedApps.size();
                    for(ApplicationInfoWrap wrap : displayedApps){
                        if(selectAll)
                            selectedApps.remove(wrap);
                        else if(!selectedApps.contains(wrap))
                            selectedApps.add(wrap);
                    }
                    appAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        } else {
            helpItem.setVisible(true);
            showAllItem.setVisible(true);
            selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            setSelectionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            selectAllItem.setVisible(true);
            setSelectionItem.setVisible(false);
            selectAllItem.setIcon(R.drawable.select_mode);
            selectAllItem.setTitle(R.string.select_mode);
            // Outside multi-select the same item enters multi-select, but only once the adapter
            // exists.
            selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (appAdapter != null) {
                        selectMode = true;
                        appAdapter.setSelectMode(true);
                        updateMenuForSelectMode(true);
                    }
                    return true;
                }
            });
        }
        BaseActivity.tintToolbar(this, toolbar);
    }

    /**
     * The total is the size of openableApps and the configured count is the size of settingApps;
     * both must be non-null.
     */
    public final void updateCountText() {
        selectListText.setText(
                getString(R.string.select_list) +
                        "(共" + openableApps.size() + "个,已设置" + settingApps.size() + "个)");
    }

    /**
     * Does nothing before the first load. Otherwise it writes the names and settings into
     * editingSaver, stores it, sends the refresh broadcast and closes the screen.
     */
    public final void saveBlackList(List<String> blackList, List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSetting) {
        if (settingApps != null) {
            editingSaver.setMonitorBlackList(blackList);
            editingSaver.setAdvancedSettingList(advancedSetting);
            editingSaver.saveToDbAndCloud();
            sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
            finish();
        }
    }

    /**
     * Opens the settings dialog for one app, starting from its current setting or from a blank one
     * named after it. The dialog can return a different app: if the package is the same, the edit
     * lands on that app; if it differs, the target loses its setting and the chosen app receives
     * it. A null result removes the setting.
     */
    public final void editAppSettingItem(final ApplicationInfoWrap target) {
        MonitorBlackListSaver.AdvancedBlackSetting originSetting = target.advancedSetting;
        if(originSetting == null){
            originSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            originSetting.packageName = target.appInfo.packageName;
        }
        ApplicationInfoWrap.showAdvancedSettingDialog(this, originSetting, true,
                Collections.singletonList(target), new ApplicationInfoWrap.AdvancedSettingCallback() {
            @Override
            public void onConfirm(List<ApplicationInfoWrap> settingApp, MonitorBlackListSaver.AdvancedBlackSetting advanced) {
                ApplicationInfoWrap editingApp = target;
                boolean needReplace = TextUtils.equals(editingApp.appInfo.packageName, settingApp.get(0).appInfo.packageName);
                if(!needReplace)editingApp = null;
                boolean needRemove = !needReplace;
                String packageName = settingApp.get(0).appInfo.packageName;
                // Swaps in the wrap that allApps holds for the returned package; if the package
                // differs and is not found, editingApp stays null and nothing changes.
                for(ApplicationInfoWrap wrap : allApps){
                    if(TextUtils.equals(wrap.appInfo.packageName, packageName)){
                        editingApp = wrap;
                        break;
                    }
                }
                if(editingApp != null) {
                    // The dialog moved the setting to another app, so the original target's
                    // setting is cleared and it leaves settingApps.
                    if (needRemove) {//修改了APP其实对于当前APP来说是添加了另一个设置
                        String removePackageName = target.appInfo.packageName;
                        for(ApplicationInfoWrap wrap : allApps){
                            if(TextUtils.equals(wrap.appInfo.packageName, removePackageName)){
                                wrap.advancedSetting = null;
                                MonitorBlackListActivity.this.settingApps.remove(wrap);
                                break;
                            }
                        }
                    }
                    if (advanced != null) {
                        editingApp.advancedSetting = advanced;
                        // Ties the setting to the app that now holds it, which matters when the
                        // dialog chose a different app.
                        advanced.packageName = editingApp.appInfo.packageName;
                        if (!MonitorBlackListActivity.this.settingApps.contains(editingApp))
                            MonitorBlackListActivity.this.settingApps.add(editingApp);
                    } else {
                        editingApp.advancedSetting = null;
                        MonitorBlackListActivity.this.settingApps.remove(editingApp);
                    }
                }
                updateCountText();
                appAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Applies one dialog result to every selected app; at least one app must be selected.
     */
    public final void applySettingToSelectedApps() {
        if(selectedApps.isEmpty()){
            ToastUtil2.showToast("至少选择一个应用！");
            return;
        }
        MonitorBlackListSaver.AdvancedBlackSetting newSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
        ApplicationInfoWrap.showAdvancedSettingDialog(this, newSetting, false,
                selectedApps, new ApplicationInfoWrap.AdvancedSettingCallback() {
            @Override
            public void onConfirm(List<ApplicationInfoWrap> settingApp, MonitorBlackListSaver.AdvancedBlackSetting advanced) {
                for(ApplicationInfoWrap wrap : selectedApps){
                    if(advanced != null) {
                        // Each app gets its own setting object built from the result, so giving it
                        // a packageName does not touch the others.
                        wrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting(advanced);
                        wrap.advancedSetting.packageName = wrap.appInfo.packageName;
                        if (!settingApps.contains(wrap))
                            settingApps.add(wrap);
                    } else {
                        wrap.advancedSetting = null;
                        settingApps.remove(wrap);
                    }
                }
                // The selection is then dropped and the screen returns to normal mode.
                selectedApps.clear();
                selectMode = false;
                appAdapter.setSelectMode(false);
                updateCountText();
                updateMenuForSelectMode(selectMode);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Collects the current settings into a temporary saver and scores it against originalSaver;
     * the score decides whether saving is allowed and supplies the list of weaker items.
     * checkStrictness receives both, and the method stops when it returns false. Otherwise a
     * dialog offers save, discard or rename.
     */
    public final void confirmAndSave(){
        List<String> settingApps = new ArrayList<>(this.settingApps.size());
        List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSetting = new ArrayList<>(this.settingApps.size());
        final int vipItemCount = collectSettings(settingApps, advancedSetting);
        MonitorBlackListSaver tempSaver = new MonitorBlackListSaver();
        tempSaver.setMonitorBlackList(settingApps);
        tempSaver.setAdvancedSettingList(advancedSetting);
        //更改比较赋予的分数，更改前＞更改后分数（＜0）就可以保存
        SituationScore compare = tempSaver.compareStrick(originalSaver, true, false);
        boolean canSave = compare.isNonNegative();

        String reason = "设置只能增强任务强度，否则不能保存\n\n请修改：\n";
        // If the time coverage check fails, only that item is reported. Otherwise the items that
        // are surely weaker are listed, and the possibly weaker ones are listed only when no
        // surely weaker item exists.
        if(!compare.isTimeCovered()){
            reason += "● 可能变弱的设置：\n\t\t - 任务时间/周期";
        } else {
            List<String> lessStrictList = compare.getNegativeMessages();
            String notStrict = "";
            if (!CollectionUtil.isEmpty(lessStrictList)) {
                notStrict = "● 变弱的设置：\n\t\t - "+ StringUtil.joinWithSeparator("\n\t\t - ", lessStrictList);
            }
            if (TextUtils.isEmpty(notStrict)) {
                List<String> couldBeLessStrictList = compare.getMessages();
                if(!CollectionUtil.isEmpty(couldBeLessStrictList)){
                    notStrict = "● 可能变弱的设置：\n\t\t - "+ StringUtil.joinWithSeparator("\n\t\t - ", couldBeLessStrictList);
                }
            }
            reason += notStrict;
        }
        if(!BaseAddISituationHandlerActivity.checkStrictness(this, saveCreateId, canSave, reason,true ))
            return;

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            // Lets the many-exempt-apps note appear only on the first save click, so the next
            // click saves.
            public boolean alreadyConfirmed = false;
            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                // Renaming only changes editingSaver's name; nothing is saved until the positive
                // action.
                DialogUtil.showEditNameDialog(MonitorBlackListActivity.this,
                        "请输入"+getString(R.string.float_monitor_black_list)+"的名字：", editingSaver.getName(), 14, new Callback2<String>() {
                            @Override
                            public void call(String param) {
                                editingSaver.setName(param);
                            }
                        });
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                // Leaving without saving discards every edit made on this screen.
                super.onNegativeActionClicked(dialog);
                finish();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                boolean isMember = WePayManager.getInstance().isMember();
                // Non-members are sent to the purchase screen if any configured entry is an app
                // category.
                if(!isMember) {
                    for (int i = 0; i < MonitorBlackListActivity.this.settingApps.size(); i++) {
                        if (AppCategoryHelper.isCategoryName(MonitorBlackListActivity.this.settingApps.get(i).appInfo.packageName)) {
                            VipDescHelper.showPurchase(MonitorBlackListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_app_category);
                            return;
                        }
                    }
                }
                // With saveCreateId, a non-member cannot add another list while any saved list
                // exists.
                if(saveCreateId && CollectionUtil.size(MonitorBlackListSaver.getAllMonitorBlackListSavers()) > 0 && !isMember){
                    VipDescHelper.showPurchase(MonitorBlackListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_app_monitor_unlimite);
                    return;
                }
                // More than 5 settings needing membership triggers the membership check. Example:
                // 6 such settings without membership show the purchase prompt and stop the save.
                if(vipItemCount > 5) {
                    if(checkVipUnlimited())
                        return;
                }
                // When 20 or more settings have whiteList, whiteListRecoverTime or
                // doNotCostMonitorTime set, a note is shown once and the save waits for another
                // click.
                if(CollectionUtil.filter(advancedSetting, new Predicate<MonitorBlackListSaver.AdvancedBlackSetting, Boolean>() {
                    @Override
                    public Boolean call(MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting) {
                        return advancedBlackSetting.whiteList || advancedBlackSetting.whiteListRecoverTime || advancedBlackSetting.doNotCostMonitorTime;
                    }
                }).size() >= 20 && !alreadyConfirmed){
                    //点击保存的时候，再提示
                    alreadyConfirmed = true;
                    DialogUtil.showCallbackDialogForActivity(MonitorBlackListActivity.this, new DialogUtil.DefaultDialogCallback(){

                        @Override
                        public String getTitle() {
                            return "注意";
                        }

                        @Override
                        public String getPositiveText() {
                            return GetAwayApplication.getInstance().getString(R.string.confirm_known);
                        }

                        @Override
                        public CharSequence getMessage() {
                            return "您设置了很多【不监督】的APP，建议：\n" +
                                    "\t\t\t\t1、如果只想限制少数APP的使用，可以使用【独立APP监督】\n" +
                                    "\t\t\t\t2、看看监督任务是否设置得过于严格，导致需要把这些APP设置不监督\n" +
                                    "\t\t\t\t3、将任务拆分成多段，分别添加不同的APP监督组合";
                        }
                    });
                    return;
                }
                // All checks passed: the dialog closes and the lists collected before it opened
                // are saved.
                super.onPositiveActionClicked(dialog);
                saveBlackList(settingApps, advancedSetting);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        String warningText = "提示：APP监督必须与监督任务绑定才能生效，在监督任务的时间段内生效\n" +
                "绑定步骤：\n" +
                "1、监督任务列表，【新建】或【编辑】任务\n" +
                "2、高级功能设置\n" +
                "3、点击【APP监督】即可设置";
        builder.message(warningText).title("是否保存设置");
        builder.positiveAction("保存并退出").negativeAction("不保存").neutralAction("编辑名字");
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        // Any error from showing the dialog is only printed, and the screen stays open.
        try {
            dialogFragment.show(getSupportFragmentManager(), null);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
