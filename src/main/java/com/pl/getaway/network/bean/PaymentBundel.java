/*
 * Holds a pricing bundle parsed from JSON with fastjson, and loads it synchronously by trying
 * three sources in turn: the remote file through DownloadManager, the same fetch again after
 * clearing its cache and passing no URL, and finally the copy bundled in the app assets. A loaded
 * bundle is accepted only when its bundel list is non-empty. Each accepted bundle then runs
 * adjustOriginFeeAfterBuy once, which may drop auto-deadline descriptions and overwrite each
 * monthly and daily totalFee with totalFeeAfterBuy. Desc is an inner class, so its generateMsg
 * uses the outer instance's week-start setting to compute a deadline date. reportEvent logs which
 * source was used and throttles repeats through static fields.
 */
package com.pl.getaway.network.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.DownloadManager;
import app.shared.FeatureFlags;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Keep
public class PaymentBundel {
    public static final String PAYMENT_FILE_NAME;
    public static final String PAYMENT_BUNDLE_URL;
    public static final String TYPE_FILE_CACHE = "file_cache";
    public static final String TYPE_FILE_CLEARED_CACHE = "file_cleared_cache";
    public static final String TYPE_ASSETS = "assets";
    public static final String TYPE_JSON_PARSER_TO_NULL = "json_parser_to_null";
    /**
     * Static, so a single report throttle is shared by every load and every instance.
     */
    public static String lastReportCache;
    public static long lastReportMillis;
    static {
        String tmp = "payment_bundel.json";
        // The file name is fixed once, at class load: a fixed dated name when the flag is set,
        // otherwise whatever FeatureFlags.getFileName returns for the base name.
        if(FeatureFlags.useDatedFileName){
            tmp = "payment_bundel_2023_12_10.json";
        } else {
            tmp = FeatureFlags.getFileName(tmp);
        }
        PAYMENT_FILE_NAME = tmp;
        // Only the first fetch attempt uses this URL; the retry passes null, and the asset
        // fallback opens a fixed local name.
        PAYMENT_BUNDLE_URL = "https://payments.example/files/" + PAYMENT_FILE_NAME;
    }
    private List<BundelBean> bundel;
    private Desc desc_new;
    private Desc desc_old;
    /**
     * Weekdays on which the fee block in adjustOriginFeeAfterBuy is entered even outside the
     * deadline window; null means no weekday qualifies.
     */
    private List<WeekDay> weekdaysToShowOriginFeeAfterBuy;
    /**
     * Has no effect on its own; adjustOriginFeeAfterBuy only acts on it together with
     * allowShowDeadline.
     */
    private boolean forceShowTotalFeeAfterBuy;
    /**
     * Null is treated as ordinal 0 by getAutoDeadLineDateString.
     */
    private WeekDay autoDeadLineStartWeekDay;

    /**
     * Three cases set allowShowDeadline. First, the synced time lies between one day (86400000 ms)
     * after the deadline of the week holding the last monthly purchase and one day after the
     * deadline of the following week, found from the purchase time plus 604800000 ms (seven days).
     * Second, the sign-up coupon expiry plus one day has not yet passed. Third, if neither holds,
     * the cloud config enables new-user coupons, nobody is logged in and the first-install flag is
     * set.
     */
    private void adjustOriginFeeAfterBuy(long timeMills) {
        CalendarDay now = CalendarDay.today();
        WeekDay firstDay = TimeUtil.getWeekDay(now);
        long lastMonthPayMillis = PreferenceHelper.getLong("main_tag_last_buy_monthly_member_millis", 0L);
        String currentDeadLineDateString = getAutoDeadLineDateString(CalendarDay.from(new Date(lastMonthPayMillis)));
        String nextDeadLineDateString = getAutoDeadLineDateString(CalendarDay.from(new Date(lastMonthPayMillis + 604800000L)));
        boolean allowShowDeadline = false;
        long realTime = TimeUtil.getSyncedTimeMillis();

        if (realTime > TimeUtil.parseDateMillis(currentDeadLineDateString) + 86400000L && realTime < TimeUtil.parseDateMillis(nextDeadLineDateString) + 86400000L) {
            allowShowDeadline = true;
        }
        // 注册赠送新用户优惠在预定截至日另算的期限内
        if (realTime < PreferenceHelper.getLong("main_tag_sign_up_coupon_expire_millis", 0L) + 86400000L) {
            allowShowDeadline = true;
        }
        // 新用户首次注册期限内
        if (!allowShowDeadline) {
            CloudConfig cloudConfig = CloudConfig.get(timeMills);
            if(cloudConfig != null) {
                CloudConfig.CouponConfig couponConfig = cloudConfig.couponConfig;
                if (couponConfig != null && couponConfig.createCouponForNewUser) {
                    if(LeanCloudUser.getCurrentLoginUser() == null){
                        // 没有完成注册
                        if(PreferenceHelper.getBoolean("main_tag_is_this_raw_first_install", false)){
                            // 新用户
                            allowShowDeadline = true;
                        }
                    }
                }
            }
        }
        // && binds tighter than ||, so this reads (force and allowed) or today's weekday is
        // listed. A listed weekday alone therefore enters the block, but it changes fees only if a
        // description is dropped below.
        if (forceShowTotalFeeAfterBuy && allowShowDeadline || (weekdaysToShowOriginFeeAfterBuy != null && weekdaysToShowOriginFeeAfterBuy.contains(firstDay))) {
            boolean isChanged = false;
            // 删除掉没有到期日字符的description
            if(desc_new != null && desc_new.isAutoDeadLine() && TextUtils.isEmpty(desc_new.getDeadline())){
                desc_new = null;
                isChanged = true;
            }
            if(desc_old != null && desc_old.isAutoDeadLine() && TextUtils.isEmpty(desc_old.getDeadline())){
                desc_old = null;
                isChanged = true;
            }
            // 在购买后展示真实的开通费用
            isChanged |= forceShowTotalFeeAfterBuy && allowShowDeadline;
            // Fees are overwritten in place on the PaymentType objects that bundel holds, so later
            // getMonthly and getDayly calls see the new totalFee. Example: the weekday is listed,
            // the force flag is off, and desc_new is auto with an empty deadline; desc_new is
            // nulled, isChanged becomes true, and the fees are still replaced.
            if(isChanged){
                List<BundelBean.PaymentType> paymentTypes = getMonthlyAndDayly();
                for(BundelBean.PaymentType paymentType: paymentTypes){
                    paymentType.totalFee = paymentType.totalFeeAfterBuy;
                }
            }
        }
    }

    /**
     * Copies beginDay through its Date, then takes the last entry of the list TimeUtil.getWeekFrom
     * builds from it. The start argument is the stored weekday's ordinal plus one, so null gives 1
     * and ordinal 2 gives 3. The chosen day is returned as a formatted date string.
     */
    private String getAutoDeadLineDateString(CalendarDay beginDay) {
        beginDay = CalendarDay.from(new Date(beginDay.getDate().getTime()));
        int autoDeadLineStartWeekDay = (this.autoDeadLineStartWeekDay == null ? 0 : this.autoDeadLineStartWeekDay.ordinal()) + 1;
        List<CalendarDay> week = TimeUtil.getWeekFrom(beginDay, autoDeadLineStartWeekDay);
        CalendarDay calendarDay = week.get(week.size() - 1);
        return TimeUtil.formatDate(calendarDay.getDate().getTime());
    }

    /**
     * The default 4320000000 ms is passed unchanged to both DownloadManager fetches and to
     * CloudConfig.get.
     */
    public static PaymentBundel getPaymentBundelSync() {
        return getPaymentBundelSync(4320000000L);
    }

    /**
     * Returns the bundle from the first source whose parse has a non-empty bundel list, or null
     * when all three fail. Each failure goes to reportError together with the raw json read so
     * far, which may be null. blockingFirst blocks the calling thread until the fetch emits.
     */
    public static PaymentBundel getPaymentBundelSync(long timeMills) {
        String json = null;
        try {
            json = (String) DownloadManager.getInstance().fetch("payment_bundel.json", PAYMENT_BUNDLE_URL, "payment_bundel.json", timeMills, true, false).blockingFirst();
            // The event is logged as soon as text arrives and before parsing, so the source is
            // recorded even when the parse then fails.
            reportEvent(TYPE_FILE_CACHE);
            PaymentBundel paymentBundel = JSON.parseObject(json, PaymentBundel.class);
            if (paymentBundel != null && !CollectionUtil.isEmpty(paymentBundel.bundel)) {
                paymentBundel.adjustOriginFeeAfterBuy(timeMills);
                return paymentBundel;
            }
            reportEvent(TYPE_JSON_PARSER_TO_NULL);
            // Sends a null or empty parse into the catch below, so it is reported and the next
            // source is tried.
            throw new Exception();
        } catch (Throwable throwable) {
            GetAwayApplication.getInstance().reportError(new IllegalStateException("getPaymentBundelSync error ,json=" + json, throwable));
        }
        try {
            // The cache entry is removed before this retry, and the retry passes no URL.
            DownloadManager.getInstance().removeCache("payment_bundel.json");
            json = (String) DownloadManager.getInstance().fetch("payment_bundel.json", null, "payment_bundel.json", timeMills, true, false).blockingFirst();
            reportEvent(TYPE_FILE_CLEARED_CACHE);
            PaymentBundel paymentBundel = JSON.parseObject(json, PaymentBundel.class);
            if (paymentBundel != null && !CollectionUtil.isEmpty(paymentBundel.bundel)) {
                paymentBundel.adjustOriginFeeAfterBuy(timeMills);
                return paymentBundel;
            }
            reportEvent(TYPE_JSON_PARSER_TO_NULL);
            throw new Exception();
        } catch (Throwable throwable) {
            GetAwayApplication.getInstance().reportError(new IllegalStateException("getPaymentBundelSync error ,json=" + json, throwable));
        }
        try {
            InputStream inputStream = GetAwayApplication.getInstance().getAssets().open("payment_bundel.json");
            PaymentBundel paymentBundel;
            try {
                // The download cache is cleared again before the asset copy is read.
                DownloadManager.getInstance().removeCache("payment_bundel.json");
                json = FileUtil.readStreamText(inputStream);
                reportEvent(TYPE_ASSETS);
                paymentBundel = JSON.parseObject(json, PaymentBundel.class);
                if (paymentBundel != null && !CollectionUtil.isEmpty(paymentBundel.bundel)) {
                    paymentBundel.adjustOriginFeeAfterBuy(timeMills);
                } else {
                    reportEvent(TYPE_JSON_PARSER_TO_NULL);
                    // Unlike the two earlier steps, an empty parse here returns null instead of
                    // throwing, so it reaches no reportError call.
                    paymentBundel = null;
                }
            } catch (Throwable e) {
                // close quietly, then let the outer handler report the original error
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw e;
            }
            if (inputStream != null) {
                // Closed here only on the success path; when reading or parsing throws, the inner
                // catch closes the stream instead.
                inputStream.close();
            }
            return paymentBundel;
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(new IllegalStateException("getPaymentBundelSync error ,json=" + json, e));
        }
        return null;
    }

    /**
     * Sends the analytics event when the type differs from the last one reported, or when at least
     * one day (86400000 ms) of synced time has passed. Example: file_cache twice within an hour
     * logs once, while file_cache followed by assets logs both.
     */
    public static void reportEvent(String type) {
        long now = TimeUtil.getSyncedTimeMillis();
        if(!TextUtils.equals(lastReportCache, type) || (now - lastReportMillis) >= 86400000L) {
            lastReportCache = type;
            lastReportMillis = now;
            Analytics.logEvent("value_payment_bundel_json_from", type);
        }
    }

    public WeekDay getAutoDeadLineStartWeekDay() {
        return autoDeadLineStartWeekDay;
    }

    public List<BundelBean> getBundel() {
        return bundel;
    }

    /**
     * Returns the data of the first group titled daily_member, or null when bundel is null or no
     * group matches.
     */
    public List<BundelBean.PaymentType> getDayly() {
        if (bundel == null)
            return null;
        for (BundelBean bundelBean : bundel) {
            if (android.text.TextUtils.equals(bundelBean.getGroupTitle(), "daily_member"))
                return bundelBean.getData();
        }
        return null;
    }

    public Desc getDesc_new() {
        return desc_new;
    }

    public Desc getDesc_old() {
        return desc_old;
    }

    /**
     * Same lookup as getDayly, for the first group titled monthly_member.
     */
    public List<BundelBean.PaymentType> getMonthly() {
        if (bundel == null)
            return null;
        for (BundelBean bundelBean : bundel) {
            if (android.text.TextUtils.equals(bundelBean.getGroupTitle(), "monthly_member"))
                return bundelBean.getData();
        }
        return null;
    }

    /**
     * Builds a new list in bundel order, but its elements are the live PaymentType objects, so
     * edits made through it reach the bundle. Returns an empty list when no group matches, and
     * null when bundel is null.
     */
    public List<BundelBean.PaymentType> getMonthlyAndDayly() {
        if (bundel == null)
            return null;
        List<BundelBean.PaymentType> paymentTypes = new ArrayList<>();
        for (BundelBean bundelBean : bundel) {
            if (android.text.TextUtils.equals(bundelBean.getGroupTitle(), "monthly_member"))
                paymentTypes.addAll(bundelBean.getData());
            else if (android.text.TextUtils.equals(bundelBean.getGroupTitle(), "daily_member"))
                paymentTypes.addAll(bundelBean.getData());
        }
        return paymentTypes;
    }

    public List<WeekDay> getWeekdaysToShowOriginFeeAfterBuy() {
        return weekdaysToShowOriginFeeAfterBuy;
    }

    public boolean isForceShowTotalFeeAfterBuy() {
        return forceShowTotalFeeAfterBuy;
    }

    public void setAutoDeadLineStartWeekDay(WeekDay autoDeadLineStartWeekDay) {
        this.autoDeadLineStartWeekDay = autoDeadLineStartWeekDay;
    }

    public void setBundel(List<BundelBean> bundel) {
        this.bundel = bundel;
    }

    public void setDesc_new(Desc desc_new) {
        this.desc_new = desc_new;
    }

    public void setDesc_old(Desc desc_old) {
        this.desc_old = desc_old;
    }

    public void setForceShowTotalFeeAfterBuy(boolean forceShowTotalFeeAfterBuy) {
        this.forceShowTotalFeeAfterBuy = forceShowTotalFeeAfterBuy;
    }

    public void setWeekdaysToShowOriginFeeAfterBuy(List<WeekDay> weekdaysToShowOriginFeeAfterBuy) {
        this.weekdaysToShowOriginFeeAfterBuy = weekdaysToShowOriginFeeAfterBuy;
    }

    @Override
    public String toString() {
        return "PaymentBundel{" +
                "bundel=" + bundel +
                '}';
    }

    /**
     * Bound from JSON like the other fields; nothing in this class reads it apart from its
     * accessors.
     */
    private boolean pay_diff_for_forever;

    public boolean isPay_diff_for_forever() {
        return pay_diff_for_forever;
    }

    public void setPay_diff_for_forever(boolean pay_diff_for_forever) {
        this.pay_diff_for_forever = pay_diff_for_forever;
    }

    /**
     * One titled group of payment options; the outer lookups select only the titles daily_member
     * and monthly_member.
     */
    @Keep
    public static class BundelBean {

        private List<PaymentType> data;
        private String groupTitle;

        public List<PaymentType> getData() {
            return data;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setData(List<PaymentType> data) {
            this.data = data;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        @Override
        public String toString() {
            return "BundelBean{" +
                    "groupTitle='" + groupTitle + '\'' +
                    ", data=" + data +
                    '}';
        }

        @Keep
        public static class PaymentType {
            /**
             * The fields are public as well as having accessors, and adjustOriginFeeAfterBuy
             * writes totalFee directly without the setter.
             */
            public String type, code, body;
            public int totalFee;
            public int totalFeeAfterBuy;
            public int originFee;
            public int timeCount;
            public int totalPoints;
            public boolean isHide;

            public ProductsBundle.BundleBean bean;
            public PaymentType() {

            }

            // 复制api
            public PaymentType(PaymentType paymentType) {
                bean = paymentType.bean;
                type = paymentType.type;
                code = paymentType.code;
                body = paymentType.body;
                totalFee = paymentType.totalFee;
                totalFeeAfterBuy = paymentType.totalFeeAfterBuy;
                originFee = paymentType.originFee;
                timeCount = paymentType.timeCount;
                totalPoints = paymentType.totalPoints;
                isHide = paymentType.isHide;
            }

            public String getBody() {
                return body;
            }

            public String getCode() {
                return code;
            }

            public int getOriginFee() {
                return originFee;
            }

            public int getTimeCount() {
                return timeCount;
            }

            public int getTotalFee() {
                return totalFee;
            }

            public int getTotalFeeAfterBuy() {
                return totalFeeAfterBuy;
            }

            public int getTotalPoints() {
                return totalPoints;
            }

            public String getType() {
                return type;
            }

            public boolean isHide() {
                return isHide;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setHide(boolean hide) {
                isHide = hide;
            }

            public void setOriginFee(int originFee) {
                this.originFee = originFee;
            }

            public void setTimeCount(int timeCount) {
                this.timeCount = timeCount;
            }

            public void setTotalFee(int totalFee) {
                this.totalFee = totalFee;
            }

            public void setTotalFeeAfterBuy(int totalFeeAfterBuy) {
                this.totalFeeAfterBuy = totalFeeAfterBuy;
            }

            public void setTotalPoints(int totalPoints) {
                this.totalPoints = totalPoints;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "PaymentType{" +
                        "type='" + type + '\'' +
                        ", code='" + code + '\'' +
                        ", body='" + body + '\'' +
                        ", totalFee=" + totalFee +
                        ", totalFeeAfterBuy=" + totalFeeAfterBuy +
                        ", originFee=" + originFee +
                        ", timeCount=" + timeCount +
                        ", totalPoints=" + totalPoints +
                        ", isHide=" + isHide +
                        '}';
            }
        }
    }

    @Keep
    public class Desc {
        private String title;
        private String deadline;
        private String subtitle;
        private String detail;
        private boolean autoDeadLine;
        /**
         * Set only by generateMsg on its deadline path, or by the setter; it stays null until
         * then.
         */
        private String currentDeadLine;

        /**
         * When autoDeadLine is set or deadline is empty, builds a message around a deadline and
         * stores that deadline in currentDeadLine. The deadline is the stored one, or, if that is
         * empty, the last day of the current week. Otherwise it returns the title unchanged and
         * leaves currentDeadLine as it was. Example: an empty title and deadline give the upgrade
         * string filled with the computed date; a non-empty title gives the title, three spaces,
         * then the discount string.
         */
        public String generateMsg() {
            Context context = GetAwayApplication.getInstance();
            String payMsg = getTitle();
            if (isAutoDeadLine() || TextUtils.isEmpty(getDeadline())) {
                String deadline = getDeadline();
                if (TextUtils.isEmpty(deadline)) {
                    CalendarDay calendarDay = CalendarDay.today();
                    deadline = getAutoDeadLineDateString(calendarDay);
                }
                if (TextUtils.isEmpty(getTitle())) {
                    payMsg = context.getString(R.string.upgrade_to_200_year_member_in_action, deadline);
                } else {
                    payMsg = getTitle() + "   " + context.getString(R.string.member_discount_until, deadline);
                }
                currentDeadLine = deadline;
            }
            return payMsg;
        }

        public String getCurrentDeadLine() {
            return currentDeadLine;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getDetail() {
            return detail;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAutoDeadLine() {
            return autoDeadLine;
        }

        public void setAutoDeadLine(boolean autoDeadLine) {
            this.autoDeadLine = autoDeadLine;
        }

        public void setCurrentDeadLine(String currentDeadLine) {
            this.currentDeadLine = currentDeadLine;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
