/*
 * Contract for one payment row. createView builds the view, the setters attach a description and
 * callbacks, and bind shows a PaymentOption with the chosen coupon. release ends the row's use.
 */
package com.pl.getaway.component.Activity.vip;

import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.db.CouponSaver;

import app.shared.Callback2;

public interface PaymentItemView {

    View createView(ViewGroup parent, boolean compact);

    /**
     * 设置description
     */
    void setDescription(CharSequence description);

    /**
     * 点击回调
     */
    void setOnClickCallback(Callback2<Integer> callback);

    /**
     * 设置已经选中回调
     */
    void setSelectedCallback(Callback2<VipDescHelper.PurchaseSource> selectedCallback);

    void release();

    /**
     * 显示界面
     *
     * @param order  付款规则
     * @param aSelectedCoupon 当前选中优惠券
     */
    void bind(PaymentOption order, CouponSaver aSelectedCoupon);
}
