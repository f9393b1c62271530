// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.rewardvideo.RewardVideoAD): loads no ad and reports
// onError(NO_AD).
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD extends BiddingAd {
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    /**
     * This stub only ever calls onError, and showAD is empty, while the real SDK loads and plays
     * ads.
     */
    public void loadAD() {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(AdError.noAd());
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }
}
