package com.pl.getaway.component.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.AppDatabase;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The target widget: its onUpdate shows the saved target and the days left to it, or the days
 * past it in red.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetWidgetTest {

    public View widgetFor(int daysFromToday) {
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
        // The database stays open across the tests of one run.
        AppDatabase.getInstance().getTargetSaverDao().deleteAll();
        // The user removed the built-in example target, so the saved one is the only one to show.
        PreferenceHelper.putBoolean("add_default_target", false);
        String since = TimeUtil.formatDate(TimeUtil.getSyncedTimeMillis() + daysFromToday * 24 * 3600 * 1000L);
        TargetSaver.saveTargetsToDbAndCloud(Collections.singletonList(new TargetSaver(since, "考研", false)));
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(TargetWidgetProvider.class, R.layout._widget_target_layout);
        return shadowOf(manager).getViewFor(id);
    }

    public String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysLeftToTheSavedTarget() {
        View widget = widgetFor(10);
        assertEquals("考研", text(widget, R.id.target_name));
        assertEquals("还有", text(widget, R.id.target_left));
        assertEquals("10", text(widget, R.id.target_distance));
    }

    @Test
    public void aPassedTargetShowsTheDaysPastInRed() {
        View widget = widgetFor(-3);
        assertEquals("超过", text(widget, R.id.target_left));
        assertEquals(Color.RED, ((TextView) widget.findViewById(R.id.target_left)).getCurrentTextColor());
        assertEquals("3", text(widget, R.id.target_distance));
    }
}
