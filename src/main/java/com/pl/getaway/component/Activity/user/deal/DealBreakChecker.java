/*
 * Decides whether the user's active deposit deal has been broken and hands each break to
 * BreakDealCallback, which posts it through postBreakDeal. breakDeal schedules rawRealCheck.
 * rawRealCheck refreshes dealSaver and dealDesc, then tests rules in a fixed order and stops at
 * the first failure: one-day background instability, three-day average run time, daily
 * accessibility off time, schedule settings, then usage limits. computeUsageStats builds the
 * ServiceStatusLog that the first two rules read, from recorded service states and system usage
 * events. Throttled tasks count missing overlay, usage-access and background pop-up permissions
 * and break with type 4 after a three-minute countdown. Static fields cache the 1, 3 and 7 day
 * logs that statsSubject publishes.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.user.deal.ServiceStatusLog.ServiceStatus;
import com.pl.getaway.component.Activity.user.deal.ServiceStatusLog.StatusRecord;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.SystemUsageStatistics;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.BackgroundExecutor;
import io.reactivex.subjects.BehaviorSubject;
import app.shared.BiConsumer;
import app.shared.Callback;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.DayStatistics;
import app.shared.DealCheckResult;
import io.reactivex.disposables.Disposable;
import app.shared.ForegroundAppWatcher;
import app.shared.HttpClientProvider;
import app.shared.LogUtil2;
import io.reactivex.Observable;
import app.shared.PrefsUtil;
import app.shared.RxInit;
import app.shared.ThreadUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.UsageStatsMonitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DealBreakChecker {
    /**
     * Set to true only by BreakDealCallback.watchConnectivity while a failed post waits for the
     * network. call, onBreakDealSuccess and onDealsReloaded set it back to false.
     */
    public boolean dealBreaking = false;
    // 前台为这些应用时不做权限检查
    public static Set<String> bankPackages = new HashSet<>();

    static {
        // isExcludedComponent looks these up by exact package name with contains, so a listed
        // package is excluded whatever activity is in front.
        bankPackages.add("com.eg.android.AlipayGphone");
        bankPackages.add("com.unionpay");

        bankPackages.add("com.galaxy.stock");
        bankPackages.add("com.hexin.plat.android");
        bankPackages.add("com.eastmoney.android.berlin");
        bankPackages.add("com.guosen.android");
        bankPackages.add("com.android.dazhihui");
        bankPackages.add("com.hundsun.winner.pazq");

        bankPackages.add("com.chinamworld.bocmbci");
        bankPackages.add("com.android.bankabc");
        bankPackages.add("com.chinamworld.main");
        bankPackages.add("com.bankcomm.Bankcomm");
        bankPackages.add("com.icbc");
        bankPackages.add("cmb.pb");
        bankPackages.add("com.yitong.mbank.psbc");
        bankPackages.add("com.cib.cibmb");
        bankPackages.add("cn.com.spdb.mobilebank.per");
        bankPackages.add("com.ecitic.bank.mobile");
        bankPackages.add("cn.com.cmbc.newmbank");
        bankPackages.add("com.cebbank.mobile.cemb");
        bankPackages.add("com.cgbchina.xpt");
        bankPackages.add("com.pingan.paces.ccms");
        bankPackages.add("com.hfbank.mobile");
        bankPackages.add("com.csii.zybk.ui");
        bankPackages.add("com.LanHaiBank.mobile");
        bankPackages.add("com.nbbank");
        bankPackages.add("com.csii.hkb");
        bankPackages.add("com.iss.taianbank");
        bankPackages.add("com.czb.mobilehub");
        bankPackages.add("com.csii.hy");
        bankPackages.add("com.hxb.mobile.client");
        bankPackages.add("com.onebank.mbs");
        bankPackages.add("com.cmbchina.ccd.pluto.cmbActivity");
    }

    // 悬浮窗、使用量权限的检查间隔
    public long checkIntervalMillis = 3 * 60 * 1000L;
    /**
     * Earliest caller-supplied time at which checkBackgroundPermissionDelayed may post again; each
     * accepted call moves it 3 seconds ahead.
     */
    public long nextBackgroundCheckMillis = 0;
    /**
     * The same gate for scheduleFloatCheck, moved ahead by checkIntervalMillis and pulled forward
     * to one minute when a float or usage countdown starts.
     */
    public long nextCheckMillis = 0;
    /**
     * Zero means no countdown is running. Otherwise it is the synced time after which one more
     * failing check breaks the deal; floatDeadline and usageDeadline follow the same rule.
     */
    public long backgroundDeadline = 0L;
    /**
     * Net count of failing checks: each failure adds one and each pass subtracts one. Dropping
     * below zero resets the count to zero and clears the matching deadline, and warnings start
     * once a count reaches 4.
     */
    public int backgroundMissCount = 0;
    public long floatDeadline = 0L;
    public long usageDeadline = 0L;
    public int floatMissCount = 0;
    public int usageMissCount = 0;

    /**
     * Filled by refreshCurrentDeal. A null dealSaver means no unbroken, unexpired deal was found,
     * and rawRealCheck then stops; dealDesc holds the rules parsed from that deal.
     */
    public DealPaymentSaver dealSaver;
    public DealDesc dealDesc;
    /**
     * Written by loadUsageStats and published together by onStatsLoaded; statsLoaded and
     * statsLoading track that load.
     */
    public static ServiceStatusLog oneDayStats, threeDayStats, sevenDayStats;
    public static boolean statsLoaded = false;

    public static boolean statsLoading;

    /**
     * Refreshes the deal first, so it blocks while deals load. With no deal the answer is false;
     * with a deal but no rules it is true. A failed parse leaves dealDesc as it was, so it is null
     * here only when no earlier refresh set it.
     */
    public boolean isLimitModify() {
        refreshCurrentDeal(false);
        if (dealSaver == null) {
            return false;
        }
        if (dealDesc == null) {
            return true;
        }
        return dealDesc.limitModify;
    }

    /**
     * Unlike the getters below, this reads dealDesc as last refreshed and does not refresh it;
     * zero and negative values count as stable.
     */
    public boolean isAccessPermissionUnstable() {
        if (dealDesc == null) {
            return false;
        }
        return dealDesc.accessPermissionUnstableMillis > 0;
    }

    /**
     * Each of these getters refreshes the deal first. It returns -1 with no deal or no rules, and
     * otherwise the raw millis, where rawRealCheck treats a negative value as a check turned off.
     */
    public long getAccessPermissionUnstableMillis() {
        refreshCurrentDeal(false);
        if (dealSaver == null) {
            return -1;
        }
        if (dealDesc == null) {
            return -1;
        }
        return dealDesc.accessPermissionUnstableMillis;
    }

    public long getBackgroundStableMillis() {
        refreshCurrentDeal(false);
        if (dealSaver == null) {
            return -1;
        }
        if (dealDesc == null) {
            return -1;
        }
        return dealDesc.backgroundStableMillis;
    }

    public long getBackgroundUnstableMillis() {
        refreshCurrentDeal(false);
        if (dealSaver == null) {
            return -1;
        }
        if (dealDesc == null) {
            return -1;
        }
        return dealDesc.backgroundUnstableMillis;
    }

    /**
     * These are fields so that the exact Runnable instances posted are the ones later removed;
     * cancelBackgroundCheck relies on backgroundCheckTask being this same object.
     */
    public Runnable backgroundCheckTask = this::checkBackgroundPermission;

    public Runnable permissionCheckTask = this::checkFloatAndUsagePermission;

    public void checkBackgroundPermissionDelayed(long currentTimeMillis) {
        // Runs only when the rules enable permission checks and
        // backgroundStartPermissionUnstableMillis is zero or more. A call at t = 10000 moves the
        // gate to 13000, so calls before 13000 post nothing. The check runs 3 seconds after it is
        // posted.
        if (dealDesc != null && dealDesc.checkPermission && dealDesc.backgroundStartPermissionUnstableMillis >= 0) {
            if (currentTimeMillis < nextBackgroundCheckMillis) {
                return;
            }
            nextBackgroundCheckMillis = currentTimeMillis + 3000L;
            ThreadUtil.postDelayed(backgroundCheckTask, 3000L);
        }
    }

    /**
     * 调度悬浮窗、使用量权限检查
     */
    public void scheduleFloatCheck(long currentTimeMillis) {
        // Unlike the background check, the task is posted with no delay. With the default 3 minute
        // interval, a call at t = 0 blocks further calls until t = 180000; during a countdown the
        // interval is one minute.
        if (dealDesc != null && dealDesc.checkPermission) {
            if (currentTimeMillis < nextCheckMillis) {
                return;
            }
            nextCheckMillis = currentTimeMillis + checkIntervalMillis;
            ThreadUtil.post(permissionCheckTask);
        }
    }

    /**
     * 检查后台弹出页面权限
     */
    private void checkBackgroundPermission() {
        // Each early return here leaves the miss counter and deadline unchanged: the deal switch
        // is off, the screen is off, or an excluded app is in front.
        if (!PrefsUtil.getBoolean("both_tag_make_deal_enable", false)) {
            return;
        }
        if (!MonitorHandler.getInstance().isScreenOnState()) {
            return;
        }
        ComponentName componentName = MonitorHandler.getInstance().getRunningComponent();
        if (isExcludedComponent(componentName)) {
            return;
        }
        // These cases count as a pass: an unknown component, this app or PunishActivity in front,
        // or a device where needOverlayPermission is false. A pass from a count of 5 leaves 4 and
        // keeps the deadline. A pass at 0 goes to -1, which resets the count to 0 and clears the
        // deadline.
        if (componentName == null
                || TextUtils.equals(componentName.getPackageName(), GetAwayApplication.getInstance().getPackageName())
                || TextUtils.equals(componentName.getClassName(), PunishActivity.class.getName())
                || !DeviceUtil.needOverlayPermission(GetAwayApplication.getInstance())) {
            if (--backgroundMissCount < 0) {
                backgroundMissCount = 0;
                backgroundDeadline = 0L;
            }
            return;
        }
        backgroundMissCount++;
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();

        // On the fourth net miss with no deadline, the deadline becomes now plus 3 minutes. Any
        // miss after that time calls breakDeal(true, false, 4, ...), which skips the rules and
        // posts type 4 with this reason. Misses before the deadline only repeat the warning.
        if (backgroundMissCount >= 4) {
            if (backgroundDeadline != 0 && currentTimeMillis > backgroundDeadline) {
                ToastUtil.showDuration("已抵扣保证金", Toast.LENGTH_LONG);
                breakDeal(true, false, 4, "检测到关闭了【后台弹出页面权限】");
            } else if (backgroundDeadline == 0L) {
                backgroundDeadline = 3 * 60 * 1000 + currentTimeMillis;
            }
            // 引导到权限页面
            PrefsUtil.putBoolean("guide_to_permission_background", Boolean.TRUE);
            // Shows the seconds left: a deadline set just now gives 180000 / 1000 = 180. Once the
            // deadline has passed, the value is negative.
            String content = "检测到你关闭了【后台弹出页面权限】，\n请在【"
                    + TimeUtil.formatDurationSeconds((int) ((backgroundDeadline - currentTimeMillis) / 1000))
                    + "】之内设置好权限，或进入屏保状态，否则将抵扣保证金！";
            ToastUtil.showDuration(content, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 检查悬浮窗权限、使用量权限
     */
    private void checkFloatAndUsagePermission() {
        if (!PrefsUtil.getBoolean("both_tag_make_deal_enable", false)) {
            // dealDesc is read below without a null test; scheduleFloatCheck posts this task only
            // while dealDesc is non-null. Overlay and usage access keep separate counters, so one
            // can be counting down while the other passes.
            return;
        }
        if (!MonitorHandler.getInstance().isScreenOnState()) {
            return;
        }
        if (isExcludedComponent(MonitorHandler.getInstance().getRunningComponent())) {
            return;
        }
        // 检查悬浮窗权限
        if (dealDesc.floatPermissionUnstableMillis >= 0
                && DeviceUtil.needOverlayPermission(GetAwayApplication.getInstance())) {
            floatMissCount++;
            long currentTimeMillis = TimeUtil.getSyncedTimeMillis();

            // When a countdown starts at time t, the interval drops to one minute, the next
            // accepted schedule is t + 60000 and the deadline is t + 180000. The first failing
            // check after that breaks the deal.
            if (floatMissCount >= 4) {
                if (floatDeadline != 0 && currentTimeMillis > floatDeadline) {
                    ToastUtil.showDuration("已抵扣保证金", Toast.LENGTH_LONG);
                    breakDeal(true, false, 4, "检测到关闭了【悬浮窗权限】");
                } else if (floatDeadline == 0L) {
                    checkIntervalMillis = 60 * 1000L;
                    nextCheckMillis = 60 * 1000 + currentTimeMillis;
                    floatDeadline = 3 * 60 * 1000 + currentTimeMillis;
                }
                String content = "检测到你关闭了【悬浮窗权限】，\n请在【"
                        + TimeUtil.formatDurationSeconds((int) ((floatDeadline - currentTimeMillis) / 1000))
                        + "】之内设置好权限，否则将抵扣保证金！\n如果已设置好还弹出，可以重启手机";
                ToastUtil.showDuration(content, Toast.LENGTH_SHORT);
            }
        } else {
            // Only this reset restores the 3 minute interval. The usage branch resets its counter
            // and deadline but leaves checkIntervalMillis unchanged.
            if (--floatMissCount < 0) {
                floatMissCount = 0;
                floatDeadline = 0L;

                checkIntervalMillis = 3 * 60 * 1000L;
            }
        }

        // 检查查看使用量权限
        if (dealDesc.usagePermissionUnstableMillis >= 0
                && !ForegroundAppWatcher.getInstance().isUsageStatsAvailable()) {
            usageMissCount++;
            long currentTimeMillis = TimeUtil.getSyncedTimeMillis();

            if (usageMissCount >= 4) {
                if (usageDeadline != 0 && currentTimeMillis > usageDeadline) {
                    ToastUtil.showDuration("已抵扣保证金", Toast.LENGTH_LONG);
                    breakDeal(true, false, 4, "检测到关闭了【使用量权限】");
                } else if (usageDeadline == 0L) {
                    checkIntervalMillis = 60 * 1000L;
                    nextCheckMillis = 60 * 1000 + currentTimeMillis;
                    usageDeadline = 3 * 60 * 1000 + currentTimeMillis;
                }
                String content = "检测到你关闭了【使用量权限】，\n请在【"
                        + TimeUtil.formatDurationSeconds((int) ((usageDeadline - currentTimeMillis) / 1000))
                        + "】之内设置好权限，否则将抵扣保证金！\n如果已设置好还弹出，可以重启手机";
                ToastUtil.showDuration(content, Toast.LENGTH_SHORT);
            }
        } else {
            if (--usageMissCount < 0) {
                usageMissCount = 0;
                usageDeadline = 0L;
            }
        }
    }

    /**
     * A null component is not excluded, and checkBackgroundPermission then treats it as a pass.
     * Besides the packages in bankPackages, one activity class of one other package is excluded,
     * matched on package and class together.
     */
    public final boolean isExcludedComponent(ComponentName componentName) {
        if (componentName == null) {
            return false;
        }
        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();

        if (TextUtils.equals(packageName, "com.tencent.mm")
                && TextUtils.equals(className, "com.tencent.mm.framework.app.UIPageFragmentActivity")) {
            return true;
        }

        if (bankPackages.contains(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the connectivity subscription from BreakDealCallback.watchConnectivity, set through
     * BreakDisposableSetter. It is disposed before a new watch starts, after a successful post and
     * when the wait ends.
     */
    public Disposable breakDisposable;

    /**
     * The argument is ignored. All three logs go out in one DealCheckResult, so getUnstableLevel
     * reads the 1 and 3 day logs from a single value.
     */
    public static void onStatsLoaded(String ignore) {
        statsLoaded = true;
        statsLoading = false;
        statsSubject.onNext(DealCheckResult.of(oneDayStats, threeDayStats, sevenDayStats));
    }

    /**
     * Uses a fresh checker, so instance state such as dealSaver plays no part. The windows are
     * 86400000, 259200000 and 604800000 ms, that is 1, 3 and 7 days; the flag and the empty return
     * only fit the map step.
     */
    public static String loadUsageStats(Long flag) throws Exception {
        statsLoading = true;
        DealBreakChecker checker = new DealBreakChecker();
        oneDayStats = checker.getUsageStats(86400000L);
        threeDayStats = checker.getUsageStats(259200000L);
        sevenDayStats = checker.getUsageStats(604800000L);
        return "";
    }

    private void retryBreakDeal() {
        // Goes back through breakDeal unforced, so the rules are evaluated again after the random
        // 30 to 49 second delay instead of posting type 5 directly.
        breakDeal(false, false, 5, "");
    }

    /**
     * A BehaviorSubject replays the latest triple to new subscribers. A triple of nulls marks a
     * forced reload in progress, and getUnstableLevel returns -1 for it.
     */
    public static BehaviorSubject<DealCheckResult<ServiceStatusLog, ServiceStatusLog, ServiceStatusLog>> statsSubject = BehaviorSubject.create();

    public static Observable<DealCheckResult<ServiceStatusLog, ServiceStatusLog, ServiceStatusLog>> getStatsObservable(boolean forceReload) {
        // Loads only on first use or when forced; unforced loads wait 30 to 39 seconds and forced
        // loads start at once. statsLoaded is cleared now, but statsLoading is set only when
        // loadUsageStats begins, so isStatsIdle reports true during the wait. Every call made
        // before a load completes starts another timer.
        if (!statsLoaded || forceReload) {
            if (forceReload) {
                if (statsSubject.getValue() != null) {
                    statsSubject.onNext(DealCheckResult.of(null, null, null));
                }
            }
            long randomDelay = forceReload ? 0 : (30 + new Random().nextInt(10));
            statsLoaded = false;
            Observable.timer(randomDelay, TimeUnit.SECONDS).take(1L)
                    .map(DealBreakChecker::loadUsageStats)
                    .compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createOnNext(DealBreakChecker::onStatsLoaded));
        }
        return statsSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isStatsIdle(){
        return !statsLoaded && !statsLoading;
    }

    /**
     * 根据最近 1 天和 3 天的不稳定时长给出等级，统计未就绪时返回 -1
     */
    public static int getUnstableLevel() {
        // Reads ServiceStatusLog.startTime as unstable milliseconds, as rawRealCheck does, and
        // returns 0 while the install is at most 1 day old. Under 3 days only the one-day value
        // counts: above 30 minutes gives 3, above 10 minutes gives 2. Later, 20 minutes in a day
        // and 25 in three days give 2, because only the one-day value passes its 10 minute limit.
        DealCheckResult<ServiceStatusLog, ServiceStatusLog, ServiceStatusLog> result = statsSubject.getValue();
        if (result != null && result.first != null && result.second != null) {
            long oneDayUnstable = result.first.startTime;
            long threeDayUnstable = result.second.startTime;
            boolean fewDays = ScheduleUtils.getDaysSinceInstall() < 3L;
            if (ScheduleUtils.getDaysSinceInstall() <= 1L) {
                return 0;
            }
            if (fewDays) {
                if (oneDayUnstable > 600000L) {
                    if (oneDayUnstable > 1800000L) {
                        return 3;
                    }
                    return 2;
                }
            } else {
                if (oneDayUnstable > 1800000L || threeDayUnstable > 3600000L) {
                    return 3;
                }
                if (oneDayUnstable > 600000L || threeDayUnstable > 1800000L) {
                    return 2;
                }
            }
            return 1;
        }
        return -1;
    }

    public Observable<Boolean> postBreakDealAsync(DealPaymentSaver dealSaver, int type, String reason) {
        // Stored at call time, before the request runs on subscribe, so that breakDeal in the
        // monitor process can resend this break after a failed or interrupted post. clearBreakTags
        // removes them once the post succeeds.
        PrefsUtil.putInt("monitor_tag_retry_deal_break_type", type);
        PrefsUtil.putString("monitor_tag_retry_deal_break_reason", reason);
        return Observable.fromCallable(() -> postBreakDeal(dealSaver, type, reason));
    }

    public static Boolean postBreakDeal(DealPaymentSaver dealSaver, int type, String reason) throws Exception {
        // The history record is saved before the HTTP request, so it exists even when the post
        // fails and is retried.
        BreakDealHistorySaver.newBreakDealHistorySaver(dealSaver.getObjectId(), type, TimeUtil.getSyncedTimeMillis(), reason).saveToDbAndCloud();

        // The checksum hashes the trade number, appends a fixed suffix and hashes again. The form
        // sends the trade number, the app type and that checksum.
        Call post = HttpClientProvider.getClient().newCall(new Request.Builder()
                .url("https://api.example/deal_break.php")
                .post(new FormBody.Builder()
                        .addEncoded("out_trade_no", dealSaver.getOut_trade_no())
                        .addEncoded("app_type", WePayManager.getAppType())
                        .addEncoded("checksum", ChecksumUtil.hash(ChecksumUtil.hash(dealSaver.getOut_trade_no()) + "<checksum-salt>"))
                        .build())
                .build());
        try (Response response = post.execute()) {
            String result = response.body().string();
            // The greedy pattern keeps the text from the first { to the last } on a single line,
            // dropping anything around the JSON. Without a match the whole body is parsed, and a
            // body that is not JSON throws JSONException.
            String regEx = "\\{.*\\}";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                result = result.substring(matcher.start(), matcher.end());
            }
            if (LogUtil2.isEnabled()) {
                LogUtil2.debug("DealBreakChecker", "raw_break_deal result = " + result);
            }
            JSONObject resultJson = new JSONObject(result);
            int code = resultJson.getInt("code");
            // A non-zero code still counts as success when msg reports an unknown trade number, a
            // deal that cannot be broken, a refund status or an earlier break; the success path
            // then clears the retry tags. Any other message throws and sends the caller to
            // onRealCheckError.
            if (code != 0) {
                String msg = resultJson.getString("msg");
                if (!TextUtils.isEmpty(msg)
                        && (msg.contains("query out_trade_no failed")
                        || msg.contains("can not break deal")
                        || msg.contains("refundingStatus=")
                        || msg.contains("already break deal"))) {
                    return true;
                }
                throw new Exception("出错了：" + msg);
            }
            return true;
        } catch (IOException e) {
            // Rethrown unchanged, so network failures reach the subscriber's error path like any
            // other exception.
            throw e;
        }
    }

    private void realCheck(boolean forceRefreshDeal, boolean isDebouce, int breakType, String breakReason) {
        // The second argument fills rawRealCheck's rawRealCheckCalled slot and debounce is always
        // false, so the callback it builds may still delay a type 3 or 6 result.
        rawRealCheck(forceRefreshDeal, isDebouce, breakType, breakReason, false);
    }

    private void realCheckDelayed(boolean forceRefreshDeal, boolean isDebouce, int breakType, String breakReason, long delaySeconds) {
        // Runs the check now and again after twice the delay. From scheduleRealCheck with a 40
        // second delay, the first run is 40 seconds after scheduling and the second at 40 + 80 =
        // 120 seconds; with a delay of 0 both run at once.
        rawRealCheck(forceRefreshDeal, isDebouce, breakType, breakReason, false);
        BackgroundExecutor.executeDelayed(() -> realCheck(forceRefreshDeal, isDebouce, breakType, breakReason), delaySeconds * 2 * 1000L);
    }

    private void scheduleRealCheck(boolean forceRefreshDeal, boolean isDebouce, int breakType, String breakReason) {
        // 非强制时随机延迟 30-50 秒再检查
        long randomDelay = forceRefreshDeal ? 0 : (30 + new Random().nextInt(20));
        // A forced check uses a delay of 0, which realCheckDelayed also doubles to 0 for its
        // second run.
        BackgroundExecutor.executeDelayed(() -> {
                    realCheckDelayed(forceRefreshDeal, isDebouce, breakType, breakReason, randomDelay);
                },
                randomDelay * 1000L);
    }

    public static boolean isDelaySettingLong() {
        // The stored value is in minutes, as rawRealCheck's formatDurationChinese(delay) display
        // shows; 360 minutes or more counts as long.
        return PrefsUtil.getInt("both_tag_delay_setting_min", 0) >= 6 * 60;
    }

    /**
     * An empty start time means the reverse setting was never set. Otherwise it counts as active
     * only when all three nextDay tests below hold, as written.
     */
    public static boolean isReverseSettingActive() {
        String reverseStart = PrefsUtil.getString("both_tag_reverse_setting_start", "");
        String reverseEnd = PrefsUtil.getString("both_tag_reverse_setting_end", "");
        if (TextUtils.isEmpty(reverseStart)) {
            return false;
        }
        // An empty end time is passed to subtractTimes unchanged, since only the start is tested
        // for emptiness.
        return !ScheduleUtils.subtractTimes(reverseStart, "01:00").nextDay
                && ScheduleUtils.subtractTimes(reverseStart, reverseEnd).nextDay
                && !ScheduleUtils.subtractTimes("06:00", reverseEnd).nextDay;
    }

    public static boolean isDelayOrReverseActive() {
        // Either setting alone is enough for rawRealCheck to accept the modify rules.
        if (isDelaySettingLong()) {
            return true;
        }
        if (isReverseSettingActive()) {
            return true;
        }
        return false;
    }

    public static List<Pair<CalendarDay, DayStatistics>> getDailyStats(CalendarDay startDay, CalendarDay endDay) {
        // Covers each day from startDay up to but not including endDay, each spanning 24 hours
        // from that day's date; if startDay is not before endDay the list is empty. From three
        // days ago to today it yields three entries.
        List<Pair<CalendarDay, DayStatistics>> result = new ArrayList<>();
        CalendarDay day = startDay;
        while (day.isBefore(endDay)) {
            long startMillis = day.getDate().getTime();
            long endMillis = startMillis + 86400000L;
            result.add(Pair.create(day, UsageStatistics.queryStatistics(startMillis, endMillis)));
            day = TimeUtil.nextDay(day);
        }
        return result;
    }

    /**
     * Runs the rules on the caller's thread and reports at most one failure through a
     * BreakDealCallback; if every rule passes, nothing is reported. It blocks in
     * refreshCurrentDeal. The types used are 2 for schedule settings, 3 for background, 4 for
     * accessibility and 6 for usage, plus whatever a forced caller passes.
     */
    public final void rawRealCheck(boolean forceRefreshDeal, boolean rawRealCheckCalled, int breakType, String breakReason, boolean isDebouce) {
        LogUtil2.debug("DealBreakChecker", "rawRealCheck start =======================================================");
        // 未开启保证金时只有强制刷新才检查
        if (!forceRefreshDeal && !PrefsUtil.getBoolean("both_tag_make_deal_enable", false)) {
            return;
        }
        // One-element holders shared with the callback: call writes the type and reason it posts,
        // and a connectivity retry reads them back.
        int[] typeH = new int[]{breakType};
        String[] reasonH = new String[]{breakReason};
        // isDebouce fills retried, so a debounced run posts type 3 or 6 without the extra delay.
        BiConsumer<Integer, String> callback = new BreakDealCallback(
                this,
                isDebouce,
                forceRefreshDeal,
                rawRealCheckCalled,
                breakType,
                breakReason,
                typeH,
                reasonH);
        refreshCurrentDeal(forceRefreshDeal);
        if (dealSaver == null) {
            // 没有生效的合同
            return;
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.debug("DealBreakChecker", "currentDeal=" + dealDesc);
            LogUtil2.debug("DealBreakChecker", "now=" + TimeUtil.getSystemTimeMillis());
            LogUtil2.debug("DealBreakChecker", "MAKE_DEAL_START_MILLIS=" + PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis()));
        }

        // 强制刷新时直接按传入的原因处理
        if (forceRefreshDeal) {
            callback.call(breakType, breakReason);
            return;
        }

        // The one-day rule waits 24 hours after the deal start stored in prefs, and the three-day
        // rule waits 72 hours. If that pref is missing, the default is the current time, the
        // difference is about zero, and neither rule runs.
        boolean unstableCheck = dealDesc.backgroundUnstableMillis >= 0 &&
                (TimeUtil.getSystemTimeMillis() - PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis())
                        >= 86400000L);
        boolean stableCheck = dealDesc.backgroundStableMillis >= 0 &&
                (TimeUtil.getSystemTimeMillis() - PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis())
                        >= 259200000L);
        // 最近是手动关机重启的按设定值判断，否则放宽到 1.5 倍或多 2 分钟
        boolean checkIsManualCloseLastTime = unstableCheck || stableCheck
                ? isManualCloseLastTime() : false;
        if (unstableCheck) {
            ServiceStatusLog serviceStatusLog = getOneDayStats();
            // 24小时内后台不稳定时长超过设定值则违约
            long usedTime = serviceStatusLog.startTime;
            if (LogUtil2.isEnabled()) {
                LogUtil2.debug("DealBreakChecker", "currentDealDesc.backgroundUnstableMillis=" + dealDesc.backgroundUnstableMillis);
                LogUtil2.debug("DealBreakChecker", "checkIsManualCloseLastTime=" + checkIsManualCloseLastTime);
                LogUtil2.debug("DealBreakChecker", "closeTime=" + usedTime);
            }
            // Without a manual restart, the limit is relaxed to the smaller of 1.5 times and 2
            // minutes more. A 10 minute limit gives min(15, 12) = 12 minutes; a 2 minute limit
            // gives min(3, 4) = 3 minutes.
            if ((checkIsManualCloseLastTime && usedTime > dealDesc.backgroundUnstableMillis)
                    || (!checkIsManualCloseLastTime && usedTime > Math.min(dealDesc.backgroundUnstableMillis * 1.5, dealDesc.backgroundUnstableMillis + 2 * 60 * 1000))) {
                StringBuilder detail = new StringBuilder("详情：");
                // Lists each active record of the one-day log with its length, status label, and
                // the times it went down and came back.
                for (StatusRecord statusRecord : serviceStatusLog.activeRecords) {
                    detail.append("\n时长：").append(TimeUtil.formatDurationSeconds((int) ((statusRecord.endTime - statusRecord.startTime) / 1000)));
                    detail.append("\n原因：").append(statusRecord.status.label).append("\n");
                    detail.append("关闭：" + TimeUtil.formatDate(statusRecord.startTime) + " " + TimeUtil.formatTimeSeconds(statusRecord.startTime)).append("\n");
                    detail.append("启动：" + TimeUtil.formatDate(statusRecord.endTime) + " " + TimeUtil.formatTimeSeconds(statusRecord.endTime));

                }
                callback.call(
                        3,
                        "24小时内后台不稳定运行时间:" + TimeUtil.formatDurationSeconds((int) (usedTime / 1000))
                                + "，超过" + (dealDesc.backgroundUnstableMillis / (60 * 1000)) + "分钟"
                                + "\n\n" + detail.toString()
                );
                return;
            }
        }
        if (stableCheck) {
            // 3天内平均每天后台运行时长不足设定值则违约
            ServiceStatusLog serviceStatusLog = getThreeDayStats();
            // endTime of the three-day log is read as total run time and divided by 3 for a daily
            // average.
            long usedTime = serviceStatusLog.endTime / 3;
            if (LogUtil2.isEnabled()) {
                LogUtil2.debug("DealBreakChecker", "currentDealDesc.backgroundStableMillis=" + dealDesc.backgroundStableMillis);
                LogUtil2.debug("DealBreakChecker", "checkIsManualCloseLastTime=" + checkIsManualCloseLastTime);
                LogUtil2.debug("DealBreakChecker", "openTime=" + usedTime);
            }
            // The relaxed test compares the daily shortfall, not the run time. With 20 hours
            // required, the allowed shortfall is min(1.5 × 4 h, 4 h + 2 min) = 4 h 2 min, so an
            // average below 19 h 58 min breaks. With a manual restart, any average below 20 hours
            // breaks.
            if ((checkIsManualCloseLastTime && usedTime < dealDesc.backgroundStableMillis)
                    || (!checkIsManualCloseLastTime && (86400000L - usedTime > Math.min(1.5 * (86400000L - dealDesc.backgroundStableMillis), 86400000L - dealDesc.backgroundStableMillis + 2 * 60 * 1000)))) {
                StringBuilder detail = new StringBuilder("详情：");
                for (StatusRecord statusRecord : serviceStatusLog.pauseRecords) {
                    detail.append("\n● 时长：").append(TimeUtil.formatDurationSeconds((int) ((statusRecord.endTime - statusRecord.startTime) / 1000)));
                    detail.append("\n原因：").append(statusRecord.status.label).append("\n");
                    detail.append("关闭：" + TimeUtil.formatDate(statusRecord.startTime) + " " + TimeUtil.formatTimeSeconds(statusRecord.startTime)).append("\n");
                    detail.append("启动：" + TimeUtil.formatDate(statusRecord.endTime) + " " + TimeUtil.formatTimeSeconds(statusRecord.endTime));

                }
                callback.call(
                        3,
                        "3天内平均每天后台运行时间:" + TimeUtil.formatDurationSeconds((int) (usedTime / 1000))
                                + "，不足" + TimeUtil.formatDurationSeconds((int) (dealDesc.backgroundStableMillis / 1000))
                                + "\n\n" + detail.toString()
                );
                return;
            }
        }
        // Days are checked only once today is after toastDay, the calendar day 24 hours past the
        // deal start. For deals older than 345600000 ms (4 days) the range starts three days
        // before today, otherwise at toastDay, and today is excluded. Example: a deal started
        // Monday 10:00 has toastDay Tuesday, so from Wednesday on Tuesday is checked. The first
        // day whose accessOffTime exceeds the limit breaks with type 4.
        if (dealDesc.checkPermission && dealDesc.accessPermissionUnstableMillis >= 0) {
            //check access permission
            CalendarDay now = CalendarDay.from(new Date(TimeUtil.getSystemTimeMillis()));
            CalendarDay toastDay = CalendarDay.from(new Date(PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis()) + 86400000L));
            if (now.isAfter(toastDay)) {
                List<Pair<CalendarDay, DayStatistics>> dailyStats = getDailyStats(
                        TimeUtil.getSystemTimeMillis() - PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis()) > 345600000L
                                ? TimeUtil.addDays(now, -3) : toastDay,
                        now);
                for (Pair<CalendarDay, DayStatistics> pair : dailyStats) {
                    long closeAccessPermissionTime = pair.second.accessOffTime;
                    if (LogUtil2.isEnabled()) {
                        LogUtil2.debug("DealBreakChecker", "closeAccessTime=" + closeAccessPermissionTime);
                        LogUtil2.debug("DealBreakChecker", "accessPermissionUnstableMillis=" + dealDesc.accessPermissionUnstableMillis);
                    }
                    if (closeAccessPermissionTime > dealDesc.accessPermissionUnstableMillis) {
                        callback.call(4, TimeUtil.formatCalendarDay(pair.first) + "辅助服务不稳定时间:" + TimeUtil.formatDurationSeconds((int) (closeAccessPermissionTime / 1000))
                                + "，超过" + (dealDesc.accessPermissionUnstableMillis / (60 * 1000)) + "分钟");
                        return;
                    }
                }
            }
        }
        {
            LogUtil2.debug("DealBreakChecker", "currentDealDesc.limitModify=" + dealDesc.limitModify);
            // With limitModify on, either a long delay setting or an active reverse window is
            // required; lacking both, type 2 is reported with the current settings. A break in the
            // last 10 minutes postpones this, and retryBreakDeal then re-runs the whole check
            // unforced.
            if (dealDesc.limitModify && !isDelayOrReverseActive()) {
                if (DealPaymentSaver.hasBreakDealIn10Min()) {
                    // 10分钟内已违约过，10分钟后再检查
                    ThreadUtil.postDelayed(this::retryBreakDeal, 10 * 60 * 1000L);
                    return;
                }
                String content = "";
                String reverseStart = PrefsUtil.getString("both_tag_reverse_setting_start", "");
                String reverseEnd = PrefsUtil.getString("both_tag_reverse_setting_end", "");
                if (TextUtils.isEmpty(reverseStart)) {
                    content += "\n" + "定时修改：未设置";
                } else {
                    content += "\n" + "定时修改：" + reverseStart + " - " + reverseEnd;
                }
                content += "\n";
                int delay = PrefsUtil.getInt("both_tag_delay_setting_min", 0);
                if (delay == 0) {
                    content += "预约修改：未设置";
                } else {
                    content += "预约修改：" + TimeUtil.formatDurationChinese(delay);
                }
                callback.call(2, "预约/定时修改设置时间不符合规定，当前设置：" + content);
                return;
            }
        }
        List<DealDesc.UsageLimit> usageLimits = dealDesc.usageLimits;
        if (LogUtil2.isEnabled()) {
            LogUtil2.debug("DealBreakChecker", "usageLimits =" + usageLimits);
        }
        // A null or empty list skips this block. Daily cycles start 48 hours after the deal start
        // and read records from yesterday to today. Weekly cycles start after 691200000 ms (8
        // days) and read from 7 days ago. Other limitCycle values are ignored, and the first
        // failing limit reports type 6, which BreakDealCallback re-checks once after 30 to 59
        // seconds.
        if (!CollectionUtil.isEmpty(usageLimits)) {
            UsageLimitChecker checker = new UsageLimitChecker();
            CalendarDay endDay = CalendarDay.today();
            CalendarDay startDay = TimeUtil.previousDay(endDay);
            CalendarDay weekStartDay = CalendarDay.from(new Date(TimeUtil.getSyncedTimeMillis() - 604800000L));
            // 检查日或周的使用量时间是否达标
            for (DealDesc.UsageLimit limit : usageLimits) {

                if (TextUtils.equals(limit.limitCycle, "cycle_everyday")
                        || TextUtils.equals(limit.limitCycle, "cycle_every_workday")
                        || TextUtils.equals(limit.limitCycle, "cycle_every_holiday")) {
                    if (TimeUtil.getSystemTimeMillis() - PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis())
                            >= 172800000L) {
                        UsageLimitChecker.UsageLimitCheckResult isBreak = checker.checkLimit(limit, checker.getUsageRecords(limit, startDay, endDay));
                        if (LogUtil2.isEnabled()) {
                            LogUtil2.debug("DealBreakChecker", "limit =" + limit);
                            LogUtil2.debug("DealBreakChecker", "isBreak =" + isBreak);
                        }
                        if (isBreak.isBreak) {
                            // The wording says exceeded for limit_to_up and short of for any other
                            // limitTo; limitTimeMillis is shown as minutes.
                            callback.call(6,
                                    "24小时使用量未达标:" + isBreak.breakDesc + "，"
                                            + (TextUtils.equals(limit.limitTo, "limit_to_up") ? "超过" : "不足")
                                            + TimeUtil.formatDurationChinese((int) (limit.limitTimeMillis / (60 * 1000)))
                            );
                            return;
                        }
                    }
                } else if (TextUtils.equals(limit.limitCycle, "cycle_everyday_per_week")
                        || TextUtils.equals(limit.limitCycle, "cycle_every_workday_per_week")
                        || TextUtils.equals(limit.limitCycle, "cycle_every_holiday_per_week")) {
                    if (TimeUtil.getSystemTimeMillis() - PrefsUtil.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis())
                            >= 691200000L) {
                        UsageLimitChecker.UsageLimitCheckResult isBreak = checker.checkLimit(limit, checker.getUsageRecords(limit, weekStartDay, endDay));
                        if (LogUtil2.isEnabled()) {
                            LogUtil2.debug("DealBreakChecker", "limit =" + limit);
                            LogUtil2.debug("DealBreakChecker", "isBreak =" + isBreak);
                        }
                        if (isBreak.isBreak) {
                            callback.call(6,
                                    "使用量未达标:" + isBreak.breakDesc + "，"
                                            + (TextUtils.equals(limit.limitTo, "limit_to_up") ? "超过" : "不足")
                                            + TimeUtil.formatDurationChinese((int) (limit.limitTimeMillis / (60 * 1000)))
                            );
                            return;
                        }
                    }
                }
            }
        }

        // Reached only when every rule passed or was not yet due; nothing is reported.
        LogUtil2.debug("DealBreakChecker", "rawRealCheck end =======================================================");
    }

    public void breakDeal(boolean forceRefreshDeal, boolean rawRealCheckCalled, int breakType, String breakReason) {
        Callback realCheckCallback = () -> scheduleRealCheck(forceRefreshDeal, rawRealCheckCalled, breakType, breakReason);
        // In the monitor process, a stored retry type means an earlier post did not finish. The
        // check is then rerun forced with debounce true, so the callback posts the stored type
        // (default 5) and reason at once. Without a stored type, scheduling waits for the first
        // emission of RxInit.initialized; other processes schedule straight away.
        if (GetAwayApplication.getInstance().isMonitorProcess()) {
            if (PrefsUtil.contains("monitor_tag_retry_deal_break_type")) {
                // 重试上一次未完成的违约
                BackgroundExecutor.execute(() -> rawRealCheck(
                        true,
                        rawRealCheckCalled,
                        PrefsUtil.getInt("monitor_tag_retry_deal_break_type", 5),
                        PrefsUtil.getString("monitor_tag_retry_deal_break_reason", ""),
                        true));
            } else {
                RxInit.initialized.take(1L)
                        .subscribe(RxUtils.createOnNext(x -> realCheckCallback.call()));
            }
        } else {
            realCheckCallback.call();
        }
    }

    public void cancelBackgroundCheck() {
        // Removes a pending background check and counts one pass: from 0 the counter goes to -1,
        // so it resets and the deadline is cleared.
        ThreadUtil.removeCallbacks(backgroundCheckTask);
        if (--backgroundMissCount < 0) {
            backgroundMissCount = 0;
            backgroundDeadline = 0L;
        }
    }

    /**
     * Static accessors used by BreakDealCallback and BreakDisposableSetter; each setter returns
     * the value it stored.
     */
    public static boolean isDealBreaking(DealBreakChecker checker) {
        return checker.dealBreaking;
    }

    public static boolean setDealBreaking(DealBreakChecker checker, boolean value) {
        return checker.dealBreaking = value;
    }

    public static DealPaymentSaver getDealSaver(DealBreakChecker checker) {
        return checker.dealSaver;
    }

    public static Disposable getBreakDisposable(DealBreakChecker checker) {
        return checker.breakDisposable;
    }

    public static Disposable setBreakDisposable(DealBreakChecker checker, Disposable disposable) {
        return checker.breakDisposable = disposable;
    }

    public static void runRawRealCheck(
            DealBreakChecker checker,
            boolean forceRefreshDeal,
            boolean rawRealCheckCalled,
            int breakType,
            String breakReason,
            boolean debounce
    ) {
        // Static bridge for BreakDealCallback's delayed re-run, with the arguments in
        // rawRealCheck's order.
        checker.rawRealCheck(forceRefreshDeal, rawRealCheckCalled, breakType, breakReason, debounce);
    }

    /**
     * 刷新当前生效合同，需要在后台线程同步运行
     */
    public void refreshCurrentDeal(boolean forceRefresh) {
        // When no user is logged in, dealSaver and dealDesc stay as they were.
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            // 未登录
            return;
        }

        dealSaver = findUnbrokenDeal(forceRefresh);

        if (dealSaver == null) {
            dealDesc = null;
            return;
        }

        // 标记存在生效合同
        PrefsUtil.putBoolean("both_tag_make_deal_enable", Boolean.TRUE);
        // These flags are set on every refresh that finds a deal. clearBreakTags removes two of
        // them but not both_tag_newly_make_deal, which getUsageStats reads.
        PrefsUtil.putBoolean("both_tag_newly_make_deal", Boolean.TRUE);
        PrefsUtil.putBoolean("both_tag_already_break_deal", Boolean.TRUE);

        String descJson = dealSaver.getDealDescJson();
        if (!TextUtils.isEmpty(descJson)) {
            DealDesc desc = JSON.parseObject(descJson, DealDesc.class);
            // JSON that parses to null shows a toast and returns with dealDesc unchanged, so it
            // may still hold the rules of an earlier deal, or null.
            if (desc == null) {
                ToastUtil.show("监督保证金数据错误");
                return;
            }
            this.dealDesc = desc;
        } else {
            // A deal without rules gets a 10 minute one-day instability limit, the three-day check
            // turned off with -1, and limitModify on; other fields keep DealDesc's defaults.
            DealDesc dealDesc = new DealDesc();
            dealDesc.backgroundUnstableMillis = 10 * 60 * 1000;
            dealDesc.backgroundStableMillis = -1;
            dealDesc.limitModify = true;
            this.dealDesc = dealDesc;
        }
    }

    public static DealPaymentSaver findUnbrokenDeal(boolean forceRefresh) {
        // 获取生效合同，这里需要在后台线程同步运行
        List<DealPaymentSaver> deals = null;
        try {
            // Blocks for the first emission. Any exception is printed and treated as no deals, so
            // the method returns null.
            deals = (List<DealPaymentSaver>) DealPaymentSaver.getDeals(forceRefresh, false).blockingFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deals == null) {
            return null;
        }
        // Returns the first deal in list order that is neither broken nor complete and still
        // before its end date, which is pay time plus effect_days calendar days. Paid on the 1st
        // with 7 effect days, the end date is the 8th.
        for (DealPaymentSaver dealPaymentSaver : deals) {
            if (dealPaymentSaver.getAlready_break_deal()) {
                continue;
            }
            if (dealPaymentSaver.getAlready_complete()) {
                continue;
            }
            int effectDays = dealPaymentSaver.getEffect_days();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dealPaymentSaver.getRealPayTimeStamp());
            calendar.add(Calendar.DATE, effectDays);
            String endDate = TimeUtil.formatDate(calendar.getTimeInMillis());
            // 已过期的合同跳过
            if (TimeUtil.daysBetweenStrings(TimeUtil.getTodayDateString(), endDate) <= 0)
                continue;

            return dealPaymentSaver;
        }
        return null;
    }

    public static void clearBreakTags() {
        // 清除合同的标记
        PrefsUtil.remove("both_tag_make_deal_enable");
        PrefsUtil.remove("both_tag_already_break_deal");
        // Removing the retry keys stops breakDeal's resend path in the monitor process.
        PrefsUtil.remove("monitor_tag_retry_deal_break_type");
        PrefsUtil.remove("monitor_tag_retry_deal_break_reason");
    }

    public ServiceStatusLog getOneDayStats() {
        // Both fixed-window helpers pass highStandard false, so the long-record freeze tests in
        // computeUsageStats do not run for rawRealCheck.
        return computeUsageStats(86400000L, false);
    }

    public ServiceStatusLog getThreeDayStats() {
        return computeUsageStats(259200000L, false);
    }

    public ServiceStatusLog getUsageStats(long duringTime) {
        // highStandard is false only when the deal flag is on and both_tag_newly_make_deal is off.
        // With no deal flag, or with a newly made deal, the long-record freeze tests run.
        return computeUsageStats(duringTime,
                !(
                        PrefsUtil.getBoolean("both_tag_make_deal_enable", false)
                                && !PrefsUtil.getBoolean("both_tag_newly_make_deal", false)
                ));
    }

    /**
     * 统计时间段内的应用切换次数和前台事件数
     *
     * @return first 为切换次数（查询起点时屏幕未关闭则多加 1），second 为事件数
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final Pair<Integer, Integer> countForegroundEvents(long realStartTime, long realEndTime, boolean mayFreezed) {
        UsageEvents.Event event = new UsageEvents.Event();
        // 向前多查 2 小时，用于判断查询起点时屏幕是否已关闭
        UsageEvents usageEvents = ((UsageStatsManager) PrivacySystemServiceHooker.hookSystemService(GetAwayApplication.getInstance(), Context.USAGE_STATS_SERVICE))
                .queryEvents(realStartTime - 2 * 3600 * 1000L, realEndTime);
        int eventCount = 0;
        boolean screenOff = false;
        // Reads events up to realStartTime only to learn whether the screen was off then. The loop
        // stops after reading the first later event, which stays in event and is handled first by
        // the do-while below.
        while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event) && event.getTimeStamp() <= realStartTime) {
            int eventType = event.getEventType();
            if (eventType == UsageEvents.Event.SCREEN_INTERACTIVE) {
                screenOff = false;
            } else if (eventType == UsageEvents.Event.SCREEN_NON_INTERACTIVE) {
                screenOff = true;
            }
        }
        // Home screen packages and this app never count as a switch.
        Set<String> whitePackages = new HashSet<>();
        Set<String> homePackages = AppListHelper.getHomePackages(GetAwayApplication.getInstance());
        if (homePackages != null) {
            whitePackages.addAll(homePackages);
        }
        whitePackages.add(GetAwayApplication.getInstance().getPackageName());
        String lastPackage = "";
        String lastClassName = "";
        int switchCount = 0;
        do {
            int eventType = event.getEventType();
            if (ForegroundAppWatcher.isForegroundEventType(eventType)) {
                eventCount++;
                String nextPackage = event.getPackageName();
                String className = event.getClassName();
                // With mayFreezed, a new activity in the same package also counts as a switch;
                // otherwise only a package change does. lastPackage and lastClassName follow only
                // counted events.
                if (mayFreezed) {
                    if (!whitePackages.contains(nextPackage)
                            && (!TextUtils.equals(lastPackage, nextPackage) || !TextUtils.equals(className, lastClassName))) {
                        switchCount++;
                        lastPackage = nextPackage;
                        lastClassName = className;
                    }
                } else if (!whitePackages.contains(nextPackage) && !TextUtils.equals(lastPackage, nextPackage)) {
                    switchCount++;
                    lastPackage = nextPackage;
                }
            } else if (eventType == UsageEvents.Event.SCREEN_INTERACTIVE
                    || eventType == UsageEvents.Event.KEYGUARD_HIDDEN) {
                eventCount++;
                switchCount++;
            } else if (eventType == UsageEvents.Event.DEVICE_STARTUP
                    && realEndTime - event.getTimeStamp() < 60 * 1000L) {
                // 刚刚开机
                if (Math.abs(realEndTime - realStartTime) < 2 * 60 * 1000L) {
                    // A startup in the last minute before realEndTime returns zero counts when the
                    // whole window is under 2 minutes; otherwise it takes 5 off the switch count.
                    return Pair.create(0, 0);
                }
                switchCount -= 5;
            }
        } while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event));

        // One extra switch is added when the screen was on at realStartTime, so a window with no
        // events on an awake screen still counts 1.
        return Pair.create(switchCount + (screenOff ? 0 : 1), eventCount);
    }

    /**
     * 是不是手动关机后重启的？
     * 根据开机时长和最近的应用使用情况打分判断
     */
    public boolean isManualCloseLastTime() {
        // Scores up to 2 from boot time: one point for uptimeMillis, which stops in deep sleep, of
        // at least 2 minutes, and one for elapsedRealtime of at least 3 minutes. A score of 2 or
        // more returns true, so a device booted 5 minutes ago always qualifies.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long uptimeMillis = SystemClock.uptimeMillis();

        int booleanScore = 0;
        // 观察开机多久了
        if (uptimeMillis >= 2 * 60 * 1000) {
            booleanScore++;
        }
        if (elapsedRealtime >= 3 * 60 * 1000) {
            booleanScore++;
        }
        long systemTimeMillis = TimeUtil.getSystemTimeMillis();
        long realStartTime = systemTimeMillis - 10 * 60 * 1000;

        List<UsageStatistics> usageStatisticsToCheckFreezed = UsageStatistics.queryUsages(realStartTime, systemTimeMillis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Counts switches since the end of the last recorded usage in the past 10 minutes, or
            // over the full 10 minutes if there is none. More than 2 switches add their full
            // count, so 3 switches just after a fresh boot give 3 and a true result.
            Pair<Integer, Integer> startAndEndEventCount = countForegroundEvents(
                    CollectionUtil.isEmpty(usageStatisticsToCheckFreezed) ?
                            realStartTime
                            :
                            usageStatisticsToCheckFreezed.get(usageStatisticsToCheckFreezed.size() - 1).getEndTime(),
                    systemTimeMillis,
                    true);
            int eventSize = startAndEndEventCount.first;
            if (eventSize > 2) {
                booleanScore += eventSize;
            }
        } else {
            // Before Lollipop, one point is given unless the last recorded usage ended less than
            // 30 seconds ago.
            booleanScore++;
            if (!CollectionUtil.isEmpty(usageStatisticsToCheckFreezed) && (systemTimeMillis - usageStatisticsToCheckFreezed.get(usageStatisticsToCheckFreezed.size() - 1).getEndTime()) < 30 * 1000) {
                booleanScore--;
            }
        }
        return booleanScore >= 2;
    }

    /**
     * 统计截至当前时间、指定时长内后台服务的不稳定与暂停记录
     *
     * @param duringTime 时长（截至当前时间）
     */
    public ServiceStatusLog computeUsageStats(long duringTime, boolean highStandard) {
        // Starts from system usage events in the window. foregroundCount counts distinct packages
        // brought to front, excluding home packages and this app, since each counted package joins
        // whitePackages. switchCount counts every package change, including home and this app.
        // Both feed the freeze shortcuts further down.
        long currentTimeMillis = TimeUtil.getSystemTimeMillis();
        int foregroundCount = 0;
        int switchCount = 0;
        // 统计应用切换和打开次数，需要 5.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents;
            UsageStatsManager usageStatsManager = (UsageStatsManager) PrivacySystemServiceHooker.hookSystemService(GetAwayApplication.getInstance(), Context.USAGE_STATS_SERVICE);
            usageEvents = usageStatsManager.queryEvents(currentTimeMillis - duringTime, currentTimeMillis);

            Set<String> whitePackages = new HashSet<>();
            Set<String> homePackages = AppListHelper.getHomePackages(GetAwayApplication.getInstance());
            if (homePackages != null) {
                whitePackages.addAll(homePackages);
            }
            whitePackages.add(GetAwayApplication.getInstance().getPackageName());
            String lastEventPackage = null;
            while (usageEvents.hasNextEvent() && usageEvents.getNextEvent(event)) {
                if (ForegroundAppWatcher.isForegroundEventType(event.getEventType())) {
                    String currentEventPackage = event.getPackageName();

                    if (!whitePackages.contains(event.getPackageName())) {
                        foregroundCount++;
                        whitePackages.add(currentEventPackage);
                    }
                    if (!TextUtils.equals(currentEventPackage, lastEventPackage)) {
                        switchCount++;
                        lastEventPackage = currentEventPackage;
                    }
                }
            }
        }

        // Records are read from one day before the window, so the record running at the window's
        // start is included.
        long realStartTime = currentTimeMillis - duringTime;
        long queryStartTime = realStartTime - 86400000L;
        List<UsageStatistics> systemUsageStat = SystemUsageStatistics.querySystemUsage(queryStartTime, currentTimeMillis);
        List<UsageStatistics> usageStatistics = UsageStatistics.queryUsages(queryStartTime, currentTimeMillis);
        // 首条记录仍在时间段内时，向前多查，最多 30 天
        if (!CollectionUtil.isEmpty(usageStatistics)) {
            long firstStartTime = usageStatistics.get(0).getStartTime();
            int querySpan = 1;
            // While the earliest record still starts inside the window and has a positive id, the
            // query reaches one more day back, up to 30: first 2 days before the window, then 3,
            // and so on.
            while (firstStartTime >= realStartTime && usageStatistics.get(0).getId() > 0 && querySpan < 30) {
                querySpan++;
                usageStatistics = UsageStatistics.queryUsages(realStartTime - querySpan * 86400000L, currentTimeMillis);
                firstStartTime = usageStatistics.get(0).getStartTime();
            }
        }
        int size = usageStatistics.size();
        List<StatusRecord> statusRecords = new ArrayList<>();
        UsageStatistics lastUsageStatistics = null;
        long pauseTime = 0L;
        for (int i = 0; i < size; i++) {
            UsageStatistics record = usageStatistics.get(i).clone();
            String state = record.getState();
            // For two consecutive ordinary states, the first record's end moves to the next
            // record's start and its length is recalculated. Lifecycle states (process start or
            // stop, power off, boot) keep their own end times.
            if (i < size - 1
                    && !TextUtils.equals(usageStatistics.get(i + 1).getState(), "process_start")
                    && !TextUtils.equals(usageStatistics.get(i + 1).getState(), "process_stop")
                    && !TextUtils.equals(usageStatistics.get(i + 1).getState(), "power_off")
                    && !TextUtils.equals(usageStatistics.get(i + 1).getState(), "boot_up")
                    && !TextUtils.equals(state, "process_start")
                    && !TextUtils.equals(state, "process_stop")
                    && !TextUtils.equals(state, "power_off")
                    && !TextUtils.equals(state, "boot_up")) {
                record.setEndTime(usageStatistics.get(i + 1).getStartTime());
                record.setDuringTime(record.getEndTime() - record.getStartTime());
            }
            // Adds the part of each record inside the window to pauseTime, counting a record still
            // running at now up to now. A record that starts 2 hours before the window, lasts 3
            // hours and ends before now adds 3 h − 2 h = 1 h.
            boolean between = record.getStartTime() >= realStartTime;
            if (between) {
                // 时间段内的第一条记录之前的部分记为不稳定
                if (i == 0) {
                    // i == 0 is the first record of the whole query, so this gap is added only
                    // when even that record starts inside the window.
                    statusRecords.add(new StatusRecord(realStartTime, record.getStartTime(), ServiceStatus.unstable));
                }
                if (record.getEndTime() < currentTimeMillis) {
                    if (record.getDuringTime() > 0) {
                        pauseTime += record.getDuringTime();
                    }
                } else {
                    long lastDuringTime = currentTimeMillis - record.getStartTime();
                    if (lastDuringTime > 0) {
                        pauseTime += lastDuringTime;
                    }
                }
            } else if (record.getStartTime() < realStartTime) {
                // 开始时间在时间段之前，只计算落在时间段内的部分
                if (record.getEndTime() <= currentTimeMillis) {
                    long tempDuringTime = record.getDuringTime() - (realStartTime - record.getStartTime());
                    if (tempDuringTime > 0) {
                        pauseTime += tempDuringTime;
                    }
                } else {
                    long tempDuringTime = currentTimeMillis - realStartTime;
                    if (tempDuringTime > 0) {
                        pauseTime += tempDuringTime;
                    }
                }
            }

            // A lifecycle record inside the window adds a status record after a gap. After a
            // process stop it is a shutdown from the stop's start; otherwise it is an unstable
            // span from the previous record's end to this start.
            if (
                    between &&
                            (TextUtils.equals(state, "boot_up")
                                    || TextUtils.equals(state, "process_start")
                                    || TextUtils.equals(state, "process_stop"))
                            && lastUsageStatistics != null
                            && (TextUtils.equals(lastUsageStatistics.getState(), "process_stop")
                            || record.getStartTime() > lastUsageStatistics.getEndTime())) {
                if (TextUtils.equals(lastUsageStatistics.getState(), "process_stop")) {
                    StatusRecord activeRecord = new StatusRecord(lastUsageStatistics.getStartTime(), record.getStartTime(), ServiceStatus.shutdown);
                    statusRecords.add(activeRecord);
                } else {
                    StatusRecord activeRecord = new StatusRecord(lastUsageStatistics.getEndTime(), record.getStartTime(), ServiceStatus.unstable);
                    statusRecords.add(activeRecord);
                }
            }

            lastUsageStatistics = record;
        }
        // A trailing ordinary state with no later record adds the time from its end until now to
        // pauseTime.
        if (
                lastUsageStatistics != null
                        && !TextUtils.equals(lastUsageStatistics.getState(), "process_stop")
                        && !TextUtils.equals(lastUsageStatistics.getState(), "process_start")
                        && !TextUtils.equals(lastUsageStatistics.getState(), "boot_up")
        ) {
            long lastTime = currentTimeMillis - lastUsageStatistics.getEndTime();
            if (lastTime > 0) {
                pauseTime += lastTime;
            }
        }

        // 检查冻结
        List<UsageStatistics> freezeUsages = UsageStatistics.queryUsages(realStartTime, currentTimeMillis);
        // With no record in the window, more than 20 switches and more than 5 foreground apps mark
        // the whole window unstable. With fewer than 30 records, more than 80 switches or more
        // than 25 foreground apps do the same. Before Lollipop both counts stay 0, so neither
        // shortcut fires there.
        if (CollectionUtil.isEmpty(freezeUsages) && (switchCount > 20 && foregroundCount > 5)) {
            // 没有记录却一直在使用手机，整段记为不稳定
            return new ServiceStatusLog(duringTime, CollectionUtil.asList(new StatusRecord[]{new StatusRecord(realStartTime, currentTimeMillis, ServiceStatus.unstable)}), pauseTime, CollectionUtil.asList(new StatusRecord[]{new StatusRecord(realStartTime, currentTimeMillis, ServiceStatus.unstable)}));
        }
        if (CollectionUtil.sizeOf(freezeUsages) < 30 && (switchCount > 80 || foregroundCount > 25)) {
            // 记录很少却频繁使用手机，整段记为不稳定
            return new ServiceStatusLog(duringTime, CollectionUtil.asList(new StatusRecord[]{new StatusRecord(realStartTime, currentTimeMillis, ServiceStatus.unstable)}), pauseTime, CollectionUtil.asList(new StatusRecord[]{new StatusRecord(realStartTime, currentTimeMillis, ServiceStatus.unstable)}));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            size = freezeUsages.size();
            List<StatusRecord> freezeStatusRecords = new ArrayList<>();
            HashSet<String> cachedWhiteList = new HashSet<>(UsageWhiteListSaver.getDefaultUsageWhiteListWithoutSetting());
            long totalFreezedTime = 0;
            UsageStatistics preFreezeUsage = null;
            // Walks the window's records in order. Ordinary records are judged on their own
            // length; lifecycle records are judged on the gap since the previous record.
            for (int i = 0; i < size; i++) {
                UsageStatistics curFreezeUsage = freezeUsages.get(i);
                String eventType = curFreezeUsage.getState();
                boolean isResetEvent = TextUtils.equals(eventType, "boot_up")
                        || TextUtils.equals(eventType, "process_start")
                        || TextUtils.equals(eventType, "process_stop");
                if (!isResetEvent) {
                    // Only with highStandard does an ordinary record of 10 minutes or more become
                    // a freeze, and only when the system shows use during it. diffBack is
                    // system-reported use minus the record length, and longer records need more: a
                    // 2 hour record needs 8 minutes of diffBack, 10 opens or 15 events.
                    if (highStandard) {
                        long duration = curFreezeUsage.getDuringTime();
                        if (duration >= 10 * 60 * 1000) {
                            long startTime = curFreezeUsage.getStartTime();
                            long endTime = curFreezeUsage.getEndTime();
                            UsageStatsMonitor monitor = UsageStatsMonitor.summarize(UsageStatistics.splitUsages(startTime, endTime, systemUsageStat, null, cachedWhiteList));
                            long diffBack = monitor.usedMillis - duration;
                            if (duration >= 6 * 3600 * 1000L) {
                                if (diffBack >= 10 * 60 * 1000 || monitor.openCount >= 20 || monitor.eventCount >= 30) {
                                    totalFreezedTime += duration;
                                    freezeStatusRecords.add(new StatusRecord(startTime, endTime, ServiceStatus.freeze));
                                }
                            } else if (duration >= 3 * 3600 * 1000L) {
                                if (diffBack >= 10 * 60 * 1000 || monitor.openCount >= 15 || monitor.eventCount >= 20) {
                                    totalFreezedTime += duration;
                                    freezeStatusRecords.add(new StatusRecord(startTime, endTime, ServiceStatus.freeze));
                                }
                            } else if (duration >= 3600 * 1000L) {
                                if (diffBack >= 8 * 60 * 1000 || monitor.openCount >= 10 || monitor.eventCount >= 15) {
                                    totalFreezedTime += duration;
                                    freezeStatusRecords.add(new StatusRecord(startTime, endTime, ServiceStatus.freeze));
                                }
                            } else if (duration >= 30 * 60 * 1000L) {
                                if (diffBack >= 4 * 60 * 1000 || monitor.openCount >= 5 || monitor.eventCount >= 10) {
                                    totalFreezedTime += duration;
                                    freezeStatusRecords.add(new StatusRecord(startTime, endTime, ServiceStatus.freeze));
                                }
                            } else if (duration >= 10 * 60 * 1000L
                                    && (diffBack >= 3 * 60 * 1000 || monitor.openCount >= 5 || monitor.eventCount >= 5)) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(startTime, endTime, ServiceStatus.freeze));
                            }
                        }
                    }
                } else if (preFreezeUsage != null) {
                    // 上一条是停止时按关机处理，从停止开始计算
                    long freezeStartTime = preFreezeUsage.getEndTime();
                    boolean shutdown;
                    if (TextUtils.equals(preFreezeUsage.getState(), "process_stop")) {
                        freezeStartTime = preFreezeUsage.getStartTime();
                        shutdown = true;
                    } else {
                        shutdown = false;
                    }
                    long freezeEndTime = curFreezeUsage.getStartTime();
                    long duration = freezeEndTime - freezeStartTime;
                    // Gaps of a minute or more are judged on system use inside the gap, with
                    // thresholds that grow with length: a 45 minute gap becomes unstable with 4
                    // minutes of use, 15 opens or 30 events. These spans are marked unstable even
                    // after a process stop.
                    if (duration >= 60 * 1000) {
                        UsageStatsMonitor monitor = UsageStatsMonitor.summarize(UsageStatistics.splitUsages(freezeStartTime, freezeEndTime, systemUsageStat, null, cachedWhiteList));
                        if (duration >= 6 * 3600 * 1000L) {
                            if (monitor.usedMillis >= 10 * 60 * 1000 || monitor.openCount >= 40 || monitor.eventCount >= 60) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 3 * 3600 * 1000L) {
                            if (monitor.usedMillis >= 10 * 60 * 1000 || monitor.openCount >= 30 || monitor.eventCount >= 50) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 3600 * 1000L) {
                            if (monitor.usedMillis >= 8 * 60 * 1000 || monitor.openCount >= 20 || monitor.eventCount >= 40) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 30 * 60 * 1000L) {
                            if (monitor.usedMillis >= 4 * 60 * 1000 || monitor.openCount >= 15 || monitor.eventCount >= 30) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 10 * 60 * 1000L) {
                            if (monitor.usedMillis >= 3 * 60 * 1000 || monitor.openCount >= 12 || monitor.eventCount >= 25) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 5 * 60 * 1000L) {
                            if (monitor.usedMillis >= 2 * 60 * 1000 || monitor.openCount >= 10 || monitor.eventCount >= 20) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 3 * 60 * 1000L) {
                            if (monitor.usedMillis >= 60 * 1000 || monitor.openCount >= 5 || monitor.eventCount >= 10) {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                            }
                        } else if (duration >= 60 * 1000L
                                && (monitor.usedMillis >= 20 * 1000 || monitor.openCount >= 3 || monitor.eventCount >= 5)) {
                            totalFreezedTime += duration;
                            freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                        }
                    } else {
                        // 按中断前后的应用事件密度判断
                        Pair<Integer, Integer> recentCount = countForegroundEvents(freezeEndTime - Math.min(duration, 10 * 60 * 1000L), freezeEndTime, true);
                        int recentSwitchCount = recentCount.first;
                        int recentEventCount = recentCount.second;
                        Pair<Integer, Integer> totalCount = countForegroundEvents(freezeStartTime, freezeEndTime, true);
                        int totalSwitchCount = totalCount.first;
                        int totalEventCount = totalCount.second;
                        double switchDensity = 0.0;
                        double eventDensity = 0.0;
                        if (duration > 86400000L) {
                            switchDensity = (double) (totalSwitchCount * 8) * 10.0 * 60000.0 / 5.0 / 8.64E07;
                            eventDensity = (double) (totalEventCount * 8) * 10.0 * 60000.0 / 5.0 / 8.64E07;
                        } else if (duration > 43200000L) {
                            switchDensity = (double) (totalSwitchCount * 8) * 10.0 * 60000.0 / 5.0 / duration;
                            eventDensity = (double) (totalEventCount * 8) * 10.0 * 60000.0 / 5.0 / duration;
                        } else if (duration > 21600000L) {
                            switchDensity = (double) (totalSwitchCount * 4) * 15.0 * 60000.0 / 5.0 / duration;
                            eventDensity = (double) (totalEventCount * 4) * 15.0 * 60000.0 / 5.0 / duration;
                        } else if (duration > 10800000L) {
                            switchDensity = (double) (totalSwitchCount * 2) * 15.0 * 60000.0 / 5.0 / duration;
                            eventDensity = (double) (totalEventCount * 2) * 15.0 * 60000.0 / 5.0 / duration;
                        } else if (duration > 3600000L) {
                            switchDensity = (double) totalSwitchCount * 15.0 * 60000.0 / 5.0 / duration;
                            eventDensity = (double) totalEventCount * 15.0 * 60000.0 / 5.0 / duration;
                        } else if (duration > 1800000L) {
                            switchDensity = (double) totalSwitchCount * 10.0 * 60000.0 / 5.0 / duration;
                            eventDensity = (double) totalEventCount * 10.0 * 60000.0 / 5.0 / duration;
                        } else if (duration > 600000L) {
                            switchDensity = (double) totalSwitchCount * 10.0 * 60000.0 / 10.0 / duration;
                            eventDensity = (double) totalEventCount * 10.0 * 60000.0 / 10.0 / duration;
                        } else if (duration > 60000L) {
                            switchDensity = (double) totalSwitchCount * 1.0 * 60000.0 / 4.0 / duration;
                            eventDensity = (double) totalEventCount * 1.0 * 60000.0 / 4.0 / duration;
                        }
                        if (duration > 0L) {
                            // With at most 8 recent switches and 20 recent events, the gap counts
                            // only if system use covers half of it or shows 2 opens or 2 events.
                            // Busier gaps always count, as shutdown after a process stop.
                            if (recentSwitchCount <= 8 && recentEventCount <= 20 && !(switchDensity > 0.5) && !(eventDensity > 1.0)) {
                                UsageStatsMonitor monitor = UsageStatsMonitor.summarize(UsageStatistics.splitUsages(freezeStartTime, freezeEndTime, systemUsageStat, null, cachedWhiteList));
                                if (monitor.usedMillis >= duration / 2L || monitor.openCount >= 2 || monitor.eventCount >= 2) {
                                    totalFreezedTime += duration;
                                    freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, ServiceStatus.unstable));
                                }
                            } else {
                                totalFreezedTime += duration;
                                freezeStatusRecords.add(new StatusRecord(freezeStartTime, freezeEndTime, shutdown ? ServiceStatus.shutdown : ServiceStatus.unstable));
                            }
                        }
                    }
                }
                preFreezeUsage = curFreezeUsage;
            }
            if (LogUtil2.isEnabled() && duringTime == 86400000L) {
                LogUtil2.info("adadada", "===========================================");
            }
            // Returns the total flagged time, the flagged spans, the paused time and the status
            // records from the first pass.
            return new ServiceStatusLog(totalFreezedTime, freezeStatusRecords, pauseTime, statusRecords);
        } else {
            // 安卓5.0以下检查不了，直接返回
            return new ServiceStatusLog(duringTime - pauseTime, null, pauseTime, statusRecords);
        }
    }

    public ServiceStatusLog getThreeDayStatsPlaceholderUnused() {
        return null;
    }

    public static class DealCheckBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each call registers a new receiver instance on the application context. From API 33
         * (TIRAMISU) it is registered as not exported.
         */
        public static void register() {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fastcom.pl.getaway.component.deal.check");
            intentFilter.addAction("fastcom.pl.getaway.component.deal.check.break");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                GetAwayApplication.getInstance().registerReceiver(new DealCheckBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                GetAwayApplication.getInstance().registerReceiver(new DealCheckBroadcastReceiver(), intentFilter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast builds a new DealBreakChecker, so its counters, dealBreaking flag and
            // breakDisposable are separate from other instances. The check action runs an unforced
            // check with type 5; the break action passes the extra flag, default false, to
            // DealDialogHelper.
            String action = intent.getAction();
            if (TextUtils.equals(action, "fastcom.pl.getaway.component.deal.check")) {
                DealBreakChecker checker = new DealBreakChecker();
                checker.breakDeal(false, false, 5, "");
            } else if (TextUtils.equals(action, "fastcom.pl.getaway.component.deal.check.break")) {
                DealDialogHelper.refreshDealsAndBreak(
                        intent.getBooleanExtra("fastcom.pl.getaway.component.deal.check.break.without.saver", false)
                );
            }
        }
    }

    /**
     * Passes straight through to the application's getSystemService.
     */
    public static Object getSystemService(GetAwayApplication application, String serviceName) {
        return application.getSystemService(serviceName);
    }
}
