/*
 * Supplies a clock and date and time helpers built on it. The current time comes from
 * getSyncedTimeMillis. After setSyncTime stores a server timestamp together with its
 * elapsedRealtime, that timestamp advances by the elapsed time. Before any sync it asks the
 * supplier given to setTimeSupplier, which must be set before the first clock read.
 * setTimeZoneMode chooses either the device zone or a fixed GMT offset, and stores both a
 * millisecond offset for the arithmetic helpers and a TimeZone for the formatters. Formatters
 * reuse per-thread SimpleDateFormat instances, and the short wrappers at the end only forward to
 * these helpers.
 */
package app.shared;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * SimpleDateFormat keeps mutable state, so each thread caches its own. A thread builds its
     * copy on its first call to getDateFormat or getTimeFormat.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();
    public static final ThreadLocal<SimpleDateFormat> timeFormatCache = new ThreadLocal<>();
    // The calendar library's fork took the synced clock here (CalendarDay.q(() -> getNowMillis()));
    // the served material-calendarview 1.4.3 has no such hook, so its today() reads the device clock.
    public static long getCurrentMillisOfDay(){
        // Milliseconds since midnight in the chosen zone, in the range 0 to 86,399,999.
        return millisOfDay(getSyncedTimeMillis());
    }
    public static long millisOfDay(long currentMills){
        // The zone offset is added first, then the remainder of an 86,400,000 ms day is kept.
        // Example: with an offset of 8 h (28,800,000) and an instant 1 h after a UTC midnight
        // (3,600,000), the result is 32,400,000, which is 09:00.
        return (currentMills + getZoneOffset()) % (60 * 24 * 60 * 1000);
    }
    /**
     * Returns this thread's yyyy-MM-dd format, creating it on first use. The zone is reset to the
     * device default on every call, so a caller that wants the chosen zone must set it afterwards,
     * as formatDate does. The class lock is shared with getTimeFormat and with the cache clearing
     * in setTimeZoneMode.
     */
    public static synchronized SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = dateFormatCache.get();
        if(format == null){
            format = createDateFormat("yyyy-MM-dd");
            dateFormatCache.set(format);
        }
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }
    /**
     * Works like getDateFormat, for this thread's HH:mm format. formatTimeInZone and
     * getCachedTimeText set timeZone on the returned object, and that zone stays only until the
     * next call here.
     */
    public static synchronized SimpleDateFormat getTimeFormat() {
        SimpleDateFormat format = timeFormatCache.get();
        if(format == null){
            format = createTimeFormat("HH:mm");
            timeFormatCache.set(format);
        }
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }
    /**
     * Zone state, written only by setTimeZoneMode. Until that method first runs, zoneOffsetMillis
     * is 0 while timeZone is already the device zone. The offset-based helpers therefore work in
     * UTC and the formatters in the device zone until then.
     */
    public static boolean useSystemZone = true;
    public static int timeZoneMode = 0;
    public static int zoneOffsetMillis = 0;
    public static TimeZone timeZone = TimeZone.getDefault();
    /**
     * True once setSyncTime has stored an elapsedRealtime other than -1.
     */
    public static boolean isSynced() {
        return syncElapsedRealtime != -1;
    }

    public static void setTimeZoneMode(int timeZoneMode) {
        synchronized (TimeUtil.class){
            // ThreadLocal.remove clears only the calling thread's formatters; other threads keep
            // theirs. getDateFormat and getTimeFormat reset the zone on every fetch in any case.
            timeFormatCache.remove();
            dateFormatCache.remove();
        }
        TimeUtil.timeZoneMode = timeZoneMode;
        // Mode 0 means the device zone; any other value selects a fixed zone below.
        if(timeZoneMode == 0) {
            TimeUtil.useSystemZone = true;
        }else {
            TimeUtil.useSystemZone = false;
        }

        if (useSystemZone) {
            // getRawOffset is the zone's standard offset without daylight saving, whereas
            // formatting with timeZone does apply daylight saving.
            zoneOffsetMillis = TimeZone.getDefault().getRawOffset();
            timeZone = TimeZone.getDefault();
        } else if(timeZoneMode <= 5 && timeZoneMode>= 0) {// 0~5 对应 GMT+7 ~ GMT+12
            // Mode 0 never reaches this branch, so in effect modes 1 to 5 map to GMT+8 through
            // GMT+12. Example: mode 3 gives 10 h, which is 36,000,000 ms, and "GMT+10:00".
            zoneOffsetMillis = (int) ((timeZoneMode + 7) * 60 * 60 * 1000L);
            timeZone = TimeZone.getTimeZone("GMT+" + (7 + timeZoneMode) + ":00");
        }else if(timeZoneMode >= 6 && timeZoneMode <= 24){// 6~24 对应 GMT-11 ~ GMT+7
            // The offset is the mode minus 17, in hours. Mode 6 gives -11 h and "GMT-11:00", since
            // the negative number supplies its own minus sign. Mode 17 gives "GMT", and mode 20
            // gives +3 h and "GMT+3:00".
            zoneOffsetMillis = (int) ((timeZoneMode - 17) * 60 * 60 * 1000L);
            if(timeZoneMode < 17){
                timeZone = TimeZone.getTimeZone("GMT" + (timeZoneMode - 17) + ":00");
            }else if(timeZoneMode == 17){
                timeZone = TimeZone.getTimeZone("GMT");
            }else{
                timeZone = TimeZone.getTimeZone("GMT+" + (timeZoneMode - 17) + ":00");
            }
        }else{
            // Negative modes and modes above 24 fall back to the device zone, as mode 0 does.
            zoneOffsetMillis = TimeZone.getDefault().getRawOffset();
            timeZone = TimeZone.getDefault();
        }

    }

    public static int getZoneOffset() {
        // Read by millisOfDay, getStartOfDay, formatTime and formatTimeWithMillis.
        return zoneOffsetMillis;
    }

    public static boolean containsAllWeekDays(List<WeekDay> weekDays) {
        // An empty list, as CollectionUtil.isEmpty judges it, gives false. Otherwise the result is
        // true only when every day from WeekDay.getWeekDays() is present; extra or repeated
        // entries are ignored.
        if (CollectionUtil.isEmpty(weekDays)) {
            return false;
        }
        for (WeekDay weekDay : WeekDay.getWeekDays()) {
            if (!weekDays.contains(weekDay)) {
                return false;
            }
        }
        return true;
    }

    public static WeekDay getWeekDayFromCalendar(Calendar calendar) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this indexes
        // WeekDay.values() from 0 to 6 and maps Sunday to the enum's first constant.
        return (WeekDay.values())[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static WeekDay getWeekDay(CalendarDay day) {
        // Same mapping, taken from the CalendarDay's calendar.
        return (WeekDay.values())[day.getCalendar().get(Calendar.DAY_OF_WEEK) - 1];
    }

    // 所有相关计算都要先加上时区的偏移量，再进行计算。
    public static long getStartOfDay(long currentTimeMillis) {
        // The result stays in the offset-shifted timeline and is a whole multiple of 86,400,000,
        // not the real instant of local midnight. Example: with an offset of 8 h, an instant 20 h
        // after a UTC midnight becomes 28 h, which floors to 24 h, the start of the next shifted
        // day.
        currentTimeMillis = currentTimeMillis + getZoneOffset();
        return currentTimeMillis - (currentTimeMillis % (24 * 60 * 60 * 1000));
    }
    public static String getTodayDateString() {
        // Formats the synced current time in timeZone through formatDate.
        return formatDate(getSyncedTimeMillis());
    }
    public static String formatCalendarDay(CalendarDay day) {
        return formatDate(day.getDate().getTime());
    }

    /**
     * 获取 x天前的时间String
     */
    public static String getDateStringDaysAgo(int days) {
        // The L suffix keeps days * 86,400,000 in long arithmetic. For example, 30 days gives
        // 2,592,000,000, which is beyond the int range.
        return formatDate(getSyncedTimeMillis() - ( days * 24 * 60 * 60 * 1000L ));
    }
    public static long getDateLong(String date) {
        // Parses in the device zone, because getDateFormat resets the zone, so the result is that
        // zone's midnight of the given date. Any failure, including a null or malformed string, is
        // caught and logged, and the method returns 0, the epoch.
        SimpleDateFormat sf = getDateFormat();
        long ret = 0;
        try {
            ret = sf.parse(date).getTime();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.log("getDateLong date=" + date + ",sf=" + sf.toPattern());
        }
        return ret;

    }

    /**
     * 获取当前时间是否是周x
     */
    public static int getCurrentWeekDayIndex() {
        // Returns 0 for Sunday through 6 for Saturday, computed in the device zone by
        // Calendar.getInstance rather than in timeZone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(getSyncedTimeMillis()));
        // Zeroing cachedTimeMillis forces the next getCachedTimeText call to reformat its text.
        cachedTimeMillis = 0;
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static long getNowMillis() {
            return getSyncedTimeMillis();
    }

    // 获取指定时间是周x
    public static int getWeekDayIndex(long dateCurr) {
        // Gives the same 0-to-6 index for any timestamp and also zeroes cachedTimeMillis.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateCurr));
        cachedTimeMillis = 0;
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 上次同步的时间戳，如果尚未同步则为-1
     */
    public static volatile long syncElapsedRealtime = -1;
    /**
     * 上次同步时从服务器拿到的时间戳，精确到毫秒
     */
    public static volatile long syncServerTime;
    /**
     * The clock used until the first sync. getSyncedTimeMillis calls it whenever isSynced() is
     * false, so it must be set through setTimeSupplier before then.
     */
    public static CallableTask<Long> timeSupplier;

    public static void setSyncTime(long serverTime, long elapsedRealtime) {
        // The server time is written before the volatile elapsedRealtime that isSynced() checks,
        // so a thread that sees the sync also sees its server time. elapsedRealtime must be a
        // SystemClock.elapsedRealtime() reading taken when serverTime was current.
        syncServerTime = serverTime;
        syncElapsedRealtime = elapsedRealtime;
    }

    public static long getSyncedTimeMillis() {
        if(!isSynced()){
            return timeSupplier.call();
        }
        // Adds the time elapsed since the sync on the monotonic elapsedRealtime clock, so changes
        // to the device clock do not shift the result. Example: serverTime 1,000,000 stored at
        // elapsed 5,000 and read at elapsed 8,000 gives 1,003,000.
        return syncServerTime + (SystemClock.elapsedRealtime() - syncElapsedRealtime);
    }

    public static List<CalendarDay> getDaysOfYear(CalendarDay day) {
        List<CalendarDay> days = new ArrayList<>();
        // Months are 0-based here, so the first day of the following year is the exclusive end.
        // The list runs from 1 January to 31 December of day's year, giving 365 or 366 entries.
        CalendarDay calendarDay = CalendarDay.from(day.getYear() + 1, 0, 1);
        CalendarDay currentCalendarDay = CalendarDay.from(day.getYear(), 0, 1);
        while (currentCalendarDay.isBefore(calendarDay)){
            // Adds a new CalendarDay built from the current one's calendar, not the loop variable
            // itself.
            days.add(CalendarDay.from(currentCalendarDay.getCalendar()));
            currentCalendarDay = nextDay(currentCalendarDay);
        }
        return days;
    }

    public static List<CalendarDay> getDaysOfMonth(CalendarDay day) {
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        day.copyTo(calendar);
        // getActualMaximum gives the month's real length, 28 to 31, and accounts for leap years.
        int mothDayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        for (int i = 1; i <= mothDayNum; i++) {
            days.add(new CalendarDay(year, month, i));
        }
        return days;
    }

    public static List<CalendarDay> getWeekOf(CalendarDay day) {
        // Weeks here start on Sunday.
        return getWeekFrom(day, Calendar.SUNDAY);
    }
    public static List<CalendarDay> getWeekFrom(CalendarDay day, int firstDayOfWeek) {
        List<CalendarDay> days = new ArrayList<>();
        int year = day.getYear();
        int month = day.getMonth();
        int d = day.getDay();

        Calendar c = Calendar.getInstance();
        // Calendar.set leaves the current time of day in place; only the date matters for the
        // CalendarDays built below.
        c.set(year, month, d);
        c.setFirstDayOfWeek((firstDayOfWeek + 1) % 7 + 1);
        c.setFirstDayOfWeek(firstDayOfWeek);
        // Setting DAY_OF_WEEK moves to that weekday within the week that begins on firstDayOfWeek,
        // which is the week's first day. Example: for a Wednesday with a Sunday start, this lands
        // on the preceding Sunday.
        c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);

        for (int i = 0; i < 7; i++) {
            // The loop adds i and then subtracts it again, so entry i is i days after the week's
            // first day and c returns to that day for the next pass, giving seven consecutive
            // days.
            c.add(Calendar.DATE, i);
            days.add(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)));
            c.add(Calendar.DATE, -i);
        }
        return days;
    }

    public static String formatWithPattern(long time, String pattern) {
        // Builds a new formatter for each call, in the device zone, unlike formatDate.
        return createDateFormat(pattern).format(new Date(time));
    }
    public static String formatDate(long time) {
        SimpleDateFormat sf = getDateFormat();
        // Applies the chosen zone after getDateFormat has reset it. The zone stays on this
        // thread's shared formatter until the next getDateFormat call.
        sf.setTimeZone(timeZone);
        return sf.format(new Date(time));
    }
    public static SimpleDateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }
    public static String formatTime(long milliSeconds) {
        // Subtracting the offset turns a shifted value back into an instant. When the device
        // zone's offset equals getZoneOffset(), a millis-of-day of 32,400,000 (9 h) prints
        // "09:00".
        return getTimeFormat().format(new Date(milliSeconds - getZoneOffset()));
    }
    public static String formatTimeWithMillis(long milliSeconds) {
        // Uses a new formatter for each call, so no cached instance is involved.
        return new SimpleDateFormat("HH:mm:ss:SSS").format(new Date(milliSeconds - getZoneOffset()));
    }
    public static SimpleDateFormat createTimeFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static String formatTimeInZone(long milliSeconds) {
        SimpleDateFormat sf = getTimeFormat();
        // Unlike formatTime, this takes a real instant and prints it in timeZone.
        sf.setTimeZone(timeZone);
        return sf.format(new Date(milliSeconds));
    }
    // 详细时间
    public static String formatTimeSeconds(long milliSeconds) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        sf.setTimeZone(timeZone);
        return sf.format(new Date(milliSeconds));
    }

    public static String formatDateRange(CalendarDay start, CalendarDay end) {
        // Months are stored 0-based, hence the + 1. Only the start's year is printed.
        return String.format("%04d-%02d-%02d----%02d-%02d", start.getYear(),
                start.getMonth() + 1, start.getDay(), end.getMonth() + 1, end.getDay());
    }
    public static String formatRangeKey(CalendarDay start, CalendarDay end) {
        // Prints only the end's day of month, so the key depends on the start date and the end day
        // alone.
        return String.format("%04d-%02d-%02d----%02d", start.getYear(),
                start.getMonth() + 1, start.getDay(), end.getDay());
    }
    public static String formatCountdown(long minutes) {
        long millis = minutes * 60000;
        long dayInMillis = 86400000;
        long hourInMillis = 3600000;
        long minuteInMillis = 60000;
        // The duration is split into whole days, hours and minutes. 1500 gives "1天1小时0分钟后开始" and
        // 125 gives "2小时5分钟后开始". The hour part appears whenever a day part does, even when it is
        // 0.
        long day = millis / dayInMillis;
        long hour = (millis - day * dayInMillis) / hourInMillis;
        long minute = (millis - day * dayInMillis - hour * hourInMillis)
                / minuteInMillis;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分钟");
        // One minute or less, including zero and negative input, becomes "不到1分钟后开始".
        if (millis <= minuteInMillis) {
            sb = new StringBuilder("不到1分钟");
        }
        return sb + "后开始";
    }
    public static long daysBetweenMillis(long start, long end) {
        // Reduces both instants to their CalendarDay in the device zone, so only calendar dates
        // count. For example, 23:00 on one day to 01:00 on the next gives 1.
        return daysBetweenDays(CalendarDay.from(new Date(start)), CalendarDay.from(new Date(end)));
    }
    public static long daysBetweenStrings(String start, String end) {
        long begin = getDateLong(start);
        // Integer division of the difference between the two midnights. A string that fails to
        // parse counts as the epoch, because getDateLong returns 0.
        return (getDateLong(end) - begin) / (24 * 3600 * 1000);
    }
    public static long daysBetweenDays(CalendarDay start, CalendarDay end) {
        // Both ends go through date strings, so each lands on a midnight before the subtraction.
        long begin = getDateLong(TimeUtil.formatCalendarDay(start));
        long finish = getDateLong(TimeUtil.formatCalendarDay(end));
        return (finish - begin) / (24 * 3600 * 1000);
    }

    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getSyncedTimeMillis());
        // The month is 0-based, with January as 0, and is taken in the device zone.
        return calendar.get(Calendar.MONTH);
    }
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getSyncedTimeMillis());
        return calendar.get(Calendar.YEAR);
    }
    public static int parseDay(String date) {
        // Expects yyyy-MM-dd, where field 2 is the day. A string with fewer than two dashes throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
        return Integer.parseInt(date.split("-")[2]);
    }
    public static int parseMonth(String date) {
        // Returns the month as written, 1 to 12, unlike the 0-based getCurrentMonth.
        return Integer.parseInt(date.split("-")[1]);
    }
    public static int parseYear(String date) {
        return Integer.parseInt(date.split("-")[0]);
    }
    public static String formatClockFromMinutes(int minuteOfDay) {
        // For example, 605 gives hour 10 and minute 5, printed as "10:05".
        return formatColonTime(minuteOfDay / 60, minuteOfDay - 60 * (minuteOfDay / 60));
    }

    public static String formatClock(int hour, int minute) {
        return formatColonTime(hour, minute);
    }
    public static String formatColonTime(long first, long second) {
        return joinPadded(first, second, ":");
    }
    public static String joinPadded(long a, long b, String split) {
        // Negative parts print as 00. Parts under 10 get one leading zero and larger ones print
        // unchanged, so (7, 30) gives "07:30" and (100, 5) gives "100:05".
        if (a < 0) {
            a = 0;
        }
        if (b < 0) {
            b = 0;
        }
        return (a >= 10 ? a + "" : "0" + a)
                + split
                + (b >= 10 ? b + "" : "0" + b);
    }


    public static String formatDaysHours(int minutes) {
        // Counts whole hours only and drops leftover minutes. 1530 gives 25 h, printed "1天1时";
        // 1440 gives "1天"; anything under 60 gives "0天".
        int totalHours = minutes / 60;
        int days = totalHours / 24;
        int hours = totalHours - days * 24;
        if(hours == 0){
            return String.format("%d天", days);
        }
        return String.format("%d天%d时", days, hours);
    }

    public static String formatDuration(int minutes) {
        // 90 gives "1小时30分钟", 120 gives "2小时", 45 gives "45分钟" and 0 gives "0分钟".
        int hours = minutes / 60;
        int minute = minutes - hours * 60;
        if (hours == 0) {
            return String.format("%d分钟", minute);
        }
        if (minute == 0) {
            return String.format("%d小时", hours);
        }
        return String.format("%d小时%d分钟", hours, minute);
    }
    public static String formatDurationHtml(int minutes) {
        // The nested small tags shrink the unit text when rendered as HTML. Once there are hours
        // the minute part always shows, so 120 gives 2时0分.
        int hours = minutes / 60;
        int minute = minutes - hours * 60;
        if (hours == 0) {
            return String.format("%d<small><small><small>分</small></small></small>", minute);
        }
        return String.format("%d<small><small><small>时</small></small></small>%d<small><small><small>分</small></small></small>", hours, minute);
    }

    // 可精确到掐表模式的时分秒
    public static String formatDurationSeconds(int minutes) {
        // The argument is read as seconds, as formatSeconds passes it: dividing by 60 gives whole
        // minutes, and dividing again gives whole hours. 125 gives "2分5秒", 60 gives "1分钟" and 45
        // gives "45秒钟". 3700 passes 61 to formatHoursMinutes, giving "1时1分".
        int hours = minutes / 60;
        int days = hours / 60;
        if(days != 0){
            return formatHoursMinutes(hours);
        }
        int minute = minutes - hours * 60;
        if (hours == 0) {
            return String.format("%d秒钟", minute);
        }
        if (minute == 0) {
            return String.format("%d分钟", hours);
        }
        return String.format("%d分%d秒", hours, minute);
    }

    public static String formatHoursMinutes(int minutes) {
        // 75 gives "1时15分" and 40 gives "40分".
        int hours = minutes / 60;
        int minute = minutes - hours * 60;
        if (hours == 0) {
            return String.format("%d分", minute);
        }
        return String.format("%d时%d分", hours, minute);
    }

    /**
     * The last formatted text and the synced time it was made for. Both are written together by
     * getCachedTimeText, and cachedTimeMillis is zeroed by the week-day helpers to force a
     * refresh.
     */
    public static volatile String cachedTimeText;
    public static volatile long cachedTimeMillis;

    public static String getCachedTimeText() {
        long currentSeconds = getSyncedTimeMillis();
        // Reformats only when the synced clock has moved more than one second, in either
        // direction, from the cached time. The initial value of 0 makes the first call format.
        // Calls within that second return the same string.
        if(Math.abs(currentSeconds - cachedTimeMillis) > 1000){
            SimpleDateFormat sf = getTimeFormat();
            sf.setTimeZone(timeZone);
            cachedTimeText = sf.format(new Date(currentSeconds));
            cachedTimeMillis = currentSeconds;
        }
        return cachedTimeText;
    }
    public static long getSystemTimeMillis() {
        // The device wall clock, unaffected by setSyncTime.
        return System.currentTimeMillis();
    }
    public static long getTodayStart() {
        // The offset-shifted day start from getStartOfDay, not a real instant.
        return getStartOfDay(getSyncedTimeMillis());
    }
    public static long getDayStartMillis(long timestamp) {
        // CalendarDay keeps only the date in the device zone, so getDate() gives that day's
        // midnight as an instant.
        return CalendarDay.from(new Date(timestamp)).getDate().getTime();
    }
    public static long getTodayDateMillis() {
        // Formats today in timeZone and parses that date back in the device zone, which gives the
        // device-zone midnight of the chosen zone's date.
        return getDateLong(getTodayDateString());
    }
    public static String formatMonthDayTime(long time) {
        // Builds a new formatter for each call, in the device zone.
        SimpleDateFormat sf = createDateFormat("MM-dd HH:mm");
        return sf.format(new Date(time));
    }

    public static int compareTimeStrings(String time1, String time2) {
        // Nulls sort first and two nulls compare equal. After that, the string with fewer
        // colon-separated parts sorts first. With two parts each, the result is the difference in
        // minutes; for example, "09:30" against "08:45" gives 45. Otherwise only the first parts
        // are compared, scaled by 60. Non-numeric parts throw NumberFormatException.
        if(time1 == null && time2 != null){
            return -1;
        }
        if(time2 == null && time1 != null){
            return 1;
        }
        if(time1 == null && time2 == null){
            return 0;
        }
        String[] time1Arr = time1.split(":");
        String[] time2Arr = time2.split(":");
        if(time2Arr.length < time1Arr.length){
            return 1;
        }
        if(time2Arr.length > time1Arr.length){
            return -1;
        }
        if(time2Arr.length == 2){
            return (Integer.valueOf(time1Arr[0]) - Integer.valueOf(time2Arr[0]))*60 + (Integer.valueOf(time1Arr[1]) - Integer.valueOf(time2Arr[1]));
        }
        return (Integer.valueOf(time1Arr[0]) - Integer.valueOf(time2Arr[0]))*60;
    }
    @NonNull
    public static CalendarDay nextDay(CalendarDay date) {
        // Moves one calendar day later through addDays, so month and year ends roll over.
        return addDays(date, 1);
    }
    @NonNull
    public static CalendarDay previousDay(@NonNull CalendarDay date) {
        // Steps back through Calendar, so month and year boundaries roll over.
        Calendar calendar = CalendarDay.from(date.getCalendar()).getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return CalendarDay.from(calendar);
    }
    @NonNull
    public static CalendarDay addDays(CalendarDay date, int amount){
        // A null date falls back to CalendarDay.today(). The amount may be negative.
        date = date == null? CalendarDay.today(): date;
        Calendar calendar = CalendarDay.from(date.getCalendar()).getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return CalendarDay.from(calendar);
    }
    public static void setTimeSupplier(CallableTask<Long> timeSupplier) {
        // Can be replaced at any time, and is consulted only while isSynced() is false.
        TimeUtil.timeSupplier = timeSupplier;
    }

    // The names below are the other forms the callers use for the helpers above.

    /** The synced clock now, in millis. */
    public static long now() {
        return getSyncedTimeMillis();
    }
    public static long nowMillis() {
        return getSyncedTimeMillis();
    }
    public static long current() {
        return getSyncedTimeMillis();
    }
    public static long currentDay() {
        // currentDay and today return the full synced instant, not a day start; getTodayStart and
        // getTodayStartMillis provide day starts.
        return getSyncedTimeMillis();
    }
    public static long today() {
        return getSyncedTimeMillis();
    }
    public static long currentTimeMillis() {
        return getSyncedTimeMillis();
    }
    /** The device clock, not the synced one. */
    public static long systemMillis() {
        return getSystemTimeMillis();
    }
    public static long getLocalTimeMillis() {
        return getSystemTimeMillis();
    }
    /** The millis as they are; the timestamps callers pass are already epoch millis. */
    public static long fromMillis(long millis) {
        return millis;
    }

    /** The synced time of day now, "HH:mm". */
    public static String getCurrentTimeString() {
        // Shares getCachedTimeText's one-second cache and timeZone, as do the wrappers below it
        // down to nowHourMinute.
        return getCachedTimeText();
    }
    public static String getCurrentTimeText() {
        return getCachedTimeText();
    }
    public static String getCurrentTimeKey() {
        return getCachedTimeText();
    }
    public static String getCurrentTime() {
        return getCachedTimeText();
    }
    public static String currentTime() {
        return getCachedTimeText();
    }
    public static String getNowTimeString() {
        return getCachedTimeText();
    }
    public static String getNowTimeStr() {
        return getCachedTimeText();
    }
    public static String getNowString() {
        return getCachedTimeText();
    }
    public static String getDefaultTimeString() {
        return getCachedTimeText();
    }
    public static String getTimeOfDay() {
        return getCachedTimeText();
    }
    public static String getTimeOfDayText() {
        return getCachedTimeText();
    }
    public static String nowHourMinute() {
        return getCachedTimeText();
    }

    /** Today's synced date, "yyyy-MM-dd". */
    public static String getToday() {
        return getTodayDateString();
    }
    public static String getTodayDateStr() {
        return getTodayDateString();
    }
    public static String getTodayString() {
        return getTodayDateString();
    }
    public static String todayDate() {
        return getTodayDateString();
    }
    /** Today as the monitor statistics store it: getTodayStart(). */
    public static long getTodayDate() {
        return getTodayStart();
    }
    /** Local midnight of today as a real instant. */
    public static long getTodayStartMillis() {
        return getTodayDateMillis();
    }
    public static long todayStartMillis() {
        return getTodayDateMillis();
    }
    public static long startOfDay(long timestamp) {
        // startOfDay, dayStart and normalize return the device-zone midnight through CalendarDay,
        // not the shifted value from getStartOfDay.
        return getDayStartMillis(timestamp);
    }
    public static long dayStart(long timestamp) {
        return getDayStartMillis(timestamp);
    }
    public static long normalize(long timestamp) {
        return getDayStartMillis(timestamp);
    }
    public static int getWeekDayIndex() {
        // With no argument this gives today's 0-to-6 index; the long overload does the same for
        // any timestamp.
        return getCurrentWeekDayIndex();
    }
    public static int getTodayIndexInWeek() {
        return getCurrentWeekDayIndex();
    }
    public static int getDayIndexInWeek(long timestamp) {
        return getWeekDayIndex(timestamp);
    }

    public static long parseDateMillis(String date) {
        // Returns 0 when parsing fails, as getDateLong does.
        return getDateLong(date);
    }
    public static long parseDate(String date) {
        return getDateLong(date);
    }
    public static long toMillis(String date) {
        return getDateLong(date);
    }
    public static String format(long time, String pattern) {
        // Formats in the device zone with any pattern, using a new formatter for each call.
        return formatWithPattern(time, pattern);
    }
    public static String formatDay(CalendarDay day) {
        return formatCalendarDay(day);
    }
    public static String formatMillis(long time) {
        // formatMillis and formatClockTime print an instant as HH:mm in timeZone, whereas
        // formatTime takes an offset-shifted value.
        return formatTimeInZone(time);
    }
    public static String formatClockTime(long time) {
        return formatTimeInZone(time);
    }
    public static String formatDayTime(long time) {
        return formatMonthDayTime(time);
    }
    public static String formatHourMinute(int hour, int minute) {
        return formatClock(hour, minute);
    }
    public static String toTimeString(int hour, int minute) {
        return formatClock(hour, minute);
    }
    public static String formatDurationChinese(int minutes) {
        return formatDuration(minutes);
    }
    public static String formatMinutes(int minutes) {
        return formatDuration(minutes);
    }
    public static String formatMinutesHtml(int minutes) {
        return formatDurationHtml(minutes);
    }
    public static String formatSeconds(int seconds) {
        // Passes seconds through to formatDurationSeconds.
        return formatDurationSeconds(seconds);
    }
    public static int compareTime(String time1, String time2) {
        return compareTimeStrings(time1, time2);
    }
    public static long dayDiff(long start, long end) {
        // Counts calendar days between the device-zone dates of the two instants.
        return daysBetweenMillis(start, end);
    }
    public static long dayCountBetween(long start, long end) {
        return daysBetweenMillis(start, end);
    }
    public static long daysBetween(CalendarDay start, CalendarDay end) {
        return daysBetweenDays(start, end);
    }
    public static List<CalendarDay> getWeekDays(CalendarDay day) {
        // Returns the Sunday-start week that contains day.
        return getWeekOf(day);
    }
    /** count days in a row, from start on. */
    public static List<CalendarDay> getDayRange(CalendarDay start, int count) {
        // A count of 0 or less returns an empty list. Otherwise entry i is i days after start,
        // with start itself first.
        List<CalendarDay> days = new ArrayList<>();
        CalendarDay day = start;
        for (int i = 0; i < count; i++) {
            days.add(day);
            day = nextDay(day);
        }
        return days;
    }
}
