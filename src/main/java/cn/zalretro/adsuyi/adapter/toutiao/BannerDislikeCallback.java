package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/* 横幅广告关闭回调 */
class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final BannerAdLoader loader;

    public BannerDislikeCallback(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onShow() {

    }

    /**
     * Picking any dislike option closes the banner.
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        loader.callClose();
    }

    @Override
    public void onCancel() {

    }
}
