package app.shared;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * 使用模式（新手模式、新版界面）与设备情况（root、低内存、悬浮窗权限等）的判断。
 */
public class DeviceCheck {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"
    };

    private static final String[] CHECKED_BRANDS = {
            "xiaomi", "redmi", "huawei", "honor", "oppo", "oneplus", "realme", "vivo", "iqoo", "meizu", "samsung"
    };

    /**
     * 新手模式：在首页的新手模式设置中选了功能后打开，退出新手模式时关掉。
     */
    public static boolean isSimpleMode() {
        return PrefUtil.getBoolean("use_simple_mode", false);
    }

    public static boolean isNoviceMode() {
        return isSimpleMode();
    }

    public static boolean isNewbieMode() {
        return isSimpleMode();
    }

    public static boolean isNewUserMode() {
        return isSimpleMode();
    }

    public static boolean isBeginnerMode() {
        return isSimpleMode();
    }

    /**
     * In novice mode the screens use their simple variants.
     */
    public static boolean isCompactScreen() {
        return isSimpleMode();
    }

    /**
     * The simple-mode introductions open by themselves only in novice mode.
     */
    public static boolean isSupported() {
        return isSimpleMode();
    }

    /**
     * Novice mode cannot customise the punish strength.
     */
    public static boolean isCustomLevelDisabled() {
        return isSimpleMode();
    }

    /**
     * 新版界面，由功能配置里的"新UI样式"开关决定。
     */
    public static boolean isNewLayout() {
        return PrefUtil.getBoolean("new_style_switch", false);
    }

    public static boolean isMainUi() {
        return isNewLayout();
    }

    public static boolean isCompatible() {
        return isNewLayout();
    }

    /**
     * A low-memory device, on which the heavier extras stay off.
     */
    public static boolean isRestricted() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isRestrictedDevice() {
        return isRestricted();
    }

    public static boolean isLimitedDevice() {
        return isRestricted();
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A system image signed with test keys, as custom and emulator builds are.
     */
    public static boolean isRiskDevice() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * A brand whose permission pages the app does not know, so permissions are checked by hand.
     */
    public static boolean isSpecialDevice() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String checked : CHECKED_BRANDS) {
            if (brand.contains(checked) || manufacturer.contains(checked)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean isValid() {
        Context context = ContextHolder.getContext();
        return context != null && Settings.canDrawOverlays(context);
    }
}
