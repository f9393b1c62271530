/*
 * Requests feed-style video ads through the SDK's native unified loader, handing the listener this
 * loader and extraData, and on release passes the ads list to ADSuyiAdUtil.releaseList.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADDrawVodLoader;
import cn.zalretro.adsuyi.adapter.gdt.nativead.DrawVodAdWrapper;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.ArrayList;
import java.util.List;

public class DrawVodAdLoader extends ADDrawVodLoader {

    /**
     * Starts empty, and nothing in this class adds to it; accessAds exposes it.
     */
    public List<DrawVodAdWrapper> ads = new ArrayList<>();

    public static List accessAds(DrawVodAdLoader loader) {
        return loader.ads;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, posId, new DrawVodAdListener(this, extraData));
        // extraData must be non-null here, since its ad count sets how many ads are requested.
        adManager.loadData(extraData.getAdCount());
    }

    @Override
    public void adapterRelease() {
        ADSuyiAdUtil.releaseList(ads);
    }
}
