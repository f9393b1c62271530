/*
 * Builds three views from libraries written for the old support library, inside a plain
 * Robolectric Application, and checks each one works with AndroidX types. The swipe list gets an
 * AndroidX layout manager and adapter, the chart is made and changed, and the calendar is made and
 * read. A class-loading or type mismatch would therefore fail at construction or at the call that
 * passes the AndroidX object.
 */
package com.pl.getaway.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The libraries built on the old support library (recyclerview-swipe, hellocharts,
 * material-calendarview) are pointed at AndroidX by build/jetify.py; they must load and take the
 * app's AndroidX types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldSupportLibrariesTest {

    @Test
    public void jetifiedViewsLoadAndTakeAndroidXTypes() {
        Application context = RuntimeEnvironment.getApplication();
        SwipeMenuRecyclerView list = new SwipeMenuRecyclerView(context);
        // The adapter reports three items and builds a holder around a bare View; binding does
        // nothing, since only the type and the count matter here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        // Both setters take AndroidX RecyclerView types, so the list only runs here if its
        // rewritten signatures match them.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The count of 3 comes from the adapter above, read back through the list.
        assertEquals(3, list.getAdapter().getItemCount());

        LineChartView chart = new LineChartView(context);
        chart.setZoomEnabled(false);
        assertSame(context, chart.getContext());

        MaterialCalendarView calendar = new MaterialCalendarView(context);
        // The default selection mode is read from a freshly made calendar.
        assertEquals(MaterialCalendarView.SELECTION_MODE_SINGLE, calendar.getSelectionMode());
    }
}
