package cn.zalretro.adsuyi.adapter.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * The banner's interaction listener: click and exposure go to the loader, and a failed render is
 * reported as a failure.
 */
class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerAdLoader loader;

    public BannerInteractionListener(BannerAdLoader loader) {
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
        loader.callFailed(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
