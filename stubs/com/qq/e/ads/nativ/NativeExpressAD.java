// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.nativ.NativeExpressAD): loads no express ad and reports
// onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * This stub ignores count and its only callback is onNoAD, whereas the real SDK can hand
     * loaded views to onADLoaded.
     */
    public void loadAD(int count) {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(AdError.noAd());
            }
        });
    }
}
