/*
 * Constructs the four views that VipPurchaseDialog places in its sections: coupon presenter,
 * bundle item view, privilege list and payment section. Each method only constructs a view, and
 * the caller creates, binds and releases it. The description argument of the bundle and payment
 * methods is not passed on, and the dialog sets it afterwards through setDescription on the bundle
 * view.
 */
package com.pl.getaway.component.Activity.vip;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.network.bean.PaymentBundel;

import app.shared.Component;
import app.shared.ItemPresenter;
import app.shared.PurchaseSectionRenderer;

public class VipComponentFactory {
    public static ItemPresenter createCouponComponent(BaseActivity activity, VipDescHelper.PurchaseSource purchaseKind, PaymentBundel bundel) {
        return new CouponPresenter(activity, bundel, purchaseKind);
    }

    public static PaymentItemView createBundleComponent(BaseActivity activity, VipDescHelper.PurchaseSource purchaseKind, PaymentBundel bundel, CharSequence description) {
        return new PaymentOptionView(activity, bundel, purchaseKind);
    }

    public static Component createPrivilegeComponent(BaseActivity activity, VipDescHelper.PurchaseSource purchaseKind, CharSequence description) {
        return new PrivilegeComponent(activity, purchaseKind, description);
    }

    public static PurchaseSectionRenderer createPaymentComponent(BaseActivity activity, VipDescHelper.PurchaseSource purchaseKind, CharSequence description) {
        return new PurchaseSectionPanel(activity, purchaseKind);
    }
}
