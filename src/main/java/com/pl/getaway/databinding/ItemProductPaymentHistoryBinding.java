/*
 * Gives typed access to a payment history card: the CardView root plus an icon and four text views
 * for amount, time, trade number and type. bind looks up each child by id in a fixed order and
 * builds the holder only when all five are found. There is no inflate helper here, so callers pass
 * a view that is already inflated.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemProductPaymentHistoryBinding implements ViewBinding {

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final ImageView bundleIcon;

    @NonNull
    public final TextView paymentMoney;

    @NonNull
    public final TextView paymentTime;

    @NonNull
    public final TextView paymentTradeNo;

    @NonNull
    public final TextView paymentType;

    /**
     * Stores the views as given and checks nothing; bind is the path that makes sure each one
     * exists.
     */
    public ItemProductPaymentHistoryBinding(@NonNull CardView rootView,
                                            @NonNull ImageView bundleIcon,
                                            @NonNull TextView paymentMoney,
                                            @NonNull TextView paymentTime,
                                            @NonNull TextView paymentTradeNo,
                                            @NonNull TextView paymentType) {
        this.rootCard = rootView;
        this.bundleIcon = bundleIcon;
        this.paymentMoney = paymentMoney;
        this.paymentTime = paymentTime;
        this.paymentTradeNo = paymentTradeNo;
        this.paymentType = paymentType;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootCard;
    }

    @NonNull
    public static ItemProductPaymentHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order and stop at the first miss, and id holds the id last
        // tried. Example: if bundle_icon and payment_money are found but payment_time is not, the
        // block breaks with id equal to R.id.payment_time and later children are never searched.
        missingId: {
            id = R.id.bundle_icon;
            ImageView bundleIcon = ViewBindings.findChildViewById(rootView, id);
            if (bundleIcon == null) {
                break missingId;
            }

            id = R.id.payment_money;
            TextView paymentMoney = ViewBindings.findChildViewById(rootView, id);
            if (paymentMoney == null) {
                break missingId;
            }

            id = R.id.payment_time;
            TextView paymentTime = ViewBindings.findChildViewById(rootView, id);
            if (paymentTime == null) {
                break missingId;
            }

            id = R.id.payment_trade_no;
            TextView paymentTradeNo = ViewBindings.findChildViewById(rootView, id);
            if (paymentTradeNo == null) {
                break missingId;
            }

            id = R.id.payment_type;
            TextView paymentType = ViewBindings.findChildViewById(rootView, id);
            if (paymentType == null) {
                break missingId;
            }

            // rootView must itself be a CardView, or this cast throws ClassCastException.
            return new ItemProductPaymentHistoryBinding((CardView) rootView, bundleIcon,
                    paymentMoney, paymentTime, paymentTradeNo, paymentType);
        }
        // Turns the failed id into its resource name for the NullPointerException message, so the
        // error names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
