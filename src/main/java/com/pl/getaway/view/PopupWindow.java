/*
 * Subclasses android.widget.PopupWindow without adding behavior; every constructor forwards its
 * arguments to the matching platform constructor, and the no-argument one relies on the platform's
 * default constructor.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PopupWindow extends android.widget.PopupWindow {
    public PopupWindow(Context context) {
        super(context);
    }

    public PopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindow() {
    }

    public PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
