package cn.zalretro.adsuyi.adapter.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Passes the banner's click and exposure on to the loader.
 */
class BannerExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerAdLoader loader;

    public BannerExpressInteractionListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loader.callClick();
    }

    @Override
    public void onAdShow(View view, int type) {
        loader.callExpose();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
