/*
 * Previews a lock-screen paper inside a FrameLayout and lets the user drag its unlock label. All
 * drawing is handed to GetawayPaperService.drawPaper with the view's public fields, so callers set
 * sizes, drawable, colors and offsets through setters that only store values, and the next redraw
 * picks them up. onTouchEvent feeds a GestureDetector for taps and tracks drags by raw screen
 * coordinates, updating unlockTranX/unlockTranY and reporting each move through UnlockListener;
 * updateUnlocked derives the unlocked flag from the brightness of the paper's status bar strip.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.PreviewPunishActivity;
import com.pl.getaway.component.paper.GetawayPaperService;

import app.shared.DensityUtil;

public class PaperPreviewView extends FrameLayout {

    public Drawable paperDrawable = null;
    public int screenWidth;
    public int statusBarHeight;
    public int screenHeight;
    public boolean unlocked;
    // 总解开次数的序列
    public int usageUnlockTimes;
    public boolean showUnlock;
    public int unlockSize;
    @ColorInt
    public int unlockColor;
    /**
     * Offset of the unlock label from its centered position, in the paper's screen coordinates;
     * changed by dragging and by the setters.
     */
    public int unlockTranX;
    public int unlockTranY;
    public GestureDetector gestureDetector;
    public UnlockListener listener;
    public RectF unlockRect;
    public Paint paint;
    public TextPaint textPaint;
    public Typeface typeface;

    public PaperPreviewView(Context context) {
        super(context);
        unlockRect = new RectF();
        initPaints();
    }

    public PaperPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unlockRect = new RectF();
        initPaints();
    }

    public PaperPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unlockRect = new RectF();
        initPaints();
    }

    /**
     * 解锁界面的事件两种：
     * 1 解锁事件；
     * 2 拖动移动事件
     */
    public interface UnlockListener{
        void onUnlockTapped();
        void onUnlockMoved(int transX, int transY);
    }

    /**
     * Only a BitmapDrawable is measured; any other drawable leaves unlocked as it was. The top
     * strip is clipped to both the screen and bitmap size, and when its height is zero brightness
     * stays 0, so unlocked becomes false.
     */
    public void updateUnlocked(){
        if (paperDrawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable) paperDrawable).getBitmap();
            int w = Math.min(screenWidth, bitmap.getWidth());
            int h = Math.min(statusBarHeight, bitmap.getHeight());
            float brightness = 0;
            if (h > 0){
                Bitmap statusBar = Bitmap.createBitmap(bitmap, 0, 0, w, h);
                brightness = PreviewPunishActivity.brightnessRatio(statusBar);
                // The crop is a temporary bitmap, so it is recycled right after its brightness is
                // read.
                statusBar.recycle();
            }
            // A strip brightness ratio of 0.7 or more sets unlocked, e.g. 0.75 gives true and 0.69
            // gives false; the flag is passed to drawPaper on each draw.
            unlocked = brightness >= 0.7;
        }
    }

    public final void initPaints() {
        // FrameLayout skips onDraw by default; clearing this flag is what lets onDraw, and so
        // drawPaper, run.
        setWillNotDraw(false);
        // 解锁字体

        textPaint = new TextPaint();
        // unlockSize is still 0 when the constructors call this, so the real size is applied later
        // by setUnlockSize.
        textPaint.setTextSize(DensityUtil.toPx(unlockSize));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap reports onUnlockTapped only when a listener is set, the unlock label is
                // shown and isDragging was set by the last ACTION_DOWN.
                if (listener != null && showUnlock && isDragging){
                    listener.onUnlockTapped();
                }
                return true;
            }
        });

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        GetawayPaperService.drawPaper(usageUnlockTimes,
                screenWidth, screenHeight, unlocked, statusBarHeight,
                0,showUnlock,unlockSize, unlockColor, unlockTranX, unlockTranY,
                canvas, paperDrawable, typeface, true, paint, null);
    }

    public boolean isDragging;
    public float dragStartX;
    public float dragStartY;
    public float touchRawX = 0;
    public float touchRawY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() ==MotionEvent.ACTION_DOWN) {
            Rect outRect = new Rect();
            getDrawingRect(outRect);
            // The label hit box is sized from the sample text "666" measured with textPaint; its
            // height is 86% of the font ascent, e.g. a top of -50 gives 43.
            String unlockText = 666 + "";
            float measureUnlockText = textPaint.measureText(unlockText);
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int heightUnlockText = -fontMetricsInt.top;
            int unlockTextHeight = heightUnlockText * 86 /100;
            // 文字水平居中的位置
            int unlockTextPosX = (int)((screenWidth-measureUnlockText)/2f);
            // 获取文字居中显示的位置
            float tempUnlockTextPosY = (screenHeight-unlockTextHeight*4f)/2f;
            // 垂直方向以中分线为准，所以需要同上下对称，换成x2
            int unlockTextPosY = (int)(tempUnlockTextPosY) - fontMetricsInt.top;
            // Box in paper screen coordinates, shifted by the current label offset, with its
            // vertical edges multiplied by 2.
            RectF rectF = new RectF(unlockTextPosX + unlockTranX, (unlockTextPosY - unlockTextHeight + unlockTranY ) *2f, unlockTextPosX + unlockTranX + measureUnlockText, (unlockTextPosY + unlockTranY) *2f);
            // Each edge is scaled from the paper's screen size to the drawing rect and shifted by
            // its origin, e.g. left 400 with screenWidth 1080 and a 540-wide rect at x 0 gives
            // 200.
            unlockRect.left = (float) ((rectF.left / screenWidth *outRect.width())+outRect.left);
            unlockRect.right = (float) ((rectF.right / screenWidth *outRect.width())+outRect.left);
            unlockRect.top = (float) ((rectF.top / screenHeight *outRect.height())+outRect.top);
            unlockRect.bottom = (float) ((rectF.bottom / screenHeight *outRect.height())+outRect.top);
            isDragging = unlockRect.contains(event.getX(), event.getY());
            isDragging = true;
            // 手指按下去的时候更新偏移量
            touchRawX = event.getRawX();
            // The raw position and the offset at ACTION_DOWN are the reference for the whole drag;
            // raw coordinates keep the delta steady even if the view itself moves.
            touchRawY = event.getRawY();
            dragStartX = unlockTranX;
            dragStartY = unlockTranY;
        }else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() ==MotionEvent.ACTION_UP){
            // 抬起或取消时不再移动
        }
        else if (isDragging){
            float rawEventX = event.getRawX();
            float rawEventY = event.getRawY();
            // 按下时的位置是参考偏移量
            unlockTranX = (int)(dragStartX + rawEventX - touchRawX);
            // New offset = start offset + raw finger delta, e.g. start (10, 20), down at raw (100,
            // 200), move to (130, 180) gives (40, 0).
            unlockTranY = (int)(dragStartY + rawEventY - touchRawY);
            if (listener != null){
                listener.onUnlockMoved(unlockTranX, unlockTranY);
            }
        }
        // Every event requests a redraw, and returning true keeps this view receiving the rest of
        // the gesture.
        postInvalidate();
        return true;
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public void setPaperDrawable(Drawable paperDrawable) {
        this.paperDrawable = paperDrawable;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setShowUnlock(boolean showUnlock) {
        this.showUnlock = showUnlock;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setUnlockColor(@ColorInt int unlockColor) {
        this.unlockColor = unlockColor;
    }

    public void setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
        // The text paint is updated here too, because the hit box in onTouchEvent measures text
        // with it.
        textPaint.setTextSize(DensityUtil.toPx(unlockSize));
    }

    public void setUnlockTranX(int unlockTranX) {
        this.unlockTranX = unlockTranX;
    }

    public void setUnlockTranY(int unlockTranY) {
        this.unlockTranY = unlockTranY;
    }

    public void setUsageUnlockTimes(int usageUnlockTimes) {
        this.usageUnlockTimes = usageUnlockTimes;

    }

    public void setTheScaleX(float targetViewScaleX){
    }

    public void setTheScaleY(float targetViewScaleY){
    }

    public void onPaperStateChanged(boolean state, String reason){}
}
