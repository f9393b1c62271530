/*
 * Shows a collapsible card with a message and a confirm button. The message has a bold, colored
 * string inserted into it. Attaching the card to a window calls show(), which waits one second and
 * then animates the layout height from 0 to 160 dp; the same attach step registers a receiver for
 * the card's broadcast action. Confirming logs an analytics event, calls hide() and sends that
 * broadcast, so any card whose receiver is registered collapses 500 ms later. hide() animates the
 * height back to 0, sets GONE and then calls the dismiss listener. The shown flag guards both
 * directions, and one main-thread handler has its queued posts cleared before each show or hide.
 */
package com.pl.getaway.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.ScreenUtil;

public class ResumePunishCard extends FrameLayout {
    /**
     * Each array holds one resource id, and index is never changed within this class, so index
     * always picks that single element. setIds replaces all three arrays with new one-element
     * arrays.
     */
    public int[] msgIds = new int[]{R.string.resume_punish_msg};
    public int[] confirmIds = new int[]{R.string.resume_punish_confirm};
    public int[] cancelIds = new int[]{R.string.resume_punish_confirm};
    public Context context;
    /**
     * Shared by show() and hide(). Each call empties this handler's queue before posting, so a
     * queued expand or collapse from an earlier call never runs.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Button cancelButton;
    public Button confirmButton;
    public TextView msgView;
    public int index = 0;
    public boolean shown = false;
    public View.OnClickListener dismissListener;
    /**
     * Becomes the format argument of the message string, wrapped in bold colored font markup by
     * updateMessage; it is empty until setAttachString is called.
     */
    public String attachString = "";
    /**
     * Attached to both buttons by default, but only the confirm id does anything, so a cancel
     * click routed here is ignored.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_confirm) {
                Analytics.onEvent("click_resume_punish");
                hide();
                // This card's own receiver also gets the broadcast. By the time its delayed hide()
                // runs, shown has already been cleared, so that call returns at once.
                context.sendBroadcast(new Intent("fastresume_punish_broadcast"));
            }
        }
    };
    /**
     * Calls hide() 500 ms after the broadcast arrives. The new Handler() is bound to the looper of
     * the thread running onReceive, which is the main thread for a receiver registered without a
     * handler.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 500);
        }
    };

    public ResumePunishCard(Context context) {
        super(context);
        init(context);

    }

    public ResumePunishCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResumePunishCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // collapses the card to zero height, then notifies the dismiss listener
    public void hide() {
        // shown is cleared at the end of this method, before the posted collapse runs. A second
        // call during the collapse therefore does nothing.
        if (!shown) return;
        // Empties the shared handler's queue before posting the collapse, so the collapse is the
        // only queued task.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                // Animates through setHeight(int), found by the "height" property name at runtime.
                // Renaming setHeight would break the animation with no compile error.
                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(ResumePunishCard.this, "height", 0);
                scrollAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The card goes GONE only once the height has reached 0, and then the
                        // dismiss listener gets this card as its view argument.
                        setVisibility(GONE);
                        if (ResumePunishCard.this.dismissListener != null)
                            ResumePunishCard.this.dismissListener.onClick(ResumePunishCard.this);
                    }
                });
                scrollAnimator.setDuration(500);
                // With AnticipateInterpolator the height first grows slightly before it shrinks to
                // 0.
                scrollAnimator.setInterpolator(new AnticipateInterpolator());
                scrollAnimator.setRepeatCount(0);
                scrollAnimator.start();
            }
        });
        shown = false;
    }

    public void init(Context context) {
        this.context = context;
        // Inflates card_share into this FrameLayout. The lookups below assume the layout contains
        // share_msg, share_cancel and share_confirm.
        LayoutInflater.from(context).inflate(R.layout.card_share, this);
        msgView = findViewById(R.id.share_msg);
        cancelButton = findViewById(R.id.share_cancel);
        confirmButton = findViewById(R.id.share_confirm);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // The cancel button starts hidden; setCancelBtnVibility can show it later.
        cancelButton.setVisibility(View.GONE);
        // Sets the confirm label and fades its text color from white to text_color_import over 300
        // ms.
        animateButton(confirmButton,
                context.getString(confirmIds[index]),
                getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.text_color_import)
        );
        updateMessage();
    }

    public final void updateMessage() {
        // Posting to msgView runs the update on the UI thread, so setAttachString may be called
        // from any thread.
        msgView.post(new Runnable() {
            @Override
            public void run() {

                msgView.setTextColor(context.getResources().getColor(R.color.white));
                // Formats the message with the marked-up attachString and turns newlines into <br
                // /> so line breaks survive HTML parsing. For example, attachString "3" is
                // inserted as <font color="#FF5435"><b>3</b></font>.
                msgView.setText(Html.fromHtml(context.getString(msgIds[index], "<font color=\"#FF5435\"><b>" + attachString + "</b></font>").replaceAll("\n", "<br />")));
            }
        });
    }

    /**
     * confirmColor is a color resource id, which is resolved below. The message is set straight
     * from its resource id, so this step skips the attachString formatting done in updateMessage.
     */
    public void setIds(int msgId, int confirmId, int confirmColor, int cancelId) {
        msgIds = new int[]{msgId};
        confirmIds = new int[]{confirmId};
        cancelIds = new int[]{cancelId};
        msgView.post(new Runnable() {
            @Override
            public void run() {
                msgView.setText(msgIds[index]);
                animateButton(confirmButton,
                        context.getString(confirmIds[index]),
                        getResources().getColor(R.color.white),
                        context.getResources().getColor(confirmColor)
                );
                // The cancel label animates from white to white, so only its text changes.
                animateButton(cancelButton,
                        context.getString(cancelIds[index]),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.white)
                );
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Expands only if not already shown. The receiver registered here is unregistered in
        // onDetachedFromWindow, and the two must stay paired because unregistering a receiver that
        // was never registered throws.
        if (!shown)
            show();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastresume_punish_broadcast");
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        context.unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    // expands the card from zero height after a short delay
    public void show() {
        // shown is set only inside the delayed runnable. Two calls within the one-second delay
        // both pass this guard, but the second clears the first call's queued runnable.
        if (shown) return;
        handler.removeCallbacksAndMessages(null);
        // Starts from zero height so the card grows in. setHeight writes to getLayoutParams(), so
        // the view must already have layout params, which it does when show() runs from
        // onAttachedToWindow.
        this.setHeight(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                clearAnimation();
                // The expanded height is fixed at 160 dp converted to pixels;
                // OvershootInterpolator briefly goes past it before settling.
                int targetHeight = (int) ScreenUtil.dpToPx(160);
                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(ResumePunishCard.this, "height", targetHeight);
                scrollAnimator.setDuration(500);
                scrollAnimator.setInterpolator(new OvershootInterpolator());
                scrollAnimator.setRepeatCount(0);
                scrollAnimator.start();
                shown = true;
            }
        }, 1000);
    }

    public void animateButton(TextView btn, String text, int startColor, int endColor) {
        btn.setText(text);
        // ArgbEvaluator blends each color channel separately. Without it, ofInt would step through
        // the packed int value and pass through unrelated colors.
        ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(btn, "textColor", startColor, endColor);
        textColorAnimator.setEvaluator(new ArgbEvaluator());
        textColorAnimator.setDuration(300);
        textColorAnimator.setRepeatCount(0);
        textColorAnimator.start();
    }

    public void setDisMissListener(OnClickListener listener) {
        dismissListener = listener;
    }

    public void setAttachString(String attachString) {
        this.attachString = attachString;
        updateMessage();
    }

    public void setCancelBtnOnClick(OnClickListener onClickListener) {
        // Passing null restores the default clickListener.
        if (onClickListener != null) {
            cancelButton.setOnClickListener(onClickListener);
        } else {
            cancelButton.setOnClickListener(clickListener);
        }
    }

    public void setCancelBtnVibility(final int visibility) {
        cancelButton.post(new Runnable() {
            @Override
            public void run() {
                cancelButton.setVisibility(visibility);
            }
        });
    }

    public void setConfirmBtnOnClick(OnClickListener onClickListener) {
        if (onClickListener != null) {
            confirmButton.setOnClickListener(onClickListener);
        } else {
            confirmButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Called on every frame of the height animations. It writes the layout height and requests a
     * new layout so the parent resizes the card.
     */
    public void setHeight(int h) {
        getLayoutParams().height = h;
        this.requestLayout();
    }
}
