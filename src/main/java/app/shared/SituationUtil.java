package app.shared;

import com.pl.getaway.util.WeekDay;

import java.util.List;

/**
 * Checks on a situation's schedule.
 */
public class SituationUtil {

    /** A special date is a one-time schedule: its week days hold WeekDay.NULL ("仅执行一次"). */
    public static boolean isSpecialDate(List<WeekDay> weekDays) {
        return weekDays != null && weekDays.contains(WeekDay.NULL);
    }
}
