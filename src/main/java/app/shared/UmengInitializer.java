package app.shared;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics for a phone, without a push secret. UMConfigure.preInit has already
 * registered the app key and the channel, so the channel is only logged here.
 */
public class UmengInitializer {

    public static void init(Context context, String channel) {
        Logger.d("UmengInitializer", "init channel=" + channel);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
