package app.shared;

import android.content.Context;

/**
 * The permission check written as PermissionUtils; it is PermissionHelper's.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }
}
