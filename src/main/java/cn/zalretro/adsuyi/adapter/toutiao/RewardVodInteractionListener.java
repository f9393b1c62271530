package cn.zalretro.adsuyi.adapter.toutiao;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Passes the reward video's events on to the loader. The reward is granted only when the SDK
 * reports it as valid.
 */
class RewardVodInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    public final RewardVodAdLoader loader;

    public RewardVodInteractionListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        loader.callExpose();
    }

    @Override
    public void onAdVideoBarClick() {
        loader.callClick();
    }

    @Override
    public void onAdClose() {
        loader.callClose();
    }

    @Override
    public void onVideoComplete() {
        loader.callVideoComplete();
    }

    @Override
    public void onVideoError() {
        loader.callVideoError(-1, "激励视频播放出错");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // The older callback; the reward is granted in onRewardArrived.
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        if (isRewardValid) {
            loader.callReward();
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
