/*
 * Binds the pomodoro list widget. Each widget gets an edit button that opens PomodoroActivity, a
 * list adapter backed by PomodoroRemoteViewService, and a broadcast template that the rows'
 * fill-in intents complete. onReceive reads two boolean extras into fields before the base class
 * dispatches to onUpdate. onUpdate uses them to choose between rebinding the widgets, telling the
 * list its data changed, and rebinding with the list scrolled to the top. The other lifecycle
 * overrides only delegate.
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

import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.LogUtil2;

public class PomodoroWidgetProvider extends AppWidgetProvider {


    /**
     * Set in onReceive from the incoming intent before the base dispatch, so they govern the
     * onUpdate call made for that same broadcast.
     */
    public boolean manualUpdate, scrollOnly;

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Rebuilds the views for each id from scratch; onlyUpdateTopPosition also resets the list's
     * scroll position to 0.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean onlyUpdateTopPosition) {
        final int N = appWidgetIds.length;
        final int flag1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        // The template is mutable on Android 12+ because the rows' fill-in intents must add their
        // extras to it when tapped.
        final int flag2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._widget_pomodoro_layout);
            // The edit button's request code uses the base 209100 plus the widget id; the template
            // below uses 249100, so the two never collide for one widget.
            remoteViews.setOnClickPendingIntent(R.id.edit_button, PomodoroWidgetProxy.activityPendingIntent(context,
                    209100 + appWidgetId,
                    new Intent(context, PomodoroActivity.class),
                    flag1));
            if (onlyUpdateTopPosition) {
                remoteViews.setScrollPosition(R.id.situation_list, 0);
            }
            // The widget id extra goes to the service intent; the adapter attached to the list is
            // built from it.
            Intent intent = new Intent(context, PomodoroRemoteViewService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.situation_list, intent);
            // A tapped row merges its handler JSON and saver id extras into this intent, so the
            // tap sends this broadcast action.
            remoteViews.setPendingIntentTemplate(R.id.situation_list, PomodoroWidgetProxy.broadcastPendingIntent(context,
                    249100 + appWidgetId,
                    new Intent().setAction("fastpomodoro_start_from_widget_broadcast"),
                    flag2));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("PomodoroWidgetProvider", "onUpdate: " + appWidgetId);
        }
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
        // Both extras default to false when absent, as in an ordinary system update broadcast.
        manualUpdate = intent.getBooleanExtra("extra_app_widget_update_manually", false);
        scrollOnly = intent.getBooleanExtra("extra_app_widget_update_only_scroll", false);
        super.onReceive(context, intent);

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Worked cases: neither flag set rebinds, then notifies the list; manual only just
        // notifies, so the factory reloads through onDataSetChanged; scroll only rebinds twice,
        // the second time scrolled to the top; both flags set rebinds once, scrolled to the top.
        if (!manualUpdate) {
            updateWidgets(context, appWidgetManager, appWidgetIds, false);
        }
        if (!scrollOnly)
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.situation_list);
        else
            updateWidgets(context, appWidgetManager, appWidgetIds, true);
    }
}
