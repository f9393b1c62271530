/*
 * Declares a ViewGroup with the three standard constructors used from code and XML inflation, plus
 * the onLayout override that every ViewGroup subclass must provide, here with an empty body.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NumberPicker extends ViewGroup {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
