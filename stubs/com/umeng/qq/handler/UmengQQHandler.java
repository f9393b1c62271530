// Stand-in for Umeng share's UmengQQHandler (QQ): the QQ app is never installed here.
package com.umeng.qq.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class UmengQQHandler {

    private PlatformConfig.Platform platform;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.platform = platform;
    }

    public boolean isInstall() {
        return false;
    }
}
