/*
 * Decides which apps' notifications are filtered, and replays filtered ones later.
 * getFilterNoticeSetting combines the preference fields read by loadSettings with the state of the
 * MonitorHandler's top monitor into one FilterNoticeSetting. refreshFilterSetting turns that
 * setting plus per-app usage data into a forbidden set, stores it in lastFilterApps and writes it
 * to the file that the constructor reads back. reloadSettings marks the settings dirty, and
 * refreshFilterSetting only recomputes while that flag is set. resendFilteredNotices is static and
 * uses none of this state: it rebuilds stored notices for a time range and posts them again on
 * this app's own channel.
 */
package app.shared;

import java.io.File;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：所有过滤通知的逻辑
 */
public class FilterNoticeHelper {
    // 新版过滤通知使用
    public volatile boolean useFilterNotice = false;
    //加锁读写lastFilterApps
    public Object lock = new Object();
    //最近的专注应用列表
    public Set<String> lastFilterApps;

    /**
     * Gate for refreshFilterSetting: while false it returns false without recomputing.
     * reloadSettings sets it to true, and each refresh that gets past the gate clears it again on
     * either return path.
     */
    public volatile boolean settingsDirty = true;
    /**
     * switchOn, inJobSetting and the three mode fields below are loaded from preferences by
     * loadSettings and read by getFilterNoticeSetting.
     */
    public boolean switchOn = false;
    public boolean inJobSetting = false;

    /**
     * connectFilterActive follows whether connectMode is non-zero, and filterActive whether
     * globalMode or individualMode is non-zero. refreshFilterSetting resets both to false whenever
     * no app ends up filtered.
     */
    public boolean connectFilterActive = false;
    public boolean filterActive = false;

    /**
     * getFilterNoticeSetting treats 0 as off and 1 as turning each condition into mode 1 or 0. It
     * treats 2 as using inAppMonitorGlobalMode and whiteInPunishGlobalMode only while their
     * condition holds.
     */
    public int globalMode = 0;
    public int inAppMonitorGlobalMode = 0;
    public int whiteInPunishGlobalMode = 0;

    /**
     * Apps that dropped out of the forbidden set since an earlier refresh. refreshFilterSetting
     * merges newly dropped apps in and takes out apps that are forbidden again.
     * clearForbiddenConnectApps empties it.
     */
    public Set<String> forbiddenConnectApps;

    /**
     * Replaced as a whole by each refreshFilterSetting that passes the dirty check. It maps a
     * package name to an entry holding the reason text for that app's filtering.
     */
    public Map<String, ForbiddenConnectAppInfo> forbiddenConnectAppInfos = new HashMap<>();
    public MonitorHandler monitorHandler;

    public FilterNoticeHelper(MonitorHandler monitorHandler) {
        this.monitorHandler = monitorHandler;
        //恢复之前的专注应用列表
        try {
            // Restores the forbidden set saved by refreshFilterSetting. An empty or null list
            // leaves lastFilterApps null, and any Throwable from reading or parsing is reported
            // and swallowed, so construction still completes.
            String s_lastApps = FileUtil.readFileText(new File(StoragePaths.getPath("last_filter_notice_apps")));
            List<String> lastApps = JSON.parseArray(s_lastApps, String.class);
            if (!CollectionUtil.isEmpty(lastApps)) {
                lastFilterApps = new HashSet<>(lastApps);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    //重新发送通知
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void resendFilteredNotices(final long start, final long end, @NonNull final Set<String> forbiddenApps) {
        // One catch-all wraps the whole replay, so a failure on any notice is reported and stops
        // the remaining notices and the closing toast.
        try {
            final NotificationManager manager = (NotificationManager) SystemApiCompat.getSystemService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE);
            // 获取时间段内被过滤的通知
            List<FilteredNoticeSaver> filteredNoticeSavers = FilteredNoticeSaver.query(start, end, new ArrayList<>(forbiddenApps), true);
            // 倒序发送
            Collections.reverse(filteredNoticeSavers);
            // The list is reversed before this check; an empty result returns early, with nothing
            // posted and no toast shown.
            if (CollectionUtil.isEmpty(filteredNoticeSavers))
                return;
            for (final FilteredNoticeSaver filteredNoticeSaver : filteredNoticeSavers) {
                Notification notification;
                // Notices stored with their original StatusBarNotification are reposted from a
                // clone of it; all others are rebuilt from the saved fields in the else branch.
                StatusBarNotification sbn = filteredNoticeSaver.getStatusBarNotification();
                if (sbn != null) {
                    sbn = sbn.clone();
                    notification = sbn.getNotification();
                    // 更新标题，突出来源应用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Bundle bundle = sbn.getNotification().extras;
                        String title = bundle.getString(Notification.EXTRA_TITLE);
                        // Puts the source app's label in 【】 brackets before the title, e.g. label
                        // Mail and title Hi give 【Mail】Hi. An empty or null title leaves just the
                        // bracketed label.
                        title = "【" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), filteredNoticeSaver.getPackageName()) + "】" + (TextUtils.isEmpty(title) ? "" : title);
                        bundle.putString(Notification.EXTRA_TITLE, title);
                    }
                    // 更新渠道和分组
                    try {
                        // Writes the channel field by reflection so the repost lands on the
                        // getaway_filter_notice channel, and from API 21 also keeps the original
                        // group key. A ReflectException is reported and the notice is still
                        // posted.
                        ReflectUtil.on(notification)
                                .set("mChannelId", "getaway_filter_notice");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ReflectUtil.on(notification)
                                    .set("mGroupKey", sbn.getGroupKey());
                        }
                    } catch (ReflectException e) {
                        ErrorReporter.report(e);
                    }
                } else {
                    // Rebuilds the notice from stored fields on the same getaway_filter_notice
                    // channel, using a big-picture style only when the saver holds a picture.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(GetAwayApplication.getInstance(), "getaway_filter_notice");
                    if (filteredNoticeSaver.hasBigPicture()) {
                        //设置大图通知
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(filteredNoticeSaver.getBigPicture()).setBigContentTitle(filteredNoticeSaver.getTitle()));
                    }
                    final String title = "【" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), filteredNoticeSaver.getPackageName()) + "】" + filteredNoticeSaver.getTitle();
                    builder.setContentTitle(title);
                    final String contentText = filteredNoticeSaver.getText();
                    builder.setContentText(contentText);//设置第二行内容
                    builder.setWhen(filteredNoticeSaver.getWhen());//设置通知时间
                    builder.setTicker(filteredNoticeSaver.getTicker());
                    builder.setCategory(filteredNoticeSaver.getCategory());
                    // Requests no default sound, vibration or lights for the rebuilt notice.
                    builder.setDefaults(0);
                    builder.setGroup(filteredNoticeSaver.getGroup());
                    builder.setLargeIcon(filteredNoticeSaver.getLargeIcon());
                    final Bundle extras = filteredNoticeSaver.getExtras();
                    // The stored extras get the same prefixed title as setContentTitle, so the
                    // title inside the extras bundle matches the visible one.
                    extras.putString(Notification.EXTRA_TITLE, title);
                    builder.setExtras(extras);
                    //设置点击跳转
                    Intent hangIntent = GetAwayApplication.getInstance().getPackageManager().getLaunchIntentForPackage(filteredNoticeSaver.getPackageName());
                    if (hangIntent != null) {
                        hangIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A tap opens the source app's launch activity; FLAG_ACTIVITY_NEW_TASK is
                        // added because the start comes from a notification, not an activity. Apps
                        // without a launch intent get a notice with no tap action.
                        final PendingIntent contentIntent = SystemApiCompat.getActivity(GetAwayApplication.getInstance(), 0, hangIntent, PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(contentIntent);
                    }
                    // 设置自动清除
                    builder.setAutoCancel(true);
                    notification = builder.build();
                    //通过反射设置来源应用的小图标，失败时使用自身图标
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            // From API 23 the small icon is set by reflection from the saved
                            // bitmap; on ReflectException the legacy icon field falls back to this
                            // app's launcher icon. Below API 23 no small icon is set on this path.
                            ReflectUtil.on(notification).call("setSmallIcon", Icon.createWithBitmap(filteredNoticeSaver.getSmallIcon()));
                        } catch (ReflectException e) {
                            e.printStackTrace();
                            notification.icon = R.mipmap.ic_launcher;
                        }
                    }
                }
                // Reuses the stored tag and id, so posting replaces any notification currently
                // shown with the same tag and id pair.
                manager.notify(filteredNoticeSaver.getTag(), filteredNoticeSaver.getNotificationId(), notification);
            }
            ToastUtil2.show("过滤的通知已重新发送到通知栏");
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 刷新新版过滤通知过滤app的列表
     *
     * @return 过滤设置或过滤列表有变化时返回true
     */
    public boolean refreshFilterSetting() {
        // A clean flag means nothing was reloaded since the last refresh, so callers get false
        // without any work.
        if (!settingsDirty) {
            settingsDirty = false;
            return false;
        }
        // Kept so the end of the method can tell whether useFilterNotice flipped, not only whether
        // the set changed.
        final boolean previousUseFilterNotice = useFilterNotice;
        final FilterNoticeSetting filterNoticeSetting = getFilterNoticeSetting();
        if (Logger.isEnabled())
            Logger.debug("FilterNoticeHelper", "checkFilterNoticeSetting functionSetting=" + filterNoticeSetting);

        // A sizing hint only: 100 when isLimitedVendor is true, otherwise twice the installed app
        // count, e.g. 150 installed apps give 300.
        final int initialCapacity = AppStateChecker.isLimitedVendor() ? 100 : AppListHelper.getInstalledAppMap().size() * 2;
        final Set<String> forbiddenApps = new HashSet<>(initialCapacity);
        final Map<String, ForbiddenConnectAppInfo> forbiddenConnectAppInfoMap = new HashMap<>(initialCapacity);

        // A null or disabled setting takes the else branch, which leaves forbiddenApps empty, so
        // useFilterNotice ends false.
        if (filterNoticeSetting != null && filterNoticeSetting.enabled) {
            // 处理全局通知过滤
            // 应用分组，不在分组内的应用取不到值
            final Map<String, Set<String>> pkgCategoryMap = AppCategorySaver.queryAllAppCategoryMap();
            // Both modes at 0 means no per-app filtering. The connect part below still runs on its
            // own.
            if (filterNoticeSetting.globalMode == 0 && filterNoticeSetting.individualMode == 0) {
                filterActive = false;
            } else {
                filterActive = true;
                // Mode 1 filters apps that are forbidden or currently unusable. Mode 2 filters
                // apps flagged for notice filtering, or flagged to follow the forbidden state
                // while currently unusable. globalMode covers apps without an individual setting,
                // and individualMode covers apps with one.
                final boolean isGlobalMode_Launch = filterNoticeSetting.globalMode == 1;
                final boolean isGlobalMode_Forbidden = filterNoticeSetting.individualMode == 1;
                final boolean isGlobalMode_Launch_OnForeground = filterNoticeSetting.globalMode == 2;
                final boolean isGlobalMode_Forbidden_OnForeground = filterNoticeSetting.individualMode == 2;
                // 遍历所有的监控的包名
                final AppUsageWrapper[] all = monitorHandler.getAllAppUsageWrappers();
                if (all != null) {
                    // Example: an app with individual false and forbiden true under globalMode 1
                    // makes isGlobal_Launch true, so it is filtered whatever individualMode is.
                    for (AppUsageWrapper appUsageWrapper : all) {
                        // 这个应用单独的配置
                        boolean isIndividual_Launch = appUsageWrapper.advancedBlackSetting.individual && isGlobalMode_Forbidden && (appUsageWrapper.advancedBlackSetting.forbiden || appUsageWrapper.getCanNotUseNow());
                        // 这个应用跟随全局配置
                        boolean isGlobal_Launch = !appUsageWrapper.advancedBlackSetting.individual && isGlobalMode_Launch && (appUsageWrapper.advancedBlackSetting.forbiden || appUsageWrapper.getCanNotUseNow());
                        // 这个应用单独的配置，过滤
                        boolean isIndividual_Forbidden = appUsageWrapper.advancedBlackSetting.individual
                                && isGlobalMode_Forbidden_OnForeground
                                && (appUsageWrapper.advancedBlackSetting.effect_in_filter_notice
                                || appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_follow_forbidden
                                && appUsageWrapper.getCanNotUseNow());
                        // 这个应用跟随全局配置，过滤
                        boolean isGlobal_Forbidden = !appUsageWrapper.advancedBlackSetting.individual
                                && isGlobalMode_Launch_OnForeground
                                && (appUsageWrapper.advancedBlackSetting.effect_in_filter_notice
                                || appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_follow_forbidden
                                && appUsageWrapper.getCanNotUseNow());
                        boolean enableForbidden = isIndividual_Launch || isGlobal_Launch || isIndividual_Forbidden || isGlobal_Forbidden;
                        if (enableForbidden) {
                            // The only-display flag on each wrapper mirrors whether this pass
                            // filters the app. A filtered app brings its whole category along,
                            // e.g. category {a, b} for a adds both a and b, while the reason map
                            // gets an entry for the app itself only.
                            appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_only_display = true;
                            // 加入组内应用
                            Set<String> appGroup = pkgCategoryMap.get(appUsageWrapper.advancedBlackSetting.packageName);
                            if (appGroup != null)
                                forbiddenApps.addAll(appGroup);
                            else
                                forbiddenApps.add(appUsageWrapper.advancedBlackSetting.packageName);
                            forbiddenConnectAppInfoMap.put(appUsageWrapper.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(appUsageWrapper.advancedBlackSetting.packageName, "禁止发通知", appUsageWrapper.advancedBlackSetting));
                        } else
                            appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_only_display = false;

                    }
                    // 剔除 PunishMonitor 正在监控的应用
                    for (Iterator<String> iterator = forbiddenApps.iterator(); iterator.hasNext(); ) {
                        // Packages that MonitorState reports as monitored are dropped again
                        // afterwards, even when a category brought them in.
                        String forbiddenApp = iterator.next();
                        if (MonitorState.getInstance().isPackageMonitored(forbiddenApp))
                            iterator.remove();
                    }
                }
            }
            // Any non-zero connectMode runs an allow-list pass. Mode 1 allows the currently usable
            // apps; other values decide per app from its flags.
            if (filterNoticeSetting.connectMode != 0) {
                connectFilterActive = true;
                // 处理全局联网过滤
                // 全局联网模式是不是白名单模式
                final boolean isGlobalMode_White = filterNoticeSetting.connectMode == 1;
                // 不过滤的应用
                final Set<String> connectWhiteApps = new HashSet<>();
                // 个体模式下需要过滤的应用
                final Set<String> gorbalWhiteApps = new HashSet<>();

                // All allow-list collection needs a non-null whiteList; without it
                // connectWhiteApps stays empty. In that case, when the install-all branch below
                // runs, every installed app becomes forbidden.
                if (monitorHandler.whiteList != null) {
                    if (isGlobalMode_White) {
                        // 全局白名单模式下，把当前可以使用的应用加入白名单
                        if (monitorHandler.appUsage.usageByPackage != null && !monitorHandler.appUsage.usageByPackage.isEmpty()) {
                            // Every app usable right now is allowed together with its category.
                            // When usage data is null or empty, the whole whiteList is allowed
                            // instead.
                            for (AppUsageWrapper appUsageWrapper : monitorHandler.appUsage.usageByPackage.values()) {
                                if (!appUsageWrapper.getCanNotUseNow()) {
                                    // 如果有分组，组内的应用也加入白名单
                                    Set<String> appGroup = pkgCategoryMap.get(appUsageWrapper.advancedBlackSetting.packageName);
                                    if (appGroup != null)
                                        connectWhiteApps.addAll(appGroup);
                                    else
                                        connectWhiteApps.add(appUsageWrapper.advancedBlackSetting.packageName);
                                }
                            }
                        } else {
                            //没有使用记录时加入所有的白名单
                            connectWhiteApps.addAll(monitorHandler.whiteList);
                        }
                    } else {
                        // With appDefaultFilterNotice set, the collected set holds apps to filter,
                        // not to allow. These are apps flagged for white-list connect filtering,
                        // or following the forbidden state while unusable, each with its category
                        // and a reason entry.
                        if (monitorHandler.appUsage.appDefaultFilterNotice) {
                            for (AppUsageWrapper appUsageWrapper : monitorHandler.appUsage.usageByPackage.values()) {
                                if (appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_white_list_forbidden_connect) {
                                    // 如果有分组，组内的应用也加入
                                    Set<String> appGroup = pkgCategoryMap.get(appUsageWrapper.advancedBlackSetting.packageName);
                                    if (appGroup != null)
                                        gorbalWhiteApps.addAll(appGroup);
                                    else
                                        gorbalWhiteApps.add(appUsageWrapper.advancedBlackSetting.packageName);
                                    forbiddenConnectAppInfoMap.put(appUsageWrapper.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(appUsageWrapper.advancedBlackSetting.packageName, "禁止发通知", null));
                                }
                                // 屏蔽通知跟随使用限制，且当前不可使用
                                else if (appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_follow_forbidden
                                        && appUsageWrapper.getCanNotUseNow()) {
                                    // 如果有分组，组内的应用也加入
                                    Set<String> appGroup = pkgCategoryMap.get(appUsageWrapper.advancedBlackSetting.packageName);
                                    if (appGroup != null)
                                        gorbalWhiteApps.addAll(appGroup);
                                    else
                                        gorbalWhiteApps.add(appUsageWrapper.advancedBlackSetting.packageName);
                                    forbiddenConnectAppInfoMap.put(appUsageWrapper.advancedBlackSetting.packageName, new ForbiddenConnectAppInfo(appUsageWrapper.advancedBlackSetting.packageName, "屏蔽通知跟随使用限制", null));
                                }
                            }

                        } else {
                            // 单独设置了过滤通知的应用加入白名单
                            if (monitorHandler.appUsage.usageByPackage != null)
                                for (AppUsageWrapper appUsageWrapper : monitorHandler.appUsage.usageByPackage.values()) {
                                    // Otherwise, apps flagged for notice filtering, or following
                                    // the forbidden state while still usable, are allowed together
                                    // with their categories.
                                    if (appUsageWrapper.advancedBlackSetting.effect_in_filter_notice
                                            // 屏蔽通知跟随使用限制，且当前可以使用
                                            || appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_follow_forbidden
                                            && appUsageWrapper.getCanNotUseNow() == false) {
                                        // 如果有分组，组内的应用也加入白名单
                                        Set<String> appGroup = pkgCategoryMap.get(appUsageWrapper.advancedBlackSetting.packageName);
                                        if (appGroup != null)
                                            connectWhiteApps.addAll(appGroup);
                                        else
                                            connectWhiteApps.add(appUsageWrapper.advancedBlackSetting.packageName);
                                    }
                                    // Each app's own reason entry is removed whether it qualified
                                    // or not, dropping entries the per-app pass added. The
                                    // install-all step below adds entries back for every installed
                                    // app that is not allowed.
                                    forbiddenConnectAppInfoMap.remove(appUsageWrapper.advancedBlackSetting.packageName);
                                }
                        }
                    }
                    // 加入白名单和特殊应用
                    if (monitorHandler.whiteListAlwaysAllowed) {
                        // With whiteListAlwaysAllowed, the whitelist and specialApps are allowed
                        // on top of whatever was collected.
                        connectWhiteApps.addAll(monitorHandler.whiteList);
                        connectWhiteApps.addAll(monitorHandler.specialApps);
                    }
                }
                // 加入过滤应用
                if (isGlobalMode_White == false && monitorHandler.appUsage.appDefaultFilterNotice) {
                    // In per-app mode with appDefaultFilterNotice, the collected apps are
                    // forbidden directly. Every other case forbids all installed apps and then
                    // subtracts the allowed ones.
                    forbiddenApps.addAll(gorbalWhiteApps);
                } else {
                    // 先把所有应用加入到过滤应用中，再移除白名单的应用
                    for (final String key : AppListHelper.getInstalledAppMap().keySet()) {
                        forbiddenApps.add(key);
                        forbiddenConnectAppInfoMap.put(key, new ForbiddenConnectAppInfo(key, "禁止通知", null));
                    }
                    // Example: installed {a, b, c} with allowed {b} leaves a and c forbidden, each
                    // with a reason entry.
                    for (String whiteApp : connectWhiteApps) {
                        forbiddenApps.remove(whiteApp);
                        forbiddenConnectAppInfoMap.remove(whiteApp);
                    }
                }
            } else {
                connectFilterActive = false;
            }
        } else {
            // Filtering is disabled, so no wrapper keeps the only-display flag.
            useFilterNotice = false;
            final AppUsageWrapper[] all = monitorHandler.getAllAppUsageWrappers();
            if (all != null) {
                for (AppUsageWrapper appUsageWrapper : all) {
                    appUsageWrapper.advancedBlackSetting.effect_in_filter_notice_only_display = false;
                }
            }
        }
        if (monitorHandler.skipWeChatFilter) {
            // When skipWeChatFilter is set, this package is never filtered, whatever the branches
            // above decided.
            forbiddenApps.remove("com.tencent.mm");
            forbiddenConnectAppInfoMap.remove("com.tencent.mm");
        }

        // 没有需要过滤的应用时关闭过滤
        if (forbiddenApps.size() > 0) {
            // A non-empty set turns filtering on. An empty one switches all three flags off, even
            // if a mode was active but matched no app.
            useFilterNotice = true;
        } else {
            useFilterNotice = false;
            connectFilterActive = false;
            filterActive = false;
        }
        if (Logger.isEnabled()) {
            Logger.debug("FilterNoticeHelper", "checkFilterNoticeSetting useFilterNotice=" + useFilterNotice);
            Logger.debug("FilterNoticeHelper", "checkFilterNoticeSetting forbiddenApps=" + forbiddenApps);
            Logger.debug("FilterNoticeHelper", "checkFilterNoticeSetting forbiddenConnectApps=" + lastFilterApps);
        }
        // The reason map is published before the change check, so it is refreshed even when the
        // method returns false below.
        forbiddenConnectAppInfos = forbiddenConnectAppInfoMap;

        // 这里比对，哪些应用不在过滤名单中了，需要移除
        if (lastFilterApps != null) {
            // Apps forbidden last time but not now go into forbiddenConnectApps, and apps
            // forbidden again are taken out. For example, last {a, b} and now {b, c} give
            // differentApps {a}. Nothing is tracked while lastFilterApps is null.
            Set<String> differentApps = new HashSet<>(lastFilterApps);
            differentApps.removeAll(forbiddenApps);
            if (!CollectionUtil.isEmpty(forbiddenConnectApps)) {
                forbiddenConnectApps.addAll(differentApps);
                forbiddenConnectApps.removeAll(forbiddenApps);
            } else {
                forbiddenConnectApps = differentApps;
            }
        }

        //与之前的规则相同，则不需要更新
        if (previousUseFilterNotice == useFilterNotice && forbiddenApps.equals(lastFilterApps)) {
            // The same set and the same useFilterNotice mean nothing to persist, so false is
            // returned even though filterActive or connectFilterActive may have changed.
            settingsDirty = false;
            return false;
        }
        // lastFilterApps is swapped under the same lock that getLastFilterApps copies under. A
        // failed file write is reported, and the new set stays in memory.
        synchronized (lock) {
            lastFilterApps = forbiddenApps;
            try {
                //持久化
                FileUtil.writeTextToPath(StoragePaths.getPath("last_filter_notice_apps"), JSON.toJSONString(lastFilterApps));
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }

        // true tells the caller that the filtered set or the on/off state changed.
        settingsDirty = false;
        return true;
    }

    /**
     * Empties the set in place and does nothing while it is still null.
     */
    public void clearForbiddenConnectApps() {
        if (forbiddenConnectApps != null)
            forbiddenConnectApps.clear();
    }

    /**
     * Delegates to SystemApiCompat.lookupSystemService with the given application instance.
     */
    public static Object getSystemService(GetAwayApplication getAwayApplication, String serviceName) {
        return SystemApiCompat.lookupSystemService(getAwayApplication, serviceName);
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode,
                                                         Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * refreshFilterSetting swaps in a newly built map rather than editing the published one. The
     * array reflects the map current at call time.
     */
    public ForbiddenConnectAppInfo[] getForbiddenConnectAppInfos() {
        return forbiddenConnectAppInfos.values().toArray(new ForbiddenConnectAppInfo[0]);
    }

    @NonNull
    public Set<String> getLastFilterApps() {
        synchronized (lock) {
            // Returns a copy taken under lock, so callers may modify it; a null field gives an
            // empty set.
            return lastFilterApps != null ? new HashSet<>(lastFilterApps) : new HashSet<>();
        }
    }

    public Set<String> getForbiddenConnectApps() {
        // Returns the live set, which is null until refreshFilterSetting first records dropped
        // apps.
        return forbiddenConnectApps;
    }

    public boolean isForbiddenConnectApp(String packageName) {
        // Reads the field once into a local, so the null check and contains use the same set even
        // if a refresh swaps it in between. The check is made against lastFilterApps.
        Set<String> lastFilterApps = this.lastFilterApps;
        return lastFilterApps != null && lastFilterApps.contains(packageName);
    }

    /**
     * Synchronized on this instance, not on lock.
     */
    public synchronized boolean isFilterActive() {
        return filterActive;
    }

    public synchronized boolean isUseFilterNotice() {
        return useFilterNotice;
    }

    /**
     * 获取最终的过滤通知设置
     */
    public synchronized FilterNoticeSetting getFilterNoticeSetting() {
        // An unsupported feature, or a switch that is off, gives a fully disabled result with
        // every mode at 0.
        if (!FeatureFlags.filterNoticeSupported)
            return new FilterNoticeSetting(false, 0, 0, 0);
        // 是否开启了过滤通知
        final boolean isOnFilterNotice = monitorHandler.filterNoticeEnabled && switchOn;
        if (!isOnFilterNotice)
            return new FilterNoticeSetting(false, 0, 0, 0);
        //判断当前顶层监控是否处于生效状态
        final BaseMonitor backgroundMonitor = monitorHandler.backgroundMonitor;
        final BaseMonitor topMonitor = monitorHandler.topMonitor;
        boolean isTopMonitorActive = false;
        // The top monitor counts as active when a MonitorState is punishing, when a pomodoro
        // monitor runs while no punishment is on, or always for a SleepMonitor. Any other type
        // counts as inactive.
        if (topMonitor instanceof MonitorState) {
            isTopMonitorActive = ((MonitorState) topMonitor).isPunishingFlag();
        } else if (topMonitor instanceof PomodoroMonitor || topMonitor instanceof PositivePomodoroMonitor) {
            isTopMonitorActive = !PunishState.isPunishing();
        }
        // 睡眠模式下始终生效
        else if (topMonitor instanceof SleepMonitor) {
            isTopMonitorActive = true;
        }
        // isMatchLimit holds when the top MonitorState reports isAppForeground, or when a
        // punishment runs and the shared MonitorState reports it.
        final boolean isMatchLimit =
                topMonitor instanceof MonitorState && ((MonitorState) topMonitor).isAppForeground() ||
                        PunishState.isPunishing() && MonitorState.getInstance().isAppForeground();
        // Requires shouldPunish with no delay, call or alarm pause in effect.
        final boolean isMatchPauseNotPauseFlag = monitorHandler.shouldPunish
                && !monitorHandler.isInDelayPunish
                && !monitorHandler.isPauseDuringCall
                && !monitorHandler.isPauseDuringAlarm;
        boolean isMatchDependMode = false;
        int tempInAppMonitorGlobalMode = 0;
        int tempWhiteInPunishGlobalMode = 0;
        // Example for globalMode 2 with inAppMonitorGlobalMode 2, isMatchLimit true and
        // isMatchPauseNotPauseFlag false: isMatchDependMode is true, tempInAppMonitorGlobalMode is
        // 2 and tempWhiteInPunishGlobalMode is 0. globalMode 1 always matches and turns each
        // condition into 1 or 0.
        if (globalMode == 0) {
            //do nothing
        } else if (globalMode == 1) {
            isMatchDependMode = true;
            tempInAppMonitorGlobalMode = isMatchLimit ? 1 : 0;
            tempWhiteInPunishGlobalMode = isMatchPauseNotPauseFlag ? 1 : 0;
        } else if (globalMode == 2) {
            isMatchDependMode = isMatchLimit || isMatchPauseNotPauseFlag;
            if (isMatchLimit)
                tempInAppMonitorGlobalMode = inAppMonitorGlobalMode;
            if (isMatchPauseNotPauseFlag)
                tempWhiteInPunishGlobalMode = whiteInPunishGlobalMode;
        }
        // 任务中的过滤设置以顶层监控的模式为准
        if (isOnFilterNotice
                && inJobSetting
                && topMonitor != null
                && isTopMonitorActive) {
            final int filterMode = topMonitor.getFilterMode();
            // In a job, an active top monitor's filter mode overrides the global choice. Mode 0
            // keeps only the in-app mode, and its first argument is true only for a MonitorState
            // with no background monitor and a non-zero in-app mode. Mode 1 yields 1 or 0 from the
            // two conditions. Mode 2 uses the monitor's own modes, where -1 means the global
            // value.
            if (filterMode == 0) {
                // 只有没有后台监控的 PunishMonitor 保留应用内监控模式
                if (backgroundMonitor != null || !(topMonitor instanceof MonitorState))
                    return new FilterNoticeSetting(false, 0, tempInAppMonitorGlobalMode, 0);
                else
                    return new FilterNoticeSetting(tempInAppMonitorGlobalMode != 0, 0, tempInAppMonitorGlobalMode, 0);
            } else if (filterMode == 1) {
                return new FilterNoticeSetting(true, isMatchLimit ? 1 : 0, tempInAppMonitorGlobalMode, isMatchPauseNotPauseFlag ? 1 : 0);
            } else if (filterMode == 2) {
                // 监控自身的模式，-1 表示跟随全局
                int sameModle_Launch = topMonitor.getLaunchFilterMode();
                int sameModle_White = topMonitor.getWhiteFilterMode();
                int m_Launch = sameModle_Launch == -1 ? tempInAppMonitorGlobalMode : sameModle_Launch;
                int m_White = sameModle_White == -1 ? tempWhiteInPunishGlobalMode : sameModle_White;
                // A monitor's own mode still becomes 0 when its condition fails, e.g. launch mode
                // 2 with isMatchLimit false gives m_Launch 0.
                if (!isMatchLimit)
                    m_Launch = 0;
                if (!isMatchPauseNotPauseFlag)
                    m_White = 0;
                return new FilterNoticeSetting(true, m_Launch, tempInAppMonitorGlobalMode, m_White);
            }
        }

        // Without a job override, or for filter modes outside 0 to 2, the global result applies.
        // When the depend mode does not match, only the third argument keeps
        // tempInAppMonitorGlobalMode.
        final FilterNoticeSetting filterNoticeSetting = new FilterNoticeSetting(isOnFilterNotice && isMatchDependMode,
                isMatchDependMode ? tempInAppMonitorGlobalMode : 0,
                tempInAppMonitorGlobalMode,
                isMatchDependMode ? tempWhiteInPunishGlobalMode : 0);
        return filterNoticeSetting;
    }

    /**
     * Reads preferences with defaults of false and 0. It does not mark the settings dirty, so it
     * alone does not lead to a recompute.
     */
    public void loadSettings() {
        switchOn = PreferenceHelper.getBoolean("both_tag_filter_notice_switch", false);
        inJobSetting = PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false);
        globalMode = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);
        inAppMonitorGlobalMode = PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0);
        whiteInPunishGlobalMode = PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0);
    }

    /**
     * Reads preferences only while the flag is clean, then marks it dirty so the next
     * refreshFilterSetting recomputes. While it is already dirty, the stored fields are left as
     * they are.
     */
    public void reloadSettings() {
        if (!settingsDirty)
            loadSettings();
        settingsDirty = true;
    }
}
