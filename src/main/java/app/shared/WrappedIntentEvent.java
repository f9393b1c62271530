/*
 * Holds one Intent, set at construction, for the event's subscribers.
 */
package app.shared;

import android.content.Intent;

/**
 * 启动页转交被包装的 Intent 的事件
 */
public class WrappedIntentEvent {
    public Intent intent;

    public WrappedIntentEvent(Intent intent) {
        this.intent = intent;
    }
}
