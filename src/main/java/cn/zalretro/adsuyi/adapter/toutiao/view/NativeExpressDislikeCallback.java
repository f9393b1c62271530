/*
 * Handles dislike for a NativeExpressAdapter: selecting any option in the SDK's dislike dialog
 * closes the ad via callClose(), and the position, value and enforce arguments are not examined.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/* 广告关闭回调 */
class NativeExpressDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final NativeExpressAdapter nativeAd;

    public NativeExpressDislikeCallback(NativeExpressAdapter nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        nativeAd.callClose();
    }

    @Override
    public void onCancel() {

    }
}
