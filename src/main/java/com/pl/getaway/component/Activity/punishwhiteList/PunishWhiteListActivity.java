/*
 * Edits one screen-lock whitelist group: it loads the installed apps, merges in the stored
 * whitelist and each app's advanced setting, lets the user add, remove and configure apps, and
 * saves the group only after a strictness check. onCreate reads the intent extras and picks
 * savedSaver (the stored group) and editingSaver (the one written on save). onStart binds views
 * and calls loadAppsAsync, whose callable runs queryInstalledApps, loadRecentBlackListKeys and
 * reloadWhiteApps before onLoadSuccess builds both adapters. The adapters, click handlers and save
 * path all share allApps, selectableApps, displayedApps, whiteApps and systemWhiteApps; while
 * whiteApps is still null, menu actions and back press act as if loading has not finished. Saving
 * runs onBackPressed, then showSaveDialog (count warning, collectWhiteList, compareStrick), then
 * saveWhiteList, which writes editingSaver, broadcasts and finishes.
 */
package com.pl.getaway.component.Activity.punishwhiteList;

import android.app.SearchManager;
import android.content.ComponentName;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.punish.SelectedListAdapterInPunish;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver.AdvancedBlackSetting;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.PunishView;
import com.pl.getaway.view.SimpleDialog;

import app.shared.BiConsumer;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ContextHelper;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import io.reactivex.Observable;
import app.shared.Predicate;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.ForegroundAppWatcher;
import app.shared.ScreenUtil;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class PunishWhiteListActivity extends BaseActivity {
    /**
     * Group id from the intent: -1 (the default when the extra is missing) makes onCreate finish
     * at once, -2001 means a new group, and any other value is loaded through
     * PunishWhiteListSaver. The value 1 is handled specially, both for the count limit and for
     * auto-adding system apps.
     */
    public long createId = -1L;
    /**
     * Indexed by appDefaultVpnConnectable ? 1 : 0, so index 0 labels "forbid network by default"
     * and index 1 labels "allow by default"; refreshVpnText and the choice dialog both depend on
     * this order.
     */
    public static final String[] vpnDefaultOptions = new String[]{"APP默认禁止联网", "APP默认允许联网"};
    public static final String[] filterNoticeDefaultOptions = new String[]{"APP默认禁止发通知", "APP默认允许发通知"};
    public Toolbar toolbar;
    /**
     * Chooses how each entry's VPN flags are read: when false, effect_in_vpn marks a restricted
     * app; when true, effect_in_vpn_white_list_forbidden_connect marks the exception instead.
     * applyVpnFlags converts between the two forms.
     */
    public boolean appDefaultVpnConnectable = false;
    public boolean appDefaultFilterNotice = true;
    /**
     * Set to true once the user taps "try open" in a settings dialog; showSaveDialog then shows
     * the task-binding hint in place of the permission hint.
     */
    public boolean launchingApp = false;

    public TextView selectCountText;
    public ContentLoadingProgressBar loadingBar;
    public RecyclerView appListView, autoAddListView;
    public View defaultVpnSettingView, defaultFilterNoticeView, toSelectedAppLayout, dividerView, defaultSettingLayout;
    public TextView defaultVpnSettingText, defaultFilterNoticeText;


    public View autoAddLayout;
    public SelectedListAdapter selectedAdapter;
    public PunishWhiteAppListAdapter appListAdapter;
    /**
     * 所有APP
     */
    public List<ApplicationInfoWrap> allApps;
    /**
     * 可启动的APP及分类，用于快速过滤器
     * 已选的也会放在上面
     */
    public List<ApplicationInfoWrap> selectableApps;

    /**
     * 目前可以被展示的APP，用于快速过滤器
     * 可以搜索出来的都放在这里
     */
    public List<ApplicationInfoWrap> displayedApps;

    /**
     * 作为白名单得APP
     */
    public List<ApplicationInfoWrap> whiteApps;
    /**
     * 系统APP（电话、短信等）
     */
    public List<ApplicationInfoWrap> systemApps;
    /**
     * 已加入白名单的系统APP
     */
    public List<ApplicationInfoWrap> systemWhiteApps;
    /**
     * 可能无法打开的APP（包名/类名）
     */
    public List<String> recentBlackListKeys;

    /**
     * True for "save as" or a new group. It is passed to checkStrictness and also triggers the
     * membership check on the number of existing groups.
     */
    public boolean isSavingNew = false;

    /**
     * savedSaver holds the group as loaded and is the baseline for compareStrick. editingSaver is
     * what saveWhiteList writes; it is the same object except when an existing group is saved as
     * new.
     */
    public PunishWhiteListSaver savedSaver;
    public PunishWhiteListSaver editingSaver;
    /**
     * Caps only whiteApps, in setAppChecked and in the collectWhiteList loop. systemWhiteApps is
     * never limited by it.
     */
    public int maxWhiteListCount = 0;
    /**
     * Makes the over-30 warning in showSaveDialog appear only once; the next call goes straight on
     * to the strictness check.
     */
    public boolean hasWarnedMaxCount = false;
    /**
     * Kept so that a new loadAppsAsync can dispose a load that is still running before it starts
     * another.
     */
    public Disposable loadingSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the layout is inflated.
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_punish_white_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
        // Both extras come from startActivityWithIds; opening the activity without them hits the
        // -1 branch below.
        createId = getIntent().getLongExtra("punish_white_list_create_id", -1L);
        isSavingNew = getIntent().getBooleanExtra("punish_white_list_save_create_id", false);


        if (createId == -1L) {
            ToastUtil2.show("参数错误！");
            finish();
            return;
        } else if (createId == -2001L)
        { // 创建新的
            savedSaver = new PunishWhiteListSaver();
            savedSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());

            appDefaultVpnConnectable = true;
            appDefaultFilterNotice = true;
        } else
        {// 使用savedSaver
            // An existing group takes its default VPN and notification modes from storage, so the
            // flag conversions later start from the stored form.
            savedSaver = PunishWhiteListSaver.loadPunishWhiteList(createId);
            appDefaultVpnConnectable = savedSaver.getAppDefaultVpnConnectable();
            appDefaultFilterNotice = savedSaver.getAppDefaultFilterNotice();
        }

        // Save-as on an existing group: the edits go to a new saver with its own id, while
        // savedSaver stays untouched as the comparison baseline.
        if (createId != -2001L && isSavingNew)
        {
            // 另存为时使用新的saver，修改和保存都在editingSaver上
            editingSaver = new PunishWhiteListSaver();
            editingSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
        }else
            // 使用同一个saver，修改设置直接同保存在同一个saver上
            editingSaver = savedSaver;

        // Group 1 takes its limit from PointsManager.calcMaxLevel(); every other group allows up
        // to 1024 whitelist entries.
        if (editingSaver.getCreateId().longValue() == 1L) {
            maxWhiteListCount = PointsManager.calcMaxLevel();
        } else {
            maxWhiteListCount = 1024;
        }
    }

    public final void showSelectedDialog() {

        // Copies whiteApps into a separate list of ApplicationInfo so that removals inside the
        // dialog touch only the copy until the user confirms.
        List<ApplicationInfo> selected = CollectionUtil.map(new ArrayList<>(whiteApps), new Predicate<ApplicationInfoWrap, ApplicationInfo>() {
            @Override
            public ApplicationInfo call(ApplicationInfoWrap applicationInfoWrap) {
                return applicationInfoWrap.appInfo;
            }
        });
        // Sorts only the dialog's copy; the order of whiteApps is not changed.
        PunishView.sortAppInfos(selected);
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public RecyclerView recycler;
            public TextView titleText;
            public SelectedListAdapterInPunish adapterInPunish;

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // On confirm, drops from whiteApps every entry whose appInfo is no longer in the
                // copy. Cancel skips this, so nothing in the dialog is applied.
                Iterator<ApplicationInfoWrap> it = whiteApps.iterator();
                while (it.hasNext()) {
                    ApplicationInfoWrap appWrap = it.next();
                    if (!selected.contains(appWrap.appInfo))
                        it.remove();
                }
                appListAdapter.notifyDataSetChanged();
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0);
                titleText = dialog.findViewById(R.id.selectedApp_tv);
                TextView hintView = dialog.findViewById(R.id.members_outof_date_hint);
                titleText.setText("已选白名单，单击删除");
                // 列表显示已被选择的名单
                recycler = dialog.findViewById(R.id.selectedApp);
                // Set to five columns for now; it is replaced below once the column count has been
                // decided.
                recycler.setLayoutManager(new GridLayoutManager(PunishWhiteListActivity.this, 5, GridLayoutManager.VERTICAL, false));
                DividerItemDecoration dTerm = new DividerItemDecoration(PunishWhiteListActivity.this, 1);
                dTerm.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
                recycler.addItemDecoration(dTerm);
                // 根据屏幕宽高动态调节行列
                boolean is65Span = false;
                int screenWidth = ScreenUtil.getScreenHeight(PunishWhiteListActivity.this);
                if (screenWidth < 640 && CollectionUtil.size(selected) > 36) {
                    is65Span = true;
                } else {
                    int screenHeight = (int) ScreenUtil.dp2px(200.0F);
                    int perCol = (screenWidth - screenHeight) / (int) ScreenUtil.dp2px(54.0F); // 一行显示5个
                    float perRow = 5 * perCol;
                    if (perRow < (float) CollectionUtil.size(selected))
                        is65Span = true;
                }
                recycler.setLayoutManager(new GridLayoutManager(PunishWhiteListActivity.this, is65Span ? 6 : 5, GridLayoutManager.VERTICAL, false));
                // The adapter receives the same column flag, so its item sizing matches the grid.
                adapterInPunish = new SelectedListAdapterInPunish(PunishWhiteListActivity.this, is65Span);
                adapterInPunish.setShowSelected(true);
                adapterInPunish.setApps(selected, null);
                recycler.setAdapter(adapterInPunish);
                adapterInPunish.setListener(new SelectedListAdapterInPunish.OnAppItemListener() {
                    @Override
                    public void onItemClick(View view, int position, ApplicationInfo appInfo) {
                        // Removes from the dialog's copy only; whiteApps changes in
                        // onPositiveActionClicked.
                        selected.remove(appInfo);
                        adapterInPunish.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemLongClick(View view, int position, ApplicationInfo appInfo) {
                    }
                });
            }
        };
        builder.positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel))
                .contentView(R.layout.dialog_situation_add_activity_white_list);

        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(getSupportFragmentManager(), null);
    }


    @Override
    public void onNewIntent(Intent newIntent) {
        // Search intents sent back to this activity go through the same filter as typed queries.
        handleSearchIntent(newIntent);
    }

    public final void handleSearchIntent(Intent intent) {
        // Any action other than ACTION_SEARCH is ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            filterAppList(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The search and add-phones items are set up only from Honeycomb on; the show-all, help
        // and reset items below are set up on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getMenuInflater().inflate(R.menu.white_list_activity_menu, menu);
            // Gets the search service through SystemServiceHooks, not getSystemService directly.
            SearchManager searchManager =
                    (SearchManager) SystemServiceHooks.hookActivityService(this, Context.SEARCH_SERVICE);
            final SearchView searchView = (SearchView) menu.findItem(R.id.ab_search)
                    .getActionView();
            ((SearchView.SearchAutoComplete) searchView.findViewById(cn.leancloud.R.id.search_src_text)).setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            // The list is filtered on every text change. Submit returns false, so the SearchView's
            // default submit handling still runs and can arrive back through onNewIntent.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    String query = searchView.getQuery().toString();
                    filterAppList(query);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            // Closing the search view clears the filter, which brings back the full list minus the
            // system whitelist.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    filterAppList("");
                    return false;
                }
            });

            // "Add phones" is refused until both the whitelist and the list adapter exist, because
            // autoAddPhones uses both.
            final MenuItem add = menu.add(getString(R.string.add_phones));
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (whiteApps == null || appListAdapter == null) {
                        ToastUtil.showRes(toolbar, R.string.wait_until_loaded);
                        return true;
                    }
                    autoAddPhones();
                    return true;
                }
            });

            // The icons inside the search view are tinted on their own, since tintToolbar may not
            // reach the views nested in the action view.
            ImageView searchViewIcon = searchView.findViewById(cn.leancloud.R.id.search_mag_icon);
            tintIcon(this, searchViewIcon.getDrawable());
            ImageView cancelImage = searchView.findViewById(cn.leancloud.R.id.search_close_btn);
            tintIcon(this, cancelImage.getDrawable());

        }
        tintToolbar(this, toolbar);

        // The title names the mode the item switches to: it offers "show all" while only
        // launchable apps are shown.
        MenuItem showAllItem = menu.findItem(R.id.show_all_apps);
        boolean showAll = PrefUtil.getBoolean("punish_white_list_show_all_apps", false);
        showAllItem.setTitle(!showAll ? R.string.show_all_apps : R.string.show_can_open_apps);
        showAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (whiteApps == null)
                {
                    ToastUtil.showRes(toolbar, R.string.wait_until_loaded);
                    return true;
                }
                // Reads the current mode, flips it and reloads without force, so reloadWhiteApps
                // keeps the current unsaved selections and only the list of offered apps changes.
                boolean showAllApps = PrefUtil.getBoolean("punish_white_list_show_all_apps", false);
                item.setTitle(showAllApps ? R.string.show_can_open_apps : R.string.show_all_apps);
                invalidateOptionsMenu();
                // 更新显示
                PrefUtil.putBoolean("punish_white_list_show_all_apps", !showAllApps);
                loadAppsAsync(false);
                ToastUtil.showText(toolbar, "正在加载~");
                // The tutorial dialog is shown only when switching to show-all mode, and
                // showVivoTutorial checks its device flag as well.
                showVivoTutorial(PunishWhiteListActivity.this, !showAllApps);
                return true;
            }
        });
        MenuItem help = menu.findItem(R.id.action_help);
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Removing the stored guide tag lets GuideHelper play the guide again;
                // scrollListToTop then starts it after a short delay.
                PrefUtil.remove("guide_tag_punish_white_list_guide");
                scrollListToTop();
                return true;
            }
        });
        MenuItem reset = menu.findItem(R.id.set_to_default);
        reset.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (whiteApps == null)
                {
                    ToastUtil.showRes(toolbar, R.string.wait_until_loaded);
                    return true;
                }
                // 清空白名单和其他设置
                whiteApps.clear();
                recentBlackListKeys.clear();
                appListAdapter.notifyDataSetChanged();
                saveRecentBlackListKeys();

                savedSaver.setPunishWhiteList("");
                reloadWhiteApps(true, true);
                selectedAdapter.notifyDataSetChanged();
                ToastUtil.showRes(toolbar, R.string.reset_done);
                return true;
            }
        });
        return true;
    }

    /**
     * Returns true if the package has a launcher intent, or if its recorded class name resolves to
     * at least one activity.
     */
    public final boolean canLaunchApp(ApplicationInfoWrap item) {
        // 能获取启动Intent即可直接启动
        PackageManager packageManager = getPackageManager();
        Intent intent1 = packageManager.getLaunchIntentForPackage(item.appInfo.packageName);
        if (intent1 != null)
            return true;

        // 通过完整类名在尝试
        Intent intent = new Intent();
        // className can be null for entries built only from a package name, and then only the
        // launcher check applies.
        if (item.appInfo.className != null) {
            intent.setComponent(new ComponentName(item.appInfo.packageName, item.appInfo.className));
            List<ResolveInfo> list = null;
            try {
                // A failed query is logged and treated as no match, so the method returns false.
                list = SystemServiceHooks.hookQueryIntentActivities(getPackageManager(), intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!CollectionUtil.isEmpty(list))
                return true;
        }

        return false;
    }

    /**
     * 重新加载白名单
     */

    public final void reloadWhiteApps(boolean addPhoneSmsDialer, boolean clearNoneComponent) {
        if (clearNoneComponent) {

            if (whiteApps == null)
                whiteApps = new ArrayList<>();
            else
                whiteApps.clear();

            if (systemWhiteApps == null)
                systemWhiteApps = new ArrayList<>();
            else
                systemWhiteApps.clear();
        } else {
            if (whiteApps == null)
                whiteApps = new ArrayList<>();

            // 系统级别的名单
            if (systemWhiteApps == null)
                systemWhiteApps = new ArrayList<>();
        }


        // systemApps is always rebuilt, so it holds every detected system handler package,
        // whitelisted or not.
        if (systemApps == null)
            systemApps = new ArrayList<>();
        else
            systemApps.clear();

        // allWhiteApps starts as every package to whitelist and shrinks as matches are found.
        // nonAllApps starts as every system package and shrinks the same way. Whatever is left in
        // each at the end gets a placeholder entry.
        Set<String> allWhiteApps = new HashSet<>();
        Set<String> systemWhiteAppSet = new HashSet<>();
        Set<String> nonAllApps = new HashSet<>();

        List<AdvancedBlackSetting> advancedSettings = null;
        // Gathers packages and settings from both current lists, then clears the lists so the loop
        // below can refill them with the matching entries from the new allApps.
        if (!clearNoneComponent && whiteApps != null) {
            advancedSettings = new ArrayList<>();

            for (int i = 0; i < whiteApps.size(); i++)
            {
                allWhiteApps.add(whiteApps.get(i).appInfo.packageName);
                if (whiteApps.get(i).advancedSetting != null)
                    advancedSettings.add(whiteApps.get(i).advancedSetting);
            }
            whiteApps.clear();

            for (int i = 0; i < systemWhiteApps.size(); i++)
            {
                allWhiteApps.add(systemWhiteApps.get(i).appInfo.packageName);
                if (systemWhiteApps.get(i).advancedSetting != null)
                    advancedSettings.add(systemWhiteApps.get(i).advancedSetting);
            }
            systemWhiteApps.clear();
        }
        else
        {
            // On a forced load the stored whitelist and its stored advanced settings are the only
            // source.
            allWhiteApps.addAll(savedSaver.convertToList());
            advancedSettings = savedSaver.convertToAdvancedSetting();
        }

        // Settings are keyed by package, so a later setting for the same package replaces an
        // earlier one, and null settings are skipped.
        HashMap<String, AdvancedBlackSetting> advancedSettingHashMap = new HashMap<>();
        if (!CollectionUtil.isEmpty(advancedSettings)) {
            for (AdvancedBlackSetting setting : advancedSettings) {
                if (setting != null)
                    advancedSettingHashMap.put(setting.packageName, setting);
            }
        }
        // Each query is wrapped on its own so that a failure in one still lets the other two add
        // their packages.
        try {
            AppListHelper.queryDialerActivities(this, systemWhiteAppSet);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            AppListHelper.querySmsActivities(this, systemWhiteAppSet);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            AppListHelper.collectIntentHandlers(this, systemWhiteAppSet);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 需要自动添加系统APP的情况
        if (addPhoneSmsDialer) {
            allWhiteApps.addAll(systemWhiteAppSet);
        }
        // Every detected system package starts as "not yet found"; it is removed once it is
        // matched in allApps.
        nonAllApps.addAll(systemWhiteAppSet);
        // 添加原先白名单APP
        for (ApplicationInfoWrap applicationInfoWrap : allApps) {
            String appPackage = applicationInfoWrap.appInfo.packageName;

            // 系统级别的名单
            if (systemWhiteAppSet.contains(appPackage)) {
                applicationInfoWrap.advancedSetting = advancedSettingHashMap.get(appPackage);
                if (applicationInfoWrap.advancedSetting == null) {
                    applicationInfoWrap.advancedSetting = new AdvancedBlackSetting();
                    applicationInfoWrap.advancedSetting.whiteList = true;
                    applicationInfoWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    applicationInfoWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    applicationInfoWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    applicationInfoWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    applicationInfoWrap.advancedSetting.packageName = appPackage;
                }
                systemApps.add(applicationInfoWrap);
                nonAllApps.remove(appPackage);
            }

            // Apps outside the whitelist keep whatever advancedSetting they already had, and the
            // loop moves on.
            if (!allWhiteApps.contains(appPackage))
                continue;

            // The default setting mirrors the group's defaults. With network forbidden by default,
            // effect_in_vpn becomes true; with network allowed, it becomes false and the forbidden
            // flag also stays false.
            applicationInfoWrap.advancedSetting = advancedSettingHashMap.get(appPackage);
            if (applicationInfoWrap.advancedSetting == null) {
                applicationInfoWrap.advancedSetting = new AdvancedBlackSetting();
                applicationInfoWrap.advancedSetting.whiteList = true;
                applicationInfoWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                applicationInfoWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                applicationInfoWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                applicationInfoWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                applicationInfoWrap.advancedSetting.packageName = appPackage;
            }
            // A whitelisted package that is also a system handler goes to the horizontal system
            // strip, not to the main whitelist.
            if (systemWhiteAppSet.contains(appPackage))
            {
                systemWhiteApps.add(applicationInfoWrap);
                nonAllApps.remove(appPackage);
            }
            else
                whiteApps.add(applicationInfoWrap);
            // Matched packages are removed, so what remains afterwards are whitelisted packages
            // that have no entry in allApps.
            allWhiteApps.remove(appPackage);
        }

        // 不在已有列表中的系统白名单APP
        if (!CollectionUtil.isEmpty(nonAllApps)) {
            for (String appPkg : nonAllApps) {
                ApplicationInfoWrap appWrap = new ApplicationInfoWrap();
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = appPkg;
                appWrap.appInfo = info;
                appWrap.advancedSetting = advancedSettingHashMap.get(appPkg);
                if (appWrap.advancedSetting == null) {
                    appWrap.advancedSetting = new AdvancedBlackSetting();
                    appWrap.advancedSetting.whiteList = true;
                    appWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    appWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    appWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    appWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    appWrap.advancedSetting.packageName = appPkg;
                }
                selectableApps.add(appWrap);
                allApps.add(appWrap);
                systemWhiteApps.add(appWrap);
            }
        }

        // 不在已有列表中的白名单APP
        if (!CollectionUtil.isEmpty(allWhiteApps)) {
            for (String appPkg : allWhiteApps) {
                ApplicationInfoWrap appWrap = new ApplicationInfoWrap();
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = appPkg;
                appWrap.appInfo = info;
                appWrap.advancedSetting = advancedSettingHashMap.get(appPkg);
                if (appWrap.advancedSetting == null) {
                    appWrap.advancedSetting = new AdvancedBlackSetting();
                    appWrap.advancedSetting.whiteList = true;
                    appWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    appWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    appWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    appWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    appWrap.advancedSetting.packageName = appPkg;
                }
                selectableApps.add(appWrap);
                allApps.add(appWrap);
                whiteApps.add(appWrap);
            }
        }


        // Always starts from selectableApps, then takes out the system whitelist entries shown in
        // the strip.
        displayedApps = new ArrayList<>(selectableApps);
        removeSystemAppsFromDisplay();
    }

    /**
     * Entries in the system whitelist appear only in the horizontal strip, so they are taken out
     * of the main list, which is then sorted again.
     */
    public final void removeSystemAppsFromDisplay() {
        if (systemWhiteApps == null)
            return;
        for (ApplicationInfoWrap appWrap : systemWhiteApps)
        {
            displayedApps.remove(appWrap);
        }
        MonitorBlackListActivity.sortApplications(displayedApps);
    }

    public final void showGuideDialog() {
        // 引导指向的控件
        List<View> pointViews = new ArrayList<>(4);
        pointViews.add(appListView.getChildCount() == 0 ? appListView : appListView.getChildAt(0).findViewById(R.id.is_selected));
        pointViews.add(autoAddListView.getChildCount() == 0 ? autoAddListView : autoAddListView.getChildAt(0));
        pointViews.add(appListView.getChildCount() == 0 ? appListView : appListView.getChildAt(0).findViewById(R.id.app_icon));
        pointViews.add(appListView.getChildCount() == 0 ? appListView : appListView.getChildAt(0).findViewById(R.id.app_icon));
        // 介绍
        List<String> introduces = new ArrayList<>(4);
        introduces.add("点击选入屏保白名单");
        introduces.add(getString(R.string.show_case_punish_white));
        introduces.add(getString(R.string.show_case_punish_white_open));
        introduces.add("首次选中的APP请尝试启动\n\n如果无法启动，请到系统设置中查看是否授予“后台弹出界面”权限，可以使用应用的“帮助”->“立即检测权限”进入");
        // Devices matching the DeviceUtil flag get one extra step with a null anchor and no target
        // view.
        if (DeviceUtil.isVivo) {
            pointViews.add(null);
            introduces.add(getString(R.string.show_case_punish_white_load_app_in_vivo));
        }
        GuideHelper.showSequence(this, pointViews, introduces, "guide_tag_punish_white_list_guide", new GuideSequence.GuideClickListener() {
            @Override
            public void onGuideClick(View view, int position) {
                // Clicking the fourth step (index 3) whitelists the first displayed app with
                // default flags if it is not already in, then opens the settings dialog for the
                // first whitelisted app.
                switch (position) {
                    case 3:
                        if (CollectionUtil.isEmpty(displayedApps))
                            break;
                        ApplicationInfoWrap appWrap = displayedApps.get(0);
                        if (!whiteApps.contains(appWrap)) {
                            appWrap.advancedSetting = new AdvancedBlackSetting();
                            appWrap.advancedSetting.whiteList = true;
                            appWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                            appWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                            appWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                            appWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                            whiteApps.add(appWrap);
                            appListAdapter.notifyDataSetChanged();
                        }
                        // 查看设置
                        if (whiteApps.size() > 0)
                            onAppClicked(whiteApps.get(0));
                        break;
                    default:
                }
            }
        }, false);
    }

    private void showGuide() {
        showGuideDialog();
    }

    public final void scrollListToTop() {
        // 先滚动一下再回到顶部，随后显示引导
        appListView.scrollToPosition(1);
        appListView.scrollToPosition(0);
        DelayedRunner.runDelayed((Runnable) this::showGuide, 10L);
    }

    // ---- 触发事件
    // 自动添加APP
    public final void autoAddPhones() {
        // Adds the system handler apps without clearing, so user edits survive. The strip's forced
        // item count is then refreshed to the new size of systemWhiteApps.
        reloadWhiteApps(true, false);
        selectedAdapter.setItemCountOverride(systemWhiteApps.size());
        appListAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        ToastUtil.showRes(toolbar, R.string.auto_add_phone_done);
    }

    // 显示被选APP界面
    private void onSelectedAppsClick(View view) {
        showSelectedDialog();
    }

    // 重置自动添加列表
    private void onAutoAddClick(View view) {
        autoAddPhones();
    }

    // vpn 设置
    private void onVpnSettingClick(View view) {
        // The dialog's selected index follows the same 0 = forbid, 1 = allow mapping as
        // vpnDefaultOptions.
        int selectedId = appDefaultVpnConnectable ? 1 : 0;
        DialogUtil.showSingleChoiceDialog(this, new DialogUtil.SingleChoiceCallback() {
            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return getString(R.string.default_app_vpn_setting_title);
            }

            @Override
            public CharSequence[] getItems() {
                return vpnDefaultOptions;
            }

            @Override
            public int getSelectedIndex() {
                return selectedId;
            }

            @Override
            public void onItemChecked(int which, boolean isChecked) {
            }

            // The choice is applied as soon as it is picked. For example, forbid → allow calls
            // applyVpnFlags(false, true), which converts every entry, updates the label and the
            // adapter mode, and returns true so the dialog closes.
            @Override
            public boolean validateSelection(int newSelectedId) {

                boolean oldVpnConnectable = appDefaultVpnConnectable;
                appDefaultVpnConnectable = newSelectedId != 0;
                applyVpnFlags(oldVpnConnectable, appDefaultVpnConnectable);
                refreshVpnText();
                appListAdapter.setVpnWhiteListMode(appDefaultVpnConnectable);
                selectedAdapter.notifyDataSetChanged();
                appListAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    // 通知 设置
    private void onFilterNoticeSettingClick(View view) {
        // Same mapping as the VPN dialog: 0 = forbid notifications by default, 1 = allow.
        int selectedId = appDefaultFilterNotice ? 1 : 0;
        DialogUtil.showSingleChoiceDialog(this, new DialogUtil.SingleChoiceCallback() {
            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return getString(R.string.default_app_filter_notice_setting_title);
            }

            @Override
            public CharSequence[] getItems() {
                return filterNoticeDefaultOptions;
            }

            @Override
            public int getSelectedIndex() {
                return selectedId;
            }

            @Override
            public void onItemChecked(int which, boolean isChecked) {
            }

            // Applies the new notification default at once through applyFilterNoticeFlags and
            // refreshes both lists.
            @Override
            public boolean validateSelection(int newSelectedId) {

                boolean oldFilterNotice = appDefaultFilterNotice;
                appDefaultFilterNotice = newSelectedId != 0;
                applyFilterNoticeFlags(oldFilterNotice, appDefaultFilterNotice);
                refreshFilterNoticeText();
                appListAdapter.setFilterNoticeWhiteListMode(appDefaultFilterNotice);
                selectedAdapter.notifyDataSetChanged();
                appListAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Converts every app's VPN flags when the default changes, and does nothing when the value is
     * unchanged or apps are not loaded. Going to allow: effect_in_vpn true becomes (false, false)
     * and effect_in_vpn false becomes forbidden_connect true. Going back reverses it, so app A
     * (true) → (false, false) → (true, false), and app B (false) → (false, true) → (false, false).
     * Entries with no setting are skipped.
     */
    public final void applyVpnFlags(boolean oldVpnConnectable, boolean newVpnConnectable) {
        if (oldVpnConnectable != newVpnConnectable) {
            if (allApps != null) {
                if (newVpnConnectable)
                    for (ApplicationInfoWrap allApp : allApps) {
                        if (allApp == null || allApp.advancedSetting == null)
                            continue;
                        if (allApp.advancedSetting.effect_in_vpn) {
                            allApp.advancedSetting.effect_in_vpn = false;
                            allApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        }else {
                            allApp.advancedSetting.effect_in_vpn = false;
                            allApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect = true;
                        }
                    }
                else
                    for (ApplicationInfoWrap allApp : allApps) {
                        if (allApp == null || allApp.advancedSetting == null)
                            continue;
                        if (allApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect) {
                            allApp.advancedSetting.effect_in_vpn = false;
                            allApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        }else {
                            allApp.advancedSetting.effect_in_vpn = true;
                            allApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        }
                    }
            }
        }
    }

    /**
     * The same two-way conversion as applyVpnFlags, using the notification flags: going to allow
     * turns a set effect flag into a plain entry and a clear one into forbidden_connect, and going
     * back inverts that.
     */
    public final void applyFilterNoticeFlags(boolean oldFilterNotice, boolean newFilterNotice) {
        if (oldFilterNotice != newFilterNotice) {
            if (allApps != null) {
                if (newFilterNotice)
                    for (ApplicationInfoWrap allApp : allApps) {
                        if (allApp == null || allApp.advancedSetting == null)
                            continue;
                        if (allApp.advancedSetting.effect_in_filter_notice) {
                            allApp.advancedSetting.effect_in_filter_notice= false;
                            allApp.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        }else {
                            allApp.advancedSetting.effect_in_filter_notice = false;
                            allApp.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = true;
                        }
                    }
                else
                    for (ApplicationInfoWrap allApp : allApps) {
                        if (allApp == null || allApp.advancedSetting == null)
                            continue;
                        if (allApp.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect) {
                            allApp.advancedSetting.effect_in_filter_notice = false;
                            allApp.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        }else {
                            allApp.advancedSetting.effect_in_filter_notice = true;
                            allApp.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        }
                    }
            }
        }
    }


    public final void refreshVpnText() {
        // Index 1 when network is allowed by default, matching the order of vpnDefaultOptions.
        int selectedId = appDefaultVpnConnectable ? 1 : 0;
        defaultVpnSettingText.setText(vpnDefaultOptions[selectedId]);
    }
    public final void refreshFilterNoticeText() {
        int selectedId = appDefaultFilterNotice ? 1 : 0;
        defaultFilterNoticeText.setText(filterNoticeDefaultOptions[selectedId]);
    }

    // ---- util
    public final void filterAppList(String query) {
        // A null selectableApps means no load has finished yet, so there is nothing to filter.
        if (selectableApps == null) return;
        // With show-all on, the search covers every installed app and category; otherwise only
        // launchable ones.
        List<ApplicationInfoWrap> baseApps = PrefUtil.getBoolean("punish_white_list_show_all_apps", false) ? allApps : selectableApps;
        // An empty query shows the whole base list minus the system whitelist, which stays in the
        // strip.
        if (TextUtils.isEmpty(query)) {
            displayedApps = new ArrayList<>(baseApps);
            removeSystemAppsFromDisplay();
        } else {
            displayedApps = new ArrayList<>();
            // Matching is a case-insensitive substring test on the app label; for example, "cal"
            // matches "Calendar". System whitelist entries are not removed in this branch.
            for (ApplicationInfoWrap app : baseApps) {
                String appName = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), app.appInfo.packageName);
                if (appName.toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(app);
                }
            }
        }
        // Before the first load finishes there is no adapter, and only displayedApps is updated.
        if (appListAdapter != null) {
            appListAdapter.setAppLists(displayedApps, whiteApps, systemWhiteApps);
            appListAdapter.notifyDataSetChanged();
            selectCountText.setText(getString(R.string.select_list_with_long) + "(共" + displayedApps.size() + "个)");
        }
    }


    public final void saveRecentBlackListKeys() {
        // 保存可能无法打开的APP
        List<String> allClicked = recentBlackListKeys;
        int size = allClicked.size();
        for (int i = 0; i < size; i++)
        {
            PreferenceHelper.putString("both_tag_black_list_activity_" + i, allClicked.get(i));
        }
        PreferenceHelper.putInt("both_tag_black_list_activity_count", size);
    }

    /**
     * Writes the defaults, packages and settings to editingSaver, saves it, broadcasts so
     * listeners can reload, and closes the editor.
     */
    public final void saveWhiteList(List<String> selectedPackageList, List<AdvancedBlackSetting> settings)
    {
        editingSaver.setAppDefaultVpnConnectable(appDefaultVpnConnectable);
        editingSaver.setAppDefaultFilterNotice(appDefaultFilterNotice);
        editingSaver.setPunishWhiteList(selectedPackageList);
        editingSaver.setAdvancedSettingList(settings);

        editingSaver.saveToDbAndCloud();
        sendBroadcast(new Intent("fastrefresh_punish_white_list_broadcast"));
        finish();
    }

    public static void startEditor(Context fromWhere)
    {
        // Creating a group is refused unless the "allow adding" preference is on or
        // DelayTaskUtil.canRunTask(null) allows it. Otherwise an explanatory dialog is shown and
        // nothing opens.
        if (!PreferenceHelper.getBoolean("strick_compare_allow_add_punish_white_list", false)
                && !DelayTaskUtil.canRunTask(null))
        {
            DialogUtil.showCallbackDialog((AppCompatActivity) ScreenUtil.getActivity(fromWhere), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return fromWhere.getString(R.string.confirm);
                }

                @Override
                public String getMessage() {
                    return "预约修改/定时修改/屏保中，已设置【允许新建屏保白名单组合】选项为关闭，无法新建屏保白名单组合，可在【我的-实验室-自控力-在不可修改时段的操作】调整";
                }
            });
            return;
        }
        // -2001 tells onCreate to build a new saver; isSavingNew true makes the save path treat it
        // as a new group.
        startActivityWithIds(ScreenUtil.getActivity(fromWhere), -2001L, true);
    }
    public static void startActivityWithIds(Context fromWhere, long createId, boolean isSavingNew)
    {
        Intent intent = new Intent(fromWhere, PunishWhiteListActivity.class);
        intent.putExtra("punish_white_list_create_id", createId);
        intent.putExtra("punish_white_list_save_create_id", isSavingNew);
        fromWhere.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // Before loading finishes there is nothing to save, so back leaves at once; after that it
        // always goes through the save dialog.
        if (whiteApps == null)
            super.onBackPressed();
        else
            showSaveDialog();
    }

    public void showMaxCountWarning() {
        // Non-members get the purchase screen for an unlimited whitelist; members get a plain
        // "limit reached" notice.
        if (!WePayManager.getInstance().isMember())
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_white_list_item_unlimite);
        else {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm_known);
                }

                @Override
                public String getMessage() {
                    return getString(R.string.no_more_white_list_hint);
                }
            });
        }
    }

    public final void onAppClicked(final ApplicationInfoWrap app) {
        // 展示DialogBuilder
        if (whiteApps.contains(app) || systemWhiteApps.contains(app)) {
            AdvancedBlackSetting set;
            // The dialog edits a copy (or a fresh setting), so cancelling leaves
            // app.advancedSetting unchanged.
            if (app.advancedSetting == null) {
                set = new AdvancedBlackSetting();
                set.packageName = app.appInfo.packageName;
                set.whiteList = true;
            } else {
                set = app.advancedSetting.clone();
            }
            // global
            if (appDefaultVpnConnectable)
                set.effect_in_vpn = !set.effect_in_vpn_white_list_forbidden_connect;
            if (appDefaultFilterNotice)
                set.effect_in_filter_notice = !set.effect_in_filter_notice_white_list_forbidden_connect;

            ApplicationInfoWrap.showPunishSettingDialog(this, set, true, Collections.singletonList(app), new ApplicationInfoWrap.PunishSettingCallback() {
                @Override
                public void onConfirm(List<ApplicationInfoWrap> appInfoWrapList, AdvancedBlackSetting advancedBlackSetting) {
                    boolean vpnForbidden = false;
                    boolean filterNoticeForbidden = false;
                    // Converts the dialog result back. A ticked effect_in_vpn becomes a plain
                    // entry; an unticked one becomes forbidden_connect true and sets vpnForbidden,
                    // so the entry counts as effective below.
                    if (appDefaultVpnConnectable && advancedBlackSetting != null) {
                        if (advancedBlackSetting.effect_in_vpn) {
                            advancedBlackSetting.effect_in_vpn = false;
                            advancedBlackSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        }else {
                            advancedBlackSetting.effect_in_vpn = false;
                            advancedBlackSetting.effect_in_vpn_white_list_forbidden_connect = true;
                            vpnForbidden = true;
                        }
                        // 跟随黑名单，则清除白名单下的联网设置
                        if (advancedBlackSetting.effect_in_vpn_follow_forbidden) {
                            advancedBlackSetting.effect_in_vpn = false;
                            advancedBlackSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        }
                    }
                    if (appDefaultFilterNotice && advancedBlackSetting != null) {
                        if (advancedBlackSetting.effect_in_filter_notice) {
                            advancedBlackSetting.effect_in_filter_notice = false;
                            advancedBlackSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        }else {
                            advancedBlackSetting.effect_in_filter_notice = false;
                            advancedBlackSetting.effect_in_filter_notice_white_list_forbidden_connect = true;
                            filterNoticeForbidden = true;
                        }
                        if (advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                            advancedBlackSetting.effect_in_filter_notice = false;
                            advancedBlackSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        }
                    }

                    // The dialog may return a different package. changeTemp is false in that case,
                    // and the old app must be cleared once the new one is found.
                    boolean changeTemp = true;
                    ApplicationInfoWrap temp = app;
                    if (!TextUtils.equals(temp.appInfo.packageName, appInfoWrapList.get(0).appInfo.packageName)) {
                        changeTemp = false;
                        temp = null;
                    }
                    // 需要更换包名
                    boolean needChange = !changeTemp;
                    // 应用的包名
                    String appPackage = appInfoWrapList.get(0).appInfo.packageName;

                    // 在显示的列表里面查找一次
                    for (int i = 0; i < displayedApps.size(); i++) {
                        ApplicationInfoWrap check = displayedApps.get(i);
                        if (!TextUtils.equals(check.appInfo.packageName, appPackage))
                            continue;
                        if (!whiteApps.contains(check) && !systemWhiteApps.contains(check))
                        {
                            setAppChecked(i, true);
                        }
                        temp = check;
                        break;
                    }

                    if (temp != null)
                    {
                        // 如果发现包名确实改了的话，更新一下
                        if (needChange) {
                            // recover
                            String recoverPkg = app.appInfo.packageName;
                            for (ApplicationInfoWrap recover : displayedApps) {
                                if (TextUtils.equals(recover.appInfo.packageName, recoverPkg)) {
                                    recover.advancedSetting = null;
                                    whiteApps.remove(recover);
                                    systemWhiteApps.remove(recover);
                                    // 重置原先的展示
                                    appListAdapter.notifyDataSetChanged();
                                    selectedAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        // 没有任何生效的设置时移除
                        if (advancedBlackSetting != null &&
                                (advancedBlackSetting.whiteList ||
                                        advancedBlackSetting.effect_in_vpn || vpnForbidden ||
                                        advancedBlackSetting.effect_in_filter_notice || filterNoticeForbidden ||
                                advancedBlackSetting.secondsInARow >= 0 ||
                                advancedBlackSetting.thisMonitorUsageMin >= 0 ||
                                advancedBlackSetting.allDayUsageMin >= 0 ||
                                advancedBlackSetting.allDayUsageMinIncludeNonWhite >= 0))
                        {
                            temp.advancedSetting = advancedBlackSetting;
                            advancedBlackSetting.packageName = temp.appInfo.packageName;
                        }else
                        {
                            temp.advancedSetting = null;
                            whiteApps.remove(temp);
                            systemWhiteApps.remove(temp);
                            // 重置原先的展示
                            appListAdapter.notifyDataSetChanged();
                            selectedAdapter.notifyDataSetChanged();
                        }
                    }
                    appListAdapter.notifyDataSetChanged();
                }

                // Marks that a launch was tried and opens the app in a new task. A missing launch
                // intent or a failed start shows a toast, with an extra hint when the label
                // contains a phone or dialer word.
                @Override
                public void onTryOpen() {
                    launchingApp = true;
                    Intent intent = getPackageManager().getLaunchIntentForPackage(app.appInfo.packageName);
                    if (intent == null) {
                        String errMsg = getString(R.string.punish_white_list_try_open_failed_not_openable);
                        String name = AppListHelper.getAppLabel(PunishWhiteListActivity.this, app.appInfo.packageName);
                        if (name.contains("电话") || name.contains("拨号") || name.contains("通话"))
                            errMsg += "\nPS:【" + name + "】无法主动开启，请使用【联系人】或者【通讯录】";
                        ToastUtil2.show(errMsg);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Throwable throwable) {
                            String errMsg = getString(R.string.punish_white_list_try_open_failed);
                            String name = AppListHelper.getAppLabel(PunishWhiteListActivity.this, app.appInfo.packageName);
                            if (name.contains("电话") || name.contains("拨号") || name.contains("通话"))
                                errMsg += "\nPS:【" + name + "】无法主动开启，请使用【联系人】或者【通讯录】";
                            ToastUtil2.show(errMsg);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                }
            });

        }
    }
    // 保存前确认
    public final void showSaveDialog() {
        List<String> selectedPackageList = new ArrayList<>();
        List<AdvancedBlackSetting> settings = new ArrayList<>(whiteApps.size());

        // Category entries count as all their member apps (see countEffectiveWhiteList). Above 30,
        // the first call only shows the warning, and its confirm button calls this method again,
        // which then skips the warning.
        int effectiveCount = countEffectiveWhiteList();
        if (!hasWarnedMaxCount && effectiveCount > 30)
        {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm_known);
                }

                @Override
                public String getTitle() {
                    return getString(R.string.attention_title);
                }

                @Override
                public void onPositiveClick() {
                    showSaveDialog();
                }

                @Override
                public String getMessage() {
                    return "屏保白名单超过 " + effectiveCount + " 个，可能会影响自律效果\n\n" +
                            "● 屏保白名单是【必须立刻使用、且常用的APP】:\n" +
                            "\t\t\t\t1、一些APP可以等到屏保结束再使用，不建议添加\n" +
                            "\t\t\t\t2、不常用的APP可以暂停屏保或者跳过屏保使用\n" +
                            "\t\t\t\t3、将任务拆分成多段，分别添加不同的白名单\n\n" +
                            "● 建议：如果您只想限制少数APP的使用，可以直接使用【监督玩机】或者用【APP监督】禁用这些APP即可";
                }
            });
            hasWarnedMaxCount = true;
            return;
        }


        // Fills both lists in place and reports whether any advanced (membership-only) feature is
        // in use.
        boolean strickChanged = collectWhiteList(selectedPackageList, settings);

        // A throwaway saver holding just the new lists is compared with savedSaver, so the
        // strictness check sees the edits without touching either stored saver.
        PunishWhiteListSaver newSaver = new PunishWhiteListSaver();

        newSaver.setPunishWhiteList(selectedPackageList);
        newSaver.setAdvancedSettingList(settings);

        SituationScore score = newSaver.compareStrick(savedSaver, false, true);

        boolean strickNonNegative = score.isNonNegative();
        String compareText = "";
        // Builds the text for checkStrictness. Without priority it is a generic warning; otherwise
        // it lists the weakened items if there are any, or else all the changed items.
        if (!score.hasPriority())
        {
            compareText = "● 可能变弱的设置：\n\t\t - 任务时间/周期";
        } else
        {
            List<String> negativeMessages = score.getNegativeMessages();
            if (!CollectionUtil.isEmpty(negativeMessages))
            {
                compareText = "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", negativeMessages);
            }
            if (TextUtils.isEmpty(compareText))
            {
                List<String> messages = score.getMessages();
                if (!CollectionUtil.isEmpty(messages))
                {
                    compareText = "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", messages);
                }
            }

        }

        // When checkStrictness returns false the save stops here and the editor stays open.
        if (!BaseAddISituationHandlerActivity.checkStrictness(this, isSavingNew, strickNonNegative, "设置只能增强任务强度，否则不能保存\n\n请修改：\n" + compareText, true))
            return;

        SimpleDialog.Builder editDialog = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                // Only renames editingSaver; the name is saved later together with the rest.
                DialogUtil.showEditNameDialog(PunishWhiteListActivity.this, "请输入" + getString(R.string.float_punish_white_list) + "的名字：", editingSaver.getName(),
                        14, new Callback2<String>() {
                            @Override
                            public void call(String name) {
                                editingSaver.setName(name);
                            }
                        });
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                finish();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // Non-members are stopped if any whitelisted entry is a category, if they save a
                // new group while one already exists, or if advanced settings are used. Each case
                // opens the matching purchase screen and does not save.
                boolean isVip = WePayManager.getInstance().isMember();
                if (!isVip) {
                    for (int i = 0; i < whiteApps.size(); i++)
                    {
                        if (AppCategoryHelper.isCategoryName(whiteApps.get(i).appInfo.packageName)) {
                            VipDescHelper.showPurchase(PunishWhiteListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_app_category);
                            return;
                        }
                    }
                }
                if (isSavingNew && CollectionUtil.size(PunishWhiteListSaver.getAllPunishWhiteListSavers()) > 0 && !isVip) {
                    VipDescHelper.showPurchase(PunishWhiteListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_white_list_unlimite);
                    return;
                }

                if (strickChanged && !isVip)
                {
                    VipDescHelper.showPurchase(PunishWhiteListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_white_list_advance);
                    return;
                }

                super.onPositiveActionClicked(dialogFragment);
                // Saving group 1 completes its guide task before the write.
                if (editingSaver.getCreateId().longValue() == 1L)
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_global_punish_white_list");

                saveWhiteList(selectedPackageList, settings);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        // The hint depends on launchingApp and on a DeviceUtil flag, and only the wording changes.
        String content = "提示：";
        if (launchingApp)
        {
            content += "屏保白名单必须绑定到任务才能生效\n绑定步骤：\n1、(番茄、监督、睡眠)任务列表\n2、【新建】或【编辑】任务\n3、高级功能设置\n4、点击【屏保白名单】即可设置";
        }else
        {
            if (DeviceUtil.isXiaomi)
                content += "小米手机使用白名单需要授权，请点击选中的白名单，尝试打开应用，否则可能在屏保中无法启动白名单！\n\n如果无法启动，请检查【从后台启动页面】、【自启动】等权限是否打开";
            else
                content += "请点击选中的白名单，尝试打开应用，否则可能在屏保中无法启动白名单！\n\n如果无法启动，请检查【从后台启动页面】、【自启动】等权限是否打开";
        }
        editDialog.title("是否保存设置");
        editDialog.message(content);
        editDialog.positiveAction("保存并退出").negativeAction("不保存").neutralAction("编辑名字");

        DialogUtil.showBuilderDialog(this, editDialog);
        DialogFragment.newInstance(editDialog);
    }

    /**
     * Counts category entries as their member apps. For example, 3 entries, one of them a category
     * mapped to 5 packages, gives 3 + 5 − 1 = 7; a null entry subtracts one.
     */
    public final int countEffectiveWhiteList()
    {
        int size = whiteApps.size();
        Map<String, Set<String>> map = AppCategorySaver.queryAllAppCategoryMap();
        int count = size;

        for (int i = 0; i < size; i++)
        {
            if (whiteApps.get(i) == null)
            {
                count--;
                continue;
            }
            String pkgName = whiteApps.get(i).appInfo.packageName;
            if (map.containsKey(pkgName))
                count = count + map.get(pkgName).size() - 1;
        }
        return count;
    }

    /**
     * Fills selectedPackageList and advancedBlackSettings in the same order, whiteApps first (at
     * most maxWhiteListCount) and then every systemWhiteApps entry, so index i of one list matches
     * index i of the other. It returns true if any entry uses an advanced feature.
     */
    public final boolean collectWhiteList(List<String> selectedPackageList, List<AdvancedBlackSetting> advancedBlackSettings) {
        boolean strickChanged = false;
        // 判断VPN是否生效
        boolean vpnStrickAllow = VPNGlobalSettingCard.isWhitelistForced();
        // 判断筛选通知是否生效
        boolean noticeStrickAllow = FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode();

        boolean vpnStrickAllowFlag = false;
        boolean noticeStrickAllowFlag = false;

        // ---------------------------- 白名单
        if (whiteApps != null)
        {
            // Loops up to the limit rather than the list size, so entries beyond maxWhiteListCount
            // are dropped from the save.
            for (int i = 0; i < maxWhiteListCount; i++) {
                if (i < whiteApps.size() && whiteApps.get(i) != null) {
                    String pkg = whiteApps.get(i).appInfo.packageName;
                    selectedPackageList.add(pkg);
                    advancedBlackSettings.add(whiteApps.get(i).advancedSetting);

                    // Advanced means a usage limit ≥ 0, or a VPN or notification exception while
                    // that global mode is on. With allow-by-default, the exception is
                    // forbidden_connect; with forbid-by-default, it is whiteList differing from
                    // the effect flag. For example, whiteList true with effect_in_vpn false
                    // counts.
                    if (whiteApps.get(i).advancedSetting != null &&
                            (whiteApps.get(i).advancedSetting.secondsInARow >= 0 ||
                                    whiteApps.get(i).advancedSetting.thisMonitorUsageMin >= 0 ||
                                    whiteApps.get(i).advancedSetting.allDayUsageMin >= 0 ||
                                    whiteApps.get(i).advancedSetting.allDayUsageMinIncludeNonWhite >= 0 ||
                                    (vpnStrickAllow && (appDefaultVpnConnectable && whiteApps.get(i).advancedSetting.effect_in_vpn_white_list_forbidden_connect || !appDefaultVpnConnectable && whiteApps.get(i).advancedSetting.whiteList != whiteApps.get(i).advancedSetting.effect_in_vpn)) ||
                                    (noticeStrickAllow && (appDefaultFilterNotice && whiteApps.get(i).advancedSetting.effect_in_filter_notice_white_list_forbidden_connect || !appDefaultFilterNotice && whiteApps.get(i).advancedSetting.whiteList != whiteApps.get(i).advancedSetting.effect_in_filter_notice))))
                    {
                        strickChanged = true;
                    }


                    // Records separately whether a VPN or notification exception exists, so the
                    // matching guide task can be completed below.
                    if (vpnStrickAllow && (appDefaultVpnConnectable && whiteApps.get(i).advancedSetting.effect_in_vpn_white_list_forbidden_connect || !appDefaultVpnConnectable && whiteApps.get(i).advancedSetting.whiteList != whiteApps.get(i).advancedSetting.effect_in_vpn))
                        vpnStrickAllowFlag = true;
                    if (noticeStrickAllow && (appDefaultFilterNotice && whiteApps.get(i).advancedSetting.effect_in_filter_notice_white_list_forbidden_connect || !appDefaultFilterNotice && whiteApps.get(i).advancedSetting.whiteList != whiteApps.get(i).advancedSetting.effect_in_filter_notice))
                        noticeStrickAllowFlag = true;
                }
            }
        }
        // --------------- 系统白名单
        if (systemWhiteApps != null)
        {
            for (int i = 0; i < systemWhiteApps.size(); i++) {
                String pkg = systemWhiteApps.get(i).appInfo.packageName;
                selectedPackageList.add(pkg);
                advancedBlackSettings.add(systemWhiteApps.get(i).advancedSetting);

                if (systemWhiteApps.get(i).advancedSetting != null &&
                        (systemWhiteApps.get(i).advancedSetting.secondsInARow >= 0 ||
                                systemWhiteApps.get(i).advancedSetting.thisMonitorUsageMin >= 0 ||
                                systemWhiteApps.get(i).advancedSetting.allDayUsageMin >= 0 ||
                                systemWhiteApps.get(i).advancedSetting.allDayUsageMinIncludeNonWhite >= 0 ||
                                (vpnStrickAllow && (appDefaultVpnConnectable && systemWhiteApps.get(i).advancedSetting.effect_in_vpn_white_list_forbidden_connect || !appDefaultVpnConnectable && systemWhiteApps.get(i).advancedSetting.whiteList != systemWhiteApps.get(i).advancedSetting.effect_in_vpn)) ||
                                (noticeStrickAllow && (appDefaultFilterNotice && systemWhiteApps.get(i).advancedSetting.effect_in_filter_notice_white_list_forbidden_connect || !appDefaultFilterNotice && systemWhiteApps.get(i).advancedSetting.whiteList != systemWhiteApps.get(i).advancedSetting.effect_in_filter_notice))))
                {
                    strickChanged = true;
                }
            }
        }

        // 完成vpn引导
        if (vpnStrickAllowFlag && VPNGlobalSettingCard.isVpnSwitchOn()) {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_vpn_manual_in_white_list");
        }
        if (noticeStrickAllowFlag && FilterNoticeGlobalSettingCard.isFilterNoticeEnabled())
            GuideTaskRegistry.onTaskCompleted("learn_to_use_filter_notice_manual_in_white_list");

        return strickChanged;
    }

    public final void setAppChecked(final int position, boolean checked) {
        // Positions outside displayedApps are ignored, which covers stale adapter positions after
        // a filter.
        if (position >= 0 && position < displayedApps.size()) {
            final ApplicationInfoWrap clickedItem = displayedApps.get(position);
            if (checked) {
                // 如果点击的是系统白名单的APP
                if (systemApps.contains(clickedItem))
                {
                    if (systemWhiteApps.contains(clickedItem)) // 在系统白名单内部
                        ToastUtil.showText(appListView, "电话/短信/系统APP,已添加！");
                    else {
                        ToastUtil.showText(appListView, "电话/短信/系统APP,已添加！");
                        // 添加到系统白名单内部
                        clickedItem.advancedSetting = new AdvancedBlackSetting();
                        clickedItem.advancedSetting.whiteList = true;
                        clickedItem.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                        clickedItem.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        clickedItem.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                        clickedItem.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        clickedItem.advancedSetting.packageName = clickedItem.appInfo.packageName;
                        systemWhiteApps.add(clickedItem);
                        // notify
                        selectedAdapter.notifyDataSetChanged();
                        // Scrolls the strip to the entry just added at its end.
                        autoAddListView.smoothScrollToPosition(systemWhiteApps.size() - 1);
                    }
                    recentBlackListKeys.remove(clickedItem.appInfo.packageName + "/" + clickedItem.appInfo.className);
                    saveRecentBlackListKeys();
                    return;
                }
                // 如果点击的是可能无法打开的APP
                else if (recentBlackListKeys.contains(clickedItem.appInfo.packageName + "/" + clickedItem.appInfo.className))
                {
                    ToastUtil.showWithAction(appListView, "应用可能无法打开", "仍然添加", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 正常的白名单
                            if (!whiteApps.contains(clickedItem))
                                if (whiteApps.size() >= maxWhiteListCount) {
                                    showMaxCountWarning();
                                } else {
                                    clickedItem.advancedSetting = new AdvancedBlackSetting();
                                    clickedItem.advancedSetting.whiteList = true;
                                    clickedItem.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                                    clickedItem.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                                    clickedItem.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                                    clickedItem.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                                    clickedItem.advancedSetting.packageName = clickedItem.appInfo.packageName;
                                    whiteApps.add(clickedItem);
                                    recentBlackListKeys.remove(clickedItem.appInfo.packageName + "/" + clickedItem.appInfo.className);
                                    appListAdapter.notifyDataSetChanged();
                                    saveRecentBlackListKeys();
                                }
                            else
                                ToastUtil.showText(appListView, "应用已添加！");
                        }
                    });
                    return;
                }

                // 检查能否启动
                if (!canLaunchApp(clickedItem))
                {
                    // 分类名不是具体的APP，因此不需要做无法启动的提示
                    if (!AppCategoryHelper.isCategoryName(clickedItem.appInfo.packageName))
                        ToastUtil.showText(appListView, "注意：该应用无法直接启动！");
                }
                if (!whiteApps.contains(clickedItem)) {
                    if (whiteApps.size() >= maxWhiteListCount) {
                        showMaxCountWarning();
                        // Refreshes the list so the row's checkbox goes back to unchecked after
                        // the limit is hit.
                        appListAdapter.notifyDataSetChanged();
                    } else {
                        // An existing setting is kept, so an app removed and then added again gets
                        // back its earlier configuration.
                        if (clickedItem.advancedSetting == null) {
                            clickedItem.advancedSetting = new AdvancedBlackSetting();
                            clickedItem.advancedSetting.whiteList = true;
                            clickedItem.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                            clickedItem.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                            clickedItem.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                            clickedItem.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                            clickedItem.advancedSetting.packageName = clickedItem.appInfo.packageName;
                        }
                        whiteApps.add(clickedItem);
                        appListAdapter.notifyDataSetChanged();
                    }
                } else
                    ToastUtil.showText(appListView, "应用已添加！");
            } else {
                // 移除白名单
                if (whiteApps.contains(clickedItem))
                {
                    whiteApps.remove(clickedItem);
                    appListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // 权限检测
        ForegroundAppWatcher instance = ForegroundAppWatcher.getInstance();
        boolean accessibilityOpen = MonitorTaskService.isAccessibilitySettingsOn(this);
        boolean hasInstalledApps = DeviceUtil.needInstalledAppsPermission();
        // Asks for permissions when the installed-apps permission is needed, or when there is no
        // usage data and the accessibility service is off; the first of these sets the message.
        if (hasInstalledApps || (instance.isUsageStatsEmpty() && !accessibilityOpen)) {
            String error;
            if (hasInstalledApps)
                error = "缺少读取应用列表权限，无法获取完整应用列表";
            else
                error = "缺少使用量权限，无法检测正在使用的应用";
            // 提示缺少的权限
            ContextHelper.showPermissionDialog(this, true, error)
                    .subscribe(RxUtils.createLoggingObserver());
        }

        // The first start binds views and does a forced load from storage. Later starts reload
        // without force, so edits made before leaving the screen are kept.
        if (selectableApps == null || selectableApps.size() == 0) {
            bindViews();
            loadAppsAsync(true);
        } else {
            loadAppsAsync(false);
        }

        // Group 1's limit is read again in case the points level changed while the user was away.
        if (editingSaver.getCreateId().longValue() == 1L) {
            maxWhiteListCount = PointsManager.calcMaxLevel();
        }
    }

    public final void bindViews() {
        loadingBar = (ContentLoadingProgressBar) findViewById(R.id.loading);
        appListView = findViewById(R.id.app_list);
        selectCountText = findViewById(R.id.toselectApp_tv);
        defaultSettingLayout = findViewById(R.id.default_setting_layout);
        defaultVpnSettingView = findViewById(R.id.default_vpn_setting);
        defaultVpnSettingText = findViewById(R.id.default_vpn_setting_tv);
        defaultFilterNoticeView = findViewById(R.id.default_filter_notice_setting);
        defaultFilterNoticeText = findViewById(R.id.default_filter_notice_setting_tv);
        toSelectedAppLayout = findViewById(R.id.toSelectedApp_layout);
        dividerView = findViewById(R.id.divider_phone);
        toSelectedAppLayout.setOnClickListener(this::onSelectedAppsClick);
        autoAddListView = (RecyclerView) findViewById(R.id.auto_add_App);
        autoAddLayout = findViewById(R.id.auto_add_App_layout);
        findViewById(R.id.refresh_auto_add_phone).setOnClickListener(this::onAutoAddClick);
        // Placeholder text until setupAppListAdapter replaces it with the app count.
        selectCountText.setText(getString(R.string.select_list_with_long, "" + maxWhiteListCount + "/" + maxWhiteListCount));
        // app list
        appListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dTerm = new DividerItemDecoration(this, 1);
        dTerm.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        appListView.addItemDecoration(dTerm);
        // 横向滑动已选APP
        autoAddListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // 设置白名单-通知和vpn
        defaultVpnSettingView.setOnClickListener(this::onVpnSettingClick);
        defaultFilterNoticeView.setOnClickListener(this::onFilterNoticeSettingClick);
        Handler refreshHandler = new Handler();
        refreshVpnText();
        refreshFilterNoticeText();
    }

    /**
     * 异步加载已安装的APP
     */
    public final void loadAppsAsync(final boolean force) {
        // 禁止点击，准备加载应用
        autoAddLayout.setVisibility(View.GONE);
        selectCountText.setVisibility(View.GONE);
        toSelectedAppLayout.setVisibility(View.GONE);
        autoAddListView.setVisibility(View.GONE);
        appListView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        defaultSettingLayout.setVisibility(View.GONE);
        loadingBar.show();

        // 取消之前的加载任务
        if (loadingSubscription != null && !loadingSubscription.isDisposed()) {
            loadingSubscription.dispose();
        }

        // The order inside the callable matters: queryInstalledApps must fill allApps and
        // selectableApps before reloadWhiteApps reads them. Scheduling comes from
        // RxUtils.observableIoMainTransformer.
        Observable
                .fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        // 加载已安装的APP列表
                        queryInstalledApps();
                        loadRecentBlackListKeys();
                        // 加载要添加的电话短信拨号器应用
                        reloadWhiteApps((createId == 1L && savedSaver.getId() == null) || -2001L == createId, force);
                        // 存在数据，并且不是新建的模式下提示数据VPN问题
                        boolean updateList = false;
                        // Only on a forced load of an existing group whose default forbids
                        // network: if no entry has any VPN flag set, updateList stays true.
                        if (force && createId != -2001L) {
                            if (!savedSaver.getAppDefaultVpnConnectable()) {
                                updateList = true;
                                // 如果没有任何名单设置了VPN，提示是否改为默认允许联网
                                for (ApplicationInfoWrap wrapApp : whiteApps)
                                    if (wrapApp.advancedSetting.effect_in_vpn || wrapApp.advancedSetting.effect_in_vpn_follow_forbidden || wrapApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect) {
                                        updateList = false;
                                        break;
                                    }
                                if (updateList) {
                                    for (ApplicationInfoWrap wrapApp : systemWhiteApps)
                                        if (wrapApp.advancedSetting.effect_in_vpn || wrapApp.advancedSetting.effect_in_vpn_follow_forbidden || wrapApp.advancedSetting.effect_in_vpn_white_list_forbidden_connect) {
                                            updateList = false;
                                            break;
                                        }
                                }
                            }
                        }
                        if (updateList) {
                            // With the forced VPN whitelist on, the user is offered a switch to
                            // allow-by-default. Otherwise each entry's effect_in_vpn is set to its
                            // whiteList value, the same as the default setting for forbid mode.
                            if (VPNGlobalSettingCard.isWhitelistForced()) {
                                DialogUtil.showCallbackDialogForActivity(PunishWhiteListActivity.this, new DialogUtil.DefaultDialogCallback() {
                                    @Override
                                    public String getNegativeText() {
                                        return getString(R.string.cancel);
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        boolean oldVpnConnectable = appDefaultVpnConnectable;
                                        appDefaultVpnConnectable = true;
                                        applyVpnFlags(oldVpnConnectable, true);
                                        refreshVpnText();
                                        refreshFilterNoticeText();
                                        appListAdapter.setVpnWhiteListMode(appDefaultVpnConnectable);
                                        appListAdapter.notifyDataSetChanged();
                                        selectedAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public String getPositiveText() {
                                        return "一键设置";
                                    }

                                    @Override
                                    public String getTitle() {
                                        return "请注意";
                                    }

                                    @Override
                                    public String getMessage() {
                                        return "这一组屏保白名单可能未进行【屏蔽联网设置】，是否要设置成【APP默认允许联网】";
                                    }
                                });
                            }else {
                                for (ApplicationInfoWrap wrapApp : whiteApps)
                                {
                                    wrapApp.advancedSetting.effect_in_vpn = wrapApp.advancedSetting.whiteList;
                                }
                                for (ApplicationInfoWrap wrapApp : systemWhiteApps)
                                {
                                    wrapApp.advancedSetting.effect_in_vpn = wrapApp.advancedSetting.whiteList;
                                }
                            }
                        }
                        // The value is ignored; onLoadSuccess only uses the fact that the load
                        // completed.
                        return "";
                    }
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createWithErrorMessage(
                        (Object s) -> {
                            onLoadSuccess(s);
                        }, throwable -> {
                            onLoadError(throwable);
                        }, (BiConsumer<Disposable, String>) (disposable, s) -> {
                            loadingSubscription = disposable;
                        }));
    }

    public static void onLoadError(Throwable throwable) {
        ToastUtil2.show("加载APP列表出错，请重试");
    }

    private void onLoadSuccess(Object ignored) {
        // 加载成功后启用交互
        autoAddListView.setVisibility(View.VISIBLE);
        selectCountText.setVisibility(View.VISIBLE);
        toSelectedAppLayout.setVisibility(View.VISIBLE);
        loadingBar.hide();
        appListView.setVisibility(View.VISIBLE);
        autoAddLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        boolean showDefaultSetting = false;
        // The default-setting rows appear only when the matching global feature mode is on, and
        // the container shows only if at least one of them is visible.
        if (VPNGlobalSettingCard.isWhitelistForced()) {
            defaultVpnSettingView.setVisibility(View.VISIBLE);
            showDefaultSetting = true;
        }
        if (FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode()) {
            defaultFilterNoticeView.setVisibility(View.VISIBLE);
            showDefaultSetting = true;
        }
        if (showDefaultSetting)
            defaultSettingLayout.setVisibility(View.VISIBLE);
        // The adapters are built only here, after the lists exist; callers that run before this
        // check appListAdapter or whiteApps for null.
        setupAppListAdapter();
        setupSelectedAdapter();
        // The delay gives the new adapter time to lay out before scrollListToTop starts the guide.
        appListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollListToTop();
            }
        }, 100L);
    }

    public final void loadRecentBlackListKeys()
    {
        // Reads the count written by saveRecentBlackListKeys; a missing slot reads as an empty
        // string.
        int count = PreferenceHelper.getInt("both_tag_black_list_activity_count", 0);
        List<String> clickedKeys = new ArrayList<>();
        for (int i = 0; i < count; i++)
            clickedKeys.add(PreferenceHelper.getString("both_tag_black_list_activity_" + i, ""));
        recentBlackListKeys = clickedKeys;
    }


    public final void queryInstalledApps() {
        PackageManager pm = getApplication().getPackageManager();
        // The app names and icons are preloaded for the whole list, so the rows and filterAppList
        // can look up labels.
        List<ApplicationInfo> applicationInfos = AppListHelper.queryInstalledApps(true);

        AppListHelper.preloadAppNamesAndIconsAsync(applicationInfos);

        List<ApplicationInfoWrap> apps = new ArrayList<>();
        List<ApplicationInfoWrap> all = new ArrayList<>();
        Set<String> canOpenApps = new HashSet<>();

        // In show-all mode every installed package counts as openable, so selectableApps equals
        // the installed list, and a warning toast is shown.
        if (PrefUtil.getBoolean("punish_white_list_show_all_apps", false)) {
            for (ApplicationInfo info : applicationInfos)
            {
                canOpenApps.add(info.packageName);
            }
            ToastUtil2.showWithDuration("请注意：列表中显示的有些应用可能无法启动！", Toast.LENGTH_LONG);
        } else {
            // get usable apps
            List<ResolveInfo> riList;
            // If the launcher query fails the openable set stays empty, and only categories end up
            // in selectableApps.
            try {
                riList = AppListHelper.queryLauncherActivities();
            } catch (Throwable t) {
                t.printStackTrace();
                riList = new ArrayList<>();
                ToastUtil2.show("获取APP列表失败了，请查看权限设置");
            }

            for (ResolveInfo ri : riList) {
                canOpenApps.add(ri.activityInfo.packageName);
            }
        }

        for (ApplicationInfo info : applicationInfos) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = info;
            // 所有应用
            all.add(wrap);
            // 可启动的应用
            if (canOpenApps.contains(info.packageName)) {
                apps.add(wrap);
            }
        }
        // 加入系统应用分类
        List<ApplicationInfo> categoryList = AppCategoryHelper.getCategoryApps("whiteList");
        for (ApplicationInfo appInfo : categoryList) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = appInfo;
            all.add(wrap);
            apps.add(wrap);
        }

        // Assigned before sorting; sortApplications reorders these same lists.
        this.allApps = all;
        this.selectableApps = apps;

        MonitorBlackListActivity.sortApplications(all);
        MonitorBlackListActivity.sortApplications(apps);
    }



    public final void setupAppListAdapter() {
        // The count shown is the size of the selectable list, not of the whitelist.
        selectCountText.setText(getString(R.string.select_list_with_long) + "(共" + selectableApps.size() + "个)");
        appListAdapter = new PunishWhiteAppListAdapter(this);
        appListAdapter.setAppLists(displayedApps, whiteApps, systemWhiteApps);
        appListAdapter.setVpnWhiteListMode(appDefaultVpnConnectable);
        appListAdapter.setFilterNoticeWhiteListMode(appDefaultFilterNotice);
        appListAdapter.setListener(new PunishWhiteAppListAdapter.OnAdapterActionListener() {
            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {
                setAppChecked(position, isChecked);
            }

            @Override
            public void onItemClick(int position) {
                // Tapping a row adds the app first if needed (through setAppChecked and its
                // limits), then opens its settings; onAppClicked does nothing if the add was
                // refused.
                if (position >= 0 && position < displayedApps.size()) {
                    // 点击时选中应用并打开设置
                    ApplicationInfoWrap wrap = displayedApps.get(position);
                    if (!whiteApps.contains(wrap) && !systemWhiteApps.contains(wrap))
                    {
                        setAppChecked(position, true);
                    }
                    PunishWhiteListActivity.this.onAppClicked(wrap);
                }
            }

            @Override
            public void onCountChanged(int newCount) {
                // Shown as "selected/limit", counting whiteApps only.
                selectCountText.setText(getString(R.string.select_list_with_long, whiteApps.size() + "/" + maxWhiteListCount));
            }
        });
        appListView.setAdapter(appListAdapter);
    }

    public final void setupSelectedAdapter() {
        selectedAdapter = new SelectedListAdapter(this);
        // The strip is driven by systemWhiteApps and its forced count; autoAddPhones resets that
        // count after the list grows.
        selectedAdapter.setItemCountOverride(systemWhiteApps.size());
        selectedAdapter.setApps(systemWhiteApps);
        selectedAdapter.setListener(new SelectedListAdapter.OnAppSelectionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfoWrap wrap) {
                if (wrap == null)
                    return;
                PunishWhiteListActivity.this.onAppClicked(wrap);
            }

            @Override
            public void onItemLongClick(View v, int position, ApplicationInfoWrap item) {
                // Long-pressing a strip item removes it from the system whitelist and records its
                // "package/class" key as possibly unopenable. The key list is written to
                // preferences the next time saveRecentBlackListKeys runs.
                if (item != null)
                {
                    if (systemWhiteApps.contains(item)) {
                        int position1 = systemWhiteApps.indexOf(item);
                        systemWhiteApps.remove(item);
                        // 这种情况说明APP 可能打不开
                        recentBlackListKeys.add(item.appInfo.packageName + "/" + item.appInfo.className);
                        selectedAdapter.notifyItemRemoved(position1);
                    }
                }
            }

            @Override
            public void onItemCountChanged(int newCount) {

            }
        });
        autoAddListView.setAdapter(selectedAdapter);
    }


    @Override
    public void onDestroy() {
        // Lets AppListHelper release the cached app data when the editor closes.
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    public static void showVivoTutorial(BaseActivity activity, boolean show) {
        // Shown only when switching to show-all mode on devices matching the DeviceUtil flag; the
        // positive button opens the video tutorial in WebActivity.
        if (show && DeviceUtil.isVivo) {
            DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getNegativeText() {
                    return activity.getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    WebActivity.openUrl(activity, "https://www.yuque.com/example-user/example-docs/vivo-guide");
                }

                @Override
                public String getPositiveText() {
                    return "查看视频教程";
                }

                @Override
                public String getTitle() {
                    return "Vivo手机不显示已安装的应用？";
                }

                @Override
                public String getMessage() {
                    return "Vivo手机需要设置权限才能获取已安装应用列表，否则可能只能显示部分应用\n\n查看视频教程，进行设置";
                }
            });
        }
    }

    // 系统服务获取的代理入口
    public static Object getHookedSystemService(PunishWhiteListActivity activity, String name) {
        return SystemServiceHooks.hookContextService(activity, name);
    }

    /**
     * Same as getHookedSystemService, but goes through the ContextWrapper-level hook.
     */
    public static Object getHookedBaseSystemService(PunishWhiteListActivity activity, String name) {
        return SystemServiceHooks.hookContextWrapperService(activity, name);
    }
}
