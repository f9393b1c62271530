// Stand-in for Umeng common's UMUtils: no channel is configured, so the channel is empty.
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {

    public static String getChannel(Context context) {
        return "";
    }
}
