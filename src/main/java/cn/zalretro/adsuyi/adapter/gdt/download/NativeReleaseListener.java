/*
 * Links an ad's release to the media view cache, so releasing the ad frees the views cached under
 * its key.
 */
package cn.zalretro.adsuyi.adapter.gdt.download;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.listener.ADSuyiReleaseListener;

class NativeReleaseListener implements ADSuyiReleaseListener {

    public final MediaViewCache adapter;

    public NativeReleaseListener(MediaViewCache adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRelease(ADSuyiAd ad) {
        // A null ad is ignored, since there is no key to release.
        if (ad != null) {
            MediaViewCache.releaseForKey(adapter, ad.getKey());
        }
    }
}
