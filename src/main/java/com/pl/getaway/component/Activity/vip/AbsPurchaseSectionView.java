/*
 * Abstract FrameLayout base for one purchase option card. Its constructors pass straight to
 * FrameLayout, and subclasses render a PaymentOption.PurchaseInfo in bind, where the transparent
 * and hasDiffMoreExpire flags select the variant.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbsPurchaseSectionView extends FrameLayout {
    public AbsPurchaseSectionView(@NonNull Context context) {
        super(context);
    }

    public AbsPurchaseSectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPurchaseSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bind(boolean transparent, boolean hasDiffMoreExpire, PaymentOption.PurchaseInfo info);
}
