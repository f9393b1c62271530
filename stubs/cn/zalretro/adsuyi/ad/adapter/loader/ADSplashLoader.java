// Stand-in for the ADSuyi ad SDK core's ADSplashLoader: the loader of a splash ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.view.ViewGroup;

public abstract class ADSplashLoader extends ADBaseLoader {

    public abstract void adapterShow(ViewGroup container);

    private boolean setSkipView;

    /** Whether the host shows its own skip view, so the platform's is hidden. */
    public boolean isSetSkipView() {
        return setSkipView;
    }

    public void setSkipView(boolean setSkipView) {
        this.setSkipView = setSkipView;
    }

    public boolean isShowCustomSkip() {
        return false;
    }
}
