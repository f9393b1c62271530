// Stand-in for whilu's AndroidTagView library (co.lujun.androidtagview.TagView): one tag, a
// rounded label with a cross; a tap, a long press and a tap on the cross go to the listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TagView extends View {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);

        default void onSelectedTagDrag(int position, String text) {
        }
    }

    private final String text;
    private int position;
    private OnTagClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float padding;
    private final float crossSize;
    private final GestureDetector detector;

    public TagView(Context context, String text) {
        super(context);
        this.text = text == null ? "" : text;
        float density = getResources().getDisplayMetrics().density;
        padding = 10 * density;
        crossSize = 8 * density;
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This stub always draws a cross and sends a tap on the right end of the tag to
                // onTagCrossClick, whereas in AndroidTagView the cross is drawn and reported only
                // when it has been enabled, which it is not by default.
                if (listener != null) {
                    if (e.getX() > getWidth() - padding - crossSize) {
                        listener.onTagCrossClick(position);
                    } else {
                        listener.onTagClick(position, TagView.this.text);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onTagLongClick(position, TagView.this.text);
                }
            }
        });
    }

    public String getText() {
        return text;
    }

    void bind(int position, OnTagClickListener listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.measureText(text) + padding * 3 + crossSize);
        int height = (int) (paint.getTextSize() + padding * 1.5f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33000000);
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(text, padding, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        float cx = getWidth() - padding - crossSize / 2;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(2);
        canvas.drawLine(cx - crossSize / 2, cy - crossSize / 2, cx + crossSize / 2, cy + crossSize / 2, paint);
        canvas.drawLine(cx - crossSize / 2, cy + crossSize / 2, cx + crossSize / 2, cy - crossSize / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
