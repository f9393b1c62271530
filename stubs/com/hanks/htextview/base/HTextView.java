// Stand-in for hanks' HTextView library (com.hanks.htextview.base.HTextView): the base of its
// animated text views, a TextView whose subclasses draw the text at a given animation progress.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class HTextView extends TextView {

    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the animation at the given progress, 0 to 1. */
    public abstract void setProgress(float progress);

    /** Shows the new text; the subclasses animate it. */
    public void animateText(CharSequence text) {
        setText(text);
    }
}
