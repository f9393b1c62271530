/*
 * Holds the process-wide TTCustomController used when initializing the Toutiao SDK. The instance
 * is created lazily through getInstance, and it remembers whether a controller was ever supplied.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * 【TTAdSdk 初始化辅助类】
 */
public class TTSYInitManager {

    /**
     * Becomes true on the first setCustomController call and never goes back to false, even when
     * that call passes null.
     */
    public boolean customControllerSet;

    // 未设置自定义控制器时使用的默认控制器
    public TTCustomController customController = new TTCustomController() {
    };

    public static TTSYInitManager instance;

    /**
     * Uses double-checked locking: the lock is taken only while instance is still null.
     */
    public static TTSYInitManager getInstance() {
        if (null == instance) {
            synchronized (TTSYInitManager.class) {
                if (null == instance) {
                    instance = new TTSYInitManager();
                }
            }
        }
        return instance;
    }

    public boolean isUse() {
        return customControllerSet;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public void setCustomController(TTCustomController controller) {
        customControllerSet = true;
        customController = controller;
    }
}
