/*
 * Contract for an activity-bound ad: subclasses implement loading and a readiness check, and
 * callers get load and optional close events through the listener.
 */
package com.pl.getaway.ads;

import android.app.Activity;

public abstract class ActivityAd {

    public ActivityAd(Activity activity, AdListener listener) {
    }

    public abstract void load();

    public abstract boolean isLoaded();

    public interface AdListener {
        void onAdLoaded(AdInfo adInfo);

        default void onAdClose() {
        }
    }

    public interface AdInfo {
        String getType();
    }

}
