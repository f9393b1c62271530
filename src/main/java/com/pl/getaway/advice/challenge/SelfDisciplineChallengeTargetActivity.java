/*
 * Shows the targets screen, for a chosen challenge or for none. start puts the challenge's id in
 * the intent when it has one. onCreate looks that id up among all stored challenges and gives the
 * match to the fragment before showing it. With no id, or an id that matches nothing, the fragment
 * gets no config.
 */
package com.pl.getaway.advice.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivitySelfDisciplineChallengeBinding;
import com.pl.getaway.getaway.fast.R;

/**
 * The targets of one challenge, or of the current one and the history when none is given.
 */
public class SelfDisciplineChallengeTargetActivity extends BaseActivity {
    public static final String EXTRA_CONFIG_ID = "extra_self_discipline_challenge_config_id";

    public static void start(Context context, SelfDisciplineChallengeConfig config) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelfDisciplineChallengeTargetActivity.class);
        if (config != null && config.getId() != null) {
            intent.putExtra(EXTRA_CONFIG_ID, config.getId().longValue());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the challenge screen's layout, which has the toolbar and content_container this
        // screen needs.
        ActivitySelfDisciplineChallengeBinding binding = ActivitySelfDisciplineChallengeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("自律挑战小目标");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        SelfDisciplineChallengeTargetFragment fragment = new SelfDisciplineChallengeTargetFragment();
        // -1 stands for no extra, so an id of -1 itself would never be looked up.
        long id = getIntent().getLongExtra(EXTRA_CONFIG_ID, -1L);
        if (id != -1L) {
            // getAll rather than getAllValid, so an abandoned challenge can still show its
            // targets.
            for (SelfDisciplineChallengeConfig config : SelfDisciplineChallengeConfig.getAll()) {
                // getId() is a Long; the null check comes first because comparing with the long id
                // unboxes it.
                if (config.getId() != null && config.getId() == id) {
                    fragment.setChallengeConfig(config);
                    break;
                }
            }
        }
        replaceFragment(R.id.content_container, fragment);
    }
}
