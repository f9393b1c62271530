/*
 * Keeps the launcher widget that opens the app's splash activity. onUpdate delegates to the static
 * update. update gives each widget id the start layout with a click pending intent, obtained
 * through StartGetawayProxy, for the class DeviceUtil.getSplashActivityClass returns. The other
 * overrides only delegate to AppWidgetProvider.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;

import app.shared.LogUtil2;

public class StartGetawayProvider extends AppWidgetProvider {
    /**
     * Static, so it can refresh widgets without a provider instance, given any set of widget ids.
     */
    public static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // This widget uses FLAG_IMMUTABLE on Android 12+, since nothing is filled into its intent.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._widget_start_getaway);
            // Request code 99100 plus the widget id keeps each widget's pending intent separate
            // under FLAG_CANCEL_CURRENT.
            remoteViews.setOnClickPendingIntent(R.id.content_view, StartGetawayProxy.activityPendingIntent(context,
                    99100 + appWidgetId,
                    new Intent(context, DeviceUtil.getSplashActivityClass()),
                    flags));
            // The new views fully replace whatever the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("StartGetawayProvider", "onUpdate: " + appWidgetId);
        }
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // All drawing is in update, so onUpdate and any outside caller produce identical widgets.
        update(context, appWidgetManager, appWidgetIds);
    }
}
