package app.shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 安装渠道、设备品牌，以及无障碍服务与系统限制的判断。
 */
public class AccessibilityHelper {

    public static final String DEFAULT_CHANNEL = "official";

    /**
     * App stores that do not allow links to download other apps.
     */
    private static final String[] STORE_CHANNELS = {"huawei", "honor", "xiaomi", "oppo", "vivo", "meizu", "samsung"};

    /**
     * The channel the app was published through, from the UMENG_CHANNEL meta-data.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // Falls through to the default.
        }
        return DEFAULT_CHANNEL;
    }

    public static String getChannelName(Context context) {
        return getChannel(context);
    }

    public static String getFallbackChannel(Context context) {
        return getChannel(context);
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
    }

    /**
     * Whether this app's accessibility service is switched on.
     */
    public static boolean isEnabled() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    /**
     * Points are earned and spent only once the clock has been checked against the server.
     */
    public static boolean isAvailable(Context context) {
        return TimeUtil.isSynced();
    }

    /**
     * Published through a store that forbids download links.
     */
    public static boolean isDownloadRestricted(Context context) {
        String channel = getChannel(context).toLowerCase(Locale.US);
        for (String store : STORE_CHANNELS) {
            if (channel.contains(store)) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Android 13 the system blocks accessibility for apps installed outside a store until the
     * user allows restricted settings.
     */
    public static boolean isAccessRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        try {
            String installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            return TextUtils.isEmpty(installer);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
