/*
 * A ScrollView that adds only a no-op setBlockTouchView hook, and its three constructors pass
 * straight to the platform ones, so scrolling, touch handling and layout stay those of a plain
 * ScrollView.
 */
package com.pl.getaway.component.Activity.clockin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BlockFirstScrollView extends ScrollView {
    public BlockFirstScrollView(Context context){
        super(context);
    }
    public BlockFirstScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public BlockFirstScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    // Intentionally does nothing.
    public void setBlockTouchView(View subView){
    }
}
