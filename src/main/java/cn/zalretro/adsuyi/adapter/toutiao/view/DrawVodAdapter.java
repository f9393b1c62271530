/*
 * Adapts a Toutiao express ad to the ADDrawVodInfo draw-video format. The constructor registers
 * the adapter as the ad's interaction and video listener, so the SDK's click, show, render and
 * playback events are forwarded as the matching call* methods of the base class. getMediaView
 * wraps the express view in a fixed-size container once, render asks the SDK to draw it, and
 * releaseAdapter destroys the ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.zalretro.adsuyi.ad.adapter.bean.ADDrawVodInfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawVodAdapter extends ADDrawVodInfo<TTNativeExpressAd> implements TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {

    /**
     * Container size in pixels, passed as-is into the layout params in getMediaView.
     */
    public int width;
    public int height;
    /**
     * 广告视图的容器
     */
    public RelativeLayout mediaContainer;

    public DrawVodAdapter(TTNativeExpressAd ad,Context context,int width,int height) {
        super(ad);
        this.width = width;
        this.height = height;
        ad.setExpressInteractionListener(this);
        ad.setVideoAdListener(this);

        // A dislike dialog is attached only for an Activity context; with any other context,
        // dislike selections are not handled here.
        if (context != null && context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new DrawDislikeCallback(this));
        }
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public View getMediaView(@NonNull ViewGroup parent) {
        // The container is built once and then reused; if parent is null and no container exists
        // yet, null is returned.
        if(mediaContainer == null && parent != null){
            mediaContainer = new RelativeLayout(parent.getContext());
            mediaContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            mediaContainer.addView(getAdInfo().getExpressAdView());
        }
        return mediaContainer;
    }

    /**
     * bottomContainer is not used; the SDK's express view does the drawing.
     */
    @Override
    public void render(@NonNull ViewGroup bottomContainer) {
        if(getAdInfo() != null){
            getAdInfo().render();
        }
    }

    @Override
    public boolean hasExpired() {
        return getAdInfo() == null || getAdInfo().getMediationManager() == null || !getAdInfo().getMediationManager().isReady();
    }

    @Override
    public void onAdClicked(View view, int type) {
        callClick();
    }

    @Override
    public void onAdShow(View view, int type) {
        callExpose();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is reported as a video error, using the SDK's code and message.
        callVideoError(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onVideoAdStartPlay() {
        callVideoStart();
    }

    @Override
    public void onVideoAdPaused() {
        callVideoPause();
    }

    @Override
    public void onVideoAdContinuePlay() {

    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete() {
        callVideoFinish();
    }

    @Override
    public void onVideoError(int code, int extra) {
        // The extra code is folded into the message: code 2 with extra 3 reports code 2 and the
        // message "extraCode : 3".
        callVideoError(code, "extraCode : " + extra);
    }

    @Override
    public void onVideoLoad() {
        callVideoLoad();
    }
}
