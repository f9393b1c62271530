// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.util.AdError): why an ad did not load. This build
// loads no GDT ad, so every request ends with NO_AD, reported on the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final int NO_AD = 5004;
    public static final String NO_AD_MESSAGE = "no ad: the GDT SDK is not available in this build";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Posts the answer of a request to the main thread, as the SDK does. */
    public static void postNoAd(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static AdError noAd() {
        return new AdError(NO_AD, NO_AD_MESSAGE);
    }
}
