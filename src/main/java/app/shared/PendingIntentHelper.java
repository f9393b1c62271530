/*
 * Routes the creation of activity PendingIntents through MonitorState after PendingIntentHook
 * adjusts the flags for the intent. getActivityProxy is annotated with PendingIntent.getActivity
 * as its target. getActivity is a plain static entry point that delegates to it with the same
 * arguments.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHelper {
    @TargetClass(value = "android.app.PendingIntent")
    @Proxy(value = "getActivity")
    public static PendingIntent getActivityProxy(Context context, int requestCode,
                                                  Intent intent, int flags){
        return MonitorState.createPendingIntent(context, requestCode,
                intent,
                PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return getActivityProxy(context, requestCode, intent, flags);
    }
}
