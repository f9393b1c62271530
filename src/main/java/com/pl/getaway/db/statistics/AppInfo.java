/*
 * Stores the display name for each app package in a database table, reached through the DAO from
 * StatsRefresher, and keeps a copy in a static in-memory map. loadAllToCache copies every stored
 * row into the map. getCachedAppName reads only the map, so it returns null for a package until
 * loadAllToCache or putCachedAppName has run for it. putCachedAppName updates the map first, then
 * inserts a new row or renames the existing one.
 */
package com.pl.getaway.db.statistics;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pl.getaway.db.AppInfoDao;

import app.shared.CollectionUtil;
import app.shared.StatsRefresher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class AppInfo {
    private Long id;
    private String packageName;
    private String name;

    /**
     * Keyed by package name and shared by all callers; a later put for the same package overwrites
     * the earlier name.
     */
    private static Map<String, String> cachedAppName = new HashMap<>();

    public static AppInfo getAppInfoFromDb(String packageName) {
        // Every row with a matching package name is fetched, but only the first is used, so extra
        // duplicate rows are ignored; with no match the method returns null.
        List<AppInfo> list = StatsRefresher.getInstance().getAppInfoDao().queryBuilder().where(AppInfoDao.Properties.PackageName.eq(packageName)).list();
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Returns null both when no row exists and when the stored name is itself null.
     */
    public static String getAppNameFromDb(String packageName) {
        AppInfo appInfo = getAppInfoFromDb(packageName);
        if (appInfo == null) {
            return null;
        }
        return appInfo.getName();
    }

    public static String getCachedAppName(String packageName) {
        return cachedAppName.get(packageName);
    }

    /**
     * Only adds or overwrites map entries and never removes entries missing from the table; an
     * empty table leaves the map unchanged.
     */
    public static void loadAllToCache() {
        List<AppInfo> list = StatsRefresher.getInstance().getAppInfoDao().loadAll();
        if (!CollectionUtil.isEmpty(list)) {
            for (AppInfo appInfo : list) {
                cachedAppName.put(appInfo.getPackageName(), appInfo.getName());
            }
        }
    }

    /**
     * The map is updated even if the database write below fails.
     */
    public static void putCachedAppName(String packageName, String appName) {
        cachedAppName.put(packageName, appName);
        AppInfo appInfo = getAppInfoFromDb(packageName);
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.setName(appName);
            appInfo.setPackageName(packageName);
            // A failure while inserting a new row is swallowed, but the rename path below has no
            // catch, so its exceptions reach the caller.
            try {
                StatsRefresher.getInstance().getAppInfoDao().save(appInfo);
            } catch (Exception ignored) {
            }
        } else if (!TextUtils.equals(appName, appInfo.getName())) {
            appInfo.setName(appName);
            StatsRefresher.getInstance().getAppInfoDao().save(appInfo);
        }
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AppInfo() {
    }

    public AppInfo(Long id, String packageName, String name) {
        this.id = id;
        this.packageName = packageName;
        this.name = name;
    }
}
