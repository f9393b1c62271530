/*
 * An alphabet side index drawn along the right edge, where each entry is a pair: first is drawn in
 * the bar and matched for bold letters, and second is shown large inside a moving ball. A touch on
 * the right strip starts an animation of progress from 0 toward 1. That value drives a wave that
 * bulges out of the edge at the finger, and a ball that slides from the selected letter toward the
 * finger. The index under the finger is reported to a LetterChangeListener. onDraw must run its
 * steps in order: drawLetters records currentLetterY, drawWave builds basePath, drawBallIndicator
 * cuts that path out of the ball and sets ballX, and drawCurrentLetter reads ballX.
 */
package com.pl.getaway.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;

import com.pl.getaway.getaway.fast.R;

import app.shared.Logger;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母导航栏
 */
public class WaveSideBarView extends View {
    /**
     * Shared by layout measuring and most draw steps; each step resets it and sets its own style,
     * so no setting carries over between steps.
     */
    public Paint textPaint = new Paint();
    public Paint secondaryTextPaint = new Paint();
    public Paint ballPaint = new Paint();
    public Path basePath = new Path();
    public Path circlePath = new Path();
    /**
     * Index into letters of the selected entry; drawCurrentLetter skips drawing when it is -1 or
     * out of range.
     */
    public int currentIndex = 0;

    public int strokeColor;
    //data
    public List<Pair<String, String>> letters;
    public int textColor;
    public int ballColor;
    public int textSize;
    public int boldTextSize;
    public int radius;
    public int ballRadius;
    public int viewHeight, viewWidth;
    public int largeTextSize;

    //for animate
    public int prevIndex;
    public int touchIndex;
    /**
     * Animation fraction from 0, collapsed, to 1, fully expanded; it scales the wave bulge and the
     * ball's position and size.
     */
    public float progress;
    /**
     * Last touch Y in pixels; it is the wave's center line and the ball's target height.
     */
    public int touchY;
    /**
     * Y of the selected letter's slot, written by drawLetters during each draw and read by the
     * ball and current-letter steps.
     */
    public float currentLetterY;
    public float letterX;
    public float ballX;
    public float textHeight;
    public ValueAnimator animator;
    public boolean expanded;

    public long touchDownTime;
    public int itemHeight;
    public LetterChangeListener listener;
    public List<String> boldLetters = new ArrayList<>();

    /**
     * Matches by substring, not equality: an entry whose first is "AB" counts as bold for "A".
     */
    private Boolean isBoldLetter(int i, String s){
        return letters.get(i).first.contains(s);
    }
    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();
        prevIndex = currentIndex;
        // Maps the touch Y to a slot by rounding. For example, with paddingTop 0, textHeight 20
        // and itemHeight 40, a Y of 55 gives (55 + 10) / 40 = 1.625, which rounds to 2. The result
        // is not clamped, so every use first checks that it lies within 0 to letters.size() - 1.
        touchIndex = (int) Math.rint((touchY - getPaddingTop() + textHeight / 2f) * 1.0f /itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the rightmost 2 * radius pixels is refused; returning false on
                // ACTION_DOWN keeps the rest of that gesture away from this view.
                if (touchX < viewWidth - radius * 2)
                    return false;
                touchDownTime = SystemClock.elapsedRealtime();
                this.touchY = (int) touchY;
                // Expands from the current progress to 1 in 100 ms; the update listener applies
                // the new index once progress reaches 1.
                animateProgress(100, progress, 1);
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchY = (int) touchY;
                // During a drag, only a change to a valid new slot updates the selection and
                // notifies the listener; prevIndex holds the selection as it was before this
                // event.
                if (prevIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size()) {
                    currentIndex = touchIndex;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(currentIndex));
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A press shorter than 70 ms is treated as a tap, which selects the letter and
                // collapses later; a longer press collapses at once over 200 ms.
                if (SystemClock.elapsedRealtime() - touchDownTime < 70)
                    animateToClick();
                else
                    animateProgress(200, progress, 0);
                break;
        }
        return true;
    }

    public List<Pair<String, String>> getLetters() {
        return letters;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // By default each entry uses the same string for both sides of the pair.
        String[] ls = context.getResources().getStringArray(R.array.waveSideBarLetters);
        letters = new ArrayList<>(ls.length);
        for (String l : ls) {
            letters.add(Pair.create(l, l));
        }

        strokeColor = Color.parseColor("#969696");
        ballColor = Color.parseColor("#be69be91");
        textColor = context.getResources().getColor(android.R.color.white);

        textSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_sidebar);
        expanded = false;

        largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.large_textSize_sidebar);

        // With no attribute set, radius and ballRadius are never assigned and keep 0. Each read
        // below takes a position in the styleable array and falls back to the value set above.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.pl.getaway.R.styleable.WaveSideBarView);
            strokeColor = ta.getColor(6, strokeColor);
            expanded = ta.getBoolean(4, expanded);
            textColor = ta.getColor(2, textColor);
            textSize = ta.getDimensionPixelSize(7, textSize);
            largeTextSize = ta.getDimensionPixelSize(3, largeTextSize);
            ballColor = ta.getColor(0, ballColor);
            radius = ta.getDimensionPixelSize(5, context.getResources().getDimensionPixelSize(R.dimen.radius_sidebar));
            ballRadius = ta.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.ball_radius_sidebar));
            ta.recycle();
        }
        // Starts equal to textSize; updateLayoutMetrics lowers it when the letters do not fit
        // their slots.
        boldTextSize = textSize;
        ballPaint.setAntiAlias(true);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(ballColor);

        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setColor(textColor);
        secondaryTextPaint.setStyle(Paint.Style.FILL);
        secondaryTextPaint.setTextSize(largeTextSize);
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLetters(canvas);
        drawWave(canvas);
        drawBallIndicator(canvas);
        drawCurrentLetter(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bottom padding is taken off here, and the top padding is taken off when itemHeight
        // is computed.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom();
        viewWidth = getMeasuredWidth();
        updateLayoutMetrics();
    }

    public final void updateLayoutMetrics() {
        // Integer division, so letters must not be empty. For example, viewHeight 1000, paddingTop
        // 40 and 27 letters give 960 / 27 = 35 px per slot.
        itemHeight = (viewHeight - getPaddingTop()) / letters.size();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // With top -30 and bottom 8, this gives |-8 + 30| = 22.
        textHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);
        // Shrinks the size one pixel at a time until the text measure drops below itemHeight, and
        // stores the first size that fits in boldTextSize. If no size above 0 fits, boldTextSize
        // keeps its earlier value.
        if (itemHeight < textHeight) {
            int tmpSize = textSize;
            while (tmpSize > 0) {
                tmpSize--;
                textPaint.setTextSize(tmpSize);
                fontMetrics = textPaint.getFontMetrics();
                textHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);
                if (itemHeight > textHeight) {
                    boldTextSize = tmpSize;
                    invalidate();
                    break;
                }
            }
        }
        // The letter column is centered 1.8 text sizes from the right edge; for example, width 100
        // and textSize 30 give 46.
        letterX = viewWidth - textSize * 1.8f;
    }

    public final void drawBallIndicator(Canvas canvas) {
        //绘制一个小球
        ballX = (viewWidth - radius * 2 - ballRadius - letterX) * progress + letterX;
        int distance = textSize;
        // Y moves from half a text height above the letter's baseline to touchY, and the radius
        // grows from textSize to ballRadius, both linear in progress.
        float ballY = (int) ((touchY - currentLetterY + textHeight / 2f) * progress + currentLetterY - textHeight / 2f);
        int radius = (int) ((ballRadius - distance) * progress + distance);
        circlePath.reset();
        circlePath.addCircle(ballX, ballY, radius, Path.Direction.CW);
        // Path.op exists only from KitKat on; it removes the wave's area from the ball so the two
        // shapes do not overlap, and older versions draw the full circle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            circlePath.op(basePath, Path.Op.DIFFERENCE);
        }
        circlePath.close();
        canvas.drawPath(circlePath, ballPaint);
    }

    public final void drawCurrentLetter(Canvas canvas) {
        // The selected letter was skipped by drawLetters and is drawn here in textColor instead.
        // Its second string appears inside the ball only from progress 0.7 upward, shrunk one
        // pixel at a time until it is narrower than the ball's diameter.
        if (currentIndex != -1 && currentIndex < letters.size()) {
            textPaint.reset();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(letters.get(currentIndex).first, letterX, currentLetterY, textPaint);

            if (progress < 0.7f)
                return;
            String letterString = letters.get(currentIndex).second;
            secondaryTextPaint.setTextSize(largeTextSize);
            if (secondaryTextPaint.measureText(letterString) > ballRadius*2) {
                int tmpSize = largeTextSize;
                while (tmpSize > 0) {
                    tmpSize--;
                    secondaryTextPaint.setTextSize(tmpSize);
                    if (secondaryTextPaint.measureText(letterString) < ballRadius*2) {
                        break;
                    }
                }
            }
            Paint.FontMetrics fontMetrics = secondaryTextPaint.getFontMetrics();
            float textHeight = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            canvas.drawText(letterString, ballX, touchY + textHeight / 2f, secondaryTextPaint);
        }
    }

    /**
     * The background is a rounded rectangle 1.6 text sizes to each side of the column when
     * expanded and 1 text size otherwise, filled and then stroked. Bold entries get fake bold at
     * 1.5 times boldTextSize. The Y for slot i is itemHeight * i + textHeight / 2 + paddingTop;
     * the selected slot only records that Y here.
     */
    public final void drawLetters(Canvas canvas) {
        RectF rectF = new RectF();
        if (this.expanded) {
            rectF.left = letterX - textSize * 1.6f;
            rectF.right = letterX + textSize * 1.6f;
            rectF.top = textSize / 2;
            rectF.bottom = viewHeight - textSize / 2;
        } else {
            rectF.left = letterX - textSize;
            rectF.right = letterX + textSize;
            rectF.top = textSize / 2;
            rectF.bottom = viewHeight - textSize / 2;
        }

        textPaint.reset();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#F9F9F9"));
        textPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, textSize, textSize, textPaint);
        textPaint.reset();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(strokeColor);
        textPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, textSize, textSize, textPaint);
        for (int i = 0; i < letters.size(); i++) {
            textPaint.reset();
            textPaint.setColor(strokeColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(boldTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            final int j = i;
            if(CollectionUtil.find(boldLetters, s -> isBoldLetter(j, s)) != null){
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(boldTextSize * 1.5f);
            }
            else{
                textPaint.setFakeBoldText(false);
            }
            float centerXPosition = itemHeight * i + textHeight / 2f + getPaddingTop();
            if (i == currentIndex) {
                currentLetterY = centerXPosition;
            } else {
                canvas.drawText(letters.get(i).first, letterX, centerXPosition, textPaint);
            }
        }
    }

    /**
     * Three quadratic curves run down the right edge from touchY - 3r to touchY + 3r. Their middle
     * points pull left in proportion to progress, so the wave is flat at 0. At progress 1 with
     * radius 20, the first curve ends about 14 px left of the edge and the middle control point
     * sits 36 px left.
     */
    public final void drawWave(Canvas canvas) {
        basePath.reset();

        basePath.moveTo(viewWidth, touchY - radius * 3);
        float q1_control_x = viewWidth;
        float q1_control_y = touchY - radius * 2;
        float q1_end_x = (int) (viewWidth - radius * Math.cos(Math.PI / 4) * progress);
        float q1_end_y = (int) (touchY - radius * 2 + radius * Math.sin(Math.PI / 4));
        basePath.quadTo(q1_control_x, q1_control_y, q1_end_x, q1_end_y);

        float q2_control_x = (int) (viewWidth - radius * 1.8f * Math.sin(Math.PI / 2) * progress);
        float q2_control_y = touchY;
        float q2_end_x = q1_end_x;
        float q2_end_y = (int) (touchY + radius * 2 - radius * Math.cos(Math.PI / 4));
        basePath.quadTo(q2_control_x, q2_control_y, q2_end_x, q2_end_y);

        float q3_control_x = viewWidth;
        float q3_control_y = touchY + radius * 2;
        float q3_end_x = viewWidth;
        float q3_end_y = touchY + radius * 3;

        basePath.quadTo(q3_control_x, q3_control_y, q3_end_x, q3_end_y);
        basePath.close();
        canvas.drawPath(basePath, ballPaint);
    }

    /**
     * Reuses one animator and clears its listeners and any running animation before restarting, so
     * only one animation drives progress at a time; floats gives the start and end values. When
     * progress reaches 1, a pending valid touchIndex becomes the selection and is reported.
     */
    public final void animateProgress(long duration, float... floats) {
        Logger.debugPair("WaveSideBarView", "startAnimator");
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator.setFloatValues(floats);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (progress == 1 && prevIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size()) {
                    currentIndex = touchIndex;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(touchIndex));
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * A tap selects and reports the new index right away, then expands from the current progress
     * to 1. The duration is scaled to the distance left, for example 120 ms from progress 0.4.
     * When progress reaches 1, a collapse over 200 ms is posted 300 ms later.
     */
    public final void animateToClick() {
        Logger.debugPair("WaveSideBarView", "startClickAnimator");
        if (animator == null) {
            animator = new ValueAnimator();
        }

        if (prevIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size()) {
            currentIndex = touchIndex;
            if (listener != null) {
                listener.onLetterChanged(letters.get(touchIndex));
            }
        }

        animator.removeAllUpdateListeners();
        animator.cancel();
        animator.setFloatValues(progress, 1);
        animator.setDuration((long) ((1 - progress) * 200));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
                if (progress == 1) {
                    postDelayed(this::animateBack, 300);
                }
            }

            private void animateBack() {
                animateProgress(200, progress, 0);
            }
        });
        animator.start();
    }

    public void setOnTouchLetterChangeListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list as given; drawLetters matches its strings against each entry's first string
     * by substring.
     */
    public void setBoldLetters(List<String> boldLetters) {
        this.boldLetters = boldLetters;
    }

    /**
     * 设置当前选中项
     */
    public void setCurrentLetter(String letter) {
        if (letters == null) {
            return;
        } else {
            for (int i = 0; i < letters.size(); ++i) {
                Pair<String, String> pair = letters.get(i);
                if (TextUtils.equals(pair.second, letter)) {
                    this.currentIndex = i;
                    invalidate();
                    return;
                }
            }
        }
    }

    /**
     * Matches against each entry's first string. When letters is null, it instead replaces letters
     * with a one-entry list holding pair.
     */
    public void setCurrentLetter(Pair<String, String> pair) {
        if (letters == null) {
            setLetters(CollectionUtil.asList(pair));
        }
        else {
            for (int i = 0; i < letters.size(); ++i) {
                if (TextUtils.equals(letters.get(i).first, pair.first)) {
                    this.currentIndex = i;
                    invalidate();
                    return;
                }
            }
        }
    }

    /**
     * Recomputes slot sizes from the last measured height, which is still 0 before the first
     * measure.
     */
    public void setLetters(List<Pair<String, String>> letters) {
        this.letters = letters;
        updateLayoutMetrics();
        invalidate();
    }

    public interface LetterChangeListener {
        void onLetterChanged(Pair<String, String> letter);
    }
}
