/*
 * Names the seven weekdays plus NULL, which marks a task that runs only once. Each day links to
 * its neighbours in a ring, Sun following Sat, while NULL keeps the base methods and links only to
 * itself. Ordinals carry meaning: getTodayWeekDay indexes values() with TimeUtil's day index and
 * parcels store the ordinal, so the constants must stay in this order. getWeekdayDescribe turns a
 * set of days into a Chinese label and collapses the common sets into single words.
 */
package com.pl.getaway.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.shared.TimeUtil;

import java.util.List;

@Keep
public enum WeekDay implements Parcelable {
    Sun("sunday", "周日") {
        @Override
        public WeekDay getLastDay() {
            return Sat;
        }

        @Override
        public WeekDay getNextDay() {
            return Mon;
        }
    },
    Mon("monday", "周一") {
        @Override
        public WeekDay getLastDay() {
            return Sun;
        }

        @Override
        public WeekDay getNextDay() {
            return Tues;
        }

    },
    Tues("tuesday", "周二") {
        @Override
        public WeekDay getLastDay() {
            return Mon;
        }

        @Override
        public WeekDay getNextDay() {
            return Wed;
        }
    },
    Wed("wednesday", "周三") {
        @Override
        public WeekDay getLastDay() {
            return Tues;
        }

        @Override
        public WeekDay getNextDay() {
            return Thur;
        }
    },
    Thur("thursday", "周四") {
        @Override
        public WeekDay getLastDay() {
            return Wed;
        }

        @Override
        public WeekDay getNextDay() {
            return Fri;
        }
    },
    Fri("friday", "周五") {
        @Override
        public WeekDay getLastDay() {
            return Thur;
        }

        @Override
        public WeekDay getNextDay() {
            return Sat;
        }
    },
    Sat("saturday", "周六") {
        @Override
        public WeekDay getLastDay() {
            return Fri;
        }

        @Override
        public WeekDay getNextDay() {
            return Sun;
        }
    },
    NULL("null", "仅执行一次");

    private String weekDay;
    private String weekDayCH;

    public static final WeekDay getTodayWeekDay() {
        // Expects TimeUtil's index to count from Sunday as 0, matching the declaration order.
        return values()[TimeUtil.getCurrentWeekDayIndex()];
    }

    public static final WeekDay[] getWeekDays() {
        // Leaves NULL out, unlike values().
        WeekDay[] weekDays = {Sun, Mon, Tues, Wed, Thur, Fri, Sat};
        return weekDays;
    }


    /**
     * Lists the days in declaration order whatever the list order, so [Sat, Sun] gives "周日，周六" and
     * is then reported as the weekend word. A null list gives the "not set" text and an empty list
     * gives "". A list containing NULL adds its once-only text and never matches the fixed sets.
     */
    public static String getWeekdayDescribe(List<WeekDay> weekdaysList) {
        if (weekdaysList == null) {
            return "未设置";
        }
        StringBuffer sb = new StringBuffer();
        for (WeekDay weekDay : WeekDay.values()) {
            if (weekdaysList.contains(weekDay)) {
                sb.append(weekDay.getWeekDayCH());
                sb.append("，");
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        final String workDay = "周一，周二，周三，周四，周五";
        if (sb.toString().equals(workDay)) {
            return "工作日";
        }
        final String weekDay = "周日，周六";
        if (sb.toString().equals(weekDay)) {
            return "周末";
        }
        final String allDay = "周日，周一，周二，周三，周四，周五，周六";
        if (sb.toString().equals(allDay)) {
            return "每天";
        }
        return sb.toString();
    }

    public static final String
            EVERYDAY = "每天", WORKDAY = "工作日", WEEKEND = "周末";
    public static final String
            EVERYDAY_WORD = "周日，周一，周二，周三，周四，周五，周六",
            WORKDAY_WORD = "周一，周二，周三，周四，周五",
            WEEKEND_WORD = "周日，周六";

    public WeekDay getLastDay() {
        return NULL;
    }

    public WeekDay getNextDay() {
        return NULL;
    }

    public String getWeekDayCH() {
        return weekDayCH;
    }

    public String getShortWeekDayCH() {
        // Strips "周" so "周一" becomes "一"; NULL's text has none and comes back unchanged.
        return weekDayCH.replaceAll("周", "");
    }

    WeekDay(String w, String ch) {
        weekDay = w;
        weekDayCH = ch;
    }

    /**
     * Returns the lowercase English key such as "monday", not name(), so Enum.valueOf cannot parse
     * this output.
     */
    @Override
    public String toString() {
        return weekDay;
    }

    public static final Creator<WeekDay> CREATOR = new Creator<WeekDay>() {

        @Override
        public WeekDay createFromParcel(Parcel source) {
            // Reads back the ordinal written by writeToParcel.
            return values()[source.readInt()];
        }

        @Override
        public WeekDay[] newArray(int size) {
            return new WeekDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
