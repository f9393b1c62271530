/*
 * Holds one sleep plan, serialised with fastjson, and decides whether it applies at a given time.
 * The schedule fields set here (holiday, workday, fromEnd, weekDay, start, end) are inherited;
 * schedule arithmetic goes to ScheduleUtils, and the effect-day, can-handle-now, JSON and one-time
 * job methods go to PomoSkipChecker with this plan. equals and hashCode extend the base class's
 * with the plan name.
 */
package com.pl.getaway.situation.sleep;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import app.shared.CollectionUtil;
import app.shared.HandlerSaver;
import app.shared.ObjectEquals;
import app.shared.PomoSkipChecker;

/**
 * A sleep plan: from start to end on the chosen days the phone is locked behind the punish
 * screen, except for the white list.
 */
@AVClassName("SleepSituationHandler")
@Keep
public class SleepSituationHandler extends BaseSituationHandler implements Cloneable {
    /**
     * The JSON key under which the plan name is stored.
     */
    public static final String NAME = "name";

    @JSONField(name = NAME)
    private String name;

    public SleepSituationHandler() {
    }

    /**
     * Leaves punishWhiteId and the other list ids at their defaults.
     */
    public SleepSituationHandler(String name, boolean holiday, boolean workday, boolean fromEnd, List<WeekDay> weekDays, String start, String end) {
        this.name = name;
        this.holiday = holiday;
        this.workday = workday;
        this.fromEnd = fromEnd;
        this.weekDay = weekDays;
        this.start = start;
        this.end = end;
    }

    /**
     * Returns null both for an empty string and for JSON that fastjson fails to parse, so callers
     * check for null rather than catch an exception.
     */
    public static SleepSituationHandler creatFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, SleepSituationHandler.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * How long until the plan starts, or that it runs now.
     */
    public static String countDistanceDesc(BaseSituationHandler handler) {
        return ScheduleUtils.formatRemaining(handler, "睡眠中");
    }

    @Override
    public int canHandleNow(CalendarDay calendarDay, WeekDay today, String nowHourMinuteTime, boolean usingAdvanceStart) {
        // An unused plan returns 60 without checking the schedule.
        if (!isIsusing()) {
            return 60;
        }
        // A missing day list is replaced with a one-element list of WeekDay.NULL; the replacement
        // is stored in the field, so later calls and serialisation see it too.
        if (weekDay == null) {
            weekDay = CollectionUtil.asList(new WeekDay[]{WeekDay.NULL});
        }
        // fromEnd is passed inverted, and the result of ScheduleUtils.getLimitMinutes is returned
        // unchanged.
        return ScheduleUtils.getLimitMinutes(holiday, workday, !fromEnd, weekDay, start, end, calendarDay, today, nowHourMinuteTime);
    }

    /**
     * Milliseconds from the given time of day until the plan ends, across midnight when needed.
     */
    public long getRemainMinutesMillis(String fromTime) {
        return ScheduleUtils.subtractTimes(end, fromTime).toMillis();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getHandlerPriority() {
        return 400;
    }

    @Override
    public HandlerSaver newHandlerSaver() {
        return new SleepHandlerSaver();
    }

    /**
     * Excluded from fastjson in both directions, so this computed value is neither written to nor
     * read from the JSON.
     */
    @Nullable
    @JSONField(serialize = false, deserialize = false)
    @Override
    public CalendarDay getNextEffectDay() {
        return PomoSkipChecker.getNextEffectDay(this);
    }

    @Override
    public boolean canHandleNow(long delay, boolean strictMode) {
        return PomoSkipChecker.canHandleNow(this, delay, strictMode);
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public boolean canHandleNow() {
        return PomoSkipChecker.canHandleNow(this);
    }

    @Override
    public String toJson() {
        return PomoSkipChecker.toJson(this);
    }

    @Override
    public void scheduleOneTimeJobReserveSetting() {
        PomoSkipChecker.scheduleOneTimeJobReserveSetting(this);
    }

    /**
     * The plan as the notification names it: name (if any), days and hours.
     */
    public String toStringDes() {
        // For example, with no name, start 23:00 and end 07:00 the result is the weekday
        // description, a space and 23:00-07:00; a name goes in front with one more space.
        String des = getWeekdayDescribe() + " " + start + "-" + end;
        return TextUtils.isEmpty(name) ? des : name + " " + des;
    }

    @Override
    public String toString() {
        // The format gets three arguments: the name in parentheses, or an empty string when there
        // is none, then start and end.
        return String.format(GetAwayApplication.getInstance().getString(R.string.situation_handler_to_string), !TextUtils.isEmpty(name) ? "(" + name + ")" : "", start, end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SleepSituationHandler)) return false;
        // Equal only if the base class also finds the plans equal and the names match, both
        // possibly null; hashCode combines the same two parts so equal plans hash alike.
        if (!super.equals(o)) return false;
        return ObjectEquals.equals(name, ((SleepSituationHandler) o).name);
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(super.hashCode(), name);
    }

    @NonNull
    @Override
    public SleepSituationHandler clone() {
        try {
            return (SleepSituationHandler) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
