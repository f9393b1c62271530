// Stand-in for the ADSuyi ad SDK core: the base of an ad-platform loader. The host calls
// loadAd and release; the adapter reports back through the call* methods, which reach the
// host's listener once each (success or failure, then the ad's events).
package cn.zalretro.adsuyi.ad.adapter.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdapterListener;

public abstract class ADBaseLoader {

    private ADSuyiAdapterListener listener;
    private final ADSuyiAd ad = new ADSuyiAd();
    private boolean finished;
    private boolean released;

    public void setListener(ADSuyiAdapterListener listener) {
        this.listener = listener;
    }

    public abstract void adapterLoadAd(Context context, String posId, ADExtraData extraData);

    public void loadAd(Context context, String posId, ADExtraData extraData, ADSuyiAdapterListener listener) {
        this.listener = listener;
        adapterLoadAd(context, posId, extraData);
    }

    public boolean hasExpired() {
        return false;
    }

    public void adapterRelease() {
    }

    public void adapterBiddingResult(int resultCode, ArrayList<Double> otherWins) {
    }

    /** The ad request this loader serves; releasing the loader releases it. */
    public ADSuyiAd getAdSuyiAd() {
        return ad;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        if (!released) {
            released = true;
            adapterRelease();
            ad.release();
            listener = null;
        }
    }

    /** True once success or failure has been reported. */
    public boolean isLoadFinished() {
        return finished;
    }

    public void callSuccess() {
        callSuccess(Collections.emptyList());
    }

    public void callSuccess(List<?> adInfos) {
        if (listener != null && !finished) {
            finished = true;
            listener.onSuccess(adInfos);
        }
    }

    public void callFailed(int code, String message) {
        if (listener != null && !finished) {
            finished = true;
            listener.onFailed(code, message);
        }
    }

    protected final void event(String event, int code, String message) {
        if (listener != null) {
            listener.onEvent(event, code, message);
        }
    }

    public void callClick() { event("click", 0, null); }
    public void callExpose() { event("expose", 0, null); }
    public void callClose() { event("close", 0, null); }
    public void callReward() { event("reward", 0, null); }
}
