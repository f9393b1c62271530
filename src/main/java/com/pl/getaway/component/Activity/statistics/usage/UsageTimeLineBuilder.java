/*
 * Turns raw usage records (UsageStatistics) and mode records (PunishStatisticsSaver) into the
 * ordered list of UsageSegment items for the usage time line, and supplies lookup helpers that
 * give each event or mode type a title, colour, icon and name. buildTimeLine first expands
 * multi-item pomodoro records into one record per work or rest item and may insert zero-length
 * anchor events. It then walks the usage list and the mode list together with two indexes, adding
 * a zero-width marker at each mode's start and end and merging consecutive usage records into
 * segments capped by durationMax. tryMergeItem and canMergeTypes decide whether a record joins the
 * current segment, while getWhiteListType, toEventType, getModeName and getModeColor translate
 * mode type strings during the build. Every method is static and no state is shared between calls,
 * but buildTimeLine may insert elements into the dataList it is given and adjusts minute values on
 * the pomos it parses.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.ColorRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The only field is the constant TIME_STEPS_MILLIS. The type-lookup helpers call equals on their
 * argument, so a null type throws NullPointerException; canMergeTypes is the exception because it
 * compares with TextUtils.equals.
 */
public class UsageTimeLineBuilder {
    /**
     * 获取事件类型标题
     *
     * @param eventType 事件类型
     * @return 事件标题字符串
     */
    public static String getEventTitle(String eventType) {
        // Maps each known event type to its display title. Any other type falls through to the
        // empty string at the end, and that includes "pomo_job" and "pomo_rest", which toEventType
        // can produce.
        if (eventType.equals("boot_up")) {
            return "开机";
        } else if (eventType.equals("power_off")) {
            return "关机";
        } else if (eventType.equals("process_start")) {
            return "后台启动";
        } else if (eventType.equals("process_stop")) {
            return "后台停止";
        } else if (eventType.equals("lock_screen")) {
            return "锁屏";
        } else if (eventType.equals("unlock_screen")) {
            return "解锁";
        } else if (eventType.equals("normal_use")) {
            return "正常使用";
        } else if (eventType.equals("normal_use_conbine")) {
            return "聚合的使用记录";
        } else if (eventType.equals("use_when_app_down")) {
            return "后台被杀时使用";
        } else if (eventType.equals("use_under_monitor")) {
            return "监督中使用";
        } else if (eventType.equals("pomo")) {
            return "番茄屏保";
        } else if (eventType.equals("punish")) {
            return "监督屏保";
        } else if (eventType.equals("sleep")) {
            return "睡眠屏保";
        } else if (eventType.equals("pomo_white")) {
            return "番茄屏保中使用白名单";
        } else if (eventType.equals("punish_white")) {
            return "监督屏保中使用白名单";
        } else if (eventType.equals("sleep_white")) {
            return "睡眠屏保中使用白名单";
        } else if (eventType.equals("pomo_pause")) {
            return "暂停番茄屏保";
        } else if (eventType.equals("punish_pause")) {
            return "暂停监督屏保";
        } else if (eventType.equals("sleep_pause")) {
            return "暂停睡眠屏保";
        } else if (eventType.equals("monitor_white")) {
            return "使用不监督的APP";
        } else if (eventType.equals("monitor_grey")) {
            return "使用不消耗监督任务时间的APP";
        } else if (eventType.equals("app_monitor_pause")) {
            return "APP监督暂停中";
        } else if (eventType.equals("monitor_black")) {
            return "使用APP监督中的APP";
        } else if (eventType.equals("during_call")) {
            return "通话中使用的APP";
        }
        return "";
    }

    /**
     * Maps a mode record type to the event type used to relabel a segment when usage inside a mode
     * is aggregated in buildTimeLine. A pomodoro rest item maps to "normal_use", so use during a
     * rest shows as ordinary use, and an unknown type yields "".
     */
    public static String getWhiteListType(String modeType) {
        if (modeType.equals("statistics_type_pomodoro")) {
            return "pomo_white";
        } else if (modeType.equals("statistics_type_pomodoro_job")) {
            return "pomo_white";
        } else if (modeType.equals("statistics_type_pomodoro_rest")) {
            return "normal_use";
        } else if (modeType.equals("statistics_type_punish")) {
            return "punish_white";
        } else if (modeType.equals("statistics_type_sleep")) {
            return "sleep_white";
        }
        return "";
    }

    /**
     * Nine ascending durations in milliseconds, from one second to two hours.
     */
    public static final long[] TIME_STEPS_MILLIS = new long[]{
            1000L, //1s
            5 * 1000L,//5s
            20 * 1000L,//20s
            60 * 1000L,//1min
            5 * 60 * 1000L, // 5min
            20 * 60 * 1000L, // 20min
            60 * 60 * 1000L, // 1h
            90 * 60 * 1000L, // 1.5h
            120 * 60 * 1000L, // 2h
    };

    /**
     * 尝试合并两个使用记录项
     */
    public static boolean tryMergeItem(UsageTimeLineLayout.UsageSegment item, UsageStatistics resolveInfo, long durationMax) {
        // packageName must not be null here, because equals is called on it.
        String lastPackage = item.packageName;
        String currPackage = resolveInfo.getState();

        // 如果类型相同，直接返回true表示可以合并
        if (lastPackage.equals(currPackage)) {
            // A record of the same type always joins, whatever durationMax is. The caller checks
            // the duration cap before this method runs.
            return true;
        }

        // 最大时长不超过1分钟时，不合并不同类型的记录
        if (durationMax <= 60000) {
            return lastPackage.equals(currPackage);
        }

        // 判断两个不同类型的事件是否可以被合并，可以则标记为聚合记录
        if (canMergeTypes(lastPackage, currPackage)) {
            item.packageName = "normal_use_conbine";
            return true;
        }
        return false;
    }

    /**
     * 判断两个使用事件类型是否可以被合并显示
     *
     * @param lastType 前一个事件的类型
     * @param currType 当前事件的类型
     * @return 如果两个事件类型可以合并则返回true，否则返回false
     */
    public static boolean canMergeTypes(String lastType, String currType) {
        // 当前事件类型属于使用或模式相关类型
        boolean currInMonitorMode =
                TextUtils.equals(currType, "normal_use") ||
                        TextUtils.equals(currType, "normal_use_conbine") ||
                        TextUtils.equals(currType, "use_under_monitor") ||
                        TextUtils.equals(currType, "monitor_white") ||
                        TextUtils.equals(currType, "monitor_grey") ||
                        TextUtils.equals(currType, "app_monitor_pause") ||
                        TextUtils.equals(currType, "monitor_black") ||
                        TextUtils.equals(currType, "during_call") ||
                        TextUtils.equals(currType, "pomo") ||
                        TextUtils.equals(currType, "punish") ||
                        TextUtils.equals(currType, "sleep") ||
                        TextUtils.equals(currType, "pomo_white") ||
                        TextUtils.equals(currType, "pomo_pause") ||
                        TextUtils.equals(currType, "punish_white") ||
                        TextUtils.equals(currType, "punish_pause") ||
                        TextUtils.equals(currType, "sleep_white") ||
                        TextUtils.equals(currType, "sleep_pause");

        // 之前的事件类型属于使用或模式相关类型
        boolean lastInMonitorMode =
                TextUtils.equals(lastType, "normal_use") ||
                        TextUtils.equals(lastType, "normal_use_conbine") ||
                        TextUtils.equals(lastType, "use_under_monitor") ||
                        TextUtils.equals(lastType, "monitor_white") ||
                        TextUtils.equals(lastType, "monitor_grey") ||
                        TextUtils.equals(lastType, "app_monitor_pause") ||
                        TextUtils.equals(lastType, "monitor_black") ||
                        TextUtils.equals(lastType, "during_call") ||
                        TextUtils.equals(lastType, "pomo") ||
                        TextUtils.equals(lastType, "punish") ||
                        TextUtils.equals(lastType, "sleep") ||
                        TextUtils.equals(lastType, "pomo_white") ||
                        TextUtils.equals(lastType, "pomo_pause") ||
                        TextUtils.equals(lastType, "punish_white") ||
                        TextUtils.equals(lastType, "punish_pause") ||
                        TextUtils.equals(lastType, "sleep_white") ||
                        TextUtils.equals(lastType, "sleep_pause");

        // 两个事件类型都属于这些类型时可以合并
        return currInMonitorMode && lastInMonitorMode;
    }

    /**
     * 构建时间轴数据
     * 将使用记录和惩罚记录转换为可显示的时间轴片段
     */
    public static List<UsageTimeLineLayout.UsageSegment> buildTimeLine(
            // 时间范围设置
            long startTime,            // 开始时间
            long endTime,              // 结束时间
            long durationMax,          // 最大持续时间

            // 显示设置
            boolean showBootShutdownProcessEvent,      // 是否显示开关机和进程事件
            boolean showLockUnlockScreenEvent,         // 是否显示锁屏解锁事件
            boolean showNormalUseEvent,                // 是否显示普通使用事件
            boolean showPomoEvent,                     // 是否显示番茄事件
            boolean showPunishEvent,                   // 是否显示监督事件
            boolean showSleepEvent,                    // 是否显示睡眠事件
            boolean aggregatePunishUseEvent,           // 是否聚合惩罚状态下的使用事件
            boolean collapseOutLineUseEvent,           // 是否隐藏首个模式开始前的事件

            // 数据源
            List<UsageStatistics> dataList,            // 使用统计数据列表
            List<PunishStatisticsSaver> punishDataList // 惩罚记录列表
    ) {
        // 如果惩罚数据不为空，则先将多段番茄任务拆分为工作和休息记录
        if (!CollectionUtil.isEmpty(punishDataList)) {
            // Pomodoro records whose plan has more than one item are expanded into one record per
            // item, in plan order. Every other record is carried over as it is, so the relative
            // order of records is kept.
            List<PunishStatisticsSaver> newPunishDataList = new ArrayList<>(punishDataList.size());
            for (PunishStatisticsSaver saver : punishDataList) {
                if (saver.getType().equals("statistics_type_pomodoro")) {
                    // If the task detail does not parse (null handler) or has no PomoAddBean, the
                    // record is carried over unchanged by the else branches below.
                    PomodoroSituationHandler handler = PomodoroSituationHandler.creatFromJson(saver.getTask_detail());
                    if (handler != null) {
                        PomoAddBean pomoAddBean = handler.getPomoAddBean();
                        if (pomoAddBean != null) {
                            // A plan with exactly one item keeps its single original record.
                            if (pomoAddBean.getPomos().size() != 1) {
                                // saverStartTime moves forward by each item's length as the item
                                // records are emitted.
                                long saverStartTime = saver.getStartTimeMillis();
                                // Actual session length in milliseconds: work time plus rest time
                                // minus skipped time. Example: 1,500,000 + 300,000 − 0 = 1,800,000
                                // for a 25+5 minute session with nothing skipped. This running
                                // total shrinks as each item is emitted and is used to clip the
                                // last item.
                                long shouldDuration = saver.getPunishTimeMillis() + saver.getRestPunishTimeMillis() - saver.getSkip_time();

                                List<PomoAddBean.Pomo> pomos = pomoAddBean.getPomos();
                                String name;
                                if (TextUtils.isEmpty(handler.getDescribe())) {
                                    name = GetAwayApplication.getInstance().getString(R.string.no_name_job);
                                } else {
                                    name = handler.getDescribe();
                                }
                                // 1：工作，2：休息
                                long needWorkMin = handler.getLengthMinWithType(1);
                                long needRestMin = handler.getLengthMinWithType(2);

                                // Recorded time minus planned time for each type, both in
                                // milliseconds. When the record matches the plan exactly, both
                                // values are 0 and the item lengths are used unchanged. Each unit
                                // left in these counters is later handed out as one extra minute
                                // to an item.
                                long workMin = saver.getPunishTimeMillis() - needWorkMin * 60000L;
                                long restMin = saver.getRestPunishTimeMillis() - needRestMin * 60000L;

                                // The rounded-up whole-minute excess of the actual length over the
                                // plan is compared with workMin + restMin. If they differ, the
                                // rest excess is recomputed as that rounded value minus workMin,
                                // floored at 0. Example: plan 25+5, recorded 1,500,000 work and
                                // 360,000 rest, no skip. Then workMin = 0, restMin = 60,000 and
                                // shouldDuration = 1,860,000. ceil(60,000 / 60,000) = 1 differs
                                // from 60,000, so restMin becomes 1.
                                if (Math.ceil(((shouldDuration - (needWorkMin + needRestMin) * 60000L) * 1.0 / 60000L)) != workMin + restMin) {
                                    int couldRestMin = (int) (Math.ceil((shouldDuration - (needWorkMin + needRestMin) * 60000L) * 1.0 / 60000L) - workMin);
                                    restMin = couldRestMin > 0 ? couldRestMin : 0;
                                }
                                // First pass, front to back: an item planned at 0 minutes gets 1
                                // minute, taking one unit from the matching type's excess (type 2
                                // rest, type 1 work). This fills empty items before any longer
                                // item grows.
                                if (workMin > 0 || restMin > 0) {
                                    for (int i = 0; i < pomos.size(); i++) {
                                        PomoAddBean.Pomo item = pomos.get(i);
                                        int itemMin = item.getTimeMin();
                                        if (itemMin == 0 && restMin > 0) {
                                            if (item.getType() == 2) {
                                                item.setTimeMin(1);
                                                restMin--;
                                            }
                                        }
                                        if (itemMin == 0 && workMin > 0) {
                                            if (item.getType() == 1) {
                                                item.setTimeMin(1);
                                                workMin--;
                                            }
                                        }
                                    }
                                }
                                // Second pass, back to front: each item whose type still has
                                // excess gets one more minute, at most one per item in this pass.
                                // In the example above, the 5-minute rest item becomes 6 minutes
                                // and restMin drops to 0.
                                if (workMin > 0 || restMin > 0) {
                                    for (int i = pomos.size() - 1; i >= 0; i--) {
                                        PomoAddBean.Pomo item = pomos.get(i);
                                        int itemMin = item.getTimeMin();
                                        if (restMin > 0 && item.getType() == 2) {
                                            item.setTimeMin(itemMin + 1);
                                            restMin--;
                                        }
                                        if (workMin > 0 && item.getType() == 1) {
                                            item.setTimeMin(itemMin + 1);
                                            workMin--;
                                        }
                                    }
                                }
                                // Emits one record per item with consecutive start times, each
                                // item starting where the previous one ended. Its timestamp, date
                                // and time-of-day fields are all set from that same start value.
                                for (int i = 0; i < pomos.size(); i++) {
                                    PomoAddBean.Pomo item = pomos.get(i);
                                    PunishStatisticsSaver newPunishStatisticsSaver = new PunishStatisticsSaver();
                                    newPunishStatisticsSaver.setTimeMillis(saverStartTime);
                                    newPunishStatisticsSaver.setDate(TimeUtil.formatDate(saverStartTime));
                                    newPunishStatisticsSaver.setTime(TimeUtil.millisOfDay(saverStartTime));
                                    long spaceTime = item.getTimeMin() * 60000L;
                                    saverStartTime += spaceTime;
                                    shouldDuration -= spaceTime;
                                    // If the items add up to more than the actual length, the item
                                    // that crosses the end is shortened by the overshoot and the
                                    // loop stops after adding it. Example: items of 25, 5 and 25
                                    // minutes with shouldDuration 3,000,000 leave −300,000 after
                                    // the third item. That item therefore gets 1,500,000 − 300,000
                                    // = 1,200,000 ms.
                                    if (shouldDuration < 0) {
                                        spaceTime = spaceTime + shouldDuration;
                                    }
                                    // Type 1 items become "statistics_type_pomodoro_job" records
                                    // carrying work time, and type 2 items become
                                    // "statistics_type_pomodoro_rest" records carrying rest time.
                                    // Each description joins the session name with the item's
                                    // name, or with a default name when the item has none.
                                    if (item.getType() == 1) {
                                        newPunishStatisticsSaver.setPunishTimeMillis(spaceTime);
                                        newPunishStatisticsSaver.setPunishtime(spaceTime / 60000L);
                                        newPunishStatisticsSaver.setType("statistics_type_pomodoro_job");
                                        newPunishStatisticsSaver.setTask_detail(TextUtils.isEmpty(item.getName()) ? name + " —— " + GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name) : name + " —— " + item.getName());
                                    } else if (item.getType() == 2) {
                                        newPunishStatisticsSaver.setRestPunishTime(spaceTime / 60000L);
                                        newPunishStatisticsSaver.setRestPunishTimeMillis(spaceTime);
                                        newPunishStatisticsSaver.setType("statistics_type_pomodoro_rest");
                                        newPunishStatisticsSaver.setTask_detail(TextUtils.isEmpty(item.getName()) ? name + " —— " + GetAwayApplication.getInstance().getString(R.string.default_rest_pomo_name) : name + " —— " + item.getName());
                                    }
                                    // The record is added before the overshoot test, so the
                                    // clipped final item still appears.
                                    newPunishDataList.add(newPunishStatisticsSaver);
                                    if (shouldDuration < 0) {
                                        break;
                                    }
                                }
                            } else {
                                newPunishDataList.add(saver);
                            }
                        } else {
                            newPunishDataList.add(saver);
                        }
                    } else {
                        newPunishDataList.add(saver);
                    }
                } else {
                    newPunishDataList.add(saver);
                }
            }
            // From here on the expanded list replaces the input. Its first and last records decide
            // whether anchor events are added to the usage list.
            punishDataList = newPunishDataList;
            PunishStatisticsSaver firstPunish = punishDataList.get(0);

            long punishStartTime = firstPunish.getStartTimeMillis();
            // If there is no usage, or all usage ends before the first mode begins, a zero-length
            // event 1 ms after that mode's start is placed at index 0. The loop's mode-start test
            // needs a record that starts strictly after the mode start, and the +1 satisfies it so
            // the first marker can be emitted. The event's state is the mode's event type, such as
            // "pomo_job" for a pomodoro work record.
            if (CollectionUtil.isEmpty(dataList) || dataList.get(dataList.size() - 1).getEndTime() < punishStartTime) {
                if (dataList == null) dataList = new ArrayList<>();
                UsageStatistics attachEvent = new UsageStatistics();
                punishStartTime += 1L;
                attachEvent.setStartTime(punishStartTime);
                attachEvent.setEndTime(punishStartTime);
                attachEvent.setDuringTime(0L);
                attachEvent.setState(toEventType(firstPunish.getType()));
                attachEvent.setPackageName(GetAwayApplication.getInstance().getPackageName());
                dataList.add(0, attachEvent);
            }

            // End of the last mode: its start plus work and rest time, minus the skipped time only
            // when the record is marked skipped. The value stays Long.MAX_VALUE only when that
            // last element is null.
            PunishStatisticsSaver lastPunish = punishDataList.get(punishDataList.size() - 1);
            long punishEndTime = Long.MAX_VALUE;
            if (lastPunish != null) {
                long punishStartTime2 = lastPunish.getStartTimeMillis();
                if (lastPunish.getSkiped()) {
                    punishEndTime = punishStartTime2 + (lastPunish.getPunishTimeMillis() + lastPunish.getRestPunishTimeMillis() - lastPunish.getSkip_time());
                } else {
                    punishEndTime = punishStartTime2 + (lastPunish.getPunishTimeMillis() + lastPunish.getRestPunishTimeMillis());
                }
            }
            // If usage is empty or begins after the last mode has ended, another zero-length event
            // is placed at index 0, 1 ms before that end, carrying the last mode's event type.
            if (CollectionUtil.isEmpty(dataList) || dataList.get(0).getStartTime() > punishEndTime) {
                UsageStatistics attachEvent = new UsageStatistics();
                punishEndTime -= 1L;
                attachEvent.setStartTime(punishEndTime);
                attachEvent.setEndTime(punishEndTime);
                attachEvent.setDuringTime(0L);
                attachEvent.setState(toEventType(lastPunish.getType()));
                attachEvent.setPackageName(GetAwayApplication.getInstance().getPackageName());
                dataList.add(0, attachEvent);
            }
        }

        // usageItemIndex walks dataList and punishIndex walks punishDataList. The current mode's
        // window runs from startSafeTimeMillis to endSafeTimeMillis, and dataList can grow during
        // the loop as records are split.
        List<UsageTimeLineLayout.UsageSegment> result = new ArrayList<>(dataList.size());
        UsageTimeLineLayout.UsageSegment lastSegment = null;
        int size = dataList.size();
        int punishSize = CollectionUtil.size(punishDataList);
        // 当前（或上一个）处理的使用记录
        UsageStatistics currEvent = CollectionUtil.isEmpty(dataList) ? null : dataList.get(0);
        // 当前或下一个模式记录
        PunishStatisticsSaver nextPunishItem = CollectionUtil.isEmpty(punishDataList) ? null : punishDataList.get(0);
        // 模式的开始和结束时间，没有模式时为最大值
        long endSafeTimeMillis = Long.MAX_VALUE;
        // Both bounds stay at Long.MAX_VALUE when there are no modes, so no record is split and no
        // marker is produced.
        long startSafeTimeMillis = Long.MAX_VALUE;
        // A skipped mode ends after its work plus rest time minus the skipped time, for example
        // 1,500,000 + 300,000 − 600,000 = 1,200,000 ms after its start; without the skip flag it
        // ends at 1,800,000 ms.
        if (nextPunishItem != null) {
            long startTime2 = nextPunishItem.getStartTimeMillis();
            startSafeTimeMillis = startTime2;
            if (nextPunishItem.getSkiped()) {
                endSafeTimeMillis = startTime2 + (nextPunishItem.getPunishTimeMillis() + nextPunishItem.getRestPunishTimeMillis() - nextPunishItem.getSkip_time());
            } else {
                endSafeTimeMillis = startTime2 + (nextPunishItem.getPunishTimeMillis() + nextPunishItem.getRestPunishTimeMillis());
            }
        }
        Set<String> duplicatePackageSet = new HashSet<>();
        boolean isInPunishMode = false; // 是否处于模式中
        int timepointModeColor = 0; // 当前模式的颜色
        boolean isRestMode = false; // 当前模式是否为番茄休息
        boolean hasModeStarted = false; // 是否已有模式开始过
        int usageItemIndex = 0; // 正在处理的使用事件
        int punishIndex = 0; // 正在处理的模式记录
        // Each pass ends by advancing usageItemIndex or punishIndex, or by starting over with one
        // of them advanced, and that is what bounds the loop.
        while (usageItemIndex < size || isInPunishMode || punishIndex < punishSize) {
            if (usageItemIndex < size) {
                currEvent = dataList.get(usageItemIndex);
                // 使用记录跨越模式开始时间时，将其分割为两段，防止时间线布局异常
                if (currEvent.getStartTime() < startSafeTimeMillis && currEvent.getEndTime() > startSafeTimeMillis) {
                    UsageStatistics splitEvent = currEvent.clone();
                    splitEvent.setStartTime(startSafeTimeMillis + 1);
                    splitEvent.setDuringTime(splitEvent.getEndTime() - splitEvent.getStartTime());
                    splitEvent.setInMonitor(currEvent.isInMonitor());
                    splitEvent.setAccessOn(currEvent.isAccessOn());

                    // The shortened first part is a fresh clone held only in currEvent; the
                    // element at usageItemIndex is not replaced in dataList.
                    currEvent = currEvent.clone();
                    currEvent.setEndTime(startSafeTimeMillis - 1);
                    currEvent.setDuringTime(currEvent.getEndTime() - currEvent.getStartTime());
                    // 插入另一段
                    dataList.add(usageItemIndex + 1, splitEvent);
                    size = dataList.size();
                }
                // 使用记录跨越模式结束时间时，将其分割为两段，防止时间线布局异常
                if (currEvent.getStartTime() < endSafeTimeMillis && currEvent.getEndTime() > endSafeTimeMillis) {
                    UsageStatistics splitEvent = currEvent.clone();
                    splitEvent.setStartTime(endSafeTimeMillis + 1);
                    splitEvent.setDuringTime(splitEvent.getEndTime() - splitEvent.getStartTime());
                    splitEvent.setInMonitor(currEvent.isInMonitor());
                    splitEvent.setAccessOn(currEvent.isAccessOn());

                    currEvent = currEvent.clone();
                    currEvent.setEndTime(endSafeTimeMillis - 1);
                    currEvent.setDuringTime(currEvent.getEndTime() - currEvent.getStartTime());
                    // 插入另一段
                    dataList.add(usageItemIndex + 1, splitEvent);
                    size = dataList.size();
                }

                // Records lying entirely outside startTime..endTime are consumed before any mode
                // check; a record that touches either bound is kept.
                if (currEvent.getEndTime() < startTime || currEvent.getStartTime() > endTime) {
                    // 当前使用事件未在查询范围之内，跳过
                    usageItemIndex++;
                    continue;
                }
            } else { //使用事件已经结束了，此后只剩余模式数据，用上一个使用记录生成模式结束时刻的事件
                // With usage exhausted, a synthetic record starting at the current mode's end
                // drives the mode-end branch below. It copies end, duration and flags from the
                // last record seen and takes the mode's event type as its state.
                UsageStatistics lastEvent = currEvent;
                currEvent = new UsageStatistics();
                currEvent.setStartTime(endSafeTimeMillis);
                currEvent.setEndTime(lastEvent.getEndTime());
                currEvent.setDuringTime(lastEvent.getDuringTime());
                currEvent.setInMonitor(lastEvent.isInMonitor());
                currEvent.setAccessOn(lastEvent.isAccessOn());
                currEvent.setState(toEventType(nextPunishItem.getType()));
            }
            // The opening marker is emitted once per mode, when no mode is open and the current
            // record starts after the mode start. Since the start never follows the end, the two
            // bracketed tests reduce to an overlap check between the window and the query range,
            // so a window enclosing the whole range also qualifies.
            if (nextPunishItem != null) {
                // 模式未开始且当前事件已晚于模式开始时间，且模式时间与查询范围有交集，则将模式开始添加到结果集中
                if (!isInPunishMode && startSafeTimeMillis < currEvent.getStartTime()
                        && (startSafeTimeMillis <= endTime || endSafeTimeMillis <= endTime)
                        && (startSafeTimeMillis >= startTime || endSafeTimeMillis >= startTime)) {
                    // The label suffix comes from the task detail. For punish, pomodoro and sleep
                    // it is the parsed name, or empty when parsing fails or the name is empty; for
                    // the expanded job and rest records it is the stored detail text. Only the
                    // rest type sets isRestMode, which later switches aggregation off.
                    String desc = "";
                    if (nextPunishItem.getType().equals("statistics_type_punish")) {
                        PunishSituationHandler handler = PunishSituationHandler.creatFromJson(nextPunishItem.getTask_detail());
                        desc = handler != null && !TextUtils.isEmpty(handler.getName()) ? "(" + handler.getName() + ")" : "";

                        isRestMode = false;
                    } else if (nextPunishItem.getType().equals("statistics_type_pomodoro")) {
                        PomodoroSituationHandler handler = PomodoroSituationHandler.creatFromJson(nextPunishItem.getTask_detail());
                        desc = handler != null && !TextUtils.isEmpty(handler.getDescribe()) ? "(" + handler.getDescribe() + ")" : "";

                        isRestMode = false;
                    } else if (nextPunishItem.getType().equals("statistics_type_pomodoro_job")) {
                        desc = "(" + nextPunishItem.getTask_detail() + ")";
                        isRestMode = false;
                    } else if (nextPunishItem.getType().equals("statistics_type_pomodoro_rest")) {
                        desc = "(" + nextPunishItem.getTask_detail() + ")";
                        isRestMode = true;
                    } else if (nextPunishItem.getType().equals("statistics_type_sleep")) {
                        SleepSituationHandler handler = SleepSituationHandler.creatFromJson(nextPunishItem.getTask_detail());
                        desc = handler != null && !TextUtils.isEmpty(handler.getName()) ? "(" + handler.getName() + ")" : "";

                        isRestMode = false;
                    } else {
                        isRestMode = false;
                    }

                    //添加模式开始时间片段（宽度为0）
                    UsageTimeLineLayout.UsageSegment usageTimeLineBean = new UsageTimeLineLayout.UsageSegment();
                    // The zero-width start marker uses the mode colour. That colour is also kept
                    // in timepointModeColor so every segment built before the mode closes is
                    // flagged with it.
                    usageTimeLineBean.startTime = (startSafeTimeMillis);
                    usageTimeLineBean.duration = (0L);
                    usageTimeLineBean.monitorTask = (currEvent.isInMonitor());
                    usageTimeLineBean.auxiliaryStable = (currEvent.isAccessOn());
                    usageTimeLineBean.packageName = (toEventType(nextPunishItem.getType()));
                    usageTimeLineBean.descText = (getModeName(nextPunishItem.getType()) + "屏保开始" + desc);
                    timepointModeColor = getModeColor(nextPunishItem.getType());
                    usageTimeLineBean.lowerFlagRes = (timepointModeColor);
                    usageTimeLineBean.isModeEdge = true;
                    usageTimeLineBean.descColorRes = (timepointModeColor);

                    // The marker is added only when the matching show flag is on. The mode opens
                    // either way, so aggregation and colour flags still apply to modes that are
                    // hidden.
                    if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro")) {
                        result.add(usageTimeLineBean);
                    } else if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro_job")) {
                        result.add(usageTimeLineBean);
                    } else if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro_rest")) {
                        result.add(usageTimeLineBean);
                    } else if (showPunishEvent && nextPunishItem.getType().equals("statistics_type_punish")) {
                        result.add(usageTimeLineBean);
                    } else if (showSleepEvent && nextPunishItem.getType().equals("statistics_type_sleep")) {
                        result.add(usageTimeLineBean);
                    }

                    // Clearing lastSegment stops usage from before the mode merging with usage
                    // inside it. hasModeStarted also lifts the collapseOutLineUseEvent filter.
                    isInPunishMode = true;
                    lastSegment = null;
                    hasModeStarted = true;
                }
                // 模式已经结束，将模式结束时间添加到结果集中
                if (endSafeTimeMillis < currEvent.getStartTime() || usageItemIndex >= size) {
                    // The closing branch runs once the current record starts after the mode end,
                    // or when usage is exhausted. Inside it, the end marker is built only if the
                    // same overlap test as the opening marker passes.
                    if ((startSafeTimeMillis <= endTime || endSafeTimeMillis <= endTime) && (startSafeTimeMillis >= startTime || endSafeTimeMillis >= startTime)) {
                        //添加模式结束时间片段
                        UsageTimeLineLayout.UsageSegment usageTimeLineBean = new UsageTimeLineLayout.UsageSegment();
                        usageTimeLineBean.startTime = (endSafeTimeMillis);
                        // The end marker's duration is work time minus skipped time. For a
                        // pomodoro rest record it is replaced right after adding by the rest time;
                        // this still takes effect because the same object is already in the list.
                        usageTimeLineBean.duration = (nextPunishItem.getPunishTimeMillis() - nextPunishItem.getSkip_time());
                        usageTimeLineBean.monitorTask = (currEvent.isInMonitor());
                        usageTimeLineBean.auxiliaryStable = (currEvent.isAccessOn());
                        usageTimeLineBean.packageName = (toEventType(nextPunishItem.getType()));
                        usageTimeLineBean.descText = (getModeName(nextPunishItem.getType()) + "屏保结束");
                        usageTimeLineBean.upperFlagRes = (timepointModeColor);
                        usageTimeLineBean.isModeEdge = true;
                        usageTimeLineBean.descColorRes = (timepointModeColor);
                        if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro")) {
                            result.add(usageTimeLineBean);
                        } else if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro_job")) {
                            result.add(usageTimeLineBean);
                        } else if (showPomoEvent && nextPunishItem.getType().equals("statistics_type_pomodoro_rest")) {
                            result.add(usageTimeLineBean);
                            usageTimeLineBean.duration = (nextPunishItem.getRestPunishTimeMillis());
                        } else if (showPunishEvent && nextPunishItem.getType().equals("statistics_type_punish")) {
                            result.add(usageTimeLineBean);
                        } else if (showSleepEvent && nextPunishItem.getType().equals("statistics_type_sleep")) {
                            result.add(usageTimeLineBean);
                        }
                        timepointModeColor = 0;
                    }
                    // Moves to the next mode and computes its window the same way. With no modes
                    // left, the bounds keep their last values and nextPunishItem becomes null, so
                    // no further markers are produced.
                    punishIndex++;
                    if (punishIndex < punishSize) {
                        //获取下一个惩罚任务模式
                        nextPunishItem = punishDataList.get(punishIndex);
                        startSafeTimeMillis = nextPunishItem.getStartTimeMillis();
                        if (nextPunishItem.getSkiped()) {
                            endSafeTimeMillis = startSafeTimeMillis + (nextPunishItem.getPunishTimeMillis() + nextPunishItem.getRestPunishTimeMillis() - nextPunishItem.getSkip_time());
                        } else {
                            endSafeTimeMillis = startSafeTimeMillis + (nextPunishItem.getPunishTimeMillis() + nextPunishItem.getRestPunishTimeMillis());
                        }
                    } else {
                        nextPunishItem = null;
                    }
                    // The record that closed the mode is not consumed. The next pass checks it
                    // against the next mode's window, which may open that mode and even close it
                    // again straight away.
                    isRestMode = false;
                    lastSegment = null;
                    isInPunishMode = false;
                    // 当前使用事件不前进，交给下一个模式继续判断
                    continue;
                }
            }

            // Each display filter consumes the record without adding anything and leaves
            // lastSegment as it is, so visible records on both sides of a hidden one can still
            // merge.
            if (!showLockUnlockScreenEvent && (TextUtils.equals(currEvent.getState(), "lock_screen") || TextUtils.equals(currEvent.getState(), "unlock_screen"))) {
                //不显示锁屏或解锁
                usageItemIndex++;
                continue;
            } else if (!showBootShutdownProcessEvent && (TextUtils.equals(currEvent.getState(), "boot_up") || TextUtils.equals(currEvent.getState(), "power_off") ||
                    TextUtils.equals(currEvent.getState(), "process_start") || TextUtils.equals(currEvent.getState(), "process_stop"))) {
                //不显示开机、关机、后台启动或后台停止事件
                usageItemIndex++;
                continue;
            } else if (!showNormalUseEvent && (TextUtils.equals(currEvent.getState(), "normal_use") || TextUtils.equals(currEvent.getState(), "use_under_monitor") || TextUtils.equals(currEvent.getState(), "monitor_white")
                    || TextUtils.equals(currEvent.getState(), "monitor_grey") || TextUtils.equals(currEvent.getState(), "app_monitor_pause") || TextUtils.equals(currEvent.getState(), "monitor_black") ||
                    TextUtils.equals(currEvent.getState(), "during_call") || TextUtils.equals(currEvent.getState(), "pomo_white") || TextUtils.equals(currEvent.getState(), "pomo_pause") || TextUtils.equals(currEvent.getState(), "punish_white") || TextUtils.equals(currEvent.getState(), "punish_pause") || TextUtils.equals(currEvent.getState(), "sleep_white") || TextUtils.equals(currEvent.getState(), "sleep_pause"))) {
                //不显示正常使用类事件
                usageItemIndex++;
                continue;
            } else if (!showPomoEvent && TextUtils.equals(currEvent.getState(), "pomo")) {
                //不显示番茄屏保事件
                usageItemIndex++;
                continue;
            } else if (!showPunishEvent && TextUtils.equals(currEvent.getState(), "punish")) {
                //不显示监督屏保事件
                usageItemIndex++;
                continue;
            } else if (!showSleepEvent && TextUtils.equals(currEvent.getState(), "sleep")) {
                //不显示睡眠屏保事件
                usageItemIndex++;
                continue;
            } else if (isInPunishMode && aggregatePunishUseEvent && !isRestMode &&
                    (TextUtils.equals(currEvent.getState(), "pomo") || TextUtils.equals(currEvent.getState(), "punish")
                            || TextUtils.equals(currEvent.getState(), "normal_use") || TextUtils.equals(currEvent.getState(), "use_under_monitor") || TextUtils.equals(currEvent.getState(), "boot_up") || TextUtils.equals(currEvent.getState(), "power_off")
                            || TextUtils.equals(currEvent.getState(), "process_start") || TextUtils.equals(currEvent.getState(), "process_stop") || TextUtils.equals(currEvent.getState(), "lock_screen")
                            || TextUtils.equals(currEvent.getState(), "unlock_screen") || TextUtils.equals(currEvent.getState(), "sleep"))) {
                //模式中（番茄休息除外）不单独显示这些事件
                usageItemIndex++;
                // Inside an open non-rest mode with aggregatePunishUseEvent set, plain use, lock,
                // boot, process and mode-state records are dropped. Records such as whitelist,
                // pause, monitor-list and call ones remain and are relabelled further down.
                continue;
            } else if (!hasModeStarted && collapseOutLineUseEvent) {
                //尚无模式开始时，不显示事件
                usageItemIndex++;
                // With collapseOutLineUseEvent set, every record before the first opened mode is
                // dropped, boot and lock events included. Once a mode opens, hasModeStarted stays
                // true for the rest of the call.
                continue;
            }

            // With no segment to extend, a new one starts at this record. Otherwise the record
            // joins lastSegment unless one of the merge tests fails.
            if (lastSegment == null) {
                lastSegment = new UsageTimeLineLayout.UsageSegment();
                lastSegment.startTime = currEvent.getStartTime();
            } else {
                // A new segment starts when either flag changes or the combined duration would
                // reach durationMax. Because of short-circuiting, tryMergeItem runs last, so its
                // rename to "normal_use_conbine" happens only when the other tests already allow
                // the merge. Example with durationMax 1,200,000: 300,000 plus 480,000 gives
                // 780,000 and merges; a following 540,000 record would reach 1,320,000 and starts
                // a new segment.
                if (currEvent.isInMonitor() != lastSegment.monitorTask
                        || currEvent.isAccessOn() != lastSegment.auxiliaryStable
                        || lastSegment.duration + currEvent.getDuringTime() >= durationMax
                        || !tryMergeItem(lastSegment, currEvent, durationMax)) {
                    lastSegment = new UsageTimeLineLayout.UsageSegment();
                    lastSegment.startTime = currEvent.getStartTime();
                }
            }

            // Durations add up. The flags take the latest record's values, which equal the old
            // ones whenever an existing segment was reused.
            lastSegment.duration += currEvent.getDuringTime();
            lastSegment.monitorTask = currEvent.isInMonitor();
            lastSegment.auxiliaryStable = currEvent.isAccessOn();
            // The segment's type comes from its first record only. Later records change it only
            // through the tryMergeItem rename or the aggregation relabel below.
            if (TextUtils.isEmpty(lastSegment.packageName)) {
                lastSegment.packageName = currEvent.getState();
            }
            // Both edge flags take the current timepointModeColor, which the opening marker sets
            // and the closing marker clears.
            lastSegment.upperFlagRes = timepointModeColor;
            lastSegment.lowerFlagRes = timepointModeColor;
            // 下一轮可继续合并的片段
            UsageTimeLineLayout.UsageSegment keepSegment;
            // 开关机、进程和锁屏事件单独成条，不再继续合并
            if (TextUtils.equals(currEvent.getState(), "boot_up") || TextUtils.equals(currEvent.getState(), "power_off")
                    || TextUtils.equals(currEvent.getState(), "process_start") || TextUtils.equals(currEvent.getState(), "process_stop")
                    || TextUtils.equals(currEvent.getState(), "lock_screen") || TextUtils.equals(currEvent.getState(), "unlock_screen")) {
                // Boot, power, process and lock records get an indented title and a colour, and
                // they always sit in a segment of their own. tryMergeItem rejects them from a
                // running segment of another type, and no segment is kept open after them.
                lastSegment.descText = "  " + getEventTitle(currEvent.getState());
                switch (currEvent.getState()) {
                    case "lock_screen":
                        lastSegment.descColorRes = R.color.time_line_lock;
                        break;
                    case "boot_up":
                        lastSegment.descColorRes = R.color.usage_green;
                        break;
                    case "power_off":
                        lastSegment.descColorRes = R.color.usage_red;
                        break;
                    case "unlock_screen":
                        lastSegment.descColorRes = R.color.time_line_unlock;
                        break;
                    case "process_start":
                        lastSegment.descColorRes = R.color.usage_green;
                        break;
                    case "process_stop":
                        lastSegment.descColorRes = R.color.usage_red;
                        break;
                    default:
                        break;
                }
                keepSegment = null;
            } else {
                // When aggregating inside a mode, the segment type is overwritten on every record
                // with the mode's whitelist type. This also replaces a "normal_use_conbine"
                // rename, for example giving "pomo_white" in a pomodoro job or "normal_use" in a
                // rest.
                if (isInPunishMode && aggregatePunishUseEvent) {
                    lastSegment.packageName = getWhiteListType(nextPunishItem.getType());
                }
                // The segment collects each merged record together with its getPackageName2 value.
                lastSegment.appPackages.add(currEvent.getPackageName2());
                lastSegment.usageRecords.add(currEvent);
                // A segment stays open for more records only while it is below durationMax. A
                // single record that reaches the cap closes its segment at once.
                if (lastSegment.duration < durationMax) {
                    keepSegment = lastSegment;
                } else {
                    keepSegment = null;
                }
            }
            // A segment carried over from the previous pass is already in result, and the contains
            // check keeps it from being added a second time.
            if (!result.contains(lastSegment)) result.add(lastSegment);
            usageItemIndex++;
            // lastSegment now holds the segment the next record may join, or null to force a new
            // one.
            lastSegment = keepSegment;
        }

        return result;
    }

    /**
     * Returns the localised mode name from string resources for the five mode types; any other
     * type gives "".
     */
    public static String getModeName(String state) {
        if (state.equals("statistics_type_pomodoro")) {
            return GetAwayApplication.getInstance().getResources().getString(R.string.pomodoro_mode);
        } else if (state.equals("statistics_type_pomodoro_job")) {
            return GetAwayApplication.getInstance().getResources().getString(R.string.pomodoro_job_mode);
        } else if (state.equals("statistics_type_pomodoro_rest")) {
            return GetAwayApplication.getInstance().getResources().getString(R.string.pomodoro_rest_mode);
        } else if (state.equals("statistics_type_punish")) {
            return GetAwayApplication.getInstance().getResources().getString(R.string.punish_mode);
        } else if (state.equals("statistics_type_sleep")) {
            return GetAwayApplication.getInstance().getResources().getString(R.string.sleep_mode);
        }
        return "";
    }

    /**
     * Colour resource for a mode type, used for markers and segment flags. The job record shares
     * the pomodoro colour, rest uses green, and unknown types fall back to white.
     */
    @ColorRes
    public static int getModeColor(String state) {
        if (state.equals("statistics_type_pomodoro")) {
            return R.color.usage_oringe;
        } else if (state.equals("statistics_type_pomodoro_job")) {
            return R.color.usage_oringe;
        } else if (state.equals("statistics_type_pomodoro_rest")) {
            return R.color.usage_green;
        } else if (state.equals("statistics_type_punish")) {
            return R.color.usage_yellow;
        } else if (state.equals("statistics_type_sleep")) {
            return R.color.usage_purple;
        }
        return R.color.white;
    }


    public static Pair<Drawable, Integer> getEventIcon(String eventType) {
        int resId = R.drawable.icon_fast_use_setting;
        // The starting colour covers power_off and boot_up. Neither has its own branch below, so
        // both reach the final else with the point icon. Every other listed type sets both icon
        // and colour, while an unlisted type keeps the normal colour.
        int colorRes = eventType.equals("power_off") ? R.color.usage_red : eventType.equals("boot_up") ? R.color.usage_green : R.color.time_line_normal_color;
        if (eventType.equals("process_start")) {
            resId = R.drawable.icon_fast_use_setting;
            colorRes = R.color.usage_green;
        } else if (eventType.equals("process_stop")) {
            resId = R.drawable.icon_fast_use_setting;
            colorRes = R.color.usage_red;
        } else if (eventType.equals("lock_screen")) {
            resId = R.drawable.usage_time_line_lock;
            colorRes = R.color.time_line_lock;
        } else if (eventType.equals("unlock_screen")) {
            resId = R.drawable.usage_time_line_unlock;
            colorRes = R.color.time_line_unlock;
        } else if (eventType.equals("normal_use")) {
            resId = R.drawable.usage_time_line_point;
            colorRes = R.color.time_line_normal_color;
        } else if (eventType.equals("normal_use_conbine")) {
            resId = R.drawable.usage_time_line_combine;
            colorRes = R.color.time_line_normal_color;
        } else if (eventType.equals("use_under_monitor")) {
            resId = R.drawable.usage_time_line_point;
            colorRes = R.color.time_line_normal_color;
        } else if (eventType.equals("pomo")) {
            resId = R.drawable.menu_pomodoro;
            colorRes = R.color.usage_oringe;
        } else if (eventType.equals("pomo_job")) {
            resId = R.drawable.mode_pomo;
            colorRes = R.color.usage_oringe;
        } else if (eventType.equals("pomo_rest")) {
            resId = R.drawable.mode_rest;
            colorRes = R.color.usage_green;
        } else if (eventType.equals("punish")) {
            resId = R.drawable.menu_punish;
            colorRes = R.color.usage_yellow;
        } else if (eventType.equals("sleep")) {
            resId = R.drawable.menu_sleep;
            colorRes = R.color.usage_purple;
        } else if (eventType.equals("pomo_white")) {
            resId = R.drawable.punish_view_white;
            colorRes = R.color.usage_oringe;
        } else if (eventType.equals("punish_white")) {
            resId = R.drawable.punish_view_white;
            colorRes = R.color.usage_yellow;
        } else if (eventType.equals("sleep_white")) {
            resId = R.drawable.punish_view_white;
            colorRes = R.color.usage_purple;
        } else if (eventType.equals("pomo_pause")) {
            resId = R.drawable.punish_view_pause;
            colorRes = R.color.usage_oringe;
        } else if (eventType.equals("punish_pause")) {
            resId = R.drawable.punish_view_pause;
            colorRes = R.color.usage_yellow;
        } else if (eventType.equals("sleep_pause")) {
            resId = R.drawable.punish_view_pause;
            colorRes = R.color.usage_purple;
        } else if (eventType.equals("monitor_white") || eventType.equals("monitor_grey")) {
            resId = R.drawable.usage_time_line_monitor;
            colorRes = R.color.usage_blue;
        } else if (eventType.equals("app_monitor_pause")) {
            resId = R.drawable.usage_time_line_monitor;
            colorRes = R.color.usage_green;
        } else if (eventType.equals("monitor_black")) {
            resId = R.drawable.usage_time_line_monitor;
            colorRes = R.color.black;
        } else if (eventType.equals("during_call")) {
            resId = R.drawable.usage_time_line_call;
            colorRes = R.color.usage_blue;
        } else if (eventType.equals("use_when_app_down")) {
            resId = R.drawable.ic_usage_time_line_app_down;
            colorRes = R.color.usage_red;
        } else {
            resId = R.drawable.usage_time_line_point;
        }
        // The drawable is wrapped with DrawableCompat before tinting so setTint also works on
        // older platform versions. The tinted drawable is returned together with the colour
        // resource id.
        Drawable drawable = DrawableCompat.wrap(GetAwayApplication.getInstance().getResources().getDrawable(resId));
        DrawableCompat.setTint(drawable, GetAwayApplication.getInstance().getResources().getColor(colorRes));
        return Pair.create(drawable, colorRes);
    }

    /**
     * Converts a mode record type to the event type used as an anchor or segment state; any other
     * type maps to "normal_use".
     */
    public static String toEventType(String punishModeType) {
        if (punishModeType.equals("statistics_type_pomodoro")) {
            return "pomo";
        } else if (punishModeType.equals("statistics_type_pomodoro_job")) {
            return "pomo_job";
        } else if (punishModeType.equals("statistics_type_pomodoro_rest")) {
            return "pomo_rest";
        } else if (punishModeType.equals("statistics_type_punish")) {
            return "punish";
        } else if (punishModeType.equals("statistics_type_sleep")) {
            return "sleep";
        } else {
            return "normal_use";
        }
    }
}
