/*
 * Static front for analytics calls. Custom events go through Analytics.onEvent with no value, one
 * string or a map, while page timing and user sign-in and sign-out go straight to MobclickAgent.
 */
package app.shared;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 在主进程里把统计事件交给友盟；其他进程通过 UrlCountContentProvider 转到这里。
 */
public class EventTracker {

    public static void onEvent(String eventId) {
        Analytics.onEvent(eventId);
    }

    public static void onEventValue(String eventId, String value) {
        Analytics.onEvent(eventId, value);
    }

    public static void onEventMap(String eventId, Map<String, String> values) {
        Analytics.onEvent(eventId, values);
    }

    /**
     * Pair each onPageStart with an onPageEnd under the same page name so the SDK can time the
     * page.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onSignOut() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Reports a plain event (the SDK path).
     */
    public static void trackEvent(String eventId) {
        // Identical to onEvent.
        Analytics.onEvent(eventId);
    }
}
