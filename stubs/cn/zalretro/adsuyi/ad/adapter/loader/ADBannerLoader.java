// Stand-in for the ADSuyi ad SDK core's ADBannerLoader: the loader of a banner ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.view.ViewGroup;

public abstract class ADBannerLoader extends ADBaseLoader {

    public abstract void adapterShow(ViewGroup container);
}
