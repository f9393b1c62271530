/*
 * Builds a vertical list of three go-to rows, each with its switch hidden and an arrow shown, and
 * sends a tap on any row to one click listener. The listener compares the tapped view with the
 * stored row fields to pick the target: two rows open a simple-mode container page with a title
 * and a fragment class, and the third opens the common problems page with no query.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.DensityUtil;

/**
 * Links from one setting page to the related ones: the general and background settings, the
 * self-control settings and the common problems.
 */
public class FunctionRelateSettingCard extends AbsSettingCard {
    /**
     * Kept as fields only so the click listener can tell by identity which row was tapped.
     */
    public SwitchTextView settingView;
    public SwitchTextView selfControlView;
    public SwitchTextView helpView;

    public FunctionRelateSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        settingView = addRow(layout, context.getString(R.string.setting_menu));
        selfControlView = addRow(layout, context.getString(R.string.self_control_title));
        helpView = addRow(layout, "常见问题");
        addView(layout);
    }

    /**
     * Returns the row so the caller can keep it for the identity check in the click listener.
     */
    public final SwitchTextView addRow(LinearLayout layout, String title) {
        SwitchTextView row = new SwitchTextView(context);
        row.setSwitchVisible(false);
        row.setGoIconVisible(true);
        row.setText(title);
        row.setOnClickListener(clickListener);
        layout.addView(row);
        return row;
    }

    /**
     * Assigned as an instance initializer, so it is already set when the constructor body calls
     * initView and addRow attaches it to each row.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == settingView) {
                SimpleModeContainerActivity.start(context, context.getString(R.string.setting_menu), SettingTabSimpleModeFragment.class);
            } else if (v == selfControlView) {
                SimpleModeContainerActivity.start(context, context.getString(R.string.self_control_title), SettingSelfControlFragment.class);
            } else if (v == helpView) {
                // The card's context must resolve to a BaseActivity, or the cast throws
                // ClassCastException.
                CommonProblemActivity.startWithQuery((BaseActivity) DensityUtil.getActivity(context), null);
            }
        }
    };

    /**
     * Nothing here reads stored state, so there is nothing to reload.
     */
    @Override
    public void refresh() {
    }
}
