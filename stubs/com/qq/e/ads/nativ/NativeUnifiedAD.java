// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.nativ.NativeUnifiedAD): loads no self-rendered ad and
// reports onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(AdError.noAd());
            }
        });
    }
}
