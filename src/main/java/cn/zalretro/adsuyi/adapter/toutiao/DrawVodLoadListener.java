package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.adapter.toutiao.view.DrawVodAdapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each loaded draw ad, sized by the request's pixel size, and keeps it in the loader's list.
 */
class DrawVodLoadListener implements TTAdNative.NativeExpressAdListener {

    public final DrawVodAdLoader loader;
    public final Context context;
    public final ADExtraData extraData;

    public DrawVodLoadListener(DrawVodAdLoader loader, Context context, ADExtraData extraData) {
        this.loader = loader;
        this.context = context;
        this.extraData = extraData;
    }

    @Override
    public void onError(int code, String message) {
        loader.callFailed(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            loader.callFailed(-1, "模板视频广告返回值为空");
            return;
        }
        List<DrawVodAdapter> infos = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            if (ad != null) {
                infos.add(new DrawVodAdapter(ad, context, extraData.getAdWidth(), extraData.getAdHeight()));
            }
        }
        DrawVodAdLoader.getAds(loader).addAll(infos);
        loader.callSuccess(infos);
    }
}
