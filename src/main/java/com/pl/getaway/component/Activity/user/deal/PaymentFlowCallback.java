/*
 * Reacts to the end of the WePay flow. Either outcome clears the start-refresh flag and sets the
 * owner's refreshPending so the delayed fallbacks skip. A success starts the silent burst of deal
 * polls, and a failure polls once after 3 s.
 */
package com.pl.getaway.component.Activity.user.deal;

import app.shared.PreferenceHelper;
import app.shared.PurchaseFlowListener;

public class PaymentFlowCallback implements PurchaseFlowListener {
    public final DealDialogHelper.DealMakeBuilder owner;

    public PaymentFlowCallback(DealDialogHelper.DealMakeBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", false);
        owner.refreshPending = true;
        owner.scheduleRefresh(true, false);
    }

    @Override
    public void onFailure() {
        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", false);
        owner.refreshPending = true;
        owner.scheduleRefresh(false, false);
    }
}
