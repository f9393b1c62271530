// Stand-in for Umeng share's UmengWXHandler (WeChat): the WeChat app is never installed here.
package com.umeng.weixin.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class UmengWXHandler {

    private PlatformConfig.Platform platform;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.platform = platform;
    }

    public boolean isInstall() {
        return false;
    }
}
