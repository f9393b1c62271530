package com.pl.getaway.view;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.punish.SelectedListAdapterInPunish;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.RxUtils;

import common.AppSchedulers;
import app.shared.LogUtil2;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.CollectionUtil;
import common.RxObservable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 白名单打开
 */
class PunishView$16 extends SimpleDialog.Builder {
    public SelectedListAdapterInPunish adapter;
    public TextView selectedAppView, saverNameView;
    public RecyclerView appList;
    public ImageButton editButton;
    public ImageView showAllButton;
    public List<ApplicationInfo> blockedApps, selectedApps, allApps;
    public List<String> vpnPackages;
    public List<String> notifyPackages;
    public String saverName;
    public long monitorVersion;

    public boolean editEnabled;

    public final PunishView punishView;

    public PunishView$16(PunishView punishView, int layoutId) {
        super(layoutId);
        this.punishView = punishView;
    }

    public View.OnClickListener showAllListener = new ShowAllAppsClickListener(this);

    /**
     * Reuses the soft-cached lists only while both the title and the monitor start value still
     * match. Otherwise it rebuilds them and replaces the cache. The soft reference lets the cache
     * be dropped under memory pressure.
     */
    private Boolean loadWhiteList() throws Exception {
        monitorVersion = MonitorHandler.getInstance().getMonitorRemaining();
        saverName = MonitorHandler.getInstance().getForegroundAppName();
        PunishView.WhiteListCache cache = PunishView.getCachedPunishInfoRef() == null ? null : (PunishView.WhiteListCache) PunishView.getCachedPunishInfoRef().get();
        if (cache != null && TextUtils.equals(PunishView.WhiteListCache.getTitle(cache), saverName) && PunishView.WhiteListCache.getStartMillis(cache) == monitorVersion) {
            LogUtil2.debug("PunishView", "showWhiteListAppDialog cached");
            allApps = cache.launchableApps;
            blockedApps = cache.whiteListApps;
            selectedApps = cache.allApps;
            vpnPackages = PunishView.WhiteListCache.getWhitePackages(cache);
            notifyPackages = PunishView.WhiteListCache.getBlackPackages(cache);
            // These reassignments reproduce the values that were already compared equal, so the
            // fields stay consistent with the cache.
            saverName = PunishView.WhiteListCache.getTitle(cache);
            monitorVersion = PunishView.WhiteListCache.getStartMillis(cache);
        } else {
            LogUtil2.debug("PunishView", "showWhiteListAppDialog not cached");
            // Copied so that sorting does not reorder the list owned by MonitorHandler.
            List<ApplicationInfo> installedApps = new ArrayList<>(MonitorHandler.getInstance().getInstalledApps());
            List<String> whiteNames = MonitorHandler.getInstance().getWhiteNames();
            List<String> blackNames = MonitorHandler.getInstance().getBlackNames();
            vpnPackages = whiteNames;
            notifyPackages = blackNames;
            List<ApplicationInfo> whiteListApps = AppListHelper.resolveAppInfoPair(whiteNames, false, true).first;
            List<ApplicationInfo> notifyListApps = AppListHelper.resolveAppInfoPair(blackNames, false, true).first;
            PunishView.sortAppInfos(installedApps);
            blockedApps = new ArrayList<>();
            selectedApps = AppListHelper.filterLaunchableApps(punishView.context, installedApps, blockedApps);
            // Going through a HashSet merges installed, vpn and notify apps without duplicates,
            // then the result is sorted again because set order is undefined.
            Set<ApplicationInfo> allApps = new HashSet<>(installedApps);
            allApps.addAll(whiteListApps);
            allApps.addAll(notifyListApps);
            List<ApplicationInfo> apps = new ArrayList<>(allApps);
            PunishView.sortAppInfos(apps);
            this.allApps = apps;
            cache = new PunishView.WhiteListCache(this.allApps, blockedApps, selectedApps, vpnPackages, notifyPackages, saverName, monitorVersion, TimeUtil.getSyncedTimeMillis());
            PunishView.setCachedPunishInfoRef(new SoftReference<>(cache));
        }
        return true;
    }

    private void populateList(Dialog dialog, Boolean result) {
        dialog.findViewById(R.id.loading_white_list).setVisibility(View.GONE);
        appList = (RecyclerView) dialog.findViewById(R.id.selectedApp);
        appList.setVisibility(View.VISIBLE);
        int measuredHeight = punishView.getMeasuredHeight();
        // Switches to a 6-column grid with smaller items when the view is short and has more than
        // 36 apps, or when five columns of 54dp rows would not fit in the height minus 200dp.
        boolean smallDevice = measuredHeight < 640 && CollectionUtil.size(selectedApps) > 6 * 6 ||
                (measuredHeight - DensityUtil.dp(200)) / DensityUtil.dp(54) * 5f < CollectionUtil.size(selectedApps);
        GridLayoutManager layoutManager;
        if (PunishView.isHorizontal(punishView))
            layoutManager = new GridLayoutManager(punishView.context, 10, 1, false);
        else
            layoutManager = new GridLayoutManager(punishView.context, smallDevice ? 6 : 5, 1, false);
        appList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(punishView.context, 1);
        dividerItemDecoration.setDrawable(punishView.context.getResources().getDrawable(R.drawable.situation_divider));
        appList.addItemDecoration(dividerItemDecoration);
        adapter = new SelectedListAdapterInPunish(punishView.context, smallDevice);
        adapter.setApps(allApps, selectedApps);

        saverNameView.setText(saverName);
        // The saver name shows only when it is non-empty and editing is enabled.
        if (TextUtils.isEmpty(saverName) || !editEnabled)
            saverNameView.setVisibility(View.GONE);
        else
            saverNameView.setVisibility(View.VISIBLE);
        adapter.setListener(new AppItemListener(this));
        appList.setAdapter(adapter);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        selectedAppView = (TextView) dialog.findViewById(R.id.selectedApp_tv);
        saverNameView = (TextView) dialog.findViewById(R.id.punish_white_list_saver_name);
        editButton = (ImageButton) dialog.findViewById(R.id.edit_button);
        showAllButton = (ImageView) dialog.findViewById(R.id.show_all_apps);
        showAllButton.setOnClickListener(showAllListener);
        editButton.setVisibility(View.GONE);
        showAllButton.setVisibility(View.VISIBLE);
        // Loading runs on the monitor's scheduler so the state it reads is not read from the UI
        // thread. The views are touched back on the main thread.
        RxObservable.fromCallable(this::loadWhiteList)
                .subscribeOn(AppSchedulers.from(MonitorHandler.getInstance().getStateChanges()))
                .observeOn(AppSchedulers.mainThread())
                .subscribe(RxUtils.createOnNext(result -> populateList(dialog, result)));
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        punishView.onClosed();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        punishView.onClosed();
    }
}
