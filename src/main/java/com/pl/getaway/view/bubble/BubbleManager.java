/*
 * Shows anchored bubble popups over a view and removes them by key. show registers an empty
 * BubbleEntry under the key and inflates default content if the builder has none. It then waits
 * for the target's layout and a pre-draw pass before measuring. addOverlay lays a full-size
 * FrameLayout over the anchor and binds it into the entry, and on the overlay's own pre-draw
 * attachBubble positions and adds the BubbleView. Dismissal removes the entry from the shared map
 * and detaches the overlay, either at once or once a spring scale-down reaches zero.
 */
package com.pl.getaway.view.bubble;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.pl.getaway.getaway.fast.R;

import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BubbleManager {

    /**
     * Process-wide single instance; getInstance returns this same object, so every caller shares
     * its entries map.
     */
    public static BubbleManager instance = new BubbleManager();
    /**
     * Maps each key to its bubble state. show creates an entry empty, bindViews fills it and
     * dismissBubble removes it; a second show with the same key replaces the earlier entry.
     */
    public HashMap<String, BubbleEntry> entries = new HashMap<>();

    public static BubbleManager getInstance() {
        return instance;
    }

    /**
     * 显示气泡
     */
    public void show(final BubbleBuilder builder, final View targetView, final String key) {
        // A null target or an empty key only logs both values and shows nothing.
        if (targetView == null || TextUtils.isEmpty(key)) {
            Logger.debug("targetView=" + targetView);
            Logger.debug("key=" + key);
            return;
        }
        DelayedRunner.checkMainThread();
        // 内容View
        if (builder.contentView == null) {
            // Default content is built only when the builder has none; inflateContent stores it
            // back on the builder, so reusing the builder skips this step.
            inflateContent(builder, targetView);
        }
        // The entry is registered before any layout work so bindViews can find it later;
        // dismissing the key in the meantime removes it, and the bubble is then never attached.
        BubbleEntry bubbleEntry = new BubbleEntry(key);
        entries.put(key, bubbleEntry);
        DensityUtil.runAfterLayout(targetView, integers -> retryLayout(targetView, builder, key, integers));
    }

    private void retryLayout(View targetView, BubbleBuilder builder, String key, int[] integers) {
        // Measuring runs on the next pre-draw of the target; invalidate requests a redraw so such
        // a pass follows even if nothing else changes.
        DensityUtil.runOnPreDraw(targetView, () -> measureAndLayout(targetView, builder, key));
        targetView.invalidate();
    }

    /**
     * 添加遮罩蒙层
     */
    public final void addOverlay(final BubbleBuilder builder, final Rect rect, final Rect targetRect, View targetView, final String key) {
        View decorView = targetView.getRootView();
        if (decorView == null) {
            return;
        }
        View customAnchor = builder.anchorView;
        // The overlay goes into the window's content container unless the builder supplies its own
        // anchorView; either way it must be a ViewGroup or nothing is shown.
        final View anchorView = customAnchor == null ? decorView.findViewById(android.R.id.content) : customAnchor;
        if (!(anchorView instanceof ViewGroup)) {
            return;
        }

        // The overlay fills the anchor and carries the window background color; the bubble is
        // later placed inside it by margins.
        final FrameLayout overlay = new FrameLayout(targetView.getContext());
        overlay.setBackgroundColor(builder.windowBackgroundColor);
        ((ViewGroup) anchorView).addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final BubbleView bubbleView = new BubbleView(targetView.getContext());
        // Fails when the key is no longer in entries, that is, when it was dismissed before this
        // ran; the bubble is then not attached.
        if (!bindViews(key, bubbleView, overlay, builder)) {
            return;
        }

        // cancelable点击到Overlay关闭
        if (builder.cancelable) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(key);
                }
            });
        }

        // autoHide移动到Overlay关闭
        if (builder.autoHide) {
            // Any touch on the overlay dismisses. Returning false leaves the event unconsumed, so
            // with cancelable also set the later click calls dismiss again, which finds no entry
            // and returns.
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    BubbleManager.this.dismiss(key);
                    return false;
                }
            });
        }

        // Overlay绘制前再放置气泡
        DensityUtil.runOnPreDraw(overlay, () -> attachBubble(overlay, rect, targetRect, bubbleView, builder, anchorView, key));
    }


    /**
     * Collects the window's visible display frame and the target's global visible rect. The
     * target's rect is passed as addOverlay's rect and the window frame as its targetRect.
     */
    private Boolean measureAndLayout(View targetView, BubbleBuilder builder, String key) {
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);
        targetView.getLocalVisibleRect(new Rect());

        Rect targetRect = new Rect();
        targetView.getGlobalVisibleRect(targetRect);


        addOverlay(builder, targetRect, rect, targetView, key);
        return Boolean.FALSE;
    }

    /**
     * Here rect is the target's global visible rect and targetRect is the window's visible display
     * frame. The target rect is shifted up by the frame's top for attachBuilder, and temp turns
     * that into overlay coordinates. Example: frame top 63, target top 400 and overlay top 63 give
     * a rect top of 337 and temp 0; an overlay whose global top is 200 gives temp -137.
     */
    public static Boolean attachBubble(FrameLayout overlay, Rect rect, Rect targetRect, BubbleView bubbleView, BubbleBuilder builder, View anchorView, String key) {
        Rect overlayRect = new Rect();
        overlay.getGlobalVisibleRect(overlayRect);
        final int offset = targetRect.top;
        bubbleView.attachBuilder(builder, new Rect(rect.left, rect.top - offset, rect.right, rect.bottom - offset),
                anchorView.getWidth(), anchorView.getHeight());

        // getPosition is read only after attachBuilder has received the rect and the anchor size;
        // the builder offsets are added on top of it.
        int[] position = bubbleView.getPosition();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int temp = targetRect.top - overlayRect.top;
        lp.leftMargin = position[0] + builder.offsetX;
        lp.topMargin = position[1] + builder.offsetY + temp;
        overlay.addView(bubbleView, lp);

        bubbleView.show(key);

        // viewClickListener is invoked once, right after the bubble is shown, with the bubble view
        // as its argument.
        if (builder.viewClickListener != null) {
            builder.viewClickListener.onViewClick(bubbleView);
        }
        return Boolean.FALSE;
    }

    /**
     * 气泡内容布局
     */
    public final void inflateContent(BubbleBuilder builder, View targetView) {
        // 初始化默认气泡布局
        LayoutInflater inflater = LayoutInflater.from(targetView.getContext());
        // Inflated without a parent. The text view's layout params are later cast to
        // LinearLayout.LayoutParams, so view_bubble must keep that text view inside a
        // LinearLayout.
        final View content = inflater.inflate(R.layout.view_bubble, null);
        ImageView bubbleImageView = (ImageView) content.findViewById(R.id.bubble_iv_left);
        TextView bubbleTextView = (TextView) content.findViewById(R.id.bubble_content);

        // Builder fields are applied as follows: textColor is the break strategy (API 23+ only),
        // backgroundColor the left image resource, shadowEnabled bold text, arrowX max width,
        // arrowY gravity, borderColor the text color and elevation the size in dip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && builder.textColor != null) {
            bubbleTextView.setBreakStrategy(builder.textColor);
        }
        if (builder.backgroundColor != null) {
            // With an icon, the text's start margin is cleared and its end margin set to 16 dp;
            // before API 17, left and right margins stand in for start and end.
            bubbleImageView.setVisibility(View.VISIBLE);
            bubbleImageView.setImageResource(builder.backgroundColor);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bubbleTextView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                linearParams.setMarginStart(0);
                linearParams.setMarginEnd((int) DensityUtil.dpToPx(16));
            } else {
                linearParams.leftMargin = 0;
                linearParams.rightMargin = (int) DensityUtil.dpToPx(16);
            }
            bubbleTextView.setLayoutParams(linearParams);
        }

        // 是否加粗
        if (builder.shadowEnabled) {
            bubbleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // -1 marks these two fields as unset, which keeps the layout's own max width and gravity.
        if (builder.arrowX != -1) {
            bubbleTextView.setMaxWidth(builder.arrowX);
        }

        if (builder.arrowY != -1) {
            bubbleTextView.setGravity(builder.arrowY);
        }
        bubbleTextView.setTextColor(builder.borderColor);
        // 字号
        bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.elevation);
        // 内容
        bubbleTextView.setText(builder.text);
        // Storing the content on the builder is what show checks to skip inflating.
        builder.setContentView(content);
    }


    /**
     * 关闭气泡
     *
     * @param key 标记
     */
    public void dismiss(String key) {
        // Animated dismiss; see dismissBubble.
        dismissBubble(key, true);
    }

    /**
     * Removes, without animation, every bubble shown in the window that holds the view.
     */
    public void dismiss(View view) {
        if (view == null) {
            return;
        }
        // Searches the whole window tree from the root. Map entries and listeners are left
        // untouched, so a later dismiss(key) still finds and handles the entry.
        removeBubbleViews(view.getRootView());
    }

    /**
     * textClickListener gets the key even when dismissAfter is false; when it is true, the bubble
     * then closes with animation. Unknown or empty keys do nothing.
     */
    public void notifyDismiss(String key, boolean dismissAfter) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BubbleEntry entry = this.entries.get(key);
        if (entry == null) {
            return;
        }
        BubbleBuilder builder = entry.builder;
        if (builder != null && builder.textClickListener != null) {
            builder.textClickListener.onTextClick(key);
        }
        if (!dismissAfter)
            return;
        dismiss(key);
    }


    /**
     * 删除BubbleView
     */
    public void removeBubbleViews(View bubbleView) {
        // Depth-first search in which non-ViewGroups, including null, return at once. The
        // BubbleView branch is reached only for a BubbleView that is also a ViewGroup. It removes
        // the bubble's parent, the overlay, from the grandparent and does not descend further.
        if (!(bubbleView instanceof ViewGroup)) {
            return;
        } else if (bubbleView instanceof BubbleView) {
            ViewParent overlay = bubbleView.getParent();
            if (overlay == null) {
                return;
            }
            ViewParent viewHost = overlay.getParent();
            if (viewHost == null) {
                return;
            }
            ((ViewGroup) viewHost).removeView((View) overlay);
            return;
        }

        ViewGroup vg = (ViewGroup) bubbleView;
        final int count = vg.getChildCount();
        for (int i = 0; i < count; ++i) {
            removeBubbleViews(vg.getChildAt(i));
        }
    }


    /**
     * 关闭气泡
     *
     * @param key     标记
     * @param animate 是否动画
     */
    public void dismissBubble(String key, boolean animate) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The entry leaves the map first. A repeated dismiss therefore returns here, and a new
        // show under the same key is not touched by the running animation.
        final BubbleEntry entry = this.entries.remove(key);
        if (entry == null) {
            return;
        }
        final BubbleView bv = entry.bubbleView;
        // Only an entry with a bound bubble view has its overlay removed; an entry still waiting
        // for layout is just dropped.
        if (bv != null) {
            if (animate) {
                bv.cancelDismiss();
                FloatValueHolder floatValueHolder = new FloatValueHolder(0f);
                // A damping ratio of 0.61 is below 1, so the spring overshoots its target of 0;
                // applyScale removes the overlay at the first frame whose value is 0 or below.
                SpringForce springForce = new SpringForce()
                        .setDampingRatio(0.61f)
                        .setStiffness(600.0f);
                SpringAnimation springAnimation = new SpringAnimation(floatValueHolder).setSpring(springForce).setStartValue(0f);
                float[] pivots = bv.getPivot();
                bv.setPivotX(pivots[0]);
                bv.setPivotY(pivots[1]);
                springAnimation.addUpdateListener((animation, value, velocity) -> applyScale(bv, entry, animation, value, velocity));
                // This start value of 220 replaces the 0 set above; applyScale divides by the same
                // 220, so the scale runs from 1 toward 0.
                springAnimation.setStartValue(220f)
                        .animateToFinalPosition(0f);
            } else {
                // anchorRef holds the overlay weakly; if it was already collected or detached,
                // nothing is removed.
                WeakReference<View> overlayRef = entry.anchorRef;
                View overlay = overlayRef != null ? overlayRef.get() : null;
                if (overlay != null && overlay.getParent() instanceof ViewGroup) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        }

        // textActionListener fires immediately, before an animated removal finishes.
        BubbleBuilder builder = entry.builder;
        if (builder != null && builder.textActionListener != null) {
            builder.textActionListener.onTextAction(key);
        }
    }

    /**
     * Scale is value / 220, so 220 gives 1 and 110 gives 0.5. Once it reaches 0 or less the
     * overlay is detached; later frames find no ViewGroup parent and skip the removal.
     */
    public static void applyScale(BubbleView bv, BubbleEntry entry, DynamicAnimation animation, float value, float velocity) {
        float scale = value / 220f;
        bv.setScaleX(scale);
        bv.setScaleY(scale);
        if (scale > 0)
            return;
        WeakReference<View> overlayRef = entry.anchorRef;
        View overlay = overlayRef != null ? overlayRef.get() : null;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * 绑定BubbleView必要指针
     */
    public final boolean bindViews(String key, BubbleView bubbleView, View overlay, BubbleBuilder builder) {
        // Fills the entry that show created, and returns false if the key is gone.
        BubbleEntry reference = this.entries.get(key);
        if (reference == null) {
            return false;
        }
        reference.bubbleView = bubbleView;
        reference.anchorRef = new WeakReference<View>(overlay);
        reference.builder = builder;
        return true;
    }


    /**
     * 气泡引用
     */
    public class BubbleEntry {
        /**
         * The bubble inside the overlay; null until bindViews runs.
         */
        public BubbleView bubbleView;
        /**
         * Weak reference to the overlay FrameLayout, not to the builder's anchor view; removing
         * its referent removes the bubble with it.
         */
        public WeakReference<View> anchorRef;
        public BubbleBuilder builder;

        /**
         * The key is not stored; the entry is reached only through the map.
         */
        public BubbleEntry(String key) {
        }
    }
}
