/*
 * Custom card that, once attached to a window, grows from zero to 180 dp high with an overshoot
 * and then wiggles its confirm button every few seconds while it shows. Three parallel arrays hold
 * message, cancel and go string resources, and currentIndex picks one entry from each.
 * refreshTexts pushes that entry into the views with a color fade. The cancel button steps through
 * the entries and hides the card on the last one, while the confirm button opens the help screen,
 * records a preference and hides the card. cardShowing is shared by showCard, hideCard and the
 * shake loop, so a hidden card stops shaking and is not hidden twice.
 */
package com.pl.getaway.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;

public class IntroCard extends FrameLayout implements View.OnClickListener {
    public Context context;
    /**
     * The three arrays must stay the same length: currentIndex indexes all of them, and
     * msgIds.length sets both the range setCurrentIndex accepts and the last step in onClick.
     */
    public int[] msgIds = new int[]{R.string.intro_card_msg, R.string.intro_card_msg_2, R.string.intro_card_msg_3};
    public int[] cancelIds = new int[]{R.string.intro_card_cancel, R.string.intro_card_cancel, R.string.intro_card_cancel};
    public int[] goIds = new int[]{R.string.intro_card_go, R.string.intro_card_go, R.string.intro_card_go};
    public TextView shareMsgView;
    public TextView noMoreShowView;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Index into the three text arrays, from 0 to msgIds.length - 1.
     */
    public int currentIndex = 0;
    /**
     * True from the moment the grow animation is posted to run until hideCard is called; it guards
     * against a second hide and ends the shake loop.
     */
    public boolean cardShowing = false;
    /**
     * Wiggle animation for the confirm button, replaced on each showCard and cancelled on detach.
     */
    public ObjectAnimator shakeAnimator;

    public View.OnClickListener dismissListener;

    public IntroCard(Context context) {
        super(context);
        init(context);
    }

    public IntroCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntroCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDisMissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    public void hideCard() {
        // The flag is cleared right away, before the posted animation runs, so a second call
        // returns at once; the card shrinks to 0 over 500 ms, and only when that ends does it
        // become GONE and the dismiss listener fire.
        if (!cardShowing)
            return;
        post(new Runnable() {
            @Override
            public void run() {
                // Animating "height" works through setHeight(int) below, which ObjectAnimator
                // finds by reflection.
                ObjectAnimator hideAnimator = ObjectAnimator.ofInt(IntroCard.this, "height", 0);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                        if (dismissListener != null)
                            dismissListener.onClick(IntroCard.this);
                    }
                });
                hideAnimator.setDuration(500);
                hideAnimator.setInterpolator(new AnticipateInterpolator());
                hideAnimator.setRepeatCount(0);
                hideAnimator.start();
            }
        });
        cardShowing = false;
    }

    /**
     * Inflates the card layout into this view, routes every clickable child to onClick and fills
     * in the texts for entry 0.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_share, this);
        shareMsgView = (TextView) findViewById(R.id.share_msg);
        noMoreShowView = (TextView) findViewById(R.id.no_more_show);
        cancelButton = (Button) findViewById(R.id.share_cancel);
        confirmButton = (Button) findViewById(R.id.share_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        noMoreShowView.setOnClickListener(this);
        cancelButton.setTextColor(getResources().getColor(R.color.text_color_import));
        refreshTexts();
    }

    /**
     * Empty hook for the "no more show" link, meant for subclasses to override.
     */
    public void onNoMoreShowClick() {
    }

    /**
     * Empty hook called after each text refresh.
     */
    public void onTextsRefreshed() {
    }

    public void refreshTexts() {
        // Posted so the update runs later on the UI thread instead of inside the caller.
        shareMsgView.post(new Runnable() {
            @Override
            public void run() {
                // Message and cancel text fade from primary to white, and confirm text fades from
                // white to text_color_import.
                setTextAndColorAnimated(shareMsgView, context.getString(msgIds[currentIndex]), getResources().getColor(R.color.primary), context.getResources().getColor(R.color.white));
                setTextAndColorAnimated(cancelButton, context.getString(cancelIds[currentIndex]), getResources().getColor(R.color.primary), context.getResources().getColor(R.color.white));
                setTextAndColorAnimated(confirmButton, context.getString(goIds[currentIndex]), getResources().getColor(R.color.white), context.getResources().getColor(R.color.text_color_import));
                onTextsRefreshed();
            }
        });
    }

    public void setCurrentIndex(int currentIndex) {
        // Out-of-range values are ignored: with three messages, 3 or -1 leave the index unchanged
        // and trigger no refresh.
        if (currentIndex < 0 || currentIndex >= msgIds.length)
            return;
        this.currentIndex = currentIndex;
        refreshTexts();
    }

    public void showCard() {
        // Collapses to 0 first so the posted animation grows from nothing; setHeight needs layout
        // params, so the card must already have a parent.
        setHeight(0);
        post(new Runnable() {
            private void restartShake() {
                // Restarts the shake only while the card is still showing, which ends the cycle
                // after hideCard.
                if (cardShowing) {
                    shakeAnimator.start();
                }
            }

            @Override
            public void run() {
                // Target height is 180 dp in pixels, and the overshoot interpolator briefly passes
                // it before it settles.
                int height = (int) DensityUtil.dp2px(180);
                ObjectAnimator hideAnimator = ObjectAnimator.ofInt(IntroCard.this, "height", height);
                hideAnimator.setDuration(500);
                hideAnimator.setInterpolator(new OvershootInterpolator());
                hideAnimator.setRepeatCount(0);
                hideAnimator.start();
                cardShowing = true;
                // A previous shake is cancelled so that only one shake animation belongs to the
                // card.
                if (shakeAnimator != null)
                    shakeAnimator.cancel();


                // Rotates the button through 0, -5, 0, 5, 0 degrees in 50 ms; a repeat count of 5
                // gives six runs in alternating direction, about 300 ms in all.
                shakeAnimator = ObjectAnimator.ofFloat(confirmButton, "rotation", 0f, -5f, 0f, 5f, 0f);
                shakeAnimator.setDuration(50);
                shakeAnimator.setRepeatCount(5);
                shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                shakeAnimator.start();
                shakeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Each finished shake schedules the next one 3 s later, which keeps the
                        // wiggle repeating while the card shows.
                        DelayedRunner.postDelayed(() -> restartShake(), 3000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // A restart is also scheduled 3 s after the show itself, separate from the end
                // listener above.
                DelayedRunner.postDelayed(this::restartShake, 3000);
            }
        });
    }

    /**
     * Sets the text at once and fades its color from oldColor to newColor over 300 ms;
     * ArgbEvaluator blends each color channel, where plain int interpolation would pass through
     * unrelated colors.
     */
    public final void setTextAndColorAnimated(TextView textView, String newText, int oldColor, int newColor) {
        textView.setText(newText);
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(textView, "textColor", oldColor, newColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setDuration(300);
        colorAnimator.setRepeatCount(0);
        colorAnimator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!cardShowing)
            showCard();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.no_more_show) {
            onNoMoreShowClick();
        } else if (id == R.id.share_cancel) {
            // Cancel moves to the next message until the last one: with three messages, clicks go
            // from 0 to 1, then 1 to 2, and the click on index 2 hides the card.
            if (currentIndex != msgIds.length - 1) {
                currentIndex++;
                refreshTexts();
                Analytics.onEvent("click_intro_card_cancel");
            } else {
                hideCard();
                Analytics.onEvent("click_intro_card_cancel");
            }
        } else if (id == R.id.share_confirm) {
            // The context must resolve to a BaseActivity for this cast; the preference marks that
            // the intro was entered.
            CommonProblemActivity.startWithQuery((BaseActivity) DensityUtil.getActivity(context), null);
            PreferenceHelper.put("had_enter_intro", true);
            Analytics.onEvent("click_intro_card_go");
            hideCard();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // hideCard clears cardShowing, so any restart still pending does nothing, and the cancel
        // stops a shake in progress.
        hideCard();
        if (shakeAnimator != null)
            shakeAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Setter used by the "height" property animations; it writes the layout height and requests
     * layout so the change is drawn.
     */
    public void setHeight(int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = h;
        requestLayout();
    }
}
