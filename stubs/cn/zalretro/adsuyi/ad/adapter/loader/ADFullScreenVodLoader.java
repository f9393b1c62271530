// Stand-in for the ADSuyi ad SDK core's ADFullScreenVodLoader: the loader of a full-screen video ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.content.Context;

public abstract class ADFullScreenVodLoader extends ADBaseLoader {

    public abstract void adapterShow(Context context);

    public void callVideoComplete() { event("videoComplete", 0, null); }

    public void callVideoError(int code, String message) { event("videoError", code, message); }
}
