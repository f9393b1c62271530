/*
 * Setting card that shows the current version, with a check-for-update row and a version log row.
 * Update checks run only while the device is connected.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.AppUpdateHelper;
import com.pl.getaway.view.SwitchTextView;

import app.shared.ToastUtil;
import app.shared.MobileDataChecker;
import app.shared.Analytics;

public class CheckUpdateCard extends AbsSettingCard {

    public SwitchTextView checkUpdateView;
    public SwitchTextView versionLogsView;

    public CheckUpdateCard(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void refresh() {

    }


    /**
     * Uses the same field-initializer order as the other cards, so it exists before init attaches
     * it.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_update: {
                    // When offline it shows a toast and returns before checking for updates or
                    // logging the event.
                    if (!MobileDataChecker.isConnected()) {
                        ToastUtil.showNetworkUnavailable(CheckUpdateCard.this);
                        return;
                    }
                    AppUpdateHelper.checkUpdate(CheckUpdateCard.this);
                    Analytics.onEvent("click_check_update");
                    break;
                }
                case R.id.version_logs: {
                    // Casts context to BaseActivity, so the card must live in one.
                    CommonProblemActivity.startWithUrl((BaseActivity) context, "https://docs.example/manual/changelog");
                    break;
                }
            }
        }
    };

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_check_update, this);
        checkUpdateView = findViewById(R.id.check_update);
        versionLogsView = findViewById(R.id.version_logs);
        TextView version = findViewById(R.id.check_update_version);
        version.setText(AppUpdateHelper.getVersionName());
        checkUpdateView.setOnClickListener(clickListener);
        versionLogsView.setOnClickListener(clickListener);
    }

    public CheckUpdateCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckUpdateCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
