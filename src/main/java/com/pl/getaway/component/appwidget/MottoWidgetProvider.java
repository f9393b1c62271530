/*
 * Draws every motto widget with the text from MottoHelper.getMottoForDisplay and a tap that opens
 * MottoActivity. The motto is read once per update call and shared by all widgets in that call, so
 * they show the same text.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.pl.getaway.component.Activity.motto.MottoActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.MottoHelper;

import app.shared.LogUtil2;

/**
 * Shows the motto chosen for display; a tap opens the motto screen.
 */
public class MottoWidgetProvider extends AppWidgetProvider {

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * A motto that cannot be read leaves the default text of the layout.
     */
    public static void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Android 12 (API 31) and later require a mutability flag; FLAG_CANCEL_CURRENT replaces an
        // earlier PendingIntent with the same request code.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        String motto = null;
        // Any Throwable, not just exceptions, is caught, so a failing lookup still leaves the
        // widgets drawn with a working tap.
        try {
            motto = MottoHelper.getMottoForDisplay(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._widget_motto_layout);
            if (motto != null) {
                remoteViews.setTextViewText(R.id.widget_motto_text, motto);
            }
            // Request code 139100 plus the widget id keeps one PendingIntent per widget; for
            // example, widget 12 gets 139112.
            remoteViews.setOnClickPendingIntent(R.id.content_view, MottoActivityProxy.activityPendingIntent(context,
                    139100 + appWidgetId,
                    new Intent(context, MottoActivity.class),
                    flags));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            LogUtil2.log("MottoWidgetProvider", "onUpdate: " + appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // System updates take the same path as direct calls to the static update, so both draw
        // identical views.
        update(context, appWidgetManager, appWidgetIds);
    }
}
