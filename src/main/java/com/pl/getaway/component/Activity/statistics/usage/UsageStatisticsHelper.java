/*
 * Summarizes a list of UsageStatistics events, read in the given order, into per-package usage
 * time and launch counts, plus totals for sessions, duration and unlocks. summarizeUsage does the
 * core pass; summarizeWithCategories runs it with no whitelist and then adds one entry per
 * category into the same appUsage map, and getSummary calls it with both flags on. getAppName and
 * getAppColor map keys, including the OTHER_APP_DISPLAY_KEY bucket, to labels and chart colors.
 * getAppColor works through the static colorIndex, which every caller shares and only
 * resetColorIndex rewinds.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.UsageFrequencyLayout.UsageItem;

import app.shared.CollectionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsageStatisticsHelper {
    /**
     * Twelve chart colors that getAppColor cycles through; each is parsed once, when the class
     * loads.
     */
    public static int[] chartColors = new int[]{
            Color.parseColor("#50c48f"),
            Color.parseColor("#26ccd8"),
            Color.parseColor("#3685fe"),
            Color.parseColor("#9977ef"),
            Color.parseColor("#f5616f"),
            Color.parseColor("#f7b13f"),
            Color.parseColor("#f9e264"),
            Color.parseColor("#f47a75"),
            Color.parseColor("#009db2"),
            Color.parseColor("#024b51"),
            Color.parseColor("#0780cf"),
            Color.parseColor("#765005"),
    };

    /**
     * Shared cursor into chartColors. It grows with every non-other color lookup and only returns
     * to 0 through resetColorIndex, so colors repeat in the same order only if callers reset it
     * first.
     */
    public static int colorIndex = 0;

    /**
     * The bucket key gets a fixed label; any other key is treated as a package and passed to
     * AppListHelper.
     */
    public static String getAppName(@NonNull Context context, @NonNull String packageName) {
        switch (packageName) {
            case OTHER_APP_DISPLAY_KEY:
                return "其他APP";
            default:
                return AppListHelper.getAppLabel(context, packageName);
        }
    }

    public static @ColorInt
    int getAppColor(@NonNull Context context, @NonNull String packageName) {
        switch (packageName) {
            case OTHER_APP_DISPLAY_KEY:
                return context.getResources().getColor(R.color.usage_statistics_other);
            default:
                // Post-increment, then modulo: with colorIndex at 13 this returns chartColors[1]
                // and leaves the index at 14. Colors follow the order of calls, not the package,
                // so asking twice for one package gives two different colors.
                return chartColors[colorIndex++ % chartColors.length];
        }
    }

    public static void resetColorIndex() {
        colorIndex = 0;
    }

    /**
     * Sentinel used in place of a package name for the merged other-apps bucket; getAppName and
     * getAppColor test for it before any real lookup.
     */
    public static final String OTHER_APP_DISPLAY_KEY = "__com.pl.getaway.getaway.others__";

    /**
     * appUsage is keyed by package name, by OTHER_APP_DISPLAY_KEY, or, after
     * summarizeWithCategories, by category name.
     */
    static public class UsageSummary {
        public long sessionCount = 0;// 使用次数
        public long totalDuration = 0; // 总使用时长
        public int unlockCount = 0; // 解锁次数
        public HashMap<String, UsageItem> appUsage;

        public UsageSummary() {
            appUsage = new HashMap<>();
        }
    }

    /**
     * Category entries are added and the per-app entries are kept.
     */
    public static UsageSummary getSummary(List<UsageStatistics> list) {
        return summarizeWithCategories(list, true, true);
    }

    /**
     * 根据统计信息汇总使用情况，锁屏期间的数据不计入
     *
     * @param list                        统计事件列表
     * @param displayablePackageWhiteList 需要展示的包名，其他的放入其他即可
     */
    public static UsageSummary summarizeUsage(List<UsageStatistics> list, Set<String> displayablePackageWhiteList) {
        UsageSummary usageSummary = new UsageSummary();
        // A null or empty list gives zero totals and an empty map.
        if (CollectionUtil.isEmpty(list)) return usageSummary;
        HashMap<String, UsageItem> usageItems = new HashMap<>(64);


        // Carried across iterations and starts unlocked, so records before the first lock_screen
        // event are counted.
        boolean onLockScreen = false;

        UsageStatistics lastDetail = null;
        for (UsageStatistics detail : list) {
            // 锁屏标志
            if (detail.getState().equals("lock_screen")) {
                onLockScreen = true;
            } else if (detail.getState().equals("unlock_screen")) {
                onLockScreen = false;
                // Each unlock_screen event adds to unlockCount, even though the event itself is
                // skipped just below.
                usageSummary.unlockCount++;
            }

            // Clearing lastDetail means the next counted record always starts a new session, even
            // when it is the same package as before the boundary.
            if (TextUtils.equals(detail.getState(), "boot_up")
                    || TextUtils.equals(detail.getState(), "power_off")
                    || TextUtils.equals(detail.getState(), "process_start")
                    || TextUtils.equals(detail.getState(), "process_stop")
                    || TextUtils.equals(detail.getState(), "lock_screen")
                    || TextUtils.equals(detail.getState(), "unlock_screen")) {
                // 开关机、进程启停和锁屏解锁事件不计入使用
                lastDetail = null;
                continue;
            }
            // 没有时长或时间接不正常不要
            if (detail.getDuringTime() == 0 || detail.getEndTime() - detail.getStartTime() <= 0) {
                // These records are dropped without updating lastDetail, so they do not break a
                // running session.
                continue;
            }

            // 锁屏期间的数据不计入
            if (onLockScreen) {
                continue;
            }

            String packageName = detail.getPackageName2();
            // 如果白名单存在且不包括该应用，则加入其他应用
            if (displayablePackageWhiteList != null && !displayablePackageWhiteList.contains(detail.getPackageName2()))
                packageName = OTHER_APP_DISPLAY_KEY;
            // An entry is created only when a package has at least one counted record.
            UsageItem usageItem = usageItems.get(packageName);
            if (usageItem == null) {
                usageItem = new UsageItem();
                usageItem.packageName = packageName;
                usageItems.put(packageName, usageItem);
            }
            usageItem.usageTime += detail.getDuringTime();
            usageSummary.totalDuration += detail.getDuringTime();

            // 换了应用或同一应用两次相隔超过 5 才算作一次新的使用
            if (lastDetail == null
                    || !TextUtils.equals(lastDetail.getPackageName2(), detail.getPackageName2())
                    || ((detail.getStartTime() - lastDetail.getEndTime()) > 5)) {
                usageItem.launchCount++;
                usageSummary.sessionCount++;
            }
            lastDetail = detail;
        }

        usageSummary.appUsage = usageItems;
        return usageSummary;
    }

    /**
     * Builds a reverse index from package to category names, using AppCategorySaver's "statistics"
     * mapping. With includeEncourage false the index stays empty, so the plain per-app summary is
     * returned.
     */
    public static UsageSummary summarizeWithCategories(List<UsageStatistics> list, boolean includeEncourage, boolean keepOriginal) {
        Map<String, Set<String>> packageNameCategory = new HashMap<>();
        Map<String, Set<String>> categoriesAppPackageMap = AppCategorySaver.queryAppCategory("statistics");
        if (includeEncourage) {
            for (Map.Entry<String, Set<String>> entry : categoriesAppPackageMap.entrySet()) {
                for (String packageName : entry.getValue()) {
                    Set<String> packageCategories = packageNameCategory.get(packageName);
                    if (packageCategories == null) {
                        packageCategories = new HashSet<>();
                        packageNameCategory.put(packageName, packageCategories);
                    }
                    // A package listed under several categories gets all of them, so its time is
                    // counted in each one.
                    packageCategories.add(entry.getKey());
                }
            }
        }
        UsageSummary orgUsageSummary = summarizeUsage(list, null);
        // With no categorized packages, the per-app summary is returned unchanged.
        if (packageNameCategory.size() == 0) return orgUsageSummary;

        Map<String, UsageItem> categoryUsageItemMap = new HashMap<>();
        // An explicit iterator is used so that entries can be removed during the walk when
        // keepOriginal is false.
        Iterator<Map.Entry<String, UsageItem>> iterator = orgUsageSummary.appUsage.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UsageItem> orgUsageEntry = iterator.next();
            String packageName = orgUsageEntry.getKey();
            UsageItem orgUsageItem = orgUsageEntry.getValue();

            Set<String> categories = packageNameCategory.get(packageName);
            if (CollectionUtil.isEmpty(categories)) {
                continue;
            }
            for (String category : categories) {
                UsageItem categoryUsageItem = categoryUsageItemMap.get(category);
                if (categoryUsageItem == null) {
                    categoryUsageItem = new UsageItem();
                    categoryUsageItem.packageName = category;
                    categoryUsageItemMap.put(categoryUsageItem.packageName, categoryUsageItem);
                }
                // Only usageTime and launchCount go into category entries. totalDuration and
                // sessionCount stay as they were, so an app in two categories adds its time twice
                // across the category entries.
                categoryUsageItem.usageTime += orgUsageItem.usageTime;
                categoryUsageItem.launchCount += orgUsageItem.launchCount;
            }
            // Only categorized apps are removed; apps without a category keep their own entries.
            if (!keepOriginal) {
                // 当前使用时间记入了 category，不需要再记入统计
                iterator.remove();
            }
        }

        // 再放回去
        for (Map.Entry<String, UsageItem> categoryEntry : categoryUsageItemMap.entrySet()) {
            // Category entries are put into the map after the loop, because adding them while
            // iterating would change the map under the open iterator.
            orgUsageSummary.appUsage.put(categoryEntry.getKey(), categoryEntry.getValue());
        }

        return orgUsageSummary;
    }
}
