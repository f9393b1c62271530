// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): loads no ad and
// reports onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD extends BiddingAd {
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * This stub requests nothing and its only callback is onNoAD, where the real SDK can deliver
     * an ad through onADReceive.
     */
    public void loadAD() {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public boolean isValid() {
        return false;
    }

    public void close() {
    }

    public void destroy() {
    }
}
