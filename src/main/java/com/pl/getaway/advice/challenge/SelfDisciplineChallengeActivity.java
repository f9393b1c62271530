/*
 * Picks which fragment the screen shows from the stored challenges. onCreate always shows one.
 * After that, an ACTION_REFRESH broadcast and the callbacks for abandon, reset and save swap it.
 * showingState records the fragment on screen, so a refresh replaces it only when having a current
 * challenge has changed. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it lives exactly as long as the activity.
 */
package com.pl.getaway.advice.challenge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivitySelfDisciplineChallengeBinding;
import com.pl.getaway.getaway.fast.R;

/**
 * The self-discipline challenge: the running challenge's state, or the page that makes a new one
 * when none is running. It switches between them when a challenge is made or given up.
 */
public class SelfDisciplineChallengeActivity extends BaseActivity implements
        SelfDisciplineChallengeStateFragment.ChallengeCallback, MakeSelfDisciplineChallengeFragment.ChallengeSavedListener {
    public static final String ACTION_REFRESH = "fastrefresh_self_discipline_challenge_broadcast";

    private ActivitySelfDisciplineChallengeBinding binding;
    /**
     * True while the state fragment is shown; set by every showPage call and read by showContent
     * to skip rebuilding an unchanged page.
     */
    private boolean showingState;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing false lets a refresh leave the page alone when nothing changed, e.g. a
            // challenge still running keeps its state fragment.
            showContent(false);
        }
    };

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelfDisciplineChallengeActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelfDisciplineChallengeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("自律挑战");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // From Android 13 a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
        }
        // first must be true here: showingState starts false, so with no challenge the check in
        // showContent (false == false) would return and leave the container empty.
        showContent(true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onAbandon(SelfDisciplineChallengeConfig config) {
        // The abandoned flag is saved before the page switch, so the make page and later refreshes
        // no longer find this challenge as current.
        SelfDisciplineChallengeConfig.abandonChallenge(config);
        showPage(false);
    }

    @Override
    public void onReset() {
        showPage(false);
    }

    @Override
    public void onChallengeSaved(SelfDisciplineChallengeConfig savedChallengeConfig) {
        showPage(true);
    }

    /** The state page while a challenge runs or has a result to show, otherwise the page that makes one. */
    private void showContent(boolean first) {
        SelfDisciplineChallengeConfig config = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        boolean hasChallenge = config != null;
        // Only refreshes skip; an unchanged result means the right fragment is already shown.
        if (!first && hasChallenge == showingState) {
            return;
        }
        showPage(hasChallenge);
    }

    private void showPage(boolean state) {
        showingState = state;
        Fragment fragment = state ? new SelfDisciplineChallengeStateFragment(this) : new MakeSelfDisciplineChallengeFragment(this);
        replaceFragment(R.id.content_container, fragment);
    }
}
