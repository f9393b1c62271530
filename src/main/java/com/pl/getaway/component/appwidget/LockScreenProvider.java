/*
 * Turns each placed widget into a single tap target that sends ACTION_LOCK back to this provider,
 * whose onReceive passes the request to DeviceUtil.lockScreen. onUpdate and the public static
 * update build the same views, so other code can redraw these widgets without waiting for a system
 * update.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;

import app.shared.LogUtil2;

/**
 * One-tap lock screen widget: the tap is a broadcast back to this provider, which locks the
 * screen through the accessibility service or the device admin.
 */
public class LockScreenProvider extends AppWidgetProvider {
    public static final String ACTION_LOCK = "com.pl.getaway.component.appwidget.LockScreenProvider.lock";

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Android 12 (API 31) and later require every PendingIntent to declare mutability;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code so the
        // fresh intent takes its place.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._widget_lock_screen);
            Intent lock = new Intent(context, LockScreenProvider.class);
            lock.setAction(ACTION_LOCK);
            // The request code is offset by the widget id so each widget gets its own
            // PendingIntent; for example, widget 7 uses 259107.
            remoteViews.setOnClickPendingIntent(R.id.content_view, LockScreenBroadcastProxy.broadcastPendingIntent(context,
                    259100 + appWidgetId, lock, flags));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("LockScreenProvider", "onUpdate: " + appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, such as updates to onUpdate;
        // the custom lock action is not one of them, so it is checked here.
        super.onReceive(context, intent);
        if (ACTION_LOCK.equals(intent.getAction())) {
            DeviceUtil.lockScreen(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        update(context, appWidgetManager, appWidgetIds);
    }
}
