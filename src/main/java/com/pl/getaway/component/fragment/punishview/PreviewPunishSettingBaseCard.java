package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.pl.getaway.component.Activity.PreviewHorizontalPunishActivity;
import com.pl.getaway.component.Activity.PreviewVerticalPunishActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;

/**
 * The punish view preview entry. It has no layout of its own: bindViews takes the views from the
 * card that hosts it, and a click on that card opens the preview screen of the chosen orientation.
 */
public class PreviewPunishSettingBaseCard extends AbsFrameLayoutCard {
    public View hostView;
    public TextView fullView;

    public PreviewPunishSettingBaseCard(Context context) {
        super(context);
    }

    /**
     * The window orientation of the punish view: "both_tag_punish_view_orientation" 1 forces
     * portrait, 2 forces landscape, 0 follows the display.
     */
    public static int getOrientation() {
        switch (PreferenceHelper.getInt("both_tag_punish_view_orientation", 0)) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public void bindViews(View root) {
        hostView = root;
        fullView = root.findViewById(R.id.punish_view_full);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(v.getContext());
            }
        });
    }

    public static void openPreview(Context context) {
        Class<?> target = PreferenceHelper.getInt("both_tag_punish_view_orientation", 0) == 2
                ? PreviewHorizontalPunishActivity.class : PreviewVerticalPunishActivity.class;
        context.startActivity(new Intent(context, target));
    }

    @Override
    public void refresh() {
        if (fullView != null) {
            fullView.setText(PreferenceHelper.getBoolean("punish_view_full", true) ? "全屏屏保" : "非全屏屏保");
        }
    }
}
