package app.shared;

import android.content.Context;

/**
 * The service lookups written as ReflectUtilC; they go to ReflectUtil.
 */
public class ReflectUtilC {

    public static Object getSystemServiceOfMonitor(Context service, String name) {
        return ReflectUtil.getSystemServiceOfMonitor(service, name);
    }

    public static Object getMonitorService(Context service, String name) {
        return ReflectUtil.getMonitorService(service, name);
    }
}
