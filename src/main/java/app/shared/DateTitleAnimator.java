/*
 * Animates a calendar title TextView between months. setDate decides whether the title should
 * change and whether to animate; updateText formats the day through the formatter and, on API 14
 * and later, fades and slides the old text out, swaps the text, then slides the new text in from
 * the other side. Both methods share currentDay and lastChangeTime, and the formatter must be set
 * before setDate first reaches updateText.
 */
package app.shared;

import android.animation.Animator;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * 给日历标题控件加上切换动画
 */
public class DateTitleAnimator{
    public final TextView titleView;
    public final int animDuration;
    public final int halfDuration;
    public final int translateOffset;
    public final Interpolator interpolator = new DecelerateInterpolator(2);
    public DayFormatter formatter;
    // 为 1 时水平平移，否则垂直平移
    public int orientation = 0;
    public long lastChangeTime = 0;
    public CalendarDay currentDay = null;

    public DateTitleAnimator(TextView view) {
        titleView = view;
        Resources res = view.getResources();
        animDuration = 400;
        halfDuration = res.getInteger(android.R.integer.config_shortAnimTime) / 2;
        // 20 dp in pixels for this screen; at density 2.0 the slide distance is 40 px.
        translateOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());

    }

    public void setDate(CalendarDay date) {
        long now = System.currentTimeMillis();

        if (date == null) {
            return;
        }

        // An empty title or a change within 400 ms of the last one is applied at once; updateText
        // then sets currentDay to date, so the check below returns and nothing animates.
        if (TextUtils.isEmpty(titleView.getText()) || (now - lastChangeTime) < animDuration) {
            updateText(now, date, false);
        }
        // Only a change of month animates; another day of the month already shown keeps the
        // current text.
        if (date.equals(currentDay) || date.getMonth() == currentDay.getMonth()) {
            return;
        }

        updateText(now, date, true);
    }

    public final void updateText(long now, final CalendarDay date, boolean animate) {
        final CharSequence text = formatter.format(date);
        if (Build.VERSION.SDK_INT >= 14) {
            // Cancelling runs the old listener's reset, and the resets below return the view to
            // rest, so a swap never starts half faded or shifted.
            titleView.animate().cancel();
            setTranslation(titleView, 0);
            titleView.setAlpha(1);
            lastChangeTime = now;

            if (!animate) {
                titleView.setText(text);
                currentDay = date;
                return;
            }

            // A later day gives +offset: with 40 px the old text leaves toward -40 and the new
            // text enters from +40 back to 0; an earlier day mirrors this.
            final int translation = translateOffset * (currentDay.isBefore(date) ? 1 : -1);

            ViewPropertyAnimator animator = titleView.animate();
            if (orientation == 1) {
                animator.translationX(-1 * translation);
            } else {
                animator.translationY(-1 * translation);
            }
            animator.alpha(0).setDuration(halfDuration).setInterpolator(interpolator)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            setTranslation(titleView, 0);
                            titleView.setAlpha(1);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            titleView.setText(text);
                            setTranslation(titleView, translation);
                            ViewPropertyAnimator animator = titleView.animate();
                            if (orientation == 1) {
                                animator.translationX(0);
                            } else {
                                animator.translationY(0);
                            }
                            // A new no-op listener is needed because ViewPropertyAnimator keeps
                            // its listener across animate() calls, which would rerun this end
                            // handler after the second phase.
                            animator.alpha(1).setDuration(halfDuration).setInterpolator(interpolator)
                                    .setListener(new SimpleAnimatorListener()).start();
                        }
                    }).start();
        } else {
            titleView.setText(text);
        }

        // currentDay changes now, while on API 14 and later the text changes only when the
        // fade-out ends.
        currentDay = date;
    }

    public final void setTranslation(TextView view, int translation) {
        if (orientation == 1) {
            view.setTranslationX(translation);
        } else {
            view.setTranslationY(translation);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCurrentDay(CalendarDay currentDay) {
        this.currentDay = currentDay;
    }

    public void setFormatter(DayFormatter formatter) {
        this.formatter = formatter;
    }
}
