// Stand-in for the ADSuyi ad SDK core's ADDrawVodInfo: a full-height "draw" video ad.
package cn.zalretro.adsuyi.ad.adapter.bean;

import android.view.View;
import android.view.ViewGroup;

public abstract class ADDrawVodInfo<T> extends ADBaseAdInfo<T> {

    public ADDrawVodInfo(T adInfo) {
        super(adInfo);
    }

    public abstract View getMediaView(ViewGroup parent);

    public abstract void render(ViewGroup bottomContainer);
}
