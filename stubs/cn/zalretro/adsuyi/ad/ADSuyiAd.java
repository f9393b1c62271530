// Stand-in for the ADSuyi ad SDK core's ADSuyiAd: one ad request, with a key and the listeners
// told when it is released.
package cn.zalretro.adsuyi.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRelease;
import cn.zalretro.adsuyi.ad.listener.ADSuyiReleaseListener;

public class ADSuyiAd implements ADSuyiRelease {

    private final String key = UUID.randomUUID().toString();
    private final List<ADSuyiReleaseListener> releaseListeners = new ArrayList<>();
    private boolean released;

    public String getKey() {
        return key;
    }

    public void addReleaseListener(ADSuyiReleaseListener listener) {
        if (listener != null && !releaseListeners.contains(listener)) {
            releaseListeners.add(listener);
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        List<ADSuyiReleaseListener> listeners = new ArrayList<>(releaseListeners);
        releaseListeners.clear();
        for (ADSuyiReleaseListener listener : listeners) {
            listener.onRelease(this);
        }
    }
}
