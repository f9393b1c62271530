/*
 * Models one pomodoro (focus-timer) situation: a description, a list of timed sub-tasks in a
 * PomoAddBean (or a legacy single length in minutes), a rest-type setting with work and rest
 * lengths, and auto-start flags, all stored through fastjson under the JSONField names declared
 * below. Day-level decisions such as whether it can run, its next effective day, JSON output and
 * one-time job scheduling go to PomoSkipChecker. The time-based canHandleNow checks the auto-start
 * flags and the daily skip record, then asks ScheduleUtils for the minutes until the start/end
 * window. compareStrick scores how strict this pomodoro is against another situation using work
 * ratios and auto-start mode. The length helpers sum sub-task minutes, and isOverADay uses that
 * sum to rewrite end from start; minutes and pomoAddBean are kept consistent by setPomoAddBean and
 * syncContentWithBean.
 */
package com.pl.getaway.situation.pomodoro;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.CollectionUtil;
import app.shared.HandlerSaver;
import app.shared.ObjectEquals;
import app.shared.PomoSkipChecker;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Kept from shrinking because fastjson reaches fields and accessors by reflection; Cloneable is
 * needed for clone to reach super.clone.
 */
@Keep
public class PomodoroSituationHandler extends BaseSituationHandler implements Cloneable{
    /**
     * Keys shared by the JSON field names and the legacy Properties format; ISUSING appears only
     * in the Properties constructor and generateProperties.
     */
    public static final String ISUSING = "isusing";
    public static final String DESCRIBE = "describe";
    public static final String MINUTES = "minutes";
    public static final String POMO_ON_GOING_TIME = "在番茄时间内，但未自动执行";
    /**
     * Status label passed to ScheduleUtils.formatRemaining by countDistanceDesc.
     */
    public static final String POMO_ON_GOING = "番茄进行中";
    public static final String IS_AUTO_START = "isAutoStart";
    public static final String IS_AUTO_START_IN_FIVE = "isAutoStartInFive";
    public static final String IS_AUTO_START_WITH_START_END_TIME = "isAutoStartWithStartEndTime";
    public static final String AUTO_DELETE_WHEN_START = "autoDeleteWhenStart";
    public static final String ALREADY_ADJUST_END = "alreadyAdjustEnd";
    public static final String POMO_ADD_BEAN = "pomoAddBean";
    public static final String REST_TYPE = "restType";
    public static final String TOTAL_WORK_TIME = "totalWorkTime";
    public static final String TOTAL_REST_TIME = "totalRestTime";
    public static final String WORK_TIME = "workTime";
    public static final String REST_TIME = "restTime";
    public static final String IS_NOTIFY_AFTER_FIVE = "isNotifyAfterFive";
    /**
     * Shown in toString and copied into the PomoAddBean name by syncContentWithBean.
     */
    @JSONField(name = DESCRIBE)
    private String describe;
    /**
     * Legacy single-pomodoro length as a decimal string; every Integer.parseInt on it throws
     * NumberFormatException if it is null or not numeric, and setPomoAddBean overwrites it with
     * the first sub-task's length.
     */
    @Deprecated
    @JSONField(name = MINUTES)
    private String minutes;

    // 默认提前五分钟自动开启
    @JSONField(name = IS_AUTO_START_IN_FIVE)
    private boolean isAutoStartInFive = true;
    /**
     * Stored, compared and hashed here, but not read by any logic in this class.
     */
    @JSONField(name = IS_AUTO_START_WITH_START_END_TIME)
    private boolean isAutoStartWithStartEndTime = true;

    /**
     * When true, countDistanceDesc appends an extra suffix to the remaining-time text.
     */
    @JSONField(name = AUTO_DELETE_WHEN_START)
    private boolean autoDeleteWhenStart = false;
    /**
     * Together with WORK_FIRST or REST_FREE, auto-start and in-use, makes isOverADay shorten the
     * computed length by one minute.
     */
    @JSONField(name = ALREADY_ADJUST_END)
    private boolean alreadyAdjustEnd = false;
    /**
     * Sub-task list; whether it is null or empty decides if the length helpers use its sum or fall
     * back to minutes.
     */
    @JSONField(name = POMO_ADD_BEAN)
    private PomoAddBean pomoAddBean;

    /**
     * When false, the time-based canHandleNow returns 60 without checking the schedule.
     */
    @JSONField(name = IS_AUTO_START)
    private boolean isAutoStart;

    /**
     * Stores a PomodoroRestType by enum name; getPomoRestType reads null or empty as SUB_TASK.
     */
    @JSONField(name = REST_TYPE)
    private String restType;
    /**
     * Only compared and hashed here; compareStrick uses totalRestTime, workTime and restTime, not
     * this total.
     */
    @JSONField(name = TOTAL_WORK_TIME)
    private int totalWorkTime;
    /**
     * Minutes of rest subtracted from the window by compareStrick for REST_FREE.
     */
    @JSONField(name = TOTAL_REST_TIME)
    private int totalRestTime;
    /**
     * workTime plus restTime form one work/rest cycle for INTERVAL and WORK_FIRST in
     * compareStrick.
     */
    @JSONField(name = WORK_TIME)
    private int workTime;
    @JSONField(name = REST_TIME)
    private int restTime;

    /**
     * Builds the remaining-time text from ScheduleUtils with the in-progress label, adding a
     * delete-after-finish note when autoDeleteWhenStart is set.
     */
    public static String countDistanceDesc(PomodoroSituationHandler pomodoroSituationHandler) {
        String hasAutoDelete = pomodoroSituationHandler.isAutoDeleteWhenStart() ? "，完成后删除" : "";
        return ScheduleUtils.formatRemaining(pomodoroSituationHandler, POMO_ON_GOING) + hasAutoDelete;
    }

    /**
     * An empty or null string gives a fresh handler with an empty description and one 25-minute
     * sub-task. Parsed objects without a PomoAddBean get one built from minutes; if minutes is
     * also absent, parseInt throws, and the catch returns null just like malformed JSON.
     */
    public static PomodoroSituationHandler creatFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                PomodoroSituationHandler pomodoroSituationHandler = JSON.parseObject(json, PomodoroSituationHandler.class);
                if(pomodoroSituationHandler.getPomoAddBean() == null){
                    pomodoroSituationHandler.syncContentWithBean();
                }
                return pomodoroSituationHandler;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return new PomodoroSituationHandler("", "25");
        }
    }

    /**
     * Unlike creatFromJson, returns null for empty input and does not rebuild a missing
     * PomoAddBean.
     */
    public static PomodoroSituationHandler creatFromJsonNullable(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                PomodoroSituationHandler pomodoroSituationHandler = JSON.parseObject(json, PomodoroSituationHandler.class);
                return pomodoroSituationHandler;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * A null Properties leaves every field at its default. Otherwise minutes must parse as an int,
     * and it becomes a single type-1 sub-task named after describe.
     */
    @Deprecated
    public PomodoroSituationHandler(Properties properties) {
        if (properties != null) {
            minutes = properties.getProperty(MINUTES);
            describe = properties.getProperty(DESCRIBE);
            isusing = Boolean.parseBoolean(properties.getProperty(ISUSING));
            pomoAddBean = new PomoAddBean(describe);
            pomoAddBean.addPomo(new PomoAddBean.Pomo(describe, 1, Integer.parseInt(minutes)));
        }
    }

    /**
     * Seeds the bean with one type-1 sub-task that carries the description as its name.
     */
    public PomodoroSituationHandler(String start, List<WeekDay> weekDay, String describe, String minutes) {
        this.describe = describe;
        this.weekDay = weekDay;
        this.start = start;
        this.minutes = minutes;
        pomoAddBean = new PomoAddBean(describe);
        pomoAddBean.addPomo(new PomoAddBean.Pomo(describe, 1, Integer.parseInt(minutes)));
    }

    /**
     * Same seeding as above, but the single sub-task gets an empty name.
     */
    public PomodoroSituationHandler(String describe, String minutes) {
        this.describe = describe;
        this.minutes = minutes;
        pomoAddBean = new PomoAddBean(describe);
        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, Integer.parseInt(minutes)));
    }

    /**
     * Needed by fastjson's parseObject, which creates the object first and then fills it through
     * setters and fields.
     */
    public PomodoroSituationHandler() {

    }

    @Override
    public int getHandlerPriority() {
        return 500;
    }

    /**
     * All four overrides below pass this handler to PomoSkipChecker; none of them read local state
     * directly.
     */
    @Override
    public boolean canHandleNow(long pomoSkipLong, boolean checkMidnightSkip) {
        return PomoSkipChecker.canHandle(this, pomoSkipLong, checkMidnightSkip);
    }


    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean canHandleNow() {
        return PomoSkipChecker.canHandle(this);
    }

    @Override
    @Nullable
    @JSONField(deserialize = false, serialize = false)
    public CalendarDay getNextEffectDay() {
        return PomoSkipChecker.getNextEffectDay(this);
    }


    @Override
    public String toJson() {
        return PomoSkipChecker.toJson(this);
    }

    @Override
    public void scheduleOneTimeJobReserveSetting() {
        PomoSkipChecker.scheduleOneTimeJob(this);
    }

    /**
     * Pretends the handler is in use, then asks the time-based canHandleNow for today's date,
     * weekday and time with checkMidnightSkip true, which bypasses the daily skip record. A result
     * of -1 counts as runnable; any other value, including the 60 returned when auto-start is off,
     * gives false. The original isusing value is restored afterwards.
     */
    public boolean canHandleNowIfNotSkipedAndInUse(){
        boolean tempIsUsing = isIsusing();
        setIsUsing(true);
        int canHandle = canHandleNow(CalendarDay.today(), WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()], TimeUtil.getCurrentTimeString(), true);
        boolean result = canHandle == -1;
        setIsUsing(tempIsUsing);
        return result;
    }

    /**
     * Starts from the base score, then adds a tag count for work share against the other item and
     * a second count for execution mode. Both counts are combined at the end.
     */
    @Override
    public SituationScore compareStrick(SituationItem item, boolean compareExchange) {
        SituationScore situationScore = super.compareStrick(item, compareExchange);
        if(!(item instanceof BaseSituationHandler)){
            return situationScore;
        }

        // Window length includes both end minutes: 09:00 to 09:59 gives 0:59, so 59 + 1 = 60
        // minutes.
        ScheduleUtils.TimeOfDay distance = ScheduleUtils.subtractTimes(this.getEnd(), this.getStart());
        int startEndMin = distance.hour * 60 + distance.minute + 1;
        ScheduleUtils.TimeOfDay itemDistance = ScheduleUtils.subtractTimes(item.getEnd(), item.getStart());
        int itemStartEndMin = itemDistance.hour * 60 + itemDistance.minute + 1;

        int workAndRestTime = getWorkTime() + getRestTime();
        // A zero cycle is raised to 1 so the divisions below cannot divide by zero.
        if (workAndRestTime == 0) {
            workAndRestTime = 1;
        }
        int workMin = 0;
        // For sub-task mode, work is the total minutes of type-1 sub-tasks.
        if (getPomoRestType() == PomodoroRestType.SUB_TASK) {
            workMin = getLengthMinWithType(1);
        } else if (getPomoRestType() == PomodoroRestType.INTERVAL) {
            if (startEndMin < workAndRestTime) {
                workMin = getWorkTime();
            } else {
                // Whole cycles each take away one rest period: a 60-minute window with 25 work and
                // 5 rest has 60 / 30 = 2 cycles, so 60 - 2 * 5 = 50 work minutes.
                workMin = startEndMin - (startEndMin / workAndRestTime) * getRestTime();
            }
        } else if (getPomoRestType() == PomodoroRestType.WORK_FIRST) {
            if (startEndMin < workAndRestTime) {
                workMin = getWorkTime();
            } else {
                workMin = startEndMin - (startEndMin / workAndRestTime) * getRestTime();
            }
        } else if (getPomoRestType() == PomodoroRestType.REST_FREE) {
            // Free rest takes the total rest budget out of the window once.
            workMin = startEndMin - getTotalRestTime();
        }
        ArrayList<String> commonTags = new ArrayList<>();
        List<String> positiveTags = new ArrayList<>();
        List<String> negativeTags = new ArrayList<>();

        // Share of the window spent working; 50 of 60 gives about 0.83.
        double startEndWorkTimeRatio = workMin * 1.0 / startEndMin;

        int tagCount = 0;
        int itemWorkMin = 0;
        // Repeats the work-minute derivation for a pomodoro item, guarding a zero cycle inline so
        // no rest is subtracted. For any other item type, itemWorkMin stays 0, so its ratio below
        // is 0.
        if(item instanceof PomodoroSituationHandler){
            PomodoroSituationHandler pomoItem = (PomodoroSituationHandler) item;
            if (pomoItem.getPomoRestType() == PomodoroRestType.SUB_TASK) {
                itemWorkMin = pomoItem.getLengthMinWithType(1);
            } else {
                int itemWorkAndRestTime = pomoItem.getWorkTime() + pomoItem.getRestTime();
                if (pomoItem.getPomoRestType() == PomodoroRestType.INTERVAL) {
                    if (itemStartEndMin < itemWorkAndRestTime) {
                        itemWorkMin = pomoItem.getWorkTime();
                    } else {
                        itemWorkMin = itemStartEndMin - (itemWorkAndRestTime == 0 ? 0 : itemStartEndMin / itemWorkAndRestTime) * pomoItem.getRestTime();
                    }
                } else if (pomoItem.getPomoRestType() == PomodoroRestType.WORK_FIRST) {
                    if (itemStartEndMin < itemWorkAndRestTime) {
                        itemWorkMin = pomoItem.getWorkTime();
                    } else {
                        itemWorkMin = itemStartEndMin - (itemWorkAndRestTime == 0 ? 0 : itemStartEndMin / itemWorkAndRestTime) * pomoItem.getRestTime();
                    }
                } else if (pomoItem.getPomoRestType() == PomodoroRestType.REST_FREE) {
                    itemWorkMin = itemStartEndMin - pomoItem.getTotalRestTime();
                }
            }
        }
        double itemWorkTimeRatio = itemWorkMin * 1.0 / itemStartEndMin;

        // 惩罚忙碌程度
        if (item instanceof PunishSituationHandler) {
            PunishSituationHandler punishItem = (PunishSituationHandler) item;
            double maxStartEndIntervalRatio = 0;
            // Interval punishment replaces the item window with interval plus punish; punish 10
            // and interval 20 give 30 minutes and a ratio of 10 / 30, about 0.33.
            if (punishItem.isUseIntervalPunishTime()) {
                int punishMin = Integer.parseInt(punishItem.getPunish());
                // 启用间隔惩罚时，下面的总惩罚比例也按惩罚+间隔时长计算
                itemStartEndMin = Integer.parseInt(punishItem.getInterval()) + punishMin;
                maxStartEndIntervalRatio = punishMin * 1.0 / itemStartEndMin;
            }
            double maxStartEndTotalIntervalRatio = 0;
            // Total punishment ratio is the window minus the total interval, over the window,
            // using the window possibly replaced above.
            if (punishItem.isUseTotalPunishTime()) {
                int maxStartEndRestMin = itemStartEndMin - Integer.parseInt(punishItem.getTotalInterval());
                maxStartEndTotalIntervalRatio = maxStartEndRestMin * 1.0 / itemStartEndMin;
            }

            // If punishment takes a larger share than this pomodoro's work, the 0.5 threshold
            // decides the sign. A smaller share scores +1, and an exact tie leaves tagCount at 0.
            double maxStartEndRatio = Math.max(maxStartEndIntervalRatio, maxStartEndTotalIntervalRatio);
            if (maxStartEndRatio > startEndWorkTimeRatio){
                if(startEndWorkTimeRatio < 0.5){
                    tagCount = -1;
                    negativeTags.add("工作/休息的比例小于1");
                }else if(startEndWorkTimeRatio >= 0.5){
                    tagCount = 1;
                    positiveTags.add("工作/休息的比例不小于1");
                }
            }
            else if(maxStartEndRatio < startEndWorkTimeRatio){
                tagCount = 1;
                positiveTags.add("工作/休息的比例");
            }
        } else if(item instanceof SleepSituationHandler){
            if(startEndWorkTimeRatio < 0.5){
                tagCount = -1;
                negativeTags.add("工作/休息的比例小于1");
            }else if(startEndWorkTimeRatio >= 0.5){
                tagCount = 1;
                positiveTags.add("工作/休息的比例不小于1");
            }
        }else {
            // Any other item is cast to a pomodoro. Different rest types compare work ratios,
            // while the same type compares absolute work minutes; equal values add no tag.
            if(getPomoRestType() != ((PomodoroSituationHandler)item).getPomoRestType()){
                if(itemWorkTimeRatio > startEndWorkTimeRatio) {
                    negativeTags.add("工作/休息的比例");
                    tagCount = -1;
                }else if(startEndWorkTimeRatio > itemWorkTimeRatio){
                    positiveTags.add("工作/休息的比例");
                    tagCount = 1;
                }
            }else {
                if (itemWorkMin > workMin) {
                    negativeTags.add("工作时长");
                    tagCount = -1;
                }
                else if(workMin > itemWorkMin){
                    tagCount = 1;
                    positiveTags.add("工作时长");
                }
            }
        }

        // 是否自动启动
        int startTagCount = 0;
        // 0:手动，1：定时，2：提前五分钟定时
        int autoStart = isIsusing() && isAutoStart() ? (isAutoStartInFive() ? 2 : 1) : 0;
        // 非番茄情景按提前五分钟定时计
        int itemAutoStart = 2;
        if(item instanceof PomodoroSituationHandler){
            itemAutoStart = ((PomodoroSituationHandler)item).isIsusing() && ((PomodoroSituationHandler)item).isAutoStart() ? (((PomodoroSituationHandler)item).isAutoStartInFive() ? 2 : 1) : 0;
        }
        // When compareExchange is set, execution mode is not compared and startTagCount stays 0.
        if(!compareExchange){
            if(autoStart > itemAutoStart){
                startTagCount = 1;
                positiveTags.add("执行方式");
            }
            else if(autoStart < itemAutoStart){
                startTagCount = -1;
                negativeTags.add("执行方式");
            }
        }

        // 综合计算
        int resultTagCount = startTagCount != 0 || tagCount != 0 ? (((startTagCount >= 0 && tagCount >= 0) || (startTagCount <= 0 && tagCount <= 0)) ? (startTagCount + tagCount) : Integer.MIN_VALUE) : 0;
        return situationScore.update(resultTagCount, commonTags, positiveTags, negativeTags);
    }

    /**
     * Returns 60 when auto-start is off or the handler is not in use. A null weekDay is replaced
     * in the field itself by a list holding WeekDay.NULL before the schedule is checked.
     */
    @Override
    public int canHandleNow(CalendarDay date, WeekDay day, String timeHm, boolean checkMidnightSkip) {
        if(!isAutoStart() || !isIsusing())
            return 60;
        if (this.weekDay == null)
            this.weekDay = CollectionUtil.asList(WeekDay.NULL);

        // 根据跳过设置取消
        if (checkMidnightSkip
                || (
                (weekDay.contains(WeekDay.NULL) && !holiday && !workday)
                || !DailyClickSaver.isPomoSkiped(this)
            )
        ){
            // Reached when checkMidnightSkip is set, when weekDay holds NULL with neither holiday
            // nor workday set, or when today is not recorded as skipped. fromEnd is passed
            // inverted; otherwise the result is 60.
            return ScheduleUtils.getLimitMinutes(holiday, workday, ! this.fromEnd, weekDay, start, end, date, day, timeHm);
        }else{
            return 60;
        }
    }
    /**
     * alreadyAdjustEnd is not compared. minutes is compared only when this bean is null and the
     * other side's type is SUB_TASK, and pomoAddBean only for SUB_TASK. The raw restType strings
     * must also match, so null and "SUB_TASK" differ here even though both read as SUB_TASK.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PomodoroSituationHandler that = (PomodoroSituationHandler) o;
        PomodoroRestType restType = that.getPomoRestType();
        return (restType == getPomoRestType()) &&
                isAutoStart == that.isAutoStart &&
                isAutoStartInFive == that.isAutoStartInFive &&
                isAutoStartWithStartEndTime == that.isAutoStartWithStartEndTime &&
                autoDeleteWhenStart == that.autoDeleteWhenStart &&
                totalWorkTime == that.totalWorkTime &&
                totalRestTime == that.totalRestTime &&
                workTime == that.workTime &&
                restTime == that.restTime &&
                ObjectEquals.equal(this.describe, that.describe) &&
                (!(pomoAddBean == null && restType == PomodoroRestType.SUB_TASK) || ObjectEquals.equal(this.minutes, that.minutes)) &&
                (restType != PomodoroRestType.SUB_TASK || ObjectEquals.equal(this.pomoAddBean, that.pomoAddBean)) &&
                ObjectEquals.equal(this.restType, that.restType);
    }

    /**
     * Mirrors equals by hashing minutes only for a null bean in SUB_TASK mode and the bean only in
     * SUB_TASK mode, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        PomodoroRestType restType = getPomoRestType();
        return ObjectEquals.hash(super.hashCode(), describe, (pomoAddBean == null && restType == PomodoroRestType.SUB_TASK) ? minutes : null, isAutoStart, isAutoStartInFive,
                isAutoStartWithStartEndTime, autoDeleteWhenStart, (restType == PomodoroRestType.SUB_TASK) ? pomoAddBean : null, this.restType, totalWorkTime, totalRestTime, workTime, restTime);
    }

    /**
     * minutes and describe must be non-null, because Properties rejects null values with a
     * NullPointerException.
     */
    public Properties generateProperties() {
        Properties properties = new Properties();
        properties.setProperty(MINUTES, minutes);
        properties.setProperty(DESCRIBE, describe);
        properties.setProperty(ISUSING, "" + isusing);
        return properties;
    }


    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String itemDescribe) {
        this.describe = itemDescribe;
    }

    public boolean isAutoStartInFive() {
        return isAutoStartInFive;
    }

    public void setAutoStartInFive(boolean autoStartInFive) {
        isAutoStartInFive = autoStartInFive;
    }

    public boolean isAutoStartWithStartEndTime() {
        return isAutoStartWithStartEndTime;
    }

    public void setAutoStartWithStartEndTime(boolean autoStartWithStartEndTime) {
        isAutoStartWithStartEndTime = autoStartWithStartEndTime;
    }

    public boolean isAutoDeleteWhenStart() {
        return autoDeleteWhenStart;
    }

    public void setAutoDeleteWhenStart(boolean autoDeleteWhenStart) {
        this.autoDeleteWhenStart = autoDeleteWhenStart;
    }



    public boolean isAlreadyAdjustEnd() {
        return alreadyAdjustEnd;
    }

    public void setAlreadyAdjustEnd(boolean alreadyAdjustEnd) {
        this.alreadyAdjustEnd = alreadyAdjustEnd;
    }

    public PomoAddBean getPomoAddBean() {
        return pomoAddBean;
    }

    /**
     * Keeps minutes equal to the first sub-task's length so legacy readers of minutes stay
     * consistent; a null or empty bean leaves minutes unchanged.
     */
    public void setPomoAddBean(PomoAddBean pomoAddBean) {
        this.pomoAddBean = pomoAddBean;
        if(pomoAddBean != null && pomoAddBean.getPomos().size() > 0)
            this.minutes = "" + pomoAddBean.getPomos().get(0).getTimeMin();
    }

    /**
     * Creates the bean if missing and renames it to describe. A single type-1 sub-task from
     * minutes is added only when the bean is empty, which requires minutes to be numeric at that
     * point.
     */
    public void syncContentWithBean(){
        if(pomoAddBean == null)
            pomoAddBean = new PomoAddBean(getDescribe());
        pomoAddBean.setName(getDescribe());
        if(pomoAddBean.getPomos().size() == 0){
            PomoAddBean.Pomo pomo = new PomoAddBean.Pomo(getDescribe(), 1, Integer.parseInt(minutes));
            this.pomoAddBean.addPomo(pomo);
        }
    }

    public boolean isAutoStart() {
        return isAutoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.isAutoStart = autoStart;
    }


    /**
     * Kept out of JSON so that only the restType string is stored; an unknown name makes valueOf
     * throw IllegalArgumentException.
     */
    @JSONField(deserialize = false, serialize = false)
    public PomodoroRestType getPomoRestType() {
        if(TextUtils.isEmpty(restType))
            return PomodoroRestType.SUB_TASK;
        else
            return PomodoroRestType.valueOf(restType);
    }

    public String getRestType() {
        return restType;
    }


    /**
     * Kept out of JSON so fastjson uses the String setter below; a null argument throws on name().
     */
    @JSONField(deserialize = false, serialize = false)
    public void setRestType(PomodoroRestType pomodoroRestType) {
        this.restType = pomodoroRestType.name();;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public int getTotalWorkTime() {
        return totalWorkTime;
    }

    public void setTotalWorkTime(int totalWorkTime) {
        this.totalWorkTime = totalWorkTime;
    }

    public int getTotalRestTime() {
        return totalRestTime;
    }

    public void setTotalRestTime(int totalRestTime) {
        this.totalRestTime = totalRestTime;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }


    /**
     * Recomputes end as start plus the pomodoro length and returns whether the sum wraps past
     * midnight. One minute is dropped for SUB_TASK, and also for adjusted auto-started WORK_FIRST
     * or REST_FREE handlers in use. A 60-minute SUB_TASK becomes 59, giving the offset string
     * "0:59".
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean isOverADay() {
        int pomoMinute = getTotalPomoLengthMin();
        if (this.isAlreadyAdjustEnd()
                && ((this.getPomoRestType() == PomodoroRestType.WORK_FIRST) || (this.getPomoRestType() == PomodoroRestType.REST_FREE))
                && this.isAutoStart()
                && this.isIsusing())
            pomoMinute--;
        if (this.getPomoRestType() == PomodoroRestType.SUB_TASK)
            pomoMinute--;
        int hours = pomoMinute / 60;
        int mins = pomoMinute % 60;
        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.addTimes(start, hours + ":" + mins);
        // Writes the field directly and through setEnd, so calling this getter changes end as a
        // side effect.
        end = timeOfDay.format();
        this.setEnd(end);
        return timeOfDay.nextDay;
    }

    @Override
    public HandlerSaver newHandlerSaver() {
        return new PomoHandlerSaver();
    }

    /**
     * Fills the app's string resource with the description in parentheses (or nothing if empty)
     * and the bean's description with argument 20, then passes the text through ToDBC.
     */
    @Override
    public String toString() {
        String format = GetAwayApplication.getInstance().getString(R.string.pomo_handler_to_string);
        return BaseSituationHandler.ToDBC(String.format(format,
                TextUtils.isEmpty(getDescribe()) ? "" : "(" + getDescribe() + ")",
                pomoAddBean != null ? pomoAddBean.getDescription(false, 20) : ""
        ));
    }

    /**
     * The bean is cloned separately so edits to the copy's sub-tasks do not touch this handler's
     * bean. The catch returns null.
     */
    @Override
    @NonNull
    public PomodoroSituationHandler clone() {
        try {
            PomodoroSituationHandler situationHandler = (PomodoroSituationHandler) super.clone();
            if(getPomoAddBean() != null)
                situationHandler.pomoAddBean = getPomoAddBean().clone();
            return situationHandler;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums the lengths of all sub-tasks listed before the selected one; with lengths 25, 5 and 25,
     * selecting the third gives 30. A pomo not found via indexOf gives -1, so the loop adds
     * nothing and 0 is returned.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getStartTimeBefore(PomoAddBean.Pomo selectedPomo) {
        if(pomoAddBean == null || pomoAddBean.getPomos().size() == 0)
            return 0;
        int index = pomoAddBean.getPomos().indexOf(selectedPomo);
        int startBeforeMin = 0;
        for (int i = 0; i < index; i++) {
            PomoAddBean.Pomo pomo = pomoAddBean.getPomos().get(i);
            startBeforeMin += pomo.getTimeMin();
        }
        return startBeforeMin;
    }

    /**
     * Same walk as above, but only sub-tasks of the given type count: with types 1, 2, 1 and
     * lengths 25, 5, 25, selecting the third with type 1 gives 25.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getStartTimeBefore(PomoAddBean.Pomo selectedPomo, int type) {
        if(pomoAddBean == null || pomoAddBean.getPomos().size() == 0)
            return 0;
        int index = pomoAddBean.getPomos().indexOf(selectedPomo);
        int startBeforeMin = 0;
        for (int i = 0; i < index; i++) {
            PomoAddBean.Pomo pomo = pomoAddBean.getPomos().get(i);
            if(pomo.getType() == type)
                startBeforeMin += pomo.getTimeMin();
        }
        return startBeforeMin;
    }

    /**
     * Subtracts each sub-task length from leftMin in order and returns the first sub-task that
     * brings it to zero or below. With lengths 25, 5 and 25, leftMin 27 gives 2 and then -3, so
     * the second is returned; leftMin 56 passes all three and gives null. Without sub-tasks, a
     * value within minutes builds the bean and returns its only entry.
     */
    @JSONField(deserialize = false, serialize = false)
    public PomoAddBean.Pomo getCurrentPomoFromTime(int leftMin) {
        // 没有设置子任务就是一条主线
        if(pomoAddBean == null || pomoAddBean.getPomos().size() == 0) {
            if(leftMin <= Integer.parseInt(minutes)){
                syncContentWithBean();
                return pomoAddBean.getPomos().get(0);
            } else
                return null;
        }
        int leftHeartBeat = leftMin;
        for (int i = 0; i < pomoAddBean.getPomos().size(); i++) {
            PomoAddBean.Pomo pomo = pomoAddBean.getPomos().get(i);
            leftHeartBeat -= pomo.getTimeMin();
            if(leftHeartBeat > 0)
                continue;
            else {
                return pomo;
            }
        }
        return null;
    }

    /**
     * Total of all sub-task lengths regardless of type, or minutes parsed as an int when there are
     * no sub-tasks.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getTotalPomoLengthMin() {
        // 没有设置子任务就是一条主线
        if(pomoAddBean == null || pomoAddBean.getPomos().size() == 0)
            return Integer.parseInt(minutes);
        int pomoHeartBeat = 0;
        for (int i = 0; i < pomoAddBean.getPomos().size(); i++) {
            PomoAddBean.Pomo pomo = pomoAddBean.getPomos().get(i);
            pomoHeartBeat += pomo.getTimeMin();
        }
        return pomoHeartBeat;
    }

    /**
     * Sums only sub-tasks of the given type; the no-sub-task fallback returns minutes whatever
     * type is asked for.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getLengthMinWithType(int type) {
        // 没有设置子任务就是一条主线
        if(pomoAddBean == null || pomoAddBean.getPomos().size() == 0)
            return Integer.parseInt(minutes);
        int pomoHeartBeat = 0;
        for (int i = 0; i < pomoAddBean.getPomos().size(); i++) {
            PomoAddBean.Pomo pomo = pomoAddBean.getPomos().get(i);
            if(pomo.getType() == type)
                pomoHeartBeat += pomo.getTimeMin();
        }
        return pomoHeartBeat;
    }

}
