/*
 * Lays out a toolbar, a TargetDisplaySettingCard and a RecyclerView. It reloads three target lists
 * in onResume, so changes made in TargetAddActivity or the challenge screen show on return. The
 * lists are owned here and handed to TargetAdapter, which maps a tapped position back into one of
 * them. onTargetClick uses that mapping to open the matching editor. The add menu item opens
 * TargetAddActivity with a null target.
 */
package com.pl.getaway.component.Activity.target;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeTargetActivity;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.TargetSaver;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's targets: the running self-discipline challenge's targets, the ongoing ones and the
 * reached ones, with how they are shown on the punish screen. A tap edits a target; the add
 * button makes one.
 */
public class TargetActivity extends BaseActivity {
    /**
     * Item id checked in onOptionsItemSelected.
     */
    private static final int MENU_ADD = 1;

    private TargetAdapter adapter;
    /**
     * The adapter receives these same lists and onTargetClick indexes into them, so they must hold
     * exactly what the adapter shows.
     */
    private final List<TargetSaver> selfDisciplineTargets = new ArrayList<>();
    private final List<TargetSaver> ongoingTargets = new ArrayList<>();
    private final List<TargetSaver> finishedTargets = new ArrayList<>();

    /** The targets of the current self-discipline challenge, or none without one. */
    @NonNull
    public static List<TargetSaver> getSelfDisciplineTargets() {
        // Returns a list in every case: no current challenge, or a null result, gives a new empty
        // list, so callers can addAll without checks.
        SelfDisciplineChallengeConfig config = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        if (config == null) {
            return new ArrayList<>();
        }
        List<TargetSaver> targets = TargetSaver.getAllSelfDisciplineTargets(config);
        return targets == null ? new ArrayList<>() : targets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(new TargetDisplaySettingCard(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this);
        // Height 0 with weight 1 gives the list the space left below the toolbar and the card.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("我的目标");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        adapter = new TargetAdapter();
        adapter.setClickListener(this::onTargetClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume refreshes after returning from an editor; on first start it runs
        // right after onCreate.
        loadTargets();
    }

    private void loadTargets() {
        // Each list is cleared before refilling, so repeated resumes do not pile up duplicates.
        selfDisciplineTargets.clear();
        selfDisciplineTargets.addAll(getSelfDisciplineTargets());
        ongoingTargets.clear();
        ongoingTargets.addAll(TargetSaver.getAllTargetsWithoutSelfDiscipline(this));
        finishedTargets.clear();
        finishedTargets.addAll(TargetSaver.getFinishTarget(this));
        // All three lists go to the adapter in one call, after every list is refilled.
        adapter.setTargets(selfDisciplineTargets, ongoingTargets, finishedTargets);
    }

    private void onTargetClick(int position) {
        if (adapter.isSelfDisciplinePosition(position)) {
            // Every challenge row opens the challenge target screen with null rather than the
            // tapped target.
            SelfDisciplineChallengeTargetActivity.start(this, null);
        } else if (adapter.isFinishedPosition(position)) {
            TargetAddActivity.launch(this, finishedTargets.get(adapter.getFinishedPosition(position)));
        } else {
            TargetAddActivity.launch(this, ongoingTargets.get(adapter.getOngoingPosition(position)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the add item in the toolbar instead of the overflow menu.
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "添加目标").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            TargetAddActivity.launch(this, null);
            return true;
        }
        // Other items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
