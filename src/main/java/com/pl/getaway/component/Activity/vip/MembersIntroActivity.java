/*
 * A toolbar screen that describes membership. It links to VipAct and shows the ad-member
 * experience entry only when that offer is available and the user is not a monthly member.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.WePayManager;

import app.shared.StatusBarUtil;

public class MembersIntroActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_members_intro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up button is enabled here. Going back relies on the base activity's handling, since
        // this class has no menu code.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about_members);
        findViewById(R.id.my_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MembersIntroActivity.this, VipAct.class);
                startActivity(i);
            }
        });
        View adMember = findViewById(R.id.click_ad_member);
        View clickHint = findViewById(R.id.click_ad_member_hint);
        // The entry and its hint are shown or hidden together. Their click listener is attached in
        // both cases, but a GONE view cannot be tapped.
        if (AdMemberHelper.isAdMemberExperienceAvailable() && !WePayManager.getInstance().isMonthlyMember()) {
            adMember.setVisibility(View.VISIBLE);
            clickHint.setVisibility(View.VISIBLE);
        } else {
            adMember.setVisibility(View.GONE);
            clickHint.setVisibility(View.GONE);
        }
        adMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportAuthorActivity.launch(MembersIntroActivity.this, true);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
