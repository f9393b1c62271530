// Stand-in for the ADSuyi ad SDK core's LifecycleManager: watches the lifecycle of the listed
// Activity classes (the platforms' ad pages) for one listener at a time.
package cn.zalretro.adsuyi.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ADSuyiSdk;

public class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private Application application;
    private Application.ActivityLifecycleCallbacks registered;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(List<String> activityNames, final Application.ActivityLifecycleCallbacks listener) {
        unRegister();
        Context context = ADSuyiSdk.getInstance().getContext();
        if (!(context instanceof Application) || listener == null) {
            return;
        }
        final List<String> names = new ArrayList<>(activityNames);
        registered = new Application.ActivityLifecycleCallbacks() {
            boolean watched(Activity activity) {
                return names.contains(activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (watched(activity)) listener.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (watched(activity)) listener.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (watched(activity)) listener.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (watched(activity)) listener.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (watched(activity)) listener.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (watched(activity)) listener.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (watched(activity)) listener.onActivityDestroyed(activity);
            }
        };
        application = (Application) context;
        application.registerActivityLifecycleCallbacks(registered);
    }

    public void unRegister() {
        if (application != null && registered != null) {
            application.unregisterActivityLifecycleCallbacks(registered);
        }
        application = null;
        registered = null;
    }
}
