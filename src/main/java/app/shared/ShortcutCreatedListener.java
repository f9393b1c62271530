package app.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the launcher's confirmation that a requested shortcut was pinned, reports it, and stops
 * listening.
 */
public class ShortcutCreatedListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.onEvent("shortcut_created");
        context.getApplicationContext().unregisterReceiver(this);
    }
}
