// Stand-in for LeanCloud mixpush's AVMixPushManager (the vendor push channels, not served): no
// vendor channel is registered here; VIVO push reports that it is unsupported.
package cn.leancloud;

import android.app.Activity;
import android.content.Context;

import cn.leancloud.callback.AVCallback;

public class AVMixPushManager {

    public static void connectHMS(Activity activity) {
    }

    public static void registerHMSPush(Context context, String profile, Class<? extends AVHMSMessageService> service) {
    }

    public static void registerFlymePush(Context context, String flymeId, String flymeKey, String profile, Class<?> receiver) {
    }

    public static void registerOppoPush(Context context, String appKey, String appSecret, String profile, AVOPPOPushAdapter adapter) {
    }

    public static void registerXiaomiPush(Context context, String miAppId, String miAppKey, String profile, Class<?> receiver) {
    }

    /**
     * Always false in this stub, whatever the device, whereas LeanCloud's asks the VIVO push
     * client whether the phone supports its push.
     */
    public static boolean isSupportVIVOPush(Context context) {
        return false;
    }

    public static void registerVIVOPush(Context context, String profile) {
    }

    public static void turnOnVIVOPush(AVCallback<Boolean> callback) {
        if (callback != null) {
            callback.internalDone(false, new AVException(AVException.UNSUPPORTED_SERVICE, "VIVO push is not available"));
        }
    }
}
