package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The PendingIntent of a progress notification. Its intent is a broadcast no one receives, so
 * tapping the notification does nothing; the flags get their mutability fixed first.
 */
public class PendingIntentFactory {

    public static PendingIntent create(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
