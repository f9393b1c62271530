package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.view.SwitchTextView;

import app.shared.DensityUtil;

/**
 * Entry to the background setting tutorials: a tap opens the common problems page filtered on the
 * background keywords.
 */
public class BackgroundVideoGuideCard extends AbsSettingCard {
    public SwitchTextView guideView;

    public BackgroundVideoGuideCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        guideView = new SwitchTextView(context);
        guideView.setSwitchVisible(false);
        guideView.showTitleAndDesc("后台设置教程", "按教程设置好后台，避免功能失效");
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonProblemActivity.startWithQuery((BaseActivity) DensityUtil.getActivity(context), new String[]{"后台", "自启动", "省电"});
            }
        });
        layout.addView(guideView);
        addView(layout);
    }

    @Override
    public void refresh() {
    }
}
