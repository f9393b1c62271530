// Stand-in for LeanCloud realtime's PushService (not served): the service keeps no connection,
// and the defaults are only kept.
package cn.leancloud.push;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    private static Class<? extends Activity> defaultCallback;
    private static String defaultChannelId;
    private static boolean autoWakeUp = true;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> callback) {
        defaultCallback = callback;
    }

    public static void setDefaultChannelId(Context context, String channelId) {
        defaultChannelId = channelId;
    }

    public static void setAutoWakeUp(boolean wakeUp) {
        autoWakeUp = wakeUp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
