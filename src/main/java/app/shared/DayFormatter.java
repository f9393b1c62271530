/*
 * Single-method contract that turns a calendar day into display text.
 */
package app.shared;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayFormatter {

    CharSequence format(CalendarDay day);
}
