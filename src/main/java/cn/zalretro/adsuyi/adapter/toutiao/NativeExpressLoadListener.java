/*
 * Load errors pass to callFailed with the SDK's code and message. On a load, non-null ads become
 * NativeExpressAdapter entries built with the context, width and height fixed at construction;
 * they then go to the loader's express list and to callSuccess.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;

import cn.zalretro.adsuyi.adapter.toutiao.view.NativeExpressAdapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each loaded express ad with the request's pixel size and keeps it in the loader's list.
 */
class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final NativeAdLoader loader;
    public final Context context;
    public final int width;
    public final int height;

    public NativeExpressLoadListener(NativeAdLoader loader, Context context, int width, int height) {
        this.loader = loader;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is reported as failure with code -1, not as an empty success.
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "信息流广告返回值为空");
            return;
        }
        List<NativeExpressAdapter> infos = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            if (ad != null) {
                infos.add(new NativeExpressAdapter(ad, context, width, height));
            }
        }
        // Stored before callSuccess, so the loader already holds these ads when success is
        // reported.
        NativeAdLoader.getExpressAds(loader).addAll(infos);
        loader.callSuccess(infos);
    }
}
