/*
 * Builds the main screen in each of three UI modes, clicks every visible bottom-navigation item in
 * menu order, and clicks every page tab of any bottom page that is a table. After each click,
 * shownName() idles the main looper, asserts that the selected fragment is visible and laid out,
 * and records its simple class name. Each test compares the resulting list with the exact order a
 * user would see, so an added, removed or reordered tab fails the test.
 */
package com.pl.getaway.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeMainFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the main screen and, as a user does, selects each bottom tab and each page tab inside it,
 * in the classic, novice and new UI; every selected page must show.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Runs before every test and prepares the application and the monitor-service binding before
     * the main screen is built.
     */
    @Before
    public void startApp() {
        // The splash starts the app's own set-up once the privacy policy is agreed to.
        GetAwayApplication.getInstance().initLifecycleHandler();
        // The main screen binds the monitor service, which answers with its own binder.
        Application app = RuntimeEnvironment.getApplication();
        // The service instance is created here so that the binder handed back to the main screen
        // comes from its real onBind.
        GetAwayService service = Robolectric.buildService(GetAwayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GetAwayService.class), service.onBind(null));
    }

    @Test
    public void classicTabsShow() {
        // Each bottom page is followed by the pages of its own tabs, in tab order. The "me" page
        // has no tabs, so only its own name appears.
        assertEquals(List.of("PomodoroSimpleModeTableFragment", "PomodoroFastJobFragment", "PomodoroJobFragment",
                "PomodoroSettingFragment", "PunishSimpleModeTableFragment", "PunishJobFragment", "PunishAppSettingFragment",
                "PunishAllDaySettingFragment", "PunishSettingFragment", "SleepSimpleModeTableFragment", "SleepJobFragment",
                "SleepSettingFragment", "UsageSimpleModeTableFragment", "UsageDailyFragment", "UsageJobFragment",
                "UsageRankingRoomFragment", "UsageSettingFragment", "MeSimpleModeFragment"), selectEachTab());
    }

    @Test
    public void noviceTabsShow() {
        // Written before selectEachTab builds the main screen, so the screen is built in novice
        // mode.
        PrefUtil.putBoolean("use_simple_mode", true);
        assertEquals(List.of("PomodoroSimpleModeFragment", "PunishSimpleModeSimpleTableFragment", "PunishJobFragment",
                "AppMonitorSimpleModeJobFragment", "SleepSimpleModeFragment", "UsageSimpleModeFragment",
                "MeSimpleModeFragment"), selectEachTab());
    }

    @Test
    public void newUiTabsShow() {
        // Written before selectEachTab builds the main screen, so the screen is built in the new
        // UI.
        PrefUtil.putBoolean("new_style_switch", true);
        assertEquals(List.of("UsageStatisticsOfDayFragment", "JobsTableFragment", "PunishJobFragment",
                "AppMonitorSimpleModeJobFragment", "PomodoroJobFragment", "SleepJobFragment",
                "MeSimpleModeFragment"), selectEachTab());
    }

    /** Names the pages shown, in the order the user reaches them. */
    public List<String> selectEachTab() {
        GetAwayActivity activity = Robolectric.buildActivity(GetAwayActivity.class).setup().get();
        // The main fragment is held in the content container. A different fragment there would
        // throw ClassCastException.
        SimpleModeMainFragment main = (SimpleModeMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        List<String> shown = new ArrayList<>();
        Menu menu = tabs.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Menu items that are not visible are skipped, which is why each mode yields a
            // different list from the same menu.
            if (item.isVisible()) {
                // Bottom-navigation item views use their menu item id as their view id, so
                // clicking the view selects the item just as a tap does.
                tabs.findViewById(item.getItemId()).performClick();
                shown.add(shownName(main.currentFragment));
                if (main.currentFragment instanceof BaseSimpleModeTableFragment) {
                    BaseSimpleModeTableFragment table = (BaseSimpleModeTableFragment) main.currentFragment;
                    for (int t = 0; t < table.tabLayout.getTabCount(); t++) {
                        table.tabLayout.getTabAt(t).view.performClick();
                        // The table's pages are looked up by the pager's current index, so each
                        // click checks whichever page the pager actually moved to.
                        shown.add(shownName(table.fragments.get(table.viewPager.getCurrentItem())));
                    }
                }
            }
        }
        return shown;
    }

    public String shownName(Fragment fragment) {
        // Lets the page transaction and layout finish before the checks. A page that is not yet
        // laid out has height 0 and fails the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String name = fragment.getClass().getSimpleName();
        assertTrue(name + " not shown", fragment.isVisible() && fragment.getView().isShown()
                && fragment.getView().getHeight() > 0);
        return name;
    }
}
