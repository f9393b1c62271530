// Stand-in for the ADSuyi ad SDK core's ADNativeLoader: the loader of native ads, either
// platform-rendered (express) or self-rendered, reported through callSuccess(List).
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;

public abstract class ADNativeLoader extends ADBaseLoader {

    private boolean express;

    public void setExpress(boolean express) {
        this.express = express;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        if (express) {
            adapterLoadExpressAd(context, posId, extraData);
        } else {
            adapterLoadNativeAd(context, posId, extraData);
        }
    }

    public abstract void adapterLoadExpressAd(Context context, String posId, ADExtraData extraData);

    public abstract void adapterLoadNativeAd(Context context, String posId, ADExtraData extraData);
}
