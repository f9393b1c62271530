/*
 * Contract for one scheduled situation: its start and end times, weekdays, enabled flag and
 * attached HandlerSaver, plus JSON and database persistence, reserve-setting scheduling and checks
 * of whether it applies now or when it next takes effect. BaseSituationAdapter reads the times,
 * weekday text and enabled flag, and uses the HandlerSaver's class and id to look up reserve
 * settings.
 */
package com.pl.getaway.situation;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.HandlerSaver;

import java.util.List;

public interface SituationItem {
    String getStart();

    String getEnd();

    boolean isOverADay();

    void setIsUsing(boolean isUing);

    boolean isIsusing();

    SituationScore compareStrick(SituationItem other);

    HandlerSaver newHandlerSaver();

    HandlerSaver getHandlerSaver();

    void setHandlerSaver(HandlerSaver handlerSaver);

    SituationItem clone() throws CloneNotSupportedException;

    List<WeekDay> getWeekDay();

    String toJson();

    boolean isFromEnd();

    boolean isWorkday();

    boolean isHoliday();

    String getWeekdayDescribe();

    void saveToDb();

    void setObjectId(String s);

    void scheduleOneTimeJobReserveSetting();

    int canHandleNow(CalendarDay dayCalendar, WeekDay weekDay, String dateS, boolean nowOverMidnight);

    /**
     * The JSONField annotation with serialize and deserialize false keeps this computed value, and
     * getNextEffectDay, out of fastjson serialization.
     */
    @JSONField(deserialize = false, serialize = false)
    boolean canHandleNow();

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    CalendarDay getNextEffectDay();

    int getHandlerPriority();
}
