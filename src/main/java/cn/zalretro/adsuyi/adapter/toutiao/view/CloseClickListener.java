/*
 * Closes a FeedNativeInfo ad: each single click this listener receives calls the ad's callClose().
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import android.view.View;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;

/**
 * 自定义关闭监听
 */
class CloseClickListener extends ADSuyiSingleClickListener {

    public final FeedNativeInfo nativeAd;

    public CloseClickListener(FeedNativeInfo nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onSingleClick(View v) {
        nativeAd.callClose();
    }
}
