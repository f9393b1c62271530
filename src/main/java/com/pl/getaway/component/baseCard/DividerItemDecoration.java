/*
 * RecyclerView decoration that reserves space after items and paints a divider drawable into it.
 * It works along a vertical list, a horizontal list, or both directions for orientation 101 with a
 * GridLayoutManager. The drawable defaults to the theme's listDivider. A non-zero dividerSize
 * replaces the drawable's intrinsic height or width as the thickness. getItemOffsets reserves the
 * gap, and onDraw paints into it using each child's edges and margins.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so the drawable is read at index 0 of the obtained TypedArray.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    /**
     * Current orientation. Either HORIZONTAL, VERTICAL or 101 (grid).
     */
    public int orientation;
    /**
     * 条目分割线大小，如果分割线为drawable，有默认大小，不设置的情况下用默认大小
     */
    public int dividerSize;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link LinearLayoutManager#HORIZONTAL}, {@link LinearLayoutManager#VERTICAL} or 101
     */
    public DividerItemDecoration setOrientation(int orientation) {
        // Any other value throws IllegalArgumentException, including from both constructors, which
        // call this method.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL && orientation != 101) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
        return this;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param divider Drawable to use as a divider.
     */
    public DividerItemDecoration setDrawable(Drawable divider) {
        this.divider = divider;
        return this;
    }

    public DividerItemDecoration setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so no divider is painted after it; with zero or
        // one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's right edge plus its right margin and spans the
            // parent's padded height. For example, a child ending at 300 with margin 8 and size 2
            // gives horizontal bounds 308 to 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + (dividerSize == 0 ? divider.getIntrinsicWidth() : dividerSize);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Likewise below each child: a bottom of 200 with margin 0 and a 1px intrinsic height
            // gives a strip from 200 to 201 across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, dividerSize == 0 ? divider.getIntrinsicWidth() : dividerSize, 0);
        } else {
            if (orientation == 101) {
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(itemPosition);
                // In a grid, an item whose (position + 1) is a multiple of spanCount, or one
                // spanning the full row, gets only bottom space. For example, with 3 spans,
                // positions 2, 5 and 8 qualify.
                if (orientation == 101 && ((itemPosition + 1) % spanCount == 0 || spanSize == spanCount)) {
                    outRect.set(0, 0, 0, dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);
                    return;
                }
            }
            // All other grid items get both right and bottom space.
            outRect.set(
                    0, 0,
                    dividerSize == 0 ? divider.getIntrinsicWidth() : dividerSize,
                    dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize
            );
        }
    }

    /**
     * Same as the two-argument constructor, but sets dividerSize directly; a value of 0 still
     * falls back to the drawable's intrinsic size.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        this.dividerSize = dividerSize;
    }
}
