/*
 * Keeps a process-wide singleton cache of media container views, grouped by ad key, so an ad's
 * views are reused rather than recreated on each request. The first request for a key also
 * registers a release listener on the ad. When the ad is released, that listener calls back into
 * this cache, which releases every view of that key and drops the entry. Both instance methods
 * synchronize on the same instance, so lookups and releases for a key never interleave.
 */
package cn.zalretro.adsuyi.adapter.gdt.download;

import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.adapter.gdt.widget.MediaContainerView;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaViewCache {

    /**
     * Each list holds every view ever created for one ad key; lists only grow until the key is
     * released.
     */
    public Map<String, List<MediaContainerView>> mediaViewMap = new HashMap<>();
    public static MediaViewCache instance;

    public static MediaViewCache getInstance() {
        if (instance == null) {
            synchronized (MediaViewCache.class) {
                if (instance == null) {
                    instance = new MediaViewCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a released ad or a null container; otherwise it always returns a view,
     * creating and caching one when none fits.
     */
    public synchronized MediaContainerView obtainMediaView(ViewGroup container, ADSuyiAd ad) {
        MediaContainerView view = null;
        if (ADSuyiAdUtil.isReleased(ad) || container == null) {
            return null;
        }
        String key = ad.getKey();
        List<MediaContainerView> list = mediaViewMap.get(key);
        if (list == null) {
            list = new ArrayList<MediaContainerView>();
            mediaViewMap.put(key, list);
            // Registered only when the key's list is first created, so each ad gets one release
            // listener however many views it asks for.
            ad.addReleaseListener(new NativeReleaseListener(this));
        }
        // reuse a view already attached to this container, else the idle view that has waited longest
        long diff = System.currentTimeMillis();
        // A view already under this container wins at once, even over an idle candidate found
        // earlier. Example: idle times 1000 and 500 with now at 2000 pick 1000 first, then 500.
        for (int i = 0; i < list.size(); i++) {
            MediaContainerView it = list.get(i);
            if (it != null) {
                if (it.getParent() != null && it.getParent() == container) {
                    view = it;
                    break;
                } else {
                    if (it.isIdle()) {
                        if (it.getIdleTime() < diff) {
                            view = it;
                            diff = it.getIdleTime();
                        }
                    }
                }
            }
        }

        if (view == null) {
            view = new MediaContainerView(container.getContext());
            list.add(view);
        }
        return view;
    }

    public static void releaseForKey(MediaViewCache adapter, String key) {
        adapter.releaseKey(key);
    }

    /**
     * If releasing the views throws, the exception is printed and swallowed, and the entry stays
     * in the map because removal comes after release.
     */
    public final synchronized void releaseKey(String key) {
        try {
            List<MediaContainerView> list = mediaViewMap.get(key);
            if (list != null) {
                ADSuyiAdUtil.releaseList(list);
                mediaViewMap.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
