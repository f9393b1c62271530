/*
 * Shows a support-by-sharing page whose button turns on the ad-member unlock through
 * AdMemberHelper and opens SelectToShareActivity. The unlock is switched off again when this
 * activity is destroyed.
 */
package com.pl.getaway.component.Activity.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.share.SelectToShareActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;

import app.shared.StatusBarUtil;

public class ShareMemberActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ((ViewGroup) getWindow().getDecorView()), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_share_member);
        Toolbar activityTitle = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(activityTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.support_author_share_members_title);
        findViewById(R.id.goto_select_share).setOnClickListener(this::onSelectShareClicked);
    }

    private void onSelectShareClicked(View view) {
        // The unlock is set before the share screen starts, so it is already on when that screen
        // opens.
        AdMemberHelper.setAdMemberUnlocked(true);
        startActivity(new Intent(this, SelectToShareActivity.class));
    }

    @Override
    public void onDestroy() {
        // Resetting here keeps the unlock from outliving this activity.
        AdMemberHelper.setAdMemberUnlocked(false);
        super.onDestroy();
    }
}
