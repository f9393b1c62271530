/*
 * Handles dislike for a DrawVodAdapter: choosing any dislike option closes the ad through
 * callClose(), while the dialog's show and cancel events are ignored.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/* 广告关闭回调 */
class DrawDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final DrawVodAdapter drawAd;

    public DrawDislikeCallback(DrawVodAdapter drawAd) {
        this.drawAd = drawAd;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        drawAd.callClose();
    }

    @Override
    public void onCancel() {

    }
}
