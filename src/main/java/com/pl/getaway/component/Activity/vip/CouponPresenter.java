/*
 * Shows the coupon row of the VIP purchase screen and lets the user pick a coupon. createView
 * inflates the binding that setOnClickCallback and bind both use, so it must be called first. A
 * click opens CouponActivity and registers a one-shot result listener. The returned coupon id is
 * looked up among the user's coupons, stored and passed to the click callback, and the row is
 * redrawn through bind with the last order and visibility flag.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.coupon.CouponActivity;
import com.pl.getaway.databinding.ViewVipComponentCouponBinding;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;

import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ItemPresenter;

import java.text.NumberFormat;
import java.util.List;

public class CouponPresenter implements ItemPresenter {
    public final BaseActivity activity;
    public ViewVipComponentCouponBinding binding;
    public List<CouponSaver> coupons;
    public CouponSaver selectedCoupon;
    public PaymentOption selectedOrder;
    public boolean showCoupon;

    public CouponPresenter(BaseActivity activity, PaymentBundel bundle, VipDescHelper.PurchaseSource source) {
        this.activity = activity;
        // The list starts with the coupons usable now. When nothing is selected, bind uses its
        // size for the "N张可用" label.
        this.coupons = CouponSaver.getAllCanUseCoupons();
    }

    private void onCouponClicked(Callback2<CouponSaver> callback, View view) {
        // The listener is registered before CouponActivity starts, so the result can reach it. It
        // unregisters itself on the first result it sees, whatever the request code, so each click
        // registers a new one.
        activity.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                activity.removeActivityResultListener(this);
                // Only a successful result for request code 10099 changes the selection; a
                // cancelled result leaves selectedCoupon as it was.
                if (requestCode == 10099 && resultCode == Activity.RESULT_OK) {
                    // 获取返回的couponId
                    long couponId = data.getLongExtra("extra_selected_id", -1);

                    // 如果找到则选中并回调，如果找不到(即选择了不使用)则清除选中
                    if (couponId != -1) {
                        // The id is searched in all of the user's own coupons, not only the usable
                        // ones. This list replaces coupons, so any count shown afterwards comes
                        // from it.
                        coupons = CouponSaver.getAllMyOwnCoupons();
                        boolean found = false;
                        for (CouponSaver coupon : coupons) {
                            if (coupon.get_id() == couponId) {
                                found = true;
                                selectedCoupon = coupon;
                                callback.call(coupon);
                                bind(selectedOrder, selectedCoupon, showCoupon);
                                break;
                            }
                        }
                        // An id that is not in the list is handled like choosing no coupon.
                        if (!found) {
                            selectedCoupon = null;
                            callback.call(null);
                            bind(selectedOrder, selectedCoupon, showCoupon);
                        }
                    }
                    // 不使用优惠券
                    else {
                        selectedCoupon = null;
                        callback.call(null);
                        bind(selectedOrder, selectedCoupon, showCoupon);
                    }
                }
                return false;
            }
        });
        // Passes the current selection's id, or -1 when nothing is selected, which matches the -1
        // default read back from extra_selected_id.
        CouponActivity.start(activity, true, selectedCoupon == null ? -1 : selectedCoupon.get_id(), false, false);
    }

    @Override
    public View createView(ViewGroup parent, boolean compact) {
        binding = ViewVipComponentCouponBinding.inflate(LayoutInflater.from(activity), parent, false);


        return binding.getRoot();
    }

    @Override
    public void setOnClickCallback(Callback2<CouponSaver> callback) {
        binding.getRoot().setOnClickListener(view -> onCouponClicked(callback, view));
    }

    @Override
    public void bind(PaymentOption order, CouponSaver aSelectedCoupon, boolean aShowCoupon) {
        // State is saved before the visibility check so the result listener can redraw with the
        // same order and flag even while the row is hidden.
        this.selectedCoupon = aSelectedCoupon;
        this.selectedOrder = order;
        this.showCoupon = aShowCoupon;

        if (!showCoupon) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        // With no selection, the label either says nothing is usable (grey, no background) or
        // shows the count on a red-tinted pill; for example, 3 coupons give "3张可用".
        if (selectedCoupon == null) {
            if (CollectionUtil.isEmpty(coupons)){
                binding.couponDiscount.setText("");
                binding.couponName.setBackground(null);
                binding.couponName.setText("暂无可用");
                binding.couponName.setTextColor(activity.getResources().getColor(R.color.new_ui_setting_text_light_grey));
            }else {
                binding.couponDiscount.setText("");
                // mutate() gives this view its own drawable state, so tinting it does not change
                // other users of the same resource.
                Drawable colorDrawable = DrawableCompat.wrap(activity.getResources().getDrawable(R.drawable.bg_new_ui_big_red_round_btn)).mutate();
                DrawableCompat.setTint(colorDrawable, activity.getResources().getColor(R.color.coupon_discount_color));
                binding.couponName.setBackground(colorDrawable);
                binding.couponName.setText(coupons.size()+"张可用");
                binding.couponName.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else {
            PaymentBundel.BundelBean.PaymentType currentSelectedType = order.getInfo().getPaymentType();
            // A coupon whose payment-bundle list lacks the order's payment type is marked
            // unusable, though its name is still shown below.
            if (!selectedCoupon.getPaymentBundleList().contains(currentSelectedType.type)) {
                binding.couponDiscount.setText("不可用");
            } else if (TextUtils.equals(selectedCoupon.getDiscountType(), "reduce")) {
                NumberFormat instance = NumberFormat.getNumberInstance();
                instance.setMaximumFractionDigits(2);
                binding.couponDiscount.setText("-￥" + instance.format(selectedCoupon.getDiscount() / 100D));
            } else if (TextUtils.equals(selectedCoupon.getDiscountType(), "discount")) {
                // For "discount" the value is a percent: 20 gives "-20%". Any other type leaves
                // the previous discount text in place.
                binding.couponDiscount.setText("-" + selectedCoupon.getDiscount() + "%");
            }
            Drawable colorDrawable = DrawableCompat.wrap(activity.getResources().getDrawable(R.drawable.bg_new_ui_big_red_round_btn)).mutate();
            DrawableCompat.setTint(colorDrawable, activity.getResources().getColor(R.color.vip_badge_bg_end));
            binding.couponName.setBackground(colorDrawable);
            binding.couponName.setText(selectedCoupon.getName());
            binding.couponName.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }
}
