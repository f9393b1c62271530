/*
 * createView builds the coupon row, bind fills it for a payment option and coupon, and the click
 * callback hands back the chosen CouponSaver.
 */
package app.shared;

import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.vip.PaymentOption;
import com.pl.getaway.db.CouponSaver;

/**
 * 购买对话框中的优惠券一行：显示所选支付项可用的券，点击时回调所选的券。
 */
public interface ItemPresenter {

    View createView(ViewGroup parent, boolean compact);

    void setOnClickCallback(Callback2<CouponSaver> callback);

    /**
     * @param showCoupon whether the coupon row is active
     */
    void bind(PaymentOption option, CouponSaver coupon, boolean showCoupon);
}
