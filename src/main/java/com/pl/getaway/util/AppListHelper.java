/*
 * Keeps static, process-wide caches of installed apps and of package sets that answer system roles
 * (dialer, SMS, settings and media handlers, alarms, input methods, choosers, home screens), and
 * resolves labels and icons for package names. refreshAppCache fills appInfoMap from
 * queryInstalledApps under a class lock and resets the phone, default and home sets to null, so
 * their getters rebuild them lazily through refreshPackageSets or their own queries. "Double app"
 * entries are synthetic names made by appending a fixed suffix; label and icon lookups strip it,
 * query the real package and mark the result. Packages whose lookup fails go into
 * uninstalledPackages, which the receiver registered in the static initializer clears on any
 * package add, remove or replace.
 */
package com.pl.getaway.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.pl.getaway.component.BaseBroadcastReceiver;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.DoubleAppListSaver;
import com.pl.getaway.db.statistics.AppInfo;
import com.pl.getaway.getaway.fast.R;

import app.shared.BackgroundExecutor;
import app.shared.BitmapUtils;
import app.shared.AppStateUtils;
import app.shared.ToastUtil;
import app.shared.PrefsUtil;
import app.shared.LogUtil2;
import app.shared.ScreenUtil;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AppListHelper {
    /**
     * These sets start empty, not null. refreshAppCache sets defaultAppPackages and phonePackages
     * to null, which makes their getters rebuild them. alarmPackages is only added to, by
     * collectIntentHandlers, and is never cleared here.
     */
    public static Set<String> defaultAppPackages = new HashSet<>(), alarmPackages = new HashSet<>(), phonePackages = new HashSet<>();
    /**
     * Null until first queried. refreshAppCache recomputes the input method and chooser sets and
     * resets homePackages to null.
     */
    public static Set<String> chooserPackages, inputMethodPackages, homePackages;
    /**
     * Maps package name to ApplicationInfo, including synthetic double-app entries when they are
     * enabled. Null until the first refresh. refreshAppCache replaces the whole map and never
     * edits it in place.
     */
    public static Map<String, ApplicationInfo> appInfoMap;
    // 缓存状态
    public static volatile boolean appCacheValid = false; // 是否有缓存（上次刷新成功且已填充）
    /**
     * Measured with elapsedRealtime, so changing the wall clock does not affect the throttle.
     */
    public static volatile long lastRefreshTime = 0L; // 上次刷新时间（用于限流）
    /**
     * Keys are held weakly, so entries can disappear once their key strings are no longer strongly
     * referenced. A miss simply reloads the icon.
     */
    public static WeakHashMap<String, Drawable> iconCache = new WeakHashMap<>(); // 缓存 App 的图标，避免重复加载
    /**
     * getAppLabel and getAppIcon both add to this set and return early on a hit.
     * PackageChangeReceiver clears it.
     */
    public static Set<String> uninstalledPackages = new HashSet<>(); // 已卸载/获取失败包名，避免重复操作
    /**
     * Captured once, from the application, when the class initializes.
     */
    public static PackageManager packageManager = GetAwayApplication.getInstance().getPackageManager();
    /**
     * Overwritten from preferences by loadSettings, with true as the default.
     */
    public static boolean doubleAppCheckEnabled = true;
    /**
     * Base package names. Their synthetic "__double_app_fake__" entries are added to app and
     * launcher lists.
     */
    public static Set<String> doubleAppList = new HashSet<>();


    static {
        // Settings are read before the receiver is registered. The first use of the class
        // therefore needs GetAwayApplication.getInstance() to be ready.
        loadSettings();
        // 注册监听器
        new PackageChangeReceiver().registerReceiver(GetAwayApplication.getInstance());
    }

    /**
     * Resolves activities for a tel: URI and adds the package of each result with a non-empty
     * activity name to the given set. A fixed in-call UI package is added as well. Query failures
     * propagate; refreshPackageSets catches them.
     */
    public static List<ResolveInfo> queryDialerActivities(Context context, Set<String> set) throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        // The intent carries only data and no action, so matching is done on the tel: URI alone.
        intent.setData(Uri.parse("tel:123"));
        List<ResolveInfo> list = PrivacyHooker.queryIntentActivitiesHook(pm, intent, PackageManager.GET_ACTIVITIES);
        List<ResolveInfo> result = new ArrayList<>();
        for (ResolveInfo resolveInfo : list) {
            if (!TextUtils.isEmpty(resolveInfo.activityInfo.name)) {
                set.add(resolveInfo.activityInfo.packageName);
                result.add(resolveInfo);
            }
        }
        // Added unconditionally, whether or not that package is installed.
        set.add("com.android.incallui");
        return result;
    }

    /**
     * Returns the current set whenever it is non-null, even if it is empty. It is null only after
     * refreshAppCache has reset it; refreshPackageSets then rebuilds it together with the default
     * set. If the dialer query throws, phonePackages stays null and null is returned.
     */
    public static Set<String> getPhonePackages(Context context) {
        if (phonePackages != null) {
            return phonePackages;
        }
        refreshPackageSets(context);
        return phonePackages;
    }

    /**
     * Same lazy pattern as getPhonePackages. refreshPackageSets always assigns defaultAppPackages,
     * so this never returns null after a rebuild.
     */
    public static Set<String> getDefaultAppPackages(Context context) {
        if (defaultAppPackages != null) {
            return defaultAppPackages;
        }
        refreshPackageSets(context);
        return defaultAppPackages;
    }

    /**
     * First tries a VIEW intent with the mms-sms MIME type. Only if that yields nothing does it
     * query a smsto: URI; the two results are not merged. The package of each result with a
     * non-empty activity name goes into the set passed as dialers, which here receives SMS
     * handlers.
     */
    public static List<ResolveInfo> querySmsActivities(Context context, Set<String> dialers) throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", "The SMS text");
        sendIntent.setType("vnd.android-dir/mms-sms");
        List<ResolveInfo> list = PrivacyHooker.queryIntentActivitiesHook(pm, sendIntent, PackageManager.GET_ACTIVITIES);

        if (CollectionUtil.isEmpty(list)) {
            Intent sendIntentNG = new Intent(Intent.ACTION_VIEW);
            Uri sendSmsToUri = Uri.parse("smsto:");
            sendIntentNG.setData(sendSmsToUri);
            list = PrivacyHooker.queryIntentActivitiesHook(pm, sendIntentNG, PackageManager.GET_ACTIVITIES);
        }
        // Guarantees the loop below always has a list to iterate, even when neither query produced
        // one.
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<>();
        }
        List<ResolveInfo> result = new ArrayList<>();
        for (ResolveInfo resolveInfo : list) {
            if (!TextUtils.isEmpty(resolveInfo.activityInfo.name)) {
                dialers.add(resolveInfo.activityInfo.packageName);
                result.add(resolveInfo);
            }
        }
        return result;
    }


    /**
     * 刷新缓存
     */
    public static void refreshAppCache(@NonNull Context context) {
        // 2 分钟内不要重复刷新
        if (appCacheValid && SystemClock.elapsedRealtime() - lastRefreshTime < 120_000) {
            return;
        }

        // Double-checked throttle. The unlocked check above avoids taking the lock on the common
        // path. This check is repeated because another thread may have finished a refresh while
        // this one waited. Both fields are volatile, so the unlocked read sees the latest writes.
        synchronized (AppListHelper.class) {
            if (appCacheValid && SystemClock.elapsedRealtime() - lastRefreshTime < 120_000)
                return;

            List<ApplicationInfo> apps;
            try {
                // Passing true adds synthetic double-app entries, so the map keys include suffixed
                // names. A failure shows a toast and is then handled like an empty result.
                apps = queryInstalledApps(true);
            } catch (Throwable t) {
                t.printStackTrace();
                ToastUtil.show("获取已安装应用列表失败");
                apps = null;
            }
            if (apps != null && !CollectionUtil.isEmpty(apps)) {
                // 填充缓存
                Map<String, ApplicationInfo> tmpMap = new HashMap<>();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                for (ApplicationInfo app : apps) {
                    // If a package name appears twice, the later entry wins.
                    tmpMap.put(app.packageName, app);
                }
                appInfoMap = tmpMap; // 一次性替换，避免中间半成品缓存被外部读取
                // Resetting to null makes getPhonePackages, getDefaultAppPackages and
                // getHomePackages rebuild on their next call. Input method and chooser sets are
                // recomputed right away instead. Here the input method set is stored without the
                // unmodifiable wrapper that getInputMethodPackages uses.
                phonePackages = null;
                defaultAppPackages = null;
                homePackages = null;
                inputMethodPackages = queryInputMethodPackages(context);
                chooserPackages = queryChooserPackages(context);
            } else {
                // An empty or failed query replaces the map with an empty one, dropping earlier
                // data. The role sets keep their previous values.
                appInfoMap = new HashMap<>();
            }
            // Requires more than 20 entries plus one per double-app package: with 3 double apps,
            // 24 entries are needed. This method never sets appCacheValid back to false, so a
            // small result leaves an earlier true in place.
            if (appInfoMap.size() > 20 + CollectionUtil.size(doubleAppList))
                appCacheValid = true;
            // The timestamp is recorded even after a failure. The 2-minute throttle only applies
            // while appCacheValid is true, so an invalid cache is re-queried on every call.
            lastRefreshTime = SystemClock.elapsedRealtime();

        }
    }

    /**
     * Checks only the suffix. packageName must be non-null.
     */
    public static boolean isFakeDoubleAppPackage(String packageName) {
        return packageName.endsWith("__double_app_fake__");
    }
    

    /**
     * 提醒虚拟机进行垃圾回收
     * 注意：这并不保证垃圾回收，系统可能会忽略该调用
     */
    public static void triggerGc() {
        System.gc();
    }

    /**
     * Warms the label and icon caches by calling both getters and discarding the results. Failures
     * land in uninstalledPackages along the way. This runs on the calling thread and does one
     * package-manager lookup per uncached package.
     */
    public static void preloadAppNamesAndIcons(List<ApplicationInfo> apps) {
        LogUtil2.log("preloadAppNameAndLogo start");
        if (!CollectionUtil.isEmpty(apps)) {
            for (ApplicationInfo content : apps) {
                AppListHelper.getAppLabel(GetAwayApplication.getInstance(), content.packageName);
                AppListHelper.getAppIcon(GetAwayApplication.getInstance(), content.packageName);
            }
        }
        LogUtil2.log("preloadAppNameAndLogo end");
    }

    public static void preloadAppNamesAndIconsAsync(List<ApplicationInfo> appInfos) {
        // The list is read later on the executor thread, not copied.
        BackgroundExecutor.execute(() -> {
            preloadAppNamesAndIcons(appInfos);
        });
    }

    /**
     * Starts from every key of the installed map and removes each package that has a launcher
     * activity. What remains has no launcher entry. This includes synthetic double-app names,
     * because this query uses the plain package manager rather than queryLauncherActivities. A
     * failed query removes nothing.
     */
    public static Set<String> getNonLauncherPackages(Context context) {
        Map<String, ApplicationInfo> allPackages = getInstalledAppMap();
        Set<String> packages = new HashSet<>();
        packages.addAll(allPackages.keySet());
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList;
        try {
            pkgAppsList = PrivacyHooker.queryIntentActivitiesHook(context.getPackageManager(), mainIntent, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            pkgAppsList = new ArrayList<>();
        }
        for (ResolveInfo resolveInfo : pkgAppsList) {
            packages.remove(resolveInfo.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Returns the system launcher activities plus one synthetic ResolveInfo for each double-app
     * package that is installed. Synthetic entries are added only when the check is enabled and
     * the user is a member. They carry just a package name, with no activity name or label.
     */
    public static List<ResolveInfo> queryLauncherActivities(){
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> original = PrivacyHooker.queryIntentActivitiesHook(packageManager, mainIntent, 0);

        // Copied so that synthetic entries are never added to the list the query returned.
        List<ResolveInfo> list = new ArrayList<>(original);
        boolean member = WePayManager.getInstance().isMember();
        if (doubleAppCheckEnabled && member) {
            for (String doubleAppPackage : doubleAppList) {
                if (DeviceUtil.isAppInstalled(doubleAppPackage)) {
                    ResolveInfo doubleAppInfo = new ResolveInfo();
                    doubleAppInfo.activityInfo = new ActivityInfo();
                    doubleAppInfo.activityInfo.packageName = toDoubleAppPackage(doubleAppPackage);
                    list.add(doubleAppInfo);
                }
            }
        }
        return list;
    }

    /**
     * Merges the given names with the default app set (when forceAddPhoneApp is true and
     * ignoreDefaultAppList is false) in a HashSet, so duplicates collapse and input order is lost.
     * Each name maps to its cached ApplicationInfo, or to a placeholder holding only the package
     * name unless getAppLabel reports failure. The second list holds every merged name regardless,
     * followed by the chooser packages, which may repeat names.
     */
    public static Pair<List<ApplicationInfo>, List<String>> resolveAppInfoPair(@NonNull List<String> pkgFromApFile, boolean forceAddPhoneApp, boolean ignoreDefaultAppList) {
        // 判断是否有缓存
        if (!AppListHelper.appCacheValid) {
            // 无缓存 → 同步构建，确保首次返回即有数据
            AppListHelper.refreshAppCache(GetAwayApplication.getInstance()); // 内部自带防抖
        }

        Set<String> allPkgs = new HashSet<>();
        List<ApplicationInfo> resAppList = new ArrayList<>();
        List<String> resPkgList = new ArrayList<>();

        if (pkgFromApFile != null) {
            allPkgs.addAll(pkgFromApFile);
        }
        if (forceAddPhoneApp && !ignoreDefaultAppList) {
            // Called for its side effect. When phonePackages is null this runs refreshPackageSets,
            // which also rebuilds defaultAppPackages, read just below. The return value is unused.
            getPhonePackages(GetAwayApplication.getInstance());
            if (defaultAppPackages != null) {
                allPkgs.addAll(defaultAppPackages);
            }
        }

        for (String pkg : allPkgs) {
            ApplicationInfo info = null;
            // O(1) 查找：直接从缓存 Map 查
            info = appInfoMap.get(pkg);

            if (info != null) {
                resAppList.add(info);
            } else {
                String label = getAppLabel(GetAwayApplication.getInstance(), pkg);
                // Matches the failure prefix that getAppLabel returns. Labels built from the
                // database or the fixed fallbacks end in the uninstalled marker without this
                // prefix, so those packages still get a placeholder. A package with no stored name
                // is dropped from the app list but stays in the package list.
                if (!label.startsWith("已卸载/获取失败")) {
                    ApplicationInfo tmp = new ApplicationInfo();
                    tmp.packageName = pkg;
                    resAppList.add(tmp);
                }
            }
            resPkgList.add(pkg);
        }
        // Chooser packages go only into the name list, never into the ApplicationInfo list.
        if (chooserPackages != null) {
            resPkgList.addAll(chooserPackages);
        }
        return new Pair<>(resAppList, resPkgList);
    }

    /**
     * Each query is guarded separately, so one failure does not stop the others. phonePackages is
     * replaced only when the dialer query succeeds. defaultAppPackages is always replaced with the
     * union of whatever succeeded. collectIntentHandlers also adds to the static alarmPackages as
     * a side effect.
     */
    public static void refreshPackageSets(Context context) {
        Set<String> phones = new HashSet<>();
        Set<String> defaultSmses = new HashSet<>();
        Set<String> defaultBrowsers = new HashSet<>();
        Set<String> defaults = new HashSet<>();
        try {
            queryDialerActivities(context, phones);
            phonePackages = new HashSet<>(phones);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            collectIntentHandlers(context, defaultBrowsers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            querySmsActivities(context, defaultSmses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaults.addAll(phones);
        defaults.addAll(defaultSmses);
        defaults.addAll(defaultBrowsers);
        defaultAppPackages = defaults;
    }

    /**
     * Called from the static initializer and from every queryInstalledApps call, so preference
     * changes apply on the next refresh.
     */
    public static void loadSettings(){
        doubleAppCheckEnabled = PrefsUtil.getBoolean("both_tag_check_double_apps", true);
        doubleAppList = DoubleAppListSaver.getLocalDoubleAppListWithMember();
    }

    /**
     * On any package add, remove or replace, clears uninstalledPackages so that earlier failed
     * lookups are retried. Cached labels, icons and appInfoMap are left as they are. intentFilter
     * is inherited from BaseBroadcastReceiver.
     */
    public static class PackageChangeReceiver extends BaseBroadcastReceiver {
        public PackageChangeReceiver() {
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                    Intent.ACTION_PACKAGE_REMOVED.equals(action) ||
                    Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                AppListHelper.getUninstalledPackages().clear();
            }
        }
    }

    /**
     * Returns the shared set itself, not a copy. Clearing it here, as the receiver does, affects
     * label and icon lookups directly.
     */
    public static Set getUninstalledPackages() {
        return uninstalledPackages;
    }

    /**
     * Checks membership in the cached installed map, which may trigger a full refresh when the
     * cache is not valid. If the map was filled from an empty query, nothing is added.
     */
    public static void addIfInstalled(Set<String> pkgs, String target) {
        Map<String, ApplicationInfo> map = AppListHelper.getInstalledAppMap();
        if (map.containsKey(target)) {
            pkgs.add(target);
        }
    }

    public static void gcAsync() {
        BackgroundExecutor.execute(() -> {
            triggerGc();
        });
    }

    /**
     * Renders the icon into a bitmap of its intrinsic size and covers the bottom-right 2/5 with a
     * white rounded rectangle. It then draws the accent-tinted double-app badge inset by 4dp and
     * returns a new BitmapDrawable. Any failure, for example an icon without an intrinsic size
     * making createBitmap throw, returns the original icon unchanged.
     */
    public static Drawable addDoubleAppBadge(Drawable icon) {
        try {
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();

            System.out.println("Drawable转Bitmap");
            // A translucent icon needs ARGB_8888 to keep alpha. An opaque one uses RGB_565, which
            // takes half the memory.
            Bitmap bitmap = Bitmap.createBitmap(width, height, icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas); // 右下角画一个圆角矩形，再画上双开角标
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            // Integer division happens before multiplying: width 96 gives 96/5 = 19, then 19*3 =
            // 57, so the badge area spans x 57..96.
            int l = width / 5 * 3;
            int t = height / 5 * 3;
            int r = width;
            int b = height;
            Bitmap drawable = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.icon_double_app)), GetAwayApplication.getInstance().getResources().getColor(R.color.new_ui_accent_color));
            Rect src = new Rect(0, 0, drawable.getWidth(), drawable.getHeight());
            float rx = ScreenUtil.dp2px(8);
            float ry = rx;
            // The badge sits pad pixels inside the white rectangle on every side. At 3x density
            // pad is 12px, so on a 100px icon the rectangle is 60..100 and the badge is 72..88.
            int pad = (int) ScreenUtil.dp2px(4);
            Rect dst = new Rect(l + pad, t + pad, r - pad, b - pad);

            canvas.drawRoundRect(new RectF(l, t, r, b), rx, ry, paint);
            canvas.drawBitmap(drawable, src, dst, paint);

            // Reached only if every step above succeeded. Otherwise the parameter keeps the
            // caller's icon.
            icon = new BitmapDrawable(GetAwayApplication.getInstance().getResources(), bitmap);
        } catch (Throwable t) {
        }
        return icon;
    }

    /**
     * Keeps entries of allAppInfos whose package is launchable according to
     * queryLauncherActivities, which includes installed double-app entries, or which name a
     * category. Kept entries are returned and also appended to the caller's appInfos.
     */
    public static List<ApplicationInfo> filterLaunchableApps(Context context, @NonNull List<ApplicationInfo> allAppInfos, @NonNull List<ApplicationInfo> appInfos) {
        List<ApplicationInfo> resAppList = new ArrayList<>(allAppInfos.size());
        Set<String> packages = new HashSet<>();
        List<ResolveInfo> list;
        // 获取可启动的应用
        try {
            list = queryLauncherActivities();
        } catch (Throwable e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        // 封装一个list的PackageName
        for (ResolveInfo resInfo : list) {
            packages.add(resInfo.activityInfo.packageName);
        }
        // 提取存在的AppInfo
        for (ApplicationInfo info : allAppInfos) {
            if (AppCategoryHelper.isCategoryName(info.packageName)) {
                androidx.core.util.Pair<AppCategorySaver, Set<String>> category = AppCategorySaver.queryAppCategoryWithName(info.packageName);
                // A category name with no stored category is dropped entirely.
                if (category == null)
                    continue;
                // Each launchable member of the category is appended to appInfos as a placeholder
                // ahead of the category entry. Members are not added to the returned list.
                for (String pp : category.second) {
                    if (packages.contains(pp)) {
                        ApplicationInfo applicationInfo = new ApplicationInfo();
                        applicationInfo.packageName = pp;
                        appInfos.add(applicationInfo);
                    }
                }
                resAppList.add(info);
                appInfos.add(info);
            } else if (packages.contains(info.packageName)) {
                resAppList.add(info);
                appInfos.add(info);
            }
        }
        return resAppList;
    }

    /**
     * 获取系统安全类应用包名列表
     */
    public static List<String> getSecurityCenterPackages() {
        List<String> pkgs = new ArrayList<>();
        // At most one vendor branch runs, chosen by DeviceUtil flags. The nested Honor check is
        // evaluated only inside its branch.
        if (DeviceUtil.isXiaomi) {
            pkgs.add("com.miui.securitycenter");
            pkgs.add("com.miui.securitycore");
        } else if (DeviceUtil.isHuawei) {
            pkgs.add("com.huawei.systemmanager");
            pkgs.add("com.huawei.android.internal.app");
            if (DeviceUtil.isHonor) {
                pkgs.add("com.hihonor.systemmanager");
                pkgs.add("com.hihonor.android.internal.app");
            }
        } else if (DeviceUtil.isVivo) {
            pkgs.add("com.android.settings");
            pkgs.add("com.vivo.appfilter");
            pkgs.add("com.vivo.doubleinstance");
        } else if (DeviceUtil.isMeizu) {
            pkgs.add("com.meizu.safe");
            pkgs.add("com.android.settings");
            pkgs.add("android");
        } else if (DeviceUtil.isOppo || DeviceUtil.isOnePlus) {
            pkgs.add("com.oplus.safecenter");
            pkgs.add("com.oneplus.applocker");
            pkgs.add("com.oplus.securitypermission");
        } else if (DeviceUtil.isSamsung) {
            pkgs.add("com.qualcomm.qti.services.secureui");
        }
        // These entries are appended on every device, after any vendor-specific ones.
        pkgs.add("com.qihoo360.mobilesafe");
        pkgs.add("de.Maxr1998.xposed.maxlock");
        pkgs.add("com.android.permissioncontroller");
        pkgs.add("com.google.android.permissioncontroller");
        pkgs.add("com.lbe.security.miui");
        pkgs.add("com.android.intentresolver");
        return pkgs;
    }

    /**
     * Lookup order: memory cache, then category names (which label themselves), then known
     * failures, then the package manager with the double-app suffix stripped and a marker
     * appended. Success is cached under the full, possibly suffixed, name. An empty cached string
     * counts as a miss.
     */
    public static String getAppLabel(@NonNull Context context, @NonNull String pkgName) {
        // 优先查内存缓存
        String cached = AppInfo.getCachedAppName(pkgName);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        } else if (AppCategoryHelper.isCategoryName(pkgName)) {
            AppInfo.putCachedAppName(pkgName, pkgName);
            return pkgName;
        } else if (uninstalledPackages.contains(pkgName)) {
            // Not cached in memory. Repeat calls are short-circuited by uninstalledPackages
            // instead.
            return "已卸载/获取失败(" + pkgName + ")";
        }
        String realPkgName = pkgName;
        String doubleAppSp = "";
        if (isFakeDoubleAppPackage(pkgName)) {
            realPkgName = stripDoubleAppSuffix(pkgName);
            doubleAppSp = "(双开)";
        }

        try {
            ApplicationInfo appInfo;
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their data
            // kept.
            appInfo = context.getPackageManager().getApplicationInfo(realPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            String value = context.getPackageManager().getApplicationLabel(appInfo).toString() + doubleAppSp;
            AppInfo.putCachedAppName(pkgName, value);
            return value;
        } catch (Throwable e) {
            e.printStackTrace();

            // 获取应用名失败，先从数据库中获取一下，获取不到再使用包名，并记录下已卸载包名
            String appName = AppInfo.getAppNameFromDb(pkgName);
            if (!TextUtils.isEmpty(appName)) { // 获取到应用名就返回，不再使用包名记录
                return appName + "(已卸载)";
            } else {
                // Two specific package names get fixed labels and are not recorded as uninstalled.
                if (TextUtils.equals("com.tencent.mm", pkgName)) {
                    return "微信(已卸载)";
                } else if (TextUtils.equals("com.tencent.mobileqq", pkgName)) {
                    return "QQ(已卸载)";
                } else {
                    uninstalledPackages.add(pkgName);
                    return "已卸载/获取失败(" + pkgName + ")";
                }
            }
        }
    }

    /**
     * Same lookup as getAppLabel, but it ignores uninstalledPackages and has no fallbacks.
     * NameNotFoundException reaches the caller, and nothing is recorded on failure.
     */
    public static String getAppLabelOrThrow(@NonNull Context context, @NonNull String pkgName) throws PackageManager.NameNotFoundException {
        String cached = AppInfo.getCachedAppName(pkgName);
        if (!TextUtils.isEmpty(cached))
            return cached;
        if (AppCategoryHelper.isCategoryName(pkgName)) {
            AppInfo.putCachedAppName(pkgName, pkgName);
            return pkgName;
        }

        String realPkgName = pkgName;
        String doubleAppSp = "";
        if (isFakeDoubleAppPackage(pkgName)) {
            realPkgName = stripDoubleAppSuffix(pkgName);
            doubleAppSp = "(双开)";
        }

        ApplicationInfo info = context.getPackageManager().getApplicationInfo(realPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        String value = context.getPackageManager().getApplicationLabel(info).toString() + doubleAppSp;
        AppInfo.putCachedAppName(pkgName, value);
        return value;
    }

    /**
     * A cache hit returns a fresh instance from the cached drawable's ConstantState, so each
     * caller gets its own bounds. The cached instance itself is returned only when no copy can be
     * made. Known failures and empty names get the not-found icon, which is not cached.
     */
    public static Drawable getAppIcon(@NonNull Context context, @NonNull String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            Drawable iconDr = iconCache.get(pkgName);
            if (iconDr != null) {
                Drawable.ConstantState constantState = iconDr.getConstantState();
                if (constantState != null) {
                    Drawable iconCopy = constantState.newDrawable();
                    if (iconCopy != null) {
                        return iconCopy;
                    }
                }
                return iconDr;
            }
            // Category icons come from AppCategoryHelper and are cached under the category name.
            if (AppCategoryHelper.isCategoryName(pkgName)) {
                iconDr = AppCategoryHelper.getCategoryIcon(pkgName);
                iconCache.put(pkgName, iconDr);
                return iconDr;
            }

            if (uninstalledPackages.contains(pkgName)) {
                return context.getResources().getDrawable(R.drawable.ico_notfound);
            }

            try {
                boolean isDoubleApp = isFakeDoubleAppPackage(pkgName);
                String realPackageName = pkgName;
                if (isDoubleApp) {
                    realPackageName = stripDoubleAppSuffix(pkgName);
                }
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(realPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                iconDr = context.getPackageManager().getApplicationIcon(applicationInfo);
                if (isDoubleApp) {
                    iconDr = addDoubleAppBadge(iconDr);
                }
                // For double apps the badged bitmap is what gets cached, under the suffixed name,
                // so the badge is drawn only once.
                iconCache.put(pkgName, iconDr);
                return iconDr;
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including an exception while adding the badge, records the package
                // as uninstalled.
                uninstalledPackages.add(pkgName);
            }
        }
        return context.getResources().getDrawable(R.drawable.ico_notfound);
    }

    /**
     * Collects the package of every activity that resolves a VIEW intent for a web URL. MATCH_ALL
     * asks the platform not to filter results. The result is a list and may contain duplicates.
     * collectIntentHandlers uses it to exclude those packages.
     */
    public static List<String> queryInputMethodPackagesList() {
        List<String> packages = new ArrayList<>();
        Uri uri = Uri.parse("http://www.baidu.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = GetAwayApplication.getInstance().getPackageManager();
        List<ResolveInfo> list = PrivacyHooker.queryIntentActivitiesHook(pm, intent, PackageManager.MATCH_ALL);
        for (ResolveInfo ri : list) {
            packages.add(ri.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Lazily queried once; refreshAppCache recomputes it afterwards.
     */
    public static Set<String> getChooserPackages() {
        if (chooserPackages == null) {
            chooserPackages = queryChooserPackages(GetAwayApplication.getInstance());
        }
        return chooserPackages;
    }

    /**
     * Collects ACTION_CHOOSER handlers, leaving out the settings package. On devices flagged
     * isHuawei it also adds handlers of a vendor chooser action; the settings exclusion applies
     * only to the standard list. Each failed query contributes an empty list.
     */
    public static Set<String> queryChooserPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        Intent hwIntent = new Intent("com.huawei.intent.action.hwCHOOSER");

        List<ResolveInfo> list;
        List<ResolveInfo> listHw;
        try {
            list = PrivacyHooker.queryIntentActivitiesHook(context.getPackageManager(), intent, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        if (DeviceUtil.isHuawei) {
            try {
                listHw = PrivacyHooker.queryIntentActivitiesHook(context.getPackageManager(), hwIntent, 0);
            } catch (Throwable e) {
                e.printStackTrace();
                listHw = new ArrayList<>();
            }
        } else {
            listHw = new ArrayList<>();
        }
        Set<String> result = new HashSet<>();
        for (ResolveInfo resolveInfo : list) {
            if (TextUtils.equals(resolveInfo.activityInfo.packageName, "com.android.settings")) { // 排除系统设置
                continue;
            }
            result.add(resolveInfo.activityInfo.packageName);
        }
        for (ResolveInfo resolveInfo : listHw) {
            result.add(resolveInfo.activityInfo.packageName);
        }
        return result;
    }

    /**
     * Inverse of stripDoubleAppSuffix: "a.b" becomes "a.b__double_app_fake__".
     */
    public static String toDoubleAppPackage(String pkgName) {
        return pkgName + "__double_app_fake__";
    }

    /**
     * Returns the packages of all installed input methods. An empty, modifiable set is returned
     * when the service is unavailable or the list is empty.
     */
    public static Set<String> queryInputMethodPackages(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Set<String> pkgs = new HashSet<>();
        if (inputMethodManager == null) {
            return pkgs;
        }
        List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getInputMethodList();
        if (CollectionUtil.isEmpty(inputMethodInfoList)) {
            return pkgs;
        }
        for (InputMethodInfo inputMethodInfo : inputMethodInfoList) {
            pkgs.add(inputMethodInfo.getPackageName());
        }
        return pkgs;
    }

    /**
     * A failure is cached as an empty set and is not retried until refreshAppCache replaces the
     * field.
     */
    public static Set<String> getInputMethodPackages() {
        if (inputMethodPackages != null) {
            return inputMethodPackages;
        }
        try {
            inputMethodPackages = Collections.unmodifiableSet(queryInputMethodPackages(GetAwayApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            inputMethodPackages = Collections.unmodifiableSet(new HashSet<>());
        }
        return inputMethodPackages;
    }

    /**
     * Returns the live shared map. While the cache is invalid every call re-queries: a device with
     * 20 or fewer apps (plus double apps) never passes the validity threshold and repeats the full
     * query each time.
     */
    public static Map<String, ApplicationInfo> getInstalledAppMap() {
        if (!AppListHelper.appCacheValid) {
            // 无缓存 → 同步构建，确保首次返回即有数据
            AppListHelper.refreshAppCache(GetAwayApplication.getInstance()); // 内部自带防抖
        }
        return appInfoMap;
    }

    /**
     * Returns an empty list when the app list is restricted and the device needs the
     * installed-apps permission. Otherwise it reloads settings first. Synthetic entries are added
     * for every listed double-app package without checking it is installed, unlike
     * queryLauncherActivities.
     */
    public static List<ApplicationInfo> queryInstalledApps(boolean requireDoubleApp) {
        if (AppStateUtils.isAppListRestricted() && DeviceUtil.needInstalledAppsPermission()) {
            return new ArrayList<>(); // 返回空列表
        }
        loadSettings();
        List<ApplicationInfo> list = PrivacyHooker.getInstalledApplicationsHook(GetAwayApplication.getInstance().getPackageManager(), PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ApplicationInfo> newList = new ArrayList<>(list);
        boolean member = WePayManager.getInstance().isMember();
        if (requireDoubleApp) {
            if (doubleAppCheckEnabled && member) {
                for (String doubleAppPackage : doubleAppList) {
                    ApplicationInfo doubleAppInfo = new ApplicationInfo();
                    doubleAppInfo.packageName = toDoubleAppPackage(doubleAppPackage);
                    newList.add(doubleAppInfo);
                }
            }
        }
        return Collections.unmodifiableList(newList);
    }

    /**
     * Raw installed list: no double-app entries, no settings reload and no restriction check.
     */
    @Deprecated
    public static List<ApplicationInfo> getAllInstalledApps() {
        List<ApplicationInfo> list = PrivacyHooker.getInstalledApplicationsHook(GetAwayApplication.getInstance().getPackageManager(), PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ApplicationInfo> newList = new ArrayList<>(list);
        return Collections.unmodifiableList(newList);
    }

    /**
     * Lazily queried, reset to null by refreshAppCache. A failure is cached as an empty set.
     */
    public static Set<String> getHomePackages(Context context) {
        if (homePackages != null) {
            return homePackages;
        }
        try {
            homePackages = Collections.unmodifiableSet(queryHomePackages(context));
        } catch (Exception e) {
            e.printStackTrace();
            homePackages = Collections.unmodifiableSet(new HashSet<>());
        }
        return homePackages;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only home activities that can answer a default, implicit intent.
     * The settings package is excluded.
     */
    public static Set<String> queryHomePackages(Context context) {
        Set<String> set = new HashSet<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = PrivacyHooker.queryIntentActivitiesHook(pm, intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (TextUtils.equals(resolveInfo.activityInfo.packageName, "com.android.settings")) { // 排除系统设置
                continue;
            }
            set.add(resolveInfo.activityInfo.packageName);
        }
        return set;
    }

    /**
     * Never queries, so this can return null before the first getHomePackages call or after a
     * refresh.
     */
    public static Set<String> getCachedHomePackages() {
        return homePackages;
    }

    /**
     * replaceAll treats the suffix as a regular expression; it has no metacharacters, so it
     * matches literally. Every occurrence is removed, not just a trailing one.
     */
    public static String stripDoubleAppSuffix(String packageName) {
        return packageName.replaceAll("__double_app_fake__", "");
    }

    /**
     * For each action, resolves handlers, skips packages that also open web URLs, and adds the
     * rest that have a non-empty activity name. SET_ALARM handlers also go into the static
     * alarmPackages, which accumulates across calls. After the loop the app's own package and any
     * present vendor or common helper packages are added.
     */
    public static void collectIntentHandlers(Context context, Set<String> packageNames) {
        List<String> inputMethodPkgs = queryInputMethodPackagesList();
        String[] actions = new String[]{
                android.provider.AlarmClock.ACTION_SET_ALARM,
                Settings.ACTION_WIFI_SETTINGS,
                Settings.ACTION_APN_SETTINGS,
                Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.ACTION_NFC_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                Settings.ACTION_BLUETOOTH_SETTINGS,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                MediaStore.ACTION_IMAGE_CAPTURE,
                MediaStore.ACTION_VIDEO_CAPTURE,
                Intent.ACTION_PICK
        };
        for (String action : actions) {
            Intent intentToResolve = new Intent(action);
            if (TextUtils.equals(action, Intent.ACTION_PICK)) {
                // The pick intent is rebuilt to target external images. setDataAndType sets both
                // fields together, because calling setData or setType alone clears the other.
                intentToResolve = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentToResolve.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            List<ResolveInfo> resolvedList = PrivacyHooker.queryIntentActivitiesHook(context.getPackageManager(), intentToResolve, PackageManager.GET_ACTIVITIES);
            for (ResolveInfo resolved : resolvedList) {
                // 过滤能打开网页的应用
                if (inputMethodPkgs.contains(resolved.activityInfo.packageName)) {
                    continue;
                }
                if (!TextUtils.isEmpty(resolved.activityInfo.name)) {
                    packageNames.add(resolved.activityInfo.packageName);
                    if (TextUtils.equals(android.provider.AlarmClock.ACTION_SET_ALARM, action)) {
                        alarmPackages.add(resolved.activityInfo.packageName);
                    }
                }
            }
        }
        // The app's own package is always treated as a default.
        packageNames.add(GetAwayApplication.getInstance().getPackageName());

        if (DeviceUtil.isXiaomi) {
            addIfInstalled(packageNames, "com.miui.mediaeditor");
            addIfInstalled(packageNames, "com.miui.mediaviewer");
            addIfInstalled(packageNames, "com.miui.screenshot");
            addIfInstalled(packageNames, "com.miui.screenrecorder");
        } else if (DeviceUtil.isHuawei) {
            addIfInstalled(packageNames, "com.huawei.hitouch");
            addIfInstalled(packageNames, "com.huawei.HwMultiScreenShot");
            addIfInstalled(packageNames, "com.huawei.android.internal.app");
            if (DeviceUtil.isHonor) {
                addIfInstalled(packageNames, "com.hihonor.hitouch");
                addIfInstalled(packageNames, "com.hihonor.HwMultiScreenShot");
                addIfInstalled(packageNames, "com.hihonor.android.internal.app");
            }

        } else if (DeviceUtil.isVivo) {
            addIfInstalled(packageNames, "com.vivo.connbase");
        }
        // Added on any device, as long as the installed map has them.
        addIfInstalled(packageNames, "com.android.soundrecorder");
        addIfInstalled(packageNames, "com.android.phone");
    }

    /**
     * This class never assigns null to alarmPackages, so this returns the current accumulated set.
     * It fills only as a side effect of refreshPackageSets.
     */
    public static Set<String> getAlarmPackages(Context context) {
        if (alarmPackages != null) {
            return alarmPackages;
        }
        refreshPackageSets(context);
        return alarmPackages;
    }
}
