// Stand-in for the ADSuyi ad SDK core's ADRewardLoader: the loader of a reward video ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.content.Context;

public abstract class ADRewardLoader extends ADBaseLoader {

    public abstract void adapterShow(Context context);

    public void callVideoComplete() { event("videoComplete", 0, null); }

    public void callVideoError(int code, String message) { event("videoError", code, message); }
}
