/*
 * Shows download and update status in a single status-bar notification. Every method posts or
 * cancels under the same NOTIFICATION_ID, so each new notification replaces the previous one.
 * notifyDownloadProgress turns byte counts into a percentage and calls notifyProgress, which hands
 * older platforms to notifyProgressLegacy. notifyUpdateResult either cancels or posts a plain
 * failure notice through notifyNotification. When the builder yields no Notification, nothing is
 * posted and the failure is logged only in debug builds.
 */
package app.shared;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.appstore.common.utils.notification.e;

public class NotificationHelper {
    /**
     * Shared by every post and cancel in this class, so at most one of its notifications is shown
     * at a time.
     */
    private final static int NOTIFICATION_ID = 428344597;
    private static final String TAG = "NotificationHelper";
    public static void notifyNotification(Context context, String title, String details, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        e builder = new e(context);
        builder.d(System.currentTimeMillis()).k(true).b(context.getApplicationInfo().icon);
        if (!TextUtils.isEmpty(title)) {
            builder.f(title);
        }
        if (!TextUtils.isEmpty(details)) {
            builder.i(details);
        }
        builder.e(contentIntent);
        // Here the old notification is cancelled before posting. The progress methods skip this
        // and update in place under the same ID.
        nm.cancel(NOTIFICATION_ID);
        Notification nt = builder.a();
        if (nt != null) {
            nm.notify(NOTIFICATION_ID, nt);
        } else {
            if (DebugConfig.isDebug()) {
                Log.e(TAG, "Can not get Notification");
            }
        }
    }

    public static void notifyProgress(Context context, String title, String details, PendingIntent contentIntent, int progress, int max, boolean indeterminate) {
        // Below API 16 the legacy path is used, which writes the percentage into the text instead.
        if (Build.VERSION.SDK_INT < 16) {
            notifyProgressLegacy(context, title, details, contentIntent, progress, max, indeterminate);
        } else {
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            e builder = new e(context);
            builder.d(System.currentTimeMillis()).k(false).b(context.getApplicationInfo().icon).g(true).j(true);
            if (!TextUtils.isEmpty(title)) {
                builder.f(title);
            }
            builder.c(max, progress, indeterminate);
            builder.e(contentIntent);
            Notification nt = builder.a();
            if (nt != null) {
                nm.notify(NOTIFICATION_ID, nt);
            } else {
                if (DebugConfig.isDebug()) {
                    Log.e(TAG, "Can not get Notification");
                }
            }
        }
    }

    /**
     * 当下载进度大于0 显示具体进度
     */
    public static void notifyDownloadProgress(Context context, String title, long completeBytes, long totalBytes) {
        try {
            String message = new StringBuilder().append(title).append("正在更新").toString();
            String details = String.format("正在下载%s", new Object[] { TextUtils.isEmpty(title) ? "" : title });
            PendingIntent pendingIntent = PendingIntentFactory.create(context, (int) System.currentTimeMillis(), new Intent("com.qihoo.appstore.common.update.action_NULL"), PendingIntent.FLAG_UPDATE_CURRENT);
            // A percentage is shown only when both counts are positive; 512 of 2048 bytes gives
            // 25. Otherwise an indeterminate bar with progress 0 is shown.
            if ((totalBytes > 0) && (completeBytes > 0)) {
                NotificationHelper.notifyProgress(context, message, details, pendingIntent, (int) (((float) completeBytes) * 100.0F / ((float) totalBytes)), 100, false);
            } else {
                NotificationHelper.notifyProgress(context, message, details, pendingIntent, 0, 100, true);
            }

        } catch (Throwable e) {
            // Any Throwable is swallowed here and logged only in debug builds.
            if (DebugConfig.isDebug()) {
                Log.e(TAG, "notifyDownloadProgress", e);
            }
        }
    }

    /**
     * cancel为true时取消通知，否则显示更新失败
     */
    public static void notifyUpdateResult(Context context, String title, boolean cancel) {
        try {
            // true removes the notification. false replaces it with the fixed update-failed text
            // and no content intent.
            if (cancel) {
                NotificationHelper.cancelNotification(context);
            } else {
                NotificationHelper.notifyNotification(context, (!TextUtils.isEmpty(title)) ? title : "", "更新失败", null);
            }
        } catch (Throwable e) {
            if (DebugConfig.isDebug()) {
                Log.e(TAG, "notifyDownloadProgress", e);
            }
        }
    }

    /**
     * Removes whichever notification this class last posted, since all of them share one ID.
     */
    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }

    public static void notifyProgressLegacy(Context context, String caption, String message, PendingIntent contentIntent, int progress, int max, boolean indeterminate) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        e builder = new e(context);
        builder.k(false).b(context.getApplicationInfo().icon).g(true).j(true);
        if (!TextUtils.isEmpty(caption)) {
            builder.f(caption);
        }
        if (!TextUtils.isEmpty(message)) {
            // A percentage is appended only for a determinate bar with a positive max; progress 30
            // of max 120 appends 25%.
            if (!indeterminate && max > 0) {
                message = String.format("%s %s", message, String.format("%.0f%%", (float)progress / (float)max * 100.0f));
            }
            builder.i(message);
        }
        builder.e(contentIntent);
        Notification nt = builder.a();
        if (nt != null) {
            nm.notify(NOTIFICATION_ID, nt);
        } else {
            if (DebugConfig.isDebug()) {
                Log.e(TAG, "Can not get Notification");
            }
        }
    }

    /**
     * Thin pass-through to PendingIntent.getBroadcast.
     */
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
