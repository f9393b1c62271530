// Stand-in for Umeng crash's UMCrash: no crash is reported; the callback is only kept.
package com.umeng.umcrash;

public class UMCrash {

    private static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
