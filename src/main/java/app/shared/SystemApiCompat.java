/*
 * Passes service lookups and activity PendingIntent creation straight to the platform; the two
 * lookup methods are identical.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Plain calls to system APIs: service lookups and activity PendingIntents.
 */
public class SystemApiCompat {

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static Object lookupSystemService(Context context, String name) {
        return context.getSystemService(name);
    }

    /**
     * The flags reach PendingIntent unchanged, so callers must add any mutability flag the
     * platform requires.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
