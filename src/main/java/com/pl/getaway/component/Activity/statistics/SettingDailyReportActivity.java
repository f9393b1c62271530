/*
 * Builds a screen in code with a toolbar over a ScrollView that holds one DailyReportSettingCard;
 * the card carries the settings themselves.
 */
package com.pl.getaway.component.Activity.statistics;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.usage.DailyReportSettingCard;

/**
 * The settings of the daily and the weekly report (DailyReportSettingCard), opened from the
 * reports.
 */
public class SettingDailyReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ScrollView lets a card taller than the screen scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(new DailyReportSettingCard(this));
        // Height 0 with weight 1 gives the scroll view the height left below the toolbar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("日报设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
