/*
 * Builds a toolbar over a scrolling column of tappable text rows, each added by addEntry with the
 * screen it opens. The buy, donate and share rows are added unconditionally. The ad-trial row and
 * the present rows depend on two booleans the caller puts in the intent. Each present row also
 * appears only when its getter returns a config.
 */
package com.pl.getaway.component.Activity.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.DonateActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;

import app.shared.DensityUtil;

/**
 * The ways to support the author and to get membership: buy it, donate, share the app, watch ads
 * for a trial (when offered), and the running present activities (when asked for).
 */
public class SupportAuthorActivity extends BaseActivity {
    /**
     * Both extras default to false when missing, so a bare intent shows only the three fixed rows.
     */
    public static final String EXTRA_SHOW_AD_MEMBER = "extra_show_ad_member";
    public static final String EXTRA_SHOW_PRESENTS = "extra_show_presents";

    private LinearLayout list;

    /**
     * Never asks for the present rows.
     */
    public static void launch(BaseActivity activity, boolean showAdMember) {
        launchWithOptions(activity, showAdMember, false);
    }

    public static void launchWithOptions(BaseActivity activity, boolean showAdMember, boolean showPresents) {
        // A null activity does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SupportAuthorActivity.class);
        intent.putExtra(EXTRA_SHOW_AD_MEMBER, showAdMember);
        intent.putExtra(EXTRA_SHOW_PRESENTS, showPresents);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // Height 0 with weight 1 lets the scroll view fill the space under the toolbar, so the
        // toolbar stays fixed while rows scroll.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.support_author);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Rows appear in call order: buy, donate, share, then the optional ones.
        addEntry("开通高级会员", v -> startActivity(VipAct.createIntent(this)));
        addEntry("捐赠支持作者", v -> startActivity(new Intent(this, DonateActivity.class)));
        addEntry("分享给好友，领取体验会员", v -> startActivity(new Intent(this, ShareMemberActivity.class)));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_AD_MEMBER, false)) {
            addEntry("浏览广告，领取体验会员", v -> startActivity(new Intent(this, AdClickMemberActivity.class)));
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PRESENTS, false)) {
            // Presents are added first, second, third; a getter returns null when its present is
            // missing or rejected, and addPresent then adds nothing.
            addPresent(PresentsMemberActivity.getActivePresentConfig(), PresentsMemberActivity.class);
            addPresent(PresentsMember2Activity.getAvailablePresent(), PresentsMember2Activity.class);
            addPresent(PresentsMember3Activity.getAvailablePresent(), PresentsMember3Activity.class);
        }
    }

    /**
     * The row text joins the present's title and subtitle with one space.
     */
    private void addPresent(CloudConfig.PresentConfig config, Class<?> activityClass) {
        if (config != null) {
            addEntry(config.activityTitle + " " + config.activitySubTitle, v -> startActivity(new Intent(this, activityClass)));
        }
    }

    private void addEntry(String text, View.OnClickListener listener) {
        TextView item = new TextView(this);
        int padding = (int) DensityUtil.dpToPx(16);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        // Without a unit, setTextSize takes sp.
        item.setTextSize(16);
        item.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
        item.setText(text);
        item.setOnClickListener(listener);
        // Full width so the whole row width responds to taps.
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
