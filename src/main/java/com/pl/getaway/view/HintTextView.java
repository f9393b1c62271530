/*
 * Stacks a 16sp black message line over a 12sp grey hint line in a vertical LinearLayout. The hint
 * stays gone until setHint gives it non-empty text, and it sits 4dp below the message.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.DensityUtil;

/**
 * A message line with a smaller grey hint line under it. The hint is hidden while it is empty.
 */
public class HintTextView extends LinearLayout {
    private final TextView msgView;
    private final TextView hintView;

    public HintTextView(Context context) {
        this(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgView.setTextColor(Color.BLACK);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setTextColor(Color.GRAY);
        // Starts gone, so a view that never receives a hint takes up no space for it.
        hintView.setVisibility(GONE);
        addView(msgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap is given in dp and converted to pixels for the current screen density.
        hintParams.topMargin = (int) DensityUtil.dpToPx(4);
        addView(hintView, hintParams);
    }

    public void setMsg(CharSequence msg) {
        msgView.setText(msg);
    }

    public void setHint(CharSequence hint) {
        hintView.setText(hint);
        // TextUtils.isEmpty treats null and empty alike, so either one hides the hint and removes
        // its space.
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public void setMsgSize(float sp) {
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setHintSize(float sp) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMsgColor(int color) {
        msgView.setTextColor(color);
    }

    public void setHintColor(int color) {
        hintView.setTextColor(color);
    }

    /**
     * The gap between the message and the hint, in dp.
     */
    public void setHintMargin(int dp) {
        // Reuses the LinearLayout params set in the constructor; setLayoutParams must be called
        // again for the new margin to be laid out.
        LayoutParams params = (LayoutParams) hintView.getLayoutParams();
        params.topMargin = (int) DensityUtil.dpToPx(dp);
        hintView.setLayoutParams(params);
    }
}
