package com.pl.getaway.component;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.monitor.PhoneAndVoiceCallHelper;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.permission.PermissionChecker;

import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.FeatureFlags;
import app.shared.FilteredNoticeSaver;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One bound listener object, reached from static helpers through the instance field, so most
 * static entry points work only after onListenerConnected has run.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GetAwayNotificationListenerService extends NotificationListenerService {
    public static final String TAG = GetAwayNotificationListenerService.class.getSimpleName();
    /**
     * Assigned only in onListenerConnected; static methods such as setStreamVolume,
     * enablePriorityInterruption and callRequestListenerHints dereference it without a null check,
     * so callers must know the listener is connected.
     */
    public static volatile GetAwayNotificationListenerService instance;
    /**
     * Set once by setFilterNotice so a rebind or component toggle is requested at most once per
     * process; nothing shown resets it.
     */
    public static boolean rebindRequested;

    /**
     * Lowest notification volume the service will set; 1 when DeviceUtil.isOnePlus, else 0, then
     * replaced in onCreate and by NotificationVolumeReceiver when its own change reports a level
     * of 1 or less.
     */
    public static int minNotificationVolume = DeviceUtil.isOnePlus ? 1 : 0;
    /**
     * Read without a lock by the receivers and handlers, and written inside setFilterNotice and
     * startFiltering.
     */
    public volatile static boolean filterActive = false;
    /**
     * Filtered notifications keyed by FilteredNoticeSaver.getKey; filled by filterNotification and
     * by the snapshot in setFilterNotice, emptied only by age in removeExpiredNotifications.
     */
    public static final Map<String, StatusBarNotification> filteredNotificationsByTag = new HashMap<>();
    /**
     * Keyed by StatusBarNotification.getKey on API 20+, else by package + tag + id; it also
     * receives ongoing and non-clearable notifications from handleNotificationPosted, which go
     * into no other map.
     */
    public static final Map<String, StatusBarNotification> filteredNotificationsByKey = new HashMap<>();
    /**
     * Packages whose notifications are swallowed while filterActive is set; setFilterNotice
     * replaces the whole set rather than changing it in place, so shouldFilter always sees a
     * complete set.
     */
    public volatile static Set<String> filterPackages = new HashSet<>();
    /**
     * Latest notification posted by the in-call UI package, kept so openIncomingCallNotification
     * can fire its content intent; cleared when the phone goes idle.
     */
    public static StatusBarNotification incomingCallNotification;

    /**
     * Hold the last results of isQqCalling and isWeChatCalling, written only by handleCallPause.
     */
    public boolean qqCallPaused;
    public boolean weChatCallPaused;

    /**
     * Builds this service's component name from the context's package and checks it through
     * isListenerEnabled.
     */
    public static boolean isEnabled(final Context context) {
        final String pkgName = context.getPackageName();
        final ComponentName componentName = new ComponentName(pkgName,
                GetAwayNotificationListenerService.class.getName());
        return isListenerEnabled(context, componentName);
    }

    /**
     * True only when the component appears in the enabled-listeners secure setting and its package
     * is also in NotificationManagerCompat's enabled listener packages; a null argument gives
     * false.
     */
    public static boolean isListenerEnabled(final Context context,
                                             final ComponentName listenerComponentName) {
        if (context == null || listenerComponentName == null) {
            return false;
        }

        final List<ComponentName> enabledListeners = getEnabledListeners(context.getContentResolver());

        return enabledListeners.contains(listenerComponentName) && isListenerPackageEnabled(context, listenerComponentName);
    }

    /**
     * Decides whether priority-only do-not-disturb is used while filtering. Preference values: 0
     * off, 1 only while PunishState.isPunishing, 2 only while monitoring, 3 when either is true;
     * any other value gives false, for example 4 reaches the last branch and fails the filterType
     * == 3 test.
     */
    public static boolean isDndFilterEnabled(){
        final int filterType = PreferenceHelper.getInt("filter_notice_with_dnd", 0);
        if(filterType == 0)
            return false;
        else if (filterType == 1)
            return PunishState.isPunishing();
        else if (filterType == 2)
            return MonitorHandler.getInstance().isMonitoring();
        else return (filterType == 3) && (PunishState.isPunishing() || MonitorHandler.getInstance().isMonitoring());
    }

    /**
     * Same mapping as isDndFilterEnabled but for lowering the notification volume and asking for
     * the disable-effects hint; for example value 2 while MonitorHandler is monitoring gives true.
     */
    public static boolean isRingFilterEnabled(){
        final int filterType = PreferenceHelper.getInt("filter_notice_with_control_ring", 0);
        if(filterType == 0)
            return false;
        else if (filterType == 1)
            return PunishState.isPunishing();
        else if (filterType == 2)
            return MonitorHandler.getInstance().isMonitoring();
        else return (filterType == 3) && (PunishState.isPunishing() || MonitorHandler.getInstance().isMonitoring());
    }

    /**
     * Drops entries from both maps whose post time is older than the kept days, counted from the
     * synced clock; with the default 3 days the cutoff is now minus 259,200,000 ms.
     * Iterator.remove is used so entries can be removed during the walk.
     */
    public static void removeExpiredNotifications(){
        int expireDays = PreferenceHelper.getInt("both_tag_keep_filtered_notice_days", 3);
        // The long literal keeps the product out of int range trouble: 30 days give 2,592,000,000
        // ms, which is more than Integer.MAX_VALUE.
        long expireTime = TimeUtil.getSyncedTimeMillis() - expireDays * 86400000L;
        Iterator<Map.Entry<String, StatusBarNotification>> tagMapIterator = filteredNotificationsByTag.entrySet().iterator();
        while (tagMapIterator.hasNext()) {
            Map.Entry<String, StatusBarNotification> item = tagMapIterator.next();
            if(item.getValue().getPostTime() < expireTime)
                tagMapIterator.remove();
        }

        Iterator<Map.Entry<String, StatusBarNotification>> keyMapIterator = filteredNotificationsByKey.entrySet().iterator();
        while (keyMapIterator.hasNext()) {
            Map.Entry<String, StatusBarNotification> item = keyMapIterator.next();
            if(item.getValue().getPostTime() < expireTime)
                keyMapIterator.remove();
        }
    }

    /**
     * Asks the system for priority-only interruptions through the bound instance, so it needs a
     * connected listener on API 21+.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static void enablePriorityInterruption(){
        Logger.log(TAG, "VolumeReceiver enableRequestInterruptionFilter");
        instance.requestInterruptionFilter(NotificationListenerService.INTERRUPTION_FILTER_PRIORITY);
    }

    public static void clearIncomingCallNotification(){
        incomingCallNotification = null;
    }

    /**
     * Reads the colon-separated list of flattened component names from the secure setting and
     * returns them as ComponentName objects in a raw List. A null resolver, a null setting or an
     * empty setting gives an empty list, and entries that do not unflatten are skipped.
     */
    public static List getEnabledListeners(ContentResolver resolver) {
        final List cns = new ArrayList();
        if (resolver != null) {
            final String enabledNotificationListenersKey = "enabled_notification_listeners";
            final String enabledNotificationListeners = getSecureSetting(resolver,
                    enabledNotificationListenersKey);

            if (enabledNotificationListeners == null
                    || "".equals(enabledNotificationListeners))
                return cns;

            // For example "a.b/.Svc:c.d/c.d.Other" splits into two entries, and each becomes one
            // ComponentName.
            final String[] listeners = enabledNotificationListeners.split(":");

            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    try {
                        final ComponentName cn = ComponentName.unflattenFromString(listeners[i]);
                        if (cn != null)
                            cns.add(cn);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }

        return cns;
    }

    /**
     * Prunes old entries first, then returns the key map's values, the tag map's values and, when
     * connected, every active notification. A notification stored by filterNotification sits in
     * both maps and so can appear more than once.
     */
    public static List<StatusBarNotification> getAllFilteredNotifications() {
        removeExpiredNotifications();
        List<StatusBarNotification> sbs = new ArrayList<>(filteredNotificationsByTag.size()+filteredNotificationsByKey.size());
        sbs.addAll(filteredNotificationsByKey.values());
        sbs.addAll(filteredNotificationsByTag.values());
        if (instance != null){
            sbs.addAll(CollectionUtil.asList(instance.getActiveNotifications()));
        }
        return sbs;
    }

    /**
     * Sums both map sizes without pruning; a notification stored in both maps adds 2.
     */
    public static int getFilteredNotificationCount(){
        return filteredNotificationsByTag.size() + filteredNotificationsByKey.size();
    }

    public static boolean isFilterActive() {
        return filterActive;
    }

    /**
     * Looks only at the package name, so any listener component of that package being enabled is
     * enough.
     */
    public static boolean isListenerPackageEnabled(final Context context, final ComponentName listenerComponentName) {
        Set<String> enabledListenerPackages = NotificationManagerCompat.getEnabledListenerPackages(context);
        return enabledListenerPackages.contains(listenerComponentName.getPackageName());
    }

    /**
     * Origin/current pairs for listener hints, interruption filter, notification volume and ringer
     * mode; -1 means not recorded. The origin values are loaded from and written to
     * PreferenceHelper under the monitor_tag_origin_* keys.
     */
    public int originListenerHints = -1;
    public int currentListenerHints = -1;
    public int originInterruptionFilter = -1;
    public int currentInterruptionFilter = -1;
    public int originNotificationVolume = -1;
    public int currentNotificationVolume = -1;
    public int originRingerMode = -1;
    public int currentRingerMode = -1;
    /**
     * Time of the last setNoticeVolumeMinimum call; NotificationVolumeReceiver treats a volume
     * change within 500 ms of it as the service's own.
     */
    public long lastNoticeVolumeSetMillis = -1;
    /**
     * Written by setStreamVolume and read by RingerModeReceiver, which treats a ringer change
     * within 500 ms of it as the service's own.
     */
    public long lastRingerChangeMillis = -1;
    /**
     * Taken from GetAwayApplication when the object is built; used to skip this app's own
     * notifications and to match system notices that mention this app.
     */
    public String ownPackageName = GetAwayApplication.getInstance().getPackageName();

    public AudioManager audioManager;
    public NotificationManager notificationManager;

    /**
     * Gets the audio and notification managers, works out the minimum notification volume, reloads
     * persisted origins so a restarted service can still restore the user's settings, then
     * registers the ringer, volume and call-state listeners. The managers must be set before any
     * receiver or handler runs, since those use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.isLoggable())
            Logger.debug(TAG, "onCreate ");

        audioManager = (AudioManager) lookupListenerService(this, Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) lookupListenerService(this, Context.NOTIFICATION_SERVICE);
        // From API 28 the platform reports the real minimum of the notification stream; older
        // versions fall back to the device-based default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){ // 判断最小音量的版本
            minNotificationVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_NOTIFICATION);
        } else {
            minNotificationVolume = DeviceUtil.isOnePlus ? 1 : 0;
        }
        // Reloading these means a restore after a process restart uses the values captured before
        // it, not the lowered ones now in effect.
        originRingerMode = PreferenceHelper.getInt("monitor_tag_origin_audio_ring_mode", -1);
        originNotificationVolume = PreferenceHelper.getInt("monitor_tag_origin_notification_volume", -1);
        originListenerHints = PreferenceHelper.getInt("monitor_tag_origin_listener_hint", -1);
        originInterruptionFilter = PreferenceHelper.getInt("monitor_tag_origin_interruption_filter", -1);

        ringerModeReceiver.registerReceiver(this);
        volumeReceiver.registerReceiver(this);
        phoneCallListener.registerReceiver();
    }

    @Override
    public void onDestroy() {
        ringerModeReceiver.unregisterReceiver(this);
        volumeReceiver.unregisterReceiver(this);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onInterruptionFilterChanged(int interruptionFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.onInterruptionFilterChanged(interruptionFilter);

        synchronized (GetAwayNotificationListenerService.class) {
            if (filterActive && currentInterruptionFilter != interruptionFilter) {
                originInterruptionFilter = interruptionFilter;
                currentInterruptionFilter = originInterruptionFilter;
                PreferenceHelper.putInt("monitor_tag_origin_interruption_filter", originInterruptionFilter);
            }
        }
        if (Logger.isLoggable())
            Logger.debug(TAG, "onInterruptionFilterChanged " + interruptionFilter);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onListenerConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.onListenerConnected();

        instance = this;
        currentRingerMode = instance.audioManager.getRingerMode();
        currentNotificationVolume = instance.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentListenerHints = instance.getCurrentListenerHints();
            currentInterruptionFilter = instance.getCurrentInterruptionFilter();
        }
        if (Logger.isLoggable()) {
            Logger.debug(TAG, "onListenerConnected currentListenerHints=" + currentListenerHints);
            Logger.debug(TAG, "onListenerConnected currentInterruptionFilter=" + currentInterruptionFilter);
            Logger.debug(TAG, "onListenerConnected currentRingerMode=" + currentRingerMode);
            Logger.debug(TAG, "onListenerConnected currentNotificationVolume=" + currentNotificationVolume);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onListenerDisconnected() {
        super.onListenerConnected();
        if (Logger.isLoggable())
            Logger.debug(TAG, "onListenerConnected");
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
        synchronized (GetAwayNotificationListenerService.class) {
            if (filterActive && currentListenerHints != hints) {
                originListenerHints = hints;
                currentListenerHints = originListenerHints;
                PreferenceHelper.putInt("monitor_tag_origin_listener_hint", originListenerHints);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.isLoggable())
            Logger.debug(TAG, "onStartCommand ");
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean silentMode; // 是否是静音模式（不是设置里的静音模式，仅包含响铃、震动）
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        handleNotificationPosted(sbn);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        handleNotificationPosted(sbn);
    }

    public boolean playingRingtone;

    /**
     * A single Runnable object so DelayedRunner.remove can cancel a pending run before a new one
     * is posted.
     */
    public Runnable resetVolumeTask = this::restoreVolumes;

    /**
     * Runs after a let-through notification sound: while filtering, it puts the muted state back
     * (minimum volume unless the ringer is silent, disable-effects hint, priority filter)
     * depending on which filter modes are enabled, and sets silentMode again. Errors from the
     * system calls are reported rather than thrown.
     */
    private void restoreVolumes() {
        Logger.log(TAG, "resetVolumnRunnable start");
        if (filterActive){
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if(isRingFilterEnabled()){
                    setNoticeVolumeMinimum(minNotificationVolume);
                    Logger.log(TAG, "resetVolumnRunnable currentNotificationVolume=" + currentNotificationVolume);
                }
            }
        }
        if (filterActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if(isRingFilterEnabled()){
                    currentListenerHints = NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS;
                    callRequestListenerHints(NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS);
                    silentMode = true;
                }
                if(isDndFilterEnabled()){
                    currentInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_PRIORITY;
                    enablePriorityInterruption();
                    silentMode = true;
                }
            } catch (Throwable t) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("GetAwayNotificationListenerService resetVolumnRunnable error", t));
            }

        }
        // Removes the placeholder notification posted by playNoticeRingtone, which uses the same
        // tag and id; this runs even when filtering is off.
        notificationManager.cancel("new_notice_sound", 5555550);
    }

    /**
     * Picks the sound in order: the given uri, then on API 26+ the sound of the
     * "getaway_filter_notice" channel, then the default notification sound. It posts a silent
     * placeholder notification and plays the sound itself on the notification stream, so the sound
     * plays even though other notifications stay muted.
     */
    private void playNoticeRingtone(@Nullable Uri uri, boolean vibrate){
        if(uri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("getaway_filter_notice");
                uri = notificationChannel.getSound();
            }
            if(uri == null)
                uri = RingtoneManager.getActualDefaultRingtoneUri(GetAwayNotificationListenerService.this, RingtoneManager.TYPE_NOTIFICATION);
        }

        // Sound is set to null because the audible part comes only from DeviceUtil.playRingtone;
        // vibration is set only when the source notification asked for it.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(GetAwayNotificationListenerService.this, "getaway_filter_notice")
                        .setVibrate(vibrate ? new long[]{300}:null)
                        .setSound(null)
                        .setSmallIcon(R.drawable.logo_without_bg)
                        .setWhen(TimeUtil.getSystemTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle("你有新的通知");
        notificationManager.notify("new_notice_sound", 5555550, builder.build());
        Logger.log(TAG, "rawPlayRington notice ring，uri=" + uri);
        // A 3000 ms fallback puts the muted state back even if playback never reports an end.
        DelayedRunner.postDelayed(resetVolumeTask, 3000);
        DeviceUtil.playRingtone(uri, AudioManager.STREAM_NOTIFICATION, true, false, new Callback() {
            @Override
            public void call() {
                // When playback ends the pending fallback is cancelled and the task is posted at
                // once, so it runs once, right after the sound.
                DelayedRunner.remove(resetVolumeTask);
                DelayedRunner.post(resetVolumeTask);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                handleNotificationRemoved(sbn);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleNotificationRemoved(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        handleNotificationRemoved(sbn);
    }

    /**
     * Filtering is wanted only when the service switch (default on) and the filter switch (default
     * off) are both set and MonitorHandler says notices should be filtered now.
     */
    public static boolean shouldFilterNotice(){
        boolean is_run_service = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        if(!is_run_service)
            return false;

        boolean is_run_service_group = PreferenceHelper.getBoolean("both_tag_filter_notice_switch", false);
        if(!is_run_service_group)
            return false;

        boolean should_run_service = MonitorHandler.getInstance().shouldFilterNoticeNow();
        return should_run_service;
    }

    /**
     * Despite its name it ends with filtering off: it sets origins to neutral values (hints 0,
     * filter ALL), pushes them to the system, then marks filterActive true so the following
     * setFilterNotice(false, ...) sees changed as true and runs the full restore. Last, the ringer
     * is set to normal.
     */
    public static void startFiltering(){
        if(instance != null){
            instance.silentMode = false;
            instance.originListenerHints = 0;
            instance.originInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALL;
        }
        if (instance != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callRequestListenerHints(instance.originListenerHints);
            // From API 29, a wanted hint value of 0 is also cleared through
            // clearRequestedListenerHints.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && instance.originListenerHints == 0) {
                instance.clearRequestedListenerHints();
            }
            instance.requestInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        }
        filterActive = true;
        setFilterNotice(false, false, null);
        if (instance != null) {
            instance.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Stamps lastNoticeVolumeSetMillis before setting the volume so the resulting broadcast lands
     * inside NotificationVolumeReceiver's 500 ms window and is treated as the service's own.
     */
    public static void setNoticeVolumeMinimum(int volume){
        instance.currentNotificationVolume = volume;
        instance.lastNoticeVolumeSetMillis = TimeUtil.getSyncedTimeMillis();
        Logger.log(TAG, "VolumeReceiver setCurrentNoticeVolumeToMinimum:" + volume);
        setStreamVolume(instance.currentNotificationVolume);
    }

    /**
     * Main switch for filtering. It rebuilds filterPackages from the given set, decides the real
     * target state, requests a rebind once, then either restores the user's settings or records
     * origins and mutes, and on activation copies all active notifications into both maps. It
     * returns whether filterActive ended up equal to the target state.
     */
    public synchronized static boolean setFilterNotice(boolean active, boolean hideNotifications, @Nullable Set<String> whiteImportantPackages) {
        if (Logger.isLoggable())
            Logger.trace(TAG, "setFilterNotice filterNotice=" + active + ",white=" + whiteImportantPackages);

        // 设置需要降低通知的包名
        Set<String> packages = new HashSet<>();
        if(whiteImportantPackages != null){
            Set<String> defaultPackages = AppListHelper.getDefaultAppPackages(GetAwayApplication.getInstance());
            Set<String> alarmPackages = AppListHelper.getAlarmPackages(GetAwayApplication.getInstance());
            // Removes default apps, alarm apps and two message service packages from the caller's
            // set in place, so the caller's collection is changed.
            whiteImportantPackages.removeAll(defaultPackages);
            whiteImportantPackages.removeAll(alarmPackages);
            whiteImportantPackages.remove("com.android.mms");
            whiteImportantPackages.remove("com.android.mms.service");
            packages.addAll(whiteImportantPackages);
            // The set is replaced in one write; with a null argument filterPackages becomes the
            // empty set, which stops filtering.
            filterPackages = packages;
        } else {
            filterPackages = Collections.emptySet();
        }
        // Filtering turns on only with a non-empty package set; for example active=true with {x}
        // where x is a default app leaves an empty set, so active2Set is false and the call acts
        // like switching off.
        boolean active2Set = active && !CollectionUtil.isEmpty(filterPackages);
        // Worked out before filterActive changes; it decides whether the volume and hints are
        // actually written back, so repeated off calls do not touch the system again.
        boolean changed = filterActive != active2Set;
        // Only the on state is written here; the off state is written inside the restore block,
        // which runs only with a connected instance, so the result is false when deactivating
        // without one.
        if(active2Set)
            filterActive = active2Set;

        // A rebind is needed for settings made while the listener was off to take effect; API 24+
        // uses requestRebind, older versions from API 18 toggle the component.
        if (!rebindRequested) {
            rebindRequested = true;
            // 重新绑定才能让关闭状态设置的新值生效
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationListenerService.requestRebind(new ComponentName(GetAwayApplication.getInstance(), GetAwayNotificationListenerService.class));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                toggleComponentEnabled(GetAwayApplication.getInstance());
            }
        }

        // Restore path: cancels any pending re-mute first so it cannot lower the volume again
        // after the restore.
        if (!active2Set && instance != null) {
            DelayedRunner.remove(instance.resetVolumeTask);
            filterActive = active2Set;
            // The volume is put back only when both origins are recorded and the user's ringer was
            // not silent; either way this block resets the origins to -1 so the next activation
            // captures fresh ones.
            if (instance.originRingerMode != -1
                    && instance.originRingerMode != AudioManager.RINGER_MODE_SILENT // 如果当前手机是静音模式，就不还原音量
                    && instance.originNotificationVolume != -1
            ) {
                if (changed){
                    setStreamVolume(instance.originNotificationVolume);
                }
                instance.currentNotificationVolume = -1;
                instance.originNotificationVolume = -1;

                instance.currentRingerMode = -1;
                instance.originRingerMode = -1;

                // Persisting -1 keeps onCreate from reloading stale origins after a restart.
                PreferenceHelper.putInt("monitor_tag_origin_notification_volume", instance.originNotificationVolume);
                PreferenceHelper.putInt("monitor_tag_origin_audio_ring_mode", instance.originRingerMode);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.silentMode = false;
                try {
                    // The hints origin is pushed back only on a real transition, and on API 29+ a
                    // 0 value is also cleared; the recorded values are then reset and persisted.
                    if (instance.originListenerHints != -1) {
                        if (changed) {
                            callRequestListenerHints(instance.originListenerHints);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && instance.originListenerHints == 0) {
                                instance.clearRequestedListenerHints();
                            }
                        }
                        instance.originListenerHints = -1;
                        instance.currentListenerHints = -1;

                        PreferenceHelper.putInt("monitor_tag_origin_listener_hint", instance.originListenerHints);
                    }
                    // When a filter origin was recorded, the service requests
                    // INTERRUPTION_FILTER_ALL whatever that origin was, then resets and persists
                    // the recorded values.
                    if (instance.originInterruptionFilter != -1) {
                        instance.requestInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                        instance.originInterruptionFilter = -1;
                        instance.currentInterruptionFilter = -1;

                        PreferenceHelper.putInt("monitor_tag_origin_interruption_filter", instance.originInterruptionFilter);
                    }
                } catch (Throwable t) {
                    GetAwayApplication.getInstance().reportError(new RuntimeException("GetAwayNotificationListenerService setFilterNotice error", t));
                }
            }
        }

        // Activation path: origins are captured only once, so calling again while active keeps the
        // user's values instead of the already-lowered ones. For example volume 5 is recorded, the
        // stream is set to the minimum, and a second call still sees 5.
        if (active2Set && instance != null) {
            // A phone already in silent ringer mode is left alone for the volume part.
            if (instance.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if(isRingFilterEnabled()){
                    if (instance.originRingerMode == -1) {
                        instance.originRingerMode = instance.audioManager.getRingerMode();
                        PreferenceHelper.putInt("monitor_tag_origin_audio_ring_mode", instance.originRingerMode);
                    }
                    if (instance.originNotificationVolume == -1) {
                        instance.originNotificationVolume = instance.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        PreferenceHelper.putInt("monitor_tag_origin_notification_volume", instance.originNotificationVolume);
                    }
                    setNoticeVolumeMinimum(minNotificationVolume);
                }
            }
            // The hints origin is recorded before the disable-effects hint is requested so it can
            // be restored later.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isRingFilterEnabled()){
                if(instance.originListenerHints == -1) {
                    instance.originListenerHints = instance.getCurrentListenerHints();
                    PreferenceHelper.putInt("monitor_tag_origin_listener_hint", instance.originListenerHints);
                }
                instance.currentListenerHints = NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS;
                callRequestListenerHints(NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS);
                instance.silentMode = true;
            }
            // Same capture-then-apply order for the interruption filter when the DND mode is
            // enabled.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDndFilterEnabled()){
                if(instance.originInterruptionFilter == -1){
                    instance.originInterruptionFilter = instance.getCurrentInterruptionFilter();
                    PreferenceHelper.putInt("monitor_tag_origin_interruption_filter", instance.originInterruptionFilter);
                }
                instance.currentInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_PRIORITY;
                enablePriorityInterruption();
                instance.silentMode = true;
            }

            // Starts as an empty array so a failed query shows a toast and skips the copy; a null
            // result is also skipped.
            StatusBarNotification[] sbs = new StatusBarNotification[]{};
            try {
                sbs = instance.getActiveNotifications();
            } catch (Throwable throwable) {
                ToastUtil2.show("通知栏管理服务不可用，请尝试重启手机");
            }
            if(sbs != null) {
                for (StatusBarNotification sb : sbs){
                    // API 20+ has a unique key; older versions use package + tag + id joined as a
                    // string.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                        filteredNotificationsByKey.put(sb.getKey(), sb);
                    else
                        filteredNotificationsByKey.put(sb.getPackageName()+sb.getTag()+sb.getId(), sb);

                    filteredNotificationsByTag.put(FilteredNoticeSaver.getKey(sb), sb);
                }
                removeExpiredNotifications();
            }
        }

        // True when the wanted state was reached; for example deactivating while no instance is
        // connected leaves filterActive true and returns false.
        return filterActive == active2Set;
    }

    /**
     * Opens the stored incoming-call notification by sending its content intent; a cancelled
     * intent is shown as an error, and when no notification with a content intent is stored a
     * message points the user at the listener permission.
     */
    public static void openIncomingCallNotification() {
        if(incomingCallNotification != null && incomingCallNotification.getNotification() != null && incomingCallNotification.getNotification().contentIntent != null){
            try {
                incomingCallNotification.getNotification().contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                ToastUtil2.showError(e);
                e.printStackTrace();
            }
        } else {
            ToastUtil2.show("出错了：没有获取到来电通知，请检查通知栏管理权限");
        }

    }

    /**
     * Tracks ringer mode changes. A change arriving within 500 ms of lastRingerChangeMillis counts
     * as the service's own and only updates the current value; otherwise it is a user change and
     * also becomes the origin. For example, set at t=1000 ms and broadcast at 1300 ms updates only
     * currentRingerMode, while 1700 ms also updates originRingerMode; this origin is not persisted
     * here.
     */
    public class RingerModeReceiver extends BaseBroadcastReceiver {
        public RingerModeReceiver(){
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!TextUtils.equals(intent.getAction(), AudioManager.RINGER_MODE_CHANGED_ACTION)) return;
            // -1 when the extra is absent; it then differs from any real mode and is handled like
            // a change.
            int newRingerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);

            if(Logger.isLoggable()){
                Logger.debug(TAG, "RingModeChangeBR before");
                Logger.debug(TAG, "RingModeChangeBR currentRingerMode=" + currentRingerMode);
                Logger.debug(TAG, "RingModeChangeBR originRingerMode=" + originRingerMode);
                Logger.debug(TAG, "RingModeChangeBR newMode=" + newRingerMode);
            }

            if(newRingerMode != currentRingerMode){
                long now = TimeUtil.getSyncedTimeMillis();
                if(now - lastRingerChangeMillis < 500){
                    // 靠近上次主动设置的时间，说明是软件设置
                    currentRingerMode = newRingerMode;
                } else {
                    // 否则说明是手动设置
                    originRingerMode = newRingerMode;
                    currentRingerMode = newRingerMode;
                }
                if(Logger.isLoggable()){
                    Logger.debug(TAG, "RingModeChangeBR after");
                    Logger.debug(TAG, "RingModeChangeBR now=" + now);
                    Logger.debug(TAG, "RingModeChangeBR lastSetCurrentNotificationVolumeMillis=" + lastRingerChangeMillis);
                    Logger.debug(TAG, "RingModeChangeBR currentRingerMode=" + currentRingerMode);
                    Logger.debug(TAG, "RingModeChangeBR originRingerMode=" + originRingerMode);
                    Logger.debug(TAG, "RingModeChangeBR newMode=" + newRingerMode);
                }
            }
        }
    }

    public RingerModeReceiver ringerModeReceiver = new RingerModeReceiver();


    /**
     * Listens to the platform's volume-changed broadcast by its action and extra names written as
     * strings.
     */
    public class NotificationVolumeReceiver extends BaseBroadcastReceiver{
        /**
         * Last volume seen on any stream, compared with the new value to notice a volume-down
         * press.
         */
        public int previousVolume = -1;
        public NotificationVolumeReceiver(){
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){
                int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                int volumePre = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
                int volumeType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                int volumeAlias = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE_ALIAS", -1);
                if(Logger.isLoggable()){
                    Logger.trace(TAG, "VolumeReceiver VOLUME_CHANGED_ACTION");
                    Logger.trace(TAG, "VolumeReceiver isPlayingRington=" + playingRingtone);
                    Logger.trace(TAG, "VolumeReceiver value=" + volume);
                    Logger.trace(TAG, "VolumeReceiver preValue=" + volumePre);
                    Logger.trace(TAG, "VolumeReceiver type=" + volumeType);
                    Logger.trace(TAG, "VolumeReceiver alias=" + volumeAlias);
                }
                if(playingRingtone && volumeAlias == AudioManager.STREAM_RING && previousVolume > volume){
                    // 如果系统铃声播放时，有响铃音量变化的，停止响铃
                    playingRingtone = false;
                    DeviceUtil.stopRingtone();
                }
                if(volumeType == AudioManager.STREAM_NOTIFICATION)
                {
                    // A notification volume change within 500 ms of setNoticeVolumeMinimum and at
                    // most 1 is the service's own and becomes the new minimum; anything else is
                    // the user's and becomes the persisted origin. For example, level 1 at +200 ms
                    // sets minNotificationVolume to 1, and level 6 at +200 ms sets
                    // originNotificationVolume to 6.
                    if(volume != currentNotificationVolume){
                        long  now = TimeUtil.getSyncedTimeMillis();
                        if(now - lastNoticeVolumeSetMillis < 500 && volume <=1){
                            // 靠近上次主动设置的时间，说明是软件设置
                            minNotificationVolume = volume;
                        } else {
                            // 否则说明是手动设置
                            originNotificationVolume = volume;
                            PreferenceHelper.putInt("monitor_tag_origin_notification_volume", originNotificationVolume);
                        }
                        currentNotificationVolume = volume;
                        if(Logger.isLoggable()){
                            Logger.trace(TAG, "VolumeReceiver now=" + now);
                            Logger.trace(TAG, "VolumeReceiver lastSetCurrentNotificationVolumeMillis=" + lastNoticeVolumeSetMillis);
                            Logger.trace(TAG, "VolumeReceiver MIN_NOTIFICATION_VOLUME=" + minNotificationVolume);
                            Logger.trace(TAG, "VolumeReceiver originNotificationVolume=" + originNotificationVolume);
                            Logger.trace(TAG, "VolumeReceiver currentNotificationVolume=" + currentNotificationVolume);
                        }
                    }
                }
                previousVolume = volume;
            }
        }
    }

    public NotificationVolumeReceiver volumeReceiver = new NotificationVolumeReceiver();

    /**
     * Sets currentNotificationVolume before changing the stream, so the broadcast that follows
     * equals the current value and the volume receiver ignores it. Flag 0 shows no volume UI. It
     * needs a connected instance.
     */
    public static void setStreamVolume(int volume) {
        Logger.log(TAG, "VolumeReceiver setStreamVolume:" + volume);
        instance.currentNotificationVolume = volume;
        instance.lastRingerChangeMillis = TimeUtil.getSyncedTimeMillis();
        instance.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
    }
    
    /**
     * Holds the class lock shared with setFilterNotice, so it never sees the flag and the package
     * set halfway through an update.
     */
    public static synchronized boolean shouldFilter(StatusBarNotification sbn) {
        if (filterActive && filterPackages.contains(sbn.getPackageName())){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only notifications from the system UI or the "android" package count. The group key is
     * upper-cased, so "zen" and "dnd" in any case match; the notification group must equal "DND"
     * exactly, and on API 26+ the channel id may contain DND or DO_NOT_DISTURB.
     */
    public final boolean isDndNotification(StatusBarNotification sbn){
        if(sbn.getPackageName().equals("com.android.systemui") || sbn.getPackageName().equals("android")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String gk = sbn.getGroupKey() == null?"":sbn.getGroupKey();
                if (gk.toUpperCase().contains("DND")) {
                    return true;
                }
                if (gk.toUpperCase().contains("ZEN")) {
                    return true;
                }
                String notificationGroup = sbn.getNotification().getGroup()== null ?"":sbn.getNotification().getGroup();
                if (notificationGroup.equals("DND")){
                    return true;
                }
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId = sbn.getNotification().getChannelId() == null?"":sbn.getNotification().getChannelId();
                if (channelId.toUpperCase().contains("DND") || channelId.toUpperCase().contains("DO_NOT_DISTURB"))
                    return true;
            }
        }
        return false;
    }

    /**
     * True only on API 26+ for a system UI notification on the "id_aggregate" channel.
     */
    public final boolean isAggregateNotification(StatusBarNotification sbn){
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && sbn.getPackageName().equals("com.android.systemui")
                && TextUtils.equals(sbn.getNotification().getChannelId(), "id_aggregate"));
    }

    /**
     * Removal only updates the call-pause state for that package, with a fresh fetch of active
     * notifications.
     */
    public final void handleNotificationRemoved(StatusBarNotification sbn) {
        handleCallPause(sbn.getPackageName(), null);
    }

    /**
     * For the two packages checked by isWeChatCalling and isQqCalling, when the matching
     * preference is on, it scans notifications, reports RINGING or IDLE to PhoneAndVoiceCallHelper
     * and updates MonitorHandler. It returns true only when a call is found, which makes
     * handleNotificationPosted stop; with the preference off the state is reset and false is
     * returned, and any other package gives false.
     */
    public final boolean handleCallPause(String pkg, @Nullable StatusBarNotification[] sbns){
        if (TextUtils.equals("com.tencent.mm", pkg)) {
            if(PreferenceHelper.getBoolean("both_tag_is_pause_in_we_chat_call", false)){
                if(sbns == null){
                    this.weChatCallPaused = isWeChatCalling(null);
                } else {
                    // 如果是从其他函数转交的StatusBarNotification类型sbns，就不需要再次获取活动通知
                    this.weChatCallPaused = isWeChatCalling(sbns);
                }

                PhoneAndVoiceCallHelper.getInstance().onWeChatCallStateChanged(weChatCallPaused ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
                MonitorHandler.getInstance().setWeChatVoiceActive(weChatCallPaused);
                return this.weChatCallPaused;
            } else {
                MonitorHandler.getInstance().setWeChatVoiceActive(false);
                this.weChatCallPaused = false;
            }
        } else if (TextUtils.equals("com.tencent.mobileqq", pkg)) {
            if(PreferenceHelper.getBoolean("both_tag_is_pause_in_qq_call", false)){
                if(sbns == null)
                    this.qqCallPaused = isQqCalling(null);
                else
                    this.qqCallPaused = isQqCalling(sbns);

                PhoneAndVoiceCallHelper.getInstance().onQQCallStateChanged(qqCallPaused? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
                MonitorHandler.getInstance().setScreenDimmed(qqCallPaused);
                return this.qqCallPaused;
            } else {
                MonitorHandler.getInstance().setScreenDimmed(false);
                this.qqCallPaused = false;
            }
        }
        return false;
    }

    @TargetApi(21)
    public final void handleNotificationPosted(StatusBarNotification sbn) {
        // 先过滤一些没有用的
        // 只响应其他应用的通知
        String pkg = sbn.getPackageName();
        if (TextUtils.equals(pkg, ownPackageName)) {
            return;
        }
        // 根据需求处理特定内容
        if (Logger.isLoggable())
            Logger.log(TAG, "handleOnNotificationPosted " + sbn);

        // The in-call UI notification is kept even when later steps return early, so the call
        // screen can still be opened.
        if (pkg.equals("com.android.incallui")) {
            try {
                Logger.log(TAG, "incomingCall");
                incomingCallNotification = sbn;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // An empty array is the fallback when the query throws; the snooze helpers also accept
        // null.
        StatusBarNotification[] sbns = new StatusBarNotification[]{};
        try {
            sbns = getActiveNotifications();
        } catch (Exception e) {
        }

        // 自动忽略系统安全中心的通知
        snoozeSecurityCenterNotifications(sbns);

        // 自动忽略电量耗电相关通知：
        snoozeBatteryNotifications(sbns);

        // 不处理免打扰通知
        if(isDndNotification(sbn)) return;
        // 不处理通话暂停通知。
        if(handleCallPause(pkg, sbns)) return;
        // 不处理系统的新版通知聚合通知
        if(isAggregateNotification(sbn)) return;

        // 忽略不可删除的通知
        if (sbn.isOngoing() || !sbn.isClearable()) {
            // Ongoing or non-clearable notifications are recorded in the key map; when the key was
            // already there the earlier value is returned and processing stops, so updates of the
            // same ongoing notification do not trigger effects again. A first post goes on.
            StatusBarNotification replace = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                    ? filteredNotificationsByKey.put(sbn.getKey(), sbn)
                    : filteredNotificationsByKey.put(pkg+sbn.getTag()+sbn.getId(), sbn);

            removeExpiredNotifications();
            if(replace != null){
                return;
            }
        }

        // With the feature flag off, notifications are only recorded above and never filtered or
        // given sound handling.
        if(!FeatureFlags.noticeFilterEnabled){
            return;
        }

        // 如果需要忽略该包名的通知
        if (shouldFilter(sbn)) {
            // Mutes first, then clears the notification's default sound and vibration bits, stores
            // it and cancels it; cancelling uses the key on API 21+ and package, tag and id before
            // that.
            setNoticeEffects(true, sbn);

            // 取消通知的振动和声音
            sbn.getNotification().defaults = 0;
            filterNotification(sbn);
            // 可以删除对应的这条通知了
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    cancelNotification(sbn.getKey());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                try {
                    cancelNotification(pkg, sbn.getTag(), sbn.getId());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            // silentMode is read before setNoticeEffects(false, ...) resets it, since that call is
            // what tells whether calls were being muted.
            boolean oldRingModeIsSilent = silentMode;
            if (Logger.isLoggable()){
                Logger.trace(TAG, "handleOnNotificationPosted oldRingModeIsSilent=" + silentMode);
                Logger.trace(TAG, "handleOnNotificationPosted paramStatusBarNotification.getPackageName()=" + pkg);
            }
            setNoticeEffects(false, sbn);
            Set<String> phonePackages = AppListHelper.getPhonePackages(this);
            if(phonePackages != null
                    && phonePackages.contains(pkg)
                    && PreferenceHelper.getBoolean("use_clear_notice_in_punish_open_ring", true)
                    && PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)
            ){
                TelephonyManager telephonyManager = (TelephonyManager) lookupAppService(GetAwayApplication.getInstance(), Context.TELEPHONY_SERVICE);
                if (Logger.isLoggable()) {
                    Logger.trace(TAG, "handleOnNotificationPosted telephonyManager.getCallState()=" + telephonyManager.getCallState());
                    Logger.trace(TAG, "handleOnNotificationPosted isPlayingRington=" + playingRingtone);
                }
                // While ringing, the pending re-mute is cancelled and, if the service had muted
                // and nothing is playing, the ringtone starts after 1000 ms; in any other call
                // state the ringtone is stopped.
                if(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING){
                    DelayedRunner.remove(resetVolumeTask);
                    if(!playingRingtone && oldRingModeIsSilent)
                        DelayedRunner.postDelayed(this::playSystemRingtone, 1000);
                } else {
                    playingRingtone = false;
                    DeviceUtil.stopRingtone();
                }
            }
        }
    }

    /**
     * The ring volume is read only for logging. The playingRingtone check handles two schedules
     * landing inside the same 1000 ms delay, so the default ringtone is played once on the ring
     * stream with a toast.
     */
    private void playSystemRingtone(){
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        if (Logger.isLoggable()) {
            Logger.trace(TAG, "getStreamVolume STREAM_RING=" + ringVolume);
        }
        if(!playingRingtone){
            if (Logger.isLoggable()) {
                Logger.trace(TAG, "playSystemRingtone");
            }
            DeviceUtil.playRingtone(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING, false, true, null);
            ToastUtil2.show("手机控【补充响铃】中\n可以在【屏蔽通知功能设置】中调整");
            playingRingtone = true;
        }
    }

    /**
     * Central effect switch. With filtering off it restores volume, hints and filter, then
     * returns. For a let-through notification with sound it either re-mutes after 3 s or unmutes
     * and plays the sound after 1 s. Last it records missing origins and, when silent is true,
     * applies the disable-effects hint and priority filter.
     */
    public void setNoticeEffects(boolean silent, StatusBarNotification sbn) {
        Logger.log(TAG, "setNoticeEffects silent=" + silent + "，sbn=" + sbn);
        this.silentMode = silent;
        // With filtering off the recorded volume is put back only when it differs from the
        // stream's present level, and the filter origin is requested only when the DND mode is
        // enabled.
        if (!filterActive) {
            // 过滤已关闭，恢复原有的音量和通知设置
            if (instance.originRingerMode != AudioManager.RINGER_MODE_SILENT && this.originNotificationVolume != -1) {
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                int originVolume = this.originNotificationVolume;
                if (streamVolume != originVolume) {
                    setStreamVolume(originVolume);
                }
                this.currentRingerMode = audioManager.getRingerMode();
                this.originNotificationVolume = -1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (instance.originListenerHints != -1) {
                        instance.currentListenerHints = instance.originListenerHints;
                        callRequestListenerHints(instance.originListenerHints);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && instance.originListenerHints == 0) {
                            instance.clearRequestedListenerHints();
                        }
                    }
                } catch (Throwable t) {
                    GetAwayApplication.getInstance().reportError(new RuntimeException("GetAwayNotificationListenerService resetVolumnRunnable error", t));
                }
                if (originInterruptionFilter != -1 && isDndFilterEnabled()) {
                    this.currentInterruptionFilter = originInterruptionFilter;
                    instance.requestInterruptionFilter(originInterruptionFilter);
                }
            }
            instance.silentMode = false;
            return;
        }
        // Sound is let through unless the user had both a silent ringer and a non-ALL filter; for
        // example origin RINGER_MODE_SILENT with a priority filter skips this block.
        if (!silent && (instance.originRingerMode != AudioManager.RINGER_MODE_SILENT
                || instance.originInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL)) {
            int defaults = sbn.getNotification().defaults;
            Uri sound = sbn.getNotification().sound;
            // Before API 26 a sound needs both a uri and the DEFAULT_SOUND bit; from API 26 the
            // channel's settings replace these, but only when the ranking's channel id equals the
            // notification's.
            boolean hasSound = sound != null && (defaults & Notification.DEFAULT_SOUND) != 0;
            boolean vibrate = (defaults & Notification.DEFAULT_VIBRATE) != 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 新版系统以通知渠道的声音和振动设置为准
                String channelId = sbn.getNotification().getChannelId();
                Ranking ranking = new Ranking();
                if (getCurrentRanking().getRanking(sbn.getKey(), ranking)) {
                    NotificationChannel channel = ranking.getChannel();
                    if (TextUtils.equals(channel.getId(), channelId)) {
                        vibrate = channel.shouldVibrate();
                        sound = channel.getSound();
                        hasSound = sound != null;
                    }
                }
            }
            if (hasSound) {
                // restoreVolume needs the ring mode on and the volume at the minimum;
                // restoreInterruption needs the DND mode on and a filter other than ALL. With
                // neither, only the 3 s re-mute is scheduled; otherwise the muting is lifted and
                // the sound is played after 1 s.
                boolean restoreVolume = isRingFilterEnabled() && currentNotificationVolume == minNotificationVolume;
                boolean restoreInterruption = isDndFilterEnabled() && this.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL;
                DelayedRunner.remove(resetVolumeTask);
                if (!restoreVolume && !restoreInterruption) {
                    DelayedRunner.postDelayed(resetVolumeTask, 3000);
                } else {
                    if (restoreVolume) {
                        setStreamVolume(this.originNotificationVolume);
                        this.currentRingerMode = audioManager.getRingerMode();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            currentListenerHints = originListenerHints;
                            callRequestListenerHints(currentListenerHints);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && instance.originListenerHints == 0) {
                                instance.clearRequestedListenerHints();
                            }
                        }
                    }
                    if (restoreInterruption && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.currentInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALL;
                        instance.requestInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                    }
                    instance.silentMode = false;
                    // Copied into final locals because the lambda posted below needs effectively
                    // final values.
                    Uri ringUri = sound;
                    boolean ringVibrate = vibrate;
                    DelayedRunner.postDelayed(() -> playNoticeRingtone(ringUri, ringVibrate), 1000);
                }
            }
        }
        // Origins are captured here only when still -1, so a value already recorded is never
        // overwritten with the muted state.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (originListenerHints == -1) {
                    originListenerHints = instance.getCurrentListenerHints();
                    PreferenceHelper.putInt("monitor_tag_origin_listener_hint", instance.originListenerHints);
                }
                if (originInterruptionFilter == -1) {
                    originInterruptionFilter = instance.getCurrentInterruptionFilter();
                    PreferenceHelper.putInt("monitor_tag_origin_interruption_filter", instance.originInterruptionFilter);
                }
            }
            // Muting is applied per enabled mode; a failure in any system call is reported instead
            // of thrown.
            if (silent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isRingFilterEnabled()) {
                    currentListenerHints = NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS;
                    callRequestListenerHints(NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDndFilterEnabled()) {
                    this.currentInterruptionFilter = NotificationManager.INTERRUPTION_FILTER_PRIORITY;
                    enablePriorityInterruption();
                }
            }
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("GetAwayNotificationListenerService setFilterNotice error", t));
        }
    }

    /**
     * Runs only on API 26+, where snoozeNotification exists; an exception from one notification is
     * swallowed so the rest are still checked.
     */
    public final void snoozeBatteryNotifications(StatusBarNotification[] sbns) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(sbns == null)
                return;
            for (StatusBarNotification sbn: sbns) {
                try {
                    snoozeBatteryNotification(sbn);
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * Snoozes for 600000 ms (10 minutes) system and vendor notices about this app: "android"
     * notices whose tag has this package, battery notices under the isOppo or isOnePlus flags,
     * foreground-app notices listing only this app, the alert-window channel for this package
     * under isXiaomi, and battery-worded notices from two system-manager packages whose big text
     * names the app.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void snoozeBatteryNotification(StatusBarNotification sbn) {
        String ownPkg = this.ownPackageName;
        if (TextUtils.equals(sbn.getPackageName(), "android")
                && sbn.getTag().contains(ownPackageName)
        ){
            snoozeNotification(sbn.getKey(), 600000L);
            Logger.log(TAG, "snoozeBatteryOrFloatNotification ACCESSIBILITY_SECURITY_POLICY sbn=" + sbn);
        }
        if ((DeviceUtil.isOppo || DeviceUtil.isOnePlus)
                && TextUtils.equals(sbn.getPackageName(), "com.oplus.battery")
                && sbn.getTag().contains(ownPackageName)
        ){
            snoozeNotification(sbn.getKey(), 600000L);
            Logger.log(TAG, "snoozeBatteryOrFloatNotification ACCESSIBILITY_SECURITY_POLICY sbn=" + sbn);
        }

        if (TextUtils.equals(sbn.getPackageName(), "android")
                && sbn.getNotification().extras.containsKey("android.foregroundApps")){
            String notificationTitle = sbn.getNotification().extras.getString("android.title");
            if(notificationTitle == null)
                return;
            String[] foregroundAppPackages = sbn.getNotification().extras.getStringArray("android.foregroundApps");
            if(ownPkg == null || foregroundAppPackages == null)
                return;
            // 仅当列出的前台应用全部是本应用时才忽略
            boolean isTargetForegroundApp = false;
            for (String p: foregroundAppPackages){
                if(!TextUtils.equals(ownPkg, p)){
                    isTargetForegroundApp = false;
                    break;
                }
                isTargetForegroundApp = true;
            }
            if(isTargetForegroundApp) {
                snoozeNotification(sbn.getKey(), 600000L);
                Logger.log(TAG, sbn.getPackageName() + ": " + notificationTitle
                        + ", snoozeBatteryOrFloatNotification for 600000,"
                        + "sbn=" + sbn
                );
            }
        } else if (DeviceUtil.isXiaomi
                && TextUtils.equals(sbn.getNotification().getChannelId(), "com.android.server.wm.AlertWindowNotification - " + ownPkg)){
            snoozeNotification(sbn.getKey(), 600000L);
            Logger.log(TAG, sbn.getPackageName() + ": xiaomi, snoozeBatteryOrFloatNotification for 600000,"
                    + "sbn=" + sbn
            );
        } else if (sbn.getNotification().tickerText != null &&
                (
                        TextUtils.equals(sbn.getPackageName(), "com.huawei.systemmanager")
                                || TextUtils.equals(sbn.getPackageName(), "com.hihonor.systemmanager")
                )
                && (
                        sbn.getNotification().tickerText.toString().contains("耗电")
                                || sbn.getNotification().tickerText.toString().contains("电池")
                                || sbn.getNotification().tickerText.toString().contains("电量")
                )
        ){
            String bigText = sbn.getNotification().extras.getString(Notification.EXTRA_BIG_TEXT);
            if(bigText == null)
                return;
            if (bigText.contains(this.getString(com.qq.e.R.string.app_name))){
                snoozeNotification(sbn.getKey(), 600000L);
                Logger.log(TAG, sbn.getPackageName() + ": 耗电, snoozeBatteryOrFloatNotification for 600000,"
                        + "sbn=" + sbn
                );
            }
        }
    }

    /**
     * Same API 26+ guard and per-notification exception handling as snoozeBatteryNotifications.
     */
    public final void snoozeSecurityCenterNotifications(StatusBarNotification[] sbns){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(sbns == null)
                return;
            for (StatusBarNotification sbn: sbns) {
                try {
                    snoozeSecurityCenterNotification(sbn);
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * For the listed security-center packages, a ticker text containing the app_name string
     * snoozes the notice for 600000 ms; a missing ticker text skips it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void snoozeSecurityCenterNotification(StatusBarNotification sbn) {

        String pkg = sbn.getPackageName();
        if ((
                TextUtils.equals(pkg, "com.vivo.safecenter")
                || TextUtils.equals(pkg, "com.huawei.systemmanager")
                || TextUtils.equals(pkg,"com.hihonor.systemmanager")
                || TextUtils.equals(pkg,"com.iqoo.secure")
                || TextUtils.equals(pkg,"com.miui.securitycenter")
                || TextUtils.equals(pkg,"com.coloros.safecenter")
                || TextUtils.equals(pkg,"com.coloros.safe")
                || TextUtils.equals(pkg,"com.meizu.safe")
                || TextUtils.equals(pkg,"com.vivo.permissionmanager")
        )
        ) {
                CharSequence tickerText = sbn.getNotification().tickerText;
                if (tickerText == null){
                    return;
                }
                if (tickerText.toString().contains(this.getString(com.qq.e.R.string.app_name))){
                    snoozeNotification(sbn.getKey(), 600000L);
                    Logger.log(TAG, pkg + ": " + tickerText
                            + ", snoozeSystemManagerNotice for 600000,"
                            + "sbn=" + sbn
                    );
                }
        }
    }

    /**
     * Fetches active notifications when none are passed; a failed or null fetch gives false. For
     * the package it checks, a CATEGORY_CALL notification on API 21+ or a ticker text with one of
     * the listed in-call phrases counts as a call, and the first match ends the scan.
     */
    public final boolean isWeChatCalling(@Nullable StatusBarNotification[] sbns) {
        if(sbns == null){
            try {
                sbns = getActiveNotifications();
            } catch (Exception e) {
            }
        }
        boolean weChatCalling = false;
        if(sbns == null)
            return false;
        for (StatusBarNotification statusBarNotification : sbns) { //遍历所有通知栏
            if (TextUtils.equals("com.tencent.mm", statusBarNotification.getPackageName())) { //通知栏有微信通知的消息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TextUtils.equals(Notification.CATEGORY_CALL, statusBarNotification.getNotification().category)) {
                    weChatCalling = true;
                    break;
                }
                String tick = (statusBarNotification.getNotification().tickerText != null) ? statusBarNotification.getNotification().tickerText.toString() : null;
                if (tick == null) {
                    continue;
                }
                //“视频通话中”“语音通话中”
                if (tick.contains("视频通话中") ||
                        tick.contains("Tap to continue as video call is on") ||
                        tick.contains("Video call in progress") ||
                        tick.contains("視訊聊天中") ||
                        tick.contains("視訊通話中") ||
                        tick.contains("语音通话中") ||
                        tick.contains("Tap to continue as voice call in progress") ||
                        tick.contains("Voice call in use") ||
                        tick.contains("語音通話中")
                ) {
                    weChatCalling = true;
                    break;
                }
            }
        }
        if (weChatCalling) {
            Logger.log(TAG, "checkWeChatCall wechat ringing");
        } else {
            Logger.log(TAG, "checkWeChatCall wechat not ring");
        }
        return weChatCalling;
    }

    /**
     * Same scan as isWeChatCalling but matches EXTRA_TEXT phrases instead of the ticker; below API
     * 19 the text stays null, so only the API 21+ category test could match, and on those versions
     * nothing matches.
     */
    public final boolean isQqCalling(StatusBarNotification[] sbns){
        if(sbns == null){
            try {
                sbns = getActiveNotifications();
            } catch (Exception e) {
            }
        }
        boolean qqCalling = false;
        if(sbns == null)
            return false;
        for (StatusBarNotification statusBarNotification : sbns) { //遍历所有通知栏
            if (TextUtils.equals("com.tencent.mobileqq", statusBarNotification.getPackageName())) { //通知栏有qq通知的消息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TextUtils.equals(Notification.CATEGORY_CALL, statusBarNotification.getNotification().category)) {
                    qqCalling = true;
                    break;
                }
                String textContent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    textContent = (statusBarNotification.getNotification().extras != null) ? statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TEXT, "") : null;
                if (textContent == null) {
                    continue;
                }
                if (textContent.contains("正在视频通话") ||
                        textContent.contains("邀请你视频通话") ||
                        textContent.contains("正在语音通话") ||
                        textContent.contains("正在呼叫你")
                ) {
                    qqCalling = true;
                    break;
                }
            }
        }
        if (qqCalling) {
            Logger.log(TAG, "checkMobileQQCall qq ringing");
        } else {
            Logger.log(TAG, "checkMobileQQCall qq not ring");
        }

        return qqCalling;
    }

    /**
     * Disabling and then re-enabling the component, with DONT_KILL_APP so the process keeps
     * running, makes the system drop and bind the listener again on versions without
     * requestRebind.
     */
    public static void toggleComponentEnabled(Context context) {
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(new ComponentName(context, GetAwayNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, GetAwayNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Connected means onListenerConnected has published an instance.
     */
    public static boolean isServiceConnected() {
        return instance != null;
    }

    public static String getSecureSetting(ContentResolver resolver, String key) {
        return Settings.Secure.getString(resolver, key);
    }

    /**
     * Goes through the base context to get the system service.
     */
    public static Object lookupListenerService(GetAwayNotificationListenerService service, String name) {
        return service.getBaseContext().getSystemService(name);
    }

    public static Object lookupAppService(GetAwayApplication application, String name) {
        return DeviceUtil.callApplicationSystemService(application, name);
    }


    /**
     * Needs a connected instance; only logs and forwards the hint.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void callRequestListenerHints(int hint) {
        Logger.log(TAG, "VolumeReceiver callRequestListenerHints hint=" + hint);
        instance.requestListenerHints(hint);
    }

    /**
     * Ongoing and foreground-service notifications are never stored here. Others go into both
     * maps, are saved through FilteredNoticeSaver on API 19+, and then the maps are pruned by age.
     */
    public static void filterNotification(StatusBarNotification sbn){
        if ((sbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT)
            return; // 忽略不可删除的通知
        if ((sbn.getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) == Notification.FLAG_FOREGROUND_SERVICE)
            return; // 忽略前台服务的通知

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            filteredNotificationsByKey.put(sbn.getKey(), sbn);
        else
            filteredNotificationsByKey.put(sbn.getPackageName()+sbn.getTag()+sbn.getId(), sbn);

        filteredNotificationsByTag.put(FilteredNoticeSaver.getKey(sbn), sbn);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            FilteredNoticeSaver.save(sbn);
        removeExpiredNotifications();
    }

    /**
     * Both branches pass the current white packages, so filterPackages is rebuilt even when
     * switching off.
     */
    public static boolean updateFilterState() {
        if (shouldFilterNotice()) {
            return GetAwayNotificationListenerService.setFilterNotice(true, false, MonitorHandler.getInstance().getNoticeWhitePackages());
        } else {
            return GetAwayNotificationListenerService.setFilterNotice(false, false, MonitorHandler.getInstance().getNoticeWhitePackages());
        }
    }

    /**
     * Registered in onCreate to receive phone call states through PhoneAndVoiceCallHelper.
     */
    public PhoneCallStateHandler phoneCallListener = new PhoneCallStateHandler();

    public class PhoneCallStateHandler{
        /**
         * Only events from the Phone source are handled; voice-call events from other sources are
         * ignored here.
         */
        public PhoneAndVoiceCallHelper.CallStateListener callStateListener = new PhoneAndVoiceCallHelper.CallStateListener() {
            @Override
            public void onCallStateChanged2(PhoneAndVoiceCallHelper.CallSource source, int state) {
                if(source == PhoneAndVoiceCallHelper.CallSource.Phone){
                    onCallStateChanged(state);
                }
            }
        };

        public void registerReceiver() {
            PhoneAndVoiceCallHelper.getInstance().addListener(callStateListener);
        }

        public void unregisterReceiver() {
            PhoneAndVoiceCallHelper.getInstance().removeListener(callStateListener);
        }

        public void onCallStateChanged(int state) {
            if (Logger.isLoggable()) {
                Logger.trace(TAG, "onPhoneCallStateChanged state=" + state);
                Logger.trace(TAG, "onPhoneCallStateChanged currentIsSilent=" + silentMode);
                Logger.trace(TAG, "onPhoneCallStateChanged isPlayingRington=" + playingRingtone);
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    DelayedRunner.remove(resetVolumeTask);
                    boolean oldRingModeIsSilent = silentMode;
                    if (!playingRingtone && oldRingModeIsSilent && PreferenceHelper.getBoolean("use_clear_notice_in_punish_open_ring", true)) {
                        DelayedRunner.postDelayed(this::playRingtoneOnCall, 1000);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    clearIncomingCallNotification();
                    // 继续执行停止响铃
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    playingRingtone = false;
                    DeviceUtil.stopRingtone();
                    break;
            }
        }

        /**
         * Same as playSystemRingtone; the playingRingtone check stops a second start when
         * handleNotificationPosted has scheduled one as well.
         */
        private void playRingtoneOnCall() {
            int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            if (Logger.isLoggable()) {
                Logger.trace(TAG, "onPhoneCallStateChanged getStreamVolume STREAM_RING=" + ringVolume);
            }
            if(!playingRingtone){
                if (Logger.isLoggable()) {
                    Logger.trace(TAG, "onPhoneCallStateChanged playSystemRingtone");
                }
                DeviceUtil.playRingtone(RingtoneManager.getActualDefaultRingtoneUri(GetAwayNotificationListenerService.this, RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING, false, true, null);
                ToastUtil2.show("手机控【补充响铃】中\n可以在【屏蔽通知功能设置】中调整");
                playingRingtone = true;
            }
        }
    }
}
