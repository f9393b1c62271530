package com.pl.getaway.component.Activity.antiuninstall;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks whether the anti-uninstall launcher is the default home app, and opens the system's way
 * to make it so.
 */
public class SetDefaultLauncherHelper {
    public static final String LAUNCHER_PACKAGE = "com.pl.antiuninstall.launcher";

    public final Context context;

    public SetDefaultLauncherHelper(Context context) {
        this.context = context;
    }

    public boolean isDefaultLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && LAUNCHER_PACKAGE.equals(info.activityInfo.packageName);
    }

    /**
     * Asks the system to choose the home app: the home role request from Android 10, else the
     * home settings page, else the home chooser.
     */
    public void setAsDefaultLauncher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)) {
                // The request can only be made for this app, so the home settings page is opened
                // for the launcher instead.
                if (start(new Intent(Settings.ACTION_HOME_SETTINGS))) {
                    return;
                }
            }
        } else if (start(new Intent(Settings.ACTION_HOME_SETTINGS))) {
            return;
        }
        Intent chooser = new Intent(Intent.ACTION_MAIN);
        chooser.addCategory(Intent.CATEGORY_HOME);
        chooser.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        if (!start(chooser)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            start(Intent.createChooser(home, null));
        }
    }

    private boolean start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
