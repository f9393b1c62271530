/*
 * Runs a count-up pomodoro as a monitor registered with MonitorHandler. scheduleStart posts
 * startPositivePomo to the monitor thread, which records the start time, creates a situation
 * handler whose pomo list logs work and rest segments, saves a statistics row and registers the
 * monitor. While it runs, startRest and endRest alternate the segments, add to restDuration and
 * save the handler JSON to positive_pomo_monitor.json, which loadSituationHandler can parse back.
 * onPunishFinished (also reached from skipPunish, or from shouldPunish when the app exits) closes
 * the open segment, awards points by worked minutes, saves statistics, resets state and deletes
 * the file.
 */
package app.shared;

import com.pl.getaway.situation.BaseSituationHandler;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 正向番茄时钟
 *
 */
public class PositivePomodoroMonitor extends BaseMonitor {
    /**
     * Synced millis at start, 0 when idle; worked time is now - startTime - restDuration.
     */
    public volatile long startTime = 0L;//开始时间
    /**
     * Grows only in endRest, by the length of each finished rest.
     */
    public volatile long restDuration = 0L;//累计休息时长
    /**
     * Set by startRest; while it is 0, endRest does nothing.
     */
    public volatile long restStart = 0L;
    /**
     * Planned end of the current rest, used only for the countdown in getNotifyText.
     */
    public volatile long restEnd = 0L;
    /**
     * Start of the current work or rest segment; the pomo item written when a segment closes takes
     * its minutes from here.
     */
    public volatile long segmentStart = 0L;
    public volatile String taskName;
    public volatile boolean inRest = false;
    public volatile long duration = 0L;
    public volatile boolean running;//正计时番茄钟是否在进行
    /**
     * onPunishFinished awards points and saves statistics only when this is not -1.
     */
    public long statisticsId = -1L;//本次统计记录的行，-1为无
    /**
     * Null until startPositivePomo runs and again after onPunishFinished; startRest and endRest
     * dereference it without a check.
     */
    public PomodoroSituationHandler situationHandler = null;
    /**
     * Pomo item of the current segment; getCurrentIndex reports its position in the handler's
     * list.
     */
    public PomoAddBean.Pomo currentPomoItem;

    public static PositivePomodoroMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean shouldSkipDelay() {
        return false;
    }

    public boolean isPersistent() {
        return true;
    }

    public static class SingletonHolder {
        /**
         * Created once, when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static PositivePomodoroMonitor instance = new PositivePomodoroMonitor();

        public static PositivePomodoroMonitor getInstance() {
            return instance;
        }
    }

    @Override
    public void delayPunish(int progress) {

    }

    /**
     * Returns null when the file is missing, when reading throws (json stays null) or when the
     * text is empty; otherwise it parses the JSON.
     */
    public static PomodoroSituationHandler loadSituationHandler() {
        File storageFile = getStorageFile();
        if (storageFile.exists()) {
            Logger.debug("PositivePomoMonitor","file.exists()");
            String json = null;
            try {
                json = FileUtil.readFileText(storageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("PositivePomoMonitor","json=" + json);
            if (!TextUtils.isEmpty(json)) {
                return PomodoroSituationHandler.creatFromJson(json);
            }
        }
        return null;
    }

    public boolean isCountable() {
        return true;
    }

    @NonNull
    public static File getStorageFile() {
        return new File(GetAwayApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "positive_pomo_monitor.json");
    }

    public Context context;

    public PositivePomodoroMonitor() {
        // Takes the application instance, so the singleton can only be built after
        // GetAwayApplication exists.
        context = GetAwayApplication.getInstance();
    }

    public String getTitle() {
        return TextUtils.isEmpty(taskName) ? context.getString(R.string.positive_pomo_name) : taskName;
    }

    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    public long getDuration() {
        return duration;
    }

    public int getSortOrder() {
        return -1;
    }

    public int getIconRes() {
        return -1;
    }

    @Override
    public long getCheckInterval(boolean useInitialCheck, boolean accessible, boolean isDuty, boolean persistent) {
        // Polls every 500 ms while running and hourly otherwise.
        return running ? 500 : 60 * 60 * 1000;
    }

    @Override
    public String getNotifyText() {
        // Wraps a non-empty task name in parentheses; otherwise inserts nothing.
        String name = taskName;
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            name = "(" + taskName + ")";
        }
        if (inRest) {
            // During rest, shows the time left until restEnd; for example, restEnd 5 minutes ahead
            // gives 300 seconds.
            return context.getString(R.string.positive_pomo_with_time_in_rest, name, TimeUtil.formatDurationSeconds((int) ((restEnd - TimeUtil.getSyncedTimeMillis()) / 1000)));
        } else {
            // While working, shows the time since start minus the finished rests; for example, 40
            // minutes since start with 10 minutes of rest gives 1800 seconds.
            return context.getString(R.string.positive_pomo_with_time, name, TimeUtil.formatDurationSeconds((int) ((TimeUtil.getSyncedTimeMillis() - startTime - restDuration) / 1000)));
        }
    }

    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isPunishing() {
        return running;
    }

    public int getMinTimes() {
        return -1;
    }

    public int getMaxTimes() {
        return -1;
    }

    public int getSkipCount() {
        return -1;
    }

    @Override
    public double getPunishRatio() {
        return 1D;
    }

    public long getStartOffset() {
        return -1;
    }

    public int getRemaining() {
        return -1;
    }

    public double getMaxValue() {
        // Long.MAX_VALUE widened to double.
        return Long.MAX_VALUE;
    }

    public void onAppSwitched(String pkg) {
        MonitorHandler.checkMonitorThread();
    }

    public double getElapsedMillis() {
        // restDuration changes only in endRest, so during a rest the time already spent in that
        // rest is still counted here.
        return TimeUtil.getSyncedTimeMillis() - startTime - restDuration;
    }

    @Override
    public void onPunishFinished() {
        MonitorHandler.checkMonitorThread();
        // Returns early, so a second finish call after the monitor has stopped does nothing.
        if (!running)
            return;
        if (inRest) {
            // Closes an open rest first, so restDuration includes it and a rest pomo is appended
            // before the totals are taken.
            endRest(-1);
        }
        running = false;
        PreferenceHelper.put("monitor_tag_is_in_positive_pomo", false);
        long stopTime = TimeUtil.getSyncedTimeMillis();
        int restMin = 0;
        int actualMin = 0;
        if (statisticsId != -1) {
            long actualUsageTime = stopTime - startTime - restDuration;
            long restTime = restDuration;
            // The long division already drops the remainder, so rint leaves whole minutes: 119999
            // ms gives 1.
            restMin = (int) Math.rint(restDuration / (60 * 1000L));
            actualMin = (int) Math.rint((actualUsageTime) / (60 * 1000L));
            if (actualMin != 0) {//只有连续使用时间不为0才计算积分
                int points;
                // Rate depends on length. 100 minutes gives 100/4=25, then 25/4=6 points (one per
                // 16 minutes); 99 minutes gives 99/5=19, then 19/4=4 points (one per 20 minutes).
                if (actualMin >= 25 * 4) {
                    points = (actualMin / 4) / 4;//每16分钟1积分
                } else {
                    points = (actualMin / 5) / 4;//每20分钟1积分
                }
                if (points >= 0) {
                    // Caps a single session at 360 points.
                    int maxPoint = 360;
                    if (points > maxPoint) {
                        points = maxPoint;
                    }

                    String addPointsTip = "";
                    // If PointsManager refuses points, they drop to 0 and a tip string is appended
                    // to the history text.
                    if (!PointsManager.canEarnPoints()) {
                        addPointsTip = "\uff0c\u4f46\u540e\u53f0\u542f\u52a83\u5206\u949f\u5185\u4e0d\u83b7\u5f97\u79ef\u5206";
                        points = 0;
                    }
                    // Free mode is checked second, so its tip replaces the earlier one; both cases
                    // zero the points.
                    boolean isFreeMode = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
                    if (isFreeMode) {
                        addPointsTip = "\uff0c\u4f46\u81ea\u7531\u63a2\u7d22\u6a21\u5f0f\u4e2d\u4e0d\u83b7\u5f97\u79ef\u5206";
                        points = 0;
                    }
                    //增加积分
                    PointsManager.setPoints(PointsManager.getPoints() + points);
                    PointSaver.addPointIncrement(points);
                    PointsHistorySaver.savePointHistory(points, 2, "\u5b8c\u6210" + actualMin + "\u5206\u949f\u6b63\u8ba1\u65f6\u756a\u8304\u5de5\u4f5c" + addPointsTip);
                }
                if (!inRest) {//如果是在番茄工作就结束了，就保存结果，没有结束的话不保存
                    // Closes the last work segment. A handler holding only its initial pomo gets
                    // that item renamed and sized to this segment; otherwise a new work pomo (type
                    // 1) is appended and made current.
                    List<PomoAddBean.Pomo> pomos = situationHandler.getPomoAddBean().getPomos();
                    //目前只更新第一项
                    if (situationHandler.getPomoAddBean().getPomos().size() == 1) {//只有第一项的时候
                        PomoAddBean.Pomo pomo = pomos.get(0);
                        pomo.setName(GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name));
                        pomo.setTimeMin((int) (Math.rint((stopTime - segmentStart) / (60 * 1000L))));
                    } else {
                        PomoAddBean.Pomo pomo = new PomoAddBean.Pomo("", 1, (int) Math.rint((stopTime - segmentStart) / (60 * 1000L)));
                        currentPomoItem = pomo;
                        situationHandler.getPomoAddBean().addPomo(pomo);
                    }
                }
                // The saved JSON already includes the segment pomos added just above.
                PunishStatisticsSaver.saveOnPunishFinished(statisticsId, actualMin, actualUsageTime, restMin, restTime, -1, points, situationHandler.toJson());
                UsageRankingUploader.uploadYesterdayScore(null);
                PomoNotifier.notifyFinished(GetAwayApplication.getInstance(), null, -1, statisticsId);
            } else {
                // Less than one whole minute of work shows only a toast; no points or statistics
                // are saved.
                ToastUtil2.show("\u4efb\u52a1\u65f6\u95f4\u592a\u77ed\uff0c\u4e0d\u8bb0\u5f55\u5386\u53f2");
            }
        }
        //正向番茄时钟自动记录时间
        if (!inRest) {
            // Reports work minus rest minutes, floored at 0; for example, 50 worked and 10 rested
            // gives 40.
            long punishFinishTime = actualMin > restMin ? actualMin - restMin : 0;
            MonitorState.getInstance().onOtherPunishOver(punishFinishTime);
        } else {
            MonitorState.getInstance().onOtherPunishOver(0);
        }

        // Unregisters first, then clears the session fields so a later start begins from zero.
        MonitorHandler.getInstance().removeMonitor(this);
        this.startTime = 0L;
        this.restDuration = 0L;
        this.restStart = 0L;
        this.segmentStart = 0L;
        this.statisticsId = -1L;
        this.situationHandler = null;
        inRest = false;
        PreferenceHelper.put("monitor_tag_is_in_pomodoro_rest", false);
        EventBus.getDefault().post(new MonitorStateEvent());
        //删除存储文件
        getStorageFile().delete();
        PomodoroMonitor.sendRefreshBroadcastDelayed();
    }

    public void onStop() {
        // Posts applyStop to the monitor thread; it only clears running and the flag, leaving the
        // monitor registered and saving no statistics.
        scheduleStop();
    }

    public void scheduleStop() {
        MonitorHandler.getInstance().runOnMonitorThread(this::applyStop);
    }

    private void applyStop() {
        running = false;
        PreferenceHelper.put("monitor_tag_is_in_positive_pomo", false);
    }

    public boolean isActive() {
        return running;
    }

    public boolean isActiveFor(BlockEvent event) {
        return running;
    }

    @Override
    public void skipPunish(String packageName) {
        // packageName is ignored; any skip ends the whole session.
        onPunishFinished();
    }

    @Override
    public boolean shouldPunish(boolean useActivity, boolean appExit, boolean useBackground, boolean switchBackgroundToPrevious, ComponentName componentName) {
        MonitorHandler.checkMonitorThread();
        // Finishes the session when the app exits; running is then false, so this call returns
        // false.
        if (running && appExit) {
            onPunishFinished();
        }
        // Keeps the stored flag in step with running on every check.
        PreferenceHelper.put("monitor_tag_is_in_positive_pomo", running);
        // Blocks only during work, never during rest.
        return running && !inRest;
    }

    public void startRest(int minute, String reason) {
        restStart = TimeUtil.getSyncedTimeMillis();
        // minute only sets the planned end; for example, 5 gives restStart + 300000 ms.
        restEnd = restStart + minute * 60 * 1000L;
        List<PomoAddBean.Pomo> pomos = situationHandler.getPomoAddBean().getPomos();
        PomoAddBean.Pomo pomo;
        //目前只更新第一项
        if (situationHandler.getPomoAddBean().getPomos().size() == 1) {//只有第一项的时候
            pomo = pomos.get(0);
            pomo.setName(GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name));
            pomo.setTimeMin((int) (Math.rint((restStart - segmentStart) / (60 * 1000L))));
        } else {
            pomo = new PomoAddBean.Pomo("", 1, (int) Math.rint((restStart - segmentStart) / (60 * 1000L)));
            currentPomoItem = pomo;
            situationHandler.getPomoAddBean().addPomo(pomo);
        }

        segmentStart = TimeUtil.getSyncedTimeMillis();
        inRest = true;
        PreferenceHelper.put("monitor_tag_is_in_pomodoro_rest", true);
        // Saves the handler after each segment change, so the file holds the latest segment list.
        situationHandler.saveHandlerToFile(getStorageFile().getAbsolutePath());
        PomodoroMonitor.sendRefreshBroadcastDelayed();
    }

    public void endRest(int minute) {
        if (restStart == 0) return;
        restDuration += TimeUtil.getSyncedTimeMillis() - restStart;
        // Multiplies by 1D, so rint really rounds here: 4.6 minutes of rest is stored as 5.
        int restMinute = (int) Math.rint((TimeUtil.getSyncedTimeMillis() - segmentStart) * 1D / (60 * 1000));
        // Each finished rest appends a type-2 pomo and makes it current.
        currentPomoItem = new PomoAddBean.Pomo("", 2, restMinute);
        situationHandler.getPomoAddBean().addPomo(currentPomoItem);

        segmentStart = TimeUtil.getSyncedTimeMillis();
        inRest = false;
        PreferenceHelper.put("monitor_tag_is_in_pomodoro_rest", false);
        situationHandler.saveHandlerToFile(getStorageFile().getAbsolutePath());
        PomodoroMonitor.sendRefreshBroadcastDelayed();
    }

    public Pair<PomodoroSituationHandler, Integer> getHandlerWithIndex() {
        return situationHandler != null ? Pair.create(situationHandler, getCurrentIndex()) : null;
    }

    public int getCurrentIndex() {
        // Copied to a local so the null check and indexOf see the same item even if another thread
        // replaces the field.
        PomoAddBean.Pomo currentPomoItem = this.currentPomoItem;
        // Returns -1 when there is no handler, bean or item, or when the item is not in the list.
        return (situationHandler != null && situationHandler.getPomoAddBean() != null) && currentPomoItem != null ? situationHandler.getPomoAddBean().getPomos().indexOf(currentPomoItem) : -1;
    }

    @Override
    public BaseSituationHandler getSituationHandler() {
        // Null once running is cleared, even if onStop kept the handler.
        return running ? situationHandler : null;
    }

    /**
     * As in PomodoroMonitor: the lists of the running pomodoro's handler, -1 when none runs.
     */
    @Override
    public long getWhiteListId() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getPunishWhiteListSaverId();
    }

    @Override
    public long getUninstallListId() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getPageUninstallListSaverId();
    }

    public boolean isInRest() {
        return inRest;
    }

    public final PomodoroSituationHandler createSituationHandler() {
        long endTime = TimeUtil.getSyncedTimeMillis();
        // The length argument is the number of whole minutes since startTime, as text; it is "0"
        // when called right after the start.
        PomodoroSituationHandler pomodoroSituationHandler = PomodoroSituationManager.getInstance().createHandler(context.getString(R.string.positive_pomo_name), "" + (endTime - startTime) / 1000 / 60);
        pomodoroSituationHandler.setStart(TimeUtil.formatTimeInZone(startTime));
        pomodoroSituationHandler.setEnd(TimeUtil.formatTimeInZone(endTime));
        return pomodoroSituationHandler;
    }

    public void scheduleStart(long durationMillis, String desc) {
        // Runs on the monitor thread; desc becomes the task name.
        MonitorHandler.getInstance().postToMonitorThread(() -> startPositivePomo(durationMillis, desc));
    }

    private void startPositivePomo(long durationMillis, String taskName) {
        running = true;
        // startTime must be set before createSituationHandler, which measures from it.
        startTime = TimeUtil.getSyncedTimeMillis();
        segmentStart = TimeUtil.getSyncedTimeMillis();
        duration = durationMillis;
        this.taskName = taskName;
        restDuration = 0;
        situationHandler = createSituationHandler();
        // Assumes the new handler's list already holds at least one pomo, which becomes the
        // current work item.
        currentPomoItem = situationHandler.getPomoAddBean().getPomos().get(0);
        // Saves the statistics row up front; onPunishFinished later updates it through this id.
        statisticsId = PunishStatisticsSaver.saveMonitorCount(TimeUtil.getTodayDateString(), TimeUtil.getCurrentMillisOfDay(), startTime, 0, 0, "statistics_type_pomodoro", TextUtils.isEmpty(taskName) ? context.getString(R.string.positive_pomo_name) : taskName, situationHandler.toJson());
        Analytics.onEvent("count_positive_pomodoro");
        // Registers the monitor and refreshes the monitors so polling switches to the 500 ms
        // interval.
        MonitorHandler.getInstance().addMonitor(this);
        MonitorHandler.getInstance().refreshMonitors();
        //存入文件
        situationHandler.saveHandlerToFile(getStorageFile().getAbsolutePath());
        PomodoroMonitor.sendRefreshBroadcastDelayed();
    }
}
