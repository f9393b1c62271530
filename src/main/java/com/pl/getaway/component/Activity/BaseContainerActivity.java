/*
 * Gives subclasses a single-fragment screen with a toolbar. onCreate is final, so a subclass only
 * supplies the title and the fragment, and may override initViews. Status bar, layout, toolbar and
 * up button are set in a fixed order. The fragment is created only when the fragment manager has
 * not already restored one.
 */
package com.pl.getaway.component.Activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.StatusBarUtil;

public abstract class BaseContainerActivity extends BaseActivity {

    public Toolbar toolbar;

    public abstract String getToolbarTitle();

    public abstract Fragment createFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_container);

        // Runs after setContentView but before the toolbar is looked up, so the toolbar field is
        // still null inside an initViews override.
        initViews();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Safe to dereference only because setSupportActionBar was called just above with the
        // toolbar from the layout.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getToolbarTitle());

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the manager restores the fragment into R.id.content, so createFragment
        // and the analytics event run only on a fresh start.
        if (fragment == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            // Executes the commit right away, so the fragment is attached before onCreate returns.
            getSupportFragmentManager().executePendingTransactions();
            Analytics.sendEvent("value_fragment_in_container", fragment.getClass().getSimpleName());
        }
    }


    public void initViews() {
        // override me if needed
    }
}
