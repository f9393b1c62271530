// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.splash.SplashAD): fetches no ad and reports onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.util.AdError;

public class SplashAD extends BiddingAd {
    private final SplashADListener listener;
    private ServerSideVerificationOptions options;
    private ADRewardListener rewardListener;

    /**
     * The context, position id and fetch delay are ignored here; Umeng's GDT SDK uses them to
     * request a splash ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void fetchAdOnly() {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(AdError.noAd());
            }
        });
    }

    /**
     * This stub always returns false, since no ad ever loads.
     */
    public boolean isValid() {
        return false;
    }

    public void showAd(ViewGroup container) {
    }
}
