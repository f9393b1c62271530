/*
 * Shows a list of coupons in a RecyclerView, with at most one extra row: a "create" header at
 * position 0 when showCreateItem is set, otherwise a footer at the end when showBottomItem is set.
 * getItemViewType maps each position to view type 0 (coupon), 1 (footer) or 2 (create header),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder shifts the position by one
 * when the header is present. CouponViewHolder.bind fills in the discount, the expiry, the payment
 * types the coupon applies to, and an action button whose state depends on select mode, ownership,
 * expiry and usage. The adapter's fields are shared by every row, so a flag change only appears
 * after the next rebind.
 */
package com.pl.getaway.component.Activity.vip.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.Activity.vip.VipPurchaseDialog;
import com.pl.getaway.databinding.ItemCouponCreateBinding;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.SimpleUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.StringUtil;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ScreenUtil;
import app.shared.TimeUtil;

import java.text.NumberFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, rows outside select mode get no purchase click handler.
     */
    public boolean noPurchaseClick = false;
    /**
     * Only takes effect when showCreateItem is false, because getItemCount and getItemViewType
     * check showCreateItem first.
     */
    public boolean showBottomItem = false;
    public boolean showCreateItem = false;
    public Context context;
    public PaymentBundel paymentBundel;
    /**
     * Uses the default-locale number format; the constructor caps it at two fraction digits.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Compared by reference in bind, so the radio button is checked only for the very instance
     * passed to setSelectedCoupon.
     */
    public CouponSaver selectedCoupon;
    public boolean selectMode = false;
    public Callback2<CouponSaver> onSelect;
    public Callback2<CouponSaver> onGiveAway;
    public Callback onCreate;
    public List<CouponSaver> coupons;

    public CouponAdapter(Context context, PaymentBundel paymentBundel, boolean selectMode, boolean noPurchaseClick, boolean showBottomItem, boolean showCreateItem, Callback2<CouponSaver> onSelect, Callback2<CouponSaver> onGiveAway, Callback onCreate) {
        this.context = context;
        this.paymentBundel = paymentBundel;
        this.selectMode = selectMode;
        this.onSelect = onSelect;
        this.onGiveAway = onGiveAway;
        this.onCreate = onCreate;
        this.noPurchaseClick = noPurchaseClick;
        this.showBottomItem = showBottomItem;
        this.showCreateItem = showCreateItem;
        // Two fraction digits fit the amounts in hundredths used in bind: 1999 formats as "19.99"
        // and 1500 as "15".
        numberFormat.setMaximumFractionDigits(2);
    }

    public void setCoupons(List<CouponSaver> coupons) {
        this.coupons = coupons;
        // Replaces the list reference and redraws every row, including the header count and the
        // footer.
        notifyDataSetChanged();
    }

    public void setSelectedCoupon(CouponSaver coupon) {
        // Does not notify, so the radio state only changes once the caller refreshes or a row is
        // rebound.
        this.selectedCoupon = coupon;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the create header, e.g. three coupons give 4 rows and a null list
        // gives 1.
        if (showCreateItem) {
            return 1 + (coupons != null ? coupons.size() : 0);
        }
        // Only reached without the header, so both flags together still add a single row.
        if (showBottomItem) {
            return 1 + (coupons != null ? coupons.size() : 0);
        }
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCreateItem) {
            if (position == 0) {
                // Header type 2 only at position 0; every later position is a coupon.
                return 2;
            }
            return 0;
        }
        // The footer takes the last index, e.g. with three coupons the count is 4 and position 3
        // gets type 1.
        if (showBottomItem && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            if (showCreateItem) {
                // Undoes the header offset: adapter position 1 reads coupons.get(0).
                position = position - 1;
            }
            ((CouponViewHolder) holder).bind(paymentBundel, coupons.get(position), selectedCoupon, numberFormat, selectMode, noPurchaseClick, showCreateItem, onSelect, onGiveAway, null, false);
        } else if (holder instanceof CouponViewBottomHolder) {
            // The footer's click is set again on every bind; it opens CouponActivity from the
            // Activity behind the adapter's context.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponActivity.start(ScreenUtil.getActivity(context), false, -1L, true, showCreateItem);
                }
            });
        } else if (holder instanceof CreateCouponViewHolder) {
            // The header gets the whole coupon list so it can count member and activity coupons
            // itself.
            CreateCouponViewHolder.bind((CreateCouponViewHolder) holder, onCreate, coupons);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These type numbers must match the ones returned by getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            return new CouponViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_bottom, parent, false);
            return new CouponViewBottomHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_create, parent, false);
            return new CreateCouponViewHolder(view);
        }
        // Reached only for a view type that getItemViewType never returns.
        throw new RuntimeException();
    }

    /**
     * Looks up all row views once per holder; CreateCouponAdapter's holder subclasses it and
     * reuses bind.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView moneyView;
        public TextView lastTimeView;
        public TextView typeView;
        public TextView canUseView;
        public TextView giveView;
        public TextView goUseView;
        public RadioButton selectView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.coupon_name);
            moneyView = itemView.findViewById(R.id.coupon_money);
            lastTimeView = itemView.findViewById(R.id.last_time);
            typeView = itemView.findViewById(R.id.coupon_type);
            canUseView = itemView.findViewById(R.id.coupon_can_use_bundle);
            giveView = itemView.findViewById(R.id.give_to_friend);
            goUseView = itemView.findViewById(R.id.go_to_use);
            selectView = itemView.findViewById(R.id.select);
        }

        /**
         * hideGoUse hides the action button and also blocks the purchase click; onVipDone is
         * called after the purchase dialog is shown.
         */
        public void bind(PaymentBundel paymentBundel, CouponSaver coupon, CouponSaver selectedCoupon, NumberFormat numberFormat, boolean selectMode, boolean noPurchaseClick, boolean showCreateItem, Callback2<CouponSaver> onSelect, Callback2<CouponSaver> onGiveAway, Callback2<CouponSaver> onVipDone, boolean hideGoUse) {
            //折扣信息
            if (TextUtils.equals(coupon.getDiscountType(), "reduce")) {
                // A "reduce" coupon stores its amount in hundredths, e.g. 1999 shows as a small
                // "￥" before 19.99; any other type shows the raw value as a percent, e.g. 20
                // becomes "-20%".
                moneyView.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("", "￥", 3) + (numberFormat.format(coupon.getDiscount() / 100d))));
                typeView.setText("直减券");
            } else {
                moneyView.setText("-" + coupon.getDiscount() + "%");
                typeView.setText("折扣券");
            }

            // The expiry date and time both come from getLastTime.
            lastTimeView.setText("有效期至 " + TimeUtil.formatDate(coupon.getLastTime()) + " " + TimeUtil.formatTimeInZone(coupon.getLastTime()));

            //什么时候可用
            StringBuilder canUseStringBuilder = new StringBuilder();
            List<String> paymentBundelList = coupon.getPaymentBundleList();
            boolean canUseAllPaymentBundel = true;//能否用在所有期限的付费中
            PaymentBundel.BundelBean.PaymentType maxCanUseBundelType = null;//可用的最大一档
            // Visits every payment type in every bundle. A matching type adds its name with "高级"
            // removed plus a "、" separator and may become the highest-fee type. A non-matching
            // type marks the coupon as not usable everywhere.
            for (PaymentBundel.BundelBean bundelBean : paymentBundel.getBundel()) {
                for (PaymentBundel.BundelBean.PaymentType paymentType : bundelBean.getData()) {
                    if (paymentBundelList.contains(paymentType.type)) {
                        canUseStringBuilder.append(paymentType.getBody().replaceAll("高级", "") + "、");
                        // Strict greater-than, so among equal fees the first one found is kept.
                        if (maxCanUseBundelType == null || paymentType.totalFee > maxCanUseBundelType.totalFee) {
                            maxCanUseBundelType = paymentType;
                        }
                    } else {
                        canUseAllPaymentBundel = false;
                    }
                }
            }
            if (canUseStringBuilder.length() > 0) {
                // Drops the trailing "、"; nothing to drop when no type matched.
                canUseStringBuilder.deleteCharAt(canUseStringBuilder.length() - 1);
            }
            nameView.setText(coupon.getName());
            // With no payment types at all the flag stays true and the "all" label is shown.
            canUseView.setText("可用于：" + (canUseAllPaymentBundel ? "所有高级会员" : canUseStringBuilder.toString()));

            //动作
            {
                // In select mode the radio replaces the action button.
                if (selectMode) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setChecked(selectedCoupon == coupon);
                    goUseView.setVisibility(View.GONE);
                } else {
                    selectView.setVisibility(View.GONE);
                    goUseView.setVisibility(View.VISIBLE);
                    // Clears any listener left from the previous coupon, since holders are
                    // recycled.
                    goUseView.setOnClickListener(null);
                    if (showCreateItem) {
                        giveView.setVisibility(View.VISIBLE);
                        // With the create header shown, rows are coupons made for giving away; an
                        // empty owner means nobody has been bound yet.
                        if (TextUtils.isEmpty(coupon.getOwnerUser())) {
                            // Compared against server time; a coupon counts as expired from the
                            // exact millisecond of getLastTime.
                            if (TimeSyncHandler.getCurrentServerMillis() >= coupon.getLastTime()) {
                                giveView.setText("优惠券尚未绑定，且已经过期了");
                                goUseView.setText("已过期");
                                goUseView.setTextColor(itemView.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                                goUseView.setBackground(null);
                            } else {
                                giveView.setText("优惠券尚未绑定，快去送给朋友吧");
                                goUseView.setText("去赠送");
                                goUseView.setTextColor(itemView.getResources().getColor(R.color.white));
                                goUseView.setBackgroundResource(R.drawable.bg_new_ui_big_red_round_btn);
                                goUseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onGiveAway != null) {
                                            onGiveAway.call(coupon);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Looks up the bound owner's name and falls back to an error text when
                            // the lookup returns null.
                            SimpleUser simpleUser = SimpleUser.querySingleUser(coupon.getOwnerUser());
                            String useerName;
                            if (simpleUser != null) {
                                useerName = simpleUser.getProperDisplayName();
                            } else {
                                useerName = "(获取用户信息出错了，请刷新重试)";
                            }
                            giveView.setText("优惠券已绑定到用户：" + useerName);
                            goUseView.setText("已赠送");
                            goUseView.setTextColor(itemView.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                            goUseView.setBackground(null);
                        }
                    } else {
                        giveView.setVisibility(View.GONE);
                        // Unused means no use time recorded and no consuming user; either one
                        // alone marks it used.
                        if (coupon.getUsedTime() == 0 && TextUtils.isEmpty(coupon.getConsumeUser())) {
                            if (TimeSyncHandler.getCurrentServerMillis() >= coupon.getLastTime()) {
                                goUseView.setText("已过期");
                                goUseView.setTextColor(itemView.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                                goUseView.setBackground(null);
                            } else {
                                goUseView.setText("去使用");
                                goUseView.setTextColor(itemView.getResources().getColor(R.color.white));
                                goUseView.setBackgroundResource(R.drawable.bg_new_ui_big_red_round_btn);
                            }
                        } else {
                            goUseView.setText("已使用");
                            goUseView.setTextColor(itemView.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                            goUseView.setBackground(null);
                        }
                    }
                }
                // Applied after the branches above, so it hides the button even when they made it
                // visible.
                if (hideGoUse) {
                    goUseView.setVisibility(View.GONE);
                }
                if (selectMode) {
                    // In select mode the whole row reports the coupon through onSelect.
                    itemView.setOnClickListener(v -> onSelectClick(onSelect, coupon, v));
                } else {
                    if (!noPurchaseClick && !showCreateItem && !hideGoUse) {
                        // May still be null when none of the coupon's payment types matched, so
                        // the dialog then gets no preselected payment.
                        PaymentBundel.BundelBean.PaymentType finalMaxCanUseBundelType = maxCanUseBundelType;
                        View.OnClickListener onClickListener = v -> startVip(finalMaxCanUseBundelType, onVipDone, coupon, v);
                        itemView.setOnClickListener(onClickListener);
                        goUseView.setOnClickListener(onClickListener);
                    }
                }
            }
        }

        /**
         * Static so that subclasses and other callers can route a selection without their own
         * check for a null callback.
         */
        public static void onSelectClick(Callback2<CouponSaver> onSelect, CouponSaver coupon, View v) {
            if (onSelect != null) {
                onSelect.call(coupon);
            }
        }

        /**
         * The host Activity is cast to BaseActivity for the dialog builder. onVipDone runs right
         * after show(), not when a purchase finishes.
         */
        private void startVip(PaymentBundel.BundelBean.PaymentType maxCanUseBundelType, Callback2<CouponSaver> onVipDone, CouponSaver coupon, View v) {
            new VipPurchaseDialog.Builder((BaseActivity) ScreenUtil.getActivity(itemView))
                    .setPurchase(VipDescHelper.PurchaseSource.TYPE_GET_VIP)
                    .setSelectedPayment(maxCanUseBundelType)
                    .build().show();
            if (onVipDone != null) {
                onVipDone.call(coupon);
            }
        }
    }

    /**
     * Header row bound through view binding; it opens creation and shows counts of the coupons
     * created.
     */
    public static class CreateCouponViewHolder extends RecyclerView.ViewHolder {
        public ItemCouponCreateBinding binding;

        public CreateCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemCouponCreateBinding.bind(itemView);
        }

        public static void bind(CreateCouponViewHolder holder, Callback onCreate, List<CouponSaver> coupons) {
            holder.bindCreateClick(onCreate, coupons);
        }

        public final void bindCreateClick(Callback onCreate, List<CouponSaver> coupons) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCreate != null) {
                        onCreate.call();
                    }
                }
            });
            // Each coupon is counted either as a member coupon or as an activity coupon, so the
            // two counts add up to totalCount.
            int totalCount = CollectionUtil.size(coupons);
            int memberCount = 0;
            int activeCount = 0;
            if (totalCount > 0) {
                for (CouponSaver coupon : coupons) {
                    if (coupon.getIsFromMember()) {
                        memberCount += 1;
                    } else {
                        activeCount += 1;
                    }
                }
            }
            // All three labels go through StringUtil.applyNumberSpans with the accent color and a
            // bold typeface.
            binding.totalText.setText(StringUtil.applyNumberSpans("累计创建" + totalCount + "个优惠券", binding.getRoot().getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
            binding.memberText.setText(StringUtil.applyNumberSpans("永久会员权益优惠券" + memberCount + "个", binding.getRoot().getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
            binding.activityText.setText(StringUtil.applyNumberSpans("永久会员专属活动优惠券" + activeCount + "个", binding.getRoot().getResources().getColor(R.color.new_ui_accent_color), Typeface.DEFAULT_BOLD));
        }
    }

    /**
     * Holds no state; its click is set in onBindViewHolder.
     */
    public class CouponViewBottomHolder extends RecyclerView.ViewHolder {
        public CouponViewBottomHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
