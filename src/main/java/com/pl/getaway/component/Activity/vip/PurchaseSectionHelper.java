/*
 * Turns server payment plans into PaymentOption entries for the VIP purchase section. The provider
 * from createProvider removes hidden plans, sorts the rest longest first through sortPayments and
 * compareTypes, and picks the plan that starts selected. It then calls buildInfo, which formats
 * price, unit and saving text into a PurchaseInfo through the shared PurchaseSectionBuilder. Only
 * the TYPE_GET_VIP source is handled: any other source gets no provider, leaves the list unsorted,
 * and makes buildInfo throw.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.vip.VipDescHelper.PurchaseSource;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PurchaseSectionHelper {

  /**
   * Number formats for the default locale, shared by all callers; buildInfo caps unitPriceFormat
   * at 3 fraction digits and savingFormat at 1 before every use.
   */
  public static NumberFormat unitPriceFormat = NumberFormat.getNumberInstance();
  public static NumberFormat savingFormat = NumberFormat.getNumberInstance();

  public static void sortPayments(PurchaseSource purchaseSource, List<PaymentBundel.BundelBean.PaymentType> bundles) {
    sortForType(purchaseSource, bundles);
  }

  /**
   * Returns null for any source other than TYPE_GET_VIP, so callers must check the result before
   * using it.
   */
  public static PaymentOptionsProvider createProvider(PurchaseSource purchaseSource) {
    switch (purchaseSource) {
      case TYPE_GET_VIP:
        return new DefaultPurchaseSectionProvider();
      default: return null;
    }
  }

  /**
   * Orders plans by approximate length in days (daily count or 30 days per month), longest first.
   */
  public static int compareTypes(PaymentBundel.BundelBean.PaymentType type1, PaymentBundel.BundelBean.PaymentType type2) {
    // Example: a monthly plan with timeCount 12 against a daily plan with timeCount 7 gives
    // 30*(-12) + 1*7 = -353, which is negative, so the 12-month plan sorts first. A plan counts as
    // daily only if its type contains "dayly"; every other type counts 30 days per unit.
    int base1 = type1.type.contains("dayly") ? (1) : 30;
    int base2 = type2.type.contains("dayly") ? (1) : 30;
    return base1 * (-type1.timeCount) + base2 * type2.timeCount;
  }

  /**
   * Returns null for a null plan. Fees are divided by 100 for display. Example: a monthly plan
   * with totalFee 3000, originFee 5000 and timeCount 1 shows a price of 30, a per-day price of
   * 3000/100/1/30 = 1, and a saving of (5000-3000)/100.0 = 20.
   */
  public static PaymentOption.PurchaseInfo buildInfo(Context context, int index, PurchaseSource purchaseSource, PaymentBundel.BundelBean.PaymentType paymentType) {
    if (paymentType == null) {
      return null;
    }
    unitPriceFormat.setMaximumFractionDigits(3);
    savingFormat.setMaximumFractionDigits(1);

    // The per-day figure assumes 30 days in each counted unit; only the non-daily branch shows it.
    String unitDailyPrice = unitPriceFormat.format((double) paymentType.totalFee / 100 / paymentType.timeCount / 30);
    String unitPrice = unitPriceFormat.format((double) paymentType.totalFee / 100);
    String totalPrice = unitPriceFormat.format((double) paymentType.totalFee / 100 );
    String totalOrigin = unitPriceFormat.format((double) paymentType.originFee / 100 );
    String payPrice = unitPriceFormat.format((double) paymentType.totalFee / 100);
    Resources resources = context.getResources();
    switch (purchaseSource) {
      case TYPE_GET_VIP:
        String count = "";
        String unit = "";
        float priceSize = 0;
        String price = "";
        String origin = "";
        String unitPriceText = "";
        String saving = "";
        count += paymentType.timeCount;
        boolean isDaily = paymentType.type.contains("dayly");
        if (isDaily) {
          unit = resources.getString(R.string.VIP_ALERT_TOTAL_DAY);
          price = resources.getString(R.string.VIP_SEE_WHO_LIKES_ME_PRICE_PREFERENCE, "￥", unitPrice) ;
          origin = "原价" + resources.getString(R.string.VIP_ALERT_UNIT_ORIGIN, "￥", totalOrigin)+"  ";
          unitPriceText = "";
        } else {
          unit = resources.getString(R.string.VIP_ALERT_TOTAL_MONTH);
          price = resources.getString(R.string.VIP_SEE_WHO_LIKES_ME_PRICE_PREFERENCE, "￥", unitPrice) ;
          origin = "原价" + resources.getString(R.string.VIP_ALERT_UNIT_ORIGIN, "￥", totalOrigin)+"  ";
          unitPriceText = resources.getString(R.string.VIP_ALERT_UNIT_PRICE_DAY, "￥", unitDailyPrice);
          // The yearly_200 plan replaces the count with a string resource, clears the unit, and
          // uses price size 21; every other plan keeps price size 0.
          if (paymentType.type.equals("yearly_200")) {
            count = context.getString(R.string.member_forever);
            priceSize = 21;
            unit = "";
          }
        }
        // Computed for both branches; a plan whose totalFee is above its originFee yields a
        // negative amount.
        saving = "省" + savingFormat.format((paymentType.originFee - paymentType.totalFee) / 100.0) + "元";
        int bottom = 0;
        if (VipDescHelper.PurchaseSource.TYPE_GET_VIP == purchaseSource) {
          bottom = R.drawable.vip_alert_dialog_price_section_bottom;
        }
        // obtain() is static, so calling it through the null cast only names the class and does
        // not throw. The shared builder is reset, filled, and built at once, before any other
        // obtain() can run in between on this thread.
        return ((PaymentOption.PurchaseSectionBuilder) null).obtain()
            .setPaymentType(paymentType)
            .setSubtitle(null)
            .setOriginPrice(null)
            .setCount(count)
            .setUnit(unit)
            .setPrice(price)
            .setOriginLine(origin)
            .setUnitPriceText(unitPriceText)
            .setFooter("")
            .setPriceSize(priceSize)
            .setUnitSize(0f)
            .setHighlighted(false)
            .setSelectedBg(R.drawable.vip_alert_dialog_price_section_bg_select)
            .setTagBg(R.drawable.vip_alert_dialog_price_tag_bg)
            .setIcon(0)
            .setImage(0)
            .setBottomRes(bottom)
            .setHighlightColor(R.color.vip_alert_price_highlight)
            .setCenterColor(R.color.vip_alert_center_price_highlight)
            .setSaving(saving)
            .build();

      default:
        // Every source other than TYPE_GET_VIP ends here.
        throw new IllegalArgumentException("you should add your purchase type in parseProductBundle（） in PurchaseTransformerHelper");
    }
  }

  public static void sortForType(PurchaseSource purchaseSource, List<PaymentBundel.BundelBean.PaymentType> bundles) {
    switch (purchaseSource) {
      case TYPE_GET_VIP:
        // Sorts the caller's list in place, longest plan first, as compareTypes defines.
        Collections.sort(bundles, (type1, type2) -> {
          return compareTypes(type1, type2);
        });
        return;
      default:
        return;
    }
  }

  public static class DefaultPurchaseSectionProvider implements PaymentOptionsProvider {
    @Override
    public List<PaymentOption> buildOptions(Context context,
                                            PurchaseSource purchaseSource,
                                            List<PaymentBundel.BundelBean.PaymentType> paymentTypes,
                                            PaymentBundel.BundelBean.PaymentType current) {

      // Removes hidden plans from the list that was passed in, so the caller's list is changed as
      // well as sorted.
      Iterator<PaymentBundel.BundelBean.PaymentType> iterator = paymentTypes.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().isHide()) {
          iterator.remove();
        }
      }
      sortPayments(purchaseSource, paymentTypes);
      // 初始化已经选好的
      int selected = 0;
      if (current != null) {
        for (int i = 0; i < paymentTypes.size(); i++) {
          if (TextUtils.equals(paymentTypes.get(i).type, current.type)) {
            selected = i;
            break;
          }
        }
      }

      List<PaymentOption> options = new ArrayList<>();
      for (int i = 0; i < paymentTypes.size(); i++) {
        PaymentBundel.BundelBean.PaymentType paymentType = paymentTypes.get(i);
        PaymentOption paymentOption = new PaymentOption();
        paymentOption.setInfo(buildInfo(context, i, purchaseSource, paymentType));
        paymentOption.setSelected(selected == i);
        // Every option is disabled here, so isAvailable() reports false for each option this
        // provider builds.
        paymentOption.setEnabled(false);
        options.add(paymentOption);
      }
      return options;
    }
  }
}
