/*
 * Models one punishment schedule: a time window on chosen week days during which phone use is
 * limited, either per continuous stretch (play for interval minutes, then lock for punish minutes)
 * or as a cumulative play total, plus the monitored app list it applies to. Instances are read
 * from and written to JSON through fastjson under the key constants below, built by the
 * constructors, or filled from another instance with apply. compareStrick scores this schedule
 * against another punishment schedule or a single app monitor rule, and fills message lists that
 * explain which settings differ. Scheduling queries and JSON output are handed to PomoSkipChecker
 * and ScheduleUtils.
 */
package com.pl.getaway.situation.punish;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver.AdvancedBlackSetting;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.HandlerSaver;
import app.shared.SituationConflicts;
import app.shared.PomoSkipChecker;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.CollectionUtil;
import app.shared.ObjectEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Cloneable so that clone() can copy the object through super.clone. getHandlerPriority always
 * reports 200 for every instance.
 */
@AVClassName("PunishSituationHandler")
@Keep
public class PunishSituationHandler extends BaseSituationHandler implements Cloneable {
    /**
     * Default minutes as strings, because punish, interval and totalInterval are stored as
     * strings; they hold the same values as the field initializers below.
     */
    public static final String DEFAULT_PUNISH_MIN = "15";
    public static final String DEFAULT_INTERVAL_MIN = "15";
    public static final String DEFAULT_TOTAL_INTERVAL_MIN = "120";
    // json字段
    public static final String IGNORE_WHITE_LIST = "ignoreWhiteList";
    public static final String MONITOR_BLACK_ID = "monitor_black_id";
    public static final String MONITOR_WHITE_ID = "monitor_white_id";
    public static final String USE_INTERVAL_PUNISH_TIME = "useIntervalPunishTime";
    public static final String USE_MAX_PUNISH_TIME = "useMaxPunishTime";
    public static final String NAME = "name";
    public static final String PRIORITY = "priority";
    public static final String TOTAL_INTERVAL = "totalInterval";
    public static final String USE_TOTAL_PUNISH_TIME = "useTotalPunishTime";
    public static final String PUNISH = "punish";
    public static final String INTERVAL = "interval";
    // 惩罚时间
    @JSONField(name = PUNISH)
    private String punish = "15";
    // 玩机间隔时间
    @JSONField(name = INTERVAL)
    private String interval = "15";

    // 累计玩机时间
    @JSONField(name = TOTAL_INTERVAL)
    private String totalInterval = "120";

    // 监控白名单
    @JSONField(name = MONITOR_WHITE_ID)
    private String monitorWhiteId;
    /**
     * Id of the monitor black list. Null means no list was picked, and getMonitorBlackListSaverId
     * then falls back to a default id.
     */
    @JSONField(name = MONITOR_BLACK_ID)
    private Long monitorBlackId;
    /**
     * In compareStrick, a schedule with this set scores -1 against one without it, and +1 the
     * other way round.
     */
    @JSONField(name = IGNORE_WHITE_LIST)
    private boolean ignoreWhiteList;
    @JSONField(name = NAME)
    private String name;
    // 已废弃
    @Deprecated
    @JSONField(name = USE_MAX_PUNISH_TIME)
    private boolean useMaxPunishTime;
    /**
     * Turns on the cumulative limit given by totalInterval; compareStrick and toString read it.
     */
    @JSONField(name = USE_TOTAL_PUNISH_TIME)
    private boolean useTotalPunishTime;
    /**
     * Turns on the play-then-lock limit given by interval and punish; compareStrick and toString
     * read it.
     */
    @JSONField(name = USE_INTERVAL_PUNISH_TIME)
    private boolean useIntervalPunishTime;
    /**
     * Copied by apply and part of equals and hashCode; no logic in this class reads it.
     */
    @JSONField(name = PRIORITY)
    private int priority;

    public PunishSituationHandler() {
    }

    /**
     * Returns null for a null or empty string and for any parse exception, so callers must check
     * for null. Setters are not involved in parsing, so values are not clamped the way setInterval
     * clamps them.
     */
    public static PunishSituationHandler creatFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, PunishSituationHandler.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the schedule and limit settings from the argument after the base class copies its
     * own. monitorWhiteId and useMaxPunishTime are not copied, so they keep this object's values.
     */
    public void apply(PunishSituationHandler punishSituationHandler) {
        super.apply(punishSituationHandler);
        setWeekDay(punishSituationHandler.getWeekDay());
        setName(punishSituationHandler.getName());
        setInterval(punishSituationHandler.getInterval());
        setPunish(punishSituationHandler.getPunish());
        setTotalInterval(punishSituationHandler.getTotalInterval());
        setUseTotalPunishTime(punishSituationHandler.isUseTotalPunishTime());
        setUseIntervalPunishTime(punishSituationHandler.isUseIntervalPunishTime());
        setPriority(punishSituationHandler.getPriority());
        setMonitorBlackId(punishSituationHandler.getMonitorBlackId());
        setIgnoreWhiteList(punishSituationHandler.isIgnoreWhiteList());
    }

    /**
     * A disabled handler returns 60 at once. A null weekDay field is replaced in place with a
     * one-item list holding WeekDay.NULL before the call, so the field is never null afterwards.
     * fromEnd is passed negated.
     */
    @Override
    public int canHandleNow(CalendarDay calendarDay, WeekDay weekDay1, String nowHourMinuteTime, boolean usingAdvanceStart) {
        if (!isIsusing()) {
            return 60;
        }
        if (weekDay == null) {
            weekDay = CollectionUtil.asList(new WeekDay[]{WeekDay.NULL});
        }
        return ScheduleUtils.getLimitMinutes(holiday, workday, !fromEnd, weekDay, start, end, calendarDay, weekDay1, nowHourMinuteTime);
    }

    /**
     * Starts from the base class score and only refines it when the other item is a punishment
     * schedule or an app monitor. Each dimension gets a signed score, and the messages record
     * which dimensions are stronger, weaker or in conflict. Any other item type gets the base
     * score unchanged.
     */
    @Override
    public SituationScore compareStrick(SituationItem descriptionWillCompare, boolean canDelete) {
        SituationScore superScore = super.compareStrick(descriptionWillCompare, canDelete);
        // 只与惩罚策略或APP监控进行比较
        if (descriptionWillCompare instanceof PunishSituationHandler || descriptionWillCompare instanceof AppMonitorSituation) {
            // Stays at Integer.MIN_VALUE unless every partial score points the same way. That is
            // the same value the branches below treat as a conflict.
            int totalScore = Integer.MIN_VALUE;
            int appMonitorScore = 0;
            int monitorListScore = 0;
            int totalPunishScore = 0;
            int intervalPunishScore = 0;
            int intervalTotalScore = 0;
            int whiteListScore = 0;
            List<String> conflictMessages = new ArrayList<>();
            List<String> positiveMessages = new ArrayList<>();
            List<String> negativeMessages = new ArrayList<>();

            // 与APP监控比较时只比较APP监督设置，其他规则只在惩罚策略之间比较
            if (descriptionWillCompare instanceof AppMonitorSituation) {
                // Maps each package name to its category names. It serves both to group the black
                // list settings and to find the categories of the compared app.
                Map<String, Set<String>> packageNameToAppCategoryNameSet = AppCategorySaver.queryAllAppCategoryMap();
                List<AdvancedBlackSetting> advancedBlackSettings = MonitorBlackListSaver.loadMonitorBlackList(getMonitorBlackListSaverId()).convertToAdvancedSetting();
                // Filled by SituationConflicts.groupByPackage and later looked up both by package
                // name and by category name. It stays empty when the loaded list converts to null.
                Map<String, List<AdvancedBlackSetting>> packageNameToAdvancedBlackSettingListMap = new HashMap<>();
                if (advancedBlackSettings != null)
                    SituationConflicts.groupByPackage(packageNameToAppCategoryNameSet, advancedBlackSettings, packageNameToAdvancedBlackSettingListMap);
                AdvancedBlackSetting advancedBlackSetting = ((AppMonitorSituation) descriptionWillCompare).getAdvancedBlackSetting();
                // Without a package name there is nothing to match, so appMonitorScore stays 0 and
                // only the base score matters.
                if (advancedBlackSetting != null && advancedBlackSetting.packageName != null) {
                    List<AdvancedBlackSetting> targetSettingList = new ArrayList<>();
                    // 根据包名找到所有可能的高级设置
                    CollectionUtil.addAll(targetSettingList, packageNameToAdvancedBlackSettingListMap.get(advancedBlackSetting.packageName));
                    // An app can be covered by its own entry and by entries for any of its
                    // categories, so all of them are gathered before comparing.
                    if (packageNameToAppCategoryNameSet.containsKey(advancedBlackSetting.packageName)) {
                        // 根据分类找到所有可能的高级设置
                        for (String categoryName : packageNameToAppCategoryNameSet.get(advancedBlackSetting.packageName)) {
                            CollectionUtil.addAll(targetSettingList, packageNameToAdvancedBlackSettingListMap.get(categoryName));
                        }
                    }
                    if (!CollectionUtil.isEmpty(targetSettingList)) {
                        // Each comparison overwrites appMonitorScore unless its score is 0, so the
                        // last non-zero result wins. For example, scores +2 then -1 leave -1,
                        // while messages are kept for both apps.
                        for (AdvancedBlackSetting temp : targetSettingList) {
                            SituationScore score = temp.compareStrick(advancedBlackSetting, false);
                            String appName = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), temp.packageName);
                            if (score.getValue() == Integer.MIN_VALUE) {
                                appMonitorScore = score.getValue();
                                conflictMessages.add("APP监督组合与独立APP监督无法对比：" + appName);
                            } else if (score.getValue() > 0) {
                                positiveMessages.add("APP监督组合比独立APP监督强：" + appName);
                                appMonitorScore = score.getValue();
                            } else if (score.getValue() < 0) {
                                appMonitorScore = score.getValue();
                                negativeMessages.add("APP监督组合比独立APP监督强度弱：" + appName);
                            }
                        }
                    }
                }
            } else {
                // 白名单的情况
                PunishSituationHandler another = (PunishSituationHandler) descriptionWillCompare;
                // Ignoring the white list is treated as weaker. If both flags are equal the score
                // is 0, so this dimension never produces a conflict.
                if (isIgnoreWhiteList() && !another.isIgnoreWhiteList()) {
                    // 用户设置了白名单忽略
                    whiteListScore = -1;
                } else if (!isIgnoreWhiteList() && another.isIgnoreWhiteList()) {
                    whiteListScore = 1;
                } else {
                    whiteListScore = 0;
                }
                // whiteListScore is only ever -1, 0 or 1, so the conflict branch is not reached
                // here.
                if (whiteListScore == Integer.MIN_VALUE)
                    conflictMessages.add("使用屏保白名单恢复屏保时间");
                else if (whiteListScore > 0)
                    positiveMessages.add("使用屏保白名单恢复屏保时间");
                else if (whiteListScore < 0)
                    negativeMessages.add("使用屏保白名单恢复屏保时间");

                // 连续玩机时长
                if (isUseIntervalPunishTime() && !another.isUseIntervalPunishTime()) {
                    // 使用惩罚时长并且比较的是不使用惩罚时长，认为使用惩罚时长更好
                    intervalTotalScore = 1;
                } else if (!isUseIntervalPunishTime() && another.isUseIntervalPunishTime()) {
                    // 如果不使用惩罚时长，并且被比较的是使用惩罚时长，则认为被比较的更好
                    intervalTotalScore = -1;
                } else if (!isUseIntervalPunishTime() && !another.isUseIntervalPunishTime()) {
                    // 都是不使用惩罚时长，那么无所谓
                    intervalTotalScore = 0;
                } else {
                    // 玩机间隔越短越严格；锁机时间/玩机时间比例越高越严格
                    int interval = Integer.parseInt(getInterval());
                    int punish = Integer.parseInt(getPunish());
                    int intervalAnother = Integer.parseInt(another.getInterval());
                    int punishAnother = Integer.parseInt(another.getPunish());
                    // Lock time per minute of play. For example, punish 20 and interval 10 give
                    // 2.0, while 15 and 15 give 1.0. The higher ratio scores +1 in
                    // intervalPunishScore.
                    double unluck = punish * 1.0 / interval;
                    double unluckAnother = punishAnother * 1.0 / intervalAnother;
                    // The shorter play interval is stricter. For example, 10 against 15 gives +1.
                    // The ratio check below is independent, so both partial scores can point
                    // different ways.
                    if (interval < intervalAnother) {
                        intervalTotalScore = 1;
                    } else if (interval > intervalAnother) {
                        intervalTotalScore = -1;
                    } else {
                        intervalTotalScore = 0;
                    }
                    // intervalPunishScore is only set in this branch, where both schedules use the
                    // interval limit. In every other case it stays 0.
                    if (unluckAnother > unluck) {
                        intervalPunishScore = -1;
                    } else if (unluck > unluckAnother) {
                        intervalPunishScore = 1;
                    } else {
                        intervalPunishScore = 0;
                    }
                }
                if (intervalTotalScore == Integer.MIN_VALUE) {
                    conflictMessages.add("连续玩机时长");
                } else if (intervalTotalScore > 0) {
                    positiveMessages.add("连续玩机时长");
                } else if (intervalTotalScore < 0) {
                    negativeMessages.add("连续玩机时长");
                }

                // 连续屏保时长比较
                if (intervalPunishScore == Integer.MIN_VALUE) {
                    conflictMessages.add("连续玩机屏保时长");
                } else if (intervalPunishScore > 0) {
                    positiveMessages.add("连续玩机屏保时长");
                } else if (intervalPunishScore < 0) {
                    negativeMessages.add("连续玩机屏保时长");
                }

                // 总时间判断
                if (isUseTotalPunishTime() && !another.isUseTotalPunishTime()) {
                    // 使用惩罚时长并且比较的是不使用惩罚时长，认为使用惩罚时长更好
                    totalPunishScore = 1;
                } else if (!isUseTotalPunishTime() && another.isUseTotalPunishTime()) {
                    // 如果不使用惩罚时长，并且被比较的是使用惩罚时长，则认为被比较的更好
                    totalPunishScore = -1;
                } else if (!isUseTotalPunishTime() && !another.isUseTotalPunishTime()) {
                    // 都是不使用惩罚时长，那么无所谓
                    totalPunishScore = 0;
                } else {
                    // 都使用累计时长，累计玩机时长短的更严格
                    int totalInterval = Integer.parseInt(getTotalInterval());
                    int totalIntervalAnother = Integer.parseInt(another.getTotalInterval());
                    // The score is the difference in minutes, not just the sign. For example, this
                    // 60 against another's 120 gives +60, which then counts fully in the sum at
                    // the end.
                    totalPunishScore = totalIntervalAnother - totalInterval;
                }
                if (totalPunishScore == Integer.MIN_VALUE) {
                    conflictMessages.add("累计玩机时长");
                } else if (totalPunishScore > 0) {
                    positiveMessages.add("累计玩机时长");
                } else if (totalPunishScore < 0) {
                    negativeMessages.add("累计玩机时长");
                }

                // 监控列表比较
                SituationScore monitorSettingScore = null;
                // The lists are only loaded and compared when the ids differ. Equal ids score 0
                // and leave monitorSettingScore null, which is safe because the message branches
                // below only read it for a non-zero score.
                if (getMonitorBlackListSaverId() != another.getMonitorBlackListSaverId()) {
                    MonitorBlackListSaver monitorBlackListSaver = MonitorBlackListSaver.loadMonitorBlackList(getMonitorBlackListSaverId());
                    MonitorBlackListSaver monitorBlackListSaverAnother = MonitorBlackListSaver.loadMonitorBlackList(another.getMonitorBlackListSaverId());
                    monitorSettingScore = monitorBlackListSaver.compareStrick(monitorBlackListSaverAnother, true, false);
                    monitorListScore = monitorSettingScore.getValue();
                } else {
                    monitorListScore = 0;
                }
                // Up to five detail messages from the list comparison are joined with commas into
                // one line; an empty detail list gives the bare label.
                if (monitorListScore == Integer.MIN_VALUE) {
                    if (CollectionUtil.isEmpty(monitorSettingScore.getMessages()))
                        conflictMessages.add("APP监督组合名单");
                    else
                        conflictMessages.add("APP监督组合名单：" + StringUtil.joinLimited(",", 5, monitorSettingScore.getMessages()));
                } else if (monitorListScore > 0) {
                    if (CollectionUtil.isEmpty(monitorSettingScore.getPositiveMessages()))
                        positiveMessages.add("APP监督组合名单");
                    else
                        positiveMessages.add("APP监督组合名单：" + StringUtil.joinLimited(",", 5, monitorSettingScore.getPositiveMessages()));
                } else if (monitorListScore < 0) {
                    if (CollectionUtil.isEmpty(monitorSettingScore.getNegativeMessages()))
                        negativeMessages.add("APP监督组合名单");
                    else
                        negativeMessages.add("APP监督组合名单：" + StringUtil.joinLimited(",", 5, monitorSettingScore.getNegativeMessages()));
                }
            }

            // All six partial scores at 0 means the two items are equally strict here, and the
            // score is updated to 0 with whatever messages were gathered.
            if (totalPunishScore == 0 && intervalTotalScore == 0 && intervalPunishScore == 0 && monitorListScore == 0 && appMonitorScore == 0 && whiteListScore == 0) {
                return superScore.update(0, conflictMessages, positiveMessages, negativeMessages);
            } else if (totalPunishScore >= 0 && intervalTotalScore >= 0 && intervalPunishScore >= 0 && monitorListScore >= 0 && appMonitorScore >= 0 && whiteListScore >= 0
                    || totalPunishScore <= 0 && intervalTotalScore <= 0 && intervalPunishScore <= 0 && monitorListScore <= 0 && appMonitorScore <= 0 && whiteListScore <= 0) {
                // Reached only when no partial score opposes another. For example, +1, +1, +60 and
                // zeros sum to 62. A mix such as +1 and -1 skips this and keeps Integer.MIN_VALUE.
                totalScore = totalPunishScore + intervalTotalScore + intervalPunishScore + monitorListScore + appMonitorScore + whiteListScore;
            }
            // The message lists go to the base score together with the new total, so the
            // explanations match the number returned.
            return superScore.update(totalScore, conflictMessages, positiveMessages, negativeMessages);
        } else {
            // Other situation types are not compared on punishment settings.
            return superScore;
        }
    }

    /**
     * Compares the base fields first, then every field of this class, including the deprecated
     * flag. hashCode below uses the same set of fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        PunishSituationHandler that = (PunishSituationHandler) o;
        return useMaxPunishTime == that.useMaxPunishTime &&
                useTotalPunishTime == that.useTotalPunishTime &&
                useIntervalPunishTime == that.useIntervalPunishTime &&
                priority == that.priority &&
                ignoreWhiteList == that.ignoreWhiteList &&
                ObjectEquals.equals(punish, that.punish) &&
                ObjectEquals.equals(interval, that.interval) &&
                ObjectEquals.equals(totalInterval, that.totalInterval) &&
                ObjectEquals.equals(monitorWhiteId, that.monitorWhiteId) &&
                ObjectEquals.equals(monitorBlackId, that.monitorBlackId) &&
                ObjectEquals.equals(name, that.name);
    }

    /**
     * Builds a flat description with the week days as a comma-separated list of enum names. It
     * requires a non-empty weekDay list, because the trailing comma is removed by index.
     * totalInterval and the use flags are not included.
     */
    public Properties generateProperties() {
        Properties properties = new Properties();
        StringBuilder weekDayStr = new StringBuilder();
        for (WeekDay weekDay : weekDay) {
            weekDayStr.append(weekDay.name()).append(",");
        }
        // Drops the comma added after the last day. For example, MONDAY,TUESDAY, becomes
        // MONDAY,TUESDAY.
        weekDayStr.deleteCharAt(weekDayStr.length() - 1);
        properties.setProperty("weekday", weekDayStr.toString());
        properties.setProperty("start", start);
        properties.setProperty("end", end);
        properties.setProperty("punish", punish);
        properties.setProperty("interval", interval);
        properties.setProperty("isusing", isusing + "");
        return properties;
    }

    public String getInterval() {
        return interval;
    }

    public Long getMonitorBlackId() {
        return monitorBlackId;
    }

    /**
     * Uses the stored id when there is one. Otherwise it uses 1, or, for members, the saved
     * default list id, which itself falls back to 1 when unset.
     */
    public long getMonitorBlackListSaverId() {
        long id;
        if (monitorBlackId != null)
            id = monitorBlackId;
        else {
            // 默认使用Id为1的黑名单，会员可使用设置的默认名单
            id = 1;
            // Read on every call, so a change of membership or of the saved default takes effect
            // the next time without updating this object.
            if (WePayManager.getInstance().isMember()) {
                id = PreferenceHelper.getLong("both_tag_default_monitor_app_list_id", 1L);
            }
        }
        return id;
    }

    public String getMonitorWhiteId() {
        return monitorWhiteId;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getPunish() {
        return punish;
    }

    public String getTotalInterval() {
        return totalInterval;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getWeekdayDescribe() {
        // The one-item NULL week day that canHandleNow can insert is shown as the one-time
        // description instead of its weekday label.
        return super.getWeekdayDescribe().replace(WeekDay.NULL.getWeekDayCH(), GetAwayApplication.getInstance().getString(R.string.punish_one_time_desc));
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal handlers hash alike.
        return ObjectEquals.hash(super.hashCode(), punish, interval, totalInterval, monitorWhiteId, monitorBlackId, name, useMaxPunishTime, useTotalPunishTime, useIntervalPunishTime, priority, ignoreWhiteList);
    }

    public boolean isIgnoreWhiteList() {
        return ignoreWhiteList;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isInvalid() {
        // A schedule whose start compares later than its end counts as invalid; equal times are
        // allowed.
        return TimeUtil.compareTimeStrings(start, end) > 0;
    }

    public boolean isUseIntervalPunishTime() {
        return useIntervalPunishTime;
    }

    @Deprecated
    public boolean isUseMaxPunishTime() {
        return useMaxPunishTime;
    }

    public boolean isUseTotalPunishTime() {
        return useTotalPunishTime;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isUsingSelecetdDefaultBlackListList() {
        // True exactly when getMonitorBlackListSaverId would use the fallback id instead of a
        // stored one.
        return monitorBlackId == null;
    }

    @Override
    public HandlerSaver newHandlerSaver() {
        return new PunishHandlerSaver();
    }

    public void setIgnoreWhiteList(boolean ignoreWhiteList) {
        this.ignoreWhiteList = ignoreWhiteList;
    }

    /**
     * Any value that does not parse as an int, or is 0 or less, is stored as "1". For example,
     * "0", "-5" and "abc" all become "1", while "20" is kept as given. compareStrick parses
     * interval as a divisor, and this keeps it positive when set through here.
     */
    public void setInterval(String newInterval) {
        try {
            int interval = Integer.parseInt(newInterval);
            if (interval <= 0) {
                newInterval = "1";
            }
        } catch (NumberFormatException e) {
            newInterval = "1";
        }
        this.interval = newInterval;
    }

    public void setMonitorBlackId(Long settingId) {
        monitorBlackId = settingId;
    }

    public void setMonitorWhiteId(String monitorWhiteId) {
        this.monitorWhiteId = monitorWhiteId;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stores the value as given, without the clamping done by setInterval and setTotalInterval.
     */
    public void setPunish(String punish) {
        this.punish = punish;
    }

    /**
     * Same clamping as setInterval: a non-numeric value or one of 0 or less becomes "1".
     */
    public void setTotalInterval(String newInterval) {
        try {
            int interval = Integer.parseInt(newInterval);
            if (interval <= 0) {
                newInterval = "1";
            }
        } catch (NumberFormatException e) {
            newInterval = "1";
        }
        this.totalInterval = newInterval;
    }

    public void setUseIntervalPunishTime(boolean useIntervalPunishTime) {
        this.useIntervalPunishTime = useIntervalPunishTime;
    }

    @Deprecated
    public void setUseMaxPunishTime(boolean useMaxPunishTime) {
        this.useMaxPunishTime = useMaxPunishTime;
    }

    public void setUseTotalPunishTime(boolean useTotalPunishTime) {
        this.useTotalPunishTime = useTotalPunishTime;
    }

    @Override
    public String toString() {
        String name = this.name;
        String hourAndMin;
        // With both limits on, the text lists play, lock and total. For example, 15, 15 and 120
        // append "，玩15分-锁15分,共玩120分". Otherwise only the cumulative part is shown when that flag
        // is set, and only the play-and-lock part when it is not.
        if (useTotalPunishTime && useIntervalPunishTime) {
            hourAndMin = String.format(GetAwayApplication.getInstance().getString(R.string.situation_handler_to_string), !TextUtils.isEmpty(name) ? "(" + name + ")" : "", start, end);
            hourAndMin += "，玩" + interval + "分-锁" + punish + "分,共玩" + totalInterval + "分";
        } else {
            hourAndMin = String.format(GetAwayApplication.getInstance().getString(R.string.situation_handler_to_string), !TextUtils.isEmpty(name) ? "(" + name + ")" : "", start, end);
            hourAndMin += "，";
            hourAndMin += this.useTotalPunishTime ? "累计玩" + totalInterval + "分" : "玩" + interval + "分-锁" + punish + "分";
        }
        // The assembled text is passed through ToDBC before being returned.
        return ToDBC(hourAndMin);
    }

    /**
     * Replaces the schedule window directly, with no validation; isInvalid can be used afterwards
     * to check start against end.
     */
    public void upDate(List<WeekDay> weekDays, String start, String end) {
        this.weekDay = weekDays;
        this.start = start;
        this.end = end;
    }

    @NonNull
    @Override
    public PunishSituationHandler clone() {
        // On CloneNotSupportedException the stack trace is printed and null is returned.
        try {
            return (PunishSituationHandler) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The reverse argument is stored as fromEnd. Values are assigned directly, so interval is not
     * clamped as in setInterval, and totalInterval keeps its default of 120.
     */
    public PunishSituationHandler(String name, boolean holiday, boolean workday, boolean reverse, List<WeekDay> weekDays,
                                  String start, String end, String interval, String punish) {
        this.name = name;
        this.holiday = holiday;
        this.workday = workday;
        this.fromEnd = reverse;
        this.weekDay = weekDays;
        this.start = start;
        this.end = end;
        this.interval = interval;
        this.punish = punish;
    }

    /**
     * holiday, workday and fromEnd keep the base class defaults here, since only name, days,
     * window and the two limits are set.
     */
    public PunishSituationHandler(String name, List<WeekDay> weekDays, String start, String end, String interval, String punish) {
        this.name = name;
        this.weekDay = weekDays;
        this.start = start;
        this.end = end;
        this.interval = interval;
        this.punish = punish;
    }

    @Override
    public int getHandlerPriority() {
        // A fixed value shared by every punishment schedule; it does not depend on the priority
        // field.
        return 200;
    }

    @Nullable
    @JSONField(serialize = false, deserialize = false)
    @Override
    public CalendarDay getNextEffectDay() {
        // These scheduling and serialization calls all pass this handler to PomoSkipChecker, which
        // holds the logic.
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
}
