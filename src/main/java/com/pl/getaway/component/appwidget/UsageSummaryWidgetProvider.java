/*
 * Draws a home screen widget that summarises today's usage. For each widget id, onUpdate sets a
 * tap target that opens the daily usage statistics screen, a refresh button that sends a
 * broadcast, and text for total use time, punish count and unlock count. The figures come from the
 * current value of GetAwayService's usage subject. Each figure is colored by
 * UsageCompareEnterCard.getStartColor according to a percentage. Nothing is drawn while
 * MonitorHandler reports the screen off, and if there is no usage value the text fields keep
 * whatever the layout defines.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.pl.getaway.advice.challenge.UsageCompareEnterCard;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;

import app.shared.Logger;
import app.shared.TimeUtil;
import app.shared.UsageStat;

/**
 * Implementation of App Widget functionality.
 */
public class UsageSummaryWidgetProvider extends AppWidgetProvider {

    /**
     * Each widget gets new RemoteViews. Request codes start at 319100, so for small ids they stay
     * clear of the usage list widget's 309100 range; for example, widget id 5 gets 319105 for the
     * body and 319205 for refresh.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (!MonitorHandler.getInstance().isScreenOnState()) {
            return;
        }
        final int N = appWidgetIds.length;
        // FLAG_IMMUTABLE meets the API 31 rule that a PendingIntent must state its mutability, and
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code.
        int flags = android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        // Perform the operation for each widget.
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Build the RemoteViews object that defines the widget's layout and UI components.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout._widget_usage_summary_layout);

            Intent statIntent = UsageStatisticsOfDayActivity.createIntent(context, true, 3);
            PendingIntent statPendingIntent = UsageSummaryProxy.activityPendingIntent(context, 319100 + appWidgetId, statIntent, flags);
            views.setOnClickPendingIntent(R.id.content_view, statPendingIntent);

            // This is the same action the usage list widget's refresh button sends, so both
            // buttons raise the same broadcast.
            Intent refreshIntent = new Intent("monitor_tag_refresh_usage_app_widget");
            PendingIntent refreshPendingIntent = UsageSummaryProxy.broadcastPendingIntent(context, 319100 + appWidgetId + 100, refreshIntent, flags);
            views.setOnClickPendingIntent(R.id.refresh_button, refreshPendingIntent);

            // The cast expects the subject to hold a UsageStat; when the value is null, all three
            // text fields are skipped.
            UsageStat usageStat = (UsageStat) GetAwayService.getUsageSubject().getValue();
            if (usageStat != null) {
                // totalTime is in milliseconds, so 5,400,000 ms becomes 5400 seconds before
                // formatting.
                views.setTextViewText(R.id.statistics_use_today, TimeUtil.formatDurationSeconds((int) (usageStat.totalTime / 1000L)));
                // Usage time as a percentage of two hours.
                double spinner_percent = usageStat.totalTime * 100d / 2 / (1000 * 60 * 60);
                // Worked example: 5,400,000 ms is 1.5 hours, so the percent passed to
                // getStartColor is 75.
                views.setTextColor(R.id.statistics_use_today, Color.parseColor(UsageCompareEnterCard.getStartColor(spinner_percent)));
                views.setTextViewText(R.id.statistics_punish_today, usageStat.punishCount + "次");
                // Multiplying by 100 and then dividing by 100 leaves the count itself, so 30
                // punishments give a percent of 30.
                spinner_percent = usageStat.punishCount * 100d / 100;
                views.setTextColor(R.id.statistics_punish_today, Color.parseColor(UsageCompareEnterCard.getStartColor(spinner_percent)));
                views.setTextViewText(R.id.statistics_unlock_today, usageStat.unlockCount + "次");
                // Unlocks are handled the same way, so 42 unlocks give a percent of 42.
                spinner_percent = usageStat.unlockCount * 100d / 100;
                views.setTextColor(R.id.statistics_unlock_today, Color.parseColor(UsageCompareEnterCard.getStartColor(spinner_percent)));
            }

            // 通知 AppWidgetManager，将在工作站上显示此 AppWidget。
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Logger.log("UsageSummaryWidgetProvider", "onUpdate: " + appWidgetId);
        }
    }

    /**
     * This is the plain factory that UsageSummaryProxy calls after adjusting the flags; it uses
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
     * Unlike the list widget, this provider reads no extras and leaves all dispatch to the base
     * class.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
