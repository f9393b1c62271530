package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Keeps the loaded ad in the loader; success is reported once the video is cached.
 */
class FullScreenVodLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final FullScreenVodAdLoader loader;

    public FullScreenVodLoadListener(FullScreenVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        FullScreenVodAdLoader.setFullScreenVideoAd(loader, ad);
    }

    @Override
    public void onFullScreenVideoCached() {
        loader.callSuccess();
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        FullScreenVodAdLoader.setFullScreenVideoAd(loader, ad);
        loader.callSuccess();
    }
}
