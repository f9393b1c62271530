/*
 * Shows the coupon rules on a screen built wholly in code: a toolbar sits above a scrolling column
 * with one text row per RULES entry, and the back arrow closes the screen.
 */
package com.pl.getaway.component.Activity.vip.coupon;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;

import app.shared.DensityUtil;

/**
 * How coupons are got and used, opened from the coupon list.
 */
public class CouponIntroActivity extends BaseActivity {
    /**
     * Shown in array order, one TextView each, so adding an entry adds a row.
     */
    public static final String[] RULES = {
            "1、优惠券可在购买会员时抵扣相应金额，每笔订单限用一张。",
            "2、每张优惠券都有有效期，过期后无法使用。",
            "3、优惠券只能由领取的账号使用，不可转让。",
            "4、使用优惠券的订单退款后，优惠券不予退还。",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Puts 16dp of padding around the column, and a quarter of that, 4dp, above and below each
        // rule.
        int padding = (int) DensityUtil.dpToPx(16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        for (String rule : RULES) {
            TextView text = new TextView(this);
            text.setPadding(0, padding / 4, 0, padding / 4);
            text.setText(rule);
            content.addView(text);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        // Zero height with weight 1 lets the scroll view take all the height left below the
        // toolbar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // The action bar exists only after setSupportActionBar, so the title and the back arrow
        // are set after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("优惠券说明");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
