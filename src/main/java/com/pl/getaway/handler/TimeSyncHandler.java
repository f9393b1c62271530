/*
 * Keeps a server-time reference, a server timestamp paired with the elapsedRealtime at which it
 * was taken, and shares it between the app's main and monitor processes through broadcasts. The
 * main process only asks the monitor process to query, then adopts the pair the monitor broadcasts
 * back. The monitor process fetches the time over HTTPS on a HandlerThread and retries up to three
 * times. If that fails, it falls back to an estimate extrapolated from the last pair saved in
 * preferences. Each applied value feeds TimeUtil, and each success emits on syncSubject (which
 * triggers a debounced membership refresh) and posts a TimeSyncEvent.
 */
package com.pl.getaway.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.CrashReporter;
import app.shared.DelayedRunner;
import io.reactivex.subjects.PublishSubject;
import app.shared.HttpClientProvider;
import app.shared.Logger;
import app.shared.MobileDataChecker;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.shared.TimeSyncEvent;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * TimeSyncHandler：
 * - 通过阿里云接口获取服务器时间（sync），并在多进程间共享
 * - 提供 syncServerTime() / syncServerTimeInProcess(forceSync) 等入口
 *
 */
public class TimeSyncHandler {

    /**
     * -1 marks that no reference exists yet; isServerTimeSet tests exactly this. Several paths
     * reset it to -1 to force a fresh fetch.
     */
    public static long elapsedRealtimeBase = -1;
    /**
     * Server millis captured at elapsedRealtimeBase; getCurrentServerMillis adds the elapsed time
     * since then.
     */
    public static long serverMillisBase = 0;
    /**
     * Counts retries of the fetch. It is zeroed only by onConnectionChanged and the time-change
     * broadcast, never by a success.
     */
    public static int retryCount = 0;
    /**
     * False after a fallback or a forced resync. While it is false, regaining connectivity
     * triggers a new sync.
     */
    public static boolean lastSyncFromServer = false;
    /**
     * Set once a success has been announced. It is read on the sync thread and written from
     * broadcast receivers.
     */
    public static volatile boolean serverSynced = false;
    /**
     * Set by startRawSync and cleared only in setServerMillisFromMonitorProcess, so no second
     * fetch starts until a value has been applied.
     */
    public static boolean syncInProgress = false;

    /**
     * Emits an empty string whenever a sync succeeds; the value itself is ignored.
     */
    public static PublishSubject<String> syncSubject = PublishSubject.create();

    public static HandlerThread syncThread;
    public static Handler syncHandler;

    static {
        // The sync thread is started once per process when the class loads, and syncHandler posts
        // to its looper.
        syncThread = new HandlerThread("syncServerTime");
        syncThread.start();
        syncHandler = new Handler(syncThread.getLooper());

        // A single Runnable instance is kept so that scheduleRefresh can remove a pending copy
        // before reposting it.
        Runnable refreshTask = () -> refreshMembershipStatus();

        // Each emission reschedules the refresh, so several successes within one second lead to a
        // single membership refresh.
        syncSubject
                .subscribe(RxUtils.createOnNext(s -> scheduleRefresh(refreshTask, s)));
    }

    /**
     * Guards receiver and connectivity registration so that each process registers only once.
     */
    public static boolean receiversRegistered = false;

    private static void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = GetAwayApplication.getInstance();
        // From Android 13 the export flag must be passed. RECEIVER_NOT_EXPORTED still accepts
        // broadcasts sent by this app's own processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 直接发起同步请求
     */
    public static void startRawSync() {
        // The success flag is cleared before each attempt and set again only in onNext.
        PreferenceHelper.putBoolean("both_tag_use_server_time_sync_success", false);
        Logger.debug("TimeSyncHandler", " rawStartSyncTime");
        // When offline, no request is made. The prefs estimate is applied instead, which also
        // clears syncInProgress.
        if (!MobileDataChecker.isConnected()) {
            lastSyncFromServer = false;
            setServerMillisFromMonitorProcess(getServerTimeFromPrefs());
            Logger.debug("TimeSyncHandler", " rawStartSyncTime !isConnected");
            return;
        }
        // A fetch that is already running is not duplicated. The flag is cleared once a result or
        // a fallback is applied.
        if (syncInProgress) {
            return;
        }
        syncInProgress = true;
        syncServerTimeFromAliYun();
    }

    public static void saveTimeToPrefs() {
        Logger.debug("TimeSyncHandler", " saveTimeInSp ，savedLocal=" + TimeUtil.getLocalTimeMillis());
        Logger.debug("TimeSyncHandler", " saveTimeInSp ，savedServer=" + TimeUtil.getSyncedTimeMillis());
        // The stored pair records how far synced time was from wall-clock time;
        // getServerTimeFromPrefs reuses that offset later.
        PreferenceHelper.putLong("monitor_tag_last_saved_local_millis", TimeUtil.getLocalTimeMillis());
        PreferenceHelper.putLong("monitor_tag_last_saved_server_millis", TimeUtil.getSyncedTimeMillis());
    }

    /**
     * Runs in the main process with the pair broadcast by the monitor process. elapsedRealtime
     * counts from boot for the whole device, so the sender's value is valid in this process.
     */
    public static synchronized void setServerMillisFromMainProcess(long aLong, long elapsedRealtime) {
        Logger.debug("TimeSyncHandler", " setCheckedServerMillisInMainProcess server=" + aLong + ",elapsed=" + elapsedRealtime);
        serverMillisBase = aLong;
        elapsedRealtimeBase = elapsedRealtime;
        long localTimeMillis = TimeUtil.getLocalTimeMillis();
        // Server time is used only when it differs from local time by more than three minutes and
        // the user has enabled server time. A server value 300000 ms ahead qualifies; one 60000 ms
        // ahead does not, and local time is used instead.
        if (Math.abs(serverMillisBase - localTimeMillis) > 180000 && PreferenceHelper.getBoolean("both_tag_use_server_time", false)) {
            TimeUtil.setSyncTime(aLong, elapsedRealtimeBase);
        } else {
            TimeUtil.setSyncTime(localTimeMillis, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void setServerMillisFromMonitorProcess(long aLong) {
        Logger.debug("TimeSyncHandler", " setCheckedServerMillisInMonitorProcess aLong=" + aLong);
        serverMillisBase = aLong;
        // The reference is taken when the value is applied, not when the request was sent.
        elapsedRealtimeBase = SystemClock.elapsedRealtime();
        long localTimeMillis = TimeUtil.getLocalTimeMillis();
        // Unlike the main-process variant, this ignores the user preference and checks only the
        // three-minute skew.
        if (Math.abs(serverMillisBase - localTimeMillis) > 180000) {
            TimeUtil.setSyncTime(aLong, elapsedRealtimeBase);
        } else {
            TimeUtil.setSyncTime(localTimeMillis, SystemClock.elapsedRealtime());
        }
        // Clearing the flag here lets the next startRawSync send a request again.
        syncInProgress = false;
    }

    /**
     * 外部调用同步入口
     */
    public static synchronized void syncServerTime() {
        syncServerTimeInProcess(false);
    }

    /**
     * 内部实现：根据运行进程（主进程 / 监控进程）选择行为
     */
    public static synchronized void syncServerTimeInProcess(boolean forceSync) {
        // Nothing is done unless GetAwayApplication.isFirstInstall() returns true.
        if (!GetAwayApplication.isFirstInstall()) return;
        if (forceSync) {
            // Clearing serverSynced makes the later paths announce success again.
            serverSynced = false;
        }
        // 时区处理
        if (!PreferenceHelper.getBoolean("both_tag_use_server_time", false)) {
            // Zone mode 0 is used whenever server time is disabled; otherwise the stored zone
            // index is used.
            TimeUtil.setTimeZoneMode(0);
        } else {
            TimeUtil.setTimeZoneMode(PreferenceHelper.getInt("both_tag_time_zone_index", 0));
        }

        // The main process never fetches. It listens for the success broadcast and asks the
        // monitor process to query.
        if (AppInstallUtil.isMainProcess(GetAwayApplication.getInstance())) {
            Logger.debug("TimeSyncHandler", "syncServerTime isMainProcess");
            if (!receiversRegistered) {
                IntentFilter intentFilter = new IntentFilter(
                        "fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_QUERY_SERVER_SUCCESS"
                );
                registerInternalReceiver(new MainProcessBR(), intentFilter);
                receiversRegistered = true;
            }
            // With no reference yet, a cached estimate from prefs is first broadcast to this same
            // process, so a value is available before the monitor replies. The success receiver
            // registered just above handles it.
            if (!isServerTimeSet()) {
                // 如果未设置但 sp 有缓存，先用缓存同步本地显示
                if (PreferenceHelper.contains("monitor_tag_last_saved_local_millis") && !serverSynced) {
                    long serverTimeFromPrefs = getServerTimeFromPrefs();
                    long currentElapsed = SystemClock.elapsedRealtime();
                    Intent sucIntent = new Intent("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_QUERY_SERVER_SUCCESS");
                    sucIntent.putExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_SERVER_MILLIS", serverTimeFromPrefs);
                    sucIntent.putExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_ELAPSED_REALTIME", currentElapsed);
                    GetAwayApplication.getInstance().sendBroadcast(sucIntent);
                }
                Intent intent = new Intent("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_START_QUERY_SERVER_TIME");
                try {
                    // Broadcast failures are printed and swallowed, so the caller continues.
                    GetAwayApplication.getInstance().sendBroadcast(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // When a reference is already held, only a forced sync asks the monitor process to
                // query again.
                if (forceSync) {
                    Intent intent = new Intent("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_FORCE_QUERY_SERVER_TIME");
                    try {
                        GetAwayApplication.getInstance().sendBroadcast(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (AppInstallUtil.isMonitorProcess(GetAwayApplication.getInstance())) {
                Logger.debug("TimeSyncHandler", "syncServerTime isMonitorProcess");
                if (!receiversRegistered) {
                    IntentFilter intentFilter = new IntentFilter(
                            "fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_START_QUERY_SERVER_TIME"
                    );
                    intentFilter.addAction("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_FORCE_QUERY_SERVER_TIME");
                    intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                    intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                    registerInternalReceiver(new MonitorProcessBR(), intentFilter);

                    // The first connectivity value is skipped and only true values pass, so
                    // onConnectionChanged runs on each later reconnection.
                    ConnectivityReceiver.connectivityObservable()
                            .skip(1L)
                            .filter(b -> isTrue(b))
                            .compose(RxUtils.observableIoMainTransformer())
                            .subscribe(RxUtils.createOnNext(b -> onConnectionChanged(b)));
                    receiversRegistered = true;
                }
                // With no reference, the fetch runs on the sync thread. With a reference and a
                // forced sync, the force broadcast reaches this process's own MonitorProcessBR,
                // which clears the reference and syncs again. Otherwise the existing reference is
                // announced once, if that has not happened yet.
                if (!isServerTimeSet()) {
                    syncServerTimeInSyncThread();
                } else {
                    if (forceSync) {
                        Intent intent = new Intent("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_FORCE_QUERY_SERVER_TIME");
                        try {
                            GetAwayApplication.getInstance().sendBroadcast(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!serverSynced)
                            syncServerTimeSuccess();
                    }
                }
            }
        }
    }

    /**
     * 使用阿里云接口获取服务器时间
     */
    public static void syncServerTimeFromAliYun() {
        Logger.debug("TimeSyncHandler", " syncServerTimeFromAliYun");

        // No scheduler is set, so the blocking fetch and the observer callbacks run on the calling
        // thread. When reached through syncServerTimeInSyncThread, that is the sync thread.
        Observable
                .fromCallable(() -> {
                    return fetchServerDateString();
                })
                .map(dateString -> {
                    // The body is JSON whose "iso" field holds whole seconds, scaled here to
                    // millis: "12" becomes 12000.
                    final String JSON_DATE = "iso";
                    JSONObject dateJson = JSON.parseObject(dateString);
                    String dateIso = dateJson.getString(JSON_DATE);
                    Logger.debug("TimeSyncHandler", "syncServerTimeFromAliYun iso=" + dateIso);
                    try {
                        long dateNumber = Long.parseLong(dateIso);
                        return dateNumber * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric value ends in onError rather than producing a wrong time.
                        throw new RuntimeException("日期格式不合法");
                    }
                })
                .subscribeWith(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Marks the value as coming from the server before applying it; applying it
                    // also clears syncInProgress.
                    @Override
                    public void onNext(Long serverTime) {
                        Analytics.onValueEvent("value_sync_server_time_success", "AliYun");
                        setLastSyncFromServer(true);
                        PreferenceHelper.putBoolean("both_tag_use_server_time_sync_success", true);
                        setServerMillisFromMonitorProcess(serverTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("TimeSyncHandler", " syncServerTimeFromAliYun onError=" + e);
                        Analytics.onValueEvent("value_sync_server_time_error", "AliYun");
                        // Socket timeouts are not reported as errors; other failures are.
                        if (!CrashReporter.isSocketTimeout(e)) {
                            GetAwayApplication.getInstance().reportError(new RuntimeException("syncServerTimeFromAliYun onError", e));
                        }
                        // Retries happen only while TimeUtil has no synced time. Since retryCount
                        // starts at 0, there are at most three retries. After that the prefs
                        // estimate is applied and the result is marked as not from the server.
                        if (!TimeUtil.isSynced()) {
                            if (retryCount < 3) {
                                retryCount++;
                                syncServerTimeFromAliYun();
                            } else {
                                setLastSyncFromServer(false);
                                setServerMillisFromMonitorProcess(getServerTimeFromPrefs());
                            }
                        }
                    }

                    // fromCallable emits one value and then completes, so this runs after onNext
                    // as well. The same retry and fallback rule applies if TimeUtil still reports
                    // no synced time.
                    @Override
                    public void onComplete() {
                        if (!TimeUtil.isSynced()) {
                            if (retryCount < 3) {
                                retryCount++;
                                syncServerTimeFromAliYun();
                            } else {
                                setLastSyncFromServer(false);
                                setServerMillisFromMonitorProcess(getServerTimeFromPrefs());
                            }
                        }
                    }
                });
    }

    public static synchronized void syncServerTimeInSyncThread() {
        Logger.debug("TimeSyncHandler", " syncServerTimeInSyncThread");
        // Pending sync tasks are dropped, so only the most recent request runs.
        syncHandler.removeCallbacksAndMessages(null);
        syncHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reference is checked again on the sync thread, because it may have been set
                // between posting and running.
                if (!isServerTimeSet()) {
                    // When prefs hold a saved pair and nothing has been announced yet, the
                    // estimate is applied and announced first. This also sets the reference and
                    // clears syncInProgress, so the fetch below still starts.
                    if (PreferenceHelper.contains("monitor_tag_last_saved_local_millis") && !isServerSynced()) {
                        setServerMillisFromMonitorProcess(getServerTimeFromPrefs());
                        syncServerTimeSuccess();
                    }
                    Analytics.onEvent("click_sync_server_time");
                    long currentMillis = TimeUtil.getSyncedTimeMillis();
                    startSync();
                    // startSync runs the fetch and its retries synchronously here, unless it
                    // returned early, so this comparison sees the result. A change of 30000 ms or
                    // more (for example from 100000 to 145000), or no announcement yet, triggers a
                    // new announcement. A smaller change is only saved.
                    if (Math.abs(TimeUtil.getSyncedTimeMillis() - currentMillis) >= 30000 || !isServerSynced()) {
                        syncServerTimeSuccess();
                    } else {
                        persistTime();
                    }
                }
            }
        });
    }

    public static void syncServerTimeSuccess() {
        Logger.debug("TimeSyncHandler", " syncServerTimeSuccess");
        serverSynced = true;
        // 未启用服务器时间时，使用本地时间
        if (!PreferenceHelper.getBoolean("both_tag_use_server_time", false)) {
            TimeUtil.setTimeZoneMode(0);
            TimeUtil.setSyncTime(TimeUtil.getLocalTimeMillis(), SystemClock.elapsedRealtime());
        }
        saveTimeToPrefs();
        syncSubject.onNext("");
        Intent sucIntent = new Intent("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_QUERY_SERVER_SUCCESS");
        // The broadcast carries the raw reference pair, not TimeUtil's value. The main process
        // applies its own skew and preference rule to it.
        sucIntent.putExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_SERVER_MILLIS", serverMillisBase);
        sucIntent.putExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_ELAPSED_REALTIME", elapsedRealtimeBase);
        try {
            GetAwayApplication.getInstance().sendBroadcast(sucIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new TimeSyncEvent());
    }

    public static long getCurrentServerMillis() {
        if (!isServerTimeSet()) {
            // 主线程调用则同步一次
            if (Looper.myLooper() == Looper.getMainLooper()) {
                syncServerTime();
            }
            // Until a reference exists, the prefs estimate is returned; the sync started above
            // does not change this return value.
            long serverTimeFromPrefs = getServerTimeFromPrefs();
            return serverTimeFromPrefs;
        }
        // Example: a reference of 1000000 taken at elapsed 50000, read at elapsed 80000, gives
        // 1030000. Elapsed time is not affected by wall-clock changes.
        return SystemClock.elapsedRealtime() - elapsedRealtimeBase + serverMillisBase;
    }

    public static long setElapsedRealtimeBase(long elapsedRealtimeBase) {
        TimeSyncHandler.elapsedRealtimeBase = elapsedRealtimeBase;
        return TimeSyncHandler.elapsedRealtimeBase;
    }

    public static boolean setLastSyncFromServer(boolean lastSyncFromServer) {
        TimeSyncHandler.lastSyncFromServer = lastSyncFromServer;
        return TimeSyncHandler.lastSyncFromServer;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int retryCount) {
        TimeSyncHandler.retryCount = retryCount;
        return TimeSyncHandler.retryCount;
    }

    public static int incrementRetryCount() {
        // Post-increment returns the old count: at 2 it returns 2 and leaves the count at 3.
        return retryCount++;
    }

    public static boolean isServerSynced() {
        return serverSynced;
    }

    public static boolean setServerSynced(boolean serverSynced) {
        TimeSyncHandler.serverSynced = serverSynced;
        return TimeSyncHandler.serverSynced;
    }

    public static void persistTime() {
        saveTimeToPrefs();
    }

    public static PublishSubject getSyncSubject() {
        return syncSubject;
    }

    public static void startSync() {
        startRawSync();
    }

    /**
     * Returns the platform's default X509TrustManager, which validates server certificates.
     */
    public static X509TrustManager createTrustManager() {
        try {
            // A null KeyStore initialises the factory with the platform's default trusted
            // certificates. The first X509 manager found is returned. A failure, or finding none,
            // ends in IllegalStateException.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    public static SSLSocketFactory createSocketFactory() throws Exception {
        // Create trust manager
        TrustManager[] trustManagers = new TrustManager[] {createTrustManager()};

        SSLContext sc = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is presented.
        sc.init(null, trustManagers, new SecureRandom());
        return sc.getSocketFactory();
    }

    public static long getServerTimeFromPrefs() {
        long savedLocal = PreferenceHelper.getLong("monitor_tag_last_saved_local_millis", TimeUtil.getLocalTimeMillis());
        long savedServer = PreferenceHelper.getLong("monitor_tag_last_saved_server_millis", TimeUtil.getLocalTimeMillis());
        Logger.debug("TimeSyncHandler", " getServerTimeFromSP ，savedLocal=" + savedLocal);
        Logger.debug("TimeSyncHandler", " getServerTimeFromSP ，savedServer=" + savedServer);
        // Applies the saved offset to the current wall-clock time: saved local 1000, saved server
        // 4000 and local now 2500 give 5500. With nothing saved, both defaults are the local time,
        // so the result is about the local time. A wall-clock change since the save shifts the
        // result by the same amount.
        return TimeUtil.getLocalTimeMillis() - savedLocal + savedServer;
    }

    public static boolean isServerTimeSet() {
        return elapsedRealtimeBase != -1;
    }

    public static boolean isSyncSuccessSaved() {
        return PreferenceHelper.getBoolean("both_tag_use_server_time_sync_success", false);
    }

    public static void refreshMembershipStatus() {
        WePayManager.getInstance().refreshMembership();
    }

    // 移除尚未执行的任务后延迟 1 秒执行
    public static void scheduleRefresh(Runnable runnable, String s) {
        DelayedRunner.removeCallbacks(runnable);
        DelayedRunner.postDelayed(runnable, 1000L);
    }

    public static boolean isTrue(Boolean b) throws Exception {
        // Unboxing a null value throws NullPointerException.
        return b;
    }

    public static void onConnectionChanged(Boolean b) {
        // Only a result that did not come from the server is redone. Retries are zeroed and the
        // reference is cleared, so syncServerTime takes the fetch path.
        if (!lastSyncFromServer) {
            setRetryCount(0);
            setElapsedRealtimeBase(-1);
            syncServerTime();
        }
    }

    /**
     * Fetch server date string from fixed HTTPS endpoint using OkHttp.
     * This will block and should be called from a worker/IO thread.
     */
    public static String fetchServerDateString() throws Exception {
        // If building the TLS factory fails, the exception is dropped and the client keeps the
        // provider's default TLS setup.
        SSLSocketFactory socketFactory = null;
        try {
            socketFactory = createSocketFactory();
        } catch (Exception ignored) {
        }

        // Connect, read and write are each limited to three seconds, which bounds every attempt in
        // the retry loop.
        OkHttpClient.Builder builder = HttpClientProvider.getClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS);

        if (socketFactory != null) {
            builder.sslSocketFactory(socketFactory, createTrustManager());
        }

        OkHttpClient client = builder.build();

        Request request = new Request.Builder()
                .url("https://cloud-server.example/date.php")
                .build(); // default GET

        Call call = client.newCall(request);
        // The body is returned whatever the HTTP status; a non-JSON body fails later, during
        // parsing. try-with-resources closes the response.
        try (Response response = call.execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw e;
        }
    }



    public static class MainProcessBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, which leaves elapsedRealtimeBase unset for
            // isServerTimeSet. serverSynced is set last, after listeners have been notified.
            if (TextUtils.equals("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_QUERY_SERVER_SUCCESS", intent.getAction())) {
                //主进程设置参数
                setServerMillisFromMainProcess(
                        intent.getLongExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_SERVER_MILLIS", -1),
                        intent.getLongExtra("com.pl.getaway.handler.TimeSyncHandler.DATA_QUERY_SERVER_RESULT_ELAPSED_REALTIME", -1)
                );
                Logger.debug("TimeSyncHandler", "MainProcessBR ACTION_QUERY_SERVER_SUCCESS，time=" + TimeUtil.getSyncedTimeMillis());
                getSyncSubject().onNext("");
                EventBus.getDefault().post(new TimeSyncEvent());
                // 同步成功后设置 serverSynced 为 true
                setServerSynced(true);
            }
        }
    }

    public static class MonitorProcessBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A start request runs a normal sync. When a reference is already held, that sync only
            // announces it.
            if (TextUtils.equals("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_START_QUERY_SERVER_TIME", intent.getAction())) {
                Logger.debug("TimeSyncHandler", "MonitorProcessBR ACTION_START_QUERY_SERVER_TIME");
                syncServerTime();
            } else if (TextUtils.equals("fastcom.pl.getaway.handler.TimeSyncHandler.ACTION_FORCE_QUERY_SERVER_TIME", intent.getAction())) {
                // When offline, a forced query shows a toast and changes nothing. Otherwise the
                // reference is cleared, so syncServerTime fetches again.
                Logger.debug("TimeSyncHandler", "MonitorProcessBR ACTION_FORCE_QUERY_SERVER_TIME");
                if (!MobileDataChecker.isConnected()) {
                    ToastUtil2.show( "无网络连接，请稍后再试~");
                    return;
                }
                setElapsedRealtimeBase(-1);
                setLastSyncFromServer(false);
                syncServerTime();
            } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                // When online, retries are zeroed and a normal sync runs, which fetches again only
                // when no reference is held. When offline, the current pair is saved if server
                // time is enabled or a success was already announced.
                Logger.debug("TimeSyncHandler", "MonitorProcessBR ACTION_TIME_CHANGED");
                if (MobileDataChecker.isConnected()) {
                    setRetryCount(0);
                    syncServerTime();
                } else {
                    if (PreferenceHelper.getBoolean("both_tag_use_server_time", false) || isServerSynced()) {
                        persistTime();
                    }
                }
            }
        }
    }
}
