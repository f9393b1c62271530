// Stand-in for the CSJ (Pangle) ad SDK's CSJSplashAd; no splash ad ever loads here.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setSplashAdListener(SplashAdListener listener);

    void hideSkipButton();

    void showSplashView(ViewGroup container);

    View getSplashView();

    MediationBaseManager getMediationManager();
}
