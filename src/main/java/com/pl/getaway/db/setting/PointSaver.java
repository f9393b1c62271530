/*
 * Keeps the user's points, locked points, skip cost, sign-in reward, last sign-in time and max
 * unlocked points in step between local preferences and one cloud record. The static helpers set a
 * field on a shared singleton and call saveInBackgroundNew. Outside the monitor process that call
 * only queries a content-provider URI. Inside it, a 500 ms delayed task on the main thread claims
 * and clears the singleton, so a burst of changes becomes a single upload. The upload posts the
 * last known cloud values, the pending increments and a checksum over HTTP, writes the server's
 * answer back into preferences and posts a PointsRefreshEvent. When auto-refund is on for a
 * member, the delayed task may first refund a finished deal with the user's points.
 */
package com.pl.getaway.db.setting;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.leancloud.AVException;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.FindCallback;

import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.Activity.user.deal.DealToRefundActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;

import app.shared.HttpClientProvider;
import app.shared.ToastUtil2;
import app.shared.Callback2;
import app.shared.PreferenceHelper;
import app.shared.PointsRefreshEvent;
import app.shared.Logger;
import app.shared.AbsPreferenceSaver;
import app.shared.TimeUtil;
import okio.Buffer;
import app.shared.CrashReporter;
import app.shared.SaveCallback3;
import app.shared.CollectionUtil;
import app.shared.ChecksumUtil;
import app.shared.AppConfig;
import io.reactivex.Observable;
import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 积分相关数据在本地与云端之间的同步
 */

@AVClassName("PointSaver")
public class PointSaver extends AbsPreferenceSaver {
    /**
     * The singleton that collects pending changes. The delayed save task sets it to null when it
     * takes it, so changes made after that point go into a fresh object and schedule their own
     * save.
     */
    public static volatile PointSaver instance;
    /**
     * Guards every read and write of instance, both in getInstance and in the delayed save task.
     */
    public static final Object LOCK = new Object();
    /**
     * Runs the delayed saves on the main looper. getInstance clears all of its pending messages,
     * so each new change restarts the 500 ms wait.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The cost is 20% of total_fee, truncated and at least 1. For example, a fee of 12 gives 2 (12
     * × 0.2 = 2.4), and a fee of 3 gives 0, which is raised to 1. A deal that was not broken and
     * is either complete or past its effect days costs 0.
     */
    public static int getRequiredPoints(DealPaymentSaver deal) {
        int points = (int) (deal.getTotal_fee() * 0.2f);
        if (points <= 0) {
            points = 1;
        }
        int effectDays = deal.getEffect_days();
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(deal.getRealPayTimeStamp());
        endCal.add(Calendar.DAY_OF_MONTH, effectDays);
        // The end day is the real pay time plus effect_days. The deal counts as over when
        // daysBetweenStrings from the server's current date to that end date is zero or less.
        boolean isDealFinished =
                (!deal.getAlready_break_deal() && deal.getAlready_complete())
                        || (!deal.getAlready_break_deal() && effectDays > 0
                        && TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()),
                        TimeUtil.formatDate(endCal.getTimeInMillis())) <= 0);
        if (isDealFinished) {// 已经完成的承诺不需要积分
            return 0;
        }
        return points;
    }

    public static void saveSkipCost(int cost) {
        PointSaver pointSaver = getInstance();
        pointSaver.setSkipCost(cost);
        pointSaver.saveInBackgroundNew();
    }

    /**
     * The placeholder deal from findRefundableDeal means nothing can be refunded. A save is
     * scheduled only when free plus locked points cover the cost; the save task then searches
     * again and does the refund itself.
     */
    public static void refreshPointsForDeal(DealPaymentSaver deal) {
        if (deal == null || TextUtils.equals(deal.getAppid(), "fake_DealPaymentSaver"))
            return;
        int requiredPoints = getRequiredPoints(deal);
        int userTotalPoints = PointsManager.getPoints() + PointsManager.getLockedPoints();
        if (userTotalPoints >= requiredPoints) {
            PointSaver.getInstance().saveInBackgroundNew();
        }
    }

    /**
     * Runs only when the auto-refund preference is on, the user is a member and logged in, and at
     * least 12 hours have passed since the last successful upload, whose time is recorded after a
     * code 0 reply. Deals are fetched with a forced refresh when an earlier refund set the refresh
     * flag.
     */
    public static void checkAutoRefundDeal() {
        if (PreferenceHelper.getBoolean("main_tag_auto_refund_deal_when_enough_point", false) && WePayManager.getInstance().isMember() && AVUser.currentUser() != null
                && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("both_tag_last_upload_point_saver_millis", 0L) >= 43200000L) {// 12*60*60*1000检查周期
            DealPaymentSaver.getDeals(PreferenceHelper.getBoolean("main_tag_need_to_refresh_deal_because_of_refund", false))
                    .map(dealList -> findRefundableDeal(dealList))
                    .compose(RxUtils.observableIoTransformer())
                    .subscribe(RxUtils.createOnNext(deal -> refreshPointsForDeal(deal)));
        }
    }

    /**
     * Returns a marked placeholder instead of null because an RxJava map may not emit null;
     * callers test the appid for the marker. Among refundable deals it keeps the one whose
     * break_deal_date sorts earliest. The placeholder's break date is null, so the first match
     * always replaces it.
     */
    @NonNull
    public static DealPaymentSaver findRefundableDeal(List<DealPaymentSaver> dealList) {
        DealPaymentSaver deal = new DealPaymentSaver();
        deal.setAppid("fake_DealPaymentSaver");
        if (CollectionUtil.isEmpty(dealList))
            return deal;
        for (DealPaymentSaver dealPaymentSaver : dealList) {
            // A broken, incomplete deal with refundingStatus 0 qualifies only after the server
            // date reaches its complete_date and only when forbiddenRefundDay is not negative.
            if (dealPaymentSaver.getAlready_break_deal() && !dealPaymentSaver.getAlready_complete() && dealPaymentSaver.getRefundingStatus() == 0) {// 中途结束的承诺
                String breakDate = dealPaymentSaver.getBreak_deal_date();
                // Turns the stored YYYYMMDD break date into YYYY-MM-DD for the date helpers. The
                // string must have at least 8 characters.
                breakDate = breakDate.substring(0, 4) + "-" + breakDate.substring(4, 6) + "-" + breakDate.substring(6, 8);
                if (TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), dealPaymentSaver.getComplete_date()) >= 0) {
                    int forbiddenRefundDay = dealPaymentSaver.getForbiddenRefundDay();
                    if (forbiddenRefundDay >= 0) {// 可以退款
                        boolean canRefund = true;
                        // With forbiddenRefundDay 0 the deal can be refunded at once. A positive
                        // value blocks refunds until break date plus that many days has passed.
                        if (forbiddenRefundDay > 0) {// 在退款期间
                            String endDate = DealDialogHelper.addDaysToDate(breakDate, forbiddenRefundDay);
                            if (TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), endDate) > 0) {
                                canRefund = false;
                            } else {
                                int freeRefundDay = dealPaymentSaver.getDeal_free_refund_days();
                                // The window ends freeRefundDay + 100 days after the break date.
                                // For example, 7 free days gives 107 × 86,400,000 ms. The 24L
                                // keeps the product in long arithmetic, because it is larger than
                                // an int can hold.
                                long endTimeMillis = TimeUtil.parseDateMillis(breakDate) + (freeRefundDay + 100) * 24L * 60 * 60 * 1000;// 中途结束后 freeRefundDay + 100 天内可以退款
                                canRefund = TimeUtil.getSyncedTimeMillis() < endTimeMillis;
                            }
                        }
                        if (canRefund && (deal == null || deal.getBreak_deal_date() == null ||
                                deal.getBreak_deal_date().compareTo(dealPaymentSaver.getBreak_deal_date()) > 0)) {
                            deal = dealPaymentSaver;
                        }
                    }
                }
            } else if (!dealPaymentSaver.getAlready_break_deal() && !dealPaymentSaver.getAlready_complete() && dealPaymentSaver.getRefundingStatus() == 0) {// 正常完成承诺
                int effectDays = dealPaymentSaver.getEffect_days();
                final Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(dealPaymentSaver.getRealPayTimeStamp());
                endCal.add(Calendar.DAY_OF_MONTH, effectDays);
                boolean isDealFinished = dealPaymentSaver.getAlready_complete()
                        || (effectDays > 0 &&
                        TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), TimeUtil.formatDate(endCal.getTimeInMillis())) <= 0);
                if (!isDealFinished) {
                    continue;
                }
                if (deal == null || deal.getBreak_deal_date() == null ||
                        deal.getBreak_deal_date().compareTo(dealPaymentSaver.getBreak_deal_date()) > 0) {
                    deal = dealPaymentSaver;
                }
            }
        }
        return deal;
    }

    public static void savePoint(int point) {
        PointSaver pointSaver = getInstance();
        pointSaver.setPoint(point);
        pointSaver.saveInBackgroundNew();
    }

    /**
     * Adds to the pending delta kept in preferences and leaves the saver's point field alone. The
     * upload sends this delta next to the last cloud value, and the reply replaces it.
     */
    public static void addPointIncrement(int num) {
        int increment = PreferenceHelper.getInt("point_increment", 0);
        increment += num;
        PreferenceHelper.putInt("point_increment", increment);
        getInstance().saveInBackgroundNew();
    }

    /**
     * Same as addPointIncrement, but for locked points and their own preference key.
     */
    public static void addLockPointIncrement(int num) {
        int increment = PreferenceHelper.getInt("lock_point_increment", 0);
        increment += num;
        PreferenceHelper.putInt("lock_point_increment", increment);
        getInstance().saveInBackgroundNew();
    }

    public static void saveLockedPoint(int lockedPoint) {
        PointSaver pointSaver = getInstance();
        pointSaver.setLockedPoint(lockedPoint);
        pointSaver.saveInBackgroundNew();

    }

    public static void saveMaxUnlockedPoints(int maxUnlockedPoints) {
        PointSaver pointSaver = getInstance();
        pointSaver.setMaxUnlockedPoints(maxUnlockedPoints);
        pointSaver.saveInBackgroundNew();
    }

    /**
     * The reward is always written. The sign-in time is written, both on the saver and locally,
     * only when it is newer than the stored one, so an older timestamp cannot move it back.
     */
    public static void saveSignIn(int signInReward, long signInMillis) {
        PointSaver pointSaver = getInstance();

        pointSaver.setSignInReward(signInReward);
        if(PreferenceHelper.getLong("last_signin_millis", 0L) < signInMillis) {
            pointSaver.setLastSigninMillis(signInMillis);
            PreferenceHelper.putLong("last_signin_millis", signInMillis);
        }
        pointSaver.saveInBackgroundNew();
    }

    /**
     * Each put records a pending operation. The upload walks those operation keys together with
     * the server data keys to decide which fields to send.
     */
    public void setPoint(int point) {
        put("point", point);
    }

    public void setMaxUnlockedPoints(int maxUnlockedPoints) {
        put("max_unlocked_points", maxUnlockedPoints);
    }

    public void setLockedPoint(int lockedPoint) {
        put("locked_point", lockedPoint);
    }

    public void setSkipCost(int point) {
        put("skip_cost", point);
    }

    public void setSignInReward(int signInReward) {
        put("signin_reward", signInReward);
    }

    public void setLastSigninMillis(long lastSigninMillis) {
        put("last_signin_millis", lastSigninMillis);
    }


    public int getPoint() {
        return getInt("point");
    }

    public int getLockedPoint() {
        return getInt("locked_point");
    }

    public long getLastSigninMillis() {
        return getLong("last_signin_millis");
    }

    public int getSkipCost() {
        return getInt("skip_cost");
    }

    public int getSignInReward() {
        return getInt("signin_reward");
    }

    /**
     * The cloud object id stored on the user links the user to this record. An empty id means no
     * record has been linked yet.
     */
    @Override
    public String getSaverIdFromUser(LeanCloudUser user) {
        return user.getPointSaverId();
    }

    @Override
    public void setIdToUser(LeanCloudUser user) {
        user.setPointSaverId(getObjectId());
    }

    /**
     * -1 means the field has never been set; loadAllLocalData uses the same default.
     */
    public int getMaxUnlockedPoints() {
        if (has("max_unlocked_points"))
            return getInt("max_unlocked_points");
        return -1;
    }

    /**
     * Reuses the live instance and cancels any delayed save still pending, since the caller is
     * about to change fields and call saveInBackgroundNew again.
     */
    public static PointSaver getInstance() {
        synchronized (LOCK) {
            if (instance != null) {
                mainHandler.removeCallbacksAndMessages(null);
            } else {
                instance = new PointSaver();
            }
            return instance;
        }
    }


    /**
     * Copies the cloud values into the working preferences. It also stores point and locked point
     * as the last cloud values, so the next upload measures its increments from them.
     */
    @Override
    public void applyAllDataToLocal() {
        PreferenceHelper.putInt("both_tag_points", getPoint());
        PreferenceHelper.putInt("last_cloud_point", getPoint());
        PreferenceHelper.putInt("main_tag_locked_points", getLockedPoint());
        PreferenceHelper.putInt("last_cloud_lock_point", getLockedPoint());
        PreferenceHelper.putInt("monitor_tag_skippointcost", getSkipCost());
        PreferenceHelper.putInt("main_tag_signin_reward", getSignInReward());
        PreferenceHelper.putLong("last_signin_millis", getLastSigninMillis());
        PreferenceHelper.putInt("main_tag_max_unlocked_points", getMaxUnlockedPoints());
    }

    /**
     * The point field is set only when the local value is not zero. The current values then become
     * the last cloud values and both pending increments are reset to 0, because the whole state
     * will be sent as is.
     */
    @Override
    public void loadAllLocalData() {
        int point = PreferenceHelper.getInt("both_tag_points", 0);
        if (point != 0) {
            setPoint(point);
        }

        setLockedPoint(PreferenceHelper.getInt("main_tag_locked_points", 0));

        setSkipCost(PreferenceHelper.getInt("monitor_tag_skippointcost", 50));


        setSignInReward(PreferenceHelper.getInt("main_tag_signin_reward", 5));

        setLastSigninMillis(PreferenceHelper.getLong("last_signin_millis", 0L));

        setMaxUnlockedPoints(PreferenceHelper.getInt("main_tag_max_unlocked_points", -1));

        PreferenceHelper.putInt("last_cloud_point", getPoint());
        PreferenceHelper.putInt("last_cloud_lock_point", getLockedPoint());

        PreferenceHelper.putInt("point_increment", 0);
        PreferenceHelper.putInt("lock_point_increment", 0);
    }

    @Override
    public void saveInBackgroundNew() {
        // Only the monitor process uploads. Other processes query the provider URI with getType,
        // ignore the result and return.
        if (!GetAwayApplication.getInstance().isMonitorProcess()) {// 只需要主进程向MonitorProcess通知积分变化就行了
            Uri uri = Uri.parse(AppConfig.PROVIDER_URI + "/current_member_type/value_save_point_to_cloud");
            GetAwayApplication.getInstance().getContentResolver().getType(uri);
            return;
        }

        // 延迟保存积分，短时间内的多次积分变化只上传一次
        mainHandler.postDelayed(() -> {
            PointSaver pointSaver;
            // Takes the instance and clears it in one locked step. If another task already took it
            // there is nothing left to send.
            synchronized (LOCK) {
                if (instance == null) {
                    return;
                }
                pointSaver = instance;
                instance = null;
            }

            LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
            // With no user or no linked record, the full link-or-create path runs instead, with a
            // callback that does nothing.
            if (user == null || TextUtils.isEmpty(getSaverIdFromUser(user))) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("raw_upload_point", "user==null");
                }
                saveSettingFromLocalToCloud(new SaveCallback3() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                return;
            }

            if (PreferenceHelper.getBoolean("main_tag_auto_refund_deal_when_enough_point", false) && WePayManager.getInstance().isMember() && AVUser.currentUser() != null) {// 自动退保证金
                boolean needToRefresh = PreferenceHelper.getBoolean("main_tag_need_to_refresh_deal_because_of_refund", false);
                DealPaymentSaver.getDeals(needToRefresh)
                        .map(dealList -> findRefundableDeal(dealList))
                        .compose(RxUtils.observableIoTransformer())
                        .subscribe(RxUtils.createOnNext(deal -> autoRefundOrUpload(pointSaver, user, deal)));

            } else {
                uploadPointsAsync(pointSaver, user, true).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createLoggingObserver());
            }
        }, 500L);
    }

    /**
     * Locked points are spent first, capped at the cost, and a negative lock counts as 0. For
     * example, with a cost of 10, 6 free and 4 locked points, it spends 4 locked and 6 free
     * points; with 15 locked it spends 10 locked and 0 free. After a refund attempt it returns
     * without uploading here.
     */
    private void autoRefundOrUpload(PointSaver pointSaver, LeanCloudUser user, DealPaymentSaver deal) {
        if (deal != null && !TextUtils.equals(deal.getAppid(), "fake_DealPaymentSaver")) {// 发现可以自动退款的
            int requiredPoints = getRequiredPoints(deal);
            int userPoints = PointsManager.getPoints();
            int lockedPoints = PointsManager.getLockedPoints();
            if (userPoints + lockedPoints >= requiredPoints) {
                if (lockedPoints >= requiredPoints) {
                    lockedPoints = requiredPoints;
                } else if (lockedPoints <= 0) {
                    lockedPoints = 0;
                }
                int points = requiredPoints - lockedPoints;
                DealPaymentActivity.refundDeal(deal, this, points, lockedPoints, () -> {
                    onAutoRefundSuccess();
                }, new Callback2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure it reports the error, shows a notification and sets the
                        // refresh flag, so the next deal lookup reloads from the cloud.
                        GetAwayApplication.getInstance().reportError(new RuntimeException("refund error, " + throwable.getMessage(), throwable));
                        DealToRefundActivity.showRefundNotification("自动赎回保证金出错了，请手动赎回", false);
                        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_because_of_refund", true);
                    }
                });
                return;
            }
        }
        uploadPointsAsync(pointSaver, user, true).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createLoggingObserver());
    }

    /**
     * Sets the refresh flag so the next getDeals call sees the refunded deal's new state.
     */
    public static void onAutoRefundSuccess() {
        ToastUtil2.showToast("已自动赎回保证金，请前往查看详情");
        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_because_of_refund", true);
    }

    /**
     * Nothing runs until someone subscribes; each caller then picks the threads with a
     * transformer.
     */
    public final Observable<String> uploadPointsAsync(PointSaver pointSaver, LeanCloudUser user, boolean sendSigninMillis) {
        return Observable.fromCallable(() -> uploadPointsToCloud(pointSaver, user, sendSigninMillis));
    }

    /**
     * Blocking HTTP upload. Point and locked point are sent as the last cloud value plus a pending
     * increment, not as totals. The other int fields, and optionally the sign-in time, are sent as
     * values. Every sent number is added to a fixed seed and hashed into the checksum.
     */
    private String uploadPointsToCloud(PointSaver pointSaver, LeanCloudUser user, boolean sendSigninMillis) throws Exception {
        Set<String> keys = new HashSet<>();
        keys.addAll(pointSaver.getServerData().keySet());
        keys.addAll(pointSaver.operations.keySet());
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("pointId", getSaverIdFromUser(user));
        builder.add("user", user.getObjectId());
        // For example, a last cloud point of 100, an increment of 5 and a skip_cost of 50 give
        // 10086 + 105 + 50 = 10241 before hashing. The sign-in time adds to the sum only when it
        // is sent.
        long checksum = 10086;// 校验和初始值
        int point_increment = 0;
        int lock_point_increment = 0;
        boolean localHasPoint = false, localHasLockPoint = false;
        for (String key : keys) {
            if (TextUtils.equals(key, "point")) {
                int last = PreferenceHelper.getInt("last_cloud_point", 0);
                point_increment = PreferenceHelper.getInt("point_increment", 0);
                builder.add("last_cloud_point", last + "");
                builder.add("point_increment", point_increment + "");
                localHasPoint = true;
                checksum += last + point_increment;
            } else if (TextUtils.equals(key, "locked_point")) {
                int last = PreferenceHelper.getInt("last_cloud_lock_point", 0);
                lock_point_increment = PreferenceHelper.getInt("lock_point_increment", 0);
                builder.add("last_cloud_lock_point", last + "");
                builder.add("lock_point_increment", lock_point_increment + "");
                localHasLockPoint = true;
                checksum += last + lock_point_increment;
            } else if (TextUtils.equals(key, "last_signin_millis")) {
                if (sendSigninMillis) {
                    long lastSignin = pointSaver.getLong(key);
                    checksum += lastSignin;
                    builder.add(key, lastSignin + "");
                }
            } else {
                // skip_cost, signin_reward and max_unlocked_points all fall through here as ints.
                int value = pointSaver.getInt(key);
                checksum += value;
                builder.add(key, value + "");
            }
        }
        builder.add("checksum", ChecksumUtil.hash(checksum + ""));
        builder.addEncoded("app_type", WePayManager.getAppType());
        Request request = new Request.Builder()
                .url("https://points.example/uploadPoint.php")
                .post(builder.build())
                .build();
        Call call = HttpClientProvider.getClient().newCall(request);
        String result = null;
        // try-with-resources closes the response. The IllegalStateException for a non-200 status
        // is not caught below, so it reaches the observer as an error.
        try (Response response = call.execute()) {
            if (response.code() == 200) {
                result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    jsonObject = jsonObject.getJSONObject("msg");

                    boolean lastPointError = jsonObject.has("lastPointError");
                    boolean lastLockPointError = jsonObject.has("lastLockPointError");

                    // pointInCloud becomes the new baseline. If the server flags lastPointError,
                    // the pending increment is cleared and local points take the cloud value.
                    // Otherwise, in either branch the increment becomes local minus cloud and
                    // local points keep their value. For example, with a cloud value of 105 and
                    // 108 local points after a +3 made during the request, the increment becomes 3
                    // and points stay 108.
                    if (localHasPoint) {
                        int edPointInCloud = jsonObject.optInt("pointInCloud", 0);

                        PreferenceHelper.putInt("last_cloud_point", edPointInCloud);
                        if (lastPointError) {
                            PreferenceHelper.putInt("point_increment", 0);
                        } else {
                            int newIncrement = PreferenceHelper.getInt("point_increment", 0);
                            int localPoints = PreferenceHelper.getInt("both_tag_points", 0);

                            // newDeltaInc is what addPointIncrement added while the request was
                            // running.
                            int newDeltaInc = newIncrement - point_increment;
                            int newDeltaPoint = localPoints - edPointInCloud;
                            if (newDeltaPoint == newDeltaInc) {
                                PreferenceHelper.putInt("point_increment", newDeltaInc);
                                edPointInCloud += newDeltaPoint;
                            } else {
                                PreferenceHelper.putInt("point_increment", newDeltaPoint);
                                edPointInCloud = localPoints;
                            }
                        }
                        PreferenceHelper.putInt("both_tag_points", edPointInCloud);
                    }
                    // Same reconciliation as for points, using the locked point keys. A missing
                    // lockedPointInCloud reads as 0.
                    if (localHasLockPoint) {
                        int lockedPointsInCloud = jsonObject.optInt("lockedPointInCloud");

                        PreferenceHelper.putInt("last_cloud_lock_point", lockedPointsInCloud);
                        if (lastLockPointError) {
                            PreferenceHelper.putInt("lock_point_increment", 0);
                        } else {
                            int newIncrement = PreferenceHelper.getInt("lock_point_increment", 0);
                            int localPoints = PreferenceHelper.getInt("main_tag_locked_points", 0);

                            int newDeltaInc = newIncrement - lock_point_increment;
                            int newDeltaPoint = localPoints - lockedPointsInCloud;
                            if (newDeltaPoint == newDeltaInc) {
                                PreferenceHelper.putInt("lock_point_increment", newDeltaInc);
                                lockedPointsInCloud += newDeltaPoint;
                            } else {
                                PreferenceHelper.putInt("lock_point_increment", newDeltaPoint);
                                lockedPointsInCloud = localPoints;
                            }
                        }
                        PreferenceHelper.putInt("main_tag_locked_points", lockedPointsInCloud);
                    }

                    // When the sign-in time was not sent, the server's stored value wins locally.
                    if (!sendSigninMillis && jsonObject.has("last_signin_millis")) {
                        PreferenceHelper.putLong("last_signin_millis", jsonObject.getLong("last_signin_millis"));
                    }

                    // Either mismatch flag shows a toast and records a zero-point history entry so
                    // the user can see the correction.
                    if (lastPointError || lastLockPointError) {
                        ToastUtil2.showToast("本地积分与云端记录有偏差，已自动校正");

                        PointsHistorySaver.savePointHistory(0, 12,
                                "本地与云端记录有偏差，自动校正，请检查是否多设备登录");
                    }

                    // This time gates checkAutoRefundDeal's 12-hour check and is written only
                    // after a code 0 reply.
                    PreferenceHelper.putLong("both_tag_last_upload_point_saver_millis", TimeUtil.getSyncedTimeMillis());

                    EventBus.getDefault().post(new PointsRefreshEvent());
                    return "";
                }
                // A nonzero code leaves all local state as it was. The first line of the encoded
                // form body goes into the error report.
                Buffer debugInfoCache = new Buffer();
                builder.build().writeTo(debugInfoCache);
                String requestBody = new BufferedReader(new InputStreamReader(debugInfoCache.inputStream())).readLine();
                debugInfoCache.close();
                GetAwayApplication.getInstance().reportError(
                        new RuntimeException("raw_upload_point,code != 0,result=" + result + ",requestBody=" + requestBody
                                + ",user=" + user.getObjectId() + ",pointId=" + getSaverIdFromUser(user)));
                return "";
            } else {
                throw new IllegalStateException();
            }
        } catch (IOException e) {

            // I/O failures are swallowed and return "". Only failures that CrashReporter does not
            // class as network errors are reported.
            Buffer debugInfoCache = new Buffer();
            builder.build().writeTo(debugInfoCache);
            String requestBody = new BufferedReader(new InputStreamReader(debugInfoCache.inputStream())).readLine();
            debugInfoCache.close();

            if(!CrashReporter.isNetworkException(e)){// 非网络异常
                GetAwayApplication.getInstance().reportError(
                        new RuntimeException("raw_upload_point,IOException,result=" + result + ",requestBody=" + requestBody
                                + ",user=" + user.getObjectId() + ",pointId=" + getSaverIdFromUser(user), e));
            }
            e.printStackTrace();
        }
        return "";

    }

    /**
     * With no linked record, it looks up the user's record in the cloud. If none exists, local
     * data is loaded and saved as a new object. If one exists, it is linked to the user first and
     * its values are copied into local preferences. With a linked record, local data is loaded and
     * uploaded without the sign-in time.
     */
    @Override
    public void saveSettingFromLocalToCloud(SaveCallback3 callback) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception("用户为空"));
        } else if (TextUtils.isEmpty(getSaverIdFromUser(user))) {
            AVQuery<PointSaver> query = AVQuery.getQuery(PointSaver.class);
            query.whereEqualTo("user", user);
            LeanCloudHelper.findAllInBackground(query, new FindCallback<PointSaver>() {
                @Override
                public void done(List<PointSaver> list, AVException e) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        if (CollectionUtil.isEmpty(list)) {
                            loadAllLocalData();
                            saveInBackground(callback);
                        } else {
                            final PointSaver pointSaver = list.get(0);
                            pointSaver.setIdToUser(user);
                            user.saveEventually();
                            pointSaver.applyAllDataToLocal();
                            callback.onSuccess();
                        }
                    }
                }
            });
        } else {
            loadAllLocalData();
            uploadPointsAsync(this, user, false).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createOnNextError(s -> notifySuccess(callback, s), (e) -> notifyError(callback, e)));
        }
    }

    /**
     * The upload result string is ignored; only completion matters.
     */
    public static void notifySuccess(SaveCallback3 callback, String msg) {
        callback.onSuccess();
    }

    public static void notifyError(SaveCallback3 callback, Throwable e) {
        callback.onError(new Exception("points save error", e));
    }

}
