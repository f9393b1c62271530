/*
 * Refreshes home-screen widgets by broadcasting ACTION_APPWIDGET_UPDATE to one provider class at a
 * time. The no-argument entry points choose the provider groups, update resolves the
 * AppWidgetManager, and updateAll(manager, provider) looks up the placed widget ids and sends the
 * broadcast. Nothing is sent without a context, a manager or placed widgets.
 */
package app.shared;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.appwidget.PomodoroStartProvider;
import com.pl.getaway.component.appwidget.PomodoroWidgetProvider;
import com.pl.getaway.component.appwidget.StartGetawayProvider;
import com.pl.getaway.component.appwidget.TargetWidgetProvider;
import com.pl.getaway.component.appwidget.UsageAppListWidgetProvider;
import com.pl.getaway.component.appwidget.UsageSummaryWidgetProvider;

/**
 * 刷新桌面小部件：给小部件的 provider 发更新广播，让它重建视图。
 */
public class AppWidgetUpdater {

    /**
     * Sends the update broadcast to the provider when the user has placed any of its widgets.
     */
    public static void updateAll(AppWidgetManager manager, Class<? extends AppWidgetProvider> provider) {
        Context context = ContextHolder.getContext();
        // With no context or manager there is nothing to send from, so the call does nothing.
        if (context == null || manager == null) {
            return;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
        if (ids == null || ids.length == 0) {
            return;
        }
        // The explicit class sends the broadcast only to this provider, and the ids tell it which
        // widgets to redraw.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    private static void update(Class<? extends AppWidgetProvider> provider) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        // Goes through the manager overload so that the id check and the broadcast stay in one
        // place.
        updateAll(AppWidgetManager.getInstance(context), provider);
    }

    public static void updateUsage() {
        update(UsageAppListWidgetProvider.class);
        update(UsageSummaryWidgetProvider.class);
    }

    /**
     * The widgets that show whether a job or the punish screen is running.
     */
    public static void updatePunishState() {
        update(StartGetawayProvider.class);
        update(PomodoroWidgetProvider.class);
        update(PomodoroStartProvider.class);
    }

    public static void updateAll() {
        updateUsage();
        updatePunishState();
        update(TargetWidgetProvider.class);
    }

    public static void updateOnCreate() {
        updateAll();
    }
}
