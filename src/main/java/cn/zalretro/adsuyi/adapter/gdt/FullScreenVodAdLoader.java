/*
 * Loads and shows a full-screen interstitial: adapterLoadAd builds the ad on an Activity, applies
 * a video option, then calls loadFullScreenAD; adapterShow displays it on an Activity, and
 * hasExpired reports whether it can still be shown.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.app.Activity;
import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADFullScreenVodLoader;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class FullScreenVodAdLoader extends ADFullScreenVodLoader {

    public UnifiedInterstitialAD interstitialAd;

    public static UnifiedInterstitialAD accessInterstitialAd(FullScreenVodAdLoader loader) {
        return loader.interstitialAd;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        // Requires an Activity context and a non-null extraData, whose mute flag sets muted
        // autoplay.
        interstitialAd = new UnifiedInterstitialAD(
                (Activity) context, posId, new FullScreenAdListener(this));
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(extraData.isMute())
                .setAutoPlayPolicy(1).build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void adapterShow(Context context) {
        // A non-Activity context or an ad that was never loaded makes this a no-op rather than an
        // error.
        if (context instanceof Activity && interstitialAd != null) {
            interstitialAd.showFullScreenAD((Activity) context);
        }
    }

    @Override
    public boolean hasExpired() {
        return interstitialAd == null || !interstitialAd.isValid();
    }
}
