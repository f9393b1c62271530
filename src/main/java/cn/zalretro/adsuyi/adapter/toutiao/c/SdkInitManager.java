/*
 * Starts the TTAdSdk and passes its outcome to every InitCallback that asked for it. Callers use
 * initWithCallback on the shared instance. In state 0 it queues the callback and calls startInit,
 * which builds a TTAdConfig and starts the SDK with an InitCallbackAdapter. While state is 1,
 * further callbacks are only queued. The result then sets state and drains the queue through
 * notifySuccess or notifyFail. setAppInfo must run before the first initWithCallback, because
 * startInit reads appId and appName.
 */
package cn.zalretro.adsuyi.adapter.toutiao.c;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.adapter.toutiao.TTSYInitManager;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.d.TTAdConfigFactory;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

public class SdkInitManager {

    public static volatile SdkInitManager instance;
    public int state = 0;                          // 0 未初始化 ；1 正在初始化中；2 初始化异常；3 初始化成功
    public TTAdConfig adConfig;
    public String appId, appName;                  // 由适配器传入初始化

    /**
     * InitCallbackAdapter sets this to true just before notifySuccess. initWithCallback checks it
     * before looking at state.
     */
    public boolean initialized;

    /**
     * 设置 唯一id 和 app名称，没有可不传
     *
     * @param appId   id
     * @param appName 名称
     */
    public void setAppInfo(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public final void startInit() {
        // Marks the start as in progress before the config is built, so initWithCallback calls
        // that arrive meanwhile queue their callback instead of starting the SDK again.
        state = 1;
        // 是否使用 TTSYInitManager 提供的自定义控制
        if (TTSYInitManager.getInstance().isUse()) {
            adConfig = TTAdConfigFactory.buildConfigWithTTController(appId, appName);
        } else {
            adConfig = TTAdConfigFactory.buildConfig(appId, appName);
        }

        // A null config skips the SDK entirely, fails every queued callback with code -1 and
        // leaves state at 2.
        if (adConfig != null) {
            TTAdSdk.init(ADSuyiSdk.getInstance().getContext(), adConfig);
            // The SDK reports back through InitCallbackAdapter, which ends in notifySuccess or
            // notifyFail.
            TTAdSdk.start(new InitCallbackAdapter(this));
        } else {
            notifyFail(-1, "ttAdConfig 不存在");
        }
    }


    /**
     * Callbacks waiting for the current start; the list is cleared after each notice. Duplicates
     * are not filtered, so a callback added twice is called twice.
     */
    public List<InitCallback> callbacks = new ArrayList<>();

    public SdkInitManager() {
    }

    /**
     * Double-checked locking on the class; the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static SdkInitManager getInstance() {
        if (instance == null) {
            synchronized (SdkInitManager.class) {
                if (instance == null) {
                    instance = new SdkInitManager();
                }
            }
        }
        return instance;
    }

    public TTAdNative createAdNative2(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 外部回调监听
     *
     * @param callback 回调
     */
    public void addCallback(InitCallback callback) {
        if (callbacks != null && callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * 通知成功
     */
    public void notifySuccess() {
        // State is set before the callbacks run, so a callback that calls initWithCallback is
        // answered from state and is not queued again.
        state = 3;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).success();
        }
        callbacks.clear();
    }

    /**
     * 通知失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public void notifyFail(int code, String msg) {
        // After this, initWithCallback answers fail(-1) at once and does not start the SDK again.
        state = 2;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).fail(code, msg);
        }
        callbacks.clear();
    }

    /**
     * 初始化接口
     *
     * @param callback 初始化结果
     */
    public void initWithCallback(InitCallback callback) {
        if (callback == null) {
            return;
        }

        if (initialized) {
            callback.success();
            return;
        }
        // Example: the first caller in state 0 queues its callback and starts the SDK. A second
        // caller during startup (state 1) only queues. Both receive success when notifySuccess
        // runs.
        switch (state) {
            case 0:
                addCallback(callback);
                startInit();
                break;
            case 1:
                addCallback(callback);
                break;
            case 2:
                callback.fail(-1, "初始化异常");
                break;
            case 3:
                callback.success();
                break;
        }
    }

    /**
     * 移除监听
     *
     * @param callback 回调接口
     */
    public void removeCallback(InitCallback callback) {
        // Lets a caller stop waiting; removing a callback that is not in the list changes nothing.
        if (callbacks != null && callback != null) {
            callbacks.remove(callback);
        }
    }
}
