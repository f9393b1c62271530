/*
 * Donate row whose label switches to an ad-member offer with a hint when ad-member experience is
 * available and the user is not a monthly member. A tap logs two events and opens
 * SupportAuthorActivity, passing that same condition.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;

public class DonateCard extends AbsSettingCard {

    public DonateCard(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void refresh() {

    }


    /**
     * Created by the field initializer before init attaches it.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.donate: {
                    Analytics.onEvent("click_settings_donate");
                    showSupportAuthor();
                    break;
                }
            }
        }
    };

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_donate, this);
        SwitchTextView donateView = findViewById(R.id.donate);
        // Checked only once in init, and refresh is empty, so the label does not follow later
        // membership changes.
        if (AdMemberHelper.isAdMemberExperienceAvailable() && !WePayManager.getInstance().isMonthlyMember()) {
            donateView.setText(R.string.support_author_click_ad_members_and_close_ad);
            donateView.setUseHint(true);
        }
        donateView.setOnClickListener(clickListener);
    }

    public final void showSupportAuthor() {
        Analytics.onEvent("click_support_author_show");
        // The condition is recomputed at tap time, so it can differ from the label chosen in init.
        SupportAuthorActivity.launch((BaseActivity) context, AdMemberHelper.isAdMemberExperienceAvailable() && !WePayManager.getInstance().isMonthlyMember());
    }

    public DonateCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DonateCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
