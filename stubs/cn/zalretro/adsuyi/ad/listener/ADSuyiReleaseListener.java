// Stand-in for the ADSuyi ad SDK core's ADSuyiReleaseListener: told when an ad is released.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.ADSuyiAd;

public interface ADSuyiReleaseListener {
    void onRelease(ADSuyiAd ad);
}
