package app.shared;

import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.vip.PaymentOption;
import com.pl.getaway.network.bean.PaymentBundel;

import java.util.List;

/**
 * The part of the purchase dialog that shows a bundle's payment options: it makes its view, shows
 * the options with a callback for the one chosen and one for the discount, and lets go of its
 * views when the dialog closes.
 */
public interface PurchaseSectionRenderer {
    View createView(ViewGroup parent, boolean narrow);

    void bind(PaymentBundel bundle, List<PaymentOption> options, Callback2<PaymentOption> selectionCallback,
              Callback2<Integer> discountCallback);

    void release();
}
