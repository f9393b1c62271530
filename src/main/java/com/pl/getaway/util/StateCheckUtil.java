package com.pl.getaway.util;

import android.content.Context;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;

import app.shared.ForegroundAppWatcher;
import app.shared.PreferenceHelper;

/**
 * Whether the monitor can run a task on its own: the service switch is on and the app in front
 * can be found (accessibility service or usage access).
 */
public class StateCheckUtil {

    /**
     * A null context means the application's.
     */
    public static boolean isSatisfied(Context context) {
        Context ctx = context == null ? GetAwayApplication.getInstance() : context;
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
            return false;
        }
        return MonitorTaskService.isAccessibilitySettingsOn(ctx) || ForegroundAppWatcher.getInstance().isUsageStatsAvailable();
    }
}
