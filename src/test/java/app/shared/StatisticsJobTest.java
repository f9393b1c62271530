package app.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.pl.getaway.db.statistics.UsageStatistics;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Usage recorded by the monitor as apps come to the front, then read by the daily report through
 * the usage provider: the report day against the day before, within the report window.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    public static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    public static void event(long time, String packageName, String state) {
        UsageStatistics.updateUsage(time, packageName, state, false);
    }

    @Before
    public void setUp() {
        // The database outlives one test here, as the app's singletons do.
        AppDatabase.getInstance().getUsageStatisticsDao().deleteAll();
        UsageStatistics.lastUsage = null;
        UsageStatistics.lastEventTime = 0;
        StatisticsQuery.clearCache();
        // Monday 14 December 2026, 23:00, after the report's default end at 22:00.
        TimeUtil.setSyncTime(at(14, 23, 0), SystemClock.elapsedRealtime());
        // The day before: 15 minutes of the game.
        event(at(13, 9, 0), "com.example.game", "normal_use");
        event(at(13, 9, 15), "android", "lock_screen");
        // The report day: 30 minutes of the game, 10 of the reader, then the screen locked until
        // an unlock past the window's end.
        event(at(14, 10, 0), "android", "unlock_screen");
        event(at(14, 10, 0) + 1000, "com.example.game", "normal_use");
        event(at(14, 10, 30) + 1000, "com.example.reader", "normal_use");
        event(at(14, 10, 40) + 1000, "android", "lock_screen");
        event(at(14, 22, 30), "android", "unlock_screen");
        shadowOf(UsageStatistics.handler.getLooper()).idle();
    }

    @Test
    public void dailyReportComparesTheReportDayWithTheDayBefore() {
        DailyReportStatistics report = new DailyReportStatistics();
        report.initSettings();
        report.initDateRange();
        report.loadStatistics();

        assertEquals(CalendarDay.from(2026, Calendar.DECEMBER, 14), report.getEndDate());
        assertEquals(40 * 60000L, report.getTodayUsage().totalTime);
        assertEquals(2, report.getTodayUsage().launchCount);
        assertEquals(1, report.getTodayUsage().unlockCount);
        assertEquals(15 * 60000L, report.getYesterdayUsage().totalTime);
        assertEquals(1, report.getYesterdayUsage().launchCount);
    }

    @Test
    public void unlockedTimeCountsFromEachUnlockToTheNextLock() {
        DailyReportStatistics report = new DailyReportStatistics();
        report.initSettings();
        report.useLockTimeAsUsage = true;
        report.loadStatistics();

        assertEquals(40 * 60000L + 1000L, report.getTodayUsage().totalTime);
    }
}
