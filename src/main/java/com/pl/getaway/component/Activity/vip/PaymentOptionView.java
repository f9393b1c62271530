/*
 * Renders the VIP payment buttons and starts a WeChat payment for the bound option. createView
 * inflates the row and hides the Alipay button. bind stores the option and coupon and writes the
 * price, either coupon-adjusted or as an upgrade difference. A WeChat click checks login, then
 * pays through WePayManager with the coupon, using either the upgrade type or the option's own
 * type. VipPurchaseFlow follows each payment: it stamps preference flags, refetches payment
 * records and polls until a new record and monthly membership appear, then shows a success dialog.
 * bind must run before any click, since the purchase reads order.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import app.shared.PayAction;
import app.shared.PreferenceHelper;
import app.shared.PurchaseFlowListener;
import app.shared.SaveCallback3;
import app.shared.StateCheck;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * Also serves as a StateCheck: isReady runs the pay action, and isActive always returns false.
 */
public class PaymentOptionView implements PaymentItemView, StateCheck {
    public final BaseActivity activity;
    public final VipDescHelper.PurchaseSource vipType;
    public final PaymentBundel paymentBundle;
    public ViewGroup alipayContainer;
    public TextView wechatPrice;
    @Deprecated
    public Callback2<VipDescHelper.PurchaseSource> selectedCallback;
    public ViewGroup wechatContainer;
    public View rootView;
    public PaymentOption order;
    public CouponSaver coupon;
    /**
     * Run by isReady with the purchase source, the activity, and the description or null.
     */
    public PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> payAction;
    public CharSequence description;

    public PaymentOptionView(BaseActivity activity, PaymentBundel paymentBundle, VipDescHelper.PurchaseSource vipType) {
        this.activity = activity;
        this.paymentBundle = paymentBundle;
        this.vipType = vipType;
    }

    /**
     * Pays with the type chosen by the upgrade flow. The callbacks match the direct path in
     * purchaseByWechat: a prepay success passes 2 to the click callback, and an error shows a
     * toast.
     */
    private void launchPayment(Callback2<Integer> onClickCallback, PaymentBundel.BundelBean.PaymentType selectedPayment) {
        WePayManager.getInstance().startWePay(activity, selectedPayment, coupon, new WePayManager.PaymentCallback() {
            @Override
            public void onPrepaySuccess() {
                // Marks that membership must be refreshed at the next start; VipPurchaseFlow
                // clears the flag on success or failure.
                PreferenceHelper.putBoolean("main_tag_need_to_refresh_member_when_start", true);
                if (onClickCallback != null) {
                    onClickCallback.call(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil2.showError(e);
            }
        }, new VipPurchaseFlow(activity, vipType));
    }

    private void onAlipayClicked(Callback2<Integer> callback, View view) {
        purchaseByAlipay(callback);
    }

    private void onWechatClicked(Callback2<Integer> callback, View view) {
        purchaseByWechat(callback);
    }

    @Override
    public View createView(ViewGroup parent, boolean compact) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_vip_component_payment, parent, false);
        alipayContainer = view.findViewById(R.id.alipay);
        TextView alipayText = view.findViewById(R.id.alipay_text);
        wechatContainer = view.findViewById(R.id.wechat);
        TextView wechatText = view.findViewById(R.id.wechat_text);
        wechatPrice = view.findViewById(R.id.wechat_price);
        // 特定情况下缩短高度
        if (compact) {
            // In compact mode both buttons get a fixed 36 dp height, converted to pixels.
            alipayContainer.getLayoutParams().height = (int) DensityUtil.dpToPx(36);
            wechatContainer.getLayoutParams().height = (int) DensityUtil.dpToPx(36);
        }
        // Only the WeChat button is shown; the Alipay listener set later cannot be clicked while
        // the button is gone.
        alipayContainer.setVisibility(View.GONE);

        rootView = view;
        return view;
    }

    /**
     * Sets the top padding of the view made by createView, keeping the other sides.
     */
    public void setPaddingTop(int paddingTop) {
        // rootView stays null until createView runs.
        rootView.setPadding(rootView.getPaddingLeft(), paddingTop, rootView.getPaddingRight(), rootView.getPaddingBottom());
    }

    @Override
    public void setOnClickCallback(Callback2<Integer> callback) {
        // Both containers exist only after createView, so this call must follow it. Each click
        // hands the callback on to its purchase method.
        alipayContainer.setOnClickListener(view -> onAlipayClicked(callback, view));
        wechatContainer.setOnClickListener(view -> onWechatClicked(callback, view));
    }

    @Override
    public void setSelectedCallback(Callback2<VipDescHelper.PurchaseSource> selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    public void setPayAction(PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> action) {
        payAction = action;
    }

    @Override
    public boolean isReady() {
        // A true result also means the pay action has just run. VipPurchaseFlow.onSuccess skips
        // its own record refresh when a given StateCheck reports ready.
        if (payAction != null) {
            payAction.call(vipType, activity, TextUtils.isEmpty(description) ? null : description.toString());
            return true;
        }
        return false;
    }

    public void setPayMode(int payMode) {

    }

    @Override
    public void setDescription(CharSequence description) {
        this.description = description;
    }

    /**
     * 显示界面
     *
     * @param aOrder 付款规则
     * @param aSelectedCoupon 当前选中优惠券
     */
    @Override
    public void bind(PaymentOption aOrder, CouponSaver aSelectedCoupon) {
        this.order = aOrder;
        this.coupon = aSelectedCoupon;
        // Amounts are in cents. The price rounds up and the saving rounds down to two decimals, so
        // the shown price is never below the exact value and the saving is never above it.
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(2);
        instance.setRoundingMode(RoundingMode.CEILING);
        NumberFormat floorInstance = NumberFormat.getNumberInstance();
        floorInstance.setMaximumFractionDigits(2);
        floorInstance.setRoundingMode(RoundingMode.FLOOR);

        if (coupon != null) {
            if (TextUtils.equals(coupon.getDiscountType(), "reduce")) {
                // For example, totalFee 3000 and discount 500 give 2500, shown as ￥25 with 优惠券省￥5.
                // A discount at or above the fee clamps the price to 1 cent, shown as ￥0.01.
                double result = order.getInfo().getPaymentType().totalFee - coupon.getDiscount();
                if (result <= 0){
                    result = 1D;
                }
                wechatPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("","￥",3) + instance.format(result/100D) + "<br/>" + StringUtil.wrapWithSmallTags("","优惠券省￥" + floorInstance.format(coupon.getDiscount()/100D), 3)));
            } else if (TextUtils.equals(coupon.getDiscountType(), "discount")) {
                // Here the discount is a percent. totalFee 999 with 15 gives 849.15 cents, shown
                // as ￥8.5 after rounding up; the saving 999*15/100/100 = 1.4985 is shown as 1.49
                // after rounding down.
                double result = order.getInfo().getPaymentType().totalFee * (100 - coupon.getDiscount()) / 100D;
                if (result <= 0){
                    result = 1D;
                }
                wechatPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("","￥",3) + instance.format(result/100D) + "<br/>" + StringUtil.wrapWithSmallTags("","优惠券省￥" + floorInstance.format((order.getInfo().getPaymentType().totalFee * coupon.getDiscount()) / 100D /100D), 3)));
            }
        }
        //如果是升级的话，需要扣减模式和升级的差价
        else if (!MemberPaymentActivity.tryUpgradePayment(activity, paymentBundle, order.getInfo().getPaymentType(), true, new Callback2<PaymentBundel.BundelBean.PaymentType>() {
            @Override
            public void call(PaymentBundel.BundelBean.PaymentType type) {
                // When the upgrade check returns true, this callback writes the price instead: the
                // fee of the type it supplies, plus "仅需补差价" when that fee is below the option's
                // full fee, for example 1500 against 3000.
                int feeGap = type.totalFee;
                String desc = "";
                if (feeGap < order.getInfo().getPaymentType().totalFee) {
                    desc = "<br/>" + StringUtil.wrapWithSmallTags("","仅需补差价", 3);
                }
                wechatPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("","￥",3) + instance.format(feeGap / 100D) + desc));
            }
        })) {
            //如果是新增，则直接显示常规的价格就可以
            wechatPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("","￥",3)+ instance.format(order.getInfo().getPaymentType().totalFee / 100D)));
        }
    }

    public String purchaseByAlipay(Callback2<Integer> callback) {
        return "";
    }

    public String purchaseByWechat(Callback2<Integer> callback) {
        // The logged label joins the activity's simple class name, the purchase source name and
        // the payment type with underscores.
        Analytics.logEvent("value_purchase_dialog_buy_wx", activity.getClass().getSimpleName() + "_" + vipType.name() + "_" + order.getInfo().getPaymentType().type);

        // Without a logged-in user, the login screen opens and no payment starts.
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            ToastUtil2.show("请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return "";
        }
        // When the upgrade check returns true, payment starts from its callback through
        // launchPayment, and the click callback is also given 2 right after the check.
        if (MemberPaymentActivity.tryUpgradePayment(activity, paymentBundle, order.getInfo().getPaymentType(), false, new Callback2<PaymentBundel.BundelBean.PaymentType>() {
            @Override
            public void call(PaymentBundel.BundelBean.PaymentType selectedPayment) {
                launchPayment(callback, selectedPayment);
            }
        })) {
            if (callback != null) {
                callback.call(2);
            }
        } else {
            // Otherwise the option's own payment type is paid, with the bound coupon.
            WePayManager.getInstance().startWePay(activity, order.getInfo().getPaymentType(), coupon, new WePayManager.PaymentCallback() {
                @Override
                public void onPrepaySuccess() {
                    PreferenceHelper.putBoolean("main_tag_need_to_refresh_member_when_start", true);
                    if (callback != null) {
                        callback.call(2);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil2.showError(e);
                }
            }, new VipPurchaseFlow(activity, vipType));
        }
        // Always returns an empty string; callers learn the outcome through the callbacks.
        return "";
    }

    @Override
    public boolean isActive() {
        // Always returns false; VipPurchaseFlow.onFailure calls it without using the result.
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * Follows one payment started with WePayManager. Once a success or failure arrives, paid
     * blocks the poll that would otherwise be scheduled on the next resume. pollRunnable refetches
     * records until a new one shows monthly membership.
     */
    public static class VipPurchaseFlow implements PurchaseFlowListener {

        public static final Object[] EMPTY_ARRAY = new Object[0];
        public final BaseActivity activity;
        public boolean paid = false;
        public final StateCheck stateCheck;
        public VipDescHelper.PurchaseSource vipType;

        //初始付款记录的数量
        public int initialPaymentCount = WePayPaymentSaver.getAllPayment().size();

        public VipPurchaseFlow(BaseActivity activity, VipDescHelper.PurchaseSource vipType) {
            this(activity, vipType, null);
        }

        public VipPurchaseFlow(BaseActivity activity, VipDescHelper.PurchaseSource vipType, StateCheck aStateCheck) {
            this(activity, vipType, aStateCheck, null);
        }

        public VipPurchaseFlow(BaseActivity activity, VipDescHelper.PurchaseSource vipType, StateCheck aStateCheck, PaymentOption order) {
            this.activity = activity;
            this.vipType = vipType;
            this.stateCheck = aStateCheck;
            // The listener removes itself in its first onResume, so it runs only once. 500 ms
            // later, if no outcome has arrived, one poll is scheduled 10 s ahead.
            activity.addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                private void pollIfNotPaid() {
                    if (!paid) {
                        DelayedRunner.postDelayed(pollRunnable, 10 * 1000);
                    }
                }

                @Override
                public void onResume() {
                    DelayedRunner.postDelayed(this::pollIfNotPaid, 500);
                    activity.removeLifecycleListener(this);
                }
            });
        }

        private void refetchPayments() {
            // Only the TYPE_GET_VIP source is polled; for other sources this does nothing, and a
            // failed refetch is ignored.
            if (vipType == VipDescHelper.PurchaseSource.TYPE_GET_VIP) {
                WePayPaymentSaver.refetchAllPayment(new SaveCallback3() {
                    @Override
                    public void onSuccess() {
                        WePayManager.getInstance().notifyMemberRefresh(true);
                        // Success needs both a record count above the initial snapshot and an
                        // active monthly membership, for example 2 records at start and 3 now.
                        // Then the dialog shows and pollRunnable is passed to
                        // DelayedRunner.cancel.
                        if (WePayPaymentSaver.getAllPayment().size() > initialPaymentCount && WePayManager.getInstance().isMonthlyMember()) {
                            showPurchaseSuccess();
                            DelayedRunner.cancel(pollRunnable);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }

        @Override
        public void onSuccess() {
            // Setting paid first keeps the resume listener from scheduling a poll. The three
            // timestamps use the synced clock.
            paid = true;
            PreferenceHelper.putBoolean("main_tag_need_to_refresh_member_when_start", false);
            PreferenceHelper.putLong("main_tag_last_show_member_promotion_millis", TimeUtil.getSyncedTimeMillis());
            PreferenceHelper.putLong("main_tag_last_show_member_renew_millis", TimeUtil.getSyncedTimeMillis());
            PreferenceHelper.putLong("main_tag_last_show_200_member_renew_millis", TimeUtil.getSyncedTimeMillis());
            // stateCheck.isReady() runs only when a StateCheck was given. Flows built in this
            // class pass none, so for TYPE_GET_VIP the refresh always happens here.
            if ((stateCheck == null || !stateCheck.isReady()) && VipDescHelper.PurchaseSource.TYPE_GET_VIP == vipType) {
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.setMessage(R.string.refresh_payment);
                //刷新一次付款记录，刷新结束后关闭弹窗
                WePayPaymentSaver.refetchAllPayment(new SaveCallback3() {
                    @Override
                    public void onSuccess() {
                        // Both refetch outcomes continue the same way, passing true, so member
                        // data is refreshed either way.
                        fetchPaymentsThenDismiss(dialog, true);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The error path also shows a toast with the failure and logs an event.
                        fetchPaymentsThenDismiss(dialog, true);
                        ToastUtil2.showErrorWithMessage(activity.getString(R.string.fetch_payment_failed), e);
                        Analytics.logSimpleEvent("value_payment_fetch_error");
                    }
                });
            }
        }

        @Override
        public void onFailure() {
            // A failure also sets paid, so the resume listener adds no poll; instead, one poll is
            // scheduled 10 s later here.
            paid = true;
            PreferenceHelper.putBoolean("main_tag_need_to_refresh_member_when_start", false);
            if (stateCheck != null) {
                // Called only for its effect; the boolean result is not used.
                stateCheck.isActive();
            }
            DelayedRunner.postDelayed(pollRunnable, 10 * 1000);
        }

        /**
         * The same Runnable is posted by every schedule in this flow, and it is the one
         * refetchPayments hands to DelayedRunner.cancel.
         */
        public Runnable pollRunnable = new Runnable() {
            @Override
            public void run() {
                refetchPayments();
            }
        };

        /**
         * @param isFetchSuccess 是否刷新会员信息成功
         */
        public final void fetchPaymentsThenDismiss(LoadingDialog dialog, boolean isFetchSuccess) {
            final boolean isFetch = isFetchSuccess;
            // The map step refreshes member state with the given flag before the subscriber checks
            // membership, and the whole chain is composed with
            // RxUtils.observableIoMainTransformer.
            Observable.just(isFetchSuccess).map(aBoolean -> {
                //不管结果如何，都需要刷新一下，保证数据的有效性
                WePayManager.getInstance().notifyMemberRefresh(isFetch);
                return WePayPaymentSaver.getAllPayment();
            }).compose(RxUtils.observableIoMainTransformer())
                    .subscribe(RxUtils.createOnNext(new Callback2<List<WePayPaymentSaver>>() {
                        @Override
                        public void call(List<WePayPaymentSaver> wePayPaymentSavers) {
                            //关闭进度条
                            dialog.dismiss();
                            //如果已经是一个付费的性质了
                            if (WePayManager.getInstance().isMonthlyMember()) {
                                //显示付费成功
                                showPurchaseSuccess();
                                //刷新一次优惠券
                                CouponSaver.maybeRefetchAllCoupon();
                            } else {
                                //轮询的去检查，微信付款需要相当的时间
                                DelayedRunner.postDelayed(pollRunnable, 3 * 1000);
                                // If membership is not yet visible, polls are posted at 3, 5 and
                                // 10 s. Any poll that finds the new record shows success and
                                // cancels pollRunnable.
                                DelayedRunner.postDelayed(pollRunnable, 5 * 1000);
                                DelayedRunner.postDelayed(pollRunnable, 10 * 1000);
                            }
                        }
                    }));
        }

        public final void showPurchaseSuccess() {
            Activity showActivity = activity;
            // A finishing activity cannot host the dialog, so the top activity is used instead; if
            // none is usable, nothing is shown.
            if (showActivity.isFinishing()) {
                showActivity = BaseActivity.getTopActivity();
                if (showActivity == null || showActivity.isFinishing()) {
                    return;
                }
            }
            // 创建内容视图
            ViewGroup successLayout = (ViewGroup) LayoutInflater.from(showActivity).inflate(R.layout.dialog_vip_alert_done, null);
            ImageView image = successLayout.findViewById(R.id.icon);
            TextView title = successLayout.findViewById(R.id.title);
            View done = successLayout.findViewById(R.id.done);
            View view = successLayout.findViewById(R.id.view);

            // 创建弹窗
            RoundDialog dialog = new RoundDialog.Builder(showActivity).setCustomViewInternal(successLayout, false).showDialog();

            // 适配数据
            image.setImageDrawable(showActivity.getResources().getDrawable(R.drawable.vip_alert_done_ic));
            title.setText(R.string.VIP_PAYMENT_SUCCEED_VIP_TITLE);

            // 适配事件
            done.setOnClickListener(v -> dialog.dismiss());
            // showActivity is reassigned above, so the lambda captures this final copy, as Java
            // requires.
            final Activity ownerActivity = showActivity;
            view.setOnClickListener(v -> {
                // The second button opens VipAct from the activity hosting the dialog, then closes
                // the dialog.
                ownerActivity.startActivity(VipAct.createIntent(ownerActivity));
                dialog.dismiss();
            });
            dialog.setOnDismissListener(dialog1 -> {

            });
        }
    }
}
