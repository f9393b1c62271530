// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.banner2.UnifiedBannerView): an empty banner view that
// loads no ad and reports onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.LADI;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout implements LADI {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * This stub requests no banner and its only callback is onNoAD, where the real SDK can also
     * call onADReceive.
     */
    public void loadAD() {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(AdError.noAd());
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
