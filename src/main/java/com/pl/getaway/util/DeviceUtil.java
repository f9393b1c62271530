/*
 * Provides device-level helpers for the rest of the app. A static initializer classifies the
 * device once, by brand, ROM and SDK level, into public flags, and the helpers then read those
 * flags; for example, isHonor gates getMagicSdkInt and hasHonorPostureSensor. Other helpers lock
 * the screen, play a ringtone with an optional auto-stop, choose which splash activity is the
 * enabled launcher entry, and check permissions, battery-optimization state and screen state.
 * Ringtone playback shares the static mediaPlayer and stopHandler, and each new play stops the
 * previous player first. Several system services are fetched through ContextHooker proxies, which
 * return null for the sensor service before policy confirmation.
 */
package com.pl.getaway.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivityNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistorNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistory;
import com.pl.getaway.component.AntiUninstallReceiver;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.util.permission.PermissionChecker;

import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.ReflectException;
import app.shared.ReflectUtil;
import app.shared.RomUtils;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * Synced-clock timestamp written by startLauncher and compared by isLauncherJustStarted.
     */
    public static long lastLauncherTime;
    /**
     * The player currently tracked for ringtone playback. It is set by rawPlayRingtone only after
     * prepare succeeds and is cleared by stopRingtone.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Runs on the main looper. Message 102 is the auto-stop timer that playRingtone schedules and
     * that each new playRingtone call cancels.
     */
    public static Handler stopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 102) {
                stopRingtone();
                return;
            }
            super.handleMessage(msg);
        }
    };
    public static boolean isXiaomi;
    public static boolean isMiui11Plus;
    public static boolean isMiui14Plus;
    public static boolean isHyperOs1Plus;
    public static boolean isHyperOs2Plus;
    /**
     * Final SDK flags fixed at class load. isAboveAndroid13 is strictly greater than API 33, while
     * isAndroid13Plus includes API 33.
     */
    public static final boolean isBelowAndroid8;
    public static final boolean isAndroid5Plus;
    public static final boolean isAndroid10Plus;
    public static final boolean isAndroid11Plus;
    public static final boolean isAndroid12Plus;
    public static final boolean isAndroid13Plus;
    public static final boolean isAboveAndroid13;
    public static final boolean isAndroid15Plus;
    public static boolean isMiui11;
    public static boolean isVivo;
    public static boolean isOppo;
    public static boolean isHuawei;
    public static boolean isSamsung;
    public static boolean isHonor;
    public static boolean isMagicUi;
    public static boolean isHarmonyOs;
    public static boolean isHonorMagicOs9Support;
    public static boolean isHarmony3Plus;
    public static boolean isHarmony4Plus;
    public static boolean isMeizu;
    public static boolean isOnePlus;
    /**
     * Lowercased and normalized by the static initializer, so the Honor, Huawei, Redmi, Realme and
     * iQOO variants compare equal to their family name.
     */
    public static String BRAND;
    /**
     * True on Xiaomi, on Vivo with API 26+, or on Harmony 3+. Read through isAssistSupport.
     */
    public static boolean assistSupport;
    /**
     * Null means not yet computed; isBigScreen fills it on first use and returns the cached value
     * after that.
     */
    public static Boolean bigScreenCache;
    /** Pre-O overlays use TYPE_SYSTEM_ERROR; TYPE_APPLICATION_OVERLAY exists only from API 26. */
    public static final boolean useSystemErrorWindow = Build.VERSION.SDK_INT < 26;
    /** Android 12+ notification layout (foreground service behaviour, no custom padding). */
    public static final boolean isNewNotificationStyle = Build.VERSION.SDK_INT >= 31;
    /** Plain title/text notification through Notification.safeCharSequence; off unless turned on. */
    public static boolean isSafeTextDevice;
    public static boolean isSafeTextEnabled;
    /** Pre-P cutout corrections in the punish view size; each uses PunishActivity's own check. */
    public static boolean checkCenterHole = true;
    public static boolean checkSideHole = true;
    public static boolean checkNotch = true;
    public static boolean checkChin = true;
    public static boolean checkExternalCutout = true;

    static {
        boolean assist = false;
        isXiaomi = false;
        isMiui11Plus = false;
        isMiui14Plus = false;
        isHyperOs1Plus = false;
        isHyperOs2Plus = false;
        int sdkInt = Build.VERSION.SDK_INT;
        isBelowAndroid8 = sdkInt < 26;
        isAndroid5Plus = sdkInt >= 21;
        isAndroid10Plus = sdkInt >= 29;
        isAndroid11Plus = sdkInt >= 30;
        isAndroid12Plus = sdkInt >= 31;
        isAndroid13Plus = sdkInt >= 33;
        isAboveAndroid13 = sdkInt > 33;
        isAndroid15Plus = sdkInt >= 35;
        isMiui11 = false;
        isVivo = false;
        isOppo = false;
        isHuawei = false;
        isSamsung = false;
        isHonor = false;
        isMagicUi = false;
        isHarmonyOs = false;
        isHonorMagicOs9Support = false;
        isHarmony3Plus = false;
        isHarmony4Plus = false;
        isMeizu = false;
        isOnePlus = false;
        // A null Build.BRAND becomes an empty string, so the lowercase call and the comparisons
        // below never see null.
        if ((BRAND = Build.BRAND) == null) {
            BRAND = "";
        }
        BRAND = BRAND.toLowerCase();
        // "honor", "hw" and "nova" all fold into "huawei". Example: BRAND "Honor" becomes "honor",
        // which sets the Honor flags and then becomes "huawei", so isHuawei is also true.
        if (TextUtils.equals(BRAND, "honor") || TextUtils.equals(BRAND, "hw")
                || TextUtils.equals(BRAND, "nova")) {
            // isHonor must be assigned before isMagicUi and getMagicSdkInt, because both read it;
            // getMagicSdkInt returns -1 whenever isHonor is false.
            if (TextUtils.equals(BRAND, "honor")) {
                isHonor = isHonorManufacturer();
                isMagicUi = isHonor && isMagicOsVersion();
                isHonorMagicOs9Support = getMagicSdkInt() >= 38;
            }
            BRAND = "huawei";
        } else if (TextUtils.equals(BRAND, "hongmi") || TextUtils.equals(BRAND, "redmi")) {
            BRAND = "xiaomi";
        } else if (TextUtils.equals(BRAND, "oppo") || TextUtils.equals(BRAND, "realme")) {
            BRAND = "oppo";
        } else if (TextUtils.equals(BRAND, "meizu")) {
            BRAND = "meizu";
        } else if (TextUtils.equals(BRAND, "oneplus")) {
            BRAND = "oneplus";
        } else if (TextUtils.equals(BRAND, "iqoo")) {
            BRAND = "vivo";
        }
        // Each family flag is also set by RomUtils ROM detection, so a device whose brand string
        // differs but runs the matching ROM still counts. isSamsung relies on the brand alone.
        isXiaomi = TextUtils.equals(BRAND, "xiaomi") || RomUtils.isMiui() || RomUtils.isHyperOs();
        isVivo = TextUtils.equals(BRAND, "vivo") || RomUtils.isVivo();
        isHuawei = TextUtils.equals(BRAND, "huawei") || RomUtils.isEmui();
        isOppo = TextUtils.equals(BRAND, "oppo") || RomUtils.isOppo();
        isMeizu = TextUtils.equals(BRAND, "meizu") || RomUtils.isFlyme();
        isOnePlus = TextUtils.equals(BRAND, "oneplus") || RomUtils.isOnePlus();
        isSamsung = TextUtils.equals(BRAND, "samsung");
        if (isXiaomi) {
            int version;
            if (RomUtils.isHyperOs()) {
                // HyperOS 版本乘以 816，与 MIUI 版本号区分开
                try {
                    // The int cast applies before the multiply. Example: a version "OS2.0" becomes
                    // "2.0", then 2.0, then 2, then 1632. Any HyperOS value is a multiple of 816
                    // and so sits far above the MIUI range.
                    version = (int) Double.parseDouble(RomUtils.getVersion().replaceAll("OS", "")) * 816;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    version = 0;
                }
            } else {
                try {
                    // Example: "V14" becomes "14", giving 14. A parse failure leaves 0, and every
                    // Xiaomi version flag below stays false.
                    version = Integer.parseInt(RomUtils.getVersion().replaceAll("V", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    version = 0;
                }
            }
            // A HyperOS value of 816 or more also makes isMiui11Plus and isMiui14Plus true but
            // never isMiui11. isHyperOs2Plus needs 817 or more, so HyperOS 1 (816) fails it and
            // HyperOS 2 (1632) passes.
            isMiui11 = version == 11;
            isMiui11Plus = version >= 11;
            isMiui14Plus = version >= 14;
            isHyperOs1Plus = version >= 816;
            isHyperOs2Plus = version >= 817;
        } else if (isHuawei) {
            // The assignment inside the condition stores the Harmony check in isHarmonyOs.
            if (isHarmonyOs = checkHarmonyOs()) {
                String harmonyVersion = getHarmonyVersion();
                if (!TextUtils.isEmpty(harmonyVersion)) {
                    // Only the major part counts. Example: "4.0.0" gives 4, so both flags are
                    // true; "3.1" gives only isHarmony3Plus; a non-numeric head leaves major at 0,
                    // so both are false.
                    String[] parts = harmonyVersion.split("\\.");
                    if (parts.length > 0) {
                        int major = 0;
                        try {
                            major = Integer.parseInt(parts[0]);
                        } catch (NumberFormatException ignored) {
                        }
                        isHarmony3Plus = major >= 3;
                        isHarmony4Plus = major >= 4;
                    }
                }
            } else {
                isHarmony3Plus = false;
            }
        } else {
            isHarmonyOs = false;
            isHarmony3Plus = false;
            isMiui11Plus = false;
            isMiui14Plus = false;
            isMiui11 = false;
        }
        Logger.debug("DeviceUtil", "Build.VERSION.SDK_INT =" + sdkInt);
        // The && binds tighter than ||, so this reads isXiaomi || (isVivo && sdkInt >= 26) ||
        // isHarmony3Plus, and assist (false) is used otherwise.
        assistSupport = isXiaomi || isVivo && sdkInt >= 26 || isHarmony3Plus ? true : assist;
        bigScreenCache = null;
    }

    /**
     * lockNow works only when the app is an active device admin. Any throwable, such as the
     * SecurityException for a missing admin grant, is printed and swallowed, which leaves the
     * screen on.
     */
    public static void closeScreen(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        if (policyManager != null) {
            try {
                if (Logger.isEnabled())
                    Logger.debug("DeviceUtil", "closeScreen");
                policyManager.lockNow();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Devices on which the punish windows fill the display (MATCH_PARENT) instead of a measured size. */
    public static boolean isSpecialFullScreen(Context context) {
        return false;
    }

    /**
     * True only when the device controls the installed-apps permission and that permission is not
     * yet granted.
     */
    public static boolean needInstalledAppsPermission() {
        return hasInstalledAppsPermissionControl() && !PermissionChecker.isGranted("com.android.permission.GET_INSTALLED_APPS");
    }

    public static boolean cannotScheduleExactAlarms() {
        // Exact-alarm permission exists from Android 12. Below that this returns false, meaning
        // exact alarms are available.
        if (isAndroid12Plus) {
            AlarmManager alarmManager = (AlarmManager) ContextHooker.wrapperGetSystemServiceFromApplication(GetAwayApplication.getInstance(), Context.ALARM_SERVICE);
            return !alarmManager.canScheduleExactAlarms();
        }
        return false;
    }

    public static boolean needOverlayPermission(Context context) {
        // 检查悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return true;
        }
        // 检查低版本的悬浮窗操作权限
        return !canDrawOverlaysCompat(context);
    }

    /**
     * Vivo on Android 11 to 13 is judged by how many apps are visible. With fewer than 20, the
     * list is treated as restricted.
     */
    public static boolean hasInstalledAppsPermissionControl() {
        if (DeviceUtil.isVivo && DeviceUtil.isAndroid11Plus && !DeviceUtil.isAboveAndroid13) {
            // 大于20个 good了
            return CollectionUtil.size(AppListHelper.getInstalledAppMap()) < 20;
        }
        // The OEM secure setting defaults to 0 when it is absent. A value of 1, or the system
        // defining the GET_INSTALLED_APPS permission, means the control exists.
        int oppo = 0;
        try {
            oppo = Settings.Secure.getInt(GetAwayApplication.getInstance()
                    .getContentResolver(), "oem_installed_apps_runtime_permission_enable");
        } catch (android.provider.Settings.SettingNotFoundException ignored) {
        }
        boolean existNewPerm = false;
        try {
            PermissionInfo permissionInfo = GetAwayApplication.getInstance()
                    .getPackageManager().getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            existNewPerm = permissionInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return existNewPerm || oppo == 1;
    }

    /**
     * The home intent is fired twice, once through a PendingIntent and once through startActivity,
     * each in its own try. A failure on the first path still leaves the direct start.
     */
    public static void startLauncher(Context context) {
        // Stamped before launching, so isLauncherJustStarted is already true while the launch is
        // in flight.
        lastLauncherTime = TimeUtil.getSyncedTimeMillis();
        if (Logger.isEnabled())
            Logger.debug("DeviceUtil", "startLauncher");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //0x04000000
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            ContextHooker.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a one-second window. Example: a launch stamped at t reads true at t+999 ms and false at
     * t+1000 ms.
     */
    public static boolean isLauncherJustStarted() {
        long syncedTimeMillis = TimeUtil.getSyncedTimeMillis();
        return syncedTimeMillis - lastLauncherTime < 1000;
    }

    public static void playRingtone(Uri uri, int audioStreamType, boolean autoStop, boolean loop, @Nullable Callback callback) {
        if (uri == null)
            return;
        // Stops and releases any current player and cancels a pending auto-stop before starting
        // anew, so an earlier 10-second timer cannot cut off this sound.
        stopRingtone();
        DeviceUtil.stopHandler.removeMessages(102);
        if (autoStop) {
            // 10秒后自动停止播放
            DeviceUtil.stopHandler.sendEmptyMessageDelayed(102, 10000);
        }
        playRingtoneSafely(uri, audioStreamType, loop, callback);
    }

    /**
     * Any failure in setup or prepare is printed, and stopRingtone restores normal audio mode. A
     * null callback is replaced by noop so that rawPlayRingtone's completion handler can always
     * call it.
     */
    public static void playRingtoneSafely(Uri uri, int audioStreamType, boolean loop, @Nullable Callback callback) {
        try {
            rawPlayRingtone(uri, audioStreamType, loop, callback == null ? DeviceUtil::noop : callback);
        } catch (Throwable e) {
            e.printStackTrace();
            stopRingtone();
        }
    }

    public static void noop() {
    }

    /**
     * The call is synchronous: setDataSource and prepare can throw IOException. Playback starts
     * from the prepared listener, which also installs the completion listener that runs the
     * callback.
     */
    public static void rawPlayRingtone(Uri rAsset, int type, boolean loop, @NonNull Callback callback) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(GetAwayApplication.getInstance(), rAsset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(type)
                    .build();
            mediaPlayer.setAudioAttributes(audioAttributes);
        } else {
            mediaPlayer.setAudioStreamType(type);
        }
        // The voice-call stream is routed to the earpiece in communication mode. stopRingtone
        // always sets MODE_NORMAL again afterward.
        if (type == AudioManager.STREAM_VOICE_CALL) {
            AudioManager audioManager = (AudioManager) ContextHooker.wrapperGetSystemServiceFromApplication(GetAwayApplication.getInstance(), Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.debug("DeviceUtil", "rawPlayRington onPrepared");
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.debug("DeviceUtil", "rawPlayRington onCompletion");
                        callback.call();
                    }
                });
                mp.start();
            }
        });
        mediaPlayer.prepare();
        Logger.debug("DeviceUtil", "rawPlayRington prepare");
        // The static reference is published only after prepare returns, so a failed prepare leaves
        // the previous null in place for stopRingtone.
        DeviceUtil.mediaPlayer = mediaPlayer;
        // With looping on, MediaPlayer does not report completion, so the callback fires only for
        // non-looping playback.
        mediaPlayer.setLooping(loop);
    }

    /**
     * 停止播放铃声并恢复普通音频模式
     */
    public static void stopRingtone() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Audio mode is reset even when no player was tracked, which also undoes the communication
        // mode set for STREAM_VOICE_CALL.
        AudioManager audioManager = (AudioManager) ContextHooker.wrapperGetSystemServiceFromApplication(GetAwayApplication.getInstance(), Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Exactly one of the two launcher aliases ends up enabled, or neither when hide_launcher is
     * set. The selection rules match getSplashActivityClass. DONT_KILL_APP keeps the process alive
     * while components change.
     */
    public static void updateLauncherComponents(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName noHistoryName = new ComponentName(context, SplashActivityWithNoHistory.class);
            ComponentName splashName = new ComponentName(context, SplashActivity.class);
            if (PreferenceHelper.getBoolean("hide_launcher", false)) {
                packageManager.setComponentEnabledSetting(splashName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                packageManager.setComponentEnabledSetting(noHistoryName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } else if (PreferenceHelper.getBoolean("both_tag_hide_activity_task", defaultHideActivityTask())
                    && PreferenceHelper.getInt("both_tag_hide_activity_task_delay", 0) == 0) {
                // The no-history alias is used only when both_tag_hide_activity_task is on and its
                // delay is 0. Any nonzero delay falls through to the normal splash.
                packageManager.setComponentEnabledSetting(noHistoryName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                packageManager.setComponentEnabledSetting(splashName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } else {
                packageManager.setComponentEnabledSetting(splashName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                packageManager.setComponentEnabledSetting(noHistoryName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads a system property through the hidden SystemProperties.get via reflection. Any failure
     * yields an empty string.
     */
    public static String getSystemProperty(String paramString) {
        String result = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            result = (String) getMethod.invoke(systemPropertiesClass, paramString);
        } catch (Throwable localThrowable) {
        }
        return result;
    }

    public static ComponentName getAdminComponent(Context paramContext) {
        return new ComponentName(paramContext, AntiUninstallReceiver.class);
    }

    public static String getHarmonyVersion() {
        return getSystemPropertyOrDefault("hw_sc.build.platform.version", "");
    }

    /**
     * On API 31+ this reads MAGIC_SDK_INT by reflection and gives -1 if the read fails. API 30
     * maps to 31, API 29 maps to 26, and anything older maps to -1. The static initializer
     * compares the result against 38 to set isHonorMagicOs9Support.
     */
    public static int getMagicSdkInt() {
        if (!isHonor) return -1;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 31) {
            try {
                return (Integer) ReflectUtil.on("com.hihonor.android.os.Build$VERSION").field("MAGIC_SDK_INT").get();
            } catch (ReflectException e) {
                return -1;
            }
        }
        if (sdkInt == 30) return 31;
        if (sdkInt == 29) return 26;
        return -1;
    }

    /**
     * Strips the "+86" prefix. A null TelephonyManager, a null number or a missing permission
     * throws inside the try, and the method returns an empty string.
     */
    public static String getPhoneNumber(AppCompatActivity activity) {
        TelephonyManager tManager = (TelephonyManager) ContextHooker.activityGetSystemServiceFromAppCompat(activity, Context.TELEPHONY_SERVICE);
        try {
            return tManager.getLine1Number().replace("+86", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike getSystemProperty, both an empty value and a failure yield defaultValue.
     */
    public static String getSystemPropertyOrDefault(String property, String defaultValue) {
        String value;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            value = (String) getMethod.invoke(systemPropertiesClass, property);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns one of four classes, chosen by hide_launcher and by the no-history rule that
     * updateLauncherComponents also uses. For example, hide_launcher on with the no-history rule
     * off gives SplashActivityNotLauncher.
     */
    public static Class<? extends SplashActivity> getSplashActivityClass() {
        if (PreferenceHelper.getBoolean("hide_launcher", false)) {
            return PreferenceHelper.getBoolean("both_tag_hide_activity_task", DeviceUtil.defaultHideActivityTask()) && PreferenceHelper.getInt("both_tag_hide_activity_task_delay", 0) == 0 ? SplashActivityWithNoHistorNotLauncher.class : SplashActivityNotLauncher.class;
        } else {
            return PreferenceHelper.getBoolean("both_tag_hide_activity_task", DeviceUtil.defaultHideActivityTask()) && PreferenceHelper.getInt("both_tag_hide_activity_task_delay", 0) == 0 ? SplashActivityWithNoHistory.class : SplashActivity.class;
        }
    }

    /**
     * A NameNotFoundException means not installed, and the method returns false.
     */
    public static boolean isAppInstalled(String s) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = GetAwayApplication.getInstance().getPackageManager().getPackageInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Opens the system exemption dialog only on API 23+ when the app is not yet exempt. In every
     * other case, including a failed start, it shows a toast saying the setting is already
     * applied.
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && !((PowerManager) ContextHooker.wrapperGetSystemServiceFromActivity(activity, Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        ToastUtil2.show("已设置【不优化电池电量】");
    }

    /**
     * Before API 23 there is no battery optimization, so the result is true.
     */
    public static boolean isIgnoringBatteryOptimizations(Context activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return true;
    }

    public static boolean isAdminActive(Context context) {
        ComponentName componentName = DeviceUtil.getAdminComponent(context);
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policyManager == null ? false : policyManager.isAdminActive(componentName);
    }

    /**
     * Either a stable accessibility service or an active device-admin component is enough to lock
     * the screen.
     */
    public static boolean canLockScreen(Context context) {
        return (MonitorTaskService.getInstance() != null && MonitorTaskService.isAccessibilityStable(context))
                || ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(DeviceUtil.getAdminComponent(context));
    }

    /**
     * Only KitKat through Lollipop MR1 needs the app-op check. M+ is covered by
     * Settings.canDrawOverlays in needOverlayPermission, and older releases report true.
     */
    public static boolean canDrawOverlaysCompat(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 24 即 AppOpsManager 的 OP_SYSTEM_ALERT_WINDOW
            return checkOp(context, 24);
        }
        return true;
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection. Only MODE_ALLOWED counts, and
     * any exception leaves the result false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context mContext, int op) {
        boolean isOpAllowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> managerClass = AppOpsManager.class;
                Method method = managerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                try {
                    // The caller's UID comes from Binder.getCallingUid. Outside an incoming binder
                    // call, this is the app's own UID.
                    int result = (int) method.invoke(manager, op, Binder.getCallingUid(), mContext.getPackageName());

                    if (result == AppOpsManager.MODE_ALLOWED) {
                        isOpAllowed = true;
                    } else {
                        isOpAllowed = false;
                    }
                } catch (Exception e) {
                }

            } catch (Exception ex) {
            }
        }
        return isOpAllowed;
    }

    /**
     * Prefers the accessibility service's lock. The posted closeScreenIfOn then falls back to the
     * device-admin lock if the screen is still interactive.
     */
    public static void lockScreen(Context activity) {
        if (MonitorTaskService.getInstance() != null && MonitorTaskService.isAccessibilityStable(activity)) {
            MonitorTaskService.getInstance().lockScreen();
            DelayedRunner.post(() -> closeScreenIfOn(activity));
        } else {
            DeviceUtil.closeScreen(activity);
        }
    }

    public static boolean isBigScreen(Context context) {
        if (bigScreenCache == null) {
            // A large or bigger screen layout, a "tablet" build characteristic, or an Honor
            // posture sensor marks the device as big. The context is used only on the first call.
            boolean atLeastLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            bigScreenCache = atLeastLarge || isTablet() || hasHonorPostureSensor();
        }

        return bigScreenCache;
    }

    /**
     * @return 是否处于平板状态
     */
    public static boolean isTablet() {
        boolean flag = false;
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method mGetMethod = mClassType.getMethod("get", String.class);
            // Matches "tablet" anywhere in ro.build.characteristics. A reflection failure or a
            // null value leaves false.
            flag = ((String) mGetMethod.invoke(null, "ro.build.characteristics")).contains("tablet");
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 屏幕仍亮着时再调用锁屏
     *
     * @param context 本地调用锁屏
     */
    public static void closeScreenIfOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean powerScreenOn;
        // isInteractive exists from API 20; older releases use isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            powerScreenOn = powerManager.isInteractive();
        } else {
            powerScreenOn = powerManager.isScreenOn();
        }
        if (powerScreenOn) {
            Logger.debug("closeScreen", "powerScreenOn = true on post");
            closeScreen(context);
        }
    }

    /**
     * The value is fixed at class load by the static initializer.
     */
    public static boolean isAssistSupport() {
        return assistSupport;
    }

    /**
     * Reflects into com.huawei.system.BuildEx.getOsBrand and compares it to "Harmony", ignoring
     * case. Any failure, including a missing class, gives false.
     */
    public static boolean checkHarmonyOs() {
        boolean result = false;
        Class<?> _cls = null;
        try {
            _cls = Class.forName("com.huawei.system.BuildEx");
            Object invoke = _cls.getMethod("getOsBrand", new Class[0])
                    .invoke(_cls, new Object[0]);
            result = "Harmony".equalsIgnoreCase(invoke.toString());
        } catch (Throwable ignore) {
        }
        return result;
    }

    public static boolean isHonorManufacturer() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * Requires isHonor, so it is always false before the static initializer has set that flag.
     */
    public static boolean hasHonorPostureSensor() {
        return isHonor && GetAwayApplication.getInstance().getPackageManager() != null
                && GetAwayApplication.getInstance().getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
    }

    /**
     * Honor MagicUI/MagicOS builds are recognized by the text in the ro.build.version.emui
     * property.
     */
    public static boolean isMagicOsVersion() {
        String harmonyOsBuild = getSystemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(harmonyOsBuild) && (harmonyOsBuild.contains("MagicUI") || harmonyOsBuild.contains("MagicOS"));
    }

    /**
     * True only when the screen is interactive and the keyguard is not locked. If the screen is
     * off, the keyguard is not queried.
     */
    public static boolean isScreenOnAndUnlocked(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean powerScreenOn;
        if (Build.VERSION.SDK_INT >= 20) {
            powerScreenOn = powerManager.isInteractive();
        } else {
            powerScreenOn = powerManager.isScreenOn();
        }
        boolean locked = false;
        if (powerScreenOn) {
            KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            locked = Build.VERSION.SDK_INT > 16 ? manager.isKeyguardLocked() : manager.inKeyguardRestrictedInputMode();
            // The variable is inverted here, so from this point it holds "unlocked".
            locked = !locked;
        }
        return powerScreenOn && locked;
    }

    /**
     * These bridges re-enter ContextHooker's direct proxies. The wrapper proxies in ContextHooker
     * depend on them to reach the receiver's real getSystemService after the sensor check.
     */
    public static Object callApplicationSystemService(GetAwayApplication activity, String name) {
        return ContextHooker.getSystemServiceFromApplication(activity, name);
    }

    public static Object callActivitySystemService(Activity activity, String name) {
        return ContextHooker.getSystemServiceFromActivity(activity, name);
    }

    public static Object callAppCompatSystemService(AppCompatActivity activity, String name) {
        return ContextHooker.getSystemServiceFromAppCompat(activity, name);
    }

    public static Object callAppCompatWrapperSystemService(AppCompatActivity activity, String name) {
        return ContextHooker.wrapperGetSystemServiceFromAppCompat(activity, name);
    }

    /**
     * Called by ContextHooker.getActivity with flags already adjusted. It makes the plain
     * PendingIntent.getActivity call.
     */
    public static PendingIntent createActivityPendingIntent(Context applicationContext, int i, Intent intent, int pendingIntentFlagImmutable) {
        return PendingIntent.getActivity(applicationContext, i, intent, pendingIntentFlagImmutable);
    }

    /**
     * Serves as the fallback for both_tag_hide_activity_task in updateLauncherComponents and
     * getSplashActivityClass, so both agree when the preference is unset.
     */
    public static boolean defaultHideActivityTask() {
        return false;
    }
}
