// Stand-in for the ADSuyi ad SDK core's ADExtraData: the request settings an adapter loads with
// (size in px, count, mute, reward user, orientation, splash style, extra map).
package cn.zalretro.adsuyi.ad.adapter.bean;

import java.util.HashMap;
import java.util.Map;

public class ADExtraData {
    private int adWidth;
    private int adHeight;
    private int adCount = 1;
    private boolean mute = true;
    private String rewardUserId;
    private String rewardCustom;
    private String adType;
    private int screenOrientation = 1;
    private boolean adShakeDisable;
    private boolean immersive;
    private final Map<String, Object> extraMap = new HashMap<>();

    public int getAdWidth() { return adWidth; }
    public void setAdWidth(int adWidth) { this.adWidth = adWidth; }
    public int getAdHeight() { return adHeight; }
    public void setAdHeight(int adHeight) { this.adHeight = adHeight; }
    public int getAdCount() { return adCount; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public String getRewardUserId() { return rewardUserId; }
    public void setRewardUserId(String rewardUserId) { this.rewardUserId = rewardUserId; }
    public String getRewardCustom() { return rewardCustom; }
    public void setRewardCustom(String rewardCustom) { this.rewardCustom = rewardCustom; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public int getScreenOrientation() { return screenOrientation; }
    public void setScreenOrientation(int screenOrientation) { this.screenOrientation = screenOrientation; }
    public boolean isAdShakeDisable() { return adShakeDisable; }
    public void setAdShakeDisable(boolean adShakeDisable) { this.adShakeDisable = adShakeDisable; }
    public boolean isImmersive() { return immersive; }
    public void setImmersive(boolean immersive) { this.immersive = immersive; }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }
}
