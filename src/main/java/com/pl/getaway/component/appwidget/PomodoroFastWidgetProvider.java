/*
 * Builds three tap targets per widget: two open PomodoroActivity with StartPomoEvent(1) or
 * StartPomoEvent(2), and a refresh button broadcasts ACTION_REFRESH back to this provider.
 * onReceive reads the widget ids from that broadcast and calls the same static update that
 * onUpdate uses, so a refresh rebuilds only the tapped widget. All three PendingIntents are
 * obtained through PomodoroFastProxy.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;

import app.shared.LogUtil2;

/**
 * Fast start buttons for a pomodoro job and a positive (count-up) pomodoro. Each opens the
 * pomodoro screen with the StartPomoEvent that the fast start card turns into the same tap; the
 * refresh button updates the widget.
 */
public class PomodoroFastWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH = "com.pl.getaway.component.appwidget.PomodoroFastWidgetProvider.refresh";

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Android 12 (API 31) and later require a mutability flag; FLAG_CANCEL_CURRENT replaces an
        // earlier PendingIntent with the same request code.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_pomodoro_fast_layout);
            // Each widget gets a block of four request codes starting at 239100 + 4*id, and three
            // of them are used; widget 3 uses 239112 to 239114, and widget 4 starts at 239116
            // without overlap.
            remoteViews.setOnClickPendingIntent(R.id.widget_fast_pomo_job, PomodoroFastProxy.activityPendingIntent(context,
                    239100 + appWidgetId * 4,
                    PomodoroActivity.createIntent(context, false, new Events.StartPomoEvent(1)),
                    flags));
            remoteViews.setOnClickPendingIntent(R.id.widget_fast_pomo_positive, PomodoroFastProxy.activityPendingIntent(context,
                    239101 + appWidgetId * 4,
                    PomodoroActivity.createIntent(context, false, new Events.StartPomoEvent(2)),
                    flags));
            Intent refresh = new Intent(context, PomodoroFastWidgetProvider.class);
            refresh.setAction(ACTION_REFRESH);
            // Only this widget's id goes into the extra, so its refresh broadcast redraws just
            // this widget and not its siblings.
            refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            remoteViews.setOnClickPendingIntent(R.id.widget_fast_pomo_refresh, PomodoroFastProxy.broadcastPendingIntent(context,
                    239102 + appWidgetId * 4, refresh, flags));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("PomodoroFastWidgetProvider", "onUpdate: " + appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets the standard widget broadcasts reach onUpdate.
        super.onReceive(context, intent);
        if (ACTION_REFRESH.equals(intent.getAction())) {
            int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // A broadcast with this action but no id array is skipped, since update iterates the
            // array and would throw on null.
            if (ids != null) {
                update(context, AppWidgetManager.getInstance(context), ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        update(context, appWidgetManager, appWidgetIds);
    }
}
