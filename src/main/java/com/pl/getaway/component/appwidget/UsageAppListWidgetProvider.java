/*
 * Builds a home screen widget that lists app usage. updateWidgets gives each widget id a body that
 * opens the daily usage statistics screen, a refresh button that sends a broadcast, and a list
 * filled by UsageAppListRemoteViewService. onReceive copies two boolean extras into fields before
 * the base class dispatches the intent. onUpdate then reads those fields to choose between a full
 * rebuild, a data-only list refresh, and a rebuild that scrolls back to the top. Nothing is
 * updated while MonitorHandler reports the screen off.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;

import app.shared.Logger;

/**
 * Implementation of App Widget functionality.
 */
public class UsageAppListWidgetProvider extends AppWidgetProvider {

    /**
     * Rebuilds the complete RemoteViews for every id in the array, so an empty array does nothing;
     * passing resetScroll as true also moves the list to its first row.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean resetScroll) {
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added there,
        // while FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request
        // code.
        int flags = android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout._widget_usage_app_list_layout);

            // Request codes are offset by the widget id so every widget keeps its own PendingIntents.
            Intent statIntent = UsageStatisticsOfDayActivity.createIntent(context, true, 3);
            // For example, widget id 5 gives request code 309105 here, 309205 for the refresh
            // button and 309800 for the list template.
            PendingIntent statPendingIntent = UsageAppListProxy.activityPendingIntent(context, 309100 + appWidgetId, statIntent, flags);
            views.setOnClickPendingIntent(R.id.content_view, statPendingIntent);

            // The intent names no component, so tapping refresh delivers this action to whichever
            // receiver is registered for it.
            Intent refreshIntent = new Intent("monitor_tag_refresh_usage_app_widget");
            PendingIntent refreshPendingIntent = UsageAppListProxy.broadcastPendingIntent(context, 309100 + appWidgetId + 100, refreshIntent, flags);
            views.setOnClickPendingIntent(R.id.refresh_button, refreshPendingIntent);

            // Only the scroll-only path in onUpdate passes true, so an ordinary rebuild keeps the
            // user's scroll position.
            if (resetScroll) {
                views.setScrollPosition(R.id.usage_list, 0);
            }

            // The widget id extra lets the remote views service tell widgets apart; the list rows
            // come from that service, not from this class.
            Intent intent = new Intent(context, UsageAppListRemoteViewService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setRemoteAdapter(R.id.usage_list, intent);

            Intent templateIntent = UsageStatisticsOfDayActivity.createIntent(context, true, 3);
            // Taps on list rows go through this template, which the broadcast factory builds; its
            // request code is 309100 plus 100 times (id + 2).
            PendingIntent templatePendingIntent = UsageAppListProxy.broadcastPendingIntent(context, 100 * (2 + appWidgetId) + 309100, templateIntent, flags);
            views.setPendingIntentTemplate(R.id.usage_list, templatePendingIntent);

            // This replaces the widget's whole view, so anything not set above is not shown.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            Logger.log("UsageAppListWidgetProvider", "onUpdate: " + appWidgetId);
        }
    }

    /**
     * Acts on the flags that onReceive left behind. Without the manual flag the widget is rebuilt
     * first; then the list data is marked stale, or, if the scroll-only flag is set, the widget is
     * rebuilt again with the list at the top. For example, a broadcast with only the manual flag
     * set skips the rebuild and only notifies the list.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // With the screen off, neither the views nor the list data are touched until a later
        // update arrives.
        if (!MonitorHandler.getInstance().isScreenOnState()) {
            return;
        }
        if (!updateManually) {
            updateWidgets(context, appWidgetManager, appWidgetIds, false);
        }
        // notifyAppWidgetViewDataChanged makes the list's remote adapter reload its rows without
        // rebuilding the views.
        if (!updateOnlyScroll) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.usage_list);
        } else {
            updateWidgets(context, appWidgetManager, appWidgetIds, true);
        }
    }

    /**
     * This is the plain factory that UsageAppListProxy calls after adjusting the flags; it uses
     * the flags exactly as given.
     */
    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent usageIntent, int flags) {
        return PendingIntent.getActivity(context, requestCode, usageIntent, flags);
    }

    /**
     * This is the broadcast counterpart of the factory above, also using the flags as given.
     */
    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, Intent usageIntent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, usageIntent, flags);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * The extras are stored before super runs because the base class dispatches update broadcasts
     * to onUpdate inside super.onReceive. An intent without the extras resets both fields to
     * false.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        updateManually = intent.getBooleanExtra("extra_app_widget_update_manually", false);
        updateOnlyScroll = intent.getBooleanExtra("extra_app_widget_update_only_scroll", false);
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    // Set from the extras of the last received broadcast, read in onUpdate.
    public boolean updateManually = false;
    /**
     * When true, onUpdate rebuilds the views with the list scrolled to the top instead of only
     * marking the list data stale.
     */
    public boolean updateOnlyScroll = false;

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
