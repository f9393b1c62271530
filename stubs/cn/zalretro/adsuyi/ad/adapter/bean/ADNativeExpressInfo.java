// Stand-in for the ADSuyi ad SDK core's ADNativeExpressInfo: a native ad the platform renders
// into its own view.
package cn.zalretro.adsuyi.ad.adapter.bean;

import android.view.View;
import android.view.ViewGroup;

public abstract class ADNativeExpressInfo<T> extends ADBaseAdInfo<T> {

    public ADNativeExpressInfo(T adInfo) {
        super(adInfo);
    }

    public abstract void render(ViewGroup container);

    public abstract View getNativeExpressAdView(ViewGroup container);
}
