/*
 * Drives SleepMonitor through the real MonitorHandler under Robolectric. TimeUtil is pinned to a
 * Monday evening, each test saves a plan, and a game is brought to the front to check for the
 * sleep punish screen. ShadowSystemClock moves time forward, and each step idles the handler's
 * looper so posted work has run before handler fields are read.
 */
package app.shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WeekDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A sleep plan saved the way the fast setting screen saves it: inside its window the monitor
 * covers a game with the punish screen, and once the window is over the game is let through.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepJobTest {
    public MonitorHandler handler;
    public SleepMonitor sleep;

    @Before
    public void setUp() {
        GetAwayApplication.getInstance().monitorProcess = true;
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        MonitorTaskService.instance = Robolectric.setupService(MonitorTaskService.class);
        handler = MonitorHandler.getInstance();
        shadowOf(handler.getStateChanges()).idle();
        // Monday 14 December 2026, 22:30.
        Calendar now = Calendar.getInstance(TimeUtil.timeZone);
        // 22:30 lies inside a window that starts at 22:00, so a plan covering today is already
        // active when it is saved.
        now.set(2026, Calendar.DECEMBER, 14, 22, 30, 0);
        TimeUtil.setSyncTime(now.getTimeInMillis(), SystemClock.elapsedRealtime());
        // A fresh SleepMonitor, so no plan state from an earlier test is carried over.
        SleepMonitor.SingletonHolder.instance = new SleepMonitor();
        sleep = SleepMonitor.getInstance();
        // The sleep monitor is the only one, so any punish screen shown must be its own.
        handler.monitors.clear();
        handler.monitors.add(sleep);
        handler.started = true;
    }

    @After
    public void tearDown() {
        handler.started = false;
        handler.monitors.clear();
        MonitorTaskService.instance = null;
        GetAwayApplication.getInstance().monitorProcess = false;
    }

    /**
     * Saves the plan through SleepSituationManager, as the fast setting screen does, then asks the
     * monitor to start on the handler's thread and runs that work.
     */
    public void savePlan(List<WeekDay> weekDays, String start, String end) {
        SleepSituationHandler plan = SleepSituationManager.getInstance().createHandler("睡觉", false, false, false,
                new ArrayList<>(weekDays), start, end);
        // Only a plan marked in use is expected to take effect.
        plan.setIsUsing(true);
        SleepSituationManager.getInstance().insertHandler(plan);
        SleepSituationManager.getInstance().updateHandler(plan);
        handler.postToHandler(sleep::startMonitor);
        shadowOf(handler.getStateChanges()).idle();
    }

    public boolean punishesWith(String packageName) {
        handler.onAccessibilityWindowChanged(new ComponentName(packageName, packageName + ".MainActivity"));
        shadowOf(handler.getStateChanges()).idle();
        // True only when the screen shows and belongs to the sleep monitor.
        return handler.punishMonitor == sleep && handler.punishShowing;
    }

    @Test
    public void planPunishesInsideItsWindowAcrossMidnightAndNotAfter() {
        // The window wraps midnight: 22:30 and 01:30 fall inside it, 07:30 does not.
        savePlan(Arrays.asList(WeekDay.getWeekDays()), "22:00", "07:00");
        assertTrue(punishesWith("com.example.game"));
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        assertTrue(punishesWith("com.example.game"));
        ShadowSystemClock.advanceBy(Duration.ofHours(6));
        assertFalse(punishesWith("com.example.game"));
    }

    @Test
    public void planForOtherDaysDoesNotTakeEffectToday() {
        List<WeekDay> days = new ArrayList<>(Arrays.asList(WeekDay.getWeekDays()));
        // Today is Monday, so the plan covers every day but today and its 22:00 to 23:30 window
        // must not apply at 22:30.
        days.remove(WeekDay.Mon);
        savePlan(days, "22:00", "23:30");
        assertFalse(punishesWith("com.example.game"));
    }
}
