/*
 * Turns session records (pomodoro, punishment, sleep) and app usage records into per-bucket
 * millisecond totals over a time range, and then into one ARGB color per bucket or into timeline
 * segments. Each colors method sizes its arrays from the range and bucket length, calls the
 * matching accumulate method to fill long duration arrays, and maps each bucket's share of the
 * bucket length to alpha through toColor. The accumulate methods first turn session records into
 * labelled intervals via typeToLabel, add the matching intervals with addToBuckets, then subtract
 * pause and whitelist intervals with removeFromBuckets. buildTimeLines instead splits usage
 * records into fixed-length segments with splitIntoBuckets and skips screen-off periods.
 */
package app.shared;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineLayout.UsageSegment;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴相关统计聚合算法。
 */
public class TimelineStats {

    /**
     * 番茄钟类后台使用耗时对应颜色聚合
     */
    public static int[] pomodoroColors(long startTimeFinal, long endTimeFinal, long minMillSeconds,
                                       int usedColor, int noUseColor,
                                       List<PunishStatisticsSaver> sleepSavers,
                                       List<UsageStatistics> usages) {
        // Integer division drops a trailing partial bucket, so a 24-hour range with one-minute
        // buckets gives 1440 entries.
        int length = (int) ((endTimeFinal - startTimeFinal) / minMillSeconds);
        int[] colors = new int[length];
        long[] durations = new long[length];
        // With no sessions or no usage records, every bucket gets noUseColor and no accumulation
        // runs.
        if (CollectionUtil.isEmpty(sleepSavers)) return fill(colors, noUseColor);
        if (CollectionUtil.isEmpty(usages)) return fill(colors, noUseColor);
        accumulatePomodoro(startTimeFinal, minMillSeconds, sleepSavers, usages, durations);
        // Filled only after accumulation so that buckets with no pomodoro time keep the empty
        // color.
        fill(colors, noUseColor);
        for (int i = 0; i < durations.length; i++) {
            // Fraction of the bucket spent in focus time; 30000 ms in a 60000 ms bucket gives 0.5,
            // which toColor turns into alpha 127.
            double per = durations[i] * 1.0 / minMillSeconds;
            if (per > 0) colors[i] = toColor(usedColor, per);//每分钟使用颜色
        }
        return colors;
    }

    //计算番茄钟分布，白名单不记录，暂停不记录
    public static void accumulatePomodoro(long startTimeFinal, long minMillSeconds,
                                          List<PunishStatisticsSaver> sleepSavers,
                                          List<UsageStatistics> usages,
                                          long[] durations) {
        // Collects the pomodoro intervals built from the sessions; only those labelled "pomo" are
        // added to the buckets later.
        List<UsageStatistics> pomoUseList = new ArrayList<>(usages.size());
        // 填充所有番茄钟使用范围
        for (int i = 0, size = sleepSavers.size(); i < size; ++i) {
            PunishStatisticsSaver punishStatistics = sleepSavers.get(i);
            // Both bounds start at Long.MAX_VALUE and are only replaced for non-null records; null
            // records are skipped by the next check.
            long start = Long.MAX_VALUE;
            long end = Long.MAX_VALUE;
            if (punishStatistics != null) {
                start = punishStatistics.getStartTimeMillis();
                // For a skipped session the skipped time is cut from the end, so a 25-minute
                // session with 5 minutes skipped ends 20 minutes after its start.
                if (punishStatistics.getSkiped())
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis() - punishStatistics.getSkip_time();
                else
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis();
            }
            if (punishStatistics != null) {
                // Sessions of any other type are ignored here, so every interval this method
                // builds from a session carries the pomodoro label or "normal_use".
                if (!TextUtils.equals(punishStatistics.getType(), "statistics_type_pomodoro")) {
                    continue;
                }
                // 本段番茄钟类种任务专注时间的耗时
                PomodoroSituationHandler pomodoroSituationHandler = null;
                if (!TextUtils.isEmpty(punishStatistics.getTask_detail())) {
                    try {
                        // Parsing the task detail can throw; the exception is printed and the
                        // handler stays null, which sends the session to the whole-interval branch
                        // below.
                        pomodoroSituationHandler = PomodoroSituationHandler.creatFromJson(punishStatistics.getTask_detail());
                        pomodoroSituationHandler.syncContentWithBean();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 如果异常，直接把这一整段当做 pomo 记录
                if (pomodoroSituationHandler == null || pomodoroSituationHandler.getPomoAddBean() == null || pomodoroSituationHandler.getPomoAddBean().getPomos() == null) {
                    // Without usable per-pomo detail the full session interval is recorded as one
                    // "pomo" interval.
                    UsageStatistics s = new UsageStatistics();
                    s.setStartTime(start);
                    s.setDuringTime(end - start);
                    s.setEndTime(end);
                    s.setState(typeToLabel(punishStatistics.getType()));
                    pomoUseList.add(s);
                } else {
                    // 记录其中每次的使用时间
                    long start_time = start;
                    // The limit for laying out the individual pomos is the session end pushed
                    // later by getLengthMinWithType(2) minutes.
                    long end_time = end + (long) pomodoroSituationHandler.getLengthMinWithType(2) * 60 * 1000;
                    // Stops when the pomo list runs out or the running start reaches the limit, so
                    // pomos that would begin past the limit are dropped.
                    for (int j = 0; j < pomodoroSituationHandler.getPomoAddBean().getPomos().size() && start_time < end_time; j++) {
                        PomoAddBean.Pomo pomo = pomodoroSituationHandler.getPomoAddBean().getPomos().get(j);
                        int further_time_min = pomo.getTimeMin();
                        UsageStatistics usageStatistic = new UsageStatistics();
                        usageStatistic.setStartTime(start_time);
                        long during_time = (long) further_time_min * 60 * 1000;
                        long next_start_time = start_time + during_time;
                        // The last pomo is clipped to the limit; with a 50-minute limit and pomos
                        // of 25, 5 and 25 minutes, the intervals are 0-25, 25-30 and 30-50.
                        if (next_start_time > end_time) {
                            during_time = end_time - start_time;
                        }
                        usageStatistic.setDuringTime(during_time);
                        usageStatistic.setEndTime(during_time + start_time);
                        // Only type 1 pomos carry the pomodoro label; the rest become "normal_use"
                        // and are never added to the buckets.
                        if (pomo.getType() == 1) {
                            usageStatistic.setState(typeToLabel(punishStatistics.getType()));
                        } else {
                            usageStatistic.setState("normal_use");
                        }
                        pomoUseList.add(usageStatistic);
                        // The next pomo starts at the unclipped end of this one, which only
                        // matters when the loop is about to stop.
                        start_time = next_start_time;
                    }
                }
            }
        }

        //添加pomo
        for (int i = 0; i < pomoUseList.size(); i++) {
            UsageStatistics usageStatistic = pomoUseList.get(i);
            String statistic_state = usageStatistic.getState();
            // Only intervals labelled "pomo" count, which excludes the "normal_use" breaks created
            // above.
            if (TextUtils.equals("pomo", statistic_state)) {
                addToBuckets(startTimeFinal, minMillSeconds, durations, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
        }
        //去除暂停和白名单的时间
        for (int i = 0; i < usages.size(); i++) {
            UsageStatistics usageStatistic = usages.get(i);
            String statistic_state = usageStatistic.getState();
            // Paused and whitelisted pomodoro time from the usage records is subtracted after all
            // additions, so the order of the two loops decides what remains.
            if (TextUtils.equals("pomo_pause", statistic_state) || TextUtils.equals("pomo_white", statistic_state)) {
                removeFromBuckets(startTimeFinal, minMillSeconds, durations, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
        }
    }

    /**
     * 惩罚类后台使用耗时对应颜色聚合
     */
    public static int[] punishColors(long startTimeFinal, long endTimeFinal,
                                     long minMillSeconds,
                                     int punishUsedColor,
                                     int implicitUseColor,
                                     int lockUsedColor,
                                     int noUseColor,
                                     List<PunishStatisticsSaver> punishSavers,
                                     List<UsageStatistics> usages) {
        int length = (int) ((endTimeFinal - startTimeFinal) / minMillSeconds);
        int[] colors = new int[length];
        long[] punishDuration = new long[length];
        long[] implicitUseDuration = new long[length];
        long[] lockUsedDuration = new long[length];

        // Unlike the other colors methods, an empty session list still runs accumulation, since
        // monitored app use and lock runs come from the usage records alone.
        if (CollectionUtil.isEmpty(usages)) return fill(colors, noUseColor);

        accumulatePunish(startTimeFinal, minMillSeconds, punishSavers, usages, punishDuration, implicitUseDuration, lockUsedDuration);
        fill(colors, noUseColor);
        for (int i = 0; i < length; i++) {
            double punishPercent = punishDuration[i] * 1.0 / minMillSeconds;
            double implicitUsePercent = implicitUseDuration[i] * 1.0 / minMillSeconds;
            double lockUsedPercent = lockUsedDuration[i] * 1.0 / minMillSeconds;

            if (punishPercent > 0 || implicitUsePercent > 0 || lockUsedPercent > 0) {
                // When punishment time is present it wins the color; the base of 0.2 keeps even a
                // tiny share visible, so a 0.5 share gives 0.6 and alpha 153.
                if (punishPercent > 0 || 5 * punishPercent > implicitUsePercent) {
                    colors[i] = toColor(punishUsedColor, 0.8 * punishPercent + 0.2);//每分钟使用颜色
                } else if (implicitUsePercent > 0)
                    colors[i] = toColor(implicitUseColor, 0.8 * implicitUsePercent + 0.2);//每分钟使用颜色
                else if (lockUsedPercent > 0)
                    colors[i] = lockUsedColor;//每分钟使用颜色
            }
        }
        return colors;
    }

    /**
     * Fills three parallel arrays: punishment session time minus pauses and whitelist, time of
     * monitored app use states, and runs of consecutive in-monitor usage records.
     */
    public static void accumulatePunish(long startTimeFinal, long minMillSeconds, List<PunishStatisticsSaver> punishSavers, List<UsageStatistics> usages, long[] punishDuration, long[] implicitUseDuration, long[] lockUsedDuration) {
        List<UsageStatistics> punishUseList = new ArrayList<>(usages.size());
        // 填充所有惩罚类使用范围
        for (int i = 0, size = punishSavers.size(); i < size; ++i) {
            PunishStatisticsSaver punishStatistics = punishSavers.get(i);
            long start = Long.MAX_VALUE;
            long end = Long.MAX_VALUE;
            if (punishStatistics != null) {
                start = punishStatistics.getStartTimeMillis();
                if (punishStatistics.getSkiped())
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis() - punishStatistics.getSkip_time();
                else
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis();
            }
            if (punishStatistics != null) {
                UsageStatistics s = new UsageStatistics();
                s.setStartTime(start);
                s.setDuringTime(end - start);
                // Marked as in monitor, though these built intervals only feed the punish array
                // and not the lock-run tracking below.
                s.setInMonitor(true);
                s.setEndTime(end);
                s.setState(typeToLabel(punishStatistics.getType()));
                punishUseList.add(s);
            }
        }

        //添加punish
        for (int i = 0; i < punishUseList.size(); i++) {
            UsageStatistics usageStatistic = punishUseList.get(i);
            String statistic_state = usageStatistic.getState();
            // Only sessions whose type maps to "punish" are added; sleep and pomodoro sessions in
            // the same list are ignored here.
            if (TextUtils.equals("punish", statistic_state)) {
                addToBuckets(startTimeFinal, minMillSeconds, punishDuration, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
        }
        //去除白名单和暂停的时间
        boolean startLockUse = false;
        long lockStartTime = 0;
        long lockEndTime = 0;
        for (int i = 0; i < usages.size(); i++) {
            UsageStatistics usageStatistic = usages.get(i);
            String statistic_state = usageStatistic.getState();
            if (TextUtils.equals("punish_white", statistic_state) || TextUtils.equals("punish_pause", statistic_state)) {
                removeFromBuckets(startTimeFinal, minMillSeconds, punishDuration, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
            //添加其它监督App类型的使用
            if (TextUtils.equals("use_under_monitor", statistic_state) || TextUtils.equals("monitor_black", statistic_state) || TextUtils.equals("monitor_grey", statistic_state) || TextUtils.equals("app_monitor_pause", statistic_state)) {
                addToBuckets(startTimeFinal, minMillSeconds, implicitUseDuration, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
            //上一个是锁定而当前不是，结算之前的锁定区间
            if (startLockUse && !usageStatistic.isInMonitor()) {
                addToBuckets(startTimeFinal, minMillSeconds, lockUsedDuration, lockStartTime, lockEndTime);
            }
            //上一个不是锁定而当前是，重新开始计算时间
            if (!startLockUse && usageStatistic.isInMonitor()) {
                lockStartTime = usageStatistic.getStartTime();
                lockEndTime = usageStatistic.getEndTime();
            }
            //锁定，并且上一个也是锁定，进行锁定的序列追加操作
            if (startLockUse && usageStatistic.isInMonitor())
                lockEndTime = usageStatistic.getEndTime();

            // Updated after the three checks so they all compare the current record with the
            // previous one.
            startLockUse = usageStatistic.isInMonitor();
        }
        //最后一个还是锁定
        if (startLockUse) {
            // A run still open after the last record is closed at that record's end time; usages
            // is non-empty here because startLockUse can only be true after a record was read.
            addToBuckets(startTimeFinal, minMillSeconds, lockUsedDuration, lockStartTime, usages.get(usages.size() - 1).getEndTime());
        }
    }

    /**
     * 强行睡眠耗时对应颜色聚合
     */
    public static int[] sleepColors(long startTimeFinal, long endTimeFinal,
                                    long minMillSeconds,
                                    int usedColor,
                                    int noUseColor,
                                    List<PunishStatisticsSaver> sleepSavers,
                                    List<UsageStatistics> usages) {
        int length = (int) ((endTimeFinal - startTimeFinal) / minMillSeconds);
        int[] colors = new int[length];
        long[] durations = new long[length];

        // Both lists must have entries, otherwise every bucket gets noUseColor.
        if (CollectionUtil.isEmpty(sleepSavers)) return fill(colors, noUseColor);
        if (CollectionUtil.isEmpty(usages)) return fill(colors, noUseColor);

        // Same scaling as pomodoroColors: the share of each bucket spent in forced sleep sets the
        // alpha.
        accumulateSleep(startTimeFinal, minMillSeconds, sleepSavers, usages, durations);
        fill(colors, noUseColor);
        for (int i = 0; i < durations.length; i++) {
            double per = durations[i] * 1.0 / minMillSeconds;
            if (per > 0) colors[i] = toColor(usedColor, per);//每分钟使用颜色
        }
        return colors;
    }

    //计算sleep分布，白名单不记录，暂停不记录
    public static void accumulateSleep(long startTimeFinal, long minMillSeconds,
                                       List<PunishStatisticsSaver> sleepSavers, List<UsageStatistics> usages,
                                       long[] durations) {
        List<UsageStatistics> sleepUseList = new ArrayList<>(usages.size());
        // 填充所有强行睡眠使用范围
        for (int i = 0, size = sleepSavers.size(); i < size; ++i) {
            PunishStatisticsSaver punishStatistics = sleepSavers.get(i);
            // Null records keep these placeholder bounds and are skipped by the next check.
            long start = Long.MAX_VALUE;
            long end = Long.MAX_VALUE;
            if (punishStatistics != null) {
                start = punishStatistics.getStartTimeMillis();
                // As in the other methods, a skipped session ends earlier by the skipped amount.
                if (punishStatistics.getSkiped())
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis() - punishStatistics.getSkip_time();
                else
                    end = start + punishStatistics.getPunishTimeMillis() + punishStatistics.getRestPunishTimeMillis();
            }
            if (punishStatistics != null) {
                UsageStatistics s = new UsageStatistics();
                s.setStartTime(start);
                s.setDuringTime(end - start);
                s.setEndTime(end);
                s.setState(typeToLabel(punishStatistics.getType()));
                sleepUseList.add(s);
            }
        }

        //添加sleep
        for (int i = 0; i < sleepUseList.size(); i++) {
            UsageStatistics usageStatistic = sleepUseList.get(i);
            String statistic_state = usageStatistic.getState();
            // Only sessions whose type maps to "sleep" are counted, so other session types in the
            // list add nothing.
            if (TextUtils.equals("sleep", statistic_state)) {
                addToBuckets(startTimeFinal, minMillSeconds, durations, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
        }
        //去除白名单和暂停的时间
        for (int i = 0; i < usages.size(); i++) {
            UsageStatistics usageStatistic = usages.get(i);
            String statistic_state = usageStatistic.getState();
            // Whitelisted and paused sleep time recorded in the usage list is subtracted from the
            // sleep totals.
            if (TextUtils.equals("sleep_white", statistic_state) || TextUtils.equals("sleep_pause", statistic_state)) {
                removeFromBuckets(startTimeFinal, minMillSeconds, durations, usageStatistic.getStartTime(), usageStatistic.getEndTime());
            }
        }
    }

    /**
     * 时间轴表示的使用信息列表，跳过锁屏期间及开关机等记录
     */
    public static UsageSegment[] buildTimeLines(long startTimeFinal, long endTimeFinal,
                                                List<UsageStatistics> usageList,
                                                long ONE_TIME_LINE_LENGTH_MILL_SECONDS) {
        // Rounds up, unlike the colors methods, so a trailing partial segment is kept; a 90-minute
        // range with 60-minute segments gives 2 segments.
        int timeLines = (int) Math.ceil((endTimeFinal - startTimeFinal) * 1.0 / ONE_TIME_LINE_LENGTH_MILL_SECONDS);
        UsageSegment[] usageSegments = new UsageSegment[timeLines];
        for (int i = 0; i < timeLines; i++) {
            UsageSegment timeLineSegment = new UsageSegment();
            usageSegments[i] = timeLineSegment;
            // Each segment records its own start time, offset from the range start by whole
            // segment lengths.
            timeLineSegment.startTime = i * ONE_TIME_LINE_LENGTH_MILL_SECONDS + startTimeFinal;
        }
        // Screen state carries across records: everything between a "lock_screen" and the next
        // "unlock_screen" record is skipped.
        boolean screen_off = false;
        for (int i = 0; i < usageList.size(); i++) {
            UsageStatistics usageStatistic = usageList.get(i);
            String statistic_state = usageStatistic.getState();

            // Calls equals on the state itself, so every usage record must have a non-null state.
            if (statistic_state.equals("lock_screen"))
                screen_off = true;
            else if (statistic_state.equals("unlock_screen"))
                screen_off = false;
            else if (!(TextUtils.equals(statistic_state, "boot_up") || TextUtils.equals(statistic_state, "power_off") || TextUtils.equals(statistic_state, "process_start") || TextUtils.equals(statistic_state, "process_stop") || usageStatistic.getDuringTime() == 0 || usageStatistic.getEndTime() - usageStatistic.getStartTime() <= 0 || screen_off)) {
                //划分为ONE_TIME_LINE_LENGTH_MILL_SECONDS分钟统计
                splitIntoBuckets(startTimeFinal, ONE_TIME_LINE_LENGTH_MILL_SECONDS, usageSegments, usageStatistic);
            }
        }
        return usageSegments;
    }

    /**
     * 染色
     */
    public static int[] fill(final int[] array, final int value) {
        // A null array is returned as null unchanged.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                array[i] = value;
            }
        }
        return array;
    }

    //精确添加到每个统计条里面
    public static void addToBuckets(long startTimeFinal, long minMillSeconds, long[] durations, long x, long y) {
        long start_length = (x - startTimeFinal) / minMillSeconds;
        long end_length = (y - startTimeFinal) / minMillSeconds;
        // The start index is clamped to the first bucket and the end index to the last, so
        // out-of-range parts do not index outside the array.
        start_length = start_length < 0 ? 0 : start_length;
        end_length = end_length >= durations.length ? (durations.length - 1) : end_length;
        if (start_length < end_length) {//本段之内可能有多个完整的IntervalLength，处理多个
            // Worked example with start 0, width 60000 and x=30000, y=150000: indices 0 and 2,
            // bucket 0 gets 30000, bucket 1 gets 60000 and bucket 2 gets 30000, totalling y-x.
            durations[(int) start_length] += (start_length + 1) * minMillSeconds + startTimeFinal - x;
            for (int i = (int) start_length + 1; i < end_length; i++)
                durations[i] += minMillSeconds;
            durations[(int) end_length] += y - end_length * minMillSeconds - startTimeFinal;
            //如果长度小于一个分类，直接进行处理
        } else if (start_length == end_length) {
            durations[(int) start_length] += y - x;
        }
    }

    //  拆分到每一个时间段内
    public static void splitIntoBuckets(long startTimeFinal, long minMillSeconds, UsageSegment[] durations, UsageStatistics start_end) {
        long x = start_end.getStartTime();
        long y = start_end.getEndTime();
        long start_length = (x - startTimeFinal) / minMillSeconds;
        long end_length = (y - startTimeFinal) / minMillSeconds;
        start_length = start_length < 0 ? 0 : start_length;
        end_length = end_length >= durations.length ? (durations.length - 1) : end_length;
        if (start_length < end_length) {//本段之内可能有多个完整的IntervalLength，处理多个
            durations[(int) start_length].duration += (start_length + 1) * minMillSeconds + startTimeFinal - x;
            // The copy is taken before the record's end time is changed, and the record passed in
            // is modified in place as the loop advances.
            UsageStatistics this_bucket = start_end.clone();
            durations[(int) start_length].appPackages.add(start_end.getPackageName2());
            // The caller's record keeps the changed start and end times after this method returns.
            start_end.setEndTime((start_length + 1) * minMillSeconds + startTimeFinal);
            durations[(int) start_length].usageRecords.add(this_bucket);
            for (int i = (int) start_length + 1; i < end_length; i++) {
                durations[i].duration += minMillSeconds;
                UsageStatistics pre_bucket = start_end.clone();
                durations[i].appPackages.add(start_end.getPackageName2());
                start_end.setStartTime(i * minMillSeconds + startTimeFinal);
                start_end.setEndTime(i * minMillSeconds + startTimeFinal);
                durations[i].usageRecords.add(pre_bucket);
            }
            // The final segment gets the time from its own start up to y, and the record is reset
            // to end at y.
            durations[(int) end_length].duration += y - end_length * minMillSeconds - startTimeFinal;
            UsageStatistics end_bucket = start_end.clone();
            durations[(int) end_length].appPackages.add(start_end.getPackageName2());
            start_end.setStartTime(end_length * minMillSeconds + startTimeFinal);
            start_end.setEndTime(y);
            durations[(int) end_length].usageRecords.add(end_bucket);
            //如果长度小于一个分类，直接进行处理
        } else if (start_length == end_length) {
            // A record inside one segment adds its full length and a single copy.
            durations[(int) start_length].duration += y - x;
            durations[(int) start_length].appPackages.add(start_end.getPackageName2());
            UsageStatistics temp_bucket = start_end.clone();
            durations[(int) start_length].usageRecords.add(temp_bucket);
        }
    }

    /**
     * 将耗时和总耗时的百分比（颜色深度）转化为 ARGB 格式的颜色
     *
     * @param usedColor 指定的颜色
     * @param per       使用耗时和总耗时的百分比
     * @return 使用颜色的深度
     */
    public static int toColor(int usedColor, double per) {
        // Shares below 0.1 are raised to 0.1 so any used bucket stays faintly visible, giving
        // alpha 25.
        per = per < 0.1 ? 0.1 : per;
        // A share of 1.0 gives full alpha 255; only the alpha changes, the red, green and blue
        // values of usedColor stay as given.
        int alpha = (int) (255 * per);
        return Color.argb(alpha, Color.red(usedColor), Color.green(usedColor), Color.blue(usedColor));
    }

    /**
     * 创建一个染色的数组
     *
     * @param length 数组长度
     * @param fill   染色的颜色
     * @return 颜色数组
     */
    public static int[] newFilledArray(int length, @ColorInt int fill) {
        int[] data = new int[length];
        return fill(data, fill);
    }

    /**
     * Mirror of addToBuckets: subtracts the overlap of x to y from each bucket it touches, with
     * the same clamping and the same case where nothing changes.
     */
    public static void removeFromBuckets(long startTimeFinal, long minMillSeconds, long[] durations, long x, long y) {
        long start_length = (x - startTimeFinal) / minMillSeconds;
        long end_length = (y - startTimeFinal) / minMillSeconds;
        start_length = start_length < 0 ? 0 : start_length;
        end_length = end_length >= durations.length ? (durations.length - 1) : end_length;
        if (start_length < end_length) {//本段之内可能有多个完整的IntervalLength，处理多个
            // Totals can go below zero if the removed interval was never added; callers treat any
            // value not above zero as unused.
            durations[(int) start_length] -= (start_length + 1) * minMillSeconds + startTimeFinal - x;
            for (int i = (int) start_length + 1; i < end_length; i++) {
                durations[i] -= minMillSeconds;
            }
            durations[(int) end_length] -= y - end_length * minMillSeconds - startTimeFinal;
            //如果长度小于一个分类，直接进行处理
        } else if (start_length == end_length) {
            durations[(int) start_length] -= y - x;
        }
    }

    /**
     * 将指定好的使用状态转换为通用的使用类型，给 App 后台统计使用
     *
     * @param type 指定好的使用状态
     * @return 通用的使用类型
     */
    public static String typeToLabel(String type) {
        // The type must be non-null, since equals is called on it; unknown types map to
        // "normal_use", which none of the accumulate methods add.
        if (type.equals("statistics_type_pomodoro"))
            return "pomo";
        if (type.equals("statistics_type_punish"))
            return "punish";
        if (type.equals("statistics_type_sleep"))
            return "sleep";
        return "normal_use";
    }
}
