package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Passes the reward video's load result and events on to the loader.
 */
class RewardVideoAdListener implements RewardVideoADListener {

    public final RewardVodAdLoader loader;

    public RewardVideoAdListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADLoad() {
        loader.callSuccess();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        loader.callExpose();
    }

    @Override
    public void onReward(Map<String, Object> map) {
        loader.callReward();
    }

    @Override
    public void onADClick() {
        loader.callClick();
    }

    @Override
    public void onVideoComplete() {
        loader.callVideoComplete();
    }

    @Override
    public void onADClose() {
        loader.callClose();
    }

    @Override
    public void onError(AdError adError) {
        // Before a load succeeds this is the load failure; afterwards it is a playback error.
        if (loader.isLoadFinished()) {
            loader.callVideoError(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            loader.callFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
