/*
 * Bridges the TTAdSdk start callback to SdkInitManager. On success it marks the manager
 * initialized and then notifies the waiting callbacks; a failure is passed straight to them.
 */
package cn.zalretro.adsuyi.adapter.toutiao.c;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdSdk;

class InitCallbackAdapter implements TTAdSdk.Callback {

    @NonNull
    public final SdkInitManager manager;

    public InitCallbackAdapter(@NonNull SdkInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void success() {
        manager.initialized = true;
        manager.notifySuccess();
    }

    @Override
    public void fail(int code, String msg) {
        manager.notifyFail(code, msg);
    }
}
