/*
 * Shows the user's target on a widget, read from the TargetSaver that PunishView returns. With the
 * self-discipline flag set, every widget shows the phone-use limit, converted from milliseconds to
 * minutes. Otherwise it shows the day distance between today and the target's since date, with a
 * red label once that distance turns negative. Each widget starts from fresh views built by
 * buildRemoteViews, which carry a click intent to TargetActivity; its fields are then set and
 * pushed through updateAppWidget. onUpdate calls updateWidgets with false each time.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.PunishView;

import app.shared.TimeUtil;

public class TargetWidgetProvider extends AppWidgetProvider {

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Builds the base views with only the click intent set; the caller fills every text field. The
     * request code is 129100 plus the widget id, e.g. 129105 for widget 5.
     */
    public RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._widget_target_layout);
        remoteViews.setOnClickPendingIntent(R.id.content_view, TargetWidgetProxy.activityPendingIntent(context,
                129100 + appWidgetId,
                new Intent(context, TargetActivity.class),
                flags));
        return remoteViews;
    }

    /**
     * The saver and the text derived from it are computed once, then applied to every widget id.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean onlyUpdateTopPosition) {
        final int N = appWidgetIds.length;
        TargetSaver targetSaver = PunishView.getTargetSaver(GetAwayApplication.getInstance());
        // 自律目标
        if (targetSaver.getSelfDisciplineTarget()) {
            // Milliseconds become whole minutes before formatting; for example 5,400,000 ms
            // divided by 60,000 gives 90 minutes.
            final String selfDisciplineTarget = TimeUtil.formatDurationChinese((int) (targetSaver.getSelfDisciplineMillis() / (60L * 1000L)));
            for (int i = 0; i < N; i++) {
                final int appWidgetId = appWidgetIds[i];
                RemoteViews remoteViews = buildRemoteViews(context, appWidgetId);
                // Self-discipline rows use a fixed label and name, a 20dp duration text and a
                // hidden unit view, since the duration text carries its own units.
                remoteViews.setTextViewText(R.id.target_left, "玩机少于");
                remoteViews.setTextViewText(R.id.target_distance, selfDisciplineTarget);
                remoteViews.setTextViewTextSize(R.id.target_distance, TypedValue.COMPLEX_UNIT_DIP, 20f);
                remoteViews.setTextColor(R.id.target_left, context.getResources().getColor(R.color.text_color));
                remoteViews.setViewVisibility(R.id.target_unit, View.GONE);
                remoteViews.setTextViewText(R.id.target_name, "自律目标");
                remoteViews.setTextViewText(R.id.target_date, targetSaver.getSince());
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } else {
            String today = TimeUtil.getTodayDateString();
            // The day distance from TimeUtil.daysBetweenStrings decides the branch below; its sign
            // selects the label and color.
            final long distance = TimeUtil.daysBetweenStrings(today, targetSaver.getSince());
            for (int i = 0; i < N; i++) {
                final int appWidgetId = appWidgetIds[i];
                RemoteViews remoteViews = buildRemoteViews(context, appWidgetId);
                // A negative distance takes the exceeded label in red and shows its absolute
                // value, e.g. -3 is shown as 3.
                if (distance < 0) {
                    remoteViews.setTextViewText(R.id.target_left, "超过");
                    remoteViews.setTextColor(R.id.target_left, Color.RED);
                    remoteViews.setTextViewText(R.id.target_distance, Math.abs(distance) + "");
                } else if (distance >= 0) {
                    remoteViews.setTextColor(R.id.target_left, context.getResources().getColor(R.color.text_color));
                    remoteViews.setTextViewText(R.id.target_left, "还有");
                    remoteViews.setTextViewText(R.id.target_distance, Math.abs(distance) + "");
                }
                // Day counts use 40dp text with the unit view shown, and the saver's description
                // as the name.
                remoteViews.setTextViewTextSize(R.id.target_distance, TypedValue.COMPLEX_UNIT_DIP, 40f);
                remoteViews.setViewVisibility(R.id.target_unit, View.VISIBLE);
                remoteViews.setTextViewText(R.id.target_name, targetSaver.getDescription());
                remoteViews.setTextViewText(R.id.target_date, targetSaver.getSince());
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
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
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds, false);
    }
}
