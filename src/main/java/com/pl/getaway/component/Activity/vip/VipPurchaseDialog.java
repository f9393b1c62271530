/*
 * Shows the VIP purchase dialog. The Builder collects options and passes them to a new dialog
 * through its setters. show checks the purchase flag, opens a loading dialog, logs an event and
 * defers the rest. In mode 0, buildDialog loads the payment bundle, may preselect a payment type
 * from usable coupons, and inflates the RoundDialog layout. It then fills the privilege, coupon,
 * payment and showcase containers with views from VipComponentFactory and shows the dialog. The
 * views call back through three listeners: option picks rebind the coupon and bundle views, coupon
 * picks rebind the bundle view, and integer states hide, show or dismiss the dialog.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.Component;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import app.shared.FeatureFlags;
import app.shared.ItemPresenter;
import app.shared.LoadingDialog;
import app.shared.PayAction;
import app.shared.PurchaseSectionRenderer;
import app.shared.ToastUtil2;

import java.util.Iterator;
import java.util.List;

public class VipPurchaseDialog {
    public final BaseActivity activity;
    public final VipDescHelper.PurchaseSource purchaseKind;
    public RoundDialog dialog;
    public FrameLayout privilegeRoot;
    public LinearLayout showcaseRoot;
    public LinearLayout paymentRoot;
    public LinearLayout couponRoot;
    public List<VipConfig> vipConfigs;
    public Component privilegeComponent;
    public PurchaseSectionRenderer paymentComponent;
    public PaymentItemView bundleComponent;
    public ItemPresenter couponComponent;
    public Disposable disposable;
    public Callback dismissCallback;
    public PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> labelProvider;
    /**
     * Payment type to preselect. It is set by the builder, or chosen in buildDialog when it is
     * null and coupons exist, and is then handed to the options provider in bindPayments.
     */
    public PaymentBundel.BundelBean.PaymentType selectedPayment;
    public int mode;
    public int paddingTop;
    public int topMargin;
    /**
     * Starts true and is cleared only by state 2 in onStateChanged. While it is false, closing the
     * dialog skips dismissCallback.
     */
    public boolean dismissible = true;
    public Callback2<VipDescHelper.PurchaseSource> purchaseCallback;
    public CharSequence description;
    public boolean narrowScreen;
    public VipDescHelper.VipItemType source;
    public PaymentBundel bundle;
    /**
     * Latest option picked by the user. Together with selectedCoupon it is rebound into the bundle
     * view whenever either one changes.
     */
    public PaymentOption selectedItem;
    public CouponSaver selectedCoupon;
    /**
     * Set when no usable coupon exists. The coupon view is then told not to show a coupon even if
     * getBestCoupon finds one.
     */
    public boolean skipCoupon;
    /**
     * These method references are bound when the object is created and handed to the child views,
     * so each child calls back into this instance.
     */
    public Callback2<Integer> stateListener = this::onStateChanged;
    public Callback2<PaymentOption> itemListener = this::onItemSelected;
    public Callback2<CouponSaver> couponListener = this::onCouponSelected;

    public VipPurchaseDialog(BaseActivity activity, VipDescHelper.PurchaseSource kind) {
        this.activity = activity;
        purchaseKind = kind;
    }

    /**
     * Runs on the DelayedRunner after show, while the loading dialog is still visible; buildDialog
     * closes it through the RoundDialog show listener.
     */
    private void onDialogShown(LoadingDialog loadingDialog) {
        if (mode == 0) {
            buildDialog(loadingDialog);
        } else {
            showFallback();
        }
    }

    /**
     * Cancel listener, which releases the child views without calling dismissCallback.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        releaseComponents();
    }

    /**
     * Dismiss listener, which releases the child views and then runs dismissCallback unless
     * dismissible was cleared. For example, state 0 closes and calls back, while state 2 closes
     * silently.
     */
    private void onDialogClosed(DialogInterface dialogInterface) {
        releaseComponents();
        Callback callback = dismissCallback;
        if (callback != null && dismissible) {
            callback.call();
        }
    }

    /**
     * Acts only on the down event of the back key (action 0 is ACTION_DOWN, key 4 is
     * KEYCODE_BACK), so one press is handled once. Since isFullScreen returns false, the dialog is
     * dismissed. Returning false leaves the event unconsumed.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == 0 && keyCode == 4) {
            if (isFullScreen()) {
                navigateBack();
            } else {
                dialogInterface.dismiss();
            }
        }
        return false;
    }

    /**
     * Outside-touch handler that makes the same choice as the back key: navigate back when full
     * screen, otherwise dismiss.
     */
    private void onBackPressed(RoundDialog roundDialog) {
        if (isFullScreen()) {
            navigateBack();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog opened in show as soon as the purchase dialog appears; the
     * interface argument is not used.
     */
    public static void dismissDialog(LoadingDialog loadingDialog, DialogInterface dialogInterface) {
        loadingDialog.dismiss();
    }

    private void onPrivilegeClick(View view) {
        activity.startActivity(VipAct.createIntent(activity));
    }

    /**
     * Maps child view states to dialog visibility: -1 hides the dialog, 1 shows it again, 0
     * dismisses it, and 2 dismisses it after clearing dismissible so that dismissCallback is
     * skipped. Other values, or a null dialog, are ignored. The Integer is unboxed for the
     * comparisons, so it must not be null.
     */
    private void onStateChanged(Integer state) {
        if (dialog != null) {
            if (state == -1) {
                dialog.hide();
            } else if (state == 0 || state == 2) {
                if (state == 2) {
                    dismissible = false;
                }
                dialog.dismiss();
            } else if (state == 1) {
                dialog.show();
            }
        }
    }

    /**
     * Chooses the best usable coupon for the option's payment type. It then pushes the option to
     * the privilege view, the option and coupon to the coupon view, and the pair to the bundle
     * view. Any view not yet created is skipped.
     */
    private void onItemSelected(PaymentOption option) {
        selectedItem = option;
        selectedCoupon = CouponSaver.getBestCoupon(option.getInfo().getPaymentType());
        Component component = privilegeComponent;
        if (component != null) {
            component.setCallback(option);
        }
        ItemPresenter presenter = couponComponent;
        if (presenter != null) {
            CouponSaver coupon = selectedCoupon;
            // The flag is true only when coupons exist at all and one fits this option; for
            // example, skipCoupon false with a null coupon gives false.
            presenter.bind(option, coupon, !skipCoupon && coupon != null);
        }
        PaymentItemView itemView = bundleComponent;
        if (itemView != null) {
            itemView.bind(selectedItem, selectedCoupon);
        }
    }

    /**
     * A manual coupon choice replaces the automatic one but keeps selectedItem, so only the bundle
     * view is rebound.
     */
    private void onCouponSelected(CouponSaver coupon) {
        selectedCoupon = coupon;
        PaymentItemView itemView = bundleComponent;
        if (itemView != null) {
            itemView.bind(selectedItem, coupon);
        }
    }

    /**
     * Builds the option list with the provider for purchaseKind, marking selectedPayment, then
     * adds the payment section to showcaseRoot. If createView returns null, nothing is bound or
     * added, but paymentComponent stays set and is still released later.
     */
    public final void bindPayments(List<PaymentBundel.BundelBean.PaymentType> paymentTypes) {
        List<PaymentOption> options = PurchaseSectionHelper.createProvider(purchaseKind).buildOptions(activity, purchaseKind, paymentTypes, selectedPayment);
        paymentComponent = VipComponentFactory.createPaymentComponent(activity, purchaseKind, description);
        View view = paymentComponent.createView(showcaseRoot, narrowScreen);
        if (view != null) {
            paymentComponent.bind(bundle, options, itemListener, stateListener);
            // Gives the section MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height, with
            // topMargin from the builder above it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = topMargin;
            showcaseRoot.addView(view, params);
        }
    }

    /**
     * Creates and adds the privilege, coupon and bundle views in that order. Each step checks only
     * its own view, so one null view does not stop the others.
     */
    public final void bindPrivilege() {
        privilegeComponent = VipComponentFactory.createPrivilegeComponent(activity, purchaseKind, description);
        View view = privilegeComponent.createView(privilegeRoot, narrowScreen);
        if (view != null) {
            // Configs given through setConfigs are used as they are; only a list fetched here gets
            // the source item moved to the front.
            if (vipConfigs == null) {
                vipConfigs = VipDescHelper.getItemsForType(purchaseKind);
                VipDescHelper.VipItemType sourceType = source;
                if (sourceType != null) {
                    VipConfig config = VipDescHelper.buildItemInfo(sourceType);
                    // With items A, B, C and source B, remove finds B through VipConfig.equals and
                    // the list becomes B, A, C. If no equal item exists, nothing is removed and
                    // the list grows by one. The fetched list must therefore accept remove and
                    // add.
                    vipConfigs.remove(config);
                    vipConfigs.add(0, config);
                }
            }
            privilegeComponent.bindData(bundle, vipConfigs);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            privilegeRoot.addView(view, params);
        }
        // The coupon view is made even when the privilege view is null, and it reports taps
        // through couponListener.
        couponComponent = VipComponentFactory.createCouponComponent(activity, purchaseKind, bundle);
        View couponView = couponComponent.createView(couponRoot, narrowScreen);
        if (couponView != null) {
            couponComponent.setOnClickCallback(couponListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            couponRoot.addView(couponView, params);
        }
        bundleComponent = VipComponentFactory.createBundleComponent(activity, purchaseKind, bundle, description);
        View paymentView = bundleComponent.createView(paymentRoot, narrowScreen);
        if (paymentView != null) {
            PaymentItemView bundleView = bundleComponent;
            // Padding and the pay-label provider exist only on PaymentOptionView, so other
            // PaymentItemView types skip them.
            if (bundleView instanceof PaymentOptionView) {
                ((PaymentOptionView) bundleView).setPaddingTop(paddingTop);
                ((PaymentOptionView) bundleComponent).setPayAction(labelProvider);
            }
            bundleComponent.setDescription(description);
            bundleComponent.setSelectedCallback(purchaseCallback);
            // The bundle view reports visibility states through stateListener, the same handler
            // the payment section uses.
            bundleComponent.setOnClickCallback(stateListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            paymentRoot.addView(paymentView, params);
        }
    }

    public final void bindMonthlyPayments() {
        // Only the monthly and daily entries fill the showcase, and bundle must already be loaded
        // by buildDialog.
        bindPayments(bundle.getMonthlyAndDayly());
    }

    public final void setCouponEnabled(boolean couponEnabled) {
    }

    public void setSelectedPayment(PaymentBundel.BundelBean.PaymentType selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setTitle(CharSequence title) {
    }

    public final void setSource(VipDescHelper.VipItemType source, boolean z) {
        this.source = source;
    }

    public final void navigateBack() {
    }

    public final void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setBadgeCount(int badgeCount) {
    }

    public final boolean isFullScreen() {
        return false;
    }

    public final void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setCloseable(boolean closeable) {
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setInitialPurchase(VipDescHelper.PurchaseSource initialPurchase) {
    }

    public final void setDismissCallback(Callback callback) {
        dismissCallback = callback;
    }

    public final void setLabelProvider(PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> provider) {
        labelProvider = provider;
    }

    public final void setPurchaseCallback(Callback2<VipDescHelper.PurchaseSource> callback) {
        purchaseCallback = callback;
    }

    public final void setConfigs(List<VipConfig> configs) {
        vipConfigs = configs;
    }

    /**
     * Without the purchase flag, only a toast appears and nothing is built. Otherwise purchaseKind
     * must be non-null, because its name() goes into the event label, such as activity_purchase,
     * or activity_purchase_item when source is set.
     */
    public void show() {
        if (!FeatureFlags.purchaseEnabled) {
            ToastUtil2.show("coming soon~");
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            VipDescHelper.PurchaseSource source = purchaseKind;
            VipDescHelper.VipItemType itemType = this.source;
            Analytics.onEvent("value_show_purchase_dialog", activity.getClass().getSimpleName() + "_" + source.name() + (itemType != null ? "_" + itemType.name() : ""));
            // Measured once here, before the deferred build, so every section's createView gets
            // the same width check.
            narrowScreen = isNarrowScreen();
            DelayedRunner.run(() -> onDialogShown(loadingDialog));
        }
    }

    public final void showFallback() {
    }

    /**
     * Loads bundle and looks up the root containers before any bind step runs, because every bind
     * method reads them.
     */
    public final void buildDialog(LoadingDialog loadingDialog) {
        bundle = PaymentBundel.getPaymentBundelSync(0L);
        List<CouponSaver> allCanUseCoupons = CouponSaver.getAllCanUseCoupons();
        // With no usable coupon, only skipCoupon is set. A payment type already chosen by the
        // caller also skips the scan below.
        if (CollectionUtil.isEmpty(allCanUseCoupons)) {
            skipCoupon = true;
        } else if (selectedPayment == null) {
            // Preselect the most expensive payment type that any usable coupon applies to
            Iterator<CouponSaver> iterator = allCanUseCoupons.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                List<String> paymentBundleList = iterator.next().getPaymentBundleList();
                Iterator<PaymentBundel.BundelBean> bundleIterator = bundle.getBundel().iterator();
                while (true) {
                    if (!bundleIterator.hasNext()) {
                        break;
                    }
                    PaymentBundel.BundelBean bundleBean = bundleIterator.next();
                    for (PaymentBundel.BundelBean.PaymentType paymentType : bundleBean.getData()) {
                        if (paymentBundleList.contains(paymentType.type)) {
                            PaymentBundel.BundelBean.PaymentType payment = selectedPayment;
                            // Keeps the highest totalFee across all coupons and bundles, and ties
                            // keep the first match because an equal fee continues. For example, a
                            // coupon listing types with fees 30 and 90 selects the one at 90. If
                            // no coupon lists any type, selectedPayment stays null.
                            if (payment != null && paymentType.totalFee <= payment.totalFee) {
                                continue;
                            }
                            selectedPayment = paymentType;
                        }
                    }
                }
            }
        }
        // Cancel and dismiss release the views, the back key and outside touch go through the back
        // logic, and showing the dialog closes the loading dialog.
        RoundDialog.Builder builder = new RoundDialog.Builder(activity)
                .setCustomViewRes(R.layout.dialog_vip_purchase)
                .setOnCancelListener2(this::onDialogDismissed)
                .setOnDismissListener2(this::onDialogClosed)
                .setOnKeyListener2(this::onDialogKey)
                .setOutsideTouchListener(this::onBackPressed)
                .setOnShowListener2((dialogInterface) -> dismissDialog(loadingDialog, dialogInterface));

        dialog = builder.build();
        View customView = dialog.getCustomView();

        privilegeRoot = customView.findViewById(R.id.privilege_root);
        showcaseRoot = customView.findViewById(R.id.showcase_root);
        paymentRoot = customView.findViewById(R.id.payment_root);
        couponRoot = customView.findViewById(R.id.coupon_root);
        privilegeRoot.setOnClickListener(this::onPrivilegeClick);
        bindPrivilege();
        bindMonthlyPayments();
        dialog.show();
    }

    /**
     * Releases the privilege view, payment section and bundle view if they were created. It then
     * disposes any pending subscription and clears it, so a second call does not dispose it again.
     */
    public void releaseComponents() {
        Component component = privilegeComponent;
        if (component != null) {
            component.release();
        }
        PurchaseSectionRenderer renderer = paymentComponent;
        if (renderer != null) {
            renderer.release();
        }
        PaymentItemView itemView = bundleComponent;
        if (itemView != null) {
            itemView.release();
        }
        Disposable currentDisposable = disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
            disposable = null;
        }
    }

    public final boolean isNarrowScreen() {
        // Narrow when the screen width from DensityUtil is below 960, so 720 gives true and 1080
        // gives false.
        return DensityUtil.getScreenWidth(activity) < 960;
    }

    /**
     * Collects options; build then makes a dialog and passes the options through its setters, and
     * buildAndShow also calls show. Defaults are mode 0, which builds the full dialog, and
     * dismissible true.
     */
    public static class Builder {
        public BaseActivity activity;
        public VipDescHelper.PurchaseSource purchaseKind;
        public VipDescHelper.VipItemType source;
        public VipDescHelper.PurchaseSource initialPurchase;
        public Callback dismissCallback;
        @Deprecated
        public Callback2<VipDescHelper.PurchaseSource> purchaseCallback;
        public PayAction<VipDescHelper.PurchaseSource, BaseActivity, String> labelProvider;
        public CharSequence description;
        public int badgeCount;
        public CharSequence headline;
        public PaymentBundel.BundelBean.PaymentType selectedPayment;
        public int paddingTop;
        public int topMargin;
        public boolean couponEnabled;
        public List<VipConfig> vipConfigs;
        public boolean forceSource = false;
        public int mode = 0;
        public boolean dismissible = true;

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        public Builder setSelectedPayment(PaymentBundel.BundelBean.PaymentType selectedPayment) {
            this.selectedPayment = selectedPayment;
            return this;
        }

        public Builder setDismissCallback(Callback callback) {
            dismissCallback = callback;
            return this;
        }

        public Builder setConfigs(List<VipConfig> configs) {
            vipConfigs = configs;
            return this;
        }

        public Builder setPurchase(VipDescHelper.PurchaseSource purchase) {
            return setPurchaseAndSource(purchase, null);
        }

        public Builder setPurchaseAndSource(VipDescHelper.PurchaseSource purchase, VipDescHelper.VipItemType sourceType) {
            return setPurchaseOptions(purchase, sourceType, false);
        }

        /**
         * Sets the purchase kind, the item to show first and the force flag together. setPurchase
         * and setPurchaseAndSource both funnel here with null and false as defaults.
         */
        public Builder setPurchaseOptions(VipDescHelper.PurchaseSource purchase, VipDescHelper.VipItemType sourceType, boolean force) {
            purchaseKind = purchase;
            source = sourceType;
            forceSource = force;
            return this;
        }

        public VipPurchaseDialog buildAndShow() {
            VipPurchaseDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Creates the dialog from activity and purchaseKind, then copies the other options. It
         * does not show the dialog, so call show afterwards or use buildAndShow.
         */
        public VipPurchaseDialog build() {
            VipPurchaseDialog dialog = new VipPurchaseDialog(activity, purchaseKind);
            dialog.setMode(mode);
            dialog.setSource(source, forceSource);
            dialog.setSelectedPayment(selectedPayment);
            dialog.setConfigs(vipConfigs);
            dialog.setPurchaseCallback(purchaseCallback);
            dialog.setDismissCallback(dismissCallback);
            dialog.setLabelProvider(labelProvider);
            dialog.setDescription(description);
            dialog.setPaddingTop(paddingTop);
            dialog.setTopMargin(topMargin);
            dialog.setCloseable(dismissible);
            dialog.setInitialPurchase(initialPurchase);
            dialog.setTitle(headline);
            dialog.setCouponEnabled(couponEnabled);
            dialog.setBadgeCount(badgeCount);
            return dialog;
        }
    }
}
