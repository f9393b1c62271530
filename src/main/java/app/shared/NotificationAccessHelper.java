/*
 * Answers whether this app may post notifications by asking NotificationManagerCompat; isEnabled
 * gives the same answer under a second name.
 */
package app.shared;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications.
 */
public class NotificationAccessHelper {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isEnabled(Context context) {
        return areNotificationsEnabled(context);
    }
}
