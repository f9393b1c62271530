/*
 * Shows one centred line of text whose opacity pulses between 0.4 and 1, reversing every
 * splashInterval milliseconds. Styled attributes set the color, text, size and interval before a
 * single TextView is added as the only child. Attaching to a window starts the pulse and detaching
 * stops it. Start, stop and rebuild are all posted to the view's message queue, and the running
 * flag decides whether a freshly built animation starts.
 */
package com.pl.getaway.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pl.getaway.R;

import app.shared.DensityUtil;

public class TipSplashView extends LinearLayout {
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    public int textColor = DEFAULT_TEXT_COLOR;
    public int textSize = 16;
    public int splashInterval = 800;
    public String text;
    public TextView textView;
    public Animation animation;
    /**
     * startSplash and stopSplash set this before their posted work runs, and createAnimation reads
     * it, so a rebuild queued after a stop does not restart the pulse.
     */
    public boolean running = true;

    public TipSplashView(Context context) {
        this(context, null);
    }

    public TipSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TipSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    private void createAnimation() {
        // Any earlier animation is cancelled so only one drives the TextView.
        if (animation != null) {
            animation.cancel();
        }
        // REVERSE with INFINITE repeat takes alpha from 0.4 to 1 and back forever, each half
        // lasting splashInterval.
        animation = new AlphaAnimation(0.4f, 1f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(splashInterval);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.setAnimation(animation);
        if (running)
            textView.startAnimation(animation);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TipSplashView, defStyle, defStyleRes);

        int n;
        // Only attributes present in the set are visited, so absent ones keep the field defaults.
        for (int i = 0, attr = 0; i < (n = attributes.getIndexCount()); i++) {
            attr = attributes.getIndex(i);
            switch (attr) {
                case 1:
                    textColor = attributes.getColor(1, DEFAULT_TEXT_COLOR);
                    break;
                case 3:
                    splashInterval = attributes.getInt(3, 800);
                    break;
                case 2:
                    text = attributes.getString(2);
                    break;
                case 0:
                    // In the layout editor the size is fixed at 10; otherwise the dimension,
                    // defaulting to 10 dp, is converted from pixels to sp.
                    textSize = (int) (isInEditMode() ? 10 : DensityUtil.px2sp(attributes.getDimension(0, DensityUtil.dp2px(10))));
                    break;
            }
        }

        textView = new ReplaceNameTextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);

        attributes.recycle();
    }

    public final void stopSplash() {
        running = false;
        // Posted so the cancel runs on the UI thread after any creation already queued.
        post(this::cancelAnimation);
    }

    public final void startSplash() {
        running = true;
        post(this::playAnimation);
    }

    private void playAnimation() {
        // An existing animation restarts as it is; without one, a build is queued, and it starts
        // because running was just set.
        if (animation != null) {
            textView.startAnimation(animation);
        } else {
            scheduleAnimation();
        }
    }

    public final void scheduleAnimation() {
        post(this::createAnimation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSplash();
    }

    @Override
    public void onDetachedFromWindow() {
        stopSplash();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setSplashInterval(int milliseconds) {
        splashInterval = milliseconds;
        // A new duration takes effect only in a rebuilt animation; that rebuild starts playing
        // only while running is true.
        scheduleAnimation();
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Applied in dp units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
    }
}
