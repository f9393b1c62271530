/*
 * Converts "H:mm" time strings into hours, minutes, millisecond offsets and minute differences. It
 * uses them to work out how many minutes remain before a situation next takes effect, or whether a
 * limit is in force right now. A situation is a daily start/end window tied to holidays, workdays
 * or chosen weekdays. Parsing goes through parseTimeOfDay into a TimeOfDay holder; addTimes,
 * subtractTimes and getMinutesBetween combine these with hour/minute carry and a nextDay flag for
 * wrapping past midnight. nextActiveDay walks forward to the first day a situation applies, and
 * getRemainingMinutes and getSleepLimitMinutes build on it. Install-age checks keep the first
 * install date and millis in preferences, written on first read.
 */
package com.pl.getaway.util;

import android.os.Environment;
import android.text.TextUtils;

import cn.leancloud.AVObject;

import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppConstants;
import app.shared.CollectionUtil;
import app.shared.HolidayUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends TimeUtil so inherited static helpers such as compareTimeStrings, nextDay, previousDay,
 * formatDate and getWeekDay can be called unqualified.
 */
public class ScheduleUtils extends TimeUtil {
    // 时间字符串转换为当天内的毫秒值
    public static long parseTimeOfDayMillis(String time) {
        // Stays 0 when parsing fails, so an unparsable time is treated as the start of the day.
        long temp = 0;
        try {
            boolean beijingTime = PreferenceHelper.getBoolean("both_tag_use_summer_time", false);
            // Adds the zone offset to the parsed value, plus one hour when the summer-time
            // preference is on, then takes the remainder modulo 86,400,000 so the result stays
            // within one day's span.
            temp = (getTimeFormat().parse(time).getTime()
                    + getZoneOffset()
                    + (beijingTime ? 3600 * 1000 : 0))
                    % (24 * 3600 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Reads the text before the first colon, e.g. "8:05" gives 8; non-numeric text throws
     * NumberFormatException.
     */
    public static int parseHour(String time) {
        String[] tempTime = time.split(":");
        return Integer.parseInt(tempTime[0]);
    }

    /**
     * True only when start is not earlier than end and current is not earlier than start. E.g.
     * start 22:00, end 07:00, current 23:00 gives true, while current 06:00 wraps in the second
     * subtraction and gives false. Invalid input yields nextDay false from both calls, so it
     * returns true.
     */
    public static boolean isWithinSameDay(String start, String end, String current) {
        TimeOfDay startAdd = subtractTimes(start, end);
        TimeOfDay endAdd = subtractTimes(current, start);
        return !startAdd.nextDay && !endAdd.nextDay;
    }

    public static boolean isNewInstall() {
        // 时间满足必须是三天内安装
        boolean flag = isInstalledWithinDays(3, true);
        if (flag)
            PreferenceHelper.putBoolean("main_tag_is_this_raw_first_install", Boolean.TRUE);
        return flag;
    }

    public static boolean isInstalledWithinDays(int days, boolean alsoCheckDeviceInstall) {
        // getDaysSinceInstall counts the install day as 1, so with days 3 an install two days ago
        // (value 3) passes and one three days ago (value 4) fails.
        if (getDaysSinceInstall() > days)
            return false;
        // A logged-in account created more than `days` days before the synced current date also
        // fails, whatever the local install date says.
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if (currentLoginUser != null && currentLoginUser.getCreatedAt() != null &&
                daysBetweenStrings(formatDate(currentLoginUser.getCreatedAt().getTime()), TimeUtil.formatDate(new Date(getSyncedTimeMillis()).getTime())) > days) {
            return false;
        }
        if (!alsoCheckDeviceInstall)
            return true;
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), AppConstants.appFolderName);
        // A missing app folder on external storage is treated as a fresh device install; creating
        // it here sends later calls to the device-time check instead.
        if (!file.exists()) {
            file.mkdirs();
            return true;
        }
        long deviceTime = DeviceEventLog.getDeviceTimeMillis();
        // The gap between server time and the logged device time must be positive and at most
        // `days` whole days; the 24L makes the product long so it cannot overflow int.
        return TimeSyncHandler.getCurrentServerMillis() - deviceTime > 0
                && TimeSyncHandler.getCurrentServerMillis() - deviceTime <= days * 24L * 3600 * 1000;
    }

    public static TimeOfDay parseTimeOfDay(String time) {
        TimeOfDay timeOfDay = new TimeOfDay();
        timeOfDay.valid = true;
        try {
            String[] tempTime = time.split(":");
            // More or fewer than two colon-separated parts mark the time invalid, but hour and
            // minute are still read from the first two parts when present.
            if (tempTime.length != 2)
                timeOfDay.valid = false;
            int hour = parseHour(time);
            int minute = parseMinute(time);
            // "24:00" is accepted as the end of a day; otherwise the hour must be 0–23 and the
            // minute 0–59.
            if (hour == 24 && minute == 0) {
                timeOfDay.valid = true;
            } else if (hour > 23 || hour < 0) {
                timeOfDay.valid = false;
            } else if (minute > 59 || minute < 0) {
                timeOfDay.valid = false;
            }
            // Out-of-range values are stored anyway, so callers must check valid before using hour
            // and minute.
            timeOfDay.hour = hour;
            timeOfDay.minute = minute;
        } catch (Exception e) {
            // A missing colon or a non-numeric part lands here, leaving hour and minute at 0.
            timeOfDay.valid = false;
        }

        return timeOfDay;
    }

    /**
     * Subtracts smallTime from bigTime with a minute borrow; a negative hour wraps by 24 and sets
     * nextDay. E.g. "01:10" minus "22:30": the minute -20 becomes 40 with one hour borrowed, and
     * the hour -22 becomes 2, giving 2:40 with nextDay.
     */
    public static TimeOfDay subtractTimes(String bigTime, String smallTime) {
        TimeOfDay timeOfDay = parseTimeOfDay(bigTime);
        TimeOfDay timeOfDay2 = parseTimeOfDay(smallTime);
        if (timeOfDay.valid && timeOfDay2.valid) {
            timeOfDay.hour -= timeOfDay2.hour;
            timeOfDay.minute -= timeOfDay2.minute;
            if (timeOfDay.minute < 0) {
                timeOfDay.minute += 60;
                timeOfDay.hour -= 1;
            }
            if (timeOfDay.hour < 0) {
                timeOfDay.hour += 24;
                timeOfDay.nextDay = true;
            }
        } else {
            // If either input is invalid, returns the parsed small time marked invalid, whose
            // nextDay is false.
            timeOfDay2.valid = false;
            return timeOfDay2;
        }
        return timeOfDay;
    }

    public static int parseMinute(String time) {
        String[] tempTime = time.split(":");
        return Integer.parseInt(tempTime[1]);
    }

    /**
     * 获取特定日子的时间点的millis表示
     */
    public static long getTimeMillisOnDay(CalendarDay day, String time) {
        // The time-of-day millis are added to the millis of the given day's Date to place the time
        // on that day.
        long timeOnMillis = parseTimeOfDayMillis(time);
        long todayStartMillis = day.getDate().getTime();

        return todayStartMillis + timeOnMillis;
    }

    public static TimeOfDay addMinutes(String smallTime, int minutes) {
        // Turns the count into "h:m", e.g. 90 becomes "1:30". Only 0 to 1440 give a valid addend:
        // 1500 becomes "25:0", which parseTimeOfDay rejects, so the result comes back invalid.
        return addTimes(smallTime, (minutes / 60) + ":" + (minutes % 60));
    }

    /**
     * Adds with a minute carry; an hour of 24 or more wraps and sets nextDay. E.g. 23:40 plus
     * 0:30: the minute 70 becomes 10 and the hour 24 becomes 0, giving 00:10 with nextDay.
     */
    public static TimeOfDay addTimes(String smallTime, String addTime) {
        TimeOfDay timeOfDay = parseTimeOfDay(smallTime);
        TimeOfDay addTimeOfDay = parseTimeOfDay(addTime);
        if (timeOfDay.valid && addTimeOfDay.valid) {
            timeOfDay.hour += addTimeOfDay.hour;
            timeOfDay.minute += addTimeOfDay.minute;
            if (timeOfDay.minute >= 60) {
                timeOfDay.minute -= 60;
                timeOfDay.hour += 1;
            }
            if (timeOfDay.hour >= 24) {
                timeOfDay.hour -= 24;
                timeOfDay.nextDay = true;
            }
        } else {
            // If either input is invalid, returns the parsed addend marked invalid.
            addTimeOfDay.valid = false;
            return addTimeOfDay;
        }
        return timeOfDay;
    }

    public static String formatRemaining(BaseSituationHandler situationHandler, String naviInfo) {
        long leftMinute = getRemainingMinutes(situationHandler);
        // -1 from getRemainingMinutes means no countdown applies, so the caller's text is shown
        // instead.
        if (leftMinute == -1)
            return naviInfo;
        return formatCountdown(leftMinute);
    }

    /**
     * 距离今天起当前情景无视时间（如果当前在则一直返回-1）的剩余时间
     *
     * @param situationItem 任意情景模式
     * @return 剩余分钟数（24小时30分为24 * 60 + 30 = 1470分钟）
     * -1表示不存在
     */
    public static long getRemainingMinutes(SituationItem situationItem) {
        String timeText = TimeUtil.getCurrentTimeText();
        CalendarDay today = CalendarDay.today();
        Calendar todayCal = today.getCalendar();
        CalendarDay yesterday = previousDay(today);

        String start = situationItem.getStart();
        String end = situationItem.getEnd();

        long leftMinutes;
        // Both calendars come from CalendarDay, so this difference is whole days: 0 when today
        // qualifies, 1440 for each day further on.
        Calendar startCal = nextActiveDay(situationItem, todayCal);
        leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
        if (situationItem.isOverADay()) {
            int offsetInStart = TimeUtil.compareTimeStrings(timeText, start);//相差的时间，负为还没开始了，正为已经过了
            if (offsetInStart >= 0) {
                // For fromEnd items with today active, the search restarts from the day after the
                // found day, so the next later active day is used.
                if (situationItem.isFromEnd() && leftMinutes == 0) {
                    startCal = nextActiveDay(situationItem, TimeUtil.nextDay(CalendarDay.from(startCal)).getCalendar());
                    leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
                }
                // For fromEnd items a positive count is shifted back 1440 minutes, so the window
                // counts from the evening before the active day.
                if (situationItem.isFromEnd() && leftMinutes > 0) {
                    leftMinutes = leftMinutes - 24 * 60;
                }
                // Example, not fromEnd: start 22:00, now 23:00, today active gives 0 and so -1. If
                // tomorrow is the next active day, 1440 − 60 = 1380 minutes remain until
                // tomorrow's 22:00.
                if (leftMinutes == 0)
                    return -1;
                return leftMinutes - offsetInStart;
            } else {// now < start
                // The current time is before start, so it is either in the morning tail of a
                // window begun yesterday or in the daytime gap.
                int offsetInEnd = compareTimeStrings(timeText, end);//相差的时间，负为还没开始了，正为已经过了
                // 考虑 29号开始到1号结束，
                // 如果现在是30号 00:30，属于在区间内
                if (offsetInEnd <= 0) {// 小于0而且小于结束，那么属于今天的时间段
                    if (situationItem.isFromEnd() && leftMinutes == 0) {
                        return -1;
                    }
                    // 昨天就是生效日，当前处于昨天开始的时间段内
                    if (!situationItem.isFromEnd()
                            && CalendarDay.from(nextActiveDay(situationItem, yesterday.getCalendar())).equals(yesterday)) {
                        return -1;
                    }
                    if (situationItem.isFromEnd())
                        leftMinutes = leftMinutes - 24 * 60;
                    // offsetInStart is negative here, so this adds the minutes left until start.
                    // E.g. start 22:00, end 07:00, now 06:00, not fromEnd, yesterday inactive,
                    // today active: 0 − (−960) = 960.
                    return leftMinutes - offsetInStart;
                } else if (offsetInEnd > 0) {
                    if (situationItem.isFromEnd() && leftMinutes == 0) {
                        startCal = nextActiveDay(situationItem, TimeUtil.nextDay(CalendarDay.from(startCal)).getCalendar());
                        leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
                    }
                    if (situationItem.isFromEnd() && leftMinutes > 0) {
                        leftMinutes = leftMinutes - 24 * 60;
                    }
                    return leftMinutes - offsetInStart;
                } else {
                    return 0;
                }
            }
        } else {// 开始和结束都是在同一天中的
            // The sign is the opposite of the overnight branch: start minus now, positive while
            // start is still ahead.
            int offsetInStart = TimeUtil.compareTimeStrings(start, timeText);//距离开始还有多少时间 负大-
            // 当前时间处于开始和结束之间
            if (offsetInStart <= 0 && TimeUtil.compareTimeStrings(end, timeText) >= 0) {
                // 死锁情景不计算
                if (leftMinutes == 0)
                    return -1;
                // Today is not active, so this gives the minutes to the next active day's start.
                // E.g. start 09:00, now 10:00, next active tomorrow: 1440 − 60 = 1380.
                return leftMinutes + offsetInStart;
            }
            if (offsetInStart > 0) {// 还没到开始时间，返回距离开始时间的时间
                // E.g. start 09:00, now 08:00, today active: 0 + 60 = 60.
                return leftMinutes + offsetInStart;
            } else {// 已经过了结束时间
                // Past the end with today active, the next active day after today is used. E.g.
                // start 09:00, end 17:00, now 18:00, tomorrow active: 1440 − 540 = 900.
                if (leftMinutes == 0) {
                    startCal = nextActiveDay(situationItem, TimeUtil.nextDay(CalendarDay.from(startCal)).getCalendar());
                    leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
                }
                return leftMinutes + offsetInStart;
            }
        }

    }

    /**
     * 1、开始和结束时间跨天
     */
    public static int getSleepLimitMinutes(boolean isHoliday, boolean isWorkDay, boolean isFromEnd, List<WeekDay> weekDay, String start, String end, CalendarDay calendarDay, WeekDay scheduleDay, String timeText) {
        // Handles windows whose start is later than their end. Returns -1 when timeText falls
        // inside an active window, otherwise the minutes until the next start; 60 is the fallback,
        // and the holiday/workday daytime case is capped at 60.
        CalendarDay yesterdayCalDay = previousDay(calendarDay);
        CalendarDay tommorowCalDay = nextDay(calendarDay);
        //距离跨天结束还有多少时间
        int offsetInEndYesterday = compareTimeStrings(end, timeText);
        if (!isHoliday && !isWorkDay) {// 不是假期或者工作日
            // A NULL entry makes every day count, so only the time decides.
            if (weekDay.contains(WeekDay.NULL)) {
                int offsetInStart = compareTimeStrings(timeText, start);
                //大于start小时，不处于第二天，返回-1
                if (offsetInStart >= 0 && compareTimeStrings(timeText, "24:00") <= 0)
                    return -1;
                if (compareTimeStrings(timeText, "0:00") >= 0 && compareTimeStrings(timeText, end) <= 0)
                    return -1;
                else
                    return offsetInStart <= 0 ? -offsetInStart : 60;
            } else {// 假期是指定星期的话，每天都进入fromEnd
                WeekDay yesterdayWeekDay = getWeekDay(yesterdayCalDay);
                WeekDay tommorowWeekDay = getWeekDay(tommorowCalDay);
                if (offsetInEndYesterday >= 0) {//距离跨天结束
                    // In the morning part the weekday checked is yesterday's for fromEnd items and
                    // scheduleDay otherwise.
                    if (weekDay.contains(isFromEnd ? yesterdayWeekDay : scheduleDay)) {
                        //在登记的昨天内，跨过了时间
                        return -1;
                    } else {
                        //未在登记的昨天内，跨过了时间
                        return compareTimeStrings(start, timeText);
                    }
                } else {
                    // Past this morning's end: if start is already reached, today's weekday
                    // (fromEnd) or tomorrow's decides between -1 and 60; if start is still ahead,
                    // the minutes until it are returned.
                    int offsetInStartNew = compareTimeStrings(start, timeText);//距离后一天开始
                    if (offsetInStartNew <= 0) {
                        if (weekDay.contains(isFromEnd ? scheduleDay : tommorowWeekDay)) {
                            //在登记的今天或明天内，但是未跨过时间
                            return -1;
                        } else {
                            //不在登记的今天内或明天内
                            return 60;
                        }
                    }
                    return offsetInStartNew;
                }
            }
        } else {
            // Holiday status of yesterday, today and tomorrow decides whether each part of the
            // overnight window belongs to a registered day.
            boolean holidayYesterdayCalDay = HolidayUtil.isHoliday(yesterdayCalDay);
            boolean holidayCalDay = HolidayUtil.isHoliday(calendarDay);
            boolean holidayTommorowCalDay = HolidayUtil.isHoliday(tommorowCalDay);
            // 距离后一天开始
            int offsetInStartNew = compareTimeStrings(start, timeText);
            // Start already reached, so timeText is in the evening part of tonight's window.
            if (offsetInStartNew <= 0) {//不到明天
                if (isFromEnd && ((isHoliday && holidayCalDay) || (isWorkDay && !holidayCalDay))) {
                    //在登记的今天或明天内，但是未跨过时间
                    return -1;
                } else {
                    if (!isFromEnd && ((isHoliday && holidayTommorowCalDay) || (isWorkDay && !holidayTommorowCalDay))) {
                        //在登记的今天或明天内，但是未跨过时间
                        return -1;
                    } else
                        return 60;
                }
            }
            // In the morning part, fromEnd items are judged by yesterday and others by today.
            if (offsetInEndYesterday >= 0) {//该结束了
                if (isFromEnd && ((isHoliday && holidayYesterdayCalDay) || (isWorkDay && !holidayYesterdayCalDay))) {
                    //在登记的昨天内，跨过了时间
                    return -1;
                } else {
                    if (!isFromEnd && ((isHoliday && holidayCalDay) || (isWorkDay && !holidayCalDay))) {
                        //在登记的今天内，跨过了时间
                        return -1;
                    } else {
                        //在登记的今天内，而且就在时间内
                        return compareTimeStrings(start, timeText);
                    }
                }
            } else {
                // 怎么获取假期剩余时间呢，跟未跨天结束的处理是一样的，变成两个
                SleepSituationHandler tempScheduleItem = new SleepSituationHandler();//今天
                tempScheduleItem.setStart(start);
                tempScheduleItem.setEnd(end);
                // A temporary handler with fromEnd inverted reuses nextActiveDay to find the next
                // registered day, as getRemainingMinutes does.
                tempScheduleItem.setFromEnd(!isFromEnd);
                tempScheduleItem.setWeekDay(weekDay);
                tempScheduleItem.setHoliday(isHoliday);
                tempScheduleItem.setWorkday(isWorkDay);
                tempScheduleItem.setIsUsing(true);
                long leftMinutes;
                CalendarDay today = CalendarDay.today();
                Calendar todayCal = today.getCalendar();
                Calendar startCal = nextActiveDay(tempScheduleItem, todayCal);
                leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
                // Mirrors getRemainingMinutes, keyed on the inverted flag: an active today moves
                // the search on a day, and a positive count is shifted back one day.
                if (!isFromEnd && leftMinutes == 0) {
                    startCal = nextActiveDay(tempScheduleItem, TimeUtil.nextDay(CalendarDay.from(startCal)).getCalendar());
                    leftMinutes = (startCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (60 * 1000);
                }
                if (!isFromEnd && leftMinutes > 0) {
                    leftMinutes = leftMinutes - 24 * 60;
                }
                // offsetInStartNew is positive here (start still ahead), so adding it gives
                // minutes from now to the window's start.
                leftMinutes = leftMinutes + offsetInStartNew;
                // The result is capped at one hour, e.g. 130 minutes returns 60.
                return (int) Math.min(leftMinutes, 60);
            }

        }

    }

    /**
     * Returns -1 when a window covering timeText is active on calendarDay, otherwise the minutes
     * until it starts, with 60 as the fallback.
     */
    public static int getLimitMinutes(boolean isHoliday, boolean isWorkDay, boolean isFromEnd, List<WeekDay> weekDay, String start, String end, CalendarDay calendarDay, WeekDay scheduleDay, String timeText) {
        // With neither flag set, later steps call contains on weekDay, so a null list must stop
        // here.
        if (!isHoliday && !isWorkDay && weekDay == null)
            return 60;
        // A start later than the end means the window crosses midnight.
        if (compareTimeStrings(start, end) > 0) {
            return getSleepLimitMinutes(isHoliday, isWorkDay, isFromEnd, weekDay, start, end, calendarDay, scheduleDay, timeText);
        } else {
            int offsetInStart = compareTimeStrings(start, timeText);
            // 已经过了开始时间，还没过结束时间
            if (offsetInStart <= 0 && compareTimeStrings(end, timeText) >= 0) {

                // The day qualifies when the holiday flag meets a holiday, the workday flag meets
                // a non-holiday, or, with neither flag, the weekday or NULL is listed.
                if ((isHoliday && HolidayUtil.isHoliday(calendarDay))
                        || (isWorkDay && !HolidayUtil.isHoliday(calendarDay))
                        || (!isWorkDay && !isHoliday &&
                        (weekDay.contains(scheduleDay) || weekDay.contains(WeekDay.NULL)))
                )
                    return -1;
                else
                    return 60;
            } else if (offsetInStart > 0) {// 尚未开始
                if ((isHoliday && HolidayUtil.isHoliday(calendarDay))
                        || (isWorkDay && !HolidayUtil.isHoliday(calendarDay))
                        || (!isWorkDay && !isHoliday &&
                        (weekDay.contains(scheduleDay) || weekDay.contains(WeekDay.NULL)))
                )
                    return offsetInStart;
                else {
                    return offsetInStart + compareTimeStrings("24:00", timeText);
                }
            } else {// 已经过了结束时间，看明天是否生效
                // Past the end, tomorrow decides; the weekday checked is scheduleDay.getNextDay().
                CalendarDay tommorowCalDay = nextDay(calendarDay);
                if ((isHoliday && HolidayUtil.isHoliday(tommorowCalDay))
                        || (isWorkDay && !HolidayUtil.isHoliday(tommorowCalDay))
                        || (!isWorkDay && !isHoliday &&
                        (weekDay.contains(scheduleDay.getNextDay()) || weekDay.contains(WeekDay.NULL)))
                )
                    return compareTimeStrings(start, "00:00") + compareTimeStrings("24:00", timeText);
                else
                    return 60;
            }
        }
    }

    /**
     * Returns -1 for any invalid time; parseValidMinute follows the same rule for the minute.
     */
    public static int parseValidHour(String time) {
        TimeOfDay emergencyHour = parseTimeOfDay(time);
        if (!emergencyHour.valid)
            return -1;
        return emergencyHour.hour;
    }

    public static String getFirstInstallDate() {
        // "-1" marks that no date is stored yet; the first call stores today's date and synced
        // millis, and later calls return the stored date.
        String fisrtDate = PreferenceHelper.getString("both_tag_firstinstalldate", "-1");
        if (TextUtils.equals(fisrtDate, "-1")) {
            fisrtDate = TimeUtil.getTodayDateString();
            PreferenceHelper.putString("both_tag_firstinstalldate", fisrtDate);
            PreferenceHelper.putLong("both_tag_first_install_millis", TimeUtil.getSyncedTimeMillis());
        }
        return fisrtDate;
    }

    public static long getFirstInstallDateMillis() {
        SimpleDateFormat sdf = getDateFormat();
        String dateTime = getFirstInstallDate();
        long millis = 0;
        try {
            // Parsed with the shared date format; a parse failure leaves 0.
            millis = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static long getDaysSinceInstall() {
        long firstInstallTime = getFirstInstallDateMillis();
        long curTime = TimeUtil.getTodayStart();
        long timeInterval = curTime - firstInstallTime;
        // Integer division drops partial days, and +1 counts the install day as day 1. E.g. an
        // interval of exactly two days gives 3.
        return timeInterval / (1000 * 60 * 60 * 24) + 1;
    }

    public static long getFirstInstallMillis() {
        // When only the date was stored, its millis are saved here so later calls read the same
        // value.
        if (PreferenceHelper.contains("both_tag_first_install_millis"))
            return PreferenceHelper.getLong("both_tag_first_install_millis", TimeUtil.getSyncedTimeMillis());
        else {
            long syncedTimeMillis = getFirstInstallDateMillis();
            PreferenceHelper.putLong("both_tag_first_install_millis", syncedTimeMillis);
            return syncedTimeMillis;
        }
    }

    /**
     * Mutable result of parsing and arithmetic; valid must be checked before use, and nextDay is
     * set only when addTimes or subtractTimes wraps past midnight.
     */
    public static class TimeOfDay {
        public int hour;
        public int minute;
        public boolean valid;
        public boolean nextDay;

        public String format() {
            return formatColonTime(hour, minute);
        }

        public long toMillis() {
            // The L suffixes keep the arithmetic in long, e.g. 1:30 gives 5,400,000; nextDay is
            // not included.
            return hour * 60 * 60 * 1000L + minute * 60 * 1000L;
        }
    }

    public static int parseValidMinute(String time) {
        TimeOfDay emergencyHour = parseTimeOfDay(time);
        if (!emergencyHour.valid)
            return -1;
        return emergencyHour.minute;
    }

    /**
     * 查找今日及今日后符合当前情景的日子
     */
    public static Calendar nextActiveDay(SituationItem situationItem, Calendar curCal) {
        // Rebuilt from its CalendarDay date, so each step moves a whole day.
        curCal = CalendarDay.from(curCal).getCalendar();
        // The holiday and workday flags can both apply; the weekday list is consulted only when
        // neither is set. The loop ends only when some day qualifies.
        while (true) {
            boolean validDay = false;
            if (situationItem.isHoliday()) {
                if (HolidayUtil.isHoliday(curCal)) {
                    validDay = true;
                }
            }
            if (situationItem.isWorkday()) {
                if (!HolidayUtil.isHoliday(curCal)) {
                    validDay = true;
                }
            }
            if (!situationItem.isHoliday() && !situationItem.isWorkday()) {
                // An empty or missing weekday list makes the starting day count at once.
                if (CollectionUtil.isEmpty(situationItem.getWeekDay())) {
                    return curCal;
                }
                if (situationItem.getWeekDay().contains(WeekDay.NULL)) {
                    validDay = true;
                }
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so it maps to
                // WeekDay.values() indexes 0–6; the enum's order must follow that.
                if (situationItem.getWeekDay().contains(WeekDay.values()[curCal.get(Calendar.DAY_OF_WEEK) - 1])) {
                    validDay = true;
                }
            }
            if (validDay) {
                return curCal;
            }
            curCal.add(Calendar.DATE, 1);
        }
    }

    /**
     * Minutes a task runs from its start to its end time; a task ending on the next day (start
     * later than end) adds a day, e.g. 22:00 to 07:00 gives 540.
     */
    public static long getSituationDurationMinutes(BaseSituationHandler handler) {
        int minutes = getMinutesBetween(handler.getStart(), handler.getEnd());
        return minutes < 0 ? minutes + 1440L : minutes;
    }

    /**
     * 获取两个时间之间相差的分钟数
     */
    public static int getMinutesBetween(String startTime, String bigTime) {
        TimeOfDay timeOfDay = subtractTimes(bigTime, startTime);
        // A wrapped difference is made negative by taking 24 hours off, e.g. 22:00 to 07:00 gives
        // hour 9 with nextDay, so (9 − 24) × 60 = −900.
        return (timeOfDay.nextDay ? timeOfDay.hour - 24 : timeOfDay.hour) * 60 + timeOfDay.minute;
    }
}
