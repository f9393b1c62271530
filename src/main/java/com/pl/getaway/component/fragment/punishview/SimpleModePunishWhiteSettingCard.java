/*
 * Shows the global punish whitelist as a five-column grid of app icons and lets the user edit it
 * in a bottom sheet. initView first loads the saver whose create id is 1 and collects the forced
 * system package names, then draws the saved list on the card. loadAppsAsync then scans the
 * installed apps off the UI thread, and rebuildWhiteLists splits the whitelist into user-chosen
 * selectedApps and forced systemApps. showWhiteListDialog edits selectedApps in memory, and its
 * dismiss listener writes both lists back through the saver and sends a refresh broadcast. An
 * activity-start callback runs the same load chain again once a permission warning no longer
 * applies.
 */
package com.pl.getaway.component.fragment.punishview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingAppListAdapter;
import com.pl.getaway.component.Activity.fastsetting.FastSettingSelectedWhiteListAdapter;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.shared.CollectionUtil;
import app.shared.ContextHelper;
import app.shared.DensityUtil;
import app.shared.PinyinConverter;
import app.shared.PunishState;
import app.shared.ForegroundAppWatcher;
import io.reactivex.Observable;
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
 * Card providing a quick entry to configure global punish whitelist apps.
 */
public class SimpleModePunishWhiteSettingCard extends AbsFrameLayoutCard {

    public RecyclerView whiteListView;
    public FastSettingSelectedWhiteListAdapter selectedAdapter;
    public PunishWhiteListSaver whiteListSaver;
    /**
     * Cap on user-chosen entries, taken from PointsManager.calcMaxLevel(); entries in systemApps
     * never use a slot.
     */
    public int maxWhiteCount;
    /**
     * Every installed app wrapped once, plus placeholder wraps that rebuildWhiteLists appends for
     * whitelisted packages with no installed match. It stays null until the first background load
     * finishes, and the dialog checks for that.
     */
    public List<ApplicationInfoWrap> allApps;
    public List<ApplicationInfoWrap> launchableApps;
    /**
     * The list the dialog grid shows; it is the same list instance as launchableApps, holding the
     * same wrap objects as allApps.
     */
    public List<ApplicationInfoWrap> candidateApps;
    /**
     * Whitelisted packages that are not in whitePackageNames; only these count against
     * maxWhiteCount.
     */
    public List<ApplicationInfoWrap> selectedApps;
    public List<ApplicationInfoWrap> forcedWhiteApps;
    /**
     * Whitelisted packages that are also in whitePackageNames; the card's limit grows by their
     * count instead of spending slots on them.
     */
    public List<ApplicationInfoWrap> systemApps;
    /**
     * Set by every tap in the dialog grid, including taps that only show a toast, and read by the
     * dismiss listener to decide whether to save.
     */
    public boolean changed;
    /**
     * Filled by loadWhiteListSaver; rebuildWhiteLists reads it as the forced set, so it must be
     * non-null before any rebuild.
     */
    public Set<String> whitePackageNames;

    public SimpleModePunishWhiteSettingCard(Context context) {
        super(context);
        initView(context);
        Activity activity = DensityUtil.getActivity(context);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                // Remembers whether the previous onStart showed the permission dialog, so the
                // reload runs only on a change from warned to not warned.
                public boolean wasWarned = false;

                @Override
                public void onDestroy() {
                    ((BaseActivity) activity).removeLifecycleListener(this);
                }

                @Override
                public void onStart() {
                    ForegroundAppWatcher instance = ForegroundAppWatcher.getInstance();
                    boolean accessibilityOff = !MonitorTaskService.isAccessibilitySettingsOn(context);
                    boolean hasInstalledAppsPermission = DeviceUtil.needInstalledAppsPermission();
                    // Warns when DeviceUtil.needInstalledAppsPermission() is true, or when usage
                    // stats are empty and accessibility is also off. Either usage stats or
                    // accessibility is enough to avoid the second warning. The message names the
                    // app-list case first when both apply.
                    boolean needWarn = (hasInstalledAppsPermission || (instance.isUsageStatsEmpty() && accessibilityOff));
                    if (needWarn) {
                        // 权限缺失时提示用户
                        String msg = hasInstalledAppsPermission ? "缺少读取应用列表权限，无法获取完整应用列表" : "缺少使用量权限，无法检测正在使用的应用";
                        ContextHelper.showPermissionDialog(context, true, msg)
                                .subscribe(RxUtils.createLoggingObserver());
                    }
                    // 权限恢复后重新加载
                    if (wasWarned && !needWarn) {
                        // The saver is loaded before the background reload because
                        // rebuildWhiteLists reads whiteListSaver and whitePackageNames.
                        loadWhiteListSaver();
                        refreshSelectedAdapter();
                        loadAppsAsync();
                    }
                    // Stored after the reload check, so the next start compares against this
                    // start's result.
                    wasWarned = needWarn;
                }
            });
        }
    }



    /**
     * Rebuilds with includeForced and shouldClear both true, so the lists come from the stored
     * saver and not from any in-memory selection. The empty string exists only to give
     * fromCallable a non-null result.
     */
    private String loadSelectedAppsInBackground() throws Exception {
        loadInstalledApps();
        rebuildWhiteLists(true, true);
        return "";
    }

    /**
     * Runs after the background load, when systemApps is filled. For example, a cap of 5 with 3
     * system entries gives a limit of 8. This replaces the plain maxWhiteCount limit that initView
     * set.
     */
    private void updateSelectedAdapter(String ignored) {
        selectedAdapter.setLimit(maxWhiteCount + CollectionUtil.sizeOf(systemApps));
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * The subscriber only updates the limit; the card's items still come from
     * refreshSelectedAdapter, which reads the saver.
     */
    public final void loadAppsAsync() {
        Observable.fromCallable(this::loadSelectedAppsInBackground)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNext(this::updateSelectedAdapter));
    }

    public final void loadInstalledApps() {
        context.getPackageManager();
        List<ApplicationInfo> apps = AppListHelper.queryInstalledApps(true);
        AppListHelper.preloadAppNamesAndIconsAsync(apps);

        List<ApplicationInfoWrap> launchableWrap = new ArrayList<>();
        List<ApplicationInfoWrap> allWrap = new ArrayList<>();

        Set<String> launchablePkg = new HashSet<>();
        List<ResolveInfo> infos;
        // A failed launcher query is treated as empty. No app then counts as launchable, and the
        // dialog grid is empty, while allApps still holds every app.
        try {
            infos = AppListHelper.queryLauncherActivities();
        } catch (Throwable e) {
            e.printStackTrace();
            infos = new ArrayList<>();
        }
        for (ResolveInfo info : infos) {
            launchablePkg.add(info.activityInfo.packageName);
        }

        // The same wrap instance goes into allApps and, if launchable, into launchableApps. That
        // way a wrap that rebuildWhiteLists puts in selectedApps is the very object the dialog
        // grid shows and tests with contains.
        for (ApplicationInfo info : apps) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = info;
            allWrap.add(wrap);

            if (launchablePkg.contains(info.packageName)) {
                launchableWrap.add(wrap);
            }
        }

        // allApps keeps the order of the install query; launchableWrap is sorted in place
        // afterwards, so launchableApps ends sorted by label.
        allApps = allWrap;
        launchableApps = launchableWrap;
        try {
            // Each comparison looks up both labels and converts them to pinyin again, and then
            // compares them without regard to case. Any exception thrown during the sort is caught
            // and may leave the list unsorted or only partly sorted.
            Collections.sort(launchableWrap, new Comparator<ApplicationInfoWrap>() {
                @Override
                public int compare(ApplicationInfoWrap o1, ApplicationInfoWrap o2) {
                    String pinyin1 = PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o1.appInfo.packageName));
                    String pinyin2 = PinyinConverter.getInstance().toPinyin(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o2.appInfo.packageName));
                    return pinyin1.compareToIgnoreCase(pinyin2);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The dialog offers only launchable apps; non-launchable whitelisted packages appear only
        // through the two whitelist lists.
        candidateApps = launchableApps;
        new HashSet<>(candidateApps);
    }

    /** 根据saver/白名单包名/advancedSetting重建白名单集合 */
    public final void rebuildWhiteLists(boolean includeForced, boolean shouldClear) {
        // 初始化容器，保持外部引用稳定
        if (shouldClear) {
            if (selectedApps == null) selectedApps = new ArrayList<>(); else selectedApps.clear();
            if (systemApps == null) systemApps = new ArrayList<>(); else systemApps.clear();
        } else {
            // Without shouldClear the current contents are still needed below as the source of the
            // selection, so only missing lists are created here.
            if (selectedApps == null) selectedApps = new ArrayList<>();
            if (systemApps == null) systemApps = new ArrayList<>();
        }
        // Always emptied, because it is derived purely from the forced set on every call.
        if (forcedWhiteApps == null) forcedWhiteApps = new ArrayList<>(); else forcedWhiteApps.clear();

        Set<String> allowedPkgList = new HashSet<>();
        // This is the same set object as whitePackageNames, not a copy; the later addAll calls
        // need it to be non-null.
        Set<String> forcedPkgList = whitePackageNames ;
        // Holds forced packages not yet matched to an installed app; whatever is left after the
        // loop becomes a placeholder.
        Set<String> copy = new HashSet<>();
        List<MonitorBlackListSaver.AdvancedBlackSetting> advSettings;
        // In-memory mode: the package names and advanced settings come from both current lists,
        // which are emptied so the loop can refill them.
        if (!shouldClear && selectedApps != null ) {
            advSettings = new ArrayList<>();
            int i;

            for (i = 0; i < selectedApps.size(); i++) {
                allowedPkgList.add(selectedApps.get(i).appInfo.packageName);
                if (selectedApps.get(i).advancedSetting != null)
                    advSettings.add(selectedApps.get(i).advancedSetting);
            }
            selectedApps.clear();

            for (i = 0; i < systemApps.size(); i++) {
                allowedPkgList.add(systemApps.get(i).appInfo.packageName);
                if (systemApps.get(i).advancedSetting != null)
                    advSettings.add(systemApps.get(i).advancedSetting);
            }
            systemApps.clear();
        } else {
            // Stored mode: the names and advanced settings come from the saver, which must already
            // be loaded.
            allowedPkgList.addAll(whiteListSaver.convertToList());
            advSettings = whiteListSaver.convertToAdvancedSetting();
        }

        // Keyed by package name, so a later setting for the same package replaces an earlier one;
        // null settings are skipped.
        HashMap<String, MonitorBlackListSaver.AdvancedBlackSetting> advsettingMap = new HashMap<>();
        if (!CollectionUtil.isEmpty(advSettings)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting setting : advSettings) {
                if (setting != null) advsettingMap.put(setting.packageName, setting);
            }
        }

        // With includeForced, every forced package is whitelisted even if the saver lacks it; copy
        // takes the forced set either way.
        if (includeForced) allowedPkgList.addAll(forcedPkgList);
        copy.addAll(forcedPkgList);
        //遍历所有app
        for (ApplicationInfoWrap wrap : allApps) {
            String pkg = wrap.appInfo.packageName;
            // An installed forced app reuses its stored setting, or gets a new setting marked as
            // whitelisted, and is counted in forcedWhiteApps.
            if (forcedPkgList.contains(pkg)) {
                MonitorBlackListSaver.AdvancedBlackSetting cfg = advsettingMap.get(pkg);
                if (cfg == null) { cfg = new MonitorBlackListSaver.AdvancedBlackSetting(); wrap.advancedSetting = cfg; wrap.advancedSetting.whiteList = true; wrap.advancedSetting.packageName = pkg; } else wrap.advancedSetting = cfg;
                forcedWhiteApps.add(wrap); copy.remove(pkg);
            }
            // Example: forced {dialer}, saver {dialer, chat}. dialer goes to systemApps and chat
            // goes to selectedApps. Removing each match leaves only packages with no installed app
            // in allowedPkgList.
            if (allowedPkgList.contains(pkg)) {
                MonitorBlackListSaver.AdvancedBlackSetting cfg = advsettingMap.get(pkg);
                if (cfg == null) { cfg = new MonitorBlackListSaver.AdvancedBlackSetting(); wrap.advancedSetting = cfg; wrap.advancedSetting.whiteList = true; wrap.advancedSetting.packageName = pkg; } else wrap.advancedSetting = cfg;
                if (forcedPkgList.contains(pkg)) { systemApps.add(wrap); copy.remove(pkg); }
                else selectedApps.add(wrap);

                allowedPkgList.remove(pkg);
            }
        }
        // Forced packages with no installed app get wraps that carry only a package name. These
        // are appended to allApps and systemApps, even when includeForced is false.
        if (!CollectionUtil.isEmpty(copy)) {
            for (String pn : copy) {
                ApplicationInfoWrap wrap = new ApplicationInfoWrap();
                ApplicationInfo app = new ApplicationInfo(); app.packageName = pn; wrap.appInfo = app;
                MonitorBlackListSaver.AdvancedBlackSetting cfg = advsettingMap.get(pn);
                if (cfg == null) { cfg = new MonitorBlackListSaver.AdvancedBlackSetting(); wrap.advancedSetting = cfg; wrap.advancedSetting.whiteList = true; wrap.advancedSetting.packageName = pn; } else wrap.advancedSetting = cfg;
                allApps.add(wrap); systemApps.add(wrap);
            }
        }
        // Leftover allowed packages become placeholders in selectedApps and so still use slots.
        // Because placeholders join allApps, a later rebuild matches them in the main loop instead
        // of creating new ones.
        if (!CollectionUtil.isEmpty(allowedPkgList)) {
            for (String pn : allowedPkgList) {
                ApplicationInfoWrap wrap = new ApplicationInfoWrap();
                ApplicationInfo app = new ApplicationInfo(); app.packageName = pn; wrap.appInfo = app;
                MonitorBlackListSaver.AdvancedBlackSetting cfg = advsettingMap.get(pn);
                if (cfg == null) { cfg = new MonitorBlackListSaver.AdvancedBlackSetting(); wrap.advancedSetting = cfg; wrap.advancedSetting.whiteList = true; wrap.advancedSetting.packageName = pn; } else wrap.advancedSetting = cfg;
                allApps.add(wrap); selectedApps.add(wrap);
            }
        }
    }

    /**
     * Shows the saver's stored package names rather than selectedApps, so the card reflects what
     * was last saved.
     */
    public final void refreshSelectedAdapter() {
        selectedAdapter.setItems(whiteListSaver.convertToList());
        selectedAdapter.notifyDataSetChanged();
    }

    public final void showWhiteListDialog() {
        if (PunishState.isPunishing()) {
            ToastUtil.show(this, R.string.detail_set_set_in_punish);
            return;
        }
        // When DelayTaskUtil.canRunTask refuses, the dialog does not open and no message is shown.
        if(!DelayTaskUtil.canRunTask(this)){
            return;
        }

        // Both lists are set only by the background load, so an early tap shows a loading toast
        // instead.
        if (allApps == null || selectedApps == null) {
            ToastUtil2.show("正在加载中，请稍后~");
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.view_fast_setting_white_list_bottomsheet, null, false);
        RecyclerView appListRecyclerView = contentView.findViewById(R.id.fast_setting_all_app_list);
        appListRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        TextView title = contentView.findViewById(R.id.fast_setting_all_app_title);
        // Remaining slots, floored at 0. For example, a cap of 5 with 7 stored selections shows 0
        // rather than -2.
        int limit = maxWhiteCount - selectedApps.size();
        if (limit < 0) {
            limit = 0;
        }
        String titleString = context.getString(R.string.fast_setting_select_white_list, limit);
        title.setText(StringUtil.applyNumberSpans(titleString, getResources().getColor(R.color.colorAccent), Typeface.DEFAULT_BOLD));

        FastSettingAppListAdapter appListAdapter = new FastSettingAppListAdapter(context);
        appListAdapter.setItems(candidateApps);
        appListAdapter.setListener(new FastSettingAppListAdapter.OnAppActionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfoWrap app) {
                changed = true;
                if (selectedApps.contains(app)) {
                    selectedApps.remove(app);
                } else if (systemApps.contains(app)) {
                    ToastUtil2.show("电话/短信/系统APP，不占用名额，新手模式下请勿删除");
                } else if (maxWhiteCount - selectedApps.size() > 0) {
                    selectedApps.add(app);
                } else {
                    ToastUtil2.show("白名单数量达到上限！");
                    return;
                }
                int lim = maxWhiteCount - selectedApps.size();
                if (lim < 0) {
                    lim = 0;
                }
                String titleString = context.getString(R.string.fast_setting_select_white_list, lim);
                int colorAccent = (getResources().getColor(R.color.colorAccent));
                title.setText(StringUtil.applyNumberSpans(titleString, colorAccent, Typeface.DEFAULT_BOLD));
                appListAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isSelected(int position, ApplicationInfoWrap app) {
                // System entries always show as selected, which matches their refusal to be
                // removed.
                return selectedApps.contains(app) || systemApps.contains(app);
            }

        });
        appListRecyclerView.setAdapter(appListAdapter);

        View btnSelectWhiteList = contentView.findViewById(R.id.fast_setting_select_white_list);
        // The button only dismisses the dialog; saving happens in the dismiss listener, so closing
        // the sheet any other way saves too.
        btnSelectWhiteList.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(contentView);
        // The content view's parent exists only after setContentView, so this lookup must follow
        // that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        dialog.setOnShowListener(dialog1 -> {
            behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (changed) {
                    // User selections come first, without duplicates, followed by system entries,
                    // which are added without a duplicate check.
                    List<String> whiteList = new ArrayList<>(systemApps.size() + selectedApps.size());

                    boolean punishMember = WePayManager.getInstance().isMember();
                    for (ApplicationInfoWrap wrap : selectedApps) {
                        if (wrap != null) {
                            if (!whiteList.contains(wrap.appInfo.packageName)) {
                                whiteList.add(wrap.appInfo.packageName);
                            }
                            // If the user is not a member and a selected entry is an app category
                            // name, a purchase prompt opens. The return then skips the save, the
                            // broadcast, the guide task and the card refresh.
                            if (!punishMember && AppCategoryHelper.isCategoryName(wrap.appInfo.packageName)) {
                                VipDescHelper.showPurchase(((BaseActivity) DensityUtil.getActivity(getContext())), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_app_category);
                                return;
                            }
                        }
                    }
                    for (ApplicationInfoWrap wrap : systemApps) {
                        if (wrap != null) {
                            whiteList.add(wrap.appInfo.packageName);
                        }
                    }

                    // The advanced settings are replaced by an empty list, so the per-app settings
                    // held on the wraps are not written here.
                    whiteListSaver.setPunishWhiteList(whiteList);
                    whiteListSaver.setAdvancedSettingList(new ArrayList<>());
                    whiteListSaver.saveToDbAndCloud();
                    // Tells other parts of the app, through this broadcast action, that the stored
                    // whitelist changed.
                    context.sendBroadcast(new
                            Intent("fastrefresh_punish_white_list_broadcast"));
                }
                // Reached on every dismiss that does not hit the membership return, whether or not
                // anything changed.
                GuideTaskRegistry.onTaskCompleted("learn_to_use_global_punish_white_list");
                // Redraws the card from the saver, which now holds the saved list when a save
                // happened.
                refreshSelectedAdapter();
            }
        });
        dialog.show();

    }

    /**
     * 初始化白名单
     */
    public final void loadWhiteListSaver() {
        List<PunishWhiteListSaver> allSavers = PunishWhiteListSaver.getAllPunishWhiteListSavers();
        // Rebuilt from scratch on each call; if a query throws, the set keeps whatever was
        // collected before the exception.
        whitePackageNames = new HashSet<>();
        try {
            AppListHelper.queryDialerActivities(context, whitePackageNames);
            AppListHelper.querySmsActivities(context, whitePackageNames);
            AppListHelper.collectIntentHandlers(context, whitePackageNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copy of the forced set, used only to seed a new saver.
        List<String> list = new ArrayList<>();
        list.addAll(whitePackageNames);
        PunishWhiteListSaver saver = null;
        //遍历寻找，创建人id ==1的那个Saver
        for (int i = 0; i < allSavers.size(); i++) {
            if (allSavers.get(i).getCreateId() == 1) {
                saver = allSavers.get(i);
                break;
            }
        }
        // With no stored saver, the forced packages become the initial whitelist.
        if (saver == null) {
            whiteListSaver = new PunishWhiteListSaver();
            whiteListSaver.setCreateId(1L);
            whiteListSaver.setPunishWhiteList(list);
            whiteListSaver.setAdvancedSettingList(new ArrayList<>());
        } else {
            // A fresh object carries the stored id, so saving writes to the same record. Its list
            // is not merged with the forced set; forced packages join later through
            // rebuildWhiteLists.
            whiteListSaver = new PunishWhiteListSaver();
            whiteListSaver.setId(saver.getId());
            whiteListSaver.setCreateId(1L);
            whiteListSaver.setPunishWhiteList(saver.getPunishWhiteList());
            whiteListSaver.setAdvancedSettingList(saver.getAdvancedSettingList());
        }
    }

    /**
     * Left empty; initView still calls it.
     */
    @Override
    public void refresh() {

    }


    /**
     * context must be assigned before the layout is inflated and the adapter is built. The saver
     * is loaded before both refreshSelectedAdapter and loadAppsAsync, because both read it.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_simple_mode_punish_white_setting, this);
        whiteListView = findViewById(R.id.fast_setting_punish_white_list);

        // Tapping the grid, or tapping or long-pressing any item, opens the same dialog.
        whiteListView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhiteListDialog();
            }
        });
        whiteListView.setLayoutManager(new GridLayoutManager(this.context, 5));
        whiteListView.setNestedScrollingEnabled(true);
        selectedAdapter = new FastSettingSelectedWhiteListAdapter(this.context);
        maxWhiteCount = PointsManager.calcMaxLevel();
        // This first limit ignores system entries until updateSelectedAdapter raises it after the
        // load.
        selectedAdapter.setLimit(maxWhiteCount);
        selectedAdapter.setListener(new FastSettingSelectedWhiteListAdapter.OnWhiteListActionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfo app) {
                showWhiteListDialog();
            }

            @Override
            public void onItemLongClick(int position, ApplicationInfo app) {
                showWhiteListDialog();
            }
        });
        whiteListView.setAdapter(selectedAdapter);

        loadWhiteListSaver();
        refreshSelectedAdapter();

        FastSettingActivity.bindCardTitle(findViewById(R.id.fast_setting_punish_strike_title), context.getString(R.string.fast_setting_punish_white_title),
                context.getString(R.string.fast_setting_punish_white_desc), R.drawable.punish_view_white, getResources().getColor(R.color.common_origin_01));
        refresh();
        loadAppsAsync();
    }
}
