/*
 * Three buttons, one for each step of recommending the app: one opens the share choices in
 * SelectToShareActivity, one goes straight to the settings-sharing history, and one opens the
 * permission check.
 */
package com.pl.getaway.component.Activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.labs.sharesettiing.ShareSettingsHistoryActivity;
import com.pl.getaway.databinding.ActivityShareStepsBinding;
import com.pl.getaway.getaway.fast.R;

import app.shared.ContextHelper;

/**
 * The steps of recommending the app to a friend: share it, share your settings with them, and help
 * them set the permissions.
 */
public class ShareStepsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShareStepsBinding binding = ActivityShareStepsBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.share_app_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.gotoSelectShare.setOnClickListener(v -> startActivity(new Intent(this, SelectToShareActivity.class)));
        // The same target as the second row of SelectToShareActivity, reached here without that
        // list.
        binding.gotoShareSettings.setOnClickListener(v -> startActivity(new Intent(this, ShareSettingsHistoryActivity.class)));
        // Opens the permission check from this screen for the third step.
        binding.gotoHelpSetPermission.setOnClickListener(v -> ContextHelper.showPermissionCheck(this, null));
    }
}
