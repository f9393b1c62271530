package app.shared;

/**
 * DEFAULT is an interface constant, built once and shared by every user.
 */
public interface DateFormatter {

    /**
     * Uses the default implementation {@link DefaultDateFormatter}
     */
    DateFormatter DEFAULT = new DefaultDateFormatter(
            com.prolificinteractive.materialcalendarview.CalendarUtils.getInstance()
    );

    /**
     * @param aDay value to format
     * @return the text to display
     */
    CharSequence getTitle(int aDay);
}
