/*
 * Lists the coupons a user can create from exchange codes, each item a tuple of code record,
 * coupon, title flag and used count. bindCreate delegates the coupon body to
 * CouponAdapter.CouponViewHolder.bind and then sets a title with the remaining count and the
 * code's deadline. When no exchanges remain, the select callback is swapped for one that shows a
 * toast and clears the selection through onSelect(null).
 */
package com.pl.getaway.component.Activity.vip.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.db.CouponCodeSaver;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.StringUtil;

import app.shared.Callback2;
import app.shared.MapTuple;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

import java.text.NumberFormat;
import java.util.List;

public class CreateCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public Context context;
    public PaymentBundel paymentBundel;
    public CouponSaver selectedCoupon;
    public boolean selectMode = false;
    /**
     * This flag and showOtherFlag are passed into bind as noPurchaseClick and showCreateItem.
     */
    public boolean showExchangeFlag = false;
    public boolean showOtherFlag = false;
    public Callback2<CouponSaver> onSelect;

    public CreateCouponAdapter(Context context, PaymentBundel paymentBundel, boolean selectMode, Callback2<CouponSaver> onSelect) {
        this.context = context;
        this.paymentBundel = paymentBundel;
        this.selectMode = selectMode;
        this.onSelect = onSelect;
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Tuple fields: first supplies the max exchange count and the deadline, second is the coupon
     * shown, third picks the member or activity title, fourth is the count already used.
     */
    public List<MapTuple<CouponCodeSaver, CouponSaver, Boolean, Integer>> items;

    public void setItems(List<MapTuple<CouponCodeSaver, CouponSaver, Boolean, Integer>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedCoupon(CouponSaver coupon) {
        this.selectedCoupon = coupon;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since onCreateViewHolder only creates this holder type.
        CreateCouponViewHolder viewHolder = (CreateCouponViewHolder) holder;
        MapTuple<CouponCodeSaver, CouponSaver, Boolean, Integer> item = items.get(position);
        viewHolder.bindCreate(paymentBundel, item, selectedCoupon, numberFormat, selectMode, showExchangeFlag, showOtherFlag, onSelect, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_select_to_create, parent, false);
        return new CreateCouponViewHolder(view);
    }

    public static class CreateCouponViewHolder extends CouponAdapter.CouponViewHolder {
        public DividerCard titleCard;

        public CreateCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            titleCard = itemView.findViewById(cn.leancloud.R.id.title);
        }

        public void bindCreate(PaymentBundel paymentBundel, MapTuple<CouponCodeSaver, CouponSaver, Boolean, Integer> item, CouponSaver selectedCoupon, NumberFormat numberFormat, boolean selectMode, boolean showExchangeFlag, boolean showOtherFlag, Callback2<CouponSaver> onSelect, Callback2<CouponSaver> onGiveAway) {
            // Example: a max of 3 with 3 already used leaves 0, which triggers the blocking
            // callback.
            long remainingCount = item.first.getMaxExchangeCountForOne() - item.fourth;
            Callback2<CouponSaver> callback = remainingCount <= 0 ? new Callback2<CouponSaver>() {
                @Override
                public void call(CouponSaver savedCouponFromCode) {
                    // Acts only when the tapped coupon is this item's own instance, and clears the
                    // selection through onSelect(null).
                    if (savedCouponFromCode == item.second) {
                        ToastUtil.show("已经超出可兑换次数限制了");
                        if (onSelect != null) {
                            onSelect.call(null);
                        }
                    }
                }
            } : onSelect;
            // The two flags take bind's noPurchaseClick and showCreateItem slots, and hideGoUse
            // stays false.
            super.bind(paymentBundel, item.second, selectedCoupon, numberFormat, selectMode, showExchangeFlag, showOtherFlag, callback, onGiveAway, null, false);

            //标题信息
            if (item.third) {
                // Example title: "权益优惠券，剩余2次" followed by the formatted deadline date and time and
                // "截止".
                titleCard.setText(StringUtil.applyNumberSpans("权益优惠券，剩余" + remainingCount + "次", itemView.getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD)
                        .append("，" + TimeUtil.formatDate(item.first.getLastTime()) + " " + TimeUtil.formatTimeInZone(item.first.getLastTime()) + " 截止"));
            } else {
                titleCard.setText(StringUtil.applyNumberSpans("专属活动优惠券，剩余" + remainingCount + "次", itemView.getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD)
                        .append("，" + TimeUtil.formatDate(item.first.getLastTime()) + " " + TimeUtil.formatTimeInZone(item.first.getLastTime()) + " 截止"));
            }
        }
    }
}
