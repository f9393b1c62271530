// Stand-in for the ADSuyi ad SDK core: something an adapter holds that can be released
// (ad infos, media views); ADSuyiAdUtil.releaseList releases a list of them.
package cn.zalretro.adsuyi.ad.listener;

public interface ADSuyiRelease {
    void release();

    boolean isReleased();
}
