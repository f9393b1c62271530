/*
 * Handles prepay results from WePayManager for a DealMakeBuilder. On prepay success it flags that
 * a refresh is needed at start, runs the pay action (opening WeChat), and closes the dialog. With
 * a positive delay it also shows the refresh tip halfway through the delay. At the full delay it
 * runs a fallback poll, but only if PaymentFlowCallback has not already reported back.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.text.TextUtils;

import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;

import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

public class PaymentResultCallback implements WePayManager.PaymentCallback {
    public final DealDialogHelper.DealMakeBuilder owner;
    public final Callback onPaySuccess;
    public final Dialog dialog;
    public final Callback onClose;
    public final long refreshDelayMillis;

    public PaymentResultCallback(DealDialogHelper.DealMakeBuilder owner, Callback onPaySuccess, Dialog dialog, Callback onClose, long refreshDelayMs) {
        this.owner = owner;
        this.onPaySuccess = onPaySuccess;
        this.dialog = dialog;
        this.onClose = onClose;
        this.refreshDelayMillis = refreshDelayMs;
    }

    @Override
    public void onPrepaySuccess() {
        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", true);
        if (onPaySuccess != null)
            onPaySuccess.call();
        dialog.dismiss();
        if (onClose != null)
            onClose.call();
        // showDealDialogWithCallback passes -1, so this fallback is off for that dialog. A delay
        // of 20000 would show the tip at 10 s and check at 20 s.
        if (refreshDelayMillis > 0) {
            DelayedRunner.postDelayed(owner.expiryCheckRunnable, refreshDelayMillis / 2);
            DelayedRunner.postDelayed(() -> {
                if (!owner.refreshPending)
                    DelayedRunner.runOnMain(this::refreshDealsNow);
            }, refreshDelayMillis);
        }
    }

    private void refreshDealsNow() {
        owner.scheduleRefresh(false, false);
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors with an empty or null message are dropped without a toast.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtil2.showError(throwable);
        }
    }
}
