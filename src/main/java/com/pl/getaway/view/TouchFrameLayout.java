/*
 * Inserts itself between an Activity's window decor view and that view's children, so every touch
 * in the window passes through it. A listener set with setOnDispatchTouchLisener sees each event
 * before the moved content gets it through normal dispatch.
 */
package com.pl.getaway.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {

    public OnTouchListener touchListener;
    public View contentView;

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void wrapDecorView() {
        // The context must be an Activity; the decor view's background moves onto the content so
        // the window looks the same once wrapped.
        Activity activity = (Activity) getContext();
        Drawable windowBackground = activity.getWindow().getDecorView().getBackground();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        decorView.removeView(content);
        // A lone child is moved over as it is; otherwise the first child and then every remaining
        // child, in their existing order, go into one new FrameLayout.
        if (decorView.getChildCount() == 0) {
            contentView = content;
        } else {
            FrameLayout wrapper = new FrameLayout(activity);
            wrapper.addView(content);
            while (decorView.getChildCount() > 0) {
                View child = decorView.getChildAt(0);
                decorView.removeView(child);
                wrapper.addView(child);
            }
            contentView = wrapper;
        }
        contentView.setBackgroundDrawable(windowBackground);
        this.addView(contentView);
        decorView.addView(this);
    }

    public void setOnDispatchTouchLisener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored and children still receive the event; returning
        // true keeps the rest of the gesture coming to this layout.
        if (this.touchListener != null)
            touchListener.onTouch(this, ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
