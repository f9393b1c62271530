/*
 * Checks one runtime permission through ContextCompat and returns true only when the result is
 * PERMISSION_GRANTED, false otherwise.
 */
package app.shared;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether a runtime permission is granted.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
