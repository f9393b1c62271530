/*
 * Derives check-in statistics from a list of records: the total count, the first run, and the
 * longest run of records that are at most one day apart, measured back from the given day.
 */
package app.shared;

import androidx.annotation.NonNull;

import com.pl.getaway.db.ClockInSaver;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collections;
import java.util.List;

public class ClockInStats {

    public int totalCount = 0;
    public int firstStreak = 0;
    public int maxStreak = 0;

    @NonNull
    public static ClockInStats computeStats(List<ClockInSaver> clockInSavers, CalendarDay today) {
        ClockInStats clockInStats = new ClockInStats();
        long today_l = today.getDate().getTime();
        // Reverses the caller's list in place, so the caller also sees the new order.
        Collections.reverse(clockInSavers);
        int streak = 0;
        boolean firstStreakSet = false;
        if (!CollectionUtil.isEmpty(clockInSavers)) {
            for (ClockInSaver clockInSaver : clockInSavers) {
                clockInStats.totalCount++;
                long saver_time = TimeUtil.toMillis(clockInSaver.getDate());
                long dis = today_l - saver_time;
                // Records later than the current reference time are skipped for runs, but they
                // were already counted in totalCount.
                if (dis < 0) continue;
                // A gap of at most one day extends the run. For example, with today at day 10 and
                // records 10, 9, 7, the streak goes 1, 2, then resets to 1, giving first 2, max 2
                // and total 3.
                if (dis <= 86400000L) {
                    streak++;
                    if (!firstStreakSet)
                        clockInStats.firstStreak = streak;
                } else {
                    if (!firstStreakSet)
                        clockInStats.firstStreak = streak;
                    firstStreakSet = true;
                    streak = 1;
                }
                if (clockInStats.maxStreak < streak)
                    clockInStats.maxStreak = streak;
                today_l = saver_time;
            }
        }
        return clockInStats;
    }

}
