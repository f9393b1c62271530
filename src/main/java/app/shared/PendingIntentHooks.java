/*
 * Uses Lancet's @Proxy and @TargetClass to replace calls to PendingIntent.getBroadcast. The flags
 * are first adjusted by PendingIntentHook.fixPendingIntentFlags using the intent, and the
 * PendingIntent is then built by PendingIntentCreator.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHooks {

    @Proxy("getBroadcast")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        flags = PendingIntentHook.fixPendingIntentFlags(intent, flags);
        return PendingIntentCreator.getBroadcast(context, requestCode, intent, flags);
    }
}
