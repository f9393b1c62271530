/*
 * Runs one pomodoro session at a time on the monitor thread. It picks a scheduled pomodoro or
 * accepts a manual start, tracks which work or rest segment the clock is in, tells the monitor
 * whether blocking applies right now, and writes points and statistics when the session ends or is
 * skipped. The session's timing lives in shared fields (startTime, totalLengthMillis,
 * realStartTime, originStartTime, delayMinutes). These are mirrored to preferences, and the
 * handler is saved as a JSON state file, so restoreFromStorage can resume after a restart.
 * shouldPunish is the periodic entry point: it updates the segment, searches for a handler when
 * none is set, refreshes the notification text and statistics row, tunes the polling interval, and
 * calls onPunishFinished once no time remains. onPunishFinished and skipPunish record results,
 * clear every session field and then look for the next scheduled pomodoro.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import de.greenrobot.event.EventBus;

public class PomodoroMonitor extends BaseMonitor {
    /**
     * Earliest time at which refreshSuitableHandler needs to search again; it returns early while
     * now is more than ten minutes before this value, and zero forces a search.
     */
    public long nextCheckMillis;
    /**
     * Clone of the handler that the last search started. refreshSuitableHandler puts it back into
     * currentHandler when it is called again within the same minute.
     */
    public PomodoroSituationHandler cachedHandler;
    /**
     * A scheduled pomodoro that is waiting either for the user to start it by hand or for its
     * deadline, after which it starts automatically.
     */
    public PendingStart pendingStart;
    /**
     * Minutes from the latest addPunishDelay. They push the segment-end wake alarm later and are
     * zeroed by onSessionStarted.
     */
    public int pendingDelayMinutes;
    public SoundPool soundPool;
    public int soundId;
    /**
     * Read from preferences in restoreFromStorage; while false, refreshSuitableHandler never picks
     * a handler.
     */
    public boolean autoStartEnabled;
    /**
     * When the statistics row was last updated; shouldPunish rewrites it at most once every two
     * minutes.
     */
    public long lastCountTime;
    /**
     * Epoch millis that the session timeline counts from. For start/end-time auto starts it is the
     * scheduled start rather than the moment of starting, and jumps and inserted rests move it.
     */
    public long startTime;
    public long statisticsId = -1L;//本次番茄钟统计记录的行，-1为无
    /**
     * The moment startPomodoro actually ran, used with originStartTime to measure how late a
     * scheduled start was.
     */
    public long realStartTime;
    /**
     * Length of the whole session; it is over once now reaches startTime plus this value.
     */
    public long totalLengthMillis;
    /**
     * Seconds value last written into notifyText, so the text is rebuilt only when the displayed
     * second changes.
     */
    public long notifiedSecondOffset;
    public boolean punishNoticeShown;
    /**
     * Text handed to the monitor through getNotifyText for the foreground notification.
     */
    public String notifyText;
    public boolean inPomodoro;
    /**
     * True while the current segment is a work segment; isPunishing and getRemainingMillis both
     * depend on it.
     */
    public boolean isWorking;
    /**
     * Clone of the running pomodoro, or null when no session is active.
     */
    public PomodoroSituationHandler currentHandler;
    /**
     * Segment found by the last updateCurrentSegment; comparing it by reference with
     * previousSegment is how a segment change is detected.
     */
    public PomoAddBean.Pomo currentSegment;
    public PomoAddBean.Pomo previousSegment;
    /**
     * Whether the statistics row for this session exists; restoreFromStorage sets it when a saved
     * row id is found, so no second row is created.
     */
    public boolean countStarted = false;
    /**
     * Minutes before currentSegment converted to millis, so the segment ends at startTime plus
     * this offset plus its own length.
     */
    public long segmentOffsetMillis = 0L;
    public int loadedVoiceType = -1;
    /**
     * Scheduled start computed for start/end-time auto starts, -1 otherwise; realStartTime minus
     * this gives the minutes missed.
     */
    public long originStartTime = -1L;
    /**
     * Adaptive polling interval that shouldPunish keeps between 1000 ms and
     * MonitorHandler.sleepMillis.
     */
    public long checkIntervalMillis = 1000L;
    public String taskName = null;
    public String segmentName = null;
    /**
     * Last processed minute. updateCurrentSegment stores minutes since startTime while
     * refreshSuitableHandler stores minutes since the epoch, and setting it to -1 makes the next
     * call of either recompute.
     */
    public long lastMinute = -1L;
    /**
     * Negated minute count of the last pre-start notice, so refreshSuitableHandler compares i with
     * its negation; -100 means none has been shown.
     */
    public long notifiedMinuteOffset = -100L;
    /**
     * With inPomodoro also false, getCheckInterval falls back to MonitorHandler.lockMillis.
     */
    public boolean autoStartActive = true;
    public long savedHandlerId = -1L;
    /**
     * Sorted epoch millis around the start and end of today's auto-start handlers;
     * refreshSuitableHandler drops past entries and schedules an alarm for the first future one.
     */
    public TreeSet<Long> alarmTimes = new TreeSet<>();
    /**
     * Net delay in minutes: addPunishDelay adds, delayPunish subtracts, and a new segment of an
     * interval or sub-task pomodoro resets it. It is persisted for restores.
     */
    public int delayMinutes = 0;
    /**
     * When the current stretch began: set at start, at each segment change and on a jump. It is
     * persisted for restores.
     */
    public long punishStartTime = -1L;

    public PomodoroMonitor() {
    }

    /**
     * Lazy holder: the single instance is created when this nested class is first loaded, and the
     * JVM serialises class initialisation.
     */
    public static class InstanceHolder {
        public static PomodoroMonitor instance = new PomodoroMonitor();

        public static PomodoroMonitor getInstance() {
            return instance;
        }
    }

    public static PomodoroMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Target of the task that restoreFromStorage posts when called off the monitor thread; by the
     * time it runs, the thread check passes.
     */
    private void restoreFromStorageLater() {
        restoreFromStorage();
    }

    /**
     * Target of the task that startPomodoro posts when called off the monitor thread.
     */
    private void startPomodoroLater(final PomodoroLoadRequest pomodoroLoadRequest) {
        startPomodoro(pomodoroLoadRequest);
    }

    public static void sendRefreshBroadcast() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_pomo_list_br"));
    }

    private void refreshAlarmTimesLater() {
        refreshAlarmTimes();
    }

    /**
     * Runs as a posted task, so pendingStart may already have been cleared; in that case the
     * update is dropped.
     */
    private void updatePendingStart(boolean manualStart, boolean autoStart, long deadlineMillis, boolean autoStartWithTime) {
        if (pendingStart != null) {
            pendingStart.manualStart = manualStart;
            pendingStart.autoStart = autoStart;
            pendingStart.deadlineMillis = deadlineMillis;
            pendingStart.autoStartWithTime = autoStartWithTime;
        }
    }

    /**
     * Plays the loaded sample at full volume on both channels, priority 1, no loop, normal rate.
     */
    private void playNoticeSound() {
        soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    /**
     * Starts the handler now and drops the pending start so refreshSuitableHandler does not offer
     * it again.
     */
    private void startPendingHandler(PomodoroSituationHandler pendingHandler) {
        if (pendingHandler != null) {
            startPomodoro(new PomodoroLoadRequest(pendingHandler));
            pendingStart = null;
        }
    }

    /**
     * Only works while a rest segment is running. For start/end-time auto starts of ordinary
     * pomodoros it reshapes the segments through swapSegmentTimes; otherwise it moves startTime so
     * the elapsed time equals the minutes before the target. An index past the list ends the
     * session at the next check.
     */
    private void jumpToSegment(int segmentIndex) {
        if (currentHandler != null && currentSegment != null && currentHandler.getPomoAddBean() != null) {
            if (!currentSegment.isRest()) {
                ToastUtil2.show("当前不在休息中");
                return;
            }
            final long now = TimeUtil.getSyncedTimeMillis();
            if (currentHandler.getPomoAddBean().getPomos().size() > segmentIndex) {
                if (currentHandler.isAutoStart() && currentHandler.isAutoStartWithStartEndTime() && currentHandler.getPomoRestType() != PomodoroRestType.INTERVAL && currentHandler.getPomoRestType() != PomodoroRestType.SUB_TASK) {
                    swapSegmentTimes(segmentIndex);
                } else {
                    PomoAddBean.Pomo pendingPomo = currentHandler.getPomoAddBean().getPomos().get(segmentIndex);
                    // Example: the target starts at minute 25 and now is 30 minutes after
                    // startTime, so jumpedStart is 1,500,000, nowInSegment is 1,800,000, needSub
                    // is 300,000, and startTime moves five minutes later so that 25 minutes have
                    // elapsed.
                    final long startTimeBefore = currentHandler.getStartTimeBefore(pendingPomo);
                    final long jumpedStart = startTimeBefore * 60000L;
                    final long nowInSegment = now - startTime;
                    final long needSub = -(jumpedStart - nowInSegment);
                    startTime = startTime + needSub;
                }
                if (currentHandler.getPomoRestType() == PomodoroRestType.INTERVAL
                        || currentHandler.getPomoRestType() == PomodoroRestType.SUB_TASK) {
                    // Delay applies per segment for these types, so a jump clears it.
                    delayMinutes = 0;
                }
                // The jump starts a new stretch; persisting both values lets a restore keep them.
                punishStartTime = now;
                PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", delayMinutes);
                PreferenceHelper.putLong("last_pomodoro_punish_start_time", punishStartTime);
            } else {
                // 跳转到结束，修改startTime使剩余时间为0，下次检测时即会结束
                startTime = now - totalLengthMillis;
            }
        }
    }

    public static void sendRefreshBroadcastDelayed() {
        // Gives the list screens a second before the refresh, so they read state written just
        // before.
        DelayedRunner.postDelayed(PomodoroMonitor::sendRefreshBroadcast, 1000L);
    }

    /**
     * Static accessor used by the anonymous load listener inside notifyPomodoro.
     */
    public static int getSoundId(final PomodoroMonitor pomodoroMonitor) {
        return pomodoroMonitor.soundId;
    }

    public static void prepareIntervalHandler(PomodoroSituationHandler handler) {
        buildIntervalSegments(handler);
    }

    /**
     * Called from the search predicate in refreshSuitableHandler to record a handler that must
     * wait instead of being picked.
     */
    public static PendingStart setPendingStart(PomodoroMonitor monitor, PendingStart pendingStart) {
        monitor.pendingStart = pendingStart;
        return pendingStart;
    }

    // 将间隔番茄展开为工作/休息子任务
    public static void buildIntervalSegments(PomodoroSituationHandler handler) {
        // Only INTERVAL handlers are expanded; afterwards the type is SUB_TASK, so a second call
        // changes nothing.
        if (handler.getPomoRestType() == PomodoroRestType.INTERVAL) {
            LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
            handler.syncContentWithBean();
            handler.isOverADay();
            ScheduleUtils.TimeOfDay duration = ScheduleUtils.subtractTimes(handler.getEnd(), handler.getStart());
            // The end minute counts, so 09:00 to 10:00 gives 61 minutes.
            int totalMinutes = duration.hour * 60 + duration.minute + 1;
            // Outside an active auto start the length comes from the handler's total work time
            // instead of its clock window.
            if (!handler.isAutoStart() || !handler.isIsusing()) {
                totalMinutes = handler.getTotalWorkTime();
            }
            int workTime = handler.getWorkTime();
            int restTime = handler.getRestTime();
            String name;
            if (handler.getDescribe().equals("__DEFAULT_JOD__")) {
                name = GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name);
            } else {
                name = handler.getDescribe();
            }
            int elapsed = 0;
            boolean added;
            // Adds work then rest until neither fits, cutting the last piece to the remaining
            // minutes. Example: 61 minutes with work 25 and rest 5 gives 25, 5, 25, 5, then a
            // 1-minute work piece. With both lengths zero the list stays empty.
            do {
                if (workTime > 0 && elapsed < totalMinutes) {
                    int next = elapsed + workTime;
                    if (next > totalMinutes) {
                        pomos.add(new PomoAddBean.Pomo(name, 1, totalMinutes - elapsed));
                        break;
                    }
                    pomos.add(new PomoAddBean.Pomo(name, 1, workTime));
                    elapsed = next;
                    added = true;
                } else {
                    added = false;
                }
                if (restTime > 0 && elapsed < totalMinutes) {
                    int next = elapsed + restTime;
                    if (next > totalMinutes) {
                        pomos.add(new PomoAddBean.Pomo("\u81ea\u52a8\u4f11\u606f", 2, totalMinutes - elapsed));
                        break;
                    }
                    pomos.add(new PomoAddBean.Pomo("\u81ea\u52a8\u4f11\u606f", 2, restTime));
                    elapsed = next;
                    added = true;
                }
            } while (added);
            // The expanded list replaces the handler's segments, and the content is synced back
            // from the bean.
            handler.setRestType(PomodoroRestType.SUB_TASK);
            handler.getPomoAddBean().setPomos(pomos);
            handler.syncContentWithBean();
            handler.isOverADay();
        }
    }

    /**
     * Returns null when the state file is absent, cannot be read or is empty.
     */
    public static PomodoroSituationHandler loadHandlerFromFile() {
        File file = getStateFile();
        if (!file.exists()) {
            return null;
        }
        Logger.d("PomodoroMonitor", "file.exists()");
        String json;
        try {
            json = FileUtil.readFileText(file);
        } catch (IOException e) {
            e.printStackTrace();
            json = null;
        }
        Logger.d("PomodoroMonitor", "json=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return PomodoroSituationHandler.creatFromJson(json);
    }

    @NonNull
    public static File getStateFile() {
        // Lives in the app's private files directory; onPunishFinished deletes it so a restart
        // does not resume a finished session.
        return new File(GetAwayApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "pomo_monitor.json");
    }

    /**
     * Treats a missing bean, a missing list or at most one entry as a single-segment pomodoro.
     */
    public static boolean isSingleSegment(final PomodoroSituationHandler handler) {
        return handler.getPomoAddBean() == null
                || handler.getPomoAddBean().getPomos() == null
                || CollectionUtil.size(handler.getPomoAddBean().getPomos()) <= 1;
    }

    @Override
    public long getCheckInterval(boolean screenOn, boolean fast, boolean locked, boolean systemWorkarounds) {
        // Between sessions with no auto start pending, the monitor polls at its slower lock
        // interval.
        if (!inPomodoro && !autoStartActive) {
            return MonitorHandler.lockMillis;
        }
        return checkIntervalMillis;
    }

    @Override
    public String getNotifyText() {
        return notifyText;
    }

    @Override
    public void startMonitor() {
        // Handlers are reloaded first so that restoreFromStorage's alarm rebuild and later
        // searches see current data.
        PomodoroSituationManager.getInstance().reload();
        restoreFromStorage();
    }

    @Override
    public BaseSituationHandler getSituationHandler() {
        return currentHandler;
    }

    public boolean isCurrentHandlerActive() {
        return isHandlerActive(currentHandler);
    }

    /**
     * Recomputes only on the monitor thread, otherwise it just reports the field. This method only
     * ever sets the flag to true; clearing it is left to onPunishFinished.
     */
    public boolean refreshInPomodoro() {
        if (MonitorHandler.getInstance().isOnMonitorThread()) {
            if (inPomodoro && currentHandler != null) {
                inPomodoro = true;
            } else if (currentHandler != null) {
                inPomodoro = true;
            } else {
                refreshSuitableHandler();
                if (currentHandler != null) {
                    inPomodoro = true;
                }
            }
            PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro", inPomodoro);
            return inPomodoro;
        } else {
            return inPomodoro;
        }
    }

    public boolean isCurrentInterval() {
        return isIntervalHandler(currentHandler);
    }

    public boolean isCurrentSubTask() {
        return isSubTaskHandler(currentHandler);
    }

    /**
     * Writes the handler JSON into the statistics row and the state file, so segment edits survive
     * a restart; currentHandler must be non-null.
     */
    public void saveHandlerState() {
        PunishStatisticsSaver.updateTask_detail(statisticsId, currentHandler.toJson());
        currentHandler.saveHandlerToFile(getStateFile().getAbsolutePath());
    }

    public static boolean isIntervalHandler(PomodoroSituationHandler handler) {
        return handler != null && handler.getPomoRestType() == PomodoroRestType.INTERVAL;
    }

    public static boolean isSubTaskHandler(PomodoroSituationHandler handler) {
        return handler != null && handler.getPomoRestType() == PomodoroRestType.SUB_TASK;
    }

    public static boolean isRestFreeHandler(PomodoroSituationHandler handler) {
        return handler != null && handler.getPomoRestType() == PomodoroRestType.REST_FREE;
    }

    public boolean isCurrentRestFree() {
        return isRestFreeHandler(currentHandler);
    }

    /**
     * Clearing nextCheckMillis makes the next refreshSuitableHandler search right away.
     */
    public final void refreshAlarmTimes() {
        alarmTimes.clear();
        nextCheckMillis = 0;
        List<PomodoroSituationHandler> allHandlers = PomodoroSituationManager.getInstance().getAllHandlers();
        if (CollectionUtil.isEmpty(allHandlers)) {
            return;
        }
        long todayDateMillis = TimeUtil.getTodayDateMillis();
        for (PomodoroSituationHandler handler : allHandlers) {
            if (handler.isAutoStart() && handler.isIsusing()) {
                long remainingMinutes = ScheduleUtils.getRemainingMinutes(handler);
                // Only handlers due within a day get alarms.
                if (remainingMinutes <= 60 * 24) {
                    long start = ScheduleUtils.parseValidHour(handler.getStart()) * 3600000L + todayDateMillis + ScheduleUtils.parseValidMinute(handler.getStart()) * 60000L;
                    // The end alarm falls one minute and one second after the end minute starts;
                    // example: 08:00 to 08:30 gives alarms at 08:00:00, 08:00:01, 08:31:01 and
                    // 08:31:02 today.
                    final long end = ScheduleUtils.parseValidHour(handler.getEnd()) * 3600000L + todayDateMillis + ScheduleUtils.parseValidMinute(handler.getEnd()) * 60000L + 60000L + 1000L;
                    alarmTimes.add(start);
                    alarmTimes.add(start + 1000L);
                    alarmTimes.add(end);
                    alarmTimes.add(end + 1000L);
                }
            }
        }
    }

    public void runUpdatePendingLater(final boolean manualStart, final boolean autoStart, final boolean autoStartWithTime, final long deadlineMillis) {
        // Note the parameter order: deadlineMillis and autoStartWithTime are swapped when passed
        // on to updatePendingStart.
        MonitorHandler.getInstance().postToMonitor(() -> updatePendingStart(manualStart, autoStart, deadlineMillis, autoStartWithTime));
    }

    /**
     * Must run on the monitor thread. It clears the search caches and any pending start, then
     * rebuilds the alarm list now and once more an hour later.
     */
    public void resetAndScheduleRefresh(String triggerSource) {
        MonitorHandler.checkMonitorThread();
        nextCheckMillis = 0;
        lastMinute = -1;
        pendingStart = null;
        refreshAlarmTimes();
        MonitorHandler.getInstance().postDelayedToHandler(() -> refreshAlarmTimesLater(), 60L * 60 * 1000);
    }

    /**
     * Ring type 0 means silent, 1 a system ringtone and 2 the built-in sound; finish selects the
     * rest variant of the preference. When vibration is off and the ring type is 0, nothing
     * happens, not even the notification. isSystem skips posting the notification.
     */
    public void notifyPomodoro(final boolean finish, final String notifyText, final PendingIntent pendingIntent, boolean isSystem) {
        boolean vibrate = PreferenceHelper.getBoolean("both_tag_pomodoro_notify", true);
        int theRingType;
        if (!finish) {
            theRingType = PreferenceHelper.getInt("both_tag_pomodoro_ring_type", 0);
        } else {
            theRingType = PreferenceHelper.getInt("both_tag_pomodoro_ring_rest_type", 0);
        }
        if (vibrate || theRingType != 0) {
            if (theRingType == 2) {
                final int voiceType = PreferenceHelper.getInt("both_tag_pomodoro_voice_type", 5);
                // Reuses the pool only when it was built for the same stream type.
                if (soundPool != null && loadedVoiceType == voiceType) {
                    BackgroundExecutor.execute(() -> playNoticeSound());
                } else {
                    if (soundPool != null) {
                        soundPool.release();
                    }
                    final int maxStreams = 10;
                    // Arguments are max streams, the stream type taken from the voice preference,
                    // and source quality; playback starts from the load listener once loading
                    // completes.
                    soundPool = new SoundPool(maxStreams, voiceType, 5);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        private void playSound(final SoundPool soundPool) {
                            soundPool.play(getSoundId(PomodoroMonitor.this), 1.0f, 1.0f, 1, 0, 1.0f);
                        }

                        @Override
                        public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
                            BackgroundExecutor.execute(() -> playSound(soundPool));
                        }
                    });
                    soundId = soundPool.load(GetAwayApplication.getInstance(), R.raw.notice_sound, 1);
                }
            } else if (theRingType == 1) {
                // An empty preference falls back to the default notification ringtone, and any
                // failure leaves the URI null.
                String triggerSoundUri = PreferenceHelper.getString(finish ? "both_tag_pomodoro_ring_rest_system_uri" : "both_tag_pomodoro_ring_system_uri", "");
                Uri ringtoneUri;
                try {
                    if (TextUtils.isEmpty(triggerSoundUri)) {
                        ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(GetAwayApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
                    } else {
                        ringtoneUri = Uri.parse(triggerSoundUri);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ringtoneUri = null;
                }
                DeviceUtil.playRingtone(ringtoneUri, PreferenceHelper.getInt("both_tag_pomodoro_voice_type", 5), true, false, null);
            }
            if (vibrate) {
                VibrateUtils.vibrate(PreferenceHelper.getLong("both_tag_pomodoro_vibtrator_length", 500L));
            }
            if (!isSystem) {
                // Notification id 1111100 matches the request code of the pending intent built by
                // the callers.
                EventBus.getDefault().post(new Events.UpdateNotification(notifyText, "getaway_pomo", false, false, true, 1111100, pendingIntent));
            }
        }
    }

    /**
     * Gives the unused part of the rest before currentSegIdex to the work segment at it, so work
     * starts now. currentSegIdex must be at least 1, and nothing changes unless the pair is rest
     * then work.
     */
    public final void swapSegmentTimes(int currentSegIdex) {
        final long now = TimeUtil.getSyncedTimeMillis();
        LinkedList<PomoAddBean.Pomo> pomos = currentHandler.getPomoAddBean().getPomos();
        if (CollectionUtil.isEmpty(pomos)) {
            currentHandler.syncContentWithBean();
            pomos = currentHandler.getPomoAddBean().getPomos();
        }
        PomoAddBean.Pomo beforeSetPomo = pomos.get(currentSegIdex - 1);
        PomoAddBean.Pomo afterSetPomo = pomos.get(currentSegIdex);

        // 仅处理前一个是休息、后一个是工作的情况
        if (beforeSetPomo.getType() != 2 || afterSetPomo.getType() != 1) {
            return;
        }

        int beforeSegStartMin = currentHandler.getStartTimeBefore(beforeSetPomo);
        long thisSegR = now - startTime;
        // Example: the rest starts at minute 25 and lasts 10, the next work lasts 25, and 28.5
        // minutes have elapsed. thisSegRm is 29, 4 rest minutes were used, startTime moves 30 s
        // earlier so exactly 29 minutes have elapsed, rest becomes 4 and work becomes 31.
        int thisSegRm = (int) Math.ceil(thisSegR * 1f / 60000.0f);
        int thisSegRmm = thisSegRm - beforeSegStartMin;
        //计算前一个使用了多少时间
        int beforeUsedTime = thisSegRmm;
        if (beforeSetPomo.getTimeMin() <= beforeUsedTime) {
            beforeUsedTime = beforeSetPomo.getTimeMin();
        }
        long currentSegmentStartTimeOffset = thisSegR - thisSegRm * 60000L;
        startTime += currentSegmentStartTimeOffset;

        int afterRemainTime = beforeSetPomo.getTimeMin() - beforeUsedTime + afterSetPomo.getTimeMin();
        beforeSetPomo.setTimeMin(beforeUsedTime);
        afterSetPomo.setTimeMin(afterRemainTime);
        // Persist the new lengths, then force the segment to be recomputed at once.
        saveHandlerState();
        lastMinute = -1;
        updateCurrentSegment();
    }

    @Override
    public void onPunishFinished() {
        // Must run on the monitor thread; with no handler there is nothing to reset.
        MonitorHandler.checkMonitorThread();
        if (currentHandler == null) {
            return;
        }
        // Starts from all work minutes, less any missed by a late scheduled start.
        int workTime = currentHandler.getLengthMinWithType(1);
        // Points and statistics are written only when this session has a row. skipPunish and some
        // failed restores set it to -1 first, so that only the reset below runs.
        if (statisticsId != -1) {
            int remainingWork = calcRemainingWork(workTime);
            if (remainingWork < workTime) {
                workTime = remainingWork;
            }
            int restTime = currentHandler.getLengthMinWithType(2);
            int remainingRest = calcRemainingRest(restTime);
            if (remainingRest < restTime) {
                restTime = remainingRest;
            }
            // remain is the work still ahead: for a work segment, the work minutes from this
            // segment on less the time spent in it; for a rest segment, all those work minutes.
            // Here those minutes are the total less what getStartTimeBefore returns with type 1.
            if (currentHandler != null && currentSegment != null) {
                long now = TimeUtil.getSyncedTimeMillis();
                long segmentStartTimeMin = currentHandler.getStartTimeBefore(currentSegment);
                long lastWorkTimeMin = currentHandler.getStartTimeBefore(currentSegment, 1);
                long totalWorkTimeMin = currentHandler.getLengthMinWithType(1);
                long thisWorkTimeMin = totalWorkTimeMin - lastWorkTimeMin;
                long remain;
                if (currentSegment.getType() == 1) {
                    remain = thisWorkTimeMin * 60000L - (now - startTime - segmentStartTimeMin * 60000L);
                } else {
                    remain = thisWorkTimeMin * 60000L;
                }
                // Unfinished work over an hour is not credited. Example: 150 work minutes with 70
                // left gives 80.
                if (remain > 3600000L) {
                    workTime = (int) (workTime - remain / 60000L);
                }
            }
            int addPoints;
            // Points are one per 5 minutes, or one per 4 minutes for segmented pomodoros of at
            // least 100 work minutes. Example: 60 gives 12 and 120 segmented gives 30. The total
            // is capped at 360.
            if (currentHandler.getPomoAddBean() == null || workTime < 100) {
                addPoints = workTime / 5;
            } else {
                addPoints = workTime / 4;
            }
            // A negative work time skips points and the statistics update.
            if (addPoints >= 0) {
                if (addPoints > 24 * 15) {
                    addPoints = 24 * 15;
                }
                String copyWriting = "";
                // The history entry still records the work and explains why no points were given.
                if (!PointsManager.canEarnPoints()) {
                    copyWriting = "，但后台启动3分钟内不获得积分";
                    addPoints = 0;
                }
                if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
                    copyWriting = "，但自由探索模式中不获得积分";
                    addPoints = 0;
                }
                PointsManager.setPoints(PointsManager.getPoints() + addPoints);
                PointSaver.addPointIncrement(addPoints);
                PointsHistorySaver.savePointHistory(addPoints, 2, "完成" + workTime + "分钟番茄工作" + copyWriting);
                // 在统计记录里记录一下获得的积分
                PunishStatisticsSaver.saveOnPunishFinished(statisticsId, workTime, workTime * 60000L, restTime, restTime * 60000L, -1, addPoints);
            }
            UsageRankingUploader.uploadYesterdayScore(null);
            MonitorHandler.getInstance().onMonitorChanged(this);
            // Multi-segment pomodoros show the result page at the last index when that preference
            // is on; otherwise the general preference decides between the page and a notification
            // that opens it.
            if (currentHandler.getPomoAddBean() != null
                    && CollectionUtil.size(currentHandler.getPomoAddBean().getPomos()) > 1
                    && PreferenceHelper.getBoolean("both_tag_show_punish_when_finish_sub", true)) {
                PomoNotifier.showPomoPage(GetAwayApplication.getInstance(), currentHandler, currentHandler.getPomoAddBean() != null ? currentHandler.getPomoAddBean().getPomos().size() - 1 : -1, statisticsId);
                notifyPomodoro(true, null, null, true);
            } else if (PreferenceHelper.getBoolean("both_tag_show_punish_when_finish", true)) {
                PomoNotifier.showPomoPage(GetAwayApplication.getInstance(), null, -1, statisticsId);
                notifyPomodoro(true, null, null, true);
            } else {
                Intent intent = PomoNotifier.createPomoPageIntent(GetAwayApplication.getInstance(), null, -1, statisticsId);
                PendingIntent pendingIntent = PendingIntentHelper.getActivity(GetAwayApplication.getInstance(), 1111100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notifyPomodoro(true, GetAwayApplication.getInstance().getString(R.string.pomodoro_notify_end), pendingIntent, false);
                if (!DailyClickSaver.hadNoticeClockInSatisfied(3)) {
                    NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 3);
                }
            }
            sendRefreshBroadcastDelayed();
        }
        // Clears every session field and its persisted copies, so neither the next check nor a
        // restart sees the finished session, then searches for the next scheduled one.
        inPomodoro = false;
        countStarted = false;
        autoStartActive = false;
        punishNoticeShown = false;
        currentHandler = null;
        cachedHandler = null;
        currentSegment = null;
        previousSegment = null;
        segmentOffsetMillis = 0;
        taskName = null;
        segmentName = null;
        startTime = 0;
        realStartTime = 0;
        delayMinutes = 0;
        punishStartTime = -1;
        originStartTime = -1;
        nextCheckMillis = 0;
        totalLengthMillis = 0;
        statisticsId = -1;
        savedHandlerId = -1;
        PreferenceHelper.putLong("monitor_tag_pomo_current_dbraw", -1L);
        PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", delayMinutes);
        PreferenceHelper.putLong("last_pomodoro_punish_start_time", punishStartTime);
        PreferenceHelper.putLong("last_pomodoro_save_handler_id", savedHandlerId);
        PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro_rest", false);
        PreferenceHelper.remove("last_pomodoro_length");
        PreferenceHelper.remove("last_pomodoro_start_time");
        PomodoroMonitor.getStateFile().delete();
        if (Logger.isDebugEnabled()) {
            Logger.d("PomodoroMonitor", "punishOver");
        }
        refreshSuitableHandler();
    }

    public void startPendingHandlerLater(final PomodoroSituationHandler pendingHandler) {
        MonitorHandler.getInstance().postToMonitor(() -> startPendingHandler(pendingHandler));
    }

    /**
     * Shortens the delay: the row gets a negative entry and delayMinutes goes down.
     */
    @Override
    public void delayPunish(int minutes) {
        if (statisticsId != -1) {
            PunishStatisticsSaver.saveOnDelayPunish(statisticsId, -minutes, null);
        }
        delayMinutes -= minutes;
        PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", delayMinutes);
        sendRefreshBroadcastDelayed();
    }

    public void jumpToSegmentLater(int segmentIndex) {
        MonitorHandler.getInstance().postToMonitor(() -> jumpToSegment(segmentIndex));
    }

    @Override
    public boolean isPunishing() {
        // Blocking applies only during work segments.
        return currentHandler != null && isWorking;
    }

    /**
     * Stops both the built-in sample and any system ringtone started by notifyPomodoro.
     */
    public void stopSound() {
        if (soundPool != null) {
            soundPool.stop(soundId);
        }
        DeviceUtil.stopRingtone();
    }

    @Override
    public boolean shouldPunish(final boolean screenOn, final boolean fastMonitor, boolean prohibitBack, boolean mustUseQuickAssistant, final ComponentName currentTopComponent) {
        // Must run on the monitor thread.
        MonitorHandler.checkMonitorThread();
        // Updates the segment first so isWorking and the text reflect the current minute.
        updateCurrentSegment();
        if (currentHandler == null) {
            lastMinute = -1;
            nextCheckMillis = 0;
            refreshSuitableHandler();
        }
        // The next lines run only while a handler is active.
        if (currentHandler == null) {
            // When no handler applies, onPunishFinished clears all state. Because currentHandler is
            // null, no points or statistics are written.
            onPunishFinished();
            return false;
        }

        final long now = TimeUtil.getSyncedTimeMillis();
        // Time left in the whole session: startTime plus its length minus now.
        final long remain = ((totalLengthMillis - now) + startTime);

        // Example: 754,300 ms left gives 12 minutes and 34 seconds.
        final long remainMin = (long) (remain / (1000d * 60));
        final long remainSec = (long) (remain % (1000d * 60) / 1000d);
        if (remainSec != notifiedSecondOffset) {
            punishNoticeShown = true;
            if (currentHandler.getPomoAddBean() != null && currentHandler.getPomoAddBean().getPomos().size() > 1 && currentSegment != null) {
                // Minutes left in the current segment: its end (startTime plus offset plus length)
                // minus now.
                final long segMin = (currentSegment.getTimeMin() * 60000L + segmentOffsetMillis - now + startTime) / 60000L;
                notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_punish_pomodoro_list),
                        TextUtils.isEmpty(taskName) ? "番茄任务" : taskName, remainMin + "", remainSec + "", TextUtils.isEmpty(segmentName) ? currentSegment.isRest() ? "休息" : "番茄" : segmentName, segMin + "", remainSec + "");
            } else {
                notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.foreground_notify_punish_pomodoro), remainMin + "", remainSec + "");
            }
            notifiedSecondOffset = remainSec;
        }
        // The first check of a session creates the statistics row with the handler JSON and stores
        // its id in preferences, so a restore continues the same row.
        if (!countStarted) {
            calcRemainingWork(currentHandler.getLengthMinWithType(1));
            String taskName = currentHandler.getDescribe().equals("__DEFAULT_JOD__") ? GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name) : currentHandler.getDescribe();
            statisticsId = PunishStatisticsSaver.saveMonitorCount(TimeUtil.getTodayDateString(),
                    TimeUtil.getCurrentMillisOfDay(),
                    now,
                    0L,
                    0L,
                    "statistics_type_pomodoro",
                    taskName,
                    currentHandler.toJson());
            Analytics.onEvent("count_pomodoro");
            PreferenceHelper.putLong("monitor_tag_pomo_current_dbraw", statisticsId);
            countStarted = true;
            lastCountTime = now;
            MonitorHandler.getInstance().onMonitorAdded(this);
            sendRefreshBroadcastDelayed();
        } else if (statisticsId != -1 && now - lastCountTime >= 2 * 60 * 1000) {
            int workTime = calcRemainingWork(currentHandler.getLengthMinWithType(1));
            long remain3 = ((totalLengthMillis - now) + startTime);
            if (currentHandler != null && currentSegment != null) {
                long segmentStartTimeMin = currentHandler.getStartTimeBefore(currentSegment);
                long lastWorkTimeMin = currentHandler.getStartTimeBefore(currentSegment, 1);
                long totalWorkTimeMin = currentHandler.getLengthMinWithType(1);
                long thisWorkTimeMin = totalWorkTimeMin - lastWorkTimeMin;
                if (currentSegment.getType() == 1) {
                    remain3 = thisWorkTimeMin * 60000L - (now - startTime - segmentStartTimeMin * 60000L);
                } else {
                    remain3 = thisWorkTimeMin * 60000L;
                }
            }
            lastCountTime = now;
            long workTimeLong = workTime;
            PunishStatisticsSaver.updatePunishTime(statisticsId, (int) (workTimeLong - remain3 / 60000L), workTimeLong - remain3);
        }

        // Fast monitoring divides the interval by five, otherwise it grows to twice plus 100 ms.
        // Example: 1000, then 2100, then 4300; a fast check then gives 860, raised to 1000.
        if (fastMonitor) {
            checkIntervalMillis = checkIntervalMillis / 5;
        } else {
            checkIntervalMillis = checkIntervalMillis + (100L + checkIntervalMillis);
        }
        if (checkIntervalMillis < 1000L) {
            checkIntervalMillis = 1000L;
        }
        if (checkIntervalMillis > MonitorHandler.sleepMillis) {
            checkIntervalMillis = MonitorHandler.sleepMillis;
        }
        // While time remains, blocking follows the segment type; at zero the session is finished
        // here.
        if (remain > 0) {
            return isWorking;
        }
        onPunishFinished();
        return false;
    }

    public boolean isPunishNoticeShown(final BlockEvent event) {
        // The event is not consulted.
        return punishNoticeShown;
    }

    @Override
    public void skipPunish(final String skipReason) {
        // Must run on the monitor thread.
        MonitorHandler.checkMonitorThread();

        if (currentHandler != null) {
            // The skip mark makes refreshSuitableHandler refuse to auto-start this handler again
            // unless its days include WeekDay.NULL.
            DailyClickSaver.setPomoSkiped(currentHandler, true);
        }
        if (statisticsId != -1) {
            long now = TimeUtil.getSyncedTimeMillis();
            // remain is the work still ahead, computed as in onPunishFinished, and is stored with
            // the skip cost.
            long remain = ((totalLengthMillis - now) + startTime);
            if (currentHandler != null && currentSegment != null) {
                long segmentStartTimeMin = currentHandler.getStartTimeBefore(currentSegment);
                long lastWorkTimeMin = currentHandler.getStartTimeBefore(currentSegment, 1);
                long totalWorkTimeMin = currentHandler.getLengthMinWithType(1);
                long thisWorkTimeMin = totalWorkTimeMin - lastWorkTimeMin;
                if (currentSegment.getType() == 1) {
                    remain = thisWorkTimeMin * 60000L - (now - startTime - segmentStartTimeMin * 60000L);
                } else {
                    remain = thisWorkTimeMin * 60000L;
                }
            }
            int workTime = calcRemainingWork(currentHandler.getLengthMinWithType(1));
            int restTime = calcRemainingRest(currentHandler.getLengthMinWithType(2));
            PunishStatisticsSaver.skipPunishCount(statisticsId,
                    workTime,
                    workTime * 60000L,
                    restTime,
                    restTime * 60000L,
                    remain,
                    PointsManager.getSkipPointCost(),
                    -1,
                    skipReason);
            if (PreferenceHelper.getBoolean("both_tag_show_punish_when_finish_sub", true)) {
                PomoNotifier.showPomoPage(GetAwayApplication.getInstance(), currentHandler, currentHandler.getPomoAddBean() != null ? currentHandler.getPomoAddBean().getPomos().size() - 1 : -1, statisticsId);
            } else if (PreferenceHelper.getBoolean("both_tag_show_punish_when_finish", true)) {
                PomoNotifier.showPomoPage(GetAwayApplication.getInstance(), null, -1, statisticsId);
            } else if (!DailyClickSaver.hadNoticeClockInSatisfied(3)) {
                NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(GetAwayApplication.getInstance(), 3);
            }
            // Clearing the id before onPunishFinished means it awards no points and only resets
            // the session.
            statisticsId = -1;
            MonitorHandler.getInstance().onMonitorChanged(this);
        }
        onPunishFinished();
        refreshAlarmTimes();
    }

    /**
     * Records the delay in the row and schedules a wake alarm for one second after it ends.
     * delayMinutes grows even when no row exists.
     */
    public void addPunishDelay(int minutes, String delayReason) {
        if (statisticsId != -1) {
            PunishStatisticsSaver.saveOnDelayPunish(statisticsId, minutes, delayReason);
            pendingDelayMinutes = minutes;
            PunishState.scheduleAlarm(GetAwayApplication.getInstance(), TimeUtil.getSyncedTimeMillis() + minutes * 60000L + 1000L, 10001);
        }
        TimeUtil.getSyncedTimeMillis();
        delayMinutes += minutes;
        PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", delayMinutes);
        sendRefreshBroadcastDelayed();
    }

    /**
     * Splits the last segment into the part done, a rest, and the work left over, so the whole
     * length is unchanged. It is refused for sub-task and interval pomodoros and when that segment
     * is not the last one or is a rest.
     */
    public void insertRest(int minutes) {
        if (currentHandler == null) {
            return;
        }
        PomodoroRestType restType = currentHandler.getPomoRestType();
        if (restType == PomodoroRestType.SUB_TASK || restType == PomodoroRestType.INTERVAL) {
            return;
        }
        LinkedList<PomoAddBean.Pomo> pomos = currentHandler.getPomoAddBean().getPomos();
        if (CollectionUtil.isEmpty(pomos)) {
            currentHandler.syncContentWithBean();
            pomos = currentHandler.getPomoAddBean().getPomos();
        }
        final long now = TimeUtil.getSyncedTimeMillis();
        int currentMin = (int) ((now - startTime) / 60000L + 1L);
        PomoAddBean.Pomo currentPomo = currentHandler.getCurrentPomoFromTime(currentMin);
        if (currentPomo != null && pomos.indexOf(currentPomo) == pomos.size() - 1 && !currentPomo.isRest()) {
            // Because this is the last segment, the session's remaining time is also the segment's
            // remaining time.
            final long thisSegR = (totalLengthMillis + startTime - now);
            final long thisSegRm = currentPomo.getTimeMin() * 60000L - thisSegR;
            // Example: 25-minute segment with 912,000 ms left: 588,000 ms are done, which rounds
            // to 10 minutes, and startTime moves 12 s earlier so the boundary falls on a whole
            // minute. A 5-minute rest then leaves 10 minutes of work after it.
            int thisSegRmm = Math.round(thisSegRm * 1.0f / 60000.0f);
            if (thisSegRmm < 0) thisSegRmm = 0;
            final int finalMinutes;
            // The rest is capped at what is left of the segment.
            if (currentPomo.getTimeMin() - thisSegRmm < minutes) {
                finalMinutes = currentPomo.getTimeMin() - thisSegRmm;
            } else {
                finalMinutes = minutes;
            }
            startTime += (thisSegRm - thisSegRmm * 60000L);
            final int extraTime = currentPomo.getTimeMin() - thisSegRmm - finalMinutes;
            String taskName = TextUtils.isEmpty(currentPomo.getName()) ? GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name) : currentPomo.getName();

            PomoAddBean.Pomo currentPomoOffset = new PomoAddBean.Pomo();
            currentPomoOffset.setType(currentPomo.getType());
            currentPomoOffset.setName(taskName);
            currentPomoOffset.setTimeMin(thisSegRmm);

            final PomoAddBean.Pomo rest = new PomoAddBean.Pomo();
            rest.setType(2);
            rest.setName(GetAwayApplication.getInstance().getString(R.string.default_manuly_rest_pomo_name));
            rest.setTimeMin(finalMinutes);

            currentPomo.setTimeMin(thisSegRmm);
            pomos.remove(currentPomo);
            pomos.add(currentPomoOffset);
            pomos.add(rest);

            if (extraTime > 0) {
                PomoAddBean.Pomo currentPomoEx = new PomoAddBean.Pomo();
                currentPomoEx.setType(currentPomo.getType());
                currentPomoEx.setName(taskName);
                currentPomoEx.setTimeMin(extraTime);
                pomos.add(currentPomoEx);
            }
            saveHandlerState();
            lastMinute = -1;
            updateCurrentSegment();
        } else {
            ToastUtil2.show("任务计算出错了，无法休息");
        }
    }

    /**
     * Total work minutes less those missed by a late start; -1 without a session.
     */
    public int getWorkTimeRemaining() {
        return getWorkTimeOf(currentHandler);
    }

    /**
     * Only WORK_FIRST computes earned rest; other ordinary types report their total rest and
     * sub-task or interval types report -1.
     */
    public int getRestTimeLeft() {
        if (currentHandler == null) {
            return -1;
        }
        PomodoroRestType restType = currentHandler.getPomoRestType();
        if (restType == PomodoroRestType.SUB_TASK || restType == PomodoroRestType.INTERVAL) {
            return -1;
        }
        if (restType != PomodoroRestType.WORK_FIRST) {
            return currentHandler.getTotalRestTime();
        }
        long elapsedMin = (TimeUtil.getSyncedTimeMillis() - startTime) / 60000L;
        int pomoIterated = 0;
        int workTimeIterated = 0;
        // Adds up work minutes already passed, including the part of a segment in progress.
        for (PomoAddBean.Pomo pomo : currentHandler.getPomoAddBean().getPomos()) {
            if (pomo.getTimeMin() + pomoIterated <= elapsedMin) {
                pomoIterated += pomo.getTimeMin();
                if (pomo.getType() == 1) {
                    workTimeIterated += pomo.getTimeMin();
                }
            } else {
                if (pomo.getType() == 1) {
                    workTimeIterated += (elapsedMin - pomoIterated);
                }
            }
        }
        int totalWorkTime = currentHandler.getLengthMinWithType(1);
        int remainingWorkTime = calcRemainingWork(totalWorkTime);
        int segmentWorkTime = currentHandler.getWorkTime();
        int segmentRestTime = currentHandler.getRestTime();
        // Earned rest is the finished work, less work missed by a late start, divided by the work
        // length and multiplied by the rest length. Example: 50 minutes with work 25 and rest 5
        // gives 10. Work length 0 returns the minutes without scaling.
        if (segmentWorkTime == 0) {
            return workTimeIterated - totalWorkTime + remainingWorkTime;
        }
        return (workTimeIterated - totalWorkTime + remainingWorkTime) / segmentWorkTime * segmentRestTime;
    }

    /**
     * Sum of rest segment lengths; -1 for no session or the sub-task and interval types, 0 for an
     * empty list.
     */
    public int getTotalRestMinutes() {
        if (currentHandler == null) {
            return -1;
        }
        PomodoroRestType restType = currentHandler.getPomoRestType();
        if (restType == PomodoroRestType.SUB_TASK || restType == PomodoroRestType.INTERVAL) {
            return -1;
        }
        LinkedList<PomoAddBean.Pomo> pomos = currentHandler.getPomoAddBean().getPomos();
        if (CollectionUtil.isEmpty(pomos)) {
            return 0;
        }
        int totalRest = 0;
        for (PomoAddBean.Pomo pomo : pomos) {
            if (pomo.getType() == 2) {
                totalRest += pomo.getTimeMin();
            }
        }
        return totalRest;
    }

    public void onSessionStarted(int pomoIndex) {
        // A new segment cancels the extra alarm delay; startTime is re-persisted because jumps and
        // inserted rests may have moved it.
        pendingDelayMinutes = 0;
        PreferenceHelper.putLong("last_pomodoro_start_time", startTime);
        lastMinute = -1;
        sendRefreshBroadcastDelayed();
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    /**
     * A running pomodoro counts from its real start, which may be a manual one.
     */
    @Override
    public long getMonitorStartTime() {
        return startTime > 0 ? startTime : super.getMonitorStartTime();
    }

    /**
     * The pomodoro started and its whole length has not run out yet.
     */
    public boolean isHandlerActive(PomodoroSituationHandler handler) {
        return handler != null && startTime > 0 && TimeUtil.getSyncedTimeMillis() < startTime + totalLengthMillis;
    }

    /**
     * Work minutes of the pomodoro still to come, less what a late start by start/end time missed;
     * -1 without a pomodoro.
     */
    public int getWorkTimeOf(PomodoroSituationHandler handler) {
        if (handler == null) {
            return -1;
        }
        return calcRemainingWork(handler.getLengthMinWithType(PomoAddBean.Pomo.TYPE_WORK));
    }

    /**
     * True only when the bean has at least one segment.
     */
    public static boolean hasSegments(PomodoroSituationHandler handler) {
        return handler.getPomoAddBean() != null && handler.getPomoAddBean().getPomos().size() > 0;
    }

    /**
     * Segments (work and rest) of the pomodoro; one without sub-tasks.
     */
    public int getSegmentCountOf(PomodoroSituationHandler handler) {
        if (handler == null) {
            return 0;
        }
        return hasSegments(handler) ? handler.getPomoAddBean().getPomos().size() : 1;
    }

    /**
     * The pomodoro's whole length in minutes, all segments together.
     */
    public int getSegmentLengthOf(PomodoroSituationHandler handler) {
        return handler == null ? 0 : handler.getTotalPomoLengthMin();
    }

    public int getWorkMinutesOf(PomodoroSituationHandler handler) {
        return handler == null ? 0 : handler.getLengthMinWithType(PomoAddBean.Pomo.TYPE_WORK);
    }

    /**
     * Rest minutes still to come, less rest missed by a late start; 0 without rest segments.
     */
    public int getRestMinutesOf(PomodoroSituationHandler handler) {
        if (handler == null || !hasSegments(handler)) {
            return 0;
        }
        return calcRemainingRest(handler.getLengthMinWithType(PomoAddBean.Pomo.TYPE_REST));
    }

    /**
     * Without segments the pomodoro counts as one work segment and no rest.
     */
    public static int countSegmentsOfType(PomodoroSituationHandler handler, int type) {
        if (handler == null) {
            return 0;
        }
        if (!hasSegments(handler)) {
            return type == PomoAddBean.Pomo.TYPE_WORK ? 1 : 0;
        }
        int count = 0;
        for (PomoAddBean.Pomo pomo : handler.getPomoAddBean().getPomos()) {
            if (pomo.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /** How many work segments the pomodoro has. */
    public int getRepeatCountOf(PomodoroSituationHandler handler) {
        return countSegmentsOfType(handler, PomoAddBean.Pomo.TYPE_WORK);
    }

    /** How many rest segments the pomodoro has. */
    public int getBreakCountOf(PomodoroSituationHandler handler) {
        return countSegmentsOfType(handler, PomoAddBean.Pomo.TYPE_REST);
    }

    public int getSegmentCount() {
        return getSegmentCountOf(currentHandler);
    }

    public int getSegmentLength() {
        return getSegmentLengthOf(currentHandler);
    }

    public int getWorkMinutes() {
        return getWorkMinutesOf(currentHandler);
    }

    // 减去按起止时间启动时已错过的休息分钟数和尚未进行的休息分钟数
    public final int calcRemainingRest(int restMinutes) {
        // Needs currentHandler. Missed rest is counted only for late start/end-time starts;
        // remainMin is the whole minutes left in the session.
        List<PomoAddBean.Pomo> pomos = currentHandler.getPomoAddBean().getPomos();
        int remainMin = (int) ((totalLengthMillis - TimeUtil.getSyncedTimeMillis() + startTime) / 60000L);
        boolean autoStartWithStartEndTime = currentHandler.isAutoStartWithStartEndTime();
        int notStartedRest = 0;
        int missedRest;
        if (autoStartWithStartEndTime) {
            long origin = this.originStartTime;
            if (origin > -1L) {
                int lateMin = (int) ((realStartTime - origin) / 60000L);
                if (currentHandler.getCurrentPomoFromTime(lateMin) != null && (lateMin > 0 || remainMin > 0) && lateMin > 0) {
                    missedRest = 0;
                    int passed = 0;
                    // Whole segments ending before lateMin add their rest; the segment containing
                    // lateMin adds the part before it; setting passed to lateMin makes every later
                    // segment add nothing.
                    for (PomoAddBean.Pomo pomo : pomos) {
                        if (pomo.getTimeMin() + passed < lateMin) {
                            if (pomo.getType() == 2) {
                                missedRest += pomo.getTimeMin();
                            }
                            passed += pomo.getTimeMin();
                            continue;
                        }
                        if (pomo.getType() == 2) {
                            missedRest += lateMin - passed;
                        }
                        passed = lateMin;
                    }
                } else {
                    missedRest = 0;
                }
            } else {
                missedRest = 0;
            }
        } else {
            missedRest = 0;
        }
        // Walks back from the end, collecting rest that lies within the remaining minutes.
        // Example: W25 R5 W25 R5 with 32 minutes left gives 5 plus 2, so 7.
        if (remainMin > 0) {
            int index = pomos.size() - 1;
            int counted = 0;
            for (; index >= 0; index--) {
                PomoAddBean.Pomo pomo = pomos.get(index);
                if (pomo.getTimeMin() + counted < remainMin) {
                    if (pomo.getType() == 2) {
                        notStartedRest += pomo.getTimeMin();
                    }
                    counted += pomo.getTimeMin();
                } else {
                    if (pomo.getType() == 2) {
                        notStartedRest += remainMin - counted;
                    }
                    counted = remainMin;
                }
            }
        }
        return restMinutes - (missedRest + notStartedRest);
    }

    // 减去按起止时间启动时已错过的工作分钟数
    public final int calcRemainingWork(int workMinutes) {
        // Same walk as calcRemainingRest for work. Example: 30 minutes late over W25 R5 W25 misses
        // 25, so 50 total work becomes 25. currentHandler must be non-null.
        if (currentHandler.isAutoStartWithStartEndTime()) {
            long origin = this.originStartTime;
            if (origin > -1L) {
                int lateMin = (int) ((realStartTime - origin) / 60000L);
                if (currentHandler.getCurrentPomoFromTime(lateMin) != null && lateMin > 0) {
                    Iterator<PomoAddBean.Pomo> iterator = currentHandler.getPomoAddBean().getPomos().iterator();
                    int missedWork = 0;
                    int passed = 0;
                    while (iterator.hasNext()) {
                        PomoAddBean.Pomo pomo = iterator.next();
                        if (pomo.getTimeMin() + passed < lateMin) {
                            if (pomo.getType() == 1) {
                                missedWork += pomo.getTimeMin();
                            }
                            passed += pomo.getTimeMin();
                            continue;
                        }
                        if (pomo.getType() == 1) {
                            missedWork += lateMin - passed;
                        }
                        passed = lateMin;
                    }
                    workMinutes -= missedWork;
                }
            }
        }
        return workMinutes;
    }

    public int getRestMinutes() {
        return getRestMinutesOf(currentHandler);
    }

    public void restoreFromStorage() {
        // Runs only on the monitor thread, reposting itself otherwise.
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitor(() -> restoreFromStorageLater());
            return;
        }
        cachedHandler = null;
        lastMinute = -1;
        nextCheckMillis = 0;
        // Releasing the pool makes the next notice reload its sound.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            loadedVoiceType = -1;
        }
        refreshAlarmTimes();
        autoStartEnabled = PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true);
        // Resumes only when no session is active and a saved start time remains; onPunishFinished
        // removes that key.
        if (currentHandler == null && PreferenceHelper.contains("last_pomodoro_start_time")) {
            totalLengthMillis = PreferenceHelper.getLong("last_pomodoro_length", 0L);
            startTime = PreferenceHelper.getLong("last_pomodoro_start_time", 0L);
            realStartTime = PreferenceHelper.getLong("last_pomodoro_real_start_time", 0L);
            originStartTime = PreferenceHelper.getLong("last_pomodoro_origin_start_time", -1L);
            statisticsId = PreferenceHelper.getLong("monitor_tag_pomo_current_dbraw", -1L);
            delayMinutes = PreferenceHelper.getInt("last_pomodoro_already_delay_minutes", 0);
            punishStartTime = PreferenceHelper.getLong("last_pomodoro_punish_start_time", -1L);
            savedHandlerId = PreferenceHelper.getLong("last_pomodoro_save_handler_id", -1L);
            if (statisticsId != -1L) {
                countStarted = true;
            }
            Logger.d("PomodoroMonitor", "LAST_POMODORO_START_TIME=" + totalLengthMillis);
            PomodoroSituationHandler handler = loadHandlerFromFile();
            // Without the state file the timing fields stay loaded but no handler resumes.
            if (handler == null) {
                return;
            }
            currentHandler = handler.clone();
            // Scheduled starts count from their scheduled time, as in startPomodoro.
            if (currentHandler.isAutoStartWithStartEndTime() && originStartTime != -1L) {
                startTime = originStartTime;
            }
            Logger.d("PomodoroMonitor", "mCurrentHandler=" + currentHandler);
            long now = TimeUtil.getSyncedTimeMillis();
            long remain = totalLengthMillis - now + startTime;
            Logger.d("PomodoroMonitor", "now=" + now);
            Logger.d("PomodoroMonitor", "remain=" + remain);
            Logger.d("PomodoroMonitor", "lastTimeLength=" + totalLengthMillis);
            // A session that ran out while the app was down is finished now; for start/end-time
            // auto starts the row id is dropped first, so no points are given.
            if (remain <= 0L) {
                if (currentHandler.isAutoStart() && currentHandler.isAutoStartWithStartEndTime()) {
                    statisticsId = -1L;
                }
                onPunishFinished();
                return;
            }
            // More than the full length remaining means startTime lies in the future. Within three
            // minutes the session restarts from now; beyond that it is abandoned with a toast.
            if (remain > totalLengthMillis) {
                if (remain > totalLengthMillis + 180000L) {
                    ToastUtil2.show("\u6062\u590d\u756a\u8304\u4efb\u52a1\u65f6\u53d1\u751f\u9519\u8bef");
                    if (currentHandler.isAutoStart() && currentHandler.isAutoStartWithStartEndTime()) {
                        statisticsId = -1L;
                    }
                    onPunishFinished();
                    return;
                }
                startTime = now;
            }
            inPomodoro = true;
            // updateCurrentSegment treats the restored segment as new and resets the delay and
            // stretch start, so the saved values are put back afterwards.
            int savedDelayMinutes = delayMinutes;
            long savedPunishStartTime = punishStartTime;
            updateCurrentSegment();
            if (currentHandler != null && currentSegment != null) {
                delayMinutes = savedDelayMinutes;
                punishStartTime = savedPunishStartTime;
                PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", savedDelayMinutes);
            }
            Logger.d("PomodoroMonitor", "getSuituablePomo=" + currentSegment);
        }
    }

    public void startPomodoro(final PomodoroLoadRequest pomodoroLoadRequest) {
        // Runs only on the monitor thread, reposting itself otherwise.
        if (!MonitorHandler.getInstance().isOnMonitorThread()) {
            MonitorHandler.getInstance().postToMonitor(() -> startPomodoroLater(pomodoroLoadRequest));
            return;
        }
        // Works on a clone, so edits to segments do not touch the stored handler.
        currentHandler = pomodoroLoadRequest.handler.clone();
        buildIntervalSegments(currentHandler);
        savedHandlerId = pomodoroLoadRequest.saverId;
        if ((currentHandler.getPomoRestType() == PomodoroRestType.WORK_FIRST || currentHandler.getPomoRestType() == PomodoroRestType.REST_FREE) && currentHandler.isAutoStart() && currentHandler.isIsusing()) {
            // Active WORK_FIRST and REST_FREE auto starts get one extra minute to cover the
            // inclusive end minute, for example 60 minutes becomes 61. A single segment is
            // stretched to match.
            totalLengthMillis = currentHandler.getTotalPomoLengthMin() * 60000L + 60000L;
            if (currentHandler.getPomoAddBean() != null
                    && CollectionUtil.size(currentHandler.getPomoAddBean().getPomos()) == 1) {
                currentHandler.getPomoAddBean().getPomos().get(0).setTimeMin(currentHandler.getTotalPomoLengthMin() + 1);
            }
            currentHandler.setAlreadyAdjustEnd(true);
        } else {
            totalLengthMillis = currentHandler.getTotalPomoLengthMin() * 60000L;
        }
        startTime = TimeUtil.getSyncedTimeMillis();
        delayMinutes = 0;
        punishStartTime = startTime;
        PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", 0);
        PreferenceHelper.putLong("last_pomodoro_punish_start_time", punishStartTime);
        PreferenceHelper.putLong("last_pomodoro_save_handler_id", savedHandlerId);
        realStartTime = startTime;
        if (currentHandler.isAutoStart() && currentHandler.isAutoStartWithStartEndTime()) {
            // For a window over midnight, a current time before the start means it began
            // yesterday. Example: start 23:00 and now 00:30 gives yesterday 23:00, so 90 minutes
            // have already elapsed.
            if (currentHandler.isOverADay()) {
                // 当前时间在start之后，则为今天的，否则为昨天的
                if (TimeUtil.compareTimeStrings(currentHandler.getStart(), TimeUtil.getCurrentTimeString()) <= 0) {
                    originStartTime = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()) + ScheduleUtils.parseValidHour(currentHandler.getStart()) * 3600000L + ScheduleUtils.parseValidMinute(currentHandler.getStart()) * 60000L;
                } else {
                    originStartTime = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()) - 86400000L + ScheduleUtils.parseValidHour(currentHandler.getStart()) * 3600000L + ScheduleUtils.parseValidMinute(currentHandler.getStart()) * 60000L;
                }
            } else {
                originStartTime = TimeUtil.parseDateMillis(TimeUtil.getTodayDateString()) + ScheduleUtils.parseValidHour(currentHandler.getStart()) * 3600000L + ScheduleUtils.parseValidMinute(currentHandler.getStart()) * 60000L;
            }
            // Scheduled starts count from the scheduled time, so minutes missed before starting
            // are already spent.
            startTime = originStartTime;
        } else {
            originStartTime = -1;
        }
        inPomodoro = true;
        lastMinute = -1;
        updateCurrentSegment();
        // Persisted so restoreFromStorage can rebuild the session after a restart.
        PreferenceHelper.putLong("last_pomodoro_length", totalLengthMillis);
        PreferenceHelper.putLong("last_pomodoro_start_time", startTime);
        PreferenceHelper.putLong("last_pomodoro_real_start_time", realStartTime);
        PreferenceHelper.putLong("last_pomodoro_origin_start_time", startTime);
        currentHandler.saveHandlerToFile(getStateFile().getAbsolutePath());
        if (currentHandler.getHandlerSaver() != null) {
            long dbId = currentHandler.getHandlerSaver().getId();
            // Clears the notification posted under the handler's id plus 1111110.
            NotificationManagerCompat.from(GetAwayApplication.getInstance()).cancel((int) (dbId + 1111110L));
        }
    }

    public int getRepeatCount() {
        return getRepeatCountOf(currentHandler);
    }

    /**
     * Finds the handler in effect the given number of minutes from now, or null for negative
     * offsets or more than a day. Example: 7 becomes "00:07" and 90 is formatted from 1 and 30.
     */
    public final PomodoroSituationHandler findHandlerAtMinute(int minutes) {
        CalendarDay currentDate = CalendarDay.today();
        WeekDay currentWeekDay = WeekDay.valueOf(DefaultPicType.WEEK_DAYS[TimeUtil.getCurrentWeekDayIndex()]);
        if (minutes < 0) {
            return null;
        }
        String minutesOffset;
        if (minutes < 10) {
            minutesOffset = "00:0" + minutes;
        } else if (minutes < 60) {
            minutesOffset = "00:" + minutes;
        } else {
            if (minutes > 60 * 24) {
                return null;
            }
            minutesOffset = StringUtil.formatTimePair(minutes / 60, minutes % 60);
        }
        ScheduleUtils.TimeOfDay addTimesResult = ScheduleUtils.addTimes(TimeUtil.getCurrentTimeString(), minutesOffset);
        // If the offset crosses midnight, tomorrow's date and weekday are searched.
        if (addTimesResult.nextDay) {
            currentWeekDay = currentWeekDay.getNextDay();
            currentDate = TimeUtil.nextDay(currentDate);
        }
        return (PomodoroSituationHandler) PomodoroSituationManager.getInstance().findHandler(currentDate, currentWeekDay, addTimesResult.format()).handler;
    }

    public int getBreakCount() {
        return getBreakCountOf(currentHandler);
    }

    public Pair<PomodoroSituationHandler, Integer> getCurrentHandlerAndIndex() {
        if (currentHandler != null) {
            return Pair.create(currentHandler, getCurrentSegmentIndex());
        }
        return null;
    }

    /**
     * Falls back to the handler's saver id only inside the monitor process.
     */
    public long getSavedHandlerId() {
        if (savedHandlerId != -1) {
            return savedHandlerId;
        } else if (GetAwayApplication.getInstance().isMonitorProcess() && currentHandler != null && currentHandler.getHandlerSaver() != null) {
            return ((PomoHandlerSaver) currentHandler.getHandlerSaver()).getId();
        }
        return -1;
    }

    public double getCurrentSegmentMillis() {
        if (currentSegment == null) return 0.0;
        return currentSegment.getTimeMin() * 60000L;
    }

    public String getDisplayText() {
        // Single-segment pomodoros show only the task name; otherwise a fixed separator and the
        // segment name are appended, using the default rest or work name when the segment has the
        // task's name.
        if (currentHandler == null || currentSegment == null || isSingleSegment(currentHandler)) {
            return taskName;
        }
        if (currentSegment.isRest()) {
            return ((TextUtils.isEmpty(taskName) ? "" : taskName)
                    + (!TextUtils.isEmpty(segmentName) ? ("--\u2014\u2014I\u2014\u2014--("
                    + (TextUtils.equals(segmentName, taskName) ? GetAwayApplication.getInstance().getString(R.string.default_rest_pomo_name) : segmentName)
                    + ")") : ""));
        } else {
            return ((TextUtils.isEmpty(taskName) ? "" : taskName)
                    + (!TextUtils.isEmpty(segmentName) ? ("--\u2014\u2014I\u2014\u2014--("
                    + (TextUtils.equals(segmentName, taskName) ? GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name) : segmentName)
                    + ")") : ""));
        }
    }

    public int getCurrentSegmentIndex() {
        if (currentHandler != null && currentHandler.getPomoAddBean() != null
                && currentSegment != null) {
            // -1 when no session or segment is set.
            return currentHandler.getPomoAddBean().getPomos().indexOf(currentSegment);
        }
        return -1;
    }

    @Override
    public long getUninstallListId() {
        BaseSituationHandler handler = currentHandler;
        if (handler == null) {
            return -1;
        }
        return handler.getPageUninstallListSaverId();
    }

    public long getPunishStartTime() {
        // WORK_FIRST and REST_FREE report the real start; other types report the start of the
        // current segment or jump.
        if (currentHandler != null && (currentHandler.getPomoRestType() == PomodoroRestType.WORK_FIRST
                || currentHandler.getPomoRestType() == PomodoroRestType.REST_FREE)) {
            return realStartTime;
        }
        return punishStartTime;
    }

    public final void refreshSuitableHandler() {
        // Must run on the monitor thread; with auto start disabled it never picks a handler.
        MonitorHandler.checkMonitorThread();
        if (!autoStartEnabled) {
            autoStartActive = false;
            return;
        }
        final long now = TimeUtil.getSyncedTimeMillis();
        // Skips the search while now is more than ten minutes before nextCheckMillis.
        if (now < nextCheckMillis - 600000L) {
            return;
        }
        long currentMin = now / 60000L;
        // Within the same minute the previous result is reused.
        if (currentMin == lastMinute) {
            currentHandler = cachedHandler;
            return;
        }
        long nextAlarm = 0;
        // Past alarms are dropped, and an alarm is set one second after the first future one.
        Iterator<Long> iterator = alarmTimes.iterator();
        while (iterator.hasNext()) {
            Long alarmTimeMillis = iterator.next();
            if (now < alarmTimeMillis) {
                nextAlarm = alarmTimeMillis;
                break;
            } else {
                iterator.remove();
            }
        }
        if (nextAlarm != 0) {
            PunishState.scheduleAlarm(GetAwayApplication.getInstance(), nextAlarm + 1000L, 11001);
        }
        lastMinute = currentMin;
        // A handler is left out if today's statistics row for it has screen_on_times -1 and began
        // inside its window. It becomes the pending start instead. Interval handlers are compared
        // after expansion, because their rows store the expanded form.
        HandlerSearch.PickedSituation suitableHandler = PomodoroSituationManager.getInstance().search(new Predicate<PomodoroSituationHandler, Boolean>() {
            @Override
            public Boolean call(@NonNull PomodoroSituationHandler handler) {
                PunishStatisticsSaver latestSaver = null;
                if (handler.getPomoRestType() == PomodoroRestType.SUB_TASK) {
                    latestSaver = PunishStatisticsSaver.queryLatestSaver(TimeUtil.getTodayDateString(), "statistics_type_pomodoro", handler.toJson());
                } else {
                    List<PunishStatisticsSaver> pendingStatisticsSavers = PunishStatisticsSaver.queryLatestSavers(TimeUtil.getTodayDateString(), "statistics_type_pomodoro");
                    if (!CollectionUtil.isEmpty(pendingStatisticsSavers)) {
                        for (PunishStatisticsSaver pendingStatisticsSaver : pendingStatisticsSavers) {
                            PomodoroSituationHandler handlerFromSaver = PomodoroSituationHandler.creatFromJson(pendingStatisticsSaver.getTask_detail());
                            if (handler.equals(handlerFromSaver)) {
                                latestSaver = pendingStatisticsSaver;
                                break;
                            } else if (handler.getPomoRestType() == PomodoroRestType.INTERVAL) {
                                PomodoroSituationHandler handlerClone = handler.clone();
                                PomodoroMonitor.prepareIntervalHandler(handlerClone);
                                if (handlerClone.equals(handlerFromSaver)) {
                                    latestSaver = pendingStatisticsSaver;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (latestSaver != null && latestSaver.getScreen_on_times() == -1) {
                    final String startedTimeStr = TimeUtil.formatTimeInZone(latestSaver.getStartTimeMillis());
                    if (!handler.isOverADay()) {
                        if (TimeUtil.compareTimeStrings(handler.getStart(), startedTimeStr) <= 0 && TimeUtil.compareTimeStrings(handler.getEnd(), startedTimeStr) >= 0) {
                            PomodoroMonitor.setPendingStart(PomodoroMonitor.this, new PendingStart(handler));
                            return false;
                        }
                    } else {
                        if (TimeUtil.compareTimeStrings(handler.getStart(), startedTimeStr) <= 0 && TimeUtil.compareTimeStrings("23:59", startedTimeStr) >= 0) {
                            PomodoroMonitor.setPendingStart(PomodoroMonitor.this, new PendingStart(handler));
                            return false;
                        }
                    }
                }
                return true;
            }
        });
        PomodoroSituationHandler pickedHandler = (PomodoroSituationHandler) suitableHandler.handler;
        // The next search waits until the next handler's start, but no more than an hour.
        nextCheckMillis = Math.min(suitableHandler.nextMinutes * 60000L, 3600000L) + now;
        if (Logger.isDebugEnabled()) {
            Logger.d("PomodoroMonitor", "getSuitableHandler suitableHandler.nextCheckTimeMinute=" + suitableHandler.nextMinutes);
            Logger.d("PomodoroMonitor", "getSuitableHandler nextCheckMillis=" + nextCheckMillis);
        }
        // When nothing applies now but a handler is due within 10 minutes, alarms are set.
        // Example: 5 minutes ahead gives alarms 3 min 1 s and 4 min 1 s from now; under 3 minutes
        // a single alarm at the start.
        if (pickedHandler == null && suitableHandler.nextMinutes > 0 && suitableHandler.nextMinutes <= 10) {
            if (suitableHandler.nextMinutes >= 3) {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(), nextCheckMillis - 120000L + 1000L, 10201);
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(), nextCheckMillis - 60000L + 1000L, 10101);
            } else {
                PunishState.scheduleAlarm(GetAwayApplication.getInstance(), nextCheckMillis + 1000L, 10001);
            }

            // Under three minutes, later minutes are probed up to 9 to find the coming handler.
            // The notice is shown once per minute value, and polling is 1 s at one minute or less
            // and 20 s otherwise.
            int i = suitableHandler.nextMinutes;
            if (i < 3) {
                for (; i < 10; i++) {
                    pickedHandler = findHandlerAtMinute(i);
                    if (pickedHandler != null) {
                        if (Logger.isDebugEnabled()) {
                            Logger.d("PomodoroMonitor", "getSuitableHandler checkHandler,i=" + i + ",mCurrentHandler=" + pickedHandler);
                        }
                        if (i < 3 && PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start_notify", true) && i != -notifiedMinuteOffset) {
                            punishNoticeShown = true;
                            String extra = pickedHandler.getDescribe();
                            extra = TextUtils.isEmpty(extra) ? "" : ("(" + extra + ")");
                            notifyText = String.format(GetAwayApplication.getInstance().getString(R.string.notify_pomo_min), i + "", extra);
                            EventBus.getDefault().post(new Events.UpdateNotification(notifyText, "getaway_pomo", MonitorHandler.getInstance().isScreenOnState(), false, true));
                            notifiedMinuteOffset = -i;
                        }
                        if (i <= 1) {
                            checkIntervalMillis = 1000L;
                        } else {
                            checkIntervalMillis = 20000L;
                        }
                        break;
                    }
                }
            }
        }
        if (Logger.isDebugEnabled()) {
            Logger.d("PomodoroMonitor", "getSuitableHandler mCurrentHandler=" + pickedHandler);
        }
        // A matching pending start past its deadline either starts automatically (posted, with the
        // start/end flag if requested) or gets three more minutes for a manual start. Before the
        // deadline the notice is cleared and nothing else happens.
        if (pendingStart != null && pendingStart.handler.equals(pickedHandler)) {
            if (pendingStart.deadlineMillis != 0 && now > pendingStart.deadlineMillis) {
                if (pendingStart.autoStart) {
                    PomodoroSituationHandler cloneHandler = pendingStart.handler.clone();
                    if (pendingStart.autoStartWithTime) {
                        cloneHandler.setAutoStartWithStartEndTime(true);
                    }
                    PomodoroMonitor.getInstance().startPendingHandlerLater(cloneHandler);
                    return;
                } else if (pendingStart.manualStart) {
                    // 给3分钟时间等待用户手动开始
                    long lastDeadline = now + 180000L;
                    if (pendingStart.handler.canHandleNow(lastDeadline, true)) {
                        runUpdatePendingLater(true, false, true, lastDeadline);
                    }
                    PomoManuallyStartActivity.startPomoActivity(GetAwayApplication.getInstance(), pendingStart.handler, false, false, false);
                    PomoManuallyStartActivity.showPomoNotification(GetAwayApplication.getInstance(), pendingStart.handler, false);
                }
            } else {
                punishNoticeShown = false;
                notifyText = "";
                return;
            }
        } else {
            pendingStart = null;
        }
        // Auto-start handlers run unless skipped today; a WeekDay.NULL entry in their days ignores
        // the skip mark.
        if (pickedHandler != null && pickedHandler.isAutoStart() && (!DailyClickSaver.isPomoSkiped(pickedHandler) || pickedHandler.getWeekDay().contains(WeekDay.NULL))) {
            if (Logger.isDebugEnabled()) {
                Logger.d("PomodoroMonitor", "getSuitableHandler mCurrentHandler effects");
            }
            pickedHandler.checkReserveSettingBeforeEffect();
            autoStartActive = true;
            if (pickedHandler.canHandleNow()) {
                String start = pickedHandler.getStart();
                ScheduleUtils.TimeOfDay subResult = ScheduleUtils.subtractTimes(TimeUtil.getCurrentTimeString(), start);
                final int minutesAfterStart = subResult.hour * 60 + subResult.minute;
                // Handlers without instant auto start wait three minutes for a manual start, with
                // the start page and a notification.
                if (!pickedHandler.isAutoStartInFive()) {
                    pendingStart = new PendingStart(pickedHandler);
                    runUpdatePendingLater(true, false, true, now + 180000L);
                    PomoManuallyStartActivity.startPomoActivity(GetAwayApplication.getInstance(), pendingStart.handler, false, false, false);
                    PomoManuallyStartActivity.showPomoNotification(GetAwayApplication.getInstance(), pendingStart.handler, false);
                    return;
                }
                if (minutesAfterStart > 0) {
                    ToastUtil2.show("开始自动执行番茄任务，超时" + minutesAfterStart + "分钟");
                }

                startPomodoro(new PomodoroLoadRequest(pickedHandler));
                // One-off handlers are switched off after starting, and deleted when set to delete
                // on start.
                if (pickedHandler.isAutoStart() && !pickedHandler.isHoliday() && !pickedHandler.isWorkday() && PomoSkipChecker.isSkippable(pickedHandler)) {
                    if (pickedHandler.isAutoDeleteWhenStart()) {
                        pickedHandler.setIsUsing(false);
                        pickedHandler.saveToDb();
                        PomodoroSituationManager.getInstance().delete(pickedHandler);
                    } else {
                        pickedHandler.setIsUsing(false);
                        pickedHandler.saveToDbAndCloud();
                    }
                    sendRefreshBroadcastDelayed();
                }
                cachedHandler = pickedHandler.clone();
            } else if (Logger.isDebugEnabled()) {
                Logger.d("PomodoroMonitor", "getSuitableHandler mCurrentHandler canHandleNow false");
            }
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.d("PomodoroMonitor", "getSuitableHandler mCurrentHandler do not effect");
            }
            // Nothing applies, so the search state and its persisted flags are reset.
            autoStartActive = false;
            currentHandler = null;
            notifiedSecondOffset = -1;
            notifiedMinuteOffset = -100L;
            statisticsId = -1;
            savedHandlerId = -1;
            punishNoticeShown = false;
            PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro", false);
            PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro_rest", false);
            PreferenceHelper.putLong("monitor_tag_pomo_current_dbraw", statisticsId);
            PreferenceHelper.putLong("last_pomodoro_save_handler_id", savedHandlerId);
        }
    }

    @Override
    public long getWhiteListId() {
        BaseSituationHandler handler = currentHandler;
        if (handler == null) {
            return -1;
        }
        return handler.getPunishWhiteListSaverId();
    }

    /**
     * Recomputes at most once per elapsed minute. The segment is looked up by the 1-based minute,
     * so 0 to 59.999 s after startTime is minute 1.
     */
    public final void updateCurrentSegment() {
        if (currentHandler != null) {
            final long now = TimeUtil.getSyncedTimeMillis();
            final long start = this.startTime;
            long minute = (now - start) / 60000L;
            if (minute == lastMinute) {
                return;
            }
            lastMinute = minute;
            PomoAddBean.Pomo segment = currentSegment = currentHandler.getCurrentPomoFromTime((int) ((now - start) / 60000L + 1L));
            segmentOffsetMillis = currentHandler.getStartTimeBefore(segment) * 60000L;
            if (currentSegment != null) {
                taskName = currentHandler.getDescribe();
                segmentName = currentSegment.getName();
                if (TextUtils.isEmpty(taskName)) {
                    taskName = "";
                }
                isWorking = !currentSegment.isRest();
                PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro", inPomodoro);
                PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro_rest", !isWorking);
                // Wake alarm one second after the segment ends, pushed later by the latest added
                // delay.
                PunishState.scheduleWakeAlarm(GetAwayApplication.getInstance(), startTime + segmentOffsetMillis + currentSegment.getTimeMin() * 60000L + pendingDelayMinutes * 60000L + 1000L, 10001);
            } else {
                // Past the last segment the finished segment is reported: work counts its length
                // and rest counts zero.
                if (previousSegment != null) {
                    if (!previousSegment.isRest()) {
                        PomoSegmentTracker.getInstance().onSegmentFinished(previousSegment.getTimeMin());
                    } else {
                        PomoSegmentTracker.getInstance().onSegmentFinished(0L);
                    }
                }
                isWorking = false;
            }
            PomoAddBean.Pomo newSegment = currentSegment;
            // On a segment change: the result page for the previous segment, a notification with
            // the rest or work ring, and a reset of the delay and stretch start.
            if (newSegment != previousSegment && newSegment != null) {
                String segmentText = newSegment.isRest()
                        ? (TextUtils.isEmpty(taskName) ? "" : taskName + "\uff1a")
                        + GetAwayApplication.getInstance().getString(R.string.pomo_to_start_rest, "" + currentSegment.getTimeMin())
                        + (!isSingleSegment(currentHandler) && !TextUtils.isEmpty(segmentName)
                        ? "-(" + (TextUtils.equals(segmentName, taskName) ? GetAwayApplication.getInstance().getString(R.string.default_rest_pomo_name) : segmentName) + ")"
                        : "")
                        : (TextUtils.isEmpty(taskName) ? "" : taskName + "\uff1a")
                        + GetAwayApplication.getInstance().getString(R.string.pomo_to_start_pomo, "" + currentSegment.getTimeMin())
                        + (!isSingleSegment(currentHandler) && !TextUtils.isEmpty(segmentName)
                        ? "-(" + (TextUtils.equals(segmentName, taskName) ? GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name) : segmentName) + ")"
                        : "");
                if (previousSegment != null) {
                    PomoNotifier.showPomoPage(GetAwayApplication.getInstance(), currentHandler, currentHandler.getPomoAddBean().getPomos().indexOf(previousSegment), -1L);
                    if (!previousSegment.isRest()) {
                        PomoSegmentTracker.getInstance().onSegmentFinished(previousSegment.getTimeMin());
                    } else {
                        PomoSegmentTracker.getInstance().onSegmentFinished(0L);
                    }
                }
                Intent intent = PomoNotifier.createPomoPageIntent(GetAwayApplication.getInstance(), currentHandler, currentHandler.getPomoAddBean().getPomos().indexOf(currentSegment), -1L);
                PendingIntent pendingIntent = PendingIntentHelper.getActivity(GetAwayApplication.getInstance(), 1111100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notifyPomodoro(currentSegment.isRest(), segmentText, pendingIntent, false);
                if (currentHandler.getPomoRestType() == PomodoroRestType.INTERVAL
                        || currentHandler.getPomoRestType() == PomodoroRestType.SUB_TASK) {
                    delayMinutes = 0;
                }
                punishStartTime = TimeUtil.getSyncedTimeMillis();
                PreferenceHelper.putInt("last_pomodoro_already_delay_minutes", delayMinutes);
                PreferenceHelper.putLong("last_pomodoro_punish_start_time", punishStartTime);
                MonitorHandler.getInstance().onMonitorAdded(this);
            }
            previousSegment = currentSegment;
        }
    }

    public double getRemainingMillis() {
        // Zero outside work segments; otherwise the time until the current segment (or the whole
        // session) ends, never negative.
        if (!isWorking) return 0.0;
        final long now = TimeUtil.getSyncedTimeMillis();
        final long remain;
        if (currentSegment == null) {
            remain = ((totalLengthMillis - now) + startTime);
        } else {
            remain = ((currentSegment.getTimeMin() * 60000L + segmentOffsetMillis - now) + startTime);
        }
        if (remain > 0) {
            return remain;
        }
        return 0.0;
    }

    public static PendingIntent createPendingActivity(final Context context, final int requestCode, final Intent intent, final int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @Override
    public double getPunishRatio() {
        // A pomodoro gives no ratio, so -1 is reported.
        return -1.0;
    }

    /**
     * A pomodoro waiting to start. manualStart and autoStart choose what happens once
     * deadlineMillis passes (0 means no deadline), and autoStartWithTime makes the automatic start
     * count from the scheduled start.
     */
    public static class PendingStart {
        public boolean manualStart;
        public boolean autoStart;
        public long deadlineMillis;
        public boolean autoStartWithTime;
        @NonNull
        public PomodoroSituationHandler handler;

        public PendingStart(@NonNull final PomodoroSituationHandler handler) {
            super();
            this.handler = handler;
        }
    }
}
