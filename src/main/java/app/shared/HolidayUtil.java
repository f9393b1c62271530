/*
 * Decides whether a date is a day off. It uses per-year tables of holidays and make-up workdays,
 * and falls back to Saturday and Sunday. The tables are loaded lazily from preference JSON into
 * the static holidays list on the first lookup. download replaces both the stored JSON and the
 * list, and both the load and the download lock on the class. refreshHolidayState limits downloads
 * to one per 24 hours, by the stored timestamp, unless forced.
 */
package app.shared;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.network.bean.Holiday;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 节假日判断：按年的节假日表（放假日与调休上班日），没有表的日期按周末算。
 * The tables are downloaded from the config server and kept in preferences.
 */
public class HolidayUtil {

    public static final String HOLIDAY_URL = "https://config.example/files/" + FeatureFlags.getFileName("holiday.json");
    private static final String PREF_HOLIDAYS = "holiday_config_json";
    private static final String PREF_HOLIDAYS_MILLIS = "holiday_config_millis";
    /**
     * 24×60×60×1000 = 86,400,000 ms.
     */
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Null when the tables are not loaded yet or could not be parsed, in which case lookups fall
     * back to weekends.
     */
    private static List<Holiday> holidays;

    /**
     * A listed holiday is off and a listed make-up workday is on; other days are off on Saturday
     * and Sunday.
     */
    public static boolean isHoliday(CalendarDay day) {
        Calendar calendar = day.getCalendar();
        int year = calendar.get(Calendar.YEAR);
        // The key is the eight digits year, month, day. Month gets +1 because Calendar counts
        // months from 0, so MONTH 4 and day 1 end in "0501".
        String key = String.format(java.util.Locale.US, "%04d%02d%02d", year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Holiday table = tableOf(year);
        if (table != null) {
            // The holiday list is checked before the workday list, so a date in both counts as a
            // holiday.
            if (contains(table.getHoliday(), key)) {
                return true;
            }
            if (contains(table.getWorkday(), key)) {
                return false;
            }
        }
        // Reached when there is no table for that year or the date is in neither list.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    public static boolean isHoliday(Calendar calendar) {
        return isHoliday(CalendarDay.from(calendar));
    }

    /**
     * Today by the synced clock.
     */
    public static boolean isHoliday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getSyncedTimeMillis());
        return isHoliday(CalendarDay.from(calendar));
    }

    public static boolean isTodayHoliday() {
        return isHoliday();
    }

    /**
     * Downloads the tables again in the background, when forced or once a day.
     */
    public static void refreshHolidayState(boolean force) {
        long last = PreferenceHelper.getLong(PREF_HOLIDAYS_MILLIS, 0L);
        // Uses the device clock and the last successful download time. A stored 0, meaning never
        // downloaded, always lets the download run.
        if (!force && System.currentTimeMillis() - last < REFRESH_INTERVAL) {
            return;
        }
        // The network call runs off the calling thread.
        BackgroundExecutor.execute(HolidayUtil::download);
    }

    public static void setHolidayMode(boolean force) {
        refreshHolidayState(force);
    }

    private static void download() {
        Request request = new Request.Builder().url(HOLIDAY_URL).build();
        try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            String json = response.body().string();
            List<Holiday> parsed = JSON.parseArray(json, Holiday.class);
            // The JSON is stored and the timestamp moved only after it parses, so a bad response
            // keeps the old tables.
            if (parsed == null) {
                return;
            }
            PreferenceHelper.putString(PREF_HOLIDAYS, json);
            PreferenceHelper.putLong(PREF_HOLIDAYS_MILLIS, System.currentTimeMillis());
            // Uses the same lock as tableOf, which is a static synchronized method, so a lookup
            // never sees the list while it is being replaced.
            synchronized (HolidayUtil.class) {
                holidays = parsed;
            }
        } catch (Exception e) {
            // A failure leaves the timestamp unchanged, so the next refresh tries again.
            Logger.debug("HolidayUtil", "download failed: " + e);
        }
    }

    private static synchronized Holiday tableOf(int year) {
        if (holidays == null) {
            // With no stored JSON, holidays stays null and the preference is read again on every
            // lookup.
            String json = PreferenceHelper.getString(PREF_HOLIDAYS, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    holidays = JSON.parseArray(json, Holiday.class);
                } catch (Exception e) {
                    // Unreadable JSON leaves the list null, so the next lookup tries again and
                    // weekends are used in the meantime.
                    holidays = null;
                }
            }
        }
        if (holidays == null) {
            return null;
        }
        for (Holiday holiday : holidays) {
            // The first table for the year wins if more than one is listed.
            if (holiday != null && holiday.getYear() == year) {
                return holiday;
            }
        }
        return null;
    }

    /**
     * Dates may be written with or without separators; only the digits are compared.
     */
    private static boolean contains(List<String> dates, String key) {
        if (dates == null) {
            return false;
        }
        for (String date : dates) {
            // Every non-digit is stripped, so an entry written with dashes or slashes between its
            // parts matches the same eight-digit key.
            if (date != null && key.equals(date.replaceAll("[^0-9]", ""))) {
                return true;
            }
        }
        return false;
    }
}
