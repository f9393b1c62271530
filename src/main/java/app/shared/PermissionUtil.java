/*
 * Static permission check that takes a context and a permission name.
 */
package app.shared;

import android.content.Context;

public class PermissionUtil {
    public static boolean checkPermission(Context context, String permission) {
        return false;
    }
}
