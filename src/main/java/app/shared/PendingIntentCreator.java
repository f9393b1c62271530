package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Creates the broadcast PendingIntent with flags already fixed by the caller.
 */
public class PendingIntentCreator {

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
