/*
 * Shows a temporary bubble at the top of an activity's window that closes after a set time, on a
 * swipe up, or on request. Builder holds the settings and the animation factories.
 * SimplePushBubble.show checks readiness, creates a BubblePopup, posts a timer that calls its
 * dismiss, and returns the display time. BubblePopup wraps the content view in a PushBubbleFrame,
 * which turns an upward swipe into a callback that plays the dismiss animation. The popup's
 * dismiss listener cancels the pending timer and fires the dismiss callback.
 */
package com.pl.getaway.util.pushbubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.PopupWindow;

import app.shared.AnimatorUtil;
import app.shared.BaseBubble;
import app.shared.CallableTask;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.Predicate;

public class SimplePushBubble extends BaseBubble {
    /**
     * Used as the bubble's minimum width and height, and as how far the slide-in and slide-out
     * animations move.
     */
    public static final int bubbleSize = (int) DensityUtil.dp(92);

    public static int getBubbleSize() {
        return bubbleSize;
    }

    //============ instance fields and methods ============

    public @NonNull
    final Builder builder;
    /**
     * Set by each successful show and left null when show bails out, so hidePopup does nothing
     * before the first display.
     */
    public @Nullable
    BubblePopup popup;

    public SimplePushBubble(@NonNull Builder builder) {
        this.builder = builder;
    }

    /**
     * cancel needs the same Runnable instance that was posted. That is why show captures
     * popup::dismiss once in a local: a new method reference would be a different object.
     */
    private void onPopupDismissed(@NonNull Runnable hideByTimerRunnable) {
        DelayedRunner.cancel(hideByTimerRunnable);
        if (dismissCallback != null) dismissCallback.call();
    }

    @Override
    public int getActivityKey() {
        return Builder.getActivity(builder).hashCode();
    }

    @Override
    public String getStyle() {
        return Builder.getStyle(builder);
    }

    @Override
    public String getId() {
        return Builder.getId(builder);
    }

    @Override
    public int show() {
        // A missing visibilityCheck counts as ready. When the bubble cannot be shown, the dismiss
        // callback still runs so the caller learns this bubble is finished, and 0 is returned
        // instead of a duration.
        boolean ready = visibilityCheck == null || visibilityCheck.call();
        Activity activity = Builder.getActivity(builder);
        if (!ready || activity.isFinishing()) {
            if (dismissCallback != null) dismissCallback.call();
            return 0;
        }
        // Each show builds a new popup and overwrites the field, so hidePopup only reaches the
        // most recent one.
        BubblePopup popup = this.popup = new BubblePopup(builder);
        Runnable hideByTimerRunnable = popup::dismiss;

        popup.setOnDismissListener((() -> onPopupDismissed(hideByTimerRunnable)));
        popup.show();

        if (showCallback != null) showCallback.call();
        // The timer goes through dismiss, so a timed close plays the hide animation. With the
        // default 3000 ms, the popup starts fading 3 s after show, and the method returns 3000.
        DelayedRunner.postDelayed(hideByTimerRunnable, Builder.getDuration(builder));
        return Builder.getDuration(builder);
    }

    /**
     * Does nothing if nothing was shown or it is no longer showing; otherwise it takes the same
     * animated path as the timer.
     */
    public void hidePopup() {
        if (popup == null) return;
        if (!popup.isShowing()) return;

        popup.dismiss();
    }

    // //////////// Static classes ////////////

    public static class BubblePopup extends PopupWindow {
        /**
         * Both animators are built once per popup against its container and reused. showAnimator
         * comes from the show provider and dismissAnimator from the hide provider, which drives
         * timed and programmatic closes; swipes build a fresh animator from the dismiss provider.
         */
        public final @Nullable
        Animator showAnimator;
        public final @Nullable
        Animator dismissAnimator;
        public final @NonNull
        Builder builder;

        public BubblePopup(@NonNull Builder builder) {
            this.builder = builder;
            PushBubbleFrame container = new PushBubbleFrame(Builder.getActivity(builder));
            // Being clickable makes the frame take the down event itself. It then keeps getting
            // the rest of the gesture needed for swipe detection, even when the content view
            // ignores touches.
            container.setClickable(true);
            int padding = (int) DensityUtil.dp(20);
            container.setPadding(padding, padding, padding, padding);
            container.setBackgroundResource(R.drawable.common_view_push_bubble_bg);
            container.setMinimumWidth(bubbleSize);
            container.setMinimumHeight(bubbleSize);
            container.setSwipeEnabled(Builder.isSwipeToDismiss(builder));

            // An upward swipe uses the dismiss provider, which slides out by default, rather than
            // the hide animator.
            container.setOnSwipeListener(() -> startDismissAnimation(builder, container));

            // A view can have only one parent. Detaching it from any earlier parent lets a later
            // bubble reuse the same content view without addView throwing.
            if (Builder.getContentView(builder).getParent() instanceof ViewGroup)
                ((ViewGroup) Builder.getContentView(builder).getParent()).removeView(Builder.getContentView(builder));
            container.addView(Builder.getContentView(builder), Builder.getContentLayoutParams(builder));

            showAnimator = Builder.getShowAnimatorProvider(builder) == null ? null :
                    Builder.getShowAnimatorProvider(builder).call(container);
            dismissAnimator = Builder.getHideAnimatorProvider(builder) == null ? null :
                    Builder.getHideAnimatorProvider(builder).call(container);

            // Only a MATCH_PARENT content width widens the popup; fixed and WRAP_CONTENT widths
            // both give a wrapping popup.
            if (Builder.getContentLayoutParams(builder).width == ViewGroup.LayoutParams.MATCH_PARENT) {
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(container);
        }

        /**
         * Runs at the end of an animation. An IllegalArgumentException from the underlying dismiss
         * is swallowed so it does not escape the animator's end callback.
         */
        private void dismissQuietly() {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }

        private void startDismissAnimation(@NonNull Builder builder, @NonNull PushBubbleFrame container) {
            Animator af = Builder.getDismissAnimatorProvider(builder) == null ? null :
                    Builder.getDismissAnimatorProvider(builder).call(container);
            dismissWithAnimator(af);
        }

        /**
         * With no animator the popup closes at once. A running animator means a close is already
         * under way, so repeat requests are ignored. Otherwise the real dismiss waits until the
         * animation ends.
         */
        public void dismissWithAnimator(@Nullable Animator animator) {
            if (animator == null) {
                super.dismiss();
                return;
            }
            if (animator.isRunning()) return;
            AnimatorUtil.addOnEnd(animator, this::dismissQuietly);
            animator.start();
        }

        @Override
        public void dismiss() {
            // Sends plain dismiss calls, including the timer and hidePopup, through the hide
            // animator instead of closing at once.
            dismissWithAnimator(dismissAnimator);
        }

        public void show() {
            // Ignores a repeat call while the entry animation is still playing.
            if (showAnimator != null && showAnimator.isRunning()) return;

            Window win = Builder.getActivity(builder).getWindow();
            // Without a decor view attached to a window there is no token to anchor the popup to,
            // so it returns without showing.
            if (win == null || win.getDecorView() == null || win.getDecorView().getWindowToken() == null) {
                return;
            }

            // Starts the entry animation, then places the popup centred at the top of the decor
            // view with no offset.
            if (showAnimator != null) showAnimator.start();
            showAtLocation(win.getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public static class PushBubbleFrame extends FrameLayout {
        /**
         * Raw screen Y of the last down event, kept between the intercept and touch handlers to
         * measure the swipe.
         */
        public float touchDownY;
        public Callback swipeListener;
        /**
         * An upward move must exceed this distance. Downward moves give a negative difference and
         * never qualify.
         */
        public static final int swipeThreshold = (int) DensityUtil.dp(5);
        public boolean swipeEnabled;

        public PushBubbleFrame(Context context) {
            super(context);
        }

        public void setOnSwipeListener(Callback swipeListener) {
            this.swipeListener = swipeListener;
        }

        public void setSwipeEnabled(boolean enabled) {
            this.swipeEnabled = enabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!swipeEnabled) {
                return super.onInterceptTouchEvent(event);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getRawY();
                    return super.onInterceptTouchEvent(event);
                case MotionEvent.ACTION_MOVE:
                    // Once the finger has moved up past the threshold, the frame takes over the
                    // gesture: children get a cancel and the rest of the events reach
                    // onTouchEvent. A smaller move falls through to the default case.
                    if (touchDownY - event.getRawY() > swipeThreshold) {
                        return true;
                    }
                default:
                    return super.onInterceptTouchEvent(event);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!swipeEnabled) {
                return super.onTouchEvent(event);
            }

            if (swipeListener == null) {
                return super.onTouchEvent(event);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Example: down at raw Y 500 and up at 480 gives 20, which counts as a swipe
                    // if it exceeds swipeThreshold. Down at 500 and up at 520 gives -20 and falls
                    // through to default handling.
                    if (touchDownY - event.getRawY() > swipeThreshold) {
                        swipeListener.call();
                        // Clearing the listener makes the swipe fire at most once; later gestures
                        // go to default handling.
                        swipeListener = null;
                        return true;
                    }
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    public static class Builder {
        public @NonNull
        final Activity activity;
        public @NonNull
        final View contentView;
        public ViewGroup.LayoutParams contentLayoutParams;

        public String id;
        public String style = "default";
        public int duration;
        public Predicate<View, Animator> showAnimatorProvider;
        public Predicate<View, Animator> hideAnimatorProvider;
        public Predicate<View, Animator> dismissAnimatorProvider;
        public boolean swipeToDismiss;
        /**
         * One shared instance is the default for every builder, so changing its fields changes the
         * layout of every bubble that keeps the default.
         */
        public final static FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);


        public final static CallableTask<String> defaultIdProvider = Builder::generateId;
        public final static Predicate<View, Animator> showAnimationProvider = Builder::showAnimation;
        public final static Predicate<View, Animator> fadeOutAnimationProvider = Builder::fadeOutAnimation;
        public final static Predicate<View, Animator> slideOutAnimationProvider = Builder::slideOutAnimation;

        /**
         * Defaults: a time-based id, 3000 ms duration, slide-and-fade in, fade-out on timed close,
         * slide-out on swipe, wrapping layout, and swipe enabled.
         */
        public Builder(@NonNull Activity activity, @NonNull View contentView) {
            this.activity = activity;
            this.contentView = contentView;

            id = defaultIdProvider.call();
            duration = 3000;
            showAnimatorProvider = showAnimationProvider;
            hideAnimatorProvider = fadeOutAnimationProvider;
            dismissAnimatorProvider = slideOutAnimationProvider;
            contentLayoutParams = defaultLayoutParams;
            swipeToDismiss = true;
        }

        public static String generateId() {
            // Two builders created in the same millisecond get the same id.
            return "" + System.currentTimeMillis();
        }

        /**
         * Fades from transparent to opaque while sliding down from one bubble size above its
         * place, with a slight overshoot; both parts run together for 300 ms.
         */
        public static Animator showAnimation(final View v) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator visibility = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
            ObjectAnimator translation =
                    ObjectAnimator.ofFloat(v, "translationY", -SimplePushBubble.getBubbleSize(), 0f);
            translation.setInterpolator(new OvershootInterpolator());
            set.playTogether(visibility, translation);
            set.setDuration(300);
            return set;
        }

        public static Animator fadeOutAnimation(final View v) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
            set.setDuration(300);
            return set;
        }

        /**
         * Moves the view up by one bubble size, the reverse of the entry slide, without fading.
         */
        public static Animator slideOutAnimation(final View v) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v,
                    "translationY", 0f, -SimplePushBubble.getBubbleSize()));
            set.setDuration(300);
            return set;
        }

        public SimplePushBubble build() {
            return new SimplePushBubble(this);
        }

        public Builder setStyle(@NonNull String style) {
            this.style = style;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static int getDuration(Builder builder) {
            return builder.duration;
        }

        public static Predicate<View, Animator> getDismissAnimatorProvider(Builder builder) {
            return builder.dismissAnimatorProvider;
        }

        public static String getId(Builder builder) {
            return builder.id;
        }

        public static String getStyle(Builder builder) {
            return builder.style;
        }

        public static boolean isSwipeToDismiss(Builder builder) {
            return builder.swipeToDismiss;
        }

        public static View getContentView(Builder builder) {
            return builder.contentView;
        }

        public static ViewGroup.LayoutParams getContentLayoutParams(Builder builder) {
            return builder.contentLayoutParams;
        }

        public static Predicate<View, Animator> getShowAnimatorProvider(Builder builder) {
            return builder.showAnimatorProvider;
        }

        public static Predicate<View, Animator> getHideAnimatorProvider(Builder builder) {
            return builder.hideAnimatorProvider;
        }
    }
}
