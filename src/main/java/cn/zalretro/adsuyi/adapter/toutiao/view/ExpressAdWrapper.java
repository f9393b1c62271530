/*
 * Holds one express ad for the splash loader and shows it centered in the caller's container.
 * showAd adds the view and triggers render, so the interaction listener must be set before showAd
 * to receive render results.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressAdWrapper {

    public TTNativeExpressAd expressAd;

    public ExpressAdWrapper(TTNativeExpressAd ad) {
        expressAd = ad;
    }

    public void showAd(ViewGroup adContainer) {
        if (expressAd != null) {
            // A full-size LinearLayout with centered gravity keeps the ad view centered at any
            // size. It is inserted at index 0, so the container's existing children draw above it.
            LinearLayout gravityCenterLayout = new LinearLayout(adContainer.getContext());       //子view居中显示
            gravityCenterLayout.setGravity(Gravity.CENTER);
            adContainer.addView(gravityCenterLayout,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            ADSuyiViewUtil.addAdViewToAdContainer(gravityCenterLayout, expressAd.getExpressAdView());
            expressAd.render();
        }
    }

    public void setInteractionListener(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        expressAd.setExpressInteractionListener(listener);
    }

    public boolean isReady2() {
        // Ready only when the ad and its mediation manager both exist and the manager reports
        // ready; SplashAdLoader treats false as expired.
        return expressAd != null && expressAd.getMediationManager() != null && expressAd.getMediationManager().isReady();
    }
}
