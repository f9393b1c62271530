/*
 * Works out whether a membership for a type code is in effect today. It merges stored payments
 * into continuous date periods and checks which one holds the current server day.
 * refreshEffectSync caches the outcome in monthlyPeriod and effectType, and getMonthlyPeriod runs
 * it before returning the cached period. When the effect type changes, an EffectChangedEvent is
 * posted and the new type is saved in preferences.
 */
package app.shared;

import android.text.TextUtils;

import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.ProductsBundle;
import com.pl.getaway.util.MembershipManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import de.greenrobot.event.EventBus;

public class ProductManager {
    /**
     * Returns the first payment type whose type equals type_code. It returns null when the bundle,
     * its list or a match is absent; TextUtils.equals lets two nulls match.
     */
    public ProductsBundle.BundleBean.PaymentType findPaymentType(String type_code, ProductsBundle.BundleBean bundleBean) {
        if (bundleBean != null && bundleBean.getPaymentType() != null) {
            for (ProductsBundle.BundleBean.PaymentType paymentType : bundleBean.getPaymentType()) {
                if (TextUtils.equals(paymentType.getType(), type_code)) {
                    return paymentType;
                }
            }
        }
        return null;
    }

    public ProductManager() {
        currentDateMillis = startOfDay(TimeSyncHandler.getCurrentServerMillis());
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder first loads; the field is public and not final, so assigning
         * it changes what getInstance returns.
         */
        public static ProductManager instance = new ProductManager();

        public static ProductManager get() {
            return instance;
        }
    }

    public static ProductManager getInstance() {
        return InstanceHolder.get();
    }

    public static long startOfDay(long dateMills) {
        // Round-trips the millis through TimeUtil's date text, keeping only what formatDate writes
        // out; the refresh compares all period bounds in these values.
        return TimeUtil.parseDateMillis(TimeUtil.formatDate(dateMills));
    }


    public static long addMonthsAndDays(long dateMills, int addMonths, int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMills);
        // Months are added before days in the default time zone. Calendar clamps the month step,
        // so a day-31 date plus one month lands on the next month's last day before the days are
        // added.
        calendar.add(Calendar.MONTH, addMonths);
        calendar.add(Calendar.DATE, addDays);
        return calendar.getTimeInMillis();
    }

    /**
     * Starts as null, so the first refresh with a bundle always differs and posts an event. One
     * field is shared by every type code.
     */
    public String lastEffectType;

    public long currentDateMillis;
    public String effectType;
    public MembershipManager.MonthlyDuration monthlyPeriod;

    public MembershipManager.MonthlyDuration getValidDuration(String typeCode) {
        return getMonthlyPeriod(typeCode);
    }

    public MembershipManager.MonthlyDuration getMonthlyPeriod(final String type_code) {
        refreshEffectSync(type_code);
        return monthlyPeriod;
    }


    public final synchronized void refreshEffectSync(String body_type) {
        // 按自然日计算当前日期
        currentDateMillis = startOfDay(TimeSyncHandler.getCurrentServerMillis());
        AppDatabase.clearSession();

        if (Logger.isDeviceEnabled())
            Logger.debugPair("refreshEffectSync", body_type + "  before currentDateMillis=" + currentDateMillis);
        // 查找所有的membership付款
        List<ProductsPaymentSaver> list = ProductsPaymentSaver.getAllPayment();
        if (Logger.isDeviceEnabled())
            Logger.debugPair("refreshEffectSync", list + "");
        // 切分时间段
        List<MembershipManager.MonthlyDuration> timePeriods = new ArrayList<>();

        ProductsBundle productsBundle = ProductsBundle.getProductBundleSync();

        if (Logger.isDeviceEnabled())
            Logger.debugPair("refreshEffectSync", "productsBundle = " + productsBundle);

        if (productsBundle != null && productsBundle.getBundle() != null) {

            ProductsBundle.BundleBean bundleBean = null;
            // There is no break, so if several bundles share the type code the last one wins.
            for (ProductsBundle.BundleBean b : productsBundle.getBundle()) {
                if (TextUtils.equals(b.getTypeCode(), body_type)) {
                    bundleBean = b;
                }
            }
            List<ProductsBundle.BundleBean.PaymentType> enablePaymentType = bundleBean.getPaymentType();

            // Payments are sorted by ascending time_end first, because the merge only compares
            // each payment with the most recent open period.
            if (!CollectionUtil.isEmpty(list)) {
                // 排序
                Collections.sort(list, new Comparator<ProductsPaymentSaver>() {
                    @Override
                    public int compare(ProductsPaymentSaver u1, ProductsPaymentSaver u2) {
                        return u1.getTime_end().compareTo(u2.getTime_end());
                    }
                });


                MembershipManager.MonthlyDuration timePeriod = null;
                for (ProductsPaymentSaver monthlyPayment : list) {
                    final ProductsBundle.BundleBean.PaymentType paymentType = findPaymentType(monthlyPayment.getBody_type(), bundleBean);
                    if (!enablePaymentType.contains(paymentType)) {
                        continue;
                    }
                    if (null == timePeriod) {
                        timePeriod = new MembershipManager.MonthlyDuration();
                        // The prepay timestamp is in seconds, hence the multiply by 1000; a
                        // non-numeric value throws NumberFormatException out of the refresh.
                        timePeriod.start = startOfDay(Long.parseLong(monthlyPayment.getPrepay_timestamp()) * 1000);
                        timePeriod.end = addMonthsAndDays(timePeriod.start, 0, paymentType.timeCount);
                        timePeriods.add(timePeriod);
                    } else if (timePeriod.end >= startOfDay(Long.parseLong(monthlyPayment.getPrepay_timestamp()) * 1000)) { // 直接相邻，也要产生影响
                        timePeriod.end = addMonthsAndDays(timePeriod.end, 0, paymentType.timeCount);
                    } else {
                        // 大于了，说明是下一个付款序列
                        timePeriod = new MembershipManager.MonthlyDuration();
                        timePeriod.start = startOfDay(Long.parseLong(monthlyPayment.getPrepay_timestamp()) * 1000);
                        timePeriod.end = addMonthsAndDays(timePeriod.start, 0, paymentType.timeCount);
                        timePeriods.add(timePeriod);
                    }
                }
            }

            monthlyPeriod = null;
            effectType = "none";
            for (MembershipManager.MonthlyDuration timePeriod : timePeriods) {
                // Start is inclusive and end exclusive, so day 60 of a 0 to 60 period is outside
                // it. If several periods cover today, the last one in the list wins.
                if (currentDateMillis >= timePeriod.start && currentDateMillis < timePeriod.end) {
                    monthlyPeriod = timePeriod;
                    effectType = "monthly";
                }
            }
            if (!TextUtils.equals(lastEffectType, effectType)) {
                lastEffectType = effectType;
                EventBus.getDefault().post(new EffectChangedEvent(body_type));
                PreferenceHelper.putString("both_tag_last_checked_product_effect_type_" + body_type, effectType);
            }
            if (Logger.isDeviceEnabled())
                Logger.debugPair("refreshEffectSync", "refresh result = " + effectType +
                        ",currentMonthlyDuration = " + monthlyPeriod);
        } else {
            // Without a bundle, the cached period and effect type keep their previous values, so
            // getMonthlyPeriod returns the last result.
            ToastUtil.show("解析出错，请重启手机后重试");
        }
    }
}
