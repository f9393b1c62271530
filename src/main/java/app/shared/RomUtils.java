/*
 * Identifies the device's ROM family and version by reading Android system properties through the
 * getprop command, and builds Intents that open a permission screen for this app. The first isRom
 * call fills the static romName and romVersion caches; later calls only compare against romName,
 * so every check shares one detection. Permission intents are checked against the package manager
 * and fall back to the standard application details screen when no activity can handle them.
 */
package app.shared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class RomUtils {

    /**
     * Filled together by the first detection in isRom, and never reset afterwards.
     */
    public static String romName, romVersion;

    public static boolean isRom(String name) {
        if (romName != null) {
            return romName.equals(name);
        }
        // Checks run in this order and the first non-empty property wins. Each test also stores
        // what it read in romVersion, so on Flyme the version is the whole Build.DISPLAY string.
        if (!TextUtils.isEmpty(romVersion = getProp("ro.mi.os.version.name"))) {
            romName = "HYPER_OS";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if ((romVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            // Any other ROM is named by the upper-cased manufacturer, so isRom can also match a
            // manufacturer name.
            romVersion = "unknown";
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(name);
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isHyperOs() {
        return isRom("HYPER_OS");
    }

    /**
     * Gionee and OnePlus are judged by Build.BRAND, ignoring case, and not by the cached
     * detection.
     */
    public static boolean isGionee() {
        return "GiONEE".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static boolean isOneplus() {
        return "oneplus".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOnePlus() {
        return isOneplus();
    }

    public static String getVersion() {
        return getRomVersion();
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    public static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    public static Intent permissionIntent(Context context, String title) {
        // HyperOS devices get the same security center intent as MIUI.
        if (isMiui() || isHyperOs()) {
            return miuiPermissionIntent(context);
        } else if (isGionee()) {
            return settingsPermissionIntent(context, title);
        }
        return appDetailsIntent(context);
    }

    public static Intent settingsPermissionIntent(Context context, String title) {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(
                        "com.android.settings",
                        "com.android.settings.permission.PermissionAppDetail"
                )
        );
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("title", title);
        if (canHandleIntent(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    public static Intent miuiPermissionIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // Two security center editor activities are tried in turn, and the first that resolves is
        // returned.
        if (canHandleIntent(context, intent)) {
            return intent;
        }
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        if (canHandleIntent(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category, the
        // same way startActivity resolves implicit intents.
        return queryActivities(context, intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static List<ResolveInfo> queryActivities(@NonNull Context context, @NonNull Intent intent, int flags) {
        return PackageManagerUtils.queryIntentActivities(context.getPackageManager(), intent, flags);
    }

    public static String getProp(String prop) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop in a child process and returns only the first line of its output. That
            // is null if nothing was printed, and an IOException while starting or reading also
            // gives null.
            process = Runtime.getRuntime().exec("getprop " + prop);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return bufferedReader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getRomName() {
        if (romName == null) {
            // The empty name never matches; the call only runs detection so the caches get filled.
            isRom("");
        }
        return romName;
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            isRom("");
        }
        return romVersion;
    }
}
