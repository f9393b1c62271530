// Stand-in for the ADSuyi ad SDK core's ADInnerNoticeLoader: the loader of a in-app notice ad, shown by adapterShow.
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.app.Activity;

public abstract class ADInnerNoticeLoader extends ADBaseLoader {

    public abstract void adapterShow(Activity activity);
}
