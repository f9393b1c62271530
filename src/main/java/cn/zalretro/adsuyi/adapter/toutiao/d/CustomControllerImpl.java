/*
 * Answers the TTAdSdk's permission and device-data questions from the ADSuyiInitConfig given at
 * construction and from identifiers held by ADSuyiSdk. Each permission switch returns false when
 * the config is null, so a missing config denies them all. The OAID, Android ID, IMEI and MAC
 * getters ignore the config and read ADSuyiSdk on every call. TTAdConfigFactory.buildConfig
 * creates a new instance for each config it builds.
 */
package cn.zalretro.adsuyi.adapter.toutiao.d;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;

final class CustomControllerImpl extends TTCustomController {

    public final ADSuyiInitConfig config;

    public CustomControllerImpl(ADSuyiInitConfig config) {
        this.config = config;
    }

    /**
     * @return 是否允许穿山甲SDK使用地理位置信息
     */
    @Override
    public boolean isCanUseLocation() {
        return config != null && config.isCanUseLocation();
    }

    /**
     * @return SDK初始化时获取的位置数据。
     */
    @Override
    public LocationProvider getTTLocation() {
        // Returns a new provider on each call; the provider reads the location live, so nothing is
        // cached here.
        return new AdLocationProvider(this);
    }

    /**
     * @return 是否允许穿山甲SDK获取WiFi状态
     */
    @Override
    public boolean isCanUseWifiState() {
        return config != null && config.isCanUseWifiState();
    }

    /**
     * @return 是否允许穿山甲SDK主动使用WRITE_EXTERNAL_STORAGE权限
     */
    @Override
    public boolean isCanUseWriteExternal() {
        // A single read-write setting in the config decides write-storage use.
        return config != null && config.isCanUseReadWriteExternal();
    }

    /**
     * @return 是否允许穿山甲SDK主动使用READ_PHONE_STATE权限
     */
    @Override
    public boolean isCanUsePhoneState() {
        return config != null && config.isCanUsePhoneState();
    }

    /**
     * @return ADSuyiSdk 提供的 Oaid
     */
    @Override
    public String getDevOaid() {
        return ADSuyiSdk.getInstance().getOAID();
    }

    /**
     * @return ADSuyiSdk 提供的 AndroidId
     */
    @Override
    public String getAndroidId() {
        return ADSuyiSdk.getInstance().getAndroidId();
    }

    /**
     * @return 是否允许穿山甲SDK主动使用READ_PHONE_STATE权限获取AndroidId
     */
    @Override
    public boolean isCanUseAndroidId() {
        // Android ID use follows the phone-state setting rather than a switch of its own; for
        // example, isCanUsePhoneState false also makes this false.
        return config != null && config.isCanUsePhoneState();
    }

    /**
     * @return 是否允许穿山甲SDK读取已安装应用列表
     */
    @Override
    public boolean alist() {
        return config != null && config.isCanReadInstallList();
    }

    /**
     * @return 是否允许穿山甲SDK主动使用RECORD_AUDIO权限
     */
    @Override
    public boolean isCanUsePermissionRecordAudio() {
        // Audio recording is not taken from the config and is always refused.
        return false;
    }

    /**
     * @return ADSuyiSdk 提供的imei
     */
    @Override
    public String getDevImei() {
        return ADSuyiSdk.getInstance().getImei();
    }

    /**
     * @return ADSuyiSdk 提供的mac地址
     */
    @Override
    public String getMacAddress() {
        return ADSuyiSdk.getInstance().getMac();
    }
}
