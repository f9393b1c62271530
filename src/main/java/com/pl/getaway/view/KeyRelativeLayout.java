/*
 * RelativeLayout that lets a key listener and a touch listener observe events as they pass through
 * dispatch, while normal dispatch always continues.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyRelativeLayout extends RelativeLayout {

    public View.OnKeyListener mOnkeyListener;
    public View.OnTouchListener touchListener;

    public KeyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchLisener(View.OnTouchListener l){
        touchListener=l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back and home key codes reach the listener, for both down and up events, and its
        // return value is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK|| event.getKeyCode()==KeyEvent.KEYCODE_HOME) {
            if (mOnkeyListener != null)
                mOnkeyListener.onKey(this, event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch event before the children do; the result is ignored.
        if (touchListener != null)
            touchListener.onTouch(this,ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        super.setOnKeyListener(l);
        // A copy is kept so dispatchKeyEvent can call the listener directly.
        mOnkeyListener = l;
    }
}
