package app.shared;

import android.content.Intent;

/**
 * The PendingIntent flag fix written as PendingIntentFlags; it is PendingIntentHook's.
 */
public class PendingIntentFlags {

    public static int fixPendingIntentFlags(Intent intent, int flags) {
        return PendingIntentHook.fixPendingIntentFlags(intent, flags);
    }

    public static int adjust(Intent intent, int flags) {
        return PendingIntentHook.fixPendingIntentFlags(intent, flags);
    }
}
