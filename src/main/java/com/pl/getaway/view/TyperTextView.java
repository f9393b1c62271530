/*
 * Types text in steps with a self-reposting Runnable: setTypingText resets the state and posts the
 * first step, and each step shows one more character and reposts itself 50 ms later until the text
 * is complete. setProgress can jump the shown length while typing. finishTyping is the single end
 * point for steps, progress and empty text, so the listener is notified once per run.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Types its text out one character at a time. setProgress(1) shows the whole text at once and
 * ends the typing; the listener hears when the typing ends either way.
 */
public class TyperTextView extends AppCompatTextView {
    private static final long CHAR_DELAY_MILLIS = 50;

    private CharSequence typingText = "";
    private int shownLength;
    private boolean typing;
    private AnimateListener animateListener;

    public interface AnimateListener {
        void onAnimateEnd();
    }

    /**
     * Each run adds one character. For "abc" it shows "a", then "ab" 50 ms later, and the third
     * run reaches the length and finishes with "abc". The typing check stops a run that was
     * already queued after finishTyping.
     */
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (!typing) {
                return;
            }
            shownLength++;
            if (shownLength >= typingText.length()) {
                finishTyping();
            } else {
                setText(typingText.subSequence(0, shownLength));
                postDelayed(this, CHAR_DELAY_MILLIS);
            }
        }
    };

    public TyperTextView(Context context) {
        super(context);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimateListener(AnimateListener listener) {
        this.animateListener = listener;
    }

    /**
     * Starts typing the text from its first character.
     */
    public void setTypingText(CharSequence text) {
        // Cancels any step still queued from an earlier text, so two chains never interleave.
        removeCallbacks(typeNext);
        typingText = text == null ? "" : text;
        shownLength = 0;
        typing = true;
        setText("");
        // Empty or null text ends at once, and the listener still fires.
        if (typingText.length() == 0) {
            finishTyping();
        } else {
            post(typeNext);
        }
    }

    public void showText(CharSequence text) {
        setTypingText(text);
    }

    public boolean isTyping() {
        return typing;
    }

    /**
     * Shows the given share of the text (0 to 1); 1 ends the typing.
     */
    public void setProgress(float progress) {
        if (!typing) {
            return;
        }
        if (progress >= 1f) {
            finishTyping();
        } else {
            // Negative progress counts as 0. For 10 characters, 0.35 shows 3. The queued step
            // continues from this new length.
            shownLength = (int) (typingText.length() * Math.max(0f, progress));
            setText(typingText.subSequence(0, shownLength));
        }
    }

    private void finishTyping() {
        removeCallbacks(typeNext);
        typing = false;
        shownLength = typingText.length();
        setText(typingText);
        if (animateListener != null) {
            animateListener.onAnimateEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued step so no typing runs while the view is off-window.
        removeCallbacks(typeNext);
        super.onDetachedFromWindow();
    }
}
