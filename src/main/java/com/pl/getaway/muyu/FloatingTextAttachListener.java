/*
 * Starts the floating-text effect once a tap's text view is attached to the MuYuView. It places
 * the text relative to the wooden-fish image, fades and lifts it over 500 ms, and leaves cleanup
 * to FloatingTextAnimListener.
 */
package com.pl.getaway.muyu;

import android.view.View;
import android.widget.TextView;

import app.shared.Logger;

/**
 * 浮动文本附加监听器
 */
public class FloatingTextAttachListener implements View.OnAttachStateChangeListener {
    public final MuYuView muYuView;
    public final TextView textView;

    public FloatingTextAttachListener(MuYuView muYuView, TextView textView) {
        this.muYuView = muYuView;
        this.textView = textView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Pooled views get a fresh listener on every tap, so each listener removes itself;
        // otherwise a reused view would run one animation per listener it had collected.
        textView.removeOnAttachStateChangeListener(this);
        float muyuY = muYuView.binding.muyuImage.getY();
        Logger.debug("MuYuView", "binding.muyuImage.getY()=" + muyuY);
        // With the image at Y=400, the text starts at 360 and rises to 180 while its alpha goes
        // from 1 to 0.
        textView.setY(muyuY * 0.9f);
        textView.setAlpha(1f);
        textView.animate()
                .alpha(0f)
                .y(muyuY * 0.45f)
                .setDuration(500)
                .setListener(new FloatingTextAnimListener(this))
                .start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
