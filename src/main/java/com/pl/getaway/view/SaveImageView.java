/*
 * Displays an image as a normal image view, except that any exception thrown while drawing is
 * caught and sent to the application's error reporter instead of crashing the app.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pl.getaway.component.GetAwayApplication;

public class SaveImageView extends AppCompatImageView {
    public SaveImageView(Context context) {
        super(context);
    }

    public SaveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // If drawing fails, that frame's image is skipped and the exception goes to the app-wide
        // reporter.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            GetAwayApplication.getInstance().reportError(e);
        }
    }
}
