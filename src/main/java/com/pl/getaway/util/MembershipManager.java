/*
 * Works out the user's membership level ("none", "monthly" or "click_ad"), the time range it
 * covers and whether ads should show. A shared instance from getInstance is filled by
 * refreshMembers, which reload and refreshAsync run on an io thread. That method merges stored
 * payment records into date ranges using the package types from PaymentBundel and picks the range
 * that contains today's server date. Failing that, it falls back to ad-click membership through
 * AdMemberHelper and grantAdDuration. The loaded flag gates all of this: readers keep starting
 * refreshes until one pass completes, and each change of level is persisted, posted on EventBus
 * and sent to Analytics.
 */
package com.pl.getaway.util;

import android.text.TextUtils;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.network.bean.PaymentBundel.BundelBean.PaymentType;

import app.shared.AppConfig;
import app.shared.AppDatabase;
import de.greenrobot.event.EventBus;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.LogUtil;
import app.shared.MembershipChangedEvent;
import app.shared.PreferenceHelper;
import io.reactivex.Observable;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通过服务器比对时间获取会员身份展示
 */
public class MembershipManager {
    /**
     * Server date cut by toStartOfDay; recomputed at the start of every refreshMembers pass and
     * used to choose which payment range is current.
     */
    public long currentTimeMillis = toStartOfDay(TimeSyncHandler.getCurrentServerMillis());
    /**
     * Synced local date, also cut by toStartOfDay; it anchors the calendar month used by the
     * ad-click calculations.
     */
    public long localTimeMillis = toStartOfDay(TimeUtil.getSyncedTimeMillis());
    /**
     * Holds "none", "monthly" or "click_ad" once a refresh has run, and null before that.
     */
    public String membershipType;
    /**
     * The range that covers today, or null when no payment range or ad-based range applies.
     */
    public MonthlyDuration currentMonthlyDuration;
    /**
     * Makes the app id comparison and refetch in refreshMembers happen at most once per instance.
     */
    public boolean paymentsChecked;
    /**
     * Limits the expiry toast to once per monthly stretch; it is cleared whenever the result is
     * not monthly.
     */
    public boolean expireNoticeShown;
    /**
     * The last reported type, used to tell the first result after start-up apart from a real
     * change.
     */
    public String lastMembershipType;
    public boolean showAd = true;
    /**
     * Set only at the end of a refreshMembers pass that got a payment bundle; reload clears it.
     */
    public boolean loaded = false;

    /**
     * Adds the months first and then the days, with Calendar's clamping: Jan 31 plus one month
     * gives the last day of February, and one more day then gives Mar 1 in a non-leap year.
     */
    public static long addMonthsAndDays(long startTime, int monthsToAdd, int extraDaysToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.MONTH, monthsToAdd);
        calendar.add(Calendar.DAY_OF_MONTH, extraDaysToAdd);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats the instant with TimeUtil.formatDate and parses it back, so any part of the time
     * that the format leaves out is dropped.
     */
    public static long toStartOfDay(long timeMillis) {
        return TimeUtil.parseDateMillis(TimeUtil.formatDate(timeMillis));
    }

    public MembershipManager() {
    }

    /**
     * The static field is created when this holder class is first used, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder{
        public static MembershipManager INSTANCE = new MembershipManager();

        public static MembershipManager getInstance() {
            return INSTANCE;
        }
    }

    public static MembershipManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void initLeanCloud() {
        LeanCloudUtil.init(GetAwayApplication.getInstance());
    }

    /**
     * Runs on an io thread from refreshAsync. When LeanCloud still needs initialising, that work
     * is handed to DelayedRunner rather than done inline. The empty string is returned because
     * RxJava 2's fromCallable needs a non-null value, and callers ignore it.
     */
    private String loadMembership() throws Exception{
        if (!LeanCloudUtil.inited) {
            DelayedRunner.run(()->{initLeanCloud();});
        }
        refreshMembers();
        return "";
    }

    /**
     * Before the first refresh finishes, this answers from the persisted last result (default
     * "none"), so the caller never blocks on the network.
     */
    public String getMembershipType() {
        if (!loaded) {
            reload();
            return PreferenceHelper.getString("both_tag_last_checked_membership_type", "none");
        }
        return membershipType;
    }

    /**
     * Before the first completed refresh, this starts one and returns the field as it stands,
     * which may still be null.
     */
    public MonthlyDuration getCurrentMonthlyDuration() {
        if (!loaded) {
            reload();
        }
        return currentMonthlyDuration;
    }

    /**
     * Grants ad-click membership for the current local month. It walks the days from the 1st up to
     * today, with punishCount as a balance of earned days. Each day costs one, a day inside a
     * present-member range costs nothing, and a click record on that day adds clickCount /
     * getDailyClickNeeded() plus the record's own punishCount. When the balance goes negative it
     * resets to zero and startTime moves to that day, so startTime marks the start of the current
     * unbroken run.
     */
    public final void grantAdDuration() {
        // Ads show unless the earned range is later clamped at the month cap below.
        showAd = true;
        MonthlyDuration createdMonthlyDuration = new MonthlyDuration();
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(localTimeMillis);
        dayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = toStartOfDay(dayCalendar.getTimeInMillis());
        // The query window runs from the 1st of the month to one month and one day later.
        long end = addMonthsAndDays(start, 1, 1);
        createdMonthlyDuration.start = start;
        createdMonthlyDuration.end = end;
        List<ClickAdMember> clickAdMembers = ClickAdMember.findBetween(createdMonthlyDuration.start, createdMonthlyDuration.end);
        int punishCount = 0;
        int index = 0;
        long startTime = createdMonthlyDuration.start;
        // A present-member range makes the days it covers free. When that range is extended, the
        // cap grows from one extra day to eight.
        boolean isPresentMembership = currentMonthlyDuration != null && currentMonthlyDuration.isPresentMember;
        if (isPresentMembership) {
            createdMonthlyDuration.isPresentMember = true;
        }
        dayCalendar.setTimeInMillis(localTimeMillis);
        int today = dayCalendar.get(Calendar.DAY_OF_MONTH);
        // With no click records this month, the type and range are left as they were.
        if (!CollectionUtil.isEmpty(clickAdMembers)) {
            int everyDay = AdMemberHelper.getDailyClickNeeded();
            for (int curDay = 1; curDay <= today; curDay++) {
                if (isPresentMembership && createdMonthlyDuration.start + (curDay - 1) * 24 * 60 * 60 * 1000L >= currentMonthlyDuration.start
                        && createdMonthlyDuration.start + (curDay - 1) * 24 * 60 * 60 * 1000L < currentMonthlyDuration.end) {
                    punishCount++;
                }
                punishCount--;
                if (punishCount < 0) {
                    startTime = createdMonthlyDuration.start + (curDay - 1) * 24 * 60 * 60 * 1000L;
                    punishCount = 0;
                }
                // Records are taken in list order. index advances only when the record at index
                // falls on the day being walked, so at most one record is used per day.
                if (index < clickAdMembers.size()) {
                    ClickAdMember clickAdMember = clickAdMembers.get(index);
                    if (TimeUtil.getDayStartMillis(clickAdMember.getTimeMillis()) == createdMonthlyDuration.start + (curDay - 1) * 24 * 60 * 60 * 1000L) {
                        // Example with 3 clicks needed a day: on the 1st the balance drops to -1,
                        // resets to 0 with startTime on the 1st, then 6 clicks add 2. On the 2nd
                        // it costs one, leaving 1. If today is the 2nd, that balance of 1 grants
                        // one more day.
                        punishCount += (clickAdMember.getClickCount() / everyDay + clickAdMember.getPunishCount());
                        index++;
                    }
                }
            }
            if (punishCount > 0) {
                int addMonth = 1;
                if (isPresentMembership) {
                    createdMonthlyDuration.start = currentMonthlyDuration.start;
                    // A present member keeps the existing range start and has its end pushed out
                    // by the remaining days.
                    createdMonthlyDuration.end = currentMonthlyDuration.end + punishCount * (24 * 60 * 60 * 1000L);
                    addMonth = 8;
                } else {
                    createdMonthlyDuration.start = startTime;
                    // dayCalendar still holds localTimeMillis here, so the end is today plus the
                    // remaining days; a balance of 1 on the 2nd ends the range at the start of the
                    // 3rd.
                    createdMonthlyDuration.end = dayCalendar.getTimeInMillis() + punishCount * (24 * 60 * 60 * 1000L);
                }
                dayCalendar.setTimeInMillis(localTimeMillis);
                dayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // The cap is the 1st of next month plus addMonth days. When the earned end passes
                // it, the end is clamped to the cap and ads are turned off.
                long maxEndTime = addMonthsAndDays(toStartOfDay(dayCalendar.getTimeInMillis()), 1, addMonth);
                if (maxEndTime < createdMonthlyDuration.end) {
                    createdMonthlyDuration.end = maxEndTime;
                    showAd = false;
                }
                // Only a positive balance switches the type to click_ad and replaces the current
                // range.
                membershipType = "click_ad";
                currentMonthlyDuration = createdMonthlyDuration;
            }
        }

    }

    public boolean isShowAd() {
        return showAd;
    }

    /**
     * Always false, whatever the membership state.
     */
    public boolean isAdFree() {
        return false;
    }

    /**
     * Returns the first entry, in bundle order, whose type equals body_type, or null when the
     * bundle is missing or nothing matches. TextUtils.equals is used, so two nulls count as a
     * match.
     */
    public PaymentType findPaymentType(String body_type, PaymentBundel paymentBundel) {
        if (paymentBundel == null || paymentBundel.getBundel() == null)
            return null;
        for (PaymentBundel.BundelBean bundelBean : paymentBundel.getBundel()) {
            if (bundelBean != null && !CollectionUtil.isEmpty(bundelBean.getData())) {
                for (PaymentType paymentType : bundelBean.getData()) {
                    if (TextUtils.equals(paymentType.getType(), body_type))
                        return paymentType;
                }
            }
        }
        return null;
    }

    /**
     * Clearing loaded first is what lets the queued refreshMembers run instead of returning early.
     */
    public void reload() {
        loaded = false;
        refreshAsync();
    }

    /**
     * Fire-and-forget: loadMembership runs on Schedulers.io() and its result is dropped. Any
     * exception ends in the logging observer, which logs it.
     */
    public final void refreshAsync() {
        Observable.fromCallable(() -> loadMembership())
                .compose(RxUtils.observableIoTransformer())
                .subscribe(RxUtils.createLoggingObserver());
    }

    /**
     * synchronized, so overlapping background refreshes run one at a time. A pass that starts
     * after another one finished sees loaded and returns at once.
     */
    public final synchronized void refreshMembers() {
        if (loaded)
            return;
        // Both dates are read again on each pass, so a long-lived instance follows the clock.
        currentTimeMillis = toStartOfDay(TimeSyncHandler.getCurrentServerMillis());
        localTimeMillis = toStartOfDay(TimeUtil.getSyncedTimeMillis());
        List<WePayPaymentSaver> wePayPaymentSaverList = null;
        AppDatabase.ensureInit();
        if (LogUtil.isEnabled()) {
            LogUtil.debug("refreshMembers","before currentDateMillis=" + currentTimeMillis);
        }
        wePayPaymentSaverList = WePayPaymentSaver.getAllPaymentWithPresents();
        if (LogUtil.isEnabled()) {
            LogUtil.debug("refreshMembers", "" + wePayPaymentSaverList);
        }
        // Once per instance: if the first stored record's appid differs from
        // AppConfig.WEIXIN_APP_ID, the list is emptied for this pass, which then computes as if
        // there were no payments, and the records are fetched again. Both the success and error
        // callbacks call notifyMemberRefresh(true).
        if (!paymentsChecked) {
            paymentsChecked = true;
            if (!CollectionUtil.isEmpty(wePayPaymentSaverList)) {
                if (LogUtil.isEnabled()) {
                    LogUtil.debug("refreshMembers", "wePayPaymentSaverList.get(0)=" + wePayPaymentSaverList.get(0));
                }
                if (!TextUtils.equals(AppConfig.WEIXIN_APP_ID, wePayPaymentSaverList.get(0).getAppid())) {
                    //尝试获取新id的支付
                    if (LogUtil.isEnabled()) {
                        LogUtil.debug("refreshMembers", "reload wepayment");
                    }
                    wePayPaymentSaverList.clear();
                    WePayPaymentSaver.refetchAllPayment(new SaveCallback3() {
                        @Override
                        public void onError(Exception e) {
                            if (LogUtil.isEnabled()) {
                                LogUtil.debug("refreshMembers","onError" + e);
                            }
                            WePayManager.getInstance().notifyMemberRefresh(true);
                        }

                        @Override
                        public void onSuccess() {
                            if (LogUtil.isEnabled()) {
                                LogUtil.debug("refreshMembers","onSuccess");
                            }
                            WePayManager.getInstance().notifyMemberRefresh(true);
                        }
                    });
                }
            }
        }

        List<MonthlyDuration> monthlyDurations = new ArrayList<>();
        PaymentBundel paymentBundel = PaymentBundel.getPaymentBundelSync();
        if (LogUtil.isEnabled()) {
            LogUtil.debug("refreshMembers", "paymentBundel = " + paymentBundel);
        }
        // Without a bundle the pass stops before loaded is set, so the next getMembershipType or
        // getCurrentMonthlyDuration call starts another refresh.
        if (paymentBundel == null) {
            ToastUtil2.show("会员解析出错，请重启手机后重试");
            Analytics.recordValue("value_payment_bundel_json_from", "null_in_payment_impl");
            return;
        }
        List<PaymentType> monthlies = paymentBundel.getMonthly();
        List<PaymentType> daylies = paymentBundel.getDayly();
        if (CollectionUtil.isEmpty(wePayPaymentSaverList)) {
            //无会员记录
        } else {
            // Sorted ascending by time_end compared as strings, so the merge below sees payments
            // in that string order.
            Collections.sort(wePayPaymentSaverList, new Comparator<WePayPaymentSaver>() {
                @Override
                public int compare(WePayPaymentSaver o1, WePayPaymentSaver o2) {
                    String time_end1 = o1.getTime_end();
                    String time_end2 = o2.getTime_end();
                    return time_end1.compareTo(time_end2);
                }
            });
            MonthlyDuration monthlyDuration = null;
            for (WePayPaymentSaver single : wePayPaymentSaverList) {
                PaymentType paymentType = findPaymentType(single.getBody_type(), paymentBundel);
                // Records whose type is in neither the monthly list nor the daily list are
                // skipped.
                if (!(monthlies.contains(paymentType) || daylies.contains(paymentType)))
                    continue;
                // A yearly_200 record replaces every range with one that starts at epoch 0 and
                // spans 2400 months. It then stops the loop, so later records are ignored.
                if (paymentType.getType().equals("yearly_200")) {
                    monthlyDurations.clear();
                    MonthlyDuration duration = new MonthlyDuration();
                    duration.start = 0;
                    duration.end = addMonthsAndDays(duration.start, 2400, 0);
                    monthlyDurations.add(duration);
                    break;
                }
                if (monthlyDuration == null) {
                    monthlyDuration = new MonthlyDuration();
                    // prepay_timestamp is in seconds, hence the * 1000. A non-numeric value throws
                    // NumberFormatException out of the pass, which leaves loaded false.
                    monthlyDuration.start = toStartOfDay(Long.parseLong(single.getPrepay_timestamp()) * 1000);
                    // A range lasts timeCount months for monthly types or timeCount days for daily
                    // ones.
                    monthlyDuration.end = monthlies.contains(paymentType) ? addMonthsAndDays(monthlyDuration.start, paymentType.timeCount, 0) : addMonthsAndDays(monthlyDuration.start, 0, paymentType.timeCount);
                    monthlyDurations.add(monthlyDuration);
                    monthlyDuration.isPresentMember = single.getTotal_fee() == 0;
                } else {
                    // A payment made on or before the current end extends that end, so renewals
                    // stack. Example: a one-month payment on Jan 10 gives Jan 10 to Feb 10, and
                    // another one-month payment on Feb 1 moves the end to Mar 10. The range stays
                    // present-member only while every merged payment had total_fee 0.
                    if (monthlyDuration.end >= toStartOfDay(Long.parseLong(single.getPrepay_timestamp()) * 1000)) {
                        monthlyDuration.end = monthlies.contains(paymentType) ? addMonthsAndDays(monthlyDuration.end, paymentType.timeCount, 0) : addMonthsAndDays(monthlyDuration.end, 0, paymentType.timeCount);
                        monthlyDuration.isPresentMember = monthlyDuration.isPresentMember && single.getTotal_fee() == 0;
                    } else {
                        // A gap before this payment starts a new, separate range.
                        monthlyDuration = new MonthlyDuration();
                        monthlyDuration.start = toStartOfDay(Long.parseLong(single.getPrepay_timestamp()) * 1000);
                        monthlyDuration.end = monthlies.contains(paymentType) ? addMonthsAndDays(monthlyDuration.start, paymentType.timeCount, 0) : addMonthsAndDays(monthlyDuration.start, 0, paymentType.timeCount);
                        monthlyDurations.add(monthlyDuration);
                        monthlyDuration.isPresentMember = single.getTotal_fee() == 0;
                    }
                }
            }
        }
        // Starts from none. A range containing the server date (start inclusive, end exclusive)
        // overrides that, and if several ranges match, the last one in list order wins.
        currentMonthlyDuration = null;
        membershipType = "none";
        for (MonthlyDuration monthlyDur : monthlyDurations) {
            if (currentTimeMillis >= monthlyDur.start
                    && currentTimeMillis < monthlyDur.end) {
                currentMonthlyDuration = monthlyDur;
                if (monthlyDur.isPresentMember)
                    membershipType = "click_ad";
                else
                    membershipType = "monthly";
                // Less than three days left (259,200,000 ms) shows the toast once, and only from
                // the main process.
                if (!expireNoticeShown && monthlyDur.end - currentTimeMillis < 1000 * 60 * 60 * 24 * 3) {
                    if (AppInstallUtil.isMainProcess(GetAwayApplication.getInstance())) {
                        expireNoticeShown = true;
                        ToastUtil2.show("您的高级会员即将到期！");
                    }
                }
            }
        }

        // Non-paying and present members go through the ad-based path.
        if (membershipType.equals("none")
                || membershipType.equals("click_ad")) {
            //检查本月广告是否均已点击到位
            if (AdMemberHelper.isMonthlyAdQuotaUsedUp()) {
                // With the month's ad quota used up, the user gets click_ad with ads hidden. The
                // range runs to the end of the month plus 8 days for a present member, or plus 1
                // day otherwise. An existing range that ends later is kept.
                showAd = false;
                membershipType = "click_ad";
                MonthlyDuration createdMonthlyDuration = new MonthlyDuration();
                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.setTimeInMillis(localTimeMillis);
                dayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                long start = dayCalendar.getTimeInMillis();
                createdMonthlyDuration.start = start;
                if (currentMonthlyDuration != null && currentMonthlyDuration.isPresentMember) {
                    createdMonthlyDuration.end = addMonthsAndDays(start, 1, 8);
                } else {
                    createdMonthlyDuration.end = addMonthsAndDays(start, 1, 1);
                }
                if (currentMonthlyDuration == null || currentMonthlyDuration.end < createdMonthlyDuration.end)
                    currentMonthlyDuration = createdMonthlyDuration;
            } else {
                // Otherwise the day-by-day click balance decides, which may leave the type as
                // none.
                grantAdDuration();
            }
        }

        // Resetting this lets the expiry toast appear again for a later monthly range.
        if(!membershipType.equals("monthly"))
            expireNoticeShown = false;

        // lastMembershipType is null on the first pass, so the first result is always persisted,
        // posted and logged. notifyMemberRefresh fires only on later changes.
        if (!TextUtils.equals(lastMembershipType, membershipType)) {
            if (!TextUtils.isEmpty(lastMembershipType)) {
                lastMembershipType = membershipType;
                WePayManager.getInstance().notifyMemberRefresh(true);
            }
            else {
                lastMembershipType = membershipType;
            }
            PreferenceHelper.putString("both_tag_last_checked_membership_type", membershipType);
            EventBus.getDefault().post(new MembershipChangedEvent());
            if (TextUtils.equals(membershipType, "monthly")) {
                Analytics.onEvent("click_member_type_monthly");
            } else if (TextUtils.equals(membershipType, "click_ad")) {
                Analytics.onEvent("click_member_type_ad");
            } else {
                Analytics.onEvent("click_member_type_none");
            }
        }
        if (LogUtil.isEnabled()) {
            LogUtil.debug("refreshMembers","refresh result = " + membershipType + ",currentMonthlyDuration = " + currentMonthlyDuration);
        }
        // Marked loaded only after every field above is final for this pass.
        loaded = true;
    }

    /**
     * A span in milliseconds, start inclusive and end exclusive as refreshMembers tests it. A
     * value of -1 marks an unset bound.
     */
    public static class MonthlyDuration {
        public long start = -1;
        public long end = -1;
        public boolean isPresentMember = false;

        @Override
        public String toString() {
            return "MonthlyDuration{" +
                    "start=" + start +
                    ", end=" + end +
                    ", isPresentMember=" + isPresentMember +
                    '}';
        }
    }
}
