/*
 * For every widget id, wires two buttons to open PomodoroActivity, one carrying StartPomoEvent(3)
 * and the other StartPomoEvent(4), then pushes the views to the AppWidgetManager. Nothing is read
 * from storage, so each update produces the same views.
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
 * Buttons to order a pomodoro: after a given time, or at a given moment. Each opens the pomodoro
 * screen with the StartPomoEvent of that fast start row.
 */
public class PomodoroFastOrderWidgetProvider extends AppWidgetProvider {

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Android 12 (API 31) and later require a mutability flag; FLAG_CANCEL_CURRENT replaces an
        // earlier PendingIntent with the same request code.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_pomodoro_fast_order_layout);
            // Each widget owns two consecutive request codes, 249100 + 2*id and the next, so
            // buttons of different widgets never share a PendingIntent; widget 5 uses 249110 and
            // 249111, and widget 6 starts at 249112.
            remoteViews.setOnClickPendingIntent(R.id.widget_fast_pomo_in_distance, PomodoroFastOrderActivityProxy.activityPendingIntent(context,
                    249100 + appWidgetId * 2,
                    PomodoroActivity.createIntent(context, false, new Events.StartPomoEvent(3)),
                    flags));
            // This code is always odd and the first button's is always even, so the two buttons
            // never collide across any widgets.
            remoteViews.setOnClickPendingIntent(R.id.widget_fast_pomo_in_times, PomodoroFastOrderActivityProxy.activityPendingIntent(context,
                    249101 + appWidgetId * 2,
                    PomodoroActivity.createIntent(context, false, new Events.StartPomoEvent(4)),
                    flags));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("PomodoroFastOrderWidgetProvider", "onUpdate: " + appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        update(context, appWidgetManager, appWidgetIds);
    }
}
