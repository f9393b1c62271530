// Stand-in for carbs' SegmentControlView (cn.carbs.android.segmentcontrolview.library): a row of
// segments, one selected. Its texts are set or taken from the page titles of the linked ViewPager;
// a tap selects a segment and tells the listener, and paging the ViewPager moves the selection.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SegmentControlView extends View {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private CharSequence[] texts = new CharSequence[0];
    private int selectedIndex;
    private OnSegmentChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = 0xFF3F51B5;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTexts(CharSequence[] texts) {
        this.texts = texts == null ? new CharSequence[0] : texts;
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index == selectedIndex || (texts.length > 0 && index >= texts.length)) {
            return;
        }
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (texts.length == 0 && adapter != null) {
            CharSequence[] titles = new CharSequence[adapter.getCount()];
            for (int i = 0; i < titles.length; i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles[i] = title != null ? title : String.valueOf(i + 1);
            }
            setTexts(titles);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.length == 0) {
            return;
        }
        float w = getWidth() / (float) texts.length;
        for (int i = 0; i < texts.length; i++) {
            rect.set(i * w, 0, (i + 1) * w, getHeight());
            paint.setStyle(i == selectedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedIndex ? Color.WHITE : color);
            canvas.drawText(String.valueOf(texts[i]), rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && texts.length > 0) {
            setSelectedIndex((int) Math.max(0, Math.min(texts.length - 1, event.getX() / (getWidth() / (float) texts.length))));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
