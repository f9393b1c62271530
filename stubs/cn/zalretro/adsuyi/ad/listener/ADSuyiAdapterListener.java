// Stand-in for the ADSuyi ad SDK core: what a loader or a loaded ad info reports to the host.
// In this build the platforms load no ad, so the host hears onFailed.
package cn.zalretro.adsuyi.ad.listener;

import java.util.List;

public interface ADSuyiAdapterListener {
    void onSuccess(List<?> adInfos);

    void onFailed(int code, String message);

    /** click, expose, close, reward, renderSuccess, renderFailed, videoLoad, videoStart, ... */
    void onEvent(String event, int code, String message);
}
