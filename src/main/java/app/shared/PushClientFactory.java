/*
 * Builds a push client from a configuration. It parses the configuration and returns null when the
 * result, its class name or its factory name is missing or empty; otherwise it creates the client
 * by reflection from those two names.
 */
package app.shared;

import android.content.Context;
import android.text.TextUtils;

public class PushClientFactory {

    public static PushClient createPushClient(Context context, com.xiaomi.mipush.sdk.m config) {
        return loadPushClient(context, config);
    }

    public static PushClient loadPushClient(Context context, com.xiaomi.mipush.sdk.m config) {
        PushConfigParser.PushConfig pushConfig = PushConfigParser.parseConfig(config);
        if (pushConfig == null || TextUtils.isEmpty(pushConfig.className) || TextUtils.isEmpty(pushConfig.factoryName)) {
            return null;
        }
        return (PushClient) ReflectionUtils.newInstance(pushConfig.className, pushConfig.factoryName, context);
    }
}
