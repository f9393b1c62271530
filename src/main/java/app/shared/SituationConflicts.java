/*
 * Static helpers for scheduled tasks (sleep, pomodoro, punish and app-monitor situations). They
 * check whether a handler would weaken tasks that are already in use, compare and overlap time
 * ranges, load task lists from JSON, and insert an early sleep task. The conflict path runs from
 * showConflictDialogWithCallback into collectConflicts. That method pulls tasks from the manager
 * singletons, compares each with the handler, and narrows app monitors through isOverlapping and
 * the maps built by groupByPackage. Several results depend on the current clock and date, so the
 * same inputs can give different answers at different times.
 */
package app.shared;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.component.fragment.setting.SettingSelfControlSituationStrickCompareFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver.AdvancedBlackSetting;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SituationConflicts {

    /**
     * Returns the tasks the handler would weaken, paired with one message taken from the first
     * weakened task that supplies messages; the message stays null if none does. Tasks are checked
     * in a fixed order: sleep, then pomodoro, then punish, then app monitors. Only the flags
     * passed as true are checked, so with all four false the result is an empty list and null.
     */
    public static Pair<List<SituationItem>, String> collectConflicts(BaseSituationHandler handlerToCmp, boolean includePomodoro, boolean includeSleep, boolean includePunish, boolean includeAppMonitor) {
        List<SituationItem> situationItems = new ArrayList<>();
        String msg = null;

        // Sleep and pomodoro handlers share one list so that one comparison loop serves both
        // kinds.
        List<BaseSituationHandler> allSituations = new ArrayList<>();
        if (includeSleep) {
            allSituations.addAll(SleepSituationManager.getInstance().getAll());
        }
        if (includePomodoro) {
            allSituations.addAll(PomodoroSituationManager.getInstance().getAll());
        }
        for (BaseSituationHandler baseSituationHandler : allSituations) {
            SituationScore situationScore = handlerToCmp.compareStrick(baseSituationHandler);
            // A task counts only if it is in use, is either not a pomodoro or a pomodoro set to
            // auto-start, and its score is both comparable and weaker.
            if (baseSituationHandler.isIsusing() && (!(baseSituationHandler instanceof PomodoroSituationHandler) || ((PomodoroSituationHandler) baseSituationHandler).isAutoStart()) && situationScore.isComparable() && situationScore.isWeaker()) {
                situationItems.add(baseSituationHandler);
                // Negative messages win over general ones: a score with both produces only the
                // "变弱" text, and the "可能变弱" text is used only when the negative list is empty.
                if (msg == null) {
                    List<String> negativeList = situationScore.getNegativeMessages();
                    if (!CollectionUtil.isEmpty(negativeList)) {
                        msg = "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", negativeList);
                    }
                    if (msg == null) {
                        List<String> maybeNegativeList = situationScore.getMessages();
                        if (!CollectionUtil.isEmpty(maybeNegativeList)) {
                            msg = "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", maybeNegativeList);
                        }
                    }
                }
            }
        }
        if (includePunish) {
            for (PunishSituationHandler s : PunishSituationManager.getInstance().getAll()) {
                // When the handler is itself a punish task, punish tasks with a higher priority
                // value are skipped. For example, a handler with priority 2 skips a task with
                // priority 5 but still compares one with priority 2 or 1.
                if (handlerToCmp instanceof PunishSituationHandler && ((PunishSituationHandler) handlerToCmp).getPriority() < s.getPriority()) {
                    continue;
                }
                SituationScore situationScore = handlerToCmp.compareStrick(s);
                if (s.isIsusing() && situationScore.isComparable() && situationScore.isWeaker()) {
                    situationItems.add(s);
                    if (msg == null) {
                        List<String> negativeList = situationScore.getNegativeMessages();
                        if (!CollectionUtil.isEmpty(negativeList))
                            msg = "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", negativeList);
                        if (msg == null) {
                            List<String> maybeNegativeList = situationScore.getMessages();
                            if (!CollectionUtil.isEmpty(maybeNegativeList)) {
                                msg = "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", maybeNegativeList);
                            }
                        }
                    }

                }
            }
        }

        // App monitors are compared setting by setting rather than through compareStrick. Black
        // and white settings are indexed by package name and by app category, so that a monitor
        // can be matched through either key.
        if (includeAppMonitor) {
            List<AppMonitorSituation> appMonitorSituations = AdvancedMonitorManager.getInstance().getAllSituations();
            Map<String, Set<String>> appCategoryMap = AppCategorySaver.queryAllAppCategoryMap();

            PunishWhiteListSaver punishWhiteListSaver = PunishWhiteListSaver.loadPunishWhiteList(handlerToCmp.getPunishWhiteListSaverId());
            List<AdvancedBlackSetting> punishWhiteAdvancedSettings = punishWhiteListSaver.convertToAdvancedSetting();
            Map<String, List<AdvancedBlackSetting>> whiteListMap = new HashMap<>();
            // If no advanced whitelist exists, each plain package name is wrapped as a whitelist
            // setting; an empty plain list leaves whiteListMap empty, so no whitelist conflict can
            // be found.
            if (punishWhiteAdvancedSettings != null)
                groupByPackage(appCategoryMap, punishWhiteAdvancedSettings, whiteListMap);
            else {
                List<String> simpleWhiteList = punishWhiteListSaver.convertToList();
                punishWhiteAdvancedSettings = new ArrayList<>(simpleWhiteList.size());
                if (!CollectionUtil.isEmpty(simpleWhiteList)) {
                    for (String p : simpleWhiteList) {
                        AdvancedBlackSetting advancedBlackSetting = new AdvancedBlackSetting();
                        advancedBlackSetting.packageName = p;
                        advancedBlackSetting.whiteList = true;
                        punishWhiteAdvancedSettings.add(advancedBlackSetting);
                    }
                    groupByPackage(appCategoryMap, punishWhiteAdvancedSettings, whiteListMap);
                }
            }
            List<AdvancedBlackSetting> punishBlackAdvancedSettings = null;
            Map<String, List<AdvancedBlackSetting>> punishBlackMap = null;
            // Black-list comparison applies only to punish handlers; for any other handler
            // punishBlackAdvancedSettings stays null and the black-list block below is skipped.
            if (handlerToCmp instanceof PunishSituationHandler) {
                MonitorBlackListSaver monitorBlackListSaver = MonitorBlackListSaver.loadMonitorBlackList((((PunishSituationHandler) handlerToCmp).getMonitorBlackListSaverId()));
                punishBlackAdvancedSettings = monitorBlackListSaver.convertToAdvancedSetting();
                punishBlackMap = new HashMap<>();
                if (punishBlackAdvancedSettings != null) {
                    groupByPackage(appCategoryMap, punishBlackAdvancedSettings, punishBlackMap);
                }
            }
            for (AppMonitorSituation appMonitorSituation : appMonitorSituations) {
                // Only monitors that are in use, and whose schedule overlaps the handler's under
                // isOverlapping, are examined; a monitor with no setting or no package name is
                // passed over.
                if (appMonitorSituation.isIsusing() && isOverlapping(appMonitorSituation, handlerToCmp)) {
                    AdvancedBlackSetting advancedBlackSetting = appMonitorSituation.getAdvancedBlackSetting();
                    if (advancedBlackSetting != null && advancedBlackSetting.packageName != null) {

                        if (punishBlackAdvancedSettings != null) {
                            // Collects the black settings filed under the monitor's own package
                            // and under every category that package belongs to. A setting for
                            // another app in the same category can therefore be compared with this
                            // monitor.
                            List<AdvancedBlackSetting> groupBlackCmpSettings = new ArrayList<>();
                            CollectionUtil.addAllIfNotNull(groupBlackCmpSettings, punishBlackMap.get(advancedBlackSetting.packageName));
                            if (appCategoryMap.containsKey(advancedBlackSetting.packageName))
                                for (String category : appCategoryMap.get(advancedBlackSetting.packageName)) {
                                    CollectionUtil.addAllIfNotNull(groupBlackCmpSettings, punishBlackMap.get(category));
                                }
                            if (!CollectionUtil.isEmpty(groupBlackCmpSettings)) {
                                for (AdvancedBlackSetting cmpSetting : groupBlackCmpSettings) {
                                    // Each matching black setting that is weaker than the
                                    // monitor's setting adds the monitor again, so one monitor can
                                    // appear in the list more than once.
                                    if (cmpSetting.compareStrick(advancedBlackSetting, false).isWeaker()) {
                                        situationItems.add(appMonitorSituation);
                                        if (msg == null) {
                                            msg = "● 变弱的设置：\n\t\t - APP监督组合比独立APP监督强度弱：" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), cmpSetting.packageName);
                                        }
                                    }
                                }
                            }
                        }

                        List<AdvancedBlackSetting> groupWhiteCmpSettings = new ArrayList<>();
                        CollectionUtil.addAllIfNotNull(groupWhiteCmpSettings, whiteListMap.get(advancedBlackSetting.packageName));
                        if (appCategoryMap.containsKey(advancedBlackSetting.packageName))
                            for (String category : appCategoryMap.get(advancedBlackSetting.packageName)) {
                                CollectionUtil.addAllIfNotNull(groupWhiteCmpSettings, whiteListMap.get(category));
                            }
                        if (!CollectionUtil.isEmpty(groupWhiteCmpSettings)) {
                            for (AdvancedBlackSetting cmpSetting : groupWhiteCmpSettings) {
                                // The comparison also uses the whitelist's default VPN and
                                // notice-filter values; any positive result marks the monitor as
                                // weakened by that whitelist entry.
                                int cmp = advancedBlackSetting.monitorBlackCompareStrickWithPunishWhite(cmpSetting, punishWhiteListSaver.getAppDefaultVpnConnectable(), punishWhiteListSaver.getAppDefaultFilterNotice());
                                if (cmp > 0) {
                                    situationItems.add(appMonitorSituation);
                                    if (msg == null) {
                                        msg = "● 变弱的设置：\n\t\t - 屏保白名单比APP监督强度弱：" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), cmpSetting.packageName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list keeps the order in which conflicts were found.
        return Pair.create(situationItems, msg);
    }

    /**
     * Picks the weekday that the current or next occurrence of the item belongs to, using minutes
     * since midnight. Example: a 22:00 to 07:00 overnight item at 06:00 gives nowMinute 360, which
     * is below endMinute 420. The result is yesterday's weekday, or today's if fromEnd is set. At
     * 23:00 it is today's weekday, or tomorrow's with fromEnd. For a plain 09:00 to 17:00 item at
     * 18:00, 1080 is above 1020, so the next weekday is returned.
     */
    public static WeekDay getActiveWeekDay(SituationItem situationItem) {
        int nowMinute = ScheduleUtils.parseValidHour(TimeUtil.getCurrentTimeString()) * 60 + ScheduleUtils.parseValidMinute(TimeUtil.getCurrentTimeString());
        int startMinute = ScheduleUtils.parseValidHour(situationItem.getStart()) * 60 + ScheduleUtils.parseValidMinute(situationItem.getStart());
        int endMinute = ScheduleUtils.parseValidHour(situationItem.getEnd()) * 60 + ScheduleUtils.parseValidMinute(situationItem.getEnd());
        if (situationItem.isOverADay()) {
            // 昨天跨天时间段开始得比较早，还没结束
            if (nowMinute < endMinute) {
                // 从下一天开始执行跨天时间段，却是未开始状态
                if (situationItem.isFromEnd())
                    return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()];
                // Without fromEnd, an overnight occurrence still running before its end time is
                // attributed to the day it started on.
                return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()].getLastDay();
            }
            if (situationItem.isFromEnd())
                return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()].getNextDay();
            return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()];
        } else {
            // Once a same-day item has ended for today, its next occurrence falls on the following
            // day; at exactly the end minute it still counts as today.
            if (nowMinute > endMinute)
                return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()].getNextDay();
            return WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()];
        }
    }

    /**
     * 比较两个SituationItem时间区间的相互包含关系
     * one包含two返回正数，two包含one返回负数，交叉没包含关系返回MIN_VALUE，完全相同返回0，不重叠或无法比较返回MAX_VALUE
     */
    public static int compareRange(SituationItem one, SituationItem two) {
        // Any pair that isOverlapping rejects is reported as not comparable before any time or
        // date is examined.
        if (!SituationConflicts.isOverlapping(one, two))
            return Integer.MAX_VALUE;
        String cStart1 = one.getStart();
        String cEnd1 = one.getEnd();
        String sStart1 = two.getStart();
        String sEnd1 = two.getEnd();
        // Only the signs of these two results decide containment, but their values also feed the
        // magnitude of the returned number.
        int startCmp = TimeUtil.compareTimeStrings(cStart1, sStart1);
        int endCmp = TimeUtil.compareTimeStrings(cEnd1, sEnd1);
        int timeRangeCmp = 0;
        if (one.isOverADay() == two.isOverADay()) {
            //   8点到11点，一般都大于 9点到10点，二者为-1,1
            if (startCmp != 0) {
                // When the starts differ, containment needs the ends to differ the opposite way or
                // be equal. endCmp - startCmp then has the sign of -startCmp. Ends that move the
                // same way as the starts mean the ranges cross.
                int flag = startCmp > 0 ? 1 : startCmp == 0 ? 0 : -1;
                int endFlag = endCmp > 0 ? 1 : endCmp == 0 ? 0 : -1;
                switch (flag) {
                    case 1:
                        if (endFlag <= 0)
                            timeRangeCmp = endCmp - startCmp;
                        else {
                            // 这种说明两个时间段不是简单的一个比另一个多，而是交叉的
                            return Integer.MIN_VALUE;
                        }
                        break;
                    case -1:
                        if (endFlag >= 0)
                            timeRangeCmp = endCmp - startCmp;
                        else {
                            // 这种说明两个时间段不是简单的一个比另一个多，而是交叉的
                            return Integer.MIN_VALUE;
                        }
                        break;
                    case 0:
                        break;
                }
            } else {
                // 开始时间相同时只看结束时间
                timeRangeCmp = endCmp;
            }
        } else {
            // 昨天时间段和后天时间短的包含关系
            if (one.isOverADay()) {
                // With only one item overnight, the overnight item is treated as the containing
                // one; the added 1 keeps the result positive even when startCmp or endCmp is 0.
                if (startCmp <= 0) {
                    timeRangeCmp = -startCmp + 1;
                } else {
                    if (endCmp >= 0) {
                        timeRangeCmp = endCmp + 1;
                    } else {
                        // 这种说明两个时间段不是简单的一个比另一个多，而是交叉的
                        return Integer.MIN_VALUE;
                    }
                }
            } else if (two.isOverADay()) {
                // Mirror of the case above for the other item being overnight; the subtracted 1
                // keeps the result negative.
                if (startCmp >= 0) {
                    timeRangeCmp = -startCmp - 1;
                } else {
                    if (endCmp <= 0) {
                        timeRangeCmp = endCmp - 1;
                    } else {
                        // 这种说明两个时间段不是简单的一个比另一个多，而是交叉的
                        return Integer.MIN_VALUE;
                    }
                }
            }
        }
        // 时间分辨完成======================
        if (one.isOverADay() == two.isOverADay() && one.isOverADay()) {
            // 两个都是跨天时，fromEnd得相等，不相等的话互不包含
            if (one.isFromEnd() != two.isFromEnd()) {
                return Integer.MIN_VALUE;
            }
        }
        // Second phase: compares which days each item runs on. condition1Cmp starts at 1, meaning
        // one covers two.
        List<WeekDay> cWeekdays = one.getWeekDay();
        List<WeekDay> sWeekdays = two.getWeekDay();
        boolean cSpecial = SituationUtil.isSpecialDate(cWeekdays);
        boolean sSpecial = SituationUtil.isSpecialDate(sWeekdays);
        Calendar today = CalendarDay.today().getCalendar();
        Calendar nextCDay = ScheduleUtils.nextActiveDay(one, today);
        Calendar nextSDay = ScheduleUtils.nextActiveDay(two, today);
        int condition1Cmp = 1;
        // An item covers every day when it has neither holiday nor workday set and lists all
        // weekdays, or when both holiday and workday are set.
        boolean cIsAllDays = ((!one.isHoliday() && !one.isWorkday() && TimeUtil.containsAllWeekDays(cWeekdays)) || (one.isHoliday() && one.isWorkday()));
        boolean sIsAllDays = ((!two.isHoliday() && !two.isWorkday() && TimeUtil.containsAllWeekDays(sWeekdays)) || (two.isHoliday() && two.isWorkday()));
        if (cIsAllDays && sIsAllDays) {
            condition1Cmp = 0;
        } else {
            if (cIsAllDays && !sIsAllDays) {
                condition1Cmp = 1;
            } else if (!cIsAllDays && sIsAllDays) {
                condition1Cmp = -1;
            } else {
                int specialCmp;
                // When the holiday and workday flags differ, the pair can only be ranked if one
                // side is a plain special date whose next active day equals the other side's. In
                // that case the special-date side is the contained one. Otherwise MAX_VALUE is
                // returned.
                if (one.isHoliday() == two.isHoliday() && one.isWorkday() == two.isWorkday()) {
                    specialCmp = 0;
                } else if (!one.isHoliday() && !one.isWorkday() && cSpecial && nextCDay != null && nextCDay.equals(nextSDay)) {
                    // 一方是特殊日期，查看交集日是否在一起，在一起的话，可以分辨强弱
                    specialCmp = -1;
                } else if (!two.isHoliday() && !two.isWorkday() && sSpecial && nextSDay != null && nextSDay.equals(nextCDay)) {
                    specialCmp = 1;
                } else {
                    return Integer.MAX_VALUE;
                }
                // Both special dates use specialCmp. With neither special, equal weekday sets give
                // 0, two's weekdays covering one's give -1, and crossing sets give MIN_VALUE.
                // One's weekdays strictly covering two's leave the initial 1. If only one is
                // special, it gets -1.
                if (cSpecial && sSpecial)
                    condition1Cmp = specialCmp;
                else if (!cSpecial && !sSpecial) {
                    // 两方都不是特殊日期，当weekday不同时应该能分辨出来
                    if (cWeekdays.containsAll(sWeekdays) && sWeekdays.containsAll(cWeekdays)) {
                        // 每周都是同样时间
                        condition1Cmp = 0;
                    } else if (!cWeekdays.containsAll(sWeekdays)) {
                        if (!sWeekdays.containsAll(cWeekdays))
                            // 交叉不能分辨
                            return Integer.MIN_VALUE;
                        else
                            condition1Cmp = -1;
                    }
                } else if (cSpecial) {
                    condition1Cmp = -1;
                }
            }
        }
        // 时间和日期都完全重合时返回0
        if ((timeRangeCmp == 0 && condition1Cmp == 0))
            return 0;
        else if (timeRangeCmp >= 0 && condition1Cmp >= 0) {
            // 其中1个包含另一个
            return timeRangeCmp + condition1Cmp;
        } else {
            // Time and day results must not point in opposite directions. Their sum keeps the
            // shared sign: time 2 and days 1 return 3, time -1 and days 0 return -1, and time -2
            // with days 1 returns MIN_VALUE.
            if (timeRangeCmp <= 0 && condition1Cmp <= 0) {
                // 其中1个包含另一个
                return timeRangeCmp + condition1Cmp;
            } else
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Parses the named JSON into pomodoro handlers. The empty list is returned when loading is
     * switched off by the feature flag, or when reading or parsing throws before assignment.
     */
    public static List<PomodoroSituationHandler> loadPomodoroHandlers(String preName) {
        List<PomodoroSituationHandler> pomodoroSituationHandlers = new ArrayList<>();
        if (FeatureFlags.SKIP_LOADING)
            return pomodoroSituationHandlers;
        try {
            pomodoroSituationHandlers = JSON.parseArray(readJsonText(preName), PomodoroSituationHandler.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pomodoroSituationHandlers;
    }
    /**
     * Same loading rules as loadPomodoroHandlers, but for punish handlers.
     */
    public static List<PunishSituationHandler> loadPunishHandlers(String preName) {
        List<PunishSituationHandler> punishSituationHandlers = new ArrayList<>();
        if (FeatureFlags.SKIP_LOADING)
            return punishSituationHandlers;
        try {
            punishSituationHandlers = JSON.parseArray(readJsonText(preName), PunishSituationHandler.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return punishSituationHandlers;
    }

    /**
     * Same loading rules as loadPomodoroHandlers, but for sleep handlers.
     */
    public static List<SleepSituationHandler> loadSleepHandlers(String preName) {
        List<SleepSituationHandler> sleepSituationHandlers = new ArrayList<>();
        if (FeatureFlags.SKIP_LOADING)
            return sleepSituationHandlers;
        try {
            sleepSituationHandlers = JSON.parseArray(readJsonText(preName), SleepSituationHandler.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sleepSituationHandlers;
    }

    /**
     * Loads app monitors and rewrites a stored package name equal to the literal below into the
     * running application's package name. If a monitor has no setting, the exception is caught
     * after the list was assigned, so the parsed list is returned with only the monitors before it
     * rewritten.
     */
    public static List<AppMonitorSituation> loadAppMonitors(String preName) {
        List<AppMonitorSituation> appMonitorSituations = new ArrayList<>();
        if (FeatureFlags.SKIP_LOADING)
            return appMonitorSituations;
        try {
            appMonitorSituations = JSON.parseArray(readJsonText(preName), AppMonitorSituation.class);
            for (AppMonitorSituation cm : appMonitorSituations) {
                if (TextUtils.equals(cm.getAdvancedBlackSetting().packageName, "com.pl.getaway.getaway"))
                    cm.getAdvancedBlackSetting().packageName = GetAwayApplication.getInstance().getPackageName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appMonitorSituations;
    }

    /**
     * Adds each setting to the given map under its package name and under every category of that
     * package; existing lists are appended to. Example: a setting for package p in categories {a,
     * b} lands in map[p], map[a] and map[b]. Null settings and settings without a package name are
     * ignored.
     */
    public static void groupByPackage(Map<String, Set<String>> appCategoryMap, List<AdvancedBlackSetting> punishWhiteAdvancedSettings,  Map<String, List<AdvancedBlackSetting>> whiteListMap) {
        for (AdvancedBlackSetting w : punishWhiteAdvancedSettings) {
            if (w != null && w.packageName != null) {
                List<AdvancedBlackSetting> targetList = whiteListMap.get(w.packageName);
                if (targetList == null)
                    targetList = new ArrayList<>();
                targetList.add(w);
                whiteListMap.put(w.packageName, targetList);
                if(appCategoryMap.containsKey(w.packageName)){
                    for(String cm: appCategoryMap.get(w.packageName)){
                        targetList = whiteListMap.get(cm);
                        if (targetList == null)
                            targetList = new ArrayList<>();
                        targetList.add(w);
                        whiteListMap.put(cm, targetList);
                    }
                }
            }
        }
    }

    /**
     * Decides whether two items can run at the same time. Items without holiday or workday flags
     * are expanded week by week. Flagged items are checked by endpoints against today's schedule.
     * Some flag combinations, such as one holiday-only and one workday-only item with neither
     * overnight, set no check at all and return false.
     */
    public static boolean isOverlapping(SituationItem one, SituationItem two) {
        // 涉及节假日/工作日的任务无法按星期展开，需要按当前日期判断时间点是否落在对方时间段内
        boolean specialWeekday = false;
        if ((one.isHoliday() && two.isHoliday())
                || (one.isWorkday() && two.isWorkday())) {
            specialWeekday = true;
        }
        if (((one.isHoliday() || one.isWorkday()) && (two.isHoliday() || two.isWorkday())) &&
                (one.isOverADay() || two.isOverADay())) {
            specialWeekday = true;
        }
        if (((one.isHoliday() || one.isWorkday()) && !two.isHoliday() && !two.isWorkday()) ||
                ((two.isHoliday() || two.isWorkday()) && !one.isHoliday() && !one.isWorkday())) {
            specialWeekday = true;
        }
        // This block runs only when neither item uses holiday or workday flags, and it returns
        // true as soon as two occurrences meet.
        if (!one.isHoliday() && !one.isWorkday() && !two.isHoliday() && !two.isWorkday()) {
            // 以「周一～周日」方式展开的列表，闭区间
            List<WeekDay> cWeekdays = one.getWeekDay();
            List<WeekDay> sWeekdays = two.getWeekDay();
            // 方便起见，转成分钟处理
            int cStart = ScheduleUtils.parseValidHour(one.getStart()) * 60 + ScheduleUtils.parseValidMinute(one.getStart());
            int cEnd = ScheduleUtils.parseValidHour(one.getEnd()) * 60 + ScheduleUtils.parseValidMinute(one.getEnd());
            int sStart = ScheduleUtils.parseValidHour(two.getStart()) * 60 + ScheduleUtils.parseValidMinute(two.getStart());
            int sEnd = ScheduleUtils.parseValidHour(two.getEnd()) * 60 + ScheduleUtils.parseValidMinute(two.getEnd());

            // An item with no weekdays, or marked with the NULL weekday, is treated as a one-off
            // on the weekday that getActiveWeekDay picks for the current time.
            if (CollectionUtil.isEmpty(cWeekdays) || cWeekdays.contains(WeekDay.NULL)) {
                cWeekdays = new ArrayList<>();
                cWeekdays.add(SituationConflicts.getActiveWeekDay(one));
            }
            if (CollectionUtil.isEmpty(sWeekdays) || sWeekdays.contains(WeekDay.NULL)) {
                sWeekdays = new ArrayList<>();
                sWeekdays.add(SituationConflicts.getActiveWeekDay(two));
            }

            // Overnight items end on the next day in minute terms: 22:00 to 07:00 becomes 1320 to
            // 1860.
            if (one.isOverADay()) {
                cEnd += 1440;
            }
            if (two.isOverADay()) {
                sEnd += 1440;
            }

            List<Pair<Integer, Integer>> cRanges = new ArrayList<>();
            List<Pair<Integer, Integer>> sRanges = new ArrayList<>();
            WeekDay[] weekDays = WeekDay.getWeekDays();
            // Indexes wrap with modulo 7, so occurrences are laid out for three extra days before
            // and after the week. Ranges that cross the Sunday to Monday boundary can therefore
            // still meet. Day i is offset by i * 1440 minutes.
            for (int i = -3; i < weekDays.length + 3; i++) {
                WeekDay currentWeekDay = weekDays[i >= 0 ? (i % 7) : (i + 7) % 7];
                // For an overnight item with fromEnd, the occurrence listed on a weekday starts on
                // the previous day, so it is shifted back 1440 minutes.
                if (one.isOverADay() && one.isFromEnd() && cWeekdays.contains(currentWeekDay)) {
                    cRanges.add(Pair.create(cStart + (i - 1) * 1440, (i - 1) * 1440 + cEnd));
                } else if (cWeekdays.contains(currentWeekDay)) {
                    cRanges.add(Pair.create(cStart + i * 1440, i * 1440 + cEnd));
                }

                if (two.isOverADay() && two.isFromEnd() && sWeekdays.contains(currentWeekDay)) {
                    sRanges.add(Pair.create(sStart + (i - 1) * 1440, (i - 1) * 1440 + sEnd));
                } else if (sWeekdays.contains(currentWeekDay)) {
                    sRanges.add(Pair.create(sStart + i * 1440, i * 1440 + sEnd));
                }
            }
            // Two ranges meet when two's range contains one's, or either endpoint of two's falls
            // inside one's. Touching endpoints count: 600 to 720 and 720 to 800 overlap.
            for (Pair<Integer, Integer> cRange : cRanges) {
                for (Pair<Integer, Integer> sRange : sRanges) {
                    if (sRange.first <= cRange.first && sRange.second >= cRange.second)
                        return true;
                    if (sRange.first >= cRange.first && sRange.first <= cRange.second)
                        return true;
                    if (sRange.second >= cRange.first && sRange.second <= cRange.second)
                        return true;
                }
            }
        }
        // For flagged items, any -1 from the four checks (each endpoint of one against two's
        // times, and each endpoint of two against one's) counts as overlap. Every weekday and
        // today's date are passed to each check.
        if (specialWeekday)
        {
            return (ScheduleUtils.getLimitMinutes(false,
                    false,
                    !two.isFromEnd(),
                    CollectionUtil.asList(WeekDay.getWeekDays()),
                    two.getStart(),
                    two.getEnd(),
                    CalendarDay.today(),
                    WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()],
                    one.getStart()) == -1
                    || ScheduleUtils.getLimitMinutes(false,
                    false,
                    !two.isFromEnd(),
                    CollectionUtil.asList(WeekDay.getWeekDays()),
                    two.getStart(),
                    two.getEnd(),
                    CalendarDay.today(),
                    WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()],
                    one.getEnd()) == -1
                    || ScheduleUtils.getLimitMinutes(false,
                    false,
                    !one.isFromEnd(),
                    CollectionUtil.asList(WeekDay.getWeekDays()),
                    one.getStart(),
                    one.getEnd(),
                    CalendarDay.today(),
                    WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()],
                    two.getStart()) == -1
                    || ScheduleUtils.getLimitMinutes(false,
                    false,
                    !one.isFromEnd(),
                    CollectionUtil.asList(WeekDay.getWeekDays()),
                    one.getStart(),
                    one.getEnd(),
                    CalendarDay.today(),
                    WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()],
                    two.getEnd()) == -1);
        }
        return false;
    }


    /**
     * The item is marked in use only for the duration of canHandleNow, so the schedule is
     * evaluated even for a disabled item, and the stored flag is then restored. A wait of -1
     * returns true, as does a wait from 0 to 30. Other negative values, or 31 and above (for
     * example 45), return false.
     */
    public static boolean canHandleSoon(SituationItem item){
        boolean isUsing = item.isIsusing();
        item.setIsUsing(true);
        boolean soon = true;
        int wait = item.canHandleNow(CalendarDay.today(),
        WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()],
        TimeUtil.getCurrentTimeString(), false);
        item.setIsUsing(isUsing);
        if(wait == -1)
            return true;
        else if(wait < 0 || wait > 30)
            return false;
        return soon;
    }

    /**
     * True when the search already picked a handler; otherwise only a next start at most 30
     * minutes away counts, so 30 gives true and 31 gives false.
     */
    public static boolean isPendingSoon(HandlerSearch handlerSearch) {
        HandlerSearch.PickedSituation pickResult = handlerSearch.getPickedSituation();
        if (pickResult.handler != null)
            return true;
        return pickResult.nextMinutes > 30 ? false : true;
    }

    /**
     * Inserts a copy of the sleep task that starts now and ends at the original end time. Cleared
     * saver and object id, no holiday or workday flag, and the NULL weekday make it a one-off
     * resolved through getActiveWeekDay. It is registered with the manager and saved, then a
     * reserve is scheduled for one minute after its end.
     */
    public static void scheduleEarlySleep(SleepSituationHandler sleepSituation){
        SleepSituationHandler insertSleepSituation = sleepSituation.clone();
        // The saver is cleared here, so it must be read only after the save call below, never
        // before.
        insertSleepSituation.setHandlerSaver(null);
        if(TextUtils.isEmpty(sleepSituation.getName()))
            insertSleepSituation.setName("提前开始-睡眠任务");
        else
            insertSleepSituation.setName("提前开始-"+sleepSituation.getName());
        insertSleepSituation.setObjectId(null);
        insertSleepSituation.setHoliday(false);
        insertSleepSituation.setWorkday(false);
        insertSleepSituation.setWeekDay(CollectionUtil.asList(new WeekDay[]{WeekDay.NULL}));
        insertSleepSituation.setStart(TimeUtil.getCurrentTimeString());
        SleepSituationManager.getInstance().addSituation(insertSleepSituation);
        SleepSituationManager.getInstance().getRepository().save(insertSleepSituation);

        // 提前开始睡眠任务时，立即开启预约，定时结束睡眠任务
        CalendarDay today = CalendarDay.today();
        // Example: an overnight copy ending at 07:00 gets tomorrow at 07:00 plus 60000 ms, which
        // is 07:01.
        long closeSleepTime = ScheduleUtils.getTimeMillisOnDay(insertSleepSituation.isOverADay() ? TimeUtil.nextDay(today) : today, insertSleepSituation.getEnd()) + 1000 * 60;
        HandlerSaver handlerSaver = insertSleepSituation.getHandlerSaver();
        ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), false, true, closeSleepTime, true);
    }

    /**
     * Prefers a copy named preName plus ".json" in the app's files directory and otherwise reads
     * the bundled asset of the same name. Any failure is printed and the text read so far is
     * returned, which stays empty if nothing was read.
     */
    public static String readJsonText(String preName) {
        File file = new File(GetAwayApplication.getInstance().getFilesDir().getAbsolutePath(), preName + ".json");
        String jsonString = "";
        try {
            if (file.exists())
                jsonString = FileUtil.readFileText(file);
            else {
                InputStream input = GetAwayApplication.getInstance().getAssets().open(preName + ".json");
                jsonString = FileUtil.readStreamText(input);
                FileUtil.closeQuietly(input);
            }

        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Same as showConflictDialogWithCallback with no callback.
     */
    public static boolean showConflictDialog(BaseActivity attachActivity, BaseSituationHandler situationHandler, String addTitle, boolean handleConflictPomodoro, boolean handleConflictSleep, boolean handleConflictPunish, boolean handleConflictAppMonitor) {
        return showConflictDialogWithCallback(attachActivity, situationHandler, addTitle, handleConflictPomodoro, handleConflictSleep, handleConflictPunish, handleConflictAppMonitor, null);

    }

    /**
     * Returns true only when collectConflicts found at least one weakened task and the effect
     * dialog was shown. The suggestion text is prepended only when a message exists. The extra
     * button opens the rules screen for comparing task strength.
     */
    public static boolean showConflictDialogWithCallback(BaseActivity attachActivity, BaseSituationHandler currentBlackHandler, String addTitle, boolean handleConflictPomodoro, boolean handleConflictSleep, boolean handleConflictPunish, boolean handleConflictAppMonitor, Callback callback) {
        Pair<List<SituationItem>, String> effectList = SituationConflicts.collectConflicts(currentBlackHandler, handleConflictPomodoro, handleConflictSleep, handleConflictPunish, handleConflictAppMonitor);
        if (!CollectionUtil.isEmpty(effectList.first)) {
            PunishWhiteListDefaultSettingCard.showEffectDialog(attachActivity, effectList.first, addTitle, "预约修改/定时修改/屏保中，当前设置会覆盖以下任务，导致原设置失效，任务强度变弱。",
                    (TextUtils.isEmpty(effectList.second) ? "" : ("修改建议：\n" + effectList.second + "\n\n")) + "也可以前往【我的-实验室-自控力-在不可修改时段的操作】调整设置、查看对比规则", new Callback() {
                        @Override
                        public void call() {
                        }
                    }, new Callback() {
                        @Override
                        public void call() {
                            // The callback is optional, and only the second of the two dialog
                            // callbacks runs it.
                            if (callback != null)
                                callback.call();
                        }
                    }, "前往查看", new CallableTask<Boolean>() {
                        @Override
                        public Boolean call() {
                            SimpleModeContainerActivity.start(attachActivity, attachActivity.getString(R.string.situation_strick_compare_setting), SettingSelfControlSituationStrickCompareFragment.class);
                            return true;
                        }
                    });
            return true;
        }
        return false;
    }

    // The names below are the other forms the callers use for the checks and loaders above.

    public static boolean checkConflicts(BaseActivity attachActivity, BaseSituationHandler situationHandler, String addTitle,
                                         boolean handleConflictPomodoro, boolean handleConflictSleep,
                                         boolean handleConflictPunish, boolean handleConflictAppMonitor) {
        // Alias of showConflictDialog; it returns the same flag and has the same dialog side
        // effect.
        return showConflictDialog(attachActivity, situationHandler, addTitle, handleConflictPomodoro, handleConflictSleep,
                handleConflictPunish, handleConflictAppMonitor);
    }

    /**
     * Alias of isOverlapping, so its answer can depend on the current time for flagged items or
     * items without weekdays.
     */
    public static boolean isConflicting(SituationItem one, SituationItem two) {
        return isOverlapping(one, two);
    }

    /**
     * Alias of isOverlapping; it takes two items and is distinct from the overload taking a
     * HandlerSearch.
     */
    public static boolean hasConflict(SituationItem one, SituationItem two) {
        return isOverlapping(one, two);
    }

    /** Whether a task of the manager runs now or starts within 30 minutes. */
    public static boolean hasConflict(HandlerSearch handlerSearch) {
        return isPendingSoon(handlerSearch);
    }

    /**
     * Alias of isPendingSoon; it gives the same 30-minute rule for whatever manager the search
     * covers.
     */
    public static boolean isSleepStartingSoon(HandlerSearch handlerSearch) {
        return isPendingSoon(handlerSearch);
    }

    /**
     * Alias of canHandleSoon, including its temporary change to the item's in-use flag.
     */
    public static boolean isAboutToStart(SituationItem item) {
        return canHandleSoon(item);
    }

    /**
     * Alias of loadPomodoroHandlers.
     */
    public static List<PomodoroSituationHandler> loadPomoSituations(String preName) {
        return loadPomodoroHandlers(preName);
    }

    /**
     * Alias of loadPunishHandlers.
     */
    public static List<PunishSituationHandler> loadPunishSituations(String preName) {
        return loadPunishHandlers(preName);
    }

    /**
     * Alias of loadSleepHandlers.
     */
    public static List<SleepSituationHandler> loadSleepSituations(String preName) {
        return loadSleepHandlers(preName);
    }

    /**
     * Alias of loadAppMonitors, including its package-name rewrite.
     */
    public static List<AppMonitorSituation> loadAppMonitorSituations(String preName) {
        return loadAppMonitors(preName);
    }
}
