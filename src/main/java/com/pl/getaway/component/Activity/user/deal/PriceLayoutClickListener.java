package com.pl.getaway.component.Activity.user.deal;

import android.view.View;

public class PriceLayoutClickListener implements View.OnClickListener {
    public final DealDialogHelper$1 owner;

    public PriceLayoutClickListener(DealDialogHelper$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPriceSelector();
    }
}
