/*
 * Moves a view by following the finger and hands single taps to the owning PreviewPunishActivity.
 * Each event goes first to a GestureDetector whose TapGestureListener calls onViewClick. The
 * listener then records the start position on ACTION_DOWN and offsets the view's translation on
 * every later event that is not an up or cancel.
 */
package com.pl.getaway.component.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/*
      多个view通用的拖动TouchListener，单击时交给activity处理
     */
public class DragTouchListener implements View.OnTouchListener {
    public float startTransY;
    public float startTransX;
    public final PreviewPunishActivity activity;
    public final View view;
    public float downRawX;
    public float downRawY;
    public GestureDetector gestureDetector;

    public DragTouchListener(PreviewPunishActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        downRawX = 0f;
        downRawY = 0f;
        gestureDetector = new GestureDetector(activity, new TapGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fed before the drag handling so a tap still reaches onViewClick; returning true below
        // keeps the later MOVE and UP events of the gesture coming to this listener.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            this.startTransX = view.getTranslationX();
            this.startTransY = view.getTranslationY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){

        }else {
            final float curRawX = event.getRawX();
            final float curRawY = event.getRawY();
            // Raw screen coordinates do not shift while the view itself is translated, so the
            // delta stays stable; e.g. start translation 10, down at raw 100 and now at 150 gives
            // translation 60.
            view.setTranslationX(startTransX + curRawX - downRawX);
            view.setTranslationY(startTransY + curRawY - downRawY);
        }
        return true;
    }
}
