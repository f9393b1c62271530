/*
 * Shows a rounded purchase dialog for one product bundle, where the user picks a payment type from
 * a two-column grid and then either pays money through WePayManager or exchanges points. show()
 * builds the dialog, binds its views, prices the first payment type and fills the grid. Tapping a
 * cell calls bindPrice, which changes the shared paymentType; tapping the points row calls
 * refreshPointsView, which switches to a split editor whose two text watchers keep normal plus
 * locked points equal to the price. Confirming calls requestExchange, which posts the split and
 * the locally cached point state, then reconciles that cache with the reply. Both payment paths
 * hand their outcome to PurchaseResultHandler, which refetches the payment list until it grows and
 * then shows a success dialog, while pointsChangeCallback lets either path hide, dismiss or reshow
 * the main dialog.
 */
package com.pl.getaway.products;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.databinding.DialogBuyProductSuccessBinding;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.network.bean.ProductsBundle;
import com.pl.getaway.network.bean.ProductsBundle.BundleBean.PaymentType;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.TextView_AutoFit;
import com.pl.getaway.view.dialog.RoundDialog;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import de.greenrobot.event.EventBus;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.HttpClientProvider;
import app.shared.LoadingDialog;
import app.shared.Logger;
import app.shared.PayAction;
import app.shared.PointsRefreshEvent;
import app.shared.PreferenceHelper;
import app.shared.PurchaseFlowListener;
import app.shared.SaveCallback3;
import app.shared.StateCheck;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Keeps all dialog state in public fields. The view fields stay null until bindViews runs from
 * setupDialogView, so methods that touch views, such as bindPrice and refreshPointsView, only work
 * once show() has reached that step.
 */
public class ProductsPurchaseDialog implements StateCheck {
    /**
     * priceFormat is static and shared by every instance; show() limits it to three fraction
     * digits, and the grid cells use it for both the money line and the points-per-day line.
     * bundle is the product being bought and is read by the header, the grid and every result
     * handler.
     */
    public static NumberFormat priceFormat = NumberFormat.getNumberInstance();public ProductsBundle.BundleBean bundle;
    /**
     * Current selection, assigned only in bindPrice. The grid compares against it to highlight a
     * cell, refreshPointsView reads its points price and both payment paths send it. It is null
     * until show() binds entry 0.
     */
    public ProductsBundle.BundleBean.PaymentType paymentType;
    /**
     * Created and shown at the very start of show(), then dismissed by the main dialog's show
     * listener; the exchange handlers dismiss it again unless the activity is finishing.
     */
    public LoadingDialog loadingDialog;
    /**
     * Captured once in show() from isNarrowScreen and passed to setupDialogView to choose the
     * compact sizes.
     */
    public boolean isNarrow;
    public RecyclerView sectionList;

    /**
     * Locked-points half of the split editor; its watcher keeps it in step with selectPointsInput.
     */
    public EditText selectLockedPointsInput;

    public ImageView ivIcon;
    public TextView title;
    public TextView txSubTitle;
    public ViewGroup llWechat;

    /**
     * Coupon applied by bindPrice and forwarded to startWePay; show() and grid clicks pass null,
     * which clears it.
     */
    public CouponSaver coupon;
    /**
     * Built by setupPaymentList; cell clicks call notifyDataSetChanged on it so that the old
     * selection loses its highlight.
     */
    public SectionAdapter sectionAdapter;
    public ViewGroup llPoints;
    public View selectPointsLayout;

    public View pointsLayout;
    public TextView needPointsText;
    public TextView selectPointsHintText;
    public TextView notEnoughPointsText;

    /**
     * Only stores the arguments; no view exists until show() is called.
     */
    public ProductsPurchaseDialog(BaseActivity activity, ProductsBundle.BundleBean bundle, PurchaseFlowListener listener) {
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
    }

    /**
     * Installed as the points row listener by refreshPointsView when balances cannot cover the
     * price, so a tap on the row only shows a toast.
     */
    public static void showInsufficientPointsHint(View v) {
        ToastUtil2.show("当前积分不足，也可以试试直接购买哦");
    }

    /**
     * Static helper used by both text watchers after they rewrite a field, so the cursors sit
     * after the digits that were just written.
     */
    public static void refreshSelection(ProductsPurchaseDialog x) {
        x.moveCursorsToEnd();
    }

    public static ProductsBundle.BundleBean.PaymentType getPaymentType(ProductsPurchaseDialog x) {
        return x.paymentType;
    }

    public static NumberFormat getPriceFormat() {
        return priceFormat;
    }

    /**
     * Confirm handler that refreshPointsView puts on the points row when the price is affordable.
     * It rejects a split that exceeds either owned balance and otherwise starts requestExchange,
     * whose results arrive through onExchangeSuccess, onExchangeFailed and pointsChangeCallback.
     * Example: with 50 points and 200 locked points owned and 120 needed, the default split is 50
     * + 70, both checks pass and the request is sent.
     */
    private void onConfirmExchange(View v) {
        int points = pointsToUse;
        // The points > 0 guard means a split that uses no normal points is never rejected by this
        // check.
        if (points > 0 && points > ownedPoints) {
            ToastUtil2.show("当前拥有积分：" + ownedPoints + "，不足" + pointsToUse);
            return;
        }
        int lockedPoints = lockedPointsToUse;
        if (lockedPoints > ownedLockedPoints) {
            ToastUtil2.show("当前拥有锁定积分：" + ownedLockedPoints + "，不足" + lockedPointsToUse);
            return;
        }
        // A negative value on either side skips the request and falls through to the error toast
        // at the end.
        if (points >= 0 && lockedPoints >= 0) {
            loadingDialog.setMessage("兑换中~");
            requestExchange(PointSaver.getInstance(), pointsToUse, lockedPointsToUse, () -> onExchangeSuccess(),
                    error -> onExchangeFailed(error), pointsChangeCallback);
            // The main dialog closes right after the asynchronous request starts, so it is gone
            // before any reply; its dismiss listener then runs release and the onSuccess refresh.
            roundDialog.dismiss();
            return;
        }
        ToastUtil2.show("积分不能为负数");
    }

    /**
     * pointsToUse and lockedPointsToUse hold the current split; refreshPointsView sets them and
     * the watchers keep their sum equal to totalPointsNeeded. ownedPoints and ownedLockedPoints
     * are snapshots taken from PointsManager when the editor opened, and they are not reread while
     * it stays open.
     */
    public int pointsToUse;
    public int lockedPointsToUse;
    public int totalPointsNeeded;
    public int ownedPoints;
    public int ownedLockedPoints;
    /**
     * Forwarded to every PurchaseResultHandler this dialog creates.
     */
    public PurchaseFlowListener listener;

    /**
     * Direct-payment handler reinstalled by showPaymentOptions; it behaves the same as
     * onWechatClick.
     */
    private void onWechatPayClick(View view) {
        this.purchaseWithCoupon(pointsChangeCallback);
    }


    public EditText selectPointsInput;
    public TextView currentPointsText;

    public TextView currentLockedPointsText;
    public View backToListView;
    /**
     * Points row handler reinstalled by showPaymentOptions; it reopens the split editor with fresh
     * balances.
     */
    private void onPointsSectionClick(View view) {
        refreshPointsView();
    }

    /**
     * Back handler for the split editor. refreshPointsView replaced the points row listener with
     * the confirm or hint handler, so both row listeners are restored here to make the row open
     * the editor again.
     */
    private void showPaymentOptions(View view) {
        pointsLayout.setVisibility(View.GONE);
        sectionList.setVisibility(View.VISIBLE);
        llWechat.setOnClickListener(v -> onWechatPayClick(v));
        llPoints.setOnClickListener(v -> onPointsSectionClick(v));
    }

    /**
     * Cancelling only releases resources; unlike a dismissal, it does not run the onSuccess
     * refresh.
     */
    private void onDialogCancel(DialogInterface d) {
        release();
    }

    /**
     * onSuccess runs only while shouldRefresh is still true. State 2 from an exchange or a
     * prepayment clears the flag first, so those dismissals skip it.
     */
    private void onDialogDismissed(DialogInterface d) {
        release();
        if (onSuccess != null && shouldRefresh) {
            onSuccess.call();
        }
    }

    /**
     * Registered as the show listener in show(), so the loading dialog opened at the start of
     * show() closes once the purchase dialog appears.
     */
    private void onDialogHidden(DialogInterface d) {
        loadingDialog.dismiss();
    }

    /**
     * Touches the loading dialog only while the activity is alive, then passes control to a fresh
     * PurchaseResultHandler, whose onSuccess refetches payments and schedules the delayed checks.
     */
    private void onExchangeSuccess() {
        if (!activity.isFinishing()) {
            loadingDialog.dismiss();
        }
        ToastUtil2.show("兑换成功");
        new PurchaseResultHandler(activity, bundle, listener).onSuccess();
    }

    /**
     * The fresh handler's onFailure notifies the listener and schedules a single payment refetch
     * after 10 s.
     */
    private void onExchangeFailed(Throwable error) {
        if (!activity.isFinishing()) {
            loadingDialog.dismiss();
        }
        ToastUtil2.showError("兑换失败：", error);
        new PurchaseResultHandler(activity, bundle, listener).onFailure();
    }

    /**
     * Cleared only by state 2 in handleStateChange; while true, dismissing the dialog calls
     * onSuccess.
     */
    public boolean shouldRefresh = true;

    // -1 hides the dialog, 0 and 2 dismiss it (2 also skips the refresh callback), 1 shows it again
    private void handleStateChange(Integer state) {
        // roundDialog is built in show(), so a state that arrives before then is dropped.
        if (roundDialog == null) {
            return;
        }
        if (state == -1) {
            roundDialog.hide();
        } else if (state == 0 || state == 2) {
            if (state == 2) {
                shouldRefresh = false;
            }
            roundDialog.dismiss();
        } else if (state == 1) {
            roundDialog.show();
        }
    }

    /**
     * Status sink given to requestExchange and purchaseWithCoupon: requestExchange sends 0 when
     * nobody is logged in and 2 once the exchange completes, and the prepayment callback sends 2.
     */
    public Callback2<Integer> pointsChangeCallback = state -> handleStateChange(state);

    /**
     * Confirms a purchase by watching the cached payment list. It records the list size when it is
     * created, and each run of refreshTask refetches the list and shows the success dialog once
     * the size has grown. Exchanges create it after the reply, and purchaseWithCoupon passes one
     * to startWePay.
     */
    public static class PurchaseResultHandler implements PurchaseFlowListener {
        public static final Object[] EMPTY_ARGS = new Object[0];
        public final PurchaseFlowListener listener;
        /**
         * Set by onSuccess and onFailure; while false, the resume hook schedules a fallback
         * refetch.
         */
        public boolean refreshed = false;
        public final BaseActivity activity;
        /**
         * Baseline size; a later refetch that returns more entries counts as a completed purchase.
         */
        public int initialPaymentCount;
        public ProductsBundle.BundleBean bundle;
        /**
         * The same Runnable instance is posted every time, so removeCallbacks and cancel can
         * remove every pending copy.
         */
        public Runnable refreshTask = this::refetchPayments;

        public PurchaseResultHandler(BaseActivity activity, ProductsBundle.BundleBean bundle, PurchaseFlowListener listener) {
            // Read before any new payment lands, so the new payment shows up as growth over this
            // count.
            this.initialPaymentCount = ProductsPaymentSaver.getAllPayment().size();
            this.activity = activity;
            this.bundle = bundle;
            this.listener = listener;
            // One-shot hook: on the activity's next onResume it removes itself and, 500 ms later,
            // schedules a refetch 10 s out if no result has been reported yet.
            activity.addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                @Override
                public void onResume() {
                    DelayedRunner.postDelayed(() -> checkRefresh(), 500);
                    activity.removeLifecycleListener(this);
                }
                private void checkRefresh() {
                    if (!refreshed) {
                        DelayedRunner.postDelayed(refreshTask, 10000);
                    }
                }
            });
        }

        /**
         * Does nothing while the size is not above the baseline, so the task may run several times
         * before it succeeds; fetch errors are ignored and later scheduled runs try again.
         * Example: baseline 3, refetched list of 4, so the success dialog appears and pending runs
         * are cancelled.
         */
        private void refetchPayments() {
            ProductsPaymentSaver.refetchAllPayment(new SaveCallback3() {
                @Override
                public void onSuccess() {
                    if (ProductsPaymentSaver.getAllPayment().size() > initialPaymentCount) {
                        showSuccessDialog();
                        DelayedRunner.cancel(refreshTask);
                    }
                }
                @Override
                public void onError(Exception e) {}
            });
        }

        /**
         * Clears the start-up refresh flag that the prepayment callback set, then refetches. Both
         * outcomes call refreshLater, so the checks at 3, 5 and 10 s still run even if this first
         * fetch fails; this fetch compares nothing itself.
         */
        @Override
        public void onSuccess() {
            this.refreshed = true;
            PreferenceHelper.putBoolean("main_tag_need_to_refresh_product_when_start", false);
            ToastUtil2.showRes(R.string.refresh_payment);
            ProductsPaymentSaver.refetchAllPayment(new SaveCallback3() {
                @Override
                public void onError(Exception e) {
                    refreshLater(true);
                    ToastUtil2.showError(activity.getString(R.string.fetch_payment_failed), e);
                }
                @Override
                public void onSuccess() {
                    refreshLater(true);
                }
            });
        }

        /**
         * Reports failure to the listener at once, yet still schedules one refetch after 10 s,
         * which can show the success dialog if a payment appears anyway.
         */
        @Override
        public void onFailure() {
            this.refreshed = true;
            PreferenceHelper.putBoolean("main_tag_need_to_refresh_product_when_start", false);
            if (listener != null) {
                listener.onFailure();
            }
            DelayedRunner.postDelayed(this.refreshTask, 10000);
        }

        /**
         * Drops any pending copies and posts three new runs. Each run refetches and compares, and
         * the first to see growth cancels the rest.
         */
        public final void refreshLater(boolean force) {
            DelayedRunner.removeCallbacks(this.refreshTask);
            DelayedRunner.postDelayed(this.refreshTask, 3000);
            DelayedRunner.postDelayed(this.refreshTask, 5000);
            DelayedRunner.postDelayed(this.refreshTask, 10000);
        }

        /**
         * Falls back to the top activity when the original one is finishing and returns with no UI
         * if neither is usable. The listener's onSuccess fires only here, that is, once a new
         * payment has been detected.
         */
        public void showSuccessDialog() {
            Activity activity = this.activity;
            if (activity.isFinishing()) {
                activity = BaseActivity.getTopActivity();
                if (activity == null || activity.isFinishing()) return;
            }
            DialogBuyProductSuccessBinding binding = DialogBuyProductSuccessBinding.inflate(LayoutInflater.from(activity));
            RoundDialog dialog = new RoundDialog.Builder(activity)
                    .setCustomViewInternal(binding.getRoot(), false)
                    .showDialog();

            Picasso.get().load(bundle.getBigImageUrl()).into(binding.titleIcon);
            binding.title.setText("已兑换【" + bundle.getGroupTitle() + "】");

            binding.subtitle.setText(bundle.getSuccessBuyHint());
            binding.doneButton.setOnClickListener(v -> dialog.dismiss());
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Widths below 960, as returned by DensityUtil.getScreenWidth, select the compact layout.
     */
    public final boolean isNarrowScreen() {
        return DensityUtil.getScreenWidth(activity) < 960;
    }
    
    /**
     * Disposed and cleared by release, which runs on cancel and on dismiss.
     */
    public Disposable disposable;
    /**
     * Passed to purchaseCallback by isReady, as null when empty.
     */
    public CharSequence statusText = null;
    public void onHidden() {

    }

    /**
     * Both are used only by isReady, which forwards requestType to this callback when it is set.
     */
    public PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> purchaseCallback = null;
    public VipDescHelper.PurchaseSource requestType = VipDescHelper.PurchaseSource.TYPE_GET_PRODUCTS;

    /**
     * Direct-payment row handler installed by setupDialogView; it starts payment with the current
     * paymentType and coupon.
     */
    private void onWechatClick(View v) {
        purchaseWithCoupon(pointsChangeCallback);
    }

    /**
     * Points row handler installed by setupDialogView; it opens the split editor.
     */
    private void onUsePointsClick(View v) {
        refreshPointsView();
    }

    /**
     * Invoked by the dismiss listener while shouldRefresh is true.
     */
    public Callback onSuccess;
    public BaseActivity activity;
    /**
     * Built in show(); handleStateChange ignores states until it exists.
     */
    public RoundDialog roundDialog;
    /**
     * Money price text, rewritten by every bindPrice call.
     */
    public TextView wtPrice;


    /**
     * One cell per entry of bundle.getPaymentType(). Selection is found by comparing each entry
     * with the dialog's paymentType by reference, so no selected state is stored per cell.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionVH> {
        
        @Override
        public void onBindViewHolder(@NonNull SectionVH holder, int position) {
            PaymentType paymentType = (PaymentType) bundle.getPaymentType().get(position);
            // Reference equality: a cell is highlighted only if it holds the same object that
            // bindPrice stored.
            holder.bindItem(getPaymentType(ProductsPurchaseDialog.this) == paymentType, paymentType);
        }

        @NonNull
        @Override
        public SectionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = activity.getLayoutInflater().inflate(R.layout.item_products_section, parent, false);
            return new SectionVH(inflate);
        }

        @Override
        public int getItemCount() {
            // Cell count follows the bundle's payment type list.
            return CollectionUtil.size(bundle.getPaymentType());
        }

        public class SectionVH extends RecyclerView.ViewHolder {
            public LinearLayout specLayout;
            public TextView countText;
            public TextView unitText;
            public TextView_AutoFit topPriceText;
            public TextView_AutoFit topPointText;
            public TextView_AutoFit bottomPriceText;
            public SectionVH(@NonNull View itemView) {
                super(itemView);
                specLayout = itemView.findViewById(R.id.spec);
                countText = itemView.findViewById(R.id.count);
                unitText = itemView.findViewById(R.id.unit);
                topPriceText = itemView.findViewById(R.id.top_price);
                topPointText = itemView.findViewById(R.id.top_point);
                bottomPriceText = itemView.findViewById(R.id.bottom_price);
            }

            /**
             * Rebinding with a null coupon also removes any coupon applied earlier; redrawing
             * every cell moves the highlight.
             */
            private void onItemClick(PaymentType info, View v) {
                ProductsPurchaseDialog.this.bindPrice(info, null);
                ProductsPurchaseDialog.this.sectionAdapter.notifyDataSetChanged();
            }

            /**
             * Selected cells get an 8 dp top margin and the others 12 dp.
             */
            public final void setSpecMargin(boolean selected) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) specLayout.getLayoutParams();
                layoutParams.topMargin = (int) DensityUtil.dpToPx(selected ? 8 : 12);
                specLayout.setLayoutParams(layoutParams);
            }

            /**
             * The money line divides the fee in cents by 100, so totalFee 1990 shows 19.9. The
             * per-day line uses integer division before formatting, so 3000 points over 30 days
             * shows 100, while 100 points over 30 days shows 3.
             */
            public void bindItem(boolean isSelect, PaymentType info) {
                setSpecMargin(isSelect);
                String countStr = info.getTimeCount() + "";
                String pointStr = info.getTotalPoints() + "积分";
                String priceStr = "或 ￥" + ProductsPurchaseDialog.getPriceFormat().format((double) info.getTotalFee() / 100.D);
                // The prefix is added only when timeCount is above 1.
                String timePriceStr = (info.getTimeCount() > 1 ? "低至" : "") + "" + ProductsPurchaseDialog.getPriceFormat().format(info.getTotalPoints() / info.getTimeCount()) + "积分/天";

                countText.setText(countStr);
                unitText.setText("天");

                if (!TextUtils.isEmpty(priceStr)) {
                    topPriceText.setText(priceStr);
                    topPriceText.setVisibility(View.VISIBLE);
                } else {
                    topPriceText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(pointStr)) {
                    topPointText.setText(pointStr);
                    topPointText.setVisibility(View.VISIBLE);
                } else {
                    topPointText.setVisibility(View.GONE);
                }

                bottomPriceText.setText(timePriceStr);
                // The per-day line shows only on the selected cell; INVISIBLE keeps its layout
                // space.
                if (isSelect) {
                    if (!TextUtils.isEmpty(timePriceStr)) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomPriceText.getLayoutParams();
                        lp.bottomMargin = (int) DensityUtil.dpToPx(3);
                        lp.leftMargin = (int) DensityUtil.dpToPx(3);
                        lp.rightMargin = (int) DensityUtil.dpToPx(3);
                        bottomPriceText.setLayoutParams(lp);
                        bottomPriceText.setBackground(activity.getResources().getDrawable(R.drawable.vip_alert_dialog_price_section_bottom));
                        bottomPriceText.setVisibility(View.VISIBLE);
                    } else {
                        bottomPriceText.setBackground(null);
                        bottomPriceText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    bottomPriceText.setVisibility(View.INVISIBLE);
                }
                
                // The highlight border is a new white rectangle with a 3 dp stroke, created on
                // each bind.
                if (isSelect) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setStroke((int) DensityUtil.dpToPx(3), Color.parseColor("#ff5435"));
                    drawable.setColor(Color.WHITE);
                    itemView.setBackground(drawable);
                } else {
                    itemView.setBackground(null);
                }
                
                if (isSelect) {
                    countText.setTextColor(activity.getResources().getColor(R.color.vip_alert_price_highlight));
                    unitText.setTextColor(activity.getResources().getColor(R.color.vip_alert_price_highlight));
                    topPriceText.setTextColor(activity.getResources().getColor(R.color.vip_alert_price_highlight));
                    topPointText.setTextColor(activity.getResources().getColor(R.color.vip_alert_price_highlight));
                } else {
                    countText.setTextColor(activity.getResources().getColor(R.color.primary_text));
                    unitText.setTextColor(activity.getResources().getColor(R.color.secondary_text));
                    topPriceText.setTextColor(activity.getResources().getColor(R.color.primary_text));
                    topPointText.setTextColor(activity.getResources().getColor(R.color.primary_text));
                }

                // Rebound on each bind so the click uses the payment type currently at this
                // position.
                itemView.setOnClickListener(v -> onItemClick(info, v));
            }
        }
    }
    /**
     * Stores the selection and coupon, then rewrites the price text. A "reduce" coupon subtracts
     * cents and a "discount" coupon takes a whole percentage off with integer math, and both floor
     * at 1 cent. Example: totalFee 1990 with reduce 500 gives 1490, shown as 14.9 and a saving of
     * 5; with discount 20 it gives 1990 * 80 / 100 = 1592, shown as 15.92 and a saving of 3.98.
     * Any other type leaves the text as it was, and only the no-coupon branch writes
     * pointPriceAll.
     */
    public void bindPrice(PaymentType paymentType, CouponSaver coupon) {
        this.paymentType = paymentType;
        this.coupon = coupon;
        // Local two-digit format, kept apart from the static priceFormat used by the grid.
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(2);
        if (coupon != null) {
            if (TextUtils.equals(coupon.getDiscountType(), "reduce")) {
                int price = this.paymentType.totalFee - coupon.getDiscount();
                // A coupon worth more than the fee still yields a 1-cent price.
                if (price <= 0) {
                    price = 1;
                }

                this.wtPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("", "￥", 3) + instance.format((double)price / 100.0D) + "<br/>" + StringUtil.wrapWithSmallTags("", "优惠券省￥" + instance.format((double)coupon.getDiscount() / 100.0D), 3)));
            } else if (TextUtils.equals(coupon.getDiscountType(), "discount")) {
                int price = this.paymentType.totalFee * (100 - coupon.getDiscount()) / 100;
                if (price <= 0) {
                    price = 1;
                }

                this.wtPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("", "￥", 3) + instance.format((double)price / 100.0D) + "<br/>" + StringUtil.wrapWithSmallTags("", "优惠券省￥" + instance.format((double)(this.paymentType.totalFee * coupon.getDiscount()) / 100.0D / 100.0D), 3)));
            }
        } else {
            this.wtPrice.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("", "￥", 3) + instance.format((double)this.paymentType.totalFee / 100.0D)));
            this.pointPriceAll.setText(Html.fromHtml(StringUtil.wrapWithSmallTags("", "积分", 3) + paymentType.getTotalPoints()));
        }
    }

    /**
     * Points price text, written only when bindPrice runs without a coupon.
     */
    public TextView pointPriceAll;

    /**
     * Called after any programmatic setText on the split fields so further typing continues after
     * the digits.
     */
    public final void moveCursorsToEnd() {
        selectPointsInput.setSelection(selectPointsInput.getText().length());
        selectLockedPointsInput.setSelection(selectLockedPointsInput.getText().length());
    }

    /**
     * Two-column vertical grid. It must run after setupDialogView, which binds sectionList, and
     * after the first bindPrice, so the first layout highlights entry 0.
     */
    public void setupPaymentList() {
        final RecyclerView sectionList = this.sectionList;
        sectionList.setLayoutManager(new GridLayoutManager(this.activity, 2, 1, false));
        sectionList.setAdapter(this.sectionAdapter = new SectionAdapter());
    }
    
    /**
     * Called once, at the end of setupDialogView, after the fields are bound.
     */
    public final void bindTextWatchers() {
        this.backToListView.setOnClickListener(v -> showPaymentOptions((View)v));

        // Keeps normal and locked points summing up to the required total
        this.selectPointsInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Empty, non-numeric or out-of-range text parses as 0. A value equal to pointsToUse is
            // the echo of the other watcher's setText, which ends the loop. Example: need 120 and
            // own 100: typing 80 stores 80 and 40, then writes 40 into the locked field, whose
            // watcher sees 40 equal to lockedPointsToUse and stops. Typing 150 rewrites the field
            // to 100, which re-enters here and applies 100 + 20.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int parsedValue;
                try {
                    parsedValue = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    parsedValue = 0;
                }

                if (parsedValue == ProductsPurchaseDialog.this.pointsToUse) {
                } else if (parsedValue > ProductsPurchaseDialog.this.ownedPoints) {
                    ProductsPurchaseDialog.this.selectPointsInput.setText("" + ProductsPurchaseDialog.this.ownedPoints);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                } else if (parsedValue > ProductsPurchaseDialog.this.totalPointsNeeded) {
                    ProductsPurchaseDialog.this.selectPointsInput.setText("" + ProductsPurchaseDialog.this.totalPointsNeeded);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                } else {
                    // The locked share is assigned before its field is written, so the other
                    // watcher sees an equal value and does nothing.
                    ProductsPurchaseDialog.this.pointsToUse = parsedValue;
                    ProductsPurchaseDialog.this.lockedPointsToUse = ProductsPurchaseDialog.this.totalPointsNeeded - parsedValue;
                    ProductsPurchaseDialog.this.selectLockedPointsInput.setText("" + ProductsPurchaseDialog.this.lockedPointsToUse);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                }

            }
        });
        this.selectLockedPointsInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Mirrors the normal-points watcher: it clamps to the owned locked balance, then to
            // the total, and otherwise gives the remainder to normal points. Example: need 120
            // with 200 locked owned; typing 90 stores 90 locked and writes 30 into the points
            // field, which that watcher then ignores.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int inputValue;
                try {
                    inputValue = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    inputValue = 0;
                }

                if (inputValue == ProductsPurchaseDialog.this.lockedPointsToUse) {
                } else if (inputValue > ProductsPurchaseDialog.this.ownedLockedPoints) {
                    ProductsPurchaseDialog.this.selectLockedPointsInput.setText("" + ProductsPurchaseDialog.this.ownedLockedPoints);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                } else if (inputValue > ProductsPurchaseDialog.this.totalPointsNeeded) {
                    ProductsPurchaseDialog.this.selectLockedPointsInput.setText("" + ProductsPurchaseDialog.this.totalPointsNeeded);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                } else {
                    ProductsPurchaseDialog.this.lockedPointsToUse = inputValue;
                    ProductsPurchaseDialog.this.pointsToUse = ProductsPurchaseDialog.this.totalPointsNeeded - inputValue;
                    ProductsPurchaseDialog.this.selectPointsInput.setText("" + ProductsPurchaseDialog.this.pointsToUse);
                    ProductsPurchaseDialog.refreshSelection(ProductsPurchaseDialog.this);
                }

            }
        });
    }

    /**
     * Binds views, starts on the grid and fills the header from the bundle. It must run before
     * bindPrice, which writes wtPrice and pointPriceAll.
     */
    public void setupDialogView(ViewGroup rootView, boolean isNarrow) {
        bindViews(rootView);
        this.pointsLayout.setVisibility(View.GONE);
        this.sectionList.setVisibility(View.VISIBLE);
        title.setText(bundle.getGroupTitle());
        txSubTitle.setText(bundle.getDesc());
        Picasso.get().load(bundle.getBigImageUrl()).into(ivIcon);
        if (isNarrow) {
            ViewGroup.LayoutParams layoutParams = llWechat.getLayoutParams();
            layoutParams.height = (int)DensityUtil.dpToPx(36);
            // On narrow screens it shrinks the rows to 36 dp and the icon to 120 dp and uses 6 dp
            // margins and padding; these edits land before the dialog is shown, so its first
            // layout uses them.
            int px = (int)DensityUtil.dpToPx(6);
            ((ViewGroup.MarginLayoutParams)llPoints.getLayoutParams()).topMargin = px;
            ((ViewGroup.MarginLayoutParams)llWechat.getLayoutParams()).topMargin = px;
            ((ViewGroup.MarginLayoutParams)llWechat.getLayoutParams()).bottomMargin = px;
            ((ViewGroup.MarginLayoutParams)txSubTitle.getLayoutParams()).topMargin = px;
            ((ViewGroup.MarginLayoutParams)ivIcon.getLayoutParams()).topMargin = px;
            ((ViewGroup.MarginLayoutParams)pointsLayout.getLayoutParams()).topMargin = px;
            ((ViewGroup.MarginLayoutParams)sectionList.getLayoutParams()).topMargin = px;
            ViewGroup.LayoutParams lp = llPoints.getLayoutParams();
            lp.height = (int)DensityUtil.dpToPx(36);
            ViewGroup.LayoutParams layoutParams1 = ivIcon.getLayoutParams();
            layoutParams1.height = (int)DensityUtil.dpToPx(120);

            rootView.findViewById(R.id.top_space).setVisibility(View.GONE);
            rootView.setPadding(px, px, px, px);
        }

        // Initial row handlers; refreshPointsView later replaces the points one and
        // showPaymentOptions restores both.
        llWechat.setOnClickListener(v -> onWechatClick(v));
        llPoints.setOnClickListener(v -> onUsePointsClick(v));
        
        // When the flag is off, only the points path is offered.
        if (!FeatureFlags.wechatEnabled) {
            llWechat.setVisibility(View.GONE);
        }

        bindTextWatchers();
    }

    /**
     * Always returns an empty string; the result arrives through the callbacks. When nobody is
     * logged in it sends state 0, which dismisses the dialog with the refresh kept, and opens
     * LoginActivity. Otherwise it posts the exchange form in a callable; a zero-coded reply
     * reconciles the cached point state and the chain then calls onSuccess and sends state 2,
     * while any exception reaches onFail.
     */
    public String requestExchange(PointSaver pointSaver, int points, int lockedPoints, Callback onSuccess, Callback2<Throwable> onFail, Callback2<Integer> onStatus) {
        LeanCloudUser leanCloudUser = LeanCloudUser.getCurrentLoginUser();
        if (leanCloudUser == null) {
            onStatus.call(0);
            ToastUtil2.show("请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return "";
        }

        paymentType.convertToPaymentBundelType();

        Observable
                .fromCallable(() -> {
                    FormBody.Builder builder = new FormBody.Builder();
                    // Login is checked again here, since it may change between the tap and the
                    // time the callable runs.
                    LeanCloudUser currentLoginUser = LeanCloudUser.getCurrentLoginUser();
                    if (currentLoginUser == null) {
                        if (Logger.isEnabled()) {
                            Logger.d("handlePointExchangeClick", "user==null");
                        }
                        throw new Exception("积分兑换出错了，尚未登录");
                    }
                    builder.add("pointId", pointSaver.getSaverIdFromUser(currentLoginUser));
                    builder.add("user", currentLoginUser.getObjectId());

                    // The checksum base covers the local point state sent to the server
                    int syncChecksum = 10086;
                    int pointIncrement = 0;
                    // Only a side with a positive cost adds its fields and checksum terms, so an
                    // exchange paid wholly in locked points sends no normal-point fields.
                    if (points > 0) {
                        int lastPoint = PreferenceHelper.getInt("last_cloud_point", 0);
                        pointIncrement = PreferenceHelper.getInt("point_increment", 0);
                        syncChecksum += lastPoint + pointIncrement + points;
                        builder.add("last_cloud_point", "" + lastPoint);
                        builder.add("point_increment", "" + pointIncrement);
                        builder.add("point_cost", "" + points);
                    }
                    int lockedPointIncrement = 0;
                    if (lockedPoints > 0) {
                        int lastLockedPoint = PreferenceHelper.getInt("last_cloud_lock_point", 0);
                        lockedPointIncrement = PreferenceHelper.getInt("lock_point_increment", 0);
                        syncChecksum += lastLockedPoint + lockedPointIncrement + lockedPoints;
                        builder.add("last_cloud_lock_point", "" + lastLockedPoint);
                        builder.add("lock_point_increment", "" + lockedPointIncrement);
                        builder.add("locked_point_cost", "" + lockedPoints);
                    }

                    builder.add("product_type", "" + paymentType.type);
                    builder.add("app_version_code", "10020080");
                    builder.add("checksum", ChecksumUtil.compute(syncChecksum + paymentType.type + "10020080"));
                    // addEncoded adds the app type without applying form encoding to it.
                    builder.addEncoded("app_type", WePayManager.getAppType());
                    Request request = new Request.Builder()
                            .url("https://exchange.example/points_exchange_product.php")
                            .post(builder.build())
                            .build();

                    // execute blocks until the reply arrives; failures to connect surface as
                    // IOException.
                    Call call = HttpClientProvider.getClient().newCall(request);
                    try {
                        Response response = call.execute();
                        try {
                            // Any status other than 200 throws and reaches onFail.
                            if (response.code() != 200) {
                                throw new IllegalStateException("积分兑换出错了：connect error " + response.code());
                            }
                            String string = response.body().string();
                            // The reply may wrap the JSON in other text; the greedy pattern keeps
                            // everything from the first brace to the last on a single line, and
                            // with no match the whole body is parsed.
                            Matcher matcher = Pattern.compile("\\{.*\\}")
                                    .matcher(string);
                            if (matcher.find())
                                string = string.substring(matcher.start(), matcher.end());
                            JSONObject jSONObject = new JSONObject(string);
                            // A code other than 0 throws with the server's msg text.
                            if (jSONObject.getInt("code") == 0) {
                                JSONObject jSONObject2 = jSONObject.optJSONObject("msg");
                                boolean hasPointError = jSONObject2.has("lastPointError");
                                boolean hasLockedPointError = jSONObject2.has("lastLockPointError");
                                // Reconcile the local increments with the values stored in the cloud
                                if (points > 0) {
                                    // last_cloud_point takes the server value. If the server flags
                                    // an error, the local increment resets to 0. Otherwise the
                                    // increment that was sent is subtracted; if what remains
                                    // equals both_tag_points minus the cloud value, the cached
                                    // total becomes cloud plus that remainder, and if not it
                                    // becomes the cloud value. Example: cloud 380, 20 sent, stored
                                    // increment now 25 and both_tag_points 385 give remainder 5 =
                                    // 385 - 380, so both_tag_points stays 385.
                                    int cloudPoint = jSONObject2.optInt("pointInCloud");
                                    PreferenceHelper.putInt("last_cloud_point", cloudPoint);
                                    if (hasPointError) {
                                        PreferenceHelper.putInt("point_increment", 0);
                                    } else {
                                        int increment = PreferenceHelper.getInt("point_increment", 0);
                                        int bothTagPoints = PreferenceHelper.getInt("both_tag_points", 0);
                                        int newIncrement = increment - pointIncrement;
                                        int newCloudPoint = bothTagPoints - cloudPoint;
                                        if (newIncrement == newCloudPoint) {
                                            PreferenceHelper.putInt("point_increment", newIncrement);
                                            cloudPoint += newIncrement;
                                        } else {
                                            PreferenceHelper.putInt("point_increment", newIncrement);
                                        }
                                    }
                                    PreferenceHelper.putInt("both_tag_points", cloudPoint);
                                }
                                if (lockedPoints > 0) {
                                    // Same reconciliation for locked points, with
                                    // lock_point_increment and main_tag_locked_points as the
                                    // cached pair.
                                    int cloudLockedPoint = jSONObject2.optInt("lockedPointInCloud");
                                    PreferenceHelper.putInt("last_cloud_lock_point", cloudLockedPoint);
                                    if (hasLockedPointError) {
                                        PreferenceHelper.putInt("lock_point_increment", 0);
                                    } else {
                                        int increment = PreferenceHelper.getInt("lock_point_increment", 0);
                                        int bothTagPoints = PreferenceHelper.getInt("main_tag_locked_points", 0);
                                        int newIncrement = increment - lockedPointIncrement;
                                        int newCloudPoint = bothTagPoints - cloudLockedPoint;

                                        if (newIncrement == newCloudPoint) {
                                            PreferenceHelper.putInt("lock_point_increment", newIncrement);
                                            cloudLockedPoint += newIncrement;
                                        } else {
                                            PreferenceHelper.putInt("lock_point_increment", newIncrement);
                                        }
                                    }
                                    PreferenceHelper.putInt("main_tag_locked_points", cloudLockedPoint);
                                }
                                // A reported mismatch records a zero-amount correction entry;
                                // otherwise the entry records the normal-point cost only.
                                if (hasPointError || hasLockedPointError) {
                                    ToastUtil2.show("本地积分与云端记录有偏差，已自动校正");
                                    PointsHistorySaver.savePointHistory(0, 12, "积分兑换商品时与云端记录有偏差，自动校正");
                                } else {
                                    PointsHistorySaver.savePointHistory(points, 36, "积分兑换商品：" + bundle.getGroupTitle() + "（" + paymentType.getBody() + "）");
                                }
                                // Stores the sync time and posts PointsRefreshEvent so that
                                // subscribers reload their balances.
                                PreferenceHelper.putLong("both_tag_last_upload_point_saver_millis", TimeUtil.getSyncedTimeMillis());
                                EventBus.getDefault().post(new PointsRefreshEvent());
                            } else {
                                throw new Exception("积分兑换出错了：" + jSONObject.getString("msg"));
                            }
                        } finally {
                            // The response is closed even when parsing throws; errors from close
                            // are swallowed.
                            if (response != null) {
                                try {
                                    response.close();
                                } catch (Throwable th) {
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Only IOException is rewrapped; JSON and state exceptions reach onFail
                        // unchanged.
                        throw new Exception("积分兑换出错了：" + e.getMessage());
                    }

                    // The empty string is emitted only so that onNext runs onSuccess.
                    return "";
                })
                .compose(RxUtils.observableIoMainTransformer())
                .take(1L)
                .subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
                    public void onSubscribe(Disposable disposable) {
                    }

                    // onFail gets the error, but no state is sent; the main dialog was already
                    // dismissed in onConfirmExchange.
                    @Override
                    public void onError(Throwable throwable) {
                        if (onFail != null) {
                            onFail.call(throwable);
                        }
                    }

                    // Runs after onNext, so on success the result handler starts before state 2
                    // arrives; after an error it never runs.
                    @Override
                    public void onComplete() {
                        if (onStatus != null) {
                            onStatus.call(2);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (onSuccess != null) {
                            onSuccess.call();
                        }
                    }
                }));


        return "";
    }

    /**
     * Always returns an empty string. A logged-out user is sent to LoginActivity without any state
     * change. Otherwise it sets the bundle on paymentType before converting it, and passes the
     * coupon, which may be null, along with a new PurchaseResultHandler whose baseline payment
     * count is taken now, before any payment.
     */
    public String purchaseWithCoupon(Callback2<Integer> status) {
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            ToastUtil2.show("请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return "";
        }

        paymentType.bean = bundle;

        WePayManager.getInstance().startWePay(activity, paymentType.convertToPaymentBundelType(), coupon, new WePayManager.PaymentCallback() {
            @Override
            public void onPrepaySuccess() {
                // Marks that products need refreshing at start-up, which the result handler clears
                // later, then dismisses the dialog without the refresh callback.
                PreferenceHelper.putBoolean("main_tag_need_to_refresh_product_when_start", true);
                if (status != null) {
                    status.call(2);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On a payment error the dialog stays open and only a toast is shown.
                ToastUtil2.showError(throwable);
            }
        }, new PurchaseResultHandler(activity, bundle, listener));
        return "";
    }


    /**
     * Order matters: views must be bound before bindPrice, the first selection must be made before
     * setupPaymentList draws the grid, and show() triggers the listener that closes the loading
     * dialog. An empty payment type list fails at get(0).
     */
    public void show() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        priceFormat.setMaximumFractionDigits(3);
        isNarrow = isNarrowScreen();
        roundDialog = new RoundDialog.Builder(activity)
                .setCustomViewRes(R.layout.dialog_products_purchase)
                .setOnCancelListener2(d -> onDialogCancel(d))
                .setOnDismissListener2(dialog -> onDialogDismissed(dialog))
                .setOnShowListener2(dialog -> onDialogHidden(dialog))
                .build();
        ViewGroup customView = (ViewGroup) roundDialog.getCustomView();
        setupDialogView(customView, isNarrow);
        bindPrice((PaymentType) bundle.getPaymentType().get(0),null);
        setupPaymentList();
        roundDialog.show();
    }

    /**
     * Switches to the split editor, snapshots both balances and decides whether the price is
     * affordable. Example: need 120 with 50 points and 60 locked gives 110 < 120 and 60 < 120, so
     * only the shortfall message shows. The default split uses normal points first: 50 + 200
     * locked gives 50 + 70, and 0 points gives 0 + 120.
     */
    public final void refreshPointsView() {
        pointsLayout.setVisibility(View.VISIBLE);
        sectionList.setVisibility(View.GONE);

        totalPointsNeeded = paymentType.totalPoints;
        ownedPoints = PointsManager.getPoints();
        ownedLockedPoints = PointsManager.getLockedPoints();
        needPointsText.setText(totalPointsNeeded + "分");
        currentPointsText.setText("" + ownedPoints);
        currentLockedPointsText.setText("" + ownedLockedPoints);

        if (ownedPoints + ownedLockedPoints < totalPointsNeeded && ownedLockedPoints < totalPointsNeeded) {
            selectPointsHintText.setVisibility(View.GONE);
            selectPointsLayout.setVisibility(View.GONE);
            notEnoughPointsText.setVisibility(View.VISIBLE);
            llPoints.setOnClickListener(v -> showInsufficientPointsHint(v));
        } else {
            selectPointsLayout.setVisibility(View.VISIBLE);
            notEnoughPointsText.setVisibility(View.GONE);
            selectPointsHintText.setVisibility(View.VISIBLE);

            if (ownedPoints >= totalPointsNeeded) {
                pointsToUse = totalPointsNeeded;
                lockedPointsToUse = 0;
            } else if (ownedPoints > 0) {
                pointsToUse = ownedPoints;
                lockedPointsToUse = totalPointsNeeded - ownedPoints;
            } else {
                pointsToUse = 0;
                lockedPointsToUse = totalPointsNeeded;
            }

            // The split fields are assigned before the text is set, so both watchers see equal
            // values and leave the split alone.
            selectPointsInput.setText("" + pointsToUse);
            selectLockedPointsInput.setText("" + lockedPointsToUse);
            this.moveCursorsToEnd();
            // After this, a second tap on the points row confirms the exchange instead of
            // reopening the editor.
            llPoints.setOnClickListener(v -> onConfirmExchange(v));
        }
    }

    /**
     * Runs on both cancel and dismiss; clearing the field makes a second call do nothing.
     */
    public void release() {
        onHidden();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns true only when purchaseCallback is set, after forwarding requestType, the activity
     * and statusText to it.
     */
    @Override
    public boolean isReady() {
        PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> callback = purchaseCallback;
        if (callback != null) {
            callback.call(requestType, activity, TextUtils.isEmpty(statusText) ? null : statusText.toString());
            return true;
        }
        return false;
    }

    @Override
    public boolean isActive() {
        // Always reports inactive.
        return false;
    }

    /**
     * Looks up every view used by the dialog in dialog_products_purchase; it must run before any
     * method that reads these fields.
     */
    public final void bindViews(View rootView) {
        sectionList = rootView.findViewById(R.id.section_list);
        ivIcon = rootView.findViewById(R.id.title_icon);
        title = rootView.findViewById(R.id.title);
        txSubTitle = rootView.findViewById(R.id.txt_sub_title);
        llWechat = rootView.findViewById(R.id.wechat);
        ImageView wechatIcon = rootView.findViewById(R.id.wechat_icon);
        wtPrice = rootView.findViewById(R.id.wechat_price);
        llPoints = rootView.findViewById(R.id.use_point);
        pointPriceAll = rootView.findViewById(R.id.cost_price);
        pointsLayout = rootView.findViewById(R.id.points_layout);
        needPointsText = rootView.findViewById(R.id.need_points);
        selectPointsHintText = rootView.findViewById(R.id.select_points_hint);
        notEnoughPointsText = rootView.findViewById(R.id.not_enough_points);
        selectPointsLayout = rootView.findViewById(R.id.select_points_layout);
        selectPointsInput = rootView.findViewById(R.id.select_points);
        selectLockedPointsInput = rootView.findViewById(R.id.select_locked_points);
        rootView.findViewById(R.id.current_points_layout);
        currentPointsText = rootView.findViewById(R.id.current_points);
        currentLockedPointsText = rootView.findViewById(R.id.current_locked_points);
        backToListView = rootView.findViewById(R.id.back_to_list);
    }
}
