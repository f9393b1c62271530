/*
 * Opens the owner's price selector when the price row is tapped. updatePriceViews installs it only
 * when no preset price locks the choice.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.view.View;

public class PriceLayoutClickListener implements View.OnClickListener {
    public final DealDialogHelper.DealMakeBuilder owner;

    public PriceLayoutClickListener(DealDialogHelper.DealMakeBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPriceSelector();
    }
}
