/*
 * Setting card with a privacy policy row and a user agreement row, both opened in WebActivity. One
 * shared listener dispatches on the view id, and only the privacy row logs an analytics event.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.AppStateChecker;
import app.shared.Analytics;

public class AboutPrivacyCard extends AbsSettingCard {

    public SwitchTextView privacyStatementView;

    public AboutPrivacyCard(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void refresh() {

    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.privacy_statement: {
                    WebActivity.openUrl(context, AppStateChecker.PRIVACY_POLICY_URL);
                    Analytics.onEvent("click_privacy_statement");
                    break;
                }
                case R.id.user_deal: {
                    WebActivity.openUrl(context, AppStateChecker.USER_AGREEMENT_URL);
                    break;
                }
            }
        }
    };

    public void init(Context context) {
        // Stores the context in the inherited field that the click listener uses to open pages.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_about_privacy, this);
        privacyStatementView = findViewById(R.id.privacy_statement);
        privacyStatementView.setOnClickListener(clickListener);
        findViewById(R.id.user_deal).setOnClickListener(clickListener);
    }

    public AboutPrivacyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AboutPrivacyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
