/*
 * Presents a three-state share prompt built on IntroCard, using the inherited currentIndex as its
 * state. It sets three message, cancel and confirm text ids before the parent init runs. From
 * state 0, confirm moves to state 1 and cancel moves to state 2, each refreshing the texts and
 * logging an event. In state 1, confirm stores the shared flag, posts a ShareEvent on the default
 * EventBus and hides the card. In state 2, confirm stores the flag, opens FeedbackActivity and
 * hides. Cancel in any state other than 0 stores the flag and hides the card.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.component.Activity.FeedbackActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.ShareEvent;

public class ShareCard extends IntroCard {

    public ShareCard(Context context) {
        super(context);
    }

    public ShareCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Assigned before super.init so the arrays exist when the parent initializes; positions 0
        // to 2 match the three states handled in onClick.
        msgIds = new int[]{R.string.share_request_msg, R.string.share_request_msg_like, R.string.share_request_msg_dislike};
        cancelIds = new int[]{R.string.share_request_cancel, R.string.share_request_cancel_like, R.string.share_request_cancel_dislike};
        goIds = new int[]{R.string.share_request_confirm, R.string.share_request_confirm_like, R.string.share_request_confirm_dislike};
        super.init(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_cancel) {
            // In state 0, cancel does not hide the card; it switches to state 2.
            if (currentIndex == 0) {
                currentIndex = 2;
                refreshTexts();
                Analytics.onEvent("click_sharecard_unlike");

            } else {
                hideCard();
                PreferenceHelper.putValue("main_tag_had_shared", true);
            }
        } else if (id == R.id.share_confirm) {
            if (currentIndex == 0) {
                currentIndex = 1;
                refreshTexts();
                Analytics.onEvent("click_sharecard_like");
            } else if (currentIndex == 1) {
                PreferenceHelper.putValue("main_tag_had_shared", true);
                Analytics.onEvent("click_sharecard_share");
                EventBus.getDefault().post(new ShareEvent());
                hideCard();
            } else {
                PreferenceHelper.putValue("main_tag_had_shared", true);
                Intent intent = new Intent();
                Analytics.onEvent("click_sharecard_feedback");
                intent.setClass(context, FeedbackActivity.class);
                context.startActivity(intent);
                hideCard();
            }
        }
    }
}
