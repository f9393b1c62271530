/*
 * Builds the TTAdConfig that SdkInitManager.startInit passes to TTAdSdk.init. The two variants
 * differ only in their custom controller: one wraps ADSuyiSdk's init config in a
 * CustomControllerImpl, the other uses the controller held by TTSYInitManager. Both read
 * multiprocess support, debug mode, the app name fallback and the direct-download network list
 * from ADSuyiSdk at build time.
 */
package cn.zalretro.adsuyi.adapter.toutiao.d;

import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.adapter.toutiao.TTSYInitManager;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;
import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class TTAdConfigFactory {

    /**
     * 使用 ADSuyi 配置的自定义控制
     *
     * @param appId   传入的id
     * @param appName app名称
     * @return 穿山甲SDKConfig
     */
    public static TTAdConfig buildConfig(String appId, String appName) {
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        boolean isMultiProcess;
        // The try covers the isMultiprocess call. Any exception there, including the one a null
        // config causes, falls back to single-process and logs an error. The same null config then
        // makes CustomControllerImpl deny every permission.
        try {
            isMultiProcess = config.isMultiprocess();
        } catch (Exception e) {
            isMultiProcess = false;
            ADSuyiLogUtil.e("当前ADSuyi版本不支持设置多进程");
        }

        // A null or empty appName is replaced by the name ADSuyiPackageUtil reads from the
        // ADSuyiSdk context.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(TextUtils.isEmpty(appName) ? ADSuyiPackageUtil.getAppName(ADSuyiSdk.getInstance().getContext()) : appName)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .debug(ADSuyiSdk.getInstance().isDebug())
                .directDownloadNetworkType(getDirectDownloadNetworkTypes())
                .supportMultiProcess(isMultiProcess)
                .customController(new CustomControllerImpl(config))
                .build();
    }

    /**
     * 使用 TTSYInitManager 提供的自定义控制
     *
     * @param appId   传入的id
     * @param appName app名称
     * @return 穿山甲SDKConfig
     */
    public static TTAdConfig buildConfigWithTTController(String appId, String appName) {
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        boolean isMultiProcess;
        try {
            isMultiProcess = config.isMultiprocess();
        } catch (Exception e) {
            isMultiProcess = false;
            ADSuyiLogUtil.e("当前ADSuyi版本不支持设置多进程");
        }

        // Same settings as buildConfig; only the customController differs, and it is whatever
        // TTSYInitManager returns.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(TextUtils.isEmpty(appName) ? ADSuyiPackageUtil.getAppName(ADSuyiSdk.getInstance().getContext()) : appName)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .debug(ADSuyiSdk.getInstance().isDebug())
                .directDownloadNetworkType(getDirectDownloadNetworkTypes())
                .supportMultiProcess(isMultiProcess)
                .customController(TTSYInitManager.getInstance().getCustomController())
                .build();
    }

    /**
     * 直投流量设置
     *
     * @return 直投流量
     */
    public static int[] getDirectDownloadNetworkTypes() {
        // Maps ADSuyiSdk's download-tip setting to network types. 0 gives the five-entry array, 2
        // gives an empty array, and every other value, such as 1, gives the single type 4.
        int type = ADSuyiSdk.getInstance().getDownloadTip();
        int[] networkTypes;
        switch (type) {
            case 0:
                networkTypes = new int[]{4, 2, 3, 5, 1};
                break;
            case 2:
                networkTypes = new int[]{};
                break;
            default:
                networkTypes = new int[]{4};
                break;
        }
        return networkTypes;
    }
}
