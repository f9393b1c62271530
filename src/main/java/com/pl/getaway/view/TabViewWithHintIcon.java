/*
 * A tab view whose children come from the XML inflated into it: a title text under the platform id
 * text1 and a click-guide hint icon. onFinishInflate looks both up once inflation ends, so the
 * fields stay null and the setters cannot be used before that.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.pl.getaway.getaway.fast.R;

public class TabViewWithHintIcon extends RelativeLayout {
    public TextView titleView;
    public ImageView clickGuideHintIcon;

    public TabViewWithHintIcon(Context context) {
        super(context);
    }

    public TabViewWithHintIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabViewWithHintIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initViews() {
        titleView = findViewById(android.R.id.text1);
        clickGuideHintIcon = findViewById(R.id.click_guide_hint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setShowHint(boolean show) {
        clickGuideHintIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTextColor(@ColorInt int textColor) {
        titleView.setTextColor(textColor);
    }

    /**
     * The size is in dp, so it scales with density but not with the user's font-size setting.
     */
    public void setTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Changes the existing params in place without requesting layout, so the new width shows at
     * the next layout pass.
     */
    public void setTextViewWidth(int width) {
        titleView.getLayoutParams().width = width;
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }
}
