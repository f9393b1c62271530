/*
 * Makes the whole card a button that opens the deal payment screen; it has no state to show, so
 * refresh does nothing.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;

/**
 * 交易卡片，点击打开交易支付页面
 */
public class DealCard extends AbsSettingCard {
    /**
     * Each constructor runs initView after the superclass, and initView sets cardContext from the
     * given context.
     */
    public DealCard(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void refresh() {
    }

    public void initView(Context context) {
        cardContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_deal, this);
        refresh();
        // The listener is on the card view itself, so a tap anywhere on it opens the payment
        // screen built with both flags false.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = DealPaymentActivity.createIntent(cardContext, false, false);
                cardContext.startActivity(intent);
            }
        });
    }


    public DealCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
