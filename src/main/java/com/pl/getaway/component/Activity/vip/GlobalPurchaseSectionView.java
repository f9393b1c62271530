/*
 * Renders one purchase option card from a PaymentOption.PurchaseInfo. Child views are looked up in
 * onFinishInflate, so the card must be inflated from a layout holding those ids before bind is
 * called. bind first resets the top margins for the chosen variant, then fills the count, unit and
 * prices. When transparent is true, the card gets a bordered white background, a bottom unit-price
 * strip, the saving label and the info's highlight colors. Otherwise it uses the primary and
 * secondary text colors and has no background.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shared.ScreenUtil;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public class GlobalPurchaseSectionView extends AbsPurchaseSectionView {
    /**
     * Child views filled by bindViews; they stay null until inflation finishes.
     */
    public LinearLayout specLayout;
    public TextView countText;
    public TextView unitText;
    public TextView_AutoFit topPriceText;
    public TextView_AutoFit centerPriceText;
    public TextView_AutoFit bottomPriceText;
    public TextView labelText;

    public GlobalPurchaseSectionView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bind(boolean transparent, boolean hasDiffMoreExpire, PaymentOption.PurchaseInfo info) {
        updateLayout(transparent, info);
        String count = info.getCount();
        String unit = info.getUnit();
        String topPrice = info.getPrice();
        String centerPrice = info.getOriginLine();
        String bottomDesc = info.getUnitPriceText();
        float countSize = info.getPriceSize();
        float centerSize = info.getUnitSize();
        // A size of 0 means the info sets none, so the size from the layout stays.
        if (countSize != 0) {
            countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countSize);
        }
        countText.setText(count);
        unitText.setText(unit);
        // Null or empty price text hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(topPrice)) {
            topPriceText.setText(topPrice);
            topPriceText.setVisibility(VISIBLE);
        }
        else {
            topPriceText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(centerPrice)) {
            if (centerSize != 0) {
                centerPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, centerSize);
            }
            // When the info asks for it, the center price is wrapped in a span that strikes
            // through its full length.
            if (info.isCenterPriceStrikethrough()) {
                SpannableString spannableString = new SpannableString(centerPrice);
                spannableString.setSpan(new StrikethroughSpan(), 0, centerPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                centerPriceText.setText(spannableString);
            }
            else {
                centerPriceText.setText(centerPrice);
            }
            centerPriceText.setVisibility(VISIBLE);
            centerPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            centerPriceText.setVisibility(GONE);
        }
        bottomPriceText.setText(bottomDesc);
        int bottomDescBgColorRes = info.getBottomRes();
        // The bottom strip shows only in the transparent variant with a non-zero background
        // resource. With unit price text it gets 3 dp bottom and side margins and that background;
        // without text it becomes INVISIBLE and keeps its space. In every other case it is GONE.
        if (transparent && bottomDescBgColorRes != 0) {
            if (!TextUtils.isEmpty(info.getUnitPriceText())) {
                LayoutParams layoutParams = (LayoutParams) bottomPriceText.getLayoutParams();
                layoutParams.bottomMargin = (int) ScreenUtil.dp2px(3f);
                layoutParams.leftMargin = (int) ScreenUtil.dp2px(3f);
                layoutParams.rightMargin = (int) ScreenUtil.dp2px(3f);
                bottomPriceText.setLayoutParams(layoutParams);
                bottomPriceText.setBackground(getResources().getDrawable(bottomDescBgColorRes));
                bottomPriceText.setVisibility(VISIBLE);
            }
            else {
                bottomPriceText.setBackground(null);
                bottomPriceText.setVisibility(INVISIBLE);
            }
        }
        else {
            bottomPriceText.setVisibility(GONE);
        }
        String hintLabel = info.getSaving();
        // The saving label is shown only in the transparent variant with non-empty text; otherwise
        // it is INVISIBLE, so its space is kept.
        if (transparent && !TextUtils.isEmpty(hintLabel)) {
            int labelBgRes = info.getTagBg();
            labelText.setBackgroundDrawable(getResources().getDrawable(labelBgRes));
            labelText.setText(hintLabel);
            labelText.setVisibility(VISIBLE);
        }
        else {
            labelText.setVisibility(INVISIBLE);
        }
        if (transparent) {
            info.getSelectedBg();
            // The transparent variant gets a white rectangle with a 3 dp colored border; the other
            // variant clears the background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke((int)ScreenUtil.dp2px(3f), Color.parseColor("#ff5435"));
            gradientDrawable.setColor(Color.WHITE);
            setBackground(gradientDrawable);
        }
        else {
            setBackground(null);
        }
        if (transparent) {
            int transparentTextColor = getResources().getColor(info.getHighlightColor());
            countText.setTextColor(transparentTextColor);
            unitText.setTextColor(transparentTextColor);
            topPriceText.setTextColor(transparentTextColor);
            // A center color of 0 falls back to the highlight color.
            centerPriceText.setTextColor(getResources().getColor(info.getCenterColor() == 0 ? info.getHighlightColor() : info.getCenterColor()));
        }
        else {
            int primaryTextColor = getResources().getColor(R.color.primary_text);
            int secondaryTextColor = getResources().getColor(R.color.secondary_text);
            countText.setTextColor(primaryTextColor);
            unitText.setTextColor(secondaryTextColor);
            topPriceText.setTextColor(primaryTextColor);
            centerPriceText.setTextColor(secondaryTextColor);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    public final void bindViews(View view) {
        specLayout = view.findViewById(R.id.spec);
        countText = view.findViewById(R.id.count);
        unitText = view.findViewById(R.id.unit);
        topPriceText = view.findViewById(R.id.top_price);
        centerPriceText = view.findViewById(R.id.center_price);
        bottomPriceText = view.findViewById(R.id.bottom_price);
        labelText = view.findViewById(R.id.label);
    }

    /**
     * Each cast assumes the child's layout params are FrameLayout params. The transparent variant
     * moves items up: the label to 0 instead of 4 dp, spec to 30 instead of 34, the top price to
     * 64 instead of 72 and the center price to 86 instead of 98, with a fixed 12 dp margin below
     * the center price.
     */
    public final void updateMargins(boolean transparent) {
        LayoutParams layoutParams = (LayoutParams) labelText.getLayoutParams();
        layoutParams.topMargin = transparent ? 0 : (int) ScreenUtil.dp2px(4f);
        labelText.setLayoutParams(layoutParams);
        layoutParams = (LayoutParams) specLayout.getLayoutParams();
        layoutParams.topMargin = (int) ScreenUtil.dp2px(transparent ? 30f : 34f);
        specLayout.setLayoutParams(layoutParams);
        layoutParams = (LayoutParams) topPriceText.getLayoutParams();
        layoutParams.topMargin = (int) ScreenUtil.dp2px(transparent ? 64f : 72f);
        topPriceText.setLayoutParams(layoutParams);
        layoutParams = (LayoutParams) centerPriceText.getLayoutParams();
        layoutParams.topMargin = (int) ScreenUtil.dp2px(transparent ? 86f : 98f);
        layoutParams.bottomMargin = (int) ScreenUtil.dp2px(12f);
        centerPriceText.setLayoutParams(layoutParams);
    }

    public final void updateLayout(boolean transparent, PaymentOption.PurchaseInfo info) {
        updateMargins(transparent);
    }

    public GlobalPurchaseSectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalPurchaseSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
