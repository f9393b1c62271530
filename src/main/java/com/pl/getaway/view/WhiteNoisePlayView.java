/*
 * A custom View with the three usual constructors, each passing its context and attributes on to
 * init.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WhiteNoisePlayView extends View {
    public WhiteNoisePlayView(Context context) {
        super(context);
        init(context, null);
    }

    public WhiteNoisePlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WhiteNoisePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * init's body is empty, so the view adds no drawing or state of its own on top of View.
     */
    public final void init(Context context, AttributeSet attrs) {
    }

}
