/*
 * Builds one of two password inputs inside this frame and turns what the user enters into a string
 * for the callback set by setCallback. showPinView and showPatternView each clear the frame and
 * drop the other mode's reference, so only one input exists at a time. Number pad keys go through
 * onKey, which fills the shared pin buffer and redraws the dots. The gesture grid collects the
 * nodes touched and reports them when the finger lifts. The callback's answer picks the feedback
 * colour; with no callback set, every input is shown as rejected.
 */
package com.pl.getaway.component.Activity.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's password input: either a number pad with one dot per digit (the number lock) or a 3x3
 * grid to draw on (the gesture lock). A finished input goes to the PinCompleteCallback; when that
 * rejects it, the input is cleared for another try.
 */
public class LockWrapperView extends FrameLayout {

    /**
     * Called from click and touch handlers each time a full pin or a drawn gesture is finished;
     * here the return value only chooses the feedback colour, and the pin buffer is already empty
     * when it runs.
     */
    public interface PinCompleteCallback {
        /**
         * @return true when the input was accepted
         */
        boolean onComplete(String pin);
    }

    /**
     * ARGB values: the normal colour is a partly transparent white and the other two are opaque;
     * onDraw compares against COLOR_NORMAL to hide the stroke.
     */
    public static final int COLOR_NORMAL = 0xDDFFFFFF;
    public static final int COLOR_ACTIVE = 0xFF4CAF50;
    public static final int COLOR_ERROR = 0xFFF44336;

    /**
     * May stay null; both input modes then treat every finished entry as rejected.
     */
    public PinCompleteCallback callback;
    /**
     * Digits typed so far on the number pad; onKey fills it and refreshDots reads its length, and
     * the pattern mode never uses it.
     */
    public final StringBuilder pin = new StringBuilder();
    /**
     * Number of digits that completes an entry; showPinView turns a length of zero or less into 4.
     */
    public int pinLength = 4;
    /**
     * Null while the gesture grid is shown, which makes refreshDots do nothing.
     */
    public LinearLayout pinDots;
    public PatternView patternView;

    public LockWrapperView(Context context) {
        super(context);
    }

    public LockWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(PinCompleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel, e.g. 12 dp at density 1.33 is
     * 15.96, plus 0.5 gives 16.46, cast to 16.
     */
    public int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the number pad for a pin of the given length; calling it again rebuilds the pad.
     */
    public void showPinView(int length) {
        // Rebuilding starts from an empty frame, so calling this twice never stacks two pads.
        removeAllViews();
        patternView = null;
        // E.g. a stored length of 0 still gives a four-digit pad.
        pinLength = length > 0 ? length : 4;
        // Digits typed before a rebuild are dropped.
        pin.setLength(0);

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        pinDots = new LinearLayout(getContext());
        pinDots.setOrientation(LinearLayout.HORIZONTAL);
        pinDots.setGravity(Gravity.CENTER);
        // One dot per digit; the dots stay blank until refreshDots sets them.
        for (int i = 0; i < pinLength; i++) {
            TextView dot = new TextView(getContext());
            dot.setTextSize(24);
            dot.setGravity(Gravity.CENTER);
            dot.setTextColor(COLOR_NORMAL);
            pinDots.addView(dot, new LinearLayout.LayoutParams(dp(32), dp(40)));
        }
        column.addView(pinDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        GridLayout keys = new GridLayout(getContext());
        keys.setColumnCount(3);
        // The three-column grid fills row by row: 1 to 9, then C (clear all), 0 and ← (delete the
        // last digit).
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "←"};
        for (final String label : labels) {
            TextView key = new TextView(getContext());
            key.setText(label);
            key.setTextSize(24);
            key.setTextColor(COLOR_NORMAL);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(label);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = dp(72);
            params.height = dp(60);
            keys.addView(key, params);
        }
        LinearLayout.LayoutParams keysParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keysParams.topMargin = dp(12);
        column.addView(keys, keysParams);

        // The column is centred in the frame at its own size.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Draws every dot hollow, since the buffer was just emptied.
        refreshDots(COLOR_NORMAL);
    }

    public void onKey(String label) {
        if ("C".equals(label)) {
            pin.setLength(0);
        } else if ("←".equals(label)) {
            if (pin.length() > 0) {
                pin.setLength(pin.length() - 1);
            }
        } else if (pin.length() < pinLength) {
            pin.append(label);
        }
        refreshDots(COLOR_NORMAL);
        // When full, the buffer is emptied before the callback, so the next key starts a new entry
        // whatever the callback does; e.g. with length 4 the keys 1, 2, 3, 7 send "1237", and a
        // false answer redraws four hollow dots in the error colour.
        if (pin.length() == pinLength) {
            String input = pin.toString();
            pin.setLength(0);
            boolean accepted = callback != null && callback.onComplete(input);
            refreshDots(accepted ? COLOR_ACTIVE : COLOR_ERROR);
        }
    }

    /**
     * Filled dots for the digits typed, hollow ones for the rest, all in the one colour given.
     */
    public void refreshDots(int color) {
        if (pinDots == null) {
            return;
        }
        for (int i = 0; i < pinDots.getChildCount(); i++) {
            TextView dot = (TextView) pinDots.getChildAt(i);
            dot.setText(i < pin.length() ? "●" : "○");
            dot.setTextColor(color);
        }
    }

    /**
     * Leaves the pin buffer as it is; in this mode only the grid's node list matters. The grid is
     * a fixed 260 dp square.
     */
    public void showPatternView() {
        removeAllViews();
        pinDots = null;
        patternView = new PatternView(getContext());
        addView(patternView, new LayoutParams(dp(260), dp(260), Gravity.CENTER));
    }

    /**
     * Nodes are numbered 0 to 8 row by row; the drawn pattern is the string of the nodes passed,
     * e.g. "0124678".
     */
    public class PatternView extends View {
        /**
         * Shared by onDraw for both the node dots and the stroke.
         */
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Nodes in the order they were touched, each at most once.
         */
        public final List<Integer> nodes = new ArrayList<>();
        /**
         * -1 means no finger is down; onDraw then ends the stroke at the last node.
         */
        public float touchX = -1;
        public float touchY = -1;
        public int color = COLOR_NORMAL;

        public PatternView(Context context) {
            super(context);
        }

        /**
         * Centres sit at 1/6, 3/6 and 5/6 of the width, e.g. node 5 is in column 2, giving
         * (2*2+1)/6 = 5/6 of the width.
         */
        public float nodeX(int node) {
            return getWidth() * (node % 3 * 2 + 1) / 6f;
        }

        /**
         * Same split by row, e.g. node 5 is in row 1, giving 3/6 of the height.
         */
        public float nodeY(int node) {
            return getHeight() * (node / 3 * 2 + 1) / 6f;
        }

        /**
         * Hit radius is an eighth of the smaller side: on a 780 px square the centres are 260 px
         * apart and the radius is 97.5 px, so circles never overlap and a point between them
         * returns -1.
         */
        public int nodeAt(float x, float y) {
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            for (int i = 0; i < 9; i++) {
                float dx = x - nodeX(i);
                float dy = y - nodeY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN clears the last pattern and falls through to MOVE so the node under the first
            // touch already counts.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    nodes.clear();
                    color = COLOR_ACTIVE;
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getX();
                    touchY = event.getY();
                    int node = nodeAt(touchX, touchY);
                    // Only nodes whose circle a sampled touch point lands in are added; a node the
                    // stroke skips over is not filled in.
                    if (node >= 0 && !nodes.contains(node)) {
                        nodes.add(node);
                    }
                    invalidate();
                    return true;
                // UP and CANCEL both submit; the string is the node numbers in order, e.g.
                // touching 0, 4 and 8 sends "048". A gesture that touched no node sends nothing.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchX = -1;
                    touchY = -1;
                    if (!nodes.isEmpty()) {
                        StringBuilder pattern = new StringBuilder();
                        for (int n : nodes) {
                            pattern.append(n);
                        }
                        boolean accepted = callback != null && callback.onComplete(pattern.toString());
                        color = accepted ? COLOR_ACTIVE : COLOR_ERROR;
                        invalidate();
                        // After half a second the grid clears and returns to the normal colour.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nodes.clear();
                                color = COLOR_NORMAL;
                                invalidate();
                            }
                        }, 500);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Dots are a third of the hit radius, and the stroke is half a dot radius wide.
            float radius = Math.min(getWidth(), getHeight()) / 24f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 9; i++) {
                paint.setColor(nodes.contains(i) ? color : COLOR_NORMAL);
                canvas.drawCircle(nodeX(i), nodeY(i), radius, paint);
            }
            if (nodes.isEmpty()) {
                return;
            }
            Path path = new Path();
            path.moveTo(nodeX(nodes.get(0)), nodeY(nodes.get(0)));
            for (int i = 1; i < nodes.size(); i++) {
                path.lineTo(nodeX(nodes.get(i)), nodeY(nodes.get(i)));
            }
            // While a finger is down the stroke runs on from the last node to the finger.
            if (touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 2);
            // A path in the normal colour is drawn transparent.
            paint.setColor(color == COLOR_NORMAL ? Color.TRANSPARENT : color);
            canvas.drawPath(path, paint);
        }
    }
}
