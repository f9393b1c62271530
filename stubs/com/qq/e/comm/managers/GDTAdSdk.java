// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.managers.GDTAdSdk): initialising does nothing,
// as no GDT ad is loaded in this build.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
