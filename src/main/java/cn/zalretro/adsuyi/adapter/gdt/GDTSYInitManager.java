/*
 * Holds one process-wide privacy controller and answers the SDK's privacy questions from it, such
 * as whether location, the installed-app list, device identifiers, network addresses or sensors
 * may be used. The controller starts as a default GDTSYCustomController and can be replaced
 * through setCustomController, which also marks it as caller-supplied. Each query delegates to the
 * current controller and answers true when the controller field is null.
 */
package cn.zalretro.adsuyi.adapter.gdt;

public class GDTSYInitManager {

    public static GDTSYInitManager ourInstance;

    /**
     * Lazy singleton: the second null check inside the class lock lets a thread that waited on the
     * lock reuse the instance the first thread created instead of making another.
     */
    public static GDTSYInitManager getInstance() {
        if (ourInstance == null) {
            synchronized (GDTSYInitManager.class) {
                if (ourInstance == null) {
                    ourInstance = new GDTSYInitManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Non-null at construction; it becomes null only if null is passed to setCustomController or
     * assigned to this public field, and then every query below returns true.
     */
    public GDTSYCustomController customController = new GDTSYCustomController();

    /**
     * Stays false while the default controller is in use and turns true on the first
     * setCustomController call, even when that call passes null; isUse reports it.
     */
    public boolean customControllerSet;

    // 是否设置过自定义控制器
    public boolean isUse() {
        return customControllerSet;
    }

    public void setCustomController(GDTSYCustomController customController) {
        this.customControllerSet = true;
        // The previous controller is replaced outright, so every later query reads the new one.
        this.customController = customController;
    }

    /**
     * 是否同意隐私策略
     *
     * @return 是                true
     */
    public boolean isAgreePrivacyStrategy() {
        if (customController != null) {
            // Every query follows this pattern: the controller's answer when one is present,
            // otherwise true, so a null controller permits the behaviour.
            return customController.isAgreePrivacyStrategy();
        }
        return true;
    }

    /**
     * 是否允许SDK主动使用地理位置信息
     *
     * @return 可以直接使用位置  true 不可以直接使用位置权限 false
     */
    public boolean isCanUseLocation() {
        if (customController != null) {
            return customController.isCanUseLocation();
        }
        return true;
    }

    /**
     * 是否允许SDK使用已安装apk列表
     *
     * @return 可以使用已安装app列表  true  不可以使用 false
     */
    public boolean isCanReadInstallList() {
        if (customController != null) {
            return customController.isCanReadInstallList();
        }
        return true;
    }

    /**
     * 是否允许SDK使用设备ANDROID_ID信息
     *
     * @return 可以使用                  true  不可以使用    false
     */
    public boolean isCanUseAndroidId() {
        if (customController != null) {
            return customController.isCanUseAndroidId();
        }
        return true;
    }

    /**
     * 是否允许SDK自行采集设备的IP信息
     *
     * @return 可以自行收集IP                    true
     */
    public boolean isCanUseMobileNetworkIP() {
        if (customController != null) {
            return customController.isCanUseMobileNetworkIP();
        }
        return true;
    }

    /**
     * 是否允许SDK自行采集设备的WIFI IP信息
     *
     * @return 可以自行收集                    true
     */
    public boolean isCanUseWIFINetworkIP() {
        if (customController != null) {
            return customController.isCanUseWIFINetworkIP();
        }
        return true;
    }

    /**
     * 是否允许SDK自行采集手机设备标识
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanUseDeviceId() {
        if (customController != null) {
            return customController.isCanUseDeviceId();
        }
        return true;
    }

    /**
     * 是否允许SDK自行采集应用安装卸载行为数据
     *
     * @return 可以使用                                true  不可以使用 false
     */
    public boolean isCanUseInstallBroadcast() {
        if (customController != null) {
            return customController.isCanUseInstallBroadcast();
        }
        return true;
    }

    /**
     * 是否允许SDK自行采集设备的Mac地址
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanUseMacAddress() {
        if (customController != null) {
            return customController.isCanUseMacAddress();
        }
        return true;
    }

    /**
     * 是否允许SDK使用传感器
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanUseSensor() {
        if (customController != null) {
            return customController.isCanUseSensor();
        }
        return true;
    }

    /**
     * 是否允许SDK使用摇一摇能力
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanShakable() {
        if (customController != null) {
            return customController.isCanShakable();
        }
        return true;
    }

    /**
     * 是否允许SDK使用WIFI的SSID标识
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanUseSsid() {
        if (customController != null) {
            return customController.isCanUseSsid();
        }
        return true;
    }

    /**
     * 是否允许SDK使用WIFI的Bssid标识
     *
     * @return 可以使用                true  不可以使用 false
     */
    public boolean isCanUseBssid() {
        if (customController != null) {
            return customController.isCanUseBssid();
        }
        return true;
    }
}
