/*
 * Holds the purchasable product catalog parsed from a JSON file with fastjson, together with the
 * promotional description blocks shown beside it. getProductBundleSync loads the file in up to
 * three stages: a fetch using the remote URL, a fetch with no URL after clearing the cache, then
 * the copy bundled in the app assets. Every successful stage calls adjustOriginFeeAfterBuy. That
 * method may drop auto-deadline descriptions and overwrite each payment type's totalFee with
 * totalFeeAfterBuy, based on purchase history, coupon expiry, cloud config and today's weekday.
 * BundleBean groups PaymentType entries, and the flattening and lookup helpers walk those groups
 * in list order.
 */
package com.pl.getaway.network.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.FileUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.FeatureFlags;
import app.shared.PreferenceHelper;
import app.shared.DownloadManager;
import app.shared.TimeUtil;
import app.shared.CollectionUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Keep
public class ProductsBundle {
    public static final String PRODUCTS_BUNDLE_FILE_NAME = "products_bundle.json";
    /**
     * Only the URL uses this resolved name; every fetch, cache removal and asset open below uses
     * the unresolved PRODUCTS_BUNDLE_FILE_NAME as its key.
     */
    public static final String PRODUCT_FILE_NAME = FeatureFlags.resolveFileName(PRODUCTS_BUNDLE_FILE_NAME);
    public static final String PRODUCTS_BUNDLE_URL = "https://cloud.example/files/" + PRODUCT_FILE_NAME;
    private WeekDay autoDeadLineStartWeekDay;
    private List<BundleBean> bundle;
    private Desc desc_new;
    private Desc desc_old;
    private boolean pay_diff_for_forever;
    private boolean forceShowTotalFeeAfterBuy;

    /**
     * Decides whether to show post-purchase prices and, if so, mutates this instance in place. It
     * removes auto-deadline descriptions that have no fixed deadline, and only when at least one
     * was removed does it copy totalFeeAfterBuy into totalFee for every payment type. The window
     * is bounded by the auto-deadline date computed from the last purchase day and from seven days
     * later, each shifted by one day.
     */
    private void adjustOriginFeeAfterBuy(long timeout) {
        WeekDay toDayWeekDay = TimeUtil.getWeekDay(CalendarDay.today());
        long lastBuyMemberMillis = PreferenceHelper.getLong("main_tag_last_buy_monthly_member_millis", 0L);
        // With the default of 0 the dates are computed from the epoch, so the window lies far in
        // the past and inOriginDeadLinePeriod stays false.
        String startLine = getAutoDeadLineDateString(CalendarDay.from(new Date(lastBuyMemberMillis)));
        // 24*60*60*1000*7 is 604,800,000, which still fits in int arithmetic before being added to
        // the long.
        String endLine = getAutoDeadLineDateString(CalendarDay.from(new Date(lastBuyMemberMillis + 24 * 60 * 60 * 1000 * 7)));
        long currentTime = TimeUtil.getSyncedTimeMillis();
        // Both bounds add one day (86,400,000 ms), so the window opens the day after startLine and
        // closes at the end of endLine's day.
        boolean inOriginDeadLinePeriod = currentTime > TimeUtil.parseDateMillis(startLine) + 24 * 60 * 60 * 1000
                && currentTime < TimeUtil.parseDateMillis(endLine) + 24 * 60 * 60 * 1000;
        // A stored expiry counts through the whole following day; the default 0 yields false for
        // any current time.
        boolean inCoupon = currentTime < PreferenceHelper.getLong("main_tag_sign_up_coupon_expire_millis", 0L) + 24 * 60 * 60 * 1000;
        if (!inOriginDeadLinePeriod && !inCoupon) {
            // The cloud config is only consulted when neither condition already holds, and it is
            // fetched with the same timeout as the bundle itself.
            CloudConfig cloud = CloudConfig.get(timeout);
            if (cloud != null) {
                CloudConfig.CouponConfig couponConfig = cloud.couponConfig;
                // A new-user coupon applies only when the config enables it, nobody is logged in
                // and the first-install flag is set.
                if (couponConfig != null
                        && couponConfig.createCouponForNewUser
                        && LeanCloudUser.getCurrentLoginUser() == null
                        && PreferenceHelper.getBoolean("main_tag_is_this_raw_first_install", false)) {
                    inCoupon = true;
                }
            }
        }
        // && binds tighter than ||, so this reads (force flag AND (in window OR coupon)) OR today
        // is listed. A listed weekday triggers the adjustment even when forceShowTotalFeeAfterBuy
        // is false.
        boolean adjustFlag = forceShowTotalFeeAfterBuy && (inOriginDeadLinePeriod || inCoupon) || (weekdaysToShowOriginFeeAfterBuy != null && weekdaysToShowOriginFeeAfterBuy.contains(toDayWeekDay));
        if (adjustFlag) {
            boolean descRemoved = false;
            // Only descriptions that are auto-deadline with an empty deadline are dropped; one
            // with a fixed deadline survives and blocks no fee change by itself.
            if (desc_new != null && desc_new.isAutoDeadLine() && TextUtils.isEmpty(desc_new.deadline)) {
                desc_new = null;
                descRemoved = true;
            }
            if (desc_old != null && desc_old.isAutoDeadLine() && TextUtils.isEmpty(desc_old.deadline)) {
                desc_old = null;
                descRemoved = true;
            }
            if (descRemoved) {
                // getAllPaymentType returns the same PaymentType objects held in bundle, so these
                // assignments change the catalog itself.
                for (BundleBean.PaymentType paymentType : getAllPaymentType()) {
                    paymentType.totalFee = paymentType.totalFeeAfterBuy;
                }
            }
        }
    }

    /**
     * Returns the formatted date of the last day in the list that TimeUtil.getWeekFrom yields for
     * startCal and the configured weekday ordinal plus one, or 1 when no weekday is set.
     * adjustOriginFeeAfterBuy parses this string back with TimeUtil.parseDateMillis, so the two
     * formats must agree.
     */
    private String getAutoDeadLineDateString(CalendarDay startCal) {
        startCal = CalendarDay.from(new Date(startCal.getDate().getTime()));
        List<CalendarDay> textList = TimeUtil.getWeekFrom(startCal, (autoDeadLineStartWeekDay == null ? 0 : autoDeadLineStartWeekDay.ordinal()) + 1);
        return TimeUtil.formatDate(textList.get(textList.size() - 1).getDate().getTime());
    }

    /**
     * Flattens every group's payment types into a new list in bundle order; returns null, not an
     * empty list, when bundle is null.
     */
    public List<BundleBean.PaymentType> getAllPaymentType() {
        if (bundle == null) {
            return null;
        }
        List<BundleBean.PaymentType> all = new ArrayList<>();
        for (BundleBean bundleBean : bundle) {
            all.addAll(bundleBean.paymentType);
        }
        return all;
    }

    public WeekDay getAutoDeadLineStartWeekDay() {
        return autoDeadLineStartWeekDay;
    }

    public List<BundleBean> getBundle() {
        return bundle;
    }

    public Desc getDesc_new() {
        return desc_new;
    }

    public Desc getDesc_old() {
        return desc_old;
    }

    /**
     * Returns the first payment type, searching groups in order, whose type equals the argument,
     * paired with its group and a label built from the group title and body. For example, group
     * "Focus" and body "1 month" give "Focus（1 month）" with full-width parentheses. Groups with a
     * null payment list are skipped, and null is returned when nothing matches.
     */
    public Pair<ProductsBundle.BundleBean, String> getPaymentTypeDesc(String paymentBundelType) {
        if (bundle != null) {
            for (ProductsBundle.BundleBean bundleBean : bundle) {
                if (bundleBean.getPaymentType() != null) {
                    for (ProductsBundle.BundleBean.PaymentType paymentType : bundleBean.getPaymentType()) {
                        if (TextUtils.equals(paymentBundelType, paymentType.getType())) {
                            return Pair.create(bundleBean, bundleBean.getGroupTitle() + "（" + paymentType.getBody() + "）");
                        }
                    }
                }
            }
        }
        return null;
    }

    public List<WeekDay> getWeekdaysToShowOriginFeeAfterBuy() {
        return weekdaysToShowOriginFeeAfterBuy;
    }

    public boolean isForceShowTotalFeeAfterBuy() {
        return forceShowTotalFeeAfterBuy;
    }

    public boolean isPay_diff_for_forever() {
        return pay_diff_for_forever;
    }

    public void setAutoDeadLineStartWeekDay(WeekDay autoDeadLineStartWeekDay) {
        this.autoDeadLineStartWeekDay = autoDeadLineStartWeekDay;
    }

    public void setBundle(List<BundleBean> bundle) {
        this.bundle = bundle;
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

    public void setPay_diff_for_forever(boolean pay_diff_for_forever) {
        this.pay_diff_for_forever = pay_diff_for_forever;
    }

    public void setWeekdaysToShowOriginFeeAfterBuy(List<WeekDay> weekdaysToShowOriginFeeAfterBuy) {
        this.weekdaysToShowOriginFeeAfterBuy = weekdaysToShowOriginFeeAfterBuy;
    }

    /**
     * Declared after the methods but populated through its setter like the other fields.
     */
    private List<WeekDay> weekdaysToShowOriginFeeAfterBuy;

    @Override
    public String toString() {
        return "ProductsBundle{" +
                "bundle=" + bundle +
                ", desc_new=" + desc_new +
                ", desc_old=" + desc_old +
                ", pay_diff_for_forever=" + pay_diff_for_forever +
                ", forceShowTotalFeeAfterBuy=" + forceShowTotalFeeAfterBuy +
                ", autoDeadLineStartWeekDay=" + autoDeadLineStartWeekDay +
                ", weekdaysToShowOriginFeeAfterBuy=" + weekdaysToShowOriginFeeAfterBuy +
                '}';
    }

    /**
     * A non-static inner class, so generateMsg can call the enclosing bundle's
     * getAutoDeadLineDateString and use its start weekday.
     */
    @Keep
    public class Desc {
        private boolean autoDeadLine;
        /**
         * Set by generateMsg to the date actually shown, whether taken from deadline or computed.
         */
        private String currentDeadLine;
        private String deadline;
        private String detail;
        private String subtitle;
        private String title;

        /**
         * Returns the bare title unless the block is auto-deadline or has no deadline. In that
         * case it uses the deadline, or one computed from today when empty, and formats it through
         * one of two string resources depending on whether a title exists. A non-auto block with
         * an empty deadline therefore still gets a generated date.
         */
        public String generateMsg() {
            Context context = GetAwayApplication.getInstance();
            String msg = getTitle();
            // 自动生成日期
            if (isAutoDeadLine() || TextUtils.isEmpty(getDeadline())) {
                String temp = getDeadline();
                if (TextUtils.isEmpty(temp)) {
                    temp = getAutoDeadLineDateString(CalendarDay.today());
                }
                msg = TextUtils.isEmpty(getTitle()) ? context.getString(R.string.upgrade_to_200_year_member_in_action, temp)
                        : getTitle() + "   " + context.getString(R.string.member_discount_until, temp);
                currentDeadLine = temp;
            }
            return msg;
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

    @Keep
    public static class BundleBean {
        private String bigImageUrl;
        private String desc;
        private String groupTitle;
        private List<PaymentType> paymentType;
        private String saverName;
        private String successBuyHint;
        private String typeCode;

        public String getBigImageUrl() {
            return bigImageUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public List<PaymentType> getPaymentType() {
            return paymentType;
        }

        public String getSaverName() {
            return saverName;
        }

        public String getSuccessBuyHint() {
            return successBuyHint;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setBigImageUrl(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public void setPaymentType(List<PaymentType> paymentType) {
            this.paymentType = paymentType;
        }

        public void setSaverName(String saverName) {
            this.saverName = saverName;
        }

        public void setSuccessBuyHint(String successBuyHint) {
            this.successBuyHint = successBuyHint;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        @Override
        public String toString() {
            return "BundleBean{" +
                    "groupTitle='" + groupTitle + '\'' +
                    ", paymentType=" + paymentType +
                    '}';
        }

        @Keep
        public static class PaymentType {
            /**
             * Copied by convertToPaymentBundelType but not by the copy constructor, which leaves
             * it null.
             */
            public BundleBean bean;
            public String type;
            public String code;
            public String body;
            /**
             * adjustOriginFeeAfterBuy may overwrite this with totalFeeAfterBuy after parsing, so
             * readers see the adjusted price.
             */
            public int totalFee;
            public int totalFeeAfterBuy;
            public int originFee;
            public int timeCount;
            public int totalPoints;
            public boolean isHide;

            /**
             * Builds a PaymentBundel payment type holding every field of this one, including the
             * bean reference.
             */
            public PaymentBundel.BundelBean.PaymentType convertToPaymentBundelType() {
                PaymentBundel.BundelBean.PaymentType paymentType = new PaymentBundel.BundelBean.PaymentType();
                paymentType.code = code;
                paymentType.body = body;
                paymentType.type = type;
                paymentType.totalFee = totalFee;
                paymentType.totalFeeAfterBuy = totalFeeAfterBuy;
                paymentType.originFee = originFee;
                paymentType.timeCount = timeCount;
                paymentType.isHide = isHide;
                paymentType.totalPoints = totalPoints;
                paymentType.bean = bean;
                return paymentType;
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

            public PaymentType() {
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

            /**
             * Copies every field except bean.
             */
            public PaymentType(PaymentType paymentType) {
                this.type = paymentType.type;
                this.code = paymentType.code;
                this.body = paymentType.body;
                this.totalFee = paymentType.totalFee;
                this.totalFeeAfterBuy = paymentType.totalFeeAfterBuy;
                this.originFee = paymentType.originFee;
                this.timeCount = paymentType.timeCount;
                this.totalPoints = paymentType.totalPoints;
                this.isHide = paymentType.isHide;
            }
        }
    }

    public static final String PRODUCT_TYPE_CODE_WORK_HARD = "work_hard";
    public static final String PRODUCT_TYPE_CODE_FOCUS = "focus";
    public static final String PRODUCT_TYPE_CODE_BRAIN = "brain";
    public static final String PRODUCT_TYPE_CODE_GOOD_LOOK = "good_look";
    public static final String PRODUCT_TYPE_CODE_LUCKY = "lucky";

    public static ProductsBundle getProductBundleSync() {
        // The default timeout is 50 days, 4,320,000,000 ms, which exceeds int range, hence the
        // long literal at the end of the product.
        return getProductBundleSync(50 * 24 * 60 * 60 * 1000L);
    }

    /**
     * Each stage is checked the same way: a null result or an empty bundle list counts as failure.
     * The first two stages throw to reach the next stage, and each failure is reported along with
     * the JSON text read so far. Returns null only when the asset stage also fails or yields an
     * empty catalog.
     */
    public static ProductsBundle getProductBundleSync(long timeout) {
        String json = null;
        try {
            // blockingFirst blocks the calling thread until the fetch emits its first value, so
            // this must not run where blocking is forbidden.
            json = (String) DownloadManager.getInstance().fetch(PRODUCTS_BUNDLE_FILE_NAME, PRODUCTS_BUNDLE_URL, PRODUCTS_BUNDLE_FILE_NAME,
                    timeout, true, false).blockingFirst();
            ProductsBundle productsBundle = JSON.parseObject(json, ProductsBundle.class);
            // Throwing here sends an empty or unparsable result into the fallback path instead of
            // returning an unusable catalog.
            if (productsBundle == null || CollectionUtil.isEmpty(productsBundle.bundle)) {
                throw new Exception();
            }
            // Adjustment runs only after validation, so bundle is non-empty when getAllPaymentType
            // is reached inside it.
            productsBundle.adjustOriginFeeAfterBuy(timeout);
            return productsBundle;
        } catch (Throwable e) {
            //获取远程文件方式出错，上报错误
            GetAwayApplication.getInstance().reportError(new IllegalStateException("getProductBundleSync error" + " ,json=" + json, e));
            try {
                // The cache entry is cleared first, so this second fetch, made with a null URL,
                // does not reuse the copy that just failed.
                DownloadManager.getInstance().removeCache(PRODUCTS_BUNDLE_FILE_NAME);
                json = (String) DownloadManager.getInstance().fetch(PRODUCTS_BUNDLE_FILE_NAME, null, PRODUCTS_BUNDLE_FILE_NAME,
                        timeout, true, false).blockingFirst();
                ProductsBundle productsBundle = JSON.parseObject(json, ProductsBundle.class);
                if (productsBundle == null || CollectionUtil.isEmpty(productsBundle.bundle)) {
                    throw new Exception();
                }
                productsBundle.adjustOriginFeeAfterBuy(timeout);
                return productsBundle;
            } catch (Throwable e1) {
                //获取缓存文件方式出错，上报错误
                GetAwayApplication.getInstance().reportError(new IllegalStateException("getProductBundleSync error" + " ,json=" + json, e1));
                // Last resort reads the same-named file from the app assets; try-with-resources
                // closes the stream on every path.
                try (InputStream inputStream = GetAwayApplication.getInstance().getAssets().open(PRODUCTS_BUNDLE_FILE_NAME)) {
                    // The cache is cleared again so a later call does not pick up the entry that
                    // failed in the second stage.
                    DownloadManager.getInstance().removeCache(PRODUCTS_BUNDLE_FILE_NAME);
                    json = FileUtil.readStreamText(inputStream);
                    ProductsBundle productsBundle = JSON.parseObject(json, ProductsBundle.class);
                    // Unlike the earlier stages, an empty result here returns null directly rather
                    // than throwing, so it is not reported.
                    if (productsBundle == null || CollectionUtil.isEmpty(productsBundle.bundle)) {
                        return null;
                    }
                    productsBundle.adjustOriginFeeAfterBuy(timeout);
                    return productsBundle;
                } catch (Throwable e2) {
                    //获取内部Asset中保存的文件方式出错，上报错误
                    GetAwayApplication.getInstance().reportError(new IllegalStateException("getProductBundleSync error" + " ,json=" + json, e2));
                }
                // Reached only after the asset stage throws and its error is reported; callers
                // must handle a null catalog.
                return null;
            }
        }
    }
}
