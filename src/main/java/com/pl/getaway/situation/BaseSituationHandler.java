/*
 * Holds the shared state of a scheduled task: a daily start and end time, the weekdays or
 * holiday/workday flags it runs on, an on/off flag, the ids of the lists it uses, and per-task
 * overrides for pause, skip, strictness, network blocking and notice filtering, each mapped to a
 * fixed fastjson key. Start and end strings are normalized lazily into cached hour and minute
 * fields that stay out of JSON, and the setters clear that cache. Scheduling, time checks and JSON
 * output are delegated to PomoSkipChecker, and storage goes through HandlerSaverUtil or a file.
 * compareStrick rates this task against another item, returning PomoSkipChecker's time score plus
 * a strictness score and three lists of labels, and it reads global preferences wherever a task
 * follows them.
 */
package com.pl.getaway.situation;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSuperStrickSettingCard;
import com.pl.getaway.component.fragment.punishview.SuperStrickPressAction;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.HandlerSaver;
import app.shared.HandlerSaverUtil;
import app.shared.SituationConflicts;
import app.shared.PomoSkipChecker;
import app.shared.BaseMonitor;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.DeviceCheck;
import app.shared.CollectionUtil;
import app.shared.ObjectEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the priority, the saver that persists them and the calendar-based
 * canHandleNow; the schedule fields, JSON mapping, persistence calls and strictness comparison
 * here are common to all of them.
 */
@Keep
public abstract class BaseSituationHandler implements SituationItem {
    /**
     * JSON keys for the notice-filter and network fields; compareStrick replaces -1 in those
     * fields with the matching global preference before comparing.
     */
    public static final String FILTER_NOTICE = "filterNotice";
    public static final String DIY_APP_MONITOR_FILTER_NOTICE_SETTING = "diyAppMonitorFilterNoticeSetting";
    public static final String DIY_PUNISH_WHITE_FILTER_NOTICE_SETTING = "diyPunishWhiteFilterNoticeSetting";
    public static final String DIY_VPN_SETTING = "diyVPNSetting";
    public static final String DIY_APP_MONITOR_VPN_SETTING = "diyAppMonitorVPNSetting";
    public static final String DIY_PUNISH_WHITE_VPN_SETTING = "diyPunishWhiteVPNSetting";

    /**
     * Keys under which fastjson writes and reads the fields below; the annotated getters and
     * setters repeat the same names, so a field and its accessors map to one key.
     */
    public static final String WEEKDAY = "weekday";
    public static final String HOLIDAY = "holiday";
    public static final String WORKDAY = "workday";
    public static final String START = "start";
    public static final String END = "end";
    public static final String OBJECTID = "objectId";
    public static final String ISUSING = "isusing";
    public static final String FROMEND = "fromend";
    public static final String PUNISH_WHITE_ID = "punishWhiteId";
    public static final String PAGE_UNINSTALL_ID = "pageUninstallId";
    public static final String WHITE_NOISE_ID = "whiteNoiseId";
    public static final String PUNISH_TYPE = "punishType";
    public static final String USE_PAUSE = "usePause";
    public static final String USE_SKIP = "useSkip";

    public static final int MAX_TO_START_MINUTES = 60;

    @JSONField(name = OBJECTID)
    public String objectId;
    /**
     * On read both the lower-case and camel-case spellings are accepted; output always uses the
     * WEEKDAY key.
     */
    @JSONField(alternateNames = {"weekday", "weekDay"}, name = WEEKDAY)
    public List<WeekDay> weekDay;
    /**
     * Kept as text; getStart and getEnd rewrite it into normalized form the first time they are
     * read after a change.
     */
    @JSONField(name = START)
    public String start = "9:00";
    @JSONField(name = END)
    public String end = "19:00";
    @JSONField(name = ISUSING)
    public boolean isusing = true;
    @JSONField(name = HOLIDAY)
    public boolean holiday = false;
    @JSONField(name = WORKDAY)
    public boolean workday = false;
    @JSONField(name = FROMEND)
    public boolean fromEnd = false;
    /**
     * Null means no list was picked, so getPunishWhiteListSaverId falls back to the
     * preference-backed default.
     */
    @JSONField(name = PUNISH_WHITE_ID)
    public Long punishWhiteId;
    /**
     * Null means the default page list applies, resolved by getPageUninstallListSaverId.
     */
    @JSONField(name = PAGE_UNINSTALL_ID)
    public Long pageUninstallId;
    @JSONField(name = WHITE_NOISE_ID)
    public Long whiteNoiseId;
    /**
     * Compared by compareStrick as a strictness level; when the handler follows the global
     * setting, the level from the strict and super-strict preferences (0, 1 or 2) is used instead.
     */
    @JSONField(name = PUNISH_TYPE)
    public int punishType = -1;
    /**
     * Stored in milliseconds except the value 1, which getPauseMin reads as 30 minutes; zero and
     * negative values make getPauseMin return -1.
     */
    @JSONField(name = USE_PAUSE)
    public int usePause = -1;
    /**
     * Read raw by compareStrick's skip comparison when the handler does not follow the global
     * setting and no super-strict direct skip applies.
     */
    @JSONField(name = USE_SKIP)
    public int useSkip = -1;

    /**
     * Saver bound through setHandlerSaver; kept out of JSON, equals and hashCode, and needed by
     * checkReserveSettingBeforeEffect to look up a scheduled change.
     */
    @JSONField(deserialize = false, serialize = false)
    private HandlerSaver handlerSaver;

    /**
     * For this and the network fields, compareStrick treats 0, 1 and 2 as modes after resolving
     * -1: mode 0 on either side settles the part at once, and 2 on both sides moves the comparison
     * to the finer sub-settings.
     */
    @JSONField(name = FILTER_NOTICE)
    public int filterNotice = -1;
    @JSONField(name = DIY_APP_MONITOR_FILTER_NOTICE_SETTING)
    public int diyAppMonitorFilterNoticeSetting = -1;
    @JSONField(name = DIY_PUNISH_WHITE_FILTER_NOTICE_SETTING)
    public int diyPunishWhiteFilterNoticeSetting = -1;
    @JSONField(name = DIY_VPN_SETTING)
    public int diyVPNSetting = -1;
    @JSONField(name = DIY_APP_MONITOR_VPN_SETTING)
    public int diyAppMonitorVPNSetting = -1;
    @JSONField(name = DIY_PUNISH_WHITE_VPN_SETTING)
    public int diyPunishWhiteVPNSetting = -1;

    /**
     * Parse cache for start and end; -1 in an hour field means not parsed yet. Because it is
     * excluded from JSON, a freshly read handler parses on first access.
     */
    @JSONField(deserialize = false, serialize = false)
    public int start_hour_int = -1;
    @JSONField(deserialize = false, serialize = false)
    public int start_minute_int = -1;
    @JSONField(deserialize = false, serialize = false)
    public int end_hour_int = -1;
    @JSONField(deserialize = false, serialize = false)
    public int end_minute_int = -1;

    /**
     * Converts usePause to minutes: 1 yields 30, any other positive value is taken as
     * milliseconds, so 600000 gives 10; zero or negative yields -1.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getPauseMin() {
        if (usePause == 1)
            return 30;
        if (usePause > 0)
            return (int) (usePause / (60 * 1000));
        return -1;
    }

    /**
     * Inverse of getPauseMin: -1 stores -1, any other value is multiplied by 60000 in long
     * arithmetic and narrowed to int, so 10 becomes 600000. Storing 0 leaves usePause at 0, which
     * getPauseMin still reports as -1.
     */
    @JSONField(deserialize = false, serialize = false)
    public void setPauseMin(int pauseMin) {
        if (pauseMin == -1)
            usePause = -1;
        else
            usePause = (int) (pauseMin * (60 * 1000L));
    }

    /**
     * Only a member on a device DeviceCheck does not flag as restricted gets the page list id
     * saved in preferences; everyone else gets -1, as does a member with no saved id.
     */
    public static long getDefaultPageUninstallListSaverId() {
        return WePayManager.getInstance().isMember() && !DeviceCheck.isRestricted() ? PreferenceHelper.getLong("both_tag_default_page_uninstall_list_id",  -1L) : -1L;
    }
    /**
     * True when no page list was picked for this task, so the default from
     * getDefaultPageUninstallListSaverId is in force.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isUsingSelectedDefaultPageUninstallList() {
        return pageUninstallId == null;
    }

    /**
     * The task's own id when set, else the default, which can be -1; compareStrick treats -1 as
     * having no page list.
     */
    @JSONField(deserialize = false, serialize = false)
    public long getPageUninstallListSaverId() {
        if (pageUninstallId != null)
            return pageUninstallId;
        return getDefaultPageUninstallListSaverId();
    }

    /**
     * Maps full-width characters to half-width ASCII: the ideographic space U+3000 becomes a plain
     * space and U+FF01 to U+FF5E shift down by 65248, so full-width A (65313) becomes A (65);
     * other characters pass through. A null input throws NullPointerException.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Same member rule as the page list default, but the fallback id here is 1 rather than -1.
     */
    public static long getDefaultPunishWhiteListSaverId() {
        return WePayManager.getInstance().isMember() && !DeviceCheck.isRestricted() ? PreferenceHelper.getLong("both_tag_default_white_list_id",  1L) : 1L;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isUsingSelectedDefaultWhiteList() {
        return punishWhiteId == null;
    }

    @JSONField(deserialize = false, serialize = false)
    public long getPunishWhiteListSaverId() {
        if (punishWhiteId != null)
            return punishWhiteId;
        return getDefaultPunishWhiteListSaverId();
    }

    /**
     * White noise has no default list; a null id yields -1.
     */
    @JSONField(deserialize = false, serialize = false)
    public long getWhiteNoiseListSaverId() {
        if (whiteNoiseId != null)
            return whiteNoiseId;
        return -1;
    }

    /**
     * Time-based check that hands the moment and the strict flag straight to PomoSkipChecker; no
     * logic is added here.
     */
    public boolean canHandleNow(long nowMillis, boolean strictCheck) {
        return PomoSkipChecker.canHandleNow(this, nowMillis, strictCheck);
    }

    @Override
    public abstract int canHandleNow(CalendarDay dateOfTime, WeekDay weekday, String time, boolean fromEnd);

    @Override
    public abstract int getHandlerPriority();

    @Override
    public abstract HandlerSaver newHandlerSaver();

    @Override
    public boolean isFromEnd() {
        return fromEnd;
    }

    /**
     * Normalizes once per change: when the hour cache is -1 it parses hour and minute and rewrites
     * end in StringUtil's format, so later calls return the stored text without parsing again.
     */
    @Override
    public String getEnd() {
        if (end_hour_int == -1) {
            end_hour_int = ScheduleUtils.parseValidHour(end);
            end_minute_int = ScheduleUtils.parseValidMinute(end);
            end = StringUtil.formatTimePair(end_hour_int, end_minute_int);
        }
        return end;
    }

    /**
     * Same lazy normalization as getEnd, keyed on start_hour_int.
     */
    @Override
    public String getStart() {
        if (start_hour_int == -1) {
            start_hour_int = ScheduleUtils.parseValidHour(start);
            start_minute_int = ScheduleUtils.parseValidMinute(start);
            start = StringUtil.formatTimePair(start_hour_int, start_minute_int);
        }
        return start;
    }

    @Override
    public boolean isHoliday() {
        return holiday;
    }

    @Override
    public boolean isWorkday() {
        return workday;
    }

    /**
     * 对于结束时间早于开始时间的任务会辐射2天
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean isOverADay() {
        // Works on the raw start and end fields, so it does not trigger the normalization done in
        // getStart and getEnd.
        return TimeUtil.compareTime(start, end) > 0;
    }

    @JSONField(name = ISUSING)
    @Override
    public boolean isIsusing() {
        return isusing;
    }

    public void setFromEnd(boolean fromEnd) {
        this.fromEnd = fromEnd;
    }

    @Override
    public List<WeekDay> getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(List<WeekDay> weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * Only the hour cache is reset; getStart parses hour and minute together, so this is enough to
     * refresh both.
     */
    public void setStart(String startTime) {
        start = startTime;
        start_hour_int = -1;
    }

    public void setEnd(String end) {
        this.end = end;
        end_hour_int = -1;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setWorkday(boolean workday) {
        this.workday = workday;
    }

    @Override
    @JSONField(name = ISUSING)
    public void setIsUsing(boolean isUsing) {
        this.isusing = isUsing;
    }

    /**
     * Passing null returns the task to the default white list.
     */
    @JSONField(name = PUNISH_WHITE_ID)
    public void setPunishWhiteId(Long punishWhiteId) {
        this.punishWhiteId = punishWhiteId;
    }

    @JSONField(name = PAGE_UNINSTALL_ID)
    public void setPageUninstallId(Long pageUninstallId) {
        this.pageUninstallId = pageUninstallId;
    }

    @JSONField(name = WHITE_NOISE_ID)
    public void setWhiteNoiseId(Long whiteNoiseId) {
        this.whiteNoiseId = whiteNoiseId;
    }

    @JSONField(name = PUNISH_WHITE_ID)
    public Long getPunishWhiteId() {
        return punishWhiteId;
    }

    @JSONField(name = PAGE_UNINSTALL_ID)
    public Long getPageUninstallId() {
        return pageUninstallId;
    }

    @JSONField(name = WHITE_NOISE_ID)
    public Long getWhiteNoiseId() {
        return whiteNoiseId;
    }

    @JSONField(name = PUNISH_TYPE)
    public int getPunishType() {
        return punishType;
    }

    @JSONField(name = PUNISH_TYPE)
    public void setPunishType(int type) {
        this.punishType = type;
    }

    @Override
    public void scheduleOneTimeJobReserveSetting() {
        PomoSkipChecker.scheduleOneTimeJobReserveSetting(this);
    }

    // 如果有预定的停用设置，并且时间已到，就停用此任务
    public void checkReserveSettingBeforeEffect(){
        // Needs a saver bound through setHandlerSaver; without one there is nothing to look up and
        // the task is left unchanged.
        if(getHandlerSaver() != null){
            // The lookup uses the saver's class name together with its id.
            ReserveSettingSaver reserveSettingSaver = ReserveSettingSaver.loadScheduledDbReserveSetting(getHandlerSaver().getClass().getName(), getHandlerSaver().getId());
            if(reserveSettingSaver != null){
                // Only a scheduled change that turns the task off is applied here; a pending
                // switch-on is not acted on.
                if(!reserveSettingSaver.getToState()){
                    // Time comes from the synced clock; a deadline exactly now (remainder 0)
                    // already counts as reached.
                    long remainMillis = reserveSettingSaver.getMillis() - TimeUtil.getSyncedTimeMillis();
                    if(remainMillis <= 0){
                        // Changes the in-memory flag only; nothing is saved here, so the caller
                        // has to persist it if needed.
                        setIsUsing(false);
                    }
                }
            }
        }
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean canHandleNow() {
        return PomoSkipChecker.canHandleNow(this);
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public @Nullable
    CalendarDay getNextEffectDay() {
        // May return null, as the annotation states, when PomoSkipChecker finds no next day.
        return PomoSkipChecker.getNextEffectDay(this);
    }
    
    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getWeekdayDescribe() {
        // Holiday wins over workday, and both win over the weekday list, so a task with holiday
        // set is described as a holiday task whatever its weekdays are.
        if (holiday)
            return GetAwayApplication.getInstance().getString(R.string.holiday_in_law);
        if (workday) {
            return GetAwayApplication.getInstance().getString(R.string.workday_in_law);
        }
        return WeekDay.getWeekdayDescribe(getWeekDay());
    }

    @Override
    public String toJson() {
        // saveHandlerToFile writes exactly this text.
        return PomoSkipChecker.toJson(this);
    }

    /**
     * The path must have a parent directory, which is created if absent; write failures are
     * printed and swallowed, so callers get no signal that the file was not written.
     */
    public void saveHandlerToFile(String fileName) {
        String settingJson = toJson();
        try {
            File file = new File(fileName);
            file.getParentFile().mkdirs();
            FileUtil.writeFileText(file, settingJson);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Three persistence paths through HandlerSaverUtil: local database only, cloud only, or both
     * with sync.
     */
    @Override
    public void saveToDb() {
        HandlerSaverUtil.saveHandler(this);
    }

    public void saveToCloud() {
        HandlerSaverUtil.saveHandlerToCloud(this);
    }

    public void saveToDbAndCloud() {
        HandlerSaverUtil.saveHandlerAndSync(this);
    }


    /**
     * Copies another handler's settings into this one; overriding subclasses must call super. The
     * weekday list, objectId, pageUninstallId and handlerSaver are not copied, so this handler
     * keeps its own days and identity.
     */
    @CallSuper
    public void apply(BaseSituationHandler baseSituationHandler) {
        setIsUsing(baseSituationHandler.isIsusing());
        // Reads through getStart and getEnd, so the copied times arrive normalized, while setStart
        // and setEnd clear this handler's cache so it re-parses them.
        setStart(baseSituationHandler.getStart());
        setEnd(baseSituationHandler.getEnd());

        setFilterNotice(baseSituationHandler.getFilterNotice());
        setDiyAppMonitorFilterNoticeSetting(baseSituationHandler.getDiyAppMonitorFilterNoticeSetting());
        setDiyPunishWhiteFilterNoticeSetting(baseSituationHandler.getDiyPunishWhiteFilterNoticeSetting());

        setPunishWhiteId(baseSituationHandler.getPunishWhiteId());
        setWhiteNoiseId(baseSituationHandler.getWhiteNoiseId());
        setUsePause(baseSituationHandler.getUsePause());
        setUseSkip(baseSituationHandler.getUseSkip());
        setPunishType(baseSituationHandler.getPunishType());

        setHoliday(baseSituationHandler.isHoliday());
        setWorkday(baseSituationHandler.isWorkday());
        setFromEnd(baseSituationHandler.isFromEnd());

        setDiyVPNSetting(baseSituationHandler.getDiyVPNSetting());
        setDiyAppMonitorVPNSetting(baseSituationHandler.getDiyAppMonitorVPNSetting());
        setDiyPunishWhiteVPNSetting(baseSituationHandler.getDiyPunishWhiteVPNSetting());
    }

    @JSONField(name = OBJECTID)
    public String getObjectId() {
        return objectId;
    }

    @Override
    @JSONField(name = OBJECTID)
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public void setHandlerSaver(HandlerSaver handlerSaver) {
        this.handlerSaver = handlerSaver;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public HandlerSaver getHandlerSaver() {
        return handlerSaver;
    }

    /**
     * Convenience form that leaves the skip setting out of the comparison.
     */
    @Override
    @CallSuper
    public SituationScore compareStrick(SituationItem other) {
        return compareStrick(other, true);
    }

    /**
     * Requires the exact same class, so handlers of two different subclasses never match.
     * objectId, the saver, pageUninstallId and the app-monitor and punish-white sub-settings for
     * network and notices are not compared, so two tasks differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BaseSituationHandler that = (BaseSituationHandler) o;
        return isusing == that.isusing && holiday == that.holiday && workday == that.workday && fromEnd == that.fromEnd && punishType == that.punishType  && usePause ==that.usePause
                && useSkip == that.useSkip
                && filterNotice == that.filterNotice
                && diyVPNSetting == that.diyVPNSetting
                && ObjectEquals.equals(start, that.start) && ObjectEquals.equals(end, that.end)
                && ObjectEquals.equals(weekDay, that.weekDay) && ObjectEquals.equals(punishWhiteId, that.punishWhiteId) && ObjectEquals.equals(whiteNoiseId, that.whiteNoiseId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal handlers get equal hash codes.
        return ObjectEquals.hash(start, end, isusing, holiday, workday, fromEnd, weekDay, punishWhiteId, whiteNoiseId, punishType, usePause, useSkip, filterNotice, diyVPNSetting);
    }

    /**
     * Positive parts mean this handler is stricter, negative parts weaker, and Integer.MIN_VALUE
     * marks a part that cannot be ranked; each part also adds a label to the matching list. Parts
     * are summed unless one is MIN_VALUE or the signs disagree, which makes the whole MIN_VALUE.
     * The time score is computed once and returned unchanged on every path.
     */
    @CallSuper
    public SituationScore compareStrick(SituationItem other, boolean ignoreSkipSetting) {
        int timeScore = PomoSkipChecker.compareTime(this, other);
        List<String> equaList = new ArrayList<>();
        List<String> positiveList = new ArrayList<>();
        List<String> negativeList = new ArrayList<>();
        // Passed to every result as is; nothing in this method fills it.
        SituationScore.Origin2 extra = new SituationScore.Origin2();
        // Comparison against a single-app monitor: that app's rule is checked against the entries
        // of this handler's white list.
        if (other instanceof AppMonitorSituation) {
            long punishWhiteId = getPunishWhiteListSaverId();
            PunishWhiteListSaver container = PunishWhiteListSaver.loadPunishWhiteList(punishWhiteId);

            // 已有标签的分类
            Map<String, Set<String>> appCategoryMap = AppCategorySaver.queryAllAppCategoryMap();

            // The white list's advanced entries are used when it provides them; otherwise each
            // plain package name is wrapped as a white-listed entry, so both paths feed the same
            // per-package map.
            List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettingList = container.convertToAdvancedSetting();
            // 高级设置
            Map<String, List<MonitorBlackListSaver.AdvancedBlackSetting>> appBlackSettingMap = new HashMap<>();
            if(advancedBlackSettingList != null) {
                SituationConflicts.groupByPackage(appCategoryMap, advancedBlackSettingList, appBlackSettingMap);
            }
            else{
                List<String> stringList = container.convertToList();
                List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList = new ArrayList<>(stringList.size());
                if(!CollectionUtil.isEmpty(stringList)) {
                    for (String s : stringList) {
                        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                        advancedBlackSetting.packageName = s;
                        advancedBlackSetting.whiteList = true;
                        advancedSettingList.add(advancedBlackSetting);
                    }
                    SituationConflicts.groupByPackage(appCategoryMap, advancedSettingList, appBlackSettingMap);
                }
            }
            int score = 0;

            // Gathers the monitored package's own entries and, when that package is also a key of
            // the category map, the entries of every package in its set.
            MonitorBlackListSaver.AdvancedBlackSetting self = ((AppMonitorSituation) other).getAdvancedBlackSetting();
            if(self != null && self.packageName != null) {
                List<MonitorBlackListSaver.AdvancedBlackSetting> pckAdvanceBlackSettingList = new ArrayList<>();
                CollectionUtil.addAll(pckAdvanceBlackSettingList, appBlackSettingMap.get(self.packageName));
                if (appCategoryMap.containsKey(self.packageName)) {
                    for (String packageName : appCategoryMap.get(self.packageName)) {
                        CollectionUtil.addAll(pckAdvanceBlackSettingList, appBlackSettingMap.get(packageName));
                    }
                }
                if (!CollectionUtil.isEmpty(pckAdvanceBlackSettingList)) {
                    for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : pckAdvanceBlackSettingList) {
                        // The monitor's rule is the receiver, so a positive result means the
                        // monitor is stricter and is recorded as -1 for this handler, a negative
                        // one as +1. Each pass overwrites score, so the value returned comes from
                        // the last entry while the label lists keep every entry.
                        int result = self.monitorBlackCompareStrickWithPunishWhite(advancedBlackSetting, container.getAppDefaultVpnConnectable(), container.getAppDefaultFilterNotice());
                        String appName = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), advancedBlackSetting.packageName);
                        if (result == Integer.MIN_VALUE) {
                            score = result;
                            equaList.add("屏保白名单与独立APP监督无法对比：" + appName);
                        } else if (result > 0) {
                            score = -1;
                            negativeList.add("屏保白名单比独立APP监督强度弱：" + appName);
                        } else if (result < 0) {
                            score = 1;
                            positiveList.add("屏保白名单比独立APP监督强：" + appName);
                        }
                    }
                }
            }
            return SituationScore.createWithOrigin(timeScore, score, extra, equaList, positiveList, negativeList);
        }


        if (other instanceof BaseSituationHandler) {
            // Type bits 1, 2 and 4 for the three handler kinds and 0 for any other; they select
            // the per-type pause and are tested against the skip mask.
            int otherType = 0;
            if(this instanceof PomodoroSituationHandler)
                otherType = 1;
            else if(this instanceof PunishSituationHandler)
                otherType = 2;
            else if(this instanceof SleepSituationHandler)
                otherType = 4;
            // Set when the other handler is an interval-only punish task whose punish value is 0;
            // then only the network and notice parts count. getPunish must hold a decimal integer
            // or parseInt throws NumberFormatException.
            boolean isIntervalPunishType = other instanceof PunishSituationHandler && ((PunishSituationHandler)other).isUseIntervalPunishTime() && ! (((PunishSituationHandler)other).isUseTotalPunishTime()) && Integer.parseInt(((PunishSituationHandler)other).getPunish())==0;
            int nowPause = PunishStrickSettingCard.getPauseMinByType(otherType);
            // The preference is a bit mask over the type bits, default 7 enabling all three; for a
            // punish task 2 & 7 = 2 allows skipping, while a mask of 5 gives 0 and forbids it.
            // Type 0 can never skip by this path.
            boolean nowUseSkip = (PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7) & otherType) > 0;
            PreferenceHelper.getInt("use_clear_notice_in_punish", 0);
            boolean isStrickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
            boolean isSuperStrick = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
            int superPressTimesToSkip = PunishStrickSuperStrickSettingCard.getSuperStrickButtonPressTimesToSkip();
            SuperStrickPressAction superStrickPressAction = SuperStrickPressAction.valueOf(PreferenceHelper.getString("both_tag_super_strick_press_btn_times_to_skip_action", SuperStrickPressAction.skipDirectly.name()));

            // Global strictness level: 2 for super strict, 1 for strict, 0 otherwise, used in
            // place of punishType when a handler follows the global setting.
            int nowStrickLevel = isSuperStrick?2:isStrickMode?1:0;
            // Skipping counts as possible if super strict mode lets enough button presses skip
            // directly, or the type bit is set in the skip mask.
            boolean nowCanSkip = (isSuperStrick && (superPressTimesToSkip > 0) && (superStrickPressAction==SuperStrickPressAction.skipDirectly)) || nowUseSkip;


            int otherOtherType = 0;
            if(other instanceof PomodoroSituationHandler)
                otherOtherType = 1;
            else if(other instanceof PunishSituationHandler)
                otherOtherType = 2;
            else if(other instanceof SleepSituationHandler)
                otherOtherType = 4;

            // For the other side only the type-dependent pause and skip mask differ; the strict
            // flags and press settings come from the same keys as above.
            int otherOtherPause = PunishStrickSettingCard.getPauseMinByType(otherOtherType);
            boolean otherUseSkip = (PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7) & otherOtherType) > 0;
            PreferenceHelper.getInt("use_clear_notice_in_punish", 0);
            boolean otherIsStrickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
            boolean otherIsSuperStrick = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);

            int otherStrickLevel = otherIsSuperStrick?2:otherIsStrickMode?1:0;
            boolean otherCanSkip = (otherIsSuperStrick && (superPressTimesToSkip > 0) && (superStrickPressAction==SuperStrickPressAction.skipDirectly)) || otherUseSkip;

            // Every part starts at 0, meaning no difference, so a block skipped because its
            // feature is off leaves the total untouched.
            int pauseScore = 0;
            int punishTypeScore = 0;
            int skipScore = 0;
            int pageUninstallScore = 0;
            int punishWhiteScore = 0;
            int appMonitorScore = 0;
            int vpnScore = 0;
            int appMonitorVpnScore = 0;
            int punishWhiteVpnScore = 0;
            int filterNoticeScore = 0;
            int appMonitorFilterNoticeScore = 0;
            int punishWhiteFilterNoticeScore = 0;
            BaseSituationHandler otherHandler = (BaseSituationHandler) other;
            // A handler that follows the global setting has its own punishType, skip and pause
            // values replaced by the global ones below.
            boolean self = BaseMonitor.isFollowingGlobalSetting(this);
            boolean otherSelf = BaseMonitor.isFollowingGlobalSetting(otherHandler);


            // Only differing stored types are compared, so two handlers with the same punishType
            // score 0 even if just one follows the global setting. Example: this follows global in
            // super strict mode (2) and the other stores 0, giving 2 - 0 = 2.
            if (getPunishType() != otherHandler.getPunishType()) {
                punishTypeScore = (self ? nowStrickLevel : getPunishType()) - (otherSelf ? otherStrickLevel : otherHandler.getPunishType());
            }
            if (punishTypeScore == Integer.MIN_VALUE) {
                equaList.add("屏保强度-屏保类型");
            } else if (punishTypeScore > 0) {
                positiveList.add("屏保强度-屏保类型");
            } else if (punishTypeScore < 0) {
                negativeList.add("屏保强度-屏保类型");
            }

            // Negated so being unable to skip counts as stricter. Each side is 1 or 0 when
            // following global, 1 when its punishType is 2 and super-strict presses skip directly,
            // else its raw useSkip. Example: own useSkip 0 here, the other follows global and can
            // skip, giving -(0 - 1) = 1.
            if (!ignoreSkipSetting) {
                skipScore = -((self ? (nowCanSkip ? 1 : 0) :
                        getPunishType() == 2  && (superPressTimesToSkip > 0) && superStrickPressAction == SuperStrickPressAction.skipDirectly ? 1 :
                getUseSkip()) - (otherSelf ? (otherCanSkip ? 1 : 0) :
                        otherHandler.getPunishType() == 2  && (superPressTimesToSkip > 0) && superStrickPressAction == SuperStrickPressAction.skipDirectly ? 1 :
                        otherHandler.getUseSkip()));

                if (skipScore == Integer.MIN_VALUE) {
                    equaList.add("屏保强度-跳过屏保");
                } else if (skipScore > 0) {
                    positiveList.add("屏保强度-跳过屏保");
                } else if (skipScore < 0) {
                    negativeList.add("屏保强度-跳过屏保");
                }
            }

            // Minutes come from the global per-type pause or getPauseMin, negatives clamped to 0,
            // and the score is other minus this, so less pause is stricter. Example: 10 minutes
            // here and 30 there gives 20, and the label carries that minute count.
            if (getUsePause() != otherHandler.getUsePause()) {
                int nowPauseSettings = self?nowPause:getPauseMin();
                nowPauseSettings = nowPauseSettings < 0? 0 : nowPauseSettings;
                int otherPause = otherSelf?otherOtherPause:otherHandler.getPauseMin();
                otherPause = otherPause < 0?0:otherPause;
                pauseScore = -(nowPauseSettings - otherPause);
            }

            if (pauseScore == Integer.MIN_VALUE) {
                equaList.add("屏保强度-暂停屏保");
            } else if (pauseScore > 0) {
                positiveList.add("屏保强度-暂停屏保：需增加" + pauseScore + "分钟");
            } else if (pauseScore < 0) {
                negativeList.add("屏保强度-暂停屏保：需减少" + (-pauseScore) + "分钟");
            }


            long thisPunishWhiteSaverId = getPunishWhiteListSaverId();
            long otherPunishWhiteSaverId = otherHandler.getPunishWhiteListSaverId();
            SituationScore punishWhiteScoreDetail = null;
            // A missing list (-1) here scores +1 and there scores -1; two real lists are loaded
            // and compared in detail, and up to five of that result's messages are joined into the
            // label.
            if(thisPunishWhiteSaverId != otherPunishWhiteSaverId){
                if(thisPunishWhiteSaverId == -1){
                    punishWhiteScore = 1;
                }
                else if(otherPunishWhiteSaverId == -1){
                    punishWhiteScore = -1;
                }
                else{
                    punishWhiteScoreDetail = PunishWhiteListSaver.loadPunishWhiteList(thisPunishWhiteSaverId).compareStrick(PunishWhiteListSaver.loadPunishWhiteList(otherPunishWhiteSaverId), false, true);
                    // The detailed value can itself be MIN_VALUE, which then marks this part
                    // incomparable.
                    punishWhiteScore = punishWhiteScoreDetail.getValue();
                }
            }
            if (punishWhiteScore == Integer.MIN_VALUE) {
                if(punishWhiteScoreDetail != null && !CollectionUtil.isEmpty(punishWhiteScoreDetail.getMessages()))
                    equaList.add("屏保白名单组合：" + StringUtil.joinLimited(",", 5, punishWhiteScoreDetail.getMessages()));
                else
                    equaList.add("屏保白名单组合");
            } else if (punishWhiteScore > 0) {
                if(punishWhiteScoreDetail != null && !CollectionUtil.isEmpty(punishWhiteScoreDetail.getPositiveMessages()))
                    positiveList.add("屏保白名单组合：" + StringUtil.joinLimited(",", 5, punishWhiteScoreDetail.getPositiveMessages()));
                else
                    positiveList.add("屏保白名单组合");
            } else if (punishWhiteScore < 0) {
                if(punishWhiteScoreDetail != null && !CollectionUtil.isEmpty(punishWhiteScoreDetail.getNegativeMessages()))
                    negativeList.add("屏保白名单组合：" + StringUtil.joinLimited(",", 5, punishWhiteScoreDetail.getNegativeMessages()));
                else
                    negativeList.add("屏保白名单组合");
            }
            // Page lists count only when the preference places them in tasks. Id 1 with
            // anti-uninstall on is treated as no list (-1), and the signs run opposite to the
            // white list: no list here scores -1, no list there +1.
            if (PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false)) {
                long thisPageUninstallSaverId = getPageUninstallListSaverId();
                long otherPageUninstallSaverId = otherHandler.getPageUninstallListSaverId();
                if (thisPageUninstallSaverId == 1L && PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false))
                    thisPageUninstallSaverId = -1L;
                if (otherPageUninstallSaverId == 1L && PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false))
                    otherPageUninstallSaverId = -1L;
                if(thisPageUninstallSaverId != otherPageUninstallSaverId){
                    SituationScore pageUninstallScoreDetail = null;
                    if (thisPageUninstallSaverId == -1) {
                        pageUninstallScore = -1;
                    } else if (otherPageUninstallSaverId == -1) {
                        pageUninstallScore = 1;
                    } else {
                        // Passes whether this handler is a punish task as the list comparison's
                        // first flag.
                        pageUninstallScoreDetail = PageUninstallListSaver.loadPageUninstallList(thisPageUninstallSaverId).compareStrick(PageUninstallListSaver.loadPageUninstallList(otherPageUninstallSaverId), this instanceof PunishSituationHandler, true);
                        pageUninstallScore = pageUninstallScoreDetail.getValue();
                    }
                    if (pageUninstallScore == Integer.MIN_VALUE){
                        if(pageUninstallScoreDetail != null && !CollectionUtil.isEmpty(pageUninstallScoreDetail.getMessages()))
                            equaList.add("屏蔽页面组合：" + StringUtil.joinLimited(",", 5, pageUninstallScoreDetail.getMessages()));
                        else
                            equaList.add("屏蔽页面组合");
                    }
                    else if (pageUninstallScore > 0){
                        if(pageUninstallScoreDetail != null && !CollectionUtil.isEmpty(pageUninstallScoreDetail.getPositiveMessages()))
                            positiveList.add("屏蔽页面组合：" + StringUtil.joinLimited(",", 5, pageUninstallScoreDetail.getPositiveMessages()));
                        else
                            positiveList.add("屏蔽页面组合");
                    }
                    else if (pageUninstallScore < 0){
                        if(pageUninstallScoreDetail != null && !CollectionUtil.isEmpty(pageUninstallScoreDetail.getNegativeMessages()))
                            negativeList.add("屏蔽页面组合：" + StringUtil.joinLimited(",", 5, pageUninstallScoreDetail.getNegativeMessages()));
                        else
                            negativeList.add("屏蔽页面组合");
                    }
                }
            }

            // Entered only with network blocking switched on and set per task, and only when the
            // stored modes differ or this side stores 2; -1 on either side then resolves to the
            // global mode.
            if(VPNGlobalSettingCard.isVpnSwitchOn() && PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false) && (getDiyVPNSetting() != otherHandler.getDiyVPNSetting() || getDiyVPNSetting() == 2)) {
                int thisDefaultVpnSetting = getDiyVPNSetting();
                int otherDefaultVpnSetting = otherHandler.getDiyVPNSetting();
                if(thisDefaultVpnSetting == -1)
                    thisDefaultVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_global_mode", 0);
                if(otherDefaultVpnSetting == -1)
                    otherDefaultVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_global_mode", 0);

                // Mode 0 here is checked first and scores -1; mode 0 only on the other side scores
                // +1. Example: 1 here and 0 there gives +1.
                if(thisDefaultVpnSetting == 0) {
                    negativeList.add("本任务【屏蔽联网】设置");
                    vpnScore = -1;
                }
                else if(otherDefaultVpnSetting == 0) {
                    positiveList.add("本任务【屏蔽联网】设置");
                    vpnScore = 1;
                }
                else if(thisDefaultVpnSetting == 2 && otherDefaultVpnSetting == 2) {
                    if((this instanceof PunishSituationHandler) && (otherHandler instanceof PunishSituationHandler)) {
                        int thisAppMonitorVpnSetting = getDiyAppMonitorVPNSetting();
                        int otherAppMonitorVpnSetting = otherHandler.getDiyAppMonitorVPNSetting();
                        if(thisAppMonitorVpnSetting == -1)
                            thisAppMonitorVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_in_app_monitor_global_mode", 0);
                        if(otherAppMonitorVpnSetting == -1)
                            otherAppMonitorVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_in_app_monitor_global_mode", 0);

                        // Two different positive modes cannot be ranked, so the part becomes
                        // MIN_VALUE; otherwise the difference counts, so 1 here and 0 there gives
                        // +1.
                        if(otherAppMonitorVpnSetting != thisAppMonitorVpnSetting && thisAppMonitorVpnSetting > 0 && otherAppMonitorVpnSetting > 0){
                            appMonitorVpnScore = Integer.MIN_VALUE;
                            equaList.add("App监督中【屏蔽联网】");
                        }
                        else{
                            appMonitorVpnScore = thisAppMonitorVpnSetting - otherAppMonitorVpnSetting;
                            if (appMonitorVpnScore > 0) {
                                positiveList.add("App监督中【屏蔽联网】");
                            } else if (appMonitorVpnScore < 0) {
                                negativeList.add("App监督中【屏蔽联网】");
                            }
                        }
                    }
                    // Compared for any pair of handlers at mode 2, by the same rule: different
                    // positive values give MIN_VALUE, else the difference.
                    int thisPunishWhiteVpnSetting = getDiyPunishWhiteVPNSetting();
                    int otherPunishWhiteVpnSetting = otherHandler.getDiyPunishWhiteVPNSetting();
                    if(thisPunishWhiteVpnSetting == -1)
                        thisPunishWhiteVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_white_in_punish_global_mode", 0);
                    if(otherPunishWhiteVpnSetting == -1)
                        otherPunishWhiteVpnSetting = PreferenceHelper.getInt("both_tag_vpn_forbidden_white_in_punish_global_mode", 0);

                    if(otherPunishWhiteVpnSetting != thisPunishWhiteVpnSetting && thisPunishWhiteVpnSetting > 0 && otherPunishWhiteVpnSetting > 0){
                        punishWhiteVpnScore = Integer.MIN_VALUE;
                        equaList.add("在屏保中【屏蔽联网】");
                    }
                    else{
                        punishWhiteVpnScore = thisPunishWhiteVpnSetting - otherPunishWhiteVpnSetting;
                        if (punishWhiteVpnScore > 0) {
                            positiveList.add("在屏保中【屏蔽联网】");
                        } else if (punishWhiteVpnScore < 0) {
                            negativeList.add("在屏保中【屏蔽联网】");
                        }
                    }
                }
                else{
                    // Any other mix, such as 1 against 2, is marked incomparable.
                    vpnScore = Integer.MIN_VALUE;
                    equaList.add("本任务【屏蔽联网】设置");
                }
            }

            // Mirrors the network block using the notice-filter fields and their own global
            // preference keys.
            if(FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() && PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false)) {
                if(getFilterNotice() != otherHandler.getFilterNotice() || getFilterNotice() == 2) {
                    int thisDefaultFilterNotice = getFilterNotice();
                    int otherDefaultFilterNotice = otherHandler.getFilterNotice();
                    if (thisDefaultFilterNotice == -1)
                        thisDefaultFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);
                    if (otherDefaultFilterNotice == -1)
                        otherDefaultFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_global_mode", 0);

                    if(thisDefaultFilterNotice == 0) {
                        negativeList.add("本任务【屏蔽通知】设置");
                        filterNoticeScore = -1;
                    }
                    else if(otherDefaultFilterNotice == 0) {
                        positiveList.add("本任务【屏蔽通知】设置");
                        filterNoticeScore = 1;
                    }
                    else if(thisDefaultFilterNotice == 2 && otherDefaultFilterNotice == 2) {
                        if((this instanceof PunishSituationHandler) && (otherHandler instanceof PunishSituationHandler)) {
                            int thisAppMonitorFilterNotice = getDiyAppMonitorFilterNoticeSetting();
                            int otherAppMonitorFilterNotice = otherHandler.getDiyAppMonitorFilterNoticeSetting();
                            if(thisAppMonitorFilterNotice == -1)
                                thisAppMonitorFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0);
                            if(otherAppMonitorFilterNotice == -1)
                                otherAppMonitorFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_in_app_monitor_global_mode", 0);

                            if(otherAppMonitorFilterNotice != thisAppMonitorFilterNotice && thisAppMonitorFilterNotice > 0 && otherAppMonitorFilterNotice > 0){
                                appMonitorFilterNoticeScore = Integer.MIN_VALUE;
                                equaList.add("App监督中【屏蔽通知】");
                            }
                            else{
                                appMonitorFilterNoticeScore = thisAppMonitorFilterNotice - otherAppMonitorFilterNotice;
                                if (appMonitorFilterNoticeScore > 0) {
                                    positiveList.add("App监督中【屏蔽通知】");
                                } else if (appMonitorFilterNoticeScore < 0) {
                                    negativeList.add("App监督中【屏蔽通知】");
                                }
                            }
                        }
                        int thisPunishWhiteFilterNotice = getDiyPunishWhiteFilterNoticeSetting();
                        int otherPunishWhiteFilterNotice = otherHandler.getDiyPunishWhiteFilterNoticeSetting();
                        if(thisPunishWhiteFilterNotice == -1)
                            thisPunishWhiteFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0);
                        if(otherPunishWhiteFilterNotice == -1)
                            otherPunishWhiteFilterNotice = PreferenceHelper.getInt("both_tag_filter_notice_white_in_punish_global_mode", 0);

                        if(otherPunishWhiteFilterNotice != thisPunishWhiteFilterNotice && thisPunishWhiteFilterNotice > 0 && otherPunishWhiteFilterNotice > 0){
                            punishWhiteFilterNoticeScore = Integer.MIN_VALUE;
                            equaList.add("在屏保中【屏蔽通知】");
                        }
                        else{
                            punishWhiteFilterNoticeScore = thisPunishWhiteFilterNotice - otherPunishWhiteFilterNotice;
                            if (punishWhiteFilterNoticeScore > 0) {
                                positiveList.add("在屏保中【屏蔽通知】");
                            } else if (punishWhiteFilterNoticeScore < 0) {
                                negativeList.add("在屏保中【屏蔽通知】");
                            }
                        }
                    }
                    else{
                        filterNoticeScore = Integer.MIN_VALUE;
                        equaList.add("本任务【屏蔽通知】设置");
                    }
                }
            }
            int score;
            // 间隔屏保只比较联网与通知设置
            if(isIntervalPunishType){
                if((vpnScore != 0) || (appMonitorVpnScore != 0) || (filterNoticeScore != 0)||
                        (appMonitorFilterNoticeScore != 0)){
                    // Because && binds before ||, the first test needs all four parts at
                    // MIN_VALUE; the second fires on mixed signs, where MIN_VALUE counts as
                    // negative. Example: vpn 1 and filter -1 gives MIN_VALUE; vpn MIN_VALUE alone
                    // with the rest 0 falls to the sum, which is again MIN_VALUE.
                    if((vpnScore == Integer.MIN_VALUE) && (appMonitorVpnScore == Integer.MIN_VALUE) && (filterNoticeScore == Integer.MIN_VALUE) &&
                             (appMonitorFilterNoticeScore == Integer.MIN_VALUE) ||
                            (((vpnScore < 0) || (appMonitorVpnScore < 0) || (filterNoticeScore < 0 ) ||
                                    (appMonitorFilterNoticeScore < 0 )) && ((vpnScore > 0) || (appMonitorVpnScore > 0) || (filterNoticeScore>0) || (appMonitorFilterNoticeScore>0)  ))
                    )
                        score = Integer.MIN_VALUE;
                    else
                        score = vpnScore + appMonitorVpnScore + filterNoticeScore + appMonitorFilterNoticeScore;
                }
                else
                    score = 0;
            }
            else if((punishTypeScore != 0) || (skipScore != 0) || (pauseScore != 0) || (appMonitorScore != 0) || (punishWhiteScore != 0) || (pageUninstallScore != 0)
                    || (vpnScore != 0) || (appMonitorVpnScore != 0) || (punishWhiteVpnScore != 0) || (filterNoticeScore != 0 ) || (appMonitorFilterNoticeScore != 0 ) ||
                    (punishWhiteFilterNoticeScore != 0)){
                // Any MIN_VALUE part, or parts pointing both ways, makes the total incomparable;
                // otherwise the parts add. Example: punishType 2 and pause 20 with the rest 0
                // gives 22.
                if((punishTypeScore == Integer.MIN_VALUE) || (skipScore == Integer.MIN_VALUE) || (pauseScore == Integer.MIN_VALUE) || (appMonitorScore == Integer.MIN_VALUE) || (punishWhiteScore == Integer.MIN_VALUE) || (pageUninstallScore == Integer.MIN_VALUE) ||
                        (vpnScore == Integer.MIN_VALUE) || (appMonitorVpnScore == Integer.MIN_VALUE) || (punishWhiteVpnScore == Integer.MIN_VALUE) || (filterNoticeScore == Integer.MIN_VALUE) || (appMonitorFilterNoticeScore== Integer.MIN_VALUE)
                || (punishWhiteFilterNoticeScore == Integer.MIN_VALUE)
                        ||
                        (
                                ((punishTypeScore < 0) || (skipScore < 0) || (pauseScore < 0) || (appMonitorScore < 0) || (punishWhiteScore < 0) || (pageUninstallScore < 0) ||
                                        (vpnScore < 0) || (appMonitorVpnScore < 0) || (punishWhiteVpnScore < 0)  || (filterNoticeScore < 0) || (appMonitorFilterNoticeScore<0) || (punishWhiteFilterNoticeScore < 0) ) &&
                                        ((punishTypeScore > 0) || (skipScore > 0) || (pauseScore > 0) || (appMonitorScore> 0) || (punishWhiteScore > 0) || (pageUninstallScore > 0)
                                                || (vpnScore > 0) || (appMonitorVpnScore > 0) || (punishWhiteVpnScore > 0)  || (filterNoticeScore > 0) || (appMonitorFilterNoticeScore>0) || (punishWhiteFilterNoticeScore > 0))
                        )
                )
                    score = Integer.MIN_VALUE;
                else
                    score = punishTypeScore + skipScore + pauseScore + 0 + appMonitorScore + punishWhiteScore + pageUninstallScore +
                            vpnScore + appMonitorVpnScore + punishWhiteVpnScore + filterNoticeScore + appMonitorFilterNoticeScore + punishWhiteFilterNoticeScore;

            }
            else{
                score = 0;
            }
            return SituationScore.createWithOrigin(timeScore, score, extra, equaList, positiveList, negativeList);
        }
        // Items of any other kind get only the time score, with a strictness score of 0.
        return SituationScore.createWithOrigin(timeScore, 0, extra, equaList, positiveList, negativeList);
    }

    @JSONField(name = FILTER_NOTICE)
    public int getFilterNotice() {
        return filterNotice;
    }

    @JSONField(name = FILTER_NOTICE)
    public void setFilterNotice(int filterNotice) {
        this.filterNotice = filterNotice;
    }

    @JSONField(name = DIY_APP_MONITOR_FILTER_NOTICE_SETTING)
    public int getDiyAppMonitorFilterNoticeSetting() {
        return diyAppMonitorFilterNoticeSetting;
    }

    @JSONField(name = DIY_APP_MONITOR_FILTER_NOTICE_SETTING)
    public void setDiyAppMonitorFilterNoticeSetting(int diyAppMonitorFilterNoticeSetting) {
        this.diyAppMonitorFilterNoticeSetting = diyAppMonitorFilterNoticeSetting;
    }

    @JSONField(name = DIY_PUNISH_WHITE_FILTER_NOTICE_SETTING)
    public int getDiyPunishWhiteFilterNoticeSetting() {
        return diyPunishWhiteFilterNoticeSetting;
    }

    @JSONField(name = DIY_PUNISH_WHITE_FILTER_NOTICE_SETTING)
    public void setDiyPunishWhiteFilterNoticeSetting(int diyPunishWhiteFilterNoticeSetting) {
        this.diyPunishWhiteFilterNoticeSetting = diyPunishWhiteFilterNoticeSetting;
    }

    @JSONField(name = DIY_VPN_SETTING)
    public int getDiyVPNSetting() {
        return diyVPNSetting;
    }

    @JSONField(name = DIY_VPN_SETTING)
    public void setDiyVPNSetting(int diyVPNSetting) {
        this.diyVPNSetting = diyVPNSetting;
    }

    @JSONField(name = DIY_APP_MONITOR_VPN_SETTING)
    public int getDiyAppMonitorVPNSetting() {
        return diyAppMonitorVPNSetting;
    }

    @JSONField(name = DIY_APP_MONITOR_VPN_SETTING)
    public void setDiyAppMonitorVPNSetting(int diyAppMonitorVPNSetting) {
        this.diyAppMonitorVPNSetting = diyAppMonitorVPNSetting;
    }

    @JSONField(name = DIY_PUNISH_WHITE_VPN_SETTING)
    public int getDiyPunishWhiteVPNSetting() {
        return diyPunishWhiteVPNSetting;
    }

    @JSONField(name = DIY_PUNISH_WHITE_VPN_SETTING)
    public void setDiyPunishWhiteVPNSetting(int diyPunishWhiteVPNSetting) {
        this.diyPunishWhiteVPNSetting = diyPunishWhiteVPNSetting;
    }

    /**
     * Raw stored value in milliseconds (or the special 1), not minutes; getPauseMin gives minutes.
     */
    @JSONField(name = USE_PAUSE)
    public int getUsePause() {
        return usePause;
    }

    @JSONField(name = USE_PAUSE)
    public void setUsePause(int usePause) {
        this.usePause = usePause;
    }

    @JSONField(name = USE_SKIP)
    public int getUseSkip() {
        return useSkip;
    }

    @JSONField(name = USE_SKIP)
    public void setUseSkip(int useSkip) {
        this.useSkip = useSkip;
    }

    @NonNull
    @Override
    public BaseSituationHandler clone() throws CloneNotSupportedException {
        // Object.clone copies every field, including the parse cache and the handlerSaver
        // reference, which stays shared with the original.
        BaseSituationHandler baseSituationHandler = (BaseSituationHandler) super.clone();
        // 因为 List 列表的拷贝是浅拷贝。所以需要再次拷贝
        if(getWeekDay() != null) {
            ArrayList<WeekDay> copyList = new ArrayList<>(getWeekDay());
            baseSituationHandler.setWeekDay(copyList);
        }
        return baseSituationHandler;
    }
}
