// Stand-in for Umeng share's SinaSsoHandler (Sina Weibo): the Sina Weibo app is never installed here.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class SinaSsoHandler {

    private PlatformConfig.Platform platform;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.platform = platform;
    }

    public boolean isInstall() {
        return false;
    }
}
