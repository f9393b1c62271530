package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.view.SwitchTextView;

import app.shared.DensityUtil;
import app.shared.DownloadManager;
import io.reactivex.Observable;

/**
 * Entry to the background setting tutorials: a tap opens the common problems page filtered on the
 * background keywords.
 */
public class BackgroundVideoGuideCard extends AbsSettingCard {
    public static final String BACKGROUND_VIDEO_GUIDE_FILE_NAME = "background_video_guide.json";

    public SwitchTextView guideView;

    /**
     * The guide source as JSON text (an object whose "data" holds the guide entries): the cached
     * file, or the bundled asset when none is cached yet, then a fresh copy once it is downloaded.
     */
    public static Observable<String> getBackgroundVideoGuideObs() {
        return DownloadManager.getInstance().fetch(BACKGROUND_VIDEO_GUIDE_FILE_NAME, "https://cloud.example/files/" + BACKGROUND_VIDEO_GUIDE_FILE_NAME, BACKGROUND_VIDEO_GUIDE_FILE_NAME, 24 * 60 * 60 * 1000, true, true);
    }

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
