/*
 * Computes a per-day usage score from local records and uploads it to a ranking server for the
 * user's rooms. It also builds and parses the invite text that carries a room id and password. For
 * a day, punish, pomodoro and sleep records, monitor totals, app usage and clock-in streaks are
 * gathered into a ScoreData, which is cached in a small LRU keyed by the day's start millis. An
 * upload runs uploadScoreForDay, which applies gate checks, de-duplication and a random delay. It
 * then computes the day's score, collects the room ids and posts a form signed with a checksum,
 * and the server's JSON code is turned into a success or failure callback. The static cache, the
 * set of pending days and the last upload time are shared by every caller.
 */
package com.pl.getaway.handler;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppConfig;
import app.shared.AppDatabase;
import app.shared.BackgroundExecutor;
import app.shared.BiConsumer;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChecksumUtil;
import app.shared.ClockInStats;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import app.shared.HttpClientProvider;
import app.shared.Logger;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import io.reactivex.functions.Function;
import app.shared.TimeUtil;
import app.shared.UsageStat;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UsageRankingUploader {
    /**
     * Holds two %s slots, room id then password, and is evaluated at class load using the
     * application's app name string.
     */
    public static final String INVITE_MESSAGE_FORMAT = "我正在使用【" + GetAwayApplication.getInstance().getString(com.qq.e.R.string.app_name) + "】戒手机，复制本条信息，打开【"
            + GetAwayApplication.getInstance().getString(com.qq.e.R.string.app_name) + "】，加入我的房间（房间号：%s；密码：%s），一起戒手机吧";

    /**
     * Carries one day's figures in the same order they are summed and posted by createUploadForm.
     */
    public static class ScoreData {
        /**
         * Filled with the day start in seconds, not millis.
         */
        public long todayMillis;
        public long pomodoroMinutes;
        public long sleepMinutes;
        public long underMonitorMillis;
        public long unmonitorMillis;
        public long punishTimes;
        public long punishMillis;
        public long monitorScore;
        public long playMillis;
        public long usageMillis;
        public long unlockTimes;
        public long appOpenTimes;
        public long statisticsScore;
        public long clockInPomo;
        public long clockInSleep;
        public long clockInMonitor;
        public long clockInWakeUp;
        /**
         * Synced time of computation, used to judge whether a cached entry is still fresh.
         */
        public long cachedAt;
    }

    /**
     * Keeps the score data of at most 10 days, keyed by day-start millis.
     */
    public static LruCache<Long, ScoreData> scoreCache = new LruCache<>(10);

    public static void clearScoreCache() {
        // Drops every cached day and then rebuilds today and yesterday off the calling thread.
        scoreCache.evictAll();
        scheduleScoreGeneration();
    }

    public static void scheduleScoreGeneration() {
        BackgroundExecutor.execute(() -> {
            generateMyScoreData();
        });
    }

    /**
     * Both days are normalised to their start through CalendarDay so the cache keys match those
     * used elsewhere. getScoreData reuses any entry younger than five minutes.
     */
    public static void generateMyScoreData() {
        Logger.log("generateMyScoreData start");
        long currTimeMillis = TimeSyncHandler.getCurrentServerMillis();
        long todayMillis = CalendarDay.from(new Date(currTimeMillis)).getDate().getTime();
        long yesterdayMillis = currTimeMillis - 24 * 60 * 60 * 1000;
        yesterdayMillis = CalendarDay.from(new Date(yesterdayMillis)).getDate().getTime();
        getScoreData(todayMillis);
        getScoreData(yesterdayMillis);
        Logger.log("generateMyScoreData end");
    }

    /**
     * Group 1 is the room id and group 2 the password. With no match, the consumer receives two
     * nulls instead of being skipped.
     */
    public static void parseInviteMessage(String msg, BiConsumer<String, String> consumer) {
        Pattern pattern = Pattern.compile(getInviteRegex());
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()) {
            consumer.call(matcher.group(1), matcher.group(2));
        } else {
            consumer.call(null, null);
        }
    }

    /**
     * Puts a capture group into each slot of the invite text, so a pasted message can be matched
     * back to its room id and password.
     */
    public static final String getInviteRegex() {
        return String.format(INVITE_MESSAGE_FORMAT, "(.*)", "(.*)");
    }

    public static final String formatInviteMessage(String roomId, String pw) {
        return String.format(INVITE_MESSAGE_FORMAT, roomId, pw);
    }

    // 缓存已经点过的时间，防止一直点一直上传
    public static Set<Long> pendingUploadDays = new HashSet<>();
    /**
     * Time of the latest upload attempt for any day; it is shared by all days in the ten-minute
     * check.
     */
    public static long lastUploadMillis = 0L;

    public static void uploadYesterdayScore(Callback2<Boolean> callback) {
        long currTimeMillis = TimeSyncHandler.getCurrentServerMillis();
        // Passes "now minus 24 hours" as the day; computeScoreForDate later normalises it to the
        // day start.
        uploadScoreForDay(callback, currTimeMillis - 24 * 60 * 60 * 1000L);
    }

    /**
     * Every early exit reports true, so callers see "nothing to do" the same way as success. The
     * upload itself happens later on a timer.
     */
    public static void uploadScoreForDay(Callback2<Boolean> callback, long date) {
        // 检查是否开启了自动上传
        boolean globalAutoUploadSwitch = PreferenceHelper.getBoolean("auto_upload_ranking_switch", false);
        if (!globalAutoUploadSwitch) {
            if (callback != null)
                callback.call(true);
            return;
        }
        // 检查用户是否登录了
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            if (callback != null)
                callback.call(true);
            return;
        }
        // 只上传昨天到今天的
        Calendar calendar = CalendarDay.today().getCalendar();
        calendar.add(Calendar.DATE, -1);
        CalendarDay calendarDay = CalendarDay.from(calendar);
        // Accepts only dates from the start of yesterday up to one minute past server time; older
        // days are ignored.
        if (date > TimeSyncHandler.getCurrentServerMillis() + 60000L // 如果时间比现在晚一分钟
                || date < calendarDay.getDate().getTime()) {// 再或者比昨天小
            if (callback != null)
                callback.call(true);
            return;
        }
        // 防止10分钟内同时触发了上传
        if (pendingUploadDays.contains(date) && TimeUtil.getSyncedTimeMillis() - lastUploadMillis < 10 * 60 * 1000) {
            // 在十分钟内上传过了
            if (callback != null)
                callback.call(true);
            return;
        }
        // The day is never removed from this set, so after ten minutes the check above passes
        // again.
        pendingUploadDays.add(date);
        lastUploadMillis = TimeUtil.getSyncedTimeMillis();
        // 随机延迟最多5分钟后再上传
        Observable.timer(new Random(SystemClock.currentThreadTimeMillis()).nextInt(300 * 1000), TimeUnit.MILLISECONDS)
                .map(ignore -> UsageRankingUploader.computeScoreForDate(date, ignore))
                .compose(RxUtils.observableIoTransformer())
                .subscribe(RxUtils.createOnNext(scoreData -> uploadRankingWithRoomIds(user, callback, scoreData)));
    }

    /**
     * Gathers target rooms into a set so that a room listed in several sources is posted only
     * once.
     */
    public static void uploadRankingWithRoomIds(LeanCloudUser user, Callback2<Boolean> callback, ScoreData scoreData) {
        boolean uploadToGlobalRoom = PreferenceHelper.getBoolean("auto_upload_ranking_global", true);
        boolean uploadToOtherRoom = PreferenceHelper.getBoolean("auto_upload_ranking_others", true);
        Set<String> roomIds = new HashSet<>();
        if (uploadToGlobalRoom) {
            roomIds.add(AppConfig.ROOM_ID);
        }
        if (uploadToOtherRoom) {
            // Adds rooms the user has joined and also every locally stored ranking room.
            Collection<String> otherRoomIds = user.getJoinedRoomIdSet();
            roomIds.addAll(otherRoomIds);
            List<UsageRankingRoom> usageRankingRooms = UsageRankingRoom.getAllLocalData();
            for (UsageRankingRoom room : usageRankingRooms) {
                roomIds.add(room.getObjectId());
            }
        }

        String roomIdsStr = "";
        // Joins the ids with commas and trims the last one: {"a","b"} becomes "a,b" in HashSet
        // order. With no rooms, an empty string is sent.
        if (!roomIds.isEmpty()) {
            for (String roomId : roomIds) {
                roomIdsStr = roomIdsStr + roomId;
                roomIdsStr = roomIdsStr + ",";
            }
            roomIdsStr = roomIdsStr.substring(0, roomIdsStr.length() - 1);
        }
        String userObjectId = user.getObjectId();
        String avatarUrl = user.getAvatarUrl();
        String usernames = user.getNickName();
        // The nickname is preferred, with the login username used when it is empty; a missing
        // avatar becomes an empty string.
        String username = TextUtils.isEmpty(usernames) ? user.getUsername() : usernames;
        avatarUrl = TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
        uploadUsageData(roomIdsStr, userObjectId, username, avatarUrl, scoreData, message -> {
            onUploadFailed(callback, message);
        }, () -> {
            onUploadSucceeded(callback);
        });
    }

    public static ScoreData getScoreData(long specificDate) {
        return computeScoreData(specificDate, true);
    }

    /**
     * When the flag is true, a cached entry younger than five minutes is returned. Otherwise the
     * day is recomputed and the cache entry replaced either way.
     */
    public static ScoreData computeScoreData(long specificDate, boolean refreshCache) {
        // 先看看缓存在再计算
        if (refreshCache) {
            ScoreData scoreData = scoreCache.get(specificDate);
            if (scoreData != null && TimeUtil.getSyncedTimeMillis() - scoreData.cachedAt <= 5 * 60 * 1000) {
                return scoreData;
            }
        }

        ScoreData scoreData = new ScoreData();
        AppDatabase.getInstance();
        long pomoMinutes = 0;
        long sleepMinutes = 0;
        long punishMillis = 0;
        long punishTime = 0;
        List<PunishStatisticsSaver> statisticsSavers = PunishStatisticsSaver.getDataOfADay(TimeUtil.formatDate(specificDate));
        for (int i = 0; i < statisticsSavers.size(); i++) {
            PunishStatisticsSaver statisticsSaver = statisticsSavers.get(i);
            // Skipped time is counted only for records marked as skipped and with at least one
            // whole minute.
            long totalSkipMinutes = statisticsSaver.getSkip_time() / 60000;
            if (statisticsSaver.getType().equals("statistics_type_pomodoro"))
                pomoMinutes += (statisticsSaver.getPunishTimeMillis() - ((statisticsSaver.getSkiped() && totalSkipMinutes > 0) ? totalSkipMinutes : 0)) / 60000;
            else if (statisticsSaver.getType().equals("statistics_type_sleep"))
                sleepMinutes += (statisticsSaver.getPunishTimeMillis() - ((statisticsSaver.getSkiped() && totalSkipMinutes > 0) ? totalSkipMinutes : 0)) / 60000;
            else if (statisticsSaver.getType().equals("statistics_type_punish")) {
                // Despite the variable name, whole minutes are added here, the same as for the
                // pomodoro and sleep types; each punish record also adds one to the count.
                punishMillis += (statisticsSaver.getPunishTimeMillis() - ((statisticsSaver.getSkiped() && totalSkipMinutes > 0) ? totalSkipMinutes : 0)) / 60000;
                punishTime += 1;
            }
        }
        // Each total is capped at 1,440 minutes, a full day.
        if (pomoMinutes > 24 * 60) {
            pomoMinutes = 24 * 60;
        }
        if (sleepMinutes > 24 * 60) {
            sleepMinutes = 24 * 60;
        }
        // The combined total is then held to one day by cutting sleep: pomodoro 1,000 with sleep
        // 600 leaves sleep at 440.
        if ((sleepMinutes + pomoMinutes) > 24 * 60) {
            sleepMinutes = 24 * 60 - pomoMinutes;
        }

        MonitorStatisticsSaver monitorStatisticsSaver = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getStartOfDay(specificDate));
        long monitorMillis = 0, playMillis = 0, monitorWhiteListMillis = 0;
        if (monitorStatisticsSaver != null) {
            monitorMillis += monitorStatisticsSaver.getMonitor_time();
            playMillis += monitorStatisticsSaver.getPlay_time();
            monitorWhiteListMillis += monitorStatisticsSaver.getMonitor_white_list_play_time();
        }
        final long millisOfOneDay = 24 * 60 * 60 * 1000;
        // Monitor, play and white-list time are each capped at 86,400,000 ms.
        if (monitorMillis > millisOfOneDay) {
            monitorMillis = millisOfOneDay;
        }
        if (playMillis > millisOfOneDay) {
            playMillis = millisOfOneDay;
        }
        if (monitorWhiteListMillis > millisOfOneDay) {
            monitorWhiteListMillis = millisOfOneDay;
        }

        // Usage is queried over the 24 hours from the given millis, with the white list passed in.
        UsageStat usageStat = UsageStatistics.queryUsageWrapper(specificDate, specificDate + millisOfOneDay, UsageWhiteListSaver.getLocalUsageWhiteListWithMember());

        scoreData.todayMillis = TimeUtil.parseDateMillis(TimeUtil.formatDate(specificDate)) / 1000;
        scoreData.pomodoroMinutes = pomoMinutes;
        scoreData.sleepMinutes = sleepMinutes;
        scoreData.underMonitorMillis = monitorMillis;
        scoreData.unmonitorMillis = monitorWhiteListMillis;
        scoreData.punishTimes = punishTime;
        scoreData.punishMillis = punishMillis;
        scoreData.playMillis = playMillis;
        scoreData.appOpenTimes = usageStat.launchCount;
        scoreData.usageMillis = usageStat.totalTime;
        scoreData.unlockTimes = usageStat.unlockCount;
        // 查询打卡
        scoreData.clockInPomo = ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(3), CalendarDay.from(new Date(specificDate))).firstStreak;
        scoreData.clockInSleep = ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(1), CalendarDay.from(new Date(specificDate))).firstStreak;
        scoreData.clockInMonitor = ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(4), CalendarDay.from(new Date(specificDate))).firstStreak;
        scoreData.clockInWakeUp = ClockInStats.computeStats(ClockInSaver.getAllClockInOfType(2), CalendarDay.from(new Date(specificDate))).firstStreak;

        // 计算监控积分
        int monitorScore = PointsManager.calcIdleMinutes(scoreData, monitorStatisticsSaver, usageStat);
        // 按照计算的监控积分生成监控每日点击奖励
        scoreData.monitorScore = monitorScore;
        // Computing a score also records it as that day's monitor reward, so a recompute
        // overwrites the reward.
        DailyClickSaver.setRewardMonitorScore(TimeUtil.getStartOfDay(specificDate), monitorScore);
        // Starts at 0 here; uploadUsageData sets it to -1 before the form is built.
        scoreData.statisticsScore = 0;
        // 更新缓存
        scoreData.cachedAt = TimeUtil.getSyncedTimeMillis();
        scoreCache.put(specificDate, scoreData);
        return scoreData;
    }

    /**
     * The Long argument is the timer tick and is not used. The date is reduced to its day start
     * before the cached data is bypassed.
     */
    public static ScoreData computeScoreForDate(long date, Long ignore) throws Exception {
        return computeScoreData(CalendarDay.from(new Date(date)).getDate().getTime(), false);
    }

    /**
     * The server message is dropped; the callback only learns that the upload failed.
     */
    public static void onUploadFailed(Callback2<Boolean> callback, String msg) {
        if (callback != null)
            callback.call(false);
    }

    public static void onUploadSucceeded(Callback2<Boolean> callback) {
        if (callback != null)
            callback.call(true);
    }

    public static RequestBody buildUploadBody(String roomId, String userId, String userName, String imageUrl, ScoreData scoreData) {
        return createUploadForm(roomId, userId, userName, imageUrl, scoreData);
    }

    /**
     * Runs the request on an IO thread and delivers the parsed result on the main thread,
     * returning the Disposable of the subscription.
     */
    public static Disposable uploadUsageData(String roomId, String userId, String userName, String imageUrl,
                                             ScoreData scoreData, Callback2<String> failedCallback, Callback successfulCallback) {
        // 发送
        return Observable.fromCallable(new Callable<ScoreData>() {
            @Override
            public ScoreData call() throws Exception {
                // 先赋值statisticsScore
                scoreData.statisticsScore = -1;
                return scoreData;
            }
        }).map(new Function<ScoreData, String>() {
            @Override
            public String apply(ScoreData scoreData) {
                RequestBody requestBody = UsageRankingUploader.buildUploadBody(roomId, userId, userName, imageUrl, scoreData);

                Request request = new Request.Builder()
                        .url("https://ranking.example/usageRank/uploadUsageData2.php")
                        .post(requestBody)
                        .build();
                String result = null;
                Call call = HttpClientProvider.getClient().newCall(request);
                // A status other than 200 throws, which sends the stream to the error consumer. An
                // IOException is caught and leaves the result null, which RxJava 2 rejects from
                // map, so it ends there too.
                try (Response response = call.execute()) {
                    if (response.code() == 200) {
                        result = response.body().string();
                    } else {
                        throw new IllegalStateException();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).compose(RxUtils.observableIoMainTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                String jsonStr = s;
                // Keeps the span from the first "{" to the last "}" on a line, so text around the
                // JSON is ignored when parsing.
                Pattern regex = Pattern.compile("\\{.*\\}");
                Matcher matcher = regex.matcher(s);
                if (matcher.find()) {
                    int start = matcher.start(), end = matcher.end();
                    jsonStr = s.substring(start, end);
                }
                JSONObject resultJson = JSON.parseObject(jsonStr);
                int result = resultJson.getIntValue("code");
                // Code 0 means success and 103 means the room does not exist. Any other code
                // passes the server's "msg" to the failure callback.
                if (result == 0) {
                    successfulCallback.call();
                } else if (result == 103) {
                    failedCallback.call("房间不存在");
                } else {
                    String msg = resultJson.getString("msg");
                    failedCallback.call(msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors, including a failed or non-200 request, report failure with a null
                // message.
                failedCallback.call(null);
            }
        });
    }

    @NonNull
    public static RequestBody createUploadForm(String roomId, String userId, String userName, String imageUrl, ScoreData scoreData) {
        // Every score field, together with the room, user, name and avatar, is concatenated in a
        // fixed order to compute the checksum. Changing any value or the order changes "sum". The
        // version fields and app_type are not part of it.
        String sumStep1 = roomId + userId + userName + imageUrl + scoreData.todayMillis + scoreData.pomodoroMinutes + scoreData.sleepMinutes +
                scoreData.underMonitorMillis + scoreData.unmonitorMillis + scoreData.punishTimes + scoreData.punishMillis + scoreData.monitorScore +
                scoreData.playMillis + scoreData.usageMillis + scoreData.unlockTimes + scoreData.appOpenTimes + scoreData.statisticsScore +
                scoreData.clockInPomo + scoreData.clockInSleep + scoreData.clockInMonitor + scoreData.clockInWakeUp;
        String sum = ChecksumUtil.checksum(sumStep1);
        return new FormBody.Builder()
                .add("roomId", roomId)
                .add("userId", userId)
                .add("userName", userName)
                .add("userAvatar", imageUrl)
                .add("today_millis", "" + scoreData.todayMillis)
                .add("pomo_time", "" + scoreData.pomodoroMinutes)
                .add("sleep_time", "" + scoreData.sleepMinutes)
                .add("underMonitorMillis", "" + scoreData.underMonitorMillis)
                .add("unmonitorMillis", "" + scoreData.unmonitorMillis)
                .add("punishTimes", "" + scoreData.punishTimes)
                .add("punishMillis", "" + scoreData.punishMillis)
                .add("monitorScore", "" + scoreData.monitorScore)
                .add("playMillis", "" + scoreData.playMillis)
                .add("usageMillis", "" + scoreData.usageMillis)
                .add("unlockTimes", "" + scoreData.unlockTimes)
                .add("appOpenTimes", "" + scoreData.appOpenTimes)
                .add("statisticsScore", "" + scoreData.statisticsScore)
                .add("clockInPomo", "" + scoreData.clockInPomo)
                .add("clockInSleep", "" + scoreData.clockInSleep)
                .add("clockInMonitor", "" + scoreData.clockInMonitor)
                .add("clockInWakeUp", "" + scoreData.clockInWakeUp)
                .add("version", "1.2.8.0")
                .add("versionCode", "10020080")
                .add("sum", sum)
                .addEncoded("app_type", WePayManager.getAppType())
                .build();
    }
}
