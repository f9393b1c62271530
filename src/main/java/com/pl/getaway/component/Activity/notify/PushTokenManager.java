/*
 * Keeps this device's push installation record in sync and sets up the vendor push channels.
 * initPushChannels registers channels according to the device flags, loads oaid, then calls
 * initDefaultPush, which ends in checkDealStatusReminder. That method may show a deal-status
 * reminder and then schedules updatePushToken after 5 s. updatePushToken writes device,
 * identifier, user and preference fields through the put*IfChanged helpers. It saves only when a
 * field changed or a day has passed since lastPushTokenUploadTime. That static timestamp is shared
 * by the upload callbacks, the reminder check and resetLastUploadTimeAndCheck.
 */
package com.pl.getaway.component.Activity.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.leancloud.AVException;
import cn.leancloud.AVInstallation;
import cn.leancloud.AVMixPushManager;
import cn.leancloud.AVOPPOPushAdapter;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.cache.PersistenceUtil;
import cn.leancloud.callback.AVCallback;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.push.PushService;
import cn.leancloud.session.AVConnectionManager;
import cn.leancloud.utils.StringUtil;

import com.pl.getaway.component.Activity.getaway.PushAutoRemoveActivity;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.Activity.user.deal.DealToRefundActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.ConnectivityReceiver;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.AccessibilityHelper;
import app.shared.AppStateChecker;
import app.shared.ConfirmDialog;
import app.shared.DelayedRunner;
import app.shared.DeviceIds2;
import io.reactivex.disposables.Disposable;
import app.shared.Logger;
import app.shared.OaidHelper;
import io.reactivex.Observer;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.io.File;
import java.util.Date;

public class PushTokenManager {
    /**
     * Set on the first connectHmsPush call on a Huawei device, even when the Honor branch returns
     * without connecting, so later calls in the same process do nothing.
     */
    public static boolean hmsPushConnected;
    /**
     * Loaded from the persisted preference when the class loads. A value of 0 means nothing was
     * recorded, which leaves the one-day window in updatePushToken already expired.
     */
    public static long lastPushTokenUploadTime = PreferenceHelper.getLong("both_tag_last_record_upload_push_token", 0L);
    /**
     * Filled by initPushChannels from "last_oaid" and replaced by a non-empty fresh value;
     * updatePushToken fetches again only while it is still empty.
     */
    public static String oaid;

    public static long getLastPushTokenUploadTime() {
        return lastPushTokenUploadTime;
    }

    /**
     * Writes only when the stored int differs and reports whether it wrote, so callers can OR the
     * results into one changed flag.
     */
    public static boolean putIntIfChanged(AVInstallation installation, String key, int value) {
        boolean changed = false;
        int oldValue = installation.getInt(key);
        if (oldValue != value) {
            changed = true;
            installation.put(key, value);
        }
        return changed;
    }

    /**
     * Compares by objectId only when the stored value is an AVUser and the new user is non-null.
     * In every other case it writes and returns true, so with no logged-in user (null) each call
     * counts as a change.
     */
    public static boolean putUserIfChanged(AVInstallation installation, String key, LeanCloudUser value) {
        Object oldValue = installation.get(key);
        if (oldValue instanceof AVUser && value != null) {
            // 使用 objectId 作为比较标准
            AVUser oldUser = (AVUser) oldValue;
            if (!TextUtils.equals(oldUser.getObjectId(), value.getObjectId())) {
                installation.put(key, value);
                return true;
            }
        } else {
            installation.put(key, value);
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so null over null is no change, while null
     * versus "" counts as a change.
     */
    public static boolean putStringIfChanged(AVInstallation installation, String key, String value) {
        boolean changed = false;
        String old = installation.getString(key);
        if (!TextUtils.equals(old, value)) {
            installation.put(key, value);
            changed = true;
        }
        return changed;
    }

    public static boolean putBooleanIfChanged(AVInstallation installation, String key, boolean value) {
        boolean changed = false;
        boolean old = installation.getBoolean(key);
        if (old != value) {
            installation.put(key, value);
            changed = true;
        }
        return changed;
    }

    /**
     * Runs only on Huawei devices and only once per process. Honor devices without Magic UI are
     * marked connected but skip connectHMS, the same condition initPushChannels uses.
     */
    public static void connectHmsPush(Activity activity) {
        if (!DeviceUtil.isHuawei || hmsPushConnected) return;
        hmsPushConnected = true;
        if (DeviceUtil.isHonor && !DeviceUtil.isMagicUi) {
            return;
        }
        AVMixPushManager.connectHMS(activity);
    }

    /**
     * Reads the persisted time, not the in-memory field. When it is positive and an installation
     * exists, it returns the earlier of it and the server update time, e.g. stored 1000 and
     * updatedAt 800 give 800. A stored 0 returns 0 without looking at the installation.
     */
    public static long getEffectiveLastUploadTime() {
        long lastUploadTime = PreferenceHelper.getLong("both_tag_last_record_upload_push_token", 0L);
        if (lastUploadTime > 0) {
            AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
            if (avInstallation != null) {
                Date date = avInstallation.getUpdatedAt();
                long updateTime = date.getTime();

                // 取最小值
                long effectivelastUploadTime = Math.min(lastUploadTime, updateTime);
                return effectivelastUploadTime;
            }
        }
        return lastUploadTime;
    }
    
    public static void reportPushClickDistance(){
        // 计算上次上传回调的距离
        long currentTime = TimeUtil.getSyncedTimeMillis();
        // Defaulting to the current time makes the distance 0 when nothing was ever stored.
        long lastUploadTime = PreferenceHelper.getLong("both_tag_last_record_upload_push_token", currentTime);
        long distance = currentTime - lastUploadTime;
        // Milliseconds are cut to whole minutes, e.g. 90,000,000 ms / 60,000 gives 1500 minutes,
        // before formatting.
        String dis = TimeUtil.formatDurationChinese((int) (distance / (1000 * 60)));
        // The distance is sent through reportError as a RuntimeException that carries both the raw
        // and the formatted values.
        GetAwayApplication.getInstance().reportError(new RuntimeException("handlePushClick with distance =" + distance + ", dis = " + dis));
    }

    public static void updatePushToken() {
        AVInstallation avInstallation = AVInstallation.getCurrentInstallation();

        boolean changed = false;
        // The non-short-circuit | runs every helper, so each field is written even after changed
        // is already true; || would stop writing the later fields.
        changed = changed | putStringIfChanged(avInstallation, "build_type", "fast");
        changed = changed | putStringIfChanged(avInstallation, "manufacturer", Build.MANUFACTURER);
        changed = changed | putStringIfChanged(avInstallation, "brand", Build.BRAND);
        changed = changed | putStringIfChanged(avInstallation, "fingerprint", Build.FINGERPRINT);
        changed = changed | putStringIfChanged(avInstallation, "modelString", Build.MODEL);
        // When identifiers are restricted, none of these fields is touched and the installation
        // keeps whatever values it already had.
        if (!AppStateChecker.isDeviceIdRestricted()) {
            changed = changed | putStringIfChanged(avInstallation, "imei", DeviceIds2.getImei());
            changed = changed | putStringIfChanged(avInstallation, "imei1", DeviceIds2.getImei1());
            changed = changed | putStringIfChanged(avInstallation, "imei2", DeviceIds2.getImei2());
            changed = changed | putStringIfChanged(avInstallation, "androidId", DeviceIds2.getAndroidId());
            changed = changed | putStringIfChanged(avInstallation, "meid", DeviceIds2.getMeid());
            changed = changed | putStringIfChanged(avInstallation, "meid1", DeviceIds2.getMeid1());
            changed = changed | putStringIfChanged(avInstallation, "meid2", DeviceIds2.getMeid2());
            changed = changed | putStringIfChanged(avInstallation, "ssn", DeviceIds2.getSsn());
            changed = changed | putStringIfChanged(avInstallation, "imsi", DeviceIds2.getImsi());
        }
        // Retries the oaid lookup only when it is still empty, and persists a non-empty result so
        // initPushChannels can start from it next time.
        if (TextUtils.isEmpty(oaid)) {
            String oaidNow = OaidHelper.getOaid();
            if (!TextUtils.isEmpty(oaidNow)) {
                oaid = oaidNow;
                PreferenceHelper.putString("last_oaid", oaid);
            }
        }
        changed = changed | putStringIfChanged(avInstallation, "oaid", oaid);
        LeanCloudUser avUser = LeanCloudUser.getCurrentLoginUser();
        changed = changed | putUserIfChanged(avInstallation, "user", avUser);
        changed = changed | putIntIfChanged(avInstallation, "version_code", 10020080);

        // With no logged-in user, userId is null; putStringIfChanged then clears it only if a
        // non-null value was stored.
        String user_id = null;
        if (avUser != null) {
            user_id = avUser.getObjectId();
        }
        changed = changed | putStringIfChanged(avInstallation, "userId", user_id);

        // Each preference defaults to true when never set, so a fresh install reports every flag
        // as enabled.
        changed = changed | putBooleanIfChanged(avInstallation, "monitor_tag_push_to_use_pomo", PreferenceHelper.getBoolean("monitor_tag_push_to_use_pomo", true));
        changed = changed | putBooleanIfChanged(avInstallation, "monitor_tag_push_to_use_punish_morning", PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_morning", true));
        changed = changed | putBooleanIfChanged(avInstallation, "monitor_tag_push_to_use_punish_noon", PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_noon", true));
        changed = changed | putBooleanIfChanged(avInstallation, "monitor_tag_push_to_use_sleep", PreferenceHelper.getBoolean("monitor_tag_push_to_use_sleep", true));
        changed = changed | putBooleanIfChanged(avInstallation, "use_dayly_report", PreferenceHelper.getBoolean("use_dayly_report", true));
        changed = changed | putBooleanIfChanged(avInstallation, "monitor_tag_push_to_use_weekly", PreferenceHelper.getBoolean("monitor_tag_push_to_use_weekly", true));
        changed = changed | putBooleanIfChanged(avInstallation, "auto_check_permission", PreferenceHelper.getBoolean("auto_check_permission", true));
        changed = changed | putStringIfChanged(avInstallation, "downloadChannel", AccessibilityHelper.getChannel(GetAwayApplication.getInstance()));

        // E.g. nothing changed and the last upload was 3 hours ago: return. At 25 hours, or with
        // the timestamp at 0, the save goes ahead.
        if (!changed && TimeUtil.getSyncedTimeMillis() - lastPushTokenUploadTime < 1000 * 60 * 60 * 24){
            // 没有变化且距上次上传不足一天时不再上传
            return;
        }

        // Stamped before the asynchronous save, so calls made while it is pending skip unless a
        // field changed.
        lastPushTokenUploadTime = TimeUtil.getSyncedTimeMillis();
        avInstallation.saveInBackground().subscribe(RxUtils.createFromSubscriber(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVObject o) {
                Logger.info("AVInstallation", "保存成功：" + AVInstallation.getCurrentInstallation().getInstallationId());
                // Only a successful save persists the timestamp, so after a restart the one-day
                // window is measured from the last confirmed upload.
                lastPushTokenUploadTime = TimeUtil.getSyncedTimeMillis();
                PreferenceHelper.putLong("both_tag_last_record_upload_push_token", lastPushTokenUploadTime);
            }

            @Override
            public void onError(Throwable e) {
                // On a 404 the SDK's cached installation file, named from the simplified app id
                // plus "installation", is deleted. The timestamp set before the save is left as
                // is.
                if (e instanceof AVException && ((AVException) e).getCode() == 404) {
                    String persistenceDir = AppConfiguration.getImportantFileDir();
                    if (StringUtil.isEmpty(persistenceDir)) {
                        return;
                    }
                    File file = new File(persistenceDir, AVOSCloud.getSimplifiedAppId() + "installation");
                    PersistenceUtil.sharedInstance().deleteFile(file);
                } else {
                    Logger.info("AVInstallation", "保存失败，错误信息：" + e.getMessage());
                    // Moves the timestamp one day and one minute into the past, so now minus it is
                    // 24 h 1 min. That is not under one day, so the next updatePushToken call
                    // saves even with no changes.
                    lastPushTokenUploadTime = TimeUtil.getSyncedTimeMillis() - 1000 * 60 * 60 * 24 - 1000 * 60 * 1;
                    // A duplicate-unique-field error returns after the rewind, so no reconnect
                    // retry is queued, but the next call still uploads.
                    if (e.getMessage() != null && e.getMessage().contains("A unique field was given a value that is already taken")) {
                        return;
                    }
                    // 网络或其他原因错误的情况下，需要重新上传
                    // 网络恢复连接时主动触发一次检查
                    ConnectivityReceiver.connectivityObservable()
                            .filter(connected -> {
                                if (connected) {
                                    return true;
                                }
                                return false;
                            })
                            .take(1L)
                            .subscribe(RxUtils.createOnNextError(aBoolean -> {
                                checkDealStatusReminder();
                            }, error -> {
                                // The report wraps the original save error e, not the connectivity
                                // stream's own error.
                                GetAwayApplication.getInstance().reportError(new RuntimeException("updatePushToken onError ConnectivityReceiver", e));
                            }));
                }

            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * Shared instance, so DelayedRunner.remove can cancel a run posted earlier.
     */
    public static Runnable defaultPushCallbackTask = new Runnable() {
        @Override
        public void run() {
            PushService.setDefaultPushCallback(GetAwayApplication.getInstance(), PushAutoRemoveActivity.class);
        }
    };

    public static void onScreenStateChanged(boolean isScreenOn) {
        if (Logger.isEnabled())
            Logger.log("PushCenter onScreenOnStateChange isScreenOn="+isScreenOn);

        // Removing before posting leaves at most one pending run, 5 s after the latest screen-on.
        if (isScreenOn) {
            DelayedRunner.remove(defaultPushCallbackTask);
            DelayedRunner.postDelayed(defaultPushCallbackTask, 5000);
        } else {
            // On screen-off the pending callback is cancelled, then PushService is stopped and the
            // connection manager cleaned up.
            DelayedRunner.remove(defaultPushCallbackTask);
            // 直接停止所有服务。
            Intent intent = new Intent(GetAwayApplication.getInstance(), PushService.class);
            GetAwayApplication.getInstance().stopService(intent);
            AVConnectionManager.getInstance().cleanup();
        }
    }

    public static void registerHmsPush() {
        AVMixPushManager.registerHMSPush(GetAwayApplication.getInstance(), "", HuaweiPushReceiver.class);
    }

    /**
     * Auto wake-up is switched off. The closing checkDealStatusReminder call is what schedules the
     * first updatePushToken.
     */
    public static void initDefaultPush() {
        PushService.setDefaultChannelId(GetAwayApplication.getInstance(), "getaway_other");
        PushService.setDefaultPushCallback(GetAwayApplication.getInstance(), PushAutoRemoveActivity.class);
        PushService.setAutoWakeUp(false);
        checkDealStatusReminder();
    }

    public static void registerMeizuPush() {
        AVMixPushManager.registerFlymePush(GetAwayApplication.getInstance(),
                GetAwayApplication.getInstance().getString(R.string.meizu_push_id),
                GetAwayApplication.getInstance().getString(R.string.meizu_push_key),
                "",
                GetAwayPushReceive.class);
    }

    public static void registerOppoPush() {
        AVMixPushManager.registerOppoPush(GetAwayApplication.getInstance(),
                GetAwayApplication.getInstance().getString(R.string.oppo_push_app_key),
                GetAwayApplication.getInstance().getString(R.string.oppo_push_app_secret),
                "",
                new AVOPPOPushAdapter());
    }

    /**
     * OPPO is registered on every device; the other vendors depend on device flags, VIVO support,
     * or for Meizu API level 17 or higher.
     */
    public static void initPushChannels() {
        if (DeviceUtil.isHuawei) {
            if (!DeviceUtil.isHonor || DeviceUtil.isMagicUi) {
                registerHmsPush();
            }
        }
        if (DeviceUtil.isXiaomi)
            registerXiaomiPush();

        if (AVMixPushManager.isSupportVIVOPush(GetAwayApplication.getInstance()))
            registerVivoPush();

        registerOppoPush();

        if (DeviceUtil.isMeizu && Build.VERSION.SDK_INT >= 17) {
            registerMeizuPush();
        }

        // oaid is loaded before initDefaultPush, so the upload it schedules sees the saved or
        // fresh value.
        oaid = PreferenceHelper.getString("last_oaid", "");
        String oaidNow = OaidHelper.getOaid();
        if (!TextUtils.isEmpty(oaidNow)) {
            oaid = oaidNow;
            PreferenceHelper.putString("last_oaid", oaid);
        }

        initDefaultPush();
    }

    public static void registerVivoPush() {
        AVMixPushManager.registerVIVOPush(GetAwayApplication.getInstance(), "");
        // The result of turning VIVO push on is only printed to standard output; nothing else
        // reacts to it.
        AVMixPushManager.turnOnVIVOPush(new AVCallback<Boolean>() {
            @Override
            public void internalDone0(Boolean aBoolean, AVException e) {
                if (null != e) {
                    System.out.println("failed to turn on vivo push. cause:");
                    e.printStackTrace();
                } else {
                    System.out.println("succeed to turn on vivo push.");
                }
            }
        });
    }

    public static void registerXiaomiPush() {
        AVMixPushManager.registerXiaomiPush(GetAwayApplication.getInstance(),
                GetAwayApplication.getInstance().getString(R.string.xiaomi_push_app_id),
                GetAwayApplication.getInstance().getString(R.string.xiaomi_push_app_key),
                "",
                GetAwayPushReceive.class);
    }

    /**
     * Before policy confirmation this returns at once, so neither the reminder nor the delayed
     * upload is scheduled.
     */
    public static void checkDealStatusReminder() {
        if (!GetAwayApplication.policyConfirmed) {
            return;
        }
        // The reminder needs the deal flag plus both the in-memory upload time and the server
        // update time to be older than 7 days (604,800,000 ms).
        if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) &&
                TimeUtil.getSyncedTimeMillis() - lastPushTokenUploadTime > 1000 * 60 * 60 * 24 * 7) {
            // 开启了契约，且上次上传超过7天
            AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
            if (avInstallation != null) {
                long updateTime = avInstallation.getUpdatedAt().getTime();

                if (TimeUtil.getSyncedTimeMillis() - updateTime > 1000 * 60 * 60 * 24 * 7) {
                    // The receiver handles one broadcast of either action and then unregisters.
                    // Only "fastgoto_set_check_deal" opens DealPaymentActivity; the dismiss action
                    // just removes the receiver.
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("fastgoto_set_check_deal");
                    intentFilter.addAction("fastfloat_show_advance_list_dismiss");
                    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if ("fastgoto_set_check_deal".equals(intent.getAction())) {
                                Context cx = GetAwayApplication.getInstance();
                                cx.startActivity(DealPaymentActivity.createIntent(cx, true, false));
                            }
                            LocalBroadcastManager.getInstance(GetAwayApplication.getInstance()).unregisterReceiver(this);
                        }
                    };
                    // Registered before the notification and dialog are shown; the dialog is
                    // handed the same action string.
                    LocalBroadcastManager.getInstance(GetAwayApplication.getInstance()).registerReceiver(broadcastReceiver, intentFilter);

                    DealToRefundActivity.showRefundNotification(GetAwayApplication.getInstance().getString(R.string.please_check_deal_status_msg), false);

                    ConfirmDialog.showDialog(GetAwayApplication.getInstance(),
                            GetAwayApplication.getInstance().getString(R.string.please_check_deal_status_title),
                            GetAwayApplication.getInstance().getString(R.string.please_check_deal_status_msg),
                            GetAwayApplication.getInstance().getString(R.string.go_to_check),
                            "", "", "fastgoto_set_check_deal", "", "", null);
                }
            }
        }
        // Reached on every call after policy confirmation, whether or not the reminder was shown.
        // Each call queues its own delayed upload.
        DelayedRunner.postDelayed(() -> updatePushToken(), 5000);
    }

    public static void resetLastUploadTimeAndCheck(){
        // Zero makes the one-day window expired, so the queued upload saves even without changes.
        // It also makes the in-memory 7-day test pass, leaving the reminder to the deal flag and
        // the server update time.
        lastPushTokenUploadTime = 0;
        checkDealStatusReminder();
    }
}
