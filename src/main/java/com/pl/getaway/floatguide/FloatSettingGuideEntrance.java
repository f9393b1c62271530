/*
 * A draggable FrameLayout that wraps a LearnToUseCard with a bordered background and floats over
 * an activity. The position lives in static fields and preferences, so all entrances share one
 * spot: dragging one saves the new left and top and asks the controller to relayout every
 * entrance, and each one reads the preferences back. Gestures that start inside a scrollable card
 * scroll view are left to that view; other gestures drive the drag. Once a drag starts, the card
 * receives a cancel. Double tap maps to a click and long press maps to a long click.
 */
package com.pl.getaway.floatguide;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;

public class FloatSettingGuideEntrance extends FrameLayout {

    public LearnToUseCard card;
    public FloatSettingGuideController manager;
    public int touchSlop;
    /**
     * Static, so shared by all entrances; holds the touch-down point in view-local coordinates.
     */
    public static int touchDownX;
    public static int touchDownY;
    /**
     * Last position read from or written to preferences, in the parent's pixel coordinates.
     */
    public static int savedLeft;
    public static int savedTop;
    /**
     * Default offsets converted from dp to pixels once, at class load.
     */
    public static final int defaultLeft = (int) DensityUtil.dp2px(20);
    public static final int defaultTop = (int) DensityUtil.dp2px(56);
    /**
     * Becomes true once movement reaches touchSlop and stays true until the next ACTION_DOWN.
     */
    public boolean dragged;
    public Rect scrollRect = new Rect();
    public boolean touchInScroll;

    public FloatSettingGuideEntrance(@NonNull Context context, FloatSettingGuideController manager) {
        super(context);
        this.manager = manager;
        initView();
    }

    /**
     * Restores the expanded state, the default position and a scroll offset of zero.
     */
    public static void resetPreferences() {
        PreferenceHelper.putBoolean("main_tag_learn_to_use_guide_shrink", false);
        PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_left", defaultLeft);
        PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_top", defaultTop);
        PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_scroll_y", 0);
    }

    /**
     * Scrollable only when the first child is taller than the scroll view; a child at index 0 must
     * exist.
     */
    public boolean isScrollable(ScrollView scrollView) {
        if (scrollView == null)
            return false;
        View child = scrollView.getChildAt(0);
        int childHeight = child.getHeight();
        return childHeight > scrollView.getHeight();
    }

    /**
     * Moves only when the current position differs from the saved one. The margins are updated so
     * later layout passes keep the position, and layout() applies it at once. notifyManager makes
     * every entrance repeat this check, and an entrance that already matches stops there.
     */
    public void restorePosition() {
        int left = PreferenceHelper.getInt("main_tag_learn_to_use_guide_view_left", defaultLeft);
        int top = PreferenceHelper.getInt("main_tag_learn_to_use_guide_view_top", defaultTop);
        savedLeft = left;
        savedTop = top;
        if (getLeft() != savedLeft || getTop() != savedTop) {
            if (getLayoutParams() != null && getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                layoutParams.leftMargin = savedLeft;
                layoutParams.topMargin = savedTop;
            }
            layout(savedLeft, savedTop, savedLeft + getWidth(), savedTop + getHeight());
            notifyManager();
        }
    }

    /**
     * The card fills the frame with a 2dp inset so the background stroke stays visible; touchSlop
     * is read once here.
     */
    public final void initView() {
        card = new LearnToUseCard(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = (int) DensityUtil.dp2px(2);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        setBackgroundResource(R.drawable.button_white_stroke_green_p);
        addView(card, layoutParams);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public final void notifyManager() {
        manager.relayoutEntrances();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isScrollable(card.getScrollView())) {
                card.getScrollView().getHitRect(scrollRect);
                touchInScroll = scrollRect.contains((int) ev.getX(), (int) ev.getY());
            } else {
                touchInScroll = false;
            }
        }
        if (!touchInScroll) {
            handleDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Example with touchSlop 8: a down at (10,10) and a move to (20,12) give deltaX 10 ≥ 8, so
     * left becomes getLeft()+10. Because getX is relative to this view, moving the view by the
     * delta brings the finger back to the touch-down point, so touchDownX needs no update.
     */
    public void handleDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - touchDownX;
                float deltaY = event.getY() - touchDownY;
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    savedLeft = (int) (getLeft() + deltaX);
                    savedTop = (int) (getTop() + deltaY);
                    PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_left", savedLeft);
                    PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_top", savedTop);
                    layout(savedLeft, savedTop, savedLeft + getWidth(), savedTop + getHeight());
                    notifyManager();
                    // The card gets a copy of the event as ACTION_CANCEL so it drops any press or
                    // scroll it began.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    card.dispatchTouchEvent(cancelEvent);
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reapplies the saved position after every layout pass of this view.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        restorePosition();
    }

    /**
     * This field is initialized after the super constructor runs, so getContext() is already
     * valid.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            performLongClick();
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Passes the task straight to the card.
     */
    public void update(GuideTaskRegistry.GuideTask task) {
        card.setCurrentTask(task);
    }
}
