/*
 * Shows a scrollable guide screen built entirely in code: a bold title, an optional hint, up to
 * two inflated layouts and a button that closes it. Callers pass these through intent extras via
 * start or startWithLayouts.
 */
package com.pl.getaway.component.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.shared.DensityUtil;

/**
 * A guide shown over the system's settings while the user changes one there: a title, the steps,
 * and, for some settings, the guide's own layouts. It closes when the user has read it.
 */
public class SystemSettingGuideActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_guide_title";
    public static final String EXTRA_HINT = "extra_guide_hint";
    public static final String EXTRA_MAIN_LAYOUT = "extra_guide_main_layout";
    public static final String EXTRA_SUB_LAYOUT = "extra_guide_sub_layout";

    public static void start(Context context, String title, String hint) {
        // Zero for both layouts means only the title and the hint are shown.
        startWithLayouts(context, title, hint, 0, 0);
    }

    public static void startWithLayouts(Context context, String title, String hint, int mainLayoutRes, int subLayoutRes) {
        Intent intent = new Intent(context, SystemSettingGuideActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_MAIN_LAYOUT, mainLayoutRes);
        intent.putExtra(EXTRA_SUB_LAYOUT, subLayoutRes);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels pads the page; the hint takes half of it, 8 dp, above and
        // below.
        int padding = (int) DensityUtil.dpToPx(16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        content.addView(title);

        String hint = getIntent().getStringExtra(EXTRA_HINT);
        // An empty or absent hint adds no view, so the title sits directly above the layouts.
        if (!TextUtils.isEmpty(hint)) {
            TextView hintView = new TextView(this);
            hintView.setPadding(0, padding / 2, 0, padding / 2);
            hintView.setText(hint);
            content.addView(hintView);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // A layout id of 0 counts as absent. The main layout is attached to content before the sub
        // layout, both below the hint.
        int mainLayout = getIntent().getIntExtra(EXTRA_MAIN_LAYOUT, 0);
        if (mainLayout != 0) {
            inflater.inflate(mainLayout, content, true);
        }
        int subLayout = getIntent().getIntExtra(EXTRA_SUB_LAYOUT, 0);
        if (subLayout != 0) {
            inflater.inflate(subLayout, content, true);
        }
        Button known = new Button(this);
        known.setText("我知道了");
        known.setOnClickListener(v -> finish());
        // The close button spans the full width under everything else.
        content.addView(known, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Wrapping the content in a ScrollView lets long steps scroll instead of being cut off.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}
