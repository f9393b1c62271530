package cn.zalretro.adsuyi.adapter.toutiao;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Captures the SDK's ad Activity when it comes to the front, so the loader can add its auto-close
 * countdown to it and finish it on release.
 */
class InterstitialLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final InterstitialAdLoader loader;

    public InterstitialLifecycleListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The countdown is added once per captured Activity, not on every resume.
        if (loader.activity != activity) {
            InterstitialAdLoader.setActivity(loader, activity);
            if (InterstitialAdLoader.isShowCloseView(loader)) {
                InterstitialAdLoader.triggerAutoClose(loader);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (loader.activity == activity) {
            InterstitialAdLoader.setActivity(loader, null);
        }
    }
}
