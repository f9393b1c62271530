/*
 * Builds the PaymentOption list for a purchase source from the given payment types, taking the
 * currently selected type into account.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;

import com.pl.getaway.network.bean.PaymentBundel;

import java.util.List;

public interface PaymentOptionsProvider {
    List<PaymentOption> buildOptions(Context activity, VipDescHelper.PurchaseSource vipType, List<PaymentBundel.BundelBean.PaymentType> aPaymentBundle, PaymentBundel.BundelBean.PaymentType currentSelectedType);
}
