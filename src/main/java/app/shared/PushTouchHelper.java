/*
 * Re-registers one push channel, taken from PushManagerRegistry, when the network changes.
 * Re-registration only happens while the volatile enabled flag is set, and it is throttled by
 * elapsed real time.
 */
package app.shared;

import android.content.Context;
import android.os.SystemClock;

public class PushTouchHelper {

    public static long lastRegisterTime;

    public static volatile boolean enabled;

    public static void registerFunTouchOs(Context context) {
        PushChannel channel = PushManagerRegistry.getInstance(context).getManager(com.xiaomi.mipush.sdk.m.ASSEMBLE_PUSH_FTOS);
        if (channel != null) {
            PushLog.info("ASSEMBLE_PUSH :  register fun touch os when network change!");
            channel.register();
        }
    }

    // registers again at most once every five minutes
    public static void onNetworkChanged(Context context) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isEnabled()) {
            long last = lastRegisterTime;
            // A last time of zero or less registers at once. The new time is recorded before
            // registering, so a register call that does nothing still starts the waiting window.
            if (last <= 0 || last + 300000 <= elapsedRealtime) {
                lastRegisterTime = elapsedRealtime;
                registerFunTouchOs(context);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
