package app.shared;

/**
 * The user's daily time ranges as "HH:mm" strings; "" for a range that is not set.
 */
public interface TimeRangeProvider {
    String getWakeUpTime();

    String getMorningStart();

    String getMorningEnd();

    String getNoonStart();

    String getNoonEnd();

    String getAfternoonStart();

    String getAfternoonEnd();

    String getSleepStart();
}
