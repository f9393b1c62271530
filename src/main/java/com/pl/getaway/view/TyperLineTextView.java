/*
 * Reveals the view's starting text one line at a time on a timer, or shows a prefix chosen by a
 * progress fraction. The text present at construction is kept as the source. Each handled message
 * appends the next chunk and queues another after typerSpeed milliseconds, until the shown text is
 * as long as the source. Detaching cancels the queue and shows the whole source.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;
import com.hanks.htextview.typer.R;

import java.util.Random;

public class TyperLineTextView extends HTextView {

    public int typerSpeed;

    public CharSequence sourceText;

    public Handler handler;
    public TyperLineTextView(Context context) {
        this(context, null);
    }

    public TyperLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyperLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TyperTextView);
        // Delay in milliseconds between chunks, read from attribute index 1 of the TyperTextView
        // styleable, defaulting to 100.
        typerSpeed = ta.getInt(1, 100);
        ta.recycle();

        new Random();
        sourceText = getText();
        // Appends the source text line by line, one line per message
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int len = getText().length();
                if (len < sourceText.length()) {
                    // The search starts one past the shown length, so a newline at that position
                    // begins this chunk rather than ending it. For source "ab\ncd", the first pass
                    // appends "ab" and the next appends "\ncd". The lengths then match, so no
                    // further message is queued.
                    int n = sourceText.toString().indexOf("\n", len + 1);
                    CharSequence text;
                    if (n == -1) {
                        text = sourceText.subSequence(len, sourceText.length());
                    } else {
                        text = sourceText.subSequence(len, n);
                    }
                    append(text);
                    long delay = typerSpeed;

                    Message obtain = Message.obtain();
                    obtain.what = 1895;
                    handler.sendMessageDelayed(obtain, delay);
                }
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing message 1895 ends the self-rescheduling loop before the full text is restored.
        handler.removeMessages(1895);
        setText(sourceText);
    }

    @Override
    public void setProgress(float percent) {
        // Shows the first length×percent characters, truncated: 10 characters at 0.55 gives 5.
        // percent must lie within 0..1, or subSequence throws.
        setText(sourceText.subSequence(0, (int) (sourceText.length() * percent)));
    }

    public void setTyperSpeed(int typerSpeed) {
        this.typerSpeed = typerSpeed;
    }

    public int getTyperSpeed() {
        return typerSpeed;
    }
}
