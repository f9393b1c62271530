/*
 * Stores one app-monitoring rule: the monitored app's advanced block setting, a daily start/end
 * time window, weekday choices and holiday/workday flags, read and written by fastjson under the
 * listed JSON names. Scheduling, JSON export, persistence and strictness checks are passed to
 * PomoSkipChecker, ScheduleUtils and HandlerSaverUtil with this object as the argument. Times are
 * kept as strings; the getters parse them into cached hour and minute fields, where -1 means not
 * yet parsed, and the setters reset that marker so the next get parses again. compareStrick builds
 * a SituationScore from the shared priority comparison and the advanced setting's strength
 * comparison.
 */
package com.pl.getaway.situation.appmonitor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.HandlerSaver;
import app.shared.HandlerSaverUtil;
import app.shared.PomoSkipChecker;

import java.util.ArrayList;
import java.util.List;

public class AppMonitorSituation implements SituationItem, Cloneable {

    @JSONField(name = "weekday")
    public List<WeekDay> weekDays;
    @JSONField(name = "start")
    public String start = "9:00";
    @JSONField(name = "end")
    public String end = "19:00";

    @JSONField(name = "isusing")
    public boolean isUsing = true;

    @JSONField(name = "holiday")
    public boolean holiday = false;
    @JSONField(name = "workday")
    public boolean workday = false;
    @JSONField(name = "fromend")
    public boolean fromEnd = false;

    /**
     * Parse cache that JSON skips; only startHour and endHour act as the -1 "needs parsing"
     * marker, and setStart and setEnd reset them.
     */
    @JSONField(deserialize = false, serialize = false)
    public int startHour = -1;
    @JSONField(deserialize = false, serialize = false)
    public int startMinute = -1;
    @JSONField(deserialize = false, serialize = false)
    public int endHour = -1;
    @JSONField(deserialize = false, serialize = false)
    public int endMinute = -1;

    /**
     * Not serialized; it is attached afterwards through setHandlerSaver.
     */
    @JSONField(deserialize = false, serialize = false)
    public HandlerSaver handlerSaver;

    @JSONField(name = "AdvancedBlackSetting")
    public MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting;

    @JSONField(name = "objectId")
    public String objectId;


    @Override
    public HandlerSaver newHandlerSaver() {
        return new AppMonitorHandlerSaver();
    }

    @NonNull
    @Override
    public AppMonitorSituation clone() {
        try {
            // super.clone copies fields shallowly, so the advanced setting and the weekday list
            // are replaced with copies to keep edits to the clone away from the original;
            // handlerSaver stays shared.
            AppMonitorSituation clone = (AppMonitorSituation) super.clone();
            clone.setAdvancedBlackSetting(getAdvancedBlackSetting().clone());
            if (getWeekDay() != null) {
                clone.setWeekDay(new ArrayList<>(getWeekDay()));
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws.
        return null;
    }

    @Override
    public String toString() {
        // Fills the resource string with the monitored package's app label and the raw start and
        // end strings, then passes the result through BaseSituationHandler.ToDBC.
        return BaseSituationHandler.ToDBC(String.format(GetAwayApplication.getInstance().getString(R.string.app_monitor_handler_to_string),
                AppListHelper.getAppLabel(GetAwayApplication.getInstance(), advancedBlackSetting.packageName),
                start, end));
    }

    @JSONField(name = "objectId")
    public String getObjectId() {
        return objectId;
    }

    @JSONField(name = "AdvancedBlackSetting")
    public MonitorBlackListSaver.AdvancedBlackSetting getAdvancedBlackSetting() {
        return advancedBlackSetting;
    }

    @Override
    public boolean canHandleNow() {
        return PomoSkipChecker.canHandleNow(this);
    }

    @Override
    public CalendarDay getNextEffectDay() {
        return PomoSkipChecker.getNextEffectDay(this);
    }

    @Override
    public void scheduleOneTimeJobReserveSetting() {
        PomoSkipChecker.scheduleOneTimeJobReserveSetting(this);
    }

    @Override
    public String toJson() {
        return PomoSkipChecker.toJson(this);
    }

    @Override
    public SituationScore compareStrick(SituationItem situation) {
        // The time/period part of the score comes from the shared priority comparison.
        int priorityScore = PomoSkipChecker.comparePriority(this, situation);

        // The argument must be an AppMonitorSituation, or the cast throws ClassCastException.
        AppMonitorSituation other = (AppMonitorSituation) situation;

        // Only the strength and messages of this comparison are used; createWithoutOrigin then
        // derives value from priorityScore combined with that strength.
        SituationScore advancedBlackSettingSituationScore = getAdvancedBlackSetting().compareStrick(other.getAdvancedBlackSetting(), false);

        return SituationScore.createWithoutOrigin(priorityScore, advancedBlackSettingSituationScore.getStrength(),
                advancedBlackSettingSituationScore.getMessages(), advancedBlackSettingSituationScore.getPositiveMessages(), advancedBlackSettingSituationScore.getNegativeMessages());
    }

    @JSONField(name = "isusing")
    @Override
    public boolean isIsusing() {
        return isUsing;
    }

    @Override
    public int getHandlerPriority() {
        return 100;
    }

    public void deleteFromDb() {
        HandlerSaverUtil.saveHandlerAndSync(this);
    }

    @JSONField(name = "end")
    public void setEnd(String end) {
        this.end = end;
        // Clearing the marker makes the next getEnd parse the new string.
        endHour = -1;
    }

    @Override
    @JSONField(name = "end")
    public String getEnd() {
        // The first call after a set parses the string and rewrites end into formatTimePair's
        // form, so later calls return that normalized text.
        if (endHour == -1) {
            endHour = ScheduleUtils.parseValidHour(end);
            endMinute = ScheduleUtils.parseValidMinute(end);
            end = StringUtil.formatTimePair(endHour, endMinute);
        }
        return end;
    }

    @Override
    @JSONField(name = "fromend")
    public boolean isFromEnd() {
        return fromEnd;
    }

    @Override
    @JSONField(name = "holiday")
    public boolean isHoliday() {
        return holiday;
    }

    @Override
    public boolean isOverADay() {
        return PomoSkipChecker.isOverADay(this);
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public HandlerSaver getHandlerSaver() {
        return handlerSaver;
    }

    @Override
    @JSONField(name = "start")
    public String getStart() {
        if (startHour == -1) {
            startHour = ScheduleUtils.parseValidHour(start);
            startMinute = ScheduleUtils.parseValidMinute(start);
            start = StringUtil.formatTimePair(startHour, startMinute);
        }
        return start;
    }

    @Override
    @JSONField(name = "weekday")
    public List<WeekDay> getWeekDay() {
        return weekDays;
    }

    @Override
    @JSONField(name = "workday")
    public boolean isWorkday() {
        return workday;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getWeekdayDescribe() {
        // holiday takes precedence over workday; otherwise the weekday description is used with
        // the NULL weekday's text replaced by the one-time description.
        if (holiday) {
            return GetAwayApplication.getInstance().getString(R.string.holiday_in_law);
        }
        if (workday) {
            return GetAwayApplication.getInstance().getString(R.string.workday_in_law);
        }
        return WeekDay.getWeekdayDescribe(getWeekDay()).replace(WeekDay.NULL.getWeekDayCH(), GetAwayApplication.getInstance().getString(R.string.punish_one_time_desc));
    }


    @JSONField(name = "holiday")
    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    @JSONField(name = "AdvancedBlackSetting")
    public void setAdvancedBlackSetting(MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting) {
        this.advancedBlackSetting = advancedBlackSetting;
    }


    @JSONField(name = "fromend")
    public void setFromEnd(boolean fromEnd) {
        this.fromEnd = fromEnd;
    }

    @Override
    public void saveToDb() {
        HandlerSaverUtil.saveHandler(this);
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public void setHandlerSaver(HandlerSaver handlerSaver) {
        this.handlerSaver = handlerSaver;
    }

    @JSONField(name = "start")
    public void setStart(String start) {
        this.start = start;
        startHour = -1;
    }


    @JSONField(name = "weekday")
    public void setWeekDay(List<WeekDay> weekDays) {
        this.weekDays = weekDays;
    }

    @JSONField(name = "workday")
    public void setWorkday(boolean workday) {
        this.workday = workday;
    }

    @Override
    @JSONField(name = "isusing")
    public void setIsUsing(boolean using) {
        isUsing = using;
    }

    @Override
    @JSONField(name = "objectId")
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public int canHandleNow(CalendarDay nowInDay, WeekDay weekDayLaw, String timeInDayHourMinute, boolean anyOvertime) {
        // A rule that is not in use returns 60 at once; otherwise ScheduleUtils gets the inverted
        // fromEnd flag and the raw start and end strings, not the normalized getter values.
        if (!isIsusing())
            return 60;
        return ScheduleUtils.getLimitMinutes(
                holiday, workday, !fromEnd,
                weekDays, start, end,
                nowInDay, weekDayLaw, timeInDayHourMinute
        );
    }
}
