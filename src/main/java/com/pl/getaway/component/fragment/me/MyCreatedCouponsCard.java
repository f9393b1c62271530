/*
 * A settings card that reuses the card_deal layout, relabels its text view with the "my created
 * coupon" string, and opens the coupon screen when tapped. refresh is empty, so the label is set
 * only once, in init.
 */
package com.pl.getaway.component.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.vip.coupon.CouponActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public class MyCreatedCouponsCard extends AbsSettingCard {

    public MyCreatedCouponsCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns the context stored by init; the click listener below reads it through this method.
     */
    public static Context getCardContext(MyCreatedCouponsCard card) {
        return card.context;
    }

    public MyCreatedCouponsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCreatedCouponsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // The layout must be inflated into this card before findViewById can reach its label view.
        LayoutInflater.from(context).inflate(R.layout.card_deal, this);
        ((SwitchTextView) findViewById(R.id.click_ad_member)).setText(R.string.my_created_coupon);
        refresh();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the card must sit in an activity or the tap
                // throws ClassCastException.
                CouponActivity.start((Activity) getCardContext(MyCreatedCouponsCard.this), false, -1L, true, true);
            }
        });
    }

    @Override
    public void refresh() {

    }
}
