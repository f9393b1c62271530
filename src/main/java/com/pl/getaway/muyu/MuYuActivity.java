/*
 * Shows the wooden fish screen: it inflates the view binding, makes the layout's toolbar the
 * action bar with a title and an up arrow, and closes when that arrow is tapped.
 */
package com.pl.getaway.muyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivityQiaoMuYuBinding;
import com.pl.getaway.getaway.fast.R;

/**
 * The wooden fish: each tap on MuYuView knocks it, counts and plays its sound; MuYuView also
 * opens its settings.
 */
public class MuYuActivity extends BaseActivity {
    /**
     * A null activity is ignored, so callers need not check; otherwise it starts this screen with
     * a plain explicit intent carrying no extras.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MuYuActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityQiaoMuYuBinding binding = ActivityQiaoMuYuBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // The toolbar must be set as the action bar before getSupportActionBar is used below.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.qiao_mu_yu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this activity.
        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }
}
