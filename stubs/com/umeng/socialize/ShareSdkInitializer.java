// Stand-in for the Umeng share SDK's start-up call, made before the platform keys are set (Umeng
// share is not served). The stand-in share API keeps no state to prepare, so it does nothing.
package com.umeng.socialize;

public class ShareSdkInitializer {

    public static void init() {
    }
}
