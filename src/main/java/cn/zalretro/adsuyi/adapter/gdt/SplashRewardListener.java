package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.comm.listeners.ADRewardListener;

import java.util.Map;

/**
 * A rewarded splash reports its reward to the loader.
 */
class SplashRewardListener implements ADRewardListener {

    public final SplashAdLoader loader;

    public SplashRewardListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReward(Map<String, Object> map) {
        loader.callReward();
    }
}
