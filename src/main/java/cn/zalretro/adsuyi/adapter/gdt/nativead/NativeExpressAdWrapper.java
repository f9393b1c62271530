/*
 * Holds one native express ad view and attaches the download confirm listener when that is
 * enabled. It renders the view inside a new full-size frame layout placed at the bottom of the
 * given container. isValid requires both a non-null view and the view's own validity.
 */
package cn.zalretro.adsuyi.adapter.gdt.nativead;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.qq.e.ads.nativ.NativeExpressADView;

import cn.zalretro.adsuyi.adapter.gdt.download.DownloadConfirmHelper;

public class NativeExpressAdWrapper {

    public NativeExpressADView adView;

    public NativeExpressAdWrapper(NativeExpressADView adView) {
        this.adView = adView;

        if (DownloadConfirmHelper.isEnabled()) {
            if (this.adView != null) {
                this.adView.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
            }
        }
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void renderInto(ViewGroup container) {
        FrameLayout parentLayout = new FrameLayout(container.getContext());
        // Index 0 puts the new layout beneath the container's existing children, which therefore
        // draw on top of the ad.
        container.addView(parentLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ADSuyiViewUtil.addAdViewToAdContainer(parentLayout, adView);
        // Render runs after the view is attached, and it needs a non-null adView because the call
        // is made on it directly.
        adView.render();
    }

    public boolean isValid() {
        return getAdView() != null && getAdView().isValid();
    }
}
