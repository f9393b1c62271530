/*
 * Places a hint button at one side or corner of this view and fans the other children round it on
 * an arc. setEdge chooses the layout case and triggers a new layout. expand then posts an
 * animation that starts every item at the hint's centre and slides it to its laid-out place. The
 * hint is a permanent child, so every child loop skips it, and the item count is the child count
 * minus one.
 */
package com.pl.getaway.view.arc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.shared.DensityUtil;

/**
 * A round hint button with menu items fanned out round it in an arc. The edge, numbered as on a
 * phone keypad (1 top left, 3 top right, 4 left, 6 right, 7 bottom left, 9 bottom right), puts
 * the hint at that side and turns the arc towards the screen's middle. A tap on the hint closes
 * the menu and tells the listener.
 */
public class ArcMenu extends ViewGroup {
    private static final long ANIM_DURATION = 200;

    private final ImageView hintView;
    private final int childSize;
    private int edge = 6;
    private OnModeSelectedListener onModeSelectedListener;

    public interface OnModeSelectedListener {
        void onModeSelected();
    }

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both the hint and the items are measured to this square side.
        childSize = (int) DensityUtil.dp2px(40);
        hintView = new ImageView(context);
        // Only notifies the listener; the listener does the closing.
        hintView.setOnClickListener(v -> {
            if (onModeSelectedListener != null) {
                onModeSelectedListener.onModeSelected();
            }
        });
        addView(hintView);
    }

    public ImageView getHintView() {
        return hintView;
    }

    public void setOnModeSeletedListener(OnModeSelectedListener listener) {
        this.onModeSelectedListener = listener;
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }

    /**
     * Removes the menu items; the hint stays.
     */
    public void removeAllItems() {
        // Walks backwards so removing a child does not shift the indexes still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != hintView) {
                removeViewAt(i);
            }
        }
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setEdge(int edge) {
        this.edge = edge;
        requestLayout();
    }

    /**
     * Lays the items out for the edge and lets them fly out from the hint.
     */
    public void expand(int edge) {
        setEdge(edge);
        // Posted so it runs after the layout requested by setEdge, when the items' final left and
        // top are known. The translation puts each item's centre on the hint's centre, and the
        // animation brings the translation back to 0.
        post(() -> {
            float cx = hintView.getLeft() + hintView.getWidth() / 2f;
            float cy = hintView.getTop() + hintView.getHeight() / 2f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == hintView) {
                    continue;
                }
                child.setTranslationX(cx - (child.getLeft() + child.getWidth() / 2f));
                child.setTranslationY(cy - (child.getTop() + child.getHeight() / 2f));
                child.animate().translationX(0).translationY(0).setDuration(ANIM_DURATION).start();
            }
        });
    }

    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            // Stops each child's running animation where it is.
            getChildAt(i).animate().cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets exactly childSize by childSize. The menu's own size comes from the
        // default ViewGroup measuring of the specs it was given.
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int half = childSize / 2;
        // The hint's centre, and the arc's middle direction in degrees (0 points right, 90 down).
        float cx;
        float cy;
        float middle;
        float sweep;
        // Any value other than 1, 3, 4, 7 or 9 falls to the default, which lays out like 6.
        switch (edge) {
            case 1:
                cx = half; cy = half; middle = 45; sweep = 90;
                break;
            case 3:
                cx = width - half; cy = half; middle = 135; sweep = 90;
                break;
            case 4:
                cx = half; cy = height / 2f; middle = 0; sweep = 180;
                break;
            case 7:
                cx = half; cy = height - half; middle = -45; sweep = 90;
                break;
            case 9:
                cx = width - half; cy = height - half; middle = -135; sweep = 90;
                break;
            default:
                cx = width - half; cy = height / 2f; middle = 180; sweep = 180;
                break;
        }
        hintView.layout((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
        int items = getChildCount() - 1;
        // A quarter arc fits within the shorter side minus one item. A half arc spreads half above
        // and half below the centre, so it is bounded by half the height. For example, a 400x600
        // view with 100-px items gives min(300, 250) = 250.
        float radius = Math.min(width, height) - childSize;
        if (sweep == 180) {
            radius = Math.min(width - childSize, height / 2f - half);
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == hintView) {
                continue;
            }
            // Items are spread evenly from one end of the sweep to the other, and a single item
            // sits on the middle direction. With edge 6 and three items the angles are 90, 180 and
            // 270: below, left and above the hint. When there are no items this loop never reaches
            // the division.
            float angle = items == 1 ? middle : middle - sweep / 2 + sweep * index / (items - 1);
            double rad = Math.toRadians(angle);
            int x = (int) (cx + radius * Math.cos(rad));
            int y = (int) (cy + radius * Math.sin(rad));
            child.layout(x - half, y - half, x + half, y + half);
            index++;
        }
    }
}
