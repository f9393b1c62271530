// Stand-in for the ADSuyi ad SDK core: the base of a loaded ad info that wraps one platform ad
// object and passes its events on to the host's listener.
package cn.zalretro.adsuyi.ad.adapter.bean;

import java.util.ArrayList;

import cn.zalretro.adsuyi.ad.listener.ADSuyiAdapterListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRelease;

public abstract class ADBaseAdInfo<T> implements ADSuyiRelease {

    private T adInfo;
    private boolean video;
    private boolean released;
    private ADSuyiAdapterListener listener;

    public ADBaseAdInfo(T adInfo) {
        this.adInfo = adInfo;
    }

    public T getAdInfo() {
        return adInfo;
    }

    public void setListener(ADSuyiAdapterListener listener) {
        this.listener = listener;
    }

    public boolean isVideo() {
        return video;
    }

    public void setIsVideo(boolean video) {
        this.video = video;
    }

    public boolean hasExpired() {
        return false;
    }

    public void adapterBiddingResult(int resultCode, ArrayList<Double> otherWins) {
    }

    public abstract void releaseAdapter();

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            releaseAdapter();
            adInfo = null;
            listener = null;
        }
    }

    protected final void event(String event, int code, String message) {
        if (listener != null && !released) {
            listener.onEvent(event, code, message);
        }
    }

    public void callClick() { event("click", 0, null); }
    public void callExpose() { event("expose", 0, null); }
    public void callClose() { event("close", 0, null); }
    public void callRenderSuccess() { event("renderSuccess", 0, null); }
    public void callRenderFailed(int code, String message) { event("renderFailed", code, message); }
    public void callVideoLoad() { event("videoLoad", 0, null); }
    public void callVideoStart() { event("videoStart", 0, null); }
    public void callVideoPause() { event("videoPause", 0, null); }
    public void callVideoFinish() { event("videoFinish", 0, null); }
    public void callVideoError(int code, String message) { event("videoError", code, message); }
}
