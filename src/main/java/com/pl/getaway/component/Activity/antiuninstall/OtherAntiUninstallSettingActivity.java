/*
 * Builds the anti-uninstall settings page in code: a toolbar above a scrolling column of four
 * cards. The last card, for force-opening permissions, is shown only when the launching intent
 * asks for it. launch is the way in, because it sets the extra that onCreate reads.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;

/**
 * The other anti-uninstall measures, against the known ways around supervision: protecting the
 * accessibility service, settings that work with it, other users of the phone and, when asked
 * for, reopening permissions by force.
 */
public class OtherAntiUninstallSettingActivity extends BaseActivity {
    public static final String EXTRA_SHOW_FORCE_OPEN = "extra_show_force_open_permission";

    public static void launch(BaseActivity activity, boolean showForceOpenPermission) {
        // A null caller is ignored rather than failing, so callers need not check first.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, OtherAntiUninstallSettingActivity.class);
        intent.putExtra(EXTRA_SHOW_FORCE_OPEN, showForceOpenPermission);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout cards = new LinearLayout(this);
        cards.setOrientation(LinearLayout.VERTICAL);
        cards.addView(new OtherAntiUninstallSettingProtectAccessCard(this));
        cards.addView(new OtherAntiUninstallSettingWithAccessCard(this));
        cards.addView(new OtherAntiUninstallSettingMultyUserCard(this));
        View forceOpen = new OtherAntiUninstallSettingForceOpenPermissionCard(this);
        // GONE rather than INVISIBLE, so the hidden card takes no space; an intent without the
        // extra reads false and hides it.
        forceOpen.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_FORCE_OPEN, false) ? View.VISIBLE : View.GONE);
        cards.addView(forceOpen);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(cards);
        // Height 0 with weight 1 lets the scroll view fill whatever the toolbar leaves, so the
        // toolbar stays fixed while the cards scroll.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // getSupportActionBar returns this toolbar only after this call, and the next two lines
        // rely on that.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("其他防卸载设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
