/*
 * Connects GestureDetector tap detection to DragTouchListener: a single tap calls the activity's
 * onViewClick with the dragged view and consumes the event.
 */
package com.pl.getaway.component.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final DragTouchListener dragListener;
    public TapGestureListener(DragTouchListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        dragListener.activity.onViewClick(dragListener.view);
        return true;
    }
}
