/*
 * Applies a SweepSelect result. The first true index picks the label at the same position in the
 * owner's price options and redraws the price views. An all-false result changes nothing, and
 * per-item selections are ignored.
 */
package com.pl.getaway.component.Activity.user.deal;

import com.pl.sweepselect.SweepSelect;

public class PriceSelectListener implements SweepSelect.SelectResultListener {
    public final DealDialogHelper.DealMakeBuilder owner;

    public PriceSelectListener(DealDialogHelper.DealMakeBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectResult(boolean[] result) {
        for (int i = 0; i < result.length; i++) {
            if (result[i]) {
                owner.selectedPrice = owner.priceOptions[i];
                owner.updatePriceViews();
                break;
            }
        }
    }

    @Override
    public void onItemSelect(int position, boolean selected) {

    }
}
