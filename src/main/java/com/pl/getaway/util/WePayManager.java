/*
 * Starts in-app purchases through the WeChat Pay SDK and answers membership questions for the rest
 * of the app. A purchase first copies deal payment settings from the cloud, then posts an order to
 * the payment server on an IO thread and parses the prepay JSON. On the main thread it then stores
 * a one-shot PurchaseFlowListener, registers payResultReceiver and sends a PayReq; the result
 * broadcast fires that listener and unregisters the receiver. Membership type, duration and ad
 * allowance are read as strings from a content provider through getType, and the type is cached
 * for five minutes on the singleton. DateChangeReceiver clears that cache on clock and ad-click
 * broadcasts and runs daily upkeep.
 */
package com.pl.getaway.util;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.notify.NoticeScheduler;
import com.pl.getaway.component.Activity.notify.PushTokenManager;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.statistics.DailyUsageStatistics;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.wxapi.WXPayEntryActivity;
import com.pl.getaway.network.bean.OcrWePayBean;
import com.pl.getaway.network.bean.PaymentBundel;
import com.qq.e.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.AppConfig;
import de.greenrobot.event.EventBus;
import app.shared.BackgroundExecutor;
import app.shared.BuildConfig;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import app.shared.HolidayUtil;
import app.shared.HttpClientProvider;
import app.shared.MembershipChangedEvent;
import app.shared.MobileDataChecker;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import app.shared.PreferenceHelper;
import app.shared.PurchaseFlowListener;
import app.shared.RxInit;
import app.shared.SaveCallback3;
import io.reactivex.schedulers.Schedulers;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The receiver flag and membership cache live on the one object from getInstance, while the
 * pending purchase listener is static, so a second purchase replaces the listener of the first.
 */
public class WePayManager {

    /**
     * Reports only the prepay stage: onPrepaySuccess just before the pay request is sent, and
     * onError when settings, WeChat presence, network, parsing or launch fail. The final pay
     * outcome goes to PurchaseFlowListener instead. When pay is disabled in the build, neither
     * method is called and only a toast is shown.
     */
    public interface PaymentCallback {

        void onPrepaySuccess();

        void onError(Throwable e);
    }

    /**
     * Handles the pay result broadcast, whose result extra holds a success or failed marker. Any
     * other value calls neither listener method but still unregisters, so each registration serves
     * exactly one broadcast.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getStringExtra("com.pl.getaway.getaway.wxapi.result"), "wx_pay_result_success")) {
                // Null when no purchase is pending or when the one-shot wrapper has already
                // cleared itself.
                if (getPaymentListener() != null) {
                    getPaymentListener().onSuccess();
                }
            } else if (TextUtils.equals(intent.getStringExtra("com.pl.getaway.getaway.wxapi.result"), "wx_pay_result_failed")) {
                if (getPaymentListener() != null) {
                    getPaymentListener().onFailure();
                }
            }
            // Unregistering here keeps receiverRegistered in step, so the next registerPayReceiver
            // really registers again.
            unregisterPayReceiver();
        }
    };

    /**
     * True between registerPayReceiver and unregisterPayReceiver. It blocks a double registration
     * and an unregister of a receiver that is not registered, which Android rejects with
     * IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    /**
     * startWePayRequest sets this before sending the pay request, payResultReceiver reads it, and
     * the wrapper clears it after its first callback.
     */
    public static PurchaseFlowListener paymentListener;

    /**
     * Wraps the listener so it fires at most once: after onSuccess or onFailure the wrapper calls
     * setPaymentListener(null), and a null argument clears the field directly. The clear runs
     * after the caller's callback returns, so a listener set from inside that callback is cleared
     * again.
     */
    public static void setPaymentListener(PurchaseFlowListener listener) {
        if (listener != null) {
            paymentListener = new PurchaseFlowListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                    setPaymentListener(null);  // 调用一次后，销毁自己
                }

                @Override
                public void onFailure() {
                    listener.onFailure();
                    setPaymentListener(null);  // 调用一次后，销毁自己
                }
            };
        } else {
            paymentListener = null;
        }
    }

    public static PurchaseFlowListener getPaymentListener() {
        return paymentListener;
    }


    /**
     * Holder idiom: instance is created when InstanceHolder is first used, and the outer
     * getInstance always returns that same object.
     */
    public static class InstanceHolder {
        public static WePayManager instance = new WePayManager();

        public static WePayManager getInstance() {
            return instance;
        }
    }

    public static WePayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads the same field as getPaymentListener; both return the one-shot wrapper, not the
     * listener that was passed in.
     */
    public static PurchaseFlowListener getActiveListener() {
        return paymentListener;
    }

    /**
     * Runs 3000 ms after postMembershipChange and removes any sticky MembershipChangedEvent still
     * held by the default EventBus.
     */
    public static void removeStickyEvent() {
        EventBus.getDefault().removeStickyEvent(MembershipChangedEvent.class);
    }

    /**
     * One static instance, registered on the application context by registerDateReceiver.
     */
    public static class DateChangeReceiver extends BroadcastReceiver {

        public static DateChangeReceiver instance = new DateChangeReceiver();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action in the filter, including the ad-click action, clears the membership
            // cache; only ACTION_DATE_CHANGED in the main process does the daily work below.
            WePayManager.getInstance().refreshMembership();
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) && AppInstallUtil.isMainProcess(context)) {
                NoticeScheduler.scheduleNoticeAlarms();
                ReserveSettingSaver.applyAllReserveSettings();
                // The delay is 300,000 ms plus 0 to 1,499,999 ms, so the checks run from 5 minutes
                // to just under 30 minutes after the date change.
                DelayedRunner.postDelayed(DateChangeReceiver::runPeriodicChecks, 300_000L + new Random().nextInt(1500 * 1000));
                BackgroundExecutor.execute(DateChangeReceiver::fillUsageStatistics);

            }
        }

        /**
         * Clears holiday mode and checks deal reminders and deal breaks, then schedules
         * reloadSettings another 300,000 ms (5 minutes) later.
         */
        public static void runPeriodicChecks() {
            HolidayUtil.setHolidayMode(false);
            PushTokenManager.checkDealStatusReminder();
            new DealBreakChecker().breakDeal(false, false, 5, "");
            DelayedRunner.postDelayed(DateChangeReceiver::reloadSettings, 300_000L);
        }

        /**
         * Runs as a BackgroundExecutor task; RxInit.init() is called first in the same task,
         * before the statistics fill.
         */
        public static void fillUsageStatistics() {
            RxInit.init();
            DailyUsageStatistics.fillDailyUsageStatistics();
        }

        /**
         * Its only step is the PointSaver auto-refund check, run 5 minutes after
         * runPeriodicChecks.
         */
        public static void reloadSettings() {
            PointSaver.checkAutoRefundDeal();
        }

        /**
         * Registers on the application context, so the receiver is not tied to an activity. Any
         * exception from registerReceiver is printed and swallowed, which leaves the receiver
         * unregistered.
         */
        public static void registerDateReceiver(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("fastcom.pl.getaway.util.onAdClick"); // 有广告点击事件也触发一次
            try {
                context.getApplicationContext().registerReceiver(instance, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean initialized = true;
    /**
     * The member type last announced through postMembershipChange. It starts null, so the first
     * successful provider read in a non-monitor process posts an event, because null never equals
     * "none".
     */
    public String lastMemberType;

    /**
     * The date of the last refresh as normalizeDate gives it; updateLastRefresh compares new times
     * against it.
     */
    public long lastRefreshMillis = normalizeDate(TimeUtil.getSyncedTimeMillis());
    /**
     * Synced time of the last successful provider read in getMemberType; 0 forces the next call to
     * query the provider. As an AtomicLong, only one of several racing callers wins compareAndSet
     * and updates the cache.
     */
    public AtomicLong lastQueryMillis = new AtomicLong(0);
    /**
     * Volatile so every thread sees the latest cached type; starts as "none" and is returned while
     * the last query is at most five minutes old.
     */
    public volatile String cachedMemberType = "none";

    /**
     * Deal terms that become the deal_config_* and related form fields of the order request when a
     * deal is being paid.
     */
    public static class DealConfig {
        public String completeDate;
        public int fee;
        public int effectDays;
        public int freeRefundDays;
        public boolean alreadyBreak;
        public String dealDescJson;

        /**
         * The parameter order puts freeRefundDays before effectDays, unlike the field order, and
         * break1 sets alreadyBreak.
         */
        public DealConfig(String completeDate, int fee, int freeRefundDays, int effectDays, boolean break1, String dealDescJson) {
            this.completeDate = completeDate;
            this.fee = fee;
            this.alreadyBreak = break1;
            this.effectDays = effectDays;
            this.freeRefundDays = freeRefundDays;
            this.dealDescJson = dealDescJson;
        }
    }

    /**
     * Drops the five-minute cache and signals the provider with init false.
     */
    public void refreshMembership() {
        notifyMemberRefresh(false);
    }

    // 清空 cache
    public void notifyMemberRefresh(boolean init) {
        // Before the user confirms the policy, nothing is cleared and the provider is not
        // contacted.
        if (!GetAwayApplication.policyConfirmed) return;
        lastQueryMillis.set(0);
        // getType works here as a one-way signal: the path carries the refresh request and the
        // init flag, and the returned string is ignored.
        GetAwayApplication.getInstance().getContentResolver().getType(Uri.parse(AppConfig.PROVIDER_URI + "/current_member_type/value_current_member_refresh/" + init));
    }

    public void registerTimeReceiver(Context context) {
        DateChangeReceiver.registerDateReceiver(context);
    }

    public final void registerPayReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            // Android 13 (TIRAMISU) and later take an export flag, and RECEIVER_NOT_EXPORTED
            // accepts the action only from this app; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                GetAwayApplication.getInstance().registerReceiver(payResultReceiver, new IntentFilter("fastcom.pl.getaway.getaway.wxapi.result.action"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                GetAwayApplication.getInstance().registerReceiver(payResultReceiver, new IntentFilter("fastcom.pl.getaway.getaway.wxapi.result.action"));
            }
        }
    }

    /**
     * Does nothing unless registered; payResultReceiver calls it after each result.
     */
    public final void unregisterPayReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            GetAwayApplication.getInstance().unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Round-trips the time through TimeUtil's date text, so any two times that format to the same
     * date give the same value; it compares days, not instants.
     */
    public static long normalizeDate(long time) {
        return TimeUtil.parseDateMillis(TimeUtil.formatDate(time));
    }

    public long currentNormalizedMillis() {
        return normalizeDate(TimeUtil.getSyncedTimeMillis());
    }

    /**
     * Refreshes only when the time falls on a different date than the stored one, so a second call
     * on the same date does nothing.
     */
    public void updateLastRefresh(long time) {
        long newLastRefresh = normalizeDate(time);
        if (newLastRefresh != lastRefreshMillis) {
            lastRefreshMillis = newLastRefresh;
            refreshMembership();
        }
    }

    // 先下载配置，然后启动流程
    public void startWePay(Context c, PaymentBundel.BundelBean.PaymentType paymentType, @Nullable CouponSaver couponSaver, PaymentCallback callback, PurchaseFlowListener listener) {
        // Passes no DealConfig and needUserId true, so the order goes out under the "WePayPayment"
        // saver name unless the payment type's bean names one.
        saveSettingsThenPay(c, paymentType, null, couponSaver, true, callback, listener);
    }

    /**
     * Payment waits until DealPaymentSaver has copied settings from the cloud, and the request
     * starts from its success callback. On failure the error is reported to the application and
     * passed to callback, and listener is never stored.
     */
    public void saveSettingsThenPay(Context c, PaymentBundel.BundelBean.PaymentType paymentType, DealConfig dealConfig, @Nullable CouponSaver couponSaver, boolean needUserId, PaymentCallback callback, PurchaseFlowListener listener) {
        new DealPaymentSaver().saveSettingFromCloudToLocal(new SaveCallback3() {
            @Override
            public void onSuccess() {
                startWePayRequest(c, paymentType, dealConfig, couponSaver, needUserId, callback, listener);
            }

            @Override
            public void onError(Exception e) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("startWePay with DealPaymentSaver saveSettingFromCloudToLocal error", e));
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow with a DealConfig and no coupon. The deal fields then fill the deal form values,
     * and the saver name falls back to "DealPaymentSaver" when the bean gives none.
     */
    public void startDealWePay(Context c, PaymentBundel.BundelBean.PaymentType paymentType, DealConfig dealConfig, PaymentCallback callback, PurchaseFlowListener listener) {
        saveSettingsThenPay(c, paymentType, dealConfig, null, true, callback, listener);
    }

    /**
     * Blocking HTTP call that startWePayRequest's flatMap runs on the IO scheduler. It returns the
     * response text cut to its JSON object, or an error Observable on IOException; other
     * exceptions are thrown and become errors of the stream.
     */
    public static ObservableSource<String> requestPaymentOrder(PaymentBundel.BundelBean.PaymentType paymentType, @Nullable DealConfig dealConfig, boolean needUserId, Context c, String finalOrderId, String ipAddress, @Nullable CouponSaver couponSaver, Integer integer) throws Exception {
        OkHttpClient client = HttpClientProvider.getClient();
        String saverName = "WePayPayment";
        // Saver name priority: the bean's own saver name first, then "DealPaymentSaver" when a
        // deal is given, else "WePayPayment".
        if (paymentType.bean != null && paymentType.bean.getSaverName() != null) {
            saverName = paymentType.bean.getSaverName();
        } else if (dealConfig != null) {
            saverName = "DealPaymentSaver";
        }
        // Values are added with addEncoded, so OkHttp sends them as given without encoding them
        // again. Without needUserId the userId field is empty, and every deal field gets an empty
        // or "0" value when there is no DealConfig.
        Request request = new Request.Builder()
                .url("https://payment.example/start_wepay4.php")
                .post(
                        new FormBody.Builder()
                                .addEncoded("saverName", saverName)
                                .addEncoded("app_type", getAppType())
                                .addEncoded("userId", needUserId ? LeanCloudUser.getCurrentLoginUser().getObjectId() : "")
                                .addEncoded("body", c.getString(R.string.app_name) + (paymentType.bean != null ? " " + paymentType.bean.getGroupTitle() : " ") + paymentType.body)
                                .addEncoded("body_type", paymentType.type)
                                .addEncoded("out_trade_no", finalOrderId)
                                .addEncoded("total_fee", "" + paymentType.totalFee)
                                .addEncoded("spbill_create_ip", ipAddress)
                                // deal 需要的内容
                                .addEncoded("deal_config", (dealConfig == null ? 0 : 1) + "")
                                .addEncoded("coupon", couponSaver == null ? "" : couponSaver.getObjectId())
                                .addEncoded("deal_config_complete_date", dealConfig == null ? "" : dealConfig.completeDate)
                                .addEncoded("deal_config_fee", dealConfig == null ? "0" : "" + dealConfig.fee)
                                .addEncoded("already_break_deal", dealConfig == null || !dealConfig.alreadyBreak ? "0" : "1")
                                .addEncoded("deal_free_refund_days", dealConfig == null ? "0" : "" + dealConfig.freeRefundDays)
                                .addEncoded("effect_days", dealConfig == null ? "0" : "" + dealConfig.effectDays)
                                .addEncoded("dealDescJson", dealConfig == null || dealConfig.dealDescJson == null ? "" : dealConfig.dealDescJson)
                                .build()
                ).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            try {
                // The greedy pattern spans from the first '{' to the last '}' on one line, since
                // '.' does not match a newline. For example, ok{"a":1} becomes {"a":1}. If no such
                // span is found, the whole body is passed on and parseWePayBean decides.
                String orderId = response.body().string();
                Pattern pattern = Pattern.compile("\\{.*\\}");
                Matcher matcher = pattern.matcher(orderId);
                if (matcher.find()) {
                    orderId = orderId.substring(matcher.start(), matcher.end());
                }
                return Observable.just(orderId);
            } finally {
                // The finally block closes the response even when reading the body throws.
                if (response != null) {
                    response.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    /**
     * Answers in this order: "none" before policy confirmation, "click_ad" when pay is disabled in
     * the build, the stored last check within a minute of monitor boot, the cached value within
     * five minutes of the last query, and otherwise a provider read.
     */
    public String getMemberType() {
        if (!GetAwayApplication.policyConfirmed) {
            return "none";
        }
        if (!BuildConfig.wePayEnabled) {
            return "click_ad";
        }
        // 监控启动后一分钟内使用上次检查的结果
        if (SystemClock.elapsedRealtime() - PreferenceHelper.getLong("both_tag_last_monitor_boot_up_millis", 0) < 60_000) {
            return PreferenceHelper.getString("both_tag_last_checked_membership_type", "none");
        }
        if (!initialized) {
            refreshMembership();
        }

        long currentTime = TimeUtil.getSyncedTimeMillis();
        long lastQuery = lastQueryMillis.get();
        // Example: if the last query was at T, a call at T+300,000 still returns the cache, while
        // a call at T+300,001 reads the provider. After notifyMemberRefresh sets 0, the gap is
        // always large enough to read.
        if (currentTime - lastQuery <= 5 * 60 * 1000) {
            return cachedMemberType;  // 没到查询间隔时间，使用前一次的结果
        }
        String memberType = GetAwayApplication.getInstance().getContentResolver().getType(Uri.parse(AppConfig.PROVIDER_URI + "/current_member_type/value_current_member_type"));
        // A null or "null" answer returns "none" without touching the cache or lastQueryMillis, so
        // the next call asks the provider again.
        if (memberType == null || memberType.equals("null")) {
            return "none";
        }
        // Only the caller whose compareAndSet succeeds updates the cache; a caller that loses the
        // race still returns its own read.
        if (lastQueryMillis.compareAndSet(lastQuery, currentTime)) {
            // 发送变化事件
            if (!GetAwayApplication.getInstance().isMonitorProcess() && !TextUtils.equals(lastMemberType, cachedMemberType)) {
                lastMemberType = cachedMemberType;
                postMembershipChange();
            }
            cachedMemberType = memberType;
        }
        return memberType;
    }

    /**
     * Rebuilds the guide tasks before announcing the change on EventBus, then schedules removal of
     * any sticky copy after 3 seconds.
     */
    public static void postMembershipChange() {
        GuideTaskRegistry.initTasks();
        EventBus.getDefault().post(new MembershipChangedEvent());
        DelayedRunner.postDelayed(WePayManager::removeStickyEvent, 3000);
    }

    /**
     * The provider answers "start,end,present"; for example, "100,200,true" gives start 100, end
     * 200 and isPresentMember true. A null or "null" answer returns null, and fewer than three
     * fields or non-numeric parts throw.
     */
    public MembershipManager.MonthlyDuration getMemberDuration() {
        if (!GetAwayApplication.policyConfirmed) {
            return null;
        }
        String start = GetAwayApplication.getInstance().getContentResolver().getType(Uri.parse(AppConfig.PROVIDER_URI + "/current_member_type/value_current_member_duration"));
        MembershipManager.MonthlyDuration memberDuration = null;
        if (start != null && !start.equals("null")) {
            String[] split = start.split(",");
            memberDuration = new MembershipManager.MonthlyDuration();
            memberDuration.start = Long.parseLong(split[0]);
            memberDuration.end = Long.parseLong(split[1]);
            memberDuration.isPresentMember = Boolean.parseBoolean(split[2]);
        }
        return memberDuration;
    }

    /**
     * May call getMemberType twice: "monthly" gives the paid label, "click_ad" the gifted label,
     * and any other type, "none" included, the ordinary label.
     */
    public String getMemberDisplayName() {
        if (!initialized) {
            refreshMembership();
        }
        if (TextUtils.equals(getMemberType(), "monthly")) {
            return "付费高级会员功能";
        }
        if (TextUtils.equals(getMemberType(), "click_ad")) {
            return "赠送高级会员功能";
        }
        return "普通会员功能";
    }

    /**
     * When the membership shown by getStatusText was last read from the provider; now, when it has
     * not been read since the last refresh.
     */
    public long getStatusTime() {
        long lastQuery = lastQueryMillis.get();
        return lastQuery > 0 ? lastQuery : TimeUtil.getSyncedTimeMillis();
    }

    /**
     * The membership as checked now, in the words of getMemberDisplayName.
     */
    public String getStatusText() {
        return getMemberDisplayName();
    }

    public boolean isClickAdMember() {
        if (!initialized) {
            refreshMembership();
        }
        return "click_ad".equals(getMemberType());
    }

    /**
     * A null or "null" answer from the provider counts as allowed. Any other text is true only
     * when it reads "true" in any letter case, per Boolean.parseBoolean.
     */
    public boolean canClickMoreAd() {
        if (!GetAwayApplication.policyConfirmed) {
            return false;
        }
        String value = GetAwayApplication.getInstance().getContentResolver().getType(Uri.parse(AppConfig.PROVIDER_URI + "/current_member_type/value_could_click_more_ad"));
        if (value == null || value.equals("null")) {
            return true;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * Only monthly members with a readable duration can qualify. They do if any saved payment,
     * presents included, has body type "yearly_200", or if the end of the duration formats to the
     * fixed date string below.
     */
    public boolean hasLifetimeMembership() {
        if (WePayManager.getInstance().isMonthlyMember()) {
            MembershipManager.MonthlyDuration duration = WePayManager.getInstance().getMemberDuration();
            if (duration != null) {
                boolean hasLifelong = false;
                for (WePayPaymentSaver wePayPaymentSaver : WePayPaymentSaver.getAllPaymentWithPresents()) {
                    if (wePayPaymentSaver.getBody_type().equals("yearly_200")) {
                        // 有一次购买终身会员则已经成为终身会员了
                        hasLifelong = true;
                    }
                }
                String date = TimeUtil.formatDate(duration.end);
                return hasLifelong || TextUtils.equals(date, "2170-01-01");
            }
        }
        return false;
    }

    public boolean isMember() {
        if (!initialized) {
            refreshMembership();
        }
        // Any type except "none", "click_ad" included, counts as a member.
        return !TextUtils.equals("none", getMemberType());
    }

    public boolean isMonthlyMember() {
        if (!initialized) {
            refreshMembership();
        }
        return "monthly".equals(getMemberType());
    }

    /**
     * Sent as the app_type form field of every order request.
     */
    @NonNull
    public static String getAppType() {
        return "fast";
    }

    /**
     * Searches the bundles in order and returns the first payment type whose type matches. Null
     * bundles and bundles with empty data are skipped, and the result is null when nothing matches
     * or the bundle list is missing.
     */
    public static PaymentBundel.BundelBean.PaymentType findPaymentType(String type, PaymentBundel paymentBundel) {
        if (paymentBundel == null || paymentBundel.getBundel() == null) {
            return null;
        }
        // 从 paymentBundel 里面找到要请求的类型
        for (PaymentBundel.BundelBean bundelBean : paymentBundel.getBundel()) {
            if (bundelBean == null || CollectionUtil.isEmpty(bundelBean.getData())) {
                continue;
            }
            for (PaymentBundel.BundelBean.PaymentType paymentType : bundelBean.getData()) {
                if (TextUtils.equals(paymentType.getType(), type)) {
                    return paymentType;
                }
            }
        }
        return null;
    }

    /**
     * Parse failures are rethrown with the raw text added to the message, and a null parse result
     * becomes a NullPointerException carrying the text. Either error goes through retry(1) in
     * startWePayRequest.
     */
    public static OcrWePayBean parseWePayBean(String s) throws Exception {
        OcrWePayBean postBean;
        try {
            postBean = JSON.parseObject(s, OcrWePayBean.class);
        } catch (Exception e) {
            throw new RuntimeException(s + "：" + e.getMessage(), e);
        }
        if (postBean == null) {
            // 不能产生实例
            throw new NullPointerException(s);
        }
        return postBean;
    }

    /**
     * Checks the build flag and WeChat presence and builds the order id on the caller's thread. It
     * then runs the order request on IO and handles the parsed answer on the main thread.
     */
    public final void startWePayRequest(Context c, @Nullable PaymentBundel.BundelBean.PaymentType paymentType, @Nullable DealConfig dealConfig, @Nullable CouponSaver couponSaver, boolean needUserId, @NonNull PaymentCallback callback, @NonNull PurchaseFlowListener listener) {
        if (!BuildConfig.wePayEnabled) {
            ToastUtil2.showToast("微信支付正在申请中，暂不支持支付，敬请期待~");
            return;
        }
        String ipAddress = MobileDataChecker.getIpAddress(c);
        // 创建支付应用的对象
        IWXAPI api = WXAPIFactory.createWXAPI(c, null);
        // Fails only when both checks report WeChat missing: the package lookup and the SDK's own
        // check.
        if (!AppInstallUtil.isPackageInstalled(c, "com.tencent.mm") && !api.isWXAppInstalled()) {
            callback.onError(new IllegalStateException(c.getString(com.pl.getaway.getaway.fast.R.string.share_no_wechat)));
            ToastUtil2.showToast(com.pl.getaway.getaway.fast.R.string.share_no_wechat);
            return;
        }
        if(couponSaver!=null){
            // Records the synced time whenever the purchase uses a coupon.
            PreferenceHelper.putLong("last_bug_member_use_coupon_millis", TimeUtil.getSyncedTimeMillis());
        }
        // The order id is a 17-digit timestamp followed by a number from 0 to 9,999,999 without
        // padding, so it is 18 to 24 characters long. The random generator is seeded with the
        // synced time.
        DateFormat formatter = TimeUtil.createDateFormat("yyyyMMddHHmmssSSS");
        String format = formatter.format(new Date(TimeUtil.getSyncedTimeMillis()));
        Random random = new Random(TimeUtil.getSyncedTimeMillis());
        int nextInt = random.nextInt(10000000);
        String foredOrderId = format + nextInt;
        Observable.just(0)
                // 向服务器请求预支付订单
                .flatMap(
                        integer ->
                                WePayManager.requestPaymentOrder(paymentType, dealConfig, needUserId, c, foredOrderId, ipAddress, couponSaver,integer)
                )
                //把返回的数据解析为服务器返回的bean类
                .map(WePayManager::parseWePayBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1) //失败后的retry配置
                .subscribe(RxUtils.createFromSubscriber(new Observer<OcrWePayBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(OcrWePayBean postBean) {
                        if (postBean != null) {
                            try {
                                // The listener is stored before the pay request, so
                                // payResultReceiver can find it when the result broadcast arrives.
                                setPaymentListener(listener);
                                callback.onPrepaySuccess();
                                // 支付监听广播
                                if (AppInstallUtil.isMainProcess(GetAwayApplication.getInstance())) {
                                    registerPayReceiver();
                                }
                                BaseActivity.setPaying(true);
                                // A fresh API object is registered with the app id from the server
                                // answer. WXPayEntryActivity gets the same id and has its result
                                // reset before sendReq.
                                IWXAPI api = WXAPIFactory.createWXAPI(c, null);
                                api.registerApp(postBean.getAppid());
                                WXPayEntryActivity.appId = postBean.getAppid();
                                WXPayEntryActivity.resetResult();
                                // Every PayReq field is copied one to one from the server's JSON.
                                PayReq req = new PayReq();
                                req.appId = postBean.getAppid();
                                req.partnerId = postBean.getPartnerid();
                                req.prepayId = postBean.getPrepayid();
                                req.packageValue = postBean.getPackage();
                                req.nonceStr = postBean.getNoncestr();
                                req.timeStamp = postBean.getTimestamp();
                                req.sign = postBean.getSign();
                                api.sendReq(req);
                            } catch (Exception e) {
                                // Any exception in the steps above is reported as a launch failure
                                // with its message; by then the listener may already be stored and
                                // the receiver registered.
                                callback.onError(new IllegalArgumentException(c.getString(com.pl.getaway.getaway.fast.R.string.failed_to_start_we_pay) + "\n" + e.getMessage()));
                                e.printStackTrace();
                            }
                        } else {
                            // A null bean is reported as a prepay failure.
                            callback.onError(new IllegalArgumentException(c.getString(com.pl.getaway.getaway.fast.R.string.failed_to_prepay)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives errors that remain after the one retry, as well as any thrown
                        // from the settings or network steps.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
