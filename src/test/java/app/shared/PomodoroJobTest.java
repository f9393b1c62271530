/*
 * Drives PomodoroMonitor through the real MonitorHandler under Robolectric. Each test starts a
 * job, brings a game to the front and checks whether the pomodoro's punish screen shows. Time
 * moves with ShadowSystemClock. Each check idles the handler's looper so posted state changes have
 * run before handler fields are read. setUp makes a fresh PomodoroMonitor the only monitor, and
 * tearDown puts the shared statics back.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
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

/**
 * A pomodoro started the way the manual start screen does it, or by itself from a saved job at
 * its time: while it works the monitor covers a game with the punish screen, its rests let the
 * game through, and when its time is up it ends and pays its points.
 */
@RunWith(RobolectricTestRunner.class)
public class PomodoroJobTest {
    public MonitorHandler handler;
    public PomodoroMonitor pomodoro;

    @Before
    public void setUp() {
        // The monitor and its points run in the app's monitor process.
        GetAwayApplication.getInstance().monitorProcess = true;
        // As the app's start does in each process.
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        // The service instance is set by hand so code that reads MonitorTaskService.instance finds
        // a running service.
        MonitorTaskService.instance = Robolectric.setupService(MonitorTaskService.class);
        handler = MonitorHandler.getInstance();
        // Runs whatever getInstance posted, so the handler is settled before the test changes it.
        shadowOf(handler.getStateChanges()).idle();
        // Syncs TimeUtil to the current wall clock against elapsed realtime, so later
        // ShadowSystemClock moves advance the time it reports.
        TimeUtil.setSyncTime(System.currentTimeMillis(), SystemClock.elapsedRealtime());
        // Replaces the singleton so no pomodoro state from an earlier test carries over.
        PomodoroMonitor.InstanceHolder.instance = new PomodoroMonitor();
        pomodoro = PomodoroMonitor.getInstance();
        // Leaves the pomodoro as the only monitor, so any punish screen must come from it.
        handler.monitors.clear();
        handler.monitors.add(pomodoro);
        handler.started = true;
    }

    @After
    public void tearDown() {
        // Each of these is static or shared, so it is reset for the next test class that uses the
        // handler.
        handler.started = false;
        handler.monitors.clear();
        MonitorTaskService.instance = null;
        GetAwayApplication.getInstance().monitorProcess = false;
    }

    /** Whether the monitor, with this app in front, puts up the pomodoro's punish screen. */
    public boolean punishesWith(String packageName) {
        // Reports the game's main activity as the new foreground window, as the accessibility
        // service would.
        handler.onAccessibilityWindowChanged(new ComponentName(packageName, packageName + ".MainActivity"));
        shadowOf(handler.getStateChanges()).idle();
        // Both must hold: the screen is showing and it belongs to this pomodoro rather than
        // another monitor.
        return handler.punishMonitor == pomodoro && handler.punishShowing;
    }

    public void start(PomodoroSituationHandler job) {
        pomodoro.startPomodoro(new PomodoroLoadRequest(job, -1L));
        // startPomodoro's work is posted to the handler's looper, so it is idled before any
        // assertion.
        shadowOf(handler.getStateChanges()).idle();
    }

    @Test
    public void runningPomodoroPunishesAGameAndPaysPointsWhenItsTimeIsUp() {
        int pointsBefore = PointsManager.getPoints();
        start(PomodoroSituationManager.getInstance().createQuickHandler("读书", "25"));
        assertTrue(pomodoro.inPomodoro);
        assertTrue(punishesWith("com.example.game"));

        // 26 minutes takes the clock past the 25-minute job, so the next window change finds it
        // finished.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(26));
        assertFalse(punishesWith("com.example.game"));
        assertFalse(pomodoro.inPomodoro);
        assertNull(pomodoro.currentHandler);
        // One point per 5 work minutes.
        assertEquals(pointsBefore + 5, PointsManager.getPoints());
    }

    @Test
    public void intervalPomodoroLetsAppsThroughOnlyInItsRests() {
        PomodoroSituationHandler job = PomodoroSituationManager.getInstance().createQuickHandler("读书", "25");
        // 25 minutes of work, 5 of rest, 60 in all. Minute 27 falls in the first rest (25 to 30),
        // and minute 31 falls in the second work block.
        job.setRestType(PomodoroRestType.INTERVAL);
        job.setWorkTime(25);
        job.setRestTime(5);
        job.setTotalWorkTime(60);
        start(job);
        assertTrue(punishesWith("com.example.game"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(27));
        assertFalse(punishesWith("com.example.game"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        assertTrue(punishesWith("com.example.game"));
        assertTrue(pomodoro.inPomodoro);
    }

    @Test
    public void savedAutoStartPomodoroStartsByItselfAtItsTime() {
        // Monday 14 December 2026, 09:00:30.
        Calendar now = Calendar.getInstance(TimeUtil.timeZone);
        now.set(2026, Calendar.DECEMBER, 14, 9, 0, 30);
        // Only TimeUtil's time is moved to 09:00:30; elapsedRealtime stays the real one, so the
        // job's start window already contains now.
        TimeUtil.setSyncTime(now.getTimeInMillis(), SystemClock.elapsedRealtime());
        // Saved the way the add screen saves a job that starts by itself from 9:00 to 9:30.
        PomodoroSituationHandler job = new PomodoroSituationHandler();
        PomoAddBean bean = new PomoAddBean("背单词");
        bean.addPomo(new PomoAddBean.Pomo("背单词", 1, 30));
        job.setPomoAddBean(bean);
        job.setDescribe("背单词");
        job.setIsUsing(true);
        job.setAutoStart(true);
        job.setAutoStartInFive(true);
        job.setAutoStartWithStartEndTime(true);
        job.setStart("9:0");
        job.isOverADay();
        job.setWeekDay(new ArrayList<>(Arrays.asList(WeekDay.getWeekDays())));
        job.setRestType(PomodoroRestType.WORK_FIRST);
        job.setTotalWorkTime(30);
        // Added, saved and reloaded, so the monitor reads the job back the way it would after a
        // restart.
        PomodoroSituationManager.getInstance().addHandler(job);
        PomodoroSituationManager.getInstance().saveHandler(job);
        PomodoroSituationManager.getInstance().reload();
        // startMonitor runs on the handler's thread, where it finds the 9:00 job due and starts
        // it.
        handler.postToHandler(pomodoro::startMonitor);
        shadowOf(handler.getStateChanges()).idle();

        assertTrue(punishesWith("com.example.game"));
        assertTrue(pomodoro.inPomodoro);
        // 31 minutes later it is 09:31:30, past the 09:30 end, so the game is let through again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        assertFalse(punishesWith("com.example.game"));
    }
}
