/*
 * Forwards events to MobclickAgent, using the context from ContextHolder, in three forms: an id
 * only, an id with one value, or an id with a map. Each of the three drops the call silently while
 * ContextHolder has no context. Every other method is an alias that passes its arguments unchanged
 * to one of the three.
 */
package app.shared;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计上报：事件与带值事件都交给友盟（MobclickAgent），值作为事件的 label。
 */
public class Analytics {

    public static void onEvent(String eventId) {
        Context context = ContextHolder.getContext();
        // Without a context nothing is sent or queued, so events fired before ContextHolder is set
        // are lost.
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId, String value) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, value);
    }

    /**
     * The map is passed to MobclickAgent as given, so its keys and values reach it unchanged.
     */
    public static void onEvent(String eventId, Map<String, String> values) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, values);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void logEvent(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void logSimpleEvent(String eventId) {
        onEvent(eventId);
    }

    /**
     * Without a value this sends a plain event, the same as onEvent(eventId).
     */
    public static void onValueEvent(String eventId) {
        onEvent(eventId);
    }

    public static void onValueEvent(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void onEventValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void onEventWithValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void onValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void logValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void track(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void record(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void recordValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void reportValue(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void sendEvent(String eventId, String value) {
        onEvent(eventId, value);
    }

    public static void log(String eventId, String value) {
        onEvent(eventId, value);
    }

    /**
     * Sends an ordinary event with the value, like the other aliases; nothing is stored as a
     * property.
     */
    public static void setProperty(String eventId, String value) {
        onEvent(eventId, value);
    }
}
