/*
 * Horizontal preview of the punish screen: it sets the parent's horizontal flag and picture file
 * name, records each picture choice under preference keys ending in "_h", and scales the preview
 * views around a computed pivot.
 */
package com.pl.getaway.component.Activity;

import android.view.View;

import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;
import app.shared.DisplayUtil2;
import app.shared.PicUrlProvider;
import app.shared.PreferenceHelper;

public class PreviewHorizontalPunishActivity extends PreviewPunishActivity {
    public PreviewHorizontalPunishActivity() {
        horizontal = true;
        picFileName = "custom_picH.jpg";
    }

    @Override
    public void useBingPic() {
        // The "_h" keys keep the horizontal choice apart from the vertical one.
        PreferenceHelper.putString("both_tag_pic_type_h", "bing_pic");
    }

    @Override
    public void useCustomPic() {
        PreferenceHelper.putString("both_tag_pic_type_h", "custom_pic");
    }

    @Override
    public void useDefaultPic(int defaultResId) {
        PreferenceHelper.putString("both_tag_pic_type_h", "defaultpic");
        // Stores the given int as the default picture index.
        PreferenceHelper.putInt("defaultpic_index_h", defaultResId);
    }

    @Override
    public void useNetPic(String netPicUrl) {
        PreferenceHelper.putString("both_tag_pic_type_h", "nicepic");
        // Passes horizontal, set to true in the constructor, so the URL is saved for the
        // horizontal screen.
        PicUrlProvider.getInstance(getApplicationContext()).setNetPicUrl(horizontal, netPicUrl);
    }

    @Override
    public void applyPreviewTransform(View view) {
        int height = DensityUtil.getScreenHeight(this);
        int width = DisplayUtil2.getScreenWidth(this);
        // Room taken above the preview: 72dp plus the status bar.
        int statusBarHeight = (int) DensityUtil.dp2px(72) + (DensityUtil.getStatusBarHeight(this));
        int pingMuHeight = (int) DensityUtil.dp2px(180);

        punishView.setPivotX((width - pingMuHeight) / 2);
        punishView.setPivotY(height - (height - statusBarHeight) / 2);
        // The scale is the smaller of the two space fractions subtracted from 1, then times 0.8;
        // with 2400x1080 pixels, statusBarHeight 288 and pingMuHeight 540, min(0.267, 0.225) gives
        // (1 - 0.225) * 0.8 = 0.62, pivot X (2400 - 540) / 2 = 930 and pivot Y 1080 - 396 = 684.
        float scaled = (1 - Math.min(statusBarHeight * 1.f / height, pingMuHeight * 1.f / width)) * 0.8f;
        punishView.setScaleX(scaled);
        punishView.setScaleY(scaled);

        // The passed view gets the same pivot and scale as punishView so both stay aligned.
        view.setPivotX((width - pingMuHeight) / 2);
        view.setPivotY(height - (height - statusBarHeight) / 2);
        view.setScaleX(scaled);
        view.setScaleY(scaled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_punish_horizontal;
    }
}
