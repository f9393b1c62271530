/*
 * Tracks a ViewPager through a page listener that setViewPager registers. The listener stores the
 * current page and swipe fraction, then asks for a redraw. onMeasure sizes the view to fit the
 * dots, and onDraw paints every dot grey before painting one green dot at the page index plus the
 * fraction.
 */
package com.pl.getaway.component.Activity.welcome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled and following the swipe. The dot
 * count is read from the adapter on every draw, so a changed adapter shows at the next page change.
 */
public class CircleIndicator extends View {

    public static final int COLOR_SELECTED = 0xFF4CAF50;
    public static final int COLOR_NORMAL = 0x66888888;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    /**
     * The page index and the fraction of the way to the next page, from 0 to 1, as the pager
     * reports them; together they place the filled dot.
     */
    public int position;
    public float positionOffset;
    public float radius;
    public float spacing;

    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float offset, int offsetPixels) {
            position = pos;
            positionOffset = offset;
            invalidate();
        }

        @Override
        public void onPageSelected(int pos) {
            position = pos;
            positionOffset = 0;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 4dp and the distance between dot centres is 12dp, both converted with the
        // screen density.
        radius = 4 * density;
        spacing = 12 * density;
    }

    public void setViewPager(ViewPager pager) {
        // The old pager's listener is removed, so a replaced pager no longer moves this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            position = pager.getCurrentItem();
            positionOffset = 0;
        }
        invalidate();
    }

    public int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one dot is measured even when there are no pages. The width is count diameters
        // plus the gaps; at density 2 with three pages that is 48 + 2 × (24 - 16) = 64 px, plus
        // padding.
        int count = Math.max(getCount(), 1);
        int width = (int) (count * 2 * radius + (count - 1) * (spacing - 2 * radius)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        // The dot centres span (count - 1) × spacing and are centred in the view's width; for
        // example, 3 dots at a spacing of 24 span 48 px.
        float total = (count - 1) * spacing;
        float startX = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        paint.setColor(COLOR_NORMAL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
        paint.setColor(COLOR_SELECTED);
        // Drawn last so it covers the grey dot; at page 1 with an offset of 0.5 it sits 1.5
        // spacings from the first dot.
        canvas.drawCircle(startX + (position + positionOffset) * spacing, y, radius, paint);
    }
}
