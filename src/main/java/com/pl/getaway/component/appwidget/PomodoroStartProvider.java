/*
 * Draws the one-button pomodoro start widget. On each update, every widget id gets the start
 * layout, a click pending intent for PomodoroActivity obtained through PomodoroStartProxy, and a
 * start icon tinted with the theme color. The other lifecycle overrides only pass through to
 * AppWidgetProvider.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.BitmapUtils;
import app.shared.LogUtil2;

public class PomodoroStartProvider extends AppWidgetProvider {
    /**
     * Thin wrapper that passes the caller's request code and flags straight to
     * PendingIntent.getActivity.
     */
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
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int N = appWidgetIds.length;
        // From Android 12 (S) a pending intent must declare its mutability, so FLAG_MUTABLE is
        // added there. FLAG_CANCEL_CURRENT replaces any earlier intent with the same request code.
        final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_pomodoro_start_layout);
            // Adding the widget id to the base request code gives each widget its own pending
            // intent, so cancelling the current intent for one widget leaves the others intact.
            // For example, widget 7 uses 229107.
            remoteViews.setOnClickPendingIntent(R.id.content_view, PomodoroStartProxy.activityPendingIntent(context,
                    229100 + appWidgetId,
                    new Intent(context, PomodoroActivity.class),
                    flag));
            // The icon resource is decoded and tinted again on every update, then set as a bitmap,
            // because RemoteViews takes no tint for this view here.
            remoteViews.setImageViewBitmap(R.id.start_pomo_ic, BitmapUtils.tintBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pomodoro_start), context.getResources().getColor(R.color.new_ui_theme_color)));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("PomodoroStartProvider", "onUpdate: " + appWidgetId);
        }
    }
}
