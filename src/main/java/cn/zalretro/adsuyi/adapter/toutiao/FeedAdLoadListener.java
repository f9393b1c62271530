package cn.zalretro.adsuyi.adapter.toutiao;

import cn.zalretro.adsuyi.adapter.toutiao.view.FeedNativeInfo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each loaded self-rendered feed ad, which then hears its own video events, and keeps it in
 * the loader's list.
 */
class FeedAdLoadListener implements TTAdNative.FeedAdListener {

    public final NativeAdLoader loader;

    public FeedAdLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "信息流广告返回值为空");
            return;
        }
        List<FeedNativeInfo> infos = new ArrayList<>();
        for (TTFeedAd ad : ads) {
            if (ad != null) {
                FeedNativeInfo info = new FeedNativeInfo(ad);
                ad.setVideoAdListener(info);
                infos.add(info);
            }
        }
        NativeAdLoader.getNativeAds(loader).addAll(infos);
        loader.callSuccess(infos);
    }
}
