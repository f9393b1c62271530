/*
 * Opens the setting pages that the app shows inside its container screens and checks that each
 * page, and the cards and nested fragments inside it, is shown. Each page is started through its
 * container's own start method, then open() builds the activity from the Intent that start
 * recorded and calls scan() on the first tab and again after each page tab is clicked. scan()
 * walks the visible fragments and the view tree into the shared sorted set of simple class names,
 * and the test then checks the expected names against that set. The second test builds four
 * home-screen widgets through Robolectric's widget manager and checks that their tappable views
 * carry click listeners.
 */
package com.pl.getaway.component;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.appwidget.LockScreenProvider;
import com.pl.getaway.component.appwidget.MottoWidgetProvider;
import com.pl.getaway.component.appwidget.PomodoroFastOrderWidgetProvider;
import com.pl.getaway.component.appwidget.PomodoroFastWidgetProvider;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.labs.vpn.VPNSettingFragment;
import com.pl.getaway.component.fragment.punishview.PunishStrickSuperStrickSettingFragment;
import com.pl.getaway.component.fragment.punishview.PunishViewTabSimpleModeFragment;
import com.pl.getaway.component.fragment.setting.SettingTabSimpleModeFragment;
import com.pl.getaway.component.fragment.simplemode.ContainerActivityWithToolbar;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.simplemode.SimplePunishViewSettingFragment;
import com.pl.getaway.component.fragment.whitenoise.WhiteNoiseSimpleModeTableFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.muyu.MuYuSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Opens the setting pages that the "me" tab and the cards open in their container screens, as the
 * app starts them, selects each page tab, scrolls each list, and checks that the pages and their
 * cards show; and adds the home-screen widgets, whose views must carry their taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerPagesTest {

    /**
     * The Robolectric application serves as the context for the start calls, and its shadow holds
     * the queue of started activities that open() reads.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * A TreeSet drops duplicate names, since one card can be reached from several tabs or scroll
     * positions, and keeps them sorted so a failure message lists the whole set in a readable
     * order.
     */
    public final Set<String> shown = new TreeSet<>();
    /**
     * The activity built by the latest open(). scan() reads its fragments and decor view, and the
     * toolbar container is started from it rather than from the application.
     */
    public Activity last;

    @Before
    public void startApp() {
        // Runs the application's lifecycle set-up, as the app does once it starts for real, before
        // any screen is built.
        GetAwayApplication.getInstance().initLifecycleHandler();
        // Creates a real service instance so that onBind returns its actual binder.
        GetAwayService service = Robolectric.buildService(GetAwayService.class).create().get();
        // Any bindService call for the GetAwayService component is answered with that binder, so
        // screens that bind to the service get a connection instead of waiting forever.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GetAwayService.class), service.onBind(null));
    }

    @Test
    public void containerPagesAndTheirCardsShow() throws Exception {
        // Each of these six pages is started and then opened before the next start, so each open()
        // picks up the Intent of its own start. All six use the same container title.
        for (Class<? extends BaseSimpleModeFragment> page : List.of(PunishViewTabSimpleModeFragment.class,
                PunishStrickSuperStrickSettingFragment.class, VPNSettingFragment.class,
                WhiteNoiseSimpleModeTableFragment.class, MuYuSettingFragment.class, SettingTabSimpleModeFragment.class)) {
            SimpleModeContainerActivity.start(app, "设置", page);
            open();
        }
        // The novice "me" tab opens this one from its activity.
        ContainerActivityWithToolbar.start(last, "屏保设置", SimplePunishViewSettingFragment.class);
        open();
        // These are the simple class names of pages, nested fragments and cards. A single miss
        // fails the test, and the message prints everything that was seen.
        for (String name : List.of("PunishViewSettingFragment", "PunishViewStrikeFragment", "PunishStrickSettingCard",
                "PunishStrickSuperStrickSettingCard", "PunishStrickSuperStrickSettingFragment", "VPNSettingFragment",
                "VPNGlobalSettingCard", "WhiteNoiseSimpleModeTableFragment", "MuYuSettingFragment",
                "BackgroundSettingCard", "BackgroundVideoGuideCard", "HideActivityTaskSettingCard",
                "SimplePunishViewSettingFragment", "SimpleModePreviewPunishCard")) {
            assertTrue(name + " not shown in " + shown, shown.contains(name));
        }
    }

    @Test
    public void widgetsBuildTheirViewsWithTheirTaps() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Makes the shadow inflate the widget's views afresh from the RemoteViews on each update,
        // instead of reapplying the update to views it already has.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // createWidget gives the provider a new widget id with the given initial layout and runs
        // its update. getViewFor returns the view built for that id.
        View motto = widgets.getViewFor(widgets.createWidget(MottoWidgetProvider.class, R.layout._widget_motto_layout));
        View fast = widgets.getViewFor(widgets.createWidget(PomodoroFastWidgetProvider.class, R.layout.widget_pomodoro_fast_layout));
        View order = widgets.getViewFor(widgets.createWidget(PomodoroFastOrderWidgetProvider.class, R.layout.widget_pomodoro_fast_order_layout));
        View lock = widgets.getViewFor(widgets.createWidget(LockScreenProvider.class, R.layout._widget_lock_screen));
        // All seven views must be tappable. An id that is missing from its layout makes
        // findViewById return null, and List.of then throws NullPointerException before any
        // assertion runs.
        for (View tap : List.<View>of(motto.findViewById(R.id.content_view), fast.findViewById(R.id.widget_fast_pomo_job),
                fast.findViewById(R.id.widget_fast_pomo_positive), fast.findViewById(R.id.widget_fast_pomo_refresh),
                order.findViewById(R.id.widget_fast_pomo_in_distance), order.findViewById(R.id.widget_fast_pomo_in_times),
                lock.findViewById(R.id.content_view))) {
            assertTrue(tap.hasOnClickListeners());
        }
        // The motto widget must also have filled in its text, not just its taps.
        assertTrue(((TextView) motto.findViewById(R.id.widget_motto_text)).getText().length() > 0);
    }

    /** Opens the screen that was started and each page tab of its page. */
    public void open() throws ClassNotFoundException {
        // Takes a started Intent from the application's queue. If nothing was started, intent is
        // null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Builds whatever activity the Intent names, passing the Intent along so the screen sees
        // its extras. setup() takes it through create, start, resume and visible.
        last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The first scan records the page as it first appears, which is the table's default tab.
        scan();
        // Only the activity's top-level fragments are checked for tables. A table nested inside
        // another fragment has its tabs left unclicked.
        for (Fragment page : ((FragmentActivity) last).getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseSimpleModeTableFragment) {
                BaseSimpleModeTableFragment table = (BaseSimpleModeTableFragment) page;
                // Clicks each tab's view as a user would and scans after each one, so pages that
                // appear only when their tab is selected are still recorded.
                for (int t = 0; t < table.tabLayout.getTabCount(); t++) {
                    table.tabLayout.getTabAt(t).view.performClick();
                    scan();
                }
            }
        }
    }

    /** Notes the shown fragments and views, scrolling each shown list through. */
    public void scan() {
        // Runs the main-looper tasks due within the next second, including delayed posts, so pages
        // finish loading before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        collect(((FragmentActivity) last).getSupportFragmentManager().getFragments());
        collect(last.getWindow().getDecorView());
    }

    public void collect(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // A fragment counts only if it is added and not hidden, its user-visible hint is set,
            // its view is shown, and that view has been laid out with a positive height. Children
            // are searched only under fragments that count, so a child of a hidden pager page is
            // never recorded.
            if (f.isVisible() && f.getUserVisibleHint() && f.getView().isShown() && f.getView().getHeight() > 0) {
                shown.add(f.getClass().getSimpleName());
                collect(f.getChildFragmentManager().getFragments());
            }
        }
    }

    public void collect(View view) {
        // The same visibility test applies to views: anything hidden, or laid out at zero height,
        // is skipped together with its whole subtree.
        if (view.isShown() && view.getHeight() > 0) {
            shown.add(view.getClass().getSimpleName());
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                RecyclerView list = (RecyclerView) view;
                // Scrolls the list to each adapter position in turn and idles so the row there is
                // bound and laid out, then collects the children that are attached at that moment.
                // A list of 20 items is scrolled 20 times, and the set absorbs the repeats.
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    collectChildren(list);
                }
            } else {
                collectChildren(view);
            }
        }
    }

    public void collectChildren(View view) {
        // Views that are not ViewGroups are leaves, so the recursion ends there.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
