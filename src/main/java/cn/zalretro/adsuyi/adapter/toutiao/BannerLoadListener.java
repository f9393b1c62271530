package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Keeps the first loaded banner in the loader and reports success, or reports the failure.
 */
class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAdLoader loader;

    public BannerLoadListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "横幅广告返回值为空");
            return;
        }
        BannerAdLoader.setExpressAd(loader, ads.get(0));
        loader.callSuccess();
    }
}
