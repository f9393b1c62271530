package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 取系统服务与广告 PendingIntent 的小工具。
 */
public class ContextUtils {

    public static Object getService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static Object lookupSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    /**
     * From Android 12 a PendingIntent must say whether it is mutable; one that says neither is made
     * immutable, since nothing fills in these broadcasts.
     */
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
