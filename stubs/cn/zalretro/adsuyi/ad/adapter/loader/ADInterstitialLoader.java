// Stand-in for the ADSuyi ad SDK core's ADInterstitialLoader: the loader of a interstitial ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.content.Context;

public abstract class ADInterstitialLoader extends ADBaseLoader {

    public abstract void adapterShow(Context context);
}
